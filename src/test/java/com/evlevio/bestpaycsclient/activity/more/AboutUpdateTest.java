/*
 * Tests the About screen reached from MainActivity. openAbout logs in, clicks the About row and
 * builds AboutActivity from the started intent. Each test then clicks btn_confirm to run the
 * version check and reads the tagged dialog it leads to. The tests vary the installed versionName
 * or the server address property before the check.
 */
package com.evlevio.bestpaycsclient.activity.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.Screens;
import com.evlevio.bestpaycsclient.StandIn;
import com.evlevio.bestpaycsclient.activity.main.MainActivity;
import com.evlevio.bestpaycsclient.http.ServerAddress;

import java.io.File;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** More → About: the installed version, and the check for a newer one with the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AboutUpdateTest {

	private static AboutActivity openAbout() throws Exception {
		// Screens.logIn returns the intent MainActivity is built with; About opens from its
		// laytAbout row.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, Screens.logIn("13800000001", "135790")).setup().get();
		main.findViewById(R.id.laytAbout).performClick();
		// The start is read right after the click without waiting, so About is expected to be
		// started synchronously.
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(AboutActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(AboutActivity.class, next).setup().get();
	}

	private static DialogFragment dialog(AboutActivity about, String tag) throws Exception {
		assertTrue(tag, Screens.waitFor(() -> about.getSupportFragmentManager().findFragmentByTag(tag) != null));
		return (DialogFragment) about.getSupportFragmentManager().findFragmentByTag(tag);
	}

	@Test
	public void newerVersionIsOfferedAndDownloaded() throws Exception {
		AboutActivity about = openAbout();
		// The installed version shows as 1.0 here, since this test leaves versionName unchanged.
		assertTrue(Screens.text(about.findViewById(R.id.tv_versionCode)).contains("当前版本：1.0"));
		about.findViewById(R.id.btn_confirm).performClick();
		DialogFragment update = dialog(about, "optional_update_dialog");
		assertTrue(Screens.text(update.getDialog().getWindow().getDecorView()).contains("2.6.0"));
		update.getDialog().findViewById(R.id.button1).performClick();

		assertTrue(Screens.waitFor(() -> shadowOf(about).peekNextStartedActivity() != null));
		Intent install = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		try (ZipFile apk = new ZipFile(new File(install.getData().getPath()))) {
			assertTrue(new String(apk.getInputStream(apk.getEntry("README.txt")).readAllBytes(), "UTF-8")
					.contains("bestpay-cs-2.6.0.apk"));
		}
		// The progress dialog reports 100% once the download has finished and the installer intent
		// has been started.
		assertTrue(shadowOf(about.progressDialog).getMessage().toString().contains("当前总进度:100%"));
	}

	@Test
	public void newestVersionIsToldUpToDate() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// With the installed version equal to the offered 2.6.0, the check answers with the
		// no-update dialog instead.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "2.6.0";
		AboutActivity about = openAbout();
		about.findViewById(R.id.btn_confirm).performClick();
		assertTrue(Screens.text(dialog(about, "no_update_dialog").getDialog().getWindow().getDecorView())
				.contains("你现在的版本是最新版本"));
	}

	@Test
	public void anUnreachableServerIsToldWithItsCode() throws Exception {
		AboutActivity about = openAbout();
		// The property points the check at a port where nothing listens, so the same no-update
		// dialog must show the timeout text and its code.
		System.setProperty(ServerAddress.PROPERTY, "http://127.0.0.1:1"); // nothing listens there
		try {
			about.findViewById(R.id.btn_confirm).performClick();
			assertTrue(Screens.text(dialog(about, "no_update_dialog").getDialog().getWindow().getDecorView())
					.contains("连接超时（091103）"));
		} finally {
			// In finally, so StandIn.start() runs even if the click or the assertion throws.
			StandIn.start();
		}
	}
}
