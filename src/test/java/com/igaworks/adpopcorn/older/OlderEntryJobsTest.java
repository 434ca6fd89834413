package com.igaworks.adpopcorn.older;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.igaworks.adpopcorn.activity.video.VideoCampaignDialog;
import com.igaworks.adpopcorn.cores.AdPopcornManager;
import com.igaworks.adpopcorn.cores.PreferenceHelper;
import com.igaworks.adpopcorn.example.ExampleHostActivity;
import com.igaworks.adpopcorn.receiver.IgawPackageReceiver;
import com.igaworks.adpopcorn.testsupport.HostRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The jobs of the older entry API (IgawAdpopcorn, IgawAdpopcornExtension, IgawAdpopcornAPI, the install receiver), each from the example host app. */
@RunWith(RobolectricTestRunner.class)
public class OlderEntryJobsTest {

    /** The SDK keeps its managers in statics; each test starts them afresh on its own application. */
    static void freshSdk(String rewardServerType) {
        ReflectionHelpers.setStaticField(AdPopcornManager.class, "instance", null);
        ReflectionHelpers.setStaticField(AdPopcornManager.class, "stagingMode", false);
        ReflectionHelpers.setStaticField(com.igaworks.adpopcorn.AdpopcornManager.class, "instance", null);
        ReflectionHelpers.setStaticField(com.igaworks.adpopcorn.api.IgawAdpopcornAPICoreSDK.class, "apiCoreSDKInstance", null);
        Application app = RuntimeEnvironment.getApplication();
        Bundle meta = new Bundle();
        meta.putString("igaworks_app_key", "111111111");
        meta.putString("igaworks_hash_key", "hashkey1");
        if (rewardServerType != null) meta.putString("igaworks_reward_server_type", rewardServerType);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
    }

    /** The reward-video dialog the job showed (its playback alert may show above it). */
    static Dialog videoDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof VideoCampaignDialog) return d;
        }
        throw new AssertionError("no video dialog shown");
    }

    static void grantListPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Before
    public void setUp() {
        freshSdk(null);
    }

    @Test
    public void apiListsTheOfferwallCampaigns() throws Exception {
        grantListPermissions();
        HostRun run = new HostRun().run("apiOfferwallList");
        assertTrue(HostRun.until(() -> ExampleHostActivity.EVENTS.contains("onGetOfferwallListResult 1"), 8000));
        assertEquals(1, run.server.requests("/MediaService.svc/offerwall").size());
    }

    @Test
    public void apiClickOnAVideoCampaignChecksJoinsAndShowsTheVideoDialog() throws Exception {
        grantListPermissions();
        HostRun run = new HostRun().run("apiClickCampaign");
        assertTrue(HostRun.until(() -> ExampleHostActivity.EVENTS.contains("onClickCampaignResult 10"), 10000));
        assertTrue(run.server.requests("/MediaService.svc/checkcampaign").get(0).body.contains("\"auth\":\"auth-1\""));
        assertTrue(run.server.requests("/MediaService.svc/joincampaign").get(0).body.contains("\"auth\":\"auth-1-checked\""));
        assertEquals(1, run.server.requests("/videoservice.svc/getrewardvideodetail").size());
        HostRun.picture(videoDialog().getWindow().getDecorView(), "apiClickCampaign");
    }

    @Test
    public void apiShowCSPageOpensTheCustomerServicePage() throws Exception {
        HostRun run = new HostRun().run("apiShowCSPage");
        Intent started = run.opened.isEmpty() ? shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() : run.screen().getIntent();
        assertNotNull(started);
        assertEquals(4, started.getIntExtra("offerwallWebPageType", -1));
    }

    @Test
    public void packageAddedCompletesTheSavedInstallCampaign() throws Exception {
        HostRun run = new HostRun().run("host");
        PreferenceHelper.getInstance().saveCPICheckInfo(run.host, "com.example.puzzle", "auth-9", "sign-9", "ckey-9");
        new IgawPackageReceiver().onReceive(run.host, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.puzzle")));
        HostRun.until(() -> PreferenceHelper.getInstance().getPrefBoolean(run.host, "completeFlag", "ckey-9", false), 3000);
        String query = run.server.requests("/conversionservice.svc/completeappinstalllistener").get(0).query;
        assertTrue(query, query.startsWith("authkey=auth-9&sign=sign-9&network="));
        assertTrue(PreferenceHelper.getInstance().getPrefBoolean(run.host, "completeFlag", "ckey-9", false));
    }
}
