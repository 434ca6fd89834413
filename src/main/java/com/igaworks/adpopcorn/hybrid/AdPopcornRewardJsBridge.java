/*
 * Exposes ad-reward actions to JavaScript running in a WebView and sends their results back to the
 * page as DOM events. Page script calls the @JavascriptInterface methods, which log and then hand
 * off to the Adpopcorn, AdpopcornExtension, ApCustomReward or ApCustomRewardCPM APIs. Results
 * arrive later, either through anonymous listeners or through the listener interfaces this class
 * implements. Each result event is turned into a JavaScript object literal by buildEventMessage
 * and handed to callEvent, which posts a script built by publishEvent to the WebView so it
 * dispatches a "NativeEvent" on window. The Context is held weakly, and the two native ad objects
 * are created lazily and shared by the load, impression, click and destroy calls, so a load call
 * must come first for the others to have any effect.
 */
package com.igaworks.adpopcorn.hybrid;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.igaworks.adpopcorn.Adpopcorn;
import com.igaworks.adpopcorn.AdpopcornExtension;
import com.igaworks.adpopcorn.AdpopcornManager;
import com.igaworks.adpopcorn.ApLogger;
import com.igaworks.adpopcorn.ApNetworkController;
import com.igaworks.adpopcorn.NetResponse;
import com.igaworks.adpopcorn.cores.model.APManualParticipatedCampaignModel;
import com.igaworks.adpopcorn.interfaces.IAPBridgeRewardInfoCallbackListener;
import com.igaworks.adpopcorn.interfaces.IAPCampaignDetailPageEventListener;
import com.igaworks.adpopcorn.interfaces.IAPManualParticipateEventListener;
import com.igaworks.adpopcorn.interfaces.IAPRewardInfoCallbackListener;
import com.igaworks.adpopcorn.interfaces.IAdPOPcornEventListener;
import com.igaworks.adpopcorn.nativead.custom.ApCustomReward;
import com.igaworks.adpopcorn.nativead.custom.ApCustomRewardCPM;
import com.igaworks.adpopcorn.nativead.custom.ApCustomRewardCPMError;
import com.igaworks.adpopcorn.nativead.custom.ApCustomRewardCPMEventListener;
import com.igaworks.adpopcorn.nativead.custom.ApCustomRewardCPMModel;
import com.igaworks.adpopcorn.nativead.custom.ApCustomRewardError;
import com.igaworks.adpopcorn.nativead.custom.ApCustomRewardEventListener;
import com.igaworks.adpopcorn.nativead.custom.ApCustomRewardModel;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * AdPopcornRewardJsBridge
 * hybrid application을 위해서 제작된 js bridge입니다.
 *
 */
public class AdPopcornRewardJsBridge implements ApNetworkController.NetResponseListener, ApCustomRewardEventListener, ApCustomRewardCPMEventListener, IAPCampaignDetailPageEventListener, IAPManualParticipateEventListener {

    public final static String TAG = "AdPopcornRewardJsBridge";
    private ApCustomReward customReward;
    private ApCustomRewardCPM customRewardCPM;
    /**
     * Weak, so the bridge does not keep the Context alive. get() returns null once the Context has
     * been collected, and every method passes that result on without checking it.
     */
    private WeakReference contextRef;
    /**
     * Held strongly. It is used only by callEvent, to run the event script.
     */
    private WebView webView;

    /**
     * Replaced with a random UUID in the constructor and passed to removeReportedKey when the
     * bridge is destroyed.
     */
    private String sessionId = "";
    /**
     * Created by OnParticipateResult on its first non-null model and keyed by campaign key, so a
     * repeated key replaces the model stored earlier.
     */
    private HashMap participatedCampaigns;

    //region JS_CALLBACK_EVENT_NAME_

    /** JavaScript WebView Event Callback Name */
    public static class APJSEventCallbackName {
        /**
         * Each name goes into the EventName field of the message. All events share the single DOM
         * event name "NativeEvent", so this field is how page script tells them apart.
         */
        public final static String ON_OFFERWALL_REWARD_INFO = "onOfferwallRewardInfo";
        public final static String ON_BRIDGE_REWARD_INFO = "onBridgeRewardInfo";
        public final static String ON_NATIVE_CAMPAIGN_LOAD_SUCCESS = "onNativeCampaignLoadSuccess";
        public final static String ON_NATIVE_CAMPAIGN_LOAD_FAILED = "onNativeCampaignLoadFailed";
        public final static String ON_NATIVE_RCPM_CAMPAIGN_LOAD_SUCCESS = "onNativeRCPMCampaignLoadSuccess";
        public final static String ON_NATIVE_RCPM_CAMPAIGN_LOAD_FAILED = "onNativeRCPMCampaignLoadFailed";
        public final static String ON_NATIVE_RCPM_CAMPAIGN_CLICK_SUCCESS = "onNativeRCPMCampaignClickSuccess";
        public final static String ON_NATIVE_RCPM_CAMPAIGN_CLICK_FAILED = "onNativeRCPMCampaignClickFailed";
        public final static String ON_NATIVE_RCPM_CAMPAIGN_COMPLETED = "onNativeRCPMCampaignCompleted";

