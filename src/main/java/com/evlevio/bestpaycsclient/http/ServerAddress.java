/*
 * Reads the override on every call rather than caching it, so a property set at runtime applies to
 * the next request. Callers pass their fixed URLs through resolve just before connecting.
 */
package com.evlevio.bestpaycsclient.http;

/**
 * The one setting for the servers' base address: the system property {@value #PROPERTY}, e.g.
 * "http://127.0.0.1:8080". When it is set, it takes the place of the scheme, host and port of every
 * server URL the code names, keeping the path; when it is not set, the code's own URLs stay.
 */
public final class ServerAddress {

	public static final String PROPERTY = "bestpay.server";

	private ServerAddress() {
	}

	public static String resolve(String url) {
		String base = System.getProperty(PROPERTY);
		if (base == null || base.length() == 0) {
			return url;
		}
		int path = url.indexOf('/', url.indexOf("://") + 3);
		return base + (path < 0 ? "" : url.substring(path));
	}
}
