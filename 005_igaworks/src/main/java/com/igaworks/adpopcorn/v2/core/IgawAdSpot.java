/*
 * Loads one ad placement from the server and shows it. requestAdContent retries every 200 ms until
 * the SDK controller reports that it is initialized, then clears state and sends request type 0.
 * onResponse passes that reply to handleContentsResponse, which sets the contents type, ad type
 * and campaign model, marks the spot ready and informs the listener. showAdSpot then opens the
 * offerwall or video activity, or returns native ad data, according to those two types, and marks
 * the spot shown, so each load allows one show. The remaining getters read fields of the loaded
 * model and return fixed defaults before any load.
 */
package com.igaworks.adpopcorn.v2.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.igaworks.adpopcorn.v2.activity.ApOfferWallActivity;
import com.igaworks.adpopcorn.v2.activity.ApVideoAdActivity;
import com.igaworks.adpopcorn.v2.common.APDownloader;
import com.igaworks.adpopcorn.v2.common.ApLogger;
import com.igaworks.adpopcorn.v2.model.CampaignDetail;
import com.igaworks.adpopcorn.v2.model.CampaignInfo;
import com.igaworks.adpopcorn.v2.model.RewardInfo;
import com.igaworks.adpopcorn.v2.model.SessionState;
import com.igaworks.adpopcorn.v2.net.ApiRequester;
import com.igaworks.adpopcorn.v2.network.ApiUrls;
import com.igaworks.adpopcorn.v2.network.IntResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements IntResponseListener so that requester can hand each reply back to onResponse with the
 * type the request was sent under.
 */
public class IgawAdSpot implements IntResponseListener {

    private final String TAG = "IgawAdSpot";

    /**
     * Cast to Activity for the SDK controller and the window flags; with a context that is not an
     * Activity, those steps throw inside their try blocks and are skipped.
     */
    private Context context;
    private String adSpotKey = "";
    private ApiRequester requester;
    private IgawAdSpotListener listener;

    private int contentsType = ContentsType.DEFAULT;
    private int adType = AdType.DEFAULT;

    /**
     * Null until a reply is parsed; showAdSpot and the getters test it before use.
     */
    private CampaignInfo adSpotModel;
    /**
     * Set only for NATIVEAD contents, from the first tag's notice URL, and returned by showAdSpot.
     */
    private String nativeAdData = "";
    // 0: not loaded, 1: ready, 2: shown
    private int adSpotStatus = 0;

    /**
     * Leaves context, key and requester unset: setContext supplies the context and
     * requestAdContent creates the requester when it is missing, but adSpotKey stays empty because
     * it has no setter.
     */
    public IgawAdSpot(){

    }


    /**
     *
     * @param adSpotKey Ad Contents Key (adSpot key) for integrating ad contents
     */
    public IgawAdSpot(Context _context, String adSpotKey) {

        this.context = _context;
        this.adSpotKey = adSpotKey;

        if (requester == null)
            requester = new ApiRequester(context);
        resetState();
    }


    public void setContext(Context context) {
        this.context = context;
    }


    /**
     * Sets an IgawAdSpotListener for receiving a callback according to the server's response Result
     *
     * @param listener an IgawAdSpotListener extended class
     */
    public void setListener(IgawAdSpotListener listener) {
        this.listener = listener;
    }


    /**
     * Puts the spot back to status 0 with DEFAULT types, so showAdSpot refuses to show until a new
     * reply has been parsed.
     */
    private void resetState() {
        contentsType = ContentsType.DEFAULT;
        adType = AdType.DEFAULT;
        adSpotStatus = 0;
        nativeAdData = "";
        adSpotModel = null;
    }




