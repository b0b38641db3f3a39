/*
 * Maps the search-type spinner position to SignSearchActivity.searchType, which SignInfoQueryTask
 * reads to pick the field the keyword fills.
 */
package com.evlevio.bestpaycsclient.activity.account.dsfsign;

import android.view.View;
import android.widget.AdapterView;

final class SearchTypeSelectListener implements AdapterView.OnItemSelectedListener {


    SignSearchActivity activity;

    SearchTypeSelectListener(SignSearchActivity activity){
        this.activity=activity;
    }
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 selects bank account search and 1 selects contract id search; other positions
        // leave searchType unchanged.
        switch (position){
            case 0:
                activity.searchType="0"; //银行
                break;
            case 1:
                activity.searchType="1"; //合同id
                break;

        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
