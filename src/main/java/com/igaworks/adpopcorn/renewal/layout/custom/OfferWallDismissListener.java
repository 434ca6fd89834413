/*
 * When a dialog is dismissed and special offers exist, it restarts the slide timer, reloads the
 * banner image and rebinds the special offer view with a new OfferTabClickListener. It then
 * notifies the adapter so the list redraws. Exceptions are swallowed, so a failure partway skips
 * the adapter notification.
 */
package com.igaworks.adpopcorn.renewal.layout.custom;

import android.content.DialogInterface;
import android.widget.BaseAdapter;

import com.igaworks.adpopcorn.ImageLoader;
import com.igaworks.adpopcorn.OfferwallItem;

class OfferWallDismissListener implements DialogInterface.OnDismissListener {

    OfferWallDismissListener(ApRewardCustomOfferWallLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        try {
            if (this.layout.specialOffers != null && this.layout.specialOffers.size() > 0) {
                this.layout.restartSlideTimer();
                if (this.layout.bannerImage != null) {
                    // The banner image source is the getCategory value of the first special offer.
                    ImageLoader.loadImage(this.layout.context, ((OfferwallItem)this.layout.specialOffers.get(0)).getCategory(), this.layout.bannerImage, 0, 0, null);
                }

                if (this.layout.specialOfferView != null) {
                    this.layout.specialOfferView.bindItem(this.layout.specialOfferView, this.layout.context, this.layout.highlightCampaign, false, this.layout.customViewMode, 0);
                    // A new click listener is attached on each dismissal, replacing the previous
                    // one.
                    this.layout.specialOfferView.setOnClickListener(new OfferTabClickListener(this));
                }
            }

            if (this.layout.adapter != null) {
                ((BaseAdapter)this.layout.adapter).notifyDataSetChanged();
            }
        } catch (Exception e) {
        }
    }

    final ApRewardCustomOfferWallLayout layout;
}
