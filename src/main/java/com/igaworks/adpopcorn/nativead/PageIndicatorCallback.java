/*
 * Page change callback used when the indicator is shown: on each selection it stores the position
 * in the ad view, reports that page's impression, then updates the indicator, rewriting the page
 * number in text mode or posting an IndicatorUpdateTask to recolor the dots.
 */
package com.igaworks.adpopcorn.nativead;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import androidx.viewpager2.widget.ViewPager2;

import com.igaworks.adpopcorn.ApLogger;
import com.igaworks.adpopcorn.ViewHelper;

class PageIndicatorCallback extends ViewPager2.OnPageChangeCallback {
    final ApNativeRewardCPM nativeAd;

    PageIndicatorCallback(ApNativeRewardCPM nativeAd) {
        this.nativeAd = nativeAd;
    }

    @Override
    public void onPageSelected(int position) {
        ApLogger.log((Context) this.nativeAd.contextRef.get(), ApNativeRewardCPM.class.getSimpleName(), "onPageSelected = " + position, 3);

        this.nativeAd.currentPosition = position;

        this.nativeAd.sendImpression(position);

        // 인디케이터 갱신
        if (this.nativeAd.indicatorTextMode) {
            // Page numbers are one-based, so position 0 shows 1.
            ViewHelper.applyStyledText(this.nativeAd.currentPageText, position + 1 + "", 12, this.nativeAd.indicatorCurrentPageTextColor, null, 0, 1, TextUtils.TruncateAt.END, false);
        } else {
            Handler h = new Handler();
            h.post(new IndicatorUpdateTask(this, position));
        }
    }
}
