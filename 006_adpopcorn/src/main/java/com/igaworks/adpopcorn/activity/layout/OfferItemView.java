/*
 * Builds one offer-list row entirely in code, with every size scaled from design units by the two
 * factors passed in. The constructor stores the factors and mode flags, makes the row a
 * full-width, white, vertical list child, prepares an oval gradient drawable in a field, and only
 * then calls buildViews. buildViews picks one of two layouts by compactMode: a scrolling title
 * with two thin rows under it, or a card with a header, icon, reward text, optional progress row
 * and footer. Child views get small integer ids, and ids 0 and 1 name different views in the two
 * layouts.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class OfferItemView extends android.widget.LinearLayout {
   private Context context;
   /**
    * Oval, top-to-bottom linear gradient made in the constructor from two equal colors, so its
    * fill is one flat color.
    */
   private GradientDrawable gradient;
   /**
    * Multiplies horizontal design sizes (widths, left and right padding and margins) before
    * truncating to whole pixels; e.g. 26 units at 1.5 gives 39 px.
    */
   private double horizontalScale;
   /**
    * Multiplies heights, top and bottom spacing and every text size; it also sets the icon's width
    * so the icon stays square.
    */
   private double verticalScale;
   /**
    * Read only in the card layout, where false hides the progress row.
    */
   private boolean progressVisible;
   /**
    * Selects the layout in buildViews: false gives the title layout, true the header, content and
    * footer card.
    */
   private boolean compactMode;

   /**
    * The fields are assigned before buildViews runs because every size there is computed from
    * them; calling it first would read zero scales and give zero-sized views.
    */
   public OfferItemView(Context context, int viewType, double horizontalScale, double verticalScale, boolean compactMode, boolean progressVisible) {
      super(context);
      this.context = context;
      this.horizontalScale = horizontalScale;
      this.verticalScale = verticalScale;
      this.compactMode = compactMode;
      this.progressVisible = progressVisible;
      // AbsListView.LayoutParams fits the row into a list or grid parent: full width, height taken
      // from its content.
      this.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
      this.setOrientation(LinearLayout.VERTICAL);
      this.setBackgroundColor(Color.parseColor("#ffffff"));
      int[] gradientColors = new int[]{-1929431040, -1929431040};
      this.gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, gradientColors);
      this.gradient.setShape(GradientDrawable.OVAL);
      this.gradient.setGradientType(GradientDrawable.LINEAR_GRADIENT);
      this.buildViews();
   }

   /**
    * LinearLayout stacks children in the order they are added, so the add order here is the visual
    * order from top to bottom. Each size is (int)(units × scale), truncated toward zero, so a
    * scale below 1 turns the 1-unit rows of the title layout into 0 px: (int)(1.0 × 0.9) is 0.
    */
   private void buildViews() {
      if(!this.compactMode) {
         TextView titleView = new TextView(this.context);
         // The text size is in pixels, truncated to int first: 22 at scale
         // 1.5 gives 33 px.
         titleView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(50.0D * this.verticalScale)));
         // Horizontal padding only; vertical centering comes from the 50-unit height and
         // Gravity.CENTER.
         titleView.setPadding((int)(7.0D * this.horizontalScale), 0, (int)(7.0D * this.horizontalScale), 0);
         titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)((int)(22.0D * this.verticalScale)));
         titleView.setTextColor(Color.parseColor("#222c23"));
         titleView.setGravity(Gravity.CENTER);
         titleView.setPaintFlags(titleView.getPaintFlags() | 32);
         titleView.setSingleLine(true);
         titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
         titleView.setHorizontallyScrolling(true);
         titleView.setMarqueeRepeatLimit(-1);
         titleView.setTypeface(Typeface.DEFAULT);
         // A MARQUEE ellipsis scrolls only while the view is selected or focused, so
         // setSelected(true) together with a repeat limit of -1 keeps a long title scrolling
         // without end instead of cutting it off.
         titleView.setSelected(true);
         // Id 0 is the title here; in the card layout the same id belongs to the name view.
         titleView.setId(0);
         this.addView(titleView);
         // One-unit-high row directly under the title; no background is set on it here.
         ImageView lineView = new ImageView(this.context);
         LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(1.0D * this.verticalScale));
         lineView.setLayoutParams(lineParams);
         lineView.setId(1);
         this.addView(lineView);
         // White one-unit row after the line, a gap in the same color as the row background.
         ImageView spacerView = new ImageView(this.context);
         LinearLayout.LayoutParams spacerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(1.0D * this.verticalScale));
         spacerView.setLayoutParams(spacerParams);
         spacerView.setBackgroundColor(Color.parseColor("#ffffff"));
         this.addView(spacerView);
      } else {
         // Header row, 57 units tall: the name keeps its content width on the left and the
         // description takes all remaining width.
         LinearLayout headerLayout = new LinearLayout(this.context);
         LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(57.0D * this.verticalScale));
         headerLayout.setLayoutParams(headerParams);
         headerLayout.setOrientation(LinearLayout.HORIZONTAL);
         TextView nameView = new TextView(this.context);
         LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
         nameView.setLayoutParams(nameParams);
         nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)((int)(28.0D * this.verticalScale)));
         nameView.setPadding((int)(26.0D * this.horizontalScale), 0, 0, 0);
         nameView.setId(0);
         nameView.setTypeface(Typeface.DEFAULT);
         nameView.setGravity(Gravity.CENTER_VERTICAL);
         nameView.setTextColor(Color.parseColor("#36435c"));
         nameView.setBackgroundColor(Color.parseColor("#f4f4f5"));
         headerLayout.addView(nameView);
         TextView descriptionView = new TextView(this.context);
         // Width 0 with weight 1 gives the description every pixel the name does not use; e.g. in
         // a 720 px header with a 200 px name it gets 520 px.
         LinearLayout.LayoutParams descriptionParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F);
         descriptionView.setLayoutParams(descriptionParams);
         descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)((int)(18.0D * this.verticalScale)));
         descriptionView.setPadding((int)(15.0D * this.horizontalScale), 0, (int)(20.0D * this.horizontalScale), 0);
         descriptionView.setId(1);
         descriptionView.setTypeface(Typeface.DEFAULT);
         descriptionView.setGravity(Gravity.CENTER_VERTICAL);
         descriptionView.setTextColor(Color.parseColor("#36435c"));
         descriptionView.setBackgroundColor(Color.parseColor("#f4f4f5"));
         headerLayout.addView(descriptionView);
         this.addView(headerLayout);
         ImageView headerDivider = new ImageView(this.context);
         // Dividers are a fixed 1 px rather than scaled, so they stay visible even at scales below
         // 1.
         LinearLayout.LayoutParams headerDividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
         headerDivider.setLayoutParams(headerDividerParams);
         headerDivider.setBackgroundColor(Color.parseColor("#d6d6d6"));
         this.addView(headerDivider);
         LinearLayout contentLayout = new LinearLayout(this.context);
         // 156 units tall with 20 units of padding top and bottom leaves 116 units inside, which
         // the info column fills exactly: 10 top margin + 54 reward row + 10 gap + 34 progress row
         // + 8 bottom margin = 116.
         LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(156.0D * this.verticalScale));
         contentLayout.setPadding((int)(26.0D * this.horizontalScale), (int)(20.0D * this.verticalScale), (int)(26.0D * this.horizontalScale), (int)(20.0D * this.verticalScale));
         contentLayout.setLayoutParams(contentParams);
         contentLayout.setOrientation(LinearLayout.HORIZONTAL);
         // Children sit on the bottom edge, so when the progress row is GONE the shorter info
         // column and the icon still line up at the bottom.
         contentLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
         contentLayout.setId(2);
         ImageView iconView = new ImageView(this.context);
         // Both sides use verticalScale so the icon stays square even when the two scales differ;
         // 114 units at 1.5 gives 171 × 171 px.
         LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams((int)(114.0D * this.verticalScale), (int)(114.0D * this.verticalScale));
         iconView.setLayoutParams(iconParams);
         iconView.setId(3);
         contentLayout.addView(iconView);
         LinearLayout infoLayout = new LinearLayout(this.context);
         // A fixed 540-unit width, not a weight; the progress frame, bar and label reuse the same
         // width so they line up under the reward row.
         LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams((int)(540.0D * this.horizontalScale), LinearLayout.LayoutParams.WRAP_CONTENT);
         infoParams.setMargins((int)(17.0D * this.horizontalScale), (int)(10.0D * this.verticalScale), 0, (int)(8.0D * this.verticalScale));
         infoLayout.setLayoutParams(infoParams);
         infoLayout.setOrientation(LinearLayout.VERTICAL);
         infoLayout.setGravity(Gravity.CENTER_VERTICAL);
         LinearLayout rewardLayout = new LinearLayout(this.context);
         LinearLayout.LayoutParams rewardParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(54.0D * this.verticalScale));
         rewardParams.bottomMargin = (int)(10.0D * this.verticalScale);
         rewardLayout.setLayoutParams(rewardParams);
         rewardLayout.setOrientation(LinearLayout.HORIZONTAL);
         // RIGHT gravity pushes the amount and its unit to the right end of the info column.
         rewardLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
         TextView rewardAmountView = new TextView(this.context);
         LinearLayout.LayoutParams rewardAmountParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
         rewardAmountParams.rightMargin = (int)(10.0D * this.horizontalScale);
         rewardAmountView.setLayoutParams(rewardAmountParams);
         rewardAmountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)((int)(48.0D * this.verticalScale)));
         rewardAmountView.setTypeface(Typeface.DEFAULT);
         rewardAmountView.setGravity(Gravity.CENTER_VERTICAL);
         rewardAmountView.setTextColor(Color.parseColor("#2d2d2d"));
         rewardAmountView.setId(4);
         TextView rewardUnitView = new TextView(this.context);
         LinearLayout.LayoutParams rewardUnitParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
         rewardUnitView.setLayoutParams(rewardUnitParams);
         rewardUnitView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)((int)(26.0D * this.verticalScale)));
         rewardUnitView.setTypeface(Typeface.DEFAULT);
         // The unit text sits at the lower edge beside the larger amount.
         rewardUnitView.setGravity(Gravity.BOTTOM);
         rewardUnitView.setTextColor(Color.parseColor("#2d2d2d"));
         rewardUnitView.setId(5);
         rewardLayout.addView(rewardAmountView);
         rewardLayout.addView(rewardUnitView);
         infoLayout.addView(rewardLayout);
         // In a FrameLayout the later child draws on top, so the label (id 7) is centred over the
         // bar (id 6) in the same 540 × 34-unit box.
         FrameLayout progressLayout = new FrameLayout(this.context);
         LinearLayout.LayoutParams progressLayoutParams = new LinearLayout.LayoutParams((int)(540.0D * this.horizontalScale), (int)(34.0D * this.verticalScale));
         progressLayout.setLayoutParams(progressLayoutParams);
         // 16842872 is the horizontal progress bar style attribute
         ProgressBar progressBar = new ProgressBar(this.context, null, 16842872);
         LinearLayout.LayoutParams progressBarParams = new LinearLayout.LayoutParams((int)(540.0D * this.horizontalScale), (int)(34.0D * this.verticalScale));
         progressBar.setLayoutParams(progressBarParams);
         progressBar.setId(6);
         progressLayout.addView(progressBar);
         TextView progressTextView = new TextView(this.context);
         LinearLayout.LayoutParams progressTextParams = new LinearLayout.LayoutParams((int)(540.0D * this.horizontalScale), (int)(34.0D * this.verticalScale));
         progressTextView.setLayoutParams(progressTextParams);
         progressTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)((int)(24.0D * this.verticalScale)));
         progressTextView.setTypeface(Typeface.DEFAULT);
         progressTextView.setGravity(Gravity.CENTER);
         progressTextView.setTextColor(Color.parseColor("#000000"));
         progressTextView.setId(7);
         progressLayout.addView(progressTextView);
         infoLayout.addView(progressLayout);
         contentLayout.addView(infoLayout);
         this.addView(contentLayout);
         if(!this.progressVisible) {
            // A hidden progress row is GONE, so it also gives up its space.
            progressLayout.setVisibility(View.GONE);
         }

         // Footer text row with the header's height, font size and colors; its id is 9, and no
         // view here has id 8.
         TextView footerView = new TextView(this.context);
         LinearLayout.LayoutParams footerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(57.0D * this.verticalScale));
         footerView.setLayoutParams(footerParams);
         footerView.setPadding((int)(26.0D * this.horizontalScale), 0, (int)(26.0D * this.horizontalScale), 0);
         footerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)((int)(28.0D * this.verticalScale)));
         footerView.setId(9);
         footerView.setTypeface(Typeface.DEFAULT);
         footerView.setGravity(Gravity.CENTER_VERTICAL);
         footerView.setTextColor(Color.parseColor("#36435c"));
         footerView.setBackgroundColor(Color.parseColor("#f4f4f5"));
         this.addView(footerView);
         ImageView footerDivider = new ImageView(this.context);
         LinearLayout.LayoutParams footerDividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
         footerDivider.setLayoutParams(footerDividerParams);
         footerDivider.setBackgroundColor(Color.parseColor("#d6d6d6"));
         this.addView(footerDivider);
      }

   }
}
