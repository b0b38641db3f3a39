/*
 * Performs a QR code payment refund in two server round trips on a background thread. First a
 * random number is fetched for the staff code, and the plain payment password in the request body
 * is replaced by a signature built from the staff code, the password and that random number. Then
 * the refund request is sent. handleResult closes the order dialog tagged
 * "QRCodeOrderDialogFragment" and shows a success or failure message.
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

/** 二维码支付退款任务 */
final class RefundTask extends BaseProgressTask {
  final QRCodeEntryActivity activity;

  public RefundTask(QRCodeEntryActivity activity, BaseActivity baseActivity, String hintText) {
    super(baseActivity, R.string.qrcode_payment_refunding, hintText);
    this.activity = activity;
  }

  @Override
  protected final Object doInBackground(Object... params) {
    return refund(params);
  }

  private final SparseArray<Object> refund(Object... objects) {
    SparseArray<Object> responseValues = new SparseArray<Object>();
    try {
      // 准备请求业务数据
      QRCodePaymentRefund requestBody = (QRCodePaymentRefund) objects[0];

      // 发送请求
      QrCodeRequestBuilder requestBuilder = new QrCodeRequestBuilder(activity.getApplicationContext());

      // 获取加密随机数
      UserInfo userInfo = requestBuilder.getUserInfo();
      // Step one requests the random number used as the signing seed; this response is parsed as
      // XML, unlike the refund response.
      String response = requestBuilder.requestEncryptionDigits(userInfo.getStaffCode(), "0002");
      responseValues = ResponseParser.parseXmlResponseStatus(response);
      // If fetching the seed fails, its status array is returned as is and no refund request is
      // sent.
      if ("000000".equals(responseValues.get(0))) {
        String seed = ResponseParser.getXmlTagValue(response, "RANDNUM");
        // Overwrites payPassword in place, so the same request body must not be reused for another
        // refund because it would be signed twice.
        requestBody.payPassword = CommonUtils.buildSign(userInfo.getStaffCode(), requestBody.payPassword, seed);

        // 发送请求
        response = requestBuilder.refundQrPayment(requestBuilder.getUserInfo(), requestBody);

        // 解析响应
        responseValues = ResponseParser3.parseResponseCodes(response);
        if ("000000".equals(responseValues.get(0))) {
        }
      }
    } catch (Exception e) {
      // Exceptions in either step are reported as 091102 with a generic description.
      responseValues.put(0, "091102");
      responseValues.put(1, "未知错误");
      Log.e("BestPayEEClient", "未知错误", e);
    }

    return responseValues;
  }

  @Override
  protected final void handleResult(SparseArray<Object> responseValues) {
    super.handleResult(responseValues);
    // The order dialog is closed before the outcome is checked, so it goes away even when the task
    // was cancelled or returned too few values.
    activity.dismissDialog("QRCodeOrderDialogFragment");

    if (responseValues != null && responseValues.size() > 1) {
      if (!isCancelled()) {
        String respCode = (String) responseValues.get(0);
        String respDesc = (String) responseValues.get(1);
        MessageDialog builder = DialogBuilder.create(activity.getApplicationContext(), activity.getSupportFragmentManager());

        // Success shows only a title; failure also shows the description and code.
        if ("000000".equals(respCode)) {
          builder
              .setTitleText("退款成功")
              .setPositiveButton(R.string.confirm);
        } else {
          builder
              .setTitleText("退款失败")
              .setMessage(respDesc + "（" + respCode + "）")
              .setPositiveButton(R.string.confirm);
        }

        MessageDialog dialog = builder.setTag("QRCodePaymentRefund");
        dialog.show();
      }
    }
  }

}
