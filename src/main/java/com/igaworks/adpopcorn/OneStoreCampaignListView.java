/*
 * Builds a list row that shows campaign offers in one of two layouts, chosen when the row is
 * constructed. In flipper mode the row is a horizontal header with a ViewFlipper on the left and a
 * column for cards on the right; otherwise it is a spacer above a full-width ViewFlipper. The two
 * cards are created only by the first updateItems call, and each call then binds the first two
 * list items to them through bindCampaign, so bindCampaign can't run before that first call. The
 * button background and text colors are built once in the constructor and reused on every bind,
 * and one click listener is shared by the flipper and both cards.
 */
package com.igaworks.adpopcorn;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.StateSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.igaworks.adpopcorn.style.APSize;
import com.igaworks.adpopcorn.style.StyleConfig;

import java.text.DecimalFormat;
import java.util.List;

public class OneStoreCampaignListView extends LinearLayout {
    private Context context;
    private int campaignType;
    private int availableHeight;
    /**
     * Becomes true once updateItems has added both cards to contentLayout; after that, calls only
     * rebind the cards.
     */
    private boolean populated;
    private AppConfig config;
    private View.OnClickListener itemClickListener;
    /**
     * Fixed at construction. Only the flipper-mode branch of buildLayout creates headerLayout,
     * cardFlipper and contentLayout.
     */
    private boolean flipperMode;
    private LinearLayout headerLayout;
    private LinearLayout contentLayout;
    private ViewFlipper cardFlipper;
    /**
     * Both cards are created in updateItems, and bindCampaign reads whichever one its index
     * selects.
     */
    private CampaignCard primaryCard;
    private CampaignCard secondaryCard;
    /**
     * Built once here and set on each card's action button every time bindCampaign runs.
     */
    private StateListDrawable buttonBackground;
    private ColorStateList buttonTextColor;

    public OneStoreCampaignListView(Context context, int availableHeight, boolean flipperMode, int campaignType, AppConfig config, View.OnClickListener itemClickListener) {
        super(context);
        this.context = context;
        this.availableHeight = availableHeight;
        this.flipperMode = flipperMode;
        this.campaignType = campaignType;
        this.itemClickListener = itemClickListener;
        this.config = config;
        this.populated = false;

        
        // One configured color is used for both the normal and the pressed background; only the
        // pressed one is made translucent.
        int backgroundColor = StyleConfig.getInstance().getColor("COMMON_DIALOG_POSITIVE_BTN_BG_COLOR");
     
        GradientDrawable normalBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{backgroundColor, backgroundColor});
        normalBg.setShape(0);
        normalBg.setCornerRadius(DimenUtil.dpToPx(context, 22.5f));
        normalBg.setGradientType(0);

