/*
 * Queries a single QR code payment order in the background and, on the UI thread, shows the
 * result. The background step sends the query through QrCodeRequestBuilder and fills a SparseArray
 * with key 0 as the response code, key 1 as the description and, on success, key 2 as the parsed
 * order. handleResult stores the order on the activity, refreshes its summary and opens a detail
 * dialog. In that dialog the phone number is masked and the payment, business and refund state
 * codes are turned into Chinese labels. Any other code is shown in a failure message dialog.
 */
package com.evlevio.bestpaycsclient.activity.account.orderquery;

import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.activity.BaseActivity;
import com.evlevio.bestpaycsclient.entity.UserInfo;
import com.evlevio.bestpaycsclient.entity.request.parameters.QRCodePaymentOrderQuery;
import com.evlevio.bestpaycsclient.entity.response.QRCodePaymentOrder;
import com.evlevio.bestpaycsclient.service2.QrCodeRequestBuilder;
import com.evlevio.bestpaycsclient.task.BaseProgressTask;
import com.evlevio.bestpaycsclient.util.BizUtils;
import com.evlevio.bestpaycsclient.util.CommonUtils;
import com.evlevio.bestpaycsclient.util.ResponseParser3;
import com.evlevio.bestpaycsclient.view.DetailDialogBuilder;
import com.evlevio.bestpaycsclient.view.DialogBuilder;
import com.evlevio.bestpaycsclient.view.MessageDialog;
import com.evlevio.bestpaycsclient.view.ResultDetailDialog;

/** 二维码支付订单查询任务 */
final class QueryOrderTask extends BaseProgressTask {
  /**
   * Target activity that receives the parsed order and supplies the context and fragment manager.
   */
  final QRCodeEntryActivity activity;

  /**
   * The hint text and the R.string.selecting label are passed to the progress task base.
   */
  public QueryOrderTask(QRCodeEntryActivity activity, BaseActivity baseActivity, String hintText) {
    super(baseActivity, R.string.selecting, hintText);
    this.activity = activity;
  }

  @Override
  protected final Object doInBackground(Object... params) {
    // objects[0] must be a QRCodePaymentOrderQuery, or the cast fails and the catch reports
    // 091102.
    return queryOrder(params);
  }

  /**
   * Always returns a non-null array, because parse results replace it and failures write their
   * codes into it.
   */
  private final SparseArray<Object> queryOrder(Object... objects) {
    SparseArray<Object> responseValues = new SparseArray<Object>();
    try {
      // 准备请求业务数据
      QRCodePaymentOrderQuery requestBody = (QRCodePaymentOrderQuery) objects[0];

      // 发送请求
      QrCodeRequestBuilder requestBuilder = new QrCodeRequestBuilder(activity.getApplicationContext());
      UserInfo userInfo = requestBuilder.getUserInfo();
      String response = requestBuilder.queryQrOrder(userInfo, requestBody);

      // 解析响应
      responseValues = ResponseParser3.parseResponseCodes(response);
      // Only a "000000" code leads to parsing the order body; other codes pass through with the
      // server's description.
      if ("000000".equals(responseValues.get(0))) {
        QRCodePaymentOrder order = ResponseParser3.parseOrder(response);
        if (order == null) {
          // A success code without a parseable order is turned into the local error 091101, so
          // handleResult never reads a null order on success.
          responseValues.put(0, "091101");
          responseValues.put(1, "数据返回错误");
        } else {
          // 返回数据：order
          responseValues.put(2, order);
        }
      }
    } catch (Exception e) {
      // Any exception, including network or cast errors, becomes 091102 with a generic
      // description, and the stack trace is logged.
      responseValues.put(0, "091102");
      responseValues.put(1, "未知错误");
      Log.e("BestPayEEClient", "未知错误", e);
    }

    return responseValues;
  }

