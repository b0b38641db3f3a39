/*
 * Subclasses supply doInBackground returning a SparseArray. The base uses AsyncTask's main-thread
 * callbacks so the dialog shown in onPreExecute is dismissed by its tag in either onPostExecute or
 * onCancelled. Because the task uses the raw AsyncTask type, the result is cast unchecked, and a
 * doInBackground returning anything else fails with ClassCastException in onPostExecute.
 */
package com.evlevio.bestpaycsclient.task;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.SparseArray;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.activity.BaseActivity;
import com.evlevio.bestpaycsclient.view.DialogBuilder;
import com.evlevio.bestpaycsclient.view.ProgressDialogBuilder;
import com.evlevio.bestpaycsclient.view.ProgressDialogFragment;

/**
 * 带进度框的异步任务：执行前显示进度框（提示文字为空时不显示），结束后关闭进度框并把结果交给
 * handleResult。结果中 0 为响应码，1 为响应信息；响应码 010054（令牌失效）时弹出 "token_invalid"
 * 对话框，由 BaseActivity 处理。
 */
public abstract class BaseProgressTask extends AsyncTask {

	/**
	 * Dereferenced in the constructors that take a resource id and again in onPostExecute and
	 * onCancelled without a null check, so it must not be null.
	 */
	protected BaseActivity activity;

	/** 进度框的tag */
	protected String progressTag;

	/** 进度框提示文字 */
	private String message;

	public BaseProgressTask(BaseActivity activity) {
		// With no message, onPreExecute shows nothing, but dismissDialog still runs later with the
		// default tag.
		this(activity, null);
	}

	public BaseProgressTask(BaseActivity activity, String message) {
		// Every task built without a tag shares "progress_default", so two such tasks running
		// together dismiss by the same tag.
		this(activity, message, "progress_default");
	}

	public BaseProgressTask(BaseActivity activity, int messageRes) {
		this(activity, activity.getString(messageRes));
	}

	public BaseProgressTask(BaseActivity activity, int messageRes, String tag) {
		this(activity, activity.getString(messageRes), tag);
	}

	public BaseProgressTask(BaseActivity activity, String message, String tag) {
		this.activity = activity;
		this.message = message;
		this.progressTag = tag;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The dialog appears only for a non-empty message; the tag set here is the one
		// onPostExecute and onCancelled dismiss by.
		if (!TextUtils.isEmpty(message)) {
			((ProgressDialogBuilder) ProgressDialogFragment.newBuilder(activity.getApplicationContext(),
					activity.getSupportFragmentManager()).setMessage(message).setTag(progressTag)).show();
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		activity.dismissDialog(progressTag);
		// onPostExecute runs on the main thread, so handleResult and its overrides may touch views
		// directly.
		handleResult((SparseArray<Object>) result);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		// AsyncTask does not call onPostExecute after a cancel, so handleResult never runs here;
		// only the dialog is closed.
		activity.dismissDialog(progressTag);
	}

	/**
	 * 处理结果，子类覆盖时先调用super
	 */
	protected void handleResult(SparseArray<Object> result) {
		// 令牌失效，提示重新登录
		if (result != null && "010054".equals(result.get(0))) {
			// Key 0 must hold the code as a String for equals to match. The message reads
			// result.get(1) followed by "（010054）", and a missing entry prints "null（010054）". The
			// buttons are handled wherever the "token_invalid" tag is listened for.
			DialogBuilder.create(activity.getApplicationContext(), activity.getSupportFragmentManager())
					.setTitle(R.string.title_token_invalid).setMessage(result.get(1) + "（010054）")
					.setPositiveButton(R.string.relogin).setNegativeButton(R.string.exit).setTag("token_invalid").show();
		}
	}
}
