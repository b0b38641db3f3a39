/*
 * Tests changing the login password from the password-management menu. menu logs in, taps the grid
 * cell whose text holds "密码管理" and builds the menu screen. open taps a menu row by index (0 here,
 * 1 and 2 in the sibling tests) and returns the intent it starts. dialogText and type are
 * package-level helpers that EditPayPswTest and FindPayPswBankTest reuse. A successful change
 * stays on the server, so the changing merchant differs from 13800000136, whose tests never
 * succeed and can share it.
 */
package com.evlevio.bestpaycsclient.activity.account.pwdmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;
import android.widget.ListView;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.Screens;
import com.evlevio.bestpaycsclient.activity.main.LoginActivity;
import com.evlevio.bestpaycsclient.activity.main.MainActivity;
import com.evlevio.bestpaycsclient.view.CustomEditText;
import com.evlevio.bestpaycsclient.view.PassInput;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Password management (feature 2006) and changing the login password (INF02008, type 0002).
 * Merchant 13800000131 changes its login password; 13800000136 (never changed) shows the checks
 * and the refusal.
 */
@RunWith(RobolectricTestRunner.class)
public class EditLoginPswTest {

	/** Logs in, taps "密码管理" on the main screen and returns the menu it opens. */
	static PswManagementActivity menu(String staff) throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, Screens.logIn(staff, "135790")).setup().get();
		GridView grid = (GridView) main.findViewById(R.id.accountGridView);
		// The loop does not stop at the first match and taps every cell whose text matches; if
		// none match, getNextStartedActivity returns null and the next line throws.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (Screens.text(grid.getAdapter().getView(i, null, grid)).contains("密码管理")) {
				grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
			}
		}
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(PswManagementActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(PswManagementActivity.class, next).setup().get();
	}

	/** Taps a menu row and returns the intent it starts. */
	static Intent open(PswManagementActivity menu, int row) {
		ListView list = (ListView) menu.findViewById(R.id.listPswManagement);
		// The row index is passed as both position and id of the click.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		return shadowOf(menu).getNextStartedActivity();
	}

	static String dialogText(FragmentActivity activity, String tag) throws Exception {
		// The tag is the assertion message, so a failed wait names the dialog that never appeared.
		assertTrue(tag, Screens.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null));
		DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
		return Screens.text(dialog.getDialog().getWindow().getDecorView());
	}

	/**
	 * The same three PassInput ids are found on both the login and the pay password screens, which
	 * lets one helper fill either.
	 */
	static void type(FragmentActivity screen, String old, String fresh, String confirm) {
		((PassInput) screen.findViewById(R.id.psw_old)).setPasswordText(old);
		((PassInput) screen.findViewById(R.id.psw_new)).setPasswordText(fresh);
		((PassInput) screen.findViewById(R.id.psw_confirm)).setPasswordText(confirm);
	}

	private static EditLoginPswActivity screen(String staff) throws Exception {
		Intent intent = open(menu(staff), 0);
		assertEquals(EditLoginPswActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(EditLoginPswActivity.class, intent).setup().get();
	}

	@Test
	public void newLoginPasswordLogsInAndTheOldIsRefused() throws Exception {
		EditLoginPswActivity screen = screen("13800000131");
		// 135790 is the password menu just logged in with, so it passes as the current password.
		type(screen, "135790", "864231", "864231");
		screen.findViewById(R.id.btn_edit_loginpsw_confirm).performClick();
		String done = dialogText(screen, "DIALOG_SUCCESS");
		assertTrue(done.contains("登录密码已修改"));

		// Logging in with the new password leads to MainActivity, which proves the change took
		// effect.
		Intent next = Screens.logIn("13800000131", "864231");
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// LoginActivity is built directly so that the refusal of the old password shows in its
		// LoginFailure dialog, which can then be read.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((CustomEditText) login.findViewById(R.id.accountEdit)).setText("13800000131");
		((PassInput) login.findViewById(R.id.passwordEdit)).setPasswordText("135790");
		login.findViewById(R.id.loginButon).performClick();
		assertTrue(dialogText(login, "LoginFailure").contains("002135"));
	}

	@Test
	public void fieldsAreCheckedBeforeSending() throws Exception {
		EditLoginPswActivity screen = screen("13800000136");
		// Each row breaks one rule and leaves the others valid, pairing the input with the toast
		// it must give: empty current password, a four-digit new password, a mismatched
		// confirmation, and a new password equal to the current one.
		String[][] cases = { { "", "864236", "864236", "当前密码不能为空" }, { "135790", "8642", "8642", "新密码长度应为6~12位" },
				{ "135790", "864236", "864237", "新密码两次输入不一致" }, { "135790", "135790", "135790", "新密码不能与当前密码一样" } };
		for (String[] c : cases) {
			type(screen, c[0], c[1], c[2]);
			screen.findViewById(R.id.btn_edit_loginpsw_confirm).performClick();
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		// With no progress_default fragment, none of the four attempts sent a request.
		assertEquals(null, screen.getSupportFragmentManager().findFragmentByTag("progress_default"));
	}

	@Test
	public void wrongCurrentPasswordIsRefused() throws Exception {
		EditLoginPswActivity screen = screen("13800000136");
		// 000000 passes every local check, so the request is sent and the refusal comes from the
		// server as EDIT_FAIL_DIALOG with 002135.
		type(screen, "000000", "864236", "864236");
		screen.findViewById(R.id.btn_edit_loginpsw_confirm).performClick();
		String refused = dialogText(screen, "EDIT_FAIL_DIALOG");
		assertTrue(refused.contains("002135"));
	}
}
