/*
 * Loads images and videos for display. A bitmap is looked up first in a static in-memory map keyed
 * by URL, then in a disk cache under external storage whose file names are the MD5 hex of the URL,
 * and only then fetched over HTTP on a new DownloadTask thread. While a fetch runs, the ImageView
 * holds a transparent TaskDrawable that weakly points back to its task, so a later request for the
 * same view can find, reuse or cancel it. The memory map, the recency list and the context are
 * shared static state with no locking. setContext supplies the context passed to every log call.
 */
package com.igaworks.adpopcorn.v2.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import java.io.File;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Iterator;
import java.util.WeakHashMap;

public class APDownloader {
	
	/**
	 * Upper bound on entries in the memory map; once it is exceeded, the download methods evict
	 * one entry or clear the map.
	 */
	public static final int IMAGE_CACHE_LIMIT_SIZE = 70;
	/**
	 * deleteVideoCache trims the video directory down to this many files.
	 */
	public static final int VIDEO_CACHE_LIMIT_SIZE = 10;
	
	public static final String TAG = "APDownloader";
	
	/**
	 * URL-to-Bitmap memory cache; as a WeakHashMap, an entry can also vanish once its key string
	 * is no longer referenced elsewhere.
	 */
	public static WeakHashMap mImageCache = new WeakHashMap();
	/**
	 * URLs in most-recently-requested-first order, kept by downloadWithoutBG and downloadCallback;
	 * its last element is the eviction candidate, and download never touches it.
	 */
	public static ArrayList cacheKeyList = new ArrayList();
	public static Context context = null;
	/**
	 * Sample size used when no target size is given, and the starting value in
	 * calculateInSampleSize.
	 */
	public static int DEFAULT_SAMPLE_SIZE = 1;
	
	
	/**
	 * Empties both the memory map and the recency list; if anything throws midway, the catch still
	 * clears both so they stay in step.
	 */
	public static void clearImageCache() {
		try {
			if (mImageCache != null) {
				// Keys are copied to an array first so entries can be removed without disturbing
				// the live key set during iteration.
				Object[] keyObjectArray = mImageCache.keySet().toArray();
				for (int i = 0; i < keyObjectArray.length; i++) {
					String key = (String)keyObjectArray[i];
					Bitmap bitmap = (Bitmap)mImageCache.get(key);
					if (bitmap != null) {
						bitmap = null;
						mImageCache.remove(key);
					}
				}
				mImageCache.clear();
			}
			if (cacheKeyList != null) {
				cacheKeyList.clear();
			}
		} catch (Exception e) {
			if (mImageCache != null) {
				mImageCache.clear();
			}
			if (cacheKeyList != null) {
				cacheKeyList.clear();
			}
		}
	}
	
