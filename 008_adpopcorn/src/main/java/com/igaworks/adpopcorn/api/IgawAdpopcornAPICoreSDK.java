/*
 * Runs an offerwall's API integration: it fetches a campaign list, then drives a clicked campaign
 * through a chain of server requests. Every reply comes back through onNetResponseListener, which
 * routes it by request code to a callback that usually starts the next request.
 * getOfferwallCampaignList must succeed before clickCampaign, because a click is looked up in the
 * list that the list callback stores. Each click step leaves the chosen campaign, its auth token,
 * participation type and user status in fields that the next callback reads, so a second click
 * before the first finishes overwrites them. Results reach the caller as APIResultModel objects
 * through the listener last passed to getOfferwallCampaignList.
 */
package com.igaworks.adpopcorn.api;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import com.igaworks.adpopcorn.activity.ApVideoAdActivity;
import com.igaworks.adpopcorn.cores.SdkManager;
import com.igaworks.adpopcorn.cores.SdkParamBuilder;
import com.igaworks.adpopcorn.cores.common.AppStrings;
import com.igaworks.adpopcorn.cores.common.CommonUtils;
import com.igaworks.adpopcorn.cores.common.APLogger;
import com.igaworks.adpopcorn.cores.model.Campaign;
import com.igaworks.adpopcorn.cores.model.NetResponse;
import com.igaworks.adpopcorn.cores.model.VideoDetail;
import com.igaworks.adpopcorn.cores.network.NetworkRequester;
import com.igaworks.adpopcorn.cores.parser.CampaignListParser;
import com.igaworks.adpopcorn.cores.parser.VideoDetailParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class IgawAdpopcornAPICoreSDK implements NetworkRequester.ResponseListener {
  private final String TAG = "IgawAdpopcornAPICoreSDK";
  /**
   * Lazily created shared instance; each public method replaces the stored context with the one it
   * is given, so later callbacks use the most recent caller's context.
   */
  private static IgawAdpopcornAPICoreSDK apiCoreSDKInstance = null;

  /** Singleton Instance */
  public static IgawAdpopcornAPICoreSDK getInstance(Context context) {
    // Created on first use only; later calls ignore their context argument here and return the
    // existing instance.
    if (apiCoreSDKInstance == null) {
      apiCoreSDKInstance = new IgawAdpopcornAPICoreSDK(context);
    }

    return apiCoreSDKInstance;
  }

  private Context context;
  private NetworkRequester controller;
  /**
   * Set only by getOfferwallCampaignList, so click results also go to that listener; while it is
   * null, both send methods build the result but deliver nothing.
   */
  private APICallbackListener apiCallbackListener;
  /**
   * Chooses between the two hosts for every request this class builds; both branches otherwise
   * send the same body and request code.
   */
  private boolean isTestMode = false;

  private AppStrings apLanguage;

  /**
   * Starts with an empty campaign list, so a click before any successful fetch finds no match and
   * reports code 111 rather than failing on null.
   */
  public IgawAdpopcornAPICoreSDK(Context context) {
    this.context = context;
    SdkManager.getInstance(context);
    offerwallCampaignModelList = new ArrayList<Campaign>();

    apLanguage = AppStrings.getInstance(context);
    // Loads the localized strings here; toastSuccess is read later when a package-launch campaign
    // completes.
    apLanguage.loadStrings();
  }

  /**
   * Replaced as a whole by each successful list reply and never edited in place; clickCampaign
   * searches it by campaign key.
   */
  private List<Campaign> offerwallCampaignModelList;
  private Campaign selectedCampaign;

  /**
   * Copied from the selected campaign on each click; the check, package and join callbacks branch
   * on it.
   */
  private int partiType = 0;
  /**
   * Reset to 0 on each click and overwritten by the "Status" field of a successful check reply;
   * callbackCheckPackageName compares it with 0, 50 and 125.
   */
  private int userStatus = 0;

  /**
   * Starts as the selected campaign's auth, is replaced by the server's "Auth" after the check and
   * join replies, and is sent as "auth" in every later request of the same click.
   */
  private String campaignAuth = "";
  private String campaignKey = "";
  private String redirectURL = "";
  private boolean landscapeMode = false;
  /**
   * True only between an installed-package result with status 125 (types 7 and 23) and the
   * following join reply, which then sends an install completion instead of its usual action.
   */
  private boolean isInstallSuccess = false;

  /**
   * Stores the context and listener first, so every later callback of this and of click flows uses
   * them.
   */
  public void getOfferwallCampaignList(Context context, APICallbackListener apiCallbackListener) {
    try {
      this.context = context;
      this.apiCallbackListener = apiCallbackListener;

      // All three checks must pass; if any fails, no request is made and the listener gets code
      // 103.
      boolean isAllowed = checkGetAccountPermission() && checkWriteExternalPermission() && checkPUIDPermission();
      if (isAllowed) {
        if (controller == null) {
          controller = new NetworkRequester(context);
        }

        // Passes this as the listener; the reply is handled by case 6 of onNetResponseListener,
        // which leads to callbackGetCampaignList.
        controller.requestCampaignList(true, context, 0, "", this);
      } else {
        sendOnGetOfferwallListCallback(false, 103, "No required permission", "");
      }
    } catch (Exception e) {

    }
  }

  public void impressionOfferwall(Context context) {
    try {
      this.context = context;
      APLogger.log(context, "IGAW_QA", "Called Offerwall Impression using API Integration", APLogger.ERROR);
      // Only records an "open_offerwall" event through SdkManager; no reply comes back to this
      // class, and exceptions are only printed.
      SdkManager.getInstance(context).recordEvent("open_offerwall", "");
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Resets the per-click state before validating, so values left from an earlier click cannot leak
   * into this one.
   */
  public void clickCampaign(Context context, String campaignKey, boolean landscapeMode) {
    this.campaignKey = campaignKey;
    userStatus = 0;
    isInstallSuccess = false;
    this.landscapeMode = landscapeMode;

    /* invalid data check */
    boolean isValidData = false;
    this.context = context;
    try {
      // Linear search that stops at the first campaign whose key matches; a null campaignKey
      // argument matches nothing and ends in code 111. If the search throws, the method returns
      // without any callback.
      for (int i = 0; i < offerwallCampaignModelList.size(); i++) {
        if (offerwallCampaignModelList.get(i).getCampaignKey().equals(campaignKey)) {
          selectedCampaign = offerwallCampaignModelList.get(i);
          isValidData = true;
          break;
        }
      }
    } catch (Exception e) {return ;}

    // Reached when the list is empty (no successful fetch yet) or the key is absent from the
    // latest list.
    if (!isValidData) {
      sendOnClickCallback(false, 111, "Invalid campaign list. Please refresh campaign list.");
      return;
    }

    /* invalid data check end */

    try {
      campaignAuth = selectedCampaign.getAuth();
      partiType = selectedCampaign.getPartiTypeCode();

      if (controller == null) {
        controller = new NetworkRequester(context);
      }

      // Checked locally before any network call, so such a campaign never reaches the server; the
      // listener gets code 110.
      if (selectedCampaign.isUpcomingOrClosed()) {
        sendOnClickCallback(false, 110, "Upcoming or closed Campaign");
        return;
      }

      JSONObject jsonObj = new JSONObject();
      jsonObj.put("auth", campaignAuth);
      jsonObj.put("network", CommonUtils.getNetworkType(context));

      // Request code 2 routes the reply to callbackCheckParticipate, which continues the click
      // flow.
      if (isTestMode) {
        controller.request(2, "https://rpi-staging.offerwall.example/ap/v3/sdk/media/MediaService.svc/checkcampaign", jsonObj, this);
      } else {
        controller.request(2, "https://rpi.offerwall.example/ap/v3/sdk/media/MediaService.svc/checkcampaign", jsonObj, this);
      }
    } catch (Exception e) {
      
    }
  }

  /**
   * Shows CustomerService page.
   * 
   * @param parentActivity
   *            Activity that opens the page.
   * @param CSPageTypeString
   *            Type of the CustomerService page.
   */
  public void showCSPage(Activity parentActivity, String CSPageTypeString) {
    SdkManager.getInstance(parentActivity).openCsPage(parentActivity, CSPageTypeString, false);
  }

  /**
   * Grants GET_ACCOUNTS when the permission is held or when bit 1 of the SdkManager exception mask
   * is set; for example, a mask of 9 (1 | 8) passes both this check and the storage check.
   */
  private boolean checkGetAccountPermission() {
    boolean result = false;
    try {
      result = checkPermission(Manifest.permission.GET_ACCOUNTS);

      if (!result) {
        int exceptionPermissionList = SdkManager.getInstance(context).getExceptionPermissionList();
        APLogger.log(context, TAG, "exceptionPermissionList : " + exceptionPermissionList, APLogger.DEBUG);

        // bit 1: GET_ACCOUNTS is exempted
        if ((exceptionPermissionList & 1) >= 1) {
          APLogger.log(context, TAG, "ExceptionPermissionList has GET_ACCOUNT", APLogger.DEBUG);
          result = true;
        }
      }
    } catch (Exception ignore) { }

    return result;
  }

  /**
   * Same pattern as the account check, but tests bit 8 of the mask; a mask of 1 exempts only
   * accounts, so a missing storage permission still yields false and code 103.
   */
  private boolean checkWriteExternalPermission() {
    boolean result = false;
    try {
      result = checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);

      if (!result) {
        int exceptionPermissionList = SdkManager.getInstance(context).getExceptionPermissionList();
        APLogger.log(context, TAG, "exceptionPermissionList : " + exceptionPermissionList, APLogger.DEBUG);

        // bit 8: WRITE_EXTERNAL_STORAGE is exempted
        if ((exceptionPermissionList & 8) >= 1) {
          APLogger.log(context, TAG, "ExceptionPermissionList has WRITE_EXTERNAL_STORAGE", APLogger.DEBUG);
          result = true;
        }
      }
    } catch (Exception ignore) { }

    return result;
  }

  /**
   * READ_PHONE_STATE is required only when SdkManager reports that a PUID is needed; otherwise the
   * check passes, and any exception yields false.
   */
  private boolean checkPUIDPermission() {
    boolean result = false;
    try {
      boolean isPuidRequired = SdkManager.getInstance(context).isPuidRequired();
      if(!isPuidRequired) {
        result = true;
        return result;
      }

      result = checkPermission(Manifest.permission.READ_PHONE_STATE);
    } catch (Exception ignore) { }

    return result;
  }

  /**
   * @param permissionName
   *   Manifest.permission.GET_ACCOUNTS
   *   Manifest.permission.READ_PHONE_STATE
   *   Manifest.permission.WRITE_EXTERNAL_STORAGE
   * @return true if the permission is granted
   */
  private boolean checkPermission(String permissionName) {
    boolean result = false;
    try {
      int permissionCheck = -1;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        permissionCheck = context.checkSelfPermission(permissionName);
      } else {
        permissionCheck = context.getPackageManager().checkPermission(permissionName, context.getPackageName());
      }

      if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
        APLogger.log(context, TAG, "checkPermission <"+permissionName+"> : GRANTED", APLogger.DEBUG);
        result = true;
      } else {
        APLogger.log(context, TAG, "checkPermission : <"+permissionName+"> : DENIED", APLogger.DEBUG);
        result = false;
      }
    } catch (Exception ignore) { }

    return result;
  }

  /* Video Ad Functions */

  private void getVideoLandingInfoRequest() {
    // Sends the current campaignAuth with request code 11, so the reply goes to
    // callbackVideoAdDetailInfoRequest.
    try {
      if (controller == null) {
        controller = new NetworkRequester(context);
      }

      JSONObject jsonObj = new JSONObject();
      jsonObj.put("auth", campaignAuth);
      jsonObj.put("network", CommonUtils.getNetworkType(context));

      if (isTestMode) {
        controller.request(11, "https://rpi-staging.offerwall.example/ap/v3/sdk/video/videoservice.svc/getrewardvideodetail", jsonObj, this);
      } else {
        controller.request(11, "https://rpi.offerwall.example/ap/v3/sdk/video/videoservice.svc/getrewardvideodetail", jsonObj, this);
      }
    } catch(Exception ignore) { }
  }

  /* Common Functions */

  private boolean executeApplication(String packageName) {
    // getLaunchIntentForPackage returns null for a package with no launchable activity; the
    // resulting exception is caught and reported as false, which callers use to choose a fallback.
    try {
      Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
      // NEW_TASK is needed because the stored context may not be an Activity.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
      return true;
    } catch (Exception e) {
      e.printStackTrace();
    }

    return false;
  }

  /* Callback Listener Functions */

  private void sendOnGetOfferwallListCallback(boolean result, int code, String message, String jsonResult) {
    // Attaches the raw JSON only when it is non-empty, so failure results carry just the flag,
    // code and message.
    try {
      APIResultModel model = new APIResultModel(result, code, message);
      if (jsonResult != null && jsonResult.length() > 0) {
        model.setOfferwallJsonResult(jsonResult);
      }

      if (apiCallbackListener != null) {
        apiCallbackListener.onGetOfferwallListResult(model);
      }
    } catch (Exception e) {}
  }

  public void sendOnClickCallback(boolean result, int code, String message) {
    try {
      APIResultModel model = new APIResultModel(result, code, message);
      if (apiCallbackListener != null) {
        apiCallbackListener.onClickCampaignResult(model);
      }
    } catch (Exception e) {}
  }

  /* Common Request Functions */

  private void joinCampaign() {
    // Uses request code 1, so the reply goes to callbackParticipateCampaign.
    if (controller == null) {
      controller = new NetworkRequester(context);
    }

    try {
      JSONObject jsonObj = new JSONObject();
      jsonObj.put("auth", campaignAuth);
      jsonObj.put("network", CommonUtils.getNetworkType(context));

      if (isTestMode) {
        controller.request(1, "https://rpi-staging.offerwall.example/ap/v3/sdk/media/MediaService.svc/joincampaign", jsonObj, this);
      } else {
        controller.request(1, "https://rpi.offerwall.example/ap/v3/sdk/media/MediaService.svc/joincampaign", jsonObj, this);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Install completions use request code 5 and execute completions use 19; both replies are
   * handled by callbackCompleteReward.
   */
  private void completeCampaign(boolean isInstall, String packageName) {
    if (controller == null) {
      controller = new NetworkRequester(context);
    }

    String pAuth = campaignAuth;
    String pKey = campaignKey;

    String installer = null;
    try {
      // If the installer lookup throws, installer stays null; JSONObject.put with a null value
      // removes the key, so "installer" is then left out of the body.
      installer = context.getPackageManager().getInstallerPackageName(packageName);
    } catch (Exception e) {}

    try {
      JSONObject jsonObj = new JSONObject();
      jsonObj.put("auth", campaignAuth);
      jsonObj.put("network", CommonUtils.getNetworkType(context));
      // The sign is computed from the clicked campaign key and the auth current at this point,
      // which the check or join reply may already have replaced.
      jsonObj.put("sign", CommonUtils.generateSign(pKey, pAuth));
      jsonObj.put("installer", installer);
      if (isTestMode) {
        if (isInstall) {
          controller.request(5, "https://rpi-staging.offerwall.example/ap/v3/cmm/conversion/conversionservice.svc/completeinstallcampaign", jsonObj, this);
        } else {
          controller.request(19, "https://rpi-staging.offerwall.example/ap/v3/cmm/conversion/conversionservice.svc/completeexecutecampaign", jsonObj, this);
        }
      } else {
        if (isInstall) {
          controller.request(5, "https://rpi.offerwall.example/ap/v3/cmm/conversion/conversionservice.svc/completeinstallcampaign", jsonObj, this);
        } else {
          controller.request(19, "https://rpi.offerwall.example/ap/v3/cmm/conversion/conversionservice.svc/completeexecutecampaign", jsonObj, this);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Opens the URL with ACTION_VIEW; a failure to start it is ignored and reports nothing.
   */
  private void openWebBrowser(String url) {
    try {
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.setData(Uri.parse(url));
      context.startActivity(intent);
    } catch(Exception ignore) { }
  }

  /* Callback from server functions */

  private void callbackGetCampaignList(NetResponse result) {
    // Conditions are tested in this order: emulator or rooted device (104), timeout (102), a reply
    // whose Result is true (1) or false (101 with the server's ResultMsg), and an empty reply
    // (100). A parse error also yields 100.
    try {
      APLogger.log(context, TAG, "callbackGetCampaignList : " + result.getResult(), APLogger.DEBUG);
      SdkParamBuilder bParam = SdkManager.getInstance(context).getSdkParamBuilder();
      // Tested before the reply is read, so on such a device even a successful response is refused
      // and the stored list stays unchanged.
      if (bParam != null && (bParam.isEmulator() == true || bParam.isRooted() == true)) {
        sendOnGetOfferwallListCallback(false, 104, "Emulator or Rooting device", "");
      } else if (result != null && result.isTimeout()) {
        sendOnGetOfferwallListCallback(false, 102, "Server Timeout", "");
      } else if (result != null && result.getResult() != null && result.getResult().length() > 0) {
        JSONObject obj = new JSONObject(result.getResult());
        if (obj.getBoolean("Result")) {
          // The list is replaced before the listener runs, so a click made synchronously inside
          // onGetOfferwallListResult searches the new list. On a failure the previous
          // list is kept.
          offerwallCampaignModelList = CampaignListParser.parse(context, (result.getResult()));
          sendOnGetOfferwallListCallback(true, 1, "Success", result.getResult());
        } else {
          sendOnGetOfferwallListCallback(false, 101, obj.getString("ResultMsg"), "");
        }
      } else {
        sendOnGetOfferwallListCallback(false, 100, "Unknown Server Error", "");
      }
    } catch (Exception e) {
      sendOnGetOfferwallListCallback(false, 100, "Unknown Server Error", "");
    }
  }

  /**
   * A true Result moves the flow on, to a package check or a join request; a false Result maps
   * ResultCode 2000 to 107 and any other code to 100.
   */
  private void callbackCheckParticipate(int requestCode, NetResponse result) {
    try {
      if (result != null && result.isTimeout()) {
        sendOnClickCallback(false, 102, "Server Timeout");
      } else if (result != null && result.getResult() != null && result.getResult().length() > 0) {
        try {
          APLogger.log(context, TAG, "callbackCheckParticipate result = " + result.getResult(), APLogger.DEBUG);
          JSONObject obj = new JSONObject(result.getResult());
          int resultCode = obj.getInt("ResultCode");

          if (obj.getBoolean("Result")) {
            // The server's Auth replaces the campaign's own auth for all later requests in this
            // click.
            campaignAuth = obj.getString("Auth");
            userStatus = obj.getInt("Status");

            /**
             * Participation types 6, 7 and 23 check the installed package first
             */
            if (partiType == 6 || partiType == 7 || partiType == 23) {
              // Request code 4 routes the installed-package result to callbackCheckPackageName.
              controller.checkPackage(4, selectedCampaign.getPackageName(), "", this);
            } else {
              joinCampaign();
            }
          } else {
            if (resultCode == 2000) {
              sendOnClickCallback(false, 107, "You have already participated in this campaign.");
            } else {
              sendOnClickCallback(false, 100, "Unknown Server Error");
            }
          }
        } catch (Exception e) {
          sendOnClickCallback(false, 100, "Unknown Server Error");
        }
      } else {
        sendOnClickCallback(false, 100, "Unknown Server Error");
      }
    } catch (Exception e) {}
  }

  /**
   * Decides from partiType and userStatus. A missing package, or a null result, leads to a join.
   * An installed package with status 0 yields 106. Type 6 joins on 50 or 125. Types 7 and 23
   * complete the install on 50 and join on 125. Any other status sends nothing.
   */
  private void callbackCheckPackageName(int requestCode, NetResponse result) {
    try {
      if (result != null && result.isInstalled()) {
        if (partiType == 6) {
          if (userStatus == 0) {
            sendOnClickCallback(false, 106, "Already installed app");
          } else if (userStatus == 50 || userStatus == 125) {
            joinCampaign();
          }
        } else if (partiType == 7 || partiType == 23) {
          if (userStatus == 0) {
            sendOnClickCallback(false, 106, "Already installed app");
          } else if (userStatus == 50) {
            if (partiType == 23) {
              try {
                // The app is launched before the completion request; if the package has no launch
                // intent, the exception skips both the completion and the toast.
                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(selectedCampaign.getPackageName());
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launchIntent);

                completeCampaign(true, selectedCampaign.getPackageName());

                Toast.makeText(context, apLanguage.toastSuccess, Toast.LENGTH_LONG).show();
              } catch (Exception e) {
                e.printStackTrace();
              }
            } else {
              // Type 7 with status 50 reports the install completion directly, without launching
              // the app or showing a toast.
              completeCampaign(true, selectedCampaign.getPackageName());
            }

          } else if (userStatus == 125) {
            // The flag must be set before joining so that callbackParticipateCampaign sends the
            // install completion instead of its partiType action.
            isInstallSuccess = true;
            joinCampaign();
          }
        }
      } else {
        // Package not installed
        joinCampaign();
      }
    } catch (Exception e) {}
  }

  /**
   * A successful join stores the new Auth, then either finishes a pending install or acts by
   * partiType. A failed join maps ResultCode 999 or 1000 to 112 and any other code to 108 with the
   * server message.
   */
  private void callbackParticipateCampaign(NetResponse result) {
    try {
      if (result != null && result.isTimeout()) {
        sendOnClickCallback(false, 102, "Server Timeout");
      } else if (result != null && result.getResult().length() > 0) {
        try {
          APLogger.log(context, TAG, "callbackParticipateCampaign result = " + result.getResult(), APLogger.DEBUG);
          JSONObject obj = new JSONObject(result.getResult());
          boolean isSuccess = obj.getBoolean("Result");
          String resultMsg = obj.getString("ResultMsg");
          int resultCode = obj.getInt("ResultCode");

          // Cleared when absent or null, so a URL from an earlier click is never reused.
          if (obj.has("RedirectURL") && !obj.isNull("RedirectURL")) {
            redirectURL = obj.getString("RedirectURL");
          } else {
            redirectURL = "";
          }

          if (isSuccess) {
            APLogger.log(context, TAG, "callbackParticipateCampaign success, redirectURL = " + redirectURL, APLogger.DEBUG);
            campaignAuth = obj.getString("Auth");
            // This branch takes precedence over every partiType action, and the flag is reset so
            // the next join reply acts normally.
            if (isInstallSuccess) {
              completeCampaign(true, selectedCampaign.getPackageName());
              isInstallSuccess = false;
            } else {
              // Type 10 passes the redirect URL to executeApplication as a package name and
              // reports success whether or not the launch worked.
              if (partiType == 10) {
                /* Launch the app given by the redirect URL */
                executeApplication(redirectURL);

                sendOnClickCallback(true, 10, "Participate Success");
              } else if (partiType == 16 || partiType == 26 || partiType == 27) {
                /* Video campaign types */
                getVideoLandingInfoRequest();
              } else if (partiType == 25) {
                /* Launch the installed app and report execution, otherwise open the redirect URL */
                try {
                  // If the campaign's app launches, an execute completion (request code 19) is
                  // sent; otherwise the redirect URL is opened and no completion is sent. Both
                  // paths report success.
                  if (executeApplication(selectedCampaign.getPackageName())) {
                    completeCampaign(false, selectedCampaign.getPackageName());
                  } else {
                    openWebBrowser(redirectURL);
                  }

                } catch (Exception e) {}

                sendOnClickCallback(true, 10, "Participate Success");
              } else {
                // The campaign's own landing URL is preferred; the redirect URL from the join
                // reply is only the fallback.
                if (selectedCampaign.hasLandingUrl()) {
                  openWebBrowser(selectedCampaign.getLandingUrl());
                } else {
                  openWebBrowser(redirectURL);
                }

                sendOnClickCallback(true, 10, "Participate Success");
              }
            }
          } else {
            if (resultCode == 999 || resultCode == 1000) {
              sendOnClickCallback(false, 112, "Daily Cap has been reached or the offer is no longer valid.");
            } else {
              sendOnClickCallback(false, 108, resultMsg);
            }
          }
        } catch (Exception e) {
          sendOnClickCallback(false, 100, "Unknown Server Error");
        }
      } else {
        sendOnClickCallback(false, 100, "Unknown Server Error");
      }
    } catch (Exception e) {}
  }

  /**
   * Returns after success or timeout; a false Result, a null parse result or a parse exception all
   * fall through to code 105.
   */
  private void callbackVideoAdDetailInfoRequest(NetResponse result) {
    try {
      if (result != null && result.isTimeout()) {
        sendOnClickCallback(false, 102, "Server Timeout");
        return;
      } else if (result != null && result.getResult().length() > 0) {
        try {
          APLogger.log(context, TAG, "callbackVideoAdDetailInfoRequest result = " + result.getResult(), APLogger.DEBUG);
          JSONObject obj = new JSONObject(result.getResult());

          if (obj.getBoolean("Result")) {
            VideoDetail vModel = VideoDetailParser.parse(result.getResult());

            if (vModel != null) {
              // The current campaignAuth is passed as ptid, and the reward name comes from the
              // selected campaign rather than from the video detail.
              showVideoRewardAdActivity(selectedCampaign.getCampaignKey(), campaignAuth, vModel.getAverageRating(), vModel.getLandscapeImageUrl(),
                  vModel.getClickAction(), vModel.getCampaignDescription(), vModel.getIconImageUrl(), vModel.getCampaignName(),
                  vModel.getNumberOfDownloads(), vModel.getRedirectUrl(), vModel.getVideoUrl(), vModel.getAdType(), vModel.isAutoRedirect(),
                  selectedCampaign.getRewardName(), vModel.getSkipAllowSeconds(), vModel.getVideoImpressionUrl(),
                  vModel.getMoreClickReportUrl(), vModel.getCampaignCondition());

              sendOnClickCallback(true, 10, "Participate Success");
              return;
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      sendOnClickCallback(false, 105, "Failed to get video info");
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Packs the video detail and campaign fields into Intent extras under fixed keys, adds the
   * current partiType as PartiTypeCode, and starts the video activity; a failure to start it is
   * ignored.
   */
  private void showVideoRewardAdActivity(String campaignKey, String ptid, double averageRating, String landscapeImageURL,
      String clickAction, String campaignDescription, String iconImageURL, String campaignName, String numberOfDownloads, String redirectURL,
      String videoURL, int ADType, boolean autoRedirect, String rewardName, int skipAllowSeconds, String videoImpressionURL,
      String moreClickReport, String campaignCondition) {
    try {
      Intent intent = new Intent(context, ApVideoAdActivity.class);
      intent = intent.putExtra("cKey", campaignKey).putExtra("ptid", ptid);
      intent = intent.putExtra("averageRating", averageRating).putExtra("landscapeImageURL", landscapeImageURL);
      intent = intent.putExtra("clickAction", clickAction).putExtra("campaignDescription", campaignDescription)
          .putExtra("iconImageURL", iconImageURL).putExtra("campaignName", campaignName);
      intent = intent.putExtra("numberOfDownloads", numberOfDownloads).putExtra("redirectURL", redirectURL).putExtra("videoURL", videoURL);
      intent = intent.putExtra("ADType", ADType).putExtra("AutoRedirect", autoRedirect).putExtra("fromVideoAPI", false)
          .putExtra("rewardName", rewardName);
      intent = intent.putExtra("fromClickAPI", true).putExtra("skipAllowSeconds", skipAllowSeconds).putExtra("videoImpressionURL", videoImpressionURL)
          .putExtra("moreClickReportURL", moreClickReport);
      intent = intent.putExtra("PartiTypeCode", partiType).putExtra("campaignCondition", campaignCondition);
      context.startActivity(intent);
    } catch (Exception ignore) { }
  }

  /**
   * Success yields code 11. Failures map ResultCode 2000 to 107, 2050 to 109 with a fixed message,
   * and anything else to 109 with the server's ResultMsg.
   */
  private void callbackCompleteReward(NetResponse result) {
    try {
      if (result != null && result.isTimeout()) {
        sendOnClickCallback(false, 102, "Server Timeout");
      } else if (result != null && result.getResult().length() > 0) {
        try {
          APLogger.log(context, TAG, "callbackCompleteReward result = " + result.getResult(), APLogger.DEBUG);
          JSONObject obj = new JSONObject(result.getResult());
          boolean isSuccess = obj.getBoolean("Result");
          int resultCode = obj.getInt("ResultCode");
          String resultMsg = obj.getString("ResultMsg");

          if (isSuccess) {
            sendOnClickCallback(true, 11,
                "Your reward was delivered successfully. It may take up to 5 minutes to receive your reward depending on the network conditions.");
          } else {
            if (resultCode == 2000) {
              sendOnClickCallback(false, 107, "You have already participated in this campaign.");
            } else if (resultCode == 2050) {
              sendOnClickCallback(false, 109, "invalid installer.");
            } else {
              sendOnClickCallback(false, 109, resultMsg);
            }
          }
        } catch (Exception e) {
          sendOnClickCallback(false, 100, "Unknown Server Error");
        }
      } else {
        sendOnClickCallback(false, 100, "Unknown Server Error");
      }
    } catch (Exception e) {}
  }

  @Override
  public void onNetResponseListener(int requestCode, NetResponse result) {
    switch (requestCode) {
      case 1: // join campaign
        callbackParticipateCampaign(result);
        break;
      case 2: // check campaign
        callbackCheckParticipate(requestCode, result);
        break;
      case 4: // installed package check
        callbackCheckPackageName(requestCode, result);
        break;
      case 5: // complete install campaign
      case 19: // complete execute campaign
        callbackCompleteReward(result);
        break;
      case 6: // campaign list
        callbackGetCampaignList(result);
        break;
      case 11: // reward video detail
        callbackVideoAdDetailInfoRequest(result);
        break;
      default:
        break;
    }
  }
}
