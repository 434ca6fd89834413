package com.igaworks.adpopcorn.v2.net;

public interface IgawAdpopcornCallback {
	/**
	 * @param apiType one of the {@link IgawAdpopcornAPI} constants
	 * @param response HTTP response string
	 * @param isRetry retry flag
	 */
	public void onResponse(int apiType, String response, boolean isRetry);
}
