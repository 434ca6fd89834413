/*
 * Tests that run each job of the example host app through HostRun.run and check what reached
 * shared preferences, the server's recorded requests, StyleConfig, the views, and the strings the
 * host adds to ExampleHostActivity.EVENTS. freshSdk only clears the manager's static fields and
 * makes a new HostRun; each test then starts its own job. sent waits for a request to a path and
 * returns the newest one. clientRewardsInManifest must run before the job starts so that the SDK
 * reads the "client" reward type when it starts.
 */
package com.igaworks.adpopcorn.sharedlayer;

import static com.igaworks.adpopcorn.testsupport.HostRun.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.igaworks.adpopcorn.Adpopcorn;
import com.igaworks.adpopcorn.AdpopcornExtension;
import com.igaworks.adpopcorn.AdpopcornManager;
import com.igaworks.adpopcorn.activity.ApOfferWallActivity_NT;
import com.igaworks.adpopcorn.example.ExampleHostActivity;
import com.igaworks.adpopcorn.renewal.layout.web.ApRewardWebOfferWallLayout;
import com.igaworks.adpopcorn.style.StyleConfig;
import com.igaworks.adpopcorn.testsupport.HostRun;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

import standin.AdServerStandIn;

/** Jobs of the shared layer of the SDK's own version: settings, user id, client rewards, reward totals, participation, theme, tabs. */
@RunWith(RobolectricTestRunner.class)
public class SharedLayerJobsTest {

    /**
     * Null host until run.run starts a job.
     */
    private HostRun run;

