/*
 * Shows a check-all image when set to checked and no image when unchecked, stretched to fill the
 * view.
 */
package com.igaworks.adpopcorn;

import android.content.Context;
import android.widget.ImageView;

public class CheckAllIconView extends ImageView{

	private boolean checked;
	private Context context;
	
	public CheckAllIconView(Context context) {
		super(context);
		this.context = context;
	}
	
	
	/**
	 * The scale type is reset on every call; false clears the bitmap, so the view is left empty
	 * rather than showing an off-state image.
	 */
	public void setChecked(boolean checked) {
    	setScaleType(ScaleType.FIT_XY);
    	if(checked == true) {
    		setImageResource(R.drawable.onestore_ic_all_check_on);
    	} else {    		
    		setImageBitmap(null);
    	}
        this.checked = checked;
	}
    
    
	
}
