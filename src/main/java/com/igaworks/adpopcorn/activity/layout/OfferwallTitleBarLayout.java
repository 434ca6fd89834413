/*
 * Builds a fixed-height title bar as a RelativeLayout: a centered title (text or logo image), a
 * left icon, an optional auto-play toggle image and a close button on the right. Look and wording
 * come from the static AdPOPcornStyler settings read at build time, and bundled bitmaps from
 * APResourceManager fill in when the styler gives no resource. All sizes are fixed pixel values
 * multiplied by the constructor's scale factors. The constructor stores its arguments, picks the
 * background, then calls initViews, which needs the stored scales and flags.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.v2.common.APResourceManager;
import com.igaworks.adpopcorn.cores.common.AdPopcornStrings;
import com.igaworks.adpopcorn.v2.style.AdPOPcornStyler;

public class OfferwallTitleBarLayout extends RelativeLayout {
	
	private Context context;
	private double widthScale;
	private double heightScale;
	/**
	 * When true, initViews adds a toggle image, and toggleOn picks its on or off bitmap.
	 */
	private boolean showToggle;
	private boolean toggleOn;
	
	public OfferwallTitleBarLayout(Context context, double widthScale,
			double heightScale, boolean showToggle, boolean toggleOn,
			String colorHex) {
		super(context);

		this.context = context;
		this.widthScale = widthScale;
		this.heightScale = heightScale;
		this.showToggle = showToggle;
		this.toggleOn = toggleOn;

		this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				(int) (96 * heightScale)));

		// The background image is used only under the default theme and only when BackgroundImage
		// is a nonzero resource id; every other case parses colorHex, and Color.parseColor throws
		// IllegalArgumentException if it is not a valid color string.
		if (AdPOPcornStyler.themeStyle.themeColor != AdPOPcornStyler.themeStyle.DEFAULT_THEME) {
			setBackgroundColor(Color.parseColor(colorHex));
		} else {
			if (AdPOPcornStyler.offerwall.BackgroundImage != 0) {
				setBackgroundResource(AdPOPcornStyler.offerwall.BackgroundImage);
			} else {
				setBackgroundColor(Color.parseColor(colorHex));
			}
		}

		initViews();
	}

	private void initViews() {
        AdPopcornStrings s = AdPopcornStrings.getInstance(context);
        
		ImageView leftIcon = new ImageView(context);
		Bitmap leftIconBitmap = APResourceManager.getBitmapResource(context,
				"com/igaworks/adpopcorn/res/ic_more_offerwall.png");
		// A missing bundled bitmap leaves the icon empty but still sized, so the bar's layout does
		// not change.
		if (leftIconBitmap != null) {
			leftIcon.setImageBitmap(leftIconBitmap);
		}

        // Both sides use widthScale so the icon stays square, for example 56 × 0.5 = 28 px each
        // way.
        RelativeLayout.LayoutParams leftIconParams = new RelativeLayout.LayoutParams((int)(56 * widthScale), (int)(56 * widthScale));
        leftIconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        leftIconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        leftIconParams.leftMargin = (int) (7 * widthScale);
        leftIcon.setLayoutParams(leftIconParams);
		leftIcon.setScaleType(ScaleType.FIT_XY);
		leftIcon.setId(0);

        ImageView autoPlayToggleButton = null;
		
		if(showToggle){
			autoPlayToggleButton = new ImageView(context );            
            
            RelativeLayout.LayoutParams toggle_params  = new RelativeLayout.LayoutParams((int)(125 * widthScale), (int)(58 * heightScale));
            // The 67 px margin clears the left icon's 7 px margin plus its 56 px width, leaving a
            // 4 px gap at scale 1.
            toggle_params.leftMargin =(int) (67 * widthScale);
            toggle_params.addRule(RelativeLayout.CENTER_VERTICAL);
            leftIconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            autoPlayToggleButton.setLayoutParams(toggle_params);
			autoPlayToggleButton.setId(1);

			Bitmap toggleBitmap = null;
			
			if(toggleOn)
				toggleBitmap = APResourceManager.getBitmapResource(context,"com/igaworks/adpopcorn/pluslock/res/btn_switch_on.png");			
			else
				toggleBitmap = APResourceManager.getBitmapResource(context,"com/igaworks/adpopcorn/pluslock/res/btn_switch_off.png");
			
			if(toggleBitmap != null)
				autoPlayToggleButton.setImageBitmap(toggleBitmap);
		}

		TextView titleText = new TextView(context);

		// MATCH_PARENT height together with CENTER gravity centers the text vertically across the
		// whole bar.
		RelativeLayout.LayoutParams titleTextParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		titleTextParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		titleTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
		titleText.setLayoutParams(titleTextParams);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (44 * heightScale));
		titleText.setTypeface(Typeface.DEFAULT);
		titleText.setGravity(Gravity.CENTER); // center 중간으로
		titleText.setPaintFlags(titleText.getPaintFlags() | 0x20);
		titleText.setBackgroundColor(Color.TRANSPARENT);
		
		// OFFERWALL_NO_TITLE shows a single space, an empty Title falls back to s.offerwallTitle,
		// and any other value is shown as is. Title must be non-null because equals is called on
		// it.
		if(AdPOPcornStyler.offerwall.Title.equals(AdPOPcornStyler.offerwall.OFFERWALL_NO_TITLE))			
			titleText.setText(" ");
		else if(AdPOPcornStyler.offerwall.Title.equals(""))
			titleText.setText(s.offerwallTitle);
		else
			titleText.setText(AdPOPcornStyler.offerwall.Title);	
		
		// A TitleColor of 0 counts as unset and gives white, so a fully transparent color (int 0)
		// cannot be chosen.
		if(AdPOPcornStyler.offerwall.TitleColor == 0)
			titleText.setTextColor(Color.WHITE);	
		else
			titleText.setTextColor(AdPOPcornStyler.offerwall.TitleColor);	

		ImageView titleImage = null;
		// A nonzero logo resource replaces the text title with a 180 × 35 px image centered in the
		// same spot.
		if(AdPOPcornStyler.offerwall.TitleLogoImage != 0){
			
			titleImage = new ImageView(context);
			RelativeLayout.LayoutParams titleImageParams = new RelativeLayout.LayoutParams((int)(180 * widthScale), (int)(35 * heightScale));
			titleImageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			titleImageParams.addRule(RelativeLayout.CENTER_VERTICAL);
			titleImage.setLayoutParams(titleImageParams);
			titleImage.setScaleType(ScaleType.FIT_XY);
			titleImage.setImageResource(AdPOPcornStyler.offerwall.TitleLogoImage);
		}
		
		ImageView closeButton = new ImageView(context);
		closeButton.setId(1000);
		
        if(AdPOPcornStyler.offerwall.CloseButtonImage != 0)
            closeButton.setImageResource(AdPOPcornStyler.offerwall.CloseButtonImage);
        else {
			Bitmap closeIcon = APResourceManager.getBitmapResource(context,"com/igaworks/adpopcorn/res/ic_close.png");
        	
        	if(closeIcon != null)
        		closeButton.setImageBitmap(closeIcon);
        }
        	
        // Square like the left icon, with its right edge 26 px in from the bar edge at scale 1.
        RelativeLayout.LayoutParams closeBtnParams = new RelativeLayout.LayoutParams((int)(56 * widthScale), (int)(56 * widthScale));

		closeBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeBtnParams.addRule(RelativeLayout.CENTER_VERTICAL);
		closeBtnParams.rightMargin =(int) (26 * widthScale);
		closeButton.setLayoutParams(closeBtnParams);
		closeButton.setScaleType(ScaleType.FIT_XY);
		closeButton.setId(2);

		// The title is added first, so the icons and buttons added after it draw over it where
		// they overlap.
		if(AdPOPcornStyler.offerwall.TitleLogoImage == 0)
			this.addView(titleText);
		else{
			if(titleImage != null)
				this.addView(titleImage);			
			else
				this.addView(titleText);
		}
		this.addView(leftIcon);
		// autoPlayToggleButton is non-null here because it was created under the same showToggle
		// test.
		if(showToggle){
			this.addView(autoPlayToggleButton);
		}
		this.addView(closeButton);
	}
}
