/*
 * Each test starts a lock screen job from the example host, either through a host job or through
 * PlusLockRun's lock screen and service helpers. It drives the views with touch events, item
 * clicks, editor actions and button clicks, then checks recorded requests, stored lock screen
 * values, the foreground notification and started intents. The static helpers at the end are also
 * used by PlusLockBranchesTest. swipe sends one down-move-up gesture, clickInfoButton reaches the
 * header's info button, and find and collect walk a view tree depth-first.
 */
package com.igaworks.adpopcorn.pluslock;

import static com.igaworks.adpopcorn.pluslock.PlusLockRun.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.VideoView;
import android.provider.MediaStore;

import com.igaworks.adpopcorn.example.ExampleHostActivity;
import com.igaworks.adpopcorn.pluslock.activity.PlusLockActivity;
import com.igaworks.adpopcorn.pluslock.core.PlusLockConstants;
import com.igaworks.adpopcorn.pluslock.core.PlusLockManager;
import com.igaworks.adpopcorn.pluslock.dialog.APVideoCampaignDialog;
import com.igaworks.adpopcorn.pluslock.dialog.CustomerServiceDialog;
import com.igaworks.adpopcorn.pluslock.dialog.PlusLockUseGuideDialog;
import com.igaworks.adpopcorn.pluslock.view.LockScreenView;
import com.igaworks.adpopcorn.testsupport.HostRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** One test a job of the lock screen, each started from the example host app as a host app calls the SDK. */
@RunWith(RobolectricTestRunner.class)
public class PlusLockJobsTest {

    /**
     * All permissions are granted, so activation goes straight to the server.
     */
    @Test
    public void activateAndDeactivate() throws Exception {
        PlusLockRun.device(PlusLockRun.PERMISSIONS);
        HostRun run = new HostRun().run("activateLockScreen");
        assertTrue(HostRun.until(() -> ExampleHostActivity.EVENTS.contains("activate true"), 3000));
        // The activation request carries its data in a single q= query parameter.
        assertTrue(run.server.requests("/ActivatePlusLockBEQ").get(0).query.startsWith("q="));
        assertTrue(IgawPlusLock.IsActivateLockScreen(app()));

        // Deactivation reports back at once, so it is checked without polling.
        run.run("deactivateLockScreen");
        assertTrue(ExampleHostActivity.EVENTS.contains("deactivate true"));
        assertFalse(IgawPlusLock.IsActivateLockScreen(app()));
    }