    @Before
    public void freshSdk() throws Exception {
        // The manager is a process singleton; each test starts it again on its own application.
        for (String name : new String[] {"instance", "currentActivity"}) {
            // Clearing currentActivity as well keeps an activity from an earlier test from being
            // reused.
            Field field = AdpopcornManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        // The constructor clears EVENTS, starts the server and binds the advertising-id service,
        // but opens no activity.
        run = new HostRun();
    }

    private static List<String> events() {
        return ExampleHostActivity.EVENTS;
    }

    /**
     * Events carry their arguments after the name, so a prefix match finds a callback whatever its
     * values.
     */
    private static boolean hasEvent(String prefix) {
        for (String e : events()) if (e.startsWith(prefix)) return true;
        return false;
    }

    /**
     * Waits up to 8000 ms and fails with the path in the message if nothing was sent. It returns
     * the last request, so a repeated call yields the newest body.
     */
    private AdServerStandIn.Request sent(String path) {
        HostRun.until(() -> !run.server.requests(path).isEmpty(), 8000);
        List<AdServerStandIn.Request> r = run.server.requests(path);
        assertFalse("nothing sent to " + path, r.isEmpty());
        return r.get(r.size() - 1);
    }

    @Test
    public void userIdReachesTheNextRequest() throws Exception {
        run.run("setUserId");
        // The usn field carries the user id that the job set.
        JSONObject body = new JSONObject(sent("/tryparticipatecampaign").body);
        assertEquals("host-user-7", body.getString("usn"));
        assertEquals("appkey-001", body.getString("app_key"));
        assertEquals("com.example.game", body.getString("campaign_key"));
    }

    @Test
    public void eventListenerHearsTheOfferwallClose() {
        run.run("setEventListener");
        // The first offerwall layout under the decor view of the last activity the job opened;
        // closing it must reach the event listener.
        ApRewardWebOfferWallLayout page = find(run.screen().getWindow().getDecorView(), ApRewardWebOfferWallLayout.class);
        page.closeOfferwall();
        assertTrue(HostRun.until(() -> events().contains("OnClosedOfferWallPage"), 3000));
    }

    @Test
    public void extensionSettingsAreKeptAndSent() throws Exception {
        run.run("extensionSettings");
        Context host = run.host;
        // The file names and keys here are the ones the SDK uses for these settings.
        assertTrue(host.getSharedPreferences("adpopcorn_sdk_flag", 0).getBoolean("use_flag_show_When_locked_sp", false));
        assertTrue(host.getSharedPreferences("adpopcorn_parameter", 0).getBoolean("check_user_agreement", false));
        // The job records openURL returning false; the next lines show it returns true once an
        // offerwall screen is open.
        assertTrue(events().contains("openURL false"));
        // An open offerwall screen lets the URL open in the browser.
        Adpopcorn.openOfferwall(host);
        // settle builds the started offerwall activity, so run.screen() returns it.
        run.settle();
        assertTrue(AdpopcornExtension.openURL("https://www.offerwall.example/landing"));
        // The browser intent is recorded on the offerwall activity's shadow, not on the host's.
        Intent view = shadowOf(run.screen()).getNextStartedActivity();
        assertEquals("https://www.offerwall.example/landing", view.getDataString());
        AdpopcornExtension.tryParticipateCampaign(host, "ckey-1", (ok, code, msg, url) -> { });
        JSONObject body = new JSONObject(sent("/tryparticipatecampaign").body);
        assertEquals("appkey-001", body.getString("app_key"));
        // The country set by the job's settings goes out with later requests.
        assertEquals("JP", body.getString("country"));
    }

    @Test
    public void clientRewardsArePendingThenGiven() throws Exception {
        // Must run before run.run so that the SDK starts with the client reward type.
        clientRewardsInManifest();
        run.server.answer("/clientpendingreward", r -> pendingReply(r, "rtid-3001"));
        run.server.answer("/clientcompletereward", "{\"Result\":true,\"ResultCode\":1,\"ResultMsg\":\"given\"}");
        run.run("clientReward");
        // The longer wait covers two round trips: the pending request, then the complete request.
        assertTrue(HostRun.until(() -> hasEvent("onDidGiveRewardItemResult"), 10000));
        assertTrue(events().contains("onGetRewardInfo true 1"));
        assertTrue(events().contains("onDidGiveRewardItemResult true rtid-3001"));
        JSONObject complete = new JSONObject(sent("/clientcompletereward").body);
        assertEquals("rtid-3001", complete.getString("reward_key"));
        // Only checks that a signature is present; its value is not checked.
        assertTrue(complete.getString("signature").length() > 0);
    }

    @Test
    public void rewardTotalsAndActionRecords() {
        run.run("rewardTotals");
        assertTrue(HostRun.until(() -> hasEvent("bridgeTotalRewardInfo"), 8000));
        assertTrue(events().contains("OnEarnableTotalRewardInfo true 12 3,400"));
        assertTrue(events().contains("bridgeTotalRewardInfo true 12 3,400 bridge-placement-1"));
        // The placement id given to the bridge call reaches the summary request as the bridge_pid
        // query parameter.
        assertTrue(sent("/offerwallsummary").query.contains("bridge_pid=bridge-placement-1"));
        String actions = sent("/behavior/action").body;
        assertTrue(actions.contains("open_offerwall") && actions.contains("view_type_offerwall"));
    }

    @Test
    public void tryParticipateCampaignSucceeds() {
        run.run("tryParticipateCampaign");
        assertTrue(HostRun.until(() -> hasEvent("OnParticipateResult"), 8000));
        assertTrue(events().contains("OnParticipateResult true 1 Success https://www.offerwall.example/landing/game"));
    }

    @Test
    public void themeReachesTheScreen() {
        run.run("theme");
        StyleConfig style = StyleConfig.getInstance();
        assertEquals("Host rewards", style.getText("OFFERWALL_TITLE_TEXT"));
        // An opaque ARGB value whose alpha byte is FF.
        assertEquals(0xFF3D7CAF, style.getColor("OFFERWALL_THEME_COLOR"));
        assertTrue(run.screen() instanceof ApOfferWallActivity_NT);
        assertTrue(hasText(run.screen().getWindow().getDecorView(), "Host rewards"));
    }

    @Test
    public void tabInfoReachesTheWall() {
        run.run("tabInfo");
        // Searches the host's own views rather than an opened screen, so the tabs are expected on
        // a wall shown inside the host.
        assertTrue(hasText(run.host.getWindow().getDecorView(), "Shopping"));
    }

    private void clientRewardsInManifest() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Mutable package info lets the manifest meta-data be changed after install; metaData can
        // be null, so a Bundle is created first.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        if (info.applicationInfo.metaData == null) info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putString("adpopcorn_reward_server_type", "client");
    }

    /** A pending-reward reply that echoes the client_verify the request was signed with. */
    static String pendingReply(AdServerStandIn.Request r, String rtid) {
        try {
            // Reading client_verify from the request body gives a reply that passes verification;
            // a body that is not JSON yields a null reply.
            String verify = new JSONObject(r.body).getString("client_verify");
            return "{\"Result\":true,\"ResultCode\":1,\"ResultMsg\":\"ok\",\"ClientVerify\":\"" + verify + "\",\"Signed\":\"s\",\"USN\":\"u\","
                    + "\"RewardInfos\":[{\"CampaignKey\":\"ckey-3001\",\"CampaignName\":\"Game\",\"ItemName\":\"Gold\",\"RTID\":\"" + rtid + "\",\"Quantity\":100}]}";
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Depth-first search that includes the root; contentEquals compares styled text by its
     * characters.
     */
    static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }
}
