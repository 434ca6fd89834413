package com.igaworks.adpopcorn.activity.dialog;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.igaworks.adpopcorn.cores.AdPopcornManager;

/**
 * An installed messenger's icon in the share row: sends the share message to that app (its
 * package name is the icon's tag).
 */
class AppShareClickListener implements OnClickListener {
	final SocialDetailDialog host;

	AppShareClickListener(SocialDetailDialog socialDetailDialog) {
		this.host = socialDetailDialog;
	}

	@Override
	public void onClick(View v) {
		try {
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			sendIntent.setPackage((String) v.getTag());
			sendIntent.putExtra(Intent.EXTRA_TEXT, host.messageInput.getText().toString());
			host.context.startActivity(sendIntent);

			AdPopcornManager.getInstance(host.context).trackEvent("click_share_btn", (String) v.getTag());
		} catch (Exception ex) {
			Toast.makeText(host.context, host.commonListener.shareErrorMessage, Toast.LENGTH_LONG).show();
		}
	}
}
