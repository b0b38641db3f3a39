/*
 * Turns a tapped row of the activity's payment list into a transfer request. It copies fields of
 * the OrderInfo at that position into the activity and starts TransfersConfirmActivity with them,
 * using request code 1.
 */
package com.evlevio.bestpaycsclient.activity.account;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evlevio.bestpaycsclient.entity.OrderInfo;
import com.evlevio.bestpaycsclient.util.CommonUtils;

/**
 * 选择转账的名单点击事件
 */
public final class TransferItemClickListener
        implements AdapterView.OnItemClickListener {

    final TransfersActivity activity;

    public TransferItemClickListener(TransfersActivity transfersActivity) {
        activity = transfersActivity;
    }


    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position,
                                  long id) {

        OrderInfo orderInfo = (OrderInfo) activity.paymentAdapter.getItem(position);
        // The OrderInfo fields map as they stand: name to the selected account and sequence,
        // address to the amount, and type to the target customer code.
        activity.selectedAccount = orderInfo.getName();
        activity.transferAmount = CommonUtils.formatAmount(orderInfo.getAddress());
        // Transfers started from the list always carry an empty remark and the "PFS" type.
        activity.transferRemark = "";
        activity.transferType = "PFS";
        activity.targetAccountCode = orderInfo.getType();

        Intent intent = new Intent(activity, TransfersConfirmActivity.class);
        intent.putExtra("tranAmt", activity.transferAmount);// 转账金额
        intent.putExtra("tranRemark", activity.transferRemark);// 转账备注
        intent.putExtra("tranType", activity.transferType);// 转账类型
        intent.putExtra("tranObjCode", activity.targetAccountCode);// 转入客户编码
        intent.putExtra("tranSeq", activity.selectedAccount);// 缴费流水号
        activity.startActivityForResult(intent, 1);
    }


}
