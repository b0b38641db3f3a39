package com.evlevio.bestpaycsclient.view;

/**
 * 手势图案的显示方式
 */
public enum DisplayMode
{
	/**
	 * 正常（绘制中或正确）
	 */
	Correct,
	/**
	 * 错误，图案以红色显示直到下次触摸
	 */
	Wrong
}
