/*
 * Fetches merchant trade statistics on the AsyncTask worker thread and fills
 * TradeStatisticActivity with them. queryStatistics requests the turnover data, parses the JSON
 * into a StaResponse and returns the status code at key 0, the message at key 1 and, on "000000",
 * the response at key 2. handleResult then builds the activity's tradeData, shows the three
 * formatted totals and reveals the content. On failure it shows a retry dialog tagged
 * "QUERY_FAILRE" that the activity handles.
 */
package com.evlevio.bestpaycsclient.activity.account.tradestatistic;

import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import cn.com.galtaria.gos.datacenter.action.response.StaResponse;

import com.google.gson.Gson;
import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.activity.BaseActivity;
import com.evlevio.bestpaycsclient.entity.UserInfo;
import com.evlevio.bestpaycsclient.service2.TurnoverRequestBuilder;
import com.evlevio.bestpaycsclient.task.BaseProgressTask;
import com.evlevio.bestpaycsclient.util.ResponseParser;
import com.evlevio.bestpaycsclient.util.StringUtils;
import com.evlevio.bestpaycsclient.view.DialogBuilder;
import com.evlevio.bestpaycsclient.view.MessageDialog;

/**
 * <pre>
 * 查询交易统计异步任务
 * 
 * 
 */
final class TradeStatisticTask extends BaseProgressTask {

	final TradeStatisticActivity activity;

	public TradeStatisticTask(TradeStatisticActivity activity, BaseActivity baseActivity) {
		super(baseActivity);
		this.activity = activity;
	}

	/**
	 * 查询交易统计
	 */
	private SparseArray<Object> queryStatistics() {
		// Defaults to an unknown error, which is what is returned if any step below throws.
		SparseArray<Object> result = new SparseArray<Object>();
		result.put(0, "091102");
		result.put(1, "未知错误");
		try {
			TurnoverRequestBuilder rb = new TurnoverRequestBuilder(
					activity.getApplication());
			UserInfo userInfo = rb.getUserInfo();
			String responsePack = TurnoverRequestBuilder
					.queryMerchantTurnover(userInfo, null);
			Gson gs = new Gson();
			StaResponse staResponse = gs.fromJson(responsePack,
					StaResponse.class);
			// The parsed status replaces the defaults, so code and message come from the server
			// response.
			result = ResponseParser.getStatusFromResponse(staResponse);
			if ("000000".equals(result.get(0).toString())) {
				// The code is written back as a String so the cast in handleResult works; the
				// whole StaResponse is kept for buildTradeData.
				result.put(0, "000000");
				result.put(2, staResponse);
			}
		} catch (Exception e) {// 未知错误
			Log.e("BestPayEEClient", "未知错误", e);
		}
		return result;
	}

	@Override
	protected final void handleResult(SparseArray<Object> result) {
		super.handleResult(result);

		// Arrays with fewer than two entries show nothing beyond what the base class does.
		if (result != null && result.size() > 1) {
			try {
				String responseCode = (String) result.get(0);
				String responseMessage = (String) result.get(1);
				if ("000000".equals(responseCode)) {
					StaResponse statisticsResponse = (StaResponse) result
							.get(2);
					activity.tradeData = TradeStatisticActivity
							.buildTradeData(statisticsResponse);
					// Each total is formatted by formatDecimal and shown with the 元 suffix; a
					// total missing from tradeData throws and ends in the catch below.
					activity.dayTradeShow.setText(""
							+ StringUtils.formatDecimal(
									(Object) activity.tradeData.get("DAYTOTALBALANCE")
											.toString()) + "元");
					activity.monthTradeShow.setText(""
							+ StringUtils
									.formatDecimal((Object) activity.tradeData.get(
											"MONTHTOTALBALANCE").toString())
							+ "元");
					activity.yearTradeShow.setText(""
							+ StringUtils
									.formatDecimal((Object) activity.tradeData.get(
											"YEARTOTALBALANCE").toString())
									+ "元");

					activity.contentLayout.setVisibility(View.VISIBLE);
					activity.progressBar.setVisibility(View.INVISIBLE);
				} else {

					activity.progressBar.setVisibility(View.INVISIBLE);
					MessageDialog msgDialog = DialogBuilder
							.create(activity.getApplicationContext(),
									activity.getSupportFragmentManager())
							.setTitle(R.string.titie_query_trade_info_failure);
					msgDialog.setMessage(
							responseMessage + "（" + responseCode + "）")
							.setPositiveButton(R.string.continue_query).setNegativeButton(R.string.cancel)
							.setTag("QUERY_FAILRE").show();
				}
			} catch (Exception e) {
				// Any failure while building or showing the result hides the progress bar and
				// shows a short warning instead of a dialog.
				e.printStackTrace();
				activity.progressBar.setVisibility(View.INVISIBLE);
				activity.showWarning("查询失败");
			}
		}
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return queryStatistics();
	}

}
