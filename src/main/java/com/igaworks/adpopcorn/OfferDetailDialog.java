/*
 * Builds a scrolling detail screen for one offerwall campaign entirely in code and shows it as a
 * dialog. onCreate sets the window dim and animation, then calls initBackground and then
 * buildContentView; that order matters because the call-to-action button reads the background
 * field. The content is stacked top to bottom: a top bar from buildTopBar, an optional banner, a
 * title and reward row, tab lines, then either numbered mission steps or a note, and a footer
 * description. A button floats over the bottom of the scroll view. One click listener serves both
 * the button (id 0) and the optional help icon (id 1), so it can branch on the view id. onStop
 * hands the view tree to ViewCleaner, and onAttachedToWindow applies the lock-screen flag and the
 * edge-to-edge inset handling.
 */
package com.igaworks.adpopcorn;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.igaworks.adpopcorn.renewal.ApRewardStyle;
import com.igaworks.adpopcorn.style.StyleConfig;

import java.text.DecimalFormat;

/**
 * Dialog whose whole view tree is created from a campaign and an app config; no views exist until
 * onCreate runs.
 */
public class OfferDetailDialog extends Dialog {

    private Context context;
    private OfferwallItem campaign;
    /**
     * Rounded fill for the call-to-action container; it stays null until initBackground runs, so
     * buildContentView must be called after it.
     */
    private GradientDrawable background;
    /**
     * Switches between two layouts. When false, the banner image is shown with taller rows, an
     * 18sp bold reward and a suffixed badge. When true, there is no banner, the campaign icon is
     * shown instead, and rows are shorter with 14sp reward text.
     */
    private boolean hideImage;
    private boolean hideHelp;
    /**
     * Assigned in buildContentView only when hideImage is false; later in the same method the
     * loader targets it only under that same condition.
     */
    private ImageView imageView;
    private AppConfig config;
    /**
     * Attached to both the call-to-action container and the help icon, so the receiver can tell
     * them apart by view id.
     */
    private View.OnClickListener clickListener;

    /**
     * Only stores its arguments; building happens in onCreate.
     */
    public OfferDetailDialog(Context context, int theme, OfferwallItem campaign, AppConfig config, boolean hideImage, View.OnClickListener clickListener, boolean hideHelp) {
        super(context, theme);
        this.context = context;
        this.campaign = campaign;
        this.config = config;
        this.hideImage = hideImage;
        this.clickListener = clickListener;
        this.hideHelp = hideHelp;
    }

