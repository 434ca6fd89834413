/*
 * Robolectric tests drive the example host app's actions through a HostRun and check what the web
 * and native offerwalls do. They check which URL the WebView loads, which JSON bodies reach the
 * mock server, which scripts the page is sent, which intents are started and which events the host
 * records. Before each test, start() resets the AdpopcornManager singleton by reflection and fills
 * the manifest app keys. RenewalOfferwallBranchesTest reuses start, CAMPAIGN, hasText, lastScript
 * and hasEvent. Results that arrive after the triggering call are polled for with HostRun.until
 * and a timeout in milliseconds.
 */
package com.igaworks.adpopcorn.renewal;

import static com.igaworks.adpopcorn.testsupport.HostRun.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.igaworks.adpopcorn.AdpopcornManager;
import com.igaworks.adpopcorn.DeviceUtils;
import com.igaworks.adpopcorn.OfferListView;
import com.igaworks.adpopcorn.PreferenceHelper;
import com.igaworks.adpopcorn.ViewHelper;
import com.igaworks.adpopcorn.example.ExampleHostActivity;
import com.igaworks.adpopcorn.renewal.layout.custom.ApRewardCustomOfferWallLayout;
import com.igaworks.adpopcorn.renewal.layout.web.ApRewardWebOfferWallLayout;
import com.igaworks.adpopcorn.testsupport.HostRun;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Jobs of renewal/ and hybrid/: the web and native offerwalls as the example host app opens or embeds them. */
@RunWith(RobolectricTestRunner.class)
public class RenewalOfferwallJobsTest {

    /**
     * The campaign JSON given to the layout's bridge methods. Its fields come back in the checks:
     * auth in the checkcampaign body, participation type 2 and reward 50 as the join's
     * participation_type_no and point, and ckey-9 in the campaignCompleted event and the
     * completion sign.
     */
    static final String CAMPAIGN = "{\"participation_type_no\":2,\"integration_type_no\":1,\"auth\":\"page-auth\","
            + "\"campaign_key\":\"ckey-9\",\"reward\":50}";

    /**
     * Intents drained from the shadow application by opened(), kept so later calls can look again;
     * static, so start() clears it.
     */
    private static final List<Intent> STARTED = new ArrayList<>();
    private HostRun run;

    @Before
    public void freshSdk() throws Exception {
        run = start();
    }

    /** A new SDK singleton, and the keys a host app puts in its manifest. */
    static HostRun start() throws Exception {
        // Nulls the private static instance field, so the next getInstance builds a new manager
        // instead of reusing one a previous test configured.
        Field instance = AdpopcornManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        STARTED.clear();
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // The package's metadata may be null; a Bundle is made so the keys below can be stored.
        if (info.applicationInfo.metaData == null) info.applicationInfo.metaData = new Bundle();
        // Keys are added only when neither app key name is present, so a key already in the
        // metadata is left as it is.
        if (!info.applicationInfo.metaData.containsKey("adpopcorn_app_key") && !info.applicationInfo.metaData.containsKey("igaworks_app_key")) {
            info.applicationInfo.metaData.putString("adpopcorn_app_key", "appkey-renewal");
            info.applicationInfo.metaData.putString("adpopcorn_hash_key", "hashkey-renewal");
        }
        return new HostRun();
    }


    /**
     * Depth-first search for any TextView whose text contains the given text.
     */
    static boolean hasText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    /**
     * Gives "" instead of null before any script ran, so the contains() checks in waits do not
     * throw.
     */
    static String lastScript(WebView web) {
        String script = shadowOf(web).getLastEvaluatedJavascript();
        return script == null ? "" : script;
    }

    /**
     * The app key read back from the live config, which the expected URLs and the join body must
     * carry.
     */
    static String appKey() {
        return AdpopcornManager.getInstance(RuntimeEnvironment.getApplication()).getConfig().getAppKey();
    }

    /** The offerwall colour the pages are given, as the style holds it. */
    static String color() {
        // The expected primaryColor is computed the same way the pages get it, so the tests follow
        // the style instead of a fixed hex string.
        return ViewHelper.toColorHex(ApRewardStyle.mainOfferwallColor, 100);
    }

