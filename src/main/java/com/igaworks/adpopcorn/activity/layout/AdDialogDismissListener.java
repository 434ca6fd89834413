/*
 * Dismiss callback that clears the wall's adDialog reference once that dialog closes, so the wall
 * no longer holds a closed dialog.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;

class AdDialogDismissListener implements OnDismissListener {
    final ApOfferWallLayout apWall;

    AdDialogDismissListener(ApOfferWallLayout layout) {
        super();
        apWall = layout;
    }

    public void onDismiss(DialogInterface dialog) {
        if(apWall.adDialog != null) {
            apWall.adDialog = null;
        }
    }
}
