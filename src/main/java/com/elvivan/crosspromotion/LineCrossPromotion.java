package com.elvivan.crosspromotion;

import android.app.Activity;

import com.igaworks.IgawCommon;
import com.igaworks.adbrix.IgawAdbrix;
import com.igaworks.adbrix.line.AdbrixLineMIH;
import com.igaworks.adbrix.line.InitInterstitialEventListener;
import com.igaworks.adbrix.line.ShowInterstitialEventListener;
import com.igaworks.adpopcorn.v2.IgawAdpopcornMIH;
import com.igaworks.adpopcorn.v2.core.IgawAdSpotListener;

/**
 * Static facade that forwards every call to the IGAW SDK classes and keeps no state of its own.
 */
public class LineCrossPromotion {
	/**
	 * <p>SDK 이벤트 Value 값</p>
	 * <ul>
	 * <li>SIGN_UP, SIGN_IN</li>
	 * </ul>
	 */	
	public enum Event { SIGN_UP, SIGN_IN }
	
	
	/**
	 * Codes for setLanguage. The Chinese codes use lowercase regions joined by an underscore.
	 */
	public class LANGUAGE {
		public static final String KOREAN = "ko";
		public static final String JAPANESE = "ja";		
		public static final String CHINESE_CN = "zh_cn";
		public static final String CHINESE_TW = "zh_tw";		
		public static final String ENGLISH = "en";		
	}

	/**
	 * Starts the application through {@code IgawCommon}.
	 * @param activity	Activity
	 */
	public static void startApplication(Activity activity) {
		IgawCommon.startApplication(activity);
	}
	
	/**
	 * Sets the user ID through {@code IgawCommon}.
	 * @param userId	User unique ID 
	 */
	public static void setUserId(String userId) {
		IgawCommon.setUserId(userId);
	}	

	/**
	 * Starts a session; pair it with {@code endSession}.
	 * @param activity	Activity
	 */
	public static void startSession(Activity activity) {
		IgawCommon.startSession(activity);
	}
	
	/**
	 * Ends the session started with {@code startSession}.
	 */
	public static void endSession() {
		IgawCommon.endSession();
	}
	
	/**
	 *  SIGN_UP is sent as a first time experience event, SIGN_IN as a retention event.
	 * 
	 * @param event 이벤트
	 */
	public static void unlock(Event event) {
		// A null event matches neither branch, so nothing is sent and no exception is thrown.
		if(event == Event.SIGN_UP){			
			IgawAdbrix.firstTimeExperience("igaw_cp_signup");
		} else if(event == Event.SIGN_IN) {
			IgawAdbrix.retention("igaw_cp_signin");
		}
	}
	
	/**
	 * 라인  전면광고 사전 로딩<br/>
	 * @param activity	Request activity
	 * @param listener	listener
	 * @see InitInterstitialEventListener
	 */
	public static void initInterstitialAd(Activity activity, InitInterstitialEventListener listener) {
       AdbrixLineMIH.initInterstitialAd(activity, listener);   
	}


	/**
	 * 라인  전면광고 보여주기<br/>
	 * @param activity	Request activity
	 * @param adSpotKey ad spot key
	 * @param listener	listener
	 * @see ShowInterstitialEventListener
	 */
	public static void showInterstitialAd(Activity activity, String adSpotKey,	ShowInterstitialEventListener listener) {
        AdbrixLineMIH.showInterstitialAd(activity, adSpotKey, listener);
	}

	/**
	 * 라인  오퍼월 사전 가져오기<br/>
	 * @param activity	Request activity
	 * @param adSpotKey ad spot key
	 * @param igawAdSpotListener listener
	 * @see IgawAdSpotListener
	 */
	public static void getOfferwall(Activity activity, String adSpotKey,	IgawAdSpotListener igawAdSpotListener) {
        IgawAdpopcornMIH.getContents(activity, adSpotKey, igawAdSpotListener);    
	}
	
	/**
	 * 라인  오퍼월 보여주기<br/>
	 * @param activity Request activity
	 * @param adSpotKey ad spot key
	 */	
	public static String showOfferwall(Activity activity, String adSpotKey) {
		// Returns the result of showContents unchanged.
		return IgawAdpopcornMIH.showContents(activity, adSpotKey);
	}
	
	/**
	 * 라인  오퍼월 언어설정<br/>
	 * @param activity Request activity
	 * @param language String ( i.e. ko, en, ja )
	 */	
	public static void setLanguage(Activity activity, String language) {
		IgawAdpopcornMIH.setLanguage(activity, language);
	}
	

}
