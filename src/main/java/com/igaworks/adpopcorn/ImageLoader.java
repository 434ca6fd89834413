/*
 * Fetches bitmaps over HTTP, starting a new thread for each uncached request, and keeps them in a
 * static map keyed by URL and requested size. All callers share that map, and every access
 * synchronizes on it. load checks the map first and tags the view with the URL. It then downloads,
 * scales and caches the bitmap, and posts the result to the main looper, where deliver updates the
 * view and the callback. clear empties the map; init and prepare do nothing. downloadToLocal and
 * getLocalFilePath share one cache-directory file per URL, written through a temporary .part file.
 */
package com.igaworks.adpopcorn;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * Loads images from URLs on worker threads, keeps them in a memory cache, sets them on the given
 * ImageView (when not null) and hands them to the callback on the main thread (null on failure).
 * A width and height above 0 scale the bitmap to that size. It also keeps video files on disk.
 */
public class ImageLoader {

	public interface ImageLoadCallback {
		void onBitmapLoaded(Bitmap bitmap);
	}

	/**
	 * Holds only bitmaps that decoded successfully. The key includes the size, so one URL
	 * requested at two sizes is stored twice.
	 */
	private static final HashMap<String, Bitmap> memoryCache = new HashMap<String, Bitmap>();
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static void init(Context context) {
	}

	public static void prepare(Context context) {
	}

	public static void release(Context context) {
		clear(context);
	}

	public static void clearCache(Context context) {
		clear(context);
	}

	public static void clear(Context context) {
		synchronized (memoryCache) {
			memoryCache.clear();
		}
	}

	public static void loadImage(Context context, String url, ImageView imageView, int width, int height, ImageLoadCallback callback) {
		load(context, url, imageView, width, height, callback);
	}

	public static void load(Context context, final String url, final ImageView imageView, final int width, final int height, final ImageLoadCallback callback) {
		if (url == null || url.length() == 0) {
			deliver(null, imageView, callback);
			return;
		}
		// For example, url "u" with 120 and 80 gives "u#120x80". With 0 and 0 it gives "u#0x0",
		// and the bitmap keeps its decoded size.
		final String key = url + "#" + width + "x" + height;
		Bitmap cached;
		synchronized (memoryCache) {
			cached = memoryCache.get(key);
		}
		// A hit is delivered at once on the calling thread, without a download.
		if (cached != null) {
			if (imageView != null)
				imageView.setTag(url);
			deliver(cached, imageView, callback);
			return;
		}
		// The tag is set before the download starts so the posted result can tell whether the view
		// was rebound to another URL in the meantime.
		if (imageView != null)
			imageView.setTag(url);
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					// Both timeouts are 20 seconds; a timeout lands in the catch and delivers
					// null.
					conn.setConnectTimeout(20000);
					conn.setReadTimeout(20000);
					InputStream in = conn.getInputStream();
					bitmap = BitmapFactory.decodeStream(in);
					in.close();
					// Scaling needs both sizes above 0; a single 0 keeps the decoded size.
					if (bitmap != null && width > 0 && height > 0)
						bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
					if (bitmap != null) {
						synchronized (memoryCache) {
							memoryCache.put(key, bitmap);
						}
					}
				} catch (Exception e) {
					bitmap = null;
				} finally {
					if (conn != null)
						conn.disconnect();
				}
				final Bitmap result = bitmap;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// A view recycled for another URL meanwhile keeps its new image.
						if (imageView != null && !url.equals(imageView.getTag()))
							deliver(result, null, callback);
						else
							deliver(result, imageView, callback);
					}
				});
			}
		}).start();
	}

	/**
	 * A null bitmap leaves the view's current image untouched, while the callback still runs and
	 * receives null.
	 */
	private static void deliver(Bitmap bitmap, ImageView imageView, ImageLoadCallback callback) {
		if (imageView != null && bitmap != null)
			imageView.setImageBitmap(bitmap);
		if (callback != null)
			callback.onBitmapLoaded(bitmap);
	}

	private static File localFile(Context context, String url) {
		return new File(context.getCacheDir(), "adpopcorn_" + Integer.toHexString(url.hashCode()));
	}

	/**
	 * The path of the file downloadToLocal kept for url; null when there is none and mustExist is
	 * set.
	 */
	public static String getLocalFilePath(Context context, String url, boolean mustExist) {
		if (url == null)
			return null;
		File file = localFile(context, url);
		// Without mustExist the path is returned even before any download finishes, so a caller
		// can learn where the file will appear.
		if (mustExist && !file.isFile())
			return null;
		return file.getAbsolutePath();
	}

	public static void downloadToLocal(final Context context, final String url) {
		if (url == null)
			return;
		new Thread(new Runnable() {
			@Override
			public void run() {
				File file = localFile(context, url);
				// Bytes go to a .part file that is renamed only after a complete copy, so
				// getLocalFilePath with mustExist never sees a half-written file. On any error the
				// partial file is deleted.
				File part = new File(file.getPath() + ".part");
				InputStream in = null;
				OutputStream out = null;
				try {
					in = new URL(url).openStream();
					out = new FileOutputStream(part);
					byte[] buffer = new byte[8192];
					int n;
					while ((n = in.read(buffer)) > 0)
						out.write(buffer, 0, n);
					out.close();
					in.close();
					part.renameTo(file);
				} catch (Exception e) {
					closeQuietly(out);
					closeQuietly(in);
					part.delete();
				}
			}
		}).start();
	}

	private static void closeQuietly(Closeable c) {
		if (c == null)
			return;
		try {
			c.close();
		} catch (Exception e) {
		}
	}
}
