/*
 * Drives the older SDK entry points end to end under Robolectric. Each test resets the SDK's
 * static singletons and manifest metadata, runs a named job in the example host through HostRun,
 * then checks the screen it opened, the requests HostRun's server recorded, stored preferences and
 * the host's EVENTS list. freshSdk must run before any job, because the managers are statics and
 * would otherwise keep an earlier test's application and settings. setUp calls it with no reward
 * server type, and the client-reward tests call it again with "client". A reply for a path is set
 * with server.answer before the job that asks for it, and jobs that finish later are awaited with
 * HostRun.until instead of being asserted at once.
 */
package com.igaworks.adpopcorn.older;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;

import com.igaworks.adpopcorn.AdInfoManager;
import com.igaworks.adpopcorn.IgawAdpopcornExtension;
import com.igaworks.adpopcorn.activity.ApOfferWallActivity_NT;
import com.igaworks.adpopcorn.activity.ApVideoAdActivity;
import com.igaworks.adpopcorn.activity.layout.ApOfferWallLayout;
import com.igaworks.adpopcorn.activity.video.VideoCampaignDialog;
import com.igaworks.adpopcorn.cores.AdPopcornManager;
import com.igaworks.adpopcorn.cores.PreferenceHelper;
import com.igaworks.adpopcorn.example.ExampleHostActivity;
import com.igaworks.adpopcorn.receiver.IgawPackageReceiver;
import com.igaworks.adpopcorn.testsupport.HostRun;

import java.util.Base64;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The jobs of the older entry API (IgawAdpopcorn, IgawAdpopcornExtension, IgawAdpopcornAPI, the install receiver), each from the example host app. */
@RunWith(RobolectricTestRunner.class)
public class OlderEntryJobsTest {

    /** The SDK keeps its managers in statics; each test starts them afresh on its own application. */
    static void freshSdk(String rewardServerType) {
        // Clearing the instance makes the next getInstance build a new manager instead of reusing
        // the one tied to the previous test's application. Staging mode is reset with it so one
        // test's setting does not carry into the next.
        ReflectionHelpers.setStaticField(AdPopcornManager.class, "instance", null);
        ReflectionHelpers.setStaticField(AdPopcornManager.class, "stagingMode", false);
        // Written fully qualified because its simple name differs from the imported
        // AdPopcornManager only in letter case.
        ReflectionHelpers.setStaticField(com.igaworks.adpopcorn.AdpopcornManager.class, "instance", null);
        ReflectionHelpers.setStaticField(com.igaworks.adpopcorn.api.IgawAdpopcornAPICoreSDK.class, "apiCoreSDKInstance", null);
        Application app = RuntimeEnvironment.getApplication();
        Bundle meta = new Bundle();
        meta.putString("igaworks_app_key", "111111111");
        meta.putString("igaworks_hash_key", "hashkey1");
        // With null the key is left out of the bundle altogether, while the client-reward tests
        // pass "client".
        if (rewardServerType != null) meta.putString("igaworks_reward_server_type", rewardServerType);
        // Replaces the whole metadata bundle on the package info Robolectric's package manager
        // keeps for this app, so keys from an earlier call do not survive.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
    }

