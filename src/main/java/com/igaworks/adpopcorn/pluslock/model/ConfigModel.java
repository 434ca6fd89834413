package com.igaworks.adpopcorn.pluslock.model;

/**
 * Lock screen configuration of a GetContentsBEQ reply (also stored whole as
 * "pluslock_all_info_model" and read back by the lock screen).
 */
public class ConfigModel {
	private String commonAuth = "";
	private String contents = "";
	private long gauge = 0;
	private long rpl = 0;
	private long validateTime = 0;
	private String displayPattern = "1,2,3,4";
	private String rewardName = "";
	private boolean useCustomName = false;

	public String getCommonAuth() { return commonAuth; }
	public void setCommonAuth(String commonAuth) { this.commonAuth = commonAuth; }
	/** The "Contents" array as JSON text. */
	public String getContents() { return contents; }
	public String getContentsJson() { return contents; }
	public void setContents(String contents) { this.contents = contents; }
	public long getGauge() { return gauge; }
	public void setGauge(long gauge) { this.gauge = gauge; }
	/** Reward per unlock. */
	public long getRpl() { return rpl; }
	public void setRpl(long rpl) { this.rpl = rpl; }
	/** .NET ticks until which the contents stay valid. */
	public long getValidateTime() { return validateTime; }
	public void setValidateTime(long validateTime) { this.validateTime = validateTime; }
	/** Comma list of item types, the order the lock screen shows them in. */
	public String getDisplayPattern() { return displayPattern; }
	public void setDisplayPattern(String displayPattern) { this.displayPattern = displayPattern; }
	public String getRewardName() { return rewardName; }
	public void setRewardName(String rewardName) { this.rewardName = rewardName; }
	public boolean isUseCustomName() { return useCustomName; }
	public void setUseCustomName(boolean useCustomName) { this.useCustomName = useCustomName; }
}
