/*
 * Opens the same non-cancelable help dialog as ContactHelpListener, with the same title, message
 * and button labels. Here the two buttons and the extra callback go to HelpEmailListener,
 * CloseMenuListener and CloseAndRefreshListener, and each is given this object. The open alert
 * dialog is dismissed first and the new one replaces it in wall.alertDialog. If anything throws
 * while building or showing it, mail is sent directly.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.view.View;

import com.igaworks.adpopcorn.activity.dialog.MessageDialog;

/**
 * "帮助"按钮的点击监听器。
 * 点击后弹出带"发邮件"和"取消"按钮的确认弹窗。
 */
class MenuHelpListener implements android.view.View.OnClickListener
{

    /** 所属的 ApOfferWallLayout */
    final ApOfferWallLayout wall;

    MenuHelpListener(ApOfferWallLayout wall)
    {
        this.wall = wall;
    }

    /**
     * 帮助按钮点击时执行。
     * 显示一个确认弹窗，弹窗无法显示时直接发送邮件。
     */
    public void onClick(View v)
    {
        try
        {
            wall.dismissAlertDialog();

            String title = wall.strings.helpTitle;
            String msg = wall.strings.helpMessage;
            String btnLeft = wall.strings.sendMailText;
            String btnRight = wall.strings.cancelText;

            wall.alertDialog = new MessageDialog(wall.context, wall.dialogTheme,
                title, msg,
                btnLeft, new HelpEmailListener(this),
                btnRight, new CloseMenuListener(this), wall.isLandscapeMode(wall.context, false),
                new CloseAndRefreshListener(this));
            // Back presses and outside taps will not close this dialog; only its own buttons can.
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
