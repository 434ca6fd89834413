/*
 * Closes its CampaignDialog on any click by calling dismiss(); the dialog attaches it only to the
 * close button.
 */
package com.igaworks.adpopcorn;

import android.view.View;

/**
 * CampaignDialog 닫기 버튼 클릭 리스너
 */
class DismissClickListener implements View.OnClickListener {
    final CampaignDialog dialog;

    DismissClickListener(CampaignDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
