/*
 * Callbacks reporting a video ad's load and show outcomes, with failures giving a code and
 * message, plus its closing.
 */
package com.igaworks.adpopcorn.plugin.unity;

public interface IAPUnityVideoEventListener {

    void OnLoadVideoAdSuccess();

    void OnLoadVideoAdFailure(int errorCode, String errorMessage);

    void OnShowVideoAdSuccess();

    void OnShowVideoAdFailure(int errorCode, String errorMessage);

    void OnVideoAdClose();

}
