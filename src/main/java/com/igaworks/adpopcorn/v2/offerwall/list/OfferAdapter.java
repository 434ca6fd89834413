/*
 * Shows OfferItem entries from a caller-supplied list as OfferCardView cards. Cards are recycled
 * through a ViewHolder that caches the four children found by ids 0 to 3. For each position,
 * getView fills the title through bindText, the number and star bar through bindText and
 * bindRating, and starts an ImageLoader request for the icon. Sizes are design units times the
 * DisplayUtils scales read once in the constructor, so DisplayUtils must already be initialized
 * when the adapter is built.
 */
package com.igaworks.adpopcorn.v2.offerwall.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader.TileMode;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import com.igaworks.adpopcorn.v2.common.AssetUtils;
import com.igaworks.adpopcorn.v2.common.DisplayUtils;
import com.igaworks.adpopcorn.v2.common.ImageLoader;
import com.igaworks.adpopcorn.v2.offerwall.model.OfferItem;

/**
 * Adapter that shows offer items as cards with an icon, a title and a star rating.
 */
public class OfferAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Held as given, not copied; getView casts each element to OfferItem, and a null list counts
	 * as empty in getCount.
	 */
	final private List items;

	private double widthScale;
	private double heightScale;
	private boolean isWide;

	public OfferAdapter(Context context, int offerType, List offerItems, boolean isWide) {
		this.context = context;
		this.items = offerItems;
		this.isWide = isWide;
		widthScale = DisplayUtils.getWidthScale();
		heightScale = DisplayUtils.getHeightScale();
	}

	public int getCount() {
		if (this.items == null)
			return 0;
		return this.items.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View view = convertView;
		OfferItem item = (OfferItem) items.get(position);

		final String imageUrl = item.getImageUrl();
		String title = item.getTitle();
		double rating = item.getRating();

		ViewHolder holder;

		// A card is built only when no recycled view is offered; otherwise the holder comes from
		// the tag set here, so every view passed back must have come from this branch.
		if (view == null) {
			holder = new ViewHolder();
			view = OfferCardView.create(context, isWide);
			holder.image = (ImageView) view.findViewById(0);
			holder.title = (TextView) view.findViewById(1);
			holder.rating = (RatingBar) view.findViewById(2);
			holder.ratingText = (TextView) view.findViewById(3);
			holder.position = position;
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// Every setting is reapplied on each call because a recycled card still holds the previous
		// item's values.
		holder.title.setMaxLines(2);
		bindText(holder.title, title, 26, 0, Color.parseColor("#262626"), null, Typeface.NORMAL, false, TruncateAt.MARQUEE, true);
		holder.title.setPadding((int) (20 * widthScale), (int) (5 * heightScale),
				(int) (20 * widthScale), 0);

		// A zero rating hides the number with INVISIBLE, which keeps its space, and uses a
		// different empty-star image. Otherwise the number is the double's string, e.g. 4.5 gives
		// "4.5".
		if (rating == 0) {
			holder.ratingText.setVisibility(View.INVISIBLE);
			bindRating(holder.rating, rating, false);
		} else {
			holder.ratingText.setVisibility(View.VISIBLE);
			bindText(holder.ratingText, rating + "", 24, 0, Color.parseColor("#444848"), null, Typeface.NORMAL, true, TruncateAt.END,
					false);
			bindRating(holder.rating, rating, true);
		}

		holder.image.setTag(imageUrl);

		// The requested size is larger than the icon view: 160 against 144 units when wide, 180
		// against 160 otherwise.
		if (isWide) {
			ImageLoader.loadImage(imageUrl, holder.image, (int) (160 * widthScale), (int) (160 * widthScale));
		} else {
			ImageLoader.loadImage(imageUrl, holder.image, (int) (180 * widthScale), (int) (180 * widthScale));
		}

		// One entry is added per newly created view; recycled views are not added again. Weak
		// references don't keep the views alive.
		if (convertView == null)
			viewRefs.add(new WeakReference(view));

		return view;
	}

	public class ViewHolder {
		public ImageView image;
		public TextView title;
		public RatingBar rating;
		public TextView ratingText;
		public int position;
	}

	/**
	 * Text size is set in pixels as fontSize × heightScale, truncated, e.g. 26 at scale 1.5 gives
	 * 39 px. A nonzero line becomes a maximum width in pixels. Single-line and fake bold are only
	 * ever switched on here, never off.
	 */
	private void bindText(TextView textView, String text, int fontSize, int line, int color, Typeface typeface,
			int typefaceStyle, boolean isSingleline, TextUtils.TruncateAt ellipsize, boolean bold) {

		textView.setText(text);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (fontSize * heightScale));

		if (line != 0) {
			textView.setMaxWidth(line);
		}

		textView.setTextColor(color);

		if (typeface == null) {
			textView.setTypeface(Typeface.DEFAULT, typefaceStyle);
		} else {
			textView.setTypeface(typeface, typefaceStyle);
		}

		if (isSingleline) {
			textView.setSingleLine(isSingleline);
		}

		textView.setEllipsize(ellipsize);
		if (bold)
			textView.setPaintFlags(textView.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);

	}

	/**
	 * Builds a three-layer star drawable and installs it on the RatingBar. The bar is set GONE if
	 * either bitmap is null or any step throws. The bitmaps are loaded from assets and scaled on
	 * every call.
	 */
	private void bindRating(RatingBar rating, double score, boolean onOff) {

		Bitmap fullStarBmp;
		Bitmap emptyStarBmp;
		Drawable[] l = null;
		try {
			fullStarBmp = AssetUtils.getBitmap(context, "com/igaworks/adpopcorn/res/img_star_full.png");
			emptyStarBmp = null;

			if (onOff) {
				emptyStarBmp = AssetUtils.getBitmap(context, "com/igaworks/adpopcorn/res/img_star_transparent.png");
			} else {
				emptyStarBmp = AssetUtils.getBitmap(context, "com/igaworks/adpopcorn/res/img_star_transparent2.png");
			}

			if (fullStarBmp == null || emptyStarBmp == null) {
				rating.setVisibility(View.GONE);
			} else {

				Bitmap displayBmpFull;
				Bitmap displayBmpEmpty;

				if (isWide) {
					displayBmpFull = Bitmap.createScaledBitmap(fullStarBmp, (int) (25 * widthScale),
							(int) (25 * widthScale), true);
				} else {
					displayBmpFull = Bitmap.createScaledBitmap(fullStarBmp, (int) (30 * widthScale),
							(int) (30 * widthScale), true);
				}

				if (isWide) {
					displayBmpEmpty = Bitmap.createScaledBitmap(emptyStarBmp, (int) (25 * widthScale),
							(int) (25 * widthScale), true);
				} else {
					displayBmpEmpty = Bitmap.createScaledBitmap(emptyStarBmp, (int) (30 * widthScale),
							(int) (30 * widthScale), true);
				}

				int size = 3;
				l = new Drawable[size];

				Bitmap[] b = new Bitmap[size];
				b[0] = displayBmpEmpty;
				b[1] = displayBmpEmpty;
				b[2] = displayBmpFull;

				for (int i = 0; i < size; i++) {
					// Eight equal radii round every corner by 5 px. The shader repeats the star
					// horizontally so one bitmap tiles across the bar, and clamps it vertically.
					float[] v = new float[] { 5, 5, 5, 5, 5, 5, 5, 5 };
					ShapeDrawable shape = new ShapeDrawable(new RoundRectShape(v, null, null));
					BitmapShader bs = new BitmapShader(b[i], TileMode.REPEAT, TileMode.CLAMP);
					shape.getPaint().setShader(bs);
					ClipDrawable drawable = new ClipDrawable(shape, Gravity.LEFT, ClipDrawable.HORIZONTAL);
					// Layer 0 is the unclipped empty-star background. Layers 1 and 2 are
					// ClipDrawables revealed from the left as their level grows, so the full stars
					// cover only the filled fraction.
					if (i == 0) {
						l[i] = shape;
					} else {
						l[i] = drawable;
					}
				}
				// These ids are how the progress bar finds its background, secondary and primary
				// layers inside the LayerDrawable.
				int[] id = { android.R.id.background, android.R.id.secondaryProgress, android.R.id.progress };
				LayerDrawable layerDrawable = new LayerDrawable(l);
				for (int i = 0; i < l.length; i++) {
					layerDrawable.setId(i, id[i]);
				}

				rating.setProgressDrawable(layerDrawable);

			}
		} catch (Exception e) {
			rating.setVisibility(View.GONE);
		}

		if (rating != null) {
			// A 0.1 step lets fractional ratings such as 3.7 draw a partly filled star; indicator
			// mode stops the user from changing the value.
			rating.setStepSize(0.1f);
			rating.setThumb(null);
			rating.setRating((float) score);
			rating.setIsIndicator(true);
		}

	}

	/**
	 * Grows by one weak reference per newly built card; nothing in this class reads it.
	 */
	private List viewRefs = new ArrayList();
}
