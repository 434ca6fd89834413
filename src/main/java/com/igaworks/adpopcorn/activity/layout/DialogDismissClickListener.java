/*
 * Click handler that calls the wall's dismissDialog; unlike the alert-closing handlers, it does
 * not call dismissAlertDialog.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.view.View;
import android.view.View.OnClickListener;

class DialogDismissClickListener implements OnClickListener {
    final ApOfferWallLayout apWall;

    DialogDismissClickListener(ApOfferWallLayout layout) {
        super();
        apWall = layout;
    }

    @Override
    public void onClick(View v) {
        apWall.dismissDialog();
    }
}
