/*
 * Callbacks reporting a popup ad's load and show outcomes, with failures giving a code and
 * message, plus its closing.
 */
package com.igaworks.adpopcorn.plugin.unity;

public interface IAPUnityPopupAdEventListener {

    void OnLoadPopupAdSuccess();

    void OnLoadPopupAdFailure(int errorCode, String errorMessage);

    void OnShowPopupAdSuccess();

    void OnShowPopupAdFailure(int errorCode, String errorMessage);

    void OnPopupAdClose();

}
