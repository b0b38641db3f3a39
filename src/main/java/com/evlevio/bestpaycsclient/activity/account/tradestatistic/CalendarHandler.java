/*
 * Turns the millisecond time posted by TimeSyncRunnable into a Calendar and asks the details
 * activity to set up its time selector for the static tradeType, passing queryHandler along.
 */
package com.evlevio.bestpaycsclient.activity.account.tradestatistic;

import android.os.Handler;
import android.os.Message;

import java.util.Calendar;

final class CalendarHandler extends Handler {

	final TradeStatisticDetailsActivity activity;

	CalendarHandler(TradeStatisticDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		Long currentTime = (Long) msg.obj;
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(currentTime);
		activity.loadDetails(activity.queryHandler, TradeStatisticDetailsActivity.tradeType, calendar);
	}

}
