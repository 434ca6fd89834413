/*
 * Binds a list of DetailInfo offers to list rows that show an icon, an optional badge, an adult
 * tag, a title, a category, a condition line and a reward label. The constructor turns
 * AdPOPcornStyler theme colors into "#AARRGGBB" strings and builds the shared background drawables
 * once. getView then reuses rows through a holder kept in the view tag, rebinds every field and
 * sends clicks to one shared listener. Badge bitmaps come from a static cache that all instances
 * of this class share. Each newly built row is tracked weakly so recycle can release the rows and
 * clear the cache; recycle also discards the tracking list, so it must come after the list stops
 * building rows.
 */
package com.igaworks.adpopcorn.cores.list;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.activity.ApOfferWallActivity_NT;
import com.igaworks.adpopcorn.cores.common.AdPopcornStrings;
import com.igaworks.adpopcorn.cores.common.ScreenScale;
import com.igaworks.adpopcorn.cores.common.ImageLoader;
import com.igaworks.adpopcorn.cores.list.holder.OfferViewHolder;
import com.igaworks.adpopcorn.cores.list.model.DetailInfo;
import com.igaworks.adpopcorn.v2.style.AdPOPcornStyler;
import com.igaworks.util.RecycleUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class OfferListAdapter extends BaseAdapter {
	
	private Context context;
	private List offers;
	private GradientDrawable cornerBackground, strokeBackground, plainBackground;
	private LayerDrawable layerDrawable;
	private String rewardColor, textColor, htmlTextColor;
	/**
	 * Static and keyed by the boxed icon type, so every OfferListAdapter instance shares it, and
	 * recycle on any one instance empties it for all of them.
	 */
	private static HashMap bitmapCache = new HashMap();
	private AdPopcornStrings labels;
	/**
	 * Holds weak references to the rows that getView builds, so tracking them does not keep them
	 * alive.
	 */
	private List recycledViews = new ArrayList();
	private Drawable[] layers;
	Handler handler;
	
	public OfferListAdapter(Context context, List offers, AdPopcornStrings labels, Handler handler) {
		this.context = context;
		this.offers = offers;
		this.labels = labels;
		this.handler = handler;
		// String.format with "#%08x" prints the int as eight hex digits in AARRGGBB order, which
		// Color.parseColor accepts; for example 0xffeb4f23 becomes "#ffeb4f23".
		if(AdPOPcornStyler.themeStyle.rewardThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_REWARD_THEME)
			this.rewardColor = String.format("#%08x", AdPOPcornStyler.themeStyle.rewardThemeColor);
		else
			this.rewardColor = "#ffeb4f23";
		
		if(AdPOPcornStyler.themeStyle.textThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_TEXT_THEME){
			this.textColor = String.format("#%08x", AdPOPcornStyler.themeStyle.textThemeColor);
			this.htmlTextColor = String.format("#%08x", AdPOPcornStyler.themeStyle.textThemeColor);
			// Only the alpha prefix can match, because the string holds a single '#'; for example
			// "#ff112233" becomes "#00112233". Any other alpha value is left unchanged.
			if(htmlTextColor.contains("#ff")){
				htmlTextColor = htmlTextColor.replace("#ff", "#00");
			}
		}
		else{
			this.textColor = "#ff355b07";
			this.htmlTextColor = "#355b07";
		}
		
        // Design size times the screen scale, truncated to int; at scale 1.5 this gives 12. The
        // array has eight values because it holds an x and a y radius for each of the four
        // corners.
        int cornerRadius = (int) (8.0 * ScreenScale.getScale());
    	cornerBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[]{0xff545757, 0xff545757});
        cornerBackground.setShape(GradientDrawable.RECTANGLE);
        cornerBackground.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius});
        cornerBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        
        strokeBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[]{Color.WHITE, Color.WHITE});
        strokeBackground.setShape(GradientDrawable.RECTANGLE);
        strokeBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        String strokeColor = "#ff7bb833";
        if(AdPOPcornStyler.themeStyle.themeColor != AdPOPcornStyler.themeStyle.DEFAULT_THEME)
        	strokeColor = String.format("#%08x", AdPOPcornStyler.themeStyle.themeColor);
        // The stroke width is 2 raw pixels and is not scaled.
        strokeBackground.setStroke(2, Color.parseColor(strokeColor));
        
        plainBackground = new GradientDrawable(Orientation.TOP_BOTTOM, new int[]{Color.WHITE, Color.WHITE});
        plainBackground.setShape(GradientDrawable.RECTANGLE);
        plainBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        
        // white layer inset on the right and bottom so the stroke shows only there
        layers = new Drawable[2];
        layers[0] = strokeBackground;
        layers[1] = plainBackground;
        layerDrawable = new LayerDrawable(layers);
        layerDrawable.setLayerInset(0, 0, 0, 0, 0);
        // The inset of 2 equals the stroke width of 2 set above, so exactly the stroke line is
        // exposed; a change to either value needs the other to match.
        layerDrawable.setLayerInset(1, 0, 0, 2, 2);
	}

	/**
	 * Only swaps the list reference; the list view redraws only after notifyDataSetChanged is
	 * called on this adapter.
	 */
	public void setOffers(List offers) {
		this.offers = offers;
	}

	public int getCount() {
		
		// A null list reports zero rows, so getView is never asked to index it.
		return offers == null ? 0 : offers.size();
	}

	/**
	 * The adapter does not expose items or ids; rows are identified by the position stored in the
	 * item layout's tag.
	 */
	public Object getItem(int pos) {
		return null;
	}

	public long getItemId(int pos) { 
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		final View view; 
		
		// Every element of the list must be a DetailInfo, or this cast throws.
		DetailInfo item = (DetailInfo) offers.get(position);
		String iconUrl = null;
		String title = null;
		String category = null;
		String reward = null;
		int iconType = -1;
		boolean isAdult = false;
		int condition = 0;
		String condition_det = null;
		int rewardType = 0;
		double density = ScreenScale.getScale();
		
		iconUrl = item.getIconUrl();
		title = item.getTitle();
	    category = item.getCategory();
	    reward = item.getReward();
		iconType = item.getIconType();
		isAdult = item.isAdult();
		condition = item.getConditionType();
		condition_det = item.getConditionDetail();
		rewardType = item.getRewardType();
		
		OfferViewHolder holder = null;
		// A new row gets its child views looked up by the ids 0 to 9, which OfferItemInflater has
		// to assign. The holder is then stored as the view's tag so that a reused row skips these
		// lookups.
		if(convertView == null) {
			holder = new OfferViewHolder();
			
			view = OfferItemInflater.createView(this.context);
			
			holder.itemLayout = (LinearLayout) view.findViewById(0);
			holder.iconImage = (ImageView) view.findViewById(1);
			holder.badgeImage = (ImageView) view.findViewById(2);
			holder.infoLayout = (LinearLayout) view.findViewById(3);
			holder.titleText = (TextView) view.findViewById(4);
			holder.categoryText = (TextView) view.findViewById(5);
			holder.conditionText = (TextView) view.findViewById(6);
			holder.rewardLayout = (LinearLayout) view.findViewById(7);
			holder.adultText = (TextView) view.findViewById(8);
			holder.rewardText = (TextView) view.findViewById(9);
			holder.view = view;
			// Records only the position the row was built for and is not updated when the row is
			// reused.
			holder.position = position;
			
			view.setTag(holder);
		}
		else {
			view = convertView;
			holder = (OfferViewHolder) view.getTag();
		}
		
		// Every property is set again on each bind, because a reused row still carries the state
		// of the position it showed before. The tag is rewritten with the current position for the
		// same reason.
		holder.itemLayout.setBackgroundDrawable(layerDrawable);
		holder.itemLayout.setTag(position);
		holder.itemLayout.setOnClickListener(clickListener);
		
		// Type 0 hides the badge. Any other type loads a badge through loadIcon; types other than
		// 1 and 2 reach it with an empty asset path.
		if(iconType == 0) {
			LayoutParams layoutParam = new LayoutParams(ApOfferWallActivity_NT.LANDSCAPE_ICON_SIZE, ApOfferWallActivity_NT.LANDSCAPE_ICON_SIZE);
    		layoutParam.leftMargin = (int)(18.0 * density);
    		holder.iconImage.setLayoutParams(layoutParam);
			holder.badgeImage.setVisibility(ImageView.INVISIBLE);
		} else {
			LayoutParams layoutParam = new LayoutParams(ApOfferWallActivity_NT.LANDSCAPE_ICON_SIZE, ApOfferWallActivity_NT.LANDSCAPE_ICON_SIZE);
        	layoutParam.leftMargin = (int)(18.0 * density);
        	// The icon gets a 6-unit top margin only when a badge is shown.
        	layoutParam.topMargin = (int)(6.0 * density);
    		holder.iconImage.setLayoutParams(layoutParam);    		
			holder.badgeImage.setVisibility(ImageView.VISIBLE);
			holder.badgeImage.setImageBitmap(loadIcon(iconType));
		}
		
		if(isAdult) {
			holder.adultText.setVisibility(TextView.VISIBLE);
			// Width 0 leaves the max width untouched. The setTextColor call below overrides the
			// gray passed here with white.
			styleText(holder.adultText, labels.adultLabel, 18, 0, Color.parseColor("#444848"), null, Typeface.NORMAL, false, TextUtils.TruncateAt.END, true);
			holder.adultText.setTextColor(Color.WHITE);
			holder.adultText.setBackgroundDrawable(cornerBackground);
		} else {
			holder.adultText.setVisibility(TextView.GONE);
		}
		
		// Text sizes are design units times the screen scale, so 32 at scale 1.5 becomes 48 px.
		styleText(holder.titleText, title, 32, 0, Color.parseColor(textColor), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);
        styleText(holder.categoryText, category, 24, 0, Color.parseColor("#444848"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, false);
        
		// Conditions 1 and 2 build HTML from the label plus the detail wrapped in a font tag
		// colored with htmlTextColor. Any other value empties the text but keeps the styling from
		// the row's earlier bind.
		if(condition == 1) {
			styleText(holder.conditionText, "", 24, 0, Color.parseColor(rewardColor), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, false);
			holder.conditionText.setText(Html.fromHtml(""+labels.conditionTypeOneLabel+" "+"<font color="+htmlTextColor+">"+condition_det+"</font>"));
		} else if(condition == 2) {
			styleText(holder.conditionText, "", 24, 0, Color.parseColor(rewardColor), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, false);
			holder.conditionText.setText(Html.fromHtml(""+labels.conditionTypeTwoLabel+" "+"<font color="+htmlTextColor+">"+condition_det+"</font>"));
		} else {
			holder.conditionText.setText("");
		}
		
		styleText(holder.rewardText, "", 24, 0, Color.parseColor(rewardColor),null, Typeface.NORMAL, false, TextUtils.TruncateAt.END, true);
		
		// Each reward type picks its label, followed by a newline and the reward value; unknown
		// types fall back to the type-zero label.
		if(rewardType==0){
			holder.rewardText.setText(""+labels.rewardTypeZeroLabel+"\n"+reward);
		}else if(rewardType==1){
			holder.rewardText.setText(""+labels.rewardTypeOneLabel+"\n"+reward);
			
		}else if(rewardType==2){
			holder.rewardText.setText(""+labels.rewardTypeTwoLabel+"\n"+reward);
		}else if(rewardType==3){
			holder.rewardText.setText(""+labels.rewardTypeThreeLabel+"\n"+reward);
		}else{
			holder.rewardText.setText(""+labels.rewardTypeZeroLabel+"\n"+reward);
		}
		
		ImageLoader.loadImage(iconUrl, holder.iconImage, false);
		
		// Only newly built rows are tracked, so each row enters the list at most once.
		if(convertView == null)
			recycledViews.add(new WeakReference(view));
		
		return view;
	}
	
	/**
	 * A width of 0 means "leave the max width as it is". The fake-bold flag is only ever added and
	 * never cleared; this stays consistent because each TextView here is always styled with the
	 * same bold value.
	 */
	private void styleText(TextView text, String name, int textSize, int width, int textColor, Typeface font, int type, boolean singleLine, TruncateAt ellipsize, boolean bold) {
		text.setText(name);
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(textSize * ScreenScale.getScale()));
		if(width != 0)
			text.setMaxWidth(width);
		text.setTextColor(textColor);
		if(font == null) {
			text.setTypeface(Typeface.DEFAULT, type);
		} else
			text.setTypeface(font, type);
		text.setSingleLine(singleLine);
		text.setEllipsize(ellipsize);
		if(bold)
			text.setPaintFlags(text.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
	}
	
	/**
	 * The cache is checked first. A failed load returns null and caches nothing, so the next call
	 * for that type tries the asset again.
	 */
	private Bitmap loadIcon(int type) {
		String path = "";
		
		if(bitmapCache.containsKey(type))
			return (Bitmap) bitmapCache.get(type);
		
		switch(type) {
			case 1: path = "igaworks/res/ic_new.png";break;
			case 2: path = "igaworks/res/ic_hot.png";break;
			default : break;
		}
		
		Bitmap bitmap = null;
		
		AssetManager am = this.context.getResources().getAssets();
		try {
			InputStream stream = am.open(path);
			bitmap = BitmapFactory.decodeStream(stream);
			if(stream != null) stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		if(bitmap != null)
			bitmapCache.put(type, bitmap);
		
		return bitmap;
	}
	
	/**
	 * One listener instance, built with this adapter, is shared by every row.
	 */
	OnClickListener clickListener = new OfferClickListener(this);
	
	/**
	 * Each tracked row that is still reachable is passed to RecycleUtils.recursiveRecycle, and any
	 * exception is swallowed. Nulling the tracking list means a later getView that builds a new
	 * row would fail when it adds to it.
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
