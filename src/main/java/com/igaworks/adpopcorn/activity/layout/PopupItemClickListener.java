/*
 * Item click handler for the wall's popup menu that passes the position to popupOnClick and
 * dismisses the menu dialog afterwards.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class PopupItemClickListener implements OnItemClickListener {
    final ApOfferWallLayout apWall;

    PopupItemClickListener(ApOfferWallLayout layout) {
        super();
        apWall = layout;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The dialog is dismissed whether popupOnClick returns or throws; any exception is dropped
        // without logging.
        try {
            apWall.popupOnClick(position);
            if(apWall.menuDialog != null) {
            	apWall.menuDialog.dismiss();
            }
        }
        catch(Exception e) {
            if(apWall.menuDialog != null) {
            	apWall.menuDialog.dismiss();
            }
        }
    }
}
