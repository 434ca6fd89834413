/*
 * Builds a fixed-height title bar for the offerwall, with an optional plus-lock indicator at the
 * left, a centred logo or title text, and a close icon at the right with a larger touch area over
 * it. The constructor stores the scales and flags, then sizes and colours the bar from
 * OfferwallStyle before buildLayout creates and adds the children. Title text, colours and logo
 * come from OfferwallStyle, and AdPopcornStrings supplies the fallback title. Ids 1 to 3 mark the
 * plus images, 4 the close icon and 5 its touch area.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.AssetImageLoader;
import com.igaworks.adpopcorn.cores.common.AdPopcornStrings;
import com.igaworks.adpopcorn.style.OfferwallStyle;

public class BannerHeaderView extends RelativeLayout {
   private Context context;
   private double widthScale;
   private double heightScale;
   private boolean showPlusIcon;
   private boolean plusActive;

   public BannerHeaderView(Context context, double widthScale, double heightScale, boolean showPlusIcon, boolean plusActive, String title) {
      super(context);
      this.context = context;
      this.widthScale = widthScale;
      this.heightScale = heightScale;
      this.showPlusIcon = showPlusIcon;
      this.plusActive = plusActive;
      // Full width and 96 units tall, e.g. heightScale 1.5 gives 144 px.
      this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, (int)(96.0D * heightScale)));
      this.setBackgroundColor(OfferwallStyle.getOfferwallTitleBackgroundColor());
      this.buildLayout();
   }

   /**
    * Creates the children in one pass, then adds them in a fixed order: title or logo, the plus
    * images, the close icon and last the touch area. Later children draw over earlier ones.
    */
   private void buildLayout() {
      AdPopcornStrings strings = AdPopcornStrings.getInstance(this.context);
      ImageView plusOffView = null;
      ImageView plusOnBackgroundView = null;
      ImageView plusOnView = null;
      if(this.showPlusIcon) {
         // The off image and the on-background share these params, so they occupy the same box and
         // are stacked, not placed side by side.
         LayoutParams plusParams = new LayoutParams((int)(123.0D * this.widthScale), (int)(56.0D * this.heightScale));
         plusParams.leftMargin = (int)(25.0D * this.widthScale);
         plusParams.addRule(RelativeLayout.CENTER_VERTICAL);
         plusParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
         plusOffView = new ImageView(this.context);
         plusOffView.setLayoutParams(plusParams);
         plusOffView.setId(1);
         plusOnBackgroundView = new ImageView(this.context);
         plusOnBackgroundView.setLayoutParams(plusParams);
         plusOnBackgroundView.setId(2);
         plusOnView = new ImageView(this.context);
         // The on icon is smaller and starts 20 scaled px further right than the 123 × 56 box. At
         // scale 1.0 it is 40 × 21 px, vertically centred like the box.
         LayoutParams plusOnParams = new LayoutParams((int)(40.0D * this.widthScale), (int)(21.0D * this.heightScale));
         plusOnParams.leftMargin = (int)(45.0D * this.widthScale);
         plusOnParams.addRule(RelativeLayout.CENTER_VERTICAL);
         plusOnParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
         plusOnView.setLayoutParams(plusOnParams);
         plusOnView.setId(3);
         AssetImageLoader.load(this.context, "com/igaworks/adpopcorn/res/btn_pluslock_off.png", plusOffView, false);
         AssetImageLoader.load(this.context, "com/igaworks/adpopcorn/res/btn_pluslock_on_bg.png", plusOnBackgroundView, true);
         AssetImageLoader.load(this.context, "com/igaworks/adpopcorn/res/btn_pluslock_on.png", plusOnView, false);
         // MULTIPLY tints the on icon with theme colour 0.
         plusOnView.setColorFilter(OfferwallStyle.getThemeColor(0), PorterDuff.Mode.MULTIPLY);
         // Both states are always built, and plusActive only picks which set starts visible.
         // INVISIBLE keeps each view's space, unlike GONE.
         if(this.plusActive) {
            plusOffView.setVisibility(View.INVISIBLE);
            plusOnBackgroundView.setVisibility(View.VISIBLE);
            plusOnView.setVisibility(View.VISIBLE);
         } else {
            plusOffView.setVisibility(View.VISIBLE);
            plusOnBackgroundView.setVisibility(View.INVISIBLE);
            plusOnView.setVisibility(View.INVISIBLE);
         }
      }

      TextView titleView = new TextView(this.context);
      // The title has wrap width and full height, centred in the bar, and its gravity centres the
      // text inside.
      LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
      titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
      titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
      titleView.setLayoutParams(titleParams);
      // The size is 44 scaled px, truncated to an int first.
      titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)((int)(44.0D * this.heightScale)));
      titleView.setTypeface(Typeface.DEFAULT);
      titleView.setGravity(Gravity.CENTER);
      titleView.setBackgroundColor(Color.TRANSPARENT);
      ImageView logoView = null;
      // A logo resource wins; otherwise the configured text, else the bundled logo image
      if(OfferwallStyle.getOfferwallTitleLogo() != 0) {
         try {
            // A resource logo is sized by its intrinsic width and height, not by the scales. If
            // loading fails, the title text is used instead, with the configured or default string
            // and the title colour.
            Drawable logo = this.getResources().getDrawable(OfferwallStyle.getOfferwallTitleLogo());
            int logoWidth = logo.getIntrinsicWidth();
            int logoHeight = logo.getIntrinsicHeight();
            logoView = new ImageView(this.context);
            LayoutParams logoParams = new LayoutParams(logoWidth, logoHeight);
            logoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            logoParams.addRule(RelativeLayout.CENTER_VERTICAL);
            logoView.setLayoutParams(logoParams);
            logoView.setScaleType(ImageView.ScaleType.FIT_XY);
            logoView.setImageResource(OfferwallStyle.getOfferwallTitleLogo());
         } catch (Exception e) {
            if(OfferwallStyle.getOfferwallTitle() != null && OfferwallStyle.getOfferwallTitle().length() > 0) {
               titleView.setText(OfferwallStyle.getOfferwallTitle());
            } else {
               titleView.setText(strings.offerwallTitle);
            }

            titleView.setTextColor(OfferwallStyle.getOfferwallTitleColor());
         }
      } else {
         if(OfferwallStyle.getOfferwallTitle() != null && OfferwallStyle.getOfferwallTitle().length() > 0) {
            titleView.setText(OfferwallStyle.getOfferwallTitle());
         } else {
            try {
               logoView = new ImageView(this.context);
               // The bundled logo is 197 × 35 scaled px, e.g. 295 × 52 at scale 1.5.
               LayoutParams logoParams = new LayoutParams((int)(197.0D * this.widthScale), (int)(35.0D * this.heightScale));
               logoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
               logoParams.addRule(RelativeLayout.CENTER_VERTICAL);
               logoView.setLayoutParams(logoParams);
               logoView.setScaleType(ImageView.ScaleType.FIT_XY);
               AssetImageLoader.load(this.context, "com/igaworks/adpopcorn/res/main_logo_android.png", logoView, false);
            } catch (Exception e) {
               if(OfferwallStyle.getOfferwallTitle() != null && OfferwallStyle.getOfferwallTitle().length() > 0) {
                  titleView.setText(OfferwallStyle.getOfferwallTitle());
               } else {
                  titleView.setText(strings.offerwallTitle);
               }

               titleView.setTextColor(OfferwallStyle.getOfferwallTitleColor());
            }
         }

         // The title colour is set whichever way this branch went. It only shows if titleView is
         // the view that gets added.
         titleView.setTextColor(OfferwallStyle.getOfferwallTitleColor());
      }

      ImageView closeView = new ImageView(this.context);
      AssetImageLoader.load(this.context, "com/igaworks/adpopcorn/res/ic_close.png", closeView, false);
      // Both sides use widthScale so the close icon stays square.
      LayoutParams closeParams = new LayoutParams((int)(28.0D * this.widthScale), (int)(28.0D * this.widthScale));
      closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
      closeParams.rightMargin = (int)(25.0D * this.widthScale);
      closeView.setLayoutParams(closeParams);
      closeView.setScaleType(ImageView.ScaleType.FIT_XY);
      closeView.setId(4);
      // Exactly one of logo or title is added. The logo is used when a logo branch created it,
      // otherwise the title text, and a configured title string always uses titleView.
      if(OfferwallStyle.getOfferwallTitleLogo() != 0) {
         if(logoView != null) {
            this.addView(logoView);
         } else {
            this.addView(titleView);
         }
      } else if(OfferwallStyle.getOfferwallTitle() == null || OfferwallStyle.getOfferwallTitle().length() <= 0) {
         if(logoView != null) {
            this.addView(logoView);
         } else {
            this.addView(titleView);
         }
      } else {
         this.addView(titleView);
      }

      // Added in this order so the on background and on icon draw over the off image.
      if(this.showPlusIcon) {
         this.addView(plusOffView);
         this.addView(plusOnBackgroundView);
         this.addView(plusOnView);
      }

      this.addView(closeView);
      // An empty area 60 scaled px wide and as tall as the bar, at the right edge. It is added
      // last so it lies over the smaller close icon and gives it a larger target.
      LinearLayout closeTouchArea = new LinearLayout(this.context);
      LayoutParams closeTouchParams = new LayoutParams((int)(60.0D * this.widthScale), (int)(96.0D * this.heightScale));
      closeTouchParams.addRule(RelativeLayout.CENTER_VERTICAL);
      closeTouchParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      closeTouchArea.setLayoutParams(closeTouchParams);
      closeTouchArea.setId(5);
      this.addView(closeTouchArea);
   }
}
