/*
 * Runs one test per job of the offerwall screens and the reward video, starting from the host
 * app's call. Each test seeds a list reply through run(...) and opens a wall by its entry name,
 * then checks the wall's view class. It reads the list rows with titles, taps a row, and presses
 * the dialog's participate button through the wall's listener field. The server's recorded
 * requests are then polled for checks, joins, tracking and signed completions. The video test
 * continues from the list tap into ApVideoAdActivity and fires its VideoView listeners through
 * Robolectric shadows.
 */
package com.igaworks.adpopcorn.offerwallscreens;

import static com.igaworks.adpopcorn.testsupport.HostRun.find;

import static com.igaworks.adpopcorn.offerwallscreens.OfferwallScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.VideoView;

import com.igaworks.adpopcorn.ApWebViewDialog;
import com.igaworks.adpopcorn.CampaignOfferwallLayout;
import com.igaworks.adpopcorn.DeviceUtils;
import com.igaworks.adpopcorn.OfferListView;
import com.igaworks.adpopcorn.OfferWallLayout;
import com.igaworks.adpopcorn.OfferwallDialog;
import com.igaworks.adpopcorn.OneStoreOfferwallView;
import com.igaworks.adpopcorn.activity.ApOfferWallActivity_NT;
import com.igaworks.adpopcorn.activity.ApVideoAdActivity;
import com.igaworks.adpopcorn.activity.layout.ApOfferWallLayout;
import com.igaworks.adpopcorn.style.ApStyleManager;
import com.igaworks.adpopcorn.testsupport.HostRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.AdServerStandIn;

/** One test a job of the offerwall screen (ApOfferWallActivity_NT and its four views) and of the reward video, from the host app's call. */
@RunWith(RobolectricTestRunner.class)
public class OfferwallScreensJobsTest {

    @Test
    public void onestoreOfferwallListsItsTabsAndJoinsACampaign() throws Exception {
        // The third campaign, keyed ckey-hidden-by-host, must be left out of every tab the
        // assertions read.
        HostRun run = run(list(1, campaign("ckey-601", 2, "Visit the shop"), campaign("ckey-602", 35, "Buy the bag"),
                campaign("ckey-hidden-by-host", 2, "Filtered out")));
        run.run("openOnestoreOfferWall");
        View wall = wall(run.screen());
        assertTrue(wall instanceof OneStoreOfferwallView);
        // The first list request must carry the app key this entry sets.
        assertTrue(run.server.requests("/v1/sdk/media/offerwall").get(0).body.contains("\"app_key\":\"onestore-appkey\""));
        // the first tab (type 10, CPM) has none, so the wall turns to the second; the third lists shopping campaigns
        assertEquals("Visit the shop;", titles(wall, "Visit the shop", "Buy the bag", "Filtered out"));
        // Taps the tab by its label; click climbs to the nearest view that has a click listener.
        click(wall, "Shopping");
        assertEquals("Buy the bag;", titles(wall, "Visit the shop", "Buy the bag"));
        // Switches to the feed tab, where the row tapped next must be found.
        click(wall, "Feed");

        tap(wall, "Visit the shop");
        participate(wall, "engagementClickListener");
        // The check request carries the campaign's own auth, which campaign() builds as "auth-"
        // plus its key.
        assertTrue(run.server.requests("/checkcampaign").get(0).body.contains("auth-ckey-601"));
        assertTrue(HostRun.until(() -> !run.server.requests("/joincampaign").isEmpty(), 3000));
    }

    @Test
    @Config(qualifiers = "land")
    public void onestoreOfferwallInLandscapeListsTheShoppingTabAsBanners() throws Exception {
        HostRun run = run(list(1, campaign("ckey-601", 2, "Visit the shop"), campaign("ckey-602", 35, "Buy the bag")));
        run.run("openOnestoreOfferWall");
        View wall = wall(run.screen());
        // landscape opens the wall as type 0, whose shopping tab (type 9) shows its rows as banners
        click(wall, "Shopping");
        // Called with no candidates only to measure and lay out the list, so its rows exist as
        // children.
        titles(wall);
        OfferListView list = find(wall, OfferListView.class);
        View row = null;
        // Takes the first child row that holds the title.
        for (int i = 0; row == null; i++) if (text(list.getChildAt(i), "Buy the bag") != null) row = list.getChildAt(i);
        // The child with id 100 must be visible in that row, which is the banner form of the row.
        assertEquals(View.VISIBLE, row.findViewById(100).getVisibility());
    }

