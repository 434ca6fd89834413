/*
 * Decides whether the app runs on an emulator by probing the device in three stages and stopping
 * at the first hit. It first runs a chain of installed-package lookups through isPackageInstalled,
 * then checks a fixed list of system APK paths, then scans the entries under /system/priv-app. The
 * class holds no state, so isEmulator can be called at any time with any Context.
 */
package com.igaworks.adpopcorn.cores.device;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;

public class EmulatorDetector {
    /**
     * 앱이 에뮬레이터에서 실행되고 있는지 검사한다.
     * @return true(에뮬레이터 구동중), false(에뮬레이터 구동 아님), 보안상의 이유로 접근이 불가능한 경우에는 false 값을 리턴한다.
     */
	public static boolean isEmulator(Context context) {
		// Stays false unless the priv-app scan or the final package check sets it, because each
		// earlier hit returns true directly.
		boolean IsEmuDetected = false;
		PackageManager pm = context.getPackageManager();
		try {
			// Each level runs only when the previous package is absent, and the first installed
			// package reaches its else branch, which returns true.
			if (!isPackageInstalled(pm, "com.androVM.vmconfig")) {
				if (!isPackageInstalled(pm, "com.cyanogenmod.filemanager")) {
					if (!isPackageInstalled(pm, "com.google.android.launcher.layouts.genymotion")) {
						if (!isPackageInstalled(pm, "me.onemobile.android")) {
							if (!isPackageInstalled(pm, "com.pop.store")) {
								if (!isPackageInstalled(pm, "com.bluestacks.setup")) {
									if (!isPackageInstalled(pm, "com.bluestacks.bstfolder")) {
										if (!isPackageInstalled(pm, "com.bluestacks.BstCommandProcessor")) {
											if (!isPackageInstalled(pm, "com.bluestacks.home")) {
												if (!isPackageInstalled(pm, "org.greatfruit.andy")) {
													if (!isPackageInstalled(pm, "org.greatfruit.andy.ime")) {
														if (!isPackageInstalled(pm, "org.greatfruit.andy.appmonitor")) {
															if (isPackageInstalled(pm, "com.bignox.app.noxservice")) {
																IsEmuDetected = true;
															} else {
																// Reached only when none of the thirteen packages is
																// installed; the first five names under /system/app
																// are repeated under /system/priv-app.
																File[] BLUESTACKS_FILES = { new File("/system/app", "/BstFolder.apk"), new File("/system/app", "/com.bluestacks.bstfolder.apk"), new File("/system/app", "/BstCommandProcessor.apk"), new File("/system/app", "/com.bluestacks.BstCommandProcessor.apk"), new File("/system/app", "/com.bluestacks.settings.apk"), new File("/system/priv-app", "/BstFolder.apk"), new File("/system/priv-app", "/com.bluestacks.bstfolder.apk"), new File("/system/priv-app", "/BstCommandProcessor.apk"), new File("/system/priv-app", "/com.bluestacks.BstCommandProcessor.apk"), new File("/system/priv-app", "/com.bluestacks.settings.apk"), new File("/system/app/ime.apk"), new File("/system/app/appmonitor.apk"), new File("/system/app/1clicksync.apk"), new File("/system/app/NoxService.apk") };
																File[] fileArray;
																int j = (fileArray = BLUESTACKS_FILES).length;
																for (int i = 0; i < j; i++) {
																	File bluestacks_file = fileArray[i];
																	// Requires a regular file, so a directory with one
																	// of these names does not count.
																	if ((bluestacks_file != null) && (bluestacks_file.exists()) && (bluestacks_file.isFile())) {
																		return true;
																	}
																}
																try {
																	File bluestack_dir = new File("/system/priv-app");
																	if ((bluestack_dir != null) && (bluestack_dir.exists())) {
																		// listFiles returns null when the directory cannot
																		// be read, and the next check treats that as no
																		// match.
																		File[] engineFiles = bluestack_dir.listFiles();
																		if (engineFiles != null) {
																			for (int num = 0; num < engineFiles.length; num++) {
																				// Matches by substring on the full path, so
																				// "/system/priv-app/BstFolder.apk" matches
																				// "/BstFolder.apk"; only direct children are listed.
																				String file_name = engineFiles[num].getPath();
																				if ((file_name != null) && ((file_name.contains("/BstFolder.apk")) || (file_name.contains("/com.bluestacks.bstfolder.apk")) || (file_name.contains("/BstCommandProcessor.apk")) || (file_name.contains("/com.bluestacks.BstCommandProcessor.apk")) || (file_name.contains("/com.bluestacks.settings.apk")))) {
																					IsEmuDetected = true;
																					break;
																				}
																			}
																		}
																	}
																} catch (Exception e) {
																	// A failure while listing discards any match already
																	// found in this scan and gives false.
																	IsEmuDetected = false;
																}
															}
														} else {
															return true;
														}
													} else {
														return true;
													}
												} else {
													return true;
												}
											} else {
												return true;
											}
										} else {
											return true;
										}
									} else {
										return true;
									}
								} else {
									return true;
								}
							} else {
								return true;
							}
						} else {
							return true;
						}
					} else {
						return true;
					}
				} else {
					return true;
				}
			} else {
				return true;
			}
		} catch (SecurityException e) {
			IsEmuDetected = false;
		} catch (Exception e) {
			IsEmuDetected = false;
		}
		return IsEmuDetected;
	}
	
	/**
	 * Any exception from the lookup, including the not-found error for an absent package, counts
	 * as not installed.
	 */
	private static boolean isPackageInstalled(PackageManager pm, String packageName) {
		boolean IsPackageInstalled = false;
		try {
			pm.getApplicationInfo(packageName, 0);
			IsPackageInstalled = true;
		} catch (Exception e) {
		}
		return IsPackageInstalled;
	}
}
