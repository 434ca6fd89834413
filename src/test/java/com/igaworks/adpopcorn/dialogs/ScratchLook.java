package com.igaworks.adpopcorn.dialogs;

import static com.igaworks.adpopcorn.dialogs.Dialogs.*;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.igaworks.adpopcorn.AppConfig;
import com.igaworks.adpopcorn.OfferListView;
import com.igaworks.adpopcorn.testsupport.HostRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** scratch: pictures of the dialogs (not kept) */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchLook {
    static void dump(View v, String ind) {
        String t = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
        System.out.println(ind + v.getClass().getSimpleName() + t + (v.hasOnClickListeners() ? " [click]" : "") + (v.getVisibility() != 0 ? " hidden" : ""));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + " ");
    }

    static void shot(String name) throws Exception {
        Dialog d = showing(Dialog.class);
        System.out.println("== " + name + ": " + (d == null ? null : d.getClass().getName()));
        if (d != null) { HostRun.picture(view(d), "dlg-" + name); }
    }

    @Test
    public void look() throws Exception {
        String job = System.getProperty("look", "onestore");
        HostRun run = new HostRun();
        AppConfig s = AppConfig.getInstance();
        run.run("openOnestoreOfferWall");
        View wall = run.screen().getWindow().getDecorView();
        OfferListView list = find(wall, OfferListView.class);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        View row = text(list, "Visit the spring sale");
        while (row.getParent() != list) row = (View) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
        HostRun.until(() -> false, 1500);
        shot("feed");
        if (HostRun.dialog() != null) dump(view(HostRun.dialog()), "");
        showing(Dialog.class).dismiss();
        click(wall, "Locked");
        HostRun.until(() -> false, 1500);
        shot("history");
        showing(Dialog.class).dismiss();
        View top = text(wall, "안내");
        if (top != null) { top.performClick(); HostRun.until(() -> false, 500); shot("faq"); showing(Dialog.class).dismiss(); }
        click(wall, s.faqLabel);
        HostRun.until(() -> false, 1500);
        shot("cs");
        for (Object r : run.server.requests()) System.out.println("== sent " + r);
    }
}
