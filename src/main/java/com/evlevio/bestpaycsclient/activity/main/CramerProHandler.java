/*
 * Main-thread message handler for CramerProActivity: what 1 starts the upload through
 * CramerProActivity.startUpload, and what 2 reports how it ended.
 */
package com.evlevio.bestpaycsclient.activity.main;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class CramerProHandler extends Handler
{
  final CramerProActivity activity;

  CramerProHandler(CramerProActivity activity)
  {
    this.activity = activity;
  }

  public final void handleMessage(Message msg)
  {
    switch (msg.what) {
    case 2:
      this.activity.dismissDialog("tag_progress_upload");
      // On arg1 1 the screen returns result code 12 with obj's text as the RESULTID extra and
      // finishes; on arg1 3 it stays open and shows obj's text in a long toast; any other arg1
      // only closes the dialog.
      if (msg.arg1 == 1) {
        Intent intentResult = new Intent();
        intentResult.putExtra("RESULTID", msg.obj.toString());
        this.activity.setResult(12, intentResult);
        this.activity.finish();
      } else if (msg.arg1 == 3) {
        Toast.makeText(this.activity.getApplicationContext(), msg.obj.toString(), 1).show(); } break;
    case 1:
      CramerProActivity.startUpload(this.activity);
      break;
    default:
      break;
    }

    super.handleMessage(msg);
  }
}
