/*
 * Promotion list click handler: it shows a loading dialog, stores the chosen promotion on the
 * wall, logs the click by promotion type and sends request 13 with the promotion host and the
 * item's URL.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class PromotionItemClickListener implements OnItemClickListener {
    final ApOfferWallLayout apWall;

    PromotionItemClickListener(ApOfferWallLayout layout) {
        super();
        apWall = layout;
    }

    /**
     * position indexes promotionList. An out-of-range position throws; the exception is printed
     * and the progress dialog shown first is dismissed.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            apWall.showProgressDialog(apWall.strings.loadingMessage, false);
            apWall.selectedPromotion = PromotionItemClickListener.this.apWall.promotionList.get(position);
            String reqUrl = PromotionItemClickListener.this.apWall.promotionList.get(position).getPromotionUrl();
            String cKey = PromotionItemClickListener.this.apWall.promotionList.get(position).getPromotionKey();
            // Type 1 logs the link-type event; every other type value logs the coupon-type event.
            if(PromotionItemClickListener.this.apWall.promotionList.get(position).getPromotionType() == 1) {
                PromotionItemClickListener.this.apWall.sessionManager.logClick("click_linktype_promotion", cKey);
            }
            else {
                PromotionItemClickListener.this.apWall.sessionManager.logClick("click_coupontype_promotion", cKey);
            }

            // This handler does not dismiss the progress dialog when the request call returns
            // normally; it dismisses it only after an exception.
            PromotionItemClickListener.this.apWall.requestManager.request(13, PromotionItemClickListener.this.apWall.promotingHostUrl, reqUrl, PromotionItemClickListener.this.apWall);
        }
        catch(Exception e) {
            e.printStackTrace();
            apWall.dismissProgressDialog();
        }
    }
}
