/*
 * Runs the custom reward CPM ad flow: loads a campaign list from the server, records impressions,
 * and handles clicks until the reward is complete, reporting each outcome to one
 * ApCustomRewardCPMEventListener. Every server call goes through one shared ApNetworkController
 * and returns to onNetResponseListener, which routes by request code: 26 load, 2 check, 1 join, 27
 * CPM join, 29 news join, and 28/30 completion. loadAd must succeed before impressionCampaign or
 * clickCampaign can find a placement in campaigns. clickCampaign stores the chosen campaign in a
 * field that every later click handler reads, so responses apply to whichever campaign the most
 * recent click selected.
 */
package com.igaworks.adpopcorn.nativead.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.igaworks.adpopcorn.NativeRewardCpmAdInfo;
import com.igaworks.adpopcorn.AdpopcornManager;
import com.igaworks.adpopcorn.ApLogger;
import com.igaworks.adpopcorn.ApNetworkController;
import com.igaworks.adpopcorn.ApWebViewDialog;
import com.igaworks.adpopcorn.BaseCampaignHandler;
import com.igaworks.adpopcorn.CampaignJsonParser;
import com.igaworks.adpopcorn.DeviceUtils;
import com.igaworks.adpopcorn.DialogUtils;
import com.igaworks.adpopcorn.NetResponse;
import com.igaworks.adpopcorn.AppConfig;
import com.igaworks.adpopcorn.PreferenceHelper;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ApCustomRewardCPM implements ApNetworkController.NetResponseListener {
    /**
     * Each use calls get(), which returns null once the context is collected; most callers then
     * fail inside their try block and end in a failure callback or a silent no-op.
     */
    private WeakReference contextRef;
    /**
     * -1 is passed to the campaign parser as-is until setMaxCampaignCount stores a positive value.
     */
    private int maxCampaignCount = -1;
    /**
     * Created lazily by whichever public or private method first needs it; every later request
     * reuses it.
     */
    private ApNetworkController network;
    private ApWebViewDialog dialog;
    /**
     * The AppConfig singleton is initialised in the constructor and handed to each ApWebViewDialog
     * this class opens.
     */
    private AppConfig manager;
    /**
     * Set only by clickCampaign; the check, join, news and completion handlers read it, not a
     * value carried with the response.
     */
    private NativeRewardCpmAdInfo campaign;
    /**
     * Replaced by each successful load response and cleared by destroy; findCampaignIndex searches
     * it for placements.
     */
    private List campaigns;
    private ApCustomRewardCPMEventListener listener;
    /**
     * Whether the last openWebBrowser call started the browser.
     */
    private boolean landingOpened;

    /**
     * Keeps only a weak reference, so holding this object does not keep an Activity alive.
     */
    public ApCustomRewardCPM(Context context) {
        this.contextRef = new WeakReference(context);
        this.manager = AppConfig.getInstance();
        this.manager.init();
    }

    /**
     * Reaches the listener only when it is set and the list is non-empty; an empty list becomes a
     * "no available campaign" load failure instead.
     */
    private void notifyLoadSuccess() {
        if (listener != null && this.campaigns != null && !this.campaigns.isEmpty()) {
            listener.onCustomRewardCPMLoadSuccess(CampaignJsonParser.toCpmRewardModels(this.campaigns));
        } else {
            notifyLoadFailed(ApCustomRewardCPMError.CAN_NOT_FIND_AVAILABLE_CAMPAIGN, ApCustomRewardCPMError.CAN_NOT_FIND_AVAILABLE_CAMPAIGN_MESSAGE);
        }
    }

    private void notifyLoadFailed(int errorCode, String message) {
        ApCustomRewardCPMError error = new ApCustomRewardCPMError(errorCode, message);

        if (listener != null) {
            listener.onCustomRewardCPMLoadFailed(error);
        }
    }

    private void notifyClickSuccess() {
        if (listener != null) {
            listener.onCustomRewardCPMClickSuccess();
        }
    }

    private void notifyClickFailed(int errorCode, String message) {
        ApCustomRewardCPMError error = new ApCustomRewardCPMError(errorCode, message);

        if (listener != null) {
            listener.onCustomRewardCPMClickFailed(error);
        }
    }

    private void notifyCompleted() {
        if (listener != null) {
            listener.onCustomRewardCPMCompleted();
        }
    }

    /**
     * Reports completion of a sort-order 40 CPM click: the server-issued auth is sent with a
     * signature built from the campaign tracking URL, and the reply comes back as request 28 to
     * handleCompleteResponse.
     */
    private void completeCampaign(String auth) {
        try {
            String trackingURL = this.campaign.getTrackingUrl();
            if (this.campaign != null) {
                ApLogger.log((Context) contextRef.get(), "ApCustomRewardCPM", "completeCampaign success", 3);
                if (this.network == null) {
                    this.network = new ApNetworkController((Context) contextRef.get());
                }

                JSONObject object = new JSONObject();
                object.put("auth", auth);
                object.put("network", DeviceUtils.getNetworkType((Context) contextRef.get()));
                // The signature is an HMAC-MD5 of the tracking URL keyed by auth, so it depends on
                // both values.
                object.put("sign", DeviceUtils.hmacMd5(trackingURL, auth));

                if (AdpopcornManager.useStaging) {
                    network.requestJson(28, "https://api-staging.example/ap/v1/common/conversion/CompleteCPMClick", object, this);
                } else {
                    network.requestJson(28, "https://api.example/ap/v1/common/conversion/CompleteCPMClick", object, this);
                }
            } else {
                ApLogger.log((Context) contextRef.get(), "ApCustomRewardCPM", "completeCampaign failed", 3);
            }
        } catch (Exception e) {
            ApLogger.log((Context) contextRef.get(), "ApCustomRewardCPM", "completeCampaign failed : " + e.getMessage(), 3);
        }
    }

    /**
     * Fires each string from the current campaign's getImages list as a check request; responses
     * and errors are dropped, so tracking never changes the click outcome.
     */
    private void sendClickTracking() {
        try {
            ApLogger.log((Context) contextRef.get(), "ApCustomRewardCPM", "clickTracking", 3);
            if (this.campaign != null) {
                if (this.network == null) {
                    this.network = new ApNetworkController((Context) contextRef.get());
                }

                List tags = this.campaign.getImages();
                Iterator iterator = tags.iterator();

                while (iterator.hasNext()) {
                    String tag = (String) iterator.next();
                    // Code 14 uses its own empty listener, so these replies never reach
                    // onNetResponseListener's switch.
                    this.network.requestCheck(14, tag, "", new ApNetworkController.NetResponseListener() {
                        @Override
                        public void onNetResponseListener(int reqeustCode, NetResponse netResponse) {
                        }
                    });
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * Turns the request-26 reply into either a stored campaign list with a success callback or a
     * load failure.
     */
    private void handleLoadResponse(NetResponse response) {
        try {
            if (response != null && response.isTimeout()) {
                ApLogger.log((Context) contextRef.get(), "ApCustomRewardCPM", "callbackLoadNativeAd timeout", 3);
                notifyLoadFailed(ApCustomRewardCPMError.SERVER_TIMEOUT, ApCustomRewardCPMError.SERVER_TIMEOUT_MESSAGE);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            notifyLoadFailed(ApCustomRewardCPMError.EXCEPTION, ApCustomRewardCPMError.EXCEPTION_MESSAGE);
            return;
        }

        // A null response or an empty body makes no callback at all, so the caller hears nothing
        // from this load.
        if (response != null) {
            try {
                if (!response.getBody().isEmpty()) {
                    JSONObject object = new JSONObject(response.getBody());
                    boolean result = false;
                    int code = 0;
                    String error = "";

                    // Missing keys keep their defaults; for example, a body with no Result key
                    // fails the load with code 0 and an empty message.
                    if (object.has("Result")) {
                        result = object.getBoolean("Result");
                    }
                    if (object.has("ResultCode")) {
                        code = object.getInt("ResultCode");
                    }
                    if (object.has("ResultMsg")) {
                        error = object.getString("ResultMsg");
                    }

                    if (result) {
                        ApLogger.log((Context) contextRef.get(), "ApCustomRewardCPM", "callbackLoadNativeAd success", 3);

                        // The parser applies maxCampaignCount, so the list may be shorter than the
                        // server's.
                        campaigns = CampaignJsonParser.parseCpmAndNewsCampaigns(response.getBody(), maxCampaignCount);
                        if (campaigns != null) {
                            notifyLoadSuccess();
                        } else {
                            ApLogger.log((Context) contextRef.get(), "ApCustomRewardCPM", "callbackLoadNativeAd success, but no Ad", 3);
                            notifyLoadFailed(ApCustomRewardCPMError.CAN_NOT_FIND_AVAILABLE_CAMPAIGN, ApCustomRewardCPMError.CAN_NOT_FIND_AVAILABLE_CAMPAIGN_MESSAGE);
                        }
                    } else {
                        // The server's own ResultCode and ResultMsg are passed through, so the
                        // error may carry a code that is not one of ApCustomRewardCPMError's
                        // constants.
                        notifyLoadFailed(code, error);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                notifyLoadFailed(ApCustomRewardCPMError.EXCEPTION, ApCustomRewardCPMError.EXCEPTION_MESSAGE);
            }
        }
    }

    /**
     * Handles the request-27 CPM join reply; the campaign's sort order picks how the landing page
     * opens and whether completion is reported now, later or not at all.
     */
    private void handleJoinCpmResponse(NetResponse response) {
        try {
            if (response != null && response.isTimeout()) {
                notifyClickFailed(ApCustomRewardCPMError.SERVER_TIMEOUT, ApCustomRewardCPMError.SERVER_TIMEOUT_MESSAGE);
            } else if (response != null && !response.getBody().isEmpty()) {
                ApLogger.log((Context) contextRef.get(), "ApCustomRewardCPM", "callbackJoinCPMCampaign result = " + response.getBody(), 3);
                JSONObject result = new JSONObject(response.getBody());
                // getBoolean and getString throw JSONException when a key is missing, so a reply
                // without CPMParticipatedTid fails the click with EXCEPTION even when Result is
                // false.
                boolean joinResult = result.getBoolean("Result");
                String tid = result.getString("CPMParticipatedTid");
                String landingURL;
                JSONObject object;
                if (joinResult) {
                    sendClickTracking();
                    // integration type 16: the participation tid is appended to the landing URL
                    if (this.campaign.getSortOrder() == 16) {
                        landingURL = campaign.getCtaText();
                        object = new JSONObject();
                        object.put("tid", tid);
                        String custom = object.toString();

                        try {
                            // If encoding throws, the raw JSON text is appended unencoded.
                            custom = URLEncoder.encode(object.toString(), "utf-8");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // For tid "abc", the landing URL gets
                        // "&custom=%7B%22tid%22%3A%22abc%22%7D" added to its end.
                        openWebBrowser(landingURL + "&custom=" + custom);
                        notifyCompleted();
                    } else if (campaign.getSortOrder() == 40) {
                        // An installed campaign skips the completion request, so it is not
                        // reported again, but its landing page still opens.
                        if (!campaign.getInstalled()) {
                            completeCampaign(result.getString("Auth"));
                        } else {
                            ApLogger.log((Context) contextRef.get(), "ApCustomRewardCPM", "callbackJoinCPMCampaign already completed", 3);
                        }
                        openWebBrowser(campaign.getCtaText());
                    } else {
                        openWebBrowser(campaign.getCtaText());
                    }

                    // openWebBrowser sets this flag for the attempt just made; the campaign is
                    // marked installed and success is reported only when the browser actually
                    // started.
                    if (landingOpened) {
                        campaign.setInstalled(true);
                        notifyClickSuccess();
                    }
                } else {
                    notifyClickFailed(ApCustomRewardCPMError.PARTICIPATION_FAILED, ApCustomRewardCPMError.PARTICIPATION_FAILED_MESSAGE);
                }
            } else {
                notifyClickFailed(ApCustomRewardCPMError.EXCEPTION, ApCustomRewardCPMError.EXCEPTION_MESSAGE);
            }
        } catch (JSONException e) {
            notifyClickFailed(ApCustomRewardCPMError.EXCEPTION, ApCustomRewardCPMError.EXCEPTION_MESSAGE);
        }
    }

    /**
     * Handles the request-2 check for verified campaigns; on success it sends the returned Auth to
     * the join endpoint, whose reply arrives as request 1.
     */
    private void handleCheckCampaignResponse(NetResponse response) {
        try {
            if (response != null && response.isTimeout()) {
                notifyClickFailed(ApCustomRewardCPMError.SERVER_TIMEOUT, ApCustomRewardCPMError.SERVER_TIMEOUT_MESSAGE);
            } else if (response != null && response.getBody().length() > 0) {
                ApLogger.log((Context) contextRef.get(), "ApCustomRewardCPM", "callbackCheckCampaign result = " + response.getBody(), 3);
                JSONObject result = new JSONObject(response.getBody());
                boolean checkResult = result.getBoolean("Result");
                if (checkResult) {
                    String authKey = result.getString("Auth");
                    if (contextRef.get() != null) {
                        // The engagement action is recorded before the join request is sent, and
                        // only while the context is still alive.
                        AdpopcornManager.getInstance((Context) contextRef.get()).collectAction("media_offerwall_tab_content_engagement", campaign.getTrackingUrl());
                    }

                    JSONObject object = new JSONObject();
                    object.put("auth", authKey);
                    object.put("network", DeviceUtils.getNetworkType((Context) contextRef.get()));
                    object.put("channel_code", 6);

                    // network is non-null here because clickCampaign creates it before sending
                    // request 2.
                    if (AdpopcornManager.useStaging) {
                        network.requestJson(1, "https://api-staging.example/ap/v1/sdk/media/joincampaign", object, this);
                    } else {
                        network.requestJson(1, "https://api.example/ap/v1/sdk/media/joincampaign", object, this);
                    }
                } else {
                    notifyClickFailed(ApCustomRewardCPMError.PARTICIPATION_FAILED, ApCustomRewardCPMError.PARTICIPATION_FAILED_MESSAGE);
                }
            } else {
                notifyClickFailed(ApCustomRewardCPMError.EXCEPTION, ApCustomRewardCPMError.EXCEPTION_MESSAGE);
            }
        } catch (JSONException e) {
            notifyClickFailed(ApCustomRewardCPMError.EXCEPTION, ApCustomRewardCPMError.EXCEPTION_MESSAGE);
        }
    }

    /**
     * Handles the request-1 join reply by opening the server's RedirectURL and marking the
     * campaign installed.
     */
    private void handleJoinCampaignResponse(NetResponse response) {
        try {
            if (response != null && response.isTimeout()) {
                notifyClickFailed(ApCustomRewardCPMError.SERVER_TIMEOUT, ApCustomRewardCPMError.SERVER_TIMEOUT_MESSAGE);
            } else if (response != null && !response.getBody().isEmpty()) {
                ApLogger.log((Context) contextRef.get(), "ApCustomRewardCPM", "callbackJoinCampaign result = " + response.getBody(), 3);

                JSONObject result = new JSONObject(response.getBody());
                boolean bResult = result.getBoolean("Result");

                String strLandingURL = "";
                // A missing or JSON-null RedirectURL leaves the empty string, which is still
                // handed to the browser intent.
                if (result.has("RedirectURL") && !result.isNull("RedirectURL")) {
                    strLandingURL = result.getString("RedirectURL");
                }

                if (bResult) {
                    sendClickTracking();
                    ApLogger.log((Context) contextRef.get(), "ApCustomRewardCPM", "callbackJoinCampaign success, redirectURL = " + strLandingURL, 3);

                    // Unlike openWebBrowser, this starts the activity directly, so a launch
                    // failure lands in the catch below as EXCEPTION, not LANDING_FAILED.
                    Intent actionView;
                    (actionView = new Intent(Intent.ACTION_VIEW)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    actionView.setData(Uri.parse(strLandingURL));
                    ((Context) contextRef.get()).startActivity(actionView);

                    campaign.setInstalled(true);
                    notifyClickSuccess();
                } else {
                    notifyClickFailed(ApCustomRewardCPMError.PARTICIPATION_FAILED, ApCustomRewardCPMError.PARTICIPATION_FAILED_MESSAGE);
                }
            } else {
                notifyClickFailed(ApCustomRewardCPMError.EXCEPTION, ApCustomRewardCPMError.EXCEPTION_MESSAGE);
            }
        } catch (Exception e) {
            notifyClickFailed(ApCustomRewardCPMError.EXCEPTION, ApCustomRewardCPMError.EXCEPTION_MESSAGE);
        }
    }

    /**
     * Handles the request-29 news join reply; a reserved campaign opens in the browser, and any
     * other opens in an ApWebViewDialog whose event triggers the completion request.
     */
    private void handleJoinNewsResponse(NetResponse response) {
        try {
            if (response != null && response.isTimeout()) {
                notifyClickFailed(ApCustomRewardCPMError.SERVER_TIMEOUT, ApCustomRewardCPMError.SERVER_TIMEOUT_MESSAGE);
            } else if (response != null && response.getBody().length() > 0) {
                ApLogger.log((Context) contextRef.get(), "ApCustomRewardCPM", "callbackJoinNewsCampaign result = " + response.getBody(), 3);

                JSONObject result = new JSONObject(response.getBody());
                boolean bResult = result.getBoolean("Result");
                // Auth is read before Result is checked, so a reply without Auth fails the click
                // with EXCEPTION.
                final String authKey = result.getString("Auth");
                if (bResult) {
                    // Reserved news is marked completed in preferences before the page opens, with
                    // no completion request from this class.
                    if (this.campaign.getReserved()) {
                        PreferenceHelper.getInstance().setNewsCompleted((Context) contextRef.get(), this.campaign.getLabel());

                        String neUrl = this.campaign.getAdvertiser();
                        Integer timeout = this.campaign.getTimeout();
                        Integer scroll = this.campaign.getDelay();
                        String signKey = DeviceUtils.hmacMd5(this.campaign.getNotice(), authKey);
                        String networkType = DeviceUtils.getNetworkType((Context) contextRef.get());
                        // With timeout 10 and delay 50, the query carries
                        // minViewSec=10&scrollTH=50, plus auth, an HMAC-MD5 of getNotice keyed by
                        // auth, and the network type.
                        openWebBrowser(String.format("%s?auth=%s&minViewSec=%d&scrollTH=%d&sign=%s&network=%s", neUrl, authKey, timeout, scroll, signKey, networkType));
                    } else {
                        this.dialog = new ApWebViewDialog((Context) contextRef.get(), DialogUtils.getDialogTheme((Context) contextRef.get()), this.campaign, this.manager, new BaseCampaignHandler() {
                            @Override
                            public void onEvent() {
                                super.onEvent();
                                // The completed flag makes repeated dialog events send the
                                // completion request and the preference write only once per
                                // campaign object.
                                if (!ApCustomRewardCPM.this.campaign.getCompleted()) {
                                    ApCustomRewardCPM.this.completeNewsCampaign(authKey);
                                    PreferenceHelper.getInstance().setNewsCompleted((Context) ApCustomRewardCPM.this.contextRef.get(), ApCustomRewardCPM.this.campaign.getLabel());
                                    ApCustomRewardCPM.this.campaign.setCompleted(true);
                                }

                            }
                        });
                        this.dialog.show();
                    }

                    // Success is reported as soon as the page or dialog opens, before any
                    // completion; a browser failure on the reserved path reports LANDING_FAILED
                    // first and then this success.
                    notifyClickSuccess();
                } else {
                    notifyClickFailed(ApCustomRewardCPMError.PARTICIPATION_FAILED, ApCustomRewardCPMError.PARTICIPATION_FAILED_MESSAGE);
                }
            } else {
                notifyClickFailed(ApCustomRewardCPMError.EXCEPTION, ApCustomRewardCPMError.EXCEPTION_MESSAGE);
            }
        } catch (Exception e) {
            notifyClickFailed(ApCustomRewardCPMError.EXCEPTION, ApCustomRewardCPMError.EXCEPTION_MESSAGE);
        }
    }

    /**
     * Shared by completion replies 28 and 30; only a non-timeout reply whose body has Result true
     * notifies completion, and every other case, parse errors included, is dropped without a
     * callback.
     */
    private void handleCompleteResponse(NetResponse response) {
        try {
            if (response == null || !response.isTimeout()) {
                if (response != null && response.getBody().length() > 0) {
                    ApLogger.log((Context) contextRef.get(), "ApCustomRewardCPM", "callbackCompletCampaign result = " + response.getBody(), 3);

                    JSONObject result = new JSONObject(response.getBody());
                    boolean bResult = result.getBoolean("Result");
                    if (bResult) {
                        notifyCompleted();
                    }
                }
            }
        } catch (JSONException e) {

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the news completion request (code 30), signed with an HMAC-MD5 of getNotice keyed by
     * the auth from the join reply; the reply returns through handleCompleteResponse.
     */
    private void completeNewsCampaign(String authKey) {
        try {
            String notice = "";
            if (this.campaign != null) {
                notice = this.campaign.getNotice();
                ApLogger.log((Context) contextRef.get(), "ApCustomRewardCPM", "completeNewsCampaign : " + notice, 3);
                if (this.network == null) {
                    this.network = new ApNetworkController((Context) contextRef.get());
                }

                JSONObject object = new JSONObject();
                object.put("auth", authKey);
                object.put("network", DeviceUtils.getNetworkType((Context) contextRef.get()));
                object.put("sign", DeviceUtils.hmacMd5(notice, authKey));

                if (AdpopcornManager.useStaging) {
                    network.requestJson(30, "https://api-staging.example/ap/v1/common/conversion/CompleteNewsCampaign", object, this);
                } else {
                    network.requestJson(30, "https://api.example/ap/v1/common/conversion/CompleteNewsCampaign", object, this);
                }
            } else {
                ApLogger.log((Context) contextRef.get(), "ApCustomRewardCPM", "completeNewsCampaign failed", 3);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ApLogger.log((Context) contextRef.get(), "ApCustomRewardCPM", "completeNewsCampaign failed : " + e.getMessage(), 3);
        }
    }

    /**
     * Opens a URL with an ACTION_VIEW intent and records in landingOpened whether the launch
     * succeeded; on failure it also reports LANDING_FAILED.
     */
    private void openWebBrowser(String strURL) {
        try {
            ApLogger.log((Context) contextRef.get(), "ApCustomRewardCPM", "openWebBrowser = " + strURL, 3);

            // FLAG_ACTIVITY_NEW_TASK is required when the context is not an Activity, such as an
            // application context.
            Intent actionView;
            (actionView = new Intent(Intent.ACTION_VIEW)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            actionView.setData(Uri.parse(strURL));
            ((Context) this.contextRef.get()).startActivity(actionView);
            this.landingOpened = true;
        } catch (Exception e) {
            // A null context, an unparsable URI or no handling activity all end here.
            this.landingOpened = false;
            notifyClickFailed(ApCustomRewardCPMError.LANDING_FAILED, ApCustomRewardCPMError.LANDING_FAILED_MESSAGE);
        }
    }

    // level 43 campaigns are matched by button text, level 46 campaigns by label
    private int findCampaignIndex(String placementID) {
        // Returns the index of the first matching campaign, or -1; campaigns at other levels never
        // match, and a null campaigns list throws to the caller's catch.
        int campaignIdx = -1;

        for (Iterator iterator = campaigns.iterator(); iterator.hasNext(); ) {
            NativeRewardCpmAdInfo adInfo = (NativeRewardCpmAdInfo) iterator.next();
            if (adInfo.getLevel() == 43) {
                if (adInfo.getButtonText().contentEquals(placementID)) {
                    campaignIdx = campaigns.indexOf(adInfo);
                    break;
                }
            } else if (adInfo.getLevel() == 46) {
                if (adInfo.getLabel().contentEquals(placementID)) {
                    campaignIdx = campaigns.indexOf(adInfo);
                    break;
                }
            }
        }

        return campaignIdx;
    }

    /**
     * Zero and negative values are ignored; for example, setMaxCampaignCount(0) keeps the previous
     * limit, or -1 if none was set.
     */
    public void setMaxCampaignCount(int maxCampaignCount) {
        if (maxCampaignCount > 0) {
            this.maxCampaignCount = maxCampaignCount;
        }
    }

    /**
     * Sends the request-26 load; the result arrives later through handleLoadResponse, and only a
     * synchronous exception here reports a load failure directly.
     */
    public void loadAd() {
        try {
            if (this.network == null) {
                this.network = new ApNetworkController(((Context) this.contextRef.get()));
            }

            if (AdpopcornManager.useStaging) {
                this.network.requestPost(26, "https://api-staging.example/ap/v1/sdk/media/nativerewardcpm", this);
            } else {
                this.network.requestPost(26, "https://api.example/ap/v1/sdk/media/nativerewardcpm", this);
            }

            // The load action is recorded after the request is sent, and only if the context is
            // still alive.
            if (contextRef.get() != null) {
                AdpopcornManager.getInstance(((Context) this.contextRef.get())).collectAction("load_native_ad", "");
            }
        } catch (Exception e) {
            notifyLoadFailed(ApCustomRewardCPMError.EXCEPTION, ApCustomRewardCPMError.EXCEPTION_MESSAGE);
        }
    }

    public void setCustomRewardCPMEventListener(ApCustomRewardCPMEventListener customRewardCPMListener) {
        this.listener = customRewardCPMListener;
    }

    /**
     * Dropping the listener silences every later callback, including replies to requests already
     * in flight; clearing campaigns makes later placements unmatchable.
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
     * Sends impression tracking for a placement at most once per campaign object; any exception,
     * including an unknown placement, is swallowed without a callback.
     */
    public void impressionCampaign(String placementID) {
        try {
            ApLogger.log((Context) contextRef.get(), "ApCustomRewardCPM", "impressionCampaign : " + placementID, 3);

            int campaignIdx = findCampaignIndex(placementID);
            if (campaigns != null && campaigns.get(campaignIdx) != null) {
                NativeRewardCpmAdInfo campaign = (NativeRewardCpmAdInfo) campaigns.get(campaignIdx);
                // The enabled flag is set before the tags are sent, so a repeated impression call
                // for the same campaign sends nothing.
                if (!campaign.getEnabled()) {
                    campaign.setEnabled(true);

                    if (network == null) {
                        network = new ApNetworkController((Context) contextRef.get());
                    }

                    Iterator i = campaign.getTags().iterator();
                    while (i.hasNext()) {
                        String url = (String) i.next();
                        network.requestCheck(14, url, "", new ApNetworkController.NetResponseListener() {
                            @Override
                            public void onNetResponseListener(int reqeustCode, NetResponse netResponse) {

                            }
                        });
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Chooses the click path for a placement: reopening an already rewarded landing page, the
     * check-then-join flow for verified campaigns, the news flow for hidden ones, or the CPM join
     * for the rest; each server path continues in its response handler.
     */
    @SuppressLint({"DefaultLocale"})
    public void clickCampaign(String placementID) {
        try {
            ApLogger.log((Context) contextRef.get(), "ApCustomRewardCPM", "clickCampaign : " + placementID, 3);

            // An unknown placement gives -1, get(-1) throws, and the catch ends the click with an
            // EXCEPTION click failure.
            int campaignIdx = findCampaignIndex(placementID);
            if (this.campaigns != null && this.campaigns.get(campaignIdx) != null) {
                if (network == null) {
                    network = new ApNetworkController((Context) contextRef.get());
                }

                this.campaign = (NativeRewardCpmAdInfo) this.campaigns.get(campaignIdx);
                // Sort order 16 is excluded, so those campaigns always go back to the server; for
                // other installed campaigns, tracking is sent and the page reopens, with no
                // success callback.
                if (this.campaign.getInstalled() && this.campaign.getSortOrder() != 16) {
                    ApLogger.log((Context) contextRef.get(), "ApCustomRewardCPM", "clickCampaign already rewarded", 3);
                    sendClickTracking();
                    openWebBrowser(this.campaign.getCtaText());
                } else if (this.campaign.getVerified()) {
                    JSONObject object = new JSONObject();
                    object.put("auth", this.campaign.getExtra());
                    object.put("network", DeviceUtils.getNetworkType((Context) contextRef.get()));

                    if (AdpopcornManager.useStaging) {
                        network.requestJson(2, "https://api-staging.example/ap/v1/sdk/media/checkcampaign", object, this);
                    } else {
                        network.requestJson(2, "https://api.example/ap/v1/sdk/media/checkcampaign", object, this);
                    }
                } else if (this.campaign.getHidden()) {
                    JSONObject object;
                    if (this.campaign.getCompleted()) {
                        String extra;
                        if (this.campaign.getReserved()) {
                            PreferenceHelper.getInstance().setNewsCompleted((Context) this.contextRef.get(), this.campaign.getLabel());

                            extra = this.campaign.getAdvertiser();
                            Integer timeout = this.campaign.getTimeout();
                            Integer scroll = this.campaign.getDelay();
                            String sign = "";
                            String networkType = DeviceUtils.getNetworkType((Context) this.contextRef.get());
                            openWebBrowser(String.format("%s?auth=%s&minViewSec=%d&scrollTH=%d&sign=%s&network=%s", extra, "", timeout, scroll, sign, networkType));
                        } else {
                            this.dialog = new ApWebViewDialog((Context) this.contextRef.get(), DialogUtils.getDialogTheme((Context) this.contextRef.get()), this.campaign, this.manager, new BaseCampaignHandler() {
                                @Override
                                public void onEvent() {
                                    super.onEvent();
                                }
                            });
                            this.dialog.show();
                        }
                    } else {
                        // The news join body uses getPriority as the integration type, getDuration
                        // as the point and getLabel as the news id.
                        object = new JSONObject();
                        object.put("app_key", AdpopcornManager.getInstance((Context) this.contextRef.get()).getConfig().getAppKey());
                        object.put("adid", AdpopcornManager.getInstance((Context) this.contextRef.get()).getConfig().getAdid());
                        object.put("usn", AdpopcornManager.getInstance((Context) this.contextRef.get()).getConfig().getUsn());
                        object.put("integration_type_no", this.campaign.getPriority());
                        object.put("point", this.campaign.getDuration());
                        object.put("newsId", this.campaign.getLabel());

                        if (AdpopcornManager.useStaging) {
                            network.requestJson(29, "https://api-staging.example/ap/v1/sdk/media/joinnewscampaign", object, this);
                        } else {
                            network.requestJson(29, "https://api.example/ap/v1/sdk/media/joinnewscampaign", object, this);
                        }
                    }
                } else {
                    JSONObject object = new JSONObject();
                    object.put("app_key", AdpopcornManager.getInstance((Context) contextRef.get()).getConfig().getAppKey());
                    object.put("adid", AdpopcornManager.getInstance((Context) contextRef.get()).getConfig().getAdid());
                    object.put("usn", AdpopcornManager.getInstance((Context) contextRef.get()).getConfig().getUsn());
                    // getSortOrder sent here is the same value handleJoinCpmResponse tests for 16
                    // and 40 when choosing the landing path.
                    object.put("integration_type_no", this.campaign.getSortOrder());
                    object.put("point", this.campaign.getPosition());

                    if (AdpopcornManager.useStaging) {
                        network.requestJson(27, "https://api-staging.example/ap/v1/sdk/media/joincpmcampaign", object, this);
                    } else {
                        network.requestJson(27, "https://api.example/ap/v1/sdk/media/joincpmcampaign", object, this);
                    }
                }
            } else {
                ApLogger.log((Context) contextRef.get(), "ApCustomRewardCPM", "clickCampaign failed", 3);
            }
        } catch (Exception e) {
            ApLogger.log((Context) contextRef.get(), "ApCustomRewardCPM", "clickCampaign failed : " + e.getMessage(), 3);
            notifyClickFailed(ApCustomRewardCPMError.EXCEPTION, ApCustomRewardCPMError.EXCEPTION_MESSAGE);
        }
    }

    /**
     * Routes each reply by its request code; each handler is wrapped so that no exception escapes
     * back into ApNetworkController, and unknown codes are ignored.
     */
    @Override
    public void onNetResponseListener(int requestCode, NetResponse response) {
        switch (requestCode) {
            // join campaign
            case 1:
                try {
                    handleJoinCampaignResponse(response);
                } catch (Exception e) {
                }
                break;
            // check campaign
            case 2:
                try {
                    handleCheckCampaignResponse(response);
                } catch (Exception e) {

                }
                break;
            // load ads
            case 26:
                try {
                    handleLoadResponse(response);
                } catch (Exception e) {

                }
                break;
            // join CPM campaign
            case 27:
                try {
                    handleJoinCpmResponse(response);
                } catch (Exception e) {

                }
                break;
            // complete CPM / news campaign
            case 28:
            // CPM completion (28) and news completion (30) share one handler, since both only
            // report onCustomRewardCPMCompleted when Result is true.
            case 30:
                try {
                    handleCompleteResponse(response);
                } catch (Exception e) {

                }
                break;
            // join news campaign
            case 29:
                try {
                    handleJoinNewsResponse(response);
                } catch (Exception e) {

                }
                break;
            default:
                break;
        }
    }
}
