/*
 * Image view that keeps its own selected flag and draws it as a radio-on image or the check-off
 * image, both stretched to the view's bounds.
 */
package com.igaworks.adpopcorn;

import android.content.Context;
import android.widget.ImageView;

public class RadioIconView extends ImageView {

	private boolean selected;
	private Context context;
	
	public RadioIconView(Context context) {
		super(context);
		this.context = context;

    }
	
	@Override
    public boolean isSelected() {
        return selected;
    }

    /**
     * The base setSelected is not called, so only the image and this field change; View's own
     * selected state is left as it was.
     */
    @Override
    public void setSelected(boolean newSelected) {
    	setScaleType(ScaleType.FIT_XY);
    	if(newSelected == true) {
    		setImageResource(R.drawable.onestore_ic_radio_on);
    	} else {
    		setImageResource(R.drawable.onestore_ic_check_off);
    	}
        selected = newSelected;
    }
	
}
