/*
 * Runnable posted to the UI thread that marks the SDK as driven from a plugin and registers a
 * ClientRewardForwarder that reads this object's listener.
 */
package com.igaworks.adpopcorn.plugin.unity;

import com.igaworks.adpopcorn.AdpopcornExtension;
import com.igaworks.adpopcorn.ApLogger;
import com.unity3d.player.UnityPlayer;

class ClientRewardListenerSetter implements Runnable {
    final IAPUnityClientRewardCallbackListener listener;

    ClientRewardListenerSetter(IAPUnityClientRewardCallbackListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        ApLogger.log(UnityPlayer.currentActivity, "AdPopcornUnityPlugin", "setIgaworksRewardListener", 3);
        // Runs before registration, so the flag is already set when the forwarder is installed.
        AdpopcornExtension.setFromPluginAPI(UnityPlayer.currentActivity, true);
        AdpopcornExtension.setClientRewardCallbackListener(UnityPlayer.currentActivity, new ClientRewardForwarder(this));
    }
}
