package com.igaworks.adpopcorn.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The bridge page's main-thread handler. Message 50 (giveItemSuccess: the page gave an item)
 * shows the reward popup with the item's image, name and quantity.
 */
class BridgeHandler extends Handler {
	final ApAbstractBridgeActivity activity;

	BridgeHandler(ApAbstractBridgeActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != 50)
			return;
		Bundle b = msg.getData();
		activity.popupImageUrl = b.getString("imgUrl");
		activity.popupItemKey = b.getString("itemKey");
		activity.popupMessage = b.getString("itemName") + " x " + b.getString("itemQuantity");
		activity.ShowSuccessPopupDialog();
	}
}
