/*
 * Logs a user in with two server requests on a worker thread and acts on the outcome on the UI
 * thread. performLogin first asks for a random number and signs the password with it, then sends
 * the verify request. On success it parses a UserInfo, refuses product types 0 and 2, and
 * publishes the rest in BestPayApplication.userInfo; an approved account is also stored in the
 * local database and preferences. The result holds the status code at key 0, a message at key 1
 * and, for codes 011011 and 011012, the staff code at key 2. onPostExecute dismisses the Login
 * dialog, then opens MainActivity, shows a status or failure dialog, or asks for an SMS security
 * code.
 */
package com.evlevio.bestpaycsclient.activity.main;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.SparseArray;

import com.evlevio.bestpaycsclient.BestPayApplication;
import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.entity.UserInfo;
import com.evlevio.bestpaycsclient.entity.request.parameters.DeviceVerifyParameter;
import com.evlevio.bestpaycsclient.service2.AuthService;
import com.evlevio.bestpaycsclient.service2.UserInfoStore;
import com.evlevio.bestpaycsclient.util.CommonUtils;
import com.evlevio.bestpaycsclient.util.ResponseParser;
import com.evlevio.bestpaycsclient.util.ResponseParser2;
import com.evlevio.bestpaycsclient.view.DialogBuilder;
import com.evlevio.bestpaycsclient.view.ProgressDialogBuilder;
import com.evlevio.bestpaycsclient.view.ProgressDialogFragment;

final class LoginTask extends AsyncTask {
	final LoginActivity activity;

	private LoginTask(LoginActivity activity) {
		this.activity = activity;
	}

	/**
	 * The byte argument is ignored. This constructor is the one reachable from outside the class.
	 */
	LoginTask(LoginActivity activity, byte unused) {
		this(activity);
	}

