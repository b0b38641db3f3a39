/*
 * Runs the registration account check in the background for OnlineRegistrationStepFirstActivity.
 * onPreExecute shows a progress dialog, and doInBackground sends the RegVerifyParameter. The reply
 * is parsed twice: once for the status code and message, then again for the per-field VERIFYITEM
 * results. onPostExecute dismisses the dialog and either opens the second registration step or
 * shows a toast built from slot 0 (code), slot 1 (description) and slot 2 (failure lines).
 */
package com.evlevio.bestpaycsclient.activity.main;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.util.SparseArray;

import com.evlevio.bestpaycsclient.entity.request.parameters.RegVerifyParameter;
import com.evlevio.bestpaycsclient.service2.RegistrationRequestBuilder;
import com.evlevio.bestpaycsclient.util.ResponseParser;
import com.evlevio.bestpaycsclient.view.ProgressDialogBuilder;
import com.evlevio.bestpaycsclient.view.ProgressDialogFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class AccountVerifyTask extends AsyncTask {

	// 注册账户验证接口任务
	@Override
	protected final Object doInBackground(Object... regParam) {
		// Slot 0 holds the status code, slot 1 its description and slot 2 the joined failure
		// lines. parseJsonStatus replaces this array when the request succeeds.
		SparseArray<Object> result = new SparseArray<Object>();
		String response;

		try {
			// Only the first argument is read. Any failure here, including a wrong type or no
			// argument, returns the 091102 unknown-error pair at once, without looking at the
			// per-field results.
			RegVerifyParameter regVerifyParameter = (RegVerifyParameter) regParam[0];
			response = new RegistrationRequestBuilder(activity.getApplication()).verifyRegistrationAccount(regVerifyParameter);
			result = ResponseParser.parseJsonStatus(response);
		} catch (Exception e) {
			result.put(0, "091102");
			result.put(1, "未知错误");
			Log.e("BestPayEEClient", "RegistrationAccountVerifyTask", e);
			return result;
		}

		try {
			// The same raw response is parsed again to reach
			// Response.PayPlatResponseParameter.RESULTDATESET.DATAS.VERIFYITEM. If any level is
			// missing, the JSONException is only printed and the status from parseJsonStatus is
			// returned without slot 2.
			JSONObject jObject = new JSONObject(response); // 整个消息体转化为JSONObject
			JSONObject items = jObject.getJSONObject("Response").getJSONObject("PayPlatResponseParameter").getJSONObject("RESULTDATESET")
					.getJSONObject("DATAS");

			JSONArray accessNumList = items.getJSONArray("VERIFYITEM");

			// 各验证项为"0"时表示验证不通过
			String alertMsg = "";
			// Every item is checked for all five keys, so failures from several items are
			// concatenated. For example, one item with CERNO "0" and another with BANKACCT "0"
			// give two lines, each starting with a newline.
			for (int i = 0; i < accessNumList.length(); i++) {
				JSONObject indexVerifyIterm = (JSONObject) accessNumList.get(i);
				if (indexVerifyIterm.has("CONTACTNO") && indexVerifyIterm.getString("CONTACTNO").equals("0")) {
					alertMsg += "\n联系人身份证号码验证不通过";
				}
				if (indexVerifyIterm.has("CERNO") && indexVerifyIterm.getString("CERNO").equals("0")) {
					alertMsg += "\n开户证件号码验证不通过";
				}
				if (indexVerifyIterm.has("BANKACCT") && indexVerifyIterm.getString("BANKACCT").equals("0")) {
					alertMsg += "\n银行账户验证不通过";
				}
				if (indexVerifyIterm.has("TRANSACCNAME") && indexVerifyIterm.getString("TRANSACCNAME").equals("0")) {
					alertMsg += "\n开户姓名验证不通过";
				}

				if (indexVerifyIterm.has("REGVERIFYCODE") && indexVerifyIterm.getString("REGVERIFYCODE").equals("0")) {
					alertMsg += "\n验证码错误或已超过5分钟有效期";
				}

			}

			// An empty string here means no item reported a value of "0".
			result.put(2, alertMsg);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			result.put(0, "091102");
			result.put(1, "未知错误");
			Log.e("BestPayEEClient", "RegistrationAccountVerifyTask", e);
		}

		return result;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected final void onPostExecute(Object innerResult) {
		SparseArray<String> result = (SparseArray<String>) innerResult;
		super.onPostExecute(result);
		activity.dismissDialog("account_verify");
		// With fewer than two entries no status was recorded, so only the dialog is dismissed.
		if (result.size() >= 2) {
			String errorStylesString = result.get(0);
			String descString = result.get(1);
			String alertMsg = result.get(2);
			// Only code 000000 advances. This activity is not finished, so it stays in the back
			// stack under the second step.
			if ("000000".equals(errorStylesString)) {// 注册账户验证接口成功
				Intent intent = new Intent(activity, OnlineRegistrationStepSecondActivity.class);
				activity.startActivity(intent);
			} else {
				// The toast reads as description, code in full-width parentheses, then the failure
				// lines, e.g. 未知错误（091102） followed by slot 2.
				activity.showToastText(descString + "（" + errorStylesString + "）" + alertMsg);
			}
		}
	}

	@Override
	protected final void onPreExecute() {
		// The progress dialog shown next is tagged account_verify, the tag onPostExecute passes to
		// dismissDialog.
		super.onPreExecute();
		((ProgressDialogBuilder) ProgressDialogFragment.newBuilder(activity.getApplicationContext(), activity.getSupportFragmentManager())
				.setMessage("加载数据中...").setTag("account_verify")).show();
	}

	AccountVerifyTask(OnlineRegistrationStepFirstActivity activity) {
		this.activity = activity;
	}

	/**
	 * All UI calls in the callbacks go through this strong reference to the starting activity.
	 */
	final OnlineRegistrationStepFirstActivity activity;
}
