/*
 * Types a staff code and password into the real log-in screen and presses log-in, against the
 * StandIn server. Local refusals show up at once as toasts. Server refusals arrive as dialogs,
 * which dialogText waits for by tag. A successful log-in is seen as a start of MainActivity. For
 * one merchant the server asks for an SMS code, and that test walks the whole second step on the
 * same screen.
 */
package com.evlevio.bestpaycsclient.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.GridView;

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

/** Log-in on the real log-in screen against the stand-in: the checks, the refusals and the SMS code (approval states: the registration tests). */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	private static LoginActivity typeAndLogIn(String staffCode, String password) throws Exception {
		// Started here, so each test that uses this helper has the server running before the
		// click.
		StandIn.start();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((CustomEditText) login.findViewById(R.id.accountEdit)).setText(staffCode);
		((PassInput) login.findViewById(R.id.passwordEdit)).setPasswordText(password);
		login.findViewById(R.id.loginButon).performClick();
		return login;
	}

	private static String dialogText(LoginActivity login, String tag) throws Exception {
		// The tag is the assertion message, so a timeout names the dialog that never appeared.
		assertTrue(tag, Screens.waitFor(() -> login.getSupportFragmentManager().findFragmentByTag(tag) != null));
		DialogFragment dialog = (DialogFragment) login.getSupportFragmentManager().findFragmentByTag(tag);
		return Screens.text(dialog.getDialog().getWindow().getDecorView());
	}

	@Test
	public void demoMerchantLogsInToTheFeatureGrid() throws Exception {
		LoginActivity login = typeAndLogIn("13800000001", "135790");
		assertTrue(Screens.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null));
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		GridView grid = (GridView) main.findViewById(R.id.accountGridView);
		// This merchant's grid has nine entries; MainScreenTest shows ten for merchant
		// 13800000073.
		assertEquals(9, grid.getAdapter().getCount());
		assertTrue(Screens.text(grid).startsWith("账户充值\n账户提现\n转账/付款\n收款\n余额查询\n账户信息\n密码管理\n收支查询\n二维码查询\n"));
	}

	@Test
	public void emptyAccountIsRefused() throws Exception {
		LoginActivity login = typeAndLogIn("", "135790");
		assertEquals(login.getString(R.string.account_is_empty), ShadowToast.getTextOfLatestToast());
		// No fragment tagged Login is added, so the empty account is refused before log-in goes
		// any further.
		assertNull(login.getSupportFragmentManager().findFragmentByTag("Login"));
	}

	@Test
	public void emptyPasswordIsRefused() throws Exception {
		LoginActivity login = typeAndLogIn("13800000001", "");
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shortPasswordIsRefused() throws Exception {
		LoginActivity login = typeAndLogIn("13800000001", "13579");
		assertEquals("密码不能少于6位", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void wrongPasswordIsRefusedByTheServer() throws Exception {
		LoginActivity login = typeAndLogIn("13800000073", "000000");
		String shown = dialogText(login, "LoginFailure");
		assertTrue(shown, shown.contains(login.getString(R.string.login_failure)) && shown.contains("密码错误") && shown.contains("002135"));
		// A refused log-in starts no screen.
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void smsCodeAskedByTheServerIsSentAndChecked() throws Exception {
		StubServer server = StandIn.start();
		LoginActivity login = typeAndLogIn("13800000002", "135790");
		// For 13800000002 the first attempt opens the security code row instead of logging in, and
		// the row shows the phone number masked as 138****0002.
		View codeArea = login.findViewById(R.id.laytSecurityCode);
		assertTrue(Screens.waitFor(() -> codeArea.getVisibility() == View.VISIBLE));
		assertTrue(Screens.text(codeArea).contains("138****0002"));

		// Pressing log-in with no code, and then with a two-character code, checks both local
		// refusals before any SMS is asked for.
		login.findViewById(R.id.loginButon).performClick();
		assertEquals(login.getString(R.string.security_code_is_empty), ShadowToast.getTextOfLatestToast());
		CustomEditText code = (CustomEditText) login.findViewById(R.id.edtSecurityCode);
		code.setText("12");
		login.findViewById(R.id.loginButon).performClick();
		assertEquals(login.getString(R.string.security_code_length_error), ShadowToast.getTextOfLatestToast());

		login.findViewById(R.id.btnSMS).performClick();
		assertTrue(Screens.waitFor(() -> "短信下发成功，请注意查收".equals(ShadowToast.getTextOfLatestToast())));
		// Text containing 秒 shows that the SMS button is counting down after the send.
		assertTrue(Screens.waitFor(() -> Screens.text(codeArea).contains("秒")));
		code.setText(server.lastSmsCode());
		((PassInput) login.findViewById(R.id.passwordEdit)).setPasswordText("135790");
		login.findViewById(R.id.loginButon).performClick();

		// With the issued code and the password filled in, the same screen now starts
		// MainActivity.
		assertTrue(Screens.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null));
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}
}
