/*
 * Forwards message signing to RequestSigner, checks whether any installed activity handles the
 * intent action queried below, and turns signed bytes into a Base64 string.
 */
package com.evlevio.bestpaycsclient.util;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;

/**
 * 签名工具类：接口报文签名及U盾签名数据处理
 */
public final class SignUtils {

	/**
	 * 接口报文签名，同RequestSigner.sign
	 */
	public static String sign(Object obj, String key) {
		return RequestSigner.sign(obj, key);
	}

	/**
	 * 手机上是否装有可做U盾签名的应用
	 */
	public static boolean isUkeyAvailable(Context context) {
		return !context.getPackageManager().queryIntentActivities(
				new Intent("com.gsta.ukeyesurfing.needpinverify"), 0).isEmpty();
	}

	/**
	 * U盾返回的签名数据转为Base64字符串
	 */
	public static String encodeSignedData(byte[] data) {
		// NO_WRAP keeps the output on one line with no trailing newline.
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
