package com.igaworks.adpopcorn.v2.offerwall.layout;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.igaworks.adpopcorn.v2.common.APLanguage;
import com.igaworks.adpopcorn.v2.common.APResourceManager;
import com.igaworks.adpopcorn.v2.core.IgawAdSpot;
import com.igaworks.adpopcorn.v2.core.IgawAdpopcornSDK;
import com.igaworks.adpopcorn.v2.dialog.APDialogManager;
import com.igaworks.adpopcorn.v2.net.IgawAdpopcornCallback;
import com.igaworks.adpopcorn.v2.offerwall.model.APOfferwallCampaignModel;
import com.igaworks.adpopcorn.v2.offerwall.model.APSocialCampaignModel;

import java.util.ArrayList;

public  class ApOfferWallLayout extends FrameLayout implements IgawAdpopcornCallback{

	private Context context;

	private double widthScale;
	private  double heightScale;

	private APLanguage apLanguage;

	private LinearLayout offerwallRootLl;		//background rootLl Layout - offerwall
	private LinearLayout historyRootLl;		//background rootLl Layout - history
	private LinearLayout socialRootLl;		//background rootLl Layout - social offer
	private LinearLayout premiumRootLl;

	private ArrayList<APOfferwallCampaignModel> generalCampaignList;
	private APOfferwallCampaignModel specialCampaign;

	private IgawAdpopcornSDK igawAdpopcornSDKInstance;

	private ImageView onOffImageButton;		//on/off button

	private boolean isOfferwallTab;		//check the tab

	private boolean socialLoadingComplete; //for socialOffer loading complete check
	private boolean premiumLoadingComplete; //for premium loading complete check

	//for "more" view
	private LinearLayout moreLoadingLl;

	//layout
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

	private int lastTab = 0;

	private ArrayList<APSocialCampaignModel> socialCampaignList;

	private String themeColor;
	private String tabSelectedColor;
	private APDialogManager.CommonDialog commonDialog;

	private int commonDialogStyle = 0;

	private boolean isOpenMoreMenu = false;		//more menu on/off flag

	private boolean integratedPlusLock = false;

	private boolean activateLockScreen = false;	//default: lock screen off

	private LinearLayout moreLl;
	private TextView plusLockOnOffTitle;

	private boolean hideCloseBtn = false;
	private boolean invalidUser = false;

	private IgawAdSpot igawAdSpotInstance;

	private OfferwallTabLayout offerwallTabLayout;

	private int adType = 1;

