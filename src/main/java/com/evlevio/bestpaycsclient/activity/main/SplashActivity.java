/*
 * Startup screen that animates a loading indicator, checks the network and then either starts the
 * version check or shows a download progress dialog. onResume schedules the animation timer and
 * either shows a network dialog, which can open the wireless settings, or goes on; onPause and
 * onDestroy stop the timer and the running tasks. Dialog answers arrive in onDialogConfirm,
 * onDialogCancel and onDialogError keyed by dialog tag, and an update download runs through an
 * ApkDownloader whose listener is the SplashHandler.
 */
package com.evlevio.bestpaycsclient.activity.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.ImageView;

import com.evlevio.bestpaycsclient.BestPayApplication;
import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.activity.SimpleBaseActivity;
import com.evlevio.bestpaycsclient.task.ApkDownloader;
import com.evlevio.bestpaycsclient.util.CommonUtils;
import com.evlevio.bestpaycsclient.view.DialogBuilder;
import com.evlevio.bestpaycsclient.view.MessageDialog;

import java.io.File;
import java.util.Timer;

public class SplashActivity extends SimpleBaseActivity {
    private static final String DIALOG_TAG_OPTIONAL_UPDATE = "optional_update_dialog";
    private static final String DIALOG_TAG_MUST_UPDATE = "must_update_dialog";
    public static final String DIALOG_TAG_NET_SET_DIALOG = "NET_SET_DIALOG";
    /**
     * Request code for the wireless settings screen; onActivityResult runs its network check only
     * for this value.
     */
    private final int netSetRequestCode = 27;
    Bundle savedState;
    ProgressDialog progressDialog = null;
	BestPayApplication bestPayApplication;
	private SplashAnimationHandler splashHandler;
	ImageView loadingIndicator;
	private Timer timer;
	private SplashHandler downloadListener;
	private VersionUpdateCheckTask versionCheckTask;
	private StaffCodeVerifyTask updateDownloadTask; // 更新任务
	String updateMessage = "是否进行更新？";
	String updateUrl = "";
	String updateVersion = "";
	boolean updateDialogShown = false;
	Long updateTaskId = 1L;
	int retryCount = 0;
	boolean updateChecked = false; // 是否已进行版本更新检查

	public SplashActivity() {
		savedState = new Bundle();
	}

	/**
	 * Any running update task is cancelled before a new StaffCodeVerifyTask starts with the staff
	 * code, so the field only ever holds the newest task.
	 */
	final void startUpdate() {
		String staffCode = getStaffCode();
		cancelUpdateTask();
		updateDownloadTask = new StaffCodeVerifyTask(this);
		updateDownloadTask.execute(staffCode);
	}

	private void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	private void cancelQueryTask() {
		if (versionCheckTask != null) {
			versionCheckTask.cancel(true);
			versionCheckTask = null;
		}
	}

	void markUpdateDialogShown() {
		updateDialogShown = true;
	}

	private void cancelUpdateTask() {
		if (updateDownloadTask != null) {
			updateDownloadTask.cancel(true);
			updateDownloadTask = null;
		}
	}

	void startMainActivity() {
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}

	void startLoginActivity() {
		startActivity(new Intent(this, LoginActivity.class));
		finish();
	}

	@Override
	public final void onDialogConfirm(String tag, int button) {
		super.onDialogConfirm(tag, button);
		// Confirming either update dialog starts the download from updateUrl and shows a progress
		// dialog; the two cases differ only in the cancel listener attached to it.
		if (DIALOG_TAG_OPTIONAL_UPDATE.equals(tag)) {
			ApkDownloader apkDownloader = new ApkDownloader(this,
					downloadListener);
			apkDownloader.download(updateUrl);
			ProgressDialog pDialog = new ProgressDialog(this);
			pDialog.setMessage("准备下载中");
			progressDialog = pDialog;
			progressDialog.show();
			progressDialog
					.setOnCancelListener(new SplashBackCancelListener(this));
		} else if (DIALOG_TAG_MUST_UPDATE.equals(tag)) {
			ApkDownloader apkDownloader = new ApkDownloader(this,
					downloadListener);
			apkDownloader.download(updateUrl);
			ProgressDialog pDialog = new ProgressDialog(this);
			pDialog.setMessage("准备下载中");
			progressDialog = pDialog;
			progressDialog.show();
			progressDialog
					.setOnCancelListener(new SplashDialogCancelListener(this));
		} else if (DIALOG_TAG_NET_SET_DIALOG.equals(tag)) {
			// The settings screen is started for a result so onActivityResult can check the
			// network again when the user returns.
			Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
			startActivityForResult(intent, netSetRequestCode);
		}
	}

