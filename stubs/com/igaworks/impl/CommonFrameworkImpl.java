// Stand-in for the common analytics SDK's framework (com.igaworks.impl), outside code that no registry serves: keeps the app key and user id, records sessions and events to the log.
package com.igaworks.impl;

import android.content.Context;
import android.util.Log;

import com.igaworks.core.RequestParameter;
import com.igaworks.interfaces.ICommonAPCallbackListener;
import com.igaworks.interfaces.IgawRewardItemEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The common framework shared by the SDKs of one app: it keeps the app key and user id
 * (RequestParameter), tells the registered SDK when the user id is set, and records the app's
 * sessions and custom events until they are flushed (to the log: no tracking server is joined).
 */
public class CommonFrameworkImpl {

	private static final String TAG = "IgawCommon";

	private static IgawRewardItemEventListener clientRewardListener;

	private Context context;
	private ICommonAPCallbackListener commonAPCallbackListener;
	private final List<String> events = new ArrayList<String>();
	private long sessionStart = 0;

	public static IgawRewardItemEventListener getClientRewardListener() {
		return clientRewardListener;
	}

	public void startApplication(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		String appKey = RequestParameter.getATRequestParameter(this.context).getAppkey();
		record("app", "start", appKey);
	}

	public void setUserId(String userId) {
		RequestParameter.getATRequestParameter(context).setUserId(userId);
		if (commonAPCallbackListener != null)
			commonAPCallbackListener.OnCommonSetUsn(userId);
	}

	public void setCommonAPCallbackListener(ICommonAPCallbackListener listener) {
		this.commonAPCallbackListener = listener;
	}

	public void startSession(Context context) {
		if (this.context == null && context != null)
			startApplication(context);
		sessionStart = System.currentTimeMillis();
		record("session", "start", null);
	}

	public void endSession() {
		long length = sessionStart > 0 ? System.currentTimeMillis() - sessionStart : 0;
		sessionStart = 0;
		record("session", "end", String.valueOf(length));
	}

	public void custom(String group, String name, String value) {
		record(group, name, value);
	}

	public void flush() {
		List<String> sent;
		synchronized (events) {
			sent = new ArrayList<String>(events);
			events.clear();
		}
		for (String event : sent) {
			Log.d(TAG, "event: " + event);
		}
	}

	private void record(String group, String name, String value) {
		synchronized (events) {
			events.add(group + "/" + name + (value != null ? "/" + value : ""));
		}
	}
}
