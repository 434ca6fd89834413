/*
 * Runs each native ad job of the example host app and checks its load callbacks, its server calls
 * and the screens it opens. freshSdk clears the manager's static instance by reflection and makes
 * a new HostRun, so each test, and NativeAdBranchesTest calling it by hand, starts on a fresh
 * manager. The static helpers wait on the host's event list by running the main looper in 50 ms
 * steps. sent waits for a path and returns the latest request to it. opened drains the
 * started-activity intents of the application and the host, and remembers the matching URLs
 * because each intent can be read only once.
 */
package com.igaworks.adpopcorn.nativead;

import static com.igaworks.adpopcorn.testsupport.HostRun.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.viewpager2.widget.ViewPager2;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.igaworks.adpopcorn.AdpopcornManager;
import com.igaworks.adpopcorn.example.ExampleHostActivity;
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

/** The native ad jobs, each as the example host app runs it against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class NativeAdJobsTest {

    /**
     * The campaign as the web card's page passes it: participation type 43 with integration 40,
     * the CPM case that completes right after its join.
     */
    static final String PAGE_CAMPAIGN = "{\"participation_type_no\":43,\"integration_type_no\":40,\"auth\":\"page-auth\","
            + "\"campaign_key\":\"page-ck\",\"id\":\"77\",\"reward\":10,\"click_url\":\"https://www.offerwall.example/native/77\"}";

    /**
     * Public so that NativeAdBranchesTest can drive the same run.
     */
    public HostRun run;

    @Before
    public void freshSdk() throws Exception {
        // The manager is a process singleton; each test starts it again on its own application.
        Field instance = AdpopcornManager.class.getDeclaredField("instance");
        // The field is private, so access is opened before setting it to null on the static, with
        // no receiver.
        instance.setAccessible(true);
        instance.set(null, null);
        run = new HostRun();
    }

    public static List<String> events() {
        // The host's own list is returned, so callers see events added after the call.
        return ExampleHostActivity.EVENTS;
    }

    public static boolean waitFor(String event) {
        return waitUntil(() -> events().contains(event));
    }

    /** Runs the main looper until the condition holds, for up to about eight seconds. */
    public static boolean waitUntil(java.util.function.BooleanSupplier condition) {
        // 160 rounds of 50 ms make about eight seconds; the condition is checked before each
        // round, so a condition that already holds costs no wait.
        for (int i = 0; i < 160 && !condition.getAsBoolean(); i++) HostRun.idle(50);
        // Checked again after the last idle, so a condition met during that last round still
        // counts.
        return condition.getAsBoolean();
    }

    public AdServerStandIn.Request sent(String path) {
        // The wait's result is ignored; the assertFalse that follows fails with the path named.
        waitUntil(() -> !run.server.requests(path).isEmpty());
        List<AdServerStandIn.Request> r = run.server.requests(path);
        assertFalse("nothing sent to " + path, r.isEmpty());
        // The latest request wins when a path was called more than once.
        return r.get(r.size() - 1);
    }


    public static TextView text(View view, String text) {
        // contentEquals compares the whole text exactly; the search is depth-first and returns the
        // first match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = text(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        // Null when nothing matches; callers assert on it.
        return null;
    }

    Intent opened() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The application's started intents are read first, then the host activity's, so a screen
        // started from either context is found.
        return next != null ? next : shadowOf(run.host).getNextStartedActivity();
    }

    /** Whether a screen was started on this URL (each started intent is looked at once). */
    boolean opened(String url) {
        // Every pending intent is consumed on each call, matching or not.
        for (Intent next; (next = opened()) != null; ) {
            // Matches are kept so that a URL seen in an earlier call still counts later.
            if (url.equals(next.getDataString())) openedUrls.add(url);
        }
        return openedUrls.contains(url);
    }

    /**
     * Held per test instance, so it starts empty in each test.
     */
    final List<String> openedUrls = new java.util.ArrayList<>();

    @Test
    public void rewardNativeAdLoadsItsPageAndThePageCallsReachTheServer() throws Exception {
        run.run("rewardNativeAd");
        AdPopcornRewardNativeAd ad = find(run.host.getWindow().getDecorView(), AdPopcornRewardNativeAd.class);
        String page = shadowOf(find(ad, WebView.class)).getLastLoadedUrl();
        // The page carries the media key and ends with the platform and the placement id.
        assertTrue(page, page.startsWith("https://offerwall.adpopcorn.com/native?mediakey=appkey-001&"));
        assertTrue(page, page.endsWith("&platform=android&PID=native-placement-1"));

        // What the page's script calls once its cards are up, then for a tapped card.
        ad.onNativeLoadSuccess(2);
        // Two cards reported by the page count as a successful load.
        assertTrue(events().contains("onNativeAdLoadSuccess"));
        ad.checkCampaign(PAGE_CAMPAIGN);
        assertEquals("page-auth", new JSONObject(sent("/ap/v1/sdk/media/checkcampaign").body).getString("auth"));
        ad.joinCampaign(PAGE_CAMPAIGN);
        // The join is expected to pass on the campaign's participation type and the job's app key.
        JSONObject join = new JSONObject(sent("/ap/v2/sdk/media/join").body);
        assertEquals(43, join.getInt("participation_type_no"));
        assertEquals("appkey-001", join.getString("app_key"));
        // A CPM campaign of integration 40 completes right after its join, with the join's auth and tid.
        assertTrue(waitFor("onCompleted"));
        JSONObject complete = new JSONObject(sent("/ap/v2/common/conversion/complete").body);
        assertEquals("tid-5521", complete.getString("tid"));
        assertEquals("auth-7f3a", complete.getString("auth"));
    }

    @Test
    public void rewardNativeAdOffersItsBridgeOnlyToItsOwnPages() throws Exception {
        run.run("rewardNativeAd");
        AdPopcornRewardNativeAd ad = find(run.host.getWindow().getDecorView(), AdPopcornRewardNativeAd.class);
        WebView web = find(ad, WebView.class);
        ad.openInAppBrowser("https://www.offerwall.example/native/77");
        HostRun.idle(100);
        // After the in-app browser is sent to an outside URL, the bridge named APRewardOfferwall
        // is absent.
        assertEquals(null, shadowOf(web).getJavascriptInterface("APRewardOfferwall"));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://offerwall.adpopcorn.com/native?PID=native-placement-1");
        // Loading one of the offerwall's own pages through the client puts the ad back as that
        // bridge's object.
        assertEquals(ad, shadowOf(web).getJavascriptInterface("APRewardOfferwall"));
    }

    @Test
    public void rewardCustomNativeAdLoadsAndMakesItsCalls() throws Exception {
        run.run("rewardCustomNativeAd");
        // The final callback is awaited first; the earlier ones must already be in the list by
        // then.
        assertTrue(waitFor("onCustomNativeCompleted"));
        assertTrue(events().contains("onCustomNativeLoadSuccess 2"));
        assertTrue(events().contains("onCustomNativeClickSuccess"));
        assertEquals("custom-native-placement-1", new JSONObject(sent("/ap/v2/sdk/native/campaign").body).getString("pid"));
        // Impressions and clicks are tracked with GET requests to their own paths.
        assertEquals("GET", sent("/imp/5001").method);
        assertEquals("native-auth-5001", new JSONObject(sent("/ap/v2/sdk/media/join").body).getString("auth"));
        assertEquals("tid-5521", new JSONObject(sent("/ap/v2/common/conversion/complete").body).getString("tid"));
        assertEquals("GET", sent("/clk/5001").method);
        // The host draws a single line of text from the model's title, reward and button text.
        assertTrue(find(run.host.getWindow().getDecorView(), TextView.class).getText().toString().contains("Morning Coffee Club  +10  [Visit]"));
    }

    @Test
    public void nativeRewardShowsTheStripAndATapChecksAndJoins() throws Exception {
        run.run("nativeReward");
        assertTrue(waitFor("onNativeAdLoadSuccess"));
        View root = run.host.getWindow().getDecorView();
        assertNotNull(text(root, "Earn with a tap"));
        assertNotNull(text(root, "3,500"));
        TextView card = text(root, "Install Puzzle Garden");
        assertNotNull(card);

        // A tap opens the campaign's detail dialog; its button checks, then joins and opens the landing.
        ((View) card.getParent().getParent().getParent()).performClick();
        assertTrue(events().contains("onCampaignClicked"));
        HostRun.dialog().findViewById(0).performClick();
        assertEquals("infeed-auth-1", new JSONObject(sent("/ap/v1/sdk/media/checkcampaign").body).getString("auth"));
        assertEquals("auth-7f3a", new JSONObject(sent("/ap/v1/sdk/media/joincampaign").body).getString("auth"));
        // opened is polled so that the landing's start intent, which may come late, is still seen.
        assertTrue(waitUntil(() -> opened("https://www.offerwall.example/landing/2001")));
    }

    @Test
    public void nativeRewardCPMPagesThroughItsCardsAndATapJoins() throws Exception {
        run.run("nativeRewardCPM");
        assertTrue(waitFor("onImpression"));
        assertEquals("GET", sent("/imp/3001").method);
        ApNativeRewardCPM strip = find(run.host.getWindow().getDecorView(), ApNativeRewardCPM.class);
        assertNotNull(text(strip, "Fresh bread near you"));
        assertNotNull(text(strip, "+5 Visit"));

        // The page indicator follows the page shown.
        assertEquals(2, strip.indicatorViews.size());
        ViewPager2 pager = find(strip, ViewPager2.class);
        pager.setCurrentItem(1);
        // The page change reaches the strip only after the looper runs.
        HostRun.idle(50);
        assertEquals(1, strip.currentPosition);
        assertNotNull(text(strip, "City park opens"));
        // The backgrounds are compared by identity with the strip's two shared drawables.
        assertTrue(((ImageView) strip.indicatorViews.get(1)).getBackground() == strip.selectedIndicator);
        assertTrue(((ImageView) strip.indicatorViews.get(0)).getBackground() == strip.unselectedIndicator);

        // A tap on the CPM card joins it, completes its click and opens its landing.
        pager.setCurrentItem(0);
        // The listener is called directly with the strip as the clicked view, on the first card.
        strip.clickListener.onClick(strip);
        JSONObject join = new JSONObject(sent("/ap/v1/sdk/media/joincpmcampaign").body);
        assertEquals(40, join.getInt("integration_type_no"));
        assertEquals(5, join.getInt("point"));
        // The CPM click completion carries the join reply's auth.
        assertTrue(sent("/ap/v1/common/conversion/CompleteCPMClick").body.contains("cpm-join-auth"));
        assertEquals("GET", sent("/clk/3001").method);
        assertTrue(waitFor("onCompleted"));

        // Auto-rolling turns the cards until the host destroys the strip.
        strip.setEnableAutoRolling(true);
        // With a trigger time of 1, the roll comes soon enough for the wait below.
        strip.setAutoRollingTriggerTime(1);
        strip.loadAd();
        assertTrue(waitUntil(() -> strip.currentPosition == 1));
        strip.destroy();
        HostRun.idle(1500);
        // After destroy, 1.5 seconds of looper time leave the position at 1, so rolling has
        // stopped.
        assertEquals(1, strip.currentPosition);
    }

    @Test
    public void customRewardHandsTheModelsToTheHost() throws Exception {
        run.run("customReward");
        assertTrue(waitFor("onCustomRewardLoadSuccess 2"));
        assertTrue(sent("/ap/v1/sdk/media/NativeRewardInfeed").body.contains("\"app_key\":\"appkey-001\""));
        // The host draws the rows itself; a tap opens the campaign's detail page.
        text(run.host.getWindow().getDecorView(), "Install Puzzle Garden  +1200").performClick();
        // The tap starts the campaign's detail page with its campaign key and page type 5.
        Intent detail = opened();
        assertEquals("infeed-ck-1", detail.getStringExtra("cKey"));
        assertEquals(5, detail.getIntExtra("offerwallWebPageType", 0));
    }

    @Test
    public void customRewardCPMHandsTheModelsToTheHostAndMakesItsCalls() throws Exception {
        run.run("customRewardCPM");
        assertTrue(waitFor("onCustomRewardCPMLoadSuccess 2"));
        // The impression is sent as soon as the models load, before any tap.
        assertEquals("GET", sent("/imp/3001").method);
        text(run.host.getWindow().getDecorView(), "Fresh bread near you  +5").performClick();
        assertEquals(40, new JSONObject(sent("/ap/v1/sdk/media/joincpmcampaign").body).getInt("integration_type_no"));
        assertTrue(waitFor("onCustomRewardCPMClickSuccess"));
        assertTrue(sent("/ap/v1/common/conversion/CompleteCPMClick").body.contains("cpm-join-auth"));
        // The join, click completion and completed callback follow a single tap on the host's row.
        assertTrue(waitFor("onCustomRewardCPMCompleted"));
    }
}
