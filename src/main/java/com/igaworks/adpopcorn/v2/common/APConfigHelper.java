package com.igaworks.adpopcorn.v2.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** Request signing and network checks of the v2 line. */
public class APConfigHelper {

	/** The hex HmacMD5 of message keyed with secretKey: the sign parameter of the requests. */
	public static String getHmacParam(String secretKey, String message) throws Exception {
		Mac mac = Mac.getInstance("HmacMD5");
		mac.init(new SecretKeySpec(secretKey.getBytes(), "HmacMD5"));
		return toHex(mac.doFinal(message.getBytes()));
	}

	public static boolean getNetworkState(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			return info != null && info.isConnected();
		} catch (Exception e) {
			return false;
		}
	}

	/** The SHA-1 hex of value, "" for null. */
	public static String getSHA1Value(String value) {
		if (value == null)
			return "";
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-1");
			return toHex(md.digest(value.getBytes("UTF-8")));
		} catch (Exception e) {
			return "";
		}
	}

	private static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes)
			sb.append(String.format("%02x", b & 0xff));
		return sb.toString();
	}
}
