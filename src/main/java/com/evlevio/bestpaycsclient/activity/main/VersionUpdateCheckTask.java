/*
 * Asks the server whether a newer client exists, then on the UI thread either shows an update
 * dialog or calls SplashActivity.startUpdate. checkVersion builds a clientNewUpdateV2 request from
 * the installed version name, OS release, device model and saved staff code. It reads ISOPTIONAL,
 * FORCEUPGRADE, VERSION, VERDESC and URL from the JSON reply and stores updateVersion,
 * updateMessage and updateUrl on the activity for the dialog to use. The result array holds a code
 * in slot 0 and, in slot 1, TO_UPDATE, NOT_UPDATE or an error text.
 */
package com.evlevio.bestpaycsclient.activity.main;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.util.SparseArrayCompat;
import android.view.Gravity;

import com.evlevio.bestpaycsclient.BestPayApplication;
import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.util.CommonUtils;
import com.evlevio.bestpaycsclient.view.DialogBuilder;
import com.evlevio.bestpaycsclient.view.MessageDialog;

import java.io.IOException;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

final class VersionUpdateCheckTask extends AsyncTask {

	public VersionUpdateCheckTask(SplashActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private SparseArrayCompat<Object> checkVersion() {
		SparseArrayCompat<Object> result = new SparseArrayCompat<Object>();
		try {
			// Get application version name
			String versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
			String sysVersion = Build.VERSION.RELEASE;
			String phone = Build.MODEL;
			// When no staff_code has been saved, an empty string is sent as PRODUCTNO.
			String staffCode = activity.getSharedPreferences("BESTPAYEE", Context.MODE_PRIVATE).getString("staff_code", "");
			List params = CommonUtils.buildRequestParams(activity, "clientNewUpdateV2", "", "", "");
			params.add(new BasicNameValuePair("CHANNELID", "100200"));
			params.add(new BasicNameValuePair("TYPE", "2_5"));
			params.add(new BasicNameValuePair("CURRENTVERSION", versionName));
			params.add(new BasicNameValuePair("SYSTEM", "Android"));
			params.add(new BasicNameValuePair("SYSVERSION", sysVersion));
			params.add(new BasicNameValuePair("PHONE", phone));
			params.add(new BasicNameValuePair("PRODUCTNO", staffCode));
			params.add(new BasicNameValuePair("LOCATION", ""));
			try {
				String logText = "版本更新接口请求内容：" + params.toString();
				activity.updateChecked = true;
				// updateChecked is true while this call runs and is set back to false when the
				// call returns normally.
				String responseString = com.evlevio.bestpaycsclient.http.ApiRequester.request(params, activity);
				activity.updateChecked = false;
				logText = "版本更新接口返回报文" + responseString;
				// A null or empty body maps to 091104. The protocol and I/O errors caught below
				// both map to 091103.
				if (responseString != null && !"".equals(responseString)) {
					JSONObject responseJson = new JSONObject(responseString);
					// These casts expect string values. A missing key makes get throw
					// JSONException, which the outer catch reports as 000000 with 检查完成.
					String isOptional = (String) responseJson.get("ISOPTIONAL");
					String forceUpgrade = (String) responseJson.get("FORCEUPGRADE");
					String verDesc = (String) responseJson.get("VERDESC");
					String version = (String) responseJson.get("VERSION");
					if (version != null && version.length() > 0) {
						activity.updateVersion = version;
						// The version is also saved under new_version in the activity's
						// preferences with a synchronous commit.
						activity.preferences.edit().putString("new_version", version).commit();
					}
					if (verDesc != null && verDesc.length() > 0) {
						// Each ^ in the description becomes a line break, so a^b shows as two
						// lines.
						activity.updateMessage = verDesc.replaceAll("\\^", "\n");
						logText = "updateStr======" + activity.updateMessage;
					}
					// ISOPTIONAL "1" means optional: it is not an update when VERSION equals the
					// installed name, ignoring case. FORCEUPGRADE "1" additionally calls
					// markUpdateDialogShown. ISOPTIONAL "0" always forces the update; any other value
					// means no update.
					if (isOptional != null && isOptional.equalsIgnoreCase("1")) {// 可选更新
						// The comparison ignores case but is otherwise exact. For example,
						// installed 2.5 and VERSION 2.5 give NOT_UPDATE, while 2.5 and 2.5.0 count
						// as different and give TO_UPDATE.
						if (version != null && version.equalsIgnoreCase(versionName)) {
							result.put(0, "000000");
							result.put(1, "NOT_UPDATE");
						} else {
							if (forceUpgrade != null && forceUpgrade.equalsIgnoreCase("1")) {
								activity.markUpdateDialogShown();
								activity.updateUrl = (String) responseJson.get("URL");
								result.put(0, "000000");
								result.put(1, "TO_UPDATE");
							} else {
								activity.updateUrl = (String) responseJson.get("URL");
								result.put(0, "000000");
								result.put(1, "TO_UPDATE");
							}
						}
					} else if (isOptional != null && isOptional.equalsIgnoreCase("0")) {// 强制更新
						activity.markUpdateDialogShown();
						activity.updateUrl = (String) responseJson.get("URL");
						result.put(0, "000000");
						result.put(1, "TO_UPDATE");
					} else {
						result.put(0, "000000");
						result.put(1, "NOT_UPDATE");
					}
				} else {
					result.put(0, "091104");
					result.put(1, "连接失败");
				}
			} catch (ClientProtocolException e) {
				result.put(0, "091103");
				result.put(1, "连接超时");
			} catch (IOException e) {
				result.put(0, "091103");
				result.put(1, "连接超时");
			}
		} catch (Exception e) {
			// Failures that are not I/O errors, such as a missing JSON key or a non-string value,
			// still report 000000 with 检查完成 in slot 1.
			e.printStackTrace();
			result.put(0, "000000");
			result.put(1, "检查完成");
		}
		return result;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return checkVersion();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected final void onPostExecute(Object resultObject) {
		SparseArrayCompat<String> updateSparseArray = (SparseArrayCompat<String>) resultObject;
		super.onPostExecute(updateSparseArray);
		if (updateSparseArray != null && updateSparseArray.size() > 0) {
			// Every slot-1 value other than TO_UPDATE goes to startUpdate. That includes
			// NOT_UPDATE, the connection error texts and 检查完成.
			if (updateSparseArray.get(1).equals("TO_UPDATE")) {
				// The dialog is built only while BestPayApplication.lockCount is 0. Otherwise a
				// TO_UPDATE result does nothing here.
				if (BestPayApplication.lockCount == 0) {
					final String titleString = activity.getResources().getString(R.string.title_new_version, activity.updateVersion);
					MessageDialog dialog = DialogBuilder.newBuilder(activity.getApplicationContext(), activity.getSupportFragmentManager());
					dialog.setTitle(titleString).setMessage(activity.updateMessage).setMessageGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
					// When updateDialogShown is true, the dialog gets the anon_update button and
					// the must_update_dialog tag. Otherwise it gets now_update and
					// optional_update_dialog. Both use a_later as the negative button.
					if (activity.updateDialogShown) {
						dialog.setPositiveButton(R.string.anon_update).setNegativeButton(R.string.a_later).setTag("must_update_dialog").show();
					} else {
						dialog.setPositiveButton(R.string.now_update).setNegativeButton(R.string.a_later).setTag("optional_update_dialog").show();
					}
				}
			} else {
				activity.startUpdate();
			}
		}
	}

	final SplashActivity activity;
}
