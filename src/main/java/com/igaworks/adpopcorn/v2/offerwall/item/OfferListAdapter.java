/*
 * Feeds a list of OfferItem objects into OfferCardView cards for an AdapterView. getView creates a
 * card or reuses the recycled one, and caches its four children in a ViewHolder stored as the view
 * tag. It then sets the title, the rating text and a star bar built from bundled bitmaps, and
 * starts the image download through APDownloader. Sizes come from the width and height scales
 * captured in the constructor, and the compact flag picks the card size, star size and download
 * size together. Each returned view is also recorded in a weak-reference list.
 */
package com.igaworks.adpopcorn.v2.offerwall.item;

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
import com.igaworks.adpopcorn.v2.offerwall.model.OfferItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class OfferListAdapter extends BaseAdapter{
	/**
	 * One weak reference is kept per live view; cleared entries and older entries for the same
	 * view are removed before appending. The list itself does not keep views alive.
	 */
	private List viewRefs = new ArrayList();
	
	private Context context;
	/**
	 * Raw list whose elements getView casts to OfferItem; getCount reports a null list as zero
	 * rows.
	 */
	private List items;
	private boolean compact;
	private double widthScale;
	private double heightScale;
	
	
		/**
		 * Caches the children found by ids 0 to 3, so a recycled card needs no new findViewById
		 * lookups.
		 */
		public class ViewHolder {
	        public int position;
	        public TextView title;
	        public ImageView image;
	        public TextView ratingText; // rating text
	        public RatingBar ratingBar;//평가바
	        
	    }
		
		
	public OfferListAdapter(Context context, int textViewResourceId, List items, boolean compactView) {
		this.context = context;
		this.items = items;
		this.compact = compactView;
		this.widthScale = APDisplayUtils.getWidthScale();
		this.heightScale = APDisplayUtils.getHeightScale();
	}

	@Override
	public int getCount() {
		if (items == null) {
			return 0;
		} else {
			return items.size();
		}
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		OfferItem item = (OfferItem) items.get(position);
		final String imageUrl = item.getImageUrl();
		String offerName = item.getTitle();
		final double rating = item.getRating();
		
		ViewHolder holder;
		
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = OfferCardView.create(this.context, this.compact);			
			holder.image = (ImageView) convertView.findViewById(0);
			holder.title = (TextView) convertView.findViewById(1);
			holder.ratingBar = (RatingBar) convertView.findViewById(2);
			holder.ratingText = (TextView) convertView.findViewById(3);
			holder.position = position;
			
			convertView.setTag(holder);
			
		}
		else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		holder.title.setMaxLines(2);
		styleText(holder.title,offerName,26,0,Color.parseColor("#262626"),null,Typeface.NORMAL,false,TruncateAt.MARQUEE,true);
		holder.title.setPadding((int)(20 * widthScale), (int)(5 * heightScale), (int)(20 * widthScale), 0);
		
		// A rating of exactly 0 hides the text with INVISIBLE, which keeps its space in the row,
		// and draws the bar with the inactive empty-star image. Any other rating shows the double
		// as concatenated, e.g. 4.5 shows as "4.5".
		if( rating == 0 ) {
			holder.ratingText.setVisibility(View.INVISIBLE);
			applyRating(holder.ratingBar, rating, false);
		} else {
			holder.ratingText.setVisibility(View.VISIBLE);
			styleText(holder.ratingText,""+rating,24,0,Color.parseColor("#444848"),null,Typeface.NORMAL,true,TruncateAt.END,false);
			applyRating(holder.ratingBar, rating, true);
		}
				
		holder.image.setTag(imageUrl);
		
		// The download size is 16 or 20 units larger than the 144 or 160 unit image view, and it
		// uses widthScale on both sides to stay square.
		if(compact){
			APDownloader.download(imageUrl, holder.image, (int)(160 * this.widthScale), (int)(160 * this.widthScale));		
		}else{
			APDownloader.download(imageUrl, holder.image, (int)(180 * this.widthScale), (int)(180 * this.widthScale));		
		}

		
        // Walks backwards so that removing index i does not shift entries that have not been
        // visited yet.
        for (int i = viewRefs.size() - 1; i >= 0; i--) {
        	Object ref = ((WeakReference) viewRefs.get(i)).get();
        	if (ref == null || ref == convertView) {
        		viewRefs.remove(i);
        	}
        }
        viewRefs.add(new WeakReference(convertView));
        
        				
		return convertView;
	}
	
	/**
	 * Text size is set in raw pixels as textSize times the height scale, e.g. 26 at scale 1.5
	 * gives 39 px. A maxWidth of 0 and a singleline of false leave the view's current setting
	 * untouched. The fake-bold flag is only ever added here, never cleared.
	 */
	private void styleText(TextView tx,String text,int textSize,int maxWidth,int textColor,Typeface typeface,int style,boolean singleline,TruncateAt truncateat,boolean isFakeBold){
		tx.setText(text);
		tx.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(textSize * this.heightScale));
		if(maxWidth != 0 )
			tx.setMaxWidth(maxWidth);
		tx.setTextColor(textColor);
		
		if(typeface == null) {			
			tx.setTypeface(Typeface.DEFAULT, style);
		} else {
			tx.setTypeface(typeface,style);
		}
		
		if(singleline)
			tx.setSingleLine(singleline);
		tx.setEllipsize(truncateat);
		if(isFakeBold) {
			int mPaintFlags = tx.getPaintFlags();
			tx.setPaintFlags(mPaintFlags | Paint.FAKE_BOLD_TEXT_FLAG);
		}
			
	}
	
	/**
	 * Loads the full star and one of two empty-star bitmaps (the second one when isActive is
	 * false), scales both to a square 25 or 30 times the width scale, and installs them as the
	 * bar's progress drawable. If either bitmap is null or any step throws, the bar is set to GONE
	 * instead. The step, thumb, rating and indicator settings below run in every case.
	 */
	private void applyRating(RatingBar ratingBar, double rating, boolean isActive) {		
		Bitmap starFullBitmap = null;
		Bitmap starTransparentBitmap = null;
		
		try {			
			starFullBitmap = APResourceManager.getBitmapResource(this.context, "com/igaworks/adpopcorn/res/img_star_full.png");
			if(isActive) {
				starTransparentBitmap = APResourceManager.getBitmapResource(this.context, "com/igaworks/adpopcorn/res/img_star_transparent.png");
			} else {
				starTransparentBitmap = APResourceManager.getBitmapResource(this.context, "com/igaworks/adpopcorn/res/img_star_transparent2.png");
			}
			
			
			
			if (starFullBitmap != null && starTransparentBitmap != null) {
				if( compact ){
					starFullBitmap = Bitmap.createScaledBitmap(starFullBitmap, (int)(25* widthScale), (int)(25 * widthScale), true);
					starTransparentBitmap = Bitmap.createScaledBitmap(starTransparentBitmap, (int)(25* widthScale), (int)(25 * widthScale), true);					
				}else{
					starFullBitmap = Bitmap.createScaledBitmap(starFullBitmap, (int)(30* widthScale), (int)(30 * widthScale), true);
					starTransparentBitmap = Bitmap.createScaledBitmap(starTransparentBitmap, (int)(30* widthScale), (int)(30 * widthScale), true);
					
				}
				
				
				Drawable layers = MakeRatingProgressDrawFromImage(new Bitmap[]{starTransparentBitmap, starTransparentBitmap, starFullBitmap});		        
		          
		    	ratingBar.setProgressDrawable(layers);
			}else{
				//이미지를 받아 올수 없을경우 별점 표기안함
				ratingBar.setVisibility(View.GONE);					
			}
		}catch(Exception e) {
			//이미지를 받아 올수 없을경우 별점 표기안함
			ratingBar.setVisibility(View.GONE);			
		}
		
		if(ratingBar != null){
			   ratingBar.setStepSize(0.1f);
			   ratingBar.setThumb(null);
			   ratingBar.setRating((float)rating); //별점 채우기
			   ratingBar.setIsIndicator(true); //별점 클릭 못하게끔
		}
	
	}
	
	/**
	 * Order matters: MakeRatingProgressDrawFromImage pairs index i of this array with index i of
	 * its bitmap array.
	 */
	private int []progressBarInnerIds = new int[]{android.R.id.background, android.R.id.secondaryProgress, android.R.id.progress};
	
	/**
	 * Returns a three-layer drawable that RatingBar can fill. Layer 0 is the unclipped background;
	 * layers 1 and 2 are wrapped in left-anchored horizontal ClipDrawables, so the bar reveals
	 * them from the left in proportion to the rating. bm needs at least three bitmaps, and
	 * applyRating passes empty, empty, full.
	 */
	private Drawable MakeRatingProgressDrawFromImage(Bitmap[] bm)
	{
		float []imageRoundRadius = new float[] {(float) 5.0, (float) 5.0, (float) 5.0, (float) 5.0, (float) 5.0, (float) 5.0, (float) 5.0, (float) 5.0};
		Drawable[] progressBarInnerDrawables = new Drawable[progressBarInnerIds.length];
		for (int i = 0; i < progressBarInnerIds.length; i++)
		{
			ShapeDrawable sd = new ShapeDrawable(new RoundRectShape(imageRoundRadius, null, null));
			// REPEAT across and CLAMP down tiles one star along the layer width. A 150-unit bar
			// with 30-unit stars therefore shows five stars, as does the compact 125/25 pair.
			BitmapShader shader = new BitmapShader(bm[i], Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
			sd.getPaint().setShader(shader);
			
			ClipDrawable cd = new ClipDrawable(sd, Gravity.LEFT, ClipDrawable.HORIZONTAL);
			if (i == 0)
			{
				progressBarInnerDrawables[i] = sd;
			}
			else
			{
				progressBarInnerDrawables[i] = cd;
			}
		}
		LayerDrawable layerDrawable = new LayerDrawable(progressBarInnerDrawables);
		// setId tags each layer with the android id that ProgressBar looks up, which is how it
		// finds the background, secondary and primary layers.
		for (int i = 0; i < progressBarInnerIds.length; i++)
		{
			layerDrawable.setId(i, progressBarInnerIds[i]);
		}
		
		return layerDrawable;
	}
}
