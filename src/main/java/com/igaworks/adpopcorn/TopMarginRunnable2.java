/*
 * Re-applies the campaign dialog's title layout parameters for point values other than 43 and 48.
 * It is posted after the title text is set, and uses the same full width, wrap-content height, 4dp
 * top margin, 25dp right margin and top gravity as buildContentView. The dialog supplies only the
 * context for dp conversion.
 */
package com.igaworks.adpopcorn;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * CampaignDialog title text 마진 조정 클래스
 */
class TopMarginRunnable2 implements Runnable {
    final CampaignDialog dialog;
    final TextView titleText;

    TopMarginRunnable2(CampaignDialog dialog, TextView titleText) {
        this.dialog = dialog;
        this.titleText = titleText;
    }

    @Override
    public void run() {
        // Assigning these params requests a new layout, so the title is measured again with these
        // margins.
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = DimenUtil.dpToPx(dialog.context, 4);
        titleParams.rightMargin = DimenUtil.dpToPx(dialog.context, 25);
        titleParams.gravity = Gravity.TOP;
        titleText.setLayoutParams(titleParams);
    }
}
