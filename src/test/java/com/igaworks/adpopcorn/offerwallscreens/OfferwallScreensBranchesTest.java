/*
 * Drives the offerwall screens and the reward video activity through their edge paths under
 * Robolectric. Each test seeds server replies with the OfferwallScreens helpers or builds the
 * video activity straight from an Intent. It then checks the shown dialogs, the list rows, the
 * started activities and the requests the server recorded. Waits go through HostRun.until, a
 * polling wait with a time bound whose boolean result each test asserts where the step is not
 * synchronous.
 */
package com.igaworks.adpopcorn.offerwallscreens;

import static com.igaworks.adpopcorn.testsupport.HostRun.find;

import static com.igaworks.adpopcorn.offerwallscreens.OfferwallScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.VideoView;

import com.igaworks.adpopcorn.Adpopcorn;
import com.igaworks.adpopcorn.AppConfig;
import com.igaworks.adpopcorn.IgawAdpopcorn;
import com.igaworks.adpopcorn.activity.ApVideoAdActivity;
import com.igaworks.adpopcorn.example.ExampleHostActivity;
import com.igaworks.adpopcorn.interfaces.IAdPOPcornEventListener;
import com.igaworks.adpopcorn.testsupport.HostRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.AdServerStandIn;

/** The branches the offerwall screen jobs rest on: an empty list, the last page, a refused join, a declined agreement, a video error, a video without its URL. */
@RunWith(RobolectricTestRunner.class)
public class OfferwallScreensBranchesTest {

    @Test
    public void anEmptyListSaysSoAndAsksNothingMore() throws Exception {
        // list(1) carries no campaigns, so the only reply is an empty page that claims to be the
        // last of one.
        HostRun run = run(list(1));
        run.run("defaultOfferwall");
        View wall = wall(run.screen());
        // The wall shows noAdMessage and a dialog is up. Exactly one list request was recorded, so
        // an empty single page asks for no further page.
        assertNotNull(text(wall, AppConfig.getInstance().noAdMessage));
        assertNotNull(HostRun.dialog());
        assertEquals(1, run.server.requests("/v1/sdk/media/offerwall").size());
    }

    @Test
    public void aRefusedListSaysItCouldNotLoad() throws Exception {
        // A reply with Result false, which this wall must turn into its load error instead of a
        // list.
        HostRun run = run("{\"Result\":false,\"ResultCode\":1400,\"ResultMsg\":\"Invalid media key\"}");
        run.run("openBerryPopcornOfferWall");
        // Polls because the error dialog is only checked once the reply has been handled; the
        // dialog must show listLoadErrorMessage.
        assertTrue(HostRun.until(() -> HostRun.dialog() != null
                && text(HostRun.dialog().getWindow().getDecorView(), AppConfig.getInstance().listLoadErrorMessage) != null, 3000));
    }

    @Test
    public void aCampaignWithoutItsOwnTypeIsNotHiddenByTheAppCampaignBeforeIt() throws Exception {
        // replaceFirst puts a PackageName key at the start of the first campaign object, making it
        // a type-10 app campaign for a package the test device does not have.
        String app = campaign("ckey-801", 10, "Open the app").replaceFirst("\\{", "{\"PackageName\":\"com.example.notinstalled\",");
        // Removes the PartiTypeCode key itself, so the second campaign has no type of its own.
        String plain = campaign("ckey-802", 2, "Visit the shop").replace("\"PartiTypeCode\":2,", "");
        HostRun run = run(list(1, app, plain));
        run.run("defaultOfferwall");
        // Only the second title comes back: the typeless campaign is still listed after the app
        // campaign that is not shown.
        assertEquals("Visit the shop;", titles(wall(run.screen()), "Open the app", "Visit the shop"));
    }

