package com.igaworks.adpopcorn.nativead;

import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.igaworks.adpopcorn.nativead.AdPopcornRewardNativeAd;
import com.igaworks.adpopcorn.nativead.AdPopcornRewardNativeEventListener;
import com.igaworks.adpopcorn.nativead.ApNativeReward;
import com.igaworks.adpopcorn.nativead.ApNativeRewardCPM;
import com.igaworks.adpopcorn.nativead.ApNativeRewardCPMError;
import com.igaworks.adpopcorn.nativead.ApNativeRewardCPMEventListener;
import com.igaworks.adpopcorn.nativead.ApNativeRewardError;
import com.igaworks.adpopcorn.nativead.ApNativeRewardEventListener;
import com.igaworks.adpopcorn.nativead.custom.AdPopcornRewardCustomNativeAd;
import com.igaworks.adpopcorn.nativead.custom.AdPopcornRewardCustomNativeAdModel;
import com.igaworks.adpopcorn.nativead.custom.AdPopcornRewardCustomNativeEventListener;
import com.igaworks.adpopcorn.nativead.custom.ApCustomReward;
import com.igaworks.adpopcorn.nativead.custom.ApCustomRewardCPM;
import com.igaworks.adpopcorn.nativead.custom.ApCustomRewardCPMError;
import com.igaworks.adpopcorn.nativead.custom.ApCustomRewardCPMEventListener;
import com.igaworks.adpopcorn.nativead.custom.ApCustomRewardCPMModel;
import com.igaworks.adpopcorn.nativead.custom.ApCustomRewardError;
import com.igaworks.adpopcorn.nativead.custom.ApCustomRewardEventListener;
import com.igaworks.adpopcorn.nativead.custom.ApCustomRewardModel;
import com.igaworks.adpopcorn.style.APSize;
import java.util.List;
import java.util.Map;
import com.igaworks.adpopcorn.example.ExampleHostActivity;

