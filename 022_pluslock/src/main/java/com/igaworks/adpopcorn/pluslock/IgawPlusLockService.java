/*
 * Runs a background lock-screen service that shows PlusLockActivity when the screen turns off and
 * fetches the ad configuration it displays. onStartCommand registers screenReceiver once, stops
 * other running copies through an exclude broadcast, and sends itself an ACTION_UPDATE broadcast.
 * The chain then runs as update → identity request (mode 3) → non-reward request (mode 2) →
 * ACTION_ACTIVATE → config request (mode 1). Each network result comes back through onResponse and
 * is stored in PreferenceStore. Reward and pending-point broadcasts send modes 4 and 5, and
 * rewards that fail are queued as JSON in preferences until a mode 5 request succeeds. Alarms
 * re-arm the hourly update and restart the service after it is destroyed unless a stop was
 * requested.
 */
package com.igaworks.adpopcorn.pluslock;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.igaworks.adpopcorn.pluslock.activity.PlusLockActivity;
import com.igaworks.adpopcorn.pluslock.core.ActionNames;
import com.igaworks.adpopcorn.pluslock.core.PreferenceStore;
import com.igaworks.adpopcorn.pluslock.image.ImageLoader;
import com.igaworks.adpopcorn.pluslock.parser.AdDataParser;
import com.igaworks.adpopcorn.pluslock.identity.DateUtils;
import com.igaworks.adpopcorn.pluslock.identity.DebugLogger;
import com.igaworks.adpopcorn.pluslock.identity.IdentityUtils;
import com.igaworks.adpopcorn.pluslock.identity.LockStrings;
import com.igaworks.adpopcorn.pluslock.model.ConfigModel;
import com.igaworks.adpopcorn.pluslock.model.AdItem;
import com.igaworks.adpopcorn.pluslock.model.RewardResult;
import com.igaworks.adpopcorn.pluslock.model.ResultModel;
import com.igaworks.adpopcorn.pluslock.net.ResponseListener;
import com.igaworks.adpopcorn.pluslock.net.PlusLockNetworkClient;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Passes itself as the ResponseListener on every request it sends, so each result returns to
 * onResponse with the same mode number it was sent with.
 */
public class IgawPlusLockService extends Service implements ResponseListener {

	/**
	 * Re-fetched from IdentityUtils.getInstance before each request that needs identity fields;
	 * handleIdentityResponse fetches it only if it is still null.
	 */
	public IdentityUtils plusLockIdentityInstance;
	/**
	 * Rebuilt from the receiving context on every broadcast, so each later request and its
	 * callback uses the client made by the latest broadcast.
	 */
	public PlusLockNetworkClient plusLockController;
	
	private final String LOG_TAG = "PlusLockService";
	/**
	 * Set by the stop and exclude actions so that onDestroy and onTaskRemoved skip the restart
	 * alarm; onCreate clears it for a new instance.
	 */
	private boolean stopRequested = false;
	/**
	 * Stays true once both filters are registered, so repeated onStartCommand calls add no second
	 * registration.
	 */
	private boolean receiverRegistered = false;

	/**
	 * The same id is used by every startForeground call, by the blank notify/cancel pair and by
	 * the restart listener, so those calls all refer to one notification slot.
	 */
	public static int FOREGROUND_SERVICE_ID = 100;
	private NotificationManager notificationManager;
	
