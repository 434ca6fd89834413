/*
 * Drives an offerwall screen: it builds the customer-service choice list, sends history,
 * completion and reward-list requests, and routes a participation response to a dialog or a
 * follow-up request chosen by campaign type and status. Requests go through requester with this
 * layout passed as the listener, each tagged by a numeric id. State is shared through fields:
 * handleOfferResponse stores authKey, campaignStatus and campaignType, which requestAuthorization
 * and the oversea confirm dialog later send, so those must run after a successful response. Each
 * dialog field is reset to null by its own dismiss listener. loadPlusLockHistory fills four fields
 * from the plus-lock history and then calls requestUserOffers.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.igaworks.adpopcorn.activity.ApVideoAdActivity;
import com.igaworks.adpopcorn.activity.adapter.OfferListAdapter;
import com.igaworks.adpopcorn.activity.dialog.ConfirmDialog;
import com.igaworks.adpopcorn.activity.dialog.ListDialog;
import com.igaworks.adpopcorn.activity.dialog.OfferDetailDialog;
import com.igaworks.adpopcorn.activity.dialog.RewardPopupDialog;
import com.igaworks.adpopcorn.activity.dialog.VideoRewardDialog;
import com.igaworks.adpopcorn.cores.ImageLoader;
import com.igaworks.adpopcorn.cores.AdPopcornManager;
import com.igaworks.adpopcorn.cores.PreferenceHelper;
import com.igaworks.adpopcorn.cores.RequestParamBuilder;
import com.igaworks.adpopcorn.cores.common.APLogger;
import com.igaworks.adpopcorn.cores.common.AdPopcornStrings;
import com.igaworks.adpopcorn.cores.common.AppIdentifier;
import com.igaworks.adpopcorn.cores.model.ApiError;
import com.igaworks.adpopcorn.cores.model.CompletedCampaign;
import com.igaworks.adpopcorn.cores.model.Option;
import com.igaworks.adpopcorn.cores.model.PageInfo;
import com.igaworks.adpopcorn.cores.model.PromotionData;
import com.igaworks.adpopcorn.cores.model.ServiceItem;
import com.igaworks.adpopcorn.cores.model.VideoCampaign;
import com.igaworks.adpopcorn.cores.network.OfferRequestListener;
import com.igaworks.adpopcorn.cores.network.RequestManager;
import com.igaworks.adpopcorn.interfaces.NetResponseListener;
import com.igaworks.adpopcorn.pluslock.IgawPlusLock;
import com.igaworks.adpopcorn.pluslock.model.RewardHistoryModel;
import com.igaworks.adpopcorn.pluslock.net.IPlusLockRewardHistoryCallback;
import com.igaworks.util.IgawBase64;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is a layout class to display the user interface of the offerwall.
 */
public class ApOfferWallLayout extends FrameLayout implements OfferRequestListener, NetResponseListener {

	/**
	 * Only handed to VideoRewardDialog when a video reward popup is built.
	 */
	private int campaignType2;

	private Context context;

	private double density;					// device information

	private AdPopcornStrings settings;

	private RequestParamBuilder userInfo;

	// app main layout
	private FrameLayout bottomFrame;		// bottom layout
	private FrameLayout contentFrame;		// content layout
	private LinearLayout contentLayout;		// list layout
	private LinearLayout campaignLayout;	// offerwall2 layout
	private TextView titleText;				// title

	private OfferListAdapter offerAdapter;	// app list adapter

	/**
	 * Holds PageInfo entries, which showCustomerService casts; the title of the first entry
	 * becomes the title of the trailing "etc" item.
	 */
	private ArrayList offerList2;				// app list2
	private ArrayList completedOffers;				// completed app list
	private ArrayList bannerOffers;				// banner app list

	private PageInfo offerData;

	private ArrayList extraItems;				// extra app list

	private int pageIndex = 0;

	private AdPopcornManager tracker;		// ad popcorn tracker

	private String offerPage;				// app offerwall url
	private String confirmUrl;				// confirm app url
	private String appInstallUrl;			// app installed url
	private String checkParticipateUrl;		// check participate url
	private String isFavoriteUrl;			// check favorite app url
	private String imageDir;				// image folder
	private String offersHistoryUrl;		// Apps Offer History Server URL
	private String completeUrl;				// complete history url
	private String rewardListUrl;			// reward list url
	private String customerServiceUrl;		// customer service url

