/*
 * Decoded bitmaps are cached by classpath path in a static map, so each image is read from its
 * stream once until clearImageCache empties the map. setCustomProgressBar builds a two-layer
 * progress drawable from two such cached images, and getMediaKeyForSNS maps a null key to an empty
 * string.
 */
package com.igaworks.adpopcorn.v2.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.widget.ProgressBar;

import java.io.InputStream;
import java.util.HashMap;

/**
 * Images that ship inside the SDK jar (com/igaworks/adpopcorn/res/...png), read through the class
 * loader and kept until clearImageCache.
 */
public class APResourceManager {
	/**
	 * Only successful decodes are stored, so a missing or undecodable path is looked up again on
	 * every call.
	 */
	private static HashMap<String, Bitmap> imageCache = new HashMap<String, Bitmap>();

	public static Bitmap getBitmapResource(Context context, String path) {
		Bitmap bitmap = imageCache.get(path);
		if (bitmap != null)
			return bitmap;
		InputStream in = null;
		try {
			// The context's loader is tried first; when it finds nothing, the SDK class's own
			// loader is tried next.
			ClassLoader loader = context != null ? context.getClassLoader() : APResourceManager.class.getClassLoader();
			in = loader.getResourceAsStream(path);
			if (in == null)
				in = APResourceManager.class.getClassLoader().getResourceAsStream(path);
			if (in != null) {
				bitmap = BitmapFactory.decodeStream(in);
				if (bitmap != null)
					imageCache.put(path, bitmap);
			}
		} catch (Exception e) {
			// On any failure this logs and falls through, returning null for an uncached path.
			APLogger.Logging(context, "APResourceManager", "getBitmapResource : " + path + " " + e.getMessage(), APLogger.LOG_E);
		} finally {
			try {
				if (in != null) in.close();
			} catch (Exception ignore) {
			}
		}
		return bitmap;
	}

	public static void clearImageCache() {
		imageCache.clear();
	}

	/** The media key as the SNS service reads it: the key itself, "" when there is none. */
	public static String getMediaKeyForSNS(String mediaKey) {
		return mediaKey == null ? "" : mediaKey;
	}

	/** Gives the plus-lock reward gauge its background and its clipped gauge image. */
	public static void setCustomProgressBar(ProgressBar progressBar, Context context, double widthScale, double heightScale) {
		try {
			Drawable bg = new BitmapDrawable(context.getResources(),
					getBitmapResource(context, "com/igaworks/adpopcorn/pluslock/res/lock_reward_bg.png"));
			Drawable gauge = new ClipDrawable(new BitmapDrawable(context.getResources(),
					getBitmapResource(context, "com/igaworks/adpopcorn/pluslock/res/img_pluslock_reward_gauge.png")),
					Gravity.LEFT, ClipDrawable.HORIZONTAL);
			LayerDrawable layers = new LayerDrawable(new Drawable[] { bg, gauge });
			// These ids let ProgressBar find its layers: the background stays whole, while the
			// ClipDrawable gets its level from the progress, so at half progress only the left
			// half of the gauge shows.
			layers.setId(0, android.R.id.background);
			layers.setId(1, android.R.id.progress);
			progressBar.setProgressDrawable(layers);
		} catch (Exception e) {
			APLogger.Logging(context, "APResourceManager", "setCustomProgressBar : " + e.getMessage(), APLogger.LOG_E);
		}
	}
}
