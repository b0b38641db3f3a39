/*
 * Lists ProductInfo entries, one custom_dialog_layout_item row each, using the list position as
 * the item id.
 */
package com.evlevio.bestpaycsclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.entity.ProductInfo;

import java.util.List;

/**
 * 收款人信息对话框数据绑定
 */
public final class PayeeAdapter extends BaseAdapter {

	private List<ProductInfo> payees;
	private Context context;


	public PayeeAdapter(List<ProductInfo> payees, Context context) {
		this.payees = payees;
		this.context = context;
	}

	@Override
	public int getCount() {
		// The count follows the list size at call time, so changes to the list appear once
		// notifyDataSetChanged is called.
		return payees.size();
	}

	@Override
	public Object getItem(int i) {
		return payees.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {

		// A missing view is inflated without a parent; a recycled view is refilled in place.
		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (view == null) {
			view = inflater.inflate(R.layout.custom_dialog_layout_item, null);
		}

		// The name field shows getValue() and the account field shows getName().
		final ProductInfo payee = payees.get(i);

		((TextView) view.findViewById(R.id.tv_payeeitem_name)).setText(payee.getValue());

		((TextView) view.findViewById(R.id.tv_payeeitem_account)).setText(payee.getName());

		return view;
	}
}
