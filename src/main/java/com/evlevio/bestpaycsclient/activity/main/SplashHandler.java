/*
 * Turns background messages into UI changes on SplashActivity. It holds the activity only through
 * a WeakReference, so a pending message does not keep a finished activity alive; once the activity
 * is collected, messages are dropped. Codes 9052701, 9052703 and 9052704 clear
 * BestPayApplication's lockCount and unlockCount, while 9052705 sets unlockCount to 1 and updates
 * the download progress text.
 */
package com.evlevio.bestpaycsclient.activity.main;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.evlevio.bestpaycsclient.BestPayApplication;

import java.lang.ref.WeakReference;

final class SplashHandler extends Handler
{
  private WeakReference<SplashActivity> activityRef;

  public SplashHandler(SplashActivity activity)
  {
    this.activityRef = new WeakReference<SplashActivity>(activity);
  }

  @Override
  public final void handleMessage(Message msg)
  {
    SplashActivity activity = (SplashActivity)this.activityRef.get();
    if (activity != null) {
      switch (msg.what) {
      case 9052703:
        BestPayApplication.unlockCount = 0;
        BestPayApplication.lockCount = 0;

        // If the update dialog has already been shown, the splash screen closes; otherwise
        // startUpdate runs.
        if (activity.updateDialogShown) {
          activity.finish();
        }else
          activity.startUpdate();
        break;
      case 9052704:
        Toast.makeText(activity, "连接服务器出现异常!", 0).show();
        // Unlike 9052703, this path shows a short toast and cancels the progress dialog before
        // choosing between finish and startUpdate.
        activity.progressDialog.cancel();
        BestPayApplication.unlockCount = 0;
        BestPayApplication.lockCount = 0;
        if (activity.updateDialogShown) {
          activity.finish();
        } else {
          activity.startUpdate();
        }
        break;
      case 9052701:
        BestPayApplication.unlockCount = 0;
        BestPayApplication.lockCount = 0;
        activity.progressDialog.cancel();

        activity.initActionBar();
        break;
      case 9052705:
        // download progress: obj carries the total size, arg1 the bytes received so far
        BestPayApplication.unlockCount = 1;
        activity.updateTaskId = (Long)msg.obj;

        activity.retryCount = msg.arg1;
        // Example: obj 2097152 and arg1 1048576 give "2.00M", "1.00M" and 50%; the int cast
        // truncates the percentage.
        activity.progressDialog.setMessage("文件总大小:"+String.format("%.2f", new Object[] { Float.valueOf(activity.updateTaskId.longValue() / 1024.0F / 1024.0F) })+"M " + "\n当前已下载:" + 
          String.format("%.2f", new Object[] { Float.valueOf(activity.retryCount / 1024.0F / 1024.0F) }) + "M " + "\n当前总进度:" + 
          (int)((float)activity.retryCount / activity.updateTaskId.longValue() * 100.0F) + "%");
        break;
      default:
        super.handleMessage(msg);
      }
    }
  }
}
