/*
 * Background thread that posts a customer-service message and collects the reply. run builds an
 * authkey, msg, email and etc string, URL-encodes it, Base64-encodes that and sends it as a "q="
 * POST body. It reads the reply through its own redirect loop and then hands the reply to the main
 * thread, where a CsResultRunnable reports the outcome.
 */
package com.igaworks.adpopcorn.activity;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.igaworks.adpopcorn.cores.AdPopcornManager;
import com.igaworks.adpopcorn.cores.common.APLogger;
import com.igaworks.util.IgawBase64;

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
import java.net.URLEncoder;

class PostCsRequest extends Thread {

	private String authKey, message, email;
	private String requestUrl = "";
	/**
	 * Starts empty and stays empty when the request or a redirect fails, which the main-thread
	 * handler reports as a send failure.
	 */
	String response = "";
	final ApCSActivity_NT activity;

	public PostCsRequest(ApCSActivity_NT csNtActivity, String authKey, String message, String mail) {
		super();
		this.activity = csNtActivity;
		this.authKey = authKey;
		this.message = message;
		this.email = mail;
		// stagingMode selects the staging endpoint instead of the production one; the parameters
		// go in the body, not after the trailing '?'.
		if (AdPopcornManager.stagingMode) {
			this.requestUrl = "https://staging.adpopcorn.com/ap/v3/sdk/media/MediaService.svc/PostCSBEQ?";
		} else {
			this.requestUrl = "https://api.adpopcorn.com/ap/v3/sdk/media/MediaService.svc/PostCSBEQ?";
		}
	}
	
	@Override
	public void run() { 
		super.run();
		InputStream inputStream = null;
		HttpURLConnection urlConnection = null;
		
		try {									
			  URL url = new URL(requestUrl);
			  urlConnection = (HttpURLConnection) url.openConnection();
			  urlConnection.setRequestMethod("POST");
			  urlConnection.setDoInput(true);
			  urlConnection.setDoOutput(true);
			  urlConnection.setReadTimeout(3000);
			  urlConnection.setConnectTimeout(3000);
				
			  // Ampersands in the message become "and" so they cannot be taken for the field
			  // separators in the string built next.
			  if(message != null && message.length() > 0)
				  message = message.replace("&", "and");
			  
			  // %b writes etcMode as true or false; for example, authKey k, message hi, email e
			  // and etcMode off give authkey=k&msg=hi&email=e&etc=false.
			  String parameterFormat = String.format("authkey=%s&msg=%s&email=%s&etc=%b",authKey,message,email, activity.etcMode);
			  
			  
			  APLogger.log(activity.context, "IGAW_QA","PostCSService: parameterFormat : " + parameterFormat, APLogger.DEBUG);
			  // URL-encoding escapes the = and & separators too, so the Base64 step encodes the
			  // whole query as one string.
			  parameterFormat = URLEncoder.encode(parameterFormat, "UTF-8");
			  APLogger.log(activity.context, "IGAW_QA","PostCSService: URLEncoder parameterFormat : " + parameterFormat, APLogger.DEBUG);
			  parameterFormat = "q=" + IgawBase64.encodeString(parameterFormat);			
			  APLogger.log(activity.context, "IGAW_QA","PostCSService: IgawBase64 param : " + parameterFormat, APLogger.DEBUG);
			  
				OutputStream os = urlConnection.getOutputStream();
				BufferedWriter writer = new BufferedWriter(
						new OutputStreamWriter(os, "UTF-8"));

				writer.write(parameterFormat);
				writer.flush();

				writer.close();
				os.close();
				
			  // openFollowingRedirects returns null on a rejected redirect, in which case nothing
			  // is read and response stays empty.
			  inputStream = this.openFollowingRedirects((URLConnection) urlConnection);

			  if(inputStream != null){					  
				  StringBuilder builder = new StringBuilder();
				  BufferedReader reader = new BufferedReader(new InputStreamReader( inputStream ));
				  String line;
				  // readLine drops line breaks, so the lines of a multi-line reply are joined with
				  // no separator.
				  while((line = reader.readLine()) != null){
					  builder.append( line );
				  }
				  this.response = builder.toString();
				  APLogger.log(activity.context, "IGAW_QA","httpResponseString: " + this.response, APLogger.DEBUG);
				  
			  }
		}catch(Exception e){
			activity.dismissProgressDialog();
			e.printStackTrace();
		}finally{
			
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch(IOException ex) {
                	ex.printStackTrace();
                }
            } 
 			// Build.VERSION.SDK holds the API level as a string; below level 8, HTTP keep-alive is
 			// turned off.
 			if (Integer.parseInt(Build.VERSION.SDK) < 8)
 				System.setProperty("http.keepAlive", "false");

 			urlConnection.disconnect();
		}
			
