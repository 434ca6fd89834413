/*
 * Downloads one URL on its own thread, following redirects by hand. It stores the body in an
 * external-storage file cache named by the MD5 hex of the URL. For images, the decoded Bitmap is
 * posted to the main thread and put into the shared ImageLoader.memoryCache. It then goes either
 * to a BitmapCache listener or to the ImageView, the latter only if the view's holder still points
 * at this downloader and the view's tag matches the URL. For videos the file is only written.
 * openFollowingRedirects records the final connection in lastConnection, whose content length
 * saveFileCache checks the written file against.
 */
package com.igaworks.adpopcorn.cores.common;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;

public class ImageDownloader extends Thread {

	private final String imageCacheDir = "/igaw/cache";
	private final String videoCacheDir = "/igaw/cache/video";
	public String label;
	public String url;
	private boolean noCache = false;
	/**
	 * Held weakly so a pending download does not keep a discarded view alive; get() may return
	 * null by the time the bitmap is posted.
	 */
	private WeakReference imageViewRef;
	private ImageLoader.BitmapCache listener;
	private boolean usesListener;
	private boolean cancelled = false;
	private ImageLoader.DownloaderHolder holder;
	/**
	 * Compared with holder.getDownloader() in postBitmap to tell whether a newer downloader has
	 * taken over the view.
	 */
	private ImageDownloader current;
	private int height;
	private int width;
	/**
	 * Static and bound to the main looper, so postBitmap's Runnable touches views on the UI
	 * thread.
	 */
	private static Handler mainHandler = new Handler(Looper.getMainLooper());
	private Context context;
	private boolean useOptions = true;
	private boolean isVideo = false;
	/**
	 * Set by openFollowingRedirects to the connection whose stream it opened, so the content
	 * length comes from the final response rather than a redirect.
	 */
	private URLConnection lastConnection;

	public void setHolder(ImageLoader.DownloaderHolder holder){
		this.holder = holder;
	}


	/**
	 * Image constructor: a non-null listener makes postBitmap hand the bitmap to it instead of the
	 * ImageView.
	 */
	public ImageDownloader(Context context, String urls, ImageView iv,
						   int width, int height, ImageLoader.BitmapCache  listener,
						   boolean useOptions) {
		super();
		this.context = context;
		this.url = urls;
		this.imageViewRef = new WeakReference(iv);
		this.listener = listener;
		if(listener != null){
			usesListener = true;
		}
		else{
			usesListener = false;
		}
		cancelled = false;
		current = this;
		this.useOptions = useOptions;
		this.width = width;
		this.height = height;

		isVideo = false;
	}


	/**
	 * Video constructor: run takes the downloadVideo path, so no bitmap is ever posted.
	 */
	public ImageDownloader(Context context, String urls) {
		super();
		this.context = context;
		this.url = urls;
		usesListener = true;
		cancelled = false;
		current = this;

		isVideo = true;

	}


	@Override
	public void run() {
		super.run();
		if(isVideo){
			downloadVideo(url);
		}else{
			postBitmap(downloadBitmap(url, width, height, useOptions));
		}
	}

	/**
	 * The flag is read on the main thread when the posted Runnable runs, so cancelling after the
	 * download finishes still prevents caching and display.
	 */
	public void setCancelled(boolean cancel){
		cancelled = cancel;
	}