        public final static String ON_OPEN_CAMPAIGN_DETAIL_PAGE = "onOpenCampaignDetailPage";
        public final static String ON_CLOSE_CAMPAIGN_DETAIL_PAGE = "onCloseCampaignDetailPage";
        public final static String ON_CLOSE_OFFERWALL = "onCloseOfferwall";

        public final static String ON_MANUAL_PARTICIPATION_RESULT = "onManualParticipationResult";
        public final static String ON_MANUAL_CAMPAIGN_COMPLETE_SUCCESS = "onManualCampaignCompleteSuccess";
        public final static String ON_MANUAL_CAMPAIGN_COMPLETE_FAILED = "onManualCampaignCompleteFailed";
    }

    //endregion

    public static class GeneralCampaignInfo {
        /**
         * JSON keys for native campaign entries and manual participation results. Page script must
         * read these exact spellings.
         */
        public final static String CAMPAIGN_KEY = "CampaignKey";
        public final static String ICON_IMAGE_URL = "IconImageURL";
        public final static String MAIN_IMAGE_URL = "MainImageURL";
        public final static String TITLE = "Title";
        public final static String DESC = "Description";
        public final static String REWARD = "Reward";
        public final static String LANDING_URL = "LandingURL";
    }

    /**
     * JSON keys for the RCPM campaign entries built in onCustomRewardCPMLoadSuccess. Title,
     * Description and Reward use the same spellings as in GeneralCampaignInfo.
     */
    public static class CPMCampaignInfo {
        public final static String ID = "Id";
        public final static String IMAGE_URL = "ImageURL";
        public final static String TITLE = "Title";
        public final static String DESC = "Description";
        public final static String CONDITION = "Condition";
        public final static String CTA = "CTA";
        public final static String REWARD = "Reward";
    }

    /**
     * setUserId
     * userId를 설정합니다.
     *
     * @param userId Network 사용자 Id입니다.
     */
    @JavascriptInterface
    public void setUserId(String userId) {
        // No result event is sent for this call, and any exception is caught and dropped.
        try {
            ApLogger.log(((Context) contextRef.get()), TAG, "setUserId : " + userId, 3);
            Adpopcorn.setUserId(((Context) contextRef.get()), userId);
        } catch (Exception e) {

        }
    }

    /**
     * openOfferwall
     * 오퍼월 페이지를 엽니다.
     *
     */
    @JavascriptInterface
    public void openOfferwall() {
        try {
            ApLogger.log((Context) contextRef.get(), TAG, "openOfferwall", 3);
            // The listener is registered before the offerwall opens, so the close callback is
            // already in place. Each call passes a new listener, and only its close callback sends
            // an event to the page.
            com.igaworks.adpopcorn.Adpopcorn.setEventListener((Context) contextRef.get(), new IAdPOPcornEventListener() {

                @Override
                public void OnClosedOfferWallPage() {
                    ApLogger.log((Context) contextRef.get(), TAG, "OnClosedOfferWallPage", 3);
                    //region CallBack_onCloseOfferwall
                    callEvent(buildEventMessage("true", AdPopcornRewardJsBridge.APJSEventCallbackName.ON_CLOSE_OFFERWALL, "", "close success"));
                    //endregion
                }

                @Override
                public void OnDisagreePrivacy() {

                }

                @Override
                public void OnCompletedCampaign() {

                }

                @Override
                public void OnAgreePrivacy() {

                }
            });
            // Opened with the same Context the listener was registered with.
            Adpopcorn.openOfferwall((Context) contextRef.get());
        } catch (Exception e) { }
    }

    /**
     * openBridge
     * bridge 캠페인 리스트 페이지를 엽니다.
     *
     * @param placementId 사용자 플레이스먼트 아이디입니다.
     */
    @JavascriptInterface
    public void openBridge(String placementId) {
        // No event is sent here, and a failure is caught without a reply to the page.
        try {
            ApLogger.log((Context) contextRef.get(), TAG, "openBridge : " + placementId, 3);
            Adpopcorn.openBridge((Context) contextRef.get(), placementId);
        } catch (Exception e) { }
    }

    /**
     * openCS
     * 고객센터 페이지를 엽니다.
     *
     */
    @JavascriptInterface
    public void openCS() {
        // Like openBridge, this sends no event of its own.
        try {
            ApLogger.log((Context) contextRef.get(), TAG, "openCS", 3);
            Adpopcorn.openCSPage((Context) contextRef.get());
        } catch (Exception e) { }
    }

