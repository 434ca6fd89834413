/*
 * Runs on the Handler after the delay and dismisses the listener's dialog only if it is still
 * showing, ignoring any exception.
 */
package com.igaworks.adpopcorn;

import android.app.Dialog;

class DismissRunnable implements Runnable{
    final DismissAnimatorListener listener;

    DismissRunnable(DismissAnimatorListener listener){
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            if(((Dialog) listener.dialog).isShowing()) ((Dialog) listener.dialog).dismiss();
        } catch (Exception ignored) { }
    }
}
