/*
 * Covers the three ways SplashActivity ends after its version check. It accepts and installs an
 * optional update, closes on a declined forced update, or moves on to MainActivity for a saved
 * user. Each test builds the splash, waits for the tagged update dialog through the local helper,
 * clicks one of its buttons and then reads the splash's start queue.
 */
package com.evlevio.bestpaycsclient.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.Screens;
import com.evlevio.bestpaycsclient.StandIn;

import java.io.File;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher's version check: optional update downloaded, forced update declined, saved user resumed. */
@RunWith(RobolectricTestRunner.class)
public class SplashUpdateTest {

	private static DialogFragment dialog(SplashActivity splash, String tag) throws Exception {
		// Unlike RegistrationScreens.dialog, this asserts that the dialog appears and uses the tag
		// as the failure message.
		assertTrue(tag, Screens.waitFor(() -> splash.getSupportFragmentManager().findFragmentByTag(tag) != null));
		return (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag(tag);
	}

	@Test
	public void acceptedUpdateDownloadsThePackageFromTheUpdateUrlAndInstallsIt() throws Exception {
		StandIn.start();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		DialogFragment update = dialog(splash, "optional_update_dialog");
		assertTrue(Screens.text(update.getDialog().getWindow().getDecorView()).contains("2.6.0"));
		// button1 accepts the update, which starts the download.
		update.getDialog().findViewById(R.id.button1).performClick();

		assertTrue(Screens.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null));
		Intent install = shadowOf(splash).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The install intent points at the downloaded file; reading README.txt from it as a zip
		// shows which package was served.
		try (ZipFile apk = new ZipFile(new File(install.getData().getPath()))) {
			// the stand-in's package for the update's URL (.../apk/bestpay-cs-2.6.0.apk)
			assertTrue(new String(apk.getInputStream(apk.getEntry("README.txt")).readAllBytes(), "UTF-8")
					.contains("bestpay-cs-2.6.0.apk"));
		}
		// After the installer is started, the progress dialog shows 100% and the splash is
		// finishing.
		assertTrue(shadowOf(splash.progressDialog).getMessage().toString().contains("当前总进度:100%"));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void declinedForcedUpdateClosesTheApp() throws Exception {
		StandIn.start();
		Context app = RuntimeEnvironment.getApplication();
		// an installed version below the stand-in's minimum (0.9)
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.8";
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		DialogFragment update = dialog(splash, "must_update_dialog");
		// button2 declines the forced update, which finishes the splash without starting any
		// screen; the empty start queue below checks that.
		update.getDialog().findViewById(R.id.button2).performClick();
		Screens.waitFor(splash::isFinishing);

		assertTrue(splash.isFinishing());
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void savedApprovedUserGoesStraightToTheMainScreen() throws Exception {
		// Screens.logIn stores a user before the splash starts, so after button2 on the optional
		// update the splash starts MainActivity instead of the log-in screen.
		Screens.logIn("13800000001", "135790");
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		dialog(splash, "optional_update_dialog").getDialog().findViewById(R.id.button2).performClick();

		assertTrue(Screens.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null));
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}
}
