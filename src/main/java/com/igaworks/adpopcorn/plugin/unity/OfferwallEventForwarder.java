/*
 * Relays each of the four SDK offerwall events to the Unity listener held by the
 * OfferwallListenerSetter that created it. Every handler logs the event name first, so the log
 * line appears even when no Unity listener is set and nothing is forwarded.
 */
package com.igaworks.adpopcorn.plugin.unity;

import com.igaworks.adpopcorn.ApLogger;
import com.igaworks.adpopcorn.interfaces.IAdPOPcornEventListener;
import com.unity3d.player.UnityPlayer;

class OfferwallEventForwarder implements IAdPOPcornEventListener {
    /**
     * The setter is kept rather than the listener, and the setter's listener field is final, so
     * each forwarder always forwards to the listener it was registered with.
     */
    final OfferwallListenerSetter setter;

    OfferwallEventForwarder(OfferwallListenerSetter offerwallListenerSetter) {
        this.setter = offerwallListenerSetter;
    }

    public void OnClosedOfferWallPage() {
        ApLogger.log(UnityPlayer.currentActivity, "AdPopcornUnityPlugin", "OnClosedOfferWallPage", 3);
        if (this.setter.listener != null) {
            this.setter.listener.OnClosedOfferWallPage();
        }
    }

    public void OnAgreePrivacy() {
        ApLogger.log(UnityPlayer.currentActivity, "AdPopcornUnityPlugin", "OnAgreePrivacy", 3);
        if (this.setter.listener != null) {
            this.setter.listener.OnAgreePrivacy();
        }
    }

    public void OnDisagreePrivacy() {
        ApLogger.log(UnityPlayer.currentActivity, "AdPopcornUnityPlugin", "OnDisagreePrivacy", 3);
        if (this.setter.listener != null) {
            this.setter.listener.OnDisagreePrivacy();
        }
    }

    public void OnCompletedCampaign() {
        ApLogger.log(UnityPlayer.currentActivity, "AdPopcornUnityPlugin", "OnCompletedCampaign", 3);
        if (this.setter.listener != null) {
            this.setter.listener.OnCompletedCampaign();
        }
    }
}
