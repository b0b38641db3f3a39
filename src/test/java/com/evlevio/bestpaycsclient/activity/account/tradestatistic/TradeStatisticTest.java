/*
 * Checks trade totals and the month's breakdown for 13800000135, starting TradeStatisticActivity
 * directly from the logged-in package. Day, month and year all show 350.00, the seeded 100.00 +
 * 50.00 + 200.00 of today. The 300.00 recharge therefore has to fall outside the year that
 * StandIn's clock reports. Opening the month list then checks the rows grouped by business type,
 * and picking the previous month in the spinner must give the empty notice.
 */
package com.evlevio.bestpaycsclient.activity.account.tradestatistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Trade statistics (SStaTrdVol) of merchant 13800000135 (示例统计店; seed: today two transfers of
 * 100.00 and 50.00 and a recharge of 200.00, and a recharge of 300.00 in March 2024). Nothing in
 * the app starts TradeStatisticActivity: it is started directly. The details' periods follow the
 * time source (DateUtils.getNetworkTime, the stand-in's clock).
 */
@RunWith(RobolectricTestRunner.class)
public class TradeStatisticTest {

	@Test
	public void totalsAndTheMonthByBusinessType() throws Exception {
		Intent main = Screens.logIn("13800000135", "135790");
		TradeStatisticActivity stats = Robolectric.buildActivity(TradeStatisticActivity.class,
				new Intent().setClassName(main.getComponent().getPackageName(), TradeStatisticActivity.class.getName()))
				.setup().get();
		// Totals load asynchronously; ll_content shows once they are in.
		assertTrue(Screens.waitFor(() -> stats.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE));
		assertEquals("350.00元", ((TextView) stats.findViewById(R.id.tv_dayTradeShow)).getText().toString());
		assertEquals("350.00元", ((TextView) stats.findViewById(R.id.tv_monthTradeShow)).getText().toString());
		assertEquals("350.00元", ((TextView) stats.findViewById(R.id.tv_yearTradeShow)).getText().toString());

		stats.findViewById(R.id.btn_monthTrade).performClick();
		// The month button's start is recorded, not run, so the details screen is built from it.
		Intent next = shadowOf(stats).getNextStartedActivity();
		TradeStatisticDetailsActivity details = Robolectric.buildActivity(TradeStatisticDetailsActivity.class, next)
				.setup().get();
		ListView list = (ListView) details.findViewById(R.id.lv_tradedetails);
		// Waits for both visibility and an adapter, because the rows come from an asynchronous
		// query.
		assertTrue(Screens.waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null));
		assertEquals(2, list.getAdapter().getCount());
		// Transfers are grouped: 2 of them, 100.00 + 50.00 = 150.00.
		assertEquals("转账\n2\n150.00\n", Screens.text(list.getAdapter().getView(0, null, list)));
		assertEquals("充值\n1\n200.00\n", Screens.text(list.getAdapter().getView(1, null, list)));
		// The total count sums the rows: 2 transfers + 1 recharge = 3.
		assertEquals("3", ((TextView) details.findViewById(R.id.tv_totalcount)).getText().toString());

		// last month: nothing
		Spinner months = (Spinner) details.getWindow().getDecorView().findViewById(R.id.spn_choose_time);
		months.setSelection(1);
		// Selecting a month queries again, and the empty notice only shows after that query
		// returns.
		assertTrue(Screens.waitFor(() -> details.findViewById(R.id.ll_notice_empty).getVisibility() == View.VISIBLE));
	}
}
