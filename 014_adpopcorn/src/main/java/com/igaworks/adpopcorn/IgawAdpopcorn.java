/*
 * Provides the static entry points that build one shared SDK core from the app's manifest
 * meta-data and open the offerwall screen. Each public method first calls initialize, which runs
 * once per process: it applies the reward server type and then builds the core through createCore.
 * createCore reuses any instance already returned by getInstance, refreshing its context, so every
 * later call works on that same core. openOfferWall measures the status bar height and stops
 * silently when the native bridge is enabled. Otherwise it checks that a reward callback listener
 * is set when rewards are client-side, sends an impression and starts the offerwall activity.
 */
package com.igaworks.adpopcorn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.view.Window;

import com.igaworks.adpopcorn.activity.ApOfferWallActivity_NT;
import com.igaworks.adpopcorn.cores.AdPOPcornConfig;
import com.igaworks.adpopcorn.cores.AdPOPcornSDK;
import com.igaworks.adpopcorn.cores.common.APLogger;
import com.igaworks.adpopcorn.interfaces.IAdPOPcornEventListener;
import com.igaworks.core.OpenUDID_manager;

/**
 * Basic SDK Usage 
 * <br/>
 *
 */
public class IgawAdpopcorn {


	private static APLogger logger = new APLogger();
	/**
	 * Becomes true only after applyRewardServerType and createCore both finish without throwing;
	 * if either throws, it stays false and the next public call retries the whole setup.
	 */
	private static boolean initialized = false;
	
	/**
	 * <strong>Intro </strong><br/>
	 * Basic SDK Usage <br/>
	 * Call offerwall activity
	 * 
	 * @param context
	 * <br/>
	 * @sample <br/>
	 * 		IgawAdpopcorn.openOfferWall(this); <br/>
	 * <br/><br/>
	 */
	public static void openOfferWall(Context context){
		
		initialize(context);
		
		//get status bar height
		Activity act = (Activity)context;
		// The cast on the line above sits outside the try block, so a non-Activity context makes
		// it throw a ClassCastException straight to the caller.
		Rect rectangle= new Rect();
		Window window= act.getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
		// The top of the visible display frame sits just below the status bar, so it gives the
		// bar's height: a 72px bar yields 72, which is then passed to the activity.
		int statusBarHeight= rectangle.top;
		
		try{
			//Check Native-bridge value
			AdPOPcornSDK core = AdPOPcornSDK.getInstance(context);
			
			if(core == null){
				core = createCore(context);
			}
			
			boolean nativeBridgeEnabled = core.getNativeBridgeState().isEnabled();
			
			// When the native bridge is enabled, the method returns without sending an impression
			// or opening any screen.
			if(nativeBridgeEnabled)
				return;
			
			// Throws when rewards are client-side and no reward item listener is set; the catch
			// below only logs it, so the offerwall is simply not opened.
			checkRewardCallbackSetting(context);
			
			core.sendImpression("open_offerwall", "");
		
			// The activity reads the height under the extra key adpopcorn_statusbar_h.
			context.startActivity(new Intent(context, ApOfferWallActivity_NT.class).putExtra("adpopcorn_statusbar_h",statusBarHeight));
		}
		catch(Exception ex){
			// Failures here are logged and swallowed, unlike setEventListener, which rethrows them
			// wrapped.
			logger.log("ADPOPCORN", "openOfferwall Error : "+ex, APLogger.ERROR);
		}
	}
	
