/*
 * Builds the offerwall title bar, a RelativeLayout 112 scaled units high with a back icon on the
 * left, an optional switch image, a title text or logo, and a close button on the right. The
 * constructor stores the scales and flags and picks a background from the theme, then
 * buildTitleLayout creates and adds the children. Icons come from bundled assets through
 * AssetUtils unless the styler supplies resource ids. Type 1 takes its title, colour and logo from
 * the styler's offerwall settings, and any other type shows the config's secondary title in white.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.v2.common.AdPopcornConfig;
import com.igaworks.adpopcorn.v2.common.AssetUtils;
import com.igaworks.adpopcorn.v2.style.AdPOPcornStyler;

public class OfferwallTitleBar extends RelativeLayout {
	private Context context;
	private double widthScale;
	private double heightScale;
	/**
	 * When true, buildTitleLayout adds a switch image, and titleSwitchStatus chooses its on or off
	 * bitmap.
	 */
	private boolean titleSwitchFlag;
	private boolean titleSwitchStatus;
	private int type = 1;
	
	public OfferwallTitleBar(Context context, double widthScale, double heightScale, boolean flag, boolean switchFlag, String bgColor,int type){
		super(context);
		this.type = type;
		this.context = context;
		this.widthScale = widthScale;
		this.heightScale = heightScale;
		this.titleSwitchFlag = flag;
		this.titleSwitchStatus = switchFlag;
		LayoutParams titleLayoutParam = new LayoutParams(LayoutParams.MATCH_PARENT, (int)(112 * heightScale));
		
		this.setLayoutParams(titleLayoutParam);
		// A non-default theme colour always uses bgColor; with the default theme, a styler
		// background image takes over when its resource id is non-zero.
		if(AdPOPcornStyler.themeStyle.themeColor != AdPOPcornStyler.themeStyle.DEFAULT_THEME){
			this.setBackgroundColor(Color.parseColor(bgColor));
		}else{
			if(AdPOPcornStyler.offerwall.BackgroundImage != 0){
				this.setBackgroundResource(AdPOPcornStyler.offerwall.BackgroundImage);
			}else{
				this.setBackgroundColor(Color.parseColor(bgColor));
			}
		}
		
		buildTitleLayout();		
	}
	
	private void buildTitleLayout(){
		AdPopcornConfig adpConfig= AdPopcornConfig.getInstance(context);				
		ImageView backIcon = new ImageView(context);
		Bitmap bitBack = AssetUtils.loadBitmap(context, "com/igaworks/adpopcorn/res/ic_more_offerwall.png");
		if(bitBack != null){
			backIcon.setImageBitmap(bitBack);
		}				
		
		
		// A square of 56 scaled units, vertically centred, 7 units from the left edge.
		LayoutParams backIconParam = new LayoutParams((int)(56 * widthScale), (int)(56 * widthScale));
		backIconParam.addRule(RelativeLayout.CENTER_VERTICAL);
		backIconParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		backIconParam.leftMargin  = (int)(7 * widthScale);
		backIcon.setLayoutParams(backIconParam);
		backIcon.setScaleType(ImageView.ScaleType.FIT_XY);
		backIcon.setId(0);
		
		ImageView switchBtn = null;
		
		if(titleSwitchFlag == true){
			switchBtn = new ImageView(context);
			
			// Sits 67 units from the left, beyond the back icon's right edge at 7 + 56 = 63 units.
			LayoutParams switchBtnParam = new LayoutParams((int)(125 * widthScale), (int)(58 * heightScale));			
			switchBtnParam.leftMargin = (int)(67 * widthScale);
			switchBtnParam.addRule(RelativeLayout.CENTER_VERTICAL);
			backIconParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			switchBtn.setLayoutParams(switchBtnParam);
			// The close button also sets id 1000 and then 2 below; the later call leaves it at 2.
			switchBtn.setId(1);
			
			Bitmap switchBit = null;
			
			if(titleSwitchStatus == true){
				switchBit = AssetUtils.loadBitmap(context, "com/igaworks/adpopcorn/pluslock/res/btn_switch_on.png");
			}else{
				switchBit = AssetUtils.loadBitmap(context, "com/igaworks/adpopcorn/pluslock/res/btn_switch_off.png");
			}
			
			if(switchBit != null){
				switchBtn.setImageBitmap(switchBit);
			}	
		}

		
		TextView titleBox = new TextView(context);
		
		LayoutParams titleBoxParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		titleBoxParam.leftMargin = (int)(34 * widthScale);
		
		titleBoxParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		titleBoxParam.addRule(RelativeLayout.CENTER_VERTICAL);
		
		titleBox.setLayoutParams(titleBoxParam);
		titleBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(36*heightScale));
		titleBox.setTypeface(Typeface.DEFAULT);
		titleBox.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);		
		titleBox.setPaintFlags(titleBox.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
		titleBox.setBackgroundColor(Color.TRANSPARENT);
		
		
		ImageView imageLogo = null;
		
		if(type == 1){
			
			// The no-title marker gives a single space, an empty styler title falls back to the
			// config's offerwallTitle, and any other value is used as given.
			if(AdPOPcornStyler.offerwall.Title.equals(AdPOPcornStyler.offerwall.OFFERWALL_NO_TITLE)){
				titleBox.setText(" ");	
			}else if(AdPOPcornStyler.offerwall.Title.equals("")){
				titleBox.setText(adpConfig.offerwallTitle);
			}else{ 
				titleBox.setText(AdPOPcornStyler.offerwall.Title);			
			}
			
			// A TitleColor of 0 counts as unset and gives opaque white.
			if(AdPOPcornStyler.offerwall.TitleColor == 0){
				titleBox.setTextColor(0xffffffff);
			}else{
				titleBox.setTextColor(AdPOPcornStyler.offerwall.TitleColor);
			}
			
			// The logo is centred in the bar at 180 by 35 scaled units.
			if(AdPOPcornStyler.offerwall.TitleLogoImage != 0){
				imageLogo = new ImageView(context);
				LayoutParams imageLogoParam = new LayoutParams((int)(180 * widthScale),(int)(35 * heightScale));
				imageLogoParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
				imageLogoParam.addRule(RelativeLayout.CENTER_VERTICAL);
				imageLogo.setLayoutParams(imageLogoParam);
				imageLogo.setScaleType(ImageView.ScaleType.FIT_XY);	
				imageLogo.setImageResource(AdPOPcornStyler.offerwall.TitleLogoImage);
			}
			
		}else{
			titleBox.setText(adpConfig.secondaryTitle);
			titleBox.setTextColor(0xffffffff);
		}
		
		ImageView closeBtn = new ImageView(context);
		closeBtn.setId(1000);

		// A styler close image resource takes priority over the bundled bitmap.
		if(AdPOPcornStyler.offerwall.CloseButtonImage != 0){			
			closeBtn.setImageResource(AdPOPcornStyler.offerwall.CloseButtonImage );
		}else{
			Bitmap closeBit = AssetUtils.loadBitmap(context, "com/igaworks/adpopcorn/res/ad_btn_close.png");
			if(closeBit != null){
				closeBtn.setImageBitmap(closeBit);
			}
		}
		
		LayoutParams closeBtnParam = new LayoutParams((int)(36 * widthScale), (int)(36 * widthScale));
		closeBtnParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeBtnParam.addRule(RelativeLayout.CENTER_VERTICAL);		
		closeBtnParam.rightMargin = (int)(46 * widthScale);
		closeBtn.setLayoutParams(closeBtnParam);
		
		closeBtn.setScaleType(ImageView.ScaleType.FIT_XY);
		closeBtn.setId(2);		

				
		// Only one of the logo or the title text is added. For a type other than 1, imageLogo
		// stays null, so the text title is used even when a logo id is set. The title goes in
		// before the icons, so the icons draw above it where they overlap.
		if(AdPOPcornStyler.offerwall.TitleLogoImage == 0){
			this.addView(titleBox);
		}else{
			if(imageLogo != null){
				this.addView(imageLogo);
			}else{
				this.addView(titleBox);
			}			
		}
		
		this.addView(backIcon);
		if(titleSwitchFlag == true){
			this.addView(switchBtn);
		}
		
		this.addView(closeBtn);
	}
	
}
