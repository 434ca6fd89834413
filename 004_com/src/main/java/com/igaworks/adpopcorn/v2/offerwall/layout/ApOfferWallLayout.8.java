package com.igaworks.adpopcorn.v2.offerwall.layout;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.FrameLayout;
import com.igaworks.adpopcorn.v2.common.APConfigHelper;
import com.igaworks.adpopcorn.v2.common.APLanguage;
import com.igaworks.adpopcorn.v2.common.APLogger;
import com.igaworks.adpopcorn.v2.common.APResourceManager;
import com.igaworks.adpopcorn.v2.common.APSharedPreferenceHelper;
import com.igaworks.adpopcorn.v2.core.IgawAdpopcornSDK;
import com.igaworks.adpopcorn.v2.model.VideoAdInfoModel;
import com.igaworks.adpopcorn.v2.net.IgawAdpopcornCallback;
import com.igaworks.adpopcorn.v2.net.IgawAdpopcornController;
import com.igaworks.adpopcorn.v2.offerwall.model.APOfferwallCampaignModel;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Offerwall view that also receives the network callbacks for its own requests. State moves
 * between callbacks through fields: callbackParticipateInfo sets ptid, userStatus and badgeType,
 * and the later callbacks read them. A reordered flow must set these before any callback that
 * reads them.
 */
public class ApOfferWallLayout extends FrameLayout implements IgawAdpopcornCallback {
    private Context context;
    private APLanguage apLanguage;
    private IgawAdpopcornSDK igawAdpopcornSDKInstance;
    /**
     * Set to true just before the SNS info request in callbackParticipateInfo.
     * callbackParticipateCampaign reads it to choose between fetching SNS info and opening the
     * tracking URL.
     */
    private boolean snsInfoCheck = false;
    /**
     * Set only when an installed app reports status 125. It routes the next successful
     * callbackParticipateCampaign to sendSchemeTypeRewardRequest, and that path clears it again.
     */
    private boolean isInstallSuccess = false;

    /**
     * Overwritten from the "Auth" field of each successful participate response, and later sent as
     * "tid".
     */
    private String ptid;
    private String campaignKey;
    private String auth;
    private String packageName;
    private int userStatus;
    private String SNSUserNo;
    private int badgeType;

    /**
     * Starts as an empty model, so its getters can be called before any campaign is chosen.
     */
    private APOfferwallCampaignModel selectedCampaign = new APOfferwallCampaignModel();
    private String pageId = "";
    private String trackingUrl = "";
    private IgawAdpopcornController controller;

    private boolean isOverseaOffer;

