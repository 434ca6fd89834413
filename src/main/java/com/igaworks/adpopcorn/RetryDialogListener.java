/*
 * Cancel handler of the attachment notice in CustomerServiceDialog. It replaces the current alert
 * with a non-cancelable retry message whose confirm runs AgreementConfirmListener, which closes
 * the dialog and the offerwall. Any exception while building or showing it is ignored.
 */
package com.igaworks.adpopcorn;

import android.view.View;

class RetryDialogListener implements View.OnClickListener {
    final CustomerServiceDialog dialog;

    RetryDialogListener(CustomerServiceDialog serviceDialog) {
        this.dialog = serviceDialog;
    }

    public void onClick(View v) {
    	try{
        	if (this.dialog.alertDialog != null && this.dialog.alertDialog.isShowing()) {
                this.dialog.alertDialog.dismiss();
            }

            this.dialog.alertDialog = new DialogUtils.CommonDialog(this.dialog.context, this.dialog.themeResId, this.dialog.config.alertTitle, this.dialog.config.retryMessage, -1, this.dialog.config.confirmText, new AgreementConfirmListener(this), this.dialog.compact, true);
            this.dialog.alertDialog.setCancelable(false);
            this.dialog.alertDialog.show();
            
    	}catch(Exception e){
    		
    	}
        
    }
}
