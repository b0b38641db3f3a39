/*
 * Logs merchants in with Screens.logIn and checks the main screen: which screen each grid entry
 * starts for merchants in different card-binding states, the two tabs, the unread badge and the
 * More actions. tapEveryFeature records one start, or null, per grid position, so tests compare
 * position by position. Quitting ends the process, so exitStatusOfYes installs a SecurityManager
 * that catches System.exit and reports its status; GestureLockTest uses it as well. After a quit
 * the tests check that the stored user was cleared.
 */
package com.evlevio.bestpaycsclient.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;
import android.widget.TextView;

import com.evlevio.bestpaycsclient.BestPayApplication;
import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.Screens;
import com.evlevio.bestpaycsclient.activity.account.AccountInfoActivity;
import com.evlevio.bestpaycsclient.activity.account.AccountWithdrawDepositActivity;
import com.evlevio.bestpaycsclient.activity.account.BalanceQueryActivity;
import com.evlevio.bestpaycsclient.activity.account.BindingCardLocalActivity;
import com.evlevio.bestpaycsclient.activity.account.ReceivableActivity;
import com.evlevio.bestpaycsclient.activity.account.TransfersActivity;
import com.evlevio.bestpaycsclient.activity.account.dsfsign.SignSelectorActivity;
import com.evlevio.bestpaycsclient.activity.account.orderquery.QRCodeEntryActivity;
import com.evlevio.bestpaycsclient.activity.account.paymentsquery.PaymentsQueryActivity;
import com.evlevio.bestpaycsclient.activity.account.pwdmanage.PswManagementActivity;
import com.evlevio.bestpaycsclient.activity.account.recharge.AccountRechargeSelectorActivity;
import com.evlevio.bestpaycsclient.activity.account.recharge.FundAccountRechargeActivity;
import com.evlevio.bestpaycsclient.activity.more.CustomerServiceActivity;
import com.evlevio.bestpaycsclient.service2.UserInfoStore;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The main screen after log-in: its feature grid with the card-binding gate, its two tabs, the unread badge and the More menu. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	private static MainActivity logInTo(String staffCode) throws Exception {
		return Robolectric.buildActivity(MainActivity.class, Screens.logIn(staffCode, "135790")).setup().get();
	}

	/** Taps each grid entry in turn; the class of the screen each one starts, or null when none starts. */
	private static String[] tapEveryFeature(MainActivity main) {
		GridView grid = (GridView) main.findViewById(R.id.accountGridView);
		// Sized from the adapter's count, so the array is as long as this merchant's grid: nine
		// entries, or ten for 13800000073.
		String[] started = new String[grid.getAdapter().getCount()];
		for (int i = 0; i < started.length; i++) {
			// Position and id are both i. getChildAt(i) assumes that every entry is laid out as a
			// child of the grid.
			grid.performItemClick(grid.getChildAt(i), i, i);
			// getNextStartedActivity removes the intent it returns, so each tap reads only its own
			// start. It is null when a tap starts nothing, as when card binding holds an entry
			// back.
			Intent next = shadowOf(main).getNextStartedActivity();
			started[i] = next == null ? null : next.getComponent().getClassName();
		}
		return started;
	}

	/**
	 * Says yes to the dialog shown under tag; returns the status the app exits the process with (the
	 * exit itself is caught), -1 when it does not exit.
	 */
	static int exitStatusOfYes(FragmentActivity activity, String tag) throws Exception {
		assertTrue(Screens.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null));
		((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog()
				.findViewById(R.id.button1).performClick();
		// A one-element array, so that the anonymous SecurityManager can record the status and the
		// wait lambda can read it.
		int[] status = { -1 };
		SecurityManager before = System.getSecurityManager();
		// checkPermission allows everything, so only exits change behaviour. checkExit records the
		// code and throws, which stops the process from ending.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int code) {
				status[0] = code;
				throw new SecurityException("exit " + code);
			}
		});
		try {
			// The catch covers an exit that runs on this thread while waitFor is polling; in
			// either case status holds the exit code.
			Screens.waitFor(() -> status[0] != -1);
		} catch (SecurityException e) {
			// the process exit, caught
		} finally {
			// Restored in finally, so the rest of the run uses the previous manager even after a
			// failure.
			System.setSecurityManager(before);
		}
		return status[0];
	}

	@Test
	public void everyFeatureOfTheGridOpensItsScreen() throws Exception {
		MainActivity main = logInTo("13800000001");
		// The two tabs, labelled 账户 and 更多.
		assertEquals("账户\n更多\n", Screens.text(main.findViewById(R.id.mainRadioGroup)));
		String[] expected = { AccountRechargeSelectorActivity.class.getName(), AccountWithdrawDepositActivity.class.getName(),
				TransfersActivity.class.getName(), ReceivableActivity.class.getName(), BalanceQueryActivity.class.getName(),
				AccountInfoActivity.class.getName(), PswManagementActivity.class.getName(), PaymentsQueryActivity.class.getName(),
				QRCodeEntryActivity.class.getName() };
		assertEquals(String.join("\n", expected), String.join("\n", tapEveryFeature(main)));
	}

	@Test
	public void aBoundMerchantWithoutTheIposAccountRechargesTheFundAccountDirectly() throws Exception {
		String[] started = tapEveryFeature(logInTo("13800000012"));
		assertEquals(FundAccountRechargeActivity.class.getName(), started[0]);
		assertEquals(AccountWithdrawDepositActivity.class.getName(), started[1]);
	}

	@Test
	public void cardBindingInProgressHoldsBackRechargeAndWithdraw() throws Exception {
		MainActivity main = logInTo("13800000073");
		String[] started = tapEveryFeature(main);
		// Merchant 13800000073 has ten grid entries, one more than the demo merchant, and the
		// sixth entry opens SignSelectorActivity.
		assertEquals(10, started.length);
		assertNull(started[0]);
		assertNull(started[1]);
		// The held-back taps explain themselves with this toast instead of opening a screen.
		assertEquals(main.getString(R.string.toast_account_in_binding_card), ShadowToast.getTextOfLatestToast());
		assertEquals(SignSelectorActivity.class.getName(), started[5]);
	}

	@Test
	public void withoutBoundCardRechargeAndWithdrawOpenCardBinding() throws Exception {
		String[] started = tapEveryFeature(logInTo("13800000074"));
		assertEquals(BindingCardLocalActivity.class.getName(), started[0]);
		assertEquals(BindingCardLocalActivity.class.getName(), started[1]);
	}

	@Test
	public void unreadCountShowsOnTheMessageBadge() throws Exception {
		MainActivity main = logInTo("13800000073");
		main.findViewById(R.id.radio2).performClick();
		TextView badge = (TextView) main.findViewById(R.id.main_badgeView);
		// 2 unread notices and 1 unread message in the stand-in
		assertTrue(Screens.waitFor(() -> badge.isShown() && "3".contentEquals(badge.getText())));
		assertTrue(main.findViewById(R.id.btnExit).isShown());
	}

	@Test
	public void reLogInAfterTheSessionExpiredOpensTheLogInScreen() throws Exception {
		MainActivity main = logInTo("13800000009");
		BestPayApplication.userInfo.setTokenCode("expired"); // the stand-in no longer knows the session
		main.findViewById(R.id.fl_two_dimension_tv).performClick();
		// 重新登录 opens the log-in screen and ends the session's screens (and with them the process)
		assertEquals(0, exitStatusOfYes(main, "token_invalid"));
		// Even after the exit, the log-in screen's start is still recorded on the main screen.
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backAsksAndYesQuitsAndClearsTheUser() throws Exception {
		MainActivity main = logInTo("13800000001");
		main.onBackPressed();
		assertEquals(0, exitStatusOfYes(main, "app_quit"));
		assertTrue(main.isFinishing());
		// Quitting removes the stored user for this staff code, so loading it returns null.
		assertNull(new UserInfoStore(main).loadUserInfo("13800000001"));
	}

	@Test
	public void moreExitAsksAndYesQuits() throws Exception {
		MainActivity main = logInTo("13800000001");
		main.findViewById(R.id.radio2).performClick();
		main.findViewById(R.id.btnExit).performClick();
		assertEquals(0, exitStatusOfYes(main, "app_quit"));
		assertTrue(main.isFinishing());
		assertNull(new UserInfoStore(main).loadUserInfo("13800000001"));
	}

	@Test
	public void customerServiceDialsTheHotline() throws Exception {
		MainActivity main = logInTo("13800000001");
		main.findViewById(R.id.laytCallCenter).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(CustomerServiceActivity.class.getName(), next.getComponent().getClassName());
		CustomerServiceActivity service = Robolectric.buildActivity(CustomerServiceActivity.class, next).setup().get();
		service.findViewById(R.id.btn_phone).performClick();
		Intent dial = shadowOf(service).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The hotline is dialled with ACTION_DIAL, which only fills in the number, not
		// ACTION_CALL.
		assertEquals("tel:5550001234", dial.getDataString());
	}

	@Test
	public void shareSendsTheAppText() throws Exception {
		MainActivity main = logInTo("13800000001");
		main.findViewById(R.id.laytShareAndRecommend).performClick();
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the real send intent in EXTRA_INTENT, and it is that intent's text
		// that is checked.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(main.getText(R.string.share_bestpay_info).toString(), send.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
	}
}
