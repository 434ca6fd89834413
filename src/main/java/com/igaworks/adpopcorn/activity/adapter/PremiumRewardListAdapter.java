/*
 * Turns a list of OfferItem objects into card rows for an Android list, one row per item. The
 * constructor resolves theme colours, builds shared background drawables and loads icon bitmaps
 * once. getView then reuses a row's ItemViewHolder, resets whatever the previous item left on it,
 * and fills in texts, the thumbnail, an overlay and two grids of up to six cells each. The first
 * grid follows comma-separated reward states and the done count, and the second follows status
 * states and the pending count. bindText applies the common text styling, applyHighlight makes the
 * next cell of a grid blink, and setItems swaps the backing list that getCount measures.
 */
package com.igaworks.adpopcorn.activity.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.igaworks.adpopcorn.v2.common.APResourceManager;
import com.igaworks.adpopcorn.cores.common.AdPopcornStrings;
import com.igaworks.adpopcorn.cores.common.ImageLoader;
import com.igaworks.adpopcorn.cores.common.ScreenScale;
import com.igaworks.adpopcorn.cores.model.OfferItem;
import com.igaworks.adpopcorn.v2.style.AdPOPcornStyler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Each row is a view from OfferCardView.create whose children are reached through an
 * ItemViewHolder kept in the row's tag; the holder is built from this adapter and the row view.
 */
public class PremiumRewardListAdapter extends BaseAdapter{

	/**
	 * Used to create row views, load the bitmap resources and open the "participateFlag"
	 * preferences.
	 */
	private Context context;
	/**
	 * Raw list; getView casts each element to OfferItem, so it must hold only OfferItem instances.
	 * A null list makes getCount return 0.
	 */
	private List items;
	/**
	 * Set on every row; the row's tag holds its list position, so one listener can tell rows
	 * apart.
	 */
	private View.OnClickListener clickListener;
	/**
	 * Passed to OfferCardView.create whenever a new row view is built.
	 */
	private boolean compact;
	/**
	 * Supplies every fixed text and format string shown in a row: overlay message, labels, step
	 * names, and the point and count formats.
	 */
	private AdPopcornStrings labels;
	/**
	 * Background for grid cells whose state string is empty; one instance is shared by every row
	 * that uses it.
	 */
	private ShapeDrawable slashPattern;
	/**
	 * Multiplier for pixel sizes of the thumbnail request and the highlight strokes.
	 */
	private double sizeScale;
	/**
	 * Always "#" plus eight hex digits, parsed with Color.parseColor where used: the reward colour
	 * strokes themeBorder, the check colour strokes checkBorder, and the text colour is used for
	 * the title.
	 */
	private String rewardColorHex;
	private String rewardCheckColorHex;
	private String textColorHex;
	/**
	 * Bordered background for the point text; the grey and check borders below are built the same
	 * way with other stroke colours.
	 */
	private GradientDrawable themeBorder;
	private GradientDrawable checkBorder;
	private GradientDrawable grayBorder;
	/**
	 * Stroke-only rounded frame placed behind the overlay message.
	 */
	private GradientDrawable whiteRoundBackground;
	/**
	 * Blinking backgrounds for the next reward cell (blue) and the next status cell (green); see
	 * applyHighlight.
	 */
	private GradientDrawable highlightBlueDrawable;
	private GradientDrawable highlightGreenDrawable;
	/**
	 * paymentIconDone marks finished reward cells, paymentIconPending finished status cells, and
	 * nonPaymentIcon the cells of non-payment items or cells past the last done or pending one.
	 */
	private Bitmap paymentIconDone;
	private Bitmap paymentIconPending;
	private Bitmap nonPaymentIcon;
	private Bitmap slashBitmap;
	/**
	 * Multiplier for text sizes and overlay padding, set from ScreenScale.getScale() the same way
	 * as sizeScale.
	 */
	private double textScale;
	/**
	 * Gets one weak reference per row view created in getView. Recycled views are not added again
	 * when they are bound.
	 */
	private List trackedViews = new ArrayList();
	
