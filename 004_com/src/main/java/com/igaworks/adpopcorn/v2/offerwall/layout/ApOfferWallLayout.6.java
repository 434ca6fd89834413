package com.igaworks.adpopcorn.v2.offerwall.layout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import com.igaworks.adpopcorn.v2.activity.ApCSActivity;
import com.igaworks.adpopcorn.v2.common.APConfigHelper;
import com.igaworks.adpopcorn.v2.common.APLanguage;
import com.igaworks.adpopcorn.v2.common.APSharedPreferenceHelper;
import com.igaworks.adpopcorn.v2.core.IgawAdpopcornSDK;
import com.igaworks.adpopcorn.v2.dialog.APDialogManager;
import com.igaworks.adpopcorn.v2.model.APRewardItemModel;
import com.igaworks.adpopcorn.v2.net.IgawAdpopcornCallback;
import com.igaworks.adpopcorn.v2.net.IgawAdpopcornConfiguration;
import com.igaworks.adpopcorn.v2.net.IgawAdpopcornController;
import com.igaworks.adpopcorn.v2.offerwall.listview.APCampaignAdapter;
import com.igaworks.adpopcorn.v2.offerwall.model.APCampaignCSModel;
import com.igaworks.adpopcorn.v2.offerwall.model.APOfferwallCampaignModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Offerwall container that also receives the controller's responses as its callback. It keeps at
 * most one commonDialog and one commonProgressDialog alive: every show path dismisses the previous
 * one first. Nearly every method swallows its own exceptions, so a failed dialog or launch leaves
 * the screen as it was.
 */
