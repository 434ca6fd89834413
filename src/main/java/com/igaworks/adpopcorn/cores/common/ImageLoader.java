/*
 * Shows remote images in ImageViews through three tiers: the static memoryCache keyed by URL,
 * files under the external-storage adpopcorn/cache directory named by the MD5 of the URL, and an
 * ImageDownloadTask that fetches the URL and fills memoryCache when done. init sets the
 * placeholder bitmaps, which stay null until it runs. Each loadImage variant checks memory, then
 * the file cache, and starts a download only when the view's current task does not already fetch
 * that URL. Errors are swallowed rather than thrown.
 */
package com.igaworks.adpopcorn.cores.common;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import java.io.File;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;

public class ImageLoader {

	/**
	 * Maps a URL, or the keys loadingImage and loadingNoRoundImage, to an unrounded Bitmap.
	 * ImageDownloadTask writes to it as well.
	 */
	public static HashMap memoryCache = new HashMap();
	public static Context appContext = null;
	private static Bitmap loadingImage = null;
	private static Bitmap loadingNoRoundImage = null;

	public static void clearCache(){
		if(memoryCache != null)
			memoryCache.clear();
	}

	
	
	public static void init(Context context){
		appContext = context;
		if(memoryCache == null){
			memoryCache = new HashMap();
		}
		AssetManager manager = context.getResources().getAssets();

		try{
			// Placeholders are cached under fixed keys so a later init reuses them. If the cache
			// was cleared or the key evicted, the asset is decoded again, and a failure leaves the
			// placeholder null.
			Bitmap memBitmap = (Bitmap) memoryCache.get("loadingImage");
			if(memBitmap != null)
				loadingImage = memBitmap;
			else{
				InputStream is = manager.open("igaworks/res/adpopcorn_loading.png");
				try{
					loadingImage = ImageDownloadTask.toRoundedBitmap(BitmapFactory.decodeStream(is));
				}finally{
					if(is != null)
						is.close();
				}

				memoryCache.put("loadingImage", loadingImage);
			}
		}catch(Exception e){
			loadingImage = null;
		}

		try{
			Bitmap memBitmap = (Bitmap) memoryCache.get("loadingNoRoundImage");
			if(memBitmap != null)
				loadingNoRoundImage = memBitmap;
			else{
				InputStream is = manager.open("igaworks/res/adpopcorn_loading.png");
				loadingNoRoundImage = BitmapFactory.decodeStream(is);
				if(is != null)
					is.close();

				memoryCache.put("loadingNoRoundImage", loadingNoRoundImage);
			}
		}catch(Exception e){
			loadingNoRoundImage = null;
		}
	}
	
	public static void loadImage(String imageUrl, ImageView imageView) { 
		loadImage(imageUrl, imageView, true);
	}

