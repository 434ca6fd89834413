/*
 * Click handler that closes the wall's current alert dialog and then opens a fixed help page
 * through the wall's feedback view.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.view.View;
import android.view.View.OnClickListener;

class FaqClickListener implements OnClickListener {
    final ApOfferWallLayout apWall;

    FaqClickListener(ApOfferWallLayout layout) {
        super();
        apWall = layout;
    }

    @Override
    public void onClick(View v) {
        apWall.dismissAlertDialog();
        apWall.startFeedback("http://contents.example/FAQ.html");
    }
}
