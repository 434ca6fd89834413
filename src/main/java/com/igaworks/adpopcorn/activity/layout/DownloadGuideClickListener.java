/*
 * Opens a fixed download-guide web page in whatever app handles the view intent, then closes the
 * layout's dialog.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

// Opens the T store download guide page
class DownloadGuideClickListener implements OnClickListener {

	final ApOfferWallLayout wallLayout;
	
	DownloadGuideClickListener(ApOfferWallLayout wallLayout) {
		this.wallLayout = wallLayout;
	}
	
	@Override
	public void onClick(View v) {
		
		
		Intent downloadLinkIntent = new Intent(Intent.ACTION_VIEW);
		downloadLinkIntent.setData(Uri.parse("http://m.tstore.co.kr/mobilepoc/etc/downloadGuide.omp"));

		// If no activity can take the intent, a notice with the launch-failure message is shown
		// instead. The dialog is closed in both cases.
		try {
			wallLayout.context.startActivity(downloadLinkIntent);
		} catch (Exception e) {
			wallLayout.showNoticeDialog(wallLayout.strings.launchFailMessage, wallLayout.strings.noticeTitle, true);
			e.printStackTrace();
		}
	
		wallLayout.closeDialog();
		return;
	}
	
}
