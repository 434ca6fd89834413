package com.igaworks.adpopcorn.cores.common;

import android.graphics.Bitmap;

/**
 * Receives the bitmap an ImageDownloader fetched, on the main thread. The task started last is
 * the current one: an image view only takes the bitmap of the current task.
 */
public abstract class DownloadManager {

	private static ImageDownloader currentTask;

	public static ImageDownloader getCurrentTask() {
		return currentTask;
	}

	public static void setCurrentTask(ImageDownloader task) {
		currentTask = task;
	}

	public abstract void onBitmapLoaded(Bitmap bitmap);
}
