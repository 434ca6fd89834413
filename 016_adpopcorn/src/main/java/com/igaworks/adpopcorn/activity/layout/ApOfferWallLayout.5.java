/*
 * Builds an offer-wall screen with a four-tab bar, then fills and rotates its offer lists and
 * banner. createTabLayout pulls the tab views out of a header by small integer ids and wires their
 * clicks: each click calls selectTab, which restyles all four tabs and shows one content layout,
 * and may also start a request. refreshOffers reads reward items from the tracker and hands them
 * to classifyOffers, which drops repeated landing URLs, splits the offers into banner, regular and
 * completed sections, fills the ViewFlipper and schedules rotateBanner on the main looper.
 * classifyOffers needs createHeaderView2 to have run first, because it uses viewFlipper and
 * headerView, and it expects offerList2 and completedOffers to be non-null.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;
import com.igaworks.adpopcorn.activity.adapter.OfferListAdapter;
import com.igaworks.adpopcorn.activity.adapter.PromotionAdapter;
import com.igaworks.adpopcorn.activity.adapter.SecondaryAdapter;
import com.igaworks.adpopcorn.activity.widget.GridListView;
import com.igaworks.adpopcorn.cores.AdPopcornManager;
import com.igaworks.adpopcorn.cores.RequestParamBuilder;
import com.igaworks.adpopcorn.cores.common.AdPopcornStrings;
import com.igaworks.adpopcorn.cores.common.APLogger;
import com.igaworks.adpopcorn.cores.common.AppIdentifier;
import com.igaworks.adpopcorn.cores.common.ImageCache;
import com.igaworks.adpopcorn.cores.common.SessionHelper;
import com.igaworks.adpopcorn.cores.model.PageInfo;
import com.igaworks.adpopcorn.cores.network.OfferRequestListener;
import com.igaworks.adpopcorn.cores.network.RequestManager;
import com.igaworks.adpopcorn.interfaces.NetResponseListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ApOfferWallLayout extends FrameLayout implements OfferRequestListener, NetResponseListener {


	private Context context;
	private LinearLayout buttonLayout;
	private LinearLayout firstColumn;
	private TextView emptyText;
	private TextView promotionTab;
	private LinearLayout bottomLayout;
	private LinearLayout footerLayout2;
	
	private TextView pointText;
	private TextView countText;
	
	private AdPopcornManager tracker;
	
	private double screenHeight;
	private double density;
	
	private PageInfo offerData;

	/**
	 * Offers shown as rows after classifyOffers: regular offers first, then completed ones. In
	 * landscape it loses up to two leading items to extraItems.
	 */
	private ArrayList offerList2;
	private ArrayList completedOffers;
	/**
	 * Offers whose isFinished() is true, one flipper page each, in list order; pageIndex indexes
	 * into it.
	 */
	private ArrayList bannerOffers;
	private int campaignType2;
	private boolean hasMore2;
	/**
	 * Page number read by refreshOffers and classifyOffers: only on page 1 are the adapter set and
	 * the flipper rebuilt.
	 */
	private int currentPage;
	
	private ListView listView;
	private LinearLayout campaignLayout;
	/**
	 * Index in bannerOffers of the banner now shown, reset to 0 when the flipper is rebuilt and
	 * advanced by rotateBanner.
	 */
	private int pageIndex = 0;

	
	private Handler handler;
	private Runnable bannerRotator;
	/**
	 * Read by selectTab to pick the backgrounds of tabs 1 and 2.
	 */
	private int selectedTab = 0;
	private boolean firstLoad;
	private boolean isRefreshing;
	
	
	private AdPopcornStrings settings;
	private LinearLayout contentLayout;
	private int campaignType;
	private String campaignId;
	private String campaignUrl;
	private PageInfo campaignInfo = new PageInfo();
	private String checkParticipateUrl;
	
	/**
	 * In landscape, the up to two offers moved out of offerList2 to sit beside the banner; header
	 * click tags 1 and 2 map to index tag - 1.
	 */
	private ArrayList extraItems;
	private boolean hasDirectLink = false;
	private SecondaryAdapter infoAdapter;
	private ArrayList couponItems;
	private ArrayList promotionItems;
	private List offerList;
	private String confirmUrl;
	
	private ListView offerListView;
	private ListView columnListView;
	private RequestParamBuilder userInfo;
	private List completedCampaigns = new ArrayList();
	private GridListView infoGrid;
	private GridListView cardListView;
	private GridListView landscapePremiumList;
	
	private ViewFlipper viewFlipper;
	private FrameLayout bannerContainer;
	
	private OfferwallListLayout headerView;
	private PromotionAdapter listController;
	private LinearLayout landscapeBannerContainer;
	private String backgroundColor;
	/**
	 * Landing URLs already seen in the current classifyOffers pass, used by markNewOffer to drop
	 * repeats; cleared at the start of every pass.
	 */
	private HashMap cacheMap = new HashMap();

	private OfferListAdapter offerAdapter;
	private RequestManager requester;
	
	private String darkThemeColorHex;
	private GradientDrawable cardBackground;
	private GradientDrawable backgroundDrawable;
	private GradientDrawable premiumTabNormal;
	private GradientDrawable bottomRoundBackground;
	private GradientDrawable disabledBackground;
	private LayerDrawable premiumTabLayers;
	private LayerDrawable layeredBackground;
	
	private TextView titleText;
	private ImageView iconFirst;
	private ImageView headerIcon;
	private ImageView brandImage;

	private boolean pluslockIntegrated = false;
	private ReloadTask headerBanner;
	/**
	 * While true, the tab-2, tab-3 and tab-1 click handlers skip their requests.
	 */
	private boolean isRequesting = false;
	private RefreshTimer headerView2;
	
	private LinearLayout createTabLayout() {
		// The header holds every tab view, and the lookups below depend on its ids 0 to 8 staying
		// in this order.
		headerView2 = new RefreshTimer(context, density, screenHeight,isLandscapeMode(context, false), backgroundColor);
		
		emptyText = (TextView) headerView2.findViewById(0);
		buttonLayout = (LinearLayout) headerView2.findViewById(1);
		promotionTab = (TextView) headerView2.findViewById(2);
		iconFirst = (ImageView) headerView2.findViewById(3);
		countText = (TextView) headerView2.findViewById(4);
		contentLayout = (LinearLayout) headerView2.findViewById(5);
		pointText = (TextView) headerView2.findViewById(6);
		headerIcon = (ImageView) headerView2.findViewById(7);
		brandImage = (ImageView) headerView2.findViewById(8);

		// Sets the offer tab count before any listener can fire, so the first tab shows a count at
		// once.
		updateOfferLabel();
		emptyText.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				selectTab(0);
			}
		});

		buttonLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				selectTab(2);
				// Tab 2 switches its view at once but only requests history when no request and no
				// refresh is running.
				if(!isRequesting) {
					if(!isRefreshing) {
						requestOfferHistory();
					}
				}
			}
		});
		// With initializing set to true the promotion and history labels show bare text, and
		// counts are added only by a later false call.
		updatePromotionLabel(true);
	
		updateHistoryLabel(true);
		countText.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				selectTab(3);
				if(!isRequesting) {
					// Tab 3 picks loadPlusLockHistory when pluslockIntegrated is set, otherwise
					// requestUserOffers, and does neither while isRequesting.
					if(pluslockIntegrated) {
						loadPlusLockHistory();
					} else {
						requestUserOffers();
					}
				}
			}
		});
		updatePremiumLabel(true);
		contentLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				selectTab(1);
				// Tab 1 requests the reward list only when nothing is in flight and hasMore2 is
				// false.
				if(!isRequesting && !hasMore2) {
					requestRewardList();
				}
			}
		});

		// Applying tab 0 here gives the styles and visibility a known start state before the
		// header is returned.
		selectTab(0);
		
		return headerView2;
	}

	


	/**
	 * Switches to the given tab: restyles the tab bar and shows the matching content layout.
	 */
	private void selectTab(int tab) {

		// Every branch restyles all four tabs: the chosen one gets the dark color and the
		// fake-bold flag ORed in, the rest turn white with that flag masked out. Exactly one
		// layout becomes visible: firstColumn for 0, footerLayout2 for 1, campaignLayout for 2,
		// bottomLayout for 3. Any other tab value changes nothing and sends no event.
		if(tab == 0){
			
			emptyText.setTextColor(Color.parseColor(darkThemeColorHex));
			emptyText.setBackgroundDrawable(cardBackground);
			emptyText.setPaintFlags(emptyText.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
			
			pointText.setTextColor(Color.WHITE);
			// The non-selected tab 1 and tab 2 buttons take the disabled background when
			// selectedTab already names them, and their normal layered one otherwise.
			if(selectedTab == 1)contentLayout.setBackgroundDrawable(disabledBackground);
			else contentLayout.setBackgroundDrawable(premiumTabLayers);
			pointText.setPaintFlags(pointText.getPaintFlags() & (~ Paint.FAKE_BOLD_TEXT_FLAG));
			
			promotionTab.setTextColor(Color.WHITE);
			if(selectedTab == 2)buttonLayout.setBackgroundDrawable(disabledBackground);
			else buttonLayout.setBackgroundDrawable(layeredBackground);
			promotionTab.setPaintFlags(promotionTab.getPaintFlags() & (~ Paint.FAKE_BOLD_TEXT_FLAG));
			
			countText.setTextColor(Color.WHITE);
			countText.setBackgroundDrawable(disabledBackground);
			countText.setPaintFlags(countText.getPaintFlags() & (~ Paint.FAKE_BOLD_TEXT_FLAG));
						
			// firstLoad ends up true for tabs 0 and 2 and false for tabs 1 and 3.
			firstLoad = true;
			
			firstColumn.setVisibility(View.VISIBLE);
			campaignLayout.setVisibility(View.INVISIBLE);
			bottomLayout.setVisibility(View.INVISIBLE);
			footerLayout2.setVisibility(View.INVISIBLE);
			
			// updateTestModeLabel gets true on tabs 0, 1 and 2 and false only on the history tab.
			updateTestModeLabel(true);
			
			// Each tab sends its own custom event name, with an empty value, every time it is
			// selected.
			tracker.sendCustomEvent("click_offerwall_tab", "");
			
		} else if(tab == 1){
			
			emptyText.setTextColor(Color.WHITE);
			emptyText.setBackgroundDrawable(backgroundDrawable);
			emptyText.setPaintFlags(emptyText.getPaintFlags() & (~ Paint.FAKE_BOLD_TEXT_FLAG));
			
			pointText.setTextColor(Color.parseColor(darkThemeColorHex));
			if(selectedTab == 1)contentLayout.setBackgroundDrawable(bottomRoundBackground);
			else contentLayout.setBackgroundDrawable(premiumTabNormal);
			pointText.setPaintFlags(pointText.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
			
			promotionTab.setTextColor(Color.WHITE);
			if(selectedTab == 2)buttonLayout.setBackgroundDrawable(disabledBackground);
			else buttonLayout.setBackgroundDrawable(layeredBackground);
			promotionTab.setPaintFlags(promotionTab.getPaintFlags() & (~ Paint.FAKE_BOLD_TEXT_FLAG));
			
			countText.setTextColor(Color.WHITE);
			countText.setBackgroundDrawable(disabledBackground);
			countText.setPaintFlags(countText.getPaintFlags() & (~ Paint.FAKE_BOLD_TEXT_FLAG));
			
			firstLoad = false;
			
			firstColumn.setVisibility(View.INVISIBLE);
			campaignLayout.setVisibility(View.INVISIBLE);
			bottomLayout.setVisibility(View.INVISIBLE);

			
			footerLayout2.setVisibility(View.VISIBLE);	
			// Opening tab 1 hides the badge that updatePremiumLabel may have shown when
			// tracker.getFlagV() was true.
			if (headerIcon != null) {
				headerIcon.setVisibility(View.GONE);
			}
			updateTestModeLabel(true);
			
			tracker.sendCustomEvent("click_premium_tab", "");
			
		}  else if(tab == 2){
			emptyText.setTextColor(Color.WHITE);
			emptyText.setBackgroundDrawable(backgroundDrawable);
			emptyText.setPaintFlags(emptyText.getPaintFlags() & (~ Paint.FAKE_BOLD_TEXT_FLAG));
			
			pointText.setTextColor(Color.WHITE);
			if(selectedTab == 1)contentLayout.setBackgroundDrawable(disabledBackground);
			else contentLayout.setBackgroundDrawable(premiumTabLayers);
			pointText.setPaintFlags(pointText.getPaintFlags() & (~ Paint.FAKE_BOLD_TEXT_FLAG));
			
			promotionTab.setTextColor(Color.parseColor(darkThemeColorHex));
			if(selectedTab == 2)buttonLayout.setBackgroundDrawable(bottomRoundBackground);
			else buttonLayout.setBackgroundDrawable(premiumTabNormal);
			promotionTab.setPaintFlags(promotionTab.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
			
			countText.setTextColor(Color.WHITE);
			countText.setBackgroundDrawable(disabledBackground);
			countText.setPaintFlags(countText.getPaintFlags() & (~ Paint.FAKE_BOLD_TEXT_FLAG));
			
			firstLoad = true;
			
			
			firstColumn.setVisibility(View.INVISIBLE);
			campaignLayout.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.INVISIBLE);
			footerLayout2.setVisibility(View.INVISIBLE);
			// Opening tab 2 likewise hides the badge set by updatePromotionLabel under
			// tracker.getFlagU().
			if (iconFirst != null) {
				iconFirst.setVisibility(View.GONE);
			}
			updateTestModeLabel(true);
			
			tracker.sendCustomEvent("click_promotion_tab", "");
			
		}  else if(tab == 3){
			emptyText.setTextColor(Color.WHITE);
			emptyText.setBackgroundDrawable(backgroundDrawable);
			emptyText.setPaintFlags(emptyText.getPaintFlags() & (~ Paint.FAKE_BOLD_TEXT_FLAG));
			
			pointText.setTextColor(Color.WHITE);
			if(selectedTab == 1)contentLayout.setBackgroundDrawable(disabledBackground);
			else contentLayout.setBackgroundDrawable(premiumTabLayers);
			pointText.setPaintFlags(pointText.getPaintFlags() & (~ Paint.FAKE_BOLD_TEXT_FLAG));
			
			promotionTab.setTextColor(Color.WHITE);
			if(selectedTab == 2)buttonLayout.setBackgroundDrawable(disabledBackground);
			else buttonLayout.setBackgroundDrawable(layeredBackground);
			promotionTab.setPaintFlags(promotionTab.getPaintFlags() & (~ Paint.FAKE_BOLD_TEXT_FLAG));
			
			countText.setTextColor(Color.parseColor(darkThemeColorHex));
			countText.setBackgroundDrawable(bottomRoundBackground);
			countText.setPaintFlags(countText.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
			
			firstLoad = false;
			
			
			firstColumn.setVisibility(View.INVISIBLE);
			campaignLayout.setVisibility(View.INVISIBLE);
			bottomLayout.setVisibility(View.VISIBLE);
			footerLayout2.setVisibility(View.INVISIBLE);
			updateTestModeLabel(false);
			
			tracker.sendCustomEvent("click_history_tab", "");
			
		}
		
		
	}

	/**
	 * Updates the offer tab label with the number of offers shown.
	 */
	private void updateOfferLabel() {
		// The count is offerList2.size(), plus extraItems.size() in landscape, because
		// classifyOffers moves up to two offers into extraItems there. Example: five offers with a
		// banner in landscape leave three in offerList2 and two in extraItems, and the label still
		// reads "(5)". Any exception is swallowed and the old text stays.
		try {
			if (offerList2 != null && offerList2.size() > 0) {
				if (isLandscapeMode(context, false)) {
					if (extraItems != null && extraItems.size() > 0) {
						emptyText.setText(settings.offerwallTabText + "("+ (offerList2.size() + extraItems.size()) + ")");
					} else {
						emptyText.setText(settings.offerwallTabText + "("	+ offerList2.size() + ")");
					}
				} else {
					emptyText.setText(settings.offerwallTabText + "("+ offerList2.size() + ")");
				}
			} else {
				// In landscape offerList2 can be empty while extraItems still holds offers, e.g.
				// two offers both moved aside, which gives "(2)".
				if (isLandscapeMode(context, false)) {
					if (extraItems != null && extraItems.size() > 0) {
						emptyText.setText(settings.offerwallTabText + "(" + extraItems.size() + ")");
					} else {
						emptyText.setText(settings.offerwallTabText+"(0)");
					}
				} else {
					emptyText.setText(settings.offerwallTabText+"(0)");
				}
			}
		} catch(Exception e) {
		}
	}
	
	/**
	 * When initializing, shows the bare promotion text and shows iconFirst only if
	 * tracker.getFlagU() is true. Otherwise it appends the promotionItems count, with "(0)" for
	 * null or empty.
	 */
	private void updatePromotionLabel(boolean initializing) {
		if(initializing) {
			if (tracker.getFlagU()) {
				promotionTab.setText(settings.promotionTabText);
				iconFirst.setVisibility(View.VISIBLE);
			} else {
				promotionTab.setText(settings.promotionTabText);
				iconFirst.setVisibility(View.GONE);
			}
		} else {

			if (promotionItems != null && promotionItems.size() > 0) {
				promotionTab.setText(settings.promotionTabText
						+ "(" + promotionItems.size() + ")");
			} else {
				promotionTab.setText(settings.promotionTabText+"(0)");
			}
		}
	}
	
	/**
	 * When initializing, shows bare text; otherwise it appends the completedCampaigns count, with
	 * "(0)" for null or empty.
	 */
	private void updateHistoryLabel(boolean initializing) {
		if(initializing) {
			countText.setText(settings.historyTabText);
		} else {
			if (completedCampaigns != null && completedCampaigns.size() > 0) {
				countText.setText(settings.historyTabText
						+ "(" + completedCampaigns.size() + ")");
			} else {
				countText.setText(settings.historyTabText+"(0)");
			}
		}

	}
	
	/**
	 * Same pattern as updatePromotionLabel: getFlagV() controls headerIcon on init, and later
	 * calls append the couponItems count.
	 */
	private void updatePremiumLabel(boolean initializing) {
		if(initializing) {
			if (tracker.getFlagV()) {
				pointText.setText(settings.premiumTabText);
				headerIcon.setVisibility(View.VISIBLE);
			} else {
				pointText.setText(settings.premiumTabText);
				headerIcon.setVisibility(View.GONE);
			}
		} else {
			if(couponItems != null && couponItems.size() > 0) {
				pointText.setText(settings.premiumTabText
						+ "(" + couponItems.size() + ")");
			} else {
				pointText.setText(settings.premiumTabText+"(0)");
			}
		}
		
	}
	
	/**
	 * Closes the progress dialog, then rebuilds the offer lists from tracker.getRewardItems().
	 * requestOffer is only passed on to showFaqDialog when there is nothing to show.
	 */
	private void refreshOffers(boolean requestOffer) {
		try {
			dismissProgressDialog();
			offerList = tracker.getRewardItems();
			// A null or empty reward list shows the FAQ dialog and returns before any list, banner
			// or label is touched.
			if (offerList == null || (offerList != null && offerList.size() == 0)) {
				showFaqDialog(requestOffer);
				return;
			} else {
				boolean sigResult = userInfo.isParticipated();
				APLogger.log(context, "ApOfferWallLayout", "params.getSigResult() : " + sigResult, APLogger.DEBUG);
				// A false isParticipated() result calls the session failure handler but does not
				// stop the lists from being built.
				if(!sigResult) {
					SessionHelper.handleSignatureFailure(context);	
				}
				 classifyOffers();
				 
				 // offerData is non-null only when classifyOffers found a banner offer, so the
				 // banner container appears only then; which container is used depends on
				 // orientation.
				 if(offerData != null) {
					if(isLandscapeMode(context, false)) {
						landscapeBannerContainer.setVisibility(View.VISIBLE);
					} else {
						bannerContainer.setVisibility(View.VISIBLE);
					}
				 }else{
					 
					if(isLandscapeMode(context, false)) {
						landscapeBannerContainer.setVisibility(View.GONE);
					} else {
						bannerContainer.setVisibility(View.GONE);
					}
				 }
				 // The adapter is attached only for page 1; later pages only notify the adapter
				 // that is already attached instead of replacing it.
				 if(isLandscapeMode(context, false)) {
					 if(currentPage == 1) {
						 cardListView.setAdapter(offerAdapter);
					 }
					 if(offerAdapter != null) {
						offerAdapter.notifyDataSetChanged();
					 }
				 } else {
					if(currentPage == 1) {
						listView.setAdapter(offerAdapter);
					}
					if(offerAdapter != null) {
						offerAdapter.notifyDataSetChanged();
					}
				 }
				
				updateOfferLabel();
				// These two calls pass true, so the promotion and premium tabs go back to bare
				// text and their badge checks rather than showing counts.
				updatePromotionLabel(true);
				updatePremiumLabel(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
			dismissProgressDialog();
		}
	}
	

	/**
	 * Resets the banner, lists and URL cache, then walks offerList in order. Example: A finished,
	 * B open, C completed gives bannerOffers [A], offerData A, offerList2 [A, B] and then [A, B,
	 * C] once completed offers are appended.
	 */
	private void classifyOffers() {
		if (offerData != null) {
			offerData = null;
		}
		
		if (bannerOffers != null) {
			bannerOffers.clear();
		}

		if (offerList2.size() != 0) {
			offerList2.clear();
		}

		if (completedOffers.size() != 0) {
			completedOffers.clear();
		}

		if (cacheMap != null) {
			cacheMap.clear();
		}

		for (int i = 0; i < offerList.size(); i++) {
			PageInfo offer = (PageInfo) offerList.get(i);
			// Completion is read per offer from the "completeFlag" preferences, keyed by landing
			// URL, with false as the default.
			boolean isComplete = context.getSharedPreferences("completeFlag", Context.MODE_PRIVATE).getBoolean(offer.getLandingUrl(), false);

			if (isComplete) {
				// Completed offers also go through markNewOffer, so a URL seen earlier in this
				// pass is dropped from every list.
				if (markNewOffer(offer.getLandingUrl())) {
					completedOffers.add(offer);
				}
			} else {

				if (offer.isFinished()) {
					// Banner offers are added before the repeat check, so they also appear in
					// offerList2 only when their URL is new.
					bannerOffers.add(offer);
					// A size of 1 right after the add means this is the first banner offer, which
					// becomes offerData. Both branches add to offerList2 the same way.
					if (bannerOffers != null && bannerOffers.size() <= 1) {
						offerData = offer;
						if (markNewOffer(offer.getLandingUrl())) {
							offerList2.add(offer);
						}
					} else {
						if (markNewOffer(offer.getLandingUrl())) {
							offerList2.add(offer);
						}
					}
				} else {
					if (markNewOffer(offer.getLandingUrl())) {
						offerList2.add(offer);
					}
				}
			}
		}

		// completed offers go to the end of the list
		if (completedOffers != null && completedOffers.size() > 0) {
			offerList2.addAll(completedOffers);
		}

		if (isLandscapeMode(context, false)) {
			// extraItems is refilled only when a banner exists; with no banner it stays empty and
			// every offer remains in offerList2.
			if (extraItems != null) {
				extraItems.clear();
			}
			
			// in landscape the first two offers are shown beside the banner
			if (offerData != null) {

				// Two checked removals from the front move at most two offers. Example: [A, B, C]
				// becomes extraItems [A, B] and offerList2 [C].
				if (offerList2 != null && offerList2.size() > 0) {
					extraItems.add((PageInfo) offerList2.get(0));
					offerList2.remove(0);
				}

				if (offerList2 != null && offerList2.size() > 0) {
					extraItems.add((PageInfo) offerList2.get(0));
					offerList2.remove(0);
				}

				headerView.setItems(extraItems);

			}
		}

		if(currentPage == 1) {
			// Flipper pages are rebuilt only on page 1, which keeps later pages from adding
			// duplicate banner images.
			if(viewFlipper != null) {
				viewFlipper.removeAllViews();
			}
		}
		
		if (bannerOffers != null) {
			if(currentPage == 1) {
				// pageIndex is reset to match the first flipper child, which showNext advances
				// from.
				pageIndex = 0;
				for (int i = 0; i < bannerOffers.size(); i++) {
					// One full-size FIT_XY image per banner offer, loaded from its banner URL in
					// bannerOffers order, so child i matches bannerOffers[i].
					ImageView imageView = new ImageView(context);
					FrameLayout.LayoutParams bannerLayoutParams = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					imageView.setLayoutParams(bannerLayoutParams);

					viewFlipper.addView(imageView);
					ImageCache.loadImage(((PageInfo) bannerOffers.get(i)).getBannerUrl(), imageView, 0, 0, null);
				}
			}
		}


		try {
			// Rotation starts only with two or more banners; a single banner stays still.
			if (bannerOffers != null && bannerOffers.size() > 1) {
				// The rotator is created only once. Each call removes any pending post before
				// posting again, so a single loop runs on the main looper every 5000 ms.
				if (bannerRotator == null) {
					bannerRotator = new Runnable() {
						public void run() {
							rotateBanner();
						}
					};
					handler = new Handler(Looper.getMainLooper());
				}
				handler.removeCallbacks(bannerRotator);
				handler.postDelayed(bannerRotator, 5000);
			}
		} catch(Exception e) {}
		
	}

	/**
	 * Increments pageIndex first and wraps it at the list size: with three banners it goes 0, 1,
	 * 2, 0. offerData follows the shown page, so a header click on index 0 opens the banner on
	 * screen. It reposts itself only while there are two or more banners, so the loop stops once
	 * that no longer holds.
	 */
	private void rotateBanner() {
		try {
			pageIndex++;
			if (bannerOffers != null && bannerOffers.size() > 1) {
				if (pageIndex >= bannerOffers.size()) { 
					pageIndex = 0;
				}
				offerData = (PageInfo) bannerOffers.get(pageIndex);
				if (offerData != null) {
					viewFlipper.showNext();
					handler.postDelayed(bannerRotator, 5000);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns true and records the URL the first time it appears since cacheMap was last cleared,
	 * and false on repeats. With a null cacheMap every URL counts as new.
	 */
	private boolean markNewOffer(String landingUrl) {
		boolean isNew = true;
		if (cacheMap != null && cacheMap.containsKey(landingUrl)) {
			isNew =  false;
		} else {
			if(cacheMap != null) {
				cacheMap.put(landingUrl, landingUrl);
			}
		}
		return isNew;
	}
	
	private View createHeaderView2() {
		View view;
		try {

			// Only the container for the current orientation is detached from listView and cleared
			// before a new header is built.
			if (isLandscapeMode(context, false)) {
				if (landscapeBannerContainer != null) {
					landscapeBannerContainer.removeAllViews();
					listView.removeHeaderView(landscapeBannerContainer);
					landscapeBannerContainer = null;
				}
			} else {
				if (bannerContainer != null) {
					bannerContainer.removeAllViews();
					listView.removeHeaderView(bannerContainer);
					bannerContainer = null;
				}
			}

			headerView = new OfferwallListLayout(context, campaignType2,
					density, screenHeight,
					isLandscapeMode(context, false), settings,
					new android.view.View.OnClickListener() {
						public void onClick(View view) {
							try {
								// The tag is the item index: 0 means the banner offer in
								// offerData, and 1 or more means extraItems[index - 1].
								int index = (Integer) view.getTag();
								if (AppIdentifier.isNetworkAvailable(context)) {
									// Fields are reset and filled from the chosen offer before the
									// request, because the network response arrives later through
									// this object as listener.
									hasDirectLink = false;
									if (index == 0) {
										campaignInfo = offerData;
									} else {
										campaignInfo = (PageInfo) extraItems.get(index - 1);
									}

									parseCampaignDetails(campaignInfo.getLocalizedData());

									campaignType = campaignInfo.getRank();
									// Rank 9 sends request type 7, keyed by campaignId from the
									// landing URL. Every other rank sends type 0 to
									// checkParticipateUrl, passing the title as campaignUrl.
									if (campaignType == 9) {
										showProgressDialog(settings.loadingMessage, false);
										campaignId = campaignInfo.getLandingUrl();
										requester.request(7, "com.skt.skaf.A000Z00040", "", ApOfferWallLayout.this);
									} else {
										campaignUrl = campaignInfo.getTitle();
										campaignId = campaignInfo.getLandingUrl();
										showProgressDialog(settings.loadingMessage, false);
										requester.request(0, checkParticipateUrl, campaignUrl, ApOfferWallLayout.this);
									}
									
									tracker.sendCustomEvent("click_special_campaign", campaignId);
								} else {
									// Without a network only an error dialog is shown: no request
									// and no event are sent.
									showMessageDialog(settings.networkErrorTitle, settings.networkErrorMessage, false);
								}
							}catch(Exception e) {}
						}
					});
			// The header's view ids differ by orientation: landscape has an extra container at id
			// 0 that shifts the banner and flipper to ids 1 and 2.
			if (isLandscapeMode(context, false)) {
				landscapeBannerContainer = (LinearLayout) headerView.findViewById(0);
				bannerContainer = (FrameLayout) headerView.findViewById(1);
				viewFlipper = (ViewFlipper) headerView.findViewById(2);
			} else {
				bannerContainer = (FrameLayout) headerView.findViewById(0);
				viewFlipper = (ViewFlipper) headerView.findViewById(1);
			}
			
			// The incoming page slides in from one width to the right and the outgoing one slides
			// out one width to the left, each over 1000 ms, inside the 5000 ms rotation interval.
			TranslateAnimation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
			in.setFillAfter(true);
			in.setDuration(1000);
			
			TranslateAnimation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
			out.setFillAfter(false);
			out.setDuration(1000);
			
			viewFlipper.setInAnimation(in);
			viewFlipper.setOutAnimation(out);
			

			view = headerView;
		} catch (Exception err) {
			err.printStackTrace();

			// On failure a zero-height placeholder is returned, so callers always get a view to
			// add as a header.
			view = new View(context);
			view.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, 0));
		}
		return view;
	}
	
	/**
	 * Attaches listController and promotionItemClickListener to the grid in landscape, or to the
	 * divider-less list in portrait.
	 */
	private void bindPremiumList() {
		if (isLandscapeMode(context, false)) {
			infoGrid.setAdapter(listController);
			infoGrid.setOnItemClickListener(promotionItemClickListener);
		} else {
			columnListView.setAdapter(listController);
			columnListView.setDivider(null);
			columnListView.setOnItemClickListener(promotionItemClickListener);
		}
	}


	/**
	 * Removes the header held in headerBanner, if set, and adds a new one from
	 * buildLockView(finish), then attaches infoAdapter and notifies it; landscape uses
	 * landscapePremiumList and portrait uses offerListView.
	 */
	private void bindOfferAdapter(boolean finish) {
		if(isLandscapeMode(context, false)) {
			if(headerBanner != null) {
				landscapePremiumList.removeHeader(headerBanner);
			}
			landscapePremiumList.addHeader(buildLockView(finish));
		} else {
			if(headerBanner != null) {
				offerListView.removeHeaderView(headerBanner);				
			}
			offerListView.addHeaderView(buildLockView(finish));
		}

		if(isLandscapeMode(context, false)) {
			landscapePremiumList.setAdapter(infoAdapter);
			infoAdapter.notifyDataSetChanged();
		} else {
			offerListView.setAdapter(infoAdapter);
			infoAdapter.notifyDataSetChanged();
		}
	}
	
}
