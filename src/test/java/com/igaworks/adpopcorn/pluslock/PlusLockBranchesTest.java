/*
 * Covers the lock screen's failure and edge branches: refused or cancelled permissions, a refused
 * activation, failed or odd content loads, an empty join reply, the reward cap and a lost unlock
 * reward. Each test prepares the device and lock screen through PlusLockRun and overrides one
 * server path with server.answer before the job asks for it. It then checks host EVENTS, recorded
 * requests, stored lock screen values, dialogs and toasts. Swipes reuse PlusLockJobsTest.swipe:
 * from x 600 to 100 is the unlock side, from 100 to 600 is the ad side.
 */
package com.igaworks.adpopcorn.pluslock;

import static com.igaworks.adpopcorn.pluslock.PlusLockRun.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.provider.Settings;

import com.igaworks.adpopcorn.example.ExampleHostActivity;
import com.igaworks.adpopcorn.pluslock.activity.PlusLockActivity;
import com.igaworks.adpopcorn.pluslock.core.PlusLockManager;
import com.igaworks.adpopcorn.pluslock.dialog.LockDialogs;
import com.igaworks.adpopcorn.pluslock.view.LockScreenView;
import com.igaworks.adpopcorn.testsupport.HostRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The branches the lock screen jobs rest on: permissions, refusals, failed loads, the reward cap, lost rewards. */
@RunWith(RobolectricTestRunner.class)
public class PlusLockBranchesTest {

