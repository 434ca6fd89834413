/*
 * Retry button of the agreement-required dialog; it dismisses the message dialog and resumes the
 * layout with the originating listener's flag, without recording agreement.
 */
package com.igaworks.adpopcorn.renewal.layout;

import android.view.View;

// 다시 시도 클릭 리스너
class DialogRetryListener implements View.OnClickListener {
    final AgreementClickListener castListener;

    DialogRetryListener(AgreementClickListener castListener) {
        this.castListener = castListener;
    }

    @Override
    public void onClick(View v) {
        castListener.layout.dismissMessageDialog();
        castListener.layout.resume(castListener.resumeFlag);
    }
}
