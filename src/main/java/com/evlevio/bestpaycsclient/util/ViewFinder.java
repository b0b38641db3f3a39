/*
 * Caches child view lookups of a list row in a SparseArray stored as the row's tag.
 */
package com.evlevio.bestpaycsclient.util;

import android.util.SparseArray;
import android.view.View;

/**
 * 在列表行中查找子视图，并缓存在行的tag中
 */
public final class ViewFinder {

	@SuppressWarnings("unchecked")
	public static View findViewCached(View row, int id) {
		// Any other tag on the row is replaced by the cache, so rows passed here cannot use their
		// tag for anything else.
		SparseArray<View> views = row.getTag() instanceof SparseArray ? (SparseArray<View>) row.getTag() : null;
		if (views == null) {
			views = new SparseArray<View>();
			row.setTag(views);
		}
		View view = views.get(id);
		if (view == null) {
			view = row.findViewById(id);
			views.put(id, view);
		}
		return view;
	}
}
