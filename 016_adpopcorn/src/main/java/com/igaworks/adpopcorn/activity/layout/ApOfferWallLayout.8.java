/*
 * Turns server replies for an offer-wall screen into UI actions. Each private handler takes an
 * Option whose getName holds the JSON reply body. In every handler except the click and status
 * handlers, isEnabled marks a failed request. The handler parses the body with org.json or the
 * package's parsers, then shows dialogs, rebuilds list views or sends the next request with this
 * layout as listener. Campaign state on the instance (campaignType, campaignStatus, authKey,
 * campaignId, campaignInfo) is written by earlier replies and read by later ones, so the handlers
 * form chains: click, then participate check, then status, then confirm and authorization, with a
 * separate SNS chain carrying a user number through footnote. Successful reward, completion and
 * purchase replies record a complete flag under the campaign key.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.igaworks.adpopcorn.activity.adapter.OfferListAdapter;
import com.igaworks.adpopcorn.activity.adapter.PromotionAdapter;
import com.igaworks.adpopcorn.activity.adapter.SecondaryAdapter;
import com.igaworks.adpopcorn.activity.view.CampaignPagerView;
import com.igaworks.adpopcorn.cores.AdPopcornManager;
import com.igaworks.adpopcorn.cores.ImageLoader;
import com.igaworks.adpopcorn.cores.PreferenceHelper;
import com.igaworks.adpopcorn.cores.RequestParamBuilder;
import com.igaworks.adpopcorn.cores.common.APLogger;
import com.igaworks.adpopcorn.cores.common.AdPopcornStrings;
import com.igaworks.adpopcorn.cores.common.AppIdentifier;
import com.igaworks.adpopcorn.cores.model.ApiError;
import com.igaworks.adpopcorn.cores.model.Option;
import com.igaworks.adpopcorn.cores.model.PageInfo;
import com.igaworks.adpopcorn.cores.model.VideoCampaign;
import com.igaworks.adpopcorn.interfaces.NetResponseListener;
import com.igaworks.adpopcorn.cores.network.RequestManager;
import com.igaworks.adpopcorn.cores.response.ApiErrorParser;
import com.igaworks.adpopcorn.cores.response.PromotionListParser;
import com.igaworks.adpopcorn.cores.response.VideoListParser;
import com.igaworks.adpopcorn.cores.network.OfferRequestListener;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A FrameLayout that is also the network listener: every request call below passes this, so each
 * reply comes back into one of these handlers.
 */
public class ApOfferWallLayout extends FrameLayout implements NetResponseListener, OfferRequestListener {

	private Context context;
	/**
	 * Scale factor multiplied into side margins: 26.0 * density with density 2.0 gives 52 px
	 * margins on the empty-list labels.
	 */
	private double density;
	/**
	 * Second scale factor, used for label text size and bottom margins: 32.0 * screenHeight with
	 * 1.5 gives a 48 px text size, and 100.0 * 1.5 gives a 150 px bottom margin.
	 */
	private double screenHeight;
	private AdPopcornStrings settings;
	private RequestParamBuilder userInfo;
	private FrameLayout contentFrame;
	private FrameLayout bottomFrame;
	private LinearLayout campaignLayout;
	private LinearLayout footerLayout2;
	private LinearLayout bottomLayout;
	private OfferListAdapter offerAdapter;
	private List offerList;
	private ArrayList campaignItems;
	private PageInfo selectedCampaign;
	private AdPopcornManager tracker;
	/**
	 * Target of request 0, sent with campaignUrl as its body once a click reply is checked.
	 */
	private String checkParticipateUrl;
	/**
	 * Target of request 1, sent with authKey when a type 7 or 23 campaign is at status 125.
	 */
	private String confirmUrl;
	private String appInstallUrl;
	/**
	 * Target of request 4, sent for types 4, 3 and 5 when there is no direct link.
	 */
	private String appKey;
	/**
	 * Target of request 5, which carries the SNS user number and favoriteKey.
	 */
	private String isFavoriteUrl;
	/**
	 * Target of request 6, which carries the signed favorite query.
	 */
	private String accountKey;
	/**
	 * Taken from the reply's "Status" on a successful participate result; the status and favorite
	 * handlers branch on 0, 50 and 125.
	 */
	private int campaignStatus;
	/**
	 * Chooses the branch in nearly every handler; the values tested here are 3, 4, 5, 6, 7, 10, 16
	 * and 23.
	 */
	private int campaignType;
	private boolean hasDirectLink = false;
	/**
	 * True between sending the status-125 confirm request and the participate reply that follows
	 * it, which then requests authorization instead of launching the campaign.
	 */
	private boolean isPendingParticipate = false;
	/**
	 * The "Auth" value from the last successful participate reply, reused as confirm body, tid and
	 * video auth key.
	 */
	private String authKey;
	/**
	 * Copied from campaignInfo.getLandingUrl() when a click reply is checked, and used in tracker
	 * events and sign values.
	 */
	private String campaignId;
	private String campaignUrl;
	/**
	 * Holds the "SNSUserNo" of the Facebook entry found by the SNS service handler, for the
	 * favorite requests that follow.
	 */
	private String footnote;
	private PageInfo campaignInfo = new PageInfo();
	/**
	 * Sent as favoriteKey and appended to footnote to form the string that is signed.
	 */
	private String cacheValue = "";
	/**
	 * Direct-link URL, preferred over the server's redirect only when it is longer than two
	 * characters and is not the literal text "null".
	 */
	private String cacheTag = "";
	private RequestManager requester;
	/**
	 * Set to true whenever the promotion list views are rebuilt with data.
	 */
	private boolean isRefreshing;
	private ListView offerListView;
	private SecondaryAdapter infoAdapter;
	/**
	 * Its size, read after parseCompletedCampaigns succeeds, decides whether the empty-offer label
	 * is added.
	 */
	private List completedCampaigns = new ArrayList<>();
	private CampaignPagerView infoGrid;
	private ListView columnListView;
	private ArrayList promotionItems;
	private PromotionAdapter listController;
	private CampaignPagerView landscapePremiumList;
	/**
	 * Parsed with Color.parseColor as the text color of the empty-list labels; an unparseable
	 * value throws IllegalArgumentException, which the surrounding catch blocks route to the error
	 * dialogs.
	 */
	private String backgroundColor;

