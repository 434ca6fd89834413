/*
 * Keeps the screen's portrait width and height in static fields and derives horizontal and
 * vertical scale factors against a 720x1230 design. Until init reads a usable display, the getters
 * return 720 and 1230, so both scales are 1.0. The Context getters re-run init on every call,
 * while the plain getters return whatever was last stored. It also looks up the navigation bar
 * height and turns any drawable into a bitmap.
 */
package com.igaworks.adpopcorn.pluslock.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

/**
 * Screen size and the scale of the lock screen's 720x1230 design pixels on this screen.
 */
public class ScreenMetrics {
	private static final double DESIGN_WIDTH = 720.0;
	private static final double DESIGN_HEIGHT = 1230.0;

	private static int width = 720;
	private static int height = 1230;

	public static void init(Context context) {
		try {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			// A zero-size reading or an exception keeps the previously stored sizes.
			if (dm.widthPixels > 0 && dm.heightPixels > 0) {
				// Portrait sizes: the lock screen is laid out upright.
				width = Math.min(dm.widthPixels, dm.heightPixels);
				// Example: a landscape reading of 1920x1080 stores width 1080 and height 1920.
				height = Math.max(dm.widthPixels, dm.heightPixels);
			}
		} catch (Exception e) {
		}
	}

	public static void init(Activity activity) {
		init((Context) activity);
	}

	public static int getWidth() {
		return width;
	}

	public static int getHeight() {
		return height;
	}

	public static int getWidth(Context context) {
		init(context);
		return width;
	}

	public static int getHeight(Context context) {
		init(context);
		return height;
	}

	public static double getScaleX() {
		// Example: a width of 1080 gives 1080 / 720.0 = 1.5.
		return width / DESIGN_WIDTH;
	}

	public static double getScaleY() {
		return height / DESIGN_HEIGHT;
	}

	public static double getWidthScale() {
		return getScaleX();
	}

	public static double getHeightScale() {
		return getScaleY();
	}

	/** Height of the navigation bar drawn over the bottom of the screen, 0 when there is none. */
	public static int getBottomInset(Context context) {
		try {
			int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
			// getIdentifier returns 0 when the platform has no such dimension, which yields 0
			// here.
			return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
		} catch (Exception e) {
			return 0;
		}
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// A drawable with no intrinsic size reports -1, and createBitmap rejects sizes below 1, so
		// each side is clamped to at least 1.
		int w = Math.max(1, drawable.getIntrinsicWidth());
		int h = Math.max(1, drawable.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}
}
