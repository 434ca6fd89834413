/*
 * Receives the result of a lock-screen toggle request and applies it to the offer wall layout. The
 * pluslockOn flag given at construction says which direction was requested. A null or unsuccessful
 * result only shows the matching failure toast and leaves layout state as it was. On success it
 * records the new state in layout.plusLockActivated, tracks an on or off event, and swaps the
 * switch icon and status text. It then starts or stops the lock screen service.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.Toast;

import com.igaworks.adpopcorn.v2.common.APResourceManager;
import com.igaworks.adpopcorn.activity.reward.PreferenceHelper;
import com.igaworks.adpopcorn.pluslock.IgawPlusLock;
import com.igaworks.adpopcorn.pluslock.model.ResultModel;
import com.igaworks.adpopcorn.pluslock.net.IPlusLockResultCallback;

class PlusLockResultHandler implements IPlusLockResultCallback {

    final ApOfferWallLayout layout;
    /**
     * Requested state, not the confirmed one; it selects the toast, event name, icon, status text
     * and service call.
     */
    private final boolean pluslockOn;

    PlusLockResultHandler(ApOfferWallLayout layout, boolean pluslockOn) {
        this.layout = layout;
        this.pluslockOn = pluslockOn;
    }

    public void onResult(ResultModel resultModel) {
        // The failure path returns before plusLockActivated is written, so the layout keeps its
        // previous state.
        if (resultModel == null || !resultModel.isResult()) {
            if (pluslockOn) {
                try {
                    Toast.makeText(layout.context, layout.textResources.plusLockOnFailMessage, Toast.LENGTH_LONG).show();
                } catch (Exception e) {}
            } else {
                try {
                    Toast.makeText(layout.context, layout.textResources.plusLockOffFailMessage, Toast.LENGTH_LONG).show();
                } catch (Exception e) {}
            }
            return;
        }

        layout.plusLockActivated = pluslockOn;

        if (pluslockOn) {
            if (layout.adManager != null) {
                layout.adManager.trackEvent("pluslock_on", "");
            }
            Bitmap onBitmap = APResourceManager.getBitmapResource(layout.context, "com/igaworks/adpopcorn/pluslock/res/btn_switch_on.png");
            // The bitmap lookup can return null; the old icon then stays in place.
            if (onBitmap != null) layout.plusLockIcon.setImageBitmap(onBitmap);
            if (layout.lockStatusText != null) {
                layout.lockStatusText.setText(layout.textResources.plusLockOnStatusText);
                layout.lockStatusText.setTextColor(Color.parseColor("#007aff"));
            }
            // NoClassDefFoundError and NoSuchMethodError are caught along with exceptions, so a
            // missing or mismatched lock screen library leaves the already updated UI without
            // crashing; the success toast and guide disabling are then skipped.
            try {
                IgawPlusLock.startLockScreenService(layout.context);
                try {
                    Toast.makeText(layout.context, layout.textResources.plusLockOnMessage, Toast.LENGTH_LONG).show();
                    // Runs only after the service start returned and the toast was shown.
                    PreferenceHelper.getInstance().disableGuide(layout.context);
                } catch (Exception e) {}
            } catch (NoClassDefFoundError e) {
            } catch (NoSuchMethodError e) {
            } catch (Exception e) {}
        } else {
            if (layout.adManager != null) {
                layout.adManager.trackEvent("pluslock_off", "");
            }
            Bitmap offBitmap = APResourceManager.getBitmapResource(layout.context, "com/igaworks/adpopcorn/pluslock/res/btn_switch_off.png");
            if (offBitmap != null) layout.plusLockIcon.setImageBitmap(offBitmap);
            if (layout.lockStatusText != null) {
                layout.lockStatusText.setText(layout.textResources.plusLockOffStatusText);
                layout.lockStatusText.setTextColor(Color.parseColor("#323232"));
            }
            try {
                IgawPlusLock.stopLockScreenService(layout.context);
            } catch (NoClassDefFoundError e) {
            } catch (NoSuchMethodError e) {
            } catch (Exception e) {}
        }
    }
}
