/*
 * Static helpers for null-tolerant comparison, emptiness tests, text cleanup and amount display.
 * The conversion helpers catch every exception and return a fallback ("", null or 0), so callers
 * must read those values as failure. Amounts in fen are shifted two places to yuan, and all amount
 * output has two decimals. Several methods only forward to another under a different name.
 */
package com.evlevio.bestpaycsclient.util;

import android.util.SparseArray;

import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * 字符串及金额显示工具类
 */
public final class StringUtils {

	/**
	 * 两个对象相等（都为空也算相等；类型不同时按字符串比较）
	 */
	public static boolean isEqual(Object a, Object b) {
		if (a == null || b == null) {
			return a == b;
		}
		// Falling back to toString makes values of different types compare by text: Integer 1
		// equals "1", but Integer 1 does not equal "1.0".
		return a.equals(b) || a.toString().equals(b.toString());
	}

	public static boolean areEqual(Object a, Object b) {
		return isEqual(a, b);
	}

	/**
	 * 空对象、空字符串、空集合、空数组均为空
	 */
	public static boolean isEmpty(Object obj) {
		if (obj == null) {
			return true;
		} else if (obj instanceof CharSequence) {
			return ((CharSequence) obj).length() == 0;
		} else if (obj instanceof Collection) {
			return ((Collection<?>) obj).isEmpty();
		} else if (obj instanceof Map) {
			return ((Map<?, ?>) obj).isEmpty();
		} else if (obj instanceof SparseArray) {
			return ((SparseArray<?>) obj).size() == 0;
		} else if (obj.getClass().isArray()) {
			return Array.getLength(obj) == 0;
		}
		// Any other object, including a number or a string of spaces, counts as non-empty.
		return false;
	}

	public static boolean isNotEmpty(Object obj) {
		return !isEmpty(obj);
	}

	public static boolean isNull(Object obj) {
		return obj == null;
	}

	public static boolean isNotNull(Object obj) {
		return obj != null;
	}

	public static boolean isNullOrEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 任意一个为空即返回true
	 */
	public static boolean isAnyEmpty(Object[] objs) {
		// A null array throws here; an empty array returns false.
		for (Object obj : objs) {
			if (isEmpty(obj)) {
				return true;
			}
		}
		return false;
	}

	public static boolean isMapNotEmpty(Map<?, ?> map) {
		return map != null && !map.isEmpty();
	}

	public static String toText(Object obj) {
		return obj == null ? "" : obj.toString();
	}

	public static String toSafeString(String str) {
		return str == null ? "" : str;
	}

	public static String asString(Object obj) {
		return String.valueOf(obj);
	}

	public static String intToString(int value) {
		return String.valueOf(value);
	}

	/**
	 * 只保留数字，如"138 0013-8000"得"13800138000"
	 */
	public static String toPlainNumber(String str) {
		return str == null ? "" : str.replaceAll("[^0-9]", "");
	}

	/**
	 * 去掉所有空白字符
	 */
	public static String cleanText(String str) {
		return str == null ? "" : str.replaceAll("\\s", "");
	}

	/**
	 * 按格式取当前日期
	 */
	public static String currentDate(String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
	}

	/**
	 * 校验未通过的项目显示为"项目名：说明"
	 */
	public static String formatVerifyItem(String fieldName, String fieldValue) {
		String label;
		if ("CONTACTNO".equals(fieldName)) {
			label = "联系人身份证号";
		} else if ("CERTTYPE".equals(fieldName)) {
			label = "证件类型";
		} else if ("CERNO".equals(fieldName)) {
			label = "证件号码";
		} else if ("BANKACCT".equals(fieldName)) {
			label = "银行账号";
		} else if ("TRANSACCNAME".equals(fieldName)) {
			label = "开户名称";
		} else if ("PASSWORD".equals(fieldName)) {
			label = "密码";
		} else {
			label = fieldName;
		}
		// An unmapped field name serves as its own label, and any code other than "0" or "1" is
		// shown as is, so ("X", "2") gives "X：2".
		return label + "：" + ("0".equals(fieldValue) ? "验证不通过" : "1".equals(fieldValue) ? "验证通过" : fieldValue);
	}

	/**
	 * 转为整数，失败时返回null
	 */
	public static Integer toInteger(Object obj) {
		try {
			// A null argument throws inside the try and also yields null, as do "12a" and a value
			// outside int range.
			return Integer.valueOf(obj.toString().trim());
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 两个日期相差的天数（a晚于b时为负数）
	 */
	public static int compareDates(String a, String b, String pattern) {
		try {
			SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
			long diff = format.parse(b).getTime() - format.parse(a).getTime();
			// Rounding the millisecond difference over one day absorbs a one-hour daylight-saving
			// shift; a parse failure returns 0, the same as equal days.
			return (int) Math.round(diff / (24d * 60 * 60 * 1000));
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 金额（分）显示为元，保留两位小数；空值或非数字返回""
	 */
	public static String formatAmount(Object fen) {
		try {
			// movePointLeft(2) turns fen into yuan before rounding: "12345" gives "123.45", "5"
			// gives "0.05" and "-150" gives "-1.50".
			return new BigDecimal(fen.toString().trim()).movePointLeft(2)
					.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 余额（分）转为元
	 */
	public static String formatBalance(String fen) {
		return formatAmount(fen);
	}

	/**
	 * 金额（元）保留两位小数；空值或非数字返回""
	 */
	public static String formatDecimal(Object yuan) {
		try {
			// HALF_UP rounding: "1.005" gives "1.01", "2" gives "2.00", and "" or null gives "".
			return new BigDecimal(yuan.toString().trim())
					.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
		} catch (Exception e) {
			return "";
		}
	}

	public static String formatDisplayAmount(String yuan) {
		return formatDecimal(yuan);
	}

	public static String displayAmount(String yuan) {
		return formatDecimal(yuan);
	}

	public static String normalizeAmount(String yuan) {
		return formatDecimal(yuan);
	}

	/**
	 * 金额（元）按千分位显示，如1234.5得"1,234.50"
	 */
	public static String formatMoney(Object yuan) {
		try {
			// DecimalFormat rounds HALF_EVEN by default, so 0.125 gives "0.12" here while
			// formatDecimal gives "0.13".
			return new DecimalFormat("#,##0.00").format(new BigDecimal(yuan.toString().trim()));
		} catch (Exception e) {
			return "";
		}
	}
}
