/*
 * Builds a customer-support dialog entirely in code and drives it from a server campaign list.
 * onCreate sets the window dimming, then applyStyles prepares drawables and picker lists,
 * buildContent assembles the top bar and the scrollable form, and requestCampaigns posts request
 * 7. Its response, handled in onNetResponseListener, fills the parallel campaigns and
 * campaignTitles lists. A pick in openCampaignPicker either switches the form through setViewState
 * or opens an external link or mail app. The send button runs submitInquiry, which validates the
 * fields and posts request 8; that response ends in a success dialog or a failure toast.
 */
package com.igaworks.adpopcorn;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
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

/**
 * Customer-support dialog. It loads the CS campaigns from the server into a picker. Depending on
 * the picked campaign's type code, it shows an email-only form, a name/phone/email form, a preset
 * category list, or hands off to a browser or mail app. It also posts the inquiry back to the
 * server.
 */
public class SupportDialog extends Dialog implements
        ApNetworkController.NetResponseListener {

    /**
     * The Context passed to the constructor, used to build every view, picker, alert dialog, toast
     * and intent in this class.
     */
    Context context;
    /**
     * Supplies every user-facing string: hints, button labels, dialog titles and messages, toast
     * texts and the category and email-domain entries. The view-building methods all read it after
     * applyStyles has run.
     */
    AppConfig config;
    int themeId;
    /**
     * Holds whichever single-choice picker was opened last. Each picker's item listener dismisses
     * it once a choice is handled.
     */
    DialogUtils.SingleChoiceDialog popupDialog;
    /**
     * When true, applyStyles adds FLAG_FULLSCREEN to this window. The value is also handed to each
     * history dialog built from the top bar.
     */
    private boolean fullScreen;
    ApOfferWallLayout offerWallLayout;

    /**
     * Spinner overlay stacked above the scroll view in buildForm. requestCampaigns and
     * submitInquiry show it, and onNetResponseListener hides it at the start of every response.
     */
    private LinearLayout loadingLayout;
    private LinearLayout contentLayout;
    /**
     * Holds everything below the campaign selector: description, name, phone and email rows,
     * category list, message box, privacy texts, agreement row and send button. STATE_HIDDEN
     * collapses it as a whole.
     */
    private LinearLayout formLayout;
    /**
     * Tapping it opens openCampaignPicker. It is built 49dp tall, and each visible view state
     * replaces its layout params with a 40dp version and a state-specific bottom margin.
     */
    private LinearLayout campaignSelector;
    /**
     * Shows config.campaignSelectorText until a campaign is picked, then the picked title from
     * campaignTitles.
     */
    TextView campaignLabel;
    private TextView descriptionText;
    private LinearLayout nameRow;
    private EditText nameInput;
    private LinearLayout phoneRow;
    private EditText phoneInput;
    private LinearLayout emailRow;
    /**
     * Local part of the address. submitInquiry trims it and joins it with emailDomainInput around
     * an @ before validating.
     */
    private EditText emailIdInput;
    /**
     * Holds the domain part. It is locked and filled from contactTypes unless the contact picker's
     * last entry is chosen.
     */
    private EditText emailDomainInput;
    /**
     * Visible only in STATE_LIST. Its rows come from categoryTitles through categoryAdapter, with
     * selectedCategory marking the checked row.
     */
    private ListView categoryList;
    private CampaignAdapter categoryAdapter;
    private EditText messageInput;
    private TextView privacyText;
    private TextView policyText;
    private LinearLayout agreementRow;
    /**
     * Its selected state is the gate the send button checks before calling submitInquiry.
     */
    private AgreementCheckBox agreeCheckbox;
    private TextView sendButton;

    /**
     * Replaced on every history-button tap, so it refers to the most recent history dialog, which
     * onStop dismisses.
     */
    private SupportRewardHistoryDialog historyDialog;

    /**
     * Created in applyStyles. This dialog is the listener for both requests it sends, and the
     * request id tells them apart.
     */
    private ApNetworkController requester;

    /**
     * Holds CampaignHistoryItem objects, in reverse order of the server response.
     */
    ArrayList campaigns;
    /**
     * Titles shown in the campaign picker. After a response it holds one more entry than
     * campaigns, because the other-inquiry title is kept last.
     */
    ArrayList campaignTitles;    // 메뉴 부분 로직에 적용되는 titles.
    /**
     * Two or three preset category names for categoryList, depending on useCustomUsn. Their order
     * must match the messages updateHint maps to positions 0, 1 and 2.
     */
    private ArrayList categoryTitles;
    /**
     * Entries for the email-domain picker, filled in applyStyles.
     */
    private ArrayList contactTypes;
    /**
     * Passed on to every alert dialog and to the history dialog. In buildForm it strips line
     * breaks from the form description; both padding branches there use the same values.
     */
    boolean compact;
    /**
     * -1 means no campaign picked. Otherwise it indexes campaignTitles, and campaigns for all but
     * the last entry.
     */
    int selectedCampaign = -1;
    /**
     * Index into categoryTitles. updateHint reads it to choose the preset message, and
     * CampaignAdapter compares each row position against it to draw the check mark.
     */
    private int selectedCategory = 0;
    /**
     * Index into contactTypes. It starts at 0 to match config.firstEmailDomain, which buildForm
     * prefills into the locked domain field.
     */
    private int selectedContact = 0;
    OfferWallLayout offerwallHost;

    /**
     * View states for setViewState. Only HIDDEN, SINGLE, FORM and LIST are passed to it anywhere
     * in this class.
     */
    private final int STATE_HIDDEN = 0;
    private final int STATE_SINGLE = 1;
    private final int STATE_FORM = 2;
    private final int STATE_EXTRA = 3;
    private final int STATE_CATEGORY = 4;
    private final int STATE_LIST = 5;

    /**
     * Supplies the app key, advertising id and user id sent by requestCampaigns. It is set in
     * applyStyles, so requests may only run after it.
     */
    private RequestParams deviceInfo;

    /**
     * One field reused by the third-category confirmations, the external-link notice and the
     * success dialog. Each button listener dismisses whatever dialog the field holds when it runs.
     */
    DialogUtils.CommonDialog alertDialog;

    /**
     * Set to false in the constructor. While false, the third category title is included and
     * requestCampaigns sends deviceInfo.getUserId as usn.
     */
    private boolean useCustomUsn;
    /**
     * Sent as usn only when useCustomUsn is true and this string is non-empty.
     */
    private String customUserName = "";

    /**
     * Built in applyStyles before buildContent assigns them as view backgrounds. Not every
     * drawable is one-to-one with a view: nameInput and phoneInput share namePhoneBackground.
     */
    private GradientDrawable historyButtonBackground;
    private GradientDrawable sendButtonBackground;
    private GradientDrawable faqBackground;
    private GradientDrawable campaignBackground;
    private GradientDrawable namePhoneBackground;
    private GradientDrawable emailBackground;
    private GradientDrawable emailDomainBackground;
    private GradientDrawable messageBackground;
    private GradientDrawable faqButtonBackground;

    /**
     * Prepares everything the view builders read: drawables from StyleConfig values, the device
     * info and network controller, the reset selection indexes and the three picker lists.
     * onCreate calls it after setting the window attributes and before buildContent.
     */
    private void applyStyles() {
        // The value returned under this key is used as a corner radius in dp for the campaign,
        // name/phone, email, domain and message backgrounds below.
        int dialogcornerRound = StyleConfig.getInstance().getColor("CS_DIALOG_ALL_LAYOUT_CORNER_ROUND_DP");

        // From here on config is the singleton, not the instance passed to the constructor.
        config = AppConfig.getInstance();
        if(fullScreen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // Both gradient stops share one color, so the result is a flat fill. Most backgrounds in
        // this method use the same two-equal-stops pattern.
        historyButtonBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{StyleConfig.getInstance().getColor("TOP_BAR_BG_COLOR"),StyleConfig.getInstance().getColor("TOP_BAR_BG_COLOR")});
        historyButtonBackground.setShape(GradientDrawable.RECTANGLE);
        historyButtonBackground.setCornerRadius(DimenUtil.dpToPx(context, StyleConfig.getInstance().getColor("REWARD_HISTORY_BTN__CORNER_ROUND_DP")));
        historyButtonBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        // 1dp outline in the configured history-button line color, drawn around the rounded fill.
        historyButtonBackground.setStroke(DimenUtil.dpToPx(context, 1), StyleConfig.getInstance().getColor("REWARD_HISTORY_BTN_LINE_COLOR"));

        // Two fixed gradient colors rather than StyleConfig values. buildForm sets this drawable
        // as the send button background.
        sendButtonBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{-12231749,
                -10280571});
        sendButtonBackground.setShape(GradientDrawable.RECTANGLE);
        sendButtonBackground.setCornerRadius(DimenUtil.dpToPx(context, StyleConfig.getInstance().getColor("COMMON_DIALOG_BTN_CORNER_ROUND_DP")));
        sendButtonBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        // The FAQ box takes its fill, stroke color and stroke width from three StyleConfig
        // entries.
        int faqBgColor = StyleConfig.getInstance().getColor("CS_DIALOG_FAQ_LAYOUT_BG_COLOR");
        int faqStrolkeColor = StyleConfig.getInstance().getColor("CS_DIALOG_FAQ_LAYOUT_STROKE_COLOR");
        int faqStrokeDp = StyleConfig.getInstance().getColor("CS_DIALOG_FAQ_LAYOUT_STROKE_DP");
        faqBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{faqBgColor,faqBgColor});
        faqBackground.setShape(GradientDrawable.RECTANGLE);
        faqBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        // The configured radius is applied here only when positive, and without a dp conversion.
        if(dialogcornerRound > 0)
            faqBackground.setCornerRadius(dialogcornerRound);
        // Unlike the other section outlines, the FAQ stroke width is converted from dp before use.
        faqBackground.setStroke(DimenUtil.dpToPx(context, faqStrokeDp), faqStrolkeColor);


        // Radius and fill color for the upload-style button drawables that follow.
        int sendBtnRound = StyleConfig.getInstance().getColor("CS_DIALOG_SEND_BTN_CORNER_ROUND_DP");
        int sendBtnBgColor = StyleConfig.getInstance().getColor("CS_DIALOG_SEND_BTN_BG_COLOR");

        // The disabled look is built at a fixed 22.5dp corner radius, independent of the
        // configured send-button radius.
        GradientDrawable uploadbuttonBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{sendBtnBgColor,sendBtnBgColor});
        uploadbuttonBg.setShape(GradientDrawable.RECTANGLE);
        uploadbuttonBg.setCornerRadius(DimenUtil.dpToPx(context, (float) sendBtnRound));
        uploadbuttonBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        // Same fill and radius as uploadbuttonBg, with reduced alpha for a pressed look.
        GradientDrawable uploadButtonPressed = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{sendBtnBgColor,sendBtnBgColor});
        uploadButtonPressed.setShape(GradientDrawable.RECTANGLE);
        // 204 of 255 is about 80% opacity for the pressed look.
        uploadButtonPressed.setAlpha(204);
        uploadButtonPressed.setCornerRadius(DimenUtil.dpToPx(context, (float) sendBtnRound));
        uploadButtonPressed.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        GradientDrawable uploadButtonDisabled = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{-14211752,-14211752});
        uploadButtonDisabled.setAlpha(127);
        uploadButtonDisabled.setShape(GradientDrawable.RECTANGLE);
        uploadButtonDisabled.setCornerRadius(DimenUtil.dpToPx(context, (float) 22.5));
        uploadButtonDisabled.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        // Campaign selector background: fill, stroke width and stroke color come from StyleConfig.
        // Here and in the three input backgrounds below, the stroke width value goes to setStroke
        // as read, without a dpToPx conversion.
        int cdaBgColor = StyleConfig.getInstance().getColor("CS_DIALOG_CAMPAIGN_LAYOUT_BG_COLOR");
        int cdaStrokeDp = StyleConfig.getInstance().getColor("CS_DIALOG_CAMPAIGN_LAYOUT_STROKE_DP");
        int cdaStrolkeColor = StyleConfig.getInstance().getColor("CS_DIALOG_CAMPAIGN_LAYOUT_STROKE_COLOR");
        campaignBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{cdaBgColor,cdaBgColor});
        campaignBackground.setShape(GradientDrawable.RECTANGLE);
        campaignBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        campaignBackground.setCornerRadius(DimenUtil.dpToPx(context, dialogcornerRound));
        campaignBackground.setStroke(cdaStrokeDp, cdaStrolkeColor);

        // White fill with a fixed 10dp radius for the small FAQ button inside the FAQ box.
        faqButtonBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.WHITE,Color.WHITE});
        faqButtonBackground.setShape(GradientDrawable.RECTANGLE);
        faqButtonBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        faqButtonBackground.setCornerRadius(DimenUtil.dpToPx(context, 10));

        // One drawable built from these values serves both nameInput and phoneInput.
        int namePhoneBaseColor =  StyleConfig.getInstance().getColor("CS_DIALOG_NAME_PHONE_LAYOUT_BG_COLOR");
        int namePhoneStroke = StyleConfig.getInstance().getColor("CS_DIALOG_NAME_PHONE_LAYOUT_STROKE_DP");
        int namePhoneStrokeColor = StyleConfig.getInstance().getColor("CS_DIALOG_NAME_PHONE_LAYOUT_STROKE_COLOR");

        namePhoneBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{namePhoneBaseColor,namePhoneBaseColor});
        namePhoneBackground.setShape(GradientDrawable.RECTANGLE);
        namePhoneBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        namePhoneBackground.setCornerRadius(DimenUtil.dpToPx(context, dialogcornerRound));
        namePhoneBackground.setStroke(namePhoneStroke, namePhoneStrokeColor);

        // The email id field and the domain picker use the same fill, stroke and radius, each with
        // its own drawable instance.
        int emailBaseColor =  StyleConfig.getInstance().getColor("CS_DIALOG_EMAIL_LAYOUT_BG_COLOR");
        int emailStroke = StyleConfig.getInstance().getColor("CS_DIALOG_EMAIL_LAYOUT_STROKE_DP");
        int emailStrokeColor = StyleConfig.getInstance().getColor("CS_DIALOG_EMAIL_LAYOUT_STROKE_COLOR");

        emailBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{emailBaseColor,emailBaseColor});
        emailBackground.setShape(GradientDrawable.RECTANGLE);
        emailBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        emailBackground.setCornerRadius(DimenUtil.dpToPx(context, dialogcornerRound));
        emailBackground.setStroke(emailStroke, emailStrokeColor);

        emailDomainBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{emailBaseColor,emailBaseColor});
        emailDomainBackground.setShape(GradientDrawable.RECTANGLE);
        emailDomainBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        emailDomainBackground.setCornerRadius(DimenUtil.dpToPx(context, dialogcornerRound));
        emailDomainBackground.setStroke(emailStroke, emailStrokeColor);

        // Outline and fill for the message box, which changes height between view states but keeps
        // this drawable.
        int messageBaseColor =  StyleConfig.getInstance().getColor("CS_DIALOG_MESSAGE_LAYOUT_BG_COLOR");
        int messageStroke = StyleConfig.getInstance().getColor("CS_DIALOG_MESSAGE_LAYOUT_STROKE_DP");
        int messageStrokeColor = StyleConfig.getInstance().getColor("CS_DIALOG_MESSAGE_LAYOUT_STROKE_COLOR");

        messageBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{messageBaseColor,messageBaseColor});
        messageBackground.setShape(GradientDrawable.RECTANGLE);
        messageBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        messageBackground.setCornerRadius(DimenUtil.dpToPx(context, dialogcornerRound));
        messageBackground.setStroke(messageStroke, messageStrokeColor);

        // Identifiers for the campaign request. Reading them here means requestCampaigns depends
        // on applyStyles having run first, which onCreate ensures.
        this.deviceInfo = AdpopcornManager.getInstance(context).getConfig();
        requester = new ApNetworkController(context);
        // Reset here so a dialog built again starts with no campaign picked, the first category
        // and the first email domain.
        selectedCampaign = -1;
        selectedCategory = 0;
        selectedContact = 0;
        campaigns = new ArrayList();              // 전체의 campaigns 정보가 들어가 있는 배열.
        campaignTitles = new ArrayList();
        // Seed entry for the campaign picker. It stays last after campaigns arrive and stands for
        // the other-inquiry choice.
        campaignTitles.add(config.otherInquiryTitle);
        // Positions 0 and 1 are always present; position 2 exists only without a custom usn.
        categoryTitles = new ArrayList();
        categoryTitles.add(config.firstCategoryTitle);
        categoryTitles.add(config.secondCategoryTitle);
        // With a custom usn the third category is left out, so selectedCategory never reaches 2
        // and updateHint never opens the confirmation dialogs.
        if (!this.useCustomUsn) {
            categoryTitles.add(config.thirdCategoryTitle);
        }
        // The order here is what the contact picker indexes. Indexes 0 to 2 are fixed domains, and
        // the last entry (the custom-domain hint) unlocks free typing in emailDomainInput.
        contactTypes = new ArrayList();
        contactTypes.add(config.firstEmailDomain);
        contactTypes.add(config.secondEmailDomain);
        contactTypes.add(config.thirdEmailDomain);
        contactTypes.add(config.customEmailDomainHint);
    }

    /**
     * offerWallLayout starts as null, so exit paths fall back to offerwallHost unless the field is
     * set elsewhere.
     */
    public SupportDialog(Context context, int themeId, boolean compact,
                         AppConfig config, boolean fullScreen, OfferWallLayout offerwallHost) {
        // The theme id goes to the Dialog superclass and is also kept for the alert and history
        // dialogs opened from here.
        super(context, themeId);
        this.context = context;
        this.themeId = themeId;
        this.compact = compact;
        this.config = config;
        this.fullScreen = fullScreen;
        // The only assignment to useCustomUsn in this class.
        this.useCustomUsn = false;
        // offerWallLayout is not assigned anywhere else in this class, so it stays null here.
        this.offerWallLayout = null;
        this.offerwallHost = offerwallHost;
    }

    /**
     * Stacks the top bar, a 0.5dp gray divider and the form into one vertical layout and installs
     * it as the content view. Ends in STATE_HIDDEN, so only the headers, the FAQ box and the
     * campaign selector show until a campaign is picked.
     */
    private void buildContent() {
        contentLayout = new LinearLayout(this.context);
        contentLayout.setLayoutParams((new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)));
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.addView(buildTopBar());

        LinearLayout div = new LinearLayout(this.context);
        div.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(context, 0.5f)));
        div.setOrientation(LinearLayout.VERTICAL);
        div.setBackgroundColor(Color.parseColor("#d2d2d2"));

        contentLayout.addView(div);

        contentLayout.addView(buildForm());
        // The views must be built before setViewState, because it changes the visibility of fields
        // that buildForm just created.
        setContentView(contentLayout);

        setViewState(STATE_HIDDEN);
    }

    /**
     * Builds a 65dp white bar holding the history button on the right, a centered title and a back
     * control on the left. The back icon and the strip over it both dismiss this dialog.
     */
    private RelativeLayout buildTopBar() {

        APSize closeSize = StyleConfig.getInstance().getSize("TOP_BAR_CLOSE_BTN_RESOURCE_SIZE");
        APSize historySize = StyleConfig.getInstance().getSize("REWARD_HISTORY_BTN_SIZE");
        // Shared by the bar itself and the back click strip, so the strip always spans the whole
        // bar height.
        int TOP_BAR_HEIGHT = 65;

        // 최상단 - 타이틀
        RelativeLayout topBar = new RelativeLayout(this.context);
        topBar.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DimenUtil
                .dpToPx(context, TOP_BAR_HEIGHT)));
        topBar.setBackgroundColor(Color.parseColor("#ffffff"));

        // top bar - history dialog
        TextView rewardHistoryButton = new TextView(this.context);
        RelativeLayout.LayoutParams rewardHistoryButtonParams = new RelativeLayout.LayoutParams(
                DimenUtil.dpToPx(context, historySize.getWidth()),
                DimenUtil.dpToPx(context, historySize.getHeight()));
        rewardHistoryButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rewardHistoryButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rewardHistoryButtonParams.rightMargin = DimenUtil
                .dpToPx(context, 20);
        rewardHistoryButton.setLayoutParams(rewardHistoryButtonParams);
        rewardHistoryButton.setGravity(Gravity.CENTER);
        // setBackground exists from API 16; older devices take the older setBackgroundDrawable.
        // The same version check repeats for each custom background in this class.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            rewardHistoryButton.setBackground(historyButtonBackground);
        else
            rewardHistoryButton.setBackgroundDrawable(historyButtonBackground);

        // long labels get a smaller text size
        if(config!=null && config.rewardHistoryButtonText.length() > 10)
            ViewHelper.applyStyledText(rewardHistoryButton, config.rewardHistoryButtonText, StyleConfig.getInstance().getColor("REWARD_HISTORY_BTN_TEXT_SIZE_DP")-2, StyleConfig.getInstance().getColor("REWARD_HISTORY_BTN_TEXT_COLOR"), null, 0, 1, TextUtils.TruncateAt.END, false);
        else
            ViewHelper.applyStyledText(rewardHistoryButton, config.rewardHistoryButtonText, StyleConfig.getInstance().getColor("REWARD_HISTORY_BTN_TEXT_SIZE_DP"), StyleConfig.getInstance().getColor("REWARD_HISTORY_BTN_TEXT_COLOR"), null, 0, 1, TextUtils.TruncateAt.END, false);

        // Each tap builds a fresh SupportRewardHistoryDialog with this dialog's theme, compact
        // flag, config and fullScreen value, and keeps it in historyDialog so onStop can close it.
        rewardHistoryButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // For this one theme id, fullScreen is set to true. It stays true for later
                // openings of the history dialog as well.
                if(themeId == 16973841) {
                    fullScreen = true;
                }
                // Without a host the history dialog gets offerwall type 0.
                int offerwallType = 0;
                if(offerwallHost != null)
                    offerwallType = offerwallHost.getOfferwallType();
                // The offerwall type from the host, or 0 without one, is passed to the history
                // dialog.
                historyDialog = new SupportRewardHistoryDialog(context, themeId, compact, config, fullScreen, offerwallType);
                historyDialog.show();
            }
        });

        // 타이틀 부
        TextView titleText = new TextView(this.context);
        RelativeLayout.LayoutParams titleTextParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleTextParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleText.setLayoutParams(titleTextParams);

        int textColor = StyleConfig.getInstance().getColor("TOP_BAR_TEXT_COLOR");
        int textSize = StyleConfig.getInstance().getColor("TOP_BAR_TEXT_SIZE_DP");
        boolean isBold = StyleConfig.getInstance().getBoolean("TOP_BAR_TEXT_BOLD");

        // Title text and its color, size and boldness come from config.csTitle and the TOP_BAR
        // StyleConfig entries.
        ViewHelper.applyStyledText(titleText, config.csTitle, textSize, textColor,
                null, 0, 1, TruncateAt.END, isBold);
        titleText.setGravity(Gravity.CENTER);

        // back button
        ImageView backButton = new ImageView(this.context);
        // The icon size comes from the TOP_BAR_CLOSE_BTN_RESOURCE_SIZE entry, converted from dp.
        RelativeLayout.LayoutParams backButtonParams = new RelativeLayout.LayoutParams(DimenUtil
                .dpToPx(context, closeSize.getWidth()), DimenUtil
                .dpToPx(context, closeSize.getHeight()));
        backButton.setScaleType(ScaleType.FIT_XY);
        backButton.setImageResource(R.drawable.tpmn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
        // 12dp from the left edge, vertically centered in the bar.
        backButtonParams.leftMargin = DimenUtil.dpToPx(context,12);
        backButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
        backButtonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        backButton.setLayoutParams(backButtonParams);
        backButton.setScaleType(ScaleType.FIT_XY);

        // A transparent 42dp-wide strip spanning the full bar height. It is added after the back
        // icon, so it sits on top and widens the tap target for dismissing.
        LinearLayout backButtonClickArea = new LinearLayout(this.context);
        RelativeLayout.LayoutParams bcaParams = new RelativeLayout.LayoutParams(DimenUtil
                .dpToPx(context, 42),
                DimenUtil.dpToPx(context, TOP_BAR_HEIGHT));
        bcaParams.addRule(RelativeLayout.CENTER_VERTICAL);
        bcaParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        backButtonClickArea.setLayoutParams(bcaParams);
        backButtonClickArea.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });


        topBar.addView(rewardHistoryButton);
        topBar.addView(titleText);
        topBar.addView(backButton);
        topBar.addView(backButtonClickArea);
        // 여기까지가 맨 위의 타이틀 layout

        return topBar;
    }

    /**
     * Builds the scrolling form and the loading overlay inside one FrameLayout. Views that
     * setViewState, submitInquiry or the pickers touch later are stored in fields; purely
     * decorative views stay local.
     */
    private FrameLayout buildForm() {
        FrameLayout f = new FrameLayout(this.context);
        f.setLayoutParams((new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)));

        // ScrollView
        ScrollView scrollLayout = new ScrollView(this.context);
        scrollLayout.setLayoutParams(new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Stretches the form to at least the viewport height when its content is shorter than the
        // screen.
        scrollLayout.setFillViewport(true);
        // form layout
        LinearLayout l = new LinearLayout(this.context);
        l.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        l.setOrientation(LinearLayout.VERTICAL);
        l.setBackgroundColor(Color.parseColor("#fcfcfc"));
        // The container can take focus itself, so focus need not start in one of the EditText
        // fields.
        l.setFocusable(true);
        l.setFocusableInTouchMode(true);
        int leftRightPadding = StyleConfig.getInstance().getColor("CS_DIALOG_LR_PADDING");
        int topPadding = StyleConfig.getInstance().getColor("CS_DIALOG_TOP_PADDING");
        if (compact) {
            l.setPadding(DimenUtil.dpToPx(context, leftRightPadding), DimenUtil.dpToPx(context, topPadding),
                    DimenUtil.dpToPx(context, leftRightPadding), 0);
        } else {
            l.setPadding(DimenUtil.dpToPx(context, leftRightPadding), DimenUtil.dpToPx(context, topPadding),
                    DimenUtil.dpToPx(context, leftRightPadding), 0);
        }

        // Description
        TextView textDescription = new TextView(this.context);
        // One LayoutParams object is reused for both header texts.
        LinearLayout.LayoutParams L3Params = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        textDescription.setLayoutParams(L3Params);
        textDescription.setGravity(Gravity.LEFT);
        textDescription.setIncludeFontPadding(false);
        ViewHelper.applyStyledText(textDescription, config.headerText,
                15, Color.parseColor("#4e4e4e"), null, 0, 1, TruncateAt.END,
                true);

        l.addView(textDescription);

        TextView textDescription2 = new TextView(this.context);
        textDescription2.setLayoutParams(L3Params);
        textDescription2.setGravity(Gravity.LEFT);
        textDescription2.setIncludeFontPadding(false);

        ViewHelper.applyStyledText(textDescription2, config.subHeaderText,
                15, Color.parseColor("#4e4e4e"), null, 0, 1, TruncateAt.END,
                false);

        l.addView(textDescription2);

        // FAQ layout
        FrameLayout faqLayout = new FrameLayout(this.context);
        LinearLayout.LayoutParams faqLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(context, 124));

        faqLayoutParams.topMargin = DimenUtil.dpToPx(context, 16);

        faqLayoutParams.bottomMargin = DimenUtil.dpToPx(context, 16);
        faqLayout.setLayoutParams(faqLayoutParams);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            faqLayout.setBackground(faqBackground);
        else
            faqLayout.setBackgroundDrawable(faqBackground);
        faqLayout.setPadding(DimenUtil.dpToPx(context, 20), DimenUtil.dpToPx(context, 24), 0, 0);

        TextView faqDescription = new TextView(this.context);
        FrameLayout.LayoutParams sdParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        faqDescription.setLayoutParams(sdParams);
        faqDescription.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        faqDescription.setPadding(0,0,DimenUtil.dpToPx(context, 20), 0);
        // The four configured FAQ lines are joined with newlines into a single multi-line text.
        String faqText = config.firstFaqLine + "\n" + config.secondFaqLine + "\n" + config.thirdFaqLine + "\n" + config.fourthFaqLine;
        ViewHelper.applyStyledText(faqDescription, faqText,
                11, Color.parseColor("#919191"), null, 0, 0, TruncateAt.END,
                false);
        // Adds 8dp of extra spacing between the FAQ lines.
        faqDescription.setLineSpacing(DimenUtil.dpToPx(context, 8), 1f);
        faqLayout.addView(faqDescription);

        TextView faqButton = new TextView(this.context);
        FrameLayout.LayoutParams meParams = new FrameLayout.LayoutParams(DimenUtil.dpToPx(context, 60), DimenUtil.dpToPx(context, 20));
        meParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        meParams.bottomMargin = DimenUtil.dpToPx(context, 19);
        meParams.rightMargin = DimenUtil.dpToPx(context, 12);
        faqButton.setLayoutParams(meParams);
        faqButton.setGravity(Gravity.CENTER);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            faqButton.setBackground(faqButtonBackground);
        else
            faqButton.setBackgroundDrawable(faqButtonBackground);
        ViewHelper.applyStyledText(faqButton, config.faqButtonText,
                11, Color.parseColor("#424242"), null, 0, 0, TruncateAt.END,
                false);
        faqLayout.addView(faqButton);

        // Opens the FAQ address stored in preferences with an ACTION_VIEW intent. A null or empty
        // stored value falls back to the built-in address. Any failure, such as no activity to
        // handle the intent, is caught and logged, and the dialog stays open.
        faqButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // preference에서 가져옴.
                    String faqUrl = PreferenceHelper.getInstance().getString2(context, "adpopcorn_sdk_flag", "no_ad_landingurl", "https://support.example/faq");

                    // 빈 값이라면, 기본 cs link 를 열도록 처리함.
                    if( faqUrl == null || (faqUrl != null && faqUrl.length() <= 0))
                        faqUrl = "https://support.example/faq";

                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(faqUrl));
                    context.startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        l.addView(faqLayout);

        // Campaign picker
        campaignSelector = new LinearLayout(this.context);
        LinearLayout.LayoutParams selectorParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(context, 49));
        selectorParams.bottomMargin = DimenUtil.dpToPx(context, 10);
        campaignSelector.setLayoutParams(selectorParams);
        campaignSelector.setOrientation(LinearLayout.HORIZONTAL);
        campaignSelector.setBackgroundColor(Color.WHITE);
        campaignSelector.setGravity(Gravity.CENTER);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            campaignSelector.setBackground(campaignBackground);
        else
            campaignSelector.setBackgroundDrawable(campaignBackground);
        campaignSelector.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openCampaignPicker();
            }
        });

        // Zero width with weight 1 lets the label take all the space left of the 9dp indicator and
        // its 20dp margin.
        campaignLabel = new TextView(this.context);
        LinearLayout.LayoutParams campaignLabelParams = new LinearLayout.LayoutParams(
                0, DimenUtil
                .dpToPx(context, 49), (float) 1.0);
        campaignLabel.setLayoutParams(campaignLabelParams);
        campaignLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        ViewHelper.applyStyledText(campaignLabel, config.campaignSelectorText,
                12, Color.parseColor("#2a2a2a"), null, 0, 0, TruncateAt.END,
                false);
        campaignLabel.setPadding(DimenUtil.dpToPx(context, 20), 0, 0, 0);
        campaignSelector.addView(campaignLabel);

        ImageView campaignIndicator = new ImageView(this.context);
        LinearLayout.LayoutParams campaignIndicatorParams = new LinearLayout.LayoutParams(DimenUtil
                .dpToPx(context, 9), DimenUtil.dpToPx(context, 7));
        campaignIndicatorParams.rightMargin = DimenUtil.dpToPx(context, 20);
        campaignIndicator.setLayoutParams(campaignIndicatorParams);
        campaignIndicator.setImageResource(R.drawable.tpmn_indicator);
        campaignSelector.addView(campaignIndicator);
        l.addView(campaignSelector);

        // Container for every field the view states show or hide. It starts visible, and
        // buildContent hides it at once through STATE_HIDDEN.
        formLayout = new LinearLayout(this.context);
        LinearLayout.LayoutParams formLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        formLayout.setLayoutParams(formLayoutParams);
        formLayout.setOrientation(LinearLayout.VERTICAL);

        descriptionText = new TextView(this.context);
        LinearLayout.LayoutParams descriptionTextParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        descriptionTextParams.bottomMargin = DimenUtil.dpToPx(context, 5);
        descriptionText.setLayoutParams(descriptionTextParams);
        descriptionText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        descriptionText.setLineSpacing(DimenUtil.dpToPx(context, 6), 1f);
        descriptionText.setIncludeFontPadding(false);
        // The description is taken from config.formDescription and is shown only in STATE_SINGLE
        // and STATE_FORM.
        String descriptionTextCopy = config.formDescription;
        if (compact) {
            // In compact mode the line breaks are removed so the description takes less height.
            descriptionTextCopy = descriptionTextCopy.replaceAll("\n", "");
        }
        ViewHelper.applyStyledText(descriptionText, descriptionTextCopy,
                13, Color.parseColor("#181818"), null, 0, 0, TruncateAt.END, false);
        formLayout.addView(descriptionText);

        // Name row, 49dp tall. It is shown only for type 2 campaigns through STATE_FORM.
        nameRow = new LinearLayout(this.context);
        LinearLayout.LayoutParams nameRowParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, DimenUtil
                .dpToPx(context, 49));
        nameRow.setLayoutParams(nameRowParams);
        nameRow.setOrientation(LinearLayout.HORIZONTAL);

        nameInput = new EditText(this.context);
        LinearLayout.LayoutParams nameInputParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        nameInputParams.bottomMargin = DimenUtil.dpToPx(context, 5);
        nameInput.setLayoutParams(nameInputParams);
        nameInput.setGravity(Gravity.CENTER_VERTICAL);
        ViewHelper.applyStyledText(nameInput, "",
                12, Color.parseColor("#2a2a2a"), null, 0, 1, TruncateAt.END,
                false);
        // Each required field's hint ends with config.requiredHintSuffix.
        nameInput.setHint(config.nameHint + config.requiredHintSuffix);
        nameInput.setHintTextColor(Color.parseColor("#919191"));
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            nameInput.setBackground(namePhoneBackground);
        else
            nameInput.setBackgroundDrawable(namePhoneBackground);
        nameInput.setPadding(DimenUtil.dpToPx(context, 20), 0, 0, 0);
        nameRow.addView(nameInput);
        formLayout.addView(nameRow);

        // Phone row, also shown only in STATE_FORM.
        phoneRow = new LinearLayout(this.context);
        LinearLayout.LayoutParams phoneRowParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, DimenUtil
                .dpToPx(context, 49));
        phoneRowParams.bottomMargin = DimenUtil.dpToPx(context, 8);
        phoneRow.setLayoutParams(phoneRowParams);
        phoneRow.setOrientation(LinearLayout.HORIZONTAL);

        phoneInput = new EditText(this.context);
        LinearLayout.LayoutParams phoneInputParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        phoneInput.setLayoutParams(phoneInputParams);
        phoneInput.setGravity(Gravity.CENTER_VERTICAL);
        ViewHelper.applyStyledText(phoneInput, "",
                12, Color.parseColor("#2a2a2a"), null, 0, 1, TruncateAt.END,
                false);
        phoneInput.setHint(config.phoneHint + config.requiredHintSuffix);
        phoneInput.setHintTextColor(Color.parseColor("#919191"));
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            phoneInput.setBackground(namePhoneBackground);
        else
            phoneInput.setBackgroundDrawable(namePhoneBackground);
        phoneInput.setPadding(DimenUtil.dpToPx(context, 20), 0, 0, 0);
        // Numeric keyboard. For type 2 campaigns submitInquiry also rejects fewer than 10
        // characters.
        phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        phoneRow.addView(phoneInput);
        formLayout.addView(phoneRow);

        // Email row: the id field, a fixed @ label and the domain picker area side by side. It is
        // shown in both form states.
        emailRow = new LinearLayout(this.context);
        LinearLayout.LayoutParams emailRowParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, DimenUtil
                .dpToPx(context, 49));
        emailRowParams.bottomMargin = DimenUtil.dpToPx(context, 8);
        emailRow.setLayoutParams(emailRowParams);
        emailRow.setOrientation(LinearLayout.HORIZONTAL);

        // Zero width with weight 1, so the id field takes whatever width the 22dp @ label and the
        // 140dp domain area leave.
        emailIdInput = new EditText(this.context);
        LinearLayout.LayoutParams emailIdInputParams = new LinearLayout.LayoutParams(
                0, LayoutParams.MATCH_PARENT, (float) 1.0);
        emailIdInput.setLayoutParams(emailIdInputParams);
        emailIdInput.setGravity(Gravity.CENTER_VERTICAL);

        ViewHelper.applyStyledText(emailIdInput, "",
                12, Color.parseColor("#2a2a2a"), null, 0, 1, TruncateAt.END,
                false);
        emailIdInput.setHint(config.emailIdHint + config.requiredHintSuffix);
        emailIdInput.setHintTextColor(Color.parseColor("#919191"));
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            emailIdInput.setBackground(emailBackground);
        }else{
            emailIdInput.setBackgroundDrawable(emailBackground);
        }

        emailIdInput.setPadding(DimenUtil.dpToPx(context, 20), 0, 0, 0);
        emailRow.addView(emailIdInput);

        TextView at = new TextView(this.context);
        LinearLayout.LayoutParams atParams = new LinearLayout.LayoutParams(DimenUtil
                .dpToPx(context, 22),
                LayoutParams.MATCH_PARENT);
        at.setLayoutParams(atParams);
        at.setGravity(Gravity.CENTER);
        ViewHelper.applyStyledText(at,
                "@", 12, Color.parseColor("#2a2a2a"), null, 0, 0,
                TruncateAt.END, false);
        emailRow.addView(at);

        // 140dp domain area; tapping it opens openContactPicker, which either fills and locks the
        // domain field or clears and unlocks it.
        LinearLayout atWebButton = new LinearLayout(this.context);
        LinearLayout.LayoutParams atWebButtonParams = new LinearLayout.LayoutParams(DimenUtil
                .dpToPx(context, 140),
                DimenUtil.dpToPx(context, 49));
        atWebButton.setLayoutParams(atWebButtonParams);
        atWebButton.setOrientation(LinearLayout.HORIZONTAL);
        atWebButton.setGravity(Gravity.CENTER);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            atWebButton.setBackground(emailDomainBackground);
        else
            atWebButton.setBackgroundDrawable(emailDomainBackground);

        atWebButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openContactPicker();
            }
        });

        // A 99dp field with a transparent background, so the area's own drawable shows through;
        // the remaining width holds the indicator and its 15dp margins.
        emailDomainInput = new EditText(this.context);
        LinearLayout.LayoutParams emailDomainParams = new LinearLayout.LayoutParams(DimenUtil
                .dpToPx(context, 99),
                DimenUtil.dpToPx(context, 49));
        emailDomainInput.setLayoutParams(emailDomainParams);
        emailDomainInput.setGravity(Gravity.CENTER_VERTICAL);
        // Prefilled with the first domain so a user who never opens the picker still has a domain
        // to send.
        ViewHelper.applyStyledText(emailDomainInput,
                config.firstEmailDomain, 12, Color
                        .parseColor("#2a2a2a"), null, 0, 1,
                TruncateAt.END, false);
        emailDomainInput.setHint(config.customEmailDomainHint);
        emailDomainInput.setBackgroundColor(Color.parseColor("#00000000"));
        emailDomainInput.setHintTextColor(Color.parseColor("#919191"));
        emailDomainInput.setPadding(DimenUtil.dpToPx(context, 20), 0, 0, 0);
        atWebButton.addView(emailDomainInput);

        // Starts locked and filled with the first domain, matching selectedContact 0. It unlocks
        // only when the custom entry is picked.
        emailDomainInput.setEnabled(false);

        ImageView atWebIndicator = new ImageView(this.context);
        LinearLayout.LayoutParams atWebIndicatorParams = new LinearLayout.LayoutParams(DimenUtil
                .dpToPx(context, 11),
                DimenUtil.dpToPx(context, 6));
        atWebIndicatorParams.gravity = Gravity.CENTER;
        atWebIndicatorParams.leftMargin = DimenUtil.dpToPx(context, 15);
        atWebIndicatorParams.rightMargin = DimenUtil.dpToPx(context, 15);
        atWebIndicator.setLayoutParams(atWebIndicatorParams);
        atWebIndicator.setScaleType(ScaleType.FIT_XY);
        atWebIndicator.setImageResource(R.drawable.tpmn_indicator);
        atWebButton.addView(atWebIndicator);
        emailRow.addView(atWebButton);
        formLayout.addView(emailRow);

        // Category select list
        categoryList = new ListView(this.context);
        // 96dp holds the three 30dp category rows plus their 1px dividers without scrolling.
        // Nesting a scrolling ListView inside the ScrollView would otherwise fight for touches.
        LinearLayout.LayoutParams categoryListParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, DimenUtil
                .dpToPx(context, 96));
        categoryListParams.bottomMargin = DimenUtil.dpToPx(context, 11);
        categoryList.setLayoutParams(categoryListParams);
        // The adapter gets categoryTitles itself, so the rows always reflect that list.
        categoryAdapter = new CampaignAdapter(context, this.categoryTitles);
        categoryList.setAdapter(categoryAdapter);
        // A transparent divider and selector leave the check mark as the only sign of which
        // category is picked.
        categoryList.setDivider((new ColorDrawable(Color.TRANSPARENT)));
        categoryList.setDividerHeight(1);
        categoryList.setSelector((new ColorDrawable(Color.TRANSPARENT)));

        // Clicks come only from the list rows, so position stays within 0 to categoryTitles.size()
        // - 1.
        categoryList.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView parent, View v, int position,
                                    long id) {
                // notifyDataSetInvalidated redraws every row, so the check mark moves to the new
                // position before the preset text is updated.
                selectedCategory = position;
                if (categoryAdapter != null) {
                    categoryAdapter.notifyDataSetInvalidated();
                }
                updateHint();
            }
        });

        formLayout.addView(categoryList);

        // Free-text box in SINGLE and FORM states; in LIST state it displays the preset category
        // text instead. submitInquiry sends its content as message.
        messageInput = new EditText(this.context);
        LinearLayout.LayoutParams messageInputParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, DimenUtil
                .dpToPx(context, 104));
        messageInput.setLayoutParams(messageInputParams);
        messageInput.setGravity(Gravity.LEFT);
        ViewHelper.applyStyledText(messageInput, "",
                12, Color.parseColor("#2a2a2a"), null, 0, 0, TruncateAt.END,
                false);
        messageInput.setHint(config.messageHint + config.requiredHintSuffix);
        messageInput.setHintTextColor(Color.parseColor("#919191"));
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            messageInput.setBackground(messageBackground);
        else
            messageInput.setBackgroundDrawable(messageBackground);
        messageInput.setPadding(DimenUtil.dpToPx(context, 20),
                DimenUtil.dpToPx(context, 13), 0, 0);
        formLayout.addView(messageInput);

        // Privacy notice above the policy text. Both are hidden together with formLayout in
        // STATE_HIDDEN.
        privacyText = new TextView(this.context);
        LinearLayout.LayoutParams privacyTextParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        privacyTextParams.topMargin = DimenUtil.dpToPx(context, 10);
        privacyTextParams.bottomMargin = DimenUtil.dpToPx(context, 12);
        privacyText.setIncludeFontPadding(false);

        privacyText.setLayoutParams(privacyTextParams);
        privacyText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        ViewHelper.applyStyledText(privacyText, config.privacyNotice,
                12, Color.parseColor("#2a2a2a"), null, 0, 0, TruncateAt.END,
                false);
        formLayout.addView(privacyText);

        policyText = new TextView(this.context);
        LinearLayout.LayoutParams policyTextParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        policyTextParams.bottomMargin = DimenUtil.dpToPx(context, 12);
        policyText.setIncludeFontPadding(false);
        policyText.setLayoutParams(policyTextParams);
        policyText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        policyText.setLineSpacing(DimenUtil.dpToPx(context, 6), 1f);
        ViewHelper.applyStyledText(policyText, config.privacyPolicyText,
                12, Color.parseColor("#2a2a2a"), null, 0, 0, TruncateAt.END,
                false);
        formLayout.addView(policyText);
        // Holds the agreement checkbox and its label. STATE_LIST hides it along with the send
        // button.
        agreementRow = new LinearLayout(this.context);
        LinearLayout.LayoutParams agreementRowParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        agreementRowParams.bottomMargin = DimenUtil.dpToPx(context, 30);
        agreementRow.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        agreementRow.setLayoutParams(agreementRowParams);
        agreementRow.setOrientation(LinearLayout.HORIZONTAL);
        // Starts unselected, so sending is blocked until the user taps it at least once.
        agreeCheckbox = new AgreementCheckBox(this.context);
        LinearLayout.LayoutParams checkboxParams = new LinearLayout.LayoutParams(
                DimenUtil.dpToPx(context, 21), DimenUtil
                .dpToPx(context, 21));
        agreeCheckbox.setLayoutParams(checkboxParams);
        agreeCheckbox.setSelected(false);
        // Toggling changes only the send button's opacity, and setAlpha exists from API 11. The
        // send click handler sends only while this checkbox is selected.
        agreeCheckbox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (agreeCheckbox != null && sendButton != null) {
                    agreeCheckbox.setSelected(!agreeCheckbox.isSelected());
                    if (agreeCheckbox.isSelected()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                            sendButton.setAlpha(1f);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                            sendButton.setAlpha(0.3f);
                    }
                }
            }
        });

        TextView agreementText = new TextView(this.context);
        LinearLayout.LayoutParams agreementTextParams = new LinearLayout.LayoutParams(
                0, LayoutParams.MATCH_PARENT, (float) 1.0);
        agreementTextParams.leftMargin = DimenUtil.dpToPx(context, 12);
        agreementText.setLayoutParams(agreementTextParams);
        agreementText.setGravity(Gravity.CENTER_VERTICAL);
        ViewHelper.applyStyledText(agreementText,
                config.agreementLabel, 12, Color
                        .parseColor("#2a2a2a"), null, 0, 0,
                TruncateAt.END, false);
        agreementRow.addView(agreeCheckbox);
        agreementRow.addView(agreementText);
        formLayout.addView(agreementRow);

        // Width and height for the send button come from a StyleConfig size entry, converted from
        // dp.
        APSize sendBtnSize = StyleConfig.getInstance().getSize("CS_DIALOG_SEND_BTN_SIZE");


        sendButton = new TextView(this.context);
        LinearLayout.LayoutParams sendButtonParams = new LinearLayout.LayoutParams(
                DimenUtil.dpToPx(context, sendBtnSize.getWidth()), DimenUtil.dpToPx(context, sendBtnSize.getHeight()));
        sendButtonParams.gravity = Gravity.CENTER_HORIZONTAL;
        sendButtonParams.bottomMargin = DimenUtil.dpToPx(context, 20);
        sendButton.setLayoutParams(sendButtonParams);
        sendButton.setGravity(Gravity.CENTER);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            sendButton.setBackground(sendButtonBackground);
        else
            sendButton.setBackgroundDrawable(sendButtonBackground);

        // Text size comes from a StyleConfig value; the text color comes as a string from
        // StyleConfig.getText and is converted with Color.parseColor.
        int sendBtnTextSize = StyleConfig.getInstance().getColor("CS_DIALOG_SEND_BTN_TEXT_SIZE_DP");
        ViewHelper.applyStyledText(sendButton, config.sendButtonText,
                sendBtnTextSize, Color.parseColor(StyleConfig.getInstance().getText("CS_DIALOG_SEND_BTN_TEXT_COLOR")), null, 0, 0,
                TruncateAt.END, false);
        sendButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The last title is always the other-inquiry entry, which has no
                // CampaignHistoryItem, so sending is skipped for it. A value of -1 still passes
                // through so submitInquiry can show the select-campaign message.
                if (agreeCheckbox != null && agreeCheckbox.isSelected()
                        && selectedCampaign != campaignTitles.size() - 1) {
                    submitInquiry();
                }
            }
        });
        // Starts faded to match the unchecked agreement box.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            sendButton.setAlpha(0.3f);
        }
        formLayout.addView(sendButton);
        l.addView(formLayout);

        scrollLayout.addView(l);
        f.addView(scrollLayout);

        // Added after the scroll view, so it covers the form while a request is running. Only the
        // show and hide methods toggle it.
        loadingLayout = new LinearLayout(this.context);
        FrameLayout.LayoutParams ll = (new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        loadingLayout.setLayoutParams(ll);
        loadingLayout.setOrientation(LinearLayout.HORIZONTAL);
        loadingLayout.setGravity(Gravity.CENTER);
        // A large platform spinner sized 50dp, centered by the overlay's gravity.
        ProgressBar innerProgressBar = new ProgressBar(this.context,
                null, android.R.attr.progressBarStyleLarge);
        innerProgressBar.setLayoutParams(new LayoutParams(DimenUtil
                .dpToPx(context, 50), DimenUtil.dpToPx(context, 50)));
        loadingLayout.addView(innerProgressBar);
        f.addView(loadingLayout);
        return f;
    }

    /**
     * Shows the part of the form the picked campaign needs. STATE_EXTRA and STATE_CATEGORY have no
     * branch here, so passing them changes nothing.
     */
    private void setViewState(int viewState) {
        // Only the form and description are hidden. The campaign selector and FAQ box stay visible
        // so another campaign can be picked.
        if (viewState == STATE_HIDDEN) {
            formLayout.setVisibility(View.GONE);
            descriptionText.setVisibility(View.GONE);
        } else if (viewState == STATE_SINGLE) {
            // Type 1 layout: only the email row, the description, a taller 190dp message box, the
            // agreement row and the send button.
            formLayout.setVisibility(View.VISIBLE);
            nameRow.setVisibility(View.GONE);
            phoneRow.setVisibility(View.GONE);
            emailRow.setVisibility(View.VISIBLE);
            categoryList.setVisibility(View.GONE);
            descriptionText.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.VISIBLE);
            agreementRow.setVisibility(View.VISIBLE);

            // Shrinks the selector from its initial 49dp to 40dp with a 10dp bottom margin.
            LinearLayout.LayoutParams selectorParams = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, DimenUtil
                    .dpToPx(context, 40));
            selectorParams.bottomMargin = DimenUtil.dpToPx(context, 10);
            campaignSelector.setLayoutParams(selectorParams);

            LinearLayout.LayoutParams msgparams = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, DimenUtil
                    .dpToPx(context, 190));
            messageInput.setLayoutParams(msgparams);
            // Re-enabled because STATE_LIST leaves the message box disabled.
            messageInput.setEnabled(true);
            // Switching into a form state clears any preset category text left from STATE_LIST.
            messageInput.setText("");
        } else if (viewState == STATE_FORM) {
            // Type 2 layout: name, phone and email rows plus the description, agreement row and
            // send button.
            formLayout.setVisibility(View.VISIBLE);

            nameRow.setVisibility(View.VISIBLE);
            phoneRow.setVisibility(View.VISIBLE);
            emailRow.setVisibility(View.VISIBLE);

            categoryList.setVisibility(View.GONE);
            descriptionText.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.VISIBLE);
            agreementRow.setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams selectorParams = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, DimenUtil
                    .dpToPx(context, 40));
            selectorParams.bottomMargin = DimenUtil.dpToPx(context, 10);
            campaignSelector.setLayoutParams(selectorParams);

            // Back to the 104dp height buildForm first gave the message box.
            LinearLayout.LayoutParams msgparams = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, DimenUtil
                    .dpToPx(context, 104));
            messageInput.setLayoutParams(msgparams);
            messageInput.setEnabled(true);
            messageInput.setText("");
        } else if (viewState == STATE_LIST) {
            // Other-inquiry layout: only the category list and a read-only 143dp message box are
            // shown, with no way to send.
            formLayout.setVisibility(View.VISIBLE);

            nameRow.setVisibility(View.GONE);
            phoneRow.setVisibility(View.GONE);
            emailRow.setVisibility(View.GONE);

            categoryList.setVisibility(View.VISIBLE);
            // Set explicitly, although no branch in setViewState hides the message box.
            messageInput.setVisibility(View.VISIBLE);
            descriptionText.setVisibility(View.GONE);
            sendButton.setVisibility(View.GONE);
            agreementRow.setVisibility(View.GONE);

            LinearLayout.LayoutParams selectorParams = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, DimenUtil
                    .dpToPx(context, 40));
            // The wider 19dp margin separates the selector from the category list.
            selectorParams.bottomMargin = DimenUtil.dpToPx(context, 19);
            campaignSelector.setLayoutParams(selectorParams);

            LinearLayout.LayoutParams msgparams = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, DimenUtil
                    .dpToPx(context, 143));
            messageInput.setLayoutParams(msgparams);
            // In the list state the message box only displays the preset category text and cannot
            // be edited. updateHint then fills it for the current category.
            messageInput.setEnabled(false);
            sendButton.setVisibility(View.GONE);

            updateHint();
        }
    }

    // shows the text of the selected category; the third one also asks for confirmation
    private void updateHint() {
        // Fills the read-only message box with the selected category's preset text. Index 2 also
        // starts a two-step confirmation.
        if (selectedCategory == 0) {
            // Each preset message comes from config, so the positions here must stay aligned with
            // the order of categoryTitles.
            messageInput.setText(config.firstCategoryMessage);
        } else if (selectedCategory == 1) {
            messageInput.setText(config.secondCategoryMessage);
        } else if (selectedCategory == 2) {
            messageInput.setText(config.thirdCategoryMessage);

            // Drops any dialog still showing, so only one alertDialog reference is live at a time.
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
                alertDialog = null;
            }

            // First step of the third-category flow: cancel closes only this dialog and leaves the
            // preset text and selectedCategory at 2; confirm replaces it with a final dialog.
            alertDialog = new DialogUtils.CommonDialog(context,
                    themeId, config.thirdCategoryDialogTitle, config.thirdCategoryMessage + config.thirdCategoryDialogMessage,
                    -1, config.cancelButtonText, new View.OnClickListener() {
                public void onClick(View v) {
                    if (alertDialog != null
                            && alertDialog.isShowing()) {
                        alertDialog.dismiss();
                    }

                }
            }, config.confirmButtonText, new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        if (alertDialog != null
                                && alertDialog.isShowing()) {
                            alertDialog.dismiss();
                        }
                        // The second step reuses the alertDialog field, so the outer cancel
                        // listener and this one always act on whichever dialog is current.
                        alertDialog = new DialogUtils.CommonDialog(
                                context,
                                themeId,
                                config.thirdCategoryDialogTitle,
                                config.thirdCategoryConfirmedMessage,
                                -1,
                                config.okButtonText,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View arg0) {
                                        // Confirming clears the stored user agreement before
                                        // closing this dialog and the offerwall. offerWallLayout
                                        // is tried first, then offerwallHost.
                                        PreferenceHelper.getInstance().putBoolean(context, "adpopcorn_parameter", "check_user_agreement", false);
                                        // Dismissed before this dialog so that neither window is
                                        // left behind once the offerwall closes.
                                        if (alertDialog != null) {
                                            alertDialog.dismiss();
                                        }
                                        // Closes the support dialog first, then the offerwall
                                        // through whichever layout reference is set.
                                        dismiss();
                                        if (offerWallLayout != null) {
                                            offerWallLayout.exitOfferwall();
                                        } else if (offerwallHost != null) {
                                            offerwallHost
                                                    .closeOfferWall();
                                        }
                                    }
                                }, compact, true);
                        // Not cancelable, so the only way out is the button that clears the
                        // agreement.
                        alertDialog.setCancelable(false);
                        alertDialog.show();

                    } catch (Exception e) {

                    }

                }
            }, compact);
            // Not cancelable, so a back press cannot skip the choice; one of the two buttons has
            // to be tapped.
            alertDialog.setCancelable(false);
            alertDialog.show();
        }
    }

    /**
     * Opens a single-choice list of campaignTitles with selectedCampaign pre-marked, then routes
     * the pick by its position and the campaign type code. Exceptions are caught and logged.
     */
    private void openCampaignPicker() {

        try {

            // Both pickers share popupDialog, so an open one is closed before the replacement is
            // built.
            if (popupDialog != null && popupDialog.isShowing()) {
                popupDialog.dismiss();
            }

            // Restores the other-inquiry entry if the list was emptied, so the picker always has
            // at least one choice.
            if (campaignTitles != null
                    && campaignTitles.size() == 0) {
                campaignTitles.add(this.config.otherInquiryTitle);
            }

            // Always true after the check above, unless campaignTitles is null, in which case no
            // picker opens.
            if (campaignTitles != null && campaignTitles.size() > 0) {

                // The picker theme comes from DialogUtils.getThemeId rather than the themeId
                // field.
                popupDialog = new DialogUtils.SingleChoiceDialog(
                        context, DialogUtils.getThemeId(context),
                        campaignTitles, selectedCampaign,
                        new OnItemClickListener() {
                            public void onItemClick(AdapterView l, View v,
                                                    int position, long id) {
                                // A position of -1 from the picker resets to the hidden state
                                // without changing selectedCampaign or the label.
                                if (position == -1) {
                                    setViewState(STATE_HIDDEN);
                                    popupDialog.dismiss();
                                } else {
                                    int rewardType;
                                    String link;
                                    // Stored before routing, so submitInquiry later reads the
                                    // campaign at this same position.
                                    selectedCampaign = position;

                                    if (campaignLabel != null) {
                                        campaignLabel
                                                .setText((String) campaignTitles.get(position));
                                    }

                                    // The last entry has no campaign behind it and only shows the
                                    // preset category list. Every other position indexes campaigns
                                    // directly, which works only because of the ordering kept in
                                    // onNetResponseListener.
                                    if (position == (campaignTitles.size() - 1)) {
                                        setViewState(STATE_LIST);

                                    } else {
                                        // Example: with titles [B, A, other], position 1 reads
                                        // campaigns.get(1), which is A, and uses its type code and
                                        // source.
                                        rewardType = ((CampaignHistoryItem) campaigns
                                                .get(position)).getTypeCode();
                                        link = ((CampaignHistoryItem) campaigns
                                                .get(position)).getSource();

                                        // Type codes: 1 shows the email-only form, 2 adds name and
                                        // phone, 3 opens the campaign source as a link, and 4
                                        // opens a mail composer addressed to the source. Any other
                                        // code changes the label but leaves the current view
                                        // state.
                                        if (rewardType == 1) {
                                            setViewState(STATE_SINGLE);
                                        } else if (rewardType == 2) {
                                            setViewState(STATE_FORM);
                                        } else if (rewardType == 3
                                                || rewardType == 4) {
                                            if (alertDialog != null
                                                    && alertDialog
                                                    .isShowing()) {
                                                alertDialog.dismiss();
                                            }

                                            // A notice dialog is shown first; the link or mail app
                                            // opens only after its OK button is tapped.
                                            alertDialog = new DialogUtils.CommonDialog(
                                                    context,
                                                    themeId,
                                                    config.externalInquiryTitle,
                                                    config.externalInquiryMessage,
                                                    -1,
                                                    config.okButtonText,
                                                    new View.OnClickListener() {
                                                        public void onClick(
                                                                View v) {
                                                            if (alertDialog != null) {
                                                                alertDialog
                                                                        .dismiss();
                                                            }
                                                            // This dialog is dismissed before the external
                                                            // activity starts. A failure to start it is caught,
                                                            // so the user returns to the offerwall with nothing
                                                            // opened.
                                                            dismiss();
                                                            if (rewardType == 3) {
                                                                try {
                                                                    Intent i = new Intent(
                                                                            Intent.ACTION_VIEW);
                                                                    i.setData(Uri
                                                                            .parse(link));
                                                                    context.startActivity(i);
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                            } else if (rewardType == 4) {
                                                                try {
                                                                    // ACTION_SENDTO with a mailto: URI addressed to the
                                                                    // campaign source, and csTitle as the subject. A
                                                                    // failure to start it is caught without logging.
                                                                    final Intent emailIntent = new Intent(
                                                                            android.content.Intent.ACTION_SENDTO);
                                                                    emailIntent
                                                                            .setType("text/plain");
                                                                    emailIntent
                                                                            .setData(Uri
                                                                                    .parse("mailto:"
                                                                                            + link));
                                                                    emailIntent
                                                                            .putExtra(
                                                                                    android.content.Intent.EXTRA_SUBJECT,
                                                                                    config.csTitle);
                                                                    context.startActivity(emailIntent);
                                                                } catch (Exception e) {
                                                                }
                                                            }
                                                        }
                                                    }, compact, true);
                                            // Unlike the other alert dialogs this one can be
                                            // cancelled, which leaves the support dialog open with
                                            // the picked label shown.
                                            alertDialog.setCancelable(true);
                                            alertDialog.show();
                                        }
                                    }
                                    // Reached for every non-negative pick, including type codes
                                    // that change only the label.
                                    popupDialog.dismiss();
                                }
                            }
                        });
                popupDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens a single-choice list of contactTypes with selectedContact pre-marked, and fills or
     * unlocks the domain field from the pick. Exceptions are caught and logged.
     */
    private void openContactPicker() {

        try {

            if (popupDialog != null && popupDialog.isShowing()) {
                popupDialog.dismiss();
            }

            if (contactTypes != null && contactTypes.size() > 0) {

                popupDialog = new DialogUtils.SingleChoiceDialog(
                        context, DialogUtils.getThemeId(context),
                        contactTypes, selectedContact,
                        new OnItemClickListener() {
                            public void onItemClick(AdapterView l, View v,
                                                    int position, long id) {
                                // Stored so the picker reopens with this entry marked.
                                selectedContact = position;
                                if (emailDomainInput != null) {
                                    // the last entry lets the user type the domain
                                    if (selectedContact == (contactTypes.size() - 1)) {
                                        // Cleared and enabled so the user types the domain;
                                        // submitInquiry rejects it if left empty.
                                        emailDomainInput.setText("");
                                        emailDomainInput.setHint(config.customEmailDomainHint);
                                        emailDomainInput.setEnabled(true);
                                    } else {
                                        // A fixed entry is copied into the locked field; for
                                        // example, position 1 puts config.secondEmailDomain there.
                                        emailDomainInput
                                                .setText((String) contactTypes
                                                        .get(position));
                                        emailDomainInput.setEnabled(false);
                                    }
                                }

                                popupDialog.dismiss();
                            }
                        });
                popupDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The StyleConfig value is read as a whole number and divided by 100 to get a float dim
        // amount.
        float dimAmount = (float) StyleConfig.getInstance().getColor("DIALOG_BG_OPACITY") / 100f;


        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // DIALOG_BG_OPACITY is a percentage, so a value of 60 gives a dim amount of 0.6.
        lpWindow.dimAmount = dimAmount;
        // A fresh LayoutParams replaces the window's whole attribute set, flags included. It
        // therefore has to come before applyStyles, which adds FLAG_FULLSCREEN; the other order
        // would drop full screen.
        getWindow().setAttributes(lpWindow);
        // Builds the drawables and lists that buildContent reads, so it must run first. It also
        // replaces the constructor's config with the AppConfig singleton.
        applyStyles();
        buildContent();
        // Runs after buildContent because the request shows loadingLayout, which buildForm
        // creates.
        requestCampaigns();

    }

    @Override
    public void onAttachedToWindow() {
        // The stored flag lets this dialog appear over the lock screen. It is read on every
        // attach.
        boolean isUseFlag = PreferenceHelper.getInstance().getBoolean2(context, "adpopcorn_sdk_flag", "use_flag_show_When_locked_sp", false);
        if (isUseFlag) {
            // Adds the flag only; a later attach with the stored value false does not clear it.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The history dialog was opened from this one and is closed with it, so it cannot outlive
        // this dialog.
        if (historyDialog != null && historyDialog.isShowing()) {
            historyDialog.dismiss();
            historyDialog = null;
        }
    }

    /**
     * Guarded because a response could arrive when loadingLayout was never built.
     */
    private void hideLoading() {
        try {
            loadingLayout.setVisibility(View.GONE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes the spinner overlay visible above the form; the guard keeps a missing layout from
     * throwing out of the caller.
     */
    public void showLoading(boolean isCancel) {
        try {
            loadingLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the spinner and posts app key, advertising id and usn as JSON. The result comes back
     * through onNetResponseListener with request id 7.
     */
    private void requestCampaigns() {
        try {
            showLoading(false);

            JSONObject injson = new JSONObject();

            // Both values come from deviceInfo, set in applyStyles.
            injson.put("app_key", this.deviceInfo.getAppKey());
            injson.put("adid", this.deviceInfo.getAdId());

            // With a custom usn, an empty name falls back to the advertising id. Otherwise the SDK
            // user id is sent.
            if (this.useCustomUsn) {
                if (this.customUserName != null && this.customUserName.length() > 0) {
                    injson.put("usn", this.customUserName);
                } else {
                    injson.put("usn", this.deviceInfo.getAdId());
                }
            } else {
                injson.put("usn", this.deviceInfo.getUserId());
            }



            if(AdpopcornManager.useStaging){
                // Request id 7 marks this as the campaign-list call in onNetResponseListener.
                // useStaging chooses the staging host over production.
                requester.requestJson(7, "https://api-staging.example/v1/sdk/media/cscampaign",
                        injson, this);
            }else{
                requester.requestJson(7, "https://api.example/v1/sdk/media/cscampaign",
                        injson, this);
            }


        } catch (Exception e) {
        }
    }

    /**
     * Checks in order: a campaign is picked, name and phone for type 2, email, then message. The
     * first failure shows a toast and returns with no request; otherwise it posts request 8 with
     * the campaign auth and the collected fields.
     */
    private void submitInquiry() {
        // -1 means no campaign was picked yet. campaigns.get(-1) below would throw, so this has to
        // return first.
        if (selectedCampaign == -1) {
            CustomToast customTtoast = new CustomToast(
                    context);
            customTtoast.showText(config.selectCampaignMessage, Toast.LENGTH_LONG,
                    Gravity.CENTER);
            return;
        }

        try {
            JSONObject injson = new JSONObject();
            // The auth from the selected campaign identifies which campaign the inquiry belongs
            // to.
            int rewardType = ((CampaignHistoryItem) campaigns
                    .get(selectedCampaign)).getTypeCode();

            injson.put("auth", ((CampaignHistoryItem) campaigns
                    .get(selectedCampaign)).getAuth());

            // Only type 2 requires name and phone. Checks run in field order and stop at the first
            // failure, each showing its own toast without touching the rest of the payload.
            if (rewardType == 2) {
                if (nameInput == null || nameInput.getText() == null
                        || nameInput.getText().toString().length() <= 0) {
                    CustomToast customTtoast = new CustomToast(
                            context);
                    customTtoast.showText(config.requiredInputMessage,
                            Toast.LENGTH_LONG, Gravity.CENTER);
                    return;
                } else {
                    injson.put("customer_name", nameInput.getText().toString());
                }

                if (phoneInput == null || phoneInput.getText() == null
                        || phoneInput.getText().toString().length() <= 0) {
                    CustomToast customTtoast = new CustomToast(
                            context);
                    customTtoast.showText(config.requiredInputMessage,
                            Toast.LENGTH_LONG, Gravity.CENTER);
                    return;
                } else if (phoneInput.getText().toString().length() < 10) {
                    CustomToast customTtoast = new CustomToast(
                            context);
                    customTtoast.showText(config.invalidPhoneMessage,
                            Toast.LENGTH_LONG, Gravity.CENTER);
                    return;
                } else {
                    injson.put("customer_phone", phoneInput.getText()
                            .toString());
                }

            }

            // Required for every campaign type, since both form states show the email row.
            if (emailIdInput == null
                    || emailIdInput.getText() == null
                    || emailIdInput.getText().toString().length() <= 0) {
                CustomToast customTtoast = new CustomToast(
                        context);
                customTtoast.showText(config.requiredInputMessage, Toast.LENGTH_LONG,
                        Gravity.CENTER);
                return;
            } else if (emailDomainInput == null
                    || emailDomainInput.getText() == null
                    || emailDomainInput.getText().toString().length() <= 0) {
                CustomToast customTtoast = new CustomToast(
                        context);
                customTtoast.showText(config.requiredInputMessage, Toast.LENGTH_LONG,
                        Gravity.CENTER);
                return;
            } else {

                // Both parts are trimmed before joining, so spaces around either part do not fail
                // validation.
                String emailId = emailIdInput.getText().toString().trim();
                String domain = emailDomainInput.getText().toString().trim();
                if (isValidEmail(emailId + "@" + domain))
                    injson.put("customer_email", emailId + "@" + domain);
                else {
                    CustomToast customTtoast = new CustomToast(
                            context);
                    customTtoast.showText(config.invalidEmailMessage,
                            Toast.LENGTH_LONG, Gravity.CENTER);
                    return;
                }

            }

            // Required for every type; an empty box shows config.messageRequiredMessage instead of
            // the generic required-input text.
            if (messageInput == null
                    || messageInput.getText() == null
                    || messageInput.getText().toString().length() <= 0) {
                CustomToast customTtoast = new CustomToast(
                        context);
                customTtoast.showText(config.messageRequiredMessage, Toast.LENGTH_LONG,
                        Gravity.CENTER);
                return;
            } else {
                injson.put("message", messageInput.getText().toString());
            }

            // The overlay stays until the request-8 response arrives, where hideLoading runs
            // first.
            showLoading(false);
            if(AdpopcornManager.useStaging){
                requester.requestJson(8, "https://api-staging.example/v1/sdk/media/addcs",
                        injson, this);
            }else{
                requester.requestJson(8, "https://api.example/v1/sdk/media/addcs",
                        injson, this);
            }

        } catch (Exception e) {

        }
    }

    private boolean isValidEmail(String email) {
        Pattern pattern = Pattern.compile("^[_a-zA-Z0-9-\\.]+@[\\.a-zA-Z0-9-]+\\.[a-zA-Z]+$");
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    @Override
    public void onNetResponseListener(int requestId, NetResponse response) {
        try {
            // Hidden first, so the overlay goes away whether the response is handled, ignored or
            // throws.
            hideLoading();
            // Request ids 7 (campaign list) and 8 (inquiry submit) are the ids passed to
            // requestJson; they route the shared listener.
            if (requestId == 7) {
                int campaignLength = 0;
                if (response != null) {
                    String resultStr = response.getResult();
                    campaignLength = resultStr.length();
                } else {
                    return;
                }

                // A null or empty body leaves the picker with just the other-inquiry entry.
                if (campaignLength <= 0) {
                    return;
                }

                try {
                    JSONObject result = new JSONObject(
                            response.getResult());
                    if (result.has("CSCampaigns")) {
                        JSONArray responseArray = result
                                .getJSONArray("CSCampaigns");
                        JSONObject item;
                        // Cleared so a repeated response replaces the list rather than appending
                        // to it.
                        if (campaigns != null) {
                            campaigns.clear();
                        }

                        // On the first response the list holds only the other-inquiry title (size
                        // 1), so it is kept and the new titles go in front of it.
                        if (campaignTitles != null
                                && campaignTitles.size() > 1) {
                            campaignTitles.clear();
                        }

                        // getString/getInt throw JSONException when a field is missing. The catch
                        // below then ends the loop, and the items already added stay in both
                        // lists.
                        for (int i = 0; i < responseArray.length(); i++) {
                            item = responseArray.getJSONObject(i);
                            // Auth is sent back with an inquiry, CSSource is the link or mail
                            // address for types 3 and 4, and Title labels the picker entry.
                            String auth = item.getString("Auth");
                            String source = item
                                    .getString("CSSource");
                            String title = item.getString("Title");
                            // For offerwall type 2, FeedTitle replaces Title when it is present
                            // and not null. offerWallLayout is checked before offerwallHost.
                            if(offerWallLayout != null && offerWallLayout.getOfferwallType() == 2 && item.has("FeedTitle") && !item.isNull("FeedTitle")){
                                title = item.getString("FeedTitle");
                            } else if(offerwallHost != null && offerwallHost.getOfferwallType() == 2 && item.has("FeedTitle") && !item.isNull("FeedTitle")){
                                title = item.getString("FeedTitle");
                            }
                            // CSTypeCode is what openCampaignPicker and submitInquiry branch on.
                            int rewardType = item.getInt("CSTypeCode");

                            CampaignHistoryItem csMenuInfo = new CampaignHistoryItem();
                            csMenuInfo.setAuth(auth);
                            csMenuInfo.setSource(source);
                            csMenuInfo.setTitle(title);
                            csMenuInfo.setTypeCode(rewardType);
                            // Each campaign is inserted at index 0 of both lists. The
                            // other-inquiry title added in applyStyles therefore stays last, and
                            // for every index except the last, campaigns.get(i) matches
                            // campaignTitles.get(i). Example: response [A, B] gives campaigns [B,
                            // A] and titles [B, A, other]. The picker and submitInquiry both rely
                            // on this pairing.
                            campaigns.add(0, csMenuInfo);
                            campaignTitles.add(0, title);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (requestId == 8) {
                // Stays 0 when the response is null, which leads straight to the failure toast.
                int resultLength = 0;

                hideLoading();
                if (response != null) {
                    String responseStr = response.getResult();
                    resultLength = responseStr.length();
                }

                // A null or empty body, a false Result, or any parse error all fall through to the
                // request-failed toast. Only a true Result shows the success dialog and returns.
                if (resultLength > 0) {
                    try {
                        JSONObject result = new JSONObject(
                                response.getResult());
                        boolean isSuccess = result
                                .getBoolean("Result");

                        if (isSuccess) {
                            // Success: a final, non-cancelable dialog whose OK button closes both
                            // the dialog and this support dialog.
                            alertDialog = new DialogUtils.CommonDialog(
                                    context, themeId,
                                    config.inquirySentTitle, config.inquirySentMessage,
                                    -1, config.okButtonText,
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View arg0) {
                                            if (alertDialog != null) {
                                                alertDialog.dismiss();
                                            }
                                            // Confirming the success dialog also closes this
                                            // support dialog.
                                            dismiss();
                                        }
                                    }, compact, true);

                            alertDialog.setCancelable(false);
                            alertDialog.show();
                            return;
                        }
                    } catch (Exception e) {

                    }

                }

                // Reached for every outcome except a true Result.
                CustomToast customTtoast = new CustomToast(context);
                customTtoast.showText(config.requestFailedMessage, Toast.LENGTH_LONG,
                        Gravity.CENTER);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Renders the category rows with a check mark on selectedCategory. It shares the
     * categoryTitles list by reference, and getItem/getItemId are not used by the click handler.
     */
    private class CampaignAdapter extends BaseAdapter {
        private Context context;
        private List items;

        public CampaignAdapter(Context context, List items) {
            super();
            this.context = context;
            this.items = items;
        }

        /**
         * A null list yields an empty category list instead of an exception.
         */
        public int getCount() {
            if (items == null) {
                return 0;
            }
            return items.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout convertViewLayout = null;
            CheckAllIconView cm;
            TextView categoryText;
            // New rows are built once as a 30dp horizontal layout with a 16dp check icon and a
            // 298dp label; recycled rows reuse both.
            if (convertView == null) {
                convertViewLayout = new LinearLayout(this.context);
                convertViewLayout.setLayoutParams(new AbsListView.LayoutParams(
                        LayoutParams.MATCH_PARENT, DimenUtil
                        .dpToPx(context, 30)));
                convertViewLayout.setGravity(Gravity.CENTER_VERTICAL);

                cm = new CheckAllIconView(this.context);
                LinearLayout.LayoutParams cmParams = new LinearLayout.LayoutParams(
                        DimenUtil.dpToPx(context, 16),
                        DimenUtil.dpToPx(context, 16));

                cmParams.rightMargin = DimenUtil.dpToPx(context, 8);
                cmParams.gravity = Gravity.CENTER_VERTICAL;
                cm.setLayoutParams(cmParams);
                // Ids 0 and 1 let a recycled row find its check mark and label through
                // findViewById.
                cm.setId(0);

                categoryText = new TextView(this.context);
                LinearLayout.LayoutParams categoryTextParams = new LinearLayout.LayoutParams(
                        DimenUtil.dpToPx(context, 298),
                        LayoutParams.MATCH_PARENT);
                categoryText.setLayoutParams(categoryTextParams);
                categoryText.setGravity(Gravity.CENTER_VERTICAL);
                categoryText.setIncludeFontPadding(false);
                categoryText.setId(1);
                convertViewLayout.addView(cm);
                convertViewLayout.addView(categoryText);
            } else {
                convertViewLayout = (LinearLayout) convertView;
                cm = (CheckAllIconView) convertViewLayout.findViewById(0);
                categoryText = (TextView) convertViewLayout.findViewById(1);
            }
            // The label text is set on every call, so a recycled row always shows the title for
            // its current position.
            ViewHelper.applyStyledText(categoryText,
                    (String) items.get(position), 13, Color
                            .parseColor("#919191"), null, 0, 2, TruncateAt.END,
                    false);

            // The checked state comes from the outer selectedCategory, so every redraw follows the
            // latest click.
            if (selectedCategory == position) {
                cm.setChecked(true);
            } else {
                cm.setChecked(false);
            }

            // The same layout object is returned so the ListView can recycle it as convertView.
            return convertViewLayout;
        }
    }

}
