/*
 * Checks the static CommonUtils helpers against fixed inputs, one test per concern: phone and
 * ID-card checks, text checks, amount and pay-password validation, yuan/fen conversion, display
 * formatting and the password proof. The tests share no state, so they can run in any order.
 */
package com.evlevio.bestpaycsclient.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;

/** Input checks, money conversion and the password proof sent to the gateway. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CommonUtilsTest {

	@Test
	public void mobileAndIdCardChecks() {
		assertTrue(CommonUtils.isValidMobileRegex("13800138000"));
		// The regex check needs a leading 1 and exactly eleven digits, so ten digits fail here.
		// isValidMobile is looser: it accepts an eleven-digit number that starts with 2 and
		// rejects one only for a non-digit.
		assertFalse(CommonUtils.isValidMobileRegex("23800138000"));
		assertFalse(CommonUtils.isValidMobileRegex("1380013800"));
		assertTrue(CommonUtils.isValidMobile("23800138000"));
		assertFalse(CommonUtils.isValidMobile("1380013800a"));
		// Eighteen digits, seventeen digits ending in X and the fifteen-digit form all pass.
		// Sixteen digits fail, and so does an X anywhere but last.
		assertTrue(CommonUtils.isValidIdCard("440106198001011234"));
		assertTrue(CommonUtils.isValidIdCard("44010619800101123X"));
		assertTrue(CommonUtils.isValidIdCard("440106800101123"));
		assertFalse(CommonUtils.isValidIdCard("4401061980010112"));
		assertFalse(CommonUtils.isValidIdCard("4401061980X1011234"));
	}

	@Test
	public void textChecks() {
		assertTrue(CommonUtils.isValidEmail("li.ming@example.com"));
		assertFalse(CommonUtils.isValidEmail("li.ming@example"));
		assertTrue(CommonUtils.isAlphanumericUpper("A1B2C3"));
		assertFalse(CommonUtils.isAlphanumericUpper("a1b2c3"));
		assertTrue(CommonUtils.isAllDigits("12345"));
		assertFalse(CommonUtils.isAllDigits("12 45"));
		assertTrue(CommonUtils.containsSpecialChars("货款<script>"));
		assertFalse(CommonUtils.containsSpecialChars("货款-1"));
	}

	@Test
	public void amountAndPasswordChecksReturnTextOnlyOnFault() {
		// An empty answer means the amount passed. The bounds are compared in yuan and the maximum
		// is inclusive: 100 passes against 100, while 100.01 fails, and 9.99 fails a minimum of
		// 10. An empty amount, zero (even with a minimum of 0) and more than two decimals, as in
		// 1.234, all give text.
		assertEquals("", CommonUtils.validateAmount("100", "转账", 0L, 100L));
		assertEquals("", CommonUtils.validateAmount("0.01", "转账", 0L, 100L));
		assertFalse(CommonUtils.validateAmount("", "转账", 0L, 100L).isEmpty());
		assertFalse(CommonUtils.validateAmount("0", "转账", 0L, 100L).isEmpty());
		assertFalse(CommonUtils.validateAmount("1.234", "转账", 0L, 100L).isEmpty());
		assertFalse(CommonUtils.validateAmount("100.01", "转账", 0L, 100L).isEmpty());
		assertFalse(CommonUtils.validateAmount("9.99", "充值", 10L, 100000L).isEmpty());
		assertEquals("", CommonUtils.checkPayPassword("123456"));
		assertFalse(CommonUtils.checkPayPassword("12345").isEmpty());
		assertFalse(CommonUtils.checkPayPassword("").isEmpty());
	}

	@Test
	public void yuanAndFenRoundTripExactly() {
		for (String yuan : new String[] { "0.01", "0.1", "12.34", "100", "99999.99" }) {
			String fen = CommonUtils.yuanToFen(yuan);
			// Integer.parseInt throws on anything but a plain integer, so the fen text must have
			// no decimals. The largest case, 99999.99, gives 9999999, which fits an int.
			Integer.parseInt(fen);
			assertEquals(new BigDecimal(yuan).setScale(2).toPlainString(), CommonUtils.fenToYuan(fen));
		}
		assertEquals("1234", CommonUtils.yuanToFen("12.34"));
		assertEquals("0.05", CommonUtils.fenToYuan("5"));
	}

	@Test
	public void amountsInFenAreShownInYuan() {
		assertEquals("1234.56", CommonUtils.formatAmount("123456"));
		assertEquals("1,234.56", CommonUtils.formatMoney("123456"));
		assertEquals("", CommonUtils.formatAmount(""));
		// Characters from index 3 up to index 7 become stars, so an eleven-digit number keeps its
		// first three and last four digits.
		assertEquals("138****8000", CommonUtils.maskString("13800138000", 3, 7));
		assertEquals("2026-12-14 09:30:05", CommonUtils.formatDateTime("20261214093005"));
	}

	@Test
	public void passwordProofIsMd5OfStaffMd5PasswordAndRandomDigits() {
		// md5("13800138000" + md5("123456") + "4821"), md5("123456") = e10adc3949ba59abbe56e057f20f883e
		assertEquals("83e11a6042cdbad2fc218d568347100d", CommonUtils.buildSign("13800138000", "123456", "4821"));
	}
}
