/*
 * Downloads one image on its own thread, hands the decoded bitmap to the main thread and writes a
 * PNG copy to a cache folder on external storage. run calls downloadBitmap, which opens the URL
 * through openStreamFollowRedirects, decodes the stream and calls saveToCache on success.
 * postBitmap then queues an ImageDisplayTask carrying this downloader and the bitmap, which is
 * null on any failure, on a handler bound to the main looper. Callers start the thread with
 * start(), since run does the blocking network work. roundCorners is a separate static helper for
 * clipping a bitmap to rounded corners.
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
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;

public class ImageDownloader extends Thread {
	public String cacheName;
	public String url;
	/**
	 * A weak reference, so a slow download does not keep the ImageView from being garbage
	 * collected.
	 */
	WeakReference viewRef;
	boolean sampled;
	ImageDownloadListener callback;
	boolean hasCallback;
	/**
	 * Shared by every instance. It is bound to the main looper, so posted tasks run on the UI
	 * thread whatever thread posts them.
	 */
	private static Handler mainHandler = new Handler(Looper.getMainLooper());
	boolean finished = false;
	ImageDownloader self;
	private ImageDownloadCallback listener;
	/**
	 * Only the callback constructor sets width and height. The sampled constructor leaves both at
	 * 0.
	 */
	private int width;
	private int height;
	
	public void setListener(ImageDownloadCallback l){
		this.listener=l;
	}
	
	public ImageDownloader(String url, ImageView view, int width, int height, boolean sampled) {
		this.url = url;
		viewRef = new WeakReference(view);
		this.sampled = sampled;
		callback = null;
		hasCallback = false;
		finished = false;

		self = this;
	}

	public ImageDownloader(String url, ImageView view, int width, int height,
			ImageDownloadListener callback) {
		this.url = url;
		viewRef = new WeakReference(view);
		this.callback = callback;
		hasCallback = true;
		finished = false;
		self = this;
		
		this.width=width;
		this.height=height;
	}

	@Override
	public void run() {
		super.run();
		
		// Runs on this worker thread. A failed download still posts, with a null bitmap.
		postBitmap(this.downloadBitmap(url, width, height));
	}
	
	public void setFinished(boolean val){
		this.finished=val;
	}
		
	protected void postBitmap(Bitmap bitmap){
		// Rebuilds the shared handler if it was cleared, before posting the display task.
		if(mainHandler==null) mainHandler = new Handler(Looper.getMainLooper());
		mainHandler.post(new ImageDisplayTask(this, bitmap));
	}

	/**
	 * Draws an opaque rounded rectangle with a 15-pixel corner radius as a mask, then draws the
	 * source with SRC_IN. Only source pixels inside the mask survive, and the corners stay
	 * transparent in the ARGB_8888 output.
	 */
	public static Bitmap roundCorners(Bitmap bitmap) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		int color = 0xff424242;
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		RectF rectF = new RectF(rect);

		float roundPx = 15;

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);

		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}
	
	/**
	 * Requires setListener to have been called first, or a non-null view dereferences a null
	 * listener. The view itself is only tested for null.
	 */
	private ImageDownloader findDownloader(ImageView iv) {
		if (iv != null) {
			return listener.getDownloader();
		}
		return null;
	}


	/**
	 * The width and height arguments are not read here. Decoding scale comes only from
	 * ImageConfig.sampleSize. Returns null for a bad URL, a failed request, an undecodable stream
	 * or running out of memory.
	 */
	static Bitmap downloadBitmap(String url, int width, int height) {
		HttpURLConnection conn;
		try {
			conn = (HttpURLConnection)new URL(url).openConnection();
			conn.setRequestMethod("GET");  
			conn.setDoInput(true);
			
			// Both timeouts are 3000 ms, so a stalled host fails after about three seconds per
			// phase.
			conn.setReadTimeout(3000);
			conn.setConnectTimeout(3000);
			
			InputStream inputStream = openStreamFollowRedirects(conn);
			
			Bitmap bitmap = null;

			if (inputStream != null) {
				try {
					final BitmapFactory.Options options = new BitmapFactory.Options();
					// RGB_565 uses 2 bytes per pixel instead of 4, halving memory at the cost of
					// alpha.
					options.inPreferredConfig = Bitmap.Config.RGB_565;
					options.inSampleSize = ImageConfig.sampleSize;

					bitmap = BitmapFactory.decodeStream(
							new BufferedInputStreamWrapper(inputStream), null,
							options);
					if (bitmap != null) {
						  Log.d("APImageDownloaderThread","Success download image");
						saveToCache(url, bitmap);
					}
					return bitmap;

				} catch (OutOfMemoryError oome) {
					// After an OutOfMemoryError, control passes through finally and falls to the
					// null return below.
					oome.printStackTrace();
					System.gc();
				} finally {
					if (inputStream != null) {
						inputStream.close();
					}
					
					
					
					// On API levels below 8, this sets a process-wide system property, so
					// keep-alive is off for every later HttpURLConnection, not just this one.
					if (Integer.parseInt(Build.VERSION.SDK) < 8) {
						System.setProperty("http.keepAlive", "false");
					}
					conn.disconnect();
				}
			}
			conn.disconnect();
			return null;
		} catch (Exception e1) {
			e1.printStackTrace();
			return null;
		}
		

	}
	
	// Follows http/https redirects by hand, giving up after five hops.
	private static InputStream openStreamFollowRedirects(URLConnection connection){
    	InputStream stream = null;
    	URL url = null;
    	
    	int redirectCount = 0;
    	boolean redirect = false;
    	int responseCode = 0;
    	try{
        	
        	do{
                // Redirects are turned off on each new connection so the loop below can check each
                // hop itself.
                if (connection instanceof HttpURLConnection)
                    ((HttpURLConnection) connection)
                            .setInstanceFollowRedirects(false);

                // The stream is opened before the status is read. A 4xx or 5xx status makes
                // getInputStream throw, and the catch turns that into null.
                stream = connection.getInputStream();
                redirect = false;

                if (connection instanceof HttpURLConnection) {
                    HttpURLConnection http = (HttpURLConnection) connection;
                    responseCode = http.getResponseCode();
                    Log.d("APImageDownloaderThread","URL status: "+responseCode);

                    // Treats 300 to 307 as redirects, except 304 Not Modified and the unused 306.
                    if (responseCode >= 300 && responseCode <= 307
                            && responseCode != 306
                            && responseCode != HttpURLConnection.HTTP_NOT_MODIFIED) {
                        url = http.getURL();

                        String loc = http.getHeaderField("Location");
                        
                        if(loc!=null){
                            URL target = new URL(url, loc);
                        	url = target;
                        }else{
                        	url = null;
                        }
                        
                        http.disconnect();

                        // redirectCount is checked before it is incremented. Five redirects are
                        // followed (counts 0 to 4), and a sixth redirect response sees 5 and
                        // returns null.
                        if (url == null
                                || (!url.getProtocol().equals("http") && !url
                                        .getProtocol().equals("https"))
                                || redirectCount >= 5) {
                            Log.d("APImageDownloaderThread","illegal URL redirect");
                            return null;
                        }

                        redirect = true;
                        connection = url.openConnection();
                        connection.setReadTimeout(3000);
                        connection.setConnectTimeout(3000);
                        redirectCount++;
                    }

                }
            }while(redirect);
    	}catch(Exception e){
    		// Any failure, including an unparsable Location, yields a null stream.
    		stream = null;
    	}
        
        return stream;
    }

	/**
	 * Files are named by the URL's MD5 hex, so the same URL always overwrites the same file. Every
	 * exception is swallowed, so a failed save never affects the download result.
	 */
	private static void saveToCache(String url, Bitmap bitmap) {
		OutputStream out = null;

		try {
			File cacheDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/igaw/cache");
			
			if(!cacheDir.exists()){
				cacheDir.mkdirs();
			}
			
			
			String filename = md5Hex(url);
			if (filename != null && filename.length() > 0) {
				File file = new File(cacheDir, filename);
				if(file.exists()){
					file.delete();
					file.createNewFile();
				}
				out = new FileOutputStream(file);
				// PNG is lossless, so the quality argument of 100 has no effect on the output.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		} catch (Exception e) {
		} finally {
			try {
				if (out != null)
					out.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Returns 32 uppercase hex characters, or null if MD5 is unavailable. getBytes uses the
	 * platform default charset.
	 */
	private static String md5Hex(String str) {
		MessageDigest md;
		try {
			md = MessageDigest.getInstance("MD5");
			md.update(str.getBytes());

			byte digest[] = md.digest();

			// %02X on a Byte formats negative values as unsigned, so byte -1 becomes "FF" and each
			// byte always gives two digits.
			String md5hex = String
					.format("%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X",
							digest[0], digest[1], digest[2], digest[3],
							digest[4], digest[5], digest[6], digest[7],
							digest[8], digest[9], digest[10], digest[11],
							digest[12], digest[13], digest[14], digest[15]);
			return md5hex;
		} catch (Exception e) {
			return null;
		}
	}
}
