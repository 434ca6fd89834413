/*
 * Mutable holder for a video ad's values: a result flag, code and message, then ad type, rating,
 * click action, texts, image, redirect and video URLs, and a download count kept as text. Getters
 * return the stored fields as they are, and nothing checks that the result fields agree with the
 * rest.
 */
package com.igaworks.adpopcorn.v2.model;

public class VideoAdInfoModel {
	
	private boolean result;
	private int resultCode;
	/**
	 * Starts as empty text, so getResultMsg returns "" rather than null until it is set.
	 */
	private String resultMsg = "";
	
	/**
	 * The capitalised fields are assigned without this. in their setters. That works only because
	 * each parameter name differs in case, for example aDType versus ADType. Renaming a parameter
	 * to match its field would make the assignment set the parameter to itself.
	 */
	private int ADType;
	private double AverageRating;
	private String ClickAction;
	private String Desc;
	private String IconImageURL;
	private String LandscapeImageURL;
	private String Name;
	/**
	 * Held as a String, so the count is stored as given and never parsed here.
	 */
	private String NumberOfDownloads;
	private String RedirectURL;
	private String videoURL;
	
	private String PortraitImageURL;

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public String getResultMsg() {
		return resultMsg;
	}

	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}

	public int getADType() {
		return ADType;
	}

	public void setADType(int aDType) {
		ADType = aDType;
	}

	public double getAverageRating() {
		return AverageRating;
	}

	public void setAverageRating(double averageRating) {
		AverageRating = averageRating;
	}

	public String getClickAction() {
		return ClickAction;
	}

	public void setClickAction(String clickAction) {
		ClickAction = clickAction;
	}

	public String getDesc() {
		return Desc;
	}

	public void setDesc(String desc) {
		Desc = desc;
	}

	public String getIconImageURL() {
		return IconImageURL;
	}

	public void setIconImageURL(String iconImageURL) {
		IconImageURL = iconImageURL;
	}

	public String getLandscapeImageURL() {
		return LandscapeImageURL;
	}

	public void setLandscapeImageURL(String landscapeImageURL) {
		LandscapeImageURL = landscapeImageURL;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getNumberOfDownloads() {
		return NumberOfDownloads;
	}

	public void setNumberOfDownloads(String numberOfDownloads) {
		NumberOfDownloads = numberOfDownloads;
	}

	public String getRedirectURL() {
		return RedirectURL;
	}

	public void setRedirectURL(String redirectURL) {
		RedirectURL = redirectURL;
	}

	public String getVideoURL() {
		return videoURL;
	}

	public void setVideoURL(String videoURL) {
		this.videoURL = videoURL;
	}

	public String getPortraitImageURL() {
		return PortraitImageURL;
	}

	public void setPortraitImageURL(String portraitImageURL) {
		PortraitImageURL = portraitImageURL;
	}

	
}
