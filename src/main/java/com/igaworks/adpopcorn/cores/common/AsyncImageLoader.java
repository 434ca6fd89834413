/*
 * Downloads an image or video from a URL on its own thread, may keep a copy on external storage,
 * and hands the decoded bitmap to the main thread. run either only fills the disk cache (preload)
 * or downloads, decodes and calls postResult. Within one instance openStream must run before the
 * contentLength field is read, since it stores the final response's length there for
 * decodeAndSave's size check. On the main thread postResult puts the bitmap into
 * ImageDownloader.bitmapCache and either gives it to a listener or sets it on the ImageView, but
 * only while this loader is still the one the provider reports.
 */
package com.igaworks.adpopcorn.cores.common;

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

public class AsyncImageLoader extends Thread {
	public String url;
	private ImageDownloader.OnBitmapLoadedListener listener;
	/**
	 * Held weakly so a pending download does not keep the view alive; a collected view reads back
	 * as null.
	 */
	private WeakReference imageViewRef;
	private boolean callbackOnly;
	/**
	 * Shared by every instance; all results are delivered on the main looper.
	 */
	private static Handler mainHandler = new Handler(
			Looper.getMainLooper());
	/**
	 * Compared by identity with the provider's current loader so a stale download cannot overwrite
	 * a view that has since been given a newer request.
	 */
	private AsyncImageLoader loader;
	private boolean cancelled = false;
	private boolean imageType = true; // image = true, video = false;
	private boolean preload = false;
	private ImageDownloader.LoaderProvider loaderProvider;
	private Context context;

	private final String imageDirPath = "/igaw/cache";
	private final String videoDirPath = "/igaw/cache/video";
	public String tag;
	private boolean noCache = false;
	private int width;
	private int height;
	/**
	 * Stays -1 until openStream reads the final response's length.
	 */
	private int contentLength = -1;

	/**
	 * Needed in ImageView mode before a result is posted; findLoader calls the provider whenever
	 * the view is still alive.
	 */
	public void setLoaderProvider(ImageDownloader.LoaderProvider loaderProvider) {
		this.loaderProvider = loaderProvider;
	}

	/**
	 * ImageView mode with no listener and image decoding; noCache keeps the result out of the
	 * shared bitmap cache.
	 */
	public AsyncImageLoader(Context _context, String url, ImageView imageView,
			int width, int height, boolean noCache) {
		context = _context;
		this.url = url;
		this.imageViewRef = new WeakReference(imageView);
		this.listener = null;
		this.callbackOnly = false;
		cancelled = false;
		loader = this;
		this.imageType = true; // image type
		this.width = width;
		this.height = height;
		this.noCache = noCache;
		this.preload = false;
	}

	/**
	 * A non-null listener switches to callback mode, where the view is never touched; noCache
	 * keeps its default false, so results are always cached.
	 */
	public AsyncImageLoader(Context _context, String url, ImageView imageView,
			int width, int height, ImageDownloader.OnBitmapLoadedListener listener, boolean imageType) {
		context = _context;
		this.url = url;
		this.imageViewRef = new WeakReference(imageView);
		this.listener = listener;

		if (listener != null) {
			this.callbackOnly = true;
		} else {
			this.callbackOnly = false;
		}
		cancelled = false;
		loader = this;
		this.imageType = imageType;
		this.width = width;
		this.height = height;
		this.preload = false;
	}

	/**
	 * Preload mode: no view or listener, run only writes the download to the disk cache.
	 */
	public AsyncImageLoader(Context context, String url) {
		this.context = context;
		this.url = url;
		this.callbackOnly = true;
		cancelled = false;
		loader = this;
		this.preload = true;
	}

	public void run() {
		super.run();

		if (this.preload) {
			downloadToCache(this.url);
		} else {
			Bitmap bitmap = downloadBitmap(this.url, width, height,
					this.imageType);
			postResult(bitmap);
		}
	}

