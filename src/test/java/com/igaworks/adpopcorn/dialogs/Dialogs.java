package com.igaworks.adpopcorn.dialogs;

import static com.igaworks.adpopcorn.testsupport.HostRun.find;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.igaworks.adpopcorn.DialogUtils;
import com.igaworks.adpopcorn.OfferListView;
import com.igaworks.adpopcorn.testsupport.HostRun;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** What the dialog tests share: finding and tapping the controls of a showing dialog as a user would. */
final class Dialogs {

    private Dialogs() {
    }

    /** A campaign of the offerwall list reply; more: further fields, each after a comma. */
    static String campaign(String key, int type, String title, String more) {
        return "{\"Key\":\"" + key + "\",\"Auth\":\"auth-" + key + "\",\"PartiTypeCode\":" + type + ",\"Title\":\"" + title
                + "\",\"Desc\":\"Earn points\",\"Reward\":\"50\",\"RewardDetail\":\"{\\\"Quantity\\\":50,\\\"Unit\\\":\\\"P\\\"}\",\"IconImgURL\":\""
                + "https://contents.offerwall.example/offerwall/icon_shop.png\",\"FeedTitle\":\"" + title + "\",\"FeedDesc\":\"Earn 50 P by visiting\",\"FeedMainImgURL\":\""
                + "https://contents.offerwall.example/offerwall/icon_shop.png\"" + more + "}";
    }

    /** Taps the row of the wall's campaign list that shows this title. */
    static void tap(View wall, String title) {
        OfferListView list = find(wall, OfferListView.class);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        View row = text(list, title);
        if (row == null) throw new AssertionError("no row " + title);
        while (row.getParent() != list) row = (View) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
        HostRun.until(() -> showing(Dialog.class) != null && !(showing(Dialog.class) instanceof DialogUtils.LoadingDialog), 3000);
    }

    /** The latest showing dialog of this class, or null. */
    static <T extends Dialog> T showing(Class<T> type) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (type.isInstance(shown.get(i)) && shown.get(i).isShowing()) return type.cast(shown.get(i));
        }
        return null;
    }

    /** The latest dialog of this class that was shown, or null. */
    static <T extends Dialog> T shown(Class<T> type) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (type.isInstance(shown.get(i))) return type.cast(shown.get(i));
        }
        return null;
    }

    static View view(Dialog dialog) {
        return dialog.getWindow().getDecorView();
    }

    /** The view showing this text. */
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

    /** The row of the dialog's list that shows this text, or null. */
    static View row(View root, String text) {
        AdapterView<?> list = find(root, AdapterView.class);
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, (ViewGroup) list);
            if (text(row, text) != null) return row;
        }
        return null;
    }

    /** Picks the row of the dialog's list that shows this text. */
    static void pick(View root, String text) {
        AdapterView<?> list = find(root, AdapterView.class);
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, (ViewGroup) list);
            if (text(row, text) != null) {
                list.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }


    /** The input field showing this hint. */
    static EditText hint(View root, String hint) {
        if (root instanceof EditText && hint.contentEquals(((EditText) root).getHint())) return (EditText) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                EditText found = hint(((ViewGroup) root).getChildAt(i), hint);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the control that shows this text (the text or the nearest clickable view around it). */
    static void click(View root, String text) {
        View view = text(root, text);
        if (view == null) throw new AssertionError("no " + text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
    }

    /** Taps the check box in front of this label. */
    static void check(View root, String label) {
        ((ViewGroup) text(root, label).getParent()).getChildAt(0).performClick();
    }

    /** The text of the latest toast. */
    static String toast() {
        View view = ShadowToast.getLatestToast().getView();
        while (view instanceof ViewGroup) view = ((ViewGroup) view).getChildAt(0);
        return ((TextView) view).getText().toString();
    }
}
