/*
 * Tests changing the pay password from row 1 of the password menu, using the helpers in
 * EditLoginPswTest. pay proves which pay password works by making a real transfer: it builds
 * TransfersConfirmActivity directly and waits for the balance to show. It then enters the
 * password, taps confirm and returns the text of whichever result dialog appears.
 * FindPayPswBankTest reuses pay to check a recovered password.
 */
package com.evlevio.bestpaycsclient.activity.account.pwdmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.Screens;
import com.evlevio.bestpaycsclient.activity.account.TransfersConfirmActivity;
import com.evlevio.bestpaycsclient.view.PassInput;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Changing the pay password (INF02008, type 0001) from the password menu: merchant 13800000132
 * changes it and then pays with the new one; 13800000136 (never changed) shows the checks and the
 * refusal.
 */
@RunWith(RobolectricTestRunner.class)
public class EditPayPswTest {

	/**
	 * Pays 1.00 yuan from the logged-in merchant's balance to 4401000000131 on the transfer
	 * confirmation screen (as TransfersActivity starts it) and returns the dialog text.
	 */
	static String pay(String payPassword) throws Exception {
		// The extras mirror what TransfersActivity passes: amount 1.00, empty remark and sequence,
		// type TFS and payee 4401000000131.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransfersConfirmActivity.class)
				.putExtra("tranAmt", "1.00").putExtra("tranRemark", "").putExtra("tranType", "TFS")
				.putExtra("tranObjCode", "4401000000131").putExtra("tranSeq", "");
		TransfersConfirmActivity pay = Robolectric.buildActivity(TransfersConfirmActivity.class, intent).setup().get();
		TextView balance = (TextView) pay.findViewById(R.id.rb_payType_banlance);
		// "(余额:" showing in the balance text marks that the screen has loaded the balance; the
		// password is entered only after that.
		assertTrue(Screens.waitFor(() -> balance.getText().toString().contains("(余额:")));
		((PassInput) pay.findViewById(R.id.et_psw)).setPasswordText(payPassword);
		pay.findViewById(R.id.transfers_sure).performClick();
		// The wait is not asserted; if neither dialog appears, the dialogText call below fails on
		// DIALOG_FAIL with that tag as its message.
		Screens.waitFor(() -> pay.getSupportFragmentManager().findFragmentByTag("DIALOG_SUCCESS") != null
				|| pay.getSupportFragmentManager().findFragmentByTag("DIALOG_FAIL") != null);
		boolean ok = pay.getSupportFragmentManager().findFragmentByTag("DIALOG_SUCCESS") != null;
		// Success puts "DIALOG_SUCCESS\n" before the dialog text, so callers test startsWith for
		// success and contains for a failure code.
		return (ok ? "DIALOG_SUCCESS\n" : "") + EditLoginPswTest.dialogText(pay, ok ? "DIALOG_SUCCESS" : "DIALOG_FAIL");
	}

	private static EditPayPswActivity screen(String staff) throws Exception {
		Intent intent = EditLoginPswTest.open(EditLoginPswTest.menu(staff), 1);
		assertEquals(EditPayPswActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(EditPayPswActivity.class, intent).setup().get();
	}

	@Test
	public void newPayPasswordPays() throws Exception {
		EditPayPswActivity screen = screen("13800000132");
		// 246802 is the current pay password of 13800000132, and type fills the same three field
		// ids used on the login password screen.
		EditLoginPswTest.type(screen, "246802", "864232", "864232");
		screen.findViewById(R.id.btn_edit_pay_psw_confirm).performClick();
		String done = EditLoginPswTest.dialogText(screen, "DIALOG_SUCCESS");
		assertTrue(done.contains("支付密码已修改"));

		String paid = pay("864232");
		assertTrue(paid.startsWith("DIALOG_SUCCESS"));
		// After the change, the old 246802 is refused, and the failure dialog carries 002135.
		assertTrue(pay("246802").contains("002135"));
	}

	@Test
	public void fieldsAreCheckedBeforeSending() throws Exception {
		EditPayPswActivity screen = screen("13800000136");
		// Each row breaks one rule: an empty new password, a four-digit confirmation, a mismatched
		// confirmation, and a new password equal to the current one.
		String[][] cases = { { "246802", "", "", "新密码不能为空" }, { "246802", "864236", "8642", "确认密码长度应为6~12位" },
				{ "246802", "864236", "864237", "新密码两次输入不一致" }, { "246802", "246802", "246802", "新密码不能与当前密码一样" } };
		for (String[] c : cases) {
			EditLoginPswTest.type(screen, c[0], c[1], c[2]);
			screen.findViewById(R.id.btn_edit_pay_psw_confirm).performClick();
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void wrongCurrentPayPasswordIsRefused() throws Exception {
		EditPayPswActivity screen = screen("13800000136");
		EditLoginPswTest.type(screen, "000000", "864236", "864236");
		screen.findViewById(R.id.btn_edit_pay_psw_confirm).performClick();
		String refused = EditLoginPswTest.dialogText(screen, "EDIT_FAIL_DIALOG");
		assertTrue(refused.contains("002135"));
	}
}
