/*
 * Requests a QR code image for the card screen, caches it in preferences and displays it.
 * onPreExecute switches to the loading layout, and generateQRCode runs in the background.
 * handleResult then either decodes the bytes into the image view or shows the recreate layout for
 * any other status.
 */
package com.evlevio.bestpaycsclient.activity.more;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;
import android.util.SparseArray;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.activity.BaseActivity;
import com.evlevio.bestpaycsclient.entity.request.parameters.QRCodeCreate;
import com.evlevio.bestpaycsclient.service2.QrCodeRequestBuilder;
import com.evlevio.bestpaycsclient.task.BaseProgressTask;
import com.evlevio.bestpaycsclient.util.ResponseParser;

final class QRCodeLoadTask extends BaseProgressTask {
	final QRCodeCardActivity activity;

	public QRCodeLoadTask(QRCodeCardActivity qRCodeCardActivity,
			BaseActivity baseActivity) {
		super(baseActivity);
		this.activity = qRCodeCardActivity;
	}

	/**
	 * Expects a QRCodeCreate as data[0]. The status is read with the XML response parser. On
	 * success the image bytes go to index 2 and are also saved, Base64-encoded, under qrcode_card
	 * in the activity's preferences. If no bytes come back, the result is turned into an error
	 * status.
	 */
	private SparseArray<Object> generateQRCode(Object... data) {
		SparseArray<Object> result = new SparseArray<Object>();
		try {
			QRCodeCreate requestParameter = (QRCodeCreate) data[0];
			QrCodeRequestBuilder requestBuilder = new QrCodeRequestBuilder(
					activity.getApplicationContext());
			String jsonResponse = requestBuilder.generateQrCode(
					requestBuilder.getUserInfo(), requestParameter);
			result = ResponseParser.parseXmlResponseStatus(jsonResponse);
			Object statusCode = result.get(0);
			if ("000000".equals(statusCode)) {
				byte[] bytes = ResponseParser
						.parseBarCodeData(jsonResponse);
				if (bytes != null) {
					result.put(2, bytes);
					activity.preferences
							.edit()
							.putString(
									"qrcode_card",
									Base64.encodeToString(bytes,
											Base64.DEFAULT)).commit();
				} else {
					result.put(0, "091101");
					result.put(1, "数据返回错误");
				}
			}
		} catch (Exception e) {
			Log.e("BestPayEEClient", e.getMessage(), e);
			// Any exception, including a wrong argument type, replaces the result with the generic
			// error pair.
			result.put(0, "091102");
			result.put(1, "未知错误");
		}
		return result;
	}

	@Override
	protected final void handleResult(SparseArray<Object> result) {
		super.handleResult(result);
		// A cancelled task, or a result with fewer than two entries, returns early, so the loading
		// layout set in onPreExecute stays visible.
		if (result == null || result.size() <= 1 || this.isCancelled()) {
			return;
		}
		String statusCode = (String) result.get(0);
		if ("000000".equals(statusCode)) { // 调用接口成功
			activity.qrBytes = (byte[]) result.get(2);
			Bitmap bitmap = BitmapFactory.decodeByteArray(activity.qrBytes,
					0, activity.qrBytes.length);
			activity.qrImage.setImageBitmap(bitmap);
			QRCodeCardActivity.showLayout(activity,
					R.id.laytQRCode);
		} else {
			QRCodeCardActivity.showLayout(activity,
					R.id.laytRecreateQRCode);
		}
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return generateQRCode(params);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		QRCodeCardActivity.showLayout(activity,
				R.id.laytLoading);
	}
}
