/*
 * Static helpers whose only shared state is one Random: device and version lookups, timestamps and
 * trade numbers, input validators, and conversion and display of yuan and fen amounts. Validators
 * such as checkPayPassword and validateAmount return "" on success and a ready-to-show message
 * otherwise, so callers test for an empty result. Amount helpers build BigDecimal from the text,
 * so no floating-point rounding enters, and on bad text they return the input or "".
 */
package com.evlevio.bestpaycsclient.util;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;

import com.evlevio.bestpaycsclient.constants.BusinessTypeCodes;
import com.evlevio.bestpaycsclient.entity.BusinessFeature;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.Closeable;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Random;

/**
 * 公共工具类：设备信息、时间、签名、校验、金额转换及显示
 */
public final class CommonUtils {

	/**
	 * 备注、户名等输入中不允许出现的字符
	 */
	public static final String FORBIDDEN_CHARS_TEXT = "<>'\"&%\\|";

	/**
	 * Shared by every call to generateTradeNo; java.util.Random methods may be called from several
	 * threads at once.
	 */
	private static final Random RANDOM = new Random();

	/**
	 * Swallows any close failure so that cleanup in a finally block cannot replace an exception
	 * already being thrown; null does nothing.
	 */
	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (Exception ignored) {
			}
		}
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing manager or no active network both give false; being connected does not show
		// that the server is reachable.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static int getAppVersionCode(Context context) {
		try {
			// Any failure, e.g. NameNotFoundException, yields 0 instead of an exception.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}

	public static String getAppVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * IMEI，取不到时返回""
	 */
	public static String getDeviceId2(Context context) {
		try {
			// Reading the device id needs phone-state permission. A SecurityException or a null
			// manager lands in the catch and gives "", while a null id is handed to
			// StringUtils.toSafeString.
			return StringUtils.toSafeString(((TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId());
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * IMSI，取不到时返回""
	 */
	public static String getSubscriberId2(Context context) {
		try {
			return StringUtils.toSafeString(((TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId());
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * WIFI网卡MAC地址，取不到时返回""
	 */
	public static String getMacAddress(Context context) {
		try {
			return StringUtils.toSafeString(((WifiManager) context.getApplicationContext()
					.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress());
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 流水号：精确到毫秒的时间加3位随机数
	 */
	public static String generateTradeNo() {
		// The result is 20 characters: 17 from the millisecond timestamp plus a zero-padded 0 to
		// 999, e.g. random 7 appends "007". Two calls in the same millisecond collide only if
		// their suffixes also match.
		return timestampWithMillis() + String.format(Locale.CHINA, "%03d", RANDOM.nextInt(1000));
	}

	/**
	 * 当前时间 yyyyMMddHHmmss
	 */
	public static String getNowTimestamp() {
		// A new SimpleDateFormat per call means that class is never shared between threads;
		// Locale.CHINA gives ASCII digits whatever the device locale.
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
	}

	public static String formatNowSeconds() {
		return getNowTimestamp();
	}

	/**
	 * 当前时间 yyyyMMddHHmmssSSS
	 */
	public static String timestampWithMillis() {
		return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date());
	}

	/**
	 * 密码密文：md5(工号 + md5(密码) + 服务端下发的随机数)
	 */
	public static String buildSign(String staffCode, String password, String randomDigits) {
		// The password is hashed first, then hashed again between the staff code and the server's
		// random digits: staff "S1" with random "42" hashes "S1" + md5(password) + "42". The
		// server must build the same string, so the order cannot change.
		return Md5Util.md5(staffCode + Md5Util.md5(password) + randomDigits);
	}

	/**
	 * 版本检查等表单接口的公共参数
	 */
	public static List<NameValuePair> buildRequestParams(Context context, String method,
			String staffCode, String tokenCode, String sign) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("METHOD", method));
		params.add(new BasicNameValuePair("STAFFCODE", staffCode));
		params.add(new BasicNameValuePair("TOKENCODE", tokenCode));
		params.add(new BasicNameValuePair("SIGN", sign));
		// The IMEI is looked up on every call and sent as "" when it is unavailable.
		params.add(new BasicNameValuePair("IMEI", getDeviceId2(context)));
		return params;
	}

	/**
	 * 按图标和标题生成功能列表，下标为位置，功能编号取BusinessTypeCodes
	 */
	public static SparseArray<BusinessFeature> buildFeatures(int[] icons, String[] titles) {
		SparseArray<BusinessFeature> features = new SparseArray<BusinessFeature>();
		// Stops at the shorter array, so extra titles or icons are dropped; the keys are positions
		// 0 to n-1.
		for (int i = 0; i < titles.length && i < icons.length; i++) {
			BusinessFeature feature = new BusinessFeature();
			// The feature id is looked up from the title text, so renaming or translating a title
			// changes the code it maps to.
			feature.setFeatureId(BusinessTypeCodes.getTypeCode(titles[i]));
			feature.setIconResId(icons[i]);
			feature.setName(titles[i]);
			features.put(i, feature);
		}
		return features;
	}

	/**
	 * 读取assets中properties文件的值，取不到时返回""
	 */
	public static String readAssetProperty(Context context, String asset, String key) {
		InputStream in = null;
		try {
			in = context.getAssets().open(asset);
			Properties properties = new Properties();
			// Reading through a UTF-8 reader lets values hold non-ASCII text directly, unlike
			// Properties.load(InputStream), which assumes ISO-8859-1.
			properties.load(new InputStreamReader(in, "UTF-8"));
			return properties.getProperty(key, "");
		} catch (Exception e) {
			return "";
		} finally {
			closeQuietly(in);
		}
	}

	public static boolean isAllDigits(String str) {
		// matches needs the whole string to fit, so "" and "12a" both fail.
		return str != null && str.matches("[0-9]+");
	}

	/**
	 * 短信验证码：数字及大写字母
	 */
	public static boolean isAlphanumericUpper(String str) {
		return str != null && str.matches("[0-9A-Z]+");
	}

	public static boolean containsSpecialChars(String str) {
		if (str != null) {
			for (int i = 0; i < str.length(); i++) {
				// Checks each character against the forbidden list: "A&B" returns true at '&'.
				if (FORBIDDEN_CHARS_TEXT.indexOf(str.charAt(i)) >= 0) {
					return true;
				}
			}
		}
		return false;
	}

	public static boolean containsForbiddenChars(String str) {
		return containsSpecialChars(str);
	}

	public static boolean isValidEmail(String str) {
		// At least one dot is required after the @, so "a@b" fails and "a.b+c@x-y.cn" passes.
		return str != null && str.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	/**
	 * 身份证号：15位数字，或18位（前17位数字，末位数字或X）
	 */
	public static boolean isValidIdCard(String str) {
		// Only the shape is checked: 15 digits, or 17 digits followed by a digit, X or x, so 16
		// digits fail.
		return str != null && str.matches("[0-9]{15}|[0-9]{17}[0-9Xx]");
	}

	/**
	 * 手机号码为11位数字
	 */
	public static boolean isValidMobile(String str) {
		// Accepts any 11 digits, including a leading 0; isValidMobileRegex also requires a leading
		// 1.
		return str != null && str.matches("[0-9]{11}");
	}

	/**
	 * 手机号码为1开头的11位数字
	 */
	public static boolean isValidMobileRegex(String str) {
		return str != null && str.matches("1[0-9]{10}");
	}

	/**
	 * 支付密码校验，通过时返回""
	 */
	public static String checkPayPassword(String password) {
		// Only length is checked, counted in chars: 5 fails, 6 and 12 pass, 13 fails.
		if (password == null || password.length() == 0) {
			return "请输入支付密码";
		} else if (password.length() < 6 || password.length() > 12) {
			return "支付密码长度应为6~12位";
		}
		return "";
	}

	/**
	 * 金额（元）校验：大于0，不小于min，不大于max，最多两位小数。通过时返回""
	 */
	public static String validateAmount(String amount, String action, Long min, Long max) {
		if (amount == null || amount.length() == 0) {
			return "请输入" + action + "金额";
		}
		// The pattern allows ".5", "12." and "12.34" but not "1.234" or "-1". A lone "." also fits
		// the pattern, so it is rejected explicitly.
		if (!amount.matches("[0-9]*(\\.[0-9]{0,2})?") || ".".equals(amount)) {
			return action + "金额格式不正确";
		}
		// A leading dot gets a zero prefix: ".5" becomes "0.5".
		BigDecimal value = new BigDecimal(amount.startsWith(".") ? "0" + amount : amount);
		// Zero in any form, e.g. "0.00", is rejected before the limits are checked.
		if (value.signum() <= 0) {
			return action + "金额必须大于0元";
		} else if (min != null && value.compareTo(new BigDecimal(min)) < 0) {
			return action + "金额不能小于" + min + "元";
		} else if (max != null && value.compareTo(new BigDecimal(max)) > 0) {
			return action + "金额不能大于" + max + "元";
		}
		return "";
	}

	/**
	 * 元转分，如"12.34"得"1234"；非数字原样返回
	 */
	public static String yuanToFen(String yuan) {
		try {
			// Example: "12.345" moves to 1234.5 and rounds half up to "1235"; " 12.3 " gives
			// "1230". A null input throws inside the try and comes back as null.
			return new BigDecimal(yuan.trim()).movePointRight(2)
					.setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString();
		} catch (Exception e) {
			return yuan;
		}
	}

	/**
	 * 分转元，如"1234"得"12.34"；非数字原样返回
	 */
	public static String fenToYuan(String fen) {
		try {
			// setScale(2) has no rounding mode: "1234" gives "12.34", but "12.5" becomes 0.125,
			// throws, and is returned unchanged.
			return new BigDecimal(fen.trim()).movePointLeft(2).setScale(2).toPlainString();
		} catch (Exception e) {
			return fen;
		}
	}

	/**
	 * 交易金额：元转分
	 */
	public static String toTxnAmount(String yuan) {
		return yuanToFen(yuan);
	}

	/**
	 * 金额（分）显示为元，如"1234"得"12.34"；空值或非数字返回""
	 */
	public static String formatAmount(String fen) {
		return StringUtils.formatAmount(fen);
	}

	/**
	 * 金额（分）按千分位显示为元，如"123456"得"1,234.56"；空值或非数字返回""
	 */
	public static String formatMoney(String fen) {
		try {
			// Example: "123456" gives "1,234.56" and "-5" gives "-0.05". The grouping and decimal
			// symbols follow the device's default locale.
			return new DecimalFormat("#,##0.00").format(new BigDecimal(fen.trim()).movePointLeft(2));
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * yyyyMMddHHmmss显示为yyyy-MM-dd HH:mm:ss，其他格式原样返回
	 */
	public static String formatDateTime(String time) {
		// Anything that is not exactly 14 digits, null included, is returned unchanged; there is
		// no calendar check, so any 14 digits are split by position.
		if (time == null || !time.matches("[0-9]{14}")) {
			return time;
		}
		return time.substring(0, 4) + "-" + time.substring(4, 6) + "-" + time.substring(6, 8) + " "
				+ time.substring(8, 10) + ":" + time.substring(10, 12) + ":" + time.substring(12, 14);
	}

	/**
	 * 11位手机号码按3-4-4分段显示，如"138 0013 8000"
	 */
	public static String formatPhoneNumber(String phone) {
		// Input that is not 11 characters long, null included, comes back unchanged; digits are
		// not checked.
		if (phone == null || phone.length() != 11) {
			return phone;
		}
		return phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7);
	}

	/**
	 * 去掉所有空白字符，null返回""
	 */
	public static String removeSpaces(String str) {
		return StringUtils.cleanText(str);
	}

	public static String getStatusText(String status) {
		return BizUtils.getStatusText(status);
	}

	/**
	 * 将[start, end)范围的字符替换为*，如maskString("13800138000", 3, 7)得"138****8000"
	 */
	public static String maskString(String str, int start, int end) {
		if (str == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(str);
		// The range is clamped to the string, so it never throws: maskString("abc", -2, 10) gives
		// "***", and start >= end changes nothing.
		for (int i = Math.max(start, 0); i < Math.min(end, str.length()); i++) {
			sb.setCharAt(i, '*');
		}
		return sb.toString();
	}

	public static String maskRange(String str, int start, int end) {
		return maskString(str, start, end);
	}

	/**
	 * [start, end)范围的文字显示为红色，范围无效时不着色
	 */
	public static CharSequence highlightRange(String text, int start, int end) {
		SpannableString ss = new SpannableString(text);
		// A bad range returns the text uncoloured instead of letting setSpan throw.
		if (start >= 0 && start < end && end <= text.length()) {
			ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ea0101")), start, end,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return ss;
	}

	/**
	 * 手续费规则"门槛|手续费"拆为两项，如"100|2"得{"100","2"}；没有规则时为空数组
	 */
	public static String[] splitFeeRule(String rule) {
		// split drops trailing empty strings, so "100|" gives {"100"} and "" gives {""}; callers
		// must check the length before reading index 1.
		return rule == null ? new String[0] : rule.split("\\|");
	}
}
