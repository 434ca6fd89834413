/*
 * Click handler that opens a fixed guide page with a VIEW intent and then dismisses the alert
 * dialog.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

class StoreGuideClickListener implements OnClickListener {
    final ApOfferWallLayout apWall;

    StoreGuideClickListener(ApOfferWallLayout layout) {
        super();
        apWall = layout;
    }

    @Override
    public void onClick(View v) {
        Intent it = new Intent("android.intent.action.VIEW");
        it.setData(Uri.parse("http://m.tstore.co.kr/mobilepoc/etc/downloadGuide.omp"));
        // startActivity throws when no activity can handle the intent; the wall then shows its
        // error message, and the alert is dismissed either way.
        try {
            StoreGuideClickListener.this.apWall.context.startActivity(it);
        }
        catch(Exception e) {
            StoreGuideClickListener.this.apWall.showErrorMessage(apWall.strings.errorTitle, apWall.strings.errorMessage, true);
            e.printStackTrace();
        }

        apWall.dismissAlertDialog();
    }
}
