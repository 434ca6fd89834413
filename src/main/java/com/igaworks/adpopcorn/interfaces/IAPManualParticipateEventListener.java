/*
 * Callback interface whose one method receives a manual participation result as a model.
 */
package com.igaworks.adpopcorn.interfaces;

import com.igaworks.adpopcorn.cores.model.APManualParticipatedCampaignModel;

public interface IAPManualParticipateEventListener {
    void OnParticipateResult(APManualParticipatedCampaignModel model);
}