    @Test
    public void pagesAreAskedForUpToTheLastOne() throws Exception {
        // Seeds an empty reply that the function answer on the next line replaces at once.
        HostRun run = run("");
        // A request whose body asks for page_idx 1 gets the first campaign, and any other request
        // gets the second; both replies claim TotalPageIdx 2.
        run.server.answer("/v1/sdk/media/offerwall", r -> r.body.contains("\"page_idx\":1")
                ? list(2, campaign("ckey-701", 2, "Visit the shop")) : list(2, campaign("ckey-702", 6, "Install the game")));
        run.run("defaultOfferwall");
        View wall = wall(run.screen());
        // Each poll re-measures and lays out the list at 480 by 4000, so bringing the last row
        // into view can fetch page 2 until both titles show.
        assertTrue(HostRun.until(() -> titles(wall, "Visit the shop", "Install the game").equals("Visit the shop;Install the game;"), 3000));
        titles(wall); // the last row in sight again: no page after the last
        // Idles so that any extra page request would already be recorded before the count.
        HostRun.idle(500);
        List<AdServerStandIn.Request> pages = run.server.requests("/v1/sdk/media/offerwall");
        // Exactly two list requests, and the second asks for page_idx 2, so page 2 is the last one
        // fetched.
        assertEquals(2, pages.size());
        assertTrue(pages.get(1).body.contains("\"page_idx\":2"));
    }

    @Test
    public void aRefusedJoinShowsTheServersMessageAndOpensNothing() throws Exception {
        HostRun run = run(list(1, campaign("ckey-711", 2, "Visit the shop")));
        // The join is refused with Result false and a ResultMsg that the wall must show as given.
        run.server.answer("/joincampaign", "{\"Result\":false,\"ResultCode\":1001,\"ResultMsg\":\"Joined already today\",\"Auth\":\"\"}");
        run.run("defaultOfferwall");
        View wall = wall(run.screen());
        tap(wall, "Visit the shop");
        // participate taps the dialog button whose click listener is the wall's
        // engagementClickListener field.
        participate(wall, "engagementClickListener");
        assertTrue(HostRun.until(() -> HostRun.dialog() != null && text(HostRun.dialog().getWindow().getDecorView(), "Joined already today") != null, 3000));
        // peekNextStartedActivity is null, so the refused join started no browser or other
        // activity.
        assertNull(shadowOf(run.screen()).peekNextStartedActivity());
    }

