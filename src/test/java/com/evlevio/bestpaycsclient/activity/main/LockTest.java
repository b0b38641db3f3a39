/*
 * Checks the app lock. Leaving the app, by screen off or by the home key, writes a timestamp into
 * the BESTPAYEE preferences. Coming back more than five seconds later starts the lock screen,
 * while a quick return clears the timestamp. The tests trigger the leaving through the app's
 * broadcast receivers and then run the main screen through its pause-to-resume cycle. unlockWith
 * types a password into the lock screen and presses its button. The password tests open the lock
 * screen directly after a log-in.
 */
package com.evlevio.bestpaycsclient.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.DialogFragment;
import android.view.ViewGroup;

import com.evlevio.bestpaycsclient.BestPayApplication;
import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.Screens;
import com.evlevio.bestpaycsclient.receiver.ScreenOffReceiver;
import com.evlevio.bestpaycsclient.view.PassInput;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

/** The app locks after it was left longer than the limit; the lock screen wants the login password. */
@RunWith(RobolectricTestRunner.class)
public class LockTest {

	private static SharedPreferences prefs() {
		// These preferences hold the timestamp that every test reads: nonzero after leaving, back
		// to 0 after an unlock or a quick return.
		return RuntimeEnvironment.getApplication().getSharedPreferences("BESTPAYEE", Context.MODE_PRIVATE);
	}

	private static LockActivity unlockWith(Intent lockIntent, String password) {
		LockActivity lock = Robolectric.buildActivity(LockActivity.class, lockIntent).setup().get();
		((PassInput) lock.findViewById(R.id.edtPassword)).setPasswordText(password);
		((ViewGroup) lock.findViewById(R.id.txtStaffCode).getParent()).getChildAt(2).performClick();
		return lock;
	}

	private static boolean screenOffReceiverRegistered() {
		for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			// Only a ScreenOffReceiver that is registered for ACTION_SCREEN_OFF counts.
			if (w.getBroadcastReceiver() instanceof ScreenOffReceiver && w.getIntentFilter().hasAction(Intent.ACTION_SCREEN_OFF)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void screenOffLongerThanTheLimitLocksAndTheRightPasswordUnlocks() throws Exception {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
				Screens.logIn("13800000073", "135790")).setup();
		BestPayApplication app = (BestPayApplication) RuntimeEnvironment.getApplication();
		// registered on the main screen's resume
		assertTrue(Screens.waitFor(LockTest::screenOffReceiverRegistered));
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		// The screen-off broadcast must leave a nonzero timestamp before the time can be moved
		// back.
		assertTrue(Screens.waitFor(() -> prefs().getLong("timestamp", 0) > 0));
		// away longer than the five seconds the app allows
		prefs().edit().putLong("timestamp", prefs().getLong("timestamp", 0) - 6000).commit();
		// The full cycle from pause to resume makes the main screen compare the timestamp on its
		// return.
		main.pause().stop().restart().start().resume();

		// The lock screen start is recorded on the application, so the application's queue is the
		// one polled.
		assertTrue(Screens.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
		Intent lockIntent = shadowOf(app).getNextStartedActivity();
		assertEquals(LockActivity.class.getName(), lockIntent.getComponent().getClassName());
		LockActivity lock = unlockWith(lockIntent, "135790");
		assertTrue(Screens.text(lock.getWindow().getDecorView()).contains("138"));
		assertTrue(Screens.waitFor(lock::isFinishing));
		// A successful unlock resets the timestamp to 0. The default of -1 keeps a removed key
		// from passing as 0.
		assertEquals(0, prefs().getLong("timestamp", -1));
	}

	@Test
	public void homeKeyAndQuickReturnDoesNotLock() throws Exception {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
				Screens.logIn("13800000073", "135790")).setup();
		BestPayApplication app = (BestPayApplication) RuntimeEnvironment.getApplication();
		// Waits until the application holds closeDialogReceiver, because a broadcast sent before
		// that would go unheard.
		assertTrue(Screens.waitFor(() -> app.closeDialogReceiver != null));
		// Sends a system-dialog close with reason homekey, which must write the timestamp just as
		// a screen off does.
		app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
		assertTrue(Screens.waitFor(() -> prefs().getLong("timestamp", 0) > 0));
		main.pause().stop().restart().start().resume();

		// Back within the limit: the timestamp is cleared to 0 and nothing is started.
		assertTrue(Screens.waitFor(() -> prefs().getLong("timestamp", -1) == 0));
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void wrongPasswordDoesNotUnlock() throws Exception {
		// The log-in only sets up the user; the lock screen is then opened directly, not by
		// leaving the app.
		Screens.logIn("13800000073", "135790");
		LockActivity lock = unlockWith(new Intent(RuntimeEnvironment.getApplication(), LockActivity.class), "000000");
		assertTrue(Screens.waitFor(() -> lock.getSupportFragmentManager().findFragmentByTag("unlock_failure") != null));
		String shown = Screens.text(((DialogFragment) lock.getSupportFragmentManager().findFragmentByTag("unlock_failure"))
				.getDialog().getWindow().getDecorView());
		assertTrue(shown, shown.contains(lock.getString(R.string.title_unlock_failure)) && shown.contains("002135"));
		assertFalse(lock.isFinishing());
	}

	@Test
	public void emptyPasswordIsRefused() throws Exception {
		Screens.logIn("13800000073", "135790");
		LockActivity lock = unlockWith(new Intent(RuntimeEnvironment.getApplication(), LockActivity.class), "");
		assertEquals(lock.getString(R.string.password_is_empty), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shortPasswordIsRefused() throws Exception {
		Screens.logIn("13800000073", "135790");
		// Five characters, one fewer than the six that the log-in screen also requires.
		LockActivity lock = unlockWith(new Intent(RuntimeEnvironment.getApplication(), LockActivity.class), "13579");
		assertEquals(lock.getString(R.string.password_is_short), ShadowToast.getTextOfLatestToast());
	}
}
