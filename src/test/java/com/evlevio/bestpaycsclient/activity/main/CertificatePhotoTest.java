/*
 * Tests certificate photos on registration step 2. stepSecond() sets up the static registration
 * parameters that step 1 would leave and builds the step screen. uploadScreen() goes through the
 * picker dialog to CramerProActivity, and RegistrationScreens answers gallery picks from files.
 * Uploads go to StandIn and come back as an id that enables preview. The rotation test writes real
 * JPEG files with EXIF orientation and checks the size and opaque corners of the bitmap shown.
 */
package com.evlevio.bestpaycsclient.activity.main;

import static com.evlevio.bestpaycsclient.activity.main.RegistrationScreens.dialog;
import static com.evlevio.bestpaycsclient.activity.main.RegistrationScreens.startedForResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ImageView;

import com.evlevio.bestpaycsclient.BestPayApplication;
import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.Screens;
import com.evlevio.bestpaycsclient.StandIn;
import com.evlevio.bestpaycsclient.entity.request.parameters.EnterpriseInfoParameter;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Certificate photos on registration step 2: upload picks a picture (ImagePickerDialog → the upload
 * screen CramerProActivity → gallery), sends it to the stand-in's /MPicUpload and keeps the id;
 * preview downloads it again (PictureLoadTask) and shows it (ImageDialogFragment).
 */
@RunWith(RobolectricTestRunner.class)
public class CertificatePhotoTest {

	@Before
	public void setUp() throws Exception {
		// Both run before each test, so uploads have a server and gallery picks have an answer.
		StandIn.start();
		RegistrationScreens.Gallery.install();
	}

	/** Step 2 of a private merchant's registration, as step 1 leaves it. */
	private static OnlineRegistrationStepSecondActivity stepSecond() {
		// BestPayApplication.requestParams is static state that step 2 reads; REGTYPE PRT1001 is
		// set as step 1 would set it for a private merchant.
		EnterpriseInfoParameter registration = new EnterpriseInfoParameter();
		registration.REGTYPE = "PRT1001";
		BestPayApplication.requestParams = registration;
		// The plain ACTION_MAIN intent carries no extras; everything step 2 needs is in
		// requestParams.
		return Robolectric.buildActivity(OnlineRegistrationStepSecondActivity.class,
				new Intent(Intent.ACTION_MAIN)).setup().get();
	}

	@Test
	public void uploadedLicenceIsKeptAndPreviewed() throws Exception {
		OnlineRegistrationStepSecondActivity second = stepSecond();
		// Preview stays hidden until an upload has returned an id.
		assertEquals(View.GONE, second.findViewById(R.id.btn_preview_businesslicence).getVisibility());
		Intent result = RegistrationScreens.uploadPhoto(second, R.id.btn_upload_businesslicence);
		String id = result.getStringExtra("RESULTID");
		// The id is digits, a bar and the type, for example 1024|png.
		assertTrue(id.matches("[0-9]+\\|png"));
		assertEquals(View.VISIBLE, second.findViewById(R.id.btn_preview_businesslicence).getVisibility());

		second.findViewById(R.id.btn_preview_businesslicence).performClick();
		// Waits for the dialog tagged PICTAG, which shows after the picture is downloaded again.
		DialogFragment picture = dialog(second, "PICTAG");
		assertNotNull(picture);
		// The decor view is searched because the dialog's image view has no id known here.
		ImageView shown = find(picture.getDialog().getWindow().getDecorView());
		Bitmap bitmap = ((BitmapDrawable) shown.getDrawable()).getBitmap();
		assertTrue(bitmap.getWidth() > 0);
		// The download progress fragment has to be removed once the picture is shown.
		assertTrue(Screens.waitFor(() -> second.getSupportFragmentManager().findFragmentByTag("download") == null));
	}

	/** The upload screen the ID photo's upload button opens (through the picker dialog). */
	private static CramerProActivity uploadScreen() throws Exception {
		OnlineRegistrationStepSecondActivity second = stepSecond();
		// Opens the picker dialog tagged TEST; its button1 leads on to the upload screen.
		second.findViewById(R.id.btn_upload_certno).performClick();
		dialog(second, "TEST").getDialog().findViewById(R.id.button1).performClick();
		// The upload screen is started for result, so its intent is taken from the
		// started-for-result record.
		return Robolectric.buildActivity(CramerProActivity.class,
				startedForResult(second, CramerProActivity.class).intent).setup().get();
	}