	/**
	 * Set AdPOPcornEventListener <br/>
	 * This listener returns that the result of user's action.<br/>
	 * <br/>
	 * The client should implement the IAdPOPcornEventListener <br/>
	 * 
	 * @param context
	 * @param listener - com.igaworks.adpopcorn.interfaces.IAdPOPcornEventListener
	 */
	public static void setEventListener(Context context, IAdPOPcornEventListener listener) {
		try{
			initialize(context);
			
			AdPOPcornSDK core = createCore(context);
			core.setEventListener(listener);
		}catch(Exception e){
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Set offerwall will orientation. <br/>
	 * If you turn this to true - offerwall will change orientation, follow device orientation<br/>
	 * @param context
	 * @param enable
	 * <br/>
	 * @sample <br/>
	 * 		IgawAdpopcorn.setSensorLandscapeEnable(this, true); <br/>
	 * <br/><br/>
	 */
	public static void setSensorLandscapeEnable(Context context, boolean enable){
		
		initialize(context);
		
		AdPOPcornSDK core = createCore(context);
		core.setSensorLandscapeEnable(enable);
	}
	
	/**
	 * Init Igaw Adpopcorn Library
	 * @param context
	 */
	private static void initialize(Context context){
		
		if(initialized)
			return;
		
		// applyRewardServerType already calls createCore, so the core is built there and the next
		// line just gets that same instance back.
		applyRewardServerType(context);
		AdPOPcornSDK core = createCore(context);
		
		initialized = true;
	}
	
	/**
	 * Reads 'igaworks_reward_server_type' from AndroidManifest.xml and
	 * enables client-side rewards when it is set to 'client'.
	 * @param context
	 */
	private static void applyRewardServerType(Context context){
	
		try {
			String type = null;
			Boolean isClientRewardServer = false;
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

			// A key starting with igaworks_ wins over one starting with adPOPcorn_. With neither
			// key present, type stays null and client rewards are not enabled. Because
			// ApplicationInfo.metaData is null when the manifest has no meta-data, that case ends
			// in a RuntimeException.
			if(ai.metaData.containsKey("igaworks_reward_server_type")) {
				type = ai.metaData.getString("igaworks_reward_server_type");
			}else if(ai.metaData.containsKey("adPOPcorn_reward_server_type")) {
				type = ai.metaData.getString("adPOPcorn_reward_server_type");
			}
			
			if(type != null && type.equals("client")){
				isClientRewardServer = true;
			}
			else {
				isClientRewardServer = false;
			}
			
			AdPOPcornSDK core = createCore(context);
			
			// Only ever switches client rewards on; a non-client value leaves the core's setting
			// as it was.
			if(isClientRewardServer){
				core.setClientRewardServer(true);
			}
			

			return;
			
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Returns the existing core instance, or creates one from the manifest meta-data.
	 * @param context	
	 * @return
	 */
	private static AdPOPcornSDK createCore(Context context){
		
		AdPOPcornSDK core = AdPOPcornSDK.getInstance(context);
		
		if(core != null) {
			
			core.updateContext(context);
			return core;
		}
		
		try{
			
			AdPOPcornConfig iwi = new AdPOPcornConfig(context);
			
			//Initialize information
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if(ai.metaData.containsKey("igaworks_app_key")) {
				// Appending "" turns any meta-data value into a string, so an integer 12345
				// becomes "12345".
				iwi.setAppKey(ai.metaData.get("igaworks_app_key")+"");
			}else if(ai.metaData.containsKey("adPOPcorn_media_key")) {
				iwi.setAppKey(ai.metaData.get("adPOPcorn_media_key")+"");
			}
			
			if(ai.metaData.containsKey("igaworks_hash_key")) {
				iwi.setHashKey(ai.metaData.get("igaworks_hash_key")+"");
			}else if(ai.metaData.containsKey("adPOPcorn_hash_key")) {
				iwi.setHashKey(ai.metaData.get("adPOPcorn_hash_key")+"");
			}
			
			if(ai.metaData.containsKey("igaworks_market_info")) {
				iwi.setMarketInfo(ai.metaData.get("igaworks_market_info")+"");
			}else if(ai.metaData.containsKey("adPOPcorn_market_info")) {
				iwi.setMarketInfo(ai.metaData.get("adPOPcorn_market_info")+"");
			}
			
			core = new AdPOPcornSDK(context, iwi);
			
			//use log  - Default false
			try{
				// If reading the flag fails, the catch turns detail logging off instead of
				// aborting core creation.
				boolean useLog = ai.metaData.getBoolean("adpopcorn_detail_log", false);
				
				if(useLog)
					core.setDetailLog(true);
			}catch(Exception ex){
				core.setDetailLog(false);
			}
	
			
			// Core initialization runs before device initialization, and the UDID sync follows
			// both.
			core.initialize(context);
			core.initializeDevice(context);
			
			OpenUDID_manager.sync(context);
			
			//check whether the market app package is installed
			try{
				// Only checks whether one fixed package is installed; a NameNotFoundException
				// marks it as absent in the config.
				ai = context.getPackageManager().getApplicationInfo("com.skt.skaf.A000Z00040", 0 );
				iwi.setMarketAppInstalled(true);
			}catch(Exception ex){
				iwi.setMarketAppInstalled(false);
			}
			
			return core;
		
		}catch(Exception e){
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Repeats the manifest lookup from applyRewardServerType, and a missing package name
	 * propagates as NameNotFoundException.
	 */
	private static void checkRewardCallbackSetting(Context context) throws PackageManager.NameNotFoundException {
		
		String type = null;
		Boolean isClientRewardServer = false;
		ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		
		
		if(ai.metaData.containsKey("igaworks_reward_server_type")) {
			type = ai.metaData.getString("igaworks_reward_server_type");
		}else if(ai.metaData.containsKey("adPOPcorn_reward_server_type")) {
			type = ai.metaData.getString("adPOPcorn_reward_server_type");
		}
		if(type != null && type.equals("client")){
			isClientRewardServer = true;
		}
		else {
			isClientRewardServer = false;
		}
		
		if(isClientRewardServer != null && isClientRewardServer) {
			
			
			// createCore here returns the existing core, so the check sees any listener registered
			// earlier.
			if(!createCore(context).hasRewardItemCallbackListener()) {
				
				StackTraceElement[] stackTrace = new Throwable().getStackTrace();
				String message = "you should set IAdPOPcornRewardItemCallbackListener. Because 'igaworks_reward_server_type' property is set 'client' in your 'AndroidManifest.xml'";
				logger.logWithTrace("Environment setting fail", stackTrace, message, APLogger.ERROR);
				APLogger.showToast(message, context);
				
				// Shows the message in the log and as a toast before throwing, so the app user
				// sees it even though openOfferWall catches the exception.
				throw new RuntimeException(message);
			}
		}
		
	}
}
