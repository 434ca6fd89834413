/*
 * Drives two ad flows on top of AdPopcornCore: an open-banner campaign and an in-house promotion.
 * It keeps one process-wide instance, which getInstance builds from manifest meta-data. openBanner
 * and openPromotion each start a CampaignRequestThread, which shows a loading dialog and later
 * posts the server JSON to the main-thread MainHandler. MainHandler routes it by request type to
 * handleOpenBanner or handlePromotionResult. The open-banner path parses the campaign, locks the
 * activity orientation and shows a participate dialog whose click listener sends the join request,
 * and handleJoinResult turns a join response into a redirect or a message dialog. Display flags
 * persist in the adpopcorn_sdk_flag preferences file, and the dialog and orientation steps cast
 * the stored context to Activity, so it must be an Activity when they run.
 */
package com.igaworks.adpopcorn.cores;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import com.igaworks.adpopcorn.activity.dialog.ActivityUtil;
import com.igaworks.adpopcorn.activity.dialog.LoadingDialog;
import com.igaworks.adpopcorn.activity.dialog.MessageDialog;
import com.igaworks.adpopcorn.activity.dialog.ParticipateDialog;
import com.igaworks.adpopcorn.activity.dialog.PromotionDialog;
import com.igaworks.adpopcorn.activity.dialog.SimpleParticipateDialog;
import com.igaworks.adpopcorn.cores.campaign.CampaignParser2;
import com.igaworks.adpopcorn.cores.campaign.CampaignResponse;
import com.igaworks.adpopcorn.cores.campaign.SdkSettings;
import com.igaworks.adpopcorn.cores.common.ActivityHelper;
import com.igaworks.adpopcorn.cores.common.APUpdateLog;
import com.igaworks.adpopcorn.cores.common.AdPopcornLogger;
import com.igaworks.adpopcorn.cores.common.AppInfo;
import com.igaworks.adpopcorn.cores.model.Campaign;
import com.igaworks.adpopcorn.cores.model.PromotionInfo;
import com.igaworks.adpopcorn.cores.http.JoinRequester;
import com.igaworks.adpopcorn.cores.http.JoinResult;
import com.igaworks.adpopcorn.interfaces.AdPopcornConfig;
import com.igaworks.adpopcorn.interfaces.NetResponseListener;
import com.igaworks.dao.IgawSignatureManager;
import com.igaworks.impl.CommonFrameworkFactory;
import com.igaworks.impl.CommonFrameworkImpl;
import com.igaworks.interfaces.ICommonAPCallbackListener;
import com.igaworks.interfaces.IgawRewardItemEventListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdPopcornSdk extends AdPopcornCore implements ICommonAPCallbackListener, IgawRewardItemEventListener {
	
	/**
	 * Package-visible so CampaignRequestThread can log through its owner.
	 */
	AdPopcornLogger logger2 = new AdPopcornLogger();
	/**
	 * Shared by all instances. It stays null until updateCampaigns first receives a non-empty list.
	 */
	private static List campaignList = null;
	private boolean dialogShown = false;
	private int screenMode = 1;
	private String userSerial = "";
	/**
	 * Static, so one setDebugMode call affects every instance; the constructor resets it through
	 * setDebugMode(false).
	 */
	static  public boolean debugMode = false;
	private boolean clientReward = false;
	/**
	 * Shared framework object from CommonFrameworkFactory; the constructor registers this instance
	 * as its callback listener, which is how OnCommonSetUsn gets called.
	 */
	private CommonFrameworkImpl framework;
	/**
	 * Source of the titles, messages and button text used by the toasts and dialogs.
	 */
	private AppInfo messages;
	private static AdPopcornSdk instance = null;
	private SdkSettings settings;
	/**
	 * Result of the last applyOrientation call; it selects the participate dialog type and is
	 * passed to MessageDialog.
	 */
	private boolean isLandscape = false;
	
	Dialog resultDialog;
	/**
	 * Participate dialog currently shown; the click listeners dismiss it and set it to null.
	 */
	Dialog campaignDialog;
	/**
	 * Created lazily by the first banner dialog and reused for later join requests.
	 */
	JoinRequester requestor;
	/**
	 * Campaign from the latest successful open-banner response; the click listeners read its key
	 * and auth key.
	 */
	Campaign campaign;
	/**
	 * Requested orientation captured before applyOrientation changes it, so the promotion flow can
	 * restore it.
	 */
	int savedOrientation;
	
	/**
	 * Decor view size captured in handleOpenBanner once a campaign can be joined.
	 */
	private int displayWidth, displayHeight;	
	/**
	 * Intro texts filled by parseCampaignInfo and reset to empty strings whenever the intro JSON
	 * is absent, the literal "null" or unparsable.
	 */
	private String participationStep = ""; 
	private String campaignDescription = "";
	private String rewardCondition = "";

	/**
	 * Shown by showLoading and cleared by hideLoading, which both response handlers call first.
	 */
	private LoadingDialog loadingDialog;
	private MessageDialog messageDialog;

	/**
	 * Overwrites the static instance, so the most recently constructed object is the one
	 * getInstance returns; setDebugMode(false) still turns debug on if the debug package is
	 * installed.
	 */
	public AdPopcornSdk(Context context, AdPopcornConfig adPopcornConfig) {
		super(context, adPopcornConfig);
		
		instance = this;
		this.settings = new SdkSettings();
		this.framework = (CommonFrameworkImpl)CommonFrameworkFactory.getCommonFramework();
		this.framework.setCommonAPCallbackListener(this);
		this.messages = AppInfo.getInstance(context);
		messages.init();
		setDebugMode(false);
	}
	
	/**
	 * Builds the instance only on the first call; later calls ignore the context. Each setting is
	 * read from the first meta-data key of its pair, falling back to the second, and a missing key
	 * leaves that parameter unset. A missing meta-data bundle throws into the catch, and the
	 * instance is still built with whatever was set before.
	 */
	public static AdPopcornSdk getInstance(Context context){
		if(instance == null){
			boolean useSDKReward = false;
			AdPopcornParameters p = new AdPopcornParameters(context);
			
			try {
				ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				
				if(ai.metaData.containsKey("igaworks_app_key")){
					// Concatenating with "" turns any meta-data type into its string form, so a
					// numeric value 12345 becomes "12345".
					p.setAppKey(ai.metaData.get("igaworks_app_key") + "");
				}else if(ai.metaData.containsKey("adPOPcorn_media_key")){
					p.setAppKey(ai.metaData.get("adPOPcorn_media_key") + "");
				}
				
				if(ai.metaData.containsKey("igaworks_hash_key")){
					p.setHashKey(ai.metaData.get("igaworks_hash_key") + "");
				}else if(ai.metaData.containsKey("adPOPcorn_hash_key")){
					p.setHashKey(ai.metaData.get("adPOPcorn_hash_key") + "");
				}

				if(ai.metaData.containsKey("igaworks_market_info")){
					p.setMarketInfo(ai.metaData.get("igaworks_market_info") + "");
				}else if(ai.metaData.containsKey("adPOPcorn_market_info")){
					p.setMarketInfo(ai.metaData.get("adPOPcorn_market_info") + "");
				}
				
				String rewardServerType = "";
				if(ai.metaData.containsKey("igaworks_reward_server_type")){
					rewardServerType = ai.metaData.getString("igaworks_reward_server_type");
				}else if(ai.metaData.containsKey("adPOPcorn_reward_server_type")){
					rewardServerType = ai.metaData.getString("adPOPcorn_reward_server_type");
				}
				
				// Only the exact value "client" enables SDK-side reward; null, an absent key or
				// any other value means server reward.
				if(rewardServerType != null && rewardServerType.equals("client")){
					useSDKReward = true;				
					Log.d("IGAW_QA", "adpopcron sdk reward type : sdk(client)");
					
				}else{
					useSDKReward = false;
					Log.d("IGAW_QA", "reward server type : " + "server");
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			instance = new AdPopcornSdk(context, p);
			
			// setRewardEnabled is only called to switch reward on; otherwise the AdPopcornCore
			// default stays.
			if(useSDKReward == true){
				instance.setRewardEnabled(useSDKReward);
			}
			
			instance.restoreUsn(context);
			instance.restoreMarket(context);
		}
		
		return instance;
	}
	
	public void setContext(Context context) {
		this.context = context;
	}

	public void toggleSession(boolean sessionFlag) {
		
		if(sessionFlag) {
			logger2.log("IGAW_ADPOPCORN", "adbrix_start_session", 3);
		} else {
			logger2.log("IGAW_ADPOPCORN", "adbrix_end_session", 3);
		}
		
		if(sessionFlag){
			framework.startSession(context);
		}else{
			framework.endSession();
		}
	}
	
	/**
	 * Reports a click as a custom framework event with category "adpopcorn" and the SDK version
	 * string as value. For example ("click_participate_campaign", "42") sends key
	 * "click_participate_campaign_42", while a null or empty index sends just the event name;
	 * nothing is sent if framework is null.
	 */
	public void sendCompleteRewardRequest(String eventName, String promotionIndex) {
		String category = "adpopcorn";
		String key = "";
		String rewardValue = APUpdateLog.SDK_VERSION;
	     
	    if(promotionIndex != null && promotionIndex.length() > 0) {
	        key = eventName + "_" + promotionIndex;
	    }else{
	        key = eventName;
	    }

	    if(framework != null) {
	    		framework.custom(category, key, rewardValue);
	    }
	}
	
	/**
	 * Any exception from the framework flush is swallowed.
	 */
	public void flushEvents() {
		try {
			framework.flush();
		}catch(Exception e) {}        
	}

	/**
	 * Returns the shared static list itself, so callers see later appends and clears.
	 */
	public List getCampaigns() { return AdPopcornSdk.campaignList; }
	
	/**
	 * Mode 1 with a non-empty list replaces the shared list by cl itself; any other mode appends
	 * cl's items, creating the list if needed. A null or empty cl clears the list in mode 1 and
	 * does nothing otherwise. Example: with [A,B], cl [C] in mode 0 gives [A,B,C], in mode 1 gives
	 * [C].
	 */
	public void updateCampaigns(List cl, int mode) {
		
		// clear operation
		if (cl == null){
        
			if(AdPopcornSdk.campaignList != null && mode == 1)
				AdPopcornSdk.campaignList.clear(); 
		
		// add operation
		}else if (cl != null && cl.size() > 0){
		
			// mode 1 : replace all campaigns, otherwise append.
			if(mode == 1){
				// The old list object is emptied before being dropped, so anyone still holding it
				// from getCampaigns sees it empty.
				if(AdPopcornSdk.campaignList != null)
					AdPopcornSdk.campaignList.clear();
				
				AdPopcornSdk.campaignList = cl; 
			}else{
				if(AdPopcornSdk.campaignList == null)
					AdPopcornSdk.campaignList = new ArrayList();
				AdPopcornSdk.campaignList.addAll(cl);
			}

		}else if(mode == 1 && AdPopcornSdk.campaignList != null){
            
            //remove operation
            AdPopcornSdk.campaignList.clear(); 
        }
	}
	
	
	/**
	 * The sensor flags persist in the adpopcorn_sdk_flag preferences file, default to false when
	 * never set and are read by applyOrientation; commit writes synchronously.
	 */
	public void setLandscapeSensor(boolean landscapeSensor) {
    	SharedPreferences.Editor editor = context.getSharedPreferences("adpopcorn_sdk_flag", Context.MODE_PRIVATE).edit();
		editor.putBoolean("landscape_sensor", landscapeSensor);
		editor.commit();
	}

	public boolean isLandscapeSensor() {
        
		SharedPreferences sp = context.getSharedPreferences("adpopcorn_sdk_flag", Context.MODE_PRIVATE);
		boolean bIsLandscape = sp.getBoolean("landscape_sensor", false);
        
        logger2.log("IGAW_ADPOPCORN","isSensorLandscapeEnable : " + bIsLandscape, 3);
        
        return bIsLandscape;
	}
	
	
	
	public void setPortraitSensor(boolean portraitSensor) {
    	SharedPreferences.Editor editor = context.getSharedPreferences("adpopcorn_sdk_flag", Context.MODE_PRIVATE).edit();
    	
		editor.putBoolean("portrait_sensor", portraitSensor);
		editor.commit();
	}

	public boolean isPortraitSensor() {
        
		SharedPreferences sp = context.getSharedPreferences("adpopcorn_sdk_flag", Context.MODE_PRIVATE);
		boolean bIsPortrait = sp.getBoolean("portrait_sensor", false);
        
        logger2.log("IGAW_ADPOPCORN","isSensorPortraitEnable : " + bIsPortrait, 3);
        
		return bIsPortrait;
	}
	
	
	/**
	 * Stored unchanged under use_notification, in the same preferences file as the sensor flags.
	 */
	public void setUseNotification(boolean notUse){
		SharedPreferences.Editor editor = context.getSharedPreferences("adpopcorn_sdk_flag", Context.MODE_PRIVATE).edit();
    	
		editor.putBoolean("use_notification", notUse);
		editor.commit();
	}
	
	public void setBridgeDialog(boolean notUse){
		SharedPreferences.Editor editor = context.getSharedPreferences("adpopcorn_sdk_flag", Context.MODE_PRIVATE).edit();
    	
		editor.putBoolean("bridge_dialog", notUse);
		editor.commit();
	}
	
	public void setDialogShown(boolean f){ this.dialogShown = f; }
	
	public boolean isDialogShown(){ return this.dialogShown; }
	
	public void setScreenMode(int screenMode){ this.screenMode = screenMode; }
	
	public int getScreenMode(){ return this.screenMode; }
	
	public void connectRewardServer(String userSerial){ this.userSerial = userSerial; }
	
	public String getUserSerial(){ return this.userSerial; }
	
	/**
	 * Passing true forces debug on; passing false still enables it when the package named below is
	 * installed, since getApplicationInfo throws only when it is absent.
	 */
	public void setDebugMode(boolean enable) {
		
		if(enable) {
			AdPopcornSdk.debugMode = enable;
					
		}else{
			
			try{
				this.context.getPackageManager().getApplicationInfo("com.igaworks.adpopcorn.debug", 0);
				AdPopcornSdk.debugMode = true;
			}catch(Exception e){
				AdPopcornSdk.debugMode = false;
			}
		}
	}
	
	/**
	 * Called by the framework because the constructor registered this object as its listener.
	 */
	@Override
    public void OnCommonSetUsn(String usn) {
        setUsn(usn);
    }
	
	/**
	 * Replaces the stored context, reports the click, then starts a daemon CampaignRequestThread
	 * of type 24; that constructor shows the loading dialog, so this must run on the UI thread
	 * with an Activity context.
	 */
	public void openBanner(Context context, String userSerial) {
		
		this.context = context;
		sendCompleteRewardRequest("click_openBanner_Btn", "");
		CampaignRequestThread request = new CampaignRequestThread(this, 24, userSerial);
		request.setDaemon(true);
		request.start();
	}
	
	public void showLoading() {
		
		try {

			// The cast throws for a non-Activity context and the dialog is then skipped; a
			// finishing activity also gets no dialog.
			if (!((Activity) context).isFinishing()) {

				loadingDialog = new LoadingDialog(context, ActivityUtil.getScreenInfo(context));
				loadingDialog.setCancelable(false);
				loadingDialog.show();
			}
		} catch (Exception ex) {
		}
	}
	
	/**
	 * Does nothing when no loading dialog is held, so both response handlers can call it
	 * unconditionally.
	 */
	private void hideLoading() {

		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
	
	/**
	 * Runs on the main thread via MainHandler with the open-banner JSON. On success it checks the
	 * campaign, reports the click, skips completed campaigns, and for types 6 and 7 shows the
	 * dialog only if the campaign's package is not installed; other types always get the dialog.
	 * On failure, result code 1000 shows the no-ad message, 2000 a fixed notice, and anything else
	 * the fail message.
	 */
	public void handleOpenBanner(String strJson) {
		
    	try {
    		
    		hideLoading();
    		
    		CampaignResponse resp = new CampaignResponse(strJson);
    		resp.parse();
    		boolean adCanParticipate = resp.isSuccess();
    		int resultCode = resp.getResultCode();
    		
    		if(adCanParticipate) {
    			
          		Activity activity = (Activity)context;
        		Rect r = new Rect();
        		Window w = activity.getWindow();
        		w.getDecorView().getWindowVisibleDisplayFrame(r);
        		int top = r.top;
        		
        		this.displayWidth = w.getDecorView().getWidth();
        		this.displayHeight = w.getDecorView().getHeight();
        		
          		this.campaign = resp.getCampaign();
           
         		if(this.campaign==null) {
         			
                    Toast.makeText(context, this.messages.failMessage, Toast.LENGTH_LONG).show();
                    return;
                }
           
         		//integrity Check..
         		boolean sigResult = parameters.getSigResult();
         		logger2.log("IGAW_ADPOPCORN","parameter.getSigResult() : " + sigResult, 2);
        
         		// IgawSignatureManager.resetSgn is called when the parameters' signature check
         		// failed; the banner flow continues either way.
         		if(!sigResult)
    				IgawSignatureManager.resetSgn(context);
         		
         		sendCompleteRewardRequest("click_openBanner_Btn", "");
         		
         		// A completed campaign ends the flow with no dialog and no message.
         		if(this.campaign.isCompleted()==true) {
         			return;
         		}
           
         		int campaignType = this.campaign.getCampaignType();
            
    		    if(campaignType==6 
                   || campaignType==7){
		                
    		    	boolean isAppInstalled = false;
    		    	
		        	// getApplicationInfo throws when the package is absent, which is how
		        	// not-installed is detected.
		        	try { 
		        		context.getPackageManager().getApplicationInfo(this.campaign.getPackageName(), 0 ); 
		        		isAppInstalled = true; 
		        	}catch(Exception e) 
		        	{ 
		        		isAppInstalled = false; 
		        	}                       
		        
		        	if(isAppInstalled == true) 
		        		Toast.makeText(context, messages.alreadyInstalledMessage, Toast.LENGTH_LONG).show(); 
		        	else 
		        		launchBannerDialog();
		        
		        }else{
		                
		        	launchBannerDialog(); 
		        }
		           
		     } else {
		    	
		    	 if(resultCode==1000) 
		    		 Toast.makeText( context, messages.noAdMessage, Toast.LENGTH_LONG).show();
		         else if(resultCode==2000) 
		        	 Toast.makeText( context, "\uc774\ubbf8 \ucc38\uc5ec\ud558\uc168\uac70\ub098,\n\uc774\ubca4\ud2b8 \ucc38\uc5ec \ub300\uc0c1\uc790\uac00 \uc544\ub2d9\ub2c8\ub2e4. ", Toast.LENGTH_LONG).show();
                 else 
                	 Toast.makeText( context, messages.failMessage, Toast.LENGTH_LONG).show();

            }
    	
        } catch (Exception e) {
            
        	// Any exception along the way, such as the Activity cast failing, ends with the fail
        	// toast.
        	Toast.makeText( context, messages.failMessage, Toast.LENGTH_LONG).show();
            logger2.log("IGAW_OPENBANNER_V2","callback get native open banner ver2 json error - " + e.getStackTrace(), 0);
        }
   }
	
	/**
	 * Saves the requested orientation before applyOrientation overwrites it and parses the intro
	 * texts the dialogs display. It shows ParticipateDialog when the device is in landscape and
	 * SimpleParticipateDialog otherwise, each with its own click and dismiss listener.
	 */
	private void launchBannerDialog(){
		
		Activity activity  = (Activity)context;
		savedOrientation   = activity.getRequestedOrientation();
		isLandscape        = applyOrientation(activity);
		
		parseCampaignInfo(this.campaign.getCampaignInfo());
		if( this.requestor == null )
			 this.requestor = new JoinRequester(context);
		
		ActivityHelper.setup(activity);

		try {
			
			if( isLandscape ){
				
			      campaignDialog = new ParticipateDialog(context, ActivityUtil.getScreenInfo(context), 
			    		  										campaign, 
			    		  										messages, 
			    		  										new ParticipateClickListener(this),
			    		  										participationStep, 
			    		  										campaignDescription 
			      				
			      );
			      		
			      // Any exception while building or showing either dialog is only printed; the
			      // user sees nothing.
			      campaignDialog.show();
			      campaignDialog.setOnDismissListener(new DismissListener(this));
			        
			}else{
				     
				campaignDialog = new SimpleParticipateDialog(context, ActivityUtil.getScreenInfo(context), 
						  										campaign, 
						  										messages, 
						  										new SimpleParticipateClickListener(this),
						  										participationStep, 
						  										campaignDescription
				);
				 
				 campaignDialog.show();
				 campaignDialog.setOnDismissListener(new DismissListenerAlt(this));
			}
		    
			
		} catch (Exception ex) {
			
			ex.printStackTrace();
		}
	}
	
	/**
	 * Reads CampaignDescription, ParticipationStep and RewardCondition from a JSON object. Null,
	 * empty or the literal "null" in any case clears all three. Because getString throws
	 * JSONException for a missing key, a parse error or any absent key also clears all three, so
	 * partial values are never kept.
	 */
	private void parseCampaignInfo(String introJson){
			
		try{
			
			if(introJson != null && introJson.length() > 0){ 
				
				if(introJson.equalsIgnoreCase("null")){ 
					
					campaignDescription = "";
					participationStep = "";
					rewardCondition = "";
					
				} else { 
					
					JSONObject obj = new JSONObject(introJson);

					campaignDescription           = obj.getString("CampaignDescription");		
					participationStep             = obj.getString("ParticipationStep");		
					rewardCondition               = obj.getString("RewardCondition");					
				}				
			} else {
				
				campaignDescription = "";
				participationStep = "";
				rewardCondition = "";
			}			
			
		} catch(Exception e){
			
			e.printStackTrace();
			campaignDescription = "";
			participationStep = "";
			rewardCondition = "";			
		}		
	}
	
	/**
	 * An error result shows the fail dialog, a non-empty body is parsed for Result, ResultMsg and
	 * RedirectURL, and a null result or empty body shows the network error dialog.
	 */
	private void handleJoinResult(JoinResult result) {
		
		if(result != null && result.isError()) {
			
			showResultDialog(messages.errorTitle, messages.failMessage, false);			
			
		} else {
			
			if(result != null && result.getResponse().length() > 0) {
				
				try {
					
					logger2.log("IGAW_OPENBANNER_V2", "return string = " + result.getResponse(), 2);
					JSONObject jsonObject = new JSONObject(result.getResponse());
					// All three keys are required: a missing one throws JSONException and shows
					// the fail dialog, even when Result is false.
					boolean resultCode = jsonObject.getBoolean("Result");
					String  msg        = jsonObject.getString("ResultMsg");
					String  redirectURL   = jsonObject.getString("RedirectURL");
                        
					// On success the redirect URL opens through an ACTION_VIEW intent; if no
					// activity can take it, a notice dialog is shown instead.
					if(resultCode) {
						logger2.log("IGAW_OPENBANNER_V2", "callbackParticipateCampaign successfully, redirectURL = " + redirectURL, 2);
					
						Intent appIntent = new Intent(Intent.ACTION_VIEW);
						appIntent.setData(Uri.parse(redirectURL));
                        
						try {
							context.startActivity(appIntent);
						} catch(Exception e) {
							showResultDialog(messages.noticeTitle, messages.cannotOpenMessage, true);	
							
							e.printStackTrace();
						}
					} else {
						// On a false Result the server's own message text is shown.
						showResultDialog(messages.noticeTitle, msg, true);
					}
				} catch (JSONException e) {

					showResultDialog(messages.errorTitle, messages.failMessage, false);
					
					e.printStackTrace();
				}
			} else {
				showResultDialog(messages.networkErrorTitle, messages.networkErrorMessage, false);				
			}
		}
	}
	
	/**
	 * Hides the loading dialog and closes any earlier message dialog first, so only one message
	 * dialog is held at a time. Back presses and outside touches do not close the new one.
	 */
	private void showResultDialog(String title, String msg, boolean showReward) {

		hideLoading();
		dismissResultDialog();
		
		String button = messages.confirmButtonText;
		
		try{

			messageDialog =  new MessageDialog(context, ActivityUtil.getScreenInfo(context), title, msg, button, new PopupListener(this), isLandscape, null);
			messageDialog.setCancelable(false);
			messageDialog.setCanceledOnTouchOutside(false);
			messageDialog.show();
			
		}catch(Exception ex){
		}
	}
	
	/**
	 * Only a dialog that is showing is dismissed and released; a held but hidden one stays
	 * referenced.
	 */
	final void dismissResultDialog(){
			
		if((messageDialog != null) && messageDialog.isShowing()){
			
			messageDialog.dismiss();
			messageDialog = null;
		}
	}
	
	/**
	 * Html.fromHtml returns a Spanned and string concatenation keeps only its text, so the toast
	 * shows the guide message as plain text followed by rewardCondition.
	 */
	final void showRewardToast() {
		
		try{
			String pre_str = messages.rewardGuideMessage;
			
			String rewardMessage = Html.fromHtml(pre_str) + rewardCondition;
			
			Toast.makeText(context, rewardMessage, Toast.LENGTH_LONG).show();
		}catch(Exception ex){
		}
	}

    /**
     * Bound to the main looper so results from the request thread are handled on the main thread.
     */
    Handler handler2 = new MainHandler(this, Looper.getMainLooper());
    
    /**
     * Any msg.what other than 24 or 23 is ignored.
     */
    public class MainHandler extends Handler{
    	final AdPopcornSdk owner;
    	
    	public MainHandler(AdPopcornSdk owner, Looper mainLooper) {
			super(mainLooper);
			this.owner = owner;
		}
    	
		@Override
		public void handleMessage(Message msg) {

			// msg.what is the request type of CampaignRequestThread
			switch(msg.what){

				case 24 : 
					owner.handleOpenBanner((String)msg.obj);
					break;
				case 23 : 
					owner.handlePromotionResult((String)msg.obj);
					break;
				
			}
		}
	};
	
	/**
	 * Handed to JoinRequester by the participate click listeners.
	 */
	NetResponseListener requestCallback = new RewardListener(this);
	
	/**
	 * Success shows the PromotionDialog. Code 1000, any other failure or an exception shows a
	 * toast and restores the orientation saved by openPromotion.
	 */
	public void handlePromotionResult(String json){

		try{
			
			hideLoading();
			
			PromotionInfo info = CampaignParser2.parse(json);
			
			if( info != null && info.isSuccess() ){
				
			    showPromotionDialog( info );
				
			}else if(info!=null && info.getResultCode() == 1000){
				
				// no promotion available
				Toast.makeText(context, messages.noAdMessage, Toast.LENGTH_LONG).show();
				((Activity)context).setRequestedOrientation(savedOrientation);
				
			}else{
				// request failed
				Toast.makeText(context, messages.failMessage, Toast.LENGTH_LONG).show();
				((Activity)context).setRequestedOrientation(savedOrientation);
			}
			
		}catch(Exception ex){
			ex.printStackTrace();
			
			hideLoading();
			Toast.makeText(context, messages.failMessage, Toast.LENGTH_LONG).show();
			
			// The restore is wrapped again because the Activity cast may itself have been what
			// failed.
			try{
				((Activity)context).setRequestedOrientation(savedOrientation);
			}catch(Exception ex2){
			}
		}
	}
	
	private void showPromotionDialog(PromotionInfo info) {
		
		try{
			
			resultDialog = new PromotionDialog(context, ActivityUtil.getScreenInfo(context), info, messages);
			resultDialog.show();
			resultDialog.setOnDismissListener( new DialogDismissListener(this) );
			
		}catch(Exception ex){ 
		}
	}
	
	/**
	 * Locks the activity to its current orientation and reports whether that orientation is
	 * landscape. Example: in landscape with the landscape sensor flag set on API 9 or later, it
	 * requests SENSOR_LANDSCAPE and returns true; without the flag it requests plain LANDSCAPE.
	 * Any orientation other than portrait or landscape changes nothing and returns false.
	 */
	public boolean applyOrientation(Activity act) {
    	
		switch(act.getResources().getConfiguration().orientation) {
	        
	        case Configuration.ORIENTATION_PORTRAIT:
		            
	        	    if( isPortraitSensor() ) {
		            	
	        	    	// Sensor orientations exist from API 9; older versions fall back to the
	        	    	// fixed orientation.
	        	    	if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ) { 
		            		act.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT );
		            	} else {
		            		act.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
		            	}
		            	
		            }
	        	    else {
		            	act.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );        		
		            }
	            
		            return false;
		        
		        case Configuration.ORIENTATION_LANDSCAPE:
	                
	            	if( isLandscapeSensor() ) {
	                	
	            		// API level 9 (Gingerbread) or higher
	            		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ) { 
	            			act.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE );
	            		} else {
	            			act.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE );
	            		}
	                	
	                } 
	            	else {
	                	act.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE );        		
	                }
	                
	                return true;
	                
	            default :
	                return false;
	    }
    }
	
	public boolean isClientReward(){ return this.clientReward; }
	
	public void setClientReward(boolean isClientReward){ this.clientReward = isClientReward; }

	/**
	 * Unlike openBanner, this locks the orientation before the request, so the loading and
	 * promotion dialogs appear in it; handlePromotionResult restores savedOrientation when no
	 * dialog follows.
	 */
	public void openPromotion(Context context) {
		
		this.context = context;
		sendCompleteRewardRequest("click_promotionEvent_Btn", "");
		Activity activity = (Activity)context;
		
		this.savedOrientation   = activity.getRequestedOrientation();
		this.isLandscape        = applyOrientation(activity);
		
		CampaignRequestThread request = new CampaignRequestThread(this, 23, "");
		request.setDaemon(true);
		request.start();
	}
}
