/*
 * Tests the transfer tab and provides the helpers that the other tests in the package reuse. open
 * logs in and builds TransfersActivity. pickPayee taps the account button and selects the first
 * row of the dialog list. next fills the amount and remark and builds the confirm screen from the
 * started intent. confirm types the pay password and returns the text of the dialog under a tag.
 * Each helper acts on the screen the previous one produced, so they run in that order. list and
 * findList locate the payee list by walking the latest dialog's view tree, and balances are
 * compared in cents through StandIn.
 */
package com.evlevio.bestpaycsclient.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.Screens;
import com.evlevio.bestpaycsclient.StandIn;
import com.evlevio.bestpaycsclient.view.CustomEditText;
import com.evlevio.bestpaycsclient.view.PassInput;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Transfer (feature 2010, transfer tab) from merchant 13800000111 to its payee 4401000000112
 * (merchant 13800000112 of the stand-in seed): payee picked from the INF02005 list, amount and
 * remark, then the confirm screen pays from the balance (01_003) with the pay password.
 */
@RunWith(RobolectricTestRunner.class)
public class TransfersTest {

	/**
	 * The two accounts swap roles across the tests: PAYER sends here and collects in
	 * ReceivableTest, and PAYEE receives here and is the sender in the balance-shortfall test.
	 */
	public static final String PAYER = "13800000111";
	static final String PAYEE = "13800000112";

