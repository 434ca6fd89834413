/*
 * Loads PNG images bundled on the class path, not Android assets, as Bitmaps and keeps each
 * decoded Bitmap in a static map keyed by its resource path. Later requests for the same path
 * return the same instance without decoding again. ResourcePaths lists the paths callers pass in.
 * When decoding runs out of memory, the cache is emptied, a garbage collection is requested, and
 * the load is tried once more before it gives up with null.
 */
package com.igaworks.adpopcorn.pluslock.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.igaworks.adpopcorn.pluslock.image.ImageLoader;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.WeakHashMap;

public class ImageCache {
	/**
	 * Resource locations for loadBitmap, read through the class loader, so each file must be
	 * packaged on the class path under this package path. The fields are public and not final, so
	 * any code can repoint them.
	 */
	public static class ResourcePaths{
		public static String btnSwitchOn		= "com/igaworks/adpopcorn/pluslock/res/btn_switch_on.png";
		public static String btnSwitchOff		= "com/igaworks/adpopcorn/pluslock/res/btn_switch_off.png";
		public static String progressBarBg		= "com/igaworks/adpopcorn/pluslock/res/bg_progressbar.png";
		public static String gaugeBar			= "com/igaworks/adpopcorn/pluslock/res/gauge_bar.png";
		public static String icPluslock			= "com/igaworks/adpopcorn/pluslock/res/ic_pluslock.png";
		public static String lockRewardBg		= "com/igaworks/adpopcorn/pluslock/res/lock_reward_bg.png";
		public static String pluslockReward		= "com/igaworks/adpopcorn/pluslock/res/img_pluslock_reward.png";
		public static String pluslockRewardGauge	= "com/igaworks/adpopcorn/pluslock/res/img_pluslock_reward_gauge.png";
		public static String lockscreenIcClose	= "com/igaworks/adpopcorn/pluslock/res/lockscreen_ic_close.png";
		public static String bg360x640			= "com/igaworks/adpopcorn/pluslock/res/bg_360x640.png";
		public static String pointBox			= "com/igaworks/adpopcorn/pluslock/res/icon_pointBox.9.png";
		public static String pointBoxXxhdpi		= "com/igaworks/adpopcorn/pluslock/res/icon_pointBox_xxhdpi.9.png";
		public static String cardDropshadowXhdpi	= "com/igaworks/adpopcorn/pluslock/res/card-dropshadow_xhdpi.9.png";
		public static String cardDropshadowXxhdpi	= "com/igaworks/adpopcorn/pluslock/res/card-dropshadow_xxhdpi.9.png";
		public static String gradation			= "com/igaworks/adpopcorn/pluslock/res/img_gradation.png";
		public static String slideRight			= "com/igaworks/adpopcorn/pluslock/res/icon_slideRight.png"; // 오른쪽 슬라이드 아이콘
		public static String slideLeft			= "com/igaworks/adpopcorn/pluslock/res/icon_slideLeft.png"; // 왼쪽 슬라이드 아이콘 
		public static String lockIcon			= "com/igaworks/adpopcorn/pluslock/res/icon_lock.png";
		public static String unlockLarge		= "com/igaworks/adpopcorn/pluslock/res/icon_unlock_large.png";
		public static String actionInstall		= "com/igaworks/adpopcorn/pluslock/res/icon_action_install.png";
		public static String actionInstallLarge	= "com/igaworks/adpopcorn/pluslock/res/icon_action_install_large.png";
		public static String actionLink			= "com/igaworks/adpopcorn/pluslock/res/icon_action_link.png";
		public static String actionLinkLarge	= "com/igaworks/adpopcorn/pluslock/res/icon_action_link_large.png";
		public static String actionMember		= "com/igaworks/adpopcorn/pluslock/res/icon_action_member.png";
		public static String actionMemberLarge	= "com/igaworks/adpopcorn/pluslock/res/icon_action_member_large.png";
		public static String actionVideoLarge	= "com/igaworks/adpopcorn/pluslock/res/icon_action_video_large.png";
		public static String slideUp			= "com/igaworks/adpopcorn/pluslock/res/icon_slideUp.png";
		public static String arrowDown			= "com/igaworks/adpopcorn/pluslock/res/icon_arrow_down.png";
		public static String searchEnter		= "com/igaworks/adpopcorn/pluslock/res/icon_search_enter.png"; // 서치버튼
		public static String moreIcon			= "com/igaworks/adpopcorn/pluslock/res/icon_more.png"; // 더보기
		public static String backBtn			= "com/igaworks/adpopcorn/pluslock/res/ic_back_btn.png";
		public static String refreshIcon		= "com/igaworks/adpopcorn/pluslock/res/icon_refresh.png"; 

		public static String movReBtn			= "com/igaworks/adpopcorn/pluslock/res/mov_re_btn.png"; 
		public static String movDownBtn			= "com/igaworks/adpopcorn/pluslock/res/mov_down_btn.png"; 
		public static String movLinkBtn			= "com/igaworks/adpopcorn/pluslock/res/mov_link_btn.png"; 

