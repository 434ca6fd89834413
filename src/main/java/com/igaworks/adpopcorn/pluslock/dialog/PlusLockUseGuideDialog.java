/*
 * Builds a dimmed guide dialog entirely in code and picks one of three layouts: a full-screen
 * tappable image, a portrait column, or a landscape two-column view. The two-argument constructor
 * selects full-screen mode. The four-argument constructor selects portrait or landscape and takes
 * an optional confirm listener. onCreate must run initResources before any builder, because every
 * builder reads the scale factors, the locale-chosen image URLs and the shared button background
 * that it sets. In full-screen mode the static LockScreenView.instance is told when the guide is
 * shown in onCreate and when it is hidden in onStop.
 */
package com.igaworks.adpopcorn.pluslock.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.igaworks.adpopcorn.pluslock.image.ImageLoader;
import com.igaworks.adpopcorn.pluslock.image.PlusLockImageCallback;
import com.igaworks.adpopcorn.pluslock.view.LockScreenView;
import com.igaworks.adpopcorn.pluslock.common.ImageCache;
import com.igaworks.adpopcorn.pluslock.util.LocaleStrings;
import com.igaworks.adpopcorn.pluslock.util.ScreenMetrics;
import com.igaworks.util.RecycleUtils;

import java.util.Locale;

/**
 * The context passed to either constructor has to be an Activity, because initResources casts it
 * before any layout is built.
 */
public class PlusLockUseGuideDialog extends Dialog{


    /**
     * Kept for creating every child view and for the Activity cast in initResources.
     */
    private Context context;

    /**
     * State-list background shared by the confirm button; it holds the pressed and normal shapes
     * below.
     */
    private StateListDrawable buttonBackground;
    private GradientDrawable normalBackground;
    private GradientDrawable pressedBackground;

    /**
     * Multipliers applied to every design-pixel constant in the builders; with scaleWidth 1.5, a
     * padding of 28 becomes (int)(28*1.5) = 42 px.
     */
    private double scaleWidth;
    private double scaleHeight;

    /**
     * Read only when fullScreen is false: true builds the landscape layout, false the portrait
     * one.
     */
    private boolean horizontalLayout;
    /**
     * Optional; when it is null the confirm button only dismisses the dialog.
     */
    private View.OnClickListener buttonClickListener;



    /**
     * Help banner URLs, one per supported language; initResources copies one of them into
     * helpImageUrl.
     */
    private final String koHelpImageUrl = "https://cdn.example/guide/offerwall_help_ko_01.png";
    private final String jaHelpImageUrl = "https://cdn.example/guide/offerwall_help_ja_01.png";
    private final String zhCnHelpImageUrl = "https://cdn.example/guide/offerwall_help_ch_01_A.png";
    private final String zhTwHelpImageUrl = "https://cdn.example/guide/offerwall_help_ch_01_B.png";
    private final String enHelpImageUrl = "https://cdn.example/guide/offerwall_help_en_01.png";
    /**
     * Second guide image, the same for every language, shown by both the portrait and landscape
     * layouts.
     */
    private final String helpImage02Url = "https://cdn.example/guide/offerwall_help_02.png";

    /**
     * Loaded in both constructors, so its text fields are ready before onCreate builds any layout.
     */
    private LocaleStrings labels;
    /**
     * Chosen by initResources from the default locale; English is used when no language branch
     * matches.
     */
    private String helpImageUrl;
    private String guideImageUrl;

    /**
     * Held as a field because the anonymous load callbacks read it when the image arrives, not
     * when the callback is created; each builder reassigns it.
     */
    private ImageView guideImage;

    /**
     * True only through the two-argument constructor; it decides both the layout and the
     * lock-screen notifications.
     */
    private boolean fullScreen;

    public PlusLockUseGuideDialog(Context context, int themeResId) {
        super(context,themeResId);
        this.context = context;
        this.fullScreen = true;

        // A fresh WindowManager.LayoutParams is applied, so every window attribute other than the
        // dim flag and amount takes that class's default values.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // 0.8 dims the content behind the window heavily; the four-argument constructor sets no
        // dim and relies on the layout's own translucent background.
        params.dimAmount = 0.8F;
        getWindow().setAttributes(params);

        labels = LocaleStrings.getInstance(context);
        labels.load();
    }

