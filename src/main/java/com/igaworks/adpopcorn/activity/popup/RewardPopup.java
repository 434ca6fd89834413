/*
 * Builds the reward notice as an AlertDialog: a vertical, centered layout holds an optional square
 * image loaded from a URL above the message text, with the title and the single confirm button
 * taken from the string set. Each call to createDialog builds a new dialog from the values given
 * to the constructor, and padding and image size scale with the screen width.
 */
package com.igaworks.adpopcorn.activity.popup;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.cores.common.AdPopcornStrings;
import com.igaworks.adpopcorn.cores.common.ImageLoader;

import java.util.List;

/**
 * The popup the bridge page shows when its page gave an item: the item's image over the message,
 * one confirm button. Sized to a share of the screen width.
 */
public class RewardPopup {
	private final Context context;
	private final int screenWidth;
	private final AdPopcornStrings strings;
	private final List rewards;
	private final String imageUrl;
	private final String message;
	private final String itemKey;

	public RewardPopup(Context context, int screenWidth, AdPopcornStrings strings, List rewards, String imageUrl, String message, String itemKey) {
		this.context = context;
		this.screenWidth = screenWidth;
		this.strings = strings;
		this.rewards = rewards;
		this.imageUrl = imageUrl;
		this.message = message;
		this.itemKey = itemKey;
	}

	public AlertDialog createDialog() {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		// For a 720-pixel-wide screen this gives 36 pixels of padding on every side.
		int pad = screenWidth / 20;
		layout.setPadding(pad, pad, pad, pad);

		// A null or empty URL skips the image, so only the message is shown.
		if (imageUrl != null && imageUrl.length() > 0) {
			ImageView image = new ImageView(context);
			// For a 720-pixel-wide screen the image is 180 by 180 pixels.
			int size = screenWidth / 4;
			image.setLayoutParams(new LinearLayout.LayoutParams(size, size));
			ImageLoader.loadImage(imageUrl, image);
			layout.addView(image);
		}

		TextView text = new TextView(context);
		text.setGravity(Gravity.CENTER);
		text.setText(message);
		layout.addView(text);

		// The dialog is cancelable, so the back key also closes it. The confirm button only
		// dismisses it.
		return new AlertDialog.Builder(context)
				.setTitle(strings.noticeTitle)
				.setView(layout)
				.setCancelable(true)
				.setPositiveButton(strings.confirmText, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
	}
}
