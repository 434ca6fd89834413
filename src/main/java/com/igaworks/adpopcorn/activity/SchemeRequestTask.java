package com.igaworks.adpopcorn.activity;

import com.igaworks.adpopcorn.cores.common.APLogger;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * One request of the bridge page's app-scheme campaigns, fetched off the main thread and answered
 * on it. Type 1 asks for the campaign's app (GetAppSchemeEncode), type 4 asks for it again while a
 * download check waits for it, type 2 asks for the reward (RequestAppSchemeRewardEncode). The
 * reply is {"Result":bool, "ResultCode":int, "ResultMsg":text, "PackageName":app}; the app's
 * package name is the output of types 1 and 4, the message that of type 2.
 */
class SchemeRequestTask implements Runnable {
	final ApAbstractBridgeActivity activity;
	final String url;
	final int type;

	SchemeRequestTask(ApAbstractBridgeActivity activity, String url, int type) {
		this.activity = activity;
		this.url = url;
		this.type = type;
	}

	@Override
	public void run() {
		new Thread() {
			public void run() {
				String body = null;
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(3000);
					conn.setReadTimeout(3000);
					BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
					StringBuilder sb = new StringBuilder();
					String line;
					while ((line = in.readLine()) != null)
						sb.append(line);
					in.close();
					body = sb.toString();
				} catch (Exception e) {
					activity.logger.log("[ADPOPCORN]", "[BRIDGE] scheme request failed : " + e, APLogger.ERROR);
				} finally {
					if (conn != null)
						conn.disconnect();
				}
				final String response = body;
				activity.handler.post(new Runnable() {
					public void run() {
						deliver(response);
					}
				});
			}
		}.start();
	}

	final void deliver(String response) {
		try {
			JSONObject json = new JSONObject(response);
			boolean isSuccess = json.optBoolean("Result", false);
			int code = json.optInt("ResultCode", 0);
			if (type == 2) {
				activity.getResultRewardCompleteRequest(true, isSuccess, code, json.optString("ResultMsg", ""));
			} else if (type == 4) {
				activity.getReSchemeCallback(true, isSuccess, code, json.optString("PackageName", ""));
			} else {
				activity.getSchemeCallback(true, isSuccess, code, json.optString("PackageName", ""));
				if (!isSuccess)
					activity.schemeCampaignJavaScriptCaller(false, code, json.optString("ResultMsg", ""));
			}
		} catch (Exception e) {
			if (type == 2)
				activity.checkAppDownloadJavaScriptCaller(false, 0, "unKnown Error!");
			else
				activity.schemeCampaignJavaScriptCaller(false, 0, "unKonwn Error!");
		}
	}
}
