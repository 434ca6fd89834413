/*
 * Drives the example host app under Robolectric through HostRun, answers chosen server paths with
 * refusals or empty lists, and checks how the dialogs react to those replies. Each test builds its
 * own HostRun and sets its replies with server.answer before run starts a job. It then reaches
 * dialogs through the Dialogs helpers showing, view, click, hint and text, and waits with
 * HostRun.until for requests or on-screen text. Labels come from the AppConfig singleton held in
 * s, and host callbacks are read from ExampleHostActivity.EVENTS.
 */
package com.igaworks.adpopcorn.dialogs;

import static com.igaworks.adpopcorn.testsupport.HostRun.find;

import static com.igaworks.adpopcorn.dialogs.Dialogs.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.igaworks.adpopcorn.Adpopcorn;
import com.igaworks.adpopcorn.AdpopcornExtension;
import com.igaworks.adpopcorn.AppConfig;
import com.igaworks.adpopcorn.AgreementCheckBox;
import com.igaworks.adpopcorn.CsDialog;
import com.igaworks.adpopcorn.DialogUtils;
import com.igaworks.adpopcorn.RewardHistoryDialog;
import com.igaworks.adpopcorn.TopBannerView;
import com.igaworks.adpopcorn.example.ExampleHostActivity;
import com.igaworks.adpopcorn.interfaces.IAdPOPcornEventListener;
import com.igaworks.adpopcorn.testsupport.HostRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The branches the dialog jobs rest on: a refused send, history replies, a refused join, a refused agreement. */
@RunWith(RobolectricTestRunner.class)
public class DialogsBranchesTest {

    /**
     * The dialogs render these labels, so looking views up by them matches whatever texts the
     * singleton holds.
     */
    private final AppConfig s = AppConfig.getInstance();

    @Test
    public void refusedSendKeepsTheInquiryOpenAndSaysSo() throws Exception {
        HostRun run = new HostRun();
        // The refusal is registered before the job runs because the send happens later in the same
        // run and reads this answer.
        run.server.answer("/ap/v1/sdk/media/addcs", "{\"Result\":false,\"ResultCode\":500,\"ResultMsg\":\"fail\"}");
        run.run("openLotteMembersOfferWall");
        // The banner's child with id 2 is clicked to open the inquiry; if the banner has no such
        // child, findViewById returns null and the click throws.
        find(run.screen().getWindow().getDecorView(), TopBannerView.class).findViewById(2).performClick();
        CsDialog cs = showing(CsDialog.class);
        // The campaign list must be requested before the picker has rows; the wait allows up to
        // three seconds.
        assertTrue(HostRun.until(() -> !run.server.requests("/ap/v1/sdk/media/cscampaign").isEmpty(), 3000));
        // The condition never holds, so this only runs the looper for about 300 ms to let the
        // campaign reply fill the picker; its result is ignored.
        HostRun.until(() -> false, 300);
        click(view(cs), s.selectCampaignHint);
        // The choice is made in the radio list dialog that the hint opened, by the campaign's
        // title.
        pick(view(showing(DialogUtils.RadioListDialog.class)), "Visit the spring sale");
        // Fields are found by their hint, which is the label followed by the shared suffix; only
        // the part of the address before the domain is typed.
        hint(view(cs), s.emailLabel + s.hintSuffix).setText("user");
        hint(view(cs), s.messageLabel + s.hintSuffix).setText("No reward yet");
        find(view(cs), AgreementCheckBox.class).performClick();
        click(view(cs), s.sendLabel);
        assertTrue(HostRun.until(() -> !run.server.requests("/ap/v1/sdk/media/addcs").isEmpty(), 3000));
        // A reply with Result false is expected to surface as the network error toast, and the
        // inquiry dialog must then still be open.
        assertTrue(HostRun.until(() -> s.networkErrorMessage.equals(toast()), 3000));
        assertTrue(cs.isShowing());
    }

