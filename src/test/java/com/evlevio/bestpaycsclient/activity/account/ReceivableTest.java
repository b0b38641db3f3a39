/*
 * Drives the collection screen through Robolectric and checks both its dialogs and the money that
 * moves. open logs in as TransfersTest.PAYER and builds ReceivableActivity. collect picks the
 * first account from the list dialog, fills the amount, pay password and memo, taps confirm and
 * returns the text of the dialog shown under a tag. Each test reads StandIn balances before and
 * after, in cents, so a typed amount of 20.50 appears as a change of 2050. Tests always call open
 * first, because collect and the button taps need a built activity.
 */
package com.evlevio.bestpaycsclient.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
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
import org.robolectric.shadows.ShadowToast;

/**
 * Collecting money (feature 2009): merchant 13800000111 collects from the payer account
 * 4401000000112 (merchant 13800000112 of the stand-in seed) picked from its INF02005 list; the
 * request goes out with header INF03003 and body INF05004.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceivableTest {

	/** Logs in and opens the screen with the intent MainActivity.reportProgress(2009) uses. */
	static ReceivableActivity open() throws Exception {
		Screens.logIn(TransfersTest.PAYER, "135790");
		return Robolectric.buildActivity(ReceivableActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ReceivableActivity.class)).setup().get();
	}

	/** Picks the payer account, fills the form, confirms and returns the text of the dialog shown under the tag. */
	static String collect(ReceivableActivity activity, String amount, String password, String tag) throws Exception {
		activity.findViewById(R.id.et_receive_account).performClick();
		// The list is read only once TransfersTest.list finds a showing dialog that holds a
		// ListView, so the test polls; the assert fails the test if no such dialog ever appears.
		assertTrue(Screens.waitFor(() -> TransfersTest.list() != null));
		ListView list = TransfersTest.list();
		// Row 0 is assumed to be the payer; the next line checks the pick reached the button text,
		// so a reordered list fails here rather than at the balance check.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertEquals("4401000000112", ((Button) activity.findViewById(R.id.et_receive_account)).getText().toString());
		((CustomEditText) activity.findViewById(R.id.et_receive_amount)).setText(amount);
		((PassInput) activity.findViewById(R.id.et_pwd)).setPasswordText(password);
		((CustomEditText) activity.findViewById(R.id.et_memo)).setText("茶叶款");
		activity.findViewById(R.id.btn_receive_confirm).performClick();
		// The tag picks which outcome is awaited; waiting on the success tag when the failure
		// dialog appears fails this assert.
		assertTrue(Screens.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null));
		return Screens.text(((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag))
				.getDialog().getWindow().getDecorView());
	}

	@Test
	public void collectsFromThePayerPickedFromTheList() throws Exception {
		ReceivableActivity activity = open();
		// The local names run opposite to the constants: the collecting merchant is
		// TransfersTest.PAYER, so its balance is payeeBefore, and the paying account is
		// TransfersTest.PAYEE.
		long payeeBefore = StandIn.start().balance(TransfersTest.PAYER, "0001");
		long payerBefore = StandIn.start().balance(TransfersTest.PAYEE, "0001");
		String done = collect(activity, "20.50", "246802", "DIALOG_SUCCESS");
		assertTrue(done.contains("收款账户：4401000000112"));
		assertTrue(done.contains("收款金额：20.50元"));
		// 20.50 typed becomes 2050 cents, added to the collector here and taken from the payer on
		// the next line.
		assertEquals(payeeBefore + 2050, StandIn.start().balance(TransfersTest.PAYER, "0001"));
		assertEquals(payerBefore - 2050, StandIn.start().balance(TransfersTest.PAYEE, "0001"));
	}

	@Test
	public void anEmptyPayerAccountIsRefused() throws Exception {
		ReceivableActivity activity = open();
		((CustomEditText) activity.findViewById(R.id.et_receive_amount)).setText("1.00");
		activity.findViewById(R.id.btn_receive_confirm).performClick();
		// No account was picked, so confirm stops at validation with a toast and no dialog, which
		// is why collect is not used here.
		assertEquals("收款账户不能为空", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aWrongPayPasswordIsRefused() throws Exception {
		ReceivableActivity activity = open();
		long before = StandIn.start().balance(TransfersTest.PAYER, "0001");
		String refused = collect(activity, "1.00", "135791", "DIALOG_FAIL");
		// The refusal code is checked inside ASCII parentheses here, while the transfer tests look
		// for full-width ones.
		assertTrue(refused.contains("(002135)"));
		// An unchanged balance shows that the refused request moved no money.
		assertEquals(before, StandIn.start().balance(TransfersTest.PAYER, "0001"));
	}
}