    /** The reward-video dialog the job showed (its playback alert may show above it). */
    static Dialog videoDialog() {
        // Looks through every dialog shown in the test, not just the latest one, because
        // getLatestDialog would return the alert when one is on top.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof VideoCampaignDialog) return d;
        }
        // Throwing here fails the test with a clear message instead of handing the caller a null
        // that fails later.
        throw new AssertionError("no video dialog shown");
    }

    /**
     * Called before the offerwall list and campaign click jobs so both permissions are already
     * held when those jobs run.
     */
    static void grantListPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Before
    public void setUp() {
        // Default tests run without the reward server type key.
        freshSdk(null);
    }

    @Test
    public void openOfferWallOpensTheOfferwallAndTheListenerHearsTheClose() throws Exception {
        HostRun run = new HostRun().run("olderOpenOfferwall");
        assertTrue(run.screen() instanceof ApOfferWallActivity_NT);
        // The stored landscape_sensor flag and the portrait request are checked together: the job
        // stores the flag, while the offerwall screen itself asks for portrait.
        assertTrue(PreferenceHelper.getInstance().getPrefBoolean(run.host, "adpopcorn_sdk_flag", "landscape_sensor", false));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, run.screen().getRequestedOrientation());
        HostRun.picture(run.screen().getWindow().getDecorView(), "olderOpenOfferwall");
        // The host's close listener records OnClosedOfferWallPage during onBackPressed, so the
        // event is checked without polling.
        run.screen().onBackPressed();
        assertTrue(ExampleHostActivity.EVENTS.contains("OnClosedOfferWallPage"));
    }

    /**
     * The land qualifier sends the job to ApVideoAdActivity, while the portrait test below gets
     * the VideoCampaignDialog instead.
     */
    @Test
    @Config(qualifiers = "land")
    public void videoAdLoadsJoinsAndOpensTheVideoActivityInLandscape() throws Exception {
        HostRun run = new HostRun().run("olderVideoAd");
        // Waits up to 8000 ms for the show event, then settles the run so screen() returns the
        // activity that was started.
        HostRun.until(() -> ExampleHostActivity.EVENTS.contains("OnShowVideoAdSuccess"), 8000);
        run.settle();
        // Exactly one combined load goes out. The auth key vauth-1 from the load reply is sent as
        // the join query, and the join reply's key vauth-joined reaches the activity as joinAuth.
        assertEquals(1, run.server.requests("/videoservice.svc/combinevideosbeq").size());
        assertEquals("authKey=vauth-1", run.server.requests("/videoservice.svc/joinrewardvideo").get(0).query);
        Activity video = run.screen();
        assertTrue(video instanceof ApVideoAdActivity);
        assertEquals("vkey-1", video.getIntent().getStringExtra("cKey"));
        assertEquals("vauth-joined", video.getIntent().getStringExtra("joinAuth"));
        assertEquals("http://cdn.example/video/sample.mp4", video.getIntent().getStringExtra("videoURL"));
        assertTrue(ExampleHostActivity.EVENTS.contains("OnLoadVideoAdSuccess"));
        assertTrue(ExampleHostActivity.EVENTS.contains("OnShowVideoAdSuccess"));
        // Called reflectively because Activity.onDestroy is protected. Only that callback runs,
        // not a full lifecycle teardown.
        ReflectionHelpers.callInstanceMethod(video, "onDestroy"); // the video screen closes
        assertTrue(ExampleHostActivity.EVENTS.contains("OnVideoAdClose"));
    }

    @Test
    public void videoAdInPortraitShowsTheVideoDialogAndReportsItsClose() throws Exception {
        new HostRun().run("olderVideoAd");
        HostRun.until(() -> ExampleHostActivity.EVENTS.contains("OnShowVideoAdSuccess"), 8000);
        // Dismissing the dialog is the close path here, and idle(50) lets queued work run before
        // OnVideoAdClose is checked.
        videoDialog().dismiss();
        HostRun.idle(50);
        assertTrue(ExampleHostActivity.EVENTS.contains("OnVideoAdClose"));
    }

    @Test
    public void extensionBuildsACustomOfferwallAndStoresTheHostSettings() throws Exception {
        HostRun run = new HostRun().run("olderCustomOfferwall");
        // The custom offerwall job puts an ApOfferWallLayout as the first child of the host's
        // content view, and having any children shows its content was built.
        ApOfferWallLayout layout = (ApOfferWallLayout) ((android.view.ViewGroup) run.host.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(layout.getChildCount() > 0);

        // Runs on the same host, so the checks below read what the settings job stored in the
        // adpopcorn_parameter and adpopcorn_sdk_flag preference groups.
        run.run("olderExtensionSettings");
        assertTrue(ExampleHostActivity.EVENTS.contains("settings applied"));
        PreferenceHelper prefs = PreferenceHelper.getInstance();
        assertEquals("google", prefs.getPrefString(run.host, "adpopcorn_parameter", "adpopcorn_sdk_market", ""));
        assertTrue(prefs.getPrefBoolean(run.host, "adpopcorn_sdk_flag", "portrait_sensor", false));
        assertFalse(prefs.getPrefBoolean(run.host, "adpopcorn_sdk_flag", "pluslock_ui_visibility", true));
        assertEquals("http://contents.example/noad.html", prefs.getPrefString(run.host, "adpopcorn_sdk_flag", "no_ad_landingurl", ""));
        // The settings job leaves the exception permission list value at 1.
        assertEquals(1, AdPopcornManager.getInstance(run.host).getExceptionPermissionList());
        String query = AdPopcornManager.getInstance(run.host).getParameter().buildQueryString(run.host, false);
        // The query is passed as the failure message so a mismatch shows what was built. vendor
        // carries the same google value stored as the market.
        assertTrue(query, query.contains("vendor=google") && query.contains("age=20"));
    }

    @Test
    public void clientRewardsAreFetchedAndReportedAsGiven() throws Exception {
        // Resets again with the client type, since the @Before call ran without one.
        freshSdk("client");
        HostRun run = new HostRun();
        // The host started the SDK earlier: pending rewards are asked for once the device's ad id is looked up.
        AdPopcornManager started = AdPopcornManager.getInstance(RuntimeEnvironment.getApplication());
        // The result of until is not asserted, so a lookup that times out lets the test carry on
        // and fail at a later check.
        HostRun.until(() -> started.getParameter().isAdIdDone(), 8000);
        // The answer is computed per request so that ClientVerify repeats the cv value the request
        // carried.
        run.server.answer("/mediaservice.svc/GetPendingClientReward", r -> {
            // The query after its first two characters is Base64 text, and decoding it gives
            // key=value pairs joined by '&'.
            String q = new String(Base64.getDecoder().decode(r.query.substring(2)));
            // Captures the digits between "&cv=" and the next '&', so "a=1&cv=42&b=2" gives "42".
            // If cv is missing or is the last pair, replaceAll finds no match and returns the
            // whole string.
            String cv = q.replaceAll(".*&cv=([0-9]+)&.*", "$1");
            return "{\"Result\":true,\"ResultCode\":1,\"ResultMsg\":\"\",\"ClientVerify\":\"" + cv + "\",\"Signed\":\"s1\",\"USN\":\"u1\","
                    + "\"RewardInfos\":[{\"CampaignKey\":\"ck\",\"CampaignName\":\"n\",\"ItemName\":\"coin\",\"RTID\":\"rtid-7\",\"Quantity\":5}]}";
        });
        run.run("olderClientReward");
        // rtid-7, the RTID in the reply above, comes back in the give-result event once the
        // completion request is answered.
        HostRun.until(() -> ExampleHostActivity.EVENTS.contains("onDidGiveRewardItemResult true rtid-7"), 8000);
        // The event log is the failure message. "true 1" pairs the query result with one reward
        // info.
        assertTrue(ExampleHostActivity.EVENTS.toString(), ExampleHostActivity.EVENTS.contains("onGetRewardInfo true 1"));
        String q = new String(Base64.getDecoder().decode(run.server.requests("/CompletePendingClientReward").get(0).query.substring(2)));
        // The completion query starts with the media key from freshSdk's metadata and the USN u1
        // from the pending reply, and carries rtid-7 as rkey.
        assertTrue(q, q.startsWith("media_key=111111111&usn=u1&") && q.contains("&rkey=rtid-7&"));
        assertTrue(ExampleHostActivity.EVENTS.contains("onDidGiveRewardItemResult true rtid-7"));

        // The Unity reward job sends its own completion to the same path, bringing the count to
        // two.
        run.run("olderUnityReward");
        assertEquals(2, run.server.requests("/CompletePendingClientReward").size());
    }

    @Test
    public void clientRewardsOnADeviceWithoutAnAdIdAreStillFetchedAndReported() throws Exception {
        freshSdk("client");
        HostRun run = new HostRun();
        // the device's advertising-id service gives no id
        ReflectionHelpers.setStaticField(AdInfoManager.class, "instance", null);
        // Maps the advertising-id service intent to a null component and a null binder, so binding
        // it yields no id.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.google.android.gms.ads.identifier.service.START").setPackage("com.google.android.gms"), null, null);
        // the Unity host reports a given reward as it starts the SDK, then asks for the pending ones
        IgawAdpopcornExtension.isUnityPlatfrom(true);
        // Reports rtid-1 for user-1 through the Unity path before the pending rewards are asked
        // for.
        IgawAdpopcornExtension.didGiveRewardItemForUnityPlugin(RuntimeEnvironment.getApplication(), "user-1", "rtid-1");
        run.run("olderClientReward");
        // both go out with an empty ad id: the Unity host's reward and the pending one given in onGetRewardInfo
        assertTrue(ExampleHostActivity.EVENTS.toString(), HostRun.until(() -> ExampleHostActivity.EVENTS.contains("onGetRewardInfo true 1")
                && run.server.requests("/CompletePendingClientReward").size() == 2, 10000));
    }

    @Test
    public void apiListsTheOfferwallCampaigns() throws Exception {
        grantListPermissions();
        // The list job only sends its request once both permissions are granted.
        HostRun run = new HostRun().run("apiOfferwallList");
        assertTrue(HostRun.until(() -> ExampleHostActivity.EVENTS.contains("onGetOfferwallListResult 1"), 8000));
        // One offerwall request per list call.
        assertEquals(1, run.server.requests("/MediaService.svc/offerwall").size());
    }

    @Test
    public void apiClickOnAVideoCampaignChecksJoinsAndShowsTheVideoDialog() throws Exception {
        grantListPermissions();
        HostRun run = new HostRun().run("apiClickCampaign");
        // Waits longer than the other tests because the check, join and video detail requests run
        // one after another. The join body carries auth-1-checked, derived from the check step's
        // auth-1.
        assertTrue(HostRun.until(() -> ExampleHostActivity.EVENTS.contains("onClickCampaignResult 10"), 10000));
        assertTrue(run.server.requests("/MediaService.svc/checkcampaign").get(0).body.contains("\"auth\":\"auth-1\""));
        assertTrue(run.server.requests("/MediaService.svc/joincampaign").get(0).body.contains("\"auth\":\"auth-1-checked\""));
        assertEquals(1, run.server.requests("/videoservice.svc/getrewardvideodetail").size());
        HostRun.picture(videoDialog().getWindow().getDecorView(), "apiClickCampaign");
    }

    @Test
    public void apiShowCSPageOpensTheCustomerServicePage() throws Exception {
        HostRun run = new HostRun().run("apiShowCSPage");
        // The customer service page may show up as a screen in run.opened or only as an intent
        // started on the application, and either is accepted.
        Intent started = run.opened.isEmpty() ? shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() : run.screen().getIntent();
        assertNotNull(started);
        // The page type extra must be 4, and -1 as the default shows the extra was never set.
        assertEquals(4, started.getIntExtra("offerwallWebPageType", -1));
    }

    @Test
    public void packageAddedCompletesTheSavedInstallCampaign() throws Exception {
        HostRun run = new HostRun().run("host");
        // The saved install-check record is keyed by the same package name the broadcast below
        // carries in its data URI.
        PreferenceHelper.getInstance().saveCPICheckInfo(run.host, "com.example.puzzle", "auth-9", "sign-9", "ckey-9");
        new IgawPackageReceiver().onReceive(run.host, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.puzzle")));
        // The flag is stored under the campaign key ckey-9. The until result is not asserted here,
        // because the last assertion checks the same flag.
        HostRun.until(() -> PreferenceHelper.getInstance().getPrefBoolean(run.host, "completeFlag", "ckey-9", false), 3000);
        String query = run.server.requests("/conversionservice.svc/completeappinstalllistener").get(0).query;
        // The saved auth and sign lead the completion query in that order.
        assertTrue(query, query.startsWith("authkey=auth-9&sign=sign-9&network="));
        assertTrue(PreferenceHelper.getInstance().getPrefBoolean(run.host, "completeFlag", "ckey-9", false));
    }
}
