/*
 * Registers named jobs for the v2 ad-spot SDK, its offerwall in several forms, and LINE
 * cross-promotion; every SDK callback is reported through host.event. Most ad-spot jobs go through
 * loadAndShow, which requests contents by spot key and calls showContents only from the success
 * callback. Several jobs first change SDK settings before they load: language, permission
 * exceptions, offerwall style, the mediation callback or the reward listener. Each of these is set
 * through static calls or the SDK instance ahead of the request it is meant to affect. The LINE
 * jobs follow the same get-then-show pattern through LineCrossPromotion, and its interstitial is
 * shown only after its init succeeds.
 */
package com.igaworks.adpopcorn.example;

import android.content.Intent;

import com.elvivan.crosspromotion.LineCrossPromotion;
import com.igaworks.adbrix.line.InitInterstitialEventListener;
import com.igaworks.adbrix.line.ShowInterstitialEventListener;
import com.igaworks.adpopcorn.v2.IgawAdpopcornMIH;
import com.igaworks.adpopcorn.v2.IgawAdpopcornMIHExtension;
import com.igaworks.adpopcorn.v2.activity.ApCSActivity;
import com.igaworks.adpopcorn.v2.core.AdSpotError;
import com.igaworks.adpopcorn.v2.core.IgawAdSpotListener;
import com.igaworks.adpopcorn.v2.core.IgawAdpopcornSDK;
import com.igaworks.adpopcorn.v2.core.reward.IgawAdpopcornClientRewardManager;
import com.igaworks.adpopcorn.v2.offerwall.layout.ApOfferWallLayout;
import com.igaworks.adpopcorn.v2.style.ApStyleManager;
import com.igaworks.adpopcorn.v2.video.RewardedVideoAdCallback;
import com.igaworks.interfaces.IgawRewardItem;
import com.igaworks.interfaces.IgawRewardItemEventListener;

import java.util.Map;

/** Jobs of the v2 line (IgawAdpopcornMIH ad spots, v2 offerwall) and LINE cross-promotion, as a host app calls them. */
final class ExampleJobsV2 {

    private ExampleJobsV2() {
    }

    /**
     * Every key put by the three registrars is distinct, so their order does not change the
     * resulting map.
     */
    static void register(Map<String, ExampleHostActivity.Job> jobs) {
        registerAdSpots(jobs);
        registerOfferwall(jobs);
        registerLine(jobs);
    }

    /** v2 ad spots: loaded with getContents, shown once loaded; the stand-in's reply decides the content type. */
    private static void registerAdSpots(Map<String, ExampleHostActivity.Job> jobs) {
        // The three jobs differ only in the spot key passed to loadAndShow.
        jobs.put("v2AdSpotOfferwall", host -> loadAndShow(host, "offerwall_spot"));
        jobs.put("v2AdSpotInterstitial", host -> loadAndShow(host, "interstitial_spot"));
        jobs.put("v2AdSpotVideo", host -> loadAndShow(host, "video_spot"));
        // setLanguage runs before getContents, so the video spot is requested only after the
        // language has changed.
        jobs.put("v2SetLanguage", host -> {
            IgawAdpopcornMIH.setLanguage(host, "ja");
            loadAndShow(host, "video_spot");
        });
        jobs.put("v2VideoMediation", host -> {
            // The mediation callback is set on the SDK instance before mediation_spot is loaded,
            // so it is already registered when that spot is shown.
            IgawAdpopcornSDK.getSDKInstance(host, false).setRewardedVideoMediationCallback(new RewardedVideoAdCallback() {
                public void onAdColonyV4VCReward(boolean completed, String zoneId, int amount) {
                    host.event("onAdColonyV4VCReward " + completed + " " + zoneId + " " + amount);
                }

                public void onUnityAdReward(String appId, boolean completed) {
                    host.event("onUnityAdReward " + appId + " " + completed);
                }

                // Only completed is reported; playTime and duration are left out of the event.
                public void onVungleAdCompleted(boolean completed, int playTime, int duration) {
                    host.event("onVungleAdCompleted " + completed);
                }
            });
            loadAndShow(host, "mediation_spot");
        });
        jobs.put("v2ClientReward", host -> {
            IgawAdpopcornClientRewardManager rewards = IgawAdpopcornSDK.getSDKInstance(host, false).getIgawAPClientRewardManager();
            rewards.setRewardItemCallbackListener(new IgawRewardItemEventListener() {
                public void onGetRewardInfo(boolean result, String resultMsg, IgawRewardItem[] items) {
                    // The listener reads items.length at once, so it expects a non-null array.
                    host.event("onGetRewardInfo " + result + " " + items.length);
                    // Each received item is acknowledged with didGiveRewardItem, and the result
                    // for each one is reported through onDidGiveRewardItemResult with its reward
                    // key.
                    for (IgawRewardItem item : items) item.didGiveRewardItem();
                }

                public void onDidGiveRewardItemResult(boolean result, String resultMsg, int resultCode, String rewardKey) {
                    host.event("onDidGiveRewardItemResult " + result + " " + rewardKey);
                }
            });
            // The listener is set before client reward is switched on and pending items are
            // requested, so replies to getClientPendingRewardItems find it already in place.
            rewards.activeClientReward(true);
            IgawAdpopcornMIHExtension.getClientPendingRewardItems(host);
        });
        // The offerwall's customer-service entry opens this form for a campaign.
        jobs.put("v2CustomerService", host -> host.startActivity(new Intent(host, ApCSActivity.class)
                .putExtra("csType", 0).putExtra("campaignKey", "ckey-1").putExtra("campaignName", "Sample Puzzle").putExtra("authkey", "auth-1")));
    }

