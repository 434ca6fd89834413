/*
 * Integer codes that name each kind of server request; IgawAdpopcornCallback.onResponse receives
 * one of them as apiType, so one handler can switch on it to tell responses apart. Codes 0 to 18
 * run without gaps and a second block starts at 100, so a new code must not reuse a value from
 * either block.
 */
package com.igaworks.adpopcorn.v2.net;

public class IgawAdpopcornAPI {

	public static final int LOAD_ADSPOT = 0;
	public static final int LOAD_OFFERWALL_MEDIATION = 1;
	public static final int CHECK_PARTICIPATE_INFO = 2;
	public static final int PARTICIPATE_CAMPAIGN = 3;
	public static final int COMPLETE_APP_INSTALL_REWARD = 4;
	public static final int AUTO_COMPLETE_APP_INSTALL_REWARD = 5;
	public static final int OFFERS_HISTORY_BEQ = 6;
	public static final int PROMOTING_OFFERS_BEQ = 7;
	public static final int PROMOTING_HOST_DETAIL = 8;
	public static final int COMPLETE_VIDEO_REWARD = 9;
	public static final int GET_SNS_SERVICE_INFO = 10;
	public static final int CHECK_FB_FAVORITE = 11;
	public static final int REWARD_FB_FAVORITE = 12;
	public static final int GET_PREMIUM_CAMPAIGN = 13;
	public static final int CHECK_PREMIUM_PARTICIPATE_INFO = 14;
	public static final int PARTICIPATE_PREMIUM_CAMPAIGN = 15;
	public static final int COMPLETE_PREMIUM_RETENTION_REWARD = 16;
	public static final int POST_DAILY_RETENTION_STOP = 17;

	public static final int CHECK_TSTORE_PURCHASE = 18;
	
	public static final int CLICK_IMPRESSION_URL = 100;
	public static final int GET_PENDING_CLIENT_REWARD = 101;
	public static final int COMPLETE_PENDING_CLIENT_REWARD = 102;
}
