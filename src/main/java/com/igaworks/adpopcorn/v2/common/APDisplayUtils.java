package com.igaworks.adpopcorn.v2.common;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * Scale factors of the v2 screens: sizes are designed for 720x1280 portrait (1280x720 landscape)
 * and multiplied by getWidthScale and getHeightScale.
 */
public class APDisplayUtils {
	private static double widthScale = 1;
	private static double heightScale = 1;

	public static void initScale(Activity activity) {
		try {
			DisplayMetrics dm = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			boolean portrait = activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
			widthScale = (double) dm.widthPixels / (portrait ? 720 : 1280);
			heightScale = (double) dm.heightPixels / (portrait ? 1280 : 720);
		} catch (Exception e) {
			widthScale = 1;
			heightScale = 1;
		}
	}

	public static double getWidthScale() {
		return widthScale;
	}

	public static double getHeightScale() {
		return heightScale;
	}
}
