/*
 * Checks how PayRequestClient reaches the gateway. With no active network, both the XML and the
 * JSON sends return 091100 in a form their parsers read. With the server address pointed at a
 * closed port, a call through AuthService yields 091106. A balance query signed with the token
 * from a real log-in succeeds, but returns 010054 once the token is replaced. setUp starts StandIn
 * for each test, and the server-down test starts it again in finally to restore the address.
 */
package com.evlevio.bestpaycsclient.service2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.evlevio.bestpaycsclient.StandIn;
import com.evlevio.bestpaycsclient.entity.UserInfo;
import com.evlevio.bestpaycsclient.entity.request.parameters.DeviceVerifyParameter;
import com.evlevio.bestpaycsclient.http.ServerAddress;
import com.evlevio.bestpaycsclient.util.CommonUtils;
import com.evlevio.bestpaycsclient.util.ResponseParser;
import com.evlevio.bestpaycsclient.util.ResponseParser2;

import java.net.ServerSocket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** How PayRequestClient reaches the gateway: offline, server down, and signed with the session token. */
@RunWith(RobolectricTestRunner.class)
public class PayRequestClientTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		StandIn.start();
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void withoutNetworkNothingIsSentAndBothFormatsSay091100() {
		ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network info, the client sees itself as offline and sends nothing.
		shadowOf(manager).setActiveNetworkInfo(null);
		PayRequestClient client = new PayRequestClient(app);
		assertEquals("091100", ResponseParser.parseXmlResponseStatus(client.sendRequest("INF03002|", "<Request/>")).get(0));
		// The JSON path is checked with its own parser, so both reply formats are covered.
		assertEquals("091100", ResponseParser.parseJsonStatus(client.sendJsonRequest("INF02036|", "{}")).get(0));
	}

	@Test
	public void serverDownGivesAnErrorTheParsersRead() throws Exception {
		int closed;
		// Port 0 lets the system pick a free port; closing the socket when the try block ends
		// leaves that port with nothing listening.
		try (ServerSocket socket = new ServerSocket(0)) {
			closed = socket.getLocalPort();
		}
		System.setProperty(ServerAddress.PROPERTY, "http://127.0.0.1:" + closed);
		try {
			String reply = new AuthService(app).requestEncryptionDigits("13800000001", "0002");
			assertEquals("091106", ResponseParser2.parseResponse(reply).get(0));
		} finally {
			// Restarting in finally restores the server address even when the assertion fails.
			StandIn.start();
		}
	}

	@Test
	public void signedRequestIsAnsweredOnlyWithTheLiveToken() {
		AuthService auth = new AuthService(app);
		String staff = "13800000001";
		String digits = auth.requestEncryptionDigits(staff, "0002");
		DeviceVerifyParameter login = new DeviceVerifyParameter();
		login.STAFFCODE = staff;
		login.PASSWORD = CommonUtils.buildSign(staff, "135790", ResponseParser.getXmlTagValue(digits, "RANDNUM"));
		login.VERIFYTYPE = "0002";
		// The user's token comes from this live log-in, and the balance query signs with it.
		UserInfo user = ResponseParser2.parseUserInfo(staff, auth.verifyAuth(login));

		String reply = new BalanceService(app).queryBalance(user);
		assertEquals("000000", ResponseParser.parseXmlResponseStatus(reply).get(0));
		assertEquals("BT1001", ResponseParser.parseAccountInfo(reply, "INF02004").getBankMode());
		// Replacing the token with any other value makes the same query fail with 010054 instead
		// of 000000.
		user.setTokenCode("stale");
		assertEquals("010054", ResponseParser.parseXmlResponseStatus(new BalanceService(app).queryBalance(user)).get(0));
	}
}
