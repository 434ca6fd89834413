/*
 * Image view for a check mark. It starts with the normal check image tinted by the offerwall theme
 * color, and setChecked either loads the selected image or clears the bitmap.
 */
package com.igaworks.adpopcorn.activity.checkbox;

import android.content.Context;
import android.graphics.PorterDuff;
import android.widget.ImageView;

import com.igaworks.adpopcorn.AssetImageLoader;

public class CheckButtonView extends ImageView {

    private Context context;
    private boolean selected;
	
	public CheckButtonView(Context context) {
		super(context);

		this.context = context;

		AssetImageLoader.loadImage(context, "com/igaworks/adpopcorn/res/btn_check_normal.png", this, true);
		setColorFilter( com.igaworks.adpopcorn.style.StyleConfig.getInstance().getColor("OFFERWALL_THEME_COLOR"), PorterDuff.Mode.MULTIPLY);
	}

	public void setChecked(boolean isChecked) {

		if(isChecked) {
			// The multiply color filter set in the constructor stays on the view, so the selected
			// image is tinted with the theme color too.
			AssetImageLoader.loadImage(context, "com/igaworks/adpopcorn/res/btn_check_select.png", this, false);
		} else{
			// An unchecked button shows no bitmap at all; the normal image from the constructor is
			// not loaded again.
			this.setImageBitmap(null);

		}

		selected = isChecked;
	}

	
}
