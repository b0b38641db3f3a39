/*
 * Asks the server to open QR payment collection for the current staff member and customer, behind
 * a progress dialog that cannot be cancelled. doInBackground returns the parsed status array, or a
 * two-entry error array with code "091102" when the request or parsing throws. On status "000000",
 * handleResult starts TwoDimensionProduceActivity and finishes the opening screen; any other
 * status that carries a message shows failLayout.
 */
package com.evlevio.bestpaycsclient.activity.twodimension;

import android.content.Intent;
import android.util.SparseArray;

import com.evlevio.bestpaycsclient.activity.BaseActivity;
import com.evlevio.bestpaycsclient.entity.request.parameters.QRCodeCreate;
import com.evlevio.bestpaycsclient.service2.QrCodeRequests;
import com.evlevio.bestpaycsclient.task.BaseProgressTask;
import com.evlevio.bestpaycsclient.util.ResponseParser;
import com.evlevio.bestpaycsclient.view.ProgressDialogBuilder;
import com.evlevio.bestpaycsclient.view.ProgressDialogFragment;

final class OpenAccountTask extends
		BaseProgressTask {
	public OpenAccountTask(TwoDimensionOpenActivity activity, BaseActivity baseActivity) {
		super(baseActivity);
		this.activity = activity;
	}
	
	@Override
	protected final SparseArray<Object> doInBackground(Object... params) {
		SparseArray<Object> resultArray = new SparseArray<Object>();
		try {
			QrCodeRequests qR = new QrCodeRequests(activity.getApplication());
			QRCodeCreate requestParams = new QRCodeCreate(activity.userInfo.getStaffCode(),
					activity.userInfo.getCustCode());
			String xmlResultStr = qR.openQrCollect(activity.userInfo, requestParams);
			resultArray = ResponseParser.parseXmlResponseStatus(xmlResultStr);
		} catch (Exception e) {
			resultArray.put(0, "091102");
			resultArray.put(1, "未知错误");
		}
		return resultArray;
	}

	@Override
	protected final void handleResult(SparseArray<Object> resultStatus) {

		super.handleResult(resultStatus);
		// A null array, or one with a single entry or none, leaves the screen as it is.
		if (null != resultStatus && resultStatus.size() > 1) {
			if ("000000".equals((String) resultStatus.get(0))) {
				Intent intent=new Intent(activity,TwoDimensionProduceActivity.class);
				activity.startActivity(intent);
				activity.finish();
			} else {
			   activity.showPanel(activity.failLayout);
			}
		}
		
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		// The dialog is registered with the activity's fragment manager under the inherited
		// progressTag.
		ProgressDialogBuilder pDB = ProgressDialogFragment.newBuilder(
				activity, activity.getSupportFragmentManager()).setMessage(
				"开通中...").setTag(progressTag);
		pDB = pDB.setNotCancelable();
		pDB.show();
	}
	
	private final TwoDimensionOpenActivity activity;

}
