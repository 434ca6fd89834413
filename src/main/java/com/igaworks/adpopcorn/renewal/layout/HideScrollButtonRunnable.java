/*
 * Posted by ScrollButtonListener while the list's last row is not visible; hides the layout's
 * footer bar when present.
 */
package com.igaworks.adpopcorn.renewal.layout;

import android.view.View;

class HideScrollButtonRunnable implements Runnable {
    final ScrollButtonListener sl;
    HideScrollButtonRunnable(ScrollButtonListener sl) { this.sl = sl; }

    @Override
    public void run() {
        if (sl.layout.footerBar != null) sl.layout.footerBar.setVisibility(View.GONE);
    }
}
