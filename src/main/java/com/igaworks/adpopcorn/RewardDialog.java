/*
 * Builds a bottom-anchored reward card dialog for one offer entirely in code, with no layout XML.
 * onCreate first sets the window dim and fills the four GradientDrawable fields, then calls
 * buildContentView, which reads those fields, so the drawables must exist before the view tree is
 * built. The tree is a full-screen root that dismisses on tap, holding a card with a preview
 * image, an app icon with a small badge, title and reward text, and a row with dismiss and claim
 * buttons. The preview image and the claim button share the listener passed to the constructor.
 * onAttachedToWindow applies a stored lock-screen flag and edge-to-edge insets, and onStop passes
 * the decor view to ViewCleaner.clearViews.
 */
package com.igaworks.adpopcorn;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.renewal.ApRewardStyle;
import com.igaworks.adpopcorn.style.APSize;
import com.igaworks.adpopcorn.style.StyleConfig;

import java.text.DecimalFormat;

public class RewardDialog extends Dialog {

   /**
    * Rounded fixed-colour fill for the dismiss button; null until onCreate runs.
    */
   private GradientDrawable secondaryBackground;
   /**
    * Rounded solid fill in ApRewardStyle.mainOfferwallColor for the claim button.
    */
   private GradientDrawable primaryBackground;
   /**
    * Transparent rounded box whose only visible part is a stroke in the main colour, drawn around
    * the app icon container.
    */
   private GradientDrawable choiceBackground;
   /**
    * Rounded fill with a white stroke behind the 18dp badge at the icon's corner.
    */
   private GradientDrawable choiceIconBackground;

   /**
    * Shared by the preview image and the claim button; a tap on the root dismisses the dialog
    * instead.
    */
   private View.OnClickListener clickListener;
   /**
    * Supplies every image source and text shown on the card.
    */
   private OfferwallItem offer;
   private Context context;
   private int position;

   /**
    * Only stores its arguments, and themeId goes to Dialog; the view tree is built later, in
    * onCreate.
    */
   public RewardDialog(Context context, int themeId, int position, OfferwallItem offer, View.OnClickListener listener) {
      super(context, themeId);
      this.context = context;
      this.offer = offer;
      this.position = position;
      this.clickListener = listener;
   }

   /**
    * Returns the root view for setContentView, and the image loads it starts may finish after it
    * returns. Requires onCreate to have built the drawable fields first.
    */
   private View buildContentView() {
      AppConfig appConfig = AppConfig.getInstance();
      // Caps the width at 400dp so the preview height stays bounded on wide screens; a narrower
      // screen keeps its own width.
      int width = DimenUtil.getScreenWidth();
      if (width >= DimenUtil.dpToPx(context, 400)) {
         width = DimenUtil.dpToPx(context, 400);
      }
      int imageHeight = calcImageHeight(width);
      // The 52dp icon sits centred in a 58dp container, which leaves 3dp on each side for the
      // container's 2dp stroke.
      APSize appIconSize = new APSize(52, 52);

      FrameLayout rootContainer = new FrameLayout(context);
      rootContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
      // Views without their own click listener do not consume a tap, so taps on the card's text
      // area also reach this listener and dismiss the dialog.
      rootContainer.setOnClickListener(v -> dismiss());

      // White 50dp strip added before the card, so it is drawn beneath it and fills the area
      // behind the card's rounded bottom corners.
      LinearLayout bottomContainer = new LinearLayout(context);
      FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(context, 50));
      layoutParams.gravity = Gravity.BOTTOM;
      bottomContainer.setLayoutParams(layoutParams);
      bottomContainer.setOrientation(LinearLayout.VERTICAL);
      bottomContainer.setBackgroundColor(Color.parseColor("#ffffff"));
      rootContainer.addView(bottomContainer);

