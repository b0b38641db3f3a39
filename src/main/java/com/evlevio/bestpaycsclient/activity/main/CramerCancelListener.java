/*
 * Dialog button handler that closes the dialog, sets result code 0 (Activity.RESULT_CANCELED) on
 * CramerProActivity and finishes it, so the caller receives a cancellation.
 */
package com.evlevio.bestpaycsclient.activity.main;

import android.content.DialogInterface;

final class CramerCancelListener
  implements DialogInterface.OnClickListener
{
  final CramerProActivity activity;

  CramerCancelListener(CramerProActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    this.activity.setResult(0);
    this.activity.finish();
  }
}
