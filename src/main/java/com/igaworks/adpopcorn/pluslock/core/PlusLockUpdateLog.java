package com.igaworks.adpopcorn.pluslock.core;

/**
 * The lock screen module's version, sent as "version" with the lock screen requests and with its
 * analytics events.
 */
public class PlusLockUpdateLog {
	public static final String SDK_VERSION = "1.0.0a";
}
