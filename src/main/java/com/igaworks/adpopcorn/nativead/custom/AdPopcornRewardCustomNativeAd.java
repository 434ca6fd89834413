/*
 * Loads reward campaigns for one placement, hands them to the app as display models, and then runs
 * impressions, clicks, joins and conversion completion for the campaign the app picks by contents
 * id. Requests go out through one network controller with codes 40 (load), 35 (join) and 36
 * (complete), and each reply comes back to onNetResponseListener, which routes it to its handler.
 * loadAd must succeed before impressionCampaign or clickCampaign, since both search the list it
 * fills. clickCampaign sets currentCampaign, which the join reply and completeSelectedCampaign
 * then read and update. Results reach the app only through the optional listener, as models or
 * numeric codes.
 */
package com.igaworks.adpopcorn.nativead.custom;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.igaworks.adpopcorn.Adpopcorn;
import com.igaworks.adpopcorn.ApWebViewDialog;
import com.igaworks.adpopcorn.AppConfig;
import com.igaworks.adpopcorn.BaseCampaignHandler;
import com.igaworks.adpopcorn.DialogUtils;
import com.igaworks.adpopcorn.OfferwallConfig;
import com.igaworks.adpopcorn.NativeCampaignParser;
import com.igaworks.adpopcorn.NetResponse;
import com.igaworks.adpopcorn.ApNetworkController;
import com.igaworks.adpopcorn.ApLogger;
import com.igaworks.adpopcorn.AdpopcornManager;
import com.igaworks.adpopcorn.DeviceUtils;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONObject;

public class AdPopcornRewardCustomNativeAd implements ApNetworkController.NetResponseListener {
    /**
     * Held weakly, so the context can be collected; every use calls get(), which then returns
     * null, and the resulting exceptions fall into the surrounding catch blocks.
     */
    private WeakReference<Context> contextRef;
    private AdpopcornManager settings;
    private AppConfig sdkManager;
    private ApWebViewDialog dialog;
    private String placementId = "";
    /**
     * Set from the load reply's IsTest flag. It selects the staging join and complete endpoints;
     * loadAd uses AdpopcornManager.useStaging instead.
     */
    private boolean isTest = false;
    /**
     * Filled from DialogUtils.getThemeId and only passed on to the web view dialog opened for
     * participation type 51.
     */
    private int appId = 0;

    /**
     * Created on demand by loadAd, impressionCampaign or clickCampaign; completeSelectedCampaign
     * and the join reply use it without creating it, so a click must have created it first.
     */
    private ApNetworkController network;

    /**
     * Null until a load reply fills it; destroy empties it but does not null it.
     */
    private List<OfferwallConfig> campaigns;
    /**
     * Campaign chosen by the last clickCampaign; the join reply, completeSelectedCampaign and the
     * type-51 dialog handler all act on this object.
     */
    private OfferwallConfig currentCampaign;

    /**
     * Optional; every notify method checks it for null, so with no listener, or after destroy,
     * results are dropped without error.
     */
    private AdPopcornRewardCustomNativeEventListener eventListener;

    /**
     * Only the context is held weakly; the manager, the theme id and the config singleton are
     * fetched once here.
     */
    public AdPopcornRewardCustomNativeAd(Context context) {
        this.contextRef = new WeakReference<>(context);
        this.settings = AdpopcornManager.getInstance(context);
        this.appId = DialogUtils.getThemeId(context);
        this.sdkManager = AppConfig.getInstance();
        this.sdkManager.init();
    }

    /**
     * Must be called before loadAd, or the empty default is sent as the placement id.
     */
    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setCustomWebNativeEventListener(AdPopcornRewardCustomNativeEventListener adPopcornRewardCustomNativeEventListener){
        this.eventListener = adPopcornRewardCustomNativeEventListener;
    }

