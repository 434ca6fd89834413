/*
 * Shows a full-screen dialog that loads a campaign page in a WebView and grants a reward once the
 * user has moved the page far enough and then kept it open for a required number of seconds. Each
 * constructor copies a campaign object's URL, title, amount, thresholds and string set into
 * fields, and onCreate then prepares the main-thread timer, builds the whole view tree in code and
 * loads the page. The touch listener adds up vertical travel and starts a 150 ms ticker that fills
 * a ring progress bar; at the end the result popup appears and the handler's onEvent is called.
 * Popups pause and resume that same ticker, a paged mode adds a bottom navigation bar and an exit
 * popup, and page JavaScript drives that mode through the bridge registered as apreward.
 */
package com.igaworks.adpopcorn;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.renewal.ApRewardStyle;
import com.igaworks.adpopcorn.style.StyleConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 뉴스/웹툰 캠페인을 위한 WebView 다이얼로그입니다.
 */
public class ApWebViewDialog extends Dialog {

    private final String logTag = "APWebViewDialog";
    private Context context;
    private AppConfig dialogStrings;
    /**
     * Receives onEvent when the ticker reaches the required time and again when back is pressed
     * after completion, so a listener can see more than one call per dialog; every call site
     * checks it for null first.
     */
    private BaseCampaignHandler completionListener;

    /**
     * Created in buildContentView with the application context, so it is null until onCreate runs;
     * loadPage, onCreate and the detach cleanup all test it before use.
     */
    private LeakSafeWebView webView;

    /**
     * These overlays are only created inside buildContentView: banner, badge, reward popup and
     * result popup only when the reward is still pending, the exit popup and navigation bar only
     * in paged mode. Any of them may therefore stay null, which is why the show and hide helpers
     * guard each one.
     */
    private FrameLayout rewardBadgeLayout;
    private RelativeLayout bannerLayout;
    private LinearLayout rewardPopupLayout;
    private LinearLayout resultPopupLayout;
    private LinearLayout exitPopupLayout;
    private LinearLayout bottomNavigationBar;
    private LinearLayout singleButtonRow;
    private LinearLayout doubleButtonRow;

    private TextView titleView;
    private TextView resultTitleView;
    private TextView resultDescriptionView;
    private TextView resultActionView;
    private TextView prevLabel;
    private TextView nextLabel;
    private ImageView prevButton;
    private ImageView nextButton;
    /**
     * The live ring inside the badge; its maximum is requiredSeconds * 1000, so it takes
     * elapsedMillis directly without any conversion.
     */
    private RingProgressView progressBar;

    /**
     * Built once per dialog and shared by several views; the card shape, for instance, backs the
     * banner and all three popup cards.
     */
    private GradientDrawable cardBackground;
    private GradientDrawable circleBackground;
    private GradientDrawable rewardBadgeBackground;
    private GradientDrawable actionButtonBackground;
    private GradientDrawable cancelButtonBackground;
    private GradientDrawable confirmButtonBackground;

    /**
     * The ticker reposts itself only while timerRunning is true and the reward is pending, so
     * clearing the flag ends the chain at its next tick without removing anything from the
     * handler.
     */
    private Runnable progressTicker;
    private Handler timerHandler;
    private boolean timerRunning;
    /**
     * Kept across pauses, so a resumed timer continues from where it stopped instead of starting
     * again from zero.
     */
    private int elapsedMillis;
    private int durationMillis;
    /**
     * Set by a short tap in the touch listener, consumed by the next qualifying link in handleUrl,
     * and cleared when any page finishes loading.
     */
    private boolean clickPending = false;
    /**
     * Largest horizontal or vertical movement, in pixels, between finger down and up that still
     * counts as a tap; every constructor sets it to 200.
     */
    private int clickSlop;
    /**
     * Threshold in pixels for the vertical travel summed over all gestures before the timer starts
     * on its own; the 1000 default holds only until a constructor reads the campaign's value.
     */
    private int maxTapDistance = 1000;
    /**
     * Turns true once the travel threshold is passed and is never set back; resumeTimer refuses to
     * run before it, and once true the listener stops summing travel.
     */
    private boolean autoStartTimer = false;
    /**
     * Set only by the startWebtoon bridge call; in paged mode it gates the automatic timer start
     * and changes what back does.
     */
    private boolean webtoonStarted = false;
    private String baseUrl = "";
    /**
     * Seconds the page must stay in view; it sets the ticker's end point, the ring maximum and the
     * number placed into the pending description.
     */
    private int requiredSeconds = 0;
    /**
     * When false, buildContentView switches the WebView to no-cache mode and clears its existing
     * cache before the first load.
     */
    private boolean useNewsCache = false;
    private String rewardText = "";
    private long rewardAmount;
    private int backgroundColor = Color.parseColor("#ffffff");
    private int textColor = Color.parseColor("#191919");
    private String bannerTitle;
    private String bannerDescription;
    private String popupDescription;
    private String actionText;
    private String secondaryActionText;
    private String confirmText;
    private String resultTitleText;
    private String resultDescriptionText;
    private String pendingTitleText;
    private String resultDescriptionFormat;
    private String resultActionText;
    /**
     * May already be true from the campaign, in which case the badge, banner and reward popups are
     * never built and the ticker never advances.
     */
    private boolean rewardCompleted;
    private int dialogType;
    /**
     * Turned on only by the type 53 branches of the first two constructors; it enables the bottom
     * bar, the exit popup and page-by-page loading.
     */
    private boolean hasBottomNavigation = false;
    /**
     * Index into pageUrls; currentPagePath always holds the entry at this index, and the loaded
     * URL is baseUrl followed by it.
     */
    private int currentPageIndex = 0;
    private String currentPagePath = "";
    /**
     * Opened outside the app when "next" is pressed on the last page after the reward is complete.
     */
    private String fallbackUrl;
    /**
     * A raw list whose entries are read back with a String cast; in paged mode it must hold at
     * least one entry.
     */
    private List pageUrls = new ArrayList();

    /**
     * 캠페인 정보와 문구로 다이얼로그를 구성합니다.
     */
    public ApWebViewDialog(Context context, int theme, OfferwallItem campaign, AppConfig strings, BaseCampaignHandler handler) {
        // theme is handed to Dialog as its style and also kept in dialogType; 200 px is the tap
        // slop used by the touch listener.
        super(context, theme);
        this.context = context;
        this.completionListener = handler;
        this.dialogType = theme;
        this.clickSlop = 200;

        // Two equal gradient colours give a flat fill; 8 dp corners with a 1 dp translucent
        // outline make the shared card shape.
        this.cardBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{-1, -1});
        this.cardBackground.setShape(GradientDrawable.RECTANGLE);
        this.cardBackground.setCornerRadius((float) DimenUtil.dpToPx(this.context, 8));
        this.cardBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        this.cardBackground.setStroke(DimenUtil.dpToPx(this.context, 1), Color.parseColor("#1a000000"));

