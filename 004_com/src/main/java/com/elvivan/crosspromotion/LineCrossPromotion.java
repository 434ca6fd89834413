/*
 * Static facade with no state of its own that forwards lifecycle, user id, event tracking,
 * interstitial and offerwall calls straight to the IgawCommon, IgawAdbrix, AdbrixLineMIH and
 * IgawAdpopcornMIH SDK classes. Lifecycle and session calls go to IgawCommon, interstitials to
 * AdbrixLineMIH, and offerwall and language calls to IgawAdpopcornMIH.
 */
package com.elvivan.crosspromotion;

import android.app.Activity;

import com.igaworks.IgawCommon;
import com.igaworks.adbrix.IgawAdbrix;
import com.igaworks.adbrix.line.AdbrixLineMIH;
import com.igaworks.adbrix.line.InitInterstitialEventListener;
import com.igaworks.adbrix.line.ShowInterstitialEventListener;
import com.igaworks.adpopcorn.v2.IgawAdpopcornMIH;
import com.igaworks.adpopcorn.v2.core.IgawAdSpotListener;

public class LineCrossPromotion {
	public static enum Event {
		SIGN_UP, SIGN_IN
	};
	
	public static void startApplication(Activity activity) {
		IgawCommon.startApplication(activity);
	}

	public static void setUserId(String userId) {
		IgawCommon.setUserId(userId);
	}

	public static void startSession(Activity activity) {
		IgawCommon.startSession(activity);
	}

	public static void endSession() {
		IgawCommon.endSession();
	}

	/**
	 * SIGN_UP is sent as a first-time-experience event and SIGN_IN as a retention event, each
	 * under a fixed activity name; a null event matches neither branch and sends nothing.
	 */
	public static void unlock(Event event) {
		if (event == Event.SIGN_UP) {
			IgawAdbrix.firstTimeExperience("igaw_cp_signup");
		}
		if (event == Event.SIGN_IN) {
			IgawAdbrix.retention("igaw_cp_signin");
		}
	}

	// adbrix api
	public static void initInterstitialAd(Activity activity, InitInterstitialEventListener igawInitInterstitialEventListener) {
		AdbrixLineMIH.initInterstitialAd(activity, igawInitInterstitialEventListener);
	}
	
	public static void showInterstitialAd(Activity activity, String interstitialKey, ShowInterstitialEventListener igawShowInterstitialEventListener) {
		AdbrixLineMIH.showInterstitialAd(activity, interstitialKey, igawShowInterstitialEventListener);
	}

	// adpopcorn api
	public static void getOfferwall(Activity activity, String hashKey, IgawAdSpotListener igawAdSpotListener) {
		IgawAdpopcornMIH.getContents(activity, hashKey, igawAdSpotListener);
	}
	
	/**
	 * Returns the string from showContents unchanged.
	 */
	public static String showOfferwall(Activity activity, String hashKey) {
		return IgawAdpopcornMIH.showContents(activity, hashKey);
	}

	public static void setLanguage(Activity activity, String language) {
		IgawAdpopcornMIH.setLanguage(activity, language);
	}

}
