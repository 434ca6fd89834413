/*
 * Drives the example host app's bridge page, CS form, social detail and API list jobs through
 * HostRun and checks the paths where the SDK refuses, fails or branches. It reuses the helpers of
 * BridgeFormDialogJobsTest: TEXT for the SDK's wording, bridgeOf and call to reach the page's
 * script interface, lastUrl to read the bridge's javascript: answers, and withText to find
 * controls by their text. fresh runs before each test, so every job starts on a reset SDK with the
 * same app keys and an empty scheme map.
 */
package com.igaworks.adpopcorn.bridgeform;

import static com.igaworks.adpopcorn.bridgeform.BridgeFormDialogJobsTest.TEXT;
import static com.igaworks.adpopcorn.bridgeform.BridgeFormDialogJobsTest.bridgeOf;
import static com.igaworks.adpopcorn.bridgeform.BridgeFormDialogJobsTest.call;
import static com.igaworks.adpopcorn.bridgeform.BridgeFormDialogJobsTest.lastUrl;
import static com.igaworks.adpopcorn.bridgeform.BridgeFormDialogJobsTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.TextView;

import com.igaworks.adpopcorn.activity.ApAbstractBridgeActivity;
import com.igaworks.adpopcorn.activity.ApBridgeActivity;
import com.igaworks.adpopcorn.activity.ApCSActivity_NT;
import com.igaworks.adpopcorn.example.ExampleHostActivity;
import com.igaworks.adpopcorn.testsupport.HostRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/** The rules the bridge page, the CS form and the social detail dialog rest on: refusals, installed apps, failed replies. */
@RunWith(RobolectricTestRunner.class)
public class BridgeFormDialogBranchesTest {

    @Before
    public void fresh() {
        // Calls the other class's freshSdk directly. It nulls the manager singleton, turns staging
        // off and puts the app and hash key metadata in place.
        new BridgeFormDialogJobsTest().freshSdk();
        // Static fields outlive a single test, so the scheme map is replaced with an empty one;
        // otherwise campaigns recorded by an earlier bridge test would still be present here.
        ReflectionHelpers.setStaticField(ApAbstractBridgeActivity.class, "schemeMap", new HashMap());
    }

    /**
     * A bare PackageInfo is enough for the shadow package manager to list the package as
     * installed; no APK is needed.
     */
    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * Fills the form's private fields by reflection and clicks the view labelled with the send
     * button text. If that label is missing, withText returns null and the click throws.
     */
    static void send(ApCSActivity_NT form, String message, String email) {
        ((TextView) ReflectionHelpers.getField(form, "messageField")).setText(message);
        ((TextView) ReflectionHelpers.getField(form, "emailField")).setText(email);
        withText(form.getWindow().getDecorView(), TEXT.sendButtonText).performClick();
    }

