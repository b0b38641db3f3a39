/*
 * Drives pay-password recovery end to end under Robolectric. screen() reaches FindPayPswActivity
 * through EditLoginPswTest's menu helpers, and verify() fills the ID number and login password and
 * taps the button. Each next screen is built by hand from the intent Robolectric recorded, so
 * every screen start has to be pulled from the shadow before it can be used. SmsInbox is
 * registered under the sms authority, and requestSms() reads the code StandIn sent, so the confirm
 * screen's observer finds a message that holds the real code. Its static body is the only state
 * shared between the test and the provider.
 */
package com.evlevio.bestpaycsclient.activity.account.pwdmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.Screens;
import com.evlevio.bestpaycsclient.StandIn;
import com.evlevio.bestpaycsclient.view.CustomEditText;
import com.evlevio.bestpaycsclient.view.PassInput;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Recovering the pay password by ID number and login password (FindPayPswActivity, INF02029),
 * then SMS code (INF03001) and new pay password (INF02008) on FindPayPswConfirmActivity. Merchant
 * 13800000133 (no bound card) recovers it and pays with the new one.
 */
@RunWith(RobolectricTestRunner.class)
public class FindPayPswTest {

	/** The phone's SMS inbox: the messages sender 12345 sent. */
	public static final class SmsInbox extends ContentProvider {
		/**
		 * Static so the test can set it even though Robolectric creates the provider instance;
		 * while it is null every query returns an empty cursor.
		 */
		static String body;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// One column named body, so a reader has to look the message up by that column name.
			MatrixCursor cursor = new MatrixCursor(new String[] { "body" });
			if (body != null && "12345".equals(args[0])) {
				cursor.addRow(new Object[] { body });
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private static FindPayPswActivity screen(String staff) throws Exception {
		// Menu entry 2 of the staff member's account menu has to lead to FindPayPswActivity;
		// setup() runs create, start and resume before the screen is used.
		Intent intent = EditLoginPswTest.open(EditLoginPswTest.menu(staff), 2);
		assertEquals(FindPayPswActivity.class.getName(), intent.getComponent().getClassName());
		FindPayPswActivity screen = Robolectric.buildActivity(FindPayPswActivity.class, intent).setup().get();
		// Robolectric records the starts so far (this screen's own too); only what the screen starts counts
		while (shadowOf(screen).getNextStartedActivityForResult() != null) {
		}
		return screen;
	}

	private static void verify(FindPayPswActivity screen, String id, String loginPassword) {
		((CustomEditText) screen.findViewById(R.id.et_certno)).setText(id);
		((PassInput) screen.findViewById(R.id.et_logPwd)).setPasswordText(loginPassword);
		screen.findViewById(R.id.btn_phone).performClick();
	}

	/** Asks for the SMS code and returns it as the stand-in sent it. */
	static String requestSms(FindPayPswConfirmActivity confirm) throws Exception {
		confirm.findViewById(R.id.btn_getMsg).performClick();
		// Waiting for the sent toast means the request has reached StandIn, so lastSmsCode() below
		// reads this request's code and not an older one.
		assertTrue(Screens.waitFor(() -> "短信已下发，请注意查收".equals(ShadowToast.getTextOfLatestToast())));
		return StandIn.start().lastSmsCode();
	}

	@Test
	public void recoveredPayPasswordPays() throws Exception {
		FindPayPswActivity screen = screen("13800000133");
		verify(screen, "440106199001011331", "135790");
		// The check request runs asynchronously, so the test polls with peek, which leaves the
		// intent in place for the get on the next line to take.
		assertTrue(Screens.waitFor(() -> shadowOf(screen).peekNextStartedActivityForResult() != null));
		Intent next = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(FindPayPswConfirmActivity.class.getName(), next.getComponent().getClassName());
		// setup() on the recorded intent stands for the start the app asked for; nothing else
		// launches it.
		FindPayPswConfirmActivity confirm = Robolectric.buildActivity(FindPayPswConfirmActivity.class, next).setup().get();

		// the SMS arrives in the inbox and the observer fills the code in
		Robolectric.setupContentProvider(SmsInbox.class, "sms");
		// The body is built after the code is requested, so the message holds exactly the code
		// StandIn issued.
		SmsInbox.body = "您的验证码为" + requestSms(confirm) + "，请勿泄露。";
		// Setting the static field raises no change event; this notifyChange is what lets the
		// screen's observer query the inbox.
		RuntimeEnvironment.getApplication().getContentResolver().notifyChange(Uri.parse("content://sms/inbox"), null);
		CustomEditText code = (CustomEditText) confirm.findViewById(R.id.et_verCode);
		assertTrue(Screens.waitFor(() -> code.getText().length() > 0));
		// The filled code must be the whole code StandIn sent, not just some text.
		assertEquals(StandIn.start().lastSmsCode(), code.getText().toString());

		((PassInput) confirm.findViewById(R.id.psw_new)).setPasswordText("864233");
		confirm.findViewById(R.id.btn_confirm).performClick();
		// Blocks until the DIALOG_SUCCESS dialog exists and returns its text.
		String done = EditLoginPswTest.dialogText(confirm, "DIALOG_SUCCESS");
		assertTrue(done.contains("支付密码已重置"));
		((android.support.v4.app.DialogFragment) confirm.getSupportFragmentManager().findFragmentByTag("DIALOG_SUCCESS"))
				.getDialog().findViewById(R.id.button1).performClick();
		// Tapping button1 of the success dialog closes the confirm screen, which has to hand
		// RESULT_OK back to the screen that started it for result.
		assertTrue(Screens.waitFor(() -> confirm.isFinishing()));
		assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());

		// A payment with the new password has to succeed; pay() returns text that starts with the
		// tag of the dialog it found.
		assertTrue(EditPayPswTest.pay("864233").startsWith("DIALOG_SUCCESS"));
	}

