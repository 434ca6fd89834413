/*
 * Builds the offerwall's top bar as a RelativeLayout whose look comes entirely from StyleConfig
 * keys. In general mode it shows a centred logo or title with a close button on the right. In
 * navigation mode it shows a back button on the left, a title beside it and an optional FAQ link
 * on the right. In both modes an empty 42 dp LinearLayout with id 1 is added last over the button
 * side. The constructor sizes the bar and then calls buildTopBar once.
 */
package com.igaworks.adpopcorn;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.style.APSize;
import com.igaworks.adpopcorn.style.StyleConfig;

public class TopBarView extends RelativeLayout {

	/**
	 * Kept in dp and reused in buildTopBar as the height of the trailing LinearLayout, so it must
	 * be set before buildTopBar runs.
	 */
	private int topBarHeight = 0;
	/**
	 * Held so the FAQ click listener can read preferences and start an activity after
	 * construction.
	 */
	private Context context = null;

	public TopBarView(Context context) {
		super(context);
		this.context = context;

		// StyleConfig's getColor serves as the general integer getter, here giving a height in dp
		// that DimenUtil.dpToPx turns into the bar's height.
		this.topBarHeight = StyleConfig.getInstance().getColor("TOP_BAR_HEIGHT");
		this.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, DimenUtil.dpToPx(context,
				topBarHeight)));
		this.setBackgroundColor(StyleConfig.getInstance().getColor("TOP_BAR_BG_COLOR"));
		buildTopBar();
	}

	private void buildTopBar() {

		AppConfig config = AppConfig.getInstance();

		TextView tv = new TextView(context.getApplicationContext());
		ImageView logo = new ImageView(context.getApplicationContext());
		ImageView closeBtn = new ImageView(context.getApplicationContext());
		// This flag picks between the general and navigation branches below, and it also picks
		// which side the trailing LinearLayout is aligned to.
		boolean isNAVMode = StyleConfig.getInstance().getBoolean("OFFERWALL_NAVIGATION_TOP_BAR_MODE");
		int navBackBtnResId = 0;

		LinearLayout ll = new LinearLayout(context.getApplicationContext());

		int logoResourceId = StyleConfig.getInstance().getColor("OFFERWALL_TITLE_LOGO_RESOURCE_ID");

		int textSize = StyleConfig.getInstance().getColor("TOP_BAR_TEXT_SIZE_DP");
		String replaceTextTopBar = StyleConfig.getInstance().getText("OFFERWALL_TITLE_TEXT");
		int textColor = StyleConfig.getInstance().getColor("TOP_BAR_TEXT_COLOR");

		if (!isNAVMode) {

			int closeBtnResId = StyleConfig.getInstance().getColor("TOP_BAR_CLOSE_BTN_RESOURCE_ID");
			APSize logoSize = StyleConfig.getInstance().getSize("TOP_BAR_CLOSE_BTN_RESOURCE_SIZE");

			RelativeLayout.LayoutParams closeBtnRl = new RelativeLayout.LayoutParams(DimenUtil.dpToPx(context,
					logoSize.getWidth()), DimenUtil.dpToPx(context, logoSize.getHeight()));
			closeBtnRl.rightMargin = DimenUtil.dpToPx(context, 10);
			closeBtnRl.addRule(RelativeLayout.CENTER_VERTICAL);
			closeBtnRl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			closeBtn.setLayoutParams(closeBtnRl);

			// The value -100 is used throughout as "not configured" for resource ids, both for the
			// close button here and for the logo check below.
			if(closeBtnResId == -100) {
				// -100 means no resource was set, so the bundled asset is used
				AssetImageLoader.load(context, "igaw_ap_ic_close.png", closeBtn, false);
			} else {
				closeBtn.setImageResource(StyleConfig.getInstance().getColor("TOP_BAR_CLOSE_BTN_RESOURCE_ID"));
			}

			closeBtn.setScaleType(ImageView.ScaleType.FIT_XY);
			// Both branches give the button id 0 and the trailing LinearLayout id 1.
			closeBtn.setId(0);

			// Choice of centre content: a configured logo resource wins, then a non-empty
			// OFFERWALL_TITLE_TEXT, and otherwise the bundled main logo asset. If loading either
			// logo throws, the bar simply has no centre view.
			if (logoResourceId != -100) {
				try {
					logoSize = StyleConfig.getInstance().getSize("OFFERWALL_TITLE_LOGO_RESOURCE_SIZE");
					RelativeLayout.LayoutParams logoRL = new RelativeLayout.LayoutParams(DimenUtil.dpToPx(context,
							logoSize.getWidth()), DimenUtil.dpToPx(context, logoSize.getHeight()));
					logoRL.addRule(RelativeLayout.CENTER_HORIZONTAL);
					logoRL.addRule(RelativeLayout.CENTER_VERTICAL);
					logo.setLayoutParams(logoRL);
					logo.setScaleType(ImageView.ScaleType.FIT_XY);

					logo.setImageResource(logoResourceId);
					this.addView(logo);
				} catch (Exception e) {
					// the logo is left out on failure
				}

			} else {
				if (replaceTextTopBar!=null && replaceTextTopBar.length() > 0) {
					LayoutParams tvRl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.FILL_PARENT);
					tvRl.addRule(RelativeLayout.CENTER_HORIZONTAL);
					tvRl.addRule(RelativeLayout.CENTER_VERTICAL);
					tv.setIncludeFontPadding(false);
					tv.setLayoutParams(tvRl);

					tv.setGravity(Gravity.CENTER);
					tv.setBackgroundColor(Color.TRANSPARENT);
					boolean isBold = StyleConfig.getInstance().getBoolean("TOP_BAR_TEXT_BOLD");

					ViewHelper.applyStyledText(tv, replaceTextTopBar, textSize, textColor, null, Typeface.NORMAL, 1, TextUtils.TruncateAt.END, isBold);

					this.addView(tv);
				} else {
					try {
						logoSize = StyleConfig.getInstance().getSize("OFFERWALL_TITLE_LOGO_RESOURCE_SIZE");
						RelativeLayout.LayoutParams logoRL = new RelativeLayout.LayoutParams(DimenUtil.dpToPx(context,
								logoSize.getWidth()), DimenUtil.dpToPx(context, logoSize.getHeight()));
						logoRL.addRule(RelativeLayout.CENTER_HORIZONTAL);
						logoRL.addRule(RelativeLayout.CENTER_VERTICAL);
						logo.setLayoutParams(logoRL);
						logo.setScaleType(ImageView.ScaleType.FIT_XY);

						AssetImageLoader.load(context, "igaw_ap_main_logo_android.png", logo, false);
						this.addView(logo);
					} catch (Exception e) {
						// the logo is left out on failure
					}
				}
			}
			// The close button is added after the centre view, so it is drawn above it wherever
			// the two overlap.
			this.addView(closeBtn);
		} else {
			// Navigation Top Bar Mode
			navBackBtnResId = StyleConfig.getInstance().getColor("TOP_BAR_BACK_BTN_RESOURCE_ID");
			APSize backBtnSize = StyleConfig.getInstance().getSize("TOP_BAR_BACK_BTN_RESOURCE_SIZE");

			RelativeLayout.LayoutParams backBtnRl = new RelativeLayout.LayoutParams(DimenUtil.dpToPx(context,
					backBtnSize.getWidth()), DimenUtil.dpToPx(context, backBtnSize.getHeight()));

			backBtnRl.leftMargin = DimenUtil.dpToPx(context,
					StyleConfig.getInstance().getColor("TOP_BAR_BACK_BTN_L_PADDING"));
			backBtnRl.rightMargin = DimenUtil.dpToPx(context,
					StyleConfig.getInstance().getColor("TOP_BAR_BACK_BTN_R_PADDING"));
			backBtnRl.addRule(RelativeLayout.CENTER_VERTICAL);
			backBtnRl.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			closeBtn.setLayoutParams(backBtnRl);

			if(navBackBtnResId==-100) {
				// -100 means no resource was set, so the bundled asset is used
				AssetImageLoader.load(context, "igaw_ap_back_btn.png", closeBtn, false);
			} else {
				closeBtn.setImageResource(navBackBtnResId);
			}

			closeBtn.setScaleType(ImageView.ScaleType.FIT_XY);
			closeBtn.setId(0);

			boolean isBold = StyleConfig.getInstance().getBoolean("TOP_BAR_TEXT_BOLD");
			tv.setIncludeFontPadding(false);
			tv.setBackgroundColor(Color.TRANSPARENT);
			if(replaceTextTopBar!=null && replaceTextTopBar.length() > 0)
				ViewHelper.applyStyledText(tv, replaceTextTopBar, textSize, textColor, null, Typeface.NORMAL, 1, TextUtils.TruncateAt.END, isBold);
			else {
				// With no title text configured, navigation mode falls back to AppConfig's
				// defaultTitle.
				String defaultTitle = config.defaultTitle;
				ViewHelper.applyStyledText(tv, defaultTitle, textSize, textColor, null, Typeface.NORMAL, 1, TextUtils.TruncateAt.END, isBold);
			}
			tv.setGravity(Gravity.CENTER);

			LayoutParams tvRl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.FILL_PARENT);
			// The left margin adds the back button's left padding, right padding and width so the
			// title starts just past the button. For example, 10, 5 and 24 dp give about 39 dp,
			// each term converted to pixels separately before the sum.
			tvRl.leftMargin = DimenUtil.dpToPx(context,
					StyleConfig.getInstance().getColor("TOP_BAR_BACK_BTN_L_PADDING"))
					+ DimenUtil.dpToPx(context, StyleConfig.getInstance().getColor("TOP_BAR_BACK_BTN_R_PADDING"))
					+ DimenUtil.dpToPx(context, backBtnSize.getWidth());
			tvRl.addRule(RelativeLayout.CENTER_VERTICAL);
			tvRl.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			tv.setLayoutParams(tvRl);

			this.addView(closeBtn);
			this.addView(tv);

			// The FAQ link is built only in navigation mode and only when this flag is set.
			if (StyleConfig.getInstance().getBoolean("OFFERWALL_NAVIGATION_TOP_BAR_FAQ_BTN_ENABLE")) {
				final TextView faqTv = new TextView(context.getApplicationContext());

				// The title's text, size and colour variables are reused for the FAQ link, and
				// bold is forced off whatever TOP_BAR_TEXT_BOLD says.
				replaceTextTopBar = StyleConfig.getInstance().getText("OFFERWALL_NAVIGATION_TOP_BAR_FAQ_BTN_TEXT");
				textSize = StyleConfig.getInstance().getColor("OFFERWALL_NAVIGATION_TOP_BAR_FAQ_BTN_TEXT_SIZE_DP");
				textColor = StyleConfig.getInstance().getColor("OFFERWALL_NAVIGATION_TOP_BAR_FAQ_BTN_TEXT_COLOR");
				isBold = false;
				faqTv.setIncludeFontPadding(false);
				faqTv.setBackgroundColor(Color.TRANSPARENT);
				ViewHelper.applyStyledText(faqTv, replaceTextTopBar, textSize, textColor, null, Typeface.NORMAL, 1, TextUtils.TruncateAt.END, isBold);
				faqTv.setGravity(Gravity.CENTER);

				LayoutParams faqTvRl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.FILL_PARENT);
				faqTvRl.rightMargin = DimenUtil.dpToPx(context, 20);
				faqTvRl.leftMargin = DimenUtil.dpToPx(context,10);
				faqTvRl.addRule(RelativeLayout.CENTER_VERTICAL);
				faqTvRl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				faqTv.setLayoutParams(faqTvRl);

				faqTv.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							PreferenceHelper ph = PreferenceHelper.getInstance();
							// The URL comes from the stored preference, and the fixed FAQ address
							// replaces it when it is missing, null or empty.
							String open_url = ph.getString2(context, "adpopcorn_sdk_flag", "no_ad_landingurl", "https://support.example/faq");
							if (open_url == null || open_url.length() <= 0)
								open_url = "https://support.example/faq";

							Intent i = new Intent(Intent.ACTION_VIEW);
							// FLAG_ACTIVITY_NEW_TASK is needed because the stored context may not
							// be an Activity. Any failure, such as no app that can handle the URL,
							// is only printed.
							i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							i.setData(Uri.parse(open_url));
							context.startActivity(i);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

				this.addView(faqTv);

			}
		}

		// An empty 42 dp wide, full-height layout sits over the button's side of the bar. Being
		// added last, it lies above the button in drawing order.
		LayoutParams llRl = new RelativeLayout.LayoutParams(DimenUtil.dpToPx(context, 42), DimenUtil.dpToPx(context,
				topBarHeight));

		llRl.addRule(RelativeLayout.CENTER_VERTICAL);
		if (isNAVMode) { // Navigation Mode
			llRl.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		} else { // General Mode
			llRl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		}

		ll.setLayoutParams(llRl);
		ll.setId(1);
		this.addView(ll);
	}
}
