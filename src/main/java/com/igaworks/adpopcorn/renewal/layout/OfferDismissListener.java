/*
 * Runs when the dialog it is attached to is dismissed. When the layout holds at least one special
 * campaign, it restarts the slide and loads the first special campaign's getCategory() value into
 * specialImageView. It also binds topCampaign into bannerRewardView and gives that view an
 * OfferItemClickListener. The adapter is then notified whether or not special campaigns exist. Any
 * exception skips the remaining steps, including the adapter notification.
 */
package com.igaworks.adpopcorn.renewal.layout;

import android.content.DialogInterface;

import com.igaworks.adpopcorn.ImageLoader;

class OfferDismissListener implements DialogInterface.OnDismissListener {
    final ApRewardOfferWallLayout layout; // outer reference
    OfferDismissListener(ApRewardOfferWallLayout layout) {
        this.layout = layout;
    }
    @Override
    public void onDismiss(DialogInterface dialog) {
        try {
            if (layout.specialCampaigns != null
                    && layout.specialCampaigns.size() > 0) {

                layout.startSlide();

                if (layout.specialImageView != null) {
                        ImageLoader.loadImage(layout.context,
                                layout.specialCampaigns.get(0)
                                        .getCategory(),
                                layout.specialImageView, 0, 0, null);
                }

                if (layout.bannerRewardView != null) {
                    layout.bannerRewardView.bindItem(
                            layout.bannerRewardView,
                            layout.context,
                            layout.topCampaign, false,
                            layout.customViewMode, 0);
                    // The listener keeps this instance so it can reach the same layout on click.
                    layout.bannerRewardView
                            .setOnClickListener(new OfferItemClickListener(OfferDismissListener.this));
                }

            }
            layout.notifyAdapter();
        } catch (Exception ignored) {
        }
    }
}
