package com.igaworks.adpopcorn.cores.common;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Receives the bitmap an ImageDownloader fetched, on the main thread. Also keeps, per image view,
 * the download started for it last: a view only takes the bitmap of that one, so a recycled list
 * row does not show a stale image.
 */
public abstract class DownloadManager {

	private static final Map<ImageView, ImageDownloader> currentTasks = new WeakHashMap<ImageView, ImageDownloader>();

	public static synchronized ImageDownloader getCurrentTask(ImageView view) {
		return currentTasks.get(view);
	}

	public static synchronized void setCurrentTask(ImageView view, ImageDownloader task) {
		if (view != null)
			currentTasks.put(view, task);
	}

	public abstract void onBitmapLoaded(Bitmap bitmap);
}
