package com.igaworks.adpopcorn.v2.offerwall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.igaworks.adpopcorn.example.ExampleHostActivity;
import com.igaworks.adpopcorn.testsupport.HostRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import standin.AdServerStandIn;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchOfferwallTest {
    static void dump(View v, String ind) {
        String extra = "";
        if (v instanceof android.widget.TextView) extra = " '" + ((android.widget.TextView) v).getText() + "'";
        if (v instanceof android.widget.AdapterView) extra = " adapter=" + ((android.widget.AdapterView<?>) v).getAdapter() + " count=" + ((android.widget.AdapterView<?>) v).getCount();
        System.out.println(ind + v.getClass().getSimpleName() + " id=" + v.getId() + " vis=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight() + extra);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }

    @Test
    public void scratch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bundle meta = new Bundle();
        meta.putString("igaworks_app_key", "123456789");
        meta.putString("igaworks_hash_key", "abcdef0123456789");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        org.robolectric.shadows.ShadowLog.stream = System.out;
        HostRun run = new HostRun().run(System.getProperty("job", "v2AdSpotOfferwall"));
        for (int i = 0; i < 100; i++) { shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)); Thread.sleep(20); }
        run.settle();
        for (int i = 0; i < 100; i++) { shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)); Thread.sleep(20); }
        Activity screen = run.screen();
        java.util.Map<String,String> m = new java.util.HashMap<>(); m.put("placement_key","x");
        try { System.out.println("PARAMS " + new com.igaworks.adpopcorn.v2.net.IgawAdpopcornController(run.host).setupCommonParams(m, 0, true)); } catch (Throwable t) { t.printStackTrace(System.out); }
        try { System.out.println("URL " + com.igaworks.adpopcorn.v2.net.IgawAdpopcornConfiguration.getInstance(run.host).REQ_DOMAIN); } catch (Throwable t) { t.printStackTrace(System.out); }
        System.out.println("SCREEN " + screen + " init=" + com.igaworks.adpopcorn.v2.core.IgawAdpopcornSDK.getSDKInstance(run.host, false).isBeInitialized());
        for (String e : ExampleHostActivity.EVENTS) System.out.println("EVENT " + e);
        for (AdServerStandIn.Request r : run.server.requests()) System.out.println("REQ " + r);
        System.out.println("DIALOG " + HostRun.dialog());
        dump(screen.getWindow().getDecorView(), "");
        HostRun.picture(screen.getWindow().getDecorView(), "scratch");
    }
}
