/*
 * Repaints the dot indicator after a page change: the dot at index gets the selected drawable and
 * every other dot the unselected one, walking campaigns and indexing indicatorViews in step, so
 * both lists must be the same size.
 */
package com.igaworks.adpopcorn.nativead;

import android.widget.ImageView;

class IndicatorUpdateTask implements Runnable {
    final PageIndicatorCallback callback;
    final int index;

    IndicatorUpdateTask(PageIndicatorCallback callback, int position) {
        this.callback = callback;
        index = position;
    }

    @Override
    public void run() {

        try {
            // A size mismatch between the two lists throws and is swallowed, leaving the remaining
            // dots unchanged.
            for (int i = 0; i < this.callback.nativeAd.campaigns.size(); ++i) {
                if (index == i) {
                    ((ImageView) this.callback.nativeAd.indicatorViews.get(i)).setBackgroundDrawable(this.callback.nativeAd.selectedIndicator);
                } else {
                    ((ImageView) this.callback.nativeAd.indicatorViews.get(i)).setBackgroundDrawable(this.callback.nativeAd.unselectedIndicator);
                }

                this.callback.nativeAd.invalidate();
            }
        } catch (Exception ignored) {

        }

    }
}
