/*
 * Builds, signs and sends requests for a payment platform in two formats: XML through XStream or
 * XmlSerializer, and JSON through XStream's JSON driver plus org.json. Every request is a Request
 * element or object holding a VerifyParameter part and a PayPlatRequestParameter part. The
 * PayPlatRequestParameter part holds CTRL-INFO (service name, code, APPFROM, KEEP) and PARAMETERS.
 * The signature is an MD5 over the parameter part followed by the user's token wrapped in KEY
 * tags. Each call builds a header with buildHeader, builds a body with one of the builders, and
 * hands both to sendRequest or sendJsonRequest, which check connectivity first. The logged-in user
 * lives in the static BestPayApplication.userInfo, which is loaded lazily from the local store.
 */
package com.evlevio.bestpaycsclient.service2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.evlevio.bestpaycsclient.BestPayApplication;
import com.evlevio.bestpaycsclient.constants.PayConfig;
import com.evlevio.bestpaycsclient.entity.UserInfo;
import com.evlevio.bestpaycsclient.entity.request.CtrlInfo;
import com.evlevio.bestpaycsclient.entity.request.CtrlInfoAttributes;
import com.evlevio.bestpaycsclient.entity.request.VerifyInfo;
import com.evlevio.bestpaycsclient.entity.request.parameters.SendTypeParameter;
import com.evlevio.bestpaycsclient.http.ApiRequester;
import com.evlevio.bestpaycsclient.util.CommonUtils;
import com.evlevio.bestpaycsclient.util.Md5Util;
import com.evlevio.bestpaycsclient.util.StringUtils;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.json.JsonHierarchicalStreamDriver;
import com.alvavia.service.requestPojo.ParentReq;

import java.io.IOException;
import java.io.StringWriter;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlSerializer;

public class PayRequestClient {

    /**
     * Timeouts are in milliseconds: 55 s to connect and 60 s to read. Every ApiRequester post uses
     * them.
     */
    int connectTimeout = 55 * 1000;
	int readTimeout = 60 * 1000;
	
	/**
	 * Used for the connectivity check, app version lookups, shared preferences and the user
	 * database.
	 */
	Context context;
	public PayRequestClient(Context context) {
		this.context = context;
	}

	/**
	 * Sends an xml request, or returns an error response when there is no network.
	 *
	 * @param arg0 the request header
	 * @param arg1 the request body
	 * @return the string
	 */
	protected final String sendRequest(String arg0, String arg1) {
	    // When offline, the request is never attempted. A locally built error carrying code
	    // "091100" is returned in place of a server reply, so callers handle both cases the same
	    // way.
	    if (!CommonUtils.isNetworkConnected(context)) {
	        return ApiRequester.errorResponse("091100",
	                "\u7f51\u7edc\u4e0d\u7ed9\u529b");
	    } else {
	        return ApiRequester.post(arg0, arg1, connectTimeout, readTimeout);
	    }
	}
	
	/**
	 * This is the JSON counterpart of sendRequest. It uses jsonErrorResponse, so callers on the
	 * JSON path always get a JSON-shaped result, even offline.
	 */
	protected final String sendJsonRequest(String arg0, String arg1) {
	    if (!CommonUtils.isNetworkConnected(context)) {
	        return ApiRequester.jsonErrorResponse("091100",
	                "\u7f51\u7edc\u4e0d\u7ed9\u529b");
	    } else {
	        return ApiRequester.postJson(arg0, arg1, connectTimeout, readTimeout);
	    }
	}
	
	/**
	 * Invoke security code service xml.
	 *
	 * @param param the param
	 * @return the string
	 */
	public final String requestSecurityCode(SendTypeParameter param) {
		String arg0 = buildHeader("INF03001");
		CtrlInfoAttributes info = createXmlRequest(
				"\u77ed\u4fe1\u9a8c\u8bc1\u7801\u63a5\u53e3", "INF03001");
		// A null user leaves VerifyInfo without SIGN or MERID, so this request goes out unsigned.
		String arg1 = buildXmlRequest(null, info, param);
		return sendRequest(arg0, arg1);
	}

