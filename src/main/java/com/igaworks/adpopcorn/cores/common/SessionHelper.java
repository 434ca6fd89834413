package com.igaworks.adpopcorn.cores.common;

import android.content.Context;

import com.igaworks.adpopcorn.cores.PreferenceHelper;

/**
 * Flags that go into the request signature: whether the user already took part in a campaign
 * (the completeFlag entry PreferenceHelper keeps per campaign key), written as "1" or "0".
 */
public class SessionHelper {

	public static boolean checkParticipated(Context context, String key) {
		return PreferenceHelper.getInstance().getPrefBoolean(context, "completeFlag", key, false);
	}

	public static String toFlagString(boolean flag) {
		return flag ? "1" : "0";
	}
}
