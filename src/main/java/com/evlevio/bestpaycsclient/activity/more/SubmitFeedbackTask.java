/*
 * Posts one chat message through FetchFeedbackTask.sendRequest with flag "send", then applies the
 * reply with the same showMessages used on connect.
 */
package com.evlevio.bestpaycsclient.activity.more;

import android.util.SparseArray;

import com.evlevio.bestpaycsclient.activity.BaseActivity;
import com.evlevio.bestpaycsclient.task.BaseProgressTask;

/**
 * 向在线客服发送一条消息。参数：发送时间，消息内容。
 */
public final class SubmitFeedbackTask extends BaseProgressTask {

	final KefuActivity activity;

	public SubmitFeedbackTask(KefuActivity paramActivity,
			BaseActivity paramBaseActivity, String paramString) {
		super(paramBaseActivity, paramString);

		activity = paramActivity;
	}

	@Override
	protected final void handleResult(SparseArray<Object> result) {
		super.handleResult(result);
		// 发送成功后清空输入框，服务器返回的对话记录中已包含这条消息
		if (FetchFeedbackTask.showMessages(activity, result)) {
			activity.messageInput.setText("");
		}
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		// params[0] becomes mid and params[1] the content, so callers must pass time then text; a
		// null entry throws.
		return FetchFeedbackTask.sendRequest(activity, "send",
				params[1].toString(), params[0].toString());
	}
}
