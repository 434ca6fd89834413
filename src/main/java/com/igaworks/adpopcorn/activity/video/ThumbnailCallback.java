package com.igaworks.adpopcorn.activity.video;

import android.graphics.Bitmap;

import com.igaworks.adpopcorn.cores.common.DownloadManager;

/**
 * Puts the loaded video thumbnail into the dialog's thumbnail view.
 */
class ThumbnailCallback extends DownloadManager {
	private final VideoCampaignDialog dialog;

	ThumbnailCallback(VideoCampaignDialog dialog) {
		this.dialog = dialog;
	}

	public void onBitmapLoaded(Bitmap bitmap) {
		if (bitmap != null)
			dialog.thumbnailView.setImageBitmap(bitmap);
	}
}