	// handler functions of network responses

	/**
	 * Handles participate result
	 */
	private void handleParticipateResult(Option obj)
	{
		// A failed request shows the network error; a reply with an empty body falls through to
		// the no-response notice at the end.
		if (obj != null && obj.isEnabled()) {
			this.dismissProgressDialog();
			this.showAlertDialog(this.settings.errorText, this.settings.networkErrorMessage, false);
		} else if (obj != null && obj.getName().length() > 0) {
			String responseBody = obj.getName();

			try {
				APLogger.log(this.context, "ApOfferWallLayout", "return string = " + responseBody, APLogger.DEBUG);
				JSONObject dataObj = new JSONObject(responseBody);
				// All four keys are read before Result is tested, so a reply missing RedirectURL
				// throws JSONException even when Result is false, and the network error is shown.
				boolean result = dataObj.getBoolean("Result");
				String message = dataObj.getString("ResultMsg");
				int errCode = dataObj.getInt("ResultCode");
				String redirectURL = dataObj.getString("RedirectURL");
				final String toastMsg = message;

				if (result) {
					APLogger.log(this.context, "ApOfferWallLayout", "callbackParticipateCampaign successfully, redirectURL = " + redirectURL, APLogger.DEBUG);

					// Store the auth key and status first, because the status, favorite and video
					// handlers read them from the instance later.
					this.authKey = dataObj.getString("Auth");
					this.campaignStatus = dataObj.getInt("Status");
					// A confirm sent from the status handler at status 125 returns here with the
					// flag set. Authorization is requested and the flag cleared, so the next
					// participate reply takes the normal launch path.
					if(this.isPendingParticipate) {
						this.requestAuthorization();
						this.isPendingParticipate = false;
					} else {
						if (this.campaignType == 4
								|| this.campaignType == 3
								|| this.campaignType == 5) {
							// Without a direct link, request 4 is sent with the encoded media key
							// and the usn as query, and the progress dialog stays up for that
							// reply.
							if (!hasDirectLink) {
								requester.request(4, appKey, "mediaKey=" + ImageLoader.encode(userInfo.getMediaKey()) + "&usn=" + userInfo.getUsn(), this);
							}
							else {
								this.dismissProgressDialog();
								Intent browserIntent = new Intent(Intent.ACTION_VIEW);
								Uri reUrl = null;
								// Example: cacheTag "ab" fails the length test, so redirectURL is
								// opened instead.
								if(this.cacheTag != null && cacheTag.length() > 2 && !cacheTag.contentEquals("null")) {
									reUrl = Uri.parse(this.cacheTag);
								} else {
									reUrl = Uri.parse(redirectURL);
								}
								browserIntent.setData(reUrl);
								try {
									// The campaign key is saved before startActivity, so it is
									// stored even when no activity can open the URL and the
									// launch-failed alert appears.
									PreferenceHelper.getInstance().setLatestParticipateCKey(this.context, this.campaignInfo.getLandingUrl());
									this.context.startActivity(browserIntent);
								} catch(Exception e) {
									showAlertDialog(this.settings.alertTitle, this.settings.launchFailedMessage, true);
									e.printStackTrace();
								}
							}
						} else if (campaignType == 10) {
							this.dismissProgressDialog();
							this.launchPackage(redirectURL);
						} else if (campaignType == 16) {
							this.requestOfferList(false);
						} else {
							this.dismissProgressDialog();
							try {
								// Type 7 saves category, auth key, a sign built from campaignId
								// and authKey, and campaignId, presumably for a later install
								// check. A failure while signing is only logged and the browser
								// launch still goes ahead.
								if(campaignType == 7) {
									String signValue = AppIdentifier.createSignValue(this.campaignId, this.authKey);
									PreferenceHelper.getInstance().saveCPICheckInfo(context, campaignInfo.getCategory(), this.authKey, signValue, this.campaignId);
								}
							}
							catch(Exception e) {
								e.printStackTrace();
							}
							Intent browserIntent = new Intent(Intent.ACTION_VIEW);
							Uri reUrl = null;
							// An active campaignInfo supplies its own page URL through
							// getPageTitle; otherwise the server's RedirectURL is opened.
							if(this.campaignInfo.isActive()) {
								reUrl = Uri.parse(this.campaignInfo.getPageTitle());
							} else {
								reUrl = Uri.parse(redirectURL);
							}
							browserIntent.setData(reUrl);
							try {
								PreferenceHelper.getInstance().setLatestParticipateCKey(this.context, this.campaignInfo.getLandingUrl());
								this.context.startActivity(browserIntent);
							} catch(Exception e) {
								showAlertDialog(this.settings.alertTitle, this.settings.launchFailedMessage, true);
								e.printStackTrace();
							}
						}
					}
				} else {
					this.dismissProgressDialog();
					// Codes 999 and 1000 get the fixed participate-failed text; any other code
					// shows the server's ResultMsg as is.
					if(errCode == 999 || errCode == 1000) {
						this.showAlertDialog(this.settings.alertTitle, this.settings.participateFailedMessage, true);
					} else {
						this.showAlertDialog(this.settings.alertTitle, toastMsg, true);
					}
				}
			} catch (JSONException e) {
				this.dismissProgressDialog();
				this.showAlertDialog(this.settings.errorText, this.settings.networkErrorMessage, false);
				e.printStackTrace();
			}
		}
		else {
			this.dismissProgressDialog();
			this.showAlertDialog(this.settings.noticeTitle, this.settings.noResponseMessage, false);
		}
	}
	
