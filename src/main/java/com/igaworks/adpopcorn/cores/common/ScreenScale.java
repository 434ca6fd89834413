package com.igaworks.adpopcorn.cores.common;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Scale factors for views laid out in design pixels of a 720 x 1280 portrait screen (swapped in
 * landscape): the screen size divided by the design size. Until init runs, the display of the
 * process is used.
 */
public class ScreenScale {

	private static final double DESIGN_SHORT_SIDE = 720.0;
	private static final double DESIGN_LONG_SIDE = 1280.0;

	private static double widthScale;
	private static double heightScale;
	private static float density;
	private static boolean initialized = false;

	public static void init(Activity activity) {
		measure(activity.getResources().getDisplayMetrics());
	}

	private static void measure(DisplayMetrics metrics) {
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;
		boolean landscape = width > height;
		widthScale = width / (landscape ? DESIGN_LONG_SIDE : DESIGN_SHORT_SIDE);
		heightScale = height / (landscape ? DESIGN_SHORT_SIDE : DESIGN_LONG_SIDE);
		density = metrics.density;
		initialized = true;
	}

	private static void ensureMeasured() {
		if (!initialized)
			measure(Resources.getSystem().getDisplayMetrics());
	}

	public static double getWidthScale() {
		ensureMeasured();
		return widthScale;
	}

	public static double getHeightScale() {
		ensureMeasured();
		return heightScale;
	}

	public static float getDensity() {
		ensureMeasured();
		return density;
	}

	/** One factor for both axes, the smaller of the two, so a square stays inside the screen. */
	public static double getScale() {
		return Math.min(getWidthScale(), getHeightScale());
	}

	/** The factor of the layouts for large screens: the larger of the two, on both axes. */
	public static double getLargeWidthScale() {
		return Math.max(getWidthScale(), getHeightScale());
	}

	public static double getLargeHeightScale() {
		return getLargeWidthScale();
	}
}
