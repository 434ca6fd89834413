/*
 * Shows a full-screen dialog with a replay button, the ad's icon, title, description and an
 * install button, built entirely in code. The constructor stores the ad content and sets window
 * dimming; onCreate loads ApConfig and the display scales, then builds the view tree from
 * buildLayout. Each button reports back through the static ApVideoAdActivity.apVideoAdActivity
 * reference, checked for null first. Back and replay both dismiss the dialog before calling
 * dismissLandingDialog, with false and true respectively. Install calls landingByBrowser with the
 * landing URL and leaves the dialog open.
 */
package com.igaworks.adpopcorn.v2.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.v2.activity.ApVideoAdActivity;
import com.igaworks.adpopcorn.v2.common.APDisplayUtils;
import com.igaworks.adpopcorn.v2.common.APDownloadCallback;
import com.igaworks.adpopcorn.v2.common.APDownloader;
import com.igaworks.adpopcorn.v2.common.APResourceManager;
import com.igaworks.adpopcorn.v2.common.ApConfig;
import com.igaworks.util.RecycleUtils;

public class VideoEndingDialog extends Dialog {

    private final String TAG = "VideoEndingDialog";

    /**
     * Set in onCreate from APDisplayUtils and multiplied into every horizontal size, so
     * buildLayout must run after onCreate has read it; heightScale does the same for vertical
     * sizes and text sizes.
     */
    private double widthScale;
    private ApConfig config;

    private int buttonMode;
    private String imageUrl = "";
    private String title = "";
    private String description = "";
    private String buttonText = "";
    private Context context;
    private double heightScale;

    private ImageView iconView;

    private String landingUrl = "";

    /**
     * The string arguments overwrite the empty-string defaults, so a null passed here stays null.
     * Only buttonText is null-checked, in buildLayout.
     */
    public VideoEndingDialog(Context context, int theme, int buttonMode, String imageUrl, String title, String description, String buttonText, String landingUrl){
        super(context, theme);

        // A fresh LayoutParams replaces the window's attributes instead of adding to them, leaving
        // only the dim-behind flag with the area behind darkened by 0.3.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.3f;

        getWindow().setAttributes(lp);

        this.context = context;
        this.buttonMode = buttonMode;
        this.imageUrl = imageUrl;
        this.title = title;
        this.description = description;
        this.buttonText = buttonText;
        this.landingUrl = landingUrl;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The config is needed before buildLayout, which reads cpaText or cpeText from it for the
        // install button.
        this.config = ApConfig.getInstance(context);
        config.initialize(context);

        // The cast requires the dialog's context to be an Activity; any other Context throws
        // ClassCastException here.
        APDisplayUtils.initScale((Activity)context);
        this.widthScale = APDisplayUtils.getWidthScale();
        this.heightScale = APDisplayUtils.getHeightScale();

        View layout = this.buildLayout();
        setContentView(layout);

    }

    @Override
    public void onAttachedToWindow() {
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Passes the whole decor view tree to RecycleUtils once the dialog stops.
        RecycleUtils.recursiveRecycle(this.getWindow().getDecorView());
    }

    @Override
    public void onBackPressed()
    {
        // Dismisses first, then tells the activity with false; the replay button makes the same
        // call with true.
        dismiss();

        if(ApVideoAdActivity.apVideoAdActivity != null)
        {
            ApVideoAdActivity.apVideoAdActivity.dismissLandingDialog(false);
        }

    }

    /**
     * Returns a FrameLayout with two children: a shadow image pinned to the bottom, and a vertical
     * column that holds the replay button and the center row.
     */
    private View buildLayout(){

        Bitmap bitmap = null;

        FrameLayout mainView = new FrameLayout(context);
        LinearLayout.LayoutParams mainViewParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mainView.setLayoutParams(mainViewParams);

        ImageView shadowImage = new ImageView(context);
        // Only the height scales. With heightScale 1.5 the shadow is (int)(452 * 1.5) = 678 px
        // tall, stretched to full width by FIT_XY.
        FrameLayout.LayoutParams shadowImageParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(452 * heightScale));
        shadowImageParams.gravity = Gravity.BOTTOM;
        shadowImage.setLayoutParams(shadowImageParams);
        shadowImage.setScaleType(ScaleType.FIT_XY);
        mainView.addView(shadowImage);

        // A missing resource leaves the shadow view empty rather than failing.
        bitmap = APResourceManager.getBitmapResource(context, "com/igaworks/adpopcorn/res/video_ad_shadow_vertical.png");
        if(bitmap != null)
        {
            shadowImage.setImageBitmap(bitmap);
        }


        LinearLayout contentView = new LinearLayout(context);
        FrameLayout.LayoutParams contentViewParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        contentView.setLayoutParams(contentViewParams);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setGravity(Gravity.CENTER_HORIZONTAL);
        mainView.addView(contentView);

