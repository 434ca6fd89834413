// Stand-in for the common analytics SDK's framework factory (see CommonFrameworkImpl): hands out the one framework of the process.
package com.igaworks.impl;

/**
 * Hands out the one common framework of the process (callers cast it to CommonFrameworkImpl).
 */
public class CommonFrameworkFactory {

	private static CommonFrameworkImpl commonFramework;

	public static synchronized Object getCommonFramework() {
		if (commonFramework == null)
			commonFramework = new CommonFrameworkImpl();
		return commonFramework;
	}
}
