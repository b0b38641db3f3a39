/*
 * Feeds one fixed log-in reply to the parsers: first as written, then with line breaks and
 * indentation between elements. It checks the user codes, the product class and the code/content
 * pair they read.
 */
package com.evlevio.bestpaycsclient.util;

import static org.junit.Assert.assertEquals;

import android.util.SparseArray;

import com.evlevio.bestpaycsclient.entity.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The log-in reply as the gateway sends it, read by the parser the log-in task uses. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResponseParser2Test {

	private static final String LOGIN_REPLY = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><PayPlatResponseParameter>"
			+ "<RESPONSE-INFO REQWEBSVRCODE=\"INF01012\" RESPONSETYPE=\"2\"/><RESULTDATESET>"
			+ "<TOKENCODE>tok1</TOKENCODE><CUSTCODE>C1</CUSTCODE><PRTNCODE>P1</PRTNCODE>"
			+ "<PRODUCTS>100|104</PRODUCTS><BINDCARD>1</BINDCARD><APROSTAT>S0A</APROSTAT></RESULTDATESET>"
			+ "<RESPONSECODE>000000</RESPONSECODE><RESPONSECONTENT>成功</RESPONSECONTENT></PayPlatResponseParameter>";

	@Test
	public void userInfoCarriesCodesAndProductClass() {
		UserInfo user = ResponseParser2.parseUserInfo("S1", LOGIN_REPLY);
		assertEquals("tok1", user.getTokenCode());
		assertEquals("C1", user.getCustCode());
		assertEquals("P1", user.getPrtnCode());
		assertEquals("S0A", user.getAproStat());
		// PRODUCTS of 100|104 must yield product type 3. The staff code passed as the first
		// argument does not appear in the reply.
		assertEquals(3, user.getProductType());
	}

	@Test
	public void statusReadsCodeAndContentOrFallsBackOnBrokenXml() {
		SparseArray<Object> ok = ResponseParser2.parseResponse(LOGIN_REPLY);
		// parseResponse puts the response code at key 0 and the content at key 1. XML that does
		// not parse gives 091101 at key 0 rather than an exception.
		assertEquals("000000", ok.get(0));
		assertEquals("成功", ok.get(1));
		assertEquals("091101", ResponseParser2.parseResponse("<a><b>").get(0));
	}

	@Test
	public void anIndentedReplyKeepsItsValues() {
		// Replacing every "><" puts whitespace text between elements, which both parsers must skip
		// to reach the same values.
		String indented = LOGIN_REPLY.replace("><", ">\n  <");
		assertEquals("tok1", ResponseParser2.parseUserInfo("S1", indented).getTokenCode());
		assertEquals("000000", ResponseParser2.parseResponse(indented).get(0));
		assertEquals("000000", ResponseParser.parseXmlResponseStatus(indented).get(0));
	}
}
