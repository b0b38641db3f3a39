/*
 * Tidies the amount field after every edit. It refreshes the clear icon, removes a digit that
 * follows a leading zero and removes a third decimal digit. Each deletion fires this watcher
 * again, and the new call checks the shorter text.
 */
package com.evlevio.bestpaycsclient.activity.account;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 金额文本变化监听类
 */
final class ReceivableAmountWatcher implements TextWatcher {
    final ReceivableActivity activity;

    ReceivableAmountWatcher(ReceivableActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
            int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        activity.amountEdit.updateClearIcon();
        String money = s.toString();

        // 去除0后面的数字
        for (int i = 0; i <= 9; i++) {
            // For example, "05" matches "0" followed by "5" at index 0, so the character at index
            // 1 is deleted, leaving "0".
            if (money.indexOf("0" + i) == 0) {
                s.delete(1, 2);
            }
        }

        // 控制小数点位数的
        int postion = money.indexOf(".");
        // For example, in "1.234" the point is at 1 and 5-1-1=3 is greater than 2, so index 4 is
        // deleted, giving "1.23".
        if ((postion >= 0) && (money.length() - postion - 1) > 2) {
            // 只允许两位小数
            s.delete(postion + 3, postion + 4);
        }
    }
}
