package com.igaworks.adpopcorn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.Window;

import com.igaworks.adpopcorn.activity.ApOfferWallActivity_NT;
import com.igaworks.adpopcorn.cores.AdImpressionManager;
import com.igaworks.adpopcorn.cores.AdPopcornSettings;
import com.igaworks.adpopcorn.interfaces.IAPLoadVideoAdEventListener;
import com.igaworks.adpopcorn.interfaces.IAPPopupAdEventListener;
import com.igaworks.adpopcorn.interfaces.IAPShowVideoAdEventListener;
import com.igaworks.adpopcorn.interfaces.IAdPOPcornEventListener;

/**
 * <h2>IgawAdpopcorn</h2>
 * 
 * <p> AdPOPcorn 광고 상품을 활성화하고 어플리케이션에 상품이 적용될 수 있도록 제어한다. 
 * <p> 광고 상품의 제어는 OfferWall(offer 리스트), Rewarded Video Ad(동영상 광고 재생), Popup Ad(팝업 광고 재생) 상품으로 구분되어진다.
 */
public class IgawAdpopcorn {
	/**
	 * 
	 * Offerwall를 Interstitial Ad 형태로 호출한다.
	 * @param context Activity Context
	 */
	public static void openOfferWall(Context context){
		// The cast sits outside the try, so a non-Activity context throws ClassCastException to
		// the caller instead of being swallowed like later failures.
		Activity activity = (Activity)context;
	    Rect rectgle= new Rect();
	    Window window= activity.getWindow();
	    window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
	    
	    // The top of the visible frame is taken as the status bar height. It is 0 when no status
	    // bar is shown, and the offer wall activity then goes fullscreen.
	    int statusBarHeight = rectgle.top;
	    
		try {
			AdPopcornSettings core = AdPopcornSettings.getInstance(context);
			
			// When blocked, this returns before init and tracking, so no open event is recorded
			// and nothing is shown.
			if(core.getAdState().isBlocked())
				return;
			
			core.init(context);
			core.trackEvent("open_offerwall", "");
			Intent offerwallIntent = new Intent(context, ApOfferWallActivity_NT.class);

			offerwallIntent.putExtra("statusbar_height", statusBarHeight);
			// This extra is the only difference from openDialogTypeOfferWall; the activity reads
			// it as dialogMode and defaults it to false.
			offerwallIntent.putExtra("dialogMode", false);
			// The offer wall is started in a new task.
			offerwallIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			context.startActivity(offerwallIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
	
	/**
	 * 
	 * Offerwall를 Popup 형태로 호출한다.
	 * @param context Activity Context
	 */
	public static void openDialogTypeOfferWall(Context context){
		// The cast sits outside the try, as in openOfferWall, so a non-Activity context throws to
		// the caller.
		Activity activity = (Activity)context;
	    Rect rectgle= new Rect();
	    Window window= activity.getWindow();
	    window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
	    
	    int statusBarHeight = rectgle.top;
	    
		try {
			AdPopcornSettings core = AdPopcornSettings.getInstance(context);
			
			if(core.getAdState().isBlocked())
				return;
			
			core.init(context);
			core.trackEvent("open_offerwall", "");
			Intent offerwallIntent = new Intent(context, ApOfferWallActivity_NT.class);

			offerwallIntent.putExtra("statusbar_height", statusBarHeight);
			offerwallIntent.putExtra("dialogMode", true);
			offerwallIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			context.startActivity(offerwallIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * <p> AdPOPcorn 이벤트를 전달받을 listener 객체를 설정한다.
	 * @param context : Activity Context
	 * @param eventListener : 이벤트를 전달하기 위한 Callback 객체 (IAdPOPcornEventListener 구현 객체)
	 */
	public static void setEventListener(Context context, IAdPOPcornEventListener eventListener){
		// Errors are swallowed, so a failed registration leaves the previous listener in place
		// without notice.
		try {
			AdPopcornSettings core = AdPopcornSettings.getInstance(context);
			core.setEventListener(eventListener);
		} catch(Exception e){}
	}
	
	/**
	 * 
	 * 광고 플랫폼의 OfferWall 화면의 방향 회전 감지기능 사용 여부를 설정한다.
	 * @param context : Activity Context
	 * @param isSensorLandscape : true/false 회전 감지 기능 모드에 대한 설정
	 */
	public static void setSensorLandscapeEnable(Context context, boolean isSensorLandscape){
		try {
			// Group and key names must match whatever reads them; the activity reads other flags
			// from the same "adpopcorn_sdk_flag" group.
			AdImpressionManager.getInstance().putBoolean(context, "adpopcorn_sdk_flag", "landscape_sensor", isSensorLandscape);
		}catch(Exception e){
			
		}
	}
	
	/**
	 * 광고 플랫폼의 OfferWall 화면에 대해 모든 방향 지원 설정 flag를 변경한다.
	 * @param context : Activity Context
	 * @param isUseAllOrientation: 모든 화면 방향 지원 여부
	 */
	public static void setSupportAllOrientation(Context context, boolean isUseAllOrientation){
		try {
			AdImpressionManager.getInstance().putBoolean(context, "adpopcorn_sdk_flag", "allScreenOrientation", isUseAllOrientation);
		}catch(Exception e){
			
		}
	}

	/**
	 * Rewarded Video Ad 광고를 로드한다.
	 * @param context Activity Context
	 * @param eventListener 광고 호출에 대한 callback(IAPLoadVideoAdEventListener 구현 객체).
	 */
	public static void loadVideoAd(Context context, IAPLoadVideoAdEventListener eventListener){
		try {
			AdPopcornSettings core = AdPopcornSettings.getInstance(context);
			core.loadVideoAd(context, eventListener);
		} catch(Exception e){}
	}

	/**
	 * 로드된 video 광고를 재생한다.
	 * @param context Activity Context
	 * @param eventListener 광고 재생에 대한 callback(IAPShowVideoAdEventListener 구현 객체).
	 */
	public static void showVideoAd(Context context, IAPShowVideoAdEventListener eventListener) {
		try {
			AdPopcornSettings core = AdPopcornSettings.getInstance(context);
			core.showVideoAd(context, eventListener);
		} catch(Exception e){}
	}

	/**
	 * 
	 * 서비스 유저 식별값을 설정한다.
	 * @param context : Context
	 * @param userId : 유저 식별값
	 */
	public static void setUserId(Context context, String userId){
		try {
			AdPopcornSettings core = AdPopcornSettings.getInstance(context);
			core.setUserId(context, userId, false);
		} catch(Exception e){}
	}

	/**
	 * 광고에 필요한 권한을 확인한다.
	 * @param activity : Activity Context
	 */
	public static void checkRequiredPermission(final Activity activity) {
		try {
			AdPopcornSettings core = AdPopcornSettings.getInstance(activity);
			core.checkRequiredPermission(activity);
		} catch(Exception e){}
	}

	/**
	 * Android 6.0.X(API 23), Execution Permission 결과 처리를 위한 method.
	 * @param context : Context
	 */
	public static void onRequestPermissionsResult(final Context context, final int requestCode, final String[] permissions, final int[] grantResults) {
		try {
			AdPopcornSettings core = AdPopcornSettings.getInstance(context);
			// The host activity must forward its own permission callback here, or the SDK never
			// sees the result.
			core.onRequestPermissionsResult(context, requestCode, permissions, grantResults);
		}catch(Exception e){			
		}
	}
	
	/**
	 * 
	 * Popup 광고를 로드한다.
	 * @param context Activity Context
	 * @param eventListener Popup 광고에 대한 callback(IAPPopupAdEventListener 구현 객체).
	 */
	public static void loadPopupAd(Context context, IAPPopupAdEventListener eventListener){
		try {
			AdPopcornSettings core = AdPopcornSettings.getInstance(context);
			core.loadPopupAd(context, eventListener);
		} catch(Exception e){}
	}
	
	/**
	 * 
	 * Popup 광고를 보여준다.
	 * @param activity Activity Context
	 */
	public static void showPopupAd(Activity activity){
		try {
			AdPopcornSettings core = AdPopcornSettings.getInstance(activity);
			core.showPopupAd(activity);
		} catch(Exception e){}
	}
}