	/**
	 * Handles reward check result 
	 */
	private void handleStatusResult(Option obj) {
		// Here isChecked, not isEnabled, picks the branch. The checked branch acts on the stored
		// campaignStatus from the last participate reply. Any type or status not listed falls
		// through with no action.
		if (obj != null && obj.isChecked()) {
			if (this.campaignType == 6) {
				this.dismissProgressDialog();
				if (this.campaignStatus == 0) {
					this.showCampaignActionDialog(1002);
				} else if (this.campaignStatus == 50 || this.campaignStatus == 125) {
					this.showOfferDialog();
				}
			} else if (this.campaignType == 7
							|| this.campaignType == 23) {
				if (this.campaignStatus == 0) {
					this.dismissProgressDialog();
					this.showCampaignActionDialog(1002);
				} else if (this.campaignStatus == 50) {
					// At status 50, type 23 shows action dialog 1013 while type 7 continues to
					// authorization with the progress dialog still open.
					if (this.campaignType == 23) {
						this.dismissProgressDialog();
						this.showCampaignActionDialog(1013);                        	
					} else {
						this.requestAuthorization();
					}
				} else if (this.campaignStatus == 125) {
					// Mark the pending confirm before sending it, so the participate reply that
					// follows knows to request authorization.
					this.isPendingParticipate = true;
					this.tracker.sendCustomEvent("click_participate_campaign", this.campaignId);
					this.requester.request(1, this.confirmUrl, this.authKey, this);
				}
			}
		} else {
			this.dismissProgressDialog();
			// On an unchecked reply, type 6 shows the offer dialog for all three known statuses.
			// Types 7 and 23 show it only at status 0 and show dialog 1003 at 50 and 125.
			if (this.campaignType == 6) {
				if (this.campaignStatus == 0 || this.campaignStatus == 50 || this.campaignStatus == 125) {
					this.showOfferDialog();
				}
			} else if (this.campaignType == 7
							|| this.campaignType == 23) {
				if (this.campaignStatus == 0) {
					this.showOfferDialog();
				} else if (this.campaignStatus == 50) {
					this.showCampaignActionDialog(1003);
				} else if (this.campaignStatus == 125) {
					this.showCampaignActionDialog(1003);
				}
			}
		}
	}
	
