/*
 * Follows QR collection from start to finish for a merchant whose collection starts closed. The
 * main screen's button leads to the open screen; reading the agreement, ticking the box and
 * tapping open lead to the produce screen, whose code must decode as the newest order. The
 * money-set screen checks the amount and returns to the produce screen, which redraws the code for
 * a new order with the amount and note. A payer's POST against that order then moves the balance,
 * tapping the code saves a PNG, and clearing removes only this user's amount key. Robolectric does
 * not chain activities, so each started Intent is taken from a shadow and built by hand, and
 * results are passed back with receiveResult.
 */
package com.evlevio.bestpaycsclient.activity.twodimension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.Screens;
import com.evlevio.bestpaycsclient.activity.main.MainActivity;
import com.evlevio.bestpaycsclient.view.CustomEditText;
import com.evlevio.bestpaycsclient.StandIn;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Receive money by QR code, for merchant 13800000009 (stand-in seed: QR collection not open): the
 * main screen's QR button, the open screen, the produce screen and the money-set screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the QR is drawn into a real bitmap and saved through MediaStore
public class TwoDimensionTest {

	@Test
	public void opensCollectionSetsAnAmountAndSavesTheCode() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, Screens.logIn("13800000009", "135790")).setup().get();
		main.findViewById(R.id.fl_two_dimension_tv).performClick();
		// The click starts the next screen only after an asynchronous step, so the test waits for
		// a queued Intent.
		assertTrue(Screens.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(TwoDimensionOpenActivity.class.getName(), next.getComponent().getClassName());

		// the open screen: the agreement, the tick, open
		TwoDimensionOpenActivity open = Robolectric.buildActivity(TwoDimensionOpenActivity.class, next).setup().get();
		open.findViewById(R.id.two_dimension_greement_book_tv).performClick();
		// Only the started class is checked; the agreement screen itself is not built.
		assertEquals(TwoDimensionAgreementActivity.class.getName(),
				shadowOf(open).getNextStartedActivity().getComponent().getClassName());
		((CheckBox) open.findViewById(R.id.two_dimension_choice_box)).setChecked(true);
		open.findViewById(R.id.two_dimension_result_open_btn).performClick();
		assertTrue(Screens.waitFor(() -> shadowOf(open).peekNextStartedActivity() != null));
		next = shadowOf(open).getNextStartedActivity();
		assertEquals(TwoDimensionProduceActivity.class.getName(), next.getComponent().getClassName());
		// The open screen finishes itself once it starts the produce screen.
		assertTrue(open.isFinishing());

		// the produce screen: the code drawn locally from INF03011's QRCODE
		TwoDimensionProduceActivity produce = Robolectric.buildActivity(TwoDimensionProduceActivity.class, next).setup().get();
		assertTrue(Screens.waitFor(() -> produce.findViewById(R.id.two_dimension_result_layout).getVisibility() == View.VISIBLE));
		assertEquals("示例水果店", ((TextView) produce.findViewById(R.id.two_dimension_merchant)).getText().toString());
		assertTrue(showsNewestOrder(produce));
		// No amount is set yet, so the money view is hidden and the title offers setting one.
		assertEquals(View.GONE, produce.findViewById(R.id.two_dimension_money).getVisibility());

		// set an amount and a note on the money-set screen
		TextView title = (TextView) produce.findViewById(R.id.fl_two_dimenson_title_tv);
		assertEquals(produce.getString(R.string.two_dimension_money_set), title.getText().toString());
		produce.findViewById(R.id.fl_two_dimension_tv).performClick();
		// The money-set screen is started for a result, and its request Intent is needed later to
		// route that result back with receiveResult.
		Intent setIntent = shadowOf(produce).getNextStartedActivityForResult().intent;
		TwoDimensionMoneySetActivity set = Robolectric.buildActivity(TwoDimensionMoneySetActivity.class, setIntent).setup().get();
		CustomEditText money = (CustomEditText) set.findViewById(R.id.two_dimension_money_edittext);
		// 30000000 yuan is 3,000,000,000 hundredths, above the int maximum of 2,147,483,647; the
		// field is cleared and the toast gives the 20000 yuan limit.
		money.setText("30000000"); // 3,000,000,000 fen, past an int
		assertEquals("您输入的金额不能大于20000元", ShadowToast.getTextOfLatestToast());
		assertEquals("", money.getText().toString());
		// The toast is reset so that a stale toast cannot satisfy later checks.
		ShadowToast.reset();
		money.setText("12.5");
		set.findViewById(R.id.two_dimension_money_des_add).performClick();
		((CustomEditText) set.findViewById(R.id.two_dimension_money_des_edittext)).setText("苹果");
		set.findViewById(R.id.two_dimension_money_set_btn).performClick();
		assertTrue(set.isFinishing());
		// Only the result code is passed and the data is null, so the produce screen cannot take
		// the amount from the result Intent; the per-user prefs key checked below holds it.
		shadowOf(produce).receiveResult(setIntent, shadowOf(set).getResultCode(), null);
		assertTrue(Screens.waitFor(() -> produce.findViewById(R.id.two_dimension_money).getVisibility() == View.VISIBLE
				&& produce.findViewById(R.id.two_dimension_result_layout).getVisibility() == View.VISIBLE));
		// The input 12.5 is shown with two decimals as ￥12.50.
		assertEquals("￥12.50", ((TextView) produce.findViewById(R.id.two_dimension_money)).getText().toString());
		assertEquals("苹果", ((TextView) produce.findViewById(R.id.two_dimension_product_des)).getText().toString());
		assertEquals(produce.getString(R.string.two_dimension_money_clear), title.getText().toString());
		// Setting an amount creates a new order at the server, so the code is decoded again
		// against the newest one.
		assertTrue(showsNewestOrder(produce));
		long balance = StandIn.start().balance("13800000009", "0001");
		payNewestOrder();
		// A payment of 12.50 yuan credits 1250 hundredths to the merchant's account 0001.
		assertEquals(balance + 1250, StandIn.start().balance("13800000009", "0001"));

		// tap the code: saved to the pictures folder
		produce.findViewById(R.id.two_dimension_result).performClick();
		assertTrue(Screens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "BestPayEE");
		assertEquals(1, dir.listFiles().length);
		assertTrue(dir.listFiles()[0].getName().endsWith(".png"));

		// clear: only this user's amount goes
		produce.prefs.edit().putString("TWO_DIMENSION_MONEY_FEN13800000001", "800").commit();
		produce.findViewById(R.id.fl_two_dimension_tv).performClick();
		assertTrue(Screens.waitFor(() -> produce.findViewById(R.id.two_dimension_result_layout).getVisibility() == View.VISIBLE));
		assertEquals(View.GONE, produce.findViewById(R.id.two_dimension_money).getVisibility());
		assertEquals(produce.getString(R.string.two_dimension_money_set), title.getText().toString());
		assertFalse(produce.prefs.contains("TWO_DIMENSION_MONEY_FEN13800000009"));
		// Reading by file name shows that produce.prefs is the two_dimension_money_share file, and
		// that the other user's 800 survived the clear.
		assertEquals("800", produce.getSharedPreferences("two_dimension_money_share", Context.MODE_PRIVATE)
				.getString("TWO_DIMENSION_MONEY_FEN13800000001", ""));
	}

	@Test
	public void openingNeedsTheTick() throws Exception {
		Screens.logIn("13800000001", "135790");
		// Built without an Intent; the session set up by logIn is all the screen needs.
		TwoDimensionOpenActivity open = Robolectric.buildActivity(TwoDimensionOpenActivity.class).setup().get();
		open.findViewById(R.id.two_dimension_result_open_btn).performClick();
		assertEquals("请认真阅读二维码开通协议，并勾选", ShadowToast.getTextOfLatestToast());
		// Without the tick, the only outcome is the toast; no screen is started.
		assertEquals(null, shadowOf(open).peekNextStartedActivity());
	}

	@Test
	public void theAmountMustBeGivenAndAboveZero() throws Exception {
		Screens.logIn("13800000001", "135790");
		TwoDimensionMoneySetActivity set = Robolectric.buildActivity(TwoDimensionMoneySetActivity.class).setup().get();
		set.findViewById(R.id.two_dimension_money_set_btn).performClick();
		assertEquals("请输入您的收款金额", ShadowToast.getTextOfLatestToast());
		((CustomEditText) set.findViewById(R.id.two_dimension_money_edittext)).setText("0.00");
		set.findViewById(R.id.two_dimension_money_set_btn).performClick();
		// 0.00 passes the empty check but is refused as too small, and the screen stays open.
		assertEquals("您输入的金额太小", ShadowToast.getTextOfLatestToast());
		assertFalse(set.isFinishing());
	}

	/**
	 * Whether the code the produce screen shows, logo and all, reads (ZXing, on a white ground) as
	 * the merchant's newest order at the stand-in.
	 */
	private static boolean showsNewestOrder(TwoDimensionProduceActivity produce) throws Exception {
		// The expected text is the fixed prefix and merchant code followed by the newest order id
		// the server recorded.
		String content = "QRPAY:4401000000009:" + StandIn.start().lastQrOrder("13800000009");
		Bitmap shown = ((BitmapDrawable) ((ImageView) produce.findViewById(R.id.two_dimension_result)).getDrawable()).getBitmap();
		int[] pixels = new int[shown.getWidth() * shown.getHeight()];
		shown.getPixels(pixels, 0, shown.getWidth(), 0, 0, shown.getWidth(), shown.getHeight());
		for (int i = 0; i < pixels.length; i++) {
			// Fully transparent pixels come back as 0, which RGBLuminanceSource would read as
			// black; turning them opaque white gives the code the white ground it needs.
			pixels[i] = (pixels[i] >>> 24) == 0 ? 0xffffffff : pixels[i];
		}
		BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(shown.getWidth(), shown.getHeight(), pixels)));
		// decode throws when it finds no code, so a missing code fails the test with an exception,
		// while a wrong order id returns false.
		return content.equals(new QRCodeReader().decode(image).getText());
	}

	/** A payer's phone pays the merchant's newest QR order at the stand-in. */
	private static void payNewestOrder() throws Exception {
		// The POST goes to the qrpay path for the merchant code and the newest order id, as a
		// payer's phone would send it.
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(StandIn.start().baseUrl()
				+ "/qrpay/4401000000009/" + StandIn.start().lastQrOrder("13800000009")).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.getOutputStream().write("phone=13900000000".getBytes("UTF-8"));
		// Status 200 means the server accepted the payment, which is why the balance check after
		// this call can expect the credit.
		assertEquals(200, c.getResponseCode());
	}
}
