/*
 * Checks that RequestSigner and SignUtils give the same upper-case digest for one
 * ExtendedParameters object, filled partly through public fields and partly through setters.
 */
package com.evlevio.bestpaycsclient.util;

import static org.junit.Assert.assertEquals;

import com.evlevio.bestpaycsclient.entity.request.parameters.ExtendedParameters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The statistics-service signature: own and inherited fields, sorted, nulls left out, key last. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RequestSignerTest {

	@Test
	public void signsSortedNonNullFieldsOfClassAndParents() {
		ExtendedParameters params = new ExtendedParameters();
		params.custCode = "C1";
		params.staffCode = "S1";
		params.keep = "K1";
		params.setTicket("P1");
		params.setToken("20");
		params.setSign("M1");
		params.setValue1("V1");
		params.setValue4("10.00");
		// upper-case md5 of
		// "custCode=C1&keep=K1&sign=M1&staffCode=S1&ticket=P1&token=20&value1=V1&value4=10.00&key=tok"
		assertEquals("49B121CA97E88AB9A047723F938E4684", RequestSigner.sign(params, "tok"));
		// The field named sign is itself part of the signed text, as the expected plain text
		// shows. The second signer must agree exactly with the first for the same fields and key.
		assertEquals("49B121CA97E88AB9A047723F938E4684", SignUtils.sign(params, "tok"));
	}
}
