/*
 * Checks the server for a newer client and shows the outcome in dialogs on AboutActivity.
 * onPreExecute shows a progress dialog tagged has_update_dialog, and doInBackground runs
 * fetchUpdateInfo off the UI thread. onPostExecute then dismisses that dialog and reads the
 * returned map, whose key 0 holds a result code and key 1 a status word or message.
 * fetchUpdateInfo also writes updateNote, updatePrompt and apkPath on the activity and may call
 * setUpdateStarted. onPostExecute reads those values, relying on AsyncTask running doInBackground
 * before it.
 */
package com.evlevio.bestpaycsclient.activity.more;

import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.util.SparseArrayCompat;
import android.view.Gravity;

import com.evlevio.bestpaycsclient.BestPayApplication;
import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.http.ApiRequester;
import com.evlevio.bestpaycsclient.util.CommonUtils;
import com.evlevio.bestpaycsclient.view.DialogBuilder;
import com.evlevio.bestpaycsclient.view.MessageDialog;
import com.evlevio.bestpaycsclient.view.ProgressDialogBuilder;
import com.evlevio.bestpaycsclient.view.ProgressDialogFragment;

import java.io.IOException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 服务器更新检查任务。
 */
final class UpdateCheckTask extends AsyncTask<Object, Object, Object> {
	final AboutActivity activity;

	public UpdateCheckTask(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		
		ProgressDialogBuilder builder = 
				ProgressDialogFragment.newBuilder(
						activity.getApplicationContext(), 
						activity.getSupportFragmentManager());
		
		builder.setMessage("处理中...");
		builder.setTag("has_update_dialog");
		builder.show();
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return fetchUpdateInfo();
	}

