/*
 * Builds the offerwall's header block, a vertical, grey-backed row meant to sit in a list, and
 * fills it with up to two offers. The constructor stores the scale factors, derives the theme
 * colours and border drawables in initColors, then lays out views in buildLayout: in tablet mode a
 * banner flipper beside a column holding two reward rows, otherwise only a full-width banner
 * flipper. setItems later pushes OfferItem data into the two rows through bindItem, which reads
 * completion and participation flags from SharedPreferences and styles each row's title, condition
 * text and reward button with applyText. One click listener serves the flipper and both rows,
 * which carry the tags 0, 1 and 2.
 */
package com.igaworks.adpopcorn.v2.offerwall.layout;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.igaworks.adpopcorn.v2.common.AdPopcornConfig;
import com.igaworks.adpopcorn.v2.common.AssetUtils;
import com.igaworks.adpopcorn.v2.common.DisplayUtils;
import com.igaworks.adpopcorn.v2.common.ImageLoader;
import com.igaworks.adpopcorn.v2.offerwall.list.RewardRowLayout;
import com.igaworks.adpopcorn.v2.offerwall.model.OfferItem;
import com.igaworks.adpopcorn.v2.style.AdPOPcornStyler;

import java.util.List;

import org.json.JSONObject;

public class OfferwallListView extends LinearLayout{
	private Context context;
	/**
	 * Turns reference sizes into horizontal pixels; for example a 15-unit corner radius at
	 * widthScale 1.5 becomes (int)22.5 = 22 px.
	 */
	private double widthScale;
	private double heightScale;
	/**
	 * Pixel width that the phone banner height is derived from in buildLayout.
	 */
	private int screenWidth;
	private boolean tabletMode;
	/**
	 * Supplies the participated labels and the reward prefix that bindItem puts on the button.
	 */
	private AdPopcornConfig strings;
	private View.OnClickListener clickListener;	
	/**
	 * These three hold "#aarrggbb" strings set once by initColors and parsed again each time
	 * bindItem styles a row.
	 */
	private String rewardColor; 
	private String checkColor;
	private String textColor;
	private GradientDrawable rewardBorder;
	private GradientDrawable checkBorder;
	/**
	 * Created only in the tablet branch of buildLayout; bindItem writes index 0 into topItem and
	 * every other index into bottomItem.
	 */
	private RewardRowLayout topItem;
	private RewardRowLayout bottomItem;
	/**
	 * Right-hand column of the tablet header that holds both reward rows; it stays null in phone
	 * mode.
	 */
	private LinearLayout buttonContainer;
	
	public OfferwallListView(Context context, int screenWidth, double widthScale, double heightScale, boolean tabletMode, AdPopcornConfig strings, View.OnClickListener listener){
		super(context);
		this.context = context;
		this.widthScale = widthScale;
		this.heightScale = heightScale;
		this.screenWidth = screenWidth; 
		this.tabletMode = tabletMode;
		this.clickListener = listener;
		this.strings = strings;
		// initColors must run after widthScale is stored, because the border corner radius is
		// scaled by it.
		initColors();
		if(tabletMode == true){
			this.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
			this.setOrientation(LinearLayout.VERTICAL);
		}else{
			this.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
			this.setOrientation(LinearLayout.VERTICAL);
		}
		this.setBackgroundColor(Color.parseColor("#e5e8eb"));
		buildLayout();
	}
	
