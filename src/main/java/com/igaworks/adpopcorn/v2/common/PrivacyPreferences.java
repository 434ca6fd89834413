/*
 * Lazily creates and returns one shared instance; the class holds privacy preference file and key
 * names.
 */
package com.igaworks.adpopcorn.v2.common;

public class PrivacyPreferences {
	private final String privacyPrefsName = "privacy_sp";
	private final String userAgreementKey = "user_agreement";
	
	private static PrivacyPreferences instance;
	public static PrivacyPreferences getInstance() {
		if(instance == null)
			instance = new PrivacyPreferences();
		
		return instance;
	}
}
