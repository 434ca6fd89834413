/*
 * Click handler that calls retryLoad on the layout passed to its constructor.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.view.View;

class RetryClickListenerCopy implements View.OnClickListener {
    final ApOfferWallLayout layout;
    RetryClickListenerCopy(ApOfferWallLayout layoutRef) { layout = layoutRef; }
    @Override public void onClick(View v) { layout.retryLoad(); }
}
