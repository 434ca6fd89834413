package com.igaworks.adpopcorn.pluslock;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.igaworks.adpopcorn.pluslock.pref.PreferenceStore;
import com.igaworks.adpopcorn.pluslock.identity.DebugLogger;
import com.igaworks.adpopcorn.pluslock.util.LocaleStrings;

/**
 * PlusLock에서 사용될 Notification을 관리하는 클래스입니다.
 */
public class IgawPlusLockNotificationManager {
	
	/**
	 * 푸시 노티피케이션에 표기될 소형 아이콘을 설정 합니다.
	 * @param context
	 * @param resId
	 */
	public static void setSmallIconResId(Context context, int resId) 
	{
		try 
		{	
			// A failed write is swallowed, so the previous value stays and the success log is
			// skipped.
			PreferenceStore.putInt(context, "IgawPlusLockNotificationManager_SMALL_ICON_RES_KEY", resId);
			DebugLogger.log(context, TAG, "setSmallIconResId Succeed", 3);
		}
		catch (Exception e) 
		{
			 
		}
	}
	
	/**
	 * 푸시 노티케이션에 표기될 소형 아이콘을 가져옵니다.
	 * @param context
	 * @return 설정된 소형 아이콘 리소스 아이디 반환
	 */
	public static int getSmallIconResId(Context context) 
	{
		int tmpResId = 0;
		try 
		{
			// 0 is returned both when no icon was set and when reading fails; the restart service
			// treats 0 as "use the app icon".
			tmpResId = PreferenceStore.getInt(context, "IgawPlusLockNotificationManager_SMALL_ICON_RES_KEY", 0);
		} 
		catch (Exception e)
		{
			
		}
		
		return tmpResId;
	}
	/**
	 * 푸시 노티피케이션 배경 아이콘 컬러 색상을 설정 합니다.
	 * @param context
	 * @param color
	 */
	public static void setSmallIconBgColor(Context context, int color) 
	{
		try 
		{	
			PreferenceStore.putInt(context, "IgawPlusLockNotificationManager_SMALL_ICON_BG_KEY", color);
			DebugLogger.log(context, TAG, "setSmallIconBgColor Succeed", 3);
		}
		catch (Exception e) 
		{
			
		}
	}
	public static int getSmallIconBgColor(Context context) 
	{
		int tmpResId = 0;
		try 
		{
			// 0 means unset, so a colour value of 0 cannot be told apart from no colour and is
			// never applied.
			tmpResId = PreferenceStore.getInt(context, "IgawPlusLockNotificationManager_SMALL_ICON_BG_KEY", 0);
		} 
		catch (Exception e) 
		{
			 
		}
		return tmpResId;
	}
	/**
	 * PlusLock의 Noti Title Text 세팅합니다.
	 * @param context
	 * @param text
	 */
	public static void setTitleText(Context context, String text) 
	{
	    try 
	    {	
	    	PreferenceStore.putString(context, "IgawPlusLockNotificationManager_TITLE_KEY", text);
	    	DebugLogger.log(context, TAG, "setTitleText Succeed", 3);
	    }
	    catch (Exception e) 
	    {
	    	
	    }
	}
	/**
	 * PlusLock의 Noti Title Text 반환
	 * @param context
	 * @return
	 */
	public static String getTitleText(Context context) 
	{
		String title = "";
		try 
		{
			title = PreferenceStore.getString(context, "IgawPlusLockNotificationManager_TITLE_KEY", "");
			
			// An empty or missing stored title falls back to notificationTitleFormat filled with
			// the app label.
			if(title == null || title.length() < 1){
				ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		        String application_name = (String)context.getPackageManager().getApplicationLabel(applicationInfo);
		        // A null label becomes "" so the format call still yields a title.
		        if(application_name == null){
		        	application_name = "";
		        }
				
		        LocaleStrings s = LocaleStrings.getInstance(context);
				// If anything above throws, the method returns whatever title held at that point,
				// possibly "".
				title = String.format(s.notificationTitleFormat, application_name);
			}
		} 
		catch (Exception e) 
		{
			
		}
		
		return title;
	}
	/**
	 * PlusLock의 Content Text 세팅
	 * @param context
	 * @param statusBarMessage
	 */
	public static void setContentMessage(Context context, String statusBarMessage) 
	{
	    try 
	    {	
	    	PreferenceStore.putString(context, "IgawPlusLockNotificationManager_CONTENTS_KEY", statusBarMessage);
	    	DebugLogger.log(context, TAG, "setContentMessage Succeed", 3);
	    }
	    catch (Exception e) 
	    {
	    	
	    }
	}
	/**
	 * PlusLock의 Content Text 반환
	 * @param context
	 * @return
	 */
	public static String getContentMessage(Context context) 
	{
		String tmpString = "";
		try 
		{
			tmpString = PreferenceStore.getString(context, "IgawPlusLockNotificationManager_CONTENTS_KEY", "");
			
			// An empty stored message falls back to the localized notificationContentMessage.
			if(tmpString == null || tmpString.length() < 1){
				LocaleStrings s = LocaleStrings.getInstance(context);
				tmpString = s.notificationContentMessage;
			}
		} 
		catch (Exception e) 
		{
			
		}
		return tmpString;
	}
	
	/**
	 * A builder for the lock screen's notifications; from Android 8 they are posted on their own
	 * channel, named like the notification title.
	 */
	public static Notification.Builder newBuilder(Context context)
	{
		if (Build.VERSION.SDK_INT >= 26) {
			NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			if (nm.getNotificationChannel(CHANNEL_ID) == null) {
				nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getTitleText(context), NotificationManager.IMPORTANCE_LOW));
			}
			return new Notification.Builder(context, CHANNEL_ID);
		}
		return new Notification.Builder(context);
	}

	private static final String CHANNEL_ID = "pluslock";

	private static final String TAG = "IgawPlusLockNotificationManager";
}
