/*
 * Binds OfferItem rows for a list. getView reads each item's fields, creates a row through
 * OfferItemView.create only when no recycled view is given, and caches the row's child views in an
 * OfferViewHolder kept in the view tag. The constructor turns the AdPOPcornStyler theme colors
 * into hex strings and prepares shared GradientDrawables once. styleText applies the common text
 * settings, scaled by ScreenScale. Each newly created row is also recorded in views through a
 * WeakReference.
 */
package com.igaworks.adpopcorn.activity.list2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.v2.common.APResourceManager;
import com.igaworks.adpopcorn.activity.resource.list2.holder.OfferViewHolder;
import com.igaworks.adpopcorn.cores.common.ScreenScale;
import com.igaworks.adpopcorn.ImageLoader;
import com.igaworks.adpopcorn.cores.common.AdPopcornStrings;
import com.igaworks.adpopcorn.cores.model.OfferItem;
import com.igaworks.adpopcorn.v2.style.AdPOPcornStyler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class OfferListAdapter extends BaseAdapter {
    private List items;
    /**
     * Holds weak references to the row views this adapter created, one per created row; the
     * references do not keep the views from being collected.
     */
    private List views = new ArrayList();
    private GradientDrawable highlightDrawable, defaultDrawable, badgeDrawable;
    /**
     * darkTextColorHex is inserted into HTML font tags in the reward text; the other two are
     * parsed with Color.parseColor.
     */
    private String textColorHex, rewardColorHex, darkTextColorHex;
    private Context context;
    private double scaleWidth, scaleHeight;
    private AdPopcornStrings settings;

    public OfferListAdapter(Context context, int listStyle, List items, AdPopcornStrings settings) {
        this.context = context;
        this.items = items;
        this.settings = settings;
        this.scaleWidth = ScreenScale.getWidthScale();
        this.scaleHeight = ScreenScale.getHeightScale();

        if (AdPOPcornStyler.themeStyle.rewardThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_REWARD_THEME) {
            // %08x prints the color int as eight hex digits in alpha-red-green-blue order; an
            // opaque color is a negative int but still prints in two's-complement form, e.g.
            // 0xff336699 becomes "#ff336699".
            rewardColorHex = String.format("#%08x", AdPOPcornStyler.themeStyle.rewardThemeColor);
        } else {
            rewardColorHex = "#ffeb4f23";
        }

        if (AdPOPcornStyler.themeStyle.textThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_TEXT_THEME) {
            textColorHex = String.format("#%08x", AdPOPcornStyler.themeStyle.textThemeColor);
            darkTextColorHex = String.format("#%08x", AdPOPcornStyler.themeStyle.textThemeColor);

            // The only '#' is at the start, so this rewrites just the alpha byte of an opaque
            // color, e.g. "#ff336699" becomes "#00336699"; a non-opaque color keeps its alpha.
            if (darkTextColorHex.contains("#ff")) {
                darkTextColorHex = darkTextColorHex.replace("#ff", "#00");
            }
        } else {
            textColorHex = "#ff262626";
            darkTextColorHex = "#262626";
        }

        // Both gradient stops are -1, which is 0xffffffff, so the fill is plain opaque white.
        int[] colors = { -1, -1 };

        defaultDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        defaultDrawable.setShape(GradientDrawable.RECTANGLE);
        // Corner radius and stroke width are raw pixels and are not scaled.
        defaultDrawable.setCornerRadius(5);
        defaultDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        defaultDrawable.setStroke(2, Color.parseColor(rewardColorHex));

        highlightDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        highlightDrawable.setShape(GradientDrawable.RECTANGLE);
        highlightDrawable.setCornerRadius(5);
        highlightDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        highlightDrawable.setStroke(2, Color.parseColor("#007aff"));

        // Badge corners are scaled by width, e.g. 8 x 1.5 = 12 px, and all eight radii (two per
        // corner) are equal.
        int cRadius = (int) (8 * scaleWidth);
        float cRadii[] = { cRadius,cRadius,cRadius,cRadius,cRadius,cRadius,cRadius,cRadius };
        // Both stops are the same color, so the badge fill is solid.
        final int[] colorsA = { -11249833, -11249833 };

        badgeDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colorsA);
        badgeDrawable.setShape(GradientDrawable.RECTANGLE);
        badgeDrawable.setCornerRadii(cRadii);
        badgeDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
    }

    public void setItems(List items) {
        // Replaces the list by reference; getCount and getView read the new list from their next
        // call.
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return (items == null) ? 0 : items.size();
    }

    /**
     * Items are read by position straight from the list in getView, not through getItem.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View v = view;
        String sIcon = null;

        // Every element must be an OfferItem; any other type throws ClassCastException here.
        OfferItem oItem = (OfferItem) items.get(i);

        sIcon = oItem.getIconUrl();
        String sTitle = oItem.getTitle();
        String sSubTitle = oItem.getSubTitle();
        String sMessage = oItem.getMessage();
        int iIcon = oItem.getIconType();
        boolean bBadge = oItem.hasBadge();
        int iRewardUnit = oItem.getRewardUnit();
        String sReward = oItem.getReward();
        int iActionFlag = oItem.getActionFlag();

        OfferViewHolder holder;

        // Only a fresh row needs its children looked up; its children must carry ids 0 to 9, and
        // the holder saves repeating findViewById on later binds.
        if (v == null) {
            holder = new OfferViewHolder();
            v = OfferItemView.create(context);

            holder.container = (LinearLayout) v.findViewById(0);
            holder.iconView = (ImageView) v.findViewById(1);
            holder.statusIconView = (ImageView) v.findViewById(2);
            holder.messageContainer = (LinearLayout) v.findViewById(3);
            holder.titleView = (TextView) v.findViewById(4);
            holder.subTitleView = (TextView) v.findViewById(5);
            holder.rewardView = (TextView) v.findViewById(6);
            holder.buttonContainer = (LinearLayout) v.findViewById(7);
            holder.badgeView = (TextView) v.findViewById(8);
            holder.buttonTextView = (TextView) v.findViewById(9);

            holder.rowView = v;
            holder.position = i;

            v.setTag(holder);
        } else {
            holder = (OfferViewHolder) v.getTag();
        }

        // Everything below is set on every bind because a recycled row still holds the previous
        // item's text, visibility and icon.
        holder.container.setBackgroundColor(Color.WHITE);

        // Icon type 0 hides the status marker and uses no top margin; 1 shows the new marker and
        // any other value shows the hot marker, both with a 6-unit top margin.
        if (iIcon == 0) {
            FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams( (int) (128 * scaleWidth), (int) (128 * scaleWidth) );
            iconParams.leftMargin = (int) (12 * scaleWidth);
            holder.iconView.setLayoutParams(iconParams);
            holder.statusIconView.setVisibility(View.INVISIBLE);
        } else {
            FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams( (int) (128 * scaleWidth), (int) (128 * scaleWidth) );
            iconParams.leftMargin = (int) (12 * scaleWidth);
            iconParams.topMargin = (int) (6 * scaleHeight);
            holder.iconView.setLayoutParams(iconParams);
            holder.statusIconView.setVisibility(View.VISIBLE);

            if (iIcon == 1) {
                holder.statusIconView.setImageBitmap(APResourceManager.getBitmapResource(context, "com/igaworks/adpopcorn/res/ic_new.png"));
            } else {
                holder.statusIconView.setImageBitmap(APResourceManager.getBitmapResource(context, "com/igaworks/adpopcorn/res/ic_hot.png"));
            }
        }

        // The badge is GONE rather than INVISIBLE, so it takes no space when the item has no
        // badge.
        if (bBadge) {
            holder.badgeView.setVisibility(View.VISIBLE);
            styleText(holder.badgeView, settings.badgeText, 18, 0, Color.parseColor("#ffffff"), null, Typeface.NORMAL, false, TextUtils.TruncateAt.END, true);
            holder.badgeView.setBackgroundDrawable(badgeDrawable);
        } else {
            holder.badgeView.setVisibility(View.GONE);
        }

        // Text sizes are design units scaled by height inside styleText, e.g. the 32-unit title is
        // 48 px at scale 1.5.
        styleText(holder.titleView, sTitle, 32, 0, Color.parseColor(textColorHex), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);
        styleText(holder.subTitleView, sSubTitle, 24, 0, Color.parseColor("#444848"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, false);

        // For units 1 and 2 the reward line is HTML: the unit label, then the reward wrapped in a
        // font tag colored darkTextColorHex; any other unit leaves the line empty. styleText runs
        // first so color, size and truncation apply, then its empty text is replaced.
        if ( iRewardUnit == 1 ) {
            styleText(holder.rewardView, "", 24, 0, Color.parseColor(rewardColorHex), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, false);
            holder.rewardView.setText( Html.fromHtml(settings.rewardUnitOneText + " " +"<font color=" + darkTextColorHex + ">" + sReward + "</font>") );
        } else if( iRewardUnit == 2 ) {
            styleText(holder.rewardView, "", 24, 0, Color.parseColor(rewardColorHex), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, false);
            holder.rewardView.setText( Html.fromHtml(settings.rewardUnitTwoText + " " +"<font color=" + darkTextColorHex + ">" + sReward + "</font>") );
        } else {
            styleText(holder.rewardView, "", 24, 0, Color.parseColor(rewardColorHex), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, false);
        }

        // The button text is styled with an empty string, then filled below with the action label
        // and, on a second line, the message.
        styleText(holder.buttonTextView, "", 24, 0, Color.parseColor(rewardColorHex), null, Typeface.NORMAL, false, TextUtils.TruncateAt.END, true);

        // the action label depends on the action flag; unknown flags use the default label
        if( iActionFlag == 0 ) {
            holder.buttonTextView.setText(settings.actionTextDefault + "\n" + sMessage);
        } else if( iActionFlag == 1 ) {
            holder.buttonTextView.setText(settings.actionTextOne + "\n" + sMessage);
        } else if( iActionFlag == 2 ) {
            holder.buttonTextView.setText(settings.actionTextTwo + "\n" + sMessage);
        } else if( iActionFlag == 3 ) {
            holder.buttonTextView.setText(settings.actionTextThree + "\n" + sMessage);
        } else {
            holder.buttonTextView.setText(settings.actionTextDefault + "\n" + sMessage);
        }

        // The icon is loaded at the same scaled square size as its layout, e.g. 128 x 1.5 = 192
        // px.
        ImageLoader.loadImage(context, sIcon, holder.iconView, (int) (128 * scaleWidth), (int) (128 * scaleWidth), null);

        // Only rows created in this call are recorded, so a recycled row is never added twice.
        if (view == null)
            views.add(new WeakReference(v));

        return v;
    }

    /**
     * Sets text, size, color, typeface, single-line mode and ellipsis on a TextView. textSize is
     * scaled by height and truncated to whole pixels; a maxWidth of 0 leaves the width limit
     * untouched; a null font means Typeface.DEFAULT; and decoration ORs the fake-bold paint flag
     * into the view's current flags.
     */
    private void styleText(TextView view, String text, int textSize, int maxWidth, int color, Typeface font, int style, boolean singleLine, TextUtils.TruncateAt truncate, boolean decoration) {
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (textSize * this.scaleHeight));

        if (maxWidth != 0) view.setMaxWidth(maxWidth);

        view.setTextColor(color);

        if (font == null) {
            view.setTypeface(Typeface.DEFAULT, style);
        } else {
            view.setTypeface(font, style);
        }

        view.setSingleLine(singleLine);
        view.setEllipsize(truncate);

        if (decoration) view.setPaintFlags(view.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
    }
}
