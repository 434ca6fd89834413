/*
 * Builds the title bar of an offerwall screen, 96 design units high, with a left icon, an optional
 * on/off switch image, a centered title or logo and a right close image. The caller passes the
 * scales, the toggle flags and a fallback color. Everything else is read once, while building,
 * from the static AdPOPcornStyler settings and the UserInfo singleton, and the values are copied
 * into the child views. Asset bitmaps are applied only when loading returns non-null; otherwise
 * the image view stays empty. The children carry ids 0, 1 and 2, for the icon, the switch and the
 * close image.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.cores.AssetBitmapLoader;
import com.igaworks.adpopcorn.cores.common.UserInfo;
import com.igaworks.adpopcorn.v2.style.AdPOPcornStyler;

public class HeaderView extends RelativeLayout {

	private Context context;
	private boolean switchOn;
	private boolean showToggle;
	private double widthScale;
	private double heightScale;

	public HeaderView(Context context, double ws, double hs, boolean aToggle, boolean aOn, String aColor) {
		super(context);
		this.context = context;
		widthScale = ws;
		heightScale = hs;
		showToggle = aToggle;
		switchOn = aOn;

		this.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (96 * heightScale)));

		// With a non-default theme color, aColor is always used. With the default theme, a
		// configured BackgroundImage resource wins and aColor is the fallback when that resource
		// is 0. aColor must be a string Color.parseColor accepts, or construction throws
		// IllegalArgumentException.
		if (AdPOPcornStyler.themeStyle.themeColor != AdPOPcornStyler.themeStyle.DEFAULT_THEME)
			setBackgroundColor(Color.parseColor(aColor));
		else if (AdPOPcornStyler.offerwall.BackgroundImage != 0) {
			this.setBackgroundResource(AdPOPcornStyler.offerwall.BackgroundImage);
		} else {

			setBackgroundColor(Color.parseColor(aColor));
		}
		buildViews();

	}

	private void buildViews() {

		UserInfo ui = UserInfo.getInstance(context);

		ImageView iconView = new ImageView(context);
		Bitmap icon = AssetBitmapLoader.loadBitmap(context, "igaworks/adpopcorn/res/ic_more_offerwall.png");
		if (icon != null)
			iconView.setImageBitmap(icon);
		// Both sides are 56 units and both use widthScale, so the icon stays square whatever the
		// height scale is.
		RelativeLayout.LayoutParams iconParam = new RelativeLayout.LayoutParams((int) (56 * widthScale), (int) (56 * widthScale));
		iconParam.addRule(RelativeLayout.CENTER_VERTICAL);
		iconParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		iconParam.leftMargin = (int) (7 * widthScale);
		iconView.setLayoutParams(iconParam);
		iconView.setScaleType(ScaleType.FIT_XY);
		iconView.setId(0);

		ImageView switchView = null;
		if (showToggle) {
			switchView = new ImageView(context);
			RelativeLayout.LayoutParams switchParam = new RelativeLayout.LayoutParams((int) (125 * widthScale), (int) (58 * heightScale));
			// The icon ends at 7 + 56 = 63 units, so a left margin of 67 places the switch just to
			// its right with a 4-unit gap.
			switchParam.leftMargin = (int) (67 * widthScale);
			switchParam.addRule(RelativeLayout.CENTER_VERTICAL);
			iconParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			switchView.setLayoutParams(switchParam);
			switchView.setId(1);
			Bitmap switchImage = null;
			// switchOn is only read here, so the switch image always shows the state passed to the
			// constructor.
			if (switchOn)
				switchImage = AssetBitmapLoader.loadBitmap(context, "igaworks/pluslock/res/btn_switch_on.png");
			else
				switchImage = AssetBitmapLoader.loadBitmap(context, "igaworks/pluslock/res/btn_switch_off.png");

			if (switchImage != null)
				switchView.setImageBitmap(switchImage);

		}

		TextView title = new TextView(context);
		// The title wraps its width but fills the bar's height. With center gravity, its text is
		// centered vertically, and the rules center it horizontally.
		RelativeLayout.LayoutParams titleParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.FILL_PARENT);
		titleParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
		titleParam.addRule(RelativeLayout.CENTER_VERTICAL);
		title.setLayoutParams(titleParam);
		// The size is given in pixels as 44 * heightScale, truncated; heightScale 1.5 gives 66 px.
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (44 * heightScale));
		title.setTypeface(Typeface.DEFAULT);
		title.setGravity(android.view.Gravity.CENTER);
		// The fake-bold flag is ORed onto the existing paint flags, so the default typeface is
		// drawn emboldened without needing a bold font.
		title.setPaintFlags(title.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
		title.setBackgroundColor(Color.TRANSPARENT);
		// There are three cases. OFFERWALL_NO_TITLE shows a single space, so the view keeps its
		// place but shows no word; an empty configured title falls back to ui.offerwallTitle; any
		// other string is shown as given.
		if (AdPOPcornStyler.offerwall.Title.equals(AdPOPcornStyler.offerwall.OFFERWALL_NO_TITLE)) {
			title.setText(" ");
		} else if (AdPOPcornStyler.offerwall.Title.equals("")) {
			title.setText(ui.offerwallTitle);
		} else {
			title.setText(AdPOPcornStyler.offerwall.Title);
		}
		// A TitleColor of 0 is taken as unset, and white is used.
		if (AdPOPcornStyler.offerwall.TitleColor == 0) {
			title.setTextColor(Color.WHITE);
		} else
			title.setTextColor(AdPOPcornStyler.offerwall.TitleColor);

		ImageView titleLogo = null;
		if (AdPOPcornStyler.offerwall.TitleLogoImage != 0) {

			titleLogo = new ImageView(context);
			// The logo is a 180 x 35 unit image centered exactly where the title would sit.
			RelativeLayout.LayoutParams titleLogoParam = new RelativeLayout.LayoutParams((int) (180 * widthScale), (int) (35 * heightScale));
			titleLogoParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
			titleLogoParam.addRule(RelativeLayout.CENTER_VERTICAL);
			titleLogo.setLayoutParams(titleLogoParam);
			titleLogo.setScaleType(ScaleType.FIT_XY);
			titleLogo.setImageResource(AdPOPcornStyler.offerwall.TitleLogoImage);
		}

		ImageView closeView = new ImageView(context);

		closeView.setId(1000);

		if (AdPOPcornStyler.offerwall.CloseButtonImage != 0)
			closeView.setImageResource(AdPOPcornStyler.offerwall.CloseButtonImage);

		else {

			Bitmap closeImage = AssetBitmapLoader.loadBitmap(context, "igaworks/adpopcorn/res/ic_close.png");
			if (closeImage != null)
				closeView.setImageBitmap(closeImage);

		}

		RelativeLayout.LayoutParams closeParam = new RelativeLayout.LayoutParams((int) (56 * widthScale), (int) (56 * widthScale));
		closeParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeParam.addRule(RelativeLayout.CENTER_VERTICAL);
		closeParam.rightMargin = (int) (26 * widthScale);
		closeView.setLayoutParams(closeParam);
		closeView.setScaleType(ScaleType.FIT_XY);
		// This later call decides the id, so the close view ends with id 2 rather than 1000.
		closeView.setId(2);

		// Only one of the two is added: the logo when TitleLogoImage is set, otherwise the title.
		// It is added first, so the icon, switch and close image added after it draw above it
		// wherever they overlap.
		if (AdPOPcornStyler.offerwall.TitleLogoImage == 0) {
			this.addView(title);
		}else {
			if(titleLogo != null){
				this.addView(titleLogo);
			}else {
				this.addView(title);
			}
		}

		this.addView(iconView);

		// switchView is non-null exactly when showToggle is true, which matches the check that
		// created it.
		if (showToggle)
			this.addView(switchView);

		this.addView(closeView);

	}

}
