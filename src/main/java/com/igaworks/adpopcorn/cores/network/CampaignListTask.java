/*
 * Fetches one page of the campaign list in an AsyncTask and reports the outcome by broadcast, not
 * by the task's result, which is null. On page 1, fetch() first makes sure the shared
 * AdPopcornParameter is initialized, directly or through an advertising-ID callback with a timed
 * retry. sendRequest() posts the campaign query with 10 s timeouts. handleResponse() clears the
 * loading flag, parses the body, gives the campaigns to AdPopcornManager.deliverCampaigns with the
 * page index, and broadcasts a success or failure action.
 */
package com.igaworks.adpopcorn.cores.network;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.igaworks.adpopcorn.cores.AdPopcornManager;
import com.igaworks.adpopcorn.cores.AdPopcornParameter;
import com.igaworks.adpopcorn.cores.parser.ResponseParser;
import com.igaworks.adpopcorn.cores.common.APLogger;
import com.igaworks.core.AdvertisingIdClient.ADIDCallbackListener;
import com.igaworks.core.AdvertisingIdClient.AdInfo;
import com.igaworks.core.DeviceIDManger;

import java.net.SocketTimeoutException;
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
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;

public class CampaignListTask extends AsyncTask<Void, Void, String>{

	APLogger logger = new APLogger();
	
	private final String tag = "APGetCampaignListTask";
		
	/**
	 * When false, every failure broadcasts failAction. When true, a null response from a timeout
	 * broadcasts alertAction and any other failure broadcasts serverErrorAction.
	 */
	private boolean errorMode = false;

	Context context;
	
	/**
	 * Set only by the two timeout catches in sendRequest and read in handleResponse to choose
	 * alertAction.
	 */
	private boolean timedOut = false;
	
	AdPopcornParameter parameter;
	
    /**
     * Receivers must register for these exact action strings to learn the outcome.
     */
    private String successAction = "com.IGAWorks.AdPOPcorn.SUCCESS";
    private String failAction = "com.IGAWorks.AdPOPcorn.FAIL";
    private String alertAction = "com.IGAWorks.AdPOPcorn.ALERT";
    private String serverErrorAction = "com.IGAWorks.AdPOPcorn.SERVER_ERROR";
	
	public CampaignListTask(boolean errorMode, Context activity, int pageIndex, String filter){
		 this.errorMode = errorMode;
		
		this.context = activity;
		// The parameter comes from the AdPopcornManager singleton, so its loading flag and
		// initialization are shared by every task.
		this.parameter = AdPopcornManager.getInstance(context).getParameter();
		this.timedOut = false;
		this.pageIndex = pageIndex;
		this.filter = filter;
		retryCount = 0;
		initialized = true;
	}

	private int pageIndex;
	private String  filter;
	
	boolean initialized = true;
	private int retryCount = 0;
	protected String fetch(Void... params) {
		
		try{
			// Cleared again in handleResponse once a response, or the lack of one, is handled.
			parameter.setLoading(true);
			
			// Only the first page may trigger initialization; later pages assume an earlier page-1
			// fetch already built the parameter.
			if(pageIndex == 1){
				
				if(parameter.isInitialized()) {
					logger.log(tag, "AdPOPcornParameter already initialized", Log.VERBOSE);
					parameter.initialize(context, parameter.getInitData());
					
					sendRequest();
				} else {
					logger.log(tag, "AdPOPcornParameter creating...", Log.VERBOSE);
					ADIDCallbackListener callback = new ADIDCallbackListener() {
						
						@Override
						public void onResult(AdInfo result) {
							
							// Records whether createParameter returned non-null; sendRequest runs
							// either way.
							initialized = parameter.createParameter(context, result.getId()) != null;														
							
							sendRequest();
						}
					};
					AdInfo adInfo = DeviceIDManger.getInstance(context).getAndroidADID(context,callback);
					try{
						// No immediate advertising ID: CampaignRetryTask runs once after 3000 ms,
						// and the Timer is cancelled in finally so its thread stops.
						if(adInfo == null){
							final Timer timer = new Timer();
							final TimerTask retryTask = new  CampaignRetryTask(this);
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
						}
					}catch (Exception e) {

					}
					
				}
			} else { // later pages reuse the already initialized parameter
				logger.log(tag, "page index > 1 && already initialized", Log.VERBOSE);
				sendRequest();
			}
			
			
		} catch (Exception e) {
				e.printStackTrace();
			
		}
		
		// The result is always null, so onPostExecute carries no data.
		return null;
	}
	
	
	private void sendRequest(){
		
		HttpClient httpClient = new DefaultHttpClient();
		try{

			
		HttpParams httpParams = httpClient.getParams();
		// Ten-second connect and read limits; exceeding either sets timedOut before
		// handleResponse(null).
		HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
		HttpConnectionParams.setSoTimeout(httpParams, 10000);
		// Sends the platform's default HTTP agent string as the User-Agent header.
		String userAgent = System.getProperty("http.agent");
		httpClient.getParams().setParameter(CoreProtocolPNames.USER_AGENT, userAgent);
		
		String url = parameter.getUrl();
		HttpPost httppost = new HttpPost(url);
		// pageIndex and filter are encoded into the query, so each task requests exactly one
		// filtered page.
		String query = parameter.buildCampaignQuery(context, pageIndex, filter);
		List<NameValuePair> nameValuePairs  = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("querystring", query));
		
		logger.log("IGAW_QA", "ApGetCampaignListTask: querystring : " + query, Log.VERBOSE);
		
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httppost);
		
