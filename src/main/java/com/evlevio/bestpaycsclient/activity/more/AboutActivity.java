/*
 * Shows the app version and runs the update download. The confirm button is wired to
 * AboutRefreshClickListener. When either update dialog is confirmed, the APK at apkPath is
 * downloaded through ApkDownloader, with this activity's DownloadProgressHandler attached. A
 * ProgressDialog is kept in progressDialog while that runs, and installApk hands the downloaded
 * file to the system package installer.
 */
package com.evlevio.bestpaycsclient.activity.more;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.util.SparseArrayCompat;
import android.widget.Button;
import android.widget.TextView;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.activity.BaseActivity;
import com.evlevio.bestpaycsclient.task.ApkDownloader;
import com.evlevio.bestpaycsclient.util.CommonUtils;

import java.io.File;

public class AboutActivity extends BaseActivity {

	private TextView versionText;
	private Button confirmButton;
	ProgressDialog progressDialog = null;
	Bundle extras = new Bundle();
	String updatePrompt = "是否进行更新？";
	String updateNote = "";
	String apkPath = "";
	boolean updateStarted = false;
	AsyncTask<Object, Object, Object> checkTask = null;
	Long versionCode = 1L;
	int retryCount = 0;
	private DownloadProgressHandler updateChecker;

	/**
	 * A static setter so other classes in the package can mark the update as started.
	 */
	static void setUpdateStarted(AboutActivity activity) {
		activity.updateStarted = true;
	}

	/**
	 * 更新确认对话框
	 */
	@Override
	public final void onDialogConfirm(String tag, int which) {
		super.onDialogConfirm(tag, which);

		// Optional and forced updates download the same way; they differ only in the cancel
		// listener attached to the progress dialog.
		if ("optional_update_dialog".equals(tag)) {
			new ApkDownloader(this, this.updateChecker).download(this.apkPath);

			ProgressDialog dialog = new ProgressDialog(this);
			dialog.setMessage("准备下载中");
			// The dialog is kept in the field so it can still be reached after this method
			// returns.
			this.progressDialog = dialog;
			dialog.show();
			dialog.setOnCancelListener(new AboutCancelListener(this));
		} else if ("must_update_dialog".equals(tag)) {
			new ApkDownloader(this, this.updateChecker).download(this.apkPath);

			ProgressDialog dialog = new ProgressDialog(this);
			dialog.setMessage("准备下载中");
			this.progressDialog = dialog;
			dialog.show();
			dialog.setOnCancelListener(new AboutCancelListener2(this));
		}
	}

	public final void installApk() {
		Intent intent = new Intent();
		// FLAG_ACTIVITY_NEW_TASK lets the installer screen open as its own task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		// The path comes from ApkDownloader.getApkPath, not from the apkPath field that was used
		// to start the download.
		String apkPath = ApkDownloader.getApkPath(this);
		Uri data = Uri.fromFile(new File(apkPath));
		intent.setDataAndType(data, "application/vnd.android.package-archive");
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_about);
		// Created before any dialog can be confirmed, because onDialogConfirm passes it to every
		// ApkDownloader.
		this.updateChecker = new DownloadProgressHandler(this);

		versionText = (TextView) findViewById(R.id.tv_versionCode);
		versionText.setText("当前版本："
				+ CommonUtils.getAppVersionName(AboutActivity.this));
		confirmButton = (Button) findViewById(R.id.btn_confirm);
		confirmButton.setOnClickListener(new AboutRefreshClickListener(this));
	}

}
