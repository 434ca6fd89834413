/*
 * Builds in code the row that CampaignRewardListAdapter uses. A frame stacks three layers in this
 * order: a content body, a hidden full-size overlay and a thin right-edge divider, so later layers
 * draw over earlier ones. The body is a 640 by 160 design-unit column holding a horizontal row of
 * icon, text column and reward box, plus a bottom divider. Ids 0 to 8 and 10 are set on children
 * so the adapter can find them, and the adapter toggles the overlay with id 8. The static create
 * method picks list-view or LinearLayout params depending on where the row is placed.
 */
package com.igaworks.adpopcorn.activity.list2;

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

public class CampaignRewardRowView extends FrameLayout{
	private Context context;
	
	private double scaleWidth = 1.0;
	private double scaleHeight = 1.0;
	
	/**
	 * With isListItem true, the row gets AbsListView params for use inside an adapter; otherwise
	 * it gets LinearLayout params 160 height-scale units tall. The constructor runs first, so
	 * ScreenScale is already initialised when getHeightScale is read in the second branch.
	 */
	public static CampaignRewardRowView create(Context context, boolean isListItem){
		CampaignRewardRowView listItemView = new CampaignRewardRowView(context);
		if(isListItem){
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			listItemView.setLayoutParams(lp);
		}
		else
		{
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, (int)(160*ScreenScale.getHeightScale()));
			listItemView.setLayoutParams(lp);
		}
		
