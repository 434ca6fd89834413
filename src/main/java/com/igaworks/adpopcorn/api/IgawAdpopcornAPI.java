package com.igaworks.adpopcorn.api;

import android.app.Activity;
import android.content.Context;

/**
 * Static entry points that forward to the IgawAdpopcornAPICoreSDK singleton. Results arrive
 * asynchronously through the listener given to getOfferwallCampaignList, which is also the
 * listener clickCampaign results go to.
 */
public class IgawAdpopcornAPI {

    /**
     * Requests campaign list from server and delivers result of campaign to APICallbackListener {@link com.igaworks.adpopcorn.api.APICallbackListener}
     * @param parentContext
     * Context used for the request.
     * @param apiCallbackListener
     * Callback Listener for receiving result of campaign.
     * @see com.igaworks.adpopcorn.api.APICallbackListener
     **/
    public static void getOfferwallCampaignList(Context parentContext, APICallbackListener apiCallbackListener) {
        // Stores this listener for later click results as well, so a call here replaces the
        // listener used by earlier clicks.
        IgawAdpopcornAPICoreSDK.getInstance(parentContext).getOfferwallCampaignList(parentContext, apiCallbackListener);
    }

    /**
     * Records user action : "user connects Offerwall via API integration"
     * @param parentContext
     * Context used for the request.
     **/
    public static void impressionOfferwall(Context parentContext) {
        IgawAdpopcornAPICoreSDK.getInstance(parentContext).impressionOfferwall(parentContext);
    }

    /**
     * Requests user to participate in campaign of server.<br>
     * <b>Before this function, it always have to call {@link #getOfferwallCampaignList}.</b><br>
     * Because this function need a campaign list that is response from {@link #getOfferwallCampaignList}
     * @param parentContext
     * Context used for the request.
     * @param campaignKey
     * Unique key of a campaign. It delivers from {@link com.igaworks.adpopcorn.api.APICallbackListener#onGetOfferwallListResult(APIResultModel)}.
     * @param useLandscapeModeForCheckParticipate
     * Landscape mode flag.
     **/
    public static void clickCampaign(Context parentContext, String campaignKey, boolean useLandscapeModeForCheckParticipate) {
        // A key is accepted only if it is in the list from the last successful
        // getOfferwallCampaignList; otherwise the listener gets code 111.
        IgawAdpopcornAPICoreSDK.getInstance(parentContext).clickCampaign(parentContext, campaignKey, useLandscapeModeForCheckParticipate);
    }

    /**
     * Shows CustomerService page.
     * 
     * @param parentActivity
     *            Activity that opens the page.
     * @param CSPageTypeString
     *            Type of the CustomerService page.
     */
    public static void showCSPage(Activity parentActivity, String CSPageTypeString) {
        IgawAdpopcornAPICoreSDK.getInstance(parentActivity).showCSPage(parentActivity, CSPageTypeString);
    }

}
