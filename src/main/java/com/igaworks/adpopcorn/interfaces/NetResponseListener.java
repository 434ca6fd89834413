/*
 * Callback receiving a request flag and its RequestResult.
 */
package com.igaworks.adpopcorn.interfaces;

import com.igaworks.adpopcorn.cores.network.RequestResult;

public interface NetResponseListener {
	
	public void onNetResponseListener(int requestFlag, RequestResult option);
}
