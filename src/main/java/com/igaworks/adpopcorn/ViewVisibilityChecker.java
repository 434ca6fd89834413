package com.igaworks.adpopcorn;

import android.graphics.Rect;
import android.view.View;

/**
 * Tells a native ad page whether its view can be seen: shown in an attached window, with part of
 * it on the screen.
 */
public class ViewVisibilityChecker {

	public static boolean isVisible(View view) {
		if (view == null || !view.isShown() || view.getWindowToken() == null) {
			return false;
		}
		Rect visibleRect = new Rect();
		return view.getGlobalVisibleRect(visibleRect) && visibleRect.width() > 0 && visibleRect.height() > 0;
	}
}
