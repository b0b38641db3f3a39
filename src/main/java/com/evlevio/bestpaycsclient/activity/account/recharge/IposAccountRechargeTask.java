/*
 * Runs an account recharge off the UI thread and then shows its outcome in a dialog on the confirm
 * activity. performRecharge picks one of two paths by the activity's rechargeType. For "0001" it
 * fetches a random number, builds a sign from the staff code, the entered password and that
 * number, and calls the account-management service. For "0002" it builds signed JSON for the card
 * top-up endpoint. Both paths fill one SparseArray: the response code at key 0, the message at key
 * 1 and, on "000000", an AccountWithdrawInfo at key 2, which handleResult reads to choose a
 * success or failure dialog.
 */
package com.evlevio.bestpaycsclient.activity.account.recharge;

import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;

import com.google.gson.Gson;
import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.activity.BaseActivity;
import com.evlevio.bestpaycsclient.constants.PayConfig;
import com.evlevio.bestpaycsclient.constants.ResponseCodes;
import com.evlevio.bestpaycsclient.entity.AccountWithdrawInfo;
import com.evlevio.bestpaycsclient.entity.UserInfo;
import com.evlevio.bestpaycsclient.entity.request.parameters.ExtendedParameters;
import com.evlevio.bestpaycsclient.entity.request.parameters.TransferParameter;
import com.evlevio.bestpaycsclient.entity.response.CardRechargeResponse;
import com.evlevio.bestpaycsclient.http.HttpClient2;
import com.evlevio.bestpaycsclient.service.BalanceQueryService;
import com.evlevio.bestpaycsclient.service2.AccountService;
import com.evlevio.bestpaycsclient.task.BaseProgressTask;
import com.evlevio.bestpaycsclient.util.CommonUtils;
import com.evlevio.bestpaycsclient.util.RequestSigner;
import com.evlevio.bestpaycsclient.util.ResponseParser;
import com.evlevio.bestpaycsclient.util.StringUtils;
import com.evlevio.bestpaycsclient.view.DialogBuilder;
import com.evlevio.bestpaycsclient.view.MessageDialog;

import java.math.BigDecimal;

/**
 * <pre>
 * 账户充值异步任务：按充值方式调用账户管理接口或翼充卡充交费接口，并显示结果
 * 
 */
final class IposAccountRechargeTask extends BaseProgressTask {

	/**
	 * Activity whose fields supply the recharge inputs (type, amount, card data, password input)
	 * and which receives the result code and the dialogs.
	 */
	final IposAccountRechargeConfirmActivity confirmActivity;

	public IposAccountRechargeTask(IposAccountRechargeConfirmActivity confirmActivity,
			BaseActivity activity, String message) {
		super(activity, message);
		this.confirmActivity = confirmActivity;
	}

