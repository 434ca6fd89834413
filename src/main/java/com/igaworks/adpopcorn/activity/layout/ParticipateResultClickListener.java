/*
 * Alert button handler for a participation result: it dismisses the alert, and for request code
 * 1004 clears the campaign's participate flag and reloads the current page, then refreshes
 * whichever offer adapters exist.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.view.View;
import android.view.View.OnClickListener;

import com.igaworks.adpopcorn.activity.prefs.PreferenceHelper;
import com.igaworks.adpopcorn.cores.common.AdPopcornUtils;
import com.igaworks.adpopcorn.cores.http.HttpRequestThread;

import android.content.Context;

class ParticipateResultClickListener implements OnClickListener {
    final ApOfferWallLayout apWall;
    private final int requestCode;

    ParticipateResultClickListener(ApOfferWallLayout layout, int requestCode) {
        super();
        apWall = layout;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(View v) {
        apWall.dismissAlertDialog();
        // Any other request code only dismisses the alert and refreshes the adapters.
        if(ParticipateResultClickListener.this.requestCode == 1004) {
        	// Removing the key undoes the flag the participate handlers store for offer types 7,
        	// 9, 3 and 4.
        	apWall.context.getSharedPreferences("participateFlag", Context.MODE_PRIVATE).edit().remove(apWall.selectedCampaignKey).commit();
            if(AdPopcornUtils.isNetworkAvailable(ParticipateResultClickListener.this.apWall.context)) {
                ParticipateResultClickListener.this.apWall.showProgressDialog(apWall.strings.participateMessage, false);
                // The thread gets the wall's current page and the last saved participate campaign
                // key from PreferenceHelper.
                new HttpRequestThread(true, ParticipateResultClickListener.this.apWall.context, apWall.currentPage, PreferenceHelper.getInstance().getLatestParticipateCKey(apWall.context), ParticipateResultClickListener.this.apWall).start();
            }
            else {
                ParticipateResultClickListener.this.apWall.showAlertDialog(apWall.strings.alertTitle, apWall.strings.alertMessage, false);
            }
        }

        // This runs for every request code, including 1004 with or without network.
        if(apWall.offerListAdapter != null) {
            apWall.offerListAdapter.notifyDataSetChanged();
        }

        if(apWall.offerGridAdapter != null) {
            apWall.offerGridAdapter.notifyDataSetChanged();
        }
    }
}
