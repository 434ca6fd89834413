package com.igaworks.adpopcorn.pluslock.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.security.MessageDigest;
import java.util.WeakHashMap;

/**
 * Loads the lock screen's remote images and videos: a memory cache in front of ImageDownloader
 * threads, which keep a file copy under external storage (/igaw/cache, /igaw/cache/video).
 */
public class ImageLoader {

	/** Sample size used when bitmaps are decoded (1: full size). */
	public static int sampleSize = 1;

	public static LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	/** Gives a downloader the one currently bound to its view. */
	public interface Listener {
		public ImageDownloader getCurrent();
	}

	private static Context appContext;
	private static WeakHashMap<ImageView, ImageDownloader> viewLoaders = new WeakHashMap<ImageView, ImageDownloader>();

	public static void init(Context context) {
		if (context != null) {
			appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		}
	}

	/** Preloads an image into the caches. */
	public static void load(String url, int width, int height, boolean ignoreFill) {
		if (url == null || url.length() == 0 || appContext == null) {
			return;
		}
		if (cache.get(url) != null) {
			return;
		}
		new ImageDownloader(appContext, url, null, width, height, new PlusLockImageCallback() {
			@Override
			public void onImageLoaded(Bitmap bitmap, String url, boolean fromCache) {
			}
		}, true).start();
	}

	/** Downloads a video into the video cache. */
	public static void download(String url) {
		if (url == null || url.length() == 0 || appContext == null) {
			return;
		}
		new ImageDownloader(appContext, url).start();
	}

	/** Loads an image for a view: from memory at once, else downloaded; the callback gets it. */
	public static void load(String url, final ImageView view, int width, int height, boolean skipCache, final PlusLockImageCallback callback) {
		if (url == null || url.length() == 0) {
			return;
		}
		if (view != null && appContext == null) {
			init(view.getContext());
		}
		Bitmap cached = skipCache ? null : cache.get(url);
		if (cached != null) {
			if (callback != null) {
				callback.onImageLoaded(cached, url, true);
			} else if (view != null) {
				view.setImageBitmap(cached);
			}
			return;
		}
		if (appContext == null) {
			return;
		}
		final ImageDownloader downloader;
		if (callback != null) {
			downloader = new ImageDownloader(appContext, url, view, width, height, callback, true);
		} else {
			downloader = new ImageDownloader(appContext, url, view, width, height, skipCache, false);
			synchronized (viewLoaders) {
				viewLoaders.put(view, downloader);
			}
			downloader.setListener(new Listener() {
				@Override
				public ImageDownloader getCurrent() {
					synchronized (viewLoaders) {
						return viewLoaders.get(view);
					}
				}
			});
		}
		downloader.start();
	}

	public static void loadImage(String url, ImageView view, int width, int height, boolean skipCache, PlusLockImageCallback callback) {
		load(url, view, width, height, skipCache, callback);
	}

	/** The file a finished download of url is kept in, null when there is none. */
	public static String getLocalPath(String url, boolean isVideo) {
		try {
			String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + (isVideo ? "/igaw/cache/video" : "/igaw/cache");
			File file = new File(dir, cacheFileName(url));
			return file.isFile() ? file.getAbsolutePath() : null;
		} catch (Exception e) {
			return null;
		}
	}

	/** The processed (blurred) copy of url's image, kept beside the plain one. */
	public static Bitmap getCachedBitmap(String url, int width, int height) {
		return url == null ? null : cache.get(url + "#processed");
	}

	public static void cacheBitmap(String url, Bitmap bitmap) {
		if (url != null && bitmap != null) {
			cache.put(url + "#processed", bitmap);
		}
	}

	public static void clearMemory() {
		cache.evictAll();
	}

	public static void shutdown() {
		synchronized (viewLoaders) {
			for (ImageDownloader d : viewLoaders.values()) {
				if (d != null) {
					d.setCancelled(true);
				}
			}
			viewLoaders.clear();
		}
	}

	/** Same name as ImageDownloader gives the file: upper-case MD5 hex of the URL. */
	private static String cacheFileName(String url) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] bytes = md.digest(url.getBytes());
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				sb.append(String.format("%02X", b));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
