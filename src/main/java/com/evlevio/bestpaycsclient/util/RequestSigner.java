/*
 * Signs an object in four steps: it reads the object's fields into a map, sorts them by key, joins
 * the non-null ones as key=value& and appends key=<key>. It then returns the uppercase MD5 hex of
 * the UTF-8 bytes. For example, id=5, amount=10, memo=null with key k hashes
 * "amount=10&id=5&key=k". Any exception is logged and null is returned.
 */
package com.evlevio.bestpaycsclient.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RequestSigner {

	public static String sign(Object obj, String key) {
		String sign = null;
		try {
			StringBuffer plainText = new StringBuffer();
			Map<String, Object> paras = new HashMap<String, Object>();
			ReflectionMapper.toMap(obj, paras);
			ReflectionMapper.fillFields(paras, obj);
			
			// 拼装字符串
			List<Map.Entry<String, Object>> list = new ArrayList<Map.Entry<String, Object>>(
					paras.entrySet());
			Collections.sort(list, new EntryKeyComparator()); // 传入要排序的参数的集合
			for (Map.Entry<String, Object> each : list) {
				Object value = each.getValue();
				if (value != null) {
					plainText.append(each.getKey()).append("=")
							.append(value).append("&");
				}
			}
			plainText.append("key=").append(key);
			
			sign = Md5Util.md5Hex(plainText.toString().getBytes("utf-8")).toUpperCase();
		} catch (Exception e) {
			Logger.logError("传入对象有问题 ",e);
			try {
				return null;
			} catch (Exception e2) {
				Logger.logError("传入对象有问题 ", e2);
			}
		}
		return sign;
	}
}
