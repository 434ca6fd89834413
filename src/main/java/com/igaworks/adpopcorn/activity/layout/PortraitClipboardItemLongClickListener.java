/*
 * Copies the coupon code of a long-pressed row from the layout's couponList to the clipboard and
 * shows a long toast with the copied-message text, a line break, ": " and the code.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class PortraitClipboardItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final ApOfferWallLayout layout;

    PortraitClipboardItemLongClickListener(ApOfferWallLayout layoutRef) {
        layout = layoutRef;
    }

    @Override
    public boolean onItemLongClick(AdapterView sourcePresenter, View anyView, int position, long id) {
        // A position at or beyond couponList's size returns before any copy; e.g. 2 coupons and
        // position 2 stop here.
        if (layout.couponList.size() <= position) {
            return false;
        }
        String couponCode = layout.couponList.get(position).getCouponCode();
        // Picks the content ClipboardManager on HONEYCOMB and later and the text one before it,
        // both under the same service name; a null service skips the copy.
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
        // Exceptions while showing the toast are swallowed, leaving the clipboard copy in place.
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
