/*
 * Receives a query trigger on the thread that owns this handler, saves the message object's text
 * as the shared queryParam, starts the details query with it, then clears firstLoad.
 */
package com.evlevio.bestpaycsclient.activity.account.tradestatistic;

import android.os.Handler;
import android.os.Message;

final class QueryTriggerHandler extends Handler{
	
	final TradeStatisticDetailsActivity activity;
	
	QueryTriggerHandler(TradeStatisticDetailsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		TradeStatisticDetailsActivity.queryParam = msg.obj.toString();
		activity.queryDetails(TradeStatisticDetailsActivity.queryParam); // 执行任务
		TradeStatisticDetailsActivity.firstLoad = false;
	}

}
