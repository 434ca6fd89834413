/*
 * Builds one list row that shows either a single wide banner flipper or, in the single layout, a
 * flipper beside a column of two campaign banners. Every size is scaled by the given factors. The
 * constructor prepares two shared rounded backgrounds and the view tree. setItems then resizes the
 * row from ScreenScale, creates the two OfferBannerView items and passes each Campaign to
 * bindItem. bindItem fills a banner's child views by numeric id, choosing icon, reward text and
 * colours from the campaign type, a participation flag stored in PreferenceHelper, restriction
 * state, badge type and dark mode. One click listener is shared by the flipper and both banners,
 * which carry tags 0, 1 and 2.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.igaworks.adpopcorn.activity.banner.OfferBannerView;
import com.igaworks.adpopcorn.cores.AssetImageLoader;
import com.igaworks.adpopcorn.cores.PreferenceHelper;
import com.igaworks.adpopcorn.cores.common.AppStrings;
import com.igaworks.adpopcorn.cores.common.ImageLoader;
import com.igaworks.adpopcorn.cores.common.ScreenScale;
import com.igaworks.adpopcorn.cores.common.TextViewStyler;
import com.igaworks.adpopcorn.cores.model.Campaign;
import com.igaworks.adpopcorn.style.ColorPalette;

import java.util.List;

public class OfferListView extends LinearLayout {
    private View.OnClickListener clickListener;
    private AppStrings styleConfig;
    private Context context;
    private double widthScale;
    private double heightScale;
    private boolean singleLayout;
    private boolean tabletMode;
    /**
     * flipperRow, itemColumn, flipper and divider are created only in the single layout, and
     * setItems and bindItem depend on them.
     */
    private LinearLayout flipperRow;
    private LinearLayout itemColumn;
    /**
     * Both are set by setItems. bindItem fills firstItem for position 0 and secondItem for every
     * other position.
     */
    private OfferBannerView firstItem;
    private OfferBannerView secondItem;
    private int containerWidth;
    /**
     * Both are built once in the constructor and reused for every reward view. Which one a reward
     * gets depends on participation and dark mode.
     */
    private GradientDrawable styledBackground;
    private GradientDrawable plainBackground;
    private ViewFlipper flipper;
    private ImageView divider;

    public OfferListView(Context context, int containerWidth, double widthScale, double heightScale, boolean singleLayout, boolean tabletMode, AppStrings styleConfig, View.OnClickListener clickListener) {
        super(context);
        this.context = context;
        this.widthScale = widthScale;
        this.heightScale = heightScale;
        this.containerWidth = containerWidth;
        this.singleLayout = singleLayout;
        this.tabletMode = tabletMode;
        this.clickListener = clickListener;
        this.styleConfig = styleConfig;
        // The backgrounds are built first so they exist by the time setItems binds campaigns.
        this.buildBackgrounds();
        // AbsListView params let the row sit in a list-type parent, filling its width with height
        // following the content.
        this.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        this.setOrientation(LinearLayout.VERTICAL);
        this.setBackgroundColor(Color.parseColor("#e5e8eb"));
        this.buildContent();
    }

    /**
     * Both rounded backgrounds get the same 2 px palette stroke. One is filled with palette colour
     * 0 and the other with white. Each instance is shared by both reward views, so changing
     * one changes both.
     */
    private void buildBackgrounds() {
        styledBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{ColorPalette.colorAt(0), ColorPalette.colorAt(0)});
        styledBackground.setShape(GradientDrawable.RECTANGLE);
        styledBackground.setCornerRadius((int) (20.0D * widthScale));
        styledBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        styledBackground.setStroke(2, Color.parseColor(ColorPalette.strokeHex(0)));
        plainBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.WHITE, Color.WHITE});
        plainBackground.setShape(GradientDrawable.RECTANGLE);
        plainBackground.setCornerRadius((int) (20.0D * widthScale));
        plainBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        plainBackground.setStroke(2, Color.parseColor(ColorPalette.strokeHex(0)));
    }

    private void buildContent() {
        if(singleLayout) {
            View spacer = new View(context);
            // A zero-height spacer is added first in both layouts, so the real content is always
            // the second child.
            spacer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
            addView(spacer);
            // Design sizes are scaled, e.g. widthScale 1.5 gives itemWidth 927 and heightScale 1.5
            // gives rowHeight 489. Tablet mode replaces both with ScreenScale's tablet scales.
            int itemWidth = (int)(618.0D * widthScale);
            int rowHeight = (int)(326.0D * heightScale);
            if(tabletMode) {
                itemWidth = (int)(600.0D * ScreenScale.tabletWidthScale());
                rowHeight = (int)(316.0D * ScreenScale.tabletHeightScale());
            }

            flipperRow = new LinearLayout(context);
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowHeight);
            flipperRow.setLayoutParams(rowParams);
            flipperRow.setOrientation(LinearLayout.HORIZONTAL);
            flipperRow.setId(0);
            flipper = new ViewFlipper(context);
            // The flipper is 2 scaled px shorter than the row, e.g. 489 − 3 = 486 at heightScale
            // 1.5.
            LinearLayout.LayoutParams flipperParams = new LinearLayout.LayoutParams(itemWidth, rowHeight - (int)(2.0D * heightScale));
            flipper.setLayoutParams(flipperParams);
            flipper.setId(1);
            flipper.setTag(0);
            flipper.setOnClickListener(clickListener);
            flipperRow.addView(flipper);
            divider = new ImageView(context);
            // A 15-unit-wide divider separates the flipper from the banner column and stretches to
            // the row's height.
            divider.setLayoutParams(new LinearLayout.LayoutParams((int)(15.0D * widthScale), LinearLayout.LayoutParams.MATCH_PARENT));
            divider.setBackgroundColor(Color.parseColor("#eeeeee"));
            flipperRow.addView(divider);
            itemColumn = new LinearLayout(context);
            // The column is as wide as the flipper and as tall as the full row. setItems stacks
            // the two banners in it from the top.
            LinearLayout.LayoutParams columnParams = new LinearLayout.LayoutParams(itemWidth, rowHeight);
            itemColumn.setLayoutParams(columnParams);
            itemColumn.setOrientation(LinearLayout.VERTICAL);
            itemColumn.setGravity(Gravity.TOP);
            flipperRow.addView(itemColumn);
            addView(flipperRow);
        } else {
            View spacer = new View(context);
            spacer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
            // The height is derived from the container width less 34 scaled px, e.g.
            // containerWidth 720 at widthScale 1.0 gives 686, which computeFlipperHeight turns
            // into 358.
            int flipperWidth = containerWidth - (int)(34.0D * widthScale);
            int flipperHeight = this.computeFlipperHeight(flipperWidth);
            LinearLayout flipperContainer = new LinearLayout(context);
            flipperContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            flipperContainer.setOrientation(LinearLayout.VERTICAL);
            // A 16-scaled-px bottom padding separates the banner from whatever follows the row.
            flipperContainer.setPadding(0, 0, 0, (int)(16.0D * heightScale));
            flipperContainer.setId(0);
            ViewFlipper bannerFlipper = new ViewFlipper(context);
            // Unlike the single layout, this flipper fills the width and is not kept in a field.
            bannerFlipper.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, flipperHeight));
            bannerFlipper.setId(1);
            bannerFlipper.setTag(0);
            bannerFlipper.setOnClickListener(clickListener);
            flipperContainer.addView(bannerFlipper);
            addView(spacer);
            addView(flipperContainer);
        }

    }

    /**
     * Keeps a 720:376 aspect ratio: height = 376 × width / 720, truncated, so width 686 gives
     * 358.2, which becomes 358.
     */
    private int computeFlipperHeight(int width) {
        return (int)(376.0D * ((double)width / 720.0D));
    }

    /**
     * Works only after the single layout was built, since it uses flipperRow, flipper, divider and
     * itemColumn. A null list does nothing, and any exception, including an element that is not a
     * Campaign, is caught and printed.
     */
    public void setItems(List items) {
        try {
            if(items != null) {
                // Sizes are recomputed from ScreenScale's current scales, not from the
                // constructor's widthScale and heightScale, and then reapplied to the row, flipper
                // and divider.
                int itemWidth = (int)(618.0D * ScreenScale.widthScale());
                int rowHeight = (int)(326.0D * ScreenScale.heightScale());
                if(tabletMode) {
                    itemWidth = (int)(600.0D * ScreenScale.tabletWidthScale());
                    rowHeight = (int)(316.0D * ScreenScale.tabletHeightScale());
                }

                LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowHeight);
                flipperRow.setLayoutParams(rowParams);
                LinearLayout.LayoutParams flipperParams = new LinearLayout.LayoutParams(itemWidth, rowHeight - (int)(2.0D * ScreenScale.heightScale()));
                flipper.setLayoutParams(flipperParams);
                this.divider.setLayoutParams(new LinearLayout.LayoutParams((int)(15.0D * ScreenScale.widthScale()), LinearLayout.LayoutParams.MATCH_PARENT));
                // Both banners are created and added before binding because bindItem looks up
                // their children. The first one is added above the second.
                this.firstItem = OfferBannerView.createBanner(this.context, true, false, this.tabletMode);
                this.firstItem.setTag(1);
                this.firstItem.setOnClickListener(this.clickListener);
                this.itemColumn.addView(this.firstItem);
                this.secondItem = OfferBannerView.createBanner(this.context, true, false, this.tabletMode);
                this.secondItem.setTag(2);
                this.secondItem.setOnClickListener(this.clickListener);
                this.itemColumn.addView(this.secondItem);

                // Items are bound by index: index 0 goes to firstItem and every later index to
                // secondItem, so the last item in the list is what secondItem shows.
                for (int index = 0; index < items.size(); ++index) {
                    this.bindItem(index, (Campaign) items.get(index));
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the child views by id, then sets the row background, play icon, participation state,
     * reward text, title, type or restriction labels, badge and icon in that order. The restricted
     * branch has to run after the reward styling because it replaces the reward background set
     * there.
     */
    private void bindItem(int position, Campaign campaign) {
        String iconUrl = campaign.getIconUrl();
        String title = campaign.getTitle();
        String rewardLabel = campaign.getRewardLabel();
        int campaignType = campaign.getCampaignType();
        String campaignKey = campaign.getCampaignKey();
        boolean restricted = campaign.isRestricted();
        int restrictionType = campaign.getRestrictionType();
        String restrictionMessage = campaign.getRestrictionMessage();
        int badgeType = campaign.getBadgeType();
        int typeColor = TextViewStyler.getStyleColor(campaignType);
        String typeText = TextViewStyler.getTextByType(this.styleConfig, campaignType);
        // A new pill background is made on each call, filled with the colour for the campaign type
        // and edged in white.
        GradientDrawable typeBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{typeColor, typeColor});
        typeBackground.setShape(GradientDrawable.RECTANGLE);
        typeBackground.setCornerRadius((int)(18.0D * this.heightScale));
        typeBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        typeBackground.setStroke(1, Color.parseColor("#ffffff"));
        // new int[2] makes both gradient colours 0, so this pill is transparent with only a red
        // border.
        GradientDrawable restrictedBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[2]);
        restrictedBackground.setShape(GradientDrawable.RECTANGLE);
        restrictedBackground.setCornerRadius((int)(20.0D * this.heightScale));
        restrictedBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        restrictedBackground.setStroke(1, Color.parseColor("#ff0000"));
        // This has the same radius and stroke as the shared backgrounds but a transparent fill. It
        // is used for the reward view of restricted campaigns.
        GradientDrawable restrictedRewardBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[2]);
        restrictedRewardBackground.setShape(GradientDrawable.RECTANGLE);
        restrictedRewardBackground.setCornerRadius((int)(20.0D * this.widthScale));
        restrictedRewardBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        restrictedRewardBackground.setStroke(2, Color.parseColor(ColorPalette.strokeHex(0)));
        LinearLayout itemLayout;
        ImageView iconView;
        ImageView playIconView;
        LinearLayout infoLayout;
        TextView titleView;
        TextView messageView;
        TextView rewardView;
        ImageView badgeView;
        TextView typeView;
        if(position == 0) {
            // Children are looked up by ids 0–5, 7, 9 and 10 inside the chosen banner. Position 0
            // reads from firstItem and any other position from secondItem.
            itemLayout = (LinearLayout)this.firstItem.findViewById(0);
            iconView = (ImageView)this.firstItem.findViewById(1);
            playIconView = (ImageView)this.firstItem.findViewById(2);
            infoLayout = (LinearLayout)this.firstItem.findViewById(3);
            titleView = (TextView)this.firstItem.findViewById(4);
            messageView = (TextView)this.firstItem.findViewById(5);
            rewardView = (TextView)this.firstItem.findViewById(7);
            badgeView = (ImageView)this.firstItem.findViewById(9);
            typeView = (TextView)this.firstItem.findViewById(10);
        } else {
            itemLayout = (LinearLayout)this.secondItem.findViewById(0);
            iconView = (ImageView)this.secondItem.findViewById(1);
            playIconView = (ImageView)this.secondItem.findViewById(2);
            infoLayout = (LinearLayout)this.secondItem.findViewById(3);
            titleView = (TextView)this.secondItem.findViewById(4);
            messageView = (TextView)this.secondItem.findViewById(5);
            rewardView = (TextView)this.secondItem.findViewById(7);
            badgeView = (ImageView)this.secondItem.findViewById(9);
            typeView = (TextView)this.secondItem.findViewById(10);
        }

        if(restricted) {
            // #1a000000 is black at alpha 0x1a, giving restricted rows a faint dark tint. Other
            // rows are white.
            itemLayout.setBackgroundColor(Color.parseColor("#1a000000"));
        } else {
            itemLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        infoLayout.setBackgroundColor(Color.TRANSPARENT);
        // These start empty and not participated. Only types 7, 23 and 25 can change them below.
        String participatedText = "";
        boolean participated = false;
        // Only types 16, 26 and 27 show the play icon.
        if(campaignType != 16 && campaignType != 26 && campaignType != 27) {
            playIconView.setVisibility(View.GONE);
        } else {
            playIconView.setVisibility(View.VISIBLE);
            AssetImageLoader.load(this.context, "com/igaworks/adpopcorn/res/ic_play.png", playIconView, false);
        }

        if(campaignType == 7 || campaignType == 23) {
            // The flag is read under participateFlag, keyed by the campaign key, and defaults to
            // false when nothing is stored.
            participated = PreferenceHelper.getInstance().getBoolean(this.context, "participateFlag", campaignKey, false);
            if(participated) {
                participatedText = this.styleConfig.participatedLabel;
            }
        }

        if(campaignType == 25) {
            participated = PreferenceHelper.getInstance().getBoolean(this.context, "participateFlag", campaignKey, false);
            if(participated) {
                participatedText = this.styleConfig.alternateParticipatedLabel;
            }
        }

        // Participated rows show the label padded with one space on each side at size 28. Dark
        // mode uses white text on the filled background, and light mode uses palette-coloured text
        // on the white one.
        if(participated) {
            if(ColorPalette.isDarkMode()) {
                TextViewStyler.applyTextStyle(rewardView, " " + participatedText + " ", 28, 0, Color.parseColor("#ffffff"), null, 0, 0, TextUtils.TruncateAt.END, true, this.heightScale);
                rewardView.setBackgroundDrawable(this.styledBackground);
            } else {
                TextViewStyler.applyTextStyle(rewardView, " " + participatedText + " ", 28, 0, Color.parseColor(ColorPalette.strokeHex(0)), null, 0, 0, TextUtils.TruncateAt.END, true, this.heightScale);
                rewardView.setBackgroundDrawable(this.plainBackground);
            }
        } else {
            // Longer reward labels get a smaller text size
            int rewardTextSize;
            // A null label falls through to 28. A label of 7 or 8 characters gets 24, and one of 9
            // or more gets 20.
            if(rewardLabel != null && rewardLabel.length() >= 9) {
                rewardTextSize = 20;
            } else if(rewardLabel != null && rewardLabel.length() >= 7) {
                rewardTextSize = 24;
            } else {
                rewardTextSize = 28;
            }

            // The colours are the reverse of the participated case: dark mode uses palette text on
            // white, and light mode uses white text on the filled background.
            if(ColorPalette.isDarkMode()) {
                TextViewStyler.applyTextStyle(rewardView, rewardLabel, rewardTextSize, 0, Color.parseColor(ColorPalette.strokeHex(0)), null, 0, 0, TextUtils.TruncateAt.END, true, this.heightScale);
                rewardView.setBackgroundDrawable(this.plainBackground);
            } else {
                TextViewStyler.applyTextStyle(rewardView, rewardLabel, rewardTextSize, 0, Color.parseColor("#ffffff"), null, 0, 0, TextUtils.TruncateAt.END, true, this.heightScale);
                rewardView.setBackgroundDrawable(this.styledBackground);
            }
        }

        // The title is limited to 2 lines and ends in an ellipsis when cut.
        TextViewStyler.applyTextStyle(titleView, title, 27, 0, Color.parseColor("#495057"), null, 0, 2, TextUtils.TruncateAt.END, true, ScreenScale.tabletHeightScale());
        if(!restricted) {
            // Unrestricted rows show the type name in a one-line coloured pill and hide the
            // message line.
            TextViewStyler.applyTextStyle(typeView, typeText, 23, 0, Color.parseColor("#ffffff"), null, 0, 1, TextUtils.TruncateAt.END, false, this.heightScale);
            typeView.setBackgroundDrawable(typeBackground);
            messageView.setVisibility(View.GONE);
            // Type text longer than 9 chars drops from 23 to 18 scaled px.
            if(typeText != null && typeText.length() > 9) {
                typeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)((int)(18.0D * this.heightScale)));
            }
        } else {
            // Restriction type 1 uses restrictedLabel, and any other value uses
            // otherRestrictedLabel. Both show the restriction message in red on up to 2 lines.
            if(restrictionType == 1) {
                TextViewStyler.applyTextStyle(typeView, this.styleConfig.restrictedLabel, 23, 0, Color.parseColor("#ff0000"), null, 0, 1, TextUtils.TruncateAt.END, false, this.heightScale);
                TextViewStyler.applyTextStyle(messageView, restrictionMessage, 21, 0, Color.parseColor("#ff0000"), null, 0, 2, TextUtils.TruncateAt.END, false, this.heightScale);
            } else {
                TextViewStyler.applyTextStyle(typeView, this.styleConfig.otherRestrictedLabel, 23, 0, Color.parseColor("#ff0000"), null, 0, 1, TextUtils.TruncateAt.END, false, this.heightScale);
                TextViewStyler.applyTextStyle(messageView, restrictionMessage, 21, 0, Color.parseColor("#ff0000"), null, 0, 2, TextUtils.TruncateAt.END, false, this.heightScale);
            }

            // This overrides the reward background set above, so restricted rows show the reward
            // on a transparent fill with a palette border.
            typeView.setBackgroundDrawable(restrictedBackground);
            messageView.setVisibility(View.VISIBLE);
            rewardView.setBackgroundDrawable(restrictedRewardBackground);
        }

        // Badge types 1, 2 and 3 each show a different bundled image. Any other value hides the
        // badge.
        if(badgeType == 1) {
            badgeView.setVisibility(View.VISIBLE);
            AssetImageLoader.load(this.context, "com/igaworks/adpopcorn/res/badge_new.png", badgeView, false);
        } else if(badgeType == 2) {
            badgeView.setVisibility(View.VISIBLE);
            AssetImageLoader.load(this.context, "com/igaworks/adpopcorn/res/badge_hot.png", badgeView, false);
        } else if(badgeType == 3) {
            badgeView.setVisibility(View.VISIBLE);
            AssetImageLoader.load(this.context, "com/igaworks/adpopcorn/res/badge_end.png", badgeView, false);
        } else {
            badgeView.setVisibility(View.GONE);
        }

        // The URL is stored as the icon's tag before loading, and the icon is requested at 128
        // scaled px square, e.g. 192 × 192 at widthScale 1.5.
        iconView.setTag(iconUrl);
        ImageLoader.load(this.context, iconUrl, iconView, (int)(128.0D * this.widthScale), (int)(128.0D * this.widthScale), null);
    }
}
