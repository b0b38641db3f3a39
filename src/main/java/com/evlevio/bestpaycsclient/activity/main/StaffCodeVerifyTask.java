/*
 * Checks a staff code for SplashActivity in the background, then opens the main screen or the
 * login screen. doInBackground first copies the bundled database with copyResDatabase and then
 * calls loadAndSaveUser with the code from params[0]. A true result leads to startMainActivity,
 * and anything else leads to startLoginActivity.
 */
package com.evlevio.bestpaycsclient.activity.main;

import android.os.AsyncTask;

import com.evlevio.bestpaycsclient.d.BestPayDatabaseHelper;
import com.evlevio.bestpaycsclient.service2.PayRequestClient;

final class StaffCodeVerifyTask extends AsyncTask {

	public StaffCodeVerifyTask(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		this.staffCode = (String) params[0];
		// The database copy finishes before the user lookup starts, on the same background thread.
		BestPayDatabaseHelper.copyResDatabase(activity.getApplicationContext());
		Boolean loginResult = new PayRequestClient(activity.getApplication()).loadAndSaveUser(staffCode);
		return loginResult;
	}

	@Override
	protected final void onPostExecute(Object resultObject) {
		Boolean isOnline = (Boolean) resultObject;
		super.onPostExecute(resultObject);
		if (isOnline) {
			activity.startMainActivity();
		} else {
			activity.startLoginActivity();
		}
	}

	final SplashActivity activity;
	private String staffCode;
}
