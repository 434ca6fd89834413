package com.igaworks.adpopcorn.pluslock.model;

import android.graphics.drawable.Drawable;

/**
 * An installed app the quick menu's picker offers as a favourite (a row of the picker list).
 */
public class LaunchableApp extends ListItem {
	private String packageName;
	private String activityName;

	public LaunchableApp(String label, Drawable icon, String packageName, String activityName) {
		super(icon, label);
		this.packageName = packageName;
		this.activityName = activityName;
	}

	public String getLabel() { return getName(); }
	public String getPackageName() { return packageName; }
	public String getActivityName() { return activityName; }
}
