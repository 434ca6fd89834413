/*
 * Carries the saved-points reply as filled by ResultParser.parseRewardHistory, which supplies "",
 * 0 or false for each missing key; the point stays as the text sent, while the gauge is an int
 * coerced from the reply.
 */
package com.igaworks.adpopcorn.pluslock.model;

/**
 * Lock screen points saved so far, shown on the offerwall (GetPlusLockSavedPointBEQ).
 */
public class RewardHistoryModel {
	private String unit = "";
	private int gauge = 0;
	private String point = "";
	private boolean hasGauge = false;

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public int getGauge() {
		return gauge;
	}

	public void setGauge(int gauge) {
		this.gauge = gauge;
	}

	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	public boolean isHasGauge() {
		return hasGauge;
	}

	public void setHasGauge(boolean hasGauge) {
		this.hasGauge = hasGauge;
	}
}
