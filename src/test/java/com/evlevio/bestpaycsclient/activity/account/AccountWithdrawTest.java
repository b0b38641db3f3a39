/*
 * Withdraws money from a bound merchant's fund account through the real screen, then checks the
 * success dialog, the server-side balance and the refreshed balance on screen. A second test
 * checks that an amount above the balance is refused on the screen, without a success dialog. The
 * helpers are package-private for reuse by other tests in this package.
 */
package com.evlevio.bestpaycsclient.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.Screens;
import com.evlevio.bestpaycsclient.StandIn;
import com.evlevio.bestpaycsclient.activity.main.MainActivity;
import com.evlevio.bestpaycsclient.view.CustomEditText;
import com.evlevio.bestpaycsclient.view.PassInput;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Withdrawal to the bound card (feature 2002 of a bound merchant, 13800000102, pay password 246802). */
@RunWith(RobolectricTestRunner.class)
public class AccountWithdrawTest {

	/**
	 * Goes through login and feature 2002, then waits for the balance text, so callers always
	 * receive a screen with a loaded balance.
	 */
	static AccountWithdrawDepositActivity open() throws Exception {
		Intent main = Screens.logIn("13800000102", "135790");
		MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		home.reportProgress(2002);
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(AccountWithdrawDepositActivity.class.getName(), next.getComponent().getClassName());
		AccountWithdrawDepositActivity activity = Robolectric.buildActivity(AccountWithdrawDepositActivity.class, next).setup().get();
		assertTrue(Screens.waitFor(() -> balance(activity).length() > 0));
		return activity;
	}

	static String balance(AccountWithdrawDepositActivity activity) {
		return ((TextView) activity.findViewById(R.id.txtBalance)).getText().toString();
	}

	/**
	 * Only fills the fields and taps the button; callers wait for, or check, the outcome
	 * themselves.
	 */
	static void withdraw(AccountWithdrawDepositActivity activity, String amount, String password) {
		((CustomEditText) activity.findViewById(R.id.edtWithDrawMoney)).setText(amount);
		((PassInput) activity.findViewById(R.id.edtPayPassword)).setPasswordText(password);
		activity.findViewById(R.id.btnWithDraw).performClick();
	}

	@Test
	public void withdrawsToTheBoundCardAndTheBalanceFalls() throws Exception {
		AccountWithdrawDepositActivity activity = open();
		String before = balance(activity);
		// The server keeps balances in fen. StandIn.start returns the running server without
		// starting another one.
		long fenBefore = StandIn.start().balance("13800000102", "0001");

		// Amounts are typed in yuan: "50" here is 5000 fen on the server.
		withdraw(activity, "50", "246802");
		// The tag is spelled exactly as the screen registers its dialog.
		assertTrue(Screens.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("account_widthdraw_succeed") != null));
		DialogFragment done = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("account_widthdraw_succeed");
		// Reads every visible text in the dialog's window, so the amount is found wherever the
		// dialog places it.
		String shown = Screens.text(done.getDialog().getWindow().getDecorView());
		assertTrue(shown.contains("50.00"));
		// 50 yuan times 100 gives 5000 fen taken from the account.
		assertEquals(fenBefore - 5000, StandIn.start().balance("13800000102", "0001"));

		// Tapping the dialog's button1 leads the screen to reload its balance, which the next wait
		// detects as a changed text.
		done.getDialog().findViewById(R.id.button1).performClick();
		assertTrue(Screens.waitFor(() -> !balance(activity).equals(before)));
		// Compares in yuan with a tolerance of 0.001, which absorbs double rounding of values such
		// as 4950.00.
		assertEquals(yuan(before) - 50, yuan(balance(activity)), 0.001);
	}

	@Test
	public void moreThanTheBalanceIsRefused() throws Exception {
		AccountWithdrawDepositActivity activity = open();
		// Takes the whole-yuan part of the shown balance and adds 1. For example, 4,950.00 becomes
		// 4951, which is always more than the balance.
		withdraw(activity, String.valueOf((long) yuan(balance(activity)) + 1), "246802");
		// The toast is checked right after the click without waiting, so the refusal happens on
		// the screen before any request finishes.
		assertEquals("可提现金额不足", ShadowToast.getTextOfLatestToast());
		assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("account_widthdraw_succeed"));
	}

	static double yuan(String shown) {
		// Drops everything but digits and dots, so "1,234.50" parses as 1234.5.
		return Double.parseDouble(shown.replaceAll("[^0-9.]", ""));
	}
}