	public static void loadImage(String imageUrl, ImageView imageView, boolean isRounded) {
		
		try{
				if(memoryCache == null){
					memoryCache = new HashMap();
				}
	
				Bitmap memoryImage =(Bitmap) memoryCache.get(imageUrl);
	
				if(memoryImage == null){
					memoryImage = decodeCachedBitmap(imageUrl);
					if(memoryImage != null){
						memoryCache.put(imageUrl, memoryImage);
					}
				}
	
	
				if(memoryImage != null){
	
					// A hit from either cache is shown at once. With isRounded, a new rounded copy
					// is made on every call while the cache keeps the original.
					imageView.setScaleType(ScaleType.FIT_XY);
					if(isRounded)
						imageView.setImageBitmap(ImageDownloadTask.toRoundedBitmap(memoryImage));
					else
						imageView.setImageBitmap(memoryImage);
					//기존에 등록된 태스크를 취소
				}else if(cancelPreviousTask(imageUrl, imageView)){
	
	
					// Eviction runs only before a download and removes one key, the first in
					// HashMap iteration order. That key is not the oldest and may be a placeholder
					// key. Hits from the file cache are added without eviction.
					if(memoryCache.size() > 150){
						try{
							Iterator<String> iter = memoryCache.keySet().iterator();
							if(iter != null && iter.hasNext()){
								String key = iter.next();
								memoryCache.remove(key);
							}
						}catch(Exception e){}
					}
	
					imageView.setScaleType(ScaleType.FIT_XY);
					ImageDownloadTask task = new ImageDownloadTask(imageUrl, imageView, isRounded);
					DownloadingDrawable downloadedDrawable = new DownloadingDrawable(task);
					if(isRounded)
						imageView.setImageBitmap(loadingImage);
					else
						imageView.setImageBitmap(loadingNoRoundImage);
	
					task.setLoadingDrawable(downloadedDrawable);
	
					// From Honeycomb on, plain execute runs tasks one at a time, so the thread
					// pool executor lets downloads run in parallel.
					if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
						task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, imageUrl);
					}else {
						task.execute(imageUrl);
					}
	
				}
		}catch(Exception e){

		}
	}
	
	public static void loadImage(String imageUrl, ImageView imageView, ImageLoadCallback callback){
		try{
			if(memoryCache == null){
				memoryCache = new HashMap();
			}
	
			Bitmap memoryImage =(Bitmap) memoryCache.get(imageUrl);
	
			if(memoryImage == null){
				memoryImage = decodeCachedBitmap(imageUrl);
				if(memoryImage != null)
					memoryCache.put(imageUrl, memoryImage);
			}
	
	
			if(memoryImage != null){
				// A hit calls the callback synchronously on the caller's thread. A miss sets no
				// placeholder, and the callback runs only if the download succeeds.
				if(callback != null){
					callback.onImageLoaded(memoryImage);
				}
			}else if(cancelPreviousTask(imageUrl, imageView)){
	
	
				if(memoryCache.size() > 150){
					try{
						Iterator<String> iter = memoryCache.keySet().iterator();
						if(iter != null && iter.hasNext()){
							String key = iter.next();
							memoryCache.remove(key);
						}
					}catch(Exception e){}
				}
	
				ImageDownloadTask task = new ImageDownloadTask(imageUrl, imageView, callback);
				DownloadingDrawable downloadedDrawable = new DownloadingDrawable(task);
	
				task.setLoadingDrawable(downloadedDrawable);

				if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, imageUrl);
				}else {
					task.execute(imageUrl);
				}
	
			}
		}catch(Exception e){}
	}

	
	/**
	 * Returns false and starts nothing when the view's task already has this URL. A task for
	 * another URL or a null URL is cancelled and true is returned, as it is when the view has no
	 * task or is null.
	 */
	private static boolean cancelPreviousTask(String url, ImageView imageView){
		ImageDownloadTask task = getDownloadTask(imageView);
		if(task != null){
			String bitmapUrl = task.url;
			if((bitmapUrl==null) || (!bitmapUrl.equals(url))){
				task.cancel(true);
			}else{
				//이미 동일한 URL 이 등록되어 있으므로 작업취소
				return false;
			}
		}
		return true;
	}

	private static ImageDownloadTask getDownloadTask(ImageView imageView){
		if(imageView != null){
			Drawable drawable = imageView.getDrawable();
			if(drawable instanceof DownloadingDrawable){
				DownloadingDrawable downloadedDrawable = (DownloadingDrawable)drawable;
				return downloadedDrawable.getTask();
			}
		}
		return null;
	}

	/**
	 * Decodes RGB_565 at full size. Returns null when no cached file exists or decoding fails.
	 */
	private static Bitmap decodeCachedBitmap(String url){
		try {
			BitmapFactory.Options	opt = new BitmapFactory.Options();
			opt.inPreferredConfig	= Bitmap.Config.RGB_565;
			opt.inSampleSize		= 1;
			String cachePath = getCachePath(url);
			if(cachePath == null)
				return null;
			else {
				return BitmapFactory.decodeFile(cachePath, opt);
			}
		}catch(Exception e){
			return null;
		}
	}
	
	private static String getCachePath(String key){
		try{
			// The directory is created even on a pure lookup. The name is md5 of the key, so a URL
			// always maps to the same path.
			File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/adpopcorn/cache");
			if(!file.exists())
				file.mkdirs();

			String fName = md5(key);

			if (fName == null || fName.length() <= 0)
				return null;
			
			File cached = new File(file, fName);
			if (!cached.exists()) {
				return null;
			}
			return cached.getAbsolutePath();
		}catch(Exception e){
			return null;
		}
	}

	public static String md5( String pass ){
		String retVal = pass;
		try {
			MessageDigest m = MessageDigest.getInstance("MD5");
			m.update( pass.getBytes() );
			byte s[ ] = m.digest();
			// Formats the 16 digest bytes as 32 uppercase hex digits, so a byte of -1 shows as FF.
			// A null input throws inside the try and returns null.
			retVal = String.format("%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X",
					s[0],s[1],s[2],s[3],s[4],s[5],s[6],s[7],
					s[8],s[9],s[10],s[11],s[12],s[13],s[14],s[15]);
		} catch(Exception e) {
			retVal = null;
		}
		return retVal;
	}
}
