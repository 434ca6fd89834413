/*
 * Click handler that requests the promoting offers and then dismisses the alert dialog; the
 * request is issued before the dismiss.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.view.View;
import android.view.View.OnClickListener;

class ShowAndDismissClickListener implements OnClickListener {
    final ApOfferWallLayout apWall;

    ShowAndDismissClickListener(ApOfferWallLayout layout) {
        super();
        apWall = layout;
    }

    @Override
    public void onClick(View v) {
        apWall.requestPromotingOffers();
        apWall.dismissAlertDialog();
    }
}
