/*
 * Shows an in-feed strip of reward campaigns and runs the exchanges needed to load and join them.
 * loadAd posts a load request, and its response handler parses the campaigns and then builds or
 * refreshes a title row and a horizontally paged ViewPager2 of campaign cards. Tapping a card
 * opens a detail dialog, which is given shortcutClickListener. That listener starts a two-step
 * exchange: a check request whose success yields an auth code, then a join request whose success
 * opens the returned redirect URL. All three responses come back through onNetResponseListener,
 * which routes them by request code: 34 for load, 2 for check, 1 for join. loadAd must run before
 * any dialog path because it sets config, whose texts every error dialog reads; the title-row
 * settings are read only when the views are first built.
 */
package com.igaworks.adpopcorn.nativead;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.igaworks.adpopcorn.AdpopcornManager;
import com.igaworks.adpopcorn.Adpopcorn;
import com.igaworks.adpopcorn.ApLogger;
import com.igaworks.adpopcorn.ApNetworkController;
import com.igaworks.adpopcorn.AppConfig;
import com.igaworks.adpopcorn.OfferwallItem;
import com.igaworks.adpopcorn.CampaignJsonParser;
import com.igaworks.adpopcorn.DeviceUtils;
import com.igaworks.adpopcorn.DialogUtils;
import com.igaworks.adpopcorn.NetResponse;
import com.igaworks.adpopcorn.OfferDetailDialog;
import com.igaworks.adpopcorn.R;
import com.igaworks.adpopcorn.RewardAdapter;
import com.igaworks.adpopcorn.DimenUtil;
import com.igaworks.adpopcorn.SpaceItemDecoration;
import com.igaworks.adpopcorn.ViewHelper;
import com.igaworks.adpopcorn.style.APSize;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view passes itself as the response listener on every request, so each reply lands in
 * onNetResponseListener on this same instance.
 */
public class ApNativeReward extends LinearLayout implements ApNetworkController.NetResponseListener {

    /**
     * Every use casts get() back to Context, and several paths (loading dialog, isLandscape,
     * DimenUtil.initScale) cast it to Activity, so those paths expect an Activity context and
     * catch the failure otherwise.
     */
    WeakReference contextRef;
    ViewPager2 viewPager;
    private TextView rewardTextView;
    private RewardAdapter campaignAdapter;
    /**
     * Raw list whose entries are cast to OfferwallItem on tap; null until a load response parses
     * successfully, and replaced on every successful load.
     */
    List campaigns;
    /**
     * Set by loadAd; showErrorDialog and the detail dialog read their titles and messages from it.
     */
    AppConfig config;
    private DialogUtils.LoadingDialog loadingDialog;
    private DialogUtils.CommonDialog alertDialog;
    private ApNetworkController apiClient;
    /**
     * Page index advanced by auto rolling and used to redraw one item after a join; reset to 0
     * whenever the campaign views are set up.
     */
    private int currentPosition = 0;
    /**
     * Stays -1 until setMaxCampaignCount receives a positive value, and is passed unchanged to the
     * campaign parser.
     */
    private int maxCampaignCount = -1;
    /**
     * Holds the last TotalRewardQuantity from a load response; if a response omits the field, the
     * previous value is kept.
     */
    private long totalRewardQuantity = 0;
    /**
     * Set when a card is tapped; joinCampaign sends its name and a successful check logs its
     * description, so a card must be tapped before the join flow starts.
     */
    OfferwallItem selectedCampaign;
    /**
     * Dropped to null by its own dismiss listener.
     */
    OfferDetailDialog offerwallDialog;

    /**
     * Created lazily once and reused, together with the runnable below, so that removeCallbacks
     * can cancel a pending roll before a new one is posted.
     */
    private Handler autoRollingHandler;
    private Runnable autoRollingRunnable;
    private boolean enableAutoRolling = false;
    /**
     * Interval in seconds, multiplied by 1000 for the handler; a value of zero or less stops
     * scheduling.
     */
    private int autoRollingTriggerTime = 4;
    private String nameText = "참여하고 적립받기";
    private int nameTextColor = Color.parseColor("#191919");
    private boolean enableOfferwallShortcut = true;
    private String offerwallShortcutText = "더 받기";
    private int offerwallShortcutTextColor = Color.parseColor("#292A2E");
    private int offerwallShortcutRewardTextColor = Color.parseColor("#292A2E");
    private int titleTextColor = Color.parseColor("#191919");
    private int titleTextSizeDp = 16;
    private int descTextColor = Color.parseColor("#191919");
    private int descTextSizeDp = 14;
    private boolean ctaBtnLineType = false;
    /**
     * -100 is the marker for no custom icon; setupCampaignViews loads a drawable only when the id
     * differs from it.
     */
    private int rewardIconResourceId = -100;
    /**
     * Width and height in dp used as the icon's bounds; the default 0 by 0 gives the icon an empty
     * area.
     */
    private APSize rewardIconResourceSize = new APSize(0,0);
    private int ctaTextColor = Color.parseColor("#ffffff");
    private int ctaBtnColor = Color.parseColor("#3d5cff");
    private boolean hiddenTopArea = false;
    private int contentsBgColor = Color.parseColor("#ffffff");
    private int contentsLineColor = Color.parseColor("#eeeeee");
    private boolean useCustomShortCutEvent = false;
    ApNativeRewardEventListener eventListener;