	@Test
	public void fieldsAreCheckedBeforeSending() throws Exception {
		FindPayPswActivity screen = screen("13800000133");
		// Each row holds ID number, login password and expected toast: an empty ID, 19 digits (one
		// over 18), an empty password, and 5 characters (one under 6). One screen serves every row
		// because each is refused before anything is sent.
		String[][] cases = { { "", "135790", "请输入联系人身份证号" }, { "4401061990010113319", "135790", "输入联系人身份证号不能超过18位" },
				{ "440106199001011331", "", "请输入登录密码" }, { "440106199001011331", "13579", "请输入6-12位登录密码" } };
		for (String[] c : cases) {
			verify(screen, c[0], c[1]);
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void wrongLoginPasswordIsRefused() throws Exception {
		FindPayPswActivity screen = screen("13800000133");
		// The ID is valid but 000000 is not this merchant's login password (135790), so the server
		// refuses it.
		verify(screen, "440106199001011331", "000000");
		String refused = EditLoginPswTest.dialogText(screen, "DIALOG_CHECK_FAIL");
		assertTrue(refused.contains("002135"));
		// A refused check must start no confirm screen.
		assertEquals(null, shadowOf(screen).peekNextStartedActivityForResult());
	}

	@Test
	public void confirmScreenChecksAndRefusesAWrongSmsCode() throws Exception {
		// Built directly from a plain intent, so the confirm screen's own checks run without the
		// first screen's step.
		FindPayPswConfirmActivity confirm = Robolectric.buildActivity(FindPayPswConfirmActivity.class,
				new Intent(EditLoginPswTest.menu("13800000133"), FindPayPswConfirmActivity.class)).setup().get();
		PassInput fresh = (PassInput) confirm.findViewById(R.id.psw_new);
		fresh.setPasswordText("864233");
		confirm.findViewById(R.id.btn_confirm).performClick();
		// With a valid new password but an empty code, the missing code is the first thing
		// reported.
		assertEquals("请输入短信验证码", ShadowToast.getTextOfLatestToast());

		String code = requestSms(confirm);
		((CustomEditText) confirm.findViewById(R.id.et_verCode)).setText(code.equals("0000") ? "1111" : "0000");
		// A 4-character password is refused locally even though a code is filled in.
		fresh.setPasswordText("8642");
		confirm.findViewById(R.id.btn_confirm).performClick();
		assertEquals("请输入6-12位新密码", ShadowToast.getTextOfLatestToast());
		fresh.setPasswordText("864233");
		// Now every local check passes, so the request reaches the server and the wrong code is
		// refused there.
		confirm.findViewById(R.id.btn_confirm).performClick();
		String refused = EditLoginPswTest.dialogText(confirm, "EDIT_FAIL_DIALOG");
		assertTrue(refused.contains("短信验证码错误"));
	}
}
