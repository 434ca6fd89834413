/*
 * Image view that keeps its own selected flag and draws it as an on or off check image, both
 * stretched to the view's bounds.
 */
package com.igaworks.adpopcorn;

import android.content.Context;
import android.widget.ImageView;

public class CheckIconView extends ImageView {

	private boolean selected;
	private Context context;
	
	public CheckIconView(Context context) {
		super(context);
		this.context = context;

    }
	
	/**
	 * Returns the flag written by setSelected here, not the selection state kept by the base View.
	 */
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
    		setImageResource(R.drawable.onestore_ic_check_on);
    	} else {
    		setImageResource(R.drawable.onestore_ic_check_off);
    	}
        selected = newSelected;
    }
	
	
}
