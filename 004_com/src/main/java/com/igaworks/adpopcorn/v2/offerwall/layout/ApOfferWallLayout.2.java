package com.igaworks.adpopcorn.v2.offerwall.layout;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import com.igaworks.adpopcorn.v2.common.APDisplayUtils;
import com.igaworks.adpopcorn.v2.common.APDownloader;
import com.igaworks.adpopcorn.v2.common.APLanguage;
import com.igaworks.adpopcorn.v2.common.APLogger;
import com.igaworks.adpopcorn.v2.common.PrivacyPolicyHelper;
import com.igaworks.adpopcorn.v2.core.IgawAdSpot;
import com.igaworks.adpopcorn.v2.core.IgawAdpopcornSDK;
import com.igaworks.adpopcorn.v2.dialog.APDialogManager;
import com.igaworks.adpopcorn.v2.net.IgawAdpopcornCallback;
import com.igaworks.adpopcorn.v2.net.IgawAdpopcornController;
import com.igaworks.adpopcorn.v2.offerwall.listview.APCampaignAdapter;
import com.igaworks.adpopcorn.v2.offerwall.listview.APNonRewardCampaignAdapter;
import com.igaworks.adpopcorn.v2.offerwall.model.APOfferwallCampaignModel;
import com.igaworks.adpopcorn.v2.offerwall.model.APSocialCampaignModel;
import com.igaworks.adpopcorn.v2.offerwall.view.GridViewWithHeaderAndFooter;
import com.igaworks.adpopcorn.v2.style.AdPOPcornStyler;

import java.util.ArrayList;
import java.util.List;

/**
 * Offerwall screen as a FrameLayout. An adType of 1 builds the rewarded UI: a top bar, tabs and
 * four stacked content panes. Any other value builds a single non-reward grid.
 */
public class ApOfferWallLayout extends FrameLayout implements IgawAdpopcornCallback{
	
	//! SDK Instance
	private IgawAdpopcornSDK igawAdpopcornSDKInstance;
	private IgawAdpopcornController controller;
	private Context context;
	private int width;
	private APLanguage apLanguage;	
	
	/**
	 * 1 selects the rewarded tab UI in initLayout; any other value selects the non-reward grid.
	 * Read only while the layout is built, so a later change has no effect on the views.
	 */
	private int adType = 1;
	private boolean integratedPlusLock = false;
	private boolean activateLockScreen = false;
	private boolean offerwallLoadingComplete;
	private boolean hideTopBar = false;
	private int themeColorInt;
	private boolean isOfferwallTab;
	private boolean isOverseaOffer;
	private boolean disableGetCampaign;
	private boolean isOpenMoreMenu = false;
	private boolean hasGauge;
	private boolean refreshOfferwallList = false;
	/**
	 * Page 1 means a fresh list. Only then is the non-reward adapter recreated; later pages reuse
	 * it.
	 */
	private int page_idx;
	private int commonDialogStyle = 0;
	
	private String themeColor;
	private String tabSelectedColor;
	
	private FrameLayout ContentsRootLayout;
	private LinearLayout rootParentLl;
	private LinearLayout offerwallRootLl;
	private LinearLayout historyRootLl;
	private LinearLayout socialRootLl;
	private LinearLayout premiumRootLl;
	private LinearLayout nonRewardRootLl;
	private LinearLayout moreBgLl;
	private OfferwallTabLayout offerwallTabLayout;

	private ListView campaignListView;
	private APCampaignAdapter apCampaignAdapter;
	private GridViewWithHeaderAndFooter landscapeCampaignListView;
	private ListView historyListView;
	private GridViewWithHeaderAndFooter landscapeHistoryListView;
	private ListView socialCampaignListView;
	private GridViewWithHeaderAndFooter landscapeSocialCampaignListView;
	private ListView premiumCampaignListView;
	private GridViewWithHeaderAndFooter landscapePremiumCampaignListView;

	private ArrayList<APOfferwallCampaignModel> completeCampaignList;
	private ArrayList<APOfferwallCampaignModel> allSpecialCampaignList;
	private APOfferwallCampaignModel specialCampaign;
	private ArrayList<APOfferwallCampaignModel> landscapeSpecialCampaignList;
	private ArrayList<APSocialCampaignModel> socialCampaignList;

