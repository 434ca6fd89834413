/*
 * Builds, entirely in code, the view tree for one offer item. It has a header row with a
 * thumbnail, three title lines and a cash label, and a footer row of reward labels. It also has a
 * price section and a detail section, each holding six equal blocks, plus a completed overlay. The
 * constructor reads the screen scale once, derives the divider thickness from it, then builds
 * either two columns side by side (useScrollview true) or one vertical stack, passing the same
 * flag to the builders so they pick heights and where the shared text views go. Every size is a
 * design value times widthScale or heightScale, truncated to int. Every content view gets a fixed
 * numeric id so it can be found with findViewById; nothing here fills in text or images.
 */
package com.igaworks.adpopcorn.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.igaworks.adpopcorn.cores.common.ScreenScale;

/**
 * Holds exactly one direct child, the root LinearLayout that the constructor adds as its final
 * step.
 */
public class OfferItemView2 extends FrameLayout{
	/**
	 * Kept so the private builder methods create children with the same Context the constructor
	 * received; the constructor casts it to Activity, so it must be one.
	 */
	private Context context;
	/**
	 * Scale factors read from ScreenScale once in the constructor. Every pixel size below is a
	 * design value times one of them, cast to int, which truncates toward zero: 152 * 1.5 gives
	 * 228, and 166 * 0.75 = 124.5 becomes 124.
	 */
	private double widthScale;
	private double heightScale;
	
	/**
	 * Thickness of the scaled one-unit dividers. The initial 1 is always replaced in the
	 * constructor, which never lets either value fall below 1.
	 */
	private int dividerWidth = 1;
	private int dividerHeight = 1;
	
	/**
	 * Factory for use as a list row. The view gets AbsListView.LayoutParams, the params type an
	 * AbsListView expects for its children, filling the parent in both directions. The flag goes
	 * straight to the constructor and picks the layout mode.
	 */
	public static OfferItemView2 create(Context context, boolean useScrollview){
		OfferItemView2 view = new OfferItemView2(context, useScrollview);
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		view.setLayoutParams(lp);
		return view;
	}
	
	/**
	 * Order matters here: the scale and divider fields must be set before any builder runs,
	 * because every builder reads them. With useScrollview true the item is two columns side by
	 * side. Otherwise it is one vertical column with thicker dividers and a thick bottom band.
	 */
	public OfferItemView2(Context context, boolean useScrollview) {
		super(context);
		
		this.context = context;
		
		// ScreenScale is initialised from the Activity before its scales are read. Because of the
		// cast, a Context that is not an Activity throws ClassCastException here.
		ScreenScale.init((Activity)this.context);
		this.widthScale = ScreenScale.getWidthScale();
		this.heightScale = ScreenScale.getHeightScale();
		
		
		// Clamp so a divider never vanishes at small scales. For widthScale 0.75, (int)0.75 = 0,
		// so the width becomes 1; widthScale 2.4 gives 2.
		if((int)(1 * this.widthScale) < 1){
			dividerWidth = 1;
		}else{
			dividerWidth = (int)(1 * this.widthScale);
		}
		
		// Same clamp for the horizontal-line thickness, driven by heightScale: 1.5 yields 1, and
		// 3.0 yields 3.
		if((int)(1 * this.heightScale) < 1){
			dividerHeight = 1;
		}else{
			dividerHeight = (int)(1 * this.heightScale);
		}
		
		
		
		//rootView
		LinearLayout rootView = new LinearLayout(this.context);
		// The root fills the item's width and wraps its height, so the fixed heights of the rows
		// inside decide how tall each list item is.
		rootView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		rootView.setBackgroundColor(Color.parseColor("#ffffff"));
		
		// Mode switch. True puts the header, footer and detail text in a left column beside a
		// right column holding the price and detail sections. False stacks everything top to
		// bottom. Both modes create the same set of ids; only their parents and heights differ.
		if(useScrollview){
			//two columns: header, footer and detail text on the left, price and detail blocks on the right
			rootView.setOrientation(LinearLayout.HORIZONTAL);
			
			LinearLayout leftPartLayout = new LinearLayout(this.context);
			// Width 0 with weight 1, and the right column gets the same, so the two columns split
			// equally the width left over after the divider.
			leftPartLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			leftPartLayout.setOrientation(LinearLayout.VERTICAL);
			
			ImageView partDivider = new ImageView(this.context);
			// The vertical line between the columns takes its width from dividerHeight and
			// stretches to the root's full height.
			LinearLayout.LayoutParams partDividerParam = new LinearLayout.LayoutParams(dividerHeight, FrameLayout.LayoutParams.MATCH_PARENT);
			partDivider.setLayoutParams(partDividerParam);
			partDivider.setBackgroundColor(Color.parseColor("#e5e8eb"));
			
			LinearLayout rightPartLayout = new LinearLayout(this.context);
			
			int headerPartHeight = (int)(152 * heightScale);
			int footerPartHeight = (int)(166 * heightScale);
			
			int detailPartHeight = (int)(106 * heightScale);
			// The right column gets a fixed height equal to the left column's stack: header +
			// footer + detail text + two row dividers. At heightScale 1.0 that is 152 + 166 + 106
			// + 2 = 426, which equals the two 213-unit sections placed in it. At 1.5 it is 228 +
			// 249 + 159 + 2 = 638, against 319 + 319 = 638. Truncation can make the two sums
			// differ by a pixel at other scales.
			int rightPartHeight = headerPartHeight + footerPartHeight + detailPartHeight + (dividerHeight * 2);
			
			LinearLayout.LayoutParams rightPartLayoutParam = new LinearLayout.LayoutParams(0, rightPartHeight, 1);
			// Pins the right column to the top of the row in case the left column measures taller
			// than the fixed right height.
			rightPartLayoutParam.gravity = Gravity.TOP;
			rightPartLayout.setLayoutParams(rightPartLayoutParam);
			rightPartLayout.setOrientation(LinearLayout.VERTICAL);
			
			//addView
			rootView.addView(leftPartLayout);
			rootView.addView(partDivider);
			rootView.addView(rightPartLayout);
			
			// Left column order is header, divider, footer, divider, detail text. Each divider is
			// dividerHeight tall, the amount counted twice in rightPartHeight.
			leftPartLayout.addView(buildHeaderRow());
			{
				ImageView rowDivider = new ImageView(context);
				LinearLayout.LayoutParams rowDividerParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dividerHeight);
				rowDivider.setLayoutParams(rowDividerParam);
				rowDivider.setBackgroundColor(Color.parseColor("#e5e8eb"));
				leftPartLayout.addView(rowDivider);
			}
			leftPartLayout.addView(buildFooterRow());
			{
				ImageView rightDivider = new ImageView(context);
				LinearLayout.LayoutParams rightDividerParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dividerHeight);
				rightDivider.setLayoutParams(rightDividerParam);
				rightDivider.setBackgroundColor(Color.parseColor("#e5e8eb"));
				leftPartLayout.addView(rightDivider);
			}
			
