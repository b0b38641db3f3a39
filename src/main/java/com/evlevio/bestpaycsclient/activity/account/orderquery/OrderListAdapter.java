/*
 * List adapter that shows transaction order rows for the order query screen. setOrders copies the
 * given orders into a private list, and getView binds each item's order number, formatted amount,
 * formatted time and status text to a recycled row.
 */
package com.evlevio.bestpaycsclient.activity.account.orderquery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.entity.response.TransactionOrderItem;
import com.evlevio.bestpaycsclient.util.BizUtils;
import com.evlevio.bestpaycsclient.util.CommonUtils;
import com.evlevio.bestpaycsclient.util.ViewFinder;

import java.util.ArrayList;

/** 二维码支付订单列表Adapter */
public final class OrderListAdapter extends BaseAdapter {
  /**
   * Owned by the adapter; callers change its contents only through setOrders.
   */
  private final ArrayList<TransactionOrderItem> orders = new ArrayList<TransactionOrderItem>();
  private final Context context;

  public OrderListAdapter(Context context) {
    this.context = context;
  }

  /**
   * Replaces the contents rather than keeping the caller's list, so later edits to the argument do
   * not reach the list view until setOrders is called again.
   */
  public final void setOrders(ArrayList<TransactionOrderItem> orders) {
    this.orders.clear();
    // Notifies once while the list is empty and again after the refill, so observers see both the
    // cleared state and the new data.
    this.notifyDataSetChanged();
    this.orders.addAll(orders);
    this.notifyDataSetChanged();
  }

  @Override
  public final int getCount() {
    return orders.size();
  }

  @Override
  public final Object getItem(int i) {
    return orders.get(i);
  }

  @Override
  public final long getItemId(int i) {
    // The position doubles as the id, so ids are not stable across calls to setOrders.
    return i;
  }

  @Override
  public final View getView(int i, View row, ViewGroup parent) {
    // Inflates only when no recycled row is offered; otherwise the existing row is rebound.
    if (row == null) {
      row = LayoutInflater.from(context).inflate(R.layout.list_item_qrcode_payment, parent, false);
    }

    TextView textTransSeq = (TextView) ViewFinder.findViewCached(row, R.id.textTransSeq);
    TextView textOrderAmount = (TextView) ViewFinder.findViewCached(row, R.id.textOrderAmount);
    TextView textOrderTime = (TextView) ViewFinder.findViewCached(row, R.id.textOrderTime);
    TextView textOrderStat = (TextView) ViewFinder.findViewCached(row, R.id.textOrderStat);

    TransactionOrderItem order = (TransactionOrderItem) getItem(i);
    textTransSeq.setText(order.orderSeq);
    textOrderAmount.setText(CommonUtils.formatAmount(order.orderAmount));
    textOrderTime.setText(CommonUtils.formatDateTime(order.orderTime));
    // Status codes go through BizUtils here, whereas the detail dialog uses
    // CommonUtils.getStatusText.
    textOrderStat.setText(BizUtils.getStatusText(order.orderStat));

    return row;
  }

}
