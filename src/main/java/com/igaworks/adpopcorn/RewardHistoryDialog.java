/*
 * Shows a dialog that lists a user's completed reward campaigns in a three-column table fetched
 * from the campaign history endpoint. onCreate sets the window dimming, builds the header
 * background, lays out a top bar and a content area, and then calls requestHistory. requestHistory
 * shows a loading dialog and posts a JSON request with request code 9. The network callback routes
 * that code to handleResponse, which parses the body into ValueTriple rows in rewardItems, a list
 * shared with RewardHistoryAdapter, and refreshes the list. A failed or unsuccessful result opens
 * an alert whose retry button calls requestHistory again.
 */
package com.igaworks.adpopcorn;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.style.APSize;
import com.igaworks.adpopcorn.style.StyleConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own network listener, so every response for this dialog's requests arrives in
 * onNetResponseListener on this instance.
 */
public class RewardHistoryDialog extends Dialog implements ApNetworkController.NetResponseListener {

    private Context context;
    /**
     * Kept so the error alert can be built with the same theme id that was passed to this dialog.
     */
    private int theme;
    /**
     * Replaced in onCreate by the AppConfig singleton, so all layout and alert text comes from
     * that instance and not from the constructor argument.
     */
    private AppConfig config;

    /**
     * Only the value 2 changes behaviour: it makes handleResponse use a campaign's FeedTitle over
     * its Title.
     */
    private int historyType;
    /**
     * Chooses between the two sets of column weights, which are shared by the header and the rows
     * so the columns line up, and is passed on to the error alert.
     */
    private boolean compact;

    /**
     * Filled in onCreate from AdpopcornManager and read by requestHistory for the app key, adid
     * and user id, so requestHistory must not run before onCreate.
     */
    private RequestParams userInfo;

    private ApNetworkController httpClient;

    private LinearLayout rootLayout;
    private TextView titleView;
    private ListView listView;
    private TextView emptyView;
    private LinearLayout emptyLayout;
    private LinearLayout emptyDivider;

    /**
     * Created in onCreate before buildLayout, because buildContentArea assigns it to the table
     * header when it builds the layout.
     */
    private GradientDrawable headerBackground;

    /**
     * The same list instance is handed to the adapter, so handleResponse changes it in place and
     * then notifies the adapter rather than making a new adapter.
     */
    private ArrayList rewardItems;
    private RewardHistoryAdapter adapter;

    private DialogUtils.CommonDialog alertDialog;
    private DialogUtils.LoadingDialog progressDialog;

    /**
     * Set by the constructor that takes a usn; when true, requestHistory sends usn, or the adid if
     * usn is null or empty, in place of the configured user id.
     */
    private boolean useCustomUsn;
    private String usn = "";
    private boolean fullScreen;

    /**
     * Used when the history is keyed by the configured user id; historyType picks which campaign
     * title is shown.
     */
    public RewardHistoryDialog(Context context, int theme, boolean compact, AppConfig config, boolean fullScreen, int historyType) {
        super(context, theme);
        this.context = context;
        this.theme = theme;
        this.compact = compact;
        this.config = config;
        this.fullScreen = fullScreen;
        useCustomUsn = false;
        this.historyType = historyType;
    }

    /**
     * Used when the caller supplies its own usn; historyType is fixed at 0, so rows always show
     * the campaign Title.
     */
    public RewardHistoryDialog(Context context, int theme, boolean compact, AppConfig config, boolean fullScreen, String usn) {
        super(context, theme);
        this.context = context;
        this.theme = theme;
        this.compact = compact;
        this.config = config;
        this.fullScreen = fullScreen;
        this.usn = usn;
        useCustomUsn = true;
        historyType = 0;
    }

    /**
     * Stacks the fixed-height top bar above a content area whose weight of 1 makes it fill the
     * rest of the dialog.
     */
    private void buildLayout() {
        rootLayout = new LinearLayout(context);
        rootLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        rootLayout.setOrientation(LinearLayout.VERTICAL);

        rootLayout.addView(buildTopBar());
        rootLayout.addView(buildContentArea());

        setContentView(rootLayout);
    }

