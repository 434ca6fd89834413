package com.igaworks.adpopcorn;

import android.content.Context;

/**
 * Remembers which media user the stored campaign flags (completed, news and webtoon views) belong
 * to, and clears those flags when the list is loaded for a new user or the server asks for it.
 */
public class CampaignReset {
	private static final String PREF_NAME = "adpopcorn_parameter";
	private static final String KEY_USER = "adpopcorn_flag_owner_usn";

	/**
	 * Returns true when mediaUserId is the user the flags were kept for, and makes it that user.
	 */
	public static boolean check(Context context, String mediaUserId) {
		PreferenceHelper pref = PreferenceHelper.getInstance();
		String owner = pref.getString(context, PREF_NAME, KEY_USER, null);
		pref.putString(context, PREF_NAME, KEY_USER, mediaUserId);
		return mediaUserId != null && mediaUserId.equals(owner);
	}

	public static void reset(Context context) {
		PreferenceHelper pref = PreferenceHelper.getInstance();
		pref.clearCompleteFlags(context);
		pref.clearNewsCompleted(context);
		pref.clearWebtoonCompleted(context);
	}

	public static void resetCampaigns(Context context) {
		reset(context);
	}
}
