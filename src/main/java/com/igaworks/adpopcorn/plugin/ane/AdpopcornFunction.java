/*
 * Routes calls from the AIR runtime to the ad SDK. The first argument names the operation, later
 * arguments supply its parameters, and a chain of exact string comparisons picks the SDK call.
 * Operations that register listeners wrap each SDK callback so it logs and forwards a status event
 * through the same FREContext. The event code is the callback's name, and the level carries the
 * payload: an empty string, an error message, a slash-joined string or JSON. Exceptions are caught
 * and printed, and call returns null, so the caller learns outcomes only through status events.
 */
package com.igaworks.adpopcorn.plugin.ane;

import android.content.Context;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.igaworks.adpopcorn.Adpopcorn;
import com.igaworks.adpopcorn.AdpopcornExtension;
import com.igaworks.adpopcorn.IgawAdpopcorn;
import com.igaworks.adpopcorn.IgawAdpopcornExtension;
import com.igaworks.adpopcorn.cores.common.APPopupAdError;
import com.igaworks.adpopcorn.cores.common.APVideoError;
import com.igaworks.adpopcorn.cores.model.APClientRewardItem;
import com.igaworks.adpopcorn.interfaces.IAPClientRewardCallbackListener;
import com.igaworks.adpopcorn.interfaces.IAPLoadVideoAdEventListener;
import com.igaworks.adpopcorn.interfaces.IAPPopupAdEventListener;
import com.igaworks.adpopcorn.interfaces.IAPRewardInfoCallbackListener;
import com.igaworks.adpopcorn.interfaces.IAPShowVideoAdEventListener;
import com.igaworks.adpopcorn.interfaces.IAdPOPcornEventListener;

import org.json.JSONException;
import org.json.JSONObject;

public class AdpopcornFunction implements FREFunction {

	/**
	 * Reassigned from freContext.getActivity() at the start of every call, so each SDK call
	 * receives the activity current at that call.
	 */
	private Context activity;
	/**
	 * Overwritten before any branching, so it only holds the name of the most recent call.
	 */
	private String methodName = "";

