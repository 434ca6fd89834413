package com.igaworks.adpopcorn.pluslock.model;

import android.graphics.drawable.Drawable;

/**
 * One row of LockDialogs.ListDialog: an icon and a name.
 */
public class ListItem {
	private Drawable icon;
	private String name;

	public ListItem(Drawable icon, String name) {
		this.icon = icon;
		this.name = name;
	}

	public Drawable getIcon() { return icon; }
	public String getName() { return name; }
}
