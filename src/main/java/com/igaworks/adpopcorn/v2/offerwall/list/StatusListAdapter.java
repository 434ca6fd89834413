/*
 * Binds a list of OfferStatusItem entries to rows built by PlaceholderView.create, reusing rows
 * through a ViewHolder kept as the view tag. Each row shows a title, a subtitle, the reward
 * prefixed with "+ " and a status label. The status label's text, colour and bordered background
 * are chosen from the item's reward-check value. Text and reward colours come from the
 * AdPOPcornStyler theme at construction, and text sizes are scaled by the DisplayUtils height
 * factor read there.
 */
package com.igaworks.adpopcorn.v2.offerwall.list;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.v2.common.AdPopcornConfig;
import com.igaworks.adpopcorn.v2.common.DisplayUtils;
import com.igaworks.adpopcorn.v2.offerwall.model.OfferStatusItem;
import com.igaworks.adpopcorn.v2.style.AdPOPcornStyler;

import java.util.List;

/**
 * 상태창 어댑터
 */

public class StatusListAdapter extends BaseAdapter {

    private Context context = null;
    /**
     * Raw list whose elements getView casts to OfferStatusItem; null counts as empty.
     */
    private List offers = null;
    private AdPopcornConfig settings = null;
    private String rewardColor;
    private String textColor;
    private double heightScale = 1.0d;

    /**
     * Passed to PlaceholderView.create whenever a new row is built.
     */
    private boolean isLarge = true;
    /**
     * Built once in the constructor and set on every status label of their kind, so all rows share
     * these two drawable objects.
     */
    private GradientDrawable completedBackground = null;
    private GradientDrawable pendingBackground = null;

    public StatusListAdapter(Context context, List offers, AdPopcornConfig settings, boolean isLrage) {
        this.context = context;
        this.offers = offers;
        this.settings = settings;
        this.isLarge = isLrage;


        //텍스트 테마
        if (com.igaworks.adpopcorn.v2.style.AdPOPcornStyler.themeStyle.textThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_TEXT_THEME) {
            // Padded to 8 hex digits so an alpha below 0x10 keeps its leading zeros.
            this.textColor = String.format("#%08x", AdPOPcornStyler.themeStyle.textThemeColor);
        } else {
            // Fallback used when the theme still holds its default text colour; the reward colour
            // below follows the same rule with #ffeb4f23.
            this.textColor = "#ff262626";   //텍스트 ff 262626
        }

        //리워드 테마
        if (com.igaworks.adpopcorn.v2.style.AdPOPcornStyler.themeStyle.rewardThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_REWARD_THEME) {
            this.rewardColor = String.format("#%08x", AdPOPcornStyler.themeStyle.rewardThemeColor);
        } else {
            this.rewardColor = "#ffeb4f23";
        }

        this.completedBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.WHITE, Color.WHITE});
        this.completedBackground.setShape(GradientDrawable.RECTANGLE);
        // Both backgrounds are white rectangles with a 2 px border and a fixed 5 px corner radius
        // that is not scaled.
        this.completedBackground.setCornerRadius(5.0f);
        this.completedBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        this.completedBackground.setStroke(2, Color.parseColor("#939394")); //회색

        this.pendingBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.WHITE, Color.WHITE});
        this.pendingBackground.setShape(GradientDrawable.RECTANGLE);
        this.pendingBackground.setCornerRadius(5.0f);
        this.pendingBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        this.pendingBackground.setStroke(2, Color.parseColor("#007aff"));   //파랑


        // Used only by styleText to turn design text sizes into pixels.
        this.heightScale = DisplayUtils.getHeightScale();

    }

    @Override
    public int getCount() {
        if (this.offers == null) {
            return 0;
        } else {
            return offers.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // Always null; rows read the list by position directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder = null;

        OfferStatusItem item = (OfferStatusItem) offers.get(position);

        //데이터 설정
        String title = item.getTitle();
        String subtitle = item.getSubtitle();
        String reward = item.getReward();
        String rewardCheck = item.getRewardCheck();

        if (view == null) {
            holder = new ViewHolder();

            // Ids 0 and 2 to 5 must match the ids PlaceholderView assigns, or the holder fields
            // come back null.
            view = PlaceholderView.create(this.context, this.isLarge);
            holder.rowLayout = (LinearLayout) view.findViewById(0);
            holder.titleView = (TextView) view.findViewById(2);
            holder.subtitleView = (TextView) view.findViewById(3);
            holder.rewardView = (TextView) view.findViewById(4);
            holder.statusView = (TextView) view.findViewById(5);
            holder.rootView = view;
            holder.position = position;

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        //배경
        holder.rowLayout.setBackgroundColor(Color.parseColor("#ffffff"));

        //Title
        styleText(holder.titleView, title, 32, Color.parseColor(this.textColor), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);

        //Subtitle
        boolean isRewardCheck = !rewardCheck.equals("1");

        // rewardCheck must not be null. Any value other than "1", e.g. "0", takes this branch with
        // completedStatusLabel and the grey border; exactly "1" takes the other branch with
        // pendingStatusLabel and the blue border.
        if (isRewardCheck) {
            styleText(holder.subtitleView, subtitle, 24, Color.parseColor("#222c23"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, false);
            // The reward shows as "+ " followed by the raw value, e.g. 300 gives "+ 300"; a null
            // reward shows "+ null".
            styleText(holder.rewardView, "+ " + reward, 26, Color.parseColor(this.rewardColor), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);
            styleText(holder.statusView, settings.completedStatusLabel, 26, Color.parseColor("#939394"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);
            holder.statusView.setBackgroundDrawable(completedBackground);
        } else {
            styleText(holder.subtitleView, subtitle, 24, Color.parseColor("#222c23"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, false);
            styleText(holder.rewardView, "+ " + reward, 26, Color.parseColor(this.rewardColor), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);
            styleText(holder.statusView, settings.pendingStatusLabel, 26, Color.parseColor("#007aff"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);
            holder.statusView.setBackgroundDrawable(pendingBackground);
        }

        return (view);
    }

    //PlaceHolder ViewHolder
    public class ViewHolder {
        public View rootView;
        public int position;
        public LinearLayout rowLayout;
        public TextView titleView;
        public TextView subtitleView;
        public TextView rewardView;
        public TextView statusView;
    }

    /*
     * 텍스트 표현 설정
     */
    private void styleText(TextView textView, String text, int textSize, int textColor, Typeface font, int style, boolean isSingleLine, TextUtils.TruncateAt ellipsize, boolean isScaleW) {
        textView.setText(text);
        // The unit is pixels, e.g. 32 at heightScale 1.5 gives 48 px.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (textSize * this.heightScale));
        textView.setTextColor(textColor);

        if (font == null) {
            textView.setTypeface(Typeface.DEFAULT, style);
        } else {
            textView.setTypeface(font, style);
        }

        textView.setSingleLine(isSingleLine);
        textView.setEllipsize(ellipsize);

        // A true isScaleW ORs in the fake-bold flag, and false leaves the current flags as they
        // are; title, reward and status pass true, and the subtitle passes false.
        if (isScaleW) {
            textView.setPaintFlags(textView.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
        }
    }
}
