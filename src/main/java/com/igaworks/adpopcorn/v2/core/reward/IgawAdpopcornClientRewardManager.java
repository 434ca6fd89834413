/*
 * Runs a two-step client reward exchange with a reward server. A pending request fetches the
 * reward items the app should grant, and a completion request confirms one granted item by its
 * reward key. Each request builds a URL from the parameter objects, runs a GET on a daemon
 * HttpThread, and posts the response to a Handler on the main looper, which sends it by message
 * code to the parse-and-callback methods. Parsing the pending response fills rewardPendingResult,
 * whose usn and cv the completion step later reads to build its URL. Results reach the app only
 * through the registered IgawRewardItemEventListener.
 */
package com.igaworks.adpopcorn.v2.core.reward;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.igaworks.adpopcorn.v2.common.APLogger;
import com.igaworks.adpopcorn.v2.core.IgawAdpopcornSDK;
import com.igaworks.adpopcorn.v2.core.reward.complete.APRewardCompleteParameter;
import com.igaworks.adpopcorn.v2.core.reward.pending.APRewardPendingParameter;
import com.igaworks.adpopcorn.v2.core.reward.pending.APRewardPendingResult;
import com.igaworks.adpopcorn.v2.offerwall.jsonparser.APGetRewardCompleteJsonParser;
import com.igaworks.adpopcorn.v2.offerwall.jsonparser.APGetRewardPendingJsonParser;
import com.igaworks.core.AdvertisingIdClient;
import com.igaworks.core.DeviceIDManger;
import com.igaworks.impl.CommonFrameworkImpl;
import com.igaworks.interfaces.IgawRewardItem;
import com.igaworks.interfaces.IgawRewardItemEventListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import org.json.JSONException;

public class IgawAdpopcornClientRewardManager {
	private static String TAG = "IgawNgenClientRewardManager";
	
	/**
	 * Stays null until set directly or adopted from CommonFrameworkImpl by
	 * isSetRewardItemCallbackListener; while null, both result callbacks are dropped.
	 */
	private IgawRewardItemEventListener rewardItemEventListener = null;
	/**
	 * Several methods cast this to Activity, so those paths need an Activity; a ClassCastException
	 * there is caught and logged by the calling method.
	 */
	private Context context;

	private APRewardPendingParameter rewardPendingParameter = new APRewardPendingParameter();
	private APRewardCompleteParameter rewardCompleteParameter = new APRewardCompleteParameter();
	/**
	 * Shared state between the two steps: written by ParseRewardPendingJson, read by both
	 * completion senders for usn, gusn and cv.
	 */
	private APRewardPendingResult rewardPendingResult = new APRewardPendingResult();
	
	/**
	 * False by default, so tryToGetRewardItem sends nothing until activeClientReward(true) is
	 * called.
	 */
	private boolean isClientReward = false;
	
	/**
	 * Leaves both parameter objects unconfigured; setParameter must run before any request URL is
	 * built from them.
	 */
	public IgawAdpopcornClientRewardManager(Context context) {
		this.context = context;
	}
	
	public IgawAdpopcornClientRewardManager(Context context, String mediaKey, String usn, String hashKey) {
		this.context = context;	
		this.rewardPendingParameter.setParameter(mediaKey, usn, hashKey, this.context);
		this.rewardCompleteParameter.setParameter(mediaKey, hashKey, this.context);		
	}
	
	/**
	 * Also replaces the stored context, which later logging, parsing and Activity casts use.
	 */
	public void setParameter(Context context, String mediaKey, String usn, String hashKey) {
		this.context = context;
		this.rewardPendingParameter.setParameter(mediaKey, usn, hashKey, context);
		this.rewardCompleteParameter.setParameter(mediaKey, hashKey, context);		
	}
	
