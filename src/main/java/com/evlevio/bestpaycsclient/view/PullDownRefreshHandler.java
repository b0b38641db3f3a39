/*
 * Handler that sets a PullDownRefreshView's pullEnabled flag from message codes. Code 662009
 * enables pulling and enters LV_LOADING, 662010 disables it and 662011 enables it. Every other
 * code is ignored.
 */
package com.evlevio.bestpaycsclient.view;

import android.os.Handler;
import android.os.Message;

final class PullDownRefreshHandler extends Handler
{
	PullDownRefreshHandler(PullDownRefreshView refreshView) {
		this.refreshView = refreshView;
	}

	private final PullDownRefreshView refreshView;

	@Override
	public final void handleMessage(Message msg)  
	{
		switch (msg.what) {
			case 662009:
				// 允许下拉刷新并进入刷新中状态
				refreshView.pullEnabled = true;
				refreshView.setState(RefreshState.LV_LOADING);

				break;
			case 662010:
				// 禁止下拉刷新
				refreshView.pullEnabled = false;

				break;
			case 662011:
				// 允许下拉刷新
				refreshView.pullEnabled = true;

				break;
			default:
				break;
		}
	}  
}
