/*
 * Static helpers for network state, hashing and device details. The hashes are HMAC-MD5 and SHA-1
 * output as lowercase hex. The alias methods below only delegate to these helpers. Failures in the
 * network helpers become fixed fallback values, while hmacMd5 rethrows any error unchecked.
 */
package com.igaworks.adpopcorn.cores.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Display;
import android.view.WindowManager;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class CommonUtil {
	private static APLogger logger = new APLogger();
	
	public static Display getDefaultDisplay2(Context context) {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }
	
	/**
	 * Returns "unKnown" for a null context, a missing service or an exception, and "unknown" when
	 * no network is up. Callers comparing strings must match the exact case. Mobile is tested
	 * first, so with both connected the result is "mobile".
	 */
	public static String getNetworkType(Context context) {
		try {
			String type = "unKnown";
			
			if(context==null){
				return type;
			}
			
			ConnectivityManager maConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			
			if (maConnectivityManager==null) {
				return type;
			}
			
			NetworkInfo mobile = maConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifi = maConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			
			if (mobile != null && (mobile.getState() == NetworkInfo.State.CONNECTED || mobile.getState() == NetworkInfo.State.CONNECTING)) {
				type = "mobile";
			} else if (wifi != null && (wifi.getState() == NetworkInfo.State.CONNECTED || wifi.getState() == NetworkInfo.State.CONNECTING)) {
				type = "wifi";
			} else {
				type = "unknown";
			}
			return type;
		} catch (Exception e) {	
			logger.log("[ADPOPCORN]","Get Custom Network Info Error", APLogger.ERROR);
			e.printStackTrace();
			return "unKnown";
		}
	}
	/**
	 * Key and input are encoded with the platform default charset. The result is 32 lowercase hex
	 * characters.
	 */
	public static String hmacMd5(String key, String valueToDigest) {
		try {
			// get a hmac_md5 key from the raw key bytes
			SecretKeySpec signingKey = new SecretKeySpec(key.getBytes(), "HmacMD5");
			
			// get a hmac_md5 Mac instance and initalized with the signing key
			Mac mac = Mac.getInstance("HmacMD5");
			mac.init(signingKey);
			
			// compute the hmac_md5 on input data (bytes)
			byte[] rawHmac = mac.doFinal(valueToDigest.getBytes());
			String result = toHexString(rawHmac);

			return result;
			
		} catch (Throwable t) {
			// rethrow never returns. The throw keyword only satisfies the compiler.
			throw rethrow(t);
		}
	}
	
	/**
	 * Encodes as UTF-8 and returns 40 lowercase hex characters.
	 */
	public static String sha1(String password){
		MessageDigest md = null;
		byte[] digest = null;
		try {
			md = MessageDigest.getInstance("SHA-1");
			md.reset();
			byte[] buffer = password.getBytes("UTF-8");
			md.update(buffer);
			
			digest = md.digest();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return toHex(digest);}
	/**
	 * The do-while body runs twice per byte: first for the high nibble, then for the low one.
	 * twoHalf++ < 1 is true only on the first pass. For byte 0xA3, the sign-extended int shifted
	 * right and masked gives 0xA, then 0x3, producing "a3".
	 */
	private static String toHex(byte[] buf) {
		StringBuffer result = new StringBuffer();
		
		for(int i = 0; i < buf.length; i++){
			int halfOfByte = (buf[i] >>> 4) & 0x0F;
			int twoHalf = 0;
			
			do {
				if ((0 <= halfOfByte) && (halfOfByte <= 9)) {
					result.append((char)('0' + halfOfByte));
					}else {
						result.append((char)('a' + (halfOfByte - 10)));
				}
				
				halfOfByte = buf[i] & 0x0F;
				
			} while(twoHalf++ < 1);
			
		}
		
		return result.toString();
	}
	private static String toHexString(byte[] bytes) {
	    StringBuffer sb = new StringBuffer();
	    for(int i = 0; i < bytes.length; i++) {
	        byte b = bytes[i];
	        int value = (int)b;
	        if (b < 0x00)
	        {
	        	// For example, byte -1 becomes 255, then "ff". Value 5 becomes "05".
	        	value = 256 + b; // treat the byte as unsigned
	        }
	        if (value < 16) {sb.append("0");} // toString needs same digits so we make them ourself
	        sb.append(Integer.toString(value, 16));
	    }
	    return sb.toString();
	}
	
	/**
	 * A SecurityException, such as a missing permission, reports the network as available. A null
	 * active network makes activeNetInfo.isConnected() throw, which the generic catch turns into
	 * false.
	 */
	public static boolean isNetworkAvailable(Context paramContext){
		try{
			boolean isWiFi = false;
			ConnectivityManager connectivityManager = (ConnectivityManager) paramContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
			
			if (connectivityManager != null && activeNetInfo.isConnected()) {
				isWiFi = true;
			} else {
				isWiFi = false;
			}
			return isWiFi;
		}catch(SecurityException e){
			return true;
		}catch(Exception e){
			return false;
		}
	}
	
	// Names the 016 core (AppIdentifier) and the 017 API core (CommonUtils) call these helpers by.
	public static String makeSign(String key, String value) {
		return hmacMd5(key, value);
	}

	public static String createSign(String key, String value) {
		return hmacMd5(key, value);
	}

	public static String getNetwork(Context context) {
		return getNetworkType(context);
	}

	public static Display getDisplay(Context context) {
		return getDefaultDisplay2(context);
	}

	/**
	 * Same as sha1: a UTF-8 SHA-1 digest in lowercase hex.
	 */
	public static String encodeAccountName(String accountName) {
		return sha1(accountName);
	}

	// The bridge page (DeviceUtil) signs with the same HMAC and sends the device's own id as puid.
	public static String makeSignature(String key, String value) {
		return hmacMd5(key, value);
	}

	public static String getDeviceId(Context context) {
		// Falls back to an empty string when ANDROID_ID is absent, so callers never receive null.
		String id = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
		throw (T) t;
	}
}
