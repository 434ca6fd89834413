package com.igaworks.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/**
 * Checks that an app is still signed with the certificate it had when first checked: the SHA-1 of
 * its signing certificates is stored on the first check, and later checks compare against it.
 * resetSgn drops the stored hashes, so the next check records them anew.
 */
public class IgawSignatureManager {

	private static final String PREF_NAME = "igaworks_sgn";

	public static boolean checkSignature(Context context) {
		return checkSignature(context, null);
	}

	/**
	 * Checks the named package when it is installed, else the running app.
	 */
	public static boolean checkSignature(Context context, String packageName) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo info = null;
			if (packageName != null && packageName.length() > 0) {
				try {
					info = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
				} catch (PackageManager.NameNotFoundException e) {
					info = null;
				}
			}
			if (info == null)
				info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);

			MessageDigest md = MessageDigest.getInstance("SHA-1");
			if (info.signatures != null) {
				for (Signature signature : info.signatures) {
					md.update(signature.toByteArray());
				}
			}
			StringBuilder hash = new StringBuilder();
			for (byte b : md.digest()) {
				hash.append(String.format("%02x", b & 0xff));
			}

			SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
			String key = "sgn_" + info.packageName;
			String stored = prefs.getString(key, null);
			if (stored == null) {
				prefs.edit().putString(key, hash.toString()).commit();
				return true;
			}
			return stored.equals(hash.toString());
		} catch (Exception e) {
			return false;
		}
	}

	public static void resetSgn(Context context) {
		try {
			context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().clear().commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
