/*
 * Builds each card of a RecyclerView of reward CPM ads entirely in code, without a layout file,
 * and hands it to NativeRewardCpmViewHolder. The constructor prepares one outline drawable.
 * getItemView assembles the view tree, sized from the screen width. onCreateViewHolder wraps a
 * fresh tree in a holder together with the native ad, and onBindViewHolder passes the list element
 * at the bound position to that holder. The list can be swapped with setItems, and a null list
 * counts as empty.
 */
package com.igaworks.adpopcorn;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.igaworks.adpopcorn.nativead.ApNativeRewardCPM;

import java.util.List;

// CPM RecyclerView의 아이템 Adapter
public class NativeRewardCpmAdapter extends RecyclerView.Adapter<NativeRewardCpmViewHolder> {

    private Context mContext;
    /**
     * Raw list whose elements are read back as NativeRewardCpmAdInfo only at bind time, so a wrong
     * element type fails on scroll rather than on construction.
     */
    private List mList;
    /**
     * One listener is shared by every row and is set again on each row's root view every time it
     * is bound.
     */
    private View.OnClickListener mListener;
    private ApNativeRewardCPM mNativeAd;

    /**
     * A single drawable instance becomes the background of the text box of every card built while
     * outlines are enabled, so all those boxes share its state.
     */
    private GradientDrawable mGd;

