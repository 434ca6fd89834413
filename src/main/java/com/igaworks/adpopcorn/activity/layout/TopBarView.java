/*
 * Builds the offer wall's top bar as a RelativeLayout whose height, colors, text size, bold flag
 * and resources come from StyleRepository. The constructor sizes the bar from the style height in
 * dp. buildViews then picks one centered title element, adds a close image at the right edge and
 * adds an empty menu layout at that same edge. The title is a custom logo resource, a custom title
 * string or the bundled logo asset, and it falls back to text when a logo resource fails to load.
 * Ids 0 and 1 mark the close image and the menu layout.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.AssetImageLoader;
import com.igaworks.adpopcorn.DimenUtil;
import com.igaworks.adpopcorn.cores.common.AdPopcornStrings;
import com.igaworks.adpopcorn.style.StyleRepository;

public class TopBarView extends RelativeLayout {

    private Context context;
    /**
     * Style height in dp; it is converted to pixels for both the bar and the menu layout.
     */
    private float barHeight;
    private double scaleX;
    private double scaleY;

    public TopBarView(Context context, double scaleX, double scaleY) {
        super(context);
        this.context = context;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.barHeight = StyleRepository.getInstance().getIntStyle("TOP_BAR_HEIGHT");

        this.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(context, barHeight)));
        this.setBackgroundColor(StyleRepository.getInstance().getIntStyle("TOP_BAR_BG_COLOR"));

        buildViews();
    }

    private void buildViews() {
        AdPopcornStrings strings = AdPopcornStrings.getInstance(context);

        // Title TextView
        TextView titleTextView = new TextView(context);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        titleParams.addRule(CENTER_HORIZONTAL);
        titleParams.addRule(CENTER_VERTICAL);

        int textFontSize = StyleRepository.getInstance().getIntStyle("TOP_BAR_TEXT_SIZE_DP");
        titleTextView.setLayoutParams(titleParams);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textFontSize);
        titleTextView.setTypeface(Typeface.DEFAULT);
        titleTextView.setGravity(Gravity.CENTER);
        titleTextView.setBackgroundColor(Color.TRANSPARENT);

        if (StyleRepository.getInstance().getBooleanStyle("TOP_BAR_TEXT_BOLD")) {
            // FAKE_BOLD_TEXT_FLAG thickens the default typeface when drawing instead of switching
            // to a bold font.
            titleTextView.setPaintFlags(titleTextView.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
        }

        // Logo resource check
        int logoResId = StyleRepository.getInstance().getIntStyle("OFFERWALL_TITLE_LOGO_RESOURCE_ID");
        // A value of -100 in the logo or close-button resource id selects the bundled asset path
        // instead of a resource.
        String customTitle = StyleRepository.getInstance().getStyleString("OFFERWALL_TITLE_TEXT");
        int textColor = StyleRepository.getInstance().getIntStyle("TOP_BAR_TEXT_COLOR");

        ImageView logoImageView = null;
        if (logoResId != -100) {
            try {
                // The logo is sized to the drawable's intrinsic pixel size. If getDrawable throws,
                // logoImageView stays null and the custom or default title text is shown instead.
                Drawable logoDrawable = this.getResources().getDrawable(logoResId);
                int imgW = logoDrawable.getIntrinsicWidth();
                int imgH = logoDrawable.getIntrinsicHeight();

                logoImageView = new ImageView(context);
                RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(
                        imgW, imgH);
                logoParams.addRule(CENTER_HORIZONTAL);
                logoParams.addRule(CENTER_VERTICAL);

                logoImageView.setLayoutParams(logoParams);
                logoImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                logoImageView.setImageResource(logoResId);
            } catch (Exception e) {
                if (customTitle != null && customTitle.length() > 0) {
                    titleTextView.setText(customTitle);
                } else {
                    titleTextView.setText(strings.offerwallTitle);
                }
                titleTextView.setTextColor(textColor);
            }
        } else {
            // Without a logo resource, a non-empty custom title wins. Otherwise the bundled logo
            // asset is shown at 197x35 scaled, which is 295x52 px at scale 1.5.
            if (customTitle != null && customTitle.length() > 0) {
                titleTextView.setText(customTitle);
            } else {
                try {
                    logoImageView = new ImageView(context);
                    RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(
                            (int) (197.0 * scaleX), (int) (35.0 * scaleY));
                    logoParams.addRule(CENTER_HORIZONTAL);
                    logoParams.addRule(CENTER_VERTICAL);

                    logoImageView.setLayoutParams(logoParams);
                    logoImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    AssetImageLoader.loadAssetImage(context, "igaworks/adpopcorn/res/main_logo_android.png", logoImageView, false);
                } catch (Exception e) {
                    if (customTitle != null && customTitle.length() > 0) {
                        titleTextView.setText(customTitle);
                    } else {
                        titleTextView.setText(strings.offerwallTitle);
                    }
                    titleTextView.setTextColor(textColor);
                }
            }
            // In this branch the text color is applied whichever element ends up shown.
            titleTextView.setTextColor(textColor);
        }

        // Close button
        ImageView closeImageView = new ImageView(context);
        RelativeLayout.LayoutParams closeBtnParams = null;

        // The default close icon uses 28*scaleX for both sides, so it stays square even when
        // scaleX and scaleY differ. A custom resource uses its style width and height in dp.
        if (StyleRepository.getInstance().getIntStyle("TOP_BAR_CLOSE_BTN_RESOURCE_ID") == -100) {
            closeBtnParams = new RelativeLayout.LayoutParams(
                    (int) (28.0 * scaleX), (int) (28.0 * scaleX));
            AssetImageLoader.loadAssetImage(context, "igaworks/adpopcorn/res/ic_close.png", closeImageView, false);
        } else {
            float closeBtnRscWidth = StyleRepository.getInstance().getIntStyle("TOP_BAR_CLOSE_BTN_RESOURCE_WIDTH");
            float closeBtnRscHeight = StyleRepository.getInstance().getIntStyle("TOP_BAR_CLOSE_BTN_RESOURCE_HEIGHT");
            closeBtnParams = new RelativeLayout.LayoutParams(
                    DimenUtil.dpToPx(context, closeBtnRscWidth), DimenUtil.dpToPx(context, closeBtnRscHeight));
            closeImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            closeImageView.setImageResource(StyleRepository.getInstance().getIntStyle("TOP_BAR_CLOSE_BTN_RESOURCE_ID"));
        }

        // A right margin of 20*scaleX keeps the icon off the edge; id 0 lets findViewById locate
        // the close view.
        closeBtnParams.rightMargin = (int) (20.0 * scaleX);
        closeBtnParams.addRule(CENTER_VERTICAL);
        closeBtnParams.addRule(ALIGN_PARENT_RIGHT);
        closeImageView.setLayoutParams(closeBtnParams);
        closeImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        closeImageView.setId(0);

        // This branch order matches the selection above. With a logo id, the logo image is added
        // when it was created, and the fallback title text otherwise.
        if (logoResId != -100) {
            if (logoImageView != null) {
                this.addView(logoImageView);
            } else {
                this.addView(titleTextView);
            }
        } else if (customTitle != null && customTitle.length() > 0) {
            this.addView(titleTextView);
        } else {
            if (logoImageView != null) {
                this.addView(logoImageView);
            } else {
                this.addView(titleTextView);
            }
        }

        // Added after the title element, so it draws above it wherever they overlap.
        this.addView(closeImageView);

        // Menu layout
        LinearLayout menuLayout = new LinearLayout(context);
        // 84*scaleX wide and the full bar height, aligned right like the close button. Because it
        // is added last, it sits over the close button's 28*scaleX icon and its 20*scaleX margin.
        RelativeLayout.LayoutParams menuParams = new RelativeLayout.LayoutParams(
                (int) (84.0 * scaleX), DimenUtil.dpToPx(context, barHeight));
        menuParams.addRule(CENTER_VERTICAL);
        menuParams.addRule(ALIGN_PARENT_RIGHT);
        menuLayout.setLayoutParams(menuParams);
        menuLayout.setId(1);
        this.addView(menuLayout);
    }
}
