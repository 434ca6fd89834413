/*
 * Closes the layout's info dialog and resumes the layout with the value held by the
 * AgreementClickListener that created it, without saving agreement.
 */
package com.igaworks.adpopcorn.renewal.layout.custom;

import android.view.View;

class AgreementRetryClickListener implements View.OnClickListener {

    AgreementRetryClickListener(AgreementClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View view) {
        this.clickListener.layout.dismissInfoDialog();
        this.clickListener.layout.resume(this.clickListener.resumeValue);
    }

    final AgreementClickListener clickListener;
}
