/*
 * Runs the agent list query off the main thread for OnlineRegistrationStepFirstActivity and hands
 * the outcome back to it. onPreExecute shows a progress dialog tagged agent_query, doInBackground
 * passes the execute arguments to queryAgents, and onPostExecute dismisses that dialog, then
 * either caches and shows the agents or toasts the status. Results travel as a SparseArray: key 0
 * holds the status code, key 1 the message and key 2, when agents were found, the parsed list.
 */
package com.evlevio.bestpaycsclient.activity.main;

import android.os.AsyncTask;
import android.util.Log;
import android.util.SparseArray;

import com.evlevio.bestpaycsclient.entity.request.parameters.RegionRegisterParameter;
import com.evlevio.bestpaycsclient.entity.response.RegistrationAgent;
import com.evlevio.bestpaycsclient.service2.RegistrationRequestBuilder;
import com.evlevio.bestpaycsclient.util.ResponseParser;
import com.evlevio.bestpaycsclient.view.ProgressDialogBuilder;
import com.evlevio.bestpaycsclient.view.ProgressDialogFragment;

/**
 * 代理商列表查询。
 * 
 */
final class AgentListQueryTask extends AsyncTask {

    final OnlineRegistrationStepFirstActivity activity;

    private AgentListQueryTask(OnlineRegistrationStepFirstActivity activity) {

        this.activity = activity;
    }

    AgentListQueryTask(OnlineRegistrationStepFirstActivity activity, byte unused) {

        this(activity);
    }

    /**
     * 异步查询代理商列表。
     * 
     * @return SparseArray<Object>
     */
    private SparseArray<Object> queryAgents(Object... params) {

        SparseArray<Object> result = new SparseArray<Object>();

        try {

            // params[0] must be a RegionRegisterParameter; a missing or wrong argument throws
            // inside the try and is reported as 091102.
            RegionRegisterParameter registrationRequest = (RegionRegisterParameter) params[0];
            RegistrationRequestBuilder requests = new RegistrationRequestBuilder(activity.getApplication());
            String responseJson = requests.queryAgentList(registrationRequest);
            result = ResponseParser.parseJsonStatus(responseJson);

            // Only a 000000 status is examined further; any other parsed code and message are
            // returned unchanged.
            if ("000000".equals(result.get(0))) {

                // A response lacking either the DATAS or the ORDERITEM text is treated as an empty
                // list without being parsed.
                if (responseJson.indexOf("DATAS") == -1 || responseJson.indexOf("ORDERITEM") == -1) {
                    result.put(0, "091112");
                    result.put(1, "没有查询到代理商户数据");
                } else {

                    SparseArray<RegistrationAgent> agents = ResponseParser.parseAgentList(responseJson);
                    // A null or empty parse result also turns the status into 091112, so key 2 is
                    // set only when at least one agent exists.
                    if (agents != null && agents.size() > 0) {
                        result.put(2, agents);
                    } else {
                        result.put(0, "091112");
                        result.put(1, "没有查询到代理商户数据");
                    }
                }
            }

        } catch (Exception e) {

            // Any exception overwrites the status with 091102 and an unknown-error message, so the
            // caller still gets two entries to show.
            result.put(0, "091102");
            result.put(1, "未知错误");
            Log.e("BestPayEEClient", "AgentListQueryTask", e);
        }

        return result;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.os.AsyncTask#doInBackground(Params[])
     */
    @Override
    protected final Object doInBackground(Object... params) {

        return queryAgents(params);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected final void onPostExecute(Object result) {

        SparseArray<Object> map = (SparseArray<Object>) result;

        super.onPostExecute(map);

        // Dismissal uses the same agent_query tag that onPreExecute gives the progress dialog.
        activity.dismissDialog("agent_query");

        // A map with fewer than two entries carries no status, so the task ends without any
        // message.
        if (map.size() < 2) {
            return;
        }

        String statusCode = (String) map.get(0);
        String statusMessage = (String) map.get(1);

        if ("000000".equals(statusCode)) {

            SparseArray<RegistrationAgent> agentList = (SparseArray<RegistrationAgent>) map.get(2);

            // The cache key joins the product, the reg type and the area code with separators.
            String key = activity.selectedProduct + "," + activity.selectedRegType + "," + activity.queryRequest.AREACODE;

            // For example product A, reg type B and area 310101 give the key "A,B,310101"; the
            // list is cached under it before the choice dialog opens.
            activity.agentCodeCache.put(key, agentList);
            activity.showAgentCodeDialog(agentList);

        } else {
            activity.showToastText(statusMessage + "（" + statusCode + "）");
        }
    }

    @Override
    protected final void onPreExecute() {

        super.onPreExecute();

        ((ProgressDialogBuilder) ProgressDialogFragment
                .newBuilder(activity.getApplicationContext(), activity.getSupportFragmentManager())
                .setMessage("查询代理中...")
                .setTag("agent_query"))
                .show();
    }

}
