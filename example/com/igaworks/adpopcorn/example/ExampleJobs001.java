package com.igaworks.adpopcorn.example;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.igaworks.adpopcorn.Adpopcorn;
import com.igaworks.adpopcorn.AdpopcornExtension;
import com.igaworks.adpopcorn.hybrid.AdPopcornRewardJsBridge;
import com.igaworks.adpopcorn.interfaces.IAPCampaignDetailPageEventListener;
import com.igaworks.adpopcorn.renewal.layout.ApRewardOfferWallLayout;
import com.igaworks.adpopcorn.renewal.layout.web.ApRewardWebOfferWallLayout;

import java.util.Map;

/** Jobs of 001_com: Adpopcorn, AdpopcornExtension, offerwalls, dialogs, native ads, plugins, as a host app calls them. */
final class ExampleJobs001 {

    private ExampleJobs001() {
    }

    static void register(Map<String, ExampleHostActivity.Job> jobs) {
        registerOfferwalls(jobs);
    }

    /** The web and native offerwalls: opened as screens, or embedded in the host's own view. */
    private static void registerOfferwalls(Map<String, ExampleHostActivity.Job> jobs) {
        jobs.put("openOfferwall", host -> Adpopcorn.openOfferwall(host));
        jobs.put("openBridge", host -> Adpopcorn.openBridge(host, "bridge-placement-1"));
        jobs.put("openCSPage", host -> Adpopcorn.openCSPage(host));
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
        jobs.put("openCustomMediaOfferwall4", host -> AdpopcornExtension.openCustomMediaOfferwall(host, 4));
        jobs.put("openCustomMediaOfferwall5", host -> AdpopcornExtension.openCustomMediaOfferwall(host, 5));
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
    }
}
