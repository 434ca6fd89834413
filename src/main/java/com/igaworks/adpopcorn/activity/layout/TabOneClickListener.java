/*
 * Click handler that switches to tab 1 and requests the promoting offers only while the wall is
 * neither busy nor refreshing.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.view.View;
import android.view.View.OnClickListener;

class TabOneClickListener implements OnClickListener {
    final ApOfferWallLayout apWall;

    TabOneClickListener(ApOfferWallLayout layout) {
        super();
        apWall = layout;
    }

    @Override
    public void onClick(View v) {
        apWall.switchTab(1);
        if((!apWall.isBusy) && (!apWall.isRefreshing)) {
        	apWall.requestPromotingOffers();
        }
    }
}