			{
				//detailTextLayout - priceContentTextView, footer_promotionTextView, detailTextView
				LinearLayout detailTextLayout = new LinearLayout(context);
				// The fixed 106-unit height is the same value as detailPartHeight, the third term
				// of rightPartHeight, so the two columns stay aligned.
				detailTextLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, detailPartHeight));
				detailTextLayout.setBackgroundColor(Color.parseColor("#ffffff"));
				// Padding is 20 at the sides and 10 on top, with none at the bottom. The three
				// text views wrap their height inside a fixed 106 units, so text taller than the
				// space left does not fit.
				detailTextLayout.setPadding((int)(20 * widthScale), (int)(10 * heightScale), (int)(20 * widthScale), 0);
				detailTextLayout.setOrientation(LinearLayout.VERTICAL);
				
				TextView priceContentTextView = new TextView(context);
				priceContentTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				// In this mode the three shared text views (ids 17, 18 and 19) live here in the
				// left column. The section builders are called with true below, so they skip
				// creating them and each id exists exactly once.
				priceContentTextView.setId(17);
				
				TextView footer_promotionTextView = new TextView(context);
				footer_promotionTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				footer_promotionTextView.setId(18);
				
				TextView detailTextView = new TextView(context);
				detailTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				detailTextView.setId(19);
				
				detailTextLayout.addView(priceContentTextView);
				detailTextLayout.addView(footer_promotionTextView);
				detailTextLayout.addView(detailTextView);
				// Added last, so the detail text sits under the footer's divider at the bottom of
				// the left column.
				leftPartLayout.addView(detailTextLayout);
			}
			
			FrameLayout priceAndDetailLayout = new FrameLayout(context);
			// This frame fills the fixed-height right column. Inside it, the detail layout and the
			// completed layout occupy the same area, one over the other.
			priceAndDetailLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			{
				//detailLayout
				LinearLayout detailLayout = new LinearLayout(context);
				detailLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
				detailLayout.setBackgroundColor(Color.parseColor("#ffffff"));
				detailLayout.setOrientation(LinearLayout.VERTICAL);//priceLayout, detailPriceLayout
				
				// Called with true, each section is 213 units tall with no divider between them,
				// so together they fill rightPartHeight exactly.
				detailLayout.addView(buildPriceSection(true));
				detailLayout.addView(buildDetailSection(true));
				
				priceAndDetailLayout.addView(detailLayout);
				
				//completedLayout
				LinearLayout completedLayout = new LinearLayout(context);
				completedLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
				completedLayout.setOrientation(LinearLayout.VERTICAL);//title_completedTextView
				completedLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
				// Ids 60 and 61 are set identically in both modes, so a lookup by id finds the
				// overlay and its text whichever layout was built.
				completedLayout.setId(60);
				{
					//title_completedTextView
					TextView title_completedTextView = new TextView(context);
					// The overlay text is 560 units wide in this narrower right column, against
					// 600 in the full-width single-column mode.
					title_completedTextView.setLayoutParams(new LinearLayout.LayoutParams((int)(560 * widthScale), LayoutParams.WRAP_CONTENT));
					title_completedTextView.setGravity(Gravity.CENTER);
					title_completedTextView.setTextColor(Color.WHITE);
					title_completedTextView.setId(61);
					
					completedLayout.addView(title_completedTextView);
				}
				
				priceAndDetailLayout.addView(completedLayout);
			}
			rightPartLayout.addView(priceAndDetailLayout);
		}else{
			// Single-column mode. The same header and footer rows are stacked vertically,
			// separated by dividers twice as thick as in the two-column mode.
			rootView.setOrientation(LinearLayout.VERTICAL);
			
			rootView.addView(buildHeaderRow());
			{
				ImageView rowDivider = new ImageView(context);
				LinearLayout.LayoutParams rowDividerParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dividerHeight * 2);
				rowDivider.setLayoutParams(rowDividerParam);
				rowDivider.setBackgroundColor(Color.parseColor("#e5e8eb"));
				rootView.addView(rowDivider);
			}
			
			rootView.addView(buildFooterRow());
			{
				ImageView rightDivider = new ImageView(context);
				LinearLayout.LayoutParams rightDividerParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dividerHeight * 2);
				rightDivider.setLayoutParams(rightDividerParam);
				rightDivider.setBackgroundColor(Color.parseColor("#e5e8eb"));
				rootView.addView(rightDivider);
			}
			
			FrameLayout priceAndDetailLayout = new FrameLayout(context);
			// This frame wraps its height instead of filling a fixed column. It is as tall as the
			// detail layout's stack: 257 + 2 * dividerHeight + 287 units, which is 546 pixels at
			// heightScale 1.0.
			priceAndDetailLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			{
				//detailLayout
				LinearLayout detailLayout = new LinearLayout(context);
				// Here detailLayout wraps its content, while in two-column mode it fills the
				// frame, matching how the frame itself is sized in each mode.
				detailLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
				detailLayout.setBackgroundColor(Color.parseColor("#ffffff"));
				detailLayout.setOrientation(LinearLayout.VERTICAL);//priceLayout, divider, detailPriceLayout
				
				// With false, the price section is 257 units tall and creates the id-17 text view
				// itself. The detail section below is 287 units and creates ids 18 and 19, since
				// this branch builds no left-column detail text block.
				detailLayout.addView(buildPriceSection(false));
				
				{
					ImageView divider2 = new ImageView(context);
					// Only the single-column mode separates the two sections with a divider. In
					// two-column mode they touch, which keeps their sum equal to rightPartHeight.
					LinearLayout.LayoutParams divider2Param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dividerHeight * 2);
					divider2.setLayoutParams(divider2Param);
					divider2.setBackgroundColor(Color.parseColor("#e5e8eb"));
					detailLayout.addView(divider2);
				}
				
				detailLayout.addView(buildDetailSection(false));
				
				priceAndDetailLayout.addView(detailLayout);
				
				//completedLayout
				LinearLayout completedLayout = new LinearLayout(context);
				// completedLayout fills the frame, so in this mode it spans the whole stacked
				// price and detail area, including the divider between them.
				completedLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
				completedLayout.setOrientation(LinearLayout.VERTICAL);//title_completedTextView
				completedLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
				completedLayout.setId(60);
				{
					//title_completedTextView
					TextView title_completedTextView = new TextView(context);
					title_completedTextView.setLayoutParams(new LinearLayout.LayoutParams((int)(600 * widthScale), LayoutParams.WRAP_CONTENT));
					title_completedTextView.setGravity(Gravity.CENTER);
					title_completedTextView.setTextColor(Color.WHITE);
					title_completedTextView.setId(61);
					
					completedLayout.addView(title_completedTextView);
				}
				
				priceAndDetailLayout.addView(completedLayout);
			}
			rootView.addView(priceAndDetailLayout);
			
			{
				ImageView bottomDivider = new ImageView(context);
				// The bottom band is twenty divider thicknesses tall: 20 pixels at dividerHeight 1
				// and 40 at 2. It therefore grows in whole steps of the clamped divider rather
				// than directly with heightScale.
				LinearLayout.LayoutParams bottomDividerParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dividerHeight * 20);
				bottomDivider.setLayoutParams(bottomDividerParam);
				bottomDivider.setBackgroundColor(Color.parseColor("#e5e8eb"));
				rootView.addView(bottomDivider);
			}
		}
		
		// Attached only after the whole tree below it has been assembled; it is the only child
		// ever added to this FrameLayout.
		addView(rootView);
	}
	
	/**
	 * Builds the 152-unit header row: a square thumbnail (id 1), a weighted column of three
	 * single-line titles (ids 2 to 5) and the cash label (id 6) at the right end. Both modes use
	 * it unchanged, so its height must stay in step with the 152 in headerPartHeight.
	 */
	private LinearLayout buildHeaderRow(){
		LinearLayout header_layout = new LinearLayout(context);
		header_layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(152 * heightScale)));
		header_layout.setOrientation(LinearLayout.HORIZONTAL);//offer_thumbImageView, titlePartLayout, offer_cashTextView
		header_layout.setGravity(Gravity.CENTER_VERTICAL);
		header_layout.setId(0);
		// Padding is horizontal only; vertical centering comes from the CENTER_VERTICAL gravity
		// within the fixed row height.
		header_layout.setPadding((int)(20 * widthScale), 0, (int)(20 * widthScale), 0);
		{
			ImageView offer_thumbImageView = new ImageView(context);
			// Both sides use widthScale, so the thumbnail stays square whatever the screen's
			// aspect. At scale 1.0 it is 128 by 128 inside a 152-tall row, leaving 12 above and
			// below.
			LinearLayout.LayoutParams thumbImageViewParam = new LinearLayout.LayoutParams((int)(128 * widthScale), (int)(128 * widthScale));
			thumbImageViewParam.rightMargin = (int)(12 * widthScale);
			offer_thumbImageView.setLayoutParams(thumbImageViewParam);
			offer_thumbImageView.setId(1);
			
			header_layout.addView(offer_thumbImageView);
			
			LinearLayout titlePartLayout = new LinearLayout(context);
			// Width 0 with weight 1 gives the title column whatever width remains after the
			// padding (20 + 20), the thumbnail (128 + 12 margin) and the cash label (142 + 20
			// margin).
			titlePartLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
			titlePartLayout.setOrientation(LinearLayout.VERTICAL);//title_appNameTextView, title_ageTextView, title_rewardTextView
			titlePartLayout.setGravity(Gravity.CENTER_VERTICAL);
			titlePartLayout.setId(2);
			{
				TextView title_appNameTextView = new TextView(context);
				title_appNameTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				title_appNameTextView.setId(3);
				// Each title line is single-line and drawn at 90% horizontal scale, which squeezes
				// the glyphs narrower so more characters fit before the line is cut off.
				title_appNameTextView.setSingleLine();
				title_appNameTextView.setTextScaleX((float) 0.9);
				titlePartLayout.addView(title_appNameTextView);
				
				TextView title_ageTextView = new TextView(context);
				title_ageTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				title_ageTextView.setId(4);
				title_ageTextView.setTextScaleX((float) 0.9);
				title_ageTextView.setSingleLine();
				titlePartLayout.addView(title_ageTextView);
				{
					TextView title_rewardTextView = new TextView(context);
					title_rewardTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
					title_rewardTextView.setId(5);
					title_rewardTextView.setTextScaleX((float) 0.9);
					title_rewardTextView.setSingleLine();
					titlePartLayout.addView(title_rewardTextView);
				}
			}
			
			header_layout.addView(titlePartLayout);
			
			TextView offer_cashTextView = new TextView(context);
			// The cash label has a fixed 142 by 64 size with centered text, separated from the
			// titles by a 20-unit left margin.
			LinearLayout.LayoutParams cashTextViewParam = new LinearLayout.LayoutParams((int)(142 * widthScale), (int)(64 * heightScale));
			cashTextViewParam.leftMargin = (int)(20 * widthScale);
			offer_cashTextView.setLayoutParams(cashTextViewParam);
			offer_cashTextView.setGravity(Gravity.CENTER);
			offer_cashTextView.setId(6);
			header_layout.addView(offer_cashTextView);
		}
		return header_layout;
	}
	
	/**
	 * Builds the 166-unit footer row: a name line with a right-hand point label (ids 7 and 8)
	 * above a 70-unit reward strip of four labels (ids 9 to 12). Both modes use it as is, so its
	 * height must match the 166 in footerPartHeight.
	 */
	private LinearLayout buildFooterRow(){
		LinearLayout footer_layout = new LinearLayout(context);
		footer_layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(166 * heightScale)));
		footer_layout.setOrientation(LinearLayout.VERTICAL);//footer_offerNameLayout, footer_mainRewardLayout
		footer_layout.setGravity(Gravity.CENTER_HORIZONTAL);
		// At heightScale 1.0, the padding (30 + 24), the name line's 10-unit bottom margin and the
		// 70-unit strip use 134 of the 166 units. That leaves 32 for the wrapped name line.
		footer_layout.setPadding((int)(20 * widthScale), (int)(30 * heightScale), (int)(20 * widthScale), (int)(24 * heightScale));
		footer_layout.setBackgroundColor(Color.parseColor("#ffffff"));
		{
			LinearLayout footer_offerNameLayout = new LinearLayout(context);
			LinearLayout.LayoutParams footer_offerNameLayoutParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			footer_offerNameLayoutParam.bottomMargin = (int)(10 * heightScale);
			footer_offerNameLayout.setLayoutParams(footer_offerNameLayoutParam);
			footer_offerNameLayout.setOrientation(LinearLayout.HORIZONTAL);
			footer_offerNameLayout.setGravity(Gravity.CENTER);
			{
				TextView footer_offerNameTextView = new TextView(context);
				// The name text takes the remaining width (weight 1), while the point label wraps
				// its text at the right end.
				footer_offerNameTextView.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
				footer_offerNameTextView.setId(7);
				
				TextView footer_offerNamePointTextView = new TextView(context);
				footer_offerNamePointTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				footer_offerNamePointTextView.setId(8);
				
				footer_offerNameLayout.addView(footer_offerNameTextView);
				footer_offerNameLayout.addView(footer_offerNamePointTextView);
				
			}
			footer_layout.addView(footer_offerNameLayout);
			
			{
				//footer_mainRewardLayout
				LinearLayout footer_mainRewardLayout = new LinearLayout(context);
				// Strip order is box, name, box, name. The two 95-unit boxes keep fixed widths,
				// and the two name labels share the rest equally through weight 1.
				LinearLayout.LayoutParams footer_mainRewardLayoutParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(70 * heightScale));
				footer_mainRewardLayout.setLayoutParams(footer_mainRewardLayoutParam);
				footer_mainRewardLayout.setOrientation(LinearLayout.HORIZONTAL);//footer_rewardTextView, footer_rewardNameTextView, footer_rewardPointTextView, footer_rewardPointNameTextView
				{
					TextView footer_rewardTextView = new TextView(context);
					footer_rewardTextView.setLayoutParams(new LinearLayout.LayoutParams((int)(95 * widthScale), LayoutParams.MATCH_PARENT));
					footer_rewardTextView.setBackgroundColor(Color.parseColor("#727272"));
					footer_rewardTextView.setGravity(Gravity.CENTER);
					footer_rewardTextView.setId(9);
					
					footer_mainRewardLayout.addView(footer_rewardTextView);
					
					TextView footer_rewardNameTextView = new TextView(context);
					LinearLayout.LayoutParams footer_rewardNameTextViewParam = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
					// This right margin is the only gap in the strip, splitting it into two
					// box-plus-name pairs.
					footer_rewardNameTextViewParam.rightMargin = (int)(10 * widthScale);
					footer_rewardNameTextView.setLayoutParams(footer_rewardNameTextViewParam);
					footer_rewardNameTextView.setBackgroundColor(Color.parseColor("#595959"));
					footer_rewardNameTextView.setPadding(0, 0, (int)(20 * widthScale), 0);
					// CENTER | RIGHT resolves to right-aligned horizontally and centered
					// vertically, because RIGHT's horizontal bits already include
					// CENTER_HORIZONTAL's. The 20-unit right padding keeps the text off the edge.
					footer_rewardNameTextView.setGravity(Gravity.CENTER | Gravity.RIGHT);
					footer_rewardNameTextView.setId(10);
					
					
					footer_mainRewardLayout.addView(footer_rewardNameTextView);
					
					TextView footer_rewardPointTextView = new TextView(context);
					footer_rewardPointTextView.setLayoutParams(new LinearLayout.LayoutParams((int)(95 * widthScale), LayoutParams.MATCH_PARENT));
					footer_rewardPointTextView.setBackgroundColor(Color.parseColor("#727272"));
					footer_rewardPointTextView.setGravity(Gravity.CENTER);
					footer_rewardPointTextView.setId(11);
					
					footer_mainRewardLayout.addView(footer_rewardPointTextView);
					
					TextView footer_rewardPointNameTextView = new TextView(context);
					footer_rewardPointNameTextView.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
					footer_rewardPointNameTextView.setBackgroundColor(Color.parseColor("#595959"));
					footer_rewardPointNameTextView.setPadding(0, 0, (int)(20 * widthScale), 0);
					footer_rewardPointNameTextView.setGravity(Gravity.CENTER | Gravity.RIGHT);
					footer_rewardPointNameTextView.setId(12);
					
					footer_mainRewardLayout.addView(footer_rewardPointNameTextView);
				}
				
				footer_layout.addView(footer_mainRewardLayout);
			}
		}
		
		return footer_layout;
	}
	
	/**
	 * Builds the price section: a title line with a point label (ids 13 and 14), a 128-unit row of
	 * six equal blocks between seven dividers, and a thin rule. In single-column mode it also adds
	 * the id-17 text view. The flag changes only the outer height and whether that text view is
	 * added.
	 */
	private LinearLayout buildPriceSection(boolean useScrollview){
		LinearLayout priceLayout = new LinearLayout(context);
		if(useScrollview){
			// Height budget at heightScale 1.0: top padding 25, header margin 10, block row 128,
			// rule 1 and its margin 5 make 169. So 213 leaves 44 for the header text, and 257
			// leaves 88 for the header text plus the id-17 text view.
			priceLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(213 * heightScale)));
		}else{
			priceLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(257 * heightScale)));
		}
		priceLayout.setOrientation(LinearLayout.VERTICAL);// header, contents(LinearLayout. horizontal) 
		// CENTER gravity centers the children vertically whenever they take less than the fixed
		// height.
		priceLayout.setGravity(Gravity.CENTER);
		priceLayout.setPadding((int)(20 * widthScale), (int)(25 * heightScale), (int)(20 * widthScale), 0);
		priceLayout.setBackgroundColor(Color.parseColor("#ffffff"));
		priceLayout.setId(58);
		{
			LinearLayout header = new LinearLayout(context);
			LinearLayout.LayoutParams headerParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			headerParam.bottomMargin = (int)(10 * heightScale);
			header.setLayoutParams(headerParam);
			
			header.setOrientation(LinearLayout.HORIZONTAL);
			{
				TextView priceTitleTextView = new TextView(context);
				priceTitleTextView.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
				priceTitleTextView.setId(13);
				header.addView(priceTitleTextView);
				
				TextView priceTitlePointTextView = new TextView(context);
				priceTitlePointTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				priceTitlePointTextView.setId(14);
				header.addView(priceTitlePointTextView);
				
			}
			
			priceLayout.addView(header);
		}
		
		{
			//six event blocks separated by dividers
			LinearLayout leftEventLayout = new LinearLayout(context);
			// Row of six FrameLayout blocks, each width 0 with weight 1, bounded by seven dividers
			// of dividerWidth. Each block gets (inner width - 7 * dividerWidth) / 6: an inner
			// width of 680 with dividerWidth 1 gives 673 / 6, about 112 pixels.
			leftEventLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(128 * heightScale)));
			leftEventLayout.setOrientation(LinearLayout.HORIZONTAL);
			leftEventLayout.setGravity(Gravity.CENTER_VERTICAL);
			leftEventLayout.setId(56);
			
			{
				ImageView divider = new ImageView(context);
				LinearLayout.LayoutParams dividerParam = new LinearLayout.LayoutParams(dividerWidth, LayoutParams.MATCH_PARENT);
				divider.setLayoutParams(dividerParam);
				divider.setBackgroundColor(Color.parseColor("#e9e9e9"));
				leftEventLayout.addView(divider);
				
				FrameLayout centerEventLayout = new FrameLayout(context);
				// Each block is a FrameLayout holding two 128-unit layers: a vertical detail
				// layout (promotion label, detail text and a hidden image) and, added after it and
				// so on top, an empty touch-area layout.
				centerEventLayout.setLayoutParams(new LinearLayout.LayoutParams(0, (int)(128 * heightScale), 1));
				{
					LinearLayout center_detailLayout = new LinearLayout(context);
					center_detailLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int)(128 * heightScale)));
					center_detailLayout.setOrientation(LinearLayout.VERTICAL);
					center_detailLayout.setBackgroundColor(Color.WHITE);
					
					centerEventLayout.addView(center_detailLayout);
					
					TextView price_center_promotionTextView = new TextView(context);
					// The promotion label takes a fixed 54 units at the top of the block.
					price_center_promotionTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(54 * heightScale)));
					price_center_promotionTextView.setGravity(Gravity.CENTER);
					price_center_promotionTextView.setId(20);
					price_center_promotionTextView.setBackgroundColor(Color.parseColor("#d3d5d8"));
					
					center_detailLayout.addView(price_center_promotionTextView);
					
					TextView price_center_detailTextView = new TextView(context);
					// Height 0 with weight 1 lets the detail text take whatever remains of the 128
					// units: 74 at heightScale 1.0 while the image below is GONE.
					price_center_detailTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
					price_center_detailTextView.setId(21);
					price_center_detailTextView.setGravity(Gravity.CENTER);
					price_center_detailTextView.setTextColor(Color.parseColor("#fe5a59"));
					price_center_detailTextView.setBackgroundColor(Color.WHITE);
					
					center_detailLayout.addView(price_center_detailTextView);
					
					ImageView price_promotionImage = new ImageView(context);
					LinearLayout.LayoutParams price_promotionImageParam = new LinearLayout.LayoutParams((int)(54 * widthScale), (int)(54 * widthScale));
					price_promotionImageParam.topMargin = (int)(10 * heightScale);
					price_promotionImageParam.gravity = Gravity.CENTER;
					price_promotionImage.setLayoutParams(price_promotionImageParam);
					price_promotionImage.setId(22);
					// Starts GONE so it takes no space. If made visible, it claims 54 * widthScale
					// plus a 10-unit top margin, and at scale 1.0 the detail text above shrinks
					// from 74 to 10.
					price_promotionImage.setVisibility(View.GONE);
					
					center_detailLayout.addView(price_promotionImage);
				}
				
				
				// Added after the detail layout, so this same-size empty layer sits on top. A
				// FrameLayout offers touches to its top-most child first, so this layer gets the
				// first chance at taps on the block.
				LinearLayout leftCenterTouchArea = new LinearLayout(context);
				leftCenterTouchArea.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(128 * heightScale)));
				leftCenterTouchArea.setId(62);
				centerEventLayout.addView(leftCenterTouchArea);
				
				leftEventLayout.addView(centerEventLayout);
			}
			
			{
				ImageView divider2 = new ImageView(context);
				LinearLayout.LayoutParams divider2Param = new LinearLayout.LayoutParams(dividerWidth, LayoutParams.MATCH_PARENT);
				divider2.setLayoutParams(divider2Param);
				divider2.setBackgroundColor(Color.parseColor("#e9e9e9"));
				leftEventLayout.addView(divider2);
			}
			
			// The remaining five blocks repeat the first block's structure. Only the ids change:
			// label, text and image advance by three per block (23-25, 26-28, up to 35-37), and
			// the touch area advances by one (63 to 67).
			FrameLayout rightEventLayout = new FrameLayout(context);
			rightEventLayout.setLayoutParams(new LinearLayout.LayoutParams(0, (int)(128 * heightScale), 1));
			{
				LinearLayout right_detailLayout = new LinearLayout(context);
				right_detailLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int)(128 * heightScale)));
				right_detailLayout.setOrientation(LinearLayout.VERTICAL);
				right_detailLayout.setBackgroundColor(Color.WHITE);
				
				rightEventLayout.addView(right_detailLayout);
				
				TextView price_right_promotionTextView = new TextView(context);
				price_right_promotionTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(54 * heightScale)));
				price_right_promotionTextView.setGravity(Gravity.CENTER);
				price_right_promotionTextView.setId(23);
				price_right_promotionTextView.setBackgroundColor(Color.parseColor("#d3d5d8"));
				
				right_detailLayout.addView(price_right_promotionTextView);
				
				TextView price_right_detailTextView = new TextView(context);
				price_right_detailTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
				price_right_detailTextView.setId(24);
				price_right_detailTextView.setGravity(Gravity.CENTER);
				price_right_detailTextView.setTextColor(Color.parseColor("#fe5a59"));
				price_right_detailTextView.setBackgroundColor(Color.WHITE);
				
				right_detailLayout.addView(price_right_detailTextView);
				
				ImageView price_right_promotionImage = new ImageView(context);
				LinearLayout.LayoutParams price_right_promotionImageParam = new LinearLayout.LayoutParams((int)(54 * widthScale), (int)(54 * widthScale));
				price_right_promotionImageParam.topMargin = (int)(10 * heightScale);
				price_right_promotionImageParam.gravity = Gravity.CENTER;
				price_right_promotionImage.setLayoutParams(price_right_promotionImageParam);
				price_right_promotionImage.setId(25);
				price_right_promotionImage.setVisibility(View.GONE);
				
				right_detailLayout.addView(price_right_promotionImage);
				
				LinearLayout rightRightTouchArea = new LinearLayout(context);
				rightRightTouchArea.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(128 * heightScale)));
				rightRightTouchArea.setId(63);
				rightEventLayout.addView(rightRightTouchArea);
				
			}
			
			leftEventLayout.addView(rightEventLayout);
			
			{
				ImageView divider3 = new ImageView(context);
				LinearLayout.LayoutParams divider3Param = new LinearLayout.LayoutParams(dividerWidth, LayoutParams.MATCH_PARENT);
				divider3.setLayoutParams(divider3Param);
				divider3.setBackgroundColor(Color.parseColor("#e9e9e9"));
				leftEventLayout.addView(divider3);
			}
			
			
			{
				// Third block: ids 26 to 28 and touch area 64. It is built exactly like its
				// neighbours, with only the image starting GONE.
				FrameLayout hiddenFrameEventLayout = new FrameLayout(context);
				hiddenFrameEventLayout.setLayoutParams(new LinearLayout.LayoutParams(0, (int)(128 * heightScale), 1));
				{
					LinearLayout hidden_detailLayout = new LinearLayout(context);
					hidden_detailLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int)(128 * heightScale)));
					hidden_detailLayout.setOrientation(LinearLayout.VERTICAL);
					hidden_detailLayout.setBackgroundColor(Color.WHITE);
					
					hiddenFrameEventLayout.addView(hidden_detailLayout);
					
					TextView price_hidden_promotionTextView = new TextView(context);
					price_hidden_promotionTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(54 * heightScale)));
					price_hidden_promotionTextView.setGravity(Gravity.CENTER);
					price_hidden_promotionTextView.setId(26);
					price_hidden_promotionTextView.setBackgroundColor(Color.parseColor("#d3d5d8"));
					
					hidden_detailLayout.addView(price_hidden_promotionTextView);
					
					TextView price_hidden_detailTextView = new TextView(context);
					price_hidden_detailTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
					price_hidden_detailTextView.setId(27);
					price_hidden_detailTextView.setGravity(Gravity.CENTER);
					price_hidden_detailTextView.setTextColor(Color.parseColor("#fe5a59"));
					price_hidden_detailTextView.setBackgroundColor(Color.WHITE);
					
					hidden_detailLayout.addView(price_hidden_detailTextView);

					ImageView price_hidden_promotionImage = new ImageView(context);
					LinearLayout.LayoutParams price_hidden_promotionImageParam = new LinearLayout.LayoutParams((int)(54 * widthScale), (int)(54 * widthScale));
					price_hidden_promotionImageParam.topMargin = (int)(10 * heightScale);
					price_hidden_promotionImageParam.gravity = Gravity.CENTER;
					price_hidden_promotionImage.setLayoutParams(price_hidden_promotionImageParam);
					price_hidden_promotionImage.setId(28);
					price_hidden_promotionImage.setVisibility(View.GONE);
					
					hidden_detailLayout.addView(price_hidden_promotionImage);
					
					LinearLayout hiddenTouchArea = new LinearLayout(context);
					hiddenTouchArea.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(128 * heightScale)));
					hiddenTouchArea.setId(64);
					hiddenFrameEventLayout.addView(hiddenTouchArea);
					
				}
				leftEventLayout.addView(hiddenFrameEventLayout);
			
			}
			
			{
				ImageView divider4 = new ImageView(context);
				LinearLayout.LayoutParams divider4Param = new LinearLayout.LayoutParams(dividerWidth, LayoutParams.MATCH_PARENT);
				divider4.setLayoutParams(divider4Param);
				divider4.setBackgroundColor(Color.parseColor("#e9e9e9"));
				leftEventLayout.addView(divider4);
			}
			
			{
				// Fourth block: ids 29 to 31 and touch area 65.
				FrameLayout fourthEventLayout = new FrameLayout(context);
				fourthEventLayout.setLayoutParams(new LinearLayout.LayoutParams(0, (int)(128 * heightScale), 1));
				{
					LinearLayout fourth_detailLayout = new LinearLayout(context);
					fourth_detailLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int)(128 * heightScale)));
					fourth_detailLayout.setOrientation(LinearLayout.VERTICAL);
					fourth_detailLayout.setBackgroundColor(Color.WHITE);
					
					fourthEventLayout.addView(fourth_detailLayout);
					
					TextView price_fourth_promotionTextView = new TextView(context);
					price_fourth_promotionTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(54 * heightScale)));
					price_fourth_promotionTextView.setGravity(Gravity.CENTER);
					price_fourth_promotionTextView.setId(29);
					price_fourth_promotionTextView.setBackgroundColor(Color.parseColor("#d3d5d8"));
					
					fourth_detailLayout.addView(price_fourth_promotionTextView);
					
					TextView price_fourth_detailTextView = new TextView(context);
					price_fourth_detailTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
					price_fourth_detailTextView.setId(30);
					price_fourth_detailTextView.setGravity(Gravity.CENTER);
					price_fourth_detailTextView.setTextColor(Color.parseColor("#fe5a59"));
					price_fourth_detailTextView.setBackgroundColor(Color.WHITE);
					
					fourth_detailLayout.addView(price_fourth_detailTextView);

					ImageView price_fourth_promotionImage = new ImageView(context);
					LinearLayout.LayoutParams price_fourth_promotionImageParam = new LinearLayout.LayoutParams((int)(54 * widthScale), (int)(54 * widthScale));
					price_fourth_promotionImageParam.topMargin = (int)(10 * heightScale);
					price_fourth_promotionImageParam.gravity = Gravity.CENTER;
					price_fourth_promotionImage.setLayoutParams(price_fourth_promotionImageParam);
					price_fourth_promotionImage.setId(31);
					price_fourth_promotionImage.setVisibility(View.GONE);
					
					fourth_detailLayout.addView(price_fourth_promotionImage);
					
					LinearLayout fourthTouchArea = new LinearLayout(context);
					fourthTouchArea.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(128 * heightScale)));
					fourthTouchArea.setId(65);
					fourthEventLayout.addView(fourthTouchArea);
					
				}
				leftEventLayout.addView(fourthEventLayout);
			}
			
			{
				ImageView divider5 = new ImageView(context);
				LinearLayout.LayoutParams divider5Param = new LinearLayout.LayoutParams(dividerWidth, LayoutParams.MATCH_PARENT);
				divider5.setLayoutParams(divider5Param);
				divider5.setBackgroundColor(Color.parseColor("#e9e9e9"));
				leftEventLayout.addView(divider5);
			}
			
			{
				// Fifth block: ids 32 to 34 and touch area 66.
				FrameLayout fifthEventLayout = new FrameLayout(context);
				fifthEventLayout.setLayoutParams(new LinearLayout.LayoutParams(0, (int)(128 * heightScale), 1));
				{
					LinearLayout fifth_detailLayout = new LinearLayout(context);
					fifth_detailLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int)(128 * heightScale)));
					fifth_detailLayout.setOrientation(LinearLayout.VERTICAL);
					fifth_detailLayout.setBackgroundColor(Color.WHITE);
					
					fifthEventLayout.addView(fifth_detailLayout);
					
					TextView price_fifth_promotionTextView = new TextView(context);
					price_fifth_promotionTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(54 * heightScale)));
					price_fifth_promotionTextView.setGravity(Gravity.CENTER);
					price_fifth_promotionTextView.setId(32);
					price_fifth_promotionTextView.setBackgroundColor(Color.parseColor("#d3d5d8"));
					
					fifth_detailLayout.addView(price_fifth_promotionTextView);
					
					TextView price_fifth_detailTextView = new TextView(context);
					price_fifth_detailTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
					price_fifth_detailTextView.setId(33);
					price_fifth_detailTextView.setGravity(Gravity.CENTER);
					price_fifth_detailTextView.setTextColor(Color.parseColor("#fe5a59"));
					price_fifth_detailTextView.setBackgroundColor(Color.WHITE);
					
					fifth_detailLayout.addView(price_fifth_detailTextView);

					ImageView price_fifth_promotionImage = new ImageView(context);
					LinearLayout.LayoutParams price_fifth_promotionImageParam = new LinearLayout.LayoutParams((int)(54 * widthScale), (int)(54 * widthScale));
					price_fifth_promotionImageParam.topMargin = (int)(10 * heightScale);
					price_fifth_promotionImageParam.gravity = Gravity.CENTER;
					price_fifth_promotionImage.setLayoutParams(price_fifth_promotionImageParam);
					price_fifth_promotionImage.setId(34);
					price_fifth_promotionImage.setVisibility(View.GONE);
					
					fifth_detailLayout.addView(price_fifth_promotionImage);
					
					LinearLayout fifthTouchArea = new LinearLayout(context);
					fifthTouchArea.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(128 * heightScale)));
					fifthTouchArea.setId(66);
					fifthEventLayout.addView(fifthTouchArea);
					
				}
				leftEventLayout.addView(fifthEventLayout);
			}
			
			{
				ImageView divider6 = new ImageView(context);
				LinearLayout.LayoutParams divider6Param = new LinearLayout.LayoutParams(dividerWidth, LayoutParams.MATCH_PARENT);
				divider6.setLayoutParams(divider6Param);
				divider6.setBackgroundColor(Color.parseColor("#e9e9e9"));
				leftEventLayout.addView(divider6);
			}
			
			{
				// Sixth block: ids 35 to 37 and touch area 67.
				FrameLayout sixthEventLayout = new FrameLayout(context);
				sixthEventLayout.setLayoutParams(new LinearLayout.LayoutParams(0, (int)(128 * heightScale), 1));
				{
					LinearLayout sixth_detailLayout = new LinearLayout(context);
					sixth_detailLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int)(128 * heightScale)));
					sixth_detailLayout.setOrientation(LinearLayout.VERTICAL);
					sixth_detailLayout.setBackgroundColor(Color.WHITE);
					
					sixthEventLayout.addView(sixth_detailLayout);
					
					TextView price_sixth_promotionTextView = new TextView(context);
					price_sixth_promotionTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(54 * heightScale)));
					price_sixth_promotionTextView.setGravity(Gravity.CENTER);
					price_sixth_promotionTextView.setId(35);
					price_sixth_promotionTextView.setBackgroundColor(Color.parseColor("#d3d5d8"));
					
					sixth_detailLayout.addView(price_sixth_promotionTextView);
					
					TextView price_sixth_detailTextView = new TextView(context);
					price_sixth_detailTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
					price_sixth_detailTextView.setId(36);
					price_sixth_detailTextView.setGravity(Gravity.CENTER);
					price_sixth_detailTextView.setTextColor(Color.parseColor("#fe5a59"));
					price_sixth_detailTextView.setBackgroundColor(Color.WHITE);
					
					sixth_detailLayout.addView(price_sixth_detailTextView);

					ImageView price_sixth_promotionImage = new ImageView(context);
					LinearLayout.LayoutParams price_sixth_promotionImageParam = new LinearLayout.LayoutParams((int)(54 * widthScale), (int)(54 * widthScale));
					price_sixth_promotionImageParam.topMargin = (int)(10 * heightScale);
					price_sixth_promotionImageParam.gravity = Gravity.CENTER;
					price_sixth_promotionImage.setLayoutParams(price_sixth_promotionImageParam);
					price_sixth_promotionImage.setId(37);
					price_sixth_promotionImage.setVisibility(View.GONE);
					
					sixth_detailLayout.addView(price_sixth_promotionImage);
					
					LinearLayout sixthTouchArea = new LinearLayout(context);
					sixthTouchArea.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(128 * heightScale)));
					sixthTouchArea.setId(67);
					sixthEventLayout.addView(sixthTouchArea);
					
				}
				leftEventLayout.addView(sixthEventLayout);
			}
			
			{
				// The seventh divider closes the row on the right, so each of the six blocks has a
				// divider on both sides.
				ImageView divider7 = new ImageView(context);
				LinearLayout.LayoutParams divider7Param = new LinearLayout.LayoutParams(dividerWidth, LayoutParams.MATCH_PARENT);
				divider7.setLayoutParams(divider7Param);
				divider7.setBackgroundColor(Color.parseColor("#e9e9e9"));
				leftEventLayout.addView(divider7);
			}
			
			priceLayout.addView(leftEventLayout);
			
			//hr
			ImageView priceHr = new ImageView(context);
			// This rule is a fixed 1 pixel tall rather than dividerHeight, so it does not thicken
			// at larger scales. It and its 5-unit bottom margin are counted in the 169-unit height
			// budget.
			LinearLayout.LayoutParams priceHrParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
			priceHrParam.bottomMargin = (int)(5 * heightScale);
			priceHr.setLayoutParams(priceHrParam);
			priceHr.setBackgroundColor(Color.parseColor("#e9e9e9"));
			priceLayout.addView(priceHr);
			
			// Only the single-column mode adds the id-17 text view here. The two-column mode
			// already created it in the left column, so each mode ends up with exactly one.
			if(!useScrollview){
				TextView priceContentTextView = new TextView(context);
				priceContentTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				priceContentTextView.setId(17);
				priceLayout.addView(priceContentTextView);
			}
		}
		
		return priceLayout;
	}
	
	/**
	 * The annotation covers the call to setBackgroundDrawable below, a deprecated View method.
	 */
	@SuppressWarnings("deprecation")
	private LinearLayout buildDetailSection(boolean useScrollview){
		// Builds the detail section, a twin of the price section. It has a title with a point
		// label (ids 15 and 16), a row of six blocks (ids 38 to 55, touch areas 68 to 73) and a
		// rule. In single-column mode it adds the id-18 and id-19 text views.
		LinearLayout detailPriceLayout = new LinearLayout(context);//detailPriceLayout
		// At heightScale 1.0 the same fixed parts take 169 units. So 213 leaves 44 for the header,
		// and 287 leaves 118 for the header plus the two text views added at the end.
		if(useScrollview){
			detailPriceLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(213 * heightScale)));
		}else{
			detailPriceLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(287 * heightScale)));
		}
		detailPriceLayout.setOrientation(LinearLayout.VERTICAL);
		detailPriceLayout.setGravity(Gravity.CENTER);
		detailPriceLayout.setPadding((int)(20 * widthScale), (int)(25 * heightScale), (int)(20 * widthScale), 0);
		detailPriceLayout.setBackgroundColor(Color.parseColor("#ffffff"));
		detailPriceLayout.setId(59);
		{
			LinearLayout header = new LinearLayout(context);
			LinearLayout.LayoutParams headerParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			headerParam.bottomMargin = (int)(10 * heightScale);
			header.setLayoutParams(headerParam);
			
			header.setOrientation(LinearLayout.HORIZONTAL);
			{
				TextView priceDetailTitleTextView = new TextView(context);
				priceDetailTitleTextView.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
				priceDetailTitleTextView.setId(15);
				header.addView(priceDetailTitleTextView);
				
				TextView priceDetailTitlePointTextView = new TextView(context);
				priceDetailTitlePointTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				priceDetailTitlePointTextView.setId(16);
				header.addView(priceDetailTitlePointTextView);
				
			}
			
			detailPriceLayout.addView(header);
		}
		// Both gradient colors are white, so this drawable paints a flat white rectangle; it
		// serves as the carrier for the stroke set below.
		GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
	            new int[] { Color.WHITE  , Color.WHITE});
		
		gd.setShape(GradientDrawable.RECTANGLE);
	    gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
	    // Stroke width is 2 * widthScale truncated (2 at 1.0 and 3 at 1.5), drawing a border in
	    // the divider color around the whole block row.
	    gd.setStroke((int)(2*widthScale), Color.parseColor("#e9e9e9"));
	    
		LinearLayout centerHorizontalLayout = new LinearLayout(context);
		centerHorizontalLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(128 * heightScale)));
		centerHorizontalLayout.setOrientation(LinearLayout.HORIZONTAL);//six mono blocks separated by dividers
		centerHorizontalLayout.setGravity(Gravity.CENTER_VERTICAL);
		centerHorizontalLayout.setBackgroundDrawable(gd);
		
		centerHorizontalLayout.setId(57);
		{
			ImageView divider = new ImageView(context);
			LinearLayout.LayoutParams dividerParam = new LinearLayout.LayoutParams(dividerWidth, LayoutParams.MATCH_PARENT);
			divider.setLayoutParams(dividerParam);
			divider.setBackgroundColor(Color.parseColor("#e9e9e9"));
			centerHorizontalLayout.addView(divider);
			
			// First of six blocks built like the price section's. A white vertical layout holds a
			// 54-unit promotion label, weighted detail text and a GONE image, under a same-size
			// touch layer added last.
			FrameLayout firstMonoBlock = new FrameLayout(context);
			firstMonoBlock.setLayoutParams(new LinearLayout.LayoutParams(0, (int)(128 * heightScale), 1));

			{
				LinearLayout firstMono = new LinearLayout(context);
				firstMono.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(128 * heightScale)));
				firstMono.setOrientation(LinearLayout.VERTICAL);
				firstMono.setBackgroundColor(Color.WHITE);
				
				firstMonoBlock.addView(firstMono);
				
				TextView firstMonoPromotionTextView = new TextView(context);
				firstMonoPromotionTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(54 * heightScale)));
				firstMonoPromotionTextView.setGravity(Gravity.CENTER);
				firstMonoPromotionTextView.setId(38);
				firstMonoPromotionTextView.setBackgroundColor(Color.parseColor("#d3d5d8"));
				
				firstMono.addView(firstMonoPromotionTextView);
				
				TextView firstMonoDetailTextView = new TextView(context);
				firstMonoDetailTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
				firstMonoDetailTextView.setId(39);
				firstMonoDetailTextView.setGravity(Gravity.CENTER);
				firstMonoDetailTextView.setTextColor(Color.parseColor("#fe5a59"));
				firstMonoDetailTextView.setBackgroundColor(Color.WHITE);
				
				firstMono.addView(firstMonoDetailTextView);
				
				ImageView firstMonoImageView = new ImageView(context);
				LinearLayout.LayoutParams firstMonoImageViewParam = new LinearLayout.LayoutParams((int)(54 * widthScale), (int)(54 * widthScale));
				firstMonoImageViewParam.topMargin = (int)(10 * heightScale);
				firstMonoImageViewParam.gravity = Gravity.CENTER;
				firstMonoImageView.setLayoutParams(firstMonoImageViewParam);
				firstMonoImageView.setId(40);
				firstMonoImageView.setVisibility(View.GONE);
				
				firstMono.addView(firstMonoImageView);
				
				
				
				// This is the first block's top layer, with id 68. The later blocks use 69 to 73
				// in order, and their label, text and image ids continue from 41 in steps of
				// three.
				LinearLayout firstMonoTouchArea = new LinearLayout(context);
				firstMonoTouchArea.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(128 * heightScale)));
				firstMonoTouchArea.setId(68);
				firstMonoBlock.addView(firstMonoTouchArea);
				
			}
			
			
			
			centerHorizontalLayout.addView(firstMonoBlock);
			{
				ImageView divider2 = new ImageView(context);
				LinearLayout.LayoutParams divider2Param = new LinearLayout.LayoutParams(dividerWidth, LayoutParams.MATCH_PARENT);
				divider2.setLayoutParams(divider2Param);
				divider2.setBackgroundColor(Color.parseColor("#e9e9e9"));
				centerHorizontalLayout.addView(divider2);
			}

			FrameLayout secondMonoBlock = new FrameLayout(context);
			secondMonoBlock.setLayoutParams(new LinearLayout.LayoutParams(0, (int)(128 * heightScale), 1));
			
			{
				LinearLayout secondMono = new LinearLayout(context);
				secondMono.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(128 * heightScale)));
				secondMono.setOrientation(LinearLayout.VERTICAL);
				secondMono.setBackgroundColor(Color.WHITE);
				
				secondMonoBlock.addView(secondMono);
				
				TextView secondMonoPromotionTextView = new TextView(context);
				secondMonoPromotionTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(54 * heightScale)));
				secondMonoPromotionTextView.setGravity(Gravity.CENTER);
				secondMonoPromotionTextView.setId(41);
				secondMonoPromotionTextView.setBackgroundColor(Color.parseColor("#d3d5d8"));
				
				secondMono.addView(secondMonoPromotionTextView);
				
				TextView secondMonoDetailTextView = new TextView(context);
				secondMonoDetailTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
				secondMonoDetailTextView.setId(42);
				secondMonoDetailTextView.setGravity(Gravity.CENTER);
				secondMonoDetailTextView.setTextColor(Color.parseColor("#fe5a59"));
				secondMonoDetailTextView.setBackgroundColor(Color.WHITE);
				
				secondMono.addView(secondMonoDetailTextView);
				
				ImageView secondMonoImageView = new ImageView(context);
				LinearLayout.LayoutParams secondMonoImageViewParam = new LinearLayout.LayoutParams((int)(54 * widthScale), (int)(54 * widthScale));
				secondMonoImageViewParam.topMargin = (int)(10 * heightScale);
				secondMonoImageViewParam.gravity = Gravity.CENTER;
				secondMonoImageView.setLayoutParams(secondMonoImageViewParam);
				secondMonoImageView.setId(43);
				secondMonoImageView.setVisibility(View.GONE);
				
				secondMono.addView(secondMonoImageView);
				
				LinearLayout secondMonoTouchArea = new LinearLayout(context);
				secondMonoTouchArea.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(128 * heightScale)));
				secondMonoTouchArea.setId(69);
				secondMonoBlock.addView(secondMonoTouchArea);
				
			}
			
			
			
			centerHorizontalLayout.addView(secondMonoBlock);
			{
				ImageView divider2 = new ImageView(context);
				LinearLayout.LayoutParams divider2Param = new LinearLayout.LayoutParams(dividerWidth, LayoutParams.MATCH_PARENT);
				divider2.setLayoutParams(divider2Param);
				divider2.setBackgroundColor(Color.parseColor("#e9e9e9"));
				centerHorizontalLayout.addView(divider2);
			}
			
			FrameLayout thirdMonoBlock = new FrameLayout(context);
			thirdMonoBlock.setLayoutParams(new LinearLayout.LayoutParams(0, (int)(128 * heightScale), 1));
			
			{
				LinearLayout thirdMono = new LinearLayout(context);
				thirdMono.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(128 * heightScale)));
				thirdMono.setOrientation(LinearLayout.VERTICAL);
				thirdMono.setBackgroundColor(Color.WHITE);
				
				thirdMonoBlock.addView(thirdMono);
				
				TextView thirdMonoPromotionTextView = new TextView(context);
				thirdMonoPromotionTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(54 * heightScale)));
				thirdMonoPromotionTextView.setGravity(Gravity.CENTER);
				thirdMonoPromotionTextView.setId(44);
				thirdMonoPromotionTextView.setBackgroundColor(Color.parseColor("#d3d5d8"));
				
				thirdMono.addView(thirdMonoPromotionTextView);
				
				TextView thirdMonoDetailTextView = new TextView(context);
				thirdMonoDetailTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
				thirdMonoDetailTextView.setId(45);
				thirdMonoDetailTextView.setGravity(Gravity.CENTER);
				thirdMonoDetailTextView.setTextColor(Color.parseColor("#fe5a59"));
				thirdMonoDetailTextView.setBackgroundColor(Color.WHITE);
				
				thirdMono.addView(thirdMonoDetailTextView);

				ImageView thirdMonoImageView = new ImageView(context);
				LinearLayout.LayoutParams thirdMonoImageViewParam = new LinearLayout.LayoutParams((int)(54 * widthScale), (int)(54 * widthScale));
				thirdMonoImageViewParam.topMargin = (int)(10 * heightScale);
				thirdMonoImageViewParam.gravity = Gravity.CENTER;
				thirdMonoImageView.setLayoutParams(thirdMonoImageViewParam);
				thirdMonoImageView.setId(46);
				thirdMonoImageView.setVisibility(View.GONE);
				
				thirdMono.addView(thirdMonoImageView);
				

				LinearLayout thirdMonoTouchArea = new LinearLayout(context);
				thirdMonoTouchArea.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(128 * heightScale)));
				thirdMonoTouchArea.setId(70);
				thirdMonoBlock.addView(thirdMonoTouchArea);
				
			}
			
			
			
			centerHorizontalLayout.addView(thirdMonoBlock);
			
			{
				// Each divider is a new ImageView built in its own block, because a View can have
				// only one parent and a single instance could not be added to the row twice.
				ImageView divider2 = new ImageView(context);
				LinearLayout.LayoutParams divider2Param = new LinearLayout.LayoutParams(dividerWidth, LayoutParams.MATCH_PARENT);
				divider2.setLayoutParams(divider2Param);
				divider2.setBackgroundColor(Color.parseColor("#e9e9e9"));
				centerHorizontalLayout.addView(divider2);
			}
			
			{
				FrameLayout fourthMonoBlock = new FrameLayout(context);
				fourthMonoBlock.setLayoutParams(new LinearLayout.LayoutParams(0, (int)(128 * heightScale), 1));
				{
					LinearLayout fourthMono = new LinearLayout(context);
					fourthMono.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(128 * heightScale)));
					fourthMono.setOrientation(LinearLayout.VERTICAL);
					fourthMono.setBackgroundColor(Color.WHITE);
					
					fourthMonoBlock.addView(fourthMono);
					
					TextView fourthMonoPromotionTextView = new TextView(context);
					fourthMonoPromotionTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(54 * heightScale)));
					fourthMonoPromotionTextView.setGravity(Gravity.CENTER);
					fourthMonoPromotionTextView.setId(47);
					fourthMonoPromotionTextView.setBackgroundColor(Color.parseColor("#d3d5d8"));
					
					fourthMono.addView(fourthMonoPromotionTextView);
					
					TextView fourthMonoDetailTextView = new TextView(context);
					fourthMonoDetailTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
					fourthMonoDetailTextView.setId(48);
					fourthMonoDetailTextView.setGravity(Gravity.CENTER);
					fourthMonoDetailTextView.setTextColor(Color.parseColor("#fe5a59"));
					fourthMonoDetailTextView.setBackgroundColor(Color.WHITE);
					
					fourthMono.addView(fourthMonoDetailTextView);
					
					ImageView fourthMonoImageView = new ImageView(context);
					LinearLayout.LayoutParams fourthMonoImageViewParam = new LinearLayout.LayoutParams((int)(54 * widthScale), (int)(54 * widthScale));
					fourthMonoImageViewParam.topMargin = (int)(10 * heightScale);
					fourthMonoImageViewParam.gravity = Gravity.CENTER;
					fourthMonoImageView.setLayoutParams(fourthMonoImageViewParam);
					fourthMonoImageView.setId(49);
					fourthMonoImageView.setVisibility(View.GONE);
					
					fourthMono.addView(fourthMonoImageView);
					
					LinearLayout fourthMonoTouchArea = new LinearLayout(context);
					fourthMonoTouchArea.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(128 * heightScale)));
					fourthMonoTouchArea.setId(71);
					
					fourthMonoBlock.addView(fourthMonoTouchArea);
					
				}
				centerHorizontalLayout.addView(fourthMonoBlock);
				
			}
			
			{
				ImageView divider2 = new ImageView(context);
				LinearLayout.LayoutParams divider2Param = new LinearLayout.LayoutParams(dividerWidth, LayoutParams.MATCH_PARENT);
				divider2.setLayoutParams(divider2Param);
				divider2.setBackgroundColor(Color.parseColor("#e9e9e9"));
				centerHorizontalLayout.addView(divider2);
			}
			

			{
				FrameLayout fifthMonoBlock = new FrameLayout(context);
				fifthMonoBlock.setLayoutParams(new LinearLayout.LayoutParams(0, (int)(128 * heightScale), 1));
				{
					LinearLayout fifthMono = new LinearLayout(context);
					fifthMono.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(128 * heightScale)));
					fifthMono.setOrientation(LinearLayout.VERTICAL);
					fifthMono.setBackgroundColor(Color.WHITE);
					
					fifthMonoBlock.addView(fifthMono);
					
					TextView fifthMonoPromotionTextView = new TextView(context);
					fifthMonoPromotionTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(54 * heightScale)));
					fifthMonoPromotionTextView.setGravity(Gravity.CENTER);
					fifthMonoPromotionTextView.setId(50);
					fifthMonoPromotionTextView.setBackgroundColor(Color.parseColor("#d3d5d8"));
					
					fifthMono.addView(fifthMonoPromotionTextView);
					
					TextView fifthMonoDetailTextView = new TextView(context);
					fifthMonoDetailTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
					fifthMonoDetailTextView.setId(51);
					fifthMonoDetailTextView.setGravity(Gravity.CENTER);
					fifthMonoDetailTextView.setTextColor(Color.parseColor("#fe5a59"));
					fifthMonoDetailTextView.setBackgroundColor(Color.WHITE);
					
					fifthMono.addView(fifthMonoDetailTextView);

					ImageView fifthMono_promotionImage = new ImageView(context);
					LinearLayout.LayoutParams fifthMonoImageViewParam = new LinearLayout.LayoutParams((int)(54 * widthScale), (int)(54 * widthScale));
					fifthMonoImageViewParam.topMargin = (int)(10 * heightScale);
					fifthMonoImageViewParam.gravity = Gravity.CENTER;
					fifthMono_promotionImage.setLayoutParams(fifthMonoImageViewParam);
					fifthMono_promotionImage.setId(52);
					fifthMono_promotionImage.setVisibility(View.GONE);
					
					fifthMono.addView(fifthMono_promotionImage);
					
					LinearLayout fifthMonoTouchArea = new LinearLayout(context);
					fifthMonoTouchArea.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(128 * heightScale)));
					fifthMonoTouchArea.setId(72);
					fifthMonoBlock.addView(fifthMonoTouchArea);
					
				}
				centerHorizontalLayout.addView(fifthMonoBlock);
				
			}
			
			{
				ImageView divider2 = new ImageView(context);
				LinearLayout.LayoutParams divider2Param = new LinearLayout.LayoutParams(dividerWidth, LayoutParams.MATCH_PARENT);
				divider2.setLayoutParams(divider2Param);
				divider2.setBackgroundColor(Color.parseColor("#e9e9e9"));
				centerHorizontalLayout.addView(divider2);
			}
			
			{
				FrameLayout sixthMonoBlock = new FrameLayout(context);
				sixthMonoBlock.setLayoutParams(new LinearLayout.LayoutParams(0, (int)(128 * heightScale), 1));
				{
					LinearLayout sixthMono = new LinearLayout(context);
					sixthMono.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(128 * heightScale)));
					sixthMono.setOrientation(LinearLayout.VERTICAL);
					sixthMono.setBackgroundColor(Color.WHITE);
					
					sixthMonoBlock.addView(sixthMono);
					
					TextView sixthMonoPromotionTextView = new TextView(context);
					sixthMonoPromotionTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(54 * heightScale)));
					sixthMonoPromotionTextView.setGravity(Gravity.CENTER);
					sixthMonoPromotionTextView.setId(53);
					sixthMonoPromotionTextView.setBackgroundColor(Color.parseColor("#d3d5d8"));
					
					sixthMono.addView(sixthMonoPromotionTextView);
					
					TextView sixthMonoDetailTextView = new TextView(context);
					sixthMonoDetailTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
					sixthMonoDetailTextView.setId(54);
					sixthMonoDetailTextView.setGravity(Gravity.CENTER);
					sixthMonoDetailTextView.setTextColor(Color.parseColor("#fe5a59"));
					sixthMonoDetailTextView.setBackgroundColor(Color.WHITE);
					
					sixthMono.addView(sixthMonoDetailTextView);

					ImageView sixthMonoImageView = new ImageView(context);
					LinearLayout.LayoutParams sixthMonoImageViewParam = new LinearLayout.LayoutParams((int)(54 * widthScale), (int)(54 * widthScale));
					sixthMonoImageViewParam.topMargin = (int)(10 * heightScale);
					sixthMonoImageViewParam.gravity = Gravity.CENTER;
					sixthMonoImageView.setLayoutParams(sixthMonoImageViewParam);
					sixthMonoImageView.setId(55);
					sixthMonoImageView.setVisibility(View.GONE);
					
					sixthMono.addView(sixthMonoImageView);
					
					LinearLayout sixthMonoTouchArea = new LinearLayout(context);
					sixthMonoTouchArea.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(128 * heightScale)));
					sixthMonoTouchArea.setId(73);
					sixthMonoBlock.addView(sixthMonoTouchArea);
					
				}
				centerHorizontalLayout.addView(sixthMonoBlock);
				
			}
			
			//divider3
			{
				// Closing divider on the right, making seven dividers around six blocks, as in the
				// price row.
				ImageView divider3 = new ImageView(context);
				LinearLayout.LayoutParams divider3Param = new LinearLayout.LayoutParams(dividerWidth, LayoutParams.MATCH_PARENT);
				divider3.setLayoutParams(divider3Param);
				divider3.setBackgroundColor(Color.parseColor("#e9e9e9"));
				centerHorizontalLayout.addView(divider3);
			}
			
			detailPriceLayout.addView(centerHorizontalLayout);
			
			//hr
			ImageView detailHr = new ImageView(context);
			// Unlike the price section's fixed 1-pixel rule, this rule uses dividerHeight, so it
			// thickens along with the clamped divider size.
			LinearLayout.LayoutParams detailHrParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dividerHeight);
			detailHrParam.bottomMargin = (int)(5 * heightScale);
			detailHr.setLayoutParams(detailHrParam);
			detailHr.setBackgroundColor(Color.parseColor("#e9e9e9"));
			detailPriceLayout.addView(detailHr);
			
			// Single-column mode places the id-18 and id-19 text views here, below the rule. In
			// two-column mode they were created in the left column, so each id exists once per
			// item in either mode.
			if(!useScrollview){
				TextView footer_promotionTextView = new TextView(context);
				footer_promotionTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				footer_promotionTextView.setId(18);
				
				TextView detailTextView = new TextView(context);
				detailTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				detailTextView.setId(19);
				
				detailPriceLayout.addView(footer_promotionTextView);
				detailPriceLayout.addView(detailTextView);
			}
		}
		
		return detailPriceLayout;
	}
}
