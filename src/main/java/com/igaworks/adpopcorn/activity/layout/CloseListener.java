/*
 * Click handler that calls the wall's dismissDialog, a different method from the
 * dismissAlertDialog used by the other close handlers.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.view.View;

final class CloseListener implements View.OnClickListener {
    final ApOfferWallLayout wallLayout;

    CloseListener(ApOfferWallLayout apOfferWallLayout) {
        this.wallLayout = apOfferWallLayout;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.wallLayout.dismissDialog();
    }
}
