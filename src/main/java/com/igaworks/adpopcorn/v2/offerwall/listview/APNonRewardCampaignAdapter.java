/*
 * Supplies the rows of a list of campaigns that give no reward, each showing an icon, a name, a
 * star rating and the rating number. getView builds a row through
 * APNonRewardCampaignItemRow.MakeItemListView on first use, keeps its four children in a Holder
 * stored as the view tag, then fills them from the campaign model at that position. Text sizes,
 * paddings, star bitmaps and icon download sizes are base numbers multiplied by the width or
 * height scale read once from APDisplayUtils in the constructor. Every row created is also tracked
 * weakly so recycle() can release row resources when the list is torn down.
 */
package com.igaworks.adpopcorn.v2.offerwall.listview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.igaworks.adpopcorn.v2.common.APDisplayUtils;
import com.igaworks.adpopcorn.v2.common.APDownloader;
import com.igaworks.adpopcorn.v2.common.APResourceManager;
import com.igaworks.adpopcorn.v2.offerwall.model.APOfferwallCampaignModel;
import com.igaworks.util.RecycleUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class APNonRewardCampaignAdapter extends BaseAdapter {

	private Context context;
	private List<APOfferwallCampaignModel> data;
	
	/**
	 * Read once in the constructor; each pixel size below is a base value times one of these, e.g.
	 * 180 * 1.5 = 270 px.
	 */
	private double widthScale = 0;
	private double heightScale = 0;
	/**
	 * Filled by getView and walked by recycle(), which then sets it to null, so rows must not be
	 * created after recycle() runs.
	 */
	private List<WeakReference<View>> mRecycleList = new ArrayList<WeakReference<View>>();
	private boolean isLandscapeMode = false;
	
	/**
	 * data is kept by reference, so later changes to that list show up in the next getCount and
	 * getView calls.
	 */
	public APNonRewardCampaignAdapter(Context context, int imgSize, List<APOfferwallCampaignModel> data, boolean isLandscapeMode){
		this.context = context;
		this.data = data;
		this.isLandscapeMode = isLandscapeMode;
		this.widthScale = APDisplayUtils.getWidthScale();		
		this.heightScale = APDisplayUtils.getHeightScale();		
	}
	
	@Override
	public int getCount() {
		// A null list gives an empty adapter instead of an exception.
		if(data == null)
			return 0;
		
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	/**
	 * Caches the four child views found by id when a row is first built, so a reused row skips the
	 * lookups.
	 */
	public class Holder{
		public ImageView nonRewardAppIconIv;
		public TextView nonRewardAppNameTv;
		public RatingBar nonRewardRatingBar;
		public TextView nonRewardRatingTv;
		public int position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		Holder holder = null;
		
		// position is expected to be below getCount(), which bounds what the list asks for.
		APOfferwallCampaignModel model = this.data.get(position);
		
		String imageUrl = model.getIconImgUrl();
		String campaignName = model.getTitle();
		double averageRating = model.getAverageRating();
		
		if (v == null) {
			holder = new Holder();

			v = APNonRewardCampaignItemRow.MakeItemListView(context, isLandscapeMode);

			// Ids 0 to 3 match the setId calls in APNonRewardCampaignItemRow; changing either side
			// breaks these casts.
			holder.nonRewardAppIconIv = (ImageView) v.findViewById(0);
			holder.nonRewardAppNameTv = (TextView) v.findViewById(1);
			holder.nonRewardRatingBar = (RatingBar) v.findViewById(2);
			holder.nonRewardRatingTv = (TextView) v.findViewById(3);

			holder.position = position;
			
			v.setTag(holder);
			// One weak reference per row made; it does not keep detached views alive.
			mRecycleList.add(new WeakReference<View>(v));
		} else {
			holder = (Holder) v.getTag();
		}
		
		// Set before makeTextView, which forces single-line only when asked, so the name can wrap
		// to two lines.
		holder.nonRewardAppNameTv.setMaxLines(2);
		makeTextView(
				holder.nonRewardAppNameTv, 
				campaignName, 
				26,
				0, 
				Color.parseColor("#262626"), 
				null, 
				Typeface.NORMAL, 
				false, 
				TruncateAt.MARQUEE,
				true);
		holder.nonRewardAppNameTv.setPadding((int)(20 * widthScale), (int)(5 * heightScale), (int)(20 * widthScale), 0);
		
		// A rating of exactly 0.0 means no rating. The number is hidden (View.INVISIBLE,
		// which keeps its space) and the bar is drawn with the alternate empty-star image.
		if (averageRating == 0.0) {

			holder.nonRewardRatingTv.setVisibility(View.INVISIBLE);
			setRatingIv(holder.nonRewardRatingBar, averageRating, false);
			
		} else {
			holder.nonRewardRatingTv.setVisibility(View.VISIBLE);
			// Concatenation prints the double the Java way, e.g. 4.0 or 3.5, in bold on a single
			// line.
			makeTextView(
					holder.nonRewardRatingTv,
					averageRating + "",
					24,
					0, 
					Color.parseColor("#444848"), 
					null, 
					Typeface.NORMAL, 
					true,
					TruncateAt.END,
					false);
			
			setRatingIv(holder.nonRewardRatingBar, averageRating, true);
		}
	
		holder.nonRewardAppIconIv.setTag(imageUrl);
		
		// Landscape requests a 160-unit bitmap and portrait a 180-unit one, both sides using
		// widthScale so the icon stays square.
		if(isLandscapeMode){
			
			APDownloader.download(
					imageUrl, 
					holder.nonRewardAppIconIv, 
					(int)(160 * widthScale), 
					(int)(160 * widthScale));
		}else{
			APDownloader.download(
					imageUrl, 
					holder.nonRewardAppIconIv, 
					(int)(180 * widthScale), 
					(int)(180 * widthScale));
		}
		
		return v;
	}
	
	/**
	 * make textView method
	 */
	private void makeTextView(TextView textView,
			String text,
			int textSize,
			int textMaxWidth,
			int textColor,
			Typeface textFont,
			int textStyle,
			boolean singleLine,
			TruncateAt type,
			boolean paintFlag) {

		// Size is in raw pixels: textSize * heightScale truncated, e.g. 26 at a scale of 1.5 gives
		// 39 px.
		textView.setText(text);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (textSize * heightScale));
		// 0 means no maximum width is set.
		if (textMaxWidth != 0)
			textView.setMaxWidth(textMaxWidth);
		textView.setTextColor(textColor);
		// A null font falls back to Typeface.DEFAULT with the given style.
		if (textFont == null)
			textView.setTypeface(Typeface.DEFAULT, textStyle);
		else
			textView.setTypeface(textFont, textStyle);
		// false leaves the view's current line setting as it is rather than turning single-line
		// off.
		if (singleLine)
			textView.setSingleLine(singleLine);
		textView.setEllipsize(type);
		// The bold flag is OR-ed in, so repeated calls on a reused view change nothing more; it is
		// never cleared here.
		if(paintFlag)
		    textView.setPaintFlags(textView.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
	}
	
	/**
	 * Releases every tracked row that is still reachable; any exception is swallowed so teardown
	 * carries on.
	 */
	public void recycle(){
		try {
			if(mRecycleList != null) {

				for(WeakReference<View> ref : mRecycleList) {
					RecycleUtils.recursiveRecycle(ref.get());
				}
				
				mRecycleList.clear();
				mRecycleList = null;
			}
		} catch(Exception e) {}
	}
	
	/**
	 * visibility picks the empty-star image: true loads img_star_transparent, false loads
	 * img_star_transparent2 for unrated items.
	 */
	private void setRatingIv(RatingBar ratingBar, double averageRating, boolean visibility) {

		try {

			Bitmap fullStarBmp = APResourceManager.getBitmapResource(context, "com/igaworks/adpopcorn/res/img_star_full.png");

			Bitmap emptyStarBmp = null;

			if (visibility) {
				emptyStarBmp = APResourceManager.getBitmapResource(context, "com/igaworks/adpopcorn/res/img_star_transparent.png");
			} else {
				emptyStarBmp = APResourceManager.getBitmapResource(context, "com/igaworks/adpopcorn/res/img_star_transparent2.png");
			}

			// If either bitmap is missing the bar is hidden rather than drawn in its default
			// style.
			if (fullStarBmp != null && emptyStarBmp != null) {
			
				if(isLandscapeMode){
					// Stars become squares of 25 (landscape) or 30 (portrait) units times
					// widthScale; each is one tile of the bar's repeating shader.
					fullStarBmp = Bitmap.createScaledBitmap(fullStarBmp, (int)(25 * widthScale), (int)(25 * widthScale), true);
				}else{
					fullStarBmp = Bitmap.createScaledBitmap(fullStarBmp, (int)(30 * widthScale), (int)(30 * widthScale), true);
				}
	
				if(isLandscapeMode){
					emptyStarBmp = Bitmap.createScaledBitmap(emptyStarBmp, (int)(25 * widthScale), (int)(25 * widthScale), true);
				}else{
					emptyStarBmp = Bitmap.createScaledBitmap(emptyStarBmp, (int)(30 * widthScale), (int)(30 * widthScale), true);
				}
	
				// Order matches the ids in buildRatingBarDrawables: background and secondary
				// progress get the empty star, progress the full star.
				Bitmap[] images = {emptyStarBmp, emptyStarBmp, fullStarBmp};
	
				ratingBar.setProgressDrawable(buildRatingBarDrawables(images));
			} else {
				ratingBar.setVisibility(View.GONE);
			}
		
		} catch (Exception e) {

			/**
			 * When failed to load an image, make the RatingBar invisible. 
			 */
			ratingBar.setVisibility(View.GONE);
		}
		
		// These run even when the bar was hidden above; a step of 0.1 shows 3.7 as 3.7 stars
		// rather than snapping it, and indicator mode blocks user input.
		if (ratingBar != null) {
			ratingBar.setStepSize((float)0.1);
			ratingBar.setThumb(null);
			ratingBar.setRating((float) averageRating);
			ratingBar.setIsIndicator(true);
		}
	}
	
	/**
	 * Builds a three-layer drawable whose star bitmaps tile across the bar, tagged with the layer
	 * ids a RatingBar looks up.
	 */
	private Drawable buildRatingBarDrawables(Bitmap[] images) {

		ShapeDrawable backgroundDrawable = null;
		ShapeDrawable progressDrawable = null;
		ShapeDrawable secondaryProgressDrawable = null;

		// layer ids expected by the RatingBar's progress drawable
		int[] ids = { 
				android.R.id.background, 
				android.R.id.secondaryProgress, 
				android.R.id.progress 
				};

		float radius[] = { 5, 5, 5, 5, 5, 5, 5, 5 };
		Drawable[] drawables = new Drawable[ids.length];

		// iterate through ids
		for (int i = 0; i < ids.length; i++) {
			progressDrawable = new ShapeDrawable(new RoundRectShape(radius, null, null));
			// REPEAT tiles the star across the bar width; CLAMP extends its edge pixels
			// vertically.
			BitmapShader bitmapShader = new BitmapShader(images[i], Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
			progressDrawable.getPaint().setShader(bitmapShader);
			 
			switch (i) {
			 
			 case 0:
			 backgroundDrawable = progressDrawable;
			 drawables[i] = backgroundDrawable;
			 break;
			 
			 case 1:
			 case 2:
			 secondaryProgressDrawable = progressDrawable;
			 // A ClipDrawable reveals a left-hand share of its width set by the level the
			 // RatingBar derives from its rating, so a partial star shows as a cut-off full star
			 // over the empty one.
			 ClipDrawable clipDrawable = new ClipDrawable(secondaryProgressDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
			 drawables[i] = clipDrawable;
			 break;
			 }
		}

		LayerDrawable layerDrawable = new LayerDrawable(drawables);

		// assign ids to drawables in LayerDrawable
		for (int i = 0; i < ids.length; i++) {
			// Ids are set by index, tying each layer to its android.R.id so the RatingBar finds
			// background, secondaryProgress and progress.
			layerDrawable.setId(i, ids[i]);
		}

		return layerDrawable;
	}
}
