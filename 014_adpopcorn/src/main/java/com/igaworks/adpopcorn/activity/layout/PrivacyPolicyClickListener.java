/*
 * Opens the fixed end-user privacy policy page through the layout's openUrl on every click of the
 * attached view.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.view.View;

class PrivacyPolicyClickListener implements View.OnClickListener {

    final ApOfferWallLayout layout;

    PrivacyPolicyClickListener(ApOfferWallLayout layout) {
        this.layout = layout;
    }

    public void onClick(View v) {
        layout.openUrl("http://contents.offerwall.example/offerwall/PrivacyPolicy_EndUsers.html");
    }
}
