/*
 * Drives an offerwall through direct server calls: it fetches the campaign list, takes a click on
 * one campaign through a chain of requests, and reports each outcome to one listener as a result
 * object holding a boolean, a numeric code and a message. Every request goes through one lazily
 * created network controller with this object as listener, and onNetResponseListener routes each
 * reply by request type to a private handler. A click runs the check request, then for some
 * campaign types a package check, then the join request, then a completion request, a video detail
 * request or a browser launch, and each step reads fields written by the step before. Those fields
 * are per instance, so clickCampaign only finds a campaign after a successful list load has filled
 * the stored list.
 */
package com.igaworks.adpopcorn.api;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.WindowManager;
import android.widget.Toast;

import com.igaworks.adpopcorn.activity.ApVideoAdActivity;
import com.igaworks.adpopcorn.RootChecker;
import com.igaworks.adpopcorn.activity.dialog.Dialogs;
import com.igaworks.adpopcorn.activity.video.VideoCampaignDialog;
import com.igaworks.adpopcorn.cores.network.NetworkController;
import com.igaworks.adpopcorn.cores.network.RequestResult;
import com.igaworks.adpopcorn.cores.parser.CampaignParser;
import com.igaworks.adpopcorn.cores.response.VideoListParser;
import com.igaworks.adpopcorn.cores.device.EmulatorDetector;
import com.igaworks.adpopcorn.cores.common.CommonUtil;
import com.igaworks.adpopcorn.cores.common.AdPopcornStrings;
import com.igaworks.adpopcorn.cores.common.APLogger;
import com.igaworks.adpopcorn.cores.AdPopcornManager;
import com.igaworks.adpopcorn.cores.model.CampaignModel;
import com.igaworks.adpopcorn.cores.model.VideoCampaign;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Handles offerwall campaigns using API Integration.
 */
public class IgawAdpopcornAPICoreSDK implements NetworkController.ResponseListener {
    private final String TAG = "IgawAdpopcornAPICoreSDK";
    /**
     * Filled by the first getInstance call; the public constructor can still build separate
     * instances that do not share this one.
     */
    private static IgawAdpopcornAPICoreSDK apiCoreSDKInstance = null;

    /**
     * Overwritten by every public entry point, so later response handlers start activities and
     * look up packages through the most recent caller's context.
     */
    private Context context;
    /**
     * Created by whichever method first needs to send a request; each request names this object as
     * the response listener.
     */
    private NetworkController controller;

    /**
     * Set only by getOfferwallCampaignList, yet click results also go to it, so a click made
     * before any list request reports to no one.
     */
    private APICallbackListener apiCallbackListener;

    /**
     * No shown code changes it; when true every request goes to the staging host instead of the
     * production host.
     */
    private boolean isTestMode = false;

    private AdPopcornStrings apLanguage;

    /**
     * Holds CampaignModel entries; empty until a list reply succeeds, then replaced as a whole and
     * searched by key in clickCampaign.
     */
    private List offerwallCampaignModelList;

    /**
     * Campaign matched by the last clickCampaign; later handlers read its package name, landing
     * URL, reward name and key.
     */
    private CampaignModel selectedCampaign;

    /**
     * Copied from the selected campaign. Handlers branch on it: 6, 7 and 23 go through the package
     * check, 10, 16 and 25 have their own join outcomes, and any other value opens a browser after
     * joining.
     */
    private int partiType = 0;

    /**
     * Reset to 0 on each click and set from the Status field of a successful check reply; the
     * package check compares it with 0, 50 and 125.
     */
    private int userStatus = 0;

    /**
     * Auth token sent in every campaign request body. It starts as the selected campaign's value
     * and is replaced by the Auth field of each successful check and join reply, so each later
     * request carries the newest token.
     */
    private String campaignAuth = "";
    private String campaignKey = "";
    /**
     * Taken from the join reply, or set empty when that field is missing or null.
     */
    private String redirectURL = "";

    /**
     * Chooses how video details are shown: true starts the video activity, false opens the in-app
     * dialog.
     */
    private boolean landscapeMode = false;

    /**
     * Set when the package check finds the app installed with status 125; the next successful join
     * then sends the install completion instead of its usual action and clears the flag.
     */
    private boolean isInstallSuccess = false;

    /**
     * Held only while the dialog is visible; the dismiss listener sets it back to null.
     */
    private VideoCampaignDialog apVideoCampaignDialog;

