/*
 * Shows one offerwall campaign in a themed dialog as a stacked card and passes the confirm tap to
 * a listener the caller supplies. onCreate sets the dim and animation window attributes. It then
 * calls initDrawables to create the section backgrounds and the icon outline, and buildView to
 * build the view tree that uses them, so those two must run in that order. The card has a top row
 * (icon, title, description), a thin divider, a middle text area whose height HeightAdjuster may
 * cap after layout, another divider, and a bottom row with cancel and confirm labels. Styles come
 * from the StyleConfig singleton and texts from the AppConfig passed in.
 */
package com.igaworks.adpopcorn;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.style.APSize;
import com.igaworks.adpopcorn.style.StyleConfig;

public class BerryPopcornCampaignDialog extends Dialog {
    /**
     * Package-visible so that HeightAdjuster can read it for its dp-to-px conversion.
     */
    Context context;
    private OfferwallItem campaign;
    /**
     * Supplies bodyText, cancelText and confirmFormat to buildView. This object and campaign are
     * dereferenced when onCreate runs, so both must be non-null by then.
     */
    private AppConfig texts;
    /**
     * fixedHeight makes buildView use a 103 dp middle container instead of wrap-content.
     */
    private boolean fixedHeight, fullscreen;
    /**
     * Receives the confirm label's clicks directly. Nothing in this class dismisses the dialog on
     * that path.
     */
    private View.OnClickListener ctaListener;
    /**
     * These stay null until initDrawables builds them. buildView then sets them as the backgrounds
     * of the top, middle and bottom sections.
     */
    private GradientDrawable topBackground, middleBackground, bottomBackground;
    private GradientDrawable rewardBackground;
    private GradientDrawable iconBackground;



    /**
     * Only stores its arguments. No view work happens until onCreate, so the campaign and texts
     * are read when the dialog is shown, not here.
     */
    public BerryPopcornCampaignDialog(Context context, int themeResId, OfferwallItem campaign, AppConfig texts, View.OnClickListener ctaListener, boolean fixedHeight, boolean fullscreen) {
        super(context, themeResId);
        this.context = context;
        this.campaign = campaign;
        this.texts = texts;
        this.ctaListener = ctaListener;
        this.fixedHeight = fixedHeight;
        this.fullscreen = fullscreen;
    }