	/**
	 * Invoke security code service by staff.
	 *
	 * @param staff_code the staff_code
	 * @return the string
	 */
	public final String requestSecurityCodeByStaff(String staff_code,
			String sendType) {
		String webSvrName = "\u77ed\u4fe1\u9a8c\u8bc1\u7801\u63a5\u53e3";
		String webSvrCode = "INF03001";;
		// The fields here are the same ones createXmlRequest fills. Here they are set by hand so
		// that the staff code and send type can be passed directly.
		CtrlInfoAttributes info = new CtrlInfoAttributes();
	    info.APPFROM = getAppFrom();
	    info.WEBSVRCODE = webSvrCode;
	    info.WEBSVRNAME = webSvrName;
	    
		SendTypeParameter param = new SendTypeParameter();
		param.SENDTYPE = sendType;
		param.STAFFCODE = staff_code;

		String arg0 = buildHeader("INF03001");
		String arg1 = buildXmlRequest(null, info, param);
		return sendRequest(arg0, arg1);
	}

	/**
	 * 加密随机数服务.
	 *
	 * @param staffCode 工号
	 * @param verifyType 认证类型
	 * @return the string
	 */
	public final String requestEncryptionDigits(String staffCode,
			String verifyType) {
		// Both arguments are checked before any XML is built or any network work is done. A null
		// or empty value raises IllegalArgumentException.
		if(TextUtils.isEmpty(staffCode)) {
			throw new IllegalArgumentException("The staffCode can not be null!");
		}
		if(TextUtils.isEmpty(verifyType)) {
			throw new IllegalArgumentException("The verifyType can not be null!");
		}
		String action_code = "INF03002";
		String arg0 = buildHeader(action_code);
		// Unlike the other calls, this body is written element by element by buildRandomDigitXml
		// rather than through XStream.
		String arg1 = buildRandomDigitXml(staffCode,verifyType);
		return sendRequest(arg0, arg1);
	}
	
	/**
	 * Builds the request header.
	 *
	 * @param action_code the service code
	 * @return the string
	 */
	public final String buildHeader(String action_code) {
		// The result has the form action|clientId|versionCode|ip|, ending in a "|" because the
		// final append adds nothing. For example, with action "INF03001", version name "1.2" and
		// code 12, it is "INF03001|440000-BestPayEEClient_V1.2-12-<ip>|12|<ip>|".
		String clientId = buildClientId("440000", "127.0.0.1");
		int version = CommonUtils.getAppVersionCode(context);
		StringBuilder builder = new StringBuilder();
		builder.append(action_code).append("|")
		.append(clientId).append("|")
		.append(version).append("|")
		.append("127.0.0.1").append("|").append("");
		return builder.toString();
	}

	public final String getAppFrom() {
		// Returns the same client id that buildHeader embeds, so the header and the APPFROM field
		// always identify the client identically.
		return buildClientId("440000", "127.0.0.1");
	}
	
	/**
	 * Builds the client id.
	 *
	 * @param locationCode
	 *            the location code
	 * @param ipAddr
	 *            the ip addr
	 * @return the string
	 */
	private String buildClientId(String locationCode, String ipAddr) {
		String appVersionName = CommonUtils.getAppVersionName(context);
		int appVersionCode = CommonUtils.getAppVersionCode(context);
		StringBuilder builder = new StringBuilder();
		// The parts are joined with "-": location-BestPayEEClient_V<versionName>-<versionCode>-ip.
		// For example, with "440000", "1.2" and 12 the id is "440000-BestPayEEClient_V1.2-12-"
		// followed by the IP argument.
		builder.append(locationCode).append("-").append("BestPayEEClient_V" + appVersionName)
				.append("-").append(appVersionCode).
				append("-").append(ipAddr);
		return builder.toString();

	}

	/**
	 * Builds the xml request.
	 *
	 * @param info            the info
	 * @param attributes            the attributes
	 * @param object the param
	 * @return the string
	 */
	public static String buildXmlRequest(UserInfo info,
			CtrlInfoAttributes attributes, Object object) {
		// attributes and object must be non-null, because toXmlString calls getClass on each. The
		// control attributes always come before the parameters inside PayPlatRequestParameter.
		String body = "<" + "PayPlatRequestParameter" + ">"
				+ toXmlString(attributes) + toXmlString(object) + "</"
				+ "PayPlatRequestParameter" + ">";
		VerifyInfo VerifyInfo = new VerifyInfo();
		if (info != null) {
			// The KEY element is appended only for hashing and is never sent. The exact same body
			// string is embedded below, so the server can hash the text it receives.
			VerifyInfo.SIGN = Md5Util.md5(body + "<" + "KEY"
					+ ">" + info.getTokenCode() + "</" + "KEY"
					+ ">");
			VerifyInfo.MERID = info.getPrtnCode();
		}
		// VerifyInfo is serialized even when info is null, in which case it holds only its default
		// field values. It always precedes the body.
		String arg1 = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><"
				+ "Request" + ">"
				+ toXmlString(VerifyInfo) + body + "</"
				+ "Request" + ">";
		return arg1;
	}