	/**
	 * Holds only the most recently started request; starting another overwrites it while earlier
	 * threads keep running.
	 */
	private HttpThread thread;
	/**
	 * One GET request per thread; its result is delivered as a Message to threadHandler instead of
	 * being returned.
	 */
	class HttpThread extends Thread
	{
		protected String url = "";
		protected int requestType = 0;
		protected Message message;
		/**
		 * Stays "" when the redirect check returns no stream, and that empty string is then posted
		 * as the response.
		 */
		protected String httpResponseString = "";
		
		protected String trackID = null;
		protected String trackCategory = null;
		
		/**
		 * Empty for pending requests; a non-empty key is attached to the message so the completion
		 * callback can report which reward it confirms.
		 */
		private String rewardkey = "";
		
		
		public void setTrackId(String trackid){
			this.trackID = trackid;
		}
		
		public HttpThread(String url, int requestType) {
			this.url = url;
			this.requestType = requestType;
			this.rewardkey = "";
		}	
		
		public HttpThread(String url, int requestType, String rewardkey) {
			this.url = url;
			this.requestType = requestType;
			this.rewardkey = rewardkey;
		}			
		
		@Override
		public void run() {
			InputStream is = null;
			BufferedReader rd = null;	
			HttpURLConnection urlConnection = null;
			
			try {
				// This local shadows the url field that holds the address text.
				URL url = new URL(this.url);				
				urlConnection = (HttpURLConnection) url.openConnection();
				urlConnection.setRequestMethod("GET");
				urlConnection.setDoInput(true);
				
				// Three-second read and connect limits; redirect hops get the same limits in
				// openConnectionCheckRedirects.
				urlConnection.setReadTimeout(3000);
				urlConnection.setConnectTimeout(3000);

		        is = openConnectionCheckRedirects(urlConnection);
		          
		        // A null stream, from a rejected redirect, still posts a
		        // message. Its obj is then the initial empty string, so the parser receives "".
		        if (is != null) {
		        	StringBuilder sb = new StringBuilder();
		        	rd = new BufferedReader(new InputStreamReader(is));
		        	String line;
		        	while ((line = rd.readLine()) != null) {
			        	sb.append(line);
				    }	
		        	
		        	this.httpResponseString =  sb.toString();
		        	APLogger.Logging(context, TAG, "httpResponseString: " +httpResponseString, APLogger.LOG_D);
		        }
		        
		        message = new Message();
		        // The request type becomes the handler's switch key: GET_REWARD_PENDING_DES or
		        // GET_REWARD_COMPLETE_DES.
		        message.what = requestType;
		        message.obj = httpResponseString;
		        
		        // Only a non-empty key adds a Bundle, so pending messages carry no data.
		        if(this.rewardkey != null && this.rewardkey.length() > 0){
		        	Bundle dataBundle = new Bundle();
		        	dataBundle.putString("rewardkey", rewardkey);
		        	message.setData(dataBundle);
		        }
		        
		        // Hands the result to the main thread, so every callback below runs on the UI
		        // thread, not on this worker.
		        threadHandler.sendMessage(message);
				
			} catch (Exception e) {
	        	e.printStackTrace();	        	
	        	
	        	// Failure path: what becomes GET_ERROR_DES while arg1 keeps the original request
	        	// type. This also catches the RuntimeException thrown by
	        	// openConnectionCheckRedirects.
	        	message = new Message();
	        	message.what = GET_ERROR_DES;
	        	message.arg1 = requestType;
	        	message.obj = e;
	        	
	        	threadHandler.sendMessage(message);
	        	
	        } finally {
	        	if (is != null) {
	        		try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
		        }
	        	
	        	// Build.VERSION.SDK is the API level as text; below level 8 keep-alive is turned
	        	// off by a process-wide system property, which affects later connections.
	        	if (Integer.parseInt(Build.VERSION.SDK)  < 8)
	        		System.setProperty("http.keepAlive", "false");
	        	
	        	if (urlConnection != null)
	        		urlConnection.disconnect();

	        }			
		}
	}
	
