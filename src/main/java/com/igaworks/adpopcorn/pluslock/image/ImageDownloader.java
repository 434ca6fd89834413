/*
 * Downloads a URL on a background thread, writes the body to a file in an external-storage cache
 * directory named by an MD5 of the URL, and for images decodes that file into a Bitmap. The
 * constructor used picks the mode: run either saves a video file or downloads a bitmap and hands
 * it to deliverBitmap. deliverBitmap posts to the main thread, then sets the bitmap on a weakly
 * held ImageView or passes it to a callback, and caches it in ImageLoader.cache unless skipCache
 * is set. openInputStream follows redirects itself and records the final connection in
 * lastConnection, which callers read for the content length.
 */
package com.igaworks.adpopcorn.pluslock.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.igaworks.adpopcorn.pluslock.identity.DebugLogger;
import com.igaworks.adpopcorn.pluslock.identity.BlurUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;

/**
 * A Thread, which embed the process of download Bitmap
 */
public class ImageDownloader extends Thread {
	/** URL of Bitmap to download **/
	public String url;
	/** Receives the downloaded bitmap when a callback is used **/
	private PlusLockImageCallback callback;
	private Context context;
	/**
	 * Set true by saveFileCache when the saved file's size equals the Content-Length; passed to
	 * the callback and gates the blur step.
	 */
	private boolean fromDisk = false;
	/**
	 * Only the view-bound constructor sets this; when true, downloadBitmap calls
	 * BlurUtils.blurBitmap on the result.
	 */
	private boolean applyRounding = false;
	/** Flag to notify that caller have supplied PlusLockImageCallback for listener **/
	private boolean useCallback;
	/** Referencer of view which caller have given **/
	private WeakReference viewRef;
	public String name;
	/** Supplies the downloader currently bound to the view **/
	private ImageLoader.Listener listener;
	/**
	 * Shared by all instances and bound to the main looper, so posted delivery code runs on the UI
	 * thread.
	 */
	private static Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Read only inside the posted delivery Runnable, so cancelling stops the bitmap from being
	 * delivered but does not stop the network transfer.
	 */
	private boolean cancelled = false;
	/**
	 * Compared with listener.getCurrent() in deliverBitmap to check that the view is still bound
	 * to this downloader.
	 */
	private ImageDownloader self;
	/** Option to specify that download attempt will not save bitmap to memory **/
	private boolean skipCache = false;
	private int width;
	private int height;
	/**
	 * When false, the bitmap is decoded with default options instead of the configured ones.
	 */
	private boolean decodeImage = true;
	private boolean videoMode = false;
	/** Connection that gave the last stream opened by openInputStream **/
	private URLConnection lastConnection;
	
	/**
	 * Appended to the external storage root; images and videos get separate subdirectories.
	 */
	private final String cacheDir = "/igaw/cache";
	private final String videoCacheDir = "/igaw/cache/video";
	
	public void setListener(ImageLoader.Listener listener) {
		this.listener = listener;
	}
	
	/**
	 * View-bound mode: the result is set on the view, and setListener must be called first because
	 * delivery queries the listener.
	 */
	public ImageDownloader(Context context, String url, ImageView view, int width, int height,
			boolean skipCache, boolean applyRounding) {
		this.context = context;
		this.url = url;
		this.viewRef = new WeakReference(view);
		this.callback = null;
		this.useCallback = false;
		this.cancelled = false;
		this.self = this; 
		this.decodeImage = true;
		this.width = width;
		this.height = height;
		this.skipCache = skipCache;
		this.videoMode = false;
		this.fromDisk = false;
		this.applyRounding = applyRounding;
	}
	
	/**
	 * Callback mode: applyRounding and skipCache keep their default false, so every non-null
	 * result is cached.
	 */
	public ImageDownloader(Context context, String url, ImageView view, int width, int height,
			PlusLockImageCallback callback, boolean decodeImage) {
		this.context = context;
		this.url = url;
		this.viewRef = new WeakReference(view);
		this.callback = callback;
		this.useCallback = true;
		this.cancelled = false;
		this.self = this;
		this.decodeImage = decodeImage;
		this.width = width;
		this.height = height;
		this.videoMode = false;
		this.fromDisk = false;
	}
	
	/**
	 * Video mode: no view or callback, so run only saves the file and delivers nothing.
	 */
	public ImageDownloader(Context context, String url) {
		this.context = context;
		this.url = url;
		this.useCallback = true;
		this.cancelled = false;
		this.self = this;
		this.videoMode = true;
		this.fromDisk = false;
	}
	
