/*
 * Builds one row of the offer wall: a campaign banner with a title box and, in landscape, a column
 * of two reward items, which it fills from offer data. The constructor stores sizes and the shared
 * click listener, runs initStyle to resolve colors and stroked backgrounds, then runs buildViews
 * to create the view tree. setOfferList later hands each offer to bindOffer, which reads
 * completion and participation flags from SharedPreferences and restyles the item's texts. Every
 * clickable part carries the same listener and is told apart by its tag: 0 for the banner, 1 and 2
 * for the reward items.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.activity.adapter.RewardItemView;
import com.igaworks.adpopcorn.cores.common.AdPopcornStrings;
import com.igaworks.adpopcorn.cores.common.ImageLoader;
import com.igaworks.adpopcorn.cores.common.ScreenScale;
import com.igaworks.adpopcorn.cores.model.AdItem;
import com.igaworks.adpopcorn.v2.style.AdPOPcornStyler;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class OfferItemView extends LinearLayout{
	/**
	 * Key into bitmapCache and into the path switch in loadIcon; it is the only icon kind defined.
	 */
	private static final int PLAY_OFFER = 1;
	
	private Context context;
	private View.OnClickListener clickListener;
	private boolean isLandscape;
	/**
	 * Factors applied to design-pixel sizes; for example 611 at widthScale 1.5 gives a banner
	 * width of 916 px after truncation.
	 */
	private double widthScale;
	private double heightScale;
	
	/**
	 * Width in pixels, used only by the portrait branch of buildViews to derive the banner height.
	 */
	private int screenWidth;
	
	/**
	 * ARGB strings of the form #aarrggbb, resolved once in initStyle and parsed again by
	 * Color.parseColor at each use.
	 */
	private String rewardColor;
	private String rewardCheckColor;
	private String textColor;
	
	/**
	 * Rounded white backgrounds for the reward label. The first is stroked in the reward color for
	 * the normal state, the second in the check color once the user has participated.
	 */
	private GradientDrawable defaultBackground;
	private GradientDrawable participateBackground;
	
	/**
	 * Supplies the participated and active-status labels shown in place of the reward, and the
	 * prefix put before reward text.
	 */
	private AdPopcornStrings userInfo;
	
	/**
	 * Static, so decoded icons are shared by every row for the life of the process; keyed by the
	 * boxed icon kind and never cleared.
	 */
	private static HashMap bitmapCache = new HashMap();
	
	private LinearLayout offerButtonContainer;
	
	/**
	 * Created only in the landscape branch of buildViews; bindOffer fills them, position 0 into
	 * the first item and any other position into the second.
	 */
	private RewardItemView firstOfferItem;
	private RewardItemView secondOfferItem;
	
	public OfferItemView(Context context, int width, double wScale, double hScale, boolean landscape, 
			AdPopcornStrings userInfo, View.OnClickListener clickListener){
		super(context);
		
		this.context = context;
		
		this.widthScale = wScale;
		this.heightScale = hScale;
		
		this.screenWidth = width;
		
		this.isLandscape = landscape;
		
		this.clickListener = clickListener;
		
		this.userInfo = userInfo;
		
		// Must run before any bindOffer call, because bindOffer reads the colors and background
		// drawables set here.
		initStyle();
		
		if(landscape){
			this.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
			this.setOrientation(LinearLayout.VERTICAL);
		}else{
			this.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
			this.setOrientation(LinearLayout.VERTICAL);
		}
		
		// Same gray as the border strips and the gap column, so those blend into the row
		// background.
		this.setBackgroundColor(Color.parseColor("#e5e8eb"));
		
		buildViews();
	}
	
	private void initStyle(){
		
		// Each theme value falls back to a built-in color while left at its default. A custom int
		// is written as eight hex digits, so 0xff112233 becomes #ff112233, and negative ints
		// (alpha 0x80 and up) still format without a sign.
		if(AdPOPcornStyler.themeStyle.rewardThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_REWARD_THEME){
			rewardColor = String.format("#%08x", AdPOPcornStyler.themeStyle.rewardThemeColor);
		}else{
			rewardColor = "#ffeb4f23";
		}
		
		if(AdPOPcornStyler.themeStyle.rewardCheckThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_REWARD_CHECK_THEME){
			rewardCheckColor = String.format("#%08x", AdPOPcornStyler.themeStyle.rewardCheckThemeColor);
		}else{
			rewardCheckColor = "#ff007aff";
		}
		
		if(AdPOPcornStyler.themeStyle.textThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_TEXT_THEME){
			textColor = String.format("#%08x", AdPOPcornStyler.themeStyle.textThemeColor);
		}else{
			textColor = "#ff262626";
		}
		
		// Both gradient stops are white, so both drawables are flat white; only the color of the 2
		// px stroke differs between them.
		int[] grad = {Color.WHITE, Color.WHITE};
		defaultBackground = new GradientDrawable(Orientation.TOP_BOTTOM, grad);
		defaultBackground.setShape(GradientDrawable.RECTANGLE);
		defaultBackground.setCornerRadius(5.0f);
		defaultBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		defaultBackground.setStroke(2, Color.parseColor(rewardColor));
		
		participateBackground = new GradientDrawable(Orientation.TOP_BOTTOM, grad);
		participateBackground.setShape(GradientDrawable.RECTANGLE);
		participateBackground.setCornerRadius(5.0f);
		participateBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		participateBackground.setStroke(2, Color.parseColor(rewardCheckColor));
	}
	
	private void buildViews(){
		// Landscape: a horizontal row 329 design px high holds the 611-wide banner frame, a
		// 20-wide gray gap and a 621-wide column of two reward items, 1252 design px across in
		// all.
		if(isLandscape){
			View dummy = new View(context);
			dummy.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, 0));
			this.addView(dummy);
			
			LinearLayout container = new LinearLayout(context);
			container.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, (int)(heightScale * 329)));
			container.setOrientation(LinearLayout.HORIZONTAL);
			// Ids 0, 1 and 2 mark the container, banner and title within this row; they are plain
			// small ints set in code.
			container.setId(0);
			
			this.addView(container);
			
			FrameLayout frame = new FrameLayout(context);
			frame.setLayoutParams(new LinearLayout.LayoutParams(
					(int)(widthScale * 611), (int)(heightScale * 329)));
			
			ImageView offerBanner = new ImageView(context);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					(int)(widthScale * 611), (int)(heightScale * 319));
			offerBanner.setScaleType(ScaleType.FIT_XY);
			offerBanner.setLayoutParams(params);
			offerBanner.setId(1);
			// Tag 0 tells the shared click listener that the banner was tapped; the reward items
			// use 1 and 2.
			offerBanner.setTag(0);
			offerBanner.setOnClickListener(clickListener);
			
			TextView offerTitle = new TextView(context);
			params = new FrameLayout.LayoutParams(
					(int)(widthScale * 142), (int)(heightScale * 64));
			// A 142 by 64 box anchored bottom-right, 26 design px from the right edge and 43 from
			// the bottom.
			params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
			params.rightMargin = (int)(widthScale * 26);
			params.bottomMargin = (int)(heightScale * 43);
			offerTitle.setLayoutParams(params);
			offerTitle.setGravity(Gravity.CENTER);
			offerTitle.setId(2);
			
			
			// Alpha 0x99 over dark gray makes the title box translucent, so part of the banner
			// shows through behind it.
			int[] grad2 = {0x992B2B2B, 0x992B2B2B};
			// This local hides the field of the same name; the field keeps its white,
			// reward-stroked look for bindOffer.
			GradientDrawable defaultBackground = new GradientDrawable(Orientation.TOP_BOTTOM, grad2);
			defaultBackground.setShape(GradientDrawable.RECTANGLE);
			defaultBackground.setCornerRadius(5.0f);
			defaultBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
			defaultBackground.setStroke(1, Color.parseColor("#99ffffff"));
			
			// The title size follows the height scale, while reward text follows ScreenScale.
			offerTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(26 * heightScale));
			offerTitle.setTextColor(Color.parseColor("#ffffff"));
			offerTitle.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
			// Multi-line, so the title may wrap within its fixed 64-high box.
			offerTitle.setSingleLine(false);
			offerTitle.setEllipsize(TextUtils.TruncateAt.END);
			offerTitle.setPaintFlags(offerTitle.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
			offerTitle.setBackgroundDrawable(defaultBackground);
			
			frame.addView(offerBanner);
			frame.addView(offerTitle);
			
			ImageView border = new ImageView(context);
			params = new FrameLayout.LayoutParams(
					(int)(widthScale * 621), (int)(heightScale * 10));
			params.gravity = Gravity.BOTTOM;
			border.setLayoutParams(params);
			border.setBackgroundColor(Color.parseColor("#e5e8eb"));
			
			frame.addView(border);
			
			container.addView(frame);
			
			ImageView dummy2 = new ImageView(context);
			LinearLayout.LayoutParams dummyParams = new LinearLayout.LayoutParams(
					(int)(widthScale * 20), LinearLayout.LayoutParams.FILL_PARENT);
			dummy2.setLayoutParams(dummyParams);
			dummy2.setBackgroundColor(Color.parseColor("#e5e8eb"));
			
			container.addView(dummy2);
			
			offerButtonContainer = new LinearLayout(context);
			LinearLayout.LayoutParams offerParams = new LinearLayout.LayoutParams(
					(int)(widthScale * 621), (int)(heightScale * 329));
			offerButtonContainer.setLayoutParams(offerParams);

			offerButtonContainer.setOrientation(LinearLayout.VERTICAL);
			// Vertical centering keeps the two items in the middle of the 329-high column,
			// whatever their own height.
			offerButtonContainer.setGravity(Gravity.CENTER_VERTICAL);
			
			firstOfferItem = RewardItemView.create(context, true, false);
			firstOfferItem.setTag(1);
			firstOfferItem.setOnClickListener(clickListener);
			
			secondOfferItem = RewardItemView.create(context, true, false);
			secondOfferItem.setTag(2);
			secondOfferItem.setOnClickListener(clickListener);
			
			offerButtonContainer.addView(firstOfferItem);
			offerButtonContainer.addView(secondOfferItem);
			
			
			container.addView(offerButtonContainer);
		}else{
			// Portrait: only the full-width banner frame is built; no reward items are created in
			// this branch.
			View dummy = new View(context);
			dummy.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, 0));
			
			// The banner height is the screen width less 40 design px, then scaled to a 720:376
			// aspect. At width 720 and widthScale 1.0 that is 680, and 376 * 680 / 720 truncates
			// to 355 px.
			int height = screenWidth - (int)(40 * widthScale);
			height = scaleByWidth(height);
			
			FrameLayout frame = new FrameLayout(context);
			frame.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.FILL_PARENT, height));
			frame.setId(0);
			
			ImageView offerBanner = new ImageView(context);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					LayoutParams.FILL_PARENT, height);
			offerBanner.setScaleType(ScaleType.FIT_XY);
			offerBanner.setLayoutParams(params);
			offerBanner.setId(1);
			offerBanner.setTag(0);
			offerBanner.setOnClickListener(clickListener);
			
			TextView offerTitle = new TextView(context);
			params = new FrameLayout.LayoutParams(
					(int)(widthScale * 142), (int)(heightScale * 64));
			params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
			params.rightMargin = (int)(widthScale * 26);
			params.bottomMargin = (int)(heightScale * 43);
			offerTitle.setLayoutParams(params);
			offerTitle.setGravity(Gravity.CENTER);
			offerTitle.setId(2);
			
			
			int[] grad2 = {0x992B2B2B, 0x992B2B2B};
			GradientDrawable defaultBackground = new GradientDrawable(Orientation.TOP_BOTTOM, grad2);
			defaultBackground.setShape(GradientDrawable.RECTANGLE);
			defaultBackground.setCornerRadius(5.0f);
			defaultBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
			defaultBackground.setStroke(1, Color.parseColor("#99ffffff"));
			
			offerTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(26 * heightScale));
			offerTitle.setTextColor(Color.parseColor("#ffffff"));
			offerTitle.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
			offerTitle.setSingleLine(false);
			offerTitle.setEllipsize(TextUtils.TruncateAt.END);
			offerTitle.setPaintFlags(offerTitle.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
			offerTitle.setBackgroundDrawable(defaultBackground);
			
			frame.addView(offerBanner);
			frame.addView(offerTitle);
			
			ImageView border = new ImageView(context);
			params = new FrameLayout.LayoutParams(
					LayoutParams.FILL_PARENT, (int)(heightScale * 10));
			params.gravity = Gravity.BOTTOM;
			border.setLayoutParams(params);
			border.setBackgroundColor(Color.parseColor("#e5e8eb"));
			
			frame.addView(border);
			
			this.addView(dummy);
			this.addView(frame);
		}
	}
	
	/**
	 * Returns 376/720 of the given width, computed in double and then truncated, so 720 maps to
	 * 376 exactly.
	 */
	private int scaleByWidth(int origin){
		return (int)(376 * (origin / 720.0));
	}
	
	/**
	 * A null list is ignored. Each element is cast to AdItem without a check, and its index picks
	 * the reward item to fill.
	 */
	public void setOfferList(List offers){
		if(offers != null){
			for(int i = 0; i < offers.size(); i++){
				bindOffer(i, (AdItem)offers.get(i));
			}
		}
	}

	/**
	 * Fills one reward item from an offer: title, condition line, play icon, reward label and
	 * banner image. A completed offer gets a gray overlay; a participated offer shows a status
	 * label in place of its reward.
	 */
	private void bindOffer(int position, AdItem offer){
		String bannerImage = offer.getImageUrl();
		String title = offer.getTitle();
		String reward = offer.getRewardText();
		int rewardFlag = offer.getRewardType();
		String offerKey = offer.getCampaignKey();
		String rewardCondition = parseRewardCondition(offer.getConditionJson());
		
		// the reward prefix is shown unless the offer has exactly one reward entry
		boolean buttonCountFlag = offer.getRewardList() != null && offer.getRewardList().size() == 1 ? false : true;
		
		LinearLayout container;
		ImageView offerBanner;
		ImageView playOffer;
		LinearLayout titleContainer;
		TextView offerTitle;
		TextView offerCondition;
		TextView offerReward;
		LinearLayout completeImage;
		
		// The results for ids 0 to 8 are cast without checks, so each reward item must hold views
		// of these types under these ids; id 6 is not read.
		if(position == 0){
			container = (LinearLayout)firstOfferItem.findViewById(0);
			offerBanner = (ImageView)firstOfferItem.findViewById(1);
			playOffer = (ImageView)firstOfferItem.findViewById(2);
			titleContainer = (LinearLayout)firstOfferItem.findViewById(3);
			offerTitle = (TextView)firstOfferItem.findViewById(4);
			offerCondition = (TextView)firstOfferItem.findViewById(5);
			offerReward = (TextView)firstOfferItem.findViewById(7);
			completeImage = (LinearLayout)firstOfferItem.findViewById(8);
		}else{
			container = (LinearLayout)secondOfferItem.findViewById(0);
			offerBanner = (ImageView)secondOfferItem.findViewById(1);
			playOffer = (ImageView)secondOfferItem.findViewById(2);
			titleContainer = (LinearLayout)secondOfferItem.findViewById(3);
			offerTitle = (TextView)secondOfferItem.findViewById(4);
			offerCondition = (TextView)secondOfferItem.findViewById(5);
			offerReward = (TextView)secondOfferItem.findViewById(7);
			completeImage = (LinearLayout)secondOfferItem.findViewById(8);
		}
		
		// Flags are stored per campaign key in the private completeFlag preferences; a key never
		// written reads as false, so a new offer starts as not completed.
		boolean complete = context.getSharedPreferences("completeFlag", Context.MODE_PRIVATE).getBoolean(offerKey, false);
		
		if(complete){
			// A gray overlay with alpha 0xb3 dims a completed item; otherwise it is GONE and takes
			// no space.
			completeImage.setBackgroundColor(Color.parseColor("#b3d9d9d9"));
			completeImage.setVisibility(View.VISIBLE);
		}else{
			completeImage.setVisibility(View.GONE);
		}
		
		titleContainer.setBackgroundColor(Color.TRANSPARENT);
		container.setBackgroundColor(Color.parseColor("#ffffff"));
		
		// The title is set at 32 design px and the condition at 24; both are single-line with an
		// end ellipsis, and only the title is bold.
		styleText(offerTitle, 
				title, 
				32, 
				0, 
				Color.parseColor(textColor),
				null, 
				Typeface.NORMAL, 
				true, 
				TruncateAt.END,
				true);
		styleText(offerCondition, 
				rewardCondition, 
				24, 
				0, 
				Color.parseColor("#444848"),
				null, 
				Typeface.NORMAL, 
				true, 
				TruncateAt.END,
				false);
		
		boolean participateFlag = false;
		String displayReward = "";
		
		// type 16 offers show the play icon
		if(rewardFlag == 16){
			playOffer.setVisibility(View.VISIBLE);
			// The icon is decoded once and then served from the shared cache; a failed decode
			// gives a null bitmap and is tried again on the next bind.
			playOffer.setImageBitmap(loadIcon(PLAY_OFFER));
		}else{
			playOffer.setVisibility(View.GONE);
		}
		
		// Only reward types 3, 4, 7 and 9 look up the participation flag: 7 and 9 show the
		// participated label, 3 and 4 the active-status label. Any other type leaves
		// participateFlag false and always shows the reward.
		if(rewardFlag == 7 || rewardFlag == 9){
			participateFlag = context.getSharedPreferences("participateFlag", Context.MODE_PRIVATE).getBoolean(offerKey, false);
			if(participateFlag){
				displayReward = userInfo.participatedLabel;
			}
		}else if(rewardFlag == 4){
			participateFlag = context.getSharedPreferences("participateFlag", Context.MODE_PRIVATE).getBoolean(offerKey, false);
			if(participateFlag){
				displayReward = userInfo.activeStatusText;
			}
		}else if(rewardFlag == 3){
			participateFlag = context.getSharedPreferences("participateFlag", Context.MODE_PRIVATE).getBoolean(offerKey, false);
			if(participateFlag){
				displayReward = userInfo.activeStatusText;
			}
		}
		
		// A completed offer shows its reward, not its status, even when it is also marked as
		// participated. The status label is padded with a space on each side inside the
		// check-colored stroke.
		if(participateFlag && !complete){
			styleText(offerReward, 
					" " + displayReward + " ", 
					26, 
					0, 
					Color.parseColor(rewardCheckColor),
					null, 
					Typeface.NORMAL, 
					false, 
					TruncateAt.END,
					true);
			offerReward.setBackgroundDrawable(participateBackground);
		}else{
			// With the prefix, text of 9 or more characters drops to 20 design px and text of
			// exactly 8 drops to 22; shorter text keeps 24. At scale 1.5, a 10-character label is
			// set to 30 px.
			if(buttonCountFlag){
				String t = userInfo.rewardPrefix + reward;
				styleText(offerReward, 
						t, 
						24, 
						0, 
						Color.parseColor(rewardColor),
						null, 
						Typeface.NORMAL, 
						true, 
						TruncateAt.END,
						true);
				if(t != null && t.length() >= 9){
					offerReward.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(20 * ScreenScale.getScale()));
				}else if(t != null && t.length() > 7){
					offerReward.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(22 * ScreenScale.getScale()));
				}
			}else{
				// Without the prefix, the base size is 26 and the text is not bold; 9 or more
				// characters drop to 20, and exactly 8 drops to 24.
				styleText(offerReward, 
						reward, 
						26, 
						0, 
						Color.parseColor(rewardColor),
						null, 
						Typeface.NORMAL, 
						false, 
						TruncateAt.END,
						true);
				if(reward != null && reward.length() >= 9){
					offerReward.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(20 * ScreenScale.getScale()));
				}else if(reward != null && reward.length() > 7){
					offerReward.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(24 * ScreenScale.getScale()));
				}
			}
			offerReward.setBackgroundDrawable(defaultBackground);
		}
		
		// The banner's tag is set to its image URL before ImageLoader is given the view.
		offerBanner.setTag(bannerImage);
		ImageLoader.loadImage(bannerImage, offerBanner, false);
	}
	
	
	/**
	 * Returns the RewardCondition string from the JSON, so {"RewardCondition":"Run once"} gives
	 * Run once. It returns an empty string when the input is null, empty, the word null in any
	 * case, lacks the key, or fails to parse.
	 */
	private String parseRewardCondition(String conditionJson){
		try{
			String result = "";
			if(conditionJson != null && conditionJson.length() > 0){
				if(!conditionJson.equalsIgnoreCase("null")){
					JSONObject obj = new JSONObject(conditionJson);
					if(obj.has("RewardCondition")){
						result = obj.getString("RewardCondition");
					}
				}
			}
			return result;
		}catch(Exception e){
			e.printStackTrace();
			return "";
		}
	}
	
	/**
	 * Returns the cached bitmap for a kind, or else loads it from the class path; an unknown kind
	 * leaves the path empty.
	 */
	private Bitmap loadIcon(int kind){
		if(bitmapCache.containsKey(kind)){
			return (Bitmap)bitmapCache.get(kind);
		}else{
			String path = "";
			switch(kind){
			case PLAY_OFFER:
				path = "com/igaworks/adpopcorn/res/ic_play.png";
				break;
			}
			
			InputStream is = null;
			is = context.getClassLoader().getResourceAsStream(path);
			Bitmap bm = BitmapFactory.decodeStream(is);
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			// Only successful decodes are cached, so a missing resource is looked up again on
			// every call.
			if(bm != null){
				bitmapCache.put(kind, bm);
			}
			
			return bm;
		}
	}
	
	/**
	 * Sizes are design pixels multiplied by ScreenMetrics' factor (24 at factor 1.5 gives 36 px).
	 * maxWidth 0 means no maximum width. A null typeface means the default. The bold flag is only ever
	 * added, never cleared.
	 */
	private void styleText(TextView text, String value, int size, int maxWidth, int color, Typeface typeface, int style, boolean singleLine, TruncateAt truncateType, boolean isBold){
		text.setText(value);
		// The size is in raw pixels, so the scale factor alone decides the result, and the cast
		// truncates: 26 at scale 1.25 gives 32.
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(size * ScreenScale.getScale()));
		if(maxWidth != 0){
			text.setMaxWidth(maxWidth);
		}
		text.setTextColor(color);
		if(typeface == null){
			text.setTypeface(Typeface.DEFAULT, style);
		}else{
			text.setTypeface(typeface, style);
		}
		text.setSingleLine(singleLine);
		text.setEllipsize(truncateType);
		if(isBold){
			text.setPaintFlags(text.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
		}
	}
}
