/*
 * Click handler that always dismisses the wall's alert dialog and, only when built with
 * reloadAfter true, also closes the wall.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.view.View;
import android.view.View.OnClickListener;

class DismissDialogClickListener implements OnClickListener {
    final ApOfferWallLayout apWall;
    /**
     * Fixed at construction; false means the wall stays open after the dialog closes.
     */
    private final boolean reloadAfter;

    DismissDialogClickListener(ApOfferWallLayout layout, boolean reloadAfter) {
        super();
        apWall = layout;
        this.reloadAfter = reloadAfter;
    }

    @Override
    public void onClick(View v) {
    	apWall.dismissAlertDialog();
        if(this.reloadAfter) {
        	apWall.closeWall();
        }
    }
}