	/**
	 * Handles obtaining the campaign reward
	 */
	private void handleRewardResult(Option obj) {
		// The progress dialog is closed up front because every path below ends in a dialog or
		// nothing.
		this.dismissProgressDialog();
		if(obj != null && obj.isEnabled()) {
			// Type 23 rewards run silently: network, parse and empty-reply failures show no alert
			// for that type.
			if(this.campaignType != 23) {
				this.showAlertDialog(this.settings.errorText, this.settings.networkErrorMessage, false);
			}
		} else if(obj != null && obj.getName().length() > 0) {
			String responseBody = obj.getName();
			try {
				APLogger.log(this.context, "ApOfferWallLayout", "return string = " + responseBody, APLogger.DEBUG);
				JSONObject dataObj = new JSONObject(responseBody);
				boolean result = dataObj.getBoolean("Result");
				int errCode = dataObj.getInt("ResultCode");
				String toastMsg = dataObj.getString("ResultMsg");
				if(result) {
					if(this.campaignType == 23) {
						// For type 23 only the complete flag is written; there is no success
						// dialog, offer refresh or reward request.
						PreferenceHelper.getInstance().addCompleteFlag(context, this.campaignInfo.getLandingUrl());
					} else {
						this.showCampaignActionDialog(1004);
						PreferenceHelper.getInstance().addCompleteFlag(context, this.campaignInfo.getLandingUrl());
						
						this.refreshOffers(false);
						if(this.tracker != null) {
							this.tracker.requestRewardFromServer();
						}
					}
				} else {
					if(this.campaignType == 23) {
						// Result code 2000 is treated as already completed: the flag is still
						// recorded, and for other types dialog 1005 is shown and the offers
						// refreshed.
						if(errCode == 2000) {									
							PreferenceHelper.getInstance().addCompleteFlag(context, this.campaignInfo.getLandingUrl());
						}
					} else {
						if(errCode == 2000) {
							this.showCampaignActionDialog(1005);
							PreferenceHelper.getInstance().addCompleteFlag(context, this.campaignInfo.getLandingUrl());
							
							this.refreshOffers(false);
						} else {
							this.showAlertDialog(this.settings.alertTitle, toastMsg, true);
						}
					}
				}
			} catch (JSONException e) {
				if(this.campaignType != 23) {
					this.showAlertDialog(this.settings.errorDialogTitle, this.settings.errorText, true);
				}
				e.printStackTrace();
			}
		} else {
			if(this.campaignType != 23) {
				this.showAlertDialog(this.settings.errorDialogTitle, this.settings.noResponseMessage, false);
			}
		}
	}
	
	/**
	 * Handles the SNS service list
	 */
	private void handleSnsServicesResult(Option obj) {
		// Becomes true only when a Facebook entry is found for type 4 or 3, which decides between
		// the favorite request and the offer dialog.
		boolean isValid = false;
		if (obj != null && obj.isEnabled()) {
			this.dismissProgressDialog();
			this.showAlertDialog(this.settings.errorText, this.settings.networkErrorMessage, false);
		} else if (obj != null && obj.getName().length() > 0) {
			
			try {
				String responseBody = obj.getName();
				APLogger.log(this.context, "ApOfferWallLayout", "return string = " + responseBody, APLogger.DEBUG);
				JSONObject dataObj = new JSONObject(responseBody);
				boolean result = dataObj.getBoolean("Result");
				
				if (result) {
					JSONArray services = dataObj.getJSONArray("SNSServices");
					if (services.length() > 0) {
						for (int i = 0; i < services.length(); i++) {
							JSONObject service = services.getJSONObject(i);
							String typeName = service.getString("SNSTypeString");
							// The first matching entry wins; the break stops the scan, so later
							// Facebook entries are ignored.
							if ((this.campaignType == 4
											|| this.campaignType == 3)
											&& typeName.equals("facebook")) {
								this.footnote = service.getString("SNSUserNo");
								isValid = true;
								break;
							}
						}
					}
				}
				// When a match is found, the progress dialog stays open for the favorite reply.
				if (isValid) {
					requester.request(5, isFavoriteUrl, "sns_user_no=" + footnote + "&favoriteKey=" + cacheValue, this);
				} else  {
					this.showOfferDialog();
				}
			} catch (JSONException e) {
				this.dismissProgressDialog();
				this.showAlertDialog(this.settings.errorDialogTitle, this.settings.errorText, true);
			}
		} else {
			this.showOfferDialog();
		}
	}
	
