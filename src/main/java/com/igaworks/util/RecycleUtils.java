package com.igaworks.util;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

/**
 * Releases a view tree that a screen or dialog no longer shows: drops the drawables of every view
 * (backgrounds and ImageView images, with their callbacks) and empties the ViewGroups, so that the
 * bitmaps behind them can be freed. The Bitmaps themselves are not recycled: the image loaders keep
 * them in memory caches and hand the same objects to later views.
 */
public class RecycleUtils {

	public static void recursiveRecycle(View root) {
		if (root == null)
			return;

		Drawable background = root.getBackground();
		if (background != null) {
			background.setCallback(null);
			root.setBackgroundDrawable(null);
		}

		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				recursiveRecycle(group.getChildAt(i));
			}
			// An AdapterView throws on removeAllViews: its children belong to the adapter.
			if (!(root instanceof AdapterView)) {
				group.removeAllViews();
			}
		}

		if (root instanceof ImageView) {
			ImageView imageView = (ImageView) root;
			Drawable drawable = imageView.getDrawable();
			if (drawable != null) {
				drawable.setCallback(null);
				imageView.setImageDrawable(null);
			}
		}
	}
}
