/*
 * Renders the activity's QR image view to a bitmap and saves it as a PNG in a BestPayEE folder on
 * external storage, then registers it with the media store, while a progress dialog tagged
 * "save_photo" is shown. saveImage runs in the background and returns an array with "succeed" or
 * "failure" at index 0 and the saved path or an error message at index 1. onPostExecute dismisses
 * the dialog and shows that text in a toast.
 */
package com.evlevio.bestpaycsclient.activity.twodimension;

import android.content.Intent;
import android.graphics.Bitmap;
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

import java.io.File;
import java.io.FileOutputStream;

final class SaveQrCodeTask extends AsyncTask<Void, SparseArray<Object>, Object> {

	SaveQrCodeTask(TwoDimensionProduceActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected final Object doInBackground(Void... params) {
		return saveImage();
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();

		ProgressDialogBuilder pDialogBuilder = ProgressDialogFragment
				.newBuilder(activity.getApplicationContext(),
						activity.getSupportFragmentManager()).setMessage("正在保存到相册，请稍后...")
				.setTag("save_photo");
		pDialogBuilder.show();
	}

	@Override
	protected final void onPostExecute(Object result) {
		SparseArray<Object> resultArray = (SparseArray<Object>) result;
		super.onPostExecute(resultArray);
		
		// saveImage fills index 0 on every path, so in practice only cancellation ends the
		// handling here.
		if (resultArray == null || resultArray.size() <= 0 || isCancelled()) {
			return;
		}

		activity.dismissDialog("save_photo");
		if ("succeed".equals(resultArray.get(0))) {
			String relPath = resultArray.get(1).toString();
			String uri = String.valueOf(resultArray.get(2));
			activity.showToastText(activity.getString(
					R.string.toast_save_qrcodecard_succeed, relPath));
		} else {
			String relPath = resultArray.get(1).toString();
			activity.showToastText(activity.getString(
					R.string.toast_save_qrcodecard_failure, relPath));
		}
	}
	private SparseArray<Object> saveImage() {
		SparseArray<Object> resultArray = new SparseArray<Object>();
		try {

			// With staff code S01 and a clock reading of 123 ms, the file is named QRCode_S01_123
			// and saved as QRCode_S01_123.png.
			String fileName = "QRCode_" + activity.userInfo.getStaffCode() + "_"
					+ System.currentTimeMillis();

			Bitmap qrBitmap = TwoDimensionProduceActivity.createViewBitmap(activity.qrImage);

			if (null == qrBitmap) {
				resultArray.put(0, "failure");
				resultArray.put(1, "发生了未知错误！");
			} else {

				File picturesDir = Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

				File fileDir;

				// Prefers the public Pictures directory and falls back to the external storage
				// root when Pictures does not exist.
				if (picturesDir.exists()) {
					fileDir = new File(picturesDir.getAbsolutePath()
							+ "/BestPayEE");
				} else {
					fileDir = new File(Environment.getExternalStorageDirectory()
							+ "/BestPayEE");
				}

				String romSize = "保存路径：" + fileDir.getAbsolutePath()
						+ "   AvailROMSize:" + activity.getDataFreeSpace() + " AvailSDSize:"
						+ activity.getSdFreeSpace();

				// mkdir creates only the last folder, so a missing parent makes this fail and
				// reports 创建目录失败.
				if (fileDir.exists() || fileDir.mkdir()) {

					File saveFile = new File(fileDir + File.separator
							+ fileName + ".png");

					saveFile.createNewFile();

					FileOutputStream itemFos = new FileOutputStream(saveFile);
					// Quality 100 is ignored for lossless PNG; the stream is flushed and closed
					// before the media store reads the file by its path.
					qrBitmap.compress(Bitmap.CompressFormat.PNG, 100, itemFos);
					itemFos.flush();
					itemFos.close();
					String uri = MediaStore.Images.Media.insertImage(
							activity.getContentResolver(),
							saveFile.getAbsolutePath(), fileName, "二维码名片");
					// 旧版本系统通过广播通知媒体库重新扫描图片目录
					if (Build.VERSION.SDK_INT <= 18) {
						// The cutoff at 18 keeps this broadcast off API 19 and later, where
						// ordinary apps may not send ACTION_MEDIA_MOUNTED.
						activity.sendBroadcast(new Intent(
								Intent.ACTION_MEDIA_MOUNTED, Uri
								.parse("file://" + Environment
										.getExternalStoragePublicDirectory(
												Environment.DIRECTORY_PICTURES))));
					}
					resultArray.put(0, "succeed");
					resultArray.put(1, saveFile.getAbsolutePath());
					resultArray.put(2, uri);

				} else {
					Log.w("BestPayEEClient", "创建二维码保存目录失败");
					resultArray.put(0, "failure");
					resultArray.put(1, "创建目录失败！");

				}
			}
		} catch (Exception e) {
			// Any exception, including I/O errors on the file, becomes a failure result instead of
			// propagating out of the background thread.
			resultArray.put(0, "failure");
			resultArray.put(1, "发生了未知错误！");
			e.printStackTrace();
		}

		return resultArray;
	}

	private final TwoDimensionProduceActivity activity;
}