    /**
     * OpenCampaignDetailPage
     * 특정 캠페인 상세페이지로 이동합니다.
     * 이벤트 콜백은 OnOpenSuccess(String eventName), OnOpenFailed(String errorMessage), OnClosed(String eventName) 으로 받을 수 있습니다.
     *
     * @param campaignSeq 상세페이지를 열 캠페인입니다.
     */
    @JavascriptInterface
    public void openCampaignDetailPage(String campaignSeq) {
        try {
            ApLogger.log((Context) contextRef.get(), TAG, "openCampaignDetailPage", 3);
            // An open success and a close each send an event with empty Data. A failed open sends
            // no event.
            Adpopcorn.openCampaignDetailPage((Context)contextRef.get(), campaignSeq, new IAPCampaignDetailPageEventListener() {
                @Override
                public void OnOpenSuccess(String eventName) {
                    //region CallBack_onOpenCampaignDetailPage
                    callEvent(buildEventMessage("true", AdPopcornRewardJsBridge.APJSEventCallbackName.ON_OPEN_CAMPAIGN_DETAIL_PAGE, "", "page opened"));
                    //endregion
                }

                @Override
                public void OnOpenFailed(String errorMessage) {

                }

                @Override
                public void OnClosed(String eventName) {
                    //region CallBack_onCloseCampaignDetailPage
                    callEvent(buildEventMessage("true", APJSEventCallbackName.ON_CLOSE_CAMPAIGN_DETAIL_PAGE, "", "page closed"));
                    //endregion
                }
            });
        } catch (Exception e) { }
    }


    /**
     * loadNativeCampaign
     * 네이티브 캠페인을 로드합니다.
     *
     */
    @JavascriptInterface
    public void loadNativeCampaign() {
        try {
            ApLogger.log((Context) contextRef.get(), TAG, "loadNativeCampaign", 3);
            // Created once and then reused by later loads, by clicks and by destroyJSBridge. The
            // listener is set again on every load so callbacks reach this bridge.
            if(customReward == null) {
                customReward = new ApCustomReward((Context) contextRef.get());
            }
            customReward.setCustomRewardEventListener(this);
            customReward.loadAd();
        } catch (Exception e) { }
    }

    /**
     * clickNativeCampaign
     * 네이티브 캠페인 클릭을 처리합니다.
     *
     * @param campaignSeq 클릭한 캠페인입니다.
     */

    @JavascriptInterface
    public void clickNativeCampaign(String campaignSeq) {
        try {
            ApLogger.log((Context) contextRef.get(), TAG, "clickNativeCampaign : " + campaignSeq, 3);
            // Does nothing until loadNativeCampaign has created customReward, and this method
            // sends no event of its own.
            if (customReward != null) {
                customReward.clickCampaign(campaignSeq);
            }
        } catch (Exception e) { }
    }

    /**
     * loadNativeRCPMCampaign
     * RCPM 캠페인을 로드합니다.
     *
     */
    @JavascriptInterface
    public void loadNativeRCPMCampaign() {
        try {
            ApLogger.log((Context) contextRef.get(), TAG, "loadNativeRCPMCampaign", 3);
            // Created once and then reused, like customReward. The listener is set again on every
            // load.
            if(customRewardCPM == null) {
                customRewardCPM = new ApCustomRewardCPM((Context) contextRef.get());
            }
            customRewardCPM.setCustomRewardCPMEventListener(this);
            customRewardCPM.loadAd();
        } catch (Exception e) { }
    }

    /**
     * impressionNativeRCPMCampaign
     * RCPM 캠페인 노출을 처리합니다.
     *
     * @param campaignSeq 노출된 캠페인입니다.
     */
    @JavascriptInterface
    public void impressionNativeRCPMCampaign(String campaignSeq) {
        try {
            ApLogger.log((Context) contextRef.get(), TAG, "impressionNativeRCPMCampaign : " + campaignSeq, 3);
            // Does nothing before loadNativeRCPMCampaign has created customRewardCPM.
            if (customRewardCPM != null) {
                customRewardCPM.impressionCampaign(campaignSeq);
            }
        } catch (Exception e) { }
    }

    /**
     * clickNativeRCPMCampaign
     * RCPM 캠페인 클릭을 처리합니다.
     *
     * @param campaignSeq 클릭한 캠페인입니다.
     */
    @JavascriptInterface
    public void clickNativeRCPMCampaign(String campaignSeq) {
        try {
            ApLogger.log((Context) contextRef.get(), TAG, "clickNativeRCPMCampaign : " + campaignSeq, 3);
            // Same guard as the impression call: before the RCPM load has run, the click is
            // ignored.
            if (customRewardCPM != null) {
                customRewardCPM.clickCampaign(campaignSeq);
            }
        } catch (Exception e) { }
    }

