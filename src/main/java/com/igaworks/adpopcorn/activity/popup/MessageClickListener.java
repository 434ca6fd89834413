package com.igaworks.adpopcorn.activity.popup;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.igaworks.adpopcorn.cores.AdPopcornManager;

/**
 * The message icon of the share row: opens the messaging app with the share message filled in.
 */
class MessageClickListener implements View.OnClickListener {
	final SocialDetailLandDialog host;

	MessageClickListener(SocialDetailLandDialog dialog) {
		this.host = dialog;
	}

	@Override
	public void onClick(View v) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.putExtra("sms_body", host.inputField.getText().toString());
			intent.setType("vnd.android-dir/mms-sms");
			host.context.startActivity(intent);

			AdPopcornManager.getInstance(host.context).trackEvent("click_share_btn", "SMS");
		} catch (Exception ex) {
			Toast.makeText(host.context, host.texts.shareErrorMessage, Toast.LENGTH_LONG).show();
		}
	}
}
