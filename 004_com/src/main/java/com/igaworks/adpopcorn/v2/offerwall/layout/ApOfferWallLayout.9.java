package com.igaworks.adpopcorn.v2.offerwall.layout;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.igaworks.adpopcorn.v2.common.APConfigHelper;
import com.igaworks.adpopcorn.v2.common.APLanguage;
import com.igaworks.adpopcorn.v2.common.APLogger;
import com.igaworks.adpopcorn.v2.net.IgawAdpopcornCallback;
import com.igaworks.adpopcorn.v2.net.IgawAdpopcornController;
import com.igaworks.adpopcorn.v2.offerwall.jsonparser.APPremiumCampaignJsonParser;
import com.igaworks.adpopcorn.v2.offerwall.jsonparser.APSocialCampaignDetailJsonParser;
import com.igaworks.adpopcorn.v2.offerwall.jsonparser.APSocialCampaignJsonParser;
import com.igaworks.adpopcorn.v2.offerwall.listview.APHistoryAdapter;
import com.igaworks.adpopcorn.v2.offerwall.listview.APPremiumCampaignAdapter;
import com.igaworks.adpopcorn.v2.offerwall.listview.APSocialCampaignAdapter;
import com.igaworks.adpopcorn.v2.offerwall.model.APCampaignHistoryListModel;
import com.igaworks.adpopcorn.v2.offerwall.model.APPremiumCampaignModel;
import com.igaworks.adpopcorn.v2.offerwall.model.APSocialCampaignDetailModel;
import com.igaworks.adpopcorn.v2.offerwall.model.APSocialCampaignModel;
import com.igaworks.adpopcorn.v2.offerwall.view.GridViewWithHeaderAndFooter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public class ApOfferWallLayout extends FrameLayout implements IgawAdpopcornCallback {

	private Context context;

	private double widthScale;

	private double heightScale;

	private APLanguage apLanguage;

	private LinearLayout historyRootLl;
	private LinearLayout socialRootLl;
	private LinearLayout premiumRootLl;

	private int premiumUserStatus;

	private int premiumBadgeType;

	private boolean isPremiumInstallSuccess = false;

	private String packageName;

	private String premiumPtid;

	private APPremiumCampaignModel selectedPremiumCampaign =
			new APPremiumCampaignModel();

	private IgawAdpopcornController controller;

	private boolean socialLoadingComplete;

	private boolean premiumLoadingComplete;

	//----history----//
	private ListView historyListView;

	private APHistoryAdapter mHistoryAdapter;

	private List<APCampaignHistoryListModel> historyListArray =
			new ArrayList<APCampaignHistoryListModel>();
	//-----------------------------------------------------//

	//--------landscape history-------------//
	private GridViewWithHeaderAndFooter landscapeHistoryListView;
	//----------------------------------------------//

	//----social---//
	private ListView socialCampaignListView;

	private ArrayList<APSocialCampaignModel> socialCampaignList;

	private APSocialCampaignAdapter apSocialCampaignAdapter;

	private GridViewWithHeaderAndFooter landscapeSocialCampaignListView;
	//--------------------------//

	//----premium----//
	private ListView premiumCampaignListView;

	private ArrayList<APPremiumCampaignModel> premiumCampaignList;

	private APPremiumCampaignAdapter apPremiumCampaignAdapter;

	/**
	 * Counts the signed request 16 calls made for installed apps during one premium load. It is
	 * reset to 0 before each pass. It decides whether the progress dialog is closed right after
	 * the list is built.
	 */
	private int completeRetentionCallCount = 0;

	private GridViewWithHeaderAndFooter landscapePremiumCampaignListView;

	private String themeColor;

	/**
	 * 참여완료내역을 콜백으로 받아서 View에 뿌려주는 Method
	 * 리스트뷰가 초기화 되지 않았을 경우 해당 Method내에서 초기화를 한 후 뿌려 줌
	 */
	private void callbackCampaignHistory(String responseData, boolean isError) {
		// The dialog is closed first so that every branch below, success or retry, leaves it
		// closed.
		this.dismissProgressDialog();

		if(isError){
			ShowHistoryRetryPopup();
		}else{

			if(responseData != null && responseData.length() > 0){

				try {
					JSONObject jsonObject = new JSONObject(responseData);
					boolean history_result = jsonObject.getBoolean("Result");

					// Result값이 true일 경우
					if(history_result){

						// 모델생성
						if (setHistoryList(jsonObject.toString())) {

							// 참여완료내역 View clear
							if (historyRootLl != null) {
								historyRootLl.removeAllViews();
							}

							// The history views and adapter are built once, on the first
							// successful response. Later responses reuse them.
							if(this.mHistoryAdapter == null){
								makeHistoryView(false);
							}

							//플러스 상품 잠금처리를 판단하여 처리하는 Method
							updatePlusLockHistory();

							// landscape mode
							if (isLandscapeMode(context, false)) {

								// The landscape grid is stretched to fill the root only when there
								// are entries. An empty list keeps its earlier layout params.
								if(this.historyListArray != null && this.historyListArray.size() >0) {
									this.landscapeHistoryListView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
								}

								this.historyRootLl.addView(this.landscapeHistoryListView);
								this.mHistoryAdapter.notifyDataSetChanged();
								// portrait mode
							} else {
								historyRootLl.addView(this.historyListView);
								this.mHistoryAdapter.notifyDataSetChanged();
							}

							// The empty-state text is added after the list view, so it sits below
							// it in historyRootLl.
							if(this.historyListArray != null  && this.historyListArray.size() == 0 )
							{
								LinearLayout.LayoutParams noParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
								// Margins and text size scale from a fixed base. For example,
								// widthScale 1.5 gives 39 px margins, and heightScale 0.75 gives
								// 24 px text.
								noParams.leftMargin = (int) (26 * widthScale);
								noParams.rightMargin = (int) (26 * widthScale);

								TextView noHistoryTv = new TextView(this.context);
								noHistoryTv.setLayoutParams(noParams);
								noHistoryTv.setText(this.apLanguage.no_complete_history);
								noHistoryTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
										(int) (32 * this.heightScale));
								noHistoryTv.setGravity(Gravity.CENTER);
								noHistoryTv.setTypeface(Typeface.DEFAULT);
								// themeColor must be a string Color.parseColor accepts. Otherwise
								// it throws, and the catch below turns that into the retry popup.
								noHistoryTv.setTextColor(Color.parseColor(this.themeColor));

								this.historyRootLl.addView(noHistoryTv);
							}

						} else {
							ShowHistoryRetryPopup();
						}
					}
					// 만일 Result 값이 false일 경우
					else {
						ShowHistoryRetryPopup();
					}
				} // try
				catch (Exception e) {
					e.printStackTrace();
					ShowHistoryRetryPopup();
				}
			}else{

				if(historyRootLl != null){
					historyRootLl.removeAllViews();
				}

				ShowHistoryRetryPopup();
			}
		}
	}

	/**
	 * 소셜 캠페인을 콜백으로 받아서 View에 뿌려주는 Method
	 * 리스트뷰가 초기화 되지 않았을 경우 해당 Method내에서 초기화를 한 후 뿌려 줌
	 */
	private void callbackSocialCampaign(String responseData, boolean isError) {
		dismissProgressDialog();

		if(isError){
			ShowSocialRetryPopup(true);
		}else{

			if(responseData != null
					&& responseData.length() > 0){

				try {

					if(APSocialCampaignJsonParser.convertSocialResult(responseData)){

						this.socialCampaignList = APSocialCampaignJsonParser.convertSocialCampaignList(responseData);

						if (this.socialRootLl != null) {
							this.socialRootLl.removeAllViews();
						}

						// An empty list shows the "cannot join" text instead of an empty list
						// view.
						if(this.socialCampaignList != null && this.socialCampaignList.size() == 0){
							LinearLayout.LayoutParams noParams = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
							noParams.leftMargin = (int) (26 * widthScale);
							noParams.rightMargin = (int) (26 * widthScale);
							// The bottom margin lifts the centred message, for example 100 px at
							// heightScale 1.0.
							noParams.bottomMargin = (int) (100 * heightScale);

							TextView noSocialTv = new TextView(this.context);
							noSocialTv.setLayoutParams(noParams);
							noSocialTv.setText(this.apLanguage.error_cannotJoinInfo);
							noSocialTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
									(int) (32 * this.heightScale));
							noSocialTv.setGravity(Gravity.CENTER);
							noSocialTv.setTypeface(Typeface.DEFAULT);
							noSocialTv.setTextColor(Color.parseColor(this.themeColor));

							this.socialRootLl.addView(noSocialTv);
						}else{

							// This is set only when at least one social campaign is shown. An
							// empty result leaves it unchanged.
							this.socialLoadingComplete = true;

							if(this.apSocialCampaignAdapter == null){
								this.makeSocialView();
							}

							// land scape mode
							if (isLandscapeMode(context, false)) {
								this.socialRootLl.addView(this.landscapeSocialCampaignListView);
								// portrait mode
							} else {
								this.socialRootLl.addView(this.socialCampaignListView);
							}

							this.apSocialCampaignAdapter.setList(this.socialCampaignList);
							this.apSocialCampaignAdapter.notifyDataSetChanged();

							// header view text
							this.showTotalSocialCount(false);
						}
					}else{

						if(this.socialRootLl != null){
							this.socialRootLl.removeAllViews();
						}

						// result code 1000: show the "cannot join" message instead of a retry popup
						if(APSocialCampaignJsonParser.convertSocialResultCode(responseData) == 1000){
							LinearLayout.LayoutParams noParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
							noParams.leftMargin = (int) (26 * widthScale);
							noParams.rightMargin = (int) (26 * widthScale);
							noParams.bottomMargin = (int) (100 * heightScale);

							TextView noSocialTv = new TextView(this.context);
							noSocialTv.setLayoutParams(noParams);
							noSocialTv.setText(this.apLanguage.error_cannotJoinInfo);
							noSocialTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
									(int) (32 * this.heightScale));
							noSocialTv.setGravity(Gravity.CENTER);
							noSocialTv.setTypeface(Typeface.DEFAULT);
							noSocialTv.setTextColor(Color.parseColor(this.themeColor));

							this.socialRootLl.addView(noSocialTv);
						}else{
							this.ShowSocialRetryPopup(false);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
					this.ShowSocialRetryPopup(false);
				}
			}else{
				this.ShowSocialRetryPopup(false);
			}
		}
	}

	/**
	 * 소셜 캠페인 상세 정보를 콜백으로 받아서 상세 정보에 대한 Layout을 보여주는 Method
	 */
	private void callbackSocialCampaignDetail(String responseData, boolean isError) {
		dismissProgressDialog();

		if(isError){
			this.ShowFailurePopup(this.apLanguage.notice, this.apLanguage.campaign_server_response_error, true);
		}else{
			if(responseData != null && responseData.length() > 0){

				try {
					APSocialCampaignDetailModel detailModel = APSocialCampaignDetailJsonParser.convertSocialCampaignDetail(responseData);

					if(detailModel != null){
						if(detailModel.getResult()){

							this.showSocialCampaignDetailView(detailModel);

						}else{
							this.ShowFailurePopup(this.apLanguage.notice, this.apLanguage.server_error_has_occurred, true);
						}
					}else{
						this.ShowFailurePopup(this.apLanguage.notice, this.apLanguage.server_error_has_occurred, true);
					}
				} catch (Exception e) {
					e.printStackTrace();
					this.ShowFailurePopup(this.apLanguage.notice, this.apLanguage.server_error_has_occurred, true);
				}
			}else{
				this.ShowFailurePopup(this.apLanguage.notice, this.apLanguage.server_error_has_occurred, true);
			}
		}
	}

	/**
	 * The clicked view's tag must be an Integer index into the current premiumCampaignList. A
	 * missing tag or a stale index after a reload throws, and the outer catch swallows it.
	 */
	OnClickListener premiumRedirectListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			try {
				int position = (Integer) v.getTag();

				if (premiumCampaignList.get(position).isMainEnable()) {

					// The badge type and selected campaign are kept in fields. The later callbacks
					// for this flow read them instead of the list position.
					premiumBadgeType =
							premiumCampaignList.get(position).getMainPartiType();

					selectedPremiumCampaign = premiumCampaignList.get(position);

					showProgressDialog(apLanguage.loading, false);

					String mainAuth = premiumCampaignList.get(position).getMainAuth();
					Map<String, String> params = new HashMap<>();
					params.put("authKey", mainAuth);

					controller.sendRequest(
							14, params,
							false, ApOfferWallLayout.this);

				}
				// 메인 캠페인이 아니면 설치된 앱을 실행
				else {

					try {

						PackageManager pm = context.getPackageManager();
						// getLaunchIntentForPackage returns null when the package has no launch
						// activity. setFlags then throws into the inner catch, so the click does
						// nothing.
						Intent i =
								pm.getLaunchIntentForPackage(
										premiumCampaignList.get(position).getPackageName());
						// NEW_TASK is needed because the context used to start the activity may
						// not be an Activity.
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(i);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			} catch (Exception e) {
				// Closes the dialog in case the failure came after showProgressDialog, for example
				// in sendRequest.
				e.printStackTrace();
				dismissProgressDialog();
			}

		}
	};

	/**
	 * The dialog is not closed at the top here. On success it may need to stay open while
	 * retention requests are out.
	 */
	private void callbackPremiumCampaign(String responseData, boolean isError) {
		if(isError){
			// A load error only refreshes the header count in error mode. Unlike social and
			// history, no retry popup is shown.
			this.showPremiumEventCount(true);
			dismissProgressDialog();
		}else{

			if(responseData != null && responseData.length() > 0){
				try {

					APLogger.Logging(this.context, ApOfferWallLayout.class.getSimpleName(), "return callbackPremiumCampaign string length = "+responseData.length(), 3);

					if(APPremiumCampaignJsonParser.convertPremiumResult(responseData)){
						this.premiumCampaignList = APPremiumCampaignJsonParser.convertPremiumCampaignList(this.context, responseData);

						if (this.premiumRootLl != null) {
							this.premiumRootLl.removeAllViews();
						}

						if(this.premiumCampaignList != null && this.premiumCampaignList.size() == 0){
							this.dismissProgressDialog();
							LinearLayout.LayoutParams noParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
							noParams.leftMargin = (int) (26 * widthScale);
							noParams.rightMargin = (int) (26 * widthScale);
							noParams.bottomMargin = (int) (100 * heightScale);

							TextView noPremiumTv = new TextView(this.context);
							noPremiumTv.setLayoutParams(noParams);
							noPremiumTv.setText(this.apLanguage.error_cannotJoinInfo);
							noPremiumTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
									(int) (32 * heightScale));

							noPremiumTv.setGravity(Gravity.CENTER);
							noPremiumTv.setTypeface(Typeface.DEFAULT);
							noPremiumTv.setTextColor(Color.parseColor(this.themeColor));

							this.premiumRootLl.addView(noPremiumTv);
						}else{

							try{
								this.completeRetentionCallCount = 0;

								for (int i = 0; i < this.premiumCampaignList.size(); i++) {

									// Apps not installed with retention or daily play get request
									// 17. Installed apps with retention get a signed request 16.
									// Installed apps with only daily play get no request.
									if( !this.premiumCampaignList.get(i).isInstalledApp() &&
											(this.premiumCampaignList.get(i).isRetentionEnable() || this.premiumCampaignList.get(i).isDailyPlayEnable()) ) {

										String authKey = this.premiumCampaignList.get(i).getMainAuth();

										Map<String, String> params = new HashMap<>();
										// Requests 16 and 17 send the lower-case key "authkey",
										// while 14 and 15 send "authKey". Keep each spelling as it
										// is.
										params.put("authkey", authKey);

										this.controller.sendRequest(17, params, true, this);

										// Both flags are set on the local model right after
										// request 17 is sent, without waiting for its response.
										// setList below then shows the new state.
										this.premiumCampaignList.get(i).setRetetionComplete(true);

										this.premiumCampaignList.get(i).setDailyPlayComplete(true);
									}else if(this.premiumCampaignList.get(i).isInstalledApp() && this.premiumCampaignList.get(i).isRetentionEnable()){
										// The count goes up before signing. A signing failure
										// below still counts, and the dialog stays open after the
										// loop.
										this.completeRetentionCallCount++;

										//Hmac서명할 평문
										String plainText = this.premiumCampaignList.get(i).getRetentionAuth();

										//Hmac서명할 키값
										String secretKey = this.premiumCampaignList.get(i).getMainKey();

										String signedValue = "";
										try {
											signedValue =
													APConfigHelper.getHmacParam(secretKey, plainText);

											Map<String, String> params = new HashMap<>();
											params.put("authkey", this.premiumCampaignList.get(i).getRetentionAuth());
											params.put("sign", signedValue);
											this.controller.sendRequest(16, params, false, this);
										} catch (Exception e1) {
											e1.printStackTrace();
										}
									}
								}

								// With no request 16 sent, nothing else is pending from this pass,
								// so the dialog is closed here. Otherwise it is left showing.
								if(this.completeRetentionCallCount < 1) {
									this.dismissProgressDialog();
								}
							}catch(Exception e){this.dismissProgressDialog();}

							// This is set even when the retention loop above failed, since that
							// failure is caught and the list is still shown.
							this.premiumLoadingComplete = true;

							if(this.apPremiumCampaignAdapter == null){
								this.makePremiumView();
							}

							// landscape mode
							if (isLandscapeMode(context, false)) {
								this.premiumRootLl.addView(this.landscapePremiumCampaignListView);
								// portrait mode
							} else {
								this.premiumRootLl.addView(this.premiumCampaignListView);
							}

							this.apPremiumCampaignAdapter.setList(this.premiumCampaignList);
							this.apPremiumCampaignAdapter.notifyDataSetChanged();

							// header view text
							this.showPremiumEventCount(false);
						}
					}else{

						this.dismissProgressDialog();

						if(this.premiumRootLl != null){
							this.premiumRootLl.removeAllViews();
						}

						if(APPremiumCampaignJsonParser.convertPremiumResultCode(responseData) == 1000){
							LinearLayout.LayoutParams noParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
							noParams.leftMargin = (int) (26 * widthScale);
							noParams.rightMargin = (int) (26 * widthScale);
							noParams.bottomMargin = (int) (100 * heightScale);

							TextView noPremiumTv = new TextView(this.context);
							noPremiumTv.setLayoutParams(noParams);
							noPremiumTv.setText(this.apLanguage.error_cannotJoinInfo);
							noPremiumTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
									(int) (32 * heightScale));

							noPremiumTv.setGravity(Gravity.CENTER);
							noPremiumTv.setTypeface(Typeface.DEFAULT);
							noPremiumTv.setTextColor(Color.parseColor(this.themeColor));

							this.premiumRootLl.addView(noPremiumTv);
						}else{
							this.ShowPremiumRetryPopup(false);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					this.ShowPremiumRetryPopup(false);
					this.dismissProgressDialog();
				}
			}else{
				this.dismissProgressDialog();
				this.ShowPremiumRetryPopup(false);
			}
		}
	}

	private void callbackPremiumParticipateInfo(String responseData, boolean isError) {
		if (isError) {

			this.dismissProgressDialog();
			this.ShowFailurePopup(this.apLanguage.error, this.apLanguage.error_default, true);

		} else {
			if (responseData != null && responseData.length() > 0) {
				try {
					// Only JSONException is caught here. Other runtime exceptions from this block
					// reach the caller.
					APLogger.Logging(this.context, ApOfferWallLayout.class.getSimpleName(), "return callbackPremiumParticipateInfo string = "+responseData, 3);
					JSONObject jsonObject;

					jsonObject = new JSONObject(responseData);

					// ResultCode is required even on success. Without it, the JSONException branch
					// shows a generic error.
					int resultCode = jsonObject.getInt("ResultCode");
					boolean join_result = jsonObject.getBoolean("Result");

					// 'Result' is true
					if (join_result) {

						this.premiumUserStatus = jsonObject.getInt("Status");
						this.premiumPtid = jsonObject.getString("Auth");
						this.packageName = this.selectedPremiumCampaign.getPackageName();

						// packageName comes from the campaign stored by the click listener. The
						// dialog is not closed here, because the flow continues after the install
						// check.
						this.checkAppInstallAndCallback(this.packageName, true);

					} else {
						this.dismissProgressDialog();

						if (resultCode == 2000) {
							this.ShowFailurePopup(this.apLanguage.notiTitle, this.apLanguage.error_campaign_complete_msg, true);
						} else {
							this.ShowFailurePopup(this.apLanguage.error, this.apLanguage.server_error_has_occurred, true);
						}
					}
				} catch (JSONException e) {
					this.dismissProgressDialog();
					this.ShowFailurePopup(this.apLanguage.notice, this.apLanguage.error, true);
					e.printStackTrace();
				}
			} else {
				this.dismissProgressDialog();
				this.ShowFailurePopup(this.apLanguage.notice, this.apLanguage.error_network_connection, true);
			}
		}
	}

	/**
	 * 참여 요청 응답 처리.<br>
	 * 설치 성공 상태이면 스킴 타입 보상을 요청하고,<br>
	 * 아니면 참여 플래그를 저장한 뒤 RedirectURL을 연다.
	 */
	private void callbackPremiumParticipateCampaign(String responseData, boolean isError) {

		if(isError){

			this.dismissProgressDialog();
			this.ShowFailurePopup(this.apLanguage.error, this.apLanguage.error_default, false);

		}else{

			if(responseData != null && responseData.length() > 0){

				try {
					JSONObject jsonObject;
					APLogger.Logging(this.context, ApOfferWallLayout.class.getSimpleName(), "return string = "+responseData, 3);
					jsonObject = new JSONObject(responseData);
					boolean join_result = jsonObject.getBoolean("Result");
					// ResultMsg, ResultCode and RedirectURL are all read before Result is checked.
					// A response missing any of them goes to the JSONException branch, even when
					// Result is false.
					String resultMsg = jsonObject.getString("ResultMsg");
					int resultCode = jsonObject.getInt("ResultCode");

					// redirect url
					String redirectURL = jsonObject.getString("RedirectURL");

					if(join_result){
						APLogger.Logging(this.context, ApOfferWallLayout.class.getSimpleName(), "callbackPremiumParticipateCampaign successfully, redirectURL = "+redirectURL, 3);

						// 해당 캠페인 참여상태 PTID
						this.premiumPtid = jsonObject.getString("Auth");

						// 해당 캠페인 참여상태 코드
						this.premiumUserStatus = jsonObject.getInt("Status");

						// This flag is set only by badge type 19 with status 125 before request
						// 15. It is cleared here once used, so the next successful join opens the
						// RedirectURL instead.
						if(this.isPremiumInstallSuccess){
							this.sendSchemeTypeRewardRequest();
							this.isPremiumInstallSuccess = false;
						}else{

							this.dismissProgressDialog();
							// The participation flag is stored under the campaign's main key.
							// commit() writes it synchronously before the app leaves for the
							// RedirectURL.
							SharedPreferences localPref =
									this.context.getSharedPreferences("participateFlag", 0);
							SharedPreferences.Editor installEditor = localPref.edit();
							installEditor.putBoolean(selectedPremiumCampaign.getMainKey(), true);
							installEditor.commit();

							final Intent joinCampaign = new Intent(Intent.ACTION_VIEW);
							Uri u = Uri.parse(redirectURL);
							joinCampaign.setData(u);
							// A URL no app can handle throws ActivityNotFoundException. That is
							// reported as an invalid redirect URL.
							try {
								this.context.startActivity(joinCampaign);
							} catch (Exception e) {
								this.ShowFailurePopup(apLanguage.participate_check, this.apLanguage.invalid_redirect_url, true);
								e.printStackTrace();
							}
						}
					}else{
						this.dismissProgressDialog();
						// Codes 999 and 1000 show a fixed message. Any other failure shows the
						// server's ResultMsg as is.
						if(resultCode == 999 || resultCode == 1000){
							this.ShowFailurePopup(this.apLanguage.participate_check, this.apLanguage.resultMsg_999_1000, true);
						}else{
							this.ShowFailurePopup(this.apLanguage.participate_check, resultMsg, true);
						}
					}

				} catch (JSONException e) {
					this.dismissProgressDialog();
					this.ShowFailurePopup(this.apLanguage.error, this.apLanguage.error_default, false);
					e.printStackTrace();
				}
			}else{
				this.dismissProgressDialog();
				this.ShowFailurePopup(this.apLanguage.notiTitle, this.apLanguage.error_network_connection, false);
			}
		}
	}

	/**
	 * Continues after the install check for the campaign picked in the list. Badge type 20 and 19
	 * differ only for installed apps. Status 0 shows alert 1002 in both. For 20, status 50 or 125
	 * sends request 15. For 19, status 50 asks for the scheme reward directly, and 125 first sets
	 * isPremiumInstallSuccess, then sends request 15. Any other badge type or status sends nothing
	 * and leaves the progress dialog showing.
	 */
	private void callbackPremiumCheckPackageName(boolean isInstalled) {
		if (isInstalled) {

			if (this.premiumBadgeType == 20) {

				// 설치, 미참여
				if (this.premiumUserStatus == 0) {
					this.dismissProgressDialog();
					this.showAlertPopup(1002);
				}

				else if (this.premiumUserStatus == 50 || this.premiumUserStatus == 125) {
					Map<String, String> params = new HashMap<>();
					params.put("authKey", this.premiumPtid);

					this.controller.sendRequest(
							15, params,
							false, this);
				}
			}

			else if (this.premiumBadgeType == 19) {

				if (this.premiumUserStatus == 0) {
					this.dismissProgressDialog();
					this.showAlertPopup(1002);
				} else if (this.premiumUserStatus == 50) {
					this.sendSchemeTypeRewardRequest();
				} else if (this.premiumUserStatus == 125) {
					this.isPremiumInstallSuccess = true;

					Map<String, String> params = new HashMap<>();
					params.put("authKey", this.premiumPtid);

					this.controller.sendRequest(
							15,
							params, false, this);
				}
			}
		} else {
			// 앱이 설치되어 있지 않은 경우
			this.dismissProgressDialog();

			// For an app not yet installed, the ptid from the participate-info response is sent
			// with request 15.
			Map<String, String> params = new HashMap<>();
			params.put("authKey", this.premiumPtid);

			this.controller.sendRequest(
					15, params,
					false, this);
		}
	}
}
