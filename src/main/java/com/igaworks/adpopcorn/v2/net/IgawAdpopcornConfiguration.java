/*
 * Holds base URLs and path suffixes for several services, plus one shared instance whose four
 * domain fields point at either the staging or the live hosts. The choice comes from the static
 * TESTMODE flag, which setAPIMode reads on every getInstance call, so a change to TESTMODE takes
 * effect at the next getInstance and not before. The path constants are suffixes for the domain
 * fields; the absolute premium and retention URLs bypass the domain fields.
 */
package com.igaworks.adpopcorn.v2.net;

import android.content.Context;

public class IgawAdpopcornConfiguration {
	
	/**
	 * Read only inside setAPIMode; changing it alone leaves the domain fields already set until
	 * getInstance is called again.
	 */
	public static boolean TESTMODE = false;
	
	/** Adpopcorn Request Path */
	public String REQ_DOMAIN;
	/**
	 * Live and staging bases for REQ_DOMAIN; each ends with '/', so a path constant can be joined
	 * with no separator.
	 */
	public static final String REQ_LIVE_DOMAIN	= "http://api.adpopcorn.com/ap/v3/sdk/placon/PlaconService.svc/";
	public static final String REQ_STAGE_DOMAIN	= "http://staging.adpopcorn.com/ap/v3/sdk/placon/PlaconService.svc/";
	
	/** Adpopcorn Ad Views */
	public static final String LOAD_ADSPOT = "GetContentsBEQ?";
	/**
	 * Most suffixes end with '?' so a query string can follow directly; PROMOTING_OFFER_BEQ and
	 * POST_CS_BEQ do not, so any query for those needs its own '?'.
	 */
	public static final String CHECK_PARTICIPATE_INFO = "checkparticipate?";
	public static final String JOIN = "join?";
	public static final String PROMOTING_OFFER_BEQ = "promotingoffersbeq";
	public static final String PROMOTING_HOST_DETAIL_BEQ = "promotinghostdetail?";
	public static final String OFFER_HISTORY_BEQ = "offershistorybeq?";
	public static final String PREMIUM_OFFER_BEQ = "premiumoffersbeq?";
	public static final String POST_DAILY_RETENTION_STOP = "postdailyretentionbeq?";
	
	//Pending Client Reward
	public static final String GET_PENDING_REWARD_ITEM = "getpendingclientreward?q=";
	public static final String COMPLETED_REWARD_ITEM = "completependingclientreward?q=";

	public static final String POST_CS_BEQ = "postcsbeq";

	
	/** Adpopcorn Conversion Request Path */
	public String CONVERSION_DOMAIN;
	public static final String CONVERSION_LIVE_DOMAIN = "http://api.adpopcorn.com/ap/v3/cmm/conversion/conversionservice.svc/";
	public static final String CONVERSION_STAGE_DOMAIN = "http://staging.adpopcorn.com/ap/v3/cmm/conversion/conversionservice.svc/";
	
	/** Adpopcorn Conversion Request Path */
	public static final String GET_COMPLETE_APP_INTSTALL = "CompleteAppInstall?";	
	public static final String GET_COMPLETE_NATIVE_VIDEO_REWARD = "CompleteRewardVideo?";
	public static final String AUTO_COMPLETE_APP_INTSTALL = "completeappinstalllistener?";
	public static final String COMPLETE_PREMIUM_RETENTION = "CompleteDailyRetention?";
	/**
	 * Holds the same path as AUTO_COMPLETE_APP_INTSTALL, so both give the same URL when joined to
	 * the same domain.
	 */
	public static final String AUTO_COMPLETE_CPI = "completeappinstalllistener?";

	
	
