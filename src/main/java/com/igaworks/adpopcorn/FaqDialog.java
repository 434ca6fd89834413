package com.igaworks.adpopcorn;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * The FAQ that the ONE store offerwall's top bar opens: the FAQ lines of the string table, a close
 * button, and an inquiry button that closes this dialog and runs the given listener.
 */
class FaqDialog extends DialogUtils.CommonDialog {

    FaqDialog(Context context, int theme, AppConfig strings, View.OnClickListener inquiryListener) {
        this(context, theme, strings, inquiryListener, new Dialog[1]);
    }

    private FaqDialog(Context context, int theme, AppConfig strings, View.OnClickListener inquiryListener, Dialog[] self) {
        super(context, theme, strings.faqHeader,
                strings.faqLine1 + "\n" + strings.faqLine2 + "\n" + strings.faqLine3 + "\n" + strings.faqLine4, -1,
                strings.csTitle, v -> {
                    self[0].dismiss();
                    inquiryListener.onClick(v);
                }, strings.closeText, v -> self[0].dismiss(), false);
        self[0] = this;
    }
}
