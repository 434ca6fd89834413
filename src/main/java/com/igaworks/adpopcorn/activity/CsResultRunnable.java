/*
 * Runs on the main thread after a customer-service post finishes and turns the server reply into a
 * toast. A true Result shows the success message and closes the owner activity. An empty reply,
 * malformed JSON, a false Result or any other exception shows the failure message.
 */
package com.igaworks.adpopcorn.activity;

import android.widget.Toast;

import com.igaworks.adpopcorn.cores.common.APLogger;

import org.json.JSONException;
import org.json.JSONObject;

class CsResultRunnable implements Runnable {

	final CsPostThread task;

	CsResultRunnable(CsPostThread postCsRequest) {
		this.task = postCsRequest;
	}

	@Override
	public void run() {
		try {
			APLogger.log(task.owner.context, "IGAW_QA","PostCSService: httpResponseString : " + task.response, APLogger.DEBUG);
			
			if (task.response != null && task.response.length() > 0) {
				JSONObject jo = null;
				try {
					jo = new JSONObject(task.response);
					// Success needs a boolean "Result" field set to true; if the field is missing,
					// getBoolean throws JSONException and the failure toast is shown.
					if (jo.getBoolean("Result")) {
						Toast.makeText(task.owner.context,
								task.owner.settings.sendSuccessMessage, Toast.LENGTH_LONG).show();
						task.owner.finish();
					} else {
						Toast.makeText(task.owner.context,
								task.owner.settings.sendFailedMessage, Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(task.owner.context,
							task.owner.settings.sendFailedMessage, Toast.LENGTH_LONG).show();
				}

			} else {
				Toast.makeText(task.owner.context, task.owner.settings.sendFailedMessage, Toast.LENGTH_LONG)
						.show();
			}

		} catch (Exception ex) {
			Toast.makeText(task.owner.context, task.owner.settings.sendFailedMessage, Toast.LENGTH_LONG)
					.show();
		}
	}

}
