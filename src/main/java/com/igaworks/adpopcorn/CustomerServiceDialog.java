/*
 * Customer-service inquiry dialog whose whole view tree is built in code. onCreate runs
 * initDrawables, buildLayout and requestCsList in that order, since the first creates the
 * drawables, title lists and network client the other two read. The campaign reply (request 7)
 * fills the parallel lists csItems and categoryTitles; a category pick in
 * CategoryItemClickListener calls setViewState to show the matching form. submitInquiry then
 * validates the form and posts request 8, which is answered with a success dialog or an error
 * toast. The alertDialog and pickerDialog fields are shared with the helper listener classes,
 * which dismiss and replace them.
 */
package com.igaworks.adpopcorn;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.util.StateSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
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
import com.igaworks.adpopcorn.renewal.ApRewardStyle;
import com.igaworks.adpopcorn.style.APSize;
import com.igaworks.adpopcorn.style.StyleConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements NetResponseListener so apiClient hands both request results back to
 * onNetResponseListener on this instance.
 */
public class CustomerServiceDialog extends Dialog implements ApNetworkController.NetResponseListener {
    /**
     * Reassigned to AppConfig.getInstance() in initDrawables, so once onCreate runs all texts come
     * from that shared instance rather than the constructor argument.
     */
    AppConfig config;
    /**
     * Layout codes for setViewState, which compares against 0 and 1 directly and against
     * TYPE_ATTACH (2) and TYPE_CATEGORY (5) by name.
     */
    private final int TYPE_NONE = 0;
    private final int TYPE_TEXT = 1;
    private final int TYPE_ATTACH = 2;
    private final int TYPE_EMAIL = 3;
    private final int TYPE_PHONE = 4;
    private final int TYPE_CATEGORY = 5;
    Context context;
    private LinearLayout rootLayout;
    private LinearLayout formLayout;
    private FrameLayout categoryPicker;
    private FrameLayout nameRow;
    private FrameLayout phoneRow;
    private LinearLayout emailRow;
    private FrameLayout emailIdRow;
    private FrameLayout domainRow;
    private EditText nameInput;
    private EditText phoneInput;
    private EditText emailIdInput;
    private EditText emailDomainInput;
    private EditText messageInput;
    /**
     * Package-visible so CategoryItemClickListener can write the chosen title into it.
     */
    TextView categoryText;
    private TextView descriptionText;
    private TextView noticeText;
    private TextView noticeTextSecond;
    private TextView sendButton;
    private LinearLayout loadingView;
    private LinearLayout agreeRow;
    private CheckIconView agreeCheck;
    private ImageView divider;
    private ListView typeList;
    private CategoryAdapter typeAdapter;
    private GradientDrawable rowBackground;
    private StateListDrawable inputBackground;
    private StateListDrawable buttonBackground;
    private ColorStateList buttonTextColor;
    /**
     * Picker titles, aligned by index with csItems, plus one trailing default entry that has no
     * campaign behind it.
     */
    ArrayList categoryTitles;
    private ArrayList typeTitles;
    private ArrayList emailDomains;
    /**
     * One CampaignHistoryItem per server campaign, in the same order as the leading entries of
     * categoryTitles.
     */
    ArrayList csItems;
    /**
     * Shared by the category and domain pickers; each opener dismisses the one still showing
     * before building a new one.
     */
    DialogUtils.ListChoiceDialog pickerDialog;
    /**
     * -1 until the user picks a category; submitInquiry refuses to send in that state.
     */
    int selectedCategory = -1;
    /**
     * Index into typeTitles; CategoryAdapter marks the radio of this row and updateSelectionText
     * chooses the message text from it.
     */
    private int selectedType = 0;
    /**
     * Index into emailDomains; the last index is the free-entry domain.
     */
    private int selectedDomain = 0;
    int themeResId;
    boolean compact;
    private boolean fullScreen;
    /**
     * Single alert slot: updateSelectionText, the send result and the helper listeners each
     * dismiss or replace it, so only the newest alert is referenced.
     */
    DialogUtils.CommonDialog alertDialog;
    private RewardHistoryDialog historyDialog;
    /**
     * Supplies the app key, ad id and user id used by requestCsList.
     */
    private RequestParams userInfo;
    private ApNetworkController apiClient;
    OfferwallView offerWallHost;
    ApOfferWallLayout offerWallLayout;
    /**
     * When true, requestCsList and the history button use userId instead of the ids from userInfo
     * and the offerwall type.
     */
    private boolean hasUserId;
    private final String faqUrl = "https://help.store.example/mobilepoc/web/customer/faqList.omp?category=MW000406 ";

    /**
     * Only stores the arguments; the views exist only after onCreate, so view code such as
     * setViewState must not run before the dialog is created.
     */
    public CustomerServiceDialog(Context context, int themeResId, boolean compact, AppConfig config, boolean fullScreen, OfferwallView offerWallHost) {
        super(context, themeResId);
        hasUserId = false;
        userId = "";
        offerWallLayout = null;
        this.context = context;
        this.themeResId = themeResId;
        this.compact = compact;
        this.config = config;
        this.fullScreen = fullScreen;
        this.offerWallHost = offerWallHost;
    }

