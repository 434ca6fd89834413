// Stand-in for Adobe AIR's native-extension API (com.adobe.fre), part of the AIR runtime that hosts
// the extension and cannot be had here: only the members the extension calls. The AIR runtime binds a
// context to its Activity and delivers status events to ActionScript's StatusEvent listeners on the
// main thread; here attach(...) stands for that binding, and the listener for ActionScript.
package com.adobe.fre;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public abstract class FREContext {
    /** Stands for ActionScript's StatusEvent listener on the extension context. */
    public interface StatusEventListener {
        void onStatus(String code, String level);
    }

    private Activity activity;
    private StatusEventListener statusListener;

    /** The runtime's binding of this context to the Activity it runs in and to ActionScript. */
    public void attach(Activity activity, StatusEventListener statusListener) {
        this.activity = activity;
        this.statusListener = statusListener;
    }

    public Activity getActivity() {
        return activity;
    }

    public void dispatchStatusEventAsync(final String code, final String level) {
        final StatusEventListener listener = statusListener;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.onStatus(code, level);
            }
        });
    }

    public abstract Map<String, FREFunction> getFunctions();

    public abstract void dispose();
}
