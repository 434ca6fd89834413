/*
 * Turns a list of PageInfo offers into OfferItemView rows for a ListView. The constructor resolves
 * three theme colours from AdPOPcornStyler, using a fixed fallback hex when a colour is still its
 * default. It also builds two outlined button backgrounds that every row shares. getView reuses
 * rows through a ViewHolder and reads the completeFlag and participateFlag preferences, keyed by
 * landing URL, to pick the overlay and status text. It then styles the texts and loads the icon
 * through ImageCache. Every returned row is kept by weak reference for recycleItemViews, which
 * nulls that list, so getView must not run after it.
 */
package com.igaworks.adpopcorn.activity.adapter;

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

import com.igaworks.adpopcorn.v2.style.AdPOPcornStyler;
import com.igaworks.adpopcorn.v2.common.APResourceManager;
import com.igaworks.adpopcorn.cores.common.AdPopcornStrings;
import com.igaworks.adpopcorn.cores.common.ImageCache;
import com.igaworks.adpopcorn.cores.common.ScreenScale;
import com.igaworks.adpopcorn.cores.model.PageInfo;
import com.igaworks.util.RecycleUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OfferListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * This is a raw list whose elements are cast to PageInfo. A null list makes getCount return 0.
	 */
	private List items;
	
	private double density, fontScale;
	private boolean landscape;

	/**
	 * Every getView call adds its row, so a reused row is stored again and the list grows with
	 * each bind.
	 */
	private List recycleViews = new ArrayList();
	private AdPopcornStrings labels;
	
	private GradientDrawable rewardButtonBackground;
	private GradientDrawable defaultButtonBackground;
	private String rewardThemeColorHex;
	private String checkThemeColorHex;
	private String textColorHex;
	
	public OfferListAdapter(Context context, int offset, List items, AdPopcornStrings labels, boolean landscape) {

		this.context = context;
		this.items = items;
		this.labels = labels;
		this.landscape = landscape;	
		
		// A custom colour is written as eight hex digits. For example, the int 0xFF112233 becomes
		// "#ff112233", which Color.parseColor accepts.
		if(AdPOPcornStyler.themeStyle.rewardThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_REWARD_THEME)
			this.rewardThemeColorHex = String.format("#%08x", AdPOPcornStyler.themeStyle.rewardThemeColor);
		else
			this.rewardThemeColorHex = "#ffeb4f23";
		if(AdPOPcornStyler.themeStyle.rewardCheckThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_REWARD_CHECK_THEME)
			this.checkThemeColorHex = String.format("#%08x", AdPOPcornStyler.themeStyle.rewardCheckThemeColor);
		else
			this.checkThemeColorHex = "#ff007aff";
		if(AdPOPcornStyler.themeStyle.textThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_TEXT_THEME)
			this.textColorHex = String.format("#%08x", AdPOPcornStyler.themeStyle.textThemeColor);
		else
			this.textColorHex = "#ff262626";
		
		// The corner radius 5 and stroke 2 are raw pixels, not scaled by density. Points use this
		// background outlined in the reward colour, and participated labels use the next one
		// outlined in the check colour.
		this.defaultButtonBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {Color.WHITE, Color.WHITE});
		this.defaultButtonBackground.setShape(GradientDrawable.RECTANGLE);
		this.defaultButtonBackground.setCornerRadius(5);
		this.defaultButtonBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		this.defaultButtonBackground.setStroke(2, Color.parseColor(this.rewardThemeColorHex));
		
		this.rewardButtonBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {Color.WHITE, Color.WHITE});
		this.rewardButtonBackground.setShape(GradientDrawable.RECTANGLE);
		this.rewardButtonBackground.setCornerRadius(5);
		this.rewardButtonBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		this.rewardButtonBackground.setStroke(2, Color.parseColor(this.checkThemeColorHex));
		
		// Both values are sampled once, and every row this adapter styles uses them.
		density  = ScreenScale.getDensity();
		fontScale = ScreenScale.getScale();
	}

	public int getCount() {
		if(items == null)
			return 0;
		else
			return items.size();
	}

	/**
	 * Every position gives null here and 0 from getItemId, so callers cannot rely on either.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {
		PageInfo item = (PageInfo)items.get(position);
		
		String iconUrl = item.getIconUrl();
		String title = item.getTitle();
		String dataUtilityRewardPoint = item.getRewardPoint();
		final int offerPlayType = item.getOfferPlayType();
		String landingUrl = item.getLandingUrl();
		
		String rewardCondition = item.getRewardCondition();
		rewardCondition = parseRewardCondition(rewardCondition);
		
		
		// Only a conditions list with exactly one entry counts as single-condition. A null, empty
		// or longer list keeps this true.
		boolean multiCondition = true;
		if(item.getConditions() != null){
			List conditions = item.getConditions();
			if(conditions.size() == 1)
				multiCondition = false;
		}
		
		ViewHolder holder;
		
		// A new row is built only when there is no recycled row. holder.position keeps the
		// position the row was first built for and is not updated on reuse.
		if(row == null) {
			holder = new ViewHolder();
			
			row = OfferItemView.create(context, landscape, true);
			
			holder.container = (LinearLayout)row.findViewById(0);
			holder.thumbnail = (ImageView)row.findViewById(1);
			holder.playIcon = (ImageView)row.findViewById(2);
			holder.labelLayout = (LinearLayout)row.findViewById(3);
			holder.titleText = (TextView)row.findViewById(4);
			holder.subtitleText = (TextView)row.findViewById(5);
			holder.rewardLayout = (LinearLayout)row.findViewById(6);
			holder.statusText = (TextView)row.findViewById(7);
			holder.overlayLayout = (LinearLayout)row.findViewById(8);
			
			holder.rootView = row;
			holder.position = position;
			row.setTag(holder);
		}
		else{
			holder = (ViewHolder)row.getTag();
		}
		
		
		boolean bComplete = false;
		SharedPreferences completePref = context.getSharedPreferences("completeFlag", Context.MODE_PRIVATE);
		// The overlay is reset in both branches because rows are reused. A completed offer also
		// sets bComplete, which suppresses the participated label below.
		if(completePref.getBoolean(landingUrl, false)){
			holder.overlayLayout.setBackgroundColor(Color.parseColor("#b3d9d9d9"));
    		holder.overlayLayout.setVisibility(View.VISIBLE); 
    		bComplete = true;
		}else{
			holder.overlayLayout.setVisibility(View.GONE);	
		}
		
		holder.labelLayout.setBackgroundColor(Color.TRANSPARENT);
		holder.container.setBackgroundColor(Color.parseColor("#ffffff"));
		
		// The title (32) and subtitle (24) sizes are scaled by fontScale. Only the title gets the
		// fake-bold flag.
		setTextStyle(holder.titleText, title, 32, 0, Color.parseColor(this.textColorHex), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);
		setTextStyle(holder.subtitleText, rewardCondition, 24, 0, Color.parseColor("#444848"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, false);

		String rewardText = "";
		boolean isYourReward = false;
		// play type 16 shows a play icon over the thumbnail
		if(offerPlayType == 16){
			holder.playIcon.setVisibility(View.VISIBLE);
			Bitmap btmp = APResourceManager.getBitmapResource(context, "com/igaworks/adpopcorn/res/ic_play.png");			
			holder.playIcon.setImageBitmap(btmp);
		}else{
			holder.playIcon.setVisibility(View.GONE);
		}
		
		// Types 7, 9 and 23 show rewardCheckLabel once participated, while types 3 and 4 show
		// participatedLabel. Any other type never sets isYourReward and falls through to the
		// points display.
		if(offerPlayType == 7 || offerPlayType == 9 || offerPlayType == 23){
			SharedPreferences participatePref = context.getSharedPreferences("participateFlag", Context.MODE_PRIVATE);
			isYourReward = participatePref.getBoolean(landingUrl, false);
			if(isYourReward)
				rewardText = labels.rewardCheckLabel;
		}else if(offerPlayType == 4){
			SharedPreferences participatePref = context.getSharedPreferences("participateFlag", Context.MODE_PRIVATE);
			isYourReward = participatePref.getBoolean(landingUrl, false);
			if(isYourReward)
				rewardText = labels.participatedLabel;
		}else if(offerPlayType == 3){
			SharedPreferences participatePref = context.getSharedPreferences("participateFlag", Context.MODE_PRIVATE);
			isYourReward = participatePref.getBoolean(landingUrl, false);
			if(isYourReward)
				rewardText = labels.participatedLabel;
		}
		
		// The label is padded with spaces and drawn in the check colour. A completed offer skips
		// this and shows points under its grey overlay.
		if(isYourReward && !bComplete){				
			setTextStyle(holder.statusText, " "+rewardText+" ", 26, 0, Color.parseColor(this.checkThemeColorHex), null, Typeface.NORMAL, false, TextUtils.TruncateAt.END, true);
			holder.statusText.setBackgroundDrawable(this.rewardButtonBackground);
		}else{
			// With no points, the status box is left blank and has no outline.
			if(dataUtilityRewardPoint == null || dataUtilityRewardPoint.length() == 0){
				setTextStyle(holder.statusText, "", 24, 0, Color.parseColor(this.rewardThemeColorHex), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);
				holder.statusText.setBackgroundDrawable(null);
			}else{
				// With the prefix prepended, length decides the size: 9 or more characters drop to
				// 20, exactly 8 to 22, and 7 or fewer keep 24 times the scale. A combined
				// 10-character string therefore renders at 20*scale px.
				if(multiCondition){
					dataUtilityRewardPoint = labels.rewardPrefixLabel + dataUtilityRewardPoint;
					setTextStyle(holder.statusText, dataUtilityRewardPoint, 24, 0, Color.parseColor(this.rewardThemeColorHex), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);
						
					
					if(dataUtilityRewardPoint != null && dataUtilityRewardPoint.length() >= 9){
						holder.statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(20*ScreenScale.getScale()));					
					}else if(dataUtilityRewardPoint != null && dataUtilityRewardPoint.length() > 7){
						holder.statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(22*ScreenScale.getScale()));
					}
					
				}else{
					// For a single condition the text wraps, and the base sizes are 26, then 24 at
					// exactly 8 characters and 20 at 9 or more.
					setTextStyle(holder.statusText, dataUtilityRewardPoint, 26, 0, Color.parseColor(this.rewardThemeColorHex), null, Typeface.NORMAL, false, TextUtils.TruncateAt.END, true);
					
					if(dataUtilityRewardPoint != null && dataUtilityRewardPoint.length() >= 9){
						holder.statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(20*fontScale));					
					}else if(dataUtilityRewardPoint != null && dataUtilityRewardPoint.length() > 7){
						holder.statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(24*fontScale));
					}
						
				}
				
				holder.statusText.setBackgroundDrawable(this.defaultButtonBackground);
			}					
		}

		holder.thumbnail.setTag(iconUrl);
		// The thumbnail is tagged with its URL and loaded at 128*density square, the same size
		// OfferItemView gives the ImageView.
		ImageCache.load(iconUrl, holder.thumbnail, (int)(128*density), (int)(128*density), null);
		recycleViews.add(new WeakReference<View>(row));
		return row;
		
    	
	}

	/**
	 * The base size times fontScale is truncated to whole pixels, so 32 at scale 1.5 gives 48 px.
	 * A maxWidth of 0 sets no limit, and a null typeface falls back to the default. The fake-bold
	 * flag is only ever added, never cleared.
	 */
	private void setTextStyle(TextView view, String text, int textSize, int maxWidth, int textColor, Typeface typeface, int typeingStyle, 
			boolean singleLine, TextUtils.TruncateAt ellipsize, boolean isMinsLhology){
		view.setText(text);
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(textSize*fontScale));
		
		if(maxWidth != 0)
			view.setMaxWidth(maxWidth);
		
		view.setTextColor(textColor);
		if(typeface == null)
			view.setTypeface(Typeface.DEFAULT, typeingStyle);
		else
			view.setTypeface(typeface, typeingStyle);
		
		view.setSingleLine(singleLine);
		view.setEllipsize(ellipsize);
		
		if(isMinsLhology){
			view.setPaintFlags(view.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
		}
	}
	
    /**
     * Null, empty or the literal "null" gives "". Otherwise the text is parsed as JSON and its
     * RewardCondition field is returned, so {"RewardCondition":"Install"} yields "Install".
     * Invalid JSON or a missing field also gives "".
     */
    private String parseRewardCondition(String rewardConditon){
    	
    	try{
    		if(rewardConditon == null || rewardConditon.length() <= 0){
    			return "";
    		}else{
    			if(rewardConditon.equalsIgnoreCase("null")){
    				return "";
    			}
    		}
    		
    		JSONObject parseObj = new JSONObject(rewardConditon);
    		
    		if(parseObj.has("RewardCondition")){
    			return parseObj.getString("RewardCondition");
    		}
    		
    		return "";
    	}catch(Exception e){
    		e.printStackTrace();
    		return "";
    	}
    	
    }
    
    /**
     * Each stored row is recycled recursively, then the list is cleared and set to null, so a
     * second call does nothing.
     */
    public void recycleItemViews(){
		
		try{

			if(recycleViews != null){
		        for (WeakReference<View> v : (List<WeakReference<View>>)recycleViews) {
		        	RecycleUtils.recursiveRecycle(v.get());
		        }
		        recycleViews.clear();
		        recycleViews = null;
			}
			

		}catch(Exception e){
			
		}	
	}
	
	/**
	 * Caches the child views found by id when a row is built, so reused rows skip the lookups.
	 */
	public class ViewHolder {
		public LinearLayout container;
		
		public ImageView thumbnail;
		public ImageView playIcon;
		public LinearLayout labelLayout;
		public TextView titleText;
		public TextView subtitleText;
		public LinearLayout rewardLayout;
		public TextView statusText;
		public LinearLayout overlayLayout;
		
		public View rootView;
		public int position;
	}
}
