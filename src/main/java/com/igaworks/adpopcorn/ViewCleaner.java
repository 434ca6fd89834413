package com.igaworks.adpopcorn;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

/**
 * Lets go of what a closed screen holds: walks the view tree, drops the images, backgrounds and
 * click listeners. The bitmaps themselves are not recycled, as the image caches share them.
 */
public class ViewCleaner {

	public static void clean(View view) {
		if (view == null)
			return;
		try {
			if (view instanceof ImageView)
				((ImageView) view).setImageDrawable(null);
			view.setBackgroundDrawable(null);
			if (!(view instanceof AdapterView))
				view.setOnClickListener(null);
			if (view instanceof ViewGroup) {
				ViewGroup group = (ViewGroup) view;
				for (int i = 0; i < group.getChildCount(); i++)
					clean(group.getChildAt(i));
			}
		} catch (Exception ignored) {
		}
	}

	// The same call under the names other callers use.
	public static void cleanUp(View view) {
		clean(view);
	}

	public static void clearViews(View view) {
		clean(view);
	}

	public static void release(View view) {
		clean(view);
	}

	public static void releaseViews(View view) {
		clean(view);
	}

	public static void recycleView(View view) {
		clean(view);
	}
}
