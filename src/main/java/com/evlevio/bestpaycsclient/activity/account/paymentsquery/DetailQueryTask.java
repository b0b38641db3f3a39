/*
 * Runs a transaction-detail lookup for the tapped row off the UI thread and shows the outcome in a
 * dialog. doInBackground calls queryDetail, which sends the selected item's TRANSSEQ (picked using
 * lastQueryTag) through a new TradeRequestBuilder and keeps the raw reply in responseBody. The
 * reply is reduced to a code/message pair, stored in the activity's queryParams and returned in a
 * SparseArray at keys 0 and 1. handleResult reads that pair: code 000000 turns the saved
 * responseBody into detail text shown in a dialog, and any other code shows the message in a
 * failure dialog.
 */
package com.evlevio.bestpaycsclient.activity.account.paymentsquery;

import android.util.SparseArray;
import android.view.Gravity;

import com.evlevio.bestpaycsclient.BestPayApplication;
import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.activity.BaseActivity;
import com.evlevio.bestpaycsclient.service2.TradeRequestBuilder;
import com.evlevio.bestpaycsclient.task.BaseProgressTask;
import com.evlevio.bestpaycsclient.util.ResponseParser;
import com.evlevio.bestpaycsclient.util.StringUtils;
import com.evlevio.bestpaycsclient.view.DialogBuilder;

import java.util.HashMap;

final class DetailQueryTask extends BaseProgressTask {//明细查询异步任务
	final PaymentsQueryActivity activity;
	/**
	 * Written by the background query and read later in handleResult, so the raw reply outlives
	 * queryDetail; it stays empty if the request is never made.
	 */
	private String responseBody = "";

	public DetailQueryTask(PaymentsQueryActivity activity,
			BaseActivity recipient) {
		super(recipient, R.string.loading);
		this.activity = activity;
	}

	private SparseArray<Object> queryDetail() {//明细查询
		// Defaults to the unknown-error pair, so any exception caught below returns 091102 with
		// its message.
		SparseArray<Object> result = new SparseArray<Object>();
		result.put(0, "091102");
		result.put(1, "未知错误");
		try{
			PaymentsQueryActivity paymentsActivity = activity;
			paymentsActivity.transactionService = new TradeRequestBuilder(paymentsActivity.getApplication());
			HashMap<String, String> queryParams = new HashMap<String, String>();
			// lastQueryTag is the transaction type of the list that produced selectedItem, so the
			// field is read the way that list was built.
			queryParams.put("TRANSSEQ", PaymentsQueryActivity.pickItemField(activity.selectedItem, PaymentsQueryActivity.lastQueryTag));
			if(StringUtils.isMapNotEmpty(queryParams)){
				responseBody = paymentsActivity.transactionService.queryTransactionDetails(BestPayApplication.userInfo, queryParams);
				PaymentsQueryActivity resultActivity = activity;
				// This local shadows the field; the checks below read the reply just stored.
				String responseBody = this.responseBody;
				HashMap parseTransDetailInfoFromResponse = new HashMap();
				// A missing or empty reply becomes the same unknown-error pair as the defaults.
				if (StringUtils.isEmpty(responseBody)) {
					parseTransDetailInfoFromResponse.put("RESPONSECODE", "091102");
					parseTransDetailInfoFromResponse.put("RESPONSECONTENT", "未知错误");
				} else {
					String responseCode = ResponseParser.getXmlTagValue(responseBody, "RESPONSECODE");
					String responseText = ResponseParser.getXmlTagValue(responseBody, "RESPONSECONTENT");
					// Code 010054 keeps its code but gets a fixed token-expired message in place
					// of the server's text.
					if (StringUtils.isEqual("010054", responseCode)) {
						parseTransDetailInfoFromResponse.put("RESPONSECODE", "010054");
						parseTransDetailInfoFromResponse.put("RESPONSECONTENT", "登录TOKEN过期");
					} else {
						parseTransDetailInfoFromResponse.put("RESPONSECODE", responseCode);
						parseTransDetailInfoFromResponse.put("RESPONSECONTENT", responseText);
					}
				}
				// The pair is stored on the activity first and then read back from it, so later
				// code on the activity sees the same values that are returned.
				resultActivity.queryParams = parseTransDetailInfoFromResponse;
				result.put(0, this.activity.queryParams.get("RESPONSECODE").toString());
				result.put(1, this.activity.queryParams.get("RESPONSECONTENT").toString());
			}else{
				result.put(0, "091110");
				result.put(1, "网络连接失败");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected final void handleResult(SparseArray<Object> result){//返回结果
		super.handleResult(result);
		// Requires both keys; only the code decides which dialog opens.
		if(StringUtils.isNotEmpty(result) && result.size() > 1){
			String responseCode = result.get(0).toString();
			String responseText = result.get(1).toString();
			if(StringUtils.isEqual(responseCode, "000000")){
				// Builds from the raw reply in responseBody rather than the parsed pair, using the
				// current static queryType.
				activity.detailText = PaymentsQueryActivity.buildDetailText(activity, PaymentsQueryActivity.queryType, responseBody);
				DialogBuilder.create(activity.getApplicationContext(), activity.getSupportFragmentManager())
						.setTitle(R.string.order_details).setMessage(activity.detailText).setMessageGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL).setPositiveButton(R.string.confirm).setTag("TAG_DETILS_SUCCEED").show();
			}
			else{
				DialogBuilder.create(activity.getApplicationContext(), activity.getSupportFragmentManager())
						.setTitle(R.string.order_details_fail).setMessage(responseText).setPositiveButton(R.string.confirm).setTag("TAG_SELECT_FAILURE").show();
			}
		}
	}

	@Override
	protected final Object doInBackground(Object... paramsArr) {
		return queryDetail();
	}
}
