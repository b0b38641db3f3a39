/*
 * Requests an SMS security code for the login screen in the background. onPreExecute shows a
 * progress dialog tagged "request_SMS". doInBackground calls AuthService and parses the reply into
 * a SparseArray with the code at key 0 and the message at key 1. onPostExecute dismisses the
 * dialog with that same tag, toasts the result and, on the success code, starts the login
 * countdown.
 */
package com.evlevio.bestpaycsclient.activity.main;

import android.os.AsyncTask;
import android.util.SparseArray;

import com.evlevio.bestpaycsclient.entity.request.parameters.SendTypeParameter;
import com.evlevio.bestpaycsclient.service2.AuthService;
import com.evlevio.bestpaycsclient.util.ResponseParser2;
import com.evlevio.bestpaycsclient.view.ProgressDialogBuilder;
import com.evlevio.bestpaycsclient.view.ProgressDialogFragment;

final class RequestSmsTask extends AsyncTask {

    final LoginActivity activity;

    /**
     * Any failure is caught, including a params[0] that is not a SendTypeParameter. It is turned
     * into the fixed fallback code and message, so a failed request still reaches onPostExecute as
     * a non-empty map.
     */
    private SparseArray<Object> sendSms(Object[] params) {
        SparseArray<Object> map = new SparseArray<Object>();
        try {

            SendTypeParameter parameter = (SendTypeParameter) params[0];

            String requestString = new AuthService(activity.getApplication())
                    .requestSecurityCode(parameter);


            map = ResponseParser2.parseResponse(requestString);

            // On the success code, the server's message is replaced with a fixed success text.
            if ("000000".equals(map.get(0))) {
                map.put(1, "短信下发成功，请注意查收");
            }

        } catch (Exception e) {
            e.printStackTrace();
            map.put(0,"091102");
            map.put(1,"未知错误");
        }

        return map;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return sendSms(params);
    }

    @Override
    protected void onPostExecute(Object object) {
        SparseArray<Object> map = (SparseArray<Object>) object;
        super.onPostExecute(map);
        activity.dismissDialog("request_SMS");
        // A null or empty result shows nothing, but the dialog has already been dismissed above.
        if (null != map && map.size() > 0) {
            String code = (String) map.get(0);
            String msg = (String) map.get(1);
            if ("000000".equals(code)) {

                activity.showToastText(msg);

                LoginActivity.startCountdown(activity);
            } else {
                // Failures show the message with the code appended in full-width parentheses, so
                // message M with code C is shown as "M（C）".
                activity.showToastText(msg + "（" + code + "）");
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        ((ProgressDialogBuilder) ProgressDialogFragment.newBuilder(activity.getApplicationContext(), activity.getSupportFragmentManager())
                    .setMessage("下发短信中...").setTag("request_SMS"))
                    .show();


    }

    private RequestSmsTask(LoginActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is never read; it only gives package code a way to reach the private
     * constructor.
     */
    RequestSmsTask(LoginActivity activity, byte ignored) {
        this(activity);
    }

}
