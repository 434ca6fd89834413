/*
 * Each instance runs one request and calls the listener on this same background thread, so a
 * listener that touches views must move its work to the main thread itself. Any method value other
 * than 1 is sent as GET, and the body is then ignored.
 */
package com.igaworks.net;

import android.app.Activity;

import com.igaworks.core.IgawLogger;
import com.igaworks.interfaces.HttpCallbackListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One HTTP exchange on its own thread: GET, or POST (method 1, as HttpManagerThread.POST) of a JSON
 * body. Redirects are followed. The listener gets the response body on this thread, or null when
 * the exchange fails or the server answers with an error status.
 */
public class DeeplinkHttpUrlConnectionThread extends Thread {

	private static final int POST = 1;

	/**
	 * Used only as the context handed to the logger.
	 */
	private final Activity activity;
	private final int method;
	private final String url;
	private final String body;
	private final HttpCallbackListener listener;

	public DeeplinkHttpUrlConnectionThread(Activity activity, int method, String url, String body, HttpCallbackListener listener) {
		this.activity = activity;
		this.method = method;
		this.url = url;
		this.body = body;
		this.listener = listener;
	}

	@Override
	public void run() {
		String response = null;
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setInstanceFollowRedirects(true);
			// A connection that takes longer than 15 seconds, or a read stalled for 30 seconds,
			// throws into the catch below, and the listener gets null.
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			if (method == POST) {
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				OutputStream out = connection.getOutputStream();
				// A null body is sent as an empty POST.
				out.write((body != null ? body : "").getBytes("UTF-8"));
				out.close();
			} else {
				connection.setRequestMethod("GET");
			}
			int status = connection.getResponseCode();
			// Only 2xx bodies are read; for any other status nothing is read and the response
			// stays null.
			if (status >= 200 && status < 300) {
				InputStream in = connection.getInputStream();
				ByteArrayOutputStream buf = new ByteArrayOutputStream();
				byte[] chunk = new byte[4096];
				int n;
				while ((n = in.read(chunk)) != -1) {
					buf.write(chunk, 0, n);
				}
				in.close();
				response = buf.toString("UTF-8");
			} else {
				IgawLogger.Logging(activity, "IGAW_QA", "HTTP " + status + " from " + url, 0);
			}
		} catch (Exception e) {
			IgawLogger.Logging(activity, "IGAW_QA", "request failed: " + e, 0);
			response = null;
		} finally {
			// The connection is disconnected on success and on failure, before the listener is
			// called.
			if (connection != null)
				connection.disconnect();
		}
		// The listener gets null for every failure above, whether a thrown exception or a non-2xx
		// status.
		if (listener != null)
			listener.callback(response);
	}

}
