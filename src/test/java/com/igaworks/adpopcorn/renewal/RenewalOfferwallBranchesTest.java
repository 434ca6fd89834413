/*
 * Robolectric tests push the example host app into the SDK's failure and fallback paths. Before
 * each test, RenewalOfferwallJobsTest.start gives a fresh SDK singleton and the manifest keys. A
 * test first changes the mock server's answers, the stored preferences or the package manager,
 * then runs a named host action through HostRun. It then reads the dialog or screen views, the
 * WebView's last evaluated script, the requests the server recorded, the host's EVENTS list, and
 * the words the SDK listener collected.
 */
package com.igaworks.adpopcorn.renewal;

import static com.igaworks.adpopcorn.renewal.RenewalOfferwallJobsTest.CAMPAIGN;
import static com.igaworks.adpopcorn.testsupport.HostRun.find;
import static com.igaworks.adpopcorn.renewal.RenewalOfferwallJobsTest.hasText;
import static com.igaworks.adpopcorn.renewal.RenewalOfferwallJobsTest.lastScript;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.igaworks.adpopcorn.Adpopcorn;
import com.igaworks.adpopcorn.AdpopcornManager;
import com.igaworks.adpopcorn.AppConfig;
import com.igaworks.adpopcorn.PreferenceHelper;
import com.igaworks.adpopcorn.example.ExampleHostActivity;
import com.igaworks.adpopcorn.interfaces.IAdPOPcornEventListener;
import com.igaworks.adpopcorn.renewal.layout.web.ApRewardWebOfferWallLayout;
import com.igaworks.adpopcorn.testsupport.HostRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The branches the offerwall jobs rest on: a failed list, the landscape list, a refused join, a refused agreement, a blocked or failing entry. */
@RunWith(RobolectricTestRunner.class)
public class RenewalOfferwallBranchesTest {

    /**
     * Replaced before each test by freshSdk, so no server answers or screens carry over between
     * tests.
     */
    private HostRun run;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A copy-on-write list, so listener callbacks can append while a test counts its entries with
     * stream().
     */
    private final List<String> sdkEvents = new CopyOnWriteArrayList<>();

    @Before
    public void freshSdk() throws Exception {
        run = RenewalOfferwallJobsTest.start();
    }

    /**
     * Registers a listener that records each of four SDK callbacks as one word; only tests that
     * call this collect events.
     */
    private void listenToTheSdk() {
        Adpopcorn.setEventListener(app, new IAdPOPcornEventListener() {
            @Override
            public void OnClosedOfferWallPage() {
                sdkEvents.add("closed");
            }

            @Override
            public void OnDisagreePrivacy() {
                sdkEvents.add("disagree");
            }

            @Override
            public void OnCompletedCampaign() {
                sdkEvents.add("completed");
            }

            @Override
            public void OnAgreePrivacy() {
                sdkEvents.add("agree");
            }
        });
    }

    @Test
    public void aFailedListLoadShowsTheFailureInsteadOfTheList() {
        // Stores the agreement flag first; the disagree test below leaves it unset and gets a
        // dialog before the list.
        PreferenceHelper.getInstance().putBoolean(app, "adpopcorn_parameter", "check_user_agreement", true);
        // The list endpoint's handler returns null, so the list load fails and the configured
        // empty text must appear in a dialog.
        run.server.answer("/v1/sdk/media/offerwall", r -> null);
        run.run("openCustomMediaOfferwall4");
        assertTrue(HostRun.until(() -> HostRun.dialog() != null
                && hasText(HostRun.dialog().getWindow().getDecorView(), AppConfig.getInstance().emptyText), 8000));
        // The campaign text the list would show must be absent from the screen.
        assertFalse(hasText(run.screen().getWindow().getDecorView(), "Visit the spring sale"));
    }

    /**
     * Runs with landscape resources; shownList in RenewalOfferwallJobsTest notes the layouts build
     * one list for each orientation.
     */
    @Test
    @Config(qualifiers = "land")
    public void inLandscapeTheListRowsShowTheCampaignTitles() {
        PreferenceHelper.getInstance().putBoolean(app, "adpopcorn_parameter", "check_user_agreement", true);
        run.run("openCustomMediaOfferwall4");
        assertTrue(HostRun.until(() -> hasText(run.screen().getWindow().getDecorView(), "Install Puzzle Land"), 8000));
    }

