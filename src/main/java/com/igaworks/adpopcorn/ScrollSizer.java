/*
 * Caps the campaign dialog's scroll body after layout and sets the indicator's starting
 * visibility. The height limit is 90% of the screen height minus 95dp. For example, with a screen
 * height of 2000 and dpToPx(95) returning 190, the limit is 1800 minus 190, which is 1610.
 */
package com.igaworks.adpopcorn;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * CampaignDialog 스크롤 영역 높이를 레이아웃 후 조정하는 클래스
 */
class ScrollSizer implements Runnable {
    final CampaignDialog dialog;
    final ScrollView scrollView;

    ScrollSizer(CampaignDialog dialog, ScrollView scrollView) {
        this.dialog = dialog;
        this.scrollView = scrollView;
    }

    @Override
    public void run() {
        int maxHeight = (int) (DimenUtil.getScreenHeight() * 0.9) - DimenUtil.dpToPx(dialog.context, 95);
        // A body at or above the limit is fixed to exactly the limit and shows the indicator,
        // since some content then lies below the visible area. A shorter body keeps its size and
        // hides the indicator.
        if (scrollView != null && scrollView.getHeight() >= maxHeight) {
            LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(
                DimenUtil.dpToPx(dialog.context, 480), maxHeight);
            scrollView.setLayoutParams(scrollParams);
            dialog.scrollIndicator.setVisibility(View.VISIBLE);
        } else {
            dialog.scrollIndicator.setVisibility(View.INVISIBLE);
        }
    }
}
