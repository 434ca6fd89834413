/*
 * Performs one POST on its own thread with the body q=<params> in UTF-8, then passes an
 * HttpResponse with the body and the timeout flag to the owner's deliverResponse. It follows
 * GetHttpRequestThread, except that it writes a body and also prints stack traces for timeouts.
 * finishRequest runs in finally on every path before the response is delivered.
 */
package com.igaworks.adpopcorn.cores.net;

import com.igaworks.adpopcorn.cores.common.APLogger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.conn.ConnectTimeoutException;

public class PostHttpRequestThread extends Thread {
	private final String TAG = "PostHttpRequestThread";
	private boolean timedOut;
	private int requestType;
	private String postParams;

	private String url = "";
	final HttpRequestManager owner;
	private String responseBody = "";

	public PostHttpRequestThread(HttpRequestManager owner, int requestType,
			String url, String postParams) {
		this.owner = owner;
		this.requestType = requestType;
		this.url = url;
		this.timedOut = false;
		this.postParams = postParams;
	}

	public void run() {
		// Thread.run does nothing without a Runnable target.
		super.run();

		URLConnection urlConn = null;
		HttpURLConnection connection = null;
		InputStream in = null;

		try {
			APLogger.log(this.owner.context, "PostHttpRequestThread",
					"url = " + this.url, 3);
			APLogger.log(this.owner.context, "PostHttpRequestThread", "q = "
					+ this.postParams, 3);

			urlConn = new URL(this.url).openConnection();

			connection = (HttpURLConnection) urlConn;
			connection.setRequestMethod("POST");
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setReadTimeout(3000);
			connection.setConnectTimeout(3000);

			// postParams is written as is, with no URL encoding here: a value of a=1 yields the
			// body q=a=1, and null yields q=null.
			String q = "q=" + this.postParams;

			OutputStream os = connection.getOutputStream();
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(
					os, "UTF-8"));
			writer.write(q);
			writer.flush();
			// Closing the writer finishes the request body before the response is read.
			writer.close();
			os.close();

			in = this.owner.getResponseStream(connection);

			if (in != null) {
				StringBuilder sb = new StringBuilder();
				BufferedReader br = new BufferedReader(
						new InputStreamReader(in));
				String line = "";

				while ((line = br.readLine()) != null) {
					sb.append(line);
				}

				// Lines are joined without separators; the body stays empty if no stream was
				// returned or an exception occurred.
				this.responseBody = sb.toString();

				APLogger.log(this.owner.context, "IGAW_QA",
						"httpResponseString: " + this.responseBody, 3);
			}
		} catch (SocketTimeoutException e) {
			// Both timeout types set timedOut; other exceptions leave it false with an empty body.
			this.timedOut = true;
			
			e.printStackTrace();
		} catch (ConnectTimeoutException e) {
			this.timedOut = true;
			e.printStackTrace();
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

			this.owner.finishRequest();

			if (connection != null) {
				connection.disconnect();
			}
		}

		HttpResponse response = new HttpResponse();
		response.setTimedOut(this.timedOut);
		response.setResponseBody(this.responseBody);

		this.owner.deliverResponse(this.requestType, response);
	}
}
