/*
 * Runs the Unity and AIR plugin jobs from the example host, reusing NativeAdJobsTest's SDK reset,
 * HostRun and event helpers instead of its own. Before each test, client-side rewards are switched
 * on in the manifest metadata, and the pending-reward path is answered with a reply that echoes
 * the request's client_verify. The first two tests run a job and check the plugin-facing events,
 * request bodies, and the style or preference values it set. closeTheOfferwall expects the web
 * offerwall on top and closes it through its layout so the close event can be awaited. The last
 * test calls the AIR context directly to show that unknown methods and bad arguments open nothing
 * and dispatch no status.
 */
package com.igaworks.adpopcorn.plugin;

import static com.igaworks.adpopcorn.nativead.NativeAdJobsTest.events;
import static com.igaworks.adpopcorn.testsupport.HostRun.find;
import static com.igaworks.adpopcorn.nativead.NativeAdJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.igaworks.adpopcorn.nativead.NativeAdJobsTest;
import com.igaworks.adpopcorn.plugin.ane.AdPopcornContext;
import com.igaworks.adpopcorn.renewal.ApRewardStyle;
import com.igaworks.adpopcorn.renewal.ApRewardWebOfferWallActivity;
import com.igaworks.adpopcorn.renewal.layout.web.ApRewardWebOfferWallLayout;
import com.igaworks.adpopcorn.testsupport.HostRun;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The Unity and Adobe AIR plugin jobs, as the example host app runs them against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PluginJobsTest {

    /**
     * Held only for its helpers: its freshSdk, its run with the server, and sent, which reads a
     * recorded request.
     */
    final NativeAdJobsTest jobs = new NativeAdJobsTest();

    @Before
    public void freshSdkWithClientRewards() throws Exception {
        // The SDK is reset first, and the reward type is then added onto whatever metadata bundle
        // that reset left.
        jobs.freshSdk();
        // The host app's manifest asks for client-side rewards; the server signs what the request sent.
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // Creates a bundle when the package has none, so putString does not hit a null.
        if (info.applicationInfo.metaData == null) info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putString("adpopcorn_reward_server_type", "client");
        // The reward in this reply, with campaign ckey-3001, RTID rtid-3001 and quantity 100, is
        // what the Unity and ANE event strings below repeat.
        jobs.run.server.answer("/clientpendingreward", r -> {
            try {
                return "{\"Result\":true,\"ResultCode\":1,\"ResultMsg\":\"ok\",\"ClientVerify\":\"" + new JSONObject(r.body).getString("client_verify")
                        + "\",\"Signed\":\"s\",\"USN\":\"u\",\"RewardInfos\":[{\"CampaignKey\":\"ckey-3001\",\"CampaignName\":\"Game\","
                        + "\"ItemName\":\"Gold\",\"RTID\":\"rtid-3001\",\"Quantity\":100}]}";
            } catch (Exception e) {
                // A body that is not JSON or has no client_verify gives a null answer instead of
                // an exception inside the server.
                return null;
            }
        });
    }

    void closeTheOfferwall() {
        // Fails fast if some other screen is on top, since the close below goes through that
        // activity's view tree.
        assertEquals(ApRewardWebOfferWallActivity.class, jobs.run.screen().getClass());
        // Closing through the layout raises the same close event a user close would.
        find(jobs.run.screen().getWindow().getDecorView(), ApRewardWebOfferWallLayout.class).closeOfferwall();
    }

    @Test
    public void unityPluginCallsRunOnThePlayersActivityAndItsEventsReachUnity() throws Exception {
        jobs.run.run("unityPlugin");
        // Waits for the last event of the reward chain (fetch, then complete, then give result),
        // so the earlier events are already in the log.
        assertTrue(waitFor("Unity onDidGiveRewardItemResult true"));
        // The Unity event lists the campaign key, quantity and RTID from the pending reply, in
        // that order.
        assertTrue(events().contains("Unity onGetRewardInfo ckey-3001 100 rtid-3001"));
        assertTrue(events().contains("Unity OnEarnableTotalRewardInfo true 12"));
        JSONObject given = new JSONObject(jobs.sent("/clientcompletereward").body);
        assertEquals("rtid-3001", given.getString("reward_key"));
        // The USN sent with the pending request is the user id the Unity job set.
        assertEquals("unity-user-1", new JSONObject(jobs.sent("/clientpendingreward").body).getString("usn"));
        // The Unity job sets these static style fields, so they are read straight off
        // ApRewardStyle.
        assertEquals("Unity rewards", ApRewardStyle.offerwallTitle);
        assertEquals(1, ApRewardStyle.startTabIndex);
        closeTheOfferwall();
        assertTrue(waitFor("Unity OnClosedOfferWallPage"));
    }

    @Test
    public void anePluginCallsTheSdkByMethodNameAndDispatchesItsStatusEvents() throws Exception {
        jobs.run.run("anePlugin");
        assertTrue(waitFor("ANE onDidGiveRewardItemResult rtid-3001/true"));
        // The reward info arrives as JSON with lower-case keys. Only its leading campaign key and
        // its reward key are pinned.
        assertTrue(events().stream().anyMatch(e -> e.startsWith("ANE onGetRewardInfo {\"campaignkey\":\"ckey-3001\"") && e.contains("\"rewardkey\":\"rtid-3001\"")));
        assertTrue(waitFor("ANE OnLoadVideoAdSuccess "));
        // The total reward is passed on as text with a grouping separator, "3,400", not as a
        // number.
        assertTrue(events().contains("ANE OnEarnableTotalRewardInfo {\"queryResult\":true,\"totalCount\":12,\"totalReward\":\"3,400\"}"));
        assertEquals("air-user-1", new JSONObject(jobs.sent("/clientpendingreward").body).getString("usn"));
        SharedPreferences flags = jobs.run.host.getSharedPreferences("adpopcorn_sdk_flag", 0);
        // The ANE job stores the exception permission list as the int 1 in the adpopcorn_sdk_flag
        // preferences.
        assertEquals(1, flags.getInt("exceptionPermissionList", 0));
        closeTheOfferwall();
        assertTrue(waitFor("ANE OnClosedOfferWallPage "));
    }

    @Test
    public void anePluginIgnoresAnUnknownMethodOrABadArgument() throws Exception {
        // The host job only starts the host, so nothing the plugin might open is already on
        // screen.
        jobs.run.run("host");
        AdPopcornContext context = new AdPopcornContext();
        List<String> statuses = new ArrayList<>();
        // Every status code dispatched through the context is recorded, so an empty list shows
        // none was sent.
        context.attach(jobs.run.host, (code, level) -> statuses.add(code));
        // All SDK calls go through this one function, with the method name as the first argument
        // and its parameters after it.
        FREFunction igaw = context.getFunctions().get("IgawAdpopcorn");
        SharedPreferences flags = jobs.run.host.getSharedPreferences("adpopcorn_sdk_flag", 0);

        // Each of these three names returns null, and the checks below show none of them opened a
        // screen or stored anything.
        assertNull(igaw.call(context, new FREObject[]{FREObject.newObject("openFeedOfferWall")}));
        assertNull(igaw.call(context, new FREObject[]{FREObject.newObject("showPopupAd")}));
        assertNull(igaw.call(context, new FREObject[]{FREObject.newObject("closeEverything")}));
        // A boolean sent as text, and a missing argument, stop the call before the SDK.
        igaw.call(context, new FREObject[]{FREObject.newObject("setSensorLandscapeEnable"), FREObject.newObject("false")});
        // Sent with no parameter, the call stops before the stored value changes.
        igaw.call(context, new FREObject[]{FREObject.newObject("setExceptionPermissionList")});
        // An empty argument array also returns null.
        assertNull(igaw.call(context, new FREObject[0]));
        // Lets any queued or posted work run before asserting that nothing happened.
        HostRun.idle(200);
        jobs.run.settle();
        assertTrue(jobs.run.opened.isEmpty());
        assertTrue(statuses.isEmpty());
        // The default of true can only come back if landscape_sensor was never written.
        assertTrue(flags.getBoolean("landscape_sensor", true));
        // Likewise, 0 shows the exception permission list was never stored.
        assertEquals(0, flags.getInt("exceptionPermissionList", 0));
    }
}
