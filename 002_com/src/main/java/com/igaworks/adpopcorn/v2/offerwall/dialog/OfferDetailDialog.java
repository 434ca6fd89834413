/*
 * Builds and shows a modal dialog with the details of one offerwall offer: a themed header with
 * thumbnail, title, reward condition and point label, a scrolling white body with description and
 * terms, and a cancel/confirm button row. onCreate dims the window and then calls applyTheme.
 * applyTheme reads the shared AdPOPcornStyler theme style and the display scales and builds every
 * background drawable. Only after that does buildLayout assemble the view tree, because each size
 * there is multiplied by those scales and each background is one of those drawables. Sizes are
 * reference units scaled by APDisplayUtils' width and height factors, with one of two widths
 * chosen by the wide-layout flag. Cancel dismisses the dialog, while confirm runs only the
 * listener passed in by the caller.
 */
package com.igaworks.adpopcorn.v2.offerwall.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.igaworks.adpopcorn.v2.common.APDisplayUtils;
import com.igaworks.adpopcorn.v2.common.APDownloader;
import com.igaworks.adpopcorn.v2.common.APResourceManager;
import com.igaworks.adpopcorn.v2.common.ApConfig;
import com.igaworks.adpopcorn.v2.offerwall.model.OfferItem;
import com.igaworks.adpopcorn.v2.offerwall.view.RoundedImageView;
import com.igaworks.adpopcorn.v2.style.AdPOPcornStyler;
import com.igaworks.util.RecycleUtils;

import org.json.JSONObject;

/**
 * All state comes from the constructor and applyTheme; the views are built once in onCreate and
 * held only as locals, not in fields.
 */
public class OfferDetailDialog  extends Dialog {

    /**
     * Used to create every view in buildLayout and handed to APDownloader and APResourceManager.
     */
    private Context context;
    /**
     * Source of the thumbnail URL, title, point text, reward info, campaign type and reward list
     * that buildLayout reads, so it must be non-null by onCreate.
     */
    private OfferItem offer;

    /**
     * Attached as-is to the confirm button; the dialog adds no dismissal of its own, so closing
     * after confirm is up to this listener.
     */
    private View.OnClickListener confirmListener;

    /**
     * Both texts are treated as HTML; the empty-string defaults are always overwritten by the
     * constructor, so a null argument reaches buildLayout and makes replaceAll throw
     * NullPointerException.
     */
    private String descriptionText = "";
    private String termsText = "";
    /**
     * Supplies the section titles, the button captions and the multi-reward prefix.
     */
    private ApConfig labels;

    /**
     * Hex strings filled by applyTheme alongside the ints below; themeColorHex feeds the cancel
     * button's stroke and textColorHex the two section titles.
     */
    private String buttonColorHex;
    private String buttonPressedColorHex;
    private String textColorHex;
    private String themeColorHex;
    /**
     * ARGB ints filled by applyTheme and used as the fills of the gradient drawables.
     */
    private int themeColor;
    private int buttonColor;
    private int buttonPressedColor;

    /**
     * Display scale factors set in applyTheme; they stay 0 until then, which would collapse every
     * scaled size in buildLayout to 0.
     */
    private double widthScale;
    private double heightScale;

    /**
     * All built in applyTheme; the two StateListDrawables wrap the pressed and normal pairs for
     * the confirm and cancel buttons.
     */
    private GradientDrawable buttonBackground;
    private GradientDrawable itemBackground;
    private GradientDrawable whiteBackground;
    private GradientDrawable pressedGreenBackground;
    private GradientDrawable normalGreenBackground;
    private GradientDrawable normalOutlineBackground;
    private GradientDrawable pressedOutlineBackground;
    private StateListDrawable confirmButtonBackground;
    private StateListDrawable cancelButtonBackground;
    /**
     * Selects the 974-unit-wide layout instead of the 660-unit one and turns on the wide-only
     * margins and padding.
     */
    private boolean wideLayout = false;

