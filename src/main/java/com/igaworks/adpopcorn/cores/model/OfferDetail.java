package com.igaworks.adpopcorn.cores.model;

/**
 * One offer card of RecyclingOfferAdapter: icon and badge, title, description, status text and
 * label, price and its kind, and whether it is a CM offer.
 */
public class OfferDetail {
	private String iconUrl;
	private int badgeType;
	private String title;
	private String description;
	private String statusText;
	private int statusLabelType;
	private String price;
	private int priceType;
	private boolean cm;

	public String getIconUrl() { return iconUrl; }
	public int getBadgeType() { return badgeType; }
	public String getTitle() { return title; }
	public String getDescription() { return description; }
	public String getStatusText() { return statusText; }
	public int getStatusLabelType() { return statusLabelType; }
	public String getPrice() { return price; }
	public int getPriceType() { return priceType; }
	public boolean isCm() { return cm; }
}
