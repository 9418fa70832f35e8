/*
 * Base for background tasks that show a blocking progress dialog before the work and close it
 * afterwards, but only when given a non-empty prompt. Subclasses supply doInBackground, and the
 * task reports its result as an Integer.
 */
package com.velrimex.shuang.network.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

public abstract class Server extends AsyncTask<String, Integer, Integer> {
	private ProgressDialog progressDialog;
	private Context frameActivity;
	private String prompt;

	public Server(Context activity, String prompt) {
		frameActivity = activity;
		this.prompt = prompt;
	}

	@Override
	protected void onPostExecute(Integer result) {
		// The context is cast to Activity, so an Activity must be passed whenever a prompt is set;
		// an override of onPostExecute must call super, or the dialog stays on screen.
		if (!TextUtils.isEmpty(prompt) && frameActivity != null
				&& !((Activity) frameActivity).isFinishing()
				&& progressDialog != null && progressDialog.isShowing()) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onPreExecute() {
		if (!TextUtils.isEmpty(prompt) && frameActivity != null) {
			try {
				// The dialog is indeterminate and not cancelable, so the user cannot close it
				// while the task runs.
				progressDialog = ProgressDialog.show(frameActivity, "", prompt, true, false);
				progressDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
