/*
 * Download callback that sets a loaded bitmap on the ImageView it was built with.
 */
package com.igaworks.adpopcorn.activity.video;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.igaworks.adpopcorn.cores.common.DownloadManager;

/**
 * Puts the loaded campaign icon into its image view.
 */
class ThumbnailLoadCallback extends DownloadManager {
	private final VideoCampaignDialog dialog;
	private final ImageView imageView;

	ThumbnailLoadCallback(VideoCampaignDialog dialog, ImageView imageView) {
		this.dialog = dialog;
		this.imageView = imageView;
	}

	public void onBitmapLoaded(Bitmap bitmap) {
		// A null bitmap leaves the view's current image in place.
		if (bitmap != null)
			imageView.setImageBitmap(bitmap);
	}
}