    @Test
    public void onestoreOfferwallJoinsAndCompletesACpmCampaign() throws Exception {
        // with() appends a CPMCampaigns section holding one type-43 item to a list with no plain
        // campaigns.
        HostRun run = run(with(list(1), "CPMCampaigns", item(3001, 43, "See the travel deals")));
        run.run("openOnestoreOfferWall");
        View wall = wall(run.screen());
        // the first tab (type 10) lists it under its title and reports its impression
        assertEquals("See the travel deals;", titles(wall, "See the travel deals"));
        // The first /track/cpm request is the item's impression URL; the click URL must not have
        // been sent yet.
        assertTrue(HostRun.until(() -> run.server.requests("/track/cpm").size() == 1, 3000));
        tap(wall, "See the travel deals");
        participate(wall, "engagementClickListener");
        // The second /track/cpm request is the item's click tracking URL, sent once participate is
        // pressed.
        assertTrue(HostRun.until(() -> run.server.requests("/track/cpm").size() == 2, 3000));
        // The join carries integration_type_no 40, taken from the item's IntegrationTypeCode.
        assertTrue(run.server.requests("/joincpmcampaign").get(0).body.contains("\"integration_type_no\":40"));
        // the completion is signed with the item's key over the auth the join returned
        assertTrue(run.server.requests("/CompleteCPMClick").get(0).body.contains("\"sign\":\"" + DeviceUtils.makeSign("key-3001", "cpm-join-auth") + "\""));
    }

    @Test
    public void lotteMembersOfferwallListsItsTabsAndJoinsACampaign() throws Exception {
        HostRun run = run(list(1, campaign("ckey-611", 2, "Visit the shop")));
        run.run("openLotteMembersOfferWall");
        View wall = wall(run.screen());
        // This entry shows a CampaignOfferwallLayout.
        assertTrue(wall instanceof CampaignOfferwallLayout);
        assertEquals("", titles(wall, "Visit the shop")); // the first tab lists news campaigns only
        click(wall, "Feed");
        assertEquals("Visit the shop;", titles(wall, "Visit the shop"));
        tap(wall, "Visit the shop");
        // This wall holds its participate action in the field closeClickListener.
        participate(wall, "closeClickListener");
        assertTrue(HostRun.until(() -> !run.server.requests("/joincampaign").isEmpty(), 3000));
    }