    public ApNativeReward(Context context) {
        // Delegates with null attributes so both constructors share the same setup.
        this(context, (AttributeSet) null);
    }

    public ApNativeReward(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stores the weak reference before anything else, because every later view and dialog is
        // created from it.
        this.contextRef = new WeakReference(context);
        // Vertical so that the optional title row sits above the pager.
        this.setOrientation(VERTICAL);
    }

    /**
     * Shows a non-cancelable progress dialog during the join flow, but only while the Activity is
     * not finishing. Cast or window failures are swallowed, so the flow continues without a
     * dialog.
     */
    private void showLoadingDialog() {
        try {
            if(!((Activity)contextRef.get()).isFinishing()) {
                loadingDialog = new DialogUtils.LoadingDialog((Context) this.contextRef.get(), DialogUtils.getThemeId((Context) this.contextRef.get()));
                // Non-cancelable so the user cannot close it mid-request; the response handlers
                // dismiss it on their failure paths, and the join handler on success.
                loadingDialog.setCancelable(false);
                loadingDialog.show();
            }
        } catch (Exception ignored) {

        }

    }

    /**
     * Safe to call repeatedly, because the reference is cleared after the first dismiss.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

    }

    private void dismissAlertDialog() {
        // A dialog that is not showing keeps its reference; it is replaced the next time an error
        // is shown.
        if(alertDialog!=null && alertDialog.isShowing()) {
            alertDialog.dismiss();
            alertDialog = null;
        }
    }

    /**
     * Replaces whatever dialog is visible with a single confirm-only error dialog. Loading and
     * alert dialogs are closed first, so at most one of them is on screen.
     */
    private void showErrorDialog(String title, String message) {
        dismissLoadingDialog();
        dismissAlertDialog();
        // Reads config before the try block, so this needs loadAd to have run.
        String confirmButtonText = this.config.confirmText;
        try {
            alertDialog = new DialogUtils.CommonDialog(
                    (Context)this.contextRef.get(),
                    DialogUtils.getThemeId((Context)this.contextRef.get()),
                    title,
                    message,
                    -1,
                    confirmButtonText,
                    new OnClickListener() {
                        public void onClick(View view) {
                            dismissAlertDialog();
                        }
                    },
                    isLandscape((Context)this.contextRef.get()),
                    false);
            // Back press and outside taps are both blocked, so the confirm button is the only way
            // to close the dialog.
            this.alertDialog.setCancelable(false);
            this.alertDialog.setCanceledOnTouchOutside(false);
            this.alertDialog.show();

        } catch (Exception ignored) {
        }
    }

