/*
 * Tests the collection-contract flows by entering them through the real screens. openSignForm runs
 * SplashActivity, declines its update dialog, shuts it down, logs in, finds the grid cell by its
 * text and follows the sign menu's first row to the first form. The private helpers drive the UI:
 * next waits for and takes the intent an activity started, button taps a dialog button and waits
 * for the dialog to close, choose opens a picker dialog and taps a row, and type fills a
 * CustomEditText. The tests walk each validation toast in turn, sign and copy the contract id,
 * make the bank list fail, and search by account or by contract id.
 */
package com.evlevio.bestpaycsclient.activity.account.dsfsign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.Screens;
import com.evlevio.bestpaycsclient.StandIn;
import com.evlevio.bestpaycsclient.activity.main.MainActivity;
import com.evlevio.bestpaycsclient.activity.main.SplashActivity;
import com.evlevio.bestpaycsclient.http.ServerAddress;
import com.evlevio.bestpaycsclient.view.CustomEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Collection contracts (feature 2013) of merchant 13800000012, whose private URL holds
 * ws_sign_contract (stand-in seed: contract C2024110100012 for bank account 6222000000001212):
 * signing through both forms, and the query by bank account or contract id.
 */
@RunWith(RobolectricTestRunner.class)
public class DsfSignTest {

