/*
 * Walks password recovery from the log-in screen through the verify and confirm screens against
 * the StandIn server. The confirm screen is reached as a for-result start, so tests read
 * Robolectric's for-result queue rather than the plain one. The success test sets a new password
 * and then proves it twice: once by logging in with it, and once by having the old password
 * refused. Because that changes the merchant's password on the server, this class keeps its own
 * merchant apart from the other tests. A static on the confirm screen is reset before each test
 * because it outlives a single test.
 */
package com.evlevio.bestpaycsclient.activity.main;

import static com.evlevio.bestpaycsclient.activity.main.RegistrationScreens.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.Screens;
import com.evlevio.bestpaycsclient.StandIn;
import com.evlevio.bestpaycsclient.view.CustomEditText;
import com.evlevio.bestpaycsclient.view.PassInput;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Recovering the login password: log-in → "retrieve password" → staff code and ID number checked
 * (INF02029) → SMS code (INF03001) → new password (INF02008). Uses its own merchant 13800000081.
 */
@RunWith(RobolectricTestRunner.class)
public class FindLoginPswTest {

	private static final String STAFF = "13800000081";
	private static final String ID_NO = "44010619900101818X";

	@Before
	public void freshApp() {
		// a static of the confirm screen: an earlier test's SMS countdown leaves it off in this JVM
		FindLoginPswConfirmActivity.canGetMsg = true;
	}

