/*
 * Builds the top bar, a RelativeLayout 112 × heightScale high. On its left sit a "more" image, an
 * optional on/off switch image and either a title text or a title logo; a close image sits on the
 * right. Most choices read static AdPOPcornStyler settings while the bar is being built:
 * background, title text, title colour, logo and close image. Changing them afterwards has no
 * effect on an existing bar. adType 1 takes the styled offerwall title; any other value shows the
 * featuredApp text in white.
 */
package com.igaworks.adpopcorn.v2.offerwall.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.v2.common.APLanguage;
import com.igaworks.adpopcorn.v2.common.APResourceManager;
import com.igaworks.adpopcorn.v2.style.AdPOPcornStyler;

public class OfferwallTopBarLayout extends RelativeLayout {
	private Context context = null;
	private boolean integratedPlusLock = false;
	private boolean activateLockScreen = false;
	private double widthScale = 1.0;
	private double heightScale = 1.0;
	/**
	 * 1 selects the styled offerwall title branch in initLayout.
	 */
	private int adType = 1;
	
	public OfferwallTopBarLayout(Context context, double widthScale, double heightScale, boolean integratedPlusLock, boolean activateLockScreen, String themeColor, int adType)
	{
		super(context);
		
		this.context = context;
		this.widthScale = widthScale;
		this.heightScale = heightScale;
		this.integratedPlusLock = integratedPlusLock;
		this.activateLockScreen = activateLockScreen;
		this.adType = adType;
		
		RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, (int)(112 * heightScale));
		this.setLayoutParams(rowParams);
		// A background image resource is used only when the theme colour equals DEFAULT_THEME and
		// BackgroundImage is nonzero; in every other case themeColor is parsed and used.
		if (AdPOPcornStyler.themeStyle.themeColor != AdPOPcornStyler.themeStyle.DEFAULT_THEME)
			this.setBackgroundColor(Color.parseColor(themeColor));
		else
		{
			if (AdPOPcornStyler.offerwall.BackgroundImage != 0)
				this.setBackgroundResource(AdPOPcornStyler.offerwall.BackgroundImage);
			else
				this.setBackgroundColor(Color.parseColor(themeColor));
		}
		