        this.circleBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{-1, -1});
        this.circleBackground.setShape(GradientDrawable.RECTANGLE);
        // A 29 dp radius is half the 58 dp badge, so the same rectangle renders as a circle there.
        this.circleBackground.setCornerRadius((float) DimenUtil.dpToPx(this.context, 29));
        this.circleBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        this.circleBackground.setStroke(DimenUtil.dpToPx(this.context, 1), Color.parseColor("#1a000000"));

        // Pill backing for the "+amount" label, 16 dp radius with a 2 dp translucent outline.
        this.rewardBadgeBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{452958464, 452958464});
        this.rewardBadgeBackground.setShape(GradientDrawable.RECTANGLE);
        this.rewardBadgeBackground.setCornerRadius((float) DimenUtil.dpToPx(this.context, 16));
        this.rewardBadgeBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        this.rewardBadgeBackground.setStroke(DimenUtil.dpToPx(this.context, 2), Color.parseColor("#33ff9900"));

        this.actionButtonBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{-12424980, -12424980});
        this.actionButtonBackground.setShape(GradientDrawable.RECTANGLE);
        // The radii array holds x,y pairs for top-left, top-right, bottom-right and bottom-left;
        // only the two bottom corners are rounded, matching the card's bottom edge under a
        // full-width button.
        this.actionButtonBackground.setCornerRadii(new float[]{
                0.0f, 0.0f, 0.0f, 0.0f,
                (float) DimenUtil.dpToPx(this.context, 8),
                (float) DimenUtil.dpToPx(this.context, 8),
                (float) DimenUtil.dpToPx(this.context, 8),
                (float) DimenUtil.dpToPx(this.context, 8)
        });
        this.actionButtonBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        this.cancelButtonBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{-723724, -723724});
        this.cancelButtonBackground.setShape(GradientDrawable.RECTANGLE);
        // Only the bottom-left pair is rounded, because this shape sits at the left end of the
        // two-button row.
        this.cancelButtonBackground.setCornerRadii(new float[]{
                0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f,
                (float) DimenUtil.dpToPx(this.context, 8),
                (float) DimenUtil.dpToPx(this.context, 8)
        });
        this.cancelButtonBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        this.confirmButtonBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{-12424980, -12424980});
        this.confirmButtonBackground.setShape(GradientDrawable.RECTANGLE);
        // Only the bottom-right pair is rounded, for the right-hand button of the two-button row.
        this.confirmButtonBackground.setCornerRadii(new float[]{
                0.0f, 0.0f, 0.0f, 0.0f,
                (float) DimenUtil.dpToPx(this.context, 8),
                (float) DimenUtil.dpToPx(this.context, 8),
                0.0f, 0.0f
        });
        this.confirmButtonBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        if (campaign != null) {
            // Type 46 and 53 read URL, title and amount from getCountry, getRegion and getCount,
            // while any other type reads getDeeplink, getContent and getExpireTime; each branch
            // also picks its own string set.
            if (campaign.getPoint() == 46) {
                // isLoading decides whether the reward already counts as complete, which skips
                // building every timer overlay.
                this.rewardCompleted = campaign.isLoading();
                this.baseUrl = campaign.getCountry();
                this.rewardText = campaign.getRegion();
                this.rewardAmount = campaign.getCount();
                this.bannerDescription = strings.defaultBannerDescription;
                this.popupDescription = strings.defaultPopupDescription;
                this.confirmText = strings.defaultConfirmText;
                this.resultTitleText = strings.defaultResultTitle;
                this.resultDescriptionText = strings.defaultResultDescription;
                this.pendingTitleText = strings.defaultPendingTitle;
                this.resultDescriptionFormat = strings.defaultResultDescriptionFormat;
            } else if (campaign.getPoint() == 53) {
                // This branch swaps the white header for a dark one with white icon tint.
                this.backgroundColor = Color.parseColor("#212529");
                this.textColor = Color.parseColor("#ffffff");
                this.rewardCompleted = campaign.isLoading();
                this.rewardText = campaign.getRegion();
                this.rewardAmount = campaign.getCount();
                this.bannerDescription = strings.webtoonBannerDescription;
                this.popupDescription = strings.webtoonPopupDescription;
                this.confirmText = strings.webtoonConfirmText;
                this.resultTitleText = strings.commonResultTitle;
                this.resultDescriptionText = strings.webtoonResultDescription;
                this.pendingTitleText = strings.commonPendingTitle;
                this.resultDescriptionFormat = strings.webtoonResultDescriptionFormat;
                // Paged mode: the page list and a fallback URL come from the campaign, and
                // onCreate loads baseUrl plus the first path.
                this.hasBottomNavigation = true;
                this.pageUrls = campaign.getCategories();
                // get(0) throws IndexOutOfBoundsException on an empty list, so this branch
                // requires at least one page path.
                this.currentPagePath = (String) this.pageUrls.get(this.currentPageIndex);
                this.baseUrl = campaign.getCountry();
                this.fallbackUrl = campaign.getSort();
            } else {
                // Campaign types other than 46 and 53 never start out completed.
                this.rewardCompleted = false;
                this.baseUrl = campaign.getDeeplink();
                this.rewardText = campaign.getContent();
                this.rewardAmount = campaign.getExpireTime();
                this.bannerDescription = strings.otherBannerDescription;
                this.popupDescription = strings.otherPopupDescription;
                this.confirmText = strings.otherConfirmText;
                this.resultTitleText = strings.commonResultTitle;
                this.resultDescriptionText = strings.otherResultDescription;
                this.pendingTitleText = strings.commonPendingTitle;
                this.resultDescriptionFormat = strings.otherResultDescriptionFormat;
            }

            // These strings and the three thresholds below are applied the same way whichever
            // branch ran.
            this.bannerTitle = strings.bannerTitle;
            this.actionText = strings.actionText;
            this.secondaryActionText = strings.secondaryActionText;
            this.resultActionText = strings.resultActionText;
            // maxTapDistance, requiredSeconds and useNewsCache come from getPageSize, getSortOrder
            // and isEnabled.
            this.maxTapDistance = campaign.getPageSize();
            this.requiredSeconds = campaign.getSortOrder();
            this.useNewsCache = campaign.isEnabled();
            this.dialogStrings = strings;
        }
    }

    /**
     * 오퍼월 캠페인 정보와 문구로 다이얼로그를 구성합니다.
     */
    public ApWebViewDialog(Context context, int theme, OfferwallConfig campaign, AppConfig strings, BaseCampaignHandler handler) {
        // Mirrors the OfferwallItem constructor with the OfferwallConfig getters: impression URL
        // for types 46 and 53, click URL for the rest, description and timestamp as title and
        // amount.
        super(context, theme);
        this.context = context;
        this.completionListener = handler;
        this.dialogType = theme;
        this.clickSlop = 200;

        this.cardBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{-1, -1});
        this.cardBackground.setShape(GradientDrawable.RECTANGLE);
        this.cardBackground.setCornerRadius((float) DimenUtil.dpToPx(this.context, 8));
        this.cardBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        this.cardBackground.setStroke(DimenUtil.dpToPx(this.context, 1), Color.parseColor("#1a000000"));

        this.circleBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{-1, -1});
        this.circleBackground.setShape(GradientDrawable.RECTANGLE);
        this.circleBackground.setCornerRadius((float) DimenUtil.dpToPx(this.context, 29));
        this.circleBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        this.circleBackground.setStroke(DimenUtil.dpToPx(this.context, 1), Color.parseColor("#1a000000"));

        this.rewardBadgeBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{452958464, 452958464});
        this.rewardBadgeBackground.setShape(GradientDrawable.RECTANGLE);
        this.rewardBadgeBackground.setCornerRadius((float) DimenUtil.dpToPx(this.context, 16));
        this.rewardBadgeBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        this.rewardBadgeBackground.setStroke(DimenUtil.dpToPx(this.context, 2), Color.parseColor("#33ff9900"));

        this.actionButtonBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{-12424980, -12424980});
        this.actionButtonBackground.setShape(GradientDrawable.RECTANGLE);
        this.actionButtonBackground.setCornerRadii(new float[]{
                0.0f, 0.0f, 0.0f, 0.0f,
                (float) DimenUtil.dpToPx(this.context, 8),
                (float) DimenUtil.dpToPx(this.context, 8),
                (float) DimenUtil.dpToPx(this.context, 8),
                (float) DimenUtil.dpToPx(this.context, 8)
        });
        this.actionButtonBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        this.cancelButtonBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{-723724, -723724});
        this.cancelButtonBackground.setShape(GradientDrawable.RECTANGLE);
        this.cancelButtonBackground.setCornerRadii(new float[]{
                0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f,
                (float) DimenUtil.dpToPx(this.context, 8),
                (float) DimenUtil.dpToPx(this.context, 8)
        });
        this.cancelButtonBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        this.confirmButtonBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{-12424980, -12424980});
        this.confirmButtonBackground.setShape(GradientDrawable.RECTANGLE);
        this.confirmButtonBackground.setCornerRadii(new float[]{
                0.0f, 0.0f, 0.0f, 0.0f,
                (float) DimenUtil.dpToPx(this.context, 8),
                (float) DimenUtil.dpToPx(this.context, 8),
                0.0f, 0.0f
        });
        this.confirmButtonBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        if (campaign != null) {
            // Same three-way choice on getCampaignType, with isLoaded deciding whether the reward
            // starts complete.
            if (campaign.getCampaignType() == 46) {
                this.rewardCompleted = campaign.isLoaded();
                this.baseUrl = campaign.getImpressionUrl();
                this.rewardText = campaign.getDescription();
                this.rewardAmount = campaign.getTimestamp();
                this.bannerDescription = strings.defaultBannerDescription;
                this.popupDescription = strings.defaultPopupDescription;
                this.confirmText = strings.defaultConfirmText;
                this.resultTitleText = strings.defaultResultTitle;
                this.resultDescriptionText = strings.defaultResultDescription;
                this.pendingTitleText = strings.defaultPendingTitle;
                this.resultDescriptionFormat = strings.defaultResultDescriptionFormat;
            } else if (campaign.getCampaignType() == 53) {
                this.backgroundColor = Color.parseColor("#212529");
                this.textColor = Color.parseColor("#ffffff");
                this.rewardCompleted = campaign.isLoaded();
                this.rewardText = campaign.getDescription();
                this.rewardAmount = campaign.getTimestamp();
                this.bannerDescription = strings.webtoonBannerDescription;
                this.popupDescription = strings.webtoonPopupDescription;
                this.confirmText = strings.webtoonConfirmText;
                this.resultTitleText = strings.commonResultTitle;
                this.resultDescriptionText = strings.webtoonResultDescription;
                this.pendingTitleText = strings.commonPendingTitle;
                this.resultDescriptionFormat = strings.webtoonResultDescriptionFormat;

                this.hasBottomNavigation = true;
                this.pageUrls = campaign.getItems();
                // Same precondition as the other paged branch: getItems must return at least one
                // entry or get(0) throws.
                this.currentPagePath = (String) this.pageUrls.get(this.currentPageIndex);
                this.baseUrl = campaign.getImpressionUrl();
                this.fallbackUrl = campaign.getNextUrl();
            } else {
                this.rewardCompleted = false;
                this.baseUrl = campaign.getClickUrl();
                this.rewardText = campaign.getDescription();
                this.rewardAmount = campaign.getTimestamp();
                this.bannerDescription = strings.otherBannerDescription;
                this.popupDescription = strings.otherPopupDescription;
                this.confirmText = strings.otherConfirmText;
                this.resultTitleText = strings.commonResultTitle;
                this.resultDescriptionText = strings.otherResultDescription;
                this.pendingTitleText = strings.commonPendingTitle;
                this.resultDescriptionFormat = strings.otherResultDescriptionFormat;
            }

            this.bannerTitle = strings.bannerTitle;
            this.actionText = strings.actionText;
            this.secondaryActionText = strings.secondaryActionText;
            this.resultActionText = strings.resultActionText;
            // Travel threshold, required seconds and cache flag come from getPollInterval, getRank
            // and isOpened.
            this.maxTapDistance = campaign.getPollInterval();
            this.requiredSeconds = campaign.getRank();
            this.useNewsCache = campaign.isOpened();
            this.dialogStrings = strings;
        }
    }

    /**
     * {@link NativeRewardCpmAdInfo} 정보와 문구로 다이얼로그를 구성합니다.
     */
    public ApWebViewDialog(Context context, int theme, NativeRewardCpmAdInfo campaign, AppConfig strings, BaseCampaignHandler handler) {
        // This constructor never enables paged mode, so it builds only the single-page layout.
        super(context, theme);
        this.context = context;
        this.completionListener = handler;
        this.clickSlop = 200;

        this.cardBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{-1, -1});
        this.cardBackground.setShape(GradientDrawable.RECTANGLE);
        this.cardBackground.setCornerRadius((float) DimenUtil.dpToPx(this.context, 8));
        this.cardBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        this.cardBackground.setStroke(DimenUtil.dpToPx(this.context, 1), Color.parseColor("#1a000000"));

        this.circleBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{-1, -1});
        this.circleBackground.setShape(GradientDrawable.RECTANGLE);
        this.circleBackground.setCornerRadius((float) DimenUtil.dpToPx(this.context, 29));
        this.circleBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        this.circleBackground.setStroke(DimenUtil.dpToPx(this.context, 1), Color.parseColor("#1a000000"));

        this.rewardBadgeBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{452958464, 452958464});
        this.rewardBadgeBackground.setShape(GradientDrawable.RECTANGLE);
        this.rewardBadgeBackground.setCornerRadius((float) DimenUtil.dpToPx(this.context, 16));
        this.rewardBadgeBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        this.rewardBadgeBackground.setStroke(DimenUtil.dpToPx(this.context, 2), Color.parseColor("#33ff9900"));

        this.actionButtonBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{-12424980, -12424980});
        this.actionButtonBackground.setShape(GradientDrawable.RECTANGLE);
        this.actionButtonBackground.setCornerRadii(new float[]{
                0.0f, 0.0f, 0.0f, 0.0f,
                (float) DimenUtil.dpToPx(this.context, 8),
                (float) DimenUtil.dpToPx(this.context, 8),
                (float) DimenUtil.dpToPx(this.context, 8),
                (float) DimenUtil.dpToPx(this.context, 8)
        });
        this.actionButtonBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        this.cancelButtonBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{-723724, -723724});
        this.cancelButtonBackground.setShape(GradientDrawable.RECTANGLE);
        this.cancelButtonBackground.setCornerRadii(new float[]{
                0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f,
                (float) DimenUtil.dpToPx(this.context, 8),
                (float) DimenUtil.dpToPx(this.context, 8)
        });
        this.cancelButtonBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        this.confirmButtonBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{-12424980, -12424980});
        this.confirmButtonBackground.setShape(GradientDrawable.RECTANGLE);
        this.confirmButtonBackground.setCornerRadii(new float[]{
                0.0f, 0.0f, 0.0f, 0.0f,
                (float) DimenUtil.dpToPx(this.context, 8),
                (float) DimenUtil.dpToPx(this.context, 8),
                0.0f, 0.0f
        });
        this.confirmButtonBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        if (campaign != null) {
            // Only level 46 fills URL, title, amount and completion; for any other level they keep
            // their field defaults (empty URL and title, not completed) while the default string
            // set below is still applied.
            if (campaign.getLevel() == 46) {
                this.rewardCompleted = campaign.getCompleted();
                this.baseUrl = campaign.getAdvertiser();
                this.rewardText = campaign.getRedirectUrl();
                this.rewardAmount = campaign.getDuration();
            }

            this.bannerDescription = strings.defaultBannerDescription;
            this.popupDescription = strings.defaultPopupDescription;
            this.resultTitleText = strings.defaultResultTitle;
            this.resultDescriptionText = strings.defaultResultDescription;
            this.pendingTitleText = strings.defaultPendingTitle;
            this.resultDescriptionFormat = strings.defaultResultDescriptionFormat;
            this.confirmText = strings.defaultConfirmText;

            this.bannerTitle = strings.bannerTitle;
            this.actionText = strings.actionText;
            this.secondaryActionText = strings.secondaryActionText;
            // Unlike the other two constructors, the completed-state button label here comes from
            // otherResultActionText.
            this.resultActionText = strings.otherResultActionText;
            // Travel threshold, required seconds and cache flag come from getDelay, getTimeout and
            // getVisible.
            this.maxTapDistance = campaign.getDelay();
            this.requiredSeconds = campaign.getTimeout();
            this.useNewsCache = campaign.getVisible();
        }
    }

    // --- 타이머 로직 ---

    /**
     * 리워드 보상 타이머를 초기화합니다.
     */
    private void initTimer() {
        // Ticks run on the main looper so they can update views. Example: requiredSeconds 10 gives
        // durationMillis 10000; the first tick comes 300 ms after startTimer and each adds 150, so
        // tick 67 reaches 10050 and completes about 10.2 s later (300 + 66 × 150 ms). With
        // requiredSeconds 0 the very first tick completes.
        timerHandler = new Handler(Looper.getMainLooper());
        timerRunning = false;
        elapsedMillis = 0;
        durationMillis = requiredSeconds * 1000;

        progressTicker = new Runnable() {
            @Override
            public void run() {
                // A paused or finished timer returns without reposting, which is how stopTimer and
                // completion end the chain.
                if (timerRunning && !rewardCompleted) {
                    elapsedMillis += 150;

                    // The ring is updated only above SDK 11; if setting the progress throws, it
                    // falls back to showing a full ring.
                    if (Build.VERSION.SDK_INT > 11) {
                        try {
                            progressBar.setProgress(elapsedMillis);
                        } catch (Exception e) {
                            progressBar.setProgress(requiredSeconds * 1000);
                        }
                    }

                    // Until the end point is reached the runnable reposts itself. Past it,
                    // rewardCompleted is set before updateResultTexts so the popup shows the
                    // completed texts, and only then is the listener told.
                    if (elapsedMillis < durationMillis) {
                        timerHandler.postDelayed(progressTicker, 150);
                    } else {
                        ApLogger.log(context, logTag, "on complete", 3);
                        rewardCompleted = true;
                        updateResultTexts();
                        if (completionListener != null) {
                            completionListener.onEvent();
                        }
                    }
                }
            }
        };
    }

    // --- UI 구성 ---

    /**
     * 전체 레이아웃 트리를 빌드합니다.
     */
    private View buildContentView() {
        // The root frame holds a vertical column of header, 1 dp divider and a web area weighted
        // to fill the remaining height; FrameLayout draws later children over earlier ones, so
        // every overlay added after the column sits on top of the page.
        FrameLayout rootContainer = new FrameLayout(context);
        rootContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        rootContainer.addView(content);

        content.addView(buildHeader());

        View divider = new LinearLayout(context);
        divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(context, 1)));
        divider.setBackgroundColor(Color.parseColor("#eeeeee"));
        content.addView(divider);

        // Both the web container and the WebView are created with the application context rather
        // than the dialog's context.
        FrameLayout webContainer = new FrameLayout(context.getApplicationContext());
        webContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        webView = new LeakSafeWebView(context.getApplicationContext());
        FrameLayout.LayoutParams webLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(webLp);

        // Remote WebView debugging is switched on only on KitKat or later and only when the host
        // app is built debuggable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // JavaScript is required for the apreward bridge; script-opened windows and DOM storage
        // are allowed as well, and local file access is turned off.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(webViewClient);
        webView.setVerticalScrollBarEnabled(false);
        webView.setVerticalScrollbarOverlay(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setHorizontalScrollbarOverlay(false);
        webView.setBackgroundColor(-1);
        // The listener returns false on every event, so the WebView still scrolls and receives
        // clicks while travel and taps are recorded.
        webView.setOnTouchListener(touchListener);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);

        ApLogger.log(context, logTag, "APNewsWebViewDialog isUseNewsWebViewCache : " + useNewsCache, 3);
        // Without the cache flag every load bypasses the cache, and clearCache(true) also deletes
        // files already stored on disk.
        if (!useNewsCache) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.clearCache(true);
        }

        // Fixes text zoom at 100 percent on SDK 15 and later.
        if (Build.VERSION.SDK_INT > 14) {
            webView.getSettings().setTextZoom(100);
        }

        // Exposes this dialog to page scripts as window.apreward; on API 17 and later only the
        // methods annotated with JavascriptInterface can be called.
        webView.addJavascriptInterface(this, "apreward");

        webContainer.addView(webView);

        // When the reward is already complete, neither banner nor badge exists, so progressBar
        // stays null and nothing on screen opens the reward popup.
        if (!rewardCompleted) {
            webContainer.addView(buildBanner());
            webContainer.addView(buildRewardBadge());
        }

        content.addView(webContainer);

        if (!rewardCompleted) {
            rootContainer.addView(buildPopup());
            rootContainer.addView(buildResultPopup());
        }

        // Paged mode starts with banner and badge INVISIBLE until startWebtoon, and with the
        // navigation bar GONE until the page calls setBottomNavigationVisibility(true); the null
        // checks cover a reward that was already complete.
        if (hasBottomNavigation) {
            rootContainer.addView(buildExitPopup());
            if (bannerLayout != null) bannerLayout.setVisibility(View.INVISIBLE);
            if (rewardBadgeLayout != null) rewardBadgeLayout.setVisibility(View.INVISIBLE);
            rootContainer.addView(buildBottomNavigation());
            bottomNavigationBar.setVisibility(View.GONE);
        }

        return rootContainer;
    }

    private RelativeLayout buildHeader() {
        // A 48 dp header painted with backgroundColor, which the type 53 branches set dark.
        RelativeLayout header = new RelativeLayout(context);
        header.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(context, 48)));
        header.setBackgroundColor(backgroundColor);

        ImageView icon = new ImageView(context);
        RelativeLayout.LayoutParams iconLp = new RelativeLayout.LayoutParams(DimenUtil.dpToPx(context, 24), DimenUtil.dpToPx(context, 24));
        // The back icon is tinted with textColor through MULTIPLY, so it turns white on the dark
        // paged header.
        AssetImageLoader.load(context, "ap_webview_back_navigation.png", icon, false);
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        iconLp.leftMargin = DimenUtil.dpToPx(context, 16);
        iconLp.rightMargin = DimenUtil.dpToPx(context, 8);
        iconLp.addRule(RelativeLayout.CENTER_VERTICAL);
        iconLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        icon.setColorFilter(textColor, PorterDuff.Mode.MULTIPLY);
        icon.setLayoutParams(iconLp);
        icon.setScaleType(ImageView.ScaleType.FIT_XY);
        header.addView(icon);

        // A transparent 42×48 dp view laid over the 24 dp icon widens its touch target; both views
        // call onBackPressed, so the header arrow follows exactly the same rules as the system
        // back key.
        View iconShim = new LinearLayout(context);
        RelativeLayout.LayoutParams shimLp = new RelativeLayout.LayoutParams(DimenUtil.dpToPx(context, 42), DimenUtil.dpToPx(context, 48));
        shimLp.addRule(RelativeLayout.CENTER_VERTICAL);
        shimLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        iconShim.setLayoutParams(shimLp);
        iconShim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        header.addView(iconShim);

        titleView = new TextView(context);
        RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Paged mode centres an 18 sp white title; otherwise the title starts at 45 dp, just past
        // the 42 dp back shim, in 14 sp dark text.
        if (hasBottomNavigation) {
            titleLp.addRule(RelativeLayout.CENTER_IN_PARENT);
            ViewHelper.applyStyledText(titleView, rewardText, 18, Color.parseColor("#ffffff"), null, Typeface.NORMAL, 1, TextUtils.TruncateAt.END, true);
        } else {
            titleLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            titleLp.addRule(RelativeLayout.CENTER_VERTICAL);
            titleLp.leftMargin = DimenUtil.dpToPx(context, 45);
            titleLp.rightMargin = DimenUtil.dpToPx(context, 24);
            ViewHelper.applyStyledText(titleView, rewardText, 14, Color.parseColor("#191919"), null, Typeface.NORMAL, 1, TextUtils.TruncateAt.END, true);
        }

        titleView.setLayoutParams(titleLp);
        titleView.setGravity(Gravity.CENTER);
        header.addView(titleView);
        return header;
    }

    private RelativeLayout buildBanner() {
        bannerLayout = new RelativeLayout(context);
        // A 240×96 dp card in the bottom-left corner; the 70 dp bottom margin in paged mode keeps
        // it above the 56 dp navigation bar, otherwise it sits 20 dp from the bottom.
        FrameLayout.LayoutParams wrapLp = new FrameLayout.LayoutParams(DimenUtil.dpToPx(context, 240), DimenUtil.dpToPx(context, 96));
        wrapLp.gravity = Gravity.BOTTOM;
        if (hasBottomNavigation) {
            wrapLp.bottomMargin = DimenUtil.dpToPx(context, 70);
        } else {
            wrapLp.bottomMargin = DimenUtil.dpToPx(context, 20);
        }
        wrapLp.leftMargin = DimenUtil.dpToPx(context, 30);
        bannerLayout.setLayoutParams(wrapLp);
        bannerLayout.setBackgroundDrawable(cardBackground);

        TextView bannerTitle = new TextView(context);
        RelativeLayout.LayoutParams btLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        btLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        btLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        btLp.leftMargin = DimenUtil.dpToPx(context, 16);
        btLp.rightMargin = DimenUtil.dpToPx(context, 14);
        btLp.topMargin = DimenUtil.dpToPx(context, 14);
        bannerTitle.setLayoutParams(btLp);
        bannerLayout.addView(bannerTitle);
        // The description below is placed 37 dp from the top, under this title at 14 dp, and its
        // 38 dp right margin leaves room for the close icon.
        ViewHelper.applyStyledText(bannerTitle, this.bannerTitle, 13, Color.parseColor("#191919"), null, Typeface.NORMAL, 1, TextUtils.TruncateAt.END, true);

        TextView desc = new TextView(context);
        RelativeLayout.LayoutParams dsLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        dsLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        dsLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        dsLp.leftMargin = DimenUtil.dpToPx(context, 16);
        dsLp.rightMargin = DimenUtil.dpToPx(context, 38);
        dsLp.topMargin = DimenUtil.dpToPx(context, 37);
        desc.setLayoutParams(dsLp);
        bannerLayout.addView(desc);
        ViewHelper.applyStyledText(desc, bannerDescription, 12, Color.parseColor("#707070"), null, Typeface.NORMAL, 3, TextUtils.TruncateAt.END, false);

        // Closing only makes the banner INVISIBLE; the timer keeps running and startWebtoon can
        // show the banner again.
        ImageView iconClose = new ImageView(context);
        RelativeLayout.LayoutParams icLp = new RelativeLayout.LayoutParams(DimenUtil.dpToPx(context, 9), DimenUtil.dpToPx(context, 9));
        AssetImageLoader.load(context, "igaw_ap_webview_close.png", iconClose, false);
        iconClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bannerLayout != null) {
                    bannerLayout.setVisibility(View.INVISIBLE);
                }
            }
        });
        icLp.topMargin = DimenUtil.dpToPx(context, 18);
        icLp.rightMargin = DimenUtil.dpToPx(context, 17);
        icLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        icLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        iconClose.setColorFilter(Color.parseColor("#191919"), PorterDuff.Mode.MULTIPLY);
        iconClose.setLayoutParams(icLp);
        iconClose.setScaleType(ImageView.ScaleType.FIT_XY);
        bannerLayout.addView(iconClose);

        // A 42 dp transparent area in the top-right corner with the same close action gives the 9
        // dp icon a usable tap size.
        LinearLayout iconShim = new LinearLayout(context);
        RelativeLayout.LayoutParams shimLp = new RelativeLayout.LayoutParams(DimenUtil.dpToPx(context, 42), DimenUtil.dpToPx(context, 42));
        shimLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        shimLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        iconShim.setLayoutParams(shimLp);
        iconShim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bannerLayout != null) {
                    bannerLayout.setVisibility(View.INVISIBLE);
                }
            }
        });
        bannerLayout.addView(iconShim);

        return bannerLayout;
    }

    private View buildRewardBadge() {
        rewardBadgeLayout = new FrameLayout(context);
        // A 58 dp circle in the bottom-right corner, with the same bottom-margin rule as the
        // banner.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(DimenUtil.dpToPx(context, 58), DimenUtil.dpToPx(context, 58));
        lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        if (hasBottomNavigation) {
            lp.bottomMargin = DimenUtil.dpToPx(context, 70);
        } else {
            lp.bottomMargin = DimenUtil.dpToPx(context, 20);
        }
        lp.rightMargin = DimenUtil.dpToPx(context, 20);
        rewardBadgeLayout.setLayoutParams(lp);
        rewardBadgeLayout.setBackgroundDrawable(circleBackground);

        int padding = DimenUtil.dpToPx(context, 2);
        progressBar = new RingProgressView(context, 5);
        progressBar.setStyle(2);
        progressBar.setPadding(padding, padding, padding, padding);
        progressBar.setProgressBackgroundColor(Color.parseColor("#F6F6F6"));
        progressBar.setProgressStartColor(Color.parseColor("#FF9900"));
        progressBar.setProgressEndColor(Color.parseColor("#FF9900"));
        // Maximum in milliseconds so the ticker can pass elapsedMillis straight in; for 10
        // required seconds the ring is full at 10000.
        progressBar.setMax(requiredSeconds * 1000);
        progressBar.setProgress(0);
        rewardBadgeLayout.addView(progressBar);

        TextView badge = new TextView(context);
        FrameLayout.LayoutParams blp = new FrameLayout.LayoutParams(DimenUtil.dpToPx(context, 32), DimenUtil.dpToPx(context, 32));
        blp.gravity = Gravity.CENTER;
        badge.setLayoutParams(blp);
        badge.setBackgroundDrawable(rewardBadgeBackground);
        badge.setGravity(Gravity.CENTER);
        // The amount is shown with a plus sign, so 50 becomes "+50".
        ViewHelper.applyStyledText(badge, "+" + rewardAmount, 15, Color.parseColor("#ff9900"), null, Typeface.NORMAL, 1, TextUtils.TruncateAt.END, false);
        rewardBadgeLayout.addView(badge);

        // Tapping the badge pauses the timer and opens the reward popup with its single button.
        rewardBadgeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showActionButtons(false);
            }
        });

        return rewardBadgeLayout;
    }

    private View buildPopup() {
        // A full-screen translucent layer that hides the page; a tap that reaches it closes the
        // popup and resumes the timer.
        rewardPopupLayout = new LinearLayout(context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        rewardPopupLayout.setLayoutParams(lp);
        rewardPopupLayout.setOrientation(LinearLayout.VERTICAL);
        rewardPopupLayout.setGravity(Gravity.CENTER);
        rewardPopupLayout.setBackgroundColor(Color.parseColor("#33000000"));
        rewardPopupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePopup();
                resumeTimer();
            }
        });

        // The centred 320×239 dp card that holds title, reward circle, description and one of the
        // two button rows.
        LinearLayout banner = new LinearLayout(context);
        LinearLayout.LayoutParams blp = new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 320), DimenUtil.dpToPx(context, 239));
        blp.gravity = Gravity.CENTER;
        banner.setLayoutParams(blp);
        banner.setOrientation(LinearLayout.VERTICAL);
        banner.setBackgroundDrawable(cardBackground);
        rewardPopupLayout.addView(banner);

        TextView headerTitle = new TextView(context);
        LinearLayout.LayoutParams htlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DimenUtil.dpToPx(context, 23));
        htlp.gravity = Gravity.CENTER;
        htlp.bottomMargin = DimenUtil.dpToPx(context, 16);
        htlp.topMargin = DimenUtil.dpToPx(context, 24);
        headerTitle.setLayoutParams(htlp);
        banner.addView(headerTitle);
        ViewHelper.applyStyledText(headerTitle, bannerTitle, 16, Color.parseColor("#191919"), null, Typeface.NORMAL, 1, TextUtils.TruncateAt.END, true);

        FrameLayout rewardCircle = new FrameLayout(context);
        LinearLayout.LayoutParams rclp = new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 54), DimenUtil.dpToPx(context, 54));
        rclp.gravity = Gravity.CENTER;
        rewardCircle.setLayoutParams(rclp);
        rewardCircle.setBackgroundDrawable(circleBackground);

        int p = DimenUtil.dpToPx(context, 2);
        // A purely decorative ring fixed at one quarter (progress 1 of 4), separate from the live
        // progressBar in the badge.
        RingProgressView progress = new RingProgressView(context, 5);
        progress.setStyle(2);
        progress.setPadding(p, p, p, p);
        progress.setProgressBackgroundColor(Color.parseColor("#F6F6F6"));
        progress.setProgressStartColor(Color.parseColor("#FF9900"));
        progress.setProgressEndColor(Color.parseColor("#FF9900"));
        progress.setMax(4);
        progress.setProgress(1);
        rewardCircle.addView(progress);

        TextView badgeText = new TextView(context);
        FrameLayout.LayoutParams ctlp = new FrameLayout.LayoutParams(DimenUtil.dpToPx(context, 32), DimenUtil.dpToPx(context, 32));
        ctlp.gravity = Gravity.CENTER;
        badgeText.setLayoutParams(ctlp);
        badgeText.setBackgroundDrawable(rewardBadgeBackground);
        badgeText.setGravity(Gravity.CENTER);
        ViewHelper.applyStyledText(badgeText, "+" + rewardAmount, 15, Color.parseColor("#ff9900"), null, Typeface.NORMAL, 1, TextUtils.TruncateAt.END, false);
        rewardCircle.addView(badgeText);
        banner.addView(rewardCircle);

        TextView popupDesc = new TextView(context);
        LinearLayout.LayoutParams pdlp = new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 249), DimenUtil.dpToPx(context, 40));
        pdlp.topMargin = DimenUtil.dpToPx(context, 16);
        pdlp.bottomMargin = DimenUtil.dpToPx(context, 24);
        pdlp.gravity = Gravity.CENTER;
        popupDesc.setLayoutParams(pdlp);
        popupDesc.setGravity(Gravity.CENTER);
        banner.addView(popupDesc);
        ViewHelper.applyStyledText(popupDesc, popupDescription, 14, Color.parseColor("#707070"), null, Typeface.NORMAL, 3, TextUtils.TruncateAt.END, false);

        // Both button rows are built here and showActionButtons makes exactly one of them visible
        // each time the popup opens.
        singleButtonRow = new LinearLayout(context);
        LinearLayout.LayoutParams sblp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(context, 42));
        singleButtonRow.setLayoutParams(sblp);
        singleButtonRow.setOrientation(LinearLayout.HORIZONTAL);
        singleButtonRow.setGravity(Gravity.CENTER);
        banner.addView(singleButtonRow);

        TextView singleBtn = new TextView(context);
        LinearLayout.LayoutParams sblp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(context, 42));
        sblp2.gravity = Gravity.CENTER;
        singleBtn.setLayoutParams(sblp2);
        singleBtn.setGravity(Gravity.CENTER);
        singleBtn.setBackgroundDrawable(actionButtonBackground);
        singleButtonRow.addView(singleBtn);
        ViewHelper.applyStyledText(singleBtn, actionText, 14, Color.parseColor("#ffffff"), null, Typeface.NORMAL, 2, TextUtils.TruncateAt.END, false);
        // The click listener sits on the row; the label inside has none, so taps on it fall
        // through to the row and close the popup.
        singleButtonRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePopup();
                resumeTimer();
            }
        });

        doubleButtonRow = new LinearLayout(context);
        LinearLayout.LayoutParams dblp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(context, 42));
        doubleButtonRow.setLayoutParams(dblp);
        doubleButtonRow.setOrientation(LinearLayout.HORIZONTAL);
        doubleButtonRow.setGravity(Gravity.CENTER);
        banner.addView(doubleButtonRow);

        TextView cancelBtn = new TextView(context);
        LinearLayout.LayoutParams cblp = new LinearLayout.LayoutParams(0, DimenUtil.dpToPx(context, 42), 1.0f);
        cblp.gravity = Gravity.CENTER;
        cancelBtn.setLayoutParams(cblp);
        cancelBtn.setGravity(Gravity.CENTER);
        cancelBtn.setBackgroundDrawable(cancelButtonBackground);
        doubleButtonRow.addView(cancelBtn);
        ViewHelper.applyStyledText(cancelBtn, secondaryActionText, 14, Color.parseColor("#B1B1B1"), null, Typeface.NORMAL, 2, TextUtils.TruncateAt.END, false);
        // Cancel hides this popup and opens the result popup with the pending texts, without
        // resuming the timer, so the timer stays paused.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePopup();
                updateResultTexts();
            }
        });

        TextView confirmBtn = new TextView(context);
        LinearLayout.LayoutParams oklp = new LinearLayout.LayoutParams(0, DimenUtil.dpToPx(context, 42), 1.0f);
        oklp.gravity = Gravity.CENTER;
        confirmBtn.setLayoutParams(oklp);
        confirmBtn.setGravity(Gravity.CENTER);
        confirmBtn.setBackgroundDrawable(confirmButtonBackground);
        doubleButtonRow.addView(confirmBtn);
        ViewHelper.applyStyledText(confirmBtn, confirmText, 14, Color.parseColor("#ffffff"), null, Typeface.NORMAL, 2, TextUtils.TruncateAt.END, false);
        // Confirm closes the popup and lets resumeTimer restart the ticker after its 300 ms delay.
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePopup();
                resumeTimer();
            }
        });

        // Hidden until showActionButtons makes it visible.
        rewardPopupLayout.setVisibility(View.GONE);
        return rewardPopupLayout;
    }

    private View buildResultPopup() {
        resultPopupLayout = new LinearLayout(context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        resultPopupLayout.setLayoutParams(lp);
        resultPopupLayout.setOrientation(LinearLayout.VERTICAL);
        resultPopupLayout.setGravity(Gravity.CENTER);
        resultPopupLayout.setBackgroundColor(Color.parseColor("#33000000"));
        // Tapping outside the card closes the overlays only once the reward is complete; while
        // pending, the result popup stays until its button is used.
        resultPopupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApLogger.log(context, logTag, "click outside resultpopup", 3);
                if (rewardCompleted) {
                    hideOverlays();
                }
            }
        });

        LinearLayout card = new LinearLayout(context);
        LinearLayout.LayoutParams clp = new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 320), LinearLayout.LayoutParams.WRAP_CONTENT);
        clp.gravity = Gravity.CENTER;
        card.setLayoutParams(clp);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackgroundDrawable(cardBackground);
        resultPopupLayout.addView(card);

        // This first text is replaced by updateResultTexts each time the popup is shown.
        resultTitleView = new TextView(context);
        LinearLayout.LayoutParams rtlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DimenUtil.dpToPx(context, 23));
        rtlp.gravity = Gravity.CENTER;
        rtlp.topMargin = DimenUtil.dpToPx(context, 24);
        rtlp.bottomMargin = DimenUtil.dpToPx(context, 6);
        resultTitleView.setLayoutParams(rtlp);
        card.addView(resultTitleView);
        ViewHelper.applyStyledText(resultTitleView, resultTitleText, 16, Color.parseColor("#191919"), null, Typeface.NORMAL, 1, TextUtils.TruncateAt.END, true);

        resultDescriptionView = new TextView(context);
        LinearLayout.LayoutParams rdlp = new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 220), LinearLayout.LayoutParams.WRAP_CONTENT);
        rdlp.bottomMargin = DimenUtil.dpToPx(context, 24);
        rdlp.gravity = Gravity.CENTER;
        resultDescriptionView.setLayoutParams(rdlp);
        resultDescriptionView.setGravity(Gravity.CENTER);
        card.addView(resultDescriptionView);
        ViewHelper.applyStyledText(resultDescriptionView, resultDescriptionText, 14, Color.parseColor("#8E8E8E"), null, Typeface.NORMAL, 2, TextUtils.TruncateAt.END, false);

        resultActionView = new TextView(context);
        LinearLayout.LayoutParams ralp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(context, 42));
        ralp.gravity = Gravity.CENTER;
        resultActionView.setLayoutParams(ralp);
        resultActionView.setGravity(Gravity.CENTER);
        resultActionView.setBackgroundDrawable(actionButtonBackground);
        card.addView(resultActionView);
        ViewHelper.applyStyledText(resultActionView, actionText, 14, Color.parseColor("#ffffff"), null, Typeface.NORMAL, 2, TextUtils.TruncateAt.END, false);
        // After completion in paged mode the button only hides the overlays so reading can go on;
        // in every other case it also closes the dialog.
        resultActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasBottomNavigation && rewardCompleted) {
                    hideOverlays();
                } else {
                    hideOverlays();
                    dismiss();
                }
            }
        });

        resultPopupLayout.setVisibility(View.GONE);
        return resultPopupLayout;
    }

    private View buildExitPopup() {
        exitPopupLayout = new LinearLayout(context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        exitPopupLayout.setLayoutParams(lp);
        exitPopupLayout.setOrientation(LinearLayout.VERTICAL);
        exitPopupLayout.setGravity(Gravity.CENTER);
        exitPopupLayout.setBackgroundColor(Color.parseColor("#33000000"));
        // Shown by onBackPressed in paged mode before startWebtoon; tapping outside or pressing
        // the confirm-text button only hides it, while the secondary-text button closes the
        // dialog.
        exitPopupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPopupLayout.setVisibility(View.GONE);
            }
        });

        LinearLayout card = new LinearLayout(context);
        LinearLayout.LayoutParams clp = new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 320), LinearLayout.LayoutParams.WRAP_CONTENT);
        clp.gravity = Gravity.CENTER;
        card.setLayoutParams(clp);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackgroundDrawable(cardBackground);
        exitPopupLayout.addView(card);

        TextView title = new TextView(context);
        LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DimenUtil.dpToPx(context, 23));
        tlp.gravity = Gravity.CENTER;
        tlp.topMargin = DimenUtil.dpToPx(context, 24);
        tlp.bottomMargin = DimenUtil.dpToPx(context, 6);
        title.setLayoutParams(tlp);
        card.addView(title);
        // Reads dialogStrings directly, which is safe here because paged mode is only reached
        // through a constructor that received a non-null campaign.
        ViewHelper.applyStyledText(title, dialogStrings.exitPopupTitle, 16, Color.parseColor("#191919"), null, Typeface.NORMAL, 1, TextUtils.TruncateAt.END, false);

        TextView desc = new TextView(context);
        LinearLayout.LayoutParams dlp = new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 220), LinearLayout.LayoutParams.WRAP_CONTENT);
        dlp.bottomMargin = DimenUtil.dpToPx(context, 24);
        dlp.gravity = Gravity.CENTER;
        desc.setLayoutParams(dlp);
        desc.setGravity(Gravity.CENTER);
        card.addView(desc);
        ViewHelper.applyStyledText(desc, dialogStrings.exitPopupDescription, 14, Color.parseColor("#8E8E8E"), null, Typeface.NORMAL, 2, TextUtils.TruncateAt.END, false);

        LinearLayout row = new LinearLayout(context);
        row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(context, 42)));
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER);
        card.addView(row);

        TextView noBtn = new TextView(context);
        LinearLayout.LayoutParams nblp = new LinearLayout.LayoutParams(0, DimenUtil.dpToPx(context, 42), 1.0f);
        nblp.gravity = Gravity.CENTER;
        noBtn.setLayoutParams(nblp);
        noBtn.setGravity(Gravity.CENTER);
        noBtn.setBackgroundDrawable(cancelButtonBackground);
        row.addView(noBtn);
        ViewHelper.applyStyledText(noBtn, secondaryActionText, 14, Color.parseColor("#B1B1B1"), null, Typeface.NORMAL, 2, TextUtils.TruncateAt.END, false);
        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView yesBtn = new TextView(context);
        LinearLayout.LayoutParams yblp = new LinearLayout.LayoutParams(0, DimenUtil.dpToPx(context, 42), 1.0f);
        yblp.gravity = Gravity.CENTER;
        yesBtn.setLayoutParams(yblp);
        yesBtn.setGravity(Gravity.CENTER);
        yesBtn.setBackgroundDrawable(confirmButtonBackground);
        row.addView(yesBtn);
        ViewHelper.applyStyledText(yesBtn, dialogStrings.exitPopupConfirmText, 14, Color.parseColor("#ffffff"), null, Typeface.NORMAL, 2, TextUtils.TruncateAt.END, false);
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPopupLayout.setVisibility(View.GONE);
            }
        });

        exitPopupLayout.setVisibility(View.GONE);
        return exitPopupLayout;
    }

    private View buildBottomNavigation() {
        bottomNavigationBar = new LinearLayout(context);
        // A 56 dp dark bar at the bottom: previous icon and label, a weighted spacer that pushes
        // the rest right, then next label and icon.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(context, 56));
        lp.gravity = Gravity.BOTTOM;
        bottomNavigationBar.setLayoutParams(lp);
        bottomNavigationBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomNavigationBar.setGravity(Gravity.CENTER);
        bottomNavigationBar.setBackgroundColor(Color.parseColor("#212529"));

        prevButton = new ImageView(context);
        LinearLayout.LayoutParams plp = new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 20), DimenUtil.dpToPx(context, 20));
        plp.gravity = Gravity.CENTER;
        plp.leftMargin = DimenUtil.dpToPx(context, 16);
        prevButton.setLayoutParams(plp);
        AssetImageLoader.load(context, "ap_webview_prev_navigation.png", prevButton, false);
        // Previous starts grey because the dialog opens on page index 0; updateNavigationColors
        // changes it on later pages.
        prevButton.setColorFilter(Color.parseColor("#9CA6AF"), PorterDuff.Mode.MULTIPLY);
        bottomNavigationBar.addView(prevButton);
        // Icon and label of each side are separate click targets that both call navigatePage with
        // the same direction.
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigatePage(false);
            }
        });

        prevLabel = new TextView(context);
        LinearLayout.LayoutParams plblp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        prevLabel.setLayoutParams(plblp);
        prevLabel.setGravity(Gravity.CENTER_VERTICAL);
        bottomNavigationBar.addView(prevLabel);
        ViewHelper.applyStyledText(prevLabel, dialogStrings.prevLabelText, 14, Color.parseColor("#9CA6AF"), null, Typeface.NORMAL, 1, TextUtils.TruncateAt.END, false);
        prevLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigatePage(false);
            }
        });

        View spacer = new View(context);
        LinearLayout.LayoutParams sLp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        spacer.setLayoutParams(sLp);
        bottomNavigationBar.addView(spacer);

        nextLabel = new TextView(context);
        LinearLayout.LayoutParams nlLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        nextLabel.setLayoutParams(nlLp);
        nextLabel.setGravity(Gravity.CENTER_VERTICAL);
        bottomNavigationBar.addView(nextLabel);
        ViewHelper.applyStyledText(nextLabel, dialogStrings.nextLabelText, 14, Color.parseColor("#ffffff"), null, Typeface.NORMAL, 1, TextUtils.TruncateAt.END, false);
        nextLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigatePage(true);
            }
        });

        nextButton = new ImageView(context);
        LinearLayout.LayoutParams nlp = new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 20), DimenUtil.dpToPx(context, 20));
        nlp.gravity = Gravity.CENTER;
        nlp.rightMargin = DimenUtil.dpToPx(context, 16);
        nextButton.setLayoutParams(nlp);
        AssetImageLoader.load(context, "ap_webview_next_navigation.png", nextButton, false);
        nextButton.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.MULTIPLY);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigatePage(true);
            }
        });
        bottomNavigationBar.addView(nextButton);

        return bottomNavigationBar;
    }

    // --- 네비게이션 ---

    private void navigatePage(final boolean goForward) {
        // After completion the index moves within pageUrls and the new page loads in place; before
        // completion any move except "back" on the first page opens the two-button popup. Example:
        // with three paths at index 2 and the reward done, "next" opens fallbackUrl outside the
        // app and the index stays 2.
        try {
            if (rewardCompleted) {
                if (goForward) {
                    if (currentPageIndex < pageUrls.size() - 1) {
                        currentPageIndex++;
                    } else {
                        // Past the last page, fallbackUrl goes to an external app and nothing else
                        // changes.
                        loadPage(fallbackUrl, false);
                        return;
                    }
                } else {
                    if (currentPageIndex > 0) {
                        currentPageIndex--;
                    } else {
                        // "Back" on the first page is ignored.
                        return;
                    }
                }
                currentPagePath = (String) pageUrls.get(currentPageIndex);
                updateNavigationColors();
                // The new page loads inside the WebView and the bar hides, so the page's script
                // has to call setBottomNavigationVisibility to show it again.
                loadPage(baseUrl + currentPagePath, true);
                setBottomNavigationVisibility(false);
            } else if (goForward || currentPageIndex != 0) {
                showActionButtons(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateNavigationColors() {
        // Posted to the bar so the colour changes run on its UI thread; previous is grey on index
        // 0 and white elsewhere, while next is always white.
        if (bottomNavigationBar != null) {
            bottomNavigationBar.post(new Runnable() {
                @Override
                public void run() {
                    if (currentPageIndex == 0) {
                        prevLabel.setTextColor(Color.parseColor("#9CA6AF"));
                        prevButton.setColorFilter(Color.parseColor("#9CA6AF"), PorterDuff.Mode.MULTIPLY);
                    } else {
                        prevLabel.setTextColor(Color.parseColor("#ffffff"));
                        prevButton.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.MULTIPLY);
                    }
                    nextLabel.setTextColor(Color.parseColor("#ffffff"));
                    nextButton.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.MULTIPLY);
                }
            });
        }
    }

    private void loadPage(final String url, boolean inAppBrowser) {
        // true loads the URL inside the WebView on its own thread; false hands it to another app
        // through ACTION_VIEW.
        if (inAppBrowser) {
            try {
                if (webView != null) {
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl(url);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                // NEW_TASK lets the activity start from a context that need not be an Activity; a
                // failure such as no app for the URL is only printed.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // --- 팝업 제어 ---

    private void showActionButtons(boolean showTwo) {
        try {
            // Pausing first means time spent looking at the popup does not count towards the
            // reward.
            stopTimer();
            if (showTwo) {
                if (singleButtonRow != null) singleButtonRow.setVisibility(View.GONE);
                if (doubleButtonRow != null) doubleButtonRow.setVisibility(View.VISIBLE);
            } else {
                if (singleButtonRow != null) singleButtonRow.setVisibility(View.VISIBLE);
                if (doubleButtonRow != null) doubleButtonRow.setVisibility(View.GONE);
            }
            // The popup is only changed to visible if it is not already, so calling this again
            // just swaps the button row.
            if (rewardPopupLayout != null && rewardPopupLayout.getVisibility() != View.VISIBLE) {
                rewardPopupLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) { /* ignore */ }
    }

    private void hidePopup() {
        try {
            if (rewardPopupLayout != null) {
                rewardPopupLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) { /* ignore */ }
    }

    private void updateResultTexts() {
        // The result popup always becomes visible here; its contents then depend on whether the
        // reward is complete.
        if (resultPopupLayout != null) {
            resultPopupLayout.setVisibility(View.VISIBLE);
        }
        if (rewardCompleted) {
            if (resultTitleView != null) {
                ViewHelper.applyStyledText(resultTitleView, resultTitleText, 16, Color.parseColor("#191919"), null, Typeface.NORMAL, 1, TextUtils.TruncateAt.END, true);
            }
            if (resultDescriptionView != null) {
                ViewHelper.applyStyledText(resultDescriptionView, resultDescriptionText, 14, Color.parseColor("#8E8E8E"), null, Typeface.NORMAL, 2, TextUtils.TruncateAt.END, false);
            }
            if (resultActionView != null) {
                // In paged mode the completed button keeps actionText, matching its hide-only
                // behaviour there; otherwise resultActionText is shown.
                if (hasBottomNavigation) {
                    ViewHelper.applyStyledText(resultActionView, actionText, 14, Color.parseColor("#ffffff"), null, Typeface.NORMAL, 1, TextUtils.TruncateAt.END, false);
                } else {
                    ViewHelper.applyStyledText(resultActionView, resultActionText, 14, Color.parseColor("#ffffff"), null, Typeface.NORMAL, 1, TextUtils.TruncateAt.END, false);
                }
            }
        } else {
            if (resultTitleView != null) {
                ViewHelper.applyStyledText(resultTitleView, pendingTitleText, 16, Color.parseColor("#191919"), null, Typeface.NORMAL, 1, TextUtils.TruncateAt.END, true);
            }
            if (resultDescriptionView != null) {
                // Pending description: requiredSeconds fills the format, so a format holding "%d"
                // with 15 required seconds shows "15" in that place.
                ViewHelper.applyStyledText(resultDescriptionView, String.format(resultDescriptionFormat, requiredSeconds), 14, Color.parseColor("#8E8E8E"), null, Typeface.NORMAL, 2, TextUtils.TruncateAt.END, false);
            }
            if (resultActionView != null) {
                ViewHelper.applyStyledText(resultActionView, actionText, 14, Color.parseColor("#ffffff"), null, Typeface.NORMAL, 1, TextUtils.TruncateAt.END, false);
            }
        }
    }

    private void hideOverlays() {
        // GONE rather than INVISIBLE; startWebtoon can still make banner and badge visible again
        // while the reward is pending.
        if (rewardBadgeLayout != null) rewardBadgeLayout.setVisibility(View.GONE);
        if (resultPopupLayout != null) resultPopupLayout.setVisibility(View.GONE);
        if (bannerLayout != null) bannerLayout.setVisibility(View.GONE);
    }

    // --- 터치 리스너 / WebView 클라이언트 ---

    private View.OnTouchListener touchListener;

    {
        // An instance initializer runs before every constructor body, so the listener already
        // exists when buildContentView attaches it.
        touchListener = new View.OnTouchListener() {
            private float downX;
            private float downY;
            // Summed over every gesture for the life of the dialog and never reset.
            private float travelled = 0.0f;

            // Both axes must stay within clickSlop: moves of 150 px across and 30 px down count as
            // a tap, 250 px across does not.
            private boolean isWithinSlop(float x1, float x2, float y1, float y2) {
                float dx = Math.abs(x1 - x2);
                float dy = Math.abs(y1 - y2);
                return !(dx > clickSlop) && !(dy > clickSlop);
            }

            // Example with maxTapDistance 1000: swipes of 400, 400 and 300 px bring travelled to
            // 400, 800 and 1100, so only the third starts the timer.
            private boolean exceedsMaxTravel(float y1, float y2) {
                float dist = Math.abs(y1 - y2);
                travelled += dist;
                return travelled > maxTapDistance;
            }

            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        float upX = event.getX();
                        float upY = event.getY();
                        // A tap arms handleUrl so the link it triggers opens outside the WebView.
                        if (isWithinSlop(downX, upX, downY, upY)) {
                            clickPending = true;
                        }
                        // Because of the short-circuit, travel is only added up while the timer
                        // has not yet started on its own.
                        if (!autoStartTimer && exceedsMaxTravel(downY, upY)) {
                            // In paged mode the timer starts only after startWebtoon; until then
                            // autoStartTimer stays false and travel keeps adding up. In
                            // single-page mode it starts only while the reward is pending.
                            if (hasBottomNavigation) {
                                if (webtoonStarted) {
                                    autoStartTimer = true;
                                    startTimer();
                                }
                            } else if (!rewardCompleted) {
                                autoStartTimer = true;
                                startTimer();
                            }
                        }
                        break;
                }
                return false;
            }
        };
    }

    /**
     * Initialized with the field, before the constructor body, so it is ready for
     * buildContentView.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        private boolean handleUrl(WebView view, String url) {
            ApLogger.log(context, logTag, "urlLoading : " + url, 3);
            if (clickPending && url != null && (url.contains("http://") || url.contains("https://") || url.startsWith("market://"))) {
                clickPending = false;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            }
            return false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            try {
                String url;
                // Lollipop and later take the URL from the request; older versions fall back to
                // the view's current URL.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    url = request.getUrl().toString();
                } else {
                    url = view.getUrl();
                }
                ApLogger.log(context, logTag, "shouldOverrideUrlLoading : " + url, 3);
                return handleUrl(view, url);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        // The older string overload shares the same handling, and both catch exceptions so that a
        // failure simply lets the WebView load the URL.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                ApLogger.log(context, logTag, "shouldOverrideUrlLoading : " + url, 3);
                return handleUrl(view, url);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            ApLogger.log(context, logTag, "onPageFinished : " + url, 3);
            // Clears a tap left over from the previous page so it cannot push a later automatic
            // navigation outside the app.
            clickPending = false;
        }
    };

    // --- Dialog 라이프사이클 ---

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style value is a percentage, so 60 becomes a dim amount of 0.6; a fresh
        // WindowManager.LayoutParams defaults to MATCH_PARENT size, so this also replaces any
        // earlier window attributes.
        float dim = StyleConfig.getInstance().getColor("DIALOG_BG_OPACITY") / 100.0f;
        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
        wlp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        wlp.dimAmount = dim;
        wlp.windowAnimations = R.style.IGAWDialogAnimationFromBottom;
        getWindow().setAttributes(wlp);

        // The handler must exist before the page loads so that a touch-triggered startTimer can
        // post its first tick.
        initTimer();
        setContentView(buildContentView());

        // Paged mode loads baseUrl followed by the first page path; otherwise baseUrl is loaded as
        // it is.
        if (hasBottomNavigation) {
            if (webView != null) {
                webView.loadUrl(baseUrl + currentPagePath);
            }
        } else {
            if (webView != null) {
                webView.loadUrl(baseUrl);
            }
        }

        // Starts the timer right away only if autoStartTimer is already set.
        if (!rewardCompleted && autoStartTimer) {
            startTimer();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            ApLogger.log(context, logTag, "APNewsWebViewDialog onDetachedFromWindow", 3);
            // Cleanup is posted to the main looper: the blank page stops the loaded content and
            // the WebView is taken out of its container.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (webView != null) {
                            webView.loadUrl("about:blank");
                            webView.clearDisappearingChildren();
                            webView.removeAllViews();
                            if (webView.getParent() != null) {
                                ((ViewGroup) webView.getParent()).removeView(webView);
                            }
                        }
                    } catch (Exception e) {
                        ApLogger.log(context, logTag, "onDetachedFromWindow" + e, 3);
                    }
                }
            });
        } catch (Exception e) {
            ApLogger.log(context, logTag, "onDetachedFromWindow" + e, 3);
        }
    }

    @Override
    public void onAttachedToWindow() {
        // Shows the dialog over the lock screen only when the stored preference flag is true.
        if (PreferenceHelper.getInstance().getBoolean2(context, "adpopcorn_sdk_flag", "use_flag_show_When_locked_sp", false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
        Window window = this.getWindow();
        // On SDK 35 and later with edge-to-edge enabled, the decor view is padded by the system
        // bar insets; otherwise the decor fits the system windows.
        if (Build.VERSION.SDK_INT >= 35) {
            if (window != null && ApRewardStyle.enableEdgeToEdge) {
                window.setDecorFitsSystemWindows(false);
                // Example: a 63 px status bar and a 48 px navigation bar give padding (0, 63, 0,
                // 48), keeping the content clear of both.
                window.getDecorView().setOnApplyWindowInsetsListener((v, insets) -> {
                    int topInset = insets.getInsets(WindowInsets.Type.statusBars()).top;
                    int bottomInset = insets.getInsets(WindowInsets.Type.navigationBars()).bottom;
                    v.setPadding(0, topInset, 0, bottomInset);
                    return insets;
                });
            } else if (window != null) {
                window.setDecorFitsSystemWindows(true);
            }
        } else if (Build.VERSION.SDK_INT >= 23) {
            // From SDK 23 to 34 the status bar is painted white with dark icons so that it matches
            // the light header.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.WHITE);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    public void onBackPressed() {
        // Paged mode before startWebtoon: the first back shows the exit popup and a second back
        // while it is showing closes the dialog.
        if (hasBottomNavigation && !webtoonStarted) {
            if (exitPopupLayout != null && exitPopupLayout.getVisibility() == View.VISIBLE) {
                super.onBackPressed();
            } else {
                exitPopupLayout.setVisibility(View.VISIBLE);
            }
        } else if (rewardPopupLayout != null && rewardPopupLayout.getVisibility() == View.VISIBLE) {
            hidePopup();
            resumeTimer();
        } else if (!rewardCompleted) {
            if (resultPopupLayout == null || resultPopupLayout.getVisibility() != View.VISIBLE) {
                showActionButtons(true);
            }
        } else {
            // After completion the default Dialog handling closes the dialog, then the listener is
            // notified and the result texts are refreshed.
            super.onBackPressed();
            if (completionListener != null) {
                completionListener.onEvent();
            }
            updateResultTexts();
        }
    }

    @Override
    public void dismiss() {
        // Removing the queued tick guarantees that no tick runs after the dialog is closed.
        super.dismiss();
        ApLogger.log(context, logTag, "APNewsWebViewDialog dismiss", 3);
        try {
            if (timerHandler != null) {
                timerHandler.removeCallbacks(progressTicker);
            }
        } catch (Exception e) { /* ignore */ }
    }

    public void stopTimer() {
        try {
            // Only clears the flag; an already queued tick then returns without reposting.
            timerRunning = false;
        } catch (Exception e) { /* ignore */ }
    }

    public void resumeTimer() {
        try {
            // Has no effect before the automatic start, after completion, or while the reward
            // popup is still showing.
            if (autoStartTimer && !rewardCompleted) {
                if (rewardPopupLayout != null && rewardPopupLayout.getVisibility() == View.VISIBLE) {
                    return;
                }
                if (timerHandler != null) {
                    timerRunning = true;
                    // Removing any queued tick first keeps a single chain running, so the progress
                    // never advances twice as fast.
                    timerHandler.removeCallbacks(progressTicker);
                    timerHandler.postDelayed(progressTicker, 300);
                }
            }
        } catch (Exception e) { /* ignore */ }
    }

    private void startTimer() {
        try {
            // Unlike resumeTimer, this posts without removing a tick that may already be queued.
            timerRunning = true;
            if (timerHandler != null) {
                timerHandler.postDelayed(progressTicker, 300);
            }
        } catch (Exception e) { /* ignore */ }
    }

    // --- JavaScript 인터페이스 ---

    @JavascriptInterface
    public void startWebtoon() {
        // WebView calls bridge methods on a background thread, so view changes are posted;
        // webtoonStarted itself is written right here.
        try {
            ApLogger.log(context, "ApRewardJsBridge", "startWebtoon", 3);
            webtoonStarted = true;
            webView.post(new Runnable() {
                @Override
                public void run() {
                    // Banner and badge appear only while the reward is pending; once it is
                    // complete they are removed from the layout.
                    if (!rewardCompleted) {
                        if (bannerLayout != null) bannerLayout.setVisibility(View.VISIBLE);
                        if (rewardBadgeLayout != null) rewardBadgeLayout.setVisibility(View.VISIBLE);
                    } else {
                        if (bannerLayout != null) bannerLayout.setVisibility(View.GONE);
                        if (rewardBadgeLayout != null) rewardBadgeLayout.setVisibility(View.GONE);
                    }
                }
            });
        } catch (Exception e) { /* ignore */ }
    }

    @JavascriptInterface
    public void setBottomNavigationVisibility(final boolean show) {
        try {
            ApLogger.log(context, "ApRewardJsBridge", "setBottomNavigationVisibility : " + show, 3);
            // Also called from navigatePage; outside paged mode bottomNavigationBar is null and
            // the resulting exception is swallowed.
            bottomNavigationBar.post(new Runnable() {
                @Override
                public void run() {
                    if (show) {
                        bottomNavigationBar.setVisibility(View.VISIBLE);
                    } else {
                        bottomNavigationBar.setVisibility(View.GONE);
                    }
                }
            });
        } catch (Exception e) { /* ignore */ }
    }

    @JavascriptInterface
    public void startScroll() {
        try {
            // Logs only and changes no state.
            ApLogger.log(context, "ApRewardJsBridge", "Android ignore startScroll", 3);
        } catch (Exception e) { /* ignore */ }
    }

    @JavascriptInterface
    public void closeWebtoon() {
        try {
            // Lets the page close the dialog, which also cancels any queued tick.
            ApLogger.log(context, "ApRewardJsBridge", "closeWebtoon", 3);
            dismiss();
        } catch (Exception e) {
            // ignore
        }
    }
}
