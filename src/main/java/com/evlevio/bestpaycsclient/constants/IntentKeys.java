/*
 * Holds three string keys, named for Intent extras, as public mutable statics.
 */
package com.evlevio.bestpaycsclient.constants;

public final class IntentKeys {

	public static String issueTypeKey = "ISSUETYPE";

	public static String busiCodeKey = "BUSICODE";

	public static String startKey = "start";
}