	@Test
	public void aFileThatIsNoPictureIsRefused() throws Exception {
		CramerProActivity cramer = uploadScreen();
		RegistrationScreens.pickFromGallery(cramer, "notes.txt");
		// A non-picture file is refused with the format toast and the screen stays open.
		assertEquals("请选择格式为PNG,JPG,JPEG,GIF,BMP的图片上传", ShadowToast.getTextOfLatestToast());
		assertFalse(cramer.isFinishing());

		// 上传 afterwards has no file to send
		cramer.findViewById(R.id.uploadImage).performClick();
		assertEquals("上传的文件路径出错", ShadowToast.getTextOfLatestToast());
		// Runs anything posted to the main looper, so a progress dialog added late would be found
		// below.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(cramer.getSupportFragmentManager().findFragmentByTag("tag_progress_upload"));
	}

	@Test
	public void uploadBeforeAPictureIsChosenIsRefused() throws Exception {
		CramerProActivity cramer = uploadScreen();
		cramer.findViewById(R.id.uploadImage).performClick();
		assertEquals("上传的文件路径出错", ShadowToast.getTextOfLatestToast());
		assertFalse(cramer.isFinishing());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // the turned photo is drawn into a real bitmap
	public void aPhotoTakenTurnedFillsItsPicture() throws Exception {
		// a 64 x 48 photo whose camera says to turn it by 180° or 270°: {orientation, width, height shown}
		for (int[] turn : new int[][] { { ExifInterface.ORIENTATION_ROTATE_180, 64, 48 },
				{ ExifInterface.ORIENTATION_ROTATE_270, 48, 64 } }) {
			// One file per orientation, so the second pass does not read the first one's file.
			File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "turned" + turn[0] + ".jpg");
			// A black 64 x 48 JPEG written with ImageIO on the JVM; only its orientation tag
			// matters.
			ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
			ExifInterface exif = new ExifInterface(photo.getAbsolutePath());
			exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(turn[0]));
			// Writes the orientation tag into the file, where the picker reads it.
			exif.saveAttributes();

			CramerProActivity cramer = uploadScreen();
			RegistrationScreens.pickFromGallery(cramer, photo.getName());
			Bitmap shown = ((BitmapDrawable) ((ImageView) cramer.findViewById(R.id.imageView)).getDrawable()).getBitmap();
			// 180 keeps 64 x 48; 270 swaps the sides to 48 x 64.
			assertEquals(turn[1], shown.getWidth());
			assertEquals(turn[2], shown.getHeight());
			// All four corners must be opaque, so the turned picture covers the whole bitmap; for
			// 270 these are (0,0), (47,0), (0,63) and (47,63).
			for (int[] corner : new int[][] { { 0, 0 }, { turn[1] - 1, 0 }, { 0, turn[2] - 1 }, { turn[1] - 1, turn[2] - 1 } }) {
				assertEquals(255, Color.alpha(shown.getPixel(corner[0], corner[1])));
			}
		}
	}

	@Test
	public void submitNeedsTheLicencePhoto() throws Exception {
		OnlineRegistrationStepSecondActivity second = stepSecond();
		second.findViewById(R.id.btnSelectTrade).performClick();
		RegistrationScreens.pick(second, "select_trade", 0);
		((com.evlevio.bestpaycsclient.view.CustomEditText) second.findViewById(R.id.edtBusinessLicence)).setText("440106600099000");
		// Trade and licence number are filled, so the only thing missing on submit is the photo.
		second.findViewById(R.id.btnRegistCommit).performClick();
		assertEquals("请上传营业执照或门店图片", ShadowToast.getTextOfLatestToast());
	}

	private static ImageView find(View view) {
		// Depth-first in child order, returning the first ImageView that holds a BitmapDrawable,
		// or null when none does.
		if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable) {
			return (ImageView) view;
		}
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				ImageView found = find(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
