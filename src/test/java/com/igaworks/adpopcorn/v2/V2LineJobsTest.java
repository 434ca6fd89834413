/*
 * Runs the v2 jobs of the example host app through HostRun against the AdServerStandIn and checks
 * the results. Before each test, keys() puts app and hash keys into the manifest meta-data. A test
 * starts a job, then waits with waitFor or until for callback texts to show up in
 * ExampleHostActivity.EVENTS or for requests to show up in the server log. It drives the SDK's
 * screens by collecting their views with views(), clicking them or calling their listeners. It
 * then checks the packed q= payloads, decoded by q(), and the dialogs and screens that opened.
 */
package com.igaworks.adpopcorn.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.igaworks.adpopcorn.example.ExampleHostActivity;
import com.igaworks.adpopcorn.testsupport.HostRun;
import com.igaworks.adpopcorn.v2.activity.ApCSActivity;
import com.igaworks.adpopcorn.v2.activity.ApInterstitialActivity;
import com.igaworks.adpopcorn.v2.activity.ApOfferWallActivity;
import com.igaworks.adpopcorn.v2.activity.ApVideoAdActivity;
import com.igaworks.adpopcorn.v2.common.APLanguage;
import com.igaworks.adpopcorn.v2.common.APSharedPreferenceHelper;
import com.igaworks.adpopcorn.v2.dialog.APDialogManager;
import com.igaworks.adpopcorn.v2.dialog.VideoEndingDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.AdServerStandIn;

