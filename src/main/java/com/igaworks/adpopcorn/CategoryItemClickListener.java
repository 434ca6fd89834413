/*
 * Handles a pick in the category list of CustomerServiceDialog. It records the index and shows the
 * chosen title in black, then switches the form by the campaign's reward type or offers an
 * external contact action, and finally closes the picker.
 */
package com.igaworks.adpopcorn;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    final CustomerServiceDialog dialog;

    CategoryItemClickListener(CustomerServiceDialog serviceDialog) {
        this.dialog = serviceDialog;
    }

    public void onItemClick(AdapterView parent, View v, int pos, long id) {
        this.dialog.selectedCategory = pos;
        if (this.dialog.categoryText != null) {
            this.dialog.categoryText.setText((CharSequence)this.dialog.categoryTitles.get(pos));
            this.dialog.categoryText.setTextColor(Color.parseColor("#000000"));
        }

        // categoryTitles holds one more entry than csItems, the default kept at the end, so the
        // last position has no campaign and opens the inquiry-type layout (state 5). Example:
        // titles [B, A, default], pos 2 gives state 5; pos 1 reads csItems.get(1).
        if (pos == this.dialog.categoryTitles.size() - 1) {
            this.dialog.setViewState(5);
        } else {
            int rewardType = ((CampaignHistoryItem)this.dialog.csItems.get(pos)).getRewardType();
            // The date field holds the CSSource value of the campaign; ContactActionListener uses
            // it as a web address for type 3 and a mail recipient for type 4.
            String url = ((CampaignHistoryItem)this.dialog.csItems.get(pos)).getDate();
            if (rewardType == 1) {
                this.dialog.setViewState(1);
            } else if (rewardType == 2) {
                this.dialog.setViewState(2);
            } else if (rewardType == 3 || rewardType == 4) {
                // Types 3 and 4 leave the form as it is and only show a cancelable confirm dialog,
                // closing any alert still showing first.
                if (this.dialog.alertDialog != null && this.dialog.alertDialog.isShowing()) {
                    this.dialog.alertDialog.dismiss();
                }

                this.dialog.alertDialog = new DialogUtils.CommonDialog(this.dialog.context, this.dialog.themeResId, this.dialog.config.rewardTitle, this.dialog.config.rewardMessage, -1, this.dialog.config.confirmText, new ContactActionListener(this, rewardType, url), this.dialog.compact, true);
                this.dialog.alertDialog.setCancelable(true);
                this.dialog.alertDialog.show();
            }
        }

        this.dialog.pickerDialog.dismiss();
    }
}