	/**
	 * Only read when the result reaches the main thread; the download itself still runs to the
	 * end.
	 */
	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}

	/**
	 * A null bitmap is never cached or passed to the listener, so a failed download gives no
	 * callback.
	 */
	public void postResult(final Bitmap bitmap) {
		try {

			if (mainHandler == null) {
				mainHandler = new Handler(Looper.getMainLooper());
			}
			mainHandler.post(new Runnable() {

				public void run() {
					try {

						ImageView imageView = null;

						if (cancelled == false) {
							if (callbackOnly == false) {
								if (imageViewRef != null) {
									imageView = (ImageView) imageViewRef.get();
									AsyncImageLoader task = findLoader(imageView);

									if (loader == task) {

										if (noCache == false) {
											ImageDownloader.bitmapCache.put(url, bitmap);
										}
										// A tag that is null or equal to this URL lets the bitmap
										// through; a tag naming another URL means the view was
										// reused for a different image.
										boolean bl = true;

										if (bitmap != null && imageView != null) {
											try {
												String tag = (String) imageView
														.getTag();
												if (tag == null) {

												} else if (tag != null) {
													if (tag.equals(url)) {

													} else {
														bl = false;
													}
												}
											} catch (Exception exception) {

											} finally {
												// In finally so a failing tag read or cast still
												// leaves bl true and sets the image.
												if (bl)
													imageView
															.setImageBitmap(bitmap);
											}
										}
									}
								} else {
									if (bitmap != null) {
										if (noCache == false) {
											ImageDownloader.bitmapCache.put(url, bitmap);
										}
									}
								}
							} else {
								if (bitmap != null) {
									if (noCache == false) {
										ImageDownloader.bitmapCache.put(url, bitmap);
									}

									if (listener != null) {
										listener.onBitmapLoaded(bitmap);
									}
								}
							}

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {

		}
	}

	/**
	 * Returns null for a collected view, so the identity check fails and nothing is cached or
	 * shown.
	 */
	private AsyncImageLoader findLoader(ImageView imageView) {
		AsyncImageLoader task = null;
		if (imageView != null) {
			task = loaderProvider.getLoader();
		}
		return task;
	}

	/**
	 * Connect timeout is 3 s and read timeout 5 s; any failure, including running out of memory,
	 * gives null.
	 */
	public Bitmap downloadBitmap(String url, int width, int height,
			boolean imageType) {
		try {
			URL _url = new URL(url);
			HttpURLConnection connection = (HttpURLConnection) _url.openConnection();
			connection.setRequestMethod("GET");
			connection.setDoInput(true);
			connection.setReadTimeout(5000);
			connection.setConnectTimeout(3000);
			InputStream stream = openStream(connection);
			int total = contentLength;
			if (stream == null) {
				connection.disconnect();
				return null;
			} else {
				try {
					BitmapFactory.Options options = new BitmapFactory.Options();
					// RGB_565 uses 2 bytes per pixel instead of 4, halving bitmap memory.
					options.inPreferredConfig = Bitmap.Config.RGB_565;
					options.inSampleSize = 1;
					options.inTempStorage = new byte[32 * 1024];
					options.inDither = true;
					// Both branches pass true, so the image cache directory is used; imageType
					// here only decides whether the decode options apply.
					if (imageType == true)
						return decodeAndSave(url, stream, total, true, options);
					else
						return decodeAndSave(url, stream, total, true, null);

				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					System.gc();
				} finally {
					stream.close();
					connection.disconnect();
				}

				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Passes imageType false, so the file goes to the video directory and nothing is decoded.
	 */
	public void downloadToCache(String url) {
		try {
			URL _url = new URL(url);
			HttpURLConnection connection = (HttpURLConnection) _url.openConnection();
			connection.setRequestMethod("GET");
			connection.setDoInput(true);
			connection.setReadTimeout(5000);
			connection.setConnectTimeout(3000);
			InputStream stream = openStream(connection);
			int total = contentLength;
			if (stream == null) {
				connection.disconnect();
				return;
			} else {

				try {
					decodeAndSave(url, stream, total, false, null);
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					System.gc();
				} finally {
					stream.close();
					connection.disconnect();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Redirects are followed here rather than by the connection, with the limit kept in
	 * redirectSafeCount; any exception yields null.
	 */
	private InputStream openStream(URLConnection connection) {
		InputStream stream = null;
		try {
			int redirectSafeCount = 0;
			boolean retry;

			do {
				retry = false;

				if (connection instanceof HttpURLConnection) {
					((HttpURLConnection) connection)
							.setInstanceFollowRedirects(false);
				}

				stream = connection.getInputStream();

				// follow http/https redirects by hand, at most 5 times
				if (connection instanceof HttpURLConnection) {
					HttpURLConnection httpConnection = (HttpURLConnection) connection;
					int responseCode = httpConnection.getResponseCode();

					// Codes 300 to 307 except 304 and 306 are treated as redirects.
					if (responseCode >= 300
							&& responseCode <= 307
							&& responseCode != 306
							&& responseCode != HttpURLConnection.HTTP_NOT_MODIFIED) {
						URL base = httpConnection.getURL();
						String location = httpConnection
								.getHeaderField("Location");
						URL target = null;

						if (location != null) {
							// Resolving against the current URL turns a relative Location into an
							// absolute one.
							target = new URL(base, location);
						}

						httpConnection.disconnect();
						// Stops on a missing Location, a protocol other than http or https, or a
						// sixth redirect: the count reaches 5 after five follows.
						if (target == null
								|| !(target.getProtocol().equals("http") || target
										.getProtocol().equals("https"))
								|| redirectSafeCount >= 5) {
							return null;
						}

						retry = true;
						connection = target.openConnection();
						connection.setReadTimeout(5000);
						connection.setConnectTimeout(3000);
						redirectSafeCount++;
					}
				}

			} while (retry);
			// Taken from the last connection, so the length belongs to the redirect target.
			contentLength = connection.getContentLength();
		} catch (Exception e) {
			stream = null;
		}
		return stream;
	}

	/**
	 * Without the write-storage permission nothing is cached: an image is decoded straight from
	 * the stream and a video returns null.
	 */
	@SuppressWarnings("deprecation")
	private Bitmap decodeAndSave(String url, InputStream stream, int total,
			boolean imageType, BitmapFactory.Options options) {
		OutputStream output = null;
		File cacheFile = null;
		Bitmap bitmap = null;

		boolean bl = false;
		try {
			// From Android M the runtime grant is checked; earlier versions check the package's
			// declared grant.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				bl = (this.context.checkSelfPermission(
						"android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED);
			else
				bl = (this.context.getPackageManager().checkPermission(
						"android.permission.WRITE_EXTERNAL_STORAGE",
						this.context.getPackageName()) == PackageManager.PERMISSION_GRANTED);
		} catch (Exception exception) {
		}
		if (bl == true) {

			try {
				try {
					File storage = null;
					if (imageType == true) {
						storage = new File(
								Environment.getExternalStorageDirectory()
										.getAbsolutePath() + imageDirPath);
					} else {
						storage = new File(
								Environment.getExternalStorageDirectory()
										.getAbsolutePath() + videoDirPath);
					}

					if (!storage.exists()) {
						storage.mkdirs();
					}

					// Sixteen digest bytes become 32 uppercase hex characters, so each URL maps to
					// one stable file name; a null name skips both caching and decoding and
					// returns null.
					String cacheName = md5Hex(url);

					if (cacheName != null && cacheName.length() > 0) {
						cacheFile = new File(storage, cacheName);
						// A new file is filled from the stream and then decoded from disk; an
						// existing file is left untouched and the image is decoded from the
						// stream.
						if (!cacheFile.exists()) {
							output = new FileOutputStream(cacheFile);
							int read = 0;
							byte[] buffer = new byte[1024];
							while ((read = stream.read(buffer)) > 0) {
								output.write(buffer, 0, read);
							}
						} else if (imageType == true) {
							// already cached: decode straight from the network stream
							bitmap = BitmapFactory.decodeStream(
									new SkipFullyInputStream(stream), null,
									options);
							return bitmap;
						}
					}

					if (cacheFile != null && imageType == true) {
						if (options != null) {
							bitmap = BitmapFactory.decodeFile(
									cacheFile.getAbsolutePath(), options);
						} else {
							bitmap = BitmapFactory.decodeFile(cacheFile
									.getAbsolutePath());
						}
					}

					// Runs for new and existing files alike: a 1000-byte file against a reported
					// total of 1200 is deleted, and an unknown total of -1 never matches.
					if (cacheFile != null) {
						long fileSize = cacheFile.length();

						if (fileSize != total) {
							cacheFile.delete();
						}
					}

					return bitmap;
				} catch (Exception e) {
					e.printStackTrace();

					// Removes a partly written file so a later call does not find it and take the
					// existing-file path.
					if (cacheFile != null) {
						cacheFile.delete();
						cacheFile = null;
					}
				}

			} finally {
				// Runs on every exit, including the early return, so the file handle is always
				// released.
				try {
					if (output != null) {
						output.flush();
						output.close();
						output = null;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			if (imageType == true)
				return BitmapFactory.decodeStream(
						new SkipFullyInputStream(stream), null, options);
		}
		return bitmap;
	}

	/**
	 * Network streams can return 0 from skip before their end, which would stop BitmapFactory
	 * skipping ahead in the data.
	 */
	private class SkipFullyInputStream extends FilterInputStream {

		public SkipFullyInputStream(InputStream in) {
			super(in);
		}

		public long skip(long n) throws IOException {
			long m = 0L;
			while (m < n) {
				// When skip makes no progress, reading one byte either advances by 1 or reports
				// end of stream; skip(10) with underlying results 4, 0, then a read byte,
				// continues from 5.
				long _m = in.skip(n - m);
				if (_m == 0L) {
					if (this.read() < 0) // if EOF
					{
						return m;
					}
					_m = 1; // we read one byte
				}
				m += _m;
			}
			return m;
		}
	}

	/**
	 * Returns null if hashing fails.
	 */
	private String md5Hex(String msg) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(msg.getBytes());
			byte[] bytes = digest.digest();
			StringBuilder sb = new StringBuilder();
			sb.append(String.format("%02X", bytes[0]));
			sb.append(String.format("%02X", bytes[1]));
			sb.append(String.format("%02X", bytes[2]));
			sb.append(String.format("%02X", bytes[3]));
			sb.append(String.format("%02X", bytes[4]));
			sb.append(String.format("%02X", bytes[5]));
			sb.append(String.format("%02X", bytes[6]));
			sb.append(String.format("%02X", bytes[7]));
			sb.append(String.format("%02X", bytes[8]));
			sb.append(String.format("%02X", bytes[9]));
			sb.append(String.format("%02X", bytes[10]));
			sb.append(String.format("%02X", bytes[11]));
			sb.append(String.format("%02X", bytes[12]));
			sb.append(String.format("%02X", bytes[13]));
			sb.append(String.format("%02X", bytes[14]));
			sb.append(String.format("%02X", bytes[15]));
			return sb.toString();
		} catch (Exception e) {
		}
		return null;
	}
}
