/*
 * Receives the downloaded image for EditRegistrationActivity on the main thread. A what-10 message
 * dismisses the "download" progress dialog and, when obj holds a Bitmap, shows it in an
 * ImageDialogFragment tagged "PICTAG".
 */
package com.evlevio.bestpaycsclient.activity.main;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.evlevio.bestpaycsclient.view.ImageDialogFragment;

final class ImageDownloadHandler2 extends Handler
{
  final EditRegistrationActivity activity;

  ImageDownloadHandler2(EditRegistrationActivity activity)
  {
    this.activity = activity;
  }

  public final void handleMessage(Message msg)
  {
    switch (msg.what) {
    case 10:
      this.activity.dismissDialog("download");
      Bitmap bitmap = (Bitmap)msg.obj;
      // A null bitmap only closes the progress dialog; every other message code is ignored.
      if (bitmap != null) {
        ImageDialogFragment dialog = ImageDialogFragment.newInstance(bitmap);
        dialog.show(this.activity.getSupportFragmentManager(), "PICTAG");
      }
      break;
    }
  }
}
