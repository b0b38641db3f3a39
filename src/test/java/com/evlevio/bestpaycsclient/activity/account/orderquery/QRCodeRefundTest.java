/*
 * Tests refunds of paid QR orders on Robolectric screens, starting from a QRCodeEntryActivity
 * opened by QRCodeOrdersTest. refundIntent looks an order up and taps the detail dialog's second
 * button to capture the AccountRefundActivity start. refundScreen builds that screen and waits
 * until its withdraw layout shows, and refundWith enters a pay password and returns the text of
 * the QRCodePaymentRefund dialog. failedRefundScreen points ServerAddress.PROPERTY at a closed
 * port and calls StandIn.start() in its finally block. A refund changes the order for good, so
 * each test works on its own order number.
 */
package com.evlevio.bestpaycsclient.activity.account.orderquery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.Screens;
import com.evlevio.bestpaycsclient.StandIn;
import com.evlevio.bestpaycsclient.activity.main.PasswordInputActivity;
import com.evlevio.bestpaycsclient.http.ServerAddress;
import com.evlevio.bestpaycsclient.view.PassInput;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Refunds of paid QR orders of merchant 13800000012 (pay password 246802): from the order's detail
 * dialog through AccountRefundActivity, and from the order summary's OrderDetailDialog through
 * PasswordInputActivity; a refunded order shows refunded and is not refunded again.
 */
@RunWith(RobolectricTestRunner.class)
public class QRCodeRefundTest {

	/** Looks the order up and taps 退款 in its detail dialog; returns the intent of the refund screen it opens. */
	private static Intent refundIntent(QRCodeEntryActivity entry, String orderNo) throws Exception {
		// lookUp must come first, because dialogText waits for the TAG_DETILS_SUCCEED dialog and
		// button needs that fragment: with no fragment, findFragmentByTag returns null and the
		// cast result throws NullPointerException.
		QRCodeOrdersTest.lookUp(entry, orderNo);
		QRCodeOrdersTest.dialogText(entry, "TAG_DETILS_SUCCEED");
		button(entry, "TAG_DETILS_SUCCEED", R.id.button2);
		// The peek only waits and leaves the start in place; getNextStartedActivity then takes it,
		// so a later assertNull on the same activity sees only starts made after this one.
		assertTrue(Screens.waitFor(() -> shadowOf(entry).peekNextStartedActivity() != null));
		Intent next = shadowOf(entry).getNextStartedActivity();
		assertEquals(AccountRefundActivity.class.getName(), next.getComponent().getClassName());
		return next;
	}

	/** The refund screen of the order, once its bank card and amount are shown. */
	private static AccountRefundActivity refundScreen(QRCodeEntryActivity entry, String orderNo) throws Exception {
		// setup() runs create, start and resume, which begins the screen's bank-card query;
		// laytWithdraw turning VISIBLE is the only sign the query has answered.
		AccountRefundActivity refund = Robolectric.buildActivity(AccountRefundActivity.class, refundIntent(entry, orderNo)).setup().get();
		assertTrue(Screens.waitFor(() -> refund.findViewById(R.id.laytWithdraw).getVisibility() == View.VISIBLE));
		return refund;
	}

	/** The refund screen opened with the server unreachable, once its failure dialog shows. */
	private static AccountRefundActivity failedRefundScreen(Intent intent) throws Exception {
		// The property has to be set before buildActivity, because the query is sent while the
		// screen is being set up.
		System.setProperty(ServerAddress.PROPERTY, "http://127.0.0.1:1"); // nothing listens there
		try {
			AccountRefundActivity refund = Robolectric.buildActivity(AccountRefundActivity.class, intent).setup().get();
			// With no server the screen never shows laytWithdraw, so the wait is for the failure
			// dialog's tag instead.
			assertTrue(Screens.waitFor(() -> refund.getSupportFragmentManager().findFragmentByTag(BANK_INFO_FAILED) != null));
			return refund;
		} finally {
			// This runs whether the wait passed or threw, so a later build in the same test, such
			// as the retry, starts after StandIn.start().
			StandIn.start();
		}
	}

