package com.evlevio.bestpaycsclient.view;

import java.util.List;

/**
 * 手势图案的回调
 */
public interface GestureListener
{
	/**
	 * 已画出的图案被清除
	 */
	public void onPatternCleared();

	/**
	 * 手指抬起，图案画完
	 */
	public void onPatternDetected(List<GestureCell> pattern);
}
