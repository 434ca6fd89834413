/*
 * Posts one encoded query to a media service endpoint on its own thread and reports the reply to
 * the owner's handler. The constructor picks the endpoint from the request type and the
 * AdPopcornConfig.staging flag. run() first makes sure the owner's AdPopcornParameter is ready: it
 * either reapplies stored init data or creates the parameter from the advertising ID inside a
 * callback. sendRequest() then builds the form body, executes the POST and posts a Message back to
 * the owner's handler. A 3000 ms retry is scheduled when no advertising ID comes back at once.
 */
package com.igaworks.adpopcorn.cores;

import android.os.Message;
import android.util.Log;

import com.igaworks.core.AdvertisingIdClient;
import com.igaworks.core.AdvertisingIdClient.AdInfo;
import com.igaworks.core.DeviceIDManger;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * Thread that posts an encoded query to the media service and hands the
 * response body to the owner's handler, using the request type as the
 * message id (22 : event page, 23 : in-house promoting campaign, 24 : campaign detail).
 */
class HttpRequestThread extends Thread {

	/**
	 * Supplies the parameter, logger, context and handler used by run() and sendRequest(); it must
	 * be fully set up before the thread starts.
	 */
	final AdPopcornManager owner;
	
	/**
	 * HTTP client variables.
	 */
	protected String url = "";
	/**
	 * Set only for types 22 and 24; type 23 leaves it empty because its query comes from
	 * buildEventQuery instead.
	 */
	protected String query = "";
	protected String payload = "";

	/**
	 * Which connection is it.
	 */
	protected int requestType = 0;

	/**
	 * The message to send out through the handler.
	 */
	protected Message message;

	/**
	 * Holder of response body.
	 */
	protected String responseBody = "";

	/**
	 * Active flag.
	 */
	boolean active = true;

	/**
	 * Attempt counter.
	 */
	int attempts = 0;

	/**
	 * HTTP Thread.
	 * 
	 * @param owner
	 *            the AdPOPcornManager object which is used as an argument on
	 *            constructor.
	 * @param Type
	 *            request type
	 * @param Query
	 *            request query
	 */
	public HttpRequestThread(AdPopcornManager owner, int Type, String Query) {
		this.owner = owner;

		this.requestType = Type;
		// A type other than 22, 23 or 24 leaves url empty, and sendRequest then attaches no form
		// body.
		if (this.requestType == 22) {
			this.query = Query;

			if (AdPopcornConfig.staging) {
				this.url = "http://test.media.example/AdPOPcorn/2/api/Media/MediaService.svc/GetEventPageDataByEncodedQuery?querystring=";
			} else {
				this.url = "http://prod.media.example/AdPOPcorn/2/api/Media/MediaService.svc/GetEventPageDataByEncodedQuery?querystring=";
			}
			
		} else if (this.requestType == 24) {
			// Types 24 and 23 call owner.prepare() on the constructing thread, before run() can
			// start; type 22 does not.
			this.owner.prepare();
			this.query = Query;
			
			if (AdPopcornConfig.staging) {
				this.url = "http://test.media.example/adpopcorn/2/api/media/MediaService.svc/GetCampaignDetailDataByEncodedQuery";
			} else {
				this.url = "http://prod.media.example/adpopcorn/2/api/media/MediaService.svc/GetCampaignDetailDataByEncodedQuery";
			}
			
		} else if (this.requestType == 23) {
			this.owner.prepare();
			
			if (AdPopcornConfig.staging) {
				this.url = "http://test.media.example/adpopcorn/2/Api/Media/MediaService.svc/GetInHousePromotingCampaignDataByEncodedQuery?querystring=";
			} else {
				this.url = "http://prod.media.example/adpopcorn/2/Api/Media/MediaService.svc/GetInHousePromotingCampaignDataByEncodedQuery?querystring=";
			}
			
			
		}
		this.attempts = 0;
		this.active = true;
	}