    @Test
    public void missingPermissionAsksThenReportsThenPointsToSettings() throws Exception {
        // With device() given no permissions, activation asks for GET_ACCOUNTS first and sends no
        // activation request.
        PlusLockRun.device();
        HostRun run = new HostRun().run("activateLockScreen");
        assertEquals("android.permission.GET_ACCOUNTS", shadowOf(run.host).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(run.server.requests("/ActivatePlusLockBEQ").isEmpty());

        // Denying both requested permissions makes the host hear a failure with code -1.
        PlusLockManager.getInstance(run.host).onRequestPermissionsResult(run.host, 0, PlusLockRun.PERMISSIONS,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(ExampleHostActivity.EVENTS.contains("activate failed -1"));

        // Asking again after a denial shows a dialog whose Settings button leads to this app's
        // details settings, and the lock screen stays off.
        run.run("activateLockScreen");
        assertTrue(PlusLockRun.click(HostRun.dialog().getWindow().getDecorView(), "Settings"));
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, PlusLockRun.nextActivity(run.host).getAction());
        assertFalse(IgawPlusLock.IsActivateLockScreen(app()));
    }

    @Test
    public void cancelledPermissionPromptActivatesNothing() throws Exception {
        PlusLockRun.device();
        HostRun run = new HostRun().run("activateLockScreen");
        // Empty arrays are what Android passes when the permission prompt is cancelled, and they
        // are handled like a denial.
        PlusLockManager.getInstance(run.host).onRequestPermissionsResult(run.host, 0, new String[0], new int[0]);
        assertTrue(ExampleHostActivity.EVENTS.contains("activate failed -1"));
        assertTrue(run.server.requests("/ActivatePlusLockBEQ").isEmpty());
        assertFalse(IgawPlusLock.IsActivateLockScreen(app()));
    }

    @Test
    public void lockScreenTurnsOnAndShowsWithoutTheStoragePermissionOnAndroid13() throws Exception {
        // Only GET_ACCOUNTS is granted, with the storage permission left out.
        PlusLockRun.device("android.permission.GET_ACCOUNTS");
        HostRun run = new HostRun().run("lockScreen");
        assertTrue(HostRun.until(() -> ExampleHostActivity.EVENTS.contains("activate true"), 3000));
        PlusLockRun.service(run);
        // screenOff returns the lock screen activity the running service opened.
        assertNotNull(PlusLockRun.screenOff());
    }

    @Test
    public void refusedActivationStaysOff() throws Exception {
        PlusLockRun.device(PlusLockRun.PERMISSIONS);
        HostRun run = new HostRun();
        // A reply with Result false passes its ResultCode, 3000, to the host. The lock screen
        // stays inactive and no service is started.
        run.server.answer("/ActivatePlusLockBEQ", "{\"Result\":false,\"ResultCode\":3000,\"ResultMsg\":\"not allowed\"}");
        run.run("lockScreen");
        assertTrue(HostRun.until(() -> ExampleHostActivity.EVENTS.contains("activate failed 3000"), 3000));
        assertFalse(IgawPlusLock.IsActivateLockScreen(app()));
        assertFalse(PlusLockRun.startedService(IgawPlusLockService.class));
    }

    @Test
    public void failedContentsLoadClosesTheLockScreenAndAsksAgain() throws Exception {
        HostRun run = new HostRun();
        // One contents reply is null and the display ad reply is not JSON.
        run.server.answer("/GetContentsBEQ", r -> null);
        run.server.answer("/getdisplayadcontentsbeq", "not json");
        PlusLockActivity lock = PlusLockRun.lockScreen(run, IgawPlusLock.LockScreenType.CONTENTS_SLIDE_TYPE);
        // The failed load finishes the lock screen, and a second contents request follows within
        // 4000 ms.
        assertTrue(lock.isFinishing());
        assertTrue(HostRun.until(() -> run.server.requests("/GetContentsBEQ").size() == 2, 4000));
    }

    @Test
    public void aPatternThatLeavesOutATypeStillOpensTheLockScreen() throws Exception {
        HostRun run = new HostRun();
        // Reads the file relative to the working directory and replaces only its DisplayPattern,
        // dropping the last entry of "1,2,3,4".
        String contents = new String(Files.readAllBytes(Paths.get("stubs/data/ap/v3/sdk/pluslock/pluslockservice.svc/GetContentsBEQ.json")), StandardCharsets.UTF_8);
        run.server.answer("/GetContentsBEQ", contents.replace("\"DisplayPattern\":\"1,2,3,4\"", "\"DisplayPattern\":\"1,2,3\""));
        PlusLockActivity lock = PlusLockRun.lockScreen(run, IgawPlusLock.LockScreenType.CONTENTS_SLIDE_TYPE);
        assertFalse(lock.isFinishing());
    }

    @Test
    public void emptyJoinReplyHidesTheLoadingAndSaysSo() throws Exception {
        HostRun run = new HostRun();
        // An empty body for the join is the case under test.
        run.server.answer("/JoinPlusLock", "");
        PlusLockRun.lockScreen(run, IgawPlusLock.LockScreenType.CONTENTS_SLIDE_TYPE);
        // A swipe from x 100 to 600 goes to the ad side, and confirming with OK sends the join.
        PlusLockJobsTest.swipe(LockScreenView.instance, 100, 600);
        assertTrue(PlusLockRun.click(HostRun.dialog().getWindow().getDecorView(), "OK"));
        assertTrue(HostRun.until(() -> !run.server.requests("/JoinPlusLock").isEmpty(), 3000));
        // Waits until the dialog on top is no longer the loading dialog, and then the generic
        // error toast is checked.
        assertTrue(HostRun.until(() -> !(HostRun.dialog() instanceof LockDialogs.LoadingDialog), 3000));
        assertEquals("Something went wrong. Please try again later.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rewardCapStopsUnlockRewards() throws Exception {
        HostRun run = new HostRun();
        // An unlock reply with Result false and ResultCode 7130 is the case under test.
        run.server.answer("/UnlockScreenBEQ", "{\"Result\":false,\"ResultCode\":7130}");
        PlusLockRun.lockScreen(run, IgawPlusLock.LockScreenType.CONTENTS_SLIDE_TYPE);
        PlusLockJobsTest.swipe(LockScreenView.instance, 600, 100);
        // After that reply the stored pluslock_current_cph becomes "100", and the daily limit
        // toast is shown.
        assertTrue(HostRun.until(() -> "100".equals(PlusLockManager.getString(app(), "pluslock_current_cph", "")), 3000));
        assertEquals("You have reached today's reward limit.", ShadowToast.getTextOfLatestToast());

        // A new lock screen and another unlock swipe send no further unlock request, so the count
        // stays at one.
        PlusLockRun.screenOff();
        PlusLockJobsTest.swipe(LockScreenView.instance, 600, 100);
        HostRun.idle(500);
        assertEquals(1, run.server.requests("/UnlockScreenBEQ").size());
    }

    @Test
    public void lostUnlockRewardIsSentLater() throws Exception {
        HostRun run = new HostRun();
        // A null unlock reply means the reward cannot be delivered.
        run.server.answer("/UnlockScreenBEQ", r -> null);
        PlusLockRun.lockScreen(run, IgawPlusLock.LockScreenType.CONTENTS_SLIDE_TYPE);
        // The controller is kept so the lock screen's lifecycle can be driven to destroy below.
        ActivityController<PlusLockActivity> lock = PlusLockRun.screenOffController();
        PlusLockJobsTest.swipe(LockScreenView.instance, 600, 100);
        // The unsent reward is kept as pending JSON, here with Reward "2".
        assertTrue(HostRun.until(() -> PlusLockManager.getString(app(), "pluslock_pending_point_json", "").contains("\"Reward\":\"2\""), 3000));

        // Destroying the lock screen sends the loss-collect request for the pending reward.
        lock.pause().stop().destroy();
        assertTrue(HostRun.until(() -> !run.server.requests("/UnlockScreenLossCollectBEQ").isEmpty(), 3000));
        // The default "x" makes isEmpty pass only when an empty string is actually stored, not
        // when the key is absent.
        assertTrue(HostRun.until(() -> PlusLockManager.getString(app(), "pluslock_pending_point_json", "x").isEmpty(), 2000));
    }
}
