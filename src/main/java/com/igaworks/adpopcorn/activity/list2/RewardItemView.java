/*
 * Builds one fixed-size reward row as a FrameLayout: a vertical column holding a horizontal bar
 * and a 2 px grey divider, with a 1 px grey line drawn over the right edge. Inside the bar, a
 * weighted column stacks three single-line TextViews, and a fixed-size label sits to its right.
 * The views get ids 0 to 5 and no text; RewardListAdapter finds them by those ids and fills them
 * on each bind. create adds AbsListView layout params so the row can be returned from an adapter.
 */
package com.igaworks.adpopcorn.activity.list2;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.cores.common.ScreenScale;
import com.igaworks.adpopcorn.cores.common.AdPopcornStrings;
import com.igaworks.adpopcorn.cores.model.RewardItem;

/**
 * Row for one reward item: description, message and reward stacked on the left, a fixed action
 * label on the right, a 2 px bottom divider and a 1 px right-edge line. It uses 640 x 160 design
 * units times the ScreenScale factors.
 */
public class RewardItemView extends FrameLayout {
    /**
     * Field initializers run after super(context) and before the rest of the constructor body, so
     * both scales are ready for the sizes below.
     */
    private double scaleWidth = ScreenScale.getWidthScale(), scaleHeight = ScreenScale.getHeightScale();

    public RewardItemView(Context context, RewardItem reward, AdPopcornStrings settings) {
        super(context);

        LinearLayout _containerWrapper = new LinearLayout(context);
        // The 160-unit height covers the 158-unit bar plus the divider; e.g. at scale 1.5 the row
        // is 240 px and the bar 237 px.
        FrameLayout.LayoutParams wrapperParams = new FrameLayout.LayoutParams((int) (640 * scaleWidth), (int) (160 * scaleHeight));
        _containerWrapper.setLayoutParams(wrapperParams);
        _containerWrapper.setOrientation(LinearLayout.VERTICAL);

        LinearLayout _container = new LinearLayout(context);
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(158 * scaleHeight));
        _container.setLayoutParams(containerParams);
        _container.setOrientation(LinearLayout.HORIZONTAL);
        _container.setGravity(Gravity.CENTER_VERTICAL);
        // Ids here must match the findViewById calls in RewardListAdapter.getView.
        _container.setId(0);
        _container.setPadding( (int) (26 * scaleWidth), 0, (int) (26 * scaleWidth), 0);

        LinearLayout _containerIn = new LinearLayout(context);
        // Zero width with weight 1 gives the text column the space left after the 142-unit label,
        // its 12-unit margin and the 26-unit side paddings.
        LinearLayout.LayoutParams containerInParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        _containerIn.setLayoutParams(containerInParams);
        _containerIn.setOrientation(LinearLayout.VERTICAL);
        _containerIn.setGravity(Gravity.CENTER_VERTICAL);
        _containerIn.setId(1);

        TextView descriptionView = new TextView(context);
        LinearLayout.LayoutParams descLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        descLp.bottomMargin = (int) (6 * scaleHeight);
        descriptionView.setLayoutParams(descLp);
        descriptionView.setId(2);
        // Single-line mode stops long text from wrapping and growing the stack inside the fixed
        // bar height.
        descriptionView.setSingleLine();

        _containerIn.addView(descriptionView);

        TextView messageView = new TextView(context);
        LinearLayout.LayoutParams msgLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        msgLp.bottomMargin = (int) (6 * scaleHeight);
        messageView.setLayoutParams(msgLp);
        messageView.setId(3);
        messageView.setSingleLine();

        _containerIn.addView(messageView);

        TextView rewardView = new TextView(context);
        rewardView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        rewardView.setId(4);
        rewardView.setSingleLine();

        _containerIn.addView(rewardView);

        _container.addView(_containerIn);

        TextView checkView = new TextView(context);
        // The label is a fixed 142 x 64 design units, e.g. 213 x 96 px at scale 1.5, so its
        // outline background has the same size on every row.
        LinearLayout.LayoutParams checkParams = new LinearLayout.LayoutParams((int) (142 * scaleWidth), (int) (64 * scaleHeight));
        checkParams.leftMargin = (int) (12 * scaleWidth);
        checkView.setLayoutParams(checkParams);
        checkView.setId(5);
        checkView.setGravity(Gravity.CENTER);
        checkView.setPadding(0, 0, 0, 0);

        _container.addView(checkView);

        _containerWrapper.addView(_container);

        ImageView imgin = new ImageView(context);
        imgin.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
        imgin.setBackgroundColor(Color.parseColor("#cbcbcb"));

        _containerWrapper.addView(imgin);

        this.addView(_containerWrapper);

        ImageView imgout = new ImageView(context);
        // Added last, this line is drawn over the column at the right edge for the full scaled row
        // height.
        FrameLayout.LayoutParams imgoutParams = new FrameLayout.LayoutParams(1, (int) (160 * scaleHeight));
        imgoutParams.gravity = Gravity.RIGHT;
        imgout.setLayoutParams(imgoutParams);
        imgout.setBackgroundColor(Color.parseColor("#cbcbcb"));

        this.addView(imgout);
    }

    public static RewardItemView create(Context context, RewardItem reward, AdPopcornStrings settings) {
        RewardItemView rowView = new RewardItemView(context, reward, settings);
        // AbsListView params are set so the row carries the params type that a list container uses
        // for its children.
        rowView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        return rowView;
    }
}
