/*
 * Builds, entirely in code, the view tree of one offer card. The card has a header row with an
 * icon, three title lines and a button, then a footer row with two label/value pairs, then a row
 * of six item cells and a row of six detail cells, with a progress overlay drawn over both cell
 * rows. The constructor reads width and height scale factors from ScreenScale once, and every
 * size, margin and padding is a base number multiplied by one of them. A tablet flag chooses
 * between two side-by-side columns and a single stacked column, and the private builders return
 * detached subtrees that the constructor attaches. No view is kept in a field, so views are
 * reached by fixed ids, and in both arrangements every id from 0 to 73 is set on exactly one view.
 */
package com.igaworks.adpopcorn.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.cores.common.ScreenScale;

/**
 * Extends FrameLayout so the card is itself the single parent of contentsWrapLayout. Inside this
 * class an unqualified LayoutParams resolves through inheritance to FrameLayout.LayoutParams. The
 * MATCH_PARENT and WRAP_CONTENT constants come from ViewGroup.LayoutParams and have the same
 * values for every params subclass used here.
 */
public class OfferCardView extends FrameLayout {
	/**
	 * The same object the constructor casts to Activity; the builder methods create every child
	 * view with it, so it must be set before any of them runs.
	 */
	private Context context;
	/**
	 * Set once in the constructor and never changed. Each pixel size is computed as (int)(base *
	 * scale), so the cast truncates toward zero: 166 at a height scale of 1.5 gives 249.
	 */
	private double widthScale, heightScale;
	/**
	 * Thickness of vertical lines (dividerWidth) and horizontal lines (dividerHeight). The
	 * constructor always overwrites these initializers and never lets either value fall below one
	 * pixel.
	 */
	private int dividerWidth = 1;
	private int dividerHeight = 1;
	
	/**
	 * Factory for list use. It sets AbsListView.LayoutParams, the params type carried by children
	 * of a ListView or GridView, filling the parent both ways. It goes through the constructor, so
	 * the same Activity requirement applies.
	 */
	public static OfferCardView create(Context context, boolean isTablet){
		OfferCardView offerCardView = new OfferCardView(context, isTablet);
		offerCardView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
		
		return offerCardView;
	}
	
	/**
	 * Builds the whole tree eagerly; nothing is inflated or added later by this class. The context
	 * must be an Activity because it is cast before ScreenScale.init, and a non-Activity Context
	 * fails here with ClassCastException.
	 */
	public OfferCardView(Context context, boolean isTablet) {
		super(context);
		this.context = context;
		// The scale getters are read only after init, and the fields keep these values for the
		// life of this view, even if the scale is initialised again later for another Activity.
		ScreenScale.init((Activity)this.context);
		widthScale = ScreenScale.getWidthScale();
		heightScale = ScreenScale.getHeightScale();
		// Clamps a scaled one-pixel line to at least one pixel. A width scale of 0.75 truncates to
		// 0 and is raised to 1, while 2.4 gives 2. Without the clamp, lines on screens with a
		// scale below 1 would have zero thickness and vanish.
		if((int)(1 * widthScale) < 1){
			dividerWidth = 1;
		}else {
			dividerWidth = (int)(1 * widthScale);
		}
		
		// Same clamp for horizontal lines, using the height scale: a height scale of 1.5 gives a
		// dividerHeight of 1, and 2.0 gives 2.
		if((int)(1 * heightScale) < 1){
			dividerHeight = 1;
		}else {
			dividerHeight = (int)(1 * heightScale);
		}
		// Holds all visible content and paints the card's white background. Its WRAP_CONTENT
		// height makes the content as tall as its rows, whatever size create requests for the card
		// itself.
		LinearLayout contentsWrapLayout = new LinearLayout(this.context);
		contentsWrapLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		contentsWrapLayout.setBackgroundColor(Color.parseColor("#ffffff"));
		
		// Tablet arrangement: two equal-weight columns side by side. The left column holds the
		// header row, footer row and reward texts; the right column holds the item and detail rows
		// under the progress overlay.
		if(isTablet){
			contentsWrapLayout.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout headerLayout = new LinearLayout(this.context);
			// Width 0 with weight 1.0 lets LinearLayout split the width remaining after the middle
			// divider between this column and the right one. Both columns have equal weight, so
			// each gets half.
			headerLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
			headerLayout.setOrientation(LinearLayout.VERTICAL);
			
			// Vertical line between the two columns, drawn MATCH_PARENT tall. Its thickness is
			// dividerHeight, so it follows the height scale.
			ImageView headDivider1 = new ImageView(this.context);
			headDivider1.setLayoutParams(new LinearLayout.LayoutParams(dividerHeight, LinearLayout.LayoutParams.MATCH_PARENT));
			headDivider1.setBackgroundColor(Color.parseColor("#e5e8eb"));
			
			LinearLayout headerContentsWrapLayout = new LinearLayout(this.context);
			// The right column's fixed height equals the sum of the left column's fixed parts:
			// header row 152, footer row 166, reward area 106, plus its two horizontal dividers.
			// At a height scale of 1.5 with dividerHeight 1 this is 228 + 249 + 159 + 2 = 638.
			// Each term is truncated separately, just as the rows themselves are sized. Changing
			// any of those base heights needs the same change here, or the columns stop lining up.
			int dialogHeight = (int)(152 * heightScale) + (int)(166 * heightScale) + (int)(106 * heightScale)
					+ dividerHeight * 2;
			LinearLayout.LayoutParams contentsWrapParam = new LinearLayout.LayoutParams(0, dialogHeight, 1.0f);
			// In a horizontal LinearLayout this child gravity sets vertical placement, so the
			// fixed-height column is pinned to the top edge.
			contentsWrapParam.gravity = Gravity.TOP;
			
			headerContentsWrapLayout.setLayoutParams(contentsWrapParam);
			headerContentsWrapLayout.setOrientation(LinearLayout.VERTICAL);
			
			// Add order is the on-screen order from left to right: left column, divider, right
			// column.
			contentsWrapLayout.addView(headerLayout);
			contentsWrapLayout.addView(headDivider1);
			contentsWrapLayout.addView(headerContentsWrapLayout);
			
			// The left column is filled top to bottom: header row, divider, footer row, divider,
			// reward area.
			headerLayout.addView(buildHeaderRow());
			
			ImageView divider2 = new ImageView(context);
			// Tablet horizontal dividers are one dividerHeight thick, half the phone's 2 *
			// dividerHeight.
			divider2.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dividerHeight));
			divider2.setBackgroundColor(Color.parseColor("#e5e8eb"));
			
			headerLayout.addView(divider2);
			
			headerLayout.addView(buildFooterRow());
			
