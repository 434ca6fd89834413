/*
 * RecyclerView holder for one native reward CPM item. The constructor finds the six child views
 * once by fixed ids. It also builds the CTA background from the ad's settings, either an outline
 * or a solid fill, and loads the optional reward icon. bind then fills those views from an info
 * object, choosing each text from a chain of null checks, and sets the CTA label according to the
 * item's installed, completed and related fields. It also loads the icon image and shows a
 * tappable banner that opens a URI.
 */
package com.igaworks.adpopcorn;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.igaworks.adpopcorn.nativead.ApNativeRewardCPM;
import com.igaworks.adpopcorn.style.APSize;

public class NativeRewardCpmViewHolder extends RecyclerView.ViewHolder {

    /**
     * The constructor finds these views once by ids 0 to 5; bind only fills them.
     */
    private TextView titleView, descView, ctaView;
    private ImageView iconView, bannerView;
    private LinearLayout containerView;
    private Context context;
    private NativeRewardCpmAdInfo campaign;
    /**
     * Built once per holder from the ad's settings and reused for every item bound.
     */
    private GradientDrawable ctaBackground;
    /**
     * Stays null when the ad reports -100 as its icon resource id, and bind then adds no icon.
     */
    private Drawable ctaRewardIcon = null;
    private ApNativeRewardCPM ad;

