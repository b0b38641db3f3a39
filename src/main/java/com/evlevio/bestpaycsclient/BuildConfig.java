package com.evlevio.bestpaycsclient;

/**
 * Build settings that Gradle would generate; written by hand for the Maven build.
 */
public final class BuildConfig {
	public static final String FLAVOR = "PRODUCTION";
}
