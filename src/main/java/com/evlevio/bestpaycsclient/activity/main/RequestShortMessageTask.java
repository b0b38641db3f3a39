/*
 * Asks the server to send a security code for the staff account on FindLoginPswConfirmActivity.
 * onPreExecute shows a dialog tagged "LOADING_DIALOG", doInBackground calls requestSmsCode, and
 * onPostExecute dismisses the dialog and reports the outcome. The reply is XML;
 * parseXmlResponseStatus turns it into a code at key 0 and a message at key 1.
 */
package com.evlevio.bestpaycsclient.activity.main;

import android.os.AsyncTask;
import android.util.Log;
import android.util.SparseArray;

import com.evlevio.bestpaycsclient.service2.AuthService;
import com.evlevio.bestpaycsclient.util.ResponseParser;
import com.evlevio.bestpaycsclient.view.ProgressDialogBuilder;
import com.evlevio.bestpaycsclient.view.ProgressDialogFragment;

final class RequestShortMessageTask extends AsyncTask<Object, Void, SparseArray<Object>>
{
  final FindLoginPswConfirmActivity activity;

  public RequestShortMessageTask(FindLoginPswConfirmActivity activity)
  {
    this.activity = activity;
  }

  private SparseArray<Object> requestSmsCode()
  {
    SparseArray results = new SparseArray();
    try
    {
      AuthService authService = new AuthService(this.activity.getApplication());
      String reason = "0";
      String response = authService.requestSecurityCodeByStaff(this.activity.staffCode, reason);

      results = ResponseParser.parseXmlResponseStatus(response);

      // On success the server's message is replaced with a fixed notice that the code was sent.
      if ("000000".equals(results.get(0)))
        results.put(1, "短信已下发，请注意查收");
    }
    catch (Exception e)
    {
      results.put(0, "091102");
      results.put(1, "未知错误");
      Log.e("BestPayEEClient", "RequestShortMessageTask", e);
    }
    return results;
  }

  protected final void onPostExecute(SparseArray<Object> results)
  {
    this.activity.dismissDialog("LOADING_DIALOG");
    if ((results != null) && (results.size() > 1)) {
      String code = (String)results.get(0);
      String msg = (String)results.get(1);
      if ("000000".equals(code)) {
        // initActionBar runs before the notice is shown; a failure shows the message with the code
        // in full-width brackets, for example "未知错误（091102）".
        this.activity.initActionBar();
        this.activity.showInfo(msg);
      } else {
        this.activity.showInfo(msg + "（" + code + "）");
      }
    }
  }

  protected final void onPreExecute()
  {
    ((ProgressDialogBuilder) ProgressDialogFragment.newBuilder(this.activity.getApplicationContext(), this.activity.getSupportFragmentManager()).setMessage("短信正在下发请稍候").setTag("LOADING_DIALOG")).show();
  }

  protected final SparseArray<Object> doInBackground(Object[] params) {
    return requestSmsCode();
  }
}
