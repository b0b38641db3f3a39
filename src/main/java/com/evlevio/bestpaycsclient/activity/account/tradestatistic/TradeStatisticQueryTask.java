/*
 * Runs a merchant turnover statistics query off the UI thread and shows the result in the owning
 * TradeStatisticDetailsActivity. onPreExecute shows the progress bar and hides the list, the empty
 * notice, the divider and the totals. doInBackground calls queryStatistics, which parses the JSON
 * reply into a StaResponse and packs code, message and response into a SparseArray. handleResult
 * then shows the list with totals, the empty notice, or a failure dialog. The task writes straight
 * into the activity's views and into its details and adapter fields.
 */
package com.evlevio.bestpaycsclient.activity.account.tradestatistic;

import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import cn.com.galtaria.gos.datacenter.action.response.StaResponse;

import com.google.gson.Gson;
import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.activity.BaseActivity;
import com.evlevio.bestpaycsclient.adapter.TradeStatisticsAdapter;
import com.evlevio.bestpaycsclient.entity.UserInfo;
import com.evlevio.bestpaycsclient.service2.TurnoverRequestBuilder;
import com.evlevio.bestpaycsclient.task.BaseProgressTask;
import com.evlevio.bestpaycsclient.util.ResponseParser;
import com.evlevio.bestpaycsclient.util.StringUtils;
import com.evlevio.bestpaycsclient.view.DialogBuilder;

import java.util.HashMap;

final class TradeStatisticQueryTask extends BaseProgressTask {
	public TradeStatisticQueryTask(TradeStatisticDetailsActivity activity, BaseActivity context, String tag) {
		super(context, tag);
		this.activity = activity;
	}
	
	/**
	 * Starts from a default error pair ("091102", unknown error) so that any exception inside the
	 * try returns that pair. params[0] is read before the try, so a null date throws out of the
	 * method instead.
	 */
	private SparseArray<Object> queryStatistics(Object... params) {
		// 0: 错误码, 1: 错误信息, 2: 响应对象
		SparseArray<Object> r = new SparseArray<Object>();
		r.put(0, "091102");
		r.put(1, "未知错误");
        String searchDate = params[0].toString();
        try {
            UserInfo user = new TurnoverRequestBuilder(activity.getApplication()).getUserInfo();
            HashMap<String, String> searchParams = new HashMap<String, String>();
            searchParams.put("SEARCHDATE", searchDate);
            searchParams.put("SEARCHTYPE", TradeStatisticDetailsActivity.toQueryPeriod(activity.tradeType));

            String responseString = TurnoverRequestBuilder.queryMerchantTurnover(user, searchParams);
            StaResponse response = new Gson().fromJson(responseString, StaResponse.class);
            // The parser's status array replaces the default. Only when it reports "000000" is
            // slot 0 overwritten with the response's own ret code and the response stored at slot
            // 2. handleResult compares that ret code with "000000" again before it reads slot 2.
            r = ResponseParser.getStatusFromResponse(response);
            if ("000000".equals(r.get(0).toString())) {
            r.put(0, response.getRetCode());
            r.put(2, response);
        }
        } catch (Exception e) {
            Log.e("BestPayEEClient", "未知错误", e);
        }
		return r; 	
	}
	
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		activity.progressBar.setVisibility(View.VISIBLE);
		activity.emptyNoticeLayout.setVisibility(View.INVISIBLE);
		activity.detailsList.setVisibility(View.INVISIBLE);
		activity.dividerLine.setVisibility(View.INVISIBLE);
		activity.totalLayout.setVisibility(View.INVISIBLE);
	}
	
	@Override
	protected final Object doInBackground(Object... params) {
		return queryStatistics(params);
	}
	
	@Override
	protected final void handleResult(SparseArray<Object> result) {
		super.handleResult(result);
		// Every array from queryStatistics holds both code and message, so this check only filters
		// out a null result.
		if (result != null && result.size() > 1) {
			try {
				String errorCode = (String) result.get(0);
				String errorInfo = (String) result.get(1);
				if ("000000".equals(errorCode)) {
					// Empties the previous list before the field points at a new one, since the
					// old adapter was built on that list.
					activity.details.clear();
					StaResponse response = (StaResponse) result.get(2);
					activity.details = TradeStatisticDetailsActivity.getDetailList(response, activity.tradeType);
					activity.progressBar.setVisibility(View.INVISIBLE);
					if (StringUtils.isEmpty(activity.details)) {
						activity.emptyNoticeLayout.setVisibility(View.VISIBLE);
						activity.detailsList.setVisibility(View.GONE);
					} else {
						activity.detailsList.setVisibility(View.VISIBLE);
						activity.emptyNoticeLayout.setVisibility(View.GONE);
						activity.adapter = new TradeStatisticsAdapter(activity.details, activity);
						activity.detailsList.setAdapter(activity.adapter);
						activity.adapter.notifyDataSetChanged();
						TradeStatisticDetailsActivity.showTotals(activity, activity.tradeType, response);
						activity.dividerLine.setVisibility(View.VISIBLE);
						activity.totalLayout.setVisibility(View.VISIBLE);
					}
				} else {
					activity.progressBar.setVisibility(View.INVISIBLE);
                    // The message reads as errorInfo followed by the code in full-width brackets,
                    // for example 未知错误（091102）. The tag identifies this dialog in the activity's
                    // dialog callbacks.
                    DialogBuilder.newBuilder(activity.getApplicationContext(), activity.getSupportFragmentManager()).setTitle(R.string.titie_query_trade_info_failure).setMessage(new StringBuilder(String.valueOf(errorInfo)).append("（").append(errorCode).append("）").toString()).setPositiveButton(R.string.continue_query).setNegativeButton(R.string.cancel).setTag("QUERY_FAILRE").show();
				}
			} catch (Exception e) {
				// A wrong type in the result array or a view error ends up here and shows a
				// generic query-failed warning.
				e.printStackTrace();
				activity.showWarning((Object) "查询失败");
			}
		}
	}
	
	final TradeStatisticDetailsActivity activity;
}
