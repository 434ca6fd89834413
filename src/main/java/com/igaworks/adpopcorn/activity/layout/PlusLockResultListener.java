/*
 * Receives the outcome of a lock-screen on or off request and updates the offer wall to match. The
 * enable flag fixed at construction picks the branch. On success, the wall's lockScreenEnabled is
 * set to that flag, a session action is logged, the toggle image is swapped, and the lock-screen
 * service is started or stopped. A null or false result only shows the failure toast for that
 * direction.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.Toast;

import com.igaworks.adpopcorn.activity.prefs.BitmapLoader;
import com.igaworks.adpopcorn.activity.prefs.PreferenceHelper;
import com.igaworks.adpopcorn.pluslock.IgawPlusLock;
import com.igaworks.adpopcorn.pluslock.model.ResultModel;
import com.igaworks.adpopcorn.pluslock.net.IPlusLockResultCallback;

final class PlusLockResultListener implements IPlusLockResultCallback {
    final ApOfferWallLayout wallLayout;
    /**
     * True when this callback answers a request to turn the lock screen on, false when it answers
     * a request to turn it off.
     */
    private final boolean enable;

    PlusLockResultListener(ApOfferWallLayout apOfferWallLayout, boolean enable) {
        this.wallLayout = apOfferWallLayout;
        this.enable = enable;
    }

    @Override // com.igaworks.adpopcorn.pluslock.net.IPlusLockResultCallback
    public void onResult(ResultModel result) {
        if (result != null && result.isResult()) {
            // Set before the service call, so it keeps the new value even if starting or stopping
            // the service then throws.
            this.wallLayout.lockScreenEnabled = this.enable;
            if (this.enable) {
                if (this.wallLayout.sessionManager != null) {
                    this.wallLayout.sessionManager.action("pluslock_on", "");
                }
                Bitmap switchOn = BitmapLoader.loadBitmap(this.wallLayout.context, "com/igaworks/adpopcorn/pluslock/res/btn_switch_on.png");
                if (switchOn != null) {
                    this.wallLayout.lockToggleButton.setImageBitmap(switchOn);
                }
                try {
                    IgawPlusLock.startLockScreenService(this.wallLayout.context);
                    // The toast and disableGuide run only when startLockScreenService returned
                    // without throwing, since a throw skips past them to the outer catches.
                    try {
                        Toast.makeText(this.wallLayout.context, this.wallLayout.strings.lockScreenOnMessage, Toast.LENGTH_LONG).show();
                        PreferenceHelper.getInstance().disableGuide(this.wallLayout.context);
                    } catch (Exception e) {
                    }
                } catch (NoClassDefFoundError e2) {
                } catch (NoSuchMethodError e3) {
                } catch (Exception e4) {
                }
            } else {
                if (this.wallLayout.sessionManager != null) {
                    this.wallLayout.sessionManager.action("pluslock_off", "");
                }
                Bitmap switchOff = BitmapLoader.loadBitmap(this.wallLayout.context, "com/igaworks/adpopcorn/pluslock/res/btn_switch_off.png");
                if (switchOff != null) {
                    this.wallLayout.lockToggleButton.setImageBitmap(switchOff);
                }
                // Only the off path updates the status label, and it null-checks it first; the
                // toggle button is used without a check on both paths.
                if (this.wallLayout.lockStatusText != null) {
                    this.wallLayout.lockStatusText.setText(this.wallLayout.strings.lockScreenOffLabel);
                    this.wallLayout.lockStatusText.setTextColor(Color.parseColor("#323232"));
                }
                // Link and method errors are caught along with exceptions, so a missing
                // lock-screen class leaves the off state recorded without crashing.
                try {
                    IgawPlusLock.stopLockScreenService(this.wallLayout.context);
                } catch (NoClassDefFoundError e5) {
                } catch (NoSuchMethodError e6) {
                } catch (Exception e7) {
                }
            }
        } else if (this.enable) {
            try {
                Toast.makeText(this.wallLayout.context, this.wallLayout.strings.lockScreenOnFailedMessage, Toast.LENGTH_LONG).show();
            } catch (Exception e8) {
            }
        } else {
            try {
                Toast.makeText(this.wallLayout.context, this.wallLayout.strings.lockScreenOffFailedMessage, Toast.LENGTH_LONG).show();
            } catch (Exception e9) {
            }
        }
    }
}
