package com.igaworks.adpopcorn.cores.adblock;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * Tells whether the device's hosts file sends ad servers to the loopback address, the way
 * ad-blocking apps do.
 */
public class AdBlockDetector {

	private static final String[] AD_HOSTS = { "adpopcorn", "admob", "doubleclick.net", "googleadservices" };

	public static boolean isAdBlocked(Context context) {
		BufferedReader reader = null;
		try {
			File hosts = new File("/etc/hosts");
			if (!hosts.exists())
				hosts = new File("/system/etc/hosts");
			if (!hosts.exists())
				return false;
			reader = new BufferedReader(new FileReader(hosts));
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				// Matching is by substring after trimming, so any hostname containing an entry
				// counts.
				if (!(line.startsWith("127.0.0.1") || line.startsWith("0.0.0.0")))
					continue;
				for (String host : AD_HOSTS) {
					if (line.contains(host))
						return true;
				}
			}
		} catch (Exception e) {
		} finally {
			try {
				if (reader != null)
					reader.close();
			} catch (Exception e) {
			}
		}
		return false;
	}
}