	private static String toXmlString(Object object) {
		Class<?> clazz = object.getClass();
		XStream xstream = new XStream();
		// Applying the class's annotations lets aliases and attribute mappings declared on the
		// class shape the element names. A new XStream is created on every call.
		xstream.processAnnotations(clazz);
		String xml = xstream.toXML(object);
		// Removing newlines and then the ">  <" gaps collapses XStream's two-space indentation
		// between adjacent tags. For example, "<a>\n  <b>1</b>\n</a>" becomes "<a><b>1</b></a>".
		xml = xml.replaceAll("\\n", "");
		xml = xml.replaceAll(">  <", "><");
		return xml;
	}

	/**
	 * 为请求体加上签名校验参数.
	 *
	 * @param body_str the body_str
	 * @param user_entry 用户信息实体对象
	 * @return the string
	 */
	protected static String buildSignedXml(String body_str,
			UserInfo user_entry) {
		if(body_str.indexOf("?") != -1) {
			body_str.substring(body_str.indexOf(">") + 1);
		}
		String tokenCode = user_entry.getTokenCode();
		// The hash covers body_str followed by <KEY>token</KEY>. The token comes from user_entry,
		// which must be non-null.
		String md5 = Md5Util
				.md5(body_str + "<" + "KEY" + ">" + tokenCode + "</"
						+ "KEY" + ">");
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			serializer.startTag(null, "Request");
			// MERID takes the partner code, CHANNELCODE is the fixed "20", TMNNUM comes from
			// PayConfig.merchantId, and CER is written empty.
			serializer.startTag(null, "VerifyParameter");
			serializer.startTag(null, "MERID");
			serializer.text(user_entry.getPrtnCode());
			serializer.endTag(null, "MERID");
			serializer.startTag(null, "CHANNELCODE");
			serializer.text("20");
			serializer.endTag(null, "CHANNELCODE");
			serializer.startTag(null, "TMNNUM");
			serializer.text(PayConfig.merchantId);
			serializer.endTag(null, "TMNNUM");
			serializer.startTag(null, "CER");
			serializer.text("");
			serializer.endTag(null, "CER");
			serializer.startTag(null, "SIGN");
			serializer.text(md5);
			serializer.endTag(null, "SIGN");
			serializer.endTag(null, "VerifyParameter");
			// placeholder replaced by the body after serializing
			serializer.text("$");
			serializer.endTag(null, "Request");
			serializer.endDocument();
			StringBuilder tmp = new StringBuilder(writer.toString());
			int index = tmp.indexOf("$");
			tmp.replace(index, index + 1, body_str);
			body_str = tmp.toString();
		} catch (IllegalArgumentException e) {
			Log.e("BestPayEEClient", "IllegalArgumentException", e);
			body_str = "";
		} catch (IllegalStateException e) {
			Log.e("BestPayEEClient", "IllegalStateException", e);
			body_str = "";
		} catch (IOException e) {
			Log.e("BestPayEEClient", "IOException", e);
			body_str = "";
		}
		return body_str;
	}

	/**
	 * 构建带签名校验参数的json请求.
	 *
	 * @param requestBody the request body
	 * @param user_entry the user_entry
	 * @return the string
	 */
	private static String buildVerifiedJson(JSONObject requestBody,
			UserInfo user_entry) {
		// Produces {"Request":{"VerifyParameter":{...},"PayPlatRequestParameter":requestBody}}. On
		// a JSONException it returns "{}".
		JSONObject arg1 = new JSONObject();
		JSONObject request = new JSONObject();
		JSONObject verifyParam = new JSONObject();
		JSONObject jsonRequest1 = new JSONObject();

		String tokenCode = user_entry.getTokenCode();
		String partnCode = user_entry.getPrtnCode();
		try {
			// The signed text is {"PayPlatRequestParameter":requestBody} as org.json prints it,
			// followed by the KEY element. The VerifyParameter part is not covered by the hash.
			jsonRequest1.put("PayPlatRequestParameter", requestBody);
			String verifyCode = Md5Util.md5(jsonRequest1.toString() + "<"
					+ "KEY" + ">" + tokenCode + "</"
					+ "KEY" + ">");
			verifyParam.put("MERID", partnCode);
			verifyParam.put("CHANNELCODE", "20");
			verifyParam.put("TMNNUM", PayConfig.merchantId);
			verifyParam.put("SIGN", verifyCode);
			verifyParam.put("CER", "");
			request.put("VerifyParameter", verifyParam);
			request.put("PayPlatRequestParameter", requestBody);
			arg1.put("Request", request);
		} catch (JSONException e) {
			arg1 = new JSONObject();
			Log.e("BestPayEEClient", "buildJsonArg1出错了", e);
		}
		return arg1.toString();
	}

	/**
	 * Fills the common request fields.
	 *
	 * @param req the request
	 * @param info the info
	 */
	protected static void fillRequestHeader(ParentReq req, UserInfo info) {
		// info must be non-null. Every call stores a fresh trade number in KEEP.
		req.setMerId(info.getPrtnCode());
		req.setChannelCode("20");
		req.setTmnNum(PayConfig.merchantId);
		req.setKeep(CommonUtils.generateTradeNo());
	}
	
	/**
	 * Builds the json request.
	 *
	 * @param info            the info
	 * @param jsonRequest            the json request
	 * @param _object the object
	 * @return the string
	 * @throws JSONException 
	 */
	public static String buildJsonRequest(UserInfo info,
			CtrlInfo jsonRequest, Object _object) throws JSONException {
		
		// extractBody strips the outer braces from each XStream JSON string, leaving `"alias":
		// {...}`. Joining the two with a comma gives one object keyed by each root alias, for
		// example {"CTRL-INFO":{...},"PARAMETERS":{...}} when the classes use those aliases.
		String body = "{" + extractBody(toJsonString(jsonRequest)) + ","
				+ extractBody(toJsonString(_object)) + "}";

		VerifyInfo VerifyInfo = new VerifyInfo();

		if (info != null) {
			// The body is reparsed and reprinted by org.json before hashing, so the signed text
			// follows org.json's spacing and key order, not XStream's output.
			String sign = new JSONObject().put("PayPlatRequestParameter", new JSONObject(body)).toString();
			
			VerifyInfo.SIGN = Md5Util.md5(sign + "<" + "KEY"
					+ ">" + info.getTokenCode() + "</" + "KEY"
					+ ">");
			VerifyInfo.MERID = info.getPrtnCode();
		}

		// extractBody leaves `"alias": {...}`. Cutting from the first "{" drops the alias key and
		// keeps only the inner object.
		String data = extractBody(toJsonString(VerifyInfo));
		String json = data.substring(data.indexOf("{"));
		
		JSONObject request = new JSONObject();
		request.put("VerifyParameter", new JSONObject(json));
		request.put("PayPlatRequestParameter", new JSONObject(body));
		JSONObject object = new JSONObject().put("Request", request);

		return object.toString();
	}

	private static String toJsonString(Object object) {
		Class<?> clazz = object.getClass();
		// With JsonHierarchicalStreamDriver, toXML writes JSON rather than XML.
		XStream xstream = new XStream(new JsonHierarchicalStreamDriver());
		xstream.processAnnotations(clazz);
		return xstream.toXML(object);
	}
	
	/**
	 * 获取当前保存的用户对象信息.
	 *
	 * @return the user_entry
	 */
	public final UserInfo getUserInfo() {
		// Lazy load: loadSavedUser leaves the static unset when no approved user is stored, so
		// this can still return null.
		if (BestPayApplication.userInfo == null) {
			loadSavedUser();
		}
		return BestPayApplication.userInfo;
	}

	/**
	 * 直解入参2json格式
	 *
	 * @param info
	 *            the info
	 * @param param
	 *            the param
	 * @return the string
	 */
	protected final String buildParamsJson(UserInfo info,
			HashMap<String, String> param) {
		// WEBSVRNAME and WEBSVRCODE move into CTRL-INFO together with APPFROM and a new KEEP;
		// every other key goes into PARAMETERS. For example, {WEBSVRNAME:n, WEBSVRCODE:c, X:1}
		// gives CTRL-INFO{n, c, APPFROM, KEEP} and PARAMETERS{X:1}. The method returns "" on a
		// JSONException.
		JSONObject arg = new JSONObject();
		JSONObject param_ctrl = new JSONObject();
		JSONObject param_para = new JSONObject();
		try {
			param_ctrl.put("WEBSVRNAME", param.get("WEBSVRNAME"));
			param_ctrl.put("WEBSVRCODE", param.get("WEBSVRCODE"));
			param_ctrl.put("APPFROM", getAppFrom());
			param_ctrl.put("KEEP", CommonUtils.generateTradeNo());
			for (String key : param.keySet()) {
				if (!StringUtils.isEqual("WEBSVRNAME", key)
						&& !StringUtils.isEqual("WEBSVRCODE", key)) {
					param_para.put(key, param.get(key));
				}
			}
			arg.put("CTRL-INFO", param_ctrl);
			arg.put("PARAMETERS", param_para);
			return buildVerifiedJson(arg, info);
		} catch (JSONException e) {
			Log.e("BestPayEEClient", "buildJsonArg1Direct出错了", e);
		}
		return "";
	}
	
	/**
	 * Builds the signed xml request from the params.
	 *
	 * @param info the info
	 * @param param            the param
	 * @return the string
	 */
	protected final String buildXmlParams(UserInfo info,
			HashMap<String, String> param) {
		XmlSerializer serializer = Xml.newSerializer();
		// Same split as buildParamsJson, but in XML: control values become attributes and each
		// remaining key becomes a child element of PARAMETERS. Because HashMap iteration order is
		// not fixed, the order of the child elements is not fixed either.
		StringWriter writer = new StringWriter();
		String result;
		try {
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", null);
			serializer.startTag(null, "PayPlatRequestParameter");
			serializer.startTag(null, "CTRL-INFO");
			serializer.attribute(null, "WEBSVRNAME", param.get("WEBSVRNAME"));
			serializer.attribute(null, "WEBSVRCODE", param.get("WEBSVRCODE"));
			serializer.attribute(null, "APPFROM", getAppFrom());
			serializer.attribute(null, "KEEP", CommonUtils.generateTradeNo());
			serializer.endTag(null, "CTRL-INFO");
			serializer.startTag(null, "PARAMETERS");
			for (String key : param.keySet()) {
				if (!StringUtils.isEqual("WEBSVRNAME", key)
						&& !StringUtils.isEqual("WEBSVRCODE", key)) {
					String value = param.get(key);
					serializer.startTag(null, key).text(value).endTag(null, key);
				}
			}
			serializer.endTag(null, "PARAMETERS");
			serializer.endTag(null, "PayPlatRequestParameter");
			serializer.endDocument();
			String arg1 = writer.toString();
			// Everything up to the first ">" is dropped to remove the XML declaration, so the
			// PayPlatRequestParameter element alone is signed and embedded.
			arg1 = arg1.substring(arg1.indexOf(">") + 1);
			return buildSignedXml(arg1, info);
		} catch (IllegalArgumentException e) {
			Log.e("BestPayEEClient", "IllegalArgumentException", e);
			result = "";
		} catch (IllegalStateException e) {
			Log.e("BestPayEEClient", "IllegalStateException", e);
			result = "";
		} catch (IOException e) {
			Log.e("BestPayEEClient", "IOException", e);
			result = "";
		}
		return result;
	}


	/**
	 * Builds the random digit xml.
	 *
	 * @param staffCode the staff code
	 * @param verifyType            the verify type
	 * @return the string
	 */
	private String buildRandomDigitXml(String staffCode, String verifyType) {
		// This body is left empty on any serializer failure, so the method then returns "".
		String arg0 = "";
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", null);
			serializer.startTag(null, "Request");
			{

			    serializer.startTag(null, "VerifyParameter");
				{
					serializer.startTag(null, "MERID");
					// Here MERID comes from PayConfig.terminalId rather than a user's partner
					// code, and SIGN is written empty, so no user or token is needed.
					serializer.text(PayConfig.terminalId);
					serializer.endTag(null, "MERID");

					serializer.startTag(null, "CHANNELCODE");
					serializer.text("20");
					serializer.endTag(null, "CHANNELCODE");

					serializer.startTag(null, "TMNNUM");
					serializer.text(PayConfig.merchantId);
					serializer.endTag(null, "TMNNUM");

					serializer.startTag(null, "CER");
					serializer.text("");
					serializer.endTag(null, "CER");

					serializer.startTag(null, "SIGN");
					serializer.text("");
					serializer.endTag(null, "SIGN");

				}
				serializer.endTag(null, "VerifyParameter");

				serializer.startTag(null, "PayPlatRequestParameter");
				{
					serializer.startTag(null, "CTRL-INFO");
					{
						serializer.attribute(null, "WEBSVRNAME", "\u52a0\u5bc6\u968f\u673a\u6570\u63a5\u53e3");
						serializer.attribute(null, "WEBSVRCODE", "INF03002");
						serializer.attribute(null, "APPFROM", getAppFrom());
						serializer.attribute(null, "KEEP",
								CommonUtils.generateTradeNo());
					}
					serializer.endTag(null, "CTRL-INFO");

					serializer.startTag(null, "PARAMETERS");
					{
						serializer.startTag(null, "STAFFCODE");
						serializer.text(staffCode);
						serializer.endTag(null, "STAFFCODE");
						
						serializer.startTag(null, "VERIFYTYPE");
						serializer.text(verifyType);
						serializer.endTag(null, "VERIFYTYPE");
					}
					serializer.endTag(null, "PARAMETERS");
				}
				serializer.endTag(null, "PayPlatRequestParameter");
			}
			serializer.endTag(null, "Request");
			serializer.endDocument();
			arg0 = writer.toString();
		} catch (IllegalArgumentException e) {
			Log.e("BestPayEEClient", "IllegalArgumentException", e);
		} catch (IllegalStateException e) {
			Log.e("BestPayEEClient", "IllegalStateException", e);
		} catch (IOException e) {
			Log.e("BestPayEEClient", "IOException", e);
		}
		return arg0;
	}

	/**
	 * New ctrl spec json.
	 *
	 * @param name the name
	 * @param code the code
	 * @return the ctrl info
	 */
	public final CtrlInfo createJsonRequest(String name, String code) {
		// This fills the same three fields as createXmlRequest, but into CtrlInfo, the type
		// serialized on the JSON path.
		CtrlInfo ctrl = new CtrlInfo();
		ctrl.APPFROM = getAppFrom();
		ctrl.WEBSVRNAME = name;
		ctrl.WEBSVRCODE = code;
		return ctrl;
	}
	
	/**
	 * New ctrl attr xml.
	 *
	 * @param name the name
	 * @param code the code
	 * @return the ctrl info attributes
	 */
	public final CtrlInfoAttributes createXmlRequest(String name, String code) {
		CtrlInfoAttributes attr = new CtrlInfoAttributes();
		attr.APPFROM = getAppFrom();
		attr.WEBSVRNAME = name;
		attr.WEBSVRCODE = code;
		return attr;
	}
	
	public final boolean loadSavedUser() {
		// Mode 0 is Context.MODE_PRIVATE. A missing staff_code yields "", which makes loadUserInfo
		// return null, so this method returns false.
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"BESTPAYEE", 0);
		String staffCode = sharedPreferences.getString("staff_code", "");
		return loadAndSaveUser(staffCode);
	}
	
	public final boolean loadAndSaveUser(String staffCode) {
	    boolean flag = false;
	    UserInfoStore store = new UserInfoStore(context);
	    UserInfo ui = store.loadUserInfo(staffCode);
        // Only a stored user whose approval status equals "S0A" is published to the shared static.
        // Otherwise the static is left as it was and false is returned.
        if(ui != null && "S0A".equals(ui.getAproStat())) {
	        BestPayApplication.setUserInfo(ui);
	        flag = true;
	    }
	    return flag;
    }
	
	/**
	 * Extract body.
	 *
	 * @param json the json
	 * @return the content between the outer braces
	 */
	private static String extractBody(String json) {
		// Takes the text after the first "{" and before the last "}". For example, {"a":{"b":1}}
		// becomes "a":{"b":1}. Both braces must be present, or substring throws.
		int startIndex = json.indexOf("{") + 1;
		return json.substring(startIndex, json.lastIndexOf("}"));
	}
	
	/**
	 * 交易明细查询接口.
	 * 
	 * @param user_entry
	 *            the user_entry
	 * @param queryParam
	 *            the query param
	 * @return the string
	 */
	public final String queryTransactionDetails(UserInfo user_entry,
			HashMap<String, String> queryParam) {
		String name = "\u4ea4\u6613\u660e\u7ec6\u67e5\u8be2";
		String code = "01_007";
		// This mutates the caller's map, adding or overwriting four keys. user_entry must be
		// non-null, because its fields are read here and buildXmlParams signs with its token.
		queryParam.put("WEBSVRNAME", name);
		queryParam.put("WEBSVRCODE", code);
		queryParam.put("CUSTCODE", user_entry.getCustCode());
		queryParam.put("STAFFCODE", user_entry.getStaffCode());
		String arg0 = buildHeader(code);
		String arg1 = buildXmlParams(user_entry, queryParam);
		return sendRequest(arg0, arg1);
	}
}
