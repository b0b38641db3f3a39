/*
 * Receives each month chosen in the details screen's spinner and records it in queryMonth so that
 * a retry re-sends it. It requeries the list unless this is the first message since onCreate set
 * firstLoad, because onCreate already queries the current month itself.
 */
package com.evlevio.bestpaycsclient.activity.account.rankinglist;

import android.os.Handler;
import android.os.Message;

final class DateChangeHandler extends Handler {
    final RankingListDetailsActivity activity;

    DateChangeHandler(RankingListDetailsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        RankingListDetailsActivity.queryMonth = message.obj.toString();
        if (!RankingListDetailsActivity.firstLoad.booleanValue())
            activity.queryRankingList(message.obj.toString());
        RankingListDetailsActivity.firstLoad = Boolean.valueOf(false);
    }
}
