/*
 * Copies the coupon code of a long-pressed row from the layout's couponList to the system
 * clipboard, then shows a long toast made of the copied-message text, a line break, ": " and the
 * code.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class ClipboardItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final ApOfferWallLayout layout;

    ClipboardItemLongClickListener(ApOfferWallLayout layoutRef) {
        layout = layoutRef;
    }

    @Override
    public boolean onItemLongClick(AdapterView sourcePresenter, View anyView, int position, long id) {
        // A position at or past the end of couponList returns without copying; e.g. with 3
        // coupons, position 3 stops here.
        if (layout.couponList.size() <= position) {
            return false;
        }
        String couponCode = layout.couponList.get(position).getCouponCode();
        // HONEYCOMB and later use the content ClipboardManager, older versions the text one; both
        // are fetched by the same service name and both skip the copy when the service is null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            android.content.ClipboardManager manager = (android.content.ClipboardManager) layout.context
                    .getSystemService("clipboard");
            if (manager != null) {
                manager.setText(couponCode);
            }
        } else {
            android.text.ClipboardManager manager = (android.text.ClipboardManager) layout.context
                    .getSystemService("clipboard");
            if (manager != null) {
                manager.setText(couponCode);
            }
        }
        // Any exception from building or showing the toast is caught and dropped, so the copy
        // already made stands.
        try {
            Toast.makeText(
                    layout.context,
                    (new StringBuilder(String.valueOf(layout.strings.couponCopiedMessage)))
                            .append("\n: ").append(couponCode).toString(), Toast.LENGTH_LONG)
                    .show();
        } catch (Exception exception) {
        }
        // false reports the long click as not consumed.
        return false;
    }
}
