/*
 * Handles a province spinner pick: it resets the city and county indexes and the area and agent
 * codes, then loads that province's cities into the city spinner.
 */
package com.evlevio.bestpaycsclient.activity.main;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.util.City;
import com.evlevio.bestpaycsclient.util.Province;

/**
 * 省级区域选择监听。
 * 
 */
final class ProvinceSelectedListener implements AdapterView.OnItemSelectedListener {

    final OnlineRegistrationStepFirstActivity activity;

    ProvinceSelectedListener(OnlineRegistrationStepFirstActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (position == activity.selectedProvince) {
            return;
        }

        activity.selectedProvince = position;
        // Both lower indexes go back to -1 so CitySelectedListener and AgentSelectedListener treat
        // their next event, even at position 0, as a change.
        activity.selectedCity = -1;
        activity.selectedCounty = -1;

        activity.resetDependentFields();

        activity.queryRequest.AREACODE = "";
        activity.registerRequest.AREACODE = "";
        activity.registerRequest.AGENTCODE = "";

        Province province = activity.provinces.get(position);

        activity.cities = activity.areaLoader.listCities(province.provinceCode);

        // Only the city spinner gets a new adapter here; the county spinner keeps its old list
        // until a city is chosen.
        activity.spinnerCity.setAdapter(new ArrayAdapter<City>(activity, R.layout.spinner_list_item_checked,
                activity.cities));
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {

    }
}
