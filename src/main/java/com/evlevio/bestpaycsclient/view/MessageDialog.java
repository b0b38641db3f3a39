/*
 * Collects a prompt dialog's title, message, button texts and message alignment through chainable
 * setters and packs them into the argument Bundle that SimpleDialogFragment reads when it builds
 * the dialog. The fragment class is handed to DialogFragmentBuilder in the constructor, and
 * createArguments is the only place the stored values leave the builder. Every setter only stores
 * a value and returns this, so setters can be chained in any order and the last value set wins.
 * The int overloads resolve a string resource through the inherited context at the moment they are
 * called.
 */
package com.evlevio.bestpaycsclient.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;

/**
 * 提示对话框的构建类，显示为SimpleDialogFragment
 */
public class MessageDialog extends DialogFragmentBuilder
{
	/**
	 * A null or empty text means SimpleDialogFragment leaves that part out: no title, no message
	 * view, or no button.
	 */
	private CharSequence title;
	private CharSequence message;
	private CharSequence positiveText;
	private CharSequence negativeText;
	/**
	 * Matches the default SimpleDialogFragment uses when the key is absent, so an untouched
	 * builder and a missing key give the same centred text.
	 */
	private int messageGravity = Gravity.CENTER;

	/**
	 * Protected so subclasses such as ResultDetailDialog can preset texts in their own
	 * constructors.
	 */
	protected MessageDialog(Context context, FragmentManager fragmentManager) {
		super(context, fragmentManager, SimpleDialogFragment.class);
	}

	@Override
	protected DialogFragmentBuilder asBuilder() {
		return this;
	}

	@Override
	protected Bundle createArguments()
	{
		Bundle args = new Bundle();
		// Nulls are written as they are; the fragment's TextUtils.isEmpty checks treat them the
		// same as empty text.
		args.putCharSequence(SimpleDialogFragment.titleKey, title);
		args.putCharSequence(SimpleDialogFragment.messageKey, message);
		args.putCharSequence(SimpleDialogFragment.positiveButtonKey, positiveText);
		args.putCharSequence(SimpleDialogFragment.negativeButtonKey, negativeText);
		args.putInt(SimpleDialogFragment.messageGravityKey, messageGravity);
		return args;
	}

	public MessageDialog setTitle(int titleId) {
		// Uses getText rather than getString, so styled spans in the resource are kept.
		return setTitle(context.getText(titleId));
	}

	public MessageDialog setTitle(CharSequence title) {
		this.title = title;
		return this;
	}

	public MessageDialog setMessage(int messageId) {
		return setMessage(context.getText(messageId));
	}

	public MessageDialog setMessage(CharSequence message) {
		this.message = message;
		return this;
	}

	/**
	 * 提示内容的对齐方式，默认居中
	 */
	public MessageDialog setMessageGravity(int gravity) {
		messageGravity = gravity;
		return this;
	}

	public MessageDialog setPositiveButtonText(int textId) {
		return setPositiveButtonText(context.getText(textId));
	}

	public MessageDialog setPositiveButtonText(CharSequence text) {
		positiveText = text;
		return this;
	}

	public MessageDialog setNegativeButtonText(int textId) {
		return setNegativeButtonText(context.getText(textId));
	}

	public MessageDialog setNegativeButtonText(CharSequence text) {
		negativeText = text;
		return this;
	}

	/**
	 * 只显示确认按钮
	 */
	public MessageDialog setSingleButton() {
		// Only clears the negative text; a later setNegativeButtonText call brings the second
		// button back, so call this last.
		negativeText = null;
		return this;
	}

	/**
	 * Narrows the return type so a chain can go on with MessageDialog setters after setting the
	 * tag.
	 */
	@Override
	public MessageDialog setTag(String tag) {
		super.setTag(tag);
		return this;
	}

	@Override
	public MessageDialog setNotCancelable() {
		super.setNotCancelable();
		return this;
	}


	// The setters below are the ones above under the other names their callers use.

	public MessageDialog setTitleRes(int titleId) {
		return setTitle(titleId);
	}

	/**
	 * String overloads forward to the CharSequence setters, so both paths store into the same
	 * field.
	 */
	public MessageDialog setTitleText(String title) {
		return setTitle(title);
	}

	public MessageDialog titleText(String title) {
		return setTitle(title);
	}

	public MessageDialog message(String message) {
		return setMessage(message);
	}

	public MessageDialog setPositiveButton(int textId) {
		return setPositiveButtonText(textId);
	}

	public MessageDialog confirmRes(int textId) {
		return setPositiveButtonText(textId);
	}

	public MessageDialog setNegativeButton(int textId) {
		return setNegativeButtonText(textId);
	}

	public MessageDialog tag(String tag) {
		return setTag(tag);
	}
}
