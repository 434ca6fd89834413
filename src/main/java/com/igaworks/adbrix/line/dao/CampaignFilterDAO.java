/*
 * Keeps two in-memory maps from a space key to a list of blacklisted strings, a working copy and
 * an original copy, behind one lazily created shared instance. Callers replace a whole list with
 * an upsert and read it back by key. A separate helper picks a language code, preferring a stored
 * preference and falling back to the device locale.
 */
package com.igaworks.adbrix.line.dao;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class CampaignFilterDAO {

	/**
	 * Working lists, read by getBlackList; kept apart from mBlackListMap_original so one can be
	 * replaced without touching the other.
	 */
	private HashMap<String, ArrayList<String>> mBlackListMap_temp;
	private HashMap<String, ArrayList<String>> mBlackListMap_original;

	private static CampaignFilterDAO singleton;

	private CampaignFilterDAO() {
		mBlackListMap_temp = new HashMap<String, ArrayList<String>>();
		mBlackListMap_original = new HashMap<String, ArrayList<String>>();
	}

	/**
	 * The first call creates the instance and later calls return that same object, so both maps
	 * are shared by every caller.
	 */
	public static CampaignFilterDAO getInstance() {
		if (singleton == null) {
			singleton = new CampaignFilterDAO();
		}
		return singleton;
	}

	public ArrayList<String> getBlackList(String space_key) {
		return mBlackListMap_temp.get(space_key);
	}

	private boolean hasBlackList(String space_key) {
		return mBlackListMap_temp.containsKey(space_key);
	}

	/**
	 * The map holds the caller's list object as given, so later changes to listArr show through
	 * getBlackList; a null list is stored too, and getBlackList then returns null.
	 */
	public void upSertBlackList(String space_key, ArrayList<String> listArr) {
		if (hasBlackList(space_key)) {
			mBlackListMap_temp.remove(space_key);
		}
		mBlackListMap_temp.put(space_key, listArr);
	}

	public ArrayList<String> getOrginalBlackList(String space_key) {
		return mBlackListMap_original.get(space_key);
	}

	private boolean hasOriginalBlackList(String space_key) {
		return mBlackListMap_original.containsKey(space_key);
	}

	public void upSertOriginalBlackList(String space_key, ArrayList<String> listArr) {
		if (hasOriginalBlackList(space_key)) {
			mBlackListMap_original.remove(space_key);
		}

		mBlackListMap_original.put(space_key, listArr);
	}

	/**
	 * A stored, non-empty preference wins; if reading it throws, "en" is used; otherwise the
	 * locale language is used, with Chinese split by country, e.g. zh/CN gives "zh_cn", and zh/TW
	 * or zh/HK gives "zh_tw".
	 */
	public String getLanguageSetting(Context c) {
		String lang = "en";

		Locale systemLocale = Locale.getDefault();

		try {
			SharedPreferences mPrefs = c.getSharedPreferences("com.igaworks.adpopcorn.v2", Context.MODE_PRIVATE);
			lang = mPrefs.getString("adpopcorn_string_language", "");
		} catch (Exception ex) {
			lang = "en";
		}


		if (lang == null || lang.length() == 0) {
			if (systemLocale != null) {
				lang = systemLocale.getLanguage();
				if (lang.contains("zh")) {
					String country = systemLocale.getCountry().toLowerCase();
					if(country.equals("cn")) {
						lang = lang + "_" + "cn";
					} else {
						lang = lang + "_" + "tw";
					}
				}

			} else {
				lang = "en";
			}

		}

		return lang;
	}
	
}
