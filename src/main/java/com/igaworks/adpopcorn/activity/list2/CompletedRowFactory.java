/*
 * Builds a fixed-size list row for a completed group as a FrameLayout with two layers: a vertical
 * white column holding the content bar and a 2 px grey divider, and a 1 px grey line pinned over
 * the right edge. The title and label TextViews are created empty with ids 0 and 1, so their text
 * and styling must be applied later by code that finds them through findViewById. create wraps the
 * constructor and adds AbsListView layout params so the row can be returned from an adapter.
 */
package com.igaworks.adpopcorn.activity.list2;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.cores.common.ScreenScale;
import com.igaworks.adpopcorn.cores.common.AdPopcornStrings;
import com.igaworks.adpopcorn.cores.model.CompletedItem;

/**
 * Row for a completed group: a white bar with a title slot and a label slot, a 2 px bottom divider
 * and a 1 px right-edge line. Sizes are 640-unit design values times the ScreenScale factors,
 * truncated to int.
 */
public class CompletedRowFactory extends FrameLayout {

    public CompletedRowFactory(Context context, CompletedItem reward, AdPopcornStrings settings) {
        super(context);

        double widthRatio = ScreenScale.getWidthScale();
        double heightRatio = ScreenScale.getHeightScale();

        LinearLayout _containerWrapper = new LinearLayout(context);
        // Outer height is 102 design units so it leaves room for the 100-unit bar plus the
        // divider; at a height scale of 1.5 this gives 153 px, with the bar at 150 px.
        FrameLayout.LayoutParams wrapperParams = new FrameLayout.LayoutParams( (int) (640 * widthRatio), (int) (102 * heightRatio) );
        _containerWrapper.setGravity(Gravity.CENTER_VERTICAL);
        _containerWrapper.setOrientation(LinearLayout.VERTICAL);
        _containerWrapper.setBackgroundColor(Color.parseColor("#ffffff"));
        _containerWrapper.setLayoutParams(wrapperParams);

        LinearLayout _container = new LinearLayout(context);
        LinearLayout.LayoutParams _containerParams = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, (int)(100 * heightRatio) );
        _container.setGravity(Gravity.CENTER_VERTICAL);
        _container.setOrientation(LinearLayout.HORIZONTAL);
        _container.setBackgroundColor(Color.parseColor("#ffffff"));
        _container.setLayoutParams(_containerParams);
        _container.setPadding((int)(26*widthRatio), 0, (int)(26*widthRatio), 0);

        TextView _groupTitle= new TextView(context);
        // Zero width with weight 1 lets the title take whatever width the 142-unit label and the
        // 26-unit side paddings leave.
        _groupTitle.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        _groupTitle.setGravity(Gravity.CENTER_VERTICAL);
        _groupTitle.setId(0);

        TextView _complete= new TextView(context);
        _complete.setLayoutParams(new LinearLayout.LayoutParams((int)(142*widthRatio), (int)(64*heightRatio)));
        _complete.setTextColor(Color.parseColor("#ea3a08"));
        // Size is in raw pixels, so the 26-unit design size is scaled by height and truncated,
        // e.g. 26 x 1.5 = 39 px.
        _complete.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(26*heightRatio));
        _complete.setGravity(Gravity.CENTER);
        _complete.setId(1);

        _container.addView(_groupTitle);
        _container.addView(_complete);

        _containerWrapper.addView(_container);

        ImageView imgin= new ImageView(context);
        // Divider thickness is a fixed 2 px and is not scaled.
        imgin.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
        imgin.setBackgroundColor(Color.parseColor("#cbcbcb"));

        _containerWrapper.addView(imgin);

        this.addView(_containerWrapper);

        ImageView imgout= new ImageView(context);
        FrameLayout.LayoutParams imgoutParams = new FrameLayout.LayoutParams(1, (int) (102 * heightRatio));
        // Added after the column, this line is drawn on top of it at the right edge, spanning the
        // full scaled row height.
        imgoutParams.gravity = Gravity.RIGHT;
        imgout.setLayoutParams(imgoutParams);
        imgout.setBackgroundColor(Color.parseColor("#cbcbcb"));

        this.addView(imgout);
    }

    public static CompletedRowFactory create(Context context, CompletedItem reward, AdPopcornStrings settings) {
        CompletedRowFactory rowView = new CompletedRowFactory(context, reward, settings);
        // AbsListView params are set so the row carries the params type that a list container uses
        // for its children.
        rowView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        return rowView;
    }
}
