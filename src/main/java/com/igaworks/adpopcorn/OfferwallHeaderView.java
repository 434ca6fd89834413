/*
 * Builds a white header bar in code. A back icon sits at the left and a one-line title is centred.
 * At the right is a close touch area, with the menu icon placed just to its left. Each child gets
 * a small fixed id and none gets a listener here. Whoever attaches listeners must look the
 * children up by those ids after construction.
 */
package com.igaworks.adpopcorn;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.renewal.ApRewardStyle;

/**
 * Top bar of the renewal offerwalls: back icon (id 0), title (id 1), menu icon (id 2) and a close
 * touch area (id 3). The owner attaches the click listeners.
 */
public class OfferwallHeaderView extends RelativeLayout {

    /**
     * heightDp sets two things: the width of the close touch area and the menu icon's right
     * margin. The close area is square only when the owner makes the bar heightDp tall.
     */
    public OfferwallHeaderView(Context context, int heightDp) {
        super(context);
        setBackgroundColor(Color.WHITE);
        // One 24dp size is shared by the back, close and menu icons, so they stay the same size on
        // any screen density.
        int iconSize = DimenUtil.dpToPx(context, 24);

        ImageView backButton = new ImageView(context);
        LayoutParams backParams = new LayoutParams(iconSize, iconSize);
        backParams.leftMargin = DimenUtil.dpToPx(context, 12);
        backParams.addRule(CENTER_VERTICAL);
        backParams.addRule(ALIGN_PARENT_LEFT);
        backButton.setLayoutParams(backParams);
        backButton.setImageResource(R.drawable.ap_reward_back);
        backButton.setId(0);
        addView(backButton);

        TextView title = new TextView(context);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        titleParams.addRule(CENTER_IN_PARENT);
        title.setLayoutParams(titleParams);
        title.setGravity(Gravity.CENTER);
        // The title uses 17 as its size with a dark grey colour. The TruncateAt.END argument cuts
        // a long campaign title with an ellipsis instead of letting it run under the icons.
        ViewHelper.applyStyledText(title, ApRewardStyle.offerwallTitle, 17, Color.parseColor("#212529"), null, 0, 1,
                TextUtils.TruncateAt.END, true);
        title.setId(1);
        addView(title);

        LinearLayout closeArea = new LinearLayout(context);
        // The close area is as wide as heightDp converted to pixels and fills the bar's height.
        // With heightDp 56 it is a 56dp-wide strip, which gives a larger touch target than the
        // 24dp icon inside it.
        LayoutParams closeParams = new LayoutParams(DimenUtil.dpToPx(context, heightDp), LayoutParams.MATCH_PARENT);
        closeParams.addRule(ALIGN_PARENT_RIGHT);
        closeArea.setLayoutParams(closeParams);
        closeArea.setGravity(Gravity.CENTER);
        ImageView closeIcon = new ImageView(context);
        closeIcon.setLayoutParams(new LinearLayout.LayoutParams(iconSize, iconSize));
        // The close icon comes from the app's assets through AssetImageLoader, while the back and
        // menu icons come from drawable resources.
        AssetImageLoader.load(context, "igaw_ap_ic_close.png", closeIcon, false);
        closeArea.addView(closeIcon);
        closeArea.setId(3);
        addView(closeArea);

        ImageView menuButton = new ImageView(context);
        LayoutParams menuParams = new LayoutParams(iconSize, iconSize);
        // The right margin equals the close area's width, so the menu icon ends where the close
        // area begins rather than overlapping it. With heightDp 56 its right edge sits 56dp from
        // the bar's right edge.
        menuParams.rightMargin = DimenUtil.dpToPx(context, heightDp);
        menuParams.addRule(CENTER_VERTICAL);
        menuParams.addRule(ALIGN_PARENT_RIGHT);
        menuButton.setLayoutParams(menuParams);
        menuButton.setImageResource(R.drawable.ap_reward_help);
        menuButton.setId(2);
        addView(menuButton);
    }
}
