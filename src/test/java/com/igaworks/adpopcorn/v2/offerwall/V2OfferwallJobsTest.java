/*
 * Opens the v2 offerwall from the example host app's jobs and checks its tabs, popups, paging and
 * styling against the AdServerStandIn. Each test gets a fresh HostRun and the SDK's own label
 * texts from APLanguage. open() waits until the campaign list has rows. The tests then click rows,
 * tabs found by label or by id under a named parent, and dialog buttons. They check the requests
 * the server logged, the dialogs ShadowDialog reports and the pictures HostRun.picture saves.
 * Native graphics mode lets images decode and views draw for those pictures.
 */
package com.igaworks.adpopcorn.v2.offerwall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.igaworks.adpopcorn.example.ExampleHostActivity;
import com.igaworks.adpopcorn.testsupport.HostRun;
import com.igaworks.adpopcorn.v2.activity.ApOfferWallActivity;
import com.igaworks.adpopcorn.v2.common.APLanguage;
import com.igaworks.adpopcorn.v2.offerwall.layout.ApOfferWallLayout;
import com.igaworks.adpopcorn.v2.offerwall.listview.APCampaignAdapter;
import com.igaworks.adpopcorn.v2.offerwall.listview.APPremiumCampaignAdapter;
import com.igaworks.adpopcorn.v2.offerwall.listview.APSocialCampaignAdapter;
import com.igaworks.adpopcorn.v2.offerwall.popup.APCampaignDialog;
import com.igaworks.adpopcorn.v2.offerwall.popup.APSocialDetailDialog;
import com.igaworks.adpopcorn.v2.offerwall.view.RoundedImageView;
import com.igaworks.adpopcorn.v2.style.AdPOPcornStyler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The v2 offerwall (its tabs, popups and style) from the example host app, with the stand-in answering. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class V2OfferwallJobsTest {

    HostRun run;
    APLanguage text;

    @Before
    public void setUp() throws Exception {
        run = new HostRun();
        // Labels are looked up with the SDK's own strings, so the tests do not depend on fixed
        // wording.
        text = APLanguage.getAPListJsonParser(RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper with its clock (the SDK posts delayed retries) until the condition holds. */
    static boolean until(BooleanSupplier condition, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }

    static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) out.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(views(((ViewGroup) root).getChildAt(i), type));
        }
        return out;
    }

    static TextView label(View root, String label) {
        // This is a prefix match that returns the first TextView in tree order. If none matches,
        // it throws an AssertionError naming the label.
        for (TextView t : views(root, TextView.class)) if (t.getText().toString().startsWith(label)) return t;
        throw new AssertionError("no view labelled " + label);
    }

    static ListAdapter inner(AdapterView<?> list) {
        Object a = list.getAdapter();
        // When a ListView has header views it wraps its adapter in a HeaderViewListAdapter.
        // Unwrapping returns the SDK adapter, for the type check and for a row count without
        // headers.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : (ListAdapter) a;
    }

    /** The list of the given adapter type on screen, once it holds rows. */
    static ListView list(View root, Class<?> adapter) throws InterruptedException {
        // A one-slot array lets the lambda store its result. When several lists match, the last
        // one in tree order wins, and the assertion reports a timeout.
        ListView[] found = new ListView[1];
        until(() -> {
            for (ListView l : views(root, ListView.class)) {
                if (adapter.isInstance(inner(l)) && inner(l).getCount() > 0) found[0] = l;
            }
            return found[0] != null;
        }, 5000);
        assertNotNull("no rows of " + adapter.getSimpleName(), found[0]);
        return found[0];
    }

    /** Starts a job that opens the offerwall and returns its root view once the campaigns are listed. */
    View open(String job) throws Exception {
        run.run(job);
        // The wait ends either at the offerwall screen or when a second host event arrives, for
        // example a failure callback. That way a failed open does not just wait out the 8 s.
        until(() -> run.screen() instanceof ApOfferWallActivity || ExampleHostActivity.EVENTS.size() > 1, 8000);
        run.settle();
        View root = run.screen().getWindow().getDecorView();
        list(root, APCampaignAdapter.class);
        return root;
    }

    /** The showing dialog of this type (another one, such as a notice, may stand over it). */
    static Dialog dialog(Class<?> type) throws InterruptedException {
        Dialog[] found = new Dialog[1];
        until(() -> {
            // getShownDialogs also lists dialogs that were shown before, so isShowing filters them
            // out. When several match, the last one wins.
            for (Dialog d : ShadowDialog.getShownDialogs()) if (type.isInstance(d) && d.isShowing()) found[0] = d;
            return found[0] != null;
        }, 5000);
        assertNotNull("no " + type.getSimpleName() + " showing", found[0]);
        return found[0];
    }

    /** The child with this id of the offerwall part named (its tab bar, its top bar). */
    static View child(View root, String parent, int id) {
        // Ids repeat across the offerwall, so the parent's class name narrows the match. If no
        // view matches, get() throws NoSuchElementException.
        return views(root, View.class).stream().filter(v -> v.getId() == id && v.getParent() != null
                && v.getParent().getClass().getSimpleName().equals(parent)).findFirst().get();
    }

    boolean sent(String path) throws InterruptedException {
        return until(() -> !run.server.requests(path).isEmpty(), 5000);
    }

    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // The package is added to the shadow package manager, so the SDK's installed-app checks
        // find it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void offerwallTabChecksAndJoinsACampaign() throws Exception {
        View root = open("v2Offerwall");
        HostRun.picture(root, "v2-offerwall-tab");
        ListView campaigns = list(root, APCampaignAdapter.class);
        // The default campaign data gives two rows below the header.
        assertEquals(2, inner(campaigns).getCount());
        // the icons are the images the stand-in served (stubs/data), decoded
        assertTrue(until(() -> views(campaigns, RoundedImageView.class).stream().anyMatch(i -> i.getDrawable() instanceof BitmapDrawable), 5000));

        campaigns.performItemClick(null, 1, 0); // row 0 is the header
        assertTrue(sent("/checkparticipate"));
        assertTrue(run.server.requests("/checkparticipate").get(0).query.contains("authKey=auth-cpa1"));
        Dialog bridge = dialog(APCampaignDialog.class);
        HostRun.picture(bridge.getWindow().getDecorView(), "v2-offerwall-campaign-dialog");

        // The bridge dialog's go-to-campaign text sends the join. peekNextStartedActivity does not
        // consume the started intent, so it can be polled until the intent carries the landing
        // URL.
        label(bridge.getWindow().getDecorView(), text.go_to_campaign).performClick();
        assertTrue(sent("/join"));
        assertTrue(until(() -> {
            Intent next = shadowOf(run.screen()).peekNextStartedActivity();
            return next != null && "http://cdn.example/landing".equals(String.valueOf(next.getData()));
        }, 5000));
    }

    @Test
    public void installedAppCompletesItsInstallCampaign() throws Exception {
        install("com.example.spacegame");
        run.server.answer("/checkparticipate", "{\"Result\":true,\"ResultCode\":1,\"IsOverseaOffer\":false,\"Auth\":\"pt-7\",\"Status\":50}");
        ListView campaigns = list(open("v2Offerwall"), APCampaignAdapter.class);

        // Position 2 is the second campaign row. With the spacegame package installed and this
        // participate reply, the click must send CompleteAppInstall signed with pt-7 as authkey.
        campaigns.performItemClick(null, 2, 0);
        assertTrue(sent("/CompleteAppInstall"));
        String query = run.server.requests("/CompleteAppInstall").get(0).query;
        assertTrue(query, query.contains("authkey=pt-7") && query.contains("sign="));
        assertTrue(until(() -> HostRun.dialog() != null, 5000));
    }

    @Test
    public void premiumSocialAndHistoryTabsListTheirCampaigns() throws Exception {
        View root = open("v2Offerwall");

        label(root, text.premium_tab).performClick();
        assertTrue(sent("/premiumoffersbeq"));
        // The premium tab must list exactly one campaign.
        assertEquals(1, inner(list(root, APPremiumCampaignAdapter.class)).getCount());
        assertTrue(sent("/postdailyretentionbeq")); // the app of the premium campaign is not installed
        HostRun.picture(root, "v2-offerwall-premium-tab");

        // This clicks the tab bar view with id 1, which must then request promoting offers.
        child(root, "OfferwallTabLayout", 1).performClick();
        assertTrue(sent("/promotingoffersbeq"));
        ListView social = list(root, APSocialCampaignAdapter.class);
        HostRun.picture(root, "v2-offerwall-social-tab");
        // The social list is clicked at position 0, with no header offset.
        social.performItemClick(null, 0, 0);
        assertTrue(sent("/promotinghostdetail"));
        Dialog detail = dialog(APSocialDetailDialog.class);
        HostRun.picture(detail.getWindow().getDecorView(), "v2-offerwall-social-detail");
        // The detail dialog is dismissed so it does not sit over the history tab.
        detail.dismiss();

        label(root, text.history_tab).performClick();
        assertTrue(sent("/offershistorybeq"));
        // This wait is not asserted. It only gives the history row time to show before the
        // picture.
        until(() -> views(root, TextView.class).stream().anyMatch(t -> t.isShown() && "Join the club".contentEquals(t.getText())), 3000);
        HostRun.picture(root, "v2-offerwall-history-tab");
    }

    @Test
    public void embeddedLayoutListsTheSpotsCampaignsInTheHostScreen() throws Exception {
        run.run("v2OfferwallEmbedded");
        // The embedded layout sits in the host activity's own window, so the host's decor view is
        // searched instead of a new screen.
        until(() -> !views(run.host.getWindow().getDecorView(), ApOfferWallLayout.class).isEmpty(), 8000);
        View root = run.host.getWindow().getDecorView();
        assertEquals(2, inner(list(root, APCampaignAdapter.class)).getCount());
        HostRun.picture(root, "v2-offerwall-embedded");
    }

    @Test
    public void hostStyleIsAppliedSavedAndReadBack() throws Exception {
        View root = open("v2OfferwallStyled");
        label(root, "My Rewards");
        HostRun.picture(root, "v2-offerwall-styled");
        AdPOPcornStyler.offerwall.Title = "";
        // Title is cleared first, so reading it back as My Rewards shows that the style was taken
        // from saved state.
        AdPOPcornStyler.getCustomDesign(run.host);
        assertEquals("My Rewards", AdPOPcornStyler.offerwall.Title);
    }

    /**
     * %d fills TotalPageIdx and %s the Contents array, so String.format(SPOT_HEAD, 1, LIKE) is a
     * one-page reply holding the LIKE campaign.
     */
    static final String SPOT_HEAD = "{\"Result\":true,\"ResultCode\":1,\"AdType\":1,\"ContentsType\":1,\"ContentsKey\":\"ow1\",\"TotalPageIdx\":%d,\"Contents\":[%s]}";
    /**
     * DialogConstructor holds page-1 as an escaped JSON string inside the campaign.
     */
    static final String LIKE = "{\"Key\":\"fb1\",\"Auth\":\"auth-fb1\",\"Title\":\"Like our page\",\"CampaignTypeCode\":4,"
            + "\"DialogConstructor\":\"{\\\"PageId\\\":\\\"page-1\\\"}\",\"Items\":[{\"ItemKey\":\"gold\",\"Name\":\"10 Gold\",\"Quantity\":\"10\"}]}";

    @Test
    public void pageLikeCampaignChecksTheSnsFavoriteAndRewards() throws Exception {
        run.server.answer("/GetContentsBEQ", String.format(SPOT_HEAD, 1, LIKE));
        run.server.answer("/checkparticipate", "{\"Result\":true,\"ResultCode\":1,\"IsOverseaOffer\":false,\"Auth\":\"pt-fb\",\"Status\":50}");
        run.server.answer("/GetSNSServices", "{\"Result\":true,\"SNSServices\":[{\"SNSTypeString\":\"facebook\",\"SNSUserNo\":\"sns-9\"}]}");
        run.server.answer("/IsFavorite", "{\"Result\":true}");
        run.server.answer("/FavoriteCheckAndReward", "{\"Result\":true}");
        list(open("v2Offerwall"), APCampaignAdapter.class).performItemClick(null, 1, 0);

        assertTrue(sent("/FavoriteCheckAndReward"));
        // The page id is sent as favoriteKey. The reward call carries the SNS user number, the
        // participate Auth as tid, and a signValue.
        assertTrue(run.server.requests("/IsFavorite").get(0).query.contains("favoriteKey=page-1"));
        String query = run.server.requests("/FavoriteCheckAndReward").get(0).query;
        assertTrue(query, query.contains("sns_user_no=sns-9") && query.contains("tid=pt-fb") && query.contains("signValue="));
    }

    @Test
    public void pageLikeCampaignWithAFavoriteReplyWithoutResultSaysSo() throws Exception {
        run.server.answer("/GetContentsBEQ", String.format(SPOT_HEAD, 1, LIKE));
        run.server.answer("/checkparticipate", "{\"Result\":true,\"ResultCode\":1,\"IsOverseaOffer\":false,\"Auth\":\"pt-fb\",\"Status\":50}");
        run.server.answer("/GetSNSServices", "{\"Result\":true,\"SNSServices\":[{\"SNSTypeString\":\"facebook\",\"SNSUserNo\":\"sns-9\"}]}");
        // An empty object has no Result field, and the SDK must answer it with an error dialog.
        run.server.answer("/IsFavorite", "{}");
        list(open("v2Offerwall"), APCampaignAdapter.class).performItemClick(null, 1, 0);

        assertTrue(sent("/IsFavorite"));
        Dialog notice = dialog(com.igaworks.adpopcorn.v2.dialog.APDialogManager.CommonDialog.class);
        label(notice.getWindow().getDecorView(), text.error);
    }

    @Test
    public void lockScreenSwitchActivatesPlusLockAfterItsGuide() throws Exception {
        View root = open("v2Offerwall");
        // This clicks the top bar's view with id 1, which must open the lock guide before
        // activation is sent.
        child(root, "OfferwallTopBarLayout", 1).performClick();
        Dialog guide = dialog(com.igaworks.adpopcorn.pluslock.dialog.PlusLockUseGuideDialog.class);
        label(guide.getWindow().getDecorView(), "OK").performClick();
        assertTrue(sent("/ActivatePlusLockBEQ"));
    }

    @Test
    @Config(qualifiers = "land")
    public void lockScreenSwitchHeldInLandscapeShowsItsGuideToo() throws Exception {
        // Unlike open(), this waits only for the landscape screen and not for campaign rows.
        run.run("v2Offerwall");
        until(() -> run.screen() instanceof ApOfferWallActivity, 8000);
        run.settle();
        View root = run.screen().getWindow().getDecorView();
        child(root, "OfferwallTopBarLayout", 1).performClick();
        Dialog guide = dialog(com.igaworks.adpopcorn.pluslock.dialog.PlusLockUseGuideDialog.class);
        label(guide.getWindow().getDecorView(), "OK").performClick();
        assertTrue(sent("/ActivatePlusLockBEQ"));
    }

    @Test
    public void listPagesLoadOnScrollAndAnEmptySpotSaysSo() throws Exception {
        // All three %d take the same number, giving key kN, auth aN and title Offer N.
        String one = "{\"Key\":\"k%d\",\"Auth\":\"a%d\",\"Title\":\"Offer %d\",\"CampaignTypeCode\":1,\"Items\":[{\"Name\":\"1 Gold\"}]}";
        // A POST gets page 1 and a GET gets page 2, and both say there are two pages in total. The
        // count can only reach 2 once the second page has been appended.
        run.server.answer("/GetContentsBEQ", r -> r.method.equals("POST") ? String.format(SPOT_HEAD, 2, String.format(one, 1, 1, 1))
                : String.format(SPOT_HEAD, 2, String.format(one, 2, 2, 2)));
        View root = open("v2Offerwall");
        ListView campaigns = list(root, APCampaignAdapter.class);
        assertTrue(until(() -> inner(campaigns).getCount() == 2, 5000)); // page 2, asked for once the list's end shows
        assertTrue(run.server.requests("/GetContentsBEQ").get(1).method.equals("GET"));

        run.server.answer("/GetContentsBEQ", String.format(SPOT_HEAD, 1, ""));
        // Events are cleared so the wait below counts only the events of the second run.
        ExampleHostActivity.EVENTS.clear();
        run.run("v2Offerwall");
        until(() -> ExampleHostActivity.EVENTS.size() > 1, 8000);
        run.settle();
        Dialog notice = dialog(com.igaworks.adpopcorn.v2.dialog.APDialogManager.CommonDialog.class);
        label(notice.getWindow().getDecorView(), text.campaign_server_response_error);
    }

    @Test
    public void completedCampaignIsDimmedAndAFailedTabLoadOffersARetry() throws Exception {
        // ResultCode 2000 with Data cpa1 must show the completed message and store cpa1 as true in
        // the completeFlag preferences.
        run.server.answer("/checkparticipate", "{\"Result\":false,\"ResultCode\":2000,\"IsOverseaOffer\":false,\"Data\":\"cpa1\"}");
        // The promoting offers handler gives a null reply, so the social tab load fails and offers
        // a refresh. Clicking refresh must send the request a second time.
        run.server.answer("/promotingoffersbeq", r -> null);
        View root = open("v2Offerwall");
        list(root, APCampaignAdapter.class).performItemClick(null, 1, 0);
        Dialog done = dialog(com.igaworks.adpopcorn.v2.dialog.APDialogManager.CommonDialog.class);
        label(done.getWindow().getDecorView(), text.error_campaign_complete_msg);
        assertTrue(run.host.getSharedPreferences("completeFlag", 0).getBoolean("cpa1", false));
        done.dismiss();

        child(root, "OfferwallTabLayout", 1).performClick();
        assertTrue(sent("/promotingoffersbeq"));
        Dialog retry = dialog(com.igaworks.adpopcorn.v2.dialog.APDialogManager.CommonDialog.class);
        label(retry.getWindow().getDecorView(), text.refresh_string).performClick();
        assertTrue(until(() -> run.server.requests("/promotingoffersbeq").size() == 2, 5000));
    }
}