    /**
     * Sends the placement id as {"pid": id} with request code 40; the reply arrives later in
     * onNetResponseListener, which passes it to handleLoadResponse.
     */
    public void loadAd() {
        try{
            ApLogger.log(this.contextRef.get(), "ApCustomWebNative", "ApCustomWebNative loadAd", 3);

            if(this.network == null)
                this.network = new ApNetworkController(this.contextRef.get());

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("pid", this.placementId);

            // The endpoint here follows the manager's static staging flag; isTest is not
            // consulted, as only a load reply sets it.
            if(AdpopcornManager.useStaging){
                this.network.requestJson(40, "https://api-staging.rewards.example/ap/v2/sdk/native/campaign", jsonObject, this);
            }else{
                this.network.requestJson(40, "https://api.rewards.example/ap/v2/sdk/native/campaign", jsonObject, this);
            }
        }catch(Exception e){
            // Any exception while building or sending the request is reported to the listener as
            // load failure 200 instead of being thrown.
            notifyLoadFailed(200);
        }
    }

    /**
     * Hands the URL to the system ACTION_VIEW handler; a null context, a null URL or no matching
     * activity ends in the empty catch, so callers cannot tell whether anything opened.
     */
    public void openWebBrowser(String url){
        try{
            ApLogger.log(this.contextRef.get(), "ApCustomWebNative", "openWebBrowser = " + url, 3);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            this.contextRef.get().startActivity(intent);
        }catch(Exception e){};
    }

    /**
     * Detaches the listener so later replies notify no one, and empties the campaign list so later
     * lookups find nothing; the network controller and any open dialog are left as they are.
     */
    public void destroy(){
        try{
            this.eventListener = null;
            if(this.campaigns != null)
                this.campaigns.clear();
        } catch(Exception e){};
    }

    /**
     * Sends each impression URL of the matching campaign once: the impressed flag is set before
     * sending, so a second call for the same id sends nothing, even if the first requests failed.
     */
    public void impressionCampaign(String campaignId){
        try{
            ApLogger.log(this.contextRef.get(), "ApCustomWebNative", "impressionCampaign : " + campaignId, 3);
            // An unknown id yields -1 and campaigns.get(-1) throws, which the outer catch
            // swallows; with no list loaded the lookup itself throws and ends the same way.
            int targetIndex = findCampaignIndex(campaignId);

            if(this.campaigns != null && this.campaigns.get(targetIndex) != null){
                OfferwallConfig entity = this.campaigns.get(targetIndex);
                if(!entity.isImpressed()){
                    entity.setImpressed(true);

                    if(this.network == null)
                        this.network = new ApNetworkController(this.contextRef.get());

                    List<String> impressionUrls = entity.getImpressionUrls();
                    for (String imgUrl : impressionUrls) {
                        // Code 14 replies go to this empty listener rather than to
                        // onNetResponseListener, so impression results are ignored.
                        this.network.requestCheck(14, imgUrl, "", new ApNetworkController.NetResponseListener() {
                            @Override
                            public void onNetResponseListener(int requestCode, NetResponse result) {

                            }
                        });
                    }
                }
            }
        }catch(Exception e){};
    }

