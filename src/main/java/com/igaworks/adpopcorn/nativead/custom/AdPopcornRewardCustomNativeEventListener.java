/*
 * Callbacks through which the custom native ad controller reports loaded models, clicks, coded
 * failures and completion.
 */
package com.igaworks.adpopcorn.nativead.custom;

import java.util.List;

public interface AdPopcornRewardCustomNativeEventListener {
    public void onCustomNativeLoadSuccess(List<AdPopcornRewardCustomNativeAdModel> nativeEntities);

    /**
     * The controller reports 200, 1000, 5000 or the server's own result code here.
     */
    public void onCustomNativeLoadFailed(int errorCode);

    public void onCustomNativeClickSuccess();

    /**
     * Click and join failures arrive here as 1001, 1002, 5000, 200 or the server's join result
     * code.
     */
    public void onCustomNativeFailedEvent(int errorCode);

    public void onCustomNativeCompleted();
}
