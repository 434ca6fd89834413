/*
 * Holds process-wide static settings for a custom offerwall layout: a height, column counts and
 * spacing per orientation, resource IDs for a layout and its views, and a special-offer flag.
 * Every caller shares one copy, and init() puts each field back to its declared default.
 */
package com.igaworks.adpopcorn.style;

public class APCustomOfferwallLayout {
	public static int height = 0;
	/**
	 * Portrait starts at one column and landscape at two.
	 */
	public static int portraitNumColumns = 1, landscapeNumColumns = 2;
	public static int portraitVerticalSpacing = 0, portraitHorizontalSpacing = 0, landscapeVerticalSpacing = 0, landscapeHorizontalSpacing = 0;
	public static int layoutResId = 0, backgroundLayoutResId = 0, campaignIconIvResId = 0, videoIconIvResId = 0, badgeIconIvResId = 0;
	public static int titleTvResId = 0, scheduleTvResId = 0, rewardTvResId = 0, partiTypeTvResId = 0, conditionTvResId = 0;
	public static boolean specialOfferVisibility = false;
	
	/**
	 * These values must match the field initializers above, so any default changed in one place
	 * must be changed in both.
	 */
	public static void init() {
		height = 0;
		portraitNumColumns = 1; landscapeNumColumns = 2;
		portraitVerticalSpacing = 0; portraitHorizontalSpacing = 0; landscapeVerticalSpacing = 0; landscapeHorizontalSpacing = 0;
		layoutResId = 0; backgroundLayoutResId = 0; campaignIconIvResId = 0; videoIconIvResId = 0; badgeIconIvResId = 0;
		titleTvResId = 0; scheduleTvResId = 0; rewardTvResId = 0; partiTypeTvResId = 0; conditionTvResId = 0;
		specialOfferVisibility = false;
	}
}
