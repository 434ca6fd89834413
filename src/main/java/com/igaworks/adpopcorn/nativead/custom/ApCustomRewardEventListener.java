/*
 * Callback contract for loading custom reward models: a list on success, an error otherwise.
 */
package com.igaworks.adpopcorn.nativead.custom;

import java.util.List;

public interface ApCustomRewardEventListener {
    void onCustomRewardLoadSuccess(List<ApCustomRewardModel> modelList);
    void onCustomRewardLoadFailed(ApCustomRewardError error);
}