    /**
     * Resolves the id, stores the campaign in currentCampaign, then takes one of three paths: open
     * the detail page, reopen an already rewarded type-43 campaign without a new join, or post a
     * join request (code 35) whose reply drives the rest of the click.
     */
    public void clickCampaign(String campaignId){
        try {
            ApLogger.log(this.contextRef.get(), "ApCustomWebNative", "clickCampaign : " + campaignId, 3);

            // An unknown id or an unloaded list throws here or in get, and the catch below reports
            // failed event 1001.
            int targetIndex = this.findCampaignIndex(campaignId);
            if(this.campaigns != null && this.campaigns.get(targetIndex) != null){
                if(this.network == null)
                    this.network = new ApNetworkController(this.contextRef.get());

                this.currentCampaign = this.campaigns.get(targetIndex);

            }else{
                ApLogger.log(contextRef.get(), "ApCustomWebNative", "clickCampaign failed", 3);
            }

            // Detail-page campaigns skip the join: the page opens by campaign key and click
            // success is reported at once.
            if (this.currentCampaign.isDetailPageCampaign()) {
                Adpopcorn.openCampaignDetailPage(this.contextRef.get(), this.currentCampaign.getCampaignKey(), null);
                notifyClickSuccess();
                return;
            } else if (this.currentCampaign.getParticipationTypeNo() == 43 && (this.currentCampaign.isCompleted() && this.currentCampaign.getIntegrationTypeNo() != 16)) {
                ApLogger.log(contextRef.get(), "ApCustomWebNative", "clickCampaign already cpm rewarded", 3);

                try{
                    for(String clickTracker : this.currentCampaign.getTrackingUrls()){
                        this.network.requestCheck(14, clickTracker, "", new ApNetworkController.NetResponseListener() {
                            @Override
                            public void onNetResponseListener(int requestCode, NetResponse result) {

                            }
                        });
                    }
                }catch(Exception ex){}

                openWebBrowser(this.currentCampaign.getClickUrl());
                notifyClickSuccess();
                return;
            } else {


                // The join body combines the campaign's auth, point and contents id with the
                // user's app key, usn and adid and the current network type.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("participation_type_no", this.currentCampaign.getParticipationTypeNo());
                jsonObject.put("auth", this.currentCampaign.getAuth());
                jsonObject.put("network", DeviceUtils.getNetworkType(this.contextRef.get()));
                jsonObject.put("app_key", this.settings.getUserInfo().getAppKey());
                jsonObject.put("usn", this.settings.getUserInfo().getUsn());
                jsonObject.put("adid", this.settings.getUserInfo().getAdid());
                jsonObject.put("point", this.currentCampaign.getPoint());
                jsonObject.put("contents_id", this.currentCampaign.getContentsId());

                // Type 43 adds custom_param and its integration type, types 79 and 80 send the
                // extra custom param instead, and other types send no custom_param.
                if (this.currentCampaign.getParticipationTypeNo() == 43) {
                    jsonObject.put("custom_param", this.currentCampaign.getCustomParam());
                    jsonObject.put("integration_type_no", this.currentCampaign.getIntegrationTypeNo());
                } else if (currentCampaign.getParticipationTypeNo() == 79 || currentCampaign.getParticipationTypeNo() == 80) {
                    jsonObject.put("custom_param", this.currentCampaign.getExtraCustomParam());
                }

                // isTest comes from the last load reply, so joins follow the environment that
                // reply chose.
                if (this.isTest) {

                    this.network.requestJson(35, "https://api-staging.rewards.example/ap/v2/sdk/media/join", jsonObject, this);
                } else {

                    this.network.requestJson(35, "https://api.rewards.example/ap/v2/sdk/media/join", jsonObject, this);
                }

                return;
            }
        }catch(Exception e){
            ApLogger.log(this.contextRef.get(), "ApCustomWebNative", "clickCampaign failed : " + e.getMessage(), 3);
            notifyFailedEvent(1001);
        }
    }

    /**
     * Posts a conversion-complete request (code 36) for currentCampaign, using the server auth and
     * tid stored by the join reply; within this class it is called from the join reply for type 43
     * with integration 40 and from the type-51 dialog's event handler, each time guarded by the
     * completed flag.
     */
    public void completeSelectedCampaign(){
        String installerPkg = null;
        // The installer lookup has its own try, so a missing package or a null campaign only
        // leaves installer null and does not stop the request.
        try {
            String targetPkg = this.currentCampaign.getPackageName();
            if (targetPkg != null && !targetPkg.isEmpty())
                installerPkg = this.contextRef.get().getPackageManager().getInstallerPackageName(targetPkg);
        } catch (Exception ex) {}

        try{
            JSONObject jsonObject = new JSONObject();

            // With no current campaign the request still goes out, carrying only the network type
            // and the installer.
            if (this.currentCampaign != null) {
                jsonObject.put("participation_type_no", this.currentCampaign.getParticipationTypeNo());
                jsonObject.put("auth", this.currentCampaign.getServerAuth());
                // The sign is built from the campaign key and the server auth, which only a
                // successful join sets.
                jsonObject.put("sign", DeviceUtils.makeSign(this.currentCampaign.getCampaignKey(), this.currentCampaign.getServerAuth()));
                // A null tid is sent as an empty string, so the key is always present whenever a
                // campaign is set.
                if (this.currentCampaign.getTid() != null) {
                    jsonObject.put("tid", this.currentCampaign.getTid());
                } else {
                    jsonObject.put("tid", "");
                }
            }

            jsonObject.put("network", DeviceUtils.getNetworkType(this.contextRef.get()));
            // In org.json a put with a null value removes the key, so a null installer is simply
            // absent from the body.
            jsonObject.put("installer", installerPkg);

            if (this.isTest) {
                this.network.requestJson(36, "https://api-staging.rewards.example/ap/v2/common/conversion/complete", jsonObject, this);
            } else {
                this.network.requestJson(36, "https://api.rewards.example/ap/v2/common/conversion/complete", jsonObject, this);
            }
        }catch (Exception ex) {}
    }

