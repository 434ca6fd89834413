package com.igaworks.adpopcorn.cores.model;

/**
 * One completed campaign of the history lists: its title and the line under it.
 */
public class CompletedItem {
	private String title;
	private String subtitle;

	public String getTitle() { return title; }
	public String getSubtitle() { return subtitle; }
	public String getSubTitle() { return subtitle; }
}
