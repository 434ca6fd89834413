/*
 * Receives offerwall-list and campaign-click outcomes, each wrapped in an APIResultModel.
 */
package com.igaworks.adpopcorn.api;

public interface APICallbackListener {

    void onGetOfferwallListResult(APIResultModel result);

    void onClickCampaignResult(APIResultModel result);
  
}