	private SparseArray<Object> performLogin(Object... params) {
		SparseArray<Object> response = new SparseArray<Object>();
		try {
			// params[0] must be a DeviceVerifyParameter. Its PASSWORD is overwritten with the
			// signed value, so the object holds the signed form afterwards.
			DeviceVerifyParameter auth = (DeviceVerifyParameter) params[0];
			AuthService authService = new AuthService(activity.getApplication());

			// 0 加密随机数
			String encodeResponse = authService.requestEncryptionDigits(auth.STAFFCODE, "0002");
			response = ResponseParser2.parseResponse(encodeResponse);
			// A non-success code from the first request is returned as parsed, and the verify
			// request is not sent.
			if (!"000000".equals(response.get(0))) {
				return response;
			}
			// Cancellation is checked only here, between the two requests. Steps after this run
			// even if the task is cancelled during them.
			if (isCancelled()) {
				return null;
			}
			// 从返回报文中获取加密随机数
			String randNum = ResponseParser.getXmlTagValue(encodeResponse, "RANDNUM");
			auth.PASSWORD = CommonUtils.buildSign(auth.STAFFCODE, auth.PASSWORD, randNum);

			// 1 登录验证接口
			String verifyResponse = authService.verifyAuth(auth);
			response = ResponseParser2.parseResponse(verifyResponse);
			boolean isVerifySucc = "000000".equals(response.get(0));
			// 登录成功
			if (isVerifySucc) {
				UserInfo userInfo = ResponseParser2.parseUserInfo(auth.STAFFCODE, verifyResponse);
				if (userInfo == null) {
					response.put(0, "091101");
					response.put(1, "数据返回错误");
					return response;
				}
				// Product types 0 and 2 are refused with code 091122 and different messages.
				// userInfo is not published in either case.
				if (userInfo.getProductType() == 0) {
					response.put(0, "091122");
					response.put(1, "不支持的产品类型的账户");
					return response;
				}
				if(2 == userInfo.getProductType()){
					response.put(0, "091122");
					response.put(1, "未开通资金归集功能，无法登录");
					return response;
				}
				
				// Set for every accepted product type, even if the account is not approved.
				// onPostExecute reads the approval status from here.
				BestPayApplication.userInfo = userInfo;
				// 审核通过时保存用户信息
				if ("S0A".equals(userInfo.getAproStat())) {
					// 将用户信息写入数据库
					UserInfoStore store = new UserInfoStore(activity.getApplicationContext());
					if (userInfo != null) {
						SQLiteDatabase writableDatabase = store.dbHelper.getWritableDatabase();
						ContentValues values = new ContentValues();
						values.put("staff_code", userInfo.getStaffCode());
						values.put("token_code", userInfo.getTokenCode());
						values.put("cust_code", userInfo.getCustCode());
						values.put("prtn_code", userInfo.getPrtnCode());
						values.put("priv_uri", userInfo.getPrivUri());
						values.put("acct_stat", userInfo.getAcctStat());
						values.put("reg_type", userInfo.getRegType());
						values.put("products", userInfo.getProducts());
						values.put("product_type", Integer.valueOf(userInfo.getProductType()));
						values.put("bank_mode", userInfo.getBankMode());
						values.put("reg_chanal", userInfo.getRegChanal());
						values.put("bind_card", userInfo.getBindCard());
						values.put("apro_stat", userInfo.getAproStat());
						values.put("apro_desc", userInfo.getAproDesc());
						values.put("prin_type", userInfo.getPrinType());
						writableDatabase.insert("user_entry", null, values);
						writableDatabase.close();
					}
					
					// staff_code有变化
					SharedPreferences.Editor prefsEditor = activity.preferences.edit();
					// If the staff code differs from the saved one, qrcode_card is cleared before
					// staff_code is overwritten. With no saved staff code, the default "" differs
					// from any non-empty code, so the card is cleared too.
					if (!activity.preferences.getString("staff_code", "").equals(auth.STAFFCODE)) {
						prefsEditor.putString("qrcode_card", "").commit();
					}
					prefsEditor.putString("staff_code", auth.STAFFCODE).commit();

				}
			} else if ("011011".equals(response.get(0)) || "011012".equals(response.get(0))) {
				response.put(2, auth.STAFFCODE);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, including a failed cast of params[0], becomes code 091102 with an
			// unknown-error message.
			response.put(0, "091102");
			response.put(1, "未知错误");
		}
		return response;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return performLogin(params);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected final void onPostExecute(Object result) {
		SparseArray<Object> response = (SparseArray<Object>) result;
		super.onPostExecute(response);
		activity.dismissDialog("Login");
		// For a null or empty result, or a cancelled task, nothing happens beyond dismissing the
		// dialog.
		if (response != null && response.size() > 0 && !isCancelled()) {
			String code = (String) response.get(0);
			String message = (String) response.get(1);
			if ("000000".equals(code)) {
				// timestamp is reset to 0 on every success, before the approval status is checked.
				activity.preferences.edit().putLong("timestamp", 0).commit();
				UserInfo userInfo = BestPayApplication.userInfo;
				// S0A opens the main screen, S0F shows the rejection reason, and S0V shows a
				// pending notice. Any other value, including null, shows a status-error dialog.
				String apro_stat = userInfo.getAproStat();
				// 账户审核通过
				if (apro_stat != null && apro_stat.equals("S0A")) {
					Intent intent = new Intent(activity, MainActivity.class);
					activity.startActivity(intent);
					activity.finish();
				// 账户审核不通过
				}else if (apro_stat != null && apro_stat.equals("S0F")) {
					// 审核不通过原因
					String apro_desc = userInfo.getAproDesc();
					DialogBuilder.createBuilder(activity.getApplicationContext(), activity.getSupportFragmentManager())
							.setTitle("账户审核不通过").setMessage("对不起，由于"+apro_desc+"，您注册时提交的信息未通过审核，请修正并重新提交")
							.setSingleButton().setPositiveButtonText("确定").setTag("registration_fail").show();
				//账户审核中	
				}else if (apro_stat != null && apro_stat.equals("S0V")) {
					DialogBuilder.createBuilder(activity.getApplicationContext(), activity.getSupportFragmentManager())
					.setTitle("账户审核中").setMessage("亲！翼支付将于三个工作日内完成您的账户审核,在此期间部分操作受限，请耐心等候！")
					.setSingleButton().setPositiveButtonText("确定").setTag("TAG_REGISTRATION_CHECK_PENDING").show();
				}else{
					DialogBuilder.createBuilder(activity.getApplicationContext(), activity.getSupportFragmentManager())
					.setTitle("温馨提示").setMessage("状态出现异常,请联系客服！")
					.setSingleButton().setPositiveButtonText("确定").setTag("TAG_REGISTRATION_CHECK_PENDING").show();
				}
			} else if ("011011".equals(code) || "011012".equals(code)) {
				activity.securityCodeRequired = true;
				activity.lastStaffCode = message;
				// performLogin stores key 2 under the same two codes, so it is present here.
				// lastStaffCode takes the message from key 1 and is passed to showSecurityCode.
				activity.lastReason = response.get(2).toString();
				LoginActivity.showSecurityCode(activity, activity.lastStaffCode);
			} else {
				// Shows the message followed by the code. For example, an exception result reads
				// 未知错误（091102）.
				DialogBuilder.createBuilder(activity.getApplicationContext(), activity.getSupportFragmentManager())
						.setTitleRes(R.string.login_failure).setMessage(message + "（" + code + "）")
						.setPositiveButton(R.string.confirm).setTag("LoginFailure").show();
			}
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		((ProgressDialogBuilder) ProgressDialogFragment.newBuilder(activity.getApplicationContext(), activity.getSupportFragmentManager())
				.setMessage("登录中...").setTag("Login")).show();
	}

}
