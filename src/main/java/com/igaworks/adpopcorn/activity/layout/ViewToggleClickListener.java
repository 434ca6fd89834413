/*
 * Click handler that loads the history, through the lock history check when the integration flag
 * is set and directly otherwise, then dismisses the alert dialog.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.view.View;
import android.view.View.OnClickListener;

class ViewToggleClickListener implements OnClickListener {
    final ApOfferWallLayout apWall;

    ViewToggleClickListener(ApOfferWallLayout layout) {
        super();
        apWall = layout;
    }

    @Override
    public void onClick(View v) {
        if(apWall.isPlusLockIntegrated) {
            apWall.checkPlusLockHistory();
        }
        else {
            apWall.requestOffersHistory();
        }

        apWall.dismissAlertDialog();
    }
}
