package com.igaworks.adpopcorn;

import android.app.Activity;
import android.content.Context;

import com.igaworks.adpopcorn.activity.layout.ApOfferWallLayout;
import com.igaworks.adpopcorn.cores.PreferenceStore;
import com.igaworks.adpopcorn.cores.common.APLogger;
import com.igaworks.adpopcorn.cores.common.PlatformFlags;
import com.igaworks.adpopcorn.cores.AdPopcornManager;
import com.igaworks.adpopcorn.interfaces.IAPClientRewardCallbackListener;
import com.igaworks.adpopcorn.interfaces.IAPRewardInfoCallbackListener;

/**
 * 애드팝콘 익스텐션 클래스 
 */
public class IgawAdpopcornExtension {

	/**
	 * 애드팝콘 예외 권한 리스트 설정 API
	 * @param context : Context of application or activity 
	 * @param listNumber
	 */
	public static void setExceptionPermissionList(Context context, int listNumber) {
		// Like every method in this class, errors are caught and printed, never thrown to the
		// caller.
		try { AdPopcornManager.getInstance(context).setExceptionPermissionList(listNumber); }
		catch (Exception e){ e.printStackTrace(); }
	}
	
	/**
	 * 애드팝콘 모바일 오퍼월 커스터마이징을 위한 API
	 * @param context
	 * @param apOfferwallLayout : Sdk 모바일 오퍼월용 레이아웃
	 */
	public static void setCustomOfferwallLayout(Context context, ApOfferWallLayout apOfferwallLayout) {
		try {  
			// This overload always passes true for the default layout; the three-argument overload
			// lets the caller choose.
			boolean useDefaultLayout = true;
			
			APLogger.write(context, "AP_OFFER", "setCustomOfferwallLayout " + useDefaultLayout, APLogger.ERROR);
			// The returned manager is discarded. The call only obtains the instance before the
			// layout is touched.
			AdPopcornManager.getInstance(context);

			if(apOfferwallLayout != null){
				apOfferwallLayout.setCustomViewMode(true);
				apOfferwallLayout.initOfferwallLayout(useDefaultLayout,true);
			}
		} 
		catch (Exception e) { e.printStackTrace(); }
	}
	
	public static void setCustomOfferwallLayout(Context context, ApOfferWallLayout apOfferwallLayout,boolean useDefaultLayout) {
		try {  
			
			// The log text says true whatever useDefaultLayout holds.
			APLogger.write(context, "AP_OFFER", "setCustomOfferwallLayout true", APLogger.ERROR);
			AdPopcornManager.getInstance(context);

			if(apOfferwallLayout != null){
				apOfferwallLayout.setCustomViewMode(true);
				apOfferwallLayout.initOfferwallLayout(useDefaultLayout,true);
			}
		} 
		catch (Exception e) { e.printStackTrace(); }
	}
	
	/**
	 * 애드팝콘 오퍼월 노출 이벤트 호출 API
	 * @param context
	 */
	public static void setOfferwallImpressions(Context context) {
		try {
			APLogger.write(context, "AP_OFFER", "Called ViewType Offerwall Impression", APLogger.ERROR);
			AdPopcornManager adpopcornManager = AdPopcornManager.getInstance(context);
			// Impressions are reported as the custom action "open_offerwall" with an empty second
			// argument.
			adpopcornManager.sendCustomAction("open_offerwall", "");
		}
		catch (Exception e) { e.printStackTrace(); }
	}

	/**
	 * 마켓 설정 API
	 * 
	 * @param context
	 * @param market
	 */
	public static void setMarketPlace(Context context, String market) {
		try {  
			// The market is both persisted under the "adpopcorn_parameter" group and applied to
			// the live manager. A failure in the second step still leaves the stored value
			// written.
			PreferenceStore.getInstance().putString(context, "adpopcorn_parameter", "adpopcorn_sdk_market", market);
			AdPopcornManager adpopcornManager = AdPopcornManager.getInstance(context);
			adpopcornManager.setMarket(market);
		} 
		catch (Exception e) { e.printStackTrace(); }
	}
	
	/**
	 * 유저 타겟팅 필터 설정 API
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void setUserFilter(Context context, String key, String value) {
		try { AdPopcornManager.getInstance(context).setConfigValue(key, value); } 
		catch (Exception e) { e.printStackTrace(); }
	}
	
	/**
	 * 세로모드 설정 
	 * @param context
	 * @param isEnable : if true Portrait 센서 모드 사용
	 */
	public static void setSensorPortraitEnable(Context context, boolean isEnable) {
		// This only stores the flag in preferences; nothing here applies it to an open screen.
		try { PreferenceStore.getInstance().putBoolean(context, "adpopcorn_sdk_flag", "portrait_sensor", isEnable); } 
		catch (Exception e) { e.printStackTrace(); }
	}
	
	/**
	 * 클라이언트 리워드 적립 콜백 리스너 설정  
	 * <p>
	 * @param context
	 * @param clientRewardListener : {@link IAPClientRewardCallbackListener} 구현체
	 */
	public static void setClientRewardCallbackListener(Context context, IAPClientRewardCallbackListener clientRewardListener) {
		try { AdPopcornManager.getInstance(context).setClientRewardListener(clientRewardListener); }
		catch (Exception e) { e.printStackTrace(); } 
	}
	
