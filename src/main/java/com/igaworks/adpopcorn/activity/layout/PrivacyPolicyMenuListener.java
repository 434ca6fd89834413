/*
 * Slide menu entry handler that opens the end-user privacy policy page in a web browser, using the
 * same address as the other two.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.view.View;

final class PrivacyPolicyMenuListener implements View.OnClickListener {
    final ApOfferWallLayout wallLayout;

    PrivacyPolicyMenuListener(ApOfferWallLayout apOfferWallLayout) {
        this.wallLayout = apOfferWallLayout;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View arg0) {
        this.wallLayout.openWebBrowser("http://contents.offerwall.example/privacy/PrivacyPolicy_EndUsers.html");
    }
}
