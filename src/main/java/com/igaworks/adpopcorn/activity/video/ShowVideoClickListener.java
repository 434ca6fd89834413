/*
 * Brings the video back into view on click by showing the video view and hiding the end card and
 * thumbnail that VideoCompletionListener made visible. It does not call start.
 */
package com.igaworks.adpopcorn.activity.video;

import android.view.View;

/**
 * 영상 재생 클릭 리스너
 */
class ShowVideoClickListener implements View.OnClickListener {
	ShowVideoClickListener(VideoCampaignDialog dialog) {
		this.dialog = dialog;
	}


	final VideoCampaignDialog dialog;


	public void onClick(View v) {
		try {
			dialog.videoView.setVisibility(View.VISIBLE);
			dialog.endCardLayout.setVisibility(View.INVISIBLE);
			// Any exception here is ignored, so the views keep their current visibility.
			dialog.thumbnailView.setVisibility(View.INVISIBLE);
		} catch (Exception e) {}
	}
}