/** The v2 line's jobs run from the example host app against the ad server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class V2LineJobsTest {

    /**
     * A reply with one video content whose key is v1 and whose Auth is auth-v1, which the reward
     * video checks read back as authkey. ownNetworkInTheScheduleOpensTheVideoScreen rewrites its
     * ContentsType to make a schedule reply.
     */
    static final String VIDEO = "{\"Result\":true,\"ResultCode\":1,\"ResultMsg\":\"\",\"AdType\":1,\"ContentsType\":3,\"Contents\":[{\"Key\":\"v1\","
            + "\"Auth\":\"auth-v1\",\"VideoInfo\":{\"VideoURL\":\"http://cdn.example/v2/v1.mp4\",\"Name\":\"Racing\",\"Desc\":\"Race\",\"ADType\":1,"
            + "\"ClickAction\":\"Install\",\"RedirectURL\":\"http://cdn.example/landing\"}}]}";

    /** The app and hash keys the SDK reads from the manifest's meta-data, set here when the manifest lacks them. */
    @Before
    public void keys() {
        Application app = RuntimeEnvironment.getApplication();
        // This edits the ApplicationInfo held by the shadow package manager, so later meta-data
        // lookups by the SDK see the keys put here.
        ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        // The manifest may declare no meta-data, which leaves metaData null. A new Bundle is made
        // so that the puts below have somewhere to go.
        if (info.metaData == null) info.metaData = new Bundle();
        // Keys the manifest already declares are kept, and only missing ones are filled in.
        if (!info.metaData.containsKey("igaworks_app_key")) info.metaData.putString("igaworks_app_key", "v2-app-key");
        if (!info.metaData.containsKey("igaworks_hash_key")) info.metaData.putString("igaworks_hash_key", "v2-hash-key");
    }

    /** The decoded q= of a packed v2 request. */
    static String q(AdServerStandIn.Request r) {
        // The packed payload may come as a POST body or as a URL query. The body is used only when
        // it begins with q=; otherwise the query string is read.
        String s = r.body != null && r.body.startsWith("q=") ? r.body : r.query;
        // The group runs up to the next & or the end. A null source becomes "" so the matcher can
        // still run.
        Matcher m = Pattern.compile("q=([^&]*)").matcher(s == null ? "" : s);
        // If no q= is found, the result is "". Otherwise the Base64 value is decoded and its bytes
        // become a String in the platform's default charset.
        return m.find() ? new String(Base64.decode(m.group(1), Base64.DEFAULT)) : "";
    }

    /** The ad spot reply for a placement key: the function's answer for that key. */
    static HostRun spots(String key, String reply) throws Exception {
        HostRun run = new HostRun();
        // The handler replies only for a payload that packs this placement_key and returns null
        // for any other. failedLoadsReportTheirCode uses a null reply to mean no reply at all.
        run.server.answer("/GetContentsBEQ", r -> q(r).contains("placement_key=" + key) ? reply : null);
        return run;
    }

    public static boolean event(String text) {
        // This is a prefix match, so a caller can leave out the trailing fields of an event text.
        for (String e : ExampleHostActivity.EVENTS) if (e.startsWith(text)) return true;
        return false;
    }

    /** Like HostRun.until, but lets the main looper's clock run too (the SDK retries with postDelayed until it is initialized). */
    public static boolean until(BooleanSupplier condition, long ms) throws InterruptedException {
        // The deadline is wall-clock time. Each pass moves the main looper's clock forward 50 ms
        // so delayed posts fire, then sleeps 20 ms so other threads can make progress.
        long end = System.currentTimeMillis() + ms;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // The condition is checked once more after the loop, so the result reflects the state at
        // the deadline.
        return condition.getAsBoolean();
    }

    public static HostRun waitFor(HostRun run, String text) throws InterruptedException {
        // There are at most four rounds of a 1.5 s wait plus run.settle. The assertion message
        // then lists every recorded event, which helps when the expected text never appears.
        for (int i = 0; i < 4 && !event(text); i++) {
            until(() -> event(text), 1500);
            run.settle();
        }
        assertTrue(ExampleHostActivity.EVENTS.toString(), event(text));
        return run;
    }

    static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        // The root itself counts, and children are visited depth-first in child order, so get(0)
        // returns the first match in tree order.
        if (type.isInstance(root)) out.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(views(((ViewGroup) root).getChildAt(i), type));
        }
        return out;
    }

    @Test
    public void interstitialSpotOpensAndAClickJoins() throws Exception {
        // the start's own answers (stubs/data): each ad spot's content is found by the key packed in q
        HostRun run = new HostRun();
        waitFor(run.run("v2AdSpotInterstitial"), "OnShowContentsSuccess interstitial_spot");
        assertTrue(event("OnGetContentsSuccess interstitial_spot 2 1"));
        Activity screen = run.screen();
        assertTrue(screen instanceof ApInterstitialActivity);
        // After the ad shows, the impression path for content i1 must be requested.
        assertTrue(until(() -> !run.server.requests("/imp/i1").isEmpty(), 3000));

        // Clicking the first ImageView in tree order sends the join request, which carries that
        // content's auth key.
        views(screen.getWindow().getDecorView(), ImageView.class).get(0).performClick();
        assertTrue(until(() -> !run.server.requests("/join").isEmpty(), 5000));
        assertTrue(run.server.requests("/join").get(0).query.contains("authKey=auth-i1"));
        screen.finish();
        // finish only marks the screen as finishing. onDestroy is then invoked directly before the
        // close event is checked.
        new android.app.Instrumentation().callActivityOnDestroy(screen);
        assertTrue(event("OnCloseContents interstitial_spot"));
    }

    @Test
    public void offerwallSpotOpensTheOfferwall() throws Exception {
        HostRun run = new HostRun();
        waitFor(run.run("v2AdSpotOfferwall"), "OnShowContentsSuccess offerwall_spot");
        assertTrue(run.screen() instanceof ApOfferWallActivity);
    }

    @Test
    public void rewardVideoPlaysToTheEndAndCompletes() throws Exception {
        HostRun run = new HostRun();
        waitFor(run.run("v2AdSpotVideo"), "OnShowContentsSuccess video_spot");
        ApVideoAdActivity screen = (ApVideoAdActivity) run.screen();
        VideoView player = views(screen.getWindow().getDecorView(), VideoView.class).get(0);
        // The shadow VideoView keeps the listeners the screen registered. Calling them with a null
        // player acts out the video being prepared and then playing to its end.
        shadowOf(player).getOnPreparedListener().onPrepared(null);
        shadowOf(player).getOnCompletionListener().onCompletion(null);
        assertTrue(until(() -> !run.server.requests("/CompleteRewardVideo").isEmpty(), 5000));
        // The key here is the lower-case authkey, unlike authKey on join, and contains() is
        // case-sensitive.
        assertTrue(run.server.requests("/CompleteRewardVideo").get(0).query.contains("authkey=auth-v1"));
        assertTrue(HostRun.dialog() instanceof VideoEndingDialog);
    }

    @Test
    public void setLanguageChangesTheScreenTexts() throws Exception {
        HostRun run = new HostRun();
        waitFor(run.run("v2SetLanguage"), "OnShowContentsSuccess video_spot");
        // A back press on the video screen brings up a dialog. The texts of that dialog are
        // collected and must contain the string in the language the job set.
        run.screen().onBackPressed();
        List<String> texts = new ArrayList<>();
        for (TextView t : views(HostRun.dialog().getWindow().getDecorView(), TextView.class)) texts.add(t.getText().toString());
        assertTrue(texts.toString(), texts.toString().contains("終了しますか"));
    }

    @Test
    public void videoMediationFallsBackToTheNextNetworkAndRewards() throws Exception {
        // The schedule names two networks. The first has an empty AppID and the second carries a
        // game id and zone. Waiting for the UnityAds reward event means the test passes only when
        // the second entry is used.
        HostRun run = spots("mediation_spot", "{\"Result\":true,\"ResultCode\":1,\"AdType\":1,\"ContentsType\":5,\"Contents\":[],\"VideoSchedule\":["
                + "{\"AdNetworkName\":\"Vungle\",\"IntegrationKey\":\"{\\\"AppID\\\":\\\"\\\"}\"},"
                + "{\"AdNetworkName\":\"UnityAds\",\"IntegrationKey\":\"{\\\"GameID\\\":\\\"g1\\\",\\\"ZoneID\\\":\\\"rewarded\\\"}\"}]}");
        waitFor(run.run("v2VideoMediation"), "onUnityAdReward rewarded false");
        // The success event carries content type 5 from the reply above.
        assertTrue(event("OnGetContentsSuccess mediation_spot 5 1"));
    }

    @Test
    public void adColonyMediationRewardReachesTheCallback() throws Exception {
        // Only the default answers are used here; the job must reach the AdColony reward callback.
        waitFor(new HostRun().run("v2VideoMediation"), "onAdColonyV4VCReward true zone-reward 1");
    }

    @Test
    public void ownNetworkInTheScheduleOpensTheVideoScreen() throws Exception {
        // replace swaps ContentsType 3 for 5 plus a one-entry schedule that names the SDK's own
        // network. The video content is kept, so the SDK's own video screen is expected.
        HostRun run = spots("mediation_spot", VIDEO.replace("\"ContentsType\":3", "\"ContentsType\":5,\"VideoSchedule\":[{\"AdNetworkName\":\"adPOPcorn\"}]"));
        waitFor(run.run("v2VideoMediation"), "OnShowContentsSuccess mediation_spot");
        assertTrue(run.screen() instanceof ApVideoAdActivity);
    }

    @Test
    public void clientRewardsArePendingThenGiven() throws Exception {
        HostRun run = new HostRun();
        run.server.answer("/getpendingclientreward", r -> {
            // substring(2) drops the leading q= before decoding. The cv number found there is
            // echoed as ClientVerify, so the reply always matches what the SDK sent.
            Matcher cv = Pattern.compile("cv=(\\d+)").matcher(new String(Base64.decode(r.query.substring(2), Base64.DEFAULT)));
            cv.find();
            return "{\"Result\":true,\"ResultCode\":1,\"ResultMsg\":\"\",\"ClientVerify\":\"" + cv.group(1) + "\",\"Signed\":\"s\",\"USN\":\"user-1\","
                    + "\"RewardInfos\":[{\"CampaignKey\":\"ckey-1\",\"CampaignName\":\"Puzzle\",\"ItemName\":\"coin\",\"RTID\":\"rtid-1\",\"Quantity\":10}]}";
        });
        run.server.answer("/completependingclientreward", "{\"IsTest\":false,\"Result\":true,\"ResultCode\":1,\"ResultMsg\":\"ok\"}");
        waitFor(run.run("v2ClientReward"), "onDidGiveRewardItemResult true rtid-1");
        assertTrue(event("onGetRewardInfo true 1"));
        // The confirmation packs the reward's RTID as rkey.
        assertTrue(q(run.server.requests("/completependingclientreward").get(0)).contains("rkey=rtid-1"));
        // the Unity plugin confirms with the cv it was handed, once the platform is set
        IgawAdpopcornMIHExtension.isUnityPlatform(true);
        IgawAdpopcornMIHExtension.didGiveRewardItemForUnityPlugin(run.host, "cv-7", "rtid-7");
        // The flag is switched back right after the Unity call.
        IgawAdpopcornMIHExtension.isUnityPlatform(false);
        assertTrue(until(() -> run.server.requests("/completependingclientreward").size() == 2, 5000));
        // The second confirmation comes from the Unity path, and the cv it was handed is sent as
        // given, followed by sign=.
        assertTrue(q(run.server.requests("/completependingclientreward").get(1)).contains("cv=cv-7&sign="));
    }

    @Test
    public void customerServiceFormPostsToPostcsbeq() throws Exception {
        HostRun run = new HostRun();
        run.server.answer("/postcsbeq", "{\"Result\":true}");
        ApCSActivity screen = (ApCSActivity) run.run("v2CustomerService").screen();
        // In tree order the first EditText takes the message and the second the email. These match
        // the msg and email fields checked in the payload below.
        List<EditText> fields = views(screen.getWindow().getDecorView(), EditText.class);
        fields.get(0).setText("No reward yet");
        fields.get(1).setText("user@mail.example");
        for (TextView t : views(screen.getWindow().getDecorView(), TextView.class)) {
            // Every clickable TextView except an EditText is clicked. A Button is a TextView, so
            // the send control is included.
            if (t.hasOnClickListeners() && !(t instanceof EditText)) t.performClick();
        }
        assertTrue(until(screen::isFinishing, 5000));
        // The q payload is Base64-decoded and then URL-decoded, so the spaces and the @ in the
        // form values appear plainly.
        String sent = java.net.URLDecoder.decode(q(run.server.requests("/postcsbeq").get(0)), "UTF-8");
        assertTrue(sent, sent.contains("authkey=auth-1&msg=No reward yet&email=user@mail.example"));
        // A toast with some text must have been shown after sending.
        assertFalse(ShadowToast.getTextOfLatestToast().isEmpty());
    }

    @Test
    public void installedPackageCompletesTheSavedCampaign() throws Exception {
        HostRun run = new HostRun();
        Application app = RuntimeEnvironment.getApplication();
        // This saves a pending install record for the package name, holding its auth, sign and
        // campaign key.
        APSharedPreferenceHelper.getInstance().saveCPIAppInfo(app, "com.example.puzzle", "auth-9", "sign-9", "ckey-9");
        // the system hands PACKAGE_ADDED to the receivers the manifest declares for it
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.puzzle"));
        // The first receiver registered for the intent gets it directly, with the application as
        // context.
        shadowOf(app).getReceiversForIntent(added).get(0).onReceive(app, added);
        assertTrue(until(() -> !run.server.requests("/completeappinstalllistener").isEmpty(), 5000));
        // The query must be exactly the saved auth and sign, in that order.
        assertEquals("authkey=auth-9&sign=sign-9", run.server.requests("/completeappinstalllistener").get(0).query);
    }

    @Test
    public void failedLoadsReportTheirCode() throws Exception {
        // A reply with Result false must surface its ResultCode, 1400, in the failure event.
        HostRun run = spots("video_spot", "{\"Result\":false,\"ResultCode\":1400,\"ResultMsg\":\"media not exist\"}");
        waitFor(run.run("v2AdSpotVideo"), "OnGetContentsFailure video_spot 1400");
        // no reply at all (HTTP 500): reported as an exception
        waitFor(spots("video_spot", null).run("v2AdSpotVideo"), "OnGetContentsFailure video_spot 200");
        // no network of the schedule can fill
        waitFor(spots("mediation_spot", "{\"Result\":true,\"ResultCode\":1,\"AdType\":1,\"ContentsType\":5,\"VideoSchedule\":["
                + "{\"AdNetworkName\":\"Vungle\",\"IntegrationKey\":\"{}\"}]}").run("v2VideoMediation"), "OnGetContentsFailure mediation_spot 1000");
    }

    @Test
    public void unknownContentTypeOpensNoScreen() throws Exception {
        // ContentsType 0 makes the load fail with 1000. Showing the spot afterwards must fail with
        // 6000 and open no activity.
        HostRun run = spots("video_spot", "{\"Result\":true,\"ResultCode\":1,\"AdType\":1,\"ContentsType\":0}");
        waitFor(run.run("v2AdSpotVideo"), "OnGetContentsFailure video_spot 1000");
        IgawAdpopcornMIH.showContents(run.host, "video_spot");
        assertTrue(event("OnShowContentsFailure video_spot 6000"));
        assertTrue(run.opened.isEmpty());
    }

    @Test
    public void customerServiceFormTakesAnAddressWithAHyphen() throws Exception {
        HostRun run = new HostRun();
        run.server.answer("/postcsbeq", "{\"Result\":true}");
        ApCSActivity screen = (ApCSActivity) run.run("v2CustomerService").screen();
        List<EditText> fields = views(screen.getWindow().getDecorView(), EditText.class);
        fields.get(0).setText("No reward yet");
        // Both the local part and the domain of this address contain hyphens. The test only waits
        // for the form to be posted.
        fields.get(1).setText("mary-ann@mail-box.example");
        for (TextView t : views(screen.getWindow().getDecorView(), TextView.class)) {
            if (t.hasOnClickListeners() && !(t instanceof EditText)) t.performClick();
        }
        assertTrue(until(() -> !run.server.requests("/postcsbeq").isEmpty(), 5000));
    }

    @Test
    public void refusedInterstitialJoinClosesTheAdWithItsPopup() throws Exception {
        HostRun run = new HostRun();
        // The join is refused with ResultCode 999 and an empty RedirectURL. The SDK's common
        // dialog must appear, and clicking its buttons must finish the interstitial.
        run.server.answer("/join", "{\"Result\":false,\"ResultCode\":999,\"ResultMsg\":\"\",\"RedirectURL\":\"\"}");
        waitFor(run.run("v2AdSpotInterstitial"), "OnShowContentsSuccess interstitial_spot");
        Activity screen = run.screen();
        views(screen.getWindow().getDecorView(), ImageView.class).get(0).performClick();
        assertTrue(until(() -> HostRun.dialog() instanceof APDialogManager.CommonDialog, 5000));
        for (TextView t : views(HostRun.dialog().getWindow().getDecorView(), TextView.class)) {
            if (t.hasOnClickListeners()) t.performClick();
        }
        assertTrue(screen.isFinishing());
    }

    @Test
    public void completedInstallIsNotKeptForTheNextInstall() throws Exception {
        HostRun run = new HostRun();
        Application app = RuntimeEnvironment.getApplication();
        APSharedPreferenceHelper.getInstance().saveCPIAppInfo(app, "com.example.puzzle", "auth-9", "sign-9", "ckey-9");
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.puzzle"));
        shadowOf(app).getReceiversForIntent(added).get(0).onReceive(app, added);
        assertTrue(until(() -> !run.server.requests("/completeappinstalllistener").isEmpty(), 5000));
        // Once the install is completed, the saved record for that package reads back as an empty
        // string.
        assertEquals("", APSharedPreferenceHelper.getInstance().getCPIAppInfo(app, "com.example.puzzle"));
    }

    @Test
    public void chineseOutsideTaiwanAndEnglishGetEveryText() {
        // The device locale is saved and restored in finally, so later code keeps its own default
        // locale.
        Locale device = Locale.getDefault();
        APLanguage text = APLanguage.getAPListJsonParser(RuntimeEnvironment.getApplication());
        try {
            Locale.setDefault(new Locale("zh", "HK"));
            // setMessageByLocale takes the default locale again. Hong Kong Chinese must still give
            // a refresh text, and US English the share label.
            text.setMessageByLocale(RuntimeEnvironment.getApplication());
            assertEquals("更新", text.refresh_string);
            Locale.setDefault(Locale.US);
            text.setMessageByLocale(RuntimeEnvironment.getApplication());
            assertEquals("Share", text.shareWith);
        } finally {
            Locale.setDefault(device);
        }
    }
}
