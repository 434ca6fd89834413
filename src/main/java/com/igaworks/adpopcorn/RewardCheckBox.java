/*
 * A checkbox drawn as an image with 2dp rounded corners. setSelected swaps the on and off icons
 * and tints the on icon with ApRewardStyle.mainOfferwallColor, and isSelected reports that stored
 * flag.
 */
package com.igaworks.adpopcorn;

import android.content.Context;
import android.graphics.PorterDuff;

import com.igaworks.adpopcorn.renewal.ApRewardStyle;

public class RewardCheckBox extends RoundedImageView {
	
	public RewardCheckBox(Context context) {
		super(context, DimenUtil.dpToPx(context, 2));
		this.context = context;
		setImageResource(R.drawable.ap_reward_ic_checkbox_off);
	}
	
	private Context context;
	
	private boolean checked;

	@Override
	public boolean isSelected() {
		return checked;
	}

	/**
	 * Does not call super, so the View's own selected state is left unchanged.
	 */
	public void setSelected(boolean selected) {
		if(selected){
			setImageResource(R.drawable.ap_reward_ic_checkbox_on);
			setColorFilter(ApRewardStyle.mainOfferwallColor, PorterDuff.Mode.SRC_IN);
		}else{
			setImageResource(R.drawable.ap_reward_ic_checkbox_off);
			setColorFilter(null);
		}
		this.checked = selected;
		
	}

}
