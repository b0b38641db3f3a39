/*
 * Loads the registration last submitted for a customer and prepares the agent lookup that follows
 * it. doInBackground casts params[0] to CustCodeParameter. On a "000000" status it parses the
 * merchant data and copies it into EditRegistrationActivity: registration, the agentRequest fields
 * and four document IDs. On success onPostExecute calls requestAgentList and leaves the dialog
 * tagged "query_registrationinfo " open for AgentListQueryTask2 to dismiss; on failure it
 * dismisses that dialog itself and shows a toast.
 */
package com.evlevio.bestpaycsclient.activity.main;

import android.os.AsyncTask;
import android.util.Log;
import android.util.SparseArray;

import com.evlevio.bestpaycsclient.entity.request.parameters.CustCodeParameter;
import com.evlevio.bestpaycsclient.entity.request.parameters.EnterpriseRegisterParameter;
import com.evlevio.bestpaycsclient.service2.RegistrationRequestBuilder;
import com.evlevio.bestpaycsclient.util.ResponseParser;
import com.evlevio.bestpaycsclient.view.ProgressDialogBuilder;
import com.evlevio.bestpaycsclient.view.ProgressDialogFragment;

final class QueryRegistrationInfoTask extends AsyncTask<Object, Void, SparseArray<Object>>
{
  final EditRegistrationActivity activity;

  private QueryRegistrationInfoTask(EditRegistrationActivity activity)
  {
    this.activity = activity;
  }

  QueryRegistrationInfoTask(EditRegistrationActivity activity, byte b)
  {
    this(activity);
  }

  private SparseArray<Object> queryRegistrationInfo(Object[] params) {
    SparseArray results = new SparseArray();
    try
    {
      CustCodeParameter req = (CustCodeParameter)params[0];
      RegistrationRequestBuilder requestBuilder = new RegistrationRequestBuilder(this.activity.getApplication());
      String response = requestBuilder.queryRegistrationInfo(req);

      results = ResponseParser.parseJsonStatus(response);
      if ("000000".equals(results.get(0))) {
        // A success status without RESULTDATESET in the raw text is turned into the "091112" code
        // and its message.
        if (response.indexOf("RESULTDATESET") != -1) {
          EnterpriseRegisterParameter parameter = ResponseParser.parseMerchantInfo(response);
          // These activity fields are written on the background thread, before onPostExecute runs.
          this.activity.registration = parameter;
          this.activity.agentRequest.REGTYPE = parameter.REGTYPE;
          this.activity.agentRequest.AREACODE = parameter.AREACODE;
          // REGTYPE and AREACODE come from the stored registration, so the following agent query
          // uses the same type and area; PDMLINE is fixed to "104".
          this.activity.agentRequest.PDMLINE = "104";
          this.activity.businessLicenceId = parameter.LICENCEID;
          this.activity.enterOrgCodeId = parameter.ENTERORGCODEID;
          this.activity.taxRegistId = parameter.REVENBRID;
          this.activity.certNoId = parameter.CERTNOID;
          results.put(2, parameter);
        } else {
          results.put(0, "091112");
          results.put(1, "没有查询到代理商户数据");
        }
      }
    } catch (Exception e) {
      results.put(0, "091102");
      results.put(1, "未知错误");
      Log.e("BestPayEEClient", "QueryRegistrationAccountInfoTask", e);
    }
    return results;
  }

  protected final void onPostExecute(SparseArray<Object> results)
  {
    super.onPostExecute(results);

    // A cancelled task neither continues to the agent query nor dismisses the dialog.
    if ((results != null) && (results.size() >= 2) && (!isCancelled())) {
      String code = (String)results.get(0);
      String msg = (String)results.get(1);
      if ("000000".equals(code)) {
        results.get(2);
        EditRegistrationActivity.requestAgentList(this.activity, this.activity.agentRequest);
      } else {
        // The tag, trailing space included, must match the one set in onPreExecute and the one
        // AgentListQueryTask2 dismisses.
        this.activity.dismissDialog("query_registrationinfo ");
        this.activity.showToastText(msg + "（" + code + "）");
      }
    }
  }

  protected final void onPreExecute()
  {
    super.onPreExecute();
    ((ProgressDialogBuilder) ProgressDialogFragment.newBuilder(this.activity.getApplicationContext(), this.activity.getSupportFragmentManager()).setMessage("查询上一次提交注册信息中...").setTag("query_registrationinfo ")).show();
  }

  protected final SparseArray<Object> doInBackground(Object[] params) {
    return queryRegistrationInfo(params);
  }
}
