/*
 * Binds RewardItem rows. getView fetches the item at a position, builds a RewardItemView only when
 * no recycled view is passed, and caches its child TextViews in a RewardViewHolder stored as the
 * view tag. Each bind writes the description, message, reward and action label through styleText,
 * choosing the label's text, color and outline from the item's action flag. The constructor
 * converts the AdPOPcornStyler theme colors to hex strings once and builds the two outline
 * drawables.
 */
package com.igaworks.adpopcorn.activity.list2;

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

import com.igaworks.adpopcorn.activity.resource.list2.holder.RewardViewHolder;
import com.igaworks.adpopcorn.cores.common.ScreenScale;
import com.igaworks.adpopcorn.cores.common.AdPopcornStrings;
import com.igaworks.adpopcorn.cores.model.RewardItem;
import com.igaworks.adpopcorn.v2.style.AdPOPcornStyler;

import java.util.List;

/**
 * Binds RewardItem rows built by RewardItemView and reuses rows through a RewardViewHolder stored
 * in the tag. Both outline backgrounds are built once; each row gets its own copy.
 */
public class RewardListAdapter extends BaseAdapter {
    /**
     * Grey outline used for the completed label.
     */
    private GradientDrawable participatedDrawable;
    /**
     * Blue outline used for the actionable label.
     */
    private GradientDrawable defaultDrawable;
    private String textColorHex, rewardColorHex;
    private Context context;
    private List items;
    private AdPopcornStrings settings;
    /**
     * Height scale, read once at construction; text sizes are multiplied by it.
     */
    private double scaleHeight;

    public RewardListAdapter(Context context, List itemsList, AdPopcornStrings settings) {
        this.context = context;
        this.items = itemsList;
        this.settings = settings;

        if (AdPOPcornStyler.themeStyle.textThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_TEXT_THEME) {
            // The theme color becomes eight hex digits, alpha first, so Color.parseColor can read
            // it back; otherwise a fixed opaque default is used.
            textColorHex = String.format("#%08x", AdPOPcornStyler.themeStyle.textThemeColor);
        } else {
            textColorHex = "#ff262626";
        }

        if (AdPOPcornStyler.themeStyle.rewardThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_REWARD_THEME) {
            rewardColorHex = String.format("#%08x", AdPOPcornStyler.themeStyle.rewardThemeColor);
        } else {
            rewardColorHex = "#ffeb4f23";
        }

        // Both stops are white, so the fill is solid white; the 2 px stroke and 5 px radius are
        // not scaled.
        participatedDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {Color.WHITE, Color.WHITE});
        participatedDrawable.setShape(GradientDrawable.RECTANGLE);
        participatedDrawable.setCornerRadius(5);
        participatedDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        participatedDrawable.setStroke(2, Color.parseColor("#939394"));

        defaultDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {Color.WHITE, Color.WHITE});
        defaultDrawable.setShape(GradientDrawable.RECTANGLE);
        defaultDrawable.setCornerRadius(5);
        defaultDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        defaultDrawable.setStroke(2, Color.parseColor("#007aff"));

        scaleHeight = ScreenScale.getHeightScale();
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return (items == null) ? 0 : items.size();
    }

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
        RewardItem rItem;

        // Elements must be RewardItem. The item is read before the recycled-view check because
        // create also takes it.
        rItem = (RewardItem) items.get(i);

        String sDescription = rItem.getDescription();
        String sMessage = rItem.getMessage();
        String sReward = rItem.getReward();
        String sActionFlag = rItem.getActionFlag();

        RewardViewHolder holder;

        // A fresh row has its holder filled once from ids 0, 2, 3, 4 and 5 set by RewardItemView;
        // a recycled row reuses the holder from its tag.
        if (v == null) {
            holder = new RewardViewHolder();
            v = RewardItemView.create(context, rItem, settings);

            holder.container = (LinearLayout) v.findViewById(0);
            holder.descriptionView = (TextView) v.findViewById(2);
            holder.messageView = (TextView) v.findViewById(3);
            holder.rewardView = (TextView) v.findViewById(4);
            holder.actionView = (TextView) v.findViewById(5);

            holder.rowView = v;
            holder.position = i;

            v.setTag(holder);
        } else {
            holder = (RewardViewHolder) v.getTag();
        }

        // Reset on every bind, since a recycled row keeps the previous item's state.
        holder.container.setBackgroundColor(Color.parseColor("#ffffff"));

        styleText(holder.descriptionView, sDescription, 32, Color.parseColor(textColorHex), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);

        // Only the flag "1" gets the actionable blue label and outline; any other value, including
        // an empty string, gets the completed grey label. The flag must not be null, because
        // equals is called on it.
        if (!sActionFlag.equals("1")) {
            styleText(holder.messageView, sMessage, 24, Color.parseColor("#222c23"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, false);
            // The reward shows with a leading "+ ", e.g. reward "100" displays as "+ 100".
            styleText(holder.rewardView, "+ " + sReward, 26, Color.parseColor(rewardColorHex), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);
            styleText(holder.actionView, settings.completedButtonText, 26, Color.parseColor("#939394"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);

            // A new Drawable built from the shared constant state is set, so no single Drawable
            // object is the background of several rows.
            holder.actionView.setBackgroundDrawable(participatedDrawable.getConstantState().newDrawable());
        } else {
            styleText(holder.messageView, sMessage, 24, Color.parseColor("#222c23"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, false);
            styleText(holder.rewardView, "+ " + sReward, 26, Color.parseColor(rewardColorHex), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);
            styleText(holder.actionView, settings.actionButtonText, 26, Color.parseColor("#007aff"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);

            holder.actionView.setBackgroundDrawable(defaultDrawable.getConstantState().newDrawable());
        }

        return v;
    }

    /**
     * Applies text, a height-scaled pixel size truncated to int, color, typeface (DEFAULT when
     * font is null), single-line mode and ellipsis. decoration ORs the fake-bold paint flag into
     * the view's current flags.
     */
    private void styleText(TextView view, String text, int textSize, int color, Typeface font, int style, boolean singleLine, TextUtils.TruncateAt truncate, boolean decoration) {
        view.setText(text);
        // For example, a 26-unit size at scale 1.5 gives 39 px.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(textSize * scaleHeight));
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
