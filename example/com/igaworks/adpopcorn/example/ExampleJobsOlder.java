package com.igaworks.adpopcorn.example;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.igaworks.adpopcorn.IgawAdpopcornExtension;
import com.igaworks.adpopcorn.activity.ApBridgeActivity;
import com.igaworks.adpopcorn.activity.ApCSActivity_NT;
import com.igaworks.adpopcorn.activity.dialog.DialogThemes;
import com.igaworks.adpopcorn.activity.dialog.SocialDetailDialog;
import com.igaworks.adpopcorn.activity.popup.APDialogCreator$CouponBoxDialog;
import com.igaworks.adpopcorn.activity.popup.RewardDetailDialog;
import com.igaworks.adpopcorn.activity.popup.SocialDetailLandDialog;
import com.igaworks.adpopcorn.api.APICallbackListener;
import com.igaworks.adpopcorn.api.APIResultModel;
import com.igaworks.adpopcorn.api.IgawAdpopcornAPI;
import com.igaworks.adpopcorn.cores.common.AdPopcornStrings;
import com.igaworks.adpopcorn.cores.list.model.RewardItem;
import com.igaworks.adpopcorn.cores.list.model.SocialDetail;
import com.igaworks.adpopcorn.cores.model.PromotionDetail;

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
        // parts 016-020: the reward video dialog of a portrait video campaign; the host holds neither GET_ACCOUNTS nor storage
        jobs.put("apiRewardVideo", host -> {
            IgawAdpopcornExtension.setExceptionPermissionList(host, 9);
            IgawAdpopcornAPI.getOfferwallCampaignList(host, apiListener(host, true));
        });
        // parts 012-015: the event (bridge) page, its coupon box, the customer-service form, the social and reward detail dialogs
        jobs.put("bridgePage", host -> host.startActivity(new Intent(host, ApBridgeActivity.class)
                .putExtra("adpopcorn_link_url", "http://live.rewards.example/event/page?campaignKey=evt-1")
                .putExtra("title", "Spring event").putExtra("campaignKey", "evt-1").putExtra("csType", 0)));
        jobs.put("couponBox", host -> new APDialogCreator$CouponBoxDialog(host, android.R.style.Theme_Translucent_NoTitleBar).show());
        jobs.put("csForm", host -> host.startActivity(new Intent(host, ApCSActivity_NT.class)
                .putExtra("campaignKey", "cmp-1").putExtra("campaignName", "Puzzle Quest").putExtra("authkey", "auth-1")));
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
