package com.igaworks.adpopcorn.v2.offerwall.layout;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import com.igaworks.adpopcorn.v2.common.APConfigHelper;
import com.igaworks.adpopcorn.v2.common.APLanguage;
import com.igaworks.adpopcorn.v2.common.APLogger;
import com.igaworks.adpopcorn.v2.common.APSharedPreferenceHelper;
import com.igaworks.adpopcorn.v2.core.IgawAdSpot;
import com.igaworks.adpopcorn.v2.core.IgawAdpopcornSDK;
import com.igaworks.adpopcorn.v2.net.IgawAdpopcornCallback;
import com.igaworks.adpopcorn.v2.net.IgawAdpopcornController;
import com.igaworks.adpopcorn.v2.offerwall.listview.APCampaignAdapter;
import com.igaworks.adpopcorn.v2.offerwall.listview.APPremiumCampaignAdapter;
import com.igaworks.adpopcorn.v2.offerwall.model.APOfferwallCampaignModel;
import com.igaworks.adpopcorn.v2.offerwall.model.APPremiumCampaignModel;
import com.igaworks.adpopcorn.v2.offerwall.model.APSocialCampaignModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

/**
 * Offerwall view that issues numbered controller requests and receives every reply in onResponse,
 * which dispatches on the same number.
 */
public class ApOfferWallLayout extends FrameLayout implements IgawAdpopcornCallback {

	private Context context;
	private APLanguage apLanguage;
	private APCampaignAdapter apCampaignAdapter;
	private List<APOfferwallCampaignModel> totalCampaignList;
	private ArrayList<APOfferwallCampaignModel> generalCampaignList;
	private IgawAdpopcornSDK igawAdpopcornSDKInstance;
	private int badgeType;
	private boolean snsInfoCheck = false;
	private String ptid;
	private String campaignKey;
	private String auth;
	private APOfferwallCampaignModel selectedCampaign = new APOfferwallCampaignModel();
	private Dialog apCampaignDialog;
	private String campaignDescription = "";
	private String participationStep = "";
	private String rewardCondition = "";
	private String pageId = "";
	private String trackingUrl = "";

	private IgawAdpopcornController controller;

	private boolean offerwallLoadingComplete;
	private boolean moreLoadingCalled, disableGetCampaign;

	private int page_idx;

	private ArrayList<APSocialCampaignModel> socialCampaignList;
	private APSocialCampaignModel selectedSocialCampaign;
	private ArrayList<APPremiumCampaignModel> premiumCampaignList;
	private APPremiumCampaignAdapter apPremiumCampaignAdapter;

	private int completeRetentionCallCount = 0;

	private boolean isOverseaOffer;
	private IgawAdSpot igawAdSpotInstance;
	private int adType = 1;
	private String adSpotKey;

