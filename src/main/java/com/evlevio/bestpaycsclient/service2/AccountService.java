/*
 * Sends account queries and account-management requests to the payment platform. Each method names
 * a service code and gets the URL from buildHeader. It builds a body from the user info, a header
 * from createXmlRequest or createJsonRequest, and a parameter object, then posts it with the
 * matching send method and returns the raw response string. The bank-info query INF02002 exists in
 * both an XML and a JSON form. All request building and sending comes from PayRequestClient.
 */
package com.evlevio.bestpaycsclient.service2;

import android.app.Application;

import com.evlevio.bestpaycsclient.entity.UserInfo;
import com.evlevio.bestpaycsclient.entity.request.parameters.AgentParameter;
import com.evlevio.bestpaycsclient.entity.request.parameters.CustStaffParameter;
import com.evlevio.bestpaycsclient.entity.request.parameters.QueryParameter;
import com.evlevio.bestpaycsclient.entity.request.parameters.TransferParameter;

import org.json.JSONException;

public final class AccountService extends PayRequestClient {
	/**
	 * 构造
	 *
	 * @param app 应用信息
	 */
	public AccountService(Application app) {
		super(app);
	}

	/**
	 * xml账户银行信息查询接口(INF02002)
	 *
	 * @param userInfo 商户信息
	 * @return String
	 */
	public final String queryAccountBankInfo(UserInfo userInfo) {
		// The staff and customer codes are copied straight from userInfo, which must be non-null;
		// the same pair is built again in queryAccountBankInfoJson.
		CustStaffParameter custStaffParameter = new CustStaffParameter();
		custStaffParameter.CUSTCODE = userInfo.getCustCode();
		custStaffParameter.STAFFCODE = userInfo.getStaffCode();

		String wsvrCode = "INF02002";
		String webSvrName = "账户银行信息查询接口";
		String url = buildHeader(wsvrCode);
		String postContent = buildXmlRequest(userInfo, createXmlRequest(webSvrName, wsvrCode), custStaffParameter);
		String output = "invokeAccountBankInfoQueryService_Xml-->arg0:\n" + url;
		output = "invokeAccountBankInfoQueryService_Xml-->arg1:\n" + postContent;
		// XML bodies go through sendRequest and JSON bodies through sendJsonRequest, and each
		// method keeps its builder and sender in the same format.
		return sendRequest(url, postContent);
	}

	/**
	 * 账户绑卡查询接口(INF02036)
	 *
	 * @param userInfo 商户信息
	 * @param queryParameter 查询参数
	 * @return String
	 * @throws JSONException
	 */
	public final String queryBindingCardStatus(UserInfo userInfo, QueryParameter queryParameter) throws JSONException {
		String wsvrCode = "INF02036";
		String webSvrName = "账户绑卡查询接口";
		String url = buildHeader(wsvrCode);
		// buildJsonRequest can throw JSONException, which this method declares and passes on to
		// the caller.
		String postContent = buildJsonRequest(userInfo, createJsonRequest(webSvrName, wsvrCode), queryParameter);
		String output = "invokeAccountBindingCardStatusQueryService_Xml-->arg0:\n" + url;
		output = "invokeAccountBindingCardStatusQueryService_Xml-->arg1:\n" + postContent;
		return sendJsonRequest(url, postContent);
	}

	/**
	 * 账户信息查询接口(01_001)
	 *
	 * @param userInfo 商户信息
	 * @param agentParameter 查询参数
	 * @return String
	 */
	public final String queryAccountInfo(UserInfo userInfo, AgentParameter agentParameter) {
		String wsvrCode = "01_001";
		String webSvrName = "账户信息查询接口";
		String url = buildHeader(wsvrCode);
		// The caller supplies the whole AgentParameter; unlike the bank-info queries, nothing from
		// userInfo is copied into it here.
		String postContent = buildXmlRequest(userInfo, createXmlRequest(webSvrName, wsvrCode), agentParameter);
		String output = "invokeAccountInfoQueryService_Xml-->arg0:\n" + url;
		output = "invokeAccountInfoQueryService_Xml-->arg1:\n" + postContent;
		return sendRequest(url, postContent);
	}

	/**
	 * 账户管理接口(01_004)
	 *
	 * @param userInfo 商户信息
	 * @param transferParameter 交易参数
	 * @return String
	 */
	public final String manageAccount(UserInfo userInfo, TransferParameter transferParameter) {
		String wsvrCode = "01_004";
		String webSvrName = "账户管理接口";
		String url = buildHeader(wsvrCode);
		// Same XML path as queryAccountInfo, with service code 01_004 and a TransferParameter as
		// payload.
		String postContent = buildXmlRequest(userInfo, createXmlRequest(webSvrName, wsvrCode), transferParameter);
		String output = "invokeAccountManagesService_Xml-->arg0:\n" + url;
		output = "invokeAccountManagesService_Xml-->arg1:\n" + postContent;
		return sendRequest(url, postContent);
	}

	/**
	 * json账户银行信息查询接口(INF02002)
	 *
	 * @param userInfo 商户信息
	 * @return String
	 */
	public final String queryAccountBankInfoJson(UserInfo userInfo) throws JSONException {
		CustStaffParameter custStaffParameter = new CustStaffParameter();
		custStaffParameter.CUSTCODE = userInfo.getCustCode();
		custStaffParameter.STAFFCODE = userInfo.getStaffCode();

		String wsvrCode = "INF02002";
		String webSvrName = "账户银行信息查询接口";
		String url = buildHeader(wsvrCode);
		// Same service code and parameters as queryAccountBankInfo, but serialised as JSON and
		// posted with sendJsonRequest.
		String postContent = buildJsonRequest(userInfo, createJsonRequest(webSvrName, wsvrCode), custStaffParameter);
		String output = "invokeAccountBankInfoQueryService_Json-->arg0:\n" + url;
		output = "invokeAccountBankInfoQueryService_Json-->arg1:\n" + postContent;
		return sendJsonRequest(url, postContent);
	}
}
