/*
 * Singleton that builds request parameters from manifest meta-data and stored preferences, runs
 * the client-side reward exchange, and loads and shows video ads. Background threads post
 * responses to the main-looper handler as messages 25 (pending rewards), 26 (reward completion)
 * and 27 (video list); the video join, request 28, returns through netResponseListener. Rewards
 * flow requestRewardFromServer, handleRewardItems, the host's didGiveRewardItem, then
 * callbackOnRewardCompleted, and the completion request reads the keys parseRewardItems left in
 * rewardInfo. showVideoAd does nothing until loadVideoAd has filled videoCampaigns, and both
 * replace the shared context that later callbacks, toasts and dialogs use.
 */
package com.igaworks.adpopcorn.cores;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.igaworks.adpopcorn.activity.ApVideoAdActivity;
import com.igaworks.adpopcorn.activity.dialog.Dialogs;
import com.igaworks.adpopcorn.activity.video.VideoCampaignDialog;
import com.igaworks.adpopcorn.cores.common.APUpdateLog;
import com.igaworks.adpopcorn.cores.common.APVideoError;
import com.igaworks.adpopcorn.cores.common.AdPopcornStrings;
import com.igaworks.adpopcorn.cores.common.APLogger;
import com.igaworks.adpopcorn.cores.common.CommonUtil;
import com.igaworks.adpopcorn.cores.common.ScreenScale;
import com.igaworks.adpopcorn.cores.network.RequestResult;
import com.igaworks.adpopcorn.cores.model.VideoCampaign;
import com.igaworks.adpopcorn.cores.network.RequestManager;
import com.igaworks.adpopcorn.cores.response.ResponseResult;
import com.igaworks.adpopcorn.cores.response.RewardResponse;
import com.igaworks.adpopcorn.cores.response.VideoListParser;
import com.igaworks.adpopcorn.cores.reward.complete.CompleteRewardUrl;
import com.igaworks.adpopcorn.cores.reward.fetch.PendingRewardUrl;
import com.igaworks.adpopcorn.cores.reward.fetch.RewardInfoHolder;
import com.igaworks.adpopcorn.interfaces.IAPLoadVideoAdEventListener;
import com.igaworks.adpopcorn.interfaces.IAPShowVideoAdEventListener;
import com.igaworks.adpopcorn.interfaces.IAdPOPcornEventListener;
import com.igaworks.adpopcorn.interfaces.NetResponseListener;
import com.igaworks.core.AdvertisingIdClient;
import com.igaworks.core.DeviceIDManger;
import com.igaworks.impl.CommonFrameworkFactory;
import com.igaworks.impl.CommonFrameworkImpl;
import com.igaworks.interfaces.ICommonAPCallbackListener;
import com.igaworks.interfaces.IgawRewardItem;
import com.igaworks.interfaces.IgawRewardItemEventListener;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered with the common framework as its callback listener so usn changes arrive here, and
 * acts as a reward item listener that forwards each callback to the host's rewardListener.
 */
public class AdPopcornManager implements ICommonAPCallbackListener, IgawRewardItemEventListener{

	/**
	 * Host listener told when the offerwall closes; while it is null notifyOfferWallClosed does
	 * nothing.
	 */
	private IAdPOPcornEventListener eventListener = null;
	/**
	 * Host listener for client rewards; hasRewardListener fills it from CommonFrameworkImpl when
	 * it is still null, and both forwarding callbacks drop their data while it stays null.
	 */
	private IgawRewardItemEventListener rewardListener = null;

	private final String tagSdk = "IGAW_ADPOPCORN";
	private final String tagClientReward = "IGAW_ADPOPCORN_CLIENT_REWARD";
	private final String tagVideoAd = "IGAW_VIDEO_AD";

	/**
	 * Shared request parameters built in getInstance; holds the media and hash keys, usn, vendor,
	 * network type and the advertising id state that the request paths check with isAdIdDone.
	 */
	private RequestParamBuilder parameter;
	/**
	 * Replaced by loadVideoAd and showVideoAd, so handler callbacks, toasts and dialogs use the
	 * context of the latest such call; showLoading, showVideoByOrientation and showVideoDialog
	 * cast it to Activity.
	 */
	private Context context;

	/**
	 * Builds the pending-reward URL from media key, usn and hash key, so setUsn and setParameter
	 * rekey it whenever one of those changes.
	 */
	private PendingRewardUrl rewardUrlBuilder = new PendingRewardUrl();
	/**
	 * Builds the reward-completion URL; keyed with media and hash keys only, so a usn change
	 * leaves it alone.
	 */
	private CompleteRewardUrl rewardRequestEncoder = new CompleteRewardUrl();

	/**
	 * Filled by parseRewardItems from the latest pending-reward response; sendCompleteRequest and
	 * its ForUnity variant take their key values from it.
	 */
	private RewardInfoHolder rewardInfo = new RewardInfoHolder();

	private boolean clientRewardEnabled = false;

	/**
	 * Static, so the list outlives and is shared by every instance; setRewardItems either replaces
	 * it or appends to it.
	 */
	private static List rewardItems = null;

	private int adType = 1;

	private String userQuery = "";

	private boolean portraitEnabled = true;
	private boolean landscapeEnabled = true;
	private boolean sensorEnabled = true;

	private boolean offerWallFlagU = false;
	private boolean offerWallFlagV = false;

	/**
	 * Picks the staging host instead of the production host for the video list and join endpoints;
	 * read each time one of those request URLs is built.
	 */
	public static boolean stagingMode = false; 

	private CommonFrameworkImpl commonFramework;	

	/**
	 * Also assigned by the constructor, so building an AdPopcornManager directly replaces the
	 * instance getInstance returns.
	 */
	private static AdPopcornManager instance;	

	private AdPopcornStrings resourceStrings;

	/**
	 * Created on the first video join or impression request and reused afterwards.
	 */
	private RequestManager asyncSender;

	/**
	 * Called by the common framework when the usn changes; routing it through setUsn keeps the
	 * pending-reward URL builder keyed with the new value.
	 */
	@Override
	public void OnCommonSetUsn(String usn) {
		Log.d("IGAW_QA", "AdPopcorn OnCommonSetUsn :" + usn);
		this.setUsn(usn);
	}

	public void notifyOfferWallClosed(){
		if(eventListener != null){
			Log.d("IGAW_QA", "called onClosedOfferWallPage");
			eventListener.OnClosedOfferWallPage();				
		}
	}

