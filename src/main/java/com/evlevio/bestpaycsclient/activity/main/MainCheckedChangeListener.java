/*
 * Syncs the main screen to the tapped radio tab: it maps the checked button to a page index,
 * scrolls the pager there with animation, and updates the title and the activity's currentTab.
 */
package com.evlevio.bestpaycsclient.activity.main;

import android.widget.RadioGroup;

import com.evlevio.bestpaycsclient.R;

final class MainCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

    final MainActivity activity;

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        int position = 0;
        // Any id other than the two tabs falls through with position 0, so the first page is
        // shown.
        switch (checkedId) {
            case R.id.radio1:
                position = 0;
                break;
            case R.id.radio2:
                position = 1;
                break;
            default:
                break;
        }
        activity.mainPager.setCurrentItem(position, true);
        activity.setTitle(activity.titles[position]);
        activity.currentTab = position;
    }

    MainCheckedChangeListener(MainActivity activity) {
        this.activity = activity;
    }
}
