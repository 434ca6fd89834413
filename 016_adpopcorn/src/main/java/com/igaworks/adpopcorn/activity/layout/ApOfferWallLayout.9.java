/*
 * Fills and drives an offer-wall view from server replies and campaign-list callbacks. Network
 * replies enter onNetResponseListener and are routed by request id to handlers; the ids shown form
 * a chain in which 20 leads to 22, and 22 leads to 21 or to requestAuthorization. The list reply
 * (18) fills a footer list or grid and sends follow-up requests for items that need them.
 * onCallback moves its work onto the main looper, then sets up tab visibility, backgrounds and
 * paging before it loads offers. The handlers share state through fields: listPosition and
 * description carry the server's status and auth values from one reply to the next request,
 * overseaMode changes how a successful 21 reply ends, and couponPage counts the daily-reward
 * replies still pending.
 */
package com.igaworks.adpopcorn.activity.layout;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.igaworks.adpopcorn.activity.adapter.CouponAdapter;
import com.igaworks.adpopcorn.activity.view.OfferGridView;
import com.igaworks.adpopcorn.cores.AdPopcornManager;
import com.igaworks.adpopcorn.cores.PreferenceHelper;
import com.igaworks.adpopcorn.cores.RequestParamBuilder;
import com.igaworks.adpopcorn.cores.common.APLogger;
import com.igaworks.adpopcorn.cores.common.AdPopcornStrings;
import com.igaworks.adpopcorn.cores.common.AppIdentifier;
import com.igaworks.adpopcorn.cores.model.CampaignDetail;
import com.igaworks.adpopcorn.cores.model.Option;
import com.igaworks.adpopcorn.cores.model.PageInfo;
import com.igaworks.adpopcorn.cores.network.CampaignListThread;
import com.igaworks.adpopcorn.cores.network.OfferRequestListener;
import com.igaworks.adpopcorn.cores.network.RequestManager;
import com.igaworks.adpopcorn.cores.parser.ResponseParser;
import com.igaworks.adpopcorn.interfaces.NetResponseListener;
import java.util.ArrayList;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives replies through two listener interfaces: network results come in through
 * onNetResponseListener, and list-loading events come in through onCallback, whose body always
 * runs on the main looper because it touches views.
 */
