/*
 * Builds a bridge screen that shows a web view under a banner panel with optional list, logo and
 * close controls, by filling in the hooks of the base bridge activity. initViews applies the
 * orientation and then saveAndFinish measures the display into the screen size fields.
 * createLayoutParams, createWebViewParams and setupWebView size their views from those fields, so
 * they read zeros if the measuring step has not run yet. initOfferView chooses between showing the
 * layout directly and showing the join prompt, and the click listeners send control back to
 * closeBridge or showOfferWallList.
 */
package com.igaworks.adpopcorn.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.igaworks.adpopcorn.cores.AdPopcornManager;
import com.igaworks.adpopcorn.cores.common.ScreenScale;
import com.igaworks.adpopcorn.cores.common.ImageLoader;
import com.igaworks.adpopcorn.cores.common.APLogger;
import com.igaworks.adpopcorn.v2.style.AdPOPcornStyler;

import java.io.IOException;
import java.io.InputStream;

public class ApBridgeActivity extends ApAbstractBridgeActivity
{
    /**
     * Display width and height in pixels, set in saveAndFinish; the height has the status bar
     * offset already subtracted.
     */
    private int screenWidth2;
    private int screenHeight;

    private LinearLayout bannerContainer;
    private boolean inlineMode;
    private String logoUrl;
    ImageView listButton;

    /**
     * Result of applyOrientation; read only when building the web view layout params.
     */
    private boolean fullHeightMode;
    private APLogger logger2 = new APLogger();

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        // context is assigned before the base onCreate runs, so the field is not null if it is
        // used during that call.
        context = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews()
    {
        // Orientation is applied before saveAndFinish reads the display size, so the width and
        // height match the orientation that is now in force.
        fullHeightMode = AdPopcornManager.getInstance(context).applyOrientation(this);
        saveAndFinish();
    }

    @Override
    protected void initOfferView() {
        boolean isPopiconMode = intent.getBooleanExtra("isPopiconMode", false);
        // The list touch listener is the default, and the direct display branch below replaces it.
        webView.setOnTouchListener(new BridgeListTouchListener(this));

        // Any one of the three flags shows the layout directly with a progress dialog; otherwise
        // only the join prompt is built from title and extraTitle.
        if (isPopiconMode == true || isOpenBrowser == true || bridgeResumed == true)
        {
            logger2.log("[ADPOPCORN]", " PopiconMode !, isPopiconMode: " + isPopiconMode + "   isOpenBrowser: " + isOpenBrowser, APLogger.DEBUG);

            webView.setOnTouchListener(new BridgePopiconTouchListener(this));
            makeProgressDialog();
            setContentView(layout);
        }
        else
        {
            logger2.log("[ADPOPCORN]", " ListMode !, isPopiconMode: " + isPopiconMode + "   isOpenBrowser: " + isOpenBrowser, APLogger.DEBUG);

            makeAlertCanYouJoin(this.title, this.extraTitle);
        }
    }