	/** Logs in as the staff and opens the screen with the intent MainActivity.reportProgress(2010) uses. */
	public static TransfersActivity open(String staff) throws Exception {
		Screens.logIn(staff, "135790");
		return Robolectric.buildActivity(TransfersActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), TransfersActivity.class)).setup().get();
	}

	/** Picks the first payee of the list the account button opens. */
	public static void pickPayee(TransfersActivity activity) throws Exception {
		activity.findViewById(R.id.et_account).performClick();
		// The payee list is read only once a showing dialog with a ListView exists; the assert
		// fails if it never appears.
		assertTrue(Screens.waitFor(() -> list() != null));
		ListView list = list();
		// Always the first row; the caller checks which account it turned out to be.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
	}

	/** The list of the dialog shown last, if it has one. */
	static ListView list() {
		Dialog latest = ShadowDialog.getLatestDialog();
		// null when no dialog has been shown or the latest one is hidden, so a waitFor keeps
		// polling instead of reading a closed dialog.
		return latest == null || !latest.isShowing() ? null : findList(latest.getWindow().getDecorView());
	}

	/**
	 * Depth-first search that visits children in index order and returns the first ListView found,
	 * or null when the tree holds none.
	 */
	static ListView findList(View view) {
		if (view instanceof ListView) {
			return (ListView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ListView found = findList(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Fills the transfer tab, taps next and opens the confirm screen it starts, once its balance is shown. */
	public static TransfersConfirmActivity next(TransfersActivity activity, String amount, String remark) throws Exception {
		((CustomEditText) activity.findViewById(R.id.et_count)).setText(amount);
		((CustomEditText) activity.findViewById(R.id.et_desc)).setText(remark);
		activity.findViewById(R.id.transfers_next).performClick();
		// The intent the tap started; validation that blocks the tap leaves nothing to take, as
		// anEmptyPayeeIsRefused checks.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		TransfersConfirmActivity confirm = Robolectric.buildActivity(TransfersConfirmActivity.class, intent).setup().get();
		// Callers get the confirm screen only after its balance has been loaded into the field.
		assertTrue(Screens.waitFor(() -> !confirm.balance.isEmpty()));
		return confirm;
	}

	/** Types the pay password, confirms, and returns the text of the dialog shown under the tag. */
	public static String confirm(TransfersConfirmActivity confirm, String password, String tag) throws Exception {
		((PassInput) confirm.findViewById(R.id.et_psw)).setPasswordText(password);
		confirm.findViewById(R.id.transfers_sure).performClick();
		// Waits for a fragment under the given tag, so passing the success tag when the failure
		// dialog appears fails here.
		assertTrue(Screens.waitFor(() -> confirm.getSupportFragmentManager().findFragmentByTag(tag) != null));
		return Screens.text(((DialogFragment) confirm.getSupportFragmentManager().findFragmentByTag(tag))
				.getDialog().getWindow().getDecorView());
	}

	@Test
	public void transfersFromTheBalanceToAPayeePickedFromTheList() throws Exception {
		TransfersActivity activity = open(PAYER);
		pickPayee(activity);
		assertEquals("4401000000112", ((Button) activity.findViewById(R.id.et_account)).getText().toString());

		long payerBefore = StandIn.start().balance(PAYER, "0001");
		long payeeBefore = StandIn.start().balance(PAYEE, "0001");
		TransfersConfirmActivity confirm = next(activity, "12.34", "货款");
		assertTrue(Screens.text(confirm.getWindow().getDecorView()).contains("12.34元"));

		String done = confirm(confirm, "246802", "DIALOG_SUCCESS");
		assertTrue(done.contains("转入账户：4401000000112"));
		assertTrue(done.contains("转账金额：12.34元"));
		// 12.34 is 1234 cents, taken from the payer here and added to the payee on the next line.
		assertEquals(payerBefore - 1234, StandIn.start().balance(PAYER, "0001"));
		assertEquals(payeeBefore + 1234, StandIn.start().balance(PAYEE, "0001"));
	}

	/** Paid by the bound card (INF02032): the card tops the balance up by the amount first, so the balance stays. */
	@Test
	public void transfersByTheBoundCardWhenChosen() throws Exception {
		TransfersActivity activity = open(PAYER);
		pickPayee(activity);
		long payerBefore = StandIn.start().balance(PAYER, "0001");
		long payeeBefore = StandIn.start().balance(PAYEE, "0001");
		TransfersConfirmActivity confirm = next(activity, "5.00", "");
		// Switches the confirm screen to the bound card before confirming.
		confirm.findViewById(R.id.rb_payType_bank).performClick();
		String done = confirm(confirm, "246802", "DIALOG_SUCCESS");
		assertTrue(done.contains("转账金额：5.00元"));
		// The payer's balance ends where it started, while the payee gains 500 cents for 5.00.
		assertEquals(payerBefore, StandIn.start().balance(PAYER, "0001"));
		assertEquals(payeeBefore + 500, StandIn.start().balance(PAYEE, "0001"));
	}

	@Test
	public void anEmptyPayeeIsRefused() throws Exception {
		TransfersActivity activity = open(PAYER);
		((CustomEditText) activity.findViewById(R.id.et_count)).setText("1.00");
		activity.findViewById(R.id.transfers_next).performClick();
		assertEquals("转入账户不能为空", ShadowToast.getTextOfLatestToast());
		// Besides the toast, no confirm screen was started.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	/** 13800000112 has no bound card, so an amount above its balance can only be refused. */
	@Test
	public void anAmountAboveTheBalanceIsRefused() throws Exception {
		TransfersActivity activity = open(PAYEE);
		pickPayee(activity);
		// Integer division drops the cents, and adding 1 gives whole units above the balance: for
		// 12345 cents this yields 123 + 1 = "124", that is 124.00 against 123.45.
		String tooMuch = String.valueOf(StandIn.start().balance(PAYEE, "0001") / 100 + 1);
		TransfersConfirmActivity confirm = next(activity, tooMuch, "");
		((PassInput) confirm.findViewById(R.id.et_psw)).setPasswordText("246802");
		confirm.findViewById(R.id.transfers_sure).performClick();
		// The shortfall is reported by a toast on confirm rather than a dialog, so confirm(...)
		// with its tag wait cannot be used here.
		assertEquals("账户余额不足", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aWrongPayPasswordIsRefused() throws Exception {
		TransfersActivity activity = open(PAYER);
		pickPayee(activity);
		long before = StandIn.start().balance(PAYER, "0001");
		String refused = confirm(next(activity, "1.00", ""), "135791", "DIALOG_FAIL");
		// The refusal dialog carries the code in full-width parentheses, and the next line shows
		// no money left the payer.
		assertTrue(refused.contains("（002135）"));
		assertEquals(before, StandIn.start().balance(PAYER, "0001"));
	}
}
