/*
 * Dialog fragment that shows an optional title, plus an optional message inflated into a custom
 * layout, and reports cancellation as an error. onActivityCreated requires arguments and settles
 * the request code. It takes the code from the target fragment when there is one, and otherwise
 * from the arguments. onCancel then passes the tag and that code to a RequestErrorListener found
 * on the target fragment or, when there is no target, on the activity.
 */
package com.evlevio.bestpaycsclient.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evlevio.bestpaycsclient.R;

public class ProgressDialogFragment extends BaseDialogFragment
{
	protected static String messageKey = "message";
	protected static String titleKey = "title";
	
	protected int requestCode;
	
	public static ProgressDialogBuilder newBuilder(Context context, FragmentManager fragmentManager) {
		return new ProgressDialogBuilder(context, fragmentManager);
	}
	
	@Override
	protected final AlertDialogBuilder configureBuilder(AlertDialogBuilder builder)
	{
		String title = getArguments().getString(titleKey);
		// A null or empty title leaves the builder's title untouched.
		if (!TextUtils.isEmpty(title)) {
			builder.setTitle(title);
		}
		
		String message = getArguments().getString(messageKey);
		if (!TextUtils.isEmpty(message)) {
			View view = getActivity().getLayoutInflater().inflate(R.layout.custom_progress_dialog, null);
			TextView textView = (TextView)view.findViewById(R.id.textMessage);
			textView.setText(message);
			builder.setView(view);
		}
		
		return builder;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		
		if (getArguments() == null) {
			throw new IllegalArgumentException("use ProgressDialogBuilder to construct this dialog");
		} else {
			if (getTargetFragment() != null) {
				requestCode = getTargetRequestCode();
			} else {
				// Falls back to 0 when the arguments hold no request code.
				requestCode = getArguments().getInt(DialogFragmentBuilder.requestCodeKey, 0);
			}
		}
	}
	
	@Override
	public void onCancel(DialogInterface dialog)
	{
		super.onCancel(dialog);
		
		RequestErrorListener listener = null;
		Fragment targetFragment = getTargetFragment();
		// Once a target fragment is set, the activity is never consulted, so a target that is not
		// a RequestErrorListener means no callback fires.
		if (targetFragment != null) {
			if (targetFragment instanceof RequestErrorListener) {
				listener = (RequestErrorListener)targetFragment;
			}
		} else {
			if (getActivity() instanceof RequestErrorListener) {
				listener = (RequestErrorListener)getActivity();
			}
		}
		
		if (listener != null) {
			listener.onDialogError(getTag(), requestCode);
		}
	}
}
