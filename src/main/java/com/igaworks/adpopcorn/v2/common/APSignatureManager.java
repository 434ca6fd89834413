/*
 * Finds a stored sign value in files on external storage, and makes an encrypted random number
 * whose range shows whether a check passed. getOldStoredSgn builds each candidate path from the
 * storage root, one entry of getPathList, an MD5-based folder name from the app key and an
 * MD5-based file name from the hash key. getSignature does not depend on the stored files and
 * works only from the SDK version string.
 */
package com.igaworks.adpopcorn.v2.common;

import android.content.Context;
import android.os.Environment;

import com.igaworks.core.AESGetPuid;
import com.igaworks.core.DeviceIDManger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class APSignatureManager {

	private static final String PATH_ANDROID_DATA = "/Android/data/";
	private static final String PATH_SYSTEM_DATA = "/System/data/";
	private static final String PATH_BUILD_DATA = "/data/build/";

	private static final String BUILD_SIGN_KEY = "build.sign=";

	private static final int MIN_RANGE = 100000;
	private static final int MAX_RANGE = 999999;
	
	public static List<String> getPathList() {
		List<String> result = new ArrayList<String>();
		result.add(PATH_ANDROID_DATA);
		result.add(PATH_SYSTEM_DATA);
		result.add(PATH_BUILD_DATA);
		return result;
	}
	
	private static String getFolderName(Context context, String appKey) {
		return "com." + DeviceIDManger.getMd5Value(appKey);
	}
	
	private static String getFileName(Context context, String hashKey) {
		return DeviceIDManger.getMd5Value(hashKey + ".dat");
	}
	
	public static String getOldStoredSgn(Context context, String appKey, String hashKey) {
		
		try {
			
			String root = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			String fdName = getFolderName(context, appKey);
			String flName = getFileName(context, hashKey);
			
			String result = "";
			Long oldestModifiedTime = 0l;
			
			// Every path is checked. A file is read only if it is the first one found or was
			// modified later than the last file read, and a later file replaces result only when
			// it has a non-empty sign line.
			for(String item : getPathList()) {
				File myFile = new File(root + item + fdName + "/" + flName);
				if(myFile.exists()) {
					if(oldestModifiedTime == 0 || oldestModifiedTime < myFile.lastModified()) {
						oldestModifiedTime = myFile.lastModified();
						
						FileInputStream fIn = new FileInputStream(myFile);
						BufferedReader myReader = new BufferedReader(
								new InputStreamReader(fIn));
						String aDataRow = "";
						
						while ((aDataRow = myReader.readLine()) != null) {
							String key = null;
							if(aDataRow.contains(BUILD_SIGN_KEY)) {
								key = BUILD_SIGN_KEY;
								String cVal = null;
								try {
									// Removes every occurrence of the key, not just a prefix, so
									// the text around it on the same line stays in the value.
									cVal = aDataRow.replace(key, "");
									if(cVal != null
											&& cVal.length() > 0) {
										result = cVal;
									}
								} catch (Exception e) { }
							}
						}
						fIn.close();
						myReader.close();
					}
				}
			}
			// Gives "" when no file or sign line is found, and null if any step throws.
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String getSignature(boolean sigResult) {
		String signature = "";
		String sdk_version = APUpdateLog.SDK_VERSION;
		sdk_version = sdk_version.replace("ma", "");
		Random random = new Random();
		int version = 0;
		int result = 1;
		String[] tempVersion = sdk_version.split("\\.");
		for (int i = 0; i < tempVersion.length; i++) {
			version += Integer
					.parseInt(tempVersion[i]);
		}
		// The digits are summed and only the last digit of the sum is kept. For example, "ma1.2.3"
		// gives 1+2+3=6, so version is 6. A part that is not numeric throws here, outside the try.
		version = version % 10;

		try {
			if (sigResult) {
				// 성공
				result = random.nextInt(MIN_RANGE) + MIN_RANGE * version;
				if (result == 0) {
					result = 1;
				}
			} else {
				// On failure the result avoids that band by going above it (version 6 gives 700000
				// to 999998) or below it (1 to 599999). Version 0 can only go above, version 9 can
				// only go below, and other versions pick a side by coin flip.
				if(version == 0) {
					result = random.nextInt(MAX_RANGE - MIN_RANGE * (version + 1)) + MIN_RANGE * (version + 1);
				} else if(version == 9) {
					result = random.nextInt(MIN_RANGE * version);
					if (result == 0) {
						result = 1;
					}
				} else {
					int rnd = random.nextInt(2);
					if(rnd < 1) {
						result = random.nextInt(MIN_RANGE * version);
						if (result == 0) {
							result = 1;
						}
					} else {
						result = random.nextInt(MAX_RANGE - MIN_RANGE * (version + 1)) + MIN_RANGE * (version + 1);
					}
				}
			}
		} catch (Exception e) {
			if (!sigResult) {
				// Only the failure path falls back to -1. On the success path result keeps its
				// last value.
				result = -1;
			}
		}

		try {
			// If encryption throws, the empty signature is returned.
			signature = AESGetPuid.encrypt(new StringBuilder(String.valueOf(result)).toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return signature;
	}

}
