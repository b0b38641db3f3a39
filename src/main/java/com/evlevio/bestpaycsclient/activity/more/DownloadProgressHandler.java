/*
 * Turns download messages into updates on the AboutActivity progress dialog and the shared
 * BestPayApplication counters, running on the thread whose looper it was created on. The activity
 * is held weakly, so messages that arrive after it has been collected are dropped. Progress
 * messages set lockCount to 1. Completion, failure and the 9052703 message set both counters back
 * to 0, and that lets UpdateCheckTask show its update dialog again.
 */
package com.evlevio.bestpaycsclient.activity.more;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.evlevio.bestpaycsclient.BestPayApplication;

import java.lang.ref.WeakReference;

/**
 * 下载处理程序。
 */
 final class DownloadProgressHandler extends Handler {
	private WeakReference<AboutActivity> activityRef;

	public DownloadProgressHandler(AboutActivity activity) {
		activityRef = new WeakReference<AboutActivity>(activity);
	}

	@Override
	public final void handleMessage(Message msg) {
		AboutActivity activity = activityRef.get();

		if (activity == null) {
			
		} else {
			switch (msg.what) {
			case 9052705:
				BestPayApplication.lockCount = 1;
				
				activity.versionCode = (Long) msg.obj;
				activity.retryCount = msg.arg1;
				
				
				// obj carries the total size and arg1 the downloaded amount, both in bytes. For
				// example, 5242880 and 2621440 show 5.00M, 2.50M and 50%.
				activity.progressDialog.setMessage(
						"文件总大小:"
								+ String.format("%.2f",
										activity.versionCode / 1024.0F
												/ 1024.0F)
								+ "M \n当前已下载:"
								+ String.format("%.2f",
										activity.retryCount / 1024.0F
												/ 1024.0F)
								+ "M \n当前总进度:"
								+ (int) (activity.retryCount / (float) activity.versionCode * 100.0F)
								+ "%");
				break;
			case 9052701:
				BestPayApplication.lockCount = 0;
				BestPayApplication.unlockCount = 0;
				
				activity.progressDialog.cancel();
				activity.installApk();
				break;
			case 9052703:
				BestPayApplication.lockCount = 0;
				BestPayApplication.unlockCount = 0;
				break;
			case 9052704:
				Toast.makeText(activity, "连接服务器出现异常!",
						0).show();
				
				activity.progressDialog.cancel();

				BestPayApplication.lockCount = 0;
				BestPayApplication.unlockCount = 0;
				break;
			default:
				super.handleMessage(msg);
			}
		}
	}
}
