package com.igaworks.adpopcorn.example;

import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.igaworks.adpopcorn.testsupport.HostRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import standin.AdServerStandIn;

/**
 * The start: runs the example host app on the job named by -Djob=NAME (the README's start command; -DscreenOff=true
 * then turns the device's screen off), prints the
 * screen that opened, the callbacks, what the stand-in server was sent, and writes a picture of the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExampleTest {

    @Test
    public void startsTheNamedJob() throws Exception {
        String job = System.getProperty("job", "host");
        HostRun run = new HostRun();
        run.startServices = true;
        // the user has granted the host app the permissions its manifest asks for
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        run.run(job);
        if (Boolean.getBoolean("screenOff")) {
            // the device's screen goes off (the lock screen's trigger)
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
            run.settle();
        }
        Activity screen = run.screen();
        Dialog dialog = HostRun.dialog();
        System.out.println("== job: " + job);
        System.out.println("== screen opened: " + screen.getClass().getName() + (dialog == null ? "" : " with dialog " + dialog.getClass().getName()));
        for (String e : ExampleHostActivity.EVENTS) System.out.println("== callback: " + e);
        for (AdServerStandIn.Request r : run.server.requests()) System.out.println("== server was sent: " + r);
        File png = HostRun.picture((dialog != null ? dialog.getWindow() : screen.getWindow()).getDecorView(), job);
        System.out.println("== picture: " + png);
        assertTrue(ExampleHostActivity.JOBS.containsKey(job));
    }
}