    /**
     * Only stores the arguments; no views or drawables exist until onCreate runs.
     */
    public OfferDetailDialog(Context context, int themeResId, OfferItem offer, ApConfig labels, View.OnClickListener confirmListener,
                             String descriptionText, String termsText, boolean wideLayout) {
        super(context, themeResId);
        this.context = context;
        this.offer = offer;
        this.descriptionText = descriptionText;
        this.termsText = termsText;
        this.labels = labels;
        this.confirmListener = confirmListener;
        this.wideLayout = wideLayout;
    }

    /**
     * Runs once when the dialog is first shown; the call order matters, since buildLayout reads
     * the scales and drawables that applyTheme sets.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Dims what lies behind the dialog, with 0.8 meaning 80% dimming.
        WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams();
        localLayoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        localLayoutParams.dimAmount = 0.8F;
        getWindow().setAttributes(localLayoutParams);

        applyTheme();

        View layout = buildLayout();
        setContentView(layout);
    }

    /**
     * Resolves the theme, button, pressed-button and text colors, reads the display scales and
     * builds all background drawables. With a non-default theme, the button and pressed colors
     * each fall back to the theme color unless their own styler value is set; with the default
     * theme, fixed built-in colors are used and the button styler values are ignored. The text
     * color is decided separately, so it can be customized even under the default theme.
     */
    private void applyTheme() {
        if (AdPOPcornStyler.themeStyle.themeColor != AdPOPcornStyler.themeStyle.DEFAULT_THEME) {
            // This one theme value gets a fixed hex string instead of a formatted one; the int
            // stored is the styler's value either way.
            if (AdPOPcornStyler.themeStyle.themeColor == -14274233) {
                themeColorHex = "#FF263147";
                themeColor = -14274233;
            } else {
                // The ARGB int is written as 8 zero-padded hex digits, as Color.parseColor below
                // takes only 6 or 8 digits.
                themeColorHex = String.format("#%08x", AdPOPcornStyler.themeStyle.themeColor);
                themeColor = AdPOPcornStyler.themeStyle.themeColor;
            }

            if (AdPOPcornStyler.themeStyle.btnThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_BTN_THEME) {
                // For example, a btnThemeColor of 0xFF112233 is stored as that int and formatted
                // as "#ff112233".
                buttonColorHex = String.format("#%08x", AdPOPcornStyler.themeStyle.btnThemeColor);
                buttonColor = AdPOPcornStyler.themeStyle.btnThemeColor;
            } else {
                buttonColorHex = String.format("#%08x", AdPOPcornStyler.themeStyle.themeColor);
                buttonColor = AdPOPcornStyler.themeStyle.themeColor;
            }

            if (AdPOPcornStyler.themeStyle.btnPressedThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_BTN_PRESSED_THEME) {
                buttonPressedColorHex = String.format("#%08x", AdPOPcornStyler.themeStyle.btnPressedThemeColor);
                buttonPressedColor = AdPOPcornStyler.themeStyle.btnPressedThemeColor;
            } else {
                buttonPressedColorHex = String.format("#%08x", AdPOPcornStyler.themeStyle.themeColor);
                buttonPressedColor = AdPOPcornStyler.themeStyle.themeColor;
            }
        } else {
            // Fixed colors for the built-in theme; themeColorHex still gets a value here because
            // the outline strokes below parse it.
            themeColor = -10895239;
            buttonColor = -16734591;
            buttonPressedColor = -16741010;
            themeColorHex = "#FF59C079";
            buttonColorHex = "#00A681";
            buttonPressedColorHex = "#008D6E";
        }

        if (AdPOPcornStyler.themeStyle.textThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_TEXT_THEME) {
            textColorHex = String.format("#%08x", AdPOPcornStyler.themeStyle.textThemeColor);
        } else {
            textColorHex = "#FF262626";
        }

        this.widthScale = APDisplayUtils.getWidthScale();
        this.heightScale = APDisplayUtils.getHeightScale();
        // Rounded pill behind the point label: theme-color fill, 2 px stroke, and a corner radius
        // of 21 units, e.g. 31 px at a width scale of 1.5 after int truncation.
        buttonBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{themeColor, themeColor});
        buttonBackground.setShape(GradientDrawable.RECTANGLE);
        buttonBackground.setCornerRadius((int) (21 * widthScale));
        buttonBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        buttonBackground.setStroke(2, Color.parseColor("#0BB204"));

