/*
 * Builds, in code, one reusable list row for an offer: a thumbnail with a badge over it, a title
 * line, two description lines and a right-hand label column, separated by gray divider lines. The
 * constructor only lays out empty views and sets no text or images. Instead it gives key children
 * the fixed ids 0 to 9, so code holding the row can find and fill them with findViewById. create
 * wraps construction with AbsListView layout params so the row can serve as an item view of a list
 * or grid. Sizes are base pixels times ScreenScale factors read once in the constructor.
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

public class OfferItemView extends FrameLayout 
{
	/**
	 * Scale factors read once per row; every size below is a base value times one of these,
	 * truncated to int.
	 */
	private double widthScale;
	private double heightScale;
	
	private Context context;
	
	/**
	 * AbsListView.LayoutParams is the params type an AbsListView expects of its child rows; here
	 * it is MATCH_PARENT in both directions.
	 */
	public static OfferItemView create(Context context){
		OfferItemView instance = new OfferItemView(context);
		AbsListView.LayoutParams aParam = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
		instance.setLayoutParams(aParam);		
		return instance;
	}
	
	public OfferItemView(Context context) {
		super(context);
		this.context = context;
		
		this.widthScale = ScreenScale.getWidthScale();
		this.heightScale = ScreenScale.getHeightScale();
				
		//root
		LinearLayout layout = new LinearLayout(this.context);
		// The row is 160 scaled px tall, and at scale 1 the 158 px content row plus the 2 px
		// divider below it fill it exactly.
		FrameLayout.LayoutParams fparams = new FrameLayout.LayoutParams(
				(int)(640*widthScale),
				(int)(160*heightScale));
		
		layout.setLayoutParams(fparams);
		layout.setOrientation(LinearLayout.VERTICAL);
		
		LinearLayout contentRow = new LinearLayout(this.context);
		android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, // width
				(int)(158*heightScale)); // height
		
		contentRow.setLayoutParams(params);
		contentRow.setOrientation(LinearLayout.HORIZONTAL);
		contentRow.setGravity(Gravity.CENTER_VERTICAL);
		// Ids used in this row: 0 is the content row, 1 the thumbnail, 2 the badge, 3 the text
		// column, 4 and 8 the title line views, 5 and 6 the description lines, 7 the right column
		// and 9 its label.
		contentRow.setId(0);
		
		// Left padding is 14 scaled px on HONEYCOMB and up and 26 below it; right padding is 26 on
		// both.
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB){
			contentRow.setPadding((int)(14*widthScale), 0, (int)(26*widthScale), 0);
		}else{
			contentRow.setPadding((int)(26*widthScale), 0, (int)(26*widthScale), 0);
		}
		
		
		FrameLayout thumbLayout = new FrameLayout(context);
		android.widget.LinearLayout.LayoutParams thumbLayoutParams = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
		thumbLayoutParams.rightMargin = (int)(12*widthScale);
		
		thumbLayout.setLayoutParams(thumbLayoutParams);

		
		//thumb
		ImageView thumb = new ImageView(this.context);
		FrameLayout.LayoutParams thumbParams = new FrameLayout.LayoutParams(
				(int)(128*widthScale),
				(int)(128*widthScale)
				);
		
		// These margins move the thumbnail 18 px right and 6 px down inside thumbLayout. The badge
		// keeps the top-left corner, so it overlaps the thumbnail's top-left edge.
		thumbParams.leftMargin = (int)(18*widthScale);
		thumbParams.topMargin = (int)(6*heightScale);
		thumb.setLayoutParams(thumbParams);
		thumb.setId(1);
		thumbLayout.addView(thumb);
		
		//badge
		ImageView badge = new ImageView(this.context);
		FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams((int)(56*widthScale), (int)(40*heightScale));
		badge.setLayoutParams(badgeParams);
		// FIT_XY stretches any badge image to fill the whole 56 by 40 box, ignoring its aspect
		// ratio.
		badge.setScaleType(ImageView.ScaleType.FIT_XY);
		badge.setId(2);
	
		thumbLayout.addView(badge);

		contentRow.addView(thumbLayout);
		
		//offer detail area
		LinearLayout titleArea = new LinearLayout(this.context);
		
		// Width 0 with weight 1 gives the text column all the row width left after the thumbnail
		// block and its 12 px margin.
		titleArea.setLayoutParams(new LinearLayout.LayoutParams(
				0,			// width
				LinearLayout.LayoutParams.MATCH_PARENT,			// height
				1));
		
		titleArea.setOrientation(LinearLayout.VERTICAL);
		titleArea.setGravity(Gravity.CENTER_VERTICAL);
		titleArea.setId(3);
		
			//title row
			LinearLayout ctitleArea = new LinearLayout(this.context);
			
			ctitleArea.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,			// width
					LinearLayout.LayoutParams.WRAP_CONTENT));			// height
			
			ctitleArea.setOrientation(LinearLayout.HORIZONTAL);
			ctitleArea.setGravity(Gravity.CENTER_VERTICAL);
			
			//title
			TextView title = new TextView(this.context);
			
			// With weight 1, the id 4 title takes the line width left by the wrap-content id 8
			// view beside it, and is cut to a single line.
			LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
						0,
						android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
						1);

			title.setLayoutParams(titleParams);
			title.setId(4);
			title.setSingleLine();		
			title.setTextScaleX(0.9f);
			ctitleArea.addView(title);

			// title now refers to a new TextView; the id 4 view stays in ctitleArea.
			title = new TextView(this.context);
			
					titleParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,			// width
							LinearLayout.LayoutParams.WRAP_CONTENT);			// height
					
					title.setLayoutParams(titleParams);
					title.setId(8);
					title.setPadding((int)(8*widthScale), (int)(4*heightScale), (int)(8*widthScale), (int)(4*heightScale));
					title.setGravity(Gravity.RIGHT);
					
					ctitleArea.addView(title);
					titleArea.addView(ctitleArea);
			//title row - end
			
			//description row
			LinearLayout cdescArea = new LinearLayout(this.context);
			cdescArea.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,			// width
					LinearLayout.LayoutParams.WRAP_CONTENT));			// height
			
			cdescArea.setOrientation(LinearLayout.HORIZONTAL);
			cdescArea.setGravity(Gravity.CENTER_VERTICAL);
			
			LinearLayout cchildDescArea = new LinearLayout(this.context);
			
			// Weight 1 gives the two description lines whatever width the right column ctc does
			// not use.
			cchildDescArea.setLayoutParams(new LinearLayout.LayoutParams(
					0,			// width
					LinearLayout.LayoutParams.WRAP_CONTENT,			// height
					1));
			cchildDescArea.setOrientation(LinearLayout.VERTICAL);
			cchildDescArea.setGravity(Gravity.CENTER_VERTICAL);
			
			//description			
			TextView content = new TextView(this.context);
			LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
					android.widget.LinearLayout.LayoutParams.MATCH_PARENT,			// width
					android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);			// height

			content.setLayoutParams(contentParams);
			content.setId(5);
			content.setSingleLine();		
			content.setTextScaleX(0.9f);		
			cchildDescArea.addView(content);
			
			// content is reused for the second description line, which gets id 6.
			content = new TextView(this.context);
			contentParams = new LinearLayout.LayoutParams(
					android.widget.LinearLayout.LayoutParams.MATCH_PARENT,			// width
					android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);			// height

			content.setLayoutParams(contentParams);
			content.setId(6);
			content.setSingleLine();
			
			cchildDescArea.addView(content);
			cdescArea.addView(cchildDescArea);
			//description - end
			
			LinearLayout ctc = new LinearLayout(this.context);
			LinearLayout.LayoutParams cParam = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,			// width
					LinearLayout.LayoutParams.WRAP_CONTENT);						// height
						
			cParam.leftMargin = (int)(12 * widthScale);
			
			ctc.setLayoutParams(cParam);
			ctc.setOrientation(LinearLayout.VERTICAL);
			ctc.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			ctc.setId(7);
			
			TextView typeText = new TextView(this.context);
			// A fixed scaled height of 64 keeps the id 9 text the same height whatever its
			// content.
			LinearLayout.LayoutParams typeParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,			// width
					(int)(64*heightScale));			// height
			
			typeText.setLayoutParams(typeParams);
			typeText.setId(9);
			typeText.setGravity(Gravity.RIGHT);
			ctc.addView(typeText);
			
			cdescArea.addView(ctc);
			
			titleArea.addView(cdescArea);
			contentRow.addView(titleArea);
		layout.addView(contentRow);
		
		// 2 px divider under the 158 px content row, inside the 160 px root.
		ImageView horizontalDivider1 = new ImageView(this.context);
		horizontalDivider1.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,			// width
				2));														// height
		horizontalDivider1.setBackgroundColor(Color.parseColor("#cbcbcb"));
		layout.addView(horizontalDivider1);
		
		this.addView(layout);
		
		// Added last to the FrameLayout, so this 1 px line at the right edge draws over the row
		// content for the full 160 scaled px height.
		ImageView verticalDivider = new ImageView(this.context);
		FrameLayout.LayoutParams verticalParams = new FrameLayout.LayoutParams(
				1,
				(int)(160*heightScale)
				);
		
		verticalParams.gravity = Gravity.RIGHT;
		verticalDivider.setLayoutParams(verticalParams);
		verticalDivider.setBackgroundColor(Color.parseColor("#cbcbcb"));
		

		this.addView(verticalDivider);
	}
}
