/*
 * Drives online merchant registration end to end through Robolectric, from the log-in screen's
 * register button to the log-in that follows it. The helpers stepFirst, select, type and
 * fillStepFirst build step 1 and fill it. The tests then either carry the returned SMS code on
 * through step 2, the finish screen and log-in, or check one refusal on step 1. Every test gets a
 * fresh StandIn.start(), the copied region database and the Gallery provider from setUp. Moving
 * between screens always follows the same order: click, find the started intent with started, then
 * build the next activity from that intent.
 */
package com.evlevio.bestpaycsclient.activity.main;

import static com.evlevio.bestpaycsclient.activity.main.RegistrationScreens.dialog;
import static com.evlevio.bestpaycsclient.activity.main.RegistrationScreens.dialogText;
import static com.evlevio.bestpaycsclient.activity.main.RegistrationScreens.pick;
import static com.evlevio.bestpaycsclient.activity.main.RegistrationScreens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.Spinner;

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
 * Registering a merchant online: log-in → "register" → step 1 (region, type, agent INF06009, SMS
 * INF03001, check INF02029) → step 2 (trade, numbers, photos, agreement) → submit INF02022 → finish
 * screen → log-in, where the new merchant is told the registration is under review.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineRegistrationTest {

	@Before
	public void setUp() throws Exception {
		// StandIn.start() comes first in every test. The same call is made again later in the
		// tests only to read lastSmsCode.
		StandIn.start();
		// what the splash screen does first: the shipped region database is copied
		BestPayDatabaseHelper.copyResDatabase(RuntimeEnvironment.getApplication());
		// Registers the Gallery provider under its authority, so the content URIs that uploadPhoto
		// hands to the upload screen resolve to real image files.
		RegistrationScreens.Gallery.install();
	}

	/** Step 1, reached from the log-in screen's "register", with its form loaded. */
	private static OnlineRegistrationStepFirstActivity stepFirst() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.regist).performClick();
		// started drops any other activities the log-in screen launched and returns the intent for
		// step 1, which is then passed to the built activity.
		Intent next = started(login, OnlineRegistrationStepFirstActivity.class);
		OnlineRegistrationStepFirstActivity first = Robolectric.buildActivity(OnlineRegistrationStepFirstActivity.class, next)
				.setup().get();
		// The form becomes visible only after step 1 has loaded, so the wait is asserted; a form
		// still hidden when waitFor gives up fails the test here.
		assertTrue(Screens.waitFor(() -> first.findViewById(R.id.viewRegForm).getVisibility() == View.VISIBLE));
		return first;
	}

	private static void select(Spinner spinner, int position) throws Exception {
		// Waits until the adapter has more than position rows; for example, position 3 needs at
		// least 4. settle afterwards runs what the selection queued before the caller moves on.
		Screens.waitFor(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() > position);
		spinner.setSelection(position);
		RegistrationScreens.settle();
	}

	/**
	 * The view is looked up under screen, usually the decor view, and must be a CustomEditText or
	 * the cast throws ClassCastException.
	 */
	private static void type(View screen, int id, String text) {
		((CustomEditText) screen.findViewById(id)).setText(text);
	}

	/** Fills step 1 for phone (广东省 广州市 天河区, 个体商户, the first agent) and asks for the SMS code. */
	private static String fillStepFirst(OnlineRegistrationStepFirstActivity first, String phone) throws Exception {
		// Province, city and county are chosen in this order, and each select waits for its own
		// spinner's rows before selecting.
		select((Spinner) first.findViewById(R.id.spinnerProvince), 2);
		select((Spinner) first.findViewById(R.id.spinnerCity), 0);
		select((Spinner) first.findViewById(R.id.spinnerCounty), 3);
		type(first.getWindow().getDecorView(), R.id.edtCustname, phone);
		// The code is read only after the success toast has appeared, so lastSmsCode below is read
		// after this request went out.
		first.findViewById(R.id.btnAcquireSms).performClick();
		assertTrue(Screens.waitFor(() -> "短信下发成功，请注意查收".equals(ShadowToast.getTextOfLatestToast())));
		String code = StandIn.start().lastSmsCode();
		first.findViewById(R.id.btnSelectRegtype).performClick();
		pick(first, "select_regtype", 0);
		first.findViewById(R.id.btnSelectAgentCode).performClick();
		pick(first, "select_agent_list", 0);
		type(first.getWindow().getDecorView(), R.id.edtEntername, "示例面包店");
		type(first.getWindow().getDecorView(), R.id.edtContactAddress, "广州市天河区示例路88号");
		// The code is returned rather than typed, so each test decides what goes into the
		// verification field.
		return code;
	}

	@Test
	public void registeredMerchantIsToldItIsUnderReview() throws Exception {
		OnlineRegistrationStepFirstActivity first = stepFirst();
		String code = fillStepFirst(first, "13900000088");
		type(first.getWindow().getDecorView(), R.id.edtVerifyCode, code);
		first.findViewById(R.id.btnNextStep).performClick();
		// started waits for step 2 among the started activities; it returns null, failing the next
		// assertion, if step 1 never starts it.
		Intent next = started(first, OnlineRegistrationStepSecondActivity.class);
		assertNotNull(next);

		OnlineRegistrationStepSecondActivity second = Robolectric.buildActivity(OnlineRegistrationStepSecondActivity.class, next)
				.setup().get();
		View form = second.getWindow().getDecorView();
		second.findViewById(R.id.btnSelectTrade).performClick();
		pick(second, "select_trade", 2);
		type(form, R.id.edtBusinessLicence, "440106600088000");
		// Each photo goes through the whole picker and upload-screen round trip in
		// RegistrationScreens.uploadPhoto, and its result is delivered back to this screen.
		RegistrationScreens.uploadPhoto(second, R.id.btn_upload_businesslicence);
		type(form, R.id.edtApplyer, "周八");
		RegistrationScreens.uploadPhoto(second, R.id.btn_upload_certno);
		type(form, R.id.edtCertno, "440106199303038888");
		type(form, R.id.edtEmail, "bakery@example.com");
		second.findViewById(R.id.txtAgreement).performClick();
		Intent agreement = started(second, OnlineRegistrationAgreementActivity.class);
		OnlineRegistrationAgreementActivity page = Robolectric.buildActivity(OnlineRegistrationAgreementActivity.class, agreement)
				.setup().get();
		// The agreement link opens a page whose WebView loads a bundled asset; the check uses the
		// last URL the shadow WebView loaded.
		assertEquals("file:///android_asset/agreement/RegistrationAgreement_v1.1.html",
				shadowOf((WebView) page.findViewById(R.id.webAgreement)).getLastLoadedUrl());
		second.findViewById(R.id.btnRegistCommit).performClick();
		// Submitting before the agreement box is ticked only shows this toast, which is read right
		// after the click without waiting.
		assertEquals("请阅读并接受注册协议", ShadowToast.getTextOfLatestToast());
		((CheckBox) second.findViewById(R.id.cboxAcceptAgreement)).setChecked(true);
		second.findViewById(R.id.btnRegistCommit).performClick();
		Intent finish = started(second, OnlineRegistrationStepFinishActivity.class);
		assertNotNull(finish);

		OnlineRegistrationStepFinishActivity done = Robolectric.buildActivity(OnlineRegistrationStepFinishActivity.class, finish)
				.setup().get();
		done.findViewById(R.id.btnGoBackLogin).performClick();
		Intent back = started(done, LoginActivity.class);
		assertNotNull(back);

		// the initial login password comes to the registered phone by SMS
		String password = StandIn.start().lastSmsCode();
		// The log-in screen is built from the finish screen's intent, so it starts as it would
		// after registration.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, back).setup().get();
		((CustomEditText) login.findViewById(R.id.accountEdit)).setText("13900000088");
		((PassInput) login.findViewById(R.id.passwordEdit)).setPasswordText(password);
		login.findViewById(R.id.loginButon).performClick();
		// Logging in with the new account leads to the pending-check dialog, which dialog waits
		// for by its tag.
		DialogFragment pending = dialog(login, "TAG_REGISTRATION_CHECK_PENDING");
		assertTrue(dialogText(pending).contains("账户审核中"));
	}

	@Test
	public void wrongSmsCodeIsRefusedByTheServer() throws Exception {
		OnlineRegistrationStepFirstActivity first = stepFirst();
		String code = fillStepFirst(first, "13900000089");
		// Types whichever of two codes differs from the sent one: 1111 if the sent code is 0000,
		// otherwise 0000. The typed code therefore never equals the sent one.
		type(first.getWindow().getDecorView(), R.id.edtVerifyCode, code.equals("0000") ? "1111" : "0000");
		first.findViewById(R.id.btnNextStep).performClick();
		// The refusal toast is waited for; String.valueOf turns a still-missing toast into "null"
		// so contains can run instead of throwing.
		assertTrue(Screens.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("验证码错误或已超过5分钟有效期")));
	}

	@Test
	public void smsCodeNeedsThePhoneNumber() throws Exception {
		OnlineRegistrationStepFirstActivity first = stepFirst();
		first.findViewById(R.id.btnAcquireSms).performClick();
		// With an empty phone field the click shows this toast, which is checked at once without
		// waiting.
		assertEquals("请填写注册时的手机号", ShadowToast.getTextOfLatestToast());

		// a digit typed in the middle of the number leaves a caret, not a selection
		CustomEditText phone = (CustomEditText) first.findViewById(R.id.edtCustname);
		phone.setText("1390000");
		phone.setSelection(1);
		phone.getText().insert(1, "5");
		// Inserting 5 at index 1 of 1390000 gives the digits 15390000, which the field shows
		// grouped as 3, 4 and the rest: 153 9000 0.
		assertEquals("153 9000 0", phone.getText().toString());
		// Equal start and end means that after the reformatting the field holds a caret rather
		// than a selected range of text.
		assertEquals(phone.getSelectionStart(), phone.getSelectionEnd());
	}

	@Test
	public void nextStepNeedsTheRegistrationType() throws Exception {
		OnlineRegistrationStepFirstActivity first = stepFirst();
		type(first.getWindow().getDecorView(), R.id.edtCustname, "13900000090");
		type(first.getWindow().getDecorView(), R.id.edtVerifyCode, "1234");
		// A phone and a code are typed but no registration type is chosen, so the click stops at a
		// toast that is checked immediately.
		first.findViewById(R.id.btnNextStep).performClick();
		assertEquals("请选择渠道注册方式", ShadowToast.getTextOfLatestToast());
	}
}