    @Test
    public void csFormRefusesEmptyOrMalformedInputAndKeepsTheFormOnAFailedSend() throws Exception {
        // The empty message and the malformed address are each refused with their own toast.
        HostRun run = new HostRun().run("csForm");
        ApCSActivity_NT form = (ApCSActivity_NT) run.screen();
        send(form, "", "user@example.com");
        assertEquals(TEXT.emptyContentMessage, ShadowToast.getTextOfLatestToast());
        send(form, "No reward", "not-an-address");
        assertEquals(TEXT.invalidEmailMessage, ShadowToast.getTextOfLatestToast());
        // Waits 300 ms first, so that a request sent in the background would have reached the
        // server before the empty check.
        HostRun.idle(300);
        assertTrue(run.server.requests("/PostCSBEQ").isEmpty());

        // The server answers Result false, so the form shows the failure toast and stays open. The
        // success case in BridgeFormDialogJobsTest finishes the form instead.
        run.server.answer("/PostCSBEQ", "{\"Result\":false,\"ResultCode\":2}");
        send(form, "No reward", "user@example.com");
        assertTrue(HostRun.until(() -> TEXT.sendFailedMessage.equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(form.isFinishing());
    }

    @Test
    public void csFormTakesAnAddressWithAPlusOrAHyphen() throws Exception {
        HostRun run = new HostRun().run("csForm");
        // Both a plus in the local part and a hyphen in the domain pass the address check, because
        // the request reaches the server.
        send((ApCSActivity_NT) run.screen(), "No reward", "jane.doe+games@mail-box.example");
        assertTrue(HostRun.until(() -> !run.server.requests("/PostCSBEQ").isEmpty(), 5000));
    }

    @Test
    public void csFormOfAMailCampaignOpensTheMailAppInsteadOfPosting() throws Exception {
        HostRun run = new HostRun();
        // Builds the form directly with csType 1 and a mail address as csSource, rather than
        // through a host job.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ApCSActivity_NT.class).putExtra("csType", 1)
                .putExtra("csSource", "help@partner.example").putExtra("campaignKey", "cmp-2").putExtra("campaignName", "Puzzle Quest");
        ApCSActivity_NT form = org.robolectric.Robolectric.buildActivity(ApCSActivity_NT.class, open).setup().get();
        send(form, "No reward", "user@example.com");
        // Sending starts a mail intent whose data is mailto: plus csSource. Its text carries the
        // campaign as "name (key)", here "Puzzle Quest (cmp-2)", and nothing is posted.
        Intent mail = shadowOf(form).getNextStartedActivity();
        assertEquals("mailto:help@partner.example", mail.getDataString());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Puzzle Quest (cmp-2)"));
        assertTrue(run.server.requests("/PostCSBEQ").isEmpty());
    }

    @Test
    public void bridgeSchemeCampaignOfAnInstalledAppIsRefusedAndItsDownloadCheckAsksForTheReward() throws Exception {
        // Installed before the job runs, so the scheme check sees the partner app as present.
        install("com.example.partnergame");
        HostRun run = new HostRun().run("bridgePage");
        WebView web = ReflectionHelpers.getField(run.screen(), "webView");
        Object bridge = bridgeOf(web);

        call(bridge, "check_ap_scheme", "http://x/?campaignKey=evt-1", "isLive=true");
        assertTrue(HostRun.until(() -> lastUrl(web).contains("check_ap_scheme_callback"), 3000));
        // With the app installed, the page is told false with code 200, the reverse of the
        // true,100 answer in BridgeFormDialogJobsTest.
        assertEquals("javascript:window.ap_cores.check_ap_scheme_callback(false,200,'already installed application');", lastUrl(web));

        call(bridge, "check_ap_download", "http://x/?campaignKey=evt-1", "a=1&ptid=pt-9", "isLive=true");
        assertTrue(HostRun.until(() -> lastUrl(web).contains("check_ap_download_callback"), 3000));
        assertEquals("javascript:window.ap_cores.check_ap_download_callback(true,1,'The reward has been paid.');", lastUrl(web));
        // The query begins with a two-character prefix ahead of the Base64 text. The decoded text
        // carries the ptid taken from the second argument, followed by the sign.
        String q = run.server.requests("/RequestAppSchemeRewardEncode").get(0).query.substring(2);
        assertTrue(new String(Base64.decode(q, Base64.DEFAULT), StandardCharsets.UTF_8).contains("&ptid=pt-9&sign="));
        call(bridge, "check_ap_download", "http://x/?campaignKey=evt-1", "a=1", "isLive=true");
        // For evt-1 again without a ptid, no second reward request arrives within 1000 ms, so
        // until returns false. For evt-2 with ptid pt-7, a second request does arrive.
        assertFalse(HostRun.until(() -> run.server.requests("/RequestAppSchemeRewardEncode").size() > 1, 1000));
        call(bridge, "check_ap_download", "http://x/?campaignKey=evt-2", "ptid=pt-7", "isLive=true");
        assertTrue(HostRun.until(() -> run.server.requests("/RequestAppSchemeRewardEncode").size() > 1, 3000));
    }

    @Test
    public void bridgeTellsThePageAboutAMalformedReplyAndKeepsItsEventAttributes() throws Exception {
        HostRun run = new HostRun();
        // A non-JSON answer is set before the job runs, so the first scheme reply cannot be
        // parsed. The page is then told false with code 0 and the SDK's error text as it stands.
        run.server.answer("/GetAppSchemeEncode", "<html>maintenance</html>");
        run.run("bridgePage");
        WebView web = ReflectionHelpers.getField(run.screen(), "webView");
        Object bridge = bridgeOf(web);
        call(bridge, "check_ap_scheme", "http://x/?campaignKey=evt-1", "isLive=false");
        assertTrue(HostRun.until(() -> lastUrl(web).contains("check_ap_scheme_callback(false,0,'unKonwn Error!')"), 3000));
        // Passing isLive=false sends the request to a host starting with "staging.".
        assertTrue(run.server.requests("/GetAppSchemeEncode").get(0).host.startsWith("staging."));

        call(bridge, "setEventAttr", "stage", "2");
        // getEventStatus returns the stored attribute beside result true. After removeEventAttr it
        // reports only result false.
        assertEquals("{\"result\":true,\"stage\":\"2\"}", call(bridge, "getEventStatus"));
        call(bridge, "removeEventAttr");
        assertEquals("{\"result\":false}", call(bridge, "getEventStatus"));
    }

    @Test
    public void bridgeIsOfferedOnlyToPagesOfTheHostItOpenedOn() throws Exception {
        HostRun run = new HostRun().run("bridgePage");
        WebView web = ReflectionHelpers.getField(run.screen(), "webView");
        Object bridge = bridgeOf(web);
        call(bridge, "setLandingByBrowser", false);
        // Landing inside the web view on another host removes the "inApp" interface once the main
        // looper runs, so bridgeOf returns null.
        call(bridge, "showAdPage", "https://www.offerwall.example/landing/5521");
        HostRun.idle(0);
        assertNull(bridgeOf(web));
        // Loading a URL on the host the page opened on puts back the same bridge object, which is
        // why the comparison is by equality with the earlier one.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://live.rewards.example/event/page?campaignKey=evt-2");
        assertEquals(bridge, bridgeOf(web));
    }

    @Test
    public void bridgeWithoutALinkUrlClosesInsteadOfCrashing() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ApBridgeActivity.class).putExtra("title", "Spring event");
        // With only a title and no link URL, create() alone leaves the activity finishing.
        assertTrue(org.robolectric.Robolectric.buildActivity(ApBridgeActivity.class, open).create().get().isFinishing());
    }

