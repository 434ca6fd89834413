/*
 * Binds a list of OfferItem objects to rows built by OfferCardView, finding the children through
 * the RowHolder ids and keeping the holder as the row's tag. For each position, getView reads
 * completion and participation flags from two private SharedPreferences files keyed by the item
 * key. Those flags decide whether the grey overlay shows and whether the action text shows a
 * participated label or the reward badge. getView then starts the thumbnail download through
 * APDownloader. A per-position cache holds the rounded action background, and each returned row is
 * remembered through a weak reference. recycle has to come last, because it sets that reference
 * list to null and getView appends to it.
 */
package com.igaworks.adpopcorn.v2.offerwall.list;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.v2.common.APDisplayUtils;
import com.igaworks.adpopcorn.v2.common.APDownloader;
import com.igaworks.adpopcorn.v2.common.APResourceManager;
import com.igaworks.adpopcorn.v2.common.ApConfig;
import com.igaworks.adpopcorn.v2.offerwall.model.OfferItem;
import com.igaworks.adpopcorn.v2.style.AdPOPcornStyler;
import com.igaworks.util.RecycleUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class OfferListAdapter extends BaseAdapter {
	
	private Context context;
	private List items;

	private String rewardColor;
	private String rewardCheckColor;
	private double widthScale;
	private double heightScale;
	private boolean isCompact;

	private ApConfig callback;
	
	/**
	 * Gets one entry per getView call, so a row reused for many positions is listed many times.
	 */
	private List viewReferences = new ArrayList();
	
	// Background drawables of the action text, cached per position
	private HashMap backgroundCache = new HashMap();
	
	public OfferListAdapter(Context context, int index, List items, ApConfig callback, boolean isCompact ) {
		this.context = context;
		this.items = items;
		this.callback = callback;
		this.isCompact = isCompact;
		
		widthScale = APDisplayUtils.getWidthScale();
		heightScale = APDisplayUtils.getHeightScale();

		// Custom theme colours become #AARRGGBB strings for Color.parseColor; the fixed defaults
		// apply while the theme still holds its default constants.
		if(AdPOPcornStyler.themeStyle.rewardThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_REWARD_THEME){
			rewardColor = String.format("#%08x", AdPOPcornStyler.themeStyle.rewardThemeColor);
		}else{
			rewardColor = "#ffeb4f23";
		}
		
		if(AdPOPcornStyler.themeStyle.rewardCheckThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_REWARD_CHECK_THEME){
			rewardCheckColor =  String.format("#%08x", AdPOPcornStyler.themeStyle.rewardCheckThemeColor);
		}else{
			rewardCheckColor =  "#ff007aff";
		}
	}

	@Override
	public int getCount() {
		if (items == null) {
			return 0;
		}
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view = convertView;
		final OfferItem OfferItem = (OfferItem)items.get(position);
		final String imageUrl = OfferItem.getImageUrl();
		
		String title = OfferItem.getTitle();
		String badge = OfferItem.getBadge();
		int type = OfferItem.getType();
		String itemKey = OfferItem.getItemKey();
		
		// Turns the item's JSON reward condition into the subtitle text, or into an empty string
		// when there is none.
		String rewardCondition = parseRewardCondition(OfferItem.getRewardCondition());
		boolean isOfferCompleted = OfferItem.isCompleted();
		// True unless there is exactly one condition, and a null list also counts as true, e.g.
		// sizes 0 and 2 give true and size 1 gives false.
		boolean isNowOne = OfferItem.getConditions() == null || OfferItem.getConditions().size() != 1 ? true : false;
		RowHolder holder;
		
		if(view == null) {
			holder = new RowHolder();
			
			// Passing isList as true gives the card AbsListView params, the kind a ListView parent
			// expects.
			view = OfferCardView.create(context, isCompact, true);
			
			holder.rowLayout = (LinearLayout)view.findViewById(RowHolder.ROW_LAYOUT);
			holder.thumbnail = (ImageView)view.findViewById(RowHolder.THUMBNAIL);
			holder.playIcon = (ImageView)view.findViewById(RowHolder.PLAY);
			holder.textLayout = (LinearLayout)view.findViewById(RowHolder.TEXT_LAYOUT);
			holder.titleText = (TextView)view.findViewById(RowHolder.TITLE);
			holder.subtitleText = (TextView)view.findViewById(RowHolder.SUBTITLE);
			holder.badgeLayout = (LinearLayout)view.findViewById(RowHolder.BADGE_LAYOUT);
			holder.actionText = (TextView)view.findViewById(RowHolder.ACTION);
			holder.overlay = (LinearLayout)view.findViewById(RowHolder.OVERLAY);
	
			holder.root = view;
			holder.position = position;
			view.setTag(holder);

		}
		else {
			holder = (RowHolder)view.getTag();
		}
		// Show the overlay when the offer is marked as completed
		
		boolean isOverlay = false;
		// The overlay shows if completeFlag stores true under the item key or if the item itself
		// reports completion; the item is only consulted when the stored flag is false or missing.
		SharedPreferences pref = context.getSharedPreferences("completeFlag", Context.MODE_PRIVATE);
		
		boolean complete = pref.getBoolean(itemKey, false);
		if(complete) {
			holder.overlay.setBackgroundColor(Color.parseColor("#b3d9d9d9"));
			holder.overlay.setVisibility(View.VISIBLE);
			isOverlay = true;
		}
		else {
			if(isOfferCompleted) {
				holder.overlay.setBackgroundColor(Color.parseColor("#b3d9d9d9"));
				holder.overlay.setVisibility(View.VISIBLE);
				isOverlay = true;
			} else {
				// Hiding is required here, because a reused row may still show the overlay from a
				// completed offer.
				holder.overlay.setVisibility(View.GONE);
			}
		}
		
		holder.textLayout.setBackgroundColor(Color.TRANSPARENT);
		holder.rowLayout.setBackgroundColor(Color.parseColor("#ffffff"));
		
		
		// The title is black at 30 units and the subtitle grey at 24 units, both on one line. A
		// maxWidth of 0 leaves any earlier width limit in place.
		applyText(holder.titleText, title, 30, 0, Color.parseColor("#000000"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, false);
		applyText(holder.subtitleText, rewardCondition	, 24, 0, Color.parseColor("#898e99"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, false);
		holder.titleText.setSelected(true);
		holder.subtitleText.setSelected(true);
		
		boolean participateFlag = false;
		String participateStr= "";
		// Only type 16 shows the play icon, and its bitmap is loaded from the resource path on
		// every bind of such a row.
		if(type == 16 ){
			holder.playIcon.setVisibility(View.VISIBLE);
			Bitmap btm_icon_play = APResourceManager.getBitmapResource(context, "com/igaworks/adpopcorn/res/ic_play.png");
			holder.playIcon.setImageBitmap(btm_icon_play);
		}else{
			holder.playIcon.setVisibility(View.GONE);
		}
		
		// 액션 설정 ( 참여 or 포인트 표시 )
		if(type == 7 || type == 9){
			
			// Types 7 and 9 use participatedActionLabel, and types 3 and 4 use participatedLabel.
			// Every other type leaves participateFlag false and always goes to the badge branch.
			SharedPreferences sPrefes = context.getSharedPreferences("participateFlag", Context.MODE_PRIVATE);
			participateFlag = sPrefes.getBoolean(itemKey, false);
			if(participateFlag){
				participateStr = callback.participatedActionLabel;
			}
		
		}else if(type == 4){
			
			SharedPreferences sPrefes = context.getSharedPreferences("participateFlag", Context.MODE_PRIVATE);
			participateFlag = sPrefes.getBoolean(itemKey, false);
			
			if(participateFlag){
				participateStr = callback.participatedLabel;
			}
			
		}else if(type == 3){
			
			SharedPreferences sPrefes = context.getSharedPreferences("participateFlag", Context.MODE_PRIVATE);
			participateFlag = sPrefes.getBoolean(itemKey, false);
			
			if(participateFlag){
				participateStr = callback.participatedLabel;
			}
		}
		
		// The participated label is used only while no overlay shows; an overlaid row shows the
		// badge instead.
		if(participateFlag && !isOverlay){
			
			// The label is padded with a space on each side, and a singleLine of false lets it
			// wrap.
			applyText(holder.actionText, " "+participateStr+" ", 20, 0, Color.parseColor(rewardCheckColor), null, Typeface.NORMAL, false, TextUtils.TruncateAt.END, true);
		}
		else {
			
			if(badge != null && !badge.isEmpty()) {
				if(isNowOne){
					// rewardPrefix is prepended only when isNowOne holds, e.g. prefix "+" and
					// badge "500" give "+500"; with exactly one condition the badge is shown
					// without the prefix.
					String currencyBadge = callback.rewardPrefix+badge;
					applyText(holder.actionText, currencyBadge, 20, 0, Color.parseColor(rewardColor), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);
					
					if(currencyBadge != null && currencyBadge.length() >=9 ){
						holder.actionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (20 * APDisplayUtils.getHeightScale()));
					}else if(currencyBadge != null){
						if(currencyBadge.length() > 7 ){
							holder.actionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (20 * APDisplayUtils.getHeightScale()));
						}
					}
				} else {
					
					applyText(holder.actionText, badge, 20, 0, Color.parseColor(rewardColor), null, Typeface.NORMAL, false, TextUtils.TruncateAt.END, true);
					
					if(badge != null && badge.length() >=9 ) {
						holder.actionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (20 * heightScale));
					} else if(badge != null) {
						if(badge.length() > 7 ){
							holder.actionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (20 * heightScale));
						}
					}
				}
				
				// padding
				holder.actionText.setPadding((int)(10 * widthScale), 0, (int)(10 * widthScale), 0);
				
			}else {
				// A null or empty badge clears the action text so no old text stays on a reused
				// row. Padding is not reset here and keeps whatever an earlier bind set.
				applyText(holder.actionText, "", 20, 0, Color.parseColor(rewardColor), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);	
			}
		}
		
		// Keyed by the boxed position, so each position builds its drawable once, and a recycled
		// view takes the drawable of the position it now shows.
		if(backgroundCache.containsKey(position)) {
			GradientDrawable _bg = (GradientDrawable)backgroundCache.get(position);
			holder.actionText.setBackgroundDrawable(_bg);
		}
		else {
			GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { Color.WHITE , Color.WHITE});
			gradientDrawable.setShape(GradientDrawable.RECTANGLE);
			// The radius is half the 42-unit action height, which rounds the ends, e.g. at height
			// scale 2 the text is 84 px tall and the radius is 42 px.
			gradientDrawable.setCornerRadius((int)(21 * heightScale));
			gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
			gradientDrawable.setStroke(2, Color.parseColor("#ff17b610"));
			
			holder.actionText.setBackgroundDrawable(gradientDrawable);
			backgroundCache.put(position, gradientDrawable);

		}
		
		holder.thumbnail.setTag(imageUrl);
		// The thumbnail's tag is set to the URL before the download is requested, sized 128 by 128
		// units on the width scale.
		APDownloader.download(imageUrl, holder.thumbnail, (int)(128 * widthScale), (int)(128 * widthScale) );
		
		viewReferences.add(new WeakReference(view));
		
		return view;
	}
	
	/**
	 * Sizes are design units scaled by heightScale and set in pixels, e.g. 30 at scale
	 * 1.5 gives 45 px. A maxWidth of 0 leaves the width limit unchanged. Fake bold is only added,
	 * never cleared, so a reused view that once got it keeps it.
	 */
	private void applyText(TextView textView, String string, int textSize, int maxWidth, int textColor, Typeface typeface, int style, boolean singleLine, TextUtils.TruncateAt truncateAt, boolean fakeBold) {
		textView.setText(string);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(textSize * heightScale));
		if(maxWidth != 0)
			textView.setMaxWidth(maxWidth);
		textView.setTextColor(textColor);
		
		if(typeface == null)
			textView.setTypeface(Typeface.DEFAULT, style);
		else
			textView.setTypeface(typeface, style);

		textView.setSingleLine(singleLine);
		textView.setEllipsize(truncateAt);
		if(fakeBold) {
			textView.setPaintFlags(textView.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
		}
	}
	
	/**
	 * Returns the RewardCondition value of a JSON object string, e.g.
	 * {"RewardCondition":"Install"} gives "Install". Null, empty, the text null in any letter
	 * case, a missing key and unparsable JSON all give an empty string.
	 */
	private String parseRewardCondition(String json){
		String rewardCondition = "";

		try{
			if(json != null && json.length() > 0){
				
				if(json.equalsIgnoreCase("null")){
					return rewardCondition;
				}
				
				JSONObject jsonObject = new JSONObject(json);
			    if(jsonObject.has("RewardCondition")){
			    	rewardCondition = jsonObject.getString("RewardCondition");
			    }else{
			    	rewardCondition = "";
			    }
			}

		}catch(Exception e){
			// Parse errors are printed and swallowed, so a bad condition only blanks the subtitle.
			e.printStackTrace();
			rewardCondition = "";
		}
		
		return rewardCondition;
	}
	
	/**
	 * These ids must equal the ones OfferCardView assigns. position is written only when the view
	 * is first created.
	 */
	public class RowHolder {
		
		public static final int ROW_LAYOUT = 0;
		public static final int THUMBNAIL = 1;
		public static final int PLAY = 2;
		public static final int TEXT_LAYOUT = 3;
		public static final int TITLE = 4;
		public static final int SUBTITLE = 5;
		public static final int BADGE_LAYOUT = 6;
		public static final int ACTION = 7;
		public static final int OVERLAY = 8;
		
		public View root;
		
		public LinearLayout rowLayout;
		public ImageView thumbnail;
		public ImageView playIcon;
		public LinearLayout textLayout;
		
		public TextView titleText;
		public TextView subtitleText;
		public LinearLayout badgeLayout;
		public TextView actionText;
		
	
		public LinearLayout overlay;
		public int position;
	}
	
	// Recycles the created rows and clears the background cache
	public void recycle() {
		try {
			Iterator iter = null;
			if(viewReferences != null) {
				iter = viewReferences.iterator();
				while(iter.hasNext()) {
					WeakReference v_ref = (WeakReference)iter.next();
					// An entry whose view has been collected passes null to recursiveRecycle.
					RecycleUtils.recursiveRecycle((View)v_ref.get());
				}
				viewReferences.clear();
				// After the list is nulled, a later getView fails at its add call, and a second
				// recycle skips this block.
				viewReferences = null;
			}
			
			if(backgroundCache != null)
				backgroundCache.clear();
		}
		catch(Exception e) { }
	}
}