	/**
	 * Handles the reply to request 16. It runs once per outstanding retention call, so the counter
	 * below must be decremented on every path.
	 */
	private void callbackPremiumRetentionSchemeEvent(String rVal, boolean timeout) {
		try {
			if (timeout) {
				ShowFailurePopup(apLanguage.error, apLanguage.error_default, false);
			} else {
				if (rVal != null && rVal.length() > 0) {
					try {
						APLogger.Logging(context, "ApOfferWallLayout", "return string = " + rVal, 3);

						JSONObject jsonObject = new JSONObject(rVal);
						// All five keys are required. A missing key throws, so no campaign is
						// updated and no reward fetch happens.
						boolean confirm_result = jsonObject.getBoolean("Result");
						int completedDay = jsonObject.getInt("CompletedDay");
						String mainCampaignKey = jsonObject.getString("MainCampaignKey");
						String totalRewarded = jsonObject.getString("TotalRewarded");
						String todayRewarded = jsonObject.getString("TodayRewarded");

						if (confirm_result) {
							// 보상 완료
							if (mainCampaignKey != null) {
								try {
									// Keys are compared ignoring case, and only the first matching
									// premium campaign is updated.
									for (int i = 0; i < premiumCampaignList.size(); i++) {
										String mainKey = premiumCampaignList.get(i).getMainKey();
										if (mainKey != null && mainKey.equalsIgnoreCase(mainCampaignKey)) {
											premiumCampaignList.get(i).setRetentionCompletedDay(completedDay);
											premiumCampaignList.get(i).setTodayRewarded(todayRewarded);
											premiumCampaignList.get(i).setTotalRewarded(totalRewarded);
											premiumCampaignList.get(i).setRetentionEnable(false);
											break;
										}
									}
								} catch (Exception e) {

								}
							}

							if (igawAdpopcornSDKInstance != null) {
								igawAdpopcornSDKInstance.tryToGetRewardItem();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {

		}
		// Decremented even after a timeout or parse failure. The progress dialog closes only when
		// the last outstanding call has returned, for example 3 calls leave it open until the
		// third reply.
		completeRetentionCallCount--;

		if (completeRetentionCallCount < 1) {
			dismissProgressDialog();
		}

		if (apPremiumCampaignAdapter != null) {
			apPremiumCampaignAdapter.notifyDataSetChanged();
		}

	}

	// Reads the dialog texts of the selected campaign; "null" or empty input clears them.
	private void getDialogConstructorInfo(String dialogConstructor) {
		try {
			if (dialogConstructor != null && dialogConstructor.length() > 0) {
				if (dialogConstructor.equalsIgnoreCase("null")) {
					campaignDescription = "";
					participationStep = "";
					rewardCondition = "";
				} else {
					JSONObject jsonObject = new JSONObject(dialogConstructor);
					campaignDescription = jsonObject.getString("CampaignDescription");
					participationStep = jsonObject.getString("ParticipationStep");
					rewardCondition = jsonObject.getString("RewardCondition");
				}
			} else {
				campaignDescription = "";
				participationStep = "";
				rewardCondition = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
			campaignDescription = "";
			participationStep = "";
			rewardCondition = "";
		}
		// Runs even when parsing failed, so the page id and tracking URL always follow
		// selectedCampaign.
		pageId = selectedCampaign.getSnsPageId();
		trackingUrl = selectedCampaign.getTrackingUrl();
	}

	private void openWebBrowser(String openURL) {
		try {
			Intent openBrowser = new Intent("android.intent.action.VIEW");
			Uri u = Uri.parse(openURL);
			openBrowser.setData(u);
			context.startActivity(openBrowser);
		} catch (Exception e) {
		}
	}

	private void openEmailClient(String helpEmailAddress) {
		try {
			Intent intent = new Intent("android.intent.action.SENDTO");
			intent.setType("text/plain");
			intent.putExtra("android.intent.extra.TEXT", apLanguage.contactEmailMessage);
			intent.setData(Uri.parse("mailto:" + helpEmailAddress));
			context.startActivity(intent);
		} catch (Exception e) {
		}
	}

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			try {
				snsInfoCheck = false;
				// Landscape has no header row, so position indexes generalCampaignList directly.
				if (isLandscapeMode(context, false)) {
					selectedCampaign = generalCampaignList.get(position);
				} else {
					// Portrait list has a header row
					position--;
					selectedCampaign = generalCampaignList.get(position);
				}
				getDialogConstructorInfo(selectedCampaign.getDialogConstructor());
				badgeType = selectedCampaign.getCampaignTypeCode();
				// Badge type 9 checks whether a fixed package is installed instead of asking the
				// server for participation info.
				if (badgeType == 9) {
					showProgressDialog(apLanguage.loading, false);
					checkAppInstallAndCallback("com.skt.skaf.A000Z00040", false);
				} else {
					// Uses the adjusted position, so this is the same entry as selectedCampaign.
					auth = generalCampaignList.get(position).getAuth();
					campaignKey = generalCampaignList.get(position).getCampaignKey();
					showProgressDialog(apLanguage.loading, false);
					igawAdpopcornSDKInstance.adbrix_custom("", campaignKey);
					checkParticipateInfo(auth, generalCampaignList.get(position).getClickURL());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	View.OnClickListener moveBtnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (isOverseaOffer) {
				overseaCampaignAlert();
			} else {
				// For these badge types, participation is recorded locally under campaignKey
				// before the request. commit() writes synchronously, so the adapter refresh
				// already sees the flag.
				if (badgeType == 7 || badgeType == 9 || badgeType == 3 || badgeType == 4 || badgeType == 23) {
					SharedPreferences localPref = context.getSharedPreferences("participateFlag", 0);
					SharedPreferences.Editor installEditor = localPref.edit();
					installEditor.putBoolean(campaignKey, true);
					installEditor.commit();
					if (apCampaignAdapter != null) {
						apCampaignAdapter.notifyDataSetChanged();
					}
				}
				igawAdpopcornSDKInstance.adbrix_custom("", campaignKey);
				Map<String, String> params = new HashMap<String, String>();
				params.put("authKey", ptid);
				// Request 3 is keyed by ptid, not by the auth of the tapped campaign.
				controller.sendRequest(3, params, false, ApOfferWallLayout.this);
				if (apCampaignDialog != null) {
					apCampaignDialog.dismiss();
					apCampaignDialog = null;
				}
				showRewardConditionMessage();
			}
		}
	};

	AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			if (offerwallLoadingComplete && !disableGetCampaign) {
				// Paging stops once page_idx is past the last page. Example: with 3 pages in
				// total, page_idx 4 only hides the loading view.
				if (moreLoadingCalled || page_idx > igawAdSpotInstance.getTotalPageIdx()) {
					// Posted so the view change runs after the current scroll callback returns.
					new Handler().post(new Runnable() {
						@Override
						public void run() {
							hideMoreLoadingView(true);
						}
					});
					return;
				}
				// Load the next page once the end of the list is reached
				if (totalItemCount >= 1 && firstVisibleItem + visibleItemCount == totalItemCount) {
					new Handler().post(new Runnable() {
						@Override
						public void run() {
							hideMoreLoadingView(false);
							if (APConfigHelper.getNetworkState(context)) {
								// Cleared before sending, because onScroll fires repeatedly.
								// Without this, each callback during the request would send
								// another page request.
								offerwallLoadingComplete = false;
								moreLoadingCalled = false;
								igawAdpopcornSDKInstance.adbrix_custom("", campaignKey);
								Map<String, String> params = new HashMap<String, String>();
								params.put("placement_key", adSpotKey);
								params.put("page_idx", String.valueOf(page_idx));
								params.put("participated_ckey",
										APSharedPreferenceHelper.getInstance().getLatestParticipateKey(context));
								params.put("ad_type", String.valueOf(adType));
								params.put("contents_type", "1");
								params.put("is_mih", "true");
								// Request 1 comes back as callbackLoadOfferwall with the more-page
								// flag set.
								controller.sendRequest(1, params, true, ApOfferWallLayout.this);
							} else {
								// Without a network, this listener sends no further page requests
								// while disableGetCampaign stays true.
								disableGetCampaign = true;
								hideMoreLoadingView(true);
							}
						}
					});
				}
			}
		}
	};

	AdapterView.OnItemClickListener socialItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			try {
				showProgressDialog(apLanguage.loading, false);
				selectedSocialCampaign = socialCampaignList.get(position);
				String auth = socialCampaignList.get(position).getAuth();
				String campaignKey = socialCampaignList.get(position).getCampaignKey();
				int socialType = socialCampaignList.get(position).getSocialTypeCode();
				if (socialType == 1) {
					igawAdpopcornSDKInstance.adbrix_custom("", campaignKey);
				} else {
					igawAdpopcornSDKInstance.adbrix_custom("", campaignKey);
				}
				Map<String, String> params = new HashMap<String, String>();
				params.put("authkey", auth);
				controller.sendRequest(8, params, false, ApOfferWallLayout.this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	AdapterView.OnItemClickListener nonRewardOfferwallItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			try {
				igawAdpopcornSDKInstance.adbrix_custom("", campaignKey);
				// No header adjustment here: position indexes totalCampaignList as given. An empty
				// URL opens nothing.
				String clickURL = totalCampaignList.get(position).getClickURL();
				if (!clickURL.isEmpty()) {
					try {
						Intent nonRewardAdClickIntent = new Intent("android.intent.action.VIEW");
						Uri u = Uri.parse(clickURL);
						nonRewardAdClickIntent.setData(u);
						context.startActivity(nonRewardAdClickIntent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	// Rewarded ads ask the server for participation info; other ads open their click URL directly.
	private void checkParticipateInfo(String auth, String clickURL) {
		try {
			if (adType == 1) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("authKey", auth);
				String acntList = igawAdpopcornSDKInstance.getGoogleAccountList();
				// If the account list is empty it is refreshed first. The parameter reads the list
				// again after the refresh.
				if (acntList == null || acntList.length() < 1) {
					acntList = igawAdpopcornSDKInstance.refreshGoogleAccountList(context);
				}
				params.put("acnt", igawAdpopcornSDKInstance.getGoogleAccountList());
				controller.sendRequest(2, params, false, this);
			} else {
				// Non-rewarded ads need no server round trip, so the progress dialog closes before
				// the browser opens.
				dismissProgressDialog();
				if (!clickURL.isEmpty()) {
					try {
						Intent nonRewardAdClickIntent = new Intent("android.intent.action.VIEW");
						Uri u = Uri.parse(clickURL);
						nonRewardAdClickIntent.setData(u);
						context.startActivity(nonRewardAdClickIntent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			dismissProgressDialog();
		}
	}

	private void checkAppInstallAndCallback(String packageName, boolean premium) {
		// The fixed package is checked the same way whatever the premium flag is.
		if ("com.skt.skaf.A000Z00040".equals(packageName)) {
			try {
				PackageManager pm = context.getPackageManager();
				// getApplicationInfo throws when the package is not installed, so the catch block
				// means "not installed".
				pm.getApplicationInfo("com.skt.skaf.A000Z00040", 0);
				callbackCheckTstorePackage(true);
			} catch (Exception e) {
				callbackCheckTstorePackage(false);
				dismissProgressDialog();
			}
		} else if (packageName == null || packageName.equals("default_schema")) {
			dismissProgressDialog();
		} else {
			try {
				PackageManager pm = context.getPackageManager();
				pm.getApplicationInfo(packageName, 0);
				if (premium) {
					callbackPremiumCheckPackageName(true);
				} else {
					callbackCheckPackageName(true);
				}
			} catch (Exception e) {
				if (premium) {
					callbackPremiumCheckPackageName(false);
				} else {
					callbackCheckPackageName(false);
				}
			}
		}
	}

	@Override
	public void onResponse(int callState, String rVal, boolean timeout) {
		// callState is the request number given to sendRequest. Numbers without a case, such as 5,
		// 9 and 17, are ignored. 0 and 1 differ only in the more-page flag.
		switch (callState) {
		case 0:
			callbackLoadOfferwall(rVal, timeout, false);
			break;
		case 1:
			callbackLoadOfferwall(rVal, timeout, true);
			break;
		case 2:
			callbackParticipateInfo(rVal, timeout);
			break;
		case 3:
			callbackParticipateCampaign(rVal, timeout);
			break;
		case 4:
			callbackCompleteAppInstallReward(rVal, timeout);
			break;
		case 6:
			callbackCampaignHistory(rVal, timeout);
			break;
		case 7:
			callbackSocialCampaign(rVal, timeout);
			break;
		case 8:
			callbackSocialCampaignDetail(rVal, timeout);
			break;
		case 10:
			callbackGetSNSInfo(rVal, timeout);
			break;
		case 11:
			callbackCheckFBFavorite(rVal, timeout);
			break;
		case 12:
			callbackRewardFBFavorite(rVal, timeout);
			break;
		case 13:
			callbackPremiumCampaign(rVal, timeout);
			break;
		case 14:
			callbackPremiumParticipateInfo(rVal, timeout);
			break;
		case 15:
			callbackPremiumParticipateCampaign(rVal, timeout);
			break;

		case 16:
			callbackPremiumRetentionSchemeEvent(rVal, timeout);
			break;
		case 18:
			callbackCheckTstorePurchase(rVal, timeout);
			break;
		default:
			break;
		}
	}
}