	/**
	 * Starts the app from the launcher (which puts the region database in place), logs in, taps
	 * 代收付签约 on the main screen's grid and the sign menu's first row (签约).
	 */
	private static DsfSignFirseActivity openSignForm() throws Exception {
		// Started first; aFailedBankListClosesTheSecondForm makes the same call in its finally
		// block after changing ServerAddress.PROPERTY.
		StandIn.start();
		ActivityController<SplashActivity> launcher = Robolectric.buildActivity(SplashActivity.class).setup();
		SplashActivity splash = launcher.get();
		assertTrue(Screens.waitFor(() -> splash.getSupportFragmentManager().findFragmentByTag("optional_update_dialog") != null));
		// The update dialog's button2 is tapped to go on without updating; button waits until the
		// dialog is gone.
		button(splash, "optional_update_dialog", R.id.button2);
		next(splash); // the log-in screen
		// Only what the launcher left behind is kept; its activity is taken through pause, stop
		// and destroy before the main screen is built.
		launcher.pause().stop().destroy();

		// Here the Intent from Screens.logIn builds MainActivity itself, while the search test
		// uses it only for its package name.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, Screens.logIn("13800000012", "135790")).setup().get();
		GridView grid = (GridView) main.findViewById(R.id.accountGridView);
		int pos = -1;
		// The loop keeps the last cell whose text contains the label; if none does, pos stays -1
		// and the assert below fails.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (Screens.text(grid.getAdapter().getView(i, null, grid)).contains("代收付签约")) {
				pos = i;
			}
		}
		assertTrue(pos >= 0);
		grid.performItemClick(grid.getAdapter().getView(pos, null, grid), pos, pos);
		// The grid tap starts the sign menu, menuRow builds it from that intent and taps row 0,
		// and the intent that row starts opens the first form.
		return Robolectric.buildActivity(DsfSignFirseActivity.class, menuRow(next(main), 0)).setup().get();
	}

	/** Taps a row of the sign menu opened with the intent given; returns the intent it starts. */
	private static Intent menuRow(Intent intent, int row) throws Exception {
		SignSelectorActivity menu = Robolectric.buildActivity(SignSelectorActivity.class, intent).setup().get();
		ListView list = (ListView) menu.findViewById(R.id.listSelectType);
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		return next(menu);
	}

	private static Intent next(Activity activity) throws Exception {
		// peekNextStartedActivity is polled so the wait does not consume the intent;
		// getNextStartedActivity then takes it.
		assertTrue(Screens.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
		return shadowOf(activity).getNextStartedActivity();
	}

	private static void button(FragmentActivity activity, String tag, int id) throws Exception {
		((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog()
				.findViewById(id).performClick();
		// The result of the wait is not asserted, so a dialog that stays open costs only the wait
		// and does not fail the test.
		Screens.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) == null);
	}

	/**
	 * The view under id must be a CustomEditText or the cast throws.
	 */
	private static void type(Activity activity, int id, String text) {
		((CustomEditText) activity.findViewById(id)).setText(text);
	}

	/** Taps a picker button and the row in the list dialog it opens. */
	private static void choose(FragmentActivity activity, int button, String tag, int row) throws Exception {
		activity.findViewById(button).performClick();
		assertTrue(Screens.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null));
		ListView list = listIn(((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag))
				.getDialog().getWindow().getDecorView());
		// Tapping the row is expected to close the dialog; the wait below is not asserted.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		Screens.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) == null);
	}

	/**
	 * The same depth-first search as TransfersTest.findList: first ListView in child order, or
	 * null.
	 */
	private static ListView listIn(View view) {
		if (view instanceof ListView) {
			return (ListView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ListView found = listIn(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static void submit(DsfSignSecondActivity form) {
		form.findViewById(R.id.btnConfirn).performClick();
	}

	@Test
	public void signsThroughBothFormsAndTheContractIdCanBeCopied() throws Exception {
		DsfSignFirseActivity first = openSignForm();
		first.findViewById(R.id.btnNext).performClick();
		// Next with every field empty stops at the first check, the nature field.
		assertEquals("请输入网点性质", ShadowToast.getTextOfLatestToast());
		type(first, R.id.txtNature, "便利店");
		type(first, R.id.txtFullName, "广州示例文具店");
		type(first, R.id.txtPayee, "赵六");
		first.findViewById(R.id.btnNext).performClick();

		DsfSignSecondActivity second = Robolectric.buildActivity(DsfSignSecondActivity.class, next(first)).setup().get();
		// The bank and province pickers need these lists, so submitting waits until both have
		// loaded.
		assertTrue(Screens.waitFor(() -> second.banks != null && second.provinceNames != null));
		submit(second);
		assertEquals("请选择银行", ShadowToast.getTextOfLatestToast());
		// Row 3 of the bank list; the next line pins which bank that index gives.
		choose(second, R.id.spBank, "select_bank", 3);
		assertEquals("中国建设银行", ((TextView) second.findViewById(R.id.spBank)).getText().toString());
		// An 11-digit account is refused, and the 16-digit one typed next passes.
		type(second, R.id.etBankAccount, "62270000123");
		submit(second);
		assertEquals("请填写正确的银行账号", ShadowToast.getTextOfLatestToast());
		type(second, R.id.etBankAccount, "6227000012345678");
		type(second, R.id.etBankAccountName, "赵六");
		choose(second, R.id.spinnerProvince, "select_province", 1);
		choose(second, R.id.spinnerCity, "select_city", 0);
		choose(second, R.id.spinnerProvince, "select_province", 2); // the old province's city goes with it
		submit(second);
		// The province change cleared the city, so submitting stops at the region check until a
		// city is picked again.
		assertEquals("请选择银行区域", ShadowToast.getTextOfLatestToast());
		choose(second, R.id.spinnerCity, "select_city", 0);
		type(second, R.id.etCertNo, "440106199001011212");
		type(second, R.id.etLinkAddr, "广州市越秀区示例路12号");
		// 10 digits are refused, and the 11-digit number typed next is accepted.
		type(second, R.id.etPhoneNo, "1380000001");
		submit(second);
		assertEquals("联系电话必须是11位数字", ShadowToast.getTextOfLatestToast());
		type(second, R.id.etPhoneNo, "13800000012");
		submit(second);

		// The result screen is built from the intent the accepted submit started.
		DsfSignResultActivity result = Robolectric.buildActivity(DsfSignResultActivity.class, next(second)).setup().get();
		String contractId = ((TextView) result.findViewById(R.id.tv_sign_id)).getText().toString();
		// Only the prefix is checked, since the id is generated when the contract is signed.
		assertTrue(contractId.startsWith("C"));
		assertEquals(View.VISIBLE, result.findViewById(R.id.ll_sign_success).getVisibility());
		result.findViewById(R.id.btn_copy).performClick();
		ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CLIPBOARD_SERVICE);
		// The copy button puts exactly the shown id in the primary clip's first item.
		assertEquals(contractId, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("成功复制签约ID到剪切板", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFailedBankListClosesTheSecondForm() throws Exception {
		DsfSignFirseActivity first = openSignForm();
		type(first, R.id.txtNature, "便利店");
		type(first, R.id.txtFullName, "广州示例文具店");
		type(first, R.id.txtPayee, "赵六");
		first.findViewById(R.id.btnNext).performClick();
		// The intent is taken before the address changes, so only the second form's loading meets
		// the dead address.
		Intent intent = next(first);
		System.setProperty(ServerAddress.PROPERTY, "http://127.0.0.1:1"); // nothing listens there
		// StandIn.start() runs in finally whether or not the asserts pass, the same call
		// openSignForm makes first.
		try {
			DsfSignSecondActivity second = Robolectric.buildActivity(DsfSignSecondActivity.class, intent).setup().get();
			assertTrue(Screens.waitFor(() -> second.getSupportFragmentManager().findFragmentByTag("seach_bank_fail") != null));
			button(second, "seach_bank_fail", R.id.button1); // 返回
			// The back button finishes the form at once, so isFinishing needs no wait.
			assertTrue(second.isFinishing());
		} finally {
			StandIn.start();
		}
	}

	@Test
	public void aContractIsFoundByBankAccountOrIdAndAnUnsignedAccountIsSaidSo() throws Exception {
		Intent main = Screens.logIn("13800000012", "135790");
		// as MainActivity.reportProgress(2013) starts the sign menu; its second row (签约查询)
		Intent menu = new Intent().setClassName(main.getComponent().getPackageName(), SignSelectorActivity.class.getName());
		SignSearchActivity search = Robolectric.buildActivity(SignSearchActivity.class, menuRow(menu, 1)).setup().get();
		TextView result = (TextView) search.findViewById(R.id.txt_result);
		search.findViewById(R.id.btnSearch).performClick();
		// An empty search is refused with a toast before any result is shown.
		assertEquals("请输入银行账号", ShadowToast.getTextOfLatestToast());

		type(search, R.id.etSeachAccount, "6222000000001212");
		search.findViewById(R.id.btnSearch).performClick();
		assertTrue(Screens.waitFor(() -> search.findViewById(R.id.ll_result).getVisibility() == View.VISIBLE));
		// A signed account shows its contract id in the result text.
		assertTrue(result.getText().toString().contains("签约    ID：C2024110100012"));

		type(search, R.id.etSeachAccount, "6222000000009999");
		search.findViewById(R.id.btnSearch).performClick();
		assertTrue(Screens.waitFor(() -> search.findViewById(R.id.ll_result).getVisibility() == View.VISIBLE));
		// An account with no contract gets the not-signed message at the start of the result.
		assertTrue(result.getText().toString().startsWith("银行账号未与该合作伙伴及其网点商户进行签约"));

		((android.widget.Spinner) search.findViewById(R.id.spSearchType)).setSelection(1);
		// The wait is not asserted; the search below relies on searchType having become "1".
		Screens.waitFor(() -> "1".equals(search.searchType));
		type(search, R.id.etSeachAccount, "C2024110100012");
		search.findViewById(R.id.btnSearch).performClick();
		assertTrue(Screens.waitFor(() -> search.findViewById(R.id.ll_result).getVisibility() == View.VISIBLE));
		// Searching by contract id returns the bank account that was signed.
		assertTrue(result.getText().toString().contains("银行账户：6222000000001212"));
	}
}
