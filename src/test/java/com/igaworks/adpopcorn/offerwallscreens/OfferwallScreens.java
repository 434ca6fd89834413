package com.igaworks.adpopcorn.offerwallscreens;

import static com.igaworks.adpopcorn.testsupport.HostRun.find;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.igaworks.adpopcorn.OfferListView;
import com.igaworks.adpopcorn.style.ApStyleManager;
import com.igaworks.adpopcorn.testsupport.HostRun;

import java.lang.reflect.Field;

/** What the offerwall screen tests share: list replies, and a user's taps on the screen's list and dialogs. */
final class OfferwallScreens {

    static final String ICON = "https://contents.offerwall.example/offerwall/icon_shop.png";

    private OfferwallScreens() {
    }

    /** A campaign of the list reply. */
    static String campaign(String key, int type, String title) {
        return "{\"Key\":\"" + key + "\",\"Auth\":\"auth-" + key + "\",\"PartiTypeCode\":" + type + ",\"Title\":\"" + title
                + "\",\"Desc\":\"Earn points\",\"Reward\":\"50\",\"RewardDetail\":\"{\\\"Quantity\\\":50,\\\"Unit\\\":\\\"P\\\"}\",\"IconImgURL\":\""
                + ICON + "\",\"FeedTitle\":\"" + title + "\",\"FeedDesc\":\"Earn 50 P\",\"FeedMainImgURL\":\"" + ICON + "\"}";
    }

    /** A campaign list reply: one page of totalPages. */
    static String list(int totalPages, String... campaigns) {
        return "{\"Result\":true,\"ResultCode\":1,\"TotalPageIdx\":" + totalPages + ",\"RewardCurrency\":\"P\",\"Campaigns\":["
                + String.join(",", campaigns) + "]}";
    }

    /** The list reply with one more section (WebtoonCampaigns, CPMCampaigns, NewsCampaigns) of these items. */
    static String with(String listReply, String section, String... items) {
        return listReply.substring(0, listReply.length() - 1) + ",\"" + section + "\":[" + String.join(",", items) + "]}";
    }

    /** A webtoon, CPM or news item of the list reply (its own section's keys). */
    static String item(int id, int type, String title) {
        return "{\"Id\":" + id + ",\"Key\":\"key-" + id + "\",\"PartiTypeCode\":" + type + ",\"IntegrationTypeCode\":40,\"Title\":\"" + title
                + "\",\"Reward\":10,\"ClickUrl\":\"https://contents.offerwall.example/page/" + id + "\",\"ImageUrl\":\"" + ICON
                + "\",\"RewardConditionSec\":1,\"WebViewScrollThreshold\":100,\"Series\":[\"ep1\"],"
                + "\"ImpressionURLs\":[\"https://contents.offerwall.example/track/cpm?event=impression\"],"
                + "\"ClickTrackingURLs\":[\"https://contents.offerwall.example/track/cpm?event=click\"]}";
    }

    /** A fresh run: no style left from an earlier wall, the list reply seeded. */
    static HostRun run(String listReply) throws Exception {
        ApStyleManager.clearCustomOfferwallStyle();
        HostRun run = new HostRun();
        run.server.answer("/v1/sdk/media/offerwall", listReply);
        return run;
    }

    /** The offerwall view the screen shows. */
    static View wall(Activity screen) {
        return ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
    }


    /** Taps the control that shows this text (the text or the nearest clickable view around it). */
    static void click(View root, String text) {
        View view = text(root, text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
    }

    static TextView text(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Which of these campaign titles the wall's list shows, in the order given. */
    static String titles(View wall, String... candidates) {
        OfferListView list = find(wall, OfferListView.class);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        StringBuilder shown = new StringBuilder();
        for (String title : candidates) {
            if (row(list, title) != null) shown.append(title).append(';');
        }
        return shown.toString();
    }

    private static View row(OfferListView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), title) != null) return list.getChildAt(i);
        }
        return null;
    }

    /** Taps the list row of the campaign with this title. */
    static void tap(View wall, String title) {
        OfferListView list = find(wall, OfferListView.class);
        titles(wall);
        View row = row(list, title);
        if (row == null) throw new AssertionError("no row " + title);
        list.performItemClick(row, list.getPositionForView(row), 0);
    }

    /** Taps, in the showing dialog, the button that the wall gave it as its participate action (the wall's field of that name). */
    static void participate(View wall, String listenerField) throws Exception {
        Field field = wall.getClass().getDeclaredField(listenerField);
        field.setAccessible(true);
        View.OnClickListener action = (View.OnClickListener) field.get(wall);
        View[] button = new View[1];
        if (!HostRun.until(() -> HostRun.dialog() != null && (button[0] = withListener(HostRun.dialog().getWindow().getDecorView(), action)) != null, 3000))
            throw new AssertionError("no dialog with a participate button");
        button[0].performClick();
    }

    private static View withListener(View root, View.OnClickListener listener) {
        if (shadowOf(root).getOnClickListener() == listener) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withListener(((ViewGroup) root).getChildAt(i), listener);
                if (found != null) return found;
            }
        }
        return null;
    }
}
