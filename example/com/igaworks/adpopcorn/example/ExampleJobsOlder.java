/*
 * Registers jobs for the older entry API and for SDK screens and dialogs that a job opens
 * directly; each job notes what comes back through host.event. Most jobs call IgawAdpopcorn,
 * IgawAdpopcornExtension or IgawAdpopcornAPI. The bridge page and the customer-service form start
 * SDK activities by intent, and the dialog jobs fill a model by hand and show the dialog with
 * DialogThemes' theme and AdPopcornStrings. apiListener is shared by three list jobs: it notes
 * each list result and, when asked, clicks the first campaign of the list on the main thread.
 */
package com.igaworks.adpopcorn.example;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.igaworks.adpopcorn.IgawAdpopcorn;
import com.igaworks.adpopcorn.IgawAdpopcornExtension;
import com.igaworks.adpopcorn.activity.ApBridgeActivity;
import com.igaworks.adpopcorn.activity.ApCSActivity_NT;
import com.igaworks.adpopcorn.activity.dialog.DialogThemes;
import com.igaworks.adpopcorn.activity.dialog.SocialDetailDialog;
import com.igaworks.adpopcorn.activity.layout.ApOfferWallLayout;
import com.igaworks.adpopcorn.activity.popup.APDialogCreator$CouponBoxDialog;
import com.igaworks.adpopcorn.activity.popup.RewardDetailDialog;
import com.igaworks.adpopcorn.activity.popup.SocialDetailLandDialog;
import com.igaworks.adpopcorn.api.APICallbackListener;
import com.igaworks.adpopcorn.api.APIResultModel;
import com.igaworks.adpopcorn.api.IgawAdpopcornAPI;
import com.igaworks.adpopcorn.cores.AdPopcornManager;
import com.igaworks.adpopcorn.cores.common.APVideoError;
import com.igaworks.adpopcorn.cores.common.AdPopcornStrings;
import com.igaworks.adpopcorn.cores.list.model.RewardItem;
import com.igaworks.adpopcorn.cores.list.model.SocialDetail;
import com.igaworks.adpopcorn.cores.model.PromotionDetail;
import com.igaworks.adpopcorn.interfaces.IAPLoadVideoAdEventListener;
import com.igaworks.adpopcorn.interfaces.IAPShowVideoAdEventListener;
import com.igaworks.adpopcorn.interfaces.IAdPOPcornEventListener;
import com.igaworks.interfaces.IgawRewardItem;
import com.igaworks.interfaces.IgawRewardItemEventListener;

import org.json.JSONObject;

import java.util.Map;

/** Jobs of the older entry API (IgawAdpopcorn, IgawAdpopcornExtension, IgawAdpopcornAPI) and parts 006 to 020, as a host app calls them. */
final class ExampleJobsOlder {

    /**
     * No instances are made; the host calls register through reflection with a null target.
     */
    private ExampleJobsOlder() {
    }