	/**
	 * The first call reads the manifest meta-data into a new RequestParamBuilder, creates the
	 * instance, restores the stored usn and market, and records whether one of five store packages
	 * is installed; later calls return that instance whatever context they pass. If the meta-data
	 * can't be read, the exception is printed and the instance is still built with the keys read
	 * so far.
	 */
	public static synchronized AdPopcornManager getInstance(Context context){

		if (instance == null){ 

			RequestParamBuilder rb = new RequestParamBuilder(context);
			boolean clientRewardEnabled = false;

			try{
				/*
				 * get application meta data
				 */

				ApplicationInfo app = 
						context.getPackageManager().getApplicationInfo(context.getPackageName(),		
								PackageManager.GET_META_DATA);

				/*
				 * Media Key
				 */
				if(app.metaData.containsKey("igaworks_app_key"))
					rb.setMediaKey(app.metaData.get("igaworks_app_key") + "");

				/*
				 * Auth Key
				 */
				if(app.metaData.containsKey("igaworks_hash_key"))
					rb.setHashKey(app.metaData.get("igaworks_hash_key") + "");

				/*
				 * Vendor Info
				 */
				if(app.metaData.containsKey("igaworks_market_info"))
					rb.setVendor(app.metaData.get("igaworks_market_info") + "");

				/*
				 * Reward Server Type
				 */
				String rewardServerType = "";
				// Bundle.getString gives null for a value that isn't a string, which the check
				// below treats like any other non-client value.
				if(app.metaData.containsKey("igaworks_reward_server_type"))	{					
					rewardServerType = app.metaData.getString("igaworks_reward_server_type");
				}

				// Only the exact text "client" turns on client rewards; for example "Client" or an
				// absent key leaves server mode.
				if(rewardServerType != null && rewardServerType.equals("client")){
					clientRewardEnabled = true;
					Log.d("IGAW_QA", "adpopcron sdk reward type : sdk(client)");

				}else{

					clientRewardEnabled = false;
					Log.d("IGAW_QA", "reward server type : server");

				}								
			}catch(Exception e){
				e.printStackTrace();
			}			


			instance = new AdPopcornManager(context, rb);

			// The instance starts with client rewards off, so the flag is set only when the
			// manifest asked for it.
			if(clientRewardEnabled)
				instance.setClientRewardEnabled(clientRewardEnabled);

			// Runs after the manifest keys are in place, so a usn or market stored earlier in
			// preferences overrides the manifest vendor.
			instance.restoreUsn(context);
			instance.restoreMarket(context);

			// getApplicationInfo throws when a package isn't installed; each later check runs only
			// while none was found, so the first installed package ends the search.
			boolean hasOneStore = false;
			
			PackageManager pm = context.getPackageManager();

			try{
				pm.getApplicationInfo("com.skt.skaf.A000Z00040", 0);
				hasOneStore = true;
			}catch(Exception e){
				hasOneStore = false;
			}

			if(!hasOneStore){
				try{
					pm.getApplicationInfo("com.kt.olleh.storefront", 0);
					hasOneStore = true;
				}catch(Exception e){
					hasOneStore = false;
				}
			}

			if(!hasOneStore){
				try{
					pm.getApplicationInfo("com.kt.olleh.istore", 0);
					hasOneStore = true;
				}catch(Exception e){
					hasOneStore = false;
				}				
			}

			if(!hasOneStore){
				try{
					pm.getApplicationInfo("com.lguplus.appstore", 0);
					hasOneStore = true;
				}catch(Exception e){
					hasOneStore = false;
				}			
			}
			
			if(!hasOneStore){
				try{
					pm.getApplicationInfo("android.lgt.appstore", 0);
					hasOneStore = true;
				}catch(Exception e){
					hasOneStore = false;
				}
			}
			
			// rb is the instance's parameter object, so the flag set here after construction still
			// reaches the requests it builds.
			rb.setHasOneStore(hasOneStore);

		}	

		return instance;
	}	

