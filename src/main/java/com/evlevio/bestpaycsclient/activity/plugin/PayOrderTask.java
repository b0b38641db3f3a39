/*
 * Pays a plugin order off the UI thread, between a progress dialog and a result dialog. The
 * background step first requests a random value for the staff code and signs the password with it,
 * then sends the trade and parses the reply. Results travel in a SparseArray with key 0 for the
 * response code, 1 for the status text and 2 for the raw pay response. onPostExecute turns that
 * array into the activity result and a success or failure dialog, whose tags PluginActivity's
 * dialog callbacks act on.
 */
package com.evlevio.bestpaycsclient.activity.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.entity.request.parameters.RequestXmlParameter;
import com.evlevio.bestpaycsclient.service2.PayPluginRequestBuilder;
import com.evlevio.bestpaycsclient.util.CommonUtils;
import com.evlevio.bestpaycsclient.util.ResponseParser;
import com.evlevio.bestpaycsclient.util.ResponseParser2;
import com.evlevio.bestpaycsclient.view.DialogBuilder;
import com.evlevio.bestpaycsclient.view.ProgressDialogBuilder;
import com.evlevio.bestpaycsclient.view.ProgressDialogFragment;

final class PayOrderTask extends AsyncTask<Object, Void, SparseArray<Object>> {

    private final PluginActivity activity;

    PayOrderTask(final PluginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected final SparseArray<Object> doInBackground(final Object... params) {
        return this.payOrder(params);
    }

    @Override
    protected final void onPostExecute(final SparseArray<Object> result) {
        super.onPostExecute(result);
        // Uses the same tag that onPreExecute gave the progress dialog.
        this.activity.dismissDialog(PluginActivity.DIALOG_TAG_ORDER_PAY);
        // Key 2 is written only after the payment call, so when the first step fails the response
        // extra can be null.
        if (result != null && result.size() > 1) {
            final String responseCode = (String) result.get(0);
            final String responseStatus = (String) result.get(1);
            final String responseData = (String) result.get(2);
            final Bundle bundle = new Bundle();
            bundle.putString(PluginActivity.KEY_RESPONSE, responseData);
            final Intent intent = new Intent();
            intent.putExtras(bundle);

            // The result is set before the dialog appears, so finishing from either dialog returns
            // this intent to the caller.
            if ("000000".equals(responseCode)) {
                this.activity.setResult(Activity.RESULT_OK, intent);
                DialogBuilder.create(this.activity.getApplicationContext(),
                        this.activity.getSupportFragmentManager()).setTitle(R.string.title_plugin_order_pay_succeed)
                                .setMessage(responseStatus).setPositiveButton(R.string.confirm).setSingleButton()
                        .setTag(PluginActivity.DIALOG_TAG_PAY_SUCCEED).showAllowingStateLoss();
            } else {
                // PluginActivity finishes on this dialog only through its negative button, by way
                // of onDialogCancel.
                this.activity.setResult(Activity.RESULT_FIRST_USER, intent);
                DialogBuilder
                        .create(this.activity.getApplicationContext(), this.activity.getSupportFragmentManager())
                        .setTitle(R.string.title_plugin_order_pay_failure)
                        .setMessage(responseStatus + "（" + responseCode + "）").setPositiveButton(R.string.continue_pay)
                        .setNegativeButton(R.string.go_back).setTag(PluginActivity.DIALOG_TAG_PAY_FAILURE)
                        .showAllowingStateLoss();
            }

        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        ((ProgressDialogBuilder) ProgressDialogFragment.newBuilder(this.activity.getApplicationContext(),
                this.activity.getSupportFragmentManager()).setMessage("支付中...")
                .setTag(PluginActivity.DIALOG_TAG_ORDER_PAY)).show();

    }

    private SparseArray<Object> payOrder(final Object... params) {
        final String LOG_SOURCE = "PayOrderTask";
        SparseArray<Object> result = new SparseArray<Object>();
        try {
            final RequestXmlParameter param = (RequestXmlParameter) params[0];

            final PayPluginRequestBuilder builder = new PayPluginRequestBuilder(this.activity.getApplication());
            // Step one: on success, its reply must carry the RANDNUM tag used below to sign the
            // password.
            String response = builder.requestEncryptionDigits(param.STAFFCODE, "0001");

            result = ResponseParser2.parseResponse(response);

            if ("000000".equals(result.get(0))) {
                final String randomString = ResponseParser
                        .getXmlTagValue(response, "RANDNUM");
                // Replaces the typed password in param, so the trade request is built from the
                // signed value.
                param.PASSWORD = CommonUtils.buildSign(param.STAFFCODE, param.PASSWORD, randomString);

                // 执行支付操作
                response = builder.payPluginTrade(param);
                result = ResponseParser2.parseResponse(response);
                /** 直接将返回数据返回给插件调用关联包 */
                result.put(2, response);
                // On success the status text becomes a fixed message, and the staff code is stored
                // under USER_NAME; PluginActivity.onCreate reads it back to prefill the name
                // field.
                if ("000000".equals(result.get(0))) {
                    result.put(1, "支付成功");
                    this.activity
                            .getSharedPreferences(PluginActivity.BESTPAYEE_PLUGIN, Context.MODE_PRIVATE) //
                            .edit().putString(PluginActivity.USER_NAME, param.STAFFCODE).commit();
                }
            }
        } catch (final Exception exception) {
            // Writes into whichever array result holds at that moment, so a failure after the pay
            // call keeps the raw response at key 2.
            result.put(0, "091102");
            result.put(1, "未知错误");
            Log.e("BestPayEEClient", "未知错误", exception);
        }

        return result;
    }
}