    /**
     * Waits up to 8 seconds for a request on the path and parses the first one's body; later
     * requests on the same path are not looked at.
     */
    static JSONObject sentBody(HostRun run, String path) throws Exception {
        assertTrue(path, HostRun.until(() -> !run.server.requests(path).isEmpty(), 8000));
        return new JSONObject(run.server.requests(path).get(0).body);
    }

    /** The URL the web offerwall's WebView loaded. */
    static String pageUrl(HostRun run) {
        Activity screen = run.screen();
        // Fails, with the screen's class name as the message, unless the web offerwall activity is
        // on top.
        assertTrue(screen.getClass().getName(), screen instanceof ApRewardWebOfferWallActivity);
        WebView web = find(screen.getWindow().getDecorView(), WebView.class);
        // Waits up to 3 seconds for a load; if none happens, the returned URL is null.
        HostRun.until(() -> shadowOf(web).getLastLoadedUrl() != null, 3000);
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void openOfferwallLoadsTheListPage() {
        String url = pageUrl(run.run("openOfferwall"));
        // Only the fixed head and tail are compared, so parameters between them are not checked;
        // agreement=false because no agreement flag was stored.
        assertTrue(url, url.startsWith("https://offerwall.adpopcorn.com/SDK/list?mediakey=" + appKey()
                + "&agreement=false&isRewardVideoIntegrated=true&platform=android"));
        assertTrue(url, url.endsWith("&primaryColor=" + color() + "&startTabIndex=" + ApRewardStyle.startTabIndex + "&isViewType=false&isLandscape=false"));
    }

    @Test
    public void openBridgeLoadsTheBridgePage() {
        String url = pageUrl(run.run("openBridge"));
        assertTrue(url, url.startsWith("https://offerwall.adpopcorn.com/bridge?mediakey=" + appKey()));
        assertTrue(url, url.contains("&PID=bridge-placement-1&"));
    }

    @Test
    public void openCSPageLoadsTheCustomerServicePage() {
        String url = pageUrl(run.run("openCSPage"));
        // The customer service URL is compared whole, parameter order included.
        assertEquals("https://offerwall.adpopcorn.com/cs?mediakey=" + appKey() + "&isLandscape=false&primaryColor=" + color() + "&platform=android", url);
    }

    @Test
    public void campaignDetailPageOpensAndReportsOpenAndClose() {
        String url = pageUrl(run.run("openCampaignDetailPage"));
        assertTrue(url, url.startsWith("https://offerwall.adpopcorn.com/SDK/detail?mediakey=" + appKey() + "&campaignkey=ckey-2001&"));
        assertTrue(ExampleHostActivity.EVENTS.contains("OnOpenSuccess ckey-2001"));
        // A second activity built from the screen's intent is set up and destroyed, which must
        // make the host record OnClosed.
        Robolectric.buildActivity(ApRewardWebOfferWallActivity.class, run.screen().getIntent()).setup().destroy();
        assertTrue(ExampleHostActivity.EVENTS.contains("OnClosed ckey-2001"));
    }

    @Test
    public void pageChecksJoinsAndCompletesACampaignThroughTheBridge() throws Exception {
        run.run("openOfferwall");
        ApRewardWebOfferWallLayout layout = find(run.screen().getWindow().getDecorView(), ApRewardWebOfferWallLayout.class);
        WebView web = find(layout, WebView.class);

        // The bridge steps run in order: check must send showDetailPage and the campaign's auth;
        // join must send the join body and open the landing URL; complete must send
        // campaignCompleted.
        layout.checkCampaign(CAMPAIGN);
        assertTrue(HostRun.until(() -> lastScript(web).contains("EventName:'showDetailPage'"), 8000));
        assertEquals("page-auth", sentBody(run, "/ap/v1/sdk/media/checkcampaign").getString("auth"));

        layout.joinCampaign(CAMPAIGN);
        JSONObject join = sentBody(run, "/ap/v2/sdk/media/join");
        assertEquals(2, join.getInt("participation_type_no"));
        assertEquals(50, join.getLong("point"));
        assertEquals(appKey(), join.getString("app_key"));
        assertTrue(HostRun.until(() -> opened(Intent.ACTION_VIEW, "https://www.offerwall.example/landing/5521"), 8000));

        layout.completeCampaign(CAMPAIGN);
        assertTrue(HostRun.until(() -> lastScript(web).contains("EventName:'campaignCompleted', EventParam:'ckey-9'"), 8000));
        // The sign is the HMAC-MD5 of the campaign key, ckey-9, keyed with its auth, page-auth.
        assertEquals(DeviceUtils.hmacMd5("ckey-9", "page-auth"), sentBody(run, "/ap/v2/common/conversion/complete").getString("sign"));
    }

    @Test
    public void pageBridgeIsOfferedOnlyToTheOfferwallPages() throws Exception {
        run.run("openOfferwall");
        ApRewardWebOfferWallLayout layout = find(run.screen().getWindow().getDecorView(), ApRewardWebOfferWallLayout.class);
        WebView web = find(layout, WebView.class);
        assertEquals(false, web.getSettings().getAllowFileAccess());
        // After the layout opens a landing page in its in-app browser, the APRewardOfferwall
        // interface must be gone from the WebView.
        layout.openInAppBrowser("https://www.offerwall.example/landing/5521");
        HostRun.idle(100);
        assertEquals(null, shadowOf(web).getJavascriptInterface("APRewardOfferwall"));
        // Navigating back to an offerwall.adpopcorn.com page must register the layout as that
        // interface again.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://offerwall.adpopcorn.com/SDK/detail?campaignkey=ckey-9");
        assertEquals(layout, shadowOf(web).getJavascriptInterface("APRewardOfferwall"));
    }

    @Test
    public void pageBridgeClosesAgreesAndStoresTheReward() throws Exception {
        run.run("openOfferwall");
        Activity screen = run.screen();
        ApRewardWebOfferWallLayout layout = find(screen.getWindow().getDecorView(), ApRewardWebOfferWallLayout.class);
        Application app = RuntimeEnvironment.getApplication();

        // Agreeing stores the agreement flag, and setTotalReward stores 1200 under the splash
        // reward preferences.
        layout.onAgreePrivacy();
        assertTrue(PreferenceHelper.getInstance().getBoolean(app, "adpopcorn_parameter", "check_user_agreement", false));
        layout.setTotalReward(1200L);
        assertEquals(1200L, PreferenceHelper.getInstance().getLong(app, "adpopcorn_splash_reward_sp", "adpopcorn_splash_reward_quantity", 0L));
        layout.openWebBrowser("https://www.offerwall.example/terms");
        // No wait here, as the browser intent must be started by the time openWebBrowser returns.
        assertTrue(opened(Intent.ACTION_VIEW, "https://www.offerwall.example/terms"));
        layout.tracking("https://api.offerwall.example/track/imp-1");
        // The tracking URL's path must reach the mock server as a request.
        assertTrue(HostRun.until(() -> !run.server.requests("/track/imp-1").isEmpty(), 8000));
        layout.closeOfferwall();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void customMediaOfferwallShowsTheListAndATapChecksAndJoins() throws Exception {
        // The agreement flag is stored first, so the native list loads.
        PreferenceHelper.getInstance().putBoolean(RuntimeEnvironment.getApplication(), "adpopcorn_parameter", "check_user_agreement", true);
        run.run("openCustomMediaOfferwall4");
        Activity screen = run.screen();
        assertTrue(screen.getClass().getName(), screen instanceof ApRewardOfferWallActivity);
        View root = screen.getWindow().getDecorView();
        assertNotNull(find(root, ApRewardCustomOfferWallLayout.class));
        assertTrue(HostRun.until(() -> hasText(root, "Try Daily Yoga free"), 8000));
        // A popup appears in front of the list and must be closed before a row can be tapped.
        assertTrue(run.tap("Close")); // the choice campaign's popup in front of the wall

        // The visible list is taken, since a hidden one exists for the other orientation.
        OfferListView list = shownList(root);
        View row = list.getChildAt(0);
        // Steps through rows from position 0 until one contains the campaign title.
        for (int i = 0; !hasText(row, "Try Daily Yoga free"); ) row = list.getChildAt(++i);
        // performItemClick with the row's adapter position acts as a user tapping that row.
        list.performItemClick(row, list.getPositionForView(row), 0);
        // The check sends the tapped row's own auth from the served list, not CAMPAIGN's.
        assertEquals("auth-2005", sentBody(run, "/ap/v1/sdk/media/checkcampaign").getString("auth"));
        assertTrue(HostRun.until(() -> HostRun.dialog() != null && hasText(HostRun.dialog().getWindow().getDecorView(), "Try Daily Yoga free"), 8000));

        // Clicks the first view in the detail dialog whose id is 0 and that has a click listener;
        // the join request then carries another auth than the check.
        clickable(HostRun.dialog().getWindow().getDecorView(), 0).performClick();
        assertEquals("auth-7f3a", sentBody(run, "/ap/v1/sdk/media/joincampaign").getString("auth"));
        assertTrue(HostRun.until(() -> opened(Intent.ACTION_VIEW, "https://www.offerwall.example/landing/2001"), 8000));
    }

    /** The campaign list on screen (the layouts build one for each orientation). */
    static OfferListView shownList(View view) {
        // isShown is true only if the view and all its ancestors are visible, so the list built
        // for the other orientation is skipped.
        if (view instanceof OfferListView && view.isShown()) return (OfferListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                OfferListView found = shownList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Depth-first search for the first view with this id that has a click listener; null if none.
     */
    static View clickable(View view, int id) {
        if (view.getId() == id && view.hasOnClickListeners()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void embeddedTabLayoutReportsItsLoadedPage() {
        // Stores the agreement flag, so the embedded tab layout loads its list.
        PreferenceHelper.getInstance().putBoolean(RuntimeEnvironment.getApplication(), "adpopcorn_parameter", "check_user_agreement", true);
        run.run("viewTypeTabLayout");
        assertTrue(HostRun.until(() -> ExampleHostActivity.EVENTS.contains("OnLoadedOfferWallPage"), 8000));
        assertTrue(hasText(run.host.getWindow().getDecorView(), "Open the shop page and earn 50 P"));
        // The row must show the campaign title.
        assertTrue(hasText(run.host.getWindow().getDecorView(), "Install Puzzle Land")); // the row's title, not its package
        // The list request must have been recorded.
        assertTrue(HostRun.until(() -> !run.server.requests("/v1/sdk/media/offerwall").isEmpty(), 1000));
    }

    @Test
    public void embeddedWebLayoutLoadsTheViewTypePageAndReportsItsHeight() {
        run.run("customWebOfferwallLayout");
        ApRewardWebOfferWallLayout layout = find(run.host.getWindow().getDecorView(), ApRewardWebOfferWallLayout.class);
        WebView web = find(layout, WebView.class);
        HostRun.until(() -> shadowOf(web).getLastLoadedUrl() != null, 3000);
        // The embedded web layout must load the page with isViewType=true.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("&isViewType=true&"));
        // The height given through the bridge, here -1, must reach the host unchanged in
        // OnMeasuredOfferwallHeight.
        layout.viewModeWebViewHeight(-1);
        layout.onOfferwallLoadSuccess();
        assertTrue(ExampleHostActivity.EVENTS.contains("OnMeasuredOfferwallHeight -1"));
        assertTrue(ExampleHostActivity.EVENTS.contains("OnLoadedOfferwall"));
    }

    @Test
    public void hostPageBridgeSetsTheUserAndPublishesTheRewardInfo() {
        run.run("rewardJsBridge");
        // Running the host page bridge action must set the user id in the SDK config.
        assertEquals("host-user-1", AdpopcornManager.getInstance(RuntimeEnvironment.getApplication()).getConfig().getUsn());
        assertTrue(HostRun.until(() -> hasEvent("page event ", "EventName:`onOfferwallRewardInfo`"), 8000));
    }

    /**
     * True if any host event starts with the prefix and contains the part.
     */
    static boolean hasEvent(String prefix, String part) {
        for (String e : ExampleHostActivity.EVENTS) if (e.startsWith(prefix) && e.contains(part)) return true;
        return false;
    }

    /** Whether an activity was started with this action and URL (the started intents are kept, so it can be asked again). */
    static boolean opened(String action, String url) {
        // Drains every intent started since the last call into STARTED, then matches action and
        // the whole data URL as a string.
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) STARTED.add(next);
        for (Intent i : STARTED) {
            if (action.equals(i.getAction()) && i.getData() != null && url.equals(i.getData().toString())) return true;
        }
        return false;
    }
}
