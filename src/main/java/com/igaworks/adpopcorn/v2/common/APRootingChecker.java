/*
 * Reports whether the device shows signs of root access through two checks run in order: a fixed
 * list of file paths first, then, only if none of them matches, a fixed list of installed package
 * names. Each check stops at its first hit, and the result is true if any hit occurred.
 */
package com.igaworks.adpopcorn.v2.common;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;

public class APRootingChecker {
	
	private static final String ROOTING_PATH_1 = "/system/bin/su";
	private static final String ROOTING_PATH_2 = "/system/xbin/su";
	private static final String ROOTING_PATH_3 = "/system/app/SuperUser.apk";
	private static final String ROOTING_PATH_4 = "/sbin/su";
	private static final String ROOTING_PATH_5 = "/data/local/bin/su";
	private static final String ROOTING_PATH_6 = "/system/sd/xbin/su";
	private static final String ROOTING_PATH_7 = "data/data/com.noshufou.android.su";
	
	private static final String ROOTING_PACKAGE_1 = "com.noshufou.android.su";
	private static final String ROOTING_PACKAGE_2 = "com.speedsoftware.rootexplorer";
	private static final String ROOTING_PACKAGE_3 = "com.tegrak.lagfix";

	public static boolean isRootingDevice(Context context){
		boolean isRootingFlag = false;
		
		if(!isRootingFlag){
			isRootingFlag = checkRootingFiles(context);
		}
		if(!isRootingFlag){
			isRootingFlag = checkRootingPackage(context);
		}
		
		return isRootingFlag;
	}
	
	private static boolean checkRootingFiles(Context context) {

		boolean result = false;
		File[] file = { new File(ROOTING_PATH_1), 
				new File(ROOTING_PATH_2),
				new File(ROOTING_PATH_3),
				new File(ROOTING_PATH_4),
				new File(ROOTING_PATH_5),
				new File(ROOTING_PATH_6),
				new File(ROOTING_PATH_7)};
		
		for (File f : file) {
			// Only an existing regular file counts; a directory at one of these paths does not.
			if (f!=null && f.exists() && f.isFile()) {
				result = true;
				break;
			}
		}
		
		return result;
	}

	private static boolean checkRootingPackage(Context context) {
		boolean result = false;
		
		PackageManager pm = context.getPackageManager();
		String[] packageNameList = {ROOTING_PACKAGE_1,
				ROOTING_PACKAGE_2,
				ROOTING_PACKAGE_3};
		
		for(int i=0;i<packageNameList.length;i++){
			try{
				// getApplicationInfo throws for a package that is not installed, which the catch
				// treats as no match before the next name is tried; the first installed package
				// ends the loop with true.
				pm.getApplicationInfo(packageNameList[i],PackageManager.GET_META_DATA);
				result = true;
				break;
			}
			catch(Exception e){
				result = false;
			}
		}
		
		return result;
	}

}