    /** The v2 offerwall embedded in the host's own screen, and the offerwall shown with the host's style. */
    private static void registerOfferwall(Map<String, ExampleHostActivity.Job> jobs) {
        // The host asks for no GET_ACCOUNTS prompt (bit 1), so the offerwall lists its campaigns at once.
        jobs.put("v2Offerwall", host -> {
            IgawAdpopcornMIHExtension.setExceptionPermissionList(host, 1);
            loadAndShow(host, "offerwall_spot");
        });
        // Uses the same permission exception as v2Offerwall, but the offerwall is placed inside
        // the host's own view instead of being shown with showContents.
        jobs.put("v2OfferwallEmbedded", host -> {
            IgawAdpopcornMIHExtension.setExceptionPermissionList(host, 1);
            IgawAdpopcornMIH.getContents(host, "offerwall_spot", new IgawAdSpotListener() {
                public void OnGetContentsSuccess(String key, int contentType, int adType) {
                    host.event("OnGetContentsSuccess " + key);
                    // The layout is built from the key the SDK returns, set as the activity's
                    // content view, handed to setCustomOfferwallLayout and then resumed, in that
                    // order.
                    ApOfferWallLayout layout = new ApOfferWallLayout(host, key);
                    host.setContentView(layout);
                    IgawAdpopcornMIHExtension.setCustomOfferwallLayout(host, layout);
                    layout.resume();
                }

                public void OnGetContentsFailure(String key, AdSpotError error) {
                    host.event("OnGetContentsFailure " + key + " " + error.getErrorCode());
                }

                // This job never calls showContents, so the show and close callbacks are left
                // empty.
                public void OnShowContentsSuccess(String key) {
                }

                public void OnShowContentsFailure(String key, AdSpotError error) {
                }

                public void OnCloseContents(String key) {
                }
            });
        });
        // The style setters run before loadAndShow, so the offerwall that is shown uses the title,
        // the title colour, the blue theme and a padding of 10 on all four sides.
        jobs.put("v2OfferwallStyled", host -> {
            IgawAdpopcornMIHExtension.setExceptionPermissionList(host, 1);
            ApStyleManager.setOfferwallTitle("My Rewards");
            ApStyleManager.setOfferwallTitleColor(0xffffffff);
            ApStyleManager.setThemeColor(ApStyleManager.BLUE_THEME);
            ApStyleManager.setOfferwallPadding(10, 10, 10, 10);
            loadAndShow(host, "offerwall_spot");
        });
    }

