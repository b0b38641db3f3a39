/*
 * Shows the confirmation page of an iPOS recharge from values the previous screen passed as intent
 * extras. On confirm it starts an IposAccountRechargeTask and keeps it in queryTask. Recharge type
 * "0001" shows a pay-password input that must pass checkPayPassword before submitting; any other
 * type shows the card number instead. While the task runs, a back press or a progress-dialog error
 * raises a "cancel_recharge" prompt. Dialog callbacks route by tag: finish with RESULT_OK, stay on
 * the page for another try, or return to MainActivity.
 */
package com.evlevio.bestpaycsclient.activity.account.recharge;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.activity.BaseActivity;
import com.evlevio.bestpaycsclient.activity.main.MainActivity;
import com.evlevio.bestpaycsclient.util.CommonUtils;
import com.evlevio.bestpaycsclient.util.InputTextWatcher;
import com.evlevio.bestpaycsclient.util.StringUtils;
import com.evlevio.bestpaycsclient.util.ViewUtils;
import com.evlevio.bestpaycsclient.view.DialogBuilder;
import com.evlevio.bestpaycsclient.view.PassInput;

/**
 * 综合充值-在线充值确认页面
 *
 */
public class IposAccountRechargeConfirmActivity extends BaseActivity implements View.OnClickListener {

	/** 取消 */
	private Button cancelButton;
	/** 确定 */
	private Button confirmButton;
	/** 页面文本1 */
	private TextView balanceText;
	/** 页面文本2 */
	private TextView rechargeAmountText;
	/** 页面文本3 */
	private TextView feeText;
	/** 页面文本4 */
	private TextView realAmountText;
	/** 页面文本5 */
	private TextView rechargeTypeText;
	/** 页面文本6 */
	private TextView cardNoText;
	/** 密码框 */
	PassInput passInput;
	/** 分割线 */
	private View dividerLine;
	/** 能否取消充值标志 */
	Boolean canCancel = false;

	/** 翼支付卡号 */
	String cardNo = "";
	/** 翼支付卡密码 */
	String cardPassword = "";
	/** 充值类型 */
	String rechargeType = "";
	/** 帐户余额 */
	private String accountBalance = "";
	/**
	 * Package-private like the other unprefixed fields, so classes in this package can read or set
	 * it.
	 */
	String pendingPassword;
	/** 充值金额 */
	String rechargeAmount = "";
	/** 实际充值金额 */
	String txnAmount = "";
	/** 手续费 */
	private String feeAmount = "";
	/** 充值任务 */
	private AsyncTask<Object, Object, SparseArray<Object>> queryTask;