	private GradientDrawable selOfferwallTabBg;
	private GradientDrawable unselOfferwallTabBg;
	private GradientDrawable selSocialTabBg;
	private GradientDrawable selHistoryTabBg;
	private GradientDrawable unselHistoryTabBg;
	private LayerDrawable unSelSocialTabBg;
	private LayerDrawable unSelPremiumTabBg;
	private GradientDrawable normalDrawable;
	private GradientDrawable checkedDrawable;

	private PrivacyPolicyHelper privacyPolicyHelper;
	
	// Non-Reward
	private List<APOfferwallCampaignModel> totalCampaignList;
	private ArrayList<APOfferwallCampaignModel> generalCampaignList;
	private GridViewWithHeaderAndFooter nonRewardOfferwallGridView;
	private APNonRewardCampaignAdapter nonRewardCampaignAdapter;
	
	
	/**
	 * Set from APDisplayUtils after initScale. Pixel constants are multiplied by these, e.g. a
	 * padding of 30 at widthScale 1.5 becomes 45px.
	 */
	private double widthScale;
	private double heightScale;
	
	private boolean moreLoadingCalled;
	

	//! 렌더링될 전체 SubMain Layout
	private FrameLayout offerwallSubMainFl;
	
	
	//! 광고 스팟
	private IgawAdSpot igawAdSpotInstance;
	
	
	// Non-Reward
	private void receivedNonRewardedOfferwallCampaignList() {
		
		// Handles a delivered non-reward list. Loading is marked complete and the "more" flag is
		// cleared even when the list is null or empty, so another load can be started.
		totalCampaignList = this.igawAdSpotInstance.getOfferwallCampaignList();
		
		offerwallLoadingComplete = true;
		moreLoadingCalled = false;

		// With a null or empty list nothing is shown or refreshed, and the test badge stays as it
		// was.
		if (igawAdSpotInstance != null && totalCampaignList != null && totalCampaignList.size() > 0) {
			// 테스트 badge
			showTestBadge(true);
			// The first page installs a new adapter over the whole list. Later pages rely on the
			// list being the same one the adapter already holds.
			if(page_idx == 1){
				// 리스트 Update
				nonRewardCampaignAdapter = new APNonRewardCampaignAdapter(context,
						width, totalCampaignList, isLandscapeMode(context, false));
				nonRewardOfferwallGridView.setAdapter(nonRewardCampaignAdapter);
			}
			
			// On pages after 1 with no adapter yet, nothing is refreshed.
			if (nonRewardCampaignAdapter != null)
				nonRewardCampaignAdapter.notifyDataSetChanged();
			

		}
	}
	
	// 초기화
	private void initialize() {

		// initLocalVariable must run first, because initLayout reads the scales, colors and width
		// it sets. Any exception is caught here, which can leave the view with no children.
		try {
			initLocalVariable();

			AdPOPcornStyler.initCustomDesign(context);
			initLayout();
		} catch (Exception e) {

		}
	}
	
