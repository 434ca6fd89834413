/*
 * Holds a premium campaign with three groups of fields, for daily play, retention and a main
 * mission, each with its own auth or key, completion and enable flags, day counters and reward
 * amount, plus shared display data such as banner, icon, title, package and reward unit. Every
 * field is a plain stored value with no initializer, so strings read null, ints 0 and booleans
 * false until set. No setter validates input or relates one field to another, so any rule linking
 * completed days to max days is not enforced here.
 */
package com.igaworks.adpopcorn.v2.offerwall.model;

public class APPremiumCampaignModel {

	private String bannerImageURL;
	
	// 데일리 플레이 적립 정보
	private int dailyPlayCompletedDay;
	/**
	 * Reward amounts here (dailyPlayReward, retetionDailyReward, mainRewardQuantity,
	 * totalRewardQuantity, todayRewarded, totalRewarded) are Strings, so any sum or comparison
	 * needs the caller to parse them.
	 */
	private String dailyPlayReward;

	// 데일리 플레이 참여조건
	private int dailyMinPlayMinutes;
	
	// 데일리 플레이 catch
	private boolean isDailyPlayComplete;
	private boolean isDailyPlayEnable;
	/**
	 * dailyPlayCompletedDay and dailyMaxDay are independent ints; nothing keeps the completed
	 * count non-negative or at or below the maximum.
	 */
	private int dailyMaxDay;

	// retention 정보
	private String retentionAuth;
	/**
	 * The same holds for retentionCompletedDay and retentionMaxDay.
	 */
	private int retentionCompletedDay;
	/**
	 * Accessor names keep this spelling (getRetetionDailyReward, isRetetionComplete) while the
	 * other retention members use Retention; callers must use the names as written.
	 */
	private String retetionDailyReward;

	// retention catch
	private boolean isRetetionComplete;
	private boolean isRetentionEnable;
	/**
	 * Each track keeps its own key and auth string; the class derives neither from the other nor
	 * from packageName.
	 */
	private String retentionKey;
	private int retentionMaxDay;

	private String iconImageURL;
	
	// 메인 미션 정보
	private String mainAuth;
	private String mainKey;
	
	// 메인 미션 캐치
	private boolean isMainComplete;
	private boolean isMainEnable;
	private String mainRewardQuantity;
	/**
	 * A bare int defaulting to 0; the class defines no named values for it.
	 */
	private int mainPartiType; // 캠페인 참여유형 코드

	private String packageName;
	/**
	 * remainDay is a String, whereas the daily and retention day counters are ints.
	 */
	private String remainDay;
	private String rewardUnit;
	private String title;
	private String totalRewardQuantity;

	private boolean isInstalledApp; // 미션앱 설치 체크


	// 오늘 지급된 데일리 리워드 합산 && 어제까지 지급된(오늘 지급 포함)직전 데일리 리워드 합산
	private String todayRewarded;
	/**
	 * Both totals are stored as given; this class never adds todayRewarded into totalRewarded.
	 */
	private String totalRewarded;

	public String getBannerImageURL() {
		return bannerImageURL;
	}

	public void setBannerImageURL(String bannerImageURL) {
		this.bannerImageURL = bannerImageURL;
	}

	public int getDailyPlayCompletedDay() {
		return dailyPlayCompletedDay;
	}

	public void setDailyPlayCompletedDay(int dailyPlayCompletedDay) {
		this.dailyPlayCompletedDay = dailyPlayCompletedDay;
	}

	public String getDailyPlayReward() {
		return dailyPlayReward;
	}

	public void setDailyPlayReward(String dailyPlayReward) {
		this.dailyPlayReward = dailyPlayReward;
	}

	/**
	 * Boolean getters use an is prefix and their setters drop it, e.g. isDailyPlayComplete /
	 * setDailyPlayComplete.
	 */
	public boolean isDailyPlayComplete() {
		return isDailyPlayComplete;
	}

	public void setDailyPlayComplete(boolean isDailyPlayComplete) {
		this.isDailyPlayComplete = isDailyPlayComplete;
	}

	public boolean isDailyPlayEnable() {
		return isDailyPlayEnable;
	}

	public void setDailyPlayEnable(boolean isDailyPlayEnable) {
		this.isDailyPlayEnable = isDailyPlayEnable;
	}

