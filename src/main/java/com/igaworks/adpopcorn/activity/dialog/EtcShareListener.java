/*
 * Click handler that shares the text of a SocialDetailDialog's message input through the system
 * share chooser, copies the same text to the clipboard, then records the click as an ETC share
 * event.
 */
package com.igaworks.adpopcorn.activity.dialog;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.igaworks.adpopcorn.cores.AdPopcornManager;

class EtcShareListener implements OnClickListener {
	final SocialDetailDialog host;
	
	EtcShareListener(SocialDetailDialog socialDetailDialog) {
		this.host = socialDetailDialog;
	}

	@Override
	public void onClick(View arg0) {
		// If any step throws, the later steps are skipped and the dialog's share error message is
		// shown as a long toast.
		try {
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			sendIntent.putExtra(Intent.EXTRA_TEXT, host.messageInput.getText().toString());
			host.context.startActivity(Intent.createChooser(sendIntent, host.commonListener.shareChooserTitle));

			host.copyToClipboard(host.messageInput.getText().toString());

			AdPopcornManager.getInstance(host.context).trackEvent("click_share_btn", "ETC");
		} catch (Exception ex) {
			Toast.makeText(host.context, host.commonListener.shareErrorMessage, Toast.LENGTH_LONG).show();
		}
	}
}
