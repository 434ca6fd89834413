/*
 * Runnable that ConfirmDialog posts to its message scroll view; it limits the scroll area to 320
 * scaled units when the message text is at least that tall.
 */
package com.igaworks.adpopcorn.activity.dialog;

import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

class ScrollHeightAdjuster implements Runnable {
	final ConfirmDialog dialog;
	ScrollHeightAdjuster(ConfirmDialog confirmDialog,
			TextView messageView, ScrollView mViewScroll) {
		this.dialog = confirmDialog;
		this.textView = messageView;
		this.scrollView = mViewScroll;
	}

	private final TextView textView;
	private final ScrollView scrollView;

	@Override
	public void run() {
		// With scaleHeight 2.0 the cap is 640 px, so a 1000 px message scrolls within 640 px and a
		// 300 px message keeps its wrapped height.
		if (this.textView != null && this.textView.getHeight() >= (int) (320 * dialog.scaleHeight)) {
			int txtMsgHeight = (int) (320 * dialog.scaleHeight);
			scrollView.setLayoutParams(new LinearLayout.LayoutParams(
					(int) (640 * dialog.scaleWidth), txtMsgHeight));
		}
	}
}