	public void postBitmap(final Bitmap bitmap){
		try{
			if(mainHandler == null){
				mainHandler = new Handler(Looper.getMainLooper());
			}
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					try{
						if(!cancelled){
							if (!usesListener){

								ImageView imageview = null;
								if(imageViewRef != null){
									imageview = (ImageView)imageViewRef.get();
									ImageDownloader currentDownloader = fetchCurrent(imageview);
									// A mismatch means the view was rebound to another downloader,
									// so this result is neither cached nor shown.
									if (current == currentDownloader) {
										if(!noCache){
											ImageLoader.memoryCache.put(url, bitmap);
										}
										if (bitmap != null && imageview != null){
											boolean isRightView = true;
											try{
												// The tag holds the URL the view currently wants. A
												// null tag, or a non-String tag whose cast exception
												// is caught, still lets the bitmap be set.
												String urlTag = (String)imageview.getTag();
												if(urlTag != null){
													if(!urlTag.equals(url)){
														isRightView = false;
													}
												}
											}catch(Exception e){
												isRightView = true;
											}finally{
												if(isRightView)
													imageview.setImageBitmap(bitmap);
											}
										}
									}
								}else{
									if(bitmap != null && !noCache){
										ImageLoader.memoryCache.put(url, bitmap);
									}
								}
							}
							else{
								// The listener path skips the holder and tag checks; a null bitmap
								// reaches neither the cache nor the listener.
								if(bitmap != null){
									if(!noCache){
										ImageLoader.memoryCache.put(url, bitmap);
									}
									if(listener != null) listener.onBitmapLoaded(bitmap);
								}
							}
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			});
		}catch(Exception e){

		}
	}

	// Returns the downloader currently registered with the holder.
	private ImageDownloader fetchCurrent(ImageView imageview){
		// A null view yields null, which never equals current, so postBitmap skips caching for a
		// collected view.
		if(imageview != null){
			return holder.getDownloader();
		}
		return null;
	}



