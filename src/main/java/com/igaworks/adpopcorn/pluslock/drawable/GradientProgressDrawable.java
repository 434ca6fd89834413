/*
 * Draws a circular progress ring whose arc starts at the top and sweeps clockwise by level / 10000
 * of a full turn. setColors, setThickness and level changes only store state and invalidate. draw
 * then rebuilds the inset bounds, the stroke width and a rotated sweep gradient on every call.
 */
package com.igaworks.adpopcorn.pluslock.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.drawable.Drawable;

/**
 * The slide view's circular progress: a ring arc from the top, clockwise, as long as the
 * drawable's level (0 to 10000, set by ProgressBar), stroked in a gradient of the given colours.
 */
public class GradientProgressDrawable extends Drawable {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Two equal colours give a solid ring. The array is passed straight to SweepGradient, which
	 * needs at least two colours.
	 */
	private int[] colors = new int[] { 0xFF3BF0BF, 0xFF3BF0BF };
	private int thickness = 10;

	public GradientProgressDrawable() {
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
	}

	public void setColors(int[] colors) {
		this.colors = colors;
		invalidateSelf();
	}

	public void setThickness(int thickness) {
		this.thickness = thickness;
		invalidateSelf();
	}

	@Override
	protected boolean onLevelChange(int level) {
		invalidateSelf();
		// Returning true reports that the level change alters what is drawn.
		return true;
	}

	@Override
	public void draw(Canvas canvas) {
		RectF bounds = new RectF(getBounds());
		float half = thickness / 2f;
		// Insetting by half the stroke keeps the ring inside the bounds; a thickness of 10 insets
		// 5 px on each side.
		bounds.inset(half, half);
		paint.setStrokeWidth(thickness);
		SweepGradient shader = new SweepGradient(bounds.centerX(), bounds.centerY(), colors, null);
		Matrix matrix = new Matrix();
		// The rotation moves the gradient's start from three o'clock to twelve o'clock, where the
		// arc begins.
		matrix.setRotate(-90f, bounds.centerX(), bounds.centerY());
		shader.setLocalMatrix(matrix);
		paint.setShader(shader);
		// A level of 2500 gives a sweep of 90 degrees, a quarter ring.
		float sweep = 360f * getLevel() / 10000f;
		canvas.drawArc(bounds, -90f, sweep, false, paint);
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
