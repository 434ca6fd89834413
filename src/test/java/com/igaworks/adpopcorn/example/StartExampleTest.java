package com.igaworks.adpopcorn.example;

import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.igaworks.adpopcorn.testsupport.HostRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.AdServerStandIn;

/**
 * The start: runs the example host app on the job named by -Djob=NAME (the README's start command; -Dlandscape=true
 * holds the device in landscape first, -DscreenOff=true then turns the device's screen off,
 * -Dtap=TEXT,@X:Y,@X1:Y1>X2:Y2,HINT=TEXT... taps the views showing those texts,
 * taps or drags at points of the top window's picture, types into the fields with those hints, -Dpage=NAME(ARG);...
 * calls the shown web page's JavaScript-interface methods as its script would, -Dinstalled=PACKAGE installs a
 * package), prints the screen that opened, the callbacks, the web pages, what the stand-in server was sent, and
 * writes a picture of the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExampleTest {

    @Test
    public void startsTheNamedJob() throws Exception {
        String job = System.getProperty("job", "host");
        // the user holds the device in landscape
        if (Boolean.getBoolean("landscape")) RuntimeEnvironment.setQualifiers("+land");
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
        for (String text : System.getProperty("tap", "").split(",")) {
            Matcher point = Pattern.compile("@([\\d.]+):([\\d.]+)(>([\\d.]+):([\\d.]+))?").matcher(text);
            if (point.matches()) {
                // a tap at a point of the top window's picture, or a drag from it to a second point in a few moves
                float x = Float.parseFloat(point.group(1)), y = Float.parseFloat(point.group(2));
                boolean drag = point.group(3) != null;
                float dx = drag ? Float.parseFloat(point.group(4)) - x : 0, dy = drag ? Float.parseFloat(point.group(5)) - y : 0;
                float[][] path = new float[drag ? 5 : 1][];
                for (int i = 0; i < path.length; i++) path[i] = new float[] {x + dx * i / 4, y + dy * i / 4};
                run.touch(path);
            } else if (text.contains("=")) {
                String hint = text.substring(0, text.indexOf('='));
                if (!run.type(hint, text.substring(text.indexOf('=') + 1))) System.out.println("== no field: " + hint);
            } else if (!text.isEmpty() && !run.tap(text)) System.out.println("== no view: " + text);
        }
        Matcher call = Pattern.compile("(\\w+)\\((.*?)\\)(;|$)").matcher(System.getProperty("page", ""));
        while (call.find()) {
            if (!run.callPage(call.group(1), call.group(2))) System.out.println("== no page method: " + call.group(1));
        }
        if (!System.getProperty("installed", "").isEmpty()) {
            // the device installs the package (an install campaign's completion): the system hands PACKAGE_ADDED with its
            // package: data to the receivers the manifest declares for it (Robolectric's sendBroadcast matches no data)
            Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + System.getProperty("installed")));
            for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(added)) receiver.onReceive(app, added);
            run.settle();
        }
        Activity screen = run.shownScreen();
        Dialog dialog = HostRun.dialog();
        System.out.println("== job: " + job);
        System.out.println("== screen opened: " + screen.getClass().getName() + (dialog == null ? "" : " with dialog " + dialog.getClass().getName()));
        for (String e : ExampleHostActivity.EVENTS) System.out.println("== callback: " + e);
        for (View root : run.shownRoots()) {
            for (WebView web : HostRun.all(root, WebView.class)) System.out.println("== web page: " + shadowOf(web).getLastLoadedUrl());
        }
        for (AdServerStandIn.Request r : run.server.requests()) System.out.println("== server was sent: " + r);
        File png = HostRun.picture((dialog != null ? dialog.getWindow() : screen.getWindow()).getDecorView(), job);
        System.out.println("== picture: " + png);
        assertTrue(ExampleHostActivity.JOBS.containsKey(job));
    }
}
