/*
 * Opens the screen for the tapped menu entry of SignSelectorActivity.
 */
package com.evlevio.bestpaycsclient.activity.account.dsfsign;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 菜单点击事件
 */
final class SignMenuClickListener implements AdapterView.OnItemClickListener {


    SignSelectorActivity activity;

    SignMenuClickListener(SignSelectorActivity signSelectorActivity){
        this.activity=signSelectorActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent intent = null;
        // Position 0 opens DsfSignFirseActivity and 1 opens SignSearchActivity; other positions
        // leave intent null, so the null check below starts nothing.
        switch (position){
            case 0:
                intent = new Intent(activity,DsfSignFirseActivity.class);
                break;
            case 1:
                intent = new Intent(activity,SignSearchActivity.class);
                break;

        }
        if (null!=intent){
            activity.startActivity(intent);
        }

    }
}
