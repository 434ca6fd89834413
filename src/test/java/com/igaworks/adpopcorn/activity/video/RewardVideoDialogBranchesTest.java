/*
 * Drives the reward video dialog through its side paths by calling the VideoView shadow's error
 * and completion listeners directly and tapping the confirm dialogs it raises, with the completion
 * service's answers set per test. The helpers come from RewardVideoDialogJobsTest: openDialog
 * shows the dialog for a run, prepare readies the player and returns its shadow, find looks a view
 * up by its text, and tap presses a labelled button.
 */
package com.igaworks.adpopcorn.activity.video;

import static com.igaworks.adpopcorn.activity.video.RewardVideoDialogJobsTest.find;
import static com.igaworks.adpopcorn.activity.video.RewardVideoDialogJobsTest.openDialog;
import static com.igaworks.adpopcorn.activity.video.RewardVideoDialogJobsTest.prepare;
import static com.igaworks.adpopcorn.activity.video.RewardVideoDialogJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.igaworks.adpopcorn.activity.dialog.Dialogs;
import com.igaworks.adpopcorn.testsupport.HostRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/** The paths the reward video dialog takes besides a plain watch: errors, the completion's refusals, replay, landing, back. */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoDialogBranchesTest {

    /**
     * Path of the completion service, used both to set its answers and to count the requests it
     * got.
     */
    private static final String COMPLETE = "/conversionservice.svc/CompleteRewardVideo";

    /** The alert the dialog shows above itself, or null. */
    private static Dialog alert() {
        Dialog latest = ShadowDialog.getLatestDialog();
        // Only a ConfirmDialog that is still showing counts, so a dismissed alert, or any other
        // dialog shown last, gives null.
        return latest instanceof Dialogs.ConfirmDialog && latest.isShowing() ? latest : null;
    }

    /** The button image above a label of the end card. */
    private static View iconOf(Dialog dialog, String label) {
        // Each end-card label shares a parent with its button image, and the image is that
        // parent's first child.
        return ((ViewGroup) find(dialog, label).getParent()).getChildAt(0);
    }

    @Test
    public void aPlaybackErrorReloadsTheVideoOnceThenTellsAndCloses() throws Exception {
        VideoCampaignDialog dialog = openDialog(new HostRun());
        ShadowVideoView player = shadowOf(dialog.videoView);
        // The URI is cleared first so that the reload is visible: after the first error it must be
        // set back to the campaign's video.
        dialog.videoView.setVideoURI(null);
        player.getOnErrorListener().onError(null, 1, -1004);
        assertEquals("http://cdn.example/video/sample.mp4", player.getVideoURIString());
        assertNull(alert());

        // A second error, with a different extra code, no longer reloads: it shows the timeout
        // message, and confirming it closes the dialog.
        player.getOnErrorListener().onError(null, 1, -110);
        assertNotNull(find(alert(), dialog.strings.videoTimeoutErrorMessage));
        tap(alert(), dialog.strings.confirmText);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void anAlreadyPaidRewardIsToldWithoutAnAlert() throws Exception {
        HostRun run = new HostRun();
        // A false Result with this code counts as already paid: only a toast is shown, with no
        // alert, and rewardDone is still set.
        run.server.answer(COMPLETE, "{\"Result\":false,\"ResultCode\":2000,\"ResultMsg\":\"paid before\"}");
        VideoCampaignDialog dialog = openDialog(run);
        prepare(dialog, 10000).getOnCompletionListener().onCompletion(null);
        assertTrue(HostRun.until(() -> dialog.rewardDone, 5000));
        assertEquals(dialog.strings.alreadyRewardedMessage, ShadowToast.getTextOfLatestToast());
        assertNull(alert());
    }

    @Test
    public void aFailedCompletionOffersARetryWhoseRefusalIsShown() throws Exception {
        HostRun run = new HostRun();
        // A null answer makes the completion request fail, which must raise a retry alert and
        // leave rewardDone false.
        run.server.answer(COMPLETE, r -> null);
        VideoCampaignDialog dialog = openDialog(run);
        prepare(dialog, 10000).getOnCompletionListener().onCompletion(null);
        assertTrue(HostRun.until(() -> alert() != null, 5000));
        assertFalse(dialog.rewardDone);

        // The retry gets a refusal, and its ResultMsg must appear in a new alert; two completion
        // requests are counted, and rewardDone is true even though Result was false.
        run.server.answer(COMPLETE, "{\"Result\":false,\"ResultCode\":999,\"ResultMsg\":\"Campaign closed\"}");
        tap(alert(), dialog.strings.retryText);
        assertTrue(HostRun.until(() -> alert() != null && find(alert(), "Campaign closed") != null, 5000));
        assertEquals(2, run.server.requests(COMPLETE).size());
        assertTrue(dialog.rewardDone);
    }

    @Test
    public void backAsksBeforeTheEndAndReplayAndLandingWorkAfterIt() throws Exception {
        HostRun run = new HostRun();
        VideoCampaignDialog dialog = openDialog(run);
        ShadowVideoView player = prepare(dialog, 10000);
        // Before the video ends, the action icon only toasts. Back then asks first, and exitOkText
        // dismisses the alert while the dialog stays open.
        dialog.actionIcon.performClick();
        assertEquals(dialog.strings.watchToEndMessage, ShadowToast.getTextOfLatestToast());
        dialog.onBackPressed();
        tap(alert(), dialog.strings.exitOkText);
        assertTrue(dialog.isShowing() && alert() == null);

        player.getOnCompletionListener().onCompletion(null);
        assertTrue(HostRun.until(() -> dialog.rewardDone, 5000));
        // Replay shows the player again and hides the end card.
        iconOf(dialog, dialog.strings.replayText).performClick();
        assertEquals(View.VISIBLE, dialog.videoView.getVisibility());
        assertEquals(View.INVISIBLE, dialog.endCardLayout.getVisibility());

        // Finishing the replay must not call the completion service again: after 300 ms idle there
        // is still one request.
        player.getOnCompletionListener().onCompletion(null);
        HostRun.idle(300);
        assertEquals(1, run.server.requests(COMPLETE).size());
        // The download icon starts an activity for the campaign's landing URL, and after the end,
        // back closes the dialog without asking.
        iconOf(dialog, dialog.strings.videoDownloadText).performClick();
        assertEquals("http://contents.example/puzzle", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        dialog.onBackPressed();
        assertFalse(dialog.isShowing());
    }
}
