/*
 * Fetches the network time on the worker thread it runs on and posts it as a Long to the details
 * activity's calendarHandler, which does the follow-up work.
 */
package com.evlevio.bestpaycsclient.activity.account.tradestatistic;

import android.os.Message;

import com.evlevio.bestpaycsclient.util.DateUtils;

final class TimeSyncRunnable implements Runnable {

	final TradeStatisticDetailsActivity activity;

	TimeSyncRunnable(TradeStatisticDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Message msg = new Message();
		Long currTime = DateUtils.getNetworkTime(true);
		msg.obj = currTime;
		activity.calendarHandler.sendMessage(msg);
	}

}