    @Test
    public void bridgeShowsTheGivenItemAndOpensTheCsFormForItsCampaign() throws Exception {
        HostRun run = new HostRun().run("bridgePage");
        Object bridge = bridgeOf(ReflectionHelpers.getField(run.screen(), "webView"));
        // The item name and the quantity "300" make up the dialog text "Gold coins x 300". The
        // test waits until a dialog with that text is showing.
        call(bridge, "giveItemInSDK", "", "Gold coins", "item-1", "300");
        assertTrue(HostRun.until(() -> HostRun.dialog() != null && withText(HostRun.dialog().getWindow().getDecorView(), "Gold coins x 300") != null, 2000));

        call(bridge, "openCSActivity");
        // The form is started with the bridge's own campaign key and title (evt-1, "Spring
        // event"), and the bridge page finishes.
        Intent cs = shadowOf(run.screen()).getNextStartedActivity();
        assertEquals(ApCSActivity_NT.class.getName(), cs.getComponent().getClassName());
        assertEquals("evt-1", cs.getStringExtra("campaignKey"));
        assertEquals("Spring event", cs.getStringExtra("campaignName"));
        assertTrue(run.screen().isFinishing());
    }

    @Test
    public void socialDetailShowsTheNetworkErrorOnARefusedRankingAndRemembersTheAgreement() throws Exception {
        HostRun run = new HostRun();
        // The ranking reply is Result false, so after the agreement and the action button the user
        // sees the network error toast.
        run.server.answer("/GetPromotingCampaignRankingInfo", "{\"Result\":false,\"ResultMsg\":\"no rank\"}");
        run.run("socialDetail");
        withText(HostRun.dialog().getWindow().getDecorView(), TEXT.rewardDialogLeftButtonText).performClick();
        Dialog detail = ShadowDialog.getShownDialogs().get(0);
        withText(detail.getWindow().getDecorView(), TEXT.actionButtonText).performClick();
        assertTrue(HostRun.until(() -> TEXT.networkErrorMessage.equals(ShadowToast.getTextOfLatestToast()), 5000));

        // Clears the shown dialogs so that HostRun.dialog() reflects only the second run, in which
        // the agreement button no longer appears.
        ShadowDialog.reset();
        run.run("socialDetail");
        assertNull("the agreement is not asked again", withText(HostRun.dialog().getWindow().getDecorView(), TEXT.rewardDialogLeftButtonText));
    }

    @Test
    public void apiListIsRefusedOnAnEmulatorThatTheDeviceCheckFinds() throws Exception {
        // Grants the two permissions and nulls the API core singleton before installing the
        // package and running the list job. The job must then report result 104 within 8 s.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ReflectionHelpers.setStaticField(com.igaworks.adpopcorn.api.IgawAdpopcornAPICoreSDK.class, "apiCoreSDKInstance", null);
        install("com.bluestacks.home");
        new HostRun().run("apiOfferwallList");
        assertTrue(HostRun.until(() -> ExampleHostActivity.EVENTS.contains("onGetOfferwallListResult 104"), 8000));
    }
}
