/*
 * Builds the named jobs for the SDK's current entry points and puts them into the host's job map.
 * Each job is a lambda that calls the SDK the way a host app would and notes what comes back
 * through host.event. register fans out to five grouping methods that only add entries; nothing
 * runs until the host looks a job up by name and calls it with itself. Many jobs call
 * AdpopcornExtension.setAppKeyAndHashKey before their first request, and most register their
 * listeners before the call that triggers them. Two helpers are shared: embed shows an
 * ApRewardOfferWallLayout and hands it to the SDK, and args wraps plain values as AIR runtime
 * arguments for the ANE job.
 */
package com.igaworks.adpopcorn.example;

import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.Adpopcorn;
import com.igaworks.adpopcorn.AdpopcornExtension;
import com.igaworks.adpopcorn.IgawAdpopcorn;
import com.igaworks.adpopcorn.interfaces.IOnestoreEventListener;
import com.igaworks.adpopcorn.hybrid.AdPopcornRewardJsBridge;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.igaworks.adpopcorn.plugin.ane.AdPopcornContext;
import com.igaworks.adpopcorn.plugin.unity.AdPopcornUnityPlugin;
import com.igaworks.adpopcorn.plugin.unity.IAPUnityClientRewardCallbackListener;
import com.igaworks.adpopcorn.plugin.unity.IAPUnityOfferwallEventListener;
import com.unity3d.player.UnityPlayer;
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
import com.igaworks.adpopcorn.cores.model.APClientRewardItem;
import com.igaworks.adpopcorn.interfaces.IAPCampaignDetailPageEventListener;
import com.igaworks.adpopcorn.interfaces.IAPClientRewardCallbackListener;
import com.igaworks.adpopcorn.interfaces.IAdPOPcornEventListener;
import com.igaworks.adpopcorn.renewal.layout.ApRewardOfferWallLayout;
import com.igaworks.adpopcorn.renewal.layout.web.ApRewardWebOfferWallLayout;
import com.igaworks.adpopcorn.style.APOfferwallTabInfo;
import com.igaworks.adpopcorn.style.ApStyleManager;
import com.igaworks.adpopcorn.style.APSize;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import java.util.Map;

/** Jobs of the SDK's own version (9.1.7): Adpopcorn, AdpopcornExtension, offerwalls, dialogs, native ads, plugins, as a host app calls them. */
final class ExampleJobsAdpopcorn {

    /**
     * No instances are made: every member is static, and the host reaches register through
     * reflection with a null receiver.
     */
    private ExampleJobsAdpopcorn() {
    }

    /**
     * The host's static block finds this method with getDeclaredMethod("register", Map.class) and
     * invokes it with a null target, so it has to stay static with exactly this one Map parameter.
     * Renaming it or changing the parameter makes the lookup throw NoSuchMethodException, which
     * the host rethrows as IllegalStateException.
     */
    static void register(Map<String, ExampleHostActivity.Job> jobs) {
        // Each job name is put only once across these five methods, so their order does not change
        // which lambda a name maps to. A repeated key would silently replace the earlier entry, as
        // Map.put does.
        registerOfferwalls(jobs);
        registerOfferwallScreens(jobs);
        registerSettings(jobs);
        registerNativeAds(jobs);
        registerPlugins(jobs);
    }

