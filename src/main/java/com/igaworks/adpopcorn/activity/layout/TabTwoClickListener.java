/*
 * Click handler that switches to tab 2 and, unless the wall is busy, loads the history.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.view.View;
import android.view.View.OnClickListener;

class TabTwoClickListener implements OnClickListener {
    final ApOfferWallLayout apWall;

    TabTwoClickListener(ApOfferWallLayout layout) {
        super();
        apWall = layout;
    }

    @Override
    public void onClick(View v) {
        apWall.switchTab(2);
        if(!apWall.isBusy) {
        	// With the integration flag set, the lock history check runs instead of the direct
        	// offer history request.
        	if(apWall.isPlusLockIntegrated) {
        		apWall.checkPlusLockHistory();
        	}
        	else {
        		apWall.requestOffersHistory();
        	}
        }
    }
}
