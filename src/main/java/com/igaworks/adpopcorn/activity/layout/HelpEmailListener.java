/*
 * Click handler that dismisses the wall's alert dialog and then opens a support mail, reaching the
 * wall through the WallHolder.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.view.View;

final class HelpEmailListener implements View.OnClickListener {
    final WallHolder holder;

    HelpEmailListener(WallHolder wallHolder) {
        this.holder = wallHolder;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.holder.wall.dismissAlertDialog();
        this.holder.wall.sendMail("support@offerwall.example");
    }
}
