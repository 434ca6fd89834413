/*
 * Drives the client-side reward flow: it holds the app parameters, keeps the URL and request
 * builders in step with the app key, hash key and usn, and passes results to listeners. A
 * reward-info request goes through checkAndRequestReward, which needs a reward listener and an
 * advertising ID, then connectRewardServer starts a RewardRequestThread whose reply is posted to
 * the main-thread handler. parseRewardItems fills rewardSettings from a reward-info response, and
 * didGiveRewardItem and its Unity variant later read those stored keys to build completion
 * requests. Completion replies are parsed by handleRewardResult and passed on through
 * onDidGiveRewardItemResult.
 */
package com.igaworks.adpopcorn.cores;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.igaworks.adpopcorn.cores.campaign.RewardResponseParser;
import com.igaworks.adpopcorn.cores.campaign.RewardResult;
import com.igaworks.adpopcorn.cores.common.APUpdateLog;
import com.igaworks.adpopcorn.cores.common.AdPopcornLogger;
import com.igaworks.adpopcorn.cores.common.AdPopcornUtils;
import com.igaworks.adpopcorn.cores.net.reward.RewardRequestBuilder;
import com.igaworks.adpopcorn.cores.net.server.RewardSettings;
import com.igaworks.adpopcorn.cores.net.server.ServerUrlBuilder;
import com.igaworks.adpopcorn.interfaces.AdPopcornConfig;
import com.igaworks.adpopcorn.interfaces.IAdPOPcornEventListener;
import com.igaworks.adpopcorn.interfaces.IAdPOPcornExtensionEventListener;
import com.igaworks.core.DeviceIDManger;
import com.igaworks.impl.CommonFrameworkImpl;
import com.igaworks.interfaces.IgawRewardItem;
import com.igaworks.interfaces.IgawRewardItemEventListener;

import java.util.List;

/**
 * Both static listeners are shared by every instance, so the last call to setOfferWallListener or
 * setExtensionListener on any instance wins, while the reward listener, builders and
 * rewardSettings belong to each instance.
 */
public class AdPopcornCore {

	public static boolean initialized = false;

	protected Context context;
	protected String usn = "";
	protected String usnValue = "";
	protected AdPopcornParameters parameters;

	protected String market = null;

	/**
	 * 오퍼월 플랫폼 연동 Listener
	 */
	protected static IAdPOPcornEventListener offerWallListener = null;

	/**
	 * 멀티 익스텐션 플랫폼 연동 Listener
	 */
	protected static IAdPOPcornExtensionEventListener extensionListener = null;

	/**
	 * 리워드 지급 플랫폼 연동 Listener
	 */
	protected IgawRewardItemEventListener rewardListener = null;

	/**
	 * 디버깅 로그 (로그캣) 연동 플랫폼
	 */
	protected AdPopcornLogger logger = new AdPopcornLogger();

	/**
	 * 리워드 서버 URL 생성 관련 클래스
	 */
	protected ServerUrlBuilder urlBuilder = new ServerUrlBuilder();

	/**
	 * 리워드 지급 요청 관련 클래스
	 */
	protected RewardRequestBuilder requestBuilder = new RewardRequestBuilder();

	/**
	 * 리워드 정보 응답 파싱 결과
	 */
	protected RewardSettings rewardSettings = new RewardSettings();

	/**
	 * 리워드 과금 허용 여부
	 */
	protected boolean rewardEnabled = false;

	/**
	 * 리워드 지급 요청 관련 쓰레드
	 */
	protected RewardRequestThread requestThread;

	/**
	 * Created on the main looper, so messages that RewardRequestThread posts from its background
	 * thread are handled on the UI thread; the shown callers send code 2 for reward info and 3 for
	 * completion, and the thread uses 1 for failures.
	 */
	Handler handler = new RewardMessageHandler(this, Looper.getMainLooper());

	/**
	 * Set to this at the end of the constructor and handed to RewardResponseParser in
	 * parseRewardItems.
	 */
	protected AdPopcornCore core = null;


