/*
 * Builds the offerwall's top bar in code: a RelativeLayout of fixed scaled height that holds a
 * left icon, an optional on/off switch image, a centered title and a right close icon. The
 * constructor stores the scale factors and flags and picks the background from the theme settings
 * or the given color. buildViews then creates the children from those fields and from the static
 * AdPOPcornStyler offerwall settings. Every size is a base pixel value multiplied by widthScale or
 * heightScale, so the bar keeps its proportions on any screen.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.v2.common.APResourceManager;
import com.igaworks.adpopcorn.cores.common.AdPopcornStrings;
import com.igaworks.adpopcorn.v2.style.AdPOPcornStyler;

public class OfferwallHeaderView extends RelativeLayout {

    private Context context;
    private double widthScale;
    private double heightScale;
    private boolean showToggle;
    private boolean switchOn;

    /**
     * statusBarColor is parsed with Color.parseColor whenever it is used, so it must be a color
     * string that method accepts, such as "#RRGGBB" or "#AARRGGBB", or construction throws
     * IllegalArgumentException.
     */
    public OfferwallHeaderView(Context context, double widthScale, double heightScale, boolean showToggle, boolean switchOn, String statusBarColor) {
        super(context);
        this.context = context;
        this.widthScale = widthScale;
        this.heightScale = heightScale;
        this.showToggle = showToggle;
        this.switchOn = switchOn;

        // Height is 96 base pixels scaled, so heightScale 1.5 gives a 144 px bar, while the width
        // fills the parent.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                (int)(96 * heightScale)
        );

        this.setLayoutParams(params);

        // A non-default theme color always wins over a configured background image; the image
        // resource is used only under the default theme and only when its id is nonzero.
        if (AdPOPcornStyler.themeStyle.themeColor != AdPOPcornStyler.themeStyle.DEFAULT_THEME) {
            this.setBackgroundColor(Color.parseColor(statusBarColor));
        } else {
            if (AdPOPcornStyler.offerwall.BackgroundImage != 0)
                this.setBackgroundResource(AdPOPcornStyler.offerwall.BackgroundImage);
            else
                this.setBackgroundColor(Color.parseColor(statusBarColor));
        }

        // buildViews reads the fields assigned above, so it has to run after them.
        buildViews();
    }

    private void buildViews() {
        AdPopcornStrings strings = AdPopcornStrings.getInstance(context);

        ImageView imgBack = new ImageView(context);
        // If the bitmap cannot be loaded, the ImageView stays empty but is still placed and added.
        Bitmap icon = APResourceManager.getBitmapResource(context, "com/igaworks/adpopcorn/res/ic_more_offerwall.png");
        if(icon != null) {
            imgBack.setImageBitmap(icon);
        }

        // Both sides use widthScale so the icon stays square: with widthScale 2.0 it is 112 by 112
        // px with a 14 px left margin.
        LayoutParams paramsBack = new LayoutParams((int)(56 * widthScale), (int)(56 * widthScale));
        paramsBack.addRule(RelativeLayout.CENTER_VERTICAL);
        paramsBack.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        paramsBack.leftMargin = (int)(7 * widthScale);
        imgBack.setLayoutParams(paramsBack);
        imgBack.setScaleType(ImageView.ScaleType.FIT_XY);
        imgBack.setId(0);

        ImageView imgToggle = null;
        // imgToggle stays null unless showToggle is set, and the final addView is guarded by the
        // same flag, so a null view is never added.
        if(showToggle){
            imgToggle = new ImageView(context);
            RelativeLayout.LayoutParams paramsToggle = new RelativeLayout.LayoutParams((int)(125 * widthScale), (int)(58 * heightScale));
            // The left margin of 67 clears the 7 + 56 = 63 base pixels taken by the left icon,
            // leaving a 4 px gap.
            paramsToggle.leftMargin = (int)(67 * widthScale);
            paramsToggle.addRule(RelativeLayout.CENTER_VERTICAL);
            paramsToggle.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            imgToggle.setLayoutParams(paramsToggle);
            imgToggle.setId(1);

            Bitmap toggleImg = null;
            // The switch picture reflects switchOn as given at construction; nothing in this class
            // changes it afterwards.
            if(switchOn){
                toggleImg = APResourceManager.getBitmapResource(context, "com/igaworks/adpopcorn/pluslock/res/btn_switch_on.png");
            } else {
                toggleImg = APResourceManager.getBitmapResource(context, "com/igaworks/adpopcorn/pluslock/res/btn_switch_off.png");
            }

            if(toggleImg != null) {
                imgToggle.setImageBitmap(toggleImg);
            }
        }


        TextView txtTitle = new TextView(context);
        // Matching the parent height and using Gravity.CENTER keeps the text vertically centered
        // across the full bar.
        RelativeLayout.LayoutParams params45 = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT
        );
        params45.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params45.addRule(RelativeLayout.CENTER_VERTICAL);
        txtTitle.setLayoutParams(params45);
        // The size is in raw pixels scaled by heightScale, so the font follows the bar height
        // rather than the system font scale.
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(44 * heightScale));
        txtTitle.setTypeface(Typeface.DEFAULT);
        txtTitle.setGravity(Gravity.CENTER);
        txtTitle.setPaintFlags(txtTitle.getPaintFlags()|Paint.FAKE_BOLD_TEXT_FLAG);
        txtTitle.setBackgroundColor(Color.TRANSPARENT);

        // The OFFERWALL_NO_TITLE sentinel shows a single space, an empty Title falls back to the
        // localized offerwallTitle, and any other value is shown as given.
        if(AdPOPcornStyler.offerwall.Title.equals(AdPOPcornStyler.offerwall.OFFERWALL_NO_TITLE))
            txtTitle.setText(" ");
        else if(AdPOPcornStyler.offerwall.Title.equals(""))
            txtTitle.setText(strings.offerwallTitle);
        else
            txtTitle.setText(AdPOPcornStyler.offerwall.Title);

        // A TitleColor of 0 counts as unset and gives white, so fully transparent black cannot be
        // chosen as the title color.
        if( AdPOPcornStyler.offerwall.TitleColor == 0 ){
            txtTitle.setTextColor(Color.WHITE);
        }else{
            txtTitle.setTextColor(AdPOPcornStyler.offerwall.TitleColor);
        }

        ImageView imgTitle = null;
        // A nonzero logo resource replaces the title text with a 180 by 35 base pixel image,
        // centered the same way.
        if(AdPOPcornStyler.offerwall.TitleLogoImage != 0){
            imgTitle = new ImageView(context);
            LayoutParams paramsTitle = new LayoutParams((int)(180 * widthScale), (int)(35 * heightScale));
            paramsTitle.addRule(RelativeLayout.CENTER_HORIZONTAL);
            paramsTitle.addRule(RelativeLayout.CENTER_VERTICAL);
            imgTitle.setLayoutParams(paramsTitle);
            imgTitle.setScaleType(ImageView.ScaleType.FIT_XY);
            imgTitle.setImageResource(AdPOPcornStyler.offerwall.TitleLogoImage);
        }

        ImageView imgClose = new ImageView(context);
        imgClose.setId(1000);

        // A configured close image resource takes priority over the bundled close icon.
        if(AdPOPcornStyler.offerwall.CloseButtonImage != 0){
            imgClose.setImageResource(AdPOPcornStyler.offerwall.CloseButtonImage);
        } else {
            Bitmap closeIcon = APResourceManager.getBitmapResource(context, "com/igaworks/adpopcorn/res/ic_close.png");
            if(closeIcon != null) {
                imgClose.setImageBitmap(closeIcon);
            }
        }

        LayoutParams paramsClose = new LayoutParams((int)(56 * widthScale), (int)(56 * widthScale));
        paramsClose.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        paramsClose.addRule(RelativeLayout.CENTER_VERTICAL);
        paramsClose.rightMargin = (int)(26 * widthScale);
        imgClose.setLayoutParams(paramsClose);
        imgClose.setScaleType(ImageView.ScaleType.FIT_XY);
        // The close icon ends with id 2, so the three icons carry ids 0, 1 and 2.
        imgClose.setId(2);

        // Only one of the text title and the logo is added. It goes in before the icons, so those
        // are drawn on top of it where they overlap.
        if(AdPOPcornStyler.offerwall.TitleLogoImage == 0){
            addView(txtTitle);
        } else {
            if(imgTitle != null)
                addView(imgTitle);
            else
                addView(txtTitle);
        }

        addView(imgBack);
        if(showToggle){
            addView(imgToggle);
        }
        addView(imgClose);
    }
}
