package com.igaworks.adpopcorn.activity.popup;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.igaworks.adpopcorn.cores.AdPopcornManager;

/**
 * The more icon of the share row: offers the share message to any app that takes text, and
 * copies it.
 */
class ShareIconClickListener implements View.OnClickListener {
	final SocialDetailLandDialog host;

	ShareIconClickListener(SocialDetailLandDialog dialog) {
		this.host = dialog;
	}

	@Override
	public void onClick(View v) {
		try {
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			sendIntent.putExtra(Intent.EXTRA_TEXT, host.inputField.getText().toString());
			host.context.startActivity(Intent.createChooser(sendIntent, host.texts.shareChooserTitle));
			host.copyToClipboard(host.inputField.getText().toString());

			AdPopcornManager.getInstance(host.context).trackEvent("click_share_btn", "ETC");
		} catch (Exception ex) {
			Toast.makeText(host.context, host.texts.shareErrorMessage, Toast.LENGTH_LONG).show();
		}
	}
}
