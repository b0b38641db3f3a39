package com.evlevio.bestpaycsclient.util;

/**
 * @Title: ResultListener.java
 * @Description: 结果监听接口
 */
public interface ResultListener {
	/**
	 * Called with 1 on success, 2 for a missing file and 3 for an upload failure.
	 */
	public void onResult(int resultCode, String resultMessage);
}