	/** Adpopcorn SNS Request Path */
	public String SNS_DOMAIN;
	public static final String SNS_LIVE_DOMAIN = "http://contents.adbrix.igaworks.com/adpopcorn/2/web/contents/view/Social/";
	public static final String SNS_STAGE_DOMAIN = "http://contents.adbrix.igaworks.com/adpopcorn/2/web/contents/view/StageSocial/";
	public static final String GET_SNS_SERVICES = "GetSNSServices?";
	public static final String GET_IS_SNS_FAVORITE = "IsFavorite?";
	public static final String CHECK_FAVORITE_AND_REWARD = "FavoriteCheckAndReward?";
	
	
	/** Adpopcorn TStoreRequest Path */
	public String SKPLANET_DOMAIN;
	public static final String SKPLANET_LIVE_DOMAIN = "http://live.adbrix.igaworks.com/adpopcorn/2/service/skplanet/SKPlanetService.svc/";
	public static final String SKPLANET_STAGE_DOMAIN = "http://staging.igaworks.com/adpopcorn/2/service/skplanet/SKPlanetService.svc/";
	public static final String CHECK_TSTORE_PURCHASE = "CheckPurchase?";

	
	/** Adpopcorn Premium Campaign **/
	public static final String GET_PREMIUM_CAMPAIGN_LIVE = "http://api.adpopcorn.com/ap/v3/sdk/placon/placonservice.svc/premiumoffersbeq";
	/**
	 * These absolute URLs are not switched by TESTMODE; the caller picks the LIVE or DEV constant
	 * itself.
	 */
	public static final String GET_PREMIUM_CAMPAIGN_DEV = "http://staging.adpopcorn.com/ap/v3/sdk/placon/placonservice.svc/premiumoffersbeq";
	public static final String COMPLETE_PREMIUM_RETENTION_REWARD_LIVE = "http://api.adpopcorn.com/ap/v3/cmm/conversion/conversionservice.svc/CompleteDailyRetention?";
	public static final String COMPLETE_PREMIUM_RETENTION_REWARD_DEV = "http://staging.adpopcorn.com/ap/v3/cmm/conversion/conversionservice.svc/CompleteDailyRetention?";
	public static final String POST_DAILY_RETENTION_STOP_LIVE = "http://api.adpopcorn.com/ap/v3/sdk/placon/placonservice.svc/postdailyretentionbeq";
	public static final String POST_DAILY_RETENTION_STOP_DEV = "http://staging.adpopcorn.com/ap/v3/sdk/placon/placonservice.svc/postdailyretentionbeq";

	
	public static final String PRIVATE_POLICY_NEW = "https://s3-ap-northeast-1.amazonaws.com/contents.igaworks.com/adPOPCorn/PrivacyPolicy_EndUsers.html";
	public static final String FAQ_NEW = "https://s3-ap-northeast-1.amazonaws.com/contents.igaworks.com/adPOPCorn/FAQ.html";
	public static final String HOW_TO_SET_PERMISSION_URL = "https://s3-ap-northeast-1.amazonaws.com/contents.igaworks.com/adPOPcorn/how-to-set-permission.html";
	
	private IgawAdpopcornConfiguration() {
		setAPIMode();
	}
	
	private static IgawAdpopcornConfiguration instance = null;
	
	/**
	 * Sets all four domain fields together from one branch, so after it returns they never mix
	 * staging and live hosts.
	 */
	private void setAPIMode() {
		if(TESTMODE) {
			REQ_DOMAIN = REQ_STAGE_DOMAIN;
			CONVERSION_DOMAIN = CONVERSION_STAGE_DOMAIN;
			SNS_DOMAIN = SNS_STAGE_DOMAIN;
			SKPLANET_DOMAIN = SKPLANET_STAGE_DOMAIN;
		} else {
			REQ_DOMAIN = REQ_LIVE_DOMAIN;
			CONVERSION_DOMAIN = CONVERSION_LIVE_DOMAIN;
			SNS_DOMAIN = SNS_LIVE_DOMAIN;
			SKPLANET_DOMAIN = SKPLANET_LIVE_DOMAIN;
		}
	}
	
	public static IgawAdpopcornConfiguration getInstance(Context context) {
		if(instance == null) {
			instance = new IgawAdpopcornConfiguration();
		}
		// Runs even when the instance already exists, so a TESTMODE change made after creation is
		// picked up here; for example, setting TESTMODE to true and then calling getInstance
		// switches REQ_DOMAIN to REQ_STAGE_DOMAIN on the shared object.
		instance.setAPIMode();
		return instance;
	}
}