			ImageView divider3 = new ImageView(context);
			divider3.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dividerHeight));
			divider3.setBackgroundColor(Color.parseColor("#e5e8eb"));
			headerLayout.addView(divider3);
			
			LinearLayout rewardLayout = new LinearLayout(context);
			// Fixed 106-high area with 10 top padding and no bottom padding; the three text lines
			// stack from the top inside it.
			rewardLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(106 * heightScale)));
			rewardLayout.setBackgroundColor(Color.parseColor("#ffffff"));
			rewardLayout.setPadding((int)(20 *widthScale), (int)(10 * heightScale), (int)(20 *widthScale), (int)(0 *heightScale));
			rewardLayout.setOrientation(LinearLayout.VERTICAL);
			
			// Ids 17, 18 and 19 live in this reward area only on tablets. On phones the builders
			// add them inside the item and detail blocks instead, so each of these ids exists
			// exactly once in either arrangement.
			TextView dummyTextView1 = new TextView(context);
			dummyTextView1.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			dummyTextView1.setId(17);
			
			TextView dummyTextView2 = new TextView(context);
			dummyTextView2.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			dummyTextView2.setId(18);
			
			TextView dummyTextView3 = new TextView(context);
			dummyTextView3.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			dummyTextView3.setId(19);
			
			rewardLayout.addView(dummyTextView1);
			rewardLayout.addView(dummyTextView2);
			rewardLayout.addView(dummyTextView3);
			

			headerLayout.addView(rewardLayout);
			// The right column's content is a FrameLayout so the progress overlay, added after
			// detailLayout, is drawn on top of it and covers both cell rows.
			FrameLayout detailWrapLayout = new FrameLayout(context);
			detailWrapLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			
			LinearLayout detailLayout = new LinearLayout(context);
			detailLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			detailLayout.setBackgroundColor(Color.parseColor("#ffffff"));
			detailLayout.setOrientation(LinearLayout.VERTICAL);
			
			// Passing true selects the 213-high tablet block and skips the phone-only view with id
			// 17, which this branch has already placed in the reward area.
			LinearLayout itemLayout = buildItemList(true);
			detailLayout.addView(itemLayout);
			
			// Passing true selects the 213-high tablet block and skips the phone-only views with
			// ids 18 and 19. On tablets the item and detail rows sit directly on top of each
			// other, with no divider between them.
			LinearLayout detailListLayout = buildDetailList(true);
			detailLayout.addView(detailListLayout);
			
			detailWrapLayout.addView(detailLayout);
			//Progress Layout
			LinearLayout progressLayout = new LinearLayout(context);
			// The overlay fills its FrameLayout and centres one text line. Id 60 is the container
			// and 61 is the text; since no field keeps them, these ids are the only handles for
			// reaching them.
			progressLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			progressLayout.setOrientation(LinearLayout.VERTICAL);
			progressLayout.setGravity(Gravity.CENTER);
			progressLayout.setId(60);
			
			TextView progressTextView = new TextView(context);
			// On tablets the overlay text is a fixed 560 width units wide; the phone branch uses
			// 600.
			progressTextView.setLayoutParams(new LinearLayout.LayoutParams((int)(560 * widthScale), LayoutParams.WRAP_CONTENT));
			progressTextView.setGravity(Gravity.CENTER);
			// The text is white, and no background is set on the overlay in this class.
			progressTextView.setTextColor(Color.WHITE);
			progressTextView.setId(61);
			progressLayout.addView(progressTextView);
			
			// Added after detailLayout, and FrameLayout draws later children above earlier ones,
			// so the overlay sits over the cell rows.
			detailWrapLayout.addView(progressLayout);
			headerContentsWrapLayout.addView(detailWrapLayout);
			
		}else { // isTablet == false
			contentsWrapLayout.setOrientation(LinearLayout.VERTICAL);
		
			// Here the header row is a direct child of the card's vertical root, with no enclosing
			// column around it.
			LinearLayout headerLayout = buildHeaderRow();
			contentsWrapLayout.addView(headerLayout);
			
			ImageView divider2 = new ImageView(this.context);
			// Phone dividers are twice the base line thickness: 2 pixels when dividerHeight is 1,
			// and 4 when it is 2.
			divider2.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 2*dividerHeight));
			divider2.setBackgroundColor(Color.parseColor("#e5e8eb"));
			contentsWrapLayout.addView(divider2);
			
			LinearLayout centerLayout = buildFooterRow();
			contentsWrapLayout.addView(centerLayout);
			
			ImageView divider3 = new ImageView(this.context);
			divider3.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 2*dividerHeight));
			divider3.setBackgroundColor(Color.parseColor("#e5e8eb"));
			contentsWrapLayout.addView(divider3);
			
			// A FrameLayout so the overlay can sit over the two cell rows. Its height wraps the
			// wrapper, and the overlay, asking for MATCH_PARENT, is sized to that height.
			FrameLayout bottomLayout = new FrameLayout(this.context);
			bottomLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			
			// item list and detail list stacked under the progress overlay
			LinearLayout wrapper = new LinearLayout(context);
			// Unqualified LayoutParams is FrameLayout.LayoutParams here, which is the right type
			// for a child of bottomLayout.
			wrapper.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
			wrapper.setBackgroundColor(Color.parseColor("#ffffff"));
			wrapper.setOrientation(LinearLayout.VERTICAL);
			
			// Passing false selects the 257-high phone block and appends the view with id 17
			// inside it.
			LinearLayout itemLayout = buildItemList(false);
			
			wrapper.addView(itemLayout);
			// This divider between the item and detail rows exists only on phones.
			ImageView divider4 = new ImageView(context);
			divider4.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 2 * dividerHeight));
			divider4.setBackgroundColor(Color.parseColor("#e5e8eb"));
			wrapper.addView(divider4);
			
			// Passing false selects the 287-high phone block and appends the views with ids 18 and
			// 19.
			LinearLayout detailListLayout = buildDetailList(false);
			wrapper.addView(detailListLayout);
			
			
			bottomLayout.addView(wrapper);
			
			//Progress Layout
			LinearLayout progressLayout = new LinearLayout(context);
			// Same overlay as on tablets, with ids 60 and 61 and white centred text, but its text
			// is 600 width units wide.
			progressLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			progressLayout.setOrientation(LinearLayout.VERTICAL);
			progressLayout.setGravity(Gravity.CENTER);
			progressLayout.setId(60);
			
			TextView progressTextView = new TextView(context);
			progressTextView.setLayoutParams(new LinearLayout.LayoutParams((int)(600*widthScale), LayoutParams.WRAP_CONTENT));
			progressTextView.setGravity(Gravity.CENTER);
			progressTextView.setTextColor(Color.WHITE);
			progressTextView.setId(61);
			
			progressLayout.addView(progressTextView);
			
			// Added after the wrapper so it is drawn over the item and detail rows.
			bottomLayout.addView(progressLayout);
			
			
			contentsWrapLayout.addView(bottomLayout);
			
			ImageView divider5 = new ImageView(context);
			// A band 20 lines thick closes the phone card: 20 pixels when dividerHeight is 1, and
			// 40 when it is 2.
			divider5.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 20 * dividerHeight));
			divider5.setBackgroundColor(Color.parseColor("#e5e8eb"));
			contentsWrapLayout.addView(divider5);
		}
		
		// The root is attached only after either branch has finished building its subtree, so the
		// card gains its whole content in one step.
		this.addView(contentsWrapLayout);
	}
	
	
	/**
	 * Returns a detached, 152-high horizontal row: icon, a title column that takes the leftover
	 * width, then a button. It sets ids 0 to 6, and the constructor calls it once per card in
	 * either arrangement, so those ids stay unique.
	 */
	private LinearLayout buildHeaderRow(){
		LinearLayout headerLayout = new LinearLayout(context);
		headerLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(152 * heightScale)));
		headerLayout.setOrientation(LinearLayout.HORIZONTAL);
		headerLayout.setGravity(Gravity.CENTER_VERTICAL);
		headerLayout.setId(0);
		// Only horizontal padding is set; vertical placement comes from the CENTER_VERTICAL
		// gravity above.
		headerLayout.setPadding((int)(20 * widthScale), 0, (int)(20 * widthScale), 0);
		
		ImageView iconImageView = new ImageView(context);
		// Both icon sides use widthScale, so the icon stays square even when the two scales
		// differ: at widthScale 1.2 it is 153 by 153.
		LinearLayout.LayoutParams iconImageParam = new LinearLayout.LayoutParams((int)(128 *widthScale), (int)(128 * widthScale));
		// The 12-unit gap keeps the title text off the icon.
		iconImageParam.rightMargin = (int)(12 * widthScale);
		iconImageView.setLayoutParams(iconImageParam);
		iconImageView.setId(1);
		headerLayout.addView(iconImageView);
		
		LinearLayout titleWrapLayout = new LinearLayout(context);
		// Width 0 with weight 1 makes the title column take whatever the padding, icon, margins
		// and button leave. At scale 1 in a 720-wide row that is 720 - 40 - 128 - 12 - 142 - 20 =
		// 378.
		titleWrapLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
		titleWrapLayout.setOrientation(LinearLayout.VERTICAL);
		// The three title lines are centred as a group within the row's full height.
		titleWrapLayout.setGravity(Gravity.CENTER_VERTICAL);
		titleWrapLayout.setId(2);
		
		TextView missionTextView = new TextView(context);
		missionTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		missionTextView.setId(3);
		// Each title line is forced to one line and drawn at 90% horizontal scale, so somewhat
		// longer text fits before it is cut off.
		missionTextView.setSingleLine();
		missionTextView.setTextScaleX(0.9f);
		titleWrapLayout.addView(missionTextView);
		
		TextView personalicedAdTextView = new TextView(context);
		personalicedAdTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		personalicedAdTextView.setId(4);
		personalicedAdTextView.setTextScaleX(0.9f);
		personalicedAdTextView.setSingleLine();
		
		titleWrapLayout.addView(personalicedAdTextView);
		
		TextView scheduleTextView = new TextView(context);
		scheduleTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		scheduleTextView.setId(5);
		scheduleTextView.setTextScaleX(0.9f);
		scheduleTextView.setSingleLine();
		titleWrapLayout.addView(scheduleTextView);
		

		headerLayout.addView(titleWrapLayout);
		
		
		TextView participateButton = new TextView(context);
		// The button is a fixed 142 by 64, with a 20-unit left margin that separates it from the
		// titles. Its height uses heightScale, while the icon uses widthScale only.
		LinearLayout.LayoutParams participateButtonParam = new LinearLayout.LayoutParams((int)(142 *widthScale), (int)(64 * heightScale));
		participateButtonParam.leftMargin = (int)(20 * widthScale);
		participateButton.setLayoutParams(participateButtonParam);
		participateButton.setGravity(Gravity.CENTER);
		// The button is a plain TextView with centred text; this class sets no click handling on
		// it.
		participateButton.setId(6);
		
		headerLayout.addView(participateButton);

		return headerLayout;
	}
	
	/**
	 * Returns a detached, 166-high vertical block: a top line of two texts (ids 7 and 8) over a
	 * 70-high strip of two label/value pairs (ids 9 to 12). Both arrangements call it once per
	 * card.
	 */
	private LinearLayout buildFooterRow(){
		LinearLayout centerLayout = new LinearLayout(context);
		centerLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(166 * heightScale)));
		centerLayout.setOrientation(LinearLayout.VERTICAL);
		centerLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		// With 30 top and 24 bottom padding, 112 of the 166 units remain at scale 1. The 70-high
		// strip and the top line's 10-unit bottom margin take 80 of that, leaving 32 for the top
		// line's text.
		centerLayout.setPadding((int)(20 *widthScale), (int)(30 * heightScale), (int)(20 * widthScale), (int)(24 * heightScale));
		centerLayout.setBackgroundColor(Color.parseColor("#ffffff"));
		
		LinearLayout centerTopLayout = new LinearLayout(context);
		LinearLayout.LayoutParams centerTopLayoutParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		centerTopLayoutParam.bottomMargin = (int)(10 * heightScale);
		centerTopLayout.setLayoutParams(centerTopLayoutParam);
		centerTopLayout.setOrientation(LinearLayout.HORIZONTAL);
		// Centres the two texts vertically in the top line.
		centerTopLayout.setGravity(Gravity.CENTER);
		

		TextView activityTextView = new TextView(context);
		// The first text takes the free width and the second only wraps its content, which pushes
		// the second to the right end.
		activityTextView.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
		activityTextView.setId(7);
		TextView activityPreviewTextView = new TextView(context);
		activityPreviewTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		activityPreviewTextView.setId(8);
		centerTopLayout.addView(activityTextView);
		centerTopLayout.addView(activityPreviewTextView);
		
		LinearLayout centerBottomLayout = new LinearLayout(context);
		// Fixed 70 height; the four cells ask for MATCH_PARENT height, so they all fill it.
		LinearLayout.LayoutParams centerBottomLayoutParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(70 * heightScale));
		
		centerBottomLayout.setLayoutParams(centerBottomLayoutParam);
		centerBottomLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		
		TextView bottomTitle1 = new TextView(context);
		// Label cells have a fixed 95-unit width with centred text, and the value cells share the
		// rest of the width equally by weight.
		bottomTitle1.setLayoutParams(new LinearLayout.LayoutParams((int)(95*widthScale), LayoutParams.MATCH_PARENT));
		bottomTitle1.setBackgroundColor(Color.parseColor("#727272"));
		bottomTitle1.setGravity(Gravity.CENTER);
		bottomTitle1.setId(9);
		
		TextView bottomValue1 = new TextView(context);
		LinearLayout.LayoutParams bottomValue1Param = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
		// The 10-unit right margin separates the first pair from the second. At scale 1 in a
		// 680-wide content area, each value cell gets (680 - 95 - 10 - 95) / 2 = 240.
		bottomValue1Param.rightMargin = (int)(10 * widthScale);
		
		bottomValue1.setLayoutParams(bottomValue1Param);
		bottomValue1.setBackgroundColor(Color.parseColor("#595959"));
		bottomValue1.setPadding(0, 0, (int)(20 * widthScale), 0);
		// Values are right-aligned, and the padding keeps them 20 units from the cell's right
		// edge.
		bottomValue1.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
		bottomValue1.setId(10);
		
		TextView bottomTitle2 = new TextView(context);
		bottomTitle2.setLayoutParams(new LinearLayout.LayoutParams((int)(95*widthScale), LayoutParams.MATCH_PARENT));
		bottomTitle2.setBackgroundColor(Color.parseColor("#727272"));
		bottomTitle2.setGravity(Gravity.CENTER);
		bottomTitle2.setId(11);
		
		TextView bottomValue2 = new TextView(context);
		bottomValue2.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
		bottomValue2.setBackgroundColor(Color.parseColor("#595959"));
		bottomValue2.setPadding(0, 0, (int)(20*widthScale), 0);
		bottomValue2.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
		// The second value cell has no right margin, so it runs to the block's right padding.
		bottomValue2.setId(12);
		
		centerBottomLayout.addView(bottomTitle1);
		centerBottomLayout.addView(bottomValue1);
		centerBottomLayout.addView(bottomTitle2);
		centerBottomLayout.addView(bottomValue2);
		
		centerLayout.addView(centerTopLayout);
		centerLayout.addView(centerBottomLayout);
		
		return centerLayout;
	}
	
	/**
	 * Returns a detached block: a title line (ids 13 and 14), a 128-high row of six equal item
	 * cells, a bottom line, and on phones one extra text view with id 17. The flag only chooses
	 * the block height and whether that extra view is added, because on tablets the constructor
	 * supplies id 17 itself.
	 */
	private LinearLayout buildItemList(boolean isTablet){
		LinearLayout itemLayout = new LinearLayout(context);
		LinearLayout.LayoutParams itemLayoutParam = null;
		// The block is 213 high on tablets and 257 on phones; at heightScale 1.5 these are 319 and
		// 385.
		if(isTablet){
			itemLayoutParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(213 * heightScale));
			
		}else {
			itemLayoutParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(257 * heightScale));
		}
		itemLayout.setLayoutParams(itemLayoutParam);
		itemLayout.setOrientation(LinearLayout.VERTICAL);
		// CENTER gravity centres the children within the fixed height left after the 25-unit top
		// padding.
		itemLayout.setGravity(Gravity.CENTER);
		itemLayout.setPadding((int)(20 * widthScale), (int)(25 * heightScale), (int)(20 * widthScale), 0);
		itemLayout.setBackgroundColor(Color.parseColor("#ffffff"));
		itemLayout.setId(58);
		
		
		LinearLayout missionTitleLayout = new LinearLayout(context);
		LinearLayout.LayoutParams missionTitleLayoutParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// This margin separates the title line from the cell row below it.
		missionTitleLayoutParam.bottomMargin = (int)(10 * (heightScale));
		
		missionTitleLayout.setLayoutParams(missionTitleLayoutParam);
		missionTitleLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		TextView missionTitleTextView = new TextView(context);
		// The title takes the free width, so the description text (id 14) sits at the right end at
		// its natural width.
		missionTitleTextView.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
		missionTitleTextView.setId(13);
		
		TextView missionDescTextView = new TextView(context);
		missionDescTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		missionDescTextView.setId(14);

		missionTitleLayout.addView(missionTitleTextView);
		missionTitleLayout.addView(missionDescTextView);
		
		// six item cells separated by vertical dividers
		LinearLayout itemWrapLayout = new LinearLayout(context);
		// Seven dividers frame six cells: one before each cell and one after the last, each
		// dividerWidth wide. The cells then take equal shares of the remaining width.
		itemWrapLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(128 * heightScale)));
		itemWrapLayout.setOrientation(LinearLayout.HORIZONTAL);
		itemWrapLayout.setGravity(Gravity.CENTER_VERTICAL);
		itemWrapLayout.setId(56);
		
		ImageView itemDivider1 = new ImageView(context);
		itemDivider1.setLayoutParams(new LinearLayout.LayoutParams(dividerWidth, LayoutParams.MATCH_PARENT));
		itemDivider1.setBackgroundColor(Color.parseColor("#e9e9e9"));
		itemWrapLayout.addView(itemDivider1);
		
		FrameLayout itemFrameLayout1 = new FrameLayout(context);
		// Each cell is a FrameLayout with two 128-high layers. The content column is added first
		// and a badge layer second, so the badge layer is drawn on top.
		itemFrameLayout1.setLayoutParams(new LinearLayout.LayoutParams(0, (int)(128 * heightScale), 1.0f));
		LinearLayout itemOrientationLayout1 = new LinearLayout(context);
		itemOrientationLayout1.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(128 * heightScale)));
		itemOrientationLayout1.setOrientation(LinearLayout.VERTICAL);
		itemOrientationLayout1.setBackgroundColor(Color.WHITE);
		itemFrameLayout1.addView(itemOrientationLayout1);
		itemWrapLayout.addView(itemFrameLayout1);
		
		// The content column has a fixed order: a 54-high button strip, then the reward text
		// filling the remaining height by weight, then a badge image. For cell k from 0 to 5 the
		// ids are 20 + 3k, 21 + 3k and 22 + 3k.
		TextView buttonTextView1 = new TextView(context);
		buttonTextView1.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(54 * heightScale)));
		buttonTextView1.setGravity(Gravity.CENTER);
		buttonTextView1.setId(20);
		buttonTextView1.setBackgroundColor(Color.parseColor("#d3d5d8"));
		itemOrientationLayout1.addView(buttonTextView1);
		
		TextView rewardTextView1 = new TextView(context);
		// Height 0 with weight 1 gives the reward text whatever the strip and any visible badge
		// leave. At scale 1 with the badge gone, that is 128 - 54 = 74.
		rewardTextView1.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
		rewardTextView1.setId(21);
		rewardTextView1.setGravity(Gravity.CENTER);
		// All twelve reward texts, in item and detail cells alike, use this text colour on a white
		// background.
		rewardTextView1.setTextColor(Color.parseColor("#fe5a59"));
		rewardTextView1.setBackgroundColor(Color.WHITE);
		itemOrientationLayout1.addView(rewardTextView1);
		
		
		ImageView badgeImageView1 = new ImageView(context);
		LinearLayout.LayoutParams badgeImageView1Param = new LinearLayout.LayoutParams((int)(54 * widthScale), (int)(54 * widthScale));
		badgeImageView1Param.topMargin = (int)(10 * heightScale);
		// Centre gravity on the badge's params centres it horizontally in the vertical column;
		// both of its sides use widthScale, so it stays square.
		badgeImageView1Param.gravity = Gravity.CENTER;
		
		badgeImageView1.setLayoutParams(badgeImageView1Param);
		badgeImageView1.setId(22);
		// The badge starts GONE and takes no space. If it is made visible, its 54 size plus 10 top
		// margin come out of the reward text's share, leaving it 10 at scale 1.
		badgeImageView1.setVisibility(View.GONE);
		itemOrientationLayout1.addView(badgeImageView1);
		
		LinearLayout badgeLayout1 = new LinearLayout(context);
		// Badge layer for the first cell, with id 62. It matches the content column's height and,
		// being added second, covers it.
		badgeLayout1.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(128 * heightScale)));
		badgeLayout1.setId(62);
		itemFrameLayout1.addView(badgeLayout1);
		
		
		// Divider before the second cell. That cell repeats the first one's structure with ids 23,
		// 24 and 25, and badge layer 63.
		ImageView itemDivider2 = new ImageView(context);
		itemDivider2.setLayoutParams(new LinearLayout.LayoutParams(dividerWidth, LayoutParams.MATCH_PARENT));
		itemDivider2.setBackgroundColor(Color.parseColor("#e9e9e9"));
		itemWrapLayout.addView(itemDivider2);
		
		FrameLayout itemFrameLayout2 = new FrameLayout(context);
		itemFrameLayout2.setLayoutParams(new LinearLayout.LayoutParams(0, (int)(128 * heightScale), 1.0f));
		LinearLayout itemOrientationLayout2 = new LinearLayout(context);
		itemOrientationLayout2.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(128 * heightScale)));
		itemOrientationLayout2.setOrientation(LinearLayout.VERTICAL);
		itemOrientationLayout2.setBackgroundColor(Color.WHITE);
		itemFrameLayout2.addView(itemOrientationLayout2);
		itemWrapLayout.addView(itemFrameLayout2);
		
		TextView buttonTextView2 = new TextView(context);
		buttonTextView2.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(54 * heightScale)));
		buttonTextView2.setGravity(Gravity.CENTER);
		buttonTextView2.setId(23);
		buttonTextView2.setBackgroundColor(Color.parseColor("#d3d5d8"));
		itemOrientationLayout2.addView(buttonTextView2);
		
		TextView rewardTextView2 = new TextView(context);
		rewardTextView2.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
		rewardTextView2.setId(24);
		rewardTextView2.setGravity(Gravity.CENTER);
		rewardTextView2.setTextColor(Color.parseColor("#fe5a59"));
		rewardTextView2.setBackgroundColor(Color.WHITE);
		itemOrientationLayout2.addView(rewardTextView2);
		
		
		ImageView badgeImageView2 = new ImageView(context);
		LinearLayout.LayoutParams badgeImageView2Param = new LinearLayout.LayoutParams((int)(54 * widthScale), (int)(54 * widthScale));
		badgeImageView2Param.topMargin = (int)(10 * heightScale);
		badgeImageView2Param.gravity = Gravity.CENTER;
		
		badgeImageView2.setLayoutParams(badgeImageView2Param);
		badgeImageView2.setId(25);
		badgeImageView2.setVisibility(View.GONE);
		itemOrientationLayout2.addView(badgeImageView2);
		
		LinearLayout badgeLayout2 = new LinearLayout(context);
		badgeLayout2.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(128 * heightScale)));
		badgeLayout2.setId(63);
		itemFrameLayout2.addView(badgeLayout2);
		
		
		
		
		// Divider before the third cell: ids 26 to 28, badge layer 64.
		ImageView itemDivider3 = new ImageView(context);
		itemDivider3.setLayoutParams(new LinearLayout.LayoutParams(dividerWidth, LayoutParams.MATCH_PARENT));
		itemDivider3.setBackgroundColor(Color.parseColor("#e9e9e9"));
		itemWrapLayout.addView(itemDivider3);
		
		FrameLayout itemFrameLayout3 = new FrameLayout(context);
		itemFrameLayout3.setLayoutParams(new LinearLayout.LayoutParams(0, (int)(128 * heightScale), 1.0f));
		LinearLayout itemOrientationLayout3 = new LinearLayout(context);
		itemOrientationLayout3.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(128 * heightScale)));
		itemOrientationLayout3.setOrientation(LinearLayout.VERTICAL);
		itemOrientationLayout3.setBackgroundColor(Color.WHITE);
		itemFrameLayout3.addView(itemOrientationLayout3);
		itemWrapLayout.addView(itemFrameLayout3);
		
		TextView buttonTextView3 = new TextView(context);
		buttonTextView3.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(54 * heightScale)));
		buttonTextView3.setGravity(Gravity.CENTER);
		buttonTextView3.setId(26);
		buttonTextView3.setBackgroundColor(Color.parseColor("#d3d5d8"));
		itemOrientationLayout3.addView(buttonTextView3);
		
		TextView rewardTextView3 = new TextView(context);
		rewardTextView3.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
		rewardTextView3.setId(27);
		rewardTextView3.setGravity(Gravity.CENTER);
		rewardTextView3.setTextColor(Color.parseColor("#fe5a59"));
		rewardTextView3.setBackgroundColor(Color.WHITE);
		itemOrientationLayout3.addView(rewardTextView3);
		
		
		ImageView badgeImageView3 = new ImageView(context);
		LinearLayout.LayoutParams badgeImageView3Param = new LinearLayout.LayoutParams((int)(54 * widthScale), (int)(54 * widthScale));
		badgeImageView3Param.topMargin = (int)(10 * heightScale);
		badgeImageView3Param.gravity = Gravity.CENTER;
		
		badgeImageView3.setLayoutParams(badgeImageView3Param);
		badgeImageView3.setId(28);
		badgeImageView3.setVisibility(View.GONE);
		itemOrientationLayout3.addView(badgeImageView3);
		
		LinearLayout badgeLayout3 = new LinearLayout(context);
		badgeLayout3.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(128 * heightScale)));
		badgeLayout3.setId(64);
		itemFrameLayout3.addView(badgeLayout3);
		
		
		// Divider before the fourth cell: ids 29 to 31, badge layer 65.
		ImageView itemDivider4 = new ImageView(context);
		itemDivider4.setLayoutParams(new LinearLayout.LayoutParams(dividerWidth, LayoutParams.MATCH_PARENT));
		itemDivider4.setBackgroundColor(Color.parseColor("#e9e9e9"));
		itemWrapLayout.addView(itemDivider4);
		
		FrameLayout itemFrameLayout4 = new FrameLayout(context);
		itemFrameLayout4.setLayoutParams(new LinearLayout.LayoutParams(0, (int)(128 * heightScale), 1.0f));
		LinearLayout itemOrientationLayout4 = new LinearLayout(context);
		itemOrientationLayout4.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(128 * heightScale)));
		itemOrientationLayout4.setOrientation(LinearLayout.VERTICAL);
		itemOrientationLayout4.setBackgroundColor(Color.WHITE);
		itemFrameLayout4.addView(itemOrientationLayout4);
		itemWrapLayout.addView(itemFrameLayout4);
		
		TextView buttonTextView4 = new TextView(context);
		buttonTextView4.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(54*heightScale)));
		buttonTextView4.setGravity(Gravity.CENTER);
		buttonTextView4.setId(29);
		buttonTextView4.setBackgroundColor(Color.parseColor("#d3d5d8"));
		itemOrientationLayout4.addView(buttonTextView4);
		
		TextView rewardTextView4 = new TextView(context);
		rewardTextView4.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
		rewardTextView4.setId(30);
		rewardTextView4.setGravity(Gravity.CENTER);
		rewardTextView4.setTextColor(Color.parseColor("#fe5a59"));
		rewardTextView4.setBackgroundColor(Color.WHITE);
		itemOrientationLayout4.addView(rewardTextView4);
		
		
		ImageView badgeImageView4 = new ImageView(context);
		LinearLayout.LayoutParams badgeImageView4Param = new LinearLayout.LayoutParams((int)(54 * widthScale), (int)(54 * widthScale));
		badgeImageView4Param.topMargin = (int)(10 * heightScale);
		badgeImageView4Param.gravity = Gravity.CENTER;
		
		badgeImageView4.setLayoutParams(badgeImageView4Param);
		badgeImageView4.setId(31);
		badgeImageView4.setVisibility(View.GONE);
		itemOrientationLayout4.addView(badgeImageView4);
		
		LinearLayout badgeLayout4 = new LinearLayout(context);
		badgeLayout4.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(128 * heightScale)));
		badgeLayout4.setId(65);
		itemFrameLayout4.addView(badgeLayout4);
		
		
		// Divider before the fifth cell: ids 32 to 34, badge layer 66.
		ImageView itemDivider5 = new ImageView(context);
		itemDivider5.setLayoutParams(new LinearLayout.LayoutParams(dividerWidth, LayoutParams.MATCH_PARENT));
		itemDivider5.setBackgroundColor(Color.parseColor("#e9e9e9"));
		itemWrapLayout.addView(itemDivider5);
		
		FrameLayout itemFrameLayout5 = new FrameLayout(context);
		itemFrameLayout5.setLayoutParams(new LinearLayout.LayoutParams(0, (int)(128 * heightScale), 1.0f));
		LinearLayout itemOrientationLayout5 = new LinearLayout(context);
		itemOrientationLayout5.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(128 * heightScale)));
		itemOrientationLayout5.setOrientation(LinearLayout.VERTICAL);
		itemOrientationLayout5.setBackgroundColor(Color.WHITE);
		itemFrameLayout5.addView(itemOrientationLayout5);
		itemWrapLayout.addView(itemFrameLayout5);
		
		TextView buttonTextView5 = new TextView(context);
		buttonTextView5.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(54 * heightScale)));
		buttonTextView5.setGravity(Gravity.CENTER);
		buttonTextView5.setId(32);
		buttonTextView5.setBackgroundColor(Color.parseColor("#d3d5d8"));
		itemOrientationLayout5.addView(buttonTextView5);
		
		TextView rewardTextView5 = new TextView(context);
		rewardTextView5.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
		rewardTextView5.setId(33);
		rewardTextView5.setGravity(Gravity.CENTER);
		rewardTextView5.setTextColor(Color.parseColor("#fe5a59"));
		rewardTextView5.setBackgroundColor(Color.WHITE);
		itemOrientationLayout5.addView(rewardTextView5);
		
		
		ImageView badgeImageView5 = new ImageView(context);
		LinearLayout.LayoutParams badgeImageView5Param = new LinearLayout.LayoutParams((int)(54 * widthScale), (int)(54 * widthScale));
		badgeImageView5Param.topMargin = (int)(10 * heightScale);
		badgeImageView5Param.gravity = Gravity.CENTER;
		
		badgeImageView5.setLayoutParams(badgeImageView5Param);
		badgeImageView5.setId(34);
		badgeImageView5.setVisibility(View.GONE);
		itemOrientationLayout5.addView(badgeImageView5);
		
		LinearLayout badgeLayout5 = new LinearLayout(context);
		badgeLayout5.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(128 * heightScale)));
		badgeLayout5.setId(66);
		itemFrameLayout5.addView(badgeLayout5);
		
		
		// Divider before the sixth cell: ids 35 to 37, badge layer 67.
		ImageView itemDivider6 = new ImageView(context);
		itemDivider6.setLayoutParams(new LinearLayout.LayoutParams(dividerWidth, LayoutParams.MATCH_PARENT));
		itemDivider6.setBackgroundColor(Color.parseColor("#e9e9e9"));
		itemWrapLayout.addView(itemDivider6);
		
		FrameLayout itemFrameLayout6 = new FrameLayout(context);
		itemFrameLayout6.setLayoutParams(new LinearLayout.LayoutParams(0, (int)(128 * heightScale), 1.0f));
		LinearLayout itemOrientationLayout6 = new LinearLayout(context);
		itemOrientationLayout6.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(128 * heightScale)));
		itemOrientationLayout6.setOrientation(LinearLayout.VERTICAL);
		itemOrientationLayout6.setBackgroundColor(Color.WHITE);
		itemFrameLayout6.addView(itemOrientationLayout6);
		itemWrapLayout.addView(itemFrameLayout6);
		
		TextView buttonTextView6 = new TextView(context);
		buttonTextView6.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(54 * heightScale)));
		buttonTextView6.setGravity(Gravity.CENTER);
		buttonTextView6.setId(35);
		buttonTextView6.setBackgroundColor(Color.parseColor("#d3d5d8"));
		itemOrientationLayout6.addView(buttonTextView6);
		
		TextView rewardTextView6 = new TextView(context);
		rewardTextView6.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
		rewardTextView6.setId(36);
		rewardTextView6.setGravity(Gravity.CENTER);
		rewardTextView6.setTextColor(Color.parseColor("#fe5a59"));
		rewardTextView6.setBackgroundColor(Color.WHITE);
		itemOrientationLayout6.addView(rewardTextView6);
		
		
		ImageView badgeImageView6 = new ImageView(context);
		LinearLayout.LayoutParams badgeImageView6Param = new LinearLayout.LayoutParams((int)(54 * widthScale), (int)(54 * widthScale));
		badgeImageView6Param.topMargin = (int)(10 * heightScale);
		badgeImageView6Param.gravity = Gravity.CENTER;
		
		badgeImageView6.setLayoutParams(badgeImageView6Param);
		badgeImageView6.setId(37);
		badgeImageView6.setVisibility(View.GONE);
		itemOrientationLayout6.addView(badgeImageView6);
		
		LinearLayout badgeLayout6 = new LinearLayout(context);
		badgeLayout6.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(128 * heightScale)));
		badgeLayout6.setId(67);
		itemFrameLayout6.addView(badgeLayout6);
		
		
		// Closing divider after the sixth cell, so both outer edges of the row have a line.
		ImageView itemDivider7 = new ImageView(context);
		itemDivider7.setLayoutParams(new LinearLayout.LayoutParams(dividerWidth, LayoutParams.MATCH_PARENT));
		itemDivider7.setBackgroundColor(Color.parseColor("#e9e9e9"));
		itemWrapLayout.addView(itemDivider7);
		

		
		// The title line and cell row are attached only now that every cell exists; their add
		// order is their on-screen order.
		itemLayout.addView(missionTitleLayout);
		
		itemLayout.addView(itemWrapLayout);
		
		ImageView dividerBottom = new ImageView(context);
		// This line is a fixed 1 pixel high rather than dividerHeight, so it does not grow with
		// the scale. Its 5-unit bottom margin spaces it from what follows.
		LinearLayout.LayoutParams dividerBottomParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
		dividerBottomParam.bottomMargin = (int)(5 * heightScale);
		
		dividerBottom.setLayoutParams(dividerBottomParam);
		dividerBottom.setBackgroundColor(Color.parseColor("#e9e9e9"));
		itemLayout.addView(dividerBottom);
		
		// Phone only: the view with id 17 sits under the item row. On tablets the constructor puts
		// id 17 in the reward area, so adding it here as well would give two views that id.
		if(! isTablet){
			TextView dummyTextView1 = new TextView(context);
			dummyTextView1.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			dummyTextView1.setId(17);
			itemLayout.addView(dummyTextView1);
		}
		
		return itemLayout;
	}
	
	private LinearLayout buildDetailList(boolean isTablet){
		LinearLayout detailLayout = new LinearLayout(context);
		LinearLayout.LayoutParams detailLayoutParam = null;
		if(isTablet){
			// At heightScale 1.5 the tablet block is 319 high and the phone block 430.
			detailLayoutParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(213 * heightScale));
			
		}else {
			detailLayoutParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(287 * heightScale));
		}
		detailLayout.setLayoutParams(detailLayoutParam);
		detailLayout.setOrientation(LinearLayout.VERTICAL);
		detailLayout.setGravity(Gravity.CENTER);
		detailLayout.setPadding((int)(20 * widthScale), (int)(25 * heightScale), (int)(20 * widthScale), 0);
		detailLayout.setBackgroundColor(Color.parseColor("#ffffff"));
		detailLayout.setId(59);
		
		
		LinearLayout detailTitleLayout = new LinearLayout(context);
		LinearLayout.LayoutParams detailTitleLayoutParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		detailTitleLayoutParam.bottomMargin = (int)(10 * (heightScale));
		
		detailTitleLayout.setLayoutParams(detailTitleLayoutParam);
		detailTitleLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		TextView detailTitleTextView = new TextView(context);
		detailTitleTextView.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
		detailTitleTextView.setId(15);
		
		TextView detailDescTextView = new TextView(context);
		detailDescTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		detailDescTextView.setId(16);
		
		detailTitleLayout.addView(detailTitleTextView);
		detailTitleLayout.addView(detailDescTextView);
		
		
		// Both gradient colours are white, so the fill is plain white. The drawable is there for
		// its stroke, an outline 2 width units thick drawn around the detail row.
		GradientDrawable detailWrapperBackGround = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.WHITE, Color.WHITE});
		detailWrapperBackGround.setShape(GradientDrawable.RECTANGLE);
		detailWrapperBackGround.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		detailWrapperBackGround.setStroke((int)(2 * widthScale), Color.parseColor("#e9e9e9"));
		
		// six detail cells separated by vertical dividers
		LinearLayout detailWrapLayout = new LinearLayout(context);
		detailWrapLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(128 * heightScale)));
		detailWrapLayout.setOrientation(LinearLayout.HORIZONTAL);
		detailWrapLayout.setGravity(Gravity.CENTER_VERTICAL);
		// The outlined drawable becomes the row's background, and the cells' own white backgrounds
		// are drawn over its interior.
		detailWrapLayout.setBackgroundDrawable(detailWrapperBackGround);
		detailWrapLayout.setId(57);
		
		// As in the item row, seven dividers frame six weighted cells.
		ImageView detailDivider1 = new ImageView(context);
		detailDivider1.setLayoutParams(new LinearLayout.LayoutParams(dividerWidth, LayoutParams.MATCH_PARENT));
		detailDivider1.setBackgroundColor(Color.parseColor("#e9e9e9"));
		detailWrapLayout.addView(detailDivider1);
		
		FrameLayout detailFrameLayout1 = new FrameLayout(context);
		detailFrameLayout1.setLayoutParams(new LinearLayout.LayoutParams(0, (int)(128 * heightScale), 1.0f));
		LinearLayout detailOrientationLayout1 = new LinearLayout(context);
		detailOrientationLayout1.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(128 * heightScale)));
		detailOrientationLayout1.setOrientation(LinearLayout.VERTICAL);
		// 0xFFFFFFFF is the same opaque white as the Color.WHITE used by the item cells.
		detailOrientationLayout1.setBackgroundColor(0xFFFFFFFF);
		detailFrameLayout1.addView(detailOrientationLayout1);
		
		detailWrapLayout.addView(detailFrameLayout1);

		// First detail cell: strip id 38, reward text 39, hidden badge 40, badge layer 68. Each
		// later cell adds 3 to each content id and 1 to the layer id.
		TextView detailButtonTextView1 = new TextView(context);
		detailButtonTextView1.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(54 * heightScale)));
		detailButtonTextView1.setGravity(Gravity.CENTER);
		detailButtonTextView1.setId(38);
		detailButtonTextView1.setBackgroundColor(Color.parseColor("#d3d5d8"));
		detailOrientationLayout1.addView(detailButtonTextView1);
		
		TextView detailRewardTextView1 = new TextView(context);
		detailRewardTextView1.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
		detailRewardTextView1.setId(39);
		detailRewardTextView1.setGravity(Gravity.CENTER);
		detailRewardTextView1.setTextColor(Color.parseColor("#fe5a59"));
		detailRewardTextView1.setBackgroundColor(0xFFFFFFFF);
		detailOrientationLayout1.addView(detailRewardTextView1);
		
		
		ImageView detailBadgeImageView1 = new ImageView(context);
		LinearLayout.LayoutParams detailBadgeImageView1Param = new LinearLayout.LayoutParams((int)(54 * widthScale), (int)(54 * widthScale));
		detailBadgeImageView1Param.topMargin = (int)(10 * heightScale);
		detailBadgeImageView1Param.gravity = Gravity.CENTER;
		
		detailBadgeImageView1.setLayoutParams(detailBadgeImageView1Param);
		detailBadgeImageView1.setId(40);
		// Starts GONE like the item badges; if it is shown, it takes its 54 plus 10 units from the
		// reward text above it.
		detailBadgeImageView1.setVisibility(View.GONE);
		detailOrientationLayout1.addView(detailBadgeImageView1);
		
		LinearLayout detailBadgeLayout1 = new LinearLayout(context);
		detailBadgeLayout1.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(128 * heightScale)));
		detailBadgeLayout1.setId(68);
		detailFrameLayout1.addView(detailBadgeLayout1);
		
		
		// Divider before the second detail cell: ids 41 to 43, badge layer 69.
		ImageView detailDivider2 = new ImageView(context);
		detailDivider2.setLayoutParams(new LinearLayout.LayoutParams(dividerWidth, LayoutParams.MATCH_PARENT));
		detailDivider2.setBackgroundColor(Color.parseColor("#e9e9e9"));
		detailWrapLayout.addView(detailDivider2);
		
		FrameLayout detailFrameLayout2 = new FrameLayout(context);
		detailFrameLayout2.setLayoutParams(new LinearLayout.LayoutParams(0, (int)(128 * heightScale), 1.0f));
		LinearLayout detailOrientationLayout2 = new LinearLayout(context);
		detailOrientationLayout2.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(128 * heightScale)));
		detailOrientationLayout2.setOrientation(LinearLayout.VERTICAL);
		detailOrientationLayout2.setBackgroundColor(Color.WHITE);
		detailFrameLayout2.addView(detailOrientationLayout2);
		
		detailWrapLayout.addView(detailFrameLayout2);

		TextView detailButtonTextView2 = new TextView(context);
		detailButtonTextView2.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(54*heightScale)));
		detailButtonTextView2.setGravity(Gravity.CENTER);
		detailButtonTextView2.setId(41);
		detailButtonTextView2.setBackgroundColor(Color.parseColor("#d3d5d8"));
		detailOrientationLayout2.addView(detailButtonTextView2);
		
		TextView detailRewardTextView2 = new TextView(context);
		detailRewardTextView2.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
		detailRewardTextView2.setId(42);
		detailRewardTextView2.setGravity(Gravity.CENTER);
		detailRewardTextView2.setTextColor(Color.parseColor("#fe5a59"));
		detailRewardTextView2.setBackgroundColor(0xFFFFFFFF);
		detailOrientationLayout2.addView(detailRewardTextView2);
		
		
		ImageView detailBadgeImageView2 = new ImageView(context);
		LinearLayout.LayoutParams detailBadgeImageView2Param = new LinearLayout.LayoutParams((int)(54*widthScale), (int)(54*widthScale));
		detailBadgeImageView2Param.topMargin = (int)(10*heightScale);
		detailBadgeImageView2Param.gravity = Gravity.CENTER;
		
		detailBadgeImageView2.setLayoutParams(detailBadgeImageView2Param);
		detailBadgeImageView2.setId(43);
		detailBadgeImageView2.setVisibility(View.GONE);
		detailOrientationLayout2.addView(detailBadgeImageView2);
		
		LinearLayout detailBadgeLayout2 = new LinearLayout(context);
		detailBadgeLayout2.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(128 * heightScale)));
		detailBadgeLayout2.setId(69);
		detailFrameLayout2.addView(detailBadgeLayout2);
		
		// Divider before the third detail cell: ids 44 to 46, badge layer 70.
		ImageView detailDivider3 = new ImageView(context);
		detailDivider3.setLayoutParams(new LinearLayout.LayoutParams(dividerWidth, LayoutParams.MATCH_PARENT));
		detailDivider3.setBackgroundColor(Color.parseColor("#e9e9e9"));
		detailWrapLayout.addView(detailDivider3);
		
		FrameLayout detailFrameLayout3 = new FrameLayout(context);
		detailFrameLayout3.setLayoutParams(new LinearLayout.LayoutParams(0, (int)(128 * heightScale), 1.0f));
		LinearLayout detailOrientationLayout3 = new LinearLayout(context);
		detailOrientationLayout3.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(128 * heightScale)));
		detailOrientationLayout3.setOrientation(LinearLayout.VERTICAL);
		detailOrientationLayout3.setBackgroundColor(0xFFFFFFFF);
		detailFrameLayout3.addView(detailOrientationLayout3);
		
		detailWrapLayout.addView(detailFrameLayout3);
		
		TextView detailButtonTextView3 = new TextView(context);
		detailButtonTextView3.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(54 * heightScale)));
		detailButtonTextView3.setGravity(Gravity.CENTER);
		detailButtonTextView3.setId(44);
		detailButtonTextView3.setBackgroundColor(Color.parseColor("#d3d5d8"));
		detailOrientationLayout3.addView(detailButtonTextView3);
		
		TextView detailRewardTextView3 = new TextView(context);
		detailRewardTextView3.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
		detailRewardTextView3.setId(45);
		detailRewardTextView3.setGravity(Gravity.CENTER);
		detailRewardTextView3.setTextColor(Color.parseColor("#fe5a59"));
		detailRewardTextView3.setBackgroundColor(0xFFFFFFFF);
		detailOrientationLayout3.addView(detailRewardTextView3);
		
		
		ImageView detailBadgeImageView3 = new ImageView(context);
		LinearLayout.LayoutParams detailBadgeImageView3Param = new LinearLayout.LayoutParams((int)(54*widthScale), (int)(54*widthScale));
		detailBadgeImageView3Param.topMargin = (int)(10*heightScale);
		detailBadgeImageView3Param.gravity = Gravity.CENTER;
		
		detailBadgeImageView3.setLayoutParams(detailBadgeImageView3Param);
		detailBadgeImageView3.setId(46);
		detailBadgeImageView3.setVisibility(View.GONE);
		detailOrientationLayout3.addView(detailBadgeImageView3);
		
		LinearLayout detailBadgeLayout3 = new LinearLayout(context);
		detailBadgeLayout3.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(128 * heightScale)));
		detailBadgeLayout3.setId(70);
		detailFrameLayout3.addView(detailBadgeLayout3);
		
		// Divider before the fourth detail cell: ids 47 to 49, badge layer 71.
		ImageView detailDivider4 = new ImageView(context);
		detailDivider4.setLayoutParams(new LinearLayout.LayoutParams(dividerWidth, LayoutParams.MATCH_PARENT));
		detailDivider4.setBackgroundColor(Color.parseColor("#e9e9e9"));
		detailWrapLayout.addView(detailDivider4);
		
		FrameLayout detailFrameLayout4 = new FrameLayout(context);
		detailFrameLayout4.setLayoutParams(new LinearLayout.LayoutParams(0, (int)(128 * heightScale), 1.0f));
		LinearLayout detailOrientationLayout4 = new LinearLayout(context);
		detailOrientationLayout4.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(128 * heightScale)));
		detailOrientationLayout4.setOrientation(LinearLayout.VERTICAL);
		detailOrientationLayout4.setBackgroundColor(0xFFFFFFFF);
		detailFrameLayout4.addView(detailOrientationLayout4);
		
		detailWrapLayout.addView(detailFrameLayout4);

		TextView detailButtonTextView4 = new TextView(context);
		detailButtonTextView4.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(54 * heightScale)));
		detailButtonTextView4.setGravity(Gravity.CENTER);
		detailButtonTextView4.setId(47);
		detailButtonTextView4.setBackgroundColor(Color.parseColor("#d3d5d8"));
		detailOrientationLayout4.addView(detailButtonTextView4);
		
		TextView detailRewardTextView4 = new TextView(context);
		detailRewardTextView4.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
		detailRewardTextView4.setId(48);
		detailRewardTextView4.setGravity(Gravity.CENTER);
		detailRewardTextView4.setTextColor(Color.parseColor("#fe5a59"));
		detailRewardTextView4.setBackgroundColor(0xFFFFFFFF);
		detailOrientationLayout4.addView(detailRewardTextView4);
		
		
		ImageView detailBadgeImageView4 = new ImageView(context);
		LinearLayout.LayoutParams detailBadgeImageView4Param = new LinearLayout.LayoutParams((int)(54*widthScale), (int)(54*widthScale));
		detailBadgeImageView4Param.topMargin = (int)(10*heightScale);
		detailBadgeImageView4Param.gravity = Gravity.CENTER;
		
		detailBadgeImageView4.setLayoutParams(detailBadgeImageView4Param);
		detailBadgeImageView4.setId(49);
		detailBadgeImageView4.setVisibility(View.GONE);
		detailOrientationLayout4.addView(detailBadgeImageView4);
		
		LinearLayout detailBadgeLayout4 = new LinearLayout(context);
		detailBadgeLayout4.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(128 * heightScale)));
		detailBadgeLayout4.setId(71);
		detailFrameLayout4.addView(detailBadgeLayout4);
		
		
		// Divider before the fifth detail cell: ids 50 to 52, badge layer 72.
		ImageView detailDivider5 = new ImageView(context);
		detailDivider5.setLayoutParams(new LinearLayout.LayoutParams(dividerWidth, LayoutParams.MATCH_PARENT));
		detailDivider5.setBackgroundColor(Color.parseColor("#e9e9e9"));
		detailWrapLayout.addView(detailDivider5);
		
		FrameLayout detailFrameLayout5 = new FrameLayout(context);
		detailFrameLayout5.setLayoutParams(new LinearLayout.LayoutParams(0, (int)(128 * heightScale), 1.0f));
		LinearLayout detailOrientationLayout5 = new LinearLayout(context);
		detailOrientationLayout5.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(128 * heightScale)));
		detailOrientationLayout5.setOrientation(LinearLayout.VERTICAL);
		detailOrientationLayout5.setBackgroundColor(0xFFFFFFFF);
		detailFrameLayout5.addView(detailOrientationLayout5);
		
		detailWrapLayout.addView(detailFrameLayout5);

		TextView detailButtonTextView5 = new TextView(context);
		detailButtonTextView5.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(54 * heightScale)));
		detailButtonTextView5.setGravity(Gravity.CENTER);
		detailButtonTextView5.setId(50);
		detailButtonTextView5.setBackgroundColor(Color.parseColor("#d3d5d8"));
		detailOrientationLayout5.addView(detailButtonTextView5);
		
		TextView detailRewardTextView5 = new TextView(context);
		detailRewardTextView5.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
		detailRewardTextView5.setId(51);
		detailRewardTextView5.setGravity(Gravity.CENTER);
		detailRewardTextView5.setTextColor(Color.parseColor("#fe5a59"));
		detailRewardTextView5.setBackgroundColor(0xFFFFFFFF);
		detailOrientationLayout5.addView(detailRewardTextView5);
		
		
		ImageView detailBadgeImageView5 = new ImageView(context);
		LinearLayout.LayoutParams detailBadgeImageView5Param = new LinearLayout.LayoutParams((int)(54*widthScale), (int)(54*widthScale));
		detailBadgeImageView5Param.topMargin = (int)(10*heightScale);
		detailBadgeImageView5Param.gravity = Gravity.CENTER;
		
		detailBadgeImageView5.setLayoutParams(detailBadgeImageView5Param);
		detailBadgeImageView5.setId(52);
		detailBadgeImageView5.setVisibility(View.GONE);
		detailOrientationLayout5.addView(detailBadgeImageView5);
		
		LinearLayout detailBadgeLayout5 = new LinearLayout(context);
		detailBadgeLayout5.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(128 * heightScale)));
		detailBadgeLayout5.setId(72);
		detailFrameLayout5.addView(detailBadgeLayout5);
		
		// Divider before the sixth detail cell: ids 53 to 55, badge layer 73.
		ImageView detailDivider6 = new ImageView(context);
		detailDivider6.setLayoutParams(new LinearLayout.LayoutParams(dividerWidth, LayoutParams.MATCH_PARENT));
		detailDivider6.setBackgroundColor(Color.parseColor("#e9e9e9"));
		detailWrapLayout.addView(detailDivider6);
		
		FrameLayout detailFrameLayout6 = new FrameLayout(context);
		detailFrameLayout6.setLayoutParams(new LinearLayout.LayoutParams(0, (int)(128 * heightScale), 1.0f));
		LinearLayout detailOrientationLayout6 = new LinearLayout(context);
		detailOrientationLayout6.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(128 * heightScale)));
		detailOrientationLayout6.setOrientation(LinearLayout.VERTICAL);
		detailOrientationLayout6.setBackgroundColor(0xFFFFFFFF);
		detailFrameLayout6.addView(detailOrientationLayout6);
		
		detailWrapLayout.addView(detailFrameLayout6);

		TextView detailButtonTextView6 = new TextView(context);
		detailButtonTextView6.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(54 * heightScale)));
		detailButtonTextView6.setGravity(Gravity.CENTER);
		detailButtonTextView6.setId(53);
		detailButtonTextView6.setBackgroundColor(Color.parseColor("#d3d5d8"));
		detailOrientationLayout6.addView(detailButtonTextView6);
		
		TextView detailRewardTextView6 = new TextView(context);
		detailRewardTextView6.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
		detailRewardTextView6.setId(54);
		detailRewardTextView6.setGravity(Gravity.CENTER);
		detailRewardTextView6.setTextColor(Color.parseColor("#fe5a59"));
		detailRewardTextView6.setBackgroundColor(0xFFFFFFFF);
		detailOrientationLayout6.addView(detailRewardTextView6);
		
		
		ImageView detailBadgeImageView6 = new ImageView(context);
		LinearLayout.LayoutParams detailBadgeImageView6Param = new LinearLayout.LayoutParams((int)(54*widthScale), (int)(54*widthScale));
		detailBadgeImageView6Param.topMargin = (int)(10*heightScale);
		detailBadgeImageView6Param.gravity = Gravity.CENTER;
		
		detailBadgeImageView6.setLayoutParams(detailBadgeImageView6Param);
		detailBadgeImageView6.setId(55);
		detailBadgeImageView6.setVisibility(View.GONE);
		detailOrientationLayout6.addView(detailBadgeImageView6);
		
		LinearLayout detailBadgeLayout6 = new LinearLayout(context);
		detailBadgeLayout6.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(128 * heightScale)));
		detailBadgeLayout6.setId(73);
		detailFrameLayout6.addView(detailBadgeLayout6);
		
		// Closing divider after the last detail cell.
		ImageView detailDivider7 = new ImageView(context);
		detailDivider7.setLayoutParams(new LinearLayout.LayoutParams(dividerWidth, LayoutParams.MATCH_PARENT));
		detailDivider7.setBackgroundColor(Color.parseColor("#e9e9e9"));
		detailWrapLayout.addView(detailDivider7);
		

		// Title line above the cell row; as with the item block, they are attached only after all
		// cells are built.
		detailLayout.addView(detailTitleLayout);
		detailLayout.addView(detailWrapLayout);
		

		ImageView dividerBottom = new ImageView(context);
		// Unlike the item block's bottom line, this one is dividerHeight thick and follows the
		// height scale.
		LinearLayout.LayoutParams dividerBottomParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1 * dividerHeight);
		dividerBottomParam.bottomMargin = (int)(5 * heightScale);
		
		dividerBottom.setLayoutParams(dividerBottomParam);
		dividerBottom.setBackgroundColor(Color.parseColor("#e9e9e9"));
		detailLayout.addView(dividerBottom);
		
		
		// Phone only: ids 18 and 19 go here, below the detail row. On tablets they are already in
		// the constructor's reward area, so each id exists once in either arrangement.
		if(! isTablet){
			TextView dummyTextView1 = new TextView(context);
			dummyTextView1.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			dummyTextView1.setId(18);
		
			TextView dummyTextView2 = new TextView(context);
			dummyTextView2.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			dummyTextView2.setId(19);
			
			detailLayout.addView(dummyTextView1);
			detailLayout.addView(dummyTextView2);
			
		}
		
		return detailLayout;
	}
}
