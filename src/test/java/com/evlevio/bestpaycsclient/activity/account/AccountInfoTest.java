/*
 * Logs in, opens account info from the main screen's feature grid, and checks what the screen
 * shows once the server's data has arrived. The first test covers a merchant with a bound card.
 * The second covers one whose seed lacks contact data, and checks that the screen still becomes
 * visible and shows the code and name.
 */
package com.evlevio.bestpaycsclient.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.Screens;
import com.evlevio.bestpaycsclient.activity.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Account info (feature 2000) of merchant 13800000102 (stand-in seed: contact 王五, card
 * 6222000000001020 at 中国建设银行). The unbound state is shown in BindingCardTest.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountInfoTest {

	/** Logs in and opens account info from the feature grid. */
	private static AccountInfoActivity open(String staffCode) throws Exception {
		// Both merchants log in with the same password.
		Intent main = Screens.logIn(staffCode, "135790");
		MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		// Feature 2000 is the account info entry. The next line checks that it started
		// AccountInfoActivity rather than another screen.
		home.reportProgress(2000);
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(AccountInfoActivity.class.getName(), next.getComponent().getClassName());
		// setup drives the activity through create, start and resume, so its load request goes out
		// before the test waits.
		return Robolectric.buildActivity(AccountInfoActivity.class, next).setup().get();
	}

	@Test
	public void showsTheDetailsAndTheBoundCard() throws Exception {
		AccountInfoActivity activity = open("13800000102");
		TextView bank = (TextView) activity.findViewById(R.id.tv_binding_status);
		// The bank name arrives last, with the loaded data. Once it matches, the other fields are
		// already filled and are read without waiting.
		assertTrue(Screens.waitFor(() -> "中国建设银行".equals(bank.getText().toString())));
		View shown = activity.findViewById(R.id.laytAccountInfo);
		assertEquals(View.VISIBLE, shown.getVisibility());
		assertEquals("4401000000102", text(activity, R.id.t_agentCode_value));
		assertEquals("示例粮油店", text(activity, R.id.t_agentName_value));
		assertEquals("广州市海珠区示例路102号", text(activity, R.id.t_addr_value));
		// A 16-digit card number is shown with its first four and last four digits and eight stars
		// in between.
		assertEquals("6222********1020", text(activity, R.id.tv_bank_account));
		// The binding button is GONE for a merchant that already has a card; BindingCardTest
		// checks that it is VISIBLE for an unbound one.
		assertEquals(View.GONE, activity.findViewById(R.id.btn_binding).getVisibility());
	}

	@Test
	public void showsAMerchantWithoutContactDetails() throws Exception {
		// 13800000111 has no agent data (name, address, contact) in the stand-in's seed
		AccountInfoActivity activity = open("13800000111");
		// There is no bank name to wait for here, so the layout turning visible marks the end of
		// loading.
		assertTrue(Screens.waitFor(() -> activity.findViewById(R.id.laytAccountInfo).getVisibility() == View.VISIBLE));
		assertEquals("4401000000111", text(activity, R.id.t_agentCode_value));
		assertEquals("示例五金店", text(activity, R.id.t_agentName_value)); // its own name from the seed
	}

	/**
	 * Reads a TextView's text as a String for comparison.
	 */
	private static String text(AccountInfoActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