    @Test
    public void lotteMembersOfferwallCompletesANewsCampaignAndJoinsAWebtoon() throws Exception {
        // Each with() drops the reply's closing brace and re-adds it after the new section, so the
        // webtoon and news sections both follow Campaigns.
        HostRun run = run(with(with(list(1), "WebtoonCampaigns", item(5001, 53, "Read the webtoon")), "NewsCampaigns", item(4001, 46, "Read the news")));
        run.run("openLotteMembersOfferWall");
        View wall = wall(run.screen());
        assertEquals("Read the webtoon;Read the news;", titles(wall, "Read the webtoon", "Read the news"));
        tap(wall, "Read the news");
        // Tapping the news item opens an ApWebViewDialog, so the test polls until that dialog is
        // the one showing.
        assertTrue(HostRun.until(() -> HostRun.dialog() instanceof ApWebViewDialog, 3000));
        // the reader scrolls the page past its threshold, then stays for its reading time
        WebView page = find(HostRun.dialog().getWindow().getDecorView(), WebView.class);
        // Down at y 400 and up at y 100 drag the page 300 pixels upward, past the item's
        // WebViewScrollThreshold of 100.
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 400, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 100, 0));
        // Waits longer than the other polls because the item's RewardConditionSec of 1 must also
        // pass.
        assertTrue(HostRun.until(() -> !run.server.requests("/CompleteNewsCampaign").isEmpty(), 5000));
        // The news completion is signed with hmacMd5 over the item key "key-4001" and the news
        // join's auth.
        assertTrue(run.server.requests("/CompleteNewsCampaign").get(0).body.contains("\"sign\":\"" + DeviceUtils.hmacMd5("key-4001", "news-join-auth") + "\""));
        // Dismisses the web dialog so that the next tap reaches the wall's list.
        HostRun.dialog().dismiss();
        tap(wall, "Read the webtoon");
        assertTrue(HostRun.until(() -> !run.server.requests("/JoinWebtoonCampaign").isEmpty(), 3000));
        // webtoon_id is the item's numeric Id sent as a string.
        assertTrue(run.server.requests("/JoinWebtoonCampaign").get(0).body.contains("\"webtoon_id\":\"5001\""));
    }

    @Test
    public void berryPopcornOfferwallListsAndJoinsACampaign() throws Exception {
        // a news item, which this wall lists with the rest under its title (it has no FeedDesc)
        HostRun run = run(with(list(1, campaign("ckey-621", 2, "Visit the shop")), "NewsCampaigns", item(4001, 46, "Read the news")));
        run.run("openBerryPopcornOfferWall");
        View wall = wall(run.screen());
        // This entry shows an OfferWallLayout and lists the news item beside the plain campaign.
        assertTrue(wall instanceof OfferWallLayout);
        assertEquals("Visit the shop;Read the news;", titles(wall, "Visit the shop", "Read the news"));
        tap(wall, "Visit the shop");
        // This wall holds its participate action in the field dialogClickListener.
        participate(wall, "dialogClickListener");
        assertTrue(HostRun.until(() -> !run.server.requests("/joincampaign").isEmpty(), 3000));
    }

    @Test
    public void defaultOfferwallListsJoinsAndOpensTheLanding() throws Exception {
        HostRun run = run(list(1, campaign("ckey-631", 2, "Visit the shop"), campaign("ckey-632", 6, "Install the game")));
        run.run("defaultOfferwall");
        // The default entry opens ApOfferWallActivity_NT with an ApOfferWallLayout as its content.
        assertTrue(run.screen() instanceof ApOfferWallActivity_NT);
        View wall = wall(run.screen());
        assertTrue(wall instanceof ApOfferWallLayout);
        assertEquals("Visit the shop;Install the game;", titles(wall, "Visit the shop", "Install the game"));
        tap(wall, "Visit the shop");
        participate(wall, "engagementClickListener");
        assertTrue(HostRun.until(() -> !run.server.requests("/joincampaign").isEmpty(), 3000));
        // the join's redirect opens in the browser
        assertTrue(HostRun.until(() -> {
            // peek leaves the started intent in place, so each poll sees the same one.
            Intent next = shadowOf(run.screen()).peekNextStartedActivity();
            return next != null && "https://www.offerwall.example/landing/2001".equals(String.valueOf(next.getData()));
        }, 3000));
    }

    @Test
    public void defaultOfferwallChoicePopupJoinsItsCampaignDirectly() throws Exception {
        // Clears the custom style here because this test skips run(), which would do it.
        ApStyleManager.clearCustomOfferwallStyle();
        // No list reply is seeded, so the choice popup and its campaign come from the server's own
        // answers.
        HostRun run = new HostRun().run("defaultOfferwall");
        assertTrue(HostRun.dialog() instanceof OfferwallDialog);
        click(HostRun.dialog().getWindow().getDecorView(), "Try Daily Yoga free");
        // no detail page: the check goes straight on to the join, sent as from the choice popup (channel 2)
        assertTrue(HostRun.until(() -> !run.server.requests("/joincampaign").isEmpty(), 3000));
        // The check carries that popup campaign's auth.
        assertTrue(run.server.requests("/checkcampaign").get(0).body.contains("\"auth\":\"auth-2005\""));
        assertTrue(run.server.requests("/joincampaign").get(0).body.contains("\"channel_code\":2"));
    }

    @Test
    public void rewardVideoPlaysAndCompletesItsCampaign() throws Exception {
        // A type-16 campaign, which takes the list tap through to the video activity.
        HostRun run = run(list(1, campaign("ckey-616", 16, "Watch the trailer")));
        run.run("defaultOfferwall");
        View wall = wall(run.screen());
        tap(wall, "Watch the trailer");
        participate(wall, "engagementClickListener");
        // Lets the started ApVideoAdActivity come up so that run.screen() returns it.
        run.settle();
        assertTrue(run.screen() instanceof ApVideoAdActivity);
        VideoView video = find(run.screen().getWindow().getDecorView(), VideoView.class);
        // The prepared callback must lead to a /video/impression request.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        assertTrue(HostRun.until(() -> !run.server.requests("/video/impression").isEmpty(), 3000));
        // The completion callback must lead to exactly the reward completion request checked
        // below.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertTrue(HostRun.until(() -> !run.server.requests("/completerewardvideocampaign").isEmpty(), 3000));
        AdServerStandIn.Request complete = run.server.requests("/completerewardvideocampaign").get(0);
        // signed with the campaign key over the auth the join returned
        assertTrue(complete.body.contains("\"sign\":\"" + DeviceUtils.hmacMd5("ckey-616", "auth-7f3a") + "\""));
    }
}