	private void initLocalVariable() {

		// Precondition: context must be an Activity, or this cast throws.
		igawAdpopcornSDKInstance = IgawAdpopcornSDK.getSDKInstance(
				(Activity) context, false);
		
		APDownloader.setContext(context);
		apLanguage = APLanguage.getAPListJsonParser(context);
		apLanguage.setMessageByLocale(context);
		
		// Starting at page 1 makes the first non-reward delivery create the adapter.
		page_idx = 1;
		
		isOfferwallTab = true;
		
		moreLoadingCalled = false;
		
		isOverseaOffer = false;
		
		disableGetCampaign = false;
		
		isOpenMoreMenu = false;
		
		activateLockScreen = false;
		
		hasGauge = false;
		
		refreshOfferwallList = false;

		generalCampaignList = new ArrayList<APOfferwallCampaignModel>();
		completeCampaignList = new ArrayList<APOfferwallCampaignModel>();
		allSpecialCampaignList = new ArrayList<APOfferwallCampaignModel>();
		
		specialCampaign = new APOfferwallCampaignModel();
		
		landscapeSpecialCampaignList = new ArrayList<APOfferwallCampaignModel>();
		
		socialCampaignList = new ArrayList<APSocialCampaignModel>();
		
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		
		// Usable width is the display width minus this view's horizontal padding. For example, a
		// 1080px display with 20px left and right padding gives 1040px, which is passed to the
		// adapters.
		width = display.getWidth();
	       
		this.setPadding(AdPOPcornStyler.offerwall.leftPadding, AdPOPcornStyler.offerwall.topPadding, AdPOPcornStyler.offerwall.rightPadding, AdPOPcornStyler.offerwall.bottomPadding);
        
		width = width - AdPOPcornStyler.offerwall.leftPadding - AdPOPcornStyler.offerwall.rightPadding;

		if (controller == null)
			controller = new IgawAdpopcornController(context);
		
		
		if(AdPOPcornStyler.themeStyle.themeColor != AdPOPcornStyler.themeStyle.DEFAULT_THEME) {
			// Integer.toHexString of an ARGB int gives eight digits when alpha is high. For
			// example, 0xff3366cc gives "#ff3366cc", which Color.parseColor reads back as the same
			// color.
			themeColor = "#" + Integer.toHexString(AdPOPcornStyler.themeStyle.themeColor);
			themeColorInt = AdPOPcornStyler.themeStyle.themeColor;
			tabSelectedColor = themeColor;
		} else {
			// The string and the int are the same color: 0xff49bb6d as a signed int is -11945107.
			// Change both together.
			themeColor = "#ff49bb6d";
			themeColorInt = -11945107;
			tabSelectedColor = "#207552";
		}
		
		commonDialogStyle = APDialogManager.getDialogStyle(context);
		APDisplayUtils.initScale((Activity)context);
		
		widthScale = APDisplayUtils.getWidthScale();
		heightScale = APDisplayUtils.getHeightScale();
		
		privacyPolicyHelper = PrivacyPolicyHelper.getInstance();
		
		// Tab corner radius in pixels, e.g. 8 * 1.5 = 12.
		int rad = (int)(8 * widthScale);
		
		selOfferwallTabBg = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] { 0xffffffff,0xffffffff });
		selOfferwallTabBg.setShape(GradientDrawable.RECTANGLE);
		// Radii run as x,y pairs for top-left, top-right, bottom-right and bottom-left. This
		// rounds only the left corners, for the leftmost tab.
		selOfferwallTabBg.setCornerRadii(new float[] { rad, rad, 0, 0, 0, 0, rad, rad });
		selOfferwallTabBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		selOfferwallTabBg.setStroke(2, Color.parseColor("#ffffff"));
		
		// Middle tab, so no rounded corners.
		selSocialTabBg = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] { 0xffffffff,0xffffffff });
		selSocialTabBg.setShape(GradientDrawable.RECTANGLE);
		selSocialTabBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		selSocialTabBg.setStroke(2, Color.parseColor("#ffffff"));
		
		selHistoryTabBg = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] { 0xffffffff,0xffffffff });
		selHistoryTabBg.setShape(GradientDrawable.RECTANGLE);
		// Rounds only the right corners, for the rightmost tab.
		selHistoryTabBg.setCornerRadii(new float[] { 0, 0, rad, rad, rad, rad, 0, 0 });
		selHistoryTabBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		selHistoryTabBg.setStroke(2, Color.parseColor("#ffffff"));
		
		unselOfferwallTabBg = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] { themeColorInt,themeColorInt });
		unselOfferwallTabBg.setShape(GradientDrawable.RECTANGLE);
		unselOfferwallTabBg.setCornerRadii(new float[] { rad, rad, 0, 0, 0, 0, rad, rad });
		unselOfferwallTabBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		unselOfferwallTabBg.setStroke(2, Color.parseColor("#ffffff"));
		
		GradientDrawable socialInnerlayer = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] { themeColorInt,themeColorInt });
		socialInnerlayer.setShape(GradientDrawable.RECTANGLE);
		socialInnerlayer.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		GradientDrawable socialOuterlayer = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] { 0xffffffff,0xffffffff });
		socialOuterlayer.setShape(GradientDrawable.RECTANGLE);
		socialOuterlayer.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		Drawable[] innerSocial = new Drawable[2];
		innerSocial[0] = (Drawable)socialOuterlayer;
		innerSocial[1] = (Drawable)socialInnerlayer;
		// White layer underneath, with the theme-colored layer inset 2px at top and bottom. This
		// draws 2px white lines above and below only, with no side borders between the middle
		// tabs.
		unSelSocialTabBg = new LayerDrawable(innerSocial);
		unSelSocialTabBg.setLayerInset(0, 0, 0, 0, 0);
		unSelSocialTabBg.setLayerInset(1, 0, 2, 0, 2);
		
		
		GradientDrawable innerlayer = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] { themeColorInt,themeColorInt });
		innerlayer.setShape(GradientDrawable.RECTANGLE);
		innerlayer.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		GradientDrawable outerlayer = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] { 0xffffffff,0xffffffff });
		outerlayer.setShape(GradientDrawable.RECTANGLE);
		outerlayer.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		Drawable[] layers = new Drawable[2];
		layers[0] = (Drawable)outerlayer;
		layers[1] = (Drawable)innerlayer;
		unSelPremiumTabBg = new LayerDrawable(layers);
		unSelPremiumTabBg.setLayerInset(0, 0, 0, 0, 0);
		unSelPremiumTabBg.setLayerInset(1, 0, 2, 0, 2);
		
		
		
		unselHistoryTabBg = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] { themeColorInt,themeColorInt });
		unselHistoryTabBg.setShape(GradientDrawable.RECTANGLE);
		unselHistoryTabBg.setCornerRadii(new float[] { 0, 0, rad, rad, rad, rad, 0, 0 });
		unselHistoryTabBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		unselHistoryTabBg.setStroke(2, Color.parseColor("#ffffff"));
		
		
		normalDrawable = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] { 0xffffffff,0xffffffff });
		normalDrawable.setShape(GradientDrawable.OVAL);
		normalDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		normalDrawable.setStroke(2, Color.parseColor("#ffffffff"));
		
		int round = (int)(10*widthScale);
		checkedDrawable = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] { 0xffffffff,0xffffffff });
		checkedDrawable.setShape(GradientDrawable.RECTANGLE);
		checkedDrawable.setCornerRadii(new float[] { round, round, round, round, round, round, round, round });
		checkedDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		checkedDrawable.setStroke(2, Color.parseColor("#ffffffff"));
		
		
		// Assume the PlusLock module is present and clear the flag if its class cannot be loaded.
		// A missing class raises ClassNotFoundException, which reaches the Exception branch.
		this.integratedPlusLock = true;
		
		// Detect whether the PlusLock module is bundled with the app
		try{
			Class.forName("com.igaworks.adpopcorn.pluslock.IgawPlusLock");
			
		}catch(NoClassDefFoundError e){
			this.integratedPlusLock = false;
		}catch(NoSuchMethodError e){
			this.integratedPlusLock = false;
		}catch(Exception e){
			this.integratedPlusLock = false;
		}
		
		APLogger.Logging(context, "ApOfferWallLayout", "integratedPlusLock : "+integratedPlusLock, 3);
		
	}
	
	
	private void initLayout() {
		// Main view
		offerwallSubMainFl = new FrameLayout(context);
		offerwallSubMainFl.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		
		if(!hideTopBar){
			// Only with the top bar shown: touches that reach this frame are consumed, and the
			// parent is told not to intercept them. A scrolling container above therefore cannot
			// take the gesture. getParent() is non-null here because the frame is attached before
			// any touch arrives.
			offerwallSubMainFl.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					v.getParent().requestDisallowInterceptTouchEvent(true);
					
					return true;
				}
			});
		}
		

		
		// 프로퍼티에 따른 화면 adjust
		rootParentLl = new LinearLayout(context);
		rootParentLl.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		rootParentLl.setOrientation(LinearLayout.VERTICAL);
		rootParentLl.setBackgroundColor(Color.parseColor(themeColor));
		
		ContentsRootLayout = new FrameLayout(context);
		ContentsRootLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		
		
		if(adType == 1){
			offerwallRootLl = new LinearLayout(context);
			FrameLayout.LayoutParams pParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			offerwallRootLl.setOrientation(LinearLayout.VERTICAL);
			offerwallRootLl.setBackgroundColor(Color.parseColor("#f0f0f0"));
			offerwallRootLl.setLayoutParams(pParams);
			offerwallRootLl.setPadding((int)(30*widthScale), (int)(30*heightScale), (int)(30*widthScale),0);
			
			socialRootLl = new LinearLayout(context);
			FrameLayout.LayoutParams sParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			socialRootLl.setOrientation(LinearLayout.VERTICAL);
			socialRootLl.setBackgroundColor(Color.parseColor("#f0f0f0"));
			socialRootLl.setLayoutParams(sParams);
			socialRootLl.setPadding((int)(30*widthScale), (int)(30*heightScale), (int)(30*widthScale),0);
			
			
			historyRootLl = new LinearLayout(context);
			FrameLayout.LayoutParams hParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			historyRootLl.setOrientation(LinearLayout.VERTICAL);
			historyRootLl.setBackgroundColor(Color.parseColor("#f0f0f0"));
			historyRootLl.setLayoutParams(hParams);
			historyRootLl.setPadding((int)(30*widthScale), (int)(30*heightScale), (int)(30*widthScale),0);
			
			premiumRootLl = new LinearLayout(context);
			FrameLayout.LayoutParams premiumParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			premiumRootLl.setOrientation(LinearLayout.VERTICAL);
			premiumRootLl.setBackgroundColor(Color.parseColor("#f0f0f0"));
			premiumRootLl.setLayoutParams(premiumParams);
			premiumRootLl.setPadding((int)(30*widthScale), (int)(30*heightScale), (int)(30*widthScale),0);
			
			
			// FrameLayout draws later children on top. The offerwall pane is added last of the
			// four, so it is the visible one at first. The loading view added next sits above all
			// panes.
			ContentsRootLayout.addView(historyRootLl);
			ContentsRootLayout.addView(socialRootLl);
			ContentsRootLayout.addView(premiumRootLl);
			ContentsRootLayout.addView(offerwallRootLl);
			
			ContentsRootLayout.addView(makeMoreLoadingView());
			
			
			// Vertical order: top bar, tab strip, then the content panes.
			rootParentLl.addView(makeNewTopBarLayout());
			rootParentLl.addView(makeTabView());
			rootParentLl.addView(ContentsRootLayout);
			
			offerwallSubMainFl.addView(rootParentLl);
			
			// offerwallTabLayout must already be assigned at this point, or this throws. The tab
			// strip starts hidden.
			offerwallTabLayout.setVisibility(View.GONE);
			
		}else{		
			// Non-reward type UI
			nonRewardRootLl= new LinearLayout(context);
			FrameLayout.LayoutParams nonRewardRootLlParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			nonRewardRootLl.setOrientation(LinearLayout.VERTICAL);
			nonRewardRootLl.setBackgroundColor(Color.parseColor("#f0f0f0"));
			nonRewardRootLl.setLayoutParams(nonRewardRootLlParams);
			// Unlike the rewarded panes, this pane also gets bottom padding.
			nonRewardRootLl.setPadding((int)(30*widthScale), (int)(30*heightScale), (int)(30*widthScale),(int)(30*heightScale));
			
			ContentsRootLayout.addView(nonRewardRootLl);
			rootParentLl.addView(makeNewTopBarLayout());
			rootParentLl.addView(ContentsRootLayout);
			offerwallSubMainFl.addView(rootParentLl);
		}
		
		
		// Transparent overlay, added after rootParentLl so that it covers all content when made
		// visible.
		moreBgLl = new LinearLayout(context);
		moreBgLl.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		moreBgLl.setOrientation(LinearLayout.VERTICAL);
		moreBgLl.setBackgroundColor(Color.parseColor("#00000000"));
		moreBgLl.setVisibility(View.INVISIBLE);
		offerwallSubMainFl.addView(moreBgLl);
		
		// One LayoutParams instance is shared by several list views. Changing it on one view
		// changes it for all of them.
		LayoutParams listViewParams = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		
		if(adType == 1){
			// Orientation is read once while the layout is built. After a rotation the views stay
			// in the layout chosen here until it is rebuilt.
			if (this.isLandscapeMode(context, false)) {
				// 가로모드 일때
				landscapeCampaignListView = new GridViewWithHeaderAndFooter(context);
				landscapeCampaignListView.setLayoutParams(listViewParams);
				landscapeCampaignListView.setNumColumns(2);
				// An empty StateListDrawable removes the pressed and selected highlight.
				landscapeCampaignListView.setSelector(new StateListDrawable());
				
				landscapeCampaignListView.setHorizontalSpacing((int)(20*widthScale));
				
				
				// The special campaign header is added before any adapter is set. ListView-style
				// containers require headers and footers to be added before setAdapter.
				landscapeCampaignListView.addHeaderView(makeSpecialCampaginLayout());
				
				if(hideTopBar){
					landscapeCampaignListView.addFooterView(makeTermsView());
				}
				
				offerwallRootLl.addView(landscapeCampaignListView);
			
				// The adapter shares generalCampaignList, so changes to that list appear after
				// notifyDataSetChanged. The last argument selects the landscape item layout.
				apCampaignAdapter = new APCampaignAdapter(context, width, generalCampaignList, apLanguage, true);
				landscapeCampaignListView.setOnItemClickListener(itemClickListener);
				landscapeCampaignListView.setOnScrollListener(onScrollListener);
				
				
				landscapeSocialCampaignListView = new GridViewWithHeaderAndFooter(context);
				landscapeSocialCampaignListView.setHorizontalSpacing((int)(20*widthScale));
				landscapeSocialCampaignListView.setLayoutParams(listViewParams);
				landscapeSocialCampaignListView.setNumColumns(2);
				
				if(hideTopBar){
					landscapeSocialCampaignListView.addFooterView(makeTermsView());
				}
				
				landscapeSocialCampaignListView.setSelector(new StateListDrawable());
				socialRootLl.addView(landscapeSocialCampaignListView);
				
				
				landscapeHistoryListView = new GridViewWithHeaderAndFooter(context);
				landscapeHistoryListView.setHorizontalSpacing((int)(20*widthScale));
				landscapeHistoryListView.setNumColumns(2);
				landscapeHistoryListView.setSelector(new StateListDrawable());
				historyRootLl.addView(landscapeHistoryListView);
				
				
				
				landscapePremiumCampaignListView = new GridViewWithHeaderAndFooter(context);
				landscapePremiumCampaignListView.setLayoutParams(listViewParams);
				landscapePremiumCampaignListView.setVerticalSpacing((int)(10*heightScale));
				// Premium is a single column, while the other landscape lists use two.
				landscapePremiumCampaignListView.setNumColumns(1);
				
				if(hideTopBar){
					landscapePremiumCampaignListView.addFooterView(makeTermsView());
				}
				
				landscapePremiumCampaignListView.setSelector(new StateListDrawable());
				
				premiumRootLl.addView(landscapePremiumCampaignListView);
				
				
			} else {
				// 세로모드 일때
			
				campaignListView = new ListView(context);
				campaignListView.setVerticalScrollBarEnabled(false);
				campaignListView.setLayoutParams(listViewParams);
				
				// Header and footer are added before setAdapter, as ListView requires.
				campaignListView.addHeaderView(makeSpecialCampaginLayout());
				
				if(hideTopBar){
					campaignListView.addFooterView(makeTermsView());
				}
				
				
				offerwallRootLl.addView(campaignListView);
				
				apCampaignAdapter = new APCampaignAdapter(context, width, generalCampaignList, apLanguage, false);
				// A null divider removes the separator lines between rows.
				campaignListView.setDivider(null);
				campaignListView.setOnItemClickListener(itemClickListener);
				campaignListView.setOnScrollListener(onScrollListener);
				
				
				
				socialCampaignListView = new ListView(context);
				socialCampaignListView.setVerticalScrollBarEnabled(false);
				socialCampaignListView.setLayoutParams(listViewParams);
				
				if(hideTopBar){
					socialCampaignListView.addFooterView(makeTermsView());
				}
				
				
				socialRootLl.addView(socialCampaignListView);
				
				
				
				
				
				historyListView = new ListView(context);
				historyListView.setVerticalScrollBarEnabled(false);
				historyListView.setDivider(null);
				
				historyRootLl.addView(historyListView);
				
				premiumCampaignListView = new ListView(context);
				premiumCampaignListView.setVerticalScrollBarEnabled(false);
				premiumCampaignListView.setDivider(null);
				premiumRootLl.addView(premiumCampaignListView);
			
			}
		}else{
			nonRewardOfferwallGridView = new GridViewWithHeaderAndFooter(context);
			
			nonRewardOfferwallGridView.setHorizontalSpacing((int)(10*widthScale));
			nonRewardOfferwallGridView.setVerticalSpacing((int)(10*widthScale));
			nonRewardOfferwallGridView.setSelector(new StateListDrawable());
			
			nonRewardOfferwallGridView.setLayoutParams(listViewParams);
			
			nonRewardRootLl.addView(nonRewardOfferwallGridView);
			
			nonRewardOfferwallGridView.setOnItemClickListener(nonRewardOfferwallItemClickListener);
			
			// Non-reward grid: 6 columns in landscape, 3 in portrait.
			if(isLandscapeMode(context, false)){
				
				nonRewardOfferwallGridView.setNumColumns(6);
				
			}else{
				
				nonRewardOfferwallGridView.setNumColumns(3);
				
			}
		}
		
		
		
		
		
		// The finished tree is attached in a single step at the end.
		addView(offerwallSubMainFl);
		
	}
	
	
}
