package com.igaworks.adpopcorn.pluslock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.igaworks.adpopcorn.pluslock.activity.PlusLockActivity;
import com.igaworks.adpopcorn.pluslock.core.PlusLockManager;
import com.igaworks.adpopcorn.testsupport.HostRun;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.util.Arrays;

/** Device-side steps of the lock screen tests: permissions, the service the host started, screen off. */
final class PlusLockRun {
    static final String[] PERMISSIONS = {"android.permission.GET_ACCOUNTS", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private PlusLockRun() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The permissions the host app's manifest grants. */
    static void device(String... permissions) {
        PackageInfo info = shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName());
        info.requestedPermissions = permissions;
        info.requestedPermissionsFlags = new int[permissions.length];
        Arrays.fill(info.requestedPermissionsFlags, PackageInfo.REQUESTED_PERMISSION_GRANTED);
        shadowOf(app()).grantPermissions(permissions);
    }

    /** Runs the service the host app asked for, and waits until it has loaded the lock screen contents. */
    static ServiceController<IgawPlusLockService> service(HostRun run) {
        if (!startedService(IgawPlusLockService.class)) throw new AssertionError("the lock screen service was not started");
        ServiceController<IgawPlusLockService> service = Robolectric.buildService(IgawPlusLockService.class).create().startCommand(0, 1);
        HostRun.until(() -> !run.server.requests("/GetContentsBEQ").isEmpty(), 5000);
        HostRun.idle(400);
        return service;
    }

    /** Turns the screen off and builds the lock screen the service opens (null when none opens). */
    static ActivityController<PlusLockActivity> screenOffController() {
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        HostRun.idle(100);
        Intent next = shadowOf(app()).getNextStartedActivity();
        if (next == null || next.getComponent() == null || !PlusLockActivity.class.getName().equals(next.getComponent().getClassName())) {
            return null;
        }
        return Robolectric.buildActivity(PlusLockActivity.class, next).setup();
    }

    static PlusLockActivity screenOff() {
        ActivityController<PlusLockActivity> lock = screenOffController();
        return lock == null ? null : lock.get();
    }

    /** Activation, service and lock screen, as a host app sets them up with the given lock screen type. */
    static PlusLockActivity lockScreen(HostRun run, int uxType) {
        device(PERMISSIONS);
        IgawPlusLock.setLockScreenType(app(), uxType);
        run.run("lockScreen");
        service(run);
        return screenOff();
    }

    /** Whether the service was asked to start (other started services are skipped). */
    static boolean startedService(Class<?> service) {
        for (Intent i = shadowOf(app()).getNextStartedService(); i != null; i = shadowOf(app()).getNextStartedService()) {
            if (i.getComponent() != null && service.getName().equals(i.getComponent().getClassName())) return true;
        }
        return false;
    }

    static boolean click(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.hasOnClickListeners()) {
            return root.performClick();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (click(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    static Intent nextActivity(Activity from) {
        Intent next = shadowOf(app()).getNextStartedActivity();
        return next != null ? next : shadowOf(from).getNextStartedActivity();
    }
}
