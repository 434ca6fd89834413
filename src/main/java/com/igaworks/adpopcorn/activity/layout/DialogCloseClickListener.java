/*
 * Click handler that first dismisses the wall's alert dialog and then closes the whole wall, in
 * that order.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.view.View;
import android.view.View.OnClickListener;

class DialogCloseClickListener implements OnClickListener {
    final ApOfferWallLayout apWall;

    DialogCloseClickListener(ApOfferWallLayout layout) {
        super();
        apWall = layout;
    }

    @Override
    public void onClick(View v) {
    	apWall.dismissAlertDialog();
        apWall.closeWall();
    }
}
