/*
 * Callbacks fired by ApCustomRewardCPM for load results, click success or failure, and reward
 * completion.
 */
package com.igaworks.adpopcorn.nativead.custom;

import java.util.List;

public interface ApCustomRewardCPMEventListener {
    void onCustomRewardCPMLoadSuccess(List<ApCustomRewardCPMModel> modelList);

    void onCustomRewardCPMLoadFailed(ApCustomRewardCPMError error);

    void onCustomRewardCPMClickSuccess();

    void onCustomRewardCPMClickFailed(ApCustomRewardCPMError error);

    void onCustomRewardCPMCompleted();
}
