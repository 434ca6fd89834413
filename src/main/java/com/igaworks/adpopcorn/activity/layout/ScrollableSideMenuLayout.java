/*
 * Builds a side panel 526 px wide at scale 1: a colored title bar with a title text and a close
 * image, then a scrolling column of menu rows divided by one-pixel gray lines, and a footer strip
 * beneath them. Each row is a horizontal LinearLayout with an icon and a text; the first row also
 * has an accent line, a small divider, an amount text and a hidden right image. No text or image
 * is set on any of these children and none is kept in a field; the icons, texts and row containers
 * carry numeric ids, which are the handle for reaching them afterwards. Sizes are fixed pixel
 * values times widthScale or heightScale, truncated to int. The constructor stores the scales and
 * colorHex before initViews, which reads them.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class ScrollableSideMenuLayout extends LinearLayout {    
    public ScrollableSideMenuLayout(Context context, double widthScale, double heightScale, String colorHex) {
        super(context);
        this.context = context;
        this.widthScale = widthScale;
        this.heightScale = heightScale;
        setLayoutParams(new LinearLayout.LayoutParams((int)(526 * widthScale), LayoutParams.MATCH_PARENT));
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.parseColor("#ffffff"));
        
        // Must be set before initViews, which parses it for the title bar background; an invalid
        // string makes Color.parseColor throw IllegalArgumentException.
        this.colorHex = colorHex;
        
        initViews();
    }
    
    private Context context;
    private double widthScale;
    private double heightScale;
    
    private String colorHex;

    
    private void initViews() {
    	LinearLayout titleBar = new LinearLayout(context);
		titleBar.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				(int) (96 * heightScale)));
		titleBar.setOrientation(LinearLayout.HORIZONTAL);
		titleBar.setGravity(Gravity.CENTER_VERTICAL);
		// Padding of 26 px at scale 1 on both sides insets the title and the close image from the
		// bar edges.
		titleBar.setPadding((int) (26 * widthScale), 0, (int) (26 * widthScale), 0);
		titleBar.setBackgroundColor(Color.parseColor(colorHex));
		
		
		
		TextView titleText = new TextView(context);
		// Width 0 with weight 1 lets the title take all width left after the padding and close
		// image, for example 526 − 52 − 56 = 418 px at scale 1.
		titleText.setLayoutParams(new LinearLayout.LayoutParams(0, (int) (96 * heightScale), 1));
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (44 * heightScale));
		titleText.setId(0);
		titleText.setTypeface(Typeface.DEFAULT);
		titleText.setGravity(Gravity.CENTER_VERTICAL);
		titleText.setTextColor(Color.parseColor("#ffffff"));

		ImageView closeButton = new ImageView(context);
		closeButton.setLayoutParams(new LinearLayout.LayoutParams(
				(int) (56 * widthScale), (int) (56 * widthScale)));
		closeButton.setId(1);

		titleBar.addView(titleText);
		titleBar.addView(closeButton);
		
		this.addView(titleBar);
		
		
		// One params object is shared by every row icon, so changing a field on it later changes
		// all five icons at once.
		LayoutParams imageParams = new LayoutParams(
				(int) (40 * widthScale), (int) (40 * widthScale));
		imageParams.rightMargin = (int) (14 * widthScale);
		
		// Also shared, by the text of every row except the first; width 0 with weight 1 gives each
		// text whatever its icon and the icon's 14 px margin leave.
		LayoutParams textParams = new LayoutParams(
				0, LayoutParams.MATCH_PARENT, 1);
		
		
		ScrollView scrollableView = new ScrollView(context);
		scrollableView.setLayoutParams(new LinearLayout.LayoutParams((int)(526 * widthScale), LayoutParams.MATCH_PARENT));
		// fillViewport stretches sideMenu to at least the visible height, so the weighted spacer
		// below can push the footer down when the rows are shorter than the screen.
		scrollableView.setFillViewport(true);
		
		
		LinearLayout sideMenu = new LinearLayout(context);
		sideMenu.setLayoutParams(new LinearLayout.LayoutParams((int)(526 * widthScale), LayoutParams.MATCH_PARENT));
		sideMenu.setOrientation(LinearLayout.VERTICAL);
		sideMenu.setBackgroundColor(Color.parseColor("#ffffff"));
		scrollableView.addView(sideMenu);
		
		

        
        // First row, ids 2 to 6: a 10 px accent line, icon, title, a 2 px divider, an amount text
        // and a right image.
        LinearLayout holdUp = new LinearLayout(context);
        holdUp.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (126 * heightScale)));
        holdUp.setPadding(0, 0, (int)(14 * widthScale), 0);
        holdUp.setGravity(Gravity.CENTER_VERTICAL);
        holdUp.setId(2);
        holdUp.setOrientation(LinearLayout.HORIZONTAL);
        
        ImageView holdup_line = new ImageView(context);
        LayoutParams linePraams = new LayoutParams(
        		(int) (10 * widthScale), (int) (126 * heightScale));
        linePraams.rightMargin = (int) (16 * widthScale);
        holdup_line.setLayoutParams(linePraams);
        holdup_line.setBackgroundColor(Color.parseColor("#4b79cd"));
        holdUp.addView(holdup_line);
        
        ImageView holdUpIcon = new ImageView(context);
        holdUpIcon.setLayoutParams(imageParams);
        holdUpIcon.setId(3);
        holdUp.addView(holdUpIcon);
        
        TextView holdUpTitle = new TextView(context);
        holdUpTitle.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        holdUpTitle.setGravity(Gravity.CENTER_VERTICAL);
        holdUpTitle.setTextColor(Color.parseColor("#323232"));
        holdUpTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (32 * heightScale));
        holdUpTitle.setId(4);
        holdUp.addView(holdUpTitle);

        ImageView partition1 = new ImageView(context);
        LayoutParams partitionParams = new LayoutParams(2, (int) (24 * heightScale));
        partitionParams.leftMargin = (int) (15 * widthScale);
        partitionParams.rightMargin = (int) (15 * widthScale);
        partition1.setLayoutParams(partitionParams);
        partition1.setBackgroundColor(Color.parseColor("#323232"));
        holdUp.addView(partition1);
        
        TextView holdUpMoney = new TextView(context);
        // The amount text takes the leftover width through weight 1, which pushes the right image
        // to the row's end.
        holdUpMoney.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        holdUpMoney.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (24 * heightScale));
        holdUpMoney.setTextColor(Color.parseColor("#007aff"));
        holdUpMoney.setId(5);
        holdUp.addView(holdUpMoney);
        
        ImageView rightBtn = new ImageView(context);
        rightBtn.setLayoutParams(new LinearLayout.LayoutParams(
				(int) (40 * widthScale), (int) (40 * widthScale)));
        rightBtn.setId(6);
        // INVISIBLE rather than GONE, so the hidden image still reserves its 40 px and the amount
        // text keeps the same width either way.
        rightBtn.setVisibility(View.INVISIBLE);
        holdUp.addView(rightBtn);


        ImageView seperator1 = new ImageView(context);
        seperator1.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
        seperator1.setBackgroundColor(Color.parseColor("#d6d6d6"));
        
        

        // The remaining rows share one pattern: 126 px tall, 26 px left padding, icon then text,
        // and only this row also has 14 px right padding. Ids run 7 to 9 here, 10 to 12 for
        // CouponIssue, 13 to 15 for Inquire and 18 to 20 for etc.
        LinearLayout MyList = new LinearLayout(context);
        MyList.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (126 * heightScale)));
        MyList.setGravity(Gravity.CENTER_VERTICAL);
        MyList.setId(7);
        MyList.setOrientation(LinearLayout.HORIZONTAL);
        MyList.setPadding((int) (26 * widthScale), 0, (int)(14 * widthScale), 0);
        
        ImageView mylist_icon = new ImageView(context);
        mylist_icon.setLayoutParams(imageParams);        
        mylist_icon.setId(8);
        
        MyList.addView(mylist_icon);
        
        TextView mylist_text = new TextView(context);
        mylist_text.setLayoutParams(textParams);
        mylist_text.setGravity(Gravity.CENTER_VERTICAL);
        mylist_text.setTextColor(Color.parseColor("#323232"));
        mylist_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (32 * heightScale));
        mylist_text.setId(9);
        
        MyList.addView(mylist_text);

        ImageView seperator2 = new ImageView(context);
        seperator2.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
        seperator2.setBackgroundColor(Color.parseColor("#d6d6d6"));
        
        
        

        LinearLayout CouponIssue = new LinearLayout(context);
        CouponIssue.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (126 * heightScale)));
        CouponIssue.setGravity(Gravity.CENTER_VERTICAL);
        CouponIssue.setId(10);
        CouponIssue.setOrientation(LinearLayout.HORIZONTAL);
        CouponIssue.setPadding((int) (26 * widthScale), 0, 0, 0);
        
        ImageView couponIssue_icon = new ImageView(context);
        couponIssue_icon.setLayoutParams(imageParams);        
        couponIssue_icon.setId(11);
        CouponIssue.addView(couponIssue_icon);
        
        TextView couponIssue_text = new TextView(context);
        couponIssue_text.setLayoutParams(textParams);
        couponIssue_text.setGravity(Gravity.CENTER_VERTICAL);
        couponIssue_text.setTextColor(Color.parseColor("#323232"));
        couponIssue_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (32 * heightScale));
        couponIssue_text.setId(12);
        
        CouponIssue.addView(couponIssue_text);
        
        
        ImageView seperator3 = new ImageView(context);      
        seperator3.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
        seperator3.setBackgroundColor(Color.parseColor("#d6d6d6"));
        
        
        
        LinearLayout Inquire = new LinearLayout(context);
        Inquire.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (126 * heightScale)));
        Inquire.setGravity(Gravity.CENTER_VERTICAL);
        Inquire.setId(13);
        Inquire.setOrientation(LinearLayout.HORIZONTAL);
        Inquire.setPadding((int) (26 * widthScale), 0, 0, 0);
        
        ImageView inquire_icon = new ImageView(context);
        inquire_icon.setLayoutParams(imageParams);        
        inquire_icon.setId(14);
        Inquire.addView(inquire_icon);
        
        TextView inquire_text = new TextView(context);
        inquire_text.setLayoutParams(textParams);
        inquire_text.setGravity(Gravity.CENTER_VERTICAL);
        inquire_text.setTextColor(Color.parseColor("#323232"));
        inquire_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (32 * heightScale));
        inquire_text.setId(15);
        
        Inquire.addView(inquire_text);
        
        
        ImageView seperator4 = new ImageView(context);        
        seperator4.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
        seperator4.setBackgroundColor(Color.parseColor("#d6d6d6"));
        

        LinearLayout etc = new LinearLayout(context);
        etc.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (126 * heightScale)));
        etc.setGravity(Gravity.CENTER_VERTICAL);
        etc.setId(18);
        etc.setOrientation(LinearLayout.HORIZONTAL);
        etc.setPadding((int) (26 * widthScale), 0, 0, 0);
        
        ImageView etc_icon = new ImageView(context);
        etc_icon.setLayoutParams(imageParams);        
        etc_icon.setId(19);
        etc.addView(etc_icon);
        
        TextView etc_text = new TextView(context);
        etc_text.setLayoutParams(textParams);
        etc_text.setGravity(Gravity.CENTER_VERTICAL);
        etc_text.setTextColor(Color.parseColor("#323232"));
        etc_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (32 * heightScale));
        etc_text.setId(20);
        
        etc.addView(etc_text);

        
        ImageView seperator6 = new ImageView(context);        
        seperator6.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
        seperator6.setBackgroundColor(Color.parseColor("#d6d6d6"));

        // Display order differs from build order: the etc row follows the first row, then MyList,
        // CouponIssue and Inquire, each row followed by a separator. At scale 1 the five rows and
        // five lines take 5 × 126 + 5 = 635 px.
        sideMenu.addView(holdUp);
        sideMenu.addView(seperator1);
        sideMenu.addView(etc);
        sideMenu.addView(seperator2);
        sideMenu.addView(MyList);
        sideMenu.addView(seperator3);
        sideMenu.addView(CouponIssue);
        sideMenu.addView(seperator4);
        sideMenu.addView(Inquire);
        sideMenu.addView(seperator6);
        
        // Height 0 with weight 1 absorbs whatever height sideMenu has left, which keeps builtBy at
        // the bottom; it shrinks to zero once the rows alone exceed the visible height and the
        // view scrolls.
        LinearLayout empty = new LinearLayout(context);        
        
        LayoutParams emptyParams = new LayoutParams(
        		LayoutParams.MATCH_PARENT, 0, 1);
        empty.setLayoutParams(emptyParams);        
        empty.setBackgroundColor(Color.parseColor("#ffffff"));
        sideMenu.addView(empty);
        
        // Footer strip 50 px tall: a 126 px image (id 16) at the left, an empty weighted image as
        // filler, and a 186 px image (id 17) at the right.
        LinearLayout builtBy = new LinearLayout(context);
        builtBy.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(50 * heightScale)));
        builtBy.setGravity(Gravity.CENTER_VERTICAL);
        builtBy.setOrientation(LinearLayout.HORIZONTAL);
        builtBy.setPadding((int) (26 * widthScale), 0, (int) (26 * widthScale), 0);
		builtBy.setBackgroundColor(Color.parseColor("#d0d0d2"));
        
		ImageView builtLeft = new ImageView(context);
		LayoutParams builtLeftParams = new LayoutParams((int) (126 * widthScale), (int) (26 * heightScale));
		builtLeft.setLayoutParams(builtLeftParams);
		
		builtLeft.setId(16);
		builtBy.addView(builtLeft);
		
        ImageView builtCenter = new ImageView(context);
        // Zero width with weight 1 makes this empty image take the middle, pushing builtRight
        // against the right padding.
        LayoutParams builtCenterParams = new LayoutParams(0, (int) (26 * heightScale), 1);
        builtCenter.setLayoutParams(builtCenterParams);
        builtBy.addView(builtCenter);
        
        
        ImageView builtRight = new ImageView(context);
        LayoutParams builtRightParams = new LayoutParams((int) (186 * widthScale), (int) (26 * heightScale));
        builtRight.setLayoutParams(builtRightParams);

        builtRight.setId(17);
        builtBy.addView(builtRight);
        
        sideMenu.addView(builtBy);
        
        // Only the ScrollView goes in here; the title bar was added earlier as a sibling, so it
        // stays fixed above the scrolling part.
        this.addView(scrollableView);
    }
}
