package com.evlevio.bestpaycsclient.view;

/**
 * 对话框被取消（返回键、点击外部或进度框被取消）时的回调
 */
public interface RequestErrorListener
{
	/**
	 * @param tag         对话框的tag
	 * @param requestCode 请求码
	 */
	public void onDialogError(String tag, int requestCode);
}
