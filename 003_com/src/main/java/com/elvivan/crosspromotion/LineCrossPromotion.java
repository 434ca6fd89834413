/*
 * Static facade that forwards app start, user id, session, promotion-event, cross-promotion,
 * interstitial and offerwall calls to the Igaw SDK classes, keeping no state of its own. Every
 * method passes its arguments straight through, except unlock, which turns an Event value into a
 * fixed event name before reporting it.
 */
package com.elvivan.crosspromotion;

import android.app.Activity;

import com.igaworks.IgawCommon;
import com.igaworks.adbrix.IgawAdbrix;
import com.igaworks.adbrix.line.AdbrixLineMIH;
import com.igaworks.adbrix.line.InitCrossPromotionEventListener;
import com.igaworks.adbrix.line.InterstitialEventListener;
import com.igaworks.adpopcorn.v2.IgawAdpopcornMIH;
import com.igaworks.adpopcorn.v2.core.IgawAdSpotListener;

public class LineCrossPromotion {
    /**
     * Chooses which fixed event name unlock reports; each value maps to exactly one SDK call.
     */
    public enum Event {
        SIGN_UP,
        SIGN_IN,
    }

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
     * SIGN_UP is reported through firstTimeExperience as igaw_cp_signup, and SIGN_IN through
     * retention as igaw_cp_signin; a null event matches neither check and reports nothing.
     */
    public static void unlock(Event event) {
        if (event == Event.SIGN_UP) {
            IgawAdbrix.firstTimeExperience("igaw_cp_signup");
        }

        if (event == Event.SIGN_IN) {
            IgawAdbrix.retention("igaw_cp_signin");
        }
    }

    public static void InitCrossPromotion(Activity act, InitCrossPromotionEventListener eventListener) {
        AdbrixLineMIH.InitCrossPromotion(act, eventListener);
    }

    public static void ShowInterstitial(Activity act, String spacekey, InterstitialEventListener listener) {
        AdbrixLineMIH.ShowInterstitial(act, spacekey, listener);
    }

    public static void getOfferwall(Activity activity, String adSpotKey, IgawAdSpotListener igawAdSpotListener) {
        IgawAdpopcornMIH.getContents(activity, adSpotKey, igawAdSpotListener);
    }

    /**
     * Returns the string that showContents gives back for the ad spot, unchanged.
     */
    public static String showOfferwall(Activity activity, String adSpotKey) {
        return IgawAdpopcornMIH.showContents(activity, adSpotKey);
    }

    public static void setLanguage(Activity activity, String language) {
        IgawAdpopcornMIH.setLanguage(activity, language);
    }
}