    public NativeRewardCpmViewHolder(Context context, View itemView, ApNativeRewardCPM ad) {
        super(itemView);

        this.context = context;
        this.ad = ad;
        // CTA UI Setting
        if (ad.isCtaBtnLineType()) {
            ctaBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0x00ffffff, 0x00ffffff});
            ctaBackground.setShape(GradientDrawable.RECTANGLE);
            ctaBackground.setCornerRadius(DimenUtil.dpToPx(context, 6));
            ctaBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            ctaBackground.setStroke(DimenUtil.dpToPx(context, 1), ad.getCtaBtnColor());
        } else {
            ctaBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{ad.getCtaBtnColor(), ad.getCtaBtnColor()});
            ctaBackground.setShape(GradientDrawable.RECTANGLE);
            ctaBackground.setCornerRadius(DimenUtil.dpToPx(context, 6));
            ctaBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        }

        // CTA RewardIcon Setting
        if (ad.getCtaRewardIconResourceId() != -100) {
            // Context.getDrawable(int) exists only from API 21, so older devices go through the
            // deprecated Resources.getDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                ctaRewardIcon = context.getDrawable(ad.getCtaRewardIconResourceId());
            else
                ctaRewardIcon = context.getResources().getDrawable(ad.getCtaRewardIconResourceId());
        }

        // View Binding: the ids NativeRewardCpmAdapter gives the item's views
        iconView = itemView.findViewById(0);
        containerView = itemView.findViewById(1);
        titleView = itemView.findViewById(2);
        descView = itemView.findViewById(3);
        ctaView = itemView.findViewById(4);
        bannerView = itemView.findViewById(5);
    }

    /**
     * Holders are recycled, so every branch below sets a view's text or visibility both ways and
     * nothing from the previous item survives. Title and description fall back to INVISIBLE, which
     * keeps their space in the layout.
     */
    public void bind(NativeRewardCpmAdInfo item) {
        this.campaign = item;

        // The title is getLandingUrl when non-null, else getRedirectUrl. Only null is checked, so
        // an empty string is still shown.
        if (item.getLandingUrl() != null) {
            titleView.setVisibility(View.VISIBLE);
            ViewHelper.applyStyledText(titleView, item.getLandingUrl(), ad.getTitleTextSizeDp(), ad.getTitleTextColor(), null, Typeface.NORMAL, 1, TextUtils.TruncateAt.END, true);
        } else if (item.getRedirectUrl() != null) {
            titleView.setVisibility(View.VISIBLE);
            ViewHelper.applyStyledText(titleView, item.getRedirectUrl(), ad.getTitleTextSizeDp(), ad.getTitleTextColor(), null, Typeface.NORMAL, 1, TextUtils.TruncateAt.END, true);
        }else {
            titleView.setVisibility(View.INVISIBLE);
        }

        if (item.getPackageName() != null) {
            descView.setVisibility(View.VISIBLE);
            ViewHelper.applyStyledText(descView, item.getPackageName(), ad.getDescTextSizeDp(), ad.getDescTextColor(), null, Typeface.NORMAL, 1, TextUtils.TruncateAt.END, false);
        } else if (item.getDeepLink() != null) {
            descView.setVisibility(View.VISIBLE);
            ViewHelper.applyStyledText(descView, item.getDeepLink(), ad.getDescTextSizeDp(), ad.getDescTextColor(), null, Typeface.NORMAL, 1, TextUtils.TruncateAt.END, false);
        } else {
            descView.setVisibility(View.INVISIBLE);
        }


        // CTA label order: installed first, then completed, then the banner-url case, then the
        // file-url case, and finally the default text with a count prefix.
        if (item.getInstalled()) {
            // default CTA label
            String ctaDefaultText = ad.getCtaDefaultText();
            ViewHelper.applyStyledText(ctaView, ctaDefaultText, 14, ad.getCtaTextColor(), null, Typeface.NORMAL, 1, TextUtils.TruncateAt.END, false);
        } else if (item.getCompleted()) {
            // complete CTA label
            String ctaCompleteDefaultText = ad.getCtaCompleteDefaultText();
            ViewHelper.applyStyledText(ctaView, ctaCompleteDefaultText, 14, ad.getCtaTextColor(), null, Typeface.NORMAL, 1, TextUtils.TruncateAt.END, false);
        } else {
            if(item.getBannerUrl() != null) {
                // For example, with getPosition 3 and getBannerUrl "abc" the label reads "+3 abc".
                // A position of 0 or less shows the banner url text alone.
                if (item.getPosition() > 0) { // 추가 적립이 설정 된 경우
                    String ctaAddDesc = "+" + item.getPosition() + " " + item.getBannerUrl();
                    ViewHelper.applyStyledText(ctaView, ctaAddDesc, 14, ad.getCtaTextColor(), null, Typeface.NORMAL, 1, TextUtils.TruncateAt.END, false);
                } else {
                    ViewHelper.applyStyledText(ctaView, item.getBannerUrl(), 14, ad.getCtaTextColor(), null, Typeface.NORMAL, 1, TextUtils.TruncateAt.END, false);
                }
            }else if(item.getFileUrl() != null) {
                // Same pattern with getDuration and getFileUrl: a duration of 2 gives "+2 "
                // followed by the file url.
                if (item.getDuration() > 0) { // 추가 적립이 설정 된 경우
                    String ctaAddDesc = "+" + item.getDuration() + " " + item.getFileUrl();
                    ViewHelper.applyStyledText(ctaView, ctaAddDesc, 14, ad.getCtaTextColor(), null, Typeface.NORMAL, 1, TextUtils.TruncateAt.END, false);
                } else {
                    ViewHelper.applyStyledText(ctaView, item.getFileUrl(), 14, ad.getCtaTextColor(), null, Typeface.NORMAL, 1, TextUtils.TruncateAt.END, false);
                }
            } else {

                String ctaDefaultText = ad.getCtaDefaultText();
                // No positive check happens here. Hidden items use getDuration and others use
                // getPosition, even when the value is 0, giving "+0 " plus the default text.
                if (item.getHidden()) {
                    String ctaAddDesc = "+" + item.getDuration()+ " " + ctaDefaultText;
                    ViewHelper.applyStyledText(ctaView, ctaAddDesc, 14, ad.getCtaTextColor(), null, Typeface.NORMAL, 1, TextUtils.TruncateAt.END, false);
                } else {
                    String ctaAddDesc = "+" + item.getPosition()+ " " + ctaDefaultText;
                    ViewHelper.applyStyledText(ctaView, ctaAddDesc, 14, ad.getCtaTextColor(), null, Typeface.NORMAL, 1, TextUtils.TruncateAt.END, false);
                }
            }
        }

        // These three steps run on every bind, so the CTA is always visible with 12 dp side
        // padding and the shared background.
        ctaView.setVisibility(View.VISIBLE);        
        ctaView.setPadding(DimenUtil.dpToPx(context, 12), 0, DimenUtil.dpToPx(context, 12), 0);
        ctaView.setBackgroundDrawable(ctaBackground);

         // rewardIcon 존재시 ctaRewardIcon 세팅
         try {
            // setCompoundDrawables uses the drawable's own bounds, so the bounds are first set
            // from the configured size. Any exception here is swallowed and binding continues.
            if (ctaRewardIcon != null) {   
                APSize ctaRewardIconResourceSize = ad.getCtaRewardIconResourceSize(); 
                ctaRewardIcon.setBounds(0, 0, DimenUtil.dpToPx(context, ctaRewardIconResourceSize.width), DimenUtil.dpToPx(context, ctaRewardIconResourceSize.height));
                ctaView.setCompoundDrawables(ctaRewardIcon, null, null, null);
                ctaView.setCompoundDrawablePadding(DimenUtil.dpToPx(context, 4));
            }
         }catch(Exception e) {
         }

        // Hidden items load getLogoUrl into the icon; all others load getThumbnailUrl.
        if (item.getHidden()) {
             ImageLoader.load(context, item.getLogoUrl(), iconView,0, 0, null);
        } else {
            ImageLoader.load(context, item.getThumbnailUrl(), iconView,0, 0, null);
        }

        // The banner appears only when both getReward and getRewardUnit pass
        // ViewHelper.isMeaningfulString. getReward is loaded as the image, and getRewardUnit is
        // parsed as the URI opened on tap.
        if (ViewHelper.isMeaningfulString(item.getReward()) && ViewHelper.isMeaningfulString(item.getRewardUnit())) {
            bannerView.setVisibility(View.VISIBLE);
            ImageLoader.load(context, item.getReward(), bannerView,0, 0, null);

            // Each bind sets a new listener, replacing the one from the previous item.
            bannerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an
                    // Activity. If no app handles the URI, the ActivityNotFoundException is
                    // ignored and nothing opens.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse(item.getRewardUnit()));
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                    }
                }
            });
        } else {
            bannerView.setVisibility(View.INVISIBLE);
        }


    }
}
