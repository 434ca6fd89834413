/*
 * On click, logs the campaign's landing URL and opens it in another app through an ACTION_VIEW
 * intent.
 */
package com.igaworks.adpopcorn.activity.video;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import com.igaworks.adpopcorn.cores.common.APLogger;

/**
 * 랜딩 클릭 리스너
 */
class LandingClickListener implements View.OnClickListener {
	LandingClickListener(VideoCampaignDialog dialog) {
		this.dialog = dialog;
	}


	final VideoCampaignDialog dialog;


	public void onClick(View v) {
		try {
			APLogger.log(dialog.context, "APVideoCampaignDialog", "landingByBrowser url = " + dialog.campaign.getLandingUrl(), APLogger.DEBUG);
			Intent viewIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(dialog.campaign.getLandingUrl()));
			// CLEAR_TOP together with SINGLE_TOP reuses a matching activity already at the top of
			// the task instead of stacking a new one.
			viewIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// Any failure, such as a null campaign or no activity able to handle the URL, is
			// swallowed, so the click then does nothing.
			dialog.context.startActivity(viewIntent);
		} catch (Exception e) {}
	}
}
