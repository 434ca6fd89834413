/*
 * Binds a list of DetailInfo offers to list rows. The constructor turns the AdPOPcornStyler theme
 * colors into color strings and prebuilds shared drawables. getView builds a row, or reuses one
 * through the OfferViewHolder stored in its tag, then fills the icon, badge, title, subtitle, MD
 * label and reward status; applyTextStyle does the per-text sizing and styling. Badge bitmaps are
 * read from assets through a static cache, and each newly built row is tracked by weak reference.
 * release() recycles those rows, empties the cache and sets the row list to null, so it must
 * follow the last getView call.
 */
package com.igaworks.adpopcorn.cores.list;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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

public class RewardListAdapter3 extends BaseAdapter{

	/**
	 * Raw list whose elements getView casts to DetailInfo; it may be null, in which case getCount
	 * reports zero rows.
	 */
	private List items;
	private Context context;
	/**
	 * Static, so one cache of badge bitmaps keyed by the participated value is shared by every
	 * adapter instance, and release() on any of them empties it for all.
	 */
	private static HashMap bitmapCache = new HashMap();
	private String textColor;
	/**
	 * Color string placed inside a font tag passed to Html.fromHtml for the MD content, kept apart
	 * from textColor, which goes to Color.parseColor.
	 */
	private String htmlTextColor;
	private String rewardColor;
	private GradientDrawable badgeDrawable;
	private GradientDrawable activeBorderDrawable;
	private GradientDrawable blueBorderDrawable;
	/**
	 * Weak references to every row view this adapter has created, walked by release() to recycle
	 * them.
	 */
	private List recycledViews = new ArrayList();
	private AdPopcornStrings labels;

