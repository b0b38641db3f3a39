/*
 * Lets the user search transactions over a date range with paging, and look up a single QR-code
 * payment order either by a typed order number or by tapping a list row. Date bounds come from
 * date pickers through onDateSet. The query button resets paging and starts the list task, and the
 * page buttons shift pageInfo.startPage before querying again. Order lookups go through
 * startOrderQuery. paymentOrder, which other classes in the package can set, feeds the summary,
 * the detail dialog and both refund routes. Each network call has its own AsyncTask field,
 * cancelled before reuse and in onDestroy, and paymentOrder survives recreation through the saved
 * state bundle.
 */
package com.evlevio.bestpaycsclient.activity.account.orderquery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.NavUtils;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.activity.BaseActivity;
import com.evlevio.bestpaycsclient.entity.request.parameters.QRCodePaymentOrderQuery;
import com.evlevio.bestpaycsclient.entity.request.parameters.QRCodePaymentRefund;
import com.evlevio.bestpaycsclient.entity.request.parameters.TransactionListQuery;
import com.evlevio.bestpaycsclient.entity.response.QRCodePaymentOrder;
import com.evlevio.bestpaycsclient.entity.response.TransactionOrderItem;
import com.evlevio.bestpaycsclient.util.CommonUtils;
import com.evlevio.bestpaycsclient.util.DateUtils;
import com.evlevio.bestpaycsclient.util.InputTextWatcher;
import com.evlevio.bestpaycsclient.util.PageParams;
import com.evlevio.bestpaycsclient.view.CustomEditText;
import com.evlevio.bestpaycsclient.view.DatePickerCallback;
import com.evlevio.bestpaycsclient.view.DatePickerFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class QRCodeEntryActivity extends BaseActivity implements View.OnClickListener,
	AdapterView.OnItemClickListener, DatePickerCallback {
	/**
	 * Both bounds start at the current date in onCreate and change only through onDateSet.
	 */
	private Date beginTime;
	private Date endTime;
	private TextView beginTimeText;
	private TextView endTimeText;
	CustomEditText orderNoInput;
	ListView resultList;
	View pageSwitchLayout;
	TextView pageShowText;
	private TextView tradeTimeText;//交易时间
	private TextView orderNoText;//订单编号
	private TextView orderStatText;//订单状态
	private TextView orderAmountText;//订单金额
	/**
	 * Space-stripped copy of the order-number input, refreshed before each list or order query.
	 */
	String outsideOrderNo = "";//外部订单号
	RelativeLayout listViewLayout;
	/**
	 * Routes the keyboard search action on the order-number field to queryOrderByInput.
	 */
	private TextView.OnEditorActionListener editorActionListener = new OrderNoEditorActionListener(this);
	private AsyncTask<Object, Object, SparseArray<Object>> transactionListTask;//交易列表
	private AsyncTask<Object, Object, SparseArray<Object>> transactionDetailsTask;//交易详情
	private AsyncTask<Object, Object, SparseArray<Object>> orderQueryTask;//查询订单
	private AsyncTask<Object, Object, SparseArray<Object>> refundTask;//退款
	private TransactionListQuery transactionListRequest;
	/**
	 * Package-private so other classes in this package can reach them; paymentOrder is also saved
	 * and restored with the instance state.
	 */
	QRCodePaymentOrderQuery orderQueryRequest;
	PageParams pageInfo;
	OrderListAdapter adapter;
	ArrayList<TransactionOrderItem> transactions;
	QRCodePaymentOrder paymentOrder;
	View orderDetailView;
	//******************default method************************
	private void showDatePicker(long timestamp, String tag) {
		// The fragment is added under the given tag, and onDateSet reads that tag to decide which
		// bound the chosen date updates.
		Fragment dateFragment = DatePickerFragment.newInstance(timestamp);
		getSupportFragmentManager().beginTransaction()
				.add(dateFragment, tag)
				.commit();
	}
	//对输入的订单号进行查询
	void queryOrderByInput() {
		AnimationUtils.loadAnimation(this, R.anim.shake);
		// Spaces are removed so a number typed with spacing still matches. Only orderSeq is set
		// here, while onItemClick also sends the transaction number.
		outsideOrderNo = CommonUtils.removeSpaces(orderNoInput.getText().toString());
		orderQueryRequest = new QRCodePaymentOrderQuery();
		orderQueryRequest.custCode = userInfo.getCustCode();
		orderQueryRequest.staffCode = userInfo.getStaffCode();
		orderQueryRequest.orderSeq = outsideOrderNo;
		startOrderQuery(orderQueryRequest);
		// The previous order's summary is hidden while the new lookup runs.
		orderDetailView.setVisibility(View.GONE);
		InputMethodManager inputMethodManager = (InputMethodManager) 
				getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(orderNoInput.getWindowToken(), 0);
	}
	//查询订单
	private void startOrderQuery(QRCodePaymentOrderQuery request) {
		final String tag = "QRCodePaymentOrderQueryTask";
		// Any earlier lookup is cancelled before the new one starts, and the tag lets
		// onDialogError cancel this one by name.
		cancelTask(orderQueryTask);
		orderQueryTask = new QueryOrderTask(this, this, tag).execute(request);
	}
	//交易信息
	private void queryTransactions(boolean isFirstQuery) {
		outsideOrderNo = CommonUtils.removeSpaces(orderNoInput.getText().toString());
		transactionListRequest = new TransactionListQuery();
		transactionListRequest.objectCode = userInfo.getCustCode();
		transactionListRequest.staffCode = userInfo.getStaffCode();
		transactionListRequest.orderSeq = outsideOrderNo;
		// Each date is sent as its hyphen-free text plus a time suffix, 000000 for the start and
		// 235959 for the end. With both bounds on the same day, the range therefore covers that
		// whole day.
		transactionListRequest.startDate = DateUtils.formatDate(beginTime).replace("-", "") + "000000";
		transactionListRequest.endDate = DateUtils.formatDate(endTime).replace("-", "") + "235959";
		// countTotal is 1 for the first query of a search and 2 for page turns.
		if (isFirstQuery) {
			transactionListRequest.countTotal = "1";
		} else {
			transactionListRequest.countTotal = "2";
		}
		// Row numbers are 1-based and inclusive: with pageSize 10 and startPage 3, startNum is 21
		// and endNum is 30.
		transactionListRequest.startNum = String.valueOf(
				pageInfo.pageSize * (pageInfo.startPage - 1) + 1);
		transactionListRequest.endNum = String.valueOf(
				pageInfo.pageSize * pageInfo.startPage);
		transactionListRequest.actionCode = "01010008";
		// Sub-card transactions are requested only for the BT1013 bank mode.
		if ("BT1013".equals(userInfo.getBankMode())) {
			transactionListRequest.includeSonCard = "1";
		}
		TransactionListQuery queryTaskRequest = transactionListRequest;
		String taskTag = "TransactionListQueryTask";
		cancelTask(transactionListTask);
		transactionListTask = new TransListTask(this, this, taskTag).execute(queryTaskRequest);
	}
	
	
	//********************接口方法；**************************
	@Override
	public final void onDateSet(DatePickerFragment dialog, 
			int year, int month, int day) {
		final String dialogTag = dialog.getTag();
		// Calendar.set keeps the current time of day and treats month as zero-based.
		Calendar calendar = Calendar.getInstance();
		calendar.set(year, month, day);
		if ("picker_begin_time".equals(dialogTag)) {
			beginTime = calendar.getTime();
			beginTimeText.setText(DateUtils.formatDate(beginTime));
		} else if ("picker_end_time".equals(dialogTag)) {
			endTime = calendar.getTime();
			endTimeText.setText(DateUtils.formatDate(endTime));
		}
	}
	
	/**
	 * 接收对话框取消结果；
	 */
	@Override
	public final void onDialogCancel(String tag, int which) {
		super.onDialogCancel(tag, which);
		// The cancel button of this dialog leads to a refund. An order whose quit state is S0S
		// only gets a notice; any other order opens AccountRefundActivity with the three keys that
		// its onCreate reads.
		if ("TAG_DETILS_SUCCEED".equals(tag)) {
			if ("S0S".equals(paymentOrder.getQuitState())) {//订单已退款
				showInfo("您已成功退款，无需再次退款！");
			} else {
				Intent refundIntent = new Intent(this, 
						AccountRefundActivity.class);
				Bundle refundParams = new Bundle();
				refundParams.putString("order_amount", paymentOrder.getOrderAmount());
				refundParams.putString("order_seq", paymentOrder.getOrderSeq());
				refundParams.putString("trans_seq", paymentOrder.getTransSeq());
				refundIntent.putExtras(refundParams);
				startActivity(refundIntent);
			}
		}
	}
	
	@Override
	public final void onDialogError(String tag, int which) {
		super.onDialogError(tag, which);
		// Each tag matches the one given to its task, so the error dialog of a failed task cancels
		// that same task.
		if ("TransactionListQueryTask".equals(tag)) {
			cancelTask(transactionListTask);
		} else if ("TransactionDetailsQueryTask".equals(tag)) {
			cancelTask(transactionDetailsTask);
		} else if ("QRCodePaymentOrderQueryTask".equals(tag)) {
			cancelTask(orderQueryTask);
		} else if ("QRCodePaymentRefundTask".equals(tag)) {
			cancelTask(refundTask);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A direct refund starts only for request code 21 with RESULT_OK and a result intent. The
		// returned password is sent with the current paymentOrder's numbers and amount, and
		// nothing is sent if paymentOrder is null. All other results go to the superclass.
		if (21 == requestCode
				&& Activity.RESULT_OK == resultCode && data != null) {
			Bundle resultParams = data.getExtras();
			String payPassword = resultParams.getString("password");
			QRCodePaymentOrder order = paymentOrder;
			if (order != null) {
				QRCodePaymentRefund refundRequest = new QRCodePaymentRefund();
				refundRequest.custCode = userInfo.getCustCode();
				refundRequest.staffCode = userInfo.getStaffCode();
				refundRequest.orderSeq = order.getOrderSeq();
				refundRequest.transSeq = order.getTransSeq();
				refundRequest.txnAmount = order.getOrderAmount();
				refundRequest.payPassword = payPassword;
				cancelTask(refundTask);
				refundTask = new RefundTask(this, this, 
						"QRCodePaymentRefundTask").execute(refundRequest);
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnSelectBeginTime:
			showDatePicker(beginTime.getTime(), "picker_begin_time");
			break;
		case R.id.btnSelectEndTime:
			showDatePicker(endTime.getTime(), "picker_end_time");
			break;
		case R.id.btnQuery://查询
			InputMethodManager inputMethodManager = (InputMethodManager) 
			getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(
					orderNoInput.getWindowToken(), 0);
			// A new search restarts paging from a fresh PageParams, hides the old results and
			// cancels all four tasks, so no earlier response overwrites the new list.
			pageInfo = new PageParams();
			pageSwitchLayout.setVisibility(View.GONE);
			resultList.setVisibility(View.GONE);
			listViewLayout.setVisibility(View.GONE);
			cancelTask(transactionListTask);
			cancelTask(orderQueryTask);
			cancelTask(refundTask);
			cancelTask(transactionDetailsTask);
			queryTransactions(true);
			break;
		case R.id.viewQRcodePaymentOrder:
			Bundle args = new Bundle();
			// The order travels to OrderDetailDialog as a parcelable argument. A dialog already
			// shown under the same tag is dismissed first so two never stack, and
			// commitAllowingStateLoss lets this run even after the state has been saved.
			args.putParcelable("order", paymentOrder);
			final OrderDetailDialog dialog = new OrderDetailDialog();
			dialog.setArguments(args);
			String	tag = "QRCodeOrderDialogFragment";
			if(TextUtils.isEmpty(tag)){
				throw new IllegalArgumentException("The DialogFragment tag is empty!");
			}
			dismissDialog(tag);
			getSupportFragmentManager().beginTransaction()
			.add(dialog, tag)
			.commitAllowingStateLoss();
			break;
		case R.id.previousPageButton:
			boolean firstPage = pageInfo.startPage == 1;
			if (firstPage) {
				showToast(R.string.is_first_page, Toast.LENGTH_SHORT);
			} else {
				// Paging back sets totalPages to -1, or to 0 if startPage had to be clamped to 1;
				// e.g. startPage 2 becomes 1 with totalPages -1.
				pageInfo.startPage--;
				pageInfo.totalPages = -1;
				if (pageInfo.startPage <= 0) {
					pageInfo.startPage = 1;
					pageInfo.totalPages = 0;
				}
				queryTransactions(false);
			}
			break;
		case R.id.nextPageButton:
			// With startPage 3 and endPage 3 only the last-page toast appears. Otherwise startPage
			// is incremented with totalPages 1, or clamped to endPage with totalPages 0.
			boolean lastPage = pageInfo.startPage == pageInfo.endPage;
			if (lastPage) {
				showToast(R.string.is_last_page, Toast.LENGTH_SHORT);
			} else {
				pageInfo.startPage++;
				pageInfo.totalPages = 1;
				if (pageInfo.startPage > pageInfo.endPage) {
					pageInfo.startPage = pageInfo.endPage;
					pageInfo.totalPages = 0;
				}
				queryTransactions(false);
			}
			break;
		}
	}
	
	//******************override method******************
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qrcode_entry);
		
		orderDetailView = findViewById(R.id.viewQRcodePaymentOrder);
		tradeTimeText = (TextView) findViewById(R.id.textTradTime);
		orderNoText = (TextView) findViewById(R.id.textOrderNo);
		orderStatText = (TextView) findViewById(R.id.textOrderStat);
		orderAmountText = (TextView) findViewById(R.id.textOrderAmount);
		orderDetailView.setOnClickListener(this);
		
		beginTimeText = (TextView) findViewById(R.id.textBeginTime);
		endTimeText = (TextView) findViewById(R.id.textEndTime);
		// Both bounds start at the current moment, so the first query covers today only.
		beginTime = endTime = new Date();
		beginTimeText.setText(DateUtils.formatDate(beginTime));
		endTimeText.setText(DateUtils.formatDate(endTime));
		orderNoInput = (CustomEditText) findViewById(R.id.editOutsideOrderNo);
		resultList = (ListView) findViewById(R.id.listQRCodeEntry);
		pageSwitchLayout = findViewById(R.id.pageSwitchLayout);
		pageShowText = (TextView) findViewById(R.id.pageShow);
		listViewLayout = (RelativeLayout)findViewById(R.id.listview_rl);
		
		findViewById(R.id.btnSelectBeginTime).setOnClickListener(this);
		findViewById(R.id.btnSelectEndTime).setOnClickListener(this);
		findViewById(R.id.btnQuery).setOnClickListener(this);
		findViewById(R.id.previousPageButton).setOnClickListener(this);
		findViewById(R.id.nextPageButton).setOnClickListener(this);
		
		orderNoInput.addTextChangedListener(new InputTextWatcher());
		orderNoInput.setOnEditorActionListener(editorActionListener);
		adapter = new OrderListAdapter(this);
		resultList.setAdapter(adapter);
		resultList.setOnItemClickListener(this);
	}
	
	@Override
	protected void onDestroy() {
		cancelTask(transactionListTask);
		cancelTask(orderQueryTask);
		cancelTask(refundTask);
		cancelTask(transactionDetailsTask);
		super.onDestroy();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A null transactions list means there are no results yet, so a tap restarts the list
		// query from the first page instead of looking up an order.
		if (transactions != null) {
			try {//查询订单
				// Rows are looked up by both transaction and order number; any failure, such as an
				// unexpected item type, is only printed.
				TransactionOrderItem item = (TransactionOrderItem) adapter.
						getItem(position);
				orderQueryRequest = new QRCodePaymentOrderQuery();
				orderQueryRequest.custCode = userInfo.getCustCode();
				orderQueryRequest.staffCode = userInfo.getStaffCode();
				orderQueryRequest.tranSeq = item.transSeq;
				orderQueryRequest.orderSeq = item.orderSeq;
				startOrderQuery(orderQueryRequest);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			cancelTask(transactionListTask);
			cancelTask(orderQueryTask);
			cancelTask(refundTask);
			cancelTask(transactionDetailsTask);
			queryTransactions(true);
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean consumed;
		switch (item.getItemId()) {
		case android.R.id.home:
			// Up navigation returns to the parent activity declared for this screen.
			NavUtils.navigateUpFromSameTask(this);
			consumed = true;
			break;
		default:
			consumed = super.onOptionsItemSelected(item);
			break;
		}
		return consumed;
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle state) {
		super.onRestoreInstanceState(state);
		// Restore runs after onCreate has bound the views, so the summary can be refilled at once.
		paymentOrder = (QRCodePaymentOrder) state.getParcelable("QRCodePaymentOrder");
		if (paymentOrder != null) {
			showOrderSummary();
		}
	}
	
	//显示订单摘要
	void showOrderSummary() {
		// paymentOrder must be non-null here; the four summary fields are filled and the clickable
		// summary view is shown.
		tradeTimeText.setText(paymentOrder.getTradTime());//交易时间
		orderNoText.setText(paymentOrder.getOrderSeq());//订单编号
		orderStatText.setText(CommonUtils.getStatusText(paymentOrder.getOrderStat()));//订单状态
		orderAmountText.setText(CommonUtils.formatAmount(paymentOrder.getOrderAmount()));//订单金额
		orderDetailView.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved under the same key that onRestoreInstanceState reads.
		outState.putParcelable("QRCodePaymentOrder", paymentOrder);
	}
}
