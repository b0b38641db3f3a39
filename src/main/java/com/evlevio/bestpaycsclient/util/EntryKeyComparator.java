/*
 * Orders Map.Entry objects by their String keys with String.compareTo, which compares UTF-16 code
 * units, so uppercase letters sort before lowercase ones.
 */
package com.evlevio.bestpaycsclient.util;

import java.util.Comparator;
import java.util.Map;

final class EntryKeyComparator implements Comparator {
	// 关键字按源字符串升序排序
	@Override
	public final int compare(Object obj, Object obj2) {
		Map.Entry<String, Object> entry = (Map.Entry<String, Object>) obj;
		Map.Entry<String, Object> entry2 = (Map.Entry<String, Object>) obj2;

		return entry.getKey().toString().compareTo(entry2.getKey());
	}
}
