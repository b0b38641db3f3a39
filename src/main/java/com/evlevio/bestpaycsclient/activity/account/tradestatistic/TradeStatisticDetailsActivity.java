/*
 * Shows one period's trade details, starting from the totals passed in the Intent. onCreate stores
 * the period type, then starts a thread running TimeSyncRunnable. The network time it fetches
 * reaches CalendarHandler, which calls loadDetails to set up the time selector with queryHandler.
 * Query triggers sent to that handler run through QueryTriggerHandler into queryDetails, which
 * starts TradeStatisticQueryTask. The static helpers map the three Chinese type strings to a data
 * list, the total texts and a query period.
 */
package com.evlevio.bestpaycsclient.activity.account.tradestatistic;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.galtaria.gos.datacenter.action.response.StaResponse;
import cn.com.galtaria.gos.datacenter.service.response.TradeStatisticsListVo;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.activity.BaseActivity;
import com.evlevio.bestpaycsclient.adapter.TradeStatisticsAdapter;
import com.evlevio.bestpaycsclient.activity.main.MainActivity;
import com.evlevio.bestpaycsclient.util.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/*
 * 商户实时交易统计详细页面
 * 
 * 
 */
public class TradeStatisticDetailsActivity extends BaseActivity {

	List<TradeStatisticsListVo> details;
	ListView detailsList;
	TextView totalCountText;
	TextView totalBalanceText;
	LinearLayout emptyNoticeLayout;
	ProgressBar progressBar;
	View dividerLine;
	LinearLayout totalLayout;
	TradeStatisticsAdapter adapter;

	private AsyncTask<Object, Object, SparseArray<Object>> queryTask = null;
	/**
	 * Static, so the handlers read it without a reference, and each new instance overwrites the
	 * value for all of them.
	 */
	static String tradeType = "";
	/**
	 * Last query parameter set by QueryTriggerHandler; a retry from the failure dialog reuses it.
	 */
	static String queryParam = "";
	/**
	 * Starts true and is set false after the first triggered query; being static, it stays false
	 * for later instances in the same process.
	 */
	static Boolean firstLoad = true;

	/**
	 * Both handlers are created during construction, so they deliver messages on the thread that
	 * builds the activity.
	 */
	Handler queryHandler = new QueryTriggerHandler(this);
	Handler calendarHandler = new CalendarHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trade_statistic_details);

		tradeType = getIntent().getStringExtra("TRADESTATISTIC_TYPE");
		details = new ArrayList<TradeStatisticsListVo>();// 交易列表

		detailsList = (ListView) findViewById(R.id.lv_tradedetails); // 交易列表容器
		totalCountText = (TextView) findViewById(R.id.tv_totalcount); // 交易量
		totalBalanceText = (TextView) findViewById(R.id.tv_totalbalance); // 交易金额
		emptyNoticeLayout = (LinearLayout) findViewById(R.id.ll_notice_empty); // 数据为空的显示
		progressBar = (ProgressBar) findViewById(R.id.progressBarInsise);// 等待条
		dividerLine = (View) findViewById(R.id.vline_under); // 下划线
		totalLayout = (LinearLayout) findViewById(R.id.ll_statistic_total); // 那两个头头的显示

		setTitle(tradeType);
		// The Intent totals are shown at once, before any query runs; showTotals can later write
		// the same views with the balance passed through formatDecimal.
		totalCountText.setText(getIntent().getStringExtra("TOTALCOUNT"));
		totalBalanceText.setText(getIntent().getStringExtra(
				"TOTALBALANCE"));

		Thread timeSyncThread = new Thread(new TimeSyncRunnable(this));
		timeSyncThread.start();
	}

	// 日期重置，取交易列表
	public final List<TradeStatisticsListVo> loadDetails(Handler queryHandler,
			String type, Calendar now) {
		// The returned list is always a new empty one; the real work is the time selector setup,
		// and a type matching none of the three strings sets up nothing.
		ArrayList<TradeStatisticsListVo> list = new ArrayList<TradeStatisticsListVo>();

		if ((StringUtils.isEqual("日交易明细", type))) {
			setupTimeSpinner(queryHandler, "DAY", now);
		} else if ((StringUtils.isEqual("月交易明细", type))) {
			setupTimeSpinner(queryHandler, "MONTH", now);
		} else if ((StringUtils.isEqual("年交易明细", type))) {
			setupTimeSpinner(queryHandler, "YEAR", now);
		}

		return list;
	}

	public static List<TradeStatisticsListVo> getDetailList(
			StaResponse tradeRequest, String type) {
		// An unknown type returns an empty list; a known one returns the matching period's list
		// from the response as given.
		List<TradeStatisticsListVo> list = new ArrayList<TradeStatisticsListVo>();

		if ((StringUtils.isEqual("日交易明细", type))) {
			list = tradeRequest.getDailyTotal().getDataList();

		} else if ((StringUtils.isEqual("月交易明细", type))) {
			list = tradeRequest.getMonthyTotal().getDataList();
		} else if ((StringUtils.isEqual("年交易明细", type))) {
			list = tradeRequest.getYearlyTotal().getDataList();
		}

		return list;
	}

	// 按明细类型显示交易量和交易金额
	static void showTotals(TradeStatisticDetailsActivity activity,
			String type, StaResponse tradeRequest) {
		// An unknown type leaves both texts unchanged.
		if ((StringUtils.isEqual("日交易明细", type))) {
			activity.totalCountText.setText(tradeRequest.getDailyTotal().getTotalCount());
			activity.totalBalanceText.setText(StringUtils.formatDecimal(
					(Object) tradeRequest.getDailyTotal().getTotalBalance()));
		} else if ((StringUtils.isEqual("月交易明细", type))) {
			activity.totalCountText.setText(tradeRequest.getMonthyTotal().getTotalCount());
			activity.totalBalanceText.setText(StringUtils.formatDecimal(
					(Object) tradeRequest.getMonthyTotal().getTotalBalance()));
		} else if ((StringUtils.isEqual("年交易明细", type))) {
			activity.totalCountText.setText(tradeRequest.getYearlyTotal().getTotalCount());
			activity.totalBalanceText.setText(StringUtils.formatDecimal(
					(Object) tradeRequest.getYearlyTotal().getTotalBalance()));
		}
	}

	// 明细类型对应的查询周期：1 日，2 月，3 年
	static String toQueryPeriod(String type) {
		// For example, "月交易明细" gives "2"; an unknown type gives an empty string.
		String period = "";
		if ((StringUtils.isEqual("日交易明细", type))) {
			period = "1";
		} else if ((StringUtils.isEqual("月交易明细", type))) {
			period = "2";
		} else if ((StringUtils.isEqual("年交易明细", type))) {
			period = "3";
		}
		return period;
	}

	/**
	 * 查询明细
	 * 
	 * @param tag
	 */
	final void queryDetails(String tag) {
		// Passes the running query to cancelTask first, then executes a new
		// TradeStatisticQueryTask with the tag as its parameter.
		cancelTask(queryTask);
		queryTask = new TradeStatisticQueryTask(this, this, "")
				.execute(tag);
	}

	@Override
	public final void onDialogConfirm(String tag, int which) {
		super.onDialogConfirm(tag, which);
		// Retrying from the failure dialog repeats the last query stored in queryParam.
		if ("QUERY_FAILRE".equals(tag)) {
			queryDetails(queryParam);
		}
	}

	@Override
	public final void onDialogCancel(String tag, int which) {
		super.onDialogCancel(tag, which);
		if ("QUERY_FAILRE".equals(tag)) {
			startActivity(new Intent(this, MainActivity.class));
			finish();
		}
	}
}
