/*
 * A vertical LinearLayout that loads a list of reward campaigns, shows them as a swipeable
 * ViewPager2 carousel with an optional header and page indicator, and runs a participation flow
 * when a card is clicked. loadAd posts the load request with this view as listener, and responses
 * come back through onNetResponseListener, which dispatches by request type to a callback that
 * parses the JSON body returned by getUserId. A successful load stores the list in campaigns,
 * builds or refreshes the views, and attaches layout and scroll observers so the first impression
 * is sent once the view is visible. joinCampaign picks one of three request flows from the clicked
 * campaign's flags and stores it in currentCampaign, which the later join and complete callbacks
 * read. loadAd must run before any click, because it assigns config, which every dialog path
 * reads.
 */
package com.igaworks.adpopcorn.nativead;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.igaworks.adpopcorn.NativeRewardCpmAdInfo;
import com.igaworks.adpopcorn.Adpopcorn;
import com.igaworks.adpopcorn.AdpopcornManager;
import com.igaworks.adpopcorn.ApLogger;
import com.igaworks.adpopcorn.ApNetworkController;
import com.igaworks.adpopcorn.ApWebViewDialog;
import com.igaworks.adpopcorn.AppConfig;
import com.igaworks.adpopcorn.BaseCampaignHandler;
import com.igaworks.adpopcorn.CampaignJsonParser;
import com.igaworks.adpopcorn.DeviceUtils;
import com.igaworks.adpopcorn.DialogUtils;
import com.igaworks.adpopcorn.DialogUtils;
import com.igaworks.adpopcorn.NativeRewardCpmAdapter;
import com.igaworks.adpopcorn.PreferenceHelper;
import com.igaworks.adpopcorn.R;
import com.igaworks.adpopcorn.RoundedImageView;
import com.igaworks.adpopcorn.DimenUtil;
import com.igaworks.adpopcorn.SpaceItemDecoration;
import com.igaworks.adpopcorn.NetResponse;
import com.igaworks.adpopcorn.ViewHelper;
import com.igaworks.adpopcorn.style.APSize;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the network listener so that every request issued with this as callback is routed
 * back through onNetResponseListener by its request type code.
 */
public class ApNativeRewardCPM extends LinearLayout implements ApNetworkController.NetResponseListener {

    /* Objects */

    WeakReference contextRef;
    /**
     * Created lazily by whichever method first needs it, then reused for loading, joining,
     * completing and tracking requests.
     */
    private ApNetworkController apiClient;
    private ApNativeRewardCPMEventListener eventListener;
    private DialogUtils.CommonDialog alertDialog; // AlertDialog
    private DialogUtils.LoadingDialog loadingDialog; // 로딩 Dialog
    /**
     * Assigned only in loadAd; all dialog titles and messages come from it, so any dialog shown
     * before the first loadAd fails.
     */
    private AppConfig config;

    /* Ad View */

    private ViewPager2 viewPager;
    /**
     * Null until the first successful load; setupAdView uses this to choose between building every
     * view and refreshing the existing pager.
     */
    private NativeRewardCpmAdapter adapter;
    /**
     * Replaced on each successful load response and indexed by pager position from the adapter,
     * the indicator, the click listener and the page callbacks.
     */
    List campaigns;
    /**
     * Dot views in page order, filled by setupIndicator and read by IndicatorUpdateTask at the
     * same indexes as campaigns, so both lists must stay the same size.
     */
    List indicatorViews = new ArrayList();
    private LinearLayout indicatorLayout;
    /**
     * Package-visible so PageIndicatorCallback can rewrite the current page number in text mode.
     */
    TextView currentPageText;
    private TextView totalPageText;
    /**
     * Both indicator drawables are built once in loadAd from the colors set at that time, and
     * every dot shares one of these two instances.
     */
    GradientDrawable selectedIndicator;
    GradientDrawable unselectedIndicator;

    /* Properties */
    private Handler handler;
    /**
     * Created on the first startAutoRolling with rolling enabled; onAttachedToWindow uses its
     * existence to decide whether to restart the timer.
     */
    private Runnable autoRollRunnable;
    /**
     * Index of the page shown, written by the page callbacks and advanced by moveToNextPage; after
     * a join, the adapter item at this index is refreshed.
     */
    int currentPosition = 0;
    /**
     * Stays -1 until setMaxCampaignCount gets a positive value, and is passed unchanged to the
     * campaign parser on each load.
     */
    private int maxCampaignCount = -1;
    /**
     * Set by sendImpression and cleared on each successful load and by destroy; the layout and
     * scroll observers only try an impression while it is false.
     */
    private boolean impressionSent = false;
    /**
     * Set by joinCampaign before any join request is sent, so every join and complete callback
     * acts on the campaign clicked most recently.
     */
    private NativeRewardCpmAdInfo currentCampaign; // 참가할 캠페인
    private ApWebViewDialog rewardDialog;

    /* Reward View Params */

    private boolean enableAutoRolling = false; // 슬라이드 자동재생 여부
    /**
     * Seconds between automatic page moves; each delay is this value times 1000, so the default 4
     * waits 4000 ms, and 0 or less stops startAutoRolling from scheduling.
     */
    private int autoRollingTriggerTime = 4;  // autorolling 초단위 인터벌
    private String nameText = "클릭하고 적립받기"; // 네이티브 플레이 슬롯 광고 이름 노출
    private int nameTextColor = Color.parseColor("#191919"); // 광고 이름 텍스트 컬러
    private boolean enableOfferwallShortcut = true; // 네이티브 플레이 슬롯 오퍼월 바로가기 버튼 활성화 여부
    private String offerwallShortcutText = "더 보기"; // 네이티브 플레이 슬롯 오퍼월 바로가기 텍스트
    private int offerwallShortcutTextColor = Color.parseColor("#292A2E"); // 네이티브 플레이 슬롯 오퍼월 바로가기 텍스트 컬러
    private String offerwallShortcutLandingURL = ""; // 네이티브 플레이 슬롯 오퍼월 바로가기 커스텀 랜딩 URL

    private boolean enableTextBoxOutLine = true; // 리워드 영역 전체 Outline
    private int titleTextColor = Color.parseColor("#191919"); // 타이틀 텍스트 컬러
    private int titleTextSizeDp = 16; // 타이틀 텍스트 사이즈 (DP)
    private int descTextColor = Color.parseColor("#191919"); // 캠페인 설명 텍스트 컬러
    private int descTextSizeDp = 14; // 캠페인 설명 텍스트 사이즈 (DP)
    private boolean ctaBtnLineType = false; // 캠페인 참여 버튼 라인 스타일 활성화 여부
    private int ctaRewardIconResourceId = -100; // 캠페인 참여 버튼 리워드 아이콘
    private APSize ctaRewardIconResourceSize = new APSize(0, 0); // 캠페인 참여 버튼 리워드 아이콘 Size
    private String ctaDefaultText = "더 알아보기"; // 캠페인 참여 버튼 텍스트
    private String ctaCompleteDefaultText = "참여완료"; // 캠페인 참여 참여완료 버튼
    private int ctaTextColor = Color.parseColor("#ffffff"); // 캠페인 참여 버튼 텍스트 컬러
    private int ctaBtnColor = Color.parseColor("#3d5cff"); // 캠페인 참여 버튼 백그라운드 컬러
    boolean indicatorTextMode = false;  /// 페이지 표시 텍스트 형식 & Dot 형식 플래그
    int indicatorCurrentPageTextColor = Color.parseColor("#191919"); // 텍스트 형식 경우 현재 페이지 컬러
    private int indicatorTotalPageTextColor = Color.parseColor("#dbdbdb"); // 텍스트 형식 경우 총 페이지 컬러
    private int indicatorUnselectedColor = Color.parseColor("#dbdbdb"); // Dot 형식 미선택 캠페인 컬러
    private int indicatorSelectedColor = Color.parseColor("#191919"); // Dot 형식 선택 캠페인 컬러

    private boolean hiddenTopArea = false; // 미디어명, 오퍼월 바로가기 버튼 숨김 여부
    private boolean hiddenIndicatorArea = false; // Indicator 숨김 여부

