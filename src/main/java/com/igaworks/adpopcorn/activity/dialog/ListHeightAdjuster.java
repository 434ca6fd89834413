/*
 * Runnable that ListDialog posts to its list; it caps the list's height so that long item lists
 * scroll inside the dialog rather than stretching it.
 */
package com.igaworks.adpopcorn.activity.dialog;

import android.widget.LinearLayout;
import android.widget.ListView;

class ListHeightAdjuster implements Runnable {
	final ListDialog dialog;
	private final ListView listView;
	
	ListHeightAdjuster(ListDialog listDialog, ListView itemsList) {
		this.dialog = listDialog;
		this.listView = itemsList;
	}

	@Override
	public void run() {
		// list를 보여주기 위해서 높이를 변경해줌
		if(dialog.compact){
			// Compact dialogs cap the list at 500 scaled units and others at 800. For example,
			// with scaleHeight 1.5, a compact list measuring 900 px is fixed at 750 px, while one
			// measuring 600 px keeps its wrapped height.
			if (this.listView != null && this.listView.getHeight() >= (int) (500 * dialog.scaleHeight)) {
				int listHeight = (int) (500 * dialog.scaleHeight);
				listView.setLayoutParams(new LinearLayout.LayoutParams(
						(int) (640 * dialog.scaleWidth), listHeight));
			}
		}else{
			if (this.listView != null && this.listView.getHeight() >= (int) (800 * dialog.scaleHeight)) {
				int listHeight = (int) (800 * dialog.scaleHeight);
				listView.setLayoutParams(new LinearLayout.LayoutParams(
						(int) (640 * dialog.scaleWidth), listHeight));
			}
		}
	}
}
