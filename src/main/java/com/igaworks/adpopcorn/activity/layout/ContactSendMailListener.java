/*
 * Click handler for the send-mail button of ContactHelpListener's dialog; it closes the wall's
 * alert dialog first and then asks the wall to send mail to the support address.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.view.View;

class ContactSendMailListener implements android.view.View.OnClickListener
{
    /** 外层的 ContactHelpListener */
    final ContactHelpListener parent;

    ContactSendMailListener(ContactHelpListener parent)
    {
        this.parent = parent;
    }

    /** "发邮件"按钮点击监听器：关闭弹窗并发送邮件 */
    public void onClick(View v)
    {
        parent.wall.dismissAlertDialog();
        parent.wall.sendMail("help@support.example");
    }
}
