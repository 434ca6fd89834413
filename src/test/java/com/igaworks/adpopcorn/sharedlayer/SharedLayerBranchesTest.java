/*
 * Tests that the shared layer gives the right result when a server reply is refused, malformed,
 * missing or unverified, and that a blocked device opens no page. Before each test, freshSdk
 * clears the manager singleton, starts the example host on job "host" and waits until the config
 * is ready. Each test sets the reply for a path on run.server and calls an Adpopcorn or
 * AdpopcornExtension entry point. It then runs the main looper through HostRun.until until a
 * listener writes to events, and compares the strings recorded there. blockedDeviceOpensNoPage
 * calls freshSdk a second time partway through, so the setup must be repeatable.
 */
package com.igaworks.adpopcorn.sharedlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;

import com.igaworks.adpopcorn.Adpopcorn;
import com.igaworks.adpopcorn.AdpopcornExtension;
import com.igaworks.adpopcorn.AdpopcornManager;
import com.igaworks.adpopcorn.cores.model.APClientRewardItem;
import com.igaworks.adpopcorn.interfaces.IAPCampaignDetailPageEventListener;
import com.igaworks.adpopcorn.interfaces.IAPClientRewardCallbackListener;
import com.igaworks.adpopcorn.testsupport.HostRun;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The branches the shared layer's jobs rest on: refused, malformed and failed replies, unverified rewards, a reward without its own quantity, a blocked device. */
@RunWith(RobolectricTestRunner.class)
public class SharedLayerBranchesTest {

    private HostRun run;
    /**
     * A copy-on-write list lets the test thread read its size and contents while a callback adds
     * to it from another thread.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void freshSdk() throws Exception {
        // Clearing the static instance makes getInstance build a new manager that reads its
        // parameters again; otherwise one test's config, such as a blocked one, would carry over
        // to the next.
        Field instance = AdpopcornManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Each call gives a new server and a new host activity.
        run = new HostRun().run("host");
        AdpopcornExtension.setAppKeyAndHashKey(run.host, "appkey-001", "hashkey-001");
        // The SDK reads its parameters (advertising id, device checks) before the calls below.
        // (the constructor publishes the instance before it holds its parameters: wait for both)
        HostRun.until(() -> AdpopcornManager.getInstance(run.host).getConfig() != null
                && AdpopcornManager.getInstance(run.host).getConfig().isReady(), 5000);
    }

    /**
     * Returns the first callback string, or null if none arrives within 8000 ms. The parts are
     * joined by single spaces, so an empty url leaves a trailing space: "false 1003 refused ".
     */
    private String participate(String reply) {
        events.clear();
        // The reply is a function of the request, which lets the test answer with null.
        run.server.answer("/tryparticipatecampaign", r -> reply);
        AdpopcornExtension.tryParticipateCampaign(run.host, "com.example.game", (ok, code, msg, url) -> events.add(ok + " " + code + " " + msg + " " + url));
        HostRun.until(() -> !events.isEmpty(), 8000);
        return events.isEmpty() ? null : events.get(0);
    }

    @Test
    public void participationRefusedMalformedOrFailed() {
        assertEquals("false 1003 refused ", participate("{\"Result\":false,\"ResultCode\":1003,\"ResultMsg\":\"refused\"}"));
        // A body that is not JSON and a null body give the same result: ok false, code 200,
        // message "Exception" and url null.
        assertEquals("false 200 Exception null", participate("not json"));
        assertEquals("false 200 Exception null", participate(null));
    }

    /**
     * Clears events first, so the result is this call's first callback, in the form "ok count
     * [reward]".
     */
    private String total(String reply) {
        events.clear();
        run.server.answer("/offerwallsummary", reply);
        AdpopcornExtension.getOfferwallTotalRewardInfo(run.host, (ok, count, reward) -> events.add(ok + " " + count + " [" + reward + "]"));
        HostRun.until(() -> !events.isEmpty(), 5000);
        return events.isEmpty() ? null : events.get(0);
    }

    @Test
    public void rewardTotalsRefusedOrMalformed() {
        // When Result is false, the callback gets count 0 and an empty reward, even though the
        // reply holds TotalCount 5 and TotalReward "9".
        assertEquals("false 0 []", total("{\"Result\":false,\"TotalCount\":5,\"TotalReward\":\"9\"}"));
        assertEquals("false 0 []", total("<html>busy</html>"));
    }