	/**
	 * Fragment tag lookups need an exact match, so this keeps the spelling the refund screen uses.
	 */
	private static final String BANK_INFO_FAILED = "query_account_bank_info_failre";

	/**
	 * Clicks a view inside the dialog of the DialogFragment with the given tag, then waits for
	 * that fragment to leave. The wait's result is not asserted, so a dialog that stays open does
	 * not fail here.
	 */
	private static void button(android.support.v4.app.FragmentActivity activity, String tag, int id) throws Exception {
		((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog()
				.findViewById(id).performClick();
		Screens.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) == null);
	}

	/**
	 * The PassInput text is set directly rather than typed, and the whole decor view of the result
	 * dialog is returned as text so callers can look for both the message and a code.
	 */
	private static String refundWith(AccountRefundActivity refund, String password) throws Exception {
		((PassInput) refund.findViewById(R.id.edtPayPassword)).setPasswordText(password);
		refund.findViewById(R.id.btnWithDraw).performClick();
		assertTrue(Screens.waitFor(() -> refund.getSupportFragmentManager().findFragmentByTag("QRCodePaymentRefund") != null));
		DialogFragment dialog = (DialogFragment) refund.getSupportFragmentManager().findFragmentByTag("QRCodePaymentRefund");
		return Screens.text(dialog.getDialog().getWindow().getDecorView());
	}

