package com.igaworks.adpopcorn.pluslock.core;

/**
 * Broadcast actions of the lock screen. The manifest's IgawPlusLockReceiver filter uses the same
 * strings (START_SERVICE_ACTION, LOCAL_PUSH_CLICK_ACTION); the others reach the receiver that
 * IgawPlusLockService registers while it runs.
 *
 * Where the sender and the listener name one action differently, both names hold one value:
 * the lock screen sends ACTION_SAVE_REWARD, ACTION_SAVE_PENDING_REWARD and ACTION_REQUEST_CONFIG,
 * which the service handles as ACTION_SET_REWARD, ACTION_SEND_PENDING_POINT and
 * ACTION_GET_CONFIG; the service's restart alarm sends ACTION_RESTART to the receiver, which
 * handles it as START_SERVICE_ACTION; a local push click sends ACTION_INHOUSE_PUSH_CLICK, handled
 * as LOCAL_PUSH_CLICK_ACTION.
 */
public class PlusLockConstants {
	private static final String PREFIX = "com.igaworks.adpopcorn.pluslock.";

	public static final String START_SERVICE_ACTION = PREFIX + "START_SERVICE";
	public static final String ACTION_RESTART = START_SERVICE_ACTION;

	public static final String LOCAL_PUSH_CLICK_ACTION = PREFIX + "LOCAL_PUSH_CLICK";
	public static final String ACTION_INHOUSE_PUSH_CLICK = LOCAL_PUSH_CLICK_ACTION;

	public static final String ACTION_GET_CONFIG = PREFIX + "GET_CONFIG";
	public static final String ACTION_REQUEST_CONFIG = ACTION_GET_CONFIG;

	public static final String ACTION_SET_REWARD = PREFIX + "SET_REWARD";
	public static final String ACTION_SAVE_REWARD = ACTION_SET_REWARD;

	public static final String ACTION_SEND_PENDING_POINT = PREFIX + "SEND_PENDING_POINT";
	public static final String ACTION_SAVE_PENDING_REWARD = ACTION_SEND_PENDING_POINT;

	public static final String ACTION_UNREGISTER = PREFIX + "UNREGISTER";
	public static final String ACTION_STOP_PLUSLOCK = PREFIX + "STOP_PLUSLOCK";
	public static final String ACTION_RESERVED = PREFIX + "RESERVED";
	public static final String ACTION_UPDATE_CPH = PREFIX + "UPDATE_CPH";
	public static final String LOCK_SCREEN_ACTION = PREFIX + "LOCK_SCREEN";
}
