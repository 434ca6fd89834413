package com.igaworks.adpopcorn.activity.video;

/**
 * Posted by the dialog once its layout is set: starts loading the video.
 */
class DelayedStartRunnable implements Runnable {
	private final VideoCampaignDialog dialog;

	DelayedStartRunnable(VideoCampaignDialog dialog) {
		this.dialog = dialog;
	}

	public void run() {
		dialog.loadVideo();
	}
}