	@Test
	public void refundFromTheDetailShowsRefundedAndIsNotOfferedAgain() throws Exception {
		QRCodeEntryActivity entry = QRCodeOrdersTest.open();
		// Order Q202411120011 ends this test refunded, so no other test can use it; the screen
		// shows the 110.00 amount and the card flag before the refund is sent.
		AccountRefundActivity refund = refundScreen(entry, "Q202411120011");
		assertTrue(Screens.text(refund.findViewById(R.id.txtorderRefundshow)).contains("110.00"));
		assertEquals("（对公）", Screens.text(refund.findViewById(R.id.txtFlag)).trim());
		String result = refundWith(refund, "246802");
		assertTrue(result.contains("退款成功"));

		// Looking the same order up again fetches its new state; the second button now only shows
		// a toast, and assertNull holds because refundIntent already took the earlier start.
		QRCodeOrdersTest.lookUp(entry, "Q202411120011");
		String detail = QRCodeOrdersTest.dialogText(entry, "TAG_DETILS_SUCCEED");
		assertTrue(detail.contains("支付状态：已退款"));
		assertTrue(detail.contains("退款状态：退款成功"));
		button(entry, "TAG_DETILS_SUCCEED", R.id.button2);
		assertEquals("您已成功退款，无需再次退款！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(entry).getNextStartedActivity());

		// the order list of the refund day (the screen's default dates) holds no order for the refund
		entry.findViewById(R.id.btnQuery).performClick();
		assertTrue(Screens.waitFor(() -> "没有查到交易记录（011010）".equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void aFailedBankInfoQueryIsRetriedOrLeft() throws Exception {
		// One intent serves both builds below, so the retry case and the leave case open the
		// refund screen for the same order.
		Intent intent = refundIntent(QRCodeOrdersTest.open(), "Q202411120008");
		AccountRefundActivity retried = failedRefundScreen(intent);
		// StandIn.start() already ran in failedRefundScreen's finally, so the retried bank-card
		// query can be answered and laytWithdraw can show.
		button(retried, BANK_INFO_FAILED, R.id.button1); // 继续查询, the server back
		assertTrue(Screens.waitFor(() -> retried.findViewById(R.id.laytWithdraw).getVisibility() == View.VISIBLE));

		AccountRefundActivity left = failedRefundScreen(intent);
		button(left, BANK_INFO_FAILED, R.id.button2); // 返回
		// isFinishing is true once the screen has called finish(), which is how leaving is seen
		// here.
		assertTrue(left.isFinishing());
	}

	@Test
	public void theRefundScreenChecksThePayPassword() throws Exception {
		AccountRefundActivity refund = refundScreen(QRCodeOrdersTest.open(), "Q202411120009");
		PassInput password = (PassInput) refund.findViewById(R.id.edtPayPassword);
		// Both checks run on the screen itself: an empty password gives the first toast, and a
		// four-digit one gives the under-six toast, before anything is sent.
		refund.findViewById(R.id.btnWithDraw).performClick();
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		password.setPasswordText("2468");
		refund.findViewById(R.id.btnWithDraw).performClick();
		assertEquals("密码不能少于6位", ShadowToast.getTextOfLatestToast());

		// 135790 passes both local checks but is not the pay password 246802, so the refusal comes
		// back in the result dialog with code 002135.
		String result = refundWith(refund, "135790");
		assertTrue(result.contains("退款失败"));
		assertTrue(result.contains("（002135）"));
	}

	@Test
	public void refundFromTheOrderSummaryAsksThePasswordAndASecondIsRefused() throws Exception {
		// The controller is kept rather than only its activity, because the test calls recreate()
		// on it below.
		ActivityController<QRCodeEntryActivity> controller = Robolectric.buildActivity(QRCodeEntryActivity.class,
				QRCodeOrdersTest.intent()).setup();
		QRCodeOrdersTest.lookUp(controller.get(), "Q202411120010");
		QRCodeOrdersTest.dialogText(controller.get(), "TAG_DETILS_SUCCEED");
		// The first button, not the second, is the one that makes the screen save the order; the
		// summary is looked for only after recreate().
		button(controller.get(), "TAG_DETILS_SUCCEED", R.id.button1);
		// the order summary shows once the screen is recreated with the order it saved
		QRCodeEntryActivity entry = controller.recreate().get();
		View summary = entry.findViewById(R.id.viewQRcodePaymentOrder);
		assertEquals(View.VISIBLE, summary.getVisibility());

		// Both passes use the same order: the first refund succeeds, and the second is refused
		// with code 011009.
		for (String expected : new String[] { "退款成功", "（011009）" }) {
			summary.performClick();
			assertTrue(Screens.waitFor(() -> entry.getSupportFragmentManager().findFragmentByTag("QRCodeOrderDialogFragment") != null));
			button(entry, "QRCodeOrderDialogFragment", R.id.button2);
			// PasswordInputActivity is started for a result, so the for-result queue is peeked and
			// then taken, unlike the plain starts above.
			assertTrue(Screens.waitFor(() -> shadowOf(entry).peekNextStartedActivityForResult() != null));
			Intent ask = shadowOf(entry).getNextStartedActivityForResult().intent;
			assertEquals(PasswordInputActivity.class.getName(), ask.getComponent().getClassName());
			PasswordInputActivity input = Robolectric.buildActivity(PasswordInputActivity.class, ask).setup().get();
			((PassInput) input.findViewById(R.id.edtPassword)).setPasswordText("246802");
			input.findViewById(R.id.btnConfirm).performClick();
			assertEquals(Activity.RESULT_OK, shadowOf(input).getResultCode());
			// receiveResult hands the password screen's result intent to entry; without it entry
			// never sends the refund and no QRCodePaymentRefund dialog appears.
			shadowOf(entry).receiveResult(ask, Activity.RESULT_OK, shadowOf(input).getResultIntent());

			String result = QRCodeOrdersTest.dialogText(entry, "QRCodePaymentRefund");
			assertTrue(result.contains(expected));
			// Closing the result dialog before the next pass means dialogText there waits for a
			// new dialog rather than finding this one.
			button(entry, "QRCodePaymentRefund", R.id.button1);
		}
	}
}
