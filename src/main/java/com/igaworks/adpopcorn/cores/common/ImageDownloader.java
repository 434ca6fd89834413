/*
 * A worker thread that fetches one URL over HTTP, following redirects, and either stores a video
 * file or turns the response into a Bitmap. run picks the path from the constructor used: the view
 * form downloads a bitmap and passes it to deliverBitmap, which posts to the main thread to cache
 * it in ImageCache.MemoryCache and set it on the ImageView or hand it to the DownloadManager
 * callback. The URL-only form only writes the video file. saveToFileCache copies the body to
 * external storage under an MD5-derived name when write permission is granted, and otherwise
 * decodes straight from the stream. openStreamFollowRedirects sets lastConnection, and each
 * download reads it right afterwards for the content length.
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

public class ImageDownloader extends Thread{
	
/*	이미지 다운로드에 필요한 클래스임.*/
	public String fileName;
	public String url;
	private ImageCache.MemoryCache listener;
	
	public void setListener(ImageCache.MemoryCache listener) {
		this.listener = listener;
	}

	private WeakReference viewRef;
	
	private DownloadManager callback;
	
	/**
	 * True when a callback was passed, and also in the video form; in deliverBitmap it chooses
	 * between the view path and the callback path.
	 */
	private boolean callbackMode;
	
	private URLConnection lastConnection;
	
	private static Handler mainHandler = new Handler(Looper.getMainLooper());
	
	private boolean cancelled = false;
	
	/**
	 * Always this; it is compared with DownloadManager's current task for the view to tell whether
	 * a newer request has replaced this one.
	 */
	private ImageDownloader currentTask;
	
	private int width;
	
	private int height;
	
	private boolean skipCache = false;
	
	private boolean isImage = true;
	private boolean isVideo = false;
	private boolean cacheSaved = false;
	
	private Context context;
	
	private final String imageCacheDir = "/igaw/cache";
	private final String videoCacheDir = "/igaw/cache/video";
	
	public ImageDownloader(Context context, String url, ImageView view, int width, int height, DownloadManager callback, boolean isImage){
		super();
		this.context = context;
		
		this.url = url;
		this.viewRef = new WeakReference(view);
		this.callback = callback;
		

		if(callback != null){
			this.callbackMode = true;
		} else {
			this.callbackMode = false;
		}
		
		this.cancelled = false;
		this.currentTask = this;
		
		this.isImage = isImage;
		
		this.width = width;
		this.height = height;
		
		this.isVideo = false;
		this.cacheSaved = false;
	}
	
	/**
	 * Here viewRef and callback stay null and width and height stay 0; run takes the downloadVideo
	 * path, so deliverBitmap is never reached.
	 */
	public ImageDownloader(Context context, String url){
		super();
		this.context = context;
		
		this.url = url;
		this.callbackMode = true;

		this.cancelled = false;
		this.currentTask = this;

		this.isVideo = true;
		this.cacheSaved = false;
	}
	
	@Override
	public void run(){
		super.run();
		
		if(isVideo){
			downloadVideo(url);
		} else {
			final Bitmap bitmap = downloadBitmap(url, this.width, this.height, this.isImage);
			this.deliverBitmap(bitmap);
		}
		
	}
	
	
	
	public void setCancelled(boolean cancelled){
		this.cancelled = cancelled;
	}
	
	
	// Bitmap objects are consumed and displayed on the Main thread
	public void deliverBitmap(final Bitmap bitmap) {
		
		try{
			if(mainHandler == null){
				mainHandler = new Handler(Looper.getMainLooper());
			}
			
			mainHandler.post(new Runnable(){	
				
				@Override
				public void run() {
					
					try{
						if(!cancelled) {
							if(!callbackMode){
								if(viewRef != null){
									final ImageView view = (ImageView)viewRef.get();
									final ImageDownloader bitmapDownloaderTask = findTaskFor(view);
									
									// Make sure this task is still the most recent request for the view
									if(currentTask == bitmapDownloaderTask) {
										if(!skipCache){
											ImageCache.MemoryCache.put(url, bitmap);
										}
										
										if(bitmap != null && view != null){
											boolean isChk = true;
											
											// A String tag that differs from url means the view
											// now shows another image, so the bitmap is not set; a
											// missing tag, or a non-String tag whose cast throws,
											// still gets it.
											try{
												String tag = (String)view.getTag();
												if(tag != null){
													if(tag != null){
														if(tag.equals(url)){
															isChk = true;
														} else {
															isChk = false;
														}
													}
												}
												
											} catch (Exception e) {
												isChk = true;
											} finally {
												if(isChk){
													view.setImageBitmap(bitmap);
												}
											}
										}
									}
								} else {
									if(bitmap != null && !skipCache){
										ImageCache.MemoryCache.put(url, bitmap);
									}
								}
							} else {
								// A null bitmap reaches neither the cache nor the callback, so the
								// caller hears nothing about a failed download.
								if(bitmap != null){
									if(!skipCache){
										ImageCache.MemoryCache.put(url, bitmap);
									}
									
									if(callback != null){
										callback.onBitmapLoaded(bitmap);
									}
								}
							}
							
						}
					} catch (Exception e) {
						e.printStackTrace();
						
					} 
						
				}
				
			});
			
		} catch (Exception e2) {
			
		}
		
		
	}
	
	private ImageDownloader findTaskFor(ImageView view) {
		if(view != null){
			return DownloadManager.getCurrentTask(view);
		}
		
		return null;
	}
	
	private class SkippingInputStream extends FilterInputStream{
		
		public SkippingInputStream(InputStream is) {
            super(is);
        }

		
    /** * @see java.io.FilterInputStream#skip(long) */
		
	@Override
	public long skip(long n) throws IOException {
		 		
		 long totalSkipped = 0L;
		 
		 // Example: n=100, the underlying skip returns 60 and then 0; one byte is read, making 61,
		 // and the loop asks for the remaining 39. End of stream during that read returns the
		 // count so far, which can be below n.
		 while(totalSkipped < n){
		     long skipped = in.skip(n-totalSkipped);

		     if (skipped == 0L){
		    	 // No progress from skip: read a single byte to detect end of stream
		    	 if (this.read() == -1){
		    		 return totalSkipped;
		    	 } else {
		    		 totalSkipped++;
		    	 }
		     } else {
		    	 totalSkipped += skipped;
		     }
		 }
	     
	     return totalSkipped;
	   }
   }
	 
	 
	public Bitmap downloadBitmap(String url, int width, int height, boolean isImage) {
        Bitmap bitmap = null;
        
        try {
        	
        	URL urls = new URL(url);
        	HttpURLConnection conn = (HttpURLConnection)urls.openConnection();
        	conn.setRequestMethod("GET");
        	conn.setDoInput(true);
        	conn.setReadTimeout(5000);
			conn.setConnectTimeout(3000);

			InputStream inputStream = openStreamFollowRedirects(conn);

        	// lastConnection is the connection that produced the stream after any redirects, so
        	// this is the final response's length, or -1 when the server sends none.
        	int conLen = lastConnection.getContentLength();
        	APLogger.log(context, "APDownloaderThread", "downloadBitmap urls : "+url, APLogger.DEBUG);
        	APLogger.log(context, "APDownloaderThread", "downloadBitmap getContentLength : "+conLen, APLogger.DEBUG);
        	
			if(inputStream == null){
				conn.disconnect();
				return null;
			}

			try {
	            BitmapFactory.Options options = null;
	            options = new BitmapFactory.Options();
	            // RGB_565 uses 2 bytes per pixel instead of the default 4; only the isImage path
	            // gets these options, and the other decodes with the defaults.
	            options.inPreferredConfig = Bitmap.Config.RGB_565;
	            options.inSampleSize = 1;
	            options.inTempStorage = new byte[32 * 1024];
	            options.inDither = true;
	        	
	        	try{
	        		if(isImage){
		        		bitmap = saveToFileCache(url, inputStream, conLen, true, options);
	        		} else {
	        			bitmap = saveToFileCache(url, inputStream, conLen, true, null);
	        		}
	        	}catch(OutOfMemoryError e){
	        		e.printStackTrace();
	        		System.gc();
	        	} finally{
	        		if(inputStream != null)
	        			inputStream.close();
	        	}
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				System.gc();
			} finally {
				if(inputStream != null)
					inputStream.close();
				if(Integer.parseInt(Build.VERSION.SDK) < 8){
	        		System.setProperty("http.keepAlive", "false");
	        	}
				conn.disconnect();
			}
        	
		} catch (Exception e1) {
			e1.printStackTrace();
			return null;
		}
        
        
		return bitmap;

    }
	
	public void downloadVideo(String url) {
        try {
        	
        	URL urls = new URL(url);
        	HttpURLConnection conn = (HttpURLConnection)urls.openConnection();
        	conn.setRequestMethod("GET");
        	conn.setDoInput(true);
        	conn.setReadTimeout(5000);
			conn.setConnectTimeout(3000);
        	
			InputStream inputStream = openStreamFollowRedirects(conn);

        	int conLen = lastConnection.getContentLength();
        	APLogger.log(context, "APDownloaderThread", "downloadVideo urls : "+url, APLogger.DEBUG);
        	APLogger.log(context, "APDownloaderThread", "downloadVideo getContentLength : "+conLen, APLogger.DEBUG);
        	
        	
			if(inputStream == null){
				conn.disconnect();
				return;
			}
        	
			try {
	        	try{
	        		saveToFileCache(url, inputStream, conLen, false, null);
	        	}catch(OutOfMemoryError e){
	        		e.printStackTrace();
	        		System.gc();
	        	} finally{
	        		if(inputStream != null)
	        			inputStream.close();
	        	}
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				System.gc();
			} finally {
				if(inputStream != null)
					inputStream.close();
				if(Integer.parseInt(Build.VERSION.SDK) < 8){
	        		System.setProperty("http.keepAlive", "false");
	        	}
				conn.disconnect();
			}
        	
		} catch (Exception e1) {
			e1.printStackTrace();
		}
        
    }
	
	private InputStream openStreamFollowRedirects(URLConnection urlconnection) {
	    URL redirecturl;
	    int rediCount = 0;
	    InputStream tagFileStream = null;
	    
	    try
	    {
	    	do
	    	{
	    		// Automatic following is turned off so that each hop's status and Location can be
	    		// checked here.
	    		if (urlconnection instanceof HttpURLConnection)
	    			((HttpURLConnection) urlconnection).setInstanceFollowRedirects(false);
	    		lastConnection = urlconnection;
	    		tagFileStream = urlconnection.getInputStream();
	    		if (!(urlconnection instanceof HttpURLConnection))
	    			break;
	    		HttpURLConnection httpconn = (HttpURLConnection) urlconnection;
	    		int responseCode = httpconn.getResponseCode();
	    		// Only 300 to 303, 305 and 307 count as redirects; 304, 306 and every other status
	    		// end the loop and return the stream already opened.
	    		if (!(responseCode >= 300 && responseCode <= 307 && responseCode != 306 && responseCode != 304))
	    			break;
	    		URL base = httpconn.getURL();
	    		String location = httpconn.getHeaderField("Location");
	    		redirecturl = null;
	    		if (location != null)
	    			redirecturl = new URL(base, location);
	    		httpconn.disconnect();
	    		// rediCount is checked before it is incremented, so five redirects are followed
	    		// and a sixth returns null; a missing Location, or a scheme other than http or
	    		// https, also returns null.
	    		if (redirecturl == null || !redirecturl.getProtocol().equals("http") && !redirecturl.getProtocol().equals("https") || rediCount >= 5)
		    	{
		    		return null;
		    	}
	    		urlconnection = null;
	    		rediCount++;
	    		urlconnection = redirecturl.openConnection();
	    		urlconnection.setReadTimeout(5000);
	    		urlconnection.setConnectTimeout(3000);
	    	}while (redirecturl != null);
	    	
	    	return tagFileStream;
	    }
	    catch (Exception e)
	    {
	    	// Any exception, such as getInputStream failing on an error status, yields null.
	    	return null;
	    }
	}
	
	private Bitmap saveToFileCache(String url, InputStream in, int conLen, boolean isImageFile, BitmapFactory.Options options) {
		Bitmap bitmap = null;
		
		//권한 체크하는 부분
		boolean isSaveFile = false;

		try {
			int status;
			// API 23 and up use the runtime check, older levels the granted-permission check
			// through PackageManager; any exception leaves isSaveFile false, which falls back to
			// decoding from the stream.
			if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
				status = context.checkSelfPermission( Manifest.permission.WRITE_EXTERNAL_STORAGE );

			}else {
				PackageManager pm = context.getPackageManager();
				status = pm.checkPermission( Manifest.permission.WRITE_EXTERNAL_STORAGE, context.getPackageName() );
			}
			if( status == PackageManager.PERMISSION_GRANTED ) {
				APLogger.log(context, "APDownloaderThread", "checkPermission : PERMISSION_GRANTED", APLogger.DEBUG);
				isSaveFile = true;
			}else {
				APLogger.log(context, "APDownloaderThread", "checkPermission : PERMISSION_DENIED", APLogger.DEBUG);
				isSaveFile = false;
			}
		}catch (Exception e){}

		if(isSaveFile){

			OutputStream os = null;
			File f = null;
			try{
				APLogger.log(context, "APDownloaderThread", "saveFileCache isImageFile : "+ isImageFile, APLogger.DEBUG);
				File dir = null;
				if(isImageFile){
					dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + imageCacheDir);
				}else{
					dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + videoCacheDir);
				}
				if(!dir.exists()) dir.mkdirs();
				
				// The same URL always maps to the same name, so a new download replaces the
				// earlier file by deleting and recreating it.
				String fname = hashFileName(url);            
				
				if(fname != null && fname.length() > 0){
					f = new File(dir, fname);
		        	
		        	if(f.exists()){
		        		f.delete();
		            	f.createNewFile();
		        	} 
		        	
		        	os = new FileOutputStream(f);            
		
		            byte[] buf = new byte[1024];
		            int len = 0;
		            
		            while( (len = in.read(buf)) > 0 ) {            	
		                os.write(buf, 0, len);
		            }
				}
				
				// The image is decoded from the written file because the copy loop has already
				// used up the stream.
				if(f != null && isImageFile){
					if(options != null){
						bitmap = BitmapFactory.decodeFile(f.getAbsolutePath(), options);
					} else {
						bitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
					}
				}
			}catch( Exception e ) {
				e.printStackTrace();
				
				//캐시실패시 캐시파일 삭제
				if(f != null)
					f.delete();
			}finally {
				try {
					if( os != null ){
						os.flush();
						os.close();
					}
					if(f != null){
						long len = f.length();
						APLogger.log(context, "APDownloaderThread", "saveFileCache : "+len, APLogger.DEBUG);
						// A length that differs from conLen, including the -1 for an unknown
						// length, deletes the file, but a bitmap already decoded from it is still
						// returned.
						if(f.length() != conLen){
							f.delete();
						} else {
							cacheSaved = true;
						}
					}
				} catch( Exception e2 ) {
					e2.printStackTrace(); 
				}
			}
			
			if(isImageFile){
				APLogger.log(context, "APDownloaderThread", "bitmap : "+bitmap, APLogger.DEBUG);
			}
		}else{
			if(isImageFile){
				// Without write permission, video data is dropped, and images decode directly;
				// SkippingInputStream makes the decoder's skips over the network stream advance
				// fully.
				bitmap = BitmapFactory.decodeStream(new SkippingInputStream(in), null,
						options);
			}else{
				bitmap = null;
			}
		}
		

		return bitmap;
	}
	
	/**
	 * Gives 32 uppercase hex digits, two for each of the 16 MD5 bytes of the URL; %02X prints a
	 * Byte as unsigned, so -1 becomes FF and 10 becomes 0A. Any failure returns null, and
	 * saveToFileCache then writes no file and returns no bitmap.
	 */
	static String hashFileName(String url) {
		String filenmae = null;
		
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(url.getBytes());
			byte[] byteData = md5.digest();
			
			filenmae = String.format("%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X"
            		,byteData[0], byteData[1], byteData[2], byteData[3], byteData[4], byteData[5], byteData[6], byteData[7]
            		,byteData[8], byteData[9], byteData[10], byteData[11], byteData[12], byteData[13], byteData[14], byteData[15]);
		} catch( Exception e ) {
			
		}
		
		return filenmae;
	}	
}
