/*
 * Builds, all in code, a dimmed popup for one reward item: a colored header with thumbnail, title,
 * reward condition and count, a white scroll area with description and terms, a footer OK button,
 * and a close icon over the top right corner. The constructor only stores its inputs. onCreate
 * sets the window dim, then applyTheme picks colors from the shared styler and prebuilds the
 * drawables and density that buildContentView reads, so applyTheme must run first. Sizes are
 * design units times density, trimmed by insets when the given width or height is below the design
 * size. onStop passes the decor view to RecycleUtils.
 */
package com.igaworks.adpopcorn.activity.popup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.igaworks.adpopcorn.cores.common.AdPopcornStrings;
import com.igaworks.adpopcorn.cores.common.ScreenScale;
import com.igaworks.adpopcorn.cores.common.ImageLoader;
import com.igaworks.adpopcorn.cores.list.model.RewardItem;
import com.igaworks.adpopcorn.v2.style.AdPOPcornStyler;
import com.igaworks.util.RecycleUtils;

import java.io.InputStream;

import org.json.JSONObject;

public class RewardDetailDialog extends Dialog{

    private Context context = null;
    private String description = "";
    private String terms = "";
    private RewardItem item = null;
    private AdPopcornStrings campaign = null;
    private View.OnClickListener okClickListener = null;
    /**
     * Available width and height in pixels, compared in buildContentView against the design size
     * to choose the insets.
     */
    private int width;
    private int height;
    /**
     * Pixels subtracted from each horizontal width; zero until buildContentView sets it.
     */
    private int horizontalInset;
    private int verticalInset;
    /**
     * A quarter of horizontalInset, taken off the thumbnail's width and height.
     */
    private int imageInset;
    /**
     * Set in applyTheme and used by every size in buildContentView.
     */
    private double density;

    private int themeColor;
    /**
     * Pressed-state fill of the OK button.
     */
    private int themeDarkColor;
    /**
     * Kept as a string because it is passed through Color.parseColor for the two section titles.
     */
    private String textColorHex;
    private int rewardColor;
    
    private GradientDrawable rewardCountBackground;
	private GradientDrawable topBottomBoxLine;
    private GradientDrawable footerBackground;
    private GradientDrawable popupOkButtonNorDrawable;
    private GradientDrawable popupOkButtonPressedDrawable;
    private StateListDrawable popupOkButtonDrawable;

 
    
	/**
	 * Nothing is built here; both insets start at zero and are recomputed each time
	 * buildContentView runs.
	 */
	public RewardDetailDialog(Context context, int themeResId, int width, int height, RewardItem item, AdPopcornStrings campaign, View.OnClickListener okClickListener, String description, String terms) {
		super(context, themeResId);
		this.context = context;
		this.item = item;
		this.description = description;
		this.terms = terms;
		this.campaign = campaign;
		
		this.okClickListener = okClickListener;
		this.width = width;
		this.height = height;
		this.horizontalInset = 0;
		this.verticalInset = 0;
	}
    
