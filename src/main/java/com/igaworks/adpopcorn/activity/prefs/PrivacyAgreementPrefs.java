/*
 * Lazily created single instance that holds two preference name constants; getInstance is its only
 * method.
 */
package com.igaworks.adpopcorn.activity.prefs;

public class PrivacyAgreementPrefs {
    private final String privacyPrefsName = "privacy_sp";
    private final String userAgreementPrefsName = "user_agreement";
    private static PrivacyAgreementPrefs instance;

    public static PrivacyAgreementPrefs getInstance(){
        if(instance == null){
            instance = new PrivacyAgreementPrefs();
        }
        return instance;
    }
}
