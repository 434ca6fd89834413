/*
 * Builds a list row of offers in one of two layouts, chosen by twoMode. In two-button mode the row
 * holds a ViewFlipper frame on the left and a column of two OfferButton slots on the right. In
 * single mode it is a full-width flipper frame whose height follows a 720:376 aspect ratio, with a
 * bottom-aligned horizontal container. The flipper and the buttons share one click listener and
 * carry tags 0, 1 and 2, which tell them apart through getTag(). setItems later fills the two
 * slots from RewardItem data, using color strings and frame drawables prepared once by initColors
 * from the theme.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.igaworks.adpopcorn.activity.view.offer.OfferButton;
import com.igaworks.adpopcorn.cores.AssetBitmapLoader;
import com.igaworks.adpopcorn.cores.ParticipationStore;
import com.igaworks.adpopcorn.cores.common.ImageLoader;
import com.igaworks.adpopcorn.cores.common.ScreenScale;
import com.igaworks.adpopcorn.cores.common.TextStyler;
import com.igaworks.adpopcorn.cores.common.UserInfo;
import com.igaworks.adpopcorn.cores.util.ConditionText;
import com.igaworks.adpopcorn.cores.model.RewardItem;
import com.igaworks.adpopcorn.v2.style.AdPOPcornStyler;

import java.util.List;

public class RewardListView extends LinearLayout {

	private Context context;
	/**
	 * b1 and b2 are created only in two-button mode and stay null otherwise. bindItem dereferences
	 * them, so setItems requires the row to be built with twoMode true.
	 */
	private OfferButton b1;
	private OfferButton b2;
	private LinearLayout adContainer;
	private double widthScale;
	private double heightScale;
	private boolean twoButtonMode;
	private OnClickListener clickListener;
	private UserInfo userInfo;
	private GradientDrawable defaultDrawable;
	private GradientDrawable checkedDrawable;
	/**
	 * listWidth is only used in single mode, to derive the flipper height.
	 */
	private int listWidth;
	/**
	 * These colors are #AARRGGBB strings produced by initColors and parsed with Color.parseColor
	 * each time they are used.
	 */
	private String textColor;
	private String rewardColor;
	private String rewardCheckColor;

	public RewardListView(Context context, int listWidth, double ws, double hs, boolean twoMode, UserInfo ui, OnClickListener listener) {
		super(context);
		this.context = context;
		widthScale = ws;
		heightScale = hs;
		this.listWidth = listWidth;
		twoButtonMode = twoMode;
		clickListener = listener;
		userInfo = ui;
		
		// This runs first, so the color strings and both frame drawables exist before any item is
		// bound.
		initColors();

		if (twoButtonMode) {
			
			// AbsListView layout params suit a parent that is an AbsListView, such as a ListView
			// holding this row.
			setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			setOrientation(LinearLayout.VERTICAL);
			
		} else {
				
			setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			setOrientation(LinearLayout.VERTICAL);			
		}
		
		
		// This gray matches the spacer and the bottom lines, so the gaps between parts show as one
		// background.
		this.setBackgroundColor(Color.parseColor("#e5e8eb"));

		buildLayout();
	}
	
	
	private void initColors(){
				
		if(AdPOPcornStyler.themeStyle.rewardThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_REWARD_THEME)
			rewardColor = String.format("#%08x", AdPOPcornStyler.themeStyle.rewardThemeColor);
		else 
			rewardColor = "#ffeb4f23";
		
		if(AdPOPcornStyler.themeStyle.rewardCheckThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_REWARD_CHECK_THEME)
			rewardCheckColor= String.format("#%08x", AdPOPcornStyler.themeStyle.rewardCheckThemeColor);
		else
			rewardCheckColor = "#ff007aff";
		
		if(AdPOPcornStyler.themeStyle.textThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_TEXT_THEME)
			textColor = String.format("#%08x", AdPOPcornStyler.themeStyle.textThemeColor);
		else
			textColor = "#ff262626";
		
		
		// A two-stop gradient from white to white yields a plain white rounded rectangle with a 5
		// px corner radius. Its 2 px border uses the reward color here and the check color in
		// checkedDrawable.
		defaultDrawable = new GradientDrawable(Orientation.TOP_BOTTOM, new int[]{
				Color.WHITE, Color.WHITE});
		defaultDrawable.setShape(GradientDrawable.RECTANGLE);
		defaultDrawable.setCornerRadius(5);
		defaultDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		defaultDrawable.setStroke(2, Color.parseColor(rewardColor));
		
		checkedDrawable = new GradientDrawable(Orientation.TOP_BOTTOM, new int[]{
				Color.WHITE, Color.WHITE});
		checkedDrawable.setShape(GradientDrawable.RECTANGLE);
		checkedDrawable.setCornerRadius(5);
		checkedDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		checkedDrawable.setStroke(2, Color.parseColor(rewardCheckColor));
		
	}

	private void buildLayout() {
		
		ViewGroup.LayoutParams params;
		
		if (twoButtonMode) {			
			
			View padding = new View(context);
			params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);

			padding.setLayoutParams(params);
			this.addView(padding);
			
			LinearLayout rewardContainer = new LinearLayout(context);
						
			// The row is 329 design units high.
			params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (329*heightScale));
			
			rewardContainer.setLayoutParams(params);
			rewardContainer.setOrientation(LinearLayout.HORIZONTAL);
			rewardContainer.setId(0);
			this.addView(rewardContainer);		
			

			FrameLayout reward = new FrameLayout(context);
			
			params = new LinearLayout.LayoutParams((int) (611*widthScale), (int) (329*heightScale));
			
			reward.setLayoutParams(params);
			reward.setId(1);
					
			ViewFlipper flipper = new ViewFlipper(context);
			
			// The flipper is 319 units tall, 10 less than its 329-unit frame; that bottom strip is
			// where the 10-unit gray line below is drawn.
			params = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, (int) (319*heightScale));
			
			flipper.setLayoutParams(params);
			flipper.setId(2);
			flipper.setTag(0);
			flipper.setOnClickListener(clickListener);
			reward.addView(flipper);
			
			LinearLayout indicatorContainer = new LinearLayout(context);
			params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			
			indicatorContainer.setLayoutParams(params);
			indicatorContainer.setOrientation(LinearLayout.HORIZONTAL);
			indicatorContainer.setId(3);
			// The container fills the frame with bottom and center-horizontal gravity, so any
			// children it gets are gathered centered along the bottom edge, over the flipper.
			indicatorContainer.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			
			reward.addView(indicatorContainer);
			
			ImageView i = new ImageView(context);
			FrameLayout.LayoutParams lineParams = new FrameLayout.LayoutParams((int) (621 * widthScale), (int) (10 * heightScale));
			lineParams.gravity = Gravity.BOTTOM;
			i.setLayoutParams(lineParams);
			i.setBackgroundColor(Color.parseColor("#e5e8eb"));
			reward.addView(i);		
			
			
			rewardContainer.addView(reward);
			

			ImageView rew_padding = new ImageView(context);
			
			// A 20-unit gray spacer separates the flipper frame from the button column.
			params = new LinearLayout.LayoutParams((int) (20 * widthScale), ViewGroup.LayoutParams.MATCH_PARENT);
			
			rew_padding.setLayoutParams(params);
			rew_padding.setBackgroundColor(Color.parseColor("#e5e8eb"));
			rewardContainer.addView(rew_padding);

			adContainer = new LinearLayout(context);
			
			// This is a 621 x 329 unit column that stacks b1 above b2, centered vertically.
			params = new LinearLayout.LayoutParams((int) (621 * widthScale), (int) (329 * heightScale));
			
			adContainer.setLayoutParams(params);
			adContainer.setOrientation(LinearLayout.VERTICAL);
			adContainer.setGravity(Gravity.CENTER_VERTICAL);
			
			b1 = OfferButton.create(context, true, false);
			b1.setTag(1);
			b1.setOnClickListener(clickListener);
			b2 = OfferButton.create(context, true, false);
			b2.setTag(2);
			b2.setOnClickListener(clickListener);

			adContainer.addView(b1);
			adContainer.addView(b2);
			rewardContainer.addView(adContainer);
			
		} else {
			View padding = new View(context);
			params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);

			padding.setLayoutParams(params);
			
			// In single mode the height comes from the row width minus 40 units. For listWidth 720
			// and widthScale 1, calcHeight(680) = (int) (376 * 0.9444) = 355, and the frame is 355
			// + 10 = 365 to fit the bottom line.
			int rewardHeight = calcHeight(listWidth - (int) (40 * widthScale));

			FrameLayout reward = new FrameLayout(context);			
						
			params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rewardHeight + (int)(10*heightScale));
			
			reward.setLayoutParams(params);
			reward.setId(0);

			ViewFlipper flipper = new ViewFlipper(context);			
			
			params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rewardHeight);
			
			flipper.setLayoutParams(params);
			flipper.setId(1);
			flipper.setTag(0);
			flipper.setOnClickListener(clickListener);
			reward.addView(flipper);						

			
			ImageView i = new ImageView(context);
			
			FrameLayout.LayoutParams lineParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (10 * heightScale));
			lineParams.gravity = Gravity.BOTTOM;
			i.setLayoutParams(lineParams);
			i.setBackgroundColor(Color.parseColor("#e5e8eb"));
			reward.addView(i);

			// This local variable hides the field of the same name, so the field stays null in
			// single mode.
			LinearLayout adContainer = new LinearLayout(context);

			params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

			adContainer.setLayoutParams(params);
			adContainer.setOrientation(LinearLayout.HORIZONTAL);
			adContainer.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);			
			adContainer.setId(2);

			reward.addView(adContainer);						
			
			this.addView(padding);
			this.addView(reward);
		}
	}

	// Height for the given width at a 720:376 aspect ratio
	private int calcHeight(int w) {
		// Dividing by 720.0 keeps the ratio fractional; integer division would make w / 720 equal
		// 0 for every w below 720.
		return (int) (376 * (w / 720.0));
	}

	public void setItems(List<RewardItem> items) {
		if (items != null) {
			// A null or empty list binds nothing. Index 0 goes to b1 and any other index to b2, so
			// with three items the third overwrites the second in b2.
			for (int i = 0; i < items.size(); i++) {
				RewardItem rItem = items.get(i);
				bindItem(i, rItem);
			}
		}
	}

	private void bindItem(int index, RewardItem rItem) {
		
		// The icon URL serves both as the icon view's tag and as the source that ImageLoader
		// loads.
		String campaignKey = rItem.getIconUrl();
		String itemName = rItem.getTitle();		
		String rewardText= rItem.getRewardText();
		int rewardType = rItem.getRewardType();
		String itemId = rItem.getItemId(); 

		String condition = rItem.getCondition();

		condition = ConditionText.getValue(condition, "RewardCondition");

		LinearLayout body;
		ImageView icon;
		ImageView isUCC;
		LinearLayout textArea;
		TextView titleView;
		TextView descView ;
		TextView rewardView;
		LinearLayout normalResponseBlock;
		
		// hasResponse is true only for exactly one response type. A null, empty or longer list
		// sets needResponseType, which picks the prefixed reward label below.
		boolean hasResponse = rItem.getResponseTypes() != null && rItem.getResponseTypes().size() == 1;
		
		boolean needResponseType = !hasResponse;		
		boolean completedOffer = false;
				
		if(index == 0){
			// The slot's children are looked up by ids 0 to 8, skipping 6. A missing id gives
			// null, and the first use of that view further down throws NullPointerException.
			body = (LinearLayout) b1.findViewById(0);
			icon = (ImageView) b1.findViewById(1);
			isUCC = (ImageView) b1.findViewById(2);
			textArea = (LinearLayout) b1.findViewById(3);
			titleView = (TextView) b1.findViewById(4);			
			descView = (TextView) b1.findViewById(5);
			rewardView = (TextView) b1.findViewById(7);
			normalResponseBlock = (LinearLayout) b1.findViewById(8);			
		}
		else{
			body = (LinearLayout) b2.findViewById(0);
			icon = (ImageView) b2.findViewById(1);
			isUCC = (ImageView) b2.findViewById(2);
			textArea = (LinearLayout) b2.findViewById(3);
			titleView = (TextView) b2.findViewById(4);			
			descView = (TextView) b2.findViewById(5);
			rewardView = (TextView) b2.findViewById(7);
			normalResponseBlock = (LinearLayout) b2.findViewById(8);
		}	

		// An offer that ParticipationStore reports as completed gets the overlay block in
		// translucent gray. completedOffer then also stops the participated label from being
		// shown.
		if (ParticipationStore.getInstance().isCompleted(context, itemId)) {

			normalResponseBlock.setBackgroundColor(Color.parseColor("#b3d9d9d9"));

			normalResponseBlock.setVisibility(View.VISIBLE);
			completedOffer = true;
		} else
			normalResponseBlock.setVisibility(View.GONE);
			
		textArea.setBackgroundColor(Color.TRANSPARENT);
		body.setBackgroundColor(Color.parseColor("#ffffff"));

		TextStyler.applyStyle(titleView, itemName, 32, Color.TRANSPARENT, Color.parseColor(textColor), null, 0, 
				true, TruncateAt.END, true, ScreenScale.getHeightScale());
		TextStyler.applyStyle(descView, condition, 24, Color.TRANSPARENT, Color.parseColor("#444848"), null, 0, true,
				android.text.TextUtils.TruncateAt.END, false, ScreenScale.getHeightScale());
				
		
		String s = "";
		boolean participate_flag = false;

		// Type 16 shows the play image in the isUCC slot; any other type sets it to GONE, so a
		// slot bound again does not keep an earlier marker.
		if (rewardType == 16) {
			isUCC.setVisibility(View.VISIBLE);
			
			Bitmap img = AssetBitmapLoader.loadBitmap(context, "igaworks/adpopcorn/res/ic_play.png");
			if (img != null)
				isUCC.setImageBitmap(img);			
		} else {
			isUCC.setVisibility(View.GONE);
		}

		if (rewardType == 7) {

			// For type 7, a per-item boolean keyed by itemId is read from the private
			// "participateFlag" preferences, and a missing key reads as false.
			SharedPreferences pref = context.getSharedPreferences("participateFlag", Context.MODE_PRIVATE);			

			participate_flag = pref.getBoolean(itemId, false);
			
			if (participate_flag)
				s = userInfo.participatedText;
		}

		if (participate_flag && !completedOffer) {
			// The participated label is padded with one space on each side inside its rounded
			// frame and drawn in the check color.
			TextStyler.applyStyle(rewardView, (" " + s + " "),
					26, Color.TRANSPARENT, Color.parseColor(rewardCheckColor), null, 0, false,
					TruncateAt.END, true, ScreenScale.getHeightScale());
			// newDrawable builds a fresh Drawable from the shared constant state, so each reward
			// view gets its own drawable instance rather than sharing one.
			rewardView.setBackgroundDrawable(checkedDrawable.getConstantState().newDrawable());
		} else {
			
			if (needResponseType) {
				String reward = userInfo.rewardPrefix + rewardText;
				TextStyler.applyStyle(rewardView, reward, 24, Color.TRANSPARENT, Color.parseColor(rewardColor), null, 0, 
						true, TruncateAt.END, true, ScreenScale.getHeightScale());
				// With the prefix, a label of 9 or more characters drops to 20 units and one of
				// exactly 8 drops to 22, while one of 7 or fewer keeps 24.
				if(null != reward && reward.length() >= 9){
					rewardView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(20*ScreenScale.getHeightScale()));
				}else if(null != reward && reward.length() > 7){
					rewardView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(22*ScreenScale.getHeightScale()));
				}
			} else {
				TextStyler.applyStyle(rewardView, rewardText, 26, Color.TRANSPARENT, Color.parseColor(rewardColor), null, 0, 
						false, TruncateAt.END, true, ScreenScale.getHeightScale());
				// Without the prefix, a text of 9 or more characters drops to 20 units and one of
				// exactly 8 drops to 24, while shorter text keeps 26.
				if(null != rewardText && rewardText.length() >= 9){
					rewardView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(20*ScreenScale.getHeightScale()));
				}else if(null != rewardText && rewardText.length() > 7){
					rewardView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(24*ScreenScale.getHeightScale()));
				}
			}

			rewardView.setBackgroundDrawable(defaultDrawable.getConstantState().newDrawable());
		}
		
		icon.setTag(campaignKey);
		// The tag records which URL this icon view was last bound to, and the load requests a
		// square of 128 * widthScale px.
		ImageLoader.load(context, campaignKey, icon, (int) (128 * widthScale), (int) (128 * widthScale), null);
		
		
	}

}
