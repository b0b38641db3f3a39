/*
 * Spinner listener for the year picker, which setupTimeSpinner attaches to the shared time
 * spinner. Each selection keeps the spinner visible and posts the chosen year string, taken from
 * the adapter's array, as message.obj to the handler passed in by the activity.
 */
package com.evlevio.bestpaycsclient.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

final class YearItemSelectedListener implements AdapterView.OnItemSelectedListener {
    private final BaseActivity activity;
    private final String[] items;
    private final Handler handler;

    YearItemSelectedListener(final BaseActivity activity, final String[] items, final Handler handler) {
        this.activity = activity;
        this.items = items;
        this.handler = handler;
    }

    public void onItemSelected(AdapterView<?> parent, View view,
                               int position, long id) {
        // Keeps the shared time spinner visible after each choice.
        parent.setVisibility(View.VISIBLE);
        final Message message = new Message();
        // The position indexes the same two-entry array the adapter displays, so the posted year
        // is the one the user picked.
        message.obj = items[position];
        handler.sendMessage(message);
    }

    public void onNothingSelected(AdapterView<?> parent) {
    }
}
