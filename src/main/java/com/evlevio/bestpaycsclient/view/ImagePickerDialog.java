/*
 * Shows a title with a choose button and a cancel button; choosing starts CramerProActivity from
 * the hosting activity with the request code stored by newInstance.
 */
package com.evlevio.bestpaycsclient.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.evlevio.bestpaycsclient.activity.main.CramerProActivity;

/**
 * 上传证件照片的对话框：确认后打开上传页面，上传结果以请求码返回给页面的onActivityResult
 */
public class ImagePickerDialog extends BaseDialogFragment implements DialogInterface.OnClickListener
{
	/**
	 * @param requestCode 上传页面返回结果时的请求码
	 */
	public static ImagePickerDialog newInstance(int requestCode) {
		ImagePickerDialog dialog = new ImagePickerDialog();
		Bundle args = new Bundle();
		// Stored under the shared requestCodeKey so it survives the fragment being recreated and
		// is read back in onClick.
		args.putInt(DialogFragmentBuilder.requestCodeKey, requestCode);
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	protected AlertDialogBuilder configureBuilder(AlertDialogBuilder builder) {
		// This fragment is the positive button's listener; the cancel button passes null and runs
		// nothing of its own.
		return builder.setTitle("上传证件照片")
				.setPositiveButton("选择图片", this)
				.setNegativeButton("取消", null);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Started from the activity so the result comes back with this request code.
		getActivity().startActivityForResult(new Intent(getActivity(), CramerProActivity.class),
				getArguments().getInt(DialogFragmentBuilder.requestCodeKey));
	}
}
