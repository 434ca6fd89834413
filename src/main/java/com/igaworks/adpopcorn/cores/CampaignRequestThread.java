/*
 * Runs one HTTP POST, either the open-banner request (type 24) or the promotion request (type 23),
 * off the UI thread. It posts the response body back to the owner's main-thread handler as a
 * Message whose what is the request type. The constructor runs on the caller's thread and shows
 * the owner's loading dialog. run first makes sure the owner's parameters are ready, either by
 * refreshing them or by waiting on an advertising-ID lookup. sendRequest then builds the form body
 * from the owner's query builders.
 */
package com.igaworks.adpopcorn.cores;

import android.os.Message;

import com.igaworks.core.DeviceIDManger;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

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

class CampaignRequestThread extends Thread {    
	
	final AdPopcornSdk owner;
	
	protected String url =  "";
	protected String query = "";
	protected String tag = "";
	protected int requestType = 0;
	protected Message message;
	protected String responseBody = "";	

	boolean active = true;
	int retries = 0;
	
	/**
	 * Types other than 24 and 23 leave url empty and show no loading dialog; each endpoint pair is
	 * chosen by AdPopcornCore.initialized.
	 */
	public CampaignRequestThread(AdPopcornSdk owner, int type, String query) {
		super();
		this.owner = owner;
		this.requestType = type;
		
		// 24 : open banner, 23 : promotion
		if(type == 24) {
			this.owner.showLoading();
			this.query = query;
			if(AdPopcornCore.initialized)
				this.url =  "https://staging.ads.example/ap/v3/sdk/media/mediaservice.svc/AppointedCampaignBEQ";
			else
				this.url =  "https://api.ads.example/ap/v3/sdk/media/mediaservice.svc/AppointedCampaignBEQ";			
		} else if(type == 23) {
			this.owner.showLoading();
			if(AdPopcornCore.initialized)
				this.url =  "https://staging.ads.example/ap/v3/sdk/media/mediaservice.svc/InhousePromotingOffersBEQ?q=";
			else
				this.url =  "https://api.ads.example/ap/v3/sdk/media/mediaservice.svc/InhousePromotingOffersBEQ?q=";			
		}
		
		retries = 0;        
		this.active = true;
	}

	@Override
	public void run() {
		
		// With initialized parameters the advertising ID is refreshed and the request is sent at
		// once on this thread.
		if(owner.parameters.isInitialized()) {
			owner.logger2.log("IGAW_ADPOPCORN", "HttpThreadVer2: AdPOPcornParameter already initialized", 2);
			owner.parameters.refresh(owner.context, owner.parameters.getAdvertisingId());
		
			sendRequest();
		}	
		else {
			owner.logger2.log("IGAW_ADPOPCORN", "HttpThreadVer2: AdPOPcornParameter creating...", 2);
					
			// Otherwise DeviceIdCallback receives this thread. If the lookup returns null, a
			// TimeoutTask for this thread is also scheduled after 3000 ms, and run returns without
			// sending.
			DeviceIdCallback callback = new DeviceIdCallback(this);
					
			if(DeviceIDManger.getInstance(owner.context).getAndroidADID(owner.context, callback) == null) {
						
				try {
					Timer timer = new Timer();
					TimeoutTask task = new TimeoutTask(this);
					timer.schedule(task, 3000L);
					
				} catch( Exception ex ) {}
			}
		}			
	}
	
	final void sendRequest() {
		HttpClient client = null;
		
	    try {	    	
	    	client = new DefaultHttpClient();
            HttpParams params = client.getParams();
            
            // Both connecting and reading time out after 3 seconds.
            HttpConnectionParams.setConnectionTimeout(params, 3000);
            HttpConnectionParams.setSoTimeout(params, 3000);

		    HttpPost post = new HttpPost(this.url);

	        if(this.requestType == 24) {
	        	
	        	List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
	        	String q = owner.parameters.getOpenBannerQuery(owner.context, this.query);
		        
	        	owner.logger2.log("IGAW_ADPOPCORN","requestType : " + this.requestType + ", q : " + q, 2);
		        
	        	postParameters.add(new BasicNameValuePair("q",q));
		        
	        	// The query goes as a single form field q, URL-encoded in UTF-8.
	        	post.setEntity(new UrlEncodedFormEntity(postParameters,HTTP.UTF_8));

	        } else if(this.requestType == 23) {
	        	
	        	List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
	        	String q = owner.parameters.getPromotionQuery(owner.context); 

	        	owner.logger2.log("IGAW_ADPOPCORN","requestType : " + this.requestType + ", q : " + q, 2);          			
	        	postParameters.add(new BasicNameValuePair("q",q));
			        			
	        	post.setEntity(new UrlEncodedFormEntity(postParameters,HTTP.UTF_8));
		    }

			HttpResponse response = client.execute(post);
			HttpEntity entity = response.getEntity();	
			
			if(entity!=null) {
				responseBody = EntityUtils.toString(entity);
			}

			message = new Message();
			message.what = this.requestType;
			message.obj = responseBody;
	        owner.handler2.sendMessage(message);
	
	    }catch (Exception e) { 
	    	e.printStackTrace();
	       
	    	// A failure still posts a message of the same type, carrying responseBody, which stays
	    	// "" unless it was read, so the handler runs and hides the loading dialog.
	    	message = new Message();  
	    	message.what = this.requestType;
	    	message.obj = responseBody;
	        owner.handler2.sendMessage(message);
	    } finally {
	    	// The connection manager is shut down whether or not the request succeeded.
	    	if(client != null) client.getConnectionManager().shutdown();
	    }
	}		
}
