/*
 * Builds one offer-wall entry as a FrameLayout that holds two complete layouts. The first is a
 * compact row with an icon, title, extra text, a fixed-size status box and a grey divider. The
 * second is a larger card with a banner image in a 1200x628 proportion, then a white strip with a
 * title, a three-part info line and a status box. The static create method picks the entry's own
 * layout params, and the constructor builds both child trees from the screen width, dp conversion
 * and StyleConfig values. Neither tree is hidden here, and children are reached afterwards only
 * through the fixed ids set at the end of the constructor.
 */
package com.igaworks.adpopcorn;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.style.APSize;
import com.igaworks.adpopcorn.style.StyleConfig;

public class OfferListItemView extends FrameLayout{

	
    /**
     * With offer images, the height is half the banner height for half the usable width. For
     * example, a 1080 px screen taking 60 dp as 180 px gives 900, halving gives 450,
     * toDesignPixels gives 235, and halving again gives 117 px. Without offer images the height is
     * MATCH_PARENT. The constructor repeats this arithmetic for its inner row, so the two must
     * change together.
     */
    public static OfferListItemView create(Context context, boolean isUseOfferImage, boolean isFeature, int offerTypage, int autoInstallIcon, boolean isUseMask) {
    	
    	OfferListItemView view = null;
    	
    	
    	if(isUseOfferImage) {
	    	view = new OfferListItemView(context, isUseOfferImage, offerTypage, autoInstallIcon, isUseMask);
	        int toggleHeight = DimenUtil.getScreenWidth();
	    	toggleHeight  -= DimenUtil.dpToPx(context, 60);
	    	toggleHeight = toDesignPixels(toggleHeight/2);
	    	toggleHeight = toggleHeight/2;
	    	
	        // Both branches use the same width and height. isFeature only chooses
	        // AbsListView.LayoutParams, the type list views use for their children, over
	        // LinearLayout.LayoutParams.
	        if(isFeature)
	        	view.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, toggleHeight));
	        else
	        	view.setLayoutParams(new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, toggleHeight));
	        
    	}else {
    		view = new OfferListItemView(context, isUseOfferImage, offerTypage, autoInstallIcon, isUseMask);
	    	view.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    	}
        
        return view;
    }
    
    // Scales a width to the matching height of a 1200x628 image.
    public static int toDesignPixels(int ref) {
    	int designPixel = 1200;
        // Casting to double keeps integer division from truncating the ratio to zero. For example,
        // 900 gives 0.75 * 628 = 471, and the result is truncated, not rounded.
        return (int)((ref/(double)designPixel) * 628);
    }
    
    private Context context;
    /**
     * Builds the compact row and then the card, adding each to this frame as soon as it is
     * complete. itemHeigth is reused: it holds the row height first and the card image height
     * later.
     */
    public OfferListItemView(Context context, boolean isUseOfferImage, int offerType, int autoInstallIcon, boolean isUseMask) {
        super(context);
        this.context = context;
        
        LinearLayout itemContentRow = new LinearLayout(this.context);
        // The style value is taken as dp and is only used when offer images are off.
        int offerListItemHeight = StyleConfig.getInstance().getColor("OFFERWALL_LIST_ITEM_HEIGHT");
        int dividerHeight, itemHeigth;
        
        // This repeats the arithmetic in create, so the inner row's height equals the outer height
        // set there; in the 1080 px example it is 117 px.
        if(isUseOfferImage) {
        	itemHeigth = DimenUtil.getScreenWidth();
	    	itemHeigth  -= DimenUtil.dpToPx(this.context, 60);
	    	itemHeigth = toDesignPixels(itemHeigth/2);
	    	itemHeigth = itemHeigth/2;
        }else {
        	itemHeigth = DimenUtil.dpToPx(this.context, offerListItemHeight);
        }
        	
        // The divider height is a dp value. It is converted twice: once for the divider itself and
        // once for the space taken from the icon-and-title area.
        dividerHeight = StyleConfig.getInstance().getColor("OFFERWALL_LIST_ITEM_DIVIDER_HEIGHT");        	
        LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, itemHeigth);
        rowParams.leftMargin = DimenUtil.dpToPx(this.context, 20);
        rowParams.rightMargin = DimenUtil.dpToPx(this.context, 20);
        itemContentRow.setLayoutParams(rowParams);
        itemContentRow.setOrientation(LinearLayout.VERTICAL);
        
        LinearLayout iconAndTitleArea = new LinearLayout(this.context);
        // Subtracting the divider makes the two stacked children fill the row exactly. For
        // example, a 117 px row with a 1 dp divider at density 3 leaves 114 px for the icon and
        // titles.
        iconAndTitleArea.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, itemHeigth - DimenUtil.dpToPx(this.context, dividerHeight)));
        iconAndTitleArea.setOrientation(LinearLayout.HORIZONTAL);
        iconAndTitleArea.setGravity(Gravity.CENTER_VERTICAL);
        
        APSize appIconSize = StyleConfig.getInstance().getSize("CAMPAIGN_LIST_APP_ICON_SIZE");
        RoundedImageView appIconImg = new RoundedImageView(this.context, DimenUtil.dpToPx(this.context, 18));
        LayoutParams fparams = new LayoutParams(DimenUtil.dpToPx(this.context, appIconSize.getWidth()), DimenUtil.dpToPx(this.context, appIconSize.getHeight()));
        fparams.rightMargin = DimenUtil.dpToPx(this.context, 16);
        fparams.gravity = Gravity.LEFT | Gravity.CENTER;
        appIconImg.setScaleType(ScaleType.FIT_XY);
        appIconImg.setLayoutParams(fparams);
        appIconImg.setPadding(DimenUtil.dpToPx(this.context, 1), DimenUtil.dpToPx(this.context, 1), 
        		DimenUtil.dpToPx(this.context, 1), DimenUtil.dpToPx(this.context, 1));
        iconAndTitleArea.addView(appIconImg);
        
        
        LinearLayout titleArea = new LinearLayout(this.context);
        // Width 0 with weight 1 gives the title column all the width left after the icon with its
        // 16 dp margin and the 58 dp status box with its 10 dp margin.
        LinearLayout.LayoutParams cparams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
        cparams.rightMargin = DimenUtil.dpToPx(this.context, 16);
        titleArea.setLayoutParams(cparams);
        titleArea.setOrientation(LinearLayout.VERTICAL);
        titleArea.setGravity(Gravity.CENTER_VERTICAL);
        
        TextView titleTextView = new TextView(this.context);
        LinearLayout.LayoutParams titleTextParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleTextParams.bottomMargin = DimenUtil.dpToPx(this.context, 4);
        titleTextView.setSingleLine();
        titleTextView.setLayoutParams(titleTextParams);
        titleTextView.setIncludeFontPadding(false);
        titleTextView.setMaxLines(2);
        
        TextView additionalTextView = new TextView(this.context);
        LinearLayout.LayoutParams additionalTextParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        additionalTextView.setGravity(Gravity.LEFT);
        additionalTextView.setLayoutParams(additionalTextParams);
        additionalTextView.setSingleLine();
        additionalTextView.setIncludeFontPadding(false);
        
        titleArea.addView(titleTextView);
        titleArea.addView(additionalTextView);
        
        iconAndTitleArea.addView(titleArea);
        
        TextView statusTextView = new TextView(this.context);
        // The status box has a fixed 58 by 22 dp size, so its text never widens the row.
        LinearLayout.LayoutParams statusTextParams = new LinearLayout.LayoutParams(DimenUtil.dpToPx(this.context, 58), DimenUtil.dpToPx(this.context, 22));
        statusTextParams.rightMargin = DimenUtil.dpToPx(this.context, 10);
        statusTextView.setLayoutParams(statusTextParams);
        statusTextView.setGravity(Gravity.CENTER);
        iconAndTitleArea.addView(statusTextView);
        
        itemContentRow.addView(iconAndTitleArea);
        
        
        
        ImageView dividerView = new ImageView(this.context);
        dividerView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(this.context, dividerHeight)));
        dividerView.setBackgroundColor(Color.parseColor("#dddddd"));
        itemContentRow.addView(dividerView);
        
        // The compact row goes into the frame first, so the card added at the end is drawn over it
        // wherever the two overlap.
        this.addView(itemContentRow);
        
        //grid
        
        int imageWidth = DimenUtil.getScreenWidth();
        // The card image spans the screen less 20 dp on each side and takes its height from the
        // 1200x628 ratio. For example, 1080 px with 40 dp as 60 px gives an image 1020 px wide and
        // 533 px high.
        imageWidth = imageWidth - DimenUtil.dpToPx(context, 40);
        itemHeigth = toDesignPixels(imageWidth);
        
        LinearLayout gridConteltRow = new LinearLayout(this.context);
        // The card is as wide as the image and as tall as the image plus the 59 dp text strip
        // below it, with 7 dp added beneath the card.
        LayoutParams gparams = new LayoutParams(DimenUtil.getScreenWidth() - DimenUtil.dpToPx(this.context, 40), itemHeigth + DimenUtil.dpToPx(this.context, 59));
        gparams.leftMargin = DimenUtil.dpToPx(this.context, 20);
        gparams.rightMargin = DimenUtil.dpToPx(this.context, 20);
        gparams.bottomMargin = DimenUtil.dpToPx(this.context, 7);
        gridConteltRow.setLayoutParams(gparams);
        gridConteltRow.setPadding(DimenUtil.dpToPx(this.context, 1), DimenUtil.dpToPx(this.context, 1), DimenUtil.dpToPx(this.context, 1), DimenUtil.dpToPx(this.context, 1));
        gridConteltRow.setOrientation(LinearLayout.VERTICAL);
        
        ImageView offerImg = new ImageView(this.context);
        LinearLayout.LayoutParams iparams = new LinearLayout.LayoutParams(imageWidth, itemHeigth);
        iparams.gravity = Gravity.CENTER;
        offerImg.setLayoutParams(iparams);
        gridConteltRow.addView(offerImg);
        
        
        ImageView gridViewDividerView = new ImageView(this.context);
        LinearLayout.LayoutParams gridViewDividerParams = new LinearLayout.LayoutParams(imageWidth, DimenUtil.dpToPx(this.context, 1));
        gridViewDividerParams.gravity = Gravity.CENTER;
        gridViewDividerView.setLayoutParams(gridViewDividerParams);
        gridViewDividerView.setBackgroundColor(Color.parseColor("#ececec"));
        gridConteltRow.addView(gridViewDividerView);
        
        LinearLayout textSubContentRow = new LinearLayout(this.context);
        // This 59 dp height must match the 59 dp added to the card height above; otherwise the
        // strip is cut off or leaves a gap.
        LinearLayout.LayoutParams subparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(this.context, 59));
        subparams.gravity = Gravity.CENTER_VERTICAL;
        textSubContentRow.setLayoutParams(subparams);
        textSubContentRow.setGravity(Gravity.CENTER_VERTICAL);
        textSubContentRow.setOrientation(LinearLayout.HORIZONTAL);
        textSubContentRow.setBackgroundColor(Color.parseColor("#ffffff"));
        
        gridConteltRow.addView(textSubContentRow);
        
        LinearLayout textArea = new LinearLayout(this.context);
        // As in the compact row, weight 1 lets the text column take the width left beside the
        // status box and its margins.
        LinearLayout.LayoutParams ctparams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
        ctparams.rightMargin = DimenUtil.dpToPx(this.context, 14);
        ctparams.leftMargin = DimenUtil.dpToPx(this.context, 16);
        ctparams.gravity = Gravity.CENTER_VERTICAL;
        
        textArea.setLayoutParams(ctparams);
        textArea.setGravity(Gravity.CENTER_VERTICAL);
        textArea.setOrientation(LinearLayout.VERTICAL);
        
        textSubContentRow.addView(textArea);
        
        
        TextView gridTitleTextView = new TextView(this.context);
        LinearLayout.LayoutParams gridTitleTextParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        gridTitleTextView.setMaxLines(2);
        gridTitleTextView.setGravity(Gravity.CENTER_VERTICAL);
        gridTitleTextView.setIncludeFontPadding(false);
        // The 19 dp minimum keeps the title line at least that tall even when its text is empty.
        gridTitleTextView.setMinimumHeight(DimenUtil.dpToPx(this.context, 19));
        gridTitleTextView.setLayoutParams(gridTitleTextParams);
        
        textArea.addView(gridTitleTextView);
        
        
        // The info line places its left text, its right text after a 2 dp gap, and its tag text
        // one after another, each kept to a single line.
        LinearLayout additionalInfoTextRow = new LinearLayout(this.context);
        LinearLayout.LayoutParams additionalInfoTextRowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(this.context, 18));
        additionalInfoTextRowParams.gravity = Gravity.CENTER_VERTICAL;
        additionalInfoTextRow.setGravity(Gravity.CENTER_VERTICAL);
        additionalInfoTextRow.setLayoutParams(additionalInfoTextRowParams);
        additionalInfoTextRow.setOrientation(LinearLayout.HORIZONTAL);
        
        textArea.addView(additionalInfoTextRow);
        
        TextView additionalInfoLeftTextView = new TextView(this.context);
        LinearLayout.LayoutParams additionalInfoLeftTextViewParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, DimenUtil.dpToPx(this.context, 19));
        additionalInfoLeftTextView.setLayoutParams(additionalInfoLeftTextViewParams);
        additionalInfoLeftTextView.setGravity(Gravity.CENTER);
        additionalInfoLeftTextView.setSingleLine();
        additionalInfoLeftTextView.setIncludeFontPadding(false);
        
        additionalInfoTextRow.addView(additionalInfoLeftTextView);
        
        
        TextView additionalInfoRightTextView = new TextView(this.context);
        LinearLayout.LayoutParams additionalInfoRightTextViewParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, DimenUtil.dpToPx(this.context, 19));
        additionalInfoRightTextViewParams.leftMargin = DimenUtil.dpToPx(this.context, 2);
        additionalInfoRightTextView.setSingleLine();
        additionalInfoRightTextView.setLayoutParams(additionalInfoRightTextViewParams);
        additionalInfoRightTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        additionalInfoRightTextView.setIncludeFontPadding(false);
        
        additionalInfoTextRow.addView(additionalInfoRightTextView);
        
        TextView additionalInfoTagTextView = new TextView(this.context);
        LinearLayout.LayoutParams additionalInfoLTagTextViewParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, DimenUtil.dpToPx(this.context, 19));
        additionalInfoTagTextView.setSingleLine();
        additionalInfoTagTextView.setIncludeFontPadding(false);
        additionalInfoTagTextView.setLayoutParams(additionalInfoLTagTextViewParams);
        additionalInfoTagTextView.setGravity(Gravity.CENTER);
        additionalInfoTagTextView.setSingleLine();
        additionalInfoTextRow.addView(additionalInfoTagTextView);
        
        TextView gridStatusTextView = new TextView(this.context);
        RelativeLayout.LayoutParams gridStatusTextParams = new RelativeLayout.LayoutParams(DimenUtil.dpToPx(this.context, 58), DimenUtil.dpToPx(this.context, 22));
        gridStatusTextParams.rightMargin = DimenUtil.dpToPx(this.context, 16);
        gridStatusTextView.setLayoutParams(gridStatusTextParams);
        gridStatusTextView.setGravity(Gravity.CENTER);
        textSubContentRow.addView(gridStatusTextView);
        
        
        //id setting
        itemContentRow.setId(0);
        // No field keeps any child, so these ids are the only way to reach the children after
        // construction. The compact row uses 0 to 7 and the card uses 100 to 106, so no two
        // children share an id.
        iconAndTitleArea.setId(1);
        appIconImg.setId(2);
        titleArea.setId(3);
        titleTextView.setId(4);
        additionalTextView.setId(5);
        statusTextView.setId(6);
        dividerView.setId(7);
        gridConteltRow.setId(100);
        offerImg.setId(101);
        gridTitleTextView.setId(102);
        additionalInfoLeftTextView.setId(103);
        additionalInfoRightTextView.setId(104);
        additionalInfoTagTextView.setId(105);
        gridStatusTextView.setId(106);
       
        this.addView(gridConteltRow);

    }
    
}
