/*
 * Keeps the main screen in step when the pager settles on a page. It toggles the message and
 * two-dimension views, checks the radio button at the same index, and updates the title and
 * currentTab. The two scroll callbacks are left empty on purpose.
 */
package com.evlevio.bestpaycsclient.activity.main;

import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

final class MainPageChangeListener implements ViewPager.OnPageChangeListener {

    final MainActivity activity;

    @Override
    public final void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public final void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public final void onPageSelected(int position) {
        // Page 0 hides the message view and shows the two-dimension view, and page 1 does the
        // reverse. Other positions leave both views as they are but still update the tab, title
        // and currentTab.
        switch (position) {
            case 0:
                activity.setMessageVisible(false);
                activity.setTwoDimensionVisible(true);
                break;
            case 1:
                activity.setMessageVisible(true);
                activity.setTwoDimensionVisible(false);
                break;
        }
        ((RadioButton) activity.tabGroup.getChildAt(position)).setChecked(true);
        activity.setTitle(activity.titles[position]);
        activity.currentTab = position;
    }

    MainPageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

}