	/**
	 * 执行充值
	 * 
	 * @return 所有结果集合
	 */
	private SparseArray<Object> performRecharge() {
		// Stays empty if rechargeType is neither "0001" nor "0002"; handleResult then shows no
		// dialog because it needs at least two entries.
		SparseArray<Object> result = new SparseArray<Object>();
		try {
			// Amount in fen, used only as TXNAMOUNT in the "0001" request; the "0002" path sends
			// the yuan strings through normalizeAmount instead.
			String amount = CommonUtils.yuanToFen(confirmActivity.rechargeAmount);
			AccountService service = new AccountService(confirmActivity.getApplication());
			UserInfo userInfo = service.getUserInfo();
			if ("0001".equals(confirmActivity.rechargeType)) {
				String cardPassword = confirmActivity.passInput.getPassword();
				// 请求随机数
				String responsePack = service.requestEncryptionDigits(
						userInfo.getStaffCode(), "0001");
				// The random-number reply's status replaces result, so a failure here is returned
				// as it is and no account request is made.
				result = ResponseParser.parseXmlResponseStatus(responsePack);
				if ("000000".equals(result.get(0))) {
					String randnum = ResponseParser.getXmlTagValue(responsePack,
							"RANDNUM");
					// 加密
					String passphrase = CommonUtils.buildSign(
							userInfo.getStaffCode(), cardPassword, randnum);
					// 构建并发起账户管理请求
					TransferParameter requestPack = new TransferParameter();
					requestPack.ACCTTYPE = "0007";
					requestPack.AGENTCODE = userInfo.getCustCode();
					requestPack.OPERTYPE = "1";
					requestPack.ORDERSEQ = CommonUtils.timestampWithMillis();
					requestPack.PASSWORD = passphrase;
					requestPack.STAFFCODE = userInfo.getStaffCode();
					requestPack.TXNAMOUNT = amount;

					// Cancellation is checked after the request is built and before the network
					// call; a cancelled task returns code "091121" without calling manageAccount.
					if (isCancelled()) {
						result.put(0, "091121");
						result.put(1, "充值已经取消");
					} else {
						confirmActivity.canCancel = true;
						responsePack = service.manageAccount(userInfo,
								requestPack);
						result = ResponseParser
								.parseXmlResponseStatus(responsePack);
						if ("000000".equals(result.get(0))) {// 交易成功
							// 解析交易结果
							AccountWithdrawInfo withdrawInfo = ResponseParser
									.parseAccountManagesInfo(responsePack);
							if (withdrawInfo != null && withdrawInfo.isValid()) {
								if (TextUtils.isEmpty(withdrawInfo
										.getHandleAmount())) {
									// When the reply carries no handling amount, it is derived as
									// trade amount minus transaction amount, both parsed as
									// integers; for example, 10100 and 10000 give "100". A
									// non-integer value throws and ends in the catch block's
									// "091102".
									withdrawInfo.setHandleAmount(String
											.valueOf(Integer.valueOf(
													withdrawInfo
															.getTradeAmount())
													- Integer
															.valueOf(withdrawInfo
																	.getTxnAmount())));
								}
								result.put(2, withdrawInfo);
							} else {
								// A success code with missing or invalid details becomes an
								// unknown error, so handleResult can rely on key 2 whenever the
								// code is "000000".
								result.put(0, "091102");
								result.put(1, "未知错误");
							}
						}
					}
				}
			} else if ("0002".equals(confirmActivity.rechargeType)) {

				ExtendedParameters eParams = new ExtendedParameters(); 
				eParams.setValue1(CommonUtils.timestampWithMillis());
				eParams.custCode = userInfo.getCustCode();
				eParams.staffCode = userInfo.getStaffCode();
				eParams.setValue3(confirmActivity.cardNo);
				eParams.setValue2(confirmActivity.cardPassword);
				eParams.setValue4(StringUtils.normalizeAmount(confirmActivity.rechargeAmount));
				eParams.setValue5(StringUtils.normalizeAmount(confirmActivity.txnAmount));
				eParams.setTicket(userInfo.getPrtnCode());
				eParams.setToken("20");
				eParams.setSign(PayConfig.merchantId);
				
				String ExtraMsg=CommonUtils.generateTradeNo();
				eParams.keep = ExtraMsg;
				
				// Signing runs after every other field is set, and its output is then stored
				// through setTimestamp before the object is serialized.
				String requestParams=RequestSigner.sign(eParams,userInfo.getTokenCode());
				eParams.setTimestamp(requestParams);
				String jsonRequest = new Gson().toJson(eParams);
				String info ="翼充卡充交费易接口jsonRequest"+jsonRequest;
				String jsonResponse = HttpClient2.post("TSurEasyPayCharge",
						jsonRequest);
				CardRechargeResponse response = new Gson().fromJson(jsonResponse,
						CardRechargeResponse.class);
				// Code and message come from the parsed response entity; key 2 is added below only
				// on "000000".
				result = ResponseParser.getStatusFromEntity(response);
				if ("000000".equals(result.get(0))) {// 交易成功
					// 解析交易结果
					AccountWithdrawInfo withdrawInfo = new AccountWithdrawInfo();
					withdrawInfo.setTransSeq(response.getTransSeq());
					withdrawInfo.setTradeAmount(response.getTradeAmount());
					withdrawInfo.setTxnAmount(response.getTxnAmount());

					if (TextUtils.isEmpty(withdrawInfo
							.getHandleAmount())) {
						// BigDecimal keeps the yuan decimals: a trade amount of 100.50 minus a
						// transaction amount of 100.00 gives 0.50, which formatDecimal then
						// formats.
						BigDecimal txnAmount2 = new BigDecimal(
								response.getTxnAmount());
						BigDecimal tradeAmount2 = new BigDecimal(
								response.getTradeAmount());
						withdrawInfo.setHandleAmount(StringUtils
								.formatDecimal(String.valueOf(tradeAmount2
										.subtract(txnAmount2))));
					}
					result.put(2, withdrawInfo);

				}
			}
		} catch (Exception e) {
			// Any exception on either path, including network, parsing or number errors, leaves
			// code "091102" with message "未知错误".
			result.put(0, "091102");
			result.put(1, "未知错误");
			Log.e("BestPayEEClient", "未知错误", e);
		}
		return result;
	}

