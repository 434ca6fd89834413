/*
 * Performs one HTTP POST with a form-style body to a given URL and reports a RequestResult holding
 * the body and the timeout flag to its NetworkDispatcher. The dispatcher's followRedirects returns
 * the response stream. The finally block calls owner.release() before the result is delivered,
 * whether or not the request succeeded.
 */
package com.igaworks.adpopcorn.cores.network;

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

import org.apache.http.conn.ConnectTimeoutException;

public class PostRequestThread extends Thread
{
	private final String logTag = "PostHttpRequestThread";
	private String responseBody = "";
	private String url = "";
	private int requestType;
	/**
	 * Sent as the value after q=; unlike GetRequestThread, it is not copied into the result.
	 */
	private String query;
	private boolean timedOut;
	
	final NetworkDispatcher owner;
	
	public PostRequestThread(NetworkDispatcher owner, int requestType, String url, String query)
	{
		super();
		this.owner = owner;
		this.requestType = requestType;
		this.url = url;
		this.timedOut = false;
		this.query = query;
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
			owner.logger.log(logTag, "url = " +this.url , 2);
			owner.logger.log(logTag, "q = " +this.query , 2);
	    	
	        url = new URL(this.url);
	        conn = (HttpURLConnection)url.openConnection();
	        conn.setRequestMethod("POST");
	        conn.setDoInput(true);
	        conn.setDoOutput(true);
	        conn.setReadTimeout(3000);
	        conn.setConnectTimeout(3000);

	        // Plain concatenation, so a null query is sent as the text q=null, and no encoding is
	        // applied here.
	        String q = "q=" +this.query;
	        
	        OutputStream os = conn.getOutputStream();
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
			writer.write(q);
			writer.flush();
			writer.close();
			// The body has to be closed out before the response stream is requested.
			os.close();

	        is = owner.followRedirects(conn);
	        
	        // With no stream the body stays the empty string it was initialised to.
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
	            owner.logger.log("IGAW_QA", "httpResponseString: "+responseBody , 2);
	        }
	    }
	    catch(SocketTimeoutException e)
	    {
	    	this.timedOut = true;
	    	e.printStackTrace();
	    }
	    catch(ConnectTimeoutException e)
	    {
	    	this.timedOut = true;
	    	e.printStackTrace();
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
	        
	        // Runs for every outcome, before disconnecting and before deliverResult.
	        owner.release();
	        if(conn != null)
	        {
	            conn.disconnect();
	        }
	    }
	    
	    // A result is delivered for failures too: a timeout gives an empty body with the flag set,
	    // and any other error gives an empty body with the flag clear.
	    RequestResult rr = new RequestResult();
	    rr.setTimedOut(this.timedOut);
	    rr.setBody(this.responseBody);
		owner.deliverResult(requestType, rr);
	}
}
