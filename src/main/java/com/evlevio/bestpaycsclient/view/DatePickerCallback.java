package com.evlevio.bestpaycsclient.view;

/**
 * 日期选择的回调
 */
public interface DatePickerCallback
{
	/**
	 * @param dialog 选择日期的对话框，其tag标明是哪个日期
	 * @param month  从0开始的月份
	 */
	public void onDateSet(DatePickerFragment dialog, int year, int month, int day);
}
