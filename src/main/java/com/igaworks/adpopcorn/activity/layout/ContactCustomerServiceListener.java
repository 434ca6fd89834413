/*
 * Click handler that ContactHelpListener hands to its help dialog; it closes the wall's open alert
 * dialog and then opens the wall's customer-service dialog.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.view.View;

class ContactCustomerServiceListener implements android.view.View.OnClickListener
{

    /** 外层的 ContactHelpListener */
    final ContactHelpListener parent;

    ContactCustomerServiceListener(ContactHelpListener parent)
    {
        this.parent = parent;
    }

    /**
     * 关闭弹窗后显示客服弹窗。
     */
    public void onClick(View v)
    {
        parent.wall.dismissAlertDialog();
        parent.wall.showCustomerServiceDialog();
    }
}
