/*
 * Runs the example host app's jobs for the bridge page, its coupon box, the CS form and the social
 * and reward detail dialogs against HostRun's fake server. It checks both what the SDK sends and
 * what it shows. freshSdk runs before each test, and BridgeFormDialogBranchesTest also calls it,
 * so the SDK is re-created with fixed app keys. The static helpers are shared with that class:
 * bridgeOf and call reach the page's script interface the way page script would, lastUrl reads the
 * javascript: answers the bridge loads back into the page, withText finds controls by their exact
 * text, and decodedQ unpacks a Base64 q parameter.
 */
package com.igaworks.adpopcorn.bridgeform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.igaworks.adpopcorn.activity.ApBridgeActivity;
import com.igaworks.adpopcorn.activity.ApCSActivity_NT;
import com.igaworks.adpopcorn.activity.popup.APDialogCreator$CouponBoxDialog;
import com.igaworks.adpopcorn.cores.AdPopcornManager;
import com.igaworks.adpopcorn.cores.common.AdPopcornStrings;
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

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

/** The jobs of parts 012-015 from the example host app: the bridge page, its coupon box, the CS form, the detail dialogs. */
@RunWith(RobolectricTestRunner.class)
public class BridgeFormDialogJobsTest {

    /**
     * Compared against by the tests, so the assertions follow the SDK's own wording instead of
     * hard-coding it.
     */
    static final AdPopcornStrings TEXT = AdPopcornStrings.getInstance(null);

    @Before
    public void freshSdk() {
        // Nulling the singleton and clearing staging makes each test build a new manager instead
        // of reusing the previous test's.
        ReflectionHelpers.setStaticField(AdPopcornManager.class, "instance", null);
        ReflectionHelpers.setStaticField(AdPopcornManager.class, "stagingMode", false);
        Application app = RuntimeEnvironment.getApplication();
        Bundle meta = new Bundle();
        meta.putString("igaworks_app_key", "111111111");
        meta.putString("igaworks_hash_key", "hashkey1");
        // Puts the app key and hash key onto the application info held by the shadow package
        // manager, where manifest meta-data would otherwise be.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
    }

    /** The page's script interface "inApp" of a web view. */
    static Object bridgeOf(WebView web) {
        // Gives null when nothing is registered under "inApp"; BridgeFormDialogBranchesTest relies
        // on that after the page leaves its host.
        return shadowOf(web).getJavascriptInterface("inApp");
    }