	/**
	 * Handles auto-follow campaign result
	 */
	private void handleSnsFavoriteResult(Option obj) {
		if (obj != null && obj.isEnabled()) {
			this.dismissProgressDialog();
			this.showAlertDialog(this.settings.errorText, this.settings.networkErrorMessage, false);
		} else if (obj != null && obj.getName().length() > 0) {

			try {
				String responseBody = obj.getName();
				APLogger.log(this.context, "ApOfferWallLayout", "return string = " + responseBody, APLogger.DEBUG);
				JSONObject dataObj = new JSONObject(responseBody);
				boolean result = dataObj.getBoolean("Result");
				if(result) {
					// On success, status 0 picks the action dialog by type: 4 gives 1006, 3 gives
					// 1009, 5 gives 1011 and any other type gives 1005.
					if (this.campaignStatus == 0) {
						this.dismissProgressDialog();
						if (this.campaignType == 4) {
							this.showCampaignActionDialog(1006);
						} else if (this.campaignType == 3) {
							this.showCampaignActionDialog(1009);
						} else if (this.campaignType == 5) {
							this.showCampaignActionDialog(1011);
						} else {
							this.showCampaignActionDialog(1005);
						}
					} else if (this.campaignStatus == 50) {
						// At status 50, types 4 and 3 send request 6. Type 5 and others leave the
						// progress dialog open and send nothing.
						if (this.campaignType == 4
								|| this.campaignType == 3) {
							String formatUrl = "sns_user_no=%s&favoriteKey=%s&tid=%s&signValue=%s";
							String signUrl = "";
							// Example: footnote "123" and cacheValue "k" give paramStr "123k". It
							// is signed with campaignId and placed in signValue, after
							// sns_user_no=123, favoriteKey=k and tid set to authKey.
							String paramStr = this.footnote + this.cacheValue;									
							try {
								signUrl = String.format(formatUrl, this.footnote, this.cacheValue, this.authKey, AppIdentifier.createSignValue(this.campaignId, paramStr));
								requester.request(6, this.accountKey, signUrl, this);
							} catch (Exception e) {
								e.printStackTrace();
								this.dismissProgressDialog();
							}
						}
					} else {
						this.showOfferDialog();
					}
				} else {
					// A false Result at status 50 shows 1007, 1008 or 1010 for types 4, 3 and 5;
					// any other status shows the offer dialog.
					if(this.campaignStatus == 50) {
						this.dismissProgressDialog();
						if (this.campaignType == 4) {
							this.showCampaignActionDialog(1007);
						} else if (this.campaignType == 3) {
							this.showCampaignActionDialog(1008);
						} else if (this.campaignType == 5){
							this.showCampaignActionDialog(1010);
						}
					} else {
						this.showOfferDialog();
					}
				}								
			} catch(Exception e) {
				this.dismissProgressDialog();
				this.showAlertDialog(this.settings.errorDialogTitle, this.settings.errorText, true);
				e.printStackTrace();
			}
		} else {
			this.dismissProgressDialog();
			this.showAlertDialog(this.settings.errorDialogTitle, this.settings.noResponseMessage, false);
		}
	}
	