    /**
     * Linear scan comparing each campaign's contents id with contentEquals; returns the index of
     * the first match, or -1. The list must not be null, because the for-each loop throws on null.
     */
    private int findCampaignIndex(String campaignId){
        int targetIndex = -1;

        for(final OfferwallConfig entity : this.campaigns){
            if(entity.getContentsId().contentEquals(campaignId)){
                targetIndex = this.campaigns.indexOf(entity);
                break;
            }
        }
        return targetIndex;
    }

    /**
     * Converts the loaded campaigns into app-facing models; an empty list is reported as load
     * failure 1000 instead of an empty success, and with no listener nothing is reported at all.
     */
    private void notifyLoadSuccess(){
        if(this.eventListener != null) {
            if(this.campaigns != null && !this.campaigns.isEmpty()){
                this.eventListener.onCustomNativeLoadSuccess(NativeCampaignParser.toCustomNativeAdModels(this.campaigns));
            }else{
                notifyLoadFailed(1000);
            }
        }
    }

    private void notifyLoadFailed(int errorCode){
        if(this.eventListener != null)
            this.eventListener.onCustomNativeLoadFailed(errorCode);
    }

    private void notifyClickSuccess(){
        if(this.eventListener != null)
            this.eventListener.onCustomNativeClickSuccess();

    }

    private void notifyFailedEvent(int errorCode){
        if(this.eventListener != null)
            this.eventListener.onCustomNativeFailedEvent(errorCode);
    }

    private void notifyCompleted(){
        if(this.eventListener != null)
            this.eventListener.onCustomNativeCompleted();
    }

    // Request codes: 40 = campaign list, 35 = join, 36 = conversion complete
    @Override
    public void onNetResponseListener(int requestCode, NetResponse result) {

        // Each handler runs in its own try, so an unexpected exception leaves the app with no
        // callback for that request; any other request code, such as 14, is ignored here.
        if (requestCode == 40){
            try{
                handleLoadResponse(result);
            }catch(Exception ex){}
        }else if (requestCode == 35){
            try{
                handleJoinResponse(result);
            }catch(Exception ex){}
        }else if (requestCode == 36){
            try{
                handleCompleteResponse(result);
            }catch(Exception ex){}
        }
    }