	/**
	 * Returns null on any failure, including a redirect that cannot be followed (null stream) or
	 * an OutOfMemoryError while decoding. The last argument only decides whether the options below
	 * are passed to decoding.
	 */
	public Bitmap downloadBitmap(String urls, int reqWidth, int reqHeight, boolean isImage){
		InputStream is = null;
		HttpURLConnection urlConnection = null;
		try {
			URL url = new URL(urls);
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setRequestMethod("GET");
			urlConnection.setDoInput(true);
			urlConnection.setReadTimeout(5000);
			urlConnection.setConnectTimeout(3000);
			is = openFollowingRedirects(urlConnection);

			int getContentLength = lastConnection.getContentLength();

			APLogger.logDebugOnly(context, "APDownloaderThread", "downloadBitmap getContentLength : "+getContentLength+", urls : "+urls, APLogger.LOG_LEVEL_TRACE);

			if(is != null ){
				try{
					try{
						BitmapFactory.Options options = new BitmapFactory.Options();
						// RGB_565 takes 2 bytes per pixel instead of 4 for ARGB_8888, halving the
						// memory of a decoded image.
						options.inPreferredConfig = Bitmap.Config.RGB_565;
						options.inSampleSize = 1;
						options.inTempStorage = new byte[32 * 1024];
						options.inDither = true;
						if(isImage){
							return saveFileCache(urls, is, getContentLength, true, options);
						}else{
							return saveFileCache(urls, is, getContentLength, true, null);
						}
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
						System.gc();
					} finally {
						if (is != null)
							is.close();
					}
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					System.gc();
				} finally {
					if (is != null)
						is.close();
					if (urlConnection != null)
						urlConnection.disconnect();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * Writes the body into the video cache directory; saveFileCache decodes no bitmap when
	 * isImageFile is false.
	 */
	public void downloadVideo(String urls){
		InputStream is = null;
		HttpURLConnection urlConnection = null;
		try {
			URL url = new URL(urls);
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setRequestMethod("GET");
			urlConnection.setDoInput(true);
			urlConnection.setReadTimeout(5000);
			urlConnection.setConnectTimeout(3000);
			is = openFollowingRedirects(urlConnection);

			int getContentLength = lastConnection.getContentLength();

			APLogger.logDebugOnly(context, "APDownloaderThread", "downloadVideo getContentLength : "+getContentLength+", urls : "+urls, APLogger.LOG_LEVEL_TRACE);

			if(is != null ){
				try{
					try{
						saveFileCache(urls, is, getContentLength, false, null);

					} catch (OutOfMemoryError e) {
						e.printStackTrace();
						System.gc();
					} finally {
						if (is != null)
							is.close();
					}
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					System.gc();
				} finally {
					if (is != null)
						is.close();
					if (urlConnection != null)
						urlConnection.disconnect();
				}
			}


		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// Follows http/https redirects by hand (at most 5); returns null if a redirect can't be followed.
	private InputStream openFollowingRedirects(URLConnection urlConnection) {
		URLConnection con = urlConnection;
		int redirectCount = 0;
		InputStream in = null;
		try {
			boolean redirected;
			do {
				// Automatic following is turned off on every hop so each 3xx response is inspected
				// here.
				if(con instanceof HttpURLConnection) ((HttpURLConnection)con).setInstanceFollowRedirects(false);
				lastConnection = con;
				in = con.getInputStream();
				redirected = false;
				if(con instanceof HttpURLConnection) {
					final HttpURLConnection httpCon = (HttpURLConnection)con;
					final int code = httpCon.getResponseCode();
					// Codes 300 to 307 count as redirects, except 304 (not modified) and 306
					// (unused in HTTP).
					if (code >= HttpURLConnection.HTTP_MULT_CHOICE && code <= 307 && code != 306 &&
							code != HttpURLConnection.HTTP_NOT_MODIFIED) {
						final URL base = httpCon.getURL();
						final String loc = httpCon.getHeaderField("Location");
						URL target = null;
						if (loc != null) {
							// Resolving against the current URL handles both relative and absolute
							// Location values.
							target = new URL(base, loc);
						}
						httpCon.disconnect();

						// The count is checked before it is incremented, so five redirects are
						// followed and a sixth redirect response returns null.
						if (target == null
								|| !(target.getProtocol().equals("http") || target
								.getProtocol().equals("https"))
								|| redirectCount >= 5) {
							return null;
						}
						redirected = true;
						con = target.openConnection();
						con.setReadTimeout(5000);
						con.setConnectTimeout(3000);
						redirectCount++;
					}
				}
			} while (redirected);
		} catch (Exception e) {
			e.printStackTrace();
			in = null;
			if(con instanceof HttpURLConnection) ((HttpURLConnection)con).disconnect();
		}
		return in;
	}

	/**
	 * Returns a decoded Bitmap only for images; video calls always get null.
	 */
	private Bitmap saveFileCache(String url, InputStream is, int getContentLength, boolean isImageFile, BitmapFactory.Options options) {
		Bitmap bitmap = null;
		File mFile2 = null;
		OutputStream os = null;
		boolean hasPermission = false;

		try{
			int hasWriteExternalStoragePermission = 0;
			// From API 23 the context's runtime permission check is used, and before that the
			// PackageManager grant. An exception leaves hasPermission false, which takes the
			// stream-decode path.
			if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
				hasWriteExternalStoragePermission = context.checkSelfPermission( Manifest.permission.WRITE_EXTERNAL_STORAGE );
			} else {
				hasWriteExternalStoragePermission = context.getPackageManager().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, context.getPackageName() );
			}

			if (hasWriteExternalStoragePermission == PackageManager.PERMISSION_GRANTED)
				hasPermission = true;
			else
				hasPermission = false;
		}catch(Exception e){
		}


		if(hasPermission){
			try{

				APLogger.logDebugOnly(context, "APDownloaderThread", "saveFileCache isImageFile : "+isImageFile, APLogger.LOG_LEVEL_TRACE);

				File mFile1 = null;

				if(isImageFile){
					mFile1 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + imageCacheDir);
				}else{
					mFile1 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + videoCacheDir);
				}


				if (!mFile1.exists()) {
					mFile1.mkdirs();
				}

				// MD5 gives a fixed 32-character name per URL, so the same URL always maps to the
				// same file.
				String fileName = toMd5Hex(url);

				if(fileName != null && fileName.length() > 0){
					mFile2 = new File(mFile1, fileName);


					// For a new file the whole stream is copied first, and the bitmap is then
					// decoded from the file below.
					if(!mFile2.exists()){
						APLogger.logDebugOnly(context, "APDownloaderThread", "mFile2 not exists", APLogger.LOG_LEVEL_TRACE);
						os = new FileOutputStream(mFile2);
						byte[] buffer = new byte[1024];
						int length = -1;
						while ((length = is.read(buffer)) > 0) {
							os.write(buffer, 0, length);
						}
					}else if(isImageFile){
						// Cached file already present: decode straight from the network stream.
						APLogger.logDebugOnly(context, "APDownloaderThread", "mFile2.exists", APLogger.LOG_LEVEL_TRACE);
						bitmap = BitmapFactory.decodeStream(new SkipInputStream(is), null, options);
						return bitmap;
					}
				}

				if(mFile2 != null)
				{
					if(isImageFile){
						if(options != null){
							bitmap = BitmapFactory.decodeFile(mFile2.getAbsolutePath(), options);
						}else{
							bitmap = BitmapFactory.decodeFile(mFile2.getAbsolutePath());
						}
					}

				}

				if(mFile2 != null){
					long mFileLength = mFile2.length();
					APLogger.logDebugOnly(context, "APDownloaderThread", "saveFileCache : "+mFileLength, APLogger.LOG_LEVEL_TRACE);

					// A partial write is caught by comparing the file size with the
					// Content-Length. An unknown length of -1 never matches, so such a file is
					// deleted after decoding and fetched again next time.
					if(mFile2.length() != getContentLength){
						mFile2.delete();
					}
				}
			}catch(Exception e){
				e.printStackTrace();

				// A failed copy or decode removes the file so a partial body is not reused.
				if(mFile2 != null) mFile2.delete();

			}	finally {
				try {
					if (os!= null) {
						os.flush();
						os.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}



		}else{
			// Without storage permission, images decode straight from the network stream and
			// videos are dropped.
			if(isImageFile){
				bitmap = BitmapFactory.decodeStream(new SkipInputStream(is), null, options);
				return bitmap;
			}
		}

		if(isImageFile){
			APLogger.logDebugOnly(context, "APDownloaderThread", "bitmap : "+bitmap, APLogger.LOG_LEVEL_TRACE);
		}

		return bitmap;
	}

	private String toMd5Hex(String url){
		String returnValue = null;
		try{
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(url.getBytes());
			byte[] messageDigest = digest.digest();
			// Each of the 16 digest bytes becomes two uppercase hex digits; %X on a negative Byte
			// adds 256, so no sign extension occurs.
			returnValue =  String.format("%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X", messageDigest[0],messageDigest[1],messageDigest[2],messageDigest[3],messageDigest[4],messageDigest[5],messageDigest[6],messageDigest[7],messageDigest[8],messageDigest[9],messageDigest[10],messageDigest[11],messageDigest[12],messageDigest[13],messageDigest[14],messageDigest[15]);
		}catch(Exception e){
			// A null name makes saveFileCache skip file caching.
			returnValue = null;
		}
		return returnValue;
	}

	/**
	 * A network stream can skip fewer bytes than asked, so this wrapper handed to BitmapFactory
	 * keeps skipping until n bytes are consumed or the stream ends.
	 */
	private class SkipInputStream extends FilterInputStream {

		public SkipInputStream(InputStream in) {
			super(in);
		}

		// Skips fully; when the stream skips nothing, reads a byte to detect end of stream.
		public long skip(long n) throws IOException {
			long m = 0L;
			while (m < n) {
				// Example: for skip(100), if the stream skips 40 and then 0, one byte is read and
				// counted, giving 41, and the loop continues for the remaining 59.
				long _m = in.skip(n-m);
				if (_m == 0L) {
					if (read() < 0) break;
					_m = 1L;
				}
				m += _m;
			}
			return m;
		}
	}

}
