package com.igaworks.adpopcorn.example;

import com.igaworks.adpopcorn.IgawAdpopcorn;
import com.igaworks.adpopcorn.IgawAdpopcornExtension;
import com.igaworks.adpopcorn.activity.layout.ApOfferWallLayout;
import com.igaworks.adpopcorn.api.APICallbackListener;
import com.igaworks.adpopcorn.api.APIResultModel;
import com.igaworks.adpopcorn.api.IgawAdpopcornAPI;
import com.igaworks.adpopcorn.cores.common.APVideoError;
import com.igaworks.adpopcorn.interfaces.IAPLoadVideoAdEventListener;
import com.igaworks.adpopcorn.interfaces.IAPShowVideoAdEventListener;
import com.igaworks.adpopcorn.interfaces.IAdPOPcornEventListener;
import com.igaworks.impl.CommonFrameworkImpl;
import com.igaworks.interfaces.IgawRewardItem;
import com.igaworks.interfaces.IgawRewardItemEventListener;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.Map;

/** Jobs of the older entry API (IgawAdpopcorn, IgawAdpopcornExtension, IgawAdpopcornAPI) and parts 006 to 020, as a host app calls them. */
final class ExampleJobsOlder {

    private ExampleJobsOlder() {
    }

    static void register(Map<String, ExampleHostActivity.Job> jobs) {
        jobs.put("olderOpenOfferwall", host -> {
            IgawAdpopcorn.setEventListener(host, new IAdPOPcornEventListener() {
                public void OnClosedOfferWallPage() { host.event("OnClosedOfferWallPage"); }
                public void OnAgreePrivacy() { host.event("OnAgreePrivacy"); }
                public void OnDisagreePrivacy() { host.event("OnDisagreePrivacy"); }
                public void OnCompletedCampaign() { host.event("OnCompletedCampaign"); }
            });
            IgawAdpopcorn.setSensorLandscapeEnable(host, true);
            IgawAdpopcorn.setSupportAllOrientation(host, false);
            IgawAdpopcorn.openOfferWall(host);
        });
        jobs.put("olderVideoAd", host -> IgawAdpopcorn.loadVideoAd(host, new IAPLoadVideoAdEventListener() {
            public void OnLoadVideoAdSuccess() {
                host.event("OnLoadVideoAdSuccess");
                IgawAdpopcorn.showVideoAd(host, new IAPShowVideoAdEventListener() {
                    public void OnShowVideoAdSuccess() { host.event("OnShowVideoAdSuccess"); }
                    public void OnShowVideoAdFailure(APVideoError error) { host.event("OnShowVideoAdFailure " + error.getErrorCode()); }
                    public void OnVideoAdClose() { host.event("OnVideoAdClose"); }
                });
            }
            public void OnLoadVideoAdFailure(APVideoError error) { host.event("OnLoadVideoAdFailure " + error.getErrorCode()); }
        }));
        jobs.put("olderCustomOfferwall", host -> {
            ApOfferWallLayout layout = new ApOfferWallLayout(host);
            IgawAdpopcornExtension.setCustomOfferwallLayout(host, layout);
            host.setContentView(layout);
            IgawAdpopcornExtension.setOfferwallImpressions(host);
        });
        jobs.put("olderExtensionSettings", host -> {
            IgawAdpopcornExtension.setMarketPlace(host, "google");
            IgawAdpopcornExtension.setUserFilter(host, "age", "20");
            IgawAdpopcornExtension.setSensorPortraitEnable(host, true);
            IgawAdpopcornExtension.setExceptionPermissionList(host, 1);
            IgawAdpopcornExtension.setNoAdLandingPage(host, "http://contents.example/noad.html");
            IgawAdpopcornExtension.setPlusLockUIVisibility(host, false);
            host.event("settings applied");
        });
        jobs.put("olderClientReward", host -> {
            CommonFrameworkImpl.setClientRewardListener(new IgawRewardItemEventListener() {
                public void onGetRewardInfo(boolean ok, String message, IgawRewardItem[] items) {
                    host.event("onGetRewardInfo " + ok + " " + items.length);
                    for (IgawRewardItem item : items) item.didGiveRewardItem();
                }

                public void onDidGiveRewardItemResult(boolean ok, String message, int code, String rewardKey) {
                    host.event("onDidGiveRewardItemResult " + ok + " " + rewardKey);
                }
            });
            IgawAdpopcornExtension.getClientPendingRewardItems(host);
        });
        jobs.put("olderUnityReward", host -> {
            IgawAdpopcornExtension.isUnityPlatfrom(true);
            IgawAdpopcornExtension.didGiveRewardItemForUnityPlugin(host, "user-1", "rtid-1");
        });
        jobs.put("apiOfferwallList", host -> {
            IgawAdpopcornExtension.setExceptionPermissionList(host, 1 | 8);
            IgawAdpopcornAPI.getOfferwallCampaignList(host, apiListener(host, false));
            IgawAdpopcornAPI.impressionOfferwall(host);
        });
        jobs.put("apiClickCampaign", host -> {
            IgawAdpopcornExtension.setExceptionPermissionList(host, 1 | 8);
            IgawAdpopcornAPI.getOfferwallCampaignList(host, apiListener(host, true));
        });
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
