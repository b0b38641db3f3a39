/*
 * Shows the merchant's day, month and year trade totals and opens the details screen for one
 * period. onCreate wires the three buttons and starts TradeStatisticTask through onResult. That
 * task's result is turned into the tradeData map by buildTradeData and shown in the three text
 * views. Each button copies the matching list and totals from tradeData into the Intent for
 * TradeStatisticDetailsActivity. The "QUERY_FAILRE" dialog raised by the task either retries the
 * query or returns to MainActivity.
 */
package com.evlevio.bestpaycsclient.activity.account.tradestatistic;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.galtaria.gos.datacenter.action.response.StaResponse;
import cn.com.galtaria.gos.datacenter.service.response.TradeStatisticsListVo;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.activity.BaseActivity;
import com.evlevio.bestpaycsclient.activity.main.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <pre>
 * 商户实时交易统计Activity
 * 
 * 
 */
public class TradeStatisticActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	/**
	 * Current statistics query, kept so that a retry can hand the earlier run to cancelTask before
	 * starting a new one.
	 */
	private AsyncTask<Object, Object, SparseArray<Object>> queryTask = null;

	TextView dayTradeShow;
	TextView monthTradeShow;
	TextView yearTradeShow;
	LinearLayout contentLayout;
	ProgressBar progressBar;
	private Button dayTradeButton;
	private Button monthTradeButton;
	private Button yearTradeButton;
	/**
	 * Filled by TradeStatisticTask on a successful query with the keys buildTradeData writes;
	 * empty until then.
	 */
	Map<String, Object> tradeData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trade_statistic);

		tradeData = new HashMap<String, Object>();

		dayTradeShow = (TextView) findViewById(R.id.tv_dayTradeShow);
		monthTradeShow = (TextView) findViewById(R.id.tv_monthTradeShow);
		yearTradeShow = (TextView) findViewById(R.id.tv_yearTradeShow);
		contentLayout = (LinearLayout) findViewById(R.id.ll_content);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);

		dayTradeButton = (Button) findViewById(R.id.btn_dayTrade);
		monthTradeButton = (Button) findViewById(R.id.btn_monthTrade);
		yearTradeButton = (Button) findViewById(R.id.btn_yearTrade);

		dayTradeButton.setOnClickListener(this);
		monthTradeButton.setOnClickListener(this);
		yearTradeButton.setOnClickListener(this);

		onResult();
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(TradeStatisticActivity.this,
				TradeStatisticDetailsActivity.class);
		switch (v.getId()) {
		case R.id.btn_dayTrade:
			intent.putExtra("TRADESTATISTIC_TYPE", "日交易明细");
			intent.putExtra("DAYLIST",
					(ArrayList<TradeStatisticsListVo>) tradeData.get("DAYLIST"));
			// Totals go under the shared keys TOTALBALANCE and TOTALCOUNT whatever the period, and
			// the details activity reads them in its onCreate; they are read with toString, so
			// each total must be present in tradeData.
			intent.putExtra(
					"TOTALBALANCE",
					(tradeData.get("DAYTOTALBALANCE").toString())
							.toString());
			intent.putExtra(
					"TOTALCOUNT",
					(tradeData.get("DAYTOTALCOUNT")).toString());
			startActivity(intent);

			break;
		case R.id.btn_monthTrade:
			intent.putExtra("TRADESTATISTIC_TYPE", "月交易明细");
			intent.putExtra("MONTHLIST", (ArrayList<TradeStatisticsListVo>) tradeData.get("MONTHLIST"));
			intent.putExtra("TOTALBALANCE", tradeData.get("MONTHTOTALBALANCE").toString());
			intent.putExtra("TOTALCOUNT", tradeData.get("MONTHTOTALCOUNT").toString());
			startActivity(intent);
			
			break;
		case R.id.btn_yearTrade:
			intent.putExtra("TRADESTATISTIC_TYPE", "年交易明细");
			intent.putExtra("YEARLIST",
					(ArrayList<TradeStatisticsListVo>) tradeData.get("YEARLIST"));
			intent.putExtra(
					"TOTALBALANCE",
					(tradeData.get("YEARTOTALBALANCE")).toString()
							.toString());
			intent.putExtra(
					"TOTALCOUNT",
					(tradeData.get("YEARTOTALCOUNT")).toString());
			startActivity(intent);
			
			break;
		default:
			break;
		}
	}

	/**
	 * Hands the previous task to cancelTask before replacing the reference, so onCreate and each
	 * retry start from a fresh TradeStatisticTask.
	 */
	private void onResult() {
		cancelTask(queryTask);
		queryTask = new TradeStatisticTask(this, this).execute();
	}

	/**
	 * Maps a statistics response to the keys the buttons read: three period lists plus a total
	 * balance and count for each period.
	 */
	public static HashMap<String, Object> buildTradeData(StaResponse tradeRequest) {
		HashMap<String, Object> data = new HashMap<String, Object>();
		List<TradeStatisticsListVo> dayList = new ArrayList<TradeStatisticsListVo>();
		List<TradeStatisticsListVo> monthList = new ArrayList<TradeStatisticsListVo>();
		List<TradeStatisticsListVo> yearList = new ArrayList<TradeStatisticsListVo>();

		// Every value is read before any is put, so a failure in any read (for example a missing
		// period total) is caught and an empty map is returned rather than a partial one.
		try {

			String dTotalBalance = tradeRequest.getDailyTotal()
					.getTotalBalance();
			String dTotalCount = tradeRequest.getDailyTotal().getTotalCount();

			String mTotalBalance = tradeRequest.getMonthyTotal()
					.getTotalBalance();
			String mTotalCount = tradeRequest.getMonthyTotal().getTotalCount();

			String yTotalBalance = tradeRequest.getYearlyTotal()
					.getTotalBalance();
			String yTotalCount = tradeRequest.getYearlyTotal().getTotalCount();

			dayList = tradeRequest.getDailyTotal().getDataList();
			monthList = tradeRequest.getMonthyTotal().getDataList();
			yearList = tradeRequest.getYearlyTotal().getDataList();

			data.put("DAYLIST", dayList);
			data.put("MONTHLIST", monthList);
			data.put("YEARLIST", yearList);
			data.put("DAYTOTALBALANCE", dTotalBalance);
			data.put("DAYTOTALCOUNT", dTotalCount);
			data.put("MONTHTOTALBALANCE", mTotalBalance);
			data.put("MONTHTOTALCOUNT", mTotalCount);
			data.put("YEARTOTALBALANCE", yTotalBalance);
			data.put("YEARTOTALCOUNT", yTotalCount);
			
		} catch (Exception e) {
			
			e.printStackTrace();
			
		}

		return data;
	}

	@Override
	public final void onDialogConfirm(String tag, int which) {
		super.onDialogConfirm(tag, which);
		// Confirming the failure dialog raised by TradeStatisticTask runs the query again.
		if ("QUERY_FAILRE".equals(tag)) {
			onResult();
		}
	}

	@Override
	public final void onDialogCancel(String tag, int which) {
		super.onDialogCancel(tag, which);
		// Cancelling it goes back to MainActivity and closes this screen.
		if ("QUERY_FAILRE".equals(tag)) {
			startActivity(new Intent(this, MainActivity.class));
			finish();
		}
	}

}
