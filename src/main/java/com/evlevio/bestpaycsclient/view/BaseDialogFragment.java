/*
 * Builds each dialog by handing a fresh AlertDialogBuilder to the subclass's configureBuilder and
 * creating the result; findListener picks which object receives the subclass's callbacks.
 */
package com.evlevio.bestpaycsclient.view;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

/**
 * 对话框Fragment基类，子类通过configureBuilder设置对话框内容
 */
public abstract class BaseDialogFragment extends DialogFragment
{
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// getActivity supplies the builder's context, so the fragment must be attached when this
		// runs.
		return configureBuilder(new AlertDialogBuilder(getActivity())).create();
	}

	protected abstract AlertDialogBuilder configureBuilder(AlertDialogBuilder builder);

	/**
	 * The target fragment answers when it has one; otherwise the activity. Null when the one asked
	 * does not implement the listener type.
	 */
	final <T> T findListener(Class<T> type) {
		Fragment targetFragment = getTargetFragment();
		Object host = targetFragment != null ? targetFragment : getActivity();
		// isInstance also rejects a null host, giving null instead of throwing.
		return type.isInstance(host) ? type.cast(host) : null;
	}
}
