/*
 * Groups labels, type codes, service codes and a selection key; only defaultValue is final, and
 * the rest are public mutable statics.
 */
package com.evlevio.bestpaycsclient.constants;

public final class UiConstants {
	
	/**
	 * Declared as Object though it holds the String "2", so callers need a cast or toString.
	 */
	public static final Object defaultValue = "2";

	public static String typeCodeOne = "01";

	public static String typeCodeTwo = "02";

	public static String typeCodeThree = "03";
	
	public static String serviceCodeFirst = "03010100";

	public static String serviceCodeSecond = "03010200";
	
	public static String selectTypeKey = "SELECT_TYPE";

	public static String queryButtonLabel = "点击查询按钮";

	public static String initialLabel = "初始";

	public static String nextPageLabel = "下一页";

	public static String previousPageLabel = "上一页";

	public static String detailQueryLabel = "详情查询";

	public static String moreLabel = "更多";

	public static String refreshLabel = "刷新";
}
