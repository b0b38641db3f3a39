/*
 * Backs a FragmentPagerAdapter with a list of TabInfo entries, each a fragment class plus an
 * argument bundle, and builds each fragment from them on demand. saveState writes the list into a
 * Bundle under keys "cls_i" and "args_i". restoreState reads those keys back and rebuilds the list
 * in index order, so tabs survive state restoration without addTab being called again.
 */
package com.evlevio.bestpaycsclient.adapter;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import com.evlevio.bestpaycsclient.activity.main.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;

public final class FragmentTabAdapter extends FragmentPagerAdapter {

	private final ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();
	private final MainActivity activity;


	public FragmentTabAdapter(FragmentManager fm, MainActivity activity) {

		super(fm);
		this.activity = activity;
	}

	public final void addTab(Class<?> type, Bundle args) {

		final TabInfo tabInfo = new TabInfo(type, args);
		tabs.add(tabInfo);
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {

		return tabs.size();
	}

	@Override
	public final Fragment getItem(int position) {

		final TabInfo tabInfo = tabs.get(position);
		// A new fragment is created from the class name and args on each call.
		return Fragment.instantiate(activity, tabInfo.type.getName(), tabInfo.args);
	}

	@Override
	public final void restoreState(Parcelable state, ClassLoader loader) {

		super.restoreState(state, loader);

		if (state != null) {
			final Bundle bundle = (Bundle) state;
			bundle.setClassLoader(loader);

			final SparseArray<Class<?>> types = new SparseArray<Class<?>>();
			final SparseArray<Bundle> argsArray = new SparseArray<Bundle>();
			final Iterator<String> it = bundle.keySet().iterator();

			while (it.hasNext()) {
				final String key = it.next();

				if (key.startsWith("cls_")) {
					// The number after the first underscore is the tab index, so "cls_3" puts its
					// class at index 3.
					final int index = Integer.parseInt(key.substring(key.indexOf("_") + 1));
					final Class<?> type = (Class<?>) bundle.getSerializable(key);
					types.put(index, type);

				}

				if (key.startsWith("args_")) {
					final int index = Integer.parseInt(key.substring(key.lastIndexOf("_") + 1));
					final Bundle args = bundle.getBundle(key);
					argsArray.put(index, args);

				}
			}

			tabs.clear();

			// Indices 0 to types.size()-1 are read back; argsArray.get(i) is null for a tab saved
			// without args.
			for (int i = 0; i < types.size(); i++) {
				final TabInfo tabInfo = new TabInfo(types.get(i), argsArray.get(i));
				tabs.add(tabInfo);
			}
		}
	}

	@Override
	public final Parcelable saveState() {

		// With no tabs, the superclass state is returned instead of an empty Bundle.
		if (tabs != null && tabs.size() > 0) {
			final Bundle bundle = new Bundle();

			for (int i = 0; i < tabs.size(); i++) {
				final String typeKey = "cls_" + i;
				final String argsKey = "args_" + i;
				final TabInfo tabInfo = tabs.get(i);
				final Class<?> type = tabInfo.type;
				final Bundle args = tabInfo.args;

				if (type != null) {
					bundle.putSerializable(typeKey, type);

				}

				if (args != null) {
					bundle.putBundle(argsKey, args);

				}
			}

			return bundle;
		}

		return super.saveState();
	}

}