    @Test
    public void clientRewardsNeedAVerifiedReplyAndThePluginFlag() {
        IAPClientRewardCallbackListener listener = new IAPClientRewardCallbackListener() {
            public void onGetRewardInfo(boolean ok, String message, APClientRewardItem[] items) {
                events.add("info " + items.length);
            }

            public void onDidGiveRewardItemResult(boolean ok, String message, int code, String rewardKey) {
                events.add("given " + ok + " " + code + " " + rewardKey);
            }
        };
        AdpopcornManager.getInstance(run.host).setClientRewardEnabled(true); // the manifest's "client" reward server type
        AdpopcornExtension.setClientRewardCallbackListener(run.host, listener);
        // A pending reply that does not echo the request's client_verify is not trusted.
        run.server.answer("/clientpendingreward", "{\"Result\":true,\"ResultCode\":1,\"ResultMsg\":\"ok\",\"ClientVerify\":\"forged\",\"Signed\":\"s\",\"USN\":\"u\",\"RewardInfos\":[]}");
        AdpopcornExtension.getClientPendingRewardItems(run.host);
        // Wait until the request has actually gone out, then idle a further 500 ms so the reply
        // can be handled. Only then does an empty events list show that onGetRewardInfo was never
        // called.
        assertTrue(HostRun.until(() -> !run.server.requests("/clientpendingreward").isEmpty(), 5000));
        HostRun.idle(500);
        assertTrue(events.isEmpty());
        // Without the plugin flag nothing is sent; with it a refused completion reaches the listener.
        AdpopcornExtension.didGiveRewardItemWithRewardKey(run.host, "cv-1", "rk-9");
        AdpopcornExtension.setFromPluginAPI(run.host, true);
        run.server.answer("/clientcompletereward", "{\"Result\":false,\"ResultCode\":100,\"ResultMsg\":\"refused\"}");
        AdpopcornExtension.didGiveRewardItemWithRewardKey(run.host, "cv-1", "rk-9");
        assertTrue(HostRun.until(() -> !events.isEmpty(), 5000));
        // The code 100 comes from the reply, and the reward key rk-9 is the one passed to the
        // call.
        assertEquals("given false 100 rk-9", events.get(0));
        assertEquals(1, run.server.requests("/clientcompletereward").size());
    }

    @Test
    public void aRewardWithoutItsOwnQuantityGetsTheReplysQuantity() {
        AdpopcornManager.getInstance(run.host).setClientRewardEnabled(true);
        AdpopcornExtension.setClientRewardCallbackListener(run.host, new IAPClientRewardCallbackListener() {
            public void onGetRewardInfo(boolean ok, String message, APClientRewardItem[] items) {
                for (APClientRewardItem item : items) events.add(item.getRTID() + " " + item.getRewardQuantity());
            }

            public void onDidGiveRewardItemResult(boolean ok, String message, int code, String rewardKey) { }
        });
        // Echoing the request's client_verify as ClientVerify lets the reply pass the check; if
        // the body cannot be parsed, the reply is null.
        run.server.answer("/clientpendingreward", r -> {
            try {
                return "{\"Result\":true,\"ResultCode\":1,\"ResultMsg\":\"ok\",\"ClientVerify\":\"" + new JSONObject(r.body).getString("client_verify")
                        + "\",\"Signed\":\"s\",\"USN\":\"u\",\"Quantity\":1,\"RewardInfos\":["
                        + "{\"CampaignKey\":\"ck-1\",\"CampaignName\":\"Game\",\"ItemName\":\"Gold\",\"RTID\":\"rtid-1\",\"Quantity\":100},"
                        + "{\"CampaignKey\":\"ck-2\",\"CampaignName\":\"Shop\",\"ItemName\":\"Gold\",\"RTID\":\"rtid-2\"}]}";
            } catch (Exception e) {
                return null;
            }
        });
        AdpopcornExtension.getClientPendingRewardItems(run.host);
        assertTrue(HostRun.until(() -> events.size() == 2, 5000));
        // rtid-1 keeps its own Quantity of 100. rtid-2 has no Quantity, so it takes the
        // reply-level Quantity of 1. The list keeps the order of RewardInfos.
        assertEquals("[rtid-1 100, rtid-2 1]", events.toString());
    }

    @Test
    public void blockedDeviceOpensNoPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Adpopcorn.openCSPage(run.host);
        // The intent from this first call is consumed here, so the null checked at the end of the
        // test concerns only the calls made after blocking. The default -1 would show that the
        // extra is missing.
        assertEquals(4, shadowOf(run.host).getNextStartedActivity().getIntExtra("offerwallWebPageType", -1));
        // An emulator's package on the device: the SDK, started again, blocks the pages.
        PackageInfo emulatorApp = new PackageInfo();
        emulatorApp.packageName = "com.bluestacks.home";
        shadowOf(app.getPackageManager()).installPackage(emulatorApp);
        // Rebuilds the manager and the host, so the new config sees the newly installed package.
        freshSdk();
        assertTrue(AdpopcornManager.getInstance(run.host).getConfig().isBlocked());
        Adpopcorn.openCSPage(run.host);
        Adpopcorn.openCampaignDetailPage(run.host, "ckey-1", new IAPCampaignDetailPageEventListener() {
            public void OnOpenSuccess(String key) { events.add("success"); }
            public void OnOpenFailed(String key) { events.add("failed"); }
            public void OnClosed(String key) { events.add("closed"); }
        });
        // Neither call started an activity. Only the detail-page listener's OnOpenFailed fired;
        // success and closed did not.
        assertNull(shadowOf(run.host).getNextStartedActivity());
        assertEquals("[failed]", events.toString());
    }
}