	/**
	 * Order matters: applyTheme fills density and the drawables before buildContentView uses them.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // A fresh LayoutParams replaces the window attributes, with dim behind at 0.5.
        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams(); 
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND; 
		lpWindow.dimAmount = 0.5f;
		
		getWindow().setAttributes(lpWindow);
		
		applyTheme();
        setContentView(this.buildContentView());
    }
    
    private void applyTheme(){
    	
    	// Each of the three colors is taken from the styler only when it differs from that style's
    	// default constant; otherwise a built-in value is used.
    	if (AdPOPcornStyler.themeStyle.themeColor != AdPOPcornStyler.themeStyle.DEFAULT_THEME){
			this.themeColor = AdPOPcornStyler.themeStyle.themeColor;
			// The red byte is lowered by 0x20, stopping at zero, for the pressed shade, e.g.
			// 0xFF7BB833 becomes 0xFF5BB833.
			this.themeDarkColor = Color.argb(Color.alpha(this.themeColor),
					Math.max(Color.red(this.themeColor) - 0x20, 0),
					Color.green(this.themeColor), Color.blue(this.themeColor));
			
        } else {
			// Built-in green theme and its darker pressed shade.
			this.themeColor = Color.parseColor("#7bb833");
			this.themeDarkColor = Color.parseColor("#609d19");
		}
    	
    	if (AdPOPcornStyler.themeStyle.rewardThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_REWARD_THEME){
			this.rewardColor = AdPOPcornStyler.themeStyle.rewardThemeColor;			
        } else {
			this.rewardColor = Color.parseColor("#f65d01");		
		}
    	
    	if(AdPOPcornStyler.themeStyle.textThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_TEXT_THEME){
    		
    		// %08x prints all eight hex digits AARRGGBB, so an opaque color, negative as a Java
    		// int, still formats as e.g. "#ff355b07" for Color.parseColor.
    		this.textColorHex = String.format("#%08x", AdPOPcornStyler.themeStyle.textThemeColor);
        }
    	else{
    		this.textColorHex = "#ff355b07";
    	}
    	
    	this.density = ScreenScale.getDensity();
    	
    	// Its corner radius 5 and white stroke 2 are raw pixels, not scaled by density.
    	this.rewardCountBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {this.rewardColor, this.rewardColor});
        this.rewardCountBackground.setShape(GradientDrawable.RECTANGLE);
        this.rewardCountBackground.setCornerRadius(5);
        this.rewardCountBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        this.rewardCountBackground.setStroke(2, Color.parseColor("#ffffff"));
        
        // Radius in pixels, e.g. density 2.0 gives 24.
        int cornerRadius = (int) (12.0 * density);

        this.topBottomBoxLine = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { this.rewardColor, this.rewardColor });
        this.topBottomBoxLine.setShape(GradientDrawable.RECTANGLE);
        // setCornerRadii takes x,y pairs for top-left, top-right, bottom-right, bottom-left, so
        // only the top corners are rounded here.
        this.topBottomBoxLine.setCornerRadii(new float[] { cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0, 0, 0});
        this.topBottomBoxLine.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        
        this.footerBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { Color.WHITE, Color.WHITE });
		this.footerBackground.setShape(GradientDrawable.RECTANGLE);
		// Only the bottom corners are rounded, matching the header's rounded top.
		this.footerBackground.setCornerRadii(new float[] { 0, 0, 0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius});
		this.footerBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		
		this.popupOkButtonNorDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {this.themeColor, this.themeColor});
		this.popupOkButtonNorDrawable.setShape(GradientDrawable.RECTANGLE);
		this.popupOkButtonNorDrawable.setCornerRadii(new float[] {cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius});
		this.popupOkButtonNorDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		
		this.popupOkButtonPressedDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {this.themeDarkColor, this.themeDarkColor});
		this.popupOkButtonPressedDrawable.setShape(GradientDrawable.RECTANGLE);
		this.popupOkButtonPressedDrawable.setCornerRadii(new float[] {cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius});
		this.popupOkButtonPressedDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		
		this.popupOkButtonDrawable = new StateListDrawable();
		// StateListDrawable uses the first matching entry, so the pressed state must come before
		// the empty set, which matches every state.
		this.popupOkButtonDrawable.addState(new int[]{ android.R.attr.state_pressed }, this.popupOkButtonPressedDrawable);
		this.popupOkButtonDrawable.addState(new int[]{}, this.popupOkButtonNorDrawable);	
    }
	
	protected void onStop(){
		super.onStop();
		
		RecycleUtils.recursiveRecycle(getWindow().getDecorView());
	}
    
    /**
     * Reads item text and the campaign strings, computes the insets from width, height and
     * density, then nests views: baseLayout, a FrameLayout holding contentsLayout (header, scroll
     * area, footer) plus the close button on top.
     */
    private View buildContentView(){

    	String rewardIconURL = this.item.getIconUrl();
    	String rewardName = this.item.getName();
    	String rewardCount = this.item.getRewardCount();
    	String rewardCondition = this.parseRewardCondition(this.item.getRewardInfo());
    	int rewardType = this.item.getRewardType();
    	boolean isMultipleReward;
    	
    	// A null list or one of any size but 1 counts as multiple, e.g. size 0 gives true;
    	// multiple rewards prefix the count with campaign.rewardPrefix.
    	if(this.item.getRewardList() == null){
    		isMultipleReward = true;
    	}
    	else{
    		if(this.item.getRewardList().size() == 1){
    			isMultipleReward = false;
    		}
    		else{
    			isMultipleReward = true;
    		}
    	}
    	
    	
    	
    	// Below 654 design units the width is trimmed by 10%, e.g. density 2.0 gives a threshold
    	// of 1308; width 1080 gives horizontalInset 108 and imageInset 27.
    	if(this.width < (int)(654.0 * density)){
    		this.horizontalInset = (int)(this.width * 0.1);
    		this.imageInset = this.horizontalInset / 4 ;
    	}
    	else{
    		this.horizontalInset = 0;
    		this.imageInset = 0;
    	}
    	
    	// Below 1024 design units the height is trimmed by 5%, e.g. density 2.0 gives a threshold
    	// of 2048; height 1920 gives verticalInset 96.
    	if(this.height < (int)(1024.0 * density)){
    		this.verticalInset = (int)(this.height * 0.05);    		
    	}
    	else{
    		this.verticalInset = 0;
    	}
    	    	
  	   //base
		LinearLayout baseLayout = new LinearLayout(this.context);
		baseLayout.setOrientation(LinearLayout.VERTICAL);
		baseLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		baseLayout.setGravity(Gravity.CENTER);

		FrameLayout fl = new FrameLayout(this.context);
		// 658 units wide, 18 more than the 640-unit content, which is offset 7 units from the
		// left.
		fl.setLayoutParams(new LinearLayout.LayoutParams((int)(658.0 * density) - this.horizontalInset, LayoutParams.WRAP_CONTENT));
		
		
		/*****************************************************************contents*****************************************************************/
    	//ContentsLayout
    	LinearLayout contentsLayout = new LinearLayout(this.context);
    	FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)(640.0 * density) - this.horizontalInset, LayoutParams.WRAP_CONTENT);
    	// From Honeycomb on the 7-unit left offset is a margin on the content's params; older
    	// versions get it as left padding instead.
    	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
    		params.leftMargin = (int)(7.0 * density);
    		// Bottom padding grows by verticalInset, e.g. 30 + 96 = 126 px at density 2.0 with the
    		// height above.
    		contentsLayout.setPadding(0, 0, 0, (int)(15.0 * density) + this.verticalInset);
    	}
    	else{
    		contentsLayout.setPadding((int)(7.0 * density), 0, 0, (int)(15.0 * density) + this.verticalInset);
    	}
    		contentsLayout.setLayoutParams(params);	
    		contentsLayout.setOrientation(LinearLayout.VERTICAL);    
    		contentsLayout.setGravity(Gravity.CENTER);
    	
    		//GradientBox
    		LinearLayout upperLayout = new LinearLayout(this.context);
    		// 190 units tall while GradientBox is 170, so the weighted empty view above takes the
    		// leftover 20 units and pushes the box down.
    		upperLayout.setLayoutParams(new LinearLayout.LayoutParams((int)(640.0 * density) - this.horizontalInset, (int)(190.0 * density) ));
    		upperLayout.setOrientation(LinearLayout.VERTICAL);
    		
    		View empty = new View(this.context);
    		// Height 0 with weight 1 gives this view all the height its siblings leave.
    		empty.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));    		
    		
    		LinearLayout GradientBox = new LinearLayout(this.context);
    		GradientBox.setLayoutParams(new LinearLayout.LayoutParams((int)(640.0 * density) - this.horizontalInset, (int)(170.0 * density)));
    		GradientBox.setOrientation(LinearLayout.HORIZONTAL);
    		GradientBox.setGravity(Gravity.CENTER_VERTICAL);
    		GradientBox.setPadding((int)(24.0 * density) , (int)(24.0 * density) , (int)(24.0 * density) , (int)(24.0 * density) );
    		GradientBox.setBackgroundDrawable(this.topBottomBoxLine);
    			
    			upperLayout.addView(empty);
    			upperLayout.addView(GradientBox);
    			
    			//Thumbnail
    				FrameLayout thumnailbox = new FrameLayout(this.context);
    				// Thumbnail box and image share the same size, e.g. 256 - 27 = 229 px at
    				// density 2.0.
    				LinearLayout.LayoutParams thumnailboxParams = new LinearLayout.LayoutParams((int)(128.0 * density) - this.imageInset, (int)(128.0 * density) - this.imageInset);
    				thumnailboxParams.rightMargin = (int)(14.0 * density);
    				thumnailbox.setLayoutParams(thumnailboxParams);
    				ImageView Thumbnail = new ImageView(this.context);
    				Thumbnail.setLayoutParams(new FrameLayout.LayoutParams((int)(128.0 * density) - this.imageInset, (int)(128.0 * density) - this.imageInset));
    				thumnailbox.addView(Thumbnail);
    				
    				ImageView playIcon = new ImageView(this.context);
    				FrameLayout.LayoutParams playIconParams = new FrameLayout.LayoutParams((int)(74.0 * density), (int)(74.0 * density));
    				playIconParams.gravity = Gravity.CENTER;
    				playIcon.setLayoutParams(playIconParams);    				
    				thumnailbox.addView(playIcon);
    				
    				GradientBox.addView(thumnailbox);
    				
    				//TitleLayout
    				LinearLayout TitlebBox = new LinearLayout(this.context);
    				// Zero width with weight 1 fills the room left beside the thumbnail.
    				TitlebBox.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
    				TitlebBox.setOrientation(LinearLayout.VERTICAL);
    				TitlebBox.setGravity(Gravity.CENTER_VERTICAL);
    					
    					TextView titleTv = new TextView(this.context);
    					titleTv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    					titleTv.setTextScaleX(0.9f);
    					titleTv.setSingleLine();
    					
    						LinearLayout nameAlayout = new LinearLayout(this.context);
    						nameAlayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
    						nameAlayout.setOrientation(LinearLayout.HORIZONTAL);
    						
    							TextView rewardNameTv = new TextView(this.context);
    							// Weight 1 lets the condition text take the width the fixed 142×64
    							// count box does not use.
    							LinearLayout.LayoutParams nameParm = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f); 
    							nameParm.gravity = Gravity.TOP | Gravity.LEFT;
    							rewardNameTv.setLayoutParams(nameParm);
    							rewardNameTv.setSingleLine();
    							rewardNameTv.setTextScaleX(0.9f);    							
    							
    							TextView rewardCountTv = new TextView(this.context);
    							LinearLayout.LayoutParams countParms = new LinearLayout.LayoutParams((int)(142.0 * density), (int)(64.0 * density));
    							countParms.leftMargin = (int)(5.0 * density);
    							countParms.gravity = Gravity.BOTTOM | Gravity.RIGHT;
    							rewardCountTv.setLayoutParams(countParms);
    							rewardCountTv.setSingleLine();
    							rewardCountTv.setGravity(Gravity.CENTER);
    							rewardCountTv.setBackgroundDrawable(rewardCountBackground);
    							nameAlayout.addView(rewardNameTv);
    							nameAlayout.addView(rewardCountTv);
    					
    					TitlebBox.addView(titleTv);
    					TitlebBox.addView(nameAlayout);
    					
    				GradientBox.addView(TitlebBox);
    				
    				//closeButton
    				ImageView closeBtn = new ImageView(this.context);
    				FrameLayout.LayoutParams closeBtnlp = new FrameLayout.LayoutParams((int)(56.0 * density), (int)(56.0 * density));
    				closeBtnlp.gravity = Gravity.RIGHT | Gravity.TOP; 
    				closeBtn.setLayoutParams(closeBtnlp);
    				closeBtn.setBackgroundDrawable(new BitmapDrawable(this.loadCloseIcon()));
    				// Added to fl after contentsLayout, so it is drawn above the header at the top
    				// right.
    				closeBtn.setOnClickListener(new RewardDetailCloseListener(this));
    		
    		//Video ads show a play icon over the thumbnail
	    	if(rewardType == 16){
	    		playIcon.setVisibility(View.VISIBLE);
	    		playIcon.setImageBitmap(this.loadPlayIcon());
	    	}
	    	else{
	    		playIcon.setVisibility(View.GONE);
	    	}
	    	
	    	//Title
	    	styleText(titleTv, rewardName, 32, 0, Color.parseColor("#ffffff"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);
	    	
	    	//RewardCondition
	    	styleText(rewardNameTv, rewardCondition, 24, 0, Color.parseColor("#ffffff"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.MARQUEE, false);
	    	// A single-line TextView runs its MARQUEE ellipsize only while selected, so long
	    	// conditions scroll.
	    	rewardNameTv.setSelected(true);
	    	
	    	//RewardNumber
	    	if(isMultipleReward){
	    		// The prefix is joined directly to the count, e.g. prefix "x" and count "100" give
	    		// "x100".
	    		styleText(rewardCountTv, String.valueOf(this.campaign.rewardPrefix) + rewardCount, 26, 0, Color.parseColor("#ffffff"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);	
	    	}
	    	else{
	    		styleText(rewardCountTv, rewardCount, 26, 0, Color.parseColor("#ffffff"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);
	    	}	    	
	    	
	    	ImageLoader.init(context);
			ImageLoader.loadImage(rewardIconURL, Thumbnail, false);
			
			//scrollView
			ScrollView sView = new ScrollView(this.context);
			// Scroll area is 710 units high minus verticalInset, so the popup gets shorter on
			// short screens.
			sView.setLayoutParams(new LinearLayout.LayoutParams((int)(640.0 * density) - this.horizontalInset, (int)(710.0 * density)- this.verticalInset));
			sView.setBackgroundColor(Color.WHITE);
				LinearLayout scrollContents = new LinearLayout(this.context);
				LinearLayout.LayoutParams scrollContentsLayoutParam = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);				
				scrollContents.setOrientation(LinearLayout.VERTICAL);
				scrollContents.setLayoutParams(scrollContentsLayoutParam);
				scrollContents.setVerticalScrollBarEnabled(true);
				
				
				TextView title1 = new TextView(this.context);
				styleText(title1, this.campaign.descriptionTitle, 24, 0, Color.parseColor(textColorHex), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);
				LinearLayout.LayoutParams title1Aparm = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				title1Aparm.leftMargin = (int)(24.0 * density);
				title1Aparm.rightMargin = (int)(24.0 * density);
				title1Aparm.topMargin = (int)(20.0 * density);
				title1Aparm.bottomMargin = (int)(12.0 * density);
				title1.setLayoutParams(title1Aparm);
				
				scrollContents.addView(title1);
				
				TextView description = new TextView(this.context);
				// Html.fromHtml treats raw newlines as spaces, so each is turned into <br>, e.g.
				// "a\nb" shows as two lines.
				description.setText(Html.fromHtml(this.description.replaceAll("\n", "<br>")));
				LinearLayout.LayoutParams dA = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				dA.leftMargin = (int)(24.0 * density);
				dA.rightMargin = (int)(24.0 * density);
				dA.bottomMargin = (int)(20.0 * density);
				description.setLayoutParams(dA);
				// Body size in pixels, e.g. 22 × 2.0 = 44.
				description.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(22.0 * density));
				description.setTextColor(Color.parseColor("#222c23"));
				
				scrollContents.addView(description);
				
				ImageView spliter1 = new ImageView(this.context);
				spliter1.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
				spliter1.setBackgroundColor(Color.parseColor("#3e3f3d"));
				
				ImageView spliter2 = new ImageView(this.context);
				spliter2.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
				spliter2.setBackgroundColor(Color.parseColor("#ffffff"));
				
				// A dark and a white 1-pixel line, stacked, form the divider between description
				// and terms.
				scrollContents.addView(spliter1);
				scrollContents.addView(spliter2);
				
				TextView title2 = new TextView(this.context);
				styleText(title2, this.campaign.termsTitle, 24, 0, Color.parseColor(textColorHex), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);
				LinearLayout.LayoutParams title2Aparm = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				title2Aparm.leftMargin = (int)(24.0 * density);
				title2Aparm.rightMargin = (int)(24.0 * density);
				title2Aparm.topMargin = (int)(20.0 * density);
				title2Aparm.bottomMargin = (int)(12.0 * density);
				title2.setLayoutParams(title1Aparm);
				
				scrollContents.addView(title2);
				
				TextView terms = new TextView(this.context);
				terms.setText(Html.fromHtml(this.terms.replaceAll("\n", "<br>")));
				LinearLayout.LayoutParams tAparm = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				tAparm.leftMargin = (int)(24.0 * density);
				tAparm.rightMargin = (int)(24.0 * density);
				// No bottom margin here; the footer follows below the scroll view.
				terms.setLayoutParams(tAparm);			
				terms.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(22.0 * density));
				terms.setTextColor(Color.parseColor("#222c23"));
				
				scrollContents.addView(terms);
				
			sView.addView(scrollContents);
			
			//footerLayout
			LinearLayout footerLayout = new LinearLayout(this.context);
			footerLayout.setLayoutParams(new LinearLayout.LayoutParams((int)(640.0 * density) - this.horizontalInset, LayoutParams.WRAP_CONTENT));
			footerLayout.setBackgroundDrawable(this.footerBackground);
			footerLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
				
				//okButton
				TextView ok = new TextView(this.context);
				ok.setGravity(Gravity.CENTER);
				// Width is also trimmed by horizontalInset, e.g. 580 - 108 = 472 px at density
				// 2.0.
				LinearLayout.LayoutParams okLayoutParams = new LinearLayout.LayoutParams((int)(290.0 * density) - this.horizontalInset, (int)(90.0 * density));
				okLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
				okLayoutParams.topMargin = (int)(24.0 * density);
				okLayoutParams.bottomMargin = (int)(24.0 * density);
				ok.setLayoutParams(okLayoutParams);
				styleText(ok, this.campaign.confirmText, 38, 0, Color.parseColor("#ffffff"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);
				ok.setBackgroundDrawable(this.popupOkButtonDrawable);
				// The caller's listener handles the tap; nothing here dismisses the dialog on OK.
				ok.setOnClickListener(this.okClickListener);
				
				footerLayout.addView(ok);
    	
    	contentsLayout.addView(upperLayout);
    	contentsLayout.addView(sView);
    	contentsLayout.addView(footerLayout);
    	
    	fl.addView(contentsLayout);
    	fl.addView(closeBtn);
    baseLayout.addView(fl);

	return baseLayout;
}
    
 

	/**
	 * Text size is design units multiplied by density and applied as pixels, e.g. 32 at density
	 * 2.0 becomes 64 px. maxwidth 0 means no limit; a null typeface uses the default with the
	 * given style; singleLine sets single line; fakeBold adds fake bold.
	 */
	private void styleText(TextView tv, String text, int textSize, int maxwidth, int textColor, Typeface tf, int style,
			boolean singleLine, TextUtils.TruncateAt ellipsize, boolean fakeBold) {

		tv.setText(text);
		// Reads density from ScreenScale again rather than the field.
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(textSize * ScreenScale.getDensity()));
		if (maxwidth != 0)
			tv.setMaxWidth(maxwidth);
		tv.setTextColor(textColor);
		if (tf == null)
			tv.setTypeface(Typeface.DEFAULT, style);
		else
			tv.setTypeface(tf, style);
		tv.setSingleLine(singleLine);
		tv.setEllipsize(ellipsize);

		// OR keeps the flags already on the paint and adds fake bold.
		if (fakeBold)
			tv.setPaintFlags(tv.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
	
	}
	
	/**
	 * Returns "" when the input is null, empty, the word "null" in any case, lacks the key, or
	 * fails to parse; e.g. {"RewardCondition":"Install"} gives "Install".
	 */
	private String parseRewardCondition(String RewardInfo){
		String rc = "";
		try{
			if(RewardInfo == null){
				
			}
			else{
				if(RewardInfo.length() > 0){
					
					if(!RewardInfo.equalsIgnoreCase("null"))
					{
						JSONObject jo = new JSONObject(RewardInfo);
						
						if(jo.has("RewardCondition")){
							rc = jo.getString("RewardCondition");
						}
					}
				}
			}
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
		
		return rc;
	}
	
	/**
	 * Reads the close icon from the app assets; any exception, such as a missing asset, yields
	 * null.
	 */
	private Bitmap loadCloseIcon(){
		try {
			InputStream is = this.context.getResources().getAssets().open("igaworks/res/btn_close.png");
			Bitmap icon = BitmapFactory.decodeStream(is);
			if(is != null)
				is.close();
			return icon;
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Same as loadCloseIcon for the play icon shown over video thumbnails.
	 */
	private Bitmap loadPlayIcon(){
		try {
			InputStream is = this.context.getResources().getAssets().open("igaworks/res/ic_play.png");
			Bitmap icon = BitmapFactory.decodeStream(is);
			if(is != null)
				is.close();
			return icon;
		} catch (Exception e) {
			return null;
		}
	}
 
    
}
