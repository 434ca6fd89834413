package com.igaworks.core;

import android.content.Context;

import com.igaworks.adpopcorn.AdInfoManager;
import com.igaworks.adpopcorn.adinfo.AdInfo;
import com.igaworks.adpopcorn.adinfo.AdInfoListener;

import java.security.MessageDigest;

/**
 * The common layer's access to the device's advertising id, read (once, then kept) by the SDK's
 * AdInfoManager on a worker thread.
 */
public class DeviceIDManger {

	private static DeviceIDManger instance;

	public static synchronized DeviceIDManger getInstance(Context context) {
		if (instance == null)
			instance = new DeviceIDManger();
		return instance;
	}

	/**
	 * Returns the id read before, after handing it to the listener, or null when it is not known
	 * yet: it is then read in the background and the listener gets it (null if it can't be had).
	 */
	public AdvertisingIdClient.AdInfo getAndroidADID(Context context, final AdvertisingIdClient.ADIDCallbackListener listener) {
		AdInfo known = AdInfoManager.getInstance(context).loadAdInfo(context, new AdInfoListener() {
			public void onResult(AdInfo info) {
				if (listener != null)
					listener.onResult(toAdInfo(info));
			}
		});
		return toAdInfo(known);
	}

	private static AdvertisingIdClient.AdInfo toAdInfo(AdInfo info) {
		if (info == null)
			return null;
		if (info instanceof AdvertisingIdClient.AdInfo)
			return (AdvertisingIdClient.AdInfo) info;
		return new AdvertisingIdClient.AdInfo(info.getId(), info.isOptOutEnabled());
	}

	/** Lower-case hex MD5 of the UTF-8 bytes of value ("" on failure). */
	public static String getMd5Value(String value) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(value.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