    /**
     * Only a reply whose Result is true produces a callback, and it also clears the manager's
     * reward-pending flag; a false Result, empty body, parse error or null result stays silent.
     */
    private void handleCompleteResponse(NetResponse result){
        if (result != null && !result.getBody().isEmpty()) {
            String resultStr = result.getBody();
            try {
                ApLogger.log(this.contextRef.get(), "ApCustomWebNative", "callbackCompleteReward result = " + resultStr, 3);

                JSONObject orgObj = new JSONObject(resultStr);
                if (orgObj.getBoolean("Result")) {
                    notifyCompleted();
                    if (settings != null)
                        this.settings.setRewardPending(false);
                }
            } catch (Exception ex) {}
        }
    }
    /**
     * Handles the join reply for currentCampaign. A timeout reports 5000, a true Result stores
     * Auth and Tid and opens the campaign's destination, and a false Result reports its code; a
     * null result, an empty body or any exception falls through to failure 200.
     */
    private void handleJoinResponse(NetResponse result){


        if (result != null && result.isTimeout()) {
            notifyFailedEvent(5000);
            return;

        } else if (result != null && !result.getBody().isEmpty()) {

            try {
                ApLogger.log(this.contextRef.get(), "ApCustomWebNative", "callbackJoinCampaign result = " + result.getBody(), 3);
                String resultStr = result.getBody();

                JSONObject orgObj = new JSONObject(resultStr);
                boolean orgObjresult;
                int resultCode;
                int minViewsec = 0;
                int scrollTh  = 0;
                // Result and ResultCode are both required; if either is missing, getBoolean or
                // getInt throws and the outcome is failure 200.
                orgObjresult = orgObj.getBoolean("Result");
                resultCode = orgObj.getInt("ResultCode");
                if (orgObjresult) {
                    // Auth and Tid are required on success; a missing one throws and ends as
                    // failure 200 before anything opens.
                    String userAuth = orgObj.getString("Auth");
                    String tid = orgObj.getString("Tid");

                    if (this.currentCampaign != null) {
                        this.currentCampaign.setServerAuth(userAuth);
                        this.currentCampaign.setTid(tid);
                    }

                    try {
                        // MinViewSec and ScrollTH are optional, and only positive values overwrite
                        // the campaign's settings; a bad value is swallowed here so the join still
                        // goes on.
                        if(orgObj.has("MinViewSec") && !orgObj.isNull("MinViewSec")){
                            minViewsec = orgObj.getInt("MinViewSec");
                            if(minViewsec > 0){
                                this.currentCampaign.setMinViewSec(minViewsec);
                            }
                        }

                        if(orgObj.has("ScrollTH") && !orgObj.isNull("ScrollTH")){
                            scrollTh = orgObj.getInt("ScrollTH");
                            if(scrollTh > 0){
                                this.currentCampaign.setScrollThreshold(scrollTh);
                            }
                        }
                    } catch (Exception ex) {}


                    if (this.currentCampaign.getParticipationTypeNo() == 43) {
                        String tidForCompleteConversion = orgObj.getString("Tid");

                        // Integration type 16 passes the tid back through the click URL. Example:
                        // Tid T1 gives {"tid":"T1"}, which URL-encodes to
                        // %7B%22tid%22%3A%22T1%22%7D, and the browser opens
                        // clickUrl&custom=%7B%22tid%22%3A%22T1%22%7D.
                        if (this.currentCampaign.getIntegrationTypeNo() == 16) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("tid", tidForCompleteConversion);
                            String jsonString = jsonObject.toString();
                            // If encoding throws, the raw JSON string is appended unencoded.
                            try{
                                jsonString = URLEncoder.encode(jsonObject.toString(), "utf-8");
                            }catch(Exception e) {
                                e.printStackTrace();
                            }

                            String cpCallbackUrl = this.currentCampaign.getClickUrl() + "&custom=" + jsonString;
                            openWebBrowser(cpCallbackUrl);

                        }else if(this.currentCampaign.getIntegrationTypeNo() == 40){

                            // Integration type 40 completes at most once per campaign object: the
                            // completed flag is set right after the request is sent, without
                            // waiting for its reply, and the click URL opens either way.
                            if(!this.currentCampaign.isCompleted()){
                                completeSelectedCampaign();

                                this.currentCampaign.setCompleted(true);
                            }else{
                                ApLogger.log(this.contextRef.get(), "ApCustomWebNative", "callbackJoinCPMCampaign already completed", 3);
                            }
                            this.openWebBrowser(this.currentCampaign.getClickUrl());
                        }else{
                            this.openWebBrowser(this.currentCampaign.getClickUrl());

                        }

                        // Click trackers fire after the destination opens, on every type-43
                        // branch, and their replies are ignored.
                        try{
                            for(String clickTracker : this.currentCampaign.getTrackingUrls()){
                                this.network.requestCheck(14, clickTracker, "", new ApNetworkController.NetResponseListener() {
                                    @Override
                                    public void onNetResponseListener(int requestCode, NetResponse result) {

                                    }
                                });
                            }
                        }catch(Exception ex){}

                        notifyClickSuccess();
                        return;

                    } else {

                        // A missing or null RedirectURL leaves an empty string, which is stored
                        // and, for types other than 51, opened.
                        String joinRedirectURL = "";
                        if (orgObj.has("RedirectURL") && !orgObj.isNull("RedirectURL")) {
                            joinRedirectURL = orgObj.getString("RedirectURL");
                        }
                        if (this.currentCampaign != null) {
                            this.currentCampaign.setRedirectUrl(joinRedirectURL);
                        }
                        ApLogger.log(this.contextRef.get(), "ApCustomWebNative", "callbackJoinCampaign success, joinRedirectURL = " + joinRedirectURL, 3);

                        // Type 51 swaps the redirect for the landing URL and shows it in an in-app
                        // web view dialog; the dialog's event callback completes the conversion
                        // once, guarded by the completed flag.
                        if (this.currentCampaign.getParticipationTypeNo() == 51) {
                            this.currentCampaign.setRedirectUrl(this.currentCampaign.getLandingUrl());
                            this.dialog = new ApWebViewDialog(this.contextRef.get(), this.appId, this.currentCampaign, this.sdkManager, new BaseCampaignHandler() {
                                @Override
                                public void onEvent() {
                                    super.onEvent();
                                    if (!currentCampaign.isCompleted()) {
                                        completeSelectedCampaign();

                                        currentCampaign.setCompleted(true);
                                    }
                                }
                            });

                            dialog.show();

                            this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {

                                }
                            });

                        } else {
                            // Other types open the redirect URL externally; if no activity starts,
                            // the error is swallowed and click success is still reported.
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(joinRedirectURL));

                            try {
                                this.contextRef.get().startActivity(intent);
                            } catch (Exception ex) {
                            }
                        }

                        notifyClickSuccess();
                        return;
                    }
                }else{

                    // Server codes 999 and 1000 both become 1002; any other code reaches the app
                    // unchanged, so ResultCode 1000 reports 1002 and ResultCode 3 reports 3.
                    if(resultCode == 999 || resultCode == 1000){
                        notifyFailedEvent(1002);
                        return;
                    }else{
                        notifyFailedEvent(resultCode);
                    }

                    return;
                }

            } catch (Exception ex) {}
        }

        // Reached for a null result, an empty body, or any exception thrown while handling the
        // reply.
        notifyFailedEvent(200);
    }

    /**
     * A null result or empty body is reported as load failure 200. A missing Result counts as false,
     * and a missing ResultCode is reported as 0.
     */
    private void handleLoadResponse(NetResponse result){
        // A timeout is checked first and reported as 5000, before the body is read.
        if(result != null && result.isTimeout()){
            ApLogger.log(this.contextRef.get(), "ApCustomWebNative", "callbackLoadNativeAd timeout", 3);
            notifyLoadFailed(5000);
            return;
        }
        if(result != null && !result.getBody().isEmpty()){
            try{
                JSONObject orgObj = new JSONObject(result.getBody());
                boolean orgObjresult;
                int resultCode;

                // IsTest changes only when present, so an earlier value stays in force for later
                // joins and completions.
                if(orgObj.has("IsTest"))
                    this.isTest = orgObj.getBoolean("IsTest");
                orgObjresult = orgObj.has("Result") && orgObj.getBoolean("Result");
                resultCode = orgObj.has("ResultCode") ? orgObj.getInt("ResultCode") : 0;

                if(orgObjresult){
                    ApLogger.log(this.contextRef.get(), "ApCustomWebNative", "callbackLoadNativeAd success", 3);

                    // The whole body is parsed again for campaigns; a null list reports 1000, and
                    // an empty list reaches notifyLoadSuccess, which also reports 1000.
                    this.campaigns = NativeCampaignParser.parseCampaigns(this.contextRef.get(), result.getBody());
                    if (this.campaigns != null) {
                        notifyLoadSuccess();
                        return;
                    }else{
                        ApLogger.log(this.contextRef.get(), "ApCustomWebNative", "callbackLoadNativeAd success, but no Ad", 3);
                        notifyLoadFailed(1000);
                        return;
                    }
                }else{
                    ApLogger.log(this.contextRef.get(), "ApCustomWebNative", "callbackLoadNativeAd fail", 3);
                    // Unlike join failures, the server's ResultCode reaches the app here without
                    // any remapping.
                    notifyLoadFailed(resultCode);
                    return;
                }
            }catch(Exception ex){
                // A malformed body, or a field of the wrong type such as a non-boolean IsTest, is
                // reported as 200.
                notifyLoadFailed(200);
                return;
            }
        }
        notifyLoadFailed(200);
    }
}
