/*
 * Builds a prompt dialog from the Bundle that MessageDialog or ResultDetailDialog wrote: an
 * optional title, a padded message view with configurable gravity, and up to two buttons. After
 * the activity exists it applies the outside-touch flag. Button taps go to a
 * ResponseErrorListener, and cancellation by back key or outside touch goes to a
 * RequestErrorListener. Each listener is located through findListener, and each callback carries
 * the fragment's tag.
 */
package com.evlevio.bestpaycsclient.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 提示对话框：标题、提示内容、确认按钮与取消按钮
 */
public class SimpleDialogFragment extends BaseDialogFragment implements DialogInterface.OnClickListener
{
	/**
	 * The message and title keys are public; the rest stay package-private and are written only by
	 * builders in this package.
	 */
	public static final String messageKey = "message";
	public static final String titleKey = "title";
	static final String positiveButtonKey = "positive_button";
	static final String negativeButtonKey = "negative_button";
	static final String messageGravityKey = "message_gravity";
	static final String cancelOnTouchOutsideKey = "cancel_on_touch_outside";

	@Override
	protected AlertDialogBuilder configureBuilder(AlertDialogBuilder builder)
	{
		Bundle args = getArguments();
		CharSequence title = args.getCharSequence(titleKey);
		if (!TextUtils.isEmpty(title)) {
			builder.setTitle(title);
		}

		CharSequence message = args.getCharSequence(messageKey);
		if (!TextUtils.isEmpty(message)) {
			// Uses its own TextView as the dialog view instead of a plain message, so padding and
			// gravity can be set.
			TextView messageView = new TextView(getActivity());
			// Converts 16 dp to pixels. At density 1.5 that is 24 px on each side, and at 3.0 it
			// is 48 px.
			int padding = (int) (16 * getResources().getDisplayMetrics().density);
			messageView.setPadding(padding, padding, padding, padding);
			// Falls back to CENTER when no gravity was stored, matching MessageDialog's default.
			messageView.setGravity(args.getInt(messageGravityKey, Gravity.CENTER));
			messageView.setText(message);
			builder.setView(messageView);
		}

		CharSequence positiveText = args.getCharSequence(positiveButtonKey);
		// Each button exists only when its text is non-empty. With both texts empty the dialog has
		// no buttons, and only cancelling can close it.
		if (!TextUtils.isEmpty(positiveText)) {
			builder.setPositiveButton(positiveText, this);
		}
		CharSequence negativeText = args.getCharSequence(negativeButtonKey);
		if (!TextUtils.isEmpty(negativeText)) {
			builder.setNegativeButton(negativeText, this);
		}
		return builder;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Runs after super.onActivityCreated so getDialog is available. MessageDialog never writes
		// this key, so its dialogs use false, while ResultDetailDialog passes its own flag.
		getDialog().setCanceledOnTouchOutside(getArguments().getBoolean(cancelOnTouchOutsideKey, false));
	}

	/**
	 * 确认按钮回调onDialogConfirm，取消按钮回调onDialogCancel
	 */
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// With no listener found, the tap is not reported.
		ResponseErrorListener listener = findListener(ResponseErrorListener.class);
		if (listener == null) {
			return;
		}
		// Any value other than BUTTON_POSITIVE, such as BUTTON_NEGATIVE (-2), is reported as
		// onDialogCancel.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			listener.onDialogConfirm(getTag(), which);
		} else {
			listener.onDialogCancel(getTag(), which);
		}
	}

	/**
	 * 返回键或点击外部关闭对话框时回调onDialogError
	 */
	@Override
	public void onCancel(DialogInterface dialog)
	{
		// The super call comes first so the base class handles the cancel before the listener
		// runs.
		super.onCancel(dialog);
		RequestErrorListener listener = findListener(RequestErrorListener.class);
		if (listener != null) {
			// Reads the request code with a default of 0 when the arguments hold none.
			listener.onDialogError(getTag(), getArguments().getInt(DialogFragmentBuilder.requestCodeKey, 0));
		}
	}
}