  @Override
  protected final void handleResult(SparseArray<Object> responseValues) {
    super.handleResult(responseValues);

    // At least a code and a description are needed before anything is shown; a cancelled task
    // shows nothing.
    if (responseValues != null && responseValues.size() > 1) {
      // 判断任务是否被取消
      if (!isCancelled()) {
        String respCode = (String) responseValues.get(0);
        String respDesc = (String) responseValues.get(1);

        if ("000000".equals(respCode)) {
          // The order is stored on the activity before showOrderSummary, which reads it from
          // there.
          activity.paymentOrder = (QRCodePaymentOrder) responseValues.get(2);
          activity.showOrderSummary();

          QRCodePaymentOrder paymentOrder = activity.paymentOrder;

          ResultDetailDialog dialog = DetailDialogBuilder.with(
              activity, activity.getSupportFragmentManager()).create();
          String phone = paymentOrder.getPhone();
          String orderSeq = paymentOrder.getOrderSeq();
          String tradTime = paymentOrder.getTradTime();
          String orderState = paymentOrder.getOrderStat();

          String paymentState = paymentOrder.getPayStat();
          String businessState = paymentOrder.getBusiStat();
          String orderFee = paymentOrder.getOrderAmount();
          String refundState = paymentOrder.getQuitState();
          orderFee = CommonUtils.formatAmount(orderFee);
          // Only an 11-character number is masked: the first seven characters become asterisks and
          // the last four stay, so 12345678901 becomes *******8901. Other lengths are shown as
          // they are.
          if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
            StringBuilder sb = new StringBuilder(phone);
            phone = sb.replace(0, phone.length() - 4, "*******").toString();
          }
          tradTime = CommonUtils.formatDateTime(tradTime);
          orderState = BizUtils.getStatusText(orderState);

          // Maps the payment state code to a label; null, empty or unlisted codes all give an
          // empty string.
          String payStatus = (paymentState == null || paymentState.length() <= 0) ? "" : paymentState.equals("S0A") ? "未支付" : paymentState
              .equals("S0D") ? "处理中" : paymentState.equals("S0E") ? "支付超时" : paymentState
              .equals("S0F") ? "支付失败" : paymentState.equals("S0R") ? "已冲正" : paymentState
              .equals("S0S") ? "支付成功" : paymentState.equals("S0T") ? "已退款" : "";

          // Same mapping style for the business state; this list has no S0R entry, unlike the
          // payment list.
          String dealStatus = (businessState == null || businessState.length() <= 0) ? "" : businessState.equals("S0A") ? "未处理" : businessState
              .equals("S0D") ? "处理中" : businessState.equals("S0E") ? "处理超时" : businessState
              .equals("S0F") ? "处理失败" : businessState.equals("S0S") ? "处理成功" : businessState
              .equals("S0T") ? "已退款" : "";

          // Refund state labels; S0A here means no refund rather than unpaid.
          String retStatus = (refundState == null || refundState.length() <= 0) ? "" : refundState.equals("S0A") ? "无退款" : refundState
              .equals("S0E") ? "退款超时" : refundState.equals("S0F") ? "退款失败" : refundState
              .equals("S0S") ? "退款成功" : refundState.equals("S0D") ? "退款中" : "";

          ((ResultDetailDialog) dialog
              .setDetails(
                  new String[] {
                      phone, orderSeq, tradTime, orderState, payStatus, dealStatus, orderFee, retStatus
                  })
              .setCancelable()
              .setCanceledOnTouchOutside()
              .setTag("TAG_DETILS_SUCCEED")).show();
        } else {
          // The failure message shows the description followed by the code in full-width
          // parentheses, for example "描述（091102）".
          MessageDialog dialog = DialogBuilder.create(activity.getApplicationContext(), activity.getSupportFragmentManager())
              .setTitle(R.string.order_details_fail)
              .setMessage(respDesc + "（" + respCode + "）")
              .setMessageGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL)
              .setPositiveButton(R.string.confirm)
              .setTag("TAG_DETILS_SUCCEED");
          dialog.show();
        }
      }
    }
  }

}