	/**
	 * 고객센터 화면 진입 API
	 * <p>
	 * @param activity : {@link Activity}
	 * @param otherUrl : 개별 CS 화면 URL
	 */
	public static void openCSPage(Activity activity, String otherUrl) {
		// The CS page is opened through the offerwall entry point, passing otherUrl instead of a
		// separate screen call.
		try { AdPopcornManager.getInstance(activity).showOfferwall(activity, otherUrl); } 
		catch (Exception e) { e.printStackTrace(); } 
	}
	
	/**
	 * Unity 플러그인용 리워드 지급 처리. Unity 플랫폼으로 설정된 경우에만 동작합니다.
	 * @param context
	 * @param id
	 * @param amount
	 */
	public static void didGiveRewardItemForUnityPlugin(Context context, String id, String amount) {
		try {
			// The reward is given only after isUnityPlatfrom(true) has been called. Otherwise the
			// user sees a message and nothing is granted.
			if (PlatformFlags.isUnity)
				AdPopcornManager.getInstance(context).giveRewardItemForUnity(id, amount);
			else { APLogger.showMessage("This method is for only Unity.\nPlease check the IgawAdpopcorn.isUnityPlatform(boolean isUnity)", context); }
		} 
		catch (Exception e) { e.printStackTrace(); } 
	}
	
	/**
	 * Unity 플랫폼 여부 설정
	 * @param isUnity
	 */
	public static void isUnityPlatfrom(boolean isUnity) { PlatformFlags.isUnity = isUnity; }
	
	/**
	 * 유저 리워드 아이템 처리 요청 
	 * @param context
	 */
	public static void getClientPendingRewardItems(Context context) { 
		try { AdPopcornManager.getInstance(context).sendPendingClientReward(); }
		catch (Exception e) { e.printStackTrace(); } 
	}
	
	/**
	 * 광고가 없을 때 사용할 대체 랜딩 URL 설정 
	 * @param context
	 * @param url : 대체 URL 
	 */
	public static void setNoAdLandingPage(Context context, String url) {
		// Failures here are swallowed without even a stack trace, unlike the manager-based
		// setters.
		try { PreferenceStore.getInstance().putString(context, "adpopcorn_sdk_flag", "no_ad_landingurl", url); } 
		catch (Exception e) { }
	}
	
	/**
	 * 애드팝콘 플러스락 화면의 UI 설정(노출/미노출)
	 * @param context 
	 * @param show
	 */
	public static void setPlusLockUIVisibility(Context context, boolean show){
		try { PreferenceStore.getInstance().putBoolean(context, "adpopcorn_sdk_flag", "pluslock_ui_visibility", show); } 
		catch (Exception e) { }
	}
	
	/**
	 * 캐쉬 리워드 앱 빌드여부 설정
	 * <p> 
	 * @param context
	 * @param isCashAppBuild
	 */
	public static void setCashRewardAppFlag(Context context, boolean isCashAppBuild) {
		try { 
			APLogger.write(context, "AP_OFFER", "setCashRewardAppFlag : "+isCashAppBuild, APLogger.ERROR); 
			AdPopcornManager adpopcornManager = AdPopcornManager.getInstance(context);
			// The cash-app flag is forwarded as the phone-state permission switch.
			adpopcornManager.setPhoneStatePermissionEnabled(isCashAppBuild);
			
			// AddOn SDK 포함 여부 확인
			boolean containClass = true;
			// Probes for the AddOn class by name. A missing class raises ClassNotFoundException,
			// which lands in the generic Exception branch. Either way the result is only logged
			// and does not change any setting.
			try {
				Class.forName("com.igaworks.adpopcorn.IgawAdpopcornAddOn");
			} catch (NoClassDefFoundError | NoSuchMethodError e) {
				containClass = false;
			} catch (Exception e) {
				containClass = false;
			}
			
			APLogger.write(context, "AP_OFFER", "AddOnSDK include? "+containClass , APLogger.ERROR);
			
		} 
		catch (Exception e) { }
	}
	
	/** 
	 * useFlagShowWhenLocked 플래그 설정 
	 * @param context
	 * @param isFlagEnable
	 */
	public static void useFlagShowWhenLocked(Context context, boolean isFlagEnable){
		try{
			APLogger.write(context, "AP_OFFER", "useFlagShowWhenLocked : "+isFlagEnable, APLogger.ERROR); 
			PreferenceStore.getInstance().putBoolean(context, "adpopcorn_sdk_flag", "use_flag_show_When_locked_sp", isFlagEnable);
		}
		catch(Exception e) { }
	}
	
	/**
	 * 오퍼월 적립 가능 리워드 정보 요청 
	 * @param context
	 * @param rewardInfoCallbackListener : 리워드 정보 콜백 리스너  
	 */
	public static void getEarnableTotalRewardInfo(Context context, IAPRewardInfoCallbackListener rewardInfoCallbackListener) {
		try { 
			APLogger.write(context, "AP_OFFER", "setEarnableRewardInfoListener", APLogger.DEBUG); 
			AdPopcornManager.getInstance(context).requestEarnableRewardInfo( rewardInfoCallbackListener); 
		}
		catch (Exception e) { }
	}
}
