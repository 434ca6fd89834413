/*
 * Runs one HTTP GET on its own thread and hands the outcome to the JoinRequester that created it.
 * run() sends the request through the manager's shared client and reads the body as a string. It
 * always ends by calling manager.notifyResult with a JoinResult, even when the request failed.
 */
package com.igaworks.adpopcorn.cores.http;

import java.net.SocketTimeoutException;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.util.EntityUtils;

class HttpRequestThread extends Thread {
	
	private final String logTag = "GetHttpRequestThread";

	private String responseBody = "";
	private boolean timedOut;
	private int requestType;
	private String url = "";
	private String extraData = "";
	
	final JoinRequester manager;
	
	HttpRequestThread(JoinRequester manager, int requestType, String url) {
		super();
		this.manager = manager;
		this.requestType = requestType;
		this.url = url;
		this.extraData = "";
		this.timedOut = false;
	}

	private HttpRequestThread(JoinRequester manager, int requestType, String url, String extraData) {
		super();
		this.manager = manager;
		this.requestType = requestType;
		this.url = url;
		this.extraData = extraData;
		this.timedOut = false;
	}
	
	@Override
	public void run() {
		super.run();
		try
		{
			manager.logger.log(logTag, "requestType = "+requestType, 2);
			manager.logger.log(logTag, "url = "+url, 2);
			
			// The request, response and entity are written to the manager's fields rather than to
			// locals, so the manager can reach them after the call.
			manager.request = new HttpGet(url);
			manager.response = manager.httpClient.execute(manager.request);
			manager.entity = manager.response.getEntity();
			this.responseBody = EntityUtils.toString(manager.entity);
			manager.entity.consumeContent();
		}
		catch(SocketTimeoutException ste)
		{
			// Both kinds of timeout only set the flag, and responseBody stays empty. Listeners
			// therefore see an empty body with timedOut true, while other failures give an empty
			// body with timedOut false.
			timedOut = true;
		}
		catch(ConnectTimeoutException cte)
		{
			timedOut = true;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		JoinResult result = new JoinResult();
		result.setTimedOut(timedOut);
		result.setResponseBody(responseBody);
		
		// extraData is copied only when it is non-empty, so the first constructor's empty default
		// never reaches the result.
		if(extraData != null && extraData.length() > 0)
			result.setExtraData(extraData);
		
		manager.notifyResult(requestType, result);
	}
}
