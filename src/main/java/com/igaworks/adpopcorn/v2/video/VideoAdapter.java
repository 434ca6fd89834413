/*
 * Lifecycle operations that VideoAdSpot calls on whichever network adapter is currently active.
 */
package com.igaworks.adpopcorn.v2.video;

import com.igaworks.adpopcorn.v2.model.AdSpotModel;

public interface VideoAdapter {

    void showAd(AdSpotModel adSpotModel);

    void resume();

    void pause();

    void destroy();
    
}
