/*
 * Dialog button handler that only dismisses the order detail dialog fragment it was built with.
 */
package com.evlevio.bestpaycsclient.activity.account.orderquery;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
  final OrderDetailDialog fragment;

  ConfirmClickListener(OrderDetailDialog fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    fragment.dismiss();
  }
}
