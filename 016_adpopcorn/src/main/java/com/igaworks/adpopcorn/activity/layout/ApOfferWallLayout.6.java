/*
 * Builds the offer-wall screen's list header and runs its dialogs, progress indicator, list
 * request and list-item clicks, using the strings in settings for every label and message. Only
 * one confirm dialog is alive at a time: it is held in alertDialog2, and each method that shows
 * one first calls dismissOfferDialog. The progress dialog is held the same way in pluginDialog.
 * Network work goes through RequestManager or CampaignListThread with this layout passed as the
 * listener, so results come back through the two listener interfaces the class implements.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;
import com.igaworks.adpopcorn.activity.dialog.OfferDialog;
import com.igaworks.adpopcorn.activity.dialog.ConfirmDialog;
import com.igaworks.adpopcorn.activity.dialog.ProgressDialog2;
import com.igaworks.adpopcorn.activity.adapter.CouponAdapter;
import com.igaworks.adpopcorn.activity.adapter.OfferListAdapter;
import com.igaworks.adpopcorn.activity.widget.PagerAdapter;
import com.igaworks.adpopcorn.cores.AdPopcornManager;
import com.igaworks.adpopcorn.cores.ImageLoader;
import com.igaworks.adpopcorn.cores.PreferenceHelper;
import com.igaworks.adpopcorn.cores.RequestParamBuilder;
import com.igaworks.adpopcorn.cores.common.AdPopcornStrings;
import com.igaworks.adpopcorn.cores.common.AppIdentifier;
import com.igaworks.adpopcorn.cores.model.OfferItem;
import com.igaworks.adpopcorn.cores.model.PageInfo;
import com.igaworks.adpopcorn.cores.network.CampaignListThread;
import com.igaworks.adpopcorn.cores.network.OfferRequestListener;
import com.igaworks.adpopcorn.cores.network.RequestManager;
import com.igaworks.adpopcorn.interfaces.NetResponseListener;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as a frame-based view and as the callback target for both request paths, so requests
 * started here report back to this same instance.
 */
public class ApOfferWallLayout extends FrameLayout implements OfferRequestListener, NetResponseListener {
    private int campaignType2;
    private Context context;
    private double density;
    private double screenHeight;
    private AdPopcornStrings settings;
    private RequestParamBuilder paramBuilder;
    private FrameLayout contentFrame;
    private FrameLayout bottomFrame;
    private LinearLayout loadingView;
    private TextView titleText;
    private ListView listView;
    private OfferListAdapter offerAdapter;
    private PagerAdapter cardListView;
    private List offerList;
    private ArrayList offerList2;
    private ArrayList extraItems;
    private ArrayList completedOffers;
    private PageInfo offerData;
    private ArrayList bannerOffers;
    private int pageIndex = 0;
    private AdPopcornManager tracker;
    private String appKey;
    private String confirmUrl;
    private String dailyRetentionUrl;
    private String checkParticipateUrl;
    private String extraUrl;
    private String completeUrl;
    private String categoryKey;
    private String appInstallUrl;
    private String ownerKey;
    private String countryCode;
    private Handler handler;
    private int campaignType;
    private int listPosition;
    private String authKey;
    private String campaignId;
    private String packageName;
    private PageInfo campaignInfo = new PageInfo();
    private Dialog alertDialog;
    /**
     * Appended to the participation toast text; it stays empty unless set elsewhere, and then the
     * toast shows only the message.
     */
    private String cacheKey = "";
    private RequestManager requester;
    private boolean firstLoad;
    private int currentPage;
    private GradientDrawable backgroundDrawable;
    private ViewFlipper viewFlipper;
    private ListView couponList;
    private CouponAdapter bottomAdapter;
    private PagerAdapter bottomGrid;
    private ArrayList offerItems;
    private String backgroundColor;
    /**
     * Holds the single open confirm dialog; it is reset to null only when dismissOfferDialog finds
     * it showing.
     */
    private ConfirmDialog alertDialog2;
    /**
     * Progress dialog reference, replaced on each show and cleared on dismiss so that no two
     * progress dialogs stack.
     */
    private ProgressDialog2 pluginDialog;
    /**
     * Theme passed to every dialog; 0 means the dialog's default, and handleItemClick compares it
     * with the fullscreen translucent theme.
     */
    private int dialogTheme = 0;
    /**
     * Chooses between the two header layouts in buildLockView and decides what the proceed button
     * of the choice dialog starts.
     */
    private boolean pluslockIntegrated = false;
    private ReloadTask headerBanner;
    /**
     * Used both as the progress bar value and as the number shown with a percent sign in the
     * header.
     */
    private int retryCount = 0;
    private String lastError = "";
    private String lastMessage = "";
    /**
     * In the lock header this decides whether the total reward label is shown and which gauge
     * image is loaded.
     */
    private boolean deviceSupported;
    private TextView loadingText;
    private TextView progressText;
    private TextView errorText;
    private ProgressBar progressBar;
    private OfferDialog detailDialog;

