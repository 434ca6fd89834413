/*
 * Single callback reporting a participation result with success flag, error code, message and
 * campaign key.
 */
package com.igaworks.adpopcorn.interfaces;

public interface IAdPopcornParticipateEventListener {
    void OnParticipateResult(boolean isSucceed, int errorCode, String errorMsg,
                             String campaignKey);
}