    /**
     * getOfferwallTotalRewardInfo
     * 오퍼월 총 참여 리워드 양과 참여 건수를 얻습니다.
     *
     */
    @JavascriptInterface
    public void getOfferwallTotalRewardInfo() {
        try {
            ApLogger.log((Context) contextRef.get(), TAG, "getOfferwallRewardInfo", 3);
            // Three failure paths send the same "false" event with empty Data: result false, an
            // error while building the JSON, or an exception thrown before the callback is
            // registered.
            AdpopcornExtension.getOfferwallTotalRewardInfo((Context) contextRef.get(), new IAPRewardInfoCallbackListener() {
                @Override
                public void OnEarnableTotalRewardInfo(boolean result, int total, String reward) {
                    try {
                        if (!result) {
                            callEvent(buildEventMessage("false", AdPopcornRewardJsBridge.APJSEventCallbackName.ON_OFFERWALL_REWARD_INFO, "", "fail"));
                            return;
                        }
                        //region CallBack_onOfferwallRewardInfo
                        JSONObject responseBody = new JSONObject();
                        // For total 3 and reward "150", Data is
                        // {"totalCount":3,"totalReward":"150"}. It reaches the page as a string
                        // inside a template literal, so page script must pass it to JSON.parse.
                        responseBody.put("totalCount", total);
                        responseBody.put("totalReward", reward);

                        callEvent(buildEventMessage("true", AdPopcornRewardJsBridge.APJSEventCallbackName.ON_OFFERWALL_REWARD_INFO, responseBody.toString(), "success"));
                        //endregion
                    } catch (Exception e) {
                        //region CallBack_onOfferwallRewardInfo
                        callEvent(buildEventMessage("false", AdPopcornRewardJsBridge.APJSEventCallbackName.ON_OFFERWALL_REWARD_INFO, "", "fail"));
                        //endregion
                    }
                }
            });
        } catch (Exception e) {
            //region CallBack_onOfferwallRewardInfo
            callEvent(buildEventMessage("false", AdPopcornRewardJsBridge.APJSEventCallbackName.ON_OFFERWALL_REWARD_INFO, "", "fail"));
            //endregion
        }
    }

    /**
     * getBridgeTotalRewardInfo
     * Bridge 총 참여 리워드 양과 참여 건수를 얻습니다.
     *
     * @param placementId 사용자 플레이스먼트 아이디입니다.
     *
     */
    @JavascriptInterface
    public void getBridgeTotalRewardInfo(String placementId) {
        try {
            ApLogger.log((Context) contextRef.get(), TAG, "getBridgeTotalRewardInfo : " + placementId, 3);
            // The callback's own placementId parameter shadows the method's. The bridgePlacementId
            // sent back is therefore the value the callback receives, not the value passed in.
            AdpopcornExtension.getBridgeTotalRewardInfo((Context) contextRef.get(), placementId, new IAPBridgeRewardInfoCallbackListener() {
                @Override
                public void bridgeTotalRewardInfo(boolean result, int total, String reward, String placementId) {
                    try {
                        if (!result) {
                            callEvent(buildEventMessage("false", APJSEventCallbackName.ON_BRIDGE_REWARD_INFO, "", "fail"));
                            return;
                        }
                        //region CallBack_onBridgeRewardInfo
                        JSONObject responseBody = new JSONObject();
                        responseBody.put("bridgePlacementId", placementId);
                        responseBody.put("totalCount", total);
                        responseBody.put("totalReward", reward);

                        callEvent(buildEventMessage("true", APJSEventCallbackName.ON_BRIDGE_REWARD_INFO, responseBody.toString(), "success"));
                        //endregion
                    } catch (Exception e) {
                        //region CallBack_onBridgeRewardInfo
                        callEvent(buildEventMessage("false", APJSEventCallbackName.ON_BRIDGE_REWARD_INFO, "", "fail"));
                        //endregion
                    }
                }
            });
        } catch (Exception e) {
            //region CallBack_onBridgeRewardInfo
            callEvent(buildEventMessage("false", AdPopcornRewardJsBridge.APJSEventCallbackName.ON_BRIDGE_REWARD_INFO, "", "fail"));
            //endregion
        }
    }

    /**
     * openWebBrowser
     * 외부 브라우저를 띄웁니다.
     *
     * @param url 외부 브라우저에서 열기 위한 Url입니다.
     */
    @JavascriptInterface
    public void openWebBrowser(String url) {
        try {
            ApLogger.log((Context) contextRef.get(), TAG, "openWebBrowser = " + url, 3);
            // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a non-Activity Context. If no app
            // can handle the Uri, the exception is caught and nothing is reported to the page.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(url));
            ((Context) contextRef.get()).startActivity(intent);
        } catch (Exception e) { }
    }

