/*
 * Builds and binds the rows of a campaign list from OfferwallItem data, choosing per row between a
 * banner layout (when listType is 2) and a two-column normal layout. getView creates a row through
 * CampaignCard.createItem or reuses a recycled one through its ViewHolder tag, then picks texts,
 * labels and images by the value of item.getPoint(). For some of those values it sends one check
 * request per URL in item.getItems() the first time the item is bound, and locks the item so later
 * binds skip it. Button backgrounds are copied from one StateListDrawable built in the
 * constructor. Every returned row is held weakly so releaseViews can pass them to
 * ViewCleaner.recycleView; that call drops the list, so it belongs after the last getView.
 */
package com.igaworks.adpopcorn;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.StateSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.style.APSize;
import com.igaworks.adpopcorn.style.StyleConfig;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CampaignCardListAdapter extends BaseAdapter {

    /**
     * Rows are bound by index into this list; a null list makes getCount report zero rows.
     */
    private List<OfferwallItem> items;
    private Context context;
    private AppConfig style;
    private boolean useSmallLayout;
    private boolean showIcons;
    /**
     * Read on every getView call: 2 selects the banner branch and any other value the normal
     * branch; it is also passed to createItem, but only when a new row is built.
     */
    private int listType;
    /**
     * Only forwarded to CampaignCard.createItem when a new row is built; binding never reads it.
     */
    private int layoutType;
    /**
     * Template for every action button background; rows get copies made through its constant
     * state, never this instance itself.
     */
    private StateListDrawable buttonBackground;
    /**
     * White text when pressed or enabled and half-transparent white (alpha 0x80) when disabled;
     * only the normal-style action text uses it.
     */
    private ColorStateList textColors;
    /**
     * Created lazily on the first URL report and then shared by every later report from this
     * adapter.
     */
    private ApNetworkController eventSender;
    /**
     * Gains one entry per getView call, including repeats for recycled rows; weak references keep
     * this list from holding detached rows in memory.
     */
    private List<WeakReference<View>> weakViews = new ArrayList<>();

    public CampaignCardListAdapter(Context context, List<OfferwallItem> items, AppConfig style,
                             boolean useSmallLayout, int templateType, int listType, boolean showIcons) {
        this.context = context;
        this.layoutType = templateType;
        this.listType = listType;
        this.items = items;
        this.style = style;
        this.useSmallLayout = useSmallLayout;
        this.showIcons = showIcons;

        // Build button background drawables
        int backgroundColor1 = StyleConfig.getInstance()
                .getColor("COMMON_DIALOG_POSITIVE_BTN_BG_COLOR");
        // Both gradient stops are the same configured color, so the result is a solid fill with
        // 22.5dp rounded corners.
        GradientDrawable drawable = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{backgroundColor1, backgroundColor1});
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(DimenUtil.dpToPx(context, 22.5f));
        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        GradientDrawable drawable2 = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{backgroundColor1, backgroundColor1});
        drawable2.setShape(GradientDrawable.RECTANGLE);
        // 204 of 255 makes the pressed state about 80% opaque.
        drawable2.setAlpha(204);
        drawable2.setCornerRadius(DimenUtil.dpToPx(context, 22.5f));
        drawable2.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        int backgroundColor3 = 0xFF272558;
        GradientDrawable drawable3 = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{backgroundColor3, backgroundColor3});
        // 127 of 255 makes the disabled state about 50% opaque.
        drawable3.setAlpha(127);
        drawable3.setShape(GradientDrawable.RECTANGLE);
        drawable3.setCornerRadius(DimenUtil.dpToPx(context, 22.5f));
        drawable3.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        // StateListDrawable uses the first entry that matches, so pressed is checked before
        // disabled, and the WILD_CARD entry, which matches any state, has to be added last.
        buttonBackground = new StateListDrawable();
        buttonBackground.addState(
                new int[]{android.R.attr.state_pressed}, drawable2);
        buttonBackground.addState(
                new int[]{-android.R.attr.state_enabled}, drawable3);
        buttonBackground.addState(StateSet.WILD_CARD, drawable);

        // Each state set pairs with the color at the same index; the empty set matches every
        // state, so it must stay last.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{-android.R.attr.state_enabled},
                new int[]{}
        };
        int[] colors = new int[]{
                Color.parseColor("#ffffff"),
                Color.parseColor("#80ffffff"),
                Color.parseColor("#ffffff")
        };
        textColors = new ColorStateList(states, colors);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * getItem always returns null and getItemId always returns 0, so items and stable ids cannot
     * be looked up through the adapter.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Affects only later getView calls; rows already built keep whatever createItem built for the
     * old value, and binding just toggles which container is visible.
     */
    public void setListType(int listType) {
        this.listType = listType;
    }

    /**
     * Reads the item's fields up front: getPoint is the selector for all branches below,
     * getDescription is the preference key for the participation flag, and getThumbnail and
     * getImageUrl supply the banner and normal images.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OfferwallItem item = items.get(position);
        String imageUrl = item.getImageUrl();
        String iconUrl = item.getThumbnail();
        String pkgName = item.getCampaignTitle();
        int offerType = item.getPoint();
        String desc = item.getDescription();

        ViewHolder holder;
        View result;

        // A new row's child views are looked up once by the fixed ids 0 to 8 for normal content
        // and 100 to 106 for banner content, cached in a ViewHolder and stored as the row's tag; a
        // recycled row gets the holder back from its tag. holder.position is only set here, when
        // the row is built.
        if (convertView == null) {
            holder = new ViewHolder();
            View root = CampaignCard.createItem(context, useSmallLayout, true, layoutType, listType, showIcons);
            result = root;
            // Normal content references
            holder.normalContent = root.findViewById(0);
            holder.thumbContainer = root.findViewById(1);
            holder.iconView = root.findViewById(2);
            holder.badgeContainer = root.findViewById(3);
            holder.titleText = root.findViewById(4);
            holder.subtitleText = root.findViewById(5);
            holder.rewardText = root.findViewById(6);
            holder.actionText = root.findViewById(7);
            holder.appIcon = root.findViewById(8);
            // Banner content references
            holder.bannerContainer = root.findViewById(100);
            holder.bannerIcon = root.findViewById(101);
            holder.bannerTitle = root.findViewById(102);
            holder.bannerSubtitle = root.findViewById(103);
            holder.bannerReward = root.findViewById(104);
            holder.bannerExtra = root.findViewById(105);
            holder.bannerAction = root.findViewById(106);
            holder.position = position;
            root.setTag(holder);
        } else {
            result = convertView;
            holder = (ViewHolder) convertView.getTag();
        }

        // "###,###" groups thousands, so 12345 becomes "12,345" with a comma separator; if
        // formatting throws, the plain number is used. The normal branch for 43 or 48 overwrites
        // this value with getCount.
        String formattedPoint;
        try {
            DecimalFormat formatter = new DecimalFormat("###,###");
            formattedPoint = formatter.format(item.getExpireTime());
        } catch (Exception e) {
            formattedPoint = item.getExpireTime() + "";
        }

        if (listType == 2) {
            // ======== Banner style ========
            // Hide normal, show banner
            holder.normalContent.setVisibility(View.GONE);
            holder.bannerContainer.setVisibility(View.VISIBLE);
            // Runs from API 21.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                holder.bannerContainer.setClipToOutline(true);
            }
            // The first banner gets 20dp on all sides and every later one 0dp on top, so
            // consecutive banners sit 20dp apart with 20dp above the first. Both branches set all
            // four margins because a recycled row may carry the other branch's values.
            if (position == 0) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.bannerContainer.getLayoutParams();
                params.leftMargin = DimenUtil.dpToPx(context, 20);
                params.rightMargin = DimenUtil.dpToPx(context, 20);
                params.topMargin = DimenUtil.dpToPx(context, 20);
                params.bottomMargin = DimenUtil.dpToPx(context, 20);
                holder.bannerContainer.setLayoutParams(params);
            } else {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.bannerContainer.getLayoutParams();
                params.leftMargin = DimenUtil.dpToPx(context, 20);
                params.rightMargin = DimenUtil.dpToPx(context, 20);
                params.bottomMargin = DimenUtil.dpToPx(context, 20);
                params.topMargin = DimenUtil.dpToPx(context, 0);
                holder.bannerContainer.setLayoutParams(params);
            }
            // For 46 and 53 the banner shows getRegion as title, getCampaignId plus a space as
            // subtitle, getCount formatted as reward, and loads the icon from getPhone.
            if (offerType == 46 || offerType == 53) {
                ViewHelper.applyStyledText(holder.bannerTitle, item.getRegion(), 16, Color.parseColor("#000000"), null, 0, 0, TextUtils.TruncateAt.END, false);
                ViewHelper.applyStyledText(holder.bannerSubtitle, item.getCampaignId() + " ", 14, Color.parseColor("#6c757d"), null, 0, 0, TextUtils.TruncateAt.END, false);
                String rewardText;
                try {
                    DecimalFormat f = new DecimalFormat("###,###");
                    rewardText = f.format(item.getCount());
                } catch (Exception e) {
                    rewardText = item.getCount() + "";
                }
                ViewHelper.applyStyledText(holder.bannerReward, rewardText, 12, StyleConfig.getInstance().getColor("FEED_OFFERWALL_LIST_REWARD_TEXT_COLOR"), null, 0, 0, TextUtils.TruncateAt.END, true);
                ViewHelper.applyStyledText(holder.bannerExtra, item.getBadgeText(), 12, StyleConfig.getInstance().getColor("FEED_OFFERWALL_LIST_REWARD_TEXT_COLOR"), null, 0, 0, TextUtils.TruncateAt.END, true);
                ViewHelper.applyStyledText(holder.bannerAction, style.defaultLabel, 11, Color.parseColor("#ffffff"), null, 0, 0, TextUtils.TruncateAt.END, false);
                // newDrawable gives this row its own drawable instance, so pressed or disabled
                // state on one button doesn't carry to the others.
                holder.bannerAction.setBackgroundDrawable(buttonBackground.getConstantState().newDrawable());
                holder.bannerIcon.setTag(item.getPhone());
                // The icon is cleared before loading so a recycled row does not keep the previous
                // item's picture.
                holder.bannerIcon.setImageDrawable(null);
                ImageLoader.load(context, item.getPhone(), holder.bannerIcon, 0, 0, null);
            } else if (offerType == 43 || offerType == 48) {
                ViewHelper.applyStyledText(holder.bannerTitle, item.getRegion(), 16, Color.parseColor("#000000"), null, 0, 0, TextUtils.TruncateAt.END, false);
                ViewHelper.applyStyledText(holder.bannerSubtitle, item.getCampaignId() + " ", 14, Color.parseColor("#6c757d"), null, 0, 0, TextUtils.TruncateAt.END, false);
                String rewardText;
                try {
                    DecimalFormat f = new DecimalFormat("###,###");
                    rewardText = f.format(item.getCount());
                } catch (Exception e) {
                    rewardText = item.getCount() + "";
                }
                ViewHelper.applyStyledText(holder.bannerReward, rewardText, 12, StyleConfig.getInstance().getColor("FEED_OFFERWALL_LIST_REWARD_TEXT_COLOR"), null, 0, 0, TextUtils.TruncateAt.END, true);
                ViewHelper.applyStyledText(holder.bannerExtra, item.getBadgeText(), 12, StyleConfig.getInstance().getColor("FEED_OFFERWALL_LIST_REWARD_TEXT_COLOR"), null, 0, 0, TextUtils.TruncateAt.END, true);
                ViewHelper.applyStyledText(holder.bannerAction, style.defaultLabel, 11, Color.parseColor("#ffffff"), null, 0, 0, TextUtils.TruncateAt.END, false);
                holder.bannerAction.setBackgroundDrawable(buttonBackground.getConstantState().newDrawable());
                holder.bannerIcon.setTag(item.getPhone());
                holder.bannerIcon.setImageDrawable(null);
                ImageLoader.load(context, item.getPhone(), holder.bannerIcon, 0, 0, null);
                // Report each of the item's URLs once
                if (!item.isLocked()) {
                    // The item is locked before any request is sent, so a later bind of the same
                    // item skips reporting whatever those requests return. Each URL is sent with
                    // id 14 and an empty third argument, and the listener ignores the response.
                    item.setLocked(true);
                    if (eventSender == null) {
                        eventSender = new ApNetworkController(context);
                    }
                    for (String url : item.getItems()) {
                        eventSender.requestCheck(
                                14,
                                url,
                                "",
                                new ApNetworkController.NetResponseListener() {
                                    @Override
                                    public void onNetResponseListener(int id, NetResponse response) {
                                        // no-op
                                    }
                                });
                    }
                }
            } else {
                // Default banner style
                ViewHelper.applyStyledText(holder.bannerTitle, item.getContent(), 13, Color.parseColor("#000000"), null, 0, 0, TextUtils.TruncateAt.END, false);
                // The default banner reward comes from formattedPoint, which is built from
                // getExpireTime.
                ViewHelper.applyStyledText(holder.bannerSubtitle, item.getRegionText() + " ", 12, Color.parseColor("#8c8c8c"), null, 0, 0, TextUtils.TruncateAt.END, false);
                ViewHelper.applyStyledText(holder.bannerReward, formattedPoint, 12, StyleConfig.getInstance().getColor("FEED_OFFERWALL_LIST_REWARD_TEXT_COLOR"), null, 0, 0, TextUtils.TruncateAt.END, true);
                ViewHelper.applyStyledText(holder.bannerExtra, item.getBadgeText(), 12, StyleConfig.getInstance().getColor("FEED_OFFERWALL_LIST_REWARD_TEXT_COLOR"), null, 0, 0, TextUtils.TruncateAt.END, true);
                String actionLabel = style.defaultLabel;
                // The flag is read from preferences under "participateFlag" keyed by the
                // description, false when absent; only 7 and 23 swap in participatedLabel when it
                // is set.
                boolean hasDesc = PreferenceHelper.getInstance().getBoolean(context, "participateFlag", desc, false);
                if (offerType == 7 || offerType == 23) {
                    if (hasDesc) {
                        actionLabel = style.participatedLabel;
                    }
                }
                ViewHelper.applyStyledText(holder.bannerAction, actionLabel, 11, Color.parseColor("#ffffff"), null, 0, 0, TextUtils.TruncateAt.END, false);
                holder.bannerAction.setBackgroundDrawable(buttonBackground.getConstantState().newDrawable());
                holder.bannerIcon.setTag(iconUrl);
                holder.bannerIcon.setImageDrawable(null);
                ImageLoader.load(context, iconUrl, holder.bannerIcon, 0, 0, null);
            }
        } else {
            // ======== Normal style ========
            holder.normalContent.setVisibility(View.VISIBLE);
            holder.bannerContainer.setVisibility(View.GONE);
            holder.badgeContainer.setBackgroundColor(Color.TRANSPARENT);
            holder.appIcon.setVisibility(View.VISIBLE);
            holder.thumbContainer.setBackgroundColor(StyleConfig.getInstance().getColor("CAMPAIGN_LIST_BG_COLOR"));
            // Alternate side margins for the two columns
            LinearLayout.LayoutParams containerParams = (LinearLayout.LayoutParams) holder.thumbContainer.getLayoutParams();
            LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) holder.appIcon.getLayoutParams();
            // Example: position 4 gets 20dp left and 0dp right, position 5 gets 0dp left and 20dp
            // right, on both the container and the app icon. Both sides are set every time since a
            // recycled row may come from the other column.
            if (position % 2 == 0) {
                containerParams.leftMargin = DimenUtil.dpToPx(context, 20);
                containerParams.rightMargin = DimenUtil.dpToPx(context, 0);
                iconParams.leftMargin = DimenUtil.dpToPx(context, 20);
                iconParams.rightMargin = DimenUtil.dpToPx(context, 0);
            } else {
                containerParams.leftMargin = DimenUtil.dpToPx(context, 0);
                containerParams.rightMargin = DimenUtil.dpToPx(context, 20);
                iconParams.leftMargin = DimenUtil.dpToPx(context, 0);
                iconParams.rightMargin = DimenUtil.dpToPx(context, 20);
            }
            // The changed params are set back on the views so the new margins take effect at the
            // next layout pass.
            holder.appIcon.setLayoutParams(iconParams);
            holder.thumbContainer.setLayoutParams(containerParams);
            // Same participation rule as the banner branch: 7 or 23 with a stored flag shows
            // participatedLabel, anything else shows defaultLabel.
            String actionLabel = style.defaultLabel;
            boolean hasDesc = PreferenceHelper.getInstance().getBoolean(context, "participateFlag", desc, false);
            if (offerType == 7 || offerType == 23) {
                if (hasDesc) {
                    actionLabel = style.participatedLabel;
                }
            }
            ViewHelper.applyStyledText(holder.actionText, actionLabel, 11, Color.parseColor("#ffffff"), null, 0, 0, TextUtils.TruncateAt.END, false);
            holder.actionText.setBackgroundDrawable(buttonBackground.getConstantState().newDrawable());
            // Set after applyStyledText so the state-based colors replace the plain white, giving
            // the 50% white text when the button is disabled.
            holder.actionText.setTextColor(textColors);
            if (offerType == 43 || offerType == 48) {
                // For 43 and 48 the title comes from getRegion and the subtitle from
                // getCampaignId; the subtitle gets a fixed 16dp height and a 6dp right margin, and
                // the reward switches to getCount.
                ViewHelper.applyStyledText(holder.titleText, item.getRegion(), 13, Color.parseColor("#000000"), null, 0, 2, TextUtils.TruncateAt.END, false);
                ViewHelper.applyStyledText(holder.subtitleText, item.getCampaignId(), 11, Color.parseColor("#8c8c8c"), null, 0, 1, TextUtils.TruncateAt.END, false);
                ((ImageView) holder.iconView).clearColorFilter();
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DimenUtil.dpToPx(context, 16));
                layoutParams.rightMargin = DimenUtil.dpToPx(context, 6);
                holder.subtitleText.setLayoutParams(layoutParams);
                try {
                    DecimalFormat f = new DecimalFormat("###,###");
                    formattedPoint = f.format(item.getCount());
                } catch (Exception e) {
                    formattedPoint = item.getCount() + "";
                }
                // Report each of the item's URLs once
                if (!item.isLocked()) {
                    item.setLocked(true);
                    if (eventSender == null) {
                        eventSender = new ApNetworkController(context);
                    }
                    for (String url : item.getItems()) {
                        eventSender.requestCheck(
                                14,
                                url,
                                "",
                                new ApNetworkController.NetResponseListener() {
                                    @Override
                                    public void onNetResponseListener(int id, NetResponse response) {
                                        // no-op
                                    }
                                });
                    }
                }
            } else {
                // Default style
                ViewHelper.applyStyledText(holder.titleText, pkgName, 14, Color.parseColor("#000000"), null, 0, 2, TextUtils.TruncateAt.END, false);
                String regionText = item.getRegionText();
                if (regionText.isEmpty()) {
                    regionText = style.emptyRewardText;
                }
                ViewHelper.applyStyledText(holder.subtitleText, regionText, 12, Color.parseColor("#8c8c8c"), null, 0, 1, TextUtils.TruncateAt.END, false);
                ((ImageView) holder.iconView).clearColorFilter();
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DimenUtil.dpToPx(context, 16));
                layoutParams.rightMargin = DimenUtil.dpToPx(context, 6);
                holder.subtitleText.setLayoutParams(layoutParams);
            }
            // The reward label is the formatted number followed directly by the badge text, so
            // 1200 with badge text "P" reads "1,200P".
            ViewHelper.applyStyledText(holder.rewardText, formattedPoint + item.getBadgeText(), 12, StyleConfig.getInstance().getColor("FEED_OFFERWALL_LIST_REWARD_TEXT_COLOR"), null, 0, 0, TextUtils.TruncateAt.END, true);
            ((ImageView) holder.iconView).setTag(imageUrl);
            holder.iconView.setImageDrawable(null);
            // The configured icon size is in dp and is converted to pixels before being passed as
            // the load's target width and height.
            APSize iconSize = StyleConfig.getInstance().getSize("CAMPAIGN_LIST_APP_ICON_SIZE");
            ImageLoader.load(context, imageUrl, holder.iconView,
                    DimenUtil.dpToPx(context, iconSize.getWidth()),
                    DimenUtil.dpToPx(context, iconSize.getHeight()),
                    null);
        }

        // Every call adds an entry, so a row bound several times appears several times in the list
        // and is passed to recycleView once for each entry.
        weakViews.add(new WeakReference<>(result));
        return result;
    }

    /**
     * Passes each row still reachable (ref.get() can be null for rows already collected) to
     * ViewCleaner.recycleView, then drops the list; exceptions are swallowed so cleanup never
     * throws, and a second call finds the list null and does nothing.
     */
    public void releaseViews() {
        try {
            if (weakViews != null) {
                for (WeakReference<View> ref : weakViews) {
                    ViewCleaner.recycleView(ref.get());
                }
                weakViews.clear();
                weakViews = null;
            }
        } catch (Exception e) {
            // no-op
        }
    }

    /**
     * Caches one row's child views so recycled rows skip the id lookups; as an inner class each
     * holder keeps a reference to its adapter.
     */
    public class ViewHolder {
        // Normal content views
        public LinearLayout normalContent;
        public LinearLayout thumbContainer;
        public LinearLayout badgeContainer;
        public RoundedImageView iconView;
        public TextView titleText;
        public TextView rewardText;
        public ImageView appIcon;
        public TextView actionText;
        public TextView subtitleText;
        // Banner content views
        public LinearLayout bannerContainer;
        public ImageView bannerIcon;
        public TextView bannerTitle;
        public TextView bannerReward;
        public TextView bannerSubtitle;
        public TextView bannerExtra;
        public TextView bannerAction;
        public int position;
    }
}
