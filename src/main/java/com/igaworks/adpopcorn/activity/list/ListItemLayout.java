/*
 * Builds the view tree of one list row in code, and gives its children the numeric ids 0 to 9 so
 * an adapter can find them with findViewById. The constructor initialises ScreenScale from the
 * context and reads its two scale factors. It multiplies every design size by one of them. The
 * tree is an outer vertical column holding a horizontal content row and a divider. The content row
 * has an image frame on the left and a text area that takes the rest of the width. The static
 * create method adds list-view layout params so the row can be handed back from an adapter.
 */
package com.igaworks.adpopcorn.activity.list;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.cores.common.ScreenScale;

public class ListItemLayout extends LinearLayout{
	
	/**
	 * Wraps the constructor and gives the row AbsListView.LayoutParams, the params type a list
	 * view expects on the views it holds, filling both directions.
	 */
	public static ListItemLayout create(Context context){
		ListItemLayout itemLayout = new ListItemLayout(context);
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		itemLayout.setLayoutParams(lp);
		return itemLayout;
	}
	
	private Context context;
	private double scaleWidth = 1.0;
	private double scaleHeight = 1.0;
	public ListItemLayout(Context context) {
		super(context);
		this.context = context;
		
		// The context must be an Activity, because it is cast here; any other Context type throws
		// ClassCastException before any view is built.
		ScreenScale.init((Activity)this.context);
		
		// These are read after ScreenScale.init. Every size below is a design value times a
		// scale, cut down to an int: for example, 160 at scaleHeight 1.5 gives 240 px.
		scaleWidth  = ScreenScale.getWidthScale();
		scaleHeight = ScreenScale.getHeightScale();
		
		LinearLayout ll = new LinearLayout(this.context);
		
		// The outer column is 160 design units tall. Its two children are the 158-unit content row
		// and an unscaled 2 px divider. At scale 1.0 they fill it exactly (158 + 2 = 160), while
		// at 1.5 they take 237 + 2 = 239 of 240 px.
		ll.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,  (int)(160 * scaleHeight)));
		ll.setOrientation(LinearLayout.VERTICAL);
		
			LinearLayout innerContainer = new LinearLayout(context);	
			innerContainer.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,  (int)(158 * scaleHeight)));
			innerContainer.setOrientation(LinearLayout.HORIZONTAL);
			innerContainer.setGravity(Gravity.CENTER_VERTICAL);
			// Ids 0 to 9 are set on views in this tree so callers can look them up. They only need
			// to be unique within this row, and a caller's findViewById calls must use the same
			// numbers.
			innerContainer.setId(0);
			
			  // Left padding depends on the platform level: from Honeycomb up it is 14 units,
			  // below it 26. Right padding is 26 either way. At scaleWidth 1.5 that gives 21 or 39
			  // px on the left and 39 px on the right.
			  if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB){
			   innerContainer.setPadding((int)(14 * scaleWidth), 0, (int)(26 * scaleWidth), 0);
			  }else{
			   innerContainer.setPadding((int)(26 * scaleWidth), 0, (int)(26 * scaleWidth), 0);
			  }
			
					FrameLayout imgContainer = new FrameLayout(context);
					LinearLayout.LayoutParams imgContainerParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					imgContainerParams.rightMargin = (int)(12 * scaleWidth);
					imgContainer.setLayoutParams(imgContainerParams);
							ImageView imgView = new ImageView(context);
							// Both sides use scaleWidth, so the icon stays square even when the
							// width and height scales differ; at scaleWidth 1.5 it is 192 by 192
							// px.
							FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams((int)(128 * scaleWidth),(int)(128 * scaleWidth));
							frameParams.leftMargin = (int)(18 * scaleWidth);
							frameParams.topMargin = (int)(6 * scaleHeight);
							imgView.setLayoutParams(frameParams);
							imgView.setId(1);	
						imgContainer.addView(imgView);
							
							// Added to the frame after the icon, so it is drawn over it. Its
							// params set no gravity, so it sits in the frame's top-left corner
							// while the icon is offset by its 18 and 6 unit margins. FIT_XY
							// stretches the image to the 56 by 40 box.
							ImageView playIcon = new ImageView(context);
							
							playIcon.setLayoutParams(new FrameLayout.LayoutParams((int)(56 * scaleWidth),(int)(40 * scaleHeight)));
							playIcon.setScaleType(ScaleType.FIT_XY);
							playIcon.setId(2);
							
						imgContainer.addView(playIcon);
						
					innerContainer.addView(imgContainer);
					
						LinearLayout textContainerLayout = new LinearLayout(context);
						// Width 0 with weight 1 makes this column take whatever width is left
						// after the image frame, its margin and the padding.
						textContainerLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT, 1f));
						textContainerLayout.setOrientation(LinearLayout.VERTICAL);
						textContainerLayout.setGravity(Gravity.CENTER_VERTICAL);
						textContainerLayout.setId(3);
							LinearLayout titlelayout = new LinearLayout(context);
							titlelayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
							titlelayout.setOrientation(LinearLayout.HORIZONTAL);
							titlelayout.setGravity(Gravity.CENTER_VERTICAL);
								TextView titleText = new TextView(context);
									// Same pattern one level down: the title takes the width the
									// tag beside it leaves over, while the tag keeps its wrapped
									// size.
									titleText.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
									titleText.setId(4);
									titleText.setSingleLine();
									titleText.setTextScaleX((float)0.9);
								
								// Explicit indexes fix the child order, with the title at 0 and
								// the tag at 1, so the tag sits to the right of the title.
								titlelayout.addView(titleText, 0);
								
								TextView titletag = new TextView(context);
									
									LinearLayout.LayoutParams paramsTag = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
									titletag.setLayoutParams(paramsTag);
									
									titletag.setId(8);
									titletag.setPadding((int)(8 * scaleWidth), (int)(4 * scaleHeight), (int)(8 * scaleWidth), (int)(4 * scaleHeight));
									titletag.setGravity(Gravity.RIGHT);
								
								titlelayout.addView(titletag, 1);
								
							textContainerLayout.addView(titlelayout, 0);
							
							LinearLayout secondlayout = new LinearLayout(context);
							secondlayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
							secondlayout.setOrientation(LinearLayout.HORIZONTAL);
							secondlayout.setGravity(Gravity.CENTER_VERTICAL);
								
								LinearLayout thirdlayout = new LinearLayout(context);
								// The weight goes to this column, so the fourthlayout column to
								// its right keeps its wrapped width and the two stacked texts
								// share the rest.
								thirdlayout.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
								thirdlayout.setOrientation(LinearLayout.VERTICAL);
								thirdlayout.setGravity(Gravity.CENTER_VERTICAL);
								
									TextView text2 = new TextView(context);
									text2.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));							
									
									text2.setId(5);
									text2.setSingleLine();
									text2.setTextScaleX((float) 0.9);
									
									thirdlayout.addView(text2);
									
									TextView text3 = new TextView(context);
									LinearLayout.LayoutParams tp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
									
									text3.setLayoutParams(tp);
									
									text3.setId(6);
									text3.setSingleLine();
									
									thirdlayout.addView(text3);

								secondlayout.addView(thirdlayout);
								
								LinearLayout fourthlayout = new LinearLayout(context);
								LinearLayout.LayoutParams fourthParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
								fourthParams.leftMargin = (int)(12 * scaleWidth);
								fourthlayout.setLayoutParams(fourthParams);
													
								fourthlayout.setOrientation(LinearLayout.VERTICAL);
								fourthlayout.setGravity(Gravity.RIGHT | Gravity.CENTER);
								fourthlayout.setId(7);
									TextView text4 = new TextView(context);
								
									// This text's height is fixed at 64 height-scale units, while
									// its width wraps its content.
									text4.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, (int)(64 * scaleHeight)));								
									text4.setId(9);
									
									text4.setGravity(Gravity.RIGHT);
									fourthlayout.addView(text4);
									
								secondlayout.addView(fourthlayout);

							textContainerLayout.addView(secondlayout, 1);
						
						innerContainer.addView(textContainerLayout);					
			
			ll.addView(innerContainer, 0);
			
			ImageView divider = new ImageView(context);
			// The divider is 2 px at every density, because it is not multiplied by a scale.
			divider.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 2));
			
			divider.setBackgroundColor(Color.parseColor("#cdcdcd"));
			
			ll.addView(divider, 1);
		
		addView(ll);
		
	}
	
}
