/*
 * Builds an offerwall list card entirely in code and later fills it from an OfferwallItem. The
 * constructor assembles a row made of an icon frame with a check badge, a title and description
 * column, and a call-to-action label. When showTimeBar is false it also adds a larger image panel
 * with its own title, description and label, and every child gets a fixed id. bindItem and
 * bindIcon look children up by those ids under the view they are given, so the ids and the
 * constructor must stay in step. Colors come from ApRewardStyle.mainOfferwallColor at bind time,
 * not at construction.
 */
package com.igaworks.adpopcorn;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.renewal.ApRewardStyle;
import com.igaworks.adpopcorn.style.APSize;
import com.igaworks.adpopcorn.style.StyleConfig;

import java.text.DecimalFormat;

public class RewardCardView extends FrameLayout {

    /**
     * Builds the full variant: with no time bar the image panel is added too, and
     * participateEnable, passed as showCheckBox, narrows the row's side margins.
     * AbsListView.LayoutParams let the card serve as a ListView or GridView row.
     */
    public static RewardCardView createCard(Context context, boolean participateEnable) {
        RewardCardView view = new RewardCardView(context, false, participateEnable);
        ViewGroup.LayoutParams layoutParams = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        view.setLayoutParams(layoutParams);
        return view;
    }

    /**
     * Scales width by 628/1200 and truncates: 1200 gives 628, 600 gives 314, and 1000 gives 523
     * from 523.33.
     */
    public static int scaleForDesign(int width){
        return (int) (628 * ((double) width / (double) 1200));
    }

