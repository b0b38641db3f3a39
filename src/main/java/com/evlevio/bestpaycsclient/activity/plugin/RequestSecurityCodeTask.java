/*
 * Sends a security-code request for a PluginActivity off the UI thread and reports the outcome
 * back on it. onPreExecute shows a progress dialog tagged "request_SMS". doInBackground calls
 * AuthService and packs the reply into a SparseArray: key 0 holds the response code, key 1 the
 * message, and key 2 a captcha drawable. onPostExecute dismisses the same dialog, acts on the
 * result and toasts the message. A request type of "0" takes the SMS path, which ends in a
 * countdown; any other value takes the captcha path, which draws the returned code onto the
 * activity's button.
 */
package com.evlevio.bestpaycsclient.activity.plugin;

import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.util.SparseArray;

import com.evlevio.bestpaycsclient.service2.AuthService;
import com.evlevio.bestpaycsclient.util.ResponseParser;
import com.evlevio.bestpaycsclient.view.ProgressDialogBuilder;
import com.evlevio.bestpaycsclient.view.ProgressDialogFragment;

final class RequestSecurityCodeTask extends AsyncTask<Object, Object, Object> {
	private String phoneNumber;
	private String requestType;
	final PluginActivity activity;


	public RequestSecurityCodeTask(final PluginActivity activity, final String number, final String messageType) {
		this.activity = activity;
		this.phoneNumber = number;
		this.requestType = messageType;
	}

	/**
	 * Never throws: any exception from the network call, the parsing, the String cast or the
	 * bitmap drawing leaves code "091102" and a generic error message at keys 0 and 1, so
	 * onPostExecute takes its failure branch.
	 */
	private SparseArray<Object> requestSecurityCode() {
		SparseArray<Object> sparseArray = new SparseArray<Object>();
		try {
            AuthService authRequest = new AuthService(activity.getApplication());
            String xml = authRequest.requestSecurityCodeByStaff(phoneNumber, requestType);
            sparseArray = ResponseParser.parseXmlResponseStatus(xml);
            String respCode=(String) sparseArray.get(0);
			if("000000".equals(respCode)){
			    if("0".equals(requestType)){
                    sparseArray.put(1, "短信下发成功，请注意查收");
                }else{
                    sparseArray.put(1,"验证码下发成功，请手动输入");
                    // The VERIFYCODE text is drawn into a bitmap sized from the activity's captcha
                    // fields and wrapped as a drawable, so the UI thread only has to attach it.
                    String captcha=ResponseParser.getXmlTagValue(xml,"VERIFYCODE");
                    sparseArray.put(2,new BitmapDrawable(activity.getResources(),
                            activity.createCaptchaBitmap(activity.captchaWidth,activity.captchaHeight,activity.defaultCaptchaSize,
                                    activity.scaledDensity,captcha)));
            }
        }
        }catch(final Exception exception) {
			sparseArray.put(0, "091102");
			sparseArray.put(1, "未知错误");
			Log.e("BestPayEEClient", "RequestSecurityCodeTask", exception);
		}
		return sparseArray;
	}

	@Override
	protected final Object doInBackground(final Object... params) {
		return this.requestSecurityCode();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected final void onPostExecute(final Object result) {
		final SparseArray<Object> sparseArray = (SparseArray<Object>)result;
		super.onPostExecute(sparseArray);
		// Must use the same tag as the dialog shown in onPreExecute, or the progress dialog stays
		// on screen.
		activity.dismissDialog("request_SMS");
		final String respCode=(String) sparseArray.get(0);
		final String respMessage=(String) sparseArray.get(1);
		if("000000".equals(respCode)) {
            if("0".equals(requestType)){
                activity.startCountdown();
            }else{
                // Key 2 is read only when the code is "000000" and the type is not "0", the one
                // case in which requestSecurityCode filled it.
                activity.buttonBackground=(BitmapDrawable)sparseArray.get(2);
                activity.setButtonBackground(activity.smsButton,activity.buttonBackground);
            }
            activity.showToastText(respMessage);
		} else {
            activity.showToastText(respMessage);
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		String message=null;
		// Picks the progress text by the same rule as the result handling: "0" means SMS, anything
		// else means captcha.
		if("0".equals(requestType)){
            message="下发短信中...";
        }else{
            message="下发验证码中...";
        }
		((ProgressDialogBuilder) ProgressDialogFragment.newBuilder(activity.getApplicationContext(),
				activity.getSupportFragmentManager()).setMessage(message).setTag
				("request_SMS")).show();
	}
}