	@Override
	public void run() {
		super.run();
		if(videoMode) {
			downloadVideo(this.url);
		} else {
			Bitmap bmp = downloadBitmap(this.url, this.width, this.height, this.decodeImage);
			// Assign Bitmap to ImageView referenced if View has 'not' been recycled
			deliverBitmap(bmp);
		}
	}
	
	public void setCancelled (boolean val) {
		this.cancelled = val;
	}
	
	public void deliverBitmap(final Bitmap bmp) {
		try {
			if(mainHandler == null) {
				mainHandler = new Handler(Looper.getMainLooper());
			}
			
			// The view and callback are touched only inside this Runnable, so they run on the main
			// thread.
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					
					try {
						if(!cancelled) {
							if(!useCallback) {
								if(viewRef != null) {
									ImageView view = (ImageView) viewRef.get();
									// A collected WeakReference gives a null view, and
									// getLoaderForView then returns null, so the branch below only
									// caches the bitmap.
									ImageDownloader downloader = getLoaderForView(view);
									
									// If the view was rebound to a newer downloader, this stale
									// bitmap is cached but not shown, so it cannot overwrite the
									// newer image.
									if(self == downloader) {
										if(!skipCache) {
											ImageLoader.cache.put(url,  bmp);
										}
										
										if(bmp != null) {
											view.setImageBitmap(bmp);
										}

									} else {
										if(bmp != null && !skipCache) {
											ImageLoader.cache.put(url, bmp);
										}
									}
								}
							} else {
								if(bmp != null) {
									if(!skipCache) {
										ImageLoader.cache.put(url, bmp);
									}

									if(callback != null) {
										callback.onImageLoaded(bmp, url, fromDisk);
									}
								}
								
								
							}
							
						}
						
					} catch(Exception ex) {
						ex.printStackTrace();
					}
				}
			});
		} catch(Exception ex) {
			
		}
		
	}
	
	/**
	 * Returns null for a null view; otherwise it needs a non-null listener, and an exception
	 * raised here is caught by the Runnable's catch.
	 */
	private ImageDownloader getLoaderForView(ImageView imgView) {
		if(imgView != null) {
			return listener.getCurrent();
		}
		
		return null;
	}
	/**
	 * Actual method that do downloading process, and return Bitmap. 
	 */
	public Bitmap downloadBitmap(String _url, int width, int height, boolean decode) {
		URL url = null;
		InputStream in = null;
		HttpURLConnection urlConn = null;
		Bitmap bmp = null;

		try {
			
			url = new URL(_url);
			urlConn = (HttpURLConnection) url.openConnection();
			urlConn.setRequestMethod("GET");
			urlConn.setDoInput(true);
			/** Read Timeout 와 Connection Timeout 셋팅 **/
			urlConn.setReadTimeout(5000);
			urlConn.setConnectTimeout(3000);
			in = openInputStream(urlConn);
			// Reads lastConnection rather than urlConn because a redirect may have replaced the
			// connection; getContentLength returns -1 when the length is unknown.
			int contentLength = lastConnection.getContentLength();
			
			DebugLogger.log(this.context, "PlusLockDownloaderThread", "downloadBitmap urls : "+_url, 2);
			DebugLogger.log(this.context, "PlusLockDownloaderThread", "downloadBitmap getContentLength : "+contentLength, 2);
			
			if (in != null) {
				BitmapFactory.Options options;
				try {
					try {
						options = new BitmapFactory.Options();
						
						// Uses ARGB_8888 above API 16 and the 16-bit RGB_565 on older devices,
						// which halves memory per pixel.
						if(Build.VERSION.SDK_INT > 16) {
							options.inPreferredConfig = Bitmap.Config.ARGB_8888;
						} else {
							options.inPreferredConfig = Bitmap.Config.RGB_565;
						}
						options.inSampleSize = 1;
						options.inTempStorage = new byte[32 * 1024];
						options.inDither = true;
						
						if (decode) {
							bmp = saveFileCache(_url, in, contentLength, true, options);
							if(applyRounding) {
								// Blurs only when fromDisk is true; saveFileCache sets it before
								// returning, so this check must follow that call.
								if(fromDisk) {
									BlurUtils.blurBitmap(context, bmp, 0, 20, 20, 1, 1, _url, true);
								}
							}
						} else {
							bmp = saveFileCache(_url, in, contentLength, true, null);
							if(applyRounding) {
								if(fromDisk) {
									BlurUtils.blurBitmap(context, bmp, 0, 20, 20, 1, 1, _url, true);
								}
							}
						}
					} catch (OutOfMemoryError e) {
						// Catching the error makes the thread return null instead of crashing it.
						e.printStackTrace();
						System.gc();
						bmp = null;
					} finally {
						if(in != null) {
							in.close();
							in = null;
						}
					}
				} catch (OutOfMemoryError e) {
					bmp = null;
					e.printStackTrace();
					System.gc();
				} finally {
					if(in != null) {
						in.close();
						in = null;
					}
					// This system property applies to the whole process, so keep-alive is turned
					// off for every later connection on these older platforms.
					if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.FROYO) {
						System.setProperty("http.keepAlive", "false");
					}
					urlConn.disconnect();
				}
			} else {
				urlConn.disconnect();
			}
		} catch (Exception ex) {
			bmp = null;
			ex.printStackTrace();
		}
		
		return bmp;
	}
	
	/**
	 * Downloads the file at the given url into the video cache.
	 */
	public void downloadVideo(String _url) {
		URL url = null;
		InputStream in = null;
		HttpURLConnection urlConn = null;

		try {
			
			url = new URL(_url);
			urlConn = (HttpURLConnection) url.openConnection();
			urlConn.setRequestMethod("GET");
			urlConn.setDoInput(true);
			/** Read Timeout 와 Connection Timeout 셋팅 **/
			urlConn.setReadTimeout(5000);
			urlConn.setConnectTimeout(3000);
			in = openInputStream(urlConn);
			int contentLength = lastConnection.getContentLength();
			
			DebugLogger.log(this.context, "PlusLockDownloaderThread", "downloadVideo urls : "+_url, 2);
			DebugLogger.log(this.context, "PlusLockDownloaderThread", "downloadVideo getContentLength : "+contentLength, 2);
			
			if (in != null) {
				try {
					try {
						// The result is ignored; only the file remains, and only if its size
						// matched the Content-Length.
						saveFileCache(_url, in, contentLength, false, null);
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
						System.gc();
					} finally {
						if(in != null) {
							in.close();
							in = null;
						}
					}
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					System.gc();
				} finally {
					if(in != null) {
						in.close();
						in = null;
					}
					if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.FROYO) {
						System.setProperty("http.keepAlive", "false");
					}
					urlConn.disconnect();
				}
			} else {
				urlConn.disconnect();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Open InputStream from connection user has supplied, following up to 5 redirects
	 * @param urlConnection
	 */
	private InputStream openInputStream(URLConnection urlConnection) {

		InputStream inputStream = null;
		int redirectCount = 0;

		try{
			boolean redirected;
			do {
				// Recorded before getInputStream, so lastConnection names the connection whose
				// stream is returned.
				lastConnection = urlConnection;
				// Auto-following is disabled so that redirects are handled by the loop below.
				if(urlConnection instanceof HttpURLConnection) {
					((HttpURLConnection) urlConnection).setInstanceFollowRedirects(false);
				}
				inputStream = urlConnection.getInputStream();
				redirected = false;

				if (urlConnection instanceof HttpURLConnection) {
					HttpURLConnection httpConnection = (HttpURLConnection) urlConnection;

					int responseCode= httpConnection.getResponseCode();
					// Treats 300–307 as redirects except 306 and 304; e.g. a 302 with Location
					// "/a.png" is resolved against the current URL.
					if (responseCode >= 300 && responseCode <= 307 && responseCode != 306 && responseCode != HttpURLConnection.HTTP_NOT_MODIFIED) {
						URL baseUrl = httpConnection.getURL();
						String redirectUrl = httpConnection.getHeaderField("Location");
						URL url = null;

						if(redirectUrl != null) {
							url = new URL(baseUrl, redirectUrl);
						}
						httpConnection.disconnect();
						// Returns null when there is no Location header or the target scheme is
						// not http or https.
						if(url == null || !(url.getProtocol().equals("http") || url.getProtocol().equals("https"))) {
							return null;
						}

						// Five redirects are followed; the sixth raises the count to 6 and returns
						// null.
						if(++redirectCount > 5) {
							return null;
						}

						redirected = true;
						urlConnection = url.openConnection();
						// Carries the timeouts over so the redirected request uses the same 3 s
						// connect and 5 s read limits.
						urlConnection.setConnectTimeout(httpConnection.getConnectTimeout());
						urlConnection.setReadTimeout(httpConnection.getReadTimeout());
					}
				}
			} while (redirected);

		} catch(Exception ex) {
		}

		// Exceptions are swallowed, and callers treat a null stream as failure.
		return inputStream;
	}
	/**
	 * Save cache of downloaded InputStream
	 * @param _url
	 * @param in
	 * @param headContentLength expected length; the cache file is deleted if its size differs
	 * @param isImageFile
	 * @param options
	 * @return decoded Bitmap for image files, otherwise null
	 */
	private Bitmap saveFileCache(String _url, InputStream in, int headContentLength, boolean isImageFile, BitmapFactory.Options options) {
		File cacheFile = null;
		FileOutputStream fos = null;
		Bitmap bmp = null;
		String fName = null;
		try {
			DebugLogger.log(this.context, "PlusLockDownloaderThread", "saveFileCache isImageFile : "+isImageFile, 2);
			File dir = null;
			// Images and videos go into separate directories, but the file name is the same hash
			// of the URL.
			if(isImageFile) {
				dir = new File(new StringBuilder(Environment.getExternalStorageDirectory()
						.getAbsolutePath()).append(cacheDir).toString());
			} else {
				dir = new File(new StringBuilder(Environment.getExternalStorageDirectory()
						.getAbsolutePath()).append(videoCacheDir).toString());
			}
			if(!dir.exists()) {
				dir.mkdirs();
			}
			
			fName = toCacheFileName(_url);
			int b;
			if(fName != null && fName.length() > 0) {
				cacheFile = new File(dir, fName);
				
				// An existing file is deleted and the content downloaded again, so the on-disk
				// copy is never reused here.
				if(cacheFile.exists()) {
					cacheFile.delete();
					cacheFile.createNewFile();
				}
				
				fos = new FileOutputStream(cacheFile);
				byte[] buf = new byte[1024];
				int offset = 0;
				// Copies until read returns zero or less; offset stays 0 because each chunk fills
				// buf from its start.
				while ((b = in.read(buf)) > 0) {
					fos.write(buf, offset, b);
				}
				
			}
			
			// The bitmap is decoded from the saved file, not from the network stream.
			if(cacheFile != null) {
				if(isImageFile) {
					if(options != null) {
						bmp = BitmapFactory.decodeFile(cacheFile.getAbsolutePath(), options);
					} else {
						bmp = BitmapFactory.decodeFile(cacheFile.getAbsolutePath());
					}
				}
			}
			
		} catch(Exception ex) {
			ex.printStackTrace();
			// A partial file is deleted when writing or decoding throws.
			if(cacheFile != null) {
				cacheFile.delete();
			}
			
		} finally {
			try {
				if(fos != null) {
					// The stream is closed before the size check so the length reflects all
					// written bytes.
					fos.flush();
					fos.close();
					fos = null;
				}
				
				if(cacheFile != null) {
					long offset = 0;
					offset = cacheFile.length();
					DebugLogger.log(this.context, "PlusLockDownloaderThread", "saveFileCache : "+offset, 2);
					// For example, a Content-Length of 10240 and a 10240-byte file sets fromDisk;
					// with a length of -1 the file is always deleted, though the bitmap decoded
					// earlier is still returned.
					if(cacheFile.length() != headContentLength) {
						cacheFile.delete();
					} else {
						fromDisk = true;
					}
				}
			} catch(Exception ex) {
				ex.printStackTrace();
			}
		}
		
		if(isImageFile) {
			DebugLogger.log(this.context, "PlusLockDownloaderThread", "bitmap : "+bmp, 2);
		}
		
		return bmp;
	}
	/**
	 * Caching-able file name for given url
	 * @param url Url string to cache
	 * @return MD5 Hash string
	 */
	private String toCacheFileName(String url) {
		String fName = null;
		try {

			// Hashes the URL's bytes in the default charset and formats all 16 digest bytes as 32
			// uppercase hex digits, so a given URL always maps to the same file name.
			MessageDigest mgd = MessageDigest.getInstance("MD5");
			mgd.update(url.getBytes());
			byte[] bytes = mgd.digest();
			String md5 = String.format("%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X", 
					bytes[0],bytes[1],bytes[2],bytes[3],bytes[4],bytes[5],bytes[6],bytes[7],
					bytes[8],bytes[9],bytes[10],bytes[11],bytes[12],bytes[13],bytes[14],bytes[15]
					);
			fName = md5;

		} catch (Exception ex) {
			// A null name makes saveFileCache skip writing, so it returns null.
			fName = null;
		}

		return fName;
	}
	
}
