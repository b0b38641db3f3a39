/*
 * Sends form-encoded POST requests over HttpURLConnection. post and postJson wrap the header and
 * body as fields arg0 and arg1 for the gateway, while request and requestUrl send fields the
 * caller has built. Every address first passes through ServerAddress.resolve, and all traffic goes
 * through send, which encodes the form, writes it, reads the whole reply as UTF-8 and closes
 * everything. The gateway methods never throw: a failure becomes a built reply carrying an error
 * code, in XML or JSON to match the request. The form methods pass IOException on to the caller.
 */
package com.evlevio.bestpaycsclient.http;

import android.content.Context;
import android.text.TextUtils;

import com.evlevio.bestpaycsclient.util.CommonUtils;
import com.evlevio.bestpaycsclient.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;

/**
 * 支付网关及版本检查的请求：报文头(arg0)与报文体(arg1)以表单字段提交
 */
public final class ApiRequester {

	/** 支付网关(XML报文) */
	private static final String GATEWAY_URL = "http://203.0.113.10:4443/payplat/xml";

	/** 支付网关(JSON报文) */
	private static final String GATEWAY_JSON_URL = "http://203.0.113.10:4443/payplat/json";

	/** 版本检查 */
	private static final String UPDATE_URL = "http://203.0.113.10:4443/clientUpdate";

	private ApiRequester() {
	}

	/**
	 * 提交XML报文
	 * @param header 报文头
	 * @param body 报文体
	 * @return 服务端响应，出错时为含RESPONSECODE/RESPONSECONTENT的XML
	 */
	public static String post(String header, String body, int connectTimeout,
			int readTimeout) {
		return postGateway(GATEWAY_URL, header, body, connectTimeout, readTimeout, false);
	}

	/**
	 * 提交JSON报文
	 * @param header 报文头
	 * @param body 报文体
	 * @return 服务端响应，出错时为含RESPONSECODE/RESPONSECONTENT的JSON
	 */
	public static String postJson(String header, String body, int connectTimeout,
			int readTimeout) {
		return postGateway(GATEWAY_JSON_URL, header, body, connectTimeout, readTimeout, true);
	}

	private static String postGateway(String url, String header, String body,
			int connectTimeout, int readTimeout, boolean json) {
		// These defaults cover a send that returns without throwing but with an empty body; that
		// reply is replaced with code 091105 and the generic network message.
		String response = "";
		String code = "091105";
		String message = "网络连接失败";
		// The catch order matters: MalformedURLException, SocketTimeoutException and
		// SocketException are all IOException subclasses, so they must come before the IOException
		// handler. An HTTP error status makes getInputStream throw an IOException, which is
		// reported as 091108.
		try {
			response = send(ServerAddress.resolve(url),
					gatewayParams(header, body), connectTimeout, readTimeout);
		} catch (MalformedURLException ex) {
			code = "091107";
			Logger.logError("请求服务器地址无效", ex);
		} catch (SocketTimeoutException ex) {
			code = "091103";
			// Only the timeout case changes the message; every other failure keeps the generic
			// text with its own code.
			message = "连接超时";
			Logger.logError("访问服务器超时", ex);
		} catch (SocketException ex) {
			code = "091106";
			Logger.logError("请求服务器失败", ex);
		} catch (IOException ex) {
			code = "091108";
			Logger.logError("读取服务器数据出错", ex);
		}
		if (TextUtils.isEmpty(response)) {
			// The error reply takes the same format as the request, so an XML caller never
			// receives JSON and a JSON caller never receives XML.
			response = json ? jsonErrorResponse(code, message) : errorResponse(code, message);
		}
		return response;
	}

	/**
	 * 版本检查(表单提交)
	 */
	public static String request(List<NameValuePair> params, Context context)
			throws ClientProtocolException, IOException {
		return requestUrl(UPDATE_URL, params, context);
	}

	/**
	 * 向指定地址提交表单
	 */
	public static String requestUrl(String url,
			List<? extends NameValuePair> params, Context context)
			throws IOException {
		// Form requests use fixed timeouts: 55 s to connect and 60 s to read.
		return send(ServerAddress.resolve(url), params, 55 * 1000, 60 * 1000);
	}

	public static String errorResponse(String code, String message) {
		StringBuilder builder = new StringBuilder();
		// code and message are appended verbatim. Example: ("091103", "连接超时") gives the XML
		// declaration, then
		// <Response><PayPlatResponseParameter><RESPONSECODE>091103</RESPONSECODE><RESPONSECONTENT>连接超时</RESPONSECONTENT>,
		// then the closing tags.
		builder.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Response>")
				.append("<PayPlatResponseParameter><RESPONSECODE>").append(code)
				.append("</RESPONSECODE><RESPONSECONTENT>").append(message)
				.append("</RESPONSECONTENT></PayPlatResponseParameter></Response>");
		return builder.toString();
	}

	public static String jsonErrorResponse(String code, String message) {
		StringBuilder builder = new StringBuilder();
		// The JSON form of errorResponse. The values go between quotes as given, e.g.
		// {"Response":{"PayPlatResponseParameter":{"RESPONSECODE":"091108","RESPONSECONTENT":"网络连接失败"}}}.
		builder.append("{\"Response\":{\"PayPlatResponseParameter\":{\"RESPONSECODE\":\"")
				.append(code).append("\",\"RESPONSECONTENT\":\"")
				.append(message).append("\"}}}");
		return builder.toString();
	}

	private static List<NameValuePair> gatewayParams(String header, String body) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// arg0 carries the header and arg1 the body; the order of this list also fixes their order
		// in the encoded form.
		params.add(new BasicNameValuePair("arg0", header));
		params.add(new BasicNameValuePair("arg1", body));
		return params;
	}

	private static String send(String address, List<? extends NameValuePair> params,
			int connectTimeout, int readTimeout) throws IOException {
		// Names and values are URL-encoded as UTF-8 and joined with '&', and a null value becomes
		// an empty field. Example: header "a b" and body "x&y" give arg0=a+b&arg1=x%26y.
		StringBuilder form = new StringBuilder();
		for (NameValuePair pair : params) {
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode(pair.getName(), "utf-8")).append('=')
					.append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "utf-8"));
		}
		// openConnection does not connect yet. Every setting below must be applied before
		// getOutputStream, which starts the request.
		HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
		conn.setConnectTimeout(connectTimeout);
		conn.setReadTimeout(readTimeout);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded;charset=utf-8");
		conn.setRequestProperty("User-Agent", HttpClient2.userAgent);
		conn.setUseCaches(false);
		conn.setDoInput(true);
		conn.setDoOutput(true);
		OutputStream output = null;
		InputStream input = null;
		try {
			output = conn.getOutputStream();
			// The whole form is written as one UTF-8 byte array, matching the charset named in
			// Content-Type.
			output.write(form.toString().getBytes("utf-8"));
			output.flush();
			// getInputStream waits for the reply; for a status of 400 or above it throws instead,
			// so error bodies are never read here.
			input = conn.getInputStream();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] bytes = new byte[1024];
			int count;
			// Reads 1 KB chunks until end of stream and buffers all of it before decoding, so a
			// multibyte character split across two chunks still decodes correctly.
			while ((count = input.read(bytes)) != -1) {
				buffer.write(bytes, 0, count);
			}
			return buffer.toString("utf-8");
		} finally {
			// The input is closed before the output, and closeQuietly keeps a failed close from
			// replacing an exception thrown in the try; disconnect then releases the connection.
			CommonUtils.closeQuietly(input);
			CommonUtils.closeQuietly(output);
			conn.disconnect();
		}
	}
}
