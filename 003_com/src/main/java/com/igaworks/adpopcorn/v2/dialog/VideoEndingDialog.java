/*
 * Shows the end screen of a video ad as a dialog over a dimmed window, with its whole view tree
 * built in code. onCreate first loads the config and display scale factors, which buildContentView
 * needs for every size. The screen shows a bottom shadow, a replay icon, and a row with the app
 * icon, title, description and an action button. Its controls call back into the static
 * ApVideoAdActivity instance: replay and back dismiss the landing dialog with true or false, and
 * the button opens the landing URL. onStop recycles the view tree.
 */
package com.igaworks.adpopcorn.v2.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.v2.activity.ApVideoAdActivity;
import com.igaworks.adpopcorn.v2.common.AdPopcornConfig;
import com.igaworks.adpopcorn.v2.common.AssetUtils;
import com.igaworks.adpopcorn.v2.common.DisplayUtils;
import com.igaworks.adpopcorn.v2.common.ImageLoadListener;
import com.igaworks.adpopcorn.v2.common.ImageLoader;
import com.igaworks.util.RecycleUtils;

public class VideoEndingDialog extends Dialog {

    private final String logTag = "VideoEndingDialog";

    private Context context;

    private int adType;

    private AdPopcornConfig adSettings;

    private String iconUrl = "";
    private String title = "";
    private String description = "";
    private String buttonText = "";
    private String landingUrl = "";

    private ImageView iconView;

    /**
     * Multipliers from DisplayUtils that turn the fixed design sizes below into pixels; for
     * example, 452 * 0.5 gives a 226 px shadow.
     */
    private double scaleX, scaleY;


    public VideoEndingDialog(Context context, int theme, int adType, String iconUrl, String title, String description, String buttonText, String landingUrl){
        super(context, theme);

        // The window attributes are replaced by a fresh set that holds only the dim-behind flag at
        // 0.3 dim.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.3f;
        getWindow().setAttributes(lp);

        this.context = context;

        this.adType = adType;

        this.iconUrl = iconUrl;
        this.title = title;
        this.description = description;
        this.buttonText = buttonText;
        this.landingUrl = landingUrl;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        adSettings = AdPopcornConfig.getInstance(context);
        adSettings.init(context);

        // The context must be an Activity, or this cast throws and the dialog never builds its
        // content.
        DisplayUtils.init((Activity)context);

        scaleX = DisplayUtils.getScaleX();
        scaleY = DisplayUtils.getScaleY();

        // Built only after scaleX and scaleY are set, because every size in the tree is multiplied
        // by them.
        setContentView(buildContentView());
    }

    @Override
    public void onAttachedToWindow() {
        // Lets the dialog appear over the lock screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Recycles the bitmaps of the whole decor view tree, so the dialog's views are not meant
        // to be shown again after it stops.
        RecycleUtils.recursiveRecycle(getWindow().getDecorView());

    }

    @Override
    public void onBackPressed() {
        // Back dismisses with false and replay dismisses with true; the activity's
        // dismissLandingDialog receives that flag.
        dismiss();
        if(ApVideoAdActivity.apVideoAdActivity != null){
            ApVideoAdActivity.apVideoAdActivity.dismissLandingDialog(false);
        }
    }

    private View buildContentView(){
        FrameLayout mainView = new FrameLayout(context);
        LinearLayout.LayoutParams mainLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mainView.setLayoutParams(mainLp);

        ImageView shadow = new ImageView(context);
        // The shadow is pinned to the bottom at 452 design units tall and stretched to full width;
        // it stays blank if the asset fails to load.
        FrameLayout.LayoutParams shadowLp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (452 * scaleY));
        shadowLp.gravity = Gravity.BOTTOM;
        shadow.setLayoutParams(shadowLp);
        shadow.setScaleType(ImageView.ScaleType.FIT_XY);
        mainView.addView(shadow);

        Bitmap shadowBitmap = AssetUtils.loadBitmap(context, "com/igaworks/adpopcorn/res/video_ad_shadow_vertical.png");
        if(shadowBitmap != null){
            shadow.setImageBitmap(shadowBitmap);
        }

        LinearLayout containerView = new LinearLayout(context);
        FrameLayout.LayoutParams containerViewLp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        containerView.setLayoutParams(containerViewLp);
        containerView.setOrientation(LinearLayout.VERTICAL);
        containerView.setGravity(Gravity.CENTER_HORIZONTAL);
        mainView.addView(containerView);

        // Two empty weight-1 spacers split the free height evenly, one above and one below the
        // replay icon, so the icon sits midway above the content row.
        LinearLayout refreshContainer = new LinearLayout(context);
        refreshContainer.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        containerView.addView(refreshContainer);

