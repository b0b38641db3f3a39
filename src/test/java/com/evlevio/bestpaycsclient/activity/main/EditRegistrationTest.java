/*
 * Drives a merchant's correction of a rejected registration through the real log-in and edit
 * screens under Robolectric, against the StandIn server. Before each test, setUp starts that
 * server, calls BestPayDatabaseHelper.copyResDatabase on the application and installs
 * RegistrationScreens.Gallery. Every test then goes through logIn and then editScreen, and each of
 * these polls with Screens.waitFor until its screen has finished talking to the server. The first
 * test writes a change and then reads it back through a fresh edit screen and a fresh log-in, so
 * it relies on the server keeping that change between screens. The second test stops at the ID
 * number check on the edit screen.
 */
package com.evlevio.bestpaycsclient.activity.main;

import static com.evlevio.bestpaycsclient.activity.main.RegistrationScreens.dialog;
import static com.evlevio.bestpaycsclient.activity.main.RegistrationScreens.dialogText;
import static com.evlevio.bestpaycsclient.activity.main.RegistrationScreens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.Button;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.Screens;
import com.evlevio.bestpaycsclient.StandIn;
import com.evlevio.bestpaycsclient.d.BestPayDatabaseHelper;
import com.evlevio.bestpaycsclient.view.CustomEditText;
import com.evlevio.bestpaycsclient.view.PassInput;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Editing a rejected registration: merchant 13800000082, whose registration the stand-in marks
 * rejected (S0F), logs in, is offered the edit, sees the form filled from INF02056, changes the
 * name and the licence photo, submits (INF02057) and reaches the finish screen.
 */
@RunWith(RobolectricTestRunner.class)
public class EditRegistrationTest {

	private static final String STAFF = "13800000082";

	@Before
	public void setUp() throws Exception {
		StandIn.start();
		BestPayDatabaseHelper.copyResDatabase(RuntimeEnvironment.getApplication());
		RegistrationScreens.Gallery.install();
	}

	/** Logs merchant 13800000082 in and returns the log-in screen with the dialog it shows. */
	private static LoginActivity logIn() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((CustomEditText) login.findViewById(R.id.accountEdit)).setText(STAFF);
		((PassInput) login.findViewById(R.id.passwordEdit)).setPasswordText("135790");
		login.findViewById(R.id.loginButon).performClick();
		// Log-in is done when the dialog tagged Login is gone and either the rejection dialog or
		// the pending-review dialog is showing. Because it accepts either one, the same helper
		// also serves the re-login at the end of the first test, where the pending dialog is the
		// one expected.
		Screens.waitFor(() -> login.getSupportFragmentManager().findFragmentByTag("Login") == null
				&& (login.getSupportFragmentManager().findFragmentByTag("registration_fail") != null
						|| login.getSupportFragmentManager().findFragmentByTag("TAG_REGISTRATION_CHECK_PENDING") != null));
		return login;
	}

	/** The edit screen with the registration loaded (the trade button filled from INF02056). */
	private static EditRegistrationActivity editScreen(Intent intent) throws Exception {
		EditRegistrationActivity edit = Robolectric.buildActivity(EditRegistrationActivity.class, intent).setup().get();
		// The trade button only gets text once the registration has been loaded, and the query
		// dialog must also be gone. The tag is matched exactly, trailing space included. The
		// result is asserted, so a timeout fails here and not in a later text check.
		assertTrue(Screens.waitFor(() -> ((Button) edit.findViewById(R.id.btnSelectTrade)).getText().length() > 0
				&& edit.getSupportFragmentManager().findFragmentByTag("query_registrationinfo ") == null));
		return edit;
	}

	@Test
	public void rejectedMerchantCorrectsTheRegistration() throws Exception {
		LoginActivity login = logIn();
		DialogFragment rejected = dialog(login, "registration_fail");
		assertTrue(dialogText(rejected).contains("营业执照照片不清晰"));
		// button1 is the dialog's confirm button; clicking it is what starts the edit screen that
		// started() looks up next.
		rejected.getDialog().findViewById(R.id.button1).performClick();
		Intent next = started(login, EditRegistrationActivity.class);
		assertNotNull(next);

		EditRegistrationActivity edit = editScreen(next);
		String form = Screens.text(edit.getWindow().getDecorView());
		assertTrue(form.contains("商户名称：示例早餐店"));
		assertTrue(form.contains("天河区"));
		assertTrue(form.contains("所属代理：广州天河代理点"));
		((CustomEditText) edit.findViewById(R.id.edtEntername)).setText("示例早点铺");
		// The RESULTID of the upload is kept so it can be compared with the licence id that the
		// second edit screen reads back.
		String photo = RegistrationScreens.uploadPhoto(edit, R.id.btn_upload_businesslicence).getStringExtra("RESULTID");
		edit.findViewById(R.id.btnEditRegistCommit).performClick();
		Intent finish = started(edit, EditRegistrationFinishi.class);
		assertNotNull(finish);
		// The finish screen is only built and set up; nothing on it is checked.
		Robolectric.buildActivity(EditRegistrationFinishi.class, finish).setup();

		// the stand-in holds the change: the registration read again shows it, and it is under review again
		EditRegistrationActivity again = editScreen(new Intent(login, EditRegistrationActivity.class));
		assertTrue(Screens.text(again.getWindow().getDecorView()).contains("商户名称：示例早点铺"));
		// Matching the uploaded id shows that the new licence photo, not the earlier one, came
		// back from the server.
		assertEquals(photo, again.businessLicenceId);
		LoginActivity relogin = logIn();
		assertNotNull(relogin.getSupportFragmentManager().findFragmentByTag("TAG_REGISTRATION_CHECK_PENDING"));
	}

	@Test
	public void invalidIdNumberIsRefused() throws Exception {
		LoginActivity login = logIn();
		EditRegistrationActivity edit = editScreen(new Intent(login, EditRegistrationActivity.class));
		((CustomEditText) edit.findViewById(R.id.edtCertno)).setText("44010619930303");
		edit.findViewById(R.id.btnEditRegistCommit).performClick();
		assertEquals("身份证号格式不正确", ShadowToast.getTextOfLatestToast());
	}
}
