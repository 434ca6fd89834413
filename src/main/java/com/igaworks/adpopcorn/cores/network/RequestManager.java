/*
 * Starts numbered network requests and package lookups on worker threads, and routes each result
 * to a listener held in an insertion-ordered map keyed by that number. The request methods
 * register the listener first and then start a GET, POST or package-check thread chosen by the
 * number. The network threads read the body through openWithRedirects(), and every thread ends in
 * deliverResult(). RequestResult fields are reused as carriers: enabled holds the timeout flag,
 * name the body, value an optional payload, checked the install flag and selected the PRE flag.
 */
package com.igaworks.adpopcorn.cores.network;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.igaworks.adpopcorn.cores.common.APLogger;
import com.igaworks.adpopcorn.cores.network.RequestResult;
import com.igaworks.adpopcorn.interfaces.NetResponseListener;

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
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * Runs each numbered request on its own thread. The RequestResult result goes to the listener registered
 * for that number, on the main thread.
 */
public class RequestManager {

	private Context context;
	/**
	 * Written by putCallback on the caller's thread, and read and pruned by deliverResult on the
	 * main thread.
	 */
	private LinkedHashMap callbacks; // NetResponseListener
	private static Handler mainHandler = new Handler(Looper.getMainLooper());

	public RequestManager(Context context) {
		this.context = context;
	}

	@SuppressWarnings("unchecked")
	private void putCallback(int requestType, NetResponseListener callback) {

		if (callbacks == null) {
			callbacks = new LinkedHashMap();
		}

		// With 16 or more entries, the first-inserted key is dropped before the put, so the map
		// holds at most 16 listeners. For example, 16 entries become 15 and the put brings them
		// back to 16.
		if (callbacks.size() > 15) {
			int oldest = (Integer) callbacks.keySet().iterator().next();
			callbacks.remove(oldest);
		}

		// The put is skipped only when the same listener object is already stored. Re-putting an
		// existing key keeps that key's original place in the insertion order.
		if (callbacks.get(requestType) == null || callbacks.get(requestType) != callback) {
			callbacks.put(requestType, callback);
		}
	}

	/**
	 * Numbers with no case here (17, 25 to 27, anything above 29 or below 0) start no thread, but
	 * their listener is still registered. For GET cases the two strings are joined into one URL.
	 */
	public void request(int requestType, String paramUrl1, String paramUrl2, NetResponseListener callback) {

		putCallback(requestType, callback);

		switch (requestType) {
		case 0:
			new GetRequestThread(0, paramUrl1 + paramUrl2).start();
			break;
		case 1:
			new GetRequestThread(1, paramUrl1 + paramUrl2).start();
			break;
		case 2:
			// paramUrl1 is the package name to look up and paramUrl2 is compared with PRE, so
			// paramUrl2 must not be null.
			new PackageCheckThread(context, 2, paramUrl1, paramUrl2).start();
			break;
		case 3:
			new GetRequestThread(3, paramUrl1 + paramUrl2).start();
			break;
		case 4:
			new GetRequestThread(4, paramUrl1 + paramUrl2).start();
			break;
		case 5:
			new GetRequestThread(5, paramUrl1 + paramUrl2).start();
			break;
		case 6:
			new GetRequestThread(6, paramUrl1 + paramUrl2).start();
			break;
		case 7:
			// Neither string is used; the thread checks a fixed package.
			new SktPackageCheckThread(context, 7).start();
			break;
		case 8:
			new GetRequestThread(8, paramUrl1 + paramUrl2).start();
			break;
		case 9:
			new GetRequestThread(9, paramUrl1 + paramUrl2).start();
			break;
		case 10:
			new GetRequestThread(10, paramUrl1 + paramUrl2).start();
			break;
		case 11:
			new GetRequestThread(11, paramUrl1 + paramUrl2).start();
			break;
		case 12:
			// For POST cases paramUrl1 is the URL and paramUrl2 becomes the q value of the body.
			new PostRequestThread(12, paramUrl1, paramUrl2).start();
			break;
		case 13:
			new GetRequestThread(13, paramUrl1 + paramUrl2).start();
			break;
		case 14:
			new GetRequestThread(14, paramUrl1 + paramUrl2).start();
			break;
		case 15:
			new GetRequestThread(15, paramUrl1 + paramUrl2).start();
			break;
		case 16:
			new GetRequestThread(16, paramUrl1 + paramUrl2).start();
			break;
		case 18:
			new PostRequestThread(18, paramUrl1, paramUrl2).start();
			break;
		case 19:
			new PostRequestThread(19, paramUrl1, paramUrl2).start();
			break;
		case 20:
			new GetRequestThread(20, paramUrl1 + paramUrl2).start();
			break;
		case 21:
			new GetRequestThread(21, paramUrl1 + paramUrl2).start();
			break;
		case 22:
			new PackageCheckThread(context, 22, paramUrl1, paramUrl2).start();
			break;
		case 23:
			new GetRequestThread(23, paramUrl1 + paramUrl2).start();
			break;
		case 24:
			new GetRequestThread(24, paramUrl1 + paramUrl2).start();
			break;
		case 28:
			new GetRequestThread(28, paramUrl1 + paramUrl2).start();
			break;
		case 29:
			new PostRequestThread(29, paramUrl1, paramUrl2).start();
			break;
		default:
			break;
		}
	}


