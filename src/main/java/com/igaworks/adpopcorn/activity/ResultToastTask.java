/*
 * Runs on the main thread to report the result of a support message. It parses the stored response
 * as JSON; when "Result" is true it shows the success text and finishes the activity, and
 * otherwise it shows the failure text.
 */
package com.igaworks.adpopcorn.activity;

import android.util.Log;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

class ResultToastTask implements Runnable {
	final PostCsThread task;

	ResultToastTask(PostCsThread task) {
		this.task = task;
	}

	public void run() {
		try {
			task.activity.logger.log("SDK_QA", "PostCSService: httpResponseString : " + task.response, Log.VERBOSE);
			// A null or empty response, a missing or non-boolean "Result", or any other exception
			// all lead to the same failure toast, and the activity stays open.
			if (task.response != null && task.response.length() > 0) {

				try {
					JSONObject jobj = new JSONObject(task.response);
					boolean result = jobj.getBoolean("Result");

					if (result) {
						Toast.makeText(task.activity.context, task.activity.settings.sendSuccessMessage, Toast.LENGTH_LONG).show();
						task.activity.finish();
					} else {
						Toast.makeText(task.activity.context, task.activity.settings.sendFailedMessage, Toast.LENGTH_LONG).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(task.activity.context, task.activity.settings.sendFailedMessage, Toast.LENGTH_LONG).show();
				}

			} else
				Toast.makeText(task.activity.context, task.activity.settings.sendFailedMessage, Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			Toast.makeText(task.activity.context, task.activity.settings.sendFailedMessage, Toast.LENGTH_LONG).show();
		}

	}
}
