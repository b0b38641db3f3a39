/*
 * Tests recovering the pay password by bank card from row 2 of the password menu. screen builds
 * FindPayPswBankActivity and drains the starts Robolectric has recorded so far. fill sets the
 * card, holder name, certificate number and login password, and pickCertType chooses the
 * certificate type in its list dialog. The next-step button then opens FindPayPswConfirmActivity,
 * where an SMS code from FindPayPswTest.requestSms and a new password finish the reset, and
 * EditPayPswTest.pay proves the new password pays.
 */
package com.evlevio.bestpaycsclient.activity.account.pwdmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.Screens;
import com.evlevio.bestpaycsclient.view.CustomEditText;
import com.evlevio.bestpaycsclient.view.PassInput;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Recovering the pay password by the bound bank card (FindPayPswBankActivity, INF02029): merchant
 * 13800000134 (card 6222000000001344, holder 孙七) recovers it and pays with the new one;
 * 13800000136 shows the checks and the refusal.
 */
@RunWith(RobolectricTestRunner.class)
public class FindPayPswBankTest {

	/**
	 * Row 2 of the menu must start FindPayPswBankActivity, which the assertion below checks before
	 * building it.
	 */
	private static FindPayPswBankActivity screen(String staff) throws Exception {
		Intent intent = EditLoginPswTest.open(EditLoginPswTest.menu(staff), 2);
		assertEquals(FindPayPswBankActivity.class.getName(), intent.getComponent().getClassName());
		FindPayPswBankActivity screen = Robolectric.buildActivity(FindPayPswBankActivity.class, intent).setup().get();
		// Robolectric records the starts so far (this screen's own too); only what the screen starts counts
		while (shadowOf(screen).getNextStartedActivityForResult() != null) {
		}
		return screen;
	}

	/**
	 * Searches the view tree depth first and returns the first ListView found, or null, in which
	 * case pickCertType fails with NullPointerException.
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

	/** Picks the certificate type in the dialog the type field opens. */
	private static void pickCertType(FindPayPswBankActivity screen, int which) {
		screen.findViewById(R.id.tv_certType).performClick();
		// The dialog the type field just opened is the latest one; its list is found by walking
		// its decor view.
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = listIn(dialog.getWindow().getDecorView());
		// Index 0 is the entry that shows as "身份证" in the recovery test.
		list.performItemClick(list.getAdapter().getView(which, null, list), which, which);
	}

	/**
	 * The certificate type is not set here; it stays unchosen unless pickCertType runs, which the
	 * field-check test relies on.
	 */
	private static void fill(FindPayPswBankActivity screen, String account, String name, String certNo, String password) {
		((CustomEditText) screen.findViewById(R.id.et_bankaccount)).setText(account);
		((CustomEditText) screen.findViewById(R.id.et_accountName)).setText(name);
		((CustomEditText) screen.findViewById(R.id.et_certno)).setText(certNo);
		((PassInput) screen.findViewById(R.id.et_logPwd)).setPasswordText(password);
	}

	@Test
	public void recoveredByBankCardPays() throws Exception {
		FindPayPswBankActivity screen = screen("13800000134");
		fill(screen, "6222000000001344", "孙七", "440106199001011342", "135790");
		pickCertType(screen, 0);
		assertEquals("身份证", ((TextView) screen.findViewById(R.id.tv_certType)).getText().toString());
		// Since screen drained the earlier starts, the first for-result start after this tap is
		// the confirm screen.
		screen.findViewById(R.id.btn_phone).performClick();
		assertTrue(Screens.waitFor(() -> shadowOf(screen).peekNextStartedActivityForResult() != null));
		Intent next = shadowOf(screen).getNextStartedActivityForResult().intent;
		FindPayPswConfirmActivity confirm = Robolectric.buildActivity(FindPayPswConfirmActivity.class, next).setup().get();

		((CustomEditText) confirm.findViewById(R.id.et_verCode)).setText(FindPayPswTest.requestSms(confirm));
		((PassInput) confirm.findViewById(R.id.psw_new)).setPasswordText("864234");
		confirm.findViewById(R.id.btn_confirm).performClick();
		// The intent taken from the for-result queue is the one that was used to build the confirm
		// screen, so this checks which screen the bank step opened.
		assertEquals(FindPayPswConfirmActivity.class.getName(), next.getComponent().getClassName());
		String done = EditLoginPswTest.dialogText(confirm, "DIALOG_SUCCESS");
		assertTrue(done.contains("支付密码已重置"));

		// The recovered password 864234 must pay, which shows the reset reached the server.
		assertTrue(EditPayPswTest.pay("864234").startsWith("DIALOG_SUCCESS"));
	}

	@Test
	public void fieldsAreCheckedBeforeSending() throws Exception {
		FindPayPswBankActivity screen = screen("13800000136");
		// Cases in order: an empty card number, a name with '<' and '>', and then valid fields
		// with no certificate type, since pickCertType is never called on this screen.
		String[][] cases = { { "", "孙九", "请输入绑定银行账号" }, { "6222000000001364", "孙<九>", "开户姓名不能含有特殊字符<>'\"&%\\|" },
				{ "6222000000001364", "孙九", "请选择开户证件类型" } };
		for (String[] c : cases) {
			fill(screen, c[0], c[1], "440106199001011362", "135790");
			screen.findViewById(R.id.btn_phone).performClick();
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void wrongAccountNameIsRefused() throws Exception {
		FindPayPswBankActivity screen = screen("13800000136");
		// Every field passes the local checks but the name 孙十 is wrong for this card, so the
		// server refuses it in DIALOG_CHECK_FAIL with 011014.
		fill(screen, "6222000000001364", "孙十", "440106199001011362", "135790");
		pickCertType(screen, 0);
		screen.findViewById(R.id.btn_phone).performClick();
		String refused = EditLoginPswTest.dialogText(screen, "DIALOG_CHECK_FAIL");
		assertTrue(refused.contains("011014"));
	}
}