    /**
     * Returns the shared instance, creating it on first use.
     *
     * @param context Android context used by the SDK.
     * @return the shared instance.
     */
    public static IgawAdpopcornAPICoreSDK getInstance(Context context) {
        // Only the first caller's context is kept here; later calls return the same object
        // whatever context they pass.
        if (apiCoreSDKInstance == null) {
            apiCoreSDKInstance = new IgawAdpopcornAPICoreSDK(context);
        }
        return apiCoreSDKInstance;
    }

    /**
     * IgawAdpopcornAPICoreSDK Constructor.
     *
     * @param context Android context used by the SDK.
     */
    public IgawAdpopcornAPICoreSDK(Context context) {
        this.context = context;

        // AdPopcornManager is set up before the language data. AdPopcornStrings strings are used later
        // by the toast and the video dialog.
        AdPopcornManager.getInstance(this.context);

        // Starting empty means a click before any list load finds no match and gets code 111
        // instead of failing on a null list.
        offerwallCampaignModelList = new ArrayList();

        apLanguage = AdPopcornStrings.getInstance(this.context);
        apLanguage.loadLanguage();
    }


    /**
     * Requests the offerwall campaign list. The result (success or failure) is delivered through the listener.
     *
     * @param context Android context used by the SDK.
     * @param apiCallbackListener listener that receives the result.
     * @see APICallbackListener
     */
    public void getOfferwallCampaignList(Context context, APICallbackListener apiCallbackListener) {
        try{

            // Stored before the permission checks, because they read permissions through
            // this.context.
            this.context = context;

            this.apiCallbackListener = apiCallbackListener;

            // All three checks must pass; if any fails, code 103 is reported and no request is
            // sent.
            if( this.checkGetAccountPermission() && this.checkWriteExternalPermission() && this.checkPUIDPermission() ){

                if( this.controller == null ){
                    controller = new NetworkController(context);
                }

                // The reply comes back through onNetResponseListener because this object is passed
                // as the listener.
                controller.requestCampaignList(0, "", this);
            }else{
                sendOnGetOfferwallListCallback( false, 103, "No required permission", "");
            }

        }catch (Exception e){
            //controller throw exception is not handled
        }
    }