		return listItemView;
	}
	
	public CampaignRewardRowView(Context context) {
		super(context);
		this.context = context;
		
		// The context is cast to Activity, so it must be one, or a ClassCastException is thrown
		// before any view is built.
		ScreenScale.init((Activity)this.context);
		scaleWidth = ScreenScale.getWidthScale();
        scaleHeight = ScreenScale.getHeightScale();
		
      //component container
      LinearLayout bodyLayout = new LinearLayout(this.context);
      // The body is sized from fixed design units, not from its parent: 640 by 160, or 960 by 240
      // px when both scales are 1.5. The same params object is given to the overlay below.
      LayoutParams bodyParam = new LayoutParams((int)(640*scaleWidth), (int)(160*scaleHeight));
      bodyLayout.setLayoutParams(bodyParam);
      bodyLayout.setOrientation(LinearLayout.VERTICAL);
      bodyLayout.setId(10);
      
          LinearLayout ll = new LinearLayout(this.context);
          ll.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,  (int)(158 * scaleHeight)));
          ll.setOrientation(LinearLayout.HORIZONTAL);
          ll.setGravity(Gravity.CENTER_VERTICAL);
          ll.setId(0);
          
          // Widths along the row add up to the 640-unit body: 26 padding, 128 icon, 12 margin, the
          // text column, 12 margin, the 142-unit reward box and a 26 right margin. That leaves the
          // weighted text column 294 units.
          ll.setPadding((int)(26 * scaleWidth), 0, 0, 0);
          
              FrameLayout imgContainer = new FrameLayout(context);
              // Both the icon frame and the icon use scaleWidth on both sides, so they stay
              // square.
              LinearLayout.LayoutParams imgContainerParams = new LinearLayout.LayoutParams((int)(128 * scaleWidth), (int)(128 * scaleWidth));
              imgContainerParams.rightMargin = (int)(12 * scaleWidth);
              imgContainer.setLayoutParams(imgContainerParams);
                      ImageView imgView = new ImageView(context);
                      imgView.setLayoutParams(new FrameLayout.LayoutParams((int)(128 * scaleWidth),(int)(128 * scaleWidth)));
                      imgView.setId(1);   
                  imgContainer.addView(imgView);
                      
                      ImageView playIcon = new ImageView(context);
                      FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int)(74 * scaleWidth),(int)(74 * scaleWidth));
                      // The 74-unit play icon is centred over the 128-unit icon.
                      layoutParams.gravity = Gravity.CENTER;
                      playIcon.setLayoutParams(layoutParams);
                      playIcon.setId(2);
                      
                  imgContainer.addView(playIcon);
                  
              ll.addView(imgContainer);  
              
                  LinearLayout textContainerLayout = new LinearLayout(context);
                  textContainerLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT, 1f));
                  textContainerLayout.setOrientation(LinearLayout.VERTICAL);
                  textContainerLayout.setGravity(Gravity.CENTER_VERTICAL);
                  textContainerLayout.setId(3);
                      
                      TextView titleText = new TextView(this.context);
                      LinearLayout.LayoutParams titleTextTitle = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
                      // An 8-unit gap separates the title from the line below it.
                      titleTextTitle.bottomMargin = (int)(8 * scaleHeight);
                      titleText.setLayoutParams(titleTextTitle);
                      
                      titleText.setId(4);
                      titleText.setSingleLine();
                      titleText.setTextScaleX((float) 0.9);
                      textContainerLayout.addView(titleText);
                      
                      TextView titleTextSub = new TextView(this.context);
                      titleTextSub.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
                      
                      titleTextSub.setId(5);
                      titleTextSub.setTextScaleX((float) 0.9);
                      titleTextSub.setSingleLine();
                      
                      textContainerLayout.addView(titleTextSub);
                      
                  ll.addView(textContainerLayout);               
              
              LinearLayout rewardContainerLayout = new LinearLayout(context);
              LinearLayout.LayoutParams rewardContainerLayoutParams = new LinearLayout.LayoutParams((int)(142 * scaleWidth), LayoutParams.WRAP_CONTENT);
              rewardContainerLayoutParams.leftMargin = (int)(12 * scaleWidth);
              rewardContainerLayoutParams.rightMargin = (int)(26 * scaleWidth);
              
              rewardContainerLayout.setLayoutParams(rewardContainerLayoutParams);
                                  
              rewardContainerLayout.setOrientation(LinearLayout.VERTICAL);
              rewardContainerLayout.setGravity(Gravity.CENTER_VERTICAL);
              rewardContainerLayout.setId(6);
              
                  TextView rewardText = new TextView(context);
              
                  // The height also uses scaleWidth, so the reward box keeps a 142 by 64 shape
                  // whatever the height scale is.
                  rewardText.setLayoutParams(new LinearLayout.LayoutParams((int)(142 * scaleWidth), (int)(64 * scaleWidth)));                                
                  rewardText.setId(7);
                  rewardText.setGravity(Gravity.CENTER);
                  rewardContainerLayout.addView(rewardText);
                  
              ll.addView(rewardContainerLayout);
                  
      bodyLayout.addView(ll, 0);
      
      ImageView divider = new ImageView(context);
      // The bottom divider is 2 px unscaled, so the 158-unit content row plus this divider matches
      // the 160-unit body exactly only at scale 1.0.
      LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 2);
      
      divider.setLayoutParams(dividerParams);
      divider.setBackgroundColor(Color.parseColor("#cbcbcb"));
      
      bodyLayout.addView(divider, 1);
      
      addView(bodyLayout, 0);
      
      // overlay shown over completed items
      LinearLayout overrayLayout = new LinearLayout(this.context);
      // Reusing bodyParam makes the overlay cover exactly the body's area. It starts GONE until a
      // caller makes it visible.
      overrayLayout.setLayoutParams(bodyParam);
      overrayLayout.setId(8);
      overrayLayout.setVisibility(View.GONE);
      
      addView(overrayLayout, 1);
      
      ImageView divider2 = new ImageView(context);
      // A 1 px vertical line, 160 height-scale units tall, placed at the frame's right edge on top
      // of the body and the overlay.
      LayoutParams dividerParams2 = new LayoutParams(1, (int)(160 * scaleHeight));
      dividerParams2.gravity = Gravity.RIGHT;
      
      divider2.setLayoutParams(dividerParams2);

      divider2.setBackgroundColor(Color.parseColor("#cbcbcb"));
      
      addView(divider2, 2);
      
	}

}
