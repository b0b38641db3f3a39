/*
 * Plays the calling app's side of a plugin payment. It builds the order Intent, starts
 * PluginActivity with it, fills in the staff code, the SMS code read back from StubServer and the
 * pay password, and confirms. It then checks the balances at the server, the result dialog found
 * by its tag, and the result code and response extra handed back to the caller. An order whose
 * action code does not fit its trade type makes the activity finish during setup with a cancelled
 * result.
 */
package com.evlevio.bestpaycsclient.activity.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.Screens;
import com.evlevio.bestpaycsclient.StandIn;
import com.evlevio.bestpaycsclient.view.CustomEditText;
import com.evlevio.bestpaycsclient.view.PassInput;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;

/**
 * Another app asks PluginActivity to pay its order: merchant 13800000009 pays 15.00 yuan to the
 * demo merchant (custCode 4401000000001).
 */
@RunWith(RobolectricTestRunner.class)
public class PluginActivityTest {

	/** The Intent a calling app builds for an order of trade type {@code tradeType} with action code {@code actionCode}. */
	private static Intent order(int tradeType, String actionCode) {
		// The order is wrapped in CDATA, and its TXNAMOUNT of 1500 is 15.00 yuan in hundredths;
		// this is the same 1500 the balance checks expect to move.
		String packet = "<![CDATA[<ORDER><ORDERSEQ>PO900001</ORDERSEQ><PAYEECODE>4401000000001</PAYEECODE>"
				+ "<GOODSNAME>水果礼盒</GOODSNAME><ACTIONCODE>" + actionCode + "</ACTIONCODE><TXNAMOUNT>1500</TXNAMOUNT></ORDER>]]>";
		// The order sequence and amount appear both as extras and inside the packet, so the two
		// agree.
		return new Intent().setClassName("com.evlevio.bestpaycsclient", PluginActivity.class.getName())
				.putExtra("TRADETYPE", tradeType).putExtra("ORDERSEQ", "PO900001").putExtra("TXNAMOUNT", "1500")
				.putExtra("PARTNERNAME", "示例便利店").putExtra("sigpacketdata", packet).putExtra("TRADETIME", "20241215103000");
	}

	private static PluginActivity fill(Intent intent, String payPassword) throws Exception {
		// The server handle is needed for lastSmsCode once the SMS request has gone through.
		StubServer server = StandIn.start();
		PluginActivity activity = Robolectric.buildActivity(PluginActivity.class, intent).setup().get();
		((CustomEditText) activity.findViewById(R.id.edtStaffCode)).setText("13800000009");
		activity.findViewById(R.id.btnSMS).performClick();
		// The toast marks the end of the SMS request; reading lastSmsCode before it could miss the
		// code.
		assertTrue(Screens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
		((CustomEditText) activity.findViewById(R.id.edtSecurityCode)).setText(server.lastSmsCode());
		((PassInput) activity.findViewById(R.id.edtPayPassword)).setPasswordText(payPassword);
		activity.findViewById(R.id.btnPayConfirm).performClick();
		return activity;
	}

	private static DialogFragment dialog(PluginActivity activity, String tag) throws Exception {
		assertTrue(Screens.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null));
		return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
	}

	@Test
	public void paysTheOrderAndAnswersTheCallingApp() throws Exception {
		StubServer server = StandIn.start();
		// Balances of account 0001 are read before paying, so the checks below compare the change,
		// not absolute values.
		long payer = server.balance("13800000009", "0001");
		long payee = server.balance("13800000001", "0001");
		PluginActivity activity = fill(order(0, "1030"), "246802");
		DialogFragment done = dialog(activity, "plugin_pay_succeed");
		// The payer loses 1500 and the payee gains 1500, so the whole amount moves between the two
		// merchants.
		assertEquals(payer - 1500, server.balance("13800000009", "0001"));
		assertEquals(payee + 1500, server.balance("13800000001", "0001"));
		// Dismissing the success dialog is what finishes the activity with RESULT_OK and a
		// response holding code 000000.
		done.getDialog().findViewById(R.id.button1).performClick();
		assertTrue(Screens.waitFor(() -> activity.isFinishing()));
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		String response = shadowOf(activity).getResultIntent().getStringExtra("response");
		assertTrue(response.contains("<RESPONSECODE>000000</RESPONSECODE>"));
	}

	@Test
	public void aWrongPayPasswordIsRefused() throws Exception {
		StubServer server = StandIn.start();
		long payer = server.balance("13800000009", "0001");
		PluginActivity activity = fill(order(0, "1030"), "111111");
		dialog(activity, "plugin_pay_failure");
		// The refused payment leaves the payer's balance unchanged and returns RESULT_FIRST_USER
		// instead of RESULT_OK.
		assertEquals(payer, server.balance("13800000009", "0001"));
		assertEquals(Activity.RESULT_FIRST_USER, shadowOf(activity).getResultCode());
	}

	@Test
	public void anOrderWhoseActionCodeDoesNotMatchItsTradeTypeIsRefused() throws Exception {
		StandIn.start();
		// Trade type 0 paired with action code 1040 is refused, while the same type with 1030 pays
		// in the tests above.
		PluginActivity activity = Robolectric.buildActivity(PluginActivity.class, order(0, "1040")).setup().get();
		// The refusal happens during setup with no server round trip, so it is checked at once
		// without waiting.
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
		assertEquals("订单类型不匹配!", shadowOf(activity).getResultIntent().getStringExtra("response"));
	}
}
