/*
 * Single-method callback that hands a ResultModel to whoever implements it.
 */
package com.igaworks.adpopcorn.pluslock.net;

import com.igaworks.adpopcorn.pluslock.model.ResultModel;

public interface IPlusLockResultCallback {
	public void onResult(ResultModel model);
}
