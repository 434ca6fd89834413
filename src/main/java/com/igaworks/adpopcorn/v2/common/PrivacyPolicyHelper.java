/*
 * Chooses a privacy-policy text from the offerwall style settings to match the device's default
 * locale, and keeps the user's agreement as a flag in shared preferences. A single instance is
 * made on the first getInstance call and reused after that. checkUserAgree and setUserAgree use
 * the same preferences file and key, so once setUserAgree succeeds, later checks return true. No
 * method here clears the flag.
 */
package com.igaworks.adpopcorn.v2.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.igaworks.adpopcorn.v2.style.AdPOPcornStyler;

import java.util.Locale;

public class PrivacyPolicyHelper {
	private final String PRIVACY_SP = "privacy_sp";
	private final String USER_AGREEMENT = "user_agreement";

	private static PrivacyPolicyHelper helper = null;

	public static PrivacyPolicyHelper getInstance() {
		if (helper == null)
			helper = new PrivacyPolicyHelper();

		return helper;
	}

	/**
	 * Each language branch takes the first non-null, non-empty text in its own order of
	 * preference. If none qualifies the result is "".
	 */
	public String getCustomMessage(Context context) {
		String result = "";

		Locale currentLocale = Locale.getDefault();
		String languageCode = currentLocale.getLanguage();

		// The match uses contains, not equals. Korean tries KR then EN, Japanese tries JA, EN, KR,
		// and any other language except Chinese tries EN then KR.
		if (languageCode.contains("ko")) {
			if (AdPOPcornStyler.offerwall.privacyPolicyKR != null
					&& AdPOPcornStyler.offerwall.privacyPolicyKR.length() > 0)
				result = AdPOPcornStyler.offerwall.privacyPolicyKR;
			else if (AdPOPcornStyler.offerwall.privacyPolicyEN != null
					&& AdPOPcornStyler.offerwall.privacyPolicyEN.length() > 0)
				result = AdPOPcornStyler.offerwall.privacyPolicyEN;
		} else if (languageCode.contains("ja")) {
			if (AdPOPcornStyler.offerwall.privacyPolicyJA != null
					&& AdPOPcornStyler.offerwall.privacyPolicyJA.length() > 0)
				result = AdPOPcornStyler.offerwall.privacyPolicyJA;
			else if (AdPOPcornStyler.offerwall.privacyPolicyEN != null
					&& AdPOPcornStyler.offerwall.privacyPolicyEN.length() > 0)
				result = AdPOPcornStyler.offerwall.privacyPolicyEN;
			else if (AdPOPcornStyler.offerwall.privacyPolicyKR != null
					&& AdPOPcornStyler.offerwall.privacyPolicyKR.length() > 0)
				result = AdPOPcornStyler.offerwall.privacyPolicyKR;
		} else if (languageCode.contains("zh")) {
			// Chinese is split by country: cn tries ZH_CN, EN, KR and tw tries ZH_TW, EN, KR. Any
			// other country, such as hk, keeps "" with no fallback.
			String countryCode = currentLocale.getCountry().toLowerCase();

			if (countryCode.equals("cn")) {
				if (AdPOPcornStyler.offerwall.privacyPolicyZH_CN != null
						&& AdPOPcornStyler.offerwall.privacyPolicyZH_CN
								.length() > 0)
					result = AdPOPcornStyler.offerwall.privacyPolicyZH_CN;
				else if (AdPOPcornStyler.offerwall.privacyPolicyEN != null
						&& AdPOPcornStyler.offerwall.privacyPolicyEN.length() > 0)
					result = AdPOPcornStyler.offerwall.privacyPolicyEN;
				else if (AdPOPcornStyler.offerwall.privacyPolicyKR != null
						&& AdPOPcornStyler.offerwall.privacyPolicyKR.length() > 0)
					result = AdPOPcornStyler.offerwall.privacyPolicyKR;
			} else if (countryCode.equals("tw")) {
				if (AdPOPcornStyler.offerwall.privacyPolicyZH_TW != null
						&& AdPOPcornStyler.offerwall.privacyPolicyZH_TW
								.length() > 0)
					result = AdPOPcornStyler.offerwall.privacyPolicyZH_TW;
				else if (AdPOPcornStyler.offerwall.privacyPolicyEN != null
						&& AdPOPcornStyler.offerwall.privacyPolicyEN.length() > 0)
					result = AdPOPcornStyler.offerwall.privacyPolicyEN;
				else if (AdPOPcornStyler.offerwall.privacyPolicyKR != null
						&& AdPOPcornStyler.offerwall.privacyPolicyKR.length() > 0)
					result = AdPOPcornStyler.offerwall.privacyPolicyKR;
			}
		} else {
			if (AdPOPcornStyler.offerwall.privacyPolicyEN != null
					&& AdPOPcornStyler.offerwall.privacyPolicyEN.length() > 0)
				result = AdPOPcornStyler.offerwall.privacyPolicyEN;
			else if (AdPOPcornStyler.offerwall.privacyPolicyKR != null
					&& AdPOPcornStyler.offerwall.privacyPolicyKR.length() > 0)
				result = AdPOPcornStyler.offerwall.privacyPolicyKR;
		}

		return result;
	}

	public boolean checkUserAgree(Context context) {
		boolean result = false;

		try {
			SharedPreferences sp = context.getSharedPreferences(PRIVACY_SP,
					context.MODE_PRIVATE);
			// Gives false when the flag was never written or reading it throws.
			result = sp.getBoolean(USER_AGREEMENT, false);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	public void setUserAgree(Context context) {
		try {
			SharedPreferences sp = context.getSharedPreferences(PRIVACY_SP,
					context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean(USER_AGREEMENT, true);
			// commit writes synchronously, so a checkUserAgree call right after this one sees
			// true.
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
