/*
 * Sends a QR-code payment refund in two steps. It first fetches a random value for the staff code,
 * then signs the pay password with that value and submits the refund. The result array carries the
 * response code at key 0 and the message at key 1, and any exception becomes code 091102.
 * handleResult closes the order detail dialog, then shows a success or failure dialog tagged
 * QRCodePaymentRefund, which AccountRefundActivity answers by finishing on confirm.
 */
package com.evlevio.bestpaycsclient.activity.account.orderquery;

import android.util.Log;
import android.util.SparseArray;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.activity.BaseActivity;
import com.evlevio.bestpaycsclient.entity.UserInfo;
import com.evlevio.bestpaycsclient.entity.request.parameters.QRCodePaymentRefund;
import com.evlevio.bestpaycsclient.service2.QrCodeRequestBuilder;
import com.evlevio.bestpaycsclient.task.BaseProgressTask;
import com.evlevio.bestpaycsclient.util.CommonUtils;
import com.evlevio.bestpaycsclient.util.ResponseParser;
import com.evlevio.bestpaycsclient.util.ResponseParser3;
import com.evlevio.bestpaycsclient.view.DialogBuilder;
import com.evlevio.bestpaycsclient.view.MessageDialog;

final class QRCodePaymentRefundTask extends BaseProgressTask {
	final AccountRefundActivity activity;
	private SparseArray<Object> queryRefund(Object... params) {
		SparseArray<Object> result = new SparseArray<Object>();
		try {
			QRCodePaymentRefund refundRequest = (QRCodePaymentRefund) params[0];
			QrCodeRequestBuilder queryRefundService 
			= new QrCodeRequestBuilder(activity.getApplicationContext());
			UserInfo userInfo = queryRefundService.getUserInfo();
			String response = queryRefundService
					.requestEncryptionDigits(userInfo.getStaffCode(),
							"0002");
			result = ResponseParser.parseXmlResponseStatus(response);
			String strResponseCode = (String) result.get(0);
			// A non-000000 code here returns the parsed status without sending any refund.
			if ("000000".equals(strResponseCode)) {
				String randNum = ResponseParser.getXmlTagValue(response, "RANDNUM");
				// The request object is changed in place, and its plain password is replaced by
				// the value built from staff code, password and RANDNUM. Sending the same request
				// again would therefore sign an already signed value.
				refundRequest.payPassword = CommonUtils.buildSign(userInfo.getStaffCode(), 
						refundRequest.payPassword, randNum);
				userInfo = queryRefundService.getUserInfo();
				response = queryRefundService.refundQrPayment(
						userInfo, refundRequest);
				// The refund response is parsed with ResponseParser3, not with the status parser
				// used for the first call.
				result = ResponseParser3.parseResponseCodes(response);
				strResponseCode = (String) result.get(0);
				if ("000000".equals(strResponseCode)) {
					
				}
			}
		} catch (Exception e) {
			result.put(0, "091102");
			result.put(1, "未知错误");
			Log.e("BestPayEEClient", "未知错误", e);
		}
		return result;
	}

	@Override
	protected final void handleResult(SparseArray<Object> result) {
		super.handleResult(result);
		// The detail dialog is dismissed on every outcome, including cancelled or empty results.
		activity.dismissDialog("QRCodeOrderDialogFragment");
		// Both a code and a message are needed; a cancelled task shows no result dialog.
		if (result == null || result.size() <= 1 || isCancelled()) {
			return;
		}
		final String strResponseCode = (String) result.get(0);
		final String strResponseMessage = (String) result.get(1);
		final MessageDialog dialog = DialogBuilder.create(
				activity.getApplicationContext(), 
				activity.getSupportFragmentManager());
		if ("000000".equals(strResponseCode)) {
			dialog.setTitleText("退款成功").setPositiveButtonText(R.string.confirm);
		} else {
			// The failure text puts the code after the message in full-width parentheses, e.g.
			// 未知错误（091102） after an exception.
			dialog.setTitleText("退款失败")
					.setMessage(new StringBuilder(String.valueOf(strResponseMessage))
							.append("（")
							.append(strResponseCode)
							.append("）")
							.toString())
					.setPositiveButtonText(R.string.confirm);
		}
		MessageDialog messageDialog = dialog.setTag("QRCodePaymentRefund");
		messageDialog.showAllowingStateLoss();
	}

	@Override
	protected final SparseArray<Object> doInBackground(Object... params) {
		return queryRefund(params);
	}
	
	public QRCodePaymentRefundTask(AccountRefundActivity activity,
			BaseActivity host, String tag) {
		// Passes the refunding message resource and the caller's tag to BaseProgressTask.
		super(host, R.string.qrcode_payment_refunding, tag);
		this.activity = activity;
	}

}