    /**
     * Builds the top bar from StyleConfig values, including its height, colours, title style and
     * back-button icon, and sets dismiss as the click action on both the icon and a wider tap
     * area.
     */
    private RelativeLayout buildTopBar() {
        // In navigation style the title is left-aligned 58dp from the edge, which clears the back
        // button placed at 20dp with its default 24dp width, and otherwise the title is centred.
        boolean topBarUseNaviStyle = StyleConfig.getInstance().getBoolean("OFFERWALL_NAVIGATION_TOP_BAR_MODE");

        RelativeLayout topBar = new RelativeLayout(context);
        // TOP_BAR_HEIGHT is read as a dp value and converted to pixels, and the same value sizes
        // the tap area below so that it covers the full bar height.
        int topBarHeight = StyleConfig.getInstance().getColor("TOP_BAR_HEIGHT");
        RelativeLayout.LayoutParams topBarParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(context, topBarHeight));
        topBar.setLayoutParams(topBarParams);
        topBar.setBackgroundColor(StyleConfig.getInstance().getColor("TOP_BAR_BG_COLOR"));

        TextView titleTV = new TextView(context);
        RelativeLayout.LayoutParams titleTVParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (topBarUseNaviStyle) {
            titleTVParams.leftMargin = DimenUtil.dpToPx(context, 58);
            titleTVParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            titleTVParams.addRule(RelativeLayout.CENTER_VERTICAL);
        } else {
            titleTVParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            titleTVParams.addRule(RelativeLayout.CENTER_VERTICAL);
        }

        titleTV.setLayoutParams(titleTVParams);
        int titleTVColor = StyleConfig.getInstance().getColor("TOP_BAR_TEXT_COLOR");
        // The size is in dp and is passed with a max-lines value of 1 and END truncation, so a
        // long title is cut with an ellipsis.
        int titleTVSizePx = StyleConfig.getInstance().getColor("TOP_BAR_TEXT_SIZE_DP");
        boolean titleTVBold = StyleConfig.getInstance().getBoolean("TOP_BAR_TEXT_BOLD");
        ViewHelper.applyStyledText(titleTV, config.topBarTitle, titleTVSizePx, titleTVColor, null, 0, 1, TextUtils.TruncateAt.END, titleTVBold);
        titleTV.setGravity(Gravity.CENTER);
        topBar.addView(titleTV);

        ImageView closeButton = new ImageView(context);
        final RelativeLayout.LayoutParams buttonParams;
        // -100 means no custom back button resource was configured
        if (StyleConfig.getInstance().getColor("TOP_BAR_BACK_BTN_RESOURCE_ID") == -100) {

            buttonParams = new RelativeLayout.LayoutParams(DimenUtil.dpToPx(context, 24), DimenUtil.dpToPx(context, 24));
            AssetImageLoader.loadAsset(context, "igaw_ap_ic_arrow_back.png", closeButton, false);
        } else {
            // A custom icon takes its size from TOP_BAR_RESOURCE_SIZE style data, and FIT_XY
            // stretches the drawable to exactly that width and height.
            APSize iconSize = StyleConfig.getInstance().getSize("TOP_BAR_BACK_BTN_RESOURCE_SIZE");
            buttonParams = new RelativeLayout.LayoutParams(DimenUtil.dpToPx(context, iconSize.getWidth()),
                    DimenUtil.dpToPx(context, iconSize.getHeight()));
            closeButton.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
            closeButton.setImageResource(R.drawable.onestore_gnb_gnb_back);
        }
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The margin and the rules are added after the if/else, so they apply to whichever size
        // branch created buttonParams.
        buttonParams.leftMargin = DimenUtil.dpToPx(context, 20);
        buttonParams.addRule(RelativeLayout.CENTER_VERTICAL);
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        closeButton.setLayoutParams(buttonParams);
        closeButton.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
        topBar.addView(closeButton);