	/**
	 * Follows redirects by hand so each hop can be checked. The stream of the last hop is
	 * returned. Any exception here is rethrown unchecked, so the caller posts an error.
	 */
	private InputStream openConnectionCheckRedirects(URLConnection c) {
		  boolean redir;
		  // Counts hops already followed; checked before each new hop to cap the chain.
		  int redirects = 0; 
		  InputStream in = null;
		  
		  try {
		      do {
		          // Automatic following is turned off so every Location target can be checked
		          // before it is opened.
		          if (c instanceof HttpURLConnection) {
		              ((HttpURLConnection) c).setInstanceFollowRedirects(false);
		              
		          }
		          
		          in = c.getInputStream();
		          redir = false;
		          
		          if (c instanceof HttpURLConnection) {
		              HttpURLConnection http = (HttpURLConnection) c;
		              int stat = http.getResponseCode();
		              APLogger.Logging(context, TAG, "URL status: "+stat, APLogger.LOG_D);
		              
		              // Treats 300 through 307 as redirects, except 304 Not Modified and the
		              // unused 306; for example 302 enters this branch while 304 falls through and
		              // its stream is returned.
		              if (stat >= 300 && stat <= 307 && stat != 306 &&
		                      stat != HttpURLConnection.HTTP_NOT_MODIFIED) {
		                  URL base = http.getURL();             
		                  String loc = http.getHeaderField("Location");                
		                  URL target = null;
		                  if (loc != null) {
		                      target = new URL(base, loc);                
		                  }
		                  
		                  // Closes the current hop before opening the next, so at most one
		                  // connection of the chain stays open.
		                  http.disconnect();
		                  // Redirection should be allowed only for HTTP and HTTPS
		                  // and should be limited to 5 redirections at most.
		                  if (target == null || !(target.getProtocol().equals("http") 
		                      || target.getProtocol().equals("https")) 
		                      || redirects >= 5) 
		                  {
		                      APLogger.Logging(context, TAG, "illegal URL redirect", APLogger.LOG_D);
		                      // A rejected redirect yields null rather than an exception, so the
		                      // caller posts a normal message with an empty body.
		                      return null;
		                  }
		                  redir = true;
		                  c = target.openConnection();
		                  c.setReadTimeout(3000);
		                  c.setConnectTimeout(3000);
		                  // The check runs before this increment, so hops counted 0 through 4 are
		                  // followed: five redirects at most, and a sixth is refused.
		                  redirects++;
		              }  
		          }
		          
		     } while (redir);
		  }catch(Exception e) {
		      // Wraps checked I/O errors so run() handles them in its general catch and posts
		      // GET_ERROR_DES.
		      throw new RuntimeException(e);
		  }
	      
	      // The stream of the final, non-redirect response.
	      return in;
	}
	
	/**
	 * Bound to the main looper, so worker threads can hand results to the UI thread.
	 */
	Handler threadHandler = new Handler(Looper.getMainLooper()) {
	    @Override
	    public void handleMessage(Message msg) {
	        switch (msg.what) {
		        case GET_ERROR_DES:
		        	// arg1 carries the failed request's type; the handler here does nothing, but a
		        	// subclass may override it.
		        	requestErrorHandler((Exception)msg.obj, msg.arg1);
		            break;		        
		            
		        case GET_REWARD_PENDING_DES:
		        	callbackGetPendingRewardItems((String)msg.obj,context);
		        	break;
		        	
		        case GET_REWARD_COMPLETE_DES:
		        	// Message.getData() builds an empty Bundle when none was set, and getString on
		        	// a missing key returns null, so a completion without a key reaches the
		        	// callback as null, not "".
		        	String rewardkey = "";
		        	try{
		        		Bundle dataBundle = msg.getData();		        		
		        		if(dataBundle != null)
		        			rewardkey = dataBundle.getString("rewardkey");		   
		        		
		        	}catch (Exception e) {
		        		
					}
		        	callbackOnRewardCompleted((String)msg.obj ,rewardkey,context);
		        	break;		                           
	       }
	    }
	};
    
	protected void requestErrorHandler(Exception exeption, int requestType) {}