	/**
	 * Takes each colour from the shared theme when it differs from that theme's default, otherwise
	 * uses a built-in ARGB string, then builds the reward and check borders from those colours.
	 */
	private void initColors(){	
		/*	Reward Color Getting	*/
		if(AdPOPcornStyler.themeStyle.rewardThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_REWARD_THEME){
			// Always eight hex digits, zero-padded, e.g. 0xff007aff becomes "#ff007aff".
			rewardColor = String.format("#%08x", AdPOPcornStyler.themeStyle.rewardThemeColor);
		}else{
			rewardColor = "#ffeb4f23";
		}
		/*	Reward Check Color Getting	*/
		if(AdPOPcornStyler.themeStyle.rewardCheckThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_REWARD_CHECK_THEME){
			checkColor = String.format("#%08x", AdPOPcornStyler.themeStyle.rewardCheckThemeColor);
		}else{
			checkColor = "#ff007aff";
		}	
		/*	Text Color Getting	*/
		if(AdPOPcornStyler.themeStyle.textThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_TEXT_THEME){
			textColor = String.format("#%08x", AdPOPcornStyler.themeStyle.textThemeColor);
		}else{
			textColor = "#ff262626";
		}			
		// Both reward rows get separate copies of these drawables. The stroke is a fixed 2 px and the
		// corner radius is 15 scaled units.
		rewardBorder = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.WHITE, Color.WHITE});
		rewardBorder.setShape(GradientDrawable.RECTANGLE);
		rewardBorder.setCornerRadius((int)(15 * widthScale));
		rewardBorder.setGradientType(GradientDrawable.RECTANGLE);
		rewardBorder.setStroke(2, Color.parseColor(rewardColor));
		
		checkBorder = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.WHITE, Color.WHITE});
		checkBorder.setShape(GradientDrawable.RECTANGLE);
		checkBorder.setCornerRadius((int)(15 * widthScale));
		checkBorder.setGradientType(GradientDrawable.RECTANGLE);
		checkBorder.setStroke(2, Color.parseColor(checkColor));
	}
	
	private void buildLayout(){
		// Tablet: one horizontal header row 329 units high, split into a 611-wide banner, a
		// 10-wide grey gap and a 621-wide column for the two reward rows.
		if(tabletMode == true){
			/*	header	*/			
			View upperSeperator = new View(context);
			// A zero-height spacer; the phone branch adds the same one first.
			upperSeperator.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
			this.addView(upperSeperator);
			LinearLayout.LayoutParams headerParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(329 * heightScale));
			LinearLayout headerLayout = new LinearLayout(context);
			headerLayout.setLayoutParams(headerParam);
			headerLayout.setOrientation(LinearLayout.HORIZONTAL);
			// Ids in this branch are 0 header, 1 banner, 2 flipper and 3 indicators, while the
			// phone branch numbers its views 0 to 2 differently, so a lookup by id depends on the
			// mode.
			headerLayout.setId(0);
			this.addView(headerLayout);

			/*	bannerLayout	*/
			LinearLayout.LayoutParams bannerLayoutParam = new LinearLayout.LayoutParams((int)(611 * widthScale), (int)(329 * heightScale));
			FrameLayout bannerLayout = new FrameLayout(context);			
			bannerLayout.setLayoutParams(bannerLayoutParam);
			bannerLayout.setId(1);
			headerLayout.addView(bannerLayout);			

			FrameLayout.LayoutParams imageViewFlipperParam = new FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,(int)(319 * heightScale));
			ViewFlipper imageViewFlipper = new ViewFlipper(context);			
			imageViewFlipper.setLayoutParams(imageViewFlipperParam);
			imageViewFlipper.setId(2);
			// Tag 0 marks the banner for the shared click listener; the reward rows below use tags
			// 1 and 2.
			imageViewFlipper.setTag(0);
			imageViewFlipper.setOnClickListener(clickListener);
			bannerLayout.addView(imageViewFlipper);						


			FrameLayout.LayoutParams indicatorLayout  = new FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			LinearLayout indicatorGroup = new LinearLayout(context);
			indicatorGroup.setLayoutParams(indicatorLayout);
			indicatorGroup.setOrientation(LinearLayout.HORIZONTAL);
			indicatorGroup.setId(3);
			// Fills the whole frame with bottom-centre gravity, so its children line up centred
			// along the banner's lower edge.
			indicatorGroup.setGravity(Gravity.BOTTOM | Gravity.CENTER);
			bannerLayout.addView(indicatorGroup);			

			ImageView linkedView = new ImageView(context);
			FrameLayout.LayoutParams linkedParma = new FrameLayout.LayoutParams((int)(621 * widthScale), (int)(10 * heightScale));
			linkedParma.gravity = Gravity.BOTTOM;
			linkedView.setLayoutParams(linkedParma);
			linkedView.setBackgroundColor(Color.parseColor("#f0f0f0"));
			bannerLayout.addView(linkedView);

			ImageView sepView = new ImageView(context);
			sepView.setLayoutParams(new LinearLayout.LayoutParams((int)(10 * widthScale), LayoutParams.MATCH_PARENT));
			sepView.setBackgroundColor(Color.parseColor("#f0f0f0"));
			headerLayout.addView(sepView);

			/*	buttonLayout	*/
			LinearLayout.LayoutParams buttonLayoutParam = new LinearLayout.LayoutParams((int)(621 * widthScale), (int)(329 * heightScale));
			buttonContainer = new LinearLayout(context);			
			buttonContainer.setLayoutParams(buttonLayoutParam);
			buttonContainer.setOrientation(LinearLayout.VERTICAL);
			buttonContainer.setGravity(Gravity.TOP);	
			buttonContainer.setBackgroundColor(Color.parseColor("#f0f0f0"));

			// Both rows are created with the same flags, so only their tags tell them apart in the
			// listener.
			topItem = RewardRowLayout.create(context, true, false);			
			topItem.setTag(1);			
			topItem.setOnClickListener(clickListener);
			bottomItem = RewardRowLayout.create(context, true, false);
			bottomItem.setTag(2);
			bottomItem.setOnClickListener(clickListener);				
			buttonContainer.addView(topItem);
			buttonContainer.addView(bottomItem);
			headerLayout.addView(buttonContainer);


		}else{
			
			View upperSeperator = new View(context);			
			upperSeperator.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));			
			
			// The banner keeps a 376:720 height-to-width ratio over the screen width minus 60
			// scaled units; see scaleHeight.
			int bannerViewHeight = this.scaleHeight(screenWidth - (int)(60 * widthScale));
			FrameLayout linkedeLayout = null;
			linkedeLayout = new FrameLayout(context);
			// The frame is the banner height plus 30 units, and the 30-unit grey strip added below
			// is pinned to its bottom, so it fills that extra space under the flipper.
			AbsListView.LayoutParams imageLayoutParam  = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, bannerViewHeight + (int)(30 * heightScale));
			linkedeLayout.setLayoutParams(imageLayoutParam );
			linkedeLayout.setId(0);
			
			ViewFlipper imageViewFlipper = new ViewFlipper(context);
			FrameLayout.LayoutParams imageViewFlipperParam = new FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,bannerViewHeight);
			
			imageViewFlipper.setLayoutParams(imageViewFlipperParam);
			imageViewFlipper.setId(1);
			imageViewFlipper.setTag(0);
			imageViewFlipper.setOnClickListener(clickListener);		
			linkedeLayout.addView(imageViewFlipper);
			
			ImageView linkedView = new ImageView(context);
			FrameLayout.LayoutParams linkedParma = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(30 * heightScale));
			linkedParma.gravity = Gravity.BOTTOM ;
			linkedView.setLayoutParams(linkedParma);
			linkedeLayout.addView(linkedView);
			linkedView.setBackgroundColor(Color.parseColor("#f0f0f0"));
			
			
			FrameLayout.LayoutParams indicatorLayoutParam = new FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			LinearLayout indicatorGroup = new LinearLayout(context);
			indicatorGroup.setLayoutParams(indicatorLayoutParam);
			indicatorGroup.setOrientation(LinearLayout.HORIZONTAL);
			indicatorGroup.setGravity(Gravity.CENTER | Gravity.BOTTOM);
			indicatorGroup.setId(2);
			linkedeLayout.addView(indicatorGroup);			
			
			// Both views are added only after they are fully configured; the spacer goes first so
			// the banner sits under it.
			this.addView(upperSeperator);
			this.addView(linkedeLayout);
			
		}
	}
	
	/**
	 * Converts a width into a height at a 376:720 ratio, truncating the result; for example 990
	 * gives 990 / 720 = 1.375, times 376 = 517, and 0 gives 0.
	 */
	private int scaleHeight(int size){
		int returnValue = 0;
		
		double width = (double)size / (double)720;
		returnValue = (int)((double)376 * width);
				
		return returnValue;
	}
	
	/**
	 * A null list is ignored and an empty list changes nothing; otherwise each index is passed to
	 * bindItem in order.
	 */
	public void setItems(List<OfferItem> items){
		if(items != null){
			for(int i=0; i<items.size(); i++){			
				bindItem(i, items.get(i));
			}
		}
	}
	
	/**
	 * Index 0 fills topItem and any other index fills bottomItem, so with three items the third
	 * overwrites the second. Both rows must already exist, and only the tablet branch of
	 * buildLayout creates them.
	 */
	private void bindItem(int i, OfferItem item){
		LinearLayout itemBody = null;
		
		ImageView itemIcon = null;
		ImageView videoIcon = null;	
		LinearLayout itemText = null;
		TextView itemTitle = null;
		TextView itemDesc = null;
		TextView itemButton = null;
		LinearLayout disableLayer = null;

		String imgUrl = item.getImageUrl();
		String title = item.getTitle();		
		String rewardCash = item.getRewardText();
		int publisherAppIDx = item.getCampaignType();
		String adId = item.getCampaignKey();
		// Is an empty string when the condition data is missing or unreadable; see
		// parseRewardCondition.
		String category = parseRewardCondition(item.getConditionJson());
		
		boolean useAD = true;
		
		// An offer with exactly one reward step shows its reward text without the prefix and may
		// wrap to more lines. A null list or any other count keeps the prefixed, single-line form.
		if(item.getRewardSteps() != null && item.getRewardSteps().size() == 1){
			useAD = false;
		}
		
		String imageUrl = imgUrl;
		String cashPoint = rewardCash;
		
		// get ViewInstance		
		if(i == 0){
			// Row children are found by numeric id, and id 6 is not read here.
			itemBody = (LinearLayout)topItem.findViewById(0);
			itemIcon = (ImageView)topItem.findViewById(1);
			videoIcon = (ImageView) topItem.findViewById(2);
			itemText = (LinearLayout)topItem.findViewById(3);
			itemTitle = (TextView)topItem.findViewById(4);
			itemDesc = (TextView)topItem.findViewById(5);					
			itemButton = (TextView)topItem.findViewById(7);
			disableLayer = (LinearLayout) topItem.findViewById(8);
		}else{
			itemBody = (LinearLayout)bottomItem.findViewById(0);
			itemIcon = (ImageView)bottomItem.findViewById(1);
			videoIcon = (ImageView) bottomItem.findViewById(2);
			itemText = (LinearLayout)bottomItem.findViewById(3);
			itemTitle = (TextView)bottomItem.findViewById(4);
			itemDesc = (TextView)bottomItem.findViewById(5);
			itemButton = (TextView)bottomItem.findViewById(7);
			disableLayer = (LinearLayout) bottomItem.findViewById(8);	
		}
		//// get completeStatus
		boolean completeFlag = false;
		// The campaign key is the preference key, and a missing key reads as false, so an unknown
		// offer counts as not completed.
		SharedPreferences completePref = context.getSharedPreferences("completeFlag", Context.MODE_PRIVATE);
		if(completePref.getBoolean(adId, false) == true){
			// A translucent grey overlay covers a completed row. It is hidden in the other case so
			// that an earlier bind's overlay does not stay on a reused row.
			disableLayer.setBackgroundColor(Color.parseColor("#b3d9d9d9"));
			disableLayer.setVisibility(View.VISIBLE);
			completeFlag = true;
		}else{
			disableLayer.setVisibility(View.GONE);
		}
		
		// background color
		itemText.setBackgroundColor(Color.TRANSPARENT);
		itemBody.setBackgroundColor(Color.parseColor("#ffffff"));
		// title
		applyText(itemTitle, title, (int)((double)30), 0,Color.parseColor(textColor), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END,true);
		// reward condition
		applyText(itemDesc, category, (int)((double)24), 0, Color.parseColor("#898e99"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, false);
		
		String buttonText = ""; 
		boolean isBuy = false;
		// play icon
		if (publisherAppIDx == 16){
			videoIcon.setVisibility(View.VISIBLE);
			Bitmap videoImage = AssetUtils.loadBitmap(context, "com/igaworks/adpopcorn/res/ic_play.png");
			if(videoImage != null){
				videoIcon.setImageBitmap(videoImage);
			}
		}else{
			videoIcon.setVisibility(View.GONE);			
		}		
		
		// reward button
		if(publisherAppIDx == 7||publisherAppIDx == 9)
		{
			SharedPreferences partPref = context.getSharedPreferences("participateFlag", Context.MODE_PRIVATE);
			if(partPref.getBoolean(adId, false) == true){
				buttonText = strings.participatedPurchaseLabel;
				isBuy = true;
			}
		}else if(publisherAppIDx == 4)
		{
			SharedPreferences partPref = context.getSharedPreferences("participateFlag", Context.MODE_PRIVATE);
			if(partPref.getBoolean(adId, false) == true){
				buttonText = strings.participatedLabel;
				isBuy = true;
			}
		}else if(publisherAppIDx == 3)
		{
			SharedPreferences partPref = context.getSharedPreferences("participateFlag", Context.MODE_PRIVATE);
			if(partPref.getBoolean(adId, false) == true){
				buttonText = strings.participatedLabel;
				isBuy = true;
			}
		}
		
		// A participated offer shows the check-coloured label and border only while it is not
		// completed; a completed offer falls back to the reward text. For example, a participated
		// type-4 offer that is not completed shows the participated label with a space added on
		// each side.
		if(isBuy == true && completeFlag == false){
			applyText(itemButton, " "+buttonText+" ", (int)((double)20), 0, Color.parseColor(checkColor), null, Typeface.NORMAL, false, TextUtils.TruncateAt.END,true);
			itemButton.setBackgroundDrawable(checkBorder.getConstantState().newDrawable());
		}else{
			String textData = "";
			if(useAD){
				// With useAD the reward prefix is placed in front of the reward text, and the
				// result is set single-line.
				textData = strings.rewardPrefix+cashPoint;
				applyText(itemButton, textData, (int)((double)20), 0, Color.parseColor(rewardColor), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END,true);	
				if(textData != null && textData.length() >= 9){				
					itemButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)((double)20 * DisplayUtils.getTextScale()));
				}else if(textData != null && textData.length() > 7){					
					itemButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)((double)20 * DisplayUtils.getTextScale()));
				}
			}else{
				textData = cashPoint;		
				applyText(itemButton, textData, (int)((double)20), 0, Color.parseColor(rewardColor), null, Typeface.NORMAL, false, TextUtils.TruncateAt.END,true);	
				if(textData != null && textData.length() >= 9){				
					itemButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)((double)20 * DisplayUtils.getTextScale()));
				}else if(textData != null && textData.length() > 7){					
					itemButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)((double)20 * DisplayUtils.getTextScale()));
				}
			}
			
			itemButton.setBackgroundDrawable(rewardBorder.getConstantState().newDrawable());
		}
		// Horizontal padding of 10 scaled units on each side, no vertical padding.
		itemButton.setPadding((int)((double)10 * widthScale), 0, (int)((double)10 * widthScale), 0);
		
		
		// image icon
		itemIcon.setTag(imageUrl);
	    ImageLoader.loadImage(imageUrl, itemIcon, (int)(128 * widthScale), (int)(128 * widthScale));
		
	}
	/**
	 * Sets the text, pixel size, colour, typeface and line mode on one view. The size is the
	 * reference size times DisplayUtils.getTextScale, truncated; at a scale of 1.5, 30 gives 45
	 * px. A maxWidth of 0 leaves the current maximum untouched, a null typeface falls back to
	 * Typeface.DEFAULT with the given style, and paintFlag ORs in fake bold while keeping the
	 * existing paint flags.
	 */
	private void applyText(TextView textView, String text, int textSize, int maxWidth, int textColor, Typeface tf, int style, boolean singleLine, TextUtils.TruncateAt truncateAt, boolean paintFlag){
		textView.setText(text);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)((double) textSize * DisplayUtils.getTextScale()));
		if(maxWidth != 0){			
			textView.setMaxWidth(maxWidth);
		}
		textView.setTextColor(textColor);
		if(tf == null){
			textView.setTypeface(Typeface.DEFAULT, style);
		}else{
			textView.setTypeface(tf, style);
		}		
		textView.setSingleLine(singleLine);
		textView.setEllipsize(truncateAt);
		
		if(paintFlag){
			textView.setPaintFlags(textView.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
		}
	}
	/**
	 * Returns the "RewardCondition" string from a JSON object text; for example
	 * {"RewardCondition":"Install"} gives "Install". Null, empty, the literal "null" in any letter
	 * case, a missing key and any parse failure all give an empty string, and a failure also
	 * prints its stack trace.
	 */
	private String parseRewardCondition(String jsonObject) {
		String category = "";		
		try {
			if(jsonObject != null && jsonObject.length() > 0 ){
				if(jsonObject.equalsIgnoreCase("null")){
					return "";
				}else{
					JSONObject titleCateObj = new JSONObject(jsonObject);
					if(titleCateObj.has("RewardCondition")){
						category = titleCateObj.getString("RewardCondition");
					}else{
						category = "";
						
					}									
				}
			}			
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		
		return category;
	}
}