    /** The SDK's settings, user id, client rewards, reward totals, participation, theme and tabs, as a host app calls them. */
    private static void registerSettings(Map<String, ExampleHostActivity.Job> jobs) {
        // The keys go in first, then the user id, then a participation attempt for the package
        // name. The result lambda notes only the success flag and the code, while the
        // tryParticipateCampaign job below notes all four values.
        jobs.put("setUserId", host -> {
            AdpopcornExtension.setAppKeyAndHashKey(host, "appkey-001", "hashkey-001");
            Adpopcorn.setUserId(host, "host-user-7");
            AdpopcornExtension.tryParticipateCampaign(host, "com.example.game",
                    (ok, code, message, landingUrl) -> host.event("OnParticipateResult " + ok + " " + code));
        });
        // The listener is registered before the wall opens so that the close, privacy and
        // completion events of that wall are noted. Each method records only its own name.
        jobs.put("setEventListener", host -> {
            Adpopcorn.setEventListener(host, new IAdPOPcornEventListener() {
                public void OnClosedOfferWallPage() { host.event("OnClosedOfferWallPage"); }
                public void OnAgreePrivacy() { host.event("OnAgreePrivacy"); }
                public void OnDisagreePrivacy() { host.event("OnDisagreePrivacy"); }
                public void OnCompletedCampaign() { host.event("OnCompletedCampaign"); }
            });
            Adpopcorn.openOfferwall(host);
        });
        // Settings only: nothing here waits for a callback, and the one value noted is the string
        // form of what openURL returns for the landing address.
        jobs.put("extensionSettings", host -> {
            AdpopcornExtension.setAppKeyAndHashKey(host, "appkey-001", "hashkey-001");
            AdpopcornExtension.setUserFilter(host, "igaworks_test_country", "JP");
            AdpopcornExtension.setUserAgreement(host, true);
            AdpopcornExtension.useFlagShowWhenLocked(host, true);
            AdpopcornExtension.setFromPluginAPI(host, true);
            host.event("openURL " + AdpopcornExtension.openURL("https://www.offerwall.example/landing"));
        });
        // The listener goes in before getClientPendingRewardItems because pending items come back
        // through onGetRewardInfo. Each item is then confirmed with its CV and RTID, and each
        // confirmation answers in onDidGiveRewardItemResult. For example, an answer with ok true
        // and three items is noted as "onGetRewardInfo true 3" and leads to three
        // didGiveRewardItemWithRewardKey calls; with zero items the loop sends nothing.
        jobs.put("clientReward", host -> {
            AdpopcornExtension.setAppKeyAndHashKey(host, "appkey-001", "hashkey-001");
            AdpopcornExtension.setFromPluginAPI(host, true);
            AdpopcornExtension.setClientRewardCallbackListener(host, new IAPClientRewardCallbackListener() {
                public void onGetRewardInfo(boolean ok, String message, APClientRewardItem[] items) {
                    host.event("onGetRewardInfo " + ok + " " + items.length);
                    for (APClientRewardItem item : items)
                        AdpopcornExtension.didGiveRewardItemWithRewardKey(host, item.getCV(), item.getRTID());
                }

                public void onDidGiveRewardItemResult(boolean ok, String message, int code, String rewardKey) {
                    host.event("onDidGiveRewardItemResult " + ok + " " + rewardKey);
                }
            });
            AdpopcornExtension.getClientPendingRewardItems(host);
        });
        // Marks the offerwall as shown, then asks for the offerwall's earnable totals. The bridge
        // totals are requested only from inside that first answer.
        jobs.put("rewardTotals", host -> {
            AdpopcornExtension.setAppKeyAndHashKey(host, "appkey-001", "hashkey-001");
            AdpopcornExtension.setOfferwallImpressions(host);
            AdpopcornExtension.getOfferwallTotalRewardInfo(host, (ok, count, reward) -> {
                // The bridge request is posted to the decor view's queue rather than sent here, so
                // it starts on the main thread after this callback has returned. The notes
                // therefore come in order: the offerwall totals first, then the bridge totals with
                // their placement id.
                host.event("OnEarnableTotalRewardInfo " + ok + " " + count + " " + reward);
                // One answer at a time: both totals are the same request type, whose listener is replaced by a newer one.
                host.getWindow().getDecorView().post(() -> AdpopcornExtension.getBridgeTotalRewardInfo(host, "bridge-placement-1",
                        (bridgeOk, bridgeCount, bridgeReward, placement) -> host.event("bridgeTotalRewardInfo " + bridgeOk + " " + bridgeCount + " " + bridgeReward + " " + placement)));
            });
        });
        // Makes the same participation call as the setUserId job but sets no user id first, and
        // here the message and landing URL are noted as well.
        jobs.put("tryParticipateCampaign", host -> {
            AdpopcornExtension.setAppKeyAndHashKey(host, "appkey-001", "hashkey-001");
            AdpopcornExtension.tryParticipateCampaign(host, "com.example.game",
                    (ok, code, message, landingUrl) -> host.event("OnParticipateResult " + ok + " " + code + " " + message + " " + landingUrl));
        });
        // ApStyleManager's setters are static and take no context, so the theme, title and custom
        // style are all in place before the wall below opens and reads them.
        jobs.put("theme", host -> {
            ApStyleManager.setThemeColor(ApStyleManager.ThemeStyle.BLUE_THEME);
            ApStyleManager.setOfferwallTitle("Host rewards");
            HashMap<String, Object> style = new HashMap<>();
            // The style map is keyed by ApStyleManager.CustomStyle constants and holds Object
            // values; the height goes in as the boxed Integer 56.
            style.put(ApStyleManager.CustomStyle.TOP_BAR_HEIGHT, 56);
            ApStyleManager.setCustomOfferwallStyle(style);
            // the wall that reads ApStyleManager's style, opened as defaultOfferwall opens it
            AdpopcornExtension.setUserAgreement(host, true);
            IgawAdpopcorn.openOfferWall(host);
        });
        // Titles and types are passed for five positions. With the count set to 2, the first two
        // pairs carry the tabs ("All offers" and "Shopping"), and the remaining three positions
        // get "" and -1.
        jobs.put("tabInfo", host -> {
            APOfferwallTabInfo tabs = new APOfferwallTabInfo();
            tabs.setTabCount(2);
            tabs.setTabTitle("All offers", "Shopping", "", "", "");
            tabs.setTabType(0, 8, -1, -1, -1);
            ApRewardOfferWallLayout layout = new ApRewardOfferWallLayout(host);
            // The tab info is attached before embed, because embed ends by resuming the layout,
            // which loads the list.
            layout.setTabOfferwallInfo(tabs);
            embed(host, layout);
        });
    }

