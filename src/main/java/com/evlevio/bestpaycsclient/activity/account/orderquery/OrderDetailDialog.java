/*
 * Builds the order detail alert from a QR code payment order passed in the fragment arguments
 * under the key "order". The order number, trade time, formatted amount and status text fill an
 * inflated layout. The confirm button closes the dialog, and the refund button closes it and
 * starts the payment password screen. Without arguments, the plain default dialog is returned.
 */
package com.evlevio.bestpaycsclient.activity.account.orderquery;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.entity.response.QRCodePaymentOrder;
import com.evlevio.bestpaycsclient.util.CommonUtils;
import com.evlevio.bestpaycsclient.view.AlertDialogBuilder;

public final class OrderDetailDialog extends DialogFragment {

  @Override
  public final Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = null;

    // With no arguments bundle there is no order to show, so the stock DialogFragment dialog is
    // built instead.
    if (getArguments() != null) {
      QRCodePaymentOrder order = getArguments().getParcelable("order");

      // Inflated with a null parent because the alert builder attaches the view itself.
      View view = LayoutInflater.from(getActivity()).inflate(R.layout.alert_qrcode_payment_order_detail, null);

      TextView textOrderSeq = (TextView) view.findViewById(R.id.textOrderSeq);
      TextView textTradTime = (TextView) view.findViewById(R.id.textTradTime);
      TextView textOrderAmount = (TextView) view.findViewById(R.id.textOrderAmount);
      TextView textOrderStat = (TextView) view.findViewById(R.id.textOrderStat);

      textOrderSeq.setText(order.getOrderSeq());
      textTradTime.setText(order.getTradTime());
      // The raw amount and status code are converted to display text by CommonUtils before being
      // shown.
      textOrderAmount.setText(CommonUtils.formatAmount(order.getOrderAmount()));
      textOrderStat.setText(CommonUtils.getStatusText(order.getOrderStat()));

      // Both buttons get listeners that hold this fragment, so they can dismiss it when pressed.
      dialog = new AlertDialogBuilder(getActivity())
        .setTitle(R.string.title_order_detail)
        .setView(view)
        .setPositiveButton(R.string.confirm, new ConfirmClickListener(this))
        .setNegativeButton(R.string.refund, new RefundClickListener(this))
        .create();
    } else {
      dialog = super.onCreateDialog(savedInstanceState);
    }

    return dialog;
  }
}