        // Wider invisible touch target over the back button
        LinearLayout tapArea = new LinearLayout(context);
        // It is 42dp wide and as tall as the bar, so it covers the 20dp margin and a 24dp icon;
        // because it is added after the icon it sits on top and takes the taps.
        RelativeLayout.LayoutParams tapAreaParams = new RelativeLayout.LayoutParams(DimenUtil.dpToPx(context, 42),
                DimenUtil.dpToPx(context, topBarHeight));
        tapAreaParams.addRule(RelativeLayout.CENTER_VERTICAL);
        tapAreaParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        tapArea.setLayoutParams(tapAreaParams);
        tapArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        topBar.addView(tapArea);

        return topBar;
    }

    /**
     * Builds the white body: a title line, a rounded header row, and a list that takes the
     * remaining height and whose footer holds the empty message and the notice.
     */
    private LinearLayout buildContentArea() {
        LinearLayout contentArea = new LinearLayout(context);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f);
        contentArea.setLayoutParams(contentParams);
        contentArea.setOrientation(LinearLayout.VERTICAL);
        contentArea.setBackgroundColor(Color.WHITE);
        // This gravity is overwritten by the CENTER set a few lines below, so CENTER is what takes
        // effect.
        contentArea.setGravity(Gravity.CENTER_HORIZONTAL);

        contentArea.setFocusable(true);
        contentArea.setFocusableInTouchMode(true);

        contentArea.setGravity(Gravity.CENTER);
        int historyDialogLRPadding = StyleConfig.getInstance().getColor("REWARD_HISTORY_DIALOG_LR_PADDING");
        int historyDialogTopPadding = StyleConfig.getInstance().getColor("REWARD_HISTORY_DIALOG_TOP_PADDING");
        // Bottom padding is 0, so the list runs to the bottom edge of the dialog while the sides
        // and top use the configured dp paddings.
        contentArea.setPadding(DimenUtil.dpToPx(context, historyDialogLRPadding), DimenUtil.dpToPx(context, historyDialogTopPadding),
                DimenUtil.dpToPx(context, historyDialogLRPadding), 0);

        titleView = new TextView(context);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.bottomMargin = DimenUtil.dpToPx(context, 10);
        titleView.setLayoutParams(titleParams);
        contentArea.addView(titleView);
        ViewHelper.applyStyledText(titleView, config.historyTitle, 15, Color.parseColor("#000000"), null, 0, 0, TextUtils.TruncateAt.END, false);

        LinearLayout header = new LinearLayout(context);
        header.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(context, 35)));
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_HORIZONTAL);
        // headerBackground must already exist at this point; onCreate creates it before it calls
        // buildLayout.
        header.setBackgroundDrawable(headerBackground);

        int headerTextColor = StyleConfig.getInstance().getColor("REWARD_HISTORY_DIALOG_TABLE_HEAD_TEXT_COLOR");
        int headerTextSize = StyleConfig.getInstance().getColor("REWARD_HISTORY_DIALOG_TABLE_HEAD_TEXT_SIZE_DP");

        TextView dateCell = new TextView(context);
        LinearLayout.LayoutParams dateCellParams;
        // Compact weights are 0.27, 0.46 and 0.27, and the normal ones are 0.28, 0.54 and 0.18;
        // each set sums to 1.0, so with width 0 the three cells share the whole row.
        if (compact)
            dateCellParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.27f);
        else
            dateCellParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.28f);
        dateCellParams.rightMargin = 0;
        dateCell.setLayoutParams(dateCellParams);
        dateCell.setGravity(Gravity.CENTER);
        ViewHelper.applyStyledText(dateCell, config.tableHeadDate, headerTextSize, headerTextColor, null, 0, 0, TextUtils.TruncateAt.END, false);
        header.addView(dateCell);

        TextView rewardCell = new TextView(context);
        LinearLayout.LayoutParams rewardCellParams;
        if (compact)
            rewardCellParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.46f);
        else
            rewardCellParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.54f);
        // These 10dp side margins match the reward cell in getView, so the header labels line up
        // with the row text.
        rewardCellParams.rightMargin = DimenUtil.dpToPx(context, 10);
        rewardCellParams.leftMargin = DimenUtil.dpToPx(context, 10);
        rewardCell.setLayoutParams(rewardCellParams);
        rewardCell.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        ViewHelper.applyStyledText(rewardCell, config.tableHeadReward, headerTextSize, headerTextColor, null, 0, 0, TextUtils.TruncateAt.END, false);
        header.addView(rewardCell);

        TextView statusCell = new TextView(context);
        LinearLayout.LayoutParams statusCellParams;
        if (compact)
            statusCellParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.27f);
        else
            statusCellParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.18f);
        statusCell.setLayoutParams(statusCellParams);
        statusCell.setGravity(Gravity.CENTER);
        ViewHelper.applyStyledText(statusCell, config.tableHeadStatus, headerTextSize, headerTextColor, null, 0, 0, TextUtils.TruncateAt.END, false);
        header.addView(statusCell);

        contentArea.addView(header);

        rewardItems = new ArrayList();
        listView = new ListView(context);
        // A height of 0 with weight 1 lets the list take whatever height is left after the title
        // and the 35dp header.
        listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));
        adapter = new RewardHistoryAdapter(context, rewardItems);
        listView.setAdapter(adapter);
        // The built-in divider is hidden because each row draws its own 1dp divider line at its
        // bottom.
        listView.setDivider(new ColorDrawable(0x00FFFFFF));
        listView.setDividerHeight(0);
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));

        // Footer holding the empty-state message and the notice text
        emptyLayout = new LinearLayout(context);
        // AbsListView.LayoutParams are used because this layout becomes a list footer and is
        // measured by the ListView.
        emptyLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        emptyLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        emptyLayout.setOrientation(LinearLayout.VERTICAL);

        emptyView = new TextView(context);
        LinearLayout.LayoutParams emptyViewParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(this.context, 81));
        emptyView.setLayoutParams(emptyViewParams);
        emptyView.setGravity(Gravity.CENTER);
        emptyLayout.addView(emptyView);

        emptyDivider = new LinearLayout(context);
        emptyDivider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(context, 1)));
        emptyDivider.setGravity(Gravity.CENTER);
        emptyDivider.setBackgroundColor(Color.parseColor("#f7f7f8"));
        emptyDivider.setOrientation(LinearLayout.HORIZONTAL);
        emptyLayout.addView(emptyDivider);

        TextView noticeTV = new TextView(context);
        LinearLayout.LayoutParams noticeTVParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        noticeTVParams.topMargin = DimenUtil.dpToPx(context, 10);
        noticeTV.setLayoutParams(noticeTVParams);

        noticeTV.setLineSpacing(DimenUtil.dpToPx(context, 6), 1f);
        noticeTV.setGravity(Gravity.LEFT);
        ViewHelper.applyStyledText(noticeTV, config.noticeText, 13, Color.parseColor("#8c8c8c"), null, 0, 0, TextUtils.TruncateAt.END, false);
        emptyLayout.addView(noticeTV);

        // As a footer this block scrolls after the last row, and the notice text stays visible
        // whether or not there are any rows; only the empty message and its divider are toggled.
        listView.addFooterView(emptyLayout);

        contentArea.addView(listView);

        return contentArea;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // DIALOG_BG_OPACITY is a percentage; for example, 60 gives a dim amount of 0.6.
        float bgOpacity = (float) StyleConfig.getInstance().getColor("DIALOG_BG_OPACITY") / 100;

        // A fresh LayoutParams replaces the window's attributes wholesale, with FLAG_DIM_BEHIND as
        // the only flag until fullscreen is added below.
        WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
        windowParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        windowParams.dimAmount = bgOpacity;
        getWindow().setAttributes(windowParams);
        config = AppConfig.getInstance();

        if (fullScreen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        userInfo = AdpopcornManager.getInstance(context).getConfig();
        httpClient = new ApNetworkController(context);

        // Both gradient stops use the same colour, so it draws as a flat colour with corners
        // rounded to 5dp.
        headerBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xFFF7F7F8, 0xFFF7F7F8});
        headerBackground.setShape(GradientDrawable.RECTANGLE);
        headerBackground.setCornerRadius(DimenUtil.dpToPxFloat(context, 5.0f));
        headerBackground.setGradientType(GradientDrawable.RECTANGLE);

        buildLayout();

        requestHistory();
    }

    /**
     * Builds and sends the history request; if building it throws, the loading dialog is dismissed
     * and nothing else happens, so no error alert is shown for that failure.
     */
    private void requestHistory() {
        try {
            // Passing false makes the loader non-cancelable, so it stays up until the response
            // callback or an exception dismisses it.
            showProgress(false);

            // The device's default locale supplies the language code sent with the request.
            Locale localeInfo = Locale.getDefault();
            JSONObject requestData = new JSONObject();
            requestData.put("app_key", userInfo.getAppKey());
            requestData.put("adid", userInfo.getAdId());
            requestData.put("language", localeInfo.getLanguage());

            if (useCustomUsn) {
                if (usn != null && usn.length() > 0) {
                    requestData.put("usn", usn);
                } else {
                    requestData.put("usn", userInfo.getAdId());
                }
            } else {
                requestData.put("usn", userInfo.getUserId());
            }

            if (AdpopcornManager.useStaging) {
                // Request code 9 is the value that onNetResponseListener checks before it hands
                // the response to handleResponse.
                httpClient.requestJson(9, "https://apapi-staging.adpopcorn.com/ap/v1/sdk/media/campaignhistory", requestData, this);
            } else {
                httpClient.requestJson(9, "https://apapi.adpopcorn.com/ap/v1/sdk/media/campaignhistory", requestData, this);
            }
        } catch (Exception ex) {
            dismissProgress();
        }
    }

    @Override
    public void onAttachedToWindow() {
        // The lock-screen flag comes from a stored SDK preference and defaults to false when it is
        // unset.
        if (PreferenceHelper.getInstance().getBoolean(context, "adpopcorn_sdk_flag",
                "use_flag_show_When_locked_sp", false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }

        Window window = getWindow();
        // On API 35 and above, edge-to-edge depends on ApRewardStyle.enableEdgeToEdge, and from
        // API 23 to 34 the status bar is instead painted white with dark icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            if (window != null) {
                if (com.igaworks.adpopcorn.renewal.ApRewardStyle.enableEdgeToEdge) {
                    window.setDecorFitsSystemWindows(false);
                    // Pad the content so it stays clear of the status and navigation bars
                    window.getDecorView().setOnApplyWindowInsetsListener((v, insets) -> {
                        android.graphics.Insets statusBarInsets = insets.getInsets(WindowInsets.Type.statusBars());
                        android.graphics.Insets navBarInsets = insets.getInsets(WindowInsets.Type.navigationBars());
                        // Only the top and bottom are padded, using the status-bar and
                        // navigation-bar insets, and the insets are returned unconsumed.
                        v.setPadding(0, statusBarInsets.top, 0, navBarInsets.bottom);
                        return insets;
                    });
                } else {
                    window.setDecorFitsSystemWindows(true);
                }
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.WHITE);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Any loader already showing is dismissed first, so at most one is tracked; the context must
     * be an Activity, or else the cast throws, the exception is printed and no loader appears.
     */
    public void showProgress(boolean cancelable) {
        try {
            dismissProgress();

            // Showing a dialog on a finishing Activity can fail, so that case is skipped.
            if (!((Activity) context).isFinishing()) {
                progressDialog = new DialogUtils.LoadingDialog(context, DialogUtils.getThemeId(context));
                progressDialog.setCancelable(cancelable);
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Safe to call more than once: the field is cleared after dismissal, and later calls see null
     * and do nothing.
     */
    private void dismissProgress() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Parses the body text returned by response.getUserId(); a null or empty body, a false or
     * missing Result, a missing or null CompletedCampaigns, or any JSON error all end in the error
     * alert.
     */
    private void handleResponse(NetResponse response) {
        dismissProgress();

        try {
            if (response == null || response.getUserId() == null || response.getUserId().length() <= 0) {
                showErrorDialog();
                return;
            }

            JSONObject responseJson = new JSONObject(response.getUserId());
            // getBoolean throws if Result is absent, and the catch below turns that into the error
            // alert.
            boolean success = responseJson.getBoolean("Result");
            if (success && responseJson.has("CompletedCampaigns") && !responseJson.isNull("CompletedCampaigns")) {
                JSONArray campaigns = responseJson.getJSONArray("CompletedCampaigns");

                // Clearing before the refill means a retry replaces the rows instead of adding the
                // same campaigns twice.
                if (rewardItems != null)
                    rewardItems.clear();

                for (int i = 0; i < campaigns.length(); i++) {
                    JSONObject campaign = campaigns.getJSONObject(i);
                    String title = "";

                    // Each field defaults to an empty string when it is missing or JSON null, so a
                    // row never holds null text.
                    if (campaign.has("Title") && !campaign.isNull("Title"))
                        title = campaign.getString("Title");

                    // History type 2 prefers the feed title when one is present
                    if (historyType == 2) {
                        if (campaign.has("FeedTitle") && !campaign.isNull("FeedTitle"))
                            title = campaign.getString("FeedTitle");
                    }
                    String date = "";
                    if (campaign.has("Date") && !campaign.isNull("Date"))
                        date = campaign.getString("Date");

                    String reward = "";
                    if (campaign.has("Reward") && !campaign.isNull("Reward"))
                        reward = campaign.getString("Reward");

                    ValueTriple item;
                    // The slots are title in first, reward in second and date in third; getView
                    // shows them in the date, reward and status columns as third, first and
                    // second.
                    item = new ValueTriple();
                    item.setFirstValue(title);
                    item.setThirdValue(date);
                    item.setSecondValue(reward);
                    rewardItems.add(item);
                }

                // When the array is empty the footer shows config.emptyMessage and its divider;
                // otherwise both are hidden and the text is cleared, so a reload with rows hides
                // an earlier empty message.
                if (rewardItems != null && rewardItems.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    emptyDivider.setVisibility(View.VISIBLE);
                    ViewHelper.applyStyledText(emptyView, config.emptyMessage, 12, Color.parseColor("#8c8c8c"), null, 0, 0, TextUtils.TruncateAt.END, false);
                } else {
                    emptyView.setVisibility(View.GONE);
                    emptyDivider.setVisibility(View.GONE);
                    ViewHelper.applyStyledText(emptyView, "", 12, Color.parseColor("#8c8c8c"), null, 0, 0, TextUtils.TruncateAt.END, false);
                }

                // Needed because the adapter holds the same list, which was changed in place;
                // without it the ListView keeps showing the old count.
                adapter.notifyDataSetChanged();
            } else {
                showErrorDialog();
            }
        } catch (Exception ex) {
            dismissProgress();
            showErrorDialog();
        }
    }

    /**
     * Replaces any alert already on screen with a non-cancelable one, so the user must choose the
     * cancel or retry button; exceptions while it is built or shown are ignored.
     */
    private void showErrorDialog() {
        try {
            dismissErrorDialog();
            String title = config.title;
            String message = config.message;
            String retry = config.positiveText;
            String cancel = config.negativeText;

            alertDialog = new DialogUtils.CommonDialog(
                    context,
                    theme,
                    title,
                    message,
                    -1,
                    cancel,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancel closes only the alert; the history dialog stays open with
                            // whatever rows it already had.
                            dismissErrorDialog();
                        }
                    },
                    retry,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retry sends a new request, which opens a fresh loader, and then
                            // closes this alert.
                            requestHistory();
                            dismissErrorDialog();
                        }
                    },
                    compact);
            alertDialog.setCancelable(false);
            alertDialog.show();
        } catch (Exception ex) {

        }
    }

    /**
     * The field is cleared only when the alert was showing; a hidden alert stays referenced until
     * the next call replaces it.
     */
    private void dismissErrorDialog() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
            alertDialog = null;
        }
    }

    @Override
    public void onNetResponseListener(int requestCode, NetResponse response) {
        try {
            dismissProgress();
            if (requestCode == 9) {
                handleResponse(response);
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Renders each ValueTriple in rewardItems as a 51dp row: a 50dp band of three cells whose
     * weights match the header, and a 1dp divider below it.
     */
    private class RewardHistoryAdapter extends BaseAdapter {

        private Context context;
        private List items;
        private int rowTextColor;
        private int rewardTextColor;
        private int dividerColor;
        private int rowTextSize;
        private int rewardTextSize;

        public RewardHistoryAdapter(Context context, List items) {
            super();
            this.context = context;
            this.items = items;
            // Colours and sizes are read once here, so StyleConfig changes made after the adapter
            // is built do not reach the rows.
            rowTextColor = StyleConfig.getInstance().getColor("REWARD_HISTORY_DIALOG_TABLE_ROW_TEXT_COLOR");
            rewardTextColor = StyleConfig.getInstance().getColor("REWARD_HISTORY_DIALOG_TABLE_ROW_REWARD_TEXT_COLOR");
            dividerColor = StyleConfig.getInstance().getColor("REWARD_HISTORY_DIALOG_TABLE_DIVIDER_COLOR");
            rowTextSize = StyleConfig.getInstance().getColor("REWARD_HISTORY_DIALOG_TABLE_ROW_TEXT_SIZE_DP");
            rewardTextSize = StyleConfig.getInstance().getColor("REWARD_HISTORY_DIALOG_TABLE_ROW_REWARD_TEXT_SIZE_DP");
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows rather than causing an error.
            if (items == null)
                return 0;
            else
                return items.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null and 0 for every position; rows are read straight from the list in
            // getView instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View contentView, ViewGroup parent) {
            LinearLayout view;
            TextView date;
            TextView reward;
            TextView status;
            // A new row is built only when there is no view to reuse; the ids 0 to 4 set on its
            // children let a reused row find its cells again with findViewById.
            if (contentView == null) {
                view = new LinearLayout(context);
                view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(context, 51)));
                view.setOrientation(LinearLayout.VERTICAL);

                LinearLayout innerView = new LinearLayout(context);
                innerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(context, 50)));
                innerView.setGravity(Gravity.CENTER);
                innerView.setOrientation(LinearLayout.HORIZONTAL);
                innerView.setId(0);

                date = new TextView(context);
                LinearLayout.LayoutParams dateCellParams;
                if (compact)
                    dateCellParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.27f);
                else
                    dateCellParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.28f);
                date.setLayoutParams(dateCellParams);

                date.setGravity(Gravity.CENTER);
                date.setId(1);
                innerView.addView(date);

                reward = new TextView(context);
                LinearLayout.LayoutParams rewardCellParams;
                if (compact)
                    rewardCellParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.46f);
                else
                    rewardCellParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.54f);
                rewardCellParams.rightMargin = DimenUtil.dpToPx(context, 10);
                rewardCellParams.leftMargin = DimenUtil.dpToPx(context, 10);
                reward.setLayoutParams(rewardCellParams);

                reward.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                reward.setId(2);
                innerView.addView(reward);

                status = new TextView(context);
                LinearLayout.LayoutParams statusCellParams;
                if (compact)
                    statusCellParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.27f);
                else
                    statusCellParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.18f);
                status.setLayoutParams(statusCellParams);

                status.setGravity(Gravity.CENTER);
                status.setId(3);
                innerView.addView(status);

                view.addView(innerView);

                LinearLayout divider = new LinearLayout(context);
                divider.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(context, 1)));
                divider.setGravity(Gravity.CENTER);
                divider.setBackgroundColor(Color.parseColor("#f7f7f8"));
                divider.setOrientation(LinearLayout.HORIZONTAL);
                divider.setId(4);
                view.addView(divider);
            } else {
                view = (LinearLayout) contentView;
                LinearLayout innerView = (LinearLayout) view.findViewById(0);

                date = (TextView) view.findViewById(1);
                reward = (TextView) view.findViewById(2);
                status = (TextView) view.findViewById(3);
            }

            // The date cell, the reward cell and the status cell get the third, first and second
            // values, and only the status cell uses the separate reward colour and size.
            ViewHelper.applyStyledText(date, ((ValueTriple) items.get(position)).getThirdValue(), rowTextSize, rowTextColor, null, 0, 1, TextUtils.TruncateAt.END, false);
            ViewHelper.applyStyledText(reward, ((ValueTriple) items.get(position)).getFirstValue(), rowTextSize, rowTextColor, null, 0, 1, TextUtils.TruncateAt.END, false);
            ViewHelper.applyStyledText(status, ((ValueTriple) items.get(position)).getSecondValue(), rewardTextSize, rewardTextColor, null, 0, 1, TextUtils.TruncateAt.END, false);

            return view;
        }
    }

}
