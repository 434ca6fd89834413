/*
 * Walks each offerwall dialog through its normal path: campaign feed and web details, the privacy
 * agreement followed by splash and loading, reward history, and the customer service form. Each
 * test starts a HostRun, may override server paths with server.answer before running a named job,
 * and then drives the screen with the Dialogs helpers. It waits with HostRun.until for the
 * requests the dialogs send or the texts they show. Results are read from the request bodies the
 * test server recorded, from the host's callback list ExampleHostActivity.EVENTS, and from the
 * dialogs' views or Robolectric shadows.
 */
package com.igaworks.adpopcorn.dialogs;

import static com.igaworks.adpopcorn.testsupport.HostRun.find;

import static com.igaworks.adpopcorn.dialogs.Dialogs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.igaworks.adpopcorn.ApWebViewDialog;
import com.igaworks.adpopcorn.AppConfig;
import com.igaworks.adpopcorn.AgreementCheckBox;
import com.igaworks.adpopcorn.CustomerServiceDialog;
import com.igaworks.adpopcorn.DialogUtils;
import com.igaworks.adpopcorn.FeedDetailDialog;
import com.igaworks.adpopcorn.RewardHistoryDialog;
import com.igaworks.adpopcorn.SplashDialog;
import com.igaworks.adpopcorn.example.ExampleHostActivity;
import com.igaworks.adpopcorn.testsupport.HostRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** One test a job of the offerwall's dialogs, reached from the offerwall screens of the example host app. */
@RunWith(RobolectricTestRunner.class)
public class DialogsJobsTest {

    @Test
    public void campaignDetailDialogsShowTheCampaignAndJoin() throws Exception {
        HostRun run = new HostRun();
        // The completion path answers with success, so the web detail's completion can be seen as
        // a request to it.
        run.server.answer("/CompleteCpc20Campaign", "{\"Result\":true,\"ResultCode\":1,\"ResultMsg\":\"success\"}");
        // The wall gets two campaigns from the campaign helper. The first carries a package name.
        // The second carries a one-second reward condition and a scroll threshold of 10, which the
        // web detail works with.
        run.server.answer("/v1/sdk/media/offerwall", "{\"Result\":true,\"ResultCode\":1,\"TotalPageIdx\":1,\"RewardCurrency\":\"P\",\"Campaigns\":["
                + campaign("ckey-701", 2, "Visit the shop", ",\"PackageName\":\"com.example.shop\"") + "," + campaign("ckey-702", 51, "Read the story", ",\"RewardConditionSec\":1,\"WebViewScrollThreshold\":10") + "]}");
        run.run("openOnestoreOfferWall");
        View wall = run.screen().getWindow().getDecorView();
        // the feed detail: the campaign's texts (its title, not its package) and image from the list, its row joins
        tap(wall, "Visit the shop");
        Dialog detail = showing(FeedDetailDialog.class);
        // The detail shows the title, the description and the reward badge that the wall's list
        // holds for this campaign.
        assertTrue(text(view(detail), "Visit the shop") != null && text(view(detail), "Earn 50 P by visiting") != null && text(view(detail), "+50P") != null);
        // Clicking the title inside the detail sends the join; the request is awaited before the
        // host event.
        click(view(detail), "Visit the shop");
        assertTrue(HostRun.until(() -> !run.server.requests("/ap/v1/sdk/media/joincampaign").isEmpty(), 3000));
        // the join is handed to the host's ONE store listener
        assertTrue(HostRun.until(() -> ExampleHostActivity.EVENTS.contains("OnParticipatedSuccess 2001"), 3000));
        // the web detail: the joined page in the dialog's web view; reading it (scrolling) for its seconds completes it
        tap(wall, "Read the story");
        click(view(showing(FeedDetailDialog.class)), "Read the story");
        // The second campaign's join opens a web view dialog instead of a feed detail join.
        assertTrue(HostRun.until(() -> showing(ApWebViewDialog.class) != null, 3000));
        WebView page = find(view(showing(ApWebViewDialog.class)), WebView.class);
        assertEquals("https://www.offerwall.example/landing/2001", shadowOf(page).getLastLoadedUrl());
        // The touch listener is driven directly: a down at y 10 and an up at y 400 make a 390-unit
        // drag, well past this campaign's threshold of 10, so the page counts as scrolled.
        shadowOf(page).getOnTouchListener().onTouch(page, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(page).getOnTouchListener().onTouch(page, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 400, 0));
        // With a one-second condition, completion is expected within the three-second wait.
        assertTrue(HostRun.until(() -> !run.server.requests("/CompleteCpc20Campaign").isEmpty(), 3000));
    }

