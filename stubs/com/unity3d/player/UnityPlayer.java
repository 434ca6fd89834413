// Stand-in for Unity's player class (com.unity3d.player.UnityPlayer), part of the Unity engine that
// hosts the plugin and cannot be had here: only the member the plugin calls. The Unity player sets
// currentActivity to its own Activity; a host app under test sets it to the Activity it runs.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    public static Activity currentActivity;
}