    /**
     * Field initializers run before the constructor body whatever their position in the class, so
     * the constructor's assignment repeats this value.
     */
    private String userId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style value is read as a percentage: 60 becomes a dim amount of 0.6.
        float dim = StyleConfig.getInstance().getColor("DIALOG_BG_OPACITY") / 100f;
        // A fresh LayoutParams replaces the window's earlier attributes, leaving FLAG_DIM_BEHIND
        // as the only flag at this point.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.flags = (WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        lp.dimAmount = dim;
        getWindow().setAttributes(lp);
        // Order matters: buildLayout reads the drawables and title lists made here, and
        // requestCsList uses userInfo and apiClient.
        initDrawables();
        buildLayout();
        // The loading overlay stays over the form until the campaign reply reaches
        // onNetResponseListener and calls hideLoading.
        requestCsList();
    }

    public void onAttachedToWindow() {
        // A stored SDK flag lets this dialog show above the lock screen.
        if (PreferenceHelper.getInstance().getBoolean(context, "adpopcorn_sdk_flag", "use_flag_show_When_locked_sp", false))
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

            Window window = this.getWindow();
        // On API 35 and above, ApRewardStyle.enableEdgeToEdge decides whether content draws behind
        // the system bars. When it does, each inset change pads the decor view by the status bar
        // height at the top and the navigation bar height at the bottom, keeping the top bar and
        // form out from under the bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            if (window != null && ApRewardStyle.enableEdgeToEdge) {
                window.setDecorFitsSystemWindows(false);
                window.getDecorView().setOnApplyWindowInsetsListener((v, insets) -> {
                    v.setPadding(0, insets.getInsets(WindowInsets.Type.statusBars()).top, 0, insets.getInsets(WindowInsets.Type.navigationBars()).bottom);
                    return insets;
                });
            } else if (window != null) {
                window.setDecorFitsSystemWindows(true);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.WHITE);
            getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    protected void onStop() {
        super.onStop();
        // Dismissing here keeps the history dialog from lingering after this dialog stops;
        // dropping the reference makes the next tap build a new one.
        if (historyDialog != null && historyDialog.isShowing()) {
            historyDialog.dismiss();
            historyDialog = null;
        }
    }

    private void initDrawables() {
        // Read through StyleConfig.getColor but used below as a corner radius in dp.
        int corner = StyleConfig.getInstance().getColor("CS_DIALOG_ALL_LAYOUT_CORNER_ROUND_DP");

        this.config = AppConfig.getInstance();

        if (this.fullScreen) {
            this.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // Flat grey rounded background for the guide box: the gradient has the same start and end
        // color.
        rowBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xFFF7F7F8, 0xFFF7F7F8});
        rowBackground.setShape(GradientDrawable.RECTANGLE);

        rowBackground.setCornerRadius(DimenUtil.dpToPx(context, 10f));
        rowBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        // Start and end come from the same style key, so the gradient is one flat color; only the
        // stroke color differs between the normal and focused frames.
        int startColor = StyleConfig.getInstance().getColor("CS_DIALOG_MESSAGE_LAYOUT_BG_COLOR");
        int endColor = StyleConfig.getInstance().getColor("CS_DIALOG_MESSAGE_LAYOUT_BG_COLOR");
        GradientDrawable normalDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{startColor, endColor});
        normalDrawable.setShape(GradientDrawable.RECTANGLE);
        normalDrawable.setCornerRadius(DimenUtil.dpToPx(context, corner));
        normalDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        normalDrawable.setStroke(DimenUtil.dpToPx(context, 1), StyleConfig.getInstance().getColor("CS_DIALOG_MESSAGE_LAYOUT_STROKE_COLOR"));

        int pressStartColor = StyleConfig.getInstance().getColor("CS_DIALOG_MESSAGE_LAYOUT_BG_COLOR");
        int pressEndColor = StyleConfig.getInstance().getColor("CS_DIALOG_MESSAGE_LAYOUT_BG_COLOR");
        GradientDrawable pressedDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{pressStartColor, pressEndColor});
        pressedDrawable.setShape(GradientDrawable.RECTANGLE);
        pressedDrawable.setCornerRadius(DimenUtil.dpToPx(context, corner));
        pressedDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        pressedDrawable.setStroke(DimenUtil.dpToPx(context, 1), 0xFF2D297A);

        // StateListDrawable uses the first entry that matches, so pressed wins over focused: a
        // pressed focused field draws the normal frame, a focused one the dark stroke.
        inputBackground = new StateListDrawable();
        inputBackground.addState(new int[]{android.R.attr.state_pressed}, normalDrawable);
        inputBackground.addState(new int[]{android.R.attr.state_focused}, pressedDrawable);
        inputBackground.addState(StateSet.WILD_CARD, normalDrawable);

        // Send button backgrounds: 22.5 dp corners on the 45 dp tall button give fully round ends,
        // and the pressed copy is drawn at alpha 204 of 255, that is 80 percent.
        int mainColor = StyleConfig.getInstance().getColor("COMMON_DIALOG_POSITIVE_BTN_BG_COLOR");
        GradientDrawable normalBtn = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{mainColor, mainColor});
        normalBtn.setShape(GradientDrawable.RECTANGLE);
        normalBtn.setCornerRadius(DimenUtil.dpToPx(context, 22.5f));
        normalBtn.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        GradientDrawable pressedBtn = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{mainColor, mainColor});
        pressedBtn.setShape(GradientDrawable.RECTANGLE);
        pressedBtn.setAlpha(204);
        pressedBtn.setCornerRadius(DimenUtil.dpToPx(context, 22.5f));
        pressedBtn.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        // Disabled background uses a fixed color at alpha 127, about half opacity, shown while the
        // send button waits for the agreement box.
        GradientDrawable disableBtn = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xFF272558, 0xFF272558});
        disableBtn.setAlpha(127);
        disableBtn.setShape(GradientDrawable.RECTANGLE);
        disableBtn.setCornerRadius(DimenUtil.dpToPx(context, 22.5f));
        disableBtn.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        // Pressed comes before not-enabled, and the wildcard goes last so it applies only when
        // neither matches.
        buttonBackground = new StateListDrawable();
        buttonBackground.addState(new int[]{android.R.attr.state_pressed}, pressedBtn);
        buttonBackground.addState(new int[]{-android.R.attr.state_enabled}, disableBtn);
        buttonBackground.addState(StateSet.WILD_CARD, normalBtn);
        // Each row of states pairs with the color at the same index in the ColorStateList below;
        // the empty row matches every state and must stay last.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{-android.R.attr.state_enabled},
                new int[]{}
        };

        int pressedColor = Color.parseColor("#ffffff");
        int disabledColor = Color.parseColor("#80ffffff");
        int normalColor = Color.parseColor("#ffffff");

        buttonTextColor = new ColorStateList(states, new int[]{pressedColor, disabledColor, normalColor});

        // Network pieces created here for requestCsList and submitInquiry.
        userInfo = AdpopcornManager.getInstance(context).getConfig();
        apiClient = new ApNetworkController(context);

        // Reset on each onCreate so the dialog starts with no category, the first inquiry type and
        // the first domain.
        selectedCategory = -1;
        selectedType = 0;
        selectedDomain = 0;

        csItems = new ArrayList();
        categoryTitles = new ArrayList();
        // The default entry is added before any campaign, so it ends up last once
        // onNetResponseListener inserts campaigns at index 0.
        categoryTitles.add(config.defaultCategory);

        typeTitles = new ArrayList();
        typeTitles.add(config.typeTitleFirst);
        typeTitles.add(config.typeTitleSecond);

        // Four entries; the last, emailDomainCustom, is the free-entry choice handled in
        // showDomainPicker.
        emailDomains = new ArrayList();
        emailDomains.add(config.emailDomain1);
        emailDomains.add(config.emailDomain2);
        emailDomains.add(config.emailDomain3);
        emailDomains.add(config.emailDomainCustom);
    }

    private void buildLayout() {
        // Vertical root with the top bar above the content area.
        rootLayout = new LinearLayout(context);
        rootLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootLayout.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout topbar = buildTopBar();
        rootLayout.addView(topbar);

        FrameLayout content = buildContentLayout();
        rootLayout.addView(content);

        setContentView(rootLayout);
        // Called after buildContentLayout because it touches formLayout and descriptionText
        // created there; state 0 hides the form until a category is picked.
        setViewState(0);
    }

    private RelativeLayout buildTopBar() {
        // When this mode is set, the history button goes to the right edge and the title to the
        // left beside the back button; otherwise the title is centered.
        boolean isTopBarModeReverse = StyleConfig.getInstance().getBoolean("OFFERWALL_NAVIGATION_TOP_BAR_MODE");
        RelativeLayout container = new RelativeLayout(context);
        // Top bar height in dp, also used as the height of the invisible close area.
        int height = StyleConfig.getInstance().getColor("TOP_BAR_HEIGHT");
        container.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DimenUtil.dpToPx(context, height)));
        container.setBackgroundColor(StyleConfig.getInstance().getColor("TOP_BAR_BG_COLOR"));

        TextView historyBtn = new TextView(context);
        RelativeLayout.LayoutParams historyBtnParam = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, DimenUtil.dpToPx(context, 21));
        if (isTopBarModeReverse) {
            historyBtnParam.addRule(RelativeLayout.CENTER_VERTICAL);
            historyBtnParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            historyBtnParam.rightMargin = DimenUtil.dpToPx(context, 20);
        }
        // In the default mode the button gets no rules, so RelativeLayout places it at the
        // top-left.
        historyBtn.setLayoutParams(historyBtnParam);
        historyBtn.setGravity(Gravity.CENTER);
        ViewHelper.applyStyledText(historyBtn, config.historyButtonText,
                StyleConfig.getInstance().getColor("REWARD_HISTORY_BTN_TEXT_SIZE_DP"),
                StyleConfig.getInstance().getColor("REWARD_HISTORY_BTN_TEXT_COLOR"), null, Typeface.NORMAL, 1, TextUtils.TruncateAt.END, false);
        container.addView(historyBtn);
        historyBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // This theme id sets this dialog's fullScreen field to true, and that value is
                // passed on to the history dialog.
                if (themeResId == 16973841) fullScreen = true;
                // With a user id, the history dialog is built from userId. Otherwise it gets the
                // offerwall type from the layout, else from the host, else 0.
                if (hasUserId) {
                    historyDialog = new RewardHistoryDialog(context, themeResId, compact, config, fullScreen, userId);
                } else {
                    int mode = 0;
                    if (offerWallLayout != null) {
                        mode = offerWallLayout.getOfferwallType();
                    } else if (offerWallHost != null) {
                        mode = offerWallHost.getOfferwallType();
                    }
                    historyDialog = new RewardHistoryDialog(context, themeResId, compact, config, fullScreen, mode);
                }
                historyDialog.show();
            }
        });

        TextView title = new TextView(context);
        RelativeLayout.LayoutParams titleLP = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (isTopBarModeReverse) {
            titleLP.leftMargin = DimenUtil.dpToPx(context, 58);
            titleLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            titleLP.addRule(RelativeLayout.CENTER_VERTICAL);
        } else {
            titleLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
            titleLP.addRule(RelativeLayout.CENTER_VERTICAL);
        }
        title.setLayoutParams(titleLP);
        ViewHelper.applyStyledText(title, config.topBarTitle,
                StyleConfig.getInstance().getColor("TOP_BAR_TEXT_SIZE_DP"),
                StyleConfig.getInstance().getColor("TOP_BAR_TEXT_COLOR"), null, Typeface.NORMAL, 1, TextUtils.TruncateAt.END,
                StyleConfig.getInstance().getBoolean("TOP_BAR_TEXT_BOLD"));
        title.setGravity(Gravity.CENTER);
        container.addView(title);

        ImageView backBtn = new ImageView(context);
        RelativeLayout.LayoutParams backLP;
        // A style value of -100 selects the bundled arrow asset at 24 dp; any other value uses the
        // size from the style and a drawable resource.
        if (StyleConfig.getInstance().getColor("TOP_BAR_BACK_BTN_RESOURCE_ID") == -100) {
            backLP = new RelativeLayout.LayoutParams(DimenUtil.dpToPx(context, 24), DimenUtil.dpToPx(context, 24));
            AssetImageLoader.loadAsset(context, "igaw_ap_ic_arrow_back.png", backBtn, false);
        } else {
            APSize backSize = StyleConfig.getInstance().getSize("TOP_BAR_BACK_BTN_RESOURCE_SIZE");
            backLP = new RelativeLayout.LayoutParams(DimenUtil.dpToPx(context, backSize.getWidth()), DimenUtil.dpToPx(context, backSize.getHeight()));
            backBtn.setScaleType(ImageView.ScaleType.FIT_XY);
            backBtn.setImageResource(R.drawable.onestore_gnb_gnb_back);
        }
        backBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
        backLP.leftMargin = DimenUtil.dpToPx(context, 20);
        backLP.rightMargin = DimenUtil.dpToPx(context, 8);
        backLP.addRule(RelativeLayout.CENTER_VERTICAL);
        backLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        backBtn.setLayoutParams(backLP);
        backBtn.setScaleType(ImageView.ScaleType.FIT_XY);
        container.addView(backBtn);

        // Empty 42 dp strip over the left end of the bar. Added after the back button, it is drawn
        // above it and takes taps there first, so it also dismisses the dialog.
        LinearLayout closeBtn = new LinearLayout(context);
        RelativeLayout.LayoutParams closeLP = new RelativeLayout.LayoutParams(
                DimenUtil.dpToPx(context, 42),
                DimenUtil.dpToPx(context, height));
        closeLP.addRule(RelativeLayout.CENTER_VERTICAL);
        closeLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        closeBtn.setLayoutParams(closeLP);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
        container.addView(closeBtn);

        return container;
    }

    private FrameLayout buildContentLayout() {
        // The FrameLayout stacks the scrolling form and, added last, the loading overlay on top of
        // it.
        FrameLayout container = new FrameLayout(context);
        container.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ScrollView scrollView = new ScrollView(context);
        scrollView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // fillViewport stretches the inner column to the full height when the form is shorter, so
        // the white background reaches the bottom.
        scrollView.setFillViewport(true);

        LinearLayout inner = new LinearLayout(context);
        inner.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        inner.setOrientation(LinearLayout.VERTICAL);
        inner.setBackgroundColor(Color.WHITE);
        inner.setFocusable(true);
        inner.setFocusableInTouchMode(true);
        // Style integers used as dp paddings for both the inner column and the guide box.
        int padding = StyleConfig.getInstance().getColor("CS_DIALOG_LR_PADDING");
        int top = StyleConfig.getInstance().getColor("CS_DIALOG_TOP_PADDING");
        inner.setPadding(DimenUtil.dpToPx(context, padding), DimenUtil.dpToPx(context, top), DimenUtil.dpToPx(context, padding), 0);

        TextView intro = new TextView(context);
        LinearLayout.LayoutParams introLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        introLP.topMargin = DimenUtil.dpToPx(context, 10);
        introLP.bottomMargin = DimenUtil.dpToPx(context, 10);
        intro.setLayoutParams(introLP);
        intro.setGravity(Gravity.LEFT);
        intro.setIncludeFontPadding(false);
        ViewHelper.applyStyledText(intro, config.introText, 15, Color.parseColor("#000000"),
                null, Typeface.NORMAL, 1, TextUtils.TruncateAt.END, false);
        inner.addView(intro);

        LinearLayout guideBox = new LinearLayout(context);
        LinearLayout.LayoutParams guideBoxLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        guideBoxLP.bottomMargin = DimenUtil.dpToPx(context, 10);
        guideBox.setLayoutParams(guideBoxLP);
        guideBox.setOrientation(LinearLayout.VERTICAL);
        guideBox.setBackgroundDrawable(rowBackground);
        guideBox.setPadding(DimenUtil.dpToPx(context, padding), DimenUtil.dpToPx(context, top), DimenUtil.dpToPx(context, padding), 0);
        inner.addView(guideBox);

        TextView guideText = new TextView(context);
        LinearLayout.LayoutParams guideLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DimenUtil.dpToPx(context, 180));
        guideLP.topMargin = DimenUtil.dpToPx(context, 20);
        guideText.setLayoutParams(guideLP);
        guideText.setGravity(Gravity.LEFT);

        // Four configured lines joined with newlines into a fixed 180 dp tall block.
        String guideMsg = config.guideLine1 + "\n" + config.guideLine2 + "\n" + config.guideLine3 + "\n" + config.guideLine4;
        ViewHelper.applyStyledText(guideText, guideMsg, 12, Color.parseColor("#000000"),
                null, Typeface.NORMAL, 0, TextUtils.TruncateAt.END, false);
        guideText.setLineSpacing(DimenUtil.dpToPx(context, 10), 1f);
        guideBox.addView(guideText);

        Handler h = new Handler();
        h.post(new Runnable() {
            public void run() {
            }
        });

        // Opens faqUrl through a view intent; if no app takes it, the exception is only printed.
        TextView faqLink = new TextView(context);
        LinearLayout.LayoutParams faqLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DimenUtil.dpToPx(context, 40));
        faqLP.gravity = Gravity.CENTER_HORIZONTAL;
        faqLP.bottomMargin = DimenUtil.dpToPx(context, 6);
        faqLink.setLayoutParams(faqLP);
        faqLink.setGravity(Gravity.CENTER);
        ViewHelper.applyStyledText(faqLink, config.faqLinkText, 13, Color.parseColor("#4b469c"),
                null, Typeface.NORMAL, 0, TextUtils.TruncateAt.END, false);
        guideBox.addView(faqLink);
        faqLink.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(faqUrl));
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The category row is only a tap target; the choice itself is made in the list dialog
        // opened by showCategoryPicker.
        categoryPicker = new FrameLayout(context);
        LinearLayout.LayoutParams catPickerLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DimenUtil.dpToPx(context, 43));
        catPickerLP.bottomMargin = DimenUtil.dpToPx(context, 10);
        categoryPicker.setLayoutParams(catPickerLP);
        categoryPicker.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showCategoryPicker();
            }
        });

        // An 8 dp strip at the bottom of the row carries the input background; the same pattern
        // sits under each input row.
        LinearLayout categoryUlPop = new LinearLayout(context);

        FrameLayout.LayoutParams categoryUlPopLP = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DimenUtil.dpToPx(context, 8));
        categoryUlPopLP.gravity = Gravity.BOTTOM;
        categoryUlPop.setLayoutParams(categoryUlPopLP);
        categoryUlPop.setGravity(Gravity.BOTTOM);
        categoryUlPop.setBackgroundResource(R.drawable.onestore_input_bg);
        categoryPicker.addView(categoryUlPop);

        categoryText = new TextView(context);
        FrameLayout.LayoutParams catTextLP = new FrameLayout.LayoutParams(DimenUtil.dpToPx(context, 260),
                ViewGroup.LayoutParams.MATCH_PARENT);
        catTextLP.leftMargin = DimenUtil.dpToPx(context, 15);
        catTextLP.rightMargin = DimenUtil.dpToPx(context, 45);
        categoryText.setLayoutParams(catTextLP);
        categoryText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // Starts as a grey hint; CategoryItemClickListener replaces it with the chosen title in
        // black.
        ViewHelper.applyStyledText(categoryText, config.categoryHint, 15, Color.parseColor("#8c8c8c"),
                null, Typeface.NORMAL, 0, TextUtils.TruncateAt.END, false);
        categoryText.setPadding(0, 0, 0, 0);
        categoryText.setSingleLine();
        categoryPicker.addView(categoryText);

        ImageView arrowIcon = new ImageView(context);
        FrameLayout.LayoutParams arrowLP = new FrameLayout.LayoutParams(DimenUtil.dpToPx(context, 30),
                DimenUtil.dpToPx(context, 30));
        arrowLP.rightMargin = DimenUtil.dpToPx(context, 5);
        arrowLP.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        arrowIcon.setLayoutParams(arrowLP);
        arrowIcon.setImageResource(R.drawable.onestore_btn_dropdown_n);
        categoryPicker.addView(arrowIcon);
        inner.addView(categoryPicker);

        // Holds every form part; setViewState shows or hides its children per layout code.
        formLayout = new LinearLayout(context);
        LinearLayout.LayoutParams formLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        formLayout.setLayoutParams(formLP);
        formLayout.setOrientation(LinearLayout.VERTICAL);

        descriptionText = new TextView(context);
        LinearLayout.LayoutParams descLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        descLP.bottomMargin = DimenUtil.dpToPx(context, 40);
        descriptionText.setLayoutParams(descLP);
        descriptionText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        descriptionText.setLineSpacing(DimenUtil.dpToPx(context, 6), 1f);
        descriptionText.setIncludeFontPadding(false);
        String msg = config.descriptionBody;
        // Compact mode drops the line breaks so the description reflows as one paragraph.
        if (compact) {
            msg = msg.replaceAll("\n", "");
        }
        ViewHelper.applyStyledText(descriptionText, msg, 13, Color.parseColor("#8c8c8c"),
                null, Typeface.NORMAL, 0, TextUtils.TruncateAt.END, false);
        formLayout.addView(descriptionText);

        nameRow = new FrameLayout(context);
        LinearLayout.LayoutParams nameRowLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DimenUtil.dpToPx(context, 43));
        nameRowLP.bottomMargin = DimenUtil.dpToPx(context, 12);
        nameRow.setLayoutParams(nameRowLP);

        LinearLayout nameUlPop = new LinearLayout(context);

        FrameLayout.LayoutParams nameUlPopLP = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DimenUtil.dpToPx(context, 8));
        nameUlPopLP.gravity = Gravity.BOTTOM;
        nameUlPop.setLayoutParams(nameUlPopLP);
        nameUlPop.setGravity(Gravity.BOTTOM);
        nameUlPop.setBackgroundResource(R.drawable.onestore_input_bg);
        nameRow.addView(nameUlPop);

        nameInput = new EditText(context);
        FrameLayout.LayoutParams nameInputLP = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        nameInputLP.leftMargin = DimenUtil.dpToPx(context, 15);
        nameInput.setLayoutParams(nameInputLP);
        nameInput.setGravity(Gravity.CENTER_VERTICAL);

        ViewHelper.applyStyledText(nameInput, "", 15, Color.parseColor("#000000"),
                null, Typeface.NORMAL, 1, TextUtils.TruncateAt.END, false);
        // Each hint is the field label followed by a shared suffix from the config.
        nameInput.setHint(config.nameHint + config.hintSuffix);
        nameInput.setHintTextColor(Color.parseColor("#a4a4a4"));
        nameInput.setPadding(0, 0, 0, 0);
        nameInput.setBackgroundColor(Color.parseColor("#00000000"));
        nameRow.addView(nameInput);
        formLayout.addView(nameRow);

        phoneRow = new FrameLayout(context);
        LinearLayout.LayoutParams phoneRowLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DimenUtil.dpToPx(context, 43));
        phoneRowLP.bottomMargin = DimenUtil.dpToPx(context, 12);
        phoneRow.setLayoutParams(phoneRowLP);

        LinearLayout phoneUlPop = new LinearLayout(context);

        FrameLayout.LayoutParams phoneUlPopLP = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DimenUtil.dpToPx(context, 8));
        phoneUlPopLP.gravity = Gravity.BOTTOM;
        phoneUlPop.setLayoutParams(phoneUlPopLP);
        phoneUlPop.setGravity(Gravity.BOTTOM);
        phoneUlPop.setBackgroundResource(R.drawable.onestore_input_bg);
        phoneRow.addView(phoneUlPop);

        phoneInput = new EditText(context);
        FrameLayout.LayoutParams phoneInputLP = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        phoneInputLP.leftMargin = DimenUtil.dpToPx(context, 15);
        phoneInput.setLayoutParams(phoneInputLP);
        phoneInput.setGravity(Gravity.CENTER_VERTICAL);

        ViewHelper.applyStyledText(phoneInput, "", 15, Color.parseColor("#000000"),
                null, Typeface.NORMAL, 1, TextUtils.TruncateAt.END, false);
        phoneInput.setHint(config.phoneHint + config.hintSuffix);
        phoneInput.setHintTextColor(Color.parseColor("#a4a4a4"));
        phoneInput.setPadding(0, 0, 0, 0);
        phoneInput.setBackgroundColor(Color.parseColor("#00000000"));
        // Digits only; submitInquiry additionally needs at least 10 characters here for reward
        // type 2.
        phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        phoneRow.addView(phoneInput);
        formLayout.addView(phoneRow);

        emailRow = new LinearLayout(context);
        LinearLayout.LayoutParams emailRowLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DimenUtil.dpToPx(context, 43));
        emailRowLP.bottomMargin = DimenUtil.dpToPx(context, 12);
        emailRow.setLayoutParams(emailRowLP);
        emailRow.setOrientation(LinearLayout.HORIZONTAL);

        emailIdRow = new FrameLayout(context);
        // Zero width with weight 1 gives the id field whatever space is left after the 22 dp @
        // sign and the 150 dp domain row.
        LinearLayout.LayoutParams emailIdLP = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
        emailIdRow.setLayoutParams(emailIdLP);

        LinearLayout emailIdUlPop = new LinearLayout(context);

        FrameLayout.LayoutParams emailIdUlPopLP = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DimenUtil.dpToPx(context, 8));
        emailIdUlPopLP.gravity = Gravity.BOTTOM;
        // the underline shares the phone row's layout params
        emailIdUlPop.setLayoutParams(phoneUlPopLP);
        emailIdUlPop.setGravity(Gravity.BOTTOM);
        emailIdUlPop.setBackgroundResource(R.drawable.onestore_input_bg);
        emailIdRow.addView(emailIdUlPop);


        emailIdInput = new EditText(context);
        LinearLayout.LayoutParams emailIdInputLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        emailIdInput.setLayoutParams(emailIdInputLP);
        emailIdInput.setGravity(Gravity.CENTER_VERTICAL);
        ViewHelper.applyStyledText(emailIdInput, "", 15, Color.parseColor("#000000"),
                null, Typeface.NORMAL, 1, TextUtils.TruncateAt.END, false);
        emailIdInput.setHint(config.emailIdHint + config.hintSuffix);
        emailIdInput.setHintTextColor(Color.parseColor("#a4a4a4"));
        emailIdInput.setBackgroundColor(Color.parseColor("#00000000"));
        emailIdInput.setPadding(DimenUtil.dpToPx(context, 15), 0, 0, 0);
        emailIdRow.addView(emailIdInput);
        emailRow.addView(emailIdRow);

        TextView atText = new TextView(context);
        LinearLayout.LayoutParams atLP = new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 22),
                ViewGroup.LayoutParams.MATCH_PARENT);
        atText.setLayoutParams(atLP);
        atText.setGravity(Gravity.CENTER);
        ViewHelper.applyStyledText(atText, "@", 13, Color.parseColor("#181818"),
                null, Typeface.NORMAL, 0, TextUtils.TruncateAt.END, false);
        emailRow.addView(atText);

        domainRow = new FrameLayout(context);
        LinearLayout.LayoutParams domainRowLP = new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 150),
                ViewGroup.LayoutParams.MATCH_PARENT);
        domainRow.setLayoutParams(domainRowLP);
        domainRow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showDomainPicker();
            }
        });

        LinearLayout domainUlPop = new LinearLayout(context);

        FrameLayout.LayoutParams domainUlPopLP = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DimenUtil.dpToPx(context, 8));
        domainUlPopLP.gravity = Gravity.BOTTOM;
        domainUlPop.setLayoutParams(domainUlPopLP);
        domainUlPop.setGravity(Gravity.BOTTOM);
        domainUlPop.setBackgroundResource(R.drawable.onestore_input_bg);
        domainRow.addView(domainUlPop);

        LinearLayout domainRowIn = new LinearLayout(context);

        FrameLayout.LayoutParams domainUpPopLP = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        domainRowIn.setGravity(Gravity.CENTER_VERTICAL);
        domainRowIn.setLayoutParams(domainUpPopLP);
        domainRowIn.setOrientation(LinearLayout.HORIZONTAL);
        // The inner row covers the whole domain row, so it needs its own listener to open the
        // picker as well.
        domainRowIn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showDomainPicker();
            }
        });
        domainRow.addView(domainRowIn);

        emailDomainInput = new EditText(context);
        LinearLayout.LayoutParams domainLP = new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 90),
                ViewGroup.LayoutParams.MATCH_PARENT);
        domainLP.rightMargin = DimenUtil.dpToPx(context, 10);
        emailDomainInput.setLayoutParams(domainLP);
        emailDomainInput.setGravity(Gravity.CENTER_VERTICAL);
        // Starts with the first domain, matching selectedDomain 0, and disabled so the picker is
        // the only way to change it until the free-entry choice is made.
        ViewHelper.applyStyledText(emailDomainInput, config.emailDomain1, 15, Color.parseColor("#000000"),
                null, Typeface.NORMAL, 1, TextUtils.TruncateAt.END, false);
        emailDomainInput.setHint(config.emailDomainCustom);
        emailDomainInput.setBackgroundColor(Color.parseColor("#00000000"));
        emailDomainInput.setHintTextColor(Color.parseColor("#a4a4a4"));
        emailDomainInput.setPadding(DimenUtil.dpToPx(context, 15), 0, 0, 0);
        domainRowIn.addView(emailDomainInput);
        emailDomainInput.setEnabled(false);

        ImageView arrowImg = new ImageView(context);
        LinearLayout.LayoutParams arrowImgLP = new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 30),
                DimenUtil.dpToPx(context, 30));
        arrowImgLP.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        arrowImgLP.rightMargin = DimenUtil.dpToPx(context, 5);
        arrowImg.setLayoutParams(arrowImgLP);
        arrowImg.setImageResource(R.drawable.onestore_btn_dropdown_n);
        domainRowIn.addView(arrowImg);
        emailRow.addView(domainRow);
        formLayout.addView(emailRow);

        typeList = new ListView(context);
        LinearLayout.LayoutParams typeLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        typeLP.bottomMargin = DimenUtil.dpToPx(context, 24);
        typeList.setLayoutParams(typeLP);
        // Adapter and divider height must be set before fitListHeight, which reads both.
        typeAdapter = new CategoryAdapter(context, typeTitles);
        typeList.setAdapter(typeAdapter);
        typeList.setDivider(new ColorDrawable(Color.TRANSPARENT));
        typeList.setDividerHeight(DimenUtil.dpToPx(context, 4));
        // This list sits inside a ScrollView, so its height is fixed to fit all rows at once.
        fitListHeight(typeList);
        typeList.setSelector(new ColorDrawable(Color.TRANSPARENT));
        typeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView parent, View v, int pos, long id) {
                selectedType = pos;
                if (typeAdapter != null) {
                    // Invalidating redraws every row, so both the old and the new radio update.
                    typeAdapter.notifyDataSetInvalidated();
                }
                updateSelectionText();
            }
        });
        formLayout.addView(typeList);

        divider = new ImageView(context);
        // Width is the screen width less 40 dp, not the parent width.
        LinearLayout.LayoutParams dividerLP = new LinearLayout.LayoutParams(DimenUtil.getScreenWidth() - DimenUtil.dpToPx(context, 40),
                DimenUtil.dpToPx(context, 1));
        dividerLP.gravity = Gravity.CENTER;
        divider.setLayoutParams(dividerLP);
        divider.setBackgroundColor(Color.parseColor("#f7f7f8"));
        formLayout.addView(divider);

        messageInput = new EditText(context);
        LinearLayout.LayoutParams msgLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DimenUtil.dpToPx(context, 143));
        // Extra bottom space only in compact mode; the TYPE_CATEGORY layout applies the same rule
        // when it replaces these params.
        if (compact) {
            msgLP.bottomMargin = DimenUtil.dpToPx(context, 20);
        }
        messageInput.setLayoutParams(msgLP);
        messageInput.setGravity(Gravity.LEFT);

        ViewHelper.applyStyledText(messageInput, "", 15, Color.parseColor("#000000"),
                null, Typeface.NORMAL, 0, TextUtils.TruncateAt.END, false);
        messageInput.setHint(config.messageHint + config.hintSuffix);
        messageInput.setHintTextColor(Color.parseColor("#8c8c8c"));
        // inputBackground shows the dark stroke while the field is focused; the TYPE_CATEGORY
        // layout removes it when the field becomes read-only.
        messageInput.setBackgroundDrawable(inputBackground);
        messageInput.setLineSpacing(DimenUtil.dpToPx(context, 6), 1f);
        messageInput.setPadding(0, DimenUtil.dpToPx(context, 24), 0, DimenUtil.dpToPx(context, 20));
        formLayout.addView(messageInput);

        noticeText = new TextView(context);
        LinearLayout.LayoutParams noticeLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        noticeLP.topMargin = DimenUtil.dpToPx(context, 10);
        noticeLP.bottomMargin = DimenUtil.dpToPx(context, 13);
        noticeText.setIncludeFontPadding(false);
        noticeText.setLayoutParams(noticeLP);
        noticeText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        noticeText.setLineSpacing(DimenUtil.dpToPx(context, 6), 1f);
        ViewHelper.applyStyledText(noticeText, config.noticeText, 13, Color.parseColor("#8c8c8c"),
                null, Typeface.NORMAL, 0, TextUtils.TruncateAt.END, false);
        formLayout.addView(noticeText);

        noticeTextSecond = new TextView(context);
        LinearLayout.LayoutParams noticeSecondLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        noticeSecondLP.bottomMargin = DimenUtil.dpToPx(context, 12);
        noticeTextSecond.setIncludeFontPadding(false);
        noticeTextSecond.setLayoutParams(noticeSecondLP);
        noticeTextSecond.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        noticeTextSecond.setLineSpacing(DimenUtil.dpToPx(context, 6), 1f);
        ViewHelper.applyStyledText(noticeTextSecond, config.noticeTextSecond, 13, Color.parseColor("#8c8c8c"),
                null, Typeface.NORMAL, 0, TextUtils.TruncateAt.END, false);
        formLayout.addView(noticeTextSecond);

        agreeRow = new LinearLayout(context);
        LinearLayout.LayoutParams agreeLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        agreeLP.bottomMargin = DimenUtil.dpToPx(context, 30);
        agreeRow.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        agreeRow.setLayoutParams(agreeLP);
        agreeRow.setOrientation(LinearLayout.HORIZONTAL);
        agreeCheck = new CheckIconView(context);
        LinearLayout.LayoutParams checkLP = new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 30),
                DimenUtil.dpToPx(context, 30));
        agreeCheck.setLayoutParams(checkLP);
        agreeCheck.setSelected(false);
        // Checking the box is what enables the send button; unchecking disables it again.
        agreeCheck.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (agreeCheck != null && sendButton != null) {
                    agreeCheck.setSelected(!agreeCheck.isSelected());
                    if (agreeCheck.isSelected()) {
                        sendButton.setEnabled(true);
                    } else {
                        sendButton.setEnabled(false);
                    }
                }
            }
        });

        TextView agreeLabel = new TextView(context);
        LinearLayout.LayoutParams agreeLabelLP = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.MATCH_PARENT, 1f);
        agreeLabelLP.leftMargin = DimenUtil.dpToPx(context, 12);
        agreeLabel.setLayoutParams(agreeLabelLP);
        agreeLabel.setGravity(Gravity.CENTER_VERTICAL);
        ViewHelper.applyStyledText(agreeLabel, config.agreeText, 15, Color.parseColor("#000000"),
                null, Typeface.NORMAL, 0, TextUtils.TruncateAt.END, false);
        agreeRow.addView(agreeCheck);
        agreeRow.addView(agreeLabel);
        formLayout.addView(agreeRow);

        sendButton = new TextView(context);
        LinearLayout.LayoutParams sendLP = new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 140),
                DimenUtil.dpToPx(context, 45));
        sendLP.gravity = Gravity.CENTER_HORIZONTAL;
        sendLP.bottomMargin = DimenUtil.dpToPx(context, 20);
        sendButton.setLayoutParams(sendLP);
        sendButton.setGravity(Gravity.CENTER);
        sendButton.setBackgroundDrawable(buttonBackground);
        ViewHelper.applyStyledText(sendButton, config.sendText,
                StyleConfig.getInstance().getColor("CS_DIALOG_SEND_BTN_TEXT_SIZE_DP"),
                Color.parseColor(StyleConfig.getInstance().getText("CS_DIALOG_SEND_BTN_TEXT_COLOR")),
                null, Typeface.NORMAL, 0, TextUtils.TruncateAt.END, false);
        sendButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // the last entry is the default category, which cannot be submitted
                if (selectedCategory == (categoryTitles.size() - 1)) {
                    return;
                }
                // The click also checks the box itself. With no pick yet, selectedCategory -1
                // passes the check above (one title gives last index 0), and submitInquiry shows
                // the select-category toast.
                if (agreeCheck != null && agreeCheck.isSelected()) {
                    submitInquiry();
                }
            }
        });
        // Disabled at start, with the half-opacity background and half-transparent white text,
        // until the agreement box is checked.
        sendButton.setEnabled(false);
        sendButton.setTextColor(buttonTextColor);
        formLayout.addView(sendButton);
        inner.addView(formLayout);

        scrollView.addView(inner);
        container.addView(scrollView);

        // Visible by default, so the form is covered from the start until the first response hides
        // it.
        loadingView = new LinearLayout(context);
        FrameLayout.LayoutParams loadingLP = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        loadingView.setLayoutParams(loadingLP);
        loadingView.setOrientation(LinearLayout.HORIZONTAL);
        loadingView.setGravity(Gravity.CENTER);
        ProgressBar pb = new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);
        pb.setLayoutParams(new ViewGroup.LayoutParams(DimenUtil.dpToPx(context, 50), DimenUtil.dpToPx(context, 50)));
        loadingView.addView(pb);
        container.addView(loadingView);

        return container;
    }

    /**
     * Shows the form for a layout code. 0 hides it; 1 shows the email row with a 190 dp message
     * box; TYPE_ATTACH adds name and phone rows with a 104 dp box; TYPE_CATEGORY shows the
     * inquiry-type radios with read-only preset text. Other codes change nothing.
     */
    void setViewState(int state) {
        if (state == 0) {
            formLayout.setVisibility(View.GONE);
            descriptionText.setVisibility(View.GONE);
        } else if (state == 1) {
            formLayout.setVisibility(View.VISIBLE);
            nameRow.setVisibility(View.GONE);
            phoneRow.setVisibility(View.GONE);
            emailRow.setVisibility(View.VISIBLE);
            typeList.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            descriptionText.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.VISIBLE);
            agreeRow.setVisibility(View.VISIBLE);
            noticeText.setVisibility(View.VISIBLE);
            noticeTextSecond.setVisibility(View.VISIBLE);
            // Fresh params on each call; the category row drops from its initial 43 dp to 40 dp
            // here.
            LinearLayout.LayoutParams catLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DimenUtil.dpToPx(context, 40));
            catLP.bottomMargin = DimenUtil.dpToPx(context, 10);
            categoryPicker.setLayoutParams(catLP);
            LinearLayout.LayoutParams msgLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DimenUtil.dpToPx(context, 190));
            messageInput.setLayoutParams(msgLP);
            // Re-enabled and cleared because the TYPE_CATEGORY layout disables the field and fills
            // it with preset text.
            messageInput.setEnabled(true);
            messageInput.setText("");
            messageInput.setBackgroundDrawable(inputBackground);
        } else if (state == TYPE_ATTACH) {
            formLayout.setVisibility(View.VISIBLE);
            nameRow.setVisibility(View.VISIBLE);
            phoneRow.setVisibility(View.VISIBLE);
            emailRow.setVisibility(View.VISIBLE);
            typeList.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            descriptionText.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.VISIBLE);
            agreeRow.setVisibility(View.VISIBLE);
            noticeText.setVisibility(View.VISIBLE);
            noticeTextSecond.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams catLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DimenUtil.dpToPx(context, 40));
            catLP.bottomMargin = DimenUtil.dpToPx(context, 10);
            categoryPicker.setLayoutParams(catLP);
            LinearLayout.LayoutParams msgLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DimenUtil.dpToPx(context, 104));
            messageInput.setLayoutParams(msgLP);
            messageInput.setEnabled(true);
            messageInput.setText("");
            messageInput.setBackgroundDrawable(inputBackground);
        } else if (state == TYPE_CATEGORY) {
            formLayout.setVisibility(View.VISIBLE);
            nameRow.setVisibility(View.GONE);
            phoneRow.setVisibility(View.GONE);
            emailRow.setVisibility(View.GONE);
            typeList.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            messageInput.setVisibility(View.VISIBLE);
            descriptionText.setVisibility(View.GONE);
            sendButton.setVisibility(View.GONE);
            agreeRow.setVisibility(View.GONE);
            noticeText.setVisibility(View.GONE);
            noticeTextSecond.setVisibility(View.GONE);
            // A wider gap (19 dp) goes below the category row in this layout.
            LinearLayout.LayoutParams catLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DimenUtil.dpToPx(context, 40));
            catLP.bottomMargin = DimenUtil.dpToPx(context, 19);
            categoryPicker.setLayoutParams(catLP);
            LinearLayout.LayoutParams msgLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            if (compact) {
                msgLP.bottomMargin = DimenUtil.dpToPx(context, 20);
            }
            messageInput.setLayoutParams(msgLP);
            // Here the box only shows the text chosen by updateSelectionText, so it is read-only
            // and has no frame.
            messageInput.setEnabled(false);
            messageInput.setBackgroundDrawable(null);
            updateSelectionText();
        }
    }


    /**
     * Fills the message box for selectedType: 0 and 1 each show preset text. 2 shows the
     * attachment notice plus a non-cancelable alert whose cancel button starts the
     * RetryDialogListener chain, which can end by closing the dialog and the offerwall.
     */
    private void updateSelectionText() {
        if (selectedType == 0) {
            messageInput.setText(config.messageHintNone);
        } else if (selectedType == 1) {
            messageInput.setText(config.messageHintText);
        } else if (selectedType == 2) {
            messageInput.setText(config.attachNotice);
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
                alertDialog = null;
            }
            // The OK listener only dismisses the alert; RetryDialogListener receives this dialog,
            // because it is built outside the anonymous class.
            alertDialog = new DialogUtils.CommonDialog(context, themeResId, config.alertTitle, config.attachNotice + "\n\n" + config.alertNotice, -1, config.alertOkText, new View.OnClickListener() {
                public void onClick(View v) {
                    if (alertDialog != null && alertDialog.isShowing()) {
                        alertDialog.dismiss();
                    }
                }
            }, config.alertCancelText, new RetryDialogListener(this), compact);
            alertDialog.setCancelable(false);
            alertDialog.show();
        }
    }

    private void showCategoryPicker() {
        try {
            if (pickerDialog != null && pickerDialog.isShowing()) {
                pickerDialog.dismiss();
            }
            // If onNetResponseListener emptied the titles, the default is added back, so an opened
            // picker always has at least one entry.
            if (categoryTitles != null && categoryTitles.size() == 0) {
                categoryTitles.add(config.defaultCategory);
            }
            if (categoryTitles != null && categoryTitles.size() > 0) {
                int dialogTheme = DialogUtils.getThemeId(context);
                // CategoryItemClickListener gets this dialog and dismisses pickerDialog after
                // handling the pick.
                pickerDialog = new DialogUtils.ListChoiceDialog(context, dialogTheme, categoryTitles, selectedCategory, new CategoryItemClickListener(this));
                pickerDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same list dialog, used here for email domains; any failure while building or showing it is
     * only printed.
     */
    private void showDomainPicker() {
        try {
            if (pickerDialog != null && pickerDialog.isShowing()) {
                pickerDialog.dismiss();
            }
            if (emailDomains != null && emailDomains.size() > 0) {
                int dialogTheme = DialogUtils.getThemeId(context);
                pickerDialog = new DialogUtils.ListChoiceDialog(context, dialogTheme, emailDomains, selectedDomain, new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView parent, View v, int pos, long id) {
                        selectedDomain = pos;

                        if (emailDomainInput != null) {
                            // The last entry means free entry: the field is cleared, given its
                            // hint and enabled for typing. Example: with four domains, pos 3 opens
                            // free entry, while pos 1 copies the second domain and locks the
                            // field.
                            if (selectedDomain == emailDomains.size() - 1) {
                                emailDomainInput.setText("");
                                emailDomainInput.setHint(config.emailDomainCustom);
                                emailDomainInput.setEnabled(true);
                            } else {
                                emailDomainInput.setText((CharSequence) emailDomains.get(pos));
                                emailDomainInput.setEnabled(false);
                            }
                        }
                        pickerDialog.dismiss();
                    }
                });
                pickerDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Covers the form with the loading overlay; hideLoading in onNetResponseListener removes it.
     */
    public void showLoading(boolean show) {
        try {
            loadingView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void hideLoading() {
        try {
            loadingView.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Asks for the customer-service campaigns, sending the app key, the ad id and a usn value; the
     * reply returns to onNetResponseListener as request type 7.
     */
    private void requestCsList() {
        try {
            showLoading(false);
            JSONObject json = new JSONObject();
            json.put("app_key", userInfo.getAppKey());
            json.put("adid", userInfo.getAdId());
            // usn is userId when hasUserId is set and userId is non-empty, the ad id when it is
            // set but empty, else the user id from userInfo.
            if (hasUserId) {
                if (userId != null && userId.length() > 0) {
                    json.put("usn", userId);
                } else {
                    json.put("usn", userInfo.getAdId());
                }
            } else {
                json.put("usn", userInfo.getUserId());
            }
            // The staging flag selects the staging host for the same path.
            if (AdpopcornManager.useStaging) {
                apiClient.requestJson(7, "https://api-staging.offerwall.example/ap/v1/sdk/media/cscampaign", json, this);
            } else {
                apiClient.requestJson(7, "https://api.offerwall.example/ap/v1/sdk/media/cscampaign", json, this);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Validates in order and stops at the first failure with a toast. A category must be picked;
     * reward type 2 also needs a name and a phone of at least 10 characters. Every type needs an
     * email id and domain forming a valid address, plus a message; only then does it show the
     * overlay and post request 8.
     */
    private void submitInquiry() {
        if (selectedCategory == -1) {
            CustomToast toast = new CustomToast(context);
            toast.showText(config.selectCategoryMessage, Toast.LENGTH_LONG, Gravity.CENTER);
            return;
        }
        try {
            // selectedCategory indexes csItems the same way as categoryTitles; the send button has
            // already blocked the trailing default index.
            int rewardType = ((CampaignHistoryItem) csItems.get(selectedCategory)).getRewardType();
            JSONObject param = new JSONObject();
            // auth carries the item title, which onNetResponseListener filled from the campaign's
            // Auth value.
            param.put("auth", ((CampaignHistoryItem) csItems.get(selectedCategory)).getTitle());
            if (rewardType == 2) {
                if (nameInput == null || nameInput.getText() == null || nameInput.getText().toString().length() <= 0) {
                    CustomToast toast = new CustomToast(context);
                    toast.showText(config.requiredFieldMessage, Toast.LENGTH_LONG, Gravity.CENTER);
                    return;
                }
                param.put("customer_name", nameInput.getText().toString());
                if (phoneInput == null || phoneInput.getText() == null || phoneInput.getText().toString().length() <= 0) {
                    CustomToast toast = new CustomToast(context);
                    toast.showText(config.requiredFieldMessage, Toast.LENGTH_LONG, Gravity.CENTER);
                    return;
                } else if (phoneInput.getText().toString().length() < 10) {
                    CustomToast toast = new CustomToast(context);
                    toast.showText(config.phoneLengthMessage, Toast.LENGTH_LONG, Gravity.CENTER);
                    return;
                } else {
                    param.put("customer_phone", phoneInput.getText().toString());
                }
            }
            if (emailIdInput == null || emailIdInput.getText() == null || emailIdInput.getText().toString().length() <= 0 || emailDomainInput == null || emailDomainInput.getText() == null || emailDomainInput.getText().toString().length() <= 0) {
                CustomToast toast = new CustomToast(context);
                toast.showText(config.requiredFieldMessage, Toast.LENGTH_LONG, Gravity.CENTER);
                return;
            }
            // Emptiness is checked on the raw text but the address uses trimmed parts, so an id of
            // only spaces passes the check above and then fails the pattern as @domain.
            String emailId = emailIdInput.getText().toString().trim();
            String emailDomain = emailDomainInput.getText().toString().trim();
            String fullEmail = emailId + "@" + emailDomain;
            if (!isValidEmail(fullEmail)) {
                CustomToast toast = new CustomToast(context);
                toast.showText(config.invalidEmailMessage, Toast.LENGTH_LONG, Gravity.CENTER);
                return;
            }
            param.put("customer_email", emailId + "@" + emailDomain);
            if (messageInput == null || messageInput.getText() == null || messageInput.getText().toString().length() <= 0) {
                CustomToast toast = new CustomToast(context);
                toast.showText(config.messageRequiredMessage, Toast.LENGTH_LONG, Gravity.CENTER);
                return;
            }
            param.put("message", messageInput.getText().toString());
            // Reached only after every check passes; an exception while building the parameters is
            // dropped without a message.
            showLoading(false);
            if (AdpopcornManager.useStaging) {
                apiClient.requestJson(8, "https://api-staging.offerwall.example/ap/v1/sdk/media/addcs", param, this);
            } else {
                apiClient.requestJson(8, "https://api.offerwall.example/ap/v1/sdk/media/addcs", param, this);
            }
        } catch (Exception e) {
        }
    }

    private boolean isValidEmail(String email) {
        return Pattern.compile("^[_a-zA-Z0-9-\\.]+@[\\.a-zA-Z0-9-]+\\.[a-zA-Z]+$").matcher(email).matches();
    }

    /**
     * Sets the list height to the sum of its rows and dividers, so it shows every row inside the
     * scroll view.
     */
    private void fitListHeight(ListView list) {
        BaseAdapter adapter = (BaseAdapter) list.getAdapter();
        if (adapter == null) return;
        // UNSPECIFIED lets each row report its natural height. Example: two 90 px rows with a 12
        // px divider give 90 + 90 + 12 = 192 px.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int total = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is created fresh just for measuring and is not handed to the list.
            View item = adapter.getView(i, null, list);
            item.measure(spec, spec);
            total += item.getMeasuredHeight();
        }
        total += list.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        // Needs layout params already set on the list, as buildContentLayout does before calling
        // this.
        ViewGroup.LayoutParams lp = list.getLayoutParams();
        lp.height = total;
        list.setLayoutParams(lp);
    }

    /**
     * Handles both requests: 7 fills the campaign lists and 8 reports the send result. The overlay
     * is hidden first for either type.
     */
    public void onNetResponseListener(int requestType, NetResponse resultObject) {
        hideLoading();
        if (requestType == 7) {
            try {
                // The string from getUserId() is parsed as the JSON reply; a null or empty reply
                // leaves the lists unchanged.
                if (resultObject != null && resultObject.getUserId().length() > 0) {
                    JSONObject resultJson = new JSONObject(resultObject.getUserId());
                    if (resultJson.has("CSCampaigns")) {
                        JSONArray csArray = resultJson.getJSONArray("CSCampaigns");
                        if (csItems != null) {
                            csItems.clear();
                        }
                        // csItems is emptied, but categoryTitles is cleared only when it holds
                        // more than the default entry, so on the first load the default survives
                        // at the end.
                        if (categoryTitles != null && categoryTitles.size() > 1) {
                            categoryTitles.clear();
                        }
                        for (int i = 0; i < csArray.length(); i++) {
                            JSONObject csObj = csArray.getJSONObject(i);
                            String title = csObj.getString("Auth");
                            String subtitle = csObj.getString("CSSource");
                            String reward = csObj.getString("Title");
                            // In offerwall type 2, checked on the layout first and then the host,
                            // a present non-null FeedTitle replaces Title as the shown title.
                            if (offerWallLayout != null && offerWallLayout.getOfferwallType() == 2
                                    && csObj.has("FeedTitle") && !csObj.isNull("FeedTitle")) {
                                reward = csObj.getString("FeedTitle");
                            } else if (offerWallHost != null && offerWallHost.getOfferwallType() == 2
                                    && csObj.has("FeedTitle") && !csObj.isNull("FeedTitle")) {
                                reward = csObj.getString("FeedTitle");
                            }
                            int rewardType = csObj.getInt("CSTypeCode");
                            CampaignHistoryItem item = new CampaignHistoryItem();
                            item.setTitle(title);
                            item.setDate(subtitle);
                            item.setReward(reward);
                            item.setRewardType(rewardType);
                            // Both lists insert at index 0 at each step, which keeps them aligned
                            // and leaves the default last but reverses the server order. Example:
                            // campaigns [A, B] give titles [B, A, default] and csItems [B, A].
                            csItems.add(0, item);
                            categoryTitles.add(0, reward);
                        }
                    }
                }
            } catch (JSONException e) {
                // A missing key stops the loop, keeping the entries added so far.
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestType == 8) {
            try {
                hideLoading();
                if (resultObject != null && resultObject.getUserId().length() > 0) {
                    try {
                        JSONObject resultJson = new JSONObject(resultObject.getUserId());
                        // A true Result shows a non-cancelable success dialog whose confirm closes
                        // it and this dialog; the return skips the error toast below.
                        if (resultJson.getBoolean("Result")) {
                            alertDialog = new DialogUtils.CommonDialog(context, themeResId, config.dialogTitle, config.dialogMessage, -1, config.confirmText, new View.OnClickListener() {
                                public void onClick(View v) {
                                    if (alertDialog != null) {
                                        alertDialog.dismiss();
                                    }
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
                // Reached for a null or empty reply, a false Result or a reply that fails to
                // parse.
                CustomToast toast = new CustomToast(context);
                toast.showText(config.networkErrorMessage, Toast.LENGTH_LONG, Gravity.CENTER);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Radio rows for the inquiry types; each getView reads the outer selectedType to decide which
     * row is marked.
     */
    private class CategoryAdapter extends BaseAdapter {
        private Context context;
        private List items;

        public CategoryAdapter(Context context, List items) {
            this.context = context;
            this.items = items;
        }

        public int getCount() {
            return items == null ? 0 : items.size();
        }

        public Object getItem(int pos) {
            // There are no item objects; callers work with the position.
            return null;
        }

        public long getItemId(int pos) {
            return 0;
        }

        public View getView(int pos, View convertView, ViewGroup parent) {
            LinearLayout layout;
            RadioIconView radio;
            TextView text;
            if (convertView == null) {
                layout = new LinearLayout(context);
                layout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                layout.setOrientation(LinearLayout.HORIZONTAL);
                layout.setGravity(Gravity.CENTER_VERTICAL);

                radio = new RadioIconView(context);

                LinearLayout.LayoutParams radioLP = new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 30), DimenUtil.dpToPx(context, 30));
                radioLP.rightMargin = DimenUtil.dpToPx(context, 12);
                radioLP.gravity = Gravity.TOP;
                radio.setLayoutParams(radioLP);
                // Ids 0 and 1 let a recycled row find its radio and text again in the else branch.
                radio.setId(0);
                layout.addView(radio);
                text = new TextView(context);

                LinearLayout.LayoutParams textLP = new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 278),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                textLP.topMargin = DimenUtil.dpToPx(context, 5);
                textLP.gravity = Gravity.TOP;
                text.setLayoutParams(textLP);
                text.setGravity(Gravity.TOP);
                text.setIncludeFontPadding(false);
                text.setId(1);
                layout.addView(text);
            } else {
                layout = (LinearLayout) convertView;
                radio = (RadioIconView) layout.findViewById(0);
                text = (TextView) layout.findViewById(1);
            }
            ViewHelper.applyStyledText(text, (String) items.get(pos), 15, Color.parseColor("#919191"),
                    null, Typeface.NORMAL, 2, TextUtils.TruncateAt.END, false);
            // Only the row at selectedType gets a selected radio, so invalidating the list after a
            // pick moves the mark.
            if (selectedType == pos) {
                radio.setSelected(true);
            } else {
                radio.setSelected(false);
            }
            return layout;
        }
    }
}
