/*
 * Clips the ImageView's normal drawing to a rounded rectangle the size of the view on every draw,
 * then strokes an optional border whose color follows the view's current drawable state.
 */
package com.igaworks.adpopcorn.pluslock.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.ImageView;

/**
 * An ImageView whose picture is clipped to rounded corners, optionally with a border.
 */
public class RoundedImageView extends ImageView {
	private float radius;
	private ColorStateList borderColor;
	private float borderWidth;
	/**
	 * Reused between draws and reset each time, so outlines from earlier sizes do not pile up.
	 */
	private final Path clipPath = new Path();
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RoundedImageView(Context context, float radius) {
		super(context);
		this.radius = radius;
	}

	public RoundedImageView(Context context, int radius, ColorStateList borderColor, float borderWidth) {
		super(context);
		this.radius = radius;
		this.borderColor = borderColor;
		this.borderWidth = borderWidth;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		RectF rect = new RectF(0, 0, getWidth(), getHeight());
		clipPath.reset();
		clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		// The clip is undone before the border is drawn.
		canvas.restore();
		// Only the four-argument constructor sets a color, so the first constructor never draws a
		// border.
		if (borderColor != null && borderWidth > 0) {
			borderPaint.setStyle(Paint.Style.STROKE);
			borderPaint.setStrokeWidth(borderWidth);
			borderPaint.setColor(borderColor.getColorForState(getDrawableState(), borderColor.getDefaultColor()));
			float half = borderWidth / 2f;
			// A stroke is centred on its path, so insetting by half the width keeps it inside the
			// view; a width of 4 insets by 2.
			rect.inset(half, half);
			canvas.drawRoundRect(rect, radius, radius, borderPaint);
		}
	}
}
