/*
 * Shows ranking rows that cannot be clicked, because isEnabled returns false for every position.
 * listType, fixed at construction, picks both the row layout and how the amount column is filled.
 * The row whose customer name matches selectedItem is drawn in the red color resource and all
 * others in deep gray. Both branches set colors, so a recycled row that was highlighted before is
 * reset.
 */
package com.evlevio.bestpaycsclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.galtaria.gos.datacenter.service.response.RankListDetailVo;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.util.StringUtils;

import java.util.List;

/**
 * 排行榜列表适配器
 *
 */
public final class RankingListAdapter extends BaseAdapter {
	List<RankListDetailVo> rankList;
	private Context context;
	/**
	 * This may be null. It is checked with isNotEmpty before its customer name is read.
	 */
	private RankListDetailVo selectedItem;
	private String listType = "";

	public RankingListAdapter(List<RankListDetailVo> rankList, RankListDetailVo selectedItem, Context context, String listType) {
		this.rankList = rankList;
		this.context = context;
		this.listType = listType;
		this.selectedItem = selectedItem;
	}

	@Override
	public int getCount() {
		return rankList.size();
	}

	@Override
	public Object getItem(int position) {
		return rankList.get(position);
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
			// The layout is chosen only when a row is first inflated, so a recycled row keeps the
			// layout it was built with. This holds because listType never changes after
			// construction.
			if (StringUtils.isEqual((Object) this.listType, (Object) "总资产榜单"))//总资产榜单
				convertView = inflater.inflate(R.layout.list_item_ranking_list_two, null);
			else//其他榜单
				convertView = inflater.inflate(R.layout.list_item_ranking_list_three, null);
		}
		
		RankListDetailVo tempRank = rankList.get(position);
		
		TextView place = ((TextView)convertView.findViewById(R.id.tv_rankingplace));
		place.setText(tempRank.getPosition().toString());
		TextView name = ((TextView)convertView.findViewById(R.id.tv_rankingname));
		name.setText(tempRank.getCustomerName());
		// For the total-assets list the amount view is never looked up, so balance stays null. The
		// isNotEmpty checks in the color branches rely on that.
		TextView balance = null;
		if(!StringUtils.isEqual((Object) this.listType, (Object) "总资产榜单")){//非总资产榜单
			balance = ((TextView)convertView.findViewById(R.id.tv_rankingamount));
			// The network-expansion list shows the balance text as is. Every other
			// non-total-assets list passes it through formatMoney.
			if(StringUtils.isEqual((Object) this.listType, (Object) "网点拓展榜单"))
				balance.setText(tempRank.getBalance());
			else{
				balance.setText(StringUtils.formatMoney((Object) tempRank.getBalance()));
			}
		}
		// Matching is by customer name only, so every row sharing selectedItem's name is
		// highlighted.
		if(StringUtils.isNotEmpty(this.selectedItem) && StringUtils.isEqual((Object) tempRank.getCustomerName(), (Object) this.selectedItem.getCustomerName())){
			place.setTextColor(context.getResources().getColor(R.color.red));
			name.setTextColor(context.getResources().getColor(R.color.red));
			if(StringUtils.isNotEmpty(balance))
				balance.setTextColor(context.getResources().getColor(R.color.red));
		}else{
			place.setTextColor(context.getResources().getColor(R.color.common_text_deepgray));
			name.setTextColor(context.getResources().getColor(R.color.common_text_deepgray));
			if(StringUtils.isNotEmpty(balance))
				balance.setTextColor(context.getResources().getColor(R.color.common_text_deepgray));
		}
       return convertView;
	}
	
	
}