	//Pending 호출로 받은 데이터에대한 콜백.
	public void callbackGetPendingRewardItems(String receivedData, Context context) {
		// Parses the body, which also refreshes rewardPendingResult, and calls the listener only
		// for a non-empty list; null or empty gives no callback, and parse errors are only logged.
		try {
			List<IgawRewardItem> rewardItem = this.ParseRewardPendingJson(receivedData);
			
			if(rewardItem == null)APLogger.Logging(context, TAG, "rewardItem null", APLogger.LOG_D);
			
			if(rewardItem != null && rewardItem.size() > 0){
				// A zero-length seed array lets toArray allocate one of the exact size.
				IgawRewardItem[] items = new IgawRewardItem[0];
				items = rewardItem.toArray(items);

				//아이템 지급처리 (UI로 제공)
				onGetRewardInfo(rewardPendingResult.isResult(), rewardPendingResult.getResultMsg(), items);
			}
			
		} catch (Exception e){
			APLogger.Logging(context, TAG, "아이템 지급 요청 실패 = \n " +e.getMessage(), APLogger.LOG_E);
			e.printStackTrace();
		}
	}
	
	/**
	 * Side effect matters: after parsing, the parser's result, message, code, cv, signed flag and
	 * usn are copied into rewardPendingResult for later completion requests.
	 */
	public List<IgawRewardItem> ParseRewardPendingJson(String receivedDataString) throws JSONException {
		APGetRewardPendingJsonParser pendingJsons = new APGetRewardPendingJsonParser(context, receivedDataString, this);
	
		List<IgawRewardItem> parseModels = null;
		
		parseModels = pendingJsons.AnalyeHttpResponse();
		rewardPendingResult.setResult(pendingJsons.GetPendingRewardResult());
		rewardPendingResult.setResultMsg(pendingJsons.GetPendingResponseMessage());
		rewardPendingResult.setResultCode(pendingJsons.GetPendingRewardResultCode());
		rewardPendingResult.setCv(pendingJsons.GetPendingRewardClientVerify());
		rewardPendingResult.setSigned(pendingJsons.GetPendingRewardSigned());
		rewardPendingResult.setUsn(pendingJsons.GetPendingRewardUSN());
	
		
		return parseModels;
	}	
	
    /**
     * Lazily adopts the framework-wide listener when none is set, then reports whether a listener
     * now exists.
     */
    public boolean isSetRewardItemCallbackListener(){
    	
    	if(this.rewardItemEventListener  == null){
    		if(CommonFrameworkImpl.getClientRewardListener() !=null){
    			setRewardItemCallbackListener(CommonFrameworkImpl.getClientRewardListener());
    		}
    	}
    	
    	if(rewardItemEventListener != null){
       	  	return true;
      	}else
           	return false;
    }
    
    public void setRewardItemCallbackListener(IgawRewardItemEventListener callback){
        this.rewardItemEventListener = callback;
    }
    
    /**
     * Forwards to the listener only when one is set; otherwise the items are silently dropped.
     */
    public void onGetRewardInfo(boolean result, String resultMsg, final IgawRewardItem[] rewardItems) {
        if (rewardItemEventListener != null){
       		this.rewardItemEventListener.onGetRewardInfo(result, resultMsg, rewardItems);
        }
    }    
    
    public void onDidGiveRewardItemResult(boolean result, String resultMsg, int resultcode ,final String completedRewardKeys) {
        if (rewardItemEventListener != null){
       		this.rewardItemEventListener.onDidGiveRewardItemResult(result, resultMsg, resultcode, completedRewardKeys);
        }
    }        

    /**
     * Message codes in msg.what; they must stay distinct, because the handler dispatches on them
     * alone.
     */
    private static final int GET_ERROR_DES = 1;
    private static final int GET_REWARD_PENDING_DES = 2;
    private static final int GET_REWARD_COMPLETE_DES = 3;    

