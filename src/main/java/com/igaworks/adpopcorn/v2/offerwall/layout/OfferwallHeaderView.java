/*
 * Builds the header bar of an offerwall screen as a RelativeLayout. The constructor stores the
 * scale factors and flags, sizes the bar, picks its background from the global AdPOPcornStyler
 * settings, and then calls initViews to create and add the children. The children are an image at
 * the left edge, an optional toggle image, a title shown as text or as a logo image, and a close
 * image at the right. Every size is a design-pixel constant multiplied by scale or heightScale.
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

import com.igaworks.adpopcorn.v2.common.ApConfig;
import com.igaworks.adpopcorn.v2.common.APResourceManager;
import com.igaworks.adpopcorn.v2.style.AdPOPcornStyler;

public class OfferwallHeaderView extends RelativeLayout {

	private Context context;
	
	private double scale;
	private double heightScale;
	
	private boolean showToggle;
	private boolean toggleOn;
	
	private int titleType = 1;

	
	public OfferwallHeaderView(Context context, double _scale, double _heightScale, boolean _showToggle, boolean _toggleOn, String _titleColor, int _titleType) {
		super(context);
		
		this.context = context;
		this.scale = _scale;
		this.heightScale = _heightScale;
		this.showToggle = _showToggle;
		this.toggleOn = _toggleOn;
		this.titleType = _titleType;
		
		// Height is 112 design units times heightScale (for example, 0.5 gives 56 px), and the
		// width fills the parent.
		RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, (int)(112 * _heightScale));
		
		this.setLayoutParams(lps);
		
		// A styler background image is used only under the default theme when it is set to a
		// nonzero resource; otherwise _titleColor is parsed, and Color.parseColor throws
		// IllegalArgumentException for an invalid color string.
		if(AdPOPcornStyler.themeStyle.themeColor == AdPOPcornStyler.themeStyle.DEFAULT_THEME){//기본칼라도 변경 안되어있으면
			if(AdPOPcornStyler.offerwall.BackgroundImage != 0){
				this.setBackgroundResource(AdPOPcornStyler.offerwall.BackgroundImage);
			}
			else{
				this.setBackgroundColor(Color.parseColor(_titleColor));
			}

		}
		else{
			this.setBackgroundColor(Color.parseColor(_titleColor));
		}
		
		this.initViews();
	}
	

	
	
	private void initViews(){
		
		LayoutParams lps = null;
		
		ApConfig c = ApConfig.getInstance(context);
		
		
		ImageView imv_backArrow = new ImageView(context);
		Bitmap bitmap = APResourceManager.getBitmapResource(context, "com/igaworks/adpopcorn/res/ic_more_offerwall.png");
		// A null bitmap leaves the view without an image instead of failing.
		if(bitmap != null)imv_backArrow.setImageBitmap(bitmap);
		lps = new LayoutParams((int)(56.0 * scale), (int)(56.0 * scale));
		lps.addRule(RelativeLayout.CENTER_VERTICAL);
		lps.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lps.leftMargin = (int)(7.0 * scale);
		imv_backArrow.setLayoutParams(lps);
		imv_backArrow.setScaleType(ScaleType.FIT_XY);
		imv_backArrow.setId(0);
		
		
		ImageView imv_switcher = null;
	
		
		
		if(showToggle){
			imv_switcher = new ImageView(context);
			// Width follows scale but height follows heightScale, so the toggle stretches
			// differently from the square images.
			lps = new LayoutParams((int)(125.0 * scale), (int)(58.0 * heightScale));
			lps.leftMargin = (int)(67.0 * scale);
			lps.addRule(RelativeLayout.CENTER_VERTICAL);
			imv_switcher.setLayoutParams(lps);
			imv_switcher.setId(1);

			
			// The on or off image is chosen once, from the toggleOn value passed at construction.
			if(toggleOn)
				bitmap = APResourceManager.getBitmapResource(context, "com/igaworks/adpopcorn/pluslock/res/btn_switch_on.png");
			else
				bitmap = APResourceManager.getBitmapResource(context, "com/igaworks/adpopcorn/pluslock/res/btn_switch_off.png");;
			
			if(bitmap != null)imv_switcher.setImageBitmap(bitmap);
		}
	
		
		TextView txtTitle = new TextView(context);
		
		lps = new LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.FILL_PARENT);
		lps.leftMargin = (int) (34.0 * scale);
		lps.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lps.addRule(RelativeLayout.CENTER_VERTICAL);
		txtTitle.setLayoutParams(lps);
		// Size is given in raw pixels, so it follows heightScale (36 × 0.5 = 18 px) rather than
		// the user's font-size setting.
		txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(36.0* heightScale));
		txtTitle.setTypeface(Typeface.DEFAULT);
		txtTitle.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		txtTitle.setPaintFlags((txtTitle.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG));
		txtTitle.setBackgroundColor(Color.TRANSPARENT);
		
		ImageView imvTitle = null;
		
		// Only titleType 1 reads the styler title settings; any other value shows c.alternateTitle
		// in white.
		if(titleType == 1){
			
			// OFFERWALL_NO_TITLE shows a single space, an empty Title falls back to
			// c.defaultTitle, and a TitleColor of 0 counts as unset and gives white.
			if(AdPOPcornStyler.offerwall.Title.equals(AdPOPcornStyler.offerwall.OFFERWALL_NO_TITLE)){
				txtTitle.setText(" ");
			}
			else if(AdPOPcornStyler.offerwall.Title.equals("")){
				txtTitle.setText(c.defaultTitle);
			}
			else{
				txtTitle.setText(AdPOPcornStyler.offerwall.Title);
			}
			
			if(AdPOPcornStyler.offerwall.TitleColor == 0){
				txtTitle.setTextColor(Color.WHITE);
			}
			else{
				txtTitle.setTextColor(AdPOPcornStyler.offerwall.TitleColor);
			}
			
			if(AdPOPcornStyler.offerwall.TitleLogoImage != 0){
				imvTitle = new ImageView(context);
				lps = new LayoutParams((int) (180.0 * scale), (int) (35 * heightScale));
				lps.addRule(CENTER_HORIZONTAL);
				lps.addRule(CENTER_VERTICAL);

				imvTitle.setLayoutParams(lps);
				imvTitle.setScaleType(ScaleType.FIT_XY);
				imvTitle.setImageResource(AdPOPcornStyler.offerwall.TitleLogoImage);
			}
			
		}
		else{
			txtTitle.setText(c.alternateTitle);
			txtTitle.setTextColor(Color.WHITE);
		}
		
		
		
		ImageView imv_closeBtn = new ImageView(context);
		imv_closeBtn.setId(1000);
		if(AdPOPcornStyler.offerwall.CloseButtonImage != 0){
			imv_closeBtn.setImageResource(AdPOPcornStyler.offerwall.CloseButtonImage);
		}
		else{
			bitmap = APResourceManager.getBitmapResource(context, "com/igaworks/adpopcorn/res/ad_btn_close.png");;
			
			if(bitmap != null)imv_closeBtn.setImageBitmap(bitmap);
		}
		
		
		lps = new LayoutParams((int) (36.0 * scale), (int) (36.0 * scale));
		lps.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lps.addRule(RelativeLayout.CENTER_VERTICAL);
		lps.rightMargin = (int) (46.0 * scale);

		
		imv_closeBtn.setLayoutParams(lps);
		imv_closeBtn.setScaleType(ScaleType.FIT_XY);
		imv_closeBtn.setId(2);
		
		// A logo replaces the text title, but when a logo resource is set while titleType is not
		// 1, imvTitle is still null and the text is shown instead.
		if(AdPOPcornStyler.offerwall.TitleLogoImage == 0){
			this.addView(txtTitle);
		}
		else{
			if(imvTitle != null){
				this.addView(imvTitle);
			}
			else{
				this.addView(txtTitle);
			}
		}
		
		
		
		
		// Children are drawn in the order they are added, so the title goes first and the side
		// images draw above it wherever they overlap.
		this.addView(imv_backArrow);
		if(showToggle)this.addView(imv_switcher);
		
		this.addView(imv_closeBtn);
	}
	
}
