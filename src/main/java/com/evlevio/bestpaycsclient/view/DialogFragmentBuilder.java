/*
 * Holds the settings shared by dialog builders and, when shown, instantiates the configured
 * BaseDialogFragment subclass with the arguments the subclass builder supplies. Each show call
 * creates a new fragment, so tag and cancelable apply only to dialogs shown after they are set.
 */
package com.evlevio.bestpaycsclient.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * 对话框构建基类：收集参数，显示时生成对应的BaseDialogFragment
 */
public abstract class DialogFragmentBuilder
{
	/**
	 * 参数中请求码的key
	 */
	public static final String requestCodeKey = "request_code";

	protected final Context context;
	protected final FragmentManager fragmentManager;
	private final Class<? extends BaseDialogFragment> dialogClass;
	/**
	 * Used when setTag is never called, so such dialogs all share this tag.
	 */
	private String tag = "simple_dialog";
	protected boolean cancelable = true;

	protected DialogFragmentBuilder(Context context, FragmentManager fragmentManager,
			Class<? extends BaseDialogFragment> dialogClass) {
		this.context = context;
		this.fragmentManager = fragmentManager;
		this.dialogClass = dialogClass;
	}

	protected abstract DialogFragmentBuilder asBuilder();

	protected abstract Bundle createArguments();

	/**
	 * The dialog is shown under this tag, and the tag is passed to the listener callbacks. Returns
	 * this builder as whatever builder type the caller needs.
	 */
	@SuppressWarnings("unchecked")
	public <T> T setTag(String tag) {
		this.tag = tag;
		// The unchecked cast is tested only where the result is assigned, so taking it as the
		// wrong builder type throws ClassCastException in the caller.
		return (T) asBuilder();
	}

	/**
	 * 返回键与点击外部都不能关闭对话框
	 */
	@SuppressWarnings("unchecked")
	public <T> T setNotCancelable() {
		cancelable = false;
		return (T) asBuilder();
	}

	public void show() {
		// DialogFragment.show commits normally and fails once the activity state is saved;
		// showAllowingStateLoss covers that case.
		createFragment().show(fragmentManager, tag);
	}

	/**
	 * Shows the dialog even after the activity's state was saved.
	 */
	public void showAllowingStateLoss() {
		fragmentManager.beginTransaction().add(createFragment(), tag).commitAllowingStateLoss();
	}

	private BaseDialogFragment createFragment() {
		// Fragment.instantiate needs the dialog class to have a public no-argument constructor.
		BaseDialogFragment fragment = (BaseDialogFragment) Fragment.instantiate(context,
				dialogClass.getName(), createArguments());
		fragment.setCancelable(cancelable);
		return fragment;
	}
}
