/*
 * Drives card binding end to end. An unbound merchant opens the binding form from the feature grid
 * or from account info, fills it by picking list-dialog items and typing fields, and submits. The
 * submit starts the binding web page screen. Because the WebView runs no script under Robolectric,
 * answerPage posts the user's choice to the page URL and gets back a sysCode, and the test then
 * calls the screen's "bestpay" JS interface with it. The tests check a successful binding and the
 * features it unlocks, a cancel, a failure code shown in a dialog, and a local refusal of a
 * malformed ID number.
 */
package com.evlevio.bestpaycsclient.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evlevio.bestpaycsclient.BestPayApplication;
import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.Screens;
import com.evlevio.bestpaycsclient.StandIn;
import com.evlevio.bestpaycsclient.activity.account.recharge.AccountRechargeSelectorActivity;
import com.evlevio.bestpaycsclient.activity.main.MainActivity;
import com.evlevio.bestpaycsclient.d.BestPayDatabaseHelper;
import com.evlevio.bestpaycsclient.view.CustomEditText;
import com.evlevio.bestpaycsclient.view.SelectDialogFragment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Binding a settlement card: the form (feature 2001/2002 or account info's button for an unbound
 * merchant), the stand-in's binding web page in the WebView, and its result. Merchants 13800000101
 * (binds), 13800000103 (cancels; form checks) and 13800000104 (the page reports a failure), all
 * unbound in the seed. The WebView runs no page script here, so the test does what the page's
 * script does: posts the user's answer to the stand-in and reports its sysCode through the app's
 * JS bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class BindingCardTest {

	/** Logs in, copies the region database as the splash screen does, and opens the form from the feature grid. */
	static BindingCardLocalActivity openForm(String staff, int feature) throws Exception {
		// Every merchant in these tests uses the same login password.
		Intent main = Screens.logIn(staff, "135790");
		// Copies the bundled region database into place first; the province and city lists in the
		// form read from it.
		BestPayDatabaseHelper.copyResDatabase(RuntimeEnvironment.getApplication());
		MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		home.reportProgress(feature);
		// Features 2001 and 2002 both lead to the form while the merchant is unbound; the
		// assertion fails if another screen starts.
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(BindingCardLocalActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(BindingCardLocalActivity.class, next).setup().get();
	}

	/** Picks an item in the list dialog a button opens. */
	static void pick(BindingCardLocalActivity form, int button, String tag, int item) throws Exception {
		// The wait's result is ignored. If no dialog appears, the cast yields null and the onClick
		// call throws NullPointerException, which still fails the test.
		form.findViewById(button).performClick();
		Screens.waitFor(() -> form.getSupportFragmentManager().findFragmentByTag(tag) != null);
		SelectDialogFragment dialog = (SelectDialogFragment) form.getSupportFragmentManager().findFragmentByTag(tag);
		// Calls the fragment's onClick directly with the item index, which reports the selection
		// and dismisses the dialog, just as a real row tap would.
		dialog.onClick(dialog.getDialog(), item);
	}

	/** Fills the form (card number and holder as given) and submits it. */
	static void fillAndSubmit(BindingCardLocalActivity form, String card, String holder) throws Exception {
		// This button has to be tapped before the form fields are filled.
		form.findViewById(R.id.btnToBindingCard).performClick();
		// Takes the first item in each list, bank before province before city.
		pick(form, R.id.btnSelectBank, "dialog_bank", 0);
		pick(form, R.id.btnSelectProvince, "dialog_province", 0);
		pick(form, R.id.btnSelectCity, "dialog_city", 0);
		type(form, R.id.edtOpenBankName, "示例支行");
		type(form, R.id.edtBankacct, card);
		type(form, R.id.edtTransaccname, holder);
		// An 18-digit ID number; anInvalidIdNumberIsRefused uses a 14-digit one to trigger the
		// format check.
		type(form, R.id.edtCerno, "440106199001011016");
		type(form, R.id.edtPhone, "13800000101");
		((CheckBox) form.findViewById(R.id.cboxAcceptAgreement)).setChecked(true);
		form.findViewById(R.id.btnBindingCard).performClick();
	}

	static void type(BindingCardLocalActivity form, int id, String text) {
		((CustomEditText) form.findViewById(id)).setText(text);
	}

	/** Waits for the binding web page screen the submit starts, and builds it. */
	static BindingCardBangfutongActivity webPage(BindingCardLocalActivity form) throws Exception {
		// A one-element array, because the lambda can only capture effectively final locals but
		// must hand the found intent back.
		Intent[] started = new Intent[1];
		assertTrue(Screens.waitFor(() -> {
			// getNextStartedActivity removes each intent it returns, so the matching one is kept,
			// other started screens are skipped, and polling goes on.
			Intent next = shadowOf(form).getNextStartedActivity();
			if (next != null && BindingCardBangfutongActivity.class.getName().equals(next.getComponent().getClassName())) {
				started[0] = next;
			}
			return started[0] != null;
		}));
		return Robolectric.buildActivity(BindingCardBangfutongActivity.class, started[0]).setup().get();
	}

	/** The user's answer on the stand-in's binding page (its script posts "confirm" or "cancel"); returns the sysCode answered. */
	static String answerPage(String pageUrl, String action) throws Exception {
		// Posts a form body with action=confirm or action=cancel, as the page's own script would.
		HttpURLConnection c = (HttpURLConnection) new URL(pageUrl).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(("action=" + action).getBytes(StandardCharsets.UTF_8));
		// Any status other than 200 fails the test before the body is read.
		assertEquals(200, c.getResponseCode());
		try (java.io.InputStream in = c.getInputStream()) {
			// The whole response body is the sysCode, for example "P_0000" after a confirm.
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	static PayJsInterface bridge(BindingCardBangfutongActivity page) {
		// The app registers its JS bridge on the WebView under the name "bestpay"; Robolectric's
		// shadow hands back that object.
		return (PayJsInterface) shadowOf(webView(page)).getJavascriptInterface("bestpay");
	}

	static WebView webView(BindingCardBangfutongActivity page) {
		return (WebView) page.findViewById(R.id.webBangfutong);
	}

	@Test
	public void bindsTheCardAndOpensRechargeAndWithdraw() throws Exception {
		// account info of the unbound merchant offers binding
		Intent main = Screens.logIn("13800000101", "135790");
		// Opens account info through an explicit intent built from the app's package name, because
		// the unbound merchant's feature grid may lead elsewhere.
		AccountInfoActivity info = Robolectric.buildActivity(AccountInfoActivity.class,
				new Intent().setClassName(main.getComponent().getPackageName(), AccountInfoActivity.class.getName())).setup().get();
		TextView state = (TextView) info.findViewById(R.id.tv_binding_status);
		// Waits for the layout to turn visible. Only after loading can the status text and binding
		// button be checked.
		assertTrue(Screens.waitFor(() -> info.findViewById(R.id.laytAccountInfo).getVisibility() == View.VISIBLE));
		assertEquals("未绑定", state.getText().toString());
		assertEquals(View.VISIBLE, info.findViewById(R.id.btn_binding).getVisibility());

		BindingCardLocalActivity form = openForm("13800000101", 2001);
		// the withholding agreement the form links to
		form.findViewById(R.id.txtAgreement).performClick();
		// The agreement link starts its own screen, which loads a bundled asset page into its
		// WebView.
		Intent agreement = shadowOf(form).getNextStartedActivity();
		assertEquals(WithholdingAgreementActivity.class.getName(), agreement.getComponent().getClassName());
		WithholdingAgreementActivity read = Robolectric.buildActivity(WithholdingAgreementActivity.class, agreement).setup().get();
		assertEquals("file:///android_asset/agreement/WithholdingAgreement_v1.0.html",
				shadowOf((WebView) read.findViewById(R.id.webAgreement)).getLastLoadedUrl());

		// The card's last four digits, 1016, come back in the finish text.
		fillAndSubmit(form, "6222000000001016", "李四");
		BindingCardBangfutongActivity page = webPage(form);
		String pageUrl = shadowOf(webView(page)).getLastLoadedUrl();
		// The page URL begins with the server's base URL followed by the bindcard path and the
		// merchant's code.
		assertTrue(pageUrl, pageUrl.startsWith(StandIn.start().baseUrl() + "/bindcard/4401000000101/"));

		// the user confirms on the page; its script reports through the app's JS bridge
		String sysCode = answerPage(pageUrl, "confirm");
		assertEquals("P_0000", sysCode);
		// payConfirm makes the app send its binding requests; waiting on the stored user info
		// confirms that the app has recorded the card as bound.
		bridge(page).payConfirm(); // INF02030, then the state query INF02036
		assertTrue(Screens.waitFor(() -> "1".equals(BestPayApplication.userInfo.getBindCard())));
		// Reporting the page's sysCode afterwards switches the screen to its finish layout.
		bridge(page).payResult(sysCode);
		assertTrue(Screens.waitFor(() -> page.findViewById(R.id.laytBindingCardFinish).getVisibility() == View.VISIBLE));
		String shown = ((TextView) page.findViewById(R.id.txtBindingCardFinishInfo)).getText().toString();
		assertTrue(shown.contains("尾号为1016"));

		// back to the main screen: recharge (with the IPOS account, its account list) and withdraw are open now
		page.findViewById(R.id.btnGoBackMain).performClick();
		Intent back = shadowOf(page).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
		MainActivity home = Robolectric.buildActivity(MainActivity.class, back).setup().get();
		// Once a card is bound, feature 2001 leads to recharge and 2002 to withdraw, instead of
		// the binding form.
		home.reportProgress(2001);
		assertEquals(AccountRechargeSelectorActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.reportProgress(2002);
		assertEquals(AccountWithdrawDepositActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		// account info shows the bank picked in the form
		home.reportProgress(2000);
		AccountInfoActivity bound = Robolectric.buildActivity(AccountInfoActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		TextView bank = (TextView) bound.findViewById(R.id.tv_binding_status);
		// The bank shown is the first item picked from the bank list in fillAndSubmit.
		assertTrue(Screens.waitFor(() -> "中国工商银行".equals(bank.getText().toString())));
	}

	@Test
	public void cancellingOnThePageLeavesTheMerchantUnbound() throws Exception {
		BindingCardLocalActivity form = openForm("13800000103", 2002);
		fillAndSubmit(form, "6222000000001037", "赵六");
		BindingCardBangfutongActivity page = webPage(form);
		// The cancel answer comes back as P_00AA, and reporting it closes the web page screen.
		String sysCode = answerPage(shadowOf(webView(page)).getLastLoadedUrl(), "cancel");
		assertEquals("P_00AA", sysCode);
		bridge(page).payResult(sysCode);
		assertTrue(page.isFinishing());

		// openForm asserts that the binding form starts again, which proves the cancel left the
		// merchant unbound.
		BindingCardLocalActivity again = openForm("13800000103", 2001);
		assertTrue(!again.isFinishing());
	}

	@Test
	public void aFailureReportedByThePageIsShown() throws Exception {
		BindingCardLocalActivity form = openForm("13800000104", 2001);
		fillAndSubmit(form, "6222000000001048", "孙七");
		BindingCardBangfutongActivity page = webPage(form);
		// The failure code is passed to the bridge directly; no answer is posted to the page
		// first.
		bridge(page).payResult("P_0002");
		assertTrue(Screens.waitFor(() -> page.getSupportFragmentManager().findFragmentByTag("binding_error") != null));
		DialogFragment dialog = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("binding_error");
		// Both the dialog's title text and its message text are collected from the dialog window.
		String shown = Screens.text(dialog.getDialog().getWindow().getDecorView());
		assertTrue(shown.contains("签约绑卡失败"));
		assertTrue(shown.contains("银行卡签约失败"));
	}

	@Test
	public void anInvalidIdNumberIsRefused() throws Exception {
		BindingCardLocalActivity form = openForm("13800000103", 2001);
		form.findViewById(R.id.btnToBindingCard).performClick();
		pick(form, R.id.btnSelectBank, "dialog_bank", 0);
		pick(form, R.id.btnSelectProvince, "dialog_province", 0);
		pick(form, R.id.btnSelectCity, "dialog_city", 0);
		type(form, R.id.edtOpenBankName, "示例支行");
		type(form, R.id.edtBankacct, "6222000000001037");
		type(form, R.id.edtTransaccname, "赵六");
		// Only 14 digits. The toast is checked right after the click, so the form refuses the
		// number before any request is made.
		type(form, R.id.edtCerno, "44010619900101");
		form.findViewById(R.id.btnBindingCard).performClick();
		assertEquals("身份证号格式不正确", ShadowToast.getTextOfLatestToast());
	}
}