	private Handler handler;				// handler

	private int campaignStatus;
	private int campaignType;
	private int selectedTab;

	/**
	 * Set to true when a participation response has campaign type 3, 4 or 5.
	 */
	private boolean hasDirectLink = false;	// direct link flag
	private boolean overseaMode = false;

	private String authKey;					// authentication key
	private String campaignId;
	private String packageName;

	/**
	 * Starts as an empty PageInfo, so the popup and response code can read its rank and landing
	 * URL before any campaign is selected.
	 */
	private PageInfo campaignInfo = new PageInfo();

	/**
	 * Each of these three dialog fields is set back to null by its dismiss listener, so a null
	 * value means no such dialog is open.
	 */
	private Dialog alertDialog;
	private Dialog videoDialog;
	private Dialog infoDialog;

	/**
	 * Passed unchanged into RewardPopupDialog; an empty string is the starting value.
	 */
	private String lastUrl = "";
	private String offerTitle = "";
	/**
	 * Used as the request target for a type 9 campaign whose status is 50.
	 */
	private String lastImageUrl;

	// http handler
	private RequestManager requester;

	private LinearLayout footerLayout2;		// footer layout2

	/**
	 * Filled by parseCompletedCampaigns and cleared before each successful reparse.
	 */
	private List completedCampaigns = new ArrayList<>();

	private ArrayList promotionItems;				// promotion app list

	/**
	 * The offer shown by OfferDetailDialog together with the error passed to showOfferDetail.
	 */
	private PromotionData pendingOffer;

	/**
	 * Reset to 0 each time a reward list request starts.
	 */
	private int couponPage = 0;

	/**
	 * Rebuilt on every customer-service opening in step with appNames, so a list position picks
	 * the ServiceItem at the same index.
	 */
	private ArrayList offerItems;			// customer service items

	private boolean isOverseaOffer;

	/**
	 * Shared by the alert, download-guide, retry and oversea dialogs; each new dialog replaces the
	 * reference.
	 */
	private ConfirmDialog alertDialog2;

	private int dialogTheme = 0;

	private ReloadTask headerBanner;

	/**
	 * This field and the next three are copied from the plus-lock history model: lastError from
	 * the unit, retryCount from the gauge, lastMessage from the point and deviceSupported from the
	 * has-gauge flag.
	 */
	private int retryCount = 0;
	private String lastError = "";
	private String lastMessage = "";
	private boolean deviceSupported;

	private ListDialog customerServiceDialog;