	@Override
	protected final void onPostExecute(Object result) {
		SparseArrayCompat<Object> response = 
				(SparseArrayCompat<Object>) result;
		
		super.onPostExecute(response);
		
		activity.dismissDialog("has_update_dialog");

		// fetchUpdateInfo puts both keys on every path.
		if (response != null && response.size() > 0) {
			// Key 1 holds the status word. On failures it holds a Chinese message, shown with the
			// code in key 0.
			String code = (String) response.get(1);
			
			if (code.equals("TO_UPDATE")) {
				// lockCount is 1 while DownloadProgressHandler reports download progress, so no
				// update dialog appears over a running download.
				if (BestPayApplication.lockCount == 0) {
					String title = 
							activity.getResources().getString(
									R.string.title_new_version, 
									activity.updateNote);
									
					MessageDialog dialog = 
							DialogBuilder.create(
									activity.getApplicationContext(), 
									activity.getSupportFragmentManager());
					
					dialog.setTitle(title).setMessage(activity.updatePrompt).setMessageGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

					// When updateStarted is set, the dialog cannot be cancelled and is tagged
					// must_update_dialog. Otherwise it is an optional prompt.
					if (activity.updateStarted) {
						dialog.setPositiveButton(R.string.anon_update);
						dialog.setNegativeButton(R.string.a_later);
						dialog.setNotCancelable();
						dialog.setTag("must_update_dialog");
					} else {
						dialog.setPositiveButton(R.string.now_update);
						dialog.setNegativeButton(R.string.a_later);
						dialog.setTag("optional_update_dialog");
					}

					dialog.show();
				}
			} else if (code.equals("NOT_UPDATE") || !"000000".equals(response.get(0))) {
				String title = "温馨提示";
				String message = code.equals("NOT_UPDATE") ? "你现在的版本是最新版本，无需升级。" : code + "（" + response.get(0) + "）";
				
				MessageDialog dialog = 
						DialogBuilder.create(
								activity.getApplicationContext(), 
								activity.getSupportFragmentManager());
				
				dialog.setTitle(title).setMessage(message).setMessageGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL).setPositiveButton(R.string.confirm);
				dialog.setTag("no_update_dialog");
				dialog.show();
			}
		}
	}

	/**
	 * 抓取更新信息。
	 */
	private SparseArrayCompat<Object> fetchUpdateInfo() {
		SparseArrayCompat<Object> response = new SparseArrayCompat<Object>();

		try {
			PackageInfo packInfo = 
					activity.getPackageManager().getPackageInfo(
							activity.getPackageName(), 0);
			
			String version = 
					packInfo.versionName;

			String sysVersion = Build.VERSION.RELEASE;
			String phoneModel = Build.MODEL;
			// The product number is the staff_code saved in the BESTPAYEE preferences, or empty
			// when none is stored.
			String phoneNumber = 
					activity.getSharedPreferences("BESTPAYEE", 0).getString(
							"staff_code", "");
			
			List<NameValuePair> params = 
					CommonUtils.buildRequestParams(activity, 
							"clientNewUpdateV2", "", "", "");
			
			params.add(new BasicNameValuePair("CHANNELID", "100200"));
			params.add(new BasicNameValuePair("TYPE", "2_5"));
			params.add(new BasicNameValuePair("CURRENTVERSION", version));
			params.add(new BasicNameValuePair("SYSTEM", "Android"));
			params.add(new BasicNameValuePair("SYSVERSION", sysVersion));
			params.add(new BasicNameValuePair("PHONE", phoneModel));
			params.add(new BasicNameValuePair("PRODUCTNO", phoneNumber));
			params.add(new BasicNameValuePair("LOCATION", ""));

			try {
				String requestLog = "版本更新接口请求内容："
						+ params.toString();
				
				String result = 
						ApiRequester.request(params, activity);
				

				// A null or empty reply yields 091104 with 连接失败, which onPostExecute shows as an
				// error.
				if (result == null || "".equals(result)) {
					response.put(0, "091104");
					response.put(1, "连接失败");
				} else {
					JSONObject json = 
							new JSONObject(result);
					
					// JSONObject.get throws when a key is missing, and the cast throws when the
					// value is not a string. Either way control falls to the outer catch.
					String isoptional = 
							(String) json.get("ISOPTIONAL");
					
					String forceUpgrade =
							(String) json.get("FORCEUPGRADE");
					
					String updateStr = 
							(String) json.get("VERDESC");
					
					String vsion = 
							(String) json.get("VERSION");

					if ((vsion != null) && (vsion.length() > 0)) {
						activity.updateNote = vsion;
						
						activity.preferences
								.edit()
								.putString("new_version",
										vsion).commit();
					}

					if ((updateStr != null) && 
							(updateStr.length() > 0)) {
						// Each ^ in the description becomes a line break, so a^b displays as two
						// lines.
						activity.updatePrompt = 
								updateStr.replaceAll("\\^", "\n");
						
					}

					if ((isoptional != null)
							&& (isoptional.equalsIgnoreCase("1"))) { // optional update

						// The version check is a case-insensitive string equality, not an
						// ordering, so any different VERSION, older or newer, offers an update.
						if ((vsion != null) && (vsion.equalsIgnoreCase(version))) {
							response.put(0, "000000");
							response.put(1, "NOT_UPDATE");
						} else if ((forceUpgrade != null) && 
								(forceUpgrade.equalsIgnoreCase("1"))) {
							// setUpdateStarted runs before apkPath is assigned, so it cannot depend on
							// the new URL here.
							AboutActivity.setUpdateStarted(activity);

							activity.apkPath = (String) json.get("URL");

							response.put(0, "000000");
							response.put(1, "TO_UPDATE");
						} else {
							activity.apkPath = 
									(String) json.get("URL");
							
							response.put(0, "000000");
							response.put(1, "TO_UPDATE");
						}

					} else if ((isoptional != null) && 
							(isoptional.equalsIgnoreCase("0"))) { // force update
						// ISOPTIONAL 0 offers the update without comparing VERSION to the
						// installed one.
						AboutActivity.setUpdateStarted(activity);
						
						activity.apkPath = (String) json.get("URL");
						
						response.put(0, "000000");
						response.put(1, "TO_UPDATE");
					} else {
						// Any ISOPTIONAL value other than 1 or 0 reports no update.
						response.put(0, "000000");
						response.put(1, "NOT_UPDATE");
					}
				}
			} catch (ClientProtocolException e) {
				// Protocol errors and I/O errors are both reported as a 091103 timeout.
				response.put(0, "091103");
				response.put(1, "连接超时");
			} catch (IOException e) {
				response.put(0, "091103");
				response.put(1, "连接超时");
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Other failures end here, a failed package lookup included, and onPostExecute shows
			// no dialog for this 000000 result.
			response.put(0, "000000");
			response.put(1, "检查完成");
		}

		return response;
	}
}