    /** AP플러스락 연동 여부에 따라 리스트 상단 헤더뷰를 구성 */
    private ReloadTask buildLockView(boolean isHistoryList) {
        // Every failure in the header setup is caught here, so a view lookup that returns null or
        // a bad color string ends setup early instead of crashing.
        try {
            // A new header is built on every call and replaces the one in the field, so the text
            // views and progress bar cached below always belong to the latest header.
            this.headerBanner = new ReloadTask(this.context, this.campaignType2, this.density, this.screenHeight, this.pluslockIntegrated, this.deviceSupported);
            if (this.pluslockIntegrated) {
                // The lock layout is read by small integer child ids 0 to 7 and 9; if the header
                // holds no view with an id, findViewById returns null and the following setText
                // throws into the catch.
                TextView bannerText = (TextView) this.headerBanner.findViewById(0);
                TextView totalLiveReward = (TextView) headerBanner.findViewById(1);
                LinearLayout lock_reward_bg = (LinearLayout) this.headerBanner.findViewById(2);
                ImageView gaugeImage = (ImageView) this.headerBanner.findViewById(3);//이미지
                // These four views are kept in fields because applyProgressUI updates them later
                // without rebuilding the header.
                this.loadingText = (TextView) this.headerBanner.findViewById(4);
                this.progressText = (TextView) this.headerBanner.findViewById(5);
                this.progressBar = (ProgressBar) this.headerBanner.findViewById(6);
                this.errorText = (TextView) this.headerBanner.findViewById(7);
                TextView lastJobText = (TextView) this.headerBanner.findViewById(9);
                bannerText.setText(settings.pluslockBannerTitle);
                this.loadingText.setText(lastMessage + "");
                lastJobText.setText(settings.pluslockLastJobLabel);
                this.progressText.setText(lastError + "");
                // On an unsupported device the label is set to an empty string rather than hidden,
                // so it keeps its place in the layout.
                if (this.deviceSupported) {
                    totalLiveReward.setText(settings.pluslockTotalRewardLabel);//금액만 노출
                } else {
                    totalLiveReward.setText("");//지원하지않을땐 노출안함
                }
                Bitmap source = null;
                // Picks the gauge image for supported devices and the plain reward image
                // otherwise; when loading returns null the ImageView keeps whatever it showed
                // before.
                if (this.deviceSupported) {
                    source = ImageLoader.loadBitmap(this.context, "com/igaworks/adpopcorn/pluslock/res/img_pluslock_reward_gauge.png");
                } else {
                    source = ImageLoader.loadBitmap(this.context, "com/igaworks/adpopcorn/pluslock/res/img_pluslock_reward.png");
                }
                if (source != null)
                    gaugeImage.setImageBitmap(source);
                // The background bitmap is tiled in both directions through a BitmapShader on a
                // ShapeDrawable, so a small image fills the whole reward area at any size.
                source = ImageLoader.loadBitmap(this.context, "com/igaworks/adpopcorn/pluslock/res/lock_reward_bg.png");
                if (source != null) {
                    ShapeDrawable mDrawable = new ShapeDrawable();
                    BitmapShader mShader = new BitmapShader(source, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                    mDrawable.getPaint().setShader(mShader);
                    lock_reward_bg.setBackgroundDrawable(mDrawable);
                }
                ImageLoader.applyProgressDrawable(this.progressBar, this.context, this.density, this.screenHeight);//드로어블 설정
                // The bar starts at the stored retryCount, so a rebuilt header shows the same
                // progress as the one it replaced.
                progressBar.setProgress(this.retryCount);
            } else {
                // In this layout ids 0 and 1 mean a title text and a background image, unlike the
                // lock layout where they are two text views.
                TextView titleText = (TextView) this.headerBanner.findViewById(0);
                ImageView bgImage = (ImageView) this.headerBanner.findViewById(1);
                // Color.parseColor throws on a string it cannot parse, which lands in the catch
                // and leaves the title unset.
                bgImage.setBackgroundColor(Color.parseColor(backgroundColor));
                // History lists get the history title on white, and offer lists get the offer
                // title on yellow.
                if (isHistoryList) {
                    titleText.setText(this.settings.historyListTitle);
                    titleText.setBackgroundColor(Color.WHITE);
                } else {
                    titleText.setText(this.settings.offerListTitle);
                    titleText.setBackgroundColor(Color.YELLOW);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the constructor itself throws, this returns what the field held before the call,
        // which is null on the first call.
        return headerBanner;
    }

    /**
     * Landscape mode binds the shared adapter to the grid pager; portrait mode binds it to the
     * list and removes the dividers.
     */
    private void applyListAdapter() {
        if (this.isLandscapeMode(context, false)) {
            bottomGrid.setAdapter(bottomAdapter); /** 가로모드 */
        } else {
            couponList.setAdapter(bottomAdapter);
            couponList.setDivider(null);
        }
    }

    /** 로딩중 화면 */
    private void applyProgressUI() {
        /** 로딩텍스트 설정하는 부분 */
        if (loadingText != null) {
            // The null checks are needed because these views exist only after buildLockView has
            // run with the lock layout; a null or empty message shows "0".
            if (lastMessage != null && lastMessage.length() != 0)
                loadingText.setText(lastMessage + "");
            else
                loadingText.setText("0");
        }
        // The lock header shows lastError here; it is the same value buildLockView writes into
        // this view.
        if (progressText != null)
            progressText.setText(lastError + "");
        // The percent text and the bar both show retryCount; for example, 42 shows as "42%" and
        // sets the bar to 42.
        if (errorText != null)
            errorText.setText(retryCount + "" + "%");
        if (progressBar != null)
            progressBar.setProgress(retryCount);
    }

    /** finishCancel : 메인액티비티 종료하려면 true 다이얼로그만 사라지려면 false */
    private void showOfferDialog(String msg, String buttonText, final boolean finishCancel) {
        // Both the progress dialog and any confirm dialog are closed first, so this single-button
        // dialog is the only one on screen.
        try {
            this.dismissProgressDialog();
            this.dismissOfferDialog();
            String title = this.settings.dialogTitle;

            // Its one button always closes the dialog; it also finishes the activity only when
            // finishCancel is true, as in network-error cases that should leave the screen open.
            alertDialog2 = new ConfirmDialog(this.context, this.dialogTheme,
                    title, msg, 0.4F, buttonText, new View.OnClickListener() {
                        public void onClick(View paramView) {
                            dismissOfferDialog();
                            if (finishCancel)
                                finishActivity();
                        }
                    }, this.isLandscapeMode(context, false), null);

            // Back-press dismissal is turned off, so the button is the only way out, and the
            // finishCancel choice can't be skipped.
            alertDialog2.setCancelable(false);
            alertDialog2.show();
        } catch (Exception e) {
        }
    }

    private void showFaqDialog(boolean isAutoPlus) {
        try {
            this.dismissProgressDialog();
            this.dismissOfferDialog();
            String title = this.settings.dialogTitle;
            // The default and auto-plus variants use different opening messages but end with the
            // same suffix after a newline.
            String msg = this.settings.faqMessage + "\n" + this.settings.faqMessageSuffix;
            String yesButton = this.settings.confirmButton;
            String noButton = this.settings.faqButton;
            if (isAutoPlus) {
                msg = this.settings.autoPlusFaqMessage + "\n" + this.settings.faqMessageSuffix;
            }
            // The confirm button closes the dialog and the activity; the second button closes only
            // the dialog and opens the FAQ page.
            alertDialog2 = new ConfirmDialog(this.context, this.dialogTheme,
                    title, msg, 0.4F, yesButton, new View.OnClickListener() {
                        public void onClick(View paramView) {
                            dismissOfferDialog();
                            finishActivity();
                        }
                    }, noButton, new View.OnClickListener() {
                        public void onClick(View paramView) {
                            dismissOfferDialog();
                            // The stored landing address is read with the built-in FAQ address as
                            // its default, and the check below also replaces an empty stored
                            // string with it, so openUrl always gets a non-empty address.
                            String faqUrl = PreferenceHelper.getInstance().getPrefString(context,
                                    "adpopcorn_sdk_flag", "no_ad_landingurl", "http://contents.offerwall.example/faq.html");
                            // 저장된 주소가 없으면 기본 FAQ 주소 사용
                            if (faqUrl == null || faqUrl.length() == 0) faqUrl = "http://contents.offerwall.example/faq.html";
                            openUrl(faqUrl);
                        }
                    }, this.isLandscapeMode(context, false), null);

            alertDialog2.setCancelable(false);
            alertDialog2.show();

        } catch (Exception e) {
        }
    }

    /** 확인 다이얼로그 닫기 */
    private void dismissOfferDialog() {
        // The field is cleared only for a dialog that is showing, so later null checks treat a
        // dialog that is not showing as still present.
        if (alertDialog2 != null && alertDialog2.isShowing()) {
            alertDialog2.dismiss();
            alertDialog2 = null;
        }
    }

    /**
     * Cancel only closes the dialog; proceed starts the lock history load when the lock feature is
     * integrated, and the user offer request otherwise.
     */
    private void showChoiceDialog() {
        try {
            this.dismissOfferDialog();
            String title = this.settings.dialogTitle;
            String msg = this.settings.choiceDialogMessage;
            String positiveButton = this.settings.cancelButton;
            String neutralButton = this.settings.proceedButton;
            alertDialog2 = new ConfirmDialog(this.context, this.dialogTheme,
                    title, msg, 0.4F, positiveButton, new View.OnClickListener() {
                        public void onClick(View paramView) {
                            dismissOfferDialog();
                        }
                    }, neutralButton, new View.OnClickListener() {
                        public void onClick(View paramView) {
                            //AP플러스락에서만 노출되는 기능
                            if (pluslockIntegrated)
                                loadPlusLockHistory();
                            else
                                requestUserOffers();
                            // The request is started before the dialog closes, so it is already
                            // running even if dismissal fails.
                            dismissOfferDialog();
                        }
                    }, this.isLandscapeMode(context, false), null);
            alertDialog2.setCancelable(false);
            alertDialog2.show();
        } catch (Exception e) {
        }
    }

    /**
     * Same message choice and buttons as showUnlockActionDialog; the two differ only in the call
     * made by proceed, which here requests the offer history.
     */
    private void showRewardActionDialog(boolean usePlusLockDialogContent) {
        try {
            this.dismissOfferDialog();
            String title = this.settings.dialogTitle;
            String msg = "";
            String positiveButton = "";
            String neutralButton = "";
            if (usePlusLockDialogContent) {
                msg = this.settings.pluslockActionMessage;
            } else {
                msg = this.settings.actionMessage;
            }
            positiveButton = this.settings.cancelButton;
            neutralButton = this.settings.proceedButton;

            alertDialog2 = new ConfirmDialog(this.context, this.dialogTheme,
                    title, msg, 0.4F, positiveButton, new View.OnClickListener() {
                        public void onClick(View paramView) {
                            dismissOfferDialog();
                        }
                    }, neutralButton, new View.OnClickListener() {
                        public void onClick(View paramView) {
                            requestOfferHistory();
                            dismissOfferDialog();
                        }
                    }, this.isLandscapeMode(context, false), null);
            alertDialog2.setCancelable(false);
            alertDialog2.show();
        } catch (Exception e) {
        }
    }

    /**
     * Proceed here requests the reward list; the message still depends on usePlusLockDialogContent
     * in the same way as in showRewardActionDialog.
     */
    private void showUnlockActionDialog(boolean usePlusLockDialogContent) {
        try {
            this.dismissOfferDialog();
            String title = this.settings.dialogTitle;
            String msg = "";
            String positiveButton = "";
            String neutralButton = "";
            if (usePlusLockDialogContent) {
                msg = this.settings.pluslockActionMessage;
            } else {
                msg = this.settings.actionMessage;
            }
            positiveButton = this.settings.cancelButton;
            neutralButton = this.settings.proceedButton;
            alertDialog2 = new ConfirmDialog(this.context, this.dialogTheme,
                    title, msg, 0.4F, positiveButton, new View.OnClickListener() {
                        public void onClick(View paramView) {
                            dismissOfferDialog();
                        }
                    }, neutralButton, new View.OnClickListener() {
                        public void onClick(View paramView) {
                            // As in the other choice dialogs, the request starts before the dialog
                            // closes.
                            requestRewardList();
                            dismissOfferDialog();
                        }
                    }, this.isLandscapeMode(context, false), null);
            alertDialog2.setCancelable(false);
            alertDialog2.show();
        } catch (Exception e) {
        }
    }

    /** 스테이징 모드가 아닐땐 테스트 모드 라벨을 띄우지않음 */
    private void updateTestModeLabel(boolean isTestLabelShow) {
        // The label is created once, centered in bottomFrame and colored with backgroundColor;
        // later calls only switch its visibility.
        try {
            if (titleText == null) {
                titleText = new TextView(context);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                titleText.setLayoutParams(params);
                titleText.setGravity(Gravity.CENTER);
                titleText.setText("Test Mode");
                titleText.setTextColor(Color.parseColor(backgroundColor));
                titleText.setTextSize(20);
                bottomFrame.addView(titleText);
            }
            // The label becomes visible only when all three hold: the caller asks for it,
            // firstLoad is true and the static staging flag is set; for example, firstLoad false
            // hides it even in staging mode.
            if (isTestLabelShow) {
                if (!this.firstLoad) {
                    titleText.setVisibility(View.INVISIBLE);
                } else {
                    if (AdPopcornManager.stagingMode) titleText.setVisibility(View.VISIBLE);
                    else titleText.setVisibility(View.INVISIBLE);
                }
            } else {
                titleText.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
        }
    }

    /** 토스트 노출 관련 메소드 */
    private void showToast() {
        // Failures here are swallowed, so a missing message simply shows no toast.
        try {
            String msg = settings.participateToastMessage;
            // Html.fromHtml returns a Spanned, and concatenating it with a String keeps only the
            // plain text, so markup in the message is rendered to text before cacheKey is
            // appended.
            msg = Html.fromHtml(msg) + cacheKey;
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
        }
    }

    /** 진행창 대응 */
    public void showProgressDialog(String message, boolean cancelable) {
        // The context is cast to Activity, so a context that isn't an Activity throws into the
        // catch and no dialog appears.
        try {
            dismissProgressDialog();// 중복 다이얼로그 방지
            // Showing a dialog for an activity that is finishing can fail, so in that case the old
            // dialog is closed and no new one is created.
            if (!((Activity) context).isFinishing()) {
                pluginDialog = new ProgressDialog2(context, this.dialogTheme);
                pluginDialog.setCancelable(cancelable);
                pluginDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The field is nulled after dismissal, so showProgressDialog always creates a fresh dialog
     * instead of reusing a closed one.
     */
    private void dismissProgressDialog() {
        try {
            if (pluginDialog != null) {
                pluginDialog.dismiss();
                pluginDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 캠페인 참여 상태 코드에 따른 안내 다이얼로그 */
    private void showCampaignActionDialog(final int campaignStatus) {
        // Maps a participation status code to a message, then picks a dialog shape by code group:
        // 1000, 1001, 1002, 1004, 1005, 1006 and 1011 get one confirm button; 1003, 1007, 1008,
        // 1010 and 1012 get cancel, participate and info; 1013 gets cancel and launch. A code such
        // as 1009 sets a message but falls in no group, so the earlier dismissals leave no dialog
        // on screen.
        try {
            this.dismissOfferDialog();
            this.dismissProgressDialog();
            String title = this.settings.campaignDialogTitle;
            String msg = "";
            String positiveButton = "";
            String negativeButton = "";
            String neutralButton = "";
            // Unknown codes keep the empty message, and since they also match no group, they show
            // nothing.
            if (campaignStatus == 1000) msg = this.settings.authFailMessage;
            else if (campaignStatus == 1001) msg = this.settings.alreadyParticipatedMessage;
            else if (campaignStatus == 1002) msg = this.settings.packageNameErrorMessage;
            else if (campaignStatus == 1004) msg = this.settings.extentErrorMessage;
            else if (campaignStatus == 1003) msg = this.settings.androidIdErrorMessage;
            else if (campaignStatus == 1005) msg = this.settings.completeErrorMessage;
            else if (campaignStatus == 1006) msg = this.settings.retryErrorMessage;
            else if (campaignStatus == 1007) msg = this.settings.androidIdNullMessage;
            else if (campaignStatus == 1009) msg = this.settings.invalidUserIdFormatMessage;
            else if (campaignStatus == 1008) msg = this.settings.forbiddenUserIdMessage;
            else if (campaignStatus == 1011) msg = this.settings.remainCampaignMessage;
            else if (campaignStatus == 1010) msg = this.settings.dailyLimitMessage;
            else if (campaignStatus == 1012) msg = this.settings.authSuccessMessage;
            else if (campaignStatus == 1013) msg = this.settings.authInstallMessage;

            if (campaignStatus == 1000 || campaignStatus == 1001
                    || campaignStatus == 1002 || campaignStatus == 1004
                    || campaignStatus == 1005 || campaignStatus == 1006
                    || campaignStatus == 1011) {
                positiveButton = this.settings.confirmButton;
                try {
                    alertDialog2 = new ConfirmDialog(this.context, this.dialogTheme,
                            title, msg, 0.4F, positiveButton, new View.OnClickListener() {
                                public void onClick(View paramView) {
                                    try {
                                        dismissOfferDialog();
                                        // Code 1004 removes this campaign's entry from the
                                        // "participateFlag" preferences, the same key the
                                        // participate button writes below, and commit writes the
                                        // change before the list reload starts.
                                        if (campaignStatus == 1004) {
                                            SharedPreferences sharedPref = context.getSharedPreferences("participateFlag", Activity.MODE_PRIVATE);
                                            SharedPreferences.Editor editor = sharedPref.edit();
                                            editor.remove(campaignId);
                                            editor.commit();
                                            // 참여 상태를 초기화한 뒤 캠페인 목록을 다시 불러옴
                                            if (AppIdentifier.isNetworkAvailable(context)) {
                                                ApOfferWallLayout.this.showProgressDialog(settings.loadingMessage, false);
                                                // The thread reloads the current page using the last
                                                // stored participation key, and reports back to this
                                                // layout through its listener interface.
                                                new CampaignListThread(true, context, currentPage,
                                                        PreferenceHelper.getInstance().getLatestParticipateCKey(context), ApOfferWallLayout.this).start();
                                            } else {
                                                showOfferDialog(settings.networkErrorMessage, settings.confirmButton, false);
                                            }
                                        }
                                        // The adapter is refreshed for every code in this group,
                                        // so list rows can reflect a changed participation flag.
                                        if (offerAdapter != null) offerAdapter.notifyDataSetChanged();
                                    } catch (Exception e) {
                                    }
                                }
                            }, this.isLandscapeMode(context, false), null);
                    alertDialog2.setCancelable(false);
                    alertDialog2.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (campaignStatus == 1003 || campaignStatus == 1007
                    || campaignStatus == 1008 || campaignStatus == 1012
                    || campaignStatus == 1010) {
                // neutralButton gets the campaign info label while okButton gets the participate
                // label; they are passed in the order cancel, participate, info.
                positiveButton = this.settings.cancelButton;
                neutralButton = this.settings.campaignInfoButton;
                final String okButton = this.settings.participateButton;
                try {
                    alertDialog2 = new ConfirmDialog(this.context, this.dialogTheme,
                            title, msg, 0.4F, positiveButton, new View.OnClickListener() {
                                public void onClick(View paramView) {
                                    dismissOfferDialog();
                                }
                            }, okButton, new View.OnClickListener() {
                                public void onClick(View paramView) {
                                    // Only campaign types 7, 9, 3, 4 and 23 record a participation
                                    // flag before the confirm request; other types send the
                                    // request without storing a flag.
                                    if (campaignType == 7 || campaignType == 9
                                            || campaignType == 3 || campaignType == 4
                                            || campaignType == 23) {
                                        SharedPreferences sharedPref = context.
                                                getSharedPreferences("participateFlag", Activity.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = sharedPref.edit();
                                        editor.putBoolean(campaignId, true);
                                        editor.commit();
                                    }
                                    // The click event is tracked before the confirm request of
                                    // type 1 is sent to confirmUrl with authKey, with this layout
                                    // receiving the response.
                                    tracker.sendCustomEvent("click_participate_campaign", campaignId);
                                    requester.request(1, confirmUrl, authKey, ApOfferWallLayout.this);
                                    showToast();
                                    dismissOfferDialog();
                                }
                            }, neutralButton, new View.OnClickListener() {
                                public void onClick(View paramView) {
                                    showCampaignInfo();
                                    dismissOfferDialog();
                                }
                            }, this.isLandscapeMode(context, false), null);
                    alertDialog2.setCancelable(false);
                    // Outside-touch dismissal is blocked as well as back-press, so one of the
                    // three buttons must be chosen.
                    alertDialog2.setCanceledOnTouchOutside(false);
                    alertDialog2.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (campaignStatus == 1013) {
                try {
                    positiveButton = this.settings.cancelButton;
                    final String okButton = this.settings.launchAppButton;
                    alertDialog2 = new ConfirmDialog(this.context, this.dialogTheme,
                            title, msg, 0.4F, positiveButton, new View.OnClickListener() {
                                public void onClick(View paramView) {
                                    dismissOfferDialog();
                                }
                            }, okButton, new View.OnClickListener() {
                                public void onClick(View paramView) {
                                    // 설치된 앱을 실행한 뒤 인증 요청
                                    try {
                                        // The package to launch is taken from campaignInfo's
                                        // category; getLaunchIntentForPackage returns null when
                                        // the package has no launch activity, and then the next
                                        // line throws, so the catch skips both launch and
                                        // authorization.
                                        packageName = campaignInfo.getCategory();
                                        Intent i = context.getPackageManager().getLaunchIntentForPackage(
                                                packageName);
                                        // The launch intent starts the app in a new task, and
                                        // authorization is requested only after startActivity
                                        // returns.
                                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(i);
                                        requestAuthorization();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // The dialog is closed whether or not the launch succeeded.
                                    dismissOfferDialog();
                                }
                            }, this.isLandscapeMode(context, false), null);
                    alertDialog2.setCancelable(false);
                    alertDialog2.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 캠페인 목록 요청 */
    private void requestOfferList(boolean showProgress) {
        // The progress dialog is shown only on request; on any exception it is dismissed so a
        // failed start doesn't leave it spinning.
        try {
            if (showProgress) {
                showProgressDialog(this.settings.listLoadingMessage, false);
            }
            // The request manager is created lazily and then reused, so later requests made
            // through requester, such as the confirm request, share this instance.
            if (requester == null)
                requester = new RequestManager(this.context);
            // Request type 15 is sent with categoryKey and authKey, and its result comes back
            // through this layout's listener methods.
            requester.request(15, categoryKey, authKey, this);
        } catch (Exception e) {
            dismissProgressDialog();
        }
    }

    /** 목록 항목 클릭 처리: 0, 2는 상세 다이얼로그, 1은 웹 링크 */
    private void handleItemClick(int position) {
        try {
            // An out-of-range position throws here and is caught, so the click does nothing.
            int type = ((OfferItem) this.offerItems.get(position)).getType();
            String url = ((OfferItem) this.offerItems.get(position)).getUrl();
            String pkg = ((OfferItem) this.offerItems.get(position)).getTitle();
            String acs = ((OfferItem) this.offerItems.get(position)).getSubtitle();
            String intro = ((OfferItem) this.offerItems.get(position)).getExtra();
            boolean isTablet = false;
            boolean isPrivate = false;
            // A null url becomes empty, so the "etc" comparison and Uri.parse below never get
            // null.
            if (url == null)
                url = "";
            // Type 1 opens the url through ACTION_VIEW, types 0 and 2 open the detail dialog, and
            // any other type is ignored.
            if (type != 0 && type != 2) {
                if (type == 1) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    this.context.startActivity(intent);
                }
            } else {
                // isTablet is true only when dialogTheme is the fullscreen translucent theme.
                if (this.dialogTheme == android.R.style.Theme_Translucent_NoTitleBar_Fullscreen)
                    isTablet = true;
                // A url of exactly "etc" marks the item as private; for example, type 2 with url
                // "etc" opens the detail dialog with isPrivate true.
                if (url.equals("etc"))
                    isPrivate = true;
                // The dialog is kept in detailDialog, and each click replaces the reference with a
                // new dialog.
                this.detailDialog = new OfferDialog(this.context, this.dialogTheme, this.isLandscapeMode(this.context, false), this.settings, this.density, this.screenHeight, type, url, pkg, acs, intro, isTablet, isPrivate);
                this.detailDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