    /**
     * Picks the first public method, inherited ones included, that matches the name and argument
     * count; argument types are not compared. Primitive arguments arrive boxed, for example false
     * as a Boolean, and invoke unboxes them. A void method returns null.
     */
    static Object call(Object target, String name, Object... args) throws Exception {
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                // A public method declared in a non-public class cannot be invoked reflectively
                // from another package unless accessibility is forced.
                m.setAccessible(true);
                return m.invoke(target, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    static String lastUrl(WebView web) {
        String url = shadowOf(web).getLastLoadedUrl();
        // Before any load the shadow gives null. Mapping it to "" lets polls call contains()
        // without a null check.
        return url == null ? "" : url;
    }

    /** The first view under root showing exactly this text. */
    static View withText(View root, String text) {
        // Matches the whole text exactly and searches depth first, so the first match in child
        // order wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    static String decodedQ(String body) {
        // Decodes everything after the first "q=" as Base64 UTF-8 text. For the body "q=YWJj" that
        // is "abc"; without a "q=", indexOf gives -1 and decoding would start at the second
        // character.
        return new String(Base64.decode(body.substring(body.indexOf("q=") + 2), Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    @Test
    public void bridgePageLoadsAndItsScriptReachesTheSchemeService() throws Exception {
        HostRun run = new HostRun().run("bridgePage");
        ApBridgeActivity page = (ApBridgeActivity) run.screen();
        WebView web = ReflectionHelpers.getField(page, "webView");
        // The page URL carries the campaign key, with androidWebView=true appended to it.
        assertTrue(lastUrl(web).startsWith("http://live.rewards.example/event/page?campaignKey=evt-1&androidWebView=true"));

        call(bridgeOf(web), "check_ap_scheme", "http://x/?campaignKey=evt-1", "isLive=true");
        assertTrue(HostRun.until(() -> lastUrl(web).contains("check_ap_scheme_callback"), 3000));
        String sent = run.server.requests("/GetAppSchemeEncode").get(0).query;
        // The query's first two characters are a prefix ahead of the Base64 text, and the decoded
        // text ends with the lowercase key campaignkey.
        assertTrue(new String(Base64.decode(sent.substring(2), Base64.DEFAULT), StandardCharsets.UTF_8).endsWith("&campaignkey=evt-1"));
        // the partner app is not installed here, so the page may let the user join
        assertEquals("javascript:window.ap_cores.check_ap_scheme_callback(true,100,'not yet installed application');", lastUrl(web));
    }

    @Test
    public void couponBoxShowsTheCouponListAndClosesFromItsPage() throws Exception {
        new HostRun().run("couponBox");
        APDialogCreator$CouponBoxDialog box = (APDialogCreator$CouponBoxDialog) ShadowDialog.getLatestDialog();
        WebView web = ReflectionHelpers.getField(box, "webView");
        // The coupon box loads its list page asynchronously, so the test waits for the URL rather
        // than checking it once.
        assertTrue(HostRun.until(() -> lastUrl(web).contains("/MediaService.svc/GetPartnerCouponListByEncodedQuery?querystring="), 5000));
        call(bridgeOf(web), "closePopup");
        // closePopup, called from the page's script, dismisses the dialog itself.
        assertFalse(box.isShowing());
    }

    @Test
    public void csFormSendsTheInquiryAndTellsTheResult() throws Exception {
        HostRun run = new HostRun().run("csForm");
        ApCSActivity_NT form = (ApCSActivity_NT) run.screen();
        ((TextView) ReflectionHelpers.getField(form, "messageField")).setText("No reward after install");
        ((TextView) ReflectionHelpers.getField(form, "emailField")).setText("user@example.com");
        withText(form.getWindow().getDecorView(), TEXT.sendButtonText).performClick();

        assertTrue(HostRun.until(() -> TEXT.sendSuccessMessage.equals(ShadowToast.getTextOfLatestToast()), 5000));
        String q = decodedQ(run.server.requests("/PostCSBEQ").get(0).body);
        // The fields come in this order: authkey, msg, email, etc.
        assertEquals("authkey=auth-1&msg=No reward after install&email=user@example.com&etc=false", q);
        // A successful send finishes the form; a failed one keeps it open.
        assertTrue(form.isFinishing());
    }

    @Test
    public void csFormKeepsAnAmpersandInsideTheMessage() throws Exception {
        HostRun run = new HostRun().run("csForm");
        ApCSActivity_NT form = (ApCSActivity_NT) run.screen();
        ((TextView) ReflectionHelpers.getField(form, "messageField")).setText("Coins & gems missing");
        ((TextView) ReflectionHelpers.getField(form, "emailField")).setText("user@example.com");
        withText(form.getWindow().getDecorView(), TEXT.sendButtonText).performClick();

        assertTrue(HostRun.until(() -> !run.server.requests("/PostCSBEQ").isEmpty(), 5000));
        String q = decodedQ(run.server.requests("/PostCSBEQ").get(0).body);
        // The "&" in the message is sent as "and", so it cannot split the query into an extra
        // field.
        assertEquals("authkey=auth-1&msg=Coins and gems missing&email=user@example.com&etc=false", q);
    }

    @Test
    public void socialDetailAsksAgreementThenShowsTheRanking() throws Exception {
        HostRun run = new HostRun().run("socialDetail");
        Dialog agreement = HostRun.dialog();
        withText(agreement.getWindow().getDecorView(), TEXT.rewardDialogLeftButtonText).performClick();
        // Accepting the agreement closes that dialog only; the detail dialog beneath it stays.
        assertFalse(agreement.isShowing());

        // The detail dialog was shown before the agreement, so it is first in the shown list.
        Dialog detail = ShadowDialog.getShownDialogs().get(0);
        withText(detail.getWindow().getDecorView(), TEXT.actionButtonText).performClick();
        assertTrue(HostRun.until(() -> HostRun.dialog() != null && withText(HostRun.dialog().getWindow().getDecorView(), "You are number 3 of 12 sharers.") != null, 5000));
        // The ranking request carries just the campaign's auth key as authkey.
        assertEquals("auth-social-1", run.server.requests("/GetPromotingCampaignRankingInfo").get(0).query.replace("authkey=", ""));
    }

    @Test
    public void socialDetailLandShowsTheRankingFromItsRankingButton() throws Exception {
        HostRun run = new HostRun().run("socialDetailLand");
        // The landscape detail uses the agreement confirm text and a separate ranking button in
        // place of the portrait dialog's buttons.
        withText(HostRun.dialog().getWindow().getDecorView(), TEXT.agreementConfirmText).performClick();
        Dialog detail = ShadowDialog.getShownDialogs().get(0);
        withText(detail.getWindow().getDecorView(), TEXT.rankingTitle).performClick();
        assertTrue(HostRun.until(() -> HostRun.dialog() != null && withText(HostRun.dialog().getWindow().getDecorView(), "You are number 3 of 12 sharers.") != null, 5000));
        assertEquals("authkey=auth-social-2", run.server.requests("/GetPromotingCampaignRankingInfo").get(0).query);
    }

    @Test
    public void rewardDetailShowsTheRewardAndItsConfirm() throws Exception {
        new HostRun().run("rewardDetail");
        Dialog detail = HostRun.dialog();
        View root = detail.getWindow().getDecorView();
        assertTrue(withText(root, "Gold coins") != null);
        withText(root, TEXT.confirmText).performClick();
        // Confirming reports back to the host app, which records the event.
        assertTrue(ExampleHostActivity.EVENTS.contains("rewardDetail ok"));
    }
}
