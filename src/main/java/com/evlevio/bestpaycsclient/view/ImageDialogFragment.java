/*
 * Shows one bitmap as the dialog's custom view, passing the bitmap through the fragment arguments
 * as a Parcelable.
 */
package com.evlevio.bestpaycsclient.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * 显示一张图片的对话框
 */
public class ImageDialogFragment extends BaseDialogFragment
{
	private static final String bitmapKey = "bitmap";

	public static ImageDialogFragment newInstance(Bitmap bitmap) {
		ImageDialogFragment fragment = new ImageDialogFragment();
		Bundle args = new Bundle();
		args.putParcelable(bitmapKey, bitmap);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected AlertDialogBuilder configureBuilder(AlertDialogBuilder builder) {
		// A new ImageView is made each time the dialog is built, filled from the bitmap stored by
		// newInstance.
		ImageView imageView = new ImageView(getActivity());
		// Adjusting view bounds keeps the bitmap's aspect ratio when the view is sized.
		imageView.setAdjustViewBounds(true);
		imageView.setImageBitmap((Bitmap) getArguments().getParcelable(bitmapKey));
		return builder.setView(imageView);
	}
}
