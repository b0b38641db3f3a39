/*
 * Writes the QR card image to a BestPayEE folder on external storage and registers it with the
 * media store, showing a progress dialog meanwhile. onPreExecute shows a dialog tagged save_photo.
 * doInBackground re-encodes the given bytes and writes them to a new file. onPostExecute dismisses
 * the dialog by the same tag and shows a success or failure toast. The result holds a status
 * string at index 0, the file path or error text at index 1, and the media store URI at index 2.
 */
package com.evlevio.bestpaycsclient.activity.more;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.util.SparseArray;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.view.ProgressDialogBuilder;
import com.evlevio.bestpaycsclient.view.ProgressDialogFragment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

final class SaveQRCodeTask extends AsyncTask<Object, Void, Object> {
	final QRCodeCardActivity activity;

	private SaveQRCodeTask(QRCodeCardActivity qRCodeCardActivity) {
		this.activity = qRCodeCardActivity;
	}

	/**
	 * The byte parameter only selects this package-visible constructor and is never read.
	 */
	SaveQRCodeTask(QRCodeCardActivity qRCodeCardActivity, byte unused) {
		this(qRCodeCardActivity);
	}

	/**
	 * Expects the encoded image bytes as data[0]. They are decoded to a Bitmap, re-compressed as
	 * PNG at quality 100, and written to a file named QRCode_, then the staff code, an underscore
	 * and the current milliseconds, with a .jpg extension.
	 */
	private SparseArray<Object> saveImageToGallery(Object... data) {
		SparseArray<Object> result = new SparseArray<Object>();
		try {
			byte[] bytes = (byte[]) data[0];
			String fileName = "QRCode_" + activity.userInfo.getStaffCode() + "_"
					+ System.currentTimeMillis();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0,
					bytes.length);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			// Uses the public Pictures directory if it exists and otherwise the external storage
			// root, with a BestPayEE subfolder in either case.
			File imageDirectory = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			File file = null;
			if (imageDirectory.exists()) {
				file = new File(imageDirectory.getAbsolutePath() + "/BestPayEE");
			} else {
				file = new File(Environment.getExternalStorageDirectory()
						+ "/BestPayEE");
			}
			String msg = "保存路径："
					+ file.getAbsolutePath()
					+ "   AvailROMSize:"
					+ activity.getInternalAvailableSize()
					+ " AvailSDSize:"
					+ activity.getExternalAvailableSize();
			// mkdir creates only the last path level. If the folder is missing and cannot be
			// created, a failure status is returned and nothing is written.
			if (!file.exists() && !file.mkdir()) {
				Log.w("BestPayEEClient", "创建二维码保存目录失败");
				result.put(0, "failure");
				result.put(1, "创建目录失败！");
			} else {
				File qrCodeCardFile = new File(file + File.separator
						+ fileName + ".jpg");
				qrCodeCardFile.createNewFile();
				FileOutputStream fos = new FileOutputStream(qrCodeCardFile);
				fos.write(baos.toByteArray());
				fos.close();
				// insertImage adds the file to the media store and returns the new image's URI as
				// a string, or null if the insert fails.
				String imageUrl = MediaStore.Images.Media.insertImage(
						activity.getContentResolver(),
						qrCodeCardFile.getAbsolutePath(), fileName,
						"二维码名片");
				// On API 18 and below, a media-mounted broadcast for the Pictures directory makes
				// the media scanner rescan it, so the new file appears in the gallery.
				if (Build.VERSION.SDK_INT <= 18) {
					activity.sendBroadcast(new Intent(
							Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"
									+ Environment
											.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES))));
				}
				result.put(0, "succeed");
				result.put(1, qrCodeCardFile.getAbsolutePath());
				result.put(2, imageUrl);
			}
		} catch (Exception e) {
			result.put(0, "failure");
			result.put(1, "发生了未知错误！");
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return saveImageToGallery(params);
	}

	@Override
	protected final void onPostExecute(Object result) {
		@SuppressWarnings("unchecked")
		SparseArray<Object> _result = (SparseArray<Object>) result;
		super.onPostExecute(_result);
		// An empty or cancelled result returns before the progress dialog is dismissed.
		if (_result == null || _result.size() <= 0 || this.isCancelled()) {
			return;
		}
		activity.dismissDialog("save_photo");
		String statusCode = (String) _result.get(0);
		if ("succeed".equals(statusCode)) {
			String fileAbsolutePath = _result.get(1).toString();
			String imageUrl = "图片URL===>" + _result.get(2);
			activity.showToastText(activity.getString(
					R.string.toast_save_qrcodecard_succeed,
					fileAbsolutePath));
		} else {
			String statusText = _result.get(1).toString();
			activity.showToastText(activity.getString(
					R.string.toast_save_qrcodecard_failure, statusText));
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		ProgressDialogBuilder progressBuilder = ProgressDialogFragment
				.newBuilder(activity.getApplicationContext(),
						activity.getSupportFragmentManager());
		((ProgressDialogBuilder) progressBuilder.setMessage("正在保存到相册，请稍后...")
				.setTag("save_photo")).show();
	}
}
