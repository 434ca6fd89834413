/*
 * Holds one parsed video ad. Each field is written through its setter and, where a getter exists,
 * read back unchanged, with no checks or conversion. Status fields record the reply outcome. The
 * remaining fields carry what a video player needs to show, skip, report and redirect the ad.
 * Defaults stand until a setter runs, so a partly filled object can still be read.
 */
package com.igaworks.adpopcorn;

/**
 * Holds the result of AdInfoParser.parseAdInfo. String fields start empty, so their getters return
 * non-null unless a setter is passed null.
 */
public class VideoAdInfo {
	private boolean success;
	private int resultCode;
	private String resultMsg = "";
	
	/**
	 * Stays 0 until setAdType is called.
	 */
	private int adType;
	/**
	 * Stays 0.0 until set, so a zero rating and a missing rating read the same.
	 */
	private double averageRating;
	private String clickAction = "";
	private String desc = "";
	private String iconImageUrl = "";
	private String landscapeImageUrl = "";
	private String name = "";
	/**
	 * Kept as text exactly as given, so it is neither parsed nor checked to be numeric.
	 */
	private String numberOfDownloads = "";
	private String redirectUrl = "";
	private String videoUrl = "";
	private String key = "";
	private String auth = "";
	/**
	 * False until setAutoRedirect(true) is called.
	 */
	private boolean autoRedirect = false;
	private String extra = "";
	private String videoImpressionUrl = "";
	/**
	 * Stays -1 unless the response gives SkipAllowSeconds.
	 */
	private int skipAllowSeconds = -1;
	private String moreClickReportUrl = "";
	
	public void setSuccess(boolean success) {
		this.success = success;
	}
	
	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}
	
	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}

	
	/**
	 * The ad fields below are filled only for successful responses; for failed ones they keep
	 * these defaults.
	 */
	public int getAdType() {
		return adType;
	}
	
	public void setAdType(int adType) {
		this.adType = adType;
	}
	public double getAverageRating() {
		return averageRating;
	}
	
	public void setAverageRating(double averageRating) {
		this.averageRating = averageRating;
	}
	
	public String getClickAction() {
		return clickAction;
	}
	
	public void setClickAction(String clickAction) {
		this.clickAction = clickAction;
	}
	
	public String getDesc() {
		return desc;
	}
	
	public void setDesc(String desc) {
		this.desc = desc;
	}
	
	public String getIconImageUrl() {
		return iconImageUrl;
	}
	
	public void setIconImageUrl(String iconImageUrl) {
		this.iconImageUrl = iconImageUrl;
	}
	
	public String getLandscapeImageUrl() {
		return landscapeImageUrl;
	}
	
	public void setLandscapeImageUrl(String landscapeImageUrl) {
		this.landscapeImageUrl = landscapeImageUrl;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getNumberOfDownloads() {
		return numberOfDownloads;
	}
	
	public void setNumberOfDownloads(String numberOfDownloads) {
		this.numberOfDownloads = numberOfDownloads;
	}
	
	public String getRedirectUrl() {
		return redirectUrl;
	}
	
	public void setRedirectUrl(String redirectUrl) {
		this.redirectUrl = redirectUrl;
	}
	
	/**
	 * -1 here means the value was never set, which keeps it distinct from a real count such as 0.
	 */
	public int getSkipAllowSeconds() {
		return skipAllowSeconds;
	}
	
	public String getVideoUrl() {
		return videoUrl;
	}
	
	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}
	
	public void setKey(String key) {
		this.key = key;
	}
	public void setAuth(String auth) {
		this.auth = auth;
	}
	
	public boolean isAutoRedirect() {
		return autoRedirect;
	}
	public void setAutoRedirect(boolean autoRedirect) {
		this.autoRedirect = autoRedirect;
	}
	
	public void setVideoImpressionUrl(String videoImpressionUrl) {
		this.videoImpressionUrl = videoImpressionUrl;
	}
	
	public String getVideoImpressionUrl() {
		return videoImpressionUrl;
	}
	
	/**
	 * Stored as given, so any negative value, not only -1, is kept without a check.
	 */
	public void setSkipAllowSeconds(int skipAllowSeconds) {
		this.skipAllowSeconds = skipAllowSeconds;
	}
	
	public String getMoreClickReportUrl() {
		return moreClickReportUrl;
	}
	
	public void setMoreClickReportUrl(String moreClickReportUrl) {
		this.moreClickReportUrl = moreClickReportUrl;
	}
	

	// The same values under the names other callers use.
	public String getCampaignName() {
		// Reads the same field as getName, so setName changes what both return.
		return getName();
	}

	public String getDescription() {
		return getDesc();
	}
}
