/*
 * Checks the QR card screen for a logged-in merchant. The card image loads and is shown; saving
 * writes one file into a BestPayEE folder under the public Pictures directory and names its path
 * in a toast. A failed first load shows a retry that succeeds once the server address is restored.
 * With storage removed, saving only shows a toast. Each test sets the external storage state
 * through ShadowEnvironment before the activity opens.
 */
package com.evlevio.bestpaycsclient.activity.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.Screens;
import com.evlevio.bestpaycsclient.StandIn;
import com.evlevio.bestpaycsclient.http.ServerAddress;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** More → QR card of the demo merchant, with the image from INF03007. */
@RunWith(RobolectricTestRunner.class)
public class QRCodeCardTest {

	private QRCodeCardActivity open() throws Exception {
		Intent main = Screens.logIn("13800000001", "135790");
		return Robolectric.buildActivity(QRCodeCardActivity.class,
				new Intent().setClassName(main.getComponent().getPackageName(), QRCodeCardActivity.class.getName()))
				.setup().get();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // MediaStore.insertImage decodes the saved file with ImageDecoder
	public void showsTheCardAndSavesItToPictures() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		QRCodeCardActivity activity = open();
		assertTrue(Screens.waitFor(() -> activity.findViewById(R.id.laytQRCode).getVisibility() == View.VISIBLE));
		// The shown drawable must be 240 wide, which ties the view to the image the server sent.
		assertEquals(240, ((ImageView) activity.findViewById(R.id.imgQRCode)).getDrawable().getIntrinsicWidth());

		activity.findViewById(R.id.btnSaveToPhotoAlbum).performClick();
		// The save finishes asynchronously, and its toast is the signal that the file is written.
		assertTrue(Screens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "BestPayEE");
		// Exactly one file shows that a single click saved a single image; the toast must name
		// that file's absolute path.
		assertEquals(1, dir.listFiles().length);
		assertTrue(ShadowToast.getTextOfLatestToast().contains(dir.listFiles()[0].getAbsolutePath()));
	}

	@Test
	public void aFailedRequestOffersRetry() throws Exception {
		Screens.logIn("13800000001", "135790");
		// Requests now go to a port with nothing listening, so the screen's first load fails and
		// shows the recreate layout.
		System.setProperty(ServerAddress.PROPERTY, "http://127.0.0.1:1"); // nothing listens there
		QRCodeCardActivity activity;
		try {
			// No Intent is passed; the activity relies only on the session that logIn set up.
			activity = Robolectric.buildActivity(QRCodeCardActivity.class).setup().get();
			assertTrue(Screens.waitFor(() -> activity.findViewById(R.id.laytRecreateQRCode).getVisibility() == View.VISIBLE));
		} finally {
			// StandIn.start runs in finally so the retry below, and later tests, reach the working
			// server even if the wait fails.
			StandIn.start();
		}
		activity.findViewById(R.id.btnRecreateQRCode).performClick();
		assertTrue(Screens.waitFor(() -> activity.findViewById(R.id.laytQRCode).getVisibility() == View.VISIBLE));
	}

	@Test
	public void withoutStorageTheCardIsNotSaved() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		QRCodeCardActivity activity = open();
		Screens.waitFor(() -> activity.findViewById(R.id.laytQRCode).getVisibility() == View.VISIBLE);
		activity.findViewById(R.id.btnSaveToPhotoAlbum).performClick();
		// No wait is needed: with storage removed, the toast is already shown when the click
		// returns.
		assertEquals(activity.getString(R.string.toast_sdcard_not_available), ShadowToast.getTextOfLatestToast());
	}
}
