/*
 * Queries the fee for an iPOS recharge amount and, on success, opens
 * IposAccountRechargeConfirmActivity with the recharge details as extras. params must hold the
 * amount in yuan, an action code and a product code, in that order. The amount is sent in fen, and
 * the returned face amount and fee are converted back to yuan; TXNAMOUNT is derived from them by
 * subtractAmount. Code "000000" navigates, "091100" shows the server's message, and any other code
 * shows a generic contact-support prompt.
 */
package com.evlevio.bestpaycsclient.activity.account.recharge;

import android.content.Intent;
import android.util.SparseArray;

import com.evlevio.bestpaycsclient.activity.BaseActivity;
import com.evlevio.bestpaycsclient.entity.UserInfo;
import com.evlevio.bestpaycsclient.service2.PremiumRequestBuilder;
import com.evlevio.bestpaycsclient.task.BaseProgressTask;
import com.evlevio.bestpaycsclient.util.CommonUtils;
import com.evlevio.bestpaycsclient.util.ResponseParser;
import com.evlevio.bestpaycsclient.util.StringUtils;

import java.util.HashMap;

import org.json.JSONObject;

final class PremiumQueryTask extends BaseProgressTask {

	final IposAccountRechargeActivity rechargeActivity;

	/**
	 * Overwritten from params on each run.
	 */
	private String amount, actionCode, productCode;

	public PremiumQueryTask(final IposAccountRechargeActivity rechargeActivity, final BaseActivity activity, final String message) {
		super(activity, message);
		this.rechargeActivity = rechargeActivity;
	}

	private SparseArray<Object> queryPremium(final Object... params) {
		SparseArray<Object> data = new SparseArray<Object>();
		// Preset so that a failure before the status is parsed still gives handleResult a
		// two-entry array.
		data.put(0, "091102");
		data.put(1, "未知错误");
		try {
			amount = (String) params[0];
			actionCode = (String) params[1];
			productCode = (String) params[2];
			PremiumRequestBuilder request = new PremiumRequestBuilder(this.rechargeActivity.getApplication());
			UserInfo userInfo = request.getUserInfo();
			HashMap<String, String> moreParams = new HashMap<String, String>();
			moreParams.put("FACEAMOUNT", CommonUtils.yuanToFen(amount));
			moreParams.put("PHONE", "13000000000");
			moreParams.put("ACTIONCODE", actionCode);
			moreParams.put("PRODCODE", productCode);
			String premiumString = request.queryPremium(userInfo, moreParams);
			data = ResponseParser.parseJsonStatus(premiumString);
			if ("000000".equals(data.get(0))) {
				JSONObject root = new JSONObject(premiumString);
				// Reads Response, then PayPlatResponseParameter, then RESULTDATESET; a missing
				// node throws JSONException, which the catch turns into code "091102".
				JSONObject resultDataset = root.getJSONObject("Response").getJSONObject("PayPlatResponseParameter").getJSONObject("RESULTDATESET");
				String faceAmount = resultDataset.getString("FACEAMOUNT");
				String premium = resultDataset.getString("PREMIUM");
				// updates the data
				data.put(2, faceAmount);
				data.put(3, premium);
				return data;
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (data != null) {
				// Only the code is reset, so the message from the parsed status, or the preset
				// one, remains at key 1.
				data.put(0, "091102");
			}
		}
		return data;
	}

	@Override
	protected final void handleResult(SparseArray<Object> data) {
		super.handleResult(data);
		if ((data != null) && (data.size() > 1)) {
			String responseCode = (String) data.get(0);
			String message = (String) data.get(1);
			if ("000000".equals(responseCode)) {
				// Both values arrive in fen and are converted to yuan before being passed on.
				String faceAmount = CommonUtils.fenToYuan((String) data.get(2));
				String premium = CommonUtils.fenToYuan((String) data.get(3));
				// go to next page
				Intent intent = new Intent(this.rechargeActivity, IposAccountRechargeConfirmActivity.class);
				intent.putExtra("RECHARGETYPE", this.rechargeActivity.rechargeType);
				intent.putExtra("CARDNO", this.rechargeActivity.cardNumber);
				intent.putExtra("CARDPWD", this.rechargeActivity.cardPassword);
				intent.putExtra("ACCOUNTBALANCE", StringUtils.formatBalance(this.rechargeActivity.accountBalance));
				intent.putExtra("RECHARGEAMOUNT", this.rechargeActivity.rechargeAmount);
				intent.putExtra("FEEAMT", premium);
				intent.putExtra("TXNAMOUNT", IposAccountRechargeActivity.subtractAmount(faceAmount, premium));
				// Started for a result with request code 0, so the confirmation page's RESULT_OK
				// comes back to the recharge activity.
				this.rechargeActivity.startActivityForResult(intent, 0);
			} else if (responseCode.equals("091100")) {
				this.rechargeActivity.showInfo(message);
			} else {
				this.rechargeActivity.showInfo("查询手续费出错，请联系客服");
			}
		}
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return queryPremium(params);
	}
}
