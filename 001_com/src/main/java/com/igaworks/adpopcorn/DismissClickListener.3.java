package com.igaworks.adpopcorn;

import android.view.View;

/**
 * Click handler that dismisses only the dialog it was created with.
 */
class DismissClickListener implements View.OnClickListener {
    final RewardDialog dialog;

    DismissClickListener(RewardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
