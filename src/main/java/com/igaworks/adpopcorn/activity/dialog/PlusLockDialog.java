/*
 * Builds a full-screen dialog in code that explains a lock-screen feature and offers a button to
 * turn it on. The constructor stores the orientation flag and click listener and loads the
 * localized strings. onCreate then computes the screen scale factors, the rounded button
 * background and a language-specific header image address before it builds either the portrait or
 * the landscape view tree. Every size is a base pixel value multiplied by the horizontal or
 * vertical scale, so both builders rely on initLayoutValues having run first. Remote images load
 * through a callback, the action button dismisses the dialog and then forwards the click, and
 * onStop recycles the view tree.
 */
package com.igaworks.adpopcorn.activity.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.AssetImageLoader;
import com.igaworks.adpopcorn.cores.PreferenceHelper;
import com.igaworks.adpopcorn.cores.common.AdPopcornStrings;
import com.igaworks.adpopcorn.ImageLoader;
import com.igaworks.adpopcorn.cores.common.ScreenScale;
import com.igaworks.adpopcorn.style.OfferwallStyle;
import com.igaworks.util.RecycleUtils;

import java.util.Locale;

/**
 * Only one of the two layouts is built per dialog instance, chosen by the landscape flag given to
 * the constructor.
 */
public class PlusLockDialog extends Dialog {

    /**
     * Used to create every view and to read preferences; initLayoutValues casts it to Activity, so
     * any other Context type fails there with ClassCastException.
     */
    private Context context;
    /**
     * Fixed at construction; onCreate reads it once to choose the layout and does not look at the
     * current configuration itself.
     */
    private boolean landscape;

    /**
     * Scale factors that turn base pixel values into screen pixels. They stay 0.0 until
     * initLayoutValues assigns them, which would make every scaled size zero.
     */
    private double scaleX;
	private double scaleY;
    private AdPopcornStrings textStore;
	/**
	 * A field rather than a local because both layout builders assign it and the anonymous load
	 * callback writes the bitmap back through it.
	 */
	private ImageView helpImage;
    private String helpImageUrl;
    /**
     * Built once in initLayoutValues and set as the action button's background in whichever layout
     * is created.
     */
    private GradientDrawable buttonBackground;

	/**
	 * Locale-specific header image addresses; initLayoutValues copies exactly one of them into
	 * helpImageUrl.
	 */
	private final String helpUrlKo = "https://cdn.example/pluslock/new_offerwall_help_ko_01.png";
	private final String helpUrlJa = "https://cdn.example/pluslock/new_offerwall_help_ja_01.png";
	private final String helpUrlEn = "https://cdn.example/pluslock/new_offerwall_help_en_01.png";

    /**
     * Help graphic shown below the header image in portrait and in the right column in landscape;
     * it is the same for every language.
     */
    private final String offerwallHelpUrl = "https://cdn.example/pluslock/offerwall_help_02.png";

    /**
     * Supplied by the caller and may be null; the action button checks for null before forwarding
     * a click.
     */
    private View.OnClickListener clickListener;

	/**
	 * The theme goes straight to Dialog; the strings are loaded here so their text fields are
	 * filled before onCreate builds the views.
	 */
	public PlusLockDialog(Context context, int theme, boolean landscape, View.OnClickListener clickListener) {
		super(context, theme);
		this.context = context;
        this.landscape = landscape;
		this.clickListener = clickListener;

		// The layout builders read lockGuideText, lockGuideSubText and lockButtonText from this
		// shared instance after loadStrings has run.
		textStore = AdPopcornStrings.getInstance(context);
		textStore.loadStrings();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // Has to come before either builder, because both read scaleX, scaleY, buttonBackground
        // and helpImageUrl.
        initLayoutValues();

        if ( landscape ) {
            setContentView(createLandscapeLayout());
        } else {
            setContentView(createPortraitLayout());
        }
	}

