/*
 * Dialog button handler that only closes the dialog; CramerProActivity keeps running and its
 * result is left unchanged.
 */
package com.evlevio.bestpaycsclient.activity.main;

import android.content.DialogInterface;

final class DismissClickListener
  implements DialogInterface.OnClickListener
{
  final CramerProActivity activity;

  DismissClickListener(CramerProActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