public class ApOfferWallLayout extends FrameLayout implements
		OfferRequestListener, NetResponseListener {
	private Context context;
	/**
	 * Multiplier that turns dp sizes into pixels, for example 26 dp side margins and an 8 dp
	 * corner radius.
	 */
	private double density;
	/**
	 * Used as a scale factor rather than a height: it multiplies a 100-unit bottom margin and a
	 * 32-unit text size.
	 */
	private double screenHeight;
	private AdPopcornStrings settings;
	private RequestParamBuilder userInfo;
	private FrameLayout bottomFrame, contentFrame;
	private LinearLayout headerContainer, bottomLayout, firstColumn, campaignLayout, footerLayout2;
	private OfferGridView cardListView;
	private ArrayList completedOffers;
	private PageInfo offerData;
	private AdPopcornManager tracker;
	private String confirmUrl;
	private String appKey;
	private String dailyRetentionUrl;
	private String participateUrl;
	/**
	 * Holds the "Status" value from the last 20 or 21 reply; handleAuthorizationResult acts on 0,
	 * 50 and 125.
	 */
	private int listPosition;
	/**
	 * handleAuthorizationResult checks this for 20 or 19 to choose its decision table.
	 */
	private int participateRequestType;
	/**
	 * When set, a successful 21 reply calls requestAuthorization and then clears the flag instead
	 * of opening the redirect URL.
	 */
	private boolean overseaMode = false;
	/**
	 * Holds the "Auth" string from the server, which is sent as the query of request 21.
	 */
	private String description;
	/**
	 * Holds the selected entry's session key, which is passed as the URL of request 22.
	 */
	private String caption;
	private PageInfo campaignInfo = new PageInfo();
	private CampaignDetail selectedEntry = new CampaignDetail();
	private Dialog alertDialog;
	private String campaignDescription = "";
	private String participationStep = "";
	private String rewardCondition = "";
	private String offerTitle = "";
	private String offerSubtitle = "";
	private RequestManager requester;
	private boolean hasMore;
	private boolean isLoading;
	private boolean hasMore2;
	private boolean isFinishing;
	/**
	 * Raised once after each type-0 callback; types 2 and 3 check whether it equals 1.
	 */
	private int currentPage;
	private TextView countText;
	private LinearLayout buttonLayout;
	private LinearLayout contentLayout;
	private ImageView brandImage;
	private GradientDrawable cardBackground;
	private GradientDrawable disabledBackground;
	private LayerDrawable layeredBackground, premiumTabLayers;
	/**
	 * Ends at a value from 0 to 3 computed in onCallback; it picks corner shapes, tab backgrounds
	 * and header visibility.
	 */
	private int selectedTab = 0;
	private ListView couponList;
	private ArrayList couponItems;
	private CouponAdapter bottomAdapter;
	/**
	 * Used as the count of request 23 calls that are still waiting for a reply.
	 */
	private int couponPage = 0;
	private OfferGridView bottomGrid;
	private String backgroundColor;
	private RefreshTimer headerView2;

	/**
	 * Handles the reply to request 18. If isEnabled() is true, the premium label is set and the
	 * dialog closes. A non-empty body is parsed into couponItems and shown. Any other reply closes
	 * the dialog and shows the unlock action dialog with false.
	 */
	private void handlePremiumCampaignResult(Option response) {
		if (response != null && response.isEnabled()) {
			this.updatePremiumLabel(true);
			dismissProgressDialog();
		} else if (response != null && response.getName().length() > 0) {
			try {
				String result = response.getName();
				APLogger.log(this.context, "ApOfferWallLayout",
						"return callbackPremiumCampaign string = " + result, APLogger.DEBUG);
				// Only a response that passes validation is parsed; the footer is emptied first so
				// that each result replaces the views from earlier results.
				if (ResponseParser.isValidResponse(result)) {
					this.couponItems = ResponseParser.parseCampaignList(
							this.context, result);
					if (this.footerLayout2 != null) {
						this.footerLayout2.removeAllViews();
					}

					if (this.couponItems != null
							&& this.couponItems.size() == 0) {
						dismissProgressDialog();
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.FILL_PARENT);
						params.leftMargin = (int) (26.0D * this.density);
						params.rightMargin = (int) (26.0D * this.density);
						// With screenHeight 1.5, this margin is 150 px and the text size set below
						// is 48 px.
						params.bottomMargin = (int) (100.0D * this.screenHeight);
						TextView emptyText = new TextView(this.context);
						emptyText.setLayoutParams(params);
						emptyText.setText(this.settings.noDataMessage);
						// The size is in raw pixels, and the text is centered both ways.
						emptyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (32.0D * this.screenHeight));
						emptyText.setGravity(Gravity.CENTER);
						emptyText.setTypeface(Typeface.DEFAULT);
						emptyText.setTextColor(Color.parseColor(this.backgroundColor));
						this.footerLayout2.addView(emptyText);
					} else {
						try {
							this.couponPage = 0;

							// Non-CPI items that need auth or are pending get request 19 and are
							// marked as requested and processing. CPI items that need auth get
							// request 23 with a signed query.
							for (int index = 0; index < couponItems.size(); ++index) {
								if (!((CampaignDetail) couponItems.get(index)).isCpi()
										&& (((CampaignDetail) couponItems
												.get(index)).isAuthNeeded() || ((CampaignDetail) couponItems
												.get(index)).isPending())) {
									String authKey = ((CampaignDetail) couponItems
											.get(index)).getAuthKey();
									String query = "authkey=" + authKey;
									this.requester
											.request(19, this.participateUrl,
													query, this);
									((CampaignDetail) couponItems.get(index))
											.setRequested(true);
									((CampaignDetail) couponItems.get(index))
											.setProcessing(true);
								} else if (((CampaignDetail) couponItems
										.get(index)).isCpi()
										&& ((CampaignDetail) couponItems
												.get(index)).isAuthNeeded()) {
									String accessKey = ((CampaignDetail) couponItems.get(index)).getAccessKey();
									String campaignKey = ((CampaignDetail) couponItems.get(index)).getCampaignKey();

									try {
										// couponPage counts the request 23 calls still awaiting a
										// reply. Each reply decrements it in
										// handleDailyRewardInfoResult, and the dialog closes when
										// it falls below 1. The count is raised once the sign and
										// query are built, just before the request is sent.
										String sign = AppIdentifier.computeSign(campaignKey, accessKey);
										// The authkey here comes from getAccessKey(), the same
										// source as accessKey above.
										String authKey = ((CampaignDetail) couponItems.get(index)).getAccessKey();
										String query = "authkey=" + authKey + "&sign=" + sign + "&network=" + AppIdentifier.getNetwork(context);
										++this.couponPage;
										this.requester.request(23, this.dailyRetentionUrl, query, this);
									} catch (Exception ex) {
										ex.printStackTrace();
									}
								}
							}

							// If no request 23 went out, the count stays 0 and the dialog closes
							// here. Otherwise it closes only after the last reply has been
							// handled.
							if (this.couponPage < 1) {
								dismissProgressDialog();
							}
						} catch (Exception ex) {
							dismissProgressDialog();
						}

						this.isLoading = true;
						if (this.bottomAdapter != null) {
							applyListAdapter();
						}

						// Landscape uses the grid and portrait uses the list, so only one of the
						// two views is added to the footer.
						if (isLandscapeMode(this.context, false)) {
							this.footerLayout2.addView(this.bottomGrid);
						} else {
							this.footerLayout2.addView(this.couponList);
						}

						if (this.bottomAdapter != null) {
							this.bottomAdapter.setItems(this.couponItems);
							this.bottomAdapter.notifyDataSetChanged();
						}

						this.updatePremiumLabel(false);
					}
				} else {
					dismissProgressDialog();
					if (this.footerLayout2 != null) {
						this.footerLayout2.removeAllViews();
					}

					// Result code 1000 is shown as an empty list. Any other invalid result opens
					// the unlock action dialog instead.
					if (ResponseParser.getResultCode(result) == 1000) {
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.FILL_PARENT);
						params.leftMargin = (int) (26.0D * this.density);
						params.rightMargin = (int) (26.0D * this.density);
						params.bottomMargin = (int) (100.0D * this.screenHeight);
						TextView emptyText = new TextView(this.context);
						emptyText.setLayoutParams(params);
						emptyText.setText(this.settings.noDataMessage);
						emptyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (32.0D * this.screenHeight));
						emptyText.setGravity(Gravity.CENTER);
						emptyText.setTypeface(Typeface.DEFAULT);
						emptyText.setTextColor(Color.parseColor(this.backgroundColor));
						this.footerLayout2.addView(emptyText);
					} else {
						this.showUnlockActionDialog(false);
					}
				}
			} catch (Exception ex) {
				this.dismissProgressDialog();
				ex.printStackTrace();
				this.showUnlockActionDialog(false);
			}
		} else {
			this.dismissProgressDialog();
			this.showUnlockActionDialog(false);
		}

	}

	/**
	 * Handles the reply to request 20. On success it keeps the server's status and auth values and
	 * sends request 22, whose reply reaches handleAuthorizationResult.
	 */
	private void handlePremiumParticipateInfoResult(Option response) {
		if (response != null && response.isEnabled()) {
			this.dismissProgressDialog();
			this.showAlertDialog(this.settings.errorTitle,
					this.settings.errorMessage, true);
		} else if (response != null && response.getName().length() > 0) {
			try {
				APLogger.log(this.context, "ApOfferWallLayout",
						"return callbackPremiumParticipateInfo string = "
								+ response.getName(), APLogger.DEBUG);
				JSONObject json = new JSONObject(response.getName());
				// "ResultCode" is read before "Result", so a body that lacks it throws
				// JSONException and shows the error dialog even when Result is true.
				int resultCode = json.getInt("ResultCode");
				if (json.getBoolean("Result")) {
					this.listPosition = json.getInt("Status");
					this.description = json.getString("Auth");
					this.caption = this.selectedEntry.getSessionKey();
					// The session key is used as the URL, with "PRE" as the query.
					this.requester.request(22, this.caption, "PRE", this);
				} else {
					this.dismissProgressDialog();
					// Code 2000 shows the participation-limit message; every other failure code
					// shows the generic failure message.
					if (resultCode == 2000) {
						this.showAlertDialog(this.settings.participateTitle,
								this.settings.participateLimitMessage, true);
					} else {
						this.showAlertDialog(this.settings.errorTitle,
								this.settings.participateFailedMessage, true);
					}
				}
			} catch (JSONException ex) {
				this.dismissProgressDialog();
				this.showAlertDialog(this.settings.requestTitle,
						this.settings.errorMessage, true);
				ex.printStackTrace();
			}
		} else {
			this.dismissProgressDialog();
			this.showAlertDialog(this.settings.requestTitle,
					this.settings.serverErrorMessage, true);
		}

	}

	/**
	 * Handles the reply to request 21. It either continues authorization (in oversea mode) or
	 * records the participation and opens the redirect URL.
	 */
	private void handlePremiumParticipateCampaignResult(Option response) {
		if (response != null && response.isEnabled()) {
			this.dismissProgressDialog();
			this.showAlertDialog(this.settings.errorTitle,
					this.settings.errorMessage, false);
		} else if (response != null && response.getName().length() > 0) {
			try {
				APLogger.log(this.context, "ApOfferWallLayout",
						"return string = " + response.getName(), APLogger.DEBUG);
				JSONObject jo = new JSONObject(response.getName());
				// All four keys are read before the branch, so if any one is missing, the catch
				// below shows the error dialog instead.
				boolean success = jo.getBoolean("Result");
				String resultMsg = jo.getString("ResultMsg");
				int resultCode = jo.getInt("ResultCode");
				String redirectUrl = jo.getString("RedirectURL");
				if (success) {
					APLogger.log(this.context, "ApOfferWallLayout", 
							"callbackPremiumParticipateCampaign successfully, redirectURL = " + redirectUrl, APLogger.DEBUG);
					this.description = jo.getString("Auth");
					this.listPosition = jo.getInt("Status");
					// Set by the status-125 path for type 19; clearing it after one use lets the
					// next successful reply open the redirect.
					if (this.overseaMode) {
						this.requestAuthorization();
						this.overseaMode = false;
					} else {
						this.dismissProgressDialog();
						// The campaign key is stored in the "participateFlag" preferences before
						// the redirect opens. commit() writes synchronously.
						SharedPreferences.Editor editor = this.context.getSharedPreferences("participateFlag", Context.MODE_PRIVATE).edit();
						editor.putBoolean(this.selectedEntry.getCampaignKey(), true);
						editor.commit();
						Intent viewIntent = new Intent(Intent.ACTION_VIEW);
						viewIntent.setData(Uri.parse(redirectUrl));

						try {
							this.context.startActivity(viewIntent);
						} catch (Exception ex) {
							this.showAlertDialog(this.settings.rewardTitle,
							 this.settings.rewardErrorMessage, true);
							ex.printStackTrace();
						}
					}
				} else {
					this.dismissProgressDialog();
					// Codes 999 and 1000 show the duplicate message; any other code shows the
					// server's own ResultMsg.
					if (resultCode != 999 && resultCode != 1000) {
						this.showAlertDialog(this.settings.rewardTitle, resultMsg, true);
					} else {
						this.showAlertDialog(this.settings.rewardTitle, this.settings.duplicateMessage, true);
					}
				}
			} catch (JSONException ex) {
				this.dismissProgressDialog();
				this.showAlertDialog(this.settings.errorTitle, this.settings.errorMessage, false);
				ex.printStackTrace();
			}
		} else {
			this.dismissProgressDialog();
			this.showAlertDialog(this.settings.participateTitle, this.settings.serverErrorMessage, false);
		}

	}

	/**
	 * Handles the reply to request 22 using isChecked(). When it is checked, type 20 treats status
	 * 0 as a dialog and 50 or 125 as request 21. Type 19 treats 0 as a dialog, 50 as
	 * requestAuthorization, and 125 as request 21 with overseaMode set. Other status values take
	 * no action here.
	 */
	private void handleAuthorizationResult(Option response) {
		if (response != null && response.isChecked()) {
			if (this.participateRequestType == 20) {
				if (this.listPosition == 0) {
					this.dismissProgressDialog();
					this.showCampaignActionDialog(1002);
				} else if (this.listPosition == 50 || this.listPosition == 125) {
					this.requester.request(21, this.confirmUrl, this.description, this);
				}
			} else if (this.participateRequestType == 19) {
				if (this.listPosition == 0) {
					this.dismissProgressDialog();
					this.showCampaignActionDialog(1002);
				} else if (this.listPosition == 50) {
					this.requestAuthorization();
				} else if (this.listPosition == 125) {
					// The flag must be set before the request, because
					// handlePremiumParticipateCampaignResult reads it when the 21 reply comes in.
					this.overseaMode = true;
					this.requester.request(21, this.confirmUrl, this.description, this);
				}
			}
		} else {
			// When the reply is not checked, the dialog closes but request 21 is still sent with
			// the stored auth value.
			this.dismissProgressDialog();
			this.requester.request(21, this.confirmUrl, this.description, this);
		}

	}

	// Updates the matching campaign with its daily reward progress
	private void handleDailyRewardInfoResult(Option response) {
		try {
			if (response != null && response.isEnabled()) {
				this.showAlertDialog(this.settings.errorTitle,
						this.settings.errorMessage, false);
			} else if (response != null && response.getName().length() > 0) {
				try {
					APLogger.log(this.context, "ApOfferWallLayout",
							"return string = " + response.getName(), APLogger.DEBUG);
					// All five keys are required; if any one is missing, the catch runs and the
					// campaign is not updated, but the pending count is still lowered below.
					JSONObject json = new JSONObject(response.getName());
					boolean ok = json.getBoolean("Result");
					int completedDay = json.getInt("CompletedDay");
					String mainCampaignKey = json.getString("MainCampaignKey");
					String totalRewarded = json.getString("TotalRewarded");
					String todayRewarded = json.getString("TodayRewarded");
					if (ok) {
						if (mainCampaignKey != null) {
							try {
								// Only the first campaign whose key matches without regard to case
								// is updated; it is also marked as not done.
								for (int index = 0; index < this.couponItems.size(); index++) {
									String campaignKey = ((CampaignDetail) this.couponItems.get(index)).getCampaignKey();
									if (campaignKey != null
											&& campaignKey.equalsIgnoreCase(mainCampaignKey)) {
										((CampaignDetail) this.couponItems.get(index)).setCompletedDay(completedDay);
										((CampaignDetail) this.couponItems.get(index)).setTodayRewarded(todayRewarded);
										((CampaignDetail) this.couponItems.get(index)).setTotalRewarded(totalRewarded);
										((CampaignDetail) this.couponItems.get(index)).setDone(false);
										break;
									}
								}
							} catch (Exception ignored) {
							}
						}

						if (this.tracker != null) {
							this.tracker.requestRewardFromServer();
						}
					}
				} catch (JSONException ex) {
					ex.printStackTrace();
				}
			}
		} catch (Exception ignored) {
		}

		// This runs after every path, including the error branch and swallowed exceptions, so each
		// request 23 reply lowers the count exactly once.
		--this.couponPage;
		if (this.couponPage < 1) {
			this.dismissProgressDialog();
		}

		if (this.bottomAdapter != null) {
			this.bottomAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * Routes each reply by the id it was requested with. Any id not listed is ignored.
	 */
	@Override
	public void onNetResponseListener(int requestId, Option response) {
		switch (requestId) {
		case 0:
			this.handleSnsServicesResult(response);
			break;
		case 1:
			this.handleSnsFavoriteResult(response);
			break;
		case 2:
			this.handleCompleteResult(response);
			break;
		case 3:
			this.handleClickCampaignResult(response);
			break;
		case 4:
			this.handlePurchaseCheckResult(response);
			break;
		case 5:
			this.handleOfferListResult(response);
			break;
		case 6:
			this.handleSecondaryListResult(response);
			break;
		case 7:
			this.handleDetailResult(response);
			break;
		case 8:
			this.handleCampaignDetailResult(response);
			break;
		case 11:
			this.handleCampaignStatusResult(response);
			break;
		case 12:
			this.handleParticipationStatusResult(response);
			break;
		case 13:
			this.handleUserStatusResult(response);
			break;
		case 15:
			this.handleEventListResult(response);
			break;
		case 18:
			this.handlePremiumCampaignResult(response);
			break;
		case 20:
			this.handlePremiumParticipateInfoResult(response);
			break;
		case 21:
			this.handlePremiumParticipateCampaignResult(response);
			break;
		case 22:
			this.handleAuthorizationResult(response);
			break;
		case 23:
			this.handleDailyRewardInfoResult(response);
			break;
		default:
			break;
		}

	}

	/**
	 * Posts the work to the main looper, because the callback may arrive on another thread and the
	 * body changes views.
	 */
	@Override
	public void onCallback(final int callbackType, final int errorCode) {
		
		(new Handler(Looper.getMainLooper())).post(new Runnable() {
			@Override
			public void run() {
				hasMore = true;
				if (callbackType == 0) {
					// selectedTab starts at 3 and steps down once for each disabled feature in a
					// row. With sensor off, portrait off and landscape on, it goes 3, 2, 1 and
					// stays 1. With sensor on, it stays 3 no matter what the other two are.
					int visibleCount = 0;
					selectedTab = 3;
					if (tracker != null && tracker.isSensorEnabled()) {
						countText.setVisibility(View.VISIBLE);
					} else {
						countText.setVisibility(View.GONE);
						selectedTab = 2;
					}

					if (tracker != null && tracker.isPortraitEnabled()) {
						buttonLayout.setVisibility(View.VISIBLE);
						++visibleCount;
					} else {
						buttonLayout.setVisibility(View.GONE);
						if (selectedTab == 2) {
							selectedTab = 1;
						}
					}

					if (tracker != null && tracker.isLandscapeEnabled()) {
						contentLayout.setVisibility(View.VISIBLE);
						++visibleCount;
					} else {
						contentLayout.setVisibility(View.GONE);
						if (selectedTab == 1) {
							selectedTab = 0;
						}
					}

					// Corner radii follow GradientDrawable order: top-left, top-right,
					// bottom-right, bottom-left. Tab 0 rounds all four corners, and every other
					// tab rounds only the two left corners.
					int radius = (int) (8.0D * density);
					if (selectedTab == 0) {
						cardBackground.setCornerRadii(new float[] { radius,
								radius, radius, radius, radius, radius, radius, radius });
					} else {
						cardBackground.setCornerRadii(new float[] { radius,
								radius, 0.0F, 0.0F, 0.0F, 0.0F, radius, radius });
						if (selectedTab == 1) {
							contentLayout
									.setBackgroundDrawable(disabledBackground);
						} else {
							contentLayout
									.setBackgroundDrawable(premiumTabLayers);
						}

						if (selectedTab == 2) {
							buttonLayout
									.setBackgroundDrawable(disabledBackground);
						} else {
							buttonLayout
									.setBackgroundDrawable(layeredBackground);
						}
					}

					// visibleCount counts only the portrait and landscape layouts, so the brand
					// image shows only when both are enabled and the tab is 3.
					if (visibleCount >= 2) {
						if (selectedTab == 3) {
							brandImage.setVisibility(View.VISIBLE);
						} else {
							brandImage.setVisibility(View.GONE);
						}
					} else {
						brandImage.setVisibility(View.GONE);
					}

					if (selectedTab == 0) {
						headerView2.setVisibility(View.GONE);
					} else {
						headerView2.setVisibility(View.VISIBLE);
					}

					// tracker is dereferenced here without the null checks used above.
					if (currentPage >= tracker.getAdType()) {
						hasMore2 = true;
					}

					setServerUrls();
					updateTestModeLabel(true);
					PreferenceHelper.getInstance().addCompleteFlag(context,
							tracker.getUserQuery());
					// An errorCode of 500 passes true to refreshOffers; every other code passes
					// false.
					if (errorCode == 500) {
						refreshOffers(true);
					} else {
						refreshOffers(false);
					}

					++currentPage;
					dismissProgressDialog();
				} else if (callbackType == 1) {
					(new CampaignListThread(true, context, currentPage,
							PreferenceHelper.getInstance()
									.getLatestParticipateCKey(context),
							ApOfferWallLayout.this)).start();
				} else if (callbackType == 2) {
					// On page 1 the offer dialog is shown. Later pages post setHeaderVisible(true)
					// to a further Handler, which is bound to the main looper because it is
					// created inside this runnable.
					if (currentPage == 1) {
						showOfferDialog(settings.offerDialogTitle,
								settings.offerMessage, true);
					} else {
						(new Handler()).post(new Runnable() {
							@Override
							public void run() {
								setHeaderVisible(true);
							}
						});
					}

					isFinishing = true;
					dismissProgressDialog();
				} else if (callbackType == 3) {
					// Unlike type 2, this closes the progress dialog before the offer dialog is
					// shown.
					dismissProgressDialog();
					if (currentPage == 1) {
						showOfferDialog(settings.errorMessage,
								settings.offerMessage, true);
					} else {
						(new Handler()).post(new Runnable() {
							@Override
							public void run() {
								setHeaderVisible(true);
							}
						});
					}

					isFinishing = true;
				} else {
					dismissProgressDialog();
				}
			}
		});
	}

	// Reads the campaign detail texts; "null" or empty input clears them
	private void parseCampaignDescription(String jsonString) {
		try {
			if (jsonString != null && jsonString.length() > 0) {
				if (jsonString.equalsIgnoreCase("null")) {
					this.campaignDescription = "";
					this.participationStep = "";
					this.rewardCondition = "";
				} else {
					// All three keys must be present; if any one is missing, the exception resets
					// all three texts to empty.
					JSONObject json = new JSONObject(jsonString);
					this.campaignDescription = json.getString("CampaignDescription");
					this.participationStep = json.getString("ParticipationStep");
					this.rewardCondition = json.getString("RewardCondition");
				}
			} else {
				this.campaignDescription = "";
				this.participationStep = "";
				this.rewardCondition = "";
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			this.campaignDescription = "";
			this.participationStep = "";
			this.rewardCondition = "";
		}
		// Runs after the try on every path, so the two titles are refreshed even when the texts
		// were cleared.
		this.offerTitle = this.campaignInfo.i();
		this.offerSubtitle = this.campaignInfo.j();
	}

	/**
	 * Opens the URL with ACTION_VIEW; any failure, such as no activity handling the URL, is
	 * swallowed.
	 */
	private void openUrl(String url) {
		try {
			Intent viewIntent = new Intent(Intent.ACTION_VIEW);
			viewIntent.setData(Uri.parse(url));
			this.context.startActivity(viewIntent);
		} catch (Exception ignored) {
		}
	}

	/**
	 * Builds a mailto: URI from the address and puts the share text in EXTRA_TEXT; a failure to
	 * start an activity is swallowed.
	 */
	private void sendEmail(String address) {
		try {
			Intent mailIntent = new Intent(Intent.ACTION_SENDTO);
			mailIntent.setType("text/plain");
			mailIntent.putExtra(Intent.EXTRA_TEXT,
					this.settings.shareText);
			mailIntent.setData(Uri.parse("mailto:" + address));
			this.context.startActivity(mailIntent);
		} catch (Exception ignored) {
		}
	}
}
