/*
 * Performs a receive in two server calls. First it requests an encryption random number for the
 * staff code. Then it builds a sign from the staff code, the account number and that number, and
 * invokes recharge with the amount converted from yuan to fen. Execute arguments must be, in
 * order: account number, amount, payee name and note. They are kept in fields so handleResult can
 * show them. The outcome is a success dialog with the payee and amount, or a failure dialog with
 * the message and code.
 */
package com.evlevio.bestpaycsclient.activity.account;

import android.util.SparseArray;
import android.view.Gravity;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.activity.BaseActivity;
import com.evlevio.bestpaycsclient.entity.UserInfo;
import com.evlevio.bestpaycsclient.service2.PaymentRequests;
import com.evlevio.bestpaycsclient.task.BaseProgressTask;
import com.evlevio.bestpaycsclient.util.CommonUtils;
import com.evlevio.bestpaycsclient.util.ResponseParser;
import com.evlevio.bestpaycsclient.view.DialogBuilder;

/**
 * 收款异步任务类
 */
final class ReceivableTask extends BaseProgressTask {
	final ReceivableActivity receivableActivity;
	/**
	 * These fields are filled by recharge from the execute arguments and read by handleResult;
	 * they stay empty if the arguments cannot be read.
	 */
	String accountNo = "";
	String payeeName = "";
	String note = "";
	String amount = "";

	public ReceivableTask(ReceivableActivity receivableActivity, BaseActivity activity,
			String message) {
		super(activity, message);
		this.receivableActivity = receivableActivity;
	}

	@Override
	protected final Object doInBackground(Object... args) {
		return recharge(args);
	}

	// 处理收款结果
	@Override
	protected final void handleResult(SparseArray<Object> results) {
		super.handleResult(results);

		if (results != null && results.size() > 1) {
			// Key 0 is the code and key 1 the message, copied onto the activity's resultCode and
			// payeeName fields.
			receivableActivity.resultCode = (String) results.get(0);
			receivableActivity.payeeName = (String) results.get(1);

			if ("000000".equals(receivableActivity.resultCode)) {
				// The success text uses this task's own payeeName and amount fields from the
				// arguments, not the activity's fields.
				String info = "收款账户：" + payeeName + "\n";
				info += "收款金额：" + amount + "元";

				DialogBuilder.create(receivableActivity.getApplicationContext(),
						receivableActivity.getSupportFragmentManager())
						.setTitleRes(R.string.receivable_success)
						.setMessage(info)
						.setMessageGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL)
						.setPositiveButtonText(R.string.continue_receivable)
						.setNegativeButtonText(R.string.go_back)
						.setTag("DIALOG_SUCCESS")
						.show();
			} else {
				DialogBuilder.create(receivableActivity.getApplicationContext(),
						receivableActivity.getSupportFragmentManager())
						.setTitleRes(R.string.receivable_fail)
						.setMessage(receivableActivity.payeeName + "(" + receivableActivity.resultCode + ")")
						.setMessageGravity(Gravity.CENTER)
						.setPositiveButtonText(R.string.confirm)
						.setTag("DIALOG_FAIL")
						.show();
			}
		}
	}

	private SparseArray<Object> recharge(Object[] args) {
		SparseArray<Object> status = new SparseArray<Object>();
		try {
			accountNo = (String) args[0];
			amount = (String) args[1];
			payeeName = (String) args[2];
			note = (String) args[3];
			PaymentRequests client = new PaymentRequests(receivableActivity.getApplication());
			UserInfo userInfo = client.getUserInfo();

			// 请求加密随机数
			String xml = client.requestEncryptionDigits(userInfo.getStaffCode(),
					"0001");
			status = ResponseParser.parseXmlResponseStatus(xml);
			// Only a successful random-number request continues to the recharge call; otherwise
			// its status is returned as is.
			if ("000000".equals(status.get(0))) {
				// 生成SIGN
				String randNum = ResponseParser.getXmlTagValue(xml,
						"RANDNUM");
				String sign = CommonUtils.buildSign(userInfo.getStaffCode(),
						accountNo, randNum);

				// Cancellation is checked just before the money request, so a cancel after the
				// first call prevents the recharge. A cancel after the recharge has been sent does
				// not undo it.
				if (isCancelled()) {
					status.put(0, "091121");
					status.put(1, "充值已经取消");
				} else {
					// 调用收款接口
					receivableActivity.isRecharge = true;
					xml = client.invokeRecharge(userInfo, sign,
							CommonUtils.yuanToFen(amount), payeeName, note);
					// The recharge response's code and message replace the random-number status as
					// the task result.
					status = ResponseParser.parseXmlResponseStatus(xml);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, including fewer than four arguments, becomes the generic error code
			// and message.
			status.put(0, "091102");
			status.put(1, "未知错误");
		}
		return status;
	}

}
