/*
 * Callbacks that IgawAdSpot invokes with its spot key for load success or failure, show success or
 * failure, and close.
 */
package com.igaworks.adpopcorn.v2.core;

public interface IgawAdSpotListener {

    public void OnGetContentsSuccess(String adSpotKey, int contentType, int adType);

    public void OnGetContentsFailure(String adSpotKey, AdSpotError error);

    public void OnShowContentsSuccess(String adSpotKey);

    public void OnShowContentsFailure(String adSpotKey, AdSpotError error);

    public void OnCloseContents(String adSpotKey);
}
