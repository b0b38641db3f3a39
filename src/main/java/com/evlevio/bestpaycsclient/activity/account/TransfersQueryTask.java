/*
 * Loads the transfer order list through the activity's queryHelper and shows tipView while the
 * query runs. The background step stores the orders and a PayRecordAdapter on the activity. On
 * success handleResult attaches that adapter and a click listener to the payment list view. Result
 * keys 0 for the code and 1 for the message are copied onto the activity's accountNo and
 * accountName fields.
 */
package com.evlevio.bestpaycsclient.activity.account;

import android.util.SparseArray;
import android.view.View;

import com.evlevio.bestpaycsclient.activity.BaseActivity;
import com.evlevio.bestpaycsclient.adapter.PayRecordAdapter;
import com.evlevio.bestpaycsclient.entity.OrderInfo;
import com.evlevio.bestpaycsclient.entity.QueryResult;
import com.evlevio.bestpaycsclient.entity.UserInfo;
import com.evlevio.bestpaycsclient.task.BaseProgressTask;
import com.evlevio.bestpaycsclient.util.ResponseParser;

/**
 * 查询转账记录异步任务类
 */
final class TransfersQueryTask extends BaseProgressTask {
	final TransfersActivity transfersActivity;

	public TransfersQueryTask(TransfersActivity transfersActivity,
			BaseActivity activity, String message) {
		super(activity, message);
		this.transfersActivity = transfersActivity;
	}

	// 处理转账记录查询结果
	@Override
	protected final void handleResult(SparseArray<Object> results) {
		super.handleResult(results);

		if (results != null && results.size() > 1) {
			if (!isCancelled()) {
				// accountNo receives the result code and accountName the message; "000000" means
				// success.
				transfersActivity.accountNo = (String) results.get(0);
				transfersActivity.accountName = (String) results.get(1);

				if ("000000".equals(transfersActivity.accountNo)) {
					transfersActivity.tipView.setVisibility(View.GONE);

					// paymentAdapter is created only on the success path, so it is set whenever
					// this branch runs.
					transfersActivity.paymentListView
							.setAdapter(transfersActivity.paymentAdapter);
					transfersActivity.paymentListView
							.setOnItemClickListener(new TransferItemClickListener(
									transfersActivity));
					// 去除ListView滑动时顶部色彩
					transfersActivity.paymentListView.setFadingEdgeLength(0);
					// 去除ListView列表项之间的浅色分隔线
					transfersActivity.paymentListView.setDividerHeight(0);

				} else {
					// tipView is hidden in both branches, undoing what onPreExecute showed.
					transfersActivity.tipView.setVisibility(View.GONE);
					transfersActivity.showInfo((Object) (transfersActivity.accountName + "（" + transfersActivity.accountNo + "）"));
				}

			}
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		// The tip is made visible before the background query starts.
		transfersActivity.tipView.setVisibility(View.VISIBLE);
	}

	@Override
	protected final Object doInBackground(Object... args) {
		return queryPayees();
	}

	// 请求转账记录
	private SparseArray<Object> queryPayees() {
		SparseArray<Object> status = new SparseArray<Object>();
		try {
			UserInfo userInfo = transfersActivity.queryHelper.getUserInfo();
			String response = transfersActivity.queryHelper.queryOrder(userInfo);
			status = ResponseParser.parseXmlResponseStatus(response);
			if ("000000".equals(status.get(0))) {
				QueryResult pList = ResponseParser.parsePreOrderResult(response);
				// A success that cannot be parsed into a result becomes an error code and message.
				if (pList == null) {
					status.put(0, "091101");
					status.put(1, "数据返回错误");
				} else {
					transfersActivity.paymentList = pList.getOrders();

					// A null or empty order list is reported with the no-data code.
					if (transfersActivity.paymentList == null
							|| transfersActivity.paymentList.size() == 0) {
						status.put(0, "091120");
						status.put(1, "没有查询到相关数据");
					} else {
						// 首条记录有类型时才生成列表适配器
						OrderInfo firstOrderOnList = (OrderInfo) transfersActivity.paymentList.get(0);
						// Only the first order is checked. For example, if the first order has a
						// null type, the whole query reports no data and no adapter is built.
						if (firstOrderOnList != null && firstOrderOnList.getType() != null) {
							transfersActivity.paymentAdapter = new PayRecordAdapter(
									transfersActivity.paymentList, transfersActivity);
						} else {
							status.put(0, "091120");
							status.put(1, "没有查询到相关数据");
						}
					}
				}
			}
		} catch (Exception e) {
			// Any exception becomes the generic error code and message.
			status.put(0, "091102");
			status.put(1, "未知错误");
		}
		return status;
	}

}
