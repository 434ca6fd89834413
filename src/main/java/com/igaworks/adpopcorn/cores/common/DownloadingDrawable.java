package com.igaworks.adpopcorn.cores.common;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import java.lang.ref.WeakReference;

/**
 * The placeholder of a view whose image is being downloaded: remembers that download, so a
 * later load for the same view can cancel it or leave it running.
 */
public class DownloadingDrawable extends ColorDrawable {
	private final WeakReference<ImageDownloadTask> taskRef;

	public DownloadingDrawable(ImageDownloadTask task) {
		super(Color.TRANSPARENT);
		this.taskRef = new WeakReference<ImageDownloadTask>(task);
	}

	public ImageDownloadTask getTask() {
		return taskRef.get();
	}
}
