/*
 * Picks the privacy-policy text from AdPOPcornStyler.offerwall to match the device's default
 * locale. When that language's text is null or empty, it falls back to another language's text. It
 * also stores and reads the user's consent as one boolean in the "privacy_sp" preference file. All
 * methods go through one lazily created instance.
 */
package com.igaworks.adpopcorn.activity.resource;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.igaworks.adpopcorn.v2.style.AdPOPcornStyler;

import java.util.Locale;

public class PrivacyManager {
	
	private final String prefName = "privacy_sp";
	private final String agreementKey = "user_agreement";
	/**
	 * instance for PrivacyManager
	 */
	private static PrivacyManager instance;
	/**
	 * get instance of PrivacyManager
	 * @return PrivacyManager
	 */
	public static PrivacyManager getInstance() {
		// The instance is created on the first call and returned on every later call.
		if( instance == null ) {
			instance = new PrivacyManager();
		}
		return instance;
	}
	/**
	 * get Privacy Policy string set to style class 
	 * determine language by locale
	 * @param context
	 * @return privacy policy
	 */
	public String getPrivacyPolicy(Context context) {
		String privacyPolicy = "";
		Locale locale = Locale.getDefault();
		String language = locale.getLanguage();
		
		// Matching uses contains on the language code rather than equals. The fallback order
		// differs by branch: Korean falls back to EN only, while Japanese and Chinese fall back to
		// EN and then KR. For example, "ja" with an empty JA text but a non-empty EN text returns
		// EN.
		if( language.contains("ko") ) {
			if( AdPOPcornStyler.offerwall.privacyPolicyKR != null && AdPOPcornStyler.offerwall.privacyPolicyKR.length() > 0 ) {
				privacyPolicy = AdPOPcornStyler.offerwall.privacyPolicyKR;
			} else if( AdPOPcornStyler.offerwall.privacyPolicyEN != null && AdPOPcornStyler.offerwall.privacyPolicyEN.length() > 0 ) {
				privacyPolicy = AdPOPcornStyler.offerwall.privacyPolicyEN;
			}
		} else if( language.contains("ja") ) {
			if( AdPOPcornStyler.offerwall.privacyPolicyJA != null && AdPOPcornStyler.offerwall.privacyPolicyJA.length() > 0 ) {
				privacyPolicy = AdPOPcornStyler.offerwall.privacyPolicyJA;
			} else if( AdPOPcornStyler.offerwall.privacyPolicyEN != null && AdPOPcornStyler.offerwall.privacyPolicyEN.length() > 0 ) {
				privacyPolicy = AdPOPcornStyler.offerwall.privacyPolicyEN;
			} else if( AdPOPcornStyler.offerwall.privacyPolicyKR != null && AdPOPcornStyler.offerwall.privacyPolicyKR.length() > 0 ) {
				privacyPolicy = AdPOPcornStyler.offerwall.privacyPolicyKR;
			}
		} else if( language.contains("zh") ) {
			// Only the countries "cn" and "tw" are handled here. A Chinese locale with any other
			// country leaves the result as "".
			String country = locale.getCountry().toLowerCase();
			if( country.equals("cn") ) { // china
				if( AdPOPcornStyler.offerwall.privacyPolicyZH_CN != null && AdPOPcornStyler.offerwall.privacyPolicyZH_CN.length() > 0 ) {
					privacyPolicy = AdPOPcornStyler.offerwall.privacyPolicyZH_CN;
				} else if( AdPOPcornStyler.offerwall.privacyPolicyEN != null && AdPOPcornStyler.offerwall.privacyPolicyEN.length() > 0 ) {
					privacyPolicy = AdPOPcornStyler.offerwall.privacyPolicyEN;
				} else if( AdPOPcornStyler.offerwall.privacyPolicyKR != null && AdPOPcornStyler.offerwall.privacyPolicyKR.length() > 0 ) {
					privacyPolicy = AdPOPcornStyler.offerwall.privacyPolicyKR;
				}
			} else if( country.equals("tw") ) { // taiwan
				if( AdPOPcornStyler.offerwall.privacyPolicyZH_TW != null && AdPOPcornStyler.offerwall.privacyPolicyZH_TW.length() > 0 ) {
					privacyPolicy = AdPOPcornStyler.offerwall.privacyPolicyZH_TW;
				} else if( AdPOPcornStyler.offerwall.privacyPolicyEN != null && AdPOPcornStyler.offerwall.privacyPolicyEN.length() > 0 ) {
					privacyPolicy = AdPOPcornStyler.offerwall.privacyPolicyEN;
				} else if( AdPOPcornStyler.offerwall.privacyPolicyKR != null && AdPOPcornStyler.offerwall.privacyPolicyKR.length() > 0 ) {
					privacyPolicy = AdPOPcornStyler.offerwall.privacyPolicyKR;
				}
			}
		} else {
			// Every other language tries EN first and then KR.
			if( AdPOPcornStyler.offerwall.privacyPolicyEN != null && AdPOPcornStyler.offerwall.privacyPolicyEN.length() > 0 ) {
				privacyPolicy = AdPOPcornStyler.offerwall.privacyPolicyEN;
			} else if( AdPOPcornStyler.offerwall.privacyPolicyKR != null && AdPOPcornStyler.offerwall.privacyPolicyKR.length() > 0 ) {
				privacyPolicy = AdPOPcornStyler.offerwall.privacyPolicyKR;
			}
		}
		
		// Returns "" when no candidate text is non-empty.
		return privacyPolicy;
	}
	/**
	 * 이전 상점이용시 개인정보 활용에 대한 사용자의 동의여부를 체크
	 * @param context {@link android.content.Context}
	 * @return boolean 값(동의:true, 비동의:false)
	 */
	public boolean isAgreed(Context context) {
		// Reports false when the key was never written and also when the read throws.
		boolean isAgreed = false;
		try {
			SharedPreferences sp = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
			isAgreed = sp.getBoolean(agreementKey, false);
		} catch (Exception e ) {
			e.printStackTrace();
		}
		return isAgreed;
	}
	/**
	 * 개인정보사용관련 사용자의 동의여부를 샤로드 프리퍼런스로 저정
	 * @param context {@link android.content.Context}
	 */
	public void setAgreed(Context context) {
		try {
			SharedPreferences sp = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
			Editor editor = sp.edit();
			editor.putBoolean(agreementKey, true);
			// commit writes synchronously, so isAgreed returns true right after this call. No
			// method in this class ever writes false back.
			editor.commit();
		} catch (Exception e ) {
			e.printStackTrace();
		}
	}
	
}
