/*
 * Builds a fixed-height bar from StyleConfig values in one constructor pass: a back image on the
 * left, a title block placed just past it, and a menu image on the right. Every size and margin is
 * read in dp and turned into pixels with DimenUtil.dpToPx before use. Each image uses a configured
 * drawable resource or, when the configured id is -100, a bundled asset.
 */
package com.igaworks.adpopcorn;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.style.APSize;
import com.igaworks.adpopcorn.style.StyleConfig;

/**
 * Top bar of the partner offerwall (CampaignOfferwallLayout): back button (id 0) and title area
 * (id 1) on the left, menu button (id 2) on the right, all from StyleConfig. The owner attaches the
 * click listeners.
 */
public class TopBannerView extends RelativeLayout {

	public TopBannerView(Context context) {
		super(context);
		setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				DimenUtil.dpToPx(context, StyleConfig.getInstance().getColor("TOP_BAR_HEIGHT"))));
		setBackgroundColor(StyleConfig.getInstance().getColor("TOP_BAR_BG_COLOR"));

		ImageView backButton = new ImageView(context);
		APSize backSize = StyleConfig.getInstance().getSize("TOP_BAR_BACK_BTN_RESOURCE_SIZE");
		LayoutParams backParams = new LayoutParams(DimenUtil.dpToPx(context, backSize.getWidth()),
				DimenUtil.dpToPx(context, backSize.getHeight()));
		backParams.leftMargin = DimenUtil.dpToPx(context, StyleConfig.getInstance().getColor("TOP_BAR_BACK_BTN_L_PADDING"));
		backParams.addRule(CENTER_VERTICAL);
		backParams.addRule(ALIGN_PARENT_LEFT);
		backButton.setLayoutParams(backParams);
		int backResId = StyleConfig.getInstance().getColor("TOP_BAR_BACK_BTN_RESOURCE_ID");
		// -100 marks that no resource was configured, so the bundled back-button image is loaded
		// from assets instead.
		if (backResId == -100) {
			AssetImageLoader.load(context, "igaw_ap_back_btn.png", backButton, false);
		} else {
			backButton.setImageResource(backResId);
		}
		backButton.setScaleType(ImageView.ScaleType.FIT_XY);
		backButton.setId(0);
		addView(backButton);

		LinearLayout titleLayout = new LinearLayout(context);
		LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		// backParams.width is already in pixels, so only the right padding needs converting.
		// Example at 2x density: a 10 dp margin (20 px) plus a 30 dp width (60 px) plus 5 dp
		// padding (10 px) gives a 90 px left margin.
		titleParams.leftMargin = backParams.leftMargin + backParams.width
				+ DimenUtil.dpToPx(context, StyleConfig.getInstance().getColor("TOP_BAR_BACK_BTN_R_PADDING"));
		titleParams.addRule(ALIGN_PARENT_LEFT);
		titleLayout.setLayoutParams(titleParams);
		titleLayout.setGravity(Gravity.CENTER_VERTICAL);
		TextView title = new TextView(context);
		String titleText = StyleConfig.getInstance().getText("OFFERWALL_TITLE_TEXT");
		// Without a configured title text, the AppConfig default title fills the bar.
		if (titleText == null || titleText.length() == 0) {
			titleText = AppConfig.getInstance().defaultTitle;
		}
		// The title is drawn on one line and cut with an ellipsis at the end when it does not fit.
		ViewHelper.applyStyledText(title, titleText, StyleConfig.getInstance().getColor("TOP_BAR_TEXT_SIZE_DP"),
				StyleConfig.getInstance().getColor("TOP_BAR_TEXT_COLOR"), null, Typeface.NORMAL, 1,
				TextUtils.TruncateAt.END, StyleConfig.getInstance().getBoolean("TOP_BAR_TEXT_BOLD"));
		titleLayout.addView(title);
		titleLayout.setId(1);
		addView(titleLayout);

		ImageView menuButton = new ImageView(context);
		APSize menuSize = StyleConfig.getInstance().getSize("TOP_BAR_CLOSE_BTN_RESOURCE_SIZE");
		LayoutParams menuParams = new LayoutParams(DimenUtil.dpToPx(context, menuSize.getWidth()),
				DimenUtil.dpToPx(context, menuSize.getHeight()));
		// Unlike the back button, the right margin is a fixed 12 dp rather than a StyleConfig
		// value.
		menuParams.rightMargin = DimenUtil.dpToPx(context, 12);
		menuParams.addRule(CENTER_VERTICAL);
		menuParams.addRule(ALIGN_PARENT_RIGHT);
		menuButton.setLayoutParams(menuParams);
		// The menu image reuses the close-button resource keys, with the same -100 fallback to a
		// bundled asset.
		int menuResId = StyleConfig.getInstance().getColor("TOP_BAR_CLOSE_BTN_RESOURCE_ID");
		if (menuResId == -100) {
			AssetImageLoader.load(context, "igaw_ap_ic_close.png", menuButton, false);
		} else {
			menuButton.setImageResource(menuResId);
		}
		menuButton.setScaleType(ImageView.ScaleType.FIT_XY);
		menuButton.setId(2);
		addView(menuButton);
	}
}