    public NativeRewardCpmAdapter(Context mContext, List mList, View.OnClickListener mListener,ApNativeRewardCPM aNativeRewardCPM) {
        this.mContext = mContext;
        this.mList = mList;
        this.mListener = mListener;
        this.mNativeAd = aNativeRewardCPM;

        int mRadius = DimenUtil.dpToPx(mContext, 6);
        mGd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xffffffff, 0xffffffff});
        mGd.setShape(GradientDrawable.RECTANGLE); // rect shape

        // Radii come in pairs for top-left, top-right, bottom-right and bottom-left, so only the
        // two bottom corners are rounded, by 6dp each.
        mGd.setCornerRadii(new float[] { 0, 0, 0, 0, mRadius, mRadius ,mRadius,mRadius });// rect corner

        mGd.setGradientType(GradientDrawable.LINEAR_GRADIENT); // gradation type

        mGd.setStroke(DimenUtil.dpToPx(mContext, 1),Color.parseColor("#eeeeee"));  // stroke color
    }

    private View getItemView() {
        FrameLayout layout = new FrameLayout(mContext);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayout cardView = new LinearLayout(mContext);
        cardView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        cardView.setGravity(Gravity.CENTER_HORIZONTAL);
        cardView.setOrientation(LinearLayout.VERTICAL);
        cardView.setBackgroundResource(R.drawable.rcpm_card_round_bg);

        // Outline clipping is applied from SDK_INT 21. Below that, the image is not clipped to the
        // card background's shape.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){
            cardView.setClipToOutline(true);
        }

        // The card image spans the screen width less 48dp. Its height keeps a 312 by 164 ratio,
        // for example 1032px wide gives 542px tall.
        int mceWidth = DimenUtil.getScreenWidth() - DimenUtil.dpToPx(mContext, 48);
        int mceHeight = calcImageHeight(mceWidth);

        ImageView imageView = new ImageView(mContext);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(mceWidth, mceHeight));
        // Ids 0 to 5 mark the image, text box, title, description, reward and badge of this tree;
        // they are unique only within one card.
        imageView.setId(0);
        cardView.addView(imageView);

        LinearLayout descLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams desclayoutParams = new LinearLayout.LayoutParams(mceWidth, DimenUtil.dpToPx(mContext, 75));
        desclayoutParams.bottomMargin = DimenUtil.dpToPx(mContext, 12);
        descLayout.setLayoutParams(desclayoutParams);
        descLayout.setOrientation(LinearLayout.VERTICAL);
        descLayout.setGravity(Gravity.CENTER_VERTICAL);

        descLayout.setId(1);

        // The outline choice is read when each card is built, so changing it later affects only
        // cards created afterwards.
        if(mNativeAd.isEnableTextBoxOutLine()){
            descLayout.setBackgroundDrawable(mGd);
        }else{
            descLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        cardView.addView(descLayout);

        TextView titleTv = new TextView(mContext);
        LinearLayout.LayoutParams titlelayoutParams = new LinearLayout.LayoutParams(mceWidth, DimenUtil.dpToPx(mContext, 21));
        titlelayoutParams.bottomMargin = DimenUtil.dpToPx(mContext, 4);
        titleTv.setPadding(DimenUtil.dpToPx(mContext, 16), 0, DimenUtil.dpToPx(mContext, 16), 0);
        titleTv.setLayoutParams(titlelayoutParams);
        titleTv.setGravity(Gravity.CENTER_VERTICAL);
        titleTv.setIncludeFontPadding(false);
        titleTv.setId(2);
        titleTv.setSingleLine();
        descLayout.addView(titleTv);

        TextView descriptionTv = new TextView(mContext);
        LinearLayout.LayoutParams desclayoutParams2 = new LinearLayout.LayoutParams(mceWidth, DimenUtil.dpToPx(mContext, 18));
        descriptionTv.setPadding(DimenUtil.dpToPx(mContext, 16), 0, DimenUtil.dpToPx(mContext, 16), 0);
        descriptionTv.setLayoutParams(desclayoutParams2);
        descriptionTv.setGravity(Gravity.CENTER_VERTICAL);
        descriptionTv.setIncludeFontPadding(false);
        descriptionTv.setSingleLine();
        descriptionTv.setId(3);
        descLayout.addView(descriptionTv);

        TextView reward = new TextView(mContext);
        // The reward view is right-aligned inside the card below the text box, at least 111dp wide
        // and 36dp tall, with its text centred.
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DimenUtil.dpToPx(mContext, 36));
        layoutParams2.gravity = Gravity.RIGHT;
        reward.setLayoutParams(layoutParams2);
        reward.setMinWidth(DimenUtil.dpToPx(mContext, 111));
        reward.setGravity(Gravity.CENTER);
        reward.setId(4);
        cardView.addView(reward);

        layout.addView(cardView);

        // The badge is added to the root FrameLayout rather than to the card, so it overlays the
        // card's top-right corner, 5dp in from each edge.
        ImageView mBadge = new ImageView(mContext);
        FrameLayout.LayoutParams mceBadgeLayoutParams = new FrameLayout.LayoutParams(DimenUtil.dpToPx(mContext, 15), DimenUtil.dpToPx(mContext, 15));
        mceBadgeLayoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        mceBadgeLayoutParams.topMargin = DimenUtil.dpToPx(mContext, 5);
        mceBadgeLayoutParams.rightMargin = DimenUtil.dpToPx(mContext, 5);
        mBadge.setLayoutParams(mceBadgeLayoutParams);
        mBadge.setId(5);
        layout.addView(mBadge);

        return layout;
    }

    private int calcImageHeight(int width) {
        double originalImageWidth = 312;
        double originalImageHeight = 164;
        // Dividing by a double keeps the fraction until the final cast, which truncates: 1032 /
        // 312 * 164 is 542.46, giving 542.
        return (int) (width / originalImageWidth * originalImageHeight);
    }

    @Override
    public NativeRewardCpmViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // The view tree is built with the adapter's context, while the holder receives the
        // parent's context.
        View view = getItemView();
        return new NativeRewardCpmViewHolder(context, view, mNativeAd);
    }

    @Override
    public void onBindViewHolder(NativeRewardCpmViewHolder holder, int position) {
        // This test is always true for a non-null holder, given the adapter's type parameter.
        if (holder instanceof NativeRewardCpmViewHolder) {
            holder.itemView.setOnClickListener(mListener);
            // Each list element must be a NativeRewardCpmAdInfo, or this cast throws
            // ClassCastException.
            holder.bind((NativeRewardCpmAdInfo) mList.get(position));
        }
    }

    public void setItems(List items) {
        // No notify method is called here, so the RecyclerView keeps showing the old rows until
        // the caller notifies it.
        this.mList = items;
    }

    @Override
    public int getItemCount() {
        if (mList != null) {
            return mList.size();
        } else {
            return 0;
        }
    }
}
