/*
 * Carries one reward item as four strings that are set and read independently, with no validation.
 */
package com.igaworks.adpopcorn.v2.model;

/** One entry of a campaign's Items[]: ItemKey, Name, ImageURL, Quantity. */
public class APRewardItemModel {
	private String itemKey;
	private String name;
	private String imageUrl;
	/**
	 * Quantity is held as text, not a number, and like the other fields stays null until its
	 * setter runs.
	 */
	private String quantity;

	public String getItemKey() {
		return itemKey;
	}

	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}
}
