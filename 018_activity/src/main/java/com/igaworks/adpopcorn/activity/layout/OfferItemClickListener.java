/*
 * Applies a tap in the item-selection list to the layout, then dismisses the selection dialog.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.view.View;
import android.widget.AdapterView;

// Selects the tapped list item, then closes the selection dialog
class OfferItemClickListener implements AdapterView.OnItemClickListener{

	final ApOfferWallLayout wallLayout; 
	
	OfferItemClickListener(ApOfferWallLayout wallLayout) {
		this.wallLayout = wallLayout;
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// The picker is dismissed whether selectListItem succeeds or throws, and the exception
		// itself is dropped.
		try {
			wallLayout.selectListItem(position);
			if (wallLayout.itemSelectDialog != null) {
				wallLayout.itemSelectDialog.dismiss();
			}
		} catch (Exception e) {
			if (wallLayout.itemSelectDialog != null) {
				wallLayout.itemSelectDialog.dismiss();
			}
		}
		
	}	
}