    /**
     * Returns true only for a landscape configuration; a non-Activity context or any other
     * exception falls through to false.
     */
    private boolean isLandscape(Context context) {
        try {
            Configuration cfg = ((Activity) context).getResources().getConfiguration();
            if (cfg == null) {
                return false;
            }
            return cfg.orientation == Configuration.ORIENTATION_LANDSCAPE;
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Step one of joining: posts the check request for the tapped campaign. The position only
     * confirms that a list entry exists, while the request's auth value comes from
     * selectedCampaign. An out-of-range index throws into the catch, which shows a server error
     * dialog.
     */
    private void joinCampaign(final int position) {
        try {
            if(campaigns != null && campaigns.get(position) != null) {
                // Log level 3 is used for every message in this class.
                ApLogger.log((Context)contextRef.get(), "ApNativeReward", "JoinCampaign", 3);

                // Created here too, in case the join flow runs without a client already made by
                // loadAd.
                if(this.apiClient == null) {
                    this.apiClient = new ApNetworkController((Context)this.contextRef.get());
                }
                // The loading dialog stays up through both the check and the join request, because
                // a successful check goes straight to the join without dismissing it.
                showLoadingDialog();
                JSONObject jsonRequestBody = new JSONObject();
                jsonRequestBody.put("auth", selectedCampaign.getName());				// 캠페인 고유한 요청키 값 전송
                jsonRequestBody.put("network", DeviceUtils.getNetworkType((Context)this.contextRef.get()));
                //CheckCampaign api 호출.
                if (AdpopcornManager.useStaging) {
                    // Request code 2 routes the reply to handleCheckCampaignResponse; the staging
                    // flag only chooses the host.
                    this.apiClient.requestJson(2, "https://api-staging.rewardads.example/ap/v1/sdk/media/checkcampaign", jsonRequestBody, this);
                } else {
                    this.apiClient.requestJson(2, "https://api.rewardads.example/ap/v1/sdk/media/checkcampaign", jsonRequestBody, this);
                }
            } else {
                ApLogger.log((Context)this.contextRef.get(), "ApNativeReward", "JoinCampaign failed", 3);
            }
        } catch (Exception e) {
            // JSON put failures and request setup failures both land here.
            ApLogger.log((Context)this.contextRef.get(), "ApNativeReward", "JoinCampaign failed : " + e.getMessage(), 3);
            showErrorDialog(config.titleNetworkError, config.messageServerError);

        }
    }

    /**
     * Turns the load reply into listener callbacks and views. A timeout reports SERVER_TIMEOUT. A
     * body with Result true parses the campaigns, while Result false reports the server's code and
     * message. A null response or an empty body reports nothing at all. Any exception thrown
     * during parsing reports UNKNOWN_EXCEPTION.
     */
    private void handleLoadNativeAdResponse(NetResponse netResponse) {
        try {
            String errMessage = null;
            String loadResultMessage = null;
            if (netResponse != null && netResponse.isTimeout()) {
                ApLogger.log((Context)this.contextRef.get(), "ApNativeReward", "callbackLoadNativeAd timeout", 3);
                loadResultMessage = "Server Timeout";
                if(eventListener!=null) {
                    ApNativeRewardError loadError = new ApNativeRewardError(ApNativeRewardError.SERVER_TIMEOUT, loadResultMessage);
                    eventListener.onNativeAdLoadFailed(loadError);
                }
            } else if (netResponse != null) {
                // An empty body skips every branch, so no success or failure callback is sent.
                if (netResponse.getBody().length() > 0) {
                    JSONObject jsonBody = new JSONObject(netResponse.getBody());
                    boolean isSucceeded = false;
                    int resultCode = 0;
                    String resultMessage = "";

                    // Each field is optional with a default; a missing Result therefore counts as
                    // failure, with code 0 and an empty message.
                    if(jsonBody.has("Result")) {
                        isSucceeded = jsonBody.getBoolean("Result");
                    }

                    if(jsonBody.has("ResultCode")) {
                        resultCode = jsonBody.getInt("ResultCode");
                    }

                    if(jsonBody.has("ResultMsg")) {
                        resultMessage = jsonBody.getString("ResultMsg");
                    }

                    // Read as an int and widened into the long field.
                    if(jsonBody.has("TotalRewardQuantity")) {
                        totalRewardQuantity = jsonBody.getInt("TotalRewardQuantity");
                    }


                    if (isSucceeded) {
                        ApLogger.log((Context)this.contextRef.get(), "ApNativeReward", "callbackLoadNativeAd Infeed success", 3);
                        // The parser gets the whole raw body plus the count cap, not the
                        // JSONObject parsed above.
                        campaigns = CampaignJsonParser.parseRewardCampaigns((Context)this.contextRef.get(), netResponse.getBody(), this.maxCampaignCount);
                        // Only a null result counts as no ad; a non-null list, even an empty one,
                        // goes on to view setup and the success callback.
                        if(campaigns != null) {
                            setupCampaignViews();
                            if(eventListener!=null) {
                                eventListener.onNativeAdLoadSuccess();
                            }
                        } else {
                            ApLogger.log((Context)this.contextRef.get(), "ApNativeReward", "callbackLoadNativeAd Infeed success, but no Ad", 3);
                            errMessage = "Can not find available campaign";
                            if(eventListener!=null) {
                                ApNativeRewardError noAdError = new ApNativeRewardError(ApNativeRewardError.CAN_NOT_FIND_AVAILABLE_CAMPAIGN, errMessage );
                                eventListener.onNativeAdLoadFailed(noAdError );
                            }
                        }
                        // Runs after both success and no-ad; rollToNextPage stops reposting when
                        // there are fewer than two campaigns, so the no-ad case ends after one
                        // tick.
                        scheduleAutoRolling();
                    } else {
                        ApLogger.log((Context)this.contextRef.get(), "ApNativeReward", "callbackLoadNativeAd Infeed fail", 3);
                        errMessage = resultMessage;

                        //fail callback.
                        if(eventListener!=null) {
                            ApNativeRewardError failError = new ApNativeRewardError(resultCode, errMessage );
                            eventListener.onNativeAdLoadFailed(failError);
                        }
                    }
                }
            }

            return;
        } catch (Exception e) {
            e.printStackTrace();
            if(eventListener!=null) {
                ApNativeRewardError failError = new ApNativeRewardError(ApNativeRewardError.UNKNOWN_EXCEPTION, "Unknown exception" );
                eventListener.onNativeAdLoadFailed(failError);
            }
        }
    }

    /**
     * Handles step one of joining. A timeout, an empty body or a null response each show an error.
     * Result true takes the Auth code and posts the join request, leaving the loading dialog open.
     * Result false shows one of two messages, chosen by the result code. Because getInt,
     * getBoolean and getString are strict, a missing key throws JSONException and the server error
     * dialog is shown.
     */
    private void handleCheckCampaignResponse(NetResponse netResponse) {
        if (netResponse != null && netResponse.isTimeout()) {
            dismissLoadingDialog();
            showErrorDialog(this.config.titleError, this.config.messageServerError);
        } else if (netResponse != null && netResponse.getBody().length() > 0) {
            try {
                ApLogger.log((Context)this.contextRef.get(), "ApNativeReward", "callbackCheckCampaign result = " + netResponse.getBody(), 3);
                JSONObject jsonBody = new JSONObject(netResponse.getBody());
                // ResultCode is read before Result, so a reply that lacks it fails as a JSON error
                // even when it reports success.
                int resultCode = jsonBody.getInt("ResultCode");
                boolean isSucceeded = jsonBody.getBoolean("Result");
                if (isSucceeded) {
                    String authCode = jsonBody.getString("Auth");
                    if (contextRef.get() != null) {
                        // Records an engagement action only while the context is still alive; the
                        // description of the tapped campaign is sent with it.
                        AdpopcornManager.getInstance((Context) contextRef.get()).collectAction("media_offerwall_tab_content_engagement", this.selectedCampaign.getDescription());
                    }
                    JSONObject jsonRequestBody = new JSONObject();
                    // The auth sent now is the code returned by the check, not the campaign name
                    // used in the first request.
                    jsonRequestBody.put("auth", authCode);                // 캠페인 고유한 요청키 값 전송
                    jsonRequestBody.put("network", DeviceUtils.getNetworkType((Context) contextRef.get()));
                    jsonRequestBody.put("channel_code", 7);
                    if (AdpopcornManager.useStaging) {
                        // Request code 1 routes the reply to handleJoinCampaignResponse; it reuses
                        // the client created for the check.
                        this.apiClient.requestJson(1, "https://api-staging.rewardads.example/ap/v1/sdk/media/joincampaign", jsonRequestBody, this);
                    } else {
                        this.apiClient.requestJson(1, "https://api.rewardads.example/ap/v1/sdk/media/joincampaign", jsonRequestBody, this);
                    }
                } else {
                    dismissLoadingDialog();
                    // Code 2000 selects the already-joined message, and every other failure code
                    // gets the generic message.
                    if (resultCode == 2000) {
                        showErrorDialog(this.config.titleNetworkError, this.config.messageAlreadyJoined);
                    } else {
                        showErrorDialog(this.config.titleError, this.config.messageOtherError);
                    }
                }
            } catch (JSONException e) {
                dismissLoadingDialog();
                showErrorDialog(this.config.titleError, this.config.messageServerError);
                e.printStackTrace();
            }
        } else {
            dismissLoadingDialog();
            showErrorDialog(this.config.titleNetworkError, this.config.messageNetworkError);
        }
    }

    /**
     * Handles step two. On success it opens RedirectURL in an ACTION_VIEW activity and redraws the
     * current page. On failure it shows either the config's join-failed text or the server's own
     * message. Result, ResultMsg and ResultCode are required keys, so a reply missing any of them
     * is caught as an exception and shown as a server error.
     */
    private void handleJoinCampaignResponse(NetResponse netResponse) {
        if (netResponse != null && netResponse.isTimeout()) {
            dismissLoadingDialog();
            showErrorDialog(this.config.titleError, this.config.messageServerError);
        } else if (netResponse != null && netResponse.getBody().length() > 0) {
            try {
                ApLogger.log((Context)this.contextRef.get(), "ApNativeReward", "callbackJoinCampaign result = " + netResponse.getBody(), 3);
                JSONObject jsonBody = new JSONObject(netResponse.getBody());
                boolean result = jsonBody.getBoolean("Result");
                String message = jsonBody.getString("ResultMsg");
                int resultCode = jsonBody.getInt("ResultCode");
                // Stays empty when RedirectURL is absent or JSON null.
                String redirectUrl = "";
                if (jsonBody.has("RedirectURL") && !jsonBody.isNull("RedirectURL")) {
                    redirectUrl = jsonBody.getString("RedirectURL");
                }

                if (result) {
                    ApLogger.log((Context)this.contextRef.get(), "ApNativeReward", "callbackJoinCampaign success, redirectURL = " + redirectUrl, 3);
                    dismissLoadingDialog();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // NEW_TASK lets startActivity work from a context that is not an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse(redirectUrl));
                    ((Context) this.contextRef.get()).startActivity(intent);

                    // Items are re-set before the notify so the adapter redraws the current page
                    // from the current list.
                    this.campaignAdapter.setItems(this.campaigns);
                    this.campaignAdapter.notifyItemChanged(currentPosition);

                } else {
                    dismissLoadingDialog();
                    // Codes 999 and 1000 show the config's join-failed text instead of the server
                    // message.
                    if (resultCode == 999 || resultCode == 1000) {
                        showErrorDialog(this.config.titleFailed, this.config.messageJoinFailed);
                    } else {
                        showErrorDialog(this.config.titleFailed, message);
                    }
                }
            } catch (Exception e) {
                dismissLoadingDialog();
                showErrorDialog(this.config.titleError, this.config.messageServerError);
                e.printStackTrace();
            }
        } else {
            dismissLoadingDialog();
            showErrorDialog(this.config.titleNetworkError, this.config.messageNetworkError);
        }

    }

    /**
     * Builds the views on the first successful load and only refreshes them on later loads, using
     * campaignAdapter as the flag. A refresh jumps to page 0, swaps in the new items, resets the
     * position and updates the reward text. Title-row settings changed after the first build
     * therefore do not take effect.
     */
    private void setupCampaignViews() {
        if(this.campaignAdapter != null) {
            // Jumping to page 0 before swapping items keeps the pager from pointing past the end
            // of a shorter new list.
            this.viewPager.setCurrentItem(0);
            campaignAdapter.setItems(this.campaigns);
            currentPosition = 0;
            campaignAdapter.notifyDataSetChanged();

            // Plain digits are the fallback if formatting throws; the pattern groups thousands, so
            // 12345 becomes "12,345" with the locale's separator.
            String rewardPointStr = this.totalRewardQuantity+"";
            try {
                rewardPointStr = (new DecimalFormat("###,###")).format(this.totalRewardQuantity);
            } catch (Exception e) {
            }
            if(this.rewardTextView!=null) {
                // The null check covers a hidden top area or a disabled shortcut, where this view
                // was never created.
                ViewHelper.applyStyledText(this.rewardTextView, rewardPointStr, 14, this.offerwallShortcutRewardTextColor, null, Typeface.NORMAL, 1, TextUtils.TruncateAt.END,true );
            }

        } else {

            // initScale runs before getScreenWidth; the row is the screen width minus 40dp, so if
            // 40dp is 120px on a 1080px-wide screen, the row is 960px.
            DimenUtil.initScale((Activity)this.contextRef.get());
            int campaignItemWidth = DimenUtil.getScreenWidth() - DimenUtil.dpToPx((Context) contextRef.get(), 40);

            Drawable rewardIcon = null;
            // Context.getDrawable(int) needs API 21, so older devices fall back to the Resources
            // call.
            if(getRewardIconResourceId() != -100) {
                if (android.os.Build.VERSION.SDK_INT >=  android.os.Build.VERSION_CODES.LOLLIPOP) {
                    rewardIcon =  this.getContext().getDrawable(getRewardIconResourceId());
                } else {
                    rewardIcon =  this.getContext().getResources().getDrawable(getRewardIconResourceId());
                }
            }

            // When hidden, the title row, reward text and shortcut views are never created, and
            // rewardTextView stays null.
            if (!hiddenTopArea) {
                //상단영역 레이아웃
                LinearLayout titleLayout = new LinearLayout((Context) this.contextRef.get());
                // Fixed 19dp row centered in the parent, with 12dp between it and the pager.
                LinearLayout.LayoutParams titleLayoutLp = new LinearLayout.LayoutParams(
                        campaignItemWidth,
                        DimenUtil.dpToPx((Context) contextRef.get(), 19));
                titleLayoutLp.gravity = Gravity.CENTER;
                titleLayoutLp.bottomMargin = DimenUtil.dpToPx((Context) contextRef.get(), 12);
                titleLayout.setLayoutParams(titleLayoutLp);
                titleLayout.setOrientation(HORIZONTAL);
                titleLayout.setGravity(Gravity.CENTER);
                this.addView(titleLayout);

                //상단 영역 - left 메세지
                TextView titleTxt = new TextView((Context) this.contextRef.get());
                // Zero width with weight 1 gives the name text whatever space the right-side views
                // leave, and it ends with an ellipsis when too long.
                LinearLayout.LayoutParams titleTxtLp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                titleTxtLp.rightMargin = DimenUtil.dpToPx((Context) contextRef.get(), 8);
                titleTxt.setLayoutParams(titleTxtLp);
                titleTxt.setGravity(Gravity.LEFT | Gravity.BOTTOM);
                titleLayout.addView(titleTxt);
                ViewHelper.applyStyledText(titleTxt, this.nameText, 16, this.nameTextColor, null, Typeface.NORMAL, 1, TextUtils.TruncateAt.END,false );

                // The reward amount, the shortcut text and the arrow icon all call
                // onOfferwallShortcutClick, so the whole right-hand cluster acts as one tap
                // target.
                if (this.enableOfferwallShortcut) {
                    //상단 영역 - right 더 받기 보상금
                    this.rewardTextView = new TextView((Context) this.contextRef.get());
                    LinearLayout.LayoutParams rewardTxtLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    this.rewardTextView.setLayoutParams(rewardTxtLp);
                    rewardTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                    this.rewardTextView.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            ApNativeReward.this.onOfferwallShortcutClick();
                        }
                    });

                    String rewardTxt = this.totalRewardQuantity+"";
                    try {
                        rewardTxt = (new DecimalFormat("###,###")).format(this.totalRewardQuantity);
                    } catch (Exception e) {
                    }
                    ViewHelper.applyStyledText(rewardTextView, rewardTxt, 14, this.offerwallShortcutRewardTextColor, null, Typeface.NORMAL, 1, TextUtils.TruncateAt.END,true );
                    titleLayout.addView(this.rewardTextView);


                    //상단 영역 - right 더 받기 버튼
                    TextView offerwallShortCutTxt = new TextView((Context) this.contextRef.get());
                    LinearLayout.LayoutParams offerwallShortCutTxtLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DimenUtil.dpToPx((Context) contextRef.get(), 19));
                    offerwallShortCutTxtLp.leftMargin = DimenUtil.dpToPx((Context) contextRef.get(), 4);
                    offerwallShortCutTxt.setLayoutParams(offerwallShortCutTxtLp);
                    offerwallShortCutTxt.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                    offerwallShortCutTxt.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            ApNativeReward.this.onOfferwallShortcutClick();
                        }
                    });
                    ViewHelper.applyStyledText(offerwallShortCutTxt, this.offerwallShortcutText, 14, this.offerwallShortcutTextColor, null, Typeface.NORMAL, 1, TextUtils.TruncateAt.END,false);
                    titleLayout.addView(offerwallShortCutTxt);

                    ImageView moreBtnIcon = new ImageView((Context) this.contextRef.get());
                    LinearLayout.LayoutParams offerwallShortCutLp = new LinearLayout.LayoutParams(DimenUtil.dpToPx((Context) contextRef.get(), 16), DimenUtil.dpToPx((Context) contextRef.get(), 17));
                    offerwallShortCutLp.leftMargin = DimenUtil.dpToPx((Context) contextRef.get(), 2);
                    offerwallShortCutLp.gravity = Gravity.TOP;
                    moreBtnIcon.setLayoutParams(offerwallShortCutLp);
                    moreBtnIcon.setScaleType(ImageView.ScaleType.FIT_XY);
                    moreBtnIcon.setImageResource(R.drawable.ap_reward_native_more_2);
                    // Tints the arrow with the shortcut text color so the icon matches its label.
                    moreBtnIcon.setColorFilter(this.offerwallShortcutTextColor, PorterDuff.Mode.SRC_ATOP);

                    moreBtnIcon.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            ApNativeReward.this.onOfferwallShortcutClick();
                        }
                    });

                    // setCompoundDrawables draws at the drawable's own bounds, so the bounds are
                    // set from the dp size first; any exception here is swallowed, and the text is
                    // left without an icon.
                    try {
                        if(this.rewardTextView != null) {
                            rewardIcon.setBounds(0, 0, DimenUtil.dpToPx((Context) contextRef.get(), rewardIconResourceSize.width), DimenUtil.dpToPx((Context) contextRef.get(), rewardIconResourceSize.height));
                            rewardTextView.setCompoundDrawables(rewardIcon, null, null, null);
                            rewardTextView.setCompoundDrawablePadding(DimenUtil.dpToPx((Context) contextRef.get(), 4));
                        }
                    } catch (Exception e) {
                    }


                    // Added last so the row reads reward amount, shortcut text, then arrow.
                    titleLayout.addView(moreBtnIcon);
                }
            }



            // ViewPager2 초기화
            this.viewPager = new ViewPager2((Context)this.contextRef.get());
            FrameLayout.LayoutParams viewPagerLp = new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    DimenUtil.dpToPx((Context) contextRef.get(), 82));
            // The pager is full width and 82dp high.
            this.viewPager.setLayoutParams(viewPagerLp);

            // The adapter is given itemClickListener, so every card tap goes through the same
            // handler that opens the detail dialog.
            campaignAdapter = new RewardAdapter((Context)this.contextRef.get(), this.campaigns, itemClickListener, this);
            this.viewPager.setAdapter(campaignAdapter);

            //오프스크린 페이지 제한 조정
            this.viewPager.setOffscreenPageLimit(3);


            // Ten dp between pages plus 20dp of side padding make the 30dp shift used by the page
            // transformer.
            int betweenPaddingInt = DimenUtil.dpToPx((Context) contextRef.get(), 10);
            int parentPaddingInt = DimenUtil.dpToPx((Context) contextRef.get(), 20);

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

                this.viewPager.setPageTransformer(new ViewPager2.PageTransformer() {
                    @Override
                    public void transformPage(View page, float position) {
                        // 여기서 페이지 전환 애니메이션을 정의합니다.
                        // position은 현재 페이지에 대한 상대적 위치입니다.
                        // -1은 왼쪽으로 한 페이지 이동한 위치, 0은 현재 페이지, 1은 오른쪽으로 한 페이지 이동한 위치를 의미합니다.
                        int pageMargin = betweenPaddingInt+parentPaddingInt;
                        // Shifts each page by 30dp times its position: the page at +1 moves 30dp
                        // left and the page at -1 moves 30dp right, so the neighbours' edges show
                        // beside the current card (60px at a density of 2).
                        page.setTranslationX(-pageMargin * position);  // 페이지 간의 간격과 비율을 조정

                    }
                });
                // Adds 20dp spacing between pages through the pager's RecyclerView decoration,
                // alongside the translation.
                SpaceItemDecoration itemDecoration = new SpaceItemDecoration(DimenUtil.dpToPx((Context) contextRef.get(), 20));
                viewPager.addItemDecoration(itemDecoration);
            }

            this.addView(viewPager);
            // The position resets after building so auto rolling starts from the first page.
            currentPosition = 0;

        }

    }

    /**
     * Counts of zero or less are ignored and the previous cap is kept; a new cap applies from the
     * next load response.
     */
    public void setMaxCampaignCount(int count) {
        if(count > 0) {
            this.maxCampaignCount = count;
        }
    }

    /**
     * Starts a load: it reloads config, creates the network client if needed and posts request 34,
     * whose reply arrives later in onNetResponseListener. Calling it again refreshes existing
     * views rather than adding new ones. Exceptions thrown while starting report UNKNOWN_EXCEPTION
     * to the listener.
     */
    public void loadAd() {
        try {
            ApLogger.log((Context)this.contextRef.get(), "ApNativeReward", "InFeed Native View loadAd", 3);
            // Config is fetched and loaded here, before any request, because the error dialogs and
            // the detail dialog depend on it.
            this.config = AppConfig.getInstance();
            this.config.load();

            if(apiClient == null) {
                apiClient = new ApNetworkController((Context)this.contextRef.get());
            }

            if (AdpopcornManager.useStaging) {
                this.apiClient.requestPost(34, "https://api-staging.rewardads.example/ap/v1/sdk/media/NativeRewardInfeed", this);
            } else {
                this.apiClient.requestPost(34, "https://api.rewardads.example/ap/v1/sdk/media/NativeRewardInfeed", this);

            }

            if (this.contextRef.get() != null) {
                // Records a load action only while the context is still alive.
                AdpopcornManager.getInstance((Context)this.contextRef.get()).collectAction("load_native_infeed_ad", "");
            }

        } catch (Exception e) {
            ApNativeRewardError loadError = new ApNativeRewardError(ApNativeRewardError.UNKNOWN_EXCEPTION, "Unknown exception");
            if(eventListener!=null) {
                eventListener.onNativeAdLoadFailed(loadError );
            }

        }
    }

    /**
     * Opens the detail dialog for the pager's current page, not for the tapped view's own item,
     * and stores that campaign in selectedCampaign. The dialog receives shortcutClickListener,
     * which starts joinCampaign. The listener's onCampaignClicked runs after the dialog is shown,
     * and exceptions are only printed.
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            try {
                selectedCampaign = (OfferwallItem) campaigns.get(viewPager.getCurrentItem());
                offerwallDialog = new OfferDetailDialog((Context) contextRef.get(), DialogUtils.getThemeId((Context) contextRef.get()), selectedCampaign, config, isLandscape((Context) contextRef.get()), shortcutClickListener, true);
                offerwallDialog.show();
                // Clears the field on dismiss so a closed dialog is not held.
                offerwallDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (offerwallDialog != null) {
                            offerwallDialog = null;
                        }
                    }
                });

                if (eventListener != null) {
                    eventListener.onCampaignClicked();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Starts the join flow for the pager's current page; it does nothing before the pager exists.
     */
    View.OnClickListener shortcutClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(viewPager!=null) {
                joinCampaign(viewPager.getCurrentItem());
            }
        }
    };

    /**
     * Unless the host asked for a custom shortcut event, the offerwall opens directly. The
     * listener is notified in both cases, so with the flag set the host handles navigation
     * entirely.
     */
    private void onOfferwallShortcutClick() {
        if (!useCustomShortCutEvent) {
            Adpopcorn.openOfferwall((Context) this.contextRef.get());
        }

        if (eventListener != null) {
            eventListener.onShortcutClicked();
        }
    }

    /**
     * Posts the first auto-roll after the trigger time, for example 4 seconds becomes 4000ms. Both
     * the handler and the runnable run on the main looper and are reused. Removing callbacks
     * before posting keeps repeated calls, from reloads or reattaching, from stacking parallel
     * rolling chains.
     */
    private void scheduleAutoRolling() {
        try {
            if (enableAutoRolling) {
                if(autoRollingTriggerTime > 0) {
                    ApLogger.log((Context)contextRef.get(), "ApNativeReward", "Enable autoRolling : "+autoRollingTriggerTime, 3);
                    if(autoRollingHandler == null) {
                        autoRollingHandler = new Handler(Looper.getMainLooper());
                    }
                    if(autoRollingRunnable == null) {
                        autoRollingRunnable = new Runnable() {
                            @Override
                            public void run() {
                                // The runnable passes its own delay on, so every later roll keeps
                                // the same interval.
                                rollToNextPage(autoRollingTriggerTime*1000);
                            }
                        };

                    }
                    autoRollingHandler.removeCallbacks(autoRollingRunnable);
                    autoRollingHandler.postDelayed(autoRollingRunnable, autoRollingTriggerTime*1000);
                } else {
                    ApLogger.log((Context)contextRef.get(), "ApNativeReward", "autoRolling time 0", 3);
                }
            } else {
                ApLogger.log((Context)contextRef.get(), "ApNativeReward", "Disable autoRolling", 3);
            }
        } catch (Exception e) {}
    }

    /**
     * Advances one page and wraps around, then reposts itself with the same delay to form a chain.
     * With three campaigns the position goes 0, 1, 2, 0. With fewer than two campaigns nothing
     * moves and nothing is reposted, so the chain ends.
     */
    private void rollToNextPage(int rollingDelay) {
        try {
            currentPosition++;
            if(campaigns != null && campaigns.size() > 1) {
                if (currentPosition >= campaigns.size()) {
                    currentPosition = 0;
                }
                viewPager.setCurrentItem(currentPosition);

                // Uses the field runnable, so removeCallbacks on detach or reschedule also cancels
                // this repost.
                autoRollingHandler.postDelayed(autoRollingRunnable, rollingDelay);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every load, click and shortcut callback checks this listener for null first, so it is
     * optional.
     */
    public void setNativeRewardEventListener(ApNativeRewardEventListener listener) {
        this.eventListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes rolling only if it was scheduled before; scheduleAutoRolling rechecks the enable
        // flag and time.
        if (autoRollingRunnable != null) {
            scheduleAutoRolling();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the pending roll so the main-looper handler stops paging a view that is off
        // screen.
        if (autoRollingHandler != null && autoRollingRunnable != null) {
            autoRollingHandler.removeCallbacks(autoRollingRunnable);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onNetResponseListener(int requestCode, NetResponse response) {
        // Each handler's exceptions are swallowed here, and unknown request codes are ignored.
        switch (requestCode) {
            case 34:
                try {
                    handleLoadNativeAdResponse(response);
                } catch (Exception e) {
                }
                break;
            case 1:
                try {
                    handleJoinCampaignResponse(response);
                } catch (Exception e) {
                }
                break;
            case 2:
                try {
                    handleCheckCampaignResponse(response);
                } catch (Exception e) {
                }
        }

    }

    public boolean isEnableAutoRolling() {
        return enableAutoRolling;
    }

    /**
     * Read only by scheduleAutoRolling, so a change applies at the next load response or reattach.
     */
    public void setEnableAutoRolling(boolean enableAutoRolling) {
        this.enableAutoRolling = enableAutoRolling;
    }

    public int getAutoRollingTriggerTime() {
        return autoRollingTriggerTime;
    }

    /**
     * Seconds; zero or less makes scheduleAutoRolling log and skip posting.
     */
    public void setAutoRollingTriggerTime(int autoRollingTriggerTime) {
        this.autoRollingTriggerTime = autoRollingTriggerTime;
    }

    public String getNameText() {
        return nameText;
    }

    /**
     * Read only when the title row is first built.
     */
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

    /**
     * Read only at first build; when false, the reward amount and the shortcut controls are never
     * created.
     */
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

    public int getRewardIconResourceId() {
        return rewardIconResourceId;
    }

    /**
     * Pass -100 for no icon; also set a size through setRewardIconResourceSize, since the default
     * 0 by 0 bounds leave nothing visible.
     */
    public void setRewardIconResourceId(int rewardIconResourceId) {
        this.rewardIconResourceId = rewardIconResourceId;
    }

    public APSize getRewardIconResourceSize() {
        return rewardIconResourceSize;
    }

    public void setRewardIconResourceSize(APSize rewardIconResourceSize) {
        this.rewardIconResourceSize = rewardIconResourceSize;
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

    public boolean isHiddenTopArea() {
        return hiddenTopArea;
    }

    /**
     * Read only at first build; hiding the area also leaves the reward amount unavailable for
     * refreshes.
     */
    public void setHiddenTopArea(boolean hiddenTopArea) {
        this.hiddenTopArea = hiddenTopArea;
    }

    public int getContentsBgColor() {
        return contentsBgColor;
    }

    public void setContentsBgColor(int contentsBgColor) {
        this.contentsBgColor = contentsBgColor;
    }

    public int getContentsLineColor() {
        return contentsLineColor;
    }

    public void setContentsLineColor(int contentsLineColor) {
        this.contentsLineColor = contentsLineColor;
    }

    public int getOfferwallShortcutRewardTextColor() {
        return offerwallShortcutRewardTextColor;
    }

    /**
     * Used both when the reward text is first built and on every refresh after a load.
     */
    public void setOfferwallShortcutRewardTextColor(int offerwallShortcutRewardTextColor) {
        this.offerwallShortcutRewardTextColor = offerwallShortcutRewardTextColor;
    }

    public boolean isUseCustomShortCutEvent() {
        return useCustomShortCutEvent;
    }

    /**
     * When true, shortcut taps only notify the listener and no offerwall is opened.
     */
    public void setUseCustomShortCutEvent(boolean useCustomShortCutEvent) {
        this.useCustomShortCutEvent = useCustomShortCutEvent;
    }
}
