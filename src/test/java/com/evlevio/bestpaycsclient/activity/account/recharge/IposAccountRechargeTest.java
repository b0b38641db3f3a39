/*
 * Tests IPOS account recharge for 13800000102, by bank or by prepaid card. open() reaches the
 * screen through row 1 of FundAccountRechargeTest's account list. confirmScreen() types the
 * amount, taps recharge and builds the confirm screen once it is started. Fees are checked three
 * times: in the confirm text, in the result dialog, and in StandIn's IPOS balance in fen. The bank
 * test also runs the BalanceQueryService the recharge starts and reads the balance it stores.
 */
package com.evlevio.bestpaycsclient.activity.account.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.Screens;
import com.evlevio.bestpaycsclient.StandIn;
import com.evlevio.bestpaycsclient.d.ProviderUris;
import com.evlevio.bestpaycsclient.service.BalanceQueryService;
import com.evlevio.bestpaycsclient.view.CustomEditText;
import com.evlevio.bestpaycsclient.view.PassInput;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * IPOS account (0007) recharge of merchant 13800000102 (card fee rule "100|2": 2.00 yuan below
 * 100 yuan), chosen in the account list of 账户充值, by bank (from the fund account, pay password
 * 246802) or by prepaid card 8800000000000101 / 323456789012 (100.00 yuan, stand-in seed; 99.5%
 * of it is credited).
 */
@RunWith(RobolectricTestRunner.class)
public class IposAccountRechargeTest {

	/** Logs in, taps 账户充值 and the IPOS row of its account list; waits for the balance and bank. */
	static IposAccountRechargeActivity open() throws Exception {
		Intent next = FundAccountRechargeTest.chooseAccount(1);
		assertEquals(IposAccountRechargeActivity.class.getName(), next.getComponent().getClassName());
		IposAccountRechargeActivity activity = Robolectric.buildActivity(IposAccountRechargeActivity.class, next).setup().get();
		// The balance arrives asynchronously; an empty text means the query is still running.
		assertTrue(Screens.waitFor(() -> text(activity, R.id.txtAccountBalance).length() > 0));
		return activity;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Types the amount, taps recharge and builds the confirm screen it starts. */
	static IposAccountRechargeConfirmActivity confirmScreen(IposAccountRechargeActivity activity, String amount) throws Exception {
		((CustomEditText) activity.findViewById(R.id.edtRechargeMoney)).setText(amount);
		// Recharge may first run a query, which is why the started screen is polled for below.
		activity.findViewById(R.id.btnRecharge).performClick();
		// The array holds the result because a lambda can only capture effectively final locals.
		Intent[] started = new Intent[1];
		assertTrue(Screens.waitFor(() -> {
			// Each poll consumes a started intent; any that is not the confirm screen is dropped.
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null && IposAccountRechargeConfirmActivity.class.getName().equals(next.getComponent().getClassName())) {
				started[0] = next;
			}
			return started[0] != null;
		}));
		return Robolectric.buildActivity(IposAccountRechargeConfirmActivity.class, started[0]).setup().get();
	}

	static String dialogText(IposAccountRechargeConfirmActivity confirm, String tag) throws Exception {
		// Waits for the tagged dialog, because confirming runs the recharge asynchronously.
		assertTrue(Screens.waitFor(() -> confirm.getSupportFragmentManager().findFragmentByTag(tag) != null));
		DialogFragment dialog = (DialogFragment) confirm.getSupportFragmentManager().findFragmentByTag(tag);
		return Screens.text(dialog.getDialog().getWindow().getDecorView());
	}