			HttpEntity messageEntity = httpResponse.getEntity();
		
			// With a null entity, neither handleResponse nor any broadcast runs.
			if(messageEntity != null){
				try{
					
					String httpResponseString = EntityUtils.toString(messageEntity);
					handleResponse(httpResponseString);

				}finally{
					// In finally, so the entity stream is released even if parsing or delivery
					// throws.
					messageEntity.consumeContent();
				}
			}
		}catch (ConnectTimeoutException e) {
			timedOut = true;
			handleResponse(null);
		}catch (SocketTimeoutException e) {
			timedOut = true;
			handleResponse(null);
		}catch (Exception e) {
			e.printStackTrace();
			handleResponse(null);
		}finally {
			httpClient.getConnectionManager().shutdown();
		}
		
	}
	
	private void handleResponse(String httpResponseString) {
		
		parameter.setLoading(false);
		
		if(httpResponseString != null ){ 
			
			logger.log("IGAW_QA", "ApGetCampaignListTask: httpResponseString : " + httpResponseString, Log.VERBOSE);
			
			try {
				// successAction is broadcast only after deliverCampaigns returns; a JSONException
				// from parsing falls to the failure broadcasts instead.
				AdPopcornManager.getInstance(context).deliverCampaigns(ResponseParser.parse(context,httpResponseString), pageIndex);
				
				Intent i = new Intent();
    			i.setAction(successAction);
    			context.sendBroadcast(i);
    			
			} catch (JSONException e) {
				e.printStackTrace();
				if(!errorMode){
					Intent i = new Intent();
					i.setAction(failAction);
					context.sendBroadcast(i);
				}else{
					Intent i = new Intent();
					i.setAction(serverErrorAction);
					context.sendBroadcast(i);
				}
			}
				
		}else{ // if response is null
			
			if(!errorMode){
				Intent i = new Intent();
    			i.setAction(failAction);
    			context.sendBroadcast(i);
			}else{
				// For example, with errorMode true and a read timeout, timedOut is true and
				// handleResponse(null) broadcasts alertAction. With errorMode false, the same
				// timeout broadcasts failAction.
				if(timedOut){
					Intent i = new Intent();
	    			i.setAction(alertAction);
	    			context.sendBroadcast(i);
				}else{
					Intent i = new Intent();
	    			i.setAction(serverErrorAction);
	    			context.sendBroadcast(i);
				}
			}
			
		}
		
		
		
	}
	
	protected void deliverResult(String result){
		// Calls AsyncTask's own onPostExecute, so the overriding onPostExecute below does no extra
		// work.
		super.onPostExecute(result);
	}

	
	@Override
	protected void onPostExecute(String result){
		deliverResult(result);
	}
	
	
	
	
	@Override
	protected String doInBackground(Void... params) {
		// Runs fetch on the AsyncTask worker thread. Requests sent from the ADID callback or the
		// retry timer run on those threads instead.
		return fetch(params);
	}
}