    @Override
    public void onAttachedToWindow() {
        // Reads a boolean from the named preference store with false as the default, so the window
        // flag stays off unless true has been saved under that key. The check runs on each attach
        // to a window.
        boolean useFlag = PreferenceHelper.getInstance().getPrefBoolean(context, "adpopcorn_sdk_flag",
                "use_flag_show_When_locked_sp", false);

        // Lets the dialog appear above the lock screen when enabled
        if(useFlag) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
    }

    @SuppressWarnings("ConstantConditions")
    private void initLayoutValues() {
        // Requires the dialog's context to be an Activity; the scale getters are read only after
        // this call.
        ScreenScale.init((Activity) context);

		scaleX 						= ScreenScale.getWidthScale();
		scaleY 						= ScreenScale.getHeightScale();

        // Corner radius in pixels, e.g. scaleY 1.5 gives (int)(40 * 1.5) = 60.
        int buttonRound = (int) (40 * scaleY);

        // Both gradient stops are theme color 0, so the drawable paints a solid fill, and the
        // orientation and gradient type have no visible effect.
        buttonBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
				OfferwallStyle.getThemeColor(0), OfferwallStyle.getThemeColor(0) });
        buttonBackground.setShape(GradientDrawable.RECTANGLE);
        // Eight values are an x and y radius for each of the four corners, clockwise from
        // top-left; all equal gives evenly rounded ends.
        buttonBackground.setCornerRadii(new float[] { buttonRound, buttonRound, buttonRound, buttonRound, buttonRound,
                buttonRound, buttonRound, buttonRound });
        buttonBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        // Locale.getLanguage gives a lowercase code such as "ko". For example "ja" selects the
        // Japanese image, while "fr" or any other code falls through to the English one.
        String language = Locale.getDefault().getLanguage();
        if(language != null && language.contains("ko")) {
            helpImageUrl = helpUrlKo;
        } else if(language != null && language.contains("ja")) {
            helpImageUrl = helpUrlJa;
        } else {
            helpImageUrl = helpUrlEn;
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        try{
            // Recycles the views once the dialog stops; any exception raised while doing so is
            // ignored, so onStop still returns normally.
            RecycleUtils.recursiveRecycle(getWindow().getDecorView());
        }catch(Exception e){

        }
    }

    /**
     * Builds a single centered vertical column, top to bottom: header row, header image, help
     * image, guide text, sub text and action button.
     */
    private View createPortraitLayout() {

        LinearLayout parentLayout = new LinearLayout(context);
        parentLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        // Alpha cc is 204 of 255, about 80 percent opaque black, so the screen behind stays dimly
        // visible.
        parentLayout.setBackgroundColor(Color.parseColor("#cc000000"));
        parentLayout.setOrientation(LinearLayout.VERTICAL);
        parentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        // Side padding only, e.g. scaleX 2.0 gives 50 px on the left and on the right.
        parentLayout.setPadding((int) (25 * scaleX), 0, (int) (25 * scaleX), 0);

        LinearLayout header = new LinearLayout(context);
        LinearLayout.LayoutParams headerParam = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, (int) (96 * scaleY));
        headerParam.gravity = Gravity.CENTER_VERTICAL;
        header.setLayoutParams(headerParam);
        header.setOrientation(LinearLayout.HORIZONTAL);

        // Stacks the badge background and the lock icon in one 123 by 56 base-pixel box, e.g.
        // scaleX 1.5 gives (int)184.5 = 184 px wide.
        FrameLayout layFrame = new FrameLayout(context);
        LinearLayout.LayoutParams layFrameParam = new LinearLayout.LayoutParams(
                (int) ((91 + 32) * scaleX), (int) ((42 + 14) * scaleY));
        layFrameParam.gravity = Gravity.CENTER_VERTICAL|Gravity.LEFT;
        layFrame.setLayoutParams(layFrameParam);

        ImageView lock = new ImageView(context);
        lock.setLayoutParams(new FrameLayout.LayoutParams((int) ((91 + 32) * scaleX), (int) ((42 + 14) * scaleY)));
        AssetImageLoader.loadImage(context, "com/igaworks/adpopcorn/res/btn_pluslock_on_bg.png", lock, true);
        layFrame.addView(lock);

        ImageView lockIcon = new ImageView(context);
        FrameLayout.LayoutParams lockParam = new FrameLayout.LayoutParams(
                (int) (40 * scaleX), (int) (21 * scaleY));
        // Insets the icon 20 base pixels from the badge's left edge, inside the same frame.
        lockParam.leftMargin = (int) (20 * scaleX);
        lockParam.gravity = Gravity.CENTER_VERTICAL|Gravity.LEFT;
        lockIcon.setLayoutParams(lockParam);
        AssetImageLoader.loadImage(context, "com/igaworks/adpopcorn/res/btn_pluslock_on.png", lockIcon, false);
		// MULTIPLY tints the icon with theme color 0: white pixels take the theme color and
		// transparent pixels stay transparent.
		lockIcon.setColorFilter(OfferwallStyle.getThemeColor(0), PorterDuff.Mode.MULTIPLY);
        layFrame.addView(lockIcon);

        header.addView(layFrame);

		ImageView spacer = new ImageView(context);
        LinearLayout.LayoutParams spacerParams = new LinearLayout.LayoutParams(
                0, 1, 1f);
        spacer.setLayoutParams(spacerParams);

		header.addView(spacer);

        ImageView close = new ImageView(context);
        LinearLayout.LayoutParams closeParam = new LinearLayout.LayoutParams(
                (int) (40 * scaleX), (int) (40 * scaleX));
		closeParam.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		close.setLayoutParams(closeParam);
        AssetImageLoader.loadImage(context, "com/igaworks/adpopcorn/res/ic_close.png", close, true);
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                // Close only dismisses; the caller's listener is not notified.
                dismiss();
			}
		});

        header.addView(close);

		parentLayout.addView(header);

        final ImageView headerImage = new ImageView(context);
        LinearLayout.LayoutParams headerImageParam = new LinearLayout.LayoutParams(
                (int)(590 * scaleX), (int)(200 * scaleY));
		headerImageParam.gravity = Gravity.CENTER_HORIZONTAL;
        headerImageParam.bottomMargin = (int) (20 * scaleY);
        headerImage.setLayoutParams(headerImageParam);

        // The decode height is scaled by scaleX while the view height uses scaleY, so the two
        // sizes match only when both scales are equal. A null bitmap is ignored and the view stays
        // empty.
        ImageLoader.loadImage(context, helpImageUrl, headerImage,
            (int)(590 * scaleX), (int)(200 * scaleX), new ImageLoader.ImageLoadCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                if(bitmap != null) headerImage.setImageBitmap(bitmap);
            }
        });

        parentLayout.addView(headerImage);

        helpImage = new ImageView(context);
        LinearLayout.LayoutParams helpParams = new LinearLayout.LayoutParams(
                (int)(526 * scaleX), (int)(603 * scaleY));
        helpParams.gravity = Gravity.CENTER_HORIZONTAL;
        helpParams.bottomMargin = (int)(36 * scaleY);
        helpImage.setLayoutParams(helpParams);

        ImageLoader.loadImage(context, offerwallHelpUrl, helpImage,
                (int)(526 * scaleX), (int)(603 * scaleX), new ImageLoader.ImageLoadCallback() {

            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                if(bitmap != null) helpImage.setImageBitmap(bitmap);
            }
        });

        parentLayout.addView(helpImage);

        TextView guideDesc = new TextView(context);
        LinearLayout.LayoutParams guideParam = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        guideParam.gravity = Gravity.CENTER_HORIZONTAL;
        guideParam.bottomMargin = (int) (12 * scaleY);
        guideDesc.setLayoutParams(guideParam);
        guideDesc.setGravity(Gravity.CENTER);
        // Sizes are in raw pixels, so the text scales with the layout, e.g. scaleY 2.0 gives 56
        // px.
        guideDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (28 * scaleY));
        guideDesc.setTextColor(Color.parseColor("#ffffff"));

        String guideText = textStore.lockGuideText;

        guideDesc.setText(guideText);

        // Highlights only the first "ON", and the search is case-sensitive. For example, "Turn ON
        // lock" gives index 5, so the red bold spans cover characters 5 to 7.
        int index = guideText.indexOf("ON", 0);

        if(index != -1) {
            // Built from the text just set, so the span indices line up with the displayed
            // characters.
            SpannableString ss = new SpannableString(guideDesc.getText());
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ff6766")), index,
                    index + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), index, index + 2,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            guideDesc.setText(ss);
        }

        parentLayout.addView(guideDesc);

        TextView updateEnableTo = new TextView(context);
        LinearLayout.LayoutParams utParams = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        utParams.gravity = Gravity.CENTER_HORIZONTAL;
        utParams.bottomMargin = (int) (34 * scaleY);
        updateEnableTo.setLayoutParams(utParams);
        updateEnableTo.setGravity(Gravity.CENTER);
        updateEnableTo.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (20 * scaleY));
        updateEnableTo.setTextColor(Color.parseColor("#ffffff"));

        String updateText = textStore.lockGuideSubText;

        updateEnableTo.setText(updateText);

        // Any exception thrown while styling is ignored, and the plain text set just above stays
        // shown.
        try {
            // The null check and contains test guarantee that indexOf finds a match, so onIndex is
            // never -1 here.
            if(updateText != null && updateText.contains("ON")) {
                int onIndex = updateText.indexOf("ON", 0);
                SpannableString styledText = new SpannableString(updateEnableTo.getText());
                styledText.setSpan(
                        new ForegroundColorSpan(Color.parseColor("#ff6766")),
                        onIndex, onIndex + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                styledText.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), onIndex,
                        onIndex + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                updateEnableTo.setText(styledText);
            }
        } catch(Exception e) {}

        parentLayout.addView(updateEnableTo);

        TextView actionButton = new TextView(context);
        LinearLayout.LayoutParams abParam = new LinearLayout.LayoutParams((int) (500 * scaleX),
                (int) (80 * scaleY));
        abParam.gravity = Gravity.CENTER_HORIZONTAL;
        actionButton.setLayoutParams(abParam);
        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (30 * scaleY));
        actionButton.setText(textStore.lockButtonText);
        actionButton.setGravity(Gravity.CENTER);
        actionButton.setTextColor(Color.parseColor("#ffffff"));
        actionButton.setBackgroundDrawable(buttonBackground);

        // Fake bold thickens the strokes of the current typeface instead of switching to a bold
        // font.
        actionButton.setPaintFlags(actionButton.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
        // Shadow with radius 2, shifted 4 px down and none sideways, in black at alpha 0x33 (about
        // 20 percent).
        actionButton.setShadowLayer(2, 0, 4, Color.parseColor("#33000000"));

        actionButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismisses before forwarding, so the listener runs with the dialog already
                // closing and receives the button view as its argument.
                dismiss();
                if(clickListener != null) clickListener.onClick(v);
            }
        });

        parentLayout.addView(actionButton);

        return parentLayout;
    }

    /**
     * Splits the screen into two equal columns. The left column holds the badge header, header
     * image, both texts and the action button; the right column holds the close button and the
     * help image.
     */
    private LinearLayout createLandscapeLayout() {

        LinearLayout parentLayout = new LinearLayout(context);
        parentLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        parentLayout.setBackgroundColor(Color.parseColor("#cc000000"));
        parentLayout.setOrientation(LinearLayout.HORIZONTAL);
        parentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        parentLayout.setPadding((int) (25 * scaleX), 0, (int) (25 * scaleX), 0);

        LinearLayout leftLay = new LinearLayout(context);
        // Zero width with weight 1 in both columns gives each half of the width left after the
        // side padding.
        final LinearLayout.LayoutParams llParam = new LinearLayout.LayoutParams(
                0, LayoutParams.FILL_PARENT, 1f);
        llParam.gravity = Gravity.CENTER_VERTICAL;
        leftLay.setLayoutParams(llParam);
        leftLay.setOrientation(LinearLayout.VERTICAL);

        parentLayout.addView(leftLay);

        // The left header holds only the badge; the close button sits in the right column's own
        // header row.
        LinearLayout header = new LinearLayout(context);
        LinearLayout.LayoutParams headerParam = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, (int) (96 * scaleY));
        headerParam.gravity = Gravity.CENTER_VERTICAL;
        header.setLayoutParams(headerParam);
        header.setOrientation(LinearLayout.HORIZONTAL);

        FrameLayout layFrame = new FrameLayout(context);
        LinearLayout.LayoutParams layFrameParam = new LinearLayout.LayoutParams((int) ((91 + 32) * scaleX),
                (int) ((42 + 14) * scaleY));
        layFrameParam.gravity = Gravity.CENTER_VERTICAL|Gravity.LEFT;
        layFrame.setLayoutParams(layFrameParam);

        ImageView lock = new ImageView(context);
        lock.setLayoutParams(new FrameLayout.LayoutParams((int) ((91 + 32) * scaleX), (int) ((42 + 14) * scaleY)));
        AssetImageLoader.loadImage(context, "com/igaworks/adpopcorn/res/btn_pluslock_on_bg.png", lock, true);
        layFrame.addView(lock);

        ImageView lockIcon = new ImageView(context);
        FrameLayout.LayoutParams lockParam = new FrameLayout.LayoutParams(
                (int) (40 * scaleX), (int) (21 * scaleY));
        lockParam.leftMargin = (int) (20 * scaleX);
        lockParam.gravity = Gravity.CENTER_VERTICAL|Gravity.LEFT;
        lockIcon.setLayoutParams(lockParam);
        AssetImageLoader.loadImage(context, "com/igaworks/adpopcorn/res/btn_pluslock_on.png", lockIcon, false);
        lockIcon.setColorFilter(OfferwallStyle.getThemeColor(0), PorterDuff.Mode.MULTIPLY);
        layFrame.addView(lockIcon);

        header.addView(layFrame);

        leftLay.addView(header);

        final ImageView headerImage = new ImageView(context);
        LinearLayout.LayoutParams headerImageParam = new LinearLayout.LayoutParams(
                (int)(590 * scaleX), (int)(200 * scaleY));
        headerImageParam.gravity = Gravity.CENTER_HORIZONTAL;
        // The gap below the header image is 80 base pixels here, compared with 20 in portrait.
        headerImageParam.bottomMargin = (int) (80 * scaleY);
        headerImage.setLayoutParams(headerImageParam);

        ImageLoader.loadImage(context, helpImageUrl, headerImage,
                (int)(590 * scaleX), (int)(200 * scaleX), new ImageLoader.ImageLoadCallback() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap) {
                        if(bitmap != null) headerImage.setImageBitmap(bitmap);
                    }
                });

        leftLay.addView(headerImage);

        TextView guideDesc = new TextView(context);
        LinearLayout.LayoutParams guideParam = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        guideParam.gravity = Gravity.CENTER;
        guideParam.bottomMargin = (int) (12 * scaleY);
        guideDesc.setLayoutParams(guideParam);
        guideDesc.setGravity(Gravity.CENTER);
        guideDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (28 * scaleY));
        guideDesc.setTextColor(Color.parseColor("#ffffff"));

        String guideText = textStore.lockGuideText;

        guideDesc.setText(guideText);

        // Same first-match "ON" highlighting as the portrait guide text, applied only when indexOf
        // finds a match.
        int index = guideText.indexOf("ON", 0);

        if(index != -1) {
        SpannableString ss = new SpannableString(guideDesc.getText());
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ff6766")), index,
                index + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), index, index + 2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        guideDesc.setText(ss);
        }
        leftLay.addView(guideDesc);

        TextView updateEnableTo = new TextView(context);
        LinearLayout.LayoutParams utParams = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        utParams.gravity = Gravity.CENTER_HORIZONTAL;
        utParams.bottomMargin = (int) (34 * scaleY);
        updateEnableTo.setLayoutParams(utParams);
        updateEnableTo.setGravity(Gravity.CENTER);
        updateEnableTo.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (20 * scaleY));
        updateEnableTo.setTextColor(Color.parseColor("#ffffff"));
        String updateText = textStore.lockGuideSubText;
        updateEnableTo.setText(updateText);

        // Applies the same styling as the portrait sub text, but without a surrounding try block.
        if(updateText != null && updateText.contains("ON")) {
        int onIndex = updateText.indexOf("ON", 0);
        SpannableString styledText = new SpannableString(updateEnableTo.getText());
        styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#ff6766")),
                onIndex, onIndex + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledText.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), onIndex,
                onIndex + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        updateEnableTo.setText(styledText);
        }
        leftLay.addView(updateEnableTo);

        TextView actionButton = new TextView(context);
        LinearLayout.LayoutParams abParam = new LinearLayout.LayoutParams(
                (int) (500 * scaleX), (int) (80 * scaleY));
        abParam.gravity = Gravity.CENTER_HORIZONTAL;
        actionButton.setLayoutParams(abParam);
        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (30 * scaleY));
        actionButton.setText(textStore.lockButtonText);
        actionButton.setGravity(Gravity.CENTER);
        actionButton.setTextColor(Color.parseColor("#ffffff"));
        actionButton.setBackgroundDrawable(buttonBackground);

        actionButton.setPaintFlags(actionButton.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
        actionButton.setShadowLayer(2, 0, 4, Color.parseColor("#33000000"));

        // Same order as in portrait: the dialog is dismissed first, then the non-null listener is
        // called with the button view.
        actionButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                if(clickListener != null) clickListener.onClick(v);
            }
        });

        leftLay.addView(actionButton);

        // Right column with the same weight as the left one, so both share the width equally.
        LinearLayout rightLay = new LinearLayout(context);
        final LinearLayout.LayoutParams rlParam = new LinearLayout.LayoutParams(
                0, LayoutParams.FILL_PARENT, 1f);
        rlParam.gravity = Gravity.CENTER_VERTICAL;
        rightLay.setLayoutParams(rlParam);
        rightLay.setOrientation(LinearLayout.VERTICAL);
        parentLayout.addView(rightLay);

        LinearLayout rightHeader = new LinearLayout(context);
        LinearLayout.LayoutParams rlHeaderParam = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, (int) (60 * scaleY));
        headerParam.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        rightHeader.setLayoutParams(rlHeaderParam);
        // Right gravity on the row itself places its only child, the close button, at the right
        // edge.
        rightHeader.setGravity(Gravity.RIGHT);
        rightHeader.setOrientation(LinearLayout.HORIZONTAL);

        ImageView close = new ImageView(context);
        LinearLayout.LayoutParams closeParam = new LinearLayout.LayoutParams(
                (int) (40 * scaleX), (int) (40 * scaleX));
        closeParam.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        close.setLayoutParams(closeParam);
        AssetImageLoader.loadImage(context, "com/igaworks/adpopcorn/res/ic_close.png", close, true);
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        rightHeader.addView(close);
        rightLay.addView(rightHeader);

		helpImage = new ImageView(context);
	    LinearLayout.LayoutParams helpParams = new LinearLayout.LayoutParams(
	            (int)(526 * scaleX), (int)(603 * scaleY));
	    helpParams.gravity = Gravity.CENTER_HORIZONTAL;
	    helpImage.setLayoutParams(helpParams);

        // The decode box is (526 + 30) by (603 - 10) base pixels, both scaled by scaleX, e.g.
        // scaleX 1.0 gives 556 by 593. The view box is 526 by 603, so the ImageView scales the
        // bitmap to fit.
        ImageLoader.loadImage(context, offerwallHelpUrl, helpImage,
                (int)((526 + 30) * scaleX), (int)((603 - 10) * scaleX), new ImageLoader.ImageLoadCallback() {

                    @Override
                    public void onBitmapLoaded(Bitmap bitmap) {
                        if(bitmap != null) helpImage.setImageBitmap(bitmap);
                    }
                });
	    
	    rightLay.addView(helpImage);

        return parentLayout;
    }
}
