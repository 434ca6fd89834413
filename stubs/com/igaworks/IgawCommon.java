// Stand-in for the common analytics SDK's host-app facade (see CommonFrameworkImpl): app start, user id and sessions.
package com.igaworks;

import android.app.Activity;

import com.igaworks.impl.CommonFrameworkFactory;
import com.igaworks.impl.CommonFrameworkImpl;

/**
 * The host app's entry to the common layer: app start, user id and sessions, all handed to the
 * common framework that the offerwall SDKs listen to.
 */
public class IgawCommon {

	private static CommonFrameworkImpl framework() {
		return (CommonFrameworkImpl) CommonFrameworkFactory.getCommonFramework();
	}

	public static void startApplication(Activity activity) {
		framework().startApplication(activity);
	}

	public static void setUserId(String userId) {
		framework().setUserId(userId);
	}

	public static void startSession(Activity activity) {
		framework().startSession(activity);
	}

	public static void endSession() {
		framework().endSession();
	}
}
