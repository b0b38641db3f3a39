/*
 * Renders OrderItem rows for a trade query list. busiType, fixed at construction, decides the
 * title text and which record fields feed the time, status and amount columns. The constructor
 * sets isRechargeType for seven fixed labels. Those types read transTime, resultCodeDec and
 * transAmount, and show the status text in the default color. Other types read orderTime, status
 * and orderAmount, and translate status codes into labels and colors.
 */
package com.evlevio.bestpaycsclient.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.entity.OrderItem;
import com.evlevio.bestpaycsclient.util.StringUtils;

import java.util.List;

public final class TradeQueryAdapter extends BaseAdapter {
	List<OrderItem> records = null;
	private Context context;
	private String busiType = "";
	/**
	 * Set only in the constructor. getView uses it to pick the record fields and to decide whether
	 * status codes are translated.
	 */
	private boolean isRechargeType = false;// 几种充值类型
													// 展示效果不一样
	public TradeQueryAdapter(List<OrderItem> records, String busiType, Context context) {
		this.records = records;
		this.busiType = busiType;
		this.context = context;
		if (StringUtils.isEqual((Object) busiType, (Object) "资金账户充值") || StringUtils.isEqual((Object) busiType, (Object) "入账") || StringUtils.isEqual((Object) busiType, (Object) "资金结转")
				|| StringUtils.isEqual((Object) busiType, (Object) "交费易账户充值") || StringUtils.isEqual((Object) busiType, (Object) "酬金转入") || StringUtils.isEqual((Object) busiType, (Object) "酬金返还")
				|| StringUtils.isEqual((Object) busiType, (Object) "酬金转出")) {
			isRechargeType = true;
		}
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_trade_query, null);
		}
		OrderItem record = records.get(position);

		// the first line left 
		TextView tvBusiType = (TextView) convertView.findViewById(R.id.trade_busi_name);
		// indexOf must be greater than 0, so the substring has to appear after the first
		// character; a busiType that begins with it does not match. For matching types, one
		// specific busiCode gets a fixed label instead of the record's busiName.
		if (this.busiType.indexOf("消费") > 0 || "游戏直充".equals(this.busiType)) {
			if("03010010".equals(record.getBusiCode())) {
				tvBusiType.setText("翼支付充值");
			}else {
				tvBusiType.setText(record.getBusiName());
			}
		} else if ("水电煤缴费记录".equals(this.busiType)) {
			// For the utility-bill record list, the title column shows the record's transaction
			// sequence.
			tvBusiType.setText(record.getTransSeq());
		} else {
			tvBusiType.setText(this.busiType);
		}
		
		// the first line middle the second line left 
		TextView tvTradeTime = (TextView) convertView.findViewById(R.id.trade_menuitem_time);
		// A 14-character value is reformatted, for example "12345678901234" becomes "1234-56-78
		// 90:12:34" with a single space. Null or any other length is shown unchanged.
		String toSetTime = isRechargeType ? record.getTransTime() : record.getOrderTime();
		// 格式化交易时间 yyyy-MM-dd HH:mm:ss
		if (toSetTime != null && toSetTime.length() == 14) {
			toSetTime = toSetTime.substring(0, 4) + "-" + toSetTime.substring(4, 6) + "-" + toSetTime.substring(6, 8)
					+ " " + toSetTime.substring(8, 10) + ":" + toSetTime.substring(10, 12) + ":"
					+ toSetTime.substring(12, 14);
		}
		tvTradeTime.setText(toSetTime);

		// the first line right 
		// resultCode or Status 处理过状态
		String toGetStat = isRechargeType ? record.getResultCodeDec() : record.getStatus();
		String toSetStat = toGetStat;
		// This color stays in effect for recharge types and for any status code not listed below.
		String toStylStat = "#464646";// 默认灰色

		// The checks are separate ifs, not else-if. Once a code matches, toSetStat holds a label
		// that no later code equals, so at most one mapping applies. An unlisted code is shown as
		// is. equalsIgnoreCase is called on toSetStat, so a non-recharge record must have a
		// non-null status.
		if (!isRechargeType) {
			// 交易类
			if (toSetStat.equalsIgnoreCase("S0A")) {
				toSetStat = "生成";
				toStylStat = "#464646";
			}
			if (toSetStat.equalsIgnoreCase("S0B")) {
				toSetStat = "申请成功";
				toStylStat = "#464646";
			}
			if (toSetStat.equalsIgnoreCase("S0C")) {
				toSetStat = "成功";
				toStylStat = "#464646";
			}
			if (toSetStat.equalsIgnoreCase("S0D")) {
				toSetStat = "处理中";
				toStylStat = "#7a7a7a";
			}
			if (toSetStat.equalsIgnoreCase("S0E")) {
				toSetStat = "超时";
				toStylStat = "#464646";
			}
			if (toSetStat.equalsIgnoreCase("S0F")) {
				toSetStat = "失败";
				toStylStat = "#FF0000";
			}
			if (toSetStat.equalsIgnoreCase("S0M")) {
				toSetStat = "已调账";
				toStylStat = "#464646";
			}
			if (toSetStat.equalsIgnoreCase("S0P")) {
				toSetStat = "已锁定";
				toStylStat = "#464646";
			}
			if (toSetStat.equalsIgnoreCase("S0R")) {
				toSetStat = "已退款";
				toStylStat = "#464646";
			}
			if (toSetStat.equalsIgnoreCase("S0U")) {
				toSetStat = "已撤销";
				toStylStat = "#464646";
			}
			if (toSetStat.equalsIgnoreCase("S0V")) {
				toSetStat = "对账异常";
				toStylStat = "#464646";
			}
			if (toSetStat.equalsIgnoreCase("S0W")) {
				toSetStat = "已冲正撤销";
				toStylStat = "#464646";
			}
			if (toSetStat.equalsIgnoreCase("S0X")) {
				toSetStat = "取消";
				toStylStat = "#464646";
			}
		}
		TextView tvStat = (TextView) convertView.findViewById(R.id.layout_identity);
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		// An empty status leaves the builder empty, which still clears the text of a recycled row.
		// The span covers the whole label, from 0 to its length. The inner check repeats the outer
		// one, so ss is always set when appended.
		if (StringUtils.isNotEmpty((Object) toSetStat)) {
			int begin = 0;
			int end = toSetStat.length();
			SpannableString ss = null;
			if (StringUtils.isNotEmpty((Object) toSetStat)) {
				ss = new SpannableString(toSetStat);
	            ss.setSpan(new ForegroundColorSpan(Color.parseColor(toStylStat)), begin, end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			ssb.append(ss);
		}
		tvStat.setText(ssb);
	
		// the second line right
		TextView tvTradeItem = (TextView) convertView.findViewById(R.id.trade_menuitem);
		String toGetAmt = isRechargeType ? record.getTransAmount() : record.getOrderAmount();
		// The amount is formatted first, then the unit suffix is appended.
		toGetAmt = StringUtils.formatAmount(toGetAmt);
		tvTradeItem.setText(toGetAmt + "元");
		
		return convertView;
	}

}