	/**
	 * 플랫폼 연동을 위한 생성자
	 * @param ctx context (컨택스트)
	 * @param config AdPOPcornConfig (플랫폼설정정보)
	 */
	public AdPopcornCore(Context ctx, AdPopcornConfig config) {

		this.context = ctx;
		// The cast needs config to be an AdPopcornParameters at runtime; any other AdPopcornConfig
		// implementation throws ClassCastException here.
		parameters = (AdPopcornParameters) config;

		// The app key read from the context replaces any key in the config before either builder
		// is initialised, so both builders start with it.
		parameters.setAppKey(AdPopcornUtils.getAppKey(context));

		urlBuilder.init(parameters.getAppKey(), parameters.getHashKey(), parameters.getUsn(), context);
		requestBuilder.init(parameters.getAppKey(), parameters.getUsn(), context);

		
		Log.d("IGAW_QA","adpopcorn sdk version : " + APUpdateLog.SDK_VERSION);	
		Log.d("IGAW_QA","adpopcorn sdk media key : " + parameters.getAppKey());

		core = this;

	}

	public void showAdPage(String viewKey, String designType, String target, boolean isRewardUsed) {
		logger.log("IGAW_ADPOPCORN", "SHOW AD PAGE ", 2);
		// 반환값은 사용되지 않음
		parameters.isExtensionMode();
	}

	/**
	 * 애드팝콘 플랫폼 이벤트 Listener 설정
	 */
	public void setOfferWallListener(IAdPOPcornEventListener listener) {
		// Static field, so the listener is shared by all instances and read by the static
		// notifyOfferWallClosed.
		offerWallListener = listener;
	}

	/**
	 * 애드팝콘 멀티 익스턴션 이벤트 Listener 설정 (with Reward)
	 */
	public void setExtensionListener(IAdPOPcornExtensionEventListener listener) {
		extensionListener = listener;
	}

	/**
	 * SDK Exception 로그 출력
	 * 
	 * @param e exception
	 * @param level 사용되지 않음
	 */
	protected void logException(Exception e, int level) {
		// The trace recorded is that of this call site, not the stack trace of e, which appears
		// only through its toString.
		StackTraceElement[] elements = new Throwable().getStackTrace();
		logger.logWithTrace("IGAW_ADPOPCORN", elements, e.toString(), 0);
	}

	/**
	 * 리워드 정보 요청에 대한 response를 파싱하는 메소드
	 */
	public void processRewardItems(String responseMsg, Context mContext) {
		try {
			// Must run before the rewardSettings reads below, because it overwrites the stored
			// success flag, message and keys with the values from this response.
			List<IgawRewardItem> rewardItems = parseRewardItems(responseMsg);
			if(rewardItems == null)
				logger.log("IGAW_ADPOPCORN_CLIENT_REWARD", "rewardItem null", 0);
			// A null or empty list gives no callback at all; the listener is called only when at
			// least one item was parsed.
			if (rewardItems != null && rewardItems.size() > 0) {

				IgawRewardItem[] igawRewardItems = rewardItems.toArray(new IgawRewardItem[] {});
				onGetRewardInfo(rewardSettings.isSuccess(), rewardSettings.getMessage(), igawRewardItems);
			}
		} catch (Exception e) {
			logger.log("IGAW_ADPOPCORN_CLIENT_REWARD", "\uc544\uc774\ud15c \uc9c0\uae09 \uc694\uccad \uc2e4\ud328 = \n " + e.getMessage(),
					0);
			e.printStackTrace();
		}
	}

	/**
	 * 서버로부터 받은 response를 파싱하는 메소드 (파싱된 리워드 리스트 반환)
	 */
	protected List<IgawRewardItem> parseRewardItems(String responseMsg) {
		RewardResponseParser parser = new RewardResponseParser(responseMsg, core);
		List<IgawRewardItem> rewardItems = parser.getRewardItems();

		// These six fields are overwritten on every call, so the app, user and currency keys later
		// used for completion requests come from the most recent parsed response.
		rewardSettings.setSuccess(parser.isSuccess());
		rewardSettings.setAppKey(parser.getAppKey());
		rewardSettings.setResultCode(parser.getResultCode());
		

		rewardSettings.setUserKey(parser.getUserKey());
		rewardSettings.setMessage(parser.getMessage());
		rewardSettings.setCurrencyKey(parser.getCurrencyKey());


		return rewardItems;
	}

