/*
 * Runs LINE cross-promotion jobs through HostRun, which starts the example host with a named job
 * and answers its HTTP requests by path. The tests then check the host's recorded events, the
 * screen shown, the bodies of the requests sent and the log. They use V2LineJobsTest's helpers:
 * keys before each test, waitFor to hold until a named host event, until to poll a condition with
 * a time limit, and event to look up a recorded event. line() builds a run whose config, ad and
 * event-log answers are chosen by the test.
 */
package com.igaworks.adbrix.line;

import static com.igaworks.adpopcorn.v2.V2LineJobsTest.event;
import static com.igaworks.adpopcorn.v2.V2LineJobsTest.until;
import static com.igaworks.adpopcorn.v2.V2LineJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.widget.ImageView;

import com.elvivan.crosspromotion.LineCrossPromotion;
import com.igaworks.adbrix.line.view.InterstitialActivity;
import com.igaworks.adpopcorn.example.ExampleHostActivity;
import com.igaworks.adpopcorn.testsupport.HostRun;
import com.igaworks.adpopcorn.v2.V2LineJobsTest;
import com.igaworks.adpopcorn.v2.activity.ApOfferWallActivity;
import com.igaworks.impl.CommonFrameworkFactory;
import com.igaworks.impl.CommonFrameworkImpl;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** LINE cross-promotion's jobs run from the example host app against the ad server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LineCrossPromotionJobsTest {

    /**
     * Only space-1 is offered, and its filter black-lists cp-old. The filter test expects cp-old
     * in every request, and the config test renames space-1 so that the space the job asks for is
     * not offered.
     */
    static final String CONFIG = "{\"is_no_ad\":false,\"is_test_mode\":false,\"test_device_id_list\":[\"dev-1\"],"
            + "\"app\":{\"id\":\"app-1\",\"name\":\"Sample Host\",\"bundle\":\"com.example.host\",\"cat\":[\"game\"],\"ver\":\"1.0\",\"publisher\":{\"id\":\"pub-1\",\"name\":\"Pub\"}},"
            + "\"available_spaces\":[\"space-1\"],\"campaign_filters\":[{\"space_key\":\"space-1\",\"type\":\"black_list\",\"campaign_key_list\":[\"cp-old\"]}],"
            + "\"reward\":{\"name\":\"Gold\",\"convert_rate\":100,\"currency\":\"USD\"}}";

    /**
     * candidate_ad_count is the one field the tests vary: 2 leaves another campaign after cp-1,
     * and 0 leaves none. The impression and creative URLs are requested from the same server, so
     * they are recorded by path, as /imp/cp-1 is checked below.
     */
    static String ad(int candidates) {
        return "{\"response_id\":\"r1\",\"space_key\":\"space-1\",\"candidate_ad_count\":" + candidates + ",\"campaign_key\":\"cp-1\",\"campaign_name\":\"Racing\","
                + "\"bid_price\":1.5,\"currency\":\"USD\",\"click_url\":\"http://cdn.example/click?c=cp-1\",\"impression_url\":\"http://cdn.example/imp/cp-1\","
                + "\"creative\":{\"url\":\"http://cdn.example/line/creative.png\"},\"campaign_app_info\":{\"app_id\":\"a1\",\"app_name\":\"Racing\","
                + "\"app_icon\":\"http://cdn.example/line/icon.png\",\"app_descriptions\":\"Race now\",\"package_name\":\"com.example.racing\"}}";
    }

    @Before
    public void keys() {
        // Runs V2LineJobsTest's own setup, which this class does not inherit.
        new V2LineJobsTest().keys();
    }

    static HostRun line(String config, String ad) throws Exception {
        HostRun run = new HostRun();
        // Config and ad answers are functions of the request, so passing a null config is how the
        // failing-config test gets no config; the event log always answers with an empty JSON
        // object.
        run.server.answer("/config.json", r -> config).answer("/CrossPromotion", r -> ad).answer("/v3/event/log", "{}");
        return run;
    }

    @Test
    public void sessionAndUnlockEventsReachTheCommonLayer() throws Exception {
        // The job is started without waiting for an event, and flush is called before the log is
        // read, so that the queued events have reached it.
        new HostRun().run("lineSession");
        ((CommonFrameworkImpl) CommonFrameworkFactory.getCommonFramework()).flush();
        String logged = "";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("IgawCommon")) logged += item.msg + "\n";
        // Each of the four paths only has to appear somewhere in the joined log; their order is
        // not checked.
        for (String e : new String[] {"session/start", "fte/igaw_cp_signup", "retention/igaw_cp_signin", "session/end"}) {
            assertTrue(logged, logged.contains(e));
        }
    }

    @Test
    public void interstitialLoadsTheConfigAndOpens() throws Exception {
        // the start's own answers (stubs/data): the host app key's config, the ad, its creative served as bytes
        HostRun run = waitFor(new HostRun().run("lineInterstitial"), "OnShowInterstitialSuccess space-1");
        assertTrue(event("OnInitSuccess"));
        Activity screen = run.screen();
        assertTrue(screen instanceof InterstitialActivity);
        // The first ad request must carry the config's app name and the device id that HostRun
        // provides.
        JSONObject request = new JSONObject(run.server.requests("/CrossPromotion").get(0).body);
        assertEquals("Sample Host", request.getJSONObject("app").getString("name"));
        assertEquals("adid-example", request.getJSONObject("device").getString("id"));
        // The impression has to show up both as an event-log request and as a hit on the ad's
        // impression_url; the condition waits for both together.
        assertTrue(until(() -> run.server.requests("/v3/event/log").size() == 1 && !run.server.requests("/imp/cp-1").isEmpty(), 5000));
        assertTrue(run.server.requests("/v3/event/log").get(0).body.contains("IMPRESSION"));

        // Reaches the creative image as the first child, three levels below the content view, so
        // this lookup depends on the interstitial's exact view nesting.
        ImageView creative = (ImageView) ((android.view.ViewGroup) ((android.view.ViewGroup) ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0)).getChildAt(0);
        assertTrue(until(() -> creative.getDrawable() != null, 3000));
        creative.performClick();
        // The click adds a second event-log request, and that one must contain CLICK.
        assertTrue(until(() -> run.server.requests("/v3/event/log").size() == 2, 5000));
        assertTrue(run.server.requests("/v3/event/log").get(1).body.contains("CLICK"));
        // Destroying the activity directly, with no close button pressed, is expected to report
        // OnCloseInterstitial.
        new android.app.Instrumentation().callActivityOnDestroy(screen);
        assertTrue(until(() -> event("OnCloseInterstitial space-1"), 2000));
    }

    @Test
    public void offerwallIsHandedOnToTheV2Line() throws Exception {
        HostRun run = waitFor(new HostRun().run("lineOfferwall"), "OnShowContentsSuccess offerwall_spot");
        assertTrue(run.screen() instanceof ApOfferWallActivity);
        // Drops the two characters of the "q=" prefix, then decodes the Base64 query, which must
        // show that the offerwall request asked for language=en.
        String q = run.server.requests("/GetContentsBEQ").get(0).body.substring(2);
        assertTrue(new String(android.util.Base64.decode(q, 0)).contains("language=en"));
    }

    @Test
    public void shownCampaignsAreFilteredUntilNoOtherCandidateIsLeft() throws Exception {
        // The first show gets ad(2), so cp-1 is shown while another candidate is left; every later
        // request is answered with ad(0).
        HostRun run = waitFor(line(CONFIG, ad(2)).run("lineInterstitial"), "OnShowInterstitialSuccess space-1");
        run.server.answer("/CrossPromotion", r -> ad(0));
        // Two more shows, for i = 1 and 2, make three ad requests in all; EVENTS is cleared each
        // time so that waitFor sees only this show's success.
        for (int i = 1; i < 3; i++) {
            ExampleHostActivity.EVENTS.clear();
            LineCrossPromotion.showInterstitialAd(run.host, "space-1", new ShowInterstitialEventListener() {
                public void OnShowInterstitialSuccess(String spaceKey) {
                    run.host.event("OnShowInterstitialSuccess " + spaceKey);
                }

                public void OnShowInterstitialFailure(String spaceKey, String message) {
                }

                public void OnCloseInterstitial(String spaceKey) {
                }
            });
            waitFor(run, "OnShowInterstitialSuccess space-1");
        }
        // the first request leaves out the config's black list; the shown campaign joins it while other
        // candidates remain, and the list starts over once none is left
        String[] sent = new String[3];
        for (int i = 0; i < 3; i++) {
            // The list is read back as the JSON text of the array, so each assertion compares
            // exact strings, order included.
            sent[i] = new JSONObject(run.server.requests("/CrossPromotion").get(i).body).getJSONObject("campaign_key_filter").getString("campaign_key_list");
        }
        assertEquals("[\"cp-old\"]", sent[0]);
        assertEquals("[\"cp-old\",\"cp-1\"]", sent[1]);
        assertEquals("[\"cp-old\"]", sent[2]);
    }

    @Test
    public void aConfigThatFailsToLoadOrParseStopsTheInterstitial() throws Exception {
        // Four failing starts follow, each on a new run with EVENTS cleared in between so an
        // earlier message cannot satisfy the next wait: no config, a config that does not parse, a
        // config without space-1, and no network.
        waitFor(line(null, ad(1)).run("lineInterstitial"), "OnInitFail SDK can not receive config file");
        ExampleHostActivity.EVENTS.clear();
        waitFor(line("{not json", ad(1)).run("lineInterstitial"), "OnInitFail Fail to convert JSON to model");
        ExampleHostActivity.EVENTS.clear();
        waitFor(line(CONFIG.replace("space-1", "space-2"), ad(1)).run("lineInterstitial"), "OnShowInterstitialFailure space-1 Invalid spaceKey.");
        ExampleHostActivity.EVENTS.clear();
        HostRun offline = line(CONFIG, ad(1));
        // With no active network on the ConnectivityManager shadow the device counts as offline;
        // this is set after the run is built and before it starts.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        waitFor(offline.run("lineInterstitial"), "OnInitFail InitCrossPromotion failed. You are offline");
    }
}
