/*
 * A check box drawn as an ImageView. Its on and off images come from StyleConfig resource ids or,
 * when an id is -100, from bundled asset images. The checked state lives only in the field that
 * isSelected reads and setSelected writes, not in the View's own selected state.
 */
package com.igaworks.adpopcorn;

import android.content.Context;
import android.graphics.PorterDuff;
import android.widget.ImageView;

import com.igaworks.adpopcorn.style.StyleConfig;

public class AgreementCheckBox extends ImageView {
	private boolean checked;
	private Context context;

	public AgreementCheckBox(Context context) {
		super(context);
		this.context = context;
		int normal_resource = StyleConfig.getInstance().getColor("PRIVACY_POLICE_DIALOG_NORMAL_CHECKBOX_RESOURCE_ID");
		
		// -100 means no resource id is configured, so the bundled asset image is used
		if(normal_resource == -100){
			AssetImageLoader.loadAssetImage(context, "igaw_ap_ic_checkbox_off.png", this, true);
			this.setColorFilter(StyleConfig.getInstance().getColor("COMMON_LIST_DIALOG_RADIO_DOT_COLOR"), PorterDuff.Mode.MULTIPLY);
		}else{
			setImageResource(StyleConfig.getInstance().getColor("PRIVACY_POLICE_DIALOG_NORMAL_CHECKBOX_RESOURCE_ID"));
		}
		
	}

	@Override
	public boolean isSelected() {
		return checked;
	}

	/**
	 * This overrides View.setSelected without calling super, so the framework's selected flag and
	 * drawable state stay unchanged.
	 */
	public void setSelected(boolean checked) {
		int select_resource = StyleConfig.getInstance().getColor("PRIVACY_POLICE_DIALOG_SELECT_CHECKBOX_RESOURCE_ID");
		int normal_resource = StyleConfig.getInstance().getColor("PRIVACY_POLICE_DIALOG_NORMAL_CHECKBOX_RESOURCE_ID");
		
		if(checked) {
			if(select_resource == -100){
				AssetImageLoader.loadAssetImage(context, "igaw_ap_ic_checkbox_on.png", this, false);
			}else{
				setImageResource(StyleConfig.getInstance().getColor("PRIVACY_POLICE_DIALOG_SELECT_CHECKBOX_RESOURCE_ID"));
			}
		} else {
			// With no selected resource configured, unchecking clears the image entirely. The off
			// asset is loaded only when a selected id exists but no normal id does.
			if(select_resource == -100){
				setImageBitmap(null);
			}else{
				if(normal_resource == -100){
					AssetImageLoader.loadAssetImage(context, "igaw_ap_ic_checkbox_off.png", this, true);
				}else{
					setImageResource(StyleConfig.getInstance().getColor("PRIVACY_POLICE_DIALOG_NORMAL_CHECKBOX_RESOURCE_ID"));
				}
			}
		}

		this.checked = checked;
	}
}
