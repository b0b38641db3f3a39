/*
 * Drives one launch from SplashActivity to LoginActivity, asserting each hand-off and printing the
 * text of the update dialog and then of the log-in screen.
 */
package com.evlevio.bestpaycsclient.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.Screens;
import com.evlevio.bestpaycsclient.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as a fresh install does: the launcher SplashActivity checks the version with the
 * stand-in, offers the newer optional version, and "later" leads to the log-in screen. It prints
 * what each screen shows, so `mvn test -Dtest=StartAppTest` is also the way to start the app here.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

	@Test
	public void freshInstallReachesTheLogInScreen() throws Exception {
		StandIn.start();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertTrue(Screens.waitFor(() -> splash.getSupportFragmentManager()
				.findFragmentByTag("optional_update_dialog") != null));
		DialogFragment update = (DialogFragment) splash.getSupportFragmentManager()
				.findFragmentByTag("optional_update_dialog");
		System.out.println("== SplashActivity, update dialog:\n"
				+ Screens.text(update.getDialog().getWindow().getDecorView()));
		// button2 turns down the optional update, after which the splash starts the log-in screen.
		update.getDialog().findViewById(R.id.button2).performClick();

		assertTrue(Screens.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		// Idling the main looper first runs the work the log-in screen posted while starting, so
		// the printed text reflects it.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("== LoginActivity:\n" + Screens.text(login.getWindow().getDecorView()));
		assertNotNull(login.findViewById(R.id.loginButon));
	}
}
