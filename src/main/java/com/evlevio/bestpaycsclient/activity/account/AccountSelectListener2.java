package com.evlevio.bestpaycsclient.activity.account;

import android.content.DialogInterface;

import com.evlevio.bestpaycsclient.entity.ProductInfo;

/**
 * 选择账户
 */
final class AccountSelectListener2 implements DialogInterface.OnClickListener {

    /**
     * Reached through the task so the selection reads the same list the dialog adapter was built
     * from.
     */
    final QueryTransferAccountTask task;

    AccountSelectListener2(QueryTransferAccountTask queryTransferAccountTask) {
        task = queryTransferAccountTask;
    }


    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // which indexes the adapter built from getProducts(), so the list must not change while the
        // dialog is open.
        ProductInfo info = task.activity.transferListResult.getProducts().get(which);
        String account = info.getName();
        task.activity.accountButton.setText(account);
        // The chosen account code is both shown on the button and kept as the transfer target.
        task.activity.targetAccountCode = account;

    }
}
