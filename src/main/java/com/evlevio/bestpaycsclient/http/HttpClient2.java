/*
 * Sends a JSON body by HTTP POST to a server base address plus a path and returns the response
 * body as one string, decompressing gzip or deflate replies. Any failure, and also an empty reply,
 * is turned into a small JSON error object that carries a per-cause code. Callers therefore always
 * get a non-empty string and never see an exception.
 */
package com.evlevio.bestpaycsclient.http;

import android.os.Build;
import android.text.TextUtils;

import com.evlevio.bestpaycsclient.util.CommonUtils;
import com.evlevio.bestpaycsclient.util.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Locale;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

public final class HttpClient2 {

	/**
	 * Built once when the class loads from the Android release, the default locale, the device
	 * name and the build ID, and sent on every request.
	 */
	public static final String userAgent = "Mozilla/5.0 (Linux; U; Android "
			+ Build.VERSION.RELEASE + ";" + Locale.getDefault().toString()
			+ "; " + Build.DEVICE + "/" + Build.ID + ")";

	private static String readResponse(InputStream inputStream, String charset)
			throws IOException {
		String res = "";
		StringBuilder buffer = new StringBuilder(res);
		BufferedReader bufferedReader;
		// With an empty charset the platform default decoding is used instead.
		if (!TextUtils.isEmpty(charset)) {
			bufferedReader = new BufferedReader(new InputStreamReader(
					inputStream, charset), 1024);
		} else {
			bufferedReader = new BufferedReader(new InputStreamReader(
					inputStream), 1024);
		}
		// readLine strips line terminators, so a multi-line body comes back joined with no
		// newlines between its lines.
		String line = bufferedReader.readLine();
		while (line != null) {
			buffer.append(line);
			line = bufferedReader.readLine();
		}
		// Closing the reader also ends the stream passed in, so the caller's stream is finished
		// once this returns.
		bufferedReader.close();
		inputStream.close();
		res = buffer.toString();
		return res;
	}
        /**
         * 请求服务端
         * @param action url地址
         * @param content 请求正文
         * @return 服务端响应
         */
	public static String post(String action, String content) {
		String response = "";
		try {
			String host = ServerAddress.resolve("http://203.0.113.10:4443/");
			// The action path is appended to the resolved base with no separator added.
			URL url = new URL(host + action);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// Timeouts are in milliseconds: 60 s to connect and 50 s between reads; when one
			// expires it surfaces as the SocketTimeoutException caught below.
			conn.setConnectTimeout(60000);
			conn.setReadTimeout(50000);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Accept", "*/*");
			conn.setRequestProperty("Accept-Encoding", "gzip,deflate,sdch");
			conn.setRequestProperty("Accept-Language", "zh-CN,zh;q=0.8");
			conn.setRequestProperty("Content-Type",
					"application/json;charset=utf-8");
			conn.setRequestProperty("User-Agent", userAgent);
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setUseCaches(false);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.connect();
			OutputStream output = conn.getOutputStream();
			/** 写请求值到输出流 */
			output.write(content.getBytes("utf-8"));
			output.flush();
			/** 从请求中获取回执信息 */
			InputStream inputStream = conn.getInputStream();
			// Only gzip and deflate are unwrapped, and any other or missing Content-Encoding is
			// read as is; InflaterInputStream expects zlib-wrapped deflate data.
			String encoding = conn.getContentEncoding();
			if ("gzip".equalsIgnoreCase(encoding)) {
				inputStream = new GZIPInputStream(inputStream);
			} else if ("deflate".equalsIgnoreCase(encoding)) {
				inputStream = new InflaterInputStream(inputStream);
			}
			response = readResponse(inputStream, "utf-8");
			CommonUtils.closeQuietly(inputStream);
			CommonUtils.closeQuietly(output);
			conn.disconnect();
		} catch (MalformedURLException ex) {
			response = errorResponse("091107", "网络连接失败");
			Logger.logError("请求服务器地址无效", ex);
		} catch (SocketTimeoutException ex) {
			response = errorResponse("091103", "连接超时");
			Logger.logError("访问服务器超时", ex);
		} catch (SocketException ex) {
			response = errorResponse("091106", "网络连接失败");
			Logger.logError("请求服务器失败", ex);
		} catch (IOException ex) {
			response = errorResponse("091108", "网络连接失败");
			Logger.logError("读取服务器数据出错", ex);
		} catch (Exception ex) {
			response = errorResponse("091109", "网络连接失败");
			Logger.logError("访问服务器发生未知错误", ex);
		} finally {
			// This also covers a successful call whose body was empty, which is reported as an
			// error rather than returned as "".
			if (TextUtils.isEmpty(response)) {
				response = errorResponse("091105", "网络连接失败");
			}
		}
		return response;
	}

	/**
	 * The same code and message are written twice, as retCode/retMsg and as code/content; e.g.
	 * ("091103", "连接超时") gives
	 * {"retCode":"091103","retMsg":"连接超时","code":"091103","content":"连接超时"}.
	 */
	private static String errorResponse(String code, String message) {
		StringBuilder builder = new StringBuilder();
		builder.append("{\"retCode\":\"")
				.append(code).append("\",\"retMsg\":\"")
				.append(message).append("\",\"code\":\"").append(code)
				.append("\",\"content\":\"")
				.append(message).append("\"}");
		return builder.toString();
	}
}