	/**
	 * Theme colours and scale are read only here, so later changes to AdPOPcornStyler.themeStyle
	 * or ScreenScale reach only rows bound by a newly built adapter.
	 */
	public PremiumRewardListAdapter(Context context, int layoutRes, List items, AdPopcornStrings labels, boolean compact, View.OnClickListener rowClickListener){
		this.context = context;
		this.items = items;
		this.labels = labels;
		this.compact = compact;
		this.clickListener = rowClickListener;
		this.sizeScale = ScreenScale.getScale();
		this.textScale = ScreenScale.getScale();
		
		// A non-default theme colour is turned into a hex string for Color.parseColor. For
		// example, 0xff112233 gives "#ff112233". An int with zero alpha such as 0x00112233 gives
		// "#00112233", which parseColor reads as transparent.
		if(AdPOPcornStyler.themeStyle.rewardThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_REWARD_THEME)
			this.rewardColorHex = String.format("#%08x", AdPOPcornStyler.themeStyle.rewardThemeColor);
		else
			this.rewardColorHex = "#ffeb4f23";
		
		// Same rule as the reward colour: a themed value is formatted as eight hex digits,
		// otherwise a fixed fallback string is used.
		if(AdPOPcornStyler.themeStyle.rewardCheckThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_REWARD_CHECK_THEME)
			this.rewardCheckColorHex = String.format("#%08x", AdPOPcornStyler.themeStyle.rewardCheckThemeColor);
		else
			this.rewardCheckColorHex = "#ff007aff";
		
		if(AdPOPcornStyler.themeStyle.textThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_TEXT_THEME)
			this.textColorHex = String.format("#%08x", AdPOPcornStyler.themeStyle.textThemeColor);
		else
			this.textColorHex = "#ff262626";
		
		// Both gradient colours are equal, so the fill is flat white; corners are 5 px and the
		// stroke is 2 px in the reward colour.
		this.themeBorder = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.WHITE, Color.WHITE});
		this.themeBorder.setShape(GradientDrawable.RECTANGLE);
		this.themeBorder.setCornerRadius(5f);
		this.themeBorder.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		this.themeBorder.setStroke(2, Color.parseColor(this.rewardColorHex));
		
		// Same shape as themeBorder, stroked in the check colour.
		this.checkBorder = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.WHITE, Color.WHITE});
		this.checkBorder.setShape(GradientDrawable.RECTANGLE);
		this.checkBorder.setCornerRadius(5f);
		this.checkBorder.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		this.checkBorder.setStroke(2, Color.parseColor(this.rewardCheckColorHex));
		
		// Same shape again with a fixed grey stroke.
		this.grayBorder = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.WHITE, Color.WHITE});
		this.grayBorder.setShape(GradientDrawable.RECTANGLE);
		this.grayBorder.setCornerRadius(5f);
		this.grayBorder.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		this.grayBorder.setStroke(2, Color.parseColor("#cdcdcd"));
		
		// Both fill colours have a zero alpha byte, so only the 10 px stroke around 30 px rounded
		// corners shows.
		this.whiteRoundBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0x00ffffff, 0x00ffffff});
		this.whiteRoundBackground.setShape(GradientDrawable.RECTANGLE);
		this.whiteRoundBackground.setCornerRadius(30f);
		this.whiteRoundBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		this.whiteRoundBackground.setStroke(10, Color.parseColor("#ffffff"));
		
		// The stroke width scales with the screen: sizeScale 1.5 gives (int)4.5 = 4 px. The fill
		// has the same RGB as the done-cell tint used in getView, with a higher alpha byte.
		this.highlightBlueDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0x66398de3, 0x66398de3});
		this.highlightBlueDrawable.setShape(GradientDrawable.RECTANGLE);
		this.highlightBlueDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		this.highlightBlueDrawable.setStroke((int)(3*this.sizeScale), Color.parseColor("#086fd7"));
		
		// Green counterpart for status cells; its fill shares the RGB of the pending-cell tint in
		// the same way.
		this.highlightGreenDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0x6629aa7d, 0x6629aa7d});
		this.highlightGreenDrawable.setShape(GradientDrawable.RECTANGLE);
		this.highlightGreenDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		this.highlightGreenDrawable.setStroke((int)(3*this.sizeScale), Color.parseColor("#1f8360"));
		
		// Bitmaps are loaded by resource path through APResourceManager; only slashBitmap is
		// checked for null below.
		this.paymentIconDone = APResourceManager.getBitmapResource(context, "com/igaworks/adpopcorn/res/ic_premium_payment_02.png");
		this.paymentIconPending = APResourceManager.getBitmapResource(context, "com/igaworks/adpopcorn/res/ic_premium_payment_01.png");
		this.nonPaymentIcon = APResourceManager.getBitmapResource(context, "com/igaworks/adpopcorn/res/ic_premium_non_payment.png");
		this.slashBitmap = APResourceManager.getBitmapResource(context, "com/igaworks/adpopcorn/res/img_slash_black.png");
		
		// If slashBitmap is null the ShapeDrawable keeps its default paint with no shader.
		this.slashPattern = new ShapeDrawable();
		if(this.slashBitmap!=null){
			// REPEAT on both axes tiles the bitmap across whatever bounds the cell gives the
			// drawable, so one small image fills a cell of any size.
			BitmapShader slashShader = new BitmapShader(this.slashBitmap,
		            Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		  
			this.slashPattern.getPaint().setShader(slashShader);
		}
		
	}
	
	/**
	 * Only swaps the reference; the list shows the new items once the caller invokes
	 * notifyDataSetChanged.
	 */
	public void setItems(List items){
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		if(items == null){
			return 0;
		}else{
			return items.size();
		}
	}

	@Override
	public Object getItem(int position) {
		// Always null; getView reads the list directly instead of going through this method.
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports the same id, 0.
		return 0;
	}

	/**
	 * Builds or recycles a row and binds the item at position. Each section first resets what a
	 * recycled row may still show, then applies item-specific state, and the slash pattern for
	 * empty cells is set last so it wins over any earlier tint or highlight.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// position must lie inside the list, and the cast throws for an element that is not an
		// OfferItem.
		OfferItem item = (OfferItem) items.get(position);
		
		ItemViewHolder holder = null;
		
		// A new row gets a fresh holder stored as its tag; a recycled row hands back the holder
		// made when it was created, with every child still showing the previous item's state.
		if(convertView == null){
			v = OfferCardView.create(context, compact);
			holder = new ItemViewHolder(this, v);
			v.setTag(holder);
		}else{
			holder = (ItemViewHolder)v.getTag();
		}
		
		//item attrs and flags init
		String imgUrl = item.getThumbUrl();
		String title = item.getTitle();
		String prefix = item.getPrefix();
		String currency = item.getUnit();
		int rewardCount = item.getRewardCount();
		int statusCount = item.getStatusCount();
		int doneCount = item.getDoneCount();
		int pendingCount = item.getPendingCount();
		// Set true only when the item has reward or status steps; they decide detailLayout and
		// footerLayout visibility at the end.
		boolean isDetailVisible = false;
		boolean isFooterVisible = false;
		
		// Stay "" unless the splits below find an entry at index doneCount or pendingCount.
		String activeReward = "";
		String activeStatus = "";
		String participateKey = item.getParticipateKey();
		String extraPoint = item.getExtraPoint();
		String pointValue = item.getPointValue();
		
		// Slots for the first six comma-separated entries; a slot without an entry stays "" and
		// later gets the slash pattern.
		String rewardState1 = "";
		String rewardState2 = "";
		String rewardState3 = "";
		String rewardState4 = "";
		String rewardState5 = "";
		String rewardState6 = "";
		
		String statusState1 = "";
		String statusState2 = "";
		String statusState3 = "";
		String statusState4 = "";
		String statusState5 = "";
		String statusState6 = "";
		
		//overlay cover
		if(item.isCompleted()){
			// Completed items always get the dark overlay; the else-if branch also shows it for
			// available items with no done or pending slot and both counts zero, and every other
			// case hides it, clearing an overlay left on a recycled row.
			holder.headerLayout.setVisibility(View.VISIBLE);
			holder.headerLayout.setBackgroundColor(Color.parseColor("#99000000"));
			bindText(holder.sectionTitleText, labels.overlayMessage, 40, 0, Color.parseColor("#ffffff"), null, Typeface.NORMAL, false, TextUtils.TruncateAt.END, false);
			holder.sectionTitleText.setBackgroundDrawable(whiteRoundBackground);
			// Padding in px scales with text: textScale 2.0 gives 60 px above and below; the
			// second overlay case uses 40 instead of 30.
			holder.sectionTitleText.setPadding(0, (int)(30*textScale), 0, (int)(30*textScale));
		}else if(!item.isCompleted() && item.isAvailable()){
			if(!item.hasDoneSlot() && item.getDoneCount() == 0 && !item.hasPendingSlot() && item.getPendingCount() == 0){
				holder.headerLayout.setVisibility(View.VISIBLE);
				holder.headerLayout.setBackgroundColor(Color.parseColor("#99000000"));
				bindText(holder.sectionTitleText, labels.overlayMessage, 40, 0, Color.parseColor("#ffffff"), null, Typeface.NORMAL, false, TextUtils.TruncateAt.END, false);
				holder.sectionTitleText.setBackgroundDrawable(whiteRoundBackground);
				holder.sectionTitleText.setPadding(0, (int)(40*textScale), 0, (int)(40*textScale));
			}else{
				holder.headerLayout.setVisibility(View.GONE);
			}
		}else{
			holder.headerLayout.setVisibility(View.GONE);
		}
		
		//reward cells
			holder.sectionRow.setBackgroundDrawable(null);
			// Each of the twelve cells gets its background removed and its animation cleared, so a
			// recycled row does not keep the previous item's tint, slash or blink; these
			// clearAnimation calls are the only ones in the adapter that stop a highlight.
			holder.sectionRow.clearAnimation();
			
			holder.sectionFooterRow.setBackgroundDrawable(null);
			holder.sectionFooterRow.clearAnimation();
			
			holder.sectionLeftRow.setBackgroundDrawable(null);
			holder.sectionLeftRow.clearAnimation();
			
			holder.sectionRightRow.setBackgroundDrawable(null);
			holder.sectionRightRow.clearAnimation();
			
			holder.sectionTopRow.setBackgroundDrawable(null);
			holder.sectionTopRow.clearAnimation();
			
			holder.sectionBottomRow.setBackgroundDrawable(null);
			holder.sectionBottomRow.clearAnimation();
			
			//status cells
			holder.sectionContentRow.setBackgroundDrawable(null);
			holder.sectionContentRow.clearAnimation();
			
			holder.sectionActionRow.setBackgroundDrawable(null);
			holder.sectionActionRow.clearAnimation();
			
			holder.sectionExtraRow.setBackgroundDrawable(null);
			holder.sectionExtraRow.clearAnimation();
			
			holder.sectionHeaderRow.setBackgroundDrawable(null);
			holder.sectionHeaderRow.clearAnimation();
			
			holder.sectionBannerRow.setBackgroundDrawable(null);
			holder.sectionBannerRow.clearAnimation();
			
			holder.sectionDetailRow.setBackgroundDrawable(null);
			holder.sectionDetailRow.clearAnimation();
			
			
			// The blinking cell is the one right after the done ones: doneCount 2 gives index 3,
			// the third reward cell, while doneCount 6 gives 7, which applyHighlight ignores.
			// Later steps may replace the background set here while the animation keeps running.
			if(item.hasDoneSlot())
				applyHighlight(true, holder, item.getDoneCount() + 1);
			
			if(item.hasPendingSlot())
				applyHighlight(false, holder, item.getPendingCount() + 1);
			
		//split reward states; the entry after the done ones is the active one
		if(rewardCount > 0){
			// rewardCount only gates the split; how many cells are filled comes from the state
			// string, not from rewardCount.
			isDetailVisible = true;
			String rewardStates = item.getRewardStates();
			
			// getRewardStates must be non-null whenever rewardCount is positive. String.split
			// drops trailing empty entries, so "a,b,," gives two entries, while "" gives one empty
			// entry.
			String[] arrRewards = rewardStates.split(",");
			
			// Entries past the sixth still count toward arrRewards.length for activeReward but
			// have no cell.
			for(int idx=0; idx < arrRewards.length; idx++){
				if(idx == 0){
					rewardState1 = arrRewards[idx];
				}else if(idx == 1){
					rewardState2 = arrRewards[idx];
				}else if(idx == 2){
					rewardState3 = arrRewards[idx];
				}else if(idx == 3){
					rewardState4 = arrRewards[idx];
				}else if(idx == 4){
					rewardState5 = arrRewards[idx];
				}else if(idx == 5){
					rewardState6 = arrRewards[idx];
				}
				
				// The result is the same on every pass because it does not depend on idx. Example:
				// states "a,b,c" with doneCount 1 give activeReward "b"; doneCount 3 or more
				// leaves it "", as does any non-payment item.
				if(item.isNonPaymentReward()){
					activeReward = "";
				}else if((doneCount == arrRewards.length)){
					activeReward = "";	
				}else if((arrRewards.length > doneCount)){
					activeReward = arrRewards[doneCount];
				}
			}
		}
		
		//split status states; the entry after the pending ones is the active one
		if(statusCount > 0){
			// Mirrors the reward split using getStatusStates, pendingCount and isNonPaymentStatus;
			// here statusCount decides whether the footer is shown.
			isFooterVisible = true;
			String statusStates = item.getStatusStates();
			
			String[] arrStatus = statusStates.split(",");
			
			for(int idx=0; idx < arrStatus.length; idx++){
				if(idx == 0){
					statusState1 = arrStatus[idx];
				}else if(idx == 1){
					statusState2 = arrStatus[idx];
				}else if(idx == 2){
					statusState3 = arrStatus[idx];
				}else if(idx == 3){
					statusState4 = arrStatus[idx];
				}else if(idx == 4){
					statusState5 = arrStatus[idx];
				}else if(idx == 5){
					statusState6 = arrStatus[idx];
				}
				
				// Example: states "x,y" with pendingCount 0 give activeStatus "x", and
				// pendingCount 2 leaves it "".
				if(item.isNonPaymentStatus()){
					activeStatus = "";
					
				}else if((pendingCount == arrStatus.length)){
					activeStatus = "";	
					
				}else if((arrStatus.length > pendingCount)){
					activeStatus = arrStatus[pendingCount];
				}
			}
		}
		
		// Row colours are reset on each bind. The tag is the position so the shared clickListener
		// can tell which row was tapped.
		holder.contentRow.setBackgroundColor(Color.TRANSPARENT);
		holder.row.setBackgroundColor(Color.parseColor("#ffffff"));
		holder.row.setTag(position);
		holder.row.setOnClickListener(clickListener);
		
		holder.thumbImage.setTag(imgUrl);
		// The requested size scales with the screen: sizeScale 0.75 asks for 96 by 96. The URL
		// goes into the view's tag just before the load.
		ImageLoader.load(imgUrl, holder.thumbImage, (int) (128 * sizeScale), (int) (128 * sizeScale), false);
		
		bindText(holder.titleText, title, 32, 0, Color.parseColor(textColorHex), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, true); 
		
	    // getPointAmount() + currency concatenates into one string before formatting, so 500 and
	    // "pts" give the single argument "500pts".
	    bindText(holder.subtitleText, String.format(labels.pointFormat, item.getPointAmount()+ currency), 24, 0, Color.parseColor("#444848"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, false);
	    
	    bindText(holder.rewardText, labels.pointPrefix+prefix+currency+labels.pointSuffix, 24, 0, Color.parseColor("#eb4f23"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, false);
				
		// Completed items show amount plus unit, offer type 19 shows a participate or participated
		// label, and every other item shows rewardLabel.
		if(item.isCompleted()){
			bindText(holder.pointText, String.format("%s%s", item.getPointAmount(), currency), 24, 0, Color.parseColor("#eb4f23"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);
		}else if(item.getOfferType() == 19){
			// The flag is read from the private "participateFlag" preferences under the item's
			// participate key and counts as false when absent.
			SharedPreferences sharedPreferences = context.getSharedPreferences("participateFlag", Context.MODE_PRIVATE);
			boolean isParticipated = sharedPreferences.getBoolean(participateKey, false);
			
			if(isParticipated){
				bindText(holder.pointText, labels.participatedLabel, 24, 0, Color.parseColor("#eb4f23"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);
			}else{
				bindText(holder.pointText, labels.participateLabel, 24, 0, Color.parseColor("#eb4f23"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);
			}
		}else{
			bindText(holder.pointText, labels.rewardLabel, 24, 0, Color.parseColor("#eb4f23"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);
		}
		
		// Set on every bind whichever branch ran, using one drawable instance for all rows.
		holder.pointText.setBackgroundDrawable(themeBorder);
		
		
		bindText(holder.statusText, labels.statusLabel, 26, 0, Color.parseColor("#000000"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, true); 	
		bindText(holder.categoryText, "("+currency+")", 22, 0, Color.parseColor("#666666"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, false);	
		bindText(holder.countText, labels.actionLabel, 24, 0, Color.parseColor("#ffffff"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, false);
		
		// An empty or null extra point shows "0"; any other value gets a plus sign, so "50" shows
		// "+50".
		if(extraPoint == null || extraPoint.length() == 0){
			extraPoint = "0";
		}else{
			extraPoint = "+" + extraPoint;
		}
		
		// pointValue is shown as given, except that empty or null becomes "0".
		if(pointValue == null || pointValue.length() == 0){
			pointValue = "0";
		}
		
		bindText(holder.limitText, extraPoint, 24, 0, Color.parseColor("#fe5a59"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, false);
		bindText(holder.dateText, labels.secondaryActionLabel, 24, 0, Color.parseColor("#ffffff"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, false);
		bindText(holder.descriptionText, pointValue, 30, 0, Color.parseColor("#fe5a59"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, false);
		
		bindText(holder.footerTitleText, labels.footerTitleLabel, 26, 0, Color.parseColor("#000000"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);
		bindText(holder.footerSubtitleText, "("+currency+")", 22, 0, Color.parseColor("#666666"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, false);
		
		bindText(holder.bannerTitleText, labels.bannerTitleLabel, 26, 0, Color.parseColor("#000000"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, true);
		bindText(holder.bannerSubtitleText, "("+currency+")", 22, 0, Color.parseColor("#666666"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, false);
		
		// countFormat receives the view count as its only argument.
		String viewCount = String.format(labels.countFormat, item.getViewCount()	);
		bindText(holder.bannerRewardText, viewCount, 22, 0, Color.parseColor("#5e656f"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, false);
		bindText(holder.bannerPointText, labels.bannerPointLabel, 22, 0, Color.parseColor("#5e656f"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, false);
		
		bindText(holder.bannerStatusText, labels.bannerStatusLabel, 22, 0, Color.parseColor("#d11817"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, false);
		// These six step labels are bound in black on every pass; the done and non-payment blocks
		// below may grey them, and because bindText sets the colour each time, a recycled row
		// never keeps an old grey.
		bindText(holder.bannerCategoryText, labels.stepLabel1, 24, 0, Color.parseColor("#000000"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, false);
		bindText(holder.bannerCountText, labels.stepLabel2, 24, 0, Color.parseColor("#000000"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, false);
		bindText(holder.bannerLimitText, labels.stepLabel3, 24, 0, Color.parseColor("#000000"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, false);
		bindText(holder.bannerDateText, labels.stepLabel4, 24, 0, Color.parseColor("#000000"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, false);
		bindText(holder.bannerDescriptionText, labels.stepLabel5, 24, 0, Color.parseColor("#000000"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, false);
		bindText(holder.detailTitleText, labels.stepLabel6, 24, 0, Color.parseColor("#000000"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, false);
		
		//bind reward values
		if(rewardState1 != null && rewardState1.length() > 0){
			// An empty slot binds "" so a recycled row does not keep showing the previous item's
			// value.
			bindText(holder.headerTitleText, (String.format("%s", rewardState1)), 24, 0, Color.parseColor("#fe5a59"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, false);
		}else{
			bindText(holder.headerTitleText, "", 24, 0, Color.parseColor("#fe5a59"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, false);
		}
		
		if(rewardState2 != null && rewardState2.length() > 0){
			bindText(holder.headerSubtitleText, (String.format("%s", rewardState2)), 24, 0, Color.parseColor("#fe5a59"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, false);
		}else{
			bindText(holder.headerSubtitleText, "", 24, 0, Color.parseColor("#fe5a59"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, false);
		}
		
		if(rewardState3 != null && rewardState3.length() > 0){
			bindText(holder.headerRewardText, (String.format("%s", rewardState3)), 24, 0, Color.parseColor("#fe5a59"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, false);
		}else{
			bindText(holder.headerRewardText, "", 24, 0, Color.parseColor("#fe5a59"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, false);
		}
		
		if(rewardState4 != null && rewardState4.length() > 0){
			bindText(holder.headerPointText, (String.format("%s", rewardState4)), 24, 0, Color.parseColor("#fe5a59"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, false);
		}else{
			bindText(holder.headerPointText, "", 24, 0, Color.parseColor("#fe5a59"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, false);
		}
		if(rewardState5 != null && rewardState5.length() > 0){
			bindText(holder.headerStatusText, (String.format("%s", rewardState5)), 24, 0, Color.parseColor("#fe5a59"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, false);
		}else{
			bindText(holder.headerStatusText, "", 24, 0, Color.parseColor("#fe5a59"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, false);
		}
		if(rewardState6 != null && rewardState6.length() > 0){
			bindText(holder.headerCategoryText, (String.format("%s", rewardState6)), 24, 0, Color.parseColor("#fe5a59"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, false);
		}else{
			bindText(holder.headerCategoryText, "", 24, 0, Color.parseColor("#fe5a59"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, false);
		}
		
		// Default for each of the six reward cells is value text shown and icon hidden; the blocks
		// below flip cells to icons, so this reset is what undoes them on a recycled row.
		holder.headerTitleText.setVisibility(View.VISIBLE); 
		holder.headerIconImage.setVisibility(View.GONE);
		
		holder.headerSubtitleText.setVisibility(View.VISIBLE);
		holder.headerArrowImage.setVisibility(View.GONE);

		holder.headerRewardText.setVisibility(View.VISIBLE);
		holder.headerBadgeImage.setVisibility(View.GONE);
		
		holder.headerPointText.setVisibility(View.VISIBLE);
		holder.headerCheckImage.setVisibility(View.GONE);
		
		holder.headerStatusText.setVisibility(View.VISIBLE);
		holder.headerStarImage.setVisibility(View.GONE);
		
		holder.headerCategoryText.setVisibility(View.VISIBLE);
		holder.headerHeartImage.setVisibility(View.GONE);
		
		// Preloads every reward icon; the done blocks below overwrite the ones they reveal with
		// paymentIconDone.
		if(item.isNonPaymentReward()){
			holder.headerIconImage.setImageBitmap(nonPaymentIcon);
			holder.headerArrowImage.setImageBitmap(nonPaymentIcon);
			holder.headerBadgeImage.setImageBitmap(nonPaymentIcon);
			holder.headerCheckImage.setImageBitmap(nonPaymentIcon);
			holder.headerStarImage.setImageBitmap(nonPaymentIcon);
			holder.headerHeartImage.setImageBitmap(nonPaymentIcon);
		}else{
			holder.headerIconImage.setImageBitmap(paymentIconDone);
			holder.headerArrowImage.setImageBitmap(paymentIconDone);
			holder.headerBadgeImage.setImageBitmap(paymentIconDone);
			holder.headerCheckImage.setImageBitmap(paymentIconDone);
			holder.headerStarImage.setImageBitmap(paymentIconDone);
			holder.headerHeartImage.setImageBitmap(paymentIconDone);
		}
		

		//done color block
		if(doneCount >= 1){
			// The done blocks are cumulative: doneCount 2 runs the first two, so cells 1 and 2
			// swap their text for the done icon, grey their step label and get a tinted
			// background.
			holder.bannerCategoryText.setTextColor(Color.parseColor("#9ca0a7")); 
			holder.headerTitleText.setVisibility(View.GONE);
			holder.headerIconImage.setVisibility(View.VISIBLE);
			holder.headerIconImage.setImageBitmap(paymentIconDone);
			
			holder.sectionRow.setBackgroundColor(Color.parseColor("#26398de3")); 
		}
		
		if(doneCount >= 2){
			holder.bannerCountText.setTextColor(Color.parseColor("#9ca0a7"));
			holder.headerSubtitleText.setVisibility(View.GONE);
			holder.headerArrowImage.setVisibility(View.VISIBLE);
			holder.headerArrowImage.setImageBitmap(paymentIconDone);
			
			holder.sectionFooterRow.setBackgroundColor(Color.parseColor("#26398de3"));
		}
		
		if(doneCount >= 3){
			holder.bannerLimitText.setTextColor(Color.parseColor("#9ca0a7"));
			holder.headerRewardText.setVisibility(View.GONE);
			holder.headerBadgeImage.setVisibility(View.VISIBLE);
			holder.headerBadgeImage.setImageBitmap(paymentIconDone);
			
			holder.sectionLeftRow.setBackgroundColor(Color.parseColor("#26398de3"));
		}
		
		if(doneCount >= 4){
			holder.bannerDateText.setTextColor(Color.parseColor("#9ca0a7")); 
			holder.headerPointText.setVisibility(View.GONE);
			holder.headerCheckImage.setVisibility(View.VISIBLE);
			holder.headerCheckImage.setImageBitmap(paymentIconDone);
			
			holder.sectionRightRow.setBackgroundColor(Color.parseColor("#26398de3"));
		}
		
		if(doneCount >= 5){
			holder.bannerDescriptionText.setTextColor(Color.parseColor("#9ca0a7"));
			holder.headerStatusText.setVisibility(View.GONE);
			holder.headerStarImage.setVisibility(View.VISIBLE);
			holder.headerStarImage.setImageBitmap(paymentIconDone);
			
			holder.sectionTopRow.setBackgroundColor(Color.parseColor("#26398de3"));
		}
		
		// Counts above 6 behave like 6, since there is no seventh cell.
		if(doneCount >= 6){
			holder.detailTitleText.setTextColor(Color.parseColor("#9ca0a7")); 
			holder.headerCategoryText.setVisibility(View.GONE);
			holder.headerHeartImage.setVisibility(View.VISIBLE);
			holder.headerHeartImage.setImageBitmap(paymentIconDone);
			
			holder.sectionBottomRow.setBackgroundColor(Color.parseColor("#26398de3"));
		}
		
			// For non-payment items all six labels turn grey, and every cell with a non-empty
			// state beyond doneCount shows the non-payment icon and the tint. Example: states
			// "a,b,c" with doneCount 1 give the done icon in cell 1 and the non-payment icon in
			// cells 2 and 3, while cells 4 to 6 keep empty text.
			if(item.isNonPaymentReward()){
				holder.bannerCategoryText.setTextColor(Color.parseColor("#9ca0a7")); 
				holder.bannerCountText.setTextColor(Color.parseColor("#9ca0a7"));
				holder.bannerLimitText.setTextColor(Color.parseColor("#9ca0a7"));
				holder.bannerDateText.setTextColor(Color.parseColor("#9ca0a7"));
				holder.bannerDescriptionText.setTextColor(Color.parseColor("#9ca0a7"));
				holder.detailTitleText.setTextColor(Color.parseColor("#9ca0a7"));
				
				if(rewardState1 != null && rewardState1.length() > 0){
					if(doneCount < 1){
						holder.headerTitleText.setVisibility(View.GONE);
						holder.headerIconImage.setVisibility(View.VISIBLE);
						holder.headerIconImage.setImageBitmap(nonPaymentIcon);
						
						holder.sectionRow.setBackgroundColor(Color.parseColor("#26398de3")); 
					}
				}
				
				if(rewardState2 != null && rewardState2.length() > 0){
					if(doneCount < 2){
						holder.headerSubtitleText.setVisibility(View.GONE);
						holder.headerArrowImage.setVisibility(View.VISIBLE);
						holder.headerArrowImage.setImageBitmap(nonPaymentIcon);
						
						holder.sectionFooterRow.setBackgroundColor(Color.parseColor("#26398de3"));
					}
				}
				
				if(rewardState3 != null && rewardState3.length() > 0){
					if(doneCount < 3){
						holder.headerRewardText.setVisibility(View.GONE);
						holder.headerBadgeImage.setVisibility(View.VISIBLE);
						holder.headerBadgeImage.setImageBitmap(nonPaymentIcon);
						
						holder.sectionLeftRow.setBackgroundColor(Color.parseColor("#26398de3")); 
					}
				}
				
				if(rewardState4 != null && rewardState4.length() > 0){
					if(doneCount < 4){
						holder.headerPointText.setVisibility(View.GONE);
						holder.headerCheckImage.setVisibility(View.VISIBLE);
						holder.headerCheckImage.setImageBitmap(nonPaymentIcon);
						
						holder.sectionRightRow.setBackgroundColor(Color.parseColor("#26398de3"));
					}
				}
				
				if(rewardState5 != null && rewardState5.length() > 0){
					if(doneCount < 5){
						holder.headerStatusText.setVisibility(View.GONE);
						holder.headerStarImage.setVisibility(View.VISIBLE);
						holder.headerStarImage.setImageBitmap(nonPaymentIcon);
						
						holder.sectionTopRow.setBackgroundColor(Color.parseColor("#26398de3"));
					}
				}
				
				if(rewardState6 != null && rewardState6.length() > 0){
					if(doneCount < 6){
						holder.headerCategoryText.setVisibility(View.GONE);
						holder.headerHeartImage.setVisibility(View.VISIBLE);
						holder.headerHeartImage.setImageBitmap(nonPaymentIcon);
						
						holder.sectionBottomRow.setBackgroundColor(Color.parseColor("#26398de3"));
					}
				}
			}else if (activeReward == null || activeReward.length() < 1){
				// This branch runs when the item is not non-payment and no active reward was
				// found: doneCount reached or passed the entry count, the entry at doneCount is
				// empty, or rewardCount was 0. Every cell past doneCount gets the non-payment icon
				// and tint even if its state is empty; empty ones are then covered by the slash
				// pattern below.
				holder.bannerCategoryText.setTextColor(Color.parseColor("#9ca0a7")); 
				holder.bannerCountText.setTextColor(Color.parseColor("#9ca0a7"));
				holder.bannerLimitText.setTextColor(Color.parseColor("#9ca0a7"));
				holder.bannerDateText.setTextColor(Color.parseColor("#9ca0a7"));
				holder.bannerDescriptionText.setTextColor(Color.parseColor("#9ca0a7"));
				holder.detailTitleText.setTextColor(Color.parseColor("#9ca0a7"));
				
					if(doneCount < 1){
						holder.headerTitleText.setVisibility(View.GONE);
						holder.headerIconImage.setVisibility(View.VISIBLE);
						holder.headerIconImage.setImageBitmap(nonPaymentIcon);
						
						holder.sectionRow.setBackgroundColor(Color.parseColor("#26398de3")); 
					}
				
					if(doneCount < 2){
						holder.headerSubtitleText.setVisibility(View.GONE);
						holder.headerArrowImage.setVisibility(View.VISIBLE);
						holder.headerArrowImage.setImageBitmap(nonPaymentIcon);
						
						holder.sectionFooterRow.setBackgroundColor(Color.parseColor("#26398de3"));
					}
			
					if(doneCount < 3){
						holder.headerRewardText.setVisibility(View.GONE);
						holder.headerBadgeImage.setVisibility(View.VISIBLE);
						holder.headerBadgeImage.setImageBitmap(nonPaymentIcon);
						
						holder.sectionLeftRow.setBackgroundColor(Color.parseColor("#26398de3")); 
					}
				
					if(doneCount < 4){
						holder.headerPointText.setVisibility(View.GONE);
						holder.headerCheckImage.setVisibility(View.VISIBLE);
						holder.headerCheckImage.setImageBitmap(nonPaymentIcon);
						
						holder.sectionRightRow.setBackgroundColor(Color.parseColor("#26398de3"));
					}
				
					if(doneCount < 5){
						holder.headerStatusText.setVisibility(View.GONE);
						holder.headerStarImage.setVisibility(View.VISIBLE);
						holder.headerStarImage.setImageBitmap(nonPaymentIcon);
						
						holder.sectionTopRow.setBackgroundColor(Color.parseColor("#26398de3"));
					}

					if(doneCount < 6){
						holder.headerCategoryText.setVisibility(View.GONE);
						holder.headerHeartImage.setVisibility(View.VISIBLE);
						holder.headerHeartImage.setImageBitmap(nonPaymentIcon);
						
						holder.sectionBottomRow.setBackgroundColor(Color.parseColor("#26398de3"));
					}
				
			}
			
			//empty reward cells get the slash pattern
			if(rewardState1 == null || rewardState1.length() < 1){
				// Runs after all tinting and highlights, so an empty reward cell always ends with
				// the slash background, replacing any colour or highlight drawable set on it
				// earlier.
				holder.sectionRow.setBackgroundDrawable(slashPattern);
			}
			
			if(rewardState2 == null || rewardState2.length() < 1){
				holder.sectionFooterRow.setBackgroundDrawable(slashPattern);
			}
			
			if(rewardState3 == null || rewardState3.length() < 1){
				holder.sectionLeftRow.setBackgroundDrawable(slashPattern);
			}
			
			if(rewardState4 == null || rewardState4.length() < 1){
				holder.sectionRightRow.setBackgroundDrawable(slashPattern);
			}
			
			if(rewardState5 == null || rewardState5.length() < 1){
				holder.sectionTopRow.setBackgroundDrawable(slashPattern);
			}
			
			if(rewardState6 == null || rewardState6.length() < 1){
				holder.sectionBottomRow.setBackgroundDrawable(slashPattern);
			}
		
	//bind status labels
			bindText(holder.listTitleText, labels.stepLabel1, 24, 0, Color.parseColor("#000000"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, false);
			// The status grid uses the same step names stepLabel1 to stepLabel6 as the reward
			// grid; they are rebound in black before the pending blocks may grey them.
			bindText(holder.listSubtitleText, labels.stepLabel2, 24, 0, Color.parseColor("#000000"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, false);
			bindText(holder.listCategoryText, labels.stepLabel3, 24, 0, Color.parseColor("#000000"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, false);
			
			bindText(holder.listPointText, labels.stepLabel4, 24, 0, Color.parseColor("#000000"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, false);
			bindText(holder.listStatusText, labels.stepLabel5, 24, 0, Color.parseColor("#000000"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, false);
			bindText(holder.listExtraText, labels.stepLabel6, 24, 0, Color.parseColor("#000000"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, false);
			
			// Same rule as the reward values: an empty slot binds "".
			if(statusState1 != null && statusState1.length() > 0){
				bindText(holder.statusValueText1, (String.format("%s", statusState1)), 24, 0, Color.parseColor("#fe5a59"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, false);
			}else{
				bindText(holder.statusValueText1, "", 24, 0, Color.parseColor("#fe5a59"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, false);
			}
			if(statusState2 != null && statusState2.length() > 0){
				bindText(holder.statusValueText2, (String.format("%s", statusState2)), 24, 0, Color.parseColor("#fe5a59"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, false);
			}else{
				bindText(holder.statusValueText2, "", 24, 0, Color.parseColor("#fe5a59"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, false);
			}
			if(statusState3 != null && statusState3.length() > 0){
				bindText(holder.statusValueText3, (String.format("%s", statusState3)), 24, 0, Color.parseColor("#fe5a59"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, false);
			}else{
				bindText(holder.statusValueText3, "", 24, 0, Color.parseColor("#fe5a59"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, false);
			}
			if(statusState4 != null && statusState4.length() > 0){
				bindText(holder.statusValueText4, (String.format("%s", statusState4)), 24, 0, Color.parseColor("#fe5a59"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, false);
			}else{
				bindText(holder.statusValueText4, "", 24, 0, Color.parseColor("#fe5a59"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, false);
			}
			if(statusState5 != null && statusState5.length() > 0){
				bindText(holder.statusValueText5, (String.format("%s", statusState5)), 24, 0, Color.parseColor("#fe5a59"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, false);
			}else{
				bindText(holder.statusValueText5, "", 24, 0, Color.parseColor("#fe5a59"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, false);
			}
			if(statusState6 != null && statusState6.length() > 0){
				bindText(holder.statusValueText6, (String.format("%s", statusState6)), 24, 0, Color.parseColor("#fe5a59"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, false);
			}else{
				bindText(holder.statusValueText6, "", 24, 0, Color.parseColor("#fe5a59"), null, Typeface.NORMAL, true, TextUtils.TruncateAt.END, false);
			}
			
		//bind status-icon visible 
			holder.statusValueText1.setVisibility(View.VISIBLE); 
			// Default for each status cell is value text shown and icon hidden, undoing the
			// previous item's icons on a recycled row.
			holder.listIconImage.setVisibility(View.GONE);
			
			holder.statusValueText2.setVisibility(View.VISIBLE);
			holder.listArrowImage.setVisibility(View.GONE);
	
			holder.statusValueText3.setVisibility(View.VISIBLE);
			holder.listBadgeImage.setVisibility(View.GONE);
			
			holder.statusValueText4.setVisibility(View.VISIBLE);
			holder.listCheckImage.setVisibility(View.GONE);
			
			holder.statusValueText5.setVisibility(View.VISIBLE);
			holder.listStarImage.setVisibility(View.GONE);
			
			holder.statusValueText6.setVisibility(View.VISIBLE);
			holder.listHeartImage.setVisibility(View.GONE);
			
			// Preloads every status icon; the pending blocks overwrite the ones they reveal with
			// paymentIconPending.
			if(item.isNonPaymentStatus()){
				holder.listIconImage.setImageBitmap(nonPaymentIcon);
				holder.listArrowImage.setImageBitmap(nonPaymentIcon);
				holder.listBadgeImage.setImageBitmap(nonPaymentIcon);
				holder.listCheckImage.setImageBitmap(nonPaymentIcon);
				holder.listStarImage.setImageBitmap(nonPaymentIcon);
				holder.listHeartImage.setImageBitmap(nonPaymentIcon);
			}else{
				holder.listIconImage.setImageBitmap(paymentIconPending);
				holder.listArrowImage.setImageBitmap(paymentIconPending);
				holder.listBadgeImage.setImageBitmap(paymentIconPending);
				holder.listCheckImage.setImageBitmap(paymentIconPending);
				holder.listStarImage.setImageBitmap(paymentIconPending);
				holder.listHeartImage.setImageBitmap(paymentIconPending);
			}
			
			//pending color block
			if(pendingCount >= 1){
				// Cumulative like the done blocks: pendingCount 3 swaps cells 1 to 3 to the
				// pending icon, greys their labels and tints them green.
				holder.listTitleText.setTextColor(Color.parseColor("#9ca0a7")); 
				holder.statusValueText1.setVisibility(View.GONE);
				holder.listIconImage.setVisibility(View.VISIBLE);
				holder.listIconImage.setImageBitmap(paymentIconPending);
				
				holder.sectionContentRow.setBackgroundColor(Color.parseColor("#2629aa7d"));
			}
			
			if(pendingCount >= 2){
				holder.listSubtitleText.setTextColor(Color.parseColor("#9ca0a7"));
				holder.statusValueText2.setVisibility(View.GONE);
				holder.listArrowImage.setVisibility(View.VISIBLE);
				holder.listArrowImage.setImageBitmap(paymentIconPending);
				
				holder.sectionActionRow.setBackgroundColor(Color.parseColor("#2629aa7d"));
			}
			
			if(pendingCount >= 3){
				holder.listCategoryText.setTextColor(Color.parseColor("#9ca0a7"));
				holder.statusValueText3.setVisibility(View.GONE);
				holder.listBadgeImage.setVisibility(View.VISIBLE);
				holder.listBadgeImage.setImageBitmap(paymentIconPending);
				
				holder.sectionExtraRow.setBackgroundColor(Color.parseColor("#2629aa7d"));
			}
			
			if(pendingCount >= 4){
				holder.listPointText.setTextColor(Color.parseColor("#9ca0a7")); 
				holder.statusValueText4.setVisibility(View.GONE);
				holder.listCheckImage.setVisibility(View.VISIBLE);
				holder.listCheckImage.setImageBitmap(paymentIconPending);
				
				holder.sectionHeaderRow.setBackgroundColor(Color.parseColor("#2629aa7d"));
			}
			
			if(pendingCount >= 5){
				holder.listStatusText.setTextColor(Color.parseColor("#9ca0a7"));
				holder.statusValueText5.setVisibility(View.GONE);
				holder.listStarImage.setVisibility(View.VISIBLE);
				holder.listStarImage.setImageBitmap(paymentIconPending);
				
				holder.sectionBannerRow.setBackgroundColor(Color.parseColor("#2629aa7d"));
			}
			
			if(pendingCount >= 6){
				holder.listExtraText.setTextColor(Color.parseColor("#9ca0a7"));
				holder.statusValueText6.setVisibility(View.GONE);
				holder.listHeartImage.setVisibility(View.VISIBLE);
				holder.listHeartImage.setImageBitmap(paymentIconPending);
				
				holder.sectionDetailRow.setBackgroundColor(Color.parseColor("#2629aa7d"));
			}
			
			// Non-payment counterpart for the status grid with the same rule: non-empty states
			// beyond pendingCount get the non-payment icon and the green tint.
			if(item.isNonPaymentStatus()){
				holder.listTitleText.setTextColor(Color.parseColor("#9ca0a7")); 
				holder.listSubtitleText.setTextColor(Color.parseColor("#9ca0a7"));
				holder.listCategoryText.setTextColor(Color.parseColor("#9ca0a7"));
				holder.listPointText.setTextColor(Color.parseColor("#9ca0a7"));
				holder.listStatusText.setTextColor(Color.parseColor("#9ca0a7"));
				holder.listExtraText.setTextColor(Color.parseColor("#9ca0a7"));
				
				if(statusState1 != null && statusState1.length() > 0){
					if(pendingCount < 1){
						holder.statusValueText1.setVisibility(View.GONE);
						holder.listIconImage.setVisibility(View.VISIBLE);
						holder.listIconImage.setImageBitmap(nonPaymentIcon);
						
						holder.sectionContentRow.setBackgroundColor(Color.parseColor("#2629aa7d"));
					}
				}
	
				if(statusState2 != null && statusState2.length() > 0){
					if(pendingCount < 2){
						holder.statusValueText2.setVisibility(View.GONE);
						holder.listArrowImage.setVisibility(View.VISIBLE);
						holder.listArrowImage.setImageBitmap(nonPaymentIcon);
						
						holder.sectionActionRow.setBackgroundColor(Color.parseColor("#2629aa7d"));
					}
				}
				
				if(statusState3 != null && statusState3.length() > 0){
					if(pendingCount < 3){
						holder.statusValueText3.setVisibility(View.GONE);
						holder.listBadgeImage.setVisibility(View.VISIBLE);
						holder.listBadgeImage.setImageBitmap(nonPaymentIcon);
						
						holder.sectionExtraRow.setBackgroundColor(Color.parseColor("#2629aa7d"));
					}
				}
				
				if(statusState4 != null && statusState4.length() > 0){
					if(pendingCount < 4){
						holder.statusValueText4.setVisibility(View.GONE);
						holder.listCheckImage.setVisibility(View.VISIBLE);
						holder.listCheckImage.setImageBitmap(nonPaymentIcon);
						
						holder.sectionHeaderRow.setBackgroundColor(Color.parseColor("#2629aa7d"));
					}
				}
	
				if(statusState5 != null && statusState5.length() > 0){
					if(pendingCount < 5){
						holder.statusValueText5.setVisibility(View.GONE);
						holder.listStarImage.setVisibility(View.VISIBLE);
						holder.listStarImage.setImageBitmap(nonPaymentIcon);
						
						holder.sectionBannerRow.setBackgroundColor(Color.parseColor("#2629aa7d"));
					}
				}
				
				if(statusState6 != null && statusState6.length() > 0){
					if(pendingCount < 6){
						holder.statusValueText6.setVisibility(View.GONE);
						holder.listHeartImage.setVisibility(View.VISIBLE);
						holder.listHeartImage.setImageBitmap(nonPaymentIcon);
						
						holder.sectionDetailRow.setBackgroundColor(Color.parseColor("#2629aa7d"));
					}
				}
				
			}else if (activeStatus == null || activeStatus.length() < 1){
				// Runs when the status grid has no active entry. Unlike the matching reward
				// branch, it only greys labels and swaps icons; backgrounds stay as set above.
				holder.listTitleText.setTextColor(Color.parseColor("#9ca0a7")); 
				holder.listSubtitleText.setTextColor(Color.parseColor("#9ca0a7"));
				holder.listCategoryText.setTextColor(Color.parseColor("#9ca0a7"));
				holder.listPointText.setTextColor(Color.parseColor("#9ca0a7"));
				holder.listStatusText.setTextColor(Color.parseColor("#9ca0a7"));
				holder.listExtraText.setTextColor(Color.parseColor("#9ca0a7"));
				
					if(pendingCount < 1){
						holder.statusValueText1.setVisibility(View.GONE);
						holder.listIconImage.setVisibility(View.VISIBLE);
						holder.listIconImage.setImageBitmap(nonPaymentIcon);
						
					}
					if(pendingCount < 2){
						holder.statusValueText2.setVisibility(View.GONE);
						holder.listArrowImage.setVisibility(View.VISIBLE);
						holder.listArrowImage.setImageBitmap(nonPaymentIcon);
					}
					
					if(pendingCount < 3){
						holder.statusValueText3.setVisibility(View.GONE);
						holder.listBadgeImage.setVisibility(View.VISIBLE);
						holder.listBadgeImage.setImageBitmap(nonPaymentIcon);
					}
					
					if(pendingCount < 4){
						holder.statusValueText4.setVisibility(View.GONE);
						holder.listCheckImage.setVisibility(View.VISIBLE);
						holder.listCheckImage.setImageBitmap(nonPaymentIcon);
					}
					
					if(pendingCount < 5){			
						holder.statusValueText5.setVisibility(View.GONE);
						holder.listStarImage.setVisibility(View.VISIBLE);
						holder.listStarImage.setImageBitmap(nonPaymentIcon);
					}
					
					if(pendingCount < 6){
						holder.statusValueText6.setVisibility(View.GONE);
						holder.listHeartImage.setVisibility(View.VISIBLE);
						holder.listHeartImage.setImageBitmap(nonPaymentIcon);
					}
			}

			//empty status cells get the slash pattern
			if(statusState1 == null || statusState1.length() < 1){
				// Last step for the status grid, so every empty status cell ends with the slash
				// background whatever was set before.
				holder.sectionContentRow.setBackgroundDrawable(slashPattern);
			}
			
			if(statusState2 == null || statusState2.length() < 1){
				holder.sectionActionRow.setBackgroundDrawable(slashPattern);
			}
			
			if(statusState3 == null || statusState3.length() < 1){
				holder.sectionExtraRow.setBackgroundDrawable(slashPattern);
			}
			
			if(statusState4 == null || statusState4.length() < 1){
				holder.sectionHeaderRow.setBackgroundDrawable(slashPattern);
			}
			
			if(statusState5 == null || statusState5.length() < 1){
				holder.sectionBannerRow.setBackgroundDrawable(slashPattern);
			}
			
			if(statusState6 == null || statusState6.length() < 1){
				holder.sectionDetailRow.setBackgroundDrawable(slashPattern);
			}
				
		// The detail area appears only when rewardCount is positive and the footer only when
		// statusCount is positive; both branches set visibility so a recycled row never keeps the
		// previous item's choice.
		if(isDetailVisible == true){
			holder.detailLayout.setVisibility(View.VISIBLE);
		}else{
			holder.detailLayout.setVisibility(View.GONE);
		}

			
		if(isFooterVisible == true){
			holder.footerLayout.setVisibility(View.VISIBLE);
		}else{
			holder.footerLayout.setVisibility(View.GONE);
		}
		
		// A weak reference does not keep the view alive. Only newly created views add an entry to
		// the list.
		if(convertView == null)
			trackedViews.add(new WeakReference(v));
		
		return v;
	}

	/**
	 * Applies text, pixel size, colour, typeface, single-line mode and ellipsis in one call; every
	 * text in getView goes through it.
	 */
	private void bindText(TextView view, String text, int size, int width, int color, Typeface typeFace, int style, boolean isSingleLine, TextUtils.TruncateAt what, boolean isBold){
		view.setText(text);
		// size is scaled to pixels and truncated: 24 with textScale 1.33 gives (int)31.92 = 31 px.
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (size * textScale));
		// 0 means no maximum width; every call in getView passes 0.
		if(width != 0){
			view.setMaxWidth(width);
		}
		
		view.setTextColor(color);
		// A null typeface falls back to Typeface.DEFAULT with the requested style; every call in
		// getView passes null and NORMAL.
		if(typeFace == null){
			view.setTypeface(Typeface.DEFAULT, style);
		}else{
			view.setTypeface(typeFace, style);
		}
		
		view.setSingleLine(isSingleLine);
		view.setEllipsize(what);
		// The fake-bold flag is only ever added here, never removed; each text view in getView is
		// always bound with the same isBold value, so recycled rows look the same as new ones.
		if(isBold){
			view.setPaintFlags(view.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
		}
	}
	
	/**
	 * Starts a blink on one cell: isDone picks the reward grid with the blue drawable, otherwise
	 * the status grid with the green one, and idx 1 to 6 picks the cell in grid order.
	 */
	private void applyHighlight(boolean isDone, ItemViewHolder holder, int idx){
		// Fades from full opacity to 60 percent over 500 ms and back, repeating until
		// clearAnimation runs at the start of the next bind; each call makes its own animation.
		Animation anim = new AlphaAnimation(1.0f, 0.60f);
		  anim.setDuration(500); //blinking time
		  anim.setInterpolator(new LinearInterpolator());
		  anim.setRepeatCount(Animation.INFINITE);
		  anim.setRepeatMode(Animation.REVERSE);
		  
		if(isDone){
			// The case order matches the reward cell order used in getView: sectionRow,
			// sectionFooterRow, sectionLeftRow, sectionRightRow, sectionTopRow, sectionBottomRow.
			// Any other idx leaves every cell untouched.
			switch(idx){
				case 1:
					holder.sectionRow.setBackgroundDrawable(highlightBlueDrawable);
					holder.sectionRow.startAnimation(anim);
					
					break;
					
				case 2:
					holder.sectionFooterRow.setBackgroundDrawable(highlightBlueDrawable);
					holder.sectionFooterRow.startAnimation(anim);
					
					break;
					
				case 3:
					holder.sectionLeftRow.setBackgroundDrawable(highlightBlueDrawable);
					holder.sectionLeftRow.startAnimation(anim);
					
					break;
					
				case 4:
					holder.sectionRightRow.setBackgroundDrawable(highlightBlueDrawable);
					holder.sectionRightRow.startAnimation(anim);
					
					break;
					
				case 5:
					holder.sectionTopRow.setBackgroundDrawable(highlightBlueDrawable);
					holder.sectionTopRow.startAnimation(anim);
					
					break;
					
				case 6:
					holder.sectionBottomRow.setBackgroundDrawable(highlightBlueDrawable);
					holder.sectionBottomRow.startAnimation(anim);
					
					break;
				}
		}else{
			// Status cells in order: sectionContentRow, sectionActionRow, sectionExtraRow,
			// sectionHeaderRow, sectionBannerRow, sectionDetailRow; an idx outside 1 to 6 does
			// nothing here either.
			switch(idx){
			case 1:
				holder.sectionContentRow.setBackgroundDrawable(highlightGreenDrawable);
				holder.sectionContentRow.startAnimation(anim);
				
				break;
				
			case 2:
				holder.sectionActionRow.setBackgroundDrawable(highlightGreenDrawable);
				holder.sectionActionRow.startAnimation(anim);
				
				break;
				
			case 3:
				holder.sectionExtraRow.setBackgroundDrawable(highlightGreenDrawable);
				holder.sectionExtraRow.startAnimation(anim);
				
				break;
				
			case 4:
				holder.sectionHeaderRow.setBackgroundDrawable(highlightGreenDrawable);
				holder.sectionHeaderRow.startAnimation(anim);
				
				break;
				
			case 5:
				holder.sectionBannerRow.setBackgroundDrawable(highlightGreenDrawable);
				holder.sectionBannerRow.startAnimation(anim);
				
				break;
				
			case 6:
				holder.sectionDetailRow.setBackgroundDrawable(highlightGreenDrawable);
				holder.sectionDetailRow.startAnimation(anim);
				
				break;
			}
		}
		
		
	}
	
	
}