	/**
	 * Handles a campaign completion result
	 */
	private void handleCompleteResult(Option obj) {
		if (obj != null && obj.isEnabled()) {
			this.dismissProgressDialog();
			this.showAlertDialog(this.settings.errorText, this.settings.networkErrorMessage, false);
		} else if (obj != null && obj.getName().length() > 0) {
			try {
				// The progress dialog is closed before parsing, and closed again in the catch
				// block, so every path leaves it dismissed.
				this.dismissProgressDialog();
				String responseBody = obj.getName();
				APLogger.log(this.context, "ApOfferWallLayout", "return string = " + responseBody, APLogger.DEBUG);
				
				JSONObject dataObj = new JSONObject(responseBody);
				boolean result = dataObj.getBoolean("Result");
															
				if(result) {
					this.showCampaignActionDialog(1004);
					PreferenceHelper.getInstance().addCompleteFlag(context, this.campaignInfo.getLandingUrl());
					
					this.refreshOffers(false);
					if(this.tracker != null) {
						this.tracker.requestRewardFromServer();
					}
				} else {
					// Failures here use "Code" and "Cause" rather than ResultCode and ResultMsg;
					// only code 400 shows the server's cause text.
					int errCode = dataObj.getInt("Code");
					if(errCode == 400) {
						String toastMsg = dataObj.getString("Cause");
						this.showAlertDialog(this.settings.errorDialogTitle, toastMsg, false);
					} else {
						this.showAlertDialog(this.settings.errorDialogTitle, this.settings.errorText, false);
					}
				}
			} catch(Exception e) {
				this.dismissProgressDialog();
				this.showAlertDialog(this.settings.errorDialogTitle, this.settings.errorText, false);
				e.printStackTrace();
			}
		} else {
			this.dismissProgressDialog();
			this.showAlertDialog(this.settings.errorDialogTitle, this.settings.noResponseMessage, false);
		}
	}
	
	/**
	 * Handles click campaign result
	 */
	private void handleClickCampaignResult(Option obj) {
		if (obj != null
				&& obj.isChecked()) {
			// A checked click stores the campaign URL and key from campaignInfo before the
			// participate check, because later handlers read campaignId.
			this.campaignUrl = this.campaignInfo.getTitle();
			this.campaignId = this.campaignInfo.getLandingUrl();
			this.tracker.sendCustomEvent("click_campaign", this.campaignId);
			this.requester.request(0, this.checkParticipateUrl, this.campaignUrl, this);
		} else {
			// An unchecked click ends the chain and shows the download guide instead of contacting
			// the server.
			this.dismissProgressDialog();
			this.showDownloadGuideDialog();
		}
	}

	/**
	 * Handles purchase check result
	 */
	private void handlePurchaseCheckResult(Option obj) {
		this.dismissProgressDialog();
		if(obj != null && obj.isEnabled()) {
			this.showAlertDialog(this.settings.errorText, this.settings.networkErrorMessage, false);
		} else if(obj != null && obj.getName().length() > 0) {
			try {
				String responseBody = obj.getName();
				APLogger.log(this.context, "ApOfferWallLayout", "return string = " + responseBody, APLogger.DEBUG);
				JSONObject dataObj = new JSONObject(responseBody);
				boolean result = dataObj.getBoolean("Result");
				// IsPuidProdIdMatchMdn is read before Result is tested, so a failed reply without
				// that key lands in the catch block.
				boolean isPuidMatch = dataObj.getBoolean("IsPuidProdIdMatchMdn");
				if(result) {
					// Only match true, not already purchased, purchase complete and CPI check
					// complete leads to the reward. Every other combination shows action dialog
					// 1012.
					if(isPuidMatch) {
						boolean alreadyPurchased = dataObj.getBoolean("IsAlreadyPurchase");
						if(alreadyPurchased) {
							this.showCampaignActionDialog(1012);
						} else {
							boolean purchaseComplete = dataObj.getBoolean("IsPurchaseComplete");
							if(purchaseComplete) {
								boolean compareCpi = dataObj.getBoolean("IsCPICheckComplete");
								if(compareCpi) {
									this.showCampaignActionDialog(1004);
									PreferenceHelper.getInstance().addCompleteFlag(context, this.campaignInfo.getLandingUrl());
									
									this.refreshOffers(false);
									if(this.tracker != null) {
										this.tracker.requestRewardFromServer();
									}
								} else {
									this.showCampaignActionDialog(1012);
								}
							} else {
								this.showCampaignActionDialog(1012);
							}
						}
					} else {
						this.showCampaignActionDialog(1012);
					}
				} else {
					this.showAlertDialog(this.settings.errorDialogTitle, this.settings.errorText, false);
				}
			} catch(JSONException e) {
				this.showAlertDialog(this.settings.errorDialogTitle, this.settings.errorText, true);
				e.printStackTrace();
			}
		} else {
			this.showAlertDialog(this.settings.errorDialogTitle, this.settings.noResponseMessage, false);
		}
	}
	
