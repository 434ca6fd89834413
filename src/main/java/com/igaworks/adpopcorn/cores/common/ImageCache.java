package com.igaworks.adpopcorn.cores.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;

/**
 * Loads images for the offerwall views: from memory when this process already fetched the url,
 * else through an ImageDownloader thread, which fills the memory cache (and the file cache under
 * external storage /igaw/cache when storage may be written).
 */
public class ImageCache {

	private static Context appContext;

	public static void initialize(Context context) {
		appContext = context.getApplicationContext();
	}

	public static void init(Context context) {
		initialize(context);
	}

	/**
	 * Shows the image of url in view, or, with a callback, hands the bitmap to the callback
	 * instead; width and height 0 keep the image's own size.
	 */
	public static void loadImage(String url, ImageView view, int width, int height, DownloadManager callback) {
		if (url == null || url.length() == 0)
			return;
		Bitmap cached = MemoryCache.get(url);
		if (cached != null) {
			DownloadManager.setCurrentTask(view, (ImageDownloader) null);
			if (callback != null)
				callback.onBitmapLoaded(cached);
			else if (view != null)
				view.setImageBitmap(cached);
			return;
		}
		Context context = view != null ? view.getContext() : appContext;
		if (context == null)
			return;
		ImageDownloader task = new ImageDownloader(context, url, view, width, height, callback, true);
		DownloadManager.setCurrentTask(view, task);
		task.start();
	}

	public static void load(String url, ImageView view, int width, int height, DownloadManager callback) {
		loadImage(url, view, width, height, callback);
	}

	/**
	 * The file an earlier download of url left in the file cache, or null when there is none.
	 */
	public static String getCachedFilePath(String url, boolean video) {
		try {
			File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
					+ (video ? "/igaw/cache/video" : "/igaw/cache"));
			File file = new File(dir, ImageDownloader.hashFileName(url));
			return file.isFile() ? file.getAbsolutePath() : null;
		} catch (Exception e) {
			return null;
		}
	}

	public static void clear() {
		MemoryCache.clear();
	}

	public static class MemoryCache {
		private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};

		public static void put(String url, Bitmap bitmap) {
			if (url != null && bitmap != null)
				cache.put(url, bitmap);
		}

		public static Bitmap get(String url) {
			return url == null ? null : cache.get(url);
		}

		public static void clear() {
			cache.evictAll();
		}
	}
}