    /**
     * This method must stay static with this single Map parameter, because the host looks it up as
     * register(Map) and invokes it without an instance. Each job name here differs from the others
     * in this class.
     */
    static void register(Map<String, ExampleHostActivity.Job> jobs) {
        // The listener and both orientation flags are set before the wall opens.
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
        // showVideoAd is called only from inside OnLoadVideoAdSuccess, so a failed load notes its
        // error code and never shows a video.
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
        // The layout is handed to the SDK before it enters the content view, the reverse of the
        // newer embed helper; resume is still the last call.
        jobs.put("olderCustomOfferwall", host -> {
            ApOfferWallLayout layout = new ApOfferWallLayout(host);
            IgawAdpopcornExtension.setCustomOfferwallLayout(host, layout);
            host.setContentView(layout);
            IgawAdpopcornExtension.setOfferwallImpressions(host);
            // A host resumes the embedded layout with its own screen (onResume); this asks for the agreement or loads the list.
            layout.resume();
        });
        // Settings only: no callback comes back, so "settings applied" is noted after the last
        // setter returns.
        jobs.put("olderExtensionSettings", host -> {
            IgawAdpopcornExtension.setMarketPlace(host, "google");
            IgawAdpopcornExtension.setUserFilter(host, "age", "20");
            IgawAdpopcornExtension.setSensorPortraitEnable(host, true);
            IgawAdpopcornExtension.setExceptionPermissionList(host, 1);
            IgawAdpopcornExtension.setNoAdLandingPage(host, "http://contents.example/noad.html");
            IgawAdpopcornExtension.setPlusLockUIVisibility(host, false);
            host.event("settings applied");
        });
        // Client rewards are switched on in the core manager and the listener is set before the
        // pending items are fetched. Each item confirms itself with didGiveRewardItem, and each
        // confirmation answers in onDidGiveRewardItemResult.
        jobs.put("olderClientReward", host -> {
            // as a host whose manifest names client rewards (meta-data igaworks_reward_server_type "client") starts the core
            AdPopcornManager.getInstance(host).setClientRewardEnabled(true);
            AdPopcornManager.getInstance(host).setRewardListener(new IgawRewardItemEventListener() {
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
        // The Unity flag is set before the reward confirmation made for the Unity plugin.
        jobs.put("olderUnityReward", host -> {
            IgawAdpopcornExtension.isUnityPlatfrom(true);
            IgawAdpopcornExtension.didGiveRewardItemForUnityPlugin(host, "user-1", "rtid-1");
        });
        // This list listener never clicks. The impression is reported right after the list request
        // is sent, without waiting for its answer.
        jobs.put("apiOfferwallList", host -> {
            IgawAdpopcornAPI.getOfferwallCampaignList(host, apiListener(host, false));
            IgawAdpopcornAPI.impressionOfferwall(host);
        });
        // Makes the same list request, but with click set, so a loaded list leads to clickCampaign
        // on its first campaign.
        jobs.put("apiClickCampaign", host -> IgawAdpopcornAPI.getOfferwallCampaignList(host, apiListener(host, true)));
        jobs.put("apiShowCSPage", host -> IgawAdpopcornAPI.showCSPage(host, "offerwall"));
        // parts 016-020: the reward video dialog of a portrait video campaign; the host holds neither GET_ACCOUNTS nor storage
        jobs.put("apiRewardVideo", host -> {
            // The permission list value is set before the list request, and the click on the first
            // campaign then follows from the listener.
            IgawAdpopcornExtension.setExceptionPermissionList(host, 9);
            IgawAdpopcornAPI.getOfferwallCampaignList(host, apiListener(host, true));
        });
        // parts 012-015: the event (bridge) page, its coupon box, the customer-service form, the social and reward detail dialogs
        jobs.put("bridgePage", host -> host.startActivity(new Intent(host, ApBridgeActivity.class)
                .putExtra("adpopcorn_link_url", "http://live.rewards.example/event/page?campaignKey=evt-1")
                .putExtra("title", "Spring event").putExtra("campaignKey", "evt-1").putExtra("csType", 0)));
        jobs.put("couponBox", host -> new APDialogCreator$CouponBoxDialog(host, DialogThemes.getDialogTheme(host)).show());
        jobs.put("csForm", host -> host.startActivity(new Intent(host, ApCSActivity_NT.class)
                .putExtra("campaignKey", "cmp-1").putExtra("campaignName", "Puzzle Quest").putExtra("authkey", "auth-1")));
        // The detail model is filled by hand: a reward of "500" with the subtitle " points", and
        // 12 joins out of a maximum of 100.
        jobs.put("socialDetail", host -> {
            PromotionDetail detail = new PromotionDetail();
            detail.setCampaignKey("social-1");
            detail.setAuthKey("auth-social-1");
            detail.setTitle("Puzzle Quest");
            detail.setCampaignName("Puzzle Quest");
            detail.setRewardValue("500");
            detail.setRewardSubtitle(" points");
            detail.setMessageText("Play Puzzle Quest with me!");
            detail.setJoinCount(12);
            detail.setMaxJoinCount(100);
            new SocialDetailDialog(host, DialogThemes.getDialogTheme(host), detail, AdPopcornStrings.getInstance(host)).show();
        });
        // The landscape dialog takes a SocialDetail instead, with a campaign id and a reward unit
        // in place of the join counts.
        jobs.put("socialDetailLand", host -> {
            SocialDetail detail = new SocialDetail();
            detail.setCampaignId("social-2");
            detail.setAuthKey("auth-social-2");
            detail.setTitle("Puzzle Quest");
            detail.setCampaignName("Puzzle Quest");
            detail.setRewardValue("500");
            detail.setRewardUnit("P");
            new SocialDetailLandDialog(host, DialogThemes.getDialogTheme(host), detail, AdPopcornStrings.getInstance(host)).show();
        });
        // The dialog is given the screen's pixel width and height. RewardInfo is a JSON string
        // with a RewardCondition field, and the OK click notes "rewardDetail ok".
        jobs.put("rewardDetail", host -> {
            RewardItem item = new RewardItem();
            item.setName("Gold coins");
            item.setRewardCount("300");
            item.setRewardInfo("{\"RewardCondition\":\"Reach level 5\"}");
            android.util.DisplayMetrics m = host.getResources().getDisplayMetrics();
            new RewardDetailDialog(host, DialogThemes.getDialogTheme(host), m.widthPixels, m.heightPixels, item, AdPopcornStrings.getInstance(host),
                    v -> host.event("rewardDetail ok"), "Install and reach level 5.", "One reward per device.").show();
        });
    }

    /**
     * Notes each result; with click, joins the first campaign of a loaded list once the list has been taken in, as a host's
     * own list screen would on a tap.
     */
    private static APICallbackListener apiListener(ExampleHostActivity host, boolean click) {
        // Returns early, with only the result code noted, when click is false or the result
        // failed. Otherwise it reads Campaigns[0].Key from the list JSON, so
        // {"Campaigns":[{"Key":"k1"}]} gives clickCampaign(host, "k1", false). An empty array, a
        // missing field or unparsable JSON throws and is noted as "no campaign to click".
        return new APICallbackListener() {
            public void onGetOfferwallListResult(APIResultModel result) {
                host.event("onGetOfferwallListResult " + result.getResultCode());
                if (!click || !result.isResult()) return;
                try {
                    String key = new JSONObject(result.getOfferwallJsonResult()).getJSONArray("Campaigns").getJSONObject(0).getString("Key");
                    // The click is posted to a main-looper Handler, so it runs on the main thread
                    // after this callback returns, whatever thread the list result arrived on.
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