        LinearLayout topSpace = new LinearLayout(context);
        // topSpace and middleSpace both have weight 1, so they split the leftover height equally
        // and the replay button sits midway between the top and the center row.
        LinearLayout.LayoutParams topSpaceParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f);
        topSpace.setLayoutParams(topSpaceParams);
        contentView.addView(topSpace);

        // replay button
        ImageView replayBtn = new ImageView(context);
        LinearLayout.LayoutParams replayBtnParams = new LinearLayout.LayoutParams((int) (194 * widthScale), (int) (190 * heightScale));
        replayBtnParams.gravity = Gravity.CENTER;
        replayBtn.setLayoutParams(replayBtnParams);
        replayBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                dismiss();

                if(ApVideoAdActivity.apVideoAdActivity != null)
                {
                    ApVideoAdActivity.apVideoAdActivity.dismissLandingDialog(true);
                }
            }
        });


        bitmap = APResourceManager.getBitmapResource(context, "com/igaworks/adpopcorn/res/icon_refresh.png");
        if(bitmap != null)
        {
            Drawable bitmapDrawable = new BitmapDrawable(bitmap);
            replayBtn.setBackgroundDrawable(bitmapDrawable);
        }
        contentView.addView(replayBtn);

        LinearLayout middleSpace = new LinearLayout(context);
        LinearLayout.LayoutParams middleSpaceParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f);
        middleSpace.setLayoutParams(middleSpaceParams);
        contentView.addView(middleSpace);

        // center layout
        LinearLayout centerLayout = new LinearLayout(context);
        // The center row is a fixed 154 * heightScale tall and lies directly below middleSpace, at
        // the bottom of the column.
        LinearLayout.LayoutParams centerLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (154 * heightScale));
        centerLayout.setLayoutParams(centerLayoutParams);
        centerLayout.setOrientation(LinearLayout.HORIZONTAL);
        centerLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        contentView.addView(centerLayout);

        //adImage
        iconView = new ImageView(context);
        // Both sides use widthScale, so the icon stays square whatever the vertical scale is.
        LinearLayout.LayoutParams adImageViewParams = new LinearLayout.LayoutParams((int) (116 * widthScale), (int) (116 * widthScale));
        adImageViewParams.gravity = Gravity.CENTER_HORIZONTAL;
        adImageViewParams.leftMargin = (int) (40 * widthScale);
        adImageViewParams.rightMargin = (int) (22 * widthScale);

        iconView.setLayoutParams(adImageViewParams);

        // The image is requested at the icon's pixel size. A null bitmap in the callback leaves
        // the icon blank.
        APDownloader.downloadCallback(imageUrl, iconView, (int) (116 * widthScale), (int) (116 * widthScale), new APDownloadCallback() {

            @Override
            public void onBitmapCallback(Bitmap bitmap) {

                if(bitmap != null)
                {
                    iconView.setImageBitmap(bitmap);
                }
            }
        });

        centerLayout.addView(iconView);

        LinearLayout textGroupLayout = new LinearLayout(context);
        // Zero width with weight 1 gives the text group whatever width the icon and install button
        // leave. At widthScale 1 they take 40 + 116 + 22 + 448 + 52 = 678 px.
        LinearLayout.LayoutParams textGroupLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
        textGroupLayout.setLayoutParams(textGroupLayoutParams);
        textGroupLayout.setOrientation(LinearLayout.VERTICAL);
        textGroupLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        centerLayout.addView(textGroupLayout);

        //title
        TextView titleTextView = new TextView(context);
        LinearLayout.LayoutParams titleTextViewParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleTextView.setLayoutParams(titleTextViewParams);
        // Sizes are in raw pixels scaled by height. At heightScale 1.5 the title is (int)(34 *
        // 1.5) = 51 px and the description is 42 px.
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (34 * heightScale));
        titleTextView.setTextColor(Color.parseColor("#ffffff"));
        titleTextView.setText(title);
        textGroupLayout.addView(titleTextView);

        //description
        TextView descrptionTextView = new TextView(context);
        LinearLayout.LayoutParams descriptionTextViewParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        descrptionTextView.setLayoutParams(descriptionTextViewParams);
        descrptionTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (28 * heightScale));
        descrptionTextView.setTextColor(Color.parseColor("#808080"));
        descrptionTextView.setText(description);
        descrptionTextView.setMaxLines(2);

        textGroupLayout.addView(descrptionTextView);

        bitmap = null;

        // Any exception while loading the install background is treated like a missing resource,
        // leaving bitmap null.
        try{
            bitmap = APResourceManager.getBitmapResource(context, "com/igaworks/adpopcorn/res/btn_video_install.png");
        }catch(Exception exception){
            bitmap = null;
        }

        TextView installBtn = new TextView(context);
        LinearLayout.LayoutParams installBtnParams = new LinearLayout.LayoutParams((int) (448 * widthScale), (int) (114 * heightScale));
        installBtnParams.rightMargin = (int) (52 * widthScale);
        installBtn.setLayoutParams(installBtnParams);
        installBtn.setGravity(Gravity.CENTER);
        // The 72 * widthScale left padding pushes the centered label to the right inside the
        // button background.
        installBtn.setPadding((int) (72 * widthScale), 0, 0, 0);
        installBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (34 * heightScale));
        installBtn.setTextColor(Color.parseColor("#ffffff"));

        // buttonMode 1 selects config.cpaText and every other value selects cpeText. For example,
        // mode 2 with an empty buttonText shows cpeText.
        if(buttonMode == 1) {
            installBtn.setText(config.cpaText);
        }
        else
        {
            installBtn.setText(config.cpeText);
        }


        // A non-empty buttonText always wins over the config text; null or "" keeps the mode-based
        // label.
        if(buttonText != null && buttonText.length() > 0)
        {
            installBtn.setText(buttonText);
        }

        Drawable installDrawable = new BitmapDrawable(bitmap);
        installBtn.setBackgroundDrawable(installDrawable);

        installBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if(ApVideoAdActivity.apVideoAdActivity != null)
                {
                    // Unlike replay and back, this does not dismiss the dialog and only passes
                    // landingUrl to the activity.
                    ApVideoAdActivity.apVideoAdActivity.landingByBrowser(landingUrl);
                }
            }
        });


        centerLayout.addView(installBtn);



        return mainView;
    }



}