	/**
	 * Always uses number 17, and the payload is returned in the result's value so that the
	 * listener can match it to its request.
	 */
	public void requestWithPayload(String paramUrl1, String paramUrl2, String payload, NetResponseListener callback){
		putCallback(17, callback);

		new GetRequestThread(17, paramUrl1 + paramUrl2, payload).start();
	}

	/**
	 * Thread which performs a GET request and delivers the result.
	 */
	private class GetRequestThread extends Thread {

		private final String logTag = "GetHttpRequestThread";

		private int requestType;
		private String url;
		/**
		 * Stays empty on any failure, so listeners receive an empty name rather than null.
		 */
		private String responseBody = "";
		private boolean timedOut;
		private String extraData = "";

		private GetRequestThread(int requestType, String url) {
			this.requestType = requestType;
			this.url = url;
			extraData = "";
			timedOut = false;
		}
		
		private GetRequestThread(int requestType, String url, String payload) {
			this.requestType = requestType;
			this.url = url;
			extraData = payload;
			timedOut = false;
		}

		@Override
		public void run() {
			super.run();

			InputStream responseStream = null;
			URL requestUrl = null;
			HttpURLConnection connection = null;

			try {
				APLogger.log(context, logTag, "requestType = " + requestType, APLogger.DEBUG);
				APLogger.log(context, logTag, "url = " + url, APLogger.DEBUG);

				requestUrl = new URL(url);
				connection = (HttpURLConnection) requestUrl.openConnection();

				connection.setRequestMethod("GET");

				// set it to true if you will request metadata from a url stream
				connection.setDoInput(true);

				connection.setReadTimeout(3000);
				connection.setConnectTimeout(3000);

				responseStream = openWithRedirects(connection);

				if (responseStream != null) {

					StringBuilder builder = new StringBuilder();
					BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream));

					String line;
					while ((line = reader.readLine()) != null) {
						builder.append(line);
					}

					responseBody = builder.toString();

					APLogger.log(context, "SDK_QA", "httpResponseString: " + responseBody, APLogger.DEBUG);
				}
			} catch (SocketTimeoutException se) {
				timedOut = true;
			} catch (ConnectTimeoutException ce) {
				timedOut = true;
			} catch (Exception e) {

				e.printStackTrace();
			} finally {

				if (responseStream != null) {
					try {
						responseStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				disableKeepAliveOnOldSdk();

				if (connection != null) {
					connection.disconnect();
				}
			}

			RequestResult result = new RequestResult();
			// enabled carries the timeout flag, so a true value means a socket or connect timeout,
			// not success.
			result.setEnabled(timedOut);
			result.setName(responseBody);
			// The value is set only for a non-empty payload, which requestWithPayload supplies.
			if (extraData != null && extraData.length() > 0) {
				result.setValue(extraData);
			}

			deliverResult(requestType, result);
		}
	}

