/*
 * Builds one horizontal row of a lock-screen menu entirely in code: a description text on the
 * left, a weighted column of two stacked labels in the middle, the host app's launcher icon in a
 * rounded white frame, and a dropdown button image. Every size is a design-unit constant
 * multiplied by the width or height scale passed in. The children get ids 0 through 4 so they can
 * be found by id, and only the two images are filled in here.
 */
package com.igaworks.adpopcorn.pluslock.view;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.pluslock.activity.PlusLockActivity;
import com.igaworks.adpopcorn.pluslock.common.ImageCache;
import com.igaworks.adpopcorn.pluslock.util.ScreenMetrics;
import com.igaworks.adpopcorn.pluslock.widget.RoundedImageView;

public class LockMenuItemView extends LinearLayout {

    private Context context;

    private double widthScale;
    private double heightScale;

    public LockMenuItemView(Context context, int viewType, double widthScale, double heightScale) {
        super(context);
        this.context = context;
        // The scales must be stored before buildLayout runs, because every size there reads them.
        this.widthScale = widthScale;
        this.heightScale = heightScale;
        setOrientation(HORIZONTAL);

        buildLayout();
    }

    private void buildLayout() {
        TextView dataDesc = new TextView(context);
        // Height is 143 units scaled and truncated by the cast; with heightScale 0.5 this gives 71
        // px.
        dataDesc.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, (int)(143d * heightScale)));

        ((LayoutParams)dataDesc.getLayoutParams()).rightMargin = (int)(26d * widthScale);
        dataDesc.setGravity(Gravity.CENTER_VERTICAL);
        dataDesc.setId(0);

        addView(dataDesc);

        LinearLayout labelPane = new LinearLayout(context);
        // Width 0 with weight 1 gives this pane all horizontal space left after the fixed-size
        // siblings.
        labelPane.setLayoutParams(new LayoutParams(0, (int)(143d * heightScale), 1));
        labelPane.setOrientation(LinearLayout.VERTICAL);
        labelPane.setGravity(Gravity.CENTER_VERTICAL);

        TextView userLabel = new TextView(context);
        userLabel.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        userLabel.setId(1);
        userLabel.setGravity(Gravity.CENTER_VERTICAL);

        labelPane.addView(userLabel);

        TextView todayLabel = new TextView(context);
        todayLabel.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        todayLabel.setId(2);
        todayLabel.setGravity(Gravity.TOP);

        labelPane.addView(todayLabel);

        addView(labelPane);

        final RoundedImageView icon = new RoundedImageView(context, (int)(12d * widthScale), ColorStateList.valueOf(Color.parseColor("#ffffff")), 4f);
        // Both sides use widthScale, so the icon stays square even when the two scales differ.
        icon.setLayoutParams(new LayoutParams((int)(80d * widthScale), (int)(80d * widthScale)));
        icon.setId(3);
        icon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click does nothing unless the static activity reference has been set.
                if (PlusLockActivity.plusLockActivity != null) {
                    PlusLockActivity.plusLockActivity.startApplication(true);
                }
            }
        });

        Bitmap bitmap = null;

        // If the icon lookup throws, the stack trace is printed and the frame is still added, just
        // without an image.
        try {
            // Use the host application's launcher icon
            bitmap = ScreenMetrics.drawableToBitmap(context.getPackageManager().getApplicationIcon(context.getPackageName()));

            if (bitmap != null) {
                icon.setImageBitmap(bitmap);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        addView(icon);

        ImageView dropdownBtn = new ImageView(context);
        // Unlike the icon, width and height use separate scales, so the button stretches with the
        // screen's aspect ratio.
        dropdownBtn.setLayoutParams(new LayoutParams((int)(78d * widthScale), (int)(80d * heightScale)));

        ((LayoutParams)dropdownBtn.getLayoutParams()).leftMargin = (int)(6d * widthScale);
        dropdownBtn.setId(4);

        bitmap = ImageCache.loadBitmap(context, "com/igaworks/adpopcorn/pluslock/res/option_menu_btn.png", (int)(78d * widthScale), (int)(80d * heightScale), false);

        // A null result from the cache leaves the button blank but still added.
        if (bitmap != null) {
            dropdownBtn.setImageBitmap(bitmap);
        }

        addView(dropdownBtn);

    }
}
