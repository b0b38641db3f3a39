/*
 * Runs a paged transaction-list query off the UI thread and shows the page in the activity's list.
 * doInBackground gets the start and end dates, works out the record range for the page from
 * actionType and the shared pageInfo, and sends it with the static defaultTransType through
 * requestQuery. The reply is reduced to a code/message pair on the activity, parsed into pageData,
 * and returned at keys 0 and 1. handleResult then fills the list and pager on success, hides them
 * when nothing is found, or shows a failure dialog with the code.
 */
package com.evlevio.bestpaycsclient.activity.account.paymentsquery;

import android.util.SparseArray;
import android.widget.TextView;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.activity.BaseActivity;
import com.evlevio.bestpaycsclient.adapter.TradeQueryAdapter;
import com.evlevio.bestpaycsclient.entity.OrderItem;
import com.evlevio.bestpaycsclient.entity.OrderQueryResult;
import com.evlevio.bestpaycsclient.entity.PageState;
import com.evlevio.bestpaycsclient.constants.UiConstants;
import com.evlevio.bestpaycsclient.service2.TradeRequestBuilder;
import com.evlevio.bestpaycsclient.task.BaseProgressTask;
import com.evlevio.bestpaycsclient.util.ResponseParser;
import com.evlevio.bestpaycsclient.util.StringUtils;
import com.evlevio.bestpaycsclient.util.ViewUtils;
import com.evlevio.bestpaycsclient.view.DialogBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class TransactionQueryTask extends BaseProgressTask {//交易查询异步任务
	final PaymentsQueryActivity activity;
	/**
	 * Set from the first two task arguments, so execute must be given the start date and then the
	 * end date as strings.
	 */
	private String startDate;
	private String endDate;

	public TransactionQueryTask(PaymentsQueryActivity activity,
			BaseActivity recipient) {
		super(recipient, R.string.selecting);
		this.activity = activity;
	}

	private SparseArray<Object> queryTransactions(Object[] paramsArr) {//交易查询
		SparseArray<Object> result = new SparseArray<Object>();
		// Default pair for failure; an exception anywhere below skips the activity updates and
		// returns this pair.
		result.put(0, "091102");
		result.put(1, "未知错误");
		try{
			startDate = (String) paramsArr[0];
			endDate = (String) paramsArr[1];
			String actionType = PaymentsQueryActivity.actionType;
			PageState pageInfo = this.activity.pageInfo;
			int i = 0;
			int j = 0;
			// For previous or next, the range is shifted from the current page without changing
			// the page number yet. With page 3 and size 10, previous gives recordCount 10 and
			// offset 19, and next gives 30 and 39.
			if(StringUtils.isEqual(actionType, UiConstants.previousPageLabel)){
				i = (pageInfo.getPage() - 2) * pageInfo.getPageSize();
				j = (pageInfo.getPage() - 1) * pageInfo.getPageSize() - 1;
				pageInfo.setRecordCount(i);
				pageInfo.setOffset(j);
			}else if(StringUtils.isEqual(actionType, UiConstants.nextPageLabel)){
				i = pageInfo.getPage() * pageInfo.getPageSize();
				j = (pageInfo.getPage() + 1) * pageInfo.getPageSize() - 1;
				pageInfo.setRecordCount(i);
				pageInfo.setOffset(j);
			}else if(StringUtils.isEqual(actionType, UiConstants.queryButtonLabel)){
				if(pageInfo.getPageSize() == -1){
					pageInfo.resetPageSize();
				}
				pageInfo.setPage(1);
				pageInfo.setRecordCount(0);
				pageInfo.setOffset(pageInfo.getPageSize() - 1);
			}
			PaymentsQueryActivity paymentsActivity = this.activity;
			paymentsActivity.transactionService = new TradeRequestBuilder(activity.getApplication());
			HashMap<String, String> queryParams = new HashMap<String, String>();
			queryParams.put("STARTDATE", startDate);
			queryParams.put("ENDDATE", endDate);
			// Both bounds are 1-based and inclusive: recordCount 10 and offset 19 are sent as
			// records 11 to 20.
			queryParams.put("STARTNUM", String.valueOf(activity.pageInfo.getRecordCount() + 1));
			queryParams.put("ENDNUM", String.valueOf(activity.pageInfo.getOffset() + 1));
			String responseBody = PaymentsQueryActivity.requestQuery(activity, PaymentsQueryActivity.defaultTransType, queryParams);
			PaymentsQueryActivity resultActivity = this.activity;
			String response = responseBody;
			PageState pageState = this.activity.pageInfo;
			// Starts as the unknown-error pair with no items, which is kept when the reply is
			// empty.
			HashMap responseMap = new HashMap();
			((Map)responseMap).put("RESPONSECODE", "091102");
			((Map)responseMap).put("RESPONSECONTENT", "未知错误");
			((Map)responseMap).put("TRANSITEM", null);
			if (StringUtils.isNotEmpty((Object)response)) {
				String responseCode = ResponseParser.getXmlTagValue(response, "RESPONSECODE");
				String responseText = ResponseParser.getXmlTagValue(response, "RESPONSECONTENT");
				if (StringUtils.isEqual(responseCode, "000000")) {
					OrderQueryResult orderQueryResult = ResponseParser.parseOrderQueryResult(response);
					((Map)responseMap).put("TRANSITEM", orderQueryResult);
					// A success code whose body does not parse into a result is turned back into
					// the unknown-error pair.
					if (orderQueryResult == null) {
						((Map)responseMap).put("RESPONSECODE", "091102");
						((Map)responseMap).put("RESPONSECONTENT", "未知错误");
					} else {
						String totalPage = ResponseParser.getXmlTagValue(response, "TOTALNUMS");
						// TOTALNUMS is optional; a non-numeric value throws, and the catch below
						// returns the default pair.
						if (totalPage != null) {
							pageState.setPageTotal(Integer.parseInt(totalPage));
						}
						((Map)responseMap).put("RESPONSECODE", "000000");
						((Map)responseMap).put("RESPONSECONTENT", "操作成功");
					}
				} else if (StringUtils.isEqual(responseCode, "011010")) {
					((Map)responseMap).put("RESPONSECODE", "011010");
					((Map)responseMap).put("RESPONSECONTENT", "没有查到交易记录");
				} else if (StringUtils.isEqual(responseCode, "010054")) {
					((Map)responseMap).put("RESPONSECODE", "010054");
					((Map)responseMap).put("RESPONSECONTENT", "登录TOKEN过期");
				} else {
					((Map)responseMap).put("RESPONSECODE", responseCode);
					((Map)responseMap).put("RESPONSECONTENT", responseText);
				}
			}

		resultActivity.queryParams = responseMap;
		// The reply is parsed again here whatever the code is; handleResult reads pageData only on
		// code 000000.
		activity.pageData = ResponseParser.parseOrderQueryResult(responseBody);
		result.put(0, this.activity.queryParams.get("RESPONSECODE").toString());
		result.put(1, this.activity.queryParams.get("RESPONSECONTENT").toString());
		}catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected final void handleResult(SparseArray<Object> result){//返回结果
		super.handleResult(result);
		// The result always has keys 0 and 1 from the defaults, so reading index 1 here is
		// covered.
		if(result != null && result.size() > 0){
			String responseCode = result.get(0).toString();
			String responseText = result.get(1).toString();
			if(StringUtils.isEqual(responseCode, "000000")){
				List<OrderItem> orderItems = activity.pageData.getOrders();
				if(orderItems != null && orderItems.size() > 0){
					// The adapter, lastQueryTag and click listener are replaced only for a
					// non-empty page, so row clicks use the type this list was fetched with.
					activity.resultAdapter = new TradeQueryAdapter(orderItems, PaymentsQueryActivity.defaultTransType, activity);
					PaymentsQueryActivity.lastQueryTag = PaymentsQueryActivity.defaultTransType;
					activity.resultListView.setAdapter(activity.resultAdapter);
					activity.resultListView.setOnItemClickListener(new ItemClickListener(activity));
					String actionType = PaymentsQueryActivity.actionType;
					PageState pageInfo = activity.pageInfo;
					TextView pageText = activity.pageShowText;
					// The page number changes only after a non-empty page arrives; a failed
					// request has already moved recordCount and offset, but the page number stays
					// as it was.
					if(StringUtils.isEqual(actionType, UiConstants.previousPageLabel))
						pageInfo.setPage(-1 + pageInfo.getPage());
					else if(StringUtils.isEqual(actionType, UiConstants.nextPageLabel))
						pageInfo.setPage(1 + pageInfo.getPage());
					// The total is pageTotal divided by page size and rounded up: page 2 with
					// pageTotal 25 and size 10 shows 2/3.
					pageText.setText(new StringBuilder(String.valueOf(pageInfo.getPage())).append("/").append((int)Math.ceil((double) pageInfo.getPageTotal() / pageInfo.getPageSize())).toString());
					ViewUtils.setViewsVisible(true, activity.pagerLayout, activity.itemListLayout);
				}else{
					this.activity.showInfo(Integer.valueOf(R.string.selectnodata));
					ViewUtils.setViewsVisible(false, activity.pagerLayout, activity.itemListLayout);
				}
			}else if(StringUtils.isEqual(responseCode, "011010")){
				ViewUtils.setViewsVisible(false, activity.pagerLayout, activity.itemListLayout);
				this.activity.showInfo((Object) "没有查到交易记录");
			}else{
				// Other codes, the unknown-error default included, show the message followed by
				// the code in brackets.
				DialogBuilder.create(activity.getApplicationContext(), activity.getSupportFragmentManager())
						.setTitle(R.string.select_failure).setMessage(responseText + "（" + responseCode + "）").setPositiveButton(R.string.confirm).setTag("TAG_SELECT_FAILURE").show();
			}
		}
	}

	@Override
	protected final Object doInBackground(Object... paramsArr) {
		return queryTransactions(paramsArr);
	}

}