		//Callback에 결과를 넘겨주는 부분임.
		notifyResultOnMainThread();
	}
	
	/**
	 * Follows redirects by hand with automatic following turned off. It opens the stream, then
	 * checks the status, and treats codes 300 to 307, except 304 and 306, as redirects. Location
	 * is resolved against the current URL. The method returns null when Location is missing, the
	 * scheme is not http or https, or five redirects have already been followed.
	 */
	private InputStream openFollowingRedirects(URLConnection request)
    {   
        int redirectCount = 0;
        InputStream inputStream = null; 
        try {
        	boolean redirected;
        	do
        	{
	            if (request instanceof HttpURLConnection)
	            {
	                ((HttpURLConnection)request).setInstanceFollowRedirects(false);
	            }           
	            
	            inputStream = request.getInputStream();            
	            redirected = false;
	            if (request instanceof HttpURLConnection)
	            {
	                HttpURLConnection httpConnection = (HttpURLConnection)request;
	                
	                int code = 0;
	        		code = httpConnection.getResponseCode();
	        		APLogger.log(activity.context, "IGAW_QA","URL status: " + code, APLogger.DEBUG);
	                
	                
	                if (code >= 300 && code <= 307 && code != 306 && code != 304)
	                {
	                    URL base = httpConnection.getURL();
	                    String location = httpConnection.getHeaderField("Location");
	                    URL target = null;
	                    if (location != null)
	                    {
	                        target = new URL(base, location);                      
	                    }
	                    httpConnection.disconnect();                
	                    if ((target == null) || !(target.getProtocol().equals("http") || target.getProtocol().equals("https")) || redirectCount >= 5){
	                    	APLogger.log(activity.context, "IGAW_QA","illegal URL redirect", APLogger.DEBUG);
	                    	return null;                        
	                    }                
	                   	redirected = true;               
	                    // The new connection gets the same 3000 ms timeouts and, since no method
	                    // or body is set on it, it is sent as a plain GET.
	                    request = target.openConnection();                
	                    request.setReadTimeout(3000);
	                    request.setConnectTimeout(3000);
	                    redirectCount++;
	                }
	            }          
        	} while (redirected);
        } catch (Exception ex){
        	// on failure the last stream opened (if any) is returned
        }
        return inputStream;
    }
	
    /**
     * Dismisses the progress dialog and creates the shared main-looper Handler on ApCSActivity_NT
     * on first use; later requests reuse it. It then posts the result runnable that carries this
     * thread's response.
     */
    public void notifyResultOnMainThread(){
    	activity.dismissProgressDialog();
    	if(ApCSActivity_NT.mainHandler == null){
    		ApCSActivity_NT.mainHandler = new Handler(Looper.getMainLooper());
    	}
    	// CsResultRunnable reads the owner and the reply of a CsPostThread, the built sender of this form.
    	CsPostThread result = new CsPostThread(activity, authKey, message, email);
    	result.response = response;
    	ApCSActivity_NT.mainHandler.post(new CsResultRunnable(result));
    }
}
