/*
 * Fetches the agent list for a registration region off the main thread and hands it to
 * EditRegistrationActivity. doInBackground passes the RegionRegisterParameter to queryAgentList,
 * which returns a SparseArray holding a status code at key 0, a message at key 1 and, on success,
 * the parsed agents at key 2; onPostExecute reads those keys back. The task shares state with the
 * activity: it reads firstLoad, agentRequest and the cache-key fields, and writes agentCache. When
 * firstLoad is set it shows no dialog of its own, and the dialog tagged "query_registrationinfo "
 * opened by QueryRegistrationInfoTask is the one dismissed here.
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

final class AgentListQueryTask2 extends AsyncTask<Object, Void, SparseArray<Object>>
{
  /**
   * The owning screen; every callback reads and writes its fields directly.
   */
  final EditRegistrationActivity activity;

  private AgentListQueryTask2(EditRegistrationActivity activity)
  {
    this.activity = activity;
  }

  AgentListQueryTask2(EditRegistrationActivity activity, byte b)
  {
    this(activity);
  }

  /**
   * params[0] must be a RegionRegisterParameter; any failure in the request, cast or parsing is
   * turned into code "091102" with a fixed message instead of being thrown.
   */
  private SparseArray<Object> queryAgentList(Object[] params)
  {
    SparseArray<Object> results = new SparseArray();

    try
    {
      RegionRegisterParameter req = (RegionRegisterParameter)params[0];
      RegistrationRequestBuilder requestBuilder = new RegistrationRequestBuilder(this.activity.getApplication());
      String response = requestBuilder.queryAgentList(req);


      // Replaces the empty array with the parsed status, so on success the key layout comes from
      // ResponseParser.
      results = ResponseParser.parseJsonStatus(response);

      if ("000000".equals(results.get(0))) {
        // A plain text check on the raw response: if either marker is missing, the agent parser is
        // not run and the result becomes the "091112" no-data code.
        if ((response.indexOf("DATAS") == -1) || (response.indexOf("ORDERITEM") == -1)) {
          results.put(0, "091112");
          results.put(1, "没有查询到代理商户数据");
          return results;
        }
        SparseArray<RegistrationAgent> agents = ResponseParser.parseAgentList(response);
        if ((agents == null) || (agents.size() <= 0)) {
          results.put(0, "091112");
          results.put(1, "没有查询到代理商户数据");
        } else {
          results.put(2, agents);
        }
      }
    }
    catch (Exception e)
    {
      // Written onto whichever array results holds when the failure happens, overwriting any
      // status already parsed.
      results.put(0, "091102");
      results.put(1, "未知错误");
      Log.e("BestPayEEClient", "AgentListQueryTask", e);
    }return results;
  }

  protected final void onPostExecute(SparseArray<Object> results)
  {
    super.onPostExecute(results);

    this.activity.dismissDialog("query_registrationinfo ");
    this.activity.dismissDialog("agent_query");

    // Fewer than two entries means there is no code and message pair, so nothing is shown.
    if (results.size() >= 2) {
      String code = (String)results.get(0);
      String msg = (String)results.get(1);
      if ("000000".equals(code)) {
        SparseArray<RegistrationAgent> agents = (SparseArray)results.get(2);
        if ((agents == null) || (agents.size() <= 0)) {
          this.activity.showToastText("没有查询到代理商户数据（091112）");
        }

        // The cache key combines agentKeyBase, regTypeIndex and the area code of the request that
        // was sent.
        String agentKey = this.activity.agentKeyBase + this.activity.regTypeIndex + this.activity.agentRequest.AREACODE;
        this.activity.agentCache.put(agentKey, agents);
        // On first load the whole form is filled from registration together with the agents; later
        // loads only refresh the agent list.
        if (this.activity.firstLoad) {
          EditRegistrationActivity.showRegistrationInfo(this.activity, this.activity.registration, agents);
        } else {
          EditRegistrationActivity.displayAgentList(this.activity, agents);
        }
      } else {
        this.activity.showToastText(msg + "（" + code + "）");
      }
    }
  }

  protected final void onPreExecute()
  {
    super.onPreExecute();
    // On first load the registration-info dialog is still on screen, so a second dialog is
    // skipped.
    if (!this.activity.firstLoad) {
      ((ProgressDialogBuilder) ProgressDialogFragment.newBuilder(this.activity.getApplicationContext(), this.activity.getSupportFragmentManager()).setMessage("查询代理中...").setTag("agent_query")).show();
    }
  }

  protected final SparseArray<Object> doInBackground(Object[] params) {
    return queryAgentList(params);
  }
}
