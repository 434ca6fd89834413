/*
 * Runs the confirm button of the prompt that appears when a campaign with reward type 3 or 4 is
 * picked. It closes that prompt and the support dialog first. For type 3 it then opens the target
 * as a URI with a view intent. For type 4 it starts a send-to intent addressed to the target, with
 * the configured e-mail subject.
 */
package com.igaworks.adpopcorn;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class CampaignActionClickListener implements View.OnClickListener {
    final CampaignItemClickListener listener;
    final int actionType;
    final String target;

    CampaignActionClickListener(CampaignItemClickListener listener, int actionType, String target) {
        this.listener = listener;
        this.actionType = actionType;
        this.target = target;
    }

    public void onClick(View v) {
        // Both dialogs close before any launch, so the support screen is gone even when neither
        // branch matches or the launch fails.
        if (this.listener.dialog.agreementDialog != null) {
            this.listener.dialog.agreementDialog.dismiss();
        }

        this.listener.dialog.dismiss();
        if (this.actionType == 3) {
            try {
                Intent loadHomepageIntent = new Intent("android.intent.action.VIEW");
                loadHomepageIntent.setData(Uri.parse(this.target));
                this.listener.dialog.context.startActivity(loadHomepageIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (this.actionType == 4) {
            try {
                Intent emailIntent = new Intent("android.intent.action.SENDTO");
                emailIntent.setType("text/plain");
                emailIntent.setData(Uri.parse("mailto:" + this.target));
                emailIntent.putExtra("android.intent.extra.SUBJECT", this.listener.dialog.adStrings.emailSubject);
                this.listener.dialog.context.startActivity(emailIntent);
            } catch (Exception ignored) {
            }
        }

    }
}
