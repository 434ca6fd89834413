package com.igaworks.adpopcorn.pluslock.identity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.igaworks.adpopcorn.pluslock.image.ImageLoader;

public class BlurUtils {
	
	/**
	 * 
	 * @param context context used to create the RenderScript
	 * @param source source bitmap 
	 * @param size unused
	 * @param scale blur radius
	 * @param downScale unused
	 * @param scaleRatioWidth ratio applied to the width 720 for the cache lookup
	 * @param scaleRatioHeight ratio applied to the height 1230 for the cache lookup
	 * @param imageUrl cache key
	 * @param imageCache blur only when true
	 * @return blur bitmap or null
	 */
	public static Bitmap blurBitmap(Context context, Bitmap source, int size, float scale, int downScale, double scaleRatioWidth, double scaleRatioHeight, String imageUrl, boolean imageCache) {

		Bitmap cacheBitmap = null;
		RenderScript rs = null;
		
		try {
			// ScriptIntrinsicBlur requires API 17. Older versions, or imageCache false, return
			// null without blurring.
			if(!imageCache || Build.VERSION.SDK_INT <= 16)
				return null;
			
			// The lookup size scales a 720x1230 base, e.g. ratios 1.5 and 1.5 give 1080x1845.
			cacheBitmap = ImageLoader.getCachedBitmap(imageUrl, (int)(720 * scaleRatioWidth), (int)(1230 * scaleRatioHeight));
			
			if(cacheBitmap != null) {
				return cacheBitmap;
			}

			// The bitmap is halved before blurring, so 1080x1920 becomes 540x960. The blurred and
			// cached result is half-size.
			source = Bitmap.createScaledBitmap(source, (int)(source.getWidth() * 0.5), (int)(source.getHeight() * 0.5), false);
			// This mutable copy receives the blurred pixels.
			Bitmap destination = source.copy(source.getConfig(), true);

			rs = RenderScript.create(context);

			Allocation input = Allocation.createFromBitmap(rs, source, Allocation.MipmapControl.MIPMAP_NONE,
					Allocation.USAGE_SCRIPT);
			Allocation output = Allocation.createTyped(rs, input.getType());

			ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
			// The radius must lie in (0, 25]. Outside that range the call throws and null is
			// returned.
			script.setRadius(scale);

			script.setInput(input);

			script.forEach(output);

			output.copyTo(destination);

			if(destination != null)
				ImageLoader.cacheBitmap(imageUrl, destination);
			
			return destination;
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} finally {
			if(rs != null)
				rs.destroy();
		}
		
		return null;
	}
}
