/*
 * Holds the views of one reward row and fills them from an OfferwallItem. The constructor builds
 * the call-to-action and content backgrounds and the optional reward icon once from the
 * ApNativeReward style, then finds the row's child views by the ids 0 to 4 set in
 * RewardAdapter.createItemView. bind reuses these drawables for every item shown in this holder.
 */
package com.igaworks.adpopcorn;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.igaworks.adpopcorn.nativead.ApNativeReward;
import com.igaworks.adpopcorn.style.APSize;

public class RewardViewHolder extends RecyclerView.ViewHolder {
	private LinearLayout containerView;
	private ImageView iconView;
	private TextView titleView;
	private TextView descriptionView;
	private TextView ctaView;
	private OfferwallItem item;
	private Context context;
	private ApNativeReward nativeReward;

	private GradientDrawable ctaBackground;
	private GradientDrawable contentBackground;
	private Drawable rewardIcon = null;
	
	public RewardViewHolder(Context context, View view, ApNativeReward nativeReward) {
		super(view);
		this.context = context;
		this.nativeReward = nativeReward;
		
		// Line style: a fixed fill with a 1-unit stroke in the button color; otherwise the button
		// is filled solid with that color. Both use a 16-unit corner radius.
		if(nativeReward.isCtaBtnLineType()) {
			ctaBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0xffffff, 0xffffff});
			ctaBackground.setShape(GradientDrawable.RECTANGLE);
			ctaBackground.setCornerRadius(DimenUtil.dpToPx(context,16));
			ctaBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
			ctaBackground.setStroke( DimenUtil.dpToPx(context,1), nativeReward.getCtaBtnColor());
		}else {
			ctaBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { nativeReward.getCtaBtnColor(), nativeReward.getCtaBtnColor()});
			ctaBackground.setShape(GradientDrawable.RECTANGLE);
			ctaBackground.setCornerRadius(DimenUtil.dpToPx(context,16));
			ctaBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		}

		// Rounded row background filled with the contents color and outlined in the contents line
		// color.
		contentBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { nativeReward.getContentsBgColor(), nativeReward.getContentsBgColor()});
		contentBackground.setShape(GradientDrawable.RECTANGLE);
		contentBackground.setCornerRadius(DimenUtil.dpToPx(context,16));
		contentBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		contentBackground.setStroke( DimenUtil.dpToPx(context,1), nativeReward.getContentsLineColor());


		// A resource id of -100 means no reward icon, so rewardIcon stays null and bind gives the
		// call-to-action view a minimum width instead.
		if(nativeReward.getRewardIconResourceId() != -100) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				// Context.getDrawable exists from API 21 on; older versions go through
				// Resources.getDrawable.
				rewardIcon = context.getDrawable(nativeReward.getRewardIconResourceId());
			} else {
				rewardIcon = context.getResources().getDrawable(nativeReward.getRewardIconResourceId());
			}
		}
		
        // These ids match the ones set in RewardAdapter.createItemView; a view built another way
        // would leave these fields null.
        containerView = view.findViewById(0);
        iconView = view.findViewById(1);
        titleView = view.findViewById(2);
        descriptionView = view.findViewById(3);
        ctaView = view.findViewById(4);
    }
	
	public void bind(OfferwallItem item) {
        this.item = item;
		// The same background drawable is set again on every bind, since rows are recycled.
		containerView.setBackgroundDrawable(contentBackground);

        // The title uses the content text, falls back to the package name, and if both are null it
        // is hidden with INVISIBLE, which keeps its space in the layout.
        if (item.getContent() != null) {
            titleView.setVisibility(View.VISIBLE);
            ViewHelper.applyStyledText(titleView, item.getContent(),
                nativeReward.getTitleTextSizeDp(),
                nativeReward.getTitleTextColor(),
                null,
                0,
                1,
                TextUtils.TruncateAt.END,
                true
            );
        } else if (item.getPackageName() != null) {
            titleView.setVisibility(View.VISIBLE);
            ViewHelper.applyStyledText(titleView, item.getPackageName(),
                nativeReward.getTitleTextSizeDp(),
                nativeReward.getTitleTextColor(),
                null,
                0,
                1,
                TextUtils.TruncateAt.END,
                true
            );
        } else {
            titleView.setVisibility(View.INVISIBLE);
        }

        // The description is also hidden with INVISIBLE when there is no reward text, so the row
        // height stays the same.
        if (item.getRewardText() != null) {
            descriptionView.setVisibility(View.VISIBLE);
            ViewHelper.applyStyledText(descriptionView, item.getRewardText(), nativeReward.getDescTextSizeDp(), nativeReward.getDescTextColor(), null, 0, 1, TextUtils.TruncateAt.END, false);
        } else {
            descriptionView.setVisibility(View.INVISIBLE);
        }
        
        // The call-to-action shows the expire time converted to text by string concatenation, at a
        // fixed size of 12 in the style's text color.
        ViewHelper.applyStyledText(ctaView, item.getExpireTime()+"", 12, nativeReward.getCtaTextColor(), null, 0, 1, TextUtils.TruncateAt.END, true);
		ctaView.setVisibility(View.VISIBLE);
		ctaView.setPadding(DimenUtil.dpToPx(context, 12), 0, DimenUtil.dpToPx(context, 12), 0);
		ctaView.setBackgroundDrawable(ctaBackground);
		try {
			if(rewardIcon != null ) {
				APSize temp = nativeReward.getRewardIconResourceSize();
				// The bounds come from the style's icon size, for example 16 by 16 converted
				// through dpToPx, and setCompoundDrawables needs them set before the icon will
				// draw.
				rewardIcon.setBounds(0, 0, DimenUtil.dpToPx(context,temp.width), DimenUtil.dpToPx(context,temp.height));
				ctaView.setCompoundDrawables(rewardIcon, null, null, null);
				ctaView.setCompoundDrawablePadding(DimenUtil.dpToPx(context,4));
			}else {
				ctaView.setMinWidth(DimenUtil.dpToPx(context, 66));
			}
		}catch (Exception ignored) {}

		// Loads the item's image URL into the icon view through ImageLoader.
		ImageLoader.loadImage(context, item.getImageUrl(), iconView, 0, 0, null);

    }
}
