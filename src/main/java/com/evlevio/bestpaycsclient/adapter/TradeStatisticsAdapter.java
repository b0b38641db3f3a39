/*
 * Displays trade statistics rows, one per TradeStatisticsListVo, showing action name, total count
 * and formatted balance. isEnabled returns false for every position, so no row responds to clicks.
 * Rows are inflated only when no recycled view is supplied, and every text field is rewritten on
 * each call.
 */
package com.evlevio.bestpaycsclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.galtaria.gos.datacenter.service.response.TradeStatisticsListVo;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.util.StringUtils;

import java.util.List;

/**
 * 交易统计列表适配器
 *
 */
public final class TradeStatisticsAdapter extends BaseAdapter {
	List<TradeStatisticsListVo> statistics;
	private Context context;

	public TradeStatisticsAdapter(List<TradeStatisticsListVo> statistics, Context context) {
		this.statistics = statistics;
		this.context = context;
	}

	@Override
	public int getCount() {
		return statistics.size();
	}

	@Override
	public Object getItem(int position) {
		return statistics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;// 禁止ListItem的点击事件
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_trade_statistic, null);
		}
		TradeStatisticsListVo tempObj = statistics.get(position);
		String queryName = tempObj.getActionName();
		TextView tradeType = ((TextView) convertView.findViewById(R.id.tv_tradeType));
		// Any name containing one of the two fixed direct-top-up labels is shortened to just that
		// label. The second check runs on the already shortened text. A name containing both
		// labels therefore keeps the first, because that label does not contain the second.
		if(StringUtils.isNotEmpty((Object) queryName) && queryName.contains("全国联通直充")){
			queryName = "全国联通直充";
		}
		if(StringUtils.isNotEmpty((Object) queryName) && queryName.contains("全国移动直充")){
			queryName = "全国移动直充";
		}
		tradeType.setText(queryName);
		((TextView) convertView.findViewById(R.id.tv_tradeAmount)).setText(tempObj.getTotalCount().toString());

		((TextView) convertView.findViewById(R.id.tv_tradeMoney)).setText(StringUtils.formatMoney(tempObj.getBalance()));
		return convertView;
	}
}
