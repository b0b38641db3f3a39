package com.evlevio.bestpaycsclient.view;

/**
 * 选择对话框的结果回调
 */
public interface DialogResultListener
{
	/**
	 * @param tag   对话框的tag
	 * @param index 选中项的位置
	 */
	public void onDialogItemSelected(String tag, int index);
}
