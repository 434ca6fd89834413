/*
 * A vertical LinearLayout that fetches reward campaigns over the network and hands them to an
 * ApCustomRewardEventListener as reward models. loadAd posts a request tagged 34 with this object
 * as the callback. onNetResponseListener accepts only that tag and passes the response to
 * handleResponse, which parses it and ends in notifyLoadSuccess or notifyLoadFailed. The listener
 * and the campaigns list are state shared across these steps, so the listener and max count should
 * be set before loadAd. destroy drops the listener, after which nothing further is reported.
 */
package com.igaworks.adpopcorn.nativead.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.igaworks.adpopcorn.Adpopcorn;
import com.igaworks.adpopcorn.ApNetworkController;
import com.igaworks.adpopcorn.ApLogger;
import com.igaworks.adpopcorn.AdpopcornManager;
import com.igaworks.adpopcorn.CampaignJsonParser;
import com.igaworks.adpopcorn.NetResponse;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;

public class ApCustomReward extends LinearLayout implements ApNetworkController.NetResponseListener {

    /**
     * Stays -1 until setMaxCampaignCount receives a positive value; it is passed unchanged to the
     * campaign parser.
     */
    private int maxCampaignCount = -1;
    /**
     * Held weakly so the view does not keep the context alive; get() can return null once the
     * context is gone, and that null is then what the logger and network controller receive.
     */
    private WeakReference contextRef;
    private ApNetworkController requester = null;
    private ApCustomRewardEventListener listener;
    /**
     * Assigned only by a successful parse in handleResponse and emptied by destroy.
     */
    private List campaigns;

    public ApCustomReward(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.contextRef = new WeakReference(context);
        this.setOrientation(LinearLayout.VERTICAL);
    }

