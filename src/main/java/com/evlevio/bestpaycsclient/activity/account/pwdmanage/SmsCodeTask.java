/*
 * Asks the server to send an SMS security code for the logged-in staff member and reports the
 * outcome. requestSmsCode runs off the UI thread and parses the XML reply into a status code at
 * slot 0 and a message at slot 1. On any exception it falls back to "091102"/"未知错误". handleResult
 * then shows a notice, and calls the activity's onResult only on "000000".
 */
package com.evlevio.bestpaycsclient.activity.account.pwdmanage;

import android.util.Log;
import android.util.SparseArray;

import com.evlevio.bestpaycsclient.activity.BaseActivity;
import com.evlevio.bestpaycsclient.service2.AuthService;
import com.evlevio.bestpaycsclient.task.BaseProgressTask;
import com.evlevio.bestpaycsclient.util.ResponseParser;

/**
 * 短信验证码获取任务
 */
final class SmsCodeTask extends BaseProgressTask
{
	final FindPayPswConfirmActivity activity;
	
	public SmsCodeTask(FindPayPswConfirmActivity activity, BaseActivity baseActivity, String text)
	{
		super(baseActivity, text);
		this.activity = activity;
	}
	
	private SparseArray<Object> requestSmsCode()
	{
		SparseArray<Object> result = new SparseArray<Object>();
		
		try
		{
			AuthService authService = new AuthService(this.activity.getApplication());
			//短信验证码获取
			String smsCodeResponse = authService.requestSecurityCodeByStaff(authService.getUserInfo().getStaffCode(), "0");
			result = ResponseParser.parseXmlResponseStatus(smsCodeResponse);
		}
		catch (Exception e)
		{
			result.put(0, "091102");
			result.put(1, "未知错误");
			Log.e("BestPayEEClient", "GetSmsMsgTask", e);
		}
		
		return result;
	}
	
	@Override
	protected final void handleResult(SparseArray<Object> result)
	{
		super.handleResult(result);
		// A result with fewer than two entries shows nothing at all.
		if ((result != null) && (result.size() > 1))
		{
			String code = (String)result.get(0);
			String message = (String)result.get(1);
			if ("000000".equals(code))
			{
				this.activity.showInfo("短信已下发，请注意查收");
				this.activity.onResult();
			}
			else
			{
				this.activity.showInfo(message);
			}
		}
	}
	
	@Override
	protected final Object doInBackground(Object... params)
	{
		return requestSmsCode();
	}
}
