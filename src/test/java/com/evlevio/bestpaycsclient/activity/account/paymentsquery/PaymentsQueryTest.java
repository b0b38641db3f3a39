/*
 * Tests the payments query of a merchant's fund account on PaymentsQueryActivity. open logs in and
 * builds the screen with the PAYMENTSQUERY_TYPE extra. query turns two yyyy-MM-dd strings into
 * picks in the two date dialogs, checks that the text views show them back, and taps confirm. The
 * tests then read the list, the page counter, the detail dialog or the toasts for the empty-result
 * and date-range cases.
 */
package com.evlevio.bestpaycsclient.activity.account.paymentsquery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Payments query (feature 2008, fund account) of merchant 13800000012 (stand-in seed: 12 bank
 * recharges between 2024-11-02 and 2024-11-13, no withdrawals): records by type and date range
 * with paging, a record's detail (01_007), and the date range rules.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentsQueryTest {

	private static PaymentsQueryActivity open() throws Exception {
		// Only the package name of the returned intent is used, to address PaymentsQueryActivity
		// in the same app.
		Intent main = Screens.logIn("13800000012", "135790");
		// as MainActivity.reportProgress(2008) starts it
		Intent intent = new Intent().setClassName(main.getComponent().getPackageName(), PaymentsQueryActivity.class.getName());
		// "资金账户" selects the fund account; the select-screen test shows another value that this
		// extra can carry.
		intent.putExtra("PAYMENTSQUERY_TYPE", "资金账户");
		return Robolectric.buildActivity(PaymentsQueryActivity.class, intent).setup().get();
	}

	/** Taps a date button and picks the date in the picker it opens (month from 0). */
	private static void pick(PaymentsQueryActivity activity, int button, int year, int month, int day) throws Exception {
		activity.findViewById(button).performClick();
		// The latest dialog is the picker the click just opened; the date is set on it and then
		// its positive button is clicked, as a user would.
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the date-set callback, so the date text view is updated
		// before query reads it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void query(PaymentsQueryActivity activity, String start, String end) throws Exception {
		// Each date must have exactly three dash-separated numeric parts; e.g. "2024-11-01" gives
		// pick(2024, 10, 1), the month lowered by one for the picker.
		String[] s = start.split("-");
		String[] e = end.split("-");
		pick(activity, R.id.showdate, Integer.parseInt(s[0]), Integer.parseInt(s[1]) - 1, Integer.parseInt(s[2]));
		pick(activity, R.id.showenddate, Integer.parseInt(e[0]), Integer.parseInt(e[1]) - 1, Integer.parseInt(e[2]));
		// The screen has to show the date back in the same zero-padded yyyy-MM-dd form, or these
		// comparisons fail.
		assertEquals(start, ((TextView) activity.findViewById(R.id.tv_showdate)).getText().toString());
		assertEquals(end, ((TextView) activity.findViewById(R.id.tv_showenddate)).getText().toString());
		// Confirm is tapped even for a refused range; that test reads the toast this tap produces.
		activity.findViewById(R.id.trans_confirm).performClick();
	}

	@Test
	public void listsRecordsPageByPageAndOpensADetail() throws Exception {
		PaymentsQueryActivity activity = open();
		query(activity, "2024-11-01", "2024-11-30");
		ListView list = (ListView) activity.findViewById(R.id.layout_listview);
		TextView page = (TextView) activity.findViewById(R.id.pageShow);
		assertTrue(Screens.waitFor(() -> activity.findViewById(R.id.laytItemList).getVisibility() == View.VISIBLE));
		// Twelve seeded records at ten per page give "1/2" with ten rows, and the second page
		// holds the remaining 12 - 10 = 2.
		assertEquals("1/2", page.getText().toString());
		assertEquals(10, list.getAdapter().getCount());

		activity.findViewById(R.id.nextPageButton).performClick();
		assertTrue(Screens.waitFor(() -> "2/2".equals(page.getText().toString())));
		assertEquals(2, list.getAdapter().getCount());

		// getView with a null convertView builds a fresh row for the click; the second row of page
		// two is expected to open TR202411010012.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		assertTrue(Screens.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("TAG_DETILS_SUCCEED") != null));
		String detail = Screens.text(((DialogFragment) activity.getSupportFragmentManager()
				.findFragmentByTag("TAG_DETILS_SUCCEED")).getDialog().getWindow().getDecorView());
		assertTrue(detail.contains("订  单  号：TR202411010012"));
		assertTrue(detail.contains("交易时间：2024-11-13  09:12:00"));
		assertTrue(detail.contains("业务类型：充值"));
		assertTrue(detail.contains("交易金额：1200.00元"));
		assertTrue(detail.contains("交易状态：成功"));
	}

	@Test
	public void anotherTypeWithoutRecordsSaysSo() throws Exception {
		PaymentsQueryActivity activity = open();
		// Changing the radio button before query means the same dates are asked for another record
		// type, which has no records.
		activity.findViewById(R.id.rdo_capital_deposit).performClick();
		query(activity, "2024-11-01", "2024-11-30");
		assertTrue(Screens.waitFor(() -> "没有查到交易记录".equals(ShadowToast.getTextOfLatestToast())));
		// When nothing is found, the list layout stays GONE and only the toast reports it.
		assertEquals(View.GONE, activity.findViewById(R.id.laytItemList).getVisibility());
	}

	@Test
	public void theSelectScreenOpensTheQueryOfTheChosenAccount() throws Exception {
		Intent main = Screens.logIn("13800000012", "135790");
		PaymentsQuerySelectActivity select = Robolectric.buildActivity(PaymentsQuerySelectActivity.class,
				new Intent().setClassName(main.getComponent().getPackageName(), PaymentsQuerySelectActivity.class.getName()))
				.setup().get();
		// The clearing-account row starts PaymentsQueryActivity with "待结算账户" as its type, and that
		// intent is built directly here.
		select.findViewById(R.id.ll_clear_account_query).performClick();
		Intent next = shadowOf(select).getNextStartedActivity();
		assertEquals("待结算账户", next.getStringExtra("PAYMENTSQUERY_TYPE"));
		PaymentsQueryActivity activity = Robolectric.buildActivity(PaymentsQueryActivity.class, next).setup().get();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.rg_type_clear).getVisibility());
		// defaultTransType is static, so it is read from the class once the screen has been set up
		// with this type.
		assertEquals("入账", PaymentsQueryActivity.defaultTransType);
	}

	@Test
	public void aStartAfterTheEndOrASpanOverThirtyDaysIsRefused() throws Exception {
		PaymentsQueryActivity activity = open();
		// Start 2024-11-20 is after end 2024-11-10, so the order rule refuses the query.
		query(activity, "2024-11-20", "2024-11-10");
		assertEquals("开始时间不能晚于结束时间", ShadowToast.getTextOfLatestToast());
		// 2024-10-01 to 2024-11-30 spans 60 days, over the 30-day limit.
		query(activity, "2024-10-01", "2024-11-30");
		assertEquals("时间不能相差超过30天", ShadowToast.getTextOfLatestToast());
		// Neither refused query shows the list.
		assertEquals(View.GONE, activity.findViewById(R.id.laytItemList).getVisibility());
	}
}