    @Test
    public void historyShowsTheEmptyMessageOrAnErrorForARefusal() throws Exception {
        HostRun run = new HostRun();
        // A one-element array lets the answer lambda, called on each request, read a reply the
        // test swaps later.
        String[] reply = {"{\"Result\":true,\"CompletedCampaigns\":[]}"};
        run.server.answer("/campaignhistory", r -> reply[0]);
        run.run("openOnestoreOfferWall");
        View wall = run.screen().getWindow().getDecorView();
        // On this wall the lock label opens the reward history dialog.
        click(wall, s.lockLabel);
        RewardHistoryDialog history = showing(RewardHistoryDialog.class);
        // An empty CompletedCampaigns list must show the empty message, not an error.
        assertTrue(HostRun.until(() -> text(view(history), s.emptyMessage) != null, 3000));
        // Dismissing first makes the second click open a fresh history dialog.
        history.dismiss();
        // With Result false, the next fetch is expected to open a common dialog instead of the
        // list.
        reply[0] = "{\"Result\":false,\"ResultCode\":1000}";
        click(wall, s.lockLabel);
        assertTrue(HostRun.until(() -> showing(DialogUtils.CommonDialog.class) != null, 3000));
        assertNotNull(text(view(showing(DialogUtils.CommonDialog.class)), s.positiveText));
        // The count is taken before the click, so the wait below passes only on a new request, not
        // on those already sent.
        int sent = run.server.requests("/campaignhistory").size();
        click(view(showing(DialogUtils.CommonDialog.class)), s.positiveText); // OK asks again
        assertTrue(HostRun.until(() -> run.server.requests("/campaignhistory").size() > sent, 3000));
    }

    @Test
    public void refusedJoinShowsTheServerMessageAndTellsTheHostNothing() throws Exception {
        HostRun run = new HostRun();
        run.server.answer("/ap/v1/sdk/media/joincampaign", "{\"Result\":false,\"ResultCode\":2100,\"ResultMsg\":\"Already joined today\"}");
        run.run("openOnestoreOfferWall");
        click(run.screen().getWindow().getDecorView(), s.feedTabTitle); // the wall opens on its CPM tab
        tap(run.screen().getWindow().getDecorView(), "Visit the spring sale");
        click(view(showing(com.igaworks.adpopcorn.FeedDetailDialog.class)), "Visit the spring sale");
        assertTrue(HostRun.until(() -> showing(DialogUtils.CommonDialog.class) != null, 3000));
        // The server's ResultMsg is expected to appear as-is in the common dialog.
        assertNotNull(text(view(showing(DialogUtils.CommonDialog.class)), "Already joined today"));
        // A refused join must not reach the host's success callback.
        assertFalse(ExampleHostActivity.EVENTS.toString().contains("OnParticipatedSuccess"));
    }

    @Test
    public void refusingThePrivacyAgreementClosesTheWall() throws Exception {
        HostRun run = new HostRun();
        run.run("privacyAgreement");
        // In this dialog the button labelled with privacyPositiveText refuses, while
        // privacyNegativeText agrees, as the agreement test in DialogsJobsTest uses it.
        click(view(showing(DialogUtils.PrivacyPolicyDialog.class)), s.privacyPositiveText);
        assertTrue(ExampleHostActivity.EVENTS.contains("OnDisagreePrivacy") && !ExampleHostActivity.EVENTS.contains("OnAgreePrivacy"));
        assertTrue(run.screen().isFinishing());
        // No wall request went out, so the refusal stops the wall before it asks the server for
        // campaigns.
        assertTrue(run.server.requests("/v1/sdk/media/offerwall").isEmpty());
    }

    @Test
    public void refusingThePartnerWallsAgreementTellsTheHostItWasRefused() throws Exception {
        // run returns the HostRun itself, so the host job is started and the run kept in one
        // expression.
        HostRun run = new HostRun().run("host");
        // The listener forwards only the two privacy callbacks into the host's event list, which
        // the asserts read; the other callbacks do nothing.
        Adpopcorn.setEventListener(run.host, new IAdPOPcornEventListener() {
            public void OnClosedOfferWallPage() { }
            public void OnAgreePrivacy() { run.host.event("OnAgreePrivacy"); }
            public void OnDisagreePrivacy() { run.host.event("OnDisagreePrivacy"); }
            public void OnCompletedCampaign() { }
        });
        AdpopcornExtension.openLotteMembersOfferWall(run.host);
        // settle lets the work the extension posted put up its dialog before the lookup.
        run.settle();
        // Refusing through the material privacy dialog is expected to record OnDisagreePrivacy
        // only and finish the screen.
        click(view(showing(DialogUtils.MaterialPrivacyDialog.class)), AppConfig.getInstance().disagreeButtonText);
        assertTrue(ExampleHostActivity.EVENTS.contains("OnDisagreePrivacy") && !ExampleHostActivity.EVENTS.contains("OnAgreePrivacy"));
        assertTrue(run.screen().isFinishing());
    }
}