        // Both radii are 0, so every corner radius set from them below draws square corners.
        float normalRadius = 0;
        float topRadius = normalRadius;

        // setCornerRadii takes four x/y pairs clockwise from top-left, so this array rounds only
        // the top corners, by topRadius.
        itemBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{themeColor, themeColor});
        itemBackground.setShape(GradientDrawable.RECTANGLE);
        itemBackground.setCornerRadii(new float[]{topRadius, topRadius, topRadius, topRadius, 0, 0, 0, 0});
        itemBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        whiteBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{Color.WHITE, Color.WHITE});
        whiteBackground.setShape(GradientDrawable.RECTANGLE);
        whiteBackground.setCornerRadii(new float[]{0, 0, 0, 0, topRadius, topRadius, topRadius, topRadius});
        whiteBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        // Pressed and normal fills of the confirm button use the resolved pressed and button
        // colors, each with the same 1 px stroke.
        pressedGreenBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{buttonPressedColor, buttonPressedColor});
        pressedGreenBackground.setShape(GradientDrawable.RECTANGLE);
        pressedGreenBackground.setCornerRadii(new float[]{normalRadius, normalRadius, normalRadius, normalRadius,
                normalRadius, normalRadius, normalRadius, normalRadius});
        pressedGreenBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        pressedGreenBackground.setStroke(1, Color.parseColor("#FF07BF3F"));

        normalGreenBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{buttonColor, buttonColor});
        normalGreenBackground.setShape(GradientDrawable.RECTANGLE);
        normalGreenBackground.setCornerRadii(new float[]{normalRadius, normalRadius, normalRadius, normalRadius,
                normalRadius, normalRadius, normalRadius, normalRadius});
        normalGreenBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        normalGreenBackground.setStroke(1, Color.parseColor("#FF07BF3F"));

        // The pressed entry must be added before WILD_CARD: a StateListDrawable uses the first
        // entry whose states match, and WILD_CARD matches every state, so the reverse order would
        // never show the pressed look.
        confirmButtonBackground = new StateListDrawable();
        confirmButtonBackground.addState(new int[]{android.R.attr.state_pressed}, pressedGreenBackground);
        confirmButtonBackground.addState(StateSet.WILD_CARD, normalGreenBackground);

        // Cancel button backgrounds use the theme color for both fill and stroke.
        normalOutlineBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{themeColor, themeColor});
        normalOutlineBackground.setShape(GradientDrawable.RECTANGLE);
        normalOutlineBackground.setCornerRadii(new float[]{normalRadius, normalRadius, normalRadius, normalRadius,
                normalRadius, normalRadius, normalRadius, normalRadius});
        normalOutlineBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        normalOutlineBackground.setStroke(1, Color.parseColor(themeColorHex));

        pressedOutlineBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{themeColor, themeColor});
        pressedOutlineBackground.setShape(GradientDrawable.RECTANGLE);
        pressedOutlineBackground.setCornerRadii(new float[]{normalRadius, normalRadius, normalRadius, normalRadius,
                normalRadius, normalRadius, normalRadius, normalRadius});
        pressedOutlineBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        pressedOutlineBackground.setStroke(1, Color.parseColor(themeColorHex));

        // Same pressed-first order as the confirm button's state list.
        cancelButtonBackground = new StateListDrawable();
        cancelButtonBackground.addState(new int[]{android.R.attr.state_pressed}, pressedOutlineBackground);
        cancelButtonBackground.addState(StateSet.WILD_CARD, normalOutlineBackground);
    }

    /**
     * After the dialog stops, the whole view tree from the window's decor view down is passed to
     * RecycleUtils.recursiveRecycle.
     */
    @Override
    protected void onStop() {
        super.onStop();
        RecycleUtils.recursiveRecycle(getWindow().getDecorView());
    }

    /**
     * Nests root, host and dialog column, and stacks the header, the scroll body and the button
     * row inside the column; returns the root for setContentView. Widths use widthScale and
     * heights heightScale, except the thumbnail and play icon, which use widthScale on both sides
     * so they stay square.
     */
    private View buildLayout() {
        String thumbUrl = offer.getThumbnailUrl();
        String title = offer.getTitle();
        String point = offer.getPointText();
        String rewardCondition = extractRewardCondition(offer.getRewardInfo());
        int style = offer.getCampaignType();
        // A null or empty reward list counts as not single, just like a list of two or more, so
        // the point label then gets the multi-reward prefix.
        boolean isSingleReward = offer.getRewardList() != null && offer.getRewardList().size() == 1;

        LinearLayout rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        rootLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

        FrameLayout hostLayout = new FrameLayout(context);
        // At a width scale of 1.0 the host is 974 px wide in the wide layout and 660 px otherwise;
        // at 1.5 it is 1461 or 990.
        LinearLayout.LayoutParams hostLayoutParams = wideLayout ?
                new LinearLayout.LayoutParams((int) (974 * widthScale), LinearLayout.LayoutParams.WRAP_CONTENT) :
                new LinearLayout.LayoutParams((int) (660 * widthScale), LinearLayout.LayoutParams.WRAP_CONTENT);
        hostLayout.setLayoutParams(hostLayoutParams);

        LinearLayout dialogLayout = new LinearLayout(context);
        // Only the wide layout gives the dialog column explicit params and a 15-unit bottom
        // padding; otherwise it takes the host's default params.
        if (wideLayout) {
            LinearLayout.LayoutParams dialogLayoutParams =
                    new LinearLayout.LayoutParams((int) (974 * widthScale), LinearLayout.LayoutParams.WRAP_CONTENT);
            dialogLayout.setPadding(0, 0, 0, (int) (15 * heightScale));
            dialogLayout.setLayoutParams(dialogLayoutParams);
        }
        dialogLayout.setOrientation(LinearLayout.VERTICAL);
        dialogLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

        LinearLayout headerContainer = new LinearLayout(context);
        if (wideLayout) {
            headerContainer.setLayoutParams(new LinearLayout.LayoutParams(
                    (int) (974 * widthScale), (int) (180 * heightScale)));
        } else {
            headerContainer.setLayoutParams(new LinearLayout.LayoutParams(
                    (int) (660 * widthScale), (int) (180 * heightScale)));
        }
        headerContainer.setOrientation(LinearLayout.VERTICAL);

        // A zero-height spacer with weight 1 takes whatever header height the content leaves: in
        // the wide layout the 180-unit container holds 176-unit content, so the spacer gets 4
        // units and the content sits at the bottom; in the narrow layout the spacer gets 0.
        View topSpace = new View(context);
        topSpace.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1F));

        LinearLayout headerContent = new LinearLayout(context);
        LinearLayout.LayoutParams headerContentParams;
        if (wideLayout) {
            headerContentParams = new LinearLayout.LayoutParams(
                    (int) (960 * widthScale), (int) (176 * heightScale));
        } else {
            headerContentParams = new LinearLayout.LayoutParams(
                    (int) (660 * widthScale), (int) (180 * heightScale));
        }
        headerContent.setLayoutParams(headerContentParams);
        headerContent.setOrientation(LinearLayout.HORIZONTAL);
        headerContent.setGravity(Gravity.CENTER_VERTICAL);
        headerContent.setPadding((int) (24 * widthScale), (int) (24 * heightScale),
                (int) (24 * widthScale), (int) (24 * heightScale));
        headerContent.setBackgroundDrawable(itemBackground);

        headerContainer.addView(topSpace);
        headerContainer.addView(headerContent);

        FrameLayout thumbnailLayout = new FrameLayout(context);
        // 128-unit square frame holding the thumbnail with the play icon centered on top of it;
        // the 14-unit right margin separates it from the texts.
        LinearLayout.LayoutParams thumbnailLayoutParams = new LinearLayout.LayoutParams(
                (int) (128 * widthScale), (int) (128 * widthScale));
        thumbnailLayoutParams.rightMargin = (int) (14 * widthScale);
        thumbnailLayout.setLayoutParams(thumbnailLayoutParams);

        RoundedImageView thumbnailView = new RoundedImageView(context, (float) (10 * widthScale));
        thumbnailView.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (128 * widthScale), (int) (128 * widthScale)));
        thumbnailLayout.addView(thumbnailView);

        ImageView playImageView = new ImageView(context);
        FrameLayout.LayoutParams playImageParams = new FrameLayout.LayoutParams(
                (int) (74 * widthScale), (int) (74 * widthScale));
        playImageParams.gravity = Gravity.CENTER;
        playImageView.setLayoutParams(playImageParams);
        thumbnailLayout.addView(playImageView);

        headerContent.addView(thumbnailLayout);

        // Width 0 with weight 1 gives the text column all the header width left after padding and
        // the thumbnail frame.
        LinearLayout contentLayout = new LinearLayout(context);
        contentLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1F));
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setGravity(Gravity.CENTER_VERTICAL);

        TextView titleView = new TextView(context);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.bottomMargin = (int) (10 * heightScale);
        titleView.setLayoutParams(titleParams);
        titleView.setIncludeFontPadding(false);
        titleView.setSingleLine();

        TextView descriptionView = new TextView(context);
        LinearLayout.LayoutParams descriptionParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        descriptionParams.bottomMargin = (int) (8 * heightScale);
        descriptionView.setLayoutParams(descriptionParams);
        descriptionView.setIncludeFontPadding(false);
        descriptionView.setSingleLine();

        TextView pointView = new TextView(context);
        pointView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, (int) (42 * heightScale)));
        pointView.setSingleLine();
        pointView.setMinWidth((int) (108 * widthScale));
        pointView.setGravity(Gravity.CENTER);
        pointView.setBackgroundDrawable(buttonBackground);

        contentLayout.addView(titleView);
        contentLayout.addView(descriptionView);
        contentLayout.addView(pointView);
        headerContent.addView(contentLayout);

        // Campaign type 16 shows a play icon over the thumbnail
        if (style == 16) {
            playImageView.setVisibility(View.VISIBLE);
            playImageView.setImageBitmap(APResourceManager.getBitmapResource(context, "com/igaworks/adpopcorn/res/ic_play.png"));
        } else {
            playImageView.setVisibility(View.GONE);
        }

        styleText(titleView, title, 30, 0, Color.parseColor("#ffffff"), null,
                Typeface.NORMAL, true, TextUtils.TruncateAt.MARQUEE, true);
        styleText(descriptionView, rewardCondition, 24, 0, Color.parseColor("#9297B0"), null,
                Typeface.NORMAL, true, TextUtils.TruncateAt.MARQUEE, false);
        // A marquee only scrolls while its TextView is selected, so both single-line views are
        // selected here to let long titles and conditions scroll.
        titleView.setSelected(true);
        descriptionView.setSelected(true);
        // Offers with more than one reward get a prefix before the point text
        if (!isSingleReward) {
            styleText(pointView, labels.multiRewardPrefix + point, 20, 0, Color.parseColor("#0BB204"), null,
                    Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);
        } else {
            styleText(pointView, point, 20, 0, Color.parseColor("#0BB204"), null,
                    Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);
        }
        // Set after styleText, giving the point label 10 units of side padding inside its minimum
        // 108-unit width.
        pointView.setPadding((int) (10 * widthScale), 0, (int) (10 * widthScale), 0);

        // Loads the thumbnail URL into thumbnailView, requesting the scaled 128-unit size on both
        // sides.
        APDownloader.setContext(context);
        APDownloader.download(thumbUrl, thumbnailView, (int) (128 * widthScale),
                (int) (128 * widthScale));

        ScrollView scrollView = new ScrollView(context);
        LinearLayout.LayoutParams scrollLayoutParams;
        // The wide body is 960 by 312 units and shifted left 7 units by a negative margin; the
        // narrow one is 660 by 566 with no shift.
        if (wideLayout) {
            scrollLayoutParams = new LinearLayout.LayoutParams(
                    (int) (960 * widthScale), (int) (312 * heightScale));
            scrollLayoutParams.leftMargin = -(int) (7 * widthScale);
        } else {
            scrollLayoutParams = new LinearLayout.LayoutParams(
                    (int) (660 * widthScale), (int) (566 * heightScale));
        }
        scrollView.setLayoutParams(scrollLayoutParams);
        scrollView.setBackgroundColor(Color.WHITE);

        LinearLayout scrollContent = new LinearLayout(context);
        LinearLayout.LayoutParams scrollContentParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        scrollContent.setOrientation(LinearLayout.VERTICAL);
        scrollContent.setLayoutParams(scrollContentParams);
        scrollContent.setVerticalScrollBarEnabled(true);

        TextView descriptionTitle = new TextView(context);
        styleText(descriptionTitle, labels.descriptionTitle, 22, 0, Color.parseColor(textColorHex), null,
                Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);
        LinearLayout.LayoutParams descriptionTitleParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        descriptionTitleParams.leftMargin = (int) (40 * widthScale);
        descriptionTitleParams.rightMargin = (int) (40 * widthScale);
        descriptionTitleParams.topMargin = (int) (36 * heightScale);
        descriptionTitleParams.bottomMargin = (int) (18 * heightScale);
        descriptionTitle.setIncludeFontPadding(false);
        descriptionTitle.setLayoutParams(descriptionTitleParams);
        scrollContent.addView(descriptionTitle);

        TextView descriptionValue = new TextView(context);
        // Newlines become <br> before Html.fromHtml, since HTML parsing treats a raw newline as
        // plain whitespace and would join the lines.
        descriptionValue.setText(Html.fromHtml(descriptionText.replaceAll("\n", "<br>")));
        LinearLayout.LayoutParams descriptionValueParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        descriptionValueParams.leftMargin = (int) (40 * widthScale);
        descriptionValueParams.rightMargin = (int) (40 * widthScale);
        descriptionValueParams.bottomMargin = (int) (24 * heightScale);
        descriptionValue.setLayoutParams(descriptionValueParams);
        // Body text is sized in px from heightScale, e.g. 18 units at a scale of 1.5 gives 27 px.
        descriptionValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (18 * heightScale));
        descriptionValue.setTextColor(Color.parseColor("#222C23"));
        scrollContent.addView(descriptionValue);

        TextView termsTitle = new TextView(context);
        styleText(termsTitle, labels.termsTitle, 22, 0, Color.parseColor(textColorHex), null,
                Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);
        LinearLayout.LayoutParams termsTitleParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        termsTitleParams.leftMargin = (int) (40 * widthScale);
        termsTitleParams.rightMargin = (int) (40 * widthScale);
        termsTitleParams.topMargin = (int) (24 * heightScale);
        termsTitleParams.bottomMargin = (int) (18 * heightScale);
        termsTitle.setIncludeFontPadding(false);
        termsTitle.setLayoutParams(termsTitleParams);
        scrollContent.addView(termsTitle);

        TextView termsValue = new TextView(context);
        // Same newline-to-<br> conversion as the description.
        termsValue.setText(Html.fromHtml(termsText.replaceAll("\n", "<br>")));
        LinearLayout.LayoutParams termsValueParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        termsValueParams.leftMargin = (int) (40 * widthScale);
        termsValueParams.rightMargin = (int) (40 * widthScale);
        termsValue.setLayoutParams(termsValueParams);
        termsValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (18 * heightScale));
        termsValue.setTextColor(Color.parseColor("#222C23"));
        scrollContent.addView(termsValue);

        scrollView.addView(scrollContent);

        LinearLayout buttonLayout = new LinearLayout(context);
        LinearLayout.LayoutParams buttonLayoutParams;
        // Matches the scroll body, 960 wide with the same 7-unit left shift in the wide layout and
        // 660 otherwise, so the buttons line up with the body.
        if (wideLayout) {
            buttonLayoutParams = new LinearLayout.LayoutParams(
                    (int) (960 * widthScale), LinearLayout.LayoutParams.WRAP_CONTENT);
            buttonLayoutParams.leftMargin = -(int) (7 * widthScale);

        } else {
            buttonLayoutParams = new LinearLayout.LayoutParams(
                    (int) (660 * widthScale), LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        buttonLayout.setGravity(Gravity.CENTER);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        buttonLayout.setLayoutParams(buttonLayoutParams);

        TextView cancelButton = new TextView(context);
        cancelButton.setGravity(Gravity.CENTER);
        // Both buttons have width 0 and weight 1, so they split the row equally, each 100 units
        // tall.
        cancelButton.setLayoutParams(new LinearLayout.LayoutParams(
                0, (int) (100 * heightScale), 1F));
        styleText(cancelButton, labels.cancelText, 30, 0, Color.parseColor("#ffffff"), null,
                Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);
        cancelButton.setBackgroundDrawable(cancelButtonBackground);
        // Cancel closes the dialog without calling confirmListener.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView confirmButton = new TextView(context);
        confirmButton.setGravity(Gravity.CENTER);
        confirmButton.setLayoutParams(new LinearLayout.LayoutParams(
                0, (int) (100 * heightScale), 1F));
        styleText(confirmButton, labels.confirmText, 30, 0, Color.parseColor("#ffffff"), null,
                Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);
        confirmButton.setBackgroundDrawable(confirmButtonBackground);
        confirmButton.setOnClickListener(confirmListener);

        buttonLayout.addView(cancelButton);
        buttonLayout.addView(confirmButton);

        // Header, body and buttons stack in this order in the vertical dialog column.
        dialogLayout.addView(headerContainer);
        dialogLayout.addView(scrollView);
        dialogLayout.addView(buttonLayout);
        hostLayout.addView(dialogLayout);
        rootLayout.addView(hostLayout);
        return rootLayout;
    }

    /**
     * Applies text, px size, optional max width, color, typeface and style, single-line mode,
     * ellipsizing and optional fake bold to one TextView. The size is textSize units times
     * heightScale, truncated to int, e.g. 30 at 0.9 gives 27 px.
     */
    private void styleText(TextView textView, String text, int textSize, int width,
                           int color, Typeface typeface, int style, boolean singleLine,
                           TextUtils.TruncateAt ellipsize, boolean fakeBold) {
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (textSize * heightScale));
        // A width of 0 leaves the max width unset; every call here passes 0.
        if (width != 0) {
            textView.setMaxWidth(width);
        }
        textView.setTextColor(color);
        // A null typeface falls back to Typeface.DEFAULT with the requested style; every call here
        // passes null and NORMAL.
        if (typeface == null) {
            textView.setTypeface(Typeface.DEFAULT, style);
        } else {
            textView.setTypeface(typeface, style);
        }
        textView.setSingleLine(singleLine);
        textView.setEllipsize(ellipsize);
        // ORs the flag into the current paint flags so flags already set are kept.
        if (fakeBold) {
            textView.setPaintFlags(textView.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
        }
    }

    /**
     * Returns the RewardCondition string from the offer's reward-info JSON, or "" when the input
     * is null, empty, the text "null" in any case, unparseable, or without that key; e.g.
     * {"RewardCondition":"Run the app"} gives "Run the app". Any exception is printed and turned
     * into "", so bad reward info yields an empty description line rather than an exception.
     */
    private String extractRewardCondition(String rewardType) {
        try {
            if (rewardType == null || rewardType.length() <= 0) {
                return "";
            } else if (rewardType.equalsIgnoreCase("null")) {
                return "";
            } else {
                JSONObject rewardObject = new JSONObject(rewardType);
                if (!rewardObject.has("RewardCondition")) {
                    return "";
                }
                return rewardObject.getString("RewardCondition");
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            return "";
        }
    }
}
