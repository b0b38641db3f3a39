/*
 * Tests fund account recharge for merchant 13800000102. chooseAccount() logs in, triggers feature
 * 2001 as the grid would, checks the two-row account list and taps a row. IposAccountRechargeTest
 * reuses it with row 1. open() uses row 0 and waits for the balance the screen loads. Balances are
 * cross-checked both on screen and in StandIn, in fen, so 100 yuan is 10000.
 */
package com.evlevio.bestpaycsclient.activity.account.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.ListView;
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

/**
 * Fund account recharge (feature 2001 of a bound merchant, 13800000102: card 6222000000001020 at
 * 中国建设银行, pay password 246802).
 */
@RunWith(RobolectricTestRunner.class)
public class FundAccountRechargeTest {

	/**
	 * Taps the feature grid's 账户充值 (2001) of 13800000102 (products 100|104, so with the IPOS
	 * account) and the given row of the account list it opens; returns the screen that row starts.
	 */
	static Intent chooseAccount(int row) throws Exception {
		Intent main = Screens.logIn("13800000102", "135790");
		MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		// Triggers feature 2001 directly, the same path a tap on the grid cell takes.
		home.reportProgress(2001);
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(AccountRechargeSelectorActivity.class.getName(), next.getComponent().getClassName());
		AccountRechargeSelectorActivity selector = Robolectric.buildActivity(AccountRechargeSelectorActivity.class, next).setup().get();
		ListView list = (ListView) selector.findViewById(R.id.listAccountRecharge);
		// The list must hold exactly these two rows in this order, which is what makes row 0 fund
		// and row 1 IPOS.
		assertEquals("资金账户充值\nIPOS账户充值\n", Screens.text(list));
		assertTrue(selector.findViewById(R.id.laytNotice).isShown());
		shadowOf(list).performItemClick(row);
		return shadowOf(selector).getNextStartedActivity();
	}

	/** Opens the screen from the account list and waits for the bank and balance. */
	static FundAccountRechargeActivity open() throws Exception {
		Intent next = chooseAccount(0);
		assertEquals(FundAccountRechargeActivity.class.getName(), next.getComponent().getClassName());
		FundAccountRechargeActivity activity = Robolectric.buildActivity(FundAccountRechargeActivity.class, next).setup().get();
		// The bank and balance arrive asynchronously; an empty balance means the query has not
		// finished.
		assertTrue(Screens.waitFor(() -> balance(activity).length() > 0));
		return activity;
	}

	static String balance(FundAccountRechargeActivity activity) {
		return ((TextView) activity.findViewById(R.id.txtBalance)).getText().toString();
	}

	static void recharge(FundAccountRechargeActivity activity, String amount, String password) {
		((CustomEditText) activity.findViewById(R.id.edtRechargeMoney)).setText(amount);
		((PassInput) activity.findViewById(R.id.edtPayPassword)).setPasswordText(password);
		activity.findViewById(R.id.btnRecharge).performClick();
	}

	static DialogFragment dialog(FundAccountRechargeActivity activity, String tag) throws Exception {
		// Polls until the tagged dialog fragment exists, because the recharge request runs
		// asynchronously.
		assertTrue(Screens.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null));
		return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
	}

	@Test
	public void rechargesFromTheBoundCardAndTheBalanceRises() throws Exception {
		FundAccountRechargeActivity activity = open();
		assertEquals("中国建设银行", ((TextView) activity.findViewById(R.id.txtBindingOfBank)).getText().toString());
		String before = balance(activity);
		// Read before the recharge, in fen, so the gain can be checked exactly.
		long fenBefore = StandIn.start().balance("13800000102", "0001");

		recharge(activity, "100", "246802");
		DialogFragment done = dialog(activity, "fund_account_recharge_succeed");
		String shown = Screens.text(done.getDialog().getWindow().getDecorView());
		assertTrue(shown.contains("交易金额：100.00"));
		assertTrue(shown.contains("到账金额：100.00"));
		// 100 yuan credited in full is 10000 fen more.
		assertEquals(fenBefore + 10000, StandIn.start().balance("13800000102", "0001"));

		// Closing the success dialog makes the screen query the balance again; waiting for a
		// change avoids comparing against the old text.
		done.getDialog().findViewById(R.id.button1).performClick();
		assertTrue(Screens.waitFor(() -> !balance(activity).equals(before)));
		// The tolerance absorbs double rounding: 520.00 shown before must become 620.00 after.
		assertEquals(yuan(before) + 100, yuan(balance(activity)), 0.001);
	}

	@Test
	public void anEmptyAmountIsRefused() throws Exception {
		FundAccountRechargeActivity activity = open();
		recharge(activity, "", "246802");
		// An empty amount is refused before the password is looked at.
		assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aWrongPayPasswordIsRefusedByTheServer() throws Exception {
		FundAccountRechargeActivity activity = open();
		long fenBefore = StandIn.start().balance("13800000102", "0001");
		recharge(activity, "100", "111111");
		DialogFragment failed = dialog(activity, "fund_account_recharge_failure");
		String shown = Screens.text(failed.getDialog().getWindow().getDecorView());
		assertTrue(shown.contains("002135"));
		// A refused recharge must leave the balance in StandIn untouched.
		assertEquals(fenBefore, StandIn.start().balance("13800000102", "0001"));
	}

	static double yuan(String shown) {
		// Keeps only digits and dots, so "520.00元" gives 520.0; text with a second dot would make
		// parseDouble throw.
		return Double.parseDouble(shown.replaceAll("[^0-9.]", ""));
	}
}
