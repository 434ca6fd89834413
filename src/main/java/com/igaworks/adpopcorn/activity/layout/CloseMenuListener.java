/*
 * Click handler that only dismisses the wall's alert dialog, reaching the wall through the
 * WallHolder it was built with.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.view.View;

final class CloseMenuListener implements View.OnClickListener {
    final WallHolder holder;

    CloseMenuListener(WallHolder wallHolder) {
        this.holder = wallHolder;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.holder.wall.dismissAlertDialog();
    }
}
