// Stand-in for the AdPopcorn SSP SDK's init callback (see AdPopcornSSP): only the member called.
package com.igaworks.ssp;

public interface IPlacementAppKeyInitializeCompleteCallbackListener {
    void onComplete(boolean isInitialized, String appKey);
}
