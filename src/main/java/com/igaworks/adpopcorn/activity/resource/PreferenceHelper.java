package com.igaworks.adpopcorn.activity.resource;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * Singleton wrapper over several SharedPreferences files. RewardListAdapter opens the
 * "completeFlag" file by its literal name, so the names here must stay in sync with it.
 */
public class PreferenceHelper {
	
	private final String tagName = "SharedPreferenceHelper";

	private final String latestCKeyPrefName = "latestCKey";
	private final String latestParticipateKey = "latestParticipateCKey";
	/**
	 * If this file name changes without the matching literal in RewardListAdapter, completed items
	 * stop showing their overlay.
	 */
	private final String completeFlagPrefName = "completeFlag";
	private final String guideKey = "guideKey";
	
	private static PreferenceHelper instance;
	public static PreferenceHelper getInstance() {
		if( instance == null ) {
			instance = new PreferenceHelper();
		}
		return instance;
	}
	/**
	 * 참여기록이 남아 있는 가장 최근 참여 항목에 대한 키값을 반환함
	 * @param context {@link android.content.Context}
	 * @return 오퍼월 아이템 키
	 */
	public String getLatestParticipateCKey(Context context) {
		String latestParticipateCKey = "";
		SharedPreferences sp = context.getSharedPreferences(latestCKeyPrefName, Context.MODE_PRIVATE);
		// Returns "" when nothing has been stored yet.
		latestParticipateCKey = sp.getString(latestParticipateKey, "");
		return latestParticipateCKey;
	}
	/**
	 * 참여한 항목중 가장 최근의 항목에 대한 참여기록을 샤어드 프리 퍼런스에 등록
	 * @param context {@link android.content.Context}
	 * @param latestCKey 오퍼월 아이템 키
	 */
	public void setLatestParticipateCKey(Context context, String latestCKey) {
		SharedPreferences sp = context.getSharedPreferences(latestCKeyPrefName, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString(latestParticipateKey, latestCKey);
		editor.commit();
	}
	/**
	 * 쉐어드 프레퍼런스에 오퍼월 아이템의 완료플래그 설정
	 * @param context {@link android.content.Context}
	 * @param cKey 오퍼월 아이템 키
	 */
	public void setCompleteFlag(Context context, String cKey) {
		// Null or empty keys are ignored, so nothing is ever stored or removed under "".
		if( cKey != null && cKey.length() > 0 ) {
			SharedPreferences sp = context.getSharedPreferences(completeFlagPrefName, Context.MODE_PRIVATE);
			Editor editor = sp.edit();
			editor.putBoolean(cKey, true);
			editor.commit();
		}
	}
	/**
	 * 쉐어드 프레퍼런스에 오퍼월 아이템의 완료플래그 제거
	 * @param context {@link android.content.Context}
	 * @param cKey 오퍼월 아이템 키
	 */
	public void clearCompleteFlag(Context context, String cKey) {
		if( cKey != null && cKey.length() > 0 ) {
			SharedPreferences sp = context.getSharedPreferences(completeFlagPrefName, Context.MODE_PRIVATE);
			Editor editor = sp.edit();
			editor.remove(cKey);
			editor.commit();
		}
	}
	/**
	 * 가이드창을 보여줘야 하는지 여부를 쉐어드 프레퍼런스에서 가져옴 (아직 보여주지 않았으면 true)
	 * @param context {@link android.content.Context}
	 * @return boolean
	 */
	public boolean isGuideShown(Context context) {
		// The meaning is inverted: true means the guide has not been shown yet and should be
		// shown. setGuideShown stores false.
		boolean isShown = true;
		// guideKey serves as both the preferences file name and the key inside that file.
		SharedPreferences sp = context.getSharedPreferences(guideKey, Context.MODE_PRIVATE);
		isShown = sp.getBoolean(guideKey, true);
		return isShown;
	}
	/**
	 * 가이드 창을 보여준 사실을 쉐어드 프레퍼런스로 저장
	 * @param context {@link android.content.Context}
	 */
	public void setGuideShown(Context context) {
		SharedPreferences sp = context.getSharedPreferences(guideKey, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putBoolean(guideKey, false);
		editor.commit();
	}
	public String getParameter(Context context, String key, String defValue) {
		// All generic parameters share the "adpopcorn_parameter" file. String and boolean values
		// share one key space, so reading a key with the other type's getter throws
		// ClassCastException.
		SharedPreferences sp = context.getSharedPreferences("adpopcorn_parameter", Context.MODE_PRIVATE);
		return sp.getString(key, defValue);
	}
	public void setParameter(Context context, String key, String value) {
		SharedPreferences sp = context.getSharedPreferences("adpopcorn_parameter", Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString(key, value);
		editor.commit();
	}
	public boolean getBooleanParameter(Context context, String key, boolean defValue) {
		SharedPreferences sp = context.getSharedPreferences("adpopcorn_parameter", Context.MODE_PRIVATE);
		return sp.getBoolean(key, defValue);
	}
	public void setBooleanParameter(Context context, String key, boolean value) {
		SharedPreferences sp = context.getSharedPreferences("adpopcorn_parameter", Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
}
