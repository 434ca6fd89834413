/*
 * Confirm handler of the contact dialog opened by CategoryItemClickListener. It closes the alert
 * and the customer-service dialog, then hands the stored value to another app: as a web address
 * for type 3, or as a mail recipient with the configured subject for type 4.
 */
package com.igaworks.adpopcorn;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class ContactActionListener implements View.OnClickListener {
    final CategoryItemClickListener listener;
    final int type;
    final String value;

    ContactActionListener(CategoryItemClickListener clickListener, int rewardType, String url) {
        this.listener = clickListener;
        this.type = rewardType;
        this.value = url;
    }

    public void onClick(View v) {
    	
        if (this.listener.dialog.alertDialog != null) {
            this.listener.dialog.alertDialog.dismiss();
        }

        // Both dialogs are closed before the intent starts, so they stay closed even when no app
        // takes the intent; that failure is only printed.
        this.listener.dialog.dismiss();
        if (this.type == 3) {
            try {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(this.value));
                this.listener.dialog.context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (this.type == 4) {
            try {
                Intent intent = new Intent("android.intent.action.SENDTO");
                intent.setType("text/plain");
                // The stored value is prefixed with mailto: to form the recipient URI.
                intent.setData(Uri.parse("mailto:" + this.value));
                intent.putExtra("android.intent.extra.SUBJECT", this.listener.dialog.config.mailSubject);
                this.listener.dialog.context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
