/*
 * Refund screen opened from QRCodeEntryActivity with the order amount, order number and
 * transaction number as extras. onCreate binds the views and starts AccountBankInfoQueryTask,
 * which fills in the bank details and reveals the form. The withdraw button then checks the pay
 * password and starts QRCodePaymentRefundTask with a refund request built from the extras. Dialog
 * callbacks keyed by tag close the screen after a refund result or after giving up on the account
 * query, or they rerun that query. Each task field is cancelled before it is replaced and again in
 * onDestroy.
 */
package com.evlevio.bestpaycsclient.activity.account.orderquery;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.activity.BaseActivity;
import com.evlevio.bestpaycsclient.entity.AccountBalanceInfo;
import com.evlevio.bestpaycsclient.entity.AccountBankInfo;
import com.evlevio.bestpaycsclient.entity.request.parameters.QRCodePaymentRefund;
import com.evlevio.bestpaycsclient.util.InputTextWatcher;
import com.evlevio.bestpaycsclient.view.DialogBuilder;
import com.evlevio.bestpaycsclient.view.PassInput;

public class AccountRefundActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * These package-private fields are written by AccountBankInfoQueryTask; accountInfo holds the
	 * AccountBankInfo and bankInfo holds the AccountBalanceInfo.
	 */
	ProgressBar progressBar;//进度条
	LinearLayout withdrawLayout;//布局
	AccountBankInfo accountInfo;//银行账户、账户信息
	AccountBalanceInfo bankInfo;//账户余额信息
	TextView bankBindingText;//绑定卡种
	TextView openAccountNameText;//开户名称
	TextView cardNumberText;//银卡账户
	TextView flagText;//银行卡类型
	private PassInput passwordInput;//输入密码框
	TextView refundShowText;//退款
	/**
	 * Default label, replaced by displayBankInfo once the account's private flag is known.
	 */
	String accountType = "对公";
	private String orderSeq;//订单号
	private String transSeq;//交易号
	/**
	 * Replaced in onCreate by the order_amount extra. It is sent unchanged as the refund amount
	 * and is shown after conversion by fenToYuan.
	 */
	String amount = "0.00";
	private AsyncTask<Object, Object, SparseArray<Object>> refundTask;
	private AsyncTask<Object, Object, SparseArray<Object>> queryTask;
	
	@Override
	public final void onDialogConfirm(String tag, int which) {
		super.onDialogConfirm(tag, which);
		// The refund result dialog closes this screen when confirmed, whether the refund succeeded
		// or failed.
		if ("QRCodePaymentRefund".equals(tag)) {
			finish();
		} else if ("query_account_bank_info_failre".equals(tag)) {
			// The old query is cancelled first, so a retry never leaves two queries updating the
			// same views.
			cancelTask(queryTask);
			queryTask = new AccountBankInfoQueryTask(this, this).execute();
		}
	}
	
	@Override
	public final void onDialogCancel(String tag, int which) {
		super.onDialogCancel(tag, which);
		if ("query_account_bank_info_failre".equals(tag)) {
			finish();
		}
	}
	
	@Override
	public void onClick(View v) {
		// The field accepts at most 12 characters (setMaxLength in onCreate), and here it must
		// hold at least 6. An empty or short entry shakes the field, focuses it and shows a hint
		// without sending anything.
		String password = passwordInput.getPassword();
		Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
		if (TextUtils.isEmpty(password)) {
			passwordInput.startAnimation(shake);
			passwordInput.getCustomEditText().requestFocus();
			showInfo(R.string.password_is_empty);
		} else if(password.length()<6){
			passwordInput.startAnimation(shake);
			passwordInput.getCustomEditText().requestFocus();
			showInfo(R.string.password_is_short);
		} else if (password != null) {
			// The request is handed to the task, which replaces payPassword with a signed value
			// before sending.
			QRCodePaymentRefund refundRequest = new QRCodePaymentRefund();
			refundRequest.custCode = userInfo.getCustCode();
			refundRequest.staffCode = userInfo.getStaffCode();
			refundRequest.orderSeq = orderSeq;
			refundRequest.transSeq = transSeq;
			refundRequest.txnAmount = amount; 
			refundRequest.payPassword = password;
			cancelTask(refundTask);
			refundTask = new QRCodePaymentRefundTask(this, this, "QRCodePaymentRefundTask").execute(refundRequest);
		}
	}
	
	//******************override method******************
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_refund);
		Intent intent = getIntent();
		// Views and the click listener are set up only when extras exist, so without extras the
		// button never reaches onClick and only the error dialog appears.
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				progressBar = (ProgressBar) findViewById(R.id.pgbLoading);
				withdrawLayout = (LinearLayout) findViewById(R.id.laytWithdraw);
				bankBindingText = (TextView) findViewById(R.id.txtBindingOfBank);
				flagText = (TextView) findViewById(R.id.txtFlag);
		    	cardNumberText = (TextView) findViewById(R.id.txtCardNumber);
		    	openAccountNameText = (TextView) findViewById(R.id.txtOpenAccountName);
		    	passwordInput = (PassInput) findViewById(R.id.edtPayPassword);
		    	findViewById(R.id.btnWithDraw).setOnClickListener(this);
		    	refundShowText = (TextView) findViewById(R.id.txtorderRefundshow);
		    	passwordInput.addPasswordTextWatcher(new InputTextWatcher(passwordInput.getCustomEditText()));
				passwordInput.setMaxLength(12);
				passwordInput.setHint(R.string.hint_pay_password);
				passwordInput.showNumberChangeLayout();
				// These keys must match the ones QRCodeEntryActivity puts when it opens this
				// screen; a missing key yields null.
				amount = bundle.getString("order_amount");
				orderSeq = bundle.getString("order_seq");
				transSeq = bundle.getString("trans_seq");
				cancelTask(queryTask);
				queryTask = new AccountBankInfoQueryTask(this, this).execute();
				return;
			}
		}
		// 传值失败不可用
		DialogBuilder.create(getApplicationContext(), getSupportFragmentManager())
    	.setTitle(R.string.recharge_failure)
    	.setMessage("参数传递有误")
    	.setPositiveButtonText(R.string.confirm)
    	.setTag("TAG_RECHARGE_FAILURE")
    	.show();
	}
	
	@Override
	protected void onDestroy() {
		// Both tasks are cancelled before the superclass teardown so neither keeps working for a
		// destroyed screen.
		cancelTask(refundTask);
		cancelTask(queryTask);
		super.onDestroy();
	}
}