    /**
     * Runs on every layout pass until sendImpression removes it, so the first impression waits
     * until the visibility check in tryImpression passes.
     */
    ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        public void onGlobalLayout() {
            try {
                if (!impressionSent) {
                    tryImpression();
                }
            } catch (Exception ignored) {

            }
        }
    };

    /**
     * Covers the case where the view scrolls into sight without a new layout pass; it is removed
     * together with the layout observer.
     */
    ViewTreeObserver.OnScrollChangedListener scrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            try {
                if (!impressionSent) {
                    tryImpression();
                }
            } catch (Exception ignored) {

            }
        }
    };

    /**
     * Handed to the adapter; it joins the page the pager currently shows, read from getCurrentItem
     * at click time rather than from the clicked view.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) { // 리워드 캠페인 클릭 > 참여
            if (viewPager != null) {
                joinCampaign(viewPager.getCurrentItem());
            }
        }
    };

    /**
     * Used when inflated from XML. Only a weak reference to the context is kept, and the vertical
     * orientation stacks header, pager and indicator in the order setupAdView adds them.
     */
    public ApNativeRewardCPM(Context context, AttributeSet attrs) {
        super(context, attrs);
        contextRef = new WeakReference(context);
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.parseColor("#ffffff"));
    }

    /**
     * Used when created in code, with the same setup as the XML constructor.
     */
    public ApNativeRewardCPM(Context context) {
        super(context);
        contextRef = new WeakReference(context);
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.parseColor("#ffffff"));
    }

    // 로딩 팝업 보여주기
    private void showLoadingDialog() {
        // The context is cast to Activity to check isFinishing, so a non-Activity context throws
        // and is swallowed and no dialog appears. The dialog cannot be cancelled by the user; it
        // stays until a callback or showAlertDialog dismisses it.
        try {
            Activity ac = (Activity) contextRef.get();
            if (!ac.isFinishing()) {
                loadingDialog = new DialogUtils.LoadingDialog((Context) contextRef.get(), DialogUtils.getThemeId((Context) contextRef.get()));
                loadingDialog.setCancelable(false);
                loadingDialog.show();
            }
        } catch (Exception ignored) {

        }

    }

    // IO 로딩 팝업 닫기
    private void dismissLoadingDialog() {
        // Clears the field after dismissing, so a second call does nothing.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * The field is cleared only when the dialog was showing; a dialog that exists but is not
     * showing keeps its reference and is replaced on the next show.
     */
    private void dismissAlertDialog() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
            alertDialog = null;
        }
    }

    /**
     * Closes any loading dialog and earlier alert first, so this view has at most one dialog on
     * screen. The alert cannot be cancelled or closed by touching outside; only its confirm button
     * closes it. config is read before the try, so loadAd must have run.
     */
    private void showAlertDialog(String title, String message) {
        dismissLoadingDialog();
        dismissAlertDialog();
        String confirmText = config.confirmText;
        try {
            alertDialog = new DialogUtils.CommonDialog((Context) contextRef.get(), DialogUtils.getThemeId((Context) contextRef.get()), title, message, -1, confirmText, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAlertDialog();
                }
            }, isLandscape((Context) contextRef.get()), false);

            alertDialog.setCancelable(false);
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        } catch (Exception ignored) {

        }
    }

    /**
     * Returns true only for an explicit landscape orientation; a non-Activity context, a missing
     * configuration or any exception gives false.
     */
    private boolean isLandscape(Context context) {
        try {
            Configuration mConfiguration = ((Activity) context).getResources().getConfiguration(); //Get the info on the current layout

            if (mConfiguration == null) {
                return false;
            }
            return mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Chooses the participation flow from the campaign flags: an installed campaign whose sort
     * order is not 16 just tracks the click and reopens its CTA URL; a verified one first sends
     * the check request (type 2); a hidden one is a news campaign, reopened directly when
     * completed or joined with type 29; anything else joins with type 27. Each request goes to the
     * staging host when the staging flag is set, and replies arrive in onNetResponseListener.
     */
    private void joinCampaign(int position) {
        try {

            // An out-of-range position makes get throw, which lands in the catch below and shows
            // the generic error dialog.
            if (campaigns == null || campaigns.get(position) == null) {
                ApLogger.log((Context) contextRef.get(), "ApNativeRewardCPM", "JoinCampaign failed", 3);
                return;
            }

            ApLogger.log((Context) contextRef.get(), "ApNativeRewardCPM", "userClickCampaign", 3);

            if (apiClient == null) {
                apiClient = new ApNetworkController((Context) contextRef.get());
            }

            currentCampaign = (NativeRewardCpmAdInfo) campaigns.get(position);

            // Sort order 16 is excluded, so an installed campaign of that type still goes through
            // the join request and gets a fresh tid appended to its URL in
            // callbackJoinCPMCampaign.
            if(currentCampaign.getInstalled() && currentCampaign.getSortOrder() != 16) {
                ApLogger.log((Context) contextRef.get(), "ApNativeRewardCPM", "userClickCampaign already rewarded", 3);
                sendClickTracking();
                openWebBrowser(currentCampaign.getCtaText());
                return;
            }

            // The loading dialog shown here stays open across both requests; callbackCheckCampaign
            // dismisses it on failure and callbackJoinCampaign after the second request.
            if(currentCampaign.getVerified() == true) {

                // 힌트 캠페인 참여
                showLoadingDialog();

                JSONObject postParams = new JSONObject();

                // The check request carries only the campaign's getExtra value as auth plus the
                // current network type.
                postParams.put("auth", currentCampaign.getExtra());
                postParams.put("network", DeviceUtils.getNetworkType((Context) contextRef.get()));

                if (AdpopcornManager.useStaging) {
                    apiClient.requestJson(2, "https://api-staging.rewardnetwork.example/ap/v1/sdk/media/checkcampaign", postParams, this);
                } else {
                    apiClient.requestJson(2, "https://api.rewardnetwork.example/ap/v1/sdk/media/checkcampaign", postParams, this);
                }

            } else if(currentCampaign.getHidden()) {// 스타터 뉴스 캠페인 참여

                // A completed news campaign is reopened without a new join request: a reserved one
                // in the external browser, any other in the in-app web view, whose handler only
                // runs the base behavior and so sends no second completion.
                if(currentCampaign.getCompleted()) {
                    if(currentCampaign.getReserved()) {
                        // Marks the news item as completed in preferences before opening the
                        // landing page.
                        PreferenceHelper.getInstance().setNewsCompleted((Context) contextRef.get(), currentCampaign.getLabel());

                        String newsLandingFormat = "%s?auth=%s&minViewSec=%d&scrollTH=%d&sign=%s&network=%s";
                        // Same landing format as callbackJoinNewsCampaign, with getTimeout filling
                        // minViewSec and getDelay filling scrollTH, both formatted as integers by
                        // %d.
                        String landingURL = String.format(newsLandingFormat
                                , currentCampaign.getAdvertiser()
                                , ""
                                , currentCampaign.getTimeout()
                                , currentCampaign.getDelay()
                                , ""
                                , DeviceUtils.getNetworkType((Context) contextRef.get()));

                        openWebBrowser(landingURL);
                    } else {
                        rewardDialog = new ApWebViewDialog((Context) this.contextRef.get(), DialogUtils.getDialogTheme((Context) this.contextRef.get()), currentCampaign, config, new BaseCampaignHandler() {
                            @Override
                            public void onEvent() {
                                super.onEvent();
                            }
                        });
                        rewardDialog.show();
                    }
                } else {
                    showLoadingDialog();
                    JSONObject postParams = new JSONObject();
                    // App key, advertising id and user number come from the manager's config;
                    // integration type, point and newsId come from getPriority, getDuration and
                    // getLabel, and the reply arrives as type 29.
                    postParams.put("app_key", AdpopcornManager.getInstance((Context) contextRef.get()).getConfig().getAppKey());
                    postParams.put("adid", AdpopcornManager.getInstance((Context) contextRef.get()).getConfig().getAdid());
                    postParams.put("usn", AdpopcornManager.getInstance((Context) contextRef.get()).getConfig().getUsn());
                    postParams.put("integration_type_no", currentCampaign.getPriority());
                    postParams.put("point", currentCampaign.getDuration());
                    postParams.put("newsId", currentCampaign.getLabel());

                    // 뉴스 캠페인 참여 API
                    if (AdpopcornManager.useStaging) {
                        apiClient.requestJson(29, "https://api-staging.rewardnetwork.example/ap/v1/sdk/media/joinnewscampaign", postParams, this);
                    } else {
                        apiClient.requestJson(29, "https://api.rewardnetwork.example/ap/v1/sdk/media/joinnewscampaign", postParams, this);
                    }
                }
            } else {  // 스타터 CPM 캠페인 참여
                // The CPM join sends getSortOrder as the integration type and getPosition as the
                // point; the reply arrives as type 27 in callbackJoinCPMCampaign.
                showLoadingDialog();

                JSONObject postParams = new JSONObject();
                postParams.put("app_key", AdpopcornManager.getInstance((Context) contextRef.get()).getConfig().getAppKey());
                postParams.put("adid", AdpopcornManager.getInstance((Context) contextRef.get()).getConfig().getAdid());
                postParams.put("usn", AdpopcornManager.getInstance((Context) contextRef.get()).getConfig().getUsn());
                postParams.put("integration_type_no", currentCampaign.getSortOrder()); // 캠페인 유형
                postParams.put("point", currentCampaign.getPosition());

                if (AdpopcornManager.useStaging) {
                    apiClient.requestJson(27, "https://api-staging.rewardnetwork.example/ap/v1/sdk/media/joincpmcampaign", postParams, this);
                } else {
                    apiClient.requestJson(27, "https://api.rewardnetwork.example/ap/v1/sdk/media/joincpmcampaign", postParams, this);
                }
            }
        } catch (Exception e) {
            // Any exception, including a failed JSON put or a bad position, is logged and shown as
            // the generic error; showAlertDialog also closes a loading dialog opened earlier in
            // this method.
            ApLogger.log((Context) contextRef.get(), "ApNativeRewardCPM", "JoinCampaign failed : " + e.getMessage(), 3);
            showAlertDialog(config.noticeTitle, config.errorMessage);
        }
    }

    /**
     * Reports completion of a CPM campaign as request type 28. The body carries the auth token
     * from the join reply and a sign made by hmacMd5 with the campaign's tracking URL value as
     * data and auth as key; the reply goes to callbackCompleteCampaign.
     */
    private void completeCampaign(String auth) {
        try {
            String sign = currentCampaign.getTrackingUrl();
            if (currentCampaign != null) {
                ApLogger.log((Context) contextRef.get(), "ApNativeRewardCPM", "completeCampaign success", 3);
                if (apiClient == null) {
                    apiClient = new ApNetworkController((Context) contextRef.get());
                }

                JSONObject postParams = new JSONObject();
                postParams.put("auth", auth);
                postParams.put("network", DeviceUtils.getNetworkType((Context) contextRef.get()));

                String hmacKey = auth;
                String hmacValue = sign;
                postParams.put("sign", DeviceUtils.hmacMd5(hmacValue, hmacKey)); // 참여 종료를 위한 HASH KEY

                if (AdpopcornManager.useStaging) {
                    apiClient.requestJson(28, "https://api-staging.rewardnetwork.example/ap/v1/common/conversion/CompleteCPMClick", postParams, this);
                } else {
                    apiClient.requestJson(28, "https://api.rewardnetwork.example/ap/v1/common/conversion/CompleteCPMClick", postParams, this);
                }
            } else {
                ApLogger.log((Context) contextRef.get(), "ApNativeRewardCPM", "completeCampaign failed", 3);
            }
        } catch (Exception e) {
            ApLogger.log((Context) contextRef.get(), "ApNativeRewardCPM", "completeCampaign failed : " + e.getMessage(), 3);
            showAlertDialog(config.noticeTitle, config.errorMessage);
        }
    }

    /**
     * News counterpart of completeCampaign: it signs getNotice with auth as the key and posts
     * request type 30, whose reply is also handled by callbackCompleteCampaign. Errors are only
     * logged and printed, and no dialog is shown.
     */
    private void completeNewsCampaign(String auth) {
        try {
            // Reads the field once into a local so the null check and every later read use the
            // same campaign.
            NativeRewardCpmAdInfo campaign = currentCampaign;
            if (campaign != null) {
                String sign = campaign.getNotice();
                ApLogger.log((Context) contextRef.get(), "ApNativeRewardCPM", "completeNewsCampaign : " + sign, 3);
                if (apiClient == null) {
                    apiClient = new ApNetworkController((Context) contextRef.get());
                }

                JSONObject postParams = new JSONObject();
                postParams.put("auth", auth);
                postParams.put("network", DeviceUtils.getNetworkType((Context) contextRef.get()));

                String hmacKey = auth;

                String hmacValue = sign;
                postParams.put("sign", DeviceUtils.hmacMd5(hmacValue, hmacKey)); // 참여 종료를 위한 HASH KEY

                if (AdpopcornManager.useStaging) {
                    apiClient.requestJson(30, "https://api-staging.rewardnetwork.example/ap/v1/common/conversion/CompleteNewsCampaign", postParams, this);
                } else {
                    apiClient.requestJson(30, "https://api.rewardnetwork.example/ap/v1/common/conversion/CompleteNewsCampaign", postParams, this);
                }
            } else {
                ApLogger.log((Context) contextRef.get(), "ApNativeRewardCPM", "completeNewsCampaign failed", 3);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ApLogger.log((Context) contextRef.get(), "ApNativeRewardCPM", "completeNewsCampaign failed : " + e.getMessage(), 3);
        }
    }

    /**
     * 노출 시도하기
     */
    private void tryImpression() {
        // Always reports position 0, the first page, because it only runs from the initial layout
        // and scroll observers; later pages are reported by the page change callbacks. If the
        // visibility check throws, the impression is sent anyway.
        try {

            if (ViewHelper.isViewVisible(this)) {
                sendImpression(0);
            }
        } catch (Exception e) {
            sendImpression(0);
        }
    }

    /**
     * 노출 실행하기
     */
    void sendImpression(int position) {
        // Marks the impression as sent and detaches both observers before touching the list, so
        // they stop firing even when campaigns is missing. Each campaign is reported once: its
        // enabled flag records that, and only the first call for it notifies the listener and
        // fires its getTags URLs as type 14 requests whose replies are ignored.
        try {
            ApLogger.log((Context) contextRef.get(), "ApNativeRewardCPM", "impression", 3);

            this.impressionSent = true;


            // removeGlobalOnLayoutListener is the name the same removal had before API 16.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                this.getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
            } else {
                this.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
            }

            this.getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);

            // An out-of-range position throws and is caught below, after the observers have
            // already been removed.
            if (campaigns == null || campaigns.get(position) == null) {
                return;
            }

            // This local shadows the field, so reporting an impression never changes the campaign
            // that joinCampaign picked.
            NativeRewardCpmAdInfo currentCampaign = (NativeRewardCpmAdInfo) campaigns.get(position);

            if (currentCampaign != null && !currentCampaign.getEnabled()) {
                currentCampaign.setEnabled(true);

                if (eventListener != null) {
                    eventListener.onImpression();
                }

                if (apiClient == null) {
                    apiClient = new ApNetworkController((Context) contextRef.get());
                }

                List imageTrackingUrls = currentCampaign.getTags();

                for (Object trackingUrl : imageTrackingUrls) {
                    apiClient.requestCheck(14, (String) trackingUrl, "", new ApNetworkController.NetResponseListener() {
                        @Override
                        public void onNetResponseListener(int reqType, NetResponse settings) {

                        }
                    });
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Notifies the listener first, then fires every getImages URL of currentCampaign as a type 14
     * request with an empty listener. Unlike impressions it is not limited to once per campaign;
     * it runs on each successful join and on each click of an already installed campaign.
     */
    private void sendClickTracking() {
        try {
            ApLogger.log((Context) this.contextRef.get(), "ApNativeRewardCPM", "clickTracking", 3);
            if (eventListener != null) {
                eventListener.onClicked();
            }

            if (currentCampaign != null) {
                if (apiClient == null) {
                    apiClient = new ApNetworkController((Context) this.contextRef.get());
                }

                List imageTrackingUrls = currentCampaign.getImages();

                for (Object trackingUrl : imageTrackingUrls) {
                    apiClient.requestCheck(14, (String) trackingUrl, "", new ApNetworkController.NetResponseListener() {
                        @Override
                        public void onNetResponseListener(int reqType, NetResponse settings) {

                        }
                    });
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 네이티브 광고 로드 응답 처리
     */
    private void callbackLoadNativeAd(NetResponse settings) {
        // A reply with isReady true is treated as a server timeout. Otherwise a non-empty body is
        // parsed as JSON, with Result, ResultCode and ResultMsg read only when present. A null
        // reply, or an empty body with isReady false, matches neither branch and no listener
        // method is called.
        try {
            if ((settings == null || !settings.isReady()) && settings != null && settings.getUserId().length() > 0) {
                JSONObject jo = new JSONObject(settings.getUserId());
                boolean result = false;
                int resultCode = 0;
                String resultMsg = "";

                if (jo.has("Result")) {
                    result = jo.getBoolean("Result");
                }

                if (jo.has("ResultCode")) {
                    resultCode = jo.getInt("ResultCode");
                }

                if (jo.has("ResultMsg")) {
                    resultMsg = jo.getString("ResultMsg");
                }

                if (result) {
                    ApLogger.log((Context) this.contextRef.get(), "ApNativeRewardCPM", "callbackLoadNativeAd success", 3);

                    // 캠페인 목록
                    List campaignList = CampaignJsonParser.parseCpmAndNewsCampaigns(settings.getUserId(), maxCampaignCount);

                    // The field is assigned before the null check, so a reply with no campaigns
                    // leaves campaigns null while the views keep their old content.
                    this.campaigns = campaignList;

                    if (campaignList == null) {
                        ApLogger.log((Context) this.contextRef.get(), "ApNativeRewardCPM", "callbackLoadNativeAd success, but no Ad", 3);
                        // A successful reply whose list parses to null is reported as
                        // CAN_NOT_FIND_AVAILABLE_CAMPAIGN, and no views are built or refreshed.
                        ApNativeRewardCPMError error = new ApNativeRewardCPMError(ApNativeRewardCPMError.CAN_NOT_FIND_AVAILABLE_CAMPAIGN, "Can not find available campaign");
                        ApNativeRewardCPMEventListener listener = eventListener;
                        if (listener != null) {
                            listener.onNativeAdLoadFailed(error);
                        }

                        return;
                    }

                    // Cleared before the views are rebuilt so the next visible layout reports an
                    // impression for the new list.
                    impressionSent = false;

                    setupAdView();

                    try {
                        // Registered after setupAdView so the first visibility check sees the
                        // built views; a failure here is ignored and only delays impressions until
                        // a page change.
                        this.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
                        this.getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
                    } catch (Exception ignored) {

                    }

                    ApNativeRewardCPMEventListener listener = eventListener;
                    if (listener != null) {
                        listener.onNativeAdLoadSuccess();
                    }
                } else {
                    ApLogger.log((Context) this.contextRef.get(), "ApNativeRewardCPM", "callbackLoadNativeAd fail", 3);
                    // With Result false the server's ResultCode and ResultMsg go to the listener;
                    // missing keys leave code 0 and an empty message.
                    ApNativeRewardCPMError error = new ApNativeRewardCPMError(resultCode, resultMsg);
                    ApNativeRewardCPMEventListener listener = eventListener;
                    if (listener != null) {
                        listener.onNativeAdLoadFailed(error);
                    }

                }
            } else if (settings != null && settings.isReady()) {
                ApLogger.log((Context) this.contextRef.get(), "ApNativeRewardCPM", "callbackLoadNativeAd timeout", 3);
                if (eventListener != null) {
                    ApNativeRewardCPMError error = new ApNativeRewardCPMError(ApNativeRewardCPMError.SERVER_TIMEOUT, "Server Timeout");
                    eventListener.onNativeAdLoadFailed(error);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (eventListener != null) {
                // Parse errors and any exception thrown while building views are reported as
                // UNKNOWN_EXCEPTION.
                ApNativeRewardCPMError error = new ApNativeRewardCPMError(ApNativeRewardCPMError.UNKNOWN_EXCEPTION, "Unknown exception");
                eventListener.onNativeAdLoadFailed(error);
            }
        }

    }

    /**
     * CPM 캠페인 참여 API 리스너
     */
    private void callbackJoinCPMCampaign(NetResponse settings) {
        // The loading dialog closes first on every path. isReady true shows the error dialog, a
        // non-empty body is parsed, and an empty body shows the notice message. CPMParticipatedTid
        // is read before Result is checked, so a body without it ends in the JSON error dialog
        // even when Result is false.
        dismissLoadingDialog();
        if (settings != null && settings.isReady()) {
            showAlertDialog(config.errorTitle, config.errorMessage);
        } else if (settings != null && settings.getUserId().length() > 0) {
            try {
                ApLogger.log((Context) contextRef.get(), "ApNativeRewardCPM", "callbackJoinCPMCampaign result = " + settings.getUserId(), 3);

                JSONObject jo = new JSONObject(settings.getUserId());
                boolean result = jo.getBoolean("Result");
                String tid = jo.getString("CPMParticipatedTid");

                if (result) {
                    sendClickTracking();

                    // 캠페인 유형별 랜딩 처리
                    if (currentCampaign.getSortOrder() == 16) {
                        // For sort order 16 the tid is wrapped as a JSON object, URL-encoded and
                        // appended as a custom parameter; for tid abc the suffix is
                        // &custom=%7B%22tid%22%3A%22abc%22%7D. onCompleted fires at once, with no
                        // completion request.
                        JSONObject customParams = new JSONObject();
                        customParams.put("tid", tid);

                        String customEncodeParams = customParams.toString();
                        try {
                            // If encoding fails, the unencoded JSON text is appended instead.
                            customEncodeParams = URLEncoder.encode(customParams.toString(), "utf-8");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The suffix starts with an ampersand, so the CTA URL is joined as though
                        // it already has a query string.
                        String url = currentCampaign.getCtaText() + String.format("&custom=%s", customEncodeParams);
                        openWebBrowser(url); // 캠페인 URL 호출

                        if (eventListener != null) {
                            eventListener.onCompleted();
                        }

                    } else if (currentCampaign.getSortOrder() == 40) {
                        if (!currentCampaign.getInstalled()) {
                            // For sort order 40, completion is requested with the reply's Auth
                            // only when the campaign is not yet installed; the CTA URL opens
                            // either way.
                            completeCampaign(jo.getString("Auth"));
                        } else {
                            ApLogger.log((Context) contextRef.get(), "ApNativeRewardCPM", "callbackJoinCPMCampaign already completed", 3);
                        }

                        String url = currentCampaign.getCtaText();
                        openWebBrowser(url); // 캠페인 URL 호출
                    } else { // 그 외 유형

                        String url = currentCampaign.getCtaText();
                        openWebBrowser(url); // 캠페인 URL 호출
                    }

                    // Marks the campaign installed and redraws only the card at currentPosition;
                    // the next click on it then takes the installed path in joinCampaign.
                    currentCampaign.setInstalled(true);
                    adapter.setItems(campaigns);
                    adapter.notifyItemChanged(currentPosition);
                } else {
                    showAlertDialog(config.errorTitle, config.errorMessage);
                }

            } catch (JSONException e) {
                showAlertDialog(config.errorTitle, config.errorMessage);
                e.printStackTrace();
            }
        } else {
            showAlertDialog(config.noticeTitle, config.noticeMessage);
        }
    }

    /**
     * HINT CPM 캠페인 참여 확인 API 리스너
     */
    private void callbackCheckCampaign(NetResponse settings) {
        // Second step of the verified flow. On Result true it records an engagement action and
        // sends the join request (type 1) with the returned Auth and channel code 6, leaving the
        // loading dialog open for callbackJoinCampaign. On Result false, ResultCode 2000 shows the
        // limit message and any other code shows the other-error message.
        if (settings != null && settings.isReady()) {
            dismissLoadingDialog();
            showAlertDialog(config.errorTitle, config.errorMessage);
        } else if (settings != null && settings.getUserId().length() > 0) {
            try {
                ApLogger.log((Context) contextRef.get(), "ApNativeRewardCPM", "callbackCheckCampaign result = " + settings.getUserId(), 3);
                JSONObject jo = new JSONObject(settings.getUserId());
                int resultCode = jo.getInt("ResultCode");
                boolean result = jo.getBoolean("Result");

                if (result) {
                    String auth = jo.getString("Auth");

                    if(contextRef.get() != null) {
                        AdpopcornManager.getInstance((Context) contextRef.get()).collectAction("media_offerwall_tab_content_engagement", currentCampaign.getTrackingUrl());
                    }

                    // 힌트 캠페인 참여
                    JSONObject postParams = new JSONObject();
                    postParams.put("auth", auth);
                    postParams.put("network", DeviceUtils.getNetworkType((Context) contextRef.get()));
                    postParams.put("channel_code", 6);

                    if (AdpopcornManager.useStaging) {
                        apiClient.requestJson(1, "https://api-staging.rewardnetwork.example/ap/v1/sdk/media/joincampaign", postParams, this);
                    } else {
                        apiClient.requestJson(1, "https://api.rewardnetwork.example/ap/v1/sdk/media/joincampaign", postParams, this);
                    }

                } else {
                    dismissLoadingDialog();
                    if (resultCode == 2000) {
                        showAlertDialog(config.noticeTitle, config.limitMessage);
                    } else {
                        showAlertDialog(config.errorTitle, config.otherErrorMessage);
                    }

                }

            } catch (JSONException e) {
                dismissLoadingDialog();
                showAlertDialog(config.errorTitle, config.errorMessage);
                e.printStackTrace();
            }
        } else {
            dismissLoadingDialog();
            showAlertDialog(config.noticeTitle, config.noticeMessage);
        }
    }

    /**
     * HINT CPM 캠페인 참여 API 리스너
     */
    private void callbackJoinCampaign(NetResponse settings) {
        // On success it tracks the click, closes the loading dialog and opens RedirectURL with a
        // new-task view intent; a missing or null RedirectURL leaves the empty default. On
        // failure, ResultCode 999 or 1000 shows the configured reject message, and any other code
        // shows the server's ResultMsg under the reject title.
        if (settings != null && settings.isReady()) {
            dismissLoadingDialog();
            showAlertDialog(config.errorTitle, config.errorMessage);
        } else if (settings != null && settings.getUserId().length() > 0) {
            try {
                ApLogger.log((Context) contextRef.get(), "ApNativeRewardCPM", "callbackJoinCampaign result = " + settings.getUserId(), 3);
                JSONObject jo = new JSONObject(settings.getUserId());
                boolean result = jo.getBoolean("Result");
                String resultMsg = jo.getString("ResultMsg");
                int resultCode = jo.getInt("ResultCode");
                String redirectURL = "";
                if (jo.has("RedirectURL") && !jo.isNull("RedirectURL")) {
                    redirectURL = jo.getString("RedirectURL");
                }

                if (result) {
                    sendClickTracking();
                    ApLogger.log((Context) contextRef.get(), "ApNativeRewardCPM", "callbackJoinCampaign success, redirectURL = " + redirectURL, 3);
                    dismissLoadingDialog();

                    Intent tIntent = new Intent(Intent.ACTION_VIEW);
                    tIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    tIntent.setData(Uri.parse(redirectURL)); // 캠페인 URL 호출
                    ((Context) contextRef.get()).startActivity(tIntent);

                    // Redraws only the card at currentPosition after marking the campaign
                    // installed, so the later click takes the installed path in joinCampaign.
                    currentCampaign.setInstalled(true);
                    adapter.setItems(campaigns);
                    adapter.notifyItemChanged(currentPosition);

                } else {
                    dismissLoadingDialog();
                    if (resultCode == 999 || resultCode == 1000) {
                        showAlertDialog(config.rejectTitle, config.rejectMessage);
                    } else {
                        showAlertDialog(config.rejectTitle, resultMsg);
                    }

                }

            } catch (Exception e) {
                dismissLoadingDialog();
                showAlertDialog(config.errorTitle, config.errorMessage);
                e.printStackTrace();
            }
        } else {
            dismissLoadingDialog();
            showAlertDialog(config.noticeTitle, config.noticeMessage);
        }
    }

    /**
     * 스타터 뉴스 캠페인 참여 API 리스너
     */
    private void callbackJoinNewsCampaign(NetResponse settings) {
        // On Result true with an Auth token, a reserved campaign is marked done in preferences and
        // opened in the browser with a signed landing URL; any other campaign opens in the in-app
        // web view, whose event handler sends the completion once. A missing Auth key throws
        // JSONException and shows the error dialog.
        dismissLoadingDialog();
        if (settings != null && settings.isReady()) {
            showAlertDialog(config.errorTitle, config.errorMessage);
        } else if (settings != null && settings.getUserId().length() > 0) {
            try {
                ApLogger.log((Context) contextRef.get(), "ApNativeRewardCPM", "callbackJoinNewsCampaign result = " + settings.getUserId(), 3);

                JSONObject jo = new JSONObject(settings.getUserId());
                boolean result = jo.getBoolean("Result");
                String auth = jo.getString("Auth");

                if (result) {
                    if(currentCampaign.getReserved()) {
                        PreferenceHelper.getInstance().setNewsCompleted((Context) contextRef.get(), currentCampaign.getLabel());

                        String newsLandingFormat = "%s?auth=%s&minViewSec=%d&scrollTH=%d&sign=%s&network=%s";
                        // The sign is hmacMd5 over getNotice keyed by auth, the same sign
                        // completeNewsCampaign later sends; minViewSec and scrollTH take
                        // getTimeout and getDelay.
                        String landingURL = String.format(newsLandingFormat,
                                currentCampaign.getAdvertiser(),
                                auth,
                                currentCampaign.getTimeout(),
                                currentCampaign.getDelay(),
                                DeviceUtils.hmacMd5(currentCampaign.getNotice(), auth),
                                DeviceUtils.getNetworkType((Context) contextRef.get()));

                        openWebBrowser(landingURL);
                    } else {
                        // 뉴스 캠페인 참여
                        rewardDialog = new ApWebViewDialog((Context) this.contextRef.get(), DialogUtils.getDialogTheme((Context) this.contextRef.get()), currentCampaign, config, new BaseCampaignHandler() {
                            @Override
                            public void onEvent() {
                                super.onEvent();

                                // 캠페인 완료 처리
                                if (!currentCampaign.getCompleted()) {
                                    // Guarded by the completed flag, so only the first event from
                                    // the dialog sends the completion request, writes the
                                    // preference and sets the flag; later events do nothing.
                                    completeNewsCampaign(auth);
                                    PreferenceHelper.getInstance().setNewsCompleted((Context) contextRef.get(), currentCampaign.getLabel());
                                    currentCampaign.setCompleted(true);
                                }
                            }
                        });
                        rewardDialog.show();

                        // Set after show; on dismiss the card at currentPosition is redrawn so the
                        // adapter sees the updated completion flag.
                        rewardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                adapter.setItems(campaigns);
                                adapter.notifyItemChanged(currentPosition);
                            }
                        });
                    }
                } else {
                    showAlertDialog(config.errorTitle, config.errorMessage);
                }
            } catch (JSONException e) {
                showAlertDialog(config.errorTitle, config.errorMessage);
                e.printStackTrace();
            } catch (Exception e) {
                showAlertDialog(config.errorTitle, config.errorMessage);
                e.printStackTrace();
            }
        } else {
            showAlertDialog(config.noticeTitle, config.noticeMessage);
        }
    }

    /**
     * 스타터 캠페인 완료 API 리스너
     */
    private void callbackCompleteCampaign(NetResponse settings) {
        // Shared by CPM (type 28) and news (type 30) completion. Only Result true reaches
        // onCompleted; a false result, an empty body or a parse error is silent, and only isReady
        // true shows a dialog.
        dismissLoadingDialog();
        if (settings != null && settings.isReady()) {
            showAlertDialog(config.errorTitle, config.errorMessage);
        } else if (settings != null && settings.getUserId().length() > 0) {
            try {
                ApLogger.log((Context) contextRef.get(), "ApNativeRewardCPM", "callbackCompletCampaign result = " + settings.getUserId(), 3);

                JSONObject jo = new JSONObject(settings.getUserId());
                boolean result = jo.getBoolean("Result");

                if (result) {
                    if (eventListener != null) {
                        eventListener.onCompleted();
                    }
                }
            } catch (JSONException e) {

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void openWebBrowser(final String url) {
        try {
            // Uses ACTION_VIEW with FLAG_ACTIVITY_NEW_TASK, which lets it start from a
            // non-Activity context; if no app handles the URL or the context is gone, the
            // exception is swallowed and nothing opens.
            ApLogger.log((Context) contextRef.get(), "ApNativeRewardCPM", "openWebBrowser = " + url, 3);
            Intent tIntent = new Intent(Intent.ACTION_VIEW);
            tIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            tIntent.setData(Uri.parse(url)); // 캠페인 URL 호출

            ((Context) contextRef.get()).startActivity(tIntent);
        } catch (Exception e) {

        }
    }

    /**
     * The first call builds the header, pager and indicator as children in that order. Later calls
     * reuse the pager and adapter: they jump to page 0, hand over the new list, rebuild the
     * indicator and reset currentPosition.
     */
    private void setupAdView() {

        if (adapter != null) {
            this.viewPager.setCurrentItem(0);
            adapter.setItems(campaigns);

            this.setupIndicator();

            currentPosition = 0; // 배너 초기화
            adapter.notifyDataSetChanged();
        } else {
            // initScale takes an Activity, so the view must be hosted in one; the cast throws for
            // any other context and the load reports UNKNOWN_EXCEPTION.
            DimenUtil.initScale((Activity) contextRef.get());

            // Header width is the screen width less 48 dp; at density 3 on a 1080 px screen that
            // is 1080 - 144 = 936 px.
            int width = (DimenUtil.getScreenWidth() - DimenUtil.dpToPx((Context) contextRef.get(), 48));

            // The header is only built on the first load, so setHiddenTopArea has no effect after
            // views exist.
            if (!hiddenTopArea) {

                // 최상단 Text 컨테이너 정의
                LinearLayout topLayout = new LinearLayout((Context) contextRef.get());
                LinearLayout.LayoutParams topLayoutParams = new LinearLayout.LayoutParams(width, DimenUtil.dpToPx((Context) contextRef.get(), 21));
                topLayoutParams.gravity = Gravity.CENTER;
                topLayoutParams.topMargin = DimenUtil.dpToPx((Context) contextRef.get(), 24);
                topLayoutParams.bottomMargin = DimenUtil.dpToPx((Context) contextRef.get(), 12);

                topLayout.setLayoutParams(topLayoutParams);
                topLayout.setOrientation(LinearLayout.HORIZONTAL);
                topLayout.setGravity(Gravity.CENTER);

                this.addView(topLayout);

                // 제목 (미디어명) TextView 생성
                TextView nameTextView = new TextView((Context) contextRef.get());
                // Zero width with weight 1 lets the name take all space left beside the shortcut
                // text and arrow.
                LinearLayout.LayoutParams nameTextViewParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                nameTextViewParams.rightMargin = DimenUtil.dpToPx((Context) contextRef.get(), 8);
                nameTextView.setLayoutParams(nameTextViewParams);
                nameTextView.setGravity(Gravity.BOTTOM | (Gravity.LEFT));

                topLayout.addView(nameTextView);
                ViewHelper.applyStyledText(nameTextView, this.nameText, 18, this.nameTextColor, null, 0, 1, TextUtils.TruncateAt.END, true);

                // 더 보기 TextView 생성
                if (enableOfferwallShortcut) { // 더 보기 텍스트 활성화 여부
                    TextView moreTextView = new TextView((Context) contextRef.get());
                    LinearLayout.LayoutParams moreTextViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);

                    moreTextView.setLayoutParams(moreTextViewParams);
                    moreTextView.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                    moreTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // The URL is read at click time, so changing it after the header is
                            // built still applies. A non-blank custom URL opens with a plain view
                            // intent; otherwise the offerwall opens. The arrow below always opens
                            // the offerwall.
                            if (ViewHelper.isMeaningfulString(offerwallShortcutLandingURL)) {
                                // Custom 랜딩 URL > 오퍼월 바로가기 버튼 클릭 시 이동하는 페이지 구현
                                try {
                                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(offerwallShortcutLandingURL));
                                    ((Context) contextRef.get()).startActivity(intent);
                                } catch (Exception e) {

                                }
                            } else {
                                // 오퍼월 바로가기 버튼 클릭 시 이동하는 페이지 구현
                                Adpopcorn.openOfferwall((Context) contextRef.get());
                            }
                        }
                    });
                    ViewHelper.applyStyledText(moreTextView, this.offerwallShortcutText, 14, offerwallShortcutTextColor, null, 0, 1, TextUtils.TruncateAt.END, false);

                    topLayout.addView(moreTextView);

                    ImageView arrowImageView = new ImageView((Context) contextRef.get());
                    LinearLayout.LayoutParams arrowImageViewParams = new LinearLayout.LayoutParams(DimenUtil.dpToPx((Context) contextRef.get(), 5), DimenUtil.dpToPx((Context) contextRef.get(), 8));
                    arrowImageViewParams.leftMargin = DimenUtil.dpToPx((Context) contextRef.get(), 6);
                    arrowImageViewParams.bottomMargin = DimenUtil.dpToPx((Context) contextRef.get(), 5);
                    arrowImageViewParams.gravity = Gravity.BOTTOM;

                    arrowImageView.setLayoutParams(arrowImageViewParams);
                    arrowImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    arrowImageView.setImageResource(R.drawable.ap_reward_native_more);
                    // Tinted with the shortcut text color so the arrow matches the text beside it.
                    arrowImageView.setColorFilter(offerwallShortcutTextColor, PorterDuff.Mode.SRC_ATOP);

                    arrowImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Adpopcorn.openOfferwall((Context) contextRef.get());
                        }
                    });

                    topLayout.addView(arrowImageView);

                }

            }


            // 메인 View Pager 생성
            viewPager = new ViewPager2((Context) contextRef.get());
            FrameLayout.LayoutParams viewPagerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            viewPagerParams.bottomMargin = DimenUtil.dpToPx((Context) contextRef.get(), 14);
            viewPager.setLayoutParams(viewPagerParams);

            // The adapter gets the shared campaigns list, the page click listener and this view.
            adapter = new NativeRewardCpmAdapter((Context) contextRef.get(), campaigns, clickListener, this);
            viewPager.setAdapter(adapter);
            // Keeps up to three pages on each side laid out, so cards peeking in from either edge
            // are ready before they are swiped to.
            viewPager.setOffscreenPageLimit(3);

            int pageWidth = DimenUtil.dpToPx((Context) contextRef.get(), 12); // 페이지 간 간격
            int pageVisibleMargin = DimenUtil.dpToPx((Context) contextRef.get(), 24); // 페이지 여유 간격

            // Custom 전환 효과 설정
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // The shift is 12 dp + 24 dp = 36 dp per page of distance: at position 1, the next
                // page, a card moves 36 dp left and its edge shows beside the current card; at
                // position -1 it moves 36 dp right.
                int finalOffset = pageWidth + pageVisibleMargin;

                ViewPager2.PageTransformer transformer = new ViewPager2.PageTransformer() {
                    @Override
                    public void transformPage(View view, float position) {
                        view.setTranslationX((float) (-finalOffset) * position);
                    }
                };
                viewPager.setPageTransformer(transformer);

                int offsetPx = DimenUtil.dpToPx((Context) contextRef.get(), 24);
                SpaceItemDecoration itemDecoration = new SpaceItemDecoration(offsetPx);
                viewPager.addItemDecoration(itemDecoration);
            }

            this.addView(viewPager);

            this.setupIndicator();

            // Reset after the indicator is built; the page callbacks keep it in step from here on.
            currentPosition = 0; // 배너 초기화
        }
    }

    private void setupIndicator() {

        // With the indicator hidden it only starts rolling and registers an inline callback that
        // tracks the position and reports impressions, even for a single campaign.
        if (hiddenIndicatorArea) {
            startAutoRolling();

            viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {

                    ApLogger.log((Context) contextRef.get(), "ApNativeRewardCPM", "onPageSelected = " + position, 3);

                    currentPosition = position;

                    sendImpression(position);

                }
            });
        } else {

            // 인디케이터 초기화
            if (indicatorLayout != null) {
                // Only the old layout's children are removed; a new indicator layout is created
                // and added below.
                indicatorLayout.removeAllViews();
            }

            if (indicatorViews != null) {
                indicatorViews.clear();
            }

            // With fewer than two campaigns no indicator is built, no page callback is registered
            // and rolling is not started.
            if (campaigns != null && campaigns.size() > 1) {
                // 인디케이터 Layout 정의
                indicatorLayout = new LinearLayout((Context) contextRef.get());
                LayoutParams indicatorParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                indicatorParams.gravity = Gravity.CENTER;

                indicatorLayout.setLayoutParams(indicatorParams);
                indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
                indicatorLayout.setGravity(Gravity.CENTER);
                this.addView(indicatorLayout);

                if (indicatorTextMode) {

                    currentPageText = new TextView((Context) contextRef.get());
                    LinearLayout.LayoutParams currentPageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    currentPageText.setLayoutParams(currentPageParams);
                    currentPageText.setIncludeFontPadding(false);
                    indicatorLayout.addView(currentPageText);

                    totalPageText = new TextView((Context) contextRef.get());
                    LinearLayout.LayoutParams totalPageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    totalPageText.setLayoutParams(totalPageParams);
                    totalPageText.setIncludeFontPadding(false);
                    indicatorLayout.addView(totalPageText);

                    // Text mode shows the page as 1 followed by /5 for five campaigns;
                    // PageIndicatorCallback rewrites only the first number.
                    ViewHelper.applyStyledText(currentPageText, "1", 12, indicatorCurrentPageTextColor, null, 0, 1, TextUtils.TruncateAt.END, false);
                    ViewHelper.applyStyledText(totalPageText, "/" + campaigns.size(), 12, indicatorTotalPageTextColor, null, 0, 1, TextUtils.TruncateAt.END, false);
                } else {

                    int gap = DimenUtil.dpToPx((Context) contextRef.get(), 8);

                    if (this.campaigns != null && this.campaigns.size() > 0) {
                        int maxSpacing = DimenUtil.dpToPx((Context) contextRef.get(), 312);
                        int imageWidth = DimenUtil.dpToPx((Context) contextRef.get(), 6);
                        int img_cnt = this.campaigns.size();
                        // Gap shrinks so dots fit 312 dp: at density 1 with 6 px dots, 10
                        // campaigns give (312 - 60) / 10 = 25, above 8, so 8 stays; 40 give (312 -
                        // 240) / 40 = 1. Integer division makes 52 or more give 0 or less.
                        int _gap = (maxSpacing - (img_cnt * imageWidth)) / img_cnt;
                        if (_gap < gap) {
                            gap = _gap;
                        }
                    }

                    for (int i = 0; i < campaigns.size(); i++) {
                        RoundedImageView imageView = new RoundedImageView((Context) contextRef.get(), DimenUtil.dpToPx((Context) contextRef.get(), 3));
                        LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(DimenUtil.dpToPx((Context) contextRef.get(), 6), DimenUtil.dpToPx((Context) contextRef.get(), 6));
                        imageViewParams.rightMargin = gap;
                        imageView.setLayoutParams(imageViewParams);
                        indicatorLayout.addView(imageView);

                        // The first dot starts selected to match page 0.
                        if (i == 0) {
                            imageView.setBackgroundDrawable(this.selectedIndicator);
                        } else {
                            imageView.setBackgroundDrawable(this.unselectedIndicator);
                        }

                        this.indicatorViews.add(imageView);

                    }
                }

                // This callback both updates the indicator and reports impressions, like the
                // inline callback used when the indicator is hidden.
                this.viewPager.registerOnPageChangeCallback(new PageIndicatorCallback(this));

                startAutoRolling();
            }

        }


    }

    // 슬라이드 자동재생 실행
    private void startAutoRolling() {

        try {
            // Rolling needs both the enable flag and a positive interval; otherwise it only logs.
            if (enableAutoRolling) {
                if (autoRollingTriggerTime > 0) {
                    ApLogger.log((Context) contextRef.get(), "ApNativeRewardCPM", "Enable autoRolling : " + autoRollingTriggerTime, 3);

                    if (handler == null) {
                        handler = new Handler(Looper.getMainLooper());
                    }

                    if (autoRollRunnable == null) {
                        // Created once; each run reads the current interval, so a later
                        // setAutoRollingTriggerTime changes the next delay.
                        autoRollRunnable = new Runnable() {
                            @Override
                            public void run() {
                                moveToNextPage(ApNativeRewardCPM.this.autoRollingTriggerTime * 1000);
                            }
                        };
                    }

                    // Removing the pending callback before posting keeps repeated calls, such as
                    // from onAttachedToWindow, from stacking timers; the countdown restarts
                    // instead.
                    handler.removeCallbacks(autoRollRunnable);
                    handler.postDelayed(autoRollRunnable, (long) (autoRollingTriggerTime * 1000));
                } else {
                    ApLogger.log((Context) contextRef.get(), "ApNativeRewardCPM", "autoRolling time 0", 3);
                }
            } else {
                ApLogger.log((Context) contextRef.get(), "ApNativeRewardCPM", "Disable autoRolling", 3);
            }
        } catch (Exception e) {

        }

    }

    private void moveToNextPage(int time) {
        try {
            // Advances by one and wraps: with 3 campaigns, position 2 becomes 3 and then 0.
            // Setting the pager item fires onPageSelected, which rewrites currentPosition and
            // reports that page's impression. The next move is posted with the same delay, so the
            // chain continues until the callbacks are removed; with fewer than two campaigns it
            // stops.
            currentPosition = currentPosition + 1;
            if (campaigns != null && campaigns.size() > 1) {
                if (currentPosition >= campaigns.size()) {
                    currentPosition = 0;
                }
                viewPager.setCurrentItem(currentPosition);
                handler.postDelayed(autoRollRunnable, (long) time);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts rolling only if it ran before, since the runnable exists only after
        // startAutoRolling has scheduled once.
        if (autoRollRunnable != null) {
            startAutoRolling();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops pending page moves while detached; onAttachedToWindow resumes them with a fresh
        // full delay.
        if (handler != null && autoRollRunnable != null) {
            handler.removeCallbacks(autoRollRunnable);
        }
        super.onDetachedFromWindow();
    }

    /**
     * 호출할 네이티브 애드 캠페인 최대 요청 개수
     *
     * @param maxCount 0보다 큰 값만 반영
     */
    public void setMaxCampaignCount(int maxCount) {
        // Must be set before the load reply is parsed to take effect.
        if (maxCount > 0) {
            this.maxCampaignCount = maxCount;
        }
    }

    /**
     * 네이티브 애드 캠페인 호출
     */
    public void loadAd() {
        try {

            // Drawables are built once from the indicator colors set so far; later color changes
            // do not reach them.
            if (selectedIndicator == null) {
                selectedIndicator = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{this.indicatorSelectedColor, this.indicatorSelectedColor});
                selectedIndicator.setShape(GradientDrawable.RECTANGLE);
                selectedIndicator.setCornerRadius(DimenUtil.dpToPx((Context) contextRef.get(), 3));
                // 0 is GradientDrawable.LINEAR_GRADIENT; both gradient colors are equal, so the
                // dot is a solid fill.
                selectedIndicator.setGradientType(0);
            }

            if (unselectedIndicator == null) {
                unselectedIndicator = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{this.indicatorUnselectedColor, this.indicatorUnselectedColor});
                unselectedIndicator.setShape(GradientDrawable.RECTANGLE);
                unselectedIndicator.setCornerRadius(DimenUtil.dpToPx((Context) contextRef.get(), 3));
                unselectedIndicator.setGradientType(0);
            }


            ApLogger.log((Context) contextRef.get(), "ApNativeRewardCPM", "Native View loadAd", 3);

            // config is assigned here and read by every dialog, so no dialog can show before the
            // first loadAd.
            config = AppConfig.getInstance();
            config.init();

            if (apiClient == null) {
                apiClient = new ApNetworkController((Context) contextRef.get());
            }

            // The reply comes back as type 26 and is handled by callbackLoadNativeAd; style
            // setters that shape the first build should be called before this.
            if (AdpopcornManager.useStaging) {
                apiClient.requestPost(26, "https://api-staging.rewardnetwork.example/ap/v1/sdk/media/nativerewardcpm", this);
            } else {
                apiClient.requestPost(26, "https://api.rewardnetwork.example/ap/v1/sdk/media/nativerewardcpm", this);
            }

            if (contextRef.get() != null) {
                AdpopcornManager.getInstance((Context) contextRef.get()).collectAction("load_native_ad", "");
            }

        } catch (Exception e) {
            ApNativeRewardCPMError error = new ApNativeRewardCPMError(ApNativeRewardCPMError.UNKNOWN_EXCEPTION, "Unknown exception");
            ApNativeRewardCPMEventListener listener = eventListener;
            if (listener != null) {
                listener.onNativeAdLoadFailed(error);
            }
        }
    }

    public void setNativeRewardEventListener(ApNativeRewardCPMEventListener listener) {
        this.eventListener = listener;
    }

    /**
     * Cancels pending page moves and detaches the impression observers; impressionSent is reset so
     * a later load can report again.
     */
    public void destroy() {
        try {
            impressionSent = false;

            if (handler != null && autoRollRunnable != null) {
                handler.removeCallbacks(autoRollRunnable);
            }

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                this.getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
            } else {
                this.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
            }

            this.getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onNetResponseListener(int reqType, NetResponse settings) {
        // Routes by request type: 26 load, 2 check, 1 hint join, 27 CPM join, 29 news join, and 28
        // and 30 both to callbackCompleteCampaign. Each call's exceptions are swallowed, and any
        // other type is ignored.
        switch (reqType) {
            case 26: // 네이티브 광고 로드
                try {
                    callbackLoadNativeAd(settings);
                } catch (Exception e) {

                }
                break;
            case 1: // HINT CPM 캠페인 참여
                try {
                    callbackJoinCampaign(settings);
                } catch (Exception e) {

                }
                break;
            case 2: // HINT CPM 캠페인 참여 확인
                try {
                    callbackCheckCampaign(settings);
                } catch (Exception e) {

                }
                break;
            case 28:              // CPM 캠페인 종료
            case 30:              // 뉴스 캠페인 종료
                try {
                    callbackCompleteCampaign(settings);
                } catch (Exception e) {

                }
                break;
            case 27:              // CPM 캠페인 참여
                try {
                    callbackJoinCPMCampaign(settings);
                } catch (Exception e) {

                }
                break;
            case 29:            // 뉴스 캠페인 참여
                try {
                    callbackJoinNewsCampaign(settings);
                } catch (Exception e) {

                }
                break;
        }
    }

    /* Reward View Params */
    public boolean isEnableAutoRolling() {
        return enableAutoRolling;
    }

    public void setEnableAutoRolling(boolean enableAutoRolling) {
        // Read when setupIndicator starts rolling, so it must be set before the load reply
        // arrives.
        this.enableAutoRolling = enableAutoRolling;
    }

    public int getAutoRollingTriggerTime() {
        return autoRollingTriggerTime;
    }

    public void setAutoRollingTriggerTime(int autoRollingTriggerTime) {
        // Interval in seconds, multiplied by 1000 for each delay and read afresh on each run of
        // the rolling runnable.
        this.autoRollingTriggerTime = autoRollingTriggerTime;
    }

    public String getNameText() {
        return nameText;
    }

    public void setNameText(String nameText) {
        this.nameText = nameText;
    }

    public int getNameTextColor() {
        return nameTextColor;
    }

    public void setNameTextColor(int nameTextColor) {
        this.nameTextColor = nameTextColor;
    }

    public boolean isEnableOfferwallShortcut() {
        return enableOfferwallShortcut;
    }

    public void setEnableOfferwallShortcut(boolean enableOfferwallShortcut) {
        this.enableOfferwallShortcut = enableOfferwallShortcut;
    }

    public String getOfferwallShortcutText() {
        return offerwallShortcutText;
    }

    public void setOfferwallShortcutText(String offerwallShortcutText) {
        this.offerwallShortcutText = offerwallShortcutText;
    }

    public int getOfferwallShortcutTextColor() {
        return offerwallShortcutTextColor;
    }

    public void setOfferwallShortcutTextColor(int offerwallShortcutTextColor) {
        this.offerwallShortcutTextColor = offerwallShortcutTextColor;
    }

    public String getOfferwallShortcutLandingURL() {
        return offerwallShortcutLandingURL;
    }

    public void setOfferwallShortcutLandingURL(String offerwallShortcutLandingURL) {
        // Read at click time by the shortcut text's listener, so it applies even after the header
        // is built.
        this.offerwallShortcutLandingURL = offerwallShortcutLandingURL;
    }

    public boolean isEnableTextBoxOutLine() {
        return enableTextBoxOutLine;
    }

    public void setEnableTextBoxOutLine(boolean enableTextBoxOutLine) {
        this.enableTextBoxOutLine = enableTextBoxOutLine;
    }

    public int getTitleTextColor() {
        return titleTextColor;
    }

    public void setTitleTextColor(int titleTextColor) {
        this.titleTextColor = titleTextColor;
    }

    public int getTitleTextSizeDp() {
        return titleTextSizeDp;
    }

    public void setTitleTextSizeDp(int titleTextSizeDp) {
        this.titleTextSizeDp = titleTextSizeDp;
    }

    public int getDescTextColor() {
        return descTextColor;
    }

    public void setDescTextColor(int descTextColor) {
        this.descTextColor = descTextColor;
    }

    public int getDescTextSizeDp() {
        return descTextSizeDp;
    }

    public void setDescTextSizeDp(int descTextSizeDp) {
        this.descTextSizeDp = descTextSizeDp;
    }

    public boolean isCtaBtnLineType() {
        return ctaBtnLineType;
    }

    public void setCtaBtnLineType(boolean ctaBtnLineType) {
        this.ctaBtnLineType = ctaBtnLineType;
    }

    public int getCtaRewardIconResourceId() {
        return ctaRewardIconResourceId;
    }

    public void setCtaRewardIconResourceId(int ctaRewardIconResourceId) {
        this.ctaRewardIconResourceId = ctaRewardIconResourceId;
    }

    public APSize getCtaRewardIconResourceSize() {
        return ctaRewardIconResourceSize;
    }

    public void setCtaRewardIconResourceSize(APSize ctaRewardIconResourceSize) {
        this.ctaRewardIconResourceSize = ctaRewardIconResourceSize;
    }

    public String getCtaDefaultText() {
        return ctaDefaultText;
    }

    public void setCtaDefaultText(String ctaDefaultText) {
        this.ctaDefaultText = ctaDefaultText;
    }

    public String getCtaCompleteDefaultText() {
        return ctaCompleteDefaultText;
    }

    public void setCtaCompleteDefaultText(String ctaCompleteDefaultText) {
        this.ctaCompleteDefaultText = ctaCompleteDefaultText;
    }

    public int getCtaTextColor() {
        return ctaTextColor;
    }

    public void setCtaTextColor(int ctaTextColor) {
        this.ctaTextColor = ctaTextColor;
    }

    public int getCtaBtnColor() {
        return ctaBtnColor;
    }

    public void setCtaBtnColor(int ctaBtnColor) {
        this.ctaBtnColor = ctaBtnColor;
    }

    public boolean isIndicatorTextMode() {
        return indicatorTextMode;
    }

    public void setIndicatorTextMode(boolean indicatorTextMode) {
        // Read when the indicator is built and on every page change.
        this.indicatorTextMode = indicatorTextMode;
    }

    public int getIndicatorCurrentPageTextColor() {
        return indicatorCurrentPageTextColor;
    }

    public void setIndicatorCurrentPageTextColor(int indicatorCurrentPageTextColor) {
        this.indicatorCurrentPageTextColor = indicatorCurrentPageTextColor;
    }

    public int getIndicatorTotalPageTextColor() {
        return indicatorTotalPageTextColor;
    }

    public void setIndicatorTotalPageTextColor(int indicatorTotalPageTextColor) {
        this.indicatorTotalPageTextColor = indicatorTotalPageTextColor;
    }

    public int getIndicatorUnselectedColor() {
        return indicatorUnselectedColor;
    }

    public void setIndicatorUnselectedColor(int indicatorUnselectedColor) {
        // Only used when loadAd first builds the indicator drawables.
        this.indicatorUnselectedColor = indicatorUnselectedColor;
    }

    public int getIndicatorSelectedColor() {
        return indicatorSelectedColor;
    }

    public void setIndicatorSelectedColor(int indicatorSelectedColor) {
        // Only used when loadAd first builds the indicator drawables.
        this.indicatorSelectedColor = indicatorSelectedColor;
    }

    public boolean isHiddenTopArea() {
        return hiddenTopArea;
    }

    public void setHiddenTopArea(boolean hiddenTopArea) {
        // Only affects the first view build; the header is not rebuilt on later loads.
        this.hiddenTopArea = hiddenTopArea;
    }

    public boolean isHiddenIndicatorArea() {
        return hiddenIndicatorArea;
    }

    public void setHiddenIndicatorArea(boolean hiddenIndicatorArea) {
        // Read in setupIndicator on each load; when true, no indicator is built and page tracking
        // uses an inline callback.
        this.hiddenIndicatorArea = hiddenIndicatorArea;
    }
}