    @Override
    protected ViewGroup.LayoutParams createWebViewParams()
    {
        // The returned height is always MATCH_PARENT and the width is always the screen width.
        ViewGroup.LayoutParams webViewParams = new ViewGroup.LayoutParams(screenWidth2, ViewGroup.LayoutParams.WRAP_CONTENT);

        if (fullHeightMode == true)
        {
            webViewParams = new ViewGroup.LayoutParams(screenWidth2, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        else
        {
            webViewParams = new ViewGroup.LayoutParams(screenWidth2, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        return webViewParams;
    }

    @Override
    protected ViewGroup.LayoutParams createLayoutParams()
    {
        // Example: a 1080x1920 display with a status bar offset of 72 gives 1080x1848.
        return new ViewGroup.LayoutParams(screenWidth2, screenHeight);
    }

    @Override
    protected void prepareContent()
    {
        setupWebView();
    }

    @Override
    protected void onWebViewAttached()
    {
    }

    @Override
    protected void closeBridge()
    {
        // Loads a blank page before finishing so the offer page no longer shows; this is skipped
        // when no web view exists.
        if (webView != null)
            webView.loadUrl("about:blank");

        finish();
    }

    @Override
    protected void showOfferWallList()
    {
        Intent newIntent = new Intent(context, ApOfferWallActivity_NT.class);
        // The status bar offset is passed on under the key it was read from, so the offer wall can
        // apply the same height adjustment.
        newIntent.putExtra("adpopcorn_json_list_url", jsonListUrl).putExtra("adpopcorn_statusbar_h", displayMode);
        context.startActivity(newIntent);
    }

    @Override
    protected boolean isPointAppEnabled()
    {
        return false;
    }

    private void setupWebView()
    {
        AssetManager a = getResources().getAssets();
        double density = ScreenScale.getDensity();

        int fullWidth;
        String themeColor = "#ff7bb833";

        // In inline mode the list button is hidden instead of being built.
        inlineMode = intent.getBooleanExtra("isInlineMode", false);
        logoUrl = intent.getStringExtra("logo");


        int width = this.screenWidth2;
        int height = this.screenHeight;
        fullWidth = screenWidth2 > screenHeight ? this.screenWidth2 : this.screenHeight;

        // A custom theme colour is formatted as eight hex digits including alpha, so 0xff336699
        // becomes "#ff336699", which Color.parseColor accepts.
        if(AdPOPcornStyler.themeStyle.themeColor != AdPOPcornStyler.themeStyle.DEFAULT_THEME)
            themeColor = String.format("#%08x", AdPOPcornStyler.themeStyle.themeColor);

        this.bannerContainer = new LinearLayout(context);// 최외곽 .
        // The banner is 80 dp high; at density 2.0 that is 160 px.
        android.view.ViewGroup.LayoutParams wrapParam = new android.view.ViewGroup.LayoutParams(width, (int)(80 * density));
        this.bannerContainer.setLayoutParams(wrapParam);

        RelativeLayout panel = new RelativeLayout(context);

        // Background precedence: a custom theme colour first, then the styler background image,
        // then the default colour string.
        if(AdPOPcornStyler.themeStyle.themeColor != AdPOPcornStyler.themeStyle.DEFAULT_THEME){
            panel.setBackgroundColor(Color.parseColor(themeColor));
        }else{
            if(AdPOPcornStyler.eventView.BackgroundImage != 0){
                panel.setBackgroundResource(AdPOPcornStyler.eventView.BackgroundImage);
            }else{
                panel.setBackgroundColor(Color.parseColor(themeColor));
            }
        }

        android.view.ViewGroup.LayoutParams panelParam = new android.view.ViewGroup.LayoutParams(width, (int)(80 * density));
        panel.setLayoutParams(panelParam);
        panel.setGravity(Gravity.CENTER_VERTICAL);

        // 목록 열기 버튼 -> 사실은 이미지
        listButton = new ImageView(context);

        if(inlineMode == false){

            Bitmap listButtonImage = null;

            // A styler resource takes priority over the bundled asset; if the asset fails to open,
            // the IOException is swallowed and the button is left without an image.
            if(AdPOPcornStyler.eventView.ListButtonImage != 0){
                listButton.setBackgroundResource(AdPOPcornStyler.eventView.ListButtonImage);
            }else{
                InputStream in = null;
                try {
                    in = a.open("igaworks/res/ic_list.png");
                    listButtonImage = BitmapFactory.decodeStream(in);
                    if(in != null)  in.close();
                } catch (IOException e) {
                }
            }

            if(listButtonImage != null){
                // Marking the bitmap as high density makes Android scale it as if it came from a
                // 240 dpi source.
                listButtonImage.setDensity(DisplayMetrics.DENSITY_HIGH);
                listButton.setImageBitmap(listButtonImage);
            }

            // A 56 dp square with a 26 dp left margin; at density 1.5 that is 84 px with a 39 px
            // margin.
            RelativeLayout.LayoutParams listButtonLayoutParam = new RelativeLayout.LayoutParams((int)(56 *density), (int)(56 *density));
            listButtonLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            listButtonLayoutParam.addRule(RelativeLayout.CENTER_VERTICAL);
            listButtonLayoutParam.leftMargin = (int)(26 *density);
            listButton.setLayoutParams(listButtonLayoutParam);

            listButton.setScaleType(ScaleType.FIT_CENTER);
            listButton.setOnClickListener(new BridgeListButtonClickListener(this));
        }
        else{
            // The invisible view still keeps its layout slot if it is added below, but it has no
            // image and no click listener.
            listButton.setVisibility(View.INVISIBLE);
        }


        ImageView logo = new ImageView(context);
        // When the logo is disabled, the ImageView is still added to the panel but stays empty and
        // unpositioned.
        if(AdPOPcornStyler.eventView.EnableLogoImage == AdPOPcornStyler.eventView.ENABLE_LOGO_IMAGE){
            // A null URL uses the bundled or styled logo, a non-empty URL is loaded remotely, and
            // an empty string leaves the logo blank.
            if(logoUrl == null){

                Bitmap logoImage = null;

                if(AdPOPcornStyler.eventView.LogoImage != 0){
                    logo.setBackgroundResource(AdPOPcornStyler.eventView.LogoImage);
                }else{
                    InputStream in = null;
                    try {
                        in = a.open("igaworks/res/logo_adpopcorn.png");
                        logoImage = BitmapFactory.decodeStream(in);
                        if(in != null)
                            in.close();
                    } catch (IOException e) {
                    }
                }

                if(logoImage != null){
                    logo.setImageBitmap(logoImage);
                }

            }else{
                if(logoUrl.length()> 0){
                    ImageLoader.loadImage(logoUrl, logo);
                }
            }

            logo.setScaleType(ScaleType.FIT_XY);
            RelativeLayout.LayoutParams logoLayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            logoLayoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
            logoLayoutParam.addRule(RelativeLayout.CENTER_VERTICAL);
            logo.setLayoutParams(logoLayoutParam);

        }

        ImageView closeButton = new ImageView(context);
        Bitmap closeButtonImage = null;

        if(AdPOPcornStyler.eventView.CloseButtonImage != 0){
            closeButton.setBackgroundResource(AdPOPcornStyler.eventView.CloseButtonImage);
        }else{
            InputStream in = null;
            try {
                in = a.open("igaworks/res/ic_close.png");
                closeButtonImage = BitmapFactory.decodeStream(in);
                if(in != null)
                    in.close();
            } catch (IOException e) {
            }
        }

        if(closeButtonImage != null){
            closeButtonImage.setDensity(DisplayMetrics.DENSITY_HIGH);
            closeButton.setImageBitmap(closeButtonImage);
        }

        // The list button's variable name is reused here for the close button's params: right
        // aligned, with a 26 dp right margin.
        RelativeLayout.LayoutParams listButtonLayoutParam = new RelativeLayout.LayoutParams((int)(56 *density), (int)(56 *density));
        listButtonLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        listButtonLayoutParam.addRule(RelativeLayout.CENTER_VERTICAL);
        listButtonLayoutParam.rightMargin = (int)(26 *density);
        closeButton.setLayoutParams(listButtonLayoutParam);

        closeButton.setScaleType(ScaleType.FIT_CENTER);
        closeButton.setOnClickListener(new BridgeCloseButtonClickListener(this));


        // Whether the list button is added depends only on isListButtonEnable, not on inline mode.
        if(isListButtonEnable == true) panel.addView(listButton);

        panel.addView(logo);

        panel.addView(closeButton);
        // Children are added in the order list, logo, close, and the whole banner goes into the
        // inherited layout above whatever it already holds.
        this.bannerContainer.addView(panel);

        layout.addView(bannerContainer);
    }


    private void saveAndFinish()
    {
        Display display = ((WindowManager)this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        // A transparent window background lets the activity behind show through any area the
        // layout does not cover.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        this.displayMode = intent.getIntExtra("adpopcorn_statusbar_h", 0);
        // An offset of zero means no status bar is reserved, so the window is made fullscreen.
        if (displayMode == 0)
        {
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        this.screenHeight = display.getHeight();
        this.screenWidth2 = display.getWidth();

        // Example: a display height of 1920 with an offset of 50 leaves 1870 for the layout.
        this.screenHeight -= displayMode;
    }
}
