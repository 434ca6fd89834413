/*
 * Static helpers for network queries and string signing. getNetworkType and isNetworkConnected
 * read the connectivity service and turn failures into fixed results instead of exceptions, while
 * hmacMd5 computes an HMAC-MD5, renders it as lowercase hex through toHex, and rethrows any
 * failure unchecked through sneakyThrow.
 */
package com.igaworks.adpopcorn;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Display;
import android.view.WindowManager;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public abstract class DeviceUtils {
	
	@SuppressWarnings("deprecation")
	public static Display getDisplay(Context context) {
		return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	}
	
	/**
	 * Mobile comes before Wi-Fi: a connected or connecting mobile network returns "mobile" without
	 * Wi-Fi being checked. A null context or an exception returns the initial "unKnown", and a
	 * missing or idle Wi-Fi entry returns "unknown".
	 */
	public static String getNetworkType(Context context) {
		String networkType = "unKnown";
		try {
			if(context == null) return networkType;
			
			ConnectivityManager cm = 
					(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if(cm == null) return networkType;
			
			NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if(mobile != null) {
				if(mobile.getState() == NetworkInfo.State.CONNECTED) return "mobile";
				else if(mobile.getState() == NetworkInfo.State.CONNECTING) return "mobile";
			}
				
			if(wifi == null) return "unknown";
			if(wifi.getState() == NetworkInfo.State.CONNECTED) return "wifi";
			else if(wifi.getState() != NetworkInfo.State.CONNECTING) return "unknown";
			else return "wifi";
	
			
		} catch (Exception e) {
			ApLogger.log(context, "[ADPOPCORN]", "Get Custom Network Info Error", 0);
			e.printStackTrace();
		}
		
		return networkType;
	}
	
	public static String hmacMd5(final String secretKey, final String str) {
		String  hexEncodeResult = "";
		
		try {
			// Key and message are both converted to bytes with the platform default charset, and a
			// null argument fails here and leaves through sneakyThrow.
			SecretKeySpec keySpec = new SecretKeySpec(secretKey.getBytes(), "HmacMD5");
			Mac mac = Mac.getInstance("HmacMD5");
			mac.init(keySpec);
			byte[] rawHmac = mac.doFinal(str.getBytes());
			hexEncodeResult = toHex(rawHmac);
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}

		return hexEncodeResult;
	}
	
	// Rethrows checked exceptions unchanged without declaring them.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
	
	private static String toHex(byte[] buf) {
		StringBuffer strbuf = new StringBuffer();

		for (int i = 0; i < buf.length; i++) {
			int byteValue = (int) buf[i];
			
			// Maps the signed byte into 0..255, so -1 becomes 255 and prints as "ff", while 10
			// prints as "a" and gets a leading zero to make "0a"; every byte gives exactly two
			// digits.
			byteValue = byteValue < 0 ? 256 + byteValue : byteValue; 
			if (byteValue < 16) strbuf.append("0");
			strbuf.append(Integer.toString(byteValue, 16));
		}
		return strbuf.toString();
	}
	
	public static boolean isNetworkConnected(Context context) {
		boolean ret = false;
		try {
			
			ConnectivityManager cm =
					(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if(cm == null) return ret;
			// With no active network getActiveNetworkInfo returns null, and the resulting
			// exception is caught below as false; a SecurityException counts as connected.
			ret = cm.getActiveNetworkInfo().isConnected();
			
			if(!ret) return ret;
			
		} catch(SecurityException e) {
			ret = true;
		} catch(Exception e) {
			ret = false;
		}
		return ret;
	} 


	// The same calls under the names other callers use.
	public static String makeSign(String secretKey, String str) {
		return hmacMd5(secretKey, str);
	}

	public static String createSign(String secretKey, String str) {
		return hmacMd5(secretKey, str);
	}

	public static boolean isNetworkAvailable(Context context) {
		return isNetworkConnected(context);
	}
}
