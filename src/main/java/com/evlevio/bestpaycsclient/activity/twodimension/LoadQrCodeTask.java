/*
 * Requests a QR code for the signed-in staff member and renders it on the main thread into the
 * activity's result panel, together with the merchant name, area and an optional amount.
 * queryQrCode runs in the background and returns a SparseArray whose index 0 is a status code.
 * Only status "000000" carries the code text at index 2 and the merchant name and address at 3 and
 * 4. handleResult reads and writes the activity's fields directly, so the activity's views,
 * userInfo, savedMoney and savedDes must be set before the task runs.
 */
package com.evlevio.bestpaycsclient.activity.twodimension;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.activity.BaseActivity;
import com.evlevio.bestpaycsclient.service2.QrCodeRequests;
import com.evlevio.bestpaycsclient.entity.request.parameters.TwoDimensionCodeCreate;
import com.evlevio.bestpaycsclient.task.BaseProgressTask;
import com.evlevio.bestpaycsclient.util.CommonUtils;
import com.evlevio.bestpaycsclient.util.ResponseParser;

final class LoadQrCodeTask extends
		BaseProgressTask {

	/**
	 * 查询二维码，合并LOGO图标后显示，并设置商户信息及金额
	 * 
	 * @param activity
	 *            父活动
	 * @param baseActivity
	 *            baseInfo
	 */
	public LoadQrCodeTask(TwoDimensionProduceActivity activity, BaseActivity baseActivity) {
		super(baseActivity);
		this.activity = activity;
	}

	@Override
	protected final SparseArray<Object> doInBackground(Object... params) {
		return queryQrCode();
	}

	@Override
	protected final void handleResult(SparseArray<Object> resultStatus) {

		super.handleResult(resultStatus);
		// A null result, one with no message at index 1, or a cancelled task leaves the current
		// panel unchanged.
		if (resultStatus == null || (resultStatus.size() <= 1 || isCancelled())) {
			return;
		}

		if (((String) resultStatus.get(0)).equals("000000")) {
			String xmlResultStr = (String) resultStatus.get(2);
			if (null == xmlResultStr || "".equals(xmlResultStr)) {
				activity.switchPanel(activity.failLayout);
				return;
			}

			try {
				// The result panel is shown before rendering, so an exception below falls through
				// to the catch, which swaps in failLayout instead.
				activity.switchPanel(activity.resultLayout);
				String mName = (String) resultStatus.get(3);
				String mAddress = (String) resultStatus.get(4);

				activity.logoBitmap = ((BitmapDrawable) activity
						.getResources().getDrawable(R.drawable.yizhifu_icon))
						.getBitmap();

				Matrix matrix = new Matrix();
				float scaleWidth = 0;
				float scaleHeight = 0;
				// Scales the logo to 40 by 40 pixels whatever its source size; an 80 by 120 icon
				// gives factors 0.5 and 0.333.
				scaleWidth = 40.0F / activity.logoBitmap.getWidth();
				scaleHeight = 40.0F / activity.logoBitmap.getHeight();
			
				matrix.setScale(scaleWidth, scaleHeight);
				// The scaled bitmap replaces the original on the activity before encodeQrCode is
				// called below.
				activity.logoBitmap = Bitmap.createBitmap(activity.logoBitmap,
						0, 0, activity.logoBitmap.getWidth(),
						activity.logoBitmap.getHeight(), matrix, false);

				String qrUTF8Str = new String(xmlResultStr.getBytes(), "utf-8");

				activity.qrBitmap = activity.encodeQrCode(qrUTF8Str);

				LinearLayout.LayoutParams qrParams = (LinearLayout.LayoutParams) activity.qrImage
						.getLayoutParams();

				activity.qrImage.setImageBitmap(activity.qrBitmap);

				if (null == mName || mName.equals("")) {
					activity.merchantText.setText("未知");
				} else {
					activity.merchantText.setText(mName);
				}

				if (null == mAddress || mAddress.equals("")) {
					activity.areaText.setText("未知");
				} else {
					activity.areaText.setText(mAddress);
				}

					// A non-empty savedMoney, held in fen as the fenToYuan call shows, displays
					// the amount and drops the QR image's bottom margin; the description line is
					// hidden when savedDes is empty.
					if (!TextUtils.isEmpty(activity.savedMoney)) {
						qrParams.bottomMargin = 0;
						activity.qrImage.setLayoutParams(qrParams);
						activity.moneyText.setVisibility(View.VISIBLE);
						activity.productDesText.setVisibility(View.VISIBLE);
						activity.moneyText.setText("￥"
								+ TwoDimensionProduceActivity.formatAmount(
										CommonUtils.fenToYuan(activity.savedMoney)));
						if (!TextUtils.isEmpty(activity.savedDes)) {
							activity.productDesText.setText(activity.savedDes);
						} else {
							activity.productDesText.setVisibility(View.GONE);
						}
					} else {
						// Without an amount, a 10dp bottom margin is converted to pixels; at
						// density 2.0 that is 20 px.
						int margin = (int) (10.0F * activity
								.getResources().getDisplayMetrics().density);
						qrParams.bottomMargin = margin;
						activity.qrImage.setLayoutParams(qrParams);
						activity.moneyText.setVisibility(View.GONE);
						activity.productDesText.setVisibility(View.GONE);
					}

			} catch (Exception localException) {
				activity.switchPanel(activity.failLayout);
			}
		} else {
			activity.switchPanel(activity.failLayout);
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}

	/**
	 * 根据用户信息查询用户二维码
	 */
	private SparseArray<Object> queryQrCode() {
		SparseArray<Object> resultArray;
		resultArray = new SparseArray<Object>();

		try {
			QrCodeRequests qC = new QrCodeRequests(activity.getApplication());
			TwoDimensionCodeCreate requestParams = new TwoDimensionCodeCreate(
					activity.userInfo.getStaffCode(), activity.userInfo.getCustCode(),
					activity.savedMoney,activity.savedDes);

			String xmlResultStr = qC.generateQrCode(activity.userInfo, requestParams);

			resultArray = ResponseParser.parseXmlResponseStatus(xmlResultStr);
			if ("000000".equals(resultArray.get(0))) {
				// Only a success status is parsed further, which adds the fields handleResult
				// reads at indices 2 to 4.
				resultArray = ResponseParser.parseXmlStatus(xmlResultStr,
						resultArray);
			}

		} catch (Exception localException) {
			// Any failure yields a two-entry array whose code is not "000000", so it passes the
			// size check in handleResult and shows failLayout.
			resultArray.put(0, "091102");
			resultArray.put(1, "未知错误");
		}

		return resultArray;
	}
	

	/** 父活动 */
	private final TwoDimensionProduceActivity activity;
}
