/*
 * Screen-level helpers for the registration tests, built on Robolectric shadows and on
 * Screens.waitFor. dialog and pick wait for a tagged dialog fragment and click a row of its list.
 * started and startedForResult pull the next matching intent off an activity's start queue.
 * uploadPhoto chains these with pickFromGallery to finish a full photo upload and feed the result
 * back to the calling screen. The Gallery provider answers the gallery URIs with PNG files it
 * creates in the app's cache directory.
 */
package com.evlevio.bestpaycsclient.activity.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.Screens;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * What the registration tests do on the screens (finding dialogs, picking list items, uploading a
 * certificate photo as a user does), and the phone's gallery the photo is picked from.
 */
final class RegistrationScreens {

	private RegistrationScreens() {
	}

	/** The dialog fragment shown under tag, once it is there (null if it never comes). */
	static DialogFragment dialog(FragmentActivity activity, String tag) throws Exception {
		// The boolean from waitFor is not checked; if the fragment never appears, the lookup below
		// returns null.
		Screens.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
		return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
	}

	static String dialogText(DialogFragment dialog) {
		// Throws NullPointerException when dialog is null. Otherwise it returns whatever
		// Screens.text reads from the dialog window's view tree.
		return Screens.text(dialog.getDialog().getWindow().getDecorView());
	}

	/** Clicks row position of the list shown in the dialog under tag. */
	static void pick(FragmentActivity activity, String tag, int position) throws Exception {
		DialogFragment dialog = dialog(activity, tag);
		// The first ListView in the dialog's tree is used. getView with a null convertView builds
		// a fresh row for position, and position also serves as the row id.
		ListView list = find(dialog.getDialog().getWindow().getDecorView(), ListView.class);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		settle();
	}

	/** Runs what the main looper has queued (a click's, a selection's consequences). */
	static void settle() throws Exception {
		// Five rounds of idling the main looper, with 10 ms sleeps between them, give other
		// threads about 50 ms to post work back. Each round runs whatever has been posted by then.
		for (int i = 0; i < 5; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/**
	 * Searches depth-first, parent before children: returns view itself when it matches, else the
	 * first match among its children in order, else null.
	 */
	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The next activity started for result whose class is target (earlier starts are skipped). */
	static ShadowActivity.IntentForResult startedForResult(Activity from, Class<?> target) throws Exception {
		// A one-element array holds the match because the lambda can only capture effectively
		// final locals.
		ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
		Screens.waitFor(() -> {
			ShadowActivity.IntentForResult next;
			// Each call removes the entry it returns, so non-matching starts, including intents
			// with no component, are dropped and no later call sees them.
			while ((next = shadowOf(from).getNextStartedActivityForResult()) != null) {
				if (next.intent.getComponent() != null && next.intent.getComponent().getClassName().equals(target.getName())) {
					found[0] = next;
					return true;
				}
			}
			return false;
		});
		// Null when no matching start came before waitFor gave up.
		return found[0];
	}

	/** The next activity started whose class is target (earlier starts are skipped). */
	static Intent started(Activity from, Class<?> target) throws Exception {
		Intent[] found = new Intent[1];
		Screens.waitFor(() -> {
			Intent next;
			// The same draining loop as startedForResult, but over plain starts; skipped intents
			// are lost to later calls.
			while ((next = shadowOf(from).getNextStartedActivity()) != null) {
				if (next.getComponent() != null && next.getComponent().getClassName().equals(target.getName())) {
					found[0] = next;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	/**
	 * Uploads a photo as a user does: the upload button, "选择图片" in the picker dialog, the
	 * upload screen (CramerProActivity), the gallery, "上传"; the upload screen's result goes back
	 * to the screen. Returns the result (RESULTID "id|suffix").
	 */
	static Intent uploadPhoto(FragmentActivity screen, int uploadButton) throws Exception {
		screen.findViewById(uploadButton).performClick();
		// button1 of the picker dialog tagged TEST is the choose-picture option, which starts
		// CramerProActivity for a result.
		dialog(screen, "TEST").getDialog().findViewById(R.id.button1).performClick();
		ShadowActivity.IntentForResult upload = startedForResult(screen, CramerProActivity.class);
		CramerProActivity cramer = Robolectric.buildActivity(CramerProActivity.class, upload.intent).setup().get();
		pickFromGallery(cramer, "licence.png");
		cramer.findViewById(R.id.uploadImage).performClick();
		// Waits for the upload screen to finish, after which its result code and result intent can
		// be read from its shadow.
		Screens.waitFor(cramer::isFinishing);
		Intent result = shadowOf(cramer).getResultIntent();
		// The result goes back with the original request intent, which lets the shadow match it to
		// the screen's request code for onActivityResult.
		shadowOf(screen).receiveResult(upload.intent, shadowOf(cramer).getResultCode(), result);
		return result;
	}

	/** On the upload screen: "选择图片", and the gallery returns its picture named name. */
	static void pickFromGallery(CramerProActivity cramer, String name) throws Exception {
		cramer.findViewById(R.id.selectImage).performClick();
		ShadowActivity.IntentForResult gallery = shadowOf(cramer).getNextStartedActivityForResult();
		// The select click may start other activities for a result first; the loop discards them
		// until it reaches the ACTION_GET_CONTENT request.
		while (!Intent.ACTION_GET_CONTENT.equals(gallery.intent.getAction())) {
			gallery = shadowOf(cramer).getNextStartedActivityForResult();
		}
		shadowOf(cramer).receiveResult(gallery.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://" + Gallery.AUTHORITY + "/images/" + name)));
	}

	/** The phone's gallery: each picture a small image file under the name the uri ends with (one a test put there stays). */
	public static final class Gallery extends ContentProvider {
		static final String AUTHORITY = "test.gallery";

		static void install() throws Exception {
			// Registers the provider with Robolectric under AUTHORITY, so resolver calls for that
			// authority reach it. The registration tests call this in setUp.
			Robolectric.setupContentProvider(Gallery.class, AUTHORITY);
		}

		@Override
		public boolean onCreate() {
			// Returning true reports that the provider loaded.
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			try {
				// The file is named by the URI's last segment inside the cache directory; the URI
				// above gives licence.png.
				File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), uri.getLastPathSegment());
				// A file is drawn only when missing: a 64x48 RGB image with a 40x30 filled
				// rectangle at (8,8), written as PNG. A file already there under that name is
				// returned as it is.
				if (!file.exists()) {
					BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
					image.getGraphics().fillRect(8, 8, 40, 30);
					ImageIO.write(image, "png", file);
				}
				// One column, _data, and one row holding the file's absolute path.
				MatrixCursor cursor = new MatrixCursor(new String[] { "_data" });
				cursor.addRow(new Object[] { file.getAbsolutePath() });
				return cursor;
			} catch (Exception e) {
				// I/O failures are rethrown unchecked because query cannot declare checked
				// exceptions.
				throw new IllegalStateException(e);
			}
		}

		@Override
		public String getType(Uri uri) {
			// Every URI is reported as PNG.
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// No writes are kept: insert returns null, and delete and update report zero rows.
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
}
