package com.igaworks.adpopcorn.v2.offerwall.layout;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;
import com.igaworks.adpopcorn.v2.common.APConfigHelper;
import com.igaworks.adpopcorn.v2.common.APDownloader;
import com.igaworks.adpopcorn.v2.common.APLanguage;
import com.igaworks.adpopcorn.v2.common.APLogger;
import com.igaworks.adpopcorn.v2.common.APResourceManager;
import com.igaworks.adpopcorn.v2.core.IgawAdSpot;
import com.igaworks.adpopcorn.v2.core.IgawAdpopcornSDK;
import com.igaworks.adpopcorn.v2.net.IgawAdpopcornCallback;
import com.igaworks.adpopcorn.v2.offerwall.listview.APCampaignAdapter;
import com.igaworks.adpopcorn.v2.offerwall.listview.APHistoryAdapter;
import com.igaworks.adpopcorn.v2.offerwall.listview.APPremiumCampaignAdapter;
import com.igaworks.adpopcorn.v2.offerwall.listview.APSocialCampaignAdapter;
import com.igaworks.adpopcorn.v2.offerwall.model.APCampaignHistoryListModel;
import com.igaworks.adpopcorn.v2.offerwall.model.APOfferwallCampaignModel;
import com.igaworks.adpopcorn.v2.offerwall.model.APPremiumCampaignModel;
import com.igaworks.adpopcorn.v2.offerwall.model.APSocialCampaignModel;
import com.igaworks.adpopcorn.v2.offerwall.view.GridViewWithHeaderAndFooter;
import com.igaworks.dao.IgawSignatureManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ApOfferWallLayout extends FrameLayout implements
		IgawAdpopcornCallback {

	private Context context;

	private int width;
	private double widthScale;
	private double heightScale;

	private APLanguage apLanguage;

	private List<APOfferwallCampaignModel> totalCampaignList;
	private ArrayList<APOfferwallCampaignModel> generalCampaignList;
	private ArrayList<APOfferwallCampaignModel> completeCampaignList;
	private ArrayList<APOfferwallCampaignModel> allSpecialCampaignList;
	private APOfferwallCampaignModel specialCampaign;
	private ArrayList<APOfferwallCampaignModel> landscapeSpecialCampaignList;

	private IgawAdpopcornSDK igawAdpopcornSDKInstance;

	private int badgeType;
	private boolean snsInfoCheck = false;
	private String campaignKey;
	private String auth;
	private APOfferwallCampaignModel selectedCampaign = new APOfferwallCampaignModel();

	private HashMap<String, String> mCampaignKeyCache = new HashMap<String, String>();

	private APPremiumCampaignAdapter apPremiumCampaignAdapter;
	private APHistoryAdapter mHistoryAdapter;

	private List<APCampaignHistoryListModel> historyListArray = new ArrayList<APCampaignHistoryListModel>();

	private String themeColor;

	private IgawAdSpot igawAdSpotInstance;

	/**
	 * With init, shows the bare tab label. Otherwise it appends the entry count, for example "(3)"
	 * for three entries; a null or empty list shows "(0)".
	 */
	private void showTotalParticipateCount(boolean init) {

		if (init) {
			historyTabTv.setText(apLanguage.history_tab);
		} else {
			if (historyListArray != null && historyListArray.size() > 0) {
				historyTabTv.setText(apLanguage.history_tab + "("
						+ historyListArray.size() + ")");
			} else {
				historyTabTv.setText(apLanguage.history_tab + "(0)");
			}
		}
	}

	private void showPremiumEventCount(boolean init) {

		if (init) {
			premiumTabTv.setText(apLanguage.premium_tab);
		} else {
			if (premiumCampaignList != null && premiumCampaignList.size() > 0) {
				premiumTabTv.setText(apLanguage.premium_tab + "("
						+ premiumCampaignList.size() + ")");
			} else {
				premiumTabTv.setText(apLanguage.premium_tab + "(0)");
			}
		}
	}

	private void updateRewardedOfferwallCampaignListView(boolean showAbusePopup) {

		try {

			// The progress dialog is closed first and again in the catch, so it never stays up
			// after a refresh, whether it succeeds or fails.
			dismissProgressDialog();

			totalCampaignList = igawAdSpotInstance.getOfferwallCampaignList();

			if (totalCampaignList == null
					|| (totalCampaignList != null && totalCampaignList.size() == 0)) {
				showNoCampaignDialog(showAbusePopup);
			} else {
				
				boolean sigResult = igawAdpopcornSDKInstance.getSigResult();

				APLogger.Logging(context, ApOfferWallLayout.class.getSimpleName(), "params.getSigResult() : " + sigResult, 3);

				// A failed signature check clears the stored signature but still shows the
				// campaigns.
				if (sigResult == false) {
					// 값 무결성 실패
					IgawSignatureManager.resetSgn(context);
				}

				divideCampaignList();

				if (specialCampaign != null) {
					if (isLandscapeMode(context, false))
						landscapeSpecialViewParentLayout.setVisibility(View.VISIBLE);
					else
						specialViewLayout.setVisibility(View.VISIBLE);
				}
				else {
					if (isLandscapeMode(context, false))
						landscapeSpecialViewParentLayout.setVisibility(View.GONE);
					else
						specialViewLayout.setVisibility(View.GONE);
					
				}

				if (isLandscapeMode(context, false)) {
					// The adapter is attached only for the first page. Later pages reuse it and
					// only notify it of the new data.
					if (page_idx == 1) {
						landscapeCampaignListView
								.setAdapter(apCampaignAdapter);
					}

					if (apCampaignAdapter != null) {
						apCampaignAdapter.notifyDataSetChanged();
					}
				} else {
					if (page_idx == 1) {
						campaignListView.setAdapter(apCampaignAdapter);
					}

					if (apCampaignAdapter != null) {
						apCampaignAdapter.notifyDataSetChanged();
					}
				}

				showTotalEventCount();

				// Passing true shows the bare tab labels, without counts.
				showTotalSocialCount(true);

				showPremiumEventCount(true);
			}

		} catch (Exception e) {

			e.printStackTrace();

			dismissProgressDialog();
		}

	}

	/**
	 * Rebuilds the list shown to the user from totalCampaignList. Unfinished specials come first,
	 * then unfinished ordinary campaigns, then finished ones. A campaign key is listed only once,
	 * at its first occurrence.
	 */
	private void divideCampaignList() {

		if (specialCampaign != null)
			specialCampaign = null;

		if (allSpecialCampaignList != null)
			allSpecialCampaignList.clear();

		if (generalCampaignList.size() != 0)
			generalCampaignList.clear();

		if (completeCampaignList.size() != 0)
			completeCampaignList.clear();

		if (mCampaignKeyCache != null) {
			mCampaignKeyCache.clear();
		}

		specialCampaignIndex = 0;

		for (int i = 0; i < totalCampaignList.size(); i++) {

			APOfferwallCampaignModel data = totalCampaignList.get(i);

			// A campaign counts as finished if the "completeFlag" preferences hold true under its
			// key, or if the model itself reports it complete.
			SharedPreferences completePref = context.getSharedPreferences(
					"completeFlag", 0);

			boolean participateComplete = completePref.getBoolean(
					data.getCampaignKey(), false);

			if (!participateComplete) {
				participateComplete = data.getIsComplete();
			}

			if (participateComplete) {
				if (checkPossibleToAddList(data.getCampaignKey())) {
					completeCampaignList.add(data);
				}

			} else {

				if (data.getIsSpecialOffer()) {

					allSpecialCampaignList.add(data);

					if (allSpecialCampaignList != null
							&& allSpecialCampaignList.size() > 1) {
						if (checkPossibleToAddList(data.getCampaignKey())) {
							if (allSpecialCampaignList != null
									&& allSpecialCampaignList.size() > 0) {
								// Each later special offer goes in at index size-1 of the special
								// list, so specials keep their arrival order at the front of the
								// list. For example, with specials S1, S2, S3 and an ordinary
								// campaign A arriving before S2, the list becomes S1, S2, S3, A.
								generalCampaignList.add(
										allSpecialCampaignList.size() - 1, data);
							} else {
								generalCampaignList.add(0, data);
							}
						}
					} else {
						// The first special offer becomes the featured campaign and is placed at
						// index 0, ahead of any ordinary campaign added earlier.
						specialCampaign = data;
						if (checkPossibleToAddList(data.getCampaignKey())) {
							generalCampaignList.add(0, data);
						}
					}

				} else {
					if (checkPossibleToAddList(data.getCampaignKey())) {
						generalCampaignList.add(data);
					}
				}
			}
		}

		// Finished campaigns are appended only after every unfinished one, so they always sink to
		// the end of the list.
		if (completeCampaignList != null && completeCampaignList.size() > 0) {
			generalCampaignList.addAll(completeCampaignList);
		}

		if (isLandscapeMode(context, false)) {
			if (landscapeSpecialCampaignList != null) {
				landscapeSpecialCampaignList.clear();
			}

			// In landscape mode, up to two leading entries move out of the list into the side
			// special view. For example, S1, S2, A, B leaves S1 and S2 there and A, B in the grid.
			// With one entry, only that one moves.
			if (specialCampaign != null) {
				if (generalCampaignList != null
						&& generalCampaignList.size() > 0) {
					landscapeSpecialCampaignList.add(generalCampaignList.get(0));
					generalCampaignList.remove(0);
				}

				if (generalCampaignList != null
						&& generalCampaignList.size() > 0) {
					landscapeSpecialCampaignList.add(generalCampaignList.get(0));
					generalCampaignList.remove(0);
				}

				specialViewParentLayout
						.updateLandscapeSpecialCampaignData(landscapeSpecialCampaignList);
			}
		}

		// Flipper images are added only for the first page, one per special, in the same order the
		// rotation index uses.
		if (allSpecialCampaignList != null && page_idx == 1) {
			for (int i = 0; i < allSpecialCampaignList.size(); i++) {
				ImageView specialIv = new ImageView(context);
				FrameLayout.LayoutParams specialIvParams = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT);

				specialIv.setScaleType(ImageView.ScaleType.FIT_XY);
				specialIv.setLayoutParams(specialIvParams);
				specialViewFlipper.addView(specialIv);

				APDownloader.download(
						allSpecialCampaignList.get(i).getSpecialOfferImgURL(),
						specialIv, 0, 0);
			}
		}

		try {
			if (allSpecialCampaignList != null
					&& allSpecialCampaignList.size() > 1) {
				// The rotation runnable is created and posted only once for the life of this
				// layout. Later rebuilds rely on changeSpecialCampaign re-posting itself.
				if (specialCampaignRunnable == null) {
					specialCampaignRunnable = new Runnable() {
						@Override
						public void run() {
							changeSpecialCampaign();
						}
					};

					specialCampaignHandler = new Handler(Looper.getMainLooper());
					specialCampaignHandler.postDelayed(specialCampaignRunnable,
							5 * 1000);
				}
			}
		} catch (Exception e) {}
	}

	private int specialCampaignIndex = 0;

	private Handler specialCampaignHandler;
	private Runnable specialCampaignRunnable;

	/**
	 * Advances the featured special every 5000 ms and wraps around. For example, with three
	 * specials the index goes 1, 2, 0, 1. It stops re-posting once fewer than two specials remain.
	 */
	private void changeSpecialCampaign() {
		try {
			specialCampaignIndex++;
			if (allSpecialCampaignList != null
					&& allSpecialCampaignList.size() > 1) {

				if (specialCampaignIndex >= allSpecialCampaignList.size()) {
					specialCampaignIndex = 0;
				}

				specialCampaign = allSpecialCampaignList
						.get(specialCampaignIndex);

				if (specialCampaign != null) {
					if (isLandscapeMode(context, false)) {
						if (landscapeSpecialCampaignList != null) {
							// Slot 0 of the landscape list always mirrors the currently featured
							// special, so the side view tracks the flipper.
							landscapeSpecialCampaignList.remove(0);
							landscapeSpecialCampaignList.add(0, specialCampaign);
						}
					}

					specialViewFlipper.showNext();

					specialCampaignHandler.postDelayed(specialCampaignRunnable,
							5 * 1000);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true the first time a key is seen and records it; later calls with the same key
	 * return false. The cache is cleared at the start of each rebuild, so duplicates are only
	 * filtered within one pass.
	 */
	private boolean checkPossibleToAddList(String key) {
		if (mCampaignKeyCache != null && mCampaignKeyCache.containsKey(key)) {
			return false;
		} else {
			if (mCampaignKeyCache != null) {
				mCampaignKeyCache.put(key, key);
			}
		}
		return true;
	}

	private SpecialViewLayout specialViewParentLayout;

	private FrameLayout specialViewLayout;
	private LinearLayout landscapeSpecialViewParentLayout;
	private ViewFlipper specialViewFlipper;

	private View makeSpecialCampaginLayout() {

		try {

			// The old header is detached and dropped before building a new one, so repeated calls
			// do not stack special headers on the list.
			if (isLandscapeMode(context, false)) {
				if (landscapeSpecialViewParentLayout != null) {
					landscapeSpecialViewParentLayout.removeAllViews();
					campaignListView
							.removeHeaderView(landscapeSpecialViewParentLayout);
					landscapeSpecialViewParentLayout = null;
				}
			} else {
				if (specialViewLayout != null) {
					specialViewLayout.removeAllViews();
					campaignListView.removeHeaderView(specialViewLayout);
					specialViewLayout = null;
				}
			}

			specialViewParentLayout = new SpecialViewLayout(context, width,
					widthScale, heightScale, isLandscapeMode(context, false),
					apLanguage, new OnClickListener() {

						@Override
						public void onClick(View v) {

							try {
								int tagPosition = (Integer) v.getTag();
								if (APConfigHelper.getNetworkState(context)) {
									snsInfoCheck = false;

									// Tag 0 is the featured special. Any other tag maps to the
									// landscape list at tag-1, so tag 1 reads slot 0.
									if (tagPosition == 0) {
										selectedCampaign = specialCampaign;
									} else {
										selectedCampaign = landscapeSpecialCampaignList
												.get(tagPosition - 1);
									}

									getDialogConstructorInfo(selectedCampaign
											.getDialogConstructor());
									badgeType = selectedCampaign
											.getCampaignTypeCode();

									// Type 9 campaigns take the app-install check path instead of
									// the participation check, and auth and campaignKey are not
									// updated on that path.
									if (badgeType == 9) {
										showProgressDialog(
												apLanguage.loading, false);
										checkAppInstallAndCallback(
												"com.skt.skaf.A000Z00040", false);
									} else {
										auth = selectedCampaign.getAuth();
										campaignKey = selectedCampaign
												.getCampaignKey();

										showProgressDialog(
												apLanguage.loading, false);
										checkParticipateInfo(auth,
												selectedCampaign.getClickURL());
									}

									igawAdpopcornSDKInstance.adbrix_custom("",
											campaignKey);
								} else {
									showCommonDialog(
											apLanguage.error_network_connection,
											apLanguage.error_alert_close_btn,
											false);

								}
							} catch (Exception e) {
							}
						}
					});

			// SpecialViewLayout numbers its children by position. Landscape has an extra wrapper
			// at id 0, which shifts the frame to id 1 and the flipper to id 2.
			if (isLandscapeMode(context, false)) {
				landscapeSpecialViewParentLayout = (LinearLayout) specialViewParentLayout
						.findViewById(0);

				specialViewLayout = (FrameLayout) specialViewParentLayout
						.findViewById(1);
				specialViewFlipper = (ViewFlipper) specialViewParentLayout
						.findViewById(2);
			} else {
				specialViewLayout = (FrameLayout) specialViewParentLayout
						.findViewById(0);
				specialViewFlipper = (ViewFlipper) specialViewParentLayout
						.findViewById(1);
			}

			// The incoming page slides in from one full width to the right while the outgoing page
			// slides one width to the left. Each slide takes 1000 ms, well inside the 5000 ms
			// rotation interval.
			TranslateAnimation inAnimation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 1.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f);

			inAnimation.setFillAfter(true);
			inAnimation.setDuration(1000);

			TranslateAnimation outAnimation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, -1.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f);

			outAnimation.setFillAfter(false);
			outAnimation.setDuration(1000);

			specialViewFlipper.setInAnimation(inAnimation);
			specialViewFlipper.setOutAnimation(outAnimation);

		} catch (Exception e) {
			e.printStackTrace();
			// On any failure the caller still gets a view, a zero-height placeholder, so adding it
			// as a header cannot fail.
			View emptyView = new View(context);

			emptyView.setLayoutParams(new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, 0));

			return emptyView;
		}
		return specialViewParentLayout;

	}

	private ListView campaignListView;
	private GridViewWithHeaderAndFooter landscapeCampaignListView;

	private APCampaignAdapter apCampaignAdapter;
	private int page_idx;

	private TextView premiumTabTv;
	private TextView historyTabTv;

	private ListView premiumCampaignListView;
	private GridViewWithHeaderAndFooter landscapePremiumCampaignListView;

	private ArrayList<APPremiumCampaignModel> premiumCampaignList;

	private ListView historyListView;
	private GridViewWithHeaderAndFooter landscapeHistoryListView;

	private ListView socialCampaignListView;
	private GridViewWithHeaderAndFooter landscapeSocialCampaignListView;

	private APSocialCampaignAdapter apSocialCampaignAdapter;
	private ArrayList<APSocialCampaignModel> socialCampaignList;

	/**
	 * A new adapter is built on every call. The landscape flag passed to it must match the view it
	 * is attached to.
	 */
	private void makeSocialView() {
		if (isLandscapeMode(context, false)) {
			apSocialCampaignAdapter = new APSocialCampaignAdapter(context,
					width, socialCampaignList, apLanguage, true);

			landscapeSocialCampaignListView.setAdapter(apSocialCampaignAdapter);

			landscapeSocialCampaignListView
					.setOnItemClickListener(socialItemClickListener);
		} else {
			apSocialCampaignAdapter = new APSocialCampaignAdapter(context,
					width, socialCampaignList, apLanguage, false);

			socialCampaignListView.setAdapter(apSocialCampaignAdapter);
			socialCampaignListView.setDivider(null);
			socialCampaignListView.setOnItemClickListener(socialItemClickListener);
		}
	}

	private void makeHistoryView(boolean isCouponEnable) {

		// A new header is added on every call. The adapter is created once over historyListArray,
		// so later changes to that list show after the notify.
		if (isLandscapeMode(context, false)) {
			landscapeHistoryListView
			.addHeaderView(makeHistoryHeaderView(isCouponEnable));
		} else {
			historyListView.addHeaderView(makeHistoryHeaderView(isCouponEnable));
		}

		if (isLandscapeMode(context, false)) {
			if (mHistoryAdapter == null) {
				mHistoryAdapter = new APHistoryAdapter(context,
						historyListArray, apLanguage, true);
				landscapeHistoryListView.setAdapter(mHistoryAdapter);
			}
			mHistoryAdapter.notifyDataSetChanged();
		} else {
			if (mHistoryAdapter == null) {
				mHistoryAdapter = new APHistoryAdapter(context,
						historyListArray, apLanguage, false);
				historyListView.setAdapter(mHistoryAdapter);
			}
			mHistoryAdapter.notifyDataSetChanged();
		}
	}

	private boolean integratedPlusLock = false;

	private HistoryHeaderLayout historyHeaderLayout;

	private TextView rewardAmountTv;
	private TextView rewardUnitTv;
	private TextView rewardProgressTv;
	private ProgressBar rewardProgressBar;

	private int plusLockGauge = 0;
	private String plusLockUnit = "";
	private String plusLockPoint = "";
	private boolean hasGauge;

	private HistoryHeaderLayout makeHistoryHeaderView(boolean isCouponEnable) {
		try {

			historyHeaderLayout = new HistoryHeaderLayout(context, width,
					widthScale, heightScale, integratedPlusLock, hasGauge);

			// Header child ids depend on the layout kind. The plus-lock header uses ids 0 to 7 and
			// 9, while the plain header uses only 0 and 1.
			if (integratedPlusLock) {
				TextView lockHistoryTitle = (TextView) historyHeaderLayout
						.findViewById(0);
				TextView lockHistorySubTitle = (TextView) historyHeaderLayout
						.findViewById(1);
				LinearLayout rewardBoxLayout = (LinearLayout) historyHeaderLayout
						.findViewById(2);
				ImageView plusLockLogo = (ImageView) historyHeaderLayout
						.findViewById(3);
				rewardAmountTv = (TextView) historyHeaderLayout
						.findViewById(4);
				rewardUnitTv = (TextView) historyHeaderLayout.findViewById(5);
				rewardProgressBar = (ProgressBar) historyHeaderLayout
						.findViewById(6);
				rewardProgressTv = (TextView) historyHeaderLayout
						.findViewById(7);
				TextView offerwallHistoryTitleBar = (TextView) historyHeaderLayout
						.findViewById(9);

				lockHistoryTitle.setText(apLanguage.lockHistoryTitle);
				rewardAmountTv.setText(plusLockPoint + "");
				offerwallHistoryTitleBar
						.setText(apLanguage.offerwallHistoryTitle);
				rewardUnitTv.setText(plusLockUnit + "");

				if (hasGauge)
					lockHistorySubTitle.setText(apLanguage.lockHistoryNoti);
				else
					lockHistorySubTitle.setText("");

				Bitmap plusLockLogoBitmap = null;
				if (hasGauge)
					plusLockLogoBitmap = APResourceManager
							.getBitmapResource(
									context,
									"com/igaworks/adpopcorn/pluslock/res/img_pluslock_reward_gauge.png");
				else
					plusLockLogoBitmap = APResourceManager.getBitmapResource(
							context,
							"com/igaworks/adpopcorn/pluslock/res/img_pluslock_reward.png");

				if (plusLockLogoBitmap != null) {
					plusLockLogo.setImageBitmap(plusLockLogoBitmap);
				}

				Bitmap rewardBg = null;
				rewardBg = APResourceManager
						.getBitmapResource(
								context,
								"com/igaworks/adpopcorn/pluslock/res/lock_reward_bg.png");

				if (rewardBg != null) {
					ShapeDrawable sd = new ShapeDrawable();
					// The background bitmap is tiled in both directions to fill the reward box at
					// any size.
					BitmapShader bitmapShader = new BitmapShader(rewardBg,
							Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
					sd.getPaint().setShader(bitmapShader);
					rewardBoxLayout.setBackgroundDrawable(sd);
				}

				APResourceManager.setCustomProgressBar(rewardProgressBar,
						context, widthScale, heightScale);
				rewardProgressBar.setProgress(plusLockGauge);
			} else {

				TextView rewardInfoTv = (TextView) historyHeaderLayout
						.findViewById(0);
				ImageView border1 = (ImageView) historyHeaderLayout
						.findViewById(1);

				// parseColor throws on an unparseable themeColor. The catch then returns the
				// header with only part of it filled in.
				border1.setBackgroundColor(Color.parseColor(themeColor));

				if (isCouponEnable) {
					rewardInfoTv.setText(apLanguage.coupon_info);
					rewardInfoTv.setBackgroundColor(Color.WHITE);
				} else {
					rewardInfoTv.setText(apLanguage.participation_info_message);
					rewardInfoTv.setBackgroundColor(Color.YELLOW);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return historyHeaderLayout;
	}

	private void makePremiumView() {

		if (isLandscapeMode(context, false)) {
			apPremiumCampaignAdapter = new APPremiumCampaignAdapter(context,
					width, premiumCampaignList, apLanguage, true,
					premiumRedirectListener);

			landscapePremiumCampaignListView
					.setAdapter(apPremiumCampaignAdapter);
		} else {
			apPremiumCampaignAdapter = new APPremiumCampaignAdapter(context,
					width, premiumCampaignList, apLanguage, false,
					premiumRedirectListener);
			premiumCampaignListView.setAdapter(apPremiumCampaignAdapter);
			premiumCampaignListView.setDivider(null);
		}
	}

}