    @Test
    public void settingsReachTheServiceNotificationAndTheLockScreen() throws Exception {
        PlusLockRun.device(PlusLockRun.PERMISSIONS);
        // The settings job runs before the lock screen job, so the service's notification and lock
        // screen pick up its title, text and colour.
        HostRun run = new HostRun().run("plusLockSettings");
        run.run("lockScreen");
        ServiceController<IgawPlusLockService> service = PlusLockRun.service(run);
        Notification n = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("Example lock screen", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Unlock to earn points", n.extras.getString(Notification.EXTRA_TEXT));
        // The colour is compared as a 32-bit ARGB int.
        assertEquals(0xff26bb93, n.color);
        // a tap opens the host app at its launcher activity (its manifest's MAIN / LAUNCHER filter)
        assertEquals(ExampleHostActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        // Starting the lock screen asks for the unlock rule and the display ad contents once each.
        assertEquals(1, run.server.requests("/GetUnlockRuleBEQ").size());
        assertEquals(1, run.server.requests("/getdisplayadcontentsbeq").size());

        // A second start command, with start id 2, reaches the service while it is already
        // running.
        service.startCommand(0, 2);
        PlusLockActivity lock = PlusLockRun.screenOff();
        assertNotNull(lock);
        // the service started again while running still opens one lock screen at screen off
        assertNull(shadowOf(app()).getNextStartedActivity());
        int flags = lock.getWindow().getAttributes().flags;
        // The lock screen window must carry FLAG_DISMISS_KEYGUARD.
        assertTrue((flags & WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD) != 0);
        // type 0 (contents slide) is read back as stored: no navigation guide
        assertEquals(0L, PlusLockManager.getLong(app(), "pluslock_lockscreen_ux_type", 3L));
        assertFalse(HostRun.dialog() instanceof PlusLockUseGuideDialog);
        // Showing the lock screen records one impression request.
        assertEquals(1, run.server.requests("/pluslock/impression").size());

        run.run("stopLockScreenService");
        // The stop job makes the service stop itself rather than being stopped from outside.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    /**
     * Native graphics mode lets the picture below render the real drawn view.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void swipeUnlocksWithRewardAndSwipeToTheAdJoins() throws Exception {
        HostRun run = new HostRun();
        PlusLockActivity lock = PlusLockRun.lockScreen(run, IgawPlusLock.LockScreenType.CONTENTS_SLIDE_TYPE);
        HostRun.idle(300);
        HostRun.picture(lock.getWindow().getDecorView(), "pluslock-lockscreen");

        // A swipe from x 600 to 100 is the unlock: the lock screen finishes and an unlock request
        // with a q= query goes out.
        swipe(LockScreenView.instance, 600, 100);
        assertTrue(lock.isFinishing());
        assertTrue(HostRun.until(() -> !run.server.requests("/UnlockScreenBEQ").isEmpty(), 3000));
        assertTrue(run.server.requests("/UnlockScreenBEQ").get(0).query.startsWith("q="));

        // A new lock screen is opened for the ad side, and swiping from 100 to 600 brings up the
        // join dialog.
        PlusLockActivity ad = PlusLockRun.screenOff();
        swipe(LockScreenView.instance, 100, 600);
        Dialog join = HostRun.dialog();
        assertTrue(PlusLockRun.click(join.getWindow().getDecorView(), "OK"));
        assertTrue(HostRun.until(() -> ad.isFinishing(), 3000));
        // The join carries the content's auth key auth-1001. Success then sends one report, opens
        // the landing URL and records content 1001 as shown.
        assertTrue(run.server.requests("/JoinPlusLock").get(0).query.contains("authkey=auth-1001"));
        assertEquals(1, run.server.requests("/pluslock/report").size());
        assertEquals(Uri.parse("http://www.product.example/game"), PlusLockRun.nextActivity(ad).getData());
        assertTrue(PlusLockManager.containsInList(app(), "pluslock_impression_contents_key_list", "1001"));
    }

    @Test
    public void quickMenuShortcutOpensTheCamera() throws Exception {
        PlusLockActivity lock = PlusLockRun.lockScreen(new HostRun(), IgawPlusLock.LockScreenType.CONTENTS_SLIDE_TYPE);
        GridView grid = find((ViewGroup) lock.getWindow().getDecorView(), GridView.class);
        // Position 2 of the quick menu grid is the camera shortcut, and using it also finishes the
        // lock screen.
        grid.performItemClick(grid, 2, 2);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, PlusLockRun.nextActivity(lock).getAction());
        assertTrue(lock.isFinishing());
    }

    @Test
    public void quickMenuSearchSendsTheWholeQuery() throws Exception {
        PlusLockActivity lock = PlusLockRun.lockScreen(new HostRun(), IgawPlusLock.LockScreenType.CONTENTS_SLIDE_TYPE);
        EditText search = find((ViewGroup) lock.getWindow().getDecorView(), EditText.class);
        // The ampersand and space must be encoded in the search URI so getQueryParameter returns
        // the whole text.
        search.setText("rock & roll");
        search.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals("rock & roll", PlusLockRun.nextActivity(lock).getData().getQueryParameter("query"));
    }

    @Test
    public void savedHistory() throws Exception {
        new HostRun().run("plusLockSavedHistory");
        // The host logs the saved history and gauge values it received as one line.
        assertTrue(HostRun.until(() -> ExampleHostActivity.EVENTS.contains("history 120P gauge 40"), 3000));
    }

    @Test
    public void receiverRestartsTheServiceAndAsksTheInstallReward() throws Exception {
        PlusLockRun.device(PlusLockRun.PERMISSIONS);
        HostRun run = new HostRun().run("plusLockSettings");
        run.run("activateLockScreen");
        HostRun.until(() -> ExampleHostActivity.EVENTS.contains("activate true"), 3000);
        // With the lock screen activated, a boot broadcast starts the service again.
        new IgawPlusLockReceiver().onReceive(app(), new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertTrue(PlusLockRun.startedService(IgawPlusLockService.class));

        // Maps the package name to a JSON string, itself holding the auth and contents key the
        // install completion sends.
        PlusLockManager.putString(app(), "pluslock_install_type_pkg_list", "{\"com.example.game\":\"{\\\"auth\\\":\\\"auth-1001\\\",\\\"contentsKey\\\":\\\"1001\\\"}\"}");
        IgawPlusLockReceiver receiver = new IgawPlusLockReceiver();
        receiver.onReceive(app(), new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        assertTrue(shadowOf(receiver).wentAsync()); // the broadcast stays open until the reward reply
        assertTrue(HostRun.until(() -> !run.server.requests("/PlusLockCompleteAppInstall").isEmpty(), 3000));
        assertTrue(run.server.requests("/PlusLockCompleteAppInstall").get(0).query.contains("authkey=auth-1001"));
        assertTrue(HostRun.until(() -> ExampleHostActivity.EVENTS.contains("reward info changed"), 2000));

        // A local push click of in-house type 1 opens its url as a started activity's data.
        new IgawPlusLockReceiver().onReceive(app(), new Intent(PlusLockConstants.LOCAL_PUSH_CLICK_ACTION).putExtra("inHouseType", 1).putExtra("url", "http://www.company.example/event"));
        assertEquals(Uri.parse("http://www.company.example/event"), shadowOf(app()).getNextStartedActivity().getData());

        // The restart service calls this static listener when it starts, which is how the test
        // sees it ran.
        IgawPlusLockRestartService.listener = s -> ExampleHostActivity.EVENTS.add("restarted");
        Robolectric.buildService(IgawPlusLockRestartService.class).create().startCommand(0, 1);
        assertTrue(ExampleHostActivity.EVENTS.contains("restarted"));
    }

    @Test
    public void customerServiceFormIsPosted() throws Exception {
        HostRun run = new HostRun();
        PlusLockActivity lock = PlusLockRun.lockScreen(run, IgawPlusLock.LockScreenType.CONTENTS_SLIDE_TYPE);
        // Opens the information dialog from the header, and its Contact us button opens the
        // customer service form.
        clickInfoButton(lock);
        assertTrue(PlusLockRun.click(HostRun.dialog().getWindow().getDecorView(), "Contact us"));
        CustomerServiceDialog cs = (CustomerServiceDialog) ShadowDialog.getLatestDialog();
        EditText[] inputs = {null, null};
        // The form's inputs are gathered in tree order: the first is the message and the second
        // the email address.
        collect((ViewGroup) cs.getWindow().getDecorView(), inputs);
        inputs[0].setText("The reward did not arrive");
        inputs[1].setText("user@example.com");
        assertTrue(PlusLockRun.click(cs.getWindow().getDecorView(), "Send"));
        assertTrue(HostRun.until(() -> !run.server.requests("/PostCSBEQ").isEmpty(), 3000));
        // The form is posted with its data in a q= body.
        assertTrue(run.server.requests("/PostCSBEQ").get(0).body.startsWith("q="));
        HostRun.until(() -> !cs.isShowing(), 2000);
        assertEquals("Your message has been sent.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rewardVideoIsWatchedAndRewarded() throws Exception {
        HostRun run = new HostRun();
        // A content of Type 1, Category 16 with VideoInfo makes the ad side open a video dialog
        // instead of a landing page.
        run.server.answer("/GetContentsBEQ", "{\"Result\":true,\"ValidDateTimeTicks\":662065056000000000,\"RPL\":2,\"RewardName\":\"P\",\"Contents\":[{\"Type\":1,\"Category\":16,"
                + "\"ContentsKey\":\"1002\",\"AuthKey\":\"auth-1002\",\"Reward\":10,\"Title\":\"Watch the trailer\",\"ImageURL\":\"http://contents.example/pluslock/ad_reward.png\","
                + "\"RedirectURL\":\"http://www.product.example/movie\",\"VideoInfo\":{\"Type\":2,\"CampaignKey\":\"1002\",\"VideoURL\":\"http://contents.example/pluslock/trailer.mp4\"}}]}");
        run.server.answer("/CompleteRewardVideo", "{\"Result\":true,\"CampaignKey\":\"1002\"}");
        PlusLockActivity lock = PlusLockRun.lockScreen(run, IgawPlusLock.LockScreenType.CONTENTS_SLIDE_TYPE);
        swipe(LockScreenView.instance, 100, 600);
        Dialog video = HostRun.dialog();
        VideoView player = find((ViewGroup) video.getWindow().getDecorView(), VideoView.class);
        // Fires the player's completion listener directly instead of playing the file.
        shadowOf(player).getOnCompletionListener().onCompletion(null);
        assertTrue(HostRun.until(() -> !run.server.requests("/CompleteRewardVideo").isEmpty(), 3000));
        assertTrue(run.server.requests("/CompleteRewardVideo").get(0).query.contains("authkey=auth-1002"));
        assertTrue(HostRun.until(() -> PlusLockManager.containsInList(app(), "pluslock_impression_contents_key_list", "1002"), 2000));
        // Backing out after completion marks video 1002 as already completed and finishes the lock
        // screen.
        video.onBackPressed();
        assertTrue(PlusLockManager.containsInList(app(), "pluslock_already_complete_video_list", "1002"));
        assertTrue(lock.isFinishing());
    }

    @Test
    public void handleDraggedToTheAdSideOpensItsVideo() throws Exception {
        HostRun run = new HostRun();
        // Adding the lock screen to run.opened makes run.touch deliver its touches to it.
        run.opened.add(PlusLockRun.lockScreen(run, IgawPlusLock.LockScreenType.FULLSCREEN_NAVIGATION_TYPE));
        run.touch(new float[] {160, 200}); // the first-use guide closes
        // Drags the handle from x 160 to 20 along y 415, toward the ad side.
        run.touch(new float[] {160, 415}, new float[] {90, 415}, new float[] {20, 415});
        // the display ad in front is a video (category 16): its dialog, not its landing
        assertTrue(HostRun.dialog() instanceof APVideoCampaignDialog);
    }

    @Test
    public void navigationTypeShowsTheUseGuideOnce() throws Exception {
        PlusLockRun.lockScreen(new HostRun(), IgawPlusLock.LockScreenType.FULLSCREEN_NAVIGATION_TYPE);
        HostRun.idle(100);
        Dialog guide = HostRun.dialog();
        assertTrue(guide instanceof PlusLockUseGuideDialog);
        guide.dismiss();
        HostRun.idle(50);
        // Dismissing the guide stores the flag that keeps it from showing again.
        assertTrue(PlusLockManager.getBoolean(app(), "pluslock_lockscreen_guide_dialog_show", false));
    }

    /**
     * Sends a down at fromX, then a move and an up at toX, all at y 500 and 50 ms apart. The same
     * view gets all three, so it sees one whole gesture, and idle lets the work the gesture queued
     * run.
     */
    static void swipe(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 500, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, 500, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 500, 0));
        HostRun.idle(50);
    }

    static void clickInfoButton(PlusLockActivity lock) {
        // the header's information button (id 4 of the header; the slide view has its own id 4 badge)
        View header = ((ViewGroup) ((ViewGroup) lock.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        header.findViewById(4).performClick();
        HostRun.idle(50);
    }

    /**
     * Searches depth-first in child order and returns the first view of the type. A matching
     * ViewGroup is returned before its children are searched, and null is returned when nothing
     * matches.
     */
    static <T> T find(ViewGroup root, Class<T> type) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (type.isInstance(child)) return type.cast(child);
            if (child instanceof ViewGroup) {
                T found = find((ViewGroup) child, type);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void collect(ViewGroup root, EditText[] inputs) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof EditText) {
                // The first EditText found fills slot 0 and each later one overwrites slot 1, so
                // with three inputs slot 1 ends up holding the third.
                inputs[inputs[0] == null ? 0 : 1] = (EditText) child;
            } else if (child instanceof ViewGroup) {
                collect((ViewGroup) child, inputs);
            }
        }
    }
}