    /**
     * destroyJSBridge
     * js bridge를 해제합니다.
     *
     */
    @JavascriptInterface
    public void destroyJSBridge() {
        try {
            ApLogger.log((Context) contextRef.get(), TAG, "destroyJSBridge", 3);

            // Each ad object is destroyed only if it was created. The fields keep their references
            // afterwards, so a later load reuses these same instances rather than creating new
            // ones.
            if(customRewardCPM != null)
                customRewardCPM.destroy();

            if(customReward != null)
                customReward.destroy();

            // Passes this instance's sessionId to removeReportedKey. This is the only place the id
            // is read.
            AdpopcornManager.getInstance((Context) contextRef.get()).removeReportedKey(sessionId);
        } catch (Exception e) { }
    }

    /**
     * 사용자의 캠페인 참여 결과를 웹뷰로 전달합니다.
     *
     * @param participatedCampaignModel 유저가 참여한 캠페인의 정보입니다. 전달되는 항목은 다음과 같습니다
     *                             {
     *                                 "CampaignKey"           // 참여한 캠페인의 키
     *                                 "LandingURL"            // 캠페인의 Landing Url
     *                             }
     */
    @Override
    public void OnParticipateResult(APManualParticipatedCampaignModel participatedCampaignModel) {
        try{
            // A null model is dropped without an event. A model with a null or empty campaign key
            // or landing URL is also dropped silently, although the map is created before those
            // checks.
            if(participatedCampaignModel == null)
                return;

            if(participatedCampaigns == null)
                participatedCampaigns = new HashMap();

            if(participatedCampaignModel.getCampaignKey() == null || participatedCampaignModel.getCampaignKey().isEmpty())
                return;

            if(participatedCampaignModel.getLandingURL() == null || participatedCampaignModel.getLandingURL().isEmpty())
                return;

            JSONObject jsonObject = new JSONObject();

            if(participatedCampaignModel.getCampaignKey() != null)
                jsonObject.put(GeneralCampaignInfo.CAMPAIGN_KEY, participatedCampaignModel.getCampaignKey());

            if(participatedCampaignModel.getLandingURL() != null)
                jsonObject.put(GeneralCampaignInfo.LANDING_URL, participatedCampaignModel.getLandingURL());

            // Stored only after the JSON is built, so an exception while building it skips both
            // the store and the event.
            participatedCampaigns.put(participatedCampaignModel.getCampaignKey(), participatedCampaignModel);

            // Line breaks are stripped from the JSON text. For key "k1" and URL "u1", Data becomes
            // {"CampaignKey":"k1","LandingURL":"u1"}.
            callEvent(buildEventMessage("true", APJSEventCallbackName.ON_MANUAL_PARTICIPATION_RESULT, jsonObject.toString().replaceAll("(\r\n|\r|\n|\n\r)",""), "success"));
        }catch (Exception e){

        }
    }


    /**
     * AdPopcornRewardJsBridge를 초기화합니다.
     *
     * @param context
     * @param webView JS bridge를 연결할 WebView입니다.
     */
    public AdPopcornRewardJsBridge(Context context, WebView webView) {
        // Each instance gets its own session id. Neither argument is checked for null.
        contextRef = new WeakReference(context);
        this.webView = webView;
        this.sessionId = UUID.randomUUID().toString();
    }

    /**
     * Build JsEventMessage
     * js bridge 호출시 json 문자반환합니다.
     *
     * @param result success or fail
     * @param eventName callback method name
     * @param data
     * @param message callback message
     */
    private String buildEventMessage(String result, String eventName, String data, String message) {
        // Only data is escaped, because it alone carries arbitrary text. eventName and message are
        // always constants from this class. result is inserted bare, so "true" and "false" become
        // JavaScript booleans rather than strings.
        Object[] params = new Object[]{result, eventName, escapeTemplateLiteral(data), message};
        // The output is a JavaScript object literal, not strict JSON: keys are unquoted and values
        // are template literals. For example, ("true", "onCloseOfferwall", "", "close success")
        // gives {Result:true, EventName:`onCloseOfferwall`, Data:``, ResultMessage:`close
        // success`}.
        return String.format("{Result:%s, EventName:`%s`, Data:`%s`, ResultMessage:`%s`}", params);
    }

    /**
     * JavaScript template literal 안에 그대로 들어가도록 특수문자를 escape 합니다.
     */
    private static String escapeTemplateLiteral(String value) {
        // Null passes through unchanged. String.format then writes it as the text null, giving
        // Data:`null`.
        if (value == null)
            return null;
        // Backslashes are doubled first. If the backtick replacement ran first, the backslash it
        // adds would then be doubled too, leaving a bare backtick that ends the literal. Doubling
        // also keeps JSON escapes intact: JSON text "a\"b" is written as "a\\"b", and the literal
        // evaluates back to "a\"b", which JSON.parse accepts. "${" is escaped so the page does not
        // run it as an interpolation.
        return value.replace("\\", "\\\\").replace("`", "\\`").replace("${", "\\${");
    }

