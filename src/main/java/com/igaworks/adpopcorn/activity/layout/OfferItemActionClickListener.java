/*
 * Handles the action button on an offer row. The row position comes from the view's tag and
 * indexes the layout's offerList. A participable offer becomes the selection, and its details are
 * requested behind a progress dialog; otherwise the offer's installed app is launched.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import com.igaworks.adpopcorn.cores.model.OfferItem;

// Requests offer info for the tapped item, or launches its installed app
class OfferItemActionClickListener implements OnClickListener {

	final ApOfferWallLayout wallLayout; 
	
	OfferItemActionClickListener(ApOfferWallLayout wallLayout) {
		this.wallLayout = wallLayout;
	}
	
	@Override
	public void onClick(View v) {
		try {
			// The tag must be an Integer position inside offerList. A missing tag or a bad index
			// falls to the outer catch, which dismisses the progress dialog.
			int position = (Integer)(v.getTag());
			
			if (((OfferItem)wallLayout.offerList.get(position)).isParticipable()) {				
				wallLayout.selectedCampaignInfo = ((OfferItem)wallLayout.offerList.get(position)).getCampaignInfo();
				String offerPk = ((OfferItem)wallLayout.offerList.get(position)).getOfferKey();
				wallLayout.selectedOffer = (OfferItem)wallLayout.offerList.get(position);
				
				wallLayout.showProgressDialog(wallLayout.strings.loadingMessage, false);						
				wallLayout.requester.request(20, wallLayout.offerInfoParams, offerPk, wallLayout);	
			} else {
				try {
					Intent intent = wallLayout.context.getPackageManager().getLaunchIntentForPackage(((OfferItem)wallLayout.offerList.get(position)).getPackageName());
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					wallLayout.context.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			wallLayout.dismissProgressDialog();
			
		}
	}
	
}
