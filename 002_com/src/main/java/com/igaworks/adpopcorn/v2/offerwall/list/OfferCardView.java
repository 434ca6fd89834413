/*
 * Builds one offer row entirely in code and tags its child views with the RowHolder ids that
 * OfferListAdapter later finds with findViewById. The root FrameLayout stacks three layers: a
 * vertical column holding the row and a separator line, a hidden overlay sized like the row, and,
 * in compact mode only, a grey strip on the right edge. The row places a square thumbnail with a
 * centred play icon on the left, then a weighted text column with the title, the subtitle and the
 * action badge. create stores the compact flag in a static field and only then runs the
 * constructor, which reads that field. All sizes are design units multiplied by the APDisplayUtils
 * scales.
 */
package com.igaworks.adpopcorn.v2.offerwall.list;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.v2.common.APDisplayUtils;
import com.igaworks.adpopcorn.v2.offerwall.list.OfferListAdapter.RowHolder;
import com.igaworks.adpopcorn.v2.offerwall.view.RoundedImageView;

public class OfferCardView extends FrameLayout {

	
	private Context context;
	private double widthScale;
	private double heightScale;
	/**
	 * Static, so every card shares it: create writes it and the constructor reads it, and a direct
	 * constructor call uses whatever flag the most recent create left behind.
	 */
	private static boolean compactMode = false;
	
	
	/**
	 * Picks layout params for the parent the card will go into: AbsListView params for a compact
	 * list row, LinearLayout params for a compact non-list card, and MATCH_PARENT AbsListView
	 * params in every non-compact case. Compact size is 630 by 162 units, e.g. at width scale 1.5
	 * and height scale 2.0 that is 945 by 324 px.
	 */
	public static OfferCardView create(Context context, boolean isCompact, boolean isList){

		compactMode = isCompact;
		OfferCardView card = new OfferCardView(context, isList);
		
		if(compactMode){
			
			if(isList){
				card.setLayoutParams(new AbsListView.LayoutParams((int)(630 * APDisplayUtils.getWidthScale()) , (int)(162 * APDisplayUtils.getHeightScale())));
			}else{
				card.setLayoutParams(new LinearLayout.LayoutParams((int)(630 * APDisplayUtils.getWidthScale()) , (int)(162 * APDisplayUtils.getHeightScale())));			
			}
			
		}else{
			card.setLayoutParams(new AbsListView.LayoutParams(
								 LinearLayout.LayoutParams.MATCH_PARENT,
							     AbsListView.LayoutParams.MATCH_PARENT));
		}
		
		return card;
	}
	
	/**
	 * Builds the child tree, taking compactness from the static field rather than from a
	 * parameter.
	 */
	public OfferCardView(Context context, boolean isList) {
		
		super(context);

		this.context = context;
		// The context is cast to Activity, so any other kind of context throws ClassCastException
		// here. The scales are initialised before the next two lines read them.
		APDisplayUtils.initScale((Activity)this.context);
		widthScale = APDisplayUtils.getWidthScale();
		heightScale = APDisplayUtils.getHeightScale();

		LinearLayout layout_ll = new LinearLayout(context);
	    FrameLayout.LayoutParams relativeParams = null;
		
		if(compactMode){
			
			if(isList){
				relativeParams = new LayoutParams((int)(630 * widthScale), (int)(162 * heightScale));
			}else{
				relativeParams = new LayoutParams((int)(630 * widthScale), (int)(162 * heightScale));			
			}
		
			relativeParams.gravity = Gravity.TOP;
			
		}else{
			// A non-compact card is 181 units tall, which matches the 180-unit row plus the
			// separator line below it.
			relativeParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (181 * heightScale));
		}
		
		layout_ll.setLayoutParams(relativeParams);
		layout_ll.setOrientation(LinearLayout.VERTICAL);
		
		LinearLayout row_item_ll = new LinearLayout(context);
		LinearLayout.LayoutParams row_item_rlp = null;
		