	/** The verify screen, reached from the log-in screen's "retrieve password". */
	private static FindLoginPswActivity verifyScreen() throws Exception {
		// Started in this helper for the three tests that use it; wrongSmsCodeIsRefused skips the
		// helper and starts the server itself.
		StandIn.start();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.retrievePassword).performClick();
		Intent next = shadowOf(login).getNextStartedActivity();
		FindLoginPswActivity verify = Robolectric.buildActivity(FindLoginPswActivity.class, next).setup().get();
		// Robolectric records the screen's own start; only what the screen starts counts
		shadowOf(verify).getNextStartedActivityForResult();
		return verify;
	}

	@Test
	public void newPasswordLogsInAndTheOldIsRefused() throws Exception {
		FindLoginPswActivity verify = verifyScreen();
		((CustomEditText) verify.findViewById(R.id.et_staffCode)).setText(STAFF);
		((CustomEditText) verify.findViewById(R.id.et_certno)).setText(ID_NO);
		verify.findViewById(R.id.btn_phone).performClick();
		// Waits until INF02029 has answered and the verify screen has started the confirm screen
		// for a result.
		assertTrue(Screens.waitFor(() -> shadowOf(verify).peekNextStartedActivityForResult() != null));
		Intent next = shadowOf(verify).getNextStartedActivityForResult().intent;
		assertEquals(FindLoginPswConfirmActivity.class.getName(), next.getComponent().getClassName());

		FindLoginPswConfirmActivity confirm = Robolectric.buildActivity(FindLoginPswConfirmActivity.class, next).setup().get();
		assertTrue(Screens.text(confirm.findViewById(R.id.psw_new)).contains("请设置新密码"));
		confirm.findViewById(R.id.btn_getMsg).performClick();
		assertTrue(Screens.waitFor(() -> "短信已下发，请注意查收".equals(ShadowToast.getTextOfLatestToast())));
		// The code the server issued for this SMS request is read back from the object
		// StandIn.start() returns and typed in, as a user would copy it from the message.
		String code = StandIn.start().lastSmsCode();
		((CustomEditText) confirm.findViewById(R.id.et_verCode)).setText(code);
		((PassInput) confirm.findViewById(R.id.psw_new)).setPasswordText("864200");
		confirm.findViewById(R.id.btn_confirm).performClick();
		DialogFragment success = dialog(confirm, "DIALOG_SUCCESS");
		assertNotNull(success);
		success.getDialog().findViewById(R.id.button1).performClick();
		// Confirming the success dialog must finish the confirm screen; that finish ends the
		// recovery flow.
		assertTrue(Screens.waitFor(confirm::isFinishing));

		// Cleared so that starts recorded earlier on the application cannot be taken for the one
		// Screens.logIn makes below.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		Intent main = Screens.logIn(STAFF, "864200");
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// The old password 135790 must now fail; the LoginFailure dialog carries code 002135, the
		// same code LoginTest expects for a wrong password.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((CustomEditText) login.findViewById(R.id.accountEdit)).setText(STAFF);
		((PassInput) login.findViewById(R.id.passwordEdit)).setPasswordText("135790");
		login.findViewById(R.id.loginButon).performClick();
		DialogFragment refused = dialog(login, "LoginFailure");
		assertTrue(Screens.text(refused.getDialog().getWindow().getDecorView()).contains("002135"));
	}

	@Test
	public void wrongIdNumberIsRefusedByTheServer() throws Exception {
		FindLoginPswActivity verify = verifyScreen();
		((CustomEditText) verify.findViewById(R.id.et_staffCode)).setText(STAFF);
		((CustomEditText) verify.findViewById(R.id.et_certno)).setText("440106199001010000");
		verify.findViewById(R.id.btn_phone).performClick();
		DialogFragment fail = dialog(verify, "DIALOG_CHECK_FAIL");
		String text = Screens.text(fail.getDialog().getWindow().getDecorView());
		assertTrue(text.contains("联系人身份证号：验证不通过"));
	}

	@Test
	public void emptyIdNumberIsAskedFor() throws Exception {
		FindLoginPswActivity verify = verifyScreen();
		((CustomEditText) verify.findViewById(R.id.et_staffCode)).setText(STAFF);
		verify.findViewById(R.id.btn_phone).performClick();
		assertEquals("请输入联系人身份证号", ShadowToast.getTextOfLatestToast());
		// The empty ID field stops the flow on the verify screen itself: a toast asks for the ID
		// and no confirm screen is started.
		assertEquals(null, shadowOf(verify).peekNextStartedActivityForResult());
	}

	@Test
	public void wrongSmsCodeIsRefused() throws Exception {
		// Opens the confirm screen directly with the staffcode and custCode extras, skipping the
		// verify step.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindLoginPswConfirmActivity.class)
				.putExtra("staffcode", STAFF).putExtra("custCode", "4401000000081");
		StandIn.start();
		ActivityController<FindLoginPswConfirmActivity> screen = Robolectric.buildActivity(FindLoginPswConfirmActivity.class, intent).setup();
		FindLoginPswConfirmActivity confirm = screen.get();
		confirm.findViewById(R.id.btn_getMsg).performClick();
		assertTrue(Screens.waitFor(() -> "短信已下发，请注意查收".equals(ShadowToast.getTextOfLatestToast())));
		// Whatever the server issued, a different code is typed: 0000, or 1111 when the issued
		// code happens to be 0000.
		String code = StandIn.start().lastSmsCode();
		((CustomEditText) confirm.findViewById(R.id.et_verCode)).setText(code.equals("0000") ? "1111" : "0000");
		((PassInput) confirm.findViewById(R.id.psw_new)).setPasswordText("555666");
		confirm.findViewById(R.id.btn_confirm).performClick();
		DialogFragment fail = dialog(confirm, "EDIT_FAIL_DIALOG");
		assertTrue(Screens.text(fail.getDialog().getWindow().getDecorView()).contains("011012"));
		confirm.findViewById(R.id.btn_getMsg).performClick(); // asked again: still one SMS observer
		Uri sms = Uri.parse("content://sms/");
		assertEquals(1, shadowOf(confirm.getContentResolver()).getContentObservers(sms).size());
		screen.pause().stop().destroy();
		// Destroying the screen must unregister the observer, so the count drops from 1 to 0.
		assertEquals(0, shadowOf(confirm.getContentResolver()).getContentObservers(sms).size());
	}
}