    public void requestAdContent() {

        try {

            try {

                // If the controller is not yet initialized, a Handler on the calling thread reruns
                // this method after 200 ms and this call returns, so the request goes out only
                // after initialization. The calling thread needs a Looper for new Handler().
                SdkController sdkController = SdkController.getInstance((Activity) context, false);

                if (!sdkController.isInitialized()) {

                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            requestAdContent();
                        }
                    }, 200);

                    ApLogger.log(
                            context,
                            TAG,
                            "requestAdContent >> sdk initializing...",
                            3);

                    return;
                }

            } catch (Exception e) {

            }

            // Reached once the controller is initialized, or when looking it up threw; in that
            // case the request goes ahead anyway. Clearing first keeps the previous model from
            // being shown while the new reply is pending.
            resetState();

            if (requester == null)
                requester = new ApiRequester(context);

            Map params = new HashMap<>();
            params.put("placement_key", adSpotKey);
            params.put("page_idx", "1");
            params.put("participated_ckey", "");
            params.put("is_mih", "true");

            // Sent as request type 0; the reply comes back through onResponse under type 0, the
            // only type it handles.
            requester.request(0, params, true, this);

        } catch (Exception e) {

        }

    }


    /**
     * Needs a parsed model, a status other than 0 and a contents type other than DEFAULT. At
     * status 2 it returns "" with no callback. NATIVEAD calls the notice URL and returns
     * nativeAdData without OnShowContentsSuccess. Every other case falls through to the shared
     * notice call and the success callback, then returns "". An adType that is neither REWARD nor
     * NON_REWARD launches nothing but still reports success and leaves the status at 1.
     */
    public String showAdSpot() {

        try {


            if (adSpotModel != null && adSpotStatus != 0 && contentsType != ContentsType.DEFAULT) {

                if (adSpotStatus == 2) {
                    ApLogger.log(
                            context,
                            TAG,
                            "adSpot already shown. Need to call loadAdSpot API",
                            0);
                    return "";
                } else {

                    // The REWARD and NON_REWARD branches match, except that the value passed to
                    // the start methods is 1 or 2, matching adType.
                    if (adType == AdType.REWARD) {

                        ApLogger.log(context, TAG, "AdType.REWARD", 3);

                        if (contentsType == ContentsType.OFFERWALL) {

                            ApLogger.log(context, TAG, "AdSpotContentsType : OFFERWALL", 3);

                            startOfferWall(1);
                            // The start methods catch their own exceptions, so the status becomes
                            // 2 even when the launch failed.
                            adSpotStatus = 2;

                        } else if (contentsType == ContentsType.INTERSTITIAL) {
                            ApLogger.log(context, TAG, "AdSpotContentsType : INTERSTITIAL", 3);
                            startInterstitial(1);
                            adSpotStatus = 2;
                        } else if (contentsType == ContentsType.VIDEO) {
                            ApLogger.log(context, TAG, "AdSpotContentsType : VIDEO", 3);
                            startVideoAd(1);
                            adSpotStatus = 2;
                        } else if (contentsType == ContentsType.VIDEO_MEDIATION) {
                            ApLogger.log(context, TAG, "AdSpotContentsType : VIDEO_MEDIATION", 3);
                            adSpotStatus = 2;
                        } else if (contentsType == ContentsType.NATIVEAD) {
                            ApLogger.log(context, TAG, "AdSpotContentsType : NATIVEAD", 3);
                            adSpotStatus = 2;

                            // The model's description holds the URL handed to requester.callUrl;
                            // null or empty skips the call.
                            String noticeUrl = adSpotModel.getDescription();
                            if (noticeUrl != null && noticeUrl.length() > 0) {
                                requester.callUrl(noticeUrl);
                            }
                            return nativeAdData;
                        }

                    } else if (adType == AdType.NON_REWARD) {

                        ApLogger.log(context, TAG, "AdType.NON_REWARD", 3);

                        if (contentsType == ContentsType.OFFERWALL) {

                            ApLogger.log(context, TAG, "AdSpotContentsType : OFFERWALL", 3);

                            startOfferWall(2);
                            adSpotStatus = 2;

                        } else if (contentsType == ContentsType.INTERSTITIAL) {

                            ApLogger.log(context, TAG, "AdSpotContentsType : INTERSTITIAL", 3);

                            startInterstitial(2);
                            adSpotStatus = 2;

                        } else if (contentsType == ContentsType.VIDEO) {

                            ApLogger.log(context, TAG, "AdSpotContentsType : VIDEO", 3);

                            startVideoAd(2);
                            adSpotStatus = 2;
                        } else if (contentsType == ContentsType.VIDEO_MEDIATION) {
                            ApLogger.log(context, TAG, "AdSpotContentsType : VIDEO_MEDIATION", 3);
                            adSpotStatus = 2;
                        } else if (contentsType == ContentsType.NATIVEAD) {
                            ApLogger.log(context, TAG, "AdSpotContentsType : NATIVEAD", 3);
                            adSpotStatus = 2;
                            String noticeUrl = adSpotModel.getDescription();
                            if (noticeUrl != null && noticeUrl.length() > 0) {
                                requester.callUrl(noticeUrl);
                            }
                            return nativeAdData;
                        }
                    }


                    // Shared tail for every non-native contents type: the notice call comes first,
                    // then the success callback.
                    String noticeUrl = adSpotModel.getDescription();
                    if (noticeUrl != null && noticeUrl.length() > 0) {
                        requester.callUrl(noticeUrl);
                    }

                    if (listener != null) {
                        listener.OnShowContentsSuccess(adSpotKey);
                    }


                }

            } else {
                ApLogger.log(context, TAG, "adSpotModel is null or NOT_READY", 3);
                ApLogger.log(context, TAG, "adSpotModel : " + adSpotModel, 3);
                ApLogger.log(context, TAG, "adSpotStatus : " + adSpotStatus, 3);
                ApLogger.log(context, TAG, "contentsType : " + contentsType, 3);

                // Reports SHOW_ADSPOT_FAILED (6000) for every refusal except the already-shown
                // case.
                if (listener != null) {
                    listener.OnShowContentsFailure(adSpotKey, new AdSpotError(
                                    AdSpotError.SHOW_ADSPOT_FAILED,
                                    AdSpotError.SHOW_ADSPOT_FAILED_MESSAGE
                            )
                    );
                }

            }


        } catch (Exception e) {


        }

        // Returned for non-native shows, for refusals and after any exception in the body.
        return "";
    }


    /**
     * Sends request type 1001 with the campaign key and the model's landing URL as publisherAppId.
     * Before a model exists the read throws, and the catch drops the request. onResponse ignores
     * replies of this type.
     */
    public void requestCampaign(String campaignId) {

        try {

            Map map = new HashMap();
            map.put("publisherAppId", adSpotModel.getLandingUrl());
            map.put("campaignKey", campaignId);

            requester.requestForApp(
                    1001,
                    map,
                    adSpotModel.getLandingUrl(),
                    this);



        } catch (Exception e) {

        }

    }


    /**
     * Clears the controller's offerwall keys, then opens ApOfferWallActivity with the spot key,
     * the ad type and the status-bar flag. It then sends request type 1000 to the landing URL, a
     * reply that onResponse ignores.
     */
    private void startOfferWall(int adType) {

        try {

            // True when the host window is not fullscreen; sent as show_status_bar.
            boolean isFullscreenEnabled = getIsFullscreenEnabled();
            SdkController ctrlModel = SdkController.getInstance((Activity) context, false);
            ctrlModel.setOfferwallKeys("", "");


            Intent i = new Intent(context, ApOfferWallActivity.class)
                    .putExtra("adSpotKey", adSpotKey)
                    .putExtra("adType", adType)
                    .putExtra("show_status_bar", isFullscreenEnabled);
            context.startActivity(i);

            Map map = new HashMap();
            map.put("publisherAppId", adSpotModel.getLandingUrl());

            requester.requestForApp(
                    1000,
                    map,
                    adSpotModel.getLandingUrl(),
                    this);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void startInterstitial(int adType) {

        try {

            boolean isFullscreenEnabled = getIsFullscreenEnabled();

        } catch (Exception e) {

        }

    }

    /**
     * Uses the first tag as the campaign detail; an empty tag list throws, the catch prints the
     * trace and no activity starts. FLAG_ACTIVITY_NEW_TASK lets startActivity work from a context
     * that is not an Activity.
     */
    private void startVideoAd(int adType) {

        try {

            ApLogger.log(context, TAG, "AdSpotContentsType : size : " + adSpotModel.getTags().size(), 3);
            CampaignDetail campaignDetail = (CampaignDetail) adSpotModel.getTags().get(0);
            RewardInfo rewardInfo = campaignDetail.getReward();

            Intent i = new Intent(context, ApVideoAdActivity.class);
            i.putExtra("cKey", campaignDetail.getGuideUrl());
            i.putExtra("ptid", campaignDetail.getCampaignName());
            i.putExtra("averageRating", rewardInfo.getRate());
            i.putExtra("landscapeImageURL", rewardInfo.getImageUrl());
            i.putExtra("clickAction", rewardInfo.getCurrency());
            i.putExtra("campaignDescription", rewardInfo.getUnit());
            i.putExtra("iconImageURL", rewardInfo.getDescription());
            i.putExtra("campaignName", rewardInfo.getLabel());
            i.putExtra("numberOfDownloads", rewardInfo.getSubLabel());
            i.putExtra("redirectURL", rewardInfo.getNote());
            i.putExtra("videoURL", rewardInfo.getHint());
            i.putExtra("ADType", rewardInfo.getAmount());
            i.putExtra("videoAdType", adType);
            i.putExtra("adSpotKey", adSpotKey);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns false only when the host Activity's window has FLAG_FULLSCREEN set. It returns true
     * when that bit is clear, when the context is not an Activity, or when the lookup throws.
     */
    private boolean getIsFullscreenEnabled() {

        boolean showStatusBar = true;
        try {

            Window window = ((Activity) context).getWindow();
            int flags = window.getAttributes().flags;
            if ((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
                showStatusBar = false;
            }

        } catch (Exception e) {

        }

        return showStatusBar;
    }


    /**
     * False before any model is parsed; otherwise the model's featured flag.
     */
    public boolean isContentsReady() {
        if (adSpotModel != null) return adSpotModel.isFeatured();
        else return false;
    }

    /**
     * Null before a model exists, unlike the empty-string or zero defaults of the other getters.
     */
    public List getContentsList() {
        if (adSpotModel != null) return AdSpotParser.toContentsList(adSpotModel.getTags());
        else return null;
    }

    /**
     * With a model present, page 1 clears the current tags and sets modelList in their place.
     * Later pages append, or set modelList when the current list is null or empty; for example,
     * page 2 with 10 tags plus 5 new gives 15. Without a model, ctloAdSpot becomes the model and
     * supplies both types, but adSpotStatus is left as is, so showAdSpot still refuses at status
     * 0.
     */
    public void updateAdSpotModel(int pageIndex, ArrayList modelList, CampaignInfo ctloAdSpot) {

        try {

            if (adSpotModel != null) {

                if (pageIndex == 1) {

                    if (adSpotModel.getTags() != null)
                        adSpotModel.getTags().clear();

                    adSpotModel.setTags(modelList);

                } else {

                    if (adSpotModel.getTags() != null && adSpotModel.getTags().size() > 0)
                        adSpotModel.getTags().addAll(modelList);
                    else {
                        adSpotModel.setTags(modelList);
                    }
                }
            } else if (ctloAdSpot != null) {
                adSpotModel = ctloAdSpot;
                contentsType = adSpotModel.getStatus();
                adType = adSpotModel.getRewardAmount();
            }


        } catch (Exception e) {

        }
    }

    public String getContentsTitle() {
        if (adSpotModel != null) return adSpotModel.getSubtitle();
        else return "";
    }

    /**
     * Defaults to 1, not 0, when no model exists.
     */
    public int getContentsCount() {
        if (adSpotModel != null) return adSpotModel.getPriority();
        else return 1;
    }

    public boolean isSkippable() {
        if (adSpotModel != null) return adSpotModel.isInstalled();
        return false;
    }

    public boolean isMediated() {
        if (adSpotModel != null) return adSpotModel.isCompleted();
        return false;
    }

    public boolean isCached() {
        if (adSpotModel != null) return adSpotModel.isExpired();
        return false;
    }

    public int getPlacementType() {
        if (adSpotModel != null) return adSpotModel.getCampaignId();
        return 0;
    }

    public String getCampaignId() {
        if (adSpotModel != null) return adSpotModel.getIconUrl();
        return "";
    }

    public class LANGUAGE {
        public static final String KOREAN = "ko";
        public static final String JAPANESE = "ja";
        public static final String CHINESE_CN = "zh_cn";
        public static final String CHINESE_TW = "zh_tw";
        public static final String ENGLISH = "en";

    }

    /**
     * DEFAULT (0) marks no usable contents; showAdSpot refuses to show while contentsType is DEFAULT.
     */
    public class ContentsType {
        public static final int DEFAULT = 0;
        public static final int OFFERWALL = 1;
        public static final int INTERSTITIAL = 2;
        public static final int VIDEO = 3;
        public static final int NATIVEAD = 4;

        public static final int VIDEO_MEDIATION = 5;
    }

    /**
     * Passed to the start methods and the intents as adType; with DEFAULT, showAdSpot launches
     * nothing.
     */
    public class AdType {
        public static final int DEFAULT = 0;
        public static final int REWARD = 1;
        public static final int NON_REWARD = 2;
    }


    /**
     * When the parsed state is enabled, the contents and ad types come from its total and offset,
     * the model is parsed from the same JSON, and the status becomes 1. When it is not enabled,
     * the state's page index and token become the error code and message. A null or empty reply,
     * or any exception, reports EXCEPTION (200).
     */
    private void handleContentsResponse(String jsonStr, boolean success) {

        try {

            if (jsonStr != null && jsonStr.length() > 0) {

                SessionState ctrlModel = AdSpotParser.parseResult(jsonStr);
                // Writes a static field that is shared across the process, so each reply changes
                // it for later requests.
                ApiUrls.useStaging = ctrlModel.getActive();

                if (ctrlModel != null && ctrlModel.getEnabled()) {

                    contentsType = ctrlModel.getTotal();
                    adType = ctrlModel.getOffset();
                    adSpotModel = AdSpotParser.parseAdSpot(context, jsonStr);//CampaignInfo
                    ApLogger.log(context, TAG, "contentsType : " + contentsType, 3);
                    // NATIVEAD needs at least one tag; with none, reading it throws into the outer
                    // catch.
                    if (contentsType == ContentsType.NATIVEAD) {
                        adSpotStatus = 1;
                        nativeAdData = ((CampaignDetail) adSpotModel.getTags().get(0)).getNoticeUrl();

                        if (listener != null) {
                            listener.OnGetContentsSuccess(adSpotKey, contentsType, adType);
                        }
                    } else if (contentsType == ContentsType.VIDEO_MEDIATION ) {
                        adSpotStatus = 1;

                        if (listener != null) {
                            listener.OnGetContentsSuccess(adSpotKey, contentsType, adType);
                        }
                    } else {
                        // DEFAULT still gets status 1, but showAdSpot rejects DEFAULT, and the
                        // listener gets CAN_NOT_FIND_AVAILABLE_CAMPAIGN (1000) instead of success.
                        adSpotStatus = 1;

                        if (listener != null) {

                            if (contentsType != ContentsType.DEFAULT) {
                                listener.OnGetContentsSuccess(adSpotKey, contentsType, adType);
                            } else {
                                listener.OnGetContentsFailure(
                                        adSpotKey,
                                        new AdSpotError(
                                                AdSpotError.CAN_NOT_FIND_AVAILABLE_CAMPAIGN,
                                                AdSpotError.CAN_NOT_FIND_AVAILABLE_CAMPAIGN_MESSAGE
                                        )
                                );
                            }
                        }



                        // Pre-downloads run after the listener is told. The video branch has its
                        // own catch, so a missing tag does not add a failure callback after
                        // success was already sent.
                        if (contentsType == ContentsType.INTERSTITIAL) {

                            adSpotStatus = 1;
                            if (adSpotModel.getTags().size() > 0 && adSpotModel.getTags().get(0) != null) {
                                APDownloader.preImageDownload(((CampaignDetail) adSpotModel.getTags().get(0)).getStartDate(), 0, 0);
                            }

                        } else if (contentsType == ContentsType.VIDEO) {
                            try {
                                adSpotStatus = 1;
                                APDownloader.preVideoDownload(((CampaignDetail) adSpotModel.getTags().get(0)).getReward().getHint());
                            } catch (Exception e) {

                            }
                        }
                    }

                } else {

                    // A disabled reply supplies its own code and message, so the listener may see
                    // codes outside the AdSpotError constants.
                    String token = ctrlModel.getToken();
                    int errorNum = ctrlModel.getPageIndex();

                    if (listener != null){
                        listener.OnGetContentsFailure(adSpotKey, new AdSpotError(errorNum, token));
                    }

                }

            } else {

                if(listener != null)
                    listener.OnGetContentsFailure(adSpotKey,
                            new AdSpotError(
                                    AdSpotError.EXCEPTION,
                                    AdSpotError.EXCEPTION_MESSAGE
                    ));

            }

        } catch (Exception ex) {

            if(listener != null)
                listener.OnGetContentsFailure(adSpotKey,
                        new AdSpotError(
                                AdSpotError.EXCEPTION,
                                AdSpotError.EXCEPTION_MESSAGE
                ));
        }
    }

    /**
     * Only forwards OnCloseContents with this spot's key; status and model are unchanged, so
     * showing again still needs a new load.
     */
    public void onContentsClosed() {
        if (listener != null) {
            listener.OnCloseContents(adSpotKey);
        }
    }


    /**
     * Only type 0 is handled, and replies to types 1000 and 1001 are dropped. isCache arrives as
     * handleContentsResponse's success argument.
     */
    @Override
    public void onResponse(int requestType, String response, boolean isCache) {


        switch (requestType) {

            case 0:
                handleContentsResponse(response, isCache);
                break;
            default:
                break;
        }
    }
}