	/**
	 * 리워드 연동 지원 리스너 (Client) 설정 여부 Return
	 */
	public boolean isRewardListenerSet() {
		// Falls back to the client listener registered with CommonFrameworkImpl when none was set
		// on this instance; a listener set directly is never replaced here.
		if (rewardListener == null && CommonFrameworkImpl.getClientRewardListener() != null)
			setRewardListener(CommonFrameworkImpl.getClientRewardListener());

		if (rewardListener != null)
			return true;

		return false;
	}

	/**
	 * 리워드 연동 리스너를 설정하는 메소드
	 */
	public void setRewardListener(IgawRewardItemEventListener listener) {
		rewardListener = listener;
	}

	/**
	 * 리워드 지급 요청 콜백 메소드
	 */
	public void onGetRewardInfo(boolean isCheckAuth, String comment, IgawRewardItem[] _items) {
		// With no listener set, this callback and onDidGiveRewardItemResult are dropped silently.
		if (rewardListener != null) {
			rewardListener.onGetRewardInfo(isCheckAuth, comment, _items);
		}
	}

	/**
	 * 리워드 지급 요청 결과 콜백 메소드
	 */
	public void onDidGiveRewardItemResult(boolean result, String message, int reward_qty, String rewardKey) {
		if (rewardListener != null) {
			rewardListener.onDidGiveRewardItemResult(result, message, reward_qty, rewardKey);
		}
	}

	/**
	 * 클라이언트 리워드 지급 완료 요청 메소드
	 */
	public void didGiveRewardItem(String demoninationCode) {
		logger.log("IGAW_ADPOPCORN_CLIENT_REWARD", "Did Give Reward Item", 2);
		try {
			// Without a cached advertising ID the request is deferred: DeviceIDManger looks the ID
			// up and is given a RewardCompleteAdidCallback holding this core and the code; with
			// one, the request goes out at once.
			if (!parameters.hasAdid()) {
				DeviceIDManger deviceIdManager = DeviceIDManger.getInstance(this.context);

				deviceIdManager.getAndroidADID(context, new RewardCompleteAdidCallback(this, demoninationCode));

			} else {
				sendCompleteRewardRequest(demoninationCode, parameters.getAdid());
			}
		} catch (Exception e) {
			logger.log("IGAW_ADPOPCORN_CLIENT_REWARD", "didGiveRewardItem Exception - \n " + e.getMessage(),
					0);
			e.printStackTrace();
		}
	}

	/**
	 * 클라이언트 리워드 지급 완료 요청 전송 메소드
	 * 
	 * @param adid
	 */
	private void sendCompleteRewardRequest(String demoninationCode, String adid) {
		try {
			String rewardUrl = "";

			// Until parseRewardItems has run, these keys are whatever RewardSettings holds
			// initially, so a completion request relies on an earlier reward-info response.
			String app_key = rewardSettings.getAppKey();
			String user_key = rewardSettings.getUserKey();
			String currency_key = rewardSettings.getCurrencyKey();

			rewardUrl = requestBuilder.buildRewardCompleteUrl(app_key, user_key, currency_key, demoninationCode, adid);

			// Code 3 marks a completion reply, and demoninationCode travels with the message as
			// its rewardkey bundle entry.
			requestThread = new RewardRequestThread(this, rewardUrl, 3, demoninationCode);
			// As a daemon thread the request never keeps the process from exiting; requestThread
			// holds only the latest thread, and earlier ones keep running without a reference.
			requestThread.setDaemon(true);
			requestThread.start();

		} catch (Exception e) {
			logger.log("IGAW_ADPOPCORN_CLIENT_REWARD", "sendCompleteClientRewardRequest Exception - \n " + e.getMessage(),
					0);
			e.printStackTrace();
		}
	}

	/**
	 * 클라이언트 리워드 지급 요청 - for Unity Platform
	 */
	public void didGiveRewardItemForUnity(String unity_reward_key, String demoninationCode) {
		logger.log("IGAW_ADPOPCORN_CLIENT_REWARD", "Did Give Reward Item For Unity", 2);
		try {

			if (!parameters.hasAdid()) {
				DeviceIDManger deviceIdManager = DeviceIDManger.getInstance(this.context);

				deviceIdManager.getAndroidADID(context,
						new UnityRewardCompleteAdidCallback(this, unity_reward_key, demoninationCode));

			} else {
				sendCompleteRewardRequestForUnity(unity_reward_key, demoninationCode, parameters.getAdid());
			}
		} catch (Exception e) {
			logger.log("IGAW_ADPOPCORN_CLIENT_REWARD",
					"didGiveRewardItemForUnity Exception - \n " + e.getMessage(), 0);
			e.printStackTrace();
		}
	}

