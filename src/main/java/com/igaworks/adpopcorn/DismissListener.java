/*
 * Click listener that dismisses the campaign dialog it was given; the dialog's cancel label uses
 * it.
 */
package com.igaworks.adpopcorn;

import android.view.View;

class DismissListener implements View.OnClickListener {
    final BerryPopcornCampaignDialog dialog;

    DismissListener(BerryPopcornCampaignDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
