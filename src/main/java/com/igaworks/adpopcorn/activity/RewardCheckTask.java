package com.igaworks.adpopcorn.activity;

import android.os.AsyncTask;

/**
 * The page's check_app_install: looks the package up off the main thread and tells the page
 * through its download callback whether the app is installed.
 */
class RewardCheckTask extends AsyncTask<Void, Void, Boolean> {
	final ApAbstractBridgeActivity activity;
	final String packageName;

	RewardCheckTask(ApAbstractBridgeActivity activity, String packageName) {
		this.activity = activity;
		this.packageName = packageName;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			activity.getPackageManager().getApplicationInfo(packageName, 0);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean installed) {
		if (installed)
			activity.checkAppDownloadJavaScriptCaller(true, 100, "already installed application");
		else
			activity.checkAppDownloadJavaScriptCaller(false, 200, "The Application is not installed");
	}
}
