/*
 * Backs a list view of OrderInfo rows. getCount and getItem read the list passed to the
 * constructor, and getView fills a pay_item row from one record. The list is stored by reference,
 * so clearRecords empties the caller's list as well. Nothing here calls notifyDataSetChanged, so
 * after clearing, the caller must do so for the view to redraw.
 */
package com.evlevio.bestpaycsclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.entity.OrderInfo;
import com.evlevio.bestpaycsclient.util.CommonUtils;

import java.util.List;

/**
 * 支付记录列表适配器
 *
 */
public final class PayRecordAdapter extends BaseAdapter {
	private List<OrderInfo> payRecords;
	private Context context;

	public PayRecordAdapter(List<OrderInfo> payRecords, Context context) {
		this.payRecords = payRecords;
		this.context = context;
	}
	public void clearRecords() {
		this.payRecords.clear();
	}
	@Override
	public int getCount() {
		return this.payRecords.size();
	}

	@Override
	public Object getItem(int position) {
		return this.payRecords.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so an id refers to whatever record sits at that
		// index at the moment.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A row is inflated only when the list view has no recycled row to pass in. A reused row
		// keeps its old text until each setText below overwrites it.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.pay_item, null);
		}
		OrderInfo tempPayRecord = this.payRecords.get(position);
		TextView requestTime = ((TextView)convertView.findViewById(R.id.requesttime_tv));
		// The time text comes from getStatus. Only a 14-character value is reformatted, for
		// example "12345678901234" becomes "1234-56-78  90:12:34" with two spaces. Null or any
		// other length is shown unchanged.
		String requestTimeText = tempPayRecord.getStatus();
		// 格式化请求时间 yyyy-MM-dd  HH:mm:ss
		if (requestTimeText != null && requestTimeText.length() == 14) {
			requestTimeText = requestTimeText.substring(0, 4) + "-" + requestTimeText.substring(4, 6) + "-"
					+ requestTimeText.substring(6, 8) + "  " + requestTimeText.substring(8, 10) + ":"
					+ requestTimeText.substring(10, 12) + ":" + requestTimeText.substring(12, 14);
		}
		requestTime.setText(requestTimeText);
		((TextView)convertView.findViewById(R.id.payee_tv)).setText(tempPayRecord.getType());
		((TextView)convertView.findViewById(R.id.paycount_tv)).setText(CommonUtils.fenToYuan(tempPayRecord.getAddress()) + "元");
		((TextView)convertView.findViewById(R.id.desc_tv)).setText(tempPayRecord.getEmail());
		
       return convertView;
	}
	
	
}
