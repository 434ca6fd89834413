/*
 * Click handler that calls retryLoad on the layout it was built with.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final ApOfferWallLayout layout;
    RetryClickListener(ApOfferWallLayout layoutRef) { layout = layoutRef; }
    @Override public void onClick(View v) { layout.retryLoad(); }
}
