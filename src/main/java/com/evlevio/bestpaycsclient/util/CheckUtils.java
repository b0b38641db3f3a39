package com.evlevio.bestpaycsclient.util;

import java.util.Map;

/**
 * 参数检查工具类
 */
public final class CheckUtils {

	public static boolean isEqual(Object a, Object b) {
		return StringUtils.isEqual(a, b);
	}

	public static boolean isNotEmpty(Map<?, ?> map) {
		return StringUtils.isMapNotEmpty(map);
	}
}