public class ApOfferWallLayout extends FrameLayout implements
		IgawAdpopcornCallback {
	
	private FrameLayout ContentsRootLayout;
	private TextView testAdTv;

	private APCampaignAdapter apCampaignAdapter;

	
	private Context context;
	
	private String packageName;
	private int badgeType;
	private String campaignKey;
	private APLanguage apLanguage;
	private IgawAdpopcornController controller;
	private boolean isOfferwallTab;
	private String themeColor;
	private int page_idx;

	private APDialogManager.CommonDialog commonDialog;
	private APDialogManager.CommonProgressDialog commonProgressDialog;
	/**
	 * Passed to every dialog and compared in showHelpPage to decide full screen.
	 */
	private int commonDialogStyle = 0;

	// For PlusLock visual
	private boolean integratedPlusLock = false;
	/**
	 * Shown by updatePlusLockHistory; the gauge is rendered as a percentage.
	 */
	private int plusLockGauge = 0;
	private String plusLockUnit = "";
	private String plusLockPoint = ""; 
	
	//공통 변수
	private IgawAdpopcornSDK igawAdpopcornSDKInstance;
	private String ptid;
	/**
	 * Starts as an empty model so reads in the scheme-type dialog never see null.
	 */
	private APOfferwallCampaignModel selectedCampaign = new APOfferwallCampaignModel();

	private String rewardCondition = "";
	private ArrayList<APCampaignCSModel> apCampaignCSList;
	
	private TextView rewardAmountTv;
	private TextView rewardUnitTv;
	private TextView rewardProgressTv;
	private ProgressBar rewardProgressBar;
	
	private int adType = 1;
	private String adSpotKey;
	
	private void updatePlusLockHistory()
	{
		// The else binds to the inner if. A missing view does nothing, and a null or empty
		// plusLockPoint shows "0".
		if(this.rewardAmountTv != null)
			if(this.plusLockPoint != null &&  this.plusLockPoint.length() != 0)
				this.rewardAmountTv.setText(this.plusLockPoint+"");
			else
				this.rewardAmountTv.setText("0");
		
		
		if(this.rewardUnitTv != null)
			this.rewardUnitTv.setText(""+this.plusLockUnit);
		
		// The gauge drives both the label and the bar, e.g. 75 shows "75%" and sets progress 75.
		if(this.rewardProgressTv != null)
			this.rewardProgressTv.setText(this.plusLockGauge+"%");
		
		
		if(this.rewardProgressBar != null)
			this.rewardProgressBar.setProgress(this.plusLockGauge);
		
	}
	
	///////SDK 메시지 박스
	private void showCommonDialog(String msg, String btnText, final boolean
			forceFinish) {
		try {
			// Clears any open progress or alert dialog first, so the new dialog is the only one
			// referenced by commonDialog.
			dismissProgressDialog();
			commonDialogDismiss();
			
			String title = apLanguage.notice;
			commonDialog = new APDialogManager.CommonDialog(context, commonDialogStyle, true,
					title, msg, btnText, new android.view.View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							commonDialogDismiss();
							
							if(forceFinish)
							{
								finishActivity();
							}
						}
					}, isLandscapeMode(context, false), null);
			
			// Not cancelable, so only the button closes the dialog. With forceFinish the Activity
			// always finishes on that tap.
			commonDialog.setCancelable(false);
			commonDialog.show();
		} catch (Exception e) {
		}
	}
	
	
	
	private void showNoCampaignDialog(boolean isImpactedDuplProtectedPolicy)
	{
		try{
			dismissProgressDialog();
			commonDialogDismiss();
			
			String title = apLanguage.notice;
			String msg = apLanguage.error_cannotJoinInfo +"\n"+ apLanguage.goToFAQ;
			String positiveBtnText = apLanguage.move;
			String negativeBtnText = apLanguage.error_alert_close_btn;
			
			// The abuse message replaces the default cannot-join text; the FAQ hint is kept in
			// both.
			if(isImpactedDuplProtectedPolicy)
				msg = apLanguage.abusingMessage+"\n"+apLanguage.goToFAQ;
			
			commonDialog = new APDialogManager.CommonDialog(context, commonDialogStyle, title,
					msg, positiveBtnText, new android.view.View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							commonDialogDismiss();
							String faqURL = "https://contents.example/FAQ.html";
							
							openWebBrowser(faqURL);
							
						}
					}, negativeBtnText, new android.view.View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							commonDialogDismiss();
							finishActivity();
						}
					}, isLandscapeMode(context, false), null);
			
			commonDialog.setCancelable(false);
			commonDialog.show();
			
		}catch(Exception e)
		{
		}
	}
	
	private void commonDialogDismiss()
	{
		// 공통 Alert 창 형식
		if (commonDialog != null && commonDialog.isShowing()) {
			
			commonDialog.dismiss();
			// The reference is cleared only when the dialog was showing. A created but hidden
			// dialog stays referenced.
			commonDialog = null;
		}
	}
	
	//플러스락 이력 재요청시 에러 메시지
	private void ShowHistoryRetryPopup(){
		try{
			commonDialogDismiss();
			String title = apLanguage.notice;
			String msg = apLanguage.fail_to_get_participation_history;
			String positiveBtnMsg = apLanguage.refresh_string;
			String negativeBtnMsg = apLanguage.cancel;
			
			commonDialog = new APDialogManager.CommonDialog(context, commonDialogStyle, title, msg, positiveBtnMsg, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The retry request is issued before the dialog is dismissed.
					// integratedPlusLock decides which history is requested.
					if(integratedPlusLock)
						getPlusLockHistory();
					else
						getCampaignCompleteHistory();
					
					commonDialogDismiss();
				}
			}, negativeBtnMsg, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					commonDialogDismiss();
				}
			}, isLandscapeMode(context, false), null);
			commonDialog.setCancelable(false);
			commonDialog.show();
			
		}catch(Exception e){
			
		}
	}
	
	private void ShowSocialRetryPopup(boolean isLoadFail){
		try{
			commonDialogDismiss();
			String title = apLanguage.notice;
			String msg = "";
			if(isLoadFail)
				msg = apLanguage.campaign_server_response_error;
			else
				msg = apLanguage.error_default;
			
			String positiveBtnMsg = apLanguage.refresh_string;
			String negativeBtnMsg = apLanguage.cancel;
			
			commonDialog = new APDialogManager.CommonDialog(context, commonDialogStyle, title, msg, positiveBtnMsg, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					getSocialCampaignList();
					
					commonDialogDismiss();
				}
			}, negativeBtnMsg, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					commonDialogDismiss();
				}
			}, isLandscapeMode(context, false), null);
			commonDialog.setCancelable(false);
			commonDialog.show();
			
		}catch(Exception e){
			
		}
	}
	
	private void ShowPremiumRetryPopup(boolean isLoadFail){
		try{
			commonDialogDismiss();
			String title = apLanguage.notice;
			String msg = "";
			if(isLoadFail)
				msg = apLanguage.campaign_server_response_error;
			else
				msg = apLanguage.error_default;
			
			String positiveBtnMsg = apLanguage.refresh_string;
			String negativeBtnMsg = apLanguage.cancel;
			
			commonDialog = new APDialogManager.CommonDialog(context, commonDialogStyle, title, msg, positiveBtnMsg, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					getPremiumCampaignList();
					
					commonDialogDismiss();
				}
			}, negativeBtnMsg, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					commonDialogDismiss();
				}
			}, isLandscapeMode(context, false), null);
			commonDialog.setCancelable(false);
			commonDialog.show();
			
		}catch(Exception e){
			
		}
	}
	
	private void showTestBadge(boolean visible)
	{
		try{
			
			// Built once and attached to ContentsRootLayout. Later calls only toggle visibility.
			// Color.parseColor throws on a malformed themeColor, and the catch below swallows it.
			if (testAdTv == null) {
				testAdTv = new TextView(context);
				LayoutParams lParamsBadge = new FrameLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lParamsBadge.gravity = Gravity.CENTER;
				testAdTv.setLayoutParams(lParamsBadge);
				testAdTv.setGravity(Gravity.CENTER);
				testAdTv.setText("Test Mode");
				testAdTv.setTextColor(Color.parseColor(themeColor));
				testAdTv.setTextSize(20);

				ContentsRootLayout.addView(testAdTv);
			}
			
			if(visible)
			{
				// Shown only when visible is requested, this is the offerwall tab, and TESTMODE is
				// on. INVISIBLE keeps its layout space.
				if(isOfferwallTab == false)
				{
					testAdTv.setVisibility(View.INVISIBLE);
				}
				else
				{
					if (IgawAdpopcornConfiguration.TESTMODE) {
						testAdTv.setVisibility(View.VISIBLE);
					} else {
						testAdTv.setVisibility(View.INVISIBLE);
					}
				}
			}
			else
			{
				testAdTv.setVisibility(View.INVISIBLE);
			}
		}catch(Exception e){
			
		}
		
	}
	
	
	private void showRewardConditionMessage() {
		try {
			String msg = apLanguage.reward_condition;
			
			// Concatenation turns the parsed HTML into plain text, so the toast shows the tag-free
			// reward_condition text followed by rewardCondition.
			msg = Html.fromHtml(msg) + rewardCondition;
			Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
		} catch (Exception e) {
		}
	}
	
	
	
	////////////////////////////////////////////////////////////
	////////////////// Common Dialog (시작) ///////////////////////
	////////////////////////////////////////////////////////////
	
	
	// 공통 Progress Dialog 창 형식
	public void showProgressDialog(String message, boolean isCancelable) {
		try {

			dismissProgressDialog();
			
			// Assumes context is an Activity. Any other context throws here, the exception is
			// printed, and no progress dialog appears. No dialog is created either when the
			// Activity is finishing.
			if(!((Activity)context).isFinishing())
			{
				commonProgressDialog = new APDialogManager.CommonProgressDialog(context, commonDialogStyle);
				commonProgressDialog.setCancelable(isCancelable);
				commonProgressDialog.show();
			}
	
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	private void dismissProgressDialog() {
		try {
			if (commonProgressDialog != null) {
				commonProgressDialog.dismiss();
				commonProgressDialog = null;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
 
	private void showAlertPopup(final int alertType) {
		try {
			commonDialogDismiss();
			dismissProgressDialog();

			String title = apLanguage.notiTitle;
			String message = "";
			String positiveBtnMsg = "";
			String negativeBtnMsg = "";
			String neutralBtnMsg = "";

			// An unknown alertType keeps an empty message.
			if (alertType == 1000) {
				message = apLanguage.invalid_user;
			} else if (alertType == 1001) {
				message = apLanguage.please_excute_the_app;
			} else if (alertType == 1002) {
				message = apLanguage.error_already_install;
			} else if (alertType == 1004) {
				message = apLanguage.install_complete;
			} else if (alertType == 1003) {
				message = apLanguage.no_install;
			} else if (alertType == 1005) {
				message = apLanguage.error_campaign_complete_msg;
			} else if (alertType == 1006) {
				message = apLanguage.already_facebook_fan;
			}else if (alertType == 1007) {
				message = apLanguage.not_yet_facebook_fan;
			}else if(alertType == 1009){
				message = apLanguage.already_facebook_post;
			}else if(alertType == 1008){
				message = apLanguage.not_yet_facebook_post;
			} else if (alertType == 1011) {
				message = apLanguage.already_twitter_follow;
			}else if (alertType == 1010) {
				message = apLanguage.not_yet_twitter_follow;
			}else if (alertType == 1012) {
				message = apLanguage.no_history_about_participation;
			}else if (alertType == 1013) {
				message = apLanguage.check_advanced_install_type;
			}

			
			//1000.인증실페, 1001.앱실행후 광고 선택 필요, +.참여한 광고가 없습니다.
			if (alertType == 1000 ||
					alertType == 1001 ||
					alertType == 1002 ||
					alertType == 1004 ||
					alertType == 1005 ||
					alertType == 1006 ||
					alertType == 1011) {
				positiveBtnMsg = apLanguage.error_alert_close_btn;
				try {
					commonDialog = new APDialogManager.CommonDialog(context, commonDialogStyle, true,
						title, message, positiveBtnMsg, new View.OnClickListener() {
	
							@Override
							public void onClick(View v) {
								// 공통 Alert 창 형식
								commonDialogDismiss();

								// Install complete clears this campaign's participateFlag entry,
								// the one the go-to-campaign button sets for some badge types. It
								// then reloads the list from the first page.
								if (alertType == 1004) {
									
									SharedPreferences localPref = context.getSharedPreferences("participateFlag", Context.MODE_PRIVATE);
									SharedPreferences.Editor installEditor = localPref.edit();
									installEditor.remove(campaignKey);
									installEditor.commit();
									
									//현재 상태로 재요청
									if (APConfigHelper.getNetworkState(context)) {
										// Resets paging so the reload starts from page 1.
										page_idx = 1;
										
										showProgressDialog(apLanguage.offerwall_loading, false);
										
										Map<String, String> params = new HashMap<String, String>();
										params.put("placement_key", adSpotKey);
										params.put("page_idx", String.valueOf(page_idx));
										params.put("participated_ckey", APSharedPreferenceHelper.getInstance().getLatestParticipateKey(context));
										params.put("ad_type", String.valueOf(adType));
										params.put("contents_type", "1");
										params.put("is_mih", "true");
										
										controller.sendRequest(0, params, true, ApOfferWallLayout.this);
									} else {
										showCommonDialog(
												apLanguage.error_network_connection,
												apLanguage.error_alert_close_btn,
												false);
										
									}
								}
	
								if (apCampaignAdapter != null) {
									apCampaignAdapter.notifyDataSetChanged();
								}
	
							}
						}, isLandscapeMode(context, false), null);
					commonDialog.setCancelable(false);
					commonDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if(alertType == 1003 || alertType == 1007||
					alertType == 1008 ||
					alertType == 1010||
					alertType == 1012) //개별 캠페인 미참여시 처리
			{
				
				positiveBtnMsg = apLanguage.go_to_campaign;
				negativeBtnMsg = apLanguage.cancel;
				neutralBtnMsg = apLanguage.openCampaignDetail;
				
				try{
					commonDialog = new APDialogManager.CommonDialog(context, commonDialogStyle, title, message, positiveBtnMsg, new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							// Only these badge types record the participate flag that the
							// install-complete path later removes.
							if(badgeType == 7 ||
									badgeType == 9 ||
									badgeType == 3 || 
									badgeType == 4 || 
									badgeType == 23)
									{
										SharedPreferences localPref = context.getSharedPreferences("participateFlag", Context.MODE_PRIVATE);
										SharedPreferences.Editor installEditor = localPref.edit();
										installEditor.putBoolean(campaignKey, true);
										installEditor.commit();
									}
									
							
							//IGAW 통계
							igawAdpopcornSDKInstance.adbrix_custom("", campaignKey);

							Map<String, String> params = new HashMap<String, String>();
							params.put("authKey", ptid);
							controller.sendRequest(3, params, false, ApOfferWallLayout.this);
							
							
							showRewardConditionMessage();
							
							commonDialogDismiss();
						}
					}, negativeBtnMsg, new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								commonDialogDismiss();
							}
					}, neutralBtnMsg, new View.OnClickListener() {
					
							@Override
							public void onClick(View v) {
								showCampaignBridgeDialog();
								
								// 공통 Alert 창 형식
								commonDialogDismiss();
							}
					}, isLandscapeMode(context, false), null);
					
					commonDialog.setCancelable(false);
					// Touches outside the dialog are also ignored; only the three buttons close
					// it.
					commonDialog.setCanceledOnTouchOutside(false);
					commonDialog.show();
				}catch(Exception e){
					
					e.printStackTrace();
				}
				
			}
			// Scheme Type 처리
			else if(alertType == 1013) {
				try {
					positiveBtnMsg = apLanguage.ok_button;
					negativeBtnMsg = apLanguage.cancel;

					commonDialog = new APDialogManager.CommonDialog(context, commonDialogStyle, title, message, positiveBtnMsg, new View.OnClickListener(){
						@Override
						public void onClick(View view) {
							try {
		
								// Overwrites the packageName field with the selected campaign's
								// package.
								packageName = selectedCampaign.getPackageName();
		
								PackageManager pm = context.getPackageManager();
								Intent i = pm.getLaunchIntentForPackage(packageName);
								// getLaunchIntentForPackage returns null for a package with no
								// launcher entry. The resulting exception is caught, so the launch
								// is skipped and sendSchemeTypeRewardRequest is never reached.
								i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(i);
		
								//Scheme Type 과금 처리
								sendSchemeTypeRewardRequest();
		
							} catch (Exception e) {
								e.printStackTrace();
							}

							// 공통 Alert 창 형식
							commonDialogDismiss();
						}
					}, negativeBtnMsg, new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							commonDialogDismiss();
						}
					}, isLandscapeMode(context, false), null);
					// Not cancelable, so the campaign app is launched only through the positive
					// button.
					commonDialog.setCancelable(false);
					commonDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void showWebviewBridge(String packageName, String rinfo, String url, int badgeType, ArrayList<APRewardItemModel> rewardList)
	{
		if(url != null && !url.equals("") && !url.contains("about:blank"))
		{
			return;
		}
	}
	
	//도움말 페이지 처리
		private void showHelpPage(int position) {
			try {

				// position must index apCampaignCSList. A null list or out-of-range position
				// throws and is silently ignored.
				int csType = apCampaignCSList.get(position).getCsTypeCode();
				String csSource = apCampaignCSList.get(position).getCsTypeSource();
				String cKey = apCampaignCSList.get(position).getCampaignKey();
				String campaignName = apCampaignCSList.get(position).getCampaignName();
				String authkey = apCampaignCSList.get(position).getAuthkey();
				// A null source becomes empty, so the equals check below cannot throw.
				if(csSource == null)
					csSource = "";
				
				//csType 0, 2: 앱내 도움말 페이지
				if(csType == 0 || csType == 2)
				{
					Intent csActivity = new Intent(context, ApCSActivity.class);
					
					csActivity.putExtra("csType", csType);
					csActivity.putExtra("csSource", csSource);
					csActivity.putExtra("campaignKey", cKey);
					csActivity.putExtra("campaignName", campaignName);
					csActivity.putExtra("authkey", authkey);
					// Full screen is requested only for this exact commonDialogStyle value.
					if(commonDialogStyle == 16973841)
						csActivity.putExtra("isFullScreen", true);
					else
						csActivity.putExtra("isFullScreen", false);
					
					// isEtcMode is true only when csSource is exactly "etc".
					if(csSource.equals("etc"))
						csActivity.putExtra("isEtcMode", true);
					else
						csActivity.putExtra("isEtcMode", false);
					
					context.startActivity(csActivity);
				}
				else if(csType == 1){//csType 1: 외부 도움말 페이지
					Intent openBrowser = new Intent(Intent.ACTION_VIEW);
					Uri u = Uri.parse(csSource);
					openBrowser.setData(u);
					context.startActivity(openBrowser);
				}

			} catch (Exception e) {
				
			}
		}
	
	////////////////////////////////////////////////////////////
	////////////////// Common Dialog (끝) /////////////////////////
	////////////////////////////////////////////////////////////

}
