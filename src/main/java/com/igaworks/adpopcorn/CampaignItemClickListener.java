/*
 * Reacts to a pick in the campaign list. It records the position, shows that title in the support
 * dialog's selector, and chooses the form step from the picked campaign's reward type. Types 3 and
 * 4 instead raise a confirmation prompt whose confirm button runs CampaignActionClickListener,
 * with the item's date value (filled from CSSource) as the target. The list dialog is closed at
 * the end.
 */
package com.igaworks.adpopcorn;

import android.view.View;
import android.widget.AdapterView;

class CampaignItemClickListener implements AdapterView.OnItemClickListener {
    final CsDialog dialog;

    CampaignItemClickListener(CsDialog dialog) {
        this.dialog = dialog;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.dialog.selectedIndex = position;
        if (this.dialog.selectedTitleView != null) {
            this.dialog.selectedTitleView.setText((CharSequence)this.dialog.campaignTitles.get(position));
        }

        // campaignTitles holds one more entry than campaigns, the trailing default title, so with
        // two campaigns position 2 is that entry and must not index campaigns.
        if (position == this.dialog.campaignTitles.size() - 1) {
            this.dialog.setStep(5);
        } else {
            int rewardType = ((CampaignHistoryItem)this.dialog.campaigns.get(position)).getRewardType();
            String content = ((CampaignHistoryItem)this.dialog.campaigns.get(position)).getDate();
            if (rewardType == 1) {
                this.dialog.setStep(1);
            } else if (rewardType == 2) {
                this.dialog.setStep(2);
            } else if (rewardType == 3 || rewardType == 4) {
                if (this.dialog.agreementDialog != null && this.dialog.agreementDialog.isShowing()) {
                    this.dialog.agreementDialog.dismiss();
                }

                this.dialog.agreementDialog = new DialogUtils.CommonDialog(this.dialog.context, this.dialog.themeId, this.dialog.adStrings.externalTitle, this.dialog.adStrings.externalMessage, -1, this.dialog.adStrings.confirmText, new CampaignActionClickListener(this, rewardType, content), this.dialog.isCsOnly, true);
                this.dialog.agreementDialog.setCancelable(true);
                this.dialog.agreementDialog.show();
            }
        }

        this.dialog.listDialog.dismiss();
    }
}
