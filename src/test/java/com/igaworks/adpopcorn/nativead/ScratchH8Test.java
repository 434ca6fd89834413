package com.igaworks.adpopcorn.nativead;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.igaworks.adpopcorn.AdpopcornManager;
import com.igaworks.adpopcorn.example.ExampleHostActivity;
import com.igaworks.adpopcorn.testsupport.HostRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;

import standin.AdServerStandIn;

/** SCRATCH (helper 8, to delete). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchH8Test {
    static {
        if (!ExampleHostActivity.JOBS.containsKey("nativeReward")) ScratchH8Jobs.registerNativeAds(ExampleHostActivity.JOBS);
    }

    @Before
    public void fresh() throws Exception {
        Field instance = AdpopcornManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private void show(String job) throws Exception {
        HostRun run = new HostRun().run(job);
        HostRun.idle(3500);
        run.settle();
        System.out.println("=== " + job + " screen " + run.screen().getClass().getSimpleName());
        for (String e : ExampleHostActivity.EVENTS) System.out.println("=== event " + e);
        for (AdServerStandIn.Request r : run.server.requests()) System.out.println("=== sent " + r);
        Dialog d = HostRun.dialog();
        System.out.println("=== dialog " + d);
        dump(run.host.getWindow().getDecorView(), "");
        HostRun.picture((d != null ? d.getWindow() : run.screen().getWindow()).getDecorView(), "scratch-" + job);
    }

    static void dump(View v, String ind) {
        System.out.println("=== view " + ind + v.getClass().getSimpleName() + " " + v.getWidth() + "x" + v.getHeight() + (v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : ""));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }

    @Test public void nativeReward() throws Exception { show("nativeReward"); }
    @Test public void nativeRewardCPM() throws Exception { show("nativeRewardCPM"); }
    @Test public void customReward() throws Exception { show("customReward"); }
    @Test public void customRewardCPM() throws Exception { show("customRewardCPM"); }
    @Test public void rewardNativeAd() throws Exception { show("rewardNativeAd"); }
    @Test public void rewardCustomNativeAd() throws Exception { show("rewardCustomNativeAd"); }
}