    @Test
    public void aRefusedJoinHandsTheServersMessageToThePage() {
        // Join answers Result false with code 3000; the message must reach the page as a
        // normalDialog event.
        run.server.answer("/ap/v2/sdk/media/join", "{\"Result\":false,\"ResultCode\":3000,\"ResultMsg\":\"Campaign closed\"}");
        run.run("openOfferwall");
        ApRewardWebOfferWallLayout layout = find(run.screen().getWindow().getDecorView(), ApRewardWebOfferWallLayout.class);
        WebView web = find(layout, WebView.class);
        layout.joinCampaign(CAMPAIGN);
        // lastScript gives only the most recent script, so the wait polls until it holds the
        // expected text.
        assertTrue(HostRun.until(() -> lastScript(web).contains("Result:false, EventName:'normalDialog', ResultMessage:'Campaign closed'"), 8000));
        // A refused join must send no conversion-complete request.
        assertTrue(run.server.requests("/ap/v2/common/conversion/complete").isEmpty());
    }

    @Test
    public void aRefusedJoinMessageWithAnApostropheStaysOneScriptString() {
        run.server.answer("/ap/v2/sdk/media/join", "{\"Result\":false,\"ResultCode\":3000,\"ResultMsg\":\"Campaign's closed\"}");
        run.run("openOfferwall");
        ApRewardWebOfferWallLayout layout = find(run.screen().getWindow().getDecorView(), ApRewardWebOfferWallLayout.class);
        WebView web = find(layout, WebView.class);
        layout.joinCampaign(CAMPAIGN);
        // The apostrophe must arrive escaped as a backslash before the quote, so the single-quoted
        // script string is not cut short.
        assertTrue(HostRun.until(() -> lastScript(web).contains("ResultMessage:'Campaign\\'s closed'"), 8000));
    }

    @Test
    public void aRefusedRewardTotalReachesTheHostPageAsAFailure() {
        // The reward summary answers Result false; the host page must get the reward info event
        // with Result:false in it.
        run.server.answer("/offerwallsummary", "{\"Result\":false,\"TotalCount\":5,\"TotalReward\":\"9\"}");
        run.run("rewardJsBridge");
        assertTrue(HostRun.until(() -> RenewalOfferwallJobsTest.hasEvent("page event ", "EventName:`onOfferwallRewardInfo`"), 8000));
        assertTrue(RenewalOfferwallJobsTest.hasEvent("page event ", "Result:false, EventName:`onOfferwallRewardInfo`"));
    }

    @Test
    public void disagreeingToPrivacyClosesTheOfferwallAndTellsTheHost() {
        // Registered before the offerwall opens, so the disagree callback is recorded.
        listenToTheSdk();
        run.run("openCustomMediaOfferwall4");
        Activity screen = run.screen();
        assertTrue(HostRun.until(() -> HostRun.dialog() != null, 3000));
        // withText needs the whole text to match; if no view matches it returns null and the click
        // throws.
        View disagree = withText(HostRun.dialog().getWindow().getDecorView(), AppConfig.getInstance().disagreeText);
        disagree.performClick();
        assertTrue(screen.isFinishing());
        assertTrue(sdkEvents.contains("disagree"));
        // Disagreeing stops the flow before the list request is ever sent.
        assertTrue(run.server.requests("/v1/sdk/media/offerwall").isEmpty());

        run.run("openOfferwall");
        // The same refusal through the web layout's bridge method, in a second offerwall.
        find(run.screen().getWindow().getDecorView(), ApRewardWebOfferWallLayout.class).onDisagreePrivacy(true);
        // Reads with default true, so this only passes if false was actually stored.
        assertFalse(PreferenceHelper.getInstance().getBoolean(app, "adpopcorn_parameter", "check_user_agreement", true));
        // Two disagree events: one from the native dialog, one from the web layout.
        assertEquals(2, sdkEvents.stream().filter("disagree"::equals).count());
    }

    @Test
    public void aBlockedDeviceOpensNoCustomerServicePage() {
        shadowOf(app.getPackageManager()).installPackage(packageInfo("com.bluestacks.home"));
        // The config is initialized again after the package is installed; openCSPage must then
        // start no activity.
        AdpopcornManager.getInstance(app).getConfig().initialize(app, "");
        run.run("openCSPage");
        assertTrue(run.opened.isEmpty());
    }

    @Test
    public void aFailedDetailPageStartReportsTheFailure() {
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // With the reward server type set to "client" in metadata, opening the detail page must
        // report OnOpenFailed for ckey-2001 and start nothing.
        info.applicationInfo.metaData.putString("igaworks_reward_server_type", "client");
        run.run("openCampaignDetailPage");
        assertTrue(ExampleHostActivity.EVENTS.contains("OnOpenFailed ckey-2001"));
        assertTrue(run.opened.isEmpty());
    }

    /**
     * A PackageInfo holding only a package name, which is all installPackage is given here.
     */
    private static PackageInfo packageInfo(String name) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        return info;
    }

    /**
     * Depth-first search for the first view whose whole text equals the given text, unlike
     * hasText, which matches a substring; null if none.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
