/*
 * Binds RewardItem entries to list rows that show an icon, an optional play badge, a title, a
 * reward-condition line and either a reward label or a participated label. The constructor
 * resolves the reward, check and text theme colors and builds two bordered white backgrounds from
 * them. getView reuses rows through a holder in the view tag. It reads per-offer booleans from the
 * "completeFlag" and "participateFlag" shared preferences, keyed by offer key, to choose between
 * the gray overlay, the participated label and the reward label. Badge bitmaps use a static cache,
 * and rows are tracked weakly for recycle, which clears both and must come last.
 */
package com.igaworks.adpopcorn.cores.list;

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
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.cores.common.AdPopcornStrings;
import com.igaworks.adpopcorn.cores.common.ScreenScale;
import com.igaworks.adpopcorn.cores.common.ImageLoader;
import com.igaworks.adpopcorn.cores.list.holder.RewardViewHolder;
import com.igaworks.adpopcorn.cores.list.model.RewardItem;
import com.igaworks.adpopcorn.v2.style.AdPOPcornStyler;
import com.igaworks.util.RecycleUtils;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class RewardListAdapter extends BaseAdapter {
    
    private Context context;
    private List items;
    private GradientDrawable rewardBackground, checkBackground;
    private String rewardColor, checkColor, textColor;
    /**
     * Static, so all RewardListAdapter instances share it, and recycle on any one of them clears
     * it for all.
     */
    private static HashMap bitmapCache = new HashMap();
    private AdPopcornStrings labels;
    private List recycledViews = new ArrayList();
    
    public RewardListAdapter(Context context, int width, int height, List items, AdPopcornStrings labels) {
    	this.context = context;
    	this.items = items;
    	this.labels = labels;
    	
    	// Colors are kept as "#AARRGGBB" strings for Color.parseColor. For example, 0xffeb4f23
    	// becomes "#ffeb4f23".
    	if(AdPOPcornStyler.themeStyle.rewardThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_REWARD_THEME)
    		this.rewardColor = String.format("#%08x", AdPOPcornStyler.themeStyle.rewardThemeColor);
    	else
    		this.rewardColor = "#ffeb4f23";
    	
    	if(AdPOPcornStyler.themeStyle.rewardCheckThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_REWARD_CHECK_THEME)
    		this.checkColor = String.format("#%08x", AdPOPcornStyler.themeStyle.rewardCheckThemeColor);
    	else
    		this.checkColor = "#ff007aff";
    	
    	if(AdPOPcornStyler.themeStyle.textThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_TEXT_THEME)
    		this.textColor = String.format("#%08x", AdPOPcornStyler.themeStyle.textThemeColor);
    	else
    		this.textColor = "#ff355b07";
    	
    	// Both backgrounds use a 5-pixel corner radius and a 2-pixel stroke, neither scaled by the
    	// screen scale. They differ only in the stroke color.
    	rewardBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[]{Color.WHITE, Color.WHITE});
        rewardBackground.setShape(GradientDrawable.RECTANGLE);
        rewardBackground.setCornerRadius((float)5.0);
        rewardBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        rewardBackground.setStroke(2, Color.parseColor(rewardColor));
        
        checkBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[]{Color.WHITE, Color.WHITE});
        checkBackground.setShape(GradientDrawable.RECTANGLE);
        checkBackground.setCornerRadius((float)5.0);
        checkBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        checkBackground.setStroke(2, Color.parseColor(checkColor));
    }
    
    public int getCount() {

		return items == null ? 0 : items.size();
    }

    public Object getItem(int pos) { 
    	return null;
    }

    public long getItemId(int pos) { 
    	return 0;
    }
    
    public View getView(int position, View convertView, final ViewGroup parent) {
    	final View view;
		
    	// Every element must be a RewardItem, or this cast throws.
    	RewardItem item = (RewardItem) items.get(position);
    	
		String iconUrl = null;
		String title = null;
		String reward = null;
    	String couponName = null;
    	int rewardType = -1;
    	String offerKey = null;
    	
    	boolean isReward = false;
    	iconUrl = item.getIconUrl();
		title = item.getTitle();
		reward = item.getReward();
		rewardType = item.getType();
		offerKey = item.getOfferKey();
    	couponName = parseRewardCondition(item.getRewardCondition());    
		// only a single-entry step list shows the reward without the label prefix
		if(item.getStepList() == null || item.getStepList().size() != 1)
			isReward = true;
		
		RewardViewHolder holder = null;
		// Child views are looked up by the ids 0 to 8 that RewardItemInflater has to assign.
		// holder.position keeps only the first position the row was built for.
		if(convertView == null) {
			holder = new RewardViewHolder();
			view = RewardItemInflater.createView(context);
			
			holder.itemLayout = (LinearLayout) view.findViewById(0);
			holder.iconImage = (ImageView) view.findViewById(1);
			holder.badgeImage = (ImageView) view.findViewById(2);
			holder.infoLayout = (LinearLayout) view.findViewById(3);
			holder.titleText = (TextView) view.findViewById(4);
			holder.conditionText = (TextView) view.findViewById(5);
			holder.rewardLayout = (LinearLayout) view.findViewById(6);
			holder.rewardText = (TextView) view.findViewById(7);
			holder.completeOverlay = (LinearLayout) view.findViewById(8);
			holder.view = view;
			holder.position = position;

			view.setTag(holder);
		} else {
			view = convertView;
			holder = (RewardViewHolder) view.getTag();
		}
		
		// A missing key reads as false, so offers never flagged get 0 and no overlay.
		int rewardAccurateFlagFromServer = context.getSharedPreferences("completeFlag",Context.MODE_PRIVATE).getBoolean(offerKey, false) ? 1 : 0;
		
		if(rewardAccurateFlagFromServer == 1) { 
			// A semi-transparent gray overlay covers rows that the completeFlag preference marks.
			holder.completeOverlay.setBackgroundColor(Color.parseColor("#b3d9d9d9"));
			holder.completeOverlay.setVisibility(View.VISIBLE);
		} else { 
			holder.completeOverlay.setVisibility(View.GONE);
		}
		
		// Backgrounds are reset on every bind because the row may be reused from another position.
		holder.infoLayout.setBackgroundColor(Color.TRANSPARENT);
		holder.itemLayout.setBackgroundColor(Color.parseColor("#ffffff"));
		
		styleText(holder.titleText, title, 32, 0, Color.parseColor(textColor), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);
    	styleText(holder.conditionText, couponName, 24, 0, Color.parseColor("#444848"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, false);
     
		boolean isComplete = false;
		String participateText = "";
		// Only type 16 shows a badge, and it always uses the type-1 icon.
		if(rewardType == 16) { 
			holder.badgeImage.setVisibility(View.VISIBLE);
			holder.badgeImage.setImageBitmap(loadIcon(1));
		} else holder.badgeImage.setVisibility(View.GONE);
		
		// Types 7 and 9 use the alternate participated label; types 3 and 4 use the regular one.
		// No other type is ever treated as participated.
		if(rewardType == 7 || rewardType == 9) {
			isComplete = context.getSharedPreferences("participateFlag", Context.MODE_PRIVATE).getBoolean(offerKey, false);
			if(isComplete) participateText = labels.participatedAltLabel;
		}
		else if(rewardType == 4) { 
			isComplete = context.getSharedPreferences("participateFlag", Context.MODE_PRIVATE).getBoolean(offerKey, false);
			if(isComplete) participateText = labels.participatedLabel;
		} else if(rewardType == 3) {
			isComplete = context.getSharedPreferences("participateFlag", Context.MODE_PRIVATE).getBoolean(offerKey, false);
			if(isComplete) participateText = labels.participatedLabel;
		}
			
		// The participated label appears only when the offer is participated but not flagged
		// complete. For example, participateFlag true with completeFlag false shows " label " in
		// the check color on the check background. With completeFlag true, the reward label shows
		// under the overlay instead.
		if(isComplete && rewardAccurateFlagFromServer == 0) {
			
			styleText(holder.rewardText, " " + participateText + " ", 26, 0, Color.parseColor(checkColor), null, Typeface.NORMAL, false, TextUtils.TruncateAt.END, true);
			holder.rewardText.setBackgroundDrawable(checkBackground);
			
		} else {
			// The prefixed label starts at 24 units and shrinks to 20 when it is 9 or more
			// characters long, or to 22 at exactly 8. For example, a 10-character label at scale 2
			// gets 40 px.
			if(isReward) { 
				reward = labels.rewardPrefix + reward;
				styleText(holder.rewardText, reward, 24, 0, Color.parseColor(rewardColor), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);
				if(reward != null && reward.length() >= 9) 
					holder.rewardText.setTextSize(TypedValue.COMPLEX_UNIT_PX,  (int)(20 * ScreenScale.getScale()));
				else if(reward != null && reward.length() > 7) 
					holder.rewardText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(22 * ScreenScale.getScale()));
			}
			else { 
				// Without the prefix the label starts at 26 units and can wrap; it shrinks to 20
				// at 9 or more characters, or to 24 at exactly 8.
				styleText(holder.rewardText, reward, 26, 0, Color.parseColor(rewardColor), null, Typeface.NORMAL, false, TextUtils.TruncateAt.END, true);
				if(reward != null && reward.length() >= 9) 
					holder.rewardText.setTextSize(TypedValue.COMPLEX_UNIT_PX,  (int)(20 * ScreenScale.getScale()));
				else if(reward != null && reward.length() > 7) 
					holder.rewardText.setTextSize(TypedValue.COMPLEX_UNIT_PX,  (int)(24 * ScreenScale.getScale()));
			} 
      // Both reward branches use the bordered reward background, which replaces any check
      // background left from an earlier bind.
      holder.rewardText.setBackgroundDrawable(rewardBackground);
		}

		// The icon view's tag is set to the URL this bind asks it to show.
		holder.iconImage.setTag(iconUrl);
		ImageLoader.loadImage(iconUrl, holder.iconImage, false);
		
		if(convertView == null)
			recycledViews.add(new WeakReference(view));
		
        return view;
    }
    
    private void styleText(TextView text, String name, int textSize, int width, int textColor, Typeface font, int type, boolean singleLine, TruncateAt ellipsize, boolean bold) {
		text.setText(name);
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(textSize * ScreenScale.getScale()));
		if(width != 0)
			text.setMaxWidth(width);
		text.setTextColor(textColor);
		if(font == null)
			text.setTypeface(Typeface.DEFAULT, type);
		else
			text.setTypeface(font, type);
		text.setSingleLine(singleLine);
		text.setEllipsize(ellipsize);
		if(bold)
			text.setPaintFlags(text.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
	}
    
    /**
     * Null, empty, or the literal text "null" all give "". A JSON object with a RewardCondition
     * key gives that value, so '{"RewardCondition":"Install"}' yields "Install". A missing key or
     * malformed JSON also gives "", and the parse error is printed.
     */
    private String parseRewardCondition(String rcs) {
    	
    	try {
    		if(rcs != null && rcs.length() > 0) {
    			if(rcs.equalsIgnoreCase("null")) {
    				return "";
    			} else {
    				JSONObject rc = new JSONObject(rcs);
    				if(rc.has("RewardCondition")) {
    					return rc.getString("RewardCondition");
    				}
    			}
    		} else {
    			return "";
    		}
    	} catch(Exception e) {
    		e.printStackTrace();
    	}
    	
    	return "";
    }    
    
    /**
     * Only type 1 maps to an asset. Any failure to open or decode the asset is swallowed, returns
     * null and leaves the cache unchanged.
     */
    private Bitmap loadIcon(int type) {
		String path = "";
		
		if(bitmapCache.containsKey(type))
			return (Bitmap) bitmapCache.get(type);
		
		switch(type) {
			case 1: path = "igaworks/res/ic_play.png";break;
			default : break;
		}
		
		Bitmap bitmap = null;
		try {
			InputStream stream = this.context.getResources().getAssets().open(path);
			bitmap = BitmapFactory.decodeStream(stream);
			if(stream != null) stream.close();
		} catch(Exception e) { }
		
		if(bitmap != null)
			bitmapCache.put(type, bitmap);
		
		return bitmap;
	}
    
    /**
     * Recursively recycles each tracked row that is still reachable, swallows any exception, then
     * nulls the list. After this, a getView that builds a new row would fail when it adds to the
     * list.
     */
    public void recycle() {
		try {
			if(recycledViews != null) {
				for(Iterator i = recycledViews.iterator(); i.hasNext();) {
					RecycleUtils.recursiveRecycle((View)((WeakReference)i.next()).get());
				}
				recycledViews.clear();
				recycledViews = null;
			}
			if(bitmapCache != null) {
				bitmapCache.clear();
			}
	    } catch(Exception e) { }
	}
	    
}
