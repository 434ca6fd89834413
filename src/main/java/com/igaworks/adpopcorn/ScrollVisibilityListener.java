/*
 * Shows the campaign dialog's bottom fade while content remains below the visible part of the
 * scroll body, and hides it at the end. The check reruns on every scroll change reported by the
 * view tree observer. Any exception is printed, and the indicator keeps its last visibility.
 */
package com.igaworks.adpopcorn;

import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

/**
 * CampaignDialog 스크롤 인디케이터 표시/숨김 리스너
 */
class ScrollVisibilityListener implements ViewTreeObserver.OnScrollChangedListener {
    final CampaignDialog dialog;
    final ScrollView scrollView;

    ScrollVisibilityListener(CampaignDialog dialog, ScrollView scrollView) {
        this.dialog = dialog;
        this.scrollView = scrollView;
    }

    @Override
    public void onScrollChanged() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // canScrollVertically(1) is false once the view cannot scroll further down, so the
                // fade is hidden at the bottom.
                if (!scrollView.canScrollVertically(1)) {
                    if (dialog.scrollIndicator != null) {
                        dialog.scrollIndicator.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (dialog.scrollIndicator != null) {
                        dialog.scrollIndicator.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // Before that API, the first child's bottom is compared with the visible bottom
                // edge. For example, if the child bottom is 1500, the height is 1000 and scrollY
                // is 500, then 1500 <= 1500 and the fade is hidden. If the body has no child,
                // getChildAt(0) returns null and the catch below handles it.
                if (scrollView.getChildAt(0).getBottom() <= scrollView.getHeight() + scrollView.getScrollY()) {
                    if (dialog.scrollIndicator != null) {
                        dialog.scrollIndicator.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (dialog.scrollIndicator != null) {
                        dialog.scrollIndicator.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
