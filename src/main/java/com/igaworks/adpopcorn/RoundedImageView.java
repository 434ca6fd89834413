package com.igaworks.adpopcorn;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.ImageView;

/**
 * An ImageView whose content is clipped to a rectangle with rounded corners of the given radius
 * in pixels.
 */
public class RoundedImageView extends ImageView {
	private final float radius;
	private final Path clipPath = new Path();
	private final RectF bounds = new RectF();

	public RoundedImageView(Context context, int radiusPx) {
		super(context);
		this.radius = radiusPx;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (radius > 0) {
			bounds.set(0, 0, getWidth(), getHeight());
			clipPath.reset();
			clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
			canvas.clipPath(clipPath);
		}
		super.onDraw(canvas);
	}
}
