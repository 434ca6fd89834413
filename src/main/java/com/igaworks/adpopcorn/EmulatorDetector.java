/*
 * Decides whether the app runs on an emulator by looking for traces of known emulator builds. It
 * asks the PackageManager for a fixed list of package names, then checks fixed APK paths under
 * /system/app and /system/priv-app, and then scans the names in /system/priv-app. The first hit
 * ends the search with true. isPackageInstalled is the only helper, and no state is kept between
 * calls.
 */
package com.igaworks.adpopcorn;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;

public abstract class EmulatorDetector {

	/**
	 * Any exception thrown during the checks is swallowed, and the method then returns whatever
	 * isEmulator holds at that point.
	 */
	public static boolean isEmulatorRunning(Context context) {
		PackageManager pm = context.getPackageManager();
		boolean isEmulator = false;

		try {
			// The loop body runs exactly once, and every early return leaves it straight away.
			do {
				if (isPackageInstalled(pm, "com.androVM.vmconfig"))
					return true;
				if (isPackageInstalled(pm, "com.cyanogenmod.filemanager"))
					return true;
				if (isPackageInstalled(pm, "com.google.android.launcher.layouts.genymotion"))
					return true;
				if (isPackageInstalled(pm, "me.onemobile.android"))
					return true;
				if (isPackageInstalled(pm, "com.pop.store"))
					return true;

				// BlueStack
				if (isPackageInstalled(pm, "com.bluestacks.setup"))
					return true;
				if (isPackageInstalled(pm, "com.bluestacks.bstfolder"))
					return true;
				if (isPackageInstalled(pm, "com.bluestacks.BstCommandProcessor"))
					return true;
				if (isPackageInstalled(pm, "com.bluestacks.home"))
					return true;

				// Andy
				if (isPackageInstalled(pm, "org.greatfruit.andy"))
					return true;
				if (isPackageInstalled(pm, "org.greatfruit.andy.ime"))
					return true;
				if (isPackageInstalled(pm, "org.greatfruit.andy.appmonitor"))
					return true;

				if (isPackageInstalled(pm, "com.bignox.app.noxservice"))
					return true;

				// File Check - BlueStack
				File f0 = new File("/system/app", "/BstFolder.apk");
				File f1 = new File("/system/app", "/com.bluestacks.bstfolder.apk");
				File f2 = new File("/system/app", "/BstCommandProcessor.apk");
				File f3 = new File("/system/app", "/com.bluestacks.BstCommandProcessor.apk");
				File f4 = new File("/system/app", "/com.bluestacks.settings.apk");
				File f5 = new File("/system/priv-app", "/BstFolder.apk");
				File f6 = new File("/system/priv-app", "/com.bluestacks.bstfolder.apk");
				File f7 = new File("/system/priv-app", "/BstCommandProcessor.apk");
				File f8 = new File("/system/priv-app", "/com.bluestacks.BstCommandProcessor.apk");
				File f9 = new File("/system/priv-app", "/com.bluestacks.settings.apk");

				File f10 = new File("/system/app/ime.apk");
				File f11 = new File("/system/app/appmonitor.apk");
				File f12 = new File("/system/app/1clicksync.apk");

				File f13 = new File("/system/app/NoxService.apk");

				File[] files = new File[] { f0, f1, f2, f3, f4, f5, f6, f7, f8, f9, f10, f11, f12, f13 };

				boolean found = false;

				for (int i = 0; i < files.length; ++i) {
					File f = files[i];
					if (f != null) {
						// Only an existing regular file counts, so a directory with one of these
						// names is skipped here.
						if (f.exists() && f.isFile()) {
							// Found it!
							found = true;
							break;
						}
					}
				}

				if (found)
					return true;

				File systemPrivAppInfo = new File("/system/priv-app");
				if (systemPrivAppInfo.exists()) {
					// listFiles returns null when the directory can't be read, and the null check
					// makes that case count as no match.
					File[] systemPrivApps = systemPrivAppInfo.listFiles();
					if (systemPrivApps != null) {
						for (int i = 0; i < systemPrivApps.length; i++) {
							String strFileName = systemPrivApps[i].getPath();
							if (strFileName != null) {
								// Unlike the fixed-path check above, this matches any entry,
								// directories included, whose name starts with one of these names,
								// such as BstFolder.apk.old.
								if (strFileName.contains("/BstFolder.apk")) {
									isEmulator = true;
									break;
								} else if (strFileName.contains("/com.bluestacks.bstfolder.apk")) {
									isEmulator = true;
									break;
								} else if (strFileName.contains("/BstCommandProcessor.apk")) {
									isEmulator = true;
									break;
								} else if (strFileName.contains("/com.bluestacks.BstCommandProcessor.apk")) {
									isEmulator = true;
									break;
								} else if (strFileName.contains("/com.bluestacks.settings.apk")) {
									isEmulator = true;
									break;
								}
							}
						}
					}
				}
			} while (false);

		} catch (Exception e) {
			// pass
		}

		// Reaching this line without a match, or after a swallowed exception, gives false.
		return isEmulator;
	}

	/**
	 * getApplicationInfo throws when the package isn't installed, and any exception at all is read
	 * as not installed.
	 */
	private static boolean isPackageInstalled(PackageManager packageManager, String targetPackage) {
		boolean isFound = true;
		try {
			packageManager.getApplicationInfo(targetPackage, 0);
		} catch (Exception exp) {
			isFound = false;
		}
		return isFound;
	}
}
