/*
 * Handles the refund button of the order detail dialog. It closes the dialog, then opens the
 * payment password screen with a refund title and prompt, and waits for the result under request
 * code 21.
 */
package com.evlevio.bestpaycsclient.activity.account.orderquery;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.evlevio.bestpaycsclient.activity.main.PasswordInputActivity;

final class RefundClickListener implements DialogInterface.OnClickListener {
  final OrderDetailDialog fragment;

  RefundClickListener(OrderDetailDialog fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // The dialog is dismissed first, and the host activity is still read from the fragment
    // afterwards to start the password screen.
    fragment.dismiss();

    Intent intent = new Intent(fragment.getActivity(), PasswordInputActivity.class);
    Bundle extras = new Bundle();
    extras.putString("title", "二维码支付退款");
    extras.putString("reason", "请输入支付密码...");
    intent.putExtras(extras);
    // 退款支付密码输入的请求码
    fragment.getActivity().startActivityForResult(intent, 21);
  }

}
