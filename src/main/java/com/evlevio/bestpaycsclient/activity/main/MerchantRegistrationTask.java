/*
 * Submits the enterprise registration form for OnlineRegistrationStepSecondActivity in the
 * background. A progress dialog tagged registration is shown first, registerMerchant is called
 * with the EnterpriseInfoParameter, and the parsed status array decides the outcome. On code
 * 000000 the shared and cached registration data are cleared, the finish screen is started and
 * this activity is finished. Any other code is shown as a toast.
 */
package com.evlevio.bestpaycsclient.activity.main;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.util.SparseArray;

import com.evlevio.bestpaycsclient.BestPayApplication;
import com.evlevio.bestpaycsclient.entity.request.parameters.EnterpriseInfoParameter;
import com.evlevio.bestpaycsclient.service2.RegistrationRequestBuilder;
import com.evlevio.bestpaycsclient.util.ResponseParser;
import com.evlevio.bestpaycsclient.view.ProgressDialogBuilder;
import com.evlevio.bestpaycsclient.view.ProgressDialogFragment;

final class MerchantRegistrationTask extends AsyncTask {

	// 商户信息录入接口任务
	@Override
	protected final Object doInBackground(Object... InfoParam) {
		SparseArray<Object> result = new SparseArray<Object>();
		try {
			// Only the first argument is read. Any exception, whether from the cast or the network
			// call, becomes the 091102 unknown-error pair.
			EnterpriseInfoParameter enterpriseInfoParameter = (EnterpriseInfoParameter) InfoParam[0];
			// 调用注册接口
			String response = new RegistrationRequestBuilder(activity.getApplication()).registerMerchant(enterpriseInfoParameter);
			result = ResponseParser.parseJsonStatus(response);
			"000000".equals(result.get(0));
		} catch (Exception e) {
			result.put(0, "091102");
			result.put(1, "未知错误");
			Log.e("BestPayEEClient", "AgentListQueryTask", e);
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected final void onPostExecute(Object innerResult) {
		SparseArray<String> requestResult = (SparseArray<String>) innerResult;
		super.onPostExecute(requestResult);
		activity.dismissDialog("registration");
		// If the task is cancelled or the result has fewer than two entries, only the dialog is
		// dismissed.
		if (requestResult.size() >= 2 && !this.isCancelled()) {
			String errorStyle = requestResult.get(0);
			String desc = requestResult.get(1);

			if ("000000".equals(errorStyle)) {// 注册成功
				// requestParams is static on BestPayApplication, so setting it to null drops the
				// submitted registration data app-wide.
				BestPayApplication.requestParams = null; // 注册成功后清空注册信息
				activity.clearCachedData();
				Intent intent = new Intent(activity, OnlineRegistrationStepFinishActivity.class);
				activity.startActivity(intent);
				// Finishing here means back from the finish screen does not return to this form.
				activity.finish();
			} else {
				// The toast shows the description followed by the code in full-width parentheses.
				activity.showToastText(desc + "（" + errorStyle + "）");
			}
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		((ProgressDialogBuilder) ProgressDialogFragment.newBuilder(activity.getApplicationContext(), activity.getSupportFragmentManager())
				.setMessage("注册中,请稍后...").setTag("registration")).show();
	}

	MerchantRegistrationTask(OnlineRegistrationStepSecondActivity activity) {
		this.activity = activity;
	}

	final OnlineRegistrationStepSecondActivity activity;
}
