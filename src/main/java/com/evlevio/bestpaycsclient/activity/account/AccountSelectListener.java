/*
 * Reacts to a tap in the payee account dialog. It closes the dialog and puts the chosen product's
 * name on the receiving-account button.
 */
package com.evlevio.bestpaycsclient.activity.account;

import android.content.DialogInterface;

import com.evlevio.bestpaycsclient.entity.ProductInfo;

/**
 * 账户选择监听类
 */
final class AccountSelectListener implements DialogInterface.OnClickListener {
    final ReceivableListTask task;

    AccountSelectListener(ReceivableListTask task) {
        this.task = task;
    }

    @Override
    public final void onClick(DialogInterface dialog, int position) {
        dialog.dismiss();

        // The tapped position indexes the same product list the dialog adapter was built from, so
        // that list must stay unchanged while the dialog is open.
        String accountName = ((ProductInfo) task.receivableActivity.receivableInfo
                .getProducts().get(position))
                .getName();
        // 将选中的收款账户显示在按钮上
        task.receivableActivity.receiveAccountButton.setText(accountName);
    }

}
