/*
 * Dialog dismiss handler that refreshes the offerwall layout once a dialog closes. When the layout
 * has items, it redraws the summary and reloads the summary icon from the first item's category.
 * In portrait it also rebinds the tab bar with a click handler that requests tab content. It then
 * invalidates the list adapter so the rows are rebuilt, and any exception is swallowed.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.content.DialogInterface;
import android.view.View;
import android.widget.BaseAdapter;

import com.igaworks.adpopcorn.DeviceUtils;
import com.igaworks.adpopcorn.ImageLoader;
import com.igaworks.adpopcorn.OfferwallItem;

import org.json.JSONObject;

class DismissListener implements DialogInterface.OnDismissListener {
    final ApOfferWallLayout owner;

    DismissListener(ApOfferWallLayout layout) {
        this.owner = layout;
    }

    public void onDismiss(DialogInterface dialog) {
        try {
            if (this.owner.itemList != null && this.owner.itemList.size() > 0) {
                this.owner.refreshSummary();
                if (this.owner.summaryIcon != null) {
                    ImageLoader.loadImage(this.owner.context, ((OfferwallItem) this.owner.itemList.get(0)).getCategory(), this.owner.summaryIcon, 0, 0, null);
                }
                // The tab bar is rebound only when the layout is not in landscape mode.
                if (this.owner.tabBar != null && !this.owner.isLandscapeMode(this.owner.context, false)) {
                    this.owner.tabBar.bind(this.owner.tabBar, this.owner.context, this.owner.tabState, false, this.owner.scaleByWidth, 0);
                    this.owner.tabBar.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            try {
                                // The click is ignored while the tab dialog is already showing, so
                                // repeated taps cannot start overlapping tab requests.
                                if (owner.tabDialog == null || !owner.tabDialog.isShowing()) {
                                    // The tab state is copied into the selected-tab fields before
                                    // the progress dialog, the analytics event and the request all
                                    // read them.
                                    owner.selectedTab = owner.tabState;
                                    owner.tabId = owner.selectedTab.getTabId();
                                    owner.authToken = owner.selectedTab.getAuth();
                                    owner.eventParams = owner.selectedTab.getEventParams();
                                    owner.showProgressDialog(owner.strings.loadingMessage, false);
                                    owner.analytics.trackEvent("media_offerwall_tab_content_click", owner.eventParams);
                                    owner.requestType = 2;
                                    // The request body carries the tab's auth token and the
                                    // current network type; a JSONException from put is caught
                                    // below and only printed.
                                    JSONObject data = new JSONObject();
                                    data.put("auth", owner.authToken);
                                    data.put("network", DeviceUtils.getNetworkType(owner.context));
                                    owner.requester.requestTabContent(0, owner.requestCallback, data, owner);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
            // Runs even when the item list is empty, so the adapter is invalidated after every
            // dismissal that does not throw.
            if (this.owner.listAdapter != null) {
                ((BaseAdapter) this.owner.listAdapter).notifyDataSetInvalidated();
            }
        } catch (Exception ignored) {
        }
    }
}
