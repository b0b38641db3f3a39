/*
 * Stores the spinner choice as a code in DsfSignFirseActivity.kasheLogo.
 */
package com.evlevio.bestpaycsclient.activity.account.dsfsign;

import android.view.View;
import android.widget.AdapterView;

final class ServiceFlagSelectListener implements AdapterView.OnItemSelectedListener {


    DsfSignFirseActivity activity;

    ServiceFlagSelectListener(DsfSignFirseActivity activity){
        this.activity=activity;
    }
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Positions 0 to 3 map to the powers of two "1", "2", "4" and "8", e.g. position 2 gives
        // "4"; any other position leaves kasheLogo unchanged.
        switch (position){
            case 0:
                activity.kasheLogo="1";
                break;
            case 1:
                activity.kasheLogo="2";
                break;

            case 2:
                activity.kasheLogo="4";
                break;
            case 3:
                activity.kasheLogo="8";
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