	@Override
	protected final void handleResult(SparseArray<Object> result) {
		super.handleResult(result);
		if (result != null && result.size() > 1) {
			// The response code is stored on the activity in pendingPassword and is reused below
			// both to choose the dialog and to label the failure message.
			confirmActivity.pendingPassword = (String) result.get(0);
			String pendingMessage = (String) result.get(1);
			if ("000000".equals(confirmActivity.pendingPassword)) {// 充值成功
				AccountWithdrawInfo info = (AccountWithdrawInfo) result
						.get(2);
				MessageDialog msgDialog = DialogBuilder
						.create(confirmActivity.getApplicationContext(),
								confirmActivity.getSupportFragmentManager())
						.setTitle(R.string.title_ipos_account_recharge_succeed);
				String[] labels = confirmActivity.getResources().getStringArray(
						R.array.ipos_account_recharge_message_label);
				StringBuilder sb = new StringBuilder();
				// Needs at least four labels; the four lines are serial number, trade amount,
				// transaction amount and handling amount, each amount passed through formatAmount.
				sb.append(labels[0])
						.append(info.getTransSeq())
						.append("\n")
						.append(labels[1])
						.append(CommonUtils.formatAmount(info.getTradeAmount()))
						.append("\n")
						.append(labels[2])
						.append(CommonUtils.formatAmount(info.getTxnAmount()))
						.append("\n")
						.append(labels[3])
						.append(CommonUtils
								.formatAmount(info.getHandleAmount()));
				msgDialog.setMessage(sb.toString())
						.setMessageGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL)
						.setPositiveButton(R.string.continue_recharge)
						.setNegativeButton(R.string.go_back)
						.setTag("ipos_account_recharge_succeed").show();

				// 查询可用余额
				BalanceQueryService.startBalanceQuery(confirmActivity.getApplication());
			} else {
				// Turns the code and server message into display text using the "FAR" set; the raw
				// code is appended in full-width parentheses, e.g. message（091102）.
				String msgh = ResponseCodes.resolveRspMessage(
						confirmActivity.pendingPassword, pendingMessage, "FAR");
				DialogBuilder
						.create(confirmActivity.getApplicationContext(),
								confirmActivity.getSupportFragmentManager())
						.setTitle(R.string.recharge_failure)
						.setMessage(
								msgh
										+ "（" + confirmActivity.pendingPassword + "）")
						.setPositiveButton(R.string.continue_recharge)
						.setNegativeButton(R.string.go_back)
						.setTag("ipos_account_recharge_failure").show();
			}

		}
	}

	/**
	 * Runs on the AsyncTask worker thread, so both network paths in performRecharge stay off the
	 * UI thread.
	 */
	@Override
	protected final Object doInBackground(Object... params) {
		return performRecharge();
	}

}
