package com.evlevio.bestpaycsclient.view;

/**
 * 结果回调
 */
public interface ResultCallback 
{
	/**
	 * 结果
	 */
	public void onResult();
}
