/*
 * Checks ranking places against the lists they open. open() logs in and starts RankingListActivity
 * directly, waiting for ll_content to show once the place query is done. rows() taps a button,
 * builds the details screen from the recorded intent and renders every adapter row to text, one
 * line per field, so a row reads "place\nname\n" plus an amount line for monthly lists.
 * failThenRetry() points the ServerAddress property at a port where nothing listens for one query,
 * then restores the server through StandIn.start(). RankingListDetailsActivity.queryMonth is
 * static and shared by every details screen in a run.
 */
package com.evlevio.bestpaycsclient.activity.account.rankinglist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.Screens;
import com.evlevio.bestpaycsclient.StandIn;
import com.evlevio.bestpaycsclient.activity.account.TransfersActivity;
import com.evlevio.bestpaycsclient.activity.account.TransfersTest;
import com.evlevio.bestpaycsclient.http.ServerAddress;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Ranking lists of merchant 13800000135 (示例统计店; seed: spent 150.00 yuan today): its places
 * (SStaRnkPos) and, per type, the month's list (SStaRnkDtl) the stand-in ranks from all
 * merchants' records. Nothing in the app starts RankingListActivity: it is started directly.
 */
@RunWith(RobolectricTestRunner.class)
public class RankingListTest {

	private static RankingListActivity open() throws Exception {
		// Only the logged-in main intent's package is used, to address an activity the app never
		// starts itself.
		Intent main = Screens.logIn("13800000135", "135790");
		RankingListActivity ranking = Robolectric.buildActivity(RankingListActivity.class,
				new Intent().setClassName(main.getComponent().getPackageName(), RankingListActivity.class.getName()))
				.setup().get();
		assertTrue(Screens.waitFor(() -> ranking.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE));
		return ranking;
	}

	/** Opens the list behind a button and returns the texts of its rows, in order. */
	private static List<String> rows(RankingListActivity ranking, int button) throws Exception {
		ranking.findViewById(button).performClick();
		// getNextStartedActivity consumes the intent, so each tap must be followed by exactly one
		// read.
		Intent next = shadowOf(ranking).getNextStartedActivity();
		RankingListDetailsActivity details = Robolectric.buildActivity(RankingListDetailsActivity.class, next).setup().get();
		ListView list = (ListView) details.findViewById(R.id.lv_rankingdetails);
		// The list is filled after an asynchronous query, so both visibility and an adapter are
		// awaited.
		assertTrue(Screens.waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null));
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A null convertView makes the adapter inflate a fresh row each time, so no row text
			// carries over from another.
			rows.add(Screens.text(list.getAdapter().getView(i, null, list)));
		}
		return rows;
	}

	/** The merchant's own row in the list. */
	private static String ownRow(List<String> rows) {
		// Returns the first row naming the merchant, or "" when there is none, so the caller's
		// assertEquals fails with a readable difference.
		for (String row : rows) {
			if (row.contains("示例统计店")) {
				return row;
			}
		}
		return "";
	}

	@Test
	public void placesMatchTheListsTheyOpen() throws Exception {
		RankingListActivity ranking = open();
		String place = ((TextView) ranking.findViewById(R.id.tv_totalAssetsShow)).getText().toString();
		// The place reads like 第12名. Stripping non-digits below turns it into "12", so the
		// merchant's own row must read "12\n示例统计店\n".
		assertTrue(place.matches("第\\d+名"));
		List<String> assets = rows(ranking, R.id.btn_totalAssets);
		// Total-assets rows carry no amount line.
		assertEquals(place.replaceAll("\\D", "") + "\n示例统计店\n", ownRow(assets));
		// total assets rank by the balances: 示例便利店 (13800000001, 16880.00 yuan in its accounts) leads
		assertEquals("1\n示例便利店\n", assets.get(0));

		// the month's consumption: what the merchant spent this month
		String consume = ((TextView) ranking.findViewById(R.id.tv_consumeShow)).getText().toString();
		// Monthly consumption rows end with the amount, 150.00 from the seed.
		assertEquals(consume.replaceAll("\\D", "") + "\n示例统计店\n150.00\n", ownRow(rows(ranking, R.id.btn_consume)));
	}

	@Test
	public void commissionRanksTheMonthsCreditsOnTheCommissionAccount() throws Exception {
		// A fresh screen each time, so nothing is reused from an earlier query.
		List<String> before = rows(open(), R.id.btn_reward);
		// seed: 示例便利店 (13800000001) and 示例水果店 (13800000009) were credited 120.00 and 90.00 on 0110 today
		assertEquals("1\n示例便利店\n120.00\n", before.get(0));
		assertEquals("2\n示例水果店\n90.00\n", before.get(1));

		// a transfer received is no commission
		TransfersActivity transfer = TransfersTest.open(TransfersTest.PAYER);
		TransfersTest.pickPayee(transfer);
		TransfersTest.confirm(TransfersTest.next(transfer, "12.34", "货款"), "246802", "DIALOG_SUCCESS");
		// The whole list, order and amounts included, must be unchanged after the transfer.
		assertEquals(before, rows(open(), R.id.btn_reward));
	}

	@Test
	public void aFailedTotalAssetsQueryIsRetried() throws Exception {
		RankingListActivity ranking = open();
		RankingListDetailsActivity.queryMonth = null; // as in a freshly started app: no month picked yet
		failThenRetry(ranking, R.id.btn_totalAssets);
	}

	@Test
	public void aMonthlyListOpenedAgainQueriesOnce() throws Exception {
		RankingListActivity ranking = open();
		rows(ranking, R.id.btn_consume); // the first monthly list of the run
		// Passes only when exactly one failure shows, so reopening a monthly list after one has
		// loaded must run a single query.
		failThenRetry(ranking, R.id.btn_networkExp);
	}

	/** Opens the list behind a button with the server unreachable: one failure, and 继续查询 with it back fills the list. */
	private static void failThenRetry(RankingListActivity ranking, int button) throws Exception {
		ranking.findViewById(button).performClick();
		// The intent is taken while the server is still reachable; only the details screen's own
		// query meets the dead address.
		Intent next = shadowOf(ranking).getNextStartedActivity();
		System.setProperty(ServerAddress.PROPERTY, "http://127.0.0.1:1"); // nothing listens there
		// Declared outside try because the retry below uses it after the server is back.
		RankingListDetailsActivity details;
		try {
			details = Robolectric.buildActivity(RankingListDetailsActivity.class, next).setup().get();
			// queries run one after another: the last one started has ended when its failure is shown
			assertTrue(Screens.waitFor(() -> details.queryTask.getStatus() == AsyncTask.Status.FINISHED));
			// Exactly one failure dialog: a second query failing would add a second tagged
			// fragment.
			assertEquals(1, failures(details));
		} finally {
			// Runs even when an assertion fails, so the server is back both for the 继续查询 retry and
			// for later tests.
			StandIn.start();
		}
		((DialogFragment) details.getSupportFragmentManager().findFragmentByTag("QUERY_FAILRE")).getDialog()
				.findViewById(R.id.button1).performClick(); // 继续查询
		ListView list = (ListView) details.findViewById(R.id.lv_rankingdetails);
		assertTrue(Screens.waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null));
		// After the retry succeeds, the failure dialog is gone.
		assertEquals(0, failures(details));
	}

	private static int failures(RankingListDetailsActivity details) {
		int shown = 0;
		for (Fragment fragment : details.getSupportFragmentManager().getFragments()) {
			// The support fragment list can hold null entries, which are skipped.
			shown += fragment != null && "QUERY_FAILRE".equals(fragment.getTag()) ? 1 : 0;
		}
		return shown;
	}
}
