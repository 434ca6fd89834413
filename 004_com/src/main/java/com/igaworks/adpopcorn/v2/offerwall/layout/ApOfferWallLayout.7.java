package com.igaworks.adpopcorn.v2.offerwall.layout;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.igaworks.adpopcorn.pluslock.IgawPlusLock;
import com.igaworks.adpopcorn.pluslock.model.RewardHistoryModel;
import com.igaworks.adpopcorn.pluslock.net.IPlusLockRewardHistoryCallback;
import com.igaworks.adpopcorn.v2.activity.ApVideoAdActivity;
import com.igaworks.adpopcorn.v2.common.APConfigHelper;
import com.igaworks.adpopcorn.v2.common.APLanguage;
import com.igaworks.adpopcorn.v2.core.IgawAdSpot;
import com.igaworks.adpopcorn.v2.core.IgawAdSpotJSONConverter;
import com.igaworks.adpopcorn.v2.core.IgawAdpopcornSDK;
import com.igaworks.adpopcorn.v2.dialog.APDialogManager;
import com.igaworks.adpopcorn.v2.model.APResultModel;
import com.igaworks.adpopcorn.v2.model.AdSpotModel;
import com.igaworks.adpopcorn.v2.net.IgawAdpopcornCallback;
import com.igaworks.adpopcorn.v2.net.IgawAdpopcornConfiguration;
import com.igaworks.adpopcorn.v2.net.IgawAdpopcornController;
import com.igaworks.adpopcorn.v2.offerwall.listview.APCampaignAdapter;
import com.igaworks.adpopcorn.v2.offerwall.model.APCampaignCSModel;
import com.igaworks.adpopcorn.v2.offerwall.model.APCampaignHistoryListModel;
import com.igaworks.adpopcorn.v2.offerwall.model.APOfferwallCampaignModel;
import com.igaworks.adpopcorn.v2.offerwall.model.APSocialCampaignDetailModel;
import com.igaworks.adpopcorn.v2.offerwall.model.APSocialCampaignModel;
import com.igaworks.adpopcorn.v2.offerwall.popup.APCampaignDialog;
import com.igaworks.adpopcorn.v2.offerwall.popup.APSocialDetailDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Offerwall view that shows campaign lists and their dialogs. Every request passes this as the
 * callback, so responses come back through IgawAdpopcornCallback.
 */
public class ApOfferWallLayout extends FrameLayout implements IgawAdpopcornCallback {

	private Context context;

	/**
	 * 1 selects receivedOfferwallCampaignList after a list loads; any other value selects
	 * receivedNonRewardedOfferwallCampaignList.
	 */
	private int adType = 1;
	private String adSpotKey;

	private IgawAdSpot igawAdSpotInstance;
	private IgawAdpopcornController controller;
	private APLanguage apLanguage;

	private int badgeType;
	private String campaignKey;
	private String ptid;

	private String campaignDescription = "";
	private String participationStep = "";

	private ArrayList<APOfferwallCampaignModel> generalCampaignList;

	private int completeRetentionCallCount = 0;
	private ArrayList<APCampaignCSModel> apCampaignCSList;
	private APDialogManager.CommonDialog commonDialog;

	private int commonDialogStyle = 0;
	private APDialogManager.CommonSingleSelectDialog csListDialog;

	private IgawAdpopcornSDK igawAdpopcornSDKInstance;
	private APCampaignAdapter apCampaignAdapter;

