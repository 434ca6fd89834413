/*
 * Fetches one page of the offer list on a background thread and hands the parsed items to a
 * listener on the main thread. For page 1, run() first puts an advertising id on the shared
 * RequestParamBuilder. It takes that id from the stored value, from the asynchronous id callback,
 * or from a three-second timer that falls back to an empty id. The pending and retryCount fields,
 * guarded by this thread's lock, let only the first of the callback and the timer send.
 * sendRequest() posts the q body, openWithRedirects() follows redirects, and deliverResponse()
 * stores the items in AdPopcornManager and reports a status of 0 to 3.
 */
package com.igaworks.adpopcorn.cores.network;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.igaworks.adpopcorn.cores.AdPopcornManager;
import com.igaworks.adpopcorn.cores.RequestParamBuilder;
import com.igaworks.adpopcorn.cores.common.APLogger;
import com.igaworks.adpopcorn.cores.response.CampaignListParser;
import com.igaworks.core.AdvertisingIdClient.ADIDCallbackListener;
import com.igaworks.core.AdvertisingIdClient.AdInfo;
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

import org.json.JSONException;

public class CampaignListThread extends Thread {

	private final String logTag = "APGetCampaignListThread";
	private Context context;

	private RequestParamBuilder parameter;
	private OfferRequestListener callback;
	/**
	 * When false, every failure reports status 1; when true, a failure reports 2 if timedOut was
	 * set and 3 otherwise.
	 */
	private boolean timeoutAware = false;
	/**
	 * Set on a SocketTimeoutException by sendRequest or openWithRedirects on the sending thread,
	 * and read later by the runnable that deliverResponse posts.
	 */
	private boolean timedOut = false;

	private int pageIndex;
	private String queryParam;
	/**
	 * pending and retryCount are read and written only inside synchronized(this) blocks, because
	 * the id callback and the timer may race. Whichever enters first clears pending; the timer
	 * also bumps retryCount so that a late callback sees a nonzero count and skips sending.
	 */
	private boolean pending = true;
	private int retryCount = 0;

	/**
	 * Shared by all instances so that every response is handled on the main looper.
	 */
	private static Handler mainHandler = new Handler(Looper.getMainLooper());

	public CampaignListThread(boolean timeoutAware, Context context, int pageIndex, String queryParam,
			OfferRequestListener callback) {
		this.timeoutAware = timeoutAware;
		this.context = context;
		// The builder comes from the manager singleton, so its enabled flag and ad id are shared
		// with any other code holding it.
		parameter = AdPopcornManager.getInstance(this.context).getParameter();
		timedOut = false;
		this.pageIndex = pageIndex;
		this.queryParam = queryParam;
		retryCount = 0;
		pending = true;
		this.callback = callback;
	}