/** SCRATCH (helper 8, to delete): copy of ExampleJobs001.registerNativeAds while ExampleJobs001 is out of the build. */
class ScratchH8Jobs {
    static void ensure() {
        if (!ExampleHostActivity.JOBS.containsKey("nativeReward")) registerNativeAds(ExampleHostActivity.JOBS);
    }
    static void registerNativeAds(Map<String, ExampleHostActivity.Job> jobs) {
        jobs.put("rewardNativeAd", host -> {
            com.igaworks.adpopcorn.AdpopcornManager.getInstance(host).updateSdkKey("adpopcorn_app_key", "appkey-001"); com.igaworks.adpopcorn.AdpopcornManager.getInstance(host).updateSdkKey("adpopcorn_hash_key", "hashkey-001");
            AdPopcornRewardNativeAd nativeAd = new AdPopcornRewardNativeAd(host);
            host.setContentView(nativeAd);
            nativeAd.setPlacementId("native-placement-1");
            nativeAd.setEventListener(new AdPopcornRewardNativeEventListener() {
                public void onNativeAdLoadSuccess() { host.event("onNativeAdLoadSuccess"); }
                public void onNativeAdLoadFailed(int errorCode) { host.event("onNativeAdLoadFailed " + errorCode); }
                public void onClicked() { host.event("onClicked"); }
                public void onCompleted() { host.event("onCompleted"); }
            });
            nativeAd.loadAd();
        });
        jobs.put("rewardCustomNativeAd", host -> {
            com.igaworks.adpopcorn.AdpopcornManager.getInstance(host).updateSdkKey("adpopcorn_app_key", "appkey-001"); com.igaworks.adpopcorn.AdpopcornManager.getInstance(host).updateSdkKey("adpopcorn_hash_key", "hashkey-001");
            TextView list = new TextView(host);
            host.setContentView(list);
            AdPopcornRewardCustomNativeAd customAd = new AdPopcornRewardCustomNativeAd(host);
            customAd.setPlacementId("custom-native-placement-1");
            customAd.setCustomWebNativeEventListener(new AdPopcornRewardCustomNativeEventListener() {
                public void onCustomNativeLoadSuccess(List<AdPopcornRewardCustomNativeAdModel> models) {
                    host.event("onCustomNativeLoadSuccess " + models.size());
                    for (AdPopcornRewardCustomNativeAdModel model : models) {
                        list.append(model.getTitle() + "  +" + model.getReward() + "  [" + model.getCta() + "]\n");
                        customAd.impressionCampaign(model.getNativeCampaignId());
                    }
                    customAd.clickCampaign(models.get(0).getNativeCampaignId());
                }
                public void onCustomNativeLoadFailed(int errorCode) { host.event("onCustomNativeLoadFailed " + errorCode); }
                public void onCustomNativeClickSuccess() { host.event("onCustomNativeClickSuccess"); }
                public void onCustomNativeFailedEvent(int errorCode) { host.event("onCustomNativeFailedEvent " + errorCode); }
                public void onCustomNativeCompleted() { host.event("onCustomNativeCompleted"); }
            });
            customAd.loadAd();
        });
        jobs.put("nativeReward", host -> {
            com.igaworks.adpopcorn.AdpopcornManager.getInstance(host).updateSdkKey("adpopcorn_app_key", "appkey-001"); com.igaworks.adpopcorn.AdpopcornManager.getInstance(host).updateSdkKey("adpopcorn_hash_key", "hashkey-001");
            ApNativeReward strip = new ApNativeReward(host);
            strip.setMaxCampaignCount(5);
            strip.setNameText("Earn with a tap");
            strip.setCtaBtnColor(Color.parseColor("#2e7d32"));
            strip.setTitleTextSizeDp(15);
            strip.setRewardIconResourceSize(new APSize(14, 14));
            strip.setNativeRewardEventListener(new ApNativeRewardEventListener() {
                public void onNativeAdLoadSuccess() { host.event("onNativeAdLoadSuccess"); }
                public void onNativeAdLoadFailed(ApNativeRewardError error) { host.event("onNativeAdLoadFailed " + error.getErrorCode()); }
                public void onCampaignClicked() { host.event("onCampaignClicked"); }
                public void onShortcutClicked() { host.event("onShortcutClicked"); }
            });
            host.setContentView(strip);
            strip.loadAd();
        });
        jobs.put("nativeRewardCPM", host -> {
            com.igaworks.adpopcorn.AdpopcornManager.getInstance(host).updateSdkKey("adpopcorn_app_key", "appkey-001"); com.igaworks.adpopcorn.AdpopcornManager.getInstance(host).updateSdkKey("adpopcorn_hash_key", "hashkey-001");
            ApNativeRewardCPM strip = new ApNativeRewardCPM(host);
            strip.setMaxCampaignCount(5);
            strip.setNameText("Look and earn");
            strip.setIndicatorSelectedColor(Color.parseColor("#2e7d32"));
            strip.setNativeRewardEventListener(new ApNativeRewardCPMEventListener() {
                public void onNativeAdLoadSuccess() { host.event("onNativeAdLoadSuccess"); }
                public void onNativeAdLoadFailed(ApNativeRewardCPMError error) { host.event("onNativeAdLoadFailed " + error.getErrorCode()); }
                public void onImpression() { host.event("onImpression"); }
                public void onClicked() { host.event("onClicked"); }
                public void onCompleted() { host.event("onCompleted"); }
            });
            host.setContentView(strip);
            strip.loadAd();
        });
        jobs.put("customReward", host -> {
            com.igaworks.adpopcorn.AdpopcornManager.getInstance(host).updateSdkKey("adpopcorn_app_key", "appkey-001"); com.igaworks.adpopcorn.AdpopcornManager.getInstance(host).updateSdkKey("adpopcorn_hash_key", "hashkey-001");
            LinearLayout rows = new LinearLayout(host);
            rows.setOrientation(LinearLayout.VERTICAL);
            host.setContentView(rows);
            ApCustomReward customReward = new ApCustomReward(host);
            customReward.setMaxCampaignCount(5);
            customReward.setCustomRewardEventListener(new ApCustomRewardEventListener() {
                public void onCustomRewardLoadSuccess(List<ApCustomRewardModel> models) {
                    host.event("onCustomRewardLoadSuccess " + models.size());
                    for (ApCustomRewardModel model : models) {
                        TextView row = new TextView(host);
                        row.setText(model.getTitle() + "  +" + model.getReward());
                        row.setOnClickListener(v -> customReward.clickCampaign(model.getCampaignKey()));
                        rows.addView(row);
                    }
                }
                public void onCustomRewardLoadFailed(ApCustomRewardError error) { host.event("onCustomRewardLoadFailed " + error.getErrorCode()); }
            });
            customReward.loadAd();
        });
        jobs.put("customRewardCPM", host -> {
            com.igaworks.adpopcorn.AdpopcornManager.getInstance(host).updateSdkKey("adpopcorn_app_key", "appkey-001"); com.igaworks.adpopcorn.AdpopcornManager.getInstance(host).updateSdkKey("adpopcorn_hash_key", "hashkey-001");
            LinearLayout rows = new LinearLayout(host);
            rows.setOrientation(LinearLayout.VERTICAL);
            host.setContentView(rows);
            ApCustomRewardCPM customRewardCPM = new ApCustomRewardCPM(host);
            customRewardCPM.setMaxCampaignCount(5);
            customRewardCPM.setCustomRewardCPMEventListener(new ApCustomRewardCPMEventListener() {
                public void onCustomRewardCPMLoadSuccess(List<ApCustomRewardCPMModel> models) {
                    host.event("onCustomRewardCPMLoadSuccess " + models.size());
                    for (ApCustomRewardCPMModel model : models) {
                        TextView row = new TextView(host);
                        row.setText(model.getTitle() + "  +" + model.getReward());
                        row.setOnClickListener(v -> customRewardCPM.clickCampaign(model.getId()));
                        rows.addView(row);
                        customRewardCPM.impressionCampaign(model.getId());
                    }
                }
                public void onCustomRewardCPMLoadFailed(ApCustomRewardCPMError error) { host.event("onCustomRewardCPMLoadFailed " + error.getErrorCode()); }
                public void onCustomRewardCPMClickSuccess() { host.event("onCustomRewardCPMClickSuccess"); }
                public void onCustomRewardCPMClickFailed(ApCustomRewardCPMError error) { host.event("onCustomRewardCPMClickFailed " + error.getErrorCode()); }
                public void onCustomRewardCPMCompleted() { host.event("onCustomRewardCPMCompleted"); }
            });
            customRewardCPM.loadAd();
        });
    }

}