    public RewardCardView(Context context, boolean showTimeBar, boolean showCheckBox) {

        super(context);

        this.context = context;

        // The time-bar variant gets a compact 72dp row; the icon size below follows the same flag
        // (44dp against 56dp).
        final int cardLayoutHeight = showTimeBar ? DimenUtil.dpToPx(this.context, 72) : DimenUtil.dpToPx(this.context, 88);

        final int itemBgColor = Color.parseColor("#ffffff");
        setBackgroundColor(itemBgColor);

        LinearLayout cardLayout = new LinearLayout(this.context);
        cardLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, cardLayoutHeight));
        cardLayout.setOrientation(LinearLayout.HORIZONTAL);
        cardLayout.setGravity(Gravity.CENTER_VERTICAL);

        LinearLayout.LayoutParams cardLayoutParam = (LinearLayout.LayoutParams) cardLayout.getLayoutParams();
        // Without a time bar the row is an inset rounded card with 16dp side margins, or 6dp when
        // a checkbox is shown.
        if (!showTimeBar) {

            if (!showCheckBox) {
                cardLayoutParam.leftMargin = DimenUtil.dpToPx(this.context, 16);
                cardLayoutParam.rightMargin = DimenUtil.dpToPx(this.context, 16);
            } else {
                cardLayoutParam.leftMargin = DimenUtil.dpToPx(this.context, 6);
                cardLayoutParam.rightMargin = DimenUtil.dpToPx(this.context, 6);
            }

            cardLayoutParam.bottomMargin = DimenUtil.dpToPx(this.context, 6);
            cardLayoutParam.topMargin = DimenUtil.dpToPx(this.context, 6);
            cardLayout.setBackgroundResource(R.drawable.ap_reward_card_round_bg);

            // setElevation exists only from API 21, hence the version check; older devices get no
            // shadow.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
                cardLayout.setElevation(DimenUtil.dpToPx(this.context, 3));
        } else {
            cardLayout.setBackgroundColor(itemBgColor);
            cardLayoutParam.bottomMargin = DimenUtil.dpToPx(this.context, 6);
            cardLayoutParam.topMargin = DimenUtil.dpToPx(this.context, 6);

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
                cardLayout.setElevation(DimenUtil.dpToPx(this.context, 3));

        }
        APSize appImageSize = null;

        if (showTimeBar) appImageSize = new APSize(44, 44);
        else appImageSize = new APSize(56, 56);

        FrameLayout appIconLayout = new FrameLayout(this.context);
        // The frame is 4dp larger than the icon (60dp around 56dp, 48dp around 44dp), leaving room
        // around the centered icon for the stroked border that bindItem sets as the frame
        // background.
        LinearLayout.LayoutParams appIconLayoutParam = new LinearLayout.LayoutParams(
                DimenUtil.dpToPx(this.context, appImageSize.getWidth() + 4),
                DimenUtil.dpToPx(this.context, appImageSize.getHeight() + 4));
        appIconLayoutParam.rightMargin = DimenUtil.dpToPx(this.context, 12);
        appIconLayoutParam.gravity = Gravity.CENTER;
        appIconLayoutParam.leftMargin = DimenUtil.dpToPx(this.context, 16);
        appIconLayout.setLayoutParams(appIconLayoutParam);


        RoundedImageView appIconView = new RoundedImageView(this.context, DimenUtil.dpToPx(this.context, 8));
        FrameLayout.LayoutParams appIconViewParam = new FrameLayout.LayoutParams(
                DimenUtil.dpToPx(this.context, appImageSize.getWidth()),
                DimenUtil.dpToPx(this.context, appImageSize.getHeight()));
        appIconViewParam.gravity = Gravity.CENTER;
        appIconView.setLayoutParams(appIconViewParam);
        appIconLayout.addView(appIconView);


        // The 18dp badge sits at the frame's bottom-right corner; bindItem gives it the
        // call-to-action gradient as its background.
        ImageView appCheckedView = new ImageView(this.context);
        FrameLayout.LayoutParams appCheckedViewParam = new FrameLayout.LayoutParams(
                DimenUtil.dpToPx(this.context, 18),
                DimenUtil.dpToPx(this.context, 18));
        appCheckedViewParam.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        appCheckedView.setLayoutParams(appCheckedViewParam);
        appCheckedView.setImageResource(R.drawable.ap_reward_choice_icon);
        appIconLayout.addView(appCheckedView);

        cardLayout.addView(appIconLayout);

        LinearLayout cardDesc = new LinearLayout(this.context);
        // Zero width with weight 1 lets the text column take all space left between the icon frame
        // and the label.
        LinearLayout.LayoutParams cardDescParam = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        cardDescParam.rightMargin = DimenUtil.dpToPx(this.context, 16);
        cardDesc.setLayoutParams(cardDescParam);
        cardDesc.setOrientation(LinearLayout.VERTICAL);
        cardDesc.setGravity(Gravity.CENTER_VERTICAL);
        cardLayout.addView(cardDesc);

        TextView titleView = new TextView(this.context);
        LinearLayout.LayoutParams titleViewParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleViewParam.bottomMargin = DimenUtil.dpToPx(this.context, 2);
        titleView.setSingleLine();
        titleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        titleView.setMinimumHeight(DimenUtil.dpToPx(this.context, 20));
        titleView.setLayoutParams(titleViewParam);
        cardDesc.addView(titleView);

        TextView desView = new TextView(this.context);
        LinearLayout.LayoutParams desViewParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(this.context, 16));
        desView.setLayoutParams(desViewParam);
        desView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        desView.setSingleLine();
        cardDesc.addView(desView);

        TextView ctaView = new TextView(this.context);
        // The label is 34dp tall and at least 61dp wide; otherwise it is sized to its text plus
        // 8dp side padding.
        LinearLayout.LayoutParams ctaParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, DimenUtil.dpToPx(this.context, 34));
        ctaParam.rightMargin = DimenUtil.dpToPx(this.context, 16);

        ctaView.setLayoutParams(ctaParam);
        ctaView.setMinWidth(DimenUtil.dpToPx(this.context, 61));
        ctaView.setSingleLine();
        ctaView.setPadding(DimenUtil.dpToPx(this.context, 8),
                0,
                DimenUtil.dpToPx(this.context, 8),
                0);
        ctaView.setGravity(Gravity.CENTER);
        cardLayout.addView(ctaView);


        // Fixed ids used by bindItem and bindIcon to find the child views
        cardLayout.setId(0);
        appIconView.setId(1);
        appCheckedView.setId(2);
        cardDesc.setId(3);
        titleView.setId(4);
        desView.setId(5);
        ctaView.setId(6);
        appIconLayout.setId(7);

        addView(cardLayout);

        // Only the full variant adds the image panel, stacked in this FrameLayout alongside the
        // row.
        if (!showTimeBar) {

            // The width is the screen width minus 32dp, capped at 400dp. Example: if
            // getScreenWidth returns 1080 and 1dp is 3px, the width is 1080-96=984, under the 1200
            // cap, and scaleForDesign gives a height of 514.
            int imgWidth = DimenUtil.getScreenWidth() - DimenUtil.dpToPx(this.context, 32);
            if (imgWidth >= DimenUtil.dpToPx(this.context, 400))
                imgWidth = DimenUtil.dpToPx(this.context, 400);

            int imgHeight = scaleForDesign(imgWidth);

            LinearLayout adImageLayout = new LinearLayout(this.context);

            // The panel keeps the uncapped width, so on screens wider than 432dp the capped image
            // is centered inside it. Its height adds the 70dp info strip below the image.
            FrameLayout.LayoutParams adImageLayoutParam = new FrameLayout.LayoutParams(
                    DimenUtil.getScreenWidth() - DimenUtil.dpToPx(this.context, 32),
                    imgHeight + DimenUtil.dpToPx(this.context, 70)
            );
            adImageLayoutParam.leftMargin = DimenUtil.dpToPx(this.context, 16);
            adImageLayoutParam.rightMargin = DimenUtil.dpToPx(this.context, 16);
            adImageLayoutParam.bottomMargin = DimenUtil.dpToPx(this.context, 12);
            adImageLayout.setLayoutParams(adImageLayoutParam);
            adImageLayout.setOrientation(LinearLayout.VERTICAL);

            adImageLayout.setBackgroundResource(R.drawable.ap_reward_card_round_bg);

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
                adImageLayout.setElevation(DimenUtil.dpToPx(this.context, 6));


            ImageView adImageView = new ImageView(this.context);

            LinearLayout.LayoutParams adImageViewParam = new LinearLayout.LayoutParams(
                    imgWidth,
                    imgHeight
            );
            adImageViewParam.gravity = Gravity.CENTER;
            adImageView.setLayoutParams(adImageViewParam);
            adImageLayout.addView(adImageView);

            // The info strip repeats the row's title, description and label layout under the
            // image.
            LinearLayout infoLayout = new LinearLayout(this.context);
            LinearLayout.LayoutParams infoLayoutParam = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    DimenUtil.dpToPx(this.context, 70)
            );
            infoLayoutParam.gravity = Gravity.CENTER_VERTICAL;
            infoLayout.setLayoutParams(infoLayoutParam);
            infoLayout.setGravity(Gravity.CENTER_VERTICAL);
            infoLayout.setOrientation(LinearLayout.HORIZONTAL);
            infoLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            adImageLayout.addView(infoLayout);

            LinearLayout descLayout = new LinearLayout(this.context);
            LinearLayout.LayoutParams descLayoutParam = new LinearLayout.LayoutParams(
                    0,
                    LayoutParams.MATCH_PARENT, 1
            );
            descLayoutParam.rightMargin = DimenUtil.dpToPx(this.context, 16);
            descLayoutParam.leftMargin = DimenUtil.dpToPx(this.context, 16);
            descLayoutParam.gravity = Gravity.CENTER_VERTICAL;
            descLayout.setLayoutParams(descLayoutParam);
            descLayout.setGravity(Gravity.CENTER_VERTICAL);
            descLayout.setOrientation(LinearLayout.VERTICAL);
            infoLayout.addView(descLayout);

            TextView titleView2 = new TextView(this.context);
            LinearLayout.LayoutParams titleViewParam2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            titleViewParam2.bottomMargin = DimenUtil.dpToPx(this.context, 2);
            titleView2.setSingleLine();
            titleView2.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            titleView2.setMinimumHeight(DimenUtil.dpToPx(this.context, 20));
            titleView2.setLayoutParams(titleViewParam2);
            descLayout.addView(titleView2);

            TextView desView2 = new TextView(this.context);
            LinearLayout.LayoutParams desViewParam2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(this.context, 16));
            desView2.setLayoutParams(desViewParam2);
            desView2.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            desView2.setSingleLine();
            descLayout.addView(desView2);

            TextView ctaView2 = new TextView(this.context);
            LinearLayout.LayoutParams ctaParam2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, DimenUtil.dpToPx(this.context, 34));
            ctaParam2.rightMargin = DimenUtil.dpToPx(this.context, 16);
            ctaView2.setLayoutParams(ctaParam2);
            ctaView2.setMinWidth(DimenUtil.dpToPx(this.context, 61));
            ctaView2.setSingleLine();
            ctaView2.setPadding(DimenUtil.dpToPx(this.context, 8),
                    0,
                    DimenUtil.dpToPx(this.context, 8),
                    0);
            ctaView2.setGravity(Gravity.CENTER);
            infoLayout.addView(ctaView2);

            // These panel ids lie in a separate range from the row's ids 0 to 7.
            adImageLayout.setId(100);
            adImageView.setId(101);
            titleView2.setId(102);
            desView2.setId(103);
            ctaView2.setId(106);

            addView(adImageLayout);
        }
    }

    /**
     * A compact time-bar card with no checkbox and no image panel. These are this FrameLayout's
     * own params, and a topMargin of 0 leaves the default margin unchanged.
     */
    public static RewardCardView createCardWithTopMargin(Context context, int topMargin) {
        RewardCardView view = new RewardCardView(context, true, false);
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        );
        if (topMargin != 0) {
            layoutParams.topMargin = topMargin;
        }
        view.setLayoutParams(layoutParams);
        return view;
    }

    /**
     * bindIcon uses this stored context, while bindItem uses its own context argument.
     */
    private Context context;

    /**
     * Binds only the row's views found under parent by the fixed ids; the image panel's views are
     * not touched. A null item returns without changes, and an exception is printed and can leave
     * the card partly bound.
     */
    public void bindItem(View parent, Context context, OfferwallItem item, final boolean isAllOfferItem, final boolean showCheckBox, final int position) {
        try {
            final int primaryColor = ApRewardStyle.mainOfferwallColor;

            // A solid primary-color shape with 6dp corners, used below as the call-to-action label
            // background.
            GradientDrawable tag_normal_gd = new GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{primaryColor, primaryColor});

            tag_normal_gd.setShape(GradientDrawable.RECTANGLE);
            tag_normal_gd.setCornerRadius(DimenUtil.dpToPx(context, 6));
            tag_normal_gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);


            // A fully transparent fill with a 1dp primary-color stroke and 10dp corners, used as
            // the icon frame's border.
            GradientDrawable app_bg_gd = new GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{0x00ffffff, 0x00ffffff});

            app_bg_gd.setShape(GradientDrawable.RECTANGLE);
            app_bg_gd.setCornerRadius(DimenUtil.dpToPx(context, 10));
            app_bg_gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            app_bg_gd.setStroke(DimenUtil.dpToPx(context, 1), primaryColor);

            GradientDrawable ctaButton_bg_gd = null;

            // With the blue primary #2685f4 the badge gets a top-to-bottom gradient from #5d34ff
            // to that blue; any other primary color is used solid. Either way it has 10dp corners
            // and a 2dp white stroke.
            if (primaryColor != Color.parseColor("#2685f4")) {
                ctaButton_bg_gd = new GradientDrawable(
                        GradientDrawable.Orientation.TOP_BOTTOM,
                        new int[]{primaryColor, primaryColor});
            } else {
                final int ctaStartColor = Color.parseColor("#5d34ff");
                final int ctaEndColor = Color.parseColor("#2685f4");
                ctaButton_bg_gd = new GradientDrawable(
                        GradientDrawable.Orientation.TOP_BOTTOM,
                        new int[]{ctaStartColor, ctaEndColor});
            }

            ctaButton_bg_gd.setShape(GradientDrawable.RECTANGLE);
            ctaButton_bg_gd.setCornerRadius(DimenUtil.dpToPx(context, 10));
            ctaButton_bg_gd.setStroke(DimenUtil.dpToPx(context, 2),
                    Color.parseColor("#ffffff"));
            ctaButton_bg_gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);

            if (item != null) {

                String itemImg = item.getImageUrl();
                String itemTitle = item.getContent();
                int itemReward = item.getPoint();
                String itemDetailString = item.getDescription();

                AppConfig appConfig = AppConfig.getInstance();


                // The casts assume parent holds the views the constructor created under these ids;
                // a mismatch throws and is caught below.
                LinearLayout appLayout = (LinearLayout) parent.findViewById(0);
                RoundedImageView appImageView = (RoundedImageView) parent.findViewById(1);
                ImageView appCheckedImageView = (ImageView) parent.findViewById(2);
                TextView appTitle = (TextView) parent.findViewById(4);
                TextView appDescription = (TextView) parent.findViewById(5);
                TextView ctaButton = (TextView) parent.findViewById(6);
                FrameLayout iconLayout = (FrameLayout) parent.findViewById(7);

                iconLayout.setBackgroundDrawable(app_bg_gd);

                // The icon is reset to 40dp whatever size the constructor gave it, so the 48dp or
                // 60dp frame shows a wider margin around it.
                FrameLayout.LayoutParams appImageViewParam = new FrameLayout.LayoutParams(
                        DimenUtil.dpToPx(context, 40),
                        DimenUtil.dpToPx(context, 40));
                appImageViewParam.gravity = Gravity.CENTER;
                appImageView.setLayoutParams(appImageViewParam);

                appCheckedImageView.setBackgroundDrawable(ctaButton_bg_gd);

                ViewHelper.applyBasicText(appTitle, itemTitle, 14,
                        Color.parseColor("#212529"), null, 0, 0, TextUtils.TruncateAt.END, true);

                ViewHelper.applyBasicText(appDescription, item.getRewardText() + " ",
                        13,
                        Color.parseColor("#808C99"), null, 0, 0, TextUtils.TruncateAt.END, false);

                String rewardText;

                try {
                    // "###,###" adds grouping separators, so 12500 becomes "12,500" in an English
                    // locale. If formatting throws, the plain number is used, and the badge text
                    // is appended either way.
                    DecimalFormat formatter = new DecimalFormat("###,###");
                    rewardText = formatter.format(item.getExpireTime());
                } catch (Exception e) {
                    rewardText = String.valueOf(item.getExpireTime());
                }

                rewardText = rewardText + item.getBadgeText();

                // Campaigns of type 7 or 23 that were already joined show the participation text instead
                if (itemReward == 7 || itemReward == 23) {
                    // The flag is read from preferences under "participateFlag", keyed by the
                    // item's description string, and defaults to false.
                    boolean isParticipatedCPE = PreferenceHelper.getInstance().getBoolean2(context, "participateFlag", itemDetailString, false);
                    if (isParticipatedCPE == true) {
                        rewardText = appConfig.participateText;
                    }
                }

                ViewHelper.applyBasicText(ctaButton, rewardText, 14,
                        Color.parseColor("#ffffff"), null, 0, 0, TextUtils.TruncateAt.END, true);


                // The background is cleared and the min width and WRAP_CONTENT width are reapplied
                // before tag_normal_gd, so a width left from an earlier binding does not carry
                // over.
                ctaButton.setBackgroundDrawable(null);
                ctaButton.setMinWidth(DimenUtil.dpToPx(context, 61));
                ViewGroup.LayoutParams ctaButtonParams = ctaButton.getLayoutParams();
                ctaButtonParams.width = LayoutParams.WRAP_CONTENT;
                ctaButton.setBackgroundDrawable(tag_normal_gd);

                appImageView.setTag(itemImg);
                // This clears any icon left from an earlier binding before ImageLoader.load is
                // asked for this URL at a 56dp size.
                appImageView.setImageDrawable(null);

                ImageLoader.load(context, itemImg, appImageView, DimenUtil.dpToPx(context, 56)
                        , DimenUtil.dpToPx(context, 56), null);

            } else {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads only the icon, sizing the request from StyleConfig's CAMPAIGN_LIST_APP_ICON_SIZE;
     * texts and colors stay as bindItem left them. A null item does nothing, and an exception is
     * printed.
     */
    public void bindIcon(View parent, OfferwallItem item) {
        try {

            if (item != null) {

                String itemImg = item.getImageUrl();

                RoundedImageView appImageView = (RoundedImageView) parent.findViewById(1);

                StyleConfig styleConfig = StyleConfig.getInstance();

                APSize appImageSize = styleConfig.getSize("CAMPAIGN_LIST_APP_ICON_SIZE");

                ImageLoader.load(this.context, itemImg, appImageView, DimenUtil.dpToPx(this.context, appImageSize.getWidth()),
                        DimenUtil.dpToPx(this.context, appImageSize.getHeight()), null);

            } else {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
