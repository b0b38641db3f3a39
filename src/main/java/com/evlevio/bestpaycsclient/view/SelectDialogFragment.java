/*
 * Builds a single-choice list dialog from the Bundle a SelectDialogBuilder wrote. On any row tap
 * it reports the chosen index, with the fragment's tag, to the DialogResultListener that
 * findListener locates, and then closes itself.
 */
package com.evlevio.bestpaycsclient.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * 单选列表对话框，选中一项后关闭并回调DialogResultListener
 */
public class SelectDialogFragment extends BaseDialogFragment implements DialogInterface.OnClickListener
{
	static final String titleKey = "title";
	static final String itemsKey = "items";
	static final String checkedItemKey = "checked_item";

	@Override
	protected AlertDialogBuilder configureBuilder(AlertDialogBuilder builder)
	{
		Bundle args = getArguments();
		CharSequence title = args.getCharSequence(titleKey);
		// An empty or missing title leaves the dialog without a title bar text rather than showing
		// an empty one.
		if (!TextUtils.isEmpty(title)) {
			builder.setTitle(title);
		}
		builder.params.items = args.getStringArray(itemsKey);
		// Defaults to -1 when the key is absent, which leaves no row checked.
		builder.params.checkedItem = args.getInt(checkedItemKey, -1);
		builder.params.isSingleChoice = true;
		builder.params.onClickListener = this;
		return builder;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// With no listener found, the tap is not reported, but the dialog is still dismissed
		// below.
		DialogResultListener listener = findListener(DialogResultListener.class);
		if (listener != null) {
			listener.onDialogItemSelected(getTag(), which);
		}
		// Dismissing on every tap means one tap both selects and closes; no confirm button is
		// configured.
		dismiss();
	}
}
