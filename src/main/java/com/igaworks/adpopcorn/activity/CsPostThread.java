/*
 * Posts a customer-support message on a background thread and hands the outcome back to the UI.
 * The endpoint is chosen from AdPopcornManager.stagingMode when the thread is built. run() sends
 * the auth key, message, email and the owner's etcMode as one Base64 payload. It then reads the
 * reply through a manual redirect loop and keeps it in response. Afterwards deliverResult
 * dismisses the owner's progress dialog and posts a CsResultRunnable holding this thread to the
 * main looper, through the static handler in ApCSActivity_NT.
 */
package com.igaworks.adpopcorn.activity;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.igaworks.adpopcorn.cores.AdPopcornManager;
import com.igaworks.adpopcorn.cores.common.APLogger;
import com.igaworks.util.IgawBase64;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

class CsPostThread extends Thread {
	/**
	 * Stays empty when the request fails or no stream comes back; otherwise it holds every reply
	 * line joined together.
	 */
	String response = "";
	private String url = "";
	private String msg = null;
	private String email = null;
	private String authKey = null;
	final ApCSActivity_NT owner; 

	public CsPostThread(ApCSActivity_NT owner, String authKey, String msg, String email) {
		this.owner = owner;

		this.authKey = authKey;
		this.msg = msg;
		this.email = email;

		// The staging flag is read once here, so changing it after construction does not move this
		// thread to the other endpoint.
		if (AdPopcornManager.stagingMode)
			url = "https://staging.ad-service.example/ap/v3/sdk/media/MediaService.svc/PostCSBEQ?";
		else
			url = "https://api.ad-service.example/ap/v3/sdk/media/MediaService.svc/PostCSBEQ?";
	}

	@Override
	public void run() {
		super.run();

		HttpURLConnection conn = null;
		InputStream in = null;
		try {

			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoInput(true);
			conn.setDoOutput(true);
			// These 3-second timeouts cover only the first connection; openFollowingRedirects sets
			// the same values on each redirect target.
			conn.setReadTimeout(3000);
			conn.setConnectTimeout(3000);

			// write data
			String parameterFormat = String.format("authkey=%s&msg=%s&email=%s&etc=%b", authKey, msg == null ? null : msg.replace("&", "and"), email, owner.etcMode);
			// the auth key is masked in the log output
			String loggedParameters = String.format("authkey=%s&msg=%s&email=%s&etc=%b", "****", msg, email, owner.etcMode);
			owner.logger.log("SDK_QA", "PostCSService: parameterFormat : " + loggedParameters, APLogger.INFO);

			// Each & in msg has already become "and", so "Q&A" is sent as "QandA", and a null msg
			// is formatted as the text null. The whole string is then Base64-encoded into the
			// single form field q.
			String msgFormat = "q=" + IgawBase64.encodeString(parameterFormat);
			OutputStream os = conn.getOutputStream();
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
			writer.write(msgFormat);
			writer.flush();
			writer.close();
			os.close();

			in = openFollowingRedirects(conn);

			// A null stream means a rejected redirect or a failed read, and then response keeps
			// its empty value.
			if(in != null) {
				StringBuilder sb = new StringBuilder();
				String line;
				BufferedReader rd = new BufferedReader(new InputStreamReader(in));
				// readLine drops line breaks, so a reply with the lines "a" and "b" is stored as
				// "ab".
				while ((line = rd.readLine()) != null) {
					sb.append(line);
				}

				response = sb.toString();
				owner.logger.log("SDK_QA", "httpResponseString: " + response, APLogger.INFO);
			}


		} catch (Exception e) {
			// On a caught exception the dialog is dismissed here and once more by deliverResult.
			owner.dismissProgressDialog();
			e.printStackTrace();

		} finally {

			if(in != null) {
				try {
					in.close();
				} catch (IOException e) {

					e.printStackTrace();
				}
			}

			// Build.VERSION.SDK is the API level as a string; below 8, keep-alive is switched off
			// for the whole process.
			if (Integer.parseInt(Build.VERSION.SDK) < 8) {
				System.setProperty("http.keepAlive", "false");
			}
			conn.disconnect();
		}
		// Runs after success and after a caught failure alike, so the UI hears back in both cases.
		deliverResult();
	}

	/**
	 * Follows redirects by hand with automatic following turned off, opening each Location in
	 * turn. A status of 400 or more makes getInputStream throw, which ends in the catch and a null
	 * result.
	 */
	private InputStream openFollowingRedirects(URLConnection uc) {
		InputStream in = null;
		int n = 0;
		boolean followRedirect = false;
		try {
			do {
				if (uc instanceof HttpURLConnection) {
					((HttpURLConnection) uc).setInstanceFollowRedirects(false);
				}

				in = uc.getInputStream();
				// Reset on each pass so the loop stops unless this response is a redirect that
				// gets followed.
				followRedirect = false;

				if (uc instanceof HttpURLConnection) {
					HttpURLConnection u = (HttpURLConnection) uc;
					int stat = u.getResponseCode();
					
					owner.logger.log("SDK_QA", "URL status: " + stat, APLogger.INFO);

					// Codes 300 to 307, except 304 and 306, count as redirects: 302 and 307 are
					// followed, while 304, 306 and 308 are not.
					if (stat >= 300 && stat <= 307 && stat !=306 && stat != HttpURLConnection.HTTP_NOT_MODIFIED) {
						URL base = u.getURL();
						// get location from redirect header field
						String loc = u.getHeaderField("Location");
						URL target = null;

						if (loc != null) {
							// A relative Location such as /next is resolved against the current
							// URL.
							target = new URL(base, loc);
						}
						u.disconnect();

						// ensure the URL is correct
						if (target == null || !(target.getProtocol().equals("http") || target.getProtocol().equals("https")) || n >= 5) {
							// n counts redirects already followed, so five hops succeed and a
							// sixth redirect, seen when n is 5, returns null. A missing Location
							// or a scheme other than http or https also ends here.
							owner.logger.log("SDK_QA", "illegal URL redirect", APLogger.INFO);
							return null;
						}

						// open a new URLConnection
						uc = target.openConnection();
						// The new connection only gets its timeouts here; the top of the loop
						// turns off its automatic redirects before reading.
						uc.setReadTimeout(3000);
						uc.setConnectTimeout(3000);
						n++;
						followRedirect = true;
					}
				}
			} while(followRedirect);
		} catch (Exception e) {
			in = null;
		}

		return in;
	}

	/**
	 * Dismisses the dialog, then posts CsResultRunnable on the main looper. The shared handler is
	 * created lazily on first use.
	 */
	public void deliverResult() {
		owner.dismissProgressDialog();

		if (ApCSActivity_NT.mainHandler == null) {
			ApCSActivity_NT.mainHandler = new Handler(Looper.getMainLooper());
		}
		// Posting to the main looper makes CsResultRunnable run on the UI thread with this thread,
		// and its response, as its argument.
		ApCSActivity_NT.mainHandler.post(new CsResultRunnable(this));
	}

}
