/*
 * Drives a screen with two modes, switched by two tab layouts: transfer ("TFS") and payment
 * ("PFS"). Transfer mode collects a target account, an amount and a remark, validates them and
 * opens TransfersConfirmActivity with request code 0. Payment mode shows a list filled by
 * TransfersQueryTask. On RESULT_OK, onActivityResult resets the matching mode. Only one background
 * task is kept, in loadTask; finish and onDestroy cancel it while it runs.
 */
package com.evlevio.bestpaycsclient.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.activity.BaseActivity;
import com.evlevio.bestpaycsclient.adapter.PayRecordAdapter;
import com.evlevio.bestpaycsclient.entity.AccountBalanceInfo;
import com.evlevio.bestpaycsclient.entity.AccountBankInfo;
import com.evlevio.bestpaycsclient.entity.OrderInfo;
import com.evlevio.bestpaycsclient.entity.QueryResult;
import com.evlevio.bestpaycsclient.service2.PaymentRequests;
import com.evlevio.bestpaycsclient.util.CommonUtils;
import com.evlevio.bestpaycsclient.util.InputTextWatcher;
import com.evlevio.bestpaycsclient.util.StringUtils;
import com.evlevio.bestpaycsclient.view.CustomEditText;

import java.util.List;

/**
 * 转账界面
 */
public class TransfersActivity extends BaseActivity implements OnClickListener {

