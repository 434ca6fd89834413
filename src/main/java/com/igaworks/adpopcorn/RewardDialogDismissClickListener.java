package com.igaworks.adpopcorn;

import android.view.View;

/**
 * Click handler that dismisses only the dialog it was created with.
 */
class RewardDialogDismissClickListener implements View.OnClickListener {
    final RewardDialog dialog;

    RewardDialogDismissClickListener(RewardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
