/*
 * Sends one POST request to an ad-service endpoint and passes the response text to host.handler as
 * a Message whose what is the request type and whose obj is the body. The constructor picks the
 * staging or production URL for type 24 or 23. run sends at once when the host parameters are
 * ready; otherwise it requests the advertising ID with an AdIdResultListener and, when that
 * returns null, arms a 3-second timer that sends with an empty ID. The listener and the timer
 * share the pending flag, and whichever finds it set clears it and sends.
 */
package com.igaworks.adpopcorn.cores;

import android.os.Build;
import android.os.Message;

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
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

class AdPopcornHttpThread extends Thread
{
	protected Message message;
	/**
	 * Starts as an empty string and is overwritten only when a response stream is read, so a
	 * failed request reports an empty obj rather than null.
	 */
	protected String responseBody = "";
	protected String url = "";
	protected String requestParam = "";
	protected String extra = "";
	protected int requestType = 0;

	final AdPopcornManager host;

	/**
	 * pending is cleared by whichever of the listener or the timer sends first; attempts is reset
	 * here and read by AdIdResultListener, which sends only while it is 0.
	 */
	boolean pending = true;
	int attempts = 0;
	
	public AdPopcornHttpThread(AdPopcornManager ap, int requestType, String requestParam)
	{
		super();
		this.host = ap;
		this.requestType = requestType;
		
		// Type 24 keeps requestParam for its query and type 23 ignores it; any other type leaves
		// url empty, so sendRequest cannot build a URL from it.
		if(requestType == 24)
		{
			host.prepare();
			this.requestParam = requestParam;
			
			if(AdPopcornConfig.useStaging)
				url = "http://staging.ads.example/ap/v3/sdk/media/mediaservice.svc/AppointedCampaignBEQ";
			else
				url = "https://api.ads.example/ap/v3/sdk/media/mediaservice.svc/AppointedCampaignBEQ";
		}
		else if(requestType == 23)
		{
			host.prepare();
			
			if(AdPopcornConfig.useStaging)
				url = "http://staging.ads.example/ap/v3/sdk/media/mediaservice.svc/InhousePromotingOffersBEQ?q=";
			else
				url = "https://api.ads.example/ap/v3/sdk/media/mediaservice.svc/InhousePromotingOffersBEQ?q=";
		}
		
		this.attempts = 0;
		pending = true;
	}

	// Resolves the Google advertising ID (if not known yet) before sending the request.
	@Override
	public void run() 
	{		
		if(host.params.isReady())
		{
			host.logger.log("IGAW_ADPOPCORN", "HttpThreadVer2: AdPOPcornParameter already initialized" , 2);
			host.params.setGoogleAdId(host.context, host.params.getGoogleAdId());
			sendRequest();
		}
		else
		{
			host.logger.log("IGAW_ADPOPCORN", "HttpThreadVer2: AdPOPcornParameter creating..." , 2);

			AdvertisingIdClient.AdInfo adInfo = DeviceIDManger.getInstance(host.context).getAndroidADID(host.context, new AdIdResultListener(this));
			
			try{
				if(adInfo == null)
		        {
		        	// A daemon timer, so it does not keep the process alive; it cancels itself
		        	// before doing any work, so its thread ends after this one run.
		        	final Timer timer = new Timer(true);
		    		timer.schedule(new TimerTask() {
		    			
		    			@Override
		    			public void run() {
		    				timer.cancel();
		    				// Sends with an empty advertising ID only if the listener has not
		    				// already claimed the request.
		    				if(pending)
		    				{
		    					pending = false;

		    					host.params.setGoogleAdId(host.context, "");
		    					
		    					sendRequest();
		    				}
		    			}
		    		}, 3000L);
		        }
			}catch(Exception e){};
			
		}
	}
	
	/**
	 * May run on this thread, on the timer thread or on the thread that delivers the advertising
	 * ID result, depending on which path claimed the request.
	 */
	final void sendRequest()
	{
	    InputStream is = null;
	    String httpResponseString = null;
	    URL url = null;
	    HttpURLConnection conn = null;
	    
	    try
	    {
	        url = new URL(this.url);
	        conn = (HttpURLConnection)url.openConnection();
	        conn.setRequestMethod("POST");
	        conn.setDoInput(true);
	        conn.setDoOutput(true);
	        conn.setReadTimeout(3000);
	        conn.setConnectTimeout(3000);

	        String q = "";
	        
	        if(requestType == 24)
	        {
				// Unlike the campaign list request, the body here is the built query alone,
				// without a q= prefix; type 23 carries ?q= in its URL instead.
				q = host.params.buildCampaignQuery(host.context, requestParam);
				host.logger.log("IGAW_ADPOPCORN", "requestType : " +this.requestType+ ", q : " +q , 2);
	        }
	        else if(requestType == 23)
	        {
	        	q = host.params.encodeRequestQuery(host.context);
	        	host.logger.log("IGAW_ADPOPCORN", "requestType : " +this.requestType+ ", q : " +q , 2);
	        }
	        
	        OutputStream os = conn.getOutputStream();
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
			writer.write(q);
			writer.flush();
			writer.close();
			os.close();

	        is = host.followRedirects(conn);
	        
	        if(is != null)
	        {
	            StringBuilder stringBuilder = new StringBuilder();
	            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
	            String bufferedStrChunk = null;
	            while((bufferedStrChunk = bufferedReader.readLine()) != null)
	            {
	                stringBuilder.append(bufferedStrChunk);
	            }
	            
	            responseBody = stringBuilder.toString();
	            host.logger.log("IGAW_QA", "httpResponseString: "+responseBody , 2);
	        }
	        
	        // A message is sent even when no stream came back, and then it carries the empty
	        // initial body.
	        message = new Message();
	        message.what = requestType;
	        message.obj = responseBody;
	        
	        {
			        host.handler.sendMessage(message);
	        }
	    }
	    catch(Exception e)
	    {
	        e.printStackTrace();
	        
	        // A failure reaches the handler in the same shape, with the same what and usually the
	        // empty initial body.
	        message = new Message();
	        message.what = requestType;
	        message.obj = responseBody;
	        
			{
				host.handler.sendMessage(message);
	        }
	        
	        // The finally block still runs after this return, closing the stream and
	        // disconnecting.
	        return;
	    }
	    finally
	    {
	        if(is != null)
	        {
	            try
	            {
	                is.close();
	            }
	            catch(IOException e)
	            {
	                e.printStackTrace();
	            }
	        }
	        
	        // Can set http.keepAlive to false
	        if(Integer.parseInt(Build.VERSION.SDK) < 8)
	            System.setProperty("http.keepAlive", "false");
	        
	        conn.disconnect();
	    }
	}

}
