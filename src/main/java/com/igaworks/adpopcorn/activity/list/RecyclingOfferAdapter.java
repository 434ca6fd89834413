/*
 * Feeds a list view with offer cards built from OfferDetail objects. getView creates a
 * ListItemLayout row on first use and caches its views in an OfferCardHolder kept as the view tag.
 * On every call it then sets the icon size and badge, the CM label, title, description, price line
 * and a two-line status text, and starts the icon image load. Colors are read from AdPOPcornStyler
 * once in the constructor. Each newly built row is also tracked by a weak reference, and recycle()
 * passes all tracked rows to RecycleUtils.recursiveRecycle and drops the tracking list.
 */
package com.igaworks.adpopcorn.activity.list;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.v2.common.APResourceManager;
import com.igaworks.adpopcorn.activity.resource.list.holder.OfferCardHolder;
import com.igaworks.adpopcorn.cores.common.AdPopcornStrings;
import com.igaworks.adpopcorn.cores.common.ScreenScale;
import com.igaworks.adpopcorn.ImageLoader;
import com.igaworks.adpopcorn.cores.model.OfferDetail;
import com.igaworks.adpopcorn.v2.style.AdPOPcornStyler;
import com.igaworks.util.RecycleUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RecyclingOfferAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Raw list of OfferDetail objects; setItems can replace it, and a null list counts as zero
	 * rows.
	 */
	private List items;

	private double widthScale;
	private double heightScale;

	private String textColorHex;
	private String rewardColorHex;
	private GradientDrawable rewardBoarderGrad;
	private GradientDrawable blueBoarderGrad;
	private GradientDrawable imgCircleGrad;

	/**
	 * Color string placed in the HTML font tag of the price line.
	 */
	private String BluelinkColorHex;

	/**
	 * Holds one weak reference per view this adapter built, so tracking the views does not keep
	 * the rows in memory.
	 */
	private List recycledViews = new ArrayList();

	private AdPopcornStrings TextConfig;

	@SuppressWarnings("unchecked")
	public RecyclingOfferAdapter(Context context, int listRowId, List items,
			AdPopcornStrings TextConfig) {
		this.context = context;
		this.items = items;
		this.TextConfig = TextConfig;

		this.widthScale = ScreenScale.getWidthScale();
		this.heightScale = ScreenScale.getHeightScale();

		// A non-default color becomes "#" plus its 8 zero-padded hex digits, which
		// Color.parseColor reads for any alpha.
		if (AdPOPcornStyler.themeStyle.rewardThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_REWARD_THEME)
			this.rewardColorHex = String.format("#%08x", AdPOPcornStyler.themeStyle.rewardThemeColor);
		else
			this.rewardColorHex = "#ffeb4f23"; // 기본 상금 텍스트 컬러

		// A custom text color also feeds the price link color: an opaque value such as "#ff123456"
		// has its "ff" alpha replaced by "00", giving "#00123456". The default case uses the
		// six-digit "#262626".
		if (AdPOPcornStyler.themeStyle.textThemeColor != AdPOPcornStyler.themeStyle.DEFAULT_TEXT_THEME) {
			this.textColorHex = String.format("#%08x", AdPOPcornStyler.themeStyle.textThemeColor);

			this.BluelinkColorHex = String.format("#%08x", AdPOPcornStyler.themeStyle.textThemeColor);

			if (this.BluelinkColorHex.contains("#ff"))
				this.BluelinkColorHex = this.BluelinkColorHex.replace("#ff",
						"#00");

		} else {
			this.textColorHex = "#ff262626";
			this.BluelinkColorHex = "#262626";
		}

		this.rewardBoarderGrad = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
						Color.WHITE, Color.WHITE });
		rewardBoarderGrad.setShape(GradientDrawable.RECTANGLE);
		rewardBoarderGrad.setCornerRadius(5);
		rewardBoarderGrad.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		rewardBoarderGrad.setStroke(2, Color.parseColor(this.rewardColorHex));

		this.blueBoarderGrad = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
						Color.WHITE, Color.WHITE });
		blueBoarderGrad.setShape(GradientDrawable.RECTANGLE);
		blueBoarderGrad.setCornerRadius(5f);
		blueBoarderGrad.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		blueBoarderGrad.setStroke(2, Color.parseColor("#007aff"));

		// Corner radius in pixels, 8 times the width scale and truncated, so 12 at scale 1.5.
		int corner = (int) (8 * this.widthScale);
		this.imgCircleGrad = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
						0xFF545757, 0xFF545757 });
		this.imgCircleGrad.setShape(GradientDrawable.RECTANGLE);
		// setCornerRadii takes an x and a y radius for each of the four corners, so eight equal
		// values round every corner alike.
		this.imgCircleGrad.setCornerRadii(new float[] { corner, corner, corner,
				corner, corner, corner, corner, corner });
		this.imgCircleGrad.setGradientType(GradientDrawable.LINEAR_GRADIENT);
	}

	/**
	 * Only swaps the list reference; nothing here tells the list view to redraw.
	 */
	public void setItems(List data) {
		this.items = data;
	}

	@Override
	public int getCount() {
		if (this.items == null) {
			return 0;
		}
		return this.items.size();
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
		View v = convertView;
		OfferCardHolder holder = null;
		OfferDetail od = ((OfferDetail) this.items.get(position));

		// holder
		ImageView holder_icon;
		ImageView holder_icon_circle;

		String offerIcon;
		String offerPriceLabel;
		String offerPrice;
		String offerTitle;
		String desc;
		String offerStatus;
		int offerIconCircle;
		boolean offerIsCM;
		int offerPriceLableId;
		int offerPriceImage;

		offerIcon = od.getIconUrl();
		offerTitle = od.getTitle();
		desc = od.getDescription();
		offerStatus = od.getStatusText();
		offerIconCircle = od.getBadgeType();
		offerIsCM = od.isCm();
		offerPriceImage = od.getPriceType();
		offerPrice = od.getPrice();
		offerPriceLableId = od.getStatusLabelType();
		offerPriceLabel = null;

		// The lookups expect ListItemLayout.create to give its views the ids 0 to 9. The holder
		// keeps them so a reused row skips findViewById.
		if (null == v) {
			holder = new OfferCardHolder();
			v = ListItemLayout.create(this.context);
			holder.container = (LinearLayout) v
					.findViewById(0);
			holder_icon = (ImageView) v.findViewById(1);
			holder.iconView = holder_icon;

			holder_icon_circle = (ImageView) v.findViewById(2);
			holder.badgeView = holder_icon_circle;

			holder.infoContainer = (LinearLayout) v.findViewById(3);
			holder.titleView = (TextView) v.findViewById(4);
			holder.descriptionView = (TextView) v.findViewById(5);
			holder.priceLabelView = (TextView) v.findViewById(6);
			holder.statusContainer = (LinearLayout) v
					.findViewById(7);
			holder.cmLabelView = (TextView) v.findViewById(8);
			holder.statusView = (TextView) v.findViewById(9);
			holder.rowView = v;
			holder.position = position;
			v.setTag(holder);
		} else {
			holder = (OfferCardHolder) v.getTag();
		}

		// Each call resets every view, because a reused row still shows the previous offer.
		holder.container.setBackgroundColor(Color.WHITE);

		// Badge type 0 hides the badge with INVISIBLE, so it still takes its space, and places the
		// icon with no top margin. Type 1 shows the ic_new image and any other value the ic_hot
		// image, with the icon moved down 6 scaled pixels.
		if (offerIconCircle == 0) {
			// The icon is square, with both sides taken from the width scale: 128 at scale 1, 192
			// at 1.5.
			FrameLayout.LayoutParams fOfferIconParams = new FrameLayout.LayoutParams((int) (128 * this.widthScale),
					(int) (128 * this.widthScale));
			fOfferIconParams.leftMargin = (int) (12*widthScale);
			holder.iconView.setLayoutParams(fOfferIconParams);
			holder.badgeView.setVisibility(View.INVISIBLE);

		} else {
			FrameLayout.LayoutParams fOfferIconParams = new FrameLayout.LayoutParams((int) (128 * this.widthScale),
					(int) (128 * this.widthScale));
			fOfferIconParams.leftMargin= (int) (12*widthScale);
			fOfferIconParams.topMargin= (int) (6*heightScale);

			holder.iconView.setLayoutParams(fOfferIconParams);
			holder.badgeView.setVisibility(View.VISIBLE);

			if( offerIconCircle == 1 ){
				holder.badgeView.setImageBitmap(APResourceManager.getBitmapResource(this.context, "com/igaworks/adpopcorn/res/ic_new.png"));
			}else {
			holder.badgeView.setImageBitmap(APResourceManager.getBitmapResource(this.context, "com/igaworks/adpopcorn/res/ic_hot.png"));
			}
		}

		// GONE, unlike INVISIBLE, frees the label's space for non-CM offers. CM rows get the
		// shared imgCircleGrad as the label background.
		if (offerIsCM) {

			
			holder.cmLabelView.setVisibility(View.VISIBLE);
			styleText(holder.cmLabelView, this.TextConfig.cmLabelText, 18, 0, Color.parseColor("#ffffff"),
					null, Typeface.NORMAL, false, TruncateAt.END, true);
			holder.cmLabelView.setBackgroundDrawable(this.imgCircleGrad);

		} else {
			holder.cmLabelView.setVisibility(View.GONE);
		}

		styleText(holder.titleView, offerTitle, 32, 0, Color.parseColor(this.textColorHex),
				null, Typeface.NORMAL, true, TruncateAt.END, true);
		styleText(holder.descriptionView, desc, 24, 0, Color.parseColor("#444848"), null, Typeface.NORMAL,
				true, TruncateAt.END, false);

		// Price type 1 uses the primary text and 2 the secondary. Any other value clears the
		// label's text and resets its style.
		if (offerPriceImage == 1) {

			styleText(holder.priceLabelView, "", 24, 0,
					Color.parseColor(this.rewardColorHex), null, Typeface.NORMAL, true,
					TruncateAt.END, false);
			// For a price of "500" with the default color, this renders the primary text, a space
			// and <font color=#262626>500</font>.
			holder.priceLabelView.setText(Html.fromHtml(this.TextConfig.primaryPriceText + " "
					+ "<font color=" + this.BluelinkColorHex + ">"
					+ offerPrice + "</font>"));

		} else if (offerPriceImage == 2) {

			styleText(holder.priceLabelView, "", 24, 0,
					Color.parseColor(this.rewardColorHex), null, Typeface.NORMAL, true,
					TruncateAt.END, false);
			holder.priceLabelView.setText(Html.fromHtml(this.TextConfig.secondaryPriceText + " "
					+ "<font color=" + this.BluelinkColorHex + ">"
					+ offerPrice + "</font>"));

		} else {

			styleText(holder.priceLabelView, "", 24, 0,
					Color.parseColor(this.rewardColorHex), null, Typeface.NORMAL, true,
					TruncateAt.END, false);

		}

		// Single-line mode is off here so the status text can show its title and the status on two
		// lines.
		styleText(holder.statusView, "", 24, 0, Color.parseColor(this.rewardColorHex), null,
				Typeface.NORMAL, false, TruncateAt.END, true);

		// Label types 1, 2 and 3 pick the second, third and fourth titles; 0 and any other value
		// use the default title.
		if (offerPriceLableId == 0) {

			holder.statusView.setText(this.TextConfig.defaultStatusTitle + "\n" + offerStatus);

		} else if (offerPriceLableId == 1) {

			holder.statusView.setText(this.TextConfig.secondStatusTitle + "\n" + offerStatus);

		} else if (offerPriceLableId == 2) {

			holder.statusView.setText(this.TextConfig.thirdStatusTitle + "\n" + offerStatus);

		} else if (offerPriceLableId == 3) {

			holder.statusView.setText(this.TextConfig.fourthStatusTitle + "\n" + offerStatus);

		} else {
			holder.statusView.setText(this.TextConfig.defaultStatusTitle + "\n" + offerStatus);
		}

		// The width and height passed here equal the icon's layout size of 128 scaled by the width
		// scale.
		ImageLoader.loadImage(context, offerIcon, holder.iconView, (int) (128 * this.widthScale),
				(int) (128 * this.widthScale), null);

		// Added once for each newly built view, so reused views are not added again. getView
		// must not run after recycle(), because the list is then null.
		if (convertView == null)
			this.recycledViews.add(new WeakReference(v));

		return v;
	}

	/**
	 * A maxWidth of 0 leaves the view's maximum width untouched. Text size uses the height scale,
	 * so 24 at scale 1.5 becomes 36 px.
	 */
	private void styleText(TextView tv, String str, int size, int maxWidth,
			int color, Typeface ga, int style, boolean singleLine,
			TruncateAt ellipsize, boolean useFakeBold) {
	    tv.setText(str);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (size * this.heightScale));
		if(maxWidth!=0){
			tv.setMaxWidth(maxWidth);
		}
		    
		tv.setTextColor(color);
		if (ga == null)
			tv.setTypeface(Typeface.DEFAULT, style);
		else
			tv.setTypeface(ga, style);
		tv.setSingleLine(singleLine);
		tv.setEllipsize(ellipsize);
		// The flag is only ever added, so each view is passed the same useFakeBold value on every
		// call to stay consistent across reuse.
		if (useFakeBold) {
			tv.setPaintFlags(tv.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
		}
	}

	public void recycle() {
		try {
			if (this.recycledViews != null) {
				Iterator i = this.recycledViews.iterator();

				while (i.hasNext()) {
					// get() returns null for a view that has already been garbage collected, and
					// that null goes to recursiveRecycle as is.
					View v = (View) ((WeakReference) i.next()).get();
					RecycleUtils.recursiveRecycle(v);
				}
				this.recycledViews.clear();
				// Nulling the list makes a second recycle() skip the loop through the null check.
				// An exception inside the loop is swallowed, which leaves the list uncleared.
				this.recycledViews = null;
			}
		} catch (Exception e) {
		}
	}
}
