/*
 * Loads one page of QR code transaction orders in the background and shows it in the activity's
 * list. queryList puts the response code at key 0, the description at key 1, the order list at key
 * 2 and, when countTotal is "1", the total record count at key 3. handleResult fills the adapter,
 * recomputes the last page from that count and shows the paging controls. On failure it undoes the
 * page move recorded in pageInfo.totalPages and shows a toast. needTotal is set in the background
 * step and read again in handleResult.
 */
package com.evlevio.bestpaycsclient.activity.account.orderquery;

import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.activity.BaseActivity;
import com.evlevio.bestpaycsclient.entity.UserInfo;
import com.evlevio.bestpaycsclient.entity.request.parameters.TransactionListQuery;
import com.evlevio.bestpaycsclient.entity.response.TransactionOrderItem;
import com.evlevio.bestpaycsclient.service2.QrCodeRequestBuilder;
import com.evlevio.bestpaycsclient.task.BaseProgressTask;
import com.evlevio.bestpaycsclient.util.PageParams;
import com.evlevio.bestpaycsclient.util.ResponseParser2;

import java.util.ArrayList;

final class TransListTask extends BaseProgressTask {
  final QRCodeEntryActivity activity;
  /**
   * Copied from the request in queryList, so it is only meaningful after a successful list parse.
   */
  String needTotal; // 是否需计算总页数

  public TransListTask(QRCodeEntryActivity activity, BaseActivity baseActivity, String hintText) {
    super(baseActivity, R.string.selecting, hintText);
    this.activity = activity;
  }

  @Override
  protected final Object doInBackground(Object... params) {
    return queryList(params);
  }

  private final SparseArray<Object> queryList(Object... objects) {
    SparseArray<Object> responseValues = new SparseArray<Object>();
    try {
      // 准备请求业务数据
      TransactionListQuery requestBody = (TransactionListQuery) objects[0];

      // 发送请求
      QrCodeRequestBuilder requestBuilder = new QrCodeRequestBuilder(activity.getApplicationContext());
      UserInfo userInfo = requestBuilder.getUserInfo();
      String response = requestBuilder.queryTradeListForQr(userInfo, requestBody);

      // 解析响应
      responseValues = ResponseParser2.parseResponse(response);
      // A success code with an empty order list is treated as the data error 091101 rather than an
      // empty page.
      if ("000000".equals(responseValues.get(0))) {
        ArrayList<TransactionOrderItem> orders = ResponseParser2.parseOrderItems(response);
        if (orders.isEmpty()) {
          responseValues.put(0, "091101");
          responseValues.put(1, "数据返回错误");
        } else {
          // 返回数据：订单列表
          responseValues.put(2, orders);

          // 判断是否需计算总页数
          needTotal = requestBody.countTotal;
          if ("1".equals(needTotal)) {
            // 解析总记录数
            String countStr = ResponseParser2.getResponseField(response, "TOTALNUMS");
            // A non-numeric count discards the whole result, including the list, and reports
            // 091101. An empty field passes this check, but Integer.valueOf then throws, so the
            // catch reports 091102.
            if (!TextUtils.isDigitsOnly(countStr)) {
              responseValues.clear();
              responseValues.put(0, "091101");
              responseValues.put(1, "数据返回错误");
            } else {
              // 返回数据：总记录数
              int countNumber = Integer.valueOf(countStr);
              responseValues.put(3, countNumber);
            }
          }
        }
      }
    } catch (Exception e) {
      responseValues.put(0, "091102");
      responseValues.put(1, "未知错误");
      Log.e("BestPayEEClient", "未知错误", e);
    }

    return responseValues;
  }

  @Override
  protected final void handleResult(SparseArray<Object> responseValues) {
    super.handleResult(responseValues);

    if (responseValues != null && responseValues.size() > 1) {
      // 判断任务是否被取消
      if (!isCancelled()) {
        String respCode = (String) responseValues.get(0);
        String respDesc = (String) responseValues.get(1);

        if ("000000".equals(respCode)) {
          // Unchecked cast; key 2 holds the ArrayList put by queryList.
          activity.transactions = (ArrayList<TransactionOrderItem>) responseValues.get(2);
          activity.adapter.setOrders(activity.transactions);

          if ("1".equals(needTotal)) {
            int countNumber = (Integer) responseValues.get(3);

            PageParams pageInfo = activity.pageInfo;
            // pageOffset is set to the total record count, which endPage is derived from.
            pageInfo.pageOffset = countNumber;
            // Rounds the page count up: 45 records with pageSize 10 give (45 + 9) / 10 = 5 pages.
            pageInfo.endPage = (pageInfo.pageOffset + pageInfo.pageSize - 1) / pageInfo.pageSize;
          }

          // Shows "startPage/endPage", such as "2/5"; without a count request endPage keeps its
          // previous value.
          activity.pageShowText.setText(new StringBuilder().append(activity.pageInfo.startPage).append("/").append(activity.pageInfo.endPage).toString());

          activity.pageSwitchLayout.setVisibility(View.VISIBLE);
          activity.resultList.setVisibility(View.VISIBLE);
          activity.listViewLayout.setVisibility(View.VISIBLE);
        } else {
          PageParams pageInfo = activity.pageInfo;
          // totalPages is used here as a temporary marker of the last page move: -1 raises
          // startPage by one, 1 lowers it by one, which restores the page number from before the
          // failed request.
          switch (pageInfo.totalPages) {
            case -1:
              pageInfo.startPage++; // 请求失败，恢复之前页码
              break;
            case 1:
              pageInfo.startPage--; // 请求失败，恢复之前页码
              break;
            default:
              break;
          }
          // The marker is reset to 0 so a later failure does not move the page again.
          pageInfo.totalPages = 0; // 清除临时状态

          activity.showToastText(respDesc + "（" + respCode + "）");
        }
      }
    }
  }

}
