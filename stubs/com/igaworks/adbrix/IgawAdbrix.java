// Stand-in for the common analytics SDK's event-tracking facade (see CommonFrameworkImpl): first-time experience and retention events.
package com.igaworks.adbrix;

import com.igaworks.impl.CommonFrameworkFactory;
import com.igaworks.impl.CommonFrameworkImpl;

/**
 * Tracking events of the host app (first-time experience and retention), recorded through the
 * common framework.
 */
public class IgawAdbrix {

	public static void firstTimeExperience(String activityName) {
		((CommonFrameworkImpl) CommonFrameworkFactory.getCommonFramework()).custom("fte", activityName, null);
	}

	public static void retention(String activityName) {
		((CommonFrameworkImpl) CommonFrameworkFactory.getCommonFramework()).custom("retention", activityName, null);
	}
}