		initLayout();
	}
	
	private void initLayout()
	{
		// Supplies the localized offerWallTitle and featuredApp strings used for the title text.
		APLanguage apLanguage = APLanguage.getAPListJsonParser(context);
		ImageView moreImageButton = new ImageView(context);
		Bitmap moreImage = APResourceManager.getBitmapResource(context, "com/igaworks/adpopcorn/res/ic_more_offerwall.png");
		if(moreImage != null){
			moreImageButton.setImageBitmap(moreImage);
		}

		
		// Both sides use widthScale, so the image stays square.
		RelativeLayout.LayoutParams moreParams = new RelativeLayout.LayoutParams((int)(56 * widthScale), (int)(56 * widthScale));
		moreParams.addRule(RelativeLayout.CENTER_VERTICAL);
		moreParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		moreParams.leftMargin = (int)(7 * widthScale);
		moreImageButton.setLayoutParams(moreParams);
		moreImageButton.setScaleType(ScaleType.FIT_XY);
		moreImageButton.setId(0);
		
		RelativeLayout.LayoutParams onOffParams = null;
		ImageView onOffImageButton = null;
		// The switch exists only when integratedPlusLock is true; otherwise onOffImageButton stays
		// null, and the add near the end is guarded by the same flag.
		if (this.integratedPlusLock)
		{
			onOffImageButton = new ImageView(context);
			// At scale 1 the more image spans 7 to 63 px (7 + 56), so a 67 px left margin leaves a
			// 4 px gap after it.
			onOffParams = new RelativeLayout.LayoutParams((int)(125 * widthScale), (int)(58 * heightScale));
			onOffParams.leftMargin = (int)(67 * widthScale);
			onOffParams.addRule(RelativeLayout.CENTER_VERTICAL);
			moreParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			onOffImageButton.setLayoutParams(onOffParams);
			onOffImageButton.setId(1);
			
			Bitmap onoffBitmap = null;
			// The switch bitmap reflects activateLockScreen only as it was when the bar was built;
			// nothing here swaps it later.
			if (this.activateLockScreen)
				onoffBitmap = APResourceManager.getBitmapResource(context, "com/igaworks/adpopcorn/pluslock/res/btn_switch_on.png");
			else
				onoffBitmap = APResourceManager.getBitmapResource(context, "com/igaworks/adpopcorn/pluslock/res/btn_switch_off.png");
			
			if(onoffBitmap != null){
				onOffImageButton.setImageBitmap(onoffBitmap);
			}
		}
		
		TextView topbarTitleTv = new TextView(context);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
		titleParams.leftMargin = (int)(34 * widthScale);
		titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
		topbarTitleTv.setLayoutParams(titleParams);
		topbarTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(36 * heightScale));
		topbarTitleTv.setTypeface(Typeface.DEFAULT);
		topbarTitleTv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		// OR-ing keeps the paint flags already set and adds fake bold.
		topbarTitleTv.setPaintFlags(topbarTitleTv.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
		topbarTitleTv.setBackgroundColor(Color.TRANSPARENT);
		
		ImageView topbarTitleLogo = null;
		if (adType == 1) {
			// OFFERWALL_NO_TITLE gives a single space and an empty Title gives the localized
			// title; anything else is shown as is. Title must not be null, since equals is called
			// on it.
			if (AdPOPcornStyler.offerwall.Title.equals(AdPOPcornStyler.offerwall.OFFERWALL_NO_TITLE)) {
				topbarTitleTv.setText(" ");
			} else if (AdPOPcornStyler.offerwall.Title.equals("")) {
				topbarTitleTv.setText(apLanguage.offerWallTitle);
			} else {
				topbarTitleTv.setText(AdPOPcornStyler.offerwall.Title);
			}

			// Zero means unset and gives white, so a colour int of 0 (transparent) cannot be
			// chosen this way.
			if (AdPOPcornStyler.offerwall.TitleColor == 0)
				topbarTitleTv.setTextColor(Color.WHITE);
			else
				topbarTitleTv.setTextColor(AdPOPcornStyler.offerwall.TitleColor);

			// The logo is 180 × 35 scaled and centred in the bar. It is only created in the adType
			// 1 branch.
			if (AdPOPcornStyler.offerwall.TitleLogoImage != 0) {
				topbarTitleLogo = new ImageView(context);
				RelativeLayout.LayoutParams titleIvParams = new RelativeLayout.LayoutParams((int) (180 * widthScale),
						(int) (35 * heightScale));
				titleIvParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				titleIvParams.addRule(RelativeLayout.CENTER_VERTICAL);
				topbarTitleLogo.setLayoutParams(titleIvParams);
				topbarTitleLogo.setScaleType(ScaleType.FIT_XY);
				topbarTitleLogo.setImageResource(AdPOPcornStyler.offerwall.TitleLogoImage);
			}
		} else {
			// Other ad types ignore every title setting from the styler.
			topbarTitleTv.setText(apLanguage.featuredApp);
			topbarTitleTv.setTextColor(Color.WHITE);
		}
		
		ImageView closeImageButton = new ImageView(context);
		closeImageButton.setId(1000);
		// A nonzero resource id overrides the bundled close bitmap.
		if (AdPOPcornStyler.offerwall.CloseButtonImage != 0)
			closeImageButton.setImageResource(AdPOPcornStyler.offerwall.CloseButtonImage);
		else
		{
			Bitmap closeImage = APResourceManager.getBitmapResource(context, "com/igaworks/adpopcorn/res/ad_btn_close.png");
			if(closeImage != null){
				closeImageButton.setImageBitmap(closeImage);
			}
		}
		
		// At scale 1 the close image is 36 px square, 46 px in from the right edge.
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams((int)(36 * widthScale), (int)(36 * widthScale));
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
		closeParams.rightMargin = (int)(46 * widthScale);
		closeImageButton.setLayoutParams(closeParams);
		closeImageButton.setScaleType(ScaleType.FIT_XY);
		// This replaces the id 1000 set above, so the close image ends up with id 2.
		closeImageButton.setId(2);
		
		
		// When a logo resource is set but adType is not 1, topbarTitleLogo is null, so the text is
		// added instead.
		if (AdPOPcornStyler.offerwall.TitleLogoImage == 0)
			this.addView(topbarTitleTv);
		else {
			if (topbarTitleLogo != null)
				this.addView(topbarTitleLogo);
			else
				this.addView(topbarTitleTv);
		}
		// Children added later draw above earlier ones, so where the title overlaps the more
		// image, the image appears on top.
		this.addView(moreImageButton);
		if (this.integratedPlusLock)
			this.addView(onOffImageButton);
		
		this.addView(closeImageButton);
	}
}