	@Override
	public FREObject call(final FREContext freContext, FREObject[] args) {

		activity = freContext.getActivity();

		try {
			// args[0] must be a string naming the operation. An empty args array or a non-string
			// first value raises an exception that the catch blocks below print, and nothing is
			// invoked.
			methodName = args[0].getAsString();

			Log.d("IgawAdpopcornANEPlugin", "Method Name : " + methodName);

			// Names are matched exactly and case-sensitively, and a name matching no branch
			// reaches the final else.
			if (methodName.equals("openOfferwall")) // AdPOPcorn 오퍼월 열기
			{
				Adpopcorn.openOfferwall(activity);
			} else if (methodName.equals("openFeedOfferWall")) // AdPOPcorn 피드 오퍼월 열기
			{
				// No class in this SDK opens a feed offerwall: the call is only logged.
				Log.d("IgawAdpopcornANEPlugin", "openFeedOfferWall is not available");
			} else if (methodName.equals("setUserId")) // AdPOPcorn 사용자 ID 설정
			{
				// args[1] supplies the user id. If the second argument is missing, the exception
				// is printed by the catch blocks and nothing is set.
				Adpopcorn.setUserId(activity, args[1].getAsString());
			} else if (methodName.equals("setSensorLandscapeEnable")) {
				IgawAdpopcorn.setSensorLandscapeEnable(activity, args[1].getAsBool());
			} else if (methodName.equals("setEventListener")) {
				// All four callbacks forward an empty level string, so the ActionScript side tells
				// them apart only by event code.
				Adpopcorn.setEventListener(activity, new IAdPOPcornEventListener() {

					@Override
					public void OnClosedOfferWallPage() {
						Log.d("IgawAdpopcornANEPlugin", "OnClosedOfferWallPage");
						if (freContext != null) {
							freContext.dispatchStatusEventAsync("OnClosedOfferWallPage", "");
						}
					}

					@Override
					public void OnAgreePrivacy() {
						Log.d("IgawAdpopcornANEPlugin", "OnAgreePrivacy");
						if (freContext != null) {
							freContext.dispatchStatusEventAsync("OnAgreePrivacy", "");
						}
					}

					@Override
					public void OnDisagreePrivacy() {
						Log.d("IgawAdpopcornANEPlugin", "OnDisagreePrivacy");
						if (freContext != null) {
							freContext.dispatchStatusEventAsync("OnDisagreePrivacy", "");
						}
					}

					@Override
					public void OnCompletedCampaign() {
						Log.d("IgawAdpopcornANEPlugin", "OnCompletedCampaign");
						if (freContext != null) {
							freContext.dispatchStatusEventAsync("OnCompletedCampaign", "");
						}
					}
				});
			} else if (methodName.equals("loadVideoAd")) {
				// The load result arrives asynchronously. On failure, error.getErrorMessage()
				// becomes the event level, so the reason reaches ActionScript as text.
				IgawAdpopcorn.loadVideoAd(activity, new IAPLoadVideoAdEventListener() {
					@Override
					public void OnLoadVideoAdSuccess() {
						Log.d("IgawAdpopcornANEPlugin", "OnLoadVideoAdSuccess");
						if (freContext != null) {
							freContext.dispatchStatusEventAsync("OnLoadVideoAdSuccess", "");
						}
					}

					@Override
					public void OnLoadVideoAdFailure(APVideoError error) {
						Log.d("IgawAdpopcornANEPlugin", "OnLoadVideoAdFailure");
						if (freContext != null) {
							freContext.dispatchStatusEventAsync("OnLoadVideoAdFailure", error.getErrorMessage());
						}
					}
				});
			} else if (methodName.equals("showVideoAd")) {
				// Up to three distinct events can reach ActionScript for one show:
				// OnShowVideoAdSuccess when playback starts, OnShowVideoAdFailure with the error
				// message, and OnVideoAdClose when the activity closes.
				IgawAdpopcorn.showVideoAd(activity, new IAPShowVideoAdEventListener() {
					@Override
					public void OnShowVideoAdSuccess() {
						Log.d("IgawAdpopcornANEPlugin", "OnShowVideoAdSuccess");
						if (freContext != null) {
							freContext.dispatchStatusEventAsync("OnShowVideoAdSuccess", "");
						}

					}

					@Override
					public void OnShowVideoAdFailure(APVideoError error) {
						Log.d("IgawAdpopcornANEPlugin", "OnShowVideoAdFailure");
						if (freContext != null) {
							freContext.dispatchStatusEventAsync("OnShowVideoAdFailure", error.getErrorMessage());
						}
					}

					@Override
					public void OnVideoAdClose() {
						Log.d("IgawAdpopcornANEPlugin", "OnVideoAdClose");
						if (freContext != null) {
							freContext.dispatchStatusEventAsync("OnVideoAdClose", "");
						}
					}
				});
			} else if (methodName.equals("useFlagShowWhenLocked")) {
				AdpopcornExtension.useFlagShowWhenLocked(activity, args[1].getAsBool());
			} else if (methodName.equals("setClientRewardCallbackListener")) {
				// The plugin flag is set before the listener is registered, so the flag is already
				// on once registration happens.
				AdpopcornExtension.setFromPluginAPI(activity, true);
				AdpopcornExtension.setClientRewardCallbackListener(activity,
						new IAPClientRewardCallbackListener() {
							@Override
							public void onGetRewardInfo(boolean queryResult, String message, APClientRewardItem[] APClientRewardItemList) {

								Log.d("IgawAdpopcornANEPlugin", "onGetRewardInfo");
								// A null or empty list dispatches nothing. Otherwise each item
								// becomes its own onGetRewardInfo event, so three pending items
								// produce three separate events rather than one array.
								if (APClientRewardItemList != null && APClientRewardItemList.length != 0) {
									for (APClientRewardItem item : APClientRewardItemList) {
										JSONObject rewardItemJson = new JSONObject();

										try {
											// The ActionScript side must read these lowercase
											// keys; for example, the value under rewardkey is the
											// item's RTID, and the value under campaignname is its
											// campaign title.
											rewardItemJson.put("campaignkey", item.getCampaignKey());
											rewardItemJson.put("campaignname", item.getCampaignTitle());
											rewardItemJson.put("quantity", item.getRewardQuantity());
											rewardItemJson.put("cv", item.getCV());
											rewardItemJson.put("rewardkey", item.getRTID());

											Log.d("IgawAdpopcornANEPlugin", "onGetRewardInfo : " + rewardItemJson.toString());
											if (freContext != null) {
												freContext.dispatchStatusEventAsync("onGetRewardInfo",
														rewardItemJson.toString());
											}
										} catch (JSONException e) {
											// A JSON failure affects only the current item; the
											// loop goes on with the next one.
											e.printStackTrace();
										}
									}
								}
							}

							@Override
							public void onDidGiveRewardItemResult(boolean queryResult, String message, int rewardQuantity,
																  String rewardKey) {
								// For example, rewardKey "abc" with queryResult true gives
								// "abc/true". The message and rewardQuantity are not part of the
								// event.
								String strResult = rewardKey + "/"
										+ String.valueOf(queryResult);
								Log.d("IgawAdpopcornANEPlugin",
										"onDidGiveRewardItemResult : " + strResult);
								if (freContext != null) {
									freContext.dispatchStatusEventAsync(
											"onDidGiveRewardItemResult", strResult);
								}
							}
						});
			} else if (methodName.equals("getClientPendingRewardItems")) {
				// This branch passes no listener, so any result can reach ActionScript only
				// through a listener registered earlier, such as the one from
				// setClientRewardCallbackListener.
				AdpopcornExtension.getClientPendingRewardItems(activity);
			} else if (methodName.equals("didGiveRewardItem")) {
				// Both args[1] and args[2] must be present strings; if either is missing, the
				// exception is printed and no SDK call is made.
				AdpopcornExtension.didGiveRewardItemWithRewardKey(activity, args[1].getAsString(), args[2].getAsString());
			} else if (methodName.equals("setExceptionPermissionList")) {
				// args[1] is read as an int, so a non-numeric value raises
				// FRETypeMismatchException, which is caught below.
				IgawAdpopcornExtension.setExceptionPermissionList(activity, args[1].getAsInt());
			} else if (methodName.equals("getEarnableTotalRewardInfo")) {
				// The three callback values are packed into one JSON level string. For example,
				// true, 3 and "500" become an object with queryResult true, totalCount 3 and
				// totalReward "500".
				AdpopcornExtension.getEarnableTotalRewardInfo(activity, new IAPRewardInfoCallbackListener() {
					@Override
					public void OnEarnableTotalRewardInfo(boolean queryResult,
														  int totalCount, String totalReward) {
						Log.d("IgawAdpopcornANEPlugin",
								"OnEarnableTotalRewardInfo" + " : "
										+ queryResult);
						// Any exception from building the JSON or dispatching is caught and
						// ignored, so a failure here sends no event.
						try {
							JSONObject rewardInfoJson = new JSONObject();
							rewardInfoJson.put("queryResult", queryResult);
							rewardInfoJson.put("totalCount", totalCount);
							rewardInfoJson.put("totalReward", totalReward);
							freContext.dispatchStatusEventAsync("OnEarnableTotalRewardInfo",
									rewardInfoJson.toString());
						} catch (Exception e) {

						}
					}
				});
			} else if (methodName.equals("checkRequiredPermission")) {
				// No class in this SDK checks the required permissions: the call is only logged.
				Log.d("IgawAdpopcornANEPlugin", "checkRequiredPermission is not available");
			} else if (methodName.equals("onRequestPermissionsResult")) {
				// nothing to do for this call
			} else if (methodName.equals("loadPopupAd")) {
				// No class in this SDK loads popup ads: the listener is kept for it and the call is only logged.
				Log.d("IgawAdpopcornANEPlugin", "loadPopupAd is not available");
				IAPPopupAdEventListener popupAdListener = (new IAPPopupAdEventListener() {
					@Override
					public void OnLoadPopupAdSuccess() {
						if (freContext != null) {
							freContext.dispatchStatusEventAsync("OnLoadPopupAdSuccess", "");
						}
					}
					@Override
					public void OnLoadPopupAdFailure(APPopupAdError error) {
						if (freContext != null) {
							freContext.dispatchStatusEventAsync("OnLoadPopupAdFailure", error.getErrorMessage());
						}
					}
					@Override
					public void OnShowPopupAdSuccess() {
						if (freContext != null) {
							freContext.dispatchStatusEventAsync("OnShowPopupAdSuccess", "");
						}
					}
					@Override
					public void OnShowPopupAdFailure(APPopupAdError error) {
						if (freContext != null) {
							freContext.dispatchStatusEventAsync("OnShowPopupAdFailure", error.getErrorMessage());
						}
					}
					@Override
					public void OnPopupAdClose() {
						if (freContext != null) {
							freContext.dispatchStatusEventAsync("OnPopupAdClose", "");
						}
					}
				});
			} else if (methodName.equals("showPopupAd")) {
				// No class in this SDK shows popup ads: the call is only logged.
				Log.d("IgawAdpopcornANEPlugin", "showPopupAd is not available");
			}
			else {
				// An unrecognized name is only logged; call still returns null.
				Log.d("IgawAdpopcornANEPlugin", "Method Name is wrong...");
			}
		} catch (IllegalStateException e) {
			// Each catch, including the final Exception catch, only prints the stack trace, so no
			// failure propagates to the ActionScript caller.
			e.printStackTrace();
		} catch (FRETypeMismatchException e) {
			e.printStackTrace();
		} catch (FREInvalidObjectException e) {
			e.printStackTrace();
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Results never come back as a return value; they travel only through the status events
		// dispatched by the listeners above.
		return null;
	}
}
