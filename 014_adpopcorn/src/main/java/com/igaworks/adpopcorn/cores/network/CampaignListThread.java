/*
 * Loads one page of the campaign list on a background thread and hands the response body, or null
 * on any failure, to a ResultDelivery posted on a main-looper Handler. run() calls fetchCampaigns
 * at once unless it is page 1 and the shared AdRequestBuilder is not ready. In that case it asks
 * DeviceIDManger for the advertising ID with a CampaignAdIdListener bound to this thread, and when
 * that call returns null it schedules a CampaignRetryTask for this thread after 3 seconds.
 * fetchCampaigns POSTs the page query, follows redirects itself and reads the body line by line.
 * ResultDelivery reads the package-private fields on the main thread to choose the callback code.
 */
package com.igaworks.adpopcorn.cores.network;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.igaworks.adpopcorn.cores.ActionTracker;
import com.igaworks.adpopcorn.cores.AdRequestBuilder;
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

public class CampaignListThread extends Thread 
{
	/**
	 * Read directly by ResultDelivery: context and pageIndex to store the parsed page, params to
	 * clear its enabled flag, and callback to report the outcome.
	 */
	Context context;
	AdRequestBuilder params;
	
	private String keyword;
	int pageIndex;
	ListCallback callback;
	
	boolean ready = true;
	boolean refresh = false;
	/**
	 * Set when a socket timeout ends the request, either in fetchCampaigns or inside
	 * followRedirects; ResultDelivery consults it only for a refresh with a null body, to report 2
	 * instead of 3.
	 */
	boolean timedOut = false;
	
	/**
	 * Static, so every instance posts through one Handler bound to the main looper; deliverResult
	 * rebuilds it if it is ever null.
	 */
	private static Handler mainHandler = new Handler(Looper.getMainLooper());
	private final String logTag = "APGetCampaignListThread";
    APLogger logger = new APLogger();
    
	int retryCount = 0;
	
	public CampaignListThread(boolean refresh, Context context, int pageIndex, String keyword, ListCallback cb)
	{
		this.refresh = refresh;
		this.context = context;
		this.params = ActionTracker.getInstance(context).getParams();
		this.timedOut = false;
		this.pageIndex = pageIndex;
		this.keyword = keyword;
		this.retryCount = 0;
		this.ready = true;
		this.callback = cb;
	}
	