	/**
	 * Builds two lists in the same order: titles for the dialog and models in apCampaignCSList.
	 * The clicked position is the index into both, so every title and model must be added or
	 * skipped together.
	 */
	private void showCSListDialog(){
		ArrayList<String> campaignArray = new ArrayList<String>();
		ArrayList<String> campaignKeyList = new ArrayList<String>();
		String etcAuthKey = "";
		// The list is reused and cleared, so opening the dialog again does not stack entries from
		// the last time.
		if (apCampaignCSList != null) {
			apCampaignCSList.clear();
		} else {
			apCampaignCSList = new ArrayList<APCampaignCSModel>();
		}

		if(generalCampaignList != null && generalCampaignList.size()>0){
			// The "etc" entry borrows the auth key of the first general campaign; it stays empty
			// when there are no general campaigns.
			etcAuthKey = generalCampaignList.get(0).getAuth();
			for (int i = 0; i < generalCampaignList.size(); i++) {
				// Keeps only the first general campaign for each campaign key.
				if (!campaignKeyList.contains(generalCampaignList.get(i)
						.getCampaignKey())) {
					campaignArray.add(generalCampaignList.get(i).getTitle());
					APCampaignCSModel newItem = new APCampaignCSModel();
					newItem.setCsTypeCode(generalCampaignList.get(i)
							.getCsTypeCode());
					newItem.setCsTypeSource(generalCampaignList.get(i)
							.getCsTypeSource());
					newItem.setCampaignKey(generalCampaignList.get(i)
							.getCampaignKey());
					newItem.setCampaignName(generalCampaignList.get(i)
							.getTitle());
					newItem.setAuthkey(generalCampaignList.get(i)
							.getAuth());
					apCampaignCSList.add(newItem);
					campaignKeyList.add(generalCampaignList.get(i)
							.getCampaignKey());
				}
			}
		}

		// Social campaigns are appended after the general ones and are not checked against the
		// keys already seen.
		if(socialCampaignList != null && socialCampaignList.size() > 0){
			for (int i = 0; i < socialCampaignList.size(); i++) {
				campaignArray.add(socialCampaignList.get(i).getTitle());
				APCampaignCSModel newItem = new APCampaignCSModel();
				newItem.setCsTypeCode(socialCampaignList.get(i)
						.getCsTypeCode());
				newItem.setCsTypeSource(socialCampaignList.get(i)
						.getCsTypeSource());
				newItem.setCampaignKey(socialCampaignList.get(i)
						.getCampaignKey());
				newItem.setCampaignName(socialCampaignList.get(i)
						.getTitle());
				newItem.setAuthkey(socialCampaignList.get(i)
						.getAuth());
				apCampaignCSList.add(newItem);
				campaignKeyList.add(newItem.getCampaignKey());
			}
		}

		// The "etc" entry is always last, after every campaign row.
		try{
			APCampaignCSModel etcItem = new APCampaignCSModel();
			etcItem.setCsTypeCode(0);
			etcItem.setCsTypeSource("etc");
			etcItem.setCampaignKey("etc");
			etcItem.setCampaignName(apLanguage.etc);
			etcItem.setAuthkey(etcAuthKey);
			apCampaignCSList.add(etcItem);
			campaignArray.add(apLanguage.etc);
		}catch(Exception e){}
		try {
			csListDialog = new APDialogManager.CommonSingleSelectDialog(
					context, commonDialogStyle,
					apLanguage.select_campaign, campaignArray,
					isLandscapeMode(context, false),
					new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							try {
								// The dialog is dismissed on both paths, so it still closes if
								// showHelpPage throws.
								showHelpPage(position);
								if (csListDialog != null)
									csListDialog.dismiss();
							} catch (Exception e) {
								if (csListDialog != null)
									csListDialog.dismiss();
							}
						}
					});

