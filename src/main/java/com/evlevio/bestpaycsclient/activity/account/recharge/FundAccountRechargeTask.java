/*
 * Submits a fund-account recharge on a background thread. It fetches a random number for the staff
 * code, signs the entered password with it, builds a TransferParameter and sends that to the
 * account-management request. params must hold the amount string at index 0 and the plain password
 * at index 1. The result array carries the code at key 0, the message at 1 and, on success, an
 * AccountWithdrawInfo at 2. handleResult stores the code on the activity, then shows either a
 * receipt dialog and starts a balance refresh, or a failure dialog.
 */
package com.evlevio.bestpaycsclient.activity.account.recharge;

import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.activity.BaseActivity;
import com.evlevio.bestpaycsclient.constants.ResponseCodes;
import com.evlevio.bestpaycsclient.entity.AccountWithdrawInfo;
import com.evlevio.bestpaycsclient.entity.UserInfo;
import com.evlevio.bestpaycsclient.entity.request.parameters.TransferParameter;
import com.evlevio.bestpaycsclient.service.BalanceQueryService;
import com.evlevio.bestpaycsclient.service2.AccountService;
import com.evlevio.bestpaycsclient.task.BaseProgressTask;
import com.evlevio.bestpaycsclient.util.CommonUtils;
import com.evlevio.bestpaycsclient.util.ResponseParser;
import com.evlevio.bestpaycsclient.view.DialogBuilder;
import com.evlevio.bestpaycsclient.view.MessageDialog;

/**
 * 翼支付充值
 *
 */
final class FundAccountRechargeTask extends BaseProgressTask {

	final FundAccountRechargeActivity rechargeActivity;

	public FundAccountRechargeTask(final FundAccountRechargeActivity rechargeActivity, final BaseActivity activity, final String message) {
		super(activity, message);
		this.rechargeActivity = rechargeActivity;
	}

	/**
	 * The two requests run in strict order: the random-number request must return "000000" before
	 * the password can be signed, and only then is the recharge sent; otherwise that first status
	 * is returned as is.
	 */
	private SparseArray<Object> rechargeInBackground(final Object... params) {
		SparseArray<Object> data = new SparseArray<Object>();
		try {
			String txnAmount = (String) params[0];
			String inputPassword = (String) params[1];
			String randomNum = null;
			String encryptedPassword = null;
			AccountService accountService = new AccountService(this.rechargeActivity.getApplication());
			UserInfo userInfo = accountService.getUserInfo();
			String responseString = accountService.requestEncryptionDigits(userInfo.getStaffCode(), "0001");
			String logString = "FundAccountRechargeTask<加密随机数>--Response：\n" + responseString;
			data = ResponseParser.parseXmlResponseStatus(responseString);
			if ("000000".equals(data.get(0))) {
				randomNum = ResponseParser.getXmlTagValue(responseString, "RANDNUM");
				// The signed value depends on this response's RANDNUM, so each attempt sends a
				// different PASSWORD even for the same input.
				encryptedPassword = CommonUtils.buildSign(userInfo.getStaffCode(), inputPassword, randomNum);
				TransferParameter param = new TransferParameter();
				param.ACCTTYPE = "0001";
				param.AGENTCODE = userInfo.getCustCode();
				param.OPERTYPE = "1";// 账户充值
				// A new order sequence is produced on each run, so retrying by starting a new task
				// sends a new ORDERSEQ.
				param.ORDERSEQ = CommonUtils.timestampWithMillis();
				param.PASSWORD = encryptedPassword;
				param.STAFFCODE = userInfo.getStaffCode();
				param.TXNAMOUNT = txnAmount;
				// 任务已取消则不再提交充值
				if (isCancelled()) {
					data.put(0, "091121");
					data.put(1, "充值已经取消");
				} else {
					// Set on the activity before the request is sent, to record that this attempt
					// reached the submit step whatever the outcome.
					this.rechargeActivity.warmPromptFlag = true;
					responseString = accountService.manageAccount(userInfo, param);
					logString = "FundAccountRechargeTask<账户管理接口>--Response：\n" + responseString;
					data = ResponseParser.parseXmlResponseStatus(responseString);
					if ("000000".equals(data.get(0))) {
						AccountWithdrawInfo withdraw = ResponseParser.parseAccountManagesInfo(responseString);
						if (withdraw != null && withdraw.isValid()) {
							// If the server leaves out the handling amount, it is derived as trade
							// amount minus transaction amount, e.g. "10000" and "9950" give "50".
							// Both must parse as int, or the catch below reports "091102".
							if (TextUtils.isEmpty(withdraw.getHandleAmount())) {
								int tradeAmount = Integer.valueOf(withdraw.getTradeAmount());
								int txnAmount1 = Integer.valueOf(withdraw.getTxnAmount());
								withdraw.setHandleAmount(String.valueOf(tradeAmount - txnAmount1));
							}
							data.put(2, withdraw);
						} else {
							// A success status without a valid withdraw payload is downgraded to
							// "091102" "unknown error", so key 2 is present only on real success.
							data.put(0, "091102");
							data.put(1, "未知错误");
						}
					}
				}
			}
		} catch (Exception e) {
			data.put(0, "091102");
			data.put(1, "未知错误");
			Log.e("BestPayEEClient", "未知错误", e);
		}
		return data;
	}