    /** The offerwall screen and its views: the ONE store wall, the partner walls, the default wall (older entry). */
    private static void registerOfferwallScreens(Map<String, ExampleHostActivity.Job> jobs) {
        // The single campaign key travels in a new ArrayList built from Arrays.asList. The
        // listener notes the campaign id of a successful participation and the closing of the
        // wall.
        jobs.put("openOnestoreOfferWall", host -> AdpopcornExtension.openOnestoreOfferWall(host,
                new ArrayList<>(Arrays.asList("ckey-hidden-by-host")), "onestore-appkey", "onestore-hashkey", true,
                new IOnestoreEventListener() {
                    public void OnParticipatedSuccess(String p, String s, String campaignId) { host.event("OnParticipatedSuccess " + campaignId); }
                    public void OnClosedOfferWallPage() { host.event("OnClosedOfferWallPage"); }
                }));
        // The user agreed to the privacy policy before (the walls ask for it once otherwise).
        jobs.put("openLotteMembersOfferWall", host -> {
            AdpopcornExtension.setUserAgreement(host, true);
            AdpopcornExtension.openLotteMembersOfferWall(host);
        });
        jobs.put("openBerryPopcornOfferWall", host -> {
            AdpopcornExtension.setUserAgreement(host, true);
            AdpopcornExtension.openBerryPopcornOfferWall(host);
        });
        // A user who has not agreed yet: the wall asks first, and the host hears the answer.
        jobs.put("privacyAgreement", host -> {
            // Unlike the two jobs above, this one makes no setUserAgreement call. The listener is
            // in place first so that OnAgreePrivacy or OnDisagreePrivacy from the prompt is noted.
            Adpopcorn.setEventListener(host, new IAdPOPcornEventListener() {
                public void OnClosedOfferWallPage() { host.event("OnClosedOfferWallPage"); }
                public void OnAgreePrivacy() { host.event("OnAgreePrivacy"); }
                public void OnDisagreePrivacy() { host.event("OnDisagreePrivacy"); }
                public void OnCompletedCampaign() { host.event("OnCompletedCampaign"); }
            });
            AdpopcornExtension.openBerryPopcornOfferWall(host);
        });
        // The older IgawAdpopcorn entry opens the default wall; the theme job opens this same wall
        // the same way after setting its style.
        jobs.put("defaultOfferwall", host -> {
            AdpopcornExtension.setUserAgreement(host, true);
            IgawAdpopcorn.openOfferWall(host);
        });
    }

