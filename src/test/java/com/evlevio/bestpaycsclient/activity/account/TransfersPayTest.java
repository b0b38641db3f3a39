/*
 * Tests paying pending orders from the pay tab of TransfersActivity. payTab switches to the tab
 * and waits for the list to load. row finds an order by the name of its OrderInfo. pick taps that
 * row, builds TransfersConfirmActivity from the intent the tap started, and waits until its
 * balance is shown. Payment then goes through TransfersTest.confirm, and each test checks the
 * dialog text, the StandIn balances in cents, and whether the order is still listed.
 */
package com.evlevio.bestpaycsclient.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ListView;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.Screens;
import com.evlevio.bestpaycsclient.StandIn;
import com.evlevio.bestpaycsclient.entity.OrderInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Paying a pending order (feature 2010, pay tab): merchant 13800000111's pending orders to
 * 4401000000112 (stand-in seed: PO20241210111 150.00 元 "茶叶进货", PO20241211112 88.00 元 "茶具",
 * PO20241212113 66.00 元 "茶盘"), listed by INF02006 and paid from the balance (INF05004) or by the
 * bound card (INF02032) with the pay password.
 */
@RunWith(RobolectricTestRunner.class)
public class TransfersPayTest {

	/** Opens the pay tab and waits for its list. */
	static ListView payTab(TransfersActivity activity) throws Exception {
		activity.findViewById(R.id.btn_pay_layout).performClick();
		ListView list = (ListView) activity.findViewById(R.id.transfers_listview);
		// The list counts as loaded only when it has an adapter and the tip view is gone; reading
		// rows before that could find none.
		assertTrue(Screens.waitFor(() -> list.getAdapter() != null && activity.tipView.getVisibility() == View.GONE));
		return list;
	}

	/** The row of the order, or -1. */
	static int row(ListView list, String orderId) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Orders are matched on getName, which holds the order id in this list; every item
			// must be an OrderInfo or the cast throws.
			if (orderId.equals(((OrderInfo) list.getAdapter().getItem(i)).getName())) {
				return i;
			}
		}
		// -1 means the order is not listed, which the tests assert after an order has been paid.
		return -1;
	}

	/** Taps the order's row and opens the confirm screen it starts, once its balance is shown. */
	static TransfersConfirmActivity pick(TransfersActivity activity, ListView list, String orderId) throws Exception {
		int row = row(list, orderId);
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		// getNextStartedActivity consumes the recorded intent, so each tap's intent can be taken
		// only once.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		TransfersConfirmActivity confirm = Robolectric.buildActivity(TransfersConfirmActivity.class, intent).setup().get();
		// Returning only after the confirm screen's balance is non-empty means callers act on a
		// loaded screen.
		assertTrue(Screens.waitFor(() -> !confirm.balance.isEmpty()));
		return confirm;
	}

	@Test
	public void aPendingOrderPaidFromTheBalanceLeavesTheList() throws Exception {
		TransfersActivity activity = TransfersTest.open(TransfersTest.PAYER);
		ListView list = payTab(activity);
		int row = row(list, "PO20241210111");
		String shown = Screens.text(list.getAdapter().getView(row, null, list));
		// Pins the row's fields in order: payee account, amount, time and remark.
		assertEquals("4401000000112\n150.00元\n2024-12-10  09:30:00\n茶叶进货\n", shown);

		long payerBefore = StandIn.start().balance(TransfersTest.PAYER, "0001");
		long payeeBefore = StandIn.start().balance(TransfersTest.PAYEE, "0001");
		TransfersConfirmActivity confirm = pick(activity, list, "PO20241210111");
		assertTrue(Screens.text(confirm.getWindow().getDecorView()).contains("150.00元"));
		String done = TransfersTest.confirm(confirm, "246802", "DIALOG_PAY_SUCCESS");
		assertTrue(done.contains("转入账户：4401000000112"));
		assertTrue(done.contains("转账金额：150.00元"));
		// 150.00 is 15000 cents, taken from the payer here and added to the payee on the next
		// line.
		assertEquals(payerBefore - 15000, StandIn.start().balance(TransfersTest.PAYER, "0001"));
		assertEquals(payeeBefore + 15000, StandIn.start().balance(TransfersTest.PAYEE, "0001"));

		// "继续付款" returns to the pay tab, which lists the pending orders again
		((DialogFragment) confirm.getSupportFragmentManager().findFragmentByTag("DIALOG_PAY_SUCCESS")).getDialog()
				.findViewById(R.id.button1).performClick();
		// The two activities are built separately, so once the confirm screen is finishing the
		// test hands RESULT_OK to the pay tab itself on the next line, which makes it reload.
		assertTrue(Screens.waitFor(confirm::isFinishing));
		shadowOf(activity).receiveResult(new Intent(activity, TransfersConfirmActivity.class), Activity.RESULT_OK, null);
		// Waiting for a still-pending order to appear shows the list has been reloaded, and only
		// then is the paid order's absence meaningful.
		assertTrue(Screens.waitFor(() -> row(list, "PO20241211112") >= 0));
		assertEquals(-1, row(list, "PO20241210111"));
	}

	/** Paid by the bound card (INF02032, TRANTYPE 1): the order is settled and the balance stays. */
	@Test
	public void aPendingOrderPaidByTheBoundCard() throws Exception {
		TransfersActivity activity = TransfersTest.open(TransfersTest.PAYER);
		ListView list = payTab(activity);
		long payerBefore = StandIn.start().balance(TransfersTest.PAYER, "0001");
		long payeeBefore = StandIn.start().balance(TransfersTest.PAYEE, "0001");
		TransfersConfirmActivity confirm = pick(activity, list, "PO20241212113");
		// Tapping the card radio button switches the confirm screen from the balance to the bound
		// card.
		confirm.findViewById(R.id.rb_payType_bank).performClick();
		String done = TransfersTest.confirm(confirm, "246802", "DIALOG_PAY_SUCCESS");
		assertTrue(done.contains("转账金额：66.00元"));
		// The payer's balance stays where it was, while the payee gains 6600 cents for 66.00.
		assertEquals(payerBefore, StandIn.start().balance(TransfersTest.PAYER, "0001"));
		assertEquals(payeeBefore + 6600, StandIn.start().balance(TransfersTest.PAYEE, "0001"));
		// A fresh activity is opened to read the reloaded list, because this test sends no result
		// back to the first one.
		assertEquals(-1, row(payTab(TransfersTest.open(TransfersTest.PAYER)), "PO20241212113"));
	}

	@Test
	public void aWrongPayPasswordLeavesTheOrderUnpaid() throws Exception {
		TransfersActivity activity = TransfersTest.open(TransfersTest.PAYER);
		ListView list = payTab(activity);
		long before = StandIn.start().balance(TransfersTest.PAYER, "0001");
		String refused = TransfersTest.confirm(pick(activity, list, "PO20241211112"), "135791", "DIALOG_PAY_FAIL");
		// The refusal dialog carries the code in full-width parentheses.
		assertTrue(refused.contains("（002135）"));
		assertEquals(before, StandIn.start().balance(TransfersTest.PAYER, "0001"));
		// The same list, not reloaded, still holds the order, so the refusal left it pending.
		assertFalse(row(list, "PO20241211112") < 0);
	}
}