	public RewardListAdapter3(Context parentContext,int currentPoint,int usefulnessThreshold,List items,AdPopcornStrings labels) {
		this.context = parentContext;
		this.items = items;
		this.labels = labels;
		// A theme color equal to the default constant counts as unset, so the built-in reward
		// color below is used.
		if (AdPOPcornStyler.themeStyle.rewardThemeColor!=AdPOPcornStyler.themeStyle.DEFAULT_REWARD_THEME) {
			// An ARGB int is written as eight zero-padded hex digits, e.g. 0xffeb4f23 becomes
			// "#ffeb4f23", a form Color.parseColor accepts.
			rewardColor = String.format("#%08x", AdPOPcornStyler.themeStyle.rewardThemeColor);
		}else
		{
			rewardColor = "#ffeb4f23";
		}
		
		// For a custom text color, a leading "#ff" in the HTML form is replaced, e.g. 0xff112233
		// gives textColor "#ff112233" and htmlTextColor "#00112233".
		if (AdPOPcornStyler.themeStyle.textThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_TEXT_THEME) {
			textColor = String.format("#%08x", AdPOPcornStyler.themeStyle.textThemeColor);
			htmlTextColor = String.format("#%08x", AdPOPcornStyler.themeStyle.textThemeColor);
			if (htmlTextColor.contains("#ff")) {
				htmlTextColor = htmlTextColor.replace("#ff", "#00");
			}
		}else
		{
			// The default is given twice: an eight-digit ARGB form for Color.parseColor and a
			// six-digit RGB form for the HTML font tag.
			textColor = "#ff355b07";
			htmlTextColor = "#355b07";
		}
		
	
		int[] activeListColors = new int[] {
		        0xFFFFFFFF, 0xFFFFFFFF
		};
		// Both gradient stops are the same white, so the fill is solid white; only the 2-pixel
		// stroke carries the reward color.
		activeBorderDrawable =  new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, activeListColors);
		activeBorderDrawable.setShape(GradientDrawable.RECTANGLE);
		activeBorderDrawable.setCornerRadius(5);
		activeBorderDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		activeBorderDrawable.setStroke(2, Color.parseColor(rewardColor));
		
		
		int[] blueListColors = new int[] {
		        0xFFFFFFFF, 0xFFFFFFFF
		};
		blueBorderDrawable =  new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, blueListColors);
		blueBorderDrawable.setShape(GradientDrawable.RECTANGLE);
		blueBorderDrawable.setCornerRadius(5);
		blueBorderDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		blueBorderDrawable.setStroke(2, Color.parseColor("#007aff"));
		
		// Badge corner radius is 8 scaled by the display rate and truncated, e.g. a rate of 1.5
		// gives 12.
		int cornerRadiusV = (int) (8 * DisplayUtils
				.getDisplayScaleRate(parentContext));

		int[] backgroundColor = new int[] {
				0xFF545757, 0xFF545757
		};

		badgeDrawable = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, backgroundColor);
		badgeDrawable.setShape(GradientDrawable.RECTANGLE);
		// Eight values are an x and y radius for each of the four corners, so every corner gets
		// the same rounding.
		badgeDrawable.setCornerRadii(new float[] { cornerRadiusV,
				cornerRadiusV, cornerRadiusV, cornerRadiusV, cornerRadiusV,
				cornerRadiusV, cornerRadiusV, cornerRadiusV, });
		badgeDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);

	}
	
	public void setItems(List items) {
		this.items = items;
	}
	
	@Override
	public int getCount() {
		
		if (items == null) {
			return 0;
		}else
		{
			return items.size();
		}
	
	}

	@Override
	public Object getItem(int arg0) {
		// No item object or id is exposed, so callers needing the offer must read it from the list
		// passed in.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup viewGroup) {
		
		// index must lie within the list and the element must be a DetailInfo, or this line
		// throws.
		DetailInfo itemInfo = (DetailInfo)items.get(index);
		
		View currentView = convertView;
		// Design sizes below are multiplied by this scale, e.g. a 128-unit icon at scale 1.5
		// becomes 192 pixels.
		double rate =ScreenScale.getScale();

		String imageUrl = itemInfo.getImageUrl();
		String title = itemInfo.getTitle();
		String subTitle = itemInfo.getSubTitle();
		String reward = itemInfo.getReward();
		int participated = itemInfo.getParticipated();
		boolean isUseful = itemInfo.isUseful();
		int md_label = itemInfo.getMdLabel();
		String md_content = itemInfo.getMdContent();

		int ac_status = itemInfo.getAcStatus();

		OfferViewHolder holder = null;
		if(currentView == null){
			holder = new OfferViewHolder();
			currentView = RewardViewFactory.createView(context);

			// The factory-built view must contain children with ids 0 to 9 of these exact widget
			// types, or the casts fail.
			holder.contentLayout = (LinearLayout) currentView.findViewById(0);
			holder.iconImage = (ImageView) currentView.findViewById(1);
			holder.badgeImage = (ImageView) currentView.findViewById(2);
			holder.infoLayout = (LinearLayout) currentView.findViewById(3);

			holder.titleText = (TextView) currentView.findViewById(4);

			holder.subTitleText = (TextView) currentView.findViewById(5);
			holder.mdText = (TextView) currentView.findViewById(6);

			holder.mdLayout = (LinearLayout) currentView.findViewById(7);

			holder.usefulText = (TextView) currentView.findViewById(8);
			holder.rewardText = (TextView) currentView.findViewById(9);

			holder.rootView = currentView;
			holder.position = index;
			currentView.setTag(holder);//set custom Holder to View
		}else{
			holder = (OfferViewHolder) currentView.getTag();
		}
		
		// Every field is set again on each call because a reused row still shows the previous
		// offer's values.
		holder.contentLayout.setBackgroundColor(Color.WHITE);
		// participated 0 hides the badge and gives the icon no top margin; any other value shows a
		// badge and shifts the icon down by 6 scaled units.
		if (participated==0) {
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) (128 * rate),(int) (128 * rate));
			lp.leftMargin = (int) (12 * rate);
			holder.iconImage.setLayoutParams(lp);
			
			holder.badgeImage.setVisibility(View.INVISIBLE);
			
			
		}else
		{
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) (128 * rate),(int) (128 * rate));
			lp.leftMargin = (int) (12 * rate);
			lp.topMargin = (int) (6 * rate);
			holder.iconImage.setLayoutParams(lp);
			
			holder.badgeImage.setVisibility(View.VISIBLE);
			holder.badgeImage.setImageBitmap(loadBadgeBitmap(participated));
			
		}
		
		if (isUseful) {
			holder.usefulText.setVisibility(View.VISIBLE);
			applyTextStyle(holder.usefulText, labels.usefulLabel, 18, 0, Color.parseColor("#ffffff"), null, Typeface.NORMAL, false, TextUtils.TruncateAt.END, true);
			holder.usefulText.setBackgroundDrawable(badgeDrawable);
		}else
		{
			holder.usefulText.setVisibility(View.GONE);
		}

		// The title is kept to one line, cut off with an ellipsis at the end, and drawn with fake
		// bold.
		applyTextStyle(holder.titleText, title, 32, 0, Color.parseColor(textColor), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);

		applyTextStyle(holder.subTitleText, subTitle, 24, 0, Color.parseColor("#444848"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, false);

		//MD라벨
		if (md_label == 1) {
			applyTextStyle(holder.mdText, "", 24, 0, Color.parseColor(rewardColor), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, false);
			holder.mdText.setText(Html.fromHtml(labels.mdFirstLabel+" "+"<font color="+htmlTextColor+">"+md_content+"</font>"));
		}else if (md_label==2) {
			applyTextStyle(holder.mdText, "", 24, 0, Color.parseColor(rewardColor), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, false);
			holder.mdText.setText(Html.fromHtml(labels.mdSecondLabel +" "+"<font color="+htmlTextColor+">"+md_content+"</font>"));
		}else
		{
			holder.mdText.setText("");
		}

		
		//적립금
		applyTextStyle(holder.rewardText, "", 24, 0, Color.parseColor(rewardColor), null, Typeface.NORMAL, false, TextUtils.TruncateAt.END, true);
		// Status 0 to 3 picks the new, pending, completed or rejected label, shown above the
		// reward amount; any other value falls back to the new label.
		if (ac_status == 0) {
			holder.rewardText.setText(labels.statusNewLabel+"\n"+reward);
		}else if (ac_status == 1) {
			holder.rewardText.setText(labels.statusPendingLabel+"\n"+reward);
		}else if (ac_status == 2) {
			holder.rewardText.setText(labels.statusCompletedLabel+"\n"+reward);
		}else if (ac_status == 3) {
			holder.rewardText.setText(labels.statusRejectedLabel+"\n"+reward);
		}else
		{
			holder.rewardText.setText(labels.statusNewLabel+"\n"+reward);
		}
		
		// The icon is loaded from its URL by ImageLoader into the holder's image view, which
		// reused rows share.
		ImageLoader.displayImage(imageUrl, holder.iconImage, false);
		
		
		// A reference is added only for a newly built view, so a reused view is listed once.
		// Weak references let the list track views without keeping them alive until release().
		if(convertView == null)
			recycledViews.add(new WeakReference(currentView));
		return currentView;
	}
	
	private void applyTextStyle(TextView view,String text,int textSize,int maxWidth , int color, Typeface typeFace,int tfStyle,
			boolean isSingleLine,TextUtils.TruncateAt truncateAt,boolean isBold){
		
		double rate = ScreenScale.getScale();
		
		
		view.setText(text);
		// Size is given in raw pixels, so the scale applied here is the only scaling, e.g. 32 at
		// rate 1.5 gives 48 px.
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX,  (int) (textSize * rate));
		
		// A maxWidth of 0 leaves the view's width limit untouched; every call in this adapter
		// passes 0.
		if(maxWidth != 0)
			view.setMaxWidth( maxWidth );
		
		view.setTextColor(color);
		// A null typeface means the default font, still combined with the requested style.
		if (typeFace == null)
			view.setTypeface(Typeface.DEFAULT,tfStyle);
		else
			view.setTypeface(typeFace,tfStyle);
		
		view.setSingleLine(isSingleLine);
		view.setEllipsize(truncateAt);
		 
		if(isBold){
			view.setPaintFlags(view.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
		}
	
	}
	
	// Loads the badge icon from the assets, cached per badge type
	private Bitmap loadBadgeBitmap(int participated) {

		Bitmap bitmap = null;

		String assetPath = "";
		// A badge decoded once is returned from the cache without reading assets again.
		if (bitmapCache.containsKey(participated))
			return (Bitmap)bitmapCache.get(participated);
		
		switch (participated) {
		case 1:
			assetPath = "igaworks/res/ic_new.png";
			break;
		case 2:
			assetPath = "igaworks/res/ic_hot.png";
			break;
		
		}

		
		AssetManager assetManager = context.getResources().getAssets();
		
		InputStream istr;
		try {
			istr = assetManager.open(assetPath);
			// A decode failure makes decodeStream return null rather than throw, so bitmap can
			// stay null here.
			bitmap = BitmapFactory.decodeStream(istr);
			
			// The stream is closed only when opening and decoding finish without an IOException.
			if(istr != null) istr.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Only successful decodes are stored, so a missing or unreadable badge is read again on
		// the next request.
		if (bitmap != null)
			bitmapCache.put(participated, bitmap);
		
		return bitmap;
	}

	public void release() {
		try
        {
			if(recycledViews != null) {
				Iterator it = recycledViews.iterator();
				while(it.hasNext()) {
					WeakReference reference = (WeakReference)it.next();
					// The referent may already have been collected, in which case null is passed
					// on to RecycleUtils.
					View v = (View)reference.get();
	                RecycleUtils.recursiveRecycle(v);
	            }
				
				recycledViews.clear();
				// After this the adapter keeps no row list, so getView must not be called again.
				recycledViews = null;
	        }
			// Clearing the static cache drops badges for every adapter instance, which then decode
			// them again on demand.
			if(bitmapCache != null)
				bitmapCache.clear();
        }catch(Exception e){
        	;
        }
	}
}
