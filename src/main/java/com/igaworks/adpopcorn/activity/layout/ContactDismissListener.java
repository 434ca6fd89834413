/*
 * Click handler for the cancel button of ContactHelpListener's dialog; it reaches the wall through
 * that parent listener and only closes the alert dialog.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.view.View;

class ContactDismissListener implements android.view.View.OnClickListener
{
    /** 外层的 ContactHelpListener */
    final ContactHelpListener parent;

    ContactDismissListener(ContactHelpListener parent)
    {
        this.parent = parent;
    }

    /** "取消"按钮点击监听器：直接关闭弹窗 */
    public void onClick(View v)
    {
        parent.wall.dismissAlertDialog();
    }
}
