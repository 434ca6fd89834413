/*
 * Clips the image's drawing to a rounded rectangle covering the whole view and rebuilds the path
 * on each draw, so it follows size changes. The background is drawn before onDraw and keeps square
 * corners.
 */
package com.igaworks.adpopcorn.v2.offerwall.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.ImageView;

/**
 * An ImageView whose picture is clipped to rounded corners of the given radius in pixels.
 */
public class RoundedImageView extends ImageView {
	private final float cornerRadius;
	private final Path clipPath = new Path();
	private final RectF bounds = new RectF();

	public RoundedImageView(Context context, float cornerRadius) {
		super(context);
		this.cornerRadius = cornerRadius;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		bounds.set(0, 0, getWidth(), getHeight());
		clipPath.reset();
		clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
		// Restoring to this count undoes only the clip added here.
		int save = canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
	}
}
