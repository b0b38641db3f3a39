/*
 * Pairs a fragment class with its argument Bundle in final fields that FragmentTabAdapter reads
 * directly.
 */
package com.evlevio.bestpaycsclient.adapter;

import android.os.Bundle;

/**
 * 标签页的Fragment类型与参数
 */
final class TabInfo {

	final Class<?> type;
	final Bundle args;


	TabInfo(Class<?> type, Bundle args) {

		this.type = type;
		this.args = args;
	}
}
