package com.evlevio.bestpaycsclient.activity.account.paymentsquery;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.evlevio.bestpaycsclient.util.ViewUtils;

/**
 * 起始日期值改变事件处理类
 */
final class StartDateListener implements DatePickerDialog.OnDateSetListener {
    /**
     * Holds the activity so the picked date can be written into its start date view.
     */
    final PaymentsQueryActivity activity;

    StartDateListener(PaymentsQueryActivity activity) {
        this.activity = activity;
    }

    /**
     * 设置日期文本控件值
     * @param picker 日期选择框
     * @param year 年
     * @param month 月
     * @param day 日
     */
    @Override
    public final void onDateSet(DatePicker picker, int year, int month, int day) {
        // The month comes from DatePicker and is zero-based; ViewUtils.setDateText handles the
        // formatting.
        ViewUtils.setDateText(activity.startDateView, year, month, day);
    }
}