	/**
	 * Thread which performs a POST request with a "q" parameter and delivers
	 * the result.
	 */
	public class PostRequestThread extends Thread {

		private final String logTag = "PostHttpRequestThread";

		private int requestType;
		private String url;
		private String responseBody = "";
		private boolean timedOut;

		private String query;

		public PostRequestThread(int requestType, String url, String query) {
			this.requestType = requestType;

			this.url = url;
			timedOut = false;

			this.query = query;
		}

		@Override
		public void run() {
			super.run();

			InputStream responseStream = null;
			URL requestUrl = null;
			HttpURLConnection connection = null;

			try {
				APLogger.log(context, logTag, "url = " + url, APLogger.DEBUG);
				APLogger.log(context, logTag, "q = " + query, APLogger.DEBUG);

				requestUrl = new URL(this.url);
				connection = (HttpURLConnection) requestUrl.openConnection();

				connection.setRequestMethod("POST");

				// set it to true if you will request metadata from a url
				// stream
				connection.setDoInput(true);
				connection.setDoOutput(true);
				connection.setReadTimeout(3000);
				connection.setConnectTimeout(3000);

				BufferedWriter writer = null;
				OutputStream httpbodystr = null;
				// The query is appended exactly as given; any form encoding is the caller's job.
				String qValue = "q=" + query;

				httpbodystr = connection.getOutputStream();
				writer = new BufferedWriter(new OutputStreamWriter(httpbodystr, "UTF-8"));

				// 파라미터 전송
				writer.write(qValue);
				writer.flush();

				// Closing the body before openWithRedirects matters, because getInputStream sends
				// the request.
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

					responseBody = builder.toString();

					APLogger.log(context, "SDK_QA", "httpResponseString: " + responseBody, APLogger.DEBUG);
				}
			} catch (SocketTimeoutException se) {
				timedOut = true;
				se.printStackTrace();
			} catch (ConnectTimeoutException ce) {
				timedOut = true;
				ce.printStackTrace();
			} catch (Exception e) {

				e.printStackTrace();
			} finally {
				if (responseStream != null) {
					try {
						responseStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				disableKeepAliveOnOldSdk();

				if (connection != null) {
					connection.disconnect();
				}
			}

			RequestResult result = new RequestResult();
			result.setEnabled(timedOut);
			result.setName(responseBody);

			deliverResult(requestType, result);
		}
	}

	/**
	 * 
	 * http redirect 처리를 위해 URLConnection.setFollowRedirects() 대신 이 method 를 사용해 주세요.
	 * 
	 * @param connection
	 * @return stream
	 */
	private InputStream openWithRedirects(URLConnection connection) {

		InputStream stream = null;

		try {
			int redirectCount = 0;
			boolean redirect;

			do {
				redirect = false;

				if (connection instanceof HttpURLConnection) {
					((HttpURLConnection) connection).setInstanceFollowRedirects(false);
				}

				stream = connection.getInputStream(); // may throw IOException

				if (connection instanceof HttpURLConnection) {
					HttpURLConnection urlConnection = (HttpURLConnection) connection;

					int status = urlConnection.getResponseCode();

					// Follows 300, 301, 302, 303, 305 and 307; status 304 and status 306 are
					// returned as they are.
					if (status >= 300 && status <= 307 && status != 306 && status != HttpURLConnection.HTTP_NOT_MODIFIED) {
						// redirect received

						URL base = urlConnection.getURL();

						String location = urlConnection.getHeaderField("Location");
						URL target = null;
						if (location != null) {
							target = new URL(base, location);
						}

						urlConnection.disconnect();

						// Redirection should be allowed only for HTTP and HTTPS
						// and should be limited to 5 redirections at most.
						if (target == null || !(target.getProtocol().equals("http") || target.getProtocol().equals("https"))
								|| redirectCount >= 5) {

							// A missing Location, a protocol other than http or https, or a sixth
							// redirect ends with null; the count is checked before each increment.
							return null;
						}

						redirect = true;
						connection = target.openConnection();
						connection.setReadTimeout(3000);
						connection.setConnectTimeout(3000);
						redirectCount++;
					}
				}
			} while (redirect);
		} catch (Exception e) {
			// The caller then leaves responseBody empty. A timeout is swallowed here, so timedOut
			// is set only by timeouts thrown outside this method.
			stream = null;
		}

		return stream;
	}

