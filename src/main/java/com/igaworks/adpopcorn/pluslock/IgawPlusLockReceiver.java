/*
 * Handles broadcasts for the lock screen service. Start-type actions (the SDK's start action,
 * boot, package install or replace, and user unlock) start IgawPlusLockService when this app is
 * the stored active package and the service is not already running. When a newly installed package
 * is in the stored install-reward list, its entry is used up and its auth and contents keys are
 * kept in fields. A reward request is then sent with this receiver as the callback, and onResponse
 * ends the async broadcast. A local push click closes the lock screen activity and then opens a
 * URL, a deep link or the app.
 */
package com.igaworks.adpopcorn.pluslock;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.igaworks.adpopcorn.pluslock.activity.PlusLockActivity;
import com.igaworks.adpopcorn.pluslock.core.PlusLockConstants;
import com.igaworks.adpopcorn.pluslock.core.PlusLockManager;
import com.igaworks.adpopcorn.pluslock.model.ResultModel;
import com.igaworks.adpopcorn.pluslock.net.PlusLockApiClient;
import com.igaworks.adpopcorn.pluslock.net.PlusLockResponseCallback;
import com.igaworks.adpopcorn.pluslock.parser.ResultParser;
import com.igaworks.adpopcorn.pluslock.identity.DebugLogger;
import com.igaworks.adpopcorn.pluslock.identity.IdentityUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class IgawPlusLockReceiver extends BroadcastReceiver implements PlusLockResponseCallback {
	
	/**
	 * Set at the start of every onReceive and read by the helper methods, so they work only after
	 * onReceive has stored it.
	 */
	private Context context = null;
	private final String TAG = "IgawPlusLockReceiver";
	/**
	 * Compared with the class names of running services in isServiceRunning, so it must match
	 * IgawPlusLockService's fully qualified name.
	 */
	public final String SERVICE_NAME = "com.igaworks.adpopcorn.pluslock.IgawPlusLockService";
	
	public PlusLockApiClient plusLockController = null;
	/**
	 * Filled by parseInstallInfo from the package's stored entry; both keys stay empty when the
	 * entry lacks them.
	 */
	private String authKey = "";
	private String contentsKey = ""; 
	/**
	 * Set only when an install reward request is sent. It is finished when the reply arrives or
	 * when sending fails, which lets the system end the broadcast.
	 */
	private PendingResult pendingResult = null;
	
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		this.context = context;
		String tmpAction = intent.getAction();
		DebugLogger.log(context, TAG, context.getPackageName()+", PlusLockReceiver : onReceive action : "+tmpAction, 2);

		if(tmpAction.equals(PlusLockConstants.START_SERVICE_ACTION) 
				|| tmpAction.equals(Intent.ACTION_BOOT_COMPLETED)
				|| tmpAction.equals(Intent.ACTION_PACKAGE_ADDED)
				|| tmpAction.equals(Intent.ACTION_PACKAGE_REPLACED)
				|| tmpAction.equals(Intent.ACTION_USER_PRESENT)){
			try
			{
				// The default is empty, so the service is started only after a package name has
				// been stored; a different stored package name leaves the service alone.
				String tmpPkg = PlusLockManager.getStringPreference(context, "activate_package_name", "");
				if(tmpPkg.equals(context.getPackageName())){
					if(!isServiceRunning(context)){				
						DebugLogger.log(context, TAG, "PlusLockReceiver servicePackageName : "+tmpPkg, 2);
						context.startService(new Intent(context, IgawPlusLockService.class));
					}
				}
			}catch(Exception e){}
		}
		
		if(tmpAction.equals(Intent.ACTION_PACKAGE_ADDED)){
			// For ACTION_PACKAGE_ADDED the data URI has the form "package:<name>", so its
			// scheme-specific part is the installed package name.
			String packageName = intent.getData().getSchemeSpecificPart();

			boolean isInstallTypePackage = isInstallTypePackage(packageName);
			if(isInstallTypePackage){
				DebugLogger.log(context, TAG, "PlusLockReceiver : isInstallTypePackage : "+packageName, 2);
				// The package entry is already removed, so the broadcast is kept open until the
				// reward reply arrives, and the process is not ended before it; onResponse finishes it.
				pendingResult = goAsync();
				requestInstallReward();
			}
		}
		else if(tmpAction.equals(PlusLockConstants.LOCAL_PUSH_CLICK_ACTION)){

			try
			{
				// Static reference to the lock screen that is showing; it is closed first so it
				// does not stay on top of whatever the click opens.
				if(PlusLockActivity.plusLockActivity!=null) {
					PlusLockActivity.plusLockActivity.finish();
				}

				String deepLink = intent.getStringExtra("url");
				// A missing extra defaults to 4, so a push with no type launches this app. Only
				// type 4 records the click event.
				int inHouseType = intent.getIntExtra("inHouseType", 4);
				String packageName = "";
				if(inHouseType == 1 || inHouseType == 3){
					// 브라우저로 URL 실행
					openUrl(deepLink);
				}else if(inHouseType == 2){
					// Deep Link App 실행
					launchDeepLink(deepLink);
				}else if(inHouseType == 4){
					// 앱 실행
					packageName = context.getPackageName();
					Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
					// NEW_TASK is required because the activity is started from a receiver
					// context. CLEAR_TOP removes any activities above an existing instance of it.
					launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|
							Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(launchIntent);

					PlusLockManager.trackEvent("pl_click_local_push_message", "");
				}
			}catch(Exception e){}

		}

		
	}
	
	private void openUrl(String url) 
	{
		try 
		{
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setData(Uri.parse(url));
			context.startActivity(i);
		} 
		catch (Exception e) 
		{
			 
		}
	}

	private void launchDeepLink(String deepLinkUrl) 
	{
		try 
		{
			String packageName = context.getPackageName();
			Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
			launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    
		    // The app itself is opened, and the link is passed as an extra for the app's launch
		    // activity to read; no activity is started for the link URI.
		    launchIntent.putExtra("com.igaworks.liveops.deepLink", deepLinkUrl);
			context.startActivity(launchIntent);
		} 
		catch (Exception e) 
		{
			
		}
	}
	private boolean isInstallTypePackage(String package_name){
	
		boolean result = false;

		try {
			// Stored as a JSON object that maps a package name to a string that itself holds JSON,
			// e.g. {"com.example.game":"{\"auth\":\"a1\",\"contentsKey\":\"k1\"}"}. Installing
			// com.example.game parses a1 and k1 and removes that entry, so a reinstall sends no
			// second request.
			String packageStringData = PlusLockManager.getStringPreference(context, "pluslock_install_type_pkg_list", "");
			JSONObject packageListObject = null;

			if(packageStringData != null && packageStringData.length() > 0){

				packageListObject = new JSONObject(packageStringData);
				if(packageListObject != null){

					if (packageListObject.has(package_name)) {

						parseInstallInfo(packageListObject.getString(package_name));
						packageListObject.remove(package_name);

						result = true;
					}

					// The list is written back even when the package was not in it. After a match
					// the shortened list is saved, so each entry can be used only once.
					PlusLockManager.setStringPreference(context, "pluslock_install_type_pkg_list", packageListObject.toString() + "");

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;

	}


	// { auth:"sample_auth_key", contentsKey:"123123_merchant_key" }
	private void parseInstallInfo(String jsonInfoString){
		try {
			JSONObject jsonInfo = new JSONObject(jsonInfoString);
		
			if(jsonInfo.has("auth")){
				this.authKey = jsonInfo.getString("auth");
			}
			if(jsonInfo.has("contentsKey")){
				this.contentsKey = jsonInfo.getString("contentsKey");
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void requestInstallReward(){
		String pkg_auth = authKey;
		String pkg_contentsKey = contentsKey;
		String result = "";

		try {
			
			// The sign is built from the contents key and auth key parsed just before this call;
			// the contents key itself is not sent.
			String sign = IdentityUtils.getInstance(context).generateSign(pkg_contentsKey, pkg_auth);
			
			if(plusLockController == null){
				plusLockController = new PlusLockApiClient(context);
			}
	
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("authkey", authKey);
			params.put("sign", sign);
			// 11: 설치 보상 요청
			plusLockController.sendRequest(11, params, false, this);
			
		} catch (Exception e) {
			e.printStackTrace();	
			// If the request cannot be sent, no onResponse will come to finish the broadcast, so
			// it is finished here.
			if(pendingResult != null) pendingResult.finish();
		}
	}
	
	public boolean isServiceRunning(Context context) 
	{
        try{
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Scans every running service the system reports. Any exception counts as not running,
            // which leads to a start attempt.
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE))
            {
                if (SERVICE_NAME.equals(service.service.getClassName()))
                {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {}
        return false;
    }
	/** 
	 * 설치 보상 응답 처리
	 * @param resultString
	 */
	private void handleRewardResponse(String resultString)
	{
	    try 
	    {
	        // Empty replies, replies that cannot be parsed and replies with a false result are
	        // ignored without any message; only a successful result grants the reward.
	        if ((resultString == null) || (resultString.length() <= 0)) 
	        {
	            return;
	        }
                    
            ResultModel dto = ResultParser.parseResult(resultString);
            
            if((dto == null) || (!dto.isResult()))
            {
                return;
            }
            
            PlusLockManager.onInstallRewardReceived();
            
            return;

           
	    } 
	    catch (Exception e) 
	    {
	    	
	    }
	}
	
	/** 
	 * request에 대한 응답을 받는 함수 
	 * 
	 * @param responseCode
	 * @param resultString
	 * @param extraData
	 */
	@Override
	public void onResponse(int responseCode, String resultString, long extraData)
	{

		// Only code 11, the install reward, is handled. The pending result is finished after the
		// handler runs, which ends the broadcast that goAsync kept open.
		switch(responseCode){
			case 11:				
				handleRewardResponse(resultString);
				if(pendingResult != null) pendingResult.finish();
				break;
			default:
				break;
		}
	}

}
