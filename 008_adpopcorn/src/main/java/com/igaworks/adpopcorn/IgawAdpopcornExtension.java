package com.igaworks.adpopcorn;

import android.app.Activity;
import android.content.Context;

import com.igaworks.adpopcorn.activity.layout.ApOfferWallLayout;
import com.igaworks.adpopcorn.cores.PreferenceHelper;
import com.igaworks.adpopcorn.cores.SdkManager;
import com.igaworks.adpopcorn.cores.common.APLogger;
import com.igaworks.adpopcorn.cores.common.OfferwallViewFactory;
import com.igaworks.adpopcorn.interfaces.IAPClientRewardCallbackListener;

/**
 * The type Igaw adpopcorn extension.
 */
public class IgawAdpopcornExtension {

	/**
	 * Sets exception permission list.
	 *
	 * @param context        the context
	 * @param permisionForce the permision force
	 */
	public static void setExceptionPermissionList(Context context, int permisionForce) {
		// Every public entry point wraps its work in try/catch, so an SDK failure only prints a
		// stack trace and never reaches the calling app.
		try { 
			SdkManager.getInstance(context).setExceptionPermission(permisionForce);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sets up a custom offerwall layout.
	 * @param context the context
	 * @param apCustomOfferwallLayout the aps setup by yourself
	 */
	public static void setCustomOfferwallLayout(Context context, ApOfferWallLayout apCustomOfferwallLayout){
		
		try {
			// The returned instance is unused; the call runs before the layout is touched.
			SdkManager.getInstance(context);
			// A null layout is ignored and no error is raised.
			if(apCustomOfferwallLayout != null) {
				// Custom view mode is switched on before initialisation, so initOfferwallLayout
				// already sees it set.
				apCustomOfferwallLayout.setCustomViewMode(true);
				// Both flags are fixed to true here; the three-argument overload lets the caller
				// choose the first one.
				apCustomOfferwallLayout.initOfferwallLayout(true, true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sets up a custom offerwall layout with the given parameter enable flag.
	 * @param context the context
	 * @param apCustomOfferwallLayout the ap custom offerwall layout
	 * @param parameterEnableFlag the parameter enable flag
	 */
	public static void setCustomOfferwallLayout(Context context, ApOfferWallLayout apCustomOfferwallLayout, boolean parameterEnableFlag) {

		try {
			SdkManager.getInstance(context);
			if(apCustomOfferwallLayout != null) {
				apCustomOfferwallLayout.setCustomViewMode(true);
				// Same sequence as the two-argument overload, except that the first init flag
				// comes from the caller.
				apCustomOfferwallLayout.initOfferwallLayout(parameterEnableFlag, true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * Offerwall impression tracking.
	 * 매체가 직접 Offerwall impression 을 전송 ("open_offerwall").
	 *
	 * @param context the context
	 */
	public static void setOfferwallImpressions(Context context) {
		try {
			APLogger.log(context, "IGAW_QA", "Called ViewType Offerwall Impression", APLogger.ERROR);
			// The event is sent with an empty string as its second argument.
			SdkManager.getInstance(context).trackEvent("open_offerwall", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 마켓플레이스 정보 설정
	 * 전달받은 값을 preference 에 저장하고 SDK 에 전달함.
	 *
	 * @param context 	아답팝콘을 호출하는 현재의 컨텍스트
	 * @param marketUrlString 별도로 보내는 Marketplace 문자열
	 */
	public static void setMarketPlace(Context context, String marketUrlString) {
		try {
			// The value is written to preferences before it reaches the SDK, so it stays stored
			// even if the SdkManager call throws.
			PreferenceHelper.getInstance().putString(context, "adpopcorn_parameter", "adpopcorn_sdk_market", marketUrlString);
			SdkManager.getInstance(context).setMarketPlace(marketUrlString);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 아답팝콘 내부 유저분기 설정
	 * @param context 	아답팝콘을 호출하는 현재의 컨텍스트
	 * @param IgawPrefixKey 아답팝콘에서 기정의된 설정 키값
	 * @param IgawStringValue 별도로 보내는 키 밸류값
	 */
	public static void setUserFilter(Context context, String IgawPrefixKey, String IgawStringValue) {
		try {
			SdkManager.getInstance(context).setUserFilter(IgawPrefixKey, IgawStringValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Portrait mode에서 Sensor에 따른 회전 설정 기능
	 * @param context 			아답팝콘을 호출하는 context값
	 * @param sensorPortraitEnable 	boolean값
	 */
	public static void setSensorPortraitEnable(Context context, boolean sensorPortraitEnable) {
		try {
			// This is only persisted to preferences; nothing here passes it to SdkManager.
			PreferenceHelper.getInstance().putBoolean(context, "adpopcorn_sdk_flag", "portrait_sensor", sensorPortraitEnable);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	 /**
	  * 	C/P 지급에대한 결과값(reward)을 전송 받기위한 리스너 등록하는 함수
	 * @param context 아답팝콘을 호출하는 context값
	 * @param listener IAPClientRewardCallbackListener
	 */
	public static void setClientRewardCallbackListener(Context context, IAPClientRewardCallbackListener listener) {
		try {
			 SdkManager.getInstance(context).setClientRewardCallbackListener(listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * It is a method about the travel that we need to open the customer service page.
	 * @param activity      아답팝콘을 호출하는 액티비티
	 * @param emailAddress 1:1문의하기에 입력 필요한 이메일 주소
	 * @param adultFilter adult filter flag
	 */
	public static void openCSPage(Activity activity, String emailAddress, boolean adultFilter){
		try {
			// The cast selects the Context overload of getInstance; the Activity itself is still
			// passed to openCSPage.
			SdkManager.getInstance((Context) activity).openCSPage(activity, emailAddress, adultFilter);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 	Unity 전용: 지급된 reward item 을 SDK 에 알림
	 * @param context       아답팝콘을 호출하는 context값
	 * @param rewardServerUserId           reward 관련 user id
	 * @param productId     product id
	 */
	public static void didGiveRewardItemForUnityPlugin(Context context, String rewardServerUserId,String productId) {
		try {
		  // The reward is reported only after isUnityPlatfrom(true) has set this static flag;
		  // otherwise only a warning is logged.
		  if(OfferwallViewFactory.unityPlatform){
			  SdkManager.getInstance(context).didGiveRewardItem(rewardServerUserId,productId);
		  }else{
			  APLogger.warn("This method is for only Unity.\nPlease check the IgawAdpopcorn.isUnityPlatform(boolean isUnity)",context);
		  }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 유니티 플랫폼 여부 flag
	 * @param isUnity  boolean value
	 */
	public static void isUnityPlatfrom(boolean isUnity){
		// This static flag is process-wide, so it must be set before
		// didGiveRewardItemForUnityPlugin is called.
		OfferwallViewFactory.unityPlatform=isUnity;
	}
	
	
	
	/**
	 *  현재 디바이스에 대한 pending reward list 를 요청한다.
	 * @param ctx       아답팝콘을 호출하는 컨텍스트
	 */
	public static void getClientPendingRewardItems(Context ctx) {
		try {
			com.igaworks.adpopcorn.cores.SdkManager.getInstance(ctx).getClientPendingRewardItems();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 노광고시 랜딩페이지 설정 옵션 함수
	 * @param context 아답팝콘을 호출하는 context값
	 * @param pageURLStirng String
	 */
	public static void setNoAdLandingPage(Context context, String pageURLStirng){
		try {
			// Unlike the methods above, an exception here is dropped without printing a stack
			// trace.
			PreferenceHelper.getInstance().putString(context, "adpopcorn_sdk_flag", "no_ad_landingurl", pageURLStirng);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Plus Lock 잠금화면 사용시 버튼에 대한 visible값 지정 가능한 옵션 값
	 * @param context 아답팝콘을 호출하는 context값
	 * @param isVisible boolean값
	 */
	public static void setPlusLockUIVisibility(Context context, boolean isVisible){
		try {
			PreferenceHelper.getInstance().putBoolean(context, "adpopcorn_sdk_flag", "pluslock_ui_visibility", isVisible);
		} catch (Exception e) {
			
		}
	}

	/**
	 * 아답팝콘을 호출하는 앱이 cash reward 앱인지 알려주는 flag
	 * @param context the context
	 * @param isCashRewardAPP cash reward app flag
	 */
	public static void setCashRewardAppFlag(Context context, boolean isCashRewardAPP){
		try {
			// The QA log line is written before the SDK call, so it appears even when that call
			// fails.
			APLogger.log(context, "IGAW_QA", "setCashRewardAppFlag : " + isCashRewardAPP, APLogger.ERROR);
			SdkManager.getInstance(context).setCashRewardAppFlag(isCashRewardAPP);
		} catch (Exception e) {
			
		}
	}

	/**
	 * 잠금화면 위에 표시(FLAG_SHOW_WHEN_LOCKED) 사용 여부 flag
	 * @param context the context
	 * @param isUsingFlagShowWhenLocked show when locked flag
	 */
	public static void useFlagShowWhenLocked(Context context, boolean isUsingFlagShowWhenLocked){
		try {
			APLogger.log(context, "IGAW_QA", "useFlagShowWhenLocked : " + isUsingFlagShowWhenLocked, APLogger.ERROR);
			PreferenceHelper.getInstance().putBoolean(context, "adpopcorn_sdk_flag", "use_flag_show_When_locked_sp", isUsingFlagShowWhenLocked);
		} catch (Exception e) {
		}
	}
	
}