	/**
	 * Opens customer service in one of two ways. When the tracker enables web customer service, a
	 * browser is opened on customerServiceUrl. Otherwise a list dialog offers one row per distinct
	 * offer, one per promotion, and a final "etc" row.
	 */
	private void showCustomerService() {
		if(tracker.useWebCustomerService()) {
			try {
				// The query string is appended to customerServiceUrl with no separator added here.
				String queryParam = userInfo.buildPageUrl(context, 0, "");

				StringBuilder sb = new StringBuilder();
				sb.append(customerServiceUrl).append(queryParam);

				String url = sb.toString();
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				// Any failure here is swallowed and nothing is shown, for example when no activity
				// can handle the URL.
				context.startActivity(i);
			} catch(Exception e) {}
		} else {
			// prepare customer service dialog
			ArrayList appNames = new ArrayList<>();
			ArrayList urls = new ArrayList<>();

			String reward = "";

			// Cleared on reuse, so rows left from an earlier opening cannot shift the index
			// mapping.
			if(offerItems != null)
				offerItems.clear();
			else
				offerItems = new ArrayList<>();

			// Offers are deduplicated by landing URL. For example, three entries with URLs A, B
			// and A give two rows, A and B, each labelled with its reward.
			if(offerList2 != null && offerList2.size() > 0) {
				reward = ((PageInfo)offerList2.get(0)).getTitle();

				for(int i = 0; i < offerList2.size(); i++) {

					if(!urls.contains(((PageInfo)offerList2.get(i)).getLandingUrl())) {
						appNames.add(((PageInfo)offerList2.get(i)).getReward());

						ServiceItem item = new ServiceItem();
						item.setRank(((PageInfo)offerList2.get(i)).getDataCount());
						item.setLanguage(((PageInfo)offerList2.get(i)).getLanguage());
						item.setLandingUrl(((PageInfo)offerList2.get(i)).getLandingUrl());
						item.setReward(((PageInfo)offerList2.get(i)).getReward());
						item.setTitle(((PageInfo)offerList2.get(i)).getTitle());
						offerItems.add(item);

						urls.add(((PageInfo)offerList2.get(i)).getLandingUrl());
					}
				}
			}

			// Promotions are not checked against urls. Each one always adds a row, though its URL
			// is recorded.
			if(promotionItems != null && promotionItems.size() > 0) {
				for(int i = 0; i < promotionItems.size(); i++) {
					appNames.add(((PromotionData)promotionItems.get(i)).getReward());

					ServiceItem item = new ServiceItem();
					item.setRank(((PromotionData)promotionItems.get(i)).getRank());
					item.setLanguage(((PromotionData)promotionItems.get(i)).getLanguage());
					item.setLandingUrl(((PromotionData)promotionItems.get(i)).getLandingUrl());
					item.setReward(((PromotionData)promotionItems.get(i)).getReward());
					item.setTitle(((PromotionData)promotionItems.get(i)).getTitle());
					offerItems.add(item);

					urls.add(item.getLandingUrl());
				}
			}

			// The "etc" item is appended last, after its ServiceItem is built. For example, two
			// distinct offers and one promotion give positions 0 and 1 for the offers, 2 for the
			// promotion and 3 for "etc".
			try {
				ServiceItem item = new ServiceItem();
				item.setRank(0);
				item.setLanguage("etc");
				item.setLandingUrl("etc");
				item.setReward(settings.etcItemName);
				item.setTitle(reward);
				offerItems.add(item);

				appNames.add(settings.etcItemName);
			} catch(Exception e) {}

			// customer service dialog
			try {
				customerServiceDialog = new ListDialog(context, dialogTheme, settings.csDialogTitle,
						appNames, isLandscapeMode(context, false), new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView parent, View view, int position, long id) {
						try {
							// The clicked position indexes offerItems. The dialog is dismissed
							// whether or not the handler throws.
							ApOfferWallLayout.this.handleItemClick(position);
							if(customerServiceDialog != null) {
								customerServiceDialog.dismiss();
							}
						} catch(Exception e) {
							if(customerServiceDialog != null) {
								customerServiceDialog.dismiss();
							}
						}
					}
				});
				customerServiceDialog.show();

				// The analytics event is sent only after the dialog was built and shown without an
				// exception.
				tracker.sendCustomEvent("click_cs_btn", "");
			} catch(Exception e) {}