    /** The web and native offerwalls: opened as screens, or embedded in the host's own view. */
    private static void registerOfferwalls(Map<String, ExampleHostActivity.Job> jobs) {
        // These three are direct entries with no listener. openBridge takes the same placement id
        // that the rewardTotals job asks totals for.
        jobs.put("openOfferwall", host -> Adpopcorn.openOfferwall(host));
        jobs.put("openBridge", host -> Adpopcorn.openBridge(host, "bridge-placement-1"));
        jobs.put("openCSPage", host -> Adpopcorn.openCSPage(host));
        // Each of the three callbacks notes the campaign key it was given, so a failed open shows
        // up as OnOpenFailed with the same key that was passed in.
        jobs.put("openCampaignDetailPage", host -> Adpopcorn.openCampaignDetailPage(host, "ckey-2001", new IAPCampaignDetailPageEventListener() {
            @Override
            public void OnOpenSuccess(String campaignKey) {
                host.event("OnOpenSuccess " + campaignKey);
            }

            @Override
            public void OnOpenFailed(String campaignKey) {
                host.event("OnOpenFailed " + campaignKey);
            }

            @Override
            public void OnClosed(String campaignKey) {
                host.event("OnClosed " + campaignKey);
            }
        }));
        // The two custom media jobs differ only in the number passed.
        jobs.put("openCustomMediaOfferwall4", host -> AdpopcornExtension.openCustomMediaOfferwall(host, 4));
        jobs.put("openCustomMediaOfferwall5", host -> AdpopcornExtension.openCustomMediaOfferwall(host, 5));
        // The layout is registered as the default view-type tab layout before embed also sets it
        // as the custom offerwall layout and resumes it. viewTypeCPMTabLayout below differs only
        // in using the CPM setter.
        jobs.put("viewTypeTabLayout", host -> {
            ApRewardOfferWallLayout layout = new ApRewardOfferWallLayout(host);
            AdpopcornExtension.setDefaultViewTypeTabLayout(host, layout);
            embed(host, layout);
        });
        jobs.put("viewTypeCPMTabLayout", host -> {
            ApRewardOfferWallLayout layout = new ApRewardOfferWallLayout(host);
            AdpopcornExtension.setDefaultViewTypeCPMTabLayout(host, layout);
            embed(host, layout);
        });
        // Unlike embed, this web layout goes into the content view before it is handed to the SDK,
        // and no resume call follows. Loading is reported through OnLoadedOfferwall and the
        // measured height through OnMeasuredOfferwallHeight.
        jobs.put("customWebOfferwallLayout", host -> {
            ApRewardWebOfferWallLayout layout = new ApRewardWebOfferWallLayout(host);
            layout.setViewTypeEventListener(new ApRewardWebOfferWallLayout.IViewTypeEventListener() {
                @Override
                public void OnMeasuredOfferwallHeight(int height) {
                    host.event("OnMeasuredOfferwallHeight " + height);
                }

                @Override
                public void OnLoadedOfferwall() {
                    host.event("OnLoadedOfferwall");
                }
            });
            host.setContentView(layout);
            AdpopcornExtension.setCustomWebOfferwallLayout(host, layout);
            AdpopcornExtension.setOfferwallImpressions(host);
        });
        // JavaScript is enabled and the bridge is added under the name AdPopcornRewardJsBridge
        // before the page loads, because the page's script finds the bridge object by that name.
        // The three bridge calls at the end are made from Java right after loadUrl.
        jobs.put("rewardJsBridge", host -> {
            // The host's own page with the SDK's bridge; the page's script calls the bridge functions.
            WebView page = new WebView(host) {
                @Override
                public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
                    host.event("page event " + script.replaceAll("\\s+", " "));
                    super.evaluateJavascript(script, resultCallback);
                }
            };
            page.getSettings().setJavaScriptEnabled(true);
            AdPopcornRewardJsBridge bridge = new AdPopcornRewardJsBridge(host, page);
            page.addJavascriptInterface(bridge, "AdPopcornRewardJsBridge");
            host.setContentView(page);
            page.loadUrl("https://www.offerwall.example/host-page");
            bridge.setUserId("host-user-1");
            bridge.getOfferwallTotalRewardInfo();
            bridge.loadNativeCampaign();
        });
    }

    /** The native ads: the web card, the card strips, and the data-only variants the host draws itself. */
    private static void registerNativeAds(Map<String, ExampleHostActivity.Job> jobs) {
        // The ad view is in the content view before it loads, and the listener is set before
        // loadAd so that the load result is noted.
        jobs.put("rewardNativeAd", host -> {
            AdpopcornExtension.setAppKeyAndHashKey(host, "appkey-001", "hashkey-001");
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
        // This is a data-only ad: the SDK hands back models, and the host draws them as text in
        // its own TextView and reports impressions and clicks itself.
        jobs.put("rewardCustomNativeAd", host -> {
            AdpopcornExtension.setAppKeyAndHashKey(host, "appkey-001", "hashkey-001");
            TextView list = new TextView(host);
            host.setContentView(list);
            AdPopcornRewardCustomNativeAd customAd = new AdPopcornRewardCustomNativeAd(host);
            customAd.setPlacementId("custom-native-placement-1");
            customAd.setCustomWebNativeEventListener(new AdPopcornRewardCustomNativeEventListener() {
                // Each model adds a line "title  +reward  [cta]" and reports its impression, and
                // then the first model's campaign is clicked. With three models that makes three
                // lines, three impressionCampaign calls and one clickCampaign for models.get(0).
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
        // The count and appearance setters run before the strip is shown and loaded, and the
        // listener is set before loadAd so that the result is noted.
        jobs.put("nativeReward", host -> {
            AdpopcornExtension.setAppKeyAndHashKey(host, "appkey-001", "hashkey-001");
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
        // Follows the same order as nativeReward; this CPM strip's listener adds impression and
        // completion events.
        jobs.put("nativeRewardCPM", host -> {
            AdpopcornExtension.setAppKeyAndHashKey(host, "appkey-001", "hashkey-001");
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
        // Rows are added to a vertical LinearLayout in the content view. Each row's click lambda
        // captures its own model, so a tap clicks that row's campaign key. This job makes no
        // impression call, unlike customRewardCPM.
        jobs.put("customReward", host -> {
            AdpopcornExtension.setAppKeyAndHashKey(host, "appkey-001", "hashkey-001");
            LinearLayout rows = new LinearLayout(host);
            rows.setOrientation(LinearLayout.VERTICAL);
            host.setContentView(rows);
            ApCustomReward customReward = new ApCustomReward(host);
            customReward.setMaxCampaignCount(5);
            customReward.setCustomRewardEventListener(new ApCustomRewardEventListener() {
                // With zero models, only the count 0 is noted and no rows appear.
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
        // Each row reports its impression as it is added, and a tap clicks by the model's id
        // rather than a campaign key. The click and completion results come back through the
        // listener.
        jobs.put("customRewardCPM", host -> {
            AdpopcornExtension.setAppKeyAndHashKey(host, "appkey-001", "hashkey-001");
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

    /** The Unity and Adobe AIR plugins, called as the game's or app's script calls them. */
    private static void registerPlugins(Map<String, ExampleHostActivity.Job> jobs) {
        // Every plugin call below is static and takes no Activity, so the host is assigned to
        // UnityPlayer.currentActivity before any of them. The keys are set through
        // AdpopcornExtension directly.
        jobs.put("unityPlugin", host -> {
            UnityPlayer.currentActivity = host; // the Unity player's own activity
            AdpopcornExtension.setAppKeyAndHashKey(host, "appkey-001", "hashkey-001");
            AdPopcornUnityPlugin.setUserId("unity-user-1");
            AdPopcornUnityPlugin.setStyle("Unity rewards", Color.parseColor("#2e7d32"), 1);
            // All three listeners are set before the three requests at the end, so the wall
            // events, pending rewards and totals are noted.
            AdPopcornUnityPlugin.setAdpopcornOfferwallEventListener(new IAPUnityOfferwallEventListener() {
                public void OnClosedOfferWallPage() { host.event("Unity OnClosedOfferWallPage"); }
                public void OnAgreePrivacy() { host.event("Unity OnAgreePrivacy"); }
                public void OnDisagreePrivacy() { host.event("Unity OnDisagreePrivacy"); }
                public void OnCompletedCampaign() { host.event("Unity OnCompletedCampaign"); }
            });
            AdPopcornUnityPlugin.setClientRewardCallbackListener(new IAPUnityClientRewardCallbackListener() {
                // Each reward item is confirmed right away with its campaign key and RTID; only
                // some of the other fields are noted.
                public void onGetRewardInfo(boolean finished, String error, String campaignKey, String name, long quantity, String cv, String rtid) {
                    host.event("Unity onGetRewardInfo " + campaignKey + " " + quantity + " " + rtid);
                    AdPopcornUnityPlugin.didGiveRewardItem(campaignKey, rtid);
                }
                public void onDidGiveRewardItemResult(boolean finished, String rewardId, int code, String message) {
                    host.event("Unity onDidGiveRewardItemResult " + finished);
                }
            });
            AdPopcornUnityPlugin.setAdpopcornTotalRewardInfoEventListener((ok, total, message) -> host.event("Unity OnEarnableTotalRewardInfo " + ok + " " + total));
            AdPopcornUnityPlugin.getClientPendingRewardItems();
            AdPopcornUnityPlugin.getEarnableTotalRewardInfo();
            AdPopcornUnityPlugin.openOfferwall();
        });
        // The ANE context exposes its functions in a map. The function named "IgawAdpopcorn" is
        // called with a method name first and that method's arguments after it, as built by args.
        jobs.put("anePlugin", host -> {
            AdPopcornContext context = new AdPopcornContext();
            FREFunction igaw = context.getFunctions().get("IgawAdpopcorn");
            // The AIR runtime binds the context to its activity; status events go to ActionScript.
            context.attach(host, (code, level) -> {
                host.event("ANE " + code + " " + level);
                // Only the onGetRewardInfo code carries a reward item, and its level string is
                // read as JSON. For example, {"campaignkey":"c1","rewardkey":"r1"} becomes
                // args("didGiveRewardItem", "c1", "r1"), sent back through the same function. A
                // level that is not such JSON, or that lacks either key, is noted as a bad reward
                // item.
                if (code.equals("onGetRewardInfo")) {
                    try {
                        org.json.JSONObject item = new org.json.JSONObject(level);
                        igaw.call(context, args("didGiveRewardItem", item.getString("campaignkey"), item.getString("rewardkey")));
                    } catch (org.json.JSONException e) {
                        host.event("ANE bad reward item " + level);
                    }
                }
            });
            AdpopcornExtension.setAppKeyAndHashKey(host, "appkey-001", "hashkey-001");
            // The calls run in order: the user id and display settings, then both listeners, then
            // the pending rewards, totals and video ad requests, and finally the wall. The
            // listener calls come before the requests whose answers they carry.
            igaw.call(context, args("setUserId", "air-user-1"));
            igaw.call(context, args("setSensorLandscapeEnable", true));
            igaw.call(context, args("setExceptionPermissionList", 1));
            igaw.call(context, args("setEventListener"));
            igaw.call(context, args("setClientRewardCallbackListener"));
            igaw.call(context, args("getClientPendingRewardItems"));
            igaw.call(context, args("getEarnableTotalRewardInfo"));
            igaw.call(context, args("loadVideoAd"));
            igaw.call(context, args("openOfferwall"));
        });
    }

    /** ActionScript's arguments, as the AIR runtime hands them over. */
    private static FREObject[] args(Object... values) {
        // Builds one FREObject per value, in order. Boolean and Integer get their own newObject
        // overloads, and any other value is cast to String. So args("setSensorLandscapeEnable",
        // true) yields a String followed by a Boolean, while a Long or Double would fail the cast
        // with ClassCastException.
        FREObject[] objects = new FREObject[values.length];
        for (int i = 0; i < values.length; i++) {
            Object v = values[i];
            objects[i] = v instanceof Boolean ? FREObject.newObject((Boolean) v)
                    : v instanceof Integer ? FREObject.newObject((Integer) v) : FREObject.newObject((String) v);
        }
        return objects;
    }

    /**
     * Attaches the load and completion listener, shows the layout, registers it as the custom
     * offerwall layout and marks the wall as shown. The resume call comes last, so the list loads
     * only after the layout is registered and in the content view. Callers set any tab info before
     * calling this.
     */
    private static void embed(ExampleHostActivity host, ApRewardOfferWallLayout layout) {
        layout.setViewTypeLoadListener(new ApRewardOfferWallLayout.IViewTypeEventListener() {
            @Override
            public void OnLoadedOfferWallPage() {
                host.event("OnLoadedOfferWallPage");
            }

            @Override
            public void OnCompletedWebViewCampaign() {
                host.event("OnCompletedWebViewCampaign");
            }
        });
        host.setContentView(layout);
        AdpopcornExtension.setCustomOfferwallLayout(host, layout, false);
        AdpopcornExtension.setOfferwallImpressions(host);
        // A host resumes the embedded layout with its own screen (onResume); this loads the list.
        layout.resume();
    }
}
