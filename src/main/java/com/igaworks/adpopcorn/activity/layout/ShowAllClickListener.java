/*
 * Click handler that calls participateGuide with true and then dismisses the alert dialog, in that
 * order.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.view.View;
import android.view.View.OnClickListener;

class ShowAllClickListener implements OnClickListener {
    final ApOfferWallLayout apWall;

    ShowAllClickListener(ApOfferWallLayout layout) {
        super();
        apWall = layout;
    }

    @Override
    public void onClick(View v) {
        apWall.participateGuide(true);
        apWall.dismissAlertDialog();
    }
}
