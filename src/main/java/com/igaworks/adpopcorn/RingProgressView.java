/*
 * Draws a square, centred circular progress indicator. Each setter stores its value and calls
 * invalidate, and onDraw rebuilds the oval from the view size minus padding. It paints the
 * background circle first, then the progress arc on top of it.
 */
package com.igaworks.adpopcorn;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.view.View;

/**
 * A circular progress ring for countdowns: a background circle and, from the top clockwise, an
 * arc for progress / max shaded from the start to the end colour. Style 2 draws rings of the given
 * stroke width in dp; any other style fills a pie.
 */
public class RingProgressView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private final float strokePx;
	private int style = 2;
	private int max = 100;
	private int progress;
	private int backgroundColor = 0xFFDDDDDD;
	private int startColor = 0xFFFF9900;
	private int endColor = 0xFFFF9900;

	public RingProgressView(Context context, int strokeDp) {
		super(context);
		this.strokePx = DimenUtil.dpToPxFloat(context, strokeDp);
	}

	public void setStyle(int style) {
		this.style = style;
		invalidate();
	}

	public void setMax(int max) {
		this.max = max;
		invalidate();
	}

	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	public void setProgressBackgroundColor(int color) {
		this.backgroundColor = color;
		invalidate();
	}

	public void setProgressStartColor(int color) {
		this.startColor = color;
		invalidate();
	}

	public void setProgressEndColor(int color) {
		this.endColor = color;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		boolean ring = style == 2;
		// The oval is inset by half the stroke so the ring stays inside the square: a 100px square
		// with an 8px stroke gives an oval from 4 to 96.
		float inset = ring ? strokePx / 2 : 0;
		float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
		float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
		oval.set(left + inset, top + inset, left + size - inset, top + size - inset);

		// The paint is reused across frames, so the previous frame's gradient shader must be
		// cleared before the plain background is drawn.
		paint.setShader(null);
		paint.setStyle(ring ? Paint.Style.STROKE : Paint.Style.FILL);
		paint.setStrokeWidth(strokePx);
		paint.setColor(backgroundColor);
		canvas.drawOval(oval, paint);

		// The fraction is clamped to 0..1, and a max of zero or less draws no arc. For example,
		// progress 30 of max 120 gives 0.25, a 90-degree arc.
		float fraction = max > 0 ? Math.max(0f, Math.min(1f, (float) progress / max)) : 0f;
		if (fraction > 0) {
			paint.setShader(new SweepGradient(oval.centerX(), oval.centerY(), new int[] { startColor, endColor }, null));
			canvas.save();
			// SweepGradient and drawArc both start at the 3 o'clock position. Rotating the canvas
			// by -90 moves both starts to the top.
			canvas.rotate(-90, oval.centerX(), oval.centerY());
			canvas.drawArc(oval, 0, 360 * fraction, !ring, paint);
			canvas.restore();
		}
	}
}
