/*
 * Refreshes the main screen's unread badge whenever any message arrives, ignoring the message's
 * contents. It reads staff_code from the "BESTPAYEE" preferences, opens that staff member's
 * unread-count store, and shows the sum of the message and notice counts.
 */
package com.evlevio.bestpaycsclient.activity.main;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.evlevio.bestpaycsclient.util.SharedPrefs;

final class UnreadHandler extends Handler {

    final MainActivity activity;

    @Override
    public final void handleMessage(Message msg) {

        String prefsResult = activity.getSharedPreferences("BESTPAYEE",
                Context.MODE_PRIVATE).getString("staff_code", "");

        // The store name is the staff code plus a fixed suffix, so code "S1" reads
        // "S1PREFS_NAME_UNREAD_NUMBER", and each staff member keeps separate counts.
        SharedPrefs prefs = new SharedPrefs(activity, prefsResult
                + "PREFS_NAME_UNREAD_NUMBER");

        int countMsg = prefs
                .getInt("KEY_UNREAD_MSG");

        int countPnoice = prefs
                .getInt("KEY_UNREAD_PNOTICE");

        activity.setBadgeCount(countMsg + countPnoice);
    }

    UnreadHandler(MainActivity activity) {
        this.activity = activity;

    }
}
