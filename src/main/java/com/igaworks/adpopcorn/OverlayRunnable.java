/*
 * Adds a tinted layer over the campaign dialog's store section after layout. It is posted from
 * buildContentView, so storeSection.getHeight() returns the laid-out height instead of 0. The
 * layer uses the dialog's shared overlayBackground drawable, and is added last so it draws above
 * the logo, store name and guide text.
 */
package com.igaworks.adpopcorn;

import android.os.Build;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * CampaignDialog 스토어 영역 위에 오버레이 레이어를 추가하는 클래스
 */
class OverlayRunnable implements Runnable {
    final CampaignDialog dialog;
    final RelativeLayout storeSection;

    OverlayRunnable(CampaignDialog dialog, RelativeLayout storeSection) {
        this.dialog = dialog;
        this.storeSection = storeSection;
    }

    @Override
    public void run() {
        try {
            TextView overlayLayer = new TextView(dialog.context);
            // Full width, with the height copied from the section at run time; a later change in
            // the section's height does not resize the layer.
            RelativeLayout.LayoutParams overlayParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, storeSection.getHeight());

            overlayLayer.setBackgroundDrawable(dialog.overlayBackground);
            // The drawable already has 0x80 alpha. The view alpha of 0.1 fades it further, and is
            // only applied where setAlpha exists.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                overlayLayer.setAlpha(0.1f);
            }

            overlayLayer.setLayoutParams(overlayParams);
            // With no RelativeLayout rules, the layer sits at the section's top-left and covers it
            // from that corner.
            storeSection.addView(overlayLayer);
        } catch (Exception e) {
            // 예외 발생 시 무시
        }
    }
}