	@Override
	public void run() 
	{
		super.run();

		try{
			// Marks the shared parameters busy before any network work; ResultDelivery sets the
			// flag back to false once the result reaches the main thread.
			params.setEnabled(true);
			
			// Only the first page may have to wait for the advertising ID; later pages are fetched
			// straight away on the assumption that page 1 already set the parameters up.
			if(pageIndex == 1)
			{
				if(this.params.isReady())
				{
					logger.log(logTag, "AdPOPcornParameter already initialized" , APLogger.INFO);
					params.setGoogleAdId(context, params.getGoogleAdId());
					fetchCampaigns();
				}
				else
				{
					logger.log(logTag, "AdPOPcornParameter creating..." , APLogger.INFO);
					
					// When this call returns a non-null value nothing further happens on this
					// path; with null, the timer below runs CampaignRetryTask after 3000 ms.
					AdvertisingIdClient.AdInfo adInfo = DeviceIDManger.getInstance(context).getAndroidADID(context, new CampaignAdIdListener(this));
					
			        try
					{
						if(adInfo == null)
				        {
				        	// A non-daemon Timer; cancelling it in the wrapper's finally ends its
				        	// thread after the single run, even if the retry task throws.
				        	final Timer timer = new Timer();  
				        	final TimerTask retryTask = new CampaignRetryTask(this);
				    		timer.schedule(new TimerTask() {
				    			@Override
				    			public void run() {
				    				try {
				    					retryTask.run();
				    				} finally {
				    					timer.cancel();
				    				}
				    			}
				    		}, 3000L);
				        }
					}
					catch(Exception e){};	
				}
			}
			else
			{
				logger.log(logTag, "page index > 1 && already initialized" , APLogger.INFO);
				fetchCampaigns();
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

	final void fetchCampaigns()
	{
	    InputStream is = null;
	    String httpResponseString = null;
	    URL url = null;
	    HttpURLConnection conn = null;
	    
	    try
	    {
	        // Both timeouts are 3000 ms, so a stalled connect or read raises
	        // SocketTimeoutException, caught below.
	        url = new URL(params.getOffersUrl());
	        conn = (HttpURLConnection)url.openConnection();
	        conn.setRequestMethod("POST");
	        conn.setDoInput(true);
	        conn.setDoOutput(true);
	        conn.setReadTimeout(3000);
	        conn.setConnectTimeout(3000);
	        conn.setRequestProperty("User-Agent", System.getProperty("http.agent"));

	        // The body is form-style text: the literal prefix q= followed by the built page query,
	        // written as UTF-8 with no further encoding here.
	        String q = "q=" + params.buildPageQuery(context, pageIndex, keyword);
	        logger.log("IGAW_QA", "APGetCampaignListThread: q : " +q, APLogger.INFO);
	        OutputStream os = conn.getOutputStream();
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
			writer.write(q);
			writer.flush();
			writer.close();
			// The request body must be fully written and closed before followRedirects asks for
			// the response stream.
			os.close();

	        is = followRedirects(conn);
	        
	        // A null stream means followRedirects gave up (refused redirect, error status or
	        // timeout), which is reported as a null body.
	        if(is != null)
	        {
	            StringBuilder stringBuilder = new StringBuilder();
	            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
	            String bufferedStrChunk = null;
	            // readLine drops line terminators, so a body sent over several lines reaches the
	            // parser joined with no separators.
	            while((bufferedStrChunk = bufferedReader.readLine()) != null)
	            {
	                stringBuilder.append(bufferedStrChunk);
	            }
	            
	            httpResponseString = stringBuilder.toString();

	            logger.log("IGAW_QA","httpResponseString: "+httpResponseString , APLogger.INFO);
	            
	            deliverResult(httpResponseString);
	        }
	        else
	        {
	        	deliverResult(null);
	        }
	    }
	    catch(SocketTimeoutException e)
	    {
	    	timedOut = true;
	    	deliverResult(null);
	    }
	    catch(Exception e)
	    {
	        e.printStackTrace();
            deliverResult(null);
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

	/**
	 * <메소드명 : followRedirects>
	 * <redirect 값을 계속 추적하는 로직>
	 * @param con
	 * @return InputStream
	 */
	private InputStream followRedirects(URLConnection con)
	{
		InputStream is = null;
		boolean redirect = true;
		int redirectCount = 0;
		
		try{
			
			// Each pass turns off automatic redirect handling so the status code can be inspected
			// here; the loop repeats only when a redirect was accepted.
			while(redirect)
			{
				redirect = false;
				if (con instanceof HttpURLConnection)
				{
					HttpURLConnection http = (HttpURLConnection)con;
					http.setInstanceFollowRedirects(false);
				}
				
				is = con.getInputStream();
				
				if (con instanceof HttpURLConnection)
				{
					HttpURLConnection http = (HttpURLConnection)con;
					int stat = http.getResponseCode();
					logger.log("IGAW_QA", "URL status: "+stat, APLogger.INFO);
					// Statuses 300 to 307 count as redirects except 304 and 306; a 302 whose
					// Location is a relative path such as /list is resolved against the current
					// URL.
					if (stat >= 300 && stat <= 307 && stat != 306 && stat != HttpURLConnection.HTTP_NOT_MODIFIED) 
					{
						URL base = http.getURL();
						String location = http.getHeaderField("Location");
						URL target = null;
						
						if(location != null)
							target = new URL(base, location);
						
						http.disconnect();

						// Returns null when there is no Location, the target is not http or https,
						// or five redirects have already been followed; since redirectCount is
						// checked before it is incremented, at most five hops are taken and a
						// sixth redirect fails.
						if(target == null || !(target.getProtocol().equals("http") || target.getProtocol().equals("https")) || redirectCount >= 5)
						{
							logger.log("IGAW_QA", "illegal URL redirect", APLogger.INFO);
							return null;
						}
		
						redirect = true;
						// The follow-up connection is a fresh one with the default GET method, so
						// the POST body is not sent again; only the timeouts are copied over.
						con = target.openConnection();
						con.setReadTimeout(3000);
						con.setConnectTimeout(3000);
						redirectCount++;
					}
				}
			}
		}catch(Exception e){
			is = null;
			// Any exception, including an error status raised by getInputStream, yields null; only
			// a timeout also sets timedOut.
			if(e instanceof SocketTimeoutException)
				timedOut = true;
		}
				
		return is;
	}

	private void deliverResult(final String httpResponseString)
	{		
		try
		{
			if(mainHandler == null)
				mainHandler = new Handler(Looper.getMainLooper());
			
			// Posting moves the callback onto the main thread; an exception from posting is
			// swallowed, and then no callback runs.
			mainHandler.post(new ResultDelivery(this, httpResponseString));
		}
		catch(Exception e)
		{
        }
	}
}
