/*
 * Tests the QR order screen: listing between picked dates with paging, and looking up one order.
 * intent logs in and builds a QRCodeEntryActivity intent by class name. pick opens a date picker
 * fragment, sets the date and presses its positive button. dialogText waits for a dialog fragment
 * under a tag and returns its text. lookUp types the order number and fires the search editor
 * action. The tests check page labels, row counts, detail text, the summary left on screen and the
 * failure message.
 */
package com.evlevio.bestpaycsclient.activity.account.orderquery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.Screens;
import com.evlevio.bestpaycsclient.view.CustomEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * QR payment orders (feature 2012) of merchant 13800000012 (stand-in seed: 12 paid QR orders
 * between 2024-11-11 and 2024-11-22): the list between the dates picked, with paging, and the
 * look-up by order number with its detail dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class QRCodeOrdersTest {

	/** Logs in and returns the intent the feature grid (MainActivity.reportProgress 2012) starts the screen with. */
	static Intent intent() throws Exception {
		Intent main = Screens.logIn("13800000012", "135790");
		// The package comes from the login intent so the component names this app's
		// QRCodeEntryActivity.
		return new Intent().setClassName(main.getComponent().getPackageName(), QRCodeEntryActivity.class.getName());
	}

	static QRCodeEntryActivity open() throws Exception {
		return Robolectric.buildActivity(QRCodeEntryActivity.class, intent()).setup().get();
	}

	/** Taps a date button and picks the date in the picker it opens (month from 0). */
	static void pick(QRCodeEntryActivity activity, int button, String tag, int year, int month, int day)
			throws Exception {
		activity.findViewById(button).performClick();
		assertTrue(Screens.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null));
		DatePickerDialog picker = (DatePickerDialog) ((DialogFragment) activity.getSupportFragmentManager()
				.findFragmentByTag(tag)).getDialog();
		// DatePicker months start at 0, so month 10 passed here shows as 11 in the date text
		// fields.
		picker.updateDate(year, month, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the date-set callback before the text fields are read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The text of the dialog shown under the tag, once it is shown. */
	static String dialogText(QRCodeEntryActivity activity, String tag) throws Exception {
		assertTrue(Screens.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null));
		DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
		return Screens.text(dialog.getDialog().getWindow().getDecorView());
	}

	/** Types an order number and presses the keyboard's search key. */
	static void lookUp(QRCodeEntryActivity activity, String orderNo) {
		CustomEditText input = (CustomEditText) activity.findViewById(R.id.editOutsideOrderNo);
		input.setText(orderNo);
		// Only the search action is sent; the screen's editor-action listener must react to
		// IME_ACTION_SEARCH for the look-up to start.
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	@Test
	public void listsTheOrdersBetweenThePickedDatesPageByPage() throws Exception {
		QRCodeEntryActivity activity = open();
		pick(activity, R.id.btnSelectBeginTime, "picker_begin_time", 2024, 10, 1);
		pick(activity, R.id.btnSelectEndTime, "picker_end_time", 2024, 10, 30);
		assertEquals("2024-11-01", ((TextView) activity.findViewById(R.id.textBeginTime)).getText().toString());
		assertEquals("2024-11-30", ((TextView) activity.findViewById(R.id.textEndTime)).getText().toString());

		activity.findViewById(R.id.btnQuery).performClick();
		ListView list = (ListView) activity.findViewById(R.id.listQRCodeEntry);
		TextView page = (TextView) activity.findViewById(R.id.pageShow);
		assertTrue(Screens.waitFor(() -> list.getVisibility() == View.VISIBLE));
		// 12 orders at 10 per page give 2 pages, so the first page holds 10 rows and the second,
		// checked below, 2.
		assertEquals("1/2", page.getText().toString());
		assertEquals(10, list.getAdapter().getCount());

		activity.findViewById(R.id.nextPageButton).performClick();
		assertTrue(Screens.waitFor(() -> "2/2".equals(page.getText().toString())));
		assertEquals(2, list.getAdapter().getCount());

		// a row opens the order's detail (INF03008)
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		String detail = dialogText(activity, "TAG_DETILS_SUCCEED");
		assertTrue(detail.contains("订单号：Q202411120012"));
		assertTrue(detail.contains("订单金额：120.00"));
	}

	@Test
	public void anOrderNumberOpensItsDetailAndAnUnknownOneIsRefused() throws Exception {
		QRCodeEntryActivity activity = open();
		lookUp(activity, "Q202411120003");
		String detail = dialogText(activity, "TAG_DETILS_SUCCEED");
		assertTrue(detail.contains("订单号：Q202411120003"));
		// The phone number is masked except for its last four digits.
		assertTrue(detail.contains("手机号码：*******0003"));
		assertTrue(detail.contains("支付状态：支付成功"));
		((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("TAG_DETILS_SUCCEED")).getDialog()
				.findViewById(R.id.button1).performClick();
		// The wait is not asserted; the summary checks below only need the dialog to have been
		// closed.
		Screens.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("TAG_DETILS_SUCCEED") == null);
		// the order's summary stays on the screen
		assertEquals(View.VISIBLE, activity.findViewById(R.id.viewQRcodePaymentOrder).getVisibility());
		assertEquals("Q202411120003", ((TextView) activity.findViewById(R.id.textOrderNo)).getText().toString());

		lookUp(activity, "Q999999999999");
		// A failed look-up is shown under the same tag as a success, so only the text tells them
		// apart.
		String failure = dialogText(activity, "TAG_DETILS_SUCCEED");
		assertTrue(failure.contains("没有查到订单（011010）"));
	}
}
