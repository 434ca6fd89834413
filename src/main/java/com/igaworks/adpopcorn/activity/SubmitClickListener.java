package com.igaworks.adpopcorn.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

/**
 * The send button of the customer-service form. An empty inquiry or a malformed address is
 * refused with the form's own message. The normal type posts the inquiry to the server
 * (CsPostThread); a mail type opens the mail app addressed to the campaign's support address.
 */
class SubmitClickListener implements OnClickListener {
	final ApCSActivity_NT activity;

	SubmitClickListener(ApCSActivity_NT activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String message = activity.messageField.getText().toString();
		String email = activity.emailField.getText().toString().trim();
		if (message.length() == 0) {
			Toast.makeText(activity.context, activity.settings.emptyContentMessage, Toast.LENGTH_LONG).show();
		} else if (!activity.isValidEmail(email)) {
			Toast.makeText(activity.context, activity.settings.invalidEmailMessage, Toast.LENGTH_LONG).show();
		} else if (activity.isNormalType) {
			activity.showProgressDialog(activity.settings.progressMessage, false);
			new CsPostThread(activity, activity.authKey, message, email).start();
		} else {
			activity.sendMail(activity.settings.mailSubject, message + "\n\n" + activity.campaignName + " (" + activity.campaignKey + ")\n" + email);
		}
	}
}
