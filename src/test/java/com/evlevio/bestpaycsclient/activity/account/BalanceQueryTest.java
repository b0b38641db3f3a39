/*
 * Logs in, opens the balance query from the feature grid, and compares each amount shown for the
 * fund and clearing accounts with expected values. The fund total is read from the server at check
 * time, because other tests change it. The frozen parts and the clearing account are fixed values.
 */
package com.evlevio.bestpaycsclient.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.Screens;
import com.evlevio.bestpaycsclient.StandIn;
import com.evlevio.bestpaycsclient.activity.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Balance query (feature 2003) of merchant 13800000102 (stand-in seed: fund account 0001 5000.00
 * with 10.00 frozen, clearing account 0300 300.00 with 5.00 frozen; other tests of this merchant
 * move the fund account's balance, so it is compared with the stand-in's).
 */
@RunWith(RobolectricTestRunner.class)
public class BalanceQueryTest {

	@Test
	public void showsTheFundAndClearingBalances() throws Exception {
		// Feature 2003 is the balance query; the next lines check that it started
		// BalanceQueryActivity.
		Intent main = Screens.logIn("13800000102", "135790");
		MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		home.reportProgress(2003);
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(BalanceQueryActivity.class.getName(), next.getComponent().getClassName());
		BalanceQueryActivity activity = Robolectric.buildActivity(BalanceQueryActivity.class, next).setup().get();
		View shown = activity.findViewById(R.id.balanceShowLayout);
		// The balance layout turns visible once the data has arrived, and only then are the fields
		// read.
		assertTrue(Screens.waitFor(() -> shown.getVisibility() == View.VISIBLE));
		assertEquals("4401000000102", text(activity, R.id.accountNameShow));
		// Read after the screen has loaded, so it is the same server balance the screen received.
		long fund = StandIn.start().balance("13800000102", "0001");
		// %,.2f gives two decimals and grouping commas: 495000 fen becomes "4,950.00".
		assertEquals(String.format("%,.2f", fund / 100.0), text(activity, R.id.fundTotalBalanceShow));
		// Available equals the total minus the 1000 fen (10.00) that is frozen. For example,
		// 495000 fen gives "4,940.00".
		assertEquals(String.format("%,.2f", (fund - 1000) / 100.0), text(activity, R.id.fundAvailableBalanceShow));
		assertEquals("10.00", text(activity, R.id.fundUnavailableBalanceShow));
		// Clearing available is the total minus the frozen part: 300.00 minus 5.00 is 295.00.
		assertEquals("295.00", text(activity, R.id.clearAvailableBalanceShow));
		assertEquals("5.00", text(activity, R.id.clearUnavailableBalanceShow));
		assertEquals("300.00", text(activity, R.id.clearTotalBalanceShow));
	}

	private static String text(BalanceQueryActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
