/*
 * Click handler that first dismisses the wall's alert dialog and then reloads the offer list,
 * reaching the wall through the WallHolder.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.view.View;

final class CloseAndRefreshListener implements View.OnClickListener {
    final WallHolder holder;

    CloseAndRefreshListener(WallHolder wallHolder) {
        this.holder = wallHolder;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.holder.wall.dismissAlertDialog();
        this.holder.wall.refreshOfferList();
    }
}