	@Override
	public final void onDialogCancel(String tag, int button) {
		super.onDialogCancel(tag, button);
		// Declining the optional update goes on with startUpdate, while declining the must-update
		// or network dialog closes the splash screen.
		if (DIALOG_TAG_OPTIONAL_UPDATE.equals(tag)) {
			startUpdate();
		} else if (DIALOG_TAG_MUST_UPDATE.equals(tag)) {
			finish();
		} else if (DIALOG_TAG_NET_SET_DIALOG.equals(tag)) {

			finish();
		}
	}

	@Override
	public final void onDialogError(String tag, int button) {
		super.onDialogError(tag, button);
		if (DIALOG_TAG_OPTIONAL_UPDATE.equals(tag)) {
			startUpdate();
		}
	}

	/**
	 * 安装已下载的更新包。
	 */
	public final void initActionBar() {

		// Opens the downloaded package at ApkDownloader.getApkPath with the package-archive MIME
		// type so the system installer can take it, then closes the splash screen.
		Intent i = new Intent();
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setAction(Intent.ACTION_VIEW);
		String appPath = ApkDownloader.getApkPath(this);
		i.setDataAndType(Uri.fromFile(new File(appPath)),
				"application/vnd.android.package-archive");
		startActivity(i);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The network dialog is dismissed for any result, before the request code is checked.
		dismissDialog(DIALOG_TAG_NET_SET_DIALOG);
		new StringBuilder(String.valueOf(resultCode))
				.append("========================resultCode===============================" + netSetRequestCode)
				.toString();
		if (requestCode == netSetRequestCode) {
			ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			int type = -1; // 类型
			if (cm != null) {

				NetworkInfo ni = cm.getActiveNetworkInfo();

				// The type becomes 2 for WIFI, 1 for a type name equal to or containing MOBILE or
				// mobile, -1 when no network is available, and -2 for any other type or a missing
				// ConnectivityManager.
				if (ni == null || (!ni.isAvailable())) {
					type = -1;
				} else {
					String extraInfo = ni.getExtraInfo();

					String info = "XYZ_NetInfo_netWork:" + extraInfo + "|"
							+ ni.getTypeName();

					if ("WIFI".equalsIgnoreCase(ni.getTypeName())) {
						type = 2;
					} else if ("MOBILE".equalsIgnoreCase(ni.getTypeName())) {
						type = 1;
					} else if (ni.getTypeName().contains("MOBILE")
							|| ni.getTypeName().contains("mobile")) {
						type = 1;
					} else {
						type = -2;
					}

				}
			} else {
				type = -2;
			}

			// Only a positive type, a Wi-Fi or mobile network, dismisses the dialog here; onResume
			// runs after this and repeats the connection check.
			if (type > 0) {
				dismissDialog(DIALOG_TAG_NET_SET_DIALOG);
			}

		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		bestPayApplication = (BestPayApplication) getApplication();
		loadingIndicator = (ImageView) findViewById(R.id.loadingIndicator);
		splashHandler = new SplashAnimationHandler(this);
		downloadListener = new SplashHandler(this);
	}

	@Override
	protected void onDestroy() {
		cancelQueryTask();
		cancelUpdateTask();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		cancelTimer();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SplashAnimationHandler handler = splashHandler;
		// The animation timer fires every 500 ms after a 500 ms delay; the old timer is cancelled
		// first so a second onResume does not leave two timers running.
		cancelTimer();
		timer = new Timer();
		timer.schedule(new SplashAnimationTimerTask(this, handler), 500, 500);

		dismissDialog(DIALOG_TAG_NET_SET_DIALOG);
		boolean result = CommonUtils.isNetworkConnected(this);
		// Without a connection the animation stops and the network dialog is shown; its tag routes
		// the answer to the dialog callbacks above.
		if (result == false) {
			cancelTimer();
			//网络问题提示
			MessageDialog md = DialogBuilder
					.createBuilder(this, getSupportFragmentManager())
					.setTitle("网络提示")
					.setMessage("很抱歉，当前您的网络请求超时!")
					.setTag(DIALOG_TAG_NET_SET_DIALOG);
			// 设置按钮并显示对话框
			md.setPositiveButton(R.string.net_set).setNegativeButton(R.string.cancel).show();
		} else {
			// When both unlockCount and lockCount equal 1 only a progress dialog is shown;
			// otherwise, while updateChecked is false, a fresh version check replaces any earlier
			// one.
			if (BestPayApplication.unlockCount == 1
					&& BestPayApplication.lockCount == 1) {
				ProgressDialog pDialog = new ProgressDialog(this);
				pDialog.setMessage("正在下载，请稍后...");
				progressDialog = pDialog;
				pDialog.setOnCancelListener(new SplashDismissCancelListener(
						this));
				pDialog.show();
			} else if (!updateChecked) {
				cancelQueryTask();
				versionCheckTask = new VersionUpdateCheckTask(this);
				versionCheckTask.execute();
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
}