			csListDialog.show();
			/*
			 * Igawlog Connection
			 */
			igawAdpopcornSDKInstance.adbrix_custom("", "");
		} catch (Exception e) {
		}

		if(campaignKeyList != null){
			campaignKeyList.clear();
		}
	}

	/**
	 * Loads the PlusLock reward history, then requests the completed campaign history.
	 * Falls back to the campaign history alone when PlusLock is not available.
	 */
	private void getPlusLockHistory(){
		// PlusLock may be missing or a different build at runtime, so linkage errors are caught as
		// well. Every path ends in getCampaignCompleteHistory.
		try {
			IgawPlusLock.getPlusLockSavedHistory(context, new IPlusLockRewardHistoryCallback() {
				@Override
				public void onResult(RewardHistoryModel historyModel) {
					// On a null model the earlier PlusLock values are kept (0 and "" by default).
					if (historyModel != null) {
						plusLockUnit = historyModel.getUnit();
						plusLockGauge = historyModel.getGauge();
						plusLockPoint = historyModel.getPoint();
						hasGauge = historyModel.isHasGauge();
					}
					//Check Completed Campaign History
					getCampaignCompleteHistory();
				}
			});
		}catch(NoClassDefFoundError err) {
			getCampaignCompleteHistory();
		}catch(NoSuchMethodError err) {
			getCampaignCompleteHistory();
		}catch(Exception ex) {
			getCampaignCompleteHistory();
		}

	}

	/**
	 * Starts non-null so setHistoryList can clear and add without a check.
	 */
	private List<APCampaignHistoryListModel> historyListArray = new ArrayList<APCampaignHistoryListModel>();
	private APSocialCampaignModel selectedSocialCampaign;
	private ArrayList<APSocialCampaignModel> socialCampaignList;

	private int page_idx;

	private void getCampaignCompleteHistory(){
		try{

			// Shows the progress dialog before the request; it is dismissed when the response
			// arrives or here on an exception.
			if(APConfigHelper.getNetworkState(context)){
				showProgressDialog(apLanguage.loading_campaign_history, false);

				Map<String, String> params = new HashMap<String, String>();
				params.put("usn", igawAdpopcornSDKInstance.getUSN(context));
				params.put("puid", "");
				params.put("media_key", igawAdpopcornSDKInstance.getMediakey());
				controller.sendRequest(6, params, true, this);
			}else{
				showCommonDialog(apLanguage.error_network_connection,
						apLanguage.error_alert_close_btn,
						false);
			}
		}catch(Exception e){
			dismissProgressDialog();
		}

	}

	private void getSocialCampaignList(){
		try{
			if(APConfigHelper.getNetworkState(context)){
				showProgressDialog(apLanguage.offerwall_loading, false);

				Map<String, String> params = new HashMap<String, String>();
				params.put("placement_key", adSpotKey);
				params.put("contents_key", igawAdSpotInstance.getContentsKey());
				controller.sendRequest(7, params, true, this);
			}else{
				showCommonDialog(apLanguage.error_network_connection,
						apLanguage.error_alert_close_btn,
						false);
			}
		}catch(Exception e){
			dismissProgressDialog();
		}
	}

	/**
	 * Get Premium Campaign Method
	 */
	private void getPremiumCampaignList(){
		try{
			if(APConfigHelper.getNetworkState(context)){
				showProgressDialog(apLanguage.offerwall_loading, false);

				// The counter is reset before each premium list request.
				completeRetentionCallCount = 0;

				Map<String, String> params = new HashMap<String, String>();
				params.put("placement_key", adSpotKey);
				params.put("contents_key", igawAdSpotInstance.getContentsKey());

				controller.sendRequest(13, params, true, this);
			}else{
				showCommonDialog(apLanguage.error_network_connection,
						apLanguage.error_alert_close_btn,
						false);
			}
		}catch(Exception e){
			dismissProgressDialog();
		}
	}

	/**
	 * Execute Campaign App
	 * @param packegeName
	 */
	private void executeApplication(String packegeName) {
		try {
			PackageManager pm = context.getPackageManager();
			// getLaunchIntentForPackage returns null when the package has no launch activity. The
			// exception that follows is swallowed, so nothing opens.
			Intent i = pm.getLaunchIntentForPackage(packegeName);
			// NEW_TASK is needed because the context may not be an Activity.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);

		} catch (Exception e) {
		}
	}

	private int plusLockGauge = 0;
	private String plusLockUnit = "";
	private String plusLockPoint = "";
	private boolean hasGauge;

	private Dialog apSocialDialog;
	private void showSocialCampaignDetailView(APSocialCampaignDetailModel detailModel){
		dismissProgressDialog();
		try{
			apSocialDialog = new APSocialDetailDialog(context, commonDialogStyle, selectedSocialCampaign, detailModel, apLanguage);
			apSocialDialog.show();

			// Clears the field on dismiss so a closed dialog is not held.
			apSocialDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if(apSocialDialog != null)
						apSocialDialog = null;
				}
			});
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Campaign Bridge Dialog
	 */
	private Dialog apCampaignDialog;
	/**
	 * Starts as an empty model so the bridge dialog never receives null.
	 */
	private APOfferwallCampaignModel selectedCampaign = new APOfferwallCampaignModel();
	
	private void showCampaignBridgeDialog(){
		dismissProgressDialog();
		try {
			// The two branches differ only in the last argument, the landscape flag from
			// isLandscapeMode.
			if(isLandscapeMode(context, true)){
				apCampaignDialog = new APCampaignDialog(context, commonDialogStyle, selectedCampaign, apLanguage, moveBtnListener, participationStep, campaignDescription, true);
				apCampaignDialog.show();
				apCampaignDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						if(apCampaignDialog != null)
							apCampaignDialog = null;
					}
				});
			}
			else{
				apCampaignDialog = new APCampaignDialog(context, commonDialogStyle, selectedCampaign, apLanguage, moveBtnListener, participationStep, campaignDescription, false);
				apCampaignDialog.show();
				apCampaignDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						if(apCampaignDialog != null)
							apCampaignDialog = null;
					}
				});
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void sendSchemeTypeRewardRequest(){
		String plainText = ptid;
		String secretKey = campaignKey;
		String signedValue = "";

		try {
			// The signature is an HMAC of ptid keyed with campaignKey. Both must be set before
			// this call.
			signedValue = APConfigHelper.getHmacParam(secretKey, plainText);

			Map<String, String> params = new HashMap<String, String>();
			params.put("authkey", ptid);
			params.put("sign", signedValue);

			controller.sendRequest(4, params, false, this);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void ShowFailurePopup(String header, String description,
								  final boolean activityFinish) {
		// Open dialogs are closed first, so commonDialog refers only to the new popup.
		dismissProgressDialog();
		commonDialogDismiss();

		String positiveMsg = apLanguage.error_alert_close_btn;
		try {
			commonDialog = new APDialogManager.CommonDialog(
					context,
					commonDialogStyle,
					true, header, description, positiveMsg,
					new OnClickListener() {

						@Override
						public void onClick(View v) {

							commonDialogDismiss();

						}
					},
					isLandscapeMode(context, false),
					null);
			// Not cancelable, so only the close button dismisses it.
			commonDialog.setCancelable(false);
			commonDialog.setCanceledOnTouchOutside(false);

			commonDialog.show();

		} catch (Exception e) {

		}

	}

	/*Tstore Landing Dialog
	 *
	 */

	private void TstoreLandingDialog() {
		try {
			dismissProgressDialog();
			commonDialogDismiss();

			String title = apLanguage.notice;
			String message;
			String positiveMsg = apLanguage.move;
			String negativeMsg = apLanguage.error_alert_close_btn;

			message = apLanguage.go_to_tstore;

			commonDialog = new APDialogManager.CommonDialog(
					context,
					commonDialogStyle,
					title,
					message,
					positiveMsg, new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent gotoTstoreDownloadPage = new Intent(
									Intent.ACTION_VIEW);
							Uri u = Uri
									.parse("http://m.tstore.co.kr/mobilepoc/etc/downloadGuide.omp");
							gotoTstoreDownloadPage.setData(u);
							// If no app can open the page, a failure popup is shown.
							try {
								context.startActivity(gotoTstoreDownloadPage);
							} catch (Exception e) {
								ShowFailurePopup(apLanguage.participate_check,
										apLanguage.invalid_redirect_url, true);
								e.printStackTrace();
							}

							commonDialogDismiss();

						}

					},
					/*
					 * Cancel Button
					 */
					negativeMsg, new OnClickListener() {
				@Override
				public void onClick(View v) {

					commonDialogDismiss();

				}
			}, isLandscapeMode(context, false), null);
			commonDialog.setCancelable(false);
			commonDialog.setCanceledOnTouchOutside(false);

			commonDialog.show();
		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	private void showVideoRewardAd(String cKey, String ptid, double averageRating, String landscapeImageURL,
								   String clickAction, String campaignDescription, String iconImageURL, String campaignName,
								   String numberOfDownloads, String redirectURL, String videoURL, int ADType) {
		try {
			// Each extra is sent under its own key name; renaming a key changes what the activity
			// receives.
			Intent videoRewardIntent = new Intent(context, ApVideoAdActivity.class)
					.putExtra("cKey", cKey)
					.putExtra("ptid", ptid)
					.putExtra("averageRating", averageRating)
					.putExtra("landscapeImageURL", landscapeImageURL)
					.putExtra("clickAction", clickAction)
					.putExtra("campaignDescription", campaignDescription)
					.putExtra("iconImageURL", iconImageURL)
					.putExtra("campaignName", campaignName)
					.putExtra("numberOfDownloads", numberOfDownloads)
					.putExtra("redirectURL", redirectURL)
					.putExtra("videoURL", videoURL)
					.putExtra("ADType", ADType);
			context.startActivity(videoRewardIntent);
		} catch (Exception e) {
		}
	}

	/**
	 * Parses the completed campaign history response into historyListArray.
	 * @return true when the response holds a completed campaign list
	 */
	private boolean setHistoryList(String jsonHistoryArray) {
		// Returns false on malformed JSON or when "CompletedCampaigns" is missing; in that case
		// the earlier list is kept.
		boolean parse_result = false;
		try {
			JSONObject jObject = new JSONObject(jsonHistoryArray);
			if (jObject.has("CompletedCampaigns")) {
				JSONArray jsonCouponListArray = jObject.getJSONArray("CompletedCampaigns");
				if (historyListArray != null) {
					// The list is cleared only when the key is present. An empty array leaves it
					// empty and still returns true.
					historyListArray.clear();
				}
				for (int i = 0; i < jsonCouponListArray.length(); i++) {
					JSONObject couponObject = jsonCouponListArray.getJSONObject(i);
					// A missing field throws JSONException and returns false, but entries added
					// before it stay in the list.
					String campaginTitle = couponObject.getString("Name");
					String campaginStatus = couponObject.getString("Type");
					String participationTime = couponObject.getString("Date");
					String rewardItem = couponObject.getString("Item");

					APCampaignHistoryListModel apHistory = new APCampaignHistoryListModel();
					apHistory.setCampaginTitle(campaginTitle);
					apHistory.setCampaginStatus(campaginStatus);
					apHistory.setParticipationTime(participationTime);
					apHistory.setRewardItem(rewardItem);
					historyListArray.add(apHistory);

					showTotalParticipateCount(false);
				}
				parse_result = true;
				return parse_result;
			}
		} catch (JSONException e) {
			parse_result = false;
		}
		return parse_result;
	}

	private void overseaCampaignAlert() {
		try {
			commonDialogDismiss();

			String title = apLanguage.notice;
			String message = apLanguage.overseaOfferNoti;
			String positiveBtnMsg = apLanguage.go_to_campaign;
			String negativeBtnMsg = apLanguage.cancel;

			commonDialog = new APDialogManager.CommonDialog(
					context,
					commonDialogStyle,
					title,
					message,
					positiveBtnMsg, new OnClickListener() {
						@Override
						public void onClick(View v) {
							// remember participation for these badge types
							if (badgeType == 7 || badgeType == 9
									|| badgeType == 3 || badgeType == 4
									|| badgeType == 23) {
								// Stores a per-campaign flag under campaignKey in the
								// "participateFlag" preferences. commit writes it before the
								// adapter redraws, so the list can show it at once.
								SharedPreferences localPref = context.getSharedPreferences("participateFlag", 0);
								SharedPreferences.Editor installEditor = localPref.edit();
								installEditor.putBoolean(campaignKey, true);
								installEditor.commit();
								if (apCampaignAdapter != null) {
									apCampaignAdapter.notifyDataSetChanged();
								}
							}

							// The event is logged on both the go and the cancel buttons.
							igawAdpopcornSDKInstance.adbrix_custom("", campaignKey);

							Map<String, String> params = new HashMap<String, String>();
							params.put("authKey", ptid);
							controller.sendRequest(3, params, false, ApOfferWallLayout.this);

							// The bridge dialog is closed and dropped before the reward message is
							// shown.
							if (apCampaignDialog != null) {
								apCampaignDialog.dismiss();
								apCampaignDialog = null;
							}
							showRewardConditionMessage();
							commonDialogDismiss();
						}
					},
					/*
					 * Cancel Button
					 */
					negativeBtnMsg, new OnClickListener() {
				@Override
				public void onClick(View v) {
					commonDialogDismiss();
					igawAdpopcornSDKInstance.adbrix_custom("", campaignKey);
				}
			}, isLandscapeMode(context, false), null);
			// Not cancelable, so back cannot skip the choice. Touching outside is not blocked
			// here.
			commonDialog.setCancelable(false);

			commonDialog.show();
		} catch (Exception e) {
		}
	}

	private void callbackLoadOfferwall(String response, boolean isTimeout, boolean isNonSpecific){
		try {
			dismissProgressDialog();

			// Non-specific responses add a page at page_idx. Timeouts are not reported on this
			// path.
			if (isNonSpecific) {
				// Posted to the Handler of the current thread's looper, so the loading view is
				// hidden after the current message is done.
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						hideMoreLoadingView(true);
					}
				});
				// An empty or failed response only hides the loading view. The list is left
				// unchanged.
				if (response != null && response.length() > 0) {

					APResultModel resultModel = IgawAdSpotJSONConverter.convertResultModel(response);

					if (resultModel != null && resultModel.isResult()) {
						AdSpotModel adSpotModel = IgawAdSpotJSONConverter.convertAdSpotModel(context, response);
						if (adSpotModel != null) {
							igawAdSpotInstance.setOfferwallCampaignList(page_idx, adSpotModel.getContentsModelList(), adSpotModel);
						}

						if (adType == 1) {
							receivedOfferwallCampaignList();
						} else {
							receivedNonRewardedOfferwallCampaignList();
						}
					}
				}
			} else {
				// A timeout shows the generic error popup. The list is not touched.
				if (isTimeout) {
					ShowFailurePopup(apLanguage.error, apLanguage.error_default, true);
				} else {
					if (response != null && response.length() > 0) {

						APResultModel resultModel = IgawAdSpotJSONConverter.convertResultModel(response);

						IgawAdpopcornConfiguration.TESTMODE = resultModel.isTest();

						if (resultModel != null && resultModel.isResult()) {
							AdSpotModel adSpotModel = IgawAdSpotJSONConverter.convertAdSpotModel(context, response);

							if (adSpotModel != null) {
								// This path always stores the result as page 1.
								igawAdSpotInstance.setOfferwallCampaignList(
										1,
										adSpotModel.getContentsModelList(),
										adSpotModel);
							}

							if (adType == 1) {
								receivedOfferwallCampaignList();
							} else {
								receivedNonRewardedOfferwallCampaignList();
							}
						}
					}
				}
			}
		}catch(Exception e){

		}


	}


}
