/*
 * Clickable span that passes a tap on the bracketed part of a ConfirmDialog message to the
 * dialog's link listener.
 */
package com.igaworks.adpopcorn.activity.dialog;

import android.text.style.ClickableSpan;
import android.view.View;

class LinkSpan extends ClickableSpan {
	final ConfirmDialog dialog;
	
	LinkSpan(ConfirmDialog linkDialog) {
		this.dialog = linkDialog;
	}

	@Override
	public void onClick(View widget) {
		dialog.linkClickListener.onClick(widget);
	}
	
}
