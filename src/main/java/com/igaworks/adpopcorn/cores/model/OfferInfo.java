/*
 * Carries one offer's settings as mutable fields that callers fill through setters and read back
 * through getters, with no validation, parsing or derived values. Most strings start as "", so
 * reads return non-null by default. The token is the exception and starts as null. Numeric fields
 * start at 0, except order, which starts at -1, and checked starts false.
 */
package com.igaworks.adpopcorn.cores.model;

public class OfferInfo {
	
	private boolean enabled;
	private int type;
	private String title = "";
	private int count;
	/**
	 * Stored as given; no range is enforced and nothing here derives it from count or any other
	 * field.
	 */
	private double ratio;
	private String subtitle = "";
	private String imageUrl = "";
	private String linkUrl = "";
	private String description = "";
	private String rewardUnit = "";
	private String rewardName = "";
	private String packageName = "";
	private String trackingUrl = "";
	/**
	 * Start and end dates are kept as raw text; no format is checked or parsed here, so comparing
	 * them is left to the caller.
	 */
	private String endDate = "";
	private String startDate = "";
	private boolean checked = false;
	private String label = "";
	private String extra = "";
	/**
	 * Stays -1 until setOrder is called, which keeps an unset order apart from a real position 0.
	 */
	private int order = -1;
	private String code = "";
	private int priority;
	/**
	 * No initializer, so getToken returns null until setToken runs, unlike the other strings,
	 * which start as "".
	 */
	private String token;
	
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getCount() {
		return this.count;
	}
	public void setCount(int count){
		this.count = count;
	}
	public double getRatio() {
		return ratio;
	}
	public void setRatio(double ratio) {
		this.ratio = ratio;
	}
	public String getSubtitle() {
		return subtitle;
	}
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public String getLinkUrl() {
		return linkUrl;
	}
	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getRewardUnit() {
		return rewardUnit;
	}
	public void setRewardUnit(String rewardUnit) {
		this.rewardUnit = rewardUnit;
	}
	public String getRewardName() {
		return rewardName;
	}
	public void setRewardName(String rewardName) {
		this.rewardName = rewardName;
	}
	public String getPackageName() {
		return packageName;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public String getTrackingUrl() {
		return trackingUrl;
	}
	public void setTrackingUrl(String trackingUrl) {
		this.trackingUrl = trackingUrl;
	}
	public String getEndDate() {
		return endDate;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	public String getStartDate() {
		return startDate;
	}
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	public boolean isChecked() {
		return checked;
	}
	/**
	 * Only changes this flag; nothing else in the class reacts to it.
	 */
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
	
	public String getExtra(){
		return extra;
	}
	
	public void setExtra(String extra){
		this.extra = extra;
	}
	
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public int getOrder() {
		return order;
	}
	public void setOrder(int order) {
		this.order = order;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public int getPriority() {
		return priority;
	}
	public void setPriority(int priority) {
		this.priority = priority;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	
	

}
