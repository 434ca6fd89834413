/*
 * Sends one POST for offer campaigns on a background thread and hands the raw response to the
 * manager's handler as a Message whose what is the request type. If the config is not yet
 * initialized, run first asks for the advertising id. OfferAdIdListener and a three-second
 * OfferRequestTimeoutTask then race, guarded by waiting and retryCount under this object's lock,
 * and the winner calls sendRequest. Otherwise run calls sendRequest directly. Only request types
 * 23 and 24 get a URL and a query.
 */
package com.igaworks.adpopcorn.cores;

import android.os.Build;
import android.os.Message;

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
import java.net.URL;
import java.net.URLConnection;
import java.util.Timer;
import java.util.TimerTask;

class OfferRequestThread extends Thread
{
	protected String url = "";
	protected String requestParam = "";
	protected String tempResult = "";
	protected int requestType = 0;
	protected String responseString = "";
	protected Message message;
	
	final AdPopcornCore manager;
		
	public OfferRequestThread(AdPopcornCore manager, int requestType, String requestParam)
	{
		super();
				
		this.manager = manager;
		this.requestType = requestType;

		// Type 24 keeps requestParam for its query; type 23 builds its query from config alone and
		// leaves requestParam empty.
		if(requestType == 24){
			
			this.manager.prepare();			
			
			this.requestParam = requestParam;
			if(AdPopcornConfig2.useStaging)
				this.url = "http://staging.media-api.example/ap/v3/sdk/media/mediaservice.svc/AppointedCampaignBEQ";
			else
				this.url = "https://api.media-api.example/ap/v3/sdk/media/mediaservice.svc/AppointedCampaignBEQ";
		}else if(requestType == 23){
			
			this.manager.prepare();
			if(AdPopcornConfig2.useStaging)
				this.url = "http://staging.media-api.example/ap/v3/sdk/media/mediaservice.svc/InhousePromotingOffersBEQ?q=";
			else
				this.url = "https://api.media-api.example/ap/v3/sdk/media/mediaservice.svc/InhousePromotingOffersBEQ?q=";
		}		
		
		// Resets the race state: waiting true means no ad-id result has arrived yet, and
		// retryCount 0 means the timeout has not yet fired.
		waiting = true;
		retryCount = 0;
	}
	
	boolean waiting = true;
	int retryCount = 0;
	
	public void run(){
		if(this.manager.config.isInitialized() == false){
			APLogger.log(this.manager.context, "IGAW_ADPOPCORN", "HttpThreadVer2: AdPOPcornParameter creating...", APLogger.DEBUG);
						
			AdvertisingIdClient.AdInfo adInfo = DeviceIDManger.getInstance(manager.context).getAndroidADID(manager.context, new OfferAdIdListener(this));
			
			// Without an immediate answer, fall back to an empty ad id after three seconds.
			if (adInfo == null) {
				try	{
					// A daemon timer, so it does not keep the process alive; the wrapper cancels
					// it after its single task runs so the timer thread ends.
					final Timer t = new Timer(true);
					final TimerTask task = new OfferRequestTimeoutTask(this);
					t.schedule(new TimerTask() {
						public void run() {
							try {
								task.run();
							} finally {
								t.cancel();
							}
						}
					}, 3000);
				}
				catch(Exception ex)	{
					
				}
			}
		} else {
			APLogger.log(this.manager.context, "IGAW_ADPOPCORN", "HttpThreadVer2: AdPOPcornParameter already initialized", APLogger.DEBUG);	
			// Writes the stored ad id back through the same setter that both ad-id paths use, then
			// sends.
			manager.config.setAdId(manager.context, manager.config.getAdId());
			sendRequest();
		}
	}
	
	/**
	 * Called from run, OfferAdIdListener or OfferRequestTimeoutTask, so it can execute on the
	 * timer's thread rather than this one.
	 */
	void sendRequest() {
		URLConnection urlConn = null;
		HttpURLConnection connection = null;
		InputStream in = null;
		
		try
		{			
			urlConn = new URL(url).openConnection();
			
			connection = (HttpURLConnection) urlConn;
			connection.setRequestMethod("POST");
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setReadTimeout(3000);
			connection.setConnectTimeout(3000);
			
			String q = "";
			if(requestType == 24){
				q = manager.config.buildAppointedQuery(manager.context, requestParam);
				
				APLogger.log(manager.context, "IGAW_ADPOPCORN", "requestType : " + requestType + ", q : " + q, APLogger.DEBUG);	
			}else if(requestType == 23){
				q = manager.config.buildInhouseQuery(manager.context);
				
				APLogger.log(manager.context, "IGAW_ADPOPCORN", "requestType : " + requestType + ", q : " + q, APLogger.DEBUG);
			}
			
			OutputStream os = connection.getOutputStream();
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));			
			writer.write(q);
			writer.flush();
			writer.close();
			os.close();
				
			in = manager.getResponseStream(connection);

			if (in != null) {
				StringBuilder sb = new StringBuilder();
				BufferedReader br = new BufferedReader(new InputStreamReader(in));
				String line = "";
				
				// readLine drops line breaks, so a body with lines "a" and "b" is stored as "ab".
				while (null != (line = br.readLine())) {
					sb.append(line);
				}
				
				responseString = sb.toString();
				
				APLogger.log(manager.context, "IGAW_QA", "httpResponseString: "
						+ responseString, 3);
			}

			// A message is also posted in the catch block, so the handler gets a reply on both
			// paths; responseString stays empty when nothing was read.
			message = new Message();
			message.what = requestType;
			message.obj = responseString;
			manager.handler.sendMessage(message);
	
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			
			message = new Message();
			message.what = requestType;
			message.obj = responseString;
			manager.handler.sendMessage(message);
		}
		finally
		{
			if (in != null)
			{
				try
				{
					in.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			
			// Build.VERSION.SDK is the API level as a string; below level 8 this turns off HTTP
			// keep-alive process-wide for later connections.
			if (Integer.parseInt(Build.VERSION.SDK) < 8)
			{
				System.setProperty("http.keepAlive", "false");
			}
			
			connection.disconnect();
		}
	}
}
