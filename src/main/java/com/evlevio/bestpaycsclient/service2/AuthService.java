/*
 * Sends the device authentication request INF01012 and returns the raw response string.
 */
package com.evlevio.bestpaycsclient.service2;

import android.app.Application;

import com.evlevio.bestpaycsclient.entity.request.parameters.DeviceVerifyParameter;

public final class AuthService extends PayRequestClient {
	/**
	 * 构造
	 *
	 * @param app 应用信息
	 */
	public AuthService(Application app) {
		super(app);
	}

	/**
	 * 鉴权验证接口(INF01012)
	 *
	 * @param deviceVerifyParameter deviceVerifyParameter
	 * @return String
	 */
	public final String verifyAuth(DeviceVerifyParameter deviceVerifyParameter) {
		String wsvrCode = "INF01012";
		String webSvrName = "鉴权验证接口";
		String url = buildHeader(wsvrCode);
		// Passes null where the other services pass a UserInfo; buildXmlRequest is reached as a
		// static method of PayRequestClient.
		String postContent = PayRequestClient.buildXmlRequest(null, createXmlRequest(webSvrName, wsvrCode), deviceVerifyParameter);
		String output = "invokeAuthVerifyService_Xml-->arg0:\n" + url;
		output = "invokeAuthVerifyService_Xml-->arg1:\n" + postContent;
		return sendRequest(url, postContent);
	}
}
