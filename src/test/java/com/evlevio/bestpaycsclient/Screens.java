/*
 * Test helpers that drive Robolectric screens: a polling wait, a login through the real login
 * screen, and a flattening of the visible texts under a view. waitFor alternates between draining
 * the main looper and sleeping, so work posted from background threads gets a chance to reach the
 * main thread. logIn uses waitFor to learn which screen the login starts next.
 */
package com.evlevio.bestpaycsclient;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlevio.bestpaycsclient.activity.main.LoginActivity;
import com.evlevio.bestpaycsclient.view.CustomEditText;
import com.evlevio.bestpaycsclient.view.PassInput;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** Test helper: runs the main looper until a condition holds, and reads what a screen shows. */
public final class Screens {

	/**
	 * Static helpers only; the private constructor prevents instances.
	 */
	private Screens() {
	}

	/** Lets the app's tasks run (their threads and then the main looper) until the condition holds (for about 10 s). */
	public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
		// 500 rounds with a 20 ms sleep each make the roughly 10 s limit, plus however long the
		// idle calls and checks take.
		for (int i = 0; i < 500; i++) {
			// Idling before each check runs tasks already posted to the main looper. The sleep
			// after a failed check lets background threads post more.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			Thread.sleep(20);
		}
		// The condition never held. Callers either assert on this value or ignore it.
		return false;
	}

	/**
	 * Logs in on the real log-in screen against the stand-in (started if needed) and returns the
	 * intent the log-in screen starts next (the main screen when the merchant is approved).
	 */
	public static Intent logIn(String staffCode, String password) throws Exception {
		// Starts the server and points the app at it before the login screen is built, so its
		// first request already goes to the server.
		StandIn.start();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((CustomEditText) login.findViewById(R.id.accountEdit)).setText(staffCode);
		((PassInput) login.findViewById(R.id.passwordEdit)).setPasswordText(password);
		// The id is spelled as the layout declares it.
		login.findViewById(R.id.loginButon).performClick();
		// The wait's result is ignored. If nothing starts within the limit, the next line returns
		// null.
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		// getNextStartedActivity removes the intent it returns, so a second call would not see it.
		return shadowOf(login).getNextStartedActivity();
	}

	/** The texts and hints of the visible text views under a view, one per line. */
	public static String text(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		// GONE and INVISIBLE views are skipped together with their whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView tv = (TextView) view;
			// Falls back to the hint when the text is empty, so empty input fields still show up
			// through their hints.
			CharSequence shown = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
			if (shown != null && shown.length() > 0) {
				out.append(shown).append('\n');
			}
		}
		// Children are visited depth-first in child order, so the lines follow the layout's order.
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}
}
