/*
 * Sends the two bank-card binding calls over the JSON path of PayRequestClient. Each method pairs
 * a service code with its display name and wraps them in a CtrlInfo. It then builds the
 * pipe-separated header for the same code, merges the control block with the parameter object into
 * one signed request, and posts it. The result is the server's reply string, or the JSON error
 * built locally when there is no network.
 */
package com.evlevio.bestpaycsclient.service2;

import android.app.Application;

import com.evlevio.bestpaycsclient.entity.UserInfo;
import com.evlevio.bestpaycsclient.entity.request.CtrlInfo;
import com.evlevio.bestpaycsclient.entity.request.parameters.BankAccountParameter;
import com.evlevio.bestpaycsclient.entity.request.parameters.BankTransferParameter;

import org.json.JSONException;

public final class AccountBindingClient extends PayRequestClient {

	/**
	 * Instantiates a new account binding client.
	 *
	 * @param application the application
	 */
	public AccountBindingClient(Application application) {
		super(application);
	}

	/**
	 * 账户绑卡接口.
	 *
	 * @param info the info
	 * @param object the object
	 * @return the string
	 * @throws JSONException 
	 */
	public final String bindBankCard(UserInfo info, BankAccountParameter object) throws JSONException {
		// The header's action code and the control block's service code name the same service, so
		// they must always be changed together.
		String action_code = "INF02024";
		String webSvrName = "\u8d26\u6237\u7ed1\u5361\u63a5\u53e3";
		String webSvrCode = "INF02024";
		CtrlInfo info2 = createJsonRequest(webSvrName, webSvrCode);
		String arg0 = buildHeader(action_code);
		String arg1 = buildJsonRequest(info, info2, object);

		return sendJsonRequest(arg0, arg1);
	}

	/**
	 * Invoke account binding card notification service code.
	 *
	 * @param info the info
	 * @param object the object
	 * @return the string
	 * @throws JSONException 
	 */
	public final String sendBindingNotification(UserInfo info, BankTransferParameter object) throws JSONException {
		// The steps are the same as in bindBankCard. Only the code, the name and the parameter
		// type differ.
		String action_code = "INF02030";
		String webSvrName = "\u8d26\u6237\u7ed1\u5361\u901a\u77e5\u63a5\u53e3";
		
		String webSvrCode = "INF02030";
		CtrlInfo info2 = createJsonRequest(webSvrName, webSvrCode);
		String arg0 = buildHeader(action_code);
		String arg1 = buildJsonRequest(info, info2, object);

		return sendJsonRequest(arg0, arg1);
	}
}