	@Override
	public final void onDialogConfirm(final String tag, final int stage) {
		super.onDialogConfirm(tag, stage);
		// Confirming the success dialog or the "cancel_recharge" prompt finishes with RESULT_OK;
		// confirming the failure dialog does nothing, which leaves the user here to try again.
		if ("ipos_account_recharge_succeed".equals(tag)) {
			setResult(RESULT_OK);
			finish();
		} else if ("ipos_account_recharge_failure".equals(tag)) {
		} else if ("cancel_recharge".equals(tag)) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public final void onDialogCancel(final String tag, final int stage) {
		super.onDialogCancel(tag, stage);
		// The negative button of either result dialog opens MainActivity and closes this page.
		if ("ipos_account_recharge_succeed".equals(tag) || "ipos_account_recharge_failure".equals(tag)) {
			Intent intent = new Intent(getApplicationContext(), MainActivity.class);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public final void onDialogError(final String tag, final int stage) {
		super.onDialogError(tag, stage);
		// A "progress_default" error while the task is still running cancels the task and warns
		// that the recharge may still be processing; the message depends on canCancel.
		if ("progress_default".equals(tag)) { // tips user the charge maybe processing
			if ((queryTask != null) && (queryTask.getStatus() == AsyncTask.Status.RUNNING)) {
				cancelTask(queryTask);
				DialogBuilder.create(getApplicationContext(), getSupportFragmentManager())
						.setTitle(R.string.title_warm_prompt_recharge)
						.setMessage(canCancel ? R.string.msg_warm_prompt_recharge : R.string.msg_warm_prompt_recharge_cancle)
						.setPositiveButton(R.string.confirm).setTag("cancel_recharge").show();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// While the task runs, back is replaced by a yes/no prompt under the "cancel_recharge"
		// tag: yes finishes through onDialogConfirm, and no leaves the task running.
		if ((queryTask != null) && (queryTask.getStatus() == AsyncTask.Status.RUNNING)) {//refuse others operations
			DialogBuilder.create(getApplicationContext(), getSupportFragmentManager())
					.setTitle(R.string.title_warm_prompt_recharge)
					.setMessage(R.string.msg_warm_prompt_recharge)
					.setPositiveButton(R.string.yes).setNegativeButton(R.string.no)
					.setTag("cancel_recharge").show();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(final View view) {
		switch (view.getId()) {
			case R.id.btn_cancel :
				finish();
				break;
			case R.id.btn_confirm :
				/**
				 * 身份验证前，先做密码校验
				 */
				if ("0001".equals(rechargeType)) {
					// checkPayPassword returns a non-empty text when the password is rejected, and
					// that text is shown as the warning; it is called twice, once to test and once
					// to display.
					if (StringUtils.isNotEmpty((Object) CommonUtils.checkPayPassword(passInput.getPassword()))) {
						showWarning(CommonUtils.checkPayPassword(passInput.getPassword()));
						return;
					}
				}
				// Any previous task is cancelled before a new one is stored, so queryTask always
				// refers to the latest attempt; execute passes no params.
				cancelTask(this.queryTask);
				this.queryTask = new IposAccountRechargeTask(this, this, "正在充值...").execute();
				break;
			default :
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ipos_account_recharge_confirm);
		Bundle bundle = getIntent().getExtras();
		// Without extras the fields keep their "" defaults and only a toast is shown; the page
		// still builds.
		if (bundle != null) {
			rechargeType = bundle.getString("RECHARGETYPE");
			cardNo = bundle.getString("CARDNO");
			cardPassword = bundle.getString("CARDPWD");
			accountBalance = bundle.getString("ACCOUNTBALANCE");
			rechargeAmount = bundle.getString("RECHARGEAMOUNT");
			txnAmount = bundle.getString("TXNAMOUNT");
			feeAmount = bundle.getString("FEEAMT");
		} else {
			showToastText("参数传递有误");
		}

		balanceText = (TextView) findViewById(R.id.tv_msg1);
		rechargeAmountText = (TextView) findViewById(R.id.tv_msg2);
		feeText = (TextView) findViewById(R.id.tv_msg3);
		realAmountText = (TextView) findViewById(R.id.tv_msg4);
		rechargeTypeText = (TextView) findViewById(R.id.tv_msg5);
		cardNoText = (TextView) findViewById(R.id.tv_msg6);

		balanceText.setText(ViewUtils.buildColoredText(getResources().getString(R.string.label_account_balance),
				StringUtils.formatDisplayAmount(accountBalance), "元", "#e57900"));
		rechargeAmountText.setText(ViewUtils.buildColoredText(getResources().getString(R.string.recharge_money),
				StringUtils.formatDisplayAmount(rechargeAmount), "元", "#ea0101"));
		feeText.setText(ViewUtils.buildColoredText(getResources().getString(R.string.recharge_fee),
				StringUtils.formatDisplayAmount(feeAmount), "元", "#ea0101"));
		realAmountText.setText(ViewUtils.buildColoredText(getResources().getString(R.string.real_amt),
				StringUtils.formatDisplayAmount(txnAmount), "元", "#ea0101"));
		passInput = (PassInput) findViewById(R.id.passInput);
		dividerLine = findViewById(R.id.vv_line);

		if ("0001".equals(rechargeType)) {
			rechargeTypeText.setText(getResources().getString(R.string.recharge_type) + "银行账户");
			if (StringUtils.isNotEmpty(passInput)) {
				passInput.showNumberChangeLayout();
				// The pay-password input accepts at most 12 characters.
				passInput.setMaxLength(12);
				passInput.addPasswordTextWatcher(new InputTextWatcher());
				passInput.setHint(R.string.hint_please_enter_pay_password);
			}
			passInput.setVisibility(View.VISIBLE);
			passInput.requestFocus();
		} else {
			rechargeTypeText.setText(getResources().getString(R.string.recharge_type) + "翼充卡");
			cardNoText.setVisibility(View.VISIBLE);
			dividerLine.setVisibility(View.GONE);
			cardNoText.setText(ViewUtils.buildColoredText(getResources().getString(R.string.recharge_card_no), cardNo,
					"", "#e57900"));
		}
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		confirmButton = (Button) findViewById(R.id.btn_confirm);
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		// The task tied to this page is cancelled before the activity is torn down.
		cancelTask(queryTask);
		super.onDestroy();
	}
}