        ImageView refreshView = new ImageView(context);
        LinearLayout.LayoutParams refreshLp = new LinearLayout.LayoutParams((int)(194 * scaleX), (int)(190 * scaleY));
        refreshLp.gravity = Gravity.CENTER;
        refreshView.setLayoutParams(refreshLp);
        refreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoEndingDialog.this.dismiss();
                if(ApVideoAdActivity.apVideoAdActivity != null){
                    ApVideoAdActivity.apVideoAdActivity.dismissLandingDialog(true);
                }
            }
        });
        Bitmap refreshBitmap = AssetUtils.loadBitmap(context, "com/igaworks/adpopcorn/res/icon_refresh.png");
        if(refreshBitmap != null){
            refreshView.setBackgroundDrawable(new BitmapDrawable(refreshBitmap));
        }
        containerView.addView(refreshView);

        LinearLayout top = new LinearLayout(context);
        top.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        containerView.addView(top);

        LinearLayout contentView = new LinearLayout(context);
        containerView.addView(contentView);

        // The content row has a fixed height of 154 * scaleY and lays out the icon, the text
        // column and the button from left to right.
        LinearLayout.LayoutParams contentViewLp = new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT, (int)(154 * scaleY));
        contentView.setLayoutParams(contentViewLp);

        contentView.setOrientation(LinearLayout.HORIZONTAL);
        contentView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

        iconView = new ImageView(context);
        // Both sides use scaleX so the icon stays square; with scaleX 1.5 it is 174 px, with
        // margins of 60 px on the left and 33 px on the right.
        LinearLayout.LayoutParams iconViewLp = new LinearLayout.LayoutParams((int)(116 * scaleX), (int)(116 * scaleX));
        iconViewLp.gravity = Gravity.CENTER_HORIZONTAL;
        iconViewLp.leftMargin = (int)(40 * scaleX);
        iconViewLp.rightMargin = (int)(22 * scaleX);
        iconView.setLayoutParams(iconViewLp);
        // The icon loads through a listener that sets the view only for a non-null bitmap, so a
        // failed load leaves it empty.
        ImageLoader.loadImage(iconUrl, iconView, (int)(116 * scaleX), (int)(116 * scaleX), new ImageLoadListener() {

            @Override
            public void onImageLoaded(Bitmap bitmap) {
                if(bitmap != null){
                    iconView.setImageBitmap(bitmap);
                }
            }
        });
        contentView.addView(iconView);

        LinearLayout textContainerView = new LinearLayout(context);
        // Zero width with weight 1 lets the text column take whatever width the icon and button
        // leave in the row.
        textContainerView.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        textContainerView.setOrientation(LinearLayout.VERTICAL);
        textContainerView.setGravity(Gravity.CENTER_HORIZONTAL);
        contentView.addView(textContainerView);

        TextView titleView = new TextView(context);
        titleView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Sizes are given in raw pixels because the scaled values are already pixels; with scaleY
        // 0.5 the title is 17 px.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(34 * scaleY));
        titleView.setTextColor(Color.parseColor("#ffffff"));
        titleView.setText(title);
        textContainerView.addView(titleView);

        TextView descriptionView = new TextView(context);
        descriptionView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(28 * scaleY));
        descriptionView.setTextColor(Color.parseColor("#808080"));
        descriptionView.setText(description);
        // The description is capped at two lines so it fits the fixed row height.
        descriptionView.setMaxLines(2);
        textContainerView.addView(descriptionView);

        Bitmap buttonBitmap = null;
        // A failed asset load is swallowed, leaving the bitmap null while the rest of the view is
        // still built.
        try{
            buttonBitmap = AssetUtils.loadBitmap(context, "com/igaworks/adpopcorn/res/btn_video_install.png");
        }catch (Exception e) {
        }

        TextView buttonView = new TextView(context);
        LinearLayout.LayoutParams buttonLp = new LinearLayout.LayoutParams((int)(448 * scaleX), (int)(114 * scaleY));
        buttonLp.rightMargin = (int)(52 * scaleX);
        buttonView.setLayoutParams(buttonLp);
        buttonView.setGravity(Gravity.CENTER);
        // The left padding of 72 * scaleX shifts the centred label right of the button's left
        // edge.
        buttonView.setPadding((int)(72 * scaleX), 0, 0, 0);
        buttonView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(34 * scaleY));
        buttonView.setTextColor(Color.parseColor("#ffffff"));
        // Ad type 1 uses the configured install text and any other type uses the action text. A
        // non-empty buttonText overrides both, so adType 2 with an empty buttonText shows
        // videoActionButtonText.
        if(adType == 1){
            buttonView.setText(adSettings.videoInstallButtonText);
        }else {
            buttonView.setText(adSettings.videoActionButtonText);
        }

        if(buttonText != null && buttonText.length() > 0){
            buttonView.setText(buttonText);
        }
        buttonView.setBackgroundDrawable(new BitmapDrawable(buttonBitmap));
        buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping does nothing when no ApVideoAdActivity instance is registered; the
                // dialog stays open either way.
                if(ApVideoAdActivity.apVideoAdActivity != null){
                    ApVideoAdActivity.apVideoAdActivity.landingByBrowser(landingUrl);
                }
            }
        });
        contentView.addView(buttonView);

        return mainView;
    }

}