    /**
     * Portrait/landscape mode: no window dim is set here, and the confirm listener is stored for
     * the confirm button in either layout.
     */
    public PlusLockUseGuideDialog(Context context, int themeResId, boolean horizontalLayout, View.OnClickListener confirmButtonListener) {
        super(context,themeResId);
        this.context = context;
        this.horizontalLayout = horizontalLayout;
        this.buttonClickListener = confirmButtonListener;
        this.fullScreen = false;

        labels = LocaleStrings.getInstance(context);
        labels.load();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the builders, which would otherwise see zero scales and null URLs.
        initResources();

        if(fullScreen){
            setContentView(buildFullScreenLayout());

            // Null-checked because the static instance may not exist; only full-screen mode sends
            // this notification.
            if(LockScreenView.instance != null)
                LockScreenView.instance.onGuideShown();

        }else if(horizontalLayout){

            setContentView(buildLandscapeLayout());

        }else{

            setContentView(buildPortraitLayout());
        }

    }


    // show the dialog above the lock screen
    @SuppressWarnings("deprecation")
    @Override
    public void onAttachedToWindow() {
        // FLAG_SHOW_WHEN_LOCKED is added once the window is attached, so the guide can appear over
        // the keyguard in every mode.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    }

    private void initResources() {

        // Throws ClassCastException inside onCreate if the dialog was built with a non-Activity
        // context.
        ScreenMetrics.init((Activity)context);
        scaleWidth = ScreenMetrics.getWidthScale();
        scaleHeight = ScreenMetrics.getHeightScale();

        // With scaleWidth 1.5 the radius is (int)(12*1.5) = 18 px, used for all corners of both
        // button states.
        int cornerRadius = (int)(12*scaleWidth);

        // Both gradient colours are identical, so the result is a flat fill with a 1 px stroke of
        // the same colour.
        normalBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0xFF00A681,0xFF00A681 });
        normalBackground.setShape(GradientDrawable.RECTANGLE);
        // Eight values hold an x and a y radius for each of the four corners.
        normalBackground.setCornerRadii(new float[] {cornerRadius,cornerRadius,cornerRadius,cornerRadius,cornerRadius,cornerRadius,cornerRadius,cornerRadius});
        normalBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        normalBackground.setStroke(1, Color.parseColor("#00a681"));

        pressedBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0xFF008D6E,0xFF008D6E });
        pressedBackground.setShape(GradientDrawable.RECTANGLE);
        pressedBackground.setCornerRadii(new float[] {cornerRadius,cornerRadius,cornerRadius,cornerRadius,cornerRadius,cornerRadius,cornerRadius,cornerRadius});
        pressedBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        pressedBackground.setStroke(1, Color.parseColor("#008d6e"));

        buttonBackground = new StateListDrawable();
        // States are matched in the order added, so the pressed entry must come before the
        // WILD_CARD entry, which matches everything.
        buttonBackground.addState(new int[] {android.R.attr.state_pressed}, pressedBackground);
        buttonBackground.addState(StateSet.WILD_CARD, normalBackground);

        Locale locale = Locale.getDefault();
        String lang = locale.getLanguage();

        // The English pair is set first so that any language not matched below keeps it.
        helpImageUrl = enHelpImageUrl;
        guideImageUrl = "https://cdn.example/guide/img_first_info_guide_en.png";

        // contains rather than equals, so any language string holding "ko" takes the Korean pair;
        // the branches are tested in order.
        if(lang != null && lang.contains("ko")){
            helpImageUrl = koHelpImageUrl;
            guideImageUrl = "https://cdn.example/guide/img_first_info_guide_ko.png";
        }else if(lang != null && lang.contains("ja")){
            //재팬
            helpImageUrl = jaHelpImageUrl;
            guideImageUrl = "https://cdn.example/guide/img_first_info_guide_jp.png";
        }else if(lang != null && lang.contains("zh")){
            // Only the country "cn", compared case-insensitively, selects the first Chinese pair;
            // any other country, including an empty one, falls to the second pair.
            String country = locale.getCountry();
            if(country.toLowerCase().equals("cn")){
                //차이나
                helpImageUrl = zhCnHelpImageUrl;
                guideImageUrl = "https://cdn.example/guide/img_first_info_guide_zh_cn.png";
            }else{
                //대만
                helpImageUrl = zhTwHelpImageUrl;
                guideImageUrl = "https://cdn.example/guide/img_first_info_guide_zh_tw.png";
            }
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // Recycles the resources held by the whole view tree when the dialog stops; any
            // exception is swallowed, and one thrown here also skips the onGuideHidden call.
            RecycleUtils.recursiveRecycle(getWindow().getDecorView());

            // Mirrors the onGuideShown call in onCreate, so the lock screen is told about both
            // show and hide only in full-screen mode.
            if(fullScreen){
                if(LockScreenView.instance != null)
                    LockScreenView.instance.onGuideHidden();
            }
        }catch(Exception e){
        }

    }

    /**
     * Vertical column from top to bottom: title row with logo and close icon, help banner, guide
     * image, two description lines and the confirm button.
     */
    private View buildPortraitLayout(){

        LinearLayout rootLayout = new LinearLayout(context);
        rootLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // #cc000000 is about 80% opaque black, giving the dim effect that this mode does not get
        // from the window.
        rootLayout.setBackgroundColor(Color.parseColor("#cc000000"));
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        rootLayout.setPadding((int)(28*scaleWidth), 0, (int)(28*scaleWidth), 0);

        //title row
        LinearLayout titleRow = new LinearLayout(context);
        LayoutParams titleRowParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int)( 96* scaleHeight));
        titleRowParams.gravity= Gravity.CENTER_VERTICAL;
        titleRow.setLayoutParams(titleRowParams);
        titleRow.setOrientation(LinearLayout.HORIZONTAL);

        //title bar logo
        ImageView logo = new ImageView(context);
        LayoutParams logoParams = new LayoutParams(( int)(125*scaleWidth), (int)(58*scaleHeight));
        logoParams.leftMargin = (int)(39*scaleWidth);
        logoParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        logo.setLayoutParams(logoParams);

        // Loaded synchronously at the scaled size; on null the logo view stays empty but still
        // takes its space.
        Bitmap logoBm = ImageCache.loadBitmap(context, ImageCache.ResourcePaths.icPluslock, (int)(125*scaleWidth), (int)( 58*scaleHeight),false);
        if(logoBm !=null)
            logo.setBackgroundDrawable(new BitmapDrawable(logoBm));
        titleRow.addView(logo);

        //title bar fill
        ImageView titleBarFill = new ImageView(context);
        // Zero width with weight 1 makes this view absorb the row's spare width, pushing the close
        // icon to the right edge.
        titleBarFill.setLayoutParams(new LayoutParams(0, 1, 1));
        titleRow.addView(titleBarFill);

        //title bar close
        ImageView close = new ImageView(context);
        LayoutParams closeParams = new LayoutParams(( int)(40*scaleWidth),( int)(40*scaleWidth));
        closeParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        close.setLayoutParams(closeParams);
        Bitmap closeBm = ImageCache.loadBitmap(context, ImageCache.ResourcePaths.lockscreenIcClose,( int)( 40*scaleWidth),( int)(40*scaleWidth), false);
        if(closeBm !=null)
            close.setBackgroundDrawable(new BitmapDrawable(closeBm));
        // The close icon only dismisses; unlike the confirm button it never calls
        // buttonClickListener.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        titleRow.addView(close);

        rootLayout.addView(titleRow);

        final ImageView helpImageView = new ImageView(context);
        LayoutParams helpImageParams = new LayoutParams(( int)(590*scaleWidth), ( int)(200*scaleHeight));
        helpImageParams.gravity = Gravity.CENTER_HORIZONTAL;
        helpImageParams.bottomMargin = (int)(20*scaleHeight);
        helpImageView.setLayoutParams(helpImageParams);
        // Asynchronous load at the scaled target size; the callback sets the bitmap only when one
        // arrives, so a failed load leaves the area blank.
        ImageLoader.loadImage(helpImageUrl, helpImageView, (int)(590*scaleWidth), (int)(200*scaleHeight), false, new PlusLockImageCallback() {

            @Override
            public void onImageLoaded(Bitmap bitmap,
                                         String url, boolean isNotScaling) {
                if(bitmap !=null){
                    helpImageView.setImageBitmap(bitmap);
                }
            }
        });
        rootLayout.addView(helpImageView);

        // Assigning the field before creating the callback matters because the callback
        // dereferences guideImage when it runs.
        guideImage = new ImageView(context);
        LayoutParams guideImageParams = new LayoutParams(( int)(526*scaleWidth), ( int)(603*scaleHeight));
        guideImageParams.gravity = Gravity.CENTER_HORIZONTAL;
        guideImageParams.bottomMargin = (int)(36*scaleHeight);
        guideImage.setLayoutParams(guideImageParams);
        final PlusLockImageCallback guidePlusLockImageCallback = new PlusLockImageCallback() {

            @Override
            public void onImageLoaded(Bitmap bitmap,
                                         String url, boolean isNotScaling) {
                if(bitmap !=null){
                    guideImage.setImageBitmap(bitmap);
                }
            }
        };
        ImageLoader.loadImage(helpImage02Url, guideImage, (int)(526*scaleWidth), (int)(603*scaleHeight), false, guidePlusLockImageCallback);

        rootLayout.addView(guideImage);

        TextView textDescription1 = new TextView(context);
        LayoutParams textDescription1Params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        textDescription1Params.gravity = Gravity.CENTER_HORIZONTAL;
        textDescription1Params.bottomMargin = (int)(12*scaleHeight);
        textDescription1.setLayoutParams(textDescription1Params);
        textDescription1.setGravity(Gravity.CENTER);
        // Size is given in raw pixels and scaled by height, like every other text size here.
        textDescription1.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(28*scaleHeight));
        textDescription1.setTextColor(Color.parseColor("#ffffff"));
        String description1Text = labels.guideDescription;
        textDescription1.setText(description1Text);

        // Only the first "ON" is styled: for "Turn ON lock", indexOn is 5, and red bold spans
        // cover characters 5 to 7, exclusive of 7.
        int indexOn = description1Text.indexOf("ON", 0);
        if(indexOn!=-1){
            SpannableString tempString = new SpannableString(textDescription1.getText());
            tempString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff6766")), indexOn,indexOn+2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tempString.setSpan(new StyleSpan(Typeface.BOLD), indexOn, indexOn+2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textDescription1.setText(tempString);
        }

        rootLayout.addView(textDescription1);


        TextView textDescription2 = new TextView(context);
        LayoutParams textDescription2Params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        textDescription2Params.gravity = Gravity.CENTER_HORIZONTAL;
        textDescription2Params.bottomMargin = (int)(34*scaleHeight);
        textDescription2.setLayoutParams(textDescription2Params);
        textDescription2.setGravity(Gravity.CENTER);
        textDescription2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(20*scaleHeight));
        textDescription2.setTextColor(Color.parseColor("#ffffff"));

        final String desc2 = labels.guideSubDescription;
        textDescription2.setText(desc2);

        // Here desc2 is null-checked and the styling is wrapped in a try, so a null or odd
        // sub-description leaves the plain text in place.
        try {
            if(desc2!=null && desc2.contains("ON")){

                int index = desc2.indexOf("ON", 0);
                SpannableString tempString2 = new SpannableString(textDescription2.getText());
                tempString2.setSpan(new ForegroundColorSpan(Color.parseColor("#ff6766")), index,index+2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tempString2.setSpan(new StyleSpan(Typeface.BOLD), index, index+2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textDescription2.setText(tempString2);
            }
        }catch(Exception e){}

        rootLayout.addView(textDescription2);

        TextView buttonConfirm = new TextView(context);
        LayoutParams buttonConfirmParams = new LayoutParams(( int)(484*scaleWidth), ( int)(90*scaleHeight));
        buttonConfirmParams.gravity = Gravity.CENTER_HORIZONTAL;
        buttonConfirm.setLayoutParams(buttonConfirmParams);
        buttonConfirm.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(38*scaleHeight));
        buttonConfirm.setText(labels.confirmButtonText);
        buttonConfirm.setGravity(Gravity.CENTER);
        buttonConfirm.setTextColor(Color.parseColor("#ffffff"));
        buttonConfirm.setBackgroundDrawable(buttonBackground);
        // FAKE_BOLD_TEXT_FLAG is OR-ed in so the paint flags already on the view are kept.
        buttonConfirm.setPaintFlags(buttonConfirm.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
        buttonConfirm.setShadowLayer(2, 0, 4, 0x33000000);
        buttonConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss runs first, then the caller's listener receives the clicked button view.
                dismiss();
                if(buttonClickListener != null) buttonClickListener.onClick(v);
            }
        });

        rootLayout.addView(buttonConfirm);

        return rootLayout;
    }

    /**
     * Two equal halves side by side: left holds the logo row, help banner, texts and confirm
     * button; right holds the close icon and the guide image.
     */
    private LinearLayout buildLandscapeLayout(){

        LinearLayout rootLayout = new LinearLayout(context);
        rootLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        rootLayout.setBackgroundColor(Color.parseColor("#cc000000"));
        rootLayout.setOrientation(LinearLayout.HORIZONTAL);
        rootLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        rootLayout.setPadding((int)(28*scaleWidth), 0, (int)(28*scaleWidth), 0);

        LinearLayout leftLayout = new LinearLayout(context);
        // Width 0 with weight 1 on both halves splits the row equally between the left and right
        // columns.
        LayoutParams leftLayoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        leftLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        leftLayout.setLayoutParams(leftLayoutParams);
        leftLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.addView(leftLayout);

        //title row
        LinearLayout titleRow = new LinearLayout(context);
        LayoutParams titleRowParams = new LayoutParams(LayoutParams.MATCH_PARENT, ( int)(96*scaleHeight));
        titleRowParams.gravity= Gravity.CENTER_VERTICAL;
        titleRow.setLayoutParams(titleRowParams);
        titleRow.setOrientation(LinearLayout.HORIZONTAL);

        //title bar logo
        ImageView logo = new ImageView(context);
        LayoutParams logoParams = new LayoutParams(( int)(125*scaleWidth), ( int)(58*scaleHeight));
        logoParams.leftMargin = (int)(39*scaleWidth);
        logoParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        logo.setLayoutParams(logoParams);

        Bitmap logoBm = ImageCache.loadBitmap(context, ImageCache.ResourcePaths.icPluslock, ( int)(125*scaleWidth), (int)(58*scaleHeight),false);
        if(logoBm !=null)
            logo.setBackgroundDrawable(new BitmapDrawable(logoBm));
        titleRow.addView(logo);
        // This title row has no spacer or close icon; in landscape the close icon lives at the top
        // of the right column.
        leftLayout.addView(titleRow);

        final ImageView helpImageView = new ImageView(context);
        LayoutParams helpImageParams = new LayoutParams(( int)(590*scaleWidth), ( int)(200*scaleHeight));
        helpImageParams.gravity = Gravity.CENTER_HORIZONTAL;
        // Bottom margin is 80 scaled px here, against 20 in portrait, because no guide image
        // follows in this column.
        helpImageParams.bottomMargin = ( int)(80*scaleHeight);
        helpImageView.setLayoutParams(helpImageParams);
        ImageLoader.loadImage(helpImageUrl, helpImageView, (int)(590*scaleWidth), (int)(200*scaleHeight), false, new PlusLockImageCallback() {
            @Override
            public void onImageLoaded(Bitmap bitmap,
                                         String url, boolean isNotScaling) {
                if(bitmap !=null){
                    helpImageView.setImageBitmap(bitmap);
                }
            }
        });
        leftLayout.addView(helpImageView);

        TextView textDescription1 = new TextView(context);
        LayoutParams textDescription1Params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        textDescription1Params.gravity = Gravity.CENTER;
        textDescription1Params.bottomMargin = (int)(12*scaleHeight);
        textDescription1.setLayoutParams(textDescription1Params);
        textDescription1.setGravity(Gravity.CENTER);
        textDescription1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(28*scaleHeight));
        textDescription1.setTextColor(Color.parseColor("#ffffff"));
        String description1Text = labels.guideDescription;
        textDescription1.setText(description1Text);

        int indexOn = description1Text.indexOf("ON", 0);
        if(indexOn!=-1){
            SpannableString tempString = new SpannableString(textDescription1.getText());
            tempString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff6766")), indexOn,indexOn+2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tempString.setSpan(new StyleSpan(Typeface.BOLD), indexOn, indexOn+2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textDescription1.setText(tempString);
        }

        leftLayout.addView(textDescription1);

        TextView textDescription2 = new TextView(context);
        LayoutParams textDescription2Params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        textDescription2Params.gravity = Gravity.CENTER_HORIZONTAL;
        textDescription2Params.bottomMargin = (int)(34*scaleHeight);
        textDescription2.setLayoutParams(textDescription2Params);
        textDescription2.setGravity(Gravity.CENTER);
        textDescription2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(20*scaleHeight));
        textDescription2.setTextColor(Color.parseColor("#ffffff"));

        final String desc2 = labels.guideSubDescription;
        textDescription2.setText(desc2);

        // A null sub-description gives -1, so no spans are attempted.
        indexOn = desc2 != null ? desc2.indexOf("ON", 0) : -1;
        if(indexOn!=-1){
            SpannableString tempString2 = new SpannableString(textDescription2.getText());
            tempString2.setSpan(new ForegroundColorSpan(Color.parseColor("#ff6766")), indexOn,indexOn+2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tempString2.setSpan(new StyleSpan(Typeface.BOLD), indexOn, indexOn+2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textDescription2.setText(tempString2);
        }

        leftLayout.addView(textDescription2);

        TextView buttonConfirm = new TextView(context);
        LayoutParams buttonConfirmParams = new LayoutParams(( int)(484*scaleWidth), ( int)(90*scaleHeight));
        buttonConfirmParams.gravity = Gravity.CENTER_HORIZONTAL;
        buttonConfirm.setLayoutParams(buttonConfirmParams);
        buttonConfirm.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(38*scaleHeight));
        buttonConfirm.setText(labels.confirmButtonText);
        buttonConfirm.setGravity(Gravity.CENTER);
        buttonConfirm.setTextColor(Color.parseColor("#ffffff"));
        buttonConfirm.setBackgroundDrawable(buttonBackground);
        buttonConfirm.setPaintFlags(buttonConfirm.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
        buttonConfirm.setShadowLayer(2, 0, 4, 0x33000000);
        buttonConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Same order as portrait: dismiss first, then the optional listener.
                if(buttonClickListener != null) buttonClickListener.onClick(v);
            }
        });


        leftLayout.addView(buttonConfirm);

        // Right half: a close row of 60 scaled px on top, then the guide image below it.
        LinearLayout rightLayout = new LinearLayout(context);
        LayoutParams rightLayoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        leftLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        rightLayout.setLayoutParams(rightLayoutParams);
        rightLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.addView(rightLayout);

        LinearLayout closeLayout = new LinearLayout(context);
        LayoutParams closeLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int)(60*scaleHeight));
        titleRowParams.gravity= Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        closeLayout.setLayoutParams(closeLayoutParams);
        // RIGHT gravity on the row itself is what puts the close icon at the right edge.
        closeLayout.setGravity(Gravity.RIGHT);
        closeLayout.setOrientation(LinearLayout.HORIZONTAL);

        //title bar close
        ImageView close = new ImageView(context);
        LayoutParams closeParams = new LayoutParams((int)(40*scaleWidth), (int)(40*scaleWidth));
        closeParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        close.setLayoutParams(closeParams);
        Bitmap closeBm = ImageCache.loadBitmap(context, ImageCache.ResourcePaths.lockscreenIcClose, (int)( 40*scaleWidth), (int)(40*scaleWidth), false);
        if(closeBm !=null)
            close.setBackgroundDrawable(new BitmapDrawable(closeBm));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss only; buttonClickListener is not called from the close icon.
                dismiss();
            }
        });
        closeLayout.addView(close);
        rightLayout.addView(closeLayout);

        guideImage = new ImageView(context);
        LayoutParams guideImageParams = new LayoutParams((int)(526*scaleWidth), ( int)(603*scaleHeight));
        guideImageParams.gravity = Gravity.CENTER_HORIZONTAL;
        guideImage.setLayoutParams(guideImageParams);
        final PlusLockImageCallback guideImageCallback = new PlusLockImageCallback() {
            @Override
            public void onImageLoaded(Bitmap bitmap,
                                         String url, boolean isNotScaling) {
                if(bitmap !=null){
                    guideImage.setImageBitmap(bitmap);
                }
            }
        };
        // Loads the shared second guide image into guideImage through a callback that reads the
        // field.
        ImageLoader.loadImage(helpImage02Url, guideImage, (int)(556*scaleWidth), (int)(593*scaleHeight), false, guideImageCallback);

        rightLayout.addView(guideImage);

        return rootLayout;
    }

    /**
     * A single image stretched with FIT_XY to fill the screen; tapping anywhere on it dismisses
     * the dialog.
     */
    private LinearLayout buildFullScreenLayout(){
        LinearLayout rootLayout = new LinearLayout(context);
        rootLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        rootLayout.setOrientation(LinearLayout.VERTICAL);

        final ImageView fullScreenImageView = new ImageView(context);
        LayoutParams imageParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        fullScreenImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        fullScreenImageView.setLayoutParams(imageParams);
        // Requests the locale-chosen guide image at 720 by 1230 design pixels, scaled to this
        // screen.
        ImageLoader.loadImage(guideImageUrl, fullScreenImageView, (int)(720*scaleWidth), (int)(1230*scaleHeight), false, new PlusLockImageCallback() {
            @Override
            public void onImageLoaded(Bitmap bitmap,
                                         String url, boolean isNotScaling) {
                if(bitmap != null){
                    fullScreenImageView.setImageBitmap(bitmap);
                }
            }
        });
        // The listener sits on the root; an ImageView is not clickable by default, so taps on the
        // image reach the root and dismiss the dialog.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rootLayout.addView(fullScreenImageView);

        return rootLayout;
    }
}
