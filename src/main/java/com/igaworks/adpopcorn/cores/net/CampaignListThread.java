/*
 * Fetches one page of the campaign list on its own thread and posts the raw response, or null on
 * any failure, to a runnable on the main looper. run marks the shared config busy. For page 1 on
 * an uninitialized config, it first asks for the advertising id through a listener and a
 * three-second timeout task, both built around this thread. Otherwise it sends at once.
 * requestCampaigns writes the form body, getResponseStream follows redirects by hand, and
 * deliverResult posts the outcome together with this thread.
 */
package com.igaworks.adpopcorn.cores.net;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.igaworks.adpopcorn.cores.AdPopcornConfig;
import com.igaworks.adpopcorn.cores.AdPopcornCore;
import com.igaworks.adpopcorn.cores.common.APLogger;
import com.igaworks.core.AdvertisingIdClient;
import com.igaworks.core.DeviceIDManger;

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
import java.util.Timer;
import java.util.TimerTask;

public class CampaignListThread extends Thread {
	private final String logTag = "APGetCampaignListThread";

	Context context;

	/**
	 * Taken once in the constructor from the AdPopcornCore singleton, and shared with every other
	 * user of that config.
	 */
	AdPopcornConfig paramHolder;
	int pageIndex;
	private String keyword;

	boolean silent = false;
	/**
	 * Set only by a SocketTimeoutException in the request or in a redirect hop. It is never
	 * cleared after the constructor, so it stays true once set.
	 */
	boolean timedOut = false;

	boolean awaitingAdId = true;
	int retryCount = 0;

	CampaignCallback callback;

	private static Handler mainHandler = new Handler(Looper.getMainLooper());

	public CampaignListThread(boolean slt, Context context, int pageIndex,
			String keyword, CampaignCallback callback) {

		this.silent = slt;
		this.context = context;

		this.paramHolder = AdPopcornCore.getInstance(context).getConfig();

		this.timedOut = false;

		this.pageIndex = pageIndex;
		this.keyword = keyword;

		this.retryCount = 0;
		this.awaitingAdId = true;
		this.callback = callback;
	}

	public void run()

