/*
 * Dismiss callback that sets the wall's participateDialog field to null when the dialog closes,
 * the same work OptionDialogDismissListener does.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;

class ConfirmDialogDismissListener implements OnDismissListener {
    final ApOfferWallLayout apWall;

    ConfirmDialogDismissListener(ApOfferWallLayout layout) {
        super();
        apWall = layout;
    }

    public void onDismiss(DialogInterface dialog) {
        if(apWall.participateDialog != null) {
        	apWall.participateDialog = null;
        }
    }
}
