/*
 * Performs one HTTP GET on a given URL off the main thread and reports the outcome to its
 * NetworkDispatcher. The dispatcher's followRedirects supplies the response stream. The finally
 * block calls owner.release(), after which a RequestResult holding the body, the timeout flag and
 * any query goes to owner.deliverResult under the request type.
 */
package com.igaworks.adpopcorn.cores.network;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

import org.apache.http.conn.ConnectTimeoutException;

class GetRequestThread extends Thread
{
	private final String logTag = "GetHttpRequestThread";
	private String responseBody = "";
	private String query = "";
	private String url = "";
	private int requestType;
	
	/**
	 * Set by either timeout catch; other exceptions leave it false, so the result then shows an
	 * empty body without a timeout.
	 */
	private boolean timedOut;
	
	final NetworkDispatcher owner;
	
	GetRequestThread(NetworkDispatcher owner, int requestType, String url)
	{
		super();
		this.owner = owner;
		this.requestType = requestType;
		this.url = url;
		this.query = "";
		this.timedOut = false;
	}
	
	private GetRequestThread(NetworkDispatcher owner, int requestType, String url, String query)
	{
		super();
		this.owner = owner;
		this.requestType = requestType;
		this.url = url;
		this.query = query;
		this.timedOut = false;
	}

	@Override
	public void run()
	{
		super.run();

	    InputStream is = null;
	    URL url = null;
	    HttpURLConnection conn = null;
	    
	    try
	    {
			owner.logger.log(logTag, "requestType = " +this.requestType , 2);
			owner.logger.log(logTag, "url = " +this.url , 2);
	    	
	        url = new URL(this.url);
	        conn = (HttpURLConnection)url.openConnection();
	        conn.setRequestMethod("GET");
	        conn.setDoInput(true);
	        conn.setReadTimeout(3000);
	        conn.setConnectTimeout(3000);

	        is = owner.followRedirects(conn);
	        
	        // A null stream leaves responseBody as the empty string it started with.
	        if(is != null)
	        {
	            StringBuilder stringBuilder = new StringBuilder();
	            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
	            String bufferedStrChunk = null;
	            
	            // readLine strips line breaks, so lines are concatenated without separators.
	            while((bufferedStrChunk = bufferedReader.readLine()) != null)
	            {
	                stringBuilder.append(bufferedStrChunk);
	            }
	            
	            responseBody = stringBuilder.toString();
	            owner.logger.log("IGAW_QA", "httpResponseString: "+responseBody , 2);
	        }
	    }
	    catch(SocketTimeoutException e)
	    {
	    	this.timedOut = true;
	    }
	    catch(ConnectTimeoutException e)
	    {
	    	this.timedOut = true;
	    }
	    catch(Exception e)
	    {
	        e.printStackTrace();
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
	        
	        // Called before disconnecting and before the result is delivered, on success and
	        // failure alike.
	        owner.release();
	        
	        if(conn != null)
	        {
	            conn.disconnect();
	        }
	    }
	    
	    // Built even when the request failed; a timed-out request, for example, delivers body ""
	    // with the timeout flag true.
	    RequestResult rr = new RequestResult();
	    rr.setTimedOut(this.timedOut);
	    rr.setBody(this.responseBody);
	    
	    // The query is copied only when non-empty; the package-visible constructor sets it to "",
	    // so results from that path carry a null query.
	    if(this.query != null && this.query.length() > 0){
	    	rr.setQuery(query);
	    }
		owner.deliverResult(requestType, rr);
	}
}
