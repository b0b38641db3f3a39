/*
 * Collects dialog settings in an AlertParams and, on create, copies them into a
 * CustomAlertController bound to a new plain Dialog. The setters only write params and return the
 * builder for chaining; items, isSingleChoice and checkedItem have no setters and are set on
 * params directly. Nothing is built before create, so later changes to params do not reach a
 * dialog already created.
 */
package com.evlevio.bestpaycsclient.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * AlertDialog的构建类，由CustomAlertController生成对话框
 */
public class AlertDialogBuilder
{
	/**
	 * 对话框参数，可在create之前直接设置
	 */
	public final AlertParams params;

	public AlertDialogBuilder(Context context) {
		params = new AlertParams(context);
	}

	public AlertDialogBuilder setTitle(CharSequence title) {
		params.title = title;
		return this;
	}

	public AlertDialogBuilder setTitle(int titleId) {
		// getText resolves the resource at once, through the context given to the constructor.
		params.title = params.context.getText(titleId);
		return this;
	}

	public AlertDialogBuilder setView(View view) {
		params.view = view;
		return this;
	}

	/**
	 * 列表项，点击后回调listener并关闭对话框
	 */
	public AlertDialogBuilder setAdapter(ListAdapter adapter, DialogInterface.OnClickListener listener) {
		params.adapter = adapter;
		params.onClickListener = listener;
		return this;
	}

	public AlertDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
		params.positiveButtonText = text;
		params.positiveButtonListener = listener;
		return this;
	}

	public AlertDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
		return setPositiveButton(params.context.getText(textId), listener);
	}

	public AlertDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
		params.negativeButtonText = text;
		params.negativeButtonListener = listener;
		return this;
	}

	public AlertDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
		return setNegativeButton(params.context.getText(textId), listener);
	}

	/**
	 * 按参数生成对话框，尚未显示
	 */
	public Dialog create() {
		// Every call builds a new dialog and controller, so one builder can create several dialogs
		// from the same params.
		Dialog dialog = new Dialog(params.context);
		CustomAlertController controller = new CustomAlertController(params.context, dialog, dialog.getWindow());
		controller.setTitle(params.title);
		controller.customView = params.view;
		// Both buttons are always passed on, even when their text and listener were never set and
		// are null.
		controller.setButton(DialogInterface.BUTTON_POSITIVE, params.positiveButtonText, params.positiveButtonListener, null);
		controller.setButton(DialogInterface.BUTTON_NEGATIVE, params.negativeButtonText, params.negativeButtonListener, null);

		// items show as a single-choice or plain list; an adapter is used as given
		if (params.items != null || params.adapter != null) {
			// A list view is made only when there are rows to show; with neither items nor an
			// adapter the dialog has no list.
			ListView listView = new CustomAlertController$RecycleListView(params.context);
			if (params.adapter != null) {
				// An adapter set through setAdapter takes precedence, and items are then ignored.
				controller.listAdapter = params.adapter;
			} else {
				controller.listAdapter = new ArrayAdapter<CharSequence>(params.context,
						params.isSingleChoice ? android.R.layout.simple_list_item_single_choice
								: android.R.layout.simple_list_item_1, android.R.id.text1, params.items);
			}
			// Choice mode is set only for single choice, so checkedItem has effect only then; the
			// ArrayAdapter above likewise uses the checkable row layout only in that case.
			if (params.isSingleChoice) {
				listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				controller.checkedItemPosition = params.checkedItem;
			}
			if (params.onClickListener != null) {
				listView.setOnItemClickListener(new DialogItemClickListener(dialog,
						params.onClickListener, params.isSingleChoice));
			}
			controller.listView = listView;
		}

		// installContent runs last, after every controller field is set, so the content it builds
		// includes the list, buttons and custom view.
		controller.installContent();
		return dialog;
	}

	public Dialog show() {
		// Builds a fresh dialog each time and returns it already shown.
		Dialog dialog = create();
		dialog.show();
		return dialog;
	}

	/**
	 * 对话框参数
	 */
	public static final class AlertParams
	{
		public final Context context;
		public CharSequence title;
		public View view;
		public ListAdapter adapter;
		public CharSequence[] items;
		public DialogInterface.OnClickListener onClickListener;
		/**
		 * 单选列表中选中的位置，-1表示没有选中项
		 */
		public int checkedItem = -1;
		public boolean isSingleChoice;
		public CharSequence positiveButtonText;
		public DialogInterface.OnClickListener positiveButtonListener;
		public CharSequence negativeButtonText;
		public DialogInterface.OnClickListener negativeButtonListener;

		AlertParams(Context context) {
			this.context = context;
		}
	}
}