    @Test
    public void privacyAgreementThenSplashAndLoading() throws Exception {
        AppConfig s = AppConfig.getInstance();
        HostRun run = new HostRun();
        run.run("privacyAgreement");
        Dialog privacy = showing(DialogUtils.PrivacyPolicyDialog.class);
        // The agreement box is ticked before the agree button is pressed.
        find(view(privacy), AgreementCheckBox.class).performClick();
        // Here privacyNegativeText is the agreeing button.
        click(view(privacy), s.privacyNegativeText);
        assertTrue(ExampleHostActivity.EVENTS.contains("OnAgreePrivacy"));
        // The privacy dialog must be gone and a loading dialog must have been shown.
        assertTrue(showing(DialogUtils.PrivacyPolicyDialog.class) == null && shown(DialogUtils.LoadingDialog.class) != null);
        assertTrue(HostRun.until(() -> !run.server.requests("/v1/sdk/media/offerwall").isEmpty(), 3000));
        // the next visit: no question, the splash counts up the total the wall showed, then the loading dialog
        run.run("privacyAgreement");
        SplashDialog splash = shown(SplashDialog.class);
        // The count-up must reach 430 within three seconds, and the splash must close within four.
        assertTrue(HostRun.until(() -> text(view(splash), "430") != null, 3000));
        assertTrue(HostRun.until(() -> !splash.isShowing(), 4000));
        // Two wall requests in total, one per visit, so the second visit loaded without asking
        // again.
        assertEquals(2, run.server.requests("/v1/sdk/media/offerwall").size());
    }

    @Test
    public void rewardHistoryListsTheUsersRewards() throws Exception {
        HostRun run = new HostRun();
        run.run("openOnestoreOfferWall");
        click(run.screen().getWindow().getDecorView(), AppConfig.getInstance().lockLabel);
        RewardHistoryDialog history = showing(RewardHistoryDialog.class);
        assertTrue(HostRun.until(() -> !run.server.requests("/ap/v1/sdk/media/campaignhistory").isEmpty(), 3000));
        // The history request body carries the ONE store job's app key.
        assertTrue(run.server.requests("/campaignhistory").get(0).body.contains("\"app_key\":\"onestore-appkey\""));
        assertTrue(HostRun.until(() -> row(view(history), "Visit the spring sale") != null, 3000));
        View row = row(view(history), "Visit the spring sale");
        // The row holds the reward with its currency and the completion date as separate texts.
        assertTrue(text(row, "50 P") != null && text(row, "2024-04-01") != null);
    }

    @Test
    public void customerServiceListsCampaignsAndSendsTheForm() throws Exception {
        AppConfig s = AppConfig.getInstance();
        HostRun run = new HostRun();
        run.run("openOnestoreOfferWall");
        click(run.screen().getWindow().getDecorView(), s.faqLabel);
        Dialog cs = showing(CustomerServiceDialog.class);
        assertTrue(HostRun.until(() -> !run.server.requests("/ap/v1/sdk/media/cscampaign").isEmpty(), 3000));
        // As in the inquiry test, this lets the campaign reply fill the category picker.
        HostRun.until(() -> false, 300);
        click(view(cs), s.categoryHint);
        // HostRun.dialog() is the top dialog here, which is the picker that the category hint
        // opened.
        pick(view(HostRun.dialog()), "Visit the spring sale");
        hint(view(cs), s.emailIdHint + s.hintSuffix).setText("user");
        check(view(cs), s.agreeText);
        click(view(cs), s.sendText);
        // The first send has no message, so the toast asking for one is expected.
        assertEquals(s.messageRequiredMessage, toast());
        hint(view(cs), s.messageHint + s.hintSuffix).setText("No reward yet");
        click(view(cs), s.sendText);
        assertTrue(HostRun.until(() -> !run.server.requests("/ap/v1/sdk/media/addcs").isEmpty(), 3000));
        String sent = run.server.requests("/ap/v1/sdk/media/addcs").get(0).body;
        // The typed "user" is sent with a domain appended, together with an auth value for the
        // request.
        assertTrue(sent, sent.contains("\"customer_email\":\"user@gmail.com\"") && sent.contains("\"auth\":\"auth-2001\""));
        // After the send, a new dialog on top of the form shows the dialog message.
        assertTrue(HostRun.until(() -> HostRun.dialog() != cs && text(view(HostRun.dialog()), s.dialogMessage) != null, 3000));
    }
}