	private LinearLayout makeMoreMenuView(){
		// Children are looked up by the integer ids 0..17 that MoreMenuLayout assigns, so these
		// numbers and casts must match that layout.
		moreLl = new MoreMenuLayout(context,widthScale,heightScale,themeColor);

		// An exception stops the remaining wiring and is only printed. moreLl is still returned,
		// possibly without all texts, images or listeners.
		try {

			//title
			TextView moreTv = (TextView)moreLl.findViewById(0);
			//back button
			ImageView backBtnIv = (ImageView)moreLl.findViewById(1);

			LinearLayout lockScreenRoot = (LinearLayout)moreLl.findViewById(2);
			//lock screen
			ImageView plusLockIv = (ImageView)moreLl.findViewById(3);

			TextView plusLockTv = (TextView)moreLl.findViewById(4);
			// Unlike the other menu views, this title is kept in a field.
			plusLockOnOffTitle = (TextView)moreLl.findViewById(5);
			ImageView moreIv = (ImageView)moreLl.findViewById(6);

			//customer support
			LinearLayout customerLl = (LinearLayout)moreLl.findViewById(7);
			ImageView customerIv = (ImageView)moreLl.findViewById(8);
			TextView customerTv = (TextView) moreLl.findViewById(9);

			//company
			LinearLayout companyLl = (LinearLayout)moreLl.findViewById(10);
			ImageView companyIv = (ImageView)moreLl.findViewById(11);
			TextView companyTv = (TextView) moreLl.findViewById(12);

			//privacy police
			LinearLayout privacyPoliceLl = (LinearLayout)moreLl.findViewById(13);
			ImageView privacyPoliceIv = (ImageView)moreLl.findViewById(14);
			TextView privacyPoliceTv = (TextView) moreLl.findViewById(15);

			//logo
			ImageView adPOPcornLogoIv = (ImageView)moreLl.findViewById(16);
			ImageView poweredByIgaWorksIv = (ImageView)moreLl.findViewById(17);

			//set visibility and click listeners
			if(integratedPlusLock) {
				lockScreenRoot.setVisibility(View.VISIBLE);
			} else {
				lockScreenRoot.setVisibility(View.GONE);
			}

			// When adType is 2 the customer row is hidden and gets no click listener.
			if(adType == 2){
				customerLl.setVisibility(View.GONE);
			}else{
				customerLl.setVisibility(View.VISIBLE);
				customerLl.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						showCSListDialog();
					}
				});
			}

			companyLl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					try {
						// Any open dialog is dismissed first, so commonDialog holds only the one
						// being shown.
						commonDialogDismiss();

						String title = apLanguage.notiTitle;
						String message = apLanguage.contactNotiMessage;
						String positiveBtnMsg = apLanguage.ok_button;
						String negativeBtnMsg = apLanguage.cancel;
						commonDialog = new APDialogManager.CommonDialog(context, commonDialogStyle, title, message, positiveBtnMsg,
								new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										commonDialogDismiss();
										openEmailClient("help@support.example");
									}
								}
								, negativeBtnMsg
								, new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										commonDialogDismiss();
									}
								},isLandscapeMode(context,false)
								,new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										commonDialogDismiss();
										showCSListDialog();
									}
								});
						// Not cancelable, so only the dialog's own buttons close it.
						commonDialog.setCancelable(false);
						commonDialog.show();
					} catch (Exception e){
						e.printStackTrace();
						// If building or showing the dialog fails, the email client is opened
						// directly.
						openEmailClient("help@support.example");
					}

				}
			});


			privacyPoliceLl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					String privatePolicyURL = "https://docs.example/privacy/PrivacyPolicy_EndUsers.html";
					openWebBrowser(privatePolicyURL);
				}
			});


			//text
			moreTv.setText(apLanguage.moreMenu);

			plusLockTv.setText(apLanguage.moreMenu_0);
			// The on/off label and its color follow activateLockScreen as it was when the menu was
			// built.
			if(activateLockScreen) {
				plusLockOnOffTitle.setText(apLanguage.using);
				plusLockOnOffTitle.setTextColor(Color.parseColor("#4b79cd"));
			} else {
				plusLockOnOffTitle.setText(apLanguage.noUsing);
				plusLockOnOffTitle.setTextColor(Color.parseColor("#323232"));

			}
			customerTv.setText(apLanguage.moreMenu_1);
			companyTv.setText(apLanguage.moreMenu_2);
			privacyPoliceTv.setText(apLanguage.privacyPolicy);

			//set resource
			//back button image
			Bitmap backBtnImg = APResourceManager.getBitmapResource(context, "com/igaworks/adpopcorn/res/ic_back.png");
			// A missing bitmap leaves the view without an image instead of failing. The same rule
			// applies to each resource below.
			if(backBtnImg != null)
				backBtnIv.setImageBitmap(backBtnImg);
			backBtnIv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {		//when pressing back button
					// The back button does nothing unless the more menu is open.
					if(isOpenMoreMenu){		//if more menu is on, hide the menu
						closeSlideMenu();
					}
				}
			});

			//lock screen icon
			Bitmap plusLockImg = APResourceManager.getBitmapResource(context, "com/igaworks/adpopcorn/res/ic_more_01.png");
			if(plusLockImg != null)
				plusLockIv.setImageBitmap(plusLockImg);

			Bitmap moreImg = APResourceManager.getBitmapResource(context, "com/igaworks/adpopcorn/res/ic_more_05.png");
			if(moreImg != null)
				moreIv.setImageBitmap(moreImg);

			//customer center button
			Bitmap customerCenterImg = APResourceManager.getBitmapResource(context, "com/igaworks/adpopcorn/res/ic_more_02.png");
			if(customerCenterImg != null)
				customerIv.setImageBitmap(customerCenterImg);


			Bitmap companyInfoImg = APResourceManager.getBitmapResource(context, "com/igaworks/adpopcorn/res/ic_more_03.png");
			if(companyInfoImg != null)
				companyIv.setImageBitmap(companyInfoImg);

			Bitmap privacyPliceImg = APResourceManager.getBitmapResource(context, "com/igaworks/adpopcorn/res/ic_more_04.png");
			if(privacyPliceImg != null)
				privacyPoliceIv.setImageBitmap(privacyPliceImg);

			Bitmap adLogoImg = APResourceManager.getBitmapResource(context, "com/igaworks/adpopcorn/res/ic_bottom_logo.png");
			if(adLogoImg != null)
				adPOPcornLogoIv.setImageBitmap(adLogoImg);

			Bitmap poweredImg = APResourceManager.getBitmapResource(context, "com/igaworks/adpopcorn/res/ic_bottom_powered.png");
			if(poweredImg != null)
				poweredByIgaWorksIv.setImageBitmap(poweredImg);

		}
		catch (Exception e){
			e.printStackTrace();
		}

		return moreLl;

	}

	private OfferwallFooterLayout makeMoreLoadingView(){
		OfferwallFooterLayout offerwallFooterLayout = new OfferwallFooterLayout(context,widthScale,heightScale);

		moreLoadingLl = (LinearLayout)offerwallFooterLayout.findViewById(0);
		TextView loadingTv = (TextView) offerwallFooterLayout.findViewById(1);

		// The footer starts hidden. hideMoreLoadingView depends on this method having run first,
		// because moreLoadingLl is null until then.
		moreLoadingLl.setVisibility(View.GONE);
		loadingTv.setText(apLanguage.more_event); //더보기 생성

		return offerwallFooterLayout;
	}

	private void hideMoreLoadingView(boolean hide){
		if(hide){
			moreLoadingLl.setVisibility(View.GONE);
		} else {
			moreLoadingLl.setVisibility(View.VISIBLE);
		}
	}

	private RelativeLayout makeNewTopBarLayout(){		//top bar : more button, on/ff menu, close button
		OfferwallTopBarLayout offerwallTopBarLayout = new OfferwallTopBarLayout(context,widthScale,heightScale,integratedPlusLock,isActivateLockScreen(),themeColor,adType);

		// Ids 0..2 must match the children that OfferwallTopBarLayout assigns.
		ImageView moreBtnIv = (ImageView) offerwallTopBarLayout.findViewById(0);
		onOffImageButton = (ImageView) offerwallTopBarLayout.findViewById(1);
		ImageView closeBtnIv = (ImageView) offerwallTopBarLayout.findViewById(2);

		moreBtnIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		// The more button keeps an empty listener and stays hidden.
		moreBtnIv.setVisibility(View.GONE);

		// Without plus-lock integration the on/off button gets no click listener.
		if(integratedPlusLock){
			onOffImageButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toggleLockScreenMenu();
				}
			});
		}

		closeBtnIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {			//when pressing close button
				finishActivity();
			}
		});

		// INVISIBLE rather than GONE keeps the close button's space, so the top bar layout does
		// not shift.
		if(hideCloseBtn)//close버튼 숨김
			closeBtnIv.setVisibility(View.INVISIBLE);

		return offerwallTopBarLayout;
	}

	private LinearLayout makeTabView(){			//tab button
		offerwallTabLayout = new OfferwallTabLayout(context,widthScale,heightScale,isLandscapeMode(context,false),themeColor);

		offerwallTabTv = (TextView)offerwallTabLayout.findViewById(0);
		promotingTabLl = (LinearLayout)offerwallTabLayout.findViewById(1);
		promotingTabTv = (TextView) offerwallTabLayout.findViewById(2);
		promotingNewBadgeIv = (ImageView)offerwallTabLayout.findViewById(3);
		historyTabTv = (TextView)offerwallTabLayout.findViewById(4);
		premiumTabTv = (TextView)offerwallTabLayout.findViewById(5);
		premiumTabDividerIv = (ImageView)offerwallTabLayout.findViewById(6);


		showTotalEventCount();

		offerwallTabTv.setOnClickListener(new View.OnClickListener() { //OFFERWALL 탭 클릭시

			@Override
			public void onClick(View v) {
				changeActiveTab(0);
			}
		});

		promotingTabLl.setOnClickListener(new View.OnClickListener() {	//프로모션 탭 클릭시
			@Override
			public void onClick(View v) {
				changeActiveTab(2);

				// The social list is requested only while it has not finished loading. An invalid
				// user never triggers a request.
				if(!invalidUser && !socialLoadingComplete)
					getSocialCampaignList();
			}
		});

		// Passing true shows the new badge instead of a count.
		showTotalSocialCount(true);	//프로모션탭에 new 있는지 체크
		showTotalParticipateCount(true);


		historyTabTv.setOnClickListener(new View.OnClickListener() {			//히스토리 탭 클릭시

			@Override
			public void onClick(View v) {
				changeActiveTab(3);

				// Unlike the social and premium tabs, history has no completion flag and is
				// requested again on every click. Plus-lock history replaces campaign history when
				// plus-lock is integrated.
				if(!invalidUser){
					if(integratedPlusLock)
						getPlusLockHistory();
					else
						getCampaignCompleteHistory();
				}
			}
		});


		showPremiumEventCount(true);

		premiumTabTv.setOnClickListener(new View.OnClickListener() {			//프리미엄 탭 클릭시

			@Override
			public void onClick(View v) {
				changeActiveTab(1);

				if(!invalidUser && !premiumLoadingComplete)
					getPremiumCampaignList();
			}
		});

		// Runs last, so every tab view above and the four root layouts must already be assigned
		// before makeTabView is called.
		changeActiveTab(0);

		return offerwallTabLayout;

	}


	/**
	 * @param	typeNum		0: offerwall, 1: premium, 2: social, 3: history
	 * Change active tab
	 */
	private void changeActiveTab(int typeNum){

		// Each branch sets all four tabs and all four root layouts, so the result does not depend
		// on the previous tab. Values outside 0..3 change nothing. The views, drawables and root
		// layouts must already exist, or a NullPointerException is thrown.
		if(typeNum == 0){			//when offerwall tab is activated

			offerwallTabTv.setTextColor(Color.parseColor(tabSelectedColor));
			offerwallTabTv.setBackgroundDrawable(selOfferwallTabBg);
			offerwallTabTv.setPaintFlags(offerwallTabTv.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);

			premiumTabTv.setTextColor(Color.WHITE);
			// The premium and social tabs use the history-tab drawables when lastTab names them,
			// and their own drawables otherwise. The same rule is repeated in every branch.
			if(lastTab == 1) premiumTabTv.setBackgroundDrawable(unselHistoryTabBg);
			else premiumTabTv.setBackgroundDrawable(unSelPremiumTabBg);
			premiumTabTv.setPaintFlags(premiumTabTv.getPaintFlags() & (~Paint.FAKE_BOLD_TEXT_FLAG));

			promotingTabTv.setTextColor(Color.WHITE);
			if(lastTab == 2) promotingTabLl.setBackgroundDrawable(unselHistoryTabBg);
			else promotingTabLl.setBackgroundDrawable(unSelSocialTabBg);
			promotingTabTv.setPaintFlags(promotingTabTv.getPaintFlags() & (~Paint.FAKE_BOLD_TEXT_FLAG));

			historyTabTv.setTextColor(Color.WHITE);
			historyTabTv.setBackgroundDrawable(unselHistoryTabBg);
			historyTabTv.setPaintFlags(historyTabTv.getPaintFlags() & (~Paint.FAKE_BOLD_TEXT_FLAG));

			// isOfferwallTab is true for the offerwall and social tabs and false for premium and
			// history.
			isOfferwallTab = true;
			offerwallRootLl.setVisibility(View.VISIBLE);
			socialRootLl.setVisibility(View.INVISIBLE);
			historyRootLl.setVisibility(View.INVISIBLE);
			premiumRootLl.setVisibility(View.INVISIBLE);

			showTestBadge(true);

			igawAdpopcornSDKInstance.adbrix_custom("", "");

		}else if (typeNum == 1){			//when premium tab is activated
			offerwallTabTv.setTextColor(Color.WHITE);
			offerwallTabTv.setBackgroundDrawable(unselOfferwallTabBg);
			offerwallTabTv.setPaintFlags(offerwallTabTv.getPaintFlags() & (~Paint.FAKE_BOLD_TEXT_FLAG));

			premiumTabTv.setTextColor(Color.parseColor(tabSelectedColor));
			if(lastTab == 1) premiumTabTv.setBackgroundDrawable(selHistoryTabBg);
			else premiumTabTv.setBackgroundDrawable(selSocialTabBg);
			premiumTabTv.setPaintFlags(premiumTabTv.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);


			promotingTabTv.setTextColor(Color.WHITE);
			if(lastTab == 2) promotingTabLl.setBackgroundDrawable(unselHistoryTabBg);
			else promotingTabLl.setBackgroundDrawable(unSelSocialTabBg);
			promotingTabTv.setPaintFlags(promotingTabTv.getPaintFlags() & (~Paint.FAKE_BOLD_TEXT_FLAG));

			historyTabTv.setTextColor(Color.WHITE);
			historyTabTv.setBackgroundDrawable(unselHistoryTabBg);
			historyTabTv.setPaintFlags(historyTabTv.getPaintFlags() & (~Paint.FAKE_BOLD_TEXT_FLAG));

			isOfferwallTab = false;
			offerwallRootLl.setVisibility(View.INVISIBLE);
			socialRootLl.setVisibility(View.INVISIBLE);
			historyRootLl.setVisibility(View.INVISIBLE);
			premiumRootLl.setVisibility(View.VISIBLE);

			showTestBadge(true);

			igawAdpopcornSDKInstance.adbrix_custom("", "");

		}else if (typeNum == 2){			//when social tab is activated
			offerwallTabTv.setTextColor(Color.WHITE);
			offerwallTabTv.setBackgroundDrawable(unselOfferwallTabBg);
			offerwallTabTv.setPaintFlags(offerwallTabTv.getPaintFlags() & (~Paint.FAKE_BOLD_TEXT_FLAG));

			premiumTabTv.setTextColor(Color.WHITE);
			if(lastTab == 1) premiumTabTv.setBackgroundDrawable(unselHistoryTabBg);
			else premiumTabTv.setBackgroundDrawable(unSelPremiumTabBg);
			premiumTabTv.setPaintFlags(premiumTabTv.getPaintFlags() & (~Paint.FAKE_BOLD_TEXT_FLAG));

			promotingTabTv.setTextColor(Color.parseColor(tabSelectedColor));
			if(lastTab == 2) promotingTabLl.setBackgroundDrawable(selHistoryTabBg);
			else promotingTabLl.setBackgroundDrawable(selSocialTabBg);
			promotingTabTv.setPaintFlags(promotingTabTv.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);


			historyTabTv.setTextColor(Color.WHITE);
			historyTabTv.setBackgroundDrawable(unselHistoryTabBg);
			historyTabTv.setPaintFlags(historyTabTv.getPaintFlags() & (~Paint.FAKE_BOLD_TEXT_FLAG));

			isOfferwallTab = true;
			offerwallRootLl.setVisibility(View.INVISIBLE);
			socialRootLl.setVisibility(View.VISIBLE);
			historyRootLl.setVisibility(View.INVISIBLE);
			premiumRootLl.setVisibility(View.INVISIBLE);

			if(promotingNewBadgeIv != null) {
				promotingNewBadgeIv.setVisibility(View.GONE);
			}

			showTestBadge(true);

			igawAdpopcornSDKInstance.adbrix_custom("", "");

		}else if (typeNum == 3){				//when point history is activated
			offerwallTabTv.setTextColor(Color.WHITE);
			offerwallTabTv.setBackgroundDrawable(unselOfferwallTabBg);
			offerwallTabTv.setPaintFlags(offerwallTabTv.getPaintFlags() & (~Paint.FAKE_BOLD_TEXT_FLAG));

			premiumTabTv.setTextColor(Color.WHITE);
			if(lastTab == 1) premiumTabTv.setBackgroundDrawable(unselHistoryTabBg);
			else premiumTabTv.setBackgroundDrawable(unSelPremiumTabBg);
			premiumTabTv.setPaintFlags(premiumTabTv.getPaintFlags() & (~Paint.FAKE_BOLD_TEXT_FLAG));

			promotingTabTv.setTextColor(Color.WHITE);
			if(lastTab == 2) promotingTabLl.setBackgroundDrawable(unselHistoryTabBg);
			else promotingTabLl.setBackgroundDrawable(unSelSocialTabBg);
			promotingTabTv.setPaintFlags(promotingTabTv.getPaintFlags() & (~Paint.FAKE_BOLD_TEXT_FLAG));

			historyTabTv.setTextColor(Color.parseColor(tabSelectedColor));
			historyTabTv.setBackgroundDrawable(selHistoryTabBg);
			historyTabTv.setPaintFlags(historyTabTv.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);

			isOfferwallTab = false;
			offerwallRootLl.setVisibility(View.INVISIBLE);
			socialRootLl.setVisibility(View.INVISIBLE);
			historyRootLl.setVisibility(View.VISIBLE);
			premiumRootLl.setVisibility(View.INVISIBLE);

			// The history tab is the only one that passes false to showTestBadge.
			showTestBadge(false);

			igawAdpopcornSDKInstance.adbrix_custom("", "");

		}

	}

	/**
	 * Show total event count!
	 */
	private void showTotalEventCount(){
		try {
			// The special campaign adds one to the count only when the general list is non-empty.
			// For example, 5 general campaigns plus a special one show "(6)", while an empty or
			// null list shows "(0)" even with a special campaign.
			if(generalCampaignList != null && generalCampaignList.size() > 0) {

				if(specialCampaign != null) {

					offerwallTabTv.setText(apLanguage.offer + "(" + (generalCampaignList.size() + 1) + ")");
				}
				else {
					offerwallTabTv.setText(apLanguage.offer + "(" + generalCampaignList.size() + ")");
				}

			}
			//no data
			else {
				offerwallTabTv.setText(apLanguage.offer + "(0)");
			}
		}
		catch (Exception e) {		//may throw NullPointerException
		}
	}

	/**
	 * Show total social offer count, or the new badge on init
	 */
	private void showTotalSocialCount(boolean init){
		// On init the label has no count, and only the new badge reflects hasNewPromotingAd.
		// Otherwise the count comes from socialCampaignList, and a null or empty list shows "(0)".
		if(init){
			if(igawAdSpotInstance.hasNewPromotingAd()){
				promotingTabTv.setText(apLanguage.social_offer);
				promotingNewBadgeIv.setVisibility(View.VISIBLE);
			}else{
				promotingTabTv.setText(apLanguage.social_offer);
				promotingNewBadgeIv.setVisibility(View.GONE);


			}


		}else{

			if(socialCampaignList != null && socialCampaignList.size() > 0) {
				promotingTabTv.setText(apLanguage.social_offer + "(" + socialCampaignList.size() +")");
			}
			//no data
			else {
				promotingTabTv.setText(apLanguage.social_offer + "(0)");
			}
		}

	}

}
