/*
 * Carries the outcome of a campaign request: success and timeout flags, an install flag, a
 * pre-package-check flag, the raw response text and the campaign key. Values are only stored and
 * returned; nothing here links the flags to each other.
 */
package com.igaworks.adpopcorn.v2.offerwall.model;

public class APCampaignResultModel {

	private boolean result;
	private boolean timeout;
	private boolean isInstalled;
	/**
	 * responseString and campaignkey have no initializer, so their getters return null until set.
	 */
	private String responseString;
	private boolean isPrePackageCheck;
	private String campaignkey;

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public boolean isTimeout() {
		return timeout;
	}

	public void setTimeout(boolean timeout) {
		this.timeout = timeout;
	}

	public String getResponseString() {
		return responseString;
	}

	public void setResponseString(String responseString) {
		this.responseString = responseString;
	}

	public boolean isInstalled() {
		return isInstalled;
	}

	public void setInstalled(boolean isInstalled) {
		this.isInstalled = isInstalled;
	}

	public boolean isPrePackageCheck() {
		return isPrePackageCheck;
	}

	public void setPrePackageCheck(boolean isPrePackageCheck) {
		this.isPrePackageCheck = isPrePackageCheck;
	}

	public String getCampaignkey() {
		return campaignkey;
	}

	public void setCampaignkey(String campaignkey) {
		this.campaignkey = campaignkey;
	}

}
