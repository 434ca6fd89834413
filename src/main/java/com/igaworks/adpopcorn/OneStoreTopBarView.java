/*
 * Builds the offerwall's top bar as a RelativeLayout, all from the constructor. It has an app icon
 * and title on the left, an optional FAQ text and image on the right, an empty 42dp slot at the
 * right edge, and, in compact mode, a centered reward badge. Sizes, colors, texts and switches
 * come from StyleConfig, and the title may fall back to AppConfig. The compact flag fixes the bar
 * at 48dp and decides whether the badge is added.
 */
package com.igaworks.adpopcorn;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.style.APSize;
import com.igaworks.adpopcorn.style.StyleConfig;

public class OneStoreTopBarView extends RelativeLayout {
    private Context context;
    private int barHeight;
    private GradientDrawable background;
    /**
     * Read by buildViews to decide whether to add the reward badge.
     */
    private boolean compact;

    public OneStoreTopBarView(Context context,boolean compact) {
        super(context);
        this.context = context;
        // The bar height is read through getColor as a dp count. Compact mode ignores it and uses
        // 48dp.
        int height = StyleConfig.getInstance().getColor("TOP_BAR_HEIGHT");
        this.barHeight =(compact)?48:height;
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(context, barHeight)));
        setBackgroundColor(StyleConfig.getInstance().getColor("TOP_BAR_BG_COLOR"));
        
        int[] colors = new int[] { 0xFF181438, 0xFF181438 };
        // This rounded drawable is used only as the reward badge's background.
        this.background = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        this.background.setShape(GradientDrawable.RECTANGLE);
        this.background.setCornerRadius(DimenUtil.dpToPx(context, 15));
        this.background.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        // This must be assigned before buildViews runs, because buildViews reads the field.
        this.compact = compact;
        buildViews();
    }

    private void buildViews() {
    	AppConfig config = AppConfig.getInstance();

        TextView textView = new TextView(this.context.getApplicationContext());
        ImageView imageView = new ImageView(this.context.getApplicationContext());
        LinearLayout layout = new LinearLayout(this.context.getApplicationContext());
        String campaignTitle = config.offerwallTitle;
        // A non-empty title from StyleConfig wins. Otherwise the AppConfig title is shown, and it
        // is used even if it is null or empty.
        String orgCampaignTitle = StyleConfig.getInstance().getText("OFFERWALL_TITLE_TEXT");
        
        
        int topBarFontColor = StyleConfig.getInstance().getColor("TOP_BAR_TEXT_COLOR");
        
        int resId = R.drawable.onestore_ic_sc_appicon;
        // The icon size is fixed at 26 by 26 dp, and the title's left margin below reuses its
        // width.
        APSize backButtonSize = new APSize(26, 26);/// 고정값

        LayoutParams backLp = new LayoutParams(DimenUtil.dpToPx(context, backButtonSize.getWidth()),
                DimenUtil.dpToPx(context, backButtonSize.getHeight()));
        // Both side margins of the icon come from StyleConfig as dp counts.
        backLp.leftMargin = DimenUtil.dpToPx(context, StyleConfig.getInstance().getColor("TOP_BAR_BACK_BTN_L_PADDING"));
        backLp.rightMargin = DimenUtil.dpToPx(context, StyleConfig.getInstance().getColor("TOP_BAR_BACK_BTN_R_PADDING"));

        backLp.addRule(RelativeLayout.CENTER_VERTICAL);
        backLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        imageView.setLayoutParams(backLp);
        imageView.setImageResource(resId);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The icon gets id 0, the empty right slot id 1, the FAQ text id 2 and the badge id 3.
        imageView.setId(0);
        String titleResId = orgCampaignTitle;
        // The title size is read through getColor as a dp count, and boldness is read as a
        // boolean.
        int fontSizeDp = StyleConfig.getInstance().getColor("TOP_BAR_TEXT_SIZE_DP");
        boolean isBold = StyleConfig.getInstance().getBoolean("TOP_BAR_TEXT_BOLD");
        textView.setIncludeFontPadding(false);
        textView.setBackgroundColor(Color.TRANSPARENT);

        if (titleResId != null && titleResId.length() > 0) {
            ViewHelper.applyStyledText(textView, titleResId, fontSizeDp,
                    topBarFontColor, null, 0, 1, TextUtils.TruncateAt.END, isBold);
        } else {
            ViewHelper.applyStyledText(textView, campaignTitle, fontSizeDp,
                    topBarFontColor, null, 0, 1, TextUtils.TruncateAt.END, isBold);
        }

        textView.setGravity(Gravity.CENTER);

        RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The title starts right after the icon. With margins of 16dp and 8dp and the 26dp icon,
        // it is offset by the sum of the three converted values, about 50dp.
        titleLp.leftMargin =  DimenUtil.dpToPx(context, StyleConfig.getInstance().getColor("TOP_BAR_BACK_BTN_L_PADDING"))+ DimenUtil.dpToPx(context, StyleConfig.getInstance().getColor("TOP_BAR_BACK_BTN_R_PADDING"))+ DimenUtil.dpToPx(context, backButtonSize.getWidth());
        titleLp.addRule(RelativeLayout.CENTER_VERTICAL);
        titleLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        textView.setLayoutParams(titleLp);
        addView(imageView);
        addView(textView);
        
		// The FAQ text and image are added only when this style switch is on.
		if (StyleConfig.getInstance().getBoolean("OFFERWALL_NAVIGATION_TOP_BAR_FAQ_BTN_ENABLE")) {
			
			TextView faqText = new TextView(this.context.getApplicationContext());
			
			String faqBtnText = StyleConfig.getInstance().getText("OFFERWALL_NAVIGATION_TOP_BAR_FAQ_BTN_TEXT");
			int faqTextSizeDp = StyleConfig.getInstance().getColor("OFFERWALL_NAVIGATION_TOP_BAR_FAQ_BTN_TEXT_SIZE_DP");
			int faqTextColor = StyleConfig.getInstance().getColor("OFFERWALL_NAVIGATION_TOP_BAR_FAQ_BTN_TEXT_COLOR");
			
			faqText.setIncludeFontPadding(false);
			faqText.setBackgroundColor(Color.TRANSPARENT);

			ViewHelper.applyStyledText(faqText, faqBtnText, faqTextSizeDp,
					faqTextColor, null, 0, 1, TextUtils.TruncateAt.END, false);

			faqText.setGravity(Gravity.CENTER);

			RelativeLayout.LayoutParams faqLap = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			
			// The 58dp right margin keeps the text clear of the 32dp image placed 12dp from the
			// right edge. That image ends 44dp from the edge, which leaves 14dp between the text
			// and the image.
			faqLap.rightMargin = DimenUtil.dpToPx(context, 58);
			faqLap.leftMargin = DimenUtil.dpToPx(context, 10);
			faqLap.addRule(RelativeLayout.CENTER_VERTICAL);
			faqLap.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			faqText.setLayoutParams(faqLap);
			faqText.setId(2);
			addView(faqText);

			APSize faqBtnSie = new APSize(32, 32);
			
			// This image gets no id and no click listener here.
			ImageView closeImageView = new ImageView(context);
			RelativeLayout.LayoutParams faqLp = new RelativeLayout.LayoutParams(DimenUtil.dpToPx(context, faqBtnSie.getWidth()),
					DimenUtil.dpToPx(context, faqBtnSie.getHeight()));
			faqLp.rightMargin = DimenUtil.dpToPx(context, 12);

			faqLp.addRule(RelativeLayout.CENTER_VERTICAL);
			faqLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

			closeImageView.setLayoutParams(faqLp);
			closeImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			int closeResID = R.drawable.onestore_x_ic_detail_cancel_2;
			closeImageView.setImageResource(closeResID);
			addView(closeImageView);
		}
        

        
        // An empty 42dp-wide layout with id 1, as tall as the bar, pinned to the right. It is
        // added after the FAQ views, so it is drawn over them where they overlap.
        RelativeLayout.LayoutParams pointlp = new RelativeLayout.LayoutParams(DimenUtil.dpToPx(this.context, 42) ,DimenUtil.dpToPx(this.context, barHeight));
        pointlp.addRule(RelativeLayout.CENTER_VERTICAL);
        pointlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layout.setLayoutParams(pointlp);
        layout.setId(1);
        addView(layout);
        
        // The badge is added last, so it draws over every earlier child and sits centered in the
        // bar.
        if(compact){
        	addView(buildRewardBadge());
        }
    }

  
    /**
     * Builds a 32dp-tall rounded badge with a reward icon, two empty single-line texts and a money
     * icon, laid out left to right.
     */
    private LinearLayout buildRewardBadge(){
    	
    	int backgroundPadding = 10;
    	int buttonIconWidth = 9;
    	int buttonIconHeight = 13;

    	LinearLayout rewardBadgeLayout  = new LinearLayout(this.context);
    	
    	try {
			
    		RelativeLayout.LayoutParams rewardBadgeLayoutParams = new RelativeLayout.LayoutParams(
    				RelativeLayout.LayoutParams.WRAP_CONTENT, DimenUtil.dpToPx(this.context, 32));
			
			rewardBadgeLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			rewardBadgeLayoutParams.leftMargin = DimenUtil.dpToPx(context, 20);
			rewardBadgeLayoutParams.rightMargin = DimenUtil.dpToPx(context, 20);
			rewardBadgeLayout.setOrientation(LinearLayout.HORIZONTAL);
			rewardBadgeLayout.setGravity(Gravity.CENTER);
			// 10dp of padding on each side keeps the content off the rounded ends.
			rewardBadgeLayout.setPadding(DimenUtil.dpToPx(context, backgroundPadding), 0,DimenUtil.dpToPx(context, backgroundPadding), 0);
			rewardBadgeLayout.setLayoutParams(rewardBadgeLayoutParams);
			rewardBadgeLayout.setBackgroundDrawable(background);
			rewardBadgeLayout.setId(3);
			
		
			ImageView bollIcon = new ImageView(context);
			APSize buttonIconSize = StyleConfig.getInstance().getSize("FEED_OFFERWALL_TOTAL_REWARD_ICON_RESOURCE_SIZE");
			// The reward icon size comes from StyleConfig in dp.
			LinearLayout.LayoutParams lap = new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, buttonIconSize.width),
					DimenUtil.dpToPx(context, buttonIconSize.height));
			
    		lap.rightMargin = DimenUtil.dpToPx(context,6);
    		
			bollIcon.setLayoutParams(lap);
			rewardBadgeLayout.addView(bollIcon);
			
			int rewardIcon = StyleConfig.getInstance().getColor("FEED_OFFERWALL_TOTAL_REWARD_ICON_RESOURCE_ID");
			// A configured value of -100 means the reward icon is loaded from the bundled asset;
			// any other value is used as a drawable resource id.
			if(rewardIcon == -100)
				AssetImageLoader.loadResourceImage(context, "igaw_ap_ic_reward.png", bollIcon, false);
			else
				bollIcon.setImageResource(rewardIcon);

			
			
			// The point and cash texts are created with no text and carry ids 4 and 5.
			TextView userPointTextView = new TextView(this.context);
			LinearLayout.LayoutParams userPointTextParams = new LinearLayout.LayoutParams(
		              RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			
			userPointTextParams.rightMargin = DimenUtil.dpToPx(context, 16);
			userPointTextView.setLayoutParams(userPointTextParams);
			userPointTextView.setGravity(Gravity.CENTER);
			userPointTextView.setSingleLine();
			userPointTextView.setId(4);
			
			rewardBadgeLayout.addView(userPointTextView);
			
			TextView userCashTextView = new TextView(this.context);
			LinearLayout.LayoutParams userCashTextParams = new LinearLayout.LayoutParams(
		              RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			
			userCashTextView.setLayoutParams(userCashTextParams);
			userCashTextView.setGravity(Gravity.CENTER);
			userCashTextView.setSingleLine();
			userCashTextView.setId(5);
			
			rewardBadgeLayout.addView(userCashTextView);
			
			// The money icon has a fixed size of 9 by 13 dp, with a 2dp gap before it.
			ImageView moneyIconImageView = new ImageView(this.context);
			LinearLayout.LayoutParams sss = new LinearLayout.LayoutParams(
					DimenUtil.dpToPx(this.context, buttonIconWidth), DimenUtil.dpToPx(this.context, buttonIconHeight));
			
			sss.leftMargin = DimenUtil.dpToPx(context, 2);
			moneyIconImageView.setLayoutParams(sss);
			moneyIconImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			moneyIconImageView.setImageResource(R.drawable.onestore_ic_my_cash);
			
			rewardBadgeLayout.addView(moneyIconImageView);
			
			
		} catch (Exception e) {
		}
    	
    	// Any exception above is swallowed, so the badge returned holds whatever children were
    	// added before the failure.
    	return rewardBadgeLayout;
    	
    }
}