    /**
     * Reports an offerwall impression when the campaign list is shown using API Integration.
     *
     * @param context Android context used by the SDK.
     */
    public void impressionOfferwall(Context context){
        try{
            this.context = context;

            // Logged at ERROR level under a QA tag so the call shows up even when debug output is
            // filtered.
            APLogger.log(context, "SDK_QA", "Called Offerwall Impression using API Integration", APLogger.ERROR);

            // Records an open_offerwall event with an empty payload through the shared manager.
            AdPopcornManager.getInstance(this.context).trackEvent("open_offerwall", "");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Selects the campaign with the given key from the loaded list and checks whether the user can participate.
     *
     * @param context Android context used by the SDK.
     * @param campaignKey key of the campaign taken from the offerwall list.
     * @param landscapeMode whether video ads are shown in landscape.
     */
    public void clickCampaign(Context context, String campaignKey, boolean landscapeMode){
        this.campaignKey = campaignKey;

        // Each click starts from status 0 and no pending install, so values left from an earlier
        // click cannot steer this one.
        this.userStatus = 0;

        this.isInstallSuccess = false;

        this.landscapeMode = landscapeMode;

        boolean isCheckCampaign = false;

        this.context = context;

        try{
            // Linear search for the first entry whose key equals the argument. An exception here,
            // such as an entry with a null key, ends the method with no callback.
            for( int i=0; i<offerwallCampaignModelList.size(); i++ ){
                if( ((CampaignModel) offerwallCampaignModelList.get(i)).getCampaignKey().equals(campaignKey) ){
                    selectedCampaign = (CampaignModel) offerwallCampaignModelList.get(i);
                    isCheckCampaign = true;
                    break;
                }
            }

        }catch (Exception e){
            return;
        }

        // An empty list or an unknown key ends here with 111 before any request is sent.
        if( !isCheckCampaign ){
            sendOnClickCallback( false, 111, "Invalid campaign list. Please refresh campaign list.");
            return;
        }

        try {

            this.campaignAuth = selectedCampaign.getAuth();
            this.partiType = selectedCampaign.getPartiType();

            if( this.controller == null ){
                controller = new NetworkController(context);
            }

            // Upcoming or closed campaigns are rejected locally with 110 and never reach the
            // server.
            if( selectedCampaign.isUpcomingOrClosed() ){
                sendOnClickCallback( false, 110, "Upcoming or closed Campaign");
            }else{
                JSONObject bodyObj = new JSONObject();

                bodyObj.put("auth", this.campaignAuth );
                bodyObj.put("network", CommonUtil.getNetworkType(context));

                // Request type 2, so the reply is handled by callbackCheckParticipate.
                if(isTestMode){
                    controller.requestWithJson( 2, "https://rpi-staging.offerwall.example/ap/v3/sdk/media/MediaService.svc/checkcampaign", bodyObj, this);
                }else{
                    controller.requestWithJson( 2, "https://rpi.offerwall.example/ap/v3/sdk/media/MediaService.svc/checkcampaign", bodyObj, this);
                }
            }
        }catch (Exception e){
            //controller throw exception is not handled
        }
    }

    /**
     * The given activity is passed to AdPopcornManager, and the stored context is left as it is.
     */
    public void showCSPage(Activity context, String cspType) {
        AdPopcornManager.getInstance(context).openCSPage(context, cspType, false);
    }

    /**
     * GET_ACCOUNTS counts as satisfied when it is granted, or when bit 1 of the exception mask
     * from the shared manager is set. An exception leaves the result false.
     */
    private boolean checkGetAccountPermission(){
        boolean result = false;

        try{
            result = this.checkPermission(Manifest.permission.GET_ACCOUNTS);

            if( !result ){
                int exceptionPermissionList = AdPopcornManager.getInstance(context).getExceptionPermissionList();
                APLogger.log(this.context, TAG, "exceptionPermissionList : "+ exceptionPermissionList, APLogger.DEBUG);
                // Example: a mask of 9 (binary 1001) gives 9 & 1 = 1, so a denied permission still
                // passes; a mask of 8 gives 0 and the check fails.
                if( ( exceptionPermissionList & 1 ) >= 1 ){
                    APLogger.log(this.context, TAG, "ExceptionPermissionList has GET_ACCOUNT", APLogger.DEBUG);
                    result = true;
                }
            }
        }catch (Exception e){
            //checkGetAccountPermission throw exception is not handled
        }
        return result;
    }

    /**
     * Same pattern as the accounts check, but WRITE_EXTERNAL_STORAGE is excused by bit 8 of the
     * mask.
     */
    private boolean checkWriteExternalPermission(){
        boolean result = false;

        try{
            result = this.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if( !result ){
                int exceptionPermissionList = AdPopcornManager.getInstance(context).getExceptionPermissionList();
                APLogger.log(this.context, TAG, "exceptionPermissionList : "+ exceptionPermissionList, APLogger.DEBUG);
                // Example: a mask of 9 gives 9 & 8 = 8, which passes; a mask of 1 gives 0, so a
                // denied permission fails.
                if( ( exceptionPermissionList & 8 ) >= 1 ){
                    APLogger.log(this.context, TAG, "ExceptionPermissionList has WRITE_EXTERNAL_STORAGE", APLogger.DEBUG);
                    result = true;
                }
            }
        }catch (Exception e){
            //checkWriteExternalPermission throw exception is not handled
        }

        return result;
    }

    /**
     * Passes without checking when the shared manager says PUID is not required. Otherwise
     * READ_PHONE_STATE must be granted, and no exception mask applies.
     */
    private boolean checkPUIDPermission(){
        boolean result = false;

        try{
            if( !AdPopcornManager.getInstance(context).isPuidRequired() ){
                return true;
            }

            result = this.checkPermission(Manifest.permission.READ_PHONE_STATE);
        }catch (Exception e){
            //checkPUIDPermission throw exception is not handled
        }

        return result;
    }

    /**
     * Any exception leaves the result false, so a failed lookup counts as a denied permission.
     */
    private boolean checkPermission(String permission){
        boolean result = false;

        try{

            // Starts at -1, the platform's PERMISSION_DENIED value, so a check that never runs
            // reads as denied.
            int checkResult = -1;

            // From API 23 the context answers directly; earlier versions ask the package manager
            // about this app's own package.
            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M )
                checkResult = this.context.checkSelfPermission(permission);
            else
                checkResult = this.context.getPackageManager().checkPermission(permission, this.context.getPackageName());

            if (checkResult == PackageManager.PERMISSION_GRANTED) {
                APLogger.log(this.context, TAG, "checkPermission <"+ permission + "> : GRANTED", APLogger.DEBUG );
                result = true;
            } else {
                APLogger.log(this.context, TAG, "checkPermission : <" +permission + "> : DENIED", APLogger.DEBUG );
                result = false;
            }
        }catch (Exception e){
            //checkPermission throw exception is not handled
        }

        return result;
    }

    /**
     * Runs only after a successful join of a type 16 campaign; request type 11 sends the reply to
     * callbackVideoAdDetailInfoRequest.
     */
    private void getVideoLandingInfoRequest(){
        try{
            if( this.controller == null ){
                controller = new NetworkController(context);
            }

            JSONObject bodyObj = new JSONObject();

            bodyObj.put("auth", this.campaignAuth );
            bodyObj.put("network", CommonUtil.getNetworkType(context));

            if(isTestMode){
                controller.requestWithJson( 11, "https://rpi-staging.offerwall.example/ap/v3/sdk/video/videoservice.svc/getrewardvideodetail", bodyObj, this);
            }else{
                controller.requestWithJson( 11, "https://rpi.offerwall.example/ap/v3/sdk/video/videoservice.svc/getrewardvideodetail", bodyObj, this);
            }
        }catch (Exception e){
            //getVideoLandingInfoRequest throw exception is not handled
        }
    }

    /**
     * Opens the package's launch activity in a new task and returns true. When no launch intent
     * exists, the null intent throws, the exception is caught and false is returned.
     * FLAG_ACTIVITY_NEW_TASK is needed because the stored context need not be an Activity.
     */
    private boolean executeApplication(String packageName){
        boolean result = false;

        try{
            Intent i = this.context.getPackageManager().getLaunchIntentForPackage(packageName);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.context.startActivity(i);

            result = true;

        }catch (Exception e){
            e.printStackTrace();
        }

        return result;
    }

    /**
     * The raw list JSON is attached only when non-empty, so failures carry no list; with no
     * listener set, the result is dropped.
     */
    private void sendOnGetOfferwallListCallback(boolean result, int resultCode, String message, String offerwallList){
        try{

            APIResultModel apiResultModel = new APIResultModel(result, resultCode, message);

            if(offerwallList != null && offerwallList.length() > 0){
                apiResultModel.setOfferwallJsonResult(offerwallList);
            }

            if( this.apiCallbackListener != null )
                apiCallbackListener.onGetOfferwallListResult(apiResultModel);
        }catch (Exception e){
            //sendOnGetOfferwallListCallback throw exception is not handled
        }
    }

    /**
     * Every click-flow outcome ends here and goes to onClickCampaignResult, provided a listener
     * was registered by an earlier list request.
     */
    public void sendOnClickCallback(boolean result, int resultCode, String message){
        try{
            APIResultModel apiResultModel = new APIResultModel(result, resultCode, message);

            if( this.apiCallbackListener != null )
                apiCallbackListener.onClickCampaignResult(apiResultModel);
        }catch (Exception e){
            //sendOnClickCallback throw exception is not handled
        }
    }

    /**
     * Request type 1, so the reply goes to callbackParticipateCampaign. The controller is created
     * outside the try, so an exception from its constructor reaches the calling handler.
     */
    private void joinCampaign(){

        if( controller == null ){
            controller = new NetworkController(context);
        }
        try {
            JSONObject bodyObj = new JSONObject();
            bodyObj.put("auth", this.campaignAuth );
            bodyObj.put("network", CommonUtil.getNetworkType(context));

            if(isTestMode){
                controller.requestWithJson( 1, "https://rpi-staging.offerwall.example/ap/v3/sdk/media/MediaService.svc/joincampaign", bodyObj, this);
            }
            else{
                controller.requestWithJson( 1, "https://rpi.offerwall.example/ap/v3/sdk/media/MediaService.svc/joincampaign", bodyObj, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Type 5 goes to the install completion path and type 19 to the execute completion path; both
     * replies are handled by callbackCompleteReward.
     */
    private void completeCampaign(boolean isInstall, String packageName){
        if( controller == null ){
            controller = new NetworkController(context);
        }

        String cKey = this.campaignAuth;
        String ptid = this.campaignKey;
        String installer = null;

        try{
            // Asks the package manager which installer put the app on the device; any exception
            // leaves the value null.
            installer = this.context.getPackageManager().getInstallerPackageName(packageName);
        }catch (Exception e){
            //installer stays null
        }

        try {
            JSONObject bodyObj = new JSONObject();
            bodyObj.put("auth", this.campaignAuth );
            bodyObj.put("network", CommonUtil.getNetworkType(context));
            // createSign receives the campaign key first and the current auth token second.
            bodyObj.put("sign", CommonUtil.createSign(ptid, cKey));
            // JSONObject.put with a null value removes the key, so a failed installer lookup sends
            // a body with no installer field.
            bodyObj.put("installer", installer);

            if(isTestMode){
                if( isInstall ){
                    controller.requestWithJson( 5, "https://rpi-staging.offerwall.example/ap/v3/cmm/conversion/conversionservice.svc/completeinstallcampaign", bodyObj, this);
                }else{
                    controller.requestWithJson( 19, "https://rpi-staging.offerwall.example/ap/v3/cmm/conversion/conversionservice.svc/completeexecutecampaign", bodyObj, this);
                }
            }else{
                if( isInstall ){
                    controller.requestWithJson( 5, "https://rpi.offerwall.example/ap/v3/cmm/conversion/conversionservice.svc/completeinstallcampaign", bodyObj, this);
                }else{
                    controller.requestWithJson( 19, "https://rpi.offerwall.example/ap/v3/cmm/conversion/conversionservice.svc/completeexecutecampaign", bodyObj, this);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Exceptions from parsing or starting the view intent are caught and ignored, and no callback
     * is sent from here.
     */
    private void openWebBrowser(String url){
        try{
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse(url));
            this.context.startActivity(browserIntent);
        }catch (Exception e){
            //openWebBrowser throw exception is not handled
        }
    }

    /**
     * Order of tests: device check (104), timeout (102), non-empty body parsed for Result (1 or
     * 101), else 100. Any exception, including a malformed body or a missing field, also ends as
     * 100.
     */
    private void callbackGetCampaignList(RequestResult response){

        try{

            APLogger.log(this.context, this.TAG, "callbackGetCampaignList : "+ response.getResult(), APLogger.DEBUG);


            // Checked before the reply is read, so on an emulator or rooted device no list is ever
            // stored, whatever the server returned.
            if( EmulatorDetector.isEmulator(this.context) || RootChecker.isRooted(this.context) ){
                sendOnGetOfferwallListCallback( false, 104, "Emulator or Rooting device", "");
            }else if(response != null && response.isTimeout() ){ // server time out
                sendOnGetOfferwallListCallback( false, 102, "Server Timeout", "");
            }else if( response != null && response.getResult() != null && response.getResult().length() > 0 ){
                JSONObject tmpJsonObj = new JSONObject(response.getResult());

                // A false Result forwards the server's ResultMsg with code 101; if ResultMsg is
                // missing, the throw is caught and 100 is reported instead.
                if( tmpJsonObj.getBoolean("Result") ){
                    // The stored list is replaced before the success callback is sent. A
                    // clickCampaign made from inside onGetOfferwallListResult matches against
                    // the new list.
                    offerwallCampaignModelList = CampaignParser.parseCampaignList(this.context, response.getResult());
                    // The whole raw reply string is passed to the listener as the list JSON.
                    sendOnGetOfferwallListCallback(true, 1, "Success", response.getResult());
                }else{
                    sendOnGetOfferwallListCallback(false, 101, tmpJsonObj.getString("ResultMsg"), "");
                }
            }else{
                sendOnGetOfferwallListCallback( false, 100, "Unknown Server Error", "" );
            }
        }catch (Exception e){
            sendOnGetOfferwallListCallback( false, 100, "Unknown Server Error", "" );
        }
    }

    /**
     * Handles type 2. On success it stores the new Auth and Status, then either asks the
     * controller whether the campaign's package is installed (type 4) for types 6, 7 and 23, or
     * joins directly. Server code 2000 maps to 107, and every other failure maps to 100.
     */
    private void callbackCheckParticipate(int requestType, RequestResult response){

        try {

            if( response != null && response.isTimeout() ){ // server time out
                sendOnClickCallback( false, 102, "Server Timeout");
                return;
            }

            JSONObject tmpJsonObj = null;

            if( response != null && response.getResult().length() > 0 ){

                try{
                    APLogger.log(this.context, TAG, "callbackCheckParticipate result = " + response.getResult(), APLogger.DEBUG );

                    tmpJsonObj = new JSONObject(response.getResult());

                    // ResultCode is read before Result, so a reply without it fails as 100 even
                    // when Result is true.
                    int resultCode = tmpJsonObj.getInt("ResultCode");

                    if( tmpJsonObj.getBoolean("Result") ){
                        campaignAuth = tmpJsonObj.getString("Auth");
                        userStatus = tmpJsonObj.getInt("Status");

                        // CPA Case which needs to check package name of media
                        if( partiType == 6 || partiType == 7 || partiType == 23 ){
                            // Request type 4 carries the campaign's package name; the answer
                            // arrives in callbackCheckPackageName.
                            controller.requestWithStrings( 4, selectedCampaign.getPackageName(), "", this);
                        }else{
                            joinCampaign();
                        }
                    }else if ( resultCode == 2000 ) {
                        sendOnClickCallback( false, 107, "You have already participated in this campaign.");
                    }else{
                        sendOnClickCallback( false, 100, "Unknown Server Error" );
                    }
                }catch (Exception e){
                    sendOnClickCallback( false, 100, "Unknown Server Error" );
                }
            }else{
                sendOnClickCallback( false, 100, "Unknown Server Error" );
            }

        }catch (Exception e){
            //callbackCheckParticipate throw exception is not handled
        }
    }

    /**
     * When the package is present: type 6 with status 0 gives 106, and status 50 or 125 joins.
     * Types 7 and 23 with status 0 give 106, status 50 sends the install completion, and status
     * 125 sets the install flag and joins. Example: type 7 with status 125 joins, then the join
     * handler sees the flag and sends the type 5 completion, whose success reports 11.
     */
    private void callbackCheckPackageName(int requestType, RequestResult response){
        try{
            if( response != null && response.hasPackage() ){ //has Package
                if( partiType == 6 ){
                    if( userStatus == 0 ){
                        sendOnClickCallback(false, 106, "Already installed app");
                    }else if( userStatus == 50 || userStatus == 125 ){ // request complete
                        joinCampaign();
                    }
                }else if( partiType == 7 || partiType == 23 ){
                    if( this.userStatus == 0 ){
                        sendOnClickCallback(false, 106, "Already installed app");
                    }else if( this.userStatus == 50 ){
                        // Open Media App and call complete
                        if( partiType == 23 ){
                            try{
                                // Type 23 launches the app first; if that throws, the completion
                                // and toast are skipped because all three share this try.
                                Intent i = this.context.getPackageManager()
                                        .getLaunchIntentForPackage(selectedCampaign.getPackageName());
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                this.context.startActivity(i);
                                this.completeCampaign(true ,selectedCampaign.getPackageName());
                                Toast.makeText(this.context
                                        , apLanguage.appLaunchRewardMessage
                                        ,Toast.LENGTH_LONG).show();
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }else{
                            this.completeCampaign(true ,selectedCampaign.getPackageName());
                        }
                    }else if( this.userStatus == 125 ){
                        isInstallSuccess = true;
                        // Request Join
                        this.joinCampaign();
                    }
                }
            }else{// package not installed
                // Joins whatever the status. For types 6, 7 and 23 a successful join then falls to
                // the browser branch, because the install flag is false.
                joinCampaign();
            }
        }catch (Exception e){
            //callbackCheckPackageName throw exception is not handled
        }
    }

    /**
     * Handles type 1. A successful join stores the new Auth, then acts on the install flag or the
     * participation type. A failure gives 112 for server codes 999 and 1000, and 108 with the
     * server message otherwise.
     */
    private void callbackParticipateCampaign(RequestResult response){

        try{
            if( response != null && response.isTimeout() ){ // server time out
                sendOnClickCallback( false, 102, "Server Timeout");
                return;
            }

            JSONObject tmpJsonObj = null;

            if( response != null && response.getResult().length() > 0 ){

                try{
                    APLogger.log(this.context, TAG, "callbackParticipateCampaign result = " + response.getResult(), APLogger.DEBUG );

                    tmpJsonObj = new JSONObject(response.getResult());

                    boolean result = tmpJsonObj.getBoolean("Result");
                    String resultMsg = tmpJsonObj.getString("ResultMsg");
                    int resultCode = tmpJsonObj.getInt("ResultCode");

                    // has alone would accept a JSON null; isNull keeps that case as an empty URL.
                    if( tmpJsonObj.has("RedirectURL") && !tmpJsonObj.isNull("RedirectURL") ){
                        redirectURL = tmpJsonObj.getString("RedirectURL");
                    }else{
                        redirectURL = "";
                    }

                    if (result) {

                        APLogger.log(this.context, TAG, "callbackParticipateCampaign success, redirectURL = " + redirectURL, APLogger.DEBUG);

                        campaignAuth = tmpJsonObj.getString("Auth");

                        // Only the install completion is sent here; the click result comes later
                        // from callbackCompleteReward as 11 or an error.
                        if(isInstallSuccess ){
                            this.completeCampaign(true, selectedCampaign.getPackageName());
                            this.isInstallSuccess = false;
                        }
                        else {

                            if (partiType == 10) {
                                executeApplication(redirectURL);
                                sendOnClickCallback(true, 10, "Participate Success");
                            } else if (partiType == 16) {
                                // No click callback here; callbackVideoAdDetailInfoRequest reports
                                // 10 or 105 once the details arrive.
                                getVideoLandingInfoRequest();
                            } else if (partiType == 25) {
                                // If the app launches, the type 19 completion is sent; otherwise
                                // the redirect URL opens in a browser. Code 10 is reported at once
                                // in both cases, so the completion outcome arrives later as a
                                // second callback.
                                try{
                                    //Execute Application
                                    if( executeApplication(selectedCampaign.getPackageName()) ){
                                        this.completeCampaign(false ,selectedCampaign.getPackageName());
                                    }else{
                                        openWebBrowser(redirectURL);
                                    }
                                }catch (Exception e){

                                }
                                sendOnClickCallback(true, 10, "Participate Success");
                            } else {
                                // Participate is 2 ways
                                if (selectedCampaign.useLandingUrl()) {
                                    openWebBrowser(selectedCampaign.getLandingUrl());
                                } else {
                                    openWebBrowser(redirectURL);
                                }
                                sendOnClickCallback(true, 10, "Participate Success");
                            }
                        }
                    }else{
                        // Both server codes map to 112 with a fixed message; the server's own
                        // message is used only for other codes.
                        if( resultCode == 999 || resultCode == 1000 ){
                            sendOnClickCallback(false, 112, "Daily Cap has been reached or the offer is no longer valid.");
                        }else{
                            sendOnClickCallback(false, 108, resultMsg);
                        }
                    }
                }catch (Exception e){
                    sendOnClickCallback( false, 100, "Unknown Server Error" );
                }
            }else{
                sendOnClickCallback( false, 100, "Unknown Server Error" );
            }
        }catch (Exception e){
            //callbackParticipateCampaign throw exception is not handled
        }
    }

    /**
     * Handles type 11. With valid details, landscape mode starts the video activity with the
     * details as extras, and portrait mode fills the model with the auth token and campaign key
     * and shows the dialog; both then report 10.
     */
    private void callbackVideoAdDetailInfoRequest(RequestResult apResult){
        try{
            if (apResult != null && apResult.isTimeout()) {
                sendOnClickCallback(false, 102, "Server Timeout");
                return;
            } else if (apResult != null && apResult.getResult().length() > 0) {
                try {
                    APLogger.log(this.context, TAG, "callbackVideoAdDetailInfoRequest result = " + apResult.getResult(), APLogger.DEBUG);
                    if (new JSONObject(apResult.getResult()).getBoolean("Result")) {

                        VideoCampaign videoADInfo = VideoListParser.parse(apResult.getResult());

                        if( videoADInfo != null ){

                            if (landscapeMode) {
                                showVideoRewardAdActivity(selectedCampaign.getCampaignKey(),
                                        campaignAuth,
                                        videoADInfo.getAverageRating(),
                                        videoADInfo.getLandscapeImageUrl(),
                                        videoADInfo.getClickAction(),
                                        videoADInfo.getCampaignDescription(),
                                        videoADInfo.getIconImageUrl(),
                                        videoADInfo.getCampaignName(),
                                        videoADInfo.getNumberOfDownloads(),
                                        videoADInfo.getRedirectUrl(),
                                        videoADInfo.getVideoUrl(),
                                        videoADInfo.getAdType(),
                                        videoADInfo.isAutoRedirect(),
                                        selectedCampaign.getRewardName(),
                                        videoADInfo.getSkipAllowSeconds(),
                                        videoADInfo.getVideoImpressionUrl(),
                                        videoADInfo.getMoreClickReportUrl()
                                );
                                sendOnClickCallback(true, 10, "Participate Success");
                                return;
                            } else {
                                // The current auth token goes into the model as its transaction
                                // id, matching the joinAuth extra used on the activity path.
                                videoADInfo.setTransactionId(campaignAuth);
                                videoADInfo.setCampaignKey(selectedCampaign.getCampaignKey());

                                if (selectedCampaign != null && selectedCampaign.getRewardName() != null) {
                                    videoADInfo.setRewardName(selectedCampaign.getRewardName());
                                }

                                showVideoRewardAdDialog(videoADInfo);
                                sendOnClickCallback(true, 10, "Participate Success");

                                return;
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Every path that did not return above reaches this line: an empty result, a false
            // Result, a null detail or a parse exception. Each of these ends with code 105.
            sendOnClickCallback(false, 105, "Failed to get video info");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Passes each detail as an intent extra under a fixed key; fromClickAPI is true and
     * fromVideoAPI false for this path. A failed start is caught here, and the caller still
     * reports 10.
     */
    private void showVideoRewardAdActivity( String apCampaignKey, String apTransactionID, double apAverageRating, String apLandscapeImageURL,
                                            String apClickAction, String apCampaignDescription, String apIconImageURL,
                                            String apCampaignName, String apNumberOfDownloads, String apRedirectURL, String apVideoURL,
                                            int apADType, boolean apAutoRedirect, String apRewardName, int rewardSkipDelayTime,
                                            String apVideoImpressionURL, String apVideoMoreClickURL){
        try{
            Intent videoIntent = new Intent( context, ApVideoAdActivity.class)
                    .putExtra("cKey", apCampaignKey)
                    .putExtra("joinAuth", apTransactionID)
                    .putExtra("averageRating", apAverageRating)
                    .putExtra("landscapeImageURL", apLandscapeImageURL)
                    .putExtra("clickAction", apClickAction)
                    .putExtra("campaignDescription", apCampaignDescription)
                    .putExtra("iconImageURL", apIconImageURL)
                    .putExtra("campaignName", apCampaignName)
                    .putExtra("numberOfDownloads", apNumberOfDownloads)
                    .putExtra("redirectURL", apRedirectURL)
                    .putExtra("videoURL", apVideoURL)
                    .putExtra("ADType",apADType)
                    .putExtra("AutoRedirect", apAutoRedirect)
                    .putExtra("fromVideoAPI", false)
                    .putExtra("rewardName", apRewardName)
                    .putExtra("fromClickAPI", true)
                    .putExtra("skipAllowSeconds", rewardSkipDelayTime)
                    .putExtra("videoImpressionURL", apVideoImpressionURL)
                    .putExtra("moreClickReportURL", apVideoMoreClickURL)
                ;
            context.startActivity(videoIntent);
        }catch (Exception e){
        }
    }

    private void showVideoRewardAdDialog(VideoCampaign videoADInfo) {
        try {
            // Uses the default display width in pixels for the dialog size.
            int width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
            apVideoCampaignDialog = new VideoCampaignDialog(context, Dialogs.getThemeId(context), width, videoADInfo, apLanguage);
            apVideoCampaignDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Clearing the field on dismiss keeps no reference to a closed dialog.
                    if(apVideoCampaignDialog != null)
                        apVideoCampaignDialog = null;
                }
            });
            apVideoCampaignDialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Handles both completion types, 5 and 19. Success reports 11. On failure, server code 2000
     * maps to 107, 2050 maps to 109 with a fixed message, and other codes map to 109 with the
     * server message. A reply lacking any of the three fields is reported as 100.
     */
    private void callbackCompleteReward(RequestResult response){

        try{
            if( response != null && response.isTimeout() ){
                sendOnClickCallback( false, 102, "Server Timeout");
                return;
            }

            JSONObject tmpJsonObj = null;

            if( response != null && response.getResult().length() > 0 ){

                try{
                    APLogger.log(this.context, TAG, "callbackCompleteReward result = " + response.getResult(), APLogger.DEBUG );

                    tmpJsonObj = new JSONObject(response.getResult());

                    boolean result = tmpJsonObj.getBoolean("Result");
                    int resultCode = tmpJsonObj.getInt("ResultCode");
                    String resultMsg = tmpJsonObj.getString("ResultMsg");

                    if (result) {
                        sendOnClickCallback(true, 11, "Your reward was delivered successfully. It may take up to 5 minutes to receive your reward depending on the network conditions.");
                    }else{
                        if ( resultCode == 2000){
                            sendOnClickCallback(false, 107, "You have already participated in this campaign.");
                        } else if( resultCode == 2050){
                            sendOnClickCallback(false, 109, "invalid installer.");
                        }
                        else{
                            sendOnClickCallback(false, 109, resultMsg);
                        }
                    }
                }catch (Exception e){
                    sendOnClickCallback( false, 100, "Unknown Server Error" );
                }
            }else{
                sendOnClickCallback( false, 100, "Unknown Server Error" );
            }
        }catch (Exception e){

        }
    }

    /**
     * Single entry point for every reply from the controller; the request type chosen when sending
     * decides the handler, and types with no case are ignored.
     */
    @Override
    public void onNetResponseListener(int requestType, RequestResult apResult){
        switch (requestType){
            case 1: { // participate campaign
                callbackParticipateCampaign(apResult);
                break;
            }
            case 2:{ // check participation
                callbackCheckParticipate( requestType, apResult );
                break;
            }
            case 4:{ // check package name
                callbackCheckPackageName( requestType, apResult);
                break;
            }
            // Both completion types share one handler because their replies have the same fields.
            case 5: // complete install campaign
            case 19: { // complete execute campaign
                callbackCompleteReward(apResult);
                break;
            }
            case 6: { // offerwall campaign list
                callbackGetCampaignList(apResult);
                break;
            }
            case 11: { // video landing info
                callbackVideoAdDetailInfoRequest(apResult);
                break;
            }
            default: {
                break;
            }
        }
    }
}
