/*
 * Checks the native ad jobs on failing replies: refused loads, loads without campaigns, empty load
 * bodies, and refused check or join calls. It reuses a NativeAdJobsTest instance for its reset and
 * its run, and borrows that class's static helpers waitFor, text and events to wait on host
 * callbacks recorded as text. Each reply is set on the test server before the job that reads it
 * runs.
 */
package com.igaworks.adpopcorn.nativead;

import static com.igaworks.adpopcorn.nativead.NativeAdJobsTest.events;
import static com.igaworks.adpopcorn.testsupport.HostRun.find;
import static com.igaworks.adpopcorn.nativead.NativeAdJobsTest.text;
import static com.igaworks.adpopcorn.nativead.NativeAdJobsTest.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.igaworks.adpopcorn.AppConfig;
import com.igaworks.adpopcorn.testsupport.HostRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The branches the native ad jobs rest on: a failed load, a load without campaigns, a refused check or join. */
@RunWith(RobolectricTestRunner.class)
public class NativeAdBranchesTest {

    /**
     * A plain instance rather than a JUnit run of that class; its freshSdk is called by hand
     * before each test, so the manager is reset and run is new.
     */
    final NativeAdJobsTest jobs = new NativeAdJobsTest();

    @Before
    public void freshSdk() throws Exception {
        jobs.freshSdk();
    }

    @Test
    public void aFailedLoadReachesTheListenerWithTheServersCode() {
        // The server's ResultCode 3000 must reach each listener unchanged in its failure event.
        String refused = "{\"Result\":false,\"ResultCode\":3000,\"ResultMsg\":\"media not found\"}";
        // answer returns the server, so the three paths are set in one chain.
        jobs.run.server.answer("/NativeRewardInfeed", refused).answer("/nativerewardcpm", refused).answer("/native/campaign", refused);
        jobs.run.run("nativeReward");
        assertTrue(waitFor("onNativeAdLoadFailed 3000"));
        jobs.run.run("customRewardCPM");
        assertTrue(waitFor("onCustomRewardCPMLoadFailed 3000"));
        jobs.run.run("rewardCustomNativeAd");
        assertTrue(waitFor("onCustomNativeLoadFailed 3000"));
    }

    @Test
    public void aLoadWithoutCampaignsIsNoAd() {
        // A success with an empty Campaigns list is reported to each listener as code 1000.
        String empty = "{\"Result\":true,\"ResultCode\":1,\"ResultMsg\":\"success\",\"Campaigns\":[]}";
        jobs.run.server.answer("/NativeRewardInfeed", empty).answer("/native/campaign", empty);
        jobs.run.run("nativeReward");
        assertTrue(waitFor("onNativeAdLoadFailed 1000"));
        jobs.run.run("customReward");
        assertTrue(waitFor("onCustomRewardLoadFailed 1000"));
        jobs.run.run("rewardCustomNativeAd");
        assertTrue(waitFor("onCustomNativeLoadFailed 1000"));
        // The web card's page counts its cards: none is no ad either.
        jobs.run.run("rewardNativeAd");
        // Called as the page script would call it, with a card count of zero, this gives the same
        // 1000 as an empty list.
        find(jobs.run.host.getWindow().getDecorView(), AdPopcornRewardNativeAd.class).onNativeLoadSuccess(0);
        assertTrue(events().contains("onNativeAdLoadFailed 1000"));
    }

    @Test
    public void anEmptyLoadReplyStillEndsTheLoadWithAFailure() {
        // An empty body ends each load with its own code: 9999 for the custom reward and 200 for
        // the custom native ad.
        jobs.run.server.answer("/NativeRewardInfeed", "").answer("/native/campaign", "");
        jobs.run.run("customReward");
        assertTrue(waitFor("onCustomRewardLoadFailed 9999"));
        jobs.run.run("rewardCustomNativeAd");
        assertTrue(waitFor("onCustomNativeLoadFailed 200"));
    }

    @Test
    public void aRefusedCheckOrJoinStopsTheParticipation() {
        // A refused check must stop before the join, so the join path is also answered with a
        // refusal.
        jobs.run.server.answer("/checkcampaign", "{\"Result\":false,\"ResultCode\":2000,\"ResultMsg\":\"joined\"}");
        jobs.run.server.answer("/ap/v2/sdk/media/join", "{\"Result\":false,\"ResultCode\":999,\"ResultMsg\":\"closed\"}");
        jobs.run.run("nativeReward");
        assertTrue(waitFor("onNativeAdLoadSuccess"));
        View card = text(jobs.run.host.getWindow().getDecorView(), "Install Puzzle Garden");
        ((View) card.getParent().getParent().getParent()).performClick();
        // The dialog's view with id 0 is the button that starts the check.
        HostRun.dialog().findViewById(0).performClick();
        assertTrue(NativeAdJobsTest.waitUntil(() -> HostRun.dialog() != null
                && text(HostRun.dialog().getWindow().getDecorView(), AppConfig.getInstance().messageAlreadyJoined) != null));
        // The refused check shows the already-joined message and sends no join.
        assertTrue(jobs.run.server.requests("/joincampaign").isEmpty());

        // A join the server refuses with 999 reaches the custom native ad's host as 1002, with no conversion.
        jobs.run.run("rewardCustomNativeAd");
        assertTrue(waitFor("onCustomNativeFailedEvent 1002"));
        // The refused join is still sent, but no conversion follows it.
        assertTrue(jobs.run.server.requests("/conversion/complete").isEmpty());
        assertNotNull(jobs.sent("/ap/v2/sdk/media/join"));
    }
}