	@Test
	public void rechargesByBankWithTheFeeAndStoresTheNewBalance() throws Exception {
		IposAccountRechargeActivity activity = open();
		// Rule 100|2 is shown as its fee text: 2 yuan per recharge below 100, none from 100 up.
		assertEquals("充值金额低于100元时每笔收取手续费2元，100元及以上免手续费", text(activity, R.id.txtDeclareFirst));
		long ipos = StandIn.start().balance("13800000102", "0007");

		// 50 is below 100, so the fee is 2.00 and 48.00 arrives.
		IposAccountRechargeConfirmActivity confirm = confirmScreen(activity, "50");
		assertTrue(text(confirm, R.id.tv_msg3).contains("2.00"));
		assertTrue(text(confirm, R.id.tv_msg4).contains("48.00"));
		((PassInput) confirm.findViewById(R.id.passInput)).setPasswordText("246802");
		confirm.findViewById(R.id.btn_confirm).performClick();
		String shown = dialogText(confirm, "ipos_account_recharge_succeed");
		assertTrue(shown.contains("交易金额：50.00"));
		assertTrue(shown.contains("到账金额：48.00"));
		assertTrue(shown.contains("2.00"));
		// 48.00 yuan credited is 4800 fen.
		assertEquals(ipos + 4800, StandIn.start().balance("13800000102", "0007"));

		// the balance service the task starts stores the new IPOS balance
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// The recharge must have started BalanceQueryService; the shadow application records the
		// start without running the service.
		assertEquals(BalanceQueryService.class.getName(), service.getComponent().getClassName());
		// handleIntent runs the service's work on the test thread, so the stored row exists once
		// it returns.
		Robolectric.buildIntentService(BalanceQueryService.class, service).create().handleIntent();
		// try-with-resources closes the cursor even when an assertion fails.
		try (Cursor stored = RuntimeEnvironment.getApplication().getContentResolver()
				.query(ProviderUris.USER_BALANCE_URI, null, null, null, null)) {
			assertTrue(stored.moveToFirst());
			assertEquals("0007", stored.getString(stored.getColumnIndexOrThrow("acct_type")));
			// The stored balance is the IPOS fen value written as a string, 4800 above the
			// starting balance.
			assertEquals(String.valueOf(ipos + 4800), stored.getString(stored.getColumnIndexOrThrow("balance")));
		}
	}

	@Test
	public void rechargesByPrepaidCardAfterThePremiumQuery() throws Exception {
		IposAccountRechargeActivity activity = open();
		long ipos = StandIn.start().balance("13800000102", "0007");
		// Choosing the card type shows the card number and card password fields used next.
		shadowOf(activity.findViewById(R.id.rdo_recharge_type_card)).checkedPerformClick();
		((CustomEditText) activity.findViewById(R.id.et_card_no)).setText("8800000000000101");
		((CustomEditText) activity.findViewById(R.id.et_card_pwd)).setText("323456789012");
		// 99.5% of 100.00 is credited: the confirm screen shows 0.50 kept and 99.50 arriving.
		IposAccountRechargeConfirmActivity confirm = confirmScreen(activity, "100");
		assertTrue(text(confirm, R.id.tv_msg6).contains("8800000000000101"));
		assertTrue(text(confirm, R.id.tv_msg3).contains("0.50"));
		assertTrue(text(confirm, R.id.tv_msg4).contains("99.50"));
		// The card path confirms without a pay password.
		confirm.findViewById(R.id.btn_confirm).performClick();
		String shown = dialogText(confirm, "ipos_account_recharge_succeed");
		assertTrue(shown.contains("交易金额：100.00"));
		assertTrue(shown.contains("到账金额：99.50"));
		// 99.50 yuan is 9950 fen.
		assertEquals(ipos + 9950, StandIn.start().balance("13800000102", "0007"));
	}

	@Test
	public void aWrongCardPasswordIsRefusedWithTheCardError() throws Exception {
		IposAccountRechargeActivity activity = open();
		long ipos = StandIn.start().balance("13800000102", "0007");
		shadowOf(activity.findViewById(R.id.rdo_recharge_type_card)).checkedPerformClick();
		((CustomEditText) activity.findViewById(R.id.et_card_no)).setText("8800000000000101");
		((CustomEditText) activity.findViewById(R.id.et_card_pwd)).setText("999999999999");
		IposAccountRechargeConfirmActivity confirm = confirmScreen(activity, "100");
		confirm.findViewById(R.id.btn_confirm).performClick();
		String shown = dialogText(confirm, "ipos_account_recharge_failure");
		// The shown text is the assertion message, so a failure prints what the dialog said.
		assertTrue(shown, shown.contains("卡号或卡密码错误（011020）"));
		// A refused card must leave the IPOS balance unchanged.
		assertEquals(ipos, StandIn.start().balance("13800000102", "0007"));
	}

	@Test
	public void anAmountBelowTheMinimumIsRefused() throws Exception {
		IposAccountRechargeActivity activity = open();
		((CustomEditText) activity.findViewById(R.id.edtRechargeMoney)).setText("5");
		activity.findViewById(R.id.btnRecharge).performClick();
		assertEquals("充值金额不能小于10元", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aMissingCardPasswordIsRefused() throws Exception {
		IposAccountRechargeActivity activity = open();
		shadowOf(activity.findViewById(R.id.rdo_recharge_type_card)).checkedPerformClick();
		((CustomEditText) activity.findViewById(R.id.edtRechargeMoney)).setText("100");
		((CustomEditText) activity.findViewById(R.id.et_card_no)).setText("8800000000000101");
		activity.findViewById(R.id.btnRecharge).performClick();
		assertEquals("请输入翼充卡密码！", ShadowToast.getTextOfLatestToast());
	}
}