    /**
     * The show call sits only inside OnGetContentsSuccess and uses the key the SDK returns there,
     * so a failed load never reaches it. Every other callback only reports an event. For example,
     * a failed load of video_spot with error code 5 reports "OnGetContentsFailure video_spot 5".
     */
    static void loadAndShow(ExampleHostActivity host, String adSpotKey) {
        IgawAdpopcornMIH.getContents(host, adSpotKey, new IgawAdSpotListener() {
            public void OnGetContentsSuccess(String key, int contentType, int adType) {
                host.event("OnGetContentsSuccess " + key + " " + contentType + " " + adType);
                IgawAdpopcornMIH.showContents(host, key);
            }

            public void OnGetContentsFailure(String key, AdSpotError error) {
                host.event("OnGetContentsFailure " + key + " " + error.getErrorCode());
            }

            public void OnShowContentsSuccess(String key) {
                host.event("OnShowContentsSuccess " + key);
            }

            public void OnShowContentsFailure(String key, AdSpotError error) {
                host.event("OnShowContentsFailure " + key + " " + error.getErrorCode());
            }

            public void OnCloseContents(String key) {
                host.event("OnCloseContents " + key);
            }
        });
    }

    /** LINE cross-promotion: the session events, the interstitial and the offerwall it hands on to. */
    private static void registerLine(Map<String, ExampleHostActivity.Job> jobs) {
        // Calls run in a fixed order: start the application, set the user id, start the session,
        // unlock sign-up and then sign-in, and end the session. Both unlocks fall between
        // startSession and endSession.
        jobs.put("lineSession", host -> {
            LineCrossPromotion.startApplication(host);
            LineCrossPromotion.setUserId("user-1");
            LineCrossPromotion.startSession(host);
            LineCrossPromotion.unlock(LineCrossPromotion.Event.SIGN_UP);
            LineCrossPromotion.unlock(LineCrossPromotion.Event.SIGN_IN);
            LineCrossPromotion.endSession();
        });
        // showInterstitialAd is called only from OnInitSuccess, so init must succeed first; an
        // init failure reports its message and shows nothing.
        jobs.put("lineInterstitial", host -> LineCrossPromotion.initInterstitialAd(host, new InitInterstitialEventListener() {
            public void OnInitSuccess() {
                host.event("OnInitSuccess");
                LineCrossPromotion.showInterstitialAd(host, "space-1", new ShowInterstitialEventListener() {
                    public void OnShowInterstitialSuccess(String spaceKey) {
                        host.event("OnShowInterstitialSuccess " + spaceKey);
                    }

                    public void OnShowInterstitialFailure(String spaceKey, String message) {
                        host.event("OnShowInterstitialFailure " + spaceKey + " " + message);
                    }

                    public void OnCloseInterstitial(String spaceKey) {
                        host.event("OnCloseInterstitial " + spaceKey);
                    }
                });
            }

            public void OnInitFail(String message) {
                host.event("OnInitFail " + message);
            }
        }));
        jobs.put("lineOfferwall", host -> {
            // The language is set before getOfferwall. showOfferwall runs only after a successful
            // get, the same sequence as loadAndShow but through LineCrossPromotion.
            LineCrossPromotion.setLanguage(host, LineCrossPromotion.LANGUAGE.ENGLISH);
            LineCrossPromotion.getOfferwall(host, "offerwall_spot", new IgawAdSpotListener() {
                public void OnGetContentsSuccess(String key, int contentType, int adType) {
                    host.event("OnGetContentsSuccess " + key + " " + contentType);
                    LineCrossPromotion.showOfferwall(host, key);
                }

                public void OnGetContentsFailure(String key, AdSpotError error) {
                    host.event("OnGetContentsFailure " + key + " " + error.getErrorCode());
                }

                public void OnShowContentsSuccess(String key) {
                    host.event("OnShowContentsSuccess " + key);
                }

                public void OnShowContentsFailure(String key, AdSpotError error) {
                    host.event("OnShowContentsFailure " + key + " " + error.getErrorCode());
                }

                public void OnCloseContents(String key) {
                    host.event("OnCloseContents " + key);
                }
            });
        });
    }
}
