package com.igaworks.adpopcorn.activity.popup;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.igaworks.adpopcorn.cores.AdPopcornManager;

/**
 * An installed messenger's icon in the share row: sends the share message to that app (its
 * package name is the icon's tag).
 */
class AppIconClickListener implements View.OnClickListener {
	final SocialDetailLandDialog host;

	AppIconClickListener(SocialDetailLandDialog dialog) {
		this.host = dialog;
	}

	@Override
	public void onClick(View v) {
		try {
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			sendIntent.setPackage((String) v.getTag());
			sendIntent.putExtra(Intent.EXTRA_TEXT, host.inputField.getText().toString());
			host.context.startActivity(sendIntent);

			AdPopcornManager.getInstance(host.context).trackEvent("click_share_btn", (String) v.getTag());
		} catch (Exception ex) {
			Toast.makeText(host.context, host.texts.shareErrorMessage, Toast.LENGTH_LONG).show();
		}
	}
}
