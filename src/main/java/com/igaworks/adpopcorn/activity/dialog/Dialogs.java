/*
 * Builds three kinds of modal dialog entirely in code, with no layout resources: a confirm dialog
 * with one to three buttons, a list picker and a bare progress spinner. Each dialog sets a dimmed
 * window in its constructor and builds its view tree in onCreate. The confirm and list dialogs
 * first build rounded backgrounds and pressed-state selectors from a global theme color (or fixed
 * defaults), then lay out views sized by width and height scale factors. Sizes are design units
 * multiplied by those scale factors and cut to int pixels. getThemeId picks the dialog theme that
 * matches whether the host activity is fullscreen.
 */
package com.igaworks.adpopcorn.activity.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils.TruncateAt;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Holder for the static dialog classes and a theme helper; it has no state of its own.
 */
public class Dialogs {

    /**
     * Returns a translucent, title-less theme id to pass as the flag argument of the dialog
     * constructors below.
     */
    public static int getThemeId(Context context) {
        int themeId = android.R.style.Theme_Translucent_NoTitleBar;
        try {
            // A context that is not an Activity throws ClassCastException here; the empty catch
            // then leaves the non-fullscreen default in place.
            int flag = ((Activity) context).getWindow().getAttributes().flags;
            // Pick a different dialog theme when the host activity is fullscreen
            if ((flag & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
                themeId = android.R.style.Theme_Translucent_NoTitleBar_Fullscreen;
            }
        } catch (Exception e) {
        }
        return themeId;
    }

    /**
     * Alert-style dialog: a colored title bar, a scrolling white message area and a bar of one,
     * two or three buttons, all stacked as one rounded card.
     */
    public static class ConfirmDialog extends Dialog {
        private Context context;
        private GradientDrawable titleBackground;
        private GradientDrawable buttonBarBackground;
        private GradientDrawable positiveBackground;
        private GradientDrawable neutralBackground;
        private GradientDrawable neutralPressedBackground;
        private GradientDrawable positivePressedBackground;
        /**
         * Selectors decide the look of each button. The positive button uses the gray drawables,
         * while the neutral and third buttons use the theme-colored ones.
         */
        private StateListDrawable positiveSelector;
        private StateListDrawable neutralSelector;
        private StateListDrawable thirdSelector;
        /**
         * Copied from the screen-scale helper in setupStyle; they stay 0 until then, so every size
         * computed from them before setupStyle would be 0.
         */
        private double widthScale, heightScale;

        private String title, message;
        private String positiveText, neutralText, thirdText;
        private int titleColor, positiveColor, neutralColor;
        private String positiveColorHex, neutralColorHex;
        private boolean cancelable;
        /**
         * Set to 1, 2 or 3 by whichever constructor ran; buildLayout adds exactly that many
         * buttons.
         */
        private int buttonCount;
        private View.OnClickListener positiveListener, neutralListener, thirdListener;
        /**
         * When non-null, part of the message becomes a tappable link that forwards to this
         * listener.
         */
        private View.OnClickListener messageListener = null;
        private com.igaworks.adpopcorn.cores.common.AdPopcornStrings styler;

        /**
         * setupStyle must run before buildLayout, because buildLayout reads the scale factors,
         * drawables and selectors it creates; in the other order the views would get zero sizes
         * and null backgrounds.
         */
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setupStyle();
            setContentView(buildLayout());
        }

        /**
         * One-button form. Replacing the window attributes with a fresh LayoutParams that carries
         * only FLAG_DIM_BEHIND and the given dimAmount makes the screen behind the dialog darken
         * by that fraction.
         */
        public ConfirmDialog(Context context, int flag, String title, String message, float dimAmount, String positiveText, View.OnClickListener positiveClickListener, boolean cancelable, View.OnClickListener messageListener) {
            super(context, flag);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            layoutParams.dimAmount = dimAmount;
            getWindow().setAttributes(layoutParams);
            this.context = context;
            this.positiveListener = positiveClickListener;
            this.cancelable = cancelable;
            this.title = title;
            this.message = message;
            this.positiveText = positiveText;
            this.buttonCount = 1;
            this.messageListener = messageListener;
        }

        /**
         * Two-button form; the neutral button sits to the right of the positive one.
         */
        public ConfirmDialog(Context context, int flag, String title, String message, float dimAmount, String positiveText, View.OnClickListener positiveClickListener, String neutralText, View.OnClickListener neutralClickListener, boolean cancelable, View.OnClickListener messageListener) {
            super(context, flag);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            layoutParams.dimAmount = dimAmount;
            getWindow().setAttributes(layoutParams);
            this.context = context;
            this.positiveListener = positiveClickListener;
            this.neutralListener = neutralClickListener;
            this.cancelable = cancelable;
            this.title = title;
            this.message = message;
            this.positiveText = positiveText;
            this.neutralText = neutralText;
            this.buttonCount = 2;
            this.messageListener = messageListener;
        }

        /**
         * Three-button form; buildLayout places the third button between the positive and neutral
         * buttons.
         */
        public ConfirmDialog(Context context, int flag, String title, String message, float dimAmount, String positiveText, View.OnClickListener positiveClickListener, String neutralText, View.OnClickListener neutralClickListener, String thirdText, View.OnClickListener thirdClickListener, boolean cancelable, View.OnClickListener messageListener) {
            super(context, flag);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            layoutParams.dimAmount = dimAmount;
            getWindow().setAttributes(layoutParams);
            this.context = context;
            this.positiveListener = positiveClickListener;
            this.neutralListener = neutralClickListener;
            this.thirdListener = thirdClickListener;
            this.cancelable = cancelable;
            this.title = title;
            this.message = message;
            this.positiveText = positiveText;
            this.neutralText = neutralText;
            this.thirdText = thirdText;
            this.buttonCount = 3;
            this.messageListener = messageListener;

        }

        /**
         * Picks the colors and builds every drawable that buildLayout uses. It runs on each
         * onCreate, so a theme change takes effect the next time a dialog is created.
         */
        private void setupStyle() {
            styler = com.igaworks.adpopcorn.cores.common.AdPopcornStrings.getInstance(context);
            styler.initialize();
            // Any theme color other than the default sentinel overrides all three colors. In that
            // case the normal and pressed positive drawables share one color, so the press is not
            // visible.
            if (com.igaworks.adpopcorn.v2.style.AdPOPcornStyler.themeStyle.themeColor != com.igaworks.adpopcorn.v2.style.AdPOPcornStyler.themeStyle.DEFAULT_THEME) {
                titleColor = com.igaworks.adpopcorn.v2.style.AdPOPcornStyler.themeStyle.themeColor;
                positiveColor = com.igaworks.adpopcorn.v2.style.AdPOPcornStyler.themeStyle.themeColor;
                neutralColor = com.igaworks.adpopcorn.v2.style.AdPOPcornStyler.themeStyle.themeColor;

                // The colour is written as 8 zero-padded hex digits, so 0xFF112233 becomes
                // "#ff112233". Color.parseColor accepts this #AARRGGBB form.
                positiveColorHex = String.format("#%08x", com.igaworks.adpopcorn.v2.style.AdPOPcornStyler.themeStyle.themeColor);
                neutralColorHex = String.format("#%08x", com.igaworks.adpopcorn.v2.style.AdPOPcornStyler.themeStyle.themeColor);

            } else {
                // Default palette: a green title and two green shades, the darker one (0xff008d6e)
                // shown while a theme-colored button is pressed.
                titleColor = 0xFF59C079;
                positiveColor = 0xff00a681;
                neutralColor = 0xff008d6e;
                // Six-digit hex strings parse as fully opaque colors, so they match the
                // 0xff-prefixed ints above.
                positiveColorHex = "#00a681";
                neutralColorHex = "#008d6e";
            }
            widthScale = com.igaworks.adpopcorn.cores.common.ScreenScale.getWidthScale();
            heightScale = com.igaworks.adpopcorn.cores.common.ScreenScale.getHeightScale();

            // Corner radius in pixels; at widthScale 1.5 it is (int) 18.0 = 18.
            int radius = (int) (12 * widthScale);

            titleBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{titleColor, titleColor});
            titleBackground.setShape(GradientDrawable.RECTANGLE);
            // The eight values are x/y pairs for the top-left, top-right, bottom-right and
            // bottom-left corners, so only the top corners of the title are rounded.
            titleBackground.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
            titleBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);

            buttonBarBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.WHITE, Color.WHITE});
            buttonBarBackground.setShape(GradientDrawable.RECTANGLE);
            // Only the bottom corners are rounded, so the title bar, the square white message area
            // and this bar join into one card with four rounded corners.
            buttonBarBackground.setCornerRadii(new float[]{0, 0, 0, 0, radius, radius, radius, radius});
            buttonBarBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);

            positiveBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{positiveColor, positiveColor});
            positiveBackground.setShape(GradientDrawable.RECTANGLE);
            positiveBackground.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
            positiveBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            // A 1-pixel stroke in the same color as the fill keeps the edge the same color as the
            // button face.
            positiveBackground.setStroke(1, Color.parseColor(positiveColorHex));

            // The pressed look of the theme-colored buttons uses neutralColor, which is the darker
            // shade in the default palette.
            positivePressedBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{neutralColor, neutralColor});
            positivePressedBackground.setShape(GradientDrawable.RECTANGLE);
            positivePressedBackground.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
            positivePressedBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            positivePressedBackground.setStroke(1, Color.parseColor(neutralColorHex));


            // Gray face, and a darker gray while pressed, for the positive button.
            neutralBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xFF646669, 0xFF646669});
            neutralBackground.setShape(GradientDrawable.RECTANGLE);
            neutralBackground.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
            neutralBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            neutralBackground.setStroke(1, Color.parseColor("#646669"));

            neutralPressedBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xFF555759, 0xFF555759});
            neutralPressedBackground.setShape(GradientDrawable.RECTANGLE);
            neutralPressedBackground.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
            neutralPressedBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            neutralPressedBackground.setStroke(1, Color.parseColor("#555759"));


            positiveSelector = new StateListDrawable();
            // StateListDrawable uses the first state that matches. The pressed entry must come
            // before the wildcard, because the wildcard matches every state and would hide it.
            positiveSelector.addState(new int[]{android.R.attr.state_pressed}, neutralPressedBackground);
            positiveSelector.addState(StateSet.WILD_CARD, neutralBackground);

            neutralSelector = new StateListDrawable();
            // The neutral and third selectors share the same two drawable instances.
            neutralSelector.addState(new int[]{android.R.attr.state_pressed}, positivePressedBackground);
            neutralSelector.addState(StateSet.WILD_CARD, positiveBackground);

            thirdSelector = new StateListDrawable();
            thirdSelector.addState(new int[]{android.R.attr.state_pressed}, positivePressedBackground);
            thirdSelector.addState(StateSet.WILD_CARD, positiveBackground);
        }

        /**
         * Builds the card top to bottom: title, message in a scroll view, then the button bar. The
         * root is 658 units wide and its children are 640, which leaves 18 units of side space.
         */
        private View buildLayout() {
            LinearLayout rl = new LinearLayout(context);
            rl.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams rlParam = new LinearLayout.LayoutParams((int) (658 * widthScale), ViewGroup.LayoutParams.WRAP_CONTENT);
            rl.setLayoutParams(rlParam);
            rl.setGravity(Gravity.CENTER);
            // Title Part
            TextView tvTitle = new TextView(context);
            LinearLayout.LayoutParams tvTitleParam = new LinearLayout.LayoutParams((int) (640 * widthScale), (int) (90 * heightScale));
            tvTitle.setLayoutParams(tvTitleParam);
            tvTitle.setBackgroundDrawable(titleBackground);
            tvTitle.setGravity(Gravity.CENTER);
            // The title is 40 units tall in text and fake-bold on a 90-unit bar.
            styleText(tvTitle, title, 40, 0, Color.parseColor("#ffffff"), null, Typeface.NORMAL, true, TruncateAt.END, true);

            rl.addView(tvTitle);

            // Message Part
            final ScrollView scrollView = new ScrollView(context);
            scrollView.setBackgroundColor(Color.parseColor("#ffffff"));

            LinearLayout.LayoutParams scrollViewParam = new LinearLayout.LayoutParams((int) (640 * widthScale), ViewGroup.LayoutParams.WRAP_CONTENT);
            scrollView.setLayoutParams(scrollViewParam);

            final TextView tvMessage = new TextView(context);
            LinearLayout.LayoutParams tvMessageParam = new LinearLayout.LayoutParams((int) (640 * widthScale), ViewGroup.LayoutParams.WRAP_CONTENT);
            tvMessage.setLayoutParams(tvMessageParam);
            tvMessage.setPadding((int) (24 * widthScale), (int) (30 * heightScale), (int) (24 * widthScale), (int) (6 * heightScale));
            tvMessage.setBackgroundColor(Color.parseColor("#ffffff"));

            // Both branches style the message the same way. The link branch then replaces the
            // plain text with a spannable copy, which keeps the size and color that were already
            // set.
            if (messageListener != null) {
                styleText(tvMessage, message, 30, 0, Color.parseColor("#000000"), null, Typeface.NORMAL, false, null, false);
                // The message must contain "[" before "]". For "Tap [here] now", "[" is at index 4
                // and "]" at index 9, so the span covers indices 5 to 9, the word "here", and the
                // brackets stay visible. Without both brackets the span gets start 0 and end -1,
                // and setSpan throws. A null message makes this constructor throw.
                SpannableString spannableString = new SpannableString(message);

                ClickableSpan link = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        messageListener.onClick(widget);
                    }
                };
                // The clickable part is the text between the first "[" and the last "]"
                spannableString.setSpan(link, (spannableString.toString().indexOf("[") + 1), (spannableString.toString().lastIndexOf("]")), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                tvMessage.setText(spannableString, TextView.BufferType.SPANNABLE);
                // ClickableSpan only receives taps when the TextView has LinkMovementMethod
                // installed.
                tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                styleText(tvMessage, message, 30, 0, Color.parseColor("#000000"), null, Typeface.NORMAL, false, null, false);
            }

            scrollView.addView(tvMessage);
            // Posted so that the check runs after layout, when getHeight returns the measured
            // height instead of 0.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    // Caps the scroll area at 320 units, so longer messages scroll. At heightScale
                    // 1.5 the cap is 480 px, and a 600 px message is shown in a 480 px window.
                    if (tvMessage != null && tvMessage.getHeight() >= (int) (320 * heightScale)) {
                        scrollView.setLayoutParams(new LinearLayout.LayoutParams((int) (640 * widthScale), (int) (320 * heightScale)));
                    }
                }
            });

            rl.addView(scrollView);

            // Button Bar
            LinearLayout linearLayout = new LinearLayout(context);
            LinearLayout.LayoutParams linearLayoutParam = new LinearLayout.LayoutParams((int) (640 * widthScale), ViewGroup.LayoutParams.WRAP_CONTENT);

            // The 24-unit padding above and below keeps the 80-unit buttons off the edges of the
            // white bar.
            linearLayout.setPadding(0, (int) (24 * heightScale), 0, (int) (24 * heightScale));
            linearLayout.setLayoutParams(linearLayoutParam);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setBackgroundDrawable(buttonBarBackground);
            linearLayout.setGravity(Gravity.CENTER);
            // Positive Button
            TextView positiveButton = new TextView(context);
            positiveButton.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams positiveButtonParam;
            // A single button gets a fixed width instead of a weight, so it does not stretch
            // across the whole bar.
            if (buttonCount == 1) {
                // The cast happens before the division: at widthScale 1.5, (int) 960.0 / 2 = 480
                // px.
                positiveButtonParam = new LinearLayout.LayoutParams((int) (640 * widthScale) / 2, (int) (80 * heightScale));
                positiveButtonParam.gravity = Gravity.CENTER;
                positiveButtonParam.rightMargin = (int) (20 * widthScale);
                positiveButtonParam.leftMargin = (int) (20 * widthScale);
                positiveButton.setLayoutParams(positiveButtonParam);
            } else {
                // Width 0 with weight 1 lets the two or three buttons share the width equally.
                positiveButtonParam = new LinearLayout.LayoutParams(0, (int) (80 * heightScale), 1);
                positiveButtonParam.gravity = Gravity.CENTER;
                positiveButtonParam.rightMargin = (int) (20 * widthScale);
                positiveButtonParam.leftMargin = (int) (20 * widthScale);
                positiveButton.setLayoutParams(positiveButtonParam);
            }
            styleText(positiveButton, positiveText, 34, 0, Color.parseColor("#ffffff"), null, Typeface.NORMAL, true, TruncateAt.END, true);
            positiveButton.setBackgroundDrawable(positiveSelector);
            positiveButton.setOnClickListener(positiveListener);

            // Neutral Button
            TextView neutralButton = new TextView(context);
            neutralButton.setGravity(Gravity.CENTER);
            // The neutral and third buttons have only a right margin. Together with the positive
            // button's 20-unit left and right margins, this gives 20-unit gaps at both edges and
            // between the buttons.
            LinearLayout.LayoutParams neutralButtonParam = new LinearLayout.LayoutParams(0, (int) (80 * heightScale), 1);
            neutralButtonParam.gravity = Gravity.CENTER;
            neutralButtonParam.rightMargin = (int) (20 * widthScale);
            neutralButton.setLayoutParams(neutralButtonParam);
            styleText(neutralButton, neutralText, 34, 0, Color.parseColor("#ffffff"), null, Typeface.NORMAL, true, TruncateAt.END, true);
            neutralButton.setBackgroundDrawable(neutralSelector);
            neutralButton.setOnClickListener(neutralListener);

            // Third Button
            TextView thirdButton = new TextView(context);
            thirdButton.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams thirdButtonParam = new LinearLayout.LayoutParams(0, (int) (80 * heightScale), 1);
            thirdButtonParam.gravity = Gravity.CENTER;
            thirdButtonParam.rightMargin = (int) (20 * widthScale);
            thirdButton.setLayoutParams(thirdButtonParam);
            styleText(thirdButton, thirdText, 34, 0, Color.parseColor("#ffffff"), null, Typeface.NORMAL, true, TruncateAt.END, true);
            thirdButton.setBackgroundDrawable(thirdSelector);
            thirdButton.setOnClickListener(thirdListener);

            // All three buttons are always built, but only buttonCount of them are attached. Any
            // other count falls through to the three-button branch.
            if (buttonCount == 1) {
                linearLayout.addView(positiveButton);
            } else if (buttonCount == 2) {
                linearLayout.addView(positiveButton);
                linearLayout.addView(neutralButton);
            } else {
                linearLayout.addView(positiveButton);
                // The third button goes in the middle, so the neutral button is always rightmost.
                linearLayout.addView(thirdButton);
                linearLayout.addView(neutralButton);
            }

            rl.addView(linearLayout);

            return rl;
        }


        /**
         * The text size is given in pixels as textSize * heightScale, cut to an int; 30 at
         * heightScale 1.5 gives 45 px. A maxWidth of 0 means no maximum width. The fake-bold flag is
         * only ever added here, never cleared.
         */
        private void styleText(TextView view, String text, int textSize, int maxWidth, int textColor, Typeface type, int style, boolean singleLine, TruncateAt ellipsize, boolean fakeBold) {
            view.setText(text);
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (textSize * heightScale));
            if (maxWidth != 0)
                view.setMaxWidth(maxWidth);
            view.setTextColor(textColor);
            // A null typeface falls back to Typeface.DEFAULT with the requested style applied.
            if (type == null)
                view.setTypeface(Typeface.DEFAULT, style);
            else
                view.setTypeface(type, style);

            // A null ellipsize sets no truncation, as the message text uses.
            view.setEllipsize(ellipsize);
            if (fakeBold) {
                view.setPaintFlags(view.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
            }
        }
    }

    /**
     * Single-choice list dialog: a themed title bar, a hairline divider and a white list of string
     * rows. The caller's item click listener handles selection.
     */
    public static class ListDialog extends Dialog {
        private Context context;
        private GradientDrawable titleBackground;
        private GradientDrawable listBackground;
        private GradientDrawable normalBackground;
        private GradientDrawable pressedBackground;
        private double widthScale, heightScale;
        private int themeColor;
        private String title;
        /**
         * Each element must be a String, because ItemAdapter casts every element it shows.
         */
        private ArrayList items;
        private OnItemClickListener itemClickListener;
        /**
         * Chooses the cap on the list height in buildLayout: 500 units when true, 800 otherwise.
         */
        private boolean compactHeight;
        private StateListDrawable selector;

        /**
         * As in ConfirmDialog, setupStyle must come first. ItemAdapter.getView also reads the
         * scale factors that setupStyle sets.
         */
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setupStyle();
            setContentView(buildLayout());
        }

        /**
         * The dim amount is fixed at 0.5 here, unlike ConfirmDialog, which takes it from the
         * caller.
         */
        public ListDialog(Context context, int flag, String title, ArrayList items, boolean compactHeight, OnItemClickListener itemClickListener) {
            super(context, flag);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            layoutParams.dimAmount = 0.5f;
            getWindow().setAttributes(layoutParams);
            this.context = context;
            this.items = items;
            this.title = title;
            this.itemClickListener = itemClickListener;
            this.compactHeight = compactHeight;

        }

        /**
         * One theme color drives both the title bar and the pressed row highlight; the default
         * sentinel falls back to green 0xFF59C079.
         */
        private void setupStyle() {
            if (com.igaworks.adpopcorn.v2.style.AdPOPcornStyler.themeStyle.themeColor != com.igaworks.adpopcorn.v2.style.AdPOPcornStyler.themeStyle.DEFAULT_THEME) {
                themeColor = com.igaworks.adpopcorn.v2.style.AdPOPcornStyler.themeStyle.themeColor;

            } else {
                themeColor = 0xFF59C079;
            }
            widthScale = com.igaworks.adpopcorn.cores.common.ScreenScale.getWidthScale();
            heightScale = com.igaworks.adpopcorn.cores.common.ScreenScale.getHeightScale();

            int radius = (int) (12 * widthScale);

            titleBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{themeColor, themeColor});
            titleBackground.setShape(GradientDrawable.RECTANGLE);
            titleBackground.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
            titleBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);

            listBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.WHITE, Color.WHITE});
            listBackground.setShape(GradientDrawable.RECTANGLE);
            listBackground.setCornerRadii(new float[]{0, 0, 0, 0, radius, radius, radius, radius});
            listBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);

            // Row drawables have square corners. Only the list background is rounded, at the
            // bottom, to close off the card.
            normalBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.WHITE, Color.WHITE});
            normalBackground.setShape(GradientDrawable.RECTANGLE);
            normalBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);

            pressedBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{themeColor, themeColor});
            pressedBackground.setShape(GradientDrawable.RECTANGLE);
            pressedBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);

            // The pressed entry is added before the wildcard, for the same first-match reason as
            // in ConfirmDialog.
            selector = new StateListDrawable();
            selector.addState(new int[]{android.R.attr.state_pressed}, pressedBackground);
            selector.addState(StateSet.WILD_CARD, normalBackground);
        }

        /**
         * Same card structure as ConfirmDialog: title on top, a 1-pixel divider, then the list in
         * place of the message and buttons.
         */
        private View buildLayout() {
            LinearLayout rl = new LinearLayout(context);
            rl.setOrientation(LinearLayout.VERTICAL);
            AbsListView.LayoutParams rlParam = new AbsListView.LayoutParams((int) (658 * widthScale), ViewGroup.LayoutParams.WRAP_CONTENT);
            rl.setLayoutParams(rlParam);
            rl.setGravity(Gravity.CENTER);
            // Title Part
            TextView tvTitle = new TextView(context);
            LinearLayout.LayoutParams tvTitleParam = new LinearLayout.LayoutParams((int) (640 * widthScale), (int) (90 * heightScale));
            tvTitle.setLayoutParams(tvTitleParam);
            tvTitle.setBackgroundDrawable(titleBackground);
            tvTitle.setGravity(Gravity.CENTER);
            styleText(tvTitle, title, 34, 0, Color.parseColor("#ffffff"), null, Typeface.NORMAL, true, TruncateAt.END, true);

            rl.addView(tvTitle);

            // Divider Part
            ImageView divider = new ImageView(context);
            // The divider height is a literal 1 pixel, not scaled, so it stays a hairline on every
            // screen.
            LinearLayout.LayoutParams dividerParam = new LinearLayout.LayoutParams((int) (640 * widthScale), 1);
            divider.setLayoutParams(dividerParam);
            divider.setBackgroundColor(Color.parseColor("#cdcdcd"));

            rl.addView(divider);

            // List Part
            final ListView listView = new ListView(context);
            LinearLayout.LayoutParams listViewParam = new LinearLayout.LayoutParams((int) (640 * widthScale), ViewGroup.LayoutParams.WRAP_CONTENT);
            listView.setLayoutParams(listViewParam);
            // Receives the same list reference the caller passed, so later changes to that list
            // change what the adapter reports.
            listView.setAdapter(new ItemAdapter(context, items));
            listView.setDivider(new ColorDrawable(0xffcdcdcd));
            listView.setDividerHeight(1);
            listView.setBackgroundDrawable(listBackground);
            // The themed selector replaces the platform highlight, so a pressed row fills with the
            // theme color.
            listView.setSelector(selector);
            // Posted so that the height is the measured one. A list taller than the cap is shrunk
            // to the cap and scrolls; with compactHeight and heightScale 1.0, a 700 px list
            // becomes 500 px.
            listView.post(new Runnable() {

                @Override
                public void run() {
                    if (compactHeight) {
                        if (listView != null && listView.getHeight() >= (int) (500 * heightScale)) {
                            listView.setLayoutParams(new LinearLayout.LayoutParams((int) (640 * widthScale), (int) (500 * heightScale)));
                        }
                    } else {
                        if (listView != null && listView.getHeight() >= (int) (800 * heightScale)) {
                            listView.setLayoutParams(new LinearLayout.LayoutParams((int) (640 * widthScale), (int) (800 * heightScale)));
                        }
                    }
                }
            });
            // The adapter returns null items and id 0 for every row, so the listener has to go by
            // the position argument.
            listView.setOnItemClickListener(itemClickListener);
            rl.addView(listView);

            return rl;
        }

        /**
         * Same text styling as ConfirmDialog's version, using this dialog's heightScale; the row
         * adapter calls it too.
         */
        private void styleText(TextView view, String text, int textSize, int maxWidth, int textColor, Typeface type, int style, boolean singleLine, TruncateAt ellipsize, boolean fakeBold) {
            view.setText(text);
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (textSize * heightScale));
            if (maxWidth != 0)
                view.setMaxWidth(maxWidth);
            view.setTextColor(textColor);
            if (type == null)
                view.setTypeface(Typeface.DEFAULT, style);
            else
                view.setTypeface(type, style);

            view.setEllipsize(ellipsize);
            if (fakeBold) {
                view.setPaintFlags(view.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
            }
        }

        /**
         * Inner, non-static adapter: it reads the outer dialog's scale factors and styleText. Its
         * own items field points to the same list the dialog holds.
         */
        public class ItemAdapter extends BaseAdapter {
            private Context context;
            private List items;

            public ItemAdapter(Context context, List items) {
                this.context = context;
                this.items = items;
            }

            /**
             * A null list shows as an empty list instead of failing.
             */
            @Override
            public int getCount() {
                if (this.items == null) {
                    return 0;
                } else {
                    return this.items.size();
                }
            }

            /**
             * Rows are never looked up through getItem; getView reads the list directly.
             */
            @Override
            public Object getItem(int position) {
                return null;
            }

            /**
             * Every row reports id 0.
             */
            @Override
            public long getItemId(int position) {
                return 0;
            }

            /**
             * Recycles convertView when the list offers one. styleText runs on every call, so a
             * reused row always gets the text for its new position.
             */
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView ev = null;
                // New rows are 110 units tall with 20 units of side padding, and the text is
                // centered vertically.
                if (convertView == null) {
                    ev = new TextView(context);
                    ev.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) (110 * heightScale)));
                    ev.setPadding((int) (20 * widthScale), 0, (int) (20 * widthScale), 0);
                    ev.setGravity(Gravity.CENTER_VERTICAL);
                } else {
                    ev = (TextView) convertView;
                }

                // Rows use 30-unit dark gray text, single line, without fake bold.
                styleText(ev, (String) this.items.get(position), 30, 0, Color.parseColor("#262626"), null, Typeface.NORMAL, true, TruncateAt.END, false);

                return ev;
            }
        }
    }

    /**
     * Dialog that shows only a centered indeterminate spinner over a 0.4 dim, with no text or
     * buttons.
     */
    public static class ProgressDialog2 extends Dialog {
        private Context context;
        private int tintColor = 0;
        private double widthScale, heightScale;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // There is no separate style step here; buildLayout reads the scale factors itself.
            setContentView(buildLayout());
        }

        /**
         * The flag is the theme id, for example one from getThemeId.
         */
        public ProgressDialog2(Context context, int flag) {
            super(context, flag);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            layoutParams.dimAmount = 0.4f;
            getWindow().setAttributes(layoutParams);
            this.context = context;
            this.tintColor = 0;

        }

        private View buildLayout() {
            // The scales are read here because nothing else in this class sets them before the
            // layout is built.
            widthScale = com.igaworks.adpopcorn.cores.common.ScreenScale.getWidthScale();
            heightScale = com.igaworks.adpopcorn.cores.common.ScreenScale.getHeightScale();

            LinearLayout ll = new LinearLayout(context);
            LinearLayout.LayoutParams llParam = new LinearLayout.LayoutParams((int) (658 * widthScale), ViewGroup.LayoutParams.WRAP_CONTENT);
            ll.setLayoutParams(llParam);
            ll.setPadding(0, (int) (20 * heightScale), 0, (int) (20 * heightScale));
            ll.setOrientation(LinearLayout.HORIZONTAL);
            ll.setGravity(Gravity.CENTER);

            ProgressBar progressBar = new ProgressBar(context, null, 16842874);
            // Both sides use widthScale, so the spinner stays square even when the width and
            // height scales differ.
            LinearLayout.LayoutParams pgParam = new LinearLayout.LayoutParams((int) (100 * widthScale), (int) (100 * widthScale));
            progressBar.setLayoutParams(pgParam);

            // A tint of 0 counts as no tint.
            if (this.tintColor != 0) {
                progressBar.getIndeterminateDrawable().setColorFilter(tintColor, PorterDuff.Mode.MULTIPLY);
            } else {
                // Multiplying by opaque white leaves every channel unchanged, so the untinted
                // spinner keeps its own colors.
                progressBar.getIndeterminateDrawable().setColorFilter(0xffffffff, PorterDuff.Mode.MULTIPLY);
            }

            ll.addView(progressBar);

            return ll;
        }
    }

}