	/**
	 * Keeps only the newest VIDEO_CACHE_LIMIT_SIZE files: with 13 files and a limit of 10, the
	 * three oldest by modification time are deleted. Errors are swallowed.
	 */
	public static void deleteVideoCache() {
		try {
			File cacheDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/igaw/cache/video");
			if (!cacheDir.exists()) {
				return;
			}
			if (cacheDir != null && cacheDir.listFiles().length > VIDEO_CACHE_LIMIT_SIZE) {
				int count = cacheDir.listFiles().length;
				APLogger.Logging(context, TAG, "Delete local video file : " + count, APLogger.LOG_I);
				File[] files = cacheDir.listFiles();
				
				// Oldest first, so the deletion loop below removes the stalest files.
				Arrays.sort(files, new Comparator<File>(){
		            public int compare(File f1, File f2)
		            {
		                return Long.valueOf(f1.lastModified()).compareTo(f2.lastModified());
		            } 
		        });
				// 파일 삭제 
				File file = null;
				for (int i = 0, n = files.length; i < n; i++) {
					file = files[i];
					if (file.isFile()) {
						Calendar c = Calendar.getInstance();
						c.setTimeInMillis(file.lastModified());
						file.delete();
						// count tracks the files left; directories are skipped and not counted,
						// and the delete result is not checked.
						count--;
						if (count <= VIDEO_CACHE_LIMIT_SIZE) {
							break;
						}
					}
				}
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Also recreates the static caches if they were nulled.
	 */
	public static void setContext(Context context) {
		APDownloader.context = context;
		if (mImageCache == null) {
			mImageCache = new WeakHashMap();
		}
		if (cacheKeyList == null) {
			cacheKeyList = new ArrayList();
		}
	}
	
	/**
	 * Shows the image for url in view from memory, disk or a background download. The task gets
	 * isSdcardSave false, so downloaded bytes are not written to the disk cache.
	 */
	public static void downloadWithoutBG(String url, ImageView view, int width, int height) {
		try {
			boolean isInsert = true;
			
			if (mImageCache == null) {
				mImageCache = new WeakHashMap();
			}
			
			try {
				if (cacheKeyList == null) {
					cacheKeyList = new ArrayList();
				}
				
				// Moves url to the front of the recency list, so the tail always holds the least
				// recently requested URL.
				int index = cacheKeyList.indexOf(url);
				if (index >= 0) {
					cacheKeyList.remove(index);
					cacheKeyList.add(0, url);
				} else {
					cacheKeyList.add(0, url);
				}
			} catch (Exception e) {	
				
			}
			
			
			Bitmap bitmap = (Bitmap) mImageCache.get(url);
			if (bitmap == null) {
				bitmap = loadBitmap(url, width, height, false, true);
				if (bitmap != null) {
					mImageCache.put(url, bitmap);
				}
			} else {
				// A memory hit adds no new entry, so the eviction below is skipped.
				isInsert = false; 
			}

			if (bitmap != null) {
				view.setScaleType(ScaleType.FIT_XY);
				view.setImageBitmap(bitmap);
			} else if (shouldDownload(url, view)) {
				// Over the limit, the whole memory map is dropped before a network fetch starts.
				if (mImageCache.size() > IMAGE_CACHE_LIMIT_SIZE) {
					mImageCache.clear();
				}
				
				view.setScaleType(ScaleType.FIT_XY); 

				DownloadTask task = new DownloadTask(url, view, width, height, false);
				TaskDrawable taskDrawable = new TaskDrawable(task);
				view.setBackgroundColor(Color.TRANSPARENT);
				task.setTaskDrawable(taskDrawable);
				task.start();
			}
			
			// After a new entry, a map over the limit loses the bitmap of the least recently
			// requested URL, and that URL leaves the list.
			if (isInsert) {
				if (mImageCache.size() > IMAGE_CACHE_LIMIT_SIZE) {
					try {
						int lastIndex = cacheKeyList.size() - 1;
						bitmap = (Bitmap) mImageCache.get(cacheKeyList.get(lastIndex));
						if (bitmap != null) {
							bitmap = null;
							mImageCache.remove(cacheKeyList.get(lastIndex));
						}
						cacheKeyList.remove(lastIndex);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {}
	}
	
	/**
	 * Prefetches an image into the disk cache only; no view is bound, and nothing happens if the
	 * hashed file already exists.
	 */
	public static void preImageDownload(String url, int reqWidth, int reqHeight) {
		String localFilePath = isLocalFileExist(url, false);
		if (localFilePath != null) {
			return;
		}
		
		APLogger.Logging(context, TAG, "Image downloading...", APLogger.LOG_I);

		DownloadTask task = new DownloadTask(url, null, reqWidth, reqHeight, true);
		TaskDrawable taskDrawable = new TaskDrawable(task);
		task.setTaskDrawable(taskDrawable);
		task.start();
	}
	
	/**
	 * Prefetches a video into the video directory when it is not already there; the task returns
	 * after saving, without decoding.
	 */
	public static void preVideoDownload(String url) {
		String localFilePath = isLocalFileExist(url, true);
		if (localFilePath != null) {
			return;
		}

		APLogger.Logging(context, TAG, "Video downloading...", APLogger.LOG_I);
		
		DownloadTask task = new DownloadTask(url);
		task.start();
	}
	
	/**
	 * Same lookup order as downloadWithoutBG, but it neither updates cacheKeyList nor sets the
	 * view background, and its task saves to disk.
	 */
	public static void download(String url, ImageView view, int width, int height) {
		try {
			if (mImageCache == null) {
				mImageCache = new WeakHashMap();
			}
			
			Bitmap bitmap = (Bitmap) mImageCache.get(url);
			if (bitmap == null) {
				bitmap = loadBitmap(url, width, height, false, true);
				if (bitmap != null) {
					mImageCache.put(url, bitmap);
				}
			}

			if (bitmap != null) {
				view.setScaleType(ScaleType.FIT_XY);
				view.setImageBitmap(bitmap);
			} else if (shouldDownload(url, view)) {
				view.setScaleType(ScaleType.FIT_XY);

				DownloadTask task = new DownloadTask(url, view, width, height);
				TaskDrawable taskDrawable = new TaskDrawable(task);
				task.setTaskDrawable(taskDrawable);
				task.start();
			}
			
			// Eviction here removes whichever key the WeakHashMap iterator yields first, which is
			// not tied to request order.
			if (mImageCache.size() > IMAGE_CACHE_LIMIT_SIZE) {
				try {
					Iterator iterKey = mImageCache.keySet().iterator();
					if (iterKey != null && iterKey.hasNext()) {
						String key = (String) iterKey.next();
						bitmap = (Bitmap) mImageCache.get(key);
						if (bitmap != null) {
							bitmap = null;
							mImageCache.remove(key);
						}
					}
				} catch (Exception e) {
					
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Delivers the bitmap to downloadCallback instead of setting it on view. view may be null, in
	 * which case shouldDownload always returns true because no pending task can be found. Cache
	 * hits call back at once on the calling thread; downloads call back later on the main thread,
	 * with null on failure.
	 */
	public static void downloadCallback(String url, ImageView view, int width, int height, APDownloadCallback downloadCallback) {
		try {
			boolean isInsert = true;
			
			if (mImageCache == null) {
				mImageCache = new WeakHashMap();
			}
			
			try {
				if (cacheKeyList == null) {
					cacheKeyList = new ArrayList();
				}
				
				int index = cacheKeyList.indexOf(url);
				if (index >= 0) {
					cacheKeyList.remove(index);
					cacheKeyList.add(0, url);
				} else {
					cacheKeyList.add(0, url);
				}
			} catch (Exception e) {}
			
			Bitmap bitmap = (Bitmap) mImageCache.get(url);
			if (bitmap == null) {
				bitmap = loadBitmap(url, width, height, false, true);
				if (bitmap != null) {
					mImageCache.put(url, bitmap);
				}
			} else {
				isInsert = false;
			}

			if (bitmap != null) {
				if (downloadCallback != null) {
					downloadCallback.onBitmapCallback(bitmap);
				}
			} else if (shouldDownload(url, view)) {
				if (mImageCache.size() > IMAGE_CACHE_LIMIT_SIZE) {
					mImageCache.clear();
				}
				if (view != null) {
					view.setScaleType(ScaleType.FIT_XY);
				}
				// This task saves to disk, unlike the one in downloadWithoutBG.
				DownloadTask task = new DownloadTask(url, view, width, height, downloadCallback, true);
				TaskDrawable taskDrawable = new TaskDrawable(task);
				if (view != null) {
					view.setBackgroundColor(Color.TRANSPARENT);
				}
				task.setTaskDrawable(taskDrawable);
				task.start();
			}
			
			if (isInsert) {
				if (mImageCache.size() > IMAGE_CACHE_LIMIT_SIZE) {
					try {
						int lastIndex = cacheKeyList.size() - 1;
						bitmap = (Bitmap) mImageCache.get(cacheKeyList.get(lastIndex));
						if (bitmap != null) {
							bitmap = null;
							mImageCache.remove(cacheKeyList.get(lastIndex));
						}
						cacheKeyList.remove(lastIndex);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * True when a new download should start. A view's pending task for another URL, or with no
	 * URL, is cancelled and interrupted. A pending task for the same URL will fill the view
	 * itself, so the result is false.
	 */
	private static boolean shouldDownload(String url, ImageView imageView) {
		boolean ret = true;
		DownloadTask task = getDownloadTask(imageView);
		if (task != null) {
			String downloadUrl = task.url;
			if ((downloadUrl == null) || (!downloadUrl.equals(url))) {
				task.cancel(true);
			} else {
				ret = false;
			}
		}
		return ret;
	}

	/**
	 * Finds the pending task through the TaskDrawable set on the view; returns null when the view
	 * is null, shows another drawable, or the task was garbage collected.
	 */
	private static DownloadTask getDownloadTask(ImageView imageView) {
		if (imageView != null) {
			Drawable drawable = imageView.getDrawable();
			if (drawable instanceof TaskDrawable) {
				TaskDrawable taskDrawable = (TaskDrawable) drawable;
				return taskDrawable.getTask();
			}
		}
		return null;
	}

	/**
	 * Only reads the disk cache and never downloads; returns null when the hashed file is absent.
	 * On out-of-memory it drops one cached bitmap, requests GC and tries once more.
	 */
	private static Bitmap loadBitmap(String url, int reqWidth, int reqHeight, boolean retry, boolean isSdcardSave) {
		try { 
			String savePath = isLocalFileExist(url, false);
			if (savePath == null) {
				return null;
			}

			BitmapFactory.Options options = new BitmapFactory.Options();
			// RGB_565 stores 2 bytes per pixel instead of 4, halving bitmap memory.
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			if (reqWidth == 0 || reqHeight == 0) {
				options.inSampleSize = DEFAULT_SAMPLE_SIZE;
			} else {
				// The first pass reads only outWidth and outHeight, so calculateInSampleSize can
				// pick a power of two before the real decode.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(savePath, options);
				options.inJustDecodeBounds = false;
				options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
			}
			
			if (isSdcardSave) {
				return BitmapFactory.decodeFile(savePath, options);
			} else {
				// With isSdcardSave false, the options (sampling and RGB_565) are not used and the
				// full image is decoded.
				return BitmapFactory.decodeFile(savePath);
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			
			try {	
				Iterator iterKey = mImageCache.keySet().iterator();
				if (iterKey != null && iterKey.hasNext()) {
					String key = (String) iterKey.next();
					Bitmap bitmap = (Bitmap) mImageCache.get(key);
					if (bitmap != null) {
						bitmap = null;
						mImageCache.remove(key);
					}
				}
				
				System.gc();
				
				// retry is true on the second attempt, so each call retries at most once.
				if (retry) {
					return null;
				}

				return loadBitmap(url, reqWidth, reqHeight, true, isSdcardSave);
			} catch (Exception e2) {
				System.gc();
			}
		}catch (Exception e) {
			return null;
		}
		return null;
	}

	/**
	 * Doubles the sample size from DEFAULT_SAMPLE_SIZE while both half-dimensions divided by it
	 * stay above the request. For 2000x1000 with a request of 300x200, the halves are 1000 and
	 * 500: 1 becomes 2, 2 becomes 4, and at 4 the height check 125>200 fails, so 4 is returned and
	 * the image decodes to 500x250. Images within the request in both dimensions keep
	 * DEFAULT_SAMPLE_SIZE.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int height = options.outHeight;
		int width = options.outWidth;
		
		int inSampleSize = DEFAULT_SAMPLE_SIZE;
		if(width > reqWidth || height > reqHeight) {
			int halfWidth = width / 2;
			int halfHeight = height / 2;
			
			while((halfHeight) / inSampleSize > reqHeight && (halfWidth) / inSampleSize > reqWidth) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}

	/**
	 * 로컬 캐시에 해당 이미지가 존재하면 "절대 경로" + "파일명", 없을 때는 null을 리턴한다.
	 */
	public static String isLocalFileExist(String url, boolean isVideo) {
		try {
			String saveFilePath = null;
			File file = null;
			if (isVideo) {
				file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/igaw/cache/video");
			} else {
				file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/igaw/cache");
			}
		    // Creating the directory here is a side effect that saveToCache relies on to prepare
		    // its target folder.
		    if (!file.exists()) {
				file.mkdirs();
			}
		    
		    // 미디어 스캔을 방지하기 위해 다음 파일을 생성한다.
		    try {
				File nomedia = new File(file, ".nomedia");
				if (!nomedia.exists()) {
					nomedia.createNewFile();
				}
			} catch (Exception e) {}
		    
		    // The same URL always maps to the same 32-character file name.
		    String fileName = computeHashedName(url);
			// A null name, meaning hashing failed, counts as no file.
			if (fileName != null && fileName.length() > 0) {
				File saveFile = new File(file, fileName);
			    if (saveFile == null ||  !saveFile.exists()) { 
			    	return null;
			    }
			    
			    saveFilePath = saveFile.getAbsolutePath();
			} else {
				return null;
			}
			
			return saveFilePath;
		} catch (Exception e) {
			return null;
		}
	}

	
	/**
	 * Returns the MD5 of the string's default-charset bytes as 32 uppercase hex digits, or null if
	 * hashing throws, as a null input does.
	 */
	public static String computeHashedName(String string) {
		String filename = "";
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(string.getBytes());
			byte[] hash = digest.digest();
			// %02X formats a negative Byte as its unsigned value, so -1 prints as FF and each byte
			// always gives two digits.
			filename = String.format(
	        		"%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X",
	                hash[0], hash[1], hash[2], hash[3], 
	                hash[4], hash[5], hash[6], hash[7], 
	                hash[8], hash[9], hash[10], hash[11], 
	                hash[12], hash[13], hash[14], hash[15]
	        );
		} catch(Exception e) {
			return null;
		}
        return filename;
	}

	/**
	 * Downloads one file on its own thread. Images are saved to the disk cache (unless
	 * isSdcardSave is false), decoded to about width x height, put in the memory cache and handed,
	 * on the main thread, to the callback or else to the view that still waits for this task.
	 */
	static class DownloadTask extends Thread {
		/**
		 * Package-visible so shouldDownload can compare it with a new request.
		 */
		String url;
		private ImageView view;
		private int width, height;
		private APDownloadCallback callback;
		private boolean isSdcardSave = true;
		private boolean isVideo = false;
		/**
		 * Volatile because cancel runs on the caller's thread while run reads the flag on this
		 * task's thread.
		 */
		private volatile boolean cancelled = false;
		/**
		 * Strong reference from task to drawable; the drawable refers back only weakly.
		 */
		private TaskDrawable taskDrawable;

		/**
		 * Video constructor: no view and no decoding; isSdcardSave stays true, so the bytes are
		 * written to the video directory.
		 */
		public DownloadTask(String url) {
			this.url = url;
			this.isVideo = true;
		}

		public DownloadTask(String url, ImageView view, int width, int height) {
			this.url = url;
			this.view = view;
			this.width = width;
			this.height = height;
		}

		public DownloadTask(String url, ImageView view, int width, int height, boolean isSdcardSave) {
			this(url, view, width, height);
			this.isSdcardSave = isSdcardSave;
		}

		public DownloadTask(String url, ImageView view, int width, int height, APDownloadCallback callback, boolean isSdcardSave) {
			this(url, view, width, height, isSdcardSave);
			this.callback = callback;
		}

		/**
		 * Installing the drawable on the view lets getDownloadTask find this task. The main-thread
		 * check in run compares against it, so callers set it before start.
		 */
		public void setTaskDrawable(TaskDrawable taskDrawable) {
			this.taskDrawable = taskDrawable;
			if (view != null) {
				view.setImageDrawable(taskDrawable);
			}
		}

		/**
		 * Sets the flag that the read loop and the final post check both test.
		 */
		public void cancel(boolean mayInterrupt) {
			cancelled = true;
			if (mayInterrupt) {
				interrupt();
			}
		}

		@Override
		public void run() {
			Bitmap bitmap = null;
			try {
				java.net.HttpURLConnection conn = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
				// Timeouts are in milliseconds: 10 s to connect and 30 s per read.
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(30000);
				java.io.InputStream in = null;
				java.io.ByteArrayOutputStream buffer = new java.io.ByteArrayOutputStream();
				try {
					in = conn.getInputStream();
					byte[] bytes = new byte[8192];
					int read;
					// Reads 8 KiB at a time and stops early once cancelled; the whole body is
					// buffered in memory before it is saved or decoded.
					while (!cancelled && (read = in.read(bytes)) != -1) {
						buffer.write(bytes, 0, read);
					}
				} finally {
					if (in != null) {
						in.close();
					}
					conn.disconnect();
				}
				// A cancelled task neither saves a partial file nor decodes one.
				if (cancelled) {
					return;
				}
				byte[] data = buffer.toByteArray();
				if (isSdcardSave) {
					saveToCache(data);
				}
				if (isVideo) {
					return;
				}
				BitmapFactory.Options options = new BitmapFactory.Options();
				if (width > 0 && height > 0) {
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeByteArray(data, 0, data.length, options);
					options.inJustDecodeBounds = false;
					options.inSampleSize = calculateInSampleSize(options, width, height);
				}
				bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
			} catch (Exception e) {
				APLogger.Logging(context, TAG, "DownloadTask failed : " + url + " " + e.getMessage(), APLogger.LOG_E);
			} catch (OutOfMemoryError e) {
				APLogger.Logging(context, TAG, "DownloadTask failed : " + url + " " + e.getMessage(), APLogger.LOG_E);
			}
			// A failed download still posts a null result so a callback learns of it; cancelled
			// and video tasks post nothing.
			if (cancelled || isVideo) {
				return;
			}
			final Bitmap result = bitmap;
			new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					if (result != null && mImageCache != null) {
						mImageCache.put(url, result);
					}
					if (callback != null) {
						callback.onBitmapCallback(result);
					} else if (view != null && result != null && getDownloadTask(view) == DownloadTask.this) {
						view.setImageBitmap(result);
					}
				}
			});
		}

		private void saveToCache(byte[] data) {
			try {
				// Called for its side effect of creating the directory and the .nomedia file; an
				// existing file with the same hashed name is overwritten.
				isLocalFileExist(url, isVideo);
				File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + (isVideo ? "/igaw/cache/video" : "/igaw/cache"));
				java.io.FileOutputStream out = new java.io.FileOutputStream(new File(dir, computeHashedName(url)));
				try {
					out.write(data);
				} finally {
					out.close();
				}
			} catch (Exception e) {
				APLogger.Logging(context, TAG, "DownloadTask save failed : " + e.getMessage(), APLogger.LOG_W);
			}
		}
	}

	// TaskDrawable
	static class TaskDrawable extends ColorDrawable {
		/**
		 * Weak, so a view holding this drawable does not by itself keep the task alive.
		 */
		private final WeakReference taskRef;
		
		public TaskDrawable(DownloadTask task) {
			// Transparent, so the view shows nothing while the task runs.
			super(Color.TRANSPARENT);
			taskRef = new WeakReference(task);
		}
		
		public DownloadTask getTask() {
			return (DownloadTask) taskRef.get();
		}

	}

}
