package com.igaworks.adpopcorn.pluslock.identity;

import android.content.Context;

/**
 * Flags of IdentityUtils.makeIdentityToken: "1" for true, "0" for false, and the check of the
 * advertising id the token is made for.
 */
public class FlagEncoder {

	public static String encode(boolean flag) {
		return flag ? "1" : "0";
	}

	/** A usable advertising id: a 36-character UUID that is not all zeros (tracking limited). */
	public static boolean isValidKey(Context context, String key) {
		return key != null && key.length() == 36 && !key.replace("0", "").replace("-", "").isEmpty();
	}
}
