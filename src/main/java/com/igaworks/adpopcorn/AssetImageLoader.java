/*
 * Decodes bitmaps from the app's assets and keeps each one in a static map keyed by asset name, so
 * later loads of the same name reuse the decoded bitmap. Lookups and inserts lock the map, but
 * decoding runs outside the lock, so two threads may both decode one name and the later put wins.
 * Each alias method forwards to load, and clear empties the map for all callers.
 */
package com.igaworks.adpopcorn;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.io.InputStream;
import java.util.HashMap;

/**
 * Decodes the SDK's images from assets/ (by file name) once and sets them on a view, as its image
 * or, with asBackground, as its background.
 */
public class AssetImageLoader {
	/**
	 * The map holds each bitmap until clear or clearCache runs.
	 */
	private static final HashMap<String, Bitmap> cache = new HashMap<String, Bitmap>();

	public static void load(Context context, String assetName, ImageView imageView, boolean asBackground) {
		// A null view or name returns without touching the view.
		if (imageView == null || assetName == null)
			return;
		Bitmap bitmap;
		synchronized (cache) {
			bitmap = cache.get(assetName);
		}
		if (bitmap == null) {
			try {
				InputStream in = context.getAssets().open(assetName);
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			} catch (Exception e) {
				// A failed open or decode returns without changing the view and caches nothing, so
				// the next call tries again.
				return;
			}
			// decodeStream gives null for data it cannot decode, and such names are not cached.
			if (bitmap == null)
				return;
			synchronized (cache) {
				cache.put(assetName, bitmap);
			}
		}
		if (asBackground)
			imageView.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmap));
		else
			imageView.setImageBitmap(bitmap);
	}

	// The same call under the names other callers use.
	public static void loadImage(Context context, String assetName, ImageView imageView, boolean asBackground) {
		load(context, assetName, imageView, asBackground);
	}

	public static void loadAssetImage(Context context, String assetName, ImageView imageView, boolean asBackground) {
		load(context, assetName, imageView, asBackground);
	}

	public static void loadAsset(Context context, String assetName, ImageView imageView, boolean asBackground) {
		load(context, assetName, imageView, asBackground);
	}

	public static void loadInto(Context context, String assetName, ImageView imageView, boolean asBackground) {
		load(context, assetName, imageView, asBackground);
	}

	public static void loadResourceImage(Context context, String assetName, ImageView imageView, boolean asBackground) {
		load(context, assetName, imageView, asBackground);
	}

	public static void clear() {
		synchronized (cache) {
			cache.clear();
		}
	}

	public static void clearCache() {
		clear();
	}
}
