/*
 * Static entry points for the offerwall API. Each method looks up the core SDK with
 * IgawAdpopcornAPICoreSDK.getInstance, using the given context or activity, and forwards the call
 * to it unchanged.
 */
package com.igaworks.adpopcorn.api;

import android.app.Activity;
import android.content.Context;

public class IgawAdpopcornAPI {

    /**
     * The listener is passed on to the core SDK, and the list result comes back through it rather
     * than as a return value.
     */
    public static void getOfferwallCampaignList (Context _Context, APICallbackListener _CallbackListener) {
        IgawAdpopcornAPICoreSDK.getInstance(_Context).getOfferwallCampaignList(_Context, _CallbackListener);
    }

    public static void impressionOfferwall (final Context _Context) {
        IgawAdpopcornAPICoreSDK.getInstance(_Context).impressionOfferwall(_Context);
    }

    public static void clickCampaign(final Context _Context, final String _CampaignKey) {
        IgawAdpopcornAPICoreSDK.getInstance(_Context).clickCampaign(_Context, _CampaignKey);
    }

    /**
     * The Activity also serves as the Context for the getInstance lookup.
     */
    public static void showCSPage(Activity _Activity, String _UserId) {
        IgawAdpopcornAPICoreSDK.getInstance(_Activity).showCSPage(_Activity, _UserId);
    }


}
