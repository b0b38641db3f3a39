/*
 * Resolves a response code to display text from a properties asset, with a generic failure
 * fallback.
 */
package com.evlevio.bestpaycsclient.constants;

import android.content.Context;
import android.text.TextUtils;

import com.evlevio.bestpaycsclient.BestPayApplication;
import com.evlevio.bestpaycsclient.util.CommonUtils;

public final class ResponseCodes {

	/**
	 * 需要后台返回的错误提示
	 */
	private static final String RSP_CHARGE_CLOSE = "002135,002136,002137,019999,006803";

	public static String resolveRspMessage(String rspCode, String rspMsg, String busiCode) {
		// This is a substring test on the comma-joined list. Listed codes keep the caller's
		// rspMsg; for other codes, with rspCode "A" and busiCode "B", the key "A_B" is looked up
		// first and then plain "A".
		if (!RSP_CHARGE_CLOSE.contains(rspCode)) {
			try {
				String key = rspCode;
				if (!TextUtils.isEmpty(busiCode)) {
					key = key + "_" + busiCode;
				}
				Context mContext = BestPayApplication.getInstance().getApplicationContext();
				rspMsg = CommonUtils.readAssetProperty(mContext, "system/RspCode.properties", key);
				if (TextUtils.isEmpty(rspMsg) && !TextUtils.isEmpty(busiCode)) {
					rspMsg = CommonUtils.readAssetProperty(mContext, "system/RspCode.properties", rspCode);
				}
			} catch (Exception e) {
				e.printStackTrace();
				rspMsg = "系统处理失败，请稍后再试";
			}
		}
		// Covers an empty lookup result and an empty caller message alike.
		if (TextUtils.isEmpty(rspMsg)) {
			rspMsg = "系统处理失败，请稍后再试";
		}

		return rspMsg;
	}

}