    /**
     * Gets the advertising ID from the SDK when it is initialized; otherwise it looks it up
     * asynchronously, and a null AdInfo means no completion request is sent.
     */
    public void didGiveRewardItem(final String rkey){
        APLogger.Logging(context, TAG, "Did Give Reward Item", APLogger.LOG_D);
         
        try {
        	if(IgawAdpopcornSDK.getSDKInstance((Activity) context, false).isBeInitialized()){
        		sendCompleteClientRewardRequest(rkey,IgawAdpopcornSDK.getSDKInstance((Activity) context, false).getGoogleAdId());
        	}else{
        		DeviceIDManger didManager = DeviceIDManger.getInstance(context);
        		
        		didManager.getAndroidADID(context, new AdvertisingIdClient.ADIDCallbackListener() {				
    				@Override
    				public void onResult(AdvertisingIdClient.AdInfo adInfo) {				
    					if(adInfo != null){
    						sendCompleteClientRewardRequest(rkey,adInfo.getId());	
    					}
    				}
    			});
        	}
						
					
		} catch (Exception e) {
			APLogger.Logging(context, TAG, "didGiveRewardItem Exception - \n " +e.getMessage(), APLogger.LOG_E);
			e.printStackTrace();
		}
    }
    
    /**
     * Uses cv stored from the last pending response; without a prior pending parse those values
     * are whatever rewardPendingResult held before.
     */
    private void sendCompleteClientRewardRequest(final String rkey, String adid){
    	try{
	    	String usn = rewardPendingResult.getUsn(); 
			String gusn = rewardPendingResult.getGusn();
			String cv= rewardPendingResult.getCv();
			String requestUrl = rewardCompleteParameter.getCompletedRewardRequestURL(usn, gusn, cv, rkey, adid);
			
			// Passing rkey lets the handler pass the same key back in onDidGiveRewardItemResult.
			thread = new HttpThread(requestUrl, GET_REWARD_COMPLETE_DES, rkey);
        	thread.setDaemon(true);
        	thread.start();			
    	} catch (Exception e) {
			APLogger.Logging(context, TAG, "sendCompleteClientRewardRequest Exception - \n " +e.getMessage(), APLogger.LOG_E);
			e.printStackTrace();
		}    	
    }
    
   
    
    //Unity 콜백
    public void didGiveRewardItemForUnity(final String cv, final String rewardkey) {
        // Same advertising ID flow as didGiveRewardItem, but the caller supplies cv instead of
        // using the stored one.
        APLogger.Logging(context, TAG, "Did Give Reward Item For Unity", APLogger.LOG_E);
        
        try {
			if(IgawAdpopcornSDK.getSDKInstance((Activity) context, false).isBeInitialized()){
				sendCompleteClientRewardRequestForUnity(cv, rewardkey,IgawAdpopcornSDK.getSDKInstance((Activity) context, false).getGoogleAdId());	
        	}else{
        		DeviceIDManger didManager = DeviceIDManger.getInstance(context);
        		
        		didManager.getAndroidADID(context, new AdvertisingIdClient.ADIDCallbackListener() {				
    				@Override
    				public void onResult(AdvertisingIdClient.AdInfo adInfo) {				
    					if(adInfo != null){
    						sendCompleteClientRewardRequestForUnity(cv, rewardkey,adInfo.getId());	
    					}
    				}
    			});
        	}            
        } catch (Exception e) {
			APLogger.Logging(context, TAG, "didGiveRewardItemForUnity Exception - \n " +e.getMessage(), APLogger.LOG_E);
			e.printStackTrace();
		}  
    }
    
