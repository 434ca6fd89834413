/*
 * Builds and runs a customer-support dialog made of a top bar, an FAQ box, a campaign selector and
 * an inquiry form whose rows change with the picked campaign. onCreate prepares drawables, lists
 * and the network client, lays out the views, then requests the user's support campaigns. That
 * reply fills campaigns and campaignTitles, and picks in the selector return through
 * CampaignItemClickListener to setStep. The send button validates the form in submitInquiry and
 * posts it, and onNetResponseListener tells the two replies apart by request codes 7 and 8. The
 * two listener classes read and write the package-private fields directly.
 */
package com.igaworks.adpopcorn;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.StateSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.igaworks.adpopcorn.activity.layout.ApOfferWallLayout;
import com.igaworks.adpopcorn.style.APSize;
import com.igaworks.adpopcorn.style.StyleConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CsDialog extends Dialog implements ApNetworkController.NetResponseListener {

    Context context;
    private boolean fullScreen;
    /**
     * Passed to every child dialog; when set, it also strips the line breaks from the form
     * description.
     */
    boolean isCsOnly;
    /**
     * Theme for this dialog, reused for the confirmation dialogs and the reward history dialog;
     * the picker lists take theirs from DialogUtils.getThemeId instead.
     */
    int themeId;
    // Shared drawable and color-state resources used across CS dialog steps.
    private GradientDrawable topBarBg;
    private GradientDrawable faqBg;
    private GradientDrawable campaignBg;
    private GradientDrawable messageBg;
    private GradientDrawable nameBg;
    private GradientDrawable emailBg;
    private GradientDrawable emailDomainBg;
    /**
     * Built in initDrawables from three entries (pressed, the disabledBg entry, and a wildcard
     * fallback) and assigned to the send button in createBody.
     */
    private StateListDrawable sendButtonBg;
    private ColorStateList sendTextColor;

    // SDK identity and type-specific view references for the CS layout.
    private RequestParams sdkIdentity;
    /**
     * Delivers both request replies to onNetResponseListener; it is created in initDrawables, so
     * requestCsCampaigns has to run after that.
     */
    private ApNetworkController requester;
    /**
     * Spinner overlay stacked above the scroll view; it is visible from creation until
     * onNetResponseListener hides it on a reply.
     */
    private LinearLayout loadingLayout;
    /**
     * Draws the inquiry-type rows and is invalidated on each type pick so the check marks follow
     * selectedTypeIndex.
     */
    private OptionListAdapter typeAdapter;
    private TextView descriptionView;
    private TextView agreementTitleView;
    private TextView agreementTextView;
    private ListView typeListView;
    private EditText nameInput;
    private EditText phoneInput;
    private EditText emailIdInput;
    private EditText emailDomainInput;
    private EditText messageInput;
    private LinearLayout agreeRow;
    private AgreementCheckBox agreeCheckBox;
    private TextView sendButton;
    private LinearLayout nameRow;
    private LinearLayout phoneRow;
    private LinearLayout emailRow;
    private LinearLayout formLayout;
    private LinearLayout campaignSelector;
    /**
     * Shows the picked campaign title inside the selector; CampaignItemClickListener writes it.
     */
    TextView selectedTitleView;
    private CsRewardHistoryDialog faqDialog;
    /**
     * One slot shared by the campaign picker and the e-mail domain picker, so opening either first
     * closes whatever list is showing.
     */
    DialogUtils.RadioListDialog listDialog;
    /**
     * One slot for whichever prompt is up: the external-action prompt, the agreement notice or the
     * send-success message.
     */
    DialogUtils.CommonDialog agreementDialog;
    /**
     * CampaignHistoryItem entries from the campaign reply, index-aligned with campaignTitles minus
     * its trailing default title.
     */
    ArrayList campaigns;
    /**
     * Starts holding only the default title; the reply inserts campaign titles in front of it, so
     * the default stays last and marks the no-campaign choice.
     */
    ArrayList campaignTitles;
    /**
     * Labels for the step 5 type list; positions 0, 1 and 2 map to the canned texts chosen in
     * updateMessageHint.
     */
    private ArrayList inquiryTypes;
    /**
     * Domain choices for the picker; index 0 is the default shown at start and the last entry is
     * the free-entry option.
     */
    private ArrayList emailDomains;
    /**
     * Stays -1 until a campaign title is picked; submitInquiry refuses to send while it is -1.
     */
    int selectedIndex = -1;
    /**
     * Position in inquiryTypes; it starts at 0, so the first canned text is written when step 5
     * first opens.
     */
    private int selectedTypeIndex;
    /**
     * Position in emailDomains; it is passed to the domain picker as its current choice.
     */
    private int selectedDomainIndex;
    private final int STEP_0 = 0;
    private final int STEP_1 = 1;
    private final int STEP_2 = 2;
    private final int STEP_5 = 5;

    // The offerwall that opened this dialog; at most one of these is set.
    CampaignOfferwallLayout offerWallView;
    /**
     * These references are read only for getOfferwallType, both when opening the history dialog
     * and when choosing FeedTitle over Title in the campaign reply.
     */
    ApOfferWallLayout offerWallLayout;
    OneStoreOfferwallView offerWallController;

    private LinearLayout contentLayout;
    /**
     * When set, the history dialog is keyed by customUserName and the third inquiry type is left
     * out. The campaign request also sends customUserName, or the ad id when that name is empty,
     * as usn.
     */
    private boolean isCustomUser;
    private String customUserName = "";

    // Shared configuration.
    AppConfig adStrings;
    private final int STEP_3 = 3;
    private final int STEP_4 = 4;

    /** CS dialog opened from an ApOfferWallLayout. */
    public CsDialog(Context context, int themeId, boolean isCsOnly, AppConfig adString, boolean fullScreen, ApOfferWallLayout offerwallWebview) {
        super(context, themeId);
        this.context = context;
        this.themeId = themeId;
        this.isCsOnly = isCsOnly;
        this.adStrings = adString;
        this.fullScreen = fullScreen;
        // With isCustomUser false here, initDrawables adds all three inquiry types.
        this.isCustomUser = false;

        this.offerWallLayout = offerwallWebview;
        this.offerWallController = null;
    }

    /** CS dialog opened from an {@link CampaignOfferwallLayout}. */
    public CsDialog(Context context, int themeId, boolean isCsOnly, AppConfig adString, boolean fullScreen, CampaignOfferwallLayout offerWallView) {
        super(context, themeId);
        this.context = context;
        this.themeId = themeId;
        this.isCsOnly = isCsOnly;
        this.adStrings = adString;
        this.fullScreen = fullScreen;
        this.isCustomUser = false;

        this.offerWallView = offerWallView;
        this.offerWallLayout = null;
        this.offerWallController = null;
    }

    /**
     * The order matters. initDrawables creates the drawables, option lists, identity and network
     * client that initLayout and requestCsCampaigns rely on. initLayout creates the loading
     * overlay the request shows.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style value is a whole percentage, so 60 gives a dim amount of 0.6 behind the
        // dialog.
        float opacity = StyleConfig.getInstance().getColor("DIALOG_BG_OPACITY") / 100f;
        WindowManager.LayoutParams lpWindow = new android.view.WindowManager.LayoutParams();
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = opacity;
        getWindow().setAttributes(lpWindow);
        this.initDrawables();
        this.initLayout();
        requestCsCampaigns();
    }

    public void onAttachedToWindow() {
        // A stored SDK flag, false by default; when it is true, the window is allowed to show over
        // the lock screen.
        boolean use_flag_show_When_locked_sp = PreferenceHelper.getInstance().getBoolean2(this.context, "adpopcorn_sdk_flag", "use_flag_show_When_locked_sp", false);
        if (use_flag_show_When_locked_sp) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
    }

    /**
     * Closes the reward history dialog opened from the top bar when this dialog stops, and drops
     * the reference so a later tap creates a fresh one.
     */
    protected void onStop() {
        super.onStop();
        if (this.faqDialog != null && this.faqDialog.isShowing()) {
            this.faqDialog.dismiss();
            this.faqDialog = null;
        }

    }

    /**
     * Besides building every background, this sets up the state the rest of the class depends on:
     * the identity, the network client, the selection indexes and the picker lists.
     */
    private void initDrawables() {
        int corner = StyleConfig.getInstance().getColor("CS_DIALOG_ALL_LAYOUT_CORNER_ROUND_DP");
        // The AppConfig given to the constructor is replaced here by the shared instance, so every
        // text used afterwards comes from AppConfig.getInstance().
        this.adStrings = AppConfig.getInstance();
        // Full-screen mode is applied to the window before initLayout sets any content.
        if (this.fullScreen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        GradientDrawable.Orientation vertical = GradientDrawable.Orientation.TOP_BOTTOM;
        int fromColor = StyleConfig.getInstance().getColor("TOP_BAR_BG_COLOR");
        int toColor = StyleConfig.getInstance().getColor("TOP_BAR_BG_COLOR");
        // Both gradient stops use one color, which gives a flat fill; every box below repeats this
        // pattern. This one outlines the reward-history button with a 1dp stroke.
        this.topBarBg = new GradientDrawable(vertical, new int[]{fromColor, toColor});
        this.topBarBg.setShape(0);
        this.topBarBg.setCornerRadius(DimenUtil.dpToPx(this.context, StyleConfig.getInstance().getColor("REWARD_HISTORY_BTN__CORNER_ROUND_DP")));
        this.topBarBg.setGradientType(0);
        this.topBarBg.setStroke(DimenUtil.dpToPx(this.context, 1), StyleConfig.getInstance().getColor("REWARD_HISTORY_BTN_LINE_COLOR"));
        fromColor = StyleConfig.getInstance().getColor("CS_DIALOG_FAQ_LAYOUT_BG_COLOR");
        int strokeColor = StyleConfig.getInstance().getColor("CS_DIALOG_FAQ_LAYOUT_STROKE_COLOR");
        int strokeWidth = StyleConfig.getInstance().getColor("CS_DIALOG_FAQ_LAYOUT_STROKE_DP");
        this.faqBg = new GradientDrawable(vertical, new int[]{fromColor, fromColor});
        this.faqBg.setShape(0);
        this.faqBg.setGradientType(0);
        // The FAQ box uses the corner value as is, and only when it is positive; the boxes below
        // convert the same value from dp to pixels.
        if (corner > 0) {
            this.faqBg.setCornerRadius(corner);
        }

        this.faqBg.setStroke(DimenUtil.dpToPx(this.context, strokeWidth), strokeColor);
        // The send button gets three looks: the configured color, the same color at alpha 204 (80%
        // of 255) when pressed, and a fixed color at alpha 127 (about half) with a fixed 22.5dp
        // corner.
        float btn_corner = StyleConfig.getInstance().getColor("CS_DIALOG_SEND_BTN_CORNER_ROUND_DP");
    fromColor = StyleConfig.getInstance().getColor("CS_DIALOG_SEND_BTN_BG_COLOR");
    GradientDrawable baseBg = new GradientDrawable(vertical, new int[]{fromColor, fromColor});
        baseBg.setShape(0);
        baseBg.setCornerRadius(DimenUtil.dpToPx(this.context, btn_corner));
        baseBg.setGradientType(0);
    GradientDrawable pressedBg = new GradientDrawable(vertical, new int[]{fromColor, fromColor});
        pressedBg.setShape(0);
        pressedBg.setAlpha(204);
        pressedBg.setCornerRadius(DimenUtil.dpToPx(this.context, btn_corner));
        pressedBg.setGradientType(0);
        GradientDrawable disabledBg = new GradientDrawable(vertical, new int[]{-14211752, -14211752});
        disabledBg.setAlpha(127);
        disabledBg.setShape(0);
        disabledBg.setCornerRadius(DimenUtil.dpToPx(this.context, 22.5F));
        disabledBg.setGradientType(0);
        // StateListDrawable uses the first entry that matches the view's state, so the pressed
        // look takes priority and the wildcard entry must stay last as the fallback.
        this.sendButtonBg = new StateListDrawable();
        this.sendButtonBg.addState(new int[]{android.R.attr.state_pressed}, pressedBg);
        this.sendButtonBg.addState(new int[]{-16842910}, disabledBg);
        this.sendButtonBg.addState(StateSet.WILD_CARD, baseBg);
    // The text colors follow the background entries in the same order: white when pressed, white
    // at alpha 0x80 for the second entry, and white otherwise. An empty state set matches any
    // state, like the wildcard above.
    int[][] states = new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{-16842910}, new int[0]};
    int[] colors = new int[]{Color.parseColor("#ffffff"), Color.parseColor("#80ffffff"), Color.parseColor("#ffffff")};
        this.sendTextColor = new ColorStateList(states, colors);
        // The campaign, name, e-mail, domain and message boxes share one pattern: a flat fill, a
        // corner converted from dp, and a stroke width passed straight through as pixels.
        fromColor = StyleConfig.getInstance().getColor("CS_DIALOG_CAMPAIGN_LAYOUT_BG_COLOR");
        toColor = StyleConfig.getInstance().getColor("CS_DIALOG_CAMPAIGN_LAYOUT_BG_COLOR");
        this.campaignBg = new GradientDrawable(vertical, new int[]{fromColor, toColor});
        this.campaignBg.setShape(0);
        this.campaignBg.setCornerRadius(DimenUtil.dpToPx(this.context, corner));
        this.campaignBg.setGradientType(0);
        strokeWidth = StyleConfig.getInstance().getColor("CS_DIALOG_CAMPAIGN_LAYOUT_STROKE_DP");
        strokeColor = StyleConfig.getInstance().getColor("CS_DIALOG_CAMPAIGN_LAYOUT_STROKE_COLOR");
        this.campaignBg.setStroke(strokeWidth, strokeColor);
        fromColor = StyleConfig.getInstance().getColor("CS_DIALOG_NAME_PHONE_LAYOUT_BG_COLOR");
        toColor = StyleConfig.getInstance().getColor("CS_DIALOG_NAME_PHONE_LAYOUT_BG_COLOR");
        // nameBg backs both the name input and the phone input.
        this.nameBg = new GradientDrawable(vertical, new int[]{fromColor, toColor});
        this.nameBg.setShape(0);
        this.nameBg.setCornerRadius(DimenUtil.dpToPx(this.context, corner));
        this.nameBg.setGradientType(0);
        strokeWidth = StyleConfig.getInstance().getColor("CS_DIALOG_NAME_PHONE_LAYOUT_STROKE_DP");
        strokeColor = StyleConfig.getInstance().getColor("CS_DIALOG_NAME_PHONE_LAYOUT_STROKE_COLOR");
        this.nameBg.setStroke(strokeWidth, strokeColor);
        fromColor = StyleConfig.getInstance().getColor("CS_DIALOG_EMAIL_LAYOUT_BG_COLOR");
        toColor = StyleConfig.getInstance().getColor("CS_DIALOG_EMAIL_LAYOUT_BG_COLOR");
        this.emailBg = new GradientDrawable(vertical, new int[]{fromColor, toColor});
        this.emailBg.setShape(0);
        this.emailBg.setCornerRadius(DimenUtil.dpToPx(this.context, corner));
        this.emailBg.setGradientType(0);
        strokeWidth = StyleConfig.getInstance().getColor("CS_DIALOG_EMAIL_LAYOUT_STROKE_DP");
        strokeColor = StyleConfig.getInstance().getColor("CS_DIALOG_EMAIL_LAYOUT_STROKE_COLOR");
        this.emailBg.setStroke(strokeWidth, strokeColor);
        fromColor = StyleConfig.getInstance().getColor("CS_DIALOG_EMAIL_LAYOUT_BG_COLOR");
        toColor = StyleConfig.getInstance().getColor("CS_DIALOG_EMAIL_LAYOUT_BG_COLOR");
        // The domain box reads the same style keys as the e-mail id box, so the two share the same
        // look.
        this.emailDomainBg = new GradientDrawable(vertical, new int[]{fromColor, toColor});
        this.emailDomainBg.setShape(0);
        this.emailDomainBg.setCornerRadius(DimenUtil.dpToPx(this.context, corner));
        this.emailDomainBg.setGradientType(0);
        strokeWidth = StyleConfig.getInstance().getColor("CS_DIALOG_EMAIL_LAYOUT_STROKE_DP");
        strokeColor = StyleConfig.getInstance().getColor("CS_DIALOG_EMAIL_LAYOUT_STROKE_COLOR");
        this.emailDomainBg.setStroke(strokeWidth, strokeColor);
        fromColor = StyleConfig.getInstance().getColor("CS_DIALOG_MESSAGE_LAYOUT_BG_COLOR");
        toColor = StyleConfig.getInstance().getColor("CS_DIALOG_MESSAGE_LAYOUT_BG_COLOR");
        this.messageBg = new GradientDrawable(vertical, new int[]{fromColor, toColor});
        this.messageBg.setShape(0);
        this.messageBg.setCornerRadius(DimenUtil.dpToPx(this.context, corner));
        this.messageBg.setGradientType(0);
        strokeWidth = StyleConfig.getInstance().getColor("CS_DIALOG_MESSAGE_LAYOUT_STROKE_DP");
        strokeColor = StyleConfig.getInstance().getColor("CS_DIALOG_MESSAGE_LAYOUT_STROKE_COLOR");
        this.messageBg.setStroke(strokeWidth, strokeColor);
        // Supplies the app key, ad id and user id that requestCsCampaigns sends.
        this.sdkIdentity = AdpopcornManager.getInstance(this.context).getConfig();
        this.requester = new ApNetworkController(this.context);
        // Selection starts empty for campaigns, with the first inquiry type and the first domain
        // chosen; the latter matches the default domain text that createBody writes into the
        // domain field.
        this.selectedIndex = -1;
        this.selectedTypeIndex = 0;
        this.selectedDomainIndex = 0;
        this.campaigns = new ArrayList();
        this.campaignTitles = new ArrayList();
        // After the reply this default title is the last entry; picking it opens the inquiry-type
        // step instead of a campaign form.
        this.campaignTitles.add(this.adStrings.defaultCampaignTitle);
        this.inquiryTypes = new ArrayList();
        this.inquiryTypes.add(this.adStrings.inquiryTypeOne);
        this.inquiryTypes.add(this.adStrings.inquiryTypeTwo);
        // The third type is the one that makes updateMessageHint raise the agreement notice;
        // custom users don't get it.
        if (!this.isCustomUser) {
            this.inquiryTypes.add(this.adStrings.inquiryTypeThree);
        }

        // The domain order matters: index 0 is the prefilled default, and the picker treats the
        // last index as free entry that unlocks typing.
        this.emailDomains = new ArrayList();
        this.emailDomains.add(this.adStrings.emailDomainDefault);
        this.emailDomains.add(this.adStrings.emailDomainTwo);
        this.emailDomains.add(this.adStrings.emailDomainThree);
        this.emailDomains.add(this.adStrings.emailDomainDirect);
    }

    /**
     * Stacks the top bar, the optional shadow and the body vertically, installs them as content,
     * then applies step 0 so the form stays hidden until a campaign is picked.
     */
    private void initLayout() {
        this.contentLayout = new LinearLayout(this.context);
        this.contentLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        this.contentLayout.setOrientation(LinearLayout.VERTICAL);
        this.contentLayout.addView(this.createTopBar());
        boolean showTopbarShadow = StyleConfig.getInstance().getBoolean("ENABLE_CS_DIALOG_TOP_BAR_SHADOW");
        if (showTopbarShadow) {
            this.contentLayout.addView(this.createShadow());
        }

        this.contentLayout.addView(this.createBody());
        this.setContentView(this.contentLayout);
        this.setStep(0);
    }

    /**
     * Builds the bar holding the reward-history button, the title and a close control.
     * OFFERWALL_NAVIGATION_TOP_BAR_MODE moves the title to the left and the history button to the
     * right.
     */
    private RelativeLayout createTopBar() {
        boolean isRacetrackPlacement = StyleConfig.getInstance().getBoolean("OFFERWALL_NAVIGATION_TOP_BAR_MODE");
        APSize offerwallCloseIconSize = StyleConfig.getInstance().getSize("TOP_BAR_CLOSE_BTN_RESOURCE_SIZE");
        APSize advertiseHistoryBtnSize = StyleConfig.getInstance().getSize("REWARD_HISTORY_BTN_SIZE");
        RelativeLayout topBar = new RelativeLayout(this.context);
        int topbar_height = StyleConfig.getInstance().getColor("TOP_BAR_HEIGHT");
        topBar.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(this.context, topbar_height)));
        topBar.setBackgroundColor(StyleConfig.getInstance().getColor("TOP_BAR_BG_COLOR"));
        TextView campaignHistory = new TextView(this.context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DimenUtil.dpToPx(this.context, advertiseHistoryBtnSize.getWidth()), DimenUtil.dpToPx(this.context, advertiseHistoryBtnSize.getHeight()));
        // On the right, the button keeps clear of the close icon by the icon width plus 22dp; for
        // example, a 24dp icon gives a 46dp margin.
        if (isRacetrackPlacement) {
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.rightMargin = DimenUtil.dpToPx(this.context, offerwallCloseIconSize.getWidth() + 22);
        } else {
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.leftMargin = DimenUtil.dpToPx(this.context, 20);
        }

        campaignHistory.setLayoutParams(params);
        campaignHistory.setGravity(Gravity.CENTER);
        campaignHistory.setBackgroundDrawable(this.topBarBg);
        AppConfig adStrings = this.adStrings;
        // Labels longer than 10 characters are drawn 2 units smaller; for example, a 12-character
        // label with a configured size of 14 is drawn at 12.
        if (adStrings != null && adStrings.rewardHistoryText.length() > 10) {
            ViewHelper.applyStyledText(campaignHistory, this.adStrings.rewardHistoryText, StyleConfig.getInstance().getColor("REWARD_HISTORY_BTN_TEXT_SIZE_DP") - 2, StyleConfig.getInstance().getColor("REWARD_HISTORY_BTN_TEXT_COLOR"), null, Typeface.NORMAL, 1, TextUtils.TruncateAt.END, false);
        } else {
            ViewHelper.applyStyledText(campaignHistory, this.adStrings.rewardHistoryText, StyleConfig.getInstance().getColor("REWARD_HISTORY_BTN_TEXT_SIZE_DP"), StyleConfig.getInstance().getColor("REWARD_HISTORY_BTN_TEXT_COLOR"), null, Typeface.NORMAL, 1, TextUtils.TruncateAt.END, false);
        }

        topBar.addView(campaignHistory);
        // Opens the reward history dialog and keeps it in faqDialog so onStop can close it. Custom
        // users get customUserName. Everyone else gets the type of whichever offerwall reference
        // is set, checked in field order, or 0 when none is set.
        campaignHistory.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // One fixed theme id forces full screen for the history dialog; since the field
                // itself is changed, later history dialogs open full screen too.
                if (CsDialog.this.themeId == 16973841) {
                    CsDialog.this.fullScreen = true;
                }

                int csType = 0;
                if (CsDialog.this.isCustomUser) {
                    CsDialog.this.faqDialog = new CsRewardHistoryDialog(CsDialog.this.context, CsDialog.this.themeId, CsDialog.this.isCsOnly, CsDialog.this.adStrings, CsDialog.this.fullScreen, CsDialog.this.customUserName);
                } else {
                    if (CsDialog.this.offerWallLayout != null) {
                        csType = CsDialog.this.offerWallLayout.getOfferwallType();
                    } else if (CsDialog.this.offerWallView != null) {
                        csType = CsDialog.this.offerWallView.getOfferwallType();
                    } else if (CsDialog.this.offerWallController != null) {
                        csType = CsDialog.this.offerWallController.getOfferwallType();
                    }

                    CsDialog.this.faqDialog = new CsRewardHistoryDialog(CsDialog.this.context, CsDialog.this.themeId, CsDialog.this.isCsOnly, CsDialog.this.adStrings, CsDialog.this.fullScreen, csType);
                }

                CsDialog.this.faqDialog.show();
            }
        });
        TextView title = new TextView(this.context);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (isRacetrackPlacement) {
            params.leftMargin = DimenUtil.dpToPx(this.context, 15);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
        } else {
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
        }

        title.setLayoutParams(params);
        int titleColor = StyleConfig.getInstance().getColor("TOP_BAR_TEXT_COLOR");
        int sizeDp = StyleConfig.getInstance().getColor("TOP_BAR_TEXT_SIZE_DP");
        boolean topTitleBold = StyleConfig.getInstance().getBoolean("TOP_BAR_TEXT_BOLD");
        ViewHelper.applyStyledText(title, this.adStrings.topBarTitle, sizeDp, titleColor, null, Typeface.NORMAL, 1, TextUtils.TruncateAt.END, topTitleBold);
        title.setGravity(Gravity.CENTER);
        topBar.addView(title);
        ImageView topBarCloseBtn = new ImageView(this.context);
        RelativeLayout.LayoutParams closeBtnParams;
        // A value of -100 for this key loads a bundled asset icon at a fixed 24dp; any other value
        // is used as a drawable resource id at the configured close-icon size.
        if (StyleConfig.getInstance().getColor("TOP_BAR_CLOSE_BTN_RESOURCE_ID") == -100) {
            closeBtnParams = new RelativeLayout.LayoutParams(DimenUtil.dpToPx(this.context, 24), DimenUtil.dpToPx(this.context, 24));
            AssetImageLoader.load(this.context, "igaw_ap_ic_close.png", topBarCloseBtn, false);
        } else {
            closeBtnParams = new RelativeLayout.LayoutParams(DimenUtil.dpToPx(this.context, offerwallCloseIconSize.getWidth()), DimenUtil.dpToPx(this.context, offerwallCloseIconSize.getHeight()));
            topBarCloseBtn.setScaleType(ImageView.ScaleType.FIT_XY);
            topBarCloseBtn.setImageResource(StyleConfig.getInstance().getColor("TOP_BAR_CLOSE_BTN_RESOURCE_ID"));
        }

        topBarCloseBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CsDialog.this.dismiss();
            }
        });
        closeBtnParams.rightMargin = DimenUtil.dpToPx(this.context, 8);
        closeBtnParams.addRule(RelativeLayout.CENTER_VERTICAL);
        closeBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        topBarCloseBtn.setLayoutParams(closeBtnParams);
        topBarCloseBtn.setScaleType(ImageView.ScaleType.FIT_XY);
        topBar.addView(topBarCloseBtn);
        // A transparent strip 42dp wide and as tall as the bar sits over the close icon. Because
        // it is added last it lies on top, widening the touch area while doing the same dismiss.
        LinearLayout topBarCloseButton = new LinearLayout(this.context);
        params = new RelativeLayout.LayoutParams(DimenUtil.dpToPx(this.context, 42), DimenUtil.dpToPx(this.context, topbar_height));
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        topBarCloseButton.setLayoutParams(params);
        topBarCloseButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CsDialog.this.dismiss();
            }
        });
        topBar.addView(topBarCloseButton);
        return topBar;
    }

    /**
     * A 5dp strip under the top bar, drawn from a bundled image; if the load fails, the failure is
     * logged and the bare strip is still returned.
     */
    private View createShadow() {
        ImageView shadow = new ImageView(this.context);
        shadow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(this.context, 5)));

            try {
                AssetImageLoader.load(this.context, "igaw_ap_shadow.png", shadow, false);
                shadow.setScaleType(ImageView.ScaleType.FIT_XY);
                shadow.setBackgroundColor(Color.WHITE);
            } catch (Exception e) {
                e.printStackTrace();
            }

        return shadow;
    }

    /**
     * Puts a scroll view with all the content and a full-size loading overlay into one
     * FrameLayout. The overlay is added second, so it draws on top and covers the form until
     * hidden.
     */
    private FrameLayout createBody() {
        FrameLayout body = new FrameLayout(this.context);
        android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        body.setLayoutParams(params);

        ScrollView scrollView = new ScrollView(this.context);
        android.widget.FrameLayout.LayoutParams scrollParams = new android.widget.FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        scrollView.setLayoutParams(scrollParams);
        scrollView.setFillViewport(true);

        LinearLayout scrollContent = new LinearLayout(this.context);
        android.widget.LinearLayout.LayoutParams scrollContentParams = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        scrollContent.setLayoutParams(scrollContentParams);
        scrollContent.setOrientation(LinearLayout.VERTICAL);
        scrollContent.setBackgroundColor(Color.WHITE);
        scrollContent.setFocusable(true);
        scrollContent.setFocusableInTouchMode(true);
        int csDialogLRPadding = StyleConfig.getInstance().getColor("CS_DIALOG_LR_PADDING");
        int csDialogTopPadding = StyleConfig.getInstance().getColor("CS_DIALOG_TOP_PADDING");
        if (this.isCsOnly) {
            scrollContent.setPadding(DimenUtil.dpToPx(this.context, csDialogLRPadding), DimenUtil.dpToPx(this.context, csDialogTopPadding), DimenUtil.dpToPx(this.context, csDialogLRPadding), 0);
        } else {
            scrollContent.setPadding(DimenUtil.dpToPx(this.context, csDialogLRPadding), DimenUtil.dpToPx(this.context, csDialogTopPadding), DimenUtil.dpToPx(this.context, csDialogLRPadding), 0);
        }

        TextView headerText = new TextView(this.context);
        android.widget.LinearLayout.LayoutParams headerTextParams = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        headerText.setLayoutParams(headerTextParams);
        headerText.setGravity(Gravity.LEFT);
        headerText.setIncludeFontPadding(false);
        ViewHelper.applyStyledText(headerText, this.adStrings.faqHeader, 13, Color.parseColor("#181818"), null, Typeface.NORMAL, 1, TextUtils.TruncateAt.END, false);
        scrollContent.addView(headerText);
        FrameLayout faqLayout = new FrameLayout(this.context);
        android.widget.LinearLayout.LayoutParams faqLayoutParams = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        faqLayoutParams.topMargin = DimenUtil.dpToPx(this.context, 12);
        faqLayoutParams.bottomMargin = DimenUtil.dpToPx(this.context, 8);
        faqLayout.setLayoutParams(faqLayoutParams);
        faqLayout.setBackgroundDrawable(this.faqBg);
        faqLayout.setPadding(DimenUtil.dpToPx(this.context, 10), DimenUtil.dpToPx(this.context, 10), DimenUtil.dpToPx(this.context, 10), DimenUtil.dpToPx(this.context, 10));

        TextView faq_contents = new TextView(this.context);
        android.widget.FrameLayout.LayoutParams faq_contentsParams = new android.widget.FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        faq_contents.setLayoutParams(faq_contentsParams);
        faq_contents.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // The four FAQ lines are joined with newlines into one block; the more link below shares
        // the frame and is pinned to its bottom-right corner over the text.
        ViewHelper.applyStyledText(faq_contents, this.adStrings.faqLine1 + "\n" + this.adStrings.faqLine2 + "\n" + this.adStrings.faqLine3 + "\n" + this.adStrings.faqLine4, 11, Color.parseColor("#919191"), null, Typeface.NORMAL, 0, TextUtils.TruncateAt.END, false);
        faqLayout.addView(faq_contents);

        TextView faq_more = new TextView(this.context);
        android.widget.FrameLayout.LayoutParams faqParams = new android.widget.FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        faqParams.gravity = Gravity.BOTTOM;
        faq_more.setLayoutParams(faqParams);
        faq_more.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
        ViewHelper.applyStyledText(faq_more, "...<u>" + this.adStrings.moreLabel + "</u>", 11, Color.parseColor("#919191"), null, Typeface.NORMAL, 0, TextUtils.TruncateAt.END, false);
        faqLayout.addView(faq_more);
        faq_more.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // The FAQ address comes from a stored preference and falls back to the
                    // built-in default when the stored value is null or empty. A failed launch,
                    // such as no browser, is only logged.
                    String no_ad_landingurl = PreferenceHelper.getInstance().getString2(CsDialog.this.context, "adpopcorn_sdk_flag", "no_ad_landingurl", "https://faq.example/faq");
                    if (no_ad_landingurl == null || no_ad_landingurl.length() <= 0) {
                        no_ad_landingurl = "https://faq.example/faq";
                    }

                    Intent faq_intent = new Intent("android.intent.action.VIEW");
                    faq_intent.setData(Uri.parse(no_ad_landingurl));
                    CsDialog.this.context.startActivity(faq_intent);
                } catch (Exception faqE) {
                    faqE.printStackTrace();
                }

            }
        });
        scrollContent.addView(faqLayout);
        // Tapping anywhere on the selector opens the campaign picker; its title view starts with
        // the hint text and is overwritten with the picked title.
        this.campaignSelector = new LinearLayout(this.context);
        android.widget.LinearLayout.LayoutParams selectorParams = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(this.context, 40));
        selectorParams.bottomMargin = DimenUtil.dpToPx(this.context, 10);
        this.campaignSelector.setLayoutParams(selectorParams);
        this.campaignSelector.setOrientation(LinearLayout.HORIZONTAL);
        this.campaignSelector.setBackgroundColor(Color.WHITE);
        this.campaignSelector.setGravity(Gravity.CENTER);
        this.campaignSelector.setBackgroundDrawable(this.campaignBg);
        this.campaignSelector.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CsDialog.this.showCampaignPicker();
            }
        });
        this.selectedTitleView = new TextView(this.context);
        // Zero width with weight 1 lets the title take whatever width the 11dp arrow and its 13dp
        // right margin leave.
        android.widget.LinearLayout.LayoutParams selectedParams = new android.widget.LinearLayout.LayoutParams(0, DimenUtil.dpToPx(this.context, 40), 1.0F);
        this.selectedTitleView.setLayoutParams(selectedParams);
        this.selectedTitleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        ViewHelper.applyStyledText(this.selectedTitleView, this.adStrings.selectCampaignHint, 13, Color.parseColor("#919191"), null, Typeface.NORMAL, 0, TextUtils.TruncateAt.END, false);
        this.selectedTitleView.setPadding(DimenUtil.dpToPx(this.context, 10), 0, 0, 0);
        this.campaignSelector.addView(this.selectedTitleView);
        ImageView arrowIcon = new ImageView(this.context);
        android.widget.LinearLayout.LayoutParams icon_params = new android.widget.LinearLayout.LayoutParams(DimenUtil.dpToPx(this.context, 11), DimenUtil.dpToPx(this.context, 6));
        icon_params.rightMargin = DimenUtil.dpToPx(this.context, 13);
        arrowIcon.setLayoutParams(icon_params);
        AssetImageLoader.load(this.context, "igaw_ap_ic_down.png", arrowIcon, false);
        arrowIcon.setColorFilter(StyleConfig.getInstance().getColor("CS_DIALOG_DROP_DOWN_ICON_COLOR"), PorterDuff.Mode.MULTIPLY);
        this.campaignSelector.addView(arrowIcon);
        scrollContent.addView(this.campaignSelector);
        // Holds every form control; setStep shows or hides its rows per step, and the step 0
        // applied in initLayout keeps it hidden at first.
        this.formLayout = new LinearLayout(this.context);
        android.widget.LinearLayout.LayoutParams formLayoutParams = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.formLayout.setLayoutParams(formLayoutParams);
        this.formLayout.setOrientation(LinearLayout.VERTICAL);
        this.descriptionView = new TextView(this.context);
        android.widget.LinearLayout.LayoutParams descParams = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        descParams.bottomMargin = DimenUtil.dpToPx(this.context, 5);
        this.descriptionView.setLayoutParams(descParams);
        this.descriptionView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        this.descriptionView.setLineSpacing(DimenUtil.dpToPx(this.context, 6), 1.0F);
        this.descriptionView.setIncludeFontPadding(false);
        String descText = this.adStrings.descriptionText;
        if (this.isCsOnly) {
            // In CS-only mode the description becomes one paragraph because its line breaks are
            // deleted.
            descText = descText.replaceAll("\n", "");
        }



        ViewHelper.applyStyledText(this.descriptionView, descText, 13, Color.parseColor("#181818"), null, Typeface.NORMAL, 0, TextUtils.TruncateAt.END, false);
        this.formLayout.addView(this.descriptionView);
        this.nameRow = new LinearLayout(this.context);
        android.widget.LinearLayout.LayoutParams nameRowParams = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(this.context, 40));
        this.nameRow.setLayoutParams(nameRowParams);
        this.nameRow.setOrientation(LinearLayout.HORIZONTAL);
        this.nameInput = new EditText(this.context);
        android.widget.LinearLayout.LayoutParams nameInputParams = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        nameInputParams.bottomMargin = DimenUtil.dpToPx(this.context, 5);
        this.nameInput.setLayoutParams(nameInputParams);
        this.nameInput.setGravity(Gravity.CENTER_VERTICAL);
        ViewHelper.applyStyledText(this.nameInput, "", 13, Color.parseColor("#919191"), null, Typeface.NORMAL, 1, TextUtils.TruncateAt.END, false);
        // Each hint is the field label plus a shared suffix; the phone, e-mail and message fields
        // follow the same pattern.
        this.nameInput.setHint(this.adStrings.nameLabel + this.adStrings.hintSuffix);
        this.nameInput.setHintTextColor(Color.parseColor("#919191"));
        this.nameInput.setBackgroundDrawable(this.nameBg);
        this.nameInput.setPadding(DimenUtil.dpToPx(this.context, 10), 0, 0, 0);
        this.nameRow.addView(this.nameInput);
        this.formLayout.addView(this.nameRow);
        this.phoneRow = new LinearLayout(this.context);
        android.widget.LinearLayout.LayoutParams phoneRowParams = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(this.context, 40));
        phoneRowParams.bottomMargin = DimenUtil.dpToPx(this.context, 8);
        this.phoneRow.setLayoutParams(phoneRowParams);
        this.phoneRow.setOrientation(LinearLayout.HORIZONTAL);
        this.phoneInput = new EditText(this.context);
        android.widget.LinearLayout.LayoutParams phoneInputParams = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        this.phoneInput.setLayoutParams(phoneInputParams);
        this.phoneInput.setGravity(Gravity.CENTER_VERTICAL);
        ViewHelper.applyStyledText(this.phoneInput, "", 13, Color.parseColor("#919191"), null, Typeface.NORMAL, 1, TextUtils.TruncateAt.END, false);
        this.phoneInput.setHint(this.adStrings.phoneLabel + this.adStrings.hintSuffix);
        this.phoneInput.setHintTextColor(Color.parseColor("#919191"));
        this.phoneInput.setBackgroundDrawable(this.nameBg);
        this.phoneInput.setPadding(DimenUtil.dpToPx(this.context, 10), 0, 0, 0);
        // The number input type offers a digit keyboard; submitInquiry still checks that the phone
        // has at least 10 characters.
        this.phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        this.phoneRow.addView(this.phoneInput);
        this.formLayout.addView(this.phoneRow);
        this.emailRow = new LinearLayout(this.context);
        android.widget.LinearLayout.LayoutParams emailRowParams = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(this.context, 40));
        emailRowParams.bottomMargin = DimenUtil.dpToPx(this.context, 8);
        this.emailRow.setLayoutParams(emailRowParams);
        this.emailRow.setOrientation(LinearLayout.HORIZONTAL);
        this.emailIdInput = new EditText(this.context);
        // Zero width with weight 1 lets the id field take the row width left after the fixed 22dp
        // @ label and the 140dp domain box.
        android.widget.LinearLayout.LayoutParams emailIdParams = new android.widget.LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F);
        this.emailIdInput.setLayoutParams(emailIdParams);
        this.emailIdInput.setGravity(Gravity.CENTER_VERTICAL);
        ViewHelper.applyStyledText(this.emailIdInput, "", 13, Color.parseColor("#919191"), null, Typeface.NORMAL, 1, TextUtils.TruncateAt.END, false);
        this.emailIdInput.setHint(this.adStrings.emailLabel + this.adStrings.hintSuffix);
        this.emailIdInput.setHintTextColor(Color.parseColor("#919191"));
        this.emailIdInput.setBackgroundDrawable(this.emailBg);
        this.emailIdInput.setPadding(DimenUtil.dpToPx(this.context, 10), 0, 0, 0);
        this.emailRow.addView(this.emailIdInput);
        TextView at = new TextView(this.context);
        android.widget.LinearLayout.LayoutParams atParams = new android.widget.LinearLayout.LayoutParams(DimenUtil.dpToPx(this.context, 22), LinearLayout.LayoutParams.MATCH_PARENT);
        at.setLayoutParams(atParams);
        at.setGravity(Gravity.CENTER);
        ViewHelper.applyStyledText(at, "@", 13, Color.parseColor("#181818"), null, Typeface.NORMAL, 0, TextUtils.TruncateAt.END, false);
        this.emailRow.addView(at);
        LinearLayout domainBox = new LinearLayout(this.context);
        android.widget.LinearLayout.LayoutParams domainBoxParams = new android.widget.LinearLayout.LayoutParams(DimenUtil.dpToPx(this.context, 140), DimenUtil.dpToPx(this.context, 40));
        domainBox.setLayoutParams(domainBoxParams);
        domainBox.setOrientation(LinearLayout.HORIZONTAL);
        domainBox.setGravity(Gravity.CENTER);
        domainBox.setBackgroundDrawable(this.emailDomainBg);
        // The whole domain box opens the domain picker, which decides whether the field inside
        // accepts typing.
        domainBox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CsDialog.this.showEmailDomainPicker();
            }
        });
        this.emailDomainInput = new EditText(this.context);
        android.widget.LinearLayout.LayoutParams domainInputParams = new android.widget.LinearLayout.LayoutParams(DimenUtil.dpToPx(this.context, 99), DimenUtil.dpToPx(this.context, 39));
        this.emailDomainInput.setLayoutParams(domainInputParams);
        this.emailDomainInput.setGravity(Gravity.CENTER_VERTICAL);
        // The domain field starts filled with the default domain and locked; only the last,
        // free-entry pick in the domain picker unlocks it.
        ViewHelper.applyStyledText(this.emailDomainInput, this.adStrings.emailDomainDefault, 13, Color.parseColor("#919191"), null, Typeface.NORMAL, 1, TextUtils.TruncateAt.END, false);
        this.emailDomainInput.setHint(this.adStrings.emailDomainDirect);
        this.emailDomainInput.setBackgroundColor(Color.parseColor("#00000000"));
        this.emailDomainInput.setHintTextColor(Color.parseColor("#919191"));
        this.emailDomainInput.setPadding(DimenUtil.dpToPx(this.context, 10), 0, 0, 0);
        domainBox.addView(this.emailDomainInput);
        this.emailDomainInput.setEnabled(false);
        ImageView domainArrow = new ImageView(this.context);
        android.widget.LinearLayout.LayoutParams domainArrowParams = new android.widget.LinearLayout.LayoutParams(DimenUtil.dpToPx(this.context, 11), DimenUtil.dpToPx(this.context, 6));
        domainArrowParams.gravity = Gravity.CENTER;
        domainArrowParams.leftMargin = DimenUtil.dpToPx(this.context, 15);
        domainArrowParams.rightMargin = DimenUtil.dpToPx(this.context, 15);
        domainArrow.setLayoutParams(domainArrowParams);
        AssetImageLoader.load(this.context, "igaw_ap_ic_down.png", domainArrow, false);
        domainArrow.setColorFilter(Color.parseColor(StyleConfig.getInstance().getText("CS_DIALOG_DROP_DOWN_ICON_COLOR")), PorterDuff.Mode.MULTIPLY);
        domainBox.addView(domainArrow);
        this.emailRow.addView(domainBox);
        this.formLayout.addView(this.emailRow);
        this.typeListView = new ListView(this.context);
        // 96dp fits three 30dp rows plus two 1dp dividers (92dp) without scrolling.
        android.widget.LinearLayout.LayoutParams listParams = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(this.context, 96));
        listParams.bottomMargin = DimenUtil.dpToPx(this.context, 11);
        this.typeListView.setLayoutParams(listParams);
        this.typeAdapter = new OptionListAdapter(this.context, this.inquiryTypes);
        this.typeListView.setAdapter(this.typeAdapter);
        this.typeListView.setDivider(new ColorDrawable(0));
        this.typeListView.setDividerHeight(1);
        this.typeListView.setSelector(new ColorDrawable(0));
        // A type pick stores the position and invalidates the adapter so every row redraws its
        // check mark against the new index. It then rewrites the message text.
        this.typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CsDialog.this.selectedTypeIndex = position;
                if (CsDialog.this.typeAdapter != null) {
                    CsDialog.this.typeAdapter.notifyDataSetInvalidated();
                }

                CsDialog.this.updateMessageHint();
            }
        });
        this.formLayout.addView(this.typeListView);
        this.messageInput = new EditText(this.context);
        // This 104dp height is only the initial value; setStep replaces the layout params with
        // 190dp, 104dp or 143dp depending on the step.
        android.widget.LinearLayout.LayoutParams messageParams = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(this.context, 104));
        this.messageInput.setLayoutParams(messageParams);
        this.messageInput.setGravity(Gravity.LEFT);
        ViewHelper.applyStyledText(this.messageInput, "", 13, Color.parseColor("#919191"), null, Typeface.NORMAL, 0, TextUtils.TruncateAt.END, false);
        this.messageInput.setHint(this.adStrings.messageLabel + this.adStrings.hintSuffix);
        this.messageInput.setHintTextColor(Color.parseColor("#919191"));
        this.messageInput.setBackgroundDrawable(this.messageBg);
        this.messageInput.setPadding(DimenUtil.dpToPx(this.context, 10), DimenUtil.dpToPx(this.context, 13), 0, 0);
        this.formLayout.addView(this.messageInput);
        this.agreementTitleView = new TextView(this.context);
        android.widget.LinearLayout.LayoutParams agreementTitleParams = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        agreementTitleParams.topMargin = DimenUtil.dpToPx(this.context, 10);
        agreementTitleParams.bottomMargin = DimenUtil.dpToPx(this.context, 12);
        this.agreementTitleView.setIncludeFontPadding(false);
        this.agreementTitleView.setLayoutParams(agreementTitleParams);
        this.agreementTitleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        ViewHelper.applyStyledText(this.agreementTitleView, this.adStrings.agreementTitleText, 11, Color.parseColor("#919191"), null, Typeface.NORMAL, 0, TextUtils.TruncateAt.END, false);
        this.formLayout.addView(this.agreementTitleView);
        this.agreementTextView = new TextView(this.context);
        android.widget.LinearLayout.LayoutParams agreementLayoutParams = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        agreementLayoutParams.bottomMargin = DimenUtil.dpToPx(this.context, 12);
        this.agreementTextView.setIncludeFontPadding(false);
        this.agreementTextView.setLayoutParams(agreementLayoutParams);
        this.agreementTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        this.agreementTextView.setLineSpacing(DimenUtil.dpToPx(this.context, 6), 1.0F);
        ViewHelper.applyStyledText(this.agreementTextView, this.adStrings.agreementBody, 13, Color.parseColor("#8c8c8c"), null, Typeface.NORMAL, 0, TextUtils.TruncateAt.END, false);
        this.formLayout.addView(this.agreementTextView);
        this.agreeRow = new LinearLayout(this.context);
        android.widget.LinearLayout.LayoutParams agreeRowParams = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        agreeRowParams.bottomMargin = DimenUtil.dpToPx(this.context, 30);
        this.agreeRow.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        this.agreeRow.setLayoutParams(agreeRowParams);
        this.agreeRow.setOrientation(LinearLayout.HORIZONTAL);
        this.agreeCheckBox = new AgreementCheckBox(this.context);
        android.widget.LinearLayout.LayoutParams checkBoxParams = new android.widget.LinearLayout.LayoutParams(DimenUtil.dpToPx(this.context, 30), DimenUtil.dpToPx(this.context, 30));
        this.agreeCheckBox.setLayoutParams(checkBoxParams);
        this.agreeCheckBox.setSelected(false);
        // The send button follows the box: it is enabled only while the box is selected, and the
        // box starts unselected to match the button's disabled start.
        this.agreeCheckBox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (CsDialog.this.agreeCheckBox != null && CsDialog.this.sendButton != null) {
                    CsDialog.this.agreeCheckBox.setSelected(!CsDialog.this.agreeCheckBox.isSelected());
                    if (CsDialog.this.agreeCheckBox.isSelected()) {
                        CsDialog.this.sendButton.setEnabled(true);
                    } else {
                        CsDialog.this.sendButton.setEnabled(false);
                    }
                }

            }
        });
        TextView agreeLabel = new TextView(this.context);
        android.widget.LinearLayout.LayoutParams agreeLabelParams = new android.widget.LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F);
        agreeLabelParams.leftMargin = DimenUtil.dpToPx(this.context, 12);
        agreeLabel.setLayoutParams(agreeLabelParams);
        agreeLabel.setGravity(Gravity.CENTER_VERTICAL);
        ViewHelper.applyStyledText(agreeLabel, this.adStrings.agreeLabel, 13, Color.parseColor("#000000"), null, Typeface.NORMAL, 0, TextUtils.TruncateAt.END, false);
        this.agreeRow.addView(this.agreeCheckBox);
        this.agreeRow.addView(agreeLabel);
        this.formLayout.addView(this.agreeRow);
        // Width and height come from the style config and are converted from dp.
        APSize sendBtnSize = StyleConfig.getInstance().getSize("CS_DIALOG_SEND_BTN_SIZE");
        this.sendButton = new TextView(this.context);
        android.widget.LinearLayout.LayoutParams sendParams = new android.widget.LinearLayout.LayoutParams(DimenUtil.dpToPx(this.context, sendBtnSize.getWidth()), DimenUtil.dpToPx(this.context, sendBtnSize.getHeight()));
        sendParams.gravity = Gravity.CENTER_HORIZONTAL;
        sendParams.bottomMargin = DimenUtil.dpToPx(this.context, 20);
        this.sendButton.setLayoutParams(sendParams);
        this.sendButton.setGravity(Gravity.CENTER);
        this.sendButton.setBackgroundDrawable(this.sendButtonBg);
        ViewHelper.applyStyledText(this.sendButton, this.adStrings.sendLabel, StyleConfig.getInstance().getColor("CS_DIALOG_SEND_BTN_TEXT_SIZE_DP"), Color.parseColor(StyleConfig.getInstance().getText("CS_DIALOG_SEND_BTN_TEXT_COLOR")), null, Typeface.NORMAL, 0, TextUtils.TruncateAt.END, false);
        // Taps do nothing while the trailing default title is the selection, because it has no
        // campaign to index; otherwise submitInquiry validates and sends.
        this.sendButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (CsDialog.this.selectedIndex != CsDialog.this.campaignTitles.size() - 1) {
                    CsDialog.this.submitInquiry();
                }

            }
        });
        // It stays disabled until the agreement box is checked; the sendTextColor state list then
        // fades the label along with the background.
        this.sendButton.setEnabled(false);
        this.sendButton.setTextColor(this.sendTextColor);
        this.formLayout.addView(this.sendButton);
        scrollContent.addView(this.formLayout);
        scrollView.addView(scrollContent);
        body.addView(scrollView);
        // No visibility is set here, so the overlay shows from the start, covering the form until
        // the campaign reply arrives.
        this.loadingLayout = new LinearLayout(this.context);
        android.widget.FrameLayout.LayoutParams loadingParams = new android.widget.FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        this.loadingLayout.setLayoutParams(loadingParams);
        this.loadingLayout.setOrientation(LinearLayout.HORIZONTAL);
        this.loadingLayout.setGravity(Gravity.CENTER);
        ProgressBar progress = new ProgressBar(this.context, null, 16842874);
        progress.setLayoutParams(new ViewGroup.LayoutParams(DimenUtil.dpToPx(this.context, 50), DimenUtil.dpToPx(this.context, 50)));
        this.loadingLayout.addView(progress);
        body.addView(this.loadingLayout);
        return body;
    }

    /**
     * Switches the form layout. Step 0 hides the form. Step 1 shows only the e-mail row and a
     * 190dp message box. Step 2 adds the name and phone rows with a 104dp message box. Step 5
     * shows the type list, a locked 143dp message box and no send button. Any other value changes
     * nothing.
     */
    void setStep(int step) {
        if (step == 0) {
            this.formLayout.setVisibility(View.GONE);
            this.descriptionView.setVisibility(View.GONE);
        } else if (step == 1) {
            this.formLayout.setVisibility(View.VISIBLE);
            this.nameRow.setVisibility(View.GONE);
            this.phoneRow.setVisibility(View.GONE);
            this.emailRow.setVisibility(View.VISIBLE);
            this.typeListView.setVisibility(View.GONE);
            this.descriptionView.setVisibility(View.VISIBLE);
            this.sendButton.setVisibility(View.VISIBLE);
            // Steps 1 and 2 unlock and clear the message, since an earlier step 5 may have locked
            // it and filled it with canned text.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(this.context, 40));
            params.bottomMargin = DimenUtil.dpToPx(this.context, 10);
            this.campaignSelector.setLayoutParams(params);
            LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(this.context, 190));
            this.messageInput.setLayoutParams(messageParams);
            this.messageInput.setEnabled(true);
            this.messageInput.setText("");
        } else if (step == 2) {
            this.formLayout.setVisibility(View.VISIBLE);
            this.nameRow.setVisibility(View.VISIBLE);
            this.phoneRow.setVisibility(View.VISIBLE);
            this.emailRow.setVisibility(View.VISIBLE);
            this.typeListView.setVisibility(View.GONE);
            this.descriptionView.setVisibility(View.VISIBLE);
            this.sendButton.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(this.context, 40));
            params.bottomMargin = DimenUtil.dpToPx(this.context, 10);
            this.campaignSelector.setLayoutParams(params);
            LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(this.context, 104));
            this.messageInput.setLayoutParams(messageParams);
            this.messageInput.setEnabled(true);
            // Name, phone and e-mail text are kept across step changes; only the message is reset.
            this.messageInput.setText("");
        } else if (step == 5) {
            this.formLayout.setVisibility(View.VISIBLE);
            this.nameRow.setVisibility(View.GONE);
            this.phoneRow.setVisibility(View.GONE);
            this.emailRow.setVisibility(View.GONE);
            this.typeListView.setVisibility(View.VISIBLE);
            this.messageInput.setVisibility(View.VISIBLE);
            this.descriptionView.setVisibility(View.GONE);
            this.sendButton.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(this.context, 40));
            // The selector gets a 19dp gap below it here, against 10dp in steps 1 and 2.
            params.bottomMargin = DimenUtil.dpToPx(this.context, 19);
            this.campaignSelector.setLayoutParams(params);
            LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(this.context, 143));
            this.messageInput.setLayoutParams(messageParams);
            this.messageInput.setEnabled(false);
            this.sendButton.setVisibility(View.GONE);
            // Writes the canned text for the current type index, so with index 2 already chosen,
            // re-entering step 5 raises the agreement notice again.
            this.updateMessageHint();
        }

    }

    /**
     * Writes the canned text for selectedTypeIndex into the message box. Index 2 also opens the
     * agreement notice, replacing any one already showing. Its first button only closes it; the
     * second leads to the CsAgreementClickListener confirmation.
     */
    private void updateMessageHint() {
        if (this.selectedTypeIndex == 0) {
            this.messageInput.setText(this.adStrings.hintTypeOne);
        } else if (this.selectedTypeIndex == 1) {
            this.messageInput.setText(this.adStrings.hintTypeTwo);
        } else if (this.selectedTypeIndex == 2) {
            this.messageInput.setText(this.adStrings.agreementNotice);
            // Any earlier prompt is closed first so the shared slot holds only the new notice.
            if (this.agreementDialog != null && this.agreementDialog.isShowing()) {
                this.agreementDialog.dismiss();
                this.agreementDialog = null;
            }

            this.agreementDialog = new DialogUtils.CommonDialog(this.context, this.themeId, this.adStrings.agreementTitle, this.adStrings.agreementNotice + this.adStrings.agreementNoticeSuffix, -1, this.adStrings.okText, new View.OnClickListener() {
                public void onClick(View v) {
                    if (CsDialog.this.agreementDialog != null && CsDialog.this.agreementDialog.isShowing()) {
                        CsDialog.this.agreementDialog.dismiss();
                    }

                }
            }, this.adStrings.cancelText, new CsAgreementClickListener(this), this.isCsOnly);
            // Not cancelable, so the notice can only be closed through one of its two buttons.
            this.agreementDialog.setCancelable(false);
            this.agreementDialog.show();
        }

    }

    /**
     * Opens the campaign list with the current selection. If the title list was emptied, the
     * default title is put back first so the list has an entry; any failure is logged.
     */
    private void showCampaignPicker() {
        try {
            // The domain picker shares listDialog, so an open list of either kind is closed before
            // the slot is reused.
            if (this.listDialog != null && this.listDialog.isShowing()) {
                this.listDialog.dismiss();
            }

            if (this.campaignTitles != null && this.campaignTitles.size() == 0) {
                this.campaignTitles.add(this.adStrings.defaultCampaignTitle);
            }

            if (this.campaignTitles != null && this.campaignTitles.size() > 0) {
                this.listDialog = new DialogUtils.RadioListDialog(this.context, DialogUtils.getThemeId(this.context), this.campaignTitles, this.selectedIndex, this.isCsOnly, new CampaignItemClickListener(this));
                this.listDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void showEmailDomainPicker() {
        try {
            if (this.listDialog != null && this.listDialog.isShowing()) {
                this.listDialog.dismiss();
            }

            if (this.emailDomains != null && this.emailDomains.size() > 0) {
                // The picker gets selectedDomainIndex so it opens on the current choice; the list
                // dialog is closed after each pick.
                this.listDialog = new DialogUtils.RadioListDialog(this.context, DialogUtils.getThemeId(this.context), this.emailDomains, this.selectedDomainIndex, this.isCsOnly, new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        CsDialog.this.selectedDomainIndex = position;
                        if (CsDialog.this.emailDomainInput != null) {
                            // The last domain is the free-entry choice: it clears the field,
                            // restores the hint and unlocks it. Any other choice writes that
                            // domain and locks the field again. For example, with four domains,
                            // position 3 unlocks the field and position 1 writes the second
                            // domain.
                            if (CsDialog.this.selectedDomainIndex == CsDialog.this.emailDomains.size() - 1) {
                                CsDialog.this.emailDomainInput.setText("");
                                CsDialog.this.emailDomainInput.setHint(CsDialog.this.adStrings.emailDomainDirect);
                                CsDialog.this.emailDomainInput.setEnabled(true);
                            } else {
                                CsDialog.this.emailDomainInput.setText((CharSequence)CsDialog.this.emailDomains.get(position));
                                CsDialog.this.emailDomainInput.setEnabled(false);
                            }
                        }

                        CsDialog.this.listDialog.dismiss();
                    }
                });
                this.listDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Called at the start of every reply in onNetResponseListener; a failure is only logged.
     */
    private void hideLoading() {
        try {
            this.loadingLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the spinner over the form while a request is in flight; onNetResponseListener hides it
     * when the reply arrives.
     */
    public void showLoading(boolean blockBackPress) {
        try {
            this.loadingLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends the campaign request with request code 7, which onNetResponseListener uses to
     * recognise the reply. usn is the user id for normal users; for custom users it is
     * customUserName, or the ad id when that name is empty.
     */
    private void requestCsCampaigns() {
        try {
            this.showLoading(false);
            JSONObject params = new JSONObject();
            params.put("app_key", this.sdkIdentity.getAppKey());
            params.put("adid", this.sdkIdentity.getAdId());
            // Both usn branches depend only on fields fixed in the constructor, so the same user
            // key goes out on every call.
            if (this.isCustomUser) {
                if (this.customUserName != null && this.customUserName.length() > 0) {
                    params.put("usn", this.customUserName);
                } else {
                    params.put("usn", this.sdkIdentity.getAdId());
                }
            } else {
                params.put("usn", this.sdkIdentity.getUserId());
            }

            // Staging or production endpoint follows AdpopcornManager.useStaging.
            if (AdpopcornManager.useStaging) {
                String url = "https://api-staging.example/ap/v1/sdk/media/cscampaign";
                this.requester.requestJson(7, url, params, this);
            } else {
                String url = "https://api.example/ap/v1/sdk/media/cscampaign";
                this.requester.requestJson(7, url, params, this);
            }
        } catch (Exception ignored) {
        }

    }

    /**
     * Handles both replies, chosen by statusCode: 7 is the campaign list and 8 the send result.
     * Any other code only hides the overlay. In both cases the reply body is read from
     * msg.getUserId() and parsed as JSON.
     */
    public void onNetResponseListener(int statusCode, NetResponse msg) {
        try {
            this.hideLoading();
            if (statusCode == 7) {
                // A missing or empty campaign reply leaves the default-only title list in place,
                // so the picker offers just that entry.
                if (msg == null || msg.getUserId().length() <= 0) {
                    return;
                }
            } else {
                if (statusCode != 8) {
                    return;
                }

                this.hideLoading();
                if (msg != null && msg.getUserId().length() > 0) {
                    try {
                        JSONObject messageObject = new JSONObject(msg.getUserId());
                        // A true Result shows a non-cancelable success prompt whose button closes
                        // both the prompt and this dialog. A false Result, an unparsable body or
                        // an empty reply all fall through to the network-error toast below.
                        if (messageObject.getBoolean("Result")) {
                            this.agreementDialog = new DialogUtils.CommonDialog(this.context, this.themeId, this.adStrings.dialogTitle, this.adStrings.dialogMessage, -1, this.adStrings.confirmText, new View.OnClickListener() {
                                public void onClick(View v) {
                                    if (CsDialog.this.agreementDialog != null) {
                                        CsDialog.this.agreementDialog.dismiss();
                                    }

                                    CsDialog.this.dismiss();
                                }
                            }, this.isCsOnly, true);
                            this.agreementDialog.setCancelable(false);
                            this.agreementDialog.show();
                            return;
                        }
                    } catch (Exception ignored) {
                    }
                }

                new CustomToast(this.context).showText(this.adStrings.networkErrorMessage, Toast.LENGTH_LONG, Gravity.CENTER);
                return;
            }

            try {
                // Field mapping: Auth becomes the item title, later posted as auth. CSSource
                // becomes the date, used as the action target for types 3 and 4. Title becomes the
                // reward text shown in the picker. CSTypeCode becomes the reward type that picks
                // the step.
                JSONObject resultObj = new JSONObject(msg.getUserId());
                if (resultObj.has("CSCampaigns")) {
                    JSONArray campaignsData = resultObj.getJSONArray("CSCampaigns");
                    if (this.campaigns != null) {
                        this.campaigns.clear();
                    }

                    // On the first reply the list holds only the default title, so it is kept and
                    // the campaigns are inserted in front of it.
                    if (this.campaignTitles != null && this.campaignTitles.size() > 1) {
                        this.campaignTitles.clear();
                    }

                    for(int i = 0; i < campaignsData.length(); ++i) {
                        JSONObject jItem = campaignsData.getJSONObject(i);
                        String title = jItem.getString("Auth");
                        String date = jItem.getString("CSSource");
                        String reward = jItem.getString("Title");
                        // For an offerwall of type 2, a FeedTitle that is present and not null
                        // replaces Title as the text shown for the campaign.
                        if (this.offerWallLayout != null && this.offerWallLayout.getOfferwallType() == 2 && jItem.has("FeedTitle") && !jItem.isNull("FeedTitle")) {
                            reward = jItem.getString("FeedTitle");
                        } else if (this.offerWallView != null && this.offerWallView.getOfferwallType() == 2 && jItem.has("FeedTitle") && !jItem.isNull("FeedTitle")) {
                            reward = jItem.getString("FeedTitle");
                        } else if (this.offerWallController != null && this.offerWallController.getOfferwallType() == 2 && jItem.has("FeedTitle") && !jItem.isNull("FeedTitle")) {
                            reward = jItem.getString("FeedTitle");
                        }

                        int rewardType = jItem.getInt("CSTypeCode");
                        CampaignHistoryItem item = new CampaignHistoryItem();
                        item.setTitle(title);
                        item.setDate(date);
                        item.setReward(reward);
                        item.setRewardType(rewardType);
                        // Both lists insert at index 0 in step, so their positions stay aligned
                        // and the reply order is reversed. For example, items A then B give titles
                        // B, A, default and campaigns B, A.
                        this.campaigns.add(0, item);
                        this.campaignTitles.add(0, reward);
                    }
                }
            } catch (JSONException e) {
                // A malformed item stops the loop; items inserted before it stay in both lists.
                e.printStackTrace();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Validates the form for the picked campaign and posts it with request code 8. Each failed
     * check shows its own toast and returns without sending; an exception is swallowed with
     * nothing shown.
     */
    private void submitInquiry() {
        if (this.selectedIndex == -1) {
            new CustomToast(this.context).showText(this.adStrings.selectCampaignError, Toast.LENGTH_LONG, Gravity.CENTER);
        } else {
            try {
                // selectedIndex indexes campaigns directly; the send button handler keeps the
                // trailing default title, which has no campaign, from reaching here.
                int reward_type = ((CampaignHistoryItem)this.campaigns.get(this.selectedIndex)).getRewardType();
                JSONObject postData = new JSONObject();
                postData.put("auth", ((CampaignHistoryItem)this.campaigns.get(this.selectedIndex)).getTitle());
                // Type 2, the step with name and phone rows, also needs a name and a phone of at
                // least 10 characters; for example, 9 digits gives phoneLengthError.
                if (reward_type == 2) {
                    if (this.nameInput == null || this.nameInput.getText() == null || this.nameInput.getText().toString().length() <= 0) {
                        new CustomToast(this.context).showText(this.adStrings.requiredFieldError, Toast.LENGTH_LONG, Gravity.CENTER);
                        return;
                    }

                    postData.put("customer_name", this.nameInput.getText().toString());
                    if (this.phoneInput == null || this.phoneInput.getText() == null || this.phoneInput.getText().toString().length() <= 0) {
                        new CustomToast(this.context).showText(this.adStrings.requiredFieldError, Toast.LENGTH_LONG, Gravity.CENTER);
                        return;
                    }

                    if (this.phoneInput.getText().toString().length() < 10) {
                        new CustomToast(this.context).showText(this.adStrings.phoneLengthError, Toast.LENGTH_LONG, Gravity.CENTER);
                        return;
                    }

                    postData.put("customer_phone", this.phoneInput.getText().toString());
                }

                // Both e-mail parts are tested for being non-empty before trimming, so a value of
                // only spaces passes here and fails later in isValidEmail.
                if (this.emailIdInput == null || this.emailIdInput.getText() == null || this.emailIdInput.getText().toString().length() <= 0 || this.emailDomainInput == null || this.emailDomainInput.getText() == null || this.emailDomainInput.getText().toString().length() <= 0) {
                    new CustomToast(this.context).showText(this.adStrings.requiredFieldError, Toast.LENGTH_LONG, Gravity.CENTER);
                    return;
                }

                String emailId = this.emailIdInput.getText().toString().trim();
                String domain = this.emailDomainInput.getText().toString().trim();
                String email = emailId + "@" + domain;
                if (!this.isValidEmail(email)) {
                    new CustomToast(this.context).showText(this.adStrings.emailInvalidError, Toast.LENGTH_LONG, Gravity.CENTER);
                    return;
                }

                postData.put("customer_email", emailId + "@" + domain);
                // The message is required; only once it is present does the overlay appear and the
                // request go out.
                if (this.messageInput != null && this.messageInput.getText() != null && this.messageInput.getText().toString().length() > 0) {
                    postData.put("message", this.messageInput.getText().toString());
                    this.showLoading(false);
                    if (AdpopcornManager.useStaging) {
                        String url = "https://api-staging.example/ap/v1/sdk/media/addcs";
                        this.requester.requestJson(8, url, postData, this);
                    } else {
                        String url = "https://api.example/ap/v1/sdk/media/addcs";
                        this.requester.requestJson(8, url, postData, this);
                    }

                    return;
                }

                new CustomToast(this.context).showText(this.adStrings.messageRequiredError, Toast.LENGTH_LONG, Gravity.CENTER);
            } catch (Exception ignored) {
            }
        }

    }

    /**
     * The local part may hold letters, digits, underscore, hyphen and dot, and the domain must end
     * with a dot followed by letters only. So a domain without a dot, or one ending in digits, is
     * rejected. Because the whole string must match, a second @ also fails.
     */
    private boolean isValidEmail(String email) {
        String regex = "^[_a-zA-Z0-9-\\.]+@[\\.a-zA-Z0-9-]+\\.[a-zA-Z]+$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * Draws the inquiry types as rows of a check icon and a label, checking the row whose position
     * equals selectedTypeIndex in the outer dialog.
     */
    private class OptionListAdapter extends BaseAdapter {
        private Context context;
        private List items;

        public OptionListAdapter(Context context, List objects) {
            this.context = context;
            this.items = objects;
        }

        /**
         * Reads the live inquiryTypes list, so a null list gives zero rows.
         */
        public int getCount() {
            return this.items == null ? 0 : this.items.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0L;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout itemLayout;
            CheckAllIconView checkBox;
            TextView textView;
            // New rows give the icon id 0 and the label id 1 so a recycled row can find them again
            // with findViewById.
            if (convertView == null) {
                LinearLayout base = new LinearLayout(this.context);
                itemLayout = base;
                base.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(this.context, 30)));
                base.setGravity(Gravity.CENTER_VERTICAL);
                CheckAllIconView check = new CheckAllIconView(this.context);
                checkBox = check;
                LinearLayout.LayoutParams checkParams = new LinearLayout.LayoutParams(DimenUtil.dpToPx(this.context, 16), DimenUtil.dpToPx(this.context, 16));
                checkParams.rightMargin = DimenUtil.dpToPx(this.context, 8);
                checkParams.gravity = Gravity.CENTER_VERTICAL;
                check.setLayoutParams(checkParams);
                check.setPadding(DimenUtil.dpToPx(this.context, 3), DimenUtil.dpToPx(this.context, 3), DimenUtil.dpToPx(this.context, 3), DimenUtil.dpToPx(this.context, 3));
                check.setId(0);
                TextView text = new TextView(this.context);
                textView = text;
                text.setLayoutParams(new LinearLayout.LayoutParams(DimenUtil.dpToPx(this.context, 298), LinearLayout.LayoutParams.MATCH_PARENT));
                text.setGravity(Gravity.CENTER_VERTICAL);
                text.setIncludeFontPadding(false);
                text.setId(1);
                base.addView(checkBox);
                base.addView(textView);
            } else {
                itemLayout = (LinearLayout)convertView;
                checkBox = (CheckAllIconView)convertView.findViewById(0);
                textView = (TextView)convertView.findViewById(1);
            }

            // Items are read from the list given at construction and cast to String, so only text
            // entries can be shown.
            String name = (String)this.items.get(position);
            ViewHelper.applyStyledText(textView, name, 13, Color.parseColor("#919191"), null, Typeface.NORMAL, 2, TextUtils.TruncateAt.END, false);
            // The check mark is set on every call, since a recycled row may still carry the
            // previous selection.
            if (CsDialog.this.selectedTypeIndex == position) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }

            return itemLayout;
        }
    }
}
