/*
 * Builds a fixed two-part ad panel: a header row with an icon, two single-line texts and a rating
 * line, and under it a strip with a centered icon-and-text button and a corner logo. Each size is
 * a design pixel value multiplied by one of the two scale factors read in the constructor: widths
 * and horizontal margins use the width scale, heights and vertical margins the height scale. The
 * view sets no text, images or rating itself; the whole tree is built once in the constructor and
 * nothing else changes it.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.cores.common.ScreenScale;

/**
 * 广告 header 布局。
 * 上方为广告信息区（图标 + 标题 + 评分），下方为按钮区（图标 + 文字）和右下角图片。
 */
public class LockHeaderLayout extends LinearLayout {

    /**
     * Kept so buildLayout can create child views with the same context passed to super.
     */
    private Context context;
    /**
     * Multiplies design widths, e.g. a width scale of 1.5 makes the 128-wide icon 192 px.
     */
    private double scaleWidth;
    private double scaleHeight;

    /**
     * The scale factors are read once here; later changes in ActivityHelper do not resize this
     * header.
     */
    public LockHeaderLayout(Context context) {
        // Calls super first, as Java requires before any field is set.
        super(context);
        this.context = context;
        this.scaleWidth = ScreenScale.getWidthScale();
        this.scaleHeight = ScreenScale.getHeightScale();
        // Vertical orientation stacks the header row above the bottom area in the order
        // buildLayout adds them.
        setOrientation(VERTICAL);
        // Must run after both scale fields are set, because every size in buildLayout reads them;
        // fields still at 0.0 would give zero-sized children.
        buildLayout();
    }

    /** 构建 header 和底部按钮区 */
    private void buildLayout() {
        // The header and bottom areas share the translucent black #a6000000. Ids 0–9 on the
        // children are what callers use to find them.
        LinearLayout headerRow = new LinearLayout(context);
        // The int cast truncates, e.g. 168 times a scale of 1.33 is 223.44, giving 223 px.
        LinearLayout.LayoutParams headerRowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (168D * scaleHeight));
        headerRow.setBackgroundColor(Color.parseColor("#a6000000"));
        headerRow.setLayoutParams(headerRowParams);
        headerRow.setOrientation(HORIZONTAL);
        headerRow.setId(0);
        // There is no bottom padding: 20 top plus the 128 icon fills 148 of the 168 row.
        headerRow.setPadding((int) (20D * scaleWidth), (int) (20D * scaleHeight), (int) (20D * scaleWidth), 0);

        ImageView iconImage = new ImageView(context);
        // Each axis is scaled on its own, so the icon is square only when the two scales are
        // equal.
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams((int) (128D * scaleWidth), (int) (128D * scaleHeight));
        iconParams.rightMargin = (int) (10D * scaleWidth);
        iconImage.setLayoutParams(iconParams);
        iconImage.setId(1);
        headerRow.addView(iconImage);

        LinearLayout textLayout = new LinearLayout(context);
        // Weight 1 gives the text column the width left after padding 40, icon 128 and margin 10.
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(0, (int) (128D * scaleHeight), 1);
        textLayout.setLayoutParams(textParams);
        textLayout.setOrientation(VERTICAL);
        // Centers the title, subtitle and rating line as a group within the 128-high column.
        textLayout.setGravity(Gravity.CENTER_VERTICAL);

        TextView titleText = new TextView(context);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Title and subtitle each get a 5 design px bottom margin, which spaces the three lines of
        // the column.
        titleParams.bottomMargin = (int) (5D * scaleHeight);
        titleText.setLayoutParams(titleParams);
        titleText.setId(2);
        titleText.setSingleLine();
        // A 0.9 horizontal scale narrows the glyphs so more of a single-line title fits.
        titleText.setTextScaleX(0.9f);
        textLayout.addView(titleText);

        TextView subtitleText = new TextView(context);
        LinearLayout.LayoutParams subtitleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        subtitleParams.bottomMargin = (int) (5D * scaleHeight);
        subtitleText.setLayoutParams(subtitleParams);
        subtitleText.setId(3);
        subtitleText.setTextScaleX(0.9f);
        subtitleText.setSingleLine();
        textLayout.addView(subtitleText);