	/**
	 * Assigned only in screenReceiver.onReceive; the response handlers, scheduleUpdateAlarm,
	 * isWifiConnected and showLockscreenImage all read it, so they depend on at least one
	 * broadcast having arrived first.
	 */
	private Context context;
	/**
	 * Dispatches on the action string; each branch either shows the lock screen, opens a URL
	 * stored for unlock, stops the service, or starts one of the five numbered requests.
	 */
	private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, Intent intent) {
			String mAction = intent.getAction();
			
			// Keeps the context of the latest broadcast for the handlers that run later from
			// onResponse.
			IgawPlusLockService.this.context = context;
			plusLockController = new PlusLockNetworkClient(IgawPlusLockService.this.context);
 
			DebugLogger.log(context, LOG_TAG, "PlusLockService onReceive.mAction : " + mAction, 2);
			
			if(mAction.equals(Intent.ACTION_SCREEN_OFF)){

				// No lock screen is shown while a call is ringing or active.
				if(!checkTelephontyState()){
					
					DebugLogger.log(context, LOG_TAG, "PlusLockService ACTION_SCREEN_OFF : " + getApplication().getPackageName(),  2);
					
					try {
						
						// Both the enabled check and the active flag come from preferences, so the
						// choice here depends on state written outside this class.
						if(PreferenceStore.getInstance(context).isLockScreenEnabled(context)){
							boolean isEnableLock = PreferenceStore.getInstance(context).getBoolean(context, "pluslock_lockscreen_active", false);
							if(isEnableLock){
 
								DebugLogger.log(context, LOG_TAG, "Already show lockscreen", 2);
  
								boolean isVideoFullMode = PreferenceStore.getInstance(context).getBoolean(context, "pluslock_lockscreen_full_video_mode", false);
								// In full video mode the lock screen that is already showing is
								// left untouched; otherwise it is brought forward and told to
								// refresh.
								if(isVideoFullMode){
									
									DebugLogger.log(context, LOG_TAG, "Video Full Mode True", 2);
									 
								}else{
									
									DebugLogger.log(context, LOG_TAG, "Video Full Mode False", 2);
									
									// SINGLE_TOP together with the pluslock_update_screen extra
									// reuses the existing activity instead of stacking a second
									// one.
									Intent showIntent = new Intent(IgawPlusLockService.this, PlusLockActivity.class);
									showIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
									showIntent.putExtra("pluslock_update_screen", true);
									startActivity(showIntent);									
								}						
								 
							}else{
								
								DebugLogger.log(context, LOG_TAG, "Show New lockscreen", 2);
								
								// CLEAR_TASK starts the lock screen in a fresh task when none is
								// marked active.
								Intent showIntent = new Intent(IgawPlusLockService.this, PlusLockActivity.class);
								showIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);								
								startActivity(showIntent);
								
							}
						}
						
					}catch (Exception e) {
						e.printStackTrace();
					}					
				}	
				
			}else if(mAction.equals(Intent.ACTION_USER_PRESENT)){

				// Chooses one action on unlock by precedence: redirect URL, then search URL, then
				// featured-app URI, then the default-browser flag. The first non-empty value wins,
				// and the finally-style reset at the end clears all four.
				try {
					String redirectURL = PreferenceStore.getInstance(IgawPlusLockService.this.context).getString(IgawPlusLockService.this.context, "pluslock_redirect_url", "");
					
					// The redirect URL is opened with a plain ACTION_VIEW, so the system picks the
					// handler.
					if(redirectURL != null && redirectURL.length() > 0){
						
						DebugLogger.log(IgawPlusLockService.this.context, LOG_TAG, "redirectURL : " + redirectURL, 2);
						
						Intent intent2 = new Intent(Intent.ACTION_VIEW);
						intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent2.setData(Uri.parse(redirectURL));
						try{
							IgawPlusLockService.this.context.startActivity(intent2);
						}catch (Exception e) {
							e.printStackTrace();
						}

					}else{
						// The search URL is tried in a fixed list of browser packages and then
						// with a generic ACTION_VIEW.
						String browserURL = PreferenceStore.getInstance(IgawPlusLockService.this.context).getString(IgawPlusLockService.this.context, "pluslock_search_url", "");
						
						if(browserURL != null && browserURL.length() > 0){
							
							DebugLogger.log(IgawPlusLockService.this.context, LOG_TAG, "searchURL : " + browserURL, 2);
							try {
								// getLaunchIntentForPackage returns null when the package is not
								// installed, so setAction throws and the catch moves on to the
								// next browser in the chain.
								Intent intent2 = IgawPlusLockService.this.context.getPackageManager().getLaunchIntentForPackage("com.android.browser");
								intent2.setAction(Intent.ACTION_VIEW);
								intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent2.setData(Uri.parse(browserURL));
								IgawPlusLockService.this.context.startActivity(intent2);
								
							}catch (Exception e) {
								try{
									e.printStackTrace();
									Intent intent2 = IgawPlusLockService.this.context.getPackageManager().getLaunchIntentForPackage("com.sec.android.app.sbrowser");
									intent2.setAction(Intent.ACTION_VIEW);
									intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									intent2.setData(Uri.parse(browserURL));
									IgawPlusLockService.this.context.startActivity(intent2);
								}catch (Exception e2) {
									e2.printStackTrace();
									try{
										Intent intent2 = IgawPlusLockService.this.context.getPackageManager().getLaunchIntentForPackage("com.android.chrome");
										intent2.setAction(Intent.ACTION_VIEW);
										intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										intent2.setData(Uri.parse(browserURL));
										IgawPlusLockService.this.context.startActivity(intent2);
									}catch (Exception ex) {
										// This is the last fallback: any app that handles the URL
										// may open it.
										Intent intent2 = new Intent(Intent.ACTION_VIEW,Uri.parse(browserURL));
										intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										try{
											IgawPlusLockService.this.context.startActivity(intent2);
										}catch (Exception e3) {
											e3.printStackTrace();
										}
									}
								}
							}
						}else{
							
							// Despite the variable name, the stored value is parsed as a URI and
							// opened with ACTION_VIEW, not launched as a package.
							String packageName = PreferenceStore.getInstance(IgawPlusLockService.this.context).getString(IgawPlusLockService.this.context, "pluslock_featured_app_url", "");
							if(packageName != null && packageName.length() > 0){
								
								DebugLogger.log(IgawPlusLockService.this.context, LOG_TAG, "featuredAppURL : " + packageName, 2);
								
								Intent intent2 = new Intent(Intent.ACTION_VIEW);
					        	intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					        	intent2.setData(Uri.parse(packageName));
					        	try{
					        		IgawPlusLockService.this.context.startActivity(intent2);
					        	}catch (Exception e) {
					        		e.printStackTrace();
					        	}
							}else{

								// Opens a browser with no URL, using the same package chain as the
								// search branch but with no generic fallback at the end.
								boolean openDefaultBrowser = PreferenceStore.getInstance(IgawPlusLockService.this.context).getBoolean(context, "pluslock_default_browser", false);
								if(openDefaultBrowser){
									try {
										Intent intent2 = IgawPlusLockService.this.context.getPackageManager().getLaunchIntentForPackage("com.android.browser");
										intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										IgawPlusLockService.this.context.startActivity(intent2);
										
									}catch (Exception e) {
										try{
										e.printStackTrace();
											 Intent intent2 = IgawPlusLockService.this.context.getPackageManager().getLaunchIntentForPackage("com.sec.android.app.sbrowser");
											 intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											 IgawPlusLockService.this.context.startActivity(intent2);
										}catch (Exception e2) {
											e2.printStackTrace();
											try{
												e.printStackTrace();
												 Intent intent2 = IgawPlusLockService.this.context.getPackageManager().getLaunchIntentForPackage("com.android.chrome");
												 intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
												 IgawPlusLockService.this.context.startActivity(intent2);
											}catch (Exception ex) {
												ex.printStackTrace();
											}
											
										}
									}
									
								}
								
							}
						}

					}
					
					// Clearing all four values makes each stored choice act once, on the first
					// unlock after it was set.
					PreferenceStore.getInstance(IgawPlusLockService.this.context).putString(IgawPlusLockService.this.context, "pluslock_redirect_url", "");
					PreferenceStore.getInstance(IgawPlusLockService.this.context).putString(IgawPlusLockService.this.context, "pluslock_search_url", "");
					PreferenceStore.getInstance(IgawPlusLockService.this.context).putString(IgawPlusLockService.this.context, "pluslock_featured_app_url", "");
					PreferenceStore.getInstance(IgawPlusLockService.this.context).putBoolean(IgawPlusLockService.this.context, "pluslock_default_browser", false);					
					
				}catch (Exception e) {
				}				
				
			}else if(mAction.equals(ActionNames.ACTION_EXCLUDE_APP)){
				
				// Another instance of this service announces its package here; this copy clears
				// its data and stops so that only the announcing app keeps running.
				String myPackageName = getApplication().getPackageName();
				String excludePackageName = intent.getStringExtra("excludeApp");
				
				DebugLogger.log(context, LOG_TAG, "PlusLockService mReceiver : excludeApp : " + excludePackageName, 2);
				
				// Ignores empty names and this app's own announcement, which its own receiver also
				// gets.
				if(excludePackageName != null && excludePackageName.length() >0 && !excludePackageName.equals(myPackageName)){
					
					DebugLogger.log(context, LOG_TAG, "PlusLockService mReceiver : ACTION_UNREGISTER : " + myPackageName, 2);
				
					// Set before stopSelf so that onDestroy does not arm the restart alarm.
					stopRequested = true;
					
					PreferenceStore.getInstance(context).clearPlusLockData(context);
					stopSelf();					
				}
				
			}else if(mAction.equals(ActionNames.ACTION_STOP_PLUSLOCK)){
				
				String myPackageName = getApplication().getPackageName();
				
				DebugLogger.log(context, LOG_TAG, "PlusLockService mReceiver : ACTION_STOP_PLUSLOCK : " + myPackageName, 2);
				
				// Same ordering as the exclude branch, but preferences are kept.
				stopRequested = true;
				
				stopSelf();
				
			}else if(mAction.equals(ActionNames.ACTION_ACTIVATE)){
				
				// The sleep blocks the thread running onReceive for one second before the cache is
				// cleared.
				boolean hasDelay = intent.getBooleanExtra("delay", false);
				if(hasDelay){
					try {Thread.sleep(1000);
					} catch (InterruptedException e1) {e1.printStackTrace();}
				}				
				
				
				// Clears the image cache before the guide image and the ads from the new config
				// are loaded again.
				ImageLoader.clearCache(IgawPlusLockService.this.context);
				
				//first info
				try{
					// Picks the guide image by language substring. For example, zh with country CN
					// gets the simplified variant, zh with TW or HK gets the traditional one, and
					// any unmatched language gets English.
					Locale deviceLocale = Locale.getDefault();
					String language = deviceLocale.getLanguage();
					
					if(language != null && language.contains("ko")){
						ImageLoader.load(IgawPlusLockService.this.context, "https://static.example/lockscreen/img_first_info_guide_ko.png", 0, 0, false);
					}else if(language != null && language.contains("ja")){
						ImageLoader.load(IgawPlusLockService.this.context, "https://static.example/lockscreen/img_first_info_guide_jp.png", 0, 0, false);
					}else if(language != null && language.contains("zh")){
						if(deviceLocale.getCountry().toLowerCase().equals("cn")){
							ImageLoader.load(IgawPlusLockService.this.context, "https://static.example/lockscreen/img_first_info_guide_zh_cn.png", 0, 0, false);
						}else{
							ImageLoader.load(IgawPlusLockService.this.context, "https://static.example/lockscreen/img_first_info_guide_zh_tw.png", 0, 0, false);
						}
					}else{
						ImageLoader.load(IgawPlusLockService.this.context, "https://static.example/lockscreen/img_first_info_guide_en.png", 0, 0, false);
					}
				}catch (Exception e) {
					
				}
				
				
				
				// Sends the config request as mode 1; its reply goes to handleConfigResponse.
				plusLockIdentityInstance = IdentityUtils.getInstance(IgawPlusLockService.this.context);

				Map<String, String> requestVerify = new HashMap<String, String>();
				
				requestVerify.put("media_key", plusLockIdentityInstance.getAppKey(context));
				requestVerify.put("google_ad_id", plusLockIdentityInstance.getAdId(context));
				requestVerify.put("android_opt_out_enabled", plusLockIdentityInstance.isOptOutEnabled() + "");
				requestVerify.put("usn", plusLockIdentityInstance.getSdkUsn(IgawPlusLockService.this.context));
				requestVerify.put("use_acnt", "true");
				requestVerify.put("acnt",  plusLockIdentityInstance.getGoogleAccountHashes(IgawPlusLockService.this.context));
				requestVerify.put("has_one_store",  plusLockIdentityInstance.isCarrierStoreInstalled(IgawPlusLockService.this.context) + "");
				requestVerify.put("one_store_acnt",  plusLockIdentityInstance.getOnestoreAccountHashes(IgawPlusLockService.this.context));
				// The signature token is built from the same ad id sent in google_ad_id.
				requestVerify.put("signature", plusLockIdentityInstance.makeIdentityToken(IgawPlusLockService.this.context, plusLockIdentityInstance.getAdId(IgawPlusLockService.this.context)));
				plusLockController.sendRequest(1, requestVerify, true, IgawPlusLockService.this);					
				
			}else if(mAction.equals(ActionNames.ACTION_UPDATE)){
				
				// When update is true, a mode 3 request is sent with only the media key. Its reply
				// goes to handleIdentityResponse, which then sends mode 2.
				boolean hasAdvertising = intent.getBooleanExtra("update", false);
				
				if (hasAdvertising) {
					plusLockIdentityInstance = IdentityUtils.getInstance(IgawPlusLockService.this.context);

					Map<String, String> currentCphVerify = new HashMap<String, String>();
					currentCphVerify.put("media_key", plusLockIdentityInstance.getAppKey(IgawPlusLockService.this.context));
					plusLockController.sendRequest(3, currentCphVerify, true, IgawPlusLockService.this);
				} else {
					// When update is false, no request is sent; activation is broadcast only when
					// isConfigValid agrees.
					boolean isValidDate = isConfigValid(IgawPlusLockService.this.context);	
					//일정시간이상 지났을때는 Json 파싱해서 갱신
					if (isValidDate) {

						Intent activeConfigIntent = new Intent();
						activeConfigIntent.setAction(ActionNames.ACTION_ACTIVATE);
						sendBroadcast(activeConfigIntent);
					} 
				}
				// Runs after both branches, so every ACTION_UPDATE arms the next hourly update.
				scheduleUpdateAlarm();
				
			}else if(mAction.equals( ActionNames.ACTION_REWARD)){
				
				plusLockIdentityInstance = IdentityUtils.getInstance(IgawPlusLockService.this.context);
				
				// Uses 3 when the broadcast carries no reward extra.
				long rewardValue = 3;
				
				if(intent.hasExtra("reward")){
					rewardValue = intent.getLongExtra("reward", 3);
				}
				
				Map<String, String> requestVerify = new HashMap<String, String>();
				requestVerify.put("media_key", plusLockIdentityInstance.getAppKey(IgawPlusLockService.this.context));
				requestVerify.put("google_ad_id", plusLockIdentityInstance.getAdId(IgawPlusLockService.this.context));
				requestVerify.put("usn", plusLockIdentityInstance.getSdkUsn(IgawPlusLockService.this.context));
				requestVerify.put("reward", rewardValue + "");
				// The value travels with the request and returns as aPoint, so
				// handleRewardResponse can queue it if the reward fails.
				plusLockController.sendRequestWithValue(4, requestVerify, true, rewardValue, IgawPlusLockService.this);
			}else if(mAction.equals(ActionNames.ACTION_PENDING_POINT)){
				
				plusLockIdentityInstance = IdentityUtils.getInstance(IgawPlusLockService.this.context);
				// Holds the rewards queued by savePendingPoint; nothing is sent while the queue is
				// empty.
				String impreesionJSON = PreferenceStore.getInstance(IgawPlusLockService.this.context).getString(IgawPlusLockService.this.context, "pluslock_pending_point_json", "");
				try {
					
					if(impreesionJSON != null && impreesionJSON.length() > 0){

						// Parsing first means a malformed queue throws into the catch and no
						// request is sent, and the stored string stays as it is.
						JSONArray jsonArray = new JSONArray(impreesionJSON);
						
						Map<String, String> requestVerify = new HashMap<String, String>();
						requestVerify.put("media_key", plusLockIdentityInstance.getAppKey(IgawPlusLockService.this.context));
						requestVerify.put("google_ad_id", plusLockIdentityInstance.getAdId(IgawPlusLockService.this.context));
						requestVerify.put("usn", plusLockIdentityInstance.getSdkUsn(IgawPlusLockService.this.context));
						requestVerify.put("data", jsonArray.toString());
						plusLockController.sendRequest(5, requestVerify, true, IgawPlusLockService.this);
						
					}	
				}catch (Exception e) {
					e.printStackTrace();
				}
			
			}
			
			
		}
		
	};

	/**
	 * Returns true while the phone is ringing or off-hook; a missing TelephonyManager is meant to
	 * count as not in a call.
	 */
	public boolean checkTelephontyState() {

		boolean result = false;

		TelephonyManager manager = null;
		
		try {
			manager = (TelephonyManager) this.getSystemService(Service.TELEPHONY_SERVICE);
		}catch (Exception e) {}
		
		if((manager != null && manager.getCallState() == TelephonyManager.CALL_STATE_RINGING)
				|| manager.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK)
			result = true;	
		else
			result = false;

		return result;
	}
	
	/**
	 * True only when the active network is Wi-Fi; any exception or a missing network gives false.
	 * Used to gate video thumbnail prefetch.
	 */
	private boolean isWifiConnected(){
		boolean result = false;
		try{
		    ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mWifi = connManager.getActiveNetworkInfo();
			if (mWifi != null && mWifi.getType() == ConnectivityManager.TYPE_WIFI) {
				result = true;
			}
		}catch (Exception e) {
		}
		DebugLogger.log(context, LOG_TAG, "checkWifiNetworkConnected : " + result, 3);
				
		return result;
	}
	
	
	@Override
	public IBinder onBind(Intent intent){
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// A new instance starts with stopRequested false, so the restart alarm logic is active
		// until a stop or exclude arrives.
		stopRequested = false;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId){
		
		String myPackageName = getApplication().getPackageName();
		DebugLogger.log(IgawPlusLockService.this, LOG_TAG, "onStartCommand : getApplication() : " + myPackageName, 2);
		try{

			
			// Other running instances receive this package name and stop; this instance's receiver
			// drops the same broadcast through the package comparison.
			sendExcludeAppBroadcast();
			
			IntentFilter screenOnFilter = new IntentFilter();
			screenOnFilter.addAction(Intent.ACTION_SCREEN_OFF);
			screenOnFilter.addAction(Intent.ACTION_SCREEN_ON);
			screenOnFilter.addAction(Intent.ACTION_USER_PRESENT);
			screenOnFilter.addAction(ActionNames.ACTION_EXCLUDE_APP);
			screenOnFilter.addAction(ActionNames.ACTION_ACTIVATE);
			screenOnFilter.addAction(ActionNames.ACTION_REFRESH);
			screenOnFilter.addAction(ActionNames.ACTION_UPDATE);
			// Both filters share the same priority value.
			screenOnFilter.setPriority(64536);
			IntentFilter internalFilter = new IntentFilter();
			internalFilter.addAction(ActionNames.ACTION_STOP_PLUSLOCK);
			internalFilter.addAction(ActionNames.ACTION_REWARD);
			internalFilter.addAction(ActionNames.ACTION_PENDING_POINT);
			internalFilter.setPriority(64536);
			// ACTION_EXCLUDE_APP comes from the services of other apps; stop, reward and pending point only from this app.
			// A later start of the running service registers nothing again; onDestroy unregisters.
			if(!receiverRegistered){
				// From API 33 registerReceiver needs an explicit exported flag, so the public
				// filter and the internal filter are registered separately.
				if(Build.VERSION.SDK_INT >= 33){
					this.registerReceiver(screenReceiver, screenOnFilter, Context.RECEIVER_EXPORTED);
					this.registerReceiver(screenReceiver, internalFilter, Context.RECEIVER_NOT_EXPORTED);
				}else{
					this.registerReceiver(screenReceiver, screenOnFilter);
					this.registerReceiver(screenReceiver, internalFilter);
				}
				receiverRegistered = true;
			}
			
			// The service is running again, so a restart alarm left by a previous onDestroy is
			// cancelled.
			unregisterRestartAlarm();
			
			// With no stored pluslock_cph the full identity chain runs (update=true); otherwise
			// only the config validity check runs (update=false).
			if(hasNoCph(this)){
				Intent updateIntent = new Intent();
				updateIntent.putExtra("update", true);
				updateIntent.setAction(ActionNames.ACTION_UPDATE);
				sendBroadcast(updateIntent);
				
			}else{
				Intent updateIntent = new Intent();
				updateIntent.putExtra("update", false);
				updateIntent.setAction(ActionNames.ACTION_UPDATE);
				sendBroadcast(updateIntent);
			}
			
			startForegroundCompat();

		}catch(Exception e){
			e.printStackTrace();
		}
		
		// Returns the base Service result, so the system's default restart behaviour applies.
		return super.onStartCommand(intent, flags, startId);
	}	

	/**
	 * Calls startForeground in a way that depends on the API level: below 18 it uses an empty
	 * Notification, 18–22 post a blank notification with the same id and cancel it after 100 ms,
	 * and 23 and up also use IgawPlusLockRestartService.
	 */
	private void startForegroundCompat(){
		try{
			
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){

				if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1){
					
					try{
						startForeground(FOREGROUND_SERVICE_ID, buildForegroundNotification(getApplicationContext()));
						
						notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
						Notification noti = new Notification();
						// Replaces the foreground notification in the same id slot with a blank
						// one, which is cancelled after the short sleep.
						notificationManager.notify(FOREGROUND_SERVICE_ID, noti);
						
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {e.printStackTrace();}
						
						notificationManager.cancel(FOREGROUND_SERVICE_ID);
						
					}catch (Exception e) {
						e.printStackTrace();
					}
					
				}else{
					
					// The listener is static, so the restart service instance started next can
					// call back into this service: it repeats startForeground with the same id and
					// then stops the service passed to it.
					IgawPlusLockRestartService.listener = new IgawPlusLockRestartService.RestartListener() {
						
						@Override
						public void onRestart(Service context) {
							startForeground(FOREGROUND_SERVICE_ID, buildForegroundNotification(getApplicationContext()));
							context.stopSelf();
						}
					}; 
					
					// The helper service is started before this service's own startForeground
					// call, and both use the same id.
					startService(new Intent(IgawPlusLockService.this, IgawPlusLockRestartService.class));
					startForeground(FOREGROUND_SERVICE_ID, buildForegroundNotification(getApplicationContext()));	
				}							
			} else {
				startForeground(FOREGROUND_SERVICE_ID, new Notification());
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds the notification from the host app's launch intent and from the title, text, icon and
	 * colour that IgawPlusLockNotificationManager provides. If a step throws, the builder is still
	 * built with whatever was set before the failure.
	 */
	private Notification buildForegroundNotification(Context context){

		Notification.Builder builder = new Notification.Builder(context);
		
		try{
			String packageName = context.getPackageName();

			Intent notificationIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
			// FLAG_UPDATE_CURRENT with request code 0 reuses one PendingIntent and refreshes its
			// extras on every build.
			PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
				builder.setShowWhen(false);
			}
			
			builder.setContentTitle(IgawPlusLockNotificationManager.getTitleText(context));
			builder.setContentText(IgawPlusLockNotificationManager.getContentMessage(context));
			
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
				builder.setPriority(Notification.PRIORITY_MAX);
			}
			
			builder.setContentIntent(contentIntent);
			builder.setAutoCancel(true);

			try{
				int smallIconId = IgawPlusLockNotificationManager.getSmallIconResId(context);
				
				// A zero resource id means no custom icon is configured, so the app's own icon is
				// used.
				if (smallIconId != 0) {
					builder.setSmallIcon(smallIconId);
				} else {
					builder.setSmallIcon(context.getApplicationInfo().icon);
				}
				
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
					int iconColor = IgawPlusLockNotificationManager.getSmallIconBgColor(context);
					// A colour of 0 leaves the system default.
					if(iconColor != 0) builder.setColor(iconColor);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		return builder.build();
	}

	@Override
	public void onDestroy() {
		try {
			// Unless a stop was requested, a repeating alarm is armed that broadcasts
			// ACTION_RESTART to IgawPlusLockReceiver; onStartCommand cancels it when the service
			// runs again.
			if (!stopRequested) {
				registerRestartAlarm();
			}
 
			if(screenReceiver != null)
				unregisterReceiver(screenReceiver);

			String myPackageName = getApplication().getPackageName();
			DebugLogger.log(IgawPlusLockService.this, LOG_TAG, "onDestroy : getApplication() : " + myPackageName, 2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		
		try {
			String myPackageName = getApplication().getPackageName();
			DebugLogger.log(IgawPlusLockService.this, LOG_TAG, "onLowMemory : getApplication() : " + myPackageName, 2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onTaskRemoved(Intent rootIntent) {
		super.onTaskRemoved(rootIntent);

		try {
			// Removing the app's task arms the same restart alarm as onDestroy, unless a stop was
			// requested.
			if(!stopRequested){
				registerRestartAlarm();
			}
			String myPackageName = getApplication().getPackageName();
			DebugLogger.log(IgawPlusLockService.this, LOG_TAG, "onTaskRemoved : getApplication() : " + myPackageName, 2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	

	/**
	 * Fires first 10 s after now on the elapsed-realtime clock and then repeats every 10 s, waking
	 * the device, until unregisterRestartAlarm cancels it.
	 */
	public void registerRestartAlarm(){
 
		try{

			Intent intent = new Intent(IgawPlusLockService.this, IgawPlusLockReceiver.class);
			intent.setAction(ActionNames.ACTION_RESTART);
			// The intent and request code must match the ones in unregisterRestartAlarm, or cancel
			// would not find this alarm.
			PendingIntent sender = PendingIntent.getBroadcast(IgawPlusLockService.this, 0, intent, 0);
			long firstTime = SystemClock.elapsedRealtime();
			firstTime += 10 * 1000;
			AlarmManager am = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
			am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstTime, 10 * 1000, sender);
			
		}catch(Exception e){}
		
		
	}
	
	public void unregisterRestartAlarm(){
 
		try{
			Intent intent = new Intent(IgawPlusLockService.this, IgawPlusLockReceiver.class);
			intent.setAction(ActionNames.ACTION_RESTART);
			PendingIntent sender = PendingIntent.getBroadcast(IgawPlusLockService.this, 0, intent, 0);
			AlarmManager am = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
			// Cancelling an alarm that was never set has no effect, so this is called on every
			// start.
			am.cancel(sender);
			
		}catch(Exception e){}
		
		
	}

	/**
	 * Broadcasts ACTION_EXCLUDE_APP with this package name so other instances of this service
	 * stop; this instance ignores it in onReceive.
	 */
	private void sendExcludeAppBroadcast(){
		String strAction = ActionNames.ACTION_EXCLUDE_APP;
		Intent broadcastIntent = new Intent(strAction);
		broadcastIntent.putExtra("excludeApp", getApplication().getPackageName());
		sendBroadcast(broadcastIntent);
	}
	
	/**
	 * Schedules a single ACTION_UPDATE with update=true in the next hour at a random minute 0–2
	 * and second 0–59. For example, at 14:37 it sets 14:01:23 and then adds one hour, giving
	 * 15:01:23.
	 */
	private void scheduleUpdateAlarm(){
		//Alarm intent
		Intent updateIntent = new Intent();
		updateIntent.putExtra("update", true);
		updateIntent.setAction(ActionNames.ACTION_UPDATE);
		PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, updateIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		//certain time
		int rnd_min = (int)(Math.random()*3);
		int rnd_sec = (int)(Math.random()*60);

		Calendar calendar = Calendar.getInstance();
		calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), rnd_min, rnd_sec);
		calendar.add(Calendar.HOUR, 1);
		
		//set alarm
		AlarmManager alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		// The cancel followed by set with the same PendingIntent keeps at most one pending update
		// alarm.
		alarmMgr.cancel(alarmIntent);
		alarmMgr.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmIntent);
	}	 
	
	/**
	 * Loads an image through ImageLoader scaled from a 720×1280 reference. For example, a
	 * 1080×1920 screen gives 600×1.5 = 900 wide and 1025×1.5 = 1537 high. Video images and zero
	 * screen sizes load with 0,0; the catch retries with 0,0.
	 */
	private void showLockscreenImage(String imageUrl, boolean isVideo, boolean isSubImage){
		try{
			int deviceWidth = context.getResources().getDisplayMetrics().widthPixels;
			int deviceHeight = context.getResources().getDisplayMetrics().heightPixels;
			
			if(imageUrl != null && imageUrl.length() > 0){
				if(deviceWidth == 0 || deviceHeight == 0){
					ImageLoader.load(context, imageUrl, 0, 0, isSubImage);
				}else{
					if(isVideo){
						ImageLoader.load(context, imageUrl, 0, 0, false);
					}else{
						ImageLoader.load(context, imageUrl, (int)(600 * (deviceWidth / 720.0)), (int)(1025 * (deviceHeight / 1280.0)), isSubImage);
					}									
				}
			}			
		}catch (Exception e) {
			ImageLoader.load(context, imageUrl, 0, 0, isSubImage);
		}
	}

	/**
	 * Appends {"Reward": points as a string, "DateTimeTick": now in ms} to the JSON array in
	 * pluslock_pending_point_json. An empty or missing value starts a new array, and a parse error
	 * leaves the stored queue unchanged.
	 */
	private void savePendingPoint(long aPoint){
		String impreesionJSON = PreferenceStore.getInstance(IgawPlusLockService.this.context).getString(IgawPlusLockService.this.context, "pluslock_pending_point_json", "");
		try {
			
			JSONArray jaImp = null;
			if(impreesionJSON != null && impreesionJSON.length() > 0){
				jaImp = new JSONArray(impreesionJSON);
			}else{
				jaImp = new JSONArray();
			}
			
			Calendar today = Calendar.getInstance();
			
			JSONObject joImp = new JSONObject();
			joImp.put("Reward", aPoint + "");
			joImp.put("DateTimeTick", today.getTimeInMillis());
			jaImp.put(joImp);
			
			PreferenceStore.getInstance(IgawPlusLockService.this.context).putString(IgawPlusLockService.this.context, "pluslock_pending_point_json", jaImp.toString());
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Stores the expiry time from DateUtils, capped at one hour after now. For example, a value 5
	 * h ahead is stored as now + 1 h, and a value 30 min ahead is kept as it is.
	 */
	private void saveValidateTime(long validTimeMillis){
		try{
			long Hourfix = 3600000;
			long newValidTime = DateUtils.getInstance().getValidTimeMillis(validTimeMillis);
			long currMillis = DateUtils.getInstance().getCurrentMillis();
			if(newValidTime >= currMillis + Hourfix){
				newValidTime = currMillis + Hourfix;
			}
			
			PreferenceStore.getInstance(context).putLong(context, "pluslock_validate_time_millis", newValidTime);
			
		}catch (Exception e) {}
	}
	
	/**
	 * Formats the stored expiry and the current time with DateUtils and returns its isValidDate
	 * verdict. A missing expiry reads as 0, and any exception gives false.
	 */
	private boolean isConfigValid(Context aCon){
		
		boolean result = false;
		
		try{
			long config_invaliddate = PreferenceStore.getInstance(aCon).getLong(aCon, "pluslock_validate_time_millis", 0);
			long currDate = DateUtils.getInstance().getCurrentMillis();

			String configValidDate = DateUtils.getInstance().formatDate(config_invaliddate);
			String currentDate = DateUtils.getInstance().formatDate(currDate);
			DebugLogger.log(aCon, LOG_TAG, "configValidDate : " + configValidDate, 2);	
			DebugLogger.log(aCon, LOG_TAG, "currentDate : " + currentDate, 2);
			result = DateUtils.getInstance().isValidDate(configValidDate, currentDate);
			
		} catch(Exception e) {} 
		
		return result;
	}
	
	/**
	 * True when pluslock_cph is empty or unreadable; this decides whether onStartCommand starts
	 * the identity chain.
	 */
	private boolean hasNoCph(Context aCon){
		boolean result = true;
		try{
			String strCph =  PreferenceStore.getInstance(aCon).getString(aCon, "pluslock_cph", "");
			if(strCph != null && strCph.length() > 0) result = false;			
		}catch (Exception e) {}
		return result;
	}
	
	/**
	 * Handles mode 1. A non-empty and successful reply is saved as the full config with its gauge,
	 * rpl and auth, and the impression list is reset. Then the images of every ad are preloaded.
	 * An empty reply, a failed result or a failed parse returns before anything is written.
	 */
	private void handleConfigResponse(String response_message){
		
		try{
						
			if(response_message == null || response_message.length() <= 0) return;
			
			ResultModel rm = AdDataParser.parseResult(response_message);
			if(rm == null || !rm.isResult()) return;
			
			ConfigModel configModel = AdDataParser.parseConfig(response_message);
			if(configModel == null) return;	
			
			//유효시간 저장
			saveValidateTime(configModel.getValidTimeMillis());
			
			//Config 정보 저장
			PreferenceStore.getInstance(context).putJsonString(context, "pluslock_all_info_model", response_message + "");
			PreferenceStore.getInstance(context).putString(context, "pluslock_config_gauge", configModel.getGauge() + "");
			PreferenceStore.getInstance(context).putString(context, "pluslock_rpl", configModel.getRpl() + "");
			// Dropping the old impression key list ties impression tracking to the newly stored
			// config.
			PreferenceStore.getInstance(context).remove(context, "pluslock_impression_contents_key_list");

			PreferenceStore.getInstance(context).putString(context, "pluslock_common_auth", configModel.getCommonAuth());

			String adsJsonArray = configModel.getAdsJson(); 
			if(adsJsonArray == null || adsJsonArray.length() <= 0) return;			
			
			boolean showFull = true;
			// Defaults to 3 when unset; types 2 and 3 parse the ads as non-full, which also makes
			// format 16 and layout 1–2 images load as sub-images.
			int uxType = (int)PreferenceStore.getInstance(context).getLong(context, "pluslock_lockscreen_ux_type", 3);
			
			if(uxType == 2 || uxType == 3){
				showFull = false;
			}
			
			ArrayList<AdItem> adList = AdDataParser.parseAdItems(context, adsJsonArray, showFull);
			
			// 0 prefetches thumbnails always, 2 only on Wi-Fi, and any other value, including the
			// forced 1 when auto play is off, prefetches none.
			int vidAutoPlayOption = (int)PreferenceStore.getInstance(context).getLong(context, "pluslock_auto_download_options", 0);
			if(!PreferenceStore.getInstance(context).getBoolean(context, "pluslock_auto_play_onoff", true)) vidAutoPlayOption = 1;				

			//background image loading 
			if(adList != null){
				
				for(int i=0; i<adList.size(); i++){
					// Type 5 items go through the video path of showLockscreenImage, which loads
					// at 0,0 and not as a sub-image.
					if(adList.get(i).getType() == 5){
						showLockscreenImage(adList.get(i).getImageUrl(), true, false);
					}else{
						if(adList.get(i).getFormat() == 16){
							
							if(!showFull){
								showLockscreenImage(adList.get(i).getVideoInfo().getVideoUrl(), false, true);
							}else{
								showLockscreenImage(adList.get(i).getVideoInfo().getVideoUrl(), false, false);
							}
							
							if(vidAutoPlayOption == 0){
								ImageLoader.prefetch(context, adList.get(i).getVideoInfo().getThumbnailUrl());
							}else if(vidAutoPlayOption == 2){
								if(isWifiConnected()){
									ImageLoader.prefetch(context, adList.get(i).getVideoInfo().getThumbnailUrl());
								}
							}
						}else{
							
							if(adList.get(i).getLayoutType() == 1 || adList.get(i).getLayoutType() == 2)
								showLockscreenImage(adList.get(i).getImageUrl(), false, true);
							else showLockscreenImage(adList.get(i).getImageUrl(), false, false);							
						}
					}
				}
			}
		}catch (Exception e) {
		}

	}
	
	/**
	 * Handles mode 3. On success it stores rpl and the cph returned by the server as
	 * pluslock_temp_cph, clears the image cache and sends the mode 2 request. On any failure it
	 * resets cph and rpl to 0 and current cph to 1.
	 */
	private void handleIdentityResponse(String response_message){
		
		try{
		
			boolean result = false;
			
			if(response_message != null && response_message.length() > 0) {
				ResultModel rm = AdDataParser.parseResult(response_message);
				if(rm != null && rm.isResult()){
					RewardResult reward_result = AdDataParser.parseReward(response_message);
					if(reward_result != null){

						int resCph = reward_result.getCph();
						long resRpl = reward_result.getRpl();
						
						PreferenceStore.getInstance(context).putString(context, "pluslock_rpl", resRpl + "");
						// The value is stored as temporary here; handleNonRewardResponse later
						// caps it by the CPM count and saves it as pluslock_cph.
						PreferenceStore.getInstance(context).putString(context, "pluslock_temp_cph", resCph + "");
					
						try{
							ImageLoader.clearCache(context);
							
							if (plusLockIdentityInstance == null) {
								plusLockIdentityInstance = IdentityUtils.getInstance(context);
							}

							Map<String, String> requestVerify = new HashMap<String, String>();
							requestVerify.put("media_key", plusLockIdentityInstance.getAppKey(context));
							requestVerify.put("google_ad_id", plusLockIdentityInstance.getAdId(context));
							requestVerify.put("usn", plusLockIdentityInstance.getSdkUsn(context));
							requestVerify.put("optOutEnabled", plusLockIdentityInstance.isOptOutEnabled() + "");
							requestVerify.put("use_acnt", "true");
							requestVerify.put("acnt", plusLockIdentityInstance.getGoogleAccountHashes(context));
							requestVerify.put("has_one_store",  plusLockIdentityInstance.isCarrierStoreInstalled(context) + "");
							requestVerify.put("one_store_acnt",  plusLockIdentityInstance.getOnestoreAccountHashes(context));
							requestVerify.put("signature", plusLockIdentityInstance.makeIdentityToken(context, plusLockIdentityInstance.getAdId(context)));
							plusLockController.sendRequest(2, requestVerify, true, IgawPlusLockService.this);
							// Marks success only after the follow-up request is sent; an exception
							// while building it falls back to the reset below.
							result = true;
							
						}catch (Exception e) {}
						
						
					} 					
				}
			}
			
			if(!result){
				
				PreferenceStore.getInstance(context).putString(context, "pluslock_cph", "0");
				PreferenceStore.getInstance(context).putString(context, "pluslock_rpl", "0");
				PreferenceStore.getInstance(context).putString(context, "pluslock_current_cph", "1");				
			}			
			
		}catch (Exception e) {
			// Same reset as the failed-result path, so a parse error leaves the same state as a
			// rejected reply.
			PreferenceStore.getInstance(context).putString(context, "pluslock_cph", "0");
			PreferenceStore.getInstance(context).putString(context, "pluslock_rpl", "0");
			PreferenceStore.getInstance(context).putString(context, "pluslock_current_cph", "1");
		}
		
	}
	
	/**
	 * Handles mode 4. A successful result increments current cph and stores the new gauge. Result
	 * code 7130 counts as success too: it sets current cph to 100 and shows a toast. Any other
	 * outcome queues aPoint for a later mode 5 retry.
	 */
	private void handleRewardResponse(String response_message, long aPoint){
		

		try{
			boolean isSuccess = false;
			int result_code = -1;
			ResultModel rm = null;
			
			if(response_message != null && response_message.length() > 0) {
				rm = AdDataParser.parseResult(response_message);
				if(rm != null && rm.isResult()){
					isSuccess = true;
					result_code = 1;
				}else{
					// Code 7130 is checked only when the result flag is false, so it never goes
					// into the pending queue.
					if(rm != null && rm.getResultCode() == 7130){
						isSuccess = true;
						result_code = 7130;
					}
				}
			}
			
			if(isSuccess){
				if(result_code != 7130){
					// For example, a stored "1" becomes "2"; a missing value starts at "1".
					int resulttCph = Integer.parseInt(PreferenceStore.getInstance(context).getString(context, "pluslock_current_cph", "1"));
					resulttCph++;
					
					PreferenceStore.getInstance(context).putString(context, "pluslock_current_cph", resulttCph + "");

					PreferenceStore.getInstance(context).putString(context, "pluslock_config_gauge", rm.getGauge() + "");
					
					PreferenceStore.getInstance(context).apply();
				}else{
					
					PreferenceStore.getInstance(context).putString(context, "pluslock_current_cph", "100");
					
					// Posts to the main looper because the toast is shown from a callback whose
					// thread this class does not control.
					Handler handler = new Handler(Looper.getMainLooper());
					handler.post(new Runnable() {
						@Override
						public void run() {
							try{
								Toast noti = Toast.makeText(context, LockStrings.getInstance(context).toastMessage, Toast.LENGTH_LONG);
								noti.show();
							}catch (Exception e) {
							}
						}
					});
					
				}				
			}else{
				savePendingPoint(aPoint);
			}
		}catch (Exception e) {
			savePendingPoint(aPoint);
		}

	}
	
	/**
	 * Handles mode 5. Only a successful result empties the pending-point queue; any other reply
	 * keeps the queue for the next ACTION_PENDING_POINT.
	 */
	private void handlePendingPointResponse(String response_message){
		
		try{
			
			if(response_message == null || response_message.length() <= 0) return;
			
			ResultModel rm = AdDataParser.parseResult(response_message);
			if(rm == null || !rm.isResult()) return;
			
			PreferenceStore.getInstance(context).putString(context, "pluslock_pending_point_json", "");
			PreferenceStore.getInstance(context).apply();			
			
			
		}catch (Exception e) {}
	}
	
	/**
	 * Handles mode 2. It broadcasts ACTION_ACTIVATE when the config is valid, before the reply is
	 * even checked. It then stores the reply as the non-reward config, sets pluslock_cph and
	 * resets current cph, and preloads the images of its ads on a separate thread.
	 */
	private void handleNonRewardResponse(String response_message){
		
		try{
			
			boolean isValidDate = isConfigValid(context);	
			if(isValidDate){
	
				Intent activeConfigIntent = new Intent();
				activeConfigIntent.setAction(ActionNames.ACTION_ACTIVATE);
				sendBroadcast(activeConfigIntent);
			}
			
			if(response_message == null || response_message.length() <= 0) return;	
			
			ResultModel rm = AdDataParser.parseResult(response_message);
			if(rm == null || !rm.isResult()) return;
			
			final ConfigModel configModel = AdDataParser.parseConfig(response_message);
			if(configModel == null) return;
			
			PreferenceStore.getInstance(context).putJsonString(context, "pluslock_non_reward_info_model", response_message + "");
			PreferenceStore.getInstance(context).remove(context, "pluslock_non_reward_impression_contents_key_list");
			
			int CPM_COUNT = 0;
			int CPH = 0;
			
			// This is the value saved by handleIdentityResponse; if it is missing, 0 is used,
			// which makes the computed CPH 0.
			int tempCPH = Integer.parseInt(PreferenceStore.getInstance(context).getString(context, "pluslock_temp_cph", "0"));
			
			boolean showFull = true;
			int uxType = (int)PreferenceStore.getInstance(context).getLong(context, "pluslock_lockscreen_ux_type", 3);
			if(uxType == 2 || uxType == 3){
				showFull = false;
			}
			
			final ArrayList<AdItem> adList = AdDataParser.parseAdItems(context, configModel.getAdsJson(), showFull);
			
			for(int i=0; i<adList.size(); i++){
				if(adList.get(i).isCpm()) CPM_COUNT++;
			}
		
			// For example, 4 CPM ads and a temporary cph of 2 give CPH 2, while 1 CPM ad and a
			// temporary cph of 5 give CPH 1.
			CPH = Math.min(CPM_COUNT, tempCPH);
			
			DebugLogger.log(context, LOG_TAG, "getNonRewardCallback > CPM_COUNT : " + CPM_COUNT, 3);
			DebugLogger.log(context, LOG_TAG, "getNonRewardCallback > tempCPH : " + tempCPH, 3);
			DebugLogger.log(context, LOG_TAG, "getNonRewardCallback > CPH : " + CPH, 3);
			
			PreferenceStore.getInstance(context).putString(context, "pluslock_cph", CPH + "");		
			// Restarts the per-cycle counter at 1; handleRewardResponse increments it after each
			// successful reward.
			PreferenceStore.getInstance(context).putString(context, "pluslock_current_cph", "1");
			
			String adsJsonArray = configModel.getAdsJson(); 
			
			if(adsJsonArray != null && adsJsonArray.length() > 0){
				
				try{
					
					// Image loading runs off the calling thread, and the failure of one item is
					// caught so the remaining items still load.
					Thread adDataThread = new Thread(new Runnable() {
						@Override
						public void run() {
							try{
								if(adList != null){
									
									for(int i=0; i<adList.size(); i++){
										try{
											if(adList.get(i).getLayoutType() == 1 || adList.get(i).getLayoutType() == 2)
												showLockscreenImage(adList.get(i).getImageUrl(), false, true);
											else showLockscreenImage(adList.get(i).getImageUrl(), false, false);					 		
										}catch (Exception e) {}
									}									
									
								}
							}catch (Exception e) {
								e.printStackTrace();
							}
							
						}
					});
					adDataThread.start();
				}catch (Exception e) {}				
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onResponse(int request_mode ,String response_message, long aPoint) {
		
		switch(request_mode){
			case 1:
				handleConfigResponse(response_message);
				break;
			case 2:
				handleNonRewardResponse(response_message);
				break;
			case 3:
				handleIdentityResponse(response_message);
				break;
			case 4:
				handleRewardResponse(response_message, aPoint);
				break;
			case 5:
				handlePendingPointResponse(response_message);
				break;						
		}
		
	}
	
}