    /**
     * Handles the participate-info response. "ResultCode", "Result" and "IsOverseaOffer" are all
     * read before any branch, so a response missing any of them ends in the JSON error popup, even
     * when Result is false. Paths that send a follow-up request keep the progress dialog open for
     * the next callback.
     */
    private void callbackParticipateInfo(String tagMsg, boolean isError) {
        if (!isError) {
            if (tagMsg != null && tagMsg.length() > 0 ) {
                try {
                    APLogger.Logging(context, ApOfferWallLayout.class.getSimpleName(),"return string = " + tagMsg, 3);
                    JSONObject jsonObject = new JSONObject(tagMsg);

                    int resultCode = jsonObject.getInt("ResultCode");
                    boolean join_result = jsonObject.getBoolean("Result");
                    isOverseaOffer = jsonObject.getBoolean("IsOverseaOffer");

                    // ResultCode 2000: the campaign has already been completed
                    if (!join_result) {
                        dismissProgressDialog();

                        if(resultCode ==  2000) {
                            String data = jsonObject.getString("Data");
                            APSharedPreferenceHelper.getInstance().addDimCKey(context, data);
                            ShowFailurePopup(apLanguage.notiTitle, apLanguage.error_campaign_complete_msg, true);
                            updateRewardedOfferwallCampaignListView(false);
                        }
                        else  {

                            ShowFailurePopup(apLanguage.error, apLanguage.server_error_has_occurred, true);
                        }
                        return;
                    } else {
                        ptid = jsonObject.getString("Auth");
                        userStatus = jsonObject.getInt("Status");

                        badgeType = selectedCampaign.getCampaignTypeCode();
                        String cKey = selectedCampaign.getCampaignKey();

                        // A campaign flagged true in the "completeFlag" preferences loses its dim
                        // key here, so the list draws it as available again.
                        SharedPreferences sharedpref = context.getSharedPreferences("completeFlag", Context.MODE_PRIVATE);
                        boolean completeFlag = sharedpref.getBoolean(cKey, false);
                        if(completeFlag == true){
                            APSharedPreferenceHelper.getInstance().removeDimCKey(context, cKey);
                            updateRewardedOfferwallCampaignListView(false);
                        }

                        // Web-bridge campaigns only close the dialog here. None of the
                        // badge-specific flows below runs for them.
                        if (!selectedCampaign.getUseWebBridgeUrl()) {
                            switch (badgeType) {
                                case 1:
                                case 2:
                                    dismissProgressDialog();

                                    // Only statuses 0, 50 and 125 lead to the bridge dialog. Any
                                    // other status shows alert 1004 instead.
                                    if (userStatus == 0 || userStatus == 50 || userStatus == 125)
                                        showCampaignBridgeDialog();
                                    else
                                        showAlertPopup(1004);
                                    break;
                                case 3:
                                case 4:
                                case 5:
                                    // This must be set before the request goes out, because its
                                    // response can reach callbackParticipateCampaign, which checks
                                    // the flag.
                                    this.snsInfoCheck = true;
                                    Map<String, String> params = new HashMap<String, String>();
                                    params.put("mediaKey", APResourceManager.getMediaKeyForSNS(igawAdpopcornSDKInstance.getMediakey()));
                                    params.put("usn", igawAdpopcornSDKInstance.getUSN(context));

                                    controller.sendRequest(10, params, false, this);
                                    break;
                                case 6:
                                case 7:
                                case 23:
                                    this.packageName = selectedCampaign.getPackageName();
                                    // The progress dialog stays open here.
                                    // callbackCheckPackageName decides what to show.
                                    checkAppInstallAndCallback(this.packageName, false);
                                    break;
                                case 9:
                                    // Status 50 checks the purchase with ptid as the tid. Every
                                    // other status goes straight to the bridge dialog.
                                    if (userStatus == 50) {
                                        Map<String, String> tstore_params = new HashMap<String, String>();
                                        tstore_params.put("tid", ptid);

                                        controller.sendRequest(18, tstore_params, false, this);
                                    } else {
                                        showCampaignBridgeDialog();
                                    }
                                    break;
                                default:
                                    showCampaignBridgeDialog();
                                    break;
                            }
                        } else {
                            dismissProgressDialog();
                        }
                    }
                } catch (JSONException e) {
                    dismissProgressDialog();

                    ShowFailurePopup(apLanguage.notice, apLanguage.error, true);
                    e.printStackTrace();
                }
            } else {
                dismissProgressDialog();
                ShowFailurePopup(apLanguage.notice, apLanguage.error_network_connection, true);
            }
        }
        else {
            dismissProgressDialog();
            ShowFailurePopup(apLanguage.error, apLanguage.error_default, true);
        }
    }


