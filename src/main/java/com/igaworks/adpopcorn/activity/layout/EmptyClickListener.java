/*
 * Click handler whose onClick does nothing; it keeps a reference to the offer wall layout but
 * takes no action on a tap.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener {
    final ApOfferWallLayout wallLayout;

    EmptyClickListener(ApOfferWallLayout apOfferWallLayout) {
        this.wallLayout = apOfferWallLayout;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View arg0) {
    }
}
