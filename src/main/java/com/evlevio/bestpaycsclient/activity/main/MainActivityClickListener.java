/*
 * Click listener for MainActivity that starts the two-dimension query on every click, whichever
 * view was clicked, since it never reads the view's id.
 */
package com.evlevio.bestpaycsclient.activity.main;

import android.view.View;

/**
 * MainActivity的按钮点击事件。
 * 
 */
final class MainActivityClickListener implements View.OnClickListener {
    
    final MainActivity mainActivity;

    MainActivityClickListener(MainActivity mainActivity) {
        
        this.mainActivity = mainActivity;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {

        mainActivity.startTwoDimensionQuery();
    }
}