    /**
     * Handles the participate-campaign response. "Result", "ResultMsg", "ResultCode" and
     * "RedirectURL" are all required, even on failure, or the generic error popup is shown.
     */
    private void callbackParticipateCampaign(String tagMsg, boolean isError) {
        if (!isError) {
            if (tagMsg != null && tagMsg.length() > 0 ) {
                try {
                    APLogger.Logging(context, ApOfferWallLayout.class.getSimpleName(),"return string = " + tagMsg, 3);
                    JSONObject jsonObject = new JSONObject(tagMsg);

                    boolean join_result = jsonObject.getBoolean("Result");
                    String resultMsg = jsonObject.getString("ResultMsg");
                    int resultCode = jsonObject.getInt("ResultCode");
                    String redirectURL = jsonObject.getString("RedirectURL");

                    if (join_result) {
                        APLogger.Logging(context, ApOfferWallLayout.class.getSimpleName(),"callbackParticipateCampaign successfully, redirectURL = " + redirectURL, 3);
                        ptid = jsonObject.getString("Auth");
                        userStatus = jsonObject.getInt("Status");

                        // The install-confirmation flow from callbackCheckPackageName takes
                        // priority over the badge-specific handling. The flag is cleared
                        // afterwards so the next participation takes the normal path.
                        if (this.isInstallSuccess) {
                            sendSchemeTypeRewardRequest();
                            this.isInstallSuccess = false;
                        } else {
                            if (badgeType == 4 ||
                                    badgeType == 3 ||
                                    badgeType == 5) {
                                // SNS badges need the user's SNS info first. That fetch happens
                                // here if callbackParticipateInfo did not already start it.
                                if (!snsInfoCheck) {
                                    Map<String, String> params = new HashMap<String, String>();
                                    params.put("mediaKey", APResourceManager.getMediaKeyForSNS(igawAdpopcornSDKInstance.getMediakey()));
                                    params.put("usn", igawAdpopcornSDKInstance.getUSN(context));
                                    controller.sendRequest(10, params, false, this);
                                }
                                else {
                                    dismissProgressDialog();
                                    Intent joinCampaign = new Intent(Intent.ACTION_VIEW);
                                    Uri u = null;
                                    // trackingUrl wins only if it is longer than two characters
                                    // and is not the literal text "null". Otherwise the server's
                                    // RedirectURL is opened.
                                    if(trackingUrl != null &&
                                            trackingUrl.length() > 2 && !trackingUrl.contentEquals("null"))
                                        u = Uri.parse(trackingUrl);
                                    else
                                        u = Uri.parse(redirectURL);
                                    joinCampaign.setData(u);
                                    try {
                                        // The participate key is stored before the launch, so it
                                        // stays recorded even when startActivity throws.
                                        APSharedPreferenceHelper.getInstance().setLatestParticipateKey(context, selectedCampaign.getCampaignKey());
                                        context.startActivity(joinCampaign);
                                    } catch (Exception e) {
                                        ShowFailurePopup(apLanguage.participate_check, apLanguage.invalid_redirect_url, true);
                                        e.printStackTrace();
                                    }
                                }
                            } else if (badgeType == 16) {
                                // The progress dialog is not closed on this path. When there is no
                                // video info, nothing else happens either.
                                final VideoAdInfoModel videoInfoModel = selectedCampaign.getVideoAdInfoModel();
                                if (videoInfoModel != null) {
                                    showVideoRewardAd(selectedCampaign.getCampaignKey(),
                                            ptid,
                                            videoInfoModel.getAverageRating(),
                                            videoInfoModel.getLandscapeImageURL(),
                                            videoInfoModel.getClickAction(),
                                            videoInfoModel.getDesc(),
                                            videoInfoModel.getIconImageURL(),
                                            videoInfoModel.getName(),
                                            videoInfoModel.getNumberOfDownloads(),
                                            videoInfoModel.getRedirectURL(),
                                            videoInfoModel.getVideoURL(),
                                            videoInfoModel.getADType());
                                }
                            } else if (badgeType == 10) {
                                dismissProgressDialog();
                                executeApplication(redirectURL);
                            } else {
                                dismissProgressDialog();
                                try {
                                    // For badge 7, ptid is signed with campaignKey as the HMAC key
                                    // and saved with the package name. A signing or saving failure
                                    // is only logged, so the launch below still runs.
                                    if (badgeType == 7) {
                                        String strMessage = ptid;
                                        String strSecretKey = campaignKey;
                                        String encodedMessage = "";

                                        encodedMessage = APConfigHelper.getHmacParam(strSecretKey, strMessage);
                                        APSharedPreferenceHelper.getInstance().saveCPIAppInfo(context, selectedCampaign.getPackageName(), ptid, encodedMessage, campaignKey);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                Intent joinCampaign = new Intent(Intent.ACTION_VIEW);

                                Uri u;
                                // Mediation campaigns open their own redirect URL and ignore the
                                // server's RedirectURL.
                                if(selectedCampaign.getIsMediation()) {
                                    u = Uri.parse(selectedCampaign.getMediationRedirectUrl());
                                }else{
                                    u = Uri.parse(redirectURL);
                                }


                                joinCampaign.setData(u);
                                try {
                                    APSharedPreferenceHelper.getInstance().setLatestParticipateKey(context, selectedCampaign.getCampaignKey());
                                    context.startActivity(joinCampaign);
                                } catch (Exception e) {
                                    ShowFailurePopup(apLanguage.participate_check, apLanguage.invalid_redirect_url, true);
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else  {
                        dismissProgressDialog();
                        // Codes 999 and 1000 show a localized message. Every other failure shows
                        // the server's ResultMsg text exactly as received.
                        if(resultCode == 999 || resultCode == 1000) {
                            ShowFailurePopup(apLanguage.participate_check, apLanguage.resultMsg_999_1000, true);
                        }
                        else {
                            ShowFailurePopup(apLanguage.participate_check, resultMsg, true);
                        }


                    }
                } catch (JSONException e) {
                    dismissProgressDialog();
                    ShowFailurePopup(apLanguage.error, apLanguage.error_default, false);
                    e.printStackTrace();
                }

            } else {
                dismissProgressDialog();
                ShowFailurePopup(apLanguage.notiTitle, apLanguage.error_network_connection, false);
            }
        }
        else {
            dismissProgressDialog();
            ShowFailurePopup(apLanguage.error, apLanguage.error_default, false);
        }
    }

    /**
     * Decides the next step once it is known whether the campaign's package is installed. Badge
     * types other than 6, 7 and 23 do nothing here, and neither do statuses outside 0, 50 and 125.
     */
    private void callbackCheckPackageName(boolean isInstalledApp) {
        if (isInstalledApp) {
            if (badgeType == 6) {
                dismissProgressDialog();
                // An installed app with status 0 gets alert 1002. Statuses 50 and 125 go to the
                // bridge dialog.
                if (userStatus == 0) {
                    showAlertPopup(1002);
                } else if (userStatus == 50 ||
                        userStatus == 125) {
                    showCampaignBridgeDialog();
                }
            } else if (badgeType == 7 ||
                    badgeType == 23) {
                if (userStatus == 0) {
                    dismissProgressDialog();
                    showAlertPopup(1002);
                } else if (userStatus == 50) {
                    // Badge 23 with status 50 only shows alert 1013. Badge 7 sends the scheme
                    // reward request and keeps the progress dialog open.
                    if (badgeType == 23) {
                        dismissProgressDialog();
                        showAlertPopup(1013);
                    } else {
                        sendSchemeTypeRewardRequest();
                    }
                } else if (userStatus == 125) {

                    // This has to be set before the request, because the response is routed by
                    // this flag in callbackParticipateCampaign.
                    this.isInstallSuccess = true;

                    igawAdpopcornSDKInstance.adbrix_custom("", this.campaignKey);

                    Map<String, String> params = new HashMap<String, String>();
                    params.put("authKey", ptid);
                    controller.sendRequest(3, params, false, this);
                }
            }
        }
        else {
            // Without the app installed, every listed status leads to the bridge dialog so the
            // user can install it.
            dismissProgressDialog();
            if (badgeType == 6) {
                if (userStatus == 0 ||
                        userStatus == 50 ||
                        userStatus == 125) {
                    showCampaignBridgeDialog();
                }
            } else if (badgeType == 7 ||
                    badgeType == 23) {
                if (userStatus == 0) {
                    showCampaignBridgeDialog();
                } else if (userStatus == 50 ||
                        userStatus == 125) {
                    showCampaignBridgeDialog();
                }
            }
        }
    }

    /**
     * The dialog is closed first, so every exit path below leaves it closed. Badge 23 runs
     * silently here: no popup is shown on any path, and only the dim key changes on success or
     * code 2000.
     */
    private void callbackCompleteAppInstallReward(String tagMsg, boolean isError) {
        dismissProgressDialog();

        if (!isError) {
            if (tagMsg != null && tagMsg.length() > 0 ) {
                try {
                    APLogger.Logging(context, ApOfferWallLayout.class.getSimpleName(),"return string = " + tagMsg, 3);
                    JSONObject jsonObject = new JSONObject(tagMsg);

                    boolean confirm_result = jsonObject.getBoolean("Result");
                    int resultCode = jsonObject.getInt("ResultCode");
                    String resultMsg = jsonObject.getString("ResultMsg");

                    // On success for other badges, the campaign is dimmed and the list is
                    // refreshed. A reward item fetch is then attempted when the SDK instance
                    // exists.
                    if(confirm_result) {
                        if(this.badgeType == 23) {
                            APSharedPreferenceHelper.getInstance().addDimCKey(context, selectedCampaign.getCampaignKey());
                        }
                        else {
                            showAlertPopup(1004);
                            APSharedPreferenceHelper.getInstance().addDimCKey(context, selectedCampaign.getCampaignKey());
                            updateRewardedOfferwallCampaignListView(false);

                            if (igawAdpopcornSDKInstance != null) {
                                igawAdpopcornSDKInstance.tryToGetRewardItem();
                            }
                        }

                    } else {
                        if(this.badgeType == 23) {
                            if(resultCode  == 2000) {
                                APSharedPreferenceHelper.getInstance().addDimCKey(context, selectedCampaign.getCampaignKey());
                            }
                        }
                        else {
                            // Code 2000 means the campaign was already completed. It is dimmed
                            // like a success but shows alert 1005.
                            if(resultCode == 2000) {
                                showAlertPopup(1005);
                                APSharedPreferenceHelper.getInstance().addDimCKey(context, selectedCampaign.getCampaignKey());
                                updateRewardedOfferwallCampaignListView(false);
                            }
                            else {
                                ShowFailurePopup(apLanguage.participate_check, resultMsg, true);
                            }
                        }
                        return;
                    }

                } catch (JSONException e) {
                    if(this.badgeType != 23) {
                        ShowFailurePopup(apLanguage.notice, apLanguage.error, true);
                    }

                    e.printStackTrace();
                }
            } else {
                if(this.badgeType != 23) {
                    ShowFailurePopup(apLanguage.notice, apLanguage.error_network_connection, false);
                }
            }
        }
        else {
            if(this.badgeType != 23) {
                ShowFailurePopup(apLanguage.error, apLanguage.error_default, false);
            }
        }
    }

    /**
     * Looks for a Facebook profile in the SNS info response. Only badges 3 and 4 search for one,
     * so badge 5 always ends at the bridge dialog. The first "facebook" entry wins.
     */
    private void callbackGetSNSInfo(String tagMsg, boolean isError) {

        if (!isError) {
            boolean existFBInfo = false;
            if (tagMsg != null && tagMsg.length() > 0 ) {
                try {
                    APLogger.Logging(context, ApOfferWallLayout.class.getSimpleName(),"return string = " + tagMsg, 3);
                    JSONObject jsonObject = new JSONObject(tagMsg);

                    boolean sns_result = jsonObject.getBoolean("Result");
                    if (sns_result) {
                        JSONArray snsArray = jsonObject.getJSONArray("SNSServices");

                        String snsTypeString = "";

                        if (snsArray.length() > 0) {
                            for (int i = 0; i < snsArray.length(); i++) {
                                JSONObject snsProfile = snsArray.getJSONObject(i);
                                snsTypeString = snsProfile.getString("SNSTypeString");

                                if (badgeType == 4 ||
                                        badgeType == 3) {
                                    if (snsTypeString.equals("facebook")) {
                                        SNSUserNo = snsProfile.getString("SNSUserNo");
                                        existFBInfo = true;
                                        break;
                                    }

                                }

                            }
                        }
                    }

                    // With a Facebook profile found, the favorite check goes out with pageId as
                    // the favoriteKey. Without one, including when Result is false, the bridge
                    // dialog is shown.
                    if (existFBInfo) {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("sns_user_no", SNSUserNo);
                        params.put("favoriteKey", pageId);
                        controller.sendRequest(11, params, false, this);
                    } else {
                        showCampaignBridgeDialog();
                    }
                } catch (JSONException e) {
                    dismissProgressDialog();
                    ShowFailurePopup(apLanguage.notice, apLanguage.error, true);
                }
            } else {
                // An empty response opens the bridge dialog instead of an error, unlike the other
                // callbacks.
                showCampaignBridgeDialog();
            }
        }
        else {
            dismissProgressDialog();
            ShowFailurePopup(apLanguage.error, apLanguage.error_default, false);
        }
    }

    /**
     * Handles the favorite-check result. Status 0 with a favorite gets a per-badge alert, and
     * status 50 asks for the reward. Any exception only closes the progress dialog and shows no
     * popup.
     */
    private void callbackCheckFBFavorite(String tagMsg, boolean isError) {
        if (!isError) {
            if (tagMsg != null && tagMsg.length() > 0 ) {
                try {
                    APLogger.Logging(context, ApOfferWallLayout.class.getSimpleName(),"return string = " + tagMsg, 3);
                    JSONObject jsonObject = new JSONObject(tagMsg);

                    boolean favorite_result = jsonObject.getBoolean("Result");
                    if (favorite_result) {
                        if (userStatus == 0) {
                            dismissProgressDialog();
                            if (badgeType == 4) {
                                showAlertPopup(1006);
                            } else if(badgeType == 3) {
                                showAlertPopup(1009);
                            }
                            else if(badgeType == 5) {
                                showAlertPopup(1011);
                            }
                            else{
                                showAlertPopup(1005);
                            }
                        }
                        else if(userStatus == 50) {
                            if (badgeType == 4 ||
                                    badgeType == 3) {

                                // The signed message is SNSUserNo followed directly by pageId. For
                                // example, "123" and "456" give "123456", with campaignKey as the
                                // HMAC key.
                                String strMessage = SNSUserNo + pageId;
                                String strSecretKey = this.campaignKey;
                                String encodedMessage = "";

                                try {

                                    encodedMessage = APConfigHelper.getHmacParam(strSecretKey, strMessage);

                                    Map<String, String> params = new HashMap<String, String>();
                                    params.put("sns_user_no", SNSUserNo);
                                    params.put("favoriteKey", pageId);
                                    params.put("tid", ptid);
                                    params.put("signValue", encodedMessage);

                                    controller.sendRequest(12, params, false, this);

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    dismissProgressDialog();
                                }

                            }
                        }
                        else {
                            showCampaignBridgeDialog();
                        }

                    }
                    else {
                        // If the page is not yet a favorite, status 50 gets a per-badge hint.
                        // Other statuses get the bridge dialog.
                        if(userStatus == 50) {
                            dismissProgressDialog();
                            if (badgeType == 4) {
                                showAlertPopup(1007);
                            } else if (badgeType == 3) {
                                showAlertPopup(1008);
                            }
                            else if(badgeType == 5) {
                                showAlertPopup(1010);
                            }

                        }
                        else {
                            showCampaignBridgeDialog();
                        }
                    }
                } catch (Exception e) {
                    dismissProgressDialog();
                    e.printStackTrace();
                }
            }
            else {
                dismissProgressDialog();
                ShowFailurePopup(apLanguage.notice, apLanguage.error_network_connection, false);
            }
        } else {
            dismissProgressDialog();
            ShowFailurePopup(apLanguage.error, apLanguage.error_default, false);
        }

    }

    /**
     * Handles the favorite-reward response. The dialog is closed before parsing, so every path
     * inside the try leaves it closed.
     */
    private void callbackRewardFBFavorite(String tagMsg, boolean isError) {
        if (!isError) {
            if (tagMsg != null && tagMsg.length() > 0) {
                try {
                    dismissProgressDialog();
                    APLogger.Logging(context, ApOfferWallLayout.class.getSimpleName(),"return string = " + tagMsg, 3);
                    JSONObject jsonObject = new JSONObject(tagMsg);

                    boolean favorite_result = jsonObject.getBoolean("Result");


                    if (favorite_result) {
                        showAlertPopup(1004);
                        APSharedPreferenceHelper.getInstance().addDimCKey(context, selectedCampaign.getCampaignKey());
                        updateRewardedOfferwallCampaignListView(false);
                        if (igawAdpopcornSDKInstance != null) {
                            igawAdpopcornSDKInstance.tryToGetRewardItem();
                        }
                    } else {

                        // The failure code is read from "Code", not "ResultCode". If it is
                        // missing, the catch below shows the generic error.
                        int resultCode = jsonObject.getInt("Code");

                        // Code 400 shows the server's "Cause" text exactly as received.
                        if (resultCode == 400) {
                            String Cause = jsonObject.getString("Cause");
                            ShowFailurePopup(apLanguage.notice, Cause, false);
                        } else {
                            ShowFailurePopup(apLanguage.notice, apLanguage.error, false);
                        }
                    }
                } catch (Exception e) {
                    dismissProgressDialog();
                    ShowFailurePopup(apLanguage.notice, apLanguage.error, false);
                    e.printStackTrace();
                }
            } else {
                dismissProgressDialog();
                ShowFailurePopup(apLanguage.notice, apLanguage.error_network_connection, false);
            }


        } else {
            dismissProgressDialog();
            ShowFailurePopup(apLanguage.error, apLanguage.error_default, false);
        }
    }

    /**
     * With the store app installed, auth and campaignKey are copied from the selected campaign
     * before the participate check. campaignKey is used later as the HMAC key.
     */
    private void callbackCheckTstorePackage(boolean isInstalledApp) {
        if(isInstalledApp) {
            this.auth = this.selectedCampaign.getAuth();
            this.campaignKey = this.selectedCampaign.getCampaignKey();
            igawAdpopcornSDKInstance.adbrix_custom("", this.campaignKey);
            checkParticipateInfo(this.auth, this.selectedCampaign.getClickURL());
        }
        else {
            dismissProgressDialog();
            TstoreLandingDialog();
        }
    }

    /**
     * Rewards only when Result, IsPuidProdIdMatchMdn, IsPurchaseComplete and IsCPICheckComplete
     * are all true and IsAlreadyPurchase is false. Every other combination after a true Result
     * shows alert 1012.
     */
    private void callbackCheckTstorePurchase(String tagMsg, boolean isError) {
        dismissProgressDialog();
        if (!isError) {
            if(tagMsg != null && tagMsg.length() > 0) {
                try {
                    APLogger.Logging(context, ApOfferWallLayout.class.getSimpleName(),"return string = " + tagMsg, 3);

                    JSONObject jsonObject = new JSONObject(tagMsg);

                    boolean purchase_result = jsonObject.getBoolean("Result");
                    // This key is required even when Result is false. The later flags are read
                    // only when their branch is reached.
                    boolean isPuidProdIdMatchMdn = jsonObject.getBoolean("IsPuidProdIdMatchMdn");

                    if(purchase_result) {
                        if(isPuidProdIdMatchMdn) {
                            boolean isAlreadyPurchase = jsonObject.getBoolean("IsAlreadyPurchase");
                            if(isAlreadyPurchase) {
                                showAlertPopup(1012);
                            }
                            else {
                                boolean isPurchaseComplete = jsonObject.getBoolean("IsPurchaseComplete");
                                if(isPurchaseComplete) {
                                    boolean isCPICheckComplete = jsonObject.getBoolean("IsCPICheckComplete");
                                    if(isCPICheckComplete) {
                                        showAlertPopup(1004);
                                        APSharedPreferenceHelper.getInstance().addDimCKey(context, selectedCampaign.getCampaignKey());
                                        updateRewardedOfferwallCampaignListView(false);
                                        if (igawAdpopcornSDKInstance != null) {
                                            igawAdpopcornSDKInstance.tryToGetRewardItem();
                                        }
                                    }
                                    else {
                                        showAlertPopup(1012);
                                    }
                                }
                                else {
                                    showAlertPopup(1012);
                                }
                            }
                        }
                        else {
                            showAlertPopup(1012);
                        }
                    }
                    else {
                        ShowFailurePopup(apLanguage.notice, apLanguage.error, false);
                    }
                } catch (JSONException e) {
                    ShowFailurePopup(apLanguage.notice, apLanguage.error, true);

                    e.printStackTrace();
                }
            }
            else {
                ShowFailurePopup(apLanguage.notice, apLanguage.error_network_connection, false);
            }
        }
        else {
            ShowFailurePopup(apLanguage.error, apLanguage.error_default, false);
        }
    }
}
