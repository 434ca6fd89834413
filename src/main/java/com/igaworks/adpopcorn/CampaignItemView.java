/*
 * Builds one offerwall list item entirely in code: a FrameLayout holding an info card (icon,
 * title, description and a call-to-action row) and a banner card (a full-width image over a title,
 * a summary row and a point box). The static create factory sizes the item from DimenUtil's
 * design-scale factors or as match-parent, and picks the layout-params class the parent expects.
 * The constructor reads sizes from the StyleConfig singleton and converts dp to pixels with
 * DimenUtil. It tags the child views with fixed ids so they can be looked up by id afterwards.
 * Banner height comes from scaleToDesign, so it depends on DimenUtil having recorded a screen
 * width.
 */
package com.igaworks.adpopcorn;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.style.APSize;
import com.igaworks.adpopcorn.style.StyleConfig;

public class CampaignItemView extends FrameLayout {

    private Context context;

    /**
     * Returns a new item with layout params already set. With ratioSize, the size is the 618x163
     * design box (600x158 for offerwallType 1) multiplied by DimenUtil's current scale and
     * truncated; e.g. a scale of 1.5 on both axes gives 927x244. Here absLayout chooses
     * AbsListView params, for a list parent, over LinearLayout params. Without ratioSize,
     * absLayout is ignored and AbsListView params are used.
     */
    public static CampaignItemView create(Context context, boolean ratioSize, boolean absLayout, int offerwallType, int position, boolean disabled) {
        int width;
        int height;
        CampaignItemView itemView;

        if (ratioSize) {
            width = (int) (618 * DimenUtil.getScaleX());
            height = (int) (163 * DimenUtil.getScaleY());
            if(offerwallType == 1)
            {
            	width = (int) (600 * DimenUtil.getScaleX());
                height = (int) (158 * DimenUtil.getScaleY());
            }
            itemView = new CampaignItemView(context, ratioSize, offerwallType, position, disabled);

            if (absLayout) {
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                        width,
                        height);
                itemView.setLayoutParams(params);
            }else{
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        width,
                        height);
                itemView.setLayoutParams(params);
            }
        }else{
            // -1 equals MATCH_PARENT, so the item fills its parent in both directions.
            width = -1;
            height = -1;

            itemView = new CampaignItemView(context, ratioSize, offerwallType, position, disabled);


            AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                    width,
                    height);
            itemView.setLayoutParams(params);
        }

        return itemView;
    }

    /**
     * Converts a screen width to the banner image height, keeping a 720:376 ratio; e.g. 1080 gives
     * 1080/720*376 = 564. The division is done in double and truncated only at the end. A width of
     * 0, as DimenUtil reports before it is initialised, gives 0.
     */
    public static int scaleToDesign(int screenWidth) {
        return (int)((double)screenWidth / 720 * 376);
    }

    /**
     * Builds only structure, sizes, fixed drawables and ids; no text or campaign image is set
     * here.
     */
    public CampaignItemView(Context context, boolean ratioSize, int offerwallType, int position, boolean disabled) {
        super(context);
        this.context = context;

		StyleConfig style = StyleConfig.getInstance();
        
        LinearLayout mainLayout;
        FrameLayout.LayoutParams layout;
        LinearLayout.LayoutParams containerLayout;

        // campaign main item
        mainLayout = new LinearLayout(this.context);

        // The int StyleConfig returns for this key is used as a dp height for the info card.
        int adapterDataHeight = style.getColor("OFFERWALL_LIST_ITEM_HEIGHT");

        layout = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(context, adapterDataHeight));
        mainLayout.setOrientation(LinearLayout.VERTICAL);

        layout.topMargin = DimenUtil.dpToPx(this.context, 16);

        mainLayout.setLayoutParams(layout);
        mainLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        mainLayout.setBackgroundResource(R.drawable.lottemem_card_round_bg);

        // campaign info group
        LinearLayout infoGroupView = new LinearLayout(this.context);
        // Fixed 128dp row holding the icon and the text column side by side, centred vertically.
        containerLayout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT
                , DimenUtil.dpToPx(this.context, 128));
        infoGroupView.setLayoutParams(containerLayout);
        infoGroupView.setOrientation(LinearLayout.HORIZONTAL);
        infoGroupView.setGravity(Gravity.CENTER_VERTICAL);

        //app icon
        APSize appIconSize = style.getSize("CAMPAIGN_LIST_APP_ICON_SIZE");
        RoundedImageView appIcon = new RoundedImageView(this.context, DimenUtil.dpToPx(this.context, 48));
        layout = new FrameLayout.LayoutParams(DimenUtil.dpToPx(this.context, appIconSize.getWidth())
                , DimenUtil.dpToPx(this.context, appIconSize.getHeight()));
        layout.leftMargin = DimenUtil.dpToPx(this.context, 16);
        layout.rightMargin = DimenUtil.dpToPx(this.context, 17);
        appIcon.setLayoutParams(layout);
        infoGroupView.addView(appIcon);

        // text group
        LinearLayout textGroupView = new LinearLayout(this.context);
        // Width 0 with weight 1 makes the text column take whatever width the icon and its 16dp
        // and 17dp margins leave in the row.
        LinearLayout.LayoutParams textGroupViewParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        textGroupViewParams.rightMargin = DimenUtil.dpToPx(this.context, 16);
        textGroupView.setLayoutParams(textGroupViewParams);
        textGroupView.setOrientation(LinearLayout.VERTICAL);
        textGroupView.setGravity(Gravity.CENTER_VERTICAL);

        TextView campaignTitle = new TextView(this.context);
        containerLayout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        containerLayout.bottomMargin = DimenUtil.dpToPx(this.context, 4);
        campaignTitle.setLayoutParams(containerLayout);
        // Title and description are each held to one line, so long text cannot grow the column
        // past the fixed 128dp row.
        campaignTitle.setMaxLines(1);

        TextView campaignDescription = new TextView(this.context);
        containerLayout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        containerLayout.bottomMargin = DimenUtil.dpToPx(this.context, 2);
        campaignDescription.setLayoutParams(containerLayout);
        campaignDescription.setMaxLines(1);

        textGroupView.addView(campaignTitle);
        textGroupView.addView(campaignDescription);

        // cta layout
        LinearLayout ctaView = new LinearLayout(this.context);
        containerLayout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        ctaView.setLayoutParams(containerLayout);
        ctaView.setOrientation(LinearLayout.HORIZONTAL);
        ctaView.setGravity(Gravity.CENTER_VERTICAL);

        // Fixed 16x18dp icon placed before the call-to-action text in the same row.
        ImageView shmIcon = new ImageView(this.context);
        layout = new FrameLayout.LayoutParams(DimenUtil.dpToPx(this.context, 16), DimenUtil.dpToPx(this.context, 18));
        shmIcon.setImageResource(R.drawable.lottemem_payback);
        layout.rightMargin = DimenUtil.dpToPx(this.context, 6);
        shmIcon.setLayoutParams(layout);
        ctaView.addView(shmIcon);

        TextView ctaText = new TextView(this.context);
        int ctaTextHeight = DimenUtil.dpToPx(this.context, 26);
        // Width 0 with weight 1 lets the text fill the row after the icon, at a fixed 26dp height.
        containerLayout = new LinearLayout.LayoutParams(0,
                ctaTextHeight,  1);
        ctaText.setLayoutParams(containerLayout);
        ctaText.setGravity(Gravity.LEFT| Gravity.CENTER_VERTICAL);
        ctaView.addView(ctaText);

		textGroupView.addView(ctaView);

        infoGroupView.addView(textGroupView);
        mainLayout.addView(infoGroupView);

        int width = DimenUtil.getScreenWidth();
        // Banner image height from DimenUtil's last recorded screen width. The banner card is this
        // plus 6dp plus the 80dp info strip; e.g. width 1080 at density 3 gives an image of 564
        // and a card of 564 + 18 + 240 = 822 px.
        int height = scaleToDesign(width);

        // banner layout at bottom
        FrameLayout.LayoutParams bannerLayoutContainerParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                height + DimenUtil.dpToPx(this.context, 6) + DimenUtil.dpToPx(this.context, 80));
        bannerLayoutContainerParams.topMargin = DimenUtil.dpToPx(this.context, 16);
        LinearLayout bannerLayoutContainer = new LinearLayout(this.context);
        bannerLayoutContainer.setLayoutParams(bannerLayoutContainerParams);
        bannerLayoutContainer.setBackgroundColor(Color.parseColor("#ffffff"));
        bannerLayoutContainer.setBackgroundResource(R.drawable.lottemem_card_round_bg);
        bannerLayoutContainer.setOrientation(LinearLayout.VERTICAL);

        RoundedImageView BannerView = new RoundedImageView(this.context, DimenUtil.dpToPx(this.context, 0));
        LinearLayout.LayoutParams bannerImageParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                height);
        bannerImageParams.gravity = Gravity.CENTER;
        BannerView.setLayoutParams(bannerImageParams);

        bannerLayoutContainer.addView(BannerView);

        LinearLayout bannerLayout = new LinearLayout(this.context);

        // 80dp strip under the image, inset 16dp on each side, holding the text area and the point
        // box in one row.
        containerLayout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(this.context, 80));
        containerLayout.leftMargin = DimenUtil.dpToPx(this.context, 16);
        containerLayout.rightMargin = DimenUtil.dpToPx(this.context, 16);
        containerLayout.gravity = Gravity.CENTER_VERTICAL;
        bannerLayout.setLayoutParams(containerLayout);
        bannerLayout.setGravity(Gravity.CENTER_VERTICAL);
        bannerLayout.setOrientation(LinearLayout.HORIZONTAL);
        bannerLayout.setBackgroundColor(Color.parseColor("#ffffff"));


        bannerLayoutContainer.addView(bannerLayout);

        LinearLayout infoArea = new LinearLayout(this.context);

        // The text area takes all the strip width left after the fixed 99dp point box and its 14dp
        // gap.
        LinearLayout.LayoutParams infoLayoutParams = new LinearLayout.LayoutParams(0,  LayoutParams.MATCH_PARENT, 1);
        infoLayoutParams.rightMargin = DimenUtil.dpToPx(this.context, 14);
        infoLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        infoArea.setLayoutParams(infoLayoutParams);
        infoArea.setGravity(Gravity.CENTER_VERTICAL);
        infoArea.setOrientation(LinearLayout.VERTICAL);

        bannerLayout.addView(infoArea);

        TextView infoTitle = new TextView(this.context);

        containerLayout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(this.context, 18));
        containerLayout.bottomMargin = DimenUtil.dpToPx(this.context, 6);
        infoTitle.setSingleLine();
        infoTitle.setLayoutParams(containerLayout);

        infoArea.addView(infoTitle);

        // Fixed 16dp horizontal row for the summary text.
        LinearLayout summaryLayout = new LinearLayout(this.context);
        containerLayout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(this.context, 16));
        containerLayout.gravity = Gravity.CENTER_VERTICAL;
        summaryLayout.setGravity(Gravity.CENTER_VERTICAL);
        summaryLayout.setLayoutParams(containerLayout);
        summaryLayout.setOrientation(LinearLayout.HORIZONTAL);

        infoArea.addView(summaryLayout);

        TextView infoSummaryFirst = new TextView(this.context);
        infoSummaryFirst.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, DimenUtil.dpToPx(this.context, 16)));
        infoSummaryFirst.setGravity(Gravity.CENTER);
        infoSummaryFirst.setSingleLine();
        // Font padding is turned off so the glyphs sit inside the fixed 16dp height without extra
        // space above and below.
        infoSummaryFirst.setIncludeFontPadding(false);

        summaryLayout.addView(infoSummaryFirst);

        TextView infoSummarySecond = new TextView(this.context);

        containerLayout = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, DimenUtil.dpToPx(this.context, 16));
        containerLayout.leftMargin = DimenUtil.dpToPx(this.context, 4);
        infoSummarySecond.setSingleLine();
        infoSummarySecond.setIncludeFontPadding(false);
        infoSummarySecond.setLayoutParams(containerLayout);
        infoSummarySecond.setGravity(Gravity.CENTER);
        infoSummarySecond.setSingleLine();

        TextView infoOptional = new TextView(this.context);

        containerLayout = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, DimenUtil.dpToPx(this.context, 18));
        containerLayout.leftMargin = DimenUtil.dpToPx(this.context, 2);
        infoOptional.setSingleLine();
        infoOptional.setIncludeFontPadding(false);
        infoOptional.setLayoutParams(containerLayout);
        infoOptional.setGravity(Gravity.CENTER);
        infoOptional.setSingleLine();

        TextView infoPoint = new TextView(this.context);

        // Fixed 99x42dp box with centred text; added after the text area, it sits at the right end
        // of the strip.
        RelativeLayout.LayoutParams pointParams = new RelativeLayout.LayoutParams(DimenUtil.dpToPx(this.context, 99), DimenUtil.dpToPx(this.context, 42));
        infoPoint.setLayoutParams(pointParams);
        infoPoint.setGravity(Gravity.CENTER);
        bannerLayout.addView(infoPoint);

        // Ids 0 to 8 tag the info card's views and 100 and up tag the banner card's views, so each
        // child can be fetched by id from the item. Every item reuses the same ids.
        mainLayout.setId(0);
        infoGroupView.setId(1);
        appIcon.setId(2);
        textGroupView.setId(3);
        campaignTitle.setId(4);
        campaignDescription.setId(5);
        ctaView.setId(6);
        ctaText.setId(7);
        shmIcon.setId(8);

        // The info card is added first. The banner card, added later with the same 16dp top
        // margin, is drawn over it in this FrameLayout.
        addView(mainLayout);

        bannerLayoutContainer.setId(100);
        BannerView.setId(101);
        infoTitle.setId(102);
        infoSummaryFirst.setId(103);
        infoPoint.setId(106);

        addView(bannerLayoutContainer);
    }

}
