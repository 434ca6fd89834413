/*
 * On click, shows the info dialog of the view that owns the DialogClickListener it was built with.
 */
package com.igaworks.adpopcorn;

import android.view.View;

class DialogActionListener implements View.OnClickListener {
    final DialogClickListener listener;

    DialogActionListener(DialogClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        listener.owner.showInfoDialog();
    }
}
