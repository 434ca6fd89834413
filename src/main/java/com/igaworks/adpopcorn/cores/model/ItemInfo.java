/*
 * Holds one item's display and reward details as plain mutable strings, set and read field by
 * field with no validation or parsing.
 */
package com.igaworks.adpopcorn.cores.model;

public class ItemInfo {
	

	/**
	 * Every String field starts as "", so a getter returns a non-null value unless its setter was
	 * passed null.
	 */
	private String name = "";
	private String description = "";
	private String imageUrl  = "";
	private String linkUrl  = "";
	private String iconUrl  = "";
	private String rewardText = "";
	private String category = "";
	private String packageName = "";
	// A reward item of an offerwall campaign (016 CampaignListParser) also carries its key and
	// quantity.
	private String itemKey = "";
	/**
	 * Kept as text. Nothing here checks that it is numeric, so a caller that needs a number must
	 * parse it and handle a failure.
	 */
	private String quantity = "";
	
	
	

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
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
	public String getIconUrl() {
		return iconUrl;
	}
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	public String getRewardText() {
		return rewardText;
	}
	public void setRewardText(String rewardText) {
		this.rewardText = rewardText;
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public String getPackageName() {
		return packageName;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getItemKey() {
		return itemKey;
	}
	/**
	 * Setters store the reference as given, so passing null makes the matching getter return null.
	 */
	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}
	public String getQuantity() {
		return quantity;
	}
	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}
}