		public static String searchNaver		= "com/igaworks/adpopcorn/pluslock/res/icon_search_naver.png";
		public static String searchDaum		= "com/igaworks/adpopcorn/pluslock/res/icon_search_daum.png";
		public static String searchGoogle		= "com/igaworks/adpopcorn/pluslock/res/icon_search_google.png";
		
		public static String shortcutCamera		= "com/igaworks/adpopcorn/pluslock/res/shortcut_camera.png";
		public static String shortcutCall		= "com/igaworks/adpopcorn/pluslock/res/shortcut_call.png";
		public static String shortcutBrowser 	= "com/igaworks/adpopcorn/pluslock/res/shortcut_browser.png";
		public static String shortcutDot		= "com/igaworks/adpopcorn/pluslock/res/shortcut_dot.png";
		public static String shortcutAdd		= "com/igaworks/adpopcorn/pluslock/res/shortcut_add.png";
		
		public static String appIconRemove		= "com/igaworks/adpopcorn/pluslock/res/icon_appicon_remove.png";
		public static String appIconDownload	= "com/igaworks/adpopcorn/pluslock/res/icon_appicon_download.png";
		
		public static String muteIcon			= "com/igaworks/adpopcorn/pluslock/res/icon_mute.png";
		public static String closeIcon			= "com/igaworks/adpopcorn/pluslock/res/close_icon.png";
		
		public static String timeIcon			= "com/igaworks/adpopcorn/pluslock/res/time_icon.png";
		public static String downIcon			= "com/igaworks/adpopcorn/pluslock/res/down_icon.png";
		public static String linkIcon			= "com/igaworks/adpopcorn/pluslock/res/link_icon.png";
	}
	
	
	/**
	 * Shared by every caller and has no size limit. As a WeakHashMap it holds its String keys
	 * weakly, so an entry is dropped once the key object stored with it is no longer strongly
	 * reachable, and the next load for that path decodes again.
	 */
	private static WeakHashMap<String, Bitmap> cache = new WeakHashMap<String, Bitmap>();

	/**
	 * Returns the cached or newly decoded Bitmap for the path, or null when the resource is
	 * missing, cannot be decoded, or memory stays short after the one retry. Callers pass false
	 * for outOfMemoryFlag, and only the recursive retry passes true.
	 */
	public static Bitmap loadBitmap(Context context, String assetsPath, int width, int height, boolean outOfMemoryFlag){
		Bitmap image = null;
		try{
			// On a hit, callers of the same path share one Bitmap instance.
			if(cache != null && cache.containsKey(assetsPath)){
				image = cache.get(assetsPath);
			}else{
				// A missing resource gives a null stream, and decodeStream then returns null.
				// Nothing is cached in that case, so the next call looks the path up again.
				InputStream are = context.getClassLoader().getResourceAsStream(assetsPath);
            	BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                options.inSampleSize = ImageLoader.sampleSize;
            	
                try {
                	image = BitmapFactory.decodeStream(are);
                } finally {
	        	// Runs even when decoding throws, including OutOfMemoryError. A failure to close
	        	// is only printed.
	        	if(are != null){
	        		try {
	        			are.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
	        	}
                }
	        	
	        	// Only successful decodes are stored, so a path is never cached with a null value.
	        	if(image != null){
	        		if(cache == null) {
						cache = new WeakHashMap<String, Bitmap>();
					}
	        		
	        		cache.put(assetsPath, image);
	        	}
	        	
			}
		}catch(OutOfMemoryError e){
			// OutOfMemoryError is an Error, not an Exception, so it needs this separate catch
			// ahead of the generic one.
			e.printStackTrace();
			
			try{
				// Drops every entry without recycling bitmaps callers may still display, so the
				// retry starts from an empty cache.
				Iterator<String> keyIter = cache.keySet().iterator();
	    		
	    		if(keyIter != null && keyIter.hasNext()){
	    			String key = keyIter.next();
	
	    			Bitmap bitmap = cache.get(key);
	    			
	    			if(bitmap != null){
	    				bitmap = null;

	    				cache.remove(key);
	    			}
	    		}
	    		
				// Empties the whole map after the single entry removed above. System.gc only
				// requests a collection.
				cache.clear();
            	System.gc();
            	
            	// Stops the recursion. For example, the first call runs out of memory and retries
            	// with true; if that retry also runs out, it returns null here.
            	if(outOfMemoryFlag) return null;
				
				// The retry's result, possibly null, becomes this call's result.
				image = loadBitmap(context, assetsPath, width, height, true);
				
			}catch(Exception ie){
				// Any exception during cleanup or the retry gives null.
				System.gc();
				return null;
			}
			
		}catch(Exception e){
		}
		
        // Other exceptions are swallowed above, so image is null unless the decode or the retry
        // produced one.
        return image;
	}
	
}