    /**
     * js bridge 결과 값을 웹뷰로 전달합니다.
     *
     * @param eventMessage js bridge를 통해 전달하려는 데이터
     */
    private void callEvent(String eventMessage) {
        try {

            // The message is logged before posting, so the log shows the text even if the script
            // later fails in the page.
            ApLogger.log((Context) contextRef.get(), TAG, "callEvent : " + eventMessage, 3);

            final String _eventMessage = eventMessage;

            // WebView methods must run on the WebView's own thread, while @JavascriptInterface
            // calls and SDK callbacks may arrive on other threads. Posting moves the script onto
            // the WebView's thread.
            webView.post(new Runnable() {
                @Override
                public void run() {

                    String escapedMessage = _eventMessage;

                    if(escapedMessage != null) {
                        // Raw line feeds still left in the message become <br>. The line feeds
                        // that publishEvent adds to the script are inserted afterwards and are not
                        // affected. Carriage returns are not replaced.
                        escapedMessage = escapedMessage.replace("\n", "<br>");
                    }

                    // On API level 19 and above the script runs through evaluateJavascript, and
                    // its result is ignored because no callback is given. On older versions the
                    // same script string goes to loadUrl.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        webView.evaluateJavascript(publishEvent("NativeEvent", escapedMessage), null);

                    } else {
                        webView.loadUrl(publishEvent("NativeEvent", escapedMessage));
                    }
                }
            });


        } catch (Exception e) { }
    }

    /**
     * 웹뷰로 전달할 Event 스크립트를 만듭니다.
     *
     * @param eventName Event Name
     * @param eventMessage Event Message
     */
    private String publishEvent(String eventName, String eventMessage){
        StringBuffer buff = new StringBuffer();

        // The message literal is spliced in unquoted, so it is evaluated as a JavaScript object. A
        // page listening with window.addEventListener("NativeEvent", ...) finds it at
        // event.detail.data, with fields Result, EventName, Data and ResultMessage.
        buff.append("window.dispatchEvent(\n")
                .append("   new CustomEvent(\"" + eventName + "\", {\n")
                .append("           detail: {\n")
                .append("               data: " + eventMessage + "\n")
                .append("           }\n")
                .append("       }\n")
                .append("   )\n")
                .append(");");

        // The log records the full script exactly as it will be run.
        ApLogger.log((Context) contextRef.get(), TAG, "publishEvent : " + buff.toString(), 3);

        return buff.toString();
    }

    /**
     * 네트워크 응답이 왔을 때 해당 JS bridge 항목에 맞게 callEvent 함수를 실행
     *
     * @param i requestCode 네트워크 요청 request Code
     * @param userSettings 네트워크 요청 결과값
     */
    @Override
    public void onNetResponseListener(int i, NetResponse userSettings) {
        // Only request code 36 is handled. Responses with any other code are ignored.
        if(i == 36) {
            callbackCompleteReward(userSettings);
        }
    }

    private void callbackCompleteReward(NetResponse userSettings){
        try{
            // A null response, or one whose isReady() returns true, is reported as a failure
            // before its contents are read.
            if(userSettings == null || userSettings.isReady()){
                //region CallBack_onManualCampaignCompleteFailed
                callEvent(buildEventMessage("false", APJSEventCallbackName.ON_MANUAL_CAMPAIGN_COMPLETE_FAILED, "", "campaign complete failed"));
                //endregion
                return;
            }

            // The value returned by getUserId is treated as JSON text. A null or empty value fails
            // before parsing.
            String result = userSettings.getUserId();

            if(result == null) {
                //region CallBack_onManualCampaignCompleteFailed
                callEvent(buildEventMessage("false", APJSEventCallbackName.ON_MANUAL_CAMPAIGN_COMPLETE_FAILED, "", "campaign complete failed"));
                //endregion
                return;
            } else if(result.isEmpty()) {
                //region CallBack_onManualCampaignCompleteFailed
                callEvent(buildEventMessage("false", APJSEventCallbackName.ON_MANUAL_CAMPAIGN_COMPLETE_FAILED, "", "campaign complete failed"));
                //endregion
                return;
            }

            ApLogger.log((Context) contextRef.get(), TAG, "callbackCompleteReward result = " + userSettings.getUserId(), 3);

            // The text must parse as a JSON object with a boolean "Result". {"Result":true} sends
            // the success event, while {"Result":false} sends the failure event. {} makes
            // getBoolean throw, which also sends the failure event through the catch.
            JSONObject object = new JSONObject(result);

            if(object.getBoolean("Result")) {
                //region CallBack_onManualCampaignCompleteSuccess
                callEvent(buildEventMessage("true", APJSEventCallbackName.ON_MANUAL_CAMPAIGN_COMPLETE_SUCCESS, "", "campaign complete success"));
                //endregion
            } else {
                //region CallBack_onManualCampaignCompleteFailed
                callEvent(buildEventMessage("false", APJSEventCallbackName.ON_MANUAL_CAMPAIGN_COMPLETE_FAILED, "", "campaign complete failed"));
                //endregion
            }
        } catch (Exception e) {
            //region CallBack_onManualCampaignCompleteFailed
            callEvent(buildEventMessage("false", APJSEventCallbackName.ON_MANUAL_CAMPAIGN_COMPLETE_FAILED, "", "campaign complete failed"));
            //endregion
        }
    }


    /**
     * ApCustomRewardEventListener method
     * onCustomRewardLoadSuccess, onCustomRewardLoadFailed callback method
     *
     */
    @Override
    public void onCustomRewardLoadSuccess(List<ApCustomRewardModel> rewardModels) {
        try {
            // A null list sends no event at all. An empty list sends a success event with Data [].
            if(rewardModels != null) {
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < rewardModels.size(); i++) {
                    JSONObject jsonObject = new JSONObject();
                    // Each text field is added only when non-null, with CR and LF characters
                    // removed, so a title "Win\nnow" arrives as "Winnow". Page code must allow for
                    // missing keys.
                    if (rewardModels.get(i).getTitle() != null)
                        jsonObject.put(GeneralCampaignInfo.TITLE, rewardModels.get(i).getTitle().replaceAll("(\r\n|\r|\n|\n\r)",""));

                    if (rewardModels.get(i).getDescription() != null)
                        jsonObject.put(GeneralCampaignInfo.DESC, rewardModels.get(i).getDescription().replaceAll("(\r\n|\r|\n|\n\r)",""));

                    if (rewardModels.get(i).getIconImageURL() != null)
                        jsonObject.put(GeneralCampaignInfo.ICON_IMAGE_URL, rewardModels.get(i).getIconImageURL().replaceAll("(\r\n|\r|\n|\n\r)",""));

                    if (rewardModels.get(i).getMainImageURL() != null)
                        jsonObject.put(GeneralCampaignInfo.MAIN_IMAGE_URL, rewardModels.get(i).getMainImageURL().replaceAll("(\r\n|\r|\n|\n\r)",""));

                    if (rewardModels.get(i).getCampaignKey() != null)
                        jsonObject.put(GeneralCampaignInfo.CAMPAIGN_KEY, rewardModels.get(i).getCampaignKey().replaceAll("(\r\n|\r|\n|\n\r)",""));

                    // Reward is always added, even when every text field is missing.
                    jsonObject.put(GeneralCampaignInfo.REWARD, rewardModels.get(i).getReward());

                    jsonArray.put(jsonObject);
                }

                // The newline strip is applied again to the whole array text before it is logged
                // and sent.
                String responseBody = jsonArray.toString().replaceAll("(\r\n|\r|\n|\n\r)","");
                ApLogger.log((Context) contextRef.get(), TAG, "onNativeCampaignLoadSuccess : " + responseBody, 3);

                //region CallBack_onNativeCampaignLoadSuccess
                callEvent(buildEventMessage("true", APJSEventCallbackName.ON_NATIVE_CAMPAIGN_LOAD_SUCCESS, responseBody, "load success"));
                //endregion
            }
        } catch (Exception e) {
            //region CallBack_onNativeCampaignLoadFailed
            callEvent(buildEventMessage("false", APJSEventCallbackName.ON_NATIVE_CAMPAIGN_LOAD_FAILED, "", "load failed"));
            //endregion
        }
    }

    /**
     * The error object is not forwarded, so the page sees only Result false with empty Data.
     */
    @Override
    public void onCustomRewardLoadFailed(ApCustomRewardError error) {
        //region CallBack_onNativeCampaignLoadFailed
        callEvent(buildEventMessage("false", APJSEventCallbackName.ON_NATIVE_CAMPAIGN_LOAD_FAILED, "", "load failed"));
        //endregion
    }

    /**
     * ApCustomRewardCPMEventListener method
     * onCustomRewardCPMLoadSuccess, onCustomRewardCPMLoadFailed, onCustomRewardCPMClickSuccess, onCustomRewardCPMClickFailed, onCustomRewardCPMCompleted callback method
     *
     */
    @Override
    public void onCustomRewardCPMLoadSuccess(List<ApCustomRewardCPMModel> rewardModels) {
        // Same shape as onCustomRewardLoadSuccess but with CPMCampaignInfo keys. A null list sends
        // nothing, and an exception sends the load-failed event.
        try {
            if(rewardModels != null) {
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < rewardModels.size(); i++) {
                    JSONObject jsonObject = new JSONObject();
                    // Each optional field is skipped when null and has its line breaks removed
                    // otherwise. Id is added last among the text fields.
                    if (rewardModels.get(i).getImageURL() != null)
                        jsonObject.put(CPMCampaignInfo.IMAGE_URL, rewardModels.get(i).getImageURL().replaceAll("(\r\n|\r|\n|\n\r)", ""));

                    if (rewardModels.get(i).getTitle() != null)
                        jsonObject.put(CPMCampaignInfo.TITLE, rewardModels.get(i).getTitle().replaceAll("(\r\n|\r|\n|\n\r)", ""));

                    if (rewardModels.get(i).getDescription() != null)
                        jsonObject.put(CPMCampaignInfo.DESC, rewardModels.get(i).getDescription().replaceAll("(\r\n|\r|\n|\n\r)", ""));

                    if (rewardModels.get(i).getCondition() != null)
                        jsonObject.put(CPMCampaignInfo.CONDITION, rewardModels.get(i).getCondition().replaceAll("(\r\n|\r|\n|\n\r)", ""));

                    if (rewardModels.get(i).getCta() != null)
                        jsonObject.put(CPMCampaignInfo.CTA, rewardModels.get(i).getCta().replaceAll("(\r\n|\r|\n|\n\r)", ""));

                    if (rewardModels.get(i).getId() != null)
                        jsonObject.put(CPMCampaignInfo.ID, rewardModels.get(i).getId().replaceAll("(\r\n|\r|\n|\n\r)", ""));

                    // Reward is always added, even for an otherwise empty entry.
                    jsonObject.put(CPMCampaignInfo.REWARD, rewardModels.get(i).getReward());

                    jsonArray.put(jsonObject);
                }
                // The strip is repeated on the serialized array, as in the non-RCPM path.
                String responseBody = jsonArray.toString().replaceAll("(\r\n|\r|\n|\n\r)", "");
                ApLogger.log((Context) contextRef.get(), TAG, "onNativeRCPMCampaignLoadSuccess : " + responseBody, 3);

                //region CallBack_onNativeRCPMCampaignLoadSuccess
                callEvent(buildEventMessage("true", APJSEventCallbackName.ON_NATIVE_RCPM_CAMPAIGN_LOAD_SUCCESS, responseBody, "load success"));
                //endregion
            }
        } catch (Exception e) {
            //region CallBack_onNativeRCPMCampaignLoadFailed
            callEvent(buildEventMessage("false", APJSEventCallbackName.ON_NATIVE_RCPM_CAMPAIGN_LOAD_FAILED, "", "load failed"));
            //endregion
        }
    }

    /**
     * The error detail is dropped, and only a Result false event is sent.
     */
    @Override
    public void onCustomRewardCPMLoadFailed(ApCustomRewardCPMError error) {
        //region CallBack_onNativeRCPMCampaignLoadFailed
        callEvent(buildEventMessage("false", APJSEventCallbackName.ON_NATIVE_RCPM_CAMPAIGN_LOAD_FAILED, "", "load failed"));
        //endregion
    }

    /**
     * Carries no campaign data; the page learns only that some click succeeded.
     */
    @Override
    public void onCustomRewardCPMClickSuccess() {
        //region CallBack_onNativeRCPMCampaignClickSuccess
        callEvent(buildEventMessage("true", APJSEventCallbackName.ON_NATIVE_RCPM_CAMPAIGN_CLICK_SUCCESS, "", "click success"));
        //endregion
    }

    /**
     * The error detail is not forwarded to the page.
     */
    @Override
    public void onCustomRewardCPMClickFailed(ApCustomRewardCPMError error) {
        //region CallBack_onNativeRCPMCampaignClickFailed
        callEvent(buildEventMessage("false", APJSEventCallbackName.ON_NATIVE_RCPM_CAMPAIGN_CLICK_FAILED, "", "click failed"));
        //endregion
    }

    /**
     * Sends Result true with empty Data, without naming which campaign completed.
     */
    @Override
    public void onCustomRewardCPMCompleted() {
        //region CallBack_onNativeRCPMCampaignCompleted
        callEvent(buildEventMessage("true", APJSEventCallbackName.ON_NATIVE_RCPM_CAMPAIGN_COMPLETED, "", "campaign completed"));
        //endregion
    }

    /**
     * IAPCampaignDetailPageEventListener method
     * OnOpenSuccess, OnOpenFailed, OnClosed callback method
     *
     */

    @Override
    public void OnOpenSuccess(String s) {
        //region CallBack_onOpenCampaignDetailPage
        callEvent(buildEventMessage("true", APJSEventCallbackName.ON_OPEN_CAMPAIGN_DETAIL_PAGE, "", "page opened"));
        //endregion

    }

    /**
     * Sends no event, the same as the anonymous listener's OnOpenFailed in openCampaignDetailPage.
     */
    @Override
    public void OnOpenFailed(String s) {

    }

    /**
     * Sends the same close event as the anonymous listener in openCampaignDetailPage, so page code
     * sees one event name whichever listener object is used.
     */
    @Override
    public void OnClosed(String s) {
        //region CallBack_onCloseCampaignDetailPage
        callEvent(buildEventMessage("true", APJSEventCallbackName.ON_CLOSE_CAMPAIGN_DETAIL_PAGE, "", "page closed"));
        //endregion

    }
}