	@Override
	public void run() {
		
		// An existing parameter is refreshed with its stored init data for the current context,
		// and the request goes out on this thread.
		if(owner.parameter.isInitialized()) {
			owner.logger.log("IGAW_ADPOPCORN", "HttpThreadVer2: AdPOPcornParameter already initialized", Log.VERBOSE);
			owner.parameter.initialize(owner.context, owner.parameter.getInitData());
			
			sendRequest();
		} else {
			owner.logger.log("IGAW_ADPOPCORN", "HttpThreadVer2: AdPOPcornParameter creating...", Log.VERBOSE);
			// The callback builds the parameter from the advertising ID and then sends, so the
			// request runs on whatever thread delivers the result.
			AdInfo advertisingId = DeviceIDManger.getInstance(owner.context).getAndroidADID(owner.context, new AdvertisingIdClient.ADIDCallbackListener() {
				
				@Override
				public void onResult(AdInfo result) {
					
					owner.parameter.createParameter(owner.context, result.getId());
					sendRequest();
					
				}
			});
			
			// A null return means the ID was not available synchronously. HttpThreadRetryTask is
			// run once after 3000 ms, and the finally block cancels the Timer so its background
			// thread ends even if the retry throws. Scheduling errors are swallowed.
			if(advertisingId == null) {
				try {
					final Timer timer = new Timer();
					final TimerTask retryTask = new HttpThreadRetryTask(this);
					timer.schedule(new TimerTask() {
						@Override
						public void run() {
							try {
								retryTask.run();
							} finally {
								timer.cancel();
							}
						}
					}, 3000);
				}catch (Exception ex) {}
			}
		}
	}

	final void sendRequest() {
		
		// initialize HTTP utilities objects and variables
		HttpClient httpClient = new DefaultHttpClient();
        try {
			
			HttpParams httpParams = httpClient.getParams();
			// Connect and read each time out after 3000 ms; a timeout lands in the catch block,
			// which still notifies the handler.
			HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
			HttpConnectionParams.setSoTimeout(httpParams, 3000);
			
			HttpPost httppost = new HttpPost(this.url);
			
			// Types 22 and 24 build the query from the stored query, while 23 uses
			// buildEventQuery. The result travels as a single UTF-8 form field named "querystring"
			// in the POST body.
			if (this.requestType == 22) {
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				String qs = owner.parameter.buildQuery(owner.context, this.query);
				owner.logger.log("IGAW_ADPOPCORN", "requestType : " + this.requestType + ", qs : " + qs, Log.VERBOSE);
				nameValuePairs.add(new BasicNameValuePair("querystring", qs));
				
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
			} else if (this.requestType == 24) {
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				String qs = owner.parameter.buildQuery(owner.context, this.query);
				owner.logger.log("IGAW_ADPOPCORN", "requestType : " + this.requestType + ", qs : " + qs, Log.VERBOSE);
				nameValuePairs.add(new BasicNameValuePair("querystring", qs));
				
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
			} else if (this.requestType == 23) {
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				String qs = owner.parameter.buildEventQuery(owner.context);
				owner.logger.log("IGAW_ADPOPCORN", "requestType : " + this.requestType + ", qs : " + qs, Log.VERBOSE);
				nameValuePairs.add(new BasicNameValuePair("querystring", qs));
				
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
			}
			
			// execute HTTP connection
			HttpResponse response = httpClient.execute(httppost);
			HttpEntity messageEntity = response.getEntity();
			// With a null entity, responseBody keeps its earlier value, which is the empty string
			// on a first send.
			if (messageEntity != null) {
				this.responseBody = EntityUtils.toString(messageEntity);
			}
			
			// create a message to send it through the handler
	    	this.message = new Message();
	    	// what carries the request type, so the handler can tell the three kinds of reply
	    	// apart.
	    	this.message.what = this.requestType;
	    	this.message.obj = this.responseBody;
	    	
	    	owner.handler.sendMessage(this.message);
			
		} catch (Exception e) {
			// On any Exception the handler is still notified with the same what; obj holds
			// whatever body was read, "" if none.
			e.printStackTrace();
			
			// create a message to send it through the handler
	    	this.message = new Message();
	    	this.message.what = this.requestType;
	    	this.message.obj = this.responseBody;
	    	
	    	owner.handler.sendMessage(this.message);
		} finally {
			// Runs on both paths, so the client's connections are released whether the request
			// succeeded or failed.
			httpClient.getConnectionManager().shutdown();
		}
	}
}
