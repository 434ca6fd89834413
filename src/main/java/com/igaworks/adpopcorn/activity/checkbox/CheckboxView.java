/*
 * Image view that works as a checkbox. It starts with the off image tinted by the offerwall theme
 * color, and setSelected switches between the on image and no bitmap while keeping its own flag.
 */
package com.igaworks.adpopcorn.activity.checkbox;

import android.content.Context;
import android.graphics.PorterDuff;
import android.widget.ImageView;

import com.igaworks.adpopcorn.AssetImageLoader;

public class CheckboxView extends ImageView{
    private Context context;
    private boolean selected;
	public CheckboxView(Context context) {
		super(context);

		this.context = context;

		AssetImageLoader.loadImage(context, "com/igaworks/adpopcorn/res/ic_checkbox_off.png", this, true);
		
		setColorFilter( com.igaworks.adpopcorn.style.StyleConfig.getInstance().getColor("OFFERWALL_THEME_COLOR"), PorterDuff.Mode.MULTIPLY);
	}

	/**
	 * Returns the local flag, so callers see the state last passed to setSelected.
	 */
	@Override
	public boolean isSelected() {
		return selected;
	}

	/**
	 * Overrides View.setSelected without calling super, so the view's built-in selected state is
	 * never changed here.
	 */
	public void setSelected(boolean selected) {
		if(selected) {
			
			AssetImageLoader.loadImage(context, "com/igaworks/adpopcorn/res/ic_checkbox_on.png", this, false);
		}else {
			
			this.setImageBitmap(null);
		}
		
		this.selected = selected;
	}
}