	/**
	 * 클라이언트 리워드 지급 요청
	 */
	private void sendCompleteRewardRequestForUnity(String unity_reward_key, String demoninationCode, String adid) {
		try {
			String rewardUrl = "";

			String app_key = rewardSettings.getAppKey();
			String user_key = rewardSettings.getUserKey();

			// Unlike the non-Unity path, unity_reward_key takes the currency-key position and the
			// stored currency key is not used.
			rewardUrl = requestBuilder.buildRewardCompleteUrl(app_key, user_key, unity_reward_key, demoninationCode, adid);

			requestThread = new RewardRequestThread(this, rewardUrl, 3, demoninationCode);
			requestThread.setDaemon(true);
			requestThread.start();

		} catch (Exception e) {
			logger.log("IGAW_ADPOPCORN_CLIENT_REWARD",
					"sendCompleteClientRewardRequestForUnity Exception - \n " + e.getMessage(),
					0);
			e.printStackTrace();
		}
	}

	/**
	 * 클라이언트 리워드 지급 처리 
	 */
	public void handleRewardResult(String responseMsg, String rewardKey, Context context) {

		try {
			logger.log("IGAW_ADPOPCORN_CLIENT_REWARD", "\uc544\uc774\ud15c \uc9c0\uae09 \ucc98\ub9ac \ud655\uc815 \uc694\uccad", 2);

			// A parse failure jumps to the catch below, in which case the listener gets no result
			// callback.
			RewardResult result = parseRewardResponse(responseMsg);

			boolean didSucceeded = result.isSuccess();
			int did_reward_quantity = result.getRewardQuantity();
			String didRewardMessage = result.getMessage();

			logger.log("IGAW_ADPOPCORN_CLIENT_REWARD",
					"callback On Reward Completed " + didSucceeded + "/" + didRewardMessage + "/" + did_reward_quantity
							+ "/" + rewardKey, 2);
			// rewardKey is passed through unchanged, so listeners can tie the result to the code
			// sent in the completion request.
			onDidGiveRewardItemResult(didSucceeded, didRewardMessage, did_reward_quantity, rewardKey);

		} catch (Exception e) {
			logger.log("IGAW_ADPOPCORN_CLIENT_REWARD", "\uc544\uc774\ud15c \uc9c0\uae09 \ucc98\ub9ac \ud655\uc815 \uc644\ub8cc \uc2e4\ud328 - \n" + e.getMessage(),
					0);
			e.printStackTrace();
		}
	}

	/**
	 * 리워드 컴플릿 응답 파서
	 */
	protected RewardResult parseRewardResponse(String responseMsg) {
		String logMsg = "HTTP JSON Response = " + responseMsg;
		StackTraceElement[] elements = new Throwable().getStackTrace();
		// Logged at level 3 with the caller's stack trace and the full raw response body.
		logger.logWithTrace("IGAW_ADPOPCORN_CLIENT_REWARD", elements, logMsg, 3);
		RewardResult result = new RewardResult(responseMsg);

		result.parse();

		return result;
	}
	/**
	 * 클라이언트 리워드 정보 요청
	 */
	public void checkAndRequestReward() {

		try {
			// Without a reward listener, even after the CommonFrameworkImpl fallback, the whole
			// request is skipped and nothing is logged.
			if (isRewardListenerSet()) {
				if (!parameters.hasAdid()) {
					DeviceIDManger deviceIdManager = DeviceIDManger.getInstance(this.context);

					deviceIdManager.getAndroidADID(context, new RewardInfoAdidCallback(this));
				} else {
					connectRewardServer(parameters.getAdid());
				}
			}
		} catch (Exception e) {
			// Exceptions are printed but reach neither the logger nor any listener.
			e.printStackTrace();
		}
	}

