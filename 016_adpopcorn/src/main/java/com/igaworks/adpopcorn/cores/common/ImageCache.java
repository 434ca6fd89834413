package com.igaworks.adpopcorn.cores.common;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * In-memory cache of the bitmaps ImageDownloader fetched, keyed by url.
 */
public class ImageCache {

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
