package com.igaworks.adpopcorn.activity.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.igaworks.adpopcorn.cores.AdPopcornManager;
import com.igaworks.adpopcorn.cores.common.CommonUtil;
import com.igaworks.adpopcorn.example.ExampleHostActivity;
import com.igaworks.adpopcorn.testsupport.HostRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * The reward video dialog (018's VideoCampaignDialog) as the example host app reaches it: IgawAdpopcornAPI.clickCampaign on
 * the portrait video campaign of the list (job apiRewardVideo). Robolectric's media player does not play by itself, so the test plays the part of
 * the device's player through the listeners the dialog registered.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RewardVideoDialogJobsTest {

    /** Runs the host app's apiRewardVideo job on a fresh SDK and returns the video dialog once it loaded its video. */
    static VideoCampaignDialog openDialog(HostRun run) throws Exception {
        ReflectionHelpers.setStaticField(AdPopcornManager.class, "instance", null);
        ReflectionHelpers.setStaticField(com.igaworks.adpopcorn.api.IgawAdpopcornAPICoreSDK.class, "apiCoreSDKInstance", null);
        run.run("apiRewardVideo");
        assertTrue(ExampleHostActivity.EVENTS.toString(), HostRun.until(() -> ExampleHostActivity.EVENTS.contains("onClickCampaignResult 10"), 10000));
        VideoCampaignDialog dialog = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof VideoCampaignDialog) dialog = (VideoCampaignDialog) d;
        }
        VideoCampaignDialog shown = dialog;
        assertTrue(HostRun.until(() -> shadowOf(shown.videoView).getVideoURIString() != null, 3000));
        return dialog;
    }

    /** What the device's player does once the video is ready: the dialog starts it and its countdown. */
    static ShadowVideoView prepare(VideoCampaignDialog dialog, int durationMs) {
        ShadowVideoView player = shadowOf(dialog.videoView);
        player.setDuration(durationMs);
        player.getOnPreparedListener().onPrepared(null);
        return player;
    }

    /** The view of the dialog that shows this text, or null. */
    static View find(Dialog dialog, String text) {
        return find(dialog.getWindow().getDecorView(), text);
    }

    /** Clicks the view of the dialog that shows this text. */
    static void tap(Dialog dialog, String text) {
        View view = find(dialog, text);
        if (view == null) throw new AssertionError("no \"" + text + "\" in " + dialog);
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aPortraitVideoCampaignPlaysCountsDownAndCompletesItsReward() throws Exception {
        HostRun run = new HostRun();
        VideoCampaignDialog dialog = openDialog(run);
        assertEquals("http://cdn.example/video/sample.mp4", shadowOf(dialog.videoView).getVideoURIString());

        ShadowVideoView player = prepare(dialog, 30000);
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        assertEquals("00:30", dialog.timeText.getText().toString());
        dialog.videoView.seekTo(12500);
        HostRun.idle(150);
        assertEquals("00:17", dialog.timeText.getText().toString());
        assertEquals(12500, dialog.progressBar.getProgress());
        dialog.videoView.seekTo(30000);
        HostRun.idle(150);
        assertEquals("00:00", dialog.timeText.getText().toString());
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime()); // the countdown stopped

        player.getOnCompletionListener().onCompletion(null);
        assertTrue(HostRun.until(() -> dialog.rewardDone, 5000));
        String auth = "auth-1-joined";
        assertEquals("authkey=" + auth + "&sign=" + CommonUtil.createSign("ckey-1", auth),
                run.server.requests("/conversionservice.svc/CompleteRewardVideo").get(0).query);
        assertEquals("100 coins has been paid.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, dialog.endCardLayout.getVisibility());
        dialog.getWindow().getDecorView().setBackgroundColor(Color.BLACK); // the window dims to black behind it
        HostRun.picture(dialog.getWindow().getDecorView(), "rewardVideoDialogEndCard");
    }
}