	/*
	 * Turns off HTTP keep-alive on SDK versions below 8.
	 */
	private void disableKeepAliveOnOldSdk() {
		// Build.VERSION.SDK is the API level string; FROYO is level 8.
		int sdkVersion = Integer.parseInt(Build.VERSION.SDK);

		if (sdkVersion < Build.VERSION_CODES.FROYO) {
			System.setProperty("http.keepAlive", "false");
		}
	}

	/**
	 * Runs on the main thread so that listeners can touch the UI. If the map is still null, no
	 * listener is told.
	 */
	private void deliverResult(final int requestType, final RequestResult result) {

		try {
			if (mainHandler == null) {
				mainHandler = new Handler(Looper.getMainLooper());
			}

			mainHandler.post(new Runnable() {

				@Override
				public void run() {

					if (callbacks != null) {

						Object o = callbacks.get(requestType);

						// When no listener is stored for this number, every stored listener
						// receives the result and none is removed.
						if (o == null) {
							// no listener for this request type: notify all registered listeners
							Iterator i = callbacks.keySet().iterator();
							while (i.hasNext()) {
								o = callbacks.get(i.next());
								((NetResponseListener) o).onNetResponseListener(requestType, result);
							}
						} else {

							((NetResponseListener) o).onNetResponseListener(requestType, result);

							// A matched listener is used once. If number 3 is answered and
							// removed, a second result for 3 without a new registration goes to
							// every remaining listener.
							callbacks.remove(requestType);
						}
					}
				}
			});
		} catch (Exception e) {
		}
	}

	public class PackageCheckThread extends Thread {
		private int requestCode;
		private Context context;
		private String packageName = "";
		private boolean installed;
		private boolean preMode;

		public PackageCheckThread(Context context, int requestCode, String packageName, String offerId) {
			this.context = context;
			this.requestCode = requestCode;
			this.packageName = packageName;
			this.installed = false;
			// offerId must not be null; only the exact string PRE turns preMode on.
			if (offerId.equals("PRE"))
				preMode = true;
			else
				preMode = false;
		}

		@Override
		public void run() {
			super.run();

			/**
			 * device package check from package manager
			 */
			if (packageName != null || (packageName != null && !packageName.equals("default_schema"))) {
				try {
					PackageManager pm = context.getPackageManager();
					// getApplicationInfo throws when the package is not installed, and that
					// exception leaves installed false.
					pm.getApplicationInfo(packageName, 0);
					installed = true;
				} catch (Exception e) {
					installed = false;
				}
			}

			RequestResult result = new RequestResult();
			result.setChecked(installed);
			// selected echoes preMode so that the listener knows which kind of check it asked for.
			result.setSelected(preMode);
			deliverResult(requestCode, result);
		}
	}
	
	public class SktPackageCheckThread extends Thread 
	{
		private int requestCode;
		private Context context;
		private boolean installed;
		private String sktPackageName = "com.skt.skaf.A000Z00040";
		
		public SktPackageCheckThread(Context context, int requestCode) 
		{
			this.context = context;
			this.requestCode = requestCode;
			this.installed = false;
		}

		@Override
		public void run() 
		{
			super.run();
			
			try {
				PackageManager pm = context.getPackageManager();
				pm.getApplicationInfo(sktPackageName, 0);
				installed = true;
			
			} catch (Exception e) {
				installed = false;
			}

			RequestResult result = new RequestResult();
			result.setChecked(installed);
			// Only checked is set; the other fields keep RequestResult's defaults.
			deliverResult(requestCode, result);
		}
	}
	
}