	@Override
	protected final void handleResult(SparseArray<Object> data) {
		super.handleResult(data);
		// Any open "cancel_recharge" prompt is dismissed first, because the outcome is now known.
		rechargeActivity.dismissDialog("cancel_recharge");
		if ((data != null) && (data.size() > 1)) {
			// The code is stored on the activity before branching, so it holds the last attempt's
			// result in both the success and the failure case.
			rechargeActivity.rechargeCode = (String) data.get(0);
			String message = (String) data.get(1);
			if ("000000".equals(rechargeActivity.rechargeCode)) {
				// ////////////////// charge succeed ///////////////////////
				AccountWithdrawInfo account = (AccountWithdrawInfo) data.get(2);
				MessageDialog dialog = DialogBuilder.create(rechargeActivity.getApplicationContext(), rechargeActivity.getSupportFragmentManager())
						.setTitle(R.string.title_fund_account_recharge_succeed);
				// The label array needs at least four entries, paired in order with the
				// transaction serial and the trade, transaction and handling amounts; each amount
				// passes through CommonUtils.formatAmount.
				String[] labels = rechargeActivity.getResources().getStringArray(R.array.fund_account_recharge_message_label);
				StringBuilder sb = new StringBuilder();
				sb.append(labels[0]).append(account.getTransSeq()).append("\n").append(labels[1]).append(CommonUtils.formatAmount(account.getTradeAmount()))//
					.append("\n").append(labels[2]).append(CommonUtils.formatAmount(account.getTxnAmount())).append("\n").append(labels[3])//
					.append(CommonUtils.formatAmount(account.getHandleAmount()));

				dialog.setMessage(sb.toString()).setMessageGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL).setPositiveButton(R.string.continue_recharge).setNegativeButton(R.string.go_back)
						.setTag("fund_account_recharge_succeed").showAllowingStateLoss();
				// immediate query for balance data
				BalanceQueryService.startBalanceQuery(rechargeActivity.getApplication());
			} else {
				// Failure codes are resolved with the "FAR" prefix before being shown with the
				// code in full-width parentheses.
				message = ResponseCodes.resolveRspMessage(rechargeActivity.rechargeCode, message, "FAR");
				DialogBuilder.create(rechargeActivity.getApplicationContext(), rechargeActivity.getSupportFragmentManager()).setTitle(R.string.recharge_failure)
						.setMessage(message + "（" + rechargeActivity.rechargeCode + "）").setPositiveButton(R.string.continue_recharge).setNegativeButton(R.string.go_back)
						.setTag("fund_account_recharge_failure").showAllowingStateLoss();
			}
		}
	}

	@Override
	protected final Object doInBackground(final Object... params) {
		return rechargeInBackground(params);
	}
}
