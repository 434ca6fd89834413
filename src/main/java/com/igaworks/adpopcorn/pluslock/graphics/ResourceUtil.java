package com.igaworks.adpopcorn.pluslock.graphics;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.util.DisplayMetrics;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Density name of the screen, and nine-patch drawables from the plain bitmaps of the
 * class-path images (a *.9.png read as a bitmap keeps its 1-pixel marker border).
 */
public class ResourceUtil {

	public static String getDensityName(Resources resources) {
		int dpi = resources.getDisplayMetrics().densityDpi;
		if (dpi >= DisplayMetrics.DENSITY_XXXHIGH) return "xxxhdpi";
		if (dpi >= DisplayMetrics.DENSITY_XXHIGH) return "xxhdpi";
		if (dpi >= DisplayMetrics.DENSITY_XHIGH) return "xhdpi";
		if (dpi >= DisplayMetrics.DENSITY_HIGH) return "hdpi";
		if (dpi >= DisplayMetrics.DENSITY_MEDIUM) return "mdpi";
		return "ldpi";
	}

	/**
	 * Stretches the middle third of the bitmap each way (the marker border, if any, is cut off
	 * first).
	 */
	public static NinePatchDrawable createNinePatch(Resources resources, Bitmap bitmap) {
		Bitmap body = bitmap;
		if (bitmap.getWidth() > 2 && bitmap.getHeight() > 2) {
			body = Bitmap.createBitmap(bitmap, 1, 1, bitmap.getWidth() - 2, bitmap.getHeight() - 2);
		}
		int w = body.getWidth();
		int h = body.getHeight();
		int left = w / 3, right = Math.max(left + 1, w - w / 3);
		int top = h / 3, bottom = Math.max(top + 1, h - h / 3);
		ByteBuffer chunk = ByteBuffer.allocate(84).order(ByteOrder.nativeOrder());
		chunk.put((byte) 1);
		chunk.put((byte) 2);
		chunk.put((byte) 2);
		chunk.put((byte) 9);
		chunk.putInt(0);
		chunk.putInt(0);
		chunk.putInt(0);
		chunk.putInt(0);
		chunk.putInt(0);
		chunk.putInt(0);
		chunk.putInt(0);
		chunk.putInt(left);
		chunk.putInt(right);
		chunk.putInt(top);
		chunk.putInt(bottom);
		for (int i = 0; i < 9; i++) {
			chunk.putInt(1);
		}
		return new NinePatchDrawable(resources, body, chunk.array(), new Rect(), null);
	}
}
