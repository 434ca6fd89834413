/*
 * Builds a title bar 96*unitY high inside a RelativeLayout: a menu icon on the left, an optional
 * switch image beside it, a centered title text or logo, and a close icon on the right. Its looks
 * come from the static settings in AdPOPcornStyler, with the strings from AdPopcornStrings and
 * bundled images from APResourceManager as fallbacks. Sizes scale by unitX and unitY, and an image
 * load that returns null leaves its view blank instead of failing.
 */
package com.igaworks.adpopcorn.activity.layout;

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

import com.igaworks.adpopcorn.v2.common.APResourceManager;
import com.igaworks.adpopcorn.cores.common.AdPopcornStrings;
import com.igaworks.adpopcorn.v2.style.AdPOPcornStyler;

public class TitleBarLayout extends RelativeLayout {
	private Context context;
	private double unitX;
	private double unitY;
	/**
	 * Whether to build the switch image; create() reads it as this.toggle because a local variable
	 * of the same name hides it there.
	 */
	private boolean toggle;
	/**
	 * Chooses between the on and off images for the switch.
	 */
	private boolean allowMenu;	
	
	
	public TitleBarLayout(Context context, double unitX, double unitY, boolean toggle, boolean allowMenu, String backgroundColor) {
		super(context);
		this.context = context;
		this.unitX = unitX;
		this.unitY = unitY;
		this.toggle = toggle;
		this.allowMenu = allowMenu;
		
		this.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, (int)(96.0*unitY)));
		
		// A non-default theme always uses the color; only the default theme can use a
		// BackgroundImage resource, and a value of 0 means no image is set.
		if(AdPOPcornStyler.themeStyle.themeColor != AdPOPcornStyler.themeStyle.DEFAULT_THEME) {
			this.setBackgroundColor(Color.parseColor(backgroundColor));
		}else if(AdPOPcornStyler.offerwall.BackgroundImage != 0x0){
			this.setBackgroundResource(AdPOPcornStyler.offerwall.BackgroundImage);
		}else {
			this.setBackgroundColor(Color.parseColor(backgroundColor));
		}
		create();
	}
	
	private void create() {
		AdPopcornStrings appInfo = AdPopcornStrings.getInstance(context);
		ImageView menu = null;
		ImageView toggle = null;
		
			menu = new ImageView(context);
			String filePath = "com/igaworks/adpopcorn/res/ic_more_offerwall.png";
			Bitmap menu_norm = APResourceManager.getBitmapResource(context,filePath);

			if(menu_norm != null)
				menu.setImageBitmap(menu_norm);
			
			// Square at 56*unitX, because both sides use unitX.
			RelativeLayout.LayoutParams menuImgParams = new RelativeLayout.LayoutParams((int)(56.0*unitX), (int)(56.0*unitX));
						menuImgParams.addRule(RelativeLayout.CENTER_VERTICAL);
						menuImgParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

			menuImgParams.leftMargin = (int)(7.0*unitX);
			menu.setLayoutParams(menuImgParams );
			menu.setScaleType(ScaleType.FIT_XY);
			menu.setId(0);
			
			if(this.toggle == true){
				toggle = new ImageView(context);
				RelativeLayout.LayoutParams toggleImgParams = new RelativeLayout.LayoutParams((int)(125.0*unitX), (int)(58.0*unitY));
						// The menu starts at 7 and is 56 wide, so a left margin of 67*unitX places
						// the switch 4*unitX to the right of the menu.
						toggleImgParams.leftMargin = (int)(67.0*unitX);						
			
						toggleImgParams.addRule(RelativeLayout.CENTER_VERTICAL);
						menuImgParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				toggle.setLayoutParams(toggleImgParams);
				toggle.setId(1);
				
				Bitmap toggle_norm = null;
				
				// allowMenu true shows the on image, and false shows the off image.
				if(allowMenu){
					filePath = "com/igaworks/adpopcorn/pluslock/res/btn_switch_on.png";
					toggle_norm = APResourceManager.getBitmapResource(context,filePath);
				}else{
					filePath = "com/igaworks/adpopcorn/pluslock/res/btn_switch_off.png";
					toggle_norm = APResourceManager.getBitmapResource(context,filePath);
				}
				
				if(toggle_norm != null) 
					toggle.setImageBitmap(toggle_norm);
				
			}
		
		TextView title = new TextView(context);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
				      titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				      titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
		title.setLayoutParams(titleParams);
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(44.0*unitY));
		title.setTypeface(Typeface.DEFAULT);
		title.setGravity(Gravity.CENTER);
		// The fake bold flag is ORed in so that the paint flags already set stay on.
		title.setPaintFlags(title.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
		title.setBackgroundColor(Color.TRANSPARENT);
		

		// There are three cases: the OFFERWALL_NO_TITLE marker shows a single space, an empty
		// Title falls back to the offerwallTitle string, and any other value is shown as it is.
		if(AdPOPcornStyler.offerwall.Title.equals(AdPOPcornStyler.offerwall.OFFERWALL_NO_TITLE)){
			title.setText(" ");
		}else if(AdPOPcornStyler.offerwall.Title.equals("")){
			title.setText(appInfo.offerwallTitle);			
		}else{
			title.setText(AdPOPcornStyler.offerwall.Title);
		}
		
		// A value of 0 counts as unset and gives white; any other int is used as an ARGB color.
		if(AdPOPcornStyler.offerwall.TitleColor == 0){
			title.setTextColor(Color.WHITE);
		}else{
			title.setTextColor(AdPOPcornStyler.offerwall.TitleColor);		
		}
		
		ImageView titleLogo = null;
		// The logo is built only when a resource id is set, and in that case it replaces the text
		// title below.
		if(AdPOPcornStyler.offerwall.TitleLogoImage != 0){
			titleLogo = new ImageView(context);
			RelativeLayout.LayoutParams titleLogoParams = new RelativeLayout.LayoutParams((int)(180.0*unitX), (int)(35.0*unitY));
					      titleLogoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
					      titleLogoParams.addRule(RelativeLayout.CENTER_VERTICAL);
			titleLogo.setLayoutParams(titleLogoParams);
			titleLogo.setScaleType(ScaleType.FIT_XY);
			titleLogo.setImageResource(AdPOPcornStyler.offerwall.TitleLogoImage);
		}
		
		ImageView close = new ImageView(context);
		close.setId(1000);
		
		// A nonzero CloseButtonImage resource is used instead of the bundled close icon.
		if(AdPOPcornStyler.offerwall.CloseButtonImage != 0){
			close.setImageResource(AdPOPcornStyler.offerwall.CloseButtonImage);
					     
		}else{
			filePath = "com/igaworks/adpopcorn/res/ic_close.png";
			Bitmap close_norm = APResourceManager.getBitmapResource(context,filePath);
			
			if(close_norm != null)
				close.setImageBitmap(close_norm);
		}
		

		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams((int)(56.0*unitX), (int)(56.0*unitX));
				                    closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				                    closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
				                    closeParams.rightMargin = (int)(26.0*unitX);
		close.setLayoutParams(closeParams);
		close.setScaleType(ScaleType.FIT_XY);
		// This later call replaces the id 1000 set above, so the close view is found by id 2.
		close.setId(2);
		
		
		// Only one of the title or the logo is added, and it goes first; RelativeLayout draws
		// later children on top, so the menu, switch and close icons are drawn over the centered
		// title where they overlap.
		if(AdPOPcornStyler.offerwall.TitleLogoImage == 0)
			this.addView(title);
		else if(titleLogo!=null)
			this.addView(titleLogo);
		else
			this.addView(title);
		
		this.addView(menu);
		
		if(this.toggle == true){
			// Added only when the flag is set; otherwise the local toggle variable stays null.
			this.addView(toggle);
		} 
		
		this.addView(close);
		
	}
}
