/*
 * Builds one reward-list row in code: a square thumbnail with a centred play icon, a title and
 * subtitle column, a reward box, and a divider underneath. A hidden cover is stacked over the row
 * by this FrameLayout. Children carry fixed ids 0 to 8, which RewardListAdapter finds with
 * findViewById. Sizes come from ScreenScale: density is used for most widths and square sizes, and
 * scale for row heights and vertical gaps. create() stores the wide flag in a static field before
 * calling the constructor, which reads that field, so a row built straight from the constructor
 * takes whatever mode was set last.
 */
package com.igaworks.adpopcorn.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.cores.common.ScreenScale;

public class RewardItemView extends FrameLayout {
	
	private Context context;
	private double density;
	private double scale;
	private static boolean isWide;
	
	/**
	 * fromListView picks AbsListView or LinearLayout params to suit the parent. At density 2 and
	 * scale 1.5, a wide row is 1260 by 243 px.
	 */
	public static RewardItemView create(Context context, boolean isWide, boolean fromListView) {
		
		RewardItemView.isWide = isWide;
		RewardItemView root = new RewardItemView(context);
		
		if(RewardItemView.isWide) {
			if(fromListView) {
				root.setLayoutParams(new AbsListView.LayoutParams((int)(630 * ScreenScale.getDensity()), (int)(162 * ScreenScale.getScale())));
			}
			else {
				root.setLayoutParams(new LinearLayout.LayoutParams((int)(630 * ScreenScale.getDensity()), (int)(162 * ScreenScale.getScale())));
			}
		}
		else {
			// A narrow row fills its parent; its height comes from the 162*scale content layout.
			root.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.FILL_PARENT));
		}
		
		return root;
		
	}
	
	public RewardItemView(Context _context) {
		super(_context);
		context = _context;

		// The cast needs an Activity context, or a ClassCastException is thrown.
		ScreenScale.init((Activity)context);
		density = ScreenScale.getDensity();
		scale = ScreenScale.getScale();

		// Total linear layout
		LinearLayout totalLinear = new LinearLayout(context);
			
		LayoutParams totalLp;
		if(isWide) {
			totalLp = new LayoutParams((int)(630 * density), (int)(162 * scale));
			totalLp.gravity = Gravity.TOP;
		}
		else {
			totalLp = new LayoutParams(LayoutParams.FILL_PARENT, (int)(162 * scale));
		}
		
		totalLinear.setLayoutParams(totalLp);
		totalLinear.setOrientation(LinearLayout.VERTICAL);
		
		// Sub linear layout
		LinearLayout subLinear = new LinearLayout(context);

		LinearLayout.LayoutParams subLp;
		if(isWide) {
			// 152 leaves 10*scale of the 162 row height for the divider added below it.
			subLp = new LinearLayout.LayoutParams((int)(610 * density), (int)(152 * scale));
		}
		else {
			subLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int)(152 * scale));	
		}

		subLinear.setLayoutParams(subLp);
		subLinear.setOrientation(LinearLayout.HORIZONTAL);
		subLinear.setGravity(Gravity.CENTER_VERTICAL);
		// Ids set here and below are the keys RewardListAdapter.getView looks up, so changing one
		// means changing the lookup there too.
		subLinear.setId(0);
		
		if(isWide) {
			// Wide rows skip right padding because the reward box carries a 26*density right
			// margin instead.
			subLinear.setPadding((int)(26 * density), 0, 0, 0);
		}
		else {
			subLinear.setPadding((int)(26 * density), 0, (int)(26 * density), 0);	
		}

		// Thumb parent on subLinear
		FrameLayout thumbParent = new FrameLayout(context);

		LinearLayout.LayoutParams tpLp = new LinearLayout.LayoutParams((int)(128 * density), (int)(128 * density));
		tpLp.rightMargin = (int)(12 * density);
		thumbParent.setLayoutParams(tpLp);
		
		// Thumb imageView
		ImageView thumbImageView = new ImageView(context);

		LayoutParams thumbLp = new LayoutParams((int)(128 * density), (int)(128 * density));
		thumbImageView.setLayoutParams(thumbLp);
		thumbImageView.setId(1);	//thumb
		thumbParent.addView(thumbImageView);
		
		// Play imageView
		ImageView playImageView = new ImageView(context);

		// The play icon sits centred over the thumbnail inside the same FrameLayout.
		LayoutParams playLp = new LayoutParams((int)(74 * density), (int)(74 * density));
		playLp.gravity = Gravity.CENTER;
		playImageView.setLayoutParams(playLp);
		playImageView.setId(2);	//play
		thumbParent.addView(playImageView);

		subLinear.addView(thumbParent);

		// textLayout
		LinearLayout textLayout = new LinearLayout(context);

		// Zero width with weight 1 lets the text column take whatever width the thumbnail and
		// reward box leave.
		LinearLayout.LayoutParams ttLp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, 1);
		textLayout.setLayoutParams(ttLp);
		textLayout.setOrientation(LinearLayout.VERTICAL);
		textLayout.setGravity(Gravity.CENTER_VERTICAL);
		textLayout.setId(3);	// title + subtitle
		
		// titleTView
		TextView titleTView = new TextView(context);

		LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		titleLp.bottomMargin = (int)(8 * scale);
		titleTView.setLayoutParams(titleLp);
		titleTView.setId(4);
		titleTView.setSingleLine();
		// The title is squeezed to 90% of its normal width and kept on one line.
		titleTView.setTextScaleX(0.9f);
		
		textLayout.addView(titleTView);
		
		//subTitleTView
		TextView subTitleTView = new TextView(context);

		LinearLayout.LayoutParams subTitleLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		subTitleTView.setLayoutParams(subTitleLp);
		subTitleTView.setId(5);
		subTitleTView.setTextScaleX(0.9f);
		subTitleTView.setSingleLine();
		
		textLayout.addView(subTitleTView);
		subLinear.addView(textLayout);
		
		// rewardLayout
		LinearLayout rewardLayout = new LinearLayout(context);

		LinearLayout.LayoutParams rewardLlp = new LinearLayout.LayoutParams((int)(142 * density), LinearLayout.LayoutParams.WRAP_CONTENT);

		rewardLlp.leftMargin = (int)(12 * density);
		if(isWide) {
			rewardLlp.rightMargin = (int)(26 * density);
		}

		rewardLayout.setLayoutParams(rewardLlp);
		rewardLayout.setOrientation(LinearLayout.VERTICAL);
		rewardLayout.setGravity(Gravity.CENTER_VERTICAL);
		rewardLayout.setId(6);	// rewardTView
		
		// rewardTView
		TextView rewardTView = new TextView(context);

		// The reward text is a fixed 142 by 64 box inside the reward column.
		LinearLayout.LayoutParams rewardLp = new LinearLayout.LayoutParams((int)(142 * density), (int)(64 * density));
		rewardTView.setLayoutParams(rewardLp);
		rewardTView.setId(7);
		rewardTView.setGravity(Gravity.CENTER);
		
		rewardLayout.addView(rewardTView);		
		subLinear.addView(rewardLayout);
		
		// Add to total Linear.
		totalLinear.addView(subLinear);
		
		// Divider
		ImageView divider = new ImageView(context);

		LinearLayout.LayoutParams dividerLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int)(10 * scale));
		divider.setLayoutParams(dividerLp);
		divider.setBackgroundColor(Color.parseColor("#e5e8eb"));
		
		// Add to total Linear.
		totalLinear.addView(divider);

		// Add to root.
		this.addView(totalLinear);

		// Completed Cover
		LinearLayout completedParent = new LinearLayout(context);
		
		// The cover reuses the content's params so it matches its size, and because it is added
		// after the content it is drawn on top. It stays GONE until the adapter shows it.
		completedParent.setLayoutParams(totalLp);
		completedParent.setId(8);	// complete parent
		completedParent.setVisibility(View.GONE);
		
		// Add to root.
		this.addView(completedParent);
		
		if(isWide) {
			ImageView rightDivider = new ImageView(context);

			// The 20*density strip fills the gap between the 630 row and the 610 inner layout. It
			// is pinned to the right edge for the full row height.
			LayoutParams rightDividerLp = new LayoutParams((int)(20 * density), (int)(162 * scale));
			rightDividerLp.gravity = Gravity.RIGHT;
			rightDivider.setLayoutParams(rightDividerLp);
			rightDivider.setBackgroundColor(Color.parseColor("#e5e8eb"));
			
			this.addView(rightDivider);
		}
	}

}