    private void initBackground(){
        // Both gradient stops use the same main offerwall color, so the linear gradient draws as a
        // flat fill with 8dp rounded corners.
        background = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[] {ApRewardStyle.mainOfferwallColor, ApRewardStyle.mainOfferwallColor});
        background.setShape(GradientDrawable.RECTANGLE);
        background.setCornerRadius(DimenUtil.dpToPx(context, 8));
        background.setGradientType(GradientDrawable.LINEAR_GRADIENT);
    }

    /**
     * Creates a FrameLayout root holding two children: a scroll view with all the campaign
     * content, and a fixed button layered above it at the bottom. Returns the root for
     * setContentView. Text is applied to several views only after the tree is assembled.
     */
    private View buildContentView(){
        FrameLayout mainLayout = new FrameLayout(context);
        mainLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ScrollView scrollView = new ScrollView(context);
        scrollView.setBackgroundColor(Color.parseColor("#F8F9FA"));
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Fill-viewport stretches the content to at least the screen height, which lets the
        // weighted divider at the end absorb any leftover space.
        scrollView.setFillViewport(true);
        scrollView.setVerticalScrollBarEnabled(false);
        mainLayout.addView(scrollView);

        LinearLayout contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentLayout.setBackgroundColor(Color.parseColor("#F8F9FA"));
        contentLayout.addView(buildTopBar());

        View line = new View(context);
        line.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(context, 1)));
        line.setBackgroundColor(Color.parseColor("#F1F2F4"));
        contentLayout.addView(line);

        int DEFAULT_IMAGE_HEIGHT;
        if(!hideImage) {
            // A guide value longer than four characters selects the tall height and the guide
            // image; otherwise the short height and the thumbnail are used. The same test is
            // repeated further down when the image is loaded, so the height and the image source
            // stay paired.
            if (campaign.getGuide() != null && campaign.getGuide().length() > 4) {
                DEFAULT_IMAGE_HEIGHT = calcImageHeight(true, DimenUtil.getScreenWidth());
            } else {
                DEFAULT_IMAGE_HEIGHT = calcImageHeight(false, DimenUtil.getScreenWidth());
            }

            imageView = new ImageView(context);
            LinearLayout.LayoutParams imgViewLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DEFAULT_IMAGE_HEIGHT);
            imageView.setLayoutParams(imgViewLayoutParam);
            contentLayout.addView(imageView);
        }
        LinearLayout miniContentLayout = new LinearLayout(context);
        miniContentLayout.setOrientation(LinearLayout.VERTICAL);
        miniContentLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        miniContentLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        contentLayout.addView(miniContentLayout);

        LinearLayout topContentLayout = new LinearLayout(context);
        topContentLayout.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams topLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // With a banner above, the header row gets 24dp of top margin; without one it gets 20dp.
        if(!hideImage)
            topLayoutParam.topMargin = DimenUtil.dpToPx(context, 24);
        else
            topLayoutParam.topMargin = DimenUtil.dpToPx(context, 20);

        topLayoutParam.bottomMargin = DimenUtil.dpToPx(context, 10);
        topLayoutParam.leftMargin = DimenUtil.dpToPx(context, 16);
        topLayoutParam.rightMargin = DimenUtil.dpToPx(context, 16);
        topLayoutParam.gravity= Gravity.CENTER_VERTICAL;
        topContentLayout.setLayoutParams(topLayoutParam);
        miniContentLayout.addView(topContentLayout);

        //icon
        if(!hideImage == false) {
            RoundedImageView iconImageView = new RoundedImageView(context, DimenUtil.dpToPx(context, 8));
            FrameLayout.LayoutParams iconImageViewLayoutParam = new FrameLayout.LayoutParams(DimenUtil.dpToPx(context, 60), DimenUtil.dpToPx(context, 60));
            iconImageViewLayoutParam.rightMargin = DimenUtil.dpToPx(context, 10);
            iconImageViewLayoutParam.gravity = Gravity.CENTER;
            iconImageView.setLayoutParams(iconImageViewLayoutParam);
            topContentLayout.addView(iconImageView);
            ImageLoader.load(context, campaign.getImageUrl(), iconImageView, 0, 0, null);
        }

        //title+desc
        RelativeLayout contentArea = new RelativeLayout(context);
        LinearLayout.LayoutParams contentAreaLayoutParam;
        // Zero width with weight 1 lets the text area take whatever width is left beside the icon.
        // The fixed 60dp height in the no-banner case matches the icon's height.
        if(!hideImage)
            contentAreaLayoutParam = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        else
            contentAreaLayoutParam = new LinearLayout.LayoutParams(0, DimenUtil.dpToPx(context, 60), 1);
        contentArea.setGravity(Gravity.CENTER_VERTICAL);
        contentArea.setLayoutParams(contentAreaLayoutParam);
        topContentLayout.addView(contentArea);

        TextView titleTextView = new TextView(context);
        RelativeLayout.LayoutParams textViewLayoutParam;
        if(!hideImage) {
            textViewLayoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DimenUtil.dpToPx(context, 23));
        }else{
            textViewLayoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DimenUtil.dpToPx(context, 22));
            textViewLayoutParam.bottomMargin = DimenUtil.dpToPx(context, 4);
        }
        textViewLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        titleTextView.setLayoutParams(textViewLayoutParam);


        titleTextView.setGravity(Gravity.TOP);
        // Ids 1 to 4 exist only for the RelativeLayout rules inside contentArea: the reward sits
        // below the title, the expire text to the right of the reward, and the extra text to the
        // right of the expire text.
        titleTextView.setId(1);

        TextView rewardTextView = new TextView(context);
        RelativeLayout.LayoutParams rewardLayoutParam;
        if(!hideImage) {
            rewardLayoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DimenUtil.dpToPx(context, 23));
        }else{
            rewardLayoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DimenUtil.dpToPx(context, 17));
        }
        rewardLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        rewardLayoutParam.addRule(RelativeLayout.BELOW, titleTextView.getId());
        rewardLayoutParam.rightMargin = DimenUtil.dpToPx(context, 6);
        rewardTextView.setLayoutParams(rewardLayoutParam);
        rewardTextView.setGravity(Gravity.BOTTOM);
        rewardTextView.setId(2);
        // The reward, expire and extra views are single-line so that the three side-by-side values
        // keep the fixed row height set above.
        rewardTextView.setSingleLine();

        TextView expireTimeTextView = new TextView(context);
        RelativeLayout.LayoutParams expireLayoutParam;
        if(!hideImage){
            expireLayoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DimenUtil.dpToPx(context, 23));
        }else{
            expireLayoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DimenUtil.dpToPx(context, 17));
        }
        expireLayoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        expireLayoutParam.addRule(RelativeLayout.BELOW, titleTextView.getId());
        expireLayoutParam.addRule(RelativeLayout.RIGHT_OF, rewardTextView.getId());
        expireTimeTextView.setLayoutParams(expireLayoutParam);
        expireTimeTextView.setGravity(Gravity.BOTTOM);
        expireTimeTextView.setId(3);
        expireTimeTextView.setSingleLine();

        TextView extraTextView = new TextView(context);
        RelativeLayout.LayoutParams extraLayoutParam;
        if(!hideImage){
            extraLayoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DimenUtil.dpToPx(context, 23));
        }else{
            extraLayoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DimenUtil.dpToPx(context, 17));
        }

        extraLayoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        extraLayoutParam.addRule(RelativeLayout.BELOW, titleTextView.getId());
        extraLayoutParam.addRule(RelativeLayout.RIGHT_OF, expireTimeTextView.getId());
        extraTextView.setLayoutParams(extraLayoutParam);
        extraTextView.setGravity(Gravity.BOTTOM);
        extraTextView.setId(4);
        extraTextView.setSingleLine();

        // RelativeLayout resolves the BELOW and RIGHT_OF rules by id when it measures, so the
        // order in which the four views are added does not change their placement.
        contentArea.addView(titleTextView);
        contentArea.addView(rewardTextView);
        contentArea.addView(expireTimeTextView);
        contentArea.addView(extraTextView);

        // Each tab string becomes its own gray 13sp line inside one white block with 24dp bottom
        // padding. No block is added when the list is null or empty.
        if (campaign.getTabs() != null && campaign.getTabs().size() > 0) {
            LinearLayout descLayout = new LinearLayout(context);
            descLayout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams descLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            descLayoutParam.gravity = Gravity.CENTER;
            descLayout.setLayoutParams(descLayoutParam);
            descLayout.setGravity(Gravity.CENTER);
            descLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            descLayout.setPadding(0, 0,0, DimenUtil.dpToPx(context, 24));
            contentLayout.addView(descLayout);

            for (int i = 0; i < campaign.getTabs().size(); i++) {
                TextView descTextView = new TextView(context);
                LinearLayout.LayoutParams descTextViewLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                descTextViewLayoutParam.leftMargin = DimenUtil.dpToPx(context, 16);
                descTextViewLayoutParam.rightMargin = DimenUtil.dpToPx(context, 16);
                descTextViewLayoutParam.gravity = Gravity.CENTER_VERTICAL;
                descTextView.setLayoutParams(descTextViewLayoutParam);
                descTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                descTextView.setMinimumHeight(DimenUtil.dpToPx(context, 18));
                descLayout.addView(descTextView);
                ViewHelper.applyBasicText(
                        descTextView,
                        campaign.getTabs().get(i),
                        13,
                        Color.parseColor("#808C99"),
                        null, 0, 0,
                        TextUtils.TruncateAt.END,
                        false
                );
            }
        }

        // Filters take precedence over the note. A non-empty filter list is rendered as numbered
        // steps. Otherwise a non-empty note is shown under one missionLabel heading. With neither,
        // no mission block is added at all.
        if (campaign.getFilters() != null && campaign.getFilters().size() > 0) {
            LinearLayout descLayout = new LinearLayout(context);
            descLayout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams descLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            descLayoutParam.topMargin = DimenUtil.dpToPx(context, 8);
            descLayoutParam.gravity = Gravity.CENTER;
            descLayout.setLayoutParams(descLayoutParam);
            descLayout.setGravity(Gravity.CENTER);
            descLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            descLayout.setPadding(0, DimenUtil.dpToPx(context, 24),0, DimenUtil.dpToPx(context, 24));
            contentLayout.addView(descLayout);

            for (int i = 0; i < campaign.getFilters().size(); i++) {
                TextView missionTitleTextView = new TextView(context);
                LinearLayout.LayoutParams titleTextViewLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(context, 21));
                titleTextViewLayoutParam.bottomMargin = DimenUtil.dpToPx(context, 6);
                titleTextViewLayoutParam.leftMargin = DimenUtil.dpToPx(context, 16);
                titleTextViewLayoutParam.rightMargin = DimenUtil.dpToPx(context, 16);
                // Only steps after the first get a 30dp gap above their title; for example, three
                // filters give gaps of 0, 30 and 30dp.
                if(i > 0)
                    titleTextViewLayoutParam .topMargin = DimenUtil.dpToPx(context, 30);
                missionTitleTextView.setLayoutParams(titleTextViewLayoutParam);
                missionTitleTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                missionTitleTextView.setSingleLine();
                descLayout.addView(missionTitleTextView);

                TextView descTextView = new TextView(context);
                LinearLayout.LayoutParams descTextViewLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                descTextViewLayoutParam.leftMargin = DimenUtil.dpToPx(context, 16);
                descTextViewLayoutParam.rightMargin = DimenUtil.dpToPx(context, 16);
                descTextView.setLayoutParams(descTextViewLayoutParam);
                descTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                descLayout.addView(descTextView);
                // Each step title is missionLabel, a space, and the 1-based index, so i = 0
                // produces missionLabel followed by " 1". The filter text at the same index goes
                // into the view directly below it.
                ViewHelper.applyBasicText(
                        missionTitleTextView, config.missionLabel + " " + (i + 1), 16, Color.parseColor("#212529"), null, 0, 0, TextUtils.TruncateAt.END, false
                );ViewHelper.applyBasicText(
                        descTextView, campaign.getFilters().get(i), 14, Color.parseColor("#66737F"), null, 0, 0, TextUtils.TruncateAt.END, false
                );
            }
        }
        else if(campaign.getNote() != null && campaign.getNote().length() > 0){
            LinearLayout descLayout = new LinearLayout(context);
            LinearLayout.LayoutParams descLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            descLayoutParam.topMargin = DimenUtil.dpToPx(context, 8);
            descLayout.setLayoutParams(descLayoutParam);
            descLayout.setOrientation(LinearLayout.VERTICAL);
            descLayout.setPadding(DimenUtil.dpToPx(context, 16), DimenUtil.dpToPx(context, 16), DimenUtil.dpToPx(context, 16), DimenUtil.dpToPx(context, 17));
            descLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            contentLayout.addView(descLayout);

            TextView descTitleTextView = new TextView(context);
            LinearLayout.LayoutParams descTitleTextViewLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            descTitleTextViewLayoutParam.bottomMargin = DimenUtil.dpToPx(context, 11);
            descTitleTextView.setLayoutParams(descTitleTextViewLayoutParam);
            descTitleTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            descTitleTextView.setIncludeFontPadding(false);
            descTitleTextView.setSingleLine();
            descLayout.addView(descTitleTextView);

            TextView descTextView = new TextView(context);
            LinearLayout.LayoutParams descTextViewLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            descTextView.setLayoutParams(descTextViewLayoutParam);
            descTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            descTextView.setIncludeFontPadding(false);
            // Adds 7sp of extra line spacing, converted to pixels through the display metrics; the
            // multiplier of 1 leaves the base line height unchanged.
            float lineSpacingExtra = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 7, context.getResources().getDisplayMetrics());
            descTextView.setLineSpacing(lineSpacingExtra, (float) 1);
            descLayout.addView(descTextView);
            // The note block uses applyStyledText rather than applyBasicText, for both its heading
            // and its body.
            ViewHelper.applyStyledText(
                    descTitleTextView, config.missionLabel, 16, Color.parseColor("#343940"), null, 0, 0, TextUtils.TruncateAt.END, true
            );ViewHelper.applyStyledText(
                    descTextView, campaign.getNote(), 14, Color.parseColor("#343940"), null, 0, 0, TextUtils.TruncateAt.END, false
            );
        }

        LinearLayout bottomLayout = new LinearLayout(context);
        LinearLayout.LayoutParams bottomLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomLayout.setLayoutParams(bottomLayoutParam);
        bottomLayout.setOrientation(LinearLayout.VERTICAL);
        // The 86dp bottom padding keeps the footer text from ending underneath the floating
        // button, which takes up 54dp plus a 12dp bottom margin.
        bottomLayout.setPadding(DimenUtil.dpToPx(context, 16), DimenUtil.dpToPx(context, 24), DimenUtil.dpToPx(context, 16), DimenUtil.dpToPx(context, 86));
        bottomLayout.setBackgroundColor(Color.parseColor("#F8F9FA"));
        contentLayout.addView(bottomLayout);

        TextView bottomTextView = new TextView(context);
        LinearLayout.LayoutParams bottomTextViewLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomTextView.setLayoutParams(bottomTextViewLayoutParam);
        bottomTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        bottomTextView.setIncludeFontPadding(false);
        float lineSpacingExtra = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 6, context.getResources().getDisplayMetrics());
        bottomTextView.setLineSpacing(lineSpacingExtra, (float) 1);
        bottomLayout.addView(bottomTextView);

        View divider = new View(context);
        // Zero height with weight 1 inside the vertical content layout makes this divider fill
        // whatever height remains once fill-viewport has stretched a short page.
        divider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        divider.setBackgroundColor(Color.parseColor("#eceff1"));
        contentLayout.addView(divider);

        // The content is attached to the scroll view only after all of its children are added; a
        // ScrollView accepts a single direct child.
        scrollView.addView(contentLayout);

        // Repeats the guide-length test used for the banner height, so a tall height always
        // receives the guide image and a short height receives the thumbnail.
        if(!hideImage) {
            if (campaign.getGuide() != null && campaign.getGuide().length() > 4) {
                ImageLoader.load(
                        context,
                        campaign.getGuide(),
                        imageView,
                        0,
                        0,
                        null);
            } else {
                ImageLoader.load(
                        context,
                        campaign.getThumbnail(),
                        imageView,
                        0,
                        0,
                        null);
            }
        }

        // The body title shows the same campaign content text as the top bar title.
        ViewHelper.applyBasicText(
                titleTextView, campaign.getContent(), 18, Color.parseColor("#212529"), null, 0, 1, TextUtils.TruncateAt.END, true
        );

        // Defaults apply to the no-banner layout: 14sp regular reward text and the bare badge
        // text. With a banner, the size becomes 18sp, the reward is bold, and rewardSuffix is
        // appended to the badge text.
        boolean isExtraBold = false;
        int rewardSize = 14;
        String extraText = campaign.getBadgeText();
        if(!hideImage){
            rewardSize = 18;
            isExtraBold = true;
            extraText = campaign.getBadgeText() + config.rewardSuffix;
        }

        ViewHelper.applyBasicText(rewardTextView, campaign.getRewardText(), rewardSize, Color.parseColor("#212529"), null, 0, 1, TextUtils.TruncateAt.END, isExtraBold);


        //convert exptime format
        String _defaultExpTimeFormat = null;
        // Groups the expire value by thousands; for example, 12345 becomes 12,345, with the
        // separator taken from the default locale. If format throws, the value's plain string form
        // is shown instead.
        try {
            _defaultExpTimeFormat = new DecimalFormat("###,###").format(campaign.getExpireTime());
        }catch (Exception e){
            _defaultExpTimeFormat = campaign.getExpireTime() + "";
        }

        // The expire text and the badge text share the reward size and are drawn in the main
        // offerwall color, the same color used for the button fill.
        ViewHelper.applyBasicText(expireTimeTextView, _defaultExpTimeFormat, rewardSize, ApRewardStyle.mainOfferwallColor, null, 0, 0, TextUtils.TruncateAt.END, true);
        ViewHelper.applyBasicText(extraTextView, extraText, rewardSize, ApRewardStyle.mainOfferwallColor, null, 0, 0, TextUtils.TruncateAt.END, true);

        //default
        String descriptionText = config.defaultDescription;

        if(campaign.getTag() != null && campaign.getTag().length() > 0) {
            descriptionText = campaign.getTag();
        }

        ViewHelper.applyBasicText(bottomTextView, descriptionText, 13, Color.parseColor("#808C99"), null, 0, 0, TextUtils.TruncateAt.END, false);

        // Added to the FrameLayout after the scroll view with bottom gravity, so it is drawn on
        // top and stays fixed while the content scrolls beneath it.
        LinearLayout buttonLayout = new LinearLayout(context);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams buttonLayoutParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(context, 54));
        buttonLayoutParam.leftMargin = DimenUtil.dpToPx(context, 16);
        buttonLayoutParam.rightMargin = DimenUtil.dpToPx(context, 16);
        buttonLayoutParam.bottomMargin = DimenUtil.dpToPx(context, 12);
        buttonLayoutParam.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        buttonLayout.setLayoutParams(buttonLayoutParam);
        buttonLayout.setGravity(Gravity.CENTER);
        buttonLayout.setBackgroundDrawable(background);
        mainLayout.addView(buttonLayout);

        TextView buttonTextView = new TextView(context);
        LinearLayout.LayoutParams buttonTextViewLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        buttonTextViewLayoutParam.gravity = Gravity.CENTER_VERTICAL;
        buttonTextView.setLayoutParams(buttonTextViewLayoutParam);
        buttonTextView.setGravity(Gravity.CENTER);
        buttonTextView.setSingleLine();
        buttonLayout.addView(buttonTextView);
        // Id 0 is the value the shared click listener sees for the call-to-action; the help icon
        // uses id 1.
        buttonLayout.setId(0);
        buttonLayout.setOnClickListener(clickListener);

        ViewHelper.applyStyledText(
                buttonTextView, config.ctaLabel, 16, Color.parseColor("#ffffff"), null, 0, 0, TextUtils.TruncateAt.END, true
        );

        return mainLayout;
    }

    /**
     * Builds a 46dp white bar. It holds a 26dp back icon on the left, a larger 42x46dp invisible
     * tap area over that icon, the campaign title, and an optional help icon on the right. Both
     * back targets dismiss the dialog.
     */
    private RelativeLayout buildTopBar(){
        RelativeLayout topBarLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams topBarLayoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(context, 46));
        topBarLayout.setLayoutParams(topBarLayoutParam);
        topBarLayout.setBackgroundColor(Color.parseColor("#ffffff"));

        //backbutton
        ImageView backButton = new ImageView(context);
        RelativeLayout.LayoutParams backButtonLayoutParams = new RelativeLayout.LayoutParams(DimenUtil.dpToPx(context, 26), DimenUtil.dpToPx(context, 26));
        backButton.setImageResource(R.drawable.ap_reward_back);
        backButton.setOnClickListener(v -> dismiss()); //OfferDetailDialog close btn

        backButtonLayoutParams.leftMargin = DimenUtil.dpToPx(context, 16);
        backButtonLayoutParams.rightMargin = DimenUtil.dpToPx(context, 6);
        backButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        backButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        backButton.setLayoutParams(backButtonLayoutParams);
        backButton.setScaleType(ImageView.ScaleType.FIT_XY);
        topBarLayout.addView(backButton);

        //backbutton click area
        LinearLayout backButtonHeld = new LinearLayout(context);
        // Added after the back icon so it lies on top and catches touches across the full bar
        // height, not just the 26dp icon; it also dismisses the dialog.
        RelativeLayout.LayoutParams backButtonHeldLayoutParam = new RelativeLayout.LayoutParams(DimenUtil.dpToPx(context, 42), DimenUtil.dpToPx(context, 46));
        backButtonHeldLayoutParam.addRule(RelativeLayout.CENTER_VERTICAL);
        backButtonHeldLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        backButtonHeld.setLayoutParams(backButtonHeldLayoutParam);
        backButtonHeld.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss(); //OfferDetailDialog close btn
            }
        });
        topBarLayout.addView(backButtonHeld);

        //title
        TextView titleTextView = new TextView(context);
        RelativeLayout.LayoutParams titleTextViewLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DimenUtil.dpToPx(context, 26));
        titleTextViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        titleTextViewLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The 48dp margins reserve the 42dp tap area plus a 6dp gap on each side, keeping the
        // title clear of the back area and the help icon.
        titleTextViewLayoutParams.leftMargin = DimenUtil.dpToPx(context, 42 + 6);
        titleTextViewLayoutParams.rightMargin = DimenUtil.dpToPx(context, 42 + 6);
        titleTextView.setLayoutParams(titleTextViewLayoutParams);
        ViewHelper.applyBasicText(
            titleTextView, campaign.getContent(), 18, Color.parseColor("#212529"), null, 0, 1, TextUtils.TruncateAt.END, true
        );
        titleTextView.setGravity(Gravity.CENTER);
        topBarLayout.addView(titleTextView);

        // The help icon exists only when hideHelp is false; its clicks go to the shared listener
        // rather than closing the dialog.
        if (!hideHelp) {
            //help button
            ImageView helpButton = new ImageView(context.getApplicationContext());
            RelativeLayout.LayoutParams helpButtonLayoutParams = new RelativeLayout.LayoutParams(DimenUtil.dpToPx(context, 26), DimenUtil.dpToPx(context, 26));
            helpButtonLayoutParams.rightMargin = DimenUtil.dpToPx(context, 16);
            helpButtonLayoutParams.leftMargin = DimenUtil.dpToPx(context, 6);
            helpButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            helpButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            helpButton.setScaleType(ImageView.ScaleType.FIT_XY);
            helpButton.setImageResource(R.drawable.ap_reward_help);
            helpButton.setLayoutParams(helpButtonLayoutParams);
            // Id 1 identifies the help icon to the shared click listener. It is unrelated to the
            // body title's id 1, which lives in a different parent.
            helpButton.setId(1);
            helpButton.setOnClickListener(clickListener);
            topBarLayout.addView(helpButton);
        }

        return topBarLayout;
    }

    /**
     * Scales a height defined against a 720px-wide reference. For example, a width of 1080 gives a
     * rate of 1.5, which yields 1170px in the tall case and 564px otherwise. The cast truncates
     * any fraction.
     */
    private int calcImageHeight(boolean isLandscape, int width){
        int DEFAULT_IMAGE_HEIGHT = 0;
        double matchRate = 0;
        // scale relative to a 720px reference width
        matchRate = width / 720.0;

        if(isLandscape) {
            DEFAULT_IMAGE_HEIGHT = (int) (matchRate * 780.0);
        }else{
            DEFAULT_IMAGE_HEIGHT = (int) (matchRate * 376.0);
        }

        return DEFAULT_IMAGE_HEIGHT;
    }

    /**
     * Sets the window attributes before building the content, and runs initBackground before
     * buildContentView because the button reads the background drawable.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The stored opacity is a percentage turned into a 0 to 1 dim amount; for example, 70
        // becomes a dim of 0.7.
        float alpha = StyleConfig.getInstance().getColor("DIALOG_BG_OPACITY") / 100.0f;

        Window window = getWindow();
        // A new attributes object is applied that carries the dim-behind flag, the dim amount and
        // the feed dialog animation style.
        WindowManager.LayoutParams wlf = new WindowManager.LayoutParams();
        wlf.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        wlf.dimAmount = alpha;

        wlf.windowAnimations = R.style.IGAWFeedDialogAnimation;
        window.setAttributes(wlf);

        initBackground();

        this.setContentView(buildContentView());
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs ViewCleaner over the whole decor view once the dialog stops.
        ViewCleaner.clean(getWindow().getDecorView());
    }

    @Override
    public void onAttachedToWindow() {
        // Reads a stored preference on every attach, defaulting to false; only when it is true can
        // the dialog appear over the lock screen.
        if(PreferenceHelper.getInstance().getBoolean2(this.context, "adpopcorn_sdk_flag", "use_flag_show_When_locked_sp", false)){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }

        Window window = getWindow();
        // Edge-to-edge handling runs only on API 35 and above; on lower levels the window's inset
        // fitting is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            if (ApRewardStyle.enableEdgeToEdge) {
                View decorView = window.getDecorView();
                // Turning off decor fitting lets content draw under the system bars; the listener
                // below restores the spacing with padding.
                window.setDecorFitsSystemWindows(false);
                // Pad content below the status bar and above the system bars
                decorView.setOnApplyWindowInsetsListener((v, insets) -> {
                    // Pads the decor view by the status bar height at the top and the system bars'
                    // bottom inset, so the top bar and the floating button stay clear of them. The
                    // insets are returned so other views still receive them.
                    int navHeight = insets.getInsets(WindowInsets.Type.systemBars()).bottom;
                    int statusHeight = insets.getInsets(WindowInsets.Type.statusBars()).top;
                    v.setPadding(0, statusHeight, 0, navHeight);
                    return insets;
                });

            } else {
                // With edge-to-edge disabled, the window fits the system bars itself and no
                // padding listener is installed.
                window.setDecorFitsSystemWindows(true);
            }
        }
    }
}
