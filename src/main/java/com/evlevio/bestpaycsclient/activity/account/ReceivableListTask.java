/*
 * Fetches the payee account list in the background and stores it on the activity's receivableInfo.
 * handleResult then either opens a picker dialog listing the products or shows a not-found message
 * with the code. The picker's AccountSelectListener reads the same receivableInfo, so the dialog
 * depends on the background step having filled it. Results use SparseArray keys 0 for the code and
 * 1 for the message.
 */
package com.evlevio.bestpaycsclient.activity.account;

import android.util.Log;
import android.util.SparseArray;

import com.evlevio.bestpaycsclient.activity.BaseActivity;
import com.evlevio.bestpaycsclient.adapter.PayeeAdapter;
import com.evlevio.bestpaycsclient.entity.ProductInfo;
import com.evlevio.bestpaycsclient.service2.PaymentRequests;
import com.evlevio.bestpaycsclient.task.BaseProgressTask;
import com.evlevio.bestpaycsclient.util.ResponseParser;
import com.evlevio.bestpaycsclient.view.AlertDialogBuilder;

import java.util.List;

/**
 * 查询收款账户异步任务类
 */
final class ReceivableListTask extends BaseProgressTask {
    final ReceivableActivity receivableActivity;

    public ReceivableListTask(ReceivableActivity receivableActivity,
            BaseActivity activity, String message) {
        super(activity, message);
        this.receivableActivity = receivableActivity;
    }

    @Override
    protected final Object doInBackground(Object... args) {
        return queryReceivables();
    }

    // 处理收款账户查询结果
    @Override
    protected final void handleResult(SparseArray<Object> results) {
        super.handleResult(results);

        if (results != null && results.size() > 1) {
            String resultCode = (String) results.get(0);
            // On success the background step has already made sure receivableInfo is non-null and
            // has at least one product.
            if ("000000".equals(resultCode)) {

                // 弹出供选择的收款账户
                if (receivableActivity.receivableInfo.getProducts().size() > 0) {
                    // 弹出列表菜单，显示账户，供选择
                    new AlertDialogBuilder(receivableActivity)
                            .setTitle("请选择账户")
                            .setAdapter(new PayeeAdapter(receivableActivity.receivableInfo.getProducts(),
                                    receivableActivity), new AccountSelectListener(this))
                            .show();
                } else {
                    // This shows the same not-found message as the failure branch, with the code
                    // in brackets.
                    receivableActivity.showInfo((Object) ("没有查询到收款名单(" + resultCode + ")"));
                }
            } else {
                // Every non-success code, including the empty-list code set in the background,
                // ends here.
                receivableActivity.showInfo((Object) ("没有查询到收款名单(" + resultCode + ")"));
            }
        }
    }

    private SparseArray<Object> queryReceivables() {
        SparseArray<Object> status = new SparseArray<Object>();
        try {
            PaymentRequests client = new PaymentRequests(receivableActivity.getApplication());
            String xml = client.queryFlowCard3g(client.getUserInfo());
            status = ResponseParser.parseXmlResponseStatus(xml);
            // The list is parsed only on success. The parse result replaces the activity's
            // previous receivableInfo before it is checked, so a null result clears it.
            if ("000000".equals(status.get(0))) {
                // 解析收款账户列表
                receivableActivity.receivableInfo = ResponseParser.parseDataResult(xml);

                // A missing result and an empty product list each turn the success into an error
                // code, so handleResult shows the message instead of the picker.
                if (receivableActivity.receivableInfo == null) {
                    status.put(0, "091101");
                    status.put(1, "091101");
                } else {
                    List<ProductInfo> products = receivableActivity.receivableInfo
                            .getProducts();
                    if (products == null || products.size() == 0) {
                        status.put(0, "091120");
                        status.put(1, "没有查询到相关数据");
                    }
                }
            }
        } catch (Exception e) {
            // Any exception becomes the generic error code and message and is logged.
            status.put(0, "091102");
            status.put(1, "未知错误");
            Log.e("BestPayEEClient", "未知错误", e);
        }
        return status;
    }

}