	@Override
	public void run() {

		super.run();

		try {
			// Paired with setEnabled(false) in the runnable posted by deliverResponse, which
			// brackets the whole request.
			parameter.setEnabled(true);

			// Only page 1 resolves the ad id; later pages send at once with whatever id the
			// builder already holds.
			if (pageIndex == 1) {
				if (parameter.isAdIdDone()) {
					APLogger.log(context, logTag, "AdPOPcornParameter already initialized", APLogger.DEBUG);
					parameter.setGoogleAdId(context, parameter.getGoogleAdId());
					sendRequest();
					return;
				}

				APLogger.log(context, logTag, "AdPOPcornParameter creating...", APLogger.DEBUG);

				// The returned AdInfo decides whether the fallback timer is armed; the callback
				// below sends only while retryCount is still 0.
				AdInfo ainfo = DeviceIDManger.getInstance(context).getAndroidADID(context, new ADIDCallbackListener() {
					@Override
					public void onResult(AdInfo adInfo) {

						APLogger.log(context, logTag, "onResult, adInfo : " + adInfo, APLogger.DEBUG);

						boolean send;
						synchronized (CampaignListThread.this) {
							send = retryCount == 0;
							if (send)
								pending = false;
						}
						if (send) {
							if (adInfo != null) {
								parameter.setGoogleAdId(context, adInfo.getId());
							} else {
								parameter.setGoogleAdId(context, "");
							}
							sendRequest();
						}
					}
				});

				try {
					// The timer is armed only when no AdInfo comes back at once.
					if (ainfo == null) {
						// fall back to an empty ad id if the callback does not arrive in time
						final Timer timer = new Timer();
						timer.schedule(new TimerTask() {
							@Override
							public void run() {
								// Cancelling inside the single run lets the Timer's thread end
								// once this task has fired.
								timer.cancel();
								synchronized (CampaignListThread.this) {
									if (!pending)
										return;
									pending = false;
									retryCount++;
								}
								APLogger.log(context, logTag, "AdInfo timeout", APLogger.DEBUG);

								parameter.setGoogleAdId(context, "");
								sendRequest();
							}
						}, 3000);
					}
				} catch (Exception e) {
				}
			} else {
				APLogger.log(context, logTag, "page index > 1 && already initialized", APLogger.DEBUG);
				sendRequest();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs synchronously on whichever thread calls it: this thread, the thread delivering the id
	 * callback, or the timer thread. Its success path, its timeout catch and its general catch
	 * each call deliverResponse with the body or with null.
	 */
	private void sendRequest() {

		InputStream responseStream = null;
		HttpURLConnection connection = null;

		try {
			URL url = new URL("https://api.offerwall.example/ap/v3/sdk/media/mediaservice.svc/OffersBEQ");

			connection = (HttpURLConnection) url.openConnection();

			connection.setRequestMethod("POST");
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setReadTimeout(3000);
			connection.setConnectTimeout(3000);

			connection.setRequestProperty("User-Agent", System.getProperty("http.agent"));

			// The body is the literal q= followed by the builder's page string for this pageIndex
			// and queryParam, with no further encoding here.
			String qValue = "q=" + parameter.buildPageUrl(context, pageIndex, queryParam);

			BufferedWriter writer = null;
			OutputStream httpbodystr = null;

			APLogger.log(context, "SDK_QA", "APGetCampaignListThread: q : " + qValue, APLogger.DEBUG);

			httpbodystr = connection.getOutputStream();

			writer = new BufferedWriter(new OutputStreamWriter(httpbodystr, "UTF-8"));
			writer.write(qValue);
			writer.flush();
			// The body must be fully written and closed before openWithRedirects calls
			// getInputStream, which sends the request.
			writer.close();
			httpbodystr.close();

			responseStream = openWithRedirects(connection);

			if (responseStream != null) {

				StringBuilder builder = new StringBuilder();
				BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream));

				String line;
				while ((line = reader.readLine()) != null) {
					builder.append(line);
				}
				String httpResponseString = builder.toString();

				APLogger.log(context, "SDK_QA", "httpResponseString: " + httpResponseString, APLogger.DEBUG);
				deliverResponse(httpResponseString);
			} else {
				deliverResponse(null);
			}

		} catch (SocketTimeoutException se) {
			// Marks the timeout so that a timeoutAware caller gets status 2 rather than 3.
			timedOut = true;
			deliverResponse(null);
		} catch (Exception e) {
			e.printStackTrace();
			deliverResponse(null);
		} finally {
			if (responseStream != null) {
				try {
					responseStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			// Build.VERSION.SDK is the API level as a string; FROYO is level 8, so keep-alive is
			// turned off only on levels 7 and below.
			int sdkVersion = Integer.parseInt(Build.VERSION.SDK);
			if (sdkVersion < Build.VERSION_CODES.FROYO) {
				System.setProperty("http.keepAlive", "false");
			}
			connection.disconnect();
		}
	}

	/**
	 * Follows redirects by hand, at most five hops and only to http or https. It returns null
	 * otherwise or when a hop fails.
	 */
	private InputStream openWithRedirects(URLConnection connection) {

		InputStream stream = null;

		try {
			int redirectCount = 0;
			boolean redirect;

			do {
				redirect = false;

				// Redirects are followed by hand so that each hop can be checked against the
				// protocol and count limits below.
				if (connection instanceof HttpURLConnection) {
					((HttpURLConnection) connection).setInstanceFollowRedirects(false);
				}

				stream = connection.getInputStream();

				if (connection instanceof HttpURLConnection) {
					HttpURLConnection urlConnection = (HttpURLConnection) connection;

					int status = urlConnection.getResponseCode();

					APLogger.log(context, "SDK_QA", "URL status: " + status, APLogger.DEBUG);

					// Matches 300, 301, 302, 303, 305 and 307; status 304 (not modified) and the
					// unused 306 count as final responses.
					if (status >= 300 && status <= 307 && status != 306 && status != HttpURLConnection.HTTP_NOT_MODIFIED) {

						URL base = urlConnection.getURL();

						String location = urlConnection.getHeaderField("Location");
						URL target = null;
						if (location != null) {
							// A relative Location is resolved against the current URL; a missing
							// header leaves the target null, which ends the loop with null.
							target = new URL(base, location);
						}

						urlConnection.disconnect();

						// Redirection should be allowed only for HTTP and HTTPS
						// and should be limited to 5 redirections at most.
						if (target == null || !(target.getProtocol().equals("http") || target.getProtocol().equals("https"))
								|| redirectCount >= 5) {

							APLogger.log(context, "SDK_QA", "illegal URL redirect", APLogger.DEBUG);
							return null;
						}

						redirect = true;
						// The new connection uses the default GET with no body, so the POST
						// payload is not sent again after a redirect. The count is checked before
						// it is incremented, so five hops are followed and a sixth redirect
						// returns null.
						connection = target.openConnection();
						connection.setReadTimeout(3000);
						connection.setConnectTimeout(3000);
						redirectCount++;
					}
				}
			} while (redirect);
		} catch (Exception e) {
			// Any failure on any hop yields null, which sendRequest reports as a failed request.
			stream = null;
			if (e instanceof SocketTimeoutException)
				timedOut = true;
		}

		return stream;
	}

	/**
	 * Always posts to the main thread. Status 0 means the body was parsed, with the parser's
	 * result code passed alongside. Status 1 means failure when the request is not timeoutAware.
	 * Statuses 2 and 3 separate a timeout from any other failure when it is.
	 */
	private void deliverResponse(final String httpResponseString) {

		try {
			if (mainHandler == null) {
				mainHandler = new Handler(Looper.getMainLooper());
			}
			mainHandler.post(new Runnable() {

				@Override
				public void run() {
					int resultCode = 0;

					// Runs before parsing, so the builder is disabled whether or not the parse
					// succeeds.
					parameter.setEnabled(false);

					if (httpResponseString != null) {

						APLogger.log(context, "SDK_QA",
									"APGetCampaignListThread: httpResponseString : " + httpResponseString, APLogger.DEBUG);
						try {
							AdPopcornManager.getInstance(context)
											.setRewardItems(
													CampaignListParser
															.parseCampaigns(context,
																	httpResponseString),
													pageIndex);
							// lastResultCode is a static field of the parser read right after
							// parseCampaigns. If parsing throws, resultCode stays 0 in the failure
							// callback.
							resultCode = CampaignListParser.lastResultCode;

							APLogger.log(context, "SDK_QA",
										"APGetCampaignListThread: resultCode : " + resultCode, APLogger.DEBUG);

							if (callback != null) {
								callback.onCallback(0, resultCode);
							}

						} catch (Exception e) {
							e.printStackTrace();
							if (!timeoutAware) {
								if (callback != null) {
									callback.onCallback(1, resultCode);
								}
							} else {
								if (callback != null) {
									callback.onCallback(3, resultCode);
								}
							}
						}
					} else {
						if (!timeoutAware) {
							if (callback != null) {
								callback.onCallback(1, resultCode);
							}
						} else if (timedOut) {
							if (callback != null) {
								callback.onCallback(2, resultCode);
							}
						} else {
							if (callback != null) {
								callback.onCallback(3, resultCode);
							}
						}
					}
				}
			});
		} catch (Exception e) {
		}
	}
}