	/**
	 * 리워드 서버로 요청
	 * @param adid
	 */
	private void connectRewardServer(String adid) {
		try {
			String urlStr = urlBuilder.buildRewardInfoUrl(adid);
			logger.log("IGAW_ADPOPCORN_CLIENT_REWARD", "CONNECT TO ADPOPCORN REWARD SERVER by URL : " + urlStr,
					2);

			// A null URL from buildRewardInfoUrl skips the request, leaving only the log line
			// above.
			if (urlStr != null) {
				// The three-argument constructor leaves the reward key empty, so this message
				// carries no bundle.
				requestThread = new RewardRequestThread(this, urlStr, 2);
				requestThread.setDaemon(true);
				requestThread.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 인터널 함수
	 * 
	 * 리워드 과금 허용 여부를 지정하는 메소드
	 */
	public void setRewardEnabled(boolean rewardEnabled) {
		this.rewardEnabled = rewardEnabled;
	}

	/**
	 * 인터널 함수
	 * 리워드 과금 허용 여부를 리턴하는 메소드
	 */
	public boolean getRewardEnabled() {
		return rewardEnabled;
	}

	/**
	 * 애드팝콘 오퍼월 닫힘을 리스너에 알리는 메소드
	 */
	public static void notifyOfferWallClosed() {
		// Static and null-checked, so calling it before setOfferWallListener does nothing.
		if (offerWallListener != null){
			Log.d("IGAW_QA", "called onClosedOfferWallPage");
			offerWallListener.OnClosedOfferWallPage();
		}
	}

	
	public void setUsn(String value) {
		Log.d("IGAW_QA", "adpopcorn sdk setUsn :" +value);
		parameters.setUsn(value);
		// Only urlBuilder is re-initialised here; requestBuilder keeps the usn from its last init.
		urlBuilder.init(parameters.getAppKey(), parameters.getHashKey(), parameters.getUsn(), context);
	}

	public void setAppParameter(String key, String value) {
		
		parameters.setParameter(key, value);

		// key.equals throws NullPointerException for a null key; keys other than the app key and
		// hash key are stored but leave both builders unchanged.
		if(key.equals("igaworks_app_key")){
			// Both builders are rebuilt from the updated parameters, so later URLs use the new
			// key.
			urlBuilder.init(parameters.getAppKey(), parameters.getHashKey(), parameters.getUsn(), context);
			requestBuilder.init(parameters.getAppKey(), parameters.getUsn(), context);
		}else if(key.equals("igaworks_hash_key")){
			urlBuilder.init(parameters.getAppKey(), parameters.getHashKey(), parameters.getUsn(), context);
			requestBuilder.init(parameters.getAppKey(), parameters.getUsn(), context);
		}
	}

	/**
	 * AdPOPcornParameters Return
	 */
	public AdPopcornParameters getParameters(){
		return parameters;
	}

	/**
	 * Market 지정
	 * 
	 * @param market
	 */
	public void setMarket(String market) {
		parameters.setMarket(market);
	}

	/**
	 * Restore Usn using SharedPreferences.
	 * @param context
	 */
	public void restoreUsn(Context context){
		SharedPreferences prefs = context.getSharedPreferences("adpopcorn_parameter", Context.MODE_PRIVATE);
		String restoredUsn = prefs.getString("adpopcorn_sdk_usn", "__UNDEFINED__USN__");
		Log.d("IGAW_QA","restoreUsn : "+restoredUsn);
		// The sentinel default marks a missing entry, so setUsn, and with it the urlBuilder
		// re-init, runs only when a usn was stored earlier.
		if(!restoredUsn.equals("__UNDEFINED__USN__"))
			setUsn(restoredUsn);

	}

	/**
	 * Restore Market using Shared Preferences
	 * @param context
	 */
	public void restoreMarket(Context context){
		SharedPreferences prefs = context.getSharedPreferences("adpopcorn_parameter", Context.MODE_PRIVATE);
		String restoredMarket = prefs.getString("adpopcorn_sdk_market", "__UNDEFINED__MARKET__");
		// Applied only when an entry was stored; setMarket writes to parameters alone and leaves
		// both builders as they are.
		if(!restoredMarket.equals("__UNDEFINED__MARKET__"))
			setMarket(restoredMarket);
	}
}
