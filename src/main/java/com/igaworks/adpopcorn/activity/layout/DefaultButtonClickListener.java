/*
 * Forwards every click on the attached view to the layout's customer service screen, ignoring
 * which view was clicked.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.view.View;

class DefaultButtonClickListener implements View.OnClickListener {

    final ApOfferWallLayout layout;

    DefaultButtonClickListener(ApOfferWallLayout layout) {
        this.layout = layout;
    }

    public void onClick(View v) {
        layout.showCustomerService();
    }
}
