/*
 * Opens a help dialog on the offer wall whose title, message and button labels come from the
 * wall's strings. The send-mail, cancel and extra callbacks go to ContactSendMailListener,
 * ContactDismissListener and ContactCustomerServiceListener, and each reaches the wall through
 * this object's wall field. Any open alert dialog is dismissed first, and the new dialog replaces
 * it in wall.alertDialog. If building or showing the dialog throws, mail is sent at once instead.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.view.View;

import com.igaworks.adpopcorn.activity.dialog.MessageDialog;

/**
 * 联系客服按钮的点击监听器。
 * 显示确认弹窗，可发送邮件或关闭弹窗。
 */
class ContactHelpListener implements android.view.View.OnClickListener
{

    /** 所属的 ApOfferWallLayout */
    final ApOfferWallLayout wall;

    ContactHelpListener(ApOfferWallLayout wall)
    {
        this.wall = wall;
    }

    /**
     * 联系客服按钮点击时，弹出联系确认弹窗；
     * 弹窗无法显示时直接发送邮件。
     */
    public void onClick(View view)
    {
        try
        {
            wall.dismissAlertDialog();

            String title = wall.strings.helpTitle;
            String msg = wall.strings.helpMessage;
            String btnLeft = wall.strings.sendMailText;
            String btnCenter = wall.strings.cancelText;

            wall.alertDialog = new MessageDialog(wall.context, wall.dialogTheme,
                title, msg,
                btnLeft, new ContactSendMailListener(this),
                btnCenter, new ContactDismissListener(this),
                wall.isLandscapeMode(wall.context, false),
                new ContactCustomerServiceListener(this));
            // With cancel turned off, back presses and outside taps do not close the dialog, so
            // one of its own buttons has to.
            wall.alertDialog.setCancelable(false);
            wall.alertDialog.show();
        }
        catch(Exception e)
        {
            e.printStackTrace();
            wall.sendMail("help@support.example");
        }
    }
}