	/**
	 * Handles the offer list result
	 */
	private void handleOfferListResult(Option obj) {
		this.dismissProgressDialog();
		if(obj != null && obj.isEnabled()) {
			// Every failure path in this handler ends in the choice dialog, including a false
			// return from parseCompletedCampaigns.
			this.showChoiceDialog();
		} else if(obj != null && obj.getName().length() > 0) {
			try {
				String responseBody = obj.getName();
				JSONObject dataObj = new JSONObject(responseBody);
				boolean result = dataObj.getBoolean("Result");

				if(result) {
					if(this.parseCompletedCampaigns(dataObj.toString())) {
						if(this.campaignLayout != null) {
							// Old views are cleared before re-adding, so repeated refreshes do not
							// stack list views in campaignLayout.
							this.campaignLayout.removeAllViews();
						}

						if(this.infoAdapter != null) {
							this.bindOfferAdapter(false);
						}

						this.updateProgressViews();

						// Landscape shows the paged grid, stretched to fill its parent when there
						// are campaigns; portrait shows the list view.
						if(ApOfferWallLayout.this.isLandscapeMode(ApOfferWallLayout.this.context, false)) {
							if(completedCampaigns != null && completedCampaigns.size() > 0) {
								FrameLayout.LayoutParams pagerParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
								infoGrid.setLayoutParams(pagerParam);
							}
							campaignLayout.addView(infoGrid);
							infoAdapter.notifyDataSetChanged();
						} else {
							campaignLayout.addView(offerListView);
							infoAdapter.notifyDataSetChanged();
						}

						// An empty list still adds its list view first, then the centered
						// empty-offer label below it.
						if(completedCampaigns != null && completedCampaigns.size() == 0) {
							// message shown when the list is empty
							LinearLayout.LayoutParams labelParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
							labelParam.leftMargin = (int)(26.0 * density);
							labelParam.rightMargin = (int)(26.0 * density);
							TextView doneMsg = new TextView(context);
							doneMsg.setLayoutParams(labelParam);
							doneMsg.setText(settings.emptyOfferMessage);
							doneMsg.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(32.0 * screenHeight));
							doneMsg.setGravity(Gravity.CENTER);
							doneMsg.setTypeface(Typeface.DEFAULT);
							doneMsg.setTextColor(Color.parseColor(backgroundColor));
							campaignLayout.addView(doneMsg);
						}
					} else {
						this.showChoiceDialog();
					}
				} else {
					this.showChoiceDialog();
				}
			} catch(Exception e) {
				e.printStackTrace();
				this.showChoiceDialog();
			}
		} else {
			if(this.campaignLayout != null) {
				this.campaignLayout.removeAllViews();
			}
			this.showChoiceDialog();
		}
	}
	
	/**
	 * Handles the list of sub-campaign results
	 */
	private void handleSecondaryListResult(Option obj) {
		this.dismissProgressDialog();
		if(obj != null && obj.isEnabled()) {
			// A failed request passes true to showRewardActionDialog, and parse or server failures
			// pass false.
			this.showRewardActionDialog(true);
		} else if(obj != null && obj.getName().length() > 0) {
			try {
				String responseBody = obj.getName();
				if(PromotionListParser.isSuccess(responseBody)) {
					this.promotionItems = PromotionListParser.parseList(responseBody);
					if(this.footerLayout2 != null) {
						this.footerLayout2.removeAllViews();
					}

					// An empty promotion list replaces the views with the empty-list label and
					// leaves promotionItems and the adapter untouched.
					if (this.promotionItems != null && this.promotionItems.size() == 0) {
						LinearLayout.LayoutParams noDataParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
						noDataParams.leftMargin = (int)(26.0 * this.density);
						noDataParams.rightMargin = (int)(26.0 * this.density);
						noDataParams.bottomMargin = (int)(100.0 * this.screenHeight);

						TextView tv = new TextView(this.context);
						tv.setLayoutParams(noDataParams);
						tv.setText(this.settings.emptyListMessage);
						tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(32.0 * this.screenHeight));
						tv.setGravity(Gravity.CENTER);
						tv.setTypeface(Typeface.DEFAULT);
						tv.setTextColor(Color.parseColor(this.backgroundColor));
						this.footerLayout2.addView(tv);
					} else {
						this.isRefreshing = true;
						if(this.listController != null) {
							this.bindPremiumList();
						}
						// Landscape adds the paged premium view and portrait the column list. The
						// adapter is then given the new items and told to redraw.
						if(ApOfferWallLayout.this.isLandscapeMode(context, false)) {
							this.footerLayout2.addView(this.landscapePremiumList);
						} else {
							this.footerLayout2.addView(this.columnListView);
						}
						if(this.listController != null) {
							this.listController.setItems(this.promotionItems);
							this.listController.notifyDataSetChanged();
						}
						this.updatePromotionLabel(false);
					}
				} else {
					if(this.footerLayout2 != null) {
						this.footerLayout2.removeAllViews();
					}
					int errorCode = PromotionListParser.getResultCode(responseBody);
					// Result code 1000 is shown as an empty list rather than an error.
					if(errorCode == 1000) {
						LinearLayout.LayoutParams noDataParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
						noDataParams.leftMargin = (int)(26.0 * this.density);
						noDataParams.rightMargin = (int)(26.0 * this.density);
						noDataParams.bottomMargin = (int)(100.0 * this.screenHeight);
						TextView tv = new TextView(this.context);
						tv.setLayoutParams(noDataParams);
						tv.setText(this.settings.emptyListMessage);
						tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(32.0 * this.screenHeight));
						tv.setGravity(Gravity.CENTER);
						tv.setTypeface(Typeface.DEFAULT);
						tv.setTextColor(Color.parseColor(this.backgroundColor));
						this.footerLayout2.addView(tv);
					} else {
						this.showRewardActionDialog(false);
					}
				}

			} catch(Exception e) {
				e.printStackTrace();
				this.showRewardActionDialog(false);
			}
		} else {
			this.showRewardActionDialog(false);
		}
	}
	
	/**
	 * Handles the campaign detail result
	 */
	private void handleDetailResult(Option obj) {
		this.dismissProgressDialog();
		if(obj != null && obj.isEnabled()) {
			this.showAlertDialog(this.settings.errorDialogTitle, this.settings.detailNetworkErrorMessage, true);
		} else if(obj != null && obj.getName().length() > 0) {
			try {
				// The parsed reply object must be non-null and report isValid before the detail
				// view opens; otherwise the detail-failed alert is shown.
				ApiError campaign = ApiErrorParser.parse(obj.getName());
				if(campaign != null && campaign.isValid()) {
					this.showOfferDetail(campaign);
				} else {
					this.showAlertDialog(this.settings.errorDialogTitle, this.settings.detailFailedMessage, true);
				}
			} catch(Exception e) {
				e.printStackTrace();
				this.showAlertDialog(this.settings.errorDialogTitle, this.settings.detailFailedMessage, true);
			}
		} else {
			this.showAlertDialog(this.settings.errorDialogTitle, this.settings.detailFailedMessage, true);
		}
	}
	
	/**
	 * Handles the video campaign detail result
	 */
	private void handleCampaignDetailResult(Option obj) {
		// This handler never calls dismissProgressDialog itself. Failures go to
		// handleVideoCampaignFailure with true for a failed request and false for every other
		// problem.
		if(obj != null && obj.isEnabled()) {
			this.handleVideoCampaignFailure(true);
		} else if(obj != null && obj.getName().length() > 0) {
			try {
				APLogger.log(this.context, "ApOfferWallLayout", "return string = " + obj.getName(), APLogger.DEBUG);
				JSONObject dataObj = new JSONObject(obj.getName());
				boolean result = dataObj.getBoolean("Result");
				
				if(result) {
					// The body is parsed twice: once to test Result and once by VideoListParser,
					// whose null result is treated as a failure.
					VideoCampaign campaign = VideoListParser.parse(obj.getName());
					
					if(campaign != null) {
						// Landscape passes the campaign's fields one by one with the stored
						// campaign key, authKey and data JSON. Portrait copies those three onto
						// the campaign object and passes it whole.
						if (this.isLandscapeMode(this.context, false)) {
							this.showRewardDialog(
									campaignInfo.getLandingUrl(), 
									authKey,
									campaign.getReward(), 
									campaign.getTitle(), 
									campaign.getDescription(), 
									campaign.getIconUrl(), 
									campaign.getVideoUrl(), 
									campaign.getClickUrl(), 
									campaign.getButtonText(), 
									campaign.getCompleteMessage(), 
									campaign.getTrackingUrl(), 
									campaign.getDuration(),
									campaign.isSkippable(),
									campaignInfo.getDataJson());
						} else {
							campaign.setAuthKey(authKey);
							campaign.setCampaignKey(campaignInfo.getLandingUrl());
							if(campaignInfo != null && campaignInfo.getDataJson() != null) {
								campaign.setDataJson(campaignInfo.getDataJson());
							}
							this.showVideoRewardDialog(campaign);
						}                                	
					} else {
						this.handleVideoCampaignFailure(false);
					}
				} else {
					this.handleVideoCampaignFailure(false);
				}
			} catch(JSONException e) {
				this.handleVideoCampaignFailure(false);
			}
		} else {
			this.handleVideoCampaignFailure(false);
		}
	}

}
