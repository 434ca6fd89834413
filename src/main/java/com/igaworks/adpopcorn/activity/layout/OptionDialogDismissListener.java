/*
 * Dismiss callback that sets the wall's participateDialog to null when the dialog closes, the same
 * field ConfirmDialogDismissListener clears.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;

class OptionDialogDismissListener implements OnDismissListener {
    final ApOfferWallLayout apWall;

    OptionDialogDismissListener(ApOfferWallLayout layout) {
        super();
        apWall = layout;
    }

    public void onDismiss(DialogInterface dialog) {
        if(apWall.participateDialog != null) {
        	apWall.participateDialog = null;
        }
    }
}