	public int getDailyMaxDay() {
		return dailyMaxDay;
	}

	public void setDailyMaxDay(int dailyMaxDay) {
		this.dailyMaxDay = dailyMaxDay;
	}

	public String getRetentionAuth() {
		return retentionAuth;
	}

	public void setRetentionAuth(String retentionAuth) {
		this.retentionAuth = retentionAuth;
	}

	public int getRetentionCompletedDay() {
		return retentionCompletedDay;
	}

	public void setRetentionCompletedDay(int retentionCompletedDay) {
		this.retentionCompletedDay = retentionCompletedDay;
	}

	public String getRetetionDailyReward() {
		return retetionDailyReward;
	}

	public void setRetetionDailyReward(String retetionDailyReward) {
		this.retetionDailyReward = retetionDailyReward;
	}

	public boolean isRetetionComplete() {
		return isRetetionComplete;
	}

	public void setRetetionComplete(boolean isRetetionComplete) {
		this.isRetetionComplete = isRetetionComplete;
	}

	public boolean isRetentionEnable() {
		return isRetentionEnable;
	}

	public void setRetentionEnable(boolean isRetentionEnable) {
		this.isRetentionEnable = isRetentionEnable;
	}

	public String getRetentionKey() {
		return retentionKey;
	}

	public void setRetentionKey(String retentionKey) {
		this.retentionKey = retentionKey;
	}

	public int getRetentionMaxDay() {
		return retentionMaxDay;
	}

	public void setRetentionMaxDay(int retentionMaxDay) {
		this.retentionMaxDay = retentionMaxDay;
	}

	public String getIconImageURL() {
		return iconImageURL;
	}

	public void setIconImageURL(String iconImageURL) {
		this.iconImageURL = iconImageURL;
	}

	public String getMainAuth() {
		return mainAuth;
	}

	public void setMainAuth(String mainAuth) {
		this.mainAuth = mainAuth;
	}

	public boolean isMainComplete() {
		return isMainComplete;
	}

	public void setMainComplete(boolean isMainComplete) {
		this.isMainComplete = isMainComplete;
	}

	public boolean isMainEnable() {
		return isMainEnable;
	}

	public void setMainEnable(boolean isMainEnable) {
		this.isMainEnable = isMainEnable;
	}

	public String getMainKey() {
		return mainKey;
	}

	public void setMainKey(String mainKey) {
		this.mainKey = mainKey;
	}

	public String getMainRewardQuantity() {
		return mainRewardQuantity;
	}

	public void setMainRewardQuantity(String mainRewardQuantity) {
		this.mainRewardQuantity = mainRewardQuantity;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getRemainDay() {
		return remainDay;
	}

	public void setRemainDay(String remainDay) {
		this.remainDay = remainDay;
	}

	public String getRewardUnit() {
		return rewardUnit;
	}

	public void setRewardUnit(String rewardUnit) {
		this.rewardUnit = rewardUnit;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTotalRewardQuantity() {
		return totalRewardQuantity;
	}

	public void setTotalRewardQuantity(String totalRewardQuantity) {
		this.totalRewardQuantity = totalRewardQuantity;
	}

	public int getDailyMinPlayMinutes() {
		return dailyMinPlayMinutes;
	}

	public void setDailyMinPlayMinutes(int dailyMinPlayMinutes) {
		this.dailyMinPlayMinutes = dailyMinPlayMinutes;
	}

	public int getMainPartiType() {
		return mainPartiType;
	}

	public void setMainPartiType(int mainPartiType) {
		this.mainPartiType = mainPartiType;
	}

	/**
	 * Stored flag only; no package lookup happens here, so it reflects whatever was last set,
	 * false on a new object.
	 */
	public boolean isInstalledApp() {
		return isInstalledApp;
	}

	public void setInstalledApp(boolean isInstalledApp) {
		this.isInstalledApp = isInstalledApp;
	}

	public String getTodayRewarded() {
		return todayRewarded;
	}

	public void setTodayRewarded(String todayRewarded) {
		this.todayRewarded = todayRewarded;
	}

	public String getTotalRewarded() {
		return totalRewarded;
	}

	/**
	 * Overwrites the previous value; there is no accumulation.
	 */
	public void setTotalRewarded(String totalRewarded) {
		this.totalRewarded = totalRewarded;
	}


}