			// urls only served deduplication while the list was built.
			if(urls != null)
				urls.clear();
		}
	}

	/**
	 * Reads the saved plus-lock history and then requests the user's offer history. The error
	 * catches make a missing or incompatible plus-lock library fall through to the same request.
	 */
	private void loadPlusLockHistory() {
		try {
			IgawPlusLock.getPlusLockSavedHistory(context, new IPlusLockRewardHistoryCallback() {

				@Override
				public void onResult(RewardHistoryModel model) {
					// A null model keeps the previous values of the four fields.
					if (model != null) {
						lastError = model.getUnit();
						retryCount = model.getGauge();
						lastMessage = model.getPoint();
						deviceSupported = model.isHasGauge();
					}

					requestUserOffers();
				}
			});
		} catch (NoClassDefFoundError e) {
			requestUserOffers();
		} catch (NoSuchMethodError e) {
			requestUserOffers();
		} catch (Exception e) {
			requestUserOffers();
		}
	}

	/**
	 * Sends request 11 to offersHistoryUrl with a Base64-encoded body holding usn, an always-empty
	 * puid and the media key.
	 */
	private void requestUserOffers() {
		try {
			// establish internet connection
			if(AppIdentifier.isNetworkAvailable(context)) {
				// display progressbar
				showProgressDialog(settings.historyLoadingMessage, false);

				RequestParamBuilder parameter = tracker.getParameter();
				String parameters = "";
				parameters = parameters + "usn=%s&puid=%s&media_key=%s";
				// For example, usn "u1" and media key "k1" give "usn=u1&puid=&media_key=k1" before
				// encoding.
				parameters = String.format(parameters, parameter.getUsn(), "", parameter.getMediaKey());
				parameters = IgawBase64.encodeString(parameters);

				requester.request(11, offersHistoryUrl, parameters, this);
			} else {
				showMessageDialog(settings.networkErrorMessage, settings.confirmButton, false);
			}
		} catch(Exception e) {
			// On an exception the progress dialog is removed and no message is shown.
			dismissProgressDialog();
		}
	}

	/**
	 * Sends request 12 to completeUrl with the standard page query built from userInfo.
	 */
	private void requestOfferHistory() {
		try {
			// internet connect
			if(AppIdentifier.isNetworkAvailable(context)) {
				// display progressbar
				showProgressDialog(settings.loadingMessage, false);

				String queryParam = userInfo.buildPageUrl(context, 0, "");
				requester.request(12, completeUrl, queryParam, this);
			} else {
				showMessageDialog(settings.networkErrorMessage, settings.confirmButton, false);
			}
		} catch(Exception e) {
			dismissProgressDialog();
		}
	}

	/**
	 * Sends request 18 to rewardListUrl. The coupon page counter is reset first, so the listing
	 * starts from page 0.
	 */
	private void requestRewardList() {
		try {
			// internet connect
			if(AppIdentifier.isNetworkAvailable(context)) {
				showProgressDialog(settings.loadingMessage, false);
				couponPage = 0;

				String queryParam = userInfo.buildPageUrl(context, 0, "");
				requester.request(18, rewardListUrl, queryParam, this);
			} else {
				showMessageDialog(settings.networkErrorMessage, settings.confirmButton, false);
			}
		} catch(Exception e) {
			dismissProgressDialog();
		}
	}

	/**
	 * getLaunchIntentForPackage returns null for a package with no launchable activity. The
	 * resulting exception is caught and printed, and nothing is started.
	 */
	private void launchPackage(String pkgName) {
		try {
			Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
			// The new-task flag lets the start work from a context that is not an activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Closes the progress dialog, then shows the details of pendingOffer together with the given
	 * error.
	 */
	private void showOfferDetail(ApiError error) {
		dismissProgressDialog();

		try {
			infoDialog = new OfferDetailDialog(context, dialogTheme, pendingOffer, error, settings);
			infoDialog.show();
			// The listener is attached after show(). Clearing infoDialog lets later code tell that
			// no detail dialog is open.
			infoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				public void onDismiss(DialogInterface dialog) {
					if(infoDialog != null)
						infoDialog = null;
				}
			});
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the reward popup for campaignInfo. The only difference between the two branches is the
	 * final landscape flag passed to RewardPopupDialog.
	 */
	private void showOfferDialog() {
		dismissProgressDialog();

		try {
			// offer-wall popup
			if(ApOfferWallLayout.this.isLandscapeMode(context, true)) {
				alertDialog = new RewardPopupDialog(context, dialogTheme, campaignInfo, settings, participateClickListener, offerTitle, lastUrl, true);
				alertDialog.show();
				alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					public void onDismiss(DialogInterface dialog) {
						if(alertDialog != null)
							alertDialog = null;
					}
				});
			} else {
				alertDialog = new RewardPopupDialog(context, dialogTheme, campaignInfo, settings, participateClickListener, offerTitle, lastUrl, false);
				alertDialog.show();
				alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					public void onDismiss(DialogInterface dialog) {
						if(alertDialog != null)
							alertDialog = null;
					}
				});
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Signs campaignId with authKey as the key and sends authkey, sign and network type as request
	 * 3 to appInstallUrl. Both fields must already be set, which handleOfferResponse and the
	 * campaign selection do.
	 */
	private void requestAuthorization() {
		String parameters = "";
		String key = authKey;
		String data = campaignId;

		try {
			String hash = AppIdentifier.createSignature(data, key);
			parameters = parameters + "authkey=%s&sign=%s&network=%s";
			parameters = String.format(parameters, authKey, hash, AppIdentifier.getNetworkType(context));

			// http POST
			requester.request(3, appInstallUrl, parameters, this);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Closes the progress and offer dialogs first, so only this one-button confirm dialog stays on
	 * screen. It cannot be cancelled by back or an outside touch, so its button is the only way
	 * out.
	 */
	private void showAlertDialog(String title, String message, boolean closeEvent) {
		dismissProgressDialog();
		dismissOfferDialog();

		String buttonText = settings.confirmButton;

		try {
			alertDialog2 = new ConfirmDialog(context, dialogTheme, title, message, 0.4F, buttonText, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ApOfferWallLayout.this.dismissOfferDialog();
				}
			}, isLandscapeMode(context, false), null);
			alertDialog2.setCancelable(false);
			alertDialog2.setCanceledOnTouchOutside(false);
			alertDialog2.show();
		} catch(Exception e) {}
	}

	/**
	 * Shows a notice with a close button and a guide button. The guide button opens a fixed store
	 * download-guide page in a browser and falls back to a browser-error alert when no activity
	 * can open it.
	 */
	private void showDownloadGuideDialog() {
		try {
			dismissProgressDialog();
			dismissOfferDialog();

			String title = settings.noticeTitle;
			String message = settings.storeGuideMessage;
			String negativeButton = settings.confirmButton;
			String guideButton = settings.storeGuideButton;

			alertDialog2 = new ConfirmDialog(context, dialogTheme, title, message, 0.4F, negativeButton, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ApOfferWallLayout.this.dismissOfferDialog();
				}
			}, guideButton, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// open the store download guide page
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("http://m.tstore.co.kr/mobilepoc/etc/downloadGuide.omp"));
					try {
						ApOfferWallLayout.this.context.startActivity(intent);
					} catch(Exception e) {
						ApOfferWallLayout.this.showAlertDialog(ApOfferWallLayout.this.settings.browserErrorTitle, ApOfferWallLayout.this.settings.browserErrorMessage, true);
						e.printStackTrace();
					}
					// Runs after either outcome of the browser launch.
					ApOfferWallLayout.this.dismissOfferDialog();
				}
			}, isLandscapeMode(context, false), null);
			alertDialog2.setCancelable(false);
			alertDialog2.setCanceledOnTouchOutside(false);
			alertDialog2.show();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A true argument selects the retry message and false selects the request-failed message. The
	 * retry button calls retryRequest(true) before dismissing.
	 */
	private void showRetryDialog(boolean z) {
		try {
			dismissProgressDialog();
			dismissOfferDialog();

			String title = settings.noticeTitle;
			String negativeButton = settings.confirmButton;
			String retryButton = settings.retryButton;
			String message;
			if(z) {
				message = settings.retryMessage;
			} else {
				message = settings.requestFailedMessage;
			}

			alertDialog2 = new ConfirmDialog(context, dialogTheme, title, message, 0.4F, negativeButton, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ApOfferWallLayout.this.dismissOfferDialog();
				}
			}, retryButton, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ApOfferWallLayout.this.retryRequest(true);
					ApOfferWallLayout.this.dismissOfferDialog();
				}
			}, isLandscapeMode(context, false), null);
			alertDialog2.setCancelable(false);
			alertDialog2.setCanceledOnTouchOutside(false);
			alertDialog2.show();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Passes every argument as an extra to ApVideoAdActivity, with fromVideoAPI always false. A
	 * failure to start the activity is swallowed.
	 */
	private void launchVideoAd(String campaignKey, String publisherKey, double rate, String landscapeImageUrl,
			   String clickAction, String campaignDescription, String iconImageUrl, String campaignName, String customerCount,
			   String redirectUrl, String videoAdUrl, int adType, boolean autoRedirect, String rewardName) {
		try {
			// throw into VideoAD call and transfer the argument
			Intent intent = new Intent(context, ApVideoAdActivity.class)
			.putExtra("cKey", campaignKey)
			.putExtra("ptid", publisherKey)
			.putExtra("averageRating", rate)
			.putExtra("landscapeImageURL", landscapeImageUrl)
			.putExtra("clickAction", clickAction)
			.putExtra("campaignDescription", campaignDescription)
			.putExtra("iconImageURL", iconImageUrl)
			.putExtra("campaignName", campaignName)
			.putExtra("numberOfDownloads", customerCount)
			.putExtra("redirectURL", redirectUrl)
			.putExtra("videoURL", videoAdUrl)
			.putExtra("ADType", adType)				// AD type
			.putExtra("AutoRedirect", autoRedirect)	// Auto redirect
			.putExtra("fromVideoAPI", false)
			.putExtra("rewardName", rewardName);

			context.startActivity(intent);
		} catch(Exception e) { }
	}

	// reward popup in VOD campaign
	private void showRewardDialog(VideoCampaign campaign) {
		// Shows the video reward popup, using campaignType2 to configure it.
		try {
			videoDialog = new VideoRewardDialog(context, dialogTheme, campaignType2, campaign, settings);
			videoDialog.show();

			videoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				public void onDismiss(DialogInterface dialog) {
					if(videoDialog != null)
						videoDialog = null;
				}
			});
		} catch(Exception e) {}
	}

	// complete campaign list
	private boolean parseCompletedCampaigns(String jsonData) {
		// Returns true only when "CompletedCampaigns" exists and every entry parses. A missing key
		// gives false and leaves the list untouched. A malformed entry gives false but keeps the
		// entries added before it.
		boolean result = false;

		try {
			JSONObject json = new JSONObject(jsonData);

			if(json.has("CompletedCampaigns")) {
				JSONArray list = json.getJSONArray("CompletedCampaigns");

				// Clears the list so a reload replaces entries rather than appending to them.
				if(completedCampaigns != null)
					completedCampaigns.clear();

				for(int i = 0; i < list.length(); i ++) {
					JSONObject data = list.getJSONObject(i);

					// campaign properties
					String name = data.getString("Name");
					String type = data.getString("Type");
					String date = data.getString("Date");
					String item = data.getString("Item");

					CompletedCampaign campaign = new CompletedCampaign();
					campaign.setName(name);
					campaign.setType(type);
					campaign.setDate(date);
					campaign.setItem(item);

					completedCampaigns.add(campaign);
					// The history label is refreshed once per added entry. An empty array clears
					// the list, returns true and never refreshes the label.
					this.updateHistoryLabel(false);
				}

				return true;
			}
		} catch(JSONException e) {
			result = false;
		}

		return result;
	}

	/**
	 * display the oversea offer confirmation popup
	 */
	private void showOverseaConfirmDialog() {
		// Asks the user to confirm an oversea offer. Cancel only logs an analytics event.
		// Participate records the choice, sends request 1 and closes the reward popup.
		try {
			dismissOfferDialog();

			String title = settings.noticeTitle;
			String message = settings.overseaOfferMessage;
			String negativeButton = settings.cancelButton;
			String positiveButton = settings.participateButton;

			alertDialog2 = new ConfirmDialog(context, dialogTheme, title, message, 0.4F, negativeButton, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// oversea offer - dialog cancel
					ApOfferWallLayout.this.dismissOfferDialog();

					// analytics
					tracker.sendCustomEvent("cancel_oversea_campaign", campaignId);
				}
			}, positiveButton, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// For campaign types 7, 9, 3, 4 and 23, the campaignId is marked true in the
					// "participateFlag" preferences. commit() writes it synchronously before the
					// adapter redraws the list.
					if(campaignType == 7 || campaignType == 9 || campaignType == 3 || campaignType == 4 || campaignType == 23){
						SharedPreferences.Editor editor = context.getSharedPreferences("participateFlag", Context.MODE_PRIVATE).edit();
						editor.putBoolean(campaignId, true);
						editor.commit();

						if(offerAdapter != null)
							offerAdapter.notifyDataSetChanged();
					}

					// offer check oversea dialog - dialog confirm
					tracker.sendCustomEvent("confirm_oversea_campaign", campaignId);

					// Sends the authKey stored by handleOfferResponse as the body of request 1 to
					// confirmUrl.
					requester.request(1, confirmUrl, authKey, ApOfferWallLayout.this);

					// offer popup - participate button
					if(alertDialog != null) {
						alertDialog.dismiss();
						alertDialog = null;
					}

					showToast();
					dismissOfferDialog();
				}
			}, isLandscapeMode(context, false), null);
			alertDialog2.setCancelable(false);
			alertDialog2.show();
		} catch(Exception e) {}
	}

	/**
	 * Handles a participation response. An enabled Option means failure. A non-empty name is
	 * parsed as JSON. A null Option or an empty name is reported as a network error.
	 */
	private void handleOfferResponse(Option option) {
		if (option != null && option.isEnabled()) {
			dismissProgressDialog();

			showAlertDialog(settings.errorText, settings.requestFailedMessage, true);

		} else if (option != null && option.getName().length() > 0) {
			try {
				APLogger.log(context, "ApOfferWallLayout", "return string = " + option.getName(), APLogger.DEBUG);

				// return format analyze
				JSONObject json = new JSONObject(option.getName());

				int code = json.getInt("ResultCode");
				boolean result = json.getBoolean("Result");

				// A missing "IsOverseaOffer", "Result" or "ResultCode" key throws JSONException
				// and leads to the generic error alert below.
				isOverseaOffer = json.getBoolean("IsOverseaOffer");		// oversea offer flag

				if (!result) {
					dismissProgressDialog();

					// Code 2000 means the campaign was already completed. The key in "Data" is
					// stored as a complete flag and the list is refreshed.
					if (code == 2000) {
						String completedKey = json.getString("Data");

						PreferenceHelper.getInstance().addCompleteFlag(context, completedKey);
						showAlertDialog(settings.alreadyCompletedTitle, settings.alreadyCompletedMessage, true);
						refreshOffers(false);
					} else {
						showAlertDialog(settings.errorText, settings.participateFailedMessage, true);
					}
				} else {
					// return format offer authentication
					this.authKey = json.getString("Auth");
					this.campaignStatus = json.getInt("Status");

					// The campaign type is taken from the rank of the selected campaign.
					this.campaignType = campaignInfo.getRank();

					String landingUrl = campaignInfo.getLandingUrl();
					SharedPreferences preference = context.getSharedPreferences("completeFlag", Context.MODE_PRIVATE);

					// A landing URL that was flagged as completed on this device loses the flag,
					// and the list is refreshed, because the server has now accepted
					// participation.
					if(preference.getBoolean(landingUrl, false)) {
						PreferenceHelper.getInstance().removeCompleteFlag(context, landingUrl);
						this.refreshOffers(false);
					}

					// already participated offer
					if(campaignInfo.isLoaded()) {
						// An already-loaded campaign only closes the progress dialog and opens
						// nothing.
						dismissProgressDialog();
					} else {
						switch(campaignType) {
						case 1:
						case 2: {
							dismissProgressDialog();

							// For types 1 and 2, status 0, 50 or 125 opens the reward popup and
							// any other status opens action dialog 1004. For example, status 50
							// shows the popup and status 10 shows the action dialog.
							if(campaignStatus != 0 && campaignStatus != 50 && campaignStatus != 125) {
								showCampaignActionDialog(1004);
							} else {
								showOfferDialog();
							}

							break;
						}

						case 3:
						case 4:
						case 5: {
							// Sends request 4 with the encoded media key and usn. The progress
							// dialog is left open while the response is awaited.
							hasDirectLink = true;

							StringBuilder sb = new StringBuilder();
							sb.append("mediaKey=").append(ImageLoader.encode(userInfo.getMediaKey()));
							sb.append("&usn=").append(userInfo.getUsn());

							requester.request(4, checkParticipateUrl, sb.toString(), this);
							break;
						}

						case 6:
						case 7:
						case 23: {
							// The campaign category is used as the package name and sent as
							// request 2 with "PRE" as its body.
							packageName = campaignInfo.getCategory();
							requester.request(2, packageName, "PRE", this);

							break;
						}

						// mstar preload check
						case 9: {
							// For type 9, status 50 sends request 8 to lastImageUrl with the auth
							// key as tid. Any other status opens the popup.
							if(campaignStatus == 50) {
								requester.request(8, lastImageUrl, "tid=" + authKey, this);
							} else {
								showOfferDialog();
							}

							break;
						}

						default:
							showOfferDialog();
							break;
						}
					}
				}
			} catch(JSONException e) {
				// Reached for malformed JSON or a missing key. The progress dialog is closed and a
				// generic error alert is shown.
				dismissProgressDialog();

				showAlertDialog(settings.noticeTitle, settings.errorText, true);
				e.printStackTrace();
			}
		} else {
			dismissProgressDialog();

			showAlertDialog(settings.noticeTitle, settings.networkErrorMessage, true);
		}
	}
}
