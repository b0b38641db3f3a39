/*
 * Verifies an account and certificate number with the server, then either opens the confirmation
 * screen or explains which items failed. queryVerifyItems runs in two stages: the first parses the
 * status and, on "000000", stores CUSTCODE in the activity's phoneNumber; otherwise the second
 * stage rewrites the message from the VERIFYITEM list. onPostExecute copies code and message into
 * verifyCode and custCode on the activity. It then starts FindLoginPswConfirmActivity with the
 * staff code and phoneNumber, or shows a failure dialog whose alignment depends on the retryCount
 * set by the second stage.
 */
package com.evlevio.bestpaycsclient.activity.main;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.service2.AccountRequestBuilder;
import com.evlevio.bestpaycsclient.util.ResponseParser;
import com.evlevio.bestpaycsclient.util.StringUtils;
import com.evlevio.bestpaycsclient.view.DialogBuilder;
import com.evlevio.bestpaycsclient.view.MessageDialog;
import com.evlevio.bestpaycsclient.view.ProgressDialogBuilder;
import com.evlevio.bestpaycsclient.view.ProgressDialogFragment;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

final class FindLoginPswVerifyTask extends AsyncTask<Object, Void, SparseArray<Object>>
{
  final FindLoginPswActivity activity;
  /**
   * Both values are captured when the click listener builds the task, so later edits to the fields
   * do not change this request.
   */
  private String idNumber;
  private String staffCode;

  public FindLoginPswVerifyTask(FindLoginPswActivity activity, String account, String cardId)
  {
    this.activity = activity;
    this.staffCode = account;
    this.idNumber = cardId;
  }

  private SparseArray<Object> queryVerifyItems()
  {
    SparseArray results = new SparseArray();
    AccountRequestBuilder requestBuilder = new AccountRequestBuilder(this.activity.getApplication());

    // Declared outside the try so the second stage can reuse the parsed response body; if parsing
    // throws, the method returns the generic "091102" error first.
    JSONObject json = null;
    try
    {
      // Only the account and certificate number are filled in; every other verification argument
      // is null or empty.
      String jsonResponse = requestBuilder.verifyCustomerInfo(null, "", this.staffCode, "", this.idNumber, "", "", "", "");

      results = ResponseParser.parseJsonStatus(jsonResponse);

      json = new JSONObject(jsonResponse).getJSONObject("Response").getJSONObject("PayPlatResponseParameter");
      if ("000000".equals(results.get(0))) {
        JSONObject verifyJson = json.getJSONObject("RESULTDATESET");
        this.activity.phoneNumber = verifyJson.getString("CUSTCODE");
        return results;
      }
    }
    catch (Exception e) {
      e.printStackTrace();
      results.put(0, "091102");
      results.put(1, "未知错误");
      return results;
    }
    // on failure, list the items that did not verify as the message
    try
    {
      // A missing RESULTDATESET, DATAS or VERIFYITEM level throws; the exception is caught below
      // and the parsed status message is kept.
      JSONArray verifys = json.getJSONObject("RESULTDATESET").getJSONObject("DATAS").getJSONArray("VERIFYITEM");
      String verifyText = "";
      for (int i = 0; i < verifys.length(); i++) {
        JSONObject verify = (JSONObject)verifys.get(i);
        Iterator fieldNames = verify.keys();
        // Reset for each item, so after the loop retryCount holds the field count of the last item
        // only; a last item with two fields gives 2, and the dialog text is then left-aligned.
        this.activity.retryCount = 0;
        while (fieldNames.hasNext()) {
          this.activity.retryCount += 1;
          String fieldName = (String)fieldNames.next();
          String fieldValue = verify.getString(fieldName);
          String verifyItem = StringUtils.formatVerifyItem(fieldName, fieldValue);
          // Each key-value pair becomes one line, so an item with two fields adds two formatted
          // entries, each followed by a newline.
          verifyText = verifyText + verifyItem;
          verifyText = verifyText + "\n";
        }
      }

      // An empty VERIFYITEM array keeps the server's own message at key 1.
      if (!TextUtils.isEmpty(verifyText))
        results.put(1, verifyText);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return results;
  }

  protected final void onPostExecute(SparseArray<Object> results)
  {
    this.activity.dismissDialog("LOADING_DIALOG");
    if ((results != null) && (results.size() > 1)) {
      this.activity.verifyCode = ((String)results.get(0));
      // On failure this holds the message shown in the dialog; the number for the next screen
      // travels separately in phoneNumber.
      this.activity.custCode = ((String)results.get(1));

      if (this.activity.verifyCode.equals("000000")) {
        Intent intent = new Intent(this.activity, FindLoginPswConfirmActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("staffcode", this.staffCode);
        bundle.putString("custCode", this.activity.phoneNumber);
        intent.putExtras(bundle);
        // Request code 0 routes the confirmation screen's result back to FindLoginPswActivity.
        this.activity.startActivityForResult(intent, 0);
      }
      else {
        // multi-line item lists are left-aligned, single messages centered
        MessageDialog dialog = DialogBuilder.newBuilder(this.activity.getApplicationContext(), this.activity.getSupportFragmentManager()).setTitle("验证失败").setMessage(this.activity.custCode + "（" + this.activity.verifyCode + "）").setMessageGravity(this.activity.retryCount > 1 ? Gravity.LEFT : Gravity.CENTER).setPositiveButtonText(R.string.confirm).setTag("DIALOG_CHECK_FAIL");

        dialog.show();
      }
    }
  }

  protected final void onPreExecute() {
    ((ProgressDialogBuilder) ProgressDialogFragment.newBuilder(this.activity.getApplicationContext(), this.activity.getSupportFragmentManager()).setMessage("信息验证中...").setTag("LOADING_DIALOG")).show();
  }

  protected final SparseArray<Object> doInBackground(Object[] params) {
    return queryVerifyItems();
  }
}
