/*
 * Runs the two-step log-in against StubServer, as LoginTask does it. Each attempt fetches fresh
 * random digits, signs the password with them through CommonUtils.buildSign, and sends a
 * DeviceVerifyParameter through verifyAuth. The tests read the status code from the reply for a
 * right password, a wrong password, and a staff member who also needs an SMS code. setUp gives
 * every test a fresh AuthService and the running server.
 */
package com.evlevio.bestpaycsclient.service2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.text.TextUtils;

import com.evlevio.bestpaycsclient.StandIn;
import com.evlevio.bestpaycsclient.entity.UserInfo;
import com.evlevio.bestpaycsclient.entity.request.parameters.DeviceVerifyParameter;
import com.evlevio.bestpaycsclient.util.CommonUtils;
import com.evlevio.bestpaycsclient.util.ResponseParser;
import com.evlevio.bestpaycsclient.util.ResponseParser2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServer;

/** Log-in (INF03002 random digits, then INF01012) against the server stand-in, as LoginTask does it. */
@RunWith(RobolectricTestRunner.class)
public class AuthServiceTest {

	private static final String STAFF = "13800000001";
	private static final String STAFF_WITH_SMS = "13800000002";

	private StubServer server;
	private AuthService auth;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
		auth = new AuthService(RuntimeEnvironment.getApplication());
	}

	private String logIn(String staff, String password, String smsCode) {
		// Digits are fetched anew for every attempt, so each signature uses the RANDNUM the server
		// just issued.
		String digits = auth.requestEncryptionDigits(staff, "0002");
		DeviceVerifyParameter auth2 = new DeviceVerifyParameter();
		auth2.STAFFCODE = staff;
		// The sign combines staff, password and the RANDNUM tag value, so a wrong password yields
		// a sign the server refuses.
		auth2.PASSWORD = CommonUtils.buildSign(staff, password, ResponseParser.getXmlTagValue(digits, "RANDNUM"));
		auth2.VERIFYCODE = smsCode;
		auth2.VERIFYLEVEL = "000";
		// VERIFYTYPE matches the 0002 type the digits were requested with.
		auth2.VERIFYTYPE = "0002";
		return auth.verifyAuth(auth2);
	}

	@Test
	public void rightPasswordGivesTheMerchantsCodes() {
		String reply = logIn(STAFF, "135790", "");
		assertEquals("000000", ResponseParser2.parseResponse(reply).get(0));
		// The merchant codes, approval status, product type and token are all parsed from the same
		// success reply.
		UserInfo user = ResponseParser2.parseUserInfo(STAFF, reply);
		assertEquals("4401000000001", user.getCustCode());
		assertEquals("8644010000001", user.getPrtnCode());
		assertEquals("S0A", user.getAproStat());
		assertEquals(3, user.getProductType());
		assertFalse(TextUtils.isEmpty(user.getTokenCode()));
	}

	@Test
	public void wrongPasswordIsRefusedWithTheServersCode() {
		assertEquals("002135", ResponseParser2.parseResponse(logIn(STAFF, "000000", "")).get(0));
	}

	@Test
	public void smsStepWantsTheCodeTheServerSent() {
		// Without a code, this staff member gets 011011 rather than success, even with the right
		// password.
		assertEquals("011011", ResponseParser2.parseResponse(logIn(STAFF_WITH_SMS, "135790", "")).get(0));
		String sent = auth.requestSecurityCodeByStaff(STAFF_WITH_SMS, "0");
		assertEquals("000000", ResponseParser.parseXmlResponseStatus(sent).get(0));
		// A wrong code after one was sent gets a different status, 011012.
		assertEquals("011012", ResponseParser2.parseResponse(logIn(STAFF_WITH_SMS, "135790", "x")).get(0));
		// A new code is requested, and lastSmsCode reads that one back from the server for the
		// final, successful attempt.
		auth.requestSecurityCodeByStaff(STAFF_WITH_SMS, "0");
		assertEquals("000000", ResponseParser2.parseResponse(logIn(STAFF_WITH_SMS, "135790", server.lastSmsCode())).get(0));
	}
}
