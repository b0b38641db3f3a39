/*
 * Reacts to a county spinner pick by storing that county's code as the area of both the query and
 * the registration request and clearing any agent already chosen.
 */
package com.evlevio.bestpaycsclient.activity.main;

import android.view.View;
import android.widget.AdapterView;

import com.evlevio.bestpaycsclient.util.County;

/**
 * 区县选择监听。
 * 
 */
final class AgentSelectedListener implements AdapterView.OnItemSelectedListener {
    final OnlineRegistrationStepFirstActivity activity;

    AgentSelectedListener(OnlineRegistrationStepFirstActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // A repeat event for the current position is ignored, so an agent already chosen is not
        // wiped.
        if (activity.selectedCounty == position) {
            return;
        }
        activity.selectedCounty = position;

        activity.resetDependentFields();

        // The agent depends on the area, so a new county clears the agent code and its button
        // text.
        activity.registerRequest.AGENTCODE = "";
        activity.agentCodeButton.setText("");

        County county = activity.counties.get(position);

        activity.queryRequest.AREACODE = county.countyCode;
        activity.registerRequest.AREACODE = county.countyCode;
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {

    }

}