	private LinearLayout transferPanel, paymentPanel, paymentListPanel;
	private CustomEditText remarkEdit;
	/**
	 * Holds the most recently started task so that finish and onDestroy can cancel it.
	 */
	private AsyncTask<Object, Object, SparseArray<Object>> loadTask = null;
	Button accountButton = null;
	CustomEditText amountEdit = null;
	TextView tipView = null;
	ListView paymentListView = null;
	RelativeLayout transferLayout, payLayout;
	PayRecordAdapter paymentAdapter = null;
	List<OrderInfo> paymentList = null;
	PaymentRequests queryHelper = null;
	String accountNo = "", accountName = "";
	private Button nextButton = null;
	String targetAccountCode = "";// 转入账号
	String transferAmount = "";// 转出金额
	String transferRemark = "";
	/**
	 * "TFS" means transfer and "PFS" means payment; each tab switch and each result handler sets
	 * it.
	 */
	String transferType = "TFS";
	AccountBalanceInfo accountInfo = null;
	QueryResult transferListResult;
	AccountBankInfo bankInfo = null;
	String selectedAccount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transfers);

		queryHelper = new PaymentRequests(getApplication());
		remarkEdit = (CustomEditText) findViewById(R.id.et_desc);
		remarkEdit.addTextChangedListener(new InputTextWatcher(remarkEdit));
		tipView = (TextView) findViewById(R.id.tv_tip);
		transferPanel = (LinearLayout) findViewById(R.id.transfers_llayout);
		paymentPanel = (LinearLayout) findViewById(R.id.payment_llayout);
		paymentListPanel = (LinearLayout) findViewById(R.id.payment_listview_ll);
		amountEdit = (CustomEditText) findViewById(R.id.et_count);
		// The amount watcher gets the whole activity, not just the field.
		amountEdit.addTextChangedListener(new TransfersAmountWatcher(this));
		transferLayout = (RelativeLayout) findViewById(R.id.btn_transfer_layout);
		payLayout = (RelativeLayout) findViewById(R.id.btn_pay_layout);

		// 默认转账按钮按下
		transferLayout
				.setBackgroundResource(R.drawable.btn_transfer_new_pressed);
		payLayout.setBackgroundResource(R.drawable.btn_pay_new_normal);
		transferLayout.setOnClickListener(this);
		payLayout.setOnClickListener(this);

		nextButton = (Button) findViewById(R.id.transfers_next);
		nextButton.setOnClickListener(this);

		accountButton = (Button) findViewById(R.id.et_account);
		accountButton.setOnClickListener(this);

		paymentListView = (ListView) findViewById(R.id.transfers_listview);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only a RUNNING task is cancelled; a task still pending or already finished is left
		// alone.
		if (loadTask != null && loadTask.getStatus() == Status.RUNNING) {
			loadTask.cancel(true);
		}
	}

	/**
	 * 获取支付记录
	 */
	private void onResult() {
		// Cancelling first keeps at most one list query running when the list is reloaded.
		cancelTask(loadTask);
		// execute returns the task itself, so loadTask refers to the query just started.
		loadTask = new TransfersQueryTask(this, this, "加载中...").execute();
	}

	@Override
	public void finish() {
		super.finish();
		// Cancelling here stops the task as soon as the screen closes, without waiting for
		// onDestroy.
		if (loadTask != null && loadTask.getStatus() == Status.RUNNING) {
			loadTask.cancel(true);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK changes anything; a cancelled confirmation leaves the form as the user
		// left it.
		switch (resultCode) {
		case Activity.RESULT_OK:
			// Request 0 is the confirmation opened by the next button; after it succeeds, the form
			// is cleared back to an empty transfer.
			if (requestCode == 0) {
				transferLayout
						.setBackgroundResource(R.drawable.btn_transfer_new_pressed);
				payLayout
						.setBackgroundResource(R.drawable.btn_pay_new_normal);
				setTitle("账户转账");
				paymentPanel.setVisibility(View.GONE);
				paymentListPanel.setVisibility(View.GONE);
				transferPanel.setVisibility(View.VISIBLE);

				accountButton.setHint("点击选择");
				accountButton.setText("");
				amountEdit.setText("");
				remarkEdit.setText("");
				transferType = "TFS";
				targetAccountCode = "";// 转入账号
				transferAmount = "";// 转出金额
			} else if (requestCode == 1) {
				transferLayout
						.setBackgroundResource(R.drawable.btn_transfer_new_normal);
				payLayout
						.setBackgroundResource(R.drawable.btn_pay_new_pressed);
				setTitle("账户付款");
				transferPanel.setVisibility(View.GONE);
				paymentPanel.setVisibility(View.GONE);
				paymentListPanel.setVisibility(View.VISIBLE);
				paymentAdapter.clearRecords();
				paymentAdapter.notifyDataSetChanged();
				onResult();

				transferType = "PFS";
				targetAccountCode = "";// 转入账号
				transferAmount = "";// 转出金额
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 账号选择
		case R.id.et_account:
			// Replaces loadTask without cancelling the previous task, unlike onResult.
			loadTask = new QueryTransferAccountTask(this, this, "查询中...")
					.execute();
			break;
		// 转账按钮单击
		case R.id.btn_transfer_layout:
			// Switching to transfer mode always clears the account, amount and remark.
			transferLayout
					.setBackgroundResource(R.drawable.btn_transfer_new_pressed);
			payLayout
					.setBackgroundResource(R.drawable.btn_pay_new_normal);
			setTitle("账户转账");
			paymentPanel.setVisibility(View.GONE);
			paymentListPanel.setVisibility(View.GONE);
			transferPanel.setVisibility(View.VISIBLE);

			accountButton.setHint("点击选择");
			accountButton.setText("");
			amountEdit.setText("");
			remarkEdit.setText("");
			transferType = "TFS";
			targetAccountCode = "";// 转入账号
			transferAmount = "";// 转出金额
			break;
		// 付款按钮单击
		case R.id.btn_pay_layout:
			transferLayout
					.setBackgroundResource(R.drawable.btn_transfer_new_normal);
			payLayout
					.setBackgroundResource(R.drawable.btn_pay_new_pressed);
			setTitle("账户付款");
			transferPanel.setVisibility(View.GONE);
			paymentPanel.setVisibility(View.GONE);
			paymentListPanel.setVisibility(View.VISIBLE);
			// The list is queried only when nothing has been loaded yet; later visits reuse it.
			if (paymentList == null || paymentList.size() == 0) {
				onResult();
			}

			transferType = "PFS";
			targetAccountCode = "";// 转入账号
			transferAmount = "";// 转出金额
			break;
		case R.id.transfers_next:
			// 账号
			String accountText = ((Button) findViewById(R.id.et_account))
					.getText().toString();
			String amountText = amountEdit.getText().toString();
			if (StringUtils.isEmpty(accountText)) {
				showInfo("转入账户不能为空");
				return;
			}
			// 金额
			String amountMsg = CommonUtils.validateAmount(amountText, "转账",
					Long.valueOf(0L), Long.valueOf(10000000L));

			if (StringUtils.isNotEmpty(amountMsg)) {
				showToastText(amountMsg);
				return;
			}

			String remarkText = remarkEdit.getText().toString();
			// An empty remark skips the special-character check.
			if (StringUtils.isNotEmpty(remarkText)) {
				if (CommonUtils.containsSpecialChars(remarkText)) {
					showInfo("备注信息不能含有字符"
							+ CommonUtils.FORBIDDEN_CHARS_TEXT);
					return;
				}
			}

			// The validated inputs are stored in fields just before launching, and transferType is
			// forced back to "TFS".
			transferAmount = amountText;
			transferRemark = remarkText;
			transferType = "TFS";
			Intent intent = new Intent(this, TransfersConfirmActivity.class);
			intent.putExtra("tranAmt", transferAmount);
			intent.putExtra("tranRemark", transferRemark);
			intent.putExtra("tranType", transferType);
			// targetAccountCode is sent as it stands; the code shown here only ever clears it.
			intent.putExtra("tranObjCode", targetAccountCode);
			// Transfers have no sequence; the confirmation screen uses tranSeq only for payments.
			intent.putExtra("tranSeq", "");
			// Request code 0 matches the transfer branch in onActivityResult.
			startActivityForResult(intent, 0);

			break;

		default:
			break;
		}
	}
}
