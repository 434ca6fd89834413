/*
 * Runnable run on the UI thread that installs a new OfferwallEventForwarder with the SDK, wired to
 * this object's listener; a null listener means no events are forwarded.
 */
package com.igaworks.adpopcorn.plugin.unity;

import com.igaworks.adpopcorn.Adpopcorn;
import com.unity3d.player.UnityPlayer;

class OfferwallListenerSetter implements Runnable {
    final IAPUnityOfferwallEventListener listener;

    OfferwallListenerSetter(IAPUnityOfferwallEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        Adpopcorn.setEventListener(UnityPlayer.currentActivity, new OfferwallEventForwarder(this));
    }
}
