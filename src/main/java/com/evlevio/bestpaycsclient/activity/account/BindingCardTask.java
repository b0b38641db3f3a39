/*
 * Submits bank card binding details in the background. On success it opens the Bangfutong web
 * screen with the forward URL and order number the server returned. The caller must pass a
 * BankAccountParameter as the first execute argument. Results use SparseArray keys: 0 for the
 * code, 1 for the message, 2 for the forward URL and 3 for the order number. On failure a toast
 * shows the resolved message followed by the code in brackets.
 */
package com.evlevio.bestpaycsclient.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.evlevio.bestpaycsclient.activity.BaseActivity;
import com.evlevio.bestpaycsclient.constants.ResponseCodes;
import com.evlevio.bestpaycsclient.entity.request.parameters.BankAccountParameter;
import com.evlevio.bestpaycsclient.service2.AccountBindingClient;
import com.evlevio.bestpaycsclient.task.BaseProgressTask;
import com.evlevio.bestpaycsclient.util.ResponseParser;

import org.json.JSONObject;

/**
 * 账户绑卡异步任务
 */
final class BindingCardTask extends BaseProgressTask {
	final BindingCardLocalActivity localActivity;

	public BindingCardTask(BindingCardLocalActivity localActivity,
			BaseActivity activity, String message) {
		super(activity, message);
		this.localActivity = localActivity;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return bindCard(params);
	}

	// 处理异步任务结果
	@Override
	protected final void handleResult(SparseArray<Object> results) {
		super.handleResult(results);

		if (results != null && results.size() > 1) {
			String result = (String) results.get(0); // 提交校验状态码
			String message = (String) results.get(1);
			if ("000000".equals(result)) {

				// Keys 2 and 3 are filled only on success with both values non-empty, so they are
				// present whenever this branch runs.
				String forwardUrl = (String) results.get(2);
				String orderNo = (String) results.get(3);

				// 交易成功,向捆富通WebView传值
				Bundle bundle = new Bundle();
				bundle.putString("FORWARDURL", forwardUrl);
				bundle.putString("ORDERNO", orderNo);
				// The bank account comes from the activity's bindParams rather than from the
				// result, so bindParams must still hold the submitted values.
				bundle.putString("BANKACCT",
						localActivity.bindParams.BANKACCT);
				Intent intent = new Intent(localActivity,
						BindingCardBangfutongActivity.class);
				intent.putExtras(bundle);
				// The screen is started for a result so the local activity is told when the web
				// binding flow returns.
				localActivity.startActivityForResult(intent, 291);
			} else {
				// Resolves a display message for the code, given the server message. For example,
				// code X with message M is shown as "M（X）".
				message = ResponseCodes.resolveRspMessage(result, message, "");
				localActivity.showToastText(message + "（" + result + "）");
			}
		}
	}

	// 后台执行校验操作
	private SparseArray<Object> bindCard(Object[] args) {
		SparseArray<Object> status = new SparseArray<Object>();
		try {
			BankAccountParameter param = (BankAccountParameter) args[0];
			// 提交绑定银行卡信息
			AccountBindingClient client = new AccountBindingClient(
					localActivity.getApplication());
			String xml = client.bindBankCard(client.getUserInfo(), param);
			status = ResponseParser.parseJsonStatus(xml);
			// Only a success response is parsed further. The path Response, then
			// PayPlatResponseParameter, then RESULTDATESET must exist, or getJSONObject throws and
			// the catch reports the generic error.
			if ("000000".equals(status.get(0))) {
				JSONObject json = new JSONObject(xml);
				JSONObject response = json.getJSONObject("Response");
				JSONObject parameter = response
						.getJSONObject("PayPlatResponseParameter");
				JSONObject dataSet = parameter.getJSONObject("RESULTDATESET");

				String forwardUrl = dataSet.getString("FORWARDURL");
				String orderNo = dataSet.getString("ORDERNO");

				// If either value is empty the success becomes an error, so handleResult never
				// opens the web screen without both values.
				if (TextUtils.isEmpty(forwardUrl)
						|| TextUtils.isEmpty(orderNo)) {
					status.put(0, "091101");
					status.put(1, "数据返回错误");
				} else {
					status.put(2, forwardUrl);
					status.put(3, orderNo);
				}
			}
		} catch (Exception e) {
			// Any exception, including a missing first argument or a wrong argument type, becomes
			// the generic error code and message and is logged.
			status.put(0, "091102");
			status.put(1, "未知错误");
			Log.e("BestPayEEClient", "未知错误", e);
		}
		return status;
	}
}
