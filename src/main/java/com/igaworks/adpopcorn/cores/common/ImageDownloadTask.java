/*
 * Fetches one image over HTTP on a background thread and, back on the main thread, stores it in
 * ImageLoader.memoryCache under its URL. It then either passes the bitmap to the callback or sets
 * it on the weakly held view, rounded when the view constructor asked for that.
 */
package com.igaworks.adpopcorn.cores.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one image for ImageLoader and puts it into its view (rounded when asked) or hands it
 * to the callback. The bitmap goes into ImageLoader's memory cache. A view that was meanwhile
 * given another image (its loading drawable no longer points here) is left alone.
 */
public class ImageDownloadTask extends AsyncTask<String, Void, Bitmap> {
	/**
	 * Read by ImageLoader.cancelPreviousTask to tell whether a running task already serves the
	 * requested URL.
	 */
	public String url;
	private final WeakReference<ImageView> viewRef;
	private final boolean rounded;
	private final ImageLoadCallback callback;
	private DownloadingDrawable loadingDrawable;

	public ImageDownloadTask(String url, ImageView imageView, boolean rounded) {
		this.url = url;
		this.viewRef = new WeakReference<ImageView>(imageView);
		this.rounded = rounded;
		this.callback = null;
	}

	public ImageDownloadTask(String url, ImageView imageView, ImageLoadCallback callback) {
		this.url = url;
		this.viewRef = new WeakReference<ImageView>(imageView);
		this.rounded = false;
		this.callback = callback;
	}

	public void setLoadingDrawable(DownloadingDrawable drawable) {
		this.loadingDrawable = drawable;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			InputStream in = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		// A cancelled or failed download is neither cached nor delivered.
		if (isCancelled() || bitmap == null)
			return;
		if (ImageLoader.memoryCache != null)
			ImageLoader.memoryCache.put(url, bitmap);
		// The callback gets the unrounded bitmap, and the view is not touched.
		if (callback != null) {
			callback.onImageLoaded(bitmap);
			return;
		}
		ImageView view = viewRef.get();
		if (view == null)
			return;
		// The view is left alone when it shows a DownloadingDrawable that is not this task's own.
		if (view.getDrawable() instanceof DownloadingDrawable && view.getDrawable() != loadingDrawable)
			return;
		view.setImageBitmap(rounded ? toRoundedBitmap(bitmap) : bitmap);
	}

	/** The bitmap with its corners rounded by a tenth of its shorter side. */
	public static Bitmap toRoundedBitmap(Bitmap bitmap) {
		if (bitmap == null)
			return null;
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// An opaque rounded rectangle is drawn first, then SRC_IN keeps source pixels only where
		// that mask is, so the corners of the ARGB_8888 output stay transparent. For a 200x100
		// bitmap the radius is 100 / 10 = 10 pixels.
		float radius = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 10f;
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}
}
