/*
 * Performs one GET on its own thread and hands an HttpResponse to the owner's deliverResponse
 * together with the request type. Socket and connect timeouts set timedOut. Any other exception
 * leaves the body empty and timedOut false, so callers see an empty body in both cases.
 * finishRequest is called in finally whether or not the request succeeded, before disconnect and
 * before delivery.
 */
package com.igaworks.adpopcorn.cores.net;

import com.igaworks.adpopcorn.cores.common.APLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.conn.ConnectTimeoutException;

class GetHttpRequestThread extends Thread {
	private final String TAG = "GetHttpRequestThread";
	private boolean timedOut;
	private int requestType;
	final HttpRequestManager owner;
	private String responseBody = "";
	private String url = "";
	private String extraData = "";

	GetHttpRequestThread(HttpRequestManager owner, int requestType, String url) {
		this.owner = owner;
		this.requestType = requestType;
		this.url = url;
		this.extraData = "";
		this.timedOut = false;
	}

	private GetHttpRequestThread(HttpRequestManager owner, int requestType,
			String url, String extraData) {
		this.owner = owner;
		this.requestType = requestType;
		this.url = url;
		this.extraData = extraData;
		this.timedOut = false;
	}

	public void run() {
		// Thread.run with no Runnable target does nothing; the work follows.
		super.run();

		URLConnection urlConn = null;
		HttpURLConnection connection = null;
		InputStream in = null;

		try {
			APLogger.log(this.owner.context, "GetHttpRequestThread",
					"requestType = " + this.requestType, 3);
			APLogger.log(this.owner.context, "GetHttpRequestThread", "url = "
					+ this.url, 3);

			urlConn = new URL(this.url).openConnection();

			connection = (HttpURLConnection) urlConn;
			connection.setRequestMethod("GET");
			connection.setDoInput(true);
			// Both limits are 3000 ms, so a slow server ends in timedOut rather than a long wait.
			connection.setReadTimeout(3000);
			connection.setConnectTimeout(3000);

			in = this.owner.getResponseStream(connection);

			if (in != null) {
				StringBuilder sb = new StringBuilder();
				BufferedReader br = new BufferedReader(
						new InputStreamReader(in));
				String line = "";

				// Lines are joined without separators.
				while ((line = br.readLine()) != null) {
					sb.append(line);
				}

				this.responseBody = sb.toString();

				APLogger.log(this.owner.context, "IGAW_QA",
						"httpResponseString: " + this.responseBody, 3);
			}
		} catch (SocketTimeoutException e) {
			this.timedOut = true;
		} catch (ConnectTimeoutException e) {
			this.timedOut = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			// Runs on every path, including after an exception.
			this.owner.finishRequest();

			if (connection != null) {
				connection.disconnect();
			}
		}

		HttpResponse response = new HttpResponse();
		response.setTimedOut(this.timedOut);
		response.setResponseBody(this.responseBody);

		// extraData is attached only when non-empty; the public constructor sets it to empty.
		if ((this.extraData != null) && (this.extraData.length() > 0)) {
			response.setExtraData(this.extraData);
		}

		this.owner.deliverResponse(this.requestType, response);
	}
}