        GradientDrawable pressedBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{backgroundColor, backgroundColor});
        pressedBg.setShape(0);
        // Alpha 204 of 255 makes the pressed background about 80% opaque.
        pressedBg.setAlpha(204);
        pressedBg.setCornerRadius(DimenUtil.dpToPx(context, 22.5f));
        pressedBg.setGradientType(0);

        GradientDrawable disabledBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xFF272558, 0xFF272558});
        // Alpha 127 of 255 makes this background about half transparent.
        disabledBg.setAlpha(127);
        disabledBg.setShape(0);
        disabledBg.setCornerRadius(DimenUtil.dpToPx(context, 22.5f));
        disabledBg.setGradientType(0);

        // StateListDrawable uses the first state set that matches the view's state, so the wild
        // card entry must stay last or it would shadow the other two.
        this.buttonBackground = new StateListDrawable();
        this.buttonBackground.addState(new int[]{16842919}, pressedBg);
        this.buttonBackground.addState(new int[]{-16842910}, disabledBg);
        this.buttonBackground.addState(StateSet.WILD_CARD, normalBg);

        // ColorStateList also takes the first matching state set; the trailing empty array matches
        // any state and supplies the default color.
        this.buttonTextColor = new ColorStateList(
                new int[][]{new int[]{16842919}, new int[]{-16842910}, new int[0]},
                new int[]{Color.parseColor("#ffffff"), Color.parseColor("#80ffffff"), Color.parseColor("#ffffff")});


		
		
        // AbsListView params size this view as a list row: full width, and as tall as its
        // children.
        setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.parseColor(StyleConfig.getInstance().getText("OFFERWALL_BG_COLOR")));
        buildLayout();
    }

    private void buildLayout() {
        if (flipperMode) {
            // The height follows scaleHeight from half of the screen width minus 60dp. For
            // example, if the screen is 1080 px and 60dp converts to 180 px, (1080 - 180) / 2 =
            // 450, which scales to 235 px.
            int scaled = scaleHeight((DimenUtil.getScreenWidth() - DimenUtil.dpToPx(this.context, 60)) / 2);

            headerLayout = new LinearLayout(this.context);
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    scaled);
            llp.leftMargin = DimenUtil.dpToPx(this.context, 20);
            llp.rightMargin = DimenUtil.dpToPx(this.context, 20);
            
            
            headerLayout.setLayoutParams(llp);
            headerLayout.setOrientation(LinearLayout.HORIZONTAL);
            headerLayout.setId(0);

            cardFlipper = new ViewFlipper(this.context);
            // Both children have width 0 and weight 1, so they split the row width equally after
            // the flipper's 20dp right margin. The flipper is 1dp shorter than the row and the
            // card column is 2dp taller.
            LinearLayout.LayoutParams vfl = new LinearLayout.LayoutParams(
                    0, scaled - DimenUtil.dpToPx(this.context, 1), 1.0f);
            vfl.rightMargin = DimenUtil.dpToPx(this.context, 20);
            cardFlipper.setLayoutParams(vfl);
            cardFlipper.setId(1);
            // The flipper gets tag 0 and the cards get tags 1 and 2, so views that share the same
            // click listener carry different tags.
            cardFlipper.setTag(0);
            cardFlipper.setOnClickListener(itemClickListener);
            headerLayout.addView(cardFlipper);

            contentLayout = new LinearLayout(this.context);
            LinearLayout.LayoutParams cll = new LinearLayout.LayoutParams(
                    0, scaled + DimenUtil.dpToPx(this.context, 2), 1.0f);
            contentLayout.setLayoutParams(cll);
            contentLayout.setOrientation(LinearLayout.VERTICAL);
            contentLayout.setGravity(Gravity.TOP);
            headerLayout.addView(contentLayout);

            addView(headerLayout);
        } else {
            
            // The top spacing is read through getColor as a number of dp; zero or less gives a
            // spacer of height 0.
            int toppadding = StyleConfig.getInstance().getColor("OFFERWALL_TOP_PADDING");
            
            View toppAdding = new View(this.context);
            
            if(toppadding > 0)
            	toppAdding.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    DimenUtil.dpToPx(this.context, toppadding)));
            else
            	toppAdding.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        0));
            
            // If availableHeight minus 17dp comes to 720 px, the flipper is 376 px tall.
            int scaled = scaleHeight(availableHeight - DimenUtil.dpToPx(this.context, 17));
            LinearLayout layout = new LinearLayout(this.context);
            layout.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            layout.setOrientation(LinearLayout.VERTICAL);
            
            // The bottom padding is read through getColor as a dp count and converted to pixels.
            int campaignListBottomMargin = StyleConfig.getInstance().getColor("SPECIAL_OFFER_BOTTOM_MARGIN_DP");
            
            layout.setPadding(0, 0, 0, DimenUtil.dpToPx(this.context, campaignListBottomMargin));
            layout.setId(0);
            
        
            // This flipper is held only as a child of layout and is not stored in any field.
            ViewFlipper flipper = new ViewFlipper(this.context);
            flipper.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, scaled));
            flipper.setId(1);
            flipper.setTag(0);
            flipper.setOnClickListener(itemClickListener);
            
            layout.addView(flipper);
            // The spacer is added before the layout so that it sits above it in this vertical row.
            addView(toppAdding);
            addView(layout);
        }
    }

    // keeps the 720:376 aspect ratio
    private int scaleHeight(int width) {
        // Height is width * 376 / 720, truncated toward zero; for example, 450 gives 235.
        return (int) (width / 720.0 * 376.0);
    }

    /**
     * Fills one card from an item, or hides the card when the item is null. It expects updateItems
     * to have created the cards already.
     */
    private void bindCampaign(int index, OfferwallItem item) {
        LinearLayout container, iconContainer, textContainer, badgeContainer;
        ImageView icon;
        TextView title, desc, reward, button;
     
        // Index 0 selects the primary card and any other index selects the secondary one. The
        // views are found by the fixed ids 0 to 7 and 100, which must match the ids the cards'
        // views carry.
        if (index == 0) {
            container = (LinearLayout) primaryCard.findViewById(0);
            iconContainer = (LinearLayout) primaryCard.findViewById(1);
            icon = (ImageView) primaryCard.findViewById(2);
            textContainer = (LinearLayout) primaryCard.findViewById(3);
            title = (TextView) primaryCard.findViewById(4);
            desc = (TextView) primaryCard.findViewById(5);
            reward = (TextView) primaryCard.findViewById(6);
            button = (TextView) primaryCard.findViewById(7);
            
            badgeContainer = (LinearLayout) primaryCard.findViewById(100);
        } else {
            container = (LinearLayout) secondaryCard.findViewById(0);
            iconContainer = (LinearLayout) secondaryCard.findViewById(1);
            icon = (ImageView) secondaryCard.findViewById(2);
            textContainer = (LinearLayout) secondaryCard.findViewById(3);
            title = (TextView) secondaryCard.findViewById(4);
            desc = (TextView) secondaryCard.findViewById(5);
            reward = (TextView) secondaryCard.findViewById(6);
            button = (TextView) secondaryCard.findViewById(7);
            
            badgeContainer = (LinearLayout) secondaryCard.findViewById(100);      
        }

        container.setVisibility(item == null ? View.GONE : View.VISIBLE);
       
        // The badge row is hidden on every bind, including binds that show an item.
        badgeContainer.setVisibility(View.GONE);

        textContainer.setBackgroundColor(Color.TRANSPARENT);
        iconContainer.setBackgroundColor(StyleConfig.getInstance().getColor("CAMPAIGN_LIST_BG_COLOR"));

        // A null item hides the card and stops after the reset above, so title, texts and icon
        // keep what the card showed before.
        if(item == null)return;
        
        String iconUrl = item.getImageUrl();
        String titleText = item.getTitle();
        int point = item.getPoint();
        String participateKey = item.getDescription();
        
        String actionText = config.actionButtonText;
        
        
        
        // When point is 7 or 23 and the stored participate flag under the item's description key
        // is true, the participated label replaces the action label.
        if ((point == 7 || point == 23) && PreferenceHelper.getInstance().getBoolean2(context, "participateFlag",
				participateKey, false) == true) {
			actionText = config.participatedButtonText;
		}
      
        // The button is styled with plain white text first; the shared state drawable and color
        // list set next then replace that background and text color.
        ViewHelper.applyStyledText(button, actionText, 11, Color.parseColor("#ffffff"), null, Typeface.NORMAL, 0, TextUtils.TruncateAt.END, false);
        button.setBackgroundDrawable(buttonBackground);
        button.setTextColor(buttonTextColor);

        ViewHelper.applyStyledText(title, titleText, 14, Color.parseColor("#000000"), null, Typeface.NORMAL, 2, TextUtils.TruncateAt.END, false);

        // An empty reward text falls back to the configured default.
        String rewardText = item.getRewardText();
        if(rewardText.isEmpty())
        	rewardText = config.defaultRewardText;
        
        ViewHelper.applyStyledText(desc, rewardText, 12, Color.parseColor("#8c8c8c"), null, Typeface.NORMAL, 1, TextUtils.TruncateAt.END, false);

        icon.clearColorFilter();

        // The description gets a fixed 16dp height, its content width and a 6dp gap on its right.
        LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.WRAP_CONTENT, DimenUtil.dpToPx(this.context, 16));
        rlp.rightMargin = DimenUtil.dpToPx(this.context, 6);
        desc.setLayoutParams(rlp);

        String expireText;
        // DecimalFormat groups digits by thousands, so 1234567 becomes "1,234,567" with the
        // default locale's separator. If formatting throws, the value is concatenated unformatted.
        try {
            DecimalFormat format = new DecimalFormat("###,###");
            expireText = format.format(item.getExpireTime());
        } catch (Exception e) {
            expireText = item.getExpireTime() + "";
        }

        // The badge text follows the number directly, with no space between them.
        expireText += item.getBadgeText();

        ViewHelper.applyStyledText(reward, expireText, 12, Color.parseColor("#4b469c"), null, Typeface.NORMAL, 0, TextUtils.TruncateAt.END, true);

        icon.setTag(iconUrl);
        // Clearing the drawable first keeps the card from showing the previous item's icon while
        // the new one loads.
        icon.setImageDrawable(null);

        // The icon size comes from the style config in dp and is converted to pixels before
        // loading.
        APSize buttonIconSize = StyleConfig.getInstance().getSize("CAMPAIGN_LIST_APP_ICON_SIZE");
        ImageLoader.loadImage(context, iconUrl, icon,
                DimenUtil.dpToPx(context, buttonIconSize.getWidth()),
                DimenUtil.dpToPx(context, buttonIconSize.getHeight()), null);
    
    }

    /**
     * Builds the two cards on the first call and binds items on every call. The click listener
     * tells the cards apart by tags 1 and 2.
     */
    public void updateItems(List items, boolean isPrivateCampaign) {
        // A null list returns at once, so the cards keep what they showed before.
        if (items == null) return;
     
        try {
            // The header, flipper and content fields used here are created only in flipper mode.
            // Once both cards are added, populated is set, so a later throw in binding does not
            // make the next call add the cards again.
            if (!populated) {
                // The sizes repeat buildLayout's, except that the flipper now gets the full scaled
                // height instead of 1dp less.
                int scaled = scaleHeight((DimenUtil.getScreenWidth() - DimenUtil.dpToPx(context, 60)) / 2);
                LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                   LinearLayout.LayoutParams.MATCH_PARENT, scaled);
                llp.leftMargin = DimenUtil.dpToPx(context, 20);
                llp.rightMargin = DimenUtil.dpToPx(context, 20);
                
                

                headerLayout.setLayoutParams(llp);

                LinearLayout.LayoutParams vfl = new LinearLayout.LayoutParams(
                        0, scaled, 1.0f);
                vfl.rightMargin = DimenUtil.dpToPx(context, 20);
                cardFlipper.setLayoutParams(vfl);

                // Both cards are built with identical arguments; only their tags differ.
                primaryCard = CampaignCard.createItem(context, true, false, campaignType, 0, isPrivateCampaign);
                primaryCard.setTag(1);
                primaryCard.setOnClickListener(itemClickListener);
                contentLayout.addView(primaryCard);

                secondaryCard = CampaignCard.createItem(context, true, false, campaignType, 0, isPrivateCampaign);
                secondaryCard.setTag(2);
                secondaryCard.setOnClickListener(itemClickListener);
                contentLayout.addView(secondaryCard);
                populated = true;

                // Only the first two items are shown. For example, a one-item list fills the
                // primary card and hides the secondary one, and any items past the second are
                // ignored.
                for (int i = 0; i < 2; i++) {
                    if (i < items.size()) {
                    	
                    	
                        bindCampaign(i, (OfferwallItem) items.get(i));
                    } else {
                        bindCampaign(i, null);
                    }
                }
                populated = true;
            } else {
            	
                for (int i = 0; i < 2; i++) {
                    if (i < items.size()) {
                    	
                        bindCampaign(i, (OfferwallItem) items.get(i));
                    } else {
                        bindCampaign(i, null);
                    }
                 
                }
                
                populated = true;
            }
       } catch (Exception e){
        	e.printStackTrace();
        }
    }
}
