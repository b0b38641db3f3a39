/*
 * Sends the balance query INF02004. Unlike the other services, it writes the XML body itself with
 * an XmlSerializer. The service name and code, the app source and a fresh trade number go into the
 * CTRL-INFO attributes, and the staff, agent and bank-mode values go into PARAMETERS. That body is
 * then handed to buildSignedXml before posting.
 */
package com.evlevio.bestpaycsclient.service2;

import android.app.Application;
import android.util.Log;
import android.util.Xml;

import com.evlevio.bestpaycsclient.entity.UserInfo;
import com.evlevio.bestpaycsclient.util.CommonUtils;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

public final class BalanceService extends PayRequestClient {
	
	/**
	 * 构造
	 *
	 * @param app 应用信息
	 */
	public BalanceService(Application app) {
		super(app);
	}

	private String buildBalanceXml(UserInfo userInfo) {
		String staffcode = userInfo.getStaffCode();
		String agentcode = userInfo.getCustCode();
		String bankmode = userInfo.getBankMode();

		// Stays empty if the serializer throws, and that empty string is then passed on to signing
		// and sending.
		String content = "";
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();

		try {
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", null);
			serializer.startTag(null, "PayPlatRequestParameter");

			serializer.startTag(null, "CTRL-INFO");
			serializer.attribute(null, "WEBSVRNAME", "余额查询接口").attribute(null, "WEBSVRCODE", "INF02004");
			// KEEP gets a new value from generateTradeNo on each call, so each built body carries
			// its own value.
			serializer.attribute(null, "APPFROM", getAppFrom()).attribute(null, "KEEP", CommonUtils.generateTradeNo());
			serializer.endTag(null, "CTRL-INFO");

			serializer.startTag(null, "PARAMETERS");
			serializer.startTag(null, "STAFFCODE").text(staffcode).endTag(null, "STAFFCODE");
			serializer.startTag(null, "AGENTCODE").text(agentcode).endTag(null, "AGENTCODE");
			serializer.startTag(null, "BANKMODE").text(bankmode).endTag(null, "BANKMODE");
			serializer.endTag(null, "PARAMETERS");
			serializer.endTag(null, "PayPlatRequestParameter");
			serializer.endDocument();

			content = writer.toString();
			// Drops everything up to the first '>', which removes the XML declaration written by
			// startDocument so the body begins at <PayPlatRequestParameter>.
			content = content.substring(content.indexOf(">") + 1);
		} catch (IllegalArgumentException e) {
			Log.e("WalletEEClient", "IllegalArgumentException", e);
		} catch (IllegalStateException e) {
			Log.e("WalletEEClient", "IllegalStateException", e);
		} catch (IOException e) {
			Log.e("WalletEEClient", "IOException", e);
		}

		return content;
	}
	
	/**
	 * 余额查询接口(INF02004)
	 *
	 * @param userInfo 商户信息
	 * @return String
	 */
	public final String queryBalance(UserInfo userInfo) {
		String content = buildBalanceXml(userInfo);
		String url = buildHeader("INF02004");
		String postContent = buildSignedXml(content, userInfo);
		String output = "invokeBalanceQueryService-->arg0:\n" + url;
		output = "invokeBalanceQueryService-->arg1:\n" + postContent;
		return sendRequest(url, postContent);
	}
}