    @Test
    public void confirmingA1004OfflineLeavesTheNetworkErrorShowing() throws Exception {
        HostRun run = run(list(1, campaign("ckey-712", 2, "Visit the shop")));
        // The check passes with Status 3, which this wall answers with the message1004 dialog.
        run.server.answer("/checkcampaign", "{\"Result\":true,\"ResultCode\":1,\"Auth\":\"a\",\"Status\":3}");
        run.run("defaultOfferwall");
        tap(wall(run.screen()), "Visit the shop");
        AppConfig s = AppConfig.getInstance();
        assertTrue(HostRun.until(() -> HostRun.dialog() != null && text(HostRun.dialog().getWindow().getDecorView(), s.message1004) != null, 3000));
        // Clears the active network through the Robolectric shadow after that dialog shows, so
        // only the confirm step runs offline.
        shadowOf(run.screen().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        click(HostRun.dialog().getWindow().getDecorView(), s.confirmLabel);
        // Checked right after the click with no polling, so the noNetworkMessage dialog must be
        // showing at once.
        assertTrue(HostRun.dialog() != null && text(HostRun.dialog().getWindow().getDecorView(), s.noNetworkMessage) != null);
    }

    @Test
    public void aDeclinedAgreementClosesTheWallUnloaded() throws Exception {
        HostRun run = run(list(1, campaign("ckey-721", 2, "Visit the shop")));
        // Opens only the host screen, so the listener can be set on run.host before the wall
        // opens.
        run.run("host");
        Adpopcorn.setEventListener(run.host, new IAdPOPcornEventListener() {
            public void OnClosedOfferWallPage() { }
            public void OnAgreePrivacy() { }
            // Only the decline callback records anything, and the assertions below read it from
            // ExampleHostActivity.EVENTS.
            public void OnDisagreePrivacy() { run.host.event("OnDisagreePrivacy"); }
            public void OnCompletedCampaign() { }
        });
        IgawAdpopcorn.openOfferWall(run.host);
        // Lets the opening finish so that the agreement dialog is the one HostRun.dialog()
        // returns.
        run.settle();
        click(HostRun.dialog().getWindow().getDecorView(), AppConfig.getInstance().agreementDeclineLabel);
        assertTrue(run.screen().isFinishing());
        assertTrue(ExampleHostActivity.EVENTS.contains("OnDisagreePrivacy"));
        // No list request at all: declining ends the wall before any campaign is asked for.
        assertTrue(run.server.requests("/v1/sdk/media/offerwall").isEmpty());
    }

    @Test
    public void aVideoThatCannotPlaySaysWhyAndClaimsNoReward() throws Exception {
        // The HostRun is kept for its server's recorded requests; no list reply is seeded because
        // the activity is built directly.
        HostRun run = new HostRun();
        Intent intent = new Intent().putExtra("cKey", "ckey-716").putExtra("joinAuth", "auth-716").putExtra("PartiTypeCode", 16)
                .putExtra("videoURL", "https://contents.offerwall.example/missing.mp4");
        Activity video = Robolectric.buildActivity(ApVideoAdActivity.class, intent).setup().get();
        // Calls the VideoView's registered error listener with MediaPlayer's MEDIA_ERROR_UNKNOWN
        // (1) and the extra MEDIA_ERROR_IO (-1004).
        shadowOf(find(video.getWindow().getDecorView(), VideoView.class)).getOnErrorListener().onError(null, 1, -1004);
        View dialog = HostRun.dialog().getWindow().getDecorView();
        assertNotNull(text(dialog, AppConfig.getInstance().videoIoErrorMessage));
        // Idles so that a completion request, if one were sent, would be recorded before the empty
        // check.
        HostRun.idle(500);
        assertTrue(run.server.requests("/completerewardvideocampaign").isEmpty());
    }

    @Test
    public void aLandingTapStillLandsWhenTheVideoEndsBeforeItsRewardReply() throws Exception {
        HostRun run = new HostRun();
        // skipAllowSeconds 0, a clickAction label that the test taps and a redirectURL that the
        // landing must open.
        Intent intent = new Intent().putExtra("cKey", "ckey-718").putExtra("joinAuth", "auth-718").putExtra("PartiTypeCode", 16)
                .putExtra("videoURL", "https://contents.offerwall.example/trailer.mp4").putExtra("skipAllowSeconds", 0)
                .putExtra("clickAction", "Learn more").putExtra("redirectURL", "https://www.offerwall.example/landing/718");
        Activity video = Robolectric.buildActivity(ApVideoAdActivity.class, intent).setup().get();
        VideoView view = find(video.getWindow().getDecorView(), VideoView.class);
        // Firing the prepared listener puts the activity in its playing state so the landing
        // control is live.
        shadowOf(view).getOnPreparedListener().onPrepared(null);
        click(video.getWindow().getDecorView(), "Learn more");
        // the video ends before the reply to the tap's reward request
        shadowOf(view).getOnCompletionListener().onCompletion(null);
        assertTrue(HostRun.until(video::isFinishing, 3000));
        // Exactly one completion request, even though both the tap and the end of the video
        // happened before any reply.
        assertEquals(1, run.server.requests("/completerewardvideocampaign").size());
        // getNextStartedActivity must carry the redirectURL as its data.
        assertEquals("https://www.offerwall.example/landing/718", shadowOf(video).getNextStartedActivity().getDataString());
    }

    @Test
    public void aVideoWithoutItsUrlClosesWithItsDialogs() throws Exception {
        // Built only for its setup; the reference is not needed.
        new HostRun();
        // No videoURL extra, so setup shows a dialog instead of playing.
        Intent intent = new Intent().putExtra("cKey", "ckey-717").putExtra("joinAuth", "auth-717").putExtra("PartiTypeCode", 16);
        ActivityController<ApVideoAdActivity> video = Robolectric.buildActivity(ApVideoAdActivity.class, intent).setup();
        // Confirming that dialog must finish the activity.
        click(HostRun.dialog().getWindow().getDecorView(), AppConfig.getInstance().confirmButtonTitle);
        assertTrue(video.get().isFinishing());
        // Drives the lifecycle through to destroy. Afterwards no dialog ever shown (ShadowDialog
        // keeps them all) may still be showing, and the class name serves as the assertion
        // message.
        video.pause().stop().destroy();
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d.getClass().getSimpleName(), d.isShowing());
    }
}
