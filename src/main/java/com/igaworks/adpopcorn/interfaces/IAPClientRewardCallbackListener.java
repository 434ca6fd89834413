/*
 * One callback delivers reward info with an array of reward items; the other reports the result of
 * giving a reward, with new session info, remaining time and a message.
 */
package com.igaworks.adpopcorn.interfaces;

import com.igaworks.adpopcorn.cores.model.APClientRewardItem;

public interface IAPClientRewardCallbackListener {
    void onGetRewardInfo(boolean isSuccess, String message,
                         APClientRewardItem[] rewardItemList);

    void onDidGiveRewardItemResult(boolean isSuccess, String newSessionInfo, int remainTime,
                                   String message);
}