	/**
	 * Runs on the main looper, so results that background threads post are parsed and passed to
	 * host listeners on the UI thread. What 25 is a pending-reward response, 26 a completion
	 * response carrying its reward key, and 27 the video list; any exception is printed and the
	 * message dropped.
	 */
	Handler handler = new Handler(Looper.getMainLooper())
	{
		@Override
		public void handleMessage(Message msg)
		{
			try{
				switch(msg.what){
				case 25:
					handleRewardItems((String)msg.obj, context);
					break;
				case 26:
					// Stays empty when the message has no bundle, which is the case when
					// RequestThread was given no reward key.
					String rewardKey = "";

					try{
						Bundle data = msg.getData();
						if(data != null){
							rewardKey = data.getString("rewardkey");
						}
					}catch(Exception e){

					}

					callbackOnRewardCompleted((String)msg.obj, rewardKey, context);
					break;					
				case 27:
					handleLoadVideoResponse((String)msg.obj);

					break;
				}

			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Receives RequestManager results; only the video join (28) is handled, so the impression
	 * request (24) sent from showVideoByOrientation gets no follow-up.
	 */
	NetResponseListener netResponseListener = new NetResponseListener() {

		@Override
		public void onNetResponseListener(int request, RequestResult responseOption) {

			switch(request){
			case 28:
				handleJoinVideoResponse(responseOption);

				break;
			default:
				break;
			}
		}
	};

	/**
	 * Registers with the common framework, loads the resource strings, stores the parameter with
	 * the current network type and keys both URL builders. Errors in the keying step are
	 * swallowed, leaving the builders unkeyed until setUsn or setParameter runs.
	 */
	public AdPopcornManager(Context context, RequestParamBuilder adpopcornParameter) {		
		this.context = context;
		instance = this; 

		commonFramework = (CommonFrameworkImpl)CommonFrameworkFactory.getCommonFramework();
		if(commonFramework != null){
			commonFramework.setCommonAPCallbackListener(this);			
		}

		resourceStrings = AdPopcornStrings.getInstance(context);
		if (resourceStrings != null){
			resourceStrings.loadStrings();
		}

		try{			
			this.context = context;
			parameter = adpopcornParameter;

			// The network type is recorded here at construction.
			parameter.setNetwork(CommonUtil.getNetwork(context));


			if (rewardUrlBuilder == null){
				rewardUrlBuilder = new PendingRewardUrl();				
			}

			// Uses the usn held now, which restoreUsn or setUsn may replace afterwards with a
			// rekey.
			rewardUrlBuilder.setKeys(parameter.getMediaKey(), parameter.getUsn(), parameter.getHashKey(), this.context);

			if (rewardRequestEncoder == null){
				rewardRequestEncoder = new CompleteRewardUrl();
			}			

			rewardRequestEncoder.setKeys(parameter.getMediaKey(), parameter.getHashKey(), this.context);

		}catch(Exception e){

		}

		Log.d("IGAW_QA", "adpopcorn sdk version : " + APUpdateLog.SDK_VERSION);
		Log.d("IGAW_QA", "adpopcorn sdk media key : " + parameter.getMediaKey());
	}	

	public void setEventListener(IAdPOPcornEventListener eventListener) {

		this.eventListener = eventListener;
		// The offerwall screen these entries open (001's ApOfferWallActivity_NT) reports its close
		// to the renewal manager, so the listener is registered there as well.
		com.igaworks.adpopcorn.AdpopcornManager.getInstance(context).setEventListener(eventListener);
	}	


	/**
	 * Updates the usn on the parameter and rekeys only the pending-reward builder, because the
	 * completion builder is not keyed by usn; the value is not written to the preferences that
	 * restoreUsn reads.
	 */
	public void setUsn(String usn) {
		try{
			if(this.parameter != null){
				this.parameter.setUsn(usn);				
			}

			if(rewardUrlBuilder != null && parameter != null){
				rewardUrlBuilder.setKeys(parameter.getMediaKey(), parameter.getUsn(), parameter.getHashKey(), context);
			}
		}catch(Exception e){

		}
	}

	/**
	 * Stores any key on the parameter; only "igaworks_app_key" and "igaworks_hash_key" also rekey
	 * both URL builders, for example setParameter("igaworks_hash_key", value) rebuilds both with
	 * the new hash key. A null key or an unset parameter ends in an exception that is swallowed.
	 */
	public void setParameter(String key, String value) {		
		try{
			if(parameter != null)
				parameter.setParameter(key, value);

			if(key.equals("igaworks_app_key")){
				rewardUrlBuilder.setKeys(parameter.getMediaKey(), parameter.getUsn(), parameter.getHashKey(), this.context);
				rewardRequestEncoder.setKeys(parameter.getMediaKey(), parameter.getHashKey(),this.context);
			}else if(key.equals("igaworks_hash_key")){
				rewardUrlBuilder.setKeys(parameter.getMediaKey(), parameter.getUsn(), parameter.getHashKey(), this.context);
				rewardRequestEncoder.setKeys(parameter.getMediaKey(), parameter.getHashKey(),this.context);
			}
		}catch(Exception e){

		}
	}

	public RequestParamBuilder getParameter(){
		return parameter;
	}

	/** The same parameter set, under the name the v3 NetworkController reads it by. */
	public RequestParamBuilder getConfig(){
		return parameter;
	}

	public void setMarket(String market){
		if(this.parameter != null){
			this.parameter.setVendor(market);				
		}
	}

	/**
	 * Reads the usn saved under "adpopcorn_sdk_usn"; the sentinel default tells a missing entry
	 * from a stored value, so a stored empty string is still applied while a missing one leaves
	 * the usn as it is.
	 */
	public void restoreUsn(Context context)
	{
		try{
			SharedPreferences pref = context.getSharedPreferences("adpopcorn_parameter", Context.MODE_PRIVATE);
			String usn = pref.getString("adpopcorn_sdk_usn", "__UNDEFINED__USN__");
			if (!usn.equals("__UNDEFINED__USN__"))
			{
				Log.d("IGAW_QA", "restoreUsn : " + usn);
				setUsn(usn);
			}
		}catch(Exception e){

		}
	}

	/**
	 * Same pattern as restoreUsn for the market, which becomes the parameter's vendor.
	 */
	public void restoreMarket(Context context)
	{
		try{
			SharedPreferences pref = context.getSharedPreferences("adpopcorn_parameter", Context.MODE_PRIVATE);
			String market = pref.getString("adpopcorn_sdk_market", "__UNDEFINED__MARKET__");
			if (!market.equals("__UNDEFINED__MARKET__"))
			{
				setMarket(market);
			}
		}catch(Exception e){

		}			
	}

	/**
	 * Logs and forwards a session start or end to the common framework; true starts a session with
	 * this.context, false ends it.
	 */
	public void trackSession(boolean isStarted){
		try{

			if(isStarted){
				APLogger.log(context, tagSdk, "adbrix_start_session", APLogger.INFO); 
			}else{
				APLogger.log(context, tagSdk, "adbrix_end_session", APLogger.INFO);
			}

			if(commonFramework != null){

				if(isStarted){
					commonFramework.startSession(this.context);
				}else{
					commonFramework.endSession();
				}

			}
		}catch(Exception e){	
		}

	}

	/**
	 * Joins the name and details with an underscore, for example "load_video_ad" and "x" give
	 * "load_video_ad_x", while null or empty details keep the name; the event goes out under
	 * region "adpopcorn" with the SDK version as extra data.
	 */
	public void sendCustomEvent(String eventName, String details){
		String region = "adpopcorn";
		String pageName = "";
		String additionalInfo = APUpdateLog.SDK_VERSION;

		try{
			if(details != null && details.length() > 0){
				eventName = eventName + "_" + details;
			}

			if(commonFramework != null){
				commonFramework.custom(region, eventName, additionalInfo);
			}

		}catch(Exception e){

		}
	}

	/** sendCustomEvent under the name the API core and the bridge screens call. */
	public void trackEvent(String eventName, String details){
		sendCustomEvent(eventName, details);
	}

	/**
	 * The customer-service page: the program's own one (the renewal offerwall's CS web page). The
	 * page takes no type or flag of its own.
	 */
	public void openCSPage(Activity activity, String cspType, boolean flag){
		com.igaworks.adpopcorn.Adpopcorn.openCSPage(activity);
	}

	private boolean phoneStatePermissionEnabled = false;

	/** Whether READ_PHONE_STATE (the PUID) is asked for; off unless the host turns it on. */
	public boolean isPuidRequired(){
		return phoneStatePermissionEnabled;
	}

	public void setPhoneStatePermissionEnabled(boolean enabled){
		this.phoneStatePermissionEnabled = enabled;
	}

	public void flushEvents(){
		try{
			if(commonFramework != null){
				commonFramework.flush();
			}
		}catch(Exception e){

		}
	}

	public List getRewardItems() {
		return rewardItems;
	}
	/**
	 * Action 1 replaces the list and any other action appends. With [a, b] held and items [c],
	 * action 1 leaves [c] and action 2 leaves [a, b, c]; a null or empty items list clears the
	 * held list under action 1 and changes nothing otherwise. On a first append the passed list
	 * itself is adopted, so later appends grow the caller's list.
	 */
	public void setRewardItems(List items, int action) {
		try{
			if (items == null){
				if (rewardItems != null && action == 1){
					rewardItems.clear();
				}
				return;
			}
			
			if(items != null && items.size() > 0){

				if( action == 1){

					if(rewardItems != null)
						rewardItems.clear();

					rewardItems = items;

				}else{

					if(rewardItems == null)
						rewardItems = items;
					else
						rewardItems.addAll(items);

				}

			}else{
				if(action == 1 && rewardItems != null){
					rewardItems.clear();
				}
			}
		}catch(Exception e){

		}
	}

	public void setAdType(int adType)
	{
		this.adType = adType;
	}

	public int getAdType()
	{
		return adType;
	}

	public void setUserQuery(String userQuery){
		this.userQuery = userQuery;
	}

	public String getUserQuery(){
		return userQuery;
	}	

	/**
	 * Rereads the reward server type from the manifest and, in client mode with no reward listener
	 * reachable through hasRewardListener, logs the error with a stack, shows it as a toast and
	 * throws RuntimeException. A missing package info propagates as NameNotFoundException; server
	 * mode returns without further checks.
	 */
	public void checkClientRewardSetup(Context context) throws PackageManager.NameNotFoundException
	{		
		ApplicationInfo app = 
				context.getPackageManager().getApplicationInfo(context.getPackageName(),		
						PackageManager.GET_META_DATA);

		Boolean clientRewardEnabled = false;		

		String rewardServerType = "";
		if(app.metaData.containsKey("igaworks_reward_server_type"))	{					
			rewardServerType = app.metaData.getString("igaworks_reward_server_type");
		}

		if(rewardServerType != null && rewardServerType.equals("client"))
		{
			clientRewardEnabled = true;
		}

		if(clientRewardEnabled != null && clientRewardEnabled == true)
		{
			// Goes through getInstance, so it checks the singleton's listener, creating the
			// singleton first if needed.
			if(!AdPopcornManager.getInstance(context).hasRewardListener())
			{
				StackTraceElement[] stacktrace = new Throwable().getStackTrace();
				String errorMessage = "you should set IAdPOPcornRewardItemCallbackListener." +
						" Because 'igaworks_reward_server_type' property is set 'client'" +
						" in your 'AndroidManifest.xml'";

				APLogger.logWithStack(context, "Environment setting fail", stacktrace , errorMessage, APLogger.ERROR);

				APLogger.showToast(errorMessage, context);

				throw new RuntimeException(errorMessage);
			}				
		}
	}	

	/**
	 * Sends a GET with 3-second timeouts and posts the body to the handler under messageWhat; a
	 * non-empty reward key rides along in the message's bundle.
	 */
	private class RequestThread extends Thread
	{
		protected String url = "";

		protected int messageWhat = 0;	
		protected Message message;

		protected String responseString = "";

		private String rewardKey = "";

		public RequestThread(String url, int messageWhat)
		{
			this.url = url;
			this.messageWhat = messageWhat;	
			this.rewardKey = "";
		}

		public RequestThread(String url, int messageWhat, String rewardKey)
		{
			this.url = url;
			this.messageWhat = messageWhat;	
			this.rewardKey = rewardKey;
		}

		public void run()
		{
			BufferedReader reader = null;
			InputStream clientResponse = null;

			HttpURLConnection conn = null;

			try
			{	

				URL u = new URL(url);
				conn = (HttpURLConnection)u.openConnection();
				conn.setRequestMethod("GET");
				conn.setDoInput(true);
				conn.setReadTimeout(3000);
				conn.setConnectTimeout(3000);

				// followRedirects gives null on a refused redirect or a failed read, in which case
				// an empty body is posted.
				clientResponse = followRedirects(conn);

				if(clientResponse != null)
				{	
					String line = "";
					StringBuilder re = new StringBuilder();			
					reader = new BufferedReader(new InputStreamReader(clientResponse));

					// readLine drops the line breaks, so the body is joined without separators
					// before it is parsed.
					while ((line = reader.readLine()) != null) {
						re.append(line);
					}

					responseString = re.toString();

					APLogger.log(context, "IGAW_QA", "httpResponseString: " + responseString, APLogger.DEBUG);
				}		

				message = new Message();
				message.what = messageWhat;
				message.obj = responseString;


				if(rewardKey != null && rewardKey.length() > 0){
					Bundle b = new Bundle();
					b.putString("rewardkey", rewardKey);
					message.setData(b);
				}

				handler.sendMessage(message);

			}
			catch(Exception e)
			{		
				// On an exception nothing is posted, so the reward handlers and listeners hear
				// nothing of this request.
				StackTraceElement[] stacktrace = new Throwable().getStackTrace();
				APLogger.logWithStack(context, tagSdk, stacktrace, e.toString(), APLogger.ERROR);

				return;
			}
			finally
			{
				if(clientResponse != null)
				{
					try{
						clientResponse.close();
					}catch(IOException e){
						e.printStackTrace();
					}				
				}

				// Below API level 8 HTTP keep-alive is turned off for the whole process.
				int sdk = Integer.parseInt(Build.VERSION.SDK);

				if(sdk < 8){
					System.setProperty("http.keepAlive", "false");
				}

				conn.disconnect();				
			}
		}		
	}

	/**
	 * Posts the video list request once an advertising id is known. If the id isn't ready, it
	 * waits for the id listener or a 3-second timer, whichever calls claimRequest first, and the
	 * timer sends with an empty id.
	 */
	private class VideoRequestThread extends Thread
	{
		private String url = "";
		private int requestType = 0;
		private Message message;
		private String responseString = "";
		private boolean waitingForAdInfo = true;
		private int retryCount = 0;

		public VideoRequestThread(int requestType)
		{
			this.requestType = requestType;		

			// Only request type 27, the video list, gets an endpoint here.
			if(requestType == 27){

				if(stagingMode){					
					this.url = "http://staging.adpopcorn.com/ap/v3/sdk/video/videoservice.svc/combinevideosbeq";
				}else{
					this.url = "https://api.adpopcorn.com/ap/v3/sdk/video/videoservice.svc/combinevideosbeq";
				}

			}	
			retryCount = 0;
			waitingForAdInfo = true;
		}


		public void run()
		{

			// With the id already known the request goes out on this thread at once, after the
			// stored id is applied again through setGoogleAdId.
			if (parameter.isAdIdDone())
			{
				APLogger.log(context, tagSdk, "HttpThreadVer2: AdPOPcornParameter already initialized", APLogger.DEBUG);

				parameter.setGoogleAdId(context, parameter.getGoogleAdId());
				sendRequest();

				return;
			}	

			APLogger.log(context, tagSdk, "HttpThreadVer2: AdPOPcornParameter creating...", APLogger.DEBUG);																		

			DeviceIDManger dm = DeviceIDManger.getInstance(context);

			AdvertisingIdClient.ADIDCallbackListener adIdListener = new AdvertisingIdClient.ADIDCallbackListener() {

				@Override
				public void onResult(AdvertisingIdClient.AdInfo adInfo) {

					APLogger.log(context, tagSdk, "HttpThreadVer2: onResult, adInfo : " + adInfo, APLogger.DEBUG);	

					// the timeout already sent the request without an ad id
					if(retryCount > 0){
						return;
					}

					// Lets only the first of this listener and the timer send the request.
					if(!claimRequest()){
						return;
					}

					// A null result sends the request with an empty id rather than not at all.
					if (adInfo != null){
						parameter.setGoogleAdId(context, adInfo.getId());
					}else{
						parameter.setGoogleAdId(context, "");
					}					

					sendRequest();
				}
			};

			// A timer is armed only when no id comes back at once; with a non-null result this
			// method sends nothing itself and leaves the send to the listener.
			AdvertisingIdClient.AdInfo ai = dm.getAndroidADID(context, adIdListener);

			if (ai == null){
				try{
					// A daemon timer fires once after 3000 ms and cancels itself, so it neither
					// keeps the process alive nor repeats.
					final Timer t = new Timer(true);
					t.schedule( new TimerTask(){

						@Override
						public void run() {

							t.cancel();

							if(claimRequest()){
								APLogger.log(context, tagSdk, "AdInfo timeout", APLogger.DEBUG);
								parameter.setGoogleAdId(context, "");
								sendRequest();
								// Counted after the send so a late listener call also returns on
								// retryCount, besides being refused by claimRequest.
								retryCount++;
							}

						}

					}, 3000);	
				}catch(Exception e){

				}				
			}						
		}

		/**
		 * Synchronized on this thread object, so when the timer and the listener race, for example
		 * the timer at 3000 ms and the id at 3200 ms, the first caller gets true and the other
		 * false.
		 */
		private synchronized boolean claimRequest(){
			if(!waitingForAdInfo){
				return false;
			}
			waitingForAdInfo = false;
			return true;
		}

		/**
		 * POSTs "q=" plus the parameter's query text in UTF-8 and posts the body to the handler
		 * under requestType; a failure still posts whatever body was read, usually empty, so
		 * handleLoadVideoResponse reports the load as failed.
		 */
		private void sendRequest(){

			OutputStream clientRequest = null;
			InputStream clientResponse = null;
			HttpURLConnection conn = null;

			try
			{		
				URL u = new URL(url);		

				conn = (HttpURLConnection)u.openConnection();

				conn.setRequestMethod("POST");
				conn.setDoInput(true);
				conn.setDoOutput(true);

				conn.setReadTimeout(3000);
				conn.setConnectTimeout(3000);		

				String post = "";

				if(requestType == 27){
					post = parameter.buildRewardUrl(context, 1);
					post = "q="+post;

					APLogger.log(context, tagSdk, "requestType : " + requestType + ", q : " + post, APLogger.DEBUG);
				}				

				clientRequest = conn.getOutputStream();
				BufferedWriter wr = new BufferedWriter(new OutputStreamWriter(clientRequest, "UTF-8"));
				wr.write(post);
				wr.flush();
				wr.close();
				clientRequest.close();

				clientResponse = followRedirects(conn);

				if(clientResponse != null)
				{	
					String line = "";
					StringBuilder re = new StringBuilder();			

					BufferedReader reader = new BufferedReader(new InputStreamReader(clientResponse));

					while ((line = reader.readLine()) != null) {
						re.append(line);
					}

					responseString = re.toString();

					APLogger.log(context, "IGAW_QA", "httpResponseString: " + responseString, APLogger.DEBUG);

				}				

				message = new Message();
				message.what = requestType;
				message.obj = responseString;

				handler.sendMessage(message);				
			}
			catch(Exception e)
			{				

				e.printStackTrace();

				// Posting on failure still gives the load listener a callback; an empty body fails
				// JSON parsing and ends as a failure with code 0 and an empty message.
				message = new Message();
				message.what = requestType;
				message.obj = responseString;
				handler.sendMessage(message);

				return;
			}
			finally
			{
				if(clientResponse != null)
				{
					try{
						clientResponse.close();
					}catch(IOException e){
						e.printStackTrace();
					}
				}

				int sdk = Integer.parseInt(Build.VERSION.SDK);

				if(sdk < 8){
					System.setProperty("http.keepAlive", "false");
				}

				conn.disconnect();				
			}
		}
	}

	/**
	 * Follows redirects by hand: automatic following is off, and each 300 to 307 status except 304
	 * and 306 opens a new connection to the Location resolved against the current URL, copying
	 * only the timeouts. It returns the final connection's input stream, or null when a redirect
	 * is refused or any step throws, which includes getInputStream on an error status.
	 */
	private InputStream followRedirects(URLConnection conn) {
		InputStream inStream = null;

		URL redirectURL;
		int count = 0;
		boolean redirect = false;
		HttpURLConnection httpConn;

		try {
			do {
				if(conn instanceof HttpURLConnection) ((HttpURLConnection)conn).setInstanceFollowRedirects(false);
				inStream = conn.getInputStream();
				redirect = false;
				if(conn instanceof HttpURLConnection) {
					httpConn = (HttpURLConnection)conn;
					int responseCode = httpConn.getResponseCode();

					APLogger.log(context, "IGAW_QA", "URL status: " + responseCode, APLogger.DEBUG);

					// A Location holding only a path, for example "/next", resolves against the
					// current host and protocol.
					if (responseCode >= 300 && responseCode <= 307 && responseCode != 306 && responseCode != HttpURLConnection.HTTP_NOT_MODIFIED) {
						URL baseURL = httpConn.getURL();
						String location = httpConn.getHeaderField("Location");					
						redirectURL = null;
						if(location != null) redirectURL = new URL(baseURL, location);					
						httpConn.disconnect();

						// at most five redirects, and only to http or https
						if (redirectURL == null || !(redirectURL.getProtocol().equals("http") || redirectURL.getProtocol().equals("https")) || count >= 5) {							
							APLogger.log(context, "IGAW_QA", "illegal URL redirect", APLogger.DEBUG);
							return null;
						}

						redirect = true;
						conn = redirectURL.openConnection();
						conn.setReadTimeout(3000);
						conn.setConnectTimeout(3000);
						count++;
					}
				}
			} while (redirect);
		} 
		catch (Exception e) {			
			inStream = null;
		}

		return inStream;
	}

	/**
	 * Shows a non-cancelable progress dialog on the current context unless its activity is
	 * finishing; a context that isn't an Activity throws and the exception is swallowed, so no
	 * dialog appears. hideLoading removes it when the join reply arrives or showVideoAd fails.
	 */
	public void showLoading(){
		try{
			if (!((Activity)context).isFinishing()){
				loadingDialog = new Dialogs.ProgressDialog2(context,
						Dialogs.getThemeId(context));
				loadingDialog.setCancelable(false);
				loadingDialog.show();
			}
		}catch (Exception localException2){			
		}
	}

	private void hideLoading(){		
		if (loadingDialog != null){
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	/**
	 * Parses a pending-reward response and passes the items to the reward listener with the result
	 * and message that the parse stored in rewardInfo; a null or empty item list reaches no
	 * listener.
	 */
	public void handleRewardItems(String resultString, Context context){

		try {

			List rewardItems = parseRewardItems(resultString);

			if (rewardItems == null){
				APLogger.log(context, tagClientReward,"rewardItem null", APLogger.ERROR);
			}

			if(rewardItems != null && rewardItems.size() > 0)
			{
				// Each element must be an IgawRewardItem, or toArray throws and the catch below
				// logs the failure.
				IgawRewardItem[] items = (IgawRewardItem[]) rewardItems.toArray(new IgawRewardItem[0]);

				onGetRewardInfo(rewardInfo.getResult(), rewardInfo.getMessage(), items);

			}		

		} catch (Exception e) {

			APLogger.log(context, tagClientReward,"아이템 지급 요청 실패 = \n " + e.getMessage(), APLogger.ERROR);

			e.printStackTrace();
		}
	}

	/**
	 * Besides returning the items, stores the response's result, message, code, client verify,
	 * signed and usn values in rewardInfo; handleRewardItems reads them right after, and the
	 * completion request later.
	 */
	protected List parseRewardItems(String httpResponse) throws JSONException{

		RewardResponse rewardResponse = new RewardResponse(context, httpResponse); 

		List list = rewardResponse.parseRewards();
		rewardInfo.setResult(rewardResponse.getResult());
		rewardInfo.setMessage(rewardResponse.getMessage());
		rewardInfo.setResultCode(rewardResponse.getResultCode());
		rewardInfo.setClientVerify(rewardResponse.getClientVerify());
		rewardInfo.setSigned(rewardResponse.getSigned());
		rewardInfo.setUsn(rewardResponse.getUsn());

		return list;
	}

	/**
	 * Adopts the framework's client reward listener when none was set here, so a listener
	 * registered only with the framework still counts.
	 */
	public boolean hasRewardListener(){

		if(rewardListener == null && CommonFrameworkImpl.getClientRewardListener() != null){
			setRewardListener(CommonFrameworkImpl.getClientRewardListener());
		}

		if (rewardListener != null){
			return true;
		}

		return false;
	}

	public void setRewardListener(IgawRewardItemEventListener rewardListener){
		this.rewardListener = rewardListener;
	}

	/**
	 * Forwards to the host listener; with none set, the items are dropped.
	 */
	@Override
	public void onGetRewardInfo(boolean result, String message,
			IgawRewardItem[] rewardItems) {
		if (this.rewardListener != null){
			rewardListener.onGetRewardInfo(result, message, rewardItems);
		}
	}

	@Override
	public void onDidGiveRewardItemResult(boolean result, String message,
			int messageCode, String rewardKey) {
		if (this.rewardListener != null){
			rewardListener.onDidGiveRewardItemResult(result, message, messageCode, rewardKey);
		}
	}

	/**
	 * Tells the server that the host delivered the reward named by rewardKey: with the advertising
	 * id known the completion request goes out at once; otherwise it waits on the id listener,
	 * sending an empty id when the result is null. There is no timer here, so nothing is sent
	 * until the listener calls back.
	 */
	public void didGiveRewardItem(final String rewardKey){

		APLogger.log(context, tagClientReward, "didGiveRewardItem", APLogger.DEBUG);

		try {

			//googleADID 발급
			if (parameter.isAdIdDone()){								

				sendCompleteRequest(rewardKey, parameter.getGoogleAdId());		

				return;
			}

			DeviceIDManger dm = DeviceIDManger.getInstance(context);

			AdvertisingIdClient.ADIDCallbackListener adIdListener = new AdvertisingIdClient.ADIDCallbackListener() {

				@Override
				public void onResult(AdvertisingIdClient.AdInfo adInfo) {

					if (adInfo == null){
						sendCompleteRequest(rewardKey, "");
						return;
					}

					sendCompleteRequest(rewardKey, adInfo.getId());
				}
			};

			dm.getAndroidADID(context, adIdListener);

		} catch (Exception e) {

			APLogger.log(context, tagClientReward,"didGiveRewardItem Exception - \n " + e.getMessage(), APLogger.ERROR);

			e.printStackTrace();
		}		
	}

	/**
	 * Builds the completion URL from the usn, client verify and signed values of the last
	 * pending-reward response plus the reward key and id, and runs it as message 26 so
	 * callbackOnRewardCompleted gets the key back.
	 */
	private void sendCompleteRequest(String rewardKey, String adId){
		try{
			String mediaKey = rewardInfo.getUsn();
			String mediaAuthKey = rewardInfo.getClientVerify();
			String signed = rewardInfo.getSigned();

			String rewardUrl = rewardRequestEncoder.buildCompleteUrl(mediaKey, mediaAuthKey, signed, rewardKey, adId);

			Thread rewardRequestThread = new RequestThread(rewardUrl, 26, rewardKey);
			rewardRequestThread.setDaemon(true);
			rewardRequestThread.start();

		}catch(Exception e){
			APLogger.log(context, tagClientReward,"sendCompleteClientRewardRequest Exception - \n " + e.getMessage(), APLogger.ERROR);

			e.printStackTrace();
		}
	}

	/**
	 * Same flow as didGiveRewardItem, but the caller's usn is passed where the other path passes
	 * the stored signed value.
	 */
	public void didGiveRewardItemForUnity(final String usn, final String rewardKey){

		APLogger.log(context, tagClientReward, "didGiveRewardItemForUnity", APLogger.DEBUG);

		try{

			//googleADID 발급
			if (parameter.isAdIdDone()){								

				sendCompleteRequestForUnity(usn, rewardKey, parameter.getGoogleAdId());		

				return;
			}

			DeviceIDManger dm = DeviceIDManger.getInstance(context);

			AdvertisingIdClient.ADIDCallbackListener adIdListener = new AdvertisingIdClient.ADIDCallbackListener() {

				@Override
				public void onResult(AdvertisingIdClient.AdInfo adInfo) {

					if (adInfo == null){
						sendCompleteRequestForUnity(usn, rewardKey, "");
						return;
					}

					sendCompleteRequestForUnity(usn, rewardKey, adInfo.getId());
				}
			};

			dm.getAndroidADID(context, adIdListener);	

		}catch(Exception e){
			APLogger.log(context, tagClientReward,"didGiveRewardItemForUnity Exception - \n " + e.getMessage(), APLogger.ERROR);

			e.printStackTrace();
		}		
	}

	private void sendCompleteRequestForUnity(String usn, String rewardKey, String adId){
		try{
			String mediaKey = rewardInfo.getUsn();
			String mediaAuthKey = rewardInfo.getClientVerify();

			String rewardUrl = rewardRequestEncoder.buildCompleteUrl(mediaKey, mediaAuthKey, usn, rewardKey, adId);

			Thread rewardRequestThread = new RequestThread(rewardUrl, 26, rewardKey);
			rewardRequestThread.setDaemon(true);
			rewardRequestThread.start();

		}catch(Exception e){
			APLogger.log(context, tagClientReward,"sendCompleteClientRewardRequestForUnity Exception - \n " + e.getMessage(), APLogger.ERROR);

			e.printStackTrace();
		}		
	}

	/**
	 * Parses the completion response and forwards its result, message and code with the reward
	 * key; a parse failure is logged and the listener gets no call.
	 */
	public void callbackOnRewardCompleted(String response, String rewardKey, Context context){

		try{

			APLogger.log(context, tagClientReward, "callbackOnRewardCompleted", APLogger.DEBUG);

			ResponseResult rr = parseRewardResult(response);

			boolean isSuccess = rr.getResult();
			int rewardResultCode = rr.getResultCode();
			String rewardResultMessage = rr.getMessage();

			APLogger.log(context, tagClientReward, "callback On Reward Completed " + isSuccess + "/" + rewardResultMessage + "/" + rewardResultCode + "/" + rewardKey, APLogger.DEBUG);		

			onDidGiveRewardItemResult(isSuccess, rewardResultMessage, rewardResultCode, rewardKey);

		}catch(Exception e){

			APLogger.log(context, tagClientReward,"callbackOnRewardCompleted Exception - \n" + e.getMessage(), APLogger.ERROR);

			e.printStackTrace();
		}
	}

	/**
	 * Logs the raw response with a stack trace at INFO before parsing its result code.
	 */
	protected ResponseResult parseRewardResult(String httpResponse) throws JSONException{
		String msg = "HTTP JSON Response = " + httpResponse; 
		StackTraceElement[] stacktrace = new Throwable().getStackTrace();
		APLogger.logWithStack(context, tagClientReward, stacktrace, msg, APLogger.INFO);

		ResponseResult rr = new ResponseResult(context, httpResponse);
		rr.parseResultCode();
		
		return rr;
	}

	/**
	 * Asks for pending rewards only in client mode with a reward listener reachable; the id is
	 * taken from the parameter when known or from the id listener, empty when that gives null.
	 */
	public void requestRewardFromServer(){

		try{
			if (clientRewardEnabled && hasRewardListener()){				

				if(parameter.isAdIdDone()){	

					connectRewardServer(parameter.getGoogleAdId());

					return;
				}

				DeviceIDManger dm = DeviceIDManger.getInstance(context);

				AdvertisingIdClient.ADIDCallbackListener adIdListener = new AdvertisingIdClient.ADIDCallbackListener() {

					@Override
					public void onResult(AdvertisingIdClient.AdInfo adInfo) {

						if(adInfo == null){
							connectRewardServer("");
							return;
						}						

						connectRewardServer(adInfo.getId());
					}
				};

				dm.getAndroidADID(context, adIdListener);			
			}

		}catch(Exception e){

			e.printStackTrace();
		}
	}

	/**
	 * A null pending URL sends nothing; otherwise the response comes back as message 25 to
	 * handleRewardItems.
	 */
	private void connectRewardServer(String gcdId){

		try{
			String url = rewardUrlBuilder.buildPendingUrl(gcdId);

			APLogger.log(context, tagClientReward, "CONNECT TO ADPOPCORN REWARD SERVER"+" by URL : " + url, APLogger.DEBUG);

			if (url != null){

				Thread rewardRequestThread = new RequestThread(url, 25);
				rewardRequestThread.setDaemon(true);
				rewardRequestThread.start();
			}

		}catch(Exception e){
			e.printStackTrace();
		}		

	}

	public void setClientRewardEnabled(boolean clientRewardEnabled){
		this.clientRewardEnabled = clientRewardEnabled;		
	}

	public boolean isClientRewardEnabled(){
		return clientRewardEnabled;
	}

	/**
	 * Returns true when the activity is currently landscape, false otherwise. When the
	 * "allScreenOrientation" flag is set it only reports; without it, it locks the activity to its
	 * current orientation, using the sensor variant on API 9 and up when the "portrait_sensor" or
	 * "landscape_sensor" flag is set. For example portrait with "portrait_sensor" on API 9
	 * requests SENSOR_PORTRAIT and returns false.
	 */
	public boolean applyOrientation(Activity activity){
		try{
			Log.d("IGAW_QA", "activity.getRequestedOrientation() : " + activity.getRequestedOrientation());
			// an orientation requested by the activity itself is left untouched
			if(activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED){
				switch (activity.getResources().getConfiguration().orientation) {
				case Configuration.ORIENTATION_PORTRAIT:
					return false;				
				case Configuration.ORIENTATION_LANDSCAPE:
					return true;	
				default:
					break;
				}
				// Any other configuration value is reported as false.
				return false;				
			}
		}catch(Exception e){			
		}

		// The flags are read from the "adpopcorn_sdk_flag" preferences through PreferenceHelper,
		// defaulting to false.
		if(PreferenceHelper.getInstance().getPrefBoolean(context, "adpopcorn_sdk_flag", "allScreenOrientation", false)){				

			switch (activity.getResources().getConfiguration().orientation) {
			case Configuration.ORIENTATION_PORTRAIT:
				return false;				
			case Configuration.ORIENTATION_LANDSCAPE:					

				return true;

			default:
				break;
			}				

		}else{

			switch (activity.getResources().getConfiguration().orientation) {

			case Configuration.ORIENTATION_PORTRAIT:			

				if(PreferenceHelper.getInstance().getPrefBoolean(context, "adpopcorn_sdk_flag", "portrait_sensor", false)){
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD){
						activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);						
					}else{
						activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);	
					}	
				}else{
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);	
				}

				return false;				
			case Configuration.ORIENTATION_LANDSCAPE:		

				if(PreferenceHelper.getInstance().getPrefBoolean(context, "adpopcorn_sdk_flag", "landscape_sensor", false)){
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD){
						activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);	
					}else{
						activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);	
					}	
				}else{
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}

				return true;				
			default:
				break;
			}

		}

		return false;
	}

	private boolean hasNewPromotingOffer = false;
	private boolean hasNewPremiumOffer = false;
	private boolean csWebPageMode = false;

	public void setHasNewPromotingOffer(boolean flag){
		hasNewPromotingOffer = flag;
	}

	public boolean hasNewPromotingOffer(){
		return hasNewPromotingOffer;
	}

	public void setHasNewPremiumOffer(boolean flag){
		hasNewPremiumOffer = flag;
	}

	public boolean hasNewPremiumOffer(){
		return hasNewPremiumOffer;
	}

	public void setCsWebPageMode(boolean flag){
		csWebPageMode = flag;
	}

	public boolean useWebCustomerService(){
		return csWebPageMode;
	}

	public boolean getFlagU(){
		return offerWallFlagU;
	}

	public void setFlagU(boolean flag){
		offerWallFlagU = flag;
	}

	public boolean getFlagV(){		
		return offerWallFlagV;
	}

	public void setFlagV(boolean flag){
		offerWallFlagV = flag;
	}

	public boolean isLandscapeEnabled(){
		return landscapeEnabled;
	}

	public void setLandscapeEnabled(boolean landscapeEnabled){
		this.landscapeEnabled = landscapeEnabled;
	}

	public boolean isPortraitEnabled(){
		return portraitEnabled;
	}

	public void setPortraitEnabled(boolean portraitEnabled){
		this.portraitEnabled = portraitEnabled;
	}	

	public boolean isSensorEnabled(){
		return sensorEnabled;
	}

	public void setSensorEnabled(boolean sensorEnabled){
		this.sensorEnabled = sensorEnabled;
	}	

	private Dialogs.ProgressDialog2 loadingDialog;

	/**
	 * 0 means not cached yet, so getExceptionPermissionList then reads the preference.
	 */
	private int exceptionPermissionList = 0;

	/**
	 * Campaigns of the latest load; videoIndex points at the next one to show.
	 */
	private List videoCampaigns;
	/**
	 * Handles message 27: reads Result, ResultCode and ResultMsg, where a missing field or
	 * unparsable body leaves false, 0 and an empty text. Result true with at least one parsed
	 * campaign reports success; true with no campaigns, or false, reports failure with the
	 * server's code and text; any other exception reports 9999.
	 */
	private void handleLoadVideoResponse(String responseString)
	{
		try{

			boolean result = false;
			int resultCode = 0;
			String resultMsg = "";

			APLogger.log(context, tagVideoAd, "callbackLoadVideoAd httpString : " + responseString, APLogger.DEBUG);

			try{
				JSONObject ret = new JSONObject(responseString);

				if(ret.has("Result"))
					result = ret.getBoolean("Result");
				if(ret.has("ResultCode"))
					resultCode = ret.getInt("ResultCode");
				if(ret.has("ResultMsg"))
					resultMsg = ret.getString("ResultMsg");
			}
			catch(Exception e){

			}

			if(result){

				// Replaces the list even when the parse yields nothing, so an empty load leaves
				// nothing for showVideoAd.
				videoCampaigns = VideoListParser.parseVideoList(responseString);

				if(videoCampaigns != null && videoCampaigns.size() > 0){

					if(loadVideoListener != null){
						loadVideoListener.OnLoadVideoAdSuccess();
					}
				}else{
					// 캠페인이 0이어서 읽어온 캠페인이 비었을 때
					if(loadVideoListener != null){
						APVideoError error = new APVideoError(resultCode, resultMsg);
						loadVideoListener.OnLoadVideoAdFailure(error);
					}
				}

			}else{

				// result값이 false 일때
				if(loadVideoListener != null){
					APVideoError error = new APVideoError(resultCode, resultMsg);
					loadVideoListener.OnLoadVideoAdFailure(error);
				}
			}


		}catch (Exception e){
			// 그 외 예외 발생
			if(loadVideoListener != null){
				APVideoError error = new APVideoError(9999, "Unknwon excepton");
				loadVideoListener.OnLoadVideoAdFailure(error);
			}
		}
	}

	public boolean getFlagW()
	{
		return videoFlagW;
	}

	public void setFlagW(boolean flag)
	{
		videoFlagW = flag;
	}

	/**
	 * Reset to 0 by each load and wrapped by the show paths, so get(videoIndex) stays within the
	 * list while it is non-empty.
	 */
	private int videoIndex = 0;
	private IAPLoadVideoAdEventListener loadVideoListener;
	private IAPShowVideoAdEventListener showVideoListener;

	/**
	 * Stores the context and load listener, restarts at the first campaign, logs the event and
	 * sends the list request on a daemon thread; the result reaches the listener on the main
	 * thread through message 27.
	 */
	public void loadVideoAd(Context context, IAPLoadVideoAdEventListener listener)
	{	
		try	{

			this.context = context;
			this.loadVideoListener = listener;

			videoIndex = 0;			

			sendCustomEvent("load_video_ad", "");

			Thread videoRequestThread = new VideoRequestThread(27);
			videoRequestThread.setDaemon(true);
			videoRequestThread.start();	

		}
		catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Shows the campaign at videoIndex: one with a ptid is joined first (request 28) behind the
	 * loading dialog and shown from handleJoinVideoResponse, one without is shown at once. With no
	 * loaded campaigns the call returns without calling the listener; an exception hides the
	 * dialog and reports 9999.
	 */
	public void showVideoAd(Context context, IAPShowVideoAdEventListener listener)
	{
		try{
			this.context = context;
			this.showVideoListener = listener;

			resourceStrings = AdPopcornStrings.getInstance(context);
			resourceStrings.loadStrings();

			if(videoCampaigns != null && videoCampaigns.size() > 0)	{				

				VideoCampaign campaign = (VideoCampaign) videoCampaigns.get(videoIndex);				

				if(campaign != null && campaign.getPtid() != null && campaign.getPtid().length() > 0){					

					showLoading();

					if(asyncSender == null){
						asyncSender = new RequestManager(context);						
					}

					String requestUrl;

					if(stagingMode){
						requestUrl = "http://staging.adpopcorn.com/ap/v3/sdk/video/videoservice.svc/joinrewardvideo?authKey=";
					}else{
						requestUrl = "https://api.adpopcorn.com/ap/v3/sdk/video/videoservice.svc/joinrewardvideo?authKey=";						
					}

					// The ptid goes as the request payload; netResponseListener passes the reply
					// to handleJoinVideoResponse.
					asyncSender.request(28, requestUrl, campaign.getPtid(), netResponseListener);	

				}else{
					showVideoByOrientation(context, campaign);
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();

			hideLoading();

			if(listener != null){
				listener.OnShowVideoAdFailure(new APVideoError(9999, "Unknwon excepton"));
			}
		}
	}

	public void onVideoAdClosed()
	{
		if(showVideoListener != null){
			showVideoListener.OnVideoAdClose();
		}
	}

	private boolean videoFlagW = false;

	/**
	 * Saves the value to the "adpopcorn_sdk_flag" preferences with commit, which writes
	 * synchronously, and caches it only after the write.
	 */
	public void setExceptionPermissionList(int videoFlagW){

		try{
			SharedPreferences.Editor editor = this.context.getSharedPreferences("adpopcorn_sdk_flag", Context.MODE_PRIVATE).edit();
			editor.putInt("exceptionPermissionList", videoFlagW);
			editor.commit();

			exceptionPermissionList = videoFlagW;

		}catch(Exception e)
		{

		}
	}

	/**
	 * A cached 0 can't be told from an unset value, so a stored 0 is read from preferences on
	 * every call.
	 */
	public int getExceptionPermissionList(){

		if(exceptionPermissionList == 0){
			return context.getSharedPreferences("adpopcorn_sdk_flag", Context.MODE_PRIVATE).getInt("exceptionPermissionList", 0);
		}

		return exceptionPermissionList;
	}

	private VideoCampaignDialog videoRewardDialog;

	/**
	 * Shows the campaign as a full-screen activity in landscape and as a dialog in portrait, with
	 * landscape also the default for any other orientation; then sends the impression URL if any,
	 * reports show success and moves videoIndex on.
	 */
	private void showVideoByOrientation(Context context, VideoCampaign campaign){

		try{

			Activity activity = (Activity)context;
			//default : landscape
			boolean selOri = true;				
			try{

				switch (activity.getResources().getConfiguration().orientation) {
				case Configuration.ORIENTATION_PORTRAIT:
					selOri = false;
					break;
				case Configuration.ORIENTATION_LANDSCAPE:
					selOri = true;
					break;
				}

			}catch(Exception e){						
			}				

			if(selOri){
				// 가로 모드인 경우				
				startVideoActivity(campaign.getCKey(), campaign.getPtid(), campaign.getAverageRating(), campaign.getLandscapeImageUrl(),
						campaign.getClickAction(), campaign.getCampaignDescription(), campaign.getIconImageUrl(), campaign.getCampaignName(),	
						campaign.getNumberOfDownloads(), campaign.getRedirectUrl(), campaign.getVideoUrl(), campaign.getAdType(), campaign.isAutoRedirect(), campaign.getRewardName());

			}else{
				// 세로 모드인 경우				
				showVideoDialog(campaign);

			}

			String impUrl = campaign.getImpressionUrl();

			if(impUrl != null && impUrl.length() > 0){

				if(asyncSender == null){
					asyncSender = new RequestManager(context);						
				}

				asyncSender.request(24, impUrl, "", netResponseListener);
			}

			if(showVideoListener != null){
				showVideoListener.OnShowVideoAdSuccess();
			}

			//load attempt next video
			if(videoIndex  >= videoCampaigns.size() - 1)
			{
				// With 3 campaigns, index 2 is the last, so it wraps to 0 and the load listener
				// gets 5005; index 0 moves to 1 and the listener hears success again.
				videoIndex = 0;
				if(loadVideoListener != null)
				{
					APVideoError error = new APVideoError(5005, "All loaded video shown");
					loadVideoListener.OnLoadVideoAdFailure(error);
				}
			}
			else
			{
				videoIndex++;
				if(loadVideoListener != null)
				{
					loadVideoListener.OnLoadVideoAdSuccess();
				}
			}

			sendCustomEvent("show_video_ad", "");

		}catch(Exception e){

			e.printStackTrace();

		}
	}

	/**
	 * Packs the campaign fields into extras for ApVideoAdActivity, with the ptid under "joinAuth"
	 * and "fromVideoAPI" set; a failure to start is swallowed.
	 */
	private void startVideoActivity(String cKey, String ptId,
			double averageRating, String landscapeImageURL, String clickAction,
			String campaignDescription, String iconImageURL,
			String campaignName, String numberOfDownloads, String redirectURL, String videoURL, int ADType,
			boolean autoRedirect, String rewardName){

		try{
			APLogger.log(context, tagVideoAd, "showVideoRewardAdActivity", APLogger.DEBUG);

			Intent intent = (new Intent(context, ApVideoAdActivity.class))	.putExtra("cKey", cKey)
					.putExtra("joinAuth", ptId)
					.putExtra("averageRating", averageRating)
					.putExtra("landscapeImageURL", landscapeImageURL)
					.putExtra("clickAction", clickAction)
					.putExtra("campaignDescription", campaignDescription)
					.putExtra("iconImageURL", iconImageURL)
					.putExtra("campaignName", campaignName)
					.putExtra("numberOfDownloads", numberOfDownloads)
					.putExtra("redirectURL", redirectURL)
					.putExtra("videoURL", videoURL)
					.putExtra("ADType", ADType)
					.putExtra("AutoRedirect", autoRedirect)
					.putExtra("fromVideoAPI", true)
					.putExtra("rewardName", rewardName);

			context.startActivity(intent);		

		}catch(Exception e){

		}
	}

	/**
	 * Builds the portrait dialog at the default display width after ScreenScale.init; its dismiss
	 * listener drops the reference and reports the close to the show listener through
	 * onVideoAdClosed.
	 */
	private void showVideoDialog(VideoCampaign campaign){

		try{
			APLogger.log(context, tagVideoAd, "showVideoRewardAdDialog", APLogger.DEBUG);

			WindowManager w = ((WindowManager)context.getSystemService("window"));
			int width = w.getDefaultDisplay().getWidth();				

			ScreenScale.init((Activity)context);

			videoRewardDialog = new VideoCampaignDialog(
					context,
					Dialogs.getThemeId(context),
					width,	
					campaign,
					resourceStrings);

			videoRewardDialog.show();

			videoRewardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {

					if(videoRewardDialog != null){						
						videoRewardDialog = null;
					}

					onVideoAdClosed();
				}
			});	

		}catch(Exception e){
			e.printStackTrace();
		}

	}

	/**
	 * Handles the join reply (request 28) after hiding the loading dialog. A reply whose isEnabled
	 * is true only shows the error toast; otherwise Result true stores any RedirectURL and Auth on
	 * the current campaign and shows it, returning early because showVideoByOrientation advances
	 * videoIndex itself. The other failures show the toast and report to the show listener, and
	 * like the isEnabled case fall through to the index step below.
	 */
	private void handleJoinVideoResponse(RequestResult responseOption){
		try{
			hideLoading();

			if(responseOption != null && responseOption.isEnabled()){

				Toast.makeText(context, resourceStrings.videoAdErrorMessage, Toast.LENGTH_LONG ).show();	

			}else{

				if(responseOption != null && responseOption.getName().length() > 0){

					VideoCampaign campaign = null;

					String returnString = responseOption.getName();				

					APLogger.log(context, tagVideoAd, "return string = " + returnString, APLogger.DEBUG);


					boolean result = false;					
					String redirectURL = "";
					String auth = "";
					int resultCode = 0;

					try{
						JSONObject ret = new JSONObject(returnString);

						if(ret.has("Result"))
							result = ret.getBoolean("Result");
						if(ret.has("RedirectURL"))
							redirectURL = ret.getString("RedirectURL");
						if(ret.has("Auth"))
							auth = ret.getString("Auth");						
						if(ret.has("ResultCode"))
							resultCode = ret.getInt("ResultCode");								
					}
					catch(Exception e){
					}


					if(result){ // result true

						APLogger.log(context, tagVideoAd, "callbackJoinRewardVideo successfully, redirectURL = " + redirectURL, APLogger.DEBUG);

						// videoIndex still points at the campaign showVideoAd joined, since only
						// the show and failure paths move it.
						campaign = (VideoCampaign) videoCampaigns.get(videoIndex);

						if(redirectURL != null && redirectURL.length() > 0){
							campaign.setRedirectUrl(redirectURL);
						}
						if(auth != null && auth.length() > 0){
							campaign.setAuth(auth);
						}

						showVideoByOrientation(context, campaign);

						return;

					}else{ // result false

						Toast.makeText(context, resourceStrings.videoAdErrorMessage, Toast.LENGTH_LONG ).show();

						if(showVideoListener != null){

							// 980 and 999 both become 999, 2000 stays 2000, and any other code
							// becomes 9999.
							if(resultCode == 980 || resultCode == 999){
								APVideoError error = new APVideoError(999, "Terminated or invalid campaign");
								showVideoListener.OnShowVideoAdFailure(error);
							}
							else if(resultCode == 2000){
								APVideoError error = new APVideoError(2000, "Already completed campaign");
								showVideoListener.OnShowVideoAdFailure(error);
							}
							else{
								APVideoError error = new APVideoError(9999, "Unknwon excepton");
								showVideoListener.OnShowVideoAdFailure(error);
							}
						}
					}
				}else{
					Toast.makeText(context, resourceStrings.videoAdErrorMessage, Toast.LENGTH_LONG ).show();

					if(showVideoListener != null){
						APVideoError error = new APVideoError(9999, "Unknwon excepton");
						showVideoListener.OnShowVideoAdFailure(error);
					}
				}
			}

		}catch(Exception e){

			e.printStackTrace();
			Toast.makeText(context, resourceStrings.videoAdErrorMessage, Toast.LENGTH_LONG ).show();

			if(showVideoListener != null){
				APVideoError error = new APVideoError(9999, "Unknwon excepton");
				showVideoListener.OnShowVideoAdFailure(error);
			}
		}

		//load attempt next video
		if(videoIndex  >= videoCampaigns.size() - 1)
		{
			// Reached on every path except a successful show, so a campaign whose join failed is
			// skipped: with 2 campaigns, a failure at index 0 moves to 1 and reports load success.
			videoIndex = 0;
			if(loadVideoListener != null)
			{
				APVideoError error = new APVideoError(5005, "All loaded video shown");
				loadVideoListener.OnLoadVideoAdFailure(error);
			}
		}
		else
		{
			videoIndex++;
			if(loadVideoListener != null)
			{
				loadVideoListener.OnLoadVideoAdSuccess();
			}
		}

	}

}
