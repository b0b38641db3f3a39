/*
 * Stores the spinner's account type choice in DsfSignFirseActivity.accountType.
 */
package com.evlevio.bestpaycsclient.activity.account.dsfsign;

import android.view.View;
import android.widget.AdapterView;

final class SignTypeSelectListener implements AdapterView.OnItemSelectedListener {


    DsfSignFirseActivity activity;

    SignTypeSelectListener(DsfSignFirseActivity activity){
        this.activity=activity;
    }
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The mapping is reversed from the position: position 0 gives "1" and position 1 gives
        // "0"; other positions leave accountType unchanged.
        switch (position){
            case 0:
                activity.accountType="1";
                break;
            case 1:
                activity.accountType="0";
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
