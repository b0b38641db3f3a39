package com.evlevio.bestpaycsclient.view;

/**
 * 对话框按钮的回调：确认按钮与取消按钮
 */
public interface ResponseErrorListener
{
	/**
	 * 确认按钮
	 */
	public void onDialogConfirm(String tag, int which);

	/**
	 * 取消按钮
	 */
	public void onDialogCancel(String tag, int which);
}