        LinearLayout ratingLayout = new LinearLayout(context);
        ratingLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        ratingLayout.setOrientation(HORIZONTAL);
        ratingLayout.setGravity(Gravity.CENTER_VERTICAL);

        RatingBar ratingBar = new RatingBar(context);
        ratingBar.setLayoutParams(new FrameLayout.LayoutParams((int) (165D * scaleWidth), (int) (33D * scaleHeight)));
        ratingBar.setId(4);
        ratingLayout.addView(ratingBar);

        TextView ratingValue = new TextView(context);
        // The value text comes after the 165-wide bar and a 16-wide margin; its 36 height is a
        // little taller than the bar's 33.
        LinearLayout.LayoutParams ratingValueParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (36D * scaleHeight));
        ratingValueParams.leftMargin = (int) (16D * scaleWidth);
        ratingValue.setLayoutParams(ratingValueParams);
        ratingValue.setId(5);
        ratingValue.setSingleLine();
        ratingLayout.addView(ratingValue);

        // Nesting order matters: the rating line becomes the third line of the column, the column
        // follows the icon, and the header row is this view's first child.
        textLayout.addView(ratingLayout);
        headerRow.addView(textLayout);
        addView(headerRow);

        RelativeLayout bottomContainer = new RelativeLayout(context);
        // The bottom area is 97 high, so the whole panel is 168 plus 97, 265 design px tall.
        bottomContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (97D * scaleHeight)));
        bottomContainer.setBackgroundColor(Color.parseColor("#a6000000"));

        LinearLayout rewardBtnLayout = new LinearLayout(context);
        RelativeLayout.LayoutParams rewardBtnParams = new RelativeLayout.LayoutParams((int) (262D * scaleWidth), (int) (64D * scaleHeight));
        // The button is centered horizontally and, with no vertical rule, sits at the top of the
        // 97-high area.
        rewardBtnParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rewardBtnLayout.setLayoutParams(rewardBtnParams);
        rewardBtnLayout.setOrientation(HORIZONTAL);
        // Gravity.CENTER centers the icon and text together within the 262 by 64 button.
        rewardBtnLayout.setGravity(Gravity.CENTER);
        rewardBtnLayout.setId(6);

        ImageView rewardIconImage = new ImageView(context);
        rewardIconImage.setLayoutParams(new LinearLayout.LayoutParams((int) (44D * scaleWidth), (int) (44D * scaleHeight)));
        rewardIconImage.setId(7);
        rewardBtnLayout.addView(rewardIconImage);

        TextView rewardBtnText = new TextView(context);
        // Wrap-content width lets the 44 icon, 8 margin and text be centered as one group, and the
        // 64 height matches the button.
        LinearLayout.LayoutParams rewardTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) (64D * scaleHeight));
        rewardTextParams.leftMargin = (int) (8D * scaleWidth);
        rewardBtnText.setGravity(Gravity.CENTER);
        rewardBtnText.setLayoutParams(rewardTextParams);
        rewardBtnText.setSingleLine();
        rewardBtnText.setId(8);
        rewardBtnLayout.addView(rewardBtnText);
        bottomContainer.addView(rewardBtnLayout);

        ImageView partnerLogo = new ImageView(context);
        // The logo is 127 by 44 design px, the same height as the button icon.
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams((int) (127D * scaleWidth), (int) (44D * scaleHeight));
        logoParams.rightMargin = (int) (15D * scaleWidth);
        logoParams.bottomMargin = (int) (10D * scaleHeight);
        // The logo is pinned to the bottom-right corner, inset 15 by 10 design px.
        logoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        logoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        partnerLogo.setLayoutParams(logoParams);
        partnerLogo.setId(9);
        bottomContainer.addView(partnerLogo);
        // Added after the header row, so it is the second child and sits below it.
        addView(bottomContainer);
    }
}
