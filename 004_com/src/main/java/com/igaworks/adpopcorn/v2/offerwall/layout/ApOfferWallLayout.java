package com.igaworks.adpopcorn.v2.offerwall.layout;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;
import com.igaworks.adpopcorn.v2.activity.ApOfferWallActivity;
import com.igaworks.adpopcorn.v2.common.APDownloader;
import com.igaworks.adpopcorn.v2.common.APLanguage;
import com.igaworks.adpopcorn.v2.common.APLogger;
import com.igaworks.adpopcorn.v2.common.APResourceManager;
import com.igaworks.adpopcorn.v2.common.APSharedPreferenceHelper;
import com.igaworks.adpopcorn.v2.common.PrivacyPolicyHelper;
import com.igaworks.adpopcorn.v2.core.IgawAdSpot;
import com.igaworks.adpopcorn.v2.core.IgawAdpopcornSDK;
import com.igaworks.adpopcorn.v2.dialog.APDialogManager;
import com.igaworks.adpopcorn.v2.net.IgawAdpopcornCallback;
import com.igaworks.adpopcorn.v2.net.IgawAdpopcornController;
import com.igaworks.adpopcorn.v2.offerwall.listview.APCampaignAdapter;
import com.igaworks.adpopcorn.v2.offerwall.listview.APHistoryAdapter;
import com.igaworks.adpopcorn.v2.offerwall.listview.APNonRewardCampaignAdapter;
import com.igaworks.adpopcorn.v2.offerwall.listview.APPremiumCampaignAdapter;
import com.igaworks.adpopcorn.v2.offerwall.listview.APSocialCampaignAdapter;
import com.igaworks.adpopcorn.v2.offerwall.model.APCampaignCSModel;
import com.igaworks.adpopcorn.v2.offerwall.model.APCampaignHistoryListModel;
import com.igaworks.adpopcorn.v2.offerwall.model.APOfferwallCampaignModel;
import com.igaworks.adpopcorn.v2.offerwall.model.APPremiumCampaignModel;
import com.igaworks.adpopcorn.v2.offerwall.model.APSocialCampaignModel;
import com.igaworks.adpopcorn.v2.offerwall.view.GridViewWithHeaderAndFooter;
import com.igaworks.adpopcorn.v2.style.AdPOPcornStyler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApOfferWallLayout extends FrameLayout implements IgawAdpopcornCallback{
	
	private final String TAG = "ApOfferWallLayout";
	
	private int width;	//screen width
	private Context context;
	private double widthScale;
	private double heightScale;
	private APLanguage apLanguage;
	
	private FrameLayout offerwallSubMainFl;
	private FrameLayout ContentsRootLayout;
	
	//add root layout
	private LinearLayout rootParentLl;
	private LinearLayout offerwallRootLl;
	private LinearLayout historyRootLl;
	private LinearLayout socialRootLl;
	private LinearLayout premiumRootLl;
	private LinearLayout nonRewardRootLl;
	
	private TextView testAdTv;

	// offerwall campaign list
	private ListView campaignListView;
	private APCampaignAdapter apCampaignAdapter;
	private GridViewWithHeaderAndFooter landscapeCampaignListView;
	private List<APOfferwallCampaignModel> totalCampaignList;	
	private ArrayList<APOfferwallCampaignModel> generalCampaignList;
	private ArrayList<APOfferwallCampaignModel> completeCampaignList;
	private ArrayList<APOfferwallCampaignModel> allSpecialCampaignList;
	private APOfferwallCampaignModel specialCampaign;
	private ArrayList<APOfferwallCampaignModel> landscapeSpecialCampaignList;
	private int specialCampaignIndex = 0;
	private Handler specialCampaignHandler;
	private Runnable specialCampaignRunnable;

	private IgawAdpopcornSDK igawAdpopcornSDKInstance;

	//plustlock status
	private int userStatus;
	private int badgeType;
	private int premiumUserStatus;
	private int premiumBadgeType;
	private boolean snsInfoCheck = false;
	private boolean isInstallSuccess = false; // offerwall campaign
	private boolean isPremiumInstallSuccess = false; // premium campaign 추가

	private final int STATUS_0 = 0;
	private final int STATUS_50 = 50;
	private final int STATUS_125 =125;
	
	private String ptid;
	private String campaignKey;
	private String auth;
	private String packageName;
	
	private String SNSUserNo;

	private String premiumPtid;
	private String premiumPackageName;

	private APOfferwallCampaignModel selectedCampaign = new APOfferwallCampaignModel();
	private APPremiumCampaignModel selectedPremiumCampaign = new APPremiumCampaignModel();	

	private Dialog apCampaignDialog;
	private Dialog apSocialDialog;

	
	// List of Campaign which mapping with Campaign Key
	private HashMap<String, String> mCampaignKeyCache = new HashMap<String, String>();
	
	// to save campaign reward
	private String campaignDescription = "";
	private String participationStep = "";
	private String rewardCondition = "";
	private String pageId = "";
	private String trackingUrl = "";
	
	//setting button
	private ImageView onOffImageButton;

	private IgawAdpopcornController controller;
	
	private boolean isOfferwallTab;
	private boolean offerwallLoadingComplete;
	private boolean socialLoadingComplete;
	private boolean premiumLoadingComplete;
	private boolean moreLoadingCalled;
	private boolean disableGetCampaign;
	private int page_idx;
	private LinearLayout moreLoadingLl;
	
	
	//tab menu
	private TextView offerwallTabTv;
	private TextView promotingTabTv;
	private TextView premiumTabTv;
	private TextView historyTabTv;
	
	private LinearLayout promotingTabLl;	
	
	private ImageView promotingNewBadgeIv;
	private ImageView premiumTabDividerIv;
	
	private GradientDrawable selOfferwallTabBg;
	private GradientDrawable unselOfferwallTabBg;
	
	private GradientDrawable selSocialTabBg;
	
	private GradientDrawable selHistoryTabBg;
	private GradientDrawable unselHistoryTabBg;
	private LayerDrawable unSelSocialTabBg;
	private LayerDrawable unSelPremiumTabBg;
	
	private final int OFFERWALL_TAB = 0;
	private final int PREMIUM_TAB = 1;
	private final int PROMOTING_TAB = 2;
	private final int HISTORY_TAB = 3;
	private int lastTab = OFFERWALL_TAB;
	
	private ListView historyListView;
	private APHistoryAdapter mHistoryAdapter;
	private List<APCampaignHistoryListModel> historyListArray = new ArrayList<APCampaignHistoryListModel>();
	private GridViewWithHeaderAndFooter landscapeHistoryListView;
	
	private SpecialViewLayout specialViewParentLayout;
	private FrameLayout specialViewLayout;
	private LinearLayout landscapeSpecialViewParentLayout;
	private ViewFlipper specialViewFlipper;
	private GradientDrawable normalDrawable;
	private GradientDrawable checkedDrawable;
	
	private ListView socialCampaignListView;
	private ArrayList<APSocialCampaignModel> socialCampaignList;
	private APSocialCampaignAdapter apSocialCampaignAdapter;	
	private APSocialCampaignModel selectedSocialCampaign;
	private GridViewWithHeaderAndFooter landscapeSocialCampaignListView;
	
	private ListView premiumCampaignListView;
	private ArrayList<APPremiumCampaignModel> premiumCampaignList;
	private APPremiumCampaignAdapter apPremiumCampaignAdapter;	
	private int completeRetentionCallCount = 0;
	private GridViewWithHeaderAndFooter landscapePremiumCampaignListView;
	
	private ArrayList<APCampaignCSModel> apCampaignCSList;
	
	
	private boolean landscapeMode;
	private boolean hideTopBar;
	private boolean isOverseaOffer;
	
	private String themeColor;
	private String tabSelectedColor;
	private int themeColorInt;
	
	private APDialogManager.CommonDialog commonDialog;
	private APDialogManager.CommonDialog agreementDialog;
	private APDialogManager.CommonProgressDialog commonProgressDialog;
	private int commonDialogStyle = 0;
	
	private boolean isOpenMoreMenu = false;
	private boolean integratedPlusLock = false;
	private boolean activateLockScreen = false;

	private LinearLayout moreLl;
	private LinearLayout moreBgLl;
	private TextView plusLockOnOffTitle;

	private final int ANIMATION_DURATION = 500;

	private HistoryHeaderLayout historyHeaderLayout;

	private int plusLockGauge = 0;
	private String plusLockUnit = "";
	private String plusLockPoint = "";
	
	private boolean hasGauge;
	private TextView rewardAmountTv;
	private TextView rewardUnitTv;
	private TextView rewardProgressTv;
	private ProgressBar rewardProgressBar;
	
	private APDialogManager.CommonSingleSelectDialog csListDialog;
	private boolean hideCloseBtn = false;

	private boolean invalidUser = false;
	
	private IgawAdSpot igawAdSpotInstance;

	private OfferwallTabLayout offerwallTabLayout;

	private final String PLUSLOCK_CLASSNAME = "com.igaworks.adpopcorn.pluslock.IgawPlusLock";
	private final String TSTORE_PKG_NAME = "com.skt.skaf.A000Z00040";
	
	private int adType = 1;

	private String adSpotKey;
	private boolean refreshOfferwallList = false;

	private GridViewWithHeaderAndFooter nonRewardOfferwallGridView;
	private APNonRewardCampaignAdapter nonRewardCampaignAdapter;

	private PrivacyPolicyHelper privacyPolicyHelper;
	
	public ApOfferWallLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ApOfferWallLayout(Context context) {
		super(context);
		this.context = context;
		setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
	}

	public ApOfferWallLayout(Context context, String adSpotKey) {
		super(context);
		this.context = context;
		this.adSpotKey = adSpotKey;
		setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		igawAdSpotInstance = IgawAdpopcornSDK.getAdSpotInstance(context, adSpotKey);
	}
	
	public void setApOfferWallOrientation(boolean landscapeMode)
	{
		this.landscapeMode = landscapeMode;
	}
	
	public void initOfferwallLayout(boolean hideTopBar, boolean hideCloseBtn)
	{
		this.hideTopBar = hideTopBar;
		this.hideCloseBtn = hideCloseBtn;
		initialize();
		if(hideTopBar)
			refreshOfferwallList = true;
	}
	
	public boolean isLandscapeMode(Context context, boolean realtime)
	{
		if(realtime)
		{
			Activity activity = (Activity)context;
			Configuration config = activity.getResources().getConfiguration();
			if (config != null 
					&& config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				return true;
			} else {
				return false;
			}
		}
		else
		{
			return landscapeMode;
		}
	}
	
	public void setAdType(int adType) {
		this.adType = adType;
	}
	
	private void finishActivity()
	{
		if(!this.hideTopBar && ApOfferWallActivity.apOfferwallActivity != null)
				ApOfferWallActivity.apOfferwallActivity.finish();
	}

	/**
	 * Runs on every host resume. The offerwall is reloaded only when GET_ACCOUNTS is granted or
	 * exempted; otherwise the permission flow below runs instead. Any exception dismisses the
	 * progress dialog so it is not left spinning.
	 */
	public void resume() {
		try {
			if(igawAdpopcornSDKInstance != null)
				igawAdpopcornSDKInstance.tryToGetRewardItem();
			
			if(!checkGetAccountPermission())
			{
				try{
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						APSharedPreferenceHelper spHelper = APSharedPreferenceHelper.getInstance();
						// This flag limits the system permission prompt to one request per
						// install. Once it is set, a denial always leads to the explanation dialog
						// rather than another prompt.
						boolean askedPermission = spHelper.loadBooleanData(context, "asked_get_account_permission", false);
						
						Activity activity = (Activity)context;
						if(!askedPermission && activity.shouldShowRequestPermissionRationale(Manifest.permission.GET_ACCOUNTS))
						{
							APLogger.Logging(context, TAG, "shouldShowRequestPermissionRationale : true", 3);
							
							spHelper.saveBooleanData(context, "asked_get_account_permission", true);
							activity.requestPermissions(new String[]{Manifest.permission.GET_ACCOUNTS}, 0);
						} 
						else
						{
							APLogger.Logging(context, TAG, "shouldShowRequestPermissionRationale : false", 3);

							
							if(!askedPermission)
							{
								activity.requestPermissions(new String[]{Manifest.permission.GET_ACCOUNTS}, 0);
								spHelper.saveBooleanData(context, "asked_get_account_permission", true);
							}
							else
							{
								// Reached only after the user has already been asked once. The
								// dialog cannot be cancelled, so the user must either open the
								// help page or close, and closing finishes the activity.
								commonDialogDismiss();
								String title = apLanguage.permissionNotiTitle;
								String message = apLanguage.permissionNotiMessage;
								String positiveBtnMsg = apLanguage.showDetailBtn;
								String negativeBtnMsg = apLanguage.error_alert_close_btn;
								this.commonDialog = new APDialogManager.CommonDialog(context, 
										commonDialogStyle, 
										title, 
										message, 
										positiveBtnMsg, 
										new OnClickListener() {
											
											@Override
											public void onClick(View v) {
												commonDialogDismiss();											
												String permissionQnAURL = "https://contents.example/how-to-set-permission.html";
												openWebBrowser(permissionQnAURL);
											}
										},
										negativeBtnMsg, 
										new OnClickListener() {
											
											@Override
											public void onClick(View v) {
												commonDialogDismiss();
												finishActivity();
											}
										}, isLandscapeMode(context, false), null);
								commonDialog.setCancelable(false);
								commonDialog.show();
							}
							
						}
					} else {
						// Below API 23 permissions are granted at install, so a missing grant
						// cannot be requested at runtime and is only logged.
						Log.e("IGAW_QA", "No Permission : GET_ACCOUNT");
					}
				}catch(Exception e){}
			}
			else
			{
				    // A reload is skipped while the social dialog is open so the list under it is
				    // not replaced.
				    if(isOfferwallTab == true) {
				    	if(this.apSocialDialog != null && this.apSocialDialog.isShowing()){
				    		// nop
				    	} else {
				    		// This is false on the first resume after a plain
				    		// initOfferwallLayout(false, ...), so that resume uses the ad spot's
				    		// already loaded list. Later resumes, and all resumes when the top bar
				    		// is hidden, fetch page 1 from the server again. The response arrives
				    		// through this class's callback.
				    		if(refreshOfferwallList == true) {
				    			page_idx = 1;
				    			offerwallLoadingComplete = false;
				    			moreLoadingCalled = false;
	
				    			showProgressDialog(apLanguage.offerwall_loading, false);
				    			
				    			Map<String, String> params = new HashMap<String, String>();
				    			params.put("placement_key", adSpotKey);
								params.put("page_idx", new StringBuilder(String.valueOf(page_idx)).toString());
								
								String missParticipationKey = APSharedPreferenceHelper.getInstance().getLatestParticipateKey(context);
								params.put("participated_ckey", missParticipationKey);
								params.put("ad_type", new StringBuilder(String.valueOf(adType)).toString());
								params.put("contents_type", "1");
								params.put("is_mih", "true");
								controller.sendRequest(0, params, true, this);
				    		} else {
				    			initCampaignLoading();
				    		}
				    	}
					}
			}
			
			// Set after every resume, so each later resume takes the server refresh path.
			refreshOfferwallList= true;
		} catch (Exception e) {
			e.printStackTrace();
			
			dismissProgressDialog();
		}
	}

	private void showAgreementPopup()
	{
		String title = apLanguage.notiTitle;
		String message = apLanguage.offerwallGoogleADIDPolicy;
		String positiveMsg = apLanguage.agree;
		String negativeMsg = apLanguage.disagree;

		// The custom privacy text replaces the default message only when the styler enables it and
		// a helper exists.
		if(AdPOPcornStyler.offerwall.enableCustomPrivacyPolicy && privacyPolicyHelper != null)
		{
			message = privacyPolicyHelper.getCustomMessage(context);
		}

		try
		{
			// Dismisses any earlier agreement dialog so only one is on screen at a time.
			if(agreementDialog != null && agreementDialog.isShowing())
				agreementDialog.dismiss();

			this.agreementDialog = new APDialogManager.CommonDialog(context,
					this.commonDialogStyle,
					title,
					message,
					positiveMsg,
					new OnClickListener() {

						@Override
						public void onClick(View v) {

							if(privacyPolicyHelper != null)
								privacyPolicyHelper.setUserAgree(context);

							if(agreementDialog != null && agreementDialog.isShowing())
								agreementDialog.dismiss();

							// Campaigns are loaded only after consent is recorded. Disagreeing
							// finishes the activity and marks the user invalid.
							initCampaignLoading();
							invalidUser = false;
						}
					},
					negativeMsg,
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							if(agreementDialog != null && agreementDialog.isShowing())
								agreementDialog.dismiss();
							finishActivity();
							invalidUser = true;
						}
					}, false, null);
			agreementDialog.setCancelable(false);
			agreementDialog.show();
		}
		catch(Exception e)
		{}
	}
	
	/**
	 * Returns false when the back press was used up closing the slide menu, and true when the
	 * caller should handle it as usual.
	 */
	public boolean onBackPressed() {
		if(isOpenMoreMenu)
		{
			closeSlideMenu();
			return false;
		}
		else
		{
			return true;
		}
	}
	
	/**
	 * Exceptions are swallowed here, so a failure part way through skips the remaining cleanup
	 * steps, including the flush at the end.
	 */
	public void destroy() {
		try {

			dismissProgressDialog();
			
			// Special Image flipping View 종료
			if(specialCampaignHandler != null)
				specialCampaignHandler.removeCallbacks(specialCampaignRunnable);

			if(this.apCampaignDialog != null && this.apCampaignDialog.isShowing()) {
				this.apCampaignDialog.dismiss();	
				this.apCampaignDialog = null;
			}
			
			if(this.apSocialDialog != null && this.apSocialDialog.isShowing()) {
				this.apSocialDialog.dismiss();	
				this.apSocialDialog = null;
			}
			
			// Showing dialogs are dismissed so their windows do not outlive the host activity.
			if(this.agreementDialog != null && this.agreementDialog.isShowing()){
				this.agreementDialog.dismiss();
				this.agreementDialog = null;
			}
			
			if(mCampaignKeyCache != null && mCampaignKeyCache.size() > 0){
				mCampaignKeyCache.clear();
				mCampaignKeyCache = null;
			}
			
			if(this.apCampaignAdapter != null) {
				this.apCampaignAdapter.recycle();
			}

			if(this.apSocialCampaignAdapter != null) {
				this.apSocialCampaignAdapter.recycle();
			}	
			
			APResourceManager.clearImageCache();
			APDownloader.clearImageCache();
			
			this.igawAdpopcornSDKInstance.adbrix_flush();
		} catch (Exception e) {}
	}

	@SuppressWarnings("deprecation")
	private boolean checkGetAccountPermission() {
		boolean result = false;
		
		try
		{
			int hasPerm = -1;
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

				hasPerm = this.context.checkSelfPermission("android.permission.GET_ACCOUNTS");

			} else {
				PackageManager pm = this.context.getPackageManager();
				hasPerm = pm.checkPermission("android.permission.GET_ACCOUNTS", this.context.getPackageName());

			}
				
			if(hasPerm == PackageManager.PERMISSION_GRANTED)
			{
				result = true;
			}
			else
			{
				int exceptionPermissionList = igawAdpopcornSDKInstance.getExceptionPermissionList();
				APLogger.Logging(context, TAG, "exceptionPermissionList : "+exceptionPermissionList, 3);
				// bit 1: GET_ACCOUNTS is exempted
				if( (exceptionPermissionList & 1) >= 1)			
				{
					APLogger.Logging(context, TAG, "ExceptionPermissionList has GET_ACCOUNT", 3);
					result = true;
				}
			}
		}
		catch(Exception e) {}

		
		return result;
	}
	
	
	/**
	 * Resets all tab loading flags and restarts from page 1. If the ad spot reports fewer than one
	 * page, nothing is loaded and the load-more view is hidden.
	 */
	private void initCampaignLoading() {
		offerwallLoadingComplete = false;
		socialLoadingComplete = false;		
		premiumLoadingComplete = false;

		moreLoadingCalled = false;		// Set true if last page, if not available, initialize which load more list.
		
		page_idx = 1;
		if(!moreLoadingCalled && (page_idx <= igawAdSpotInstance.getTotalPageIdx()))
		{
			// adType 1 selects the rewarded list; any other value selects the non-rewarded list.
			if(adType == 1)
				receivedOfferwallCampaignList();
			else
				receivedNonRewardedOfferwallCampaignList();
		}
		else
		{
			hideMoreLoadingView(true);
		}
	}
	
	
	private void receivedOfferwallCampaignList() {
		totalCampaignList  = igawAdSpotInstance.getOfferwallCampaignList();

		// Marked complete even when the list comes back empty, so the empty result is final for
		// this load.
		offerwallLoadingComplete = true;
		
		if(igawAdSpotInstance != null && totalCampaignList != null && totalCampaignList.size() > 0) {						
			
			// Counts only the promoting and premium tabs. History and offerwall are not included.
			int tabCount = 0;
			// lastTab ends up as the rightmost visible tab. It starts at HISTORY and falls back
			// one step for each hidden tab: PROMOTING, then PREMIUM, then OFFERWALL.
			lastTab = HISTORY_TAB;
			
			if(this.igawAdSpotInstance != null && this.igawAdSpotInstance.hasOffersHistoryTab())
			{
				historyTabTv.setVisibility(View.VISIBLE);				
			}
			else 
			{
				historyTabTv.setVisibility(View.GONE);
				lastTab = PROMOTING_TAB;
			}			
			
			if(this.igawAdSpotInstance != null && this.igawAdSpotInstance.hasPromotingTab())
			{
				promotingTabLl.setVisibility(View.VISIBLE);
				tabCount++;
			}
			else 
			{
				promotingTabLl.setVisibility(View.GONE);
				if(lastTab == PROMOTING_TAB)
					lastTab = PREMIUM_TAB;
			}		
			
			if(this.igawAdSpotInstance != null && this.igawAdSpotInstance.hasPremiumTab())
			{
				premiumTabTv.setVisibility(View.VISIBLE);
				tabCount++;
			}
			else
			{
				premiumTabTv.setVisibility(View.GONE);				
				if(lastTab == PREMIUM_TAB)
					lastTab = OFFERWALL_TAB;
			}
			
			// The corner radius scales with screen width. For example, widthScale 1.5 gives a
			// radius of 12.
			int rad = (int) (8 * widthScale);
			// The radii array holds x,y pairs for the top-left, top-right, bottom-right and
			// bottom-left corners. A lone offerwall tab is rounded on all four corners; otherwise
			// only its left corners are rounded.
			if(lastTab == OFFERWALL_TAB)
				selOfferwallTabBg.setCornerRadii(new float[] {rad,rad, rad,rad, rad,rad, rad,rad});
			else {					
				selOfferwallTabBg.setCornerRadii(new float[] {rad,rad, 0,0, 0,0, rad, rad});
				
				// The rightmost visible tab uses the history tab's unselected background. The
				// other tabs keep their own backgrounds.
				if(lastTab == PREMIUM_TAB)
					premiumTabTv.setBackgroundDrawable(unselHistoryTabBg);
				else 
					premiumTabTv.setBackgroundDrawable(unSelPremiumTabBg);
								
				if(lastTab == PROMOTING_TAB)
					promotingTabLl.setBackgroundDrawable(unselHistoryTabBg);
				else
					promotingTabLl.setBackgroundDrawable(unSelSocialTabBg);
			}
			
			// The premium divider shows only when both promoting and premium are visible and
			// history is the last tab.
			if(tabCount >= 2)
			{
				if(lastTab == HISTORY_TAB) {					
					premiumTabDividerIv.setVisibility(View.VISIBLE);		
				}
				else{
					premiumTabDividerIv.setVisibility(View.GONE);
				}
			}
			else
			{
				premiumTabDividerIv.setVisibility(View.GONE);
			}
			
			// The tab bar is hidden when the offerwall is the only tab.
			if(lastTab != OFFERWALL_TAB)
				offerwallTabLayout.setVisibility(View.VISIBLE);				
			else
				offerwallTabLayout.setVisibility(View.GONE);
			
			//latest campaign list는 load more disabled
			if(page_idx >= igawAdSpotInstance.getTotalPageIdx())
				moreLoadingCalled = true;
			

			showTestBadge(true);
						
			APSharedPreferenceHelper.getInstance().addDimCKey(this.context, igawAdSpotInstance.getFilteredKey());			
			
			if(igawAdSpotInstance.getAdSpotLoadResultCode() == 500) {
				/* Update offerwall and show the abuse popup */
				updateRewardedOfferwallCampaignListView(true);
			} else {
				updateRewardedOfferwallCampaignListView(false);
			}
			// Advances the page only after a non-empty page has been handled. The next load-more
			// request then asks for the following page.
			page_idx++;
		} else {	 
			// An empty first page is treated as a server error and reported in a dialog. An empty
			// later page only hides the load-more footer, which is posted to run after the current
			// pass.
			if(page_idx == 1){
				showCommonDialog(apLanguage.campaign_server_response_error, apLanguage.error_alert_close_btn, true);
			} else {
				new Handler().post(new Runnable() {					
					@Override
					public void run() {
						hideMoreLoadingView(true);						
					}
				});				
			}

			// Blocks further campaign requests after an empty result.
			disableGetCampaign = true;
			this.dismissProgressDialog();
		}
	}
	
	
}
