/*
 * Checks two parts of StringUtils: day counts between two formatted dates, and the conversion of
 * amounts and numbers to text.
 */
package com.evlevio.bestpaycsclient.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Date ranges of the payments query and the amount texts built from server values. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StringUtilsTest {

	@Test
	public void compareDatesCountsDaysFromFirstToSecond() {
		assertEquals(30, StringUtils.compareDates("2026-01-01", "2026-01-31", "yyyy-MM-dd"));
		// The result is the second date minus the first, in days, so swapping the dates flips the
		// sign. Across the end of February in that year it is one day.
		assertEquals(-30, StringUtils.compareDates("2026-01-31", "2026-01-01", "yyyy-MM-dd"));
		assertEquals(1, StringUtils.compareDates("2026-02-28", "2026-03-01", "yyyy-MM-dd"));
		assertEquals(0, StringUtils.compareDates("2026-03-01", "2026-03-01", "yyyy-MM-dd"));
	}

	@Test
	public void amountTexts() {
		assertEquals("12.34", StringUtils.formatAmount(1234));
		assertEquals("", StringUtils.formatAmount(null));
		assertEquals("1.00", StringUtils.formatDecimal("1"));
		// Unlike CommonUtils.formatMoney, which takes fen, this one takes yuan, pads to two
		// decimals and groups thousands. toInteger gives null for non-numbers and accepts a
		// leading space.
		assertEquals("1,234.50", StringUtils.formatMoney("1234.5"));
		assertNull(StringUtils.toInteger("abc"));
		assertEquals(Integer.valueOf(7), StringUtils.toInteger(" 7"));
	}
}