    public ApCustomReward(Context context) {
        super(context);

        this.contextRef = new WeakReference(context);
        this.setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * A null or empty list, or a missing listener, falls through to notifyLoadFailed; with no
     * listener that call does nothing either, so the outcome goes unreported.
     */
    private void notifyLoadSuccess() {
        if (listener != null && campaigns != null && !campaigns.isEmpty()) {
            listener.onCustomRewardLoadSuccess(CampaignJsonParser.toRewardModels(campaigns));
        } else {
            notifyLoadFailed(ApCustomRewardError.CAN_NOT_FIND_AVAILABLE_CAMPAIGN, "Can not find available campaign");
        }
    }

    /**
     * With no listener set, for example after destroy, the error object is built and then silently
     * dropped.
     */
    private void notifyLoadFailed(int errorCode, String errorMessage) {
        ApCustomRewardError error = new ApCustomRewardError(errorCode, errorMessage);

        if (listener != null) {
            listener.onCustomRewardLoadFailed(error);
        }
    }

    /**
     * A null response, or one with an empty body, is reported to the listener as a failure.
     */
    private void handleResponse(NetResponse res) {

        try {
            // Timeout is checked first, so a timed-out response is reported as SERVER_TIMEOUT
            // whatever its body holds.
            if (res != null && res.isTimeout()) {
                ApLogger.log((Context) this.contextRef.get(), "ApCustomReward", "callbackLoadNativeAd timeout", 3);
                notifyLoadFailed(ApCustomRewardError.SERVER_TIMEOUT, "Server Timeout");
            } else if (res != null && !res.getResponseString().isEmpty()) {
                JSONObject json = new JSONObject(res.getResponseString());
                boolean success = false;
                int resultCode = 0;
                String resultMessage = "";

                // Each field is optional: a body without Result counts as a failure, and with no
                // ResultCode or ResultMsg it is reported as code 0 with an empty message.
                if (json.has("Result")) {
                    success = json.getBoolean("Result");
                }

                if (json.has("ResultCode")) {
                    resultCode = json.getInt("ResultCode");
                }

                if (json.has("ResultMsg")) {
                    resultMessage = json.getString("ResultMsg");
                }

                if (success) {
                    ApLogger.log((Context) this.contextRef.get(), "ApCustomReward", "callbackLoadNativeAd Infeed success", 3);

                    // The full body string is parsed again by the parser, capped by
                    // maxCampaignCount.
                    this.campaigns = CampaignJsonParser.parseRewardCampaigns((Context) this.contextRef.get(), res.getResponseString(), this.maxCampaignCount);
                    // Null means the parser produced nothing; an empty but non-null list passes
                    // here and is turned into a failure by notifyLoadSuccess.
                    if (this.campaigns != null) {
                        notifyLoadSuccess();
                    } else {
                        ApLogger.log((Context) this.contextRef.get(), "ApCustomReward", "callbackLoadNativeAd Infeed success, but no Ad", 3);
                        notifyLoadFailed(ApCustomRewardError.CAN_NOT_FIND_AVAILABLE_CAMPAIGN, "Can not find available campaign");
                    }

                } else {
                    ApLogger.log((Context) this.contextRef.get(), "ApCustomReward", "callbackLoadNativeAd Infeed fail", 3);
                    // The server's own code and message are forwarded unchanged, so ResultCode
                    // 1000 reaches the listener as 1000.
                    notifyLoadFailed(resultCode, resultMessage);
                }
            } else {
                notifyLoadFailed(ApCustomRewardError.UNKNOWN_EXCEPTION, "Unknown exception");
            }
        } catch (Exception e) {
            notifyLoadFailed(ApCustomRewardError.UNKNOWN_EXCEPTION, "Unknown exception");
        }
    }

    public void setMaxCampaignCount(int maxCampaignCount) {
        // Zero and negative values are ignored and the previous count is kept; setting 5 and then
        // 0 leaves 5.
        if (maxCampaignCount > 0) {
            this.maxCampaignCount = maxCampaignCount;
        }
    }

    public void setCustomRewardEventListener(ApCustomRewardEventListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        try {
            ApLogger.log((Context) this.contextRef.get(), "ApCustomReward", "ApCustomReward InFeed Native View loadAd", 3);

            // The controller is created on the first call and reused afterwards, so it keeps the
            // context that was current at the first load.
            if (this.requester == null) {
                this.requester = new ApNetworkController((Context) this.contextRef.get());
            }

            // A static flag chooses the staging or production endpoint; both use request code 34,
            // which onNetResponseListener checks.
            if (AdpopcornManager.useStaging) {
                this.requester.requestPost(34, "https://apapi-staging.adpopcorn.com/ap/v1/sdk/media/NativeRewardInfeed", this);
            } else {
                this.requester.requestPost(34, "https://apapi.adpopcorn.com/ap/v1/sdk/media/NativeRewardInfeed", this);
            }
        } catch (Exception e) {
            // Failures while building or sending the request reach the listener like any other
            // load failure.
            notifyLoadFailed(ApCustomRewardError.UNKNOWN_EXCEPTION, "Unknown exception");
        }
    }

    /**
     * Clearing the listener stops callbacks from responses still in flight; any exception during
     * cleanup is swallowed.
     */
    public void destroy() {
        try {
            this.listener = null;
            if (this.campaigns != null) {
                this.campaigns.clear();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Opens the detail page for subKey with no page listener; failures are only logged and never
     * reach the event listener.
     */
    public void clickCampaign(String subKey) {
        try {
            ApLogger.log((Context) this.contextRef.get(), "ApCustomReward", "clickCampaign", 3);
            Adpopcorn.openCampaignDetailPage((Context) this.contextRef.get(), subKey, null);
        } catch (Exception e) {
            ApLogger.log((Context) this.contextRef.get(), "ApCustomReward", "clickCampaign failed : " + e.getMessage(), 3);
        }
    }

    @Override
    public void onNetResponseListener(int requestCode, NetResponse response) {
        try {
            // Only responses tagged 34, the code that loadAd sends, are handled here.
            if (requestCode != 34) {
                return;
            }

            // Exceptions thrown by listener callbacks invoked from handleResponse's catch block
            // propagate to here and are dropped.
            handleResponse(response);
        } catch (Exception e) {

        }
    }
}
