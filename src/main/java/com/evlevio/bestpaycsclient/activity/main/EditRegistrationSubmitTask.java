/*
 * Sends edited registration details to the server off the main thread and routes the outcome.
 * onPreExecute shows a progress dialog tagged "edit_registration", doInBackground passes params[0]
 * to submitRegistration, and onPostExecute dismisses the dialog by the same tag before acting on
 * the result. The result array holds the status code at key 0 and the message at key 1. Code
 * "000000" opens EditRegistrationFinishi and closes the edit screen; any other code is shown as a
 * toast.
 */
package com.evlevio.bestpaycsclient.activity.main;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.util.SparseArray;

import com.evlevio.bestpaycsclient.entity.request.parameters.EnterpriseRegisterParameter;
import com.evlevio.bestpaycsclient.service2.RegistrationRequestBuilder;
import com.evlevio.bestpaycsclient.util.ResponseParser;
import com.evlevio.bestpaycsclient.view.ProgressDialogBuilder;
import com.evlevio.bestpaycsclient.view.ProgressDialogFragment;

final class EditRegistrationSubmitTask extends AsyncTask<Object, Void, SparseArray<Object>>
{
  final EditRegistrationActivity activity;

  private EditRegistrationSubmitTask(EditRegistrationActivity activity)
  {
    this.activity = activity;
  }

  EditRegistrationSubmitTask(EditRegistrationActivity activity, byte b)
  {
    this(activity);
  }

  /**
   * params[0] must be an EnterpriseRegisterParameter; request, cast and parse failures all become
   * code "091102" with a fixed message rather than an exception.
   */
  private SparseArray<Object> submitRegistration(Object[] params)
  {
    SparseArray results = new SparseArray();
    try
    {
      EnterpriseRegisterParameter req = (EnterpriseRegisterParameter)params[0];
      RegistrationRequestBuilder requestBuilder = new RegistrationRequestBuilder(this.activity.getApplication());
      String response = requestBuilder.updateRegistrationInfo(req);
      results = ResponseParser.parseJsonStatus(response);
      "000000".equals(results.get(0));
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

    this.activity.dismissDialog("edit_registration");

    // A cancelled task still clears its dialog but neither navigates nor shows a toast.
    if ((results.size() >= 2) && (!isCancelled())) {
      String code = (String)results.get(0);
      String msg = (String)results.get(1);
      if ("000000".equals(code)) {
        Intent intent = new Intent(this.activity, EditRegistrationFinishi.class);
        this.activity.startActivity(intent);
        // Finishing removes the edit screen from the back stack, so Back from the finish page does
        // not return to the submitted form.
        this.activity.finish();
      } else {
        this.activity.showToastText(msg + "（" + code + "）");
      }
    }
  }

  protected final void onPreExecute()
  {
    super.onPreExecute();
    ((ProgressDialogBuilder) ProgressDialogFragment.newBuilder(this.activity.getApplicationContext(), this.activity.getSupportFragmentManager()).setMessage("提交修改注册信息中...").setTag("edit_registration")).show();
  }

  protected final SparseArray<Object> doInBackground(Object[] params) {
    return submitRegistration(params);
  }
}