      LinearLayout mainContainer = new LinearLayout(context);
      FrameLayout.LayoutParams mainContainerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
      mainContainerParams.gravity = Gravity.BOTTOM;
      mainContainer.setLayoutParams(mainContainerParams);
      mainContainer.setOrientation(LinearLayout.VERTICAL);
      mainContainer.setBackgroundResource(R.drawable.ap_reward_card_round_bg);
      // Clips children, including the preview image, to the card's rounded background.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
         mainContainer.setClipToOutline(true);
      }
      rootContainer.addView(mainContainer);

      ImageView previewImageView = new ImageView(context);
      previewImageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, imageHeight));
      // The preview source comes from getCategory. The callback sets a bitmap only when it is
      // non-null, so a failed load leaves the view empty at its fixed height.
      ImageLoader.load(context, offer.getCategory(), previewImageView, 0, 0, new ImageViewBitmapCallback(this, previewImageView));
      mainContainer.addView(previewImageView);
      previewImageView.setOnClickListener(clickListener);

      LinearLayout infoContainer = new LinearLayout(context);
      // Fixed 94dp row; the icon and the text column are centred vertically inside it.
      infoContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(context, 94)));
      infoContainer.setOrientation(LinearLayout.HORIZONTAL);
      infoContainer.setBackgroundColor(Color.parseColor("#ffffff"));
      infoContainer.setGravity(Gravity.CENTER_VERTICAL);
      mainContainer.addView(infoContainer);

      FrameLayout appIconContainer = new FrameLayout(context);
      LinearLayout.LayoutParams appIconContainerParams = new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 58), DimenUtil.dpToPx(context, 58));
      appIconContainerParams.rightMargin = DimenUtil.dpToPx(context, 12);
      appIconContainerParams.leftMargin = DimenUtil.dpToPx(context, 16);
      // choiceBackground is created in onCreate, so this call sees a non-null drawable only
      // because onCreate builds it first.
      appIconContainer.setBackgroundDrawable(choiceBackground);
      appIconContainer.setLayoutParams(appIconContainerParams);

      // The second argument is the 8dp corner radius.
      RoundedImageView appImageView = new RoundedImageView(context, DimenUtil.dpToPx(context, 8));
      FrameLayout.LayoutParams appImageParams = new FrameLayout.LayoutParams(DimenUtil.dpToPx(context, appIconSize.getWidth()), DimenUtil.dpToPx(context, appIconSize.getHeight()));
      appImageParams.gravity = Gravity.CENTER;
      appImageView.setLayoutParams(appImageParams);
      ImageLoader.load(context, offer.getImageUrl(), appImageView, 0, 0, new RoundedImageBitmapCallback(this, appImageView));

      appIconContainer.addView(appImageView);
      ImageView choiceImageView = new ImageView(context);
      FrameLayout.LayoutParams choiceImageParams = new FrameLayout.LayoutParams(DimenUtil.dpToPx(context, 18), DimenUtil.dpToPx(context, 18));
      // Places the badge over the icon's bottom-right corner, inside the same container.
      choiceImageParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
      choiceImageView.setLayoutParams(choiceImageParams);
      choiceImageView.setImageResource(R.drawable.ap_reward_choice_icon);
      choiceImageView.setBackgroundDrawable(choiceIconBackground);
      appIconContainer.addView(choiceImageView);
      infoContainer.addView(appIconContainer);

      LinearLayout textLayout = new LinearLayout(context);
      // Zero width with weight 1 lets the text column take whatever width is left after the icon
      // and its margins.
      LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(0,
              LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
      textLayoutParams.rightMargin = DimenUtil.dpToPx(context, 16);
      textLayout.setLayoutParams(textLayoutParams);
      textLayout.setOrientation(LinearLayout.VERTICAL);
      textLayout.setGravity(Gravity.CENTER_VERTICAL);
      infoContainer.addView(textLayout);

      TextView titleTextView = new TextView(context);
      LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.WRAP_CONTENT);
      titleParams.bottomMargin = DimenUtil.dpToPx(context, 2);
      titleTextView.setSingleLine();
      titleTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
      titleTextView.setMinimumHeight(DimenUtil.dpToPx(context, 20));
      titleTextView.setLayoutParams(titleParams);
      textLayout.addView(titleTextView);

      TextView priceTextView = new TextView(context);
      priceTextView.setLayoutParams(new LinearLayout.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(context, 16)));
      priceTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
      priceTextView.setSingleLine();
      textLayout.addView(priceTextView);

      LinearLayout bottomLayout = new LinearLayout(context);
      bottomLayout.setLayoutParams(new LinearLayout.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(context, 62)));
      bottomLayout.setBackgroundColor(Color.parseColor("#ffffff"));
      bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
      bottomLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

      TextView dismissTextView = new TextView(context);
      dismissTextView.setGravity(Gravity.CENTER);
      // Both buttons have zero width and weight 1, so they split the row equally after the 16dp,
      // 10dp and 16dp margins.
      LinearLayout.LayoutParams dismissParams = new LinearLayout.LayoutParams(0, DimenUtil.dpToPx(context, 50), 1.0f);
      dismissParams.rightMargin = DimenUtil.dpToPx(context, 10);
      dismissParams.leftMargin = DimenUtil.dpToPx(context, 16);
      dismissTextView.setBackgroundDrawable(secondaryBackground);
      dismissTextView.setLayoutParams(dismissParams);
      // This listener receives the dialog itself rather than the shared click listener.
      dismissTextView.setOnClickListener(new RewardDialogDismissClickListener(this));

      TextView claimTextView = new TextView(context);
      claimTextView.setGravity(Gravity.CENTER);
      LinearLayout.LayoutParams claimParams = new LinearLayout.LayoutParams(0, DimenUtil.dpToPx(context, 50), 1.0f);
      claimParams.rightMargin = DimenUtil.dpToPx(context, 16);
      claimTextView.setLayoutParams(claimParams);
      claimTextView.setBackgroundDrawable(primaryBackground);
      // Uses the same listener as the preview image, so tapping either one has the same effect.
      claimTextView.setOnClickListener(clickListener);
      bottomLayout.addView(dismissTextView);
      bottomLayout.addView(claimTextView);
      mainContainer.addView(bottomLayout);
      String point = offer.getContent();
      // Overwritten below by the formatted expire time, or by its plain string form if formatting
      // fails.
      String price = "";

      ViewHelper.applyBasicText(titleTextView, point, 16,
              Color.parseColor("#212529"), null, 0, 0,
              TextUtils.TruncateAt.END, true);
      // A trailing space is appended to the reward text.
      String rewardDescription = offer.getRewardText()+" ";
      ViewHelper.applyBasicText(priceTextView, rewardDescription, 14,
              Color.parseColor("#808C99"), null, 0, 0,
              TextUtils.TruncateAt.END, false);


      ViewHelper.applyBasicText(dismissTextView, appConfig.dismissButtonText, 16,
              Color.parseColor("#9CA6AF"), null, 0, 1,
              TextUtils.TruncateAt.END, false);
      // DecimalFormat groups thousands with the default locale's separator; for example, 12000
      // becomes "12,000" where the separator is a comma.
      try {
         DecimalFormat decimalFormat = new DecimalFormat("###,###");
         price = decimalFormat.format(offer.getExpireTime());
      } catch (Exception e){
         price = offer.getExpireTime()+"";
      }

      // Joins the price and the badge text with no space between them, then adds a space and the
      // configured suffix.
      String claimButtonText = price + offer.getBadgeText() + " " + appConfig.claimButtonSuffix;
      ViewHelper.applyBasicText(claimTextView, claimButtonText, 16,
              Color.parseColor("#ffffff"), null, 0, 0,
              TextUtils.TruncateAt.END, true);

      return rootContainer;
   }

   // Keeps the 720x376 image aspect ratio for the given width.
   private int calcImageHeight(int width) {
      double percentage = (width / 720.0);
      return (int) (percentage * 376);
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The value is read as a percentage, so 60 gives a dimAmount of 0.6.
      float opacity = StyleConfig.getInstance().getColor("DIALOG_BG_OPACITY");
      // A fresh LayoutParams has MATCH_PARENT width and height, so setAttributes makes the window
      // fill the screen and replaces any earlier flags with FLAG_DIM_BEHIND alone.
      WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
      Window window = getWindow();
      layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
      layoutParams.dimAmount = opacity / 100.0f;
      window.setAttributes(layoutParams);

      // Using the same colour at both gradient stops gives a solid fill.
      primaryBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{ApRewardStyle.mainOfferwallColor, ApRewardStyle.mainOfferwallColor});
      primaryBackground.setShape(GradientDrawable.RECTANGLE);
      primaryBackground.setCornerRadius(DimenUtil.dpToPx(context, 8));
      primaryBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);


      secondaryBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{-920844, -920844});
      secondaryBackground.setShape(GradientDrawable.RECTANGLE);
      secondaryBackground.setCornerRadius(DimenUtil.dpToPx(context, 8));
      secondaryBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);

      // A custom main colour gives the badge a solid fill in that colour; the #2685F4 colour gets
      // a fixed two-colour gradient instead.
      if (ApRewardStyle.mainOfferwallColor != Color.parseColor("#2685F4")) {
         choiceIconBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{ApRewardStyle.mainOfferwallColor, ApRewardStyle.mainOfferwallColor});
      } else {
         choiceIconBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{-10668801, -14252556});
      }
      choiceIconBackground.setShape(GradientDrawable.RECTANGLE);
      choiceIconBackground.setCornerRadius(DimenUtil.dpToPx(context, 10));
      choiceIconBackground.setStroke(DimenUtil.dpToPx(context, 2), Color.parseColor("#ffffff"));
      choiceIconBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);

      // Fully transparent fill, only the stroke is visible
      choiceBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0x00FFFFFF, 0x00FFFFFF});
      choiceBackground.setShape(GradientDrawable.RECTANGLE);
      choiceBackground.setCornerRadius(DimenUtil.dpToPx(context, 10));
      choiceBackground.setStroke(DimenUtil.dpToPx(context, 2), ApRewardStyle.mainOfferwallColor);
      choiceBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);

      // Must run after the drawables above are created, because buildContentView applies them as
      // backgrounds.
      View contentView = buildContentView();
      setContentView(contentView);
   }

   @Override
   public void onAttachedToWindow() {
      PreferenceHelper pref = PreferenceHelper.getInstance();

      // The flag defaults to false when no preference is stored, and then the dialog is not shown
      // over the lock screen.
      boolean useShowLockedSp = pref.getBoolean2(context, "adpopcorn_sdk_flag", "use_flag_show_When_locked_sp", false);

      if (useShowLockedSp) getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

      final Window window = getWindow();
      // Insets are handled only on API 35 and above; on older versions the window's default
      // fitting stays in place.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
         if (ApRewardStyle.enableEdgeToEdge) {
            View decorView = window.getDecorView();
            window.setDecorFitsSystemWindows(false);
            // Pads the top by the status-bar height and the bottom by the system-bar bottom inset,
            // so the bottom card stays above the navigation bar. The insets are returned
            // unconsumed.
            decorView.setOnApplyWindowInsetsListener((v, insets) -> {
               v.setPadding(
                       0,
                       insets.getInsets(WindowInsets.Type.statusBars()).top,
                       0,
                       insets.getInsets(WindowInsets.Type.systemBars()).bottom
               );
               return insets;
            });
         } else {
            window.setDecorFitsSystemWindows(true);
         }
      }
   }

   @Override
   protected void onStop() {
      super.onStop();
      Window window = getWindow();
      // Runs after super.onStop and receives the whole decor view, including the content built in
      // onCreate.
      ViewCleaner.clearViews(window.getDecorView());
   }
}
