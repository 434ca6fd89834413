/*
 * On click, closes the offerwall's message dialog, then starts loading, reaching the offerwall
 * through the wrapped agreement listener.
 */
package com.igaworks.adpopcorn;

import android.view.View;

final class AgreementAcceptListener implements View.OnClickListener{
    final OfferwallAgreementClickListener listener;

    AgreementAcceptListener(OfferwallAgreementClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        listener.offerwall.dismissMessageDialog();
        listener.offerwall.startLoad();
    }
}