		// compact 
		if(compactMode){
			
			if(isList){
				row_item_rlp = new LinearLayout.LayoutParams((int)(610 * widthScale), (int)(161 * heightScale));	
			}else{
				row_item_rlp = new LinearLayout.LayoutParams((int)(610 * widthScale), (int)(157 * heightScale));	
			}
			
		}else{
			row_item_rlp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (180 * heightScale));
		}
		
		row_item_ll.setLayoutParams(row_item_rlp);
		row_item_ll.setOrientation(LinearLayout.HORIZONTAL);
		row_item_ll.setGravity(Gravity.CENTER_VERTICAL);
		// Each id set in this constructor is a RowHolder constant that OfferListAdapter passes to
		// findViewById, so both sides must change together.
		row_item_ll.setId(RowHolder.ROW_LAYOUT);
		
		// compact Padding
		
		if(compactMode){
			row_item_ll.setPadding((int) (24 * widthScale), 0, (int) (24 * widthScale), 0);
			
		}else{
			row_item_ll.setPadding((int) (24 * widthScale), 0, (int) (24 * widthScale), 0);
		}
		
		FrameLayout fl = new FrameLayout(context);
		// Both sides use widthScale so the thumbnail stays square on any aspect ratio. The right
		// margin leaves 24 units before the text column.
		LinearLayout.LayoutParams fl_row_lp = new LinearLayout.LayoutParams((int)(124*widthScale), (int)(124*widthScale));
		fl_row_lp.rightMargin = (int) (24 * widthScale);
		fl.setLayoutParams(fl_row_lp);
		
		RoundedImageView thumbnail_img_iv = new RoundedImageView(context, (float) (20 * widthScale));
		FrameLayout.LayoutParams ImgParam = new FrameLayout.LayoutParams((int)(124 * widthScale), (int)(124 * widthScale));
			thumbnail_img_iv.setLayoutParams(ImgParam);
			thumbnail_img_iv.setId(RowHolder.THUMBNAIL);
		
		fl.addView(thumbnail_img_iv);
		
		ImageView icon_play_iv = new ImageView(context);
		FrameLayout.LayoutParams playParam = new FrameLayout.LayoutParams(
								 (int)(74 * widthScale), (int)(74 * widthScale));
		// The play icon shares the thumbnail's FrameLayout and is centred over it, 74 units inside
		// 124.
		playParam.gravity = Gravity.CENTER;
		icon_play_iv.setLayoutParams (playParam);
		icon_play_iv.setId(RowHolder.PLAY);
		
		fl.addView(icon_play_iv);
		
		row_item_ll.addView(fl);
		
		LinearLayout text_layout_ll = new LinearLayout(context);
		// Width 0 with weight 1 gives the text column all the width the thumbnail frame leaves; a
		// height of -1 means MATCH_PARENT.
		LinearLayout.LayoutParams text_flp = new LinearLayout.LayoutParams(0, -1, 1);
		text_layout_ll.setLayoutParams(text_flp);
		text_layout_ll.setOrientation(LinearLayout.VERTICAL);
		text_layout_ll.setGravity(Gravity.CENTER_VERTICAL);
		text_layout_ll.setId(RowHolder.TEXT_LAYOUT);
		
		TextView title_tv = new TextView(context);
		LinearLayout.LayoutParams title_lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		title_lp.bottomMargin = (int) (12 * heightScale);
		
		title_tv.setLayoutParams(title_lp);
		title_tv.setIncludeFontPadding(false);
		title_tv.setGravity(Gravity.CENTER_VERTICAL);
		title_tv.setId(RowHolder.TITLE);
		title_tv.setSingleLine();
		
		text_layout_ll.addView(title_tv);
		
		TextView sub_title_tv = new TextView(context);
		LinearLayout.LayoutParams sub_title_lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		sub_title_lp.bottomMargin = (int) (10 * heightScale);
		
		sub_title_tv.setLayoutParams(sub_title_lp);
		sub_title_tv.setGravity(Gravity.CENTER_VERTICAL);
		sub_title_tv.setIncludeFontPadding(false);
		sub_title_tv.setId(RowHolder.SUBTITLE);
		sub_title_tv.setSingleLine();
		
		text_layout_ll.addView(sub_title_tv);

		row_item_ll.addView(text_layout_ll);
		
		LinearLayout action_layout_ll = new LinearLayout(context);
		LinearLayout.LayoutParams action_layout_lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		
		action_layout_ll.setLayoutParams(action_layout_lp);
		action_layout_ll.setOrientation(LinearLayout.VERTICAL);
		action_layout_ll.setGravity(Gravity.CENTER_VERTICAL);
		action_layout_ll.setId(RowHolder.BADGE_LAYOUT);
		
		TextView action_point_tv = new TextView(context);
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				(int)(42 * heightScale));
		
		action_point_tv.setLayoutParams(params2);

		action_point_tv.setId(RowHolder.ACTION);
		action_point_tv.setMinWidth((int) (108 * widthScale));
		action_point_tv.setGravity(Gravity.CENTER);
		action_layout_ll.addView(action_point_tv);

		// The action badge goes inside the text column, below the subtitle, not into the row as a
		// third item.
		text_layout_ll.addView(action_layout_ll);

		layout_ll.addView(row_item_ll);
		
		// The separator height is heightScale rounded down, with 1 px as the minimum, e.g. scale
		// 2.7 gives 2 px and scale 0.8 gives 1 px.
		int refrenceHeight = 1;
		if(refrenceHeight * heightScale > 1 ){
			refrenceHeight = (int)(refrenceHeight * heightScale);
		}else{
			refrenceHeight = 1;
		}
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( -1 , refrenceHeight);
		ImageView separator = new ImageView(context);
		separator.setLayoutParams(params);
		separator.setBackgroundColor(Color.parseColor("#ededed"));
		layout_ll.addView(separator);

		addView(layout_ll);

		// overlay shown over completed offers
		
		LinearLayout layout_fl = new LinearLayout(context);
		// The overlay reuses the row's params so it covers the same area. Because it is added
		// after the column, it draws on top of it, and it stays GONE until the adapter shows it.
		layout_fl.setLayoutParams(row_item_rlp);
		layout_fl.setId(RowHolder.OVERLAY);
		layout_fl.setVisibility(View.GONE);
		
		addView(layout_fl);
		
		if(compactMode){
			ImageView separatorBottom = new ImageView(context);
			// Compact cards get a 20-unit strip, as tall as the card, on the right edge in the
			// separator colour.
			FrameLayout.LayoutParams bottomParam  = new FrameLayout.LayoutParams((int)(20 * widthScale) , (int)(162 * heightScale));
			bottomParam.gravity = Gravity.RIGHT;
			separatorBottom.setLayoutParams(bottomParam);
			separatorBottom.setBackgroundColor(Color.parseColor("#ededed"));

			addView(separatorBottom);
		}

	}
	
}