    private void sendCompleteClientRewardRequestForUnity(final String cv, final String rewardkey, String adid){
    	try {
    		String usn = rewardPendingResult.getUsn(); 
			String gusn = rewardPendingResult.getGusn();
			
			// Only usn and gusn come from the stored pending result; cv comes from the Unity
			// caller.
			String requestUrl = rewardCompleteParameter.getCompletedRewardRequestURL(usn, gusn, cv, rewardkey,adid);
			
			thread = new HttpThread(requestUrl, GET_REWARD_COMPLETE_DES, rewardkey);
        	thread.setDaemon(true);
        	thread.start();			
		} catch (Exception e) {
			APLogger.Logging(context, TAG, "sendCompleteClientRewardRequestForUnity Exception - \n " +e.getMessage(), APLogger.LOG_E);
			e.printStackTrace();
		}  
    }
     
    
    //지급 완료 콜백.
    public void callbackOnRewardCompleted(String receivedData, String rewardkey, Context context) {
      
    	// Runs on the main thread with the completion body; a parse failure is logged and no
    	// listener callback is made.
    	try {
    		APLogger.Logging(context, TAG, "아이템 지급 처리 확정 요청", APLogger.LOG_D);
			
   		 	APGetRewardCompleteJsonParser parseResult = ParseCompletedGiveRewardItemJson(receivedData);
   		 
   		 	boolean result = parseResult.GetCompletedRewardResponseResult();
   		 	int resultCode = parseResult.GetCompletedRewardResponseResultCode();
            String resultMsg = parseResult.GetCompletedRewardMessage();
            
            APLogger.Logging(context, TAG, "callback On Reward Completed " +result+ "/" +resultMsg+ "/" +resultCode+ "/" +rewardkey, APLogger.LOG_D);
            // Reports the server's verdict together with the key that was confirmed.
            onDidGiveRewardItemResult(result, resultMsg,resultCode,rewardkey);
            
		} catch (Exception e) {
			APLogger.Logging(context, TAG, "아이템 지급 처리 확정 완료 실패 - \n" +e.getMessage(), APLogger.LOG_D);
			e.printStackTrace();
		}        
    }
    
    protected APGetRewardCompleteJsonParser ParseCompletedGiveRewardItemJson(String responseString) throws JSONException {                              

        String logmsg = "HTTP JSON Response = " + responseString;

        new Throwable().getStackTrace();
        
        APLogger.Logging(context, TAG, "ParseCompletedGiveRewardItemJson : " +  logmsg, APLogger.LOG_D);
        APGetRewardCompleteJsonParser jsonResult = new APGetRewardCompleteJsonParser(context,responseString);
        // Parsing fills the parser object, which callbackOnRewardCompleted then queries for
        // result, code and message.
        jsonResult.AnalyzeHttpResponse();

        return jsonResult;
    }     
    
    public void tryToGetRewardItem() { 	
        try {
			// Both conditions are required; the listener check may also adopt the framework
			// listener as a side effect.
			if(isClientReward && isSetRewardItemCallbackListener()){
				// Context must be an Activity here; otherwise the cast throws and the catch below
				// only prints the trace.
				if(IgawAdpopcornSDK.getSDKInstance((Activity) context, false).isBeInitialized()){
					sendPendingClientRewardRequest(IgawAdpopcornSDK.getSDKInstance((Activity) context, false).getGoogleAdId());
				}else{
					DeviceIDManger didManager = DeviceIDManger.getInstance(context);
					
					didManager.getAndroidADID(context, new AdvertisingIdClient.ADIDCallbackListener() {				
						@Override
						public void onResult(AdvertisingIdClient.AdInfo adInfo) {				
							if(adInfo != null){
								sendPendingClientRewardRequest(adInfo.getId());		//ADID Callback 으로부터 받은 ADID 를 서버 호출 파라미터로 보내준다.
							}
						}
					});
				}
			}		
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    private void sendPendingClientRewardRequest(String adid){
    	try{
    		// A null URL, for example from unconfigured parameters, means no thread is started and
    		// no callback follows.
    		String requestUrl = rewardPendingParameter.getRewardRequestURL(adid);
			APLogger.Logging(context, TAG, "CONNECT TO ADPOPCORN REWARD SERVER by URL : " + requestUrl, APLogger.LOG_D);
    		
    		if(requestUrl != null){
    			thread = new HttpThread(requestUrl, GET_REWARD_PENDING_DES);
    			thread.setDaemon(true);
    			thread.start();
    		}			
    	} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    public void activeClientReward(boolean isActive){
    	// Turns the pending-reward flow that tryToGetRewardItem gates on or off.
    	this.isClientReward = isActive;
    }

}
