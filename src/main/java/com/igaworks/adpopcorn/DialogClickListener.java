/*
 * On click, opens a FaqDialog themed for the owner's context, wired so its action shows the
 * owner's info dialog. Any exception from building or showing the dialog is printed and swallowed.
 */
package com.igaworks.adpopcorn;

import android.view.View;

class DialogClickListener implements View.OnClickListener {
    final OneStoreOfferwallView owner;

    DialogClickListener(OneStoreOfferwallView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        try {
            new FaqDialog(owner.context, DialogUtils.getThemeId(owner.context), owner.strings, new DialogActionListener(this)).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
