/*
 * Handles a city spinner pick: it clears the area and agent choices, loads that city's counties
 * and either fills the county spinner or, when the city has none, uses the city code itself as the
 * area.
 */
package com.evlevio.bestpaycsclient.activity.main;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.util.City;
import com.evlevio.bestpaycsclient.util.County;

/**
 * 市级区域选择监听。
 * 
 */
final class CitySelectedListener implements AdapterView.OnItemSelectedListener {

    final OnlineRegistrationStepFirstActivity activity;

    CitySelectedListener(OnlineRegistrationStepFirstActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (activity.selectedCity == position) {
            return;
        }

        activity.selectedCity = position;
        // Resetting the county index to -1 lets the next county event, even for position 0, pass
        // the same-position check in AgentSelectedListener.
        activity.selectedCounty = -1;

        activity.resetDependentFields();

        activity.queryRequest.AREACODE = "";
        activity.registerRequest.AREACODE = "";
        activity.registerRequest.AGENTCODE = "";

        City city = activity.cities.get(position);

        activity.counties = activity.areaLoader.listCounties(city.cityCode);

        // With counties present the area codes stay empty until a county is picked; with none, the
        // county spinner is hidden and the city code becomes the area.
        if (activity.counties.isEmpty()) {

            activity.spinnerCounty.setVisibility(View.GONE);

            activity.queryRequest.AREACODE = city.cityCode;
            activity.registerRequest.AREACODE = city.cityCode;
            
        } else {

            activity.spinnerCounty.setAdapter(new ArrayAdapter<County>(activity, R.layout.spinner_list_item_checked,
                    activity.counties));
            
            activity.spinnerCounty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {


    }
}