    /**
     * Creates every drawable that buildView attaches, so it must run before buildView. The 8 dp
     * corner radius is converted once and shared by the top and bottom shapes.
     */
    private void initDrawables() {
        int borderRadiusPx = DimenUtil.dpToPx(context, 8);

        // Transparent fill with a 1 dp #ececec outline and an 18 dp radius. The RoundedImageView
        // below uses the same 18 dp radius, so the outline follows the icon's corners.
        iconBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0, 0});
        iconBackground.setShape(GradientDrawable.RECTANGLE);
        iconBackground.setCornerRadius(DimenUtil.dpToPx(context, 18));
        iconBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        iconBackground.setStroke(DimenUtil.dpToPx(context, 1), Color.parseColor("#ececec"));

        // 리워드 분기 배경색
        rewardBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0, 0});
        // The corner radius, stroke width and stroke color of this shape all come from StyleConfig
        // entries.
        rewardBackground.setShape(GradientDrawable.RECTANGLE);
        rewardBackground.setCornerRadius(DimenUtil.dpToPx(context, StyleConfig.getInstance().getColor("CAMPAIGN_DIALOG_REWARD_VIEW_CORNER_ROUND_DP")));
        rewardBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        rewardBackground.setStroke(DimenUtil.dpToPx(context, StyleConfig.getInstance().getColor("CAMPAIGN_DIALOG_REWARD_VIEW_STROKE_DP")), Color.parseColor(StyleConfig.getInstance().getText("CAMPAIGN_DIALOG_REWARD_VIEW_LINE_COLOR")));

        // Both gradient stops use the same configured color, which gives a flat fill.
        topBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{StyleConfig.getInstance().getColor("CAMPAIGN_DIALOG_TOP_LAYOUT_BG_COLOR"), StyleConfig.getInstance().getColor("CAMPAIGN_DIALOG_TOP_LAYOUT_BG_COLOR")});
        topBackground.setShape(GradientDrawable.RECTANGLE);
        // The radii array lists x/y pairs clockwise from the top-left corner, so only the top-left
        // and top-right corners are rounded. The bottom shape rounds the other two corners and the
        // middle one stays square, so the stacked sections read as one rounded card.
        topBackground.setCornerRadii(new float[]{borderRadiusPx, borderRadiusPx, borderRadiusPx, borderRadiusPx, 0, 0, 0, 0});
        topBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        middleBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{StyleConfig.getInstance().getColor("CAMPAIGN_DIALOG_MIDDLE_LAYOUT_BG_COLOR"), StyleConfig.getInstance().getColor("CAMPAIGN_DIALOG_MIDDLE_LAYOUT_BG_COLOR")});
        middleBackground.setShape(GradientDrawable.RECTANGLE);
        middleBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        bottomBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{StyleConfig.getInstance().getColor("CAMPAIGN_DIALOG_BOTTOM_LAYOUT_BG_COLOR"), StyleConfig.getInstance().getColor("CAMPAIGN_DIALOG_BOTTOM_LAYOUT_BG_COLOR")});
        bottomBackground.setShape(GradientDrawable.RECTANGLE);
        bottomBackground.setCornerRadii(new float[]{0, 0, 0, 0, borderRadiusPx, borderRadiusPx, borderRadiusPx, borderRadiusPx});
        bottomBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
    }

    /**
     * Builds the whole card in code and returns its root. getPackageName fills the title line, and
     * getReward, getExpireTime and getBadgeText fill the description line. getCurrency fills the
     * text under the body, and getImageUrl gives the icon.
     */
    private View buildView() {
        String imageUrl = campaign.getImageUrl();
        String title = campaign.getPackageName();
        campaign.getRewardText();
        String desc = campaign.getReward();
        String info = campaign.getCurrency();

        int screenWidth = DimenUtil.getScreenWidth();
        // The card width leaves 40 dp in total around the card. For example, with a 1080 px screen
        // and 40 dp converting to 120 px, each section is 960 px wide. The separators and the
        // bottom row repeat the same expression inline.
        int defaultWidth = screenWidth - DimenUtil.dpToPx(context, 40);

        // Root LinearLayout
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        layout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

        // Top LinearLayout (캠페인 영역)
        LinearLayout topLayout = new LinearLayout(context);
        LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(
                defaultWidth,
                DimenUtil.dpToPx(context, 65.5f));
        // The root fills the window and centers its children horizontally, so this margin places
        // the card 162 dp below the top.
        topParams.topMargin = DimenUtil.dpToPx(context, 162);
        topLayout.setLayoutParams(topParams);
        topLayout.setOrientation(LinearLayout.HORIZONTAL);
        topLayout.setGravity(Gravity.CENTER_VERTICAL);
        topLayout.setBackgroundDrawable(topBackground);

        // The configured icon size sets both the view's size here and the target size passed to
        // ImageLoader at the end of buildView.
        APSize iconSize = StyleConfig.getInstance().getSize("CAMPAIGN_DIALOG_APP_ICON_SIZE");
        // 이미지 뷰 children

        RoundedImageView imageView = new RoundedImageView(context,DimenUtil.dpToPx(context, 18));
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(
                DimenUtil.dpToPx(context, iconSize.getWidth()),
                DimenUtil.dpToPx(context, iconSize.getHeight()));
        imageParams.leftMargin = DimenUtil.dpToPx(context, 20);
        imageParams.rightMargin = DimenUtil.dpToPx(context, 12);
        imageParams.gravity = Gravity.CENTER;
        imageView.setBackgroundDrawable(iconBackground);
        // A 1 dp inset on every side keeps the image inside the 1 dp outline drawn by
        // iconBackground.
        imageView.setPadding(
                DimenUtil.dpToPx(context, 1),
                DimenUtil.dpToPx(context, 1),
                DimenUtil.dpToPx(context, 1),
                DimenUtil.dpToPx(context, 1));
        imageView.setLayoutParams(imageParams);
        topLayout.addView(imageView);

        LinearLayout contentLayout = new LinearLayout(context);
        // Zero width with weight 1 lets the text column take whatever width the icon and its
        // margins leave in the row.
        contentLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setGravity(Gravity.CENTER_VERTICAL);

        // Title
        TextView downloadCountTextView = new TextView(context);
        // This view shows the title from getPackageName. Its text and style are applied near the
        // end of buildView.
        LinearLayout.LayoutParams downloadCountParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        downloadCountParams.rightMargin = DimenUtil.dpToPx(context, 16);
        downloadCountParams.bottomMargin = DimenUtil.dpToPx(context, 4);
        downloadCountTextView.setLayoutParams(downloadCountParams);
        downloadCountTextView.setMaxLines(1);


        contentLayout.addView(downloadCountTextView);

        // Desc
        TextView descriptionTextView = new TextView(context);
        LinearLayout.LayoutParams descParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        descParams.rightMargin = DimenUtil.dpToPx(context, 20);

        descriptionTextView.setLayoutParams(descParams);
        descriptionTextView.setSingleLine();
        descriptionTextView.setIncludeFontPadding(false);
        descriptionTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        contentLayout.addView(descriptionTextView);

        // ✅ 스타일 UI 적용
        String descText = desc + " " + campaign.getExpireTime() + " " + campaign.getBadgeText();
        // descText joins the three values with single spaces. Java string concatenation writes any
        // null value as the word null.
        int descColor = Color.parseColor("#969696");
        ViewHelper.applyStyledText(descriptionTextView, descText, 10, descColor, null, Typeface.NORMAL, 1, TextUtils.TruncateAt.END, false);

        topLayout.addView(contentLayout);

        // View seperator
        LinearLayout buttonLayout = new LinearLayout(context);
        // A 1 dp #ececec strip that divides the top row from the middle section. Its width equals
        // defaultWidth.
        buttonLayout.setLayoutParams(new LinearLayout.LayoutParams(screenWidth - DimenUtil.dpToPx(context, 40), DimenUtil.dpToPx(context, 1)));
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        buttonLayout.setBackgroundColor(Color.parseColor("#ececec"));



        LinearLayout middleLayout = new LinearLayout(context);
        middleLayout.setLayoutParams(new LinearLayout.LayoutParams(defaultWidth,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        middleLayout.setOrientation(LinearLayout.VERTICAL);
        middleLayout.setBackgroundDrawable(middleBackground);

        LinearLayout scrollContainer = new LinearLayout(context);
        // With fixedHeight the container is pinned at 103 dp; otherwise it wraps its two text
        // views.
        if (fixedHeight) {
            LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    DimenUtil.dpToPx(context, 103));
            scrollContainer.setLayoutParams(scrollParams);
        } else {
            LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            scrollContainer.setLayoutParams(scrollParams);
        }

        scrollContainer.setOrientation(LinearLayout.VERTICAL);
        scrollContainer.setMinimumHeight(DimenUtil.dpToPx(context, 124));
        scrollContainer.setVerticalScrollBarEnabled(true);
        // post defers HeightAdjuster until the container has been laid out, so it reads a real
        // measured height. Run directly here, the check would see a height of zero.
        scrollContainer.post(new HeightAdjuster(this, scrollContainer));

        // bodyText
        TextView rewardTextView = new TextView(context);
        LinearLayout.LayoutParams rewardParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        rewardParams.gravity = Gravity.TOP;
        rewardTextView.setLayoutParams(rewardParams);
        rewardTextView.setPadding(DimenUtil.dpToPx(context, 20), DimenUtil.dpToPx(context, 16.5f), DimenUtil.dpToPx(context, 20), DimenUtil.dpToPx(context, 10));
        // The body text comes from the AppConfig, not from the campaign.
        ViewHelper.applyStyledText(rewardTextView, texts.bodyText, 12, Color.parseColor("#232532"), null, Typeface.NORMAL, 0, TextUtils.TruncateAt.END, false);
        scrollContainer.addView(rewardTextView);

        // Desc
        TextView infoTextView = new TextView(context);
        LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        infoParams.gravity = Gravity.TOP;
        infoTextView.setLayoutParams(infoParams);
        infoTextView.setMovementMethod(new ScrollingMovementMethod()); // 스크롤 가능하게 설정
        // The size and color of this text come from the StyleConfig entries under the
        // CAMPAIGN_DIALOG_DESC keys.
        ViewHelper.applyStyledText(infoTextView,
                info,
                StyleConfig.getInstance().getColor("CAMPAIGN_DIALOG_DESC_TEXT_SIZE_DP"),
                Color.parseColor(StyleConfig.getInstance().getText("CAMPAIGN_DIALOG_DESC_TEXT_COLOR")),
                null,
                Typeface.NORMAL, 0, TextUtils.TruncateAt.END, false);
        infoTextView.setPadding(DimenUtil.dpToPx(context, 20), DimenUtil.dpToPx(context, 0), DimenUtil.dpToPx(context, 20), 0);
        scrollContainer.addView(infoTextView);

        middleLayout.addView(scrollContainer);


        // 하단 구분선
        LinearLayout bottomSeperatorLayout = new LinearLayout(context);
        // This bottom divider sits inside middleLayout, 19.5 dp below the scroll container, so it
        // moves with the middle section's height.
        LinearLayout.LayoutParams bottomSeperatorParams = new LinearLayout.LayoutParams(
                screenWidth - DimenUtil.dpToPx(context, 40),
                DimenUtil.dpToPx(context, 1));
        bottomSeperatorParams.topMargin = DimenUtil.dpToPx(context, 19.5f);

        bottomSeperatorLayout.setLayoutParams(bottomSeperatorParams);
        bottomSeperatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        bottomSeperatorLayout.setBackgroundColor(Color.parseColor("#ececec"));

        middleLayout.addView(bottomSeperatorLayout);

        LinearLayout bottomLayout = new LinearLayout(context);
        // Both labels in this row use zero width with weight 1, so they split the row evenly.
        bottomLayout.setLayoutParams(new LinearLayout.LayoutParams(screenWidth - DimenUtil.dpToPx(context, 40), DimenUtil.dpToPx(context, 49.5f)));
        bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
        bottomLayout.setGravity(Gravity.CENTER);
        bottomLayout.setBackgroundDrawable(bottomBackground);

        TextView negativeTextView = new TextView(context);
        negativeTextView.setGravity(Gravity.CENTER); // 텍스트를 가운데 정렬
        LinearLayout.LayoutParams negativeParams = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        ViewHelper.applyStyledText(negativeTextView, texts.cancelText, 12, Color.parseColor("#929292"), null, Typeface.NORMAL, 1, TextUtils.TruncateAt.END, false);
        negativeTextView.setLayoutParams(negativeParams);
        // Cancel only dismisses the dialog.
        negativeTextView.setOnClickListener(new DismissListener(this));

        TextView positiveTextView = new TextView(context);
        positiveTextView.setGravity(Gravity.CENTER); // 텍스트를 가운데 정렬
        LinearLayout.LayoutParams positiveParams = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        positiveTextView.setLayoutParams(positiveParams);
        // confirmFormat is a String.format pattern that receives one argument, built from
        // getExpireTime() + getBadgeText() with nothing inserted between them.
        ViewHelper.applyStyledText(positiveTextView, String.format(texts.confirmFormat, campaign.getExpireTime() + campaign.getBadgeText()), 12, Color.parseColor("#6280e3"), null, Typeface.NORMAL, 1, TextUtils.TruncateAt.END, false);
        positiveTextView.setOnClickListener(ctaListener);

        bottomLayout.addView(negativeTextView);
        bottomLayout.addView(positiveTextView);

        // Children 추가
        layout.addView(topLayout);
        // Children are added top to bottom: top row, divider, middle section (with its own bottom
        // divider), then the button row.
        layout.addView(buttonLayout);
        layout.addView(middleLayout);
        layout.addView(bottomLayout);

        // 텍스트 스타일 적용
        ViewHelper.applyStyledText(downloadCountTextView,
                title,
                StyleConfig.getInstance().getColor("CAMPAIGN_DIALOG_TITLE_TEXT_SIZE_DP"),
                Color.parseColor(StyleConfig.getInstance().getText("CAMPAIGN_DIALOG_TITLE_TEXT_COLOR")),
                null,
                Typeface.NORMAL, 1, TextUtils.TruncateAt.END, false);

        // ImageLoader is initialized with the context before the icon load is requested at the
        // configured icon size in pixels.
        ImageLoader.init(context);
        ImageLoader.load(context, imageUrl,
                imageView,
                DimenUtil.dpToPx(context, iconSize.getWidth()),
                DimenUtil.dpToPx(context, iconSize.getHeight()), null);

        return layout;
    }

    /**
     * After the dialog stops, the window's decor view, which holds everything buildView attached,
     * is passed to ViewCleaner.clean.
     */
    @Override
    protected void onStop() {
        super.onStop();
        Window window = this.getWindow();
        View root = window.getDecorView(); // Window의 root(최상위) 뷰를 얻음
        ViewCleaner.clean(root);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The configured value is divided by 100 for use as dimAmount; for example, 60 gives 0.6.
        float bgopacitiy = StyleConfig.getInstance().getColor("DIALOG_BG_OPACITY") / 100.0f;

        // A fresh LayoutParams replaces the window's attributes as a whole, carrying only the dim
        // flag, the dim amount and the animation style set here.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.dimAmount = bgopacitiy;
        layoutParams.windowAnimations = R.style.IGAWDialogAnimationFromBottom;
        getWindow().setAttributes(layoutParams);


        // initDrawables must come first because buildView reads the drawable fields it fills.
        initDrawables();
        setContentView(buildView());

    }

    /**
     * Adds FLAG_SHOW_WHEN_LOCKED, which lets the window appear over the lock screen. It does so
     * only when the stored preference use_flag_show_When_locked_sp under adpopcorn_sdk_flag is
     * true; it defaults to false.
     */
    @Override
    public void onAttachedToWindow() {
        if (PreferenceHelper.getInstance().getBoolean2(context, "adpopcorn_sdk_flag", "use_flag_show_When_locked_sp", false)) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
    }
}
