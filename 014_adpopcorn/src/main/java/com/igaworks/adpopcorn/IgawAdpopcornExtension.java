package com.igaworks.adpopcorn;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ImageView;

import com.igaworks.adpopcorn.activity.layout.ApOfferWallLayout;
import com.igaworks.adpopcorn.cores.AdPOPcornSDK;
import com.igaworks.adpopcorn.cores.common.APLogger;
import com.igaworks.adpopcorn.cores.common.UnityPlatformFlags;
import com.igaworks.adpopcorn.interfaces.IAdPOPcornExtensionEventListener;

/**
 * Extension SDK Usage 
 * <br/>
 *
 */
public class IgawAdpopcornExtension {
		
	/**
	 * Sets the exception permission code.<br/>
	 * 
	 * @param context 
	 * @param exceptionCode 
	 */
	
	public static void setExceptionPermissionList(Context context, int exceptionCode){
		try{
			// getInstance can return null when no core has been created yet; the resulting
			// exception is only printed, and the code is not applied.
			AdPOPcornSDK core = AdPOPcornSDK.getInstance(context);
			core.setExceptionPermission(exceptionCode);
			
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * Initializes the given custom offerwall layout.<br/>
	 *
	 * @param context
	 * @param layout
	 */
	
	public static void setCustomOfferwallLayout(Context context, ApOfferWallLayout layout) {

		AdPOPcornSDK core = AdPOPcornSDK.getInstance(context);
		if (layout != null) {
			layout.initOfferwallLayout(true);
		}
	}
	
	/**
	 * Pass user's impressions. <br/>
	 * This method is only help to calculate PV of offerwall Online.
	 *  
	 * @param context
	 * <br/>
	 * @sample <br/>
	 * 		IgawAdpopcornExtension.setOfferwallImpressions(this);
	 * <br/><br/>
	 * */
	public static void setOfferwallImpressions(Context context) {
		// Unlike IgawAdpopcorn, this method and most below never create the core. They rely on an
		// earlier IgawAdpopcorn call, because a null instance throws here.
		AdPOPcornSDK core = AdPOPcornSDK.getInstance(context);
		core.sendImpression("open_offerwall", "");
	}
	
	/**
	 * Set AdPOPcornExtensionEventListener <br/>
	 * This listener returns that the result of user's action.<br/>
	 * <br/>
	 * The client should implement the IAdPOPcornExtensionEventListener <br/>
	 * 
	 * @param context
	 * @param listener - com.igaworks.adpopcorn.interfaces.IAdPOPcornExtensionEventListener
	 */
	public static void setExtensionEventListener(Context context, IAdPOPcornExtensionEventListener listener) {
		try{
			AdPOPcornSDK core = AdPOPcornSDK.getInstance(context);
			core.setExtensionEventListener(listener);
		}catch(Exception e){
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Set marketplace <br/>
	 * 
	 * @param context
	 * @param marketType	
	 * <br/>
	 * @sample <br/>
	 * 		IgawAdpopcornExtension.setMarketPlace(this, "Test");
	 * <br/><br/>
	 * */
	public static void setMarketPlace(Context context, String marketType) {

		AdPOPcornSDK core = AdPOPcornSDK.getInstance(context);

		// The market type is stored in the adpopcorn_parameter preferences before the core is
		// updated. commit writes synchronously, so the value persists even if the core call below
		// throws.
		String param = "adpopcorn_parameter";
		SharedPreferences prefs = context.getSharedPreferences(param, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();

		editor.putString("adpopcorn_sdk_market", marketType);
		editor.commit();

		core.setMarketPlace(marketType);
	}
	
	/**
	 * Using user filter. <br/>
	 * @param context
	 * @param key	Key of user filter item.
	 * @param value	Value of user filter item.
	 * <br/>
	 * @sample <br/>
	 * 		IgawAdpopcornExtension.setUserFilter(this, "a", "140314");
	 * <br/><br/>
	 * */
	public static void setUserFilter(Context context, String key, String value) {
		
		AdPOPcornSDK core = AdPOPcornSDK.getInstance(context);
		core.setUserFilter(key,value);
		
	}
	
	/**
	 * Opens an banner slide
	 * @param the current context
	 * <br/>
	 * <pre>
	 * @sample <br/>
	 * 		public void onCreate(Bundle	savedInstanceState) {<br/>
	 * 		...<br/>
	 * 		IgawAdpopcornExtension.openBanner(this);<br/>
	 * 		...<br/>
	 * 		}<br/>
	 * </pre>
	 */
	public static void openBanner(final Context context){
		AdPOPcornSDK core = AdPOPcornSDK.getInstance(context);
		// With no placement given, an empty string is passed.
		core.openBanner(context, "");
	}
	
	/**
	 * Opens an banner slide with placement
	 * @param the current context
	 * @param placement value 
	 * <br/>
	 * <pre>
	 * @sample <br/>
	 * 		public void onCreate(Bundle	savedInstanceState) {<br/>
	 * 		...<br/>
	 * 		IgawAdpopcornExtension.openBanner(this, "");<br/>
	 * 		...<br/>
	 * 		}<br/>
	 * </pre>
	 */
	public static void openBanner(final Context context, String placement){
		AdPOPcornSDK core = AdPOPcornSDK.getInstance(context);
		core.openBanner(context, placement);
	}

	/**
	 * Returns the SDK core instance.
	 * @param context
	 */
	public static AdPOPcornSDK getAdPOPcornSDKVer2(final Context context){
		// Returns the same instance the other methods use; it can be null before any IgawAdpopcorn
		// call.
		return AdPOPcornSDK.getInstance(context);
	}
	

	/**
	 * Set Sensor orientation will portrait.<br/>
	 * @param context
	 * @param enable
	 * <br/>
	 * @sample <br/>
	 * 		IgawAdpopcornExtension.setSensorPortraitEnable(this, true);
	 * <br/><br/>
	 */
	public static void setSensorPortraitEnable(Context context, boolean enable){
		AdPOPcornSDK core = AdPOPcornSDK.getInstance(context);
		core.setSensorPortraitEnable(enable);
	}
	
	/**
	 * Gives the reward item at the client level. Only available on the Unity platform.
	 * @param context
	 * @param rewardKey
	 * @param rewardItemId
	 */
	public static void didGiveRewardItemForUnityPlugin(Context context, String rewardKey, String rewardItemId) {
		// The reward is reported only after isUnityPlatfrom(true). Otherwise just a toast is shown
		// and nothing reaches the core.
		if(UnityPlatformFlags.isUnityPlatform){

			AdPOPcornSDK core = AdPOPcornSDK.getInstance(context);
			
			core.didGiveRewardItem(rewardKey, rewardItemId);
			
		}else{
			APLogger.showToast("This method is for only Unity.\nPlease check the IgawAdpopcorn.isUnityPlatform(boolean isUnity)", context);
			
		}
	}
	
	/**
	 * Marks whether the SDK is running inside Unity.
	 * @param isUnity
	 */
	public static void isUnityPlatfrom(boolean isUnity) {
		// A process-wide static flag; it holds until changed again.
		UnityPlatformFlags.isUnityPlatform = isUnity;
	}
	
	/**
	 * Request from client,<br/>
	 * To update pending reward items from server.
	 * <br/>
	 * @param context
	 */
	public static void getClientPendingRewardItems(Context context) {

		AdPOPcornSDK core = AdPOPcornSDK.getInstance(context);
		
		core.getClientPendingRewardItems();
		
	}
	
	/**
	 * Opens an promotion event view
	 * @param the current context
	 * <br/>
	 * <pre>
	 * @sample <br/>
	 * 		public void onCreate(Bundle	savedInstanceState) {<br/>
	 * 		...<br/>
	 * 		IgawAdpopcornExtension.openPromotionEvent(this);
	 * 		...<br/>
	 * 		}<br/>
	 * </pre>
	 */
	public static void openPromotionEvent(final Context context) {
		
		AdPOPcornSDK core = AdPOPcornSDK.getInstance(context);
		core.openPromotionEvent(context);
	}
	
	/**
	 * @param context
	 * @deprecated
	 * ( in IgawAdpopcornExtension )
	 */
	@Deprecated
	public static void showPopicon(final Context context) {
	}
	
	/**
	 * @param context
	 * @param imageView
	 * @deprecated
	 * ( in IgawAdpopcornExtension )
	 */
	@Deprecated
	public static void showPopicon(final Context context, ImageView imageView) {
	}
	
	/**
	 * @param context
	 * @param packageName
	 * @deprecated
	 * ( in IgawAdpopcornExtension )
	 */
	@Deprecated
	public static void showPopicon(final Context context, String packageName) {
	}
	
	
	/**
	 * @param context
	 * @param imageView
	 * @param packageName
	 * @deprecated
	 * ( in IgawAdpopcornExtension )
	 */
	@Deprecated
	public static void showPopicon(final Context context, ImageView imageView, String packageName) {
	}
		
	/**
	 * @param context
	 * @deprecated
	 * ( in IgawAdpopcornExtension )
	 */
	@Deprecated
	public static void hidePopicon(final Context context) {

		}

	/**
	 * @param context
	 * @param isGetMessage
	 * @deprecated
	 * ( in IgawAdpopcornExtension )
	 */
	@Deprecated
	public static void useNotificationMessage(final Context context, boolean isGetMessage) {
		AdPOPcornSDK core = AdPOPcornSDK.getInstance(context);
		core.useNotificationMessage(isGetMessage);
		}
	
	/**
	 * @param context
	 * @param useBridgeDialog
	 * @deprecated
	 * ( in IgawAdpopcornExtension )
	 * @description 
	 * The argument is ignored; the bridge dialog page is always enabled.
	 * 
	 */
	@Deprecated
	public static void useBridgeDialogPage(final Context context, boolean useBridgeDialog) {	
		AdPOPcornSDK core = AdPOPcornSDK.getInstance(context);
		// Always passes true, whatever the argument.
		core.useBridgeDialogPage(true);
	}
	
	/**
	 * @deprecated 
	 * @param context
	 * @param eventName
	 * @param userName
	 * 
	 */
	@Deprecated
	public static void openEventView(final Context context, final String eventName, final String userName) {  
		// Delegates with the "default" view.
		openEventView(context, eventName, userName, "default");
	}
	
	/**
	 * @deprecated
	 * @param context
	 * @param eventName
	 * @param userName
	 * @param eventView
	 * @param iPaddingParams
	 * 
	 */ 
	@Deprecated
	public static void openEventView(final Context context, String eventName, final String userName, String eventView, int iPaddingParams[]) {

		// Padding values are summed, e.g. {10, 0, 20, 0} gives 30, appended as "&customView=30".
		// The suffix is added only when the sum is positive, so negative entries can cancel it
		// out.
		if(iPaddingParams != null && iPaddingParams.length>0){
			int iCustomViewParam = 0;
			for(int i=0;i<iPaddingParams.length;i++){
				iCustomViewParam += iPaddingParams[i];
			}
			
			if(iCustomViewParam >0){
				eventName = eventName + "&customView="+iCustomViewParam;
			}
		}
		
		// A null or empty view falls back to "default".
		if(eventView == null || eventView.equals(""))
			eventView = "default";
		
		openEventView(context, eventName, userName, eventView);
	}
	
	
	/**
	 * @deprecated
	 * @param context
	 * @param eventName
	 * @param userName
	 * @param eventView
	 * 
	 */
	@Deprecated
	public static void openEventView(final Context context, final String eventName, final String userName, String eventView) {

		 AdPOPcornSDK core = AdPOPcornSDK.getInstance(context);
		 
		 // Every openEventView overload ends here with the last argument fixed to true.
		 core.openEventView(eventName, userName, eventView, true);
		
	}
	
		
	/**
	 * @description NOT SUPPORT METHOD!
	 * @param context
	 * @param eventPath
	 * @param userId
	 * @param eventView
	 * @deprecated 
	 * 
	 */
	@Deprecated
	public static void openEventViewForNativeBridge(final Context context, final String eventPath, final String userId, final String eventView) {
		
		
	}

}