	{
		super.run();

		try {
			// Set before any branch, so the config is busy even while the advertising id is
			// awaited.
			this.paramHolder.setBusy(true);

			// Only page 1 may wait for the ad id. For example, pageIndex 2 goes straight to
			// requestCampaigns whatever the config's state.
			if (this.pageIndex == 1) {

				if (this.paramHolder.isInitialized() == false) {
					APLogger.log(this.context, "APGetCampaignListThread",
							"AdPOPcornParameter creating...", 3);

					AdvertisingIdClient.AdInfo adInfo = DeviceIDManger
							.getInstance(this.context).getAndroidADID(
									this.context,
									new CampaignAdIdListener(this));

					// Without an immediate answer, fall back to an empty ad id after three seconds.
					if (adInfo == null) {
						try {
							// Each run gets a fresh Timer, and the cancel in the finally stops its
							// thread after the single task, even if that task throws.
							final Timer t = new Timer();
							final CampaignTimeoutTask task = new CampaignTimeoutTask(this);
							t.schedule(new TimerTask() {
								public void run() {
									try {
										task.run();
									} finally {
										t.cancel();
									}
								}
							}, 3000);
						} catch (Exception ex) {
						}
					}
				} else {
					APLogger.log(this.context, "APGetCampaignListThread",
							"AdPOPcornParameter already initialized", 3);
					this.paramHolder.setAdId(this.context,
							this.paramHolder.getAdId());
					requestCampaigns();
				}

			} else {
				APLogger.log(this.context, "APGetCampaignListThread",
						"page index > 1 && already initialized", 3);
				requestCampaigns();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	void requestCampaigns() {
		String result = null;

		URLConnection urlConn = null;
		HttpURLConnection connection = null;
		InputStream in = null;

		try {

			String url = this.paramHolder.getCampaignUrl();
			urlConn = new URL(url).openConnection();

			connection = (HttpURLConnection) urlConn;
			connection.setRequestMethod("POST");
			connection.setDoInput(true);
			connection.setDoOutput(true);
			// Read and connect each give up after 3000 ms, and the resulting
			// SocketTimeoutException is caught below.
			connection.setReadTimeout(3000);
			connection.setConnectTimeout(3000);

			connection.setRequestProperty("User-Agent", System.getProperty("http.agent"));

			// The body is one form field, the literal q= followed by the config's query for this
			// page and keyword, written as UTF-8.
			String q = "q=" + this.paramHolder.buildQuery(this.context, this.pageIndex, this.keyword);
			APLogger.log(this.context, "IGAW_QA", "APGetCampaignListThread: q : " + q, APLogger.DEBUG);

			OutputStream os = connection.getOutputStream();
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
			writer.write(q);
			writer.flush();
			writer.close();
			os.close();

			in = getResponseStream(connection);

			if (in != null) {
				StringBuilder sb = new StringBuilder();
				BufferedReader br = new BufferedReader(new InputStreamReader(in));
				String line = "";

				// readLine drops line breaks, so a response with the lines a and b arrives as ab.
				while ((line = br.readLine()) != null) {
					sb.append(line);
				}

				result = sb.toString();
				APLogger.log(this.context, "IGAW_QA", "httpResponseString: " + result, APLogger.DEBUG);

				deliverResult(result);
			} else {
				deliverResult(null);
			}
		} catch (SocketTimeoutException e) {
			// Flagged before the post, so the thread handed to the runnable already carries it.
			this.timedOut = true;
			deliverResult(null);
		} catch (Exception ex) {
			ex.printStackTrace();

			deliverResult(null);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			// Build.VERSION.SDK is a string. Below API 8, keep-alive is switched off for the whole
			// process through the system property.
			if (Integer.parseInt(Build.VERSION.SDK) < 8) {
				System.setProperty("http.keepAlive", "false");
			}

			connection.disconnect();
		}
	}

	// Follows at most five HTTP/HTTPS redirects by hand.
	private InputStream getResponseStream(URLConnection conn) {
		// Counts the hops already followed and is checked before each new hop, so at most five are
		// taken and a sixth redirect returns null.
		int redirectCount = 0;
		InputStream is = null;
		try {
			boolean redirect;
			do {
				if ((conn instanceof HttpURLConnection)) {
					((HttpURLConnection) conn).setInstanceFollowRedirects(false);
				}
				is = conn.getInputStream();

				redirect = false;

				if ((conn instanceof HttpURLConnection)) {
					HttpURLConnection httpCon = (HttpURLConnection) conn;

					int stat = httpCon.getResponseCode();
					APLogger.log(this.context, "IGAW_QA", "URL status: " + stat, APLogger.DEBUG);

					// Redirect statuses are 300 to 307 except 304 and 306. For example, 302 and
					// 307 redirect, while 304 falls through and its stream is returned.
					if ((stat >= 300) && (stat <= 307) && (stat != 306) && (stat != 304)) {
						URL base = httpCon.getURL();
						String location = httpCon.getHeaderField("Location");
						URL target = null;
						if (location != null) {
							target = new URL(base, location);
						}
						httpCon.disconnect();

						// A missing Location, a scheme other than http or https, or a sixth hop
						// each end the method with null.
						if ((target == null)
								|| (
										(!target.getProtocol().equals("http"))
										&& (!target.getProtocol().equals("https"))
										)
								|| (redirectCount >= 5)
							) {
							APLogger.log(this.context, "IGAW_QA", "illegal URL redirect", APLogger.DEBUG);
							return null;
						}

						redirect = true;
						// The next hop is a new connection with only the timeouts set, so it uses
						// the default GET and the form body is not sent again.
						conn = target.openConnection();
						conn.setReadTimeout(3000);
						conn.setConnectTimeout(3000);
						redirectCount++;
					}
				}
			} while (redirect);
		} catch (Exception ex) {
			is = null;
			if (ex instanceof SocketTimeoutException) {
				this.timedOut = true;
			}
			ex.printStackTrace();
		}

		return is;
	}

	private void deliverResult(final String result) {
		try {
			if (this.mainHandler == null) {
				this.mainHandler = new Handler(Looper.getMainLooper());
			}
			// The raw text, or null, goes to the main thread together with this thread. A failed
			// post is swallowed, and then nothing is delivered.
			this.mainHandler.post(new CampaignResultRunnable(this, result));
		} catch (Exception e) {
		}
	}
}
