/*
 * Collects a single-choice list dialog's title, items and preselected position, and packs them
 * into the Bundle that SelectDialogFragment reads. The class is abstract and its constructor is
 * package-private, so callers obtain an instance through the static factories. asBuilder and
 * createArguments are final, so subclasses cannot change which values reach the fragment.
 */
package com.evlevio.bestpaycsclient.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

/**
 * 单选列表对话框的构建类，显示为SelectDialogFragment。Callers use the built object both as a
 * SelectDialogBuilder and as a ListDialogFragment, so every builder is a ListDialogFragment.
 */
public abstract class SelectDialogBuilder extends DialogFragmentBuilder
{
	private CharSequence title;
	private String[] items;
	/**
	 * -1 is the value SelectDialogFragment also falls back to when the key is missing, so no row
	 * starts checked.
	 */
	private int checkedItem = -1;

	SelectDialogBuilder(Context context, FragmentManager fragmentManager) {
		super(context, fragmentManager, SelectDialogFragment.class);
	}

	/**
	 * The two factories return the same kind of object; create only forwards to createBuilder.
	 */
	public static SelectDialogBuilder createBuilder(Context context, FragmentManager fragmentManager) {
		return new ListDialogFragment(context, fragmentManager);
	}

	public static SelectDialogBuilder create(Context context, FragmentManager fragmentManager) {
		return createBuilder(context, fragmentManager);
	}

	@Override
	protected final DialogFragmentBuilder asBuilder() {
		return this;
	}

	@Override
	protected final Bundle createArguments()
	{
		// If setItems was never called, items is written as null and the fragment receives a null
		// item array.
		Bundle args = new Bundle();
		args.putCharSequence(SelectDialogFragment.titleKey, title);
		args.putStringArray(SelectDialogFragment.itemsKey, items);
		args.putInt(SelectDialogFragment.checkedItemKey, checkedItem);
		return args;
	}

	public final SelectDialogBuilder setTitle(int titleId) {
		// Resolved at call time through the inherited context; a title is only set through this
		// resource id overload.
		title = context.getText(titleId);
		return this;
	}

	/**
	 * @param items       选项
	 * @param checkedItem 选中的位置，-1表示没有选中项
	 */
	public final SelectDialogBuilder setItems(String[] items, int checkedItem) {
		// Stores the caller's array reference and does not range-check checkedItem. An index
		// outside the items is passed on unchanged.
		this.items = items;
		this.checkedItem = checkedItem;
		return this;
	}
}
