/*
 * Click handler that opens a messaging app prefilled with the text of a SocialDetailDialog's
 * message input, then records the click as an SMS share event.
 */
package com.igaworks.adpopcorn.activity.dialog;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.igaworks.adpopcorn.cores.AdPopcornManager;

class SmsShareListener implements OnClickListener {
	final SocialDetailDialog host;

	SmsShareListener(SocialDetailDialog socialDetailDialog) {
		this.host = socialDetailDialog;
	}

	@Override
	public void onClick(View arg0) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.putExtra("sms_body", host.messageInput.getText().toString());
			intent.setType("vnd.android-dir/mms-sms");

			// If no activity handles this intent, startActivity throws, the tracking call is
			// skipped, and the dialog's share error message appears as a long toast.
			host.context.startActivity(intent);

			AdPopcornManager.getInstance(host.context).trackEvent("click_share_btn", "SMS");
		} catch (Exception ex) {
			Toast.makeText(host.context, host.commonListener.shareErrorMessage, Toast.LENGTH_LONG).show();
		}
	}
}
