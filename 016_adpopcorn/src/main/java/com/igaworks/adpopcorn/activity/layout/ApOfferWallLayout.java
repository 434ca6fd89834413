/*
 * Shows an offer wall of campaigns, promotions and rewards as a full-screen frame, and handles
 * what the user taps in it. Click and scroll listeners store the chosen item in shared fields such
 * as campaignKey, campaignId, campaignType and pendingOffer. They then send numbered requests
 * through requester or start a CampaignListThread, with this layout as the listener for the
 * results. A configuration change resets paging, closes open dialogs, rebuilds the views and calls
 * resume(true). resume checks the account and storage permissions: it asks for them once, then
 * explains them or points to the app settings, and only loads offers once both are granted.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.igaworks.adpopcorn.activity.ApOfferWallActivity_NT;
import com.igaworks.adpopcorn.activity.dialog.OfferDialog;
import com.igaworks.adpopcorn.activity.dialog.popup.GuideDialog;
import com.igaworks.adpopcorn.activity.dialog.ListDialog;
import com.igaworks.adpopcorn.activity.dialog.popup.MessageDialog;
import com.igaworks.adpopcorn.activity.adapter.CouponAdapter;
import com.igaworks.adpopcorn.activity.adapter.OfferListAdapter;
import com.igaworks.adpopcorn.activity.adapter.PromotionAdapter;
import com.igaworks.adpopcorn.activity.adapter.SecondaryAdapter;
import com.igaworks.adpopcorn.activity.pager.PagerAdapter;
import com.igaworks.adpopcorn.cores.AdPopcornManager;
import com.igaworks.adpopcorn.cores.PreferenceHelper;
import com.igaworks.adpopcorn.cores.RequestParamBuilder;
import com.igaworks.adpopcorn.cores.common.AdPopcornStrings;
import com.igaworks.adpopcorn.cores.common.NetworkUtil;
import com.igaworks.adpopcorn.cores.common.ScreenScale;
import com.igaworks.adpopcorn.cores.model.CampaignDetail;
import com.igaworks.adpopcorn.cores.model.PageInfo;
import com.igaworks.adpopcorn.cores.model.PromotionData;
import com.igaworks.adpopcorn.cores.network.CampaignListThread;
import com.igaworks.adpopcorn.cores.network.OfferRequestListener;
import com.igaworks.adpopcorn.cores.network.RequestManager;
import com.igaworks.adpopcorn.interfaces.NetResponseListener;
import com.igaworks.adpopcorn.pluslock.dialog.PlusLockUseGuideDialog;
import com.igaworks.adpopcorn.v2.style.AdPOPcornStyler;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ApOfferWallLayout extends FrameLayout implements OfferRequestListener, NetResponseListener {
	
	private final String tag = "ApOfferWallLayout";
	private int screenWidth;
	private Context context;
	private double density;
	private double screenHeight;
	private AdPopcornStrings settings;
	private RequestParamBuilder userInfo;
	private FrameLayout contentFrame;
	private FrameLayout bottomFrame;
	private LinearLayout headerContainer;
	private LinearLayout firstColumn;
	private LinearLayout buttonLayout;
	private LinearLayout contentLayout;
	private LinearLayout campaignLayout;
	private TextView titleText;
	private ListView listView;
	private OfferListAdapter offerAdapter;
	private PagerAdapter cardListView;
	private List offerList;
	private ArrayList offerList2;
	private ArrayList completedOffers;
	private ArrayList bannerOffers;
	private PageInfo pageInfo;
	private ArrayList couponItems;
	private int indexPosition = 0;
	private AdPopcornManager tracker;
	private String campaignUrl;
	private String checkParticipateUrl;
	private String confirmUrl;
	private String offersHistoryUrl;
	private String userInfoUrl;
	private String surveyUrl;
	private String dailyRetentionUrl;
	private String completeUrl;
	private String promotionUrl;
	private String isFavoriteUrl;
	private String customerServiceUrl;
	private String couponUrl;
	private String appInstallUrl;
	private String countryCode;
	private Handler handler;
	private Runnable customBanner;
	private int screenOrientation;
	/**
	 * Type of the campaign last tapped in the list; the participate listener compares it against
	 * 3, 4, 7, 9, 23 and 16 to decide whether to store a flag and close the detail view.
	 */
	private int campaignType;
	private int rewardAmount;
	private int campaignStatus;
	private boolean isRefreshing = false;
	private boolean hasDirectLink = false;
	private boolean isPendingParticipate = false;
	private final int modeRelease = 0;
	private final int thresholdA = 50;
	private final int thresholdB = 125;
	private String authKey;
	private String campaignId;
	private String campaignKey;
	private String packageName;
	private String footnote;
	private String description;
	private String caption;
	private PageInfo campaignInfo = new PageInfo();
	private CampaignDetail selectedEntry2 = new CampaignDetail();
	private Dialog alertDialog;
	private Dialog confirmDialog;
	private Dialog confirmDialog2;
	private HashMap cacheMap = new HashMap<>();
	private String lastUrl = "";
	private String lastTitle = "";
	private String lastMessage = "";
	private String lastPackageName = "";
	private String lastCampaignKey = "";
	private String backgroundColor;
	private ImageView headerIcon;
	private RequestManager requester;
	/**
	 * Set true on each configuration change; resume(false) calls loadOffers only while this is
	 * true.
	 */
	private boolean firstLoad;
	/**
	 * Paging stays open only while this is true; it is cleared just before each next-page request,
	 * so further scrolling cannot start a duplicate request.
	 */
	private boolean hasMore;
	private boolean isLoadComplete;
	private boolean isFinishing;
	private boolean isLoading;
	/**
	 * Set when the network is down at paging time; while it is true the scroll listener sends no
	 * more page requests.
	 */
	private boolean isMediationFailed;
	/**
	 * Page number passed to CampaignListThread; a configuration change resets it to 1.
	 */
	private int currentPage;
	private LinearLayout emptyLayout;
	private TextView emptyText;
	private TextView promotionTab;
	private TextView pointText;
	private TextView footerLabel;
	private LinearLayout tabLayout;
	private LinearLayout menuLayout;
	private ImageView iconFirst;
	private ImageView brandImage;
	private ImageView tabIcon;
	private GradientDrawable cardBackground;
	private GradientDrawable backgroundDrawable;
	private GradientDrawable premiumTabNormal;
	private GradientDrawable bottomRoundBackground;
	private GradientDrawable disabledBackground;
	private LayerDrawable layeredBackground;
	private LayerDrawable premiumTabLayers;
	private final int viewTypeHeader = 0;
	private final int viewTypeItem = 1;
	private final int viewTypeFooter = 2;
	private final int viewTypeEmpty = 3;
	private int selectedTab = 0;
	private ListView offerListView;
	private SecondaryAdapter infoAdapter;
	private List completedCampaigns = new ArrayList<>();
	private PagerAdapter landscapePremiumList;
	private OfferwallListLayout headerView;
	private FrameLayout fullContentFrame;
	private LinearLayout landscapeBannerContainer;
	private ViewFlipper viewFlipper;
	private GradientDrawable tabSelectedBackground;
	private GradientDrawable tabNormalBackground;
	private ListView columnListView;
	private ArrayList promotionItems;
	private PromotionAdapter listController;
	private PromotionData pendingOffer;
	private PagerAdapter bottomGrid;
	private ListView couponList;
	private ArrayList extraItems;
	private CouponAdapter couponAdapter;
	private int couponPage = 0;
	private PagerAdapter couponPager;
	private ArrayList offerItems;
	/**
	 * Value that isLandscapeMode returns when its second argument is false.
	 */
	private boolean isLandscape;
	private boolean isOverseaOffer;
	private String ownerKey;
	private String categoryKey;
	private int premiumCount;
	/**
	 * Permission dialog built in resume; it is dismissed there once both permissions are granted.
	 */
	private MessageDialog alertDialog2;
	private MessageDialog noticeDialog;
	private ListDialog customServiceDialog;
	private int dialogTheme = 0;
	private boolean dialogOpen = false;
	private boolean sktEventSent = false;
	private boolean isPremiumLoading = false;
	private LinearLayout footerLayout2;
	private TextView countText;
	private final int thresholdList = 500;
	private DetailLayout detailLayout;
	private int loadingOffset = 0;
	private String pendingCampaignKey = "";
	private String pendingCampaignUrl = "";
	private boolean isBroadManual;
	private TextView progressTitle;
	private TextView progressMessage;
	private TextView progressPercent;
	private ProgressBar progressBar;
	private GuideDialog guideDialog;
	/**
	 * When true, finishActivity does nothing, so the permission dialogs leave the hosting activity
	 * open.
	 */
	private boolean plusLockEnabled = false;
	private boolean embedded = false;
	private boolean isRequesting = false;
	private final String sktPackageName = "com.skt.skaf.A000Z00040";
	/**
	 * Android's action string for an app's details screen in the system settings; it is combined
	 * with a package: Uri in resume.
	 */
	private final String appDetailsSettingsAction = "android.settings.APPLICATION_DETAILS_SETTINGS";
	private final String plusLockClassName = "com.igaworks.adpopcorn.pluslock.IgawPlusLock";
	private final String plusLockInfoModelKey = "pluslock_all_info_model";
	private final String plusLockPackageName = "com.igaworks.adpopcorn.pluslock";
	private final long dotNetEpochTicks = 621355968000000000L;
	private final long pollIntervalMillis = 10000L;
	private RefreshTimer headerView2;
	private ProgressDialog loadingDialog;
	private PlusLockUseGuideDialog plusLockGuideDialog;
	private OfferDialog detailDialog;

	/**
	 * Handles the participate button for the campaign whose key and id were stored by
	 * campaignItemClickListener.
	 */
	View.OnClickListener participateClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Oversea offers ask for confirmation first. The confirm button writes the flag and sends
			// its event and request 1.
			if (isOverseaOffer) {
				showOverseaConfirmDialog();
			} else {
				// Remember participation for these campaign types so the list can mark them
				if (campaignType == 7 || campaignType == 9 || campaignType == 3 || campaignType == 4 || campaignType == 23) {
					// The flag is keyed by campaignId in the private participateFlag preferences;
					// commit writes synchronously, so the adapter refresh below already sees the
					// new value.
					SharedPreferences.Editor editor = context.getSharedPreferences("participateFlag", Context.MODE_PRIVATE).edit();
					editor.putBoolean(campaignId, true);
					editor.commit();
					if (offerAdapter != null) {
						offerAdapter.notifyDataSetChanged();
					}
				}
				tracker.sendCustomEvent("click_participate_campaign", campaignId);
				// Request code 1 tells the response callbacks this is a participation check for
				// the stored campaign.
				requester.sendRequest(1, checkParticipateUrl, authKey, ApOfferWallLayout.this);
				if (alertDialog != null) {
					alertDialog.dismiss();
					alertDialog = null;
				}
				// Type 16 keeps the campaign detail open after participating; every other type
				// closes it.
				if (campaignType != 16) {
					closeCampaignDetail();
				}
			}
		}
	};

	/**
	 * The clicked view's tag holds its index into extraItems.
	 */
	View.OnClickListener rewardItemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			try {
				int position = (Integer) view.getTag();
				// An available reward is requested from the server; otherwise the listener tries
				// to open the campaign's app.
				if (((CampaignDetail) extraItems.get(position)).isRewardAvailable()) {
					campaignStatus = ((CampaignDetail) extraItems.get(position)).getCampaignStatus();
					String key = ((CampaignDetail) extraItems.get(position)).getCampaignKey();
					// The entry and its status are kept so the request 20 response can tell which
					// reward it belongs to.
					selectedEntry2 = (CampaignDetail) extraItems.get(position);
					showProgressDialog(settings.loadingMessage, false);
					requester.sendRequest(20, campaignUrl, key, ApOfferWallLayout.this);
				} else {
					try {
						// getLaunchIntentForPackage returns null for a package that is not
						// installed or has no launcher activity; the setFlags call then throws,
						// and the inner catch only prints it.
						Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(((CampaignDetail) extraItems.get(position)).getPackageName());
						launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(launchIntent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				// Reached for a tag that is not an Integer or an index outside extraItems; the
				// progress dialog, if this path opened one, is closed here.
				e.printStackTrace();
				dismissProgressDialog();
			}
		}
	};

	/**
	 * Opens a campaign from the list by sending a request whose response drives the detail view.
	 */
	AdapterView.OnItemClickListener campaignItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			try {
				isRefreshing = false;
				if (isLandscapeMode(context, false)) {
					campaignInfo = (PageInfo) offerList2.get(position);
				} else {
					// Portrait list has a header row before the first campaign
					position--;
					campaignInfo = (PageInfo) offerList2.get(position);
				}
				saveCampaignName(campaignInfo.getCampaignName());
				campaignType = campaignInfo.getCampaignType();
				// Type 9 sends request 7 with an empty URL and key, and leaves campaignKey and
				// campaignId as they were.
				if (campaignType == 9) {
					showProgressDialog(settings.loadingMessage, false);
					requester.sendRequest(7, "", "", ApOfferWallLayout.this);
				} else {
					// These two fields are read later by participateClickListener, so they must be
					// set before the detail can offer participation.
					campaignKey = ((PageInfo) offerList2.get(position)).getCampaignKey();
					campaignId = ((PageInfo) offerList2.get(position)).getCampaignId();
					showProgressDialog(settings.loadingMessage, false);
					tracker.sendCustomEvent("click_campaign", campaignId);
					requester.sendRequest(0, campaignUrl, campaignKey, ApOfferWallLayout.this);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Loads the next page of campaigns when the list is scrolled to its end.
	 */
	AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			if (hasMore && !isMediationFailed) {
				// While a page is loading, or currentPage is past the manager's maximum, the
				// load-more row is only hidden and no request is made.
				if (isLoading || currentPage > tracker.getMaxPage()) {
					new Handler().post(new Runnable() {
						@Override
						public void run() {
							setHeaderVisible(true);
						}
					});
					return;
				}
				// Load the next page once the last item becomes visible
				if (totalItemCount >= 1 && firstVisibleItem + visibleItemCount == totalItemCount) {
					new Handler().post(new Runnable() {
						@Override
						public void run() {
							setHeaderVisible(false);
							if (NetworkUtil.isNetworkAvailable(context)) {
								// hasMore is cleared before the thread starts, so scroll events
								// during the load are ignored until new results set it again.
								hasMore = false;
								isLoading = false;
								tracker.sendCustomEvent("load_mediation_campaign", campaignId);
								// The first argument is true, and the current page plus the stored
								// request parameters are passed, with this layout receiving the
								// result.
								new CampaignListThread(true, context, currentPage, PreferenceHelper.getInstance().getRequestParameter(context), ApOfferWallLayout.this).start();
							} else {
								// Without a network, paging stops and the load-more row is shown
								// again.
								isMediationFailed = true;
								setHeaderVisible(true);
							}
						}
					});
				}
			}
		}
	};

	/**
	 * The tapped promotion is kept in pendingOffer for the request 13 response. Type 1 is logged
	 * as a link promotion and any other type as a coupon.
	 */
	AdapterView.OnItemClickListener promotionItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			try {
				showProgressDialog(settings.loadingMessage, false);
				pendingOffer = (PromotionData) promotionItems.get(position);
				String promotionKey = ((PromotionData) promotionItems.get(position)).getPromotionKey();
				String promotionId = ((PromotionData) promotionItems.get(position)).getPromotionId();
				if (((PromotionData) promotionItems.get(position)).getPromotionType() == 1) {
					tracker.sendCustomEvent("click_linktype_promotion", promotionId);
				} else {
					tracker.sendCustomEvent("click_coupontype_promotion", promotionId);
				}
				requester.sendRequest(13, promotionUrl, promotionKey, ApOfferWallLayout.this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Used when the layout is inflated from XML; unlike the one-argument constructor, it leaves
	 * layout params to the XML.
	 */
	public ApOfferWallLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public ApOfferWallLayout(Context context) {
		super(context);
		this.context = context;
		// FILL_PARENT has the same value as MATCH_PARENT, so the wall fills its parent on both
		// axes.
		this.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
	}
	
	/**
	 * Only stores the flag; it does not rebuild or reorient anything.
	 */
	public void setApOfferWallOrientation(boolean isLandscape) {
		this.isLandscape = isLandscape;
	}
	
	/**
	 * Both flags are stored before setupLayout runs, so the layout it builds can read them.
	 */
	public void initOfferwallLayout(boolean plusLockEnabled, boolean embedded) {		
		
		this.plusLockEnabled = plusLockEnabled;
		
		this.embedded = embedded;
		
		setupLayout();
		
		
	}
	
	/**
	 * With advanced true, it reads the activity's current configuration, so context must be an
	 * Activity or the cast throws. With false, it returns the flag set by
	 * setApOfferWallOrientation.
	 */
	public boolean isLandscapeMode(Context context, boolean advanced) {
		if (advanced) {
			Configuration configuration = ((Activity) context).getResources().getConfiguration();
			
			if(configuration != null) {
				if(configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) return true;
				else return false;
			} else return false;
		} else {
			return isLandscape;
		}
	}

	/**
	 * Finishes the activity instance held in ApOfferWallActivity_NT's static field, and only when
	 * plus-lock mode is off and that field is set.
	 */
	private void finishActivity() {
		if(!plusLockEnabled) {
			if(ApOfferWallActivity_NT.apOfferwallActivity != null) {
				ApOfferWallActivity_NT.apOfferwallActivity.finish();
			}
		}
	}
	
	/**
	 * Rebuilds the whole wall for the new orientation or size instead of reusing the old views.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		screenWidth = display.getWidth();
		
		this.setPadding(AdPOPcornStyler.offerwall.leftPadding, AdPOPcornStyler.offerwall.topPadding, AdPOPcornStyler.offerwall.rightPadding, AdPOPcornStyler.offerwall.bottomPadding);

		// Usable width excludes the side padding; for example, a 1080-pixel display with 20 on
		// each side gives 1040.
		screenWidth = screenWidth - AdPOPcornStyler.offerwall.leftPadding - AdPOPcornStyler.offerwall.rightPadding;
		ScreenScale.init((Activity) context);
		this.density = ScreenScale.getDensity();
		this.screenHeight = ScreenScale.getScreenHeight();

		// Paging starts over from page 1, and firstLoad is set so a later resume(false) reloads
		// too.
		currentPage = 1;
		
		this.firstLoad = true;
		this.isLoading = false;
		
		AdPOPcornStyler.initCustomDesign(context);
		
		setServerUrls();

		// Each dialog is dismissed and cleared only if it is showing; one that exists but is
		// hidden keeps its reference.
		if (alertDialog != null) {
			if(alertDialog.isShowing()) {
				alertDialog.dismiss();
				alertDialog = null;
			}
		}
		if (confirmDialog != null) {
			if(confirmDialog.isShowing()) {
				confirmDialog.dismiss();
				confirmDialog = null;
			}
		}
		
		if(plusLockGuideDialog != null) {
			if(plusLockGuideDialog.isShowing()) {
				plusLockGuideDialog.dismiss();
				plusLockGuideDialog = null;
			}
		}
		// Every child view is dropped before buildLayout adds fresh ones, so no old views stay
		// stacked under the new layout.
		this.removeAllViewsInLayout();
		this.removeAllViews();
		this.invalidate();
		
		this.buildLayout();
		// Passing true makes resume load offers without checking firstLoad or confirmDialog2.
		resume(true);
		
	}
	
	/**
	 * Normal resume path; offers load only on a first load and when no confirmDialog2 is showing.
	 */
	public void resume() {
		resume(false);
	}
	
	public void resume(boolean configChanged) {
		try	{
			if(tracker != null) {
				// Asks the manager to fetch rewards on every resume, before the permission check,
				// whatever its result.
				tracker.requestRewardFromServer();
			}
			
			if(!isGetAccountsAllowed() || !isWriteStorageAllowed()) {
				try {
					// From Android 6.0 (API 23), both permissions must be granted at run time.
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						
						PreferenceHelper ph = PreferenceHelper.getInstance();
						// Stored in the adpopcorn_parameter preferences, this flag records whether
						// the system prompt has already been shown.
						boolean dialogState = ph.getPrefBoolean(context, "adpopcorn_parameter", "asked_get_account_permission", false);
						final Activity activity = (Activity)context;

						// Ask the system once; afterwards guide the user to the app settings
						if(!dialogState) {
							// The flag is written before the prompt, so on the next resume after a
							// denial the settings dialog is shown instead of a second system
							// prompt.
							ph.putPrefBoolean(context, "adpopcorn_parameter", "asked_get_account_permission", true);
							activity.requestPermissions(new String[] { Manifest.permission.GET_ACCOUNTS, Manifest.permission.WRITE_EXTERNAL_STORAGE }, 0);
							

						} else {
							// The OK button closes the offer wall, and the second button opens the
							// app's system settings page.
							dismissOfferDialog();
							String title = settings.permissionTitle;
							String contents = settings.permissionSettingMessage;
							String ok = settings.confirmText;
							String cancel = settings.settingsText;
							alertDialog2 = new MessageDialog(
									context, dialogTheme,
									title,
									contents,
									0.4f,
									ok,
									new View.OnClickListener() {

										@Override
										public void onClick(View v) {

											dismissOfferDialog();
											finishActivity();
										}
									},
									cancel,
                                    new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {

                                            dismissOfferDialog();

                                            try {

                                                Intent appDetailsIntent = new Intent(appDetailsSettingsAction, Uri.parse("package:" + context.getPackageName()));
                                                appDetailsIntent.addCategory(Intent.CATEGORY_DEFAULT);
                                                appDetailsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                context.startActivity(appDetailsIntent);

                                            } catch(ActivityNotFoundException exception) {

                                                openUrl("http://contents.igaworks.com/adPOPCorn/FAQ.html");

                                            } catch(Exception exception) {
                                                openUrl("http://contents.igaworks.com/adPOPCorn/FAQ.html");
                                            }
                                        }
                                    },
									isLandscapeMode(context, false), null);
							// Not cancelable, so the back key cannot close the dialog; the user
							// has to pick one of its buttons.
							alertDialog2.setCancelable(false);
							alertDialog2.show();
						}
						
					} else {
						// Below API 23, permissions are granted at install, so this dialog only
						// explains the problem and its OK button closes the screen.
						dismissOfferDialog();
						String title = settings.permissionTitle;
						String contents = settings.permissionMessage;
						String ok = settings.confirmText;
						alertDialog2 = new MessageDialog(
								context, dialogTheme,
								title,
								contents,
								0.4f,
								ok,
								new View.OnClickListener() {
									@Override
									public void onClick(View arg0) {
										dismissOfferDialog();
										finishActivity();
									}
								},
								isLandscapeMode(context, false), null);
						// Not cancelable, so the back key cannot close the dialog; the user has to
						// press OK.
						alertDialog2.setCancelable(false);
						alertDialog2.show();
					}
				} catch (Exception err) {
					err.printStackTrace();
				}
			} else {
				
				// Once both permissions are granted, any leftover permission dialog is removed
				// before offers load.
				if(alertDialog2 != null && alertDialog2.isShowing()) alertDialog2.dismiss();
				if(configChanged) {
					
					loadOffers();
				} else {
					// The condition is true when confirmDialog2 is null or not showing, so a
					// visible confirmation is not interrupted by a reload.
					if (this.firstLoad && ( (confirmDialog2 == null) || (confirmDialog2 != null && !confirmDialog2.isShowing()) )) {
						
						loadOffers();
					}
				}
			}
		} catch(Exception e){
			// Any exception from the permission check or from loading is only printed, so resume
			// never throws to its caller.
			e.printStackTrace();
		}
	}
}
