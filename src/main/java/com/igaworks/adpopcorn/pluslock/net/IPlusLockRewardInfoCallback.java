/*
 * Single-method callback with no arguments, named OnChanged, for implementers to be notified.
 */
package com.igaworks.adpopcorn.pluslock.net;

public interface IPlusLockRewardInfoCallback {
	public void OnChanged();
}
