package com.igaworks.adpopcorn.example;

import android.os.Handler;
import android.os.Looper;

import com.igaworks.adpopcorn.api.APICallbackListener;
import com.igaworks.adpopcorn.api.APIResultModel;
import com.igaworks.adpopcorn.api.IgawAdpopcornAPI;

import org.json.JSONObject;

import java.util.Map;

/** Jobs of the older entry API (IgawAdpopcorn, IgawAdpopcornExtension, IgawAdpopcornAPI) and parts 006 to 020, as a host app calls them. */
final class ExampleJobsOlder {

    private ExampleJobsOlder() {
    }

    static void register(Map<String, ExampleHostActivity.Job> jobs) {
        jobs.put("apiOfferwallList", host -> {
            IgawAdpopcornAPI.getOfferwallCampaignList(host, apiListener(host, false));
            IgawAdpopcornAPI.impressionOfferwall(host);
        });
        jobs.put("apiClickCampaign", host -> IgawAdpopcornAPI.getOfferwallCampaignList(host, apiListener(host, true)));
        jobs.put("apiShowCSPage", host -> IgawAdpopcornAPI.showCSPage(host, "offerwall"));
    }

    /**
     * Notes each result; with click, joins the first campaign of a loaded list once the list has been taken in, as a host's
     * own list screen would on a tap.
     */
    private static APICallbackListener apiListener(ExampleHostActivity host, boolean click) {
        return new APICallbackListener() {
            public void onGetOfferwallListResult(APIResultModel result) {
                host.event("onGetOfferwallListResult " + result.getResultCode());
                if (!click || !result.isResult()) return;
                try {
                    String key = new JSONObject(result.getOfferwallJsonResult()).getJSONArray("Campaigns").getJSONObject(0).getString("Key");
                    new Handler(Looper.getMainLooper()).post(() -> IgawAdpopcornAPI.clickCampaign(host, key, false));
                } catch (Exception e) {
                    host.event("no campaign to click");
                }
            }

            public void onClickCampaignResult(APIResultModel result) {
                host.event("onClickCampaignResult " + result.getResultCode());
            }
        };
    }
}
